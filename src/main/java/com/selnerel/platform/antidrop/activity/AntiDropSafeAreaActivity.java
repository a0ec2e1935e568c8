/*
 * Lets the user pick an anti-drop alarm sensitivity level (1, 2 or 3) for the device whose code
 * arrives in the "mDevCode" extra, by dragging sideways across a control view. onCreate first
 * works out two screen-x thresholds from the display width, then loads the device detail from
 * DataCenterAntiDrop and shows its current level. Each move event previews the level under the
 * finger through updateUi. Lifting the finger sends that level through AntiDropBiz, and only a
 * successful reply writes it into the cached detail and redraws. Leaving, by the back button or
 * the back key, goes through finishAct.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.DataCenterAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

/**
 * 防丢安全距离控制
 */
public class AntiDropSafeAreaActivity extends BaseFatherActivity {
    private ImageButton btn_back;
    private TextView tv_title;
    private String mDevCode;

    /**
     * Screen-x edges of a middle band that is 0.3 of the display width wide and centred on the
     * screen; both are set once in onCreate.
     */
    private float c1 = 0, c2 = 0;
    TextView tv_low, tv_center, tv_high, tv_safeAreaTips;
    ImageView iv_pic;
    View view_low, view_center, view_high, view_ctrlSafeArea;
    private AntiDropDetailDto mAntiDropDetailDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antidrop_safearea);
        setCanSwipeFinish(false);
        if (getIntent() != null) {
            mDevCode = getIntent().getStringExtra("mDevCode");
        }

        // 获取手机的宽度
        WindowManager wm = this.getWindowManager();
        DisplayMetrics DisplayMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(DisplayMetrics);
        int winmWidth = DisplayMetrics.widthPixels;
        AppLog.Loge("获取手机的宽度为：" + winmWidth);
        // Half the band is width*0.9/3/2. For a 1080-pixel display, c1 = 540 - 162 = 378 and c2 =
        // 540 + 162 = 702. winmWidth / 2 is integer division, so an odd width drops half a pixel.
        c1 = (float) (winmWidth / 2 - winmWidth * 0.9 / 3 / 2);
        c2 = (float) (winmWidth / 2 + winmWidth * 0.9 / 3 / 2);
        initView();
        initlang();
        initListener();

        // Without a detail no level is shown, and setAntiDropSensitivity ignores every gesture
        // because it requires mAntiDropDetailDto.
        mAntiDropDetailDto = DataCenterAntiDrop.getInforByCode(mDevCode);
        if (mAntiDropDetailDto != null) {
            updateUi(mAntiDropDetailDto.getAlarmSensitivity());
        }
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        iv_pic = (ImageView) getView(R.id.iv_pic);

        view_ctrlSafeArea = getView(R.id.view_ctrlSafeArea);
        tv_safeAreaTips = (TextView) getView(R.id.tv_safeAreaTips);

        view_low = getView(R.id.view_low);
        tv_low = (TextView) getView(R.id.tv_low);

        view_center = getView(R.id.view_center);
        tv_center = (TextView) getView(R.id.tv_center);

        view_high = getView(R.id.view_high);
        tv_high = (TextView) getView(R.id.tv_high);
    }


    /**
     * 加载语言
     */
    private void initlang() {
        tv_title.setText(LangComm.getString("AlarmSensitivity"));
        tv_safeAreaTips.setText(LangComm.getString("safeAreaTips"));
        tv_low.setText(LangComm.getString("Low"));
        tv_center.setText(LangComm.getString("Centre"));
        tv_high.setText(LangComm.getString("Hight"));
    }

    private void initListener() {
        view_ctrlSafeArea.setOnTouchListener(ctrlSafeAreaTouchListener);
    }


    View.OnClickListener lowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setAntiDropSensitivity(1);
        }
    };

    View.OnClickListener centerClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setAntiDropSensitivity(2);
        }
    };

    View.OnClickListener highClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            setAntiDropSensitivity(3);
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            finishAct();
        }
    };

    /**
     * Holds the last level chosen by a move and is kept across gestures, so a touch without any
     * move sends the previous gesture's level again. It starts at 0, which setAntiDropSensitivity
     * ignores.
     */
    int alarmMove = 0;
    View.OnTouchListener ctrlSafeAreaTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Down only logs; the level is taken from move events.
                    float rawY = event.getRawY();//按下时,距离上部y的距离
                    AppLog.Loge("dcgmove", "ACTION_DOWN  X:" + event.getRawX() + "-----Y:" + rawY);
                    break;
                case MotionEvent.ACTION_MOVE:
                    float rawX = event.getRawX();//移动时,距离左边x的距离
                    AppLog.Loge("dcgmove", "ACTION_MOVE  X:" + rawX);
                    // rawX is a screen coordinate, so it matches c1 and c2, which come from the
                    // screen width. Left of the band gives 3, inside it 2, and right of it 1; with
                    // 1080 pixels, x = 100 gives 3 and x = 900 gives 1.
                    if(rawX<c1){
                        alarmMove = 3;
                    }else if(rawX<=c2){
                        alarmMove = 2;
                    }else if(rawX>c2){
                        alarmMove = 1;
                    }
                    updateUi(alarmMove);
                    break;
                case MotionEvent.ACTION_UP:
                    AppLog.Loge("dcgmove", "抬手设置灵敏度为:" + alarmMove);
                    setAntiDropSensitivity(alarmMove);
                    break;
            }
            // Returning true for every event, ACTION_DOWN included, keeps the rest of the
            // gesture's move and up events coming to this listener.
            return true;
        }
    };



    /**
     * 设置防丢灵敏度
     *
     * @param SensitivityType
     */
    private void setAntiDropSensitivity(int SensitivityType) {
        // Skips 0 (no move yet), a missing detail, and a level equal to the stored one, so a drag
        // that ends on the current level sends no request.
        if (mAntiDropDetailDto != null && SensitivityType != 0 && mAntiDropDetailDto.getAlarmSensitivity() != SensitivityType) {
            setSensitivity(SensitivityType);
        }
    }

    /**
     * 设置灵敏度
     *
     * @param antiDropSensitivity
     */
    private void setSensitivity(final int antiDropSensitivity) {
        // No request is made when AppUtils.IsNullString(mDevCode) is true.
        if (!AppUtils.IsNullString(mDevCode)) {
            AntiDropBiz.ctrlAntiDropSensitivity(mDevCode, antiDropSensitivity + "", AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errType, String errReason) {
                    // On failure the error is toasted; the previewed level stays on screen while
                    // the stored level is unchanged.
                    HttpToast.ToastDefault(AntiDropSafeAreaActivity.this, errType, errReason);
                    return false;
                }

                @Override
                public void onSuccess(Object object) {
                    AppLog.Loge("控制防丢灵敏度 设置成功");
                    // Writes the new level into a detail freshly looked up for mDevCode, then
                    // redraws; this local shadows the mAntiDropDetailDto field.
                    AntiDropDetailDto mAntiDropDetailDto = DataCenterAntiDrop.getInforByCode(mDevCode);
                    if (mAntiDropDetailDto != null) {
                        mAntiDropDetailDto.setAlarmSensitivity(antiDropSensitivity);
                        updateUi(antiDropSensitivity);
                    }
                }
            });
        }
    }

    /**
     * 更新页面
     *
     * @param selType
     */
    private void updateUi(int selType) {
        // 3 shows the "Low" label and low image, 2 the centre ones, and 1 the "Hight" label and
        // high image, matching the drag where the left side gives 3.
        if (selType == 3) {
            tv_low.setVisibility(View.VISIBLE);
            tv_center.setVisibility(View.GONE);
            tv_high.setVisibility(View.GONE);
            iv_pic.setImageResource(R.drawable.iv_safe_area_low);
        } else if (selType == 2) {
            tv_low.setVisibility(View.GONE);
            tv_center.setVisibility(View.VISIBLE);
            tv_high.setVisibility(View.GONE);
            iv_pic.setImageResource(R.drawable.iv_safe_area_center);
        } else if (selType == 1) {
            tv_low.setVisibility(View.GONE);
            tv_center.setVisibility(View.GONE);
            tv_high.setVisibility(View.VISIBLE);
            iv_pic.setImageResource(R.drawable.iv_safe_area_high);
        } else {
            tv_low.setVisibility(View.GONE);
            tv_center.setVisibility(View.GONE);
            tv_high.setVisibility(View.GONE);
            iv_pic.setImageResource(R.drawable.iv_safe_area_high);
        }
    }

    /**
     * 关闭页面
     */
    private void finishAct() {
        // The result is always RESULT_CANCELED with an empty Intent; the slide animation is set
        // after finish() so it applies to this closing transition.
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back goes through finishAct, so it gets the same result and animation as the back
            // button.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
