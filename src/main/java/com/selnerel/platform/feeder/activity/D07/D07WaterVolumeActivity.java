/*
 * Lets the user pick a water height gear of 1, 2 or 3 by dragging a finger across a control strip,
 * and sends the chosen gear to the server for the device whose code arrives in the launching
 * intent. onCreate splits the screen width into three horizontal zones. While the finger moves,
 * updateUi previews the zone's gear. On release, setD07WaterVolume compares the gear with the
 * cached D07DetailsBean from DataCenterD07 and sends a request only when they differ. Success
 * writes the gear into that cached bean; failure redraws the cached gear. The activity also
 * listens on EventBus for pushed water events, registering in onCreate and unregistering in
 * onDestroy.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.bean.PushWaterBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 出水高度设置
 */
public class D07WaterVolumeActivity extends BaseFatherActivity {
    /**
     * View references are filled by initView and are only valid after onCreate has called it.
     */
    private ImageButton btn_back;
    private TextView tv_title, tv_waterVolumeMode,tv_waterVolumeTitle,tv_waterVolumeTip;
    private View view_ctrlwaterVolume, view_low,view_center,view_high;
    private TextView tv_low,tv_center,tv_high;
    private GifImageView gif_pic;

    /**
     * Device code read from the "mDevCode" intent extra; it stays null if the activity starts
     * without an intent.
     */
    private String mDevCode;
    /**
     * Cached device details. They are re-read from DataCenterD07 before each request and after a
     * failure, so this may be a different instance from the one the success path updates.
     */
    private D07DetailsBean mD07Details;

    private float centerLeftBound=0,centerRightBound=0;//中间档位的左右边界（屏幕横坐标）

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration happens before the layout exists, so a MAIN-thread event delivered before
        // initView would call updateUi on null views.
        regEventBus();
        setContentView(R.layout.activity_d07_water_volume);
        setCanSwipeFinish(false);
        if (getIntent() != null) {
            mDevCode = getIntent().getStringExtra("mDevCode");
        }

        //获取手机的宽
        WindowManager wm = this.getWindowManager();
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);

        int width = dm.widthPixels;

        LgqLogPlus.e("获取手机的宽度为：" + width);
        // Integer division happens before the double widening, so an odd width such as 1081 gives
        // a midline of 540.
        double midLine=width/2;
        // The centre zone spans 0.9/3 = 30% of the screen width around the midline. For width 1080
        // this gives midline 540 and half-span 162, so the bounds are 378 and 702.
        centerLeftBound= (float) (midLine-width*0.9/3/2);
        centerRightBound= (float) (midLine+width*0.9/3/2);

        initView();
        initlang();
        initListener();

        // When no cached details exist, the UI keeps its layout defaults and no gear can be sent,
        // because setD07WaterVolume needs this bean.
        mD07Details = DataCenterD07.getInforByCode(mDevCode);
        if (mD07Details != null) {
            updateUi(mD07Details.getWaterVolume());
        }
    }
    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        gif_pic= (GifImageView) getView(R.id.gif_pic);
        tv_waterVolumeMode = (TextView) getView(R.id.tv_waterVolumeMode);
        tv_waterVolumeTitle= (TextView) getView(R.id.tv_waterVolumeTitle);
        tv_waterVolumeTip= (TextView) getView(R.id.tv_waterVolumeTip);

        view_ctrlwaterVolume = getView(R.id.view_ctrlwaterVolume);
        view_low = getView(R.id.view_low);
        tv_low=(TextView)getView(R.id.tv_low);
        view_center = getView(R.id.view_center);
        tv_center=(TextView)getView(R.id.tv_center);
        view_high = getView(R.id.view_high);
        tv_high=(TextView)getView(R.id.tv_high);
    }
    private void initlang() {
        tv_title.setText(LangComm.getString("waterVolume"));
        tv_waterVolumeTitle.setText(LangComm.getString("waterVolumeTitle"));
        tv_waterVolumeTip.setText(LangComm.getString("waterVolumeTip"));
        tv_low.setText(LangComm.getString("waterLow"));
        tv_center.setText(LangComm.getString("waterCenter"));
        tv_high.setText(LangComm.getString("waterHigh"));

    }

    private void initListener() {
        view_ctrlwaterVolume.setOnTouchListener(ctrlwaterVolumeTouchListener);
    }
    /**
     * Sends a request only when details are loaded and the gear differs from the cached one. This
     * means releasing on the current zone causes no network call.
     */
    private void setD07WaterVolume(int sgear) {
        if (mD07Details != null) {
            if (mD07Details.getWaterVolume() != sgear) {
                setWaterVolume(sgear);
            }
        }
    }
    View.OnClickListener lowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setD07WaterVolume(1);
        }
    };
    View.OnClickListener centerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setD07WaterVolume(2);
        }
    };
    View.OnClickListener highClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            setD07WaterVolume(3);
        }
    };


    /**
     * Looks up the current water mode again so the request carries the cached mode along with the
     * new volume; both are sent as decimal strings.
     */
    private void setWaterVolume(final int water) {
        if (!AppUtils.IsNullString(mDevCode)) {
            mD07Details = DataCenterD07.getInforByCode(mDevCode);
            D07Biz.setD07WaterMode(mDevCode, mD07Details.getWaterMode() + "", water + ""
                    , AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public boolean onFail(int code, String msg) {
                            HttpToast.ToastDefault(D07WaterVolumeActivity.this, code, msg);
                            mD07Details = DataCenterD07.getInforByCode(mDevCode);
                            if (null != mD07Details) {
                                int waterVolume = mD07Details.getWaterVolume();
                                updateUi(waterVolume);
                            }
                            return false;
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            AppLog.Loge("控制出水高度 设置成功");
                            // The new gear is written into the cached bean so later comparisons in
                            // setD07WaterVolume see it as current.
                            D07DetailsBean infoByCode = DataCenterD07.getInforByCode(mDevCode);
                            if (infoByCode != null) {
                                infoByCode.setWaterVolume(water);
                                updateUi(water);
                            }
                        }
                    });
        }
    }
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };
    /**
     * 根据出水高度更新UI
     * @param mWaterVolume 出水高度档位（1低 2中 3高）
     */
    private void updateUi(int mWaterVolume){
        // Each known gear shows its label text, makes only the matching zone caption visible, and
        // swaps in that gear's GIF. The GIF is restarted from its first frame and set to loop
        // 65535 times.
        if (mWaterVolume == 3) {
            String text = LangComm.getString("waterVolumeHighLabel") + LangComm.getString("waterVolumeHigh");
            tv_waterVolumeMode.setText(text);
            tv_low.setVisibility(View.GONE);
            tv_center.setVisibility(View.GONE);
            tv_high.setVisibility(View.VISIBLE);
            gif_pic.setImageResource(R.drawable.gif_volume_high);
            // The cast relies on GifImageView having decoded the resource into a GifDrawable.
            GifDrawable gifFromResource = (GifDrawable) gif_pic.getDrawable();
            gifFromResource.reset();
            gifFromResource.setLoopCount(65535);
        } else if (mWaterVolume == 2) {
            String text = LangComm.getString("waterVolumeCenterLabel") + LangComm.getString("waterVolumeCenter");
            tv_waterVolumeMode.setText(text);

            tv_low.setVisibility(View.GONE);
            tv_center.setVisibility(View.VISIBLE);
            tv_high.setVisibility(View.GONE);
            gif_pic.setImageResource(R.drawable.gif_volume_center);
            GifDrawable gifFromResource = (GifDrawable) gif_pic.getDrawable();
            gifFromResource.reset();
            gifFromResource.setLoopCount(65535);
        } else if (mWaterVolume == 1) {
            String text = LangComm.getString("waterVolumeLowLabel") + LangComm.getString("waterVolumeLow");
            tv_waterVolumeMode.setText(text);

            tv_low.setVisibility(View.VISIBLE);
            tv_center.setVisibility(View.GONE);
            tv_high.setVisibility(View.GONE);
            gif_pic.setImageResource(R.drawable.gif_volume_low);
            GifDrawable gifFromResource = (GifDrawable) gif_pic.getDrawable();
            gifFromResource.reset();
            gifFromResource.setLoopCount(65535);
        } else{
            tv_waterVolumeMode.setText("");

            tv_low.setVisibility(View.GONE);
            tv_center.setVisibility(View.GONE);
            tv_high.setVisibility(View.GONE);
            gif_pic.setImageResource(R.drawable.gif_volume_high);
            GifDrawable gifFromResource = (GifDrawable) gif_pic.getDrawable();
            gifFromResource.reset();
            gifFromResource.setLoopCount(65535);
        }
    }

    private void finishAct() {
        Intent it = new Intent();
        // The result is always RESULT_CANCELED with an empty intent, whether or not a gear was
        // changed.
        setResult(RESULT_CANCELED, it);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back presses go through finishAct so they get the same result code and slide-out
        // animation as the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Last gear previewed by a drag; it is 0 until the first move and keeps its value across
     * gestures. A tap with no movement therefore resubmits the previous drag's gear.
     */
    int volumeMove = 0;
    View.OnTouchListener ctrlwaterVolumeTouchListener = new View.OnTouchListener() {

        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // The down position is only logged; zone selection uses move events alone.
                    float pressXdown = motionEvent.getRawX();
                    float pressYdown = motionEvent.getRawY();
                    AppLog.Loge("dcgmove", "ACTION_DOWN  X:" + pressXdown + "-----Y:" + pressYdown);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float pressXmove = motionEvent.getRawX();
                    AppLog.Loge("dcgmove", "ACTION_MOVE  X:" + pressXmove);

                    // Zones use raw screen x. With bounds 378 and 702, x = 300 picks gear 1, x =
                    // 378 or 702 picks gear 2 (both bounds inclusive), and x = 800 picks gear 3.
                    if (pressXmove < centerLeftBound) {
                        volumeMove = 1;
                    } else if (pressXmove >= centerLeftBound && pressXmove <= centerRightBound) {
                        volumeMove = 2;
                    } else if (pressXmove > centerRightBound) {
                        volumeMove = 3;
                    }
                    updateUi(volumeMove);
                    break;
                case MotionEvent.ACTION_UP:
                    AppLog.Loge("dcgmove", "抬手设置出水高度为:" + volumeMove);
                    // A gesture with no prior move ever recorded leaves volumeMove at 0 and sends
                    // nothing.
                    if (volumeMove != 0) {
                        setD07WaterVolume(volumeMove);
                    }
                    break;
            }
            // Returning true consumes every event, which keeps the move and up events of the
            // gesture coming to this listener.
            return true;
        }
    };

    @Subscribe
    private void regEventBus() {
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        event.getEvent();
        // Only events of type 2357 are handled here. The pushed bean redraws the UI but is not
        // written into the cached details.
        if (event.eventType == 2357) {
            PushWaterBean res = (PushWaterBean) event.getData();
            LgqLogPlus.e("推送来了。。。。。" + MyByteUtil.parseObjToJsonStr(res));
            if (res == null) return;
            int waterVolume = res.getWaterVolume();
            updateUi(waterVolume);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
