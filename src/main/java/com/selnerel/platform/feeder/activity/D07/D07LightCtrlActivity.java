/*
 * Shows and edits the LED settings of one device, identified by the "mDevCode" intent extra: the
 * on/off switch, one of three light modes, and the swatch colours. Every change is sent to the
 * server through D07Biz. On success, getD07Details fetches the record again, and mHandlerData
 * stores it in mD07Details, passes it to DataCenterD07 and draws it through updateMianUi. The
 * swatch tags (1 means selected), iViewID and the colour bar together track which colour is being
 * edited. onClick, showSingleOrmulti and setLedColor set that state, and UpLedValue reads it when
 * a drag on the bar ends. EventBus events of type 2323 change the on/off state without a request.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.adapter.AntiDropLightShowAdapter;
import com.selnerel.platform.antidrop.bean.LedDefault;
import com.selnerel.platform.antidrop.bean.LightShowBean;
import com.selnerel.platform.antidrop.bean.NoticeLightBean;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.ColorBarView;
import com.selnerel.platform.base.widget.MRoundImageView;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D07.util.BraetheInterpolator;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.HorizontalListView;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleItemClickListener;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements OnClickListener itself so all eight swatches share one onClick. The back button,
 * light switch, timer link and default button use separate listener fields instead.
 */
public class D07LightCtrlActivity extends BaseFatherActivity implements View.OnClickListener {

    /**
     * Device code read from the launch intent. It is null when the extra is missing, and every
     * request and cache lookup uses it as given.
     */
    private String mDevicecode;
    private TextView tv_title;
    private ImageButton btn_back;
    private TextView tv_next;

    private TextView tv_lightNoticeLabel;//灯光提示文字

    private TextView tv_lightMode;
    private HorizontalListView hlv_lightMode;
    private TextView tv_lightColor;
    private ColorBarView ble_colorPicker;
    private View ble_linear_single;
    private View ble_linear_multi;
    private ImageView iv_lightLogoBg;
    private ImageView iv_lightLogo;
    private GifImageView gif_led_paoma;

    /**
     * Latest known record. onCreate seeds it from DataCenterD07, each fetch in mHandlerData
     * replaces it, and UpLedValue reads it again from the cache. While it is null, most handlers
     * return early.
     */
    private D07DetailsBean mD07Details;

    private MRoundImageView ivSingle;
    private TextView tv_multColor;

    private MRoundImageView ivMoreColor0;
    private MRoundImageView ivMoreColor1;
    private MRoundImageView ivMoreColor2;
    private MRoundImageView ivMoreColor3;
    private MRoundImageView ivMoreColor4;
    private MRoundImageView ivMoreColor5;
    private MRoundImageView ivMoreColor6;
    private ImageView indicatiorMoreColor0;
    private ImageView indicatiorMoreColor1;
    private ImageView indicatiorMoreColor2;
    private ImageView indicatiorMoreColor3;
    private ImageView indicatiorMoreColor4;
    private ImageView indicatiorMoreColor5;
    private ImageView indicatiorMoreColor6;
    private View ble_linear_indicator;

    /**
     * View id of the swatch the colour bar is editing. UpLedValue switches on it to choose which
     * colour slot gets the dragged value. It stays 0 until a swatch is chosen, and 0 falls to
     * UpLedValue's default case.
     */
    private int iViewID;
    private TextView tv_lightDefult;
    /**
     * Lets updateMianUi scroll the mode list only on the first render that finds an active LED.
     */
    private boolean isFirstShowMove = true;//是否首次映入界面
    /**
     * When true, the next updateMianUi rebuilds the panel layout and logo animation, then clears
     * the flag. A mode change, an on/off change, a failed colour upload and a push event all set
     * it again.
     */
    private boolean isFirstSelect = true;
    /**
     * Swatches in a fixed order: indexes 0 to 6 are the multi swatches and 7 is ivSingle.
     * imageViewBg holds each swatch's frame at the same index, and setColorToIv depends on that
     * pairing.
     */
    private List<MRoundImageView> imageViews;
    private List<View> imageViewBg;

    private View view_MoreColor0;
    private View view_MoreColor1;
    private View view_MoreColor2;
    private View view_MoreColor3;
    private View view_MoreColor4;
    private View view_MoreColor5;
    private View view_MoreColor6;
    private View view_Single;
    private ScrollView allli444;//联网成功时候显示的布局

    private ImageView btn_light;
    /**
     * The one animator running on iv_lightLogoBg. It is kept so it can be cancelled before a new
     * one starts and when the screen is destroyed.
     */
    private ObjectAnimator mLogoAnimator;

    /**
     * Overrides the base class hook to report mHandlerData as this screen's only handler.
     */
    @Override
    public List<Handler> getHandlers() {
        List<Handler> handlers = new ArrayList<Handler>();
        handlers.add(mHandlerData);
        return handlers;
    }

    /**
     * The order matters. initView binds the views and creates the adapter, which initLang,
     * initLinstener, initColorPicker and setD07LightMode all use. The details request runs last,
     * so its result has a filled mode list to match against.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_light_d07);
        setCanSwipeFinish(false);
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            mDevicecode = getIntent().getStringExtra("mDevCode");
        }
        // Gives the screen cached data before the network answers. It is null for a device not yet
        // in the cache.
        mD07Details = DataCenterD07.getInforByCode(mDevicecode);
        LgqLogPlus.e("灯光设置D07的设备号：" + mDevicecode);
        initView();
        initLang();
        initLinstener();
        initColorPicker();//初始化彩光值
        setD07LightMode();//设置默认的灯光模式列表
        getD07Details(mDevicecode);
    }

    /**
     * Holds the three fixed mode entries built by setD07LightMode. updateMianUi only changes their
     * select flags.
     */
    private List<LightShowBean> mLightShowList = new ArrayList<>();
    private AntiDropLightShowAdapter mAntiDropLightShowAdapter = null;


    /**
     * Refreshes the adapter so changed select flags are drawn, then moves the list to the active
     * mode. Any exception is printed and ignored.
     */
    private void moveToSelectLightMode(final int position) {
        try {
            if (mAntiDropLightShowAdapter != null) {
                mAntiDropLightShowAdapter.notifyDataSetChanged();
            }
            //滑动到指定位置
            AppLog.Loge("滚动到指定位置：" + position);
            // Only positions 3 and above are scrolled, after a 500 ms delay. Lower positions, and
            // -1 when no entry matched, leave the list where it is.
            if (position >= 3) {
                hlv_lightMode.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        hlv_lightMode.setSelection(position);
                    }
                }, 500);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Binds every view field by id. Code that runs later dereferences these fields without null
     * checks.
     */
    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_next = (TextView) getView(R.id.tv_next); //定时灯带
        allli444 = (ScrollView) getView(R.id.allli444);

        tv_next.setVisibility(View.VISIBLE);

        btn_back.setOnClickListener(backClickListener);

        iv_lightLogoBg = (ImageView) getView(R.id.iv_lightLogoBg);
        iv_lightLogo = (ImageView) getView(R.id.iv_lightLogo);
        gif_led_paoma = (GifImageView) getView(R.id.gif_led_paoma);


        btn_light = (ImageView) getView(R.id.btn_light);

        tv_lightNoticeLabel = (TextView) getView(R.id.tv_lightNoticeLabel);

        tv_lightMode = (TextView) getView(R.id.tv_lightMode);
        hlv_lightMode = (HorizontalListView) getView(R.id.hlv_lightMode);
        // The adapter is created here, empty. setD07LightMode fills it afterwards.
        mAntiDropLightShowAdapter = new AntiDropLightShowAdapter(mContext);
        hlv_lightMode.setOnItemClickListener(petItemClickListener);
        hlv_lightMode.setAdapter(mAntiDropLightShowAdapter);

        tv_lightColor = (TextView) getView(R.id.tv_lightColor);
        tv_lightDefult = (TextView) getView(R.id.tv_lightDefult);

        ble_colorPicker = (ColorBarView) getView(R.id.ble_colorPicker);

        ble_linear_single = getView(R.id.ble_linear_single);
        ble_linear_multi = getView(R.id.ble_linear_multi);

        view_Single = getView(R.id.view_Single);
        ivSingle = (MRoundImageView) getView(R.id.ivSingle);
        ble_linear_indicator = getView(R.id.ble_linear_indicator);
        tv_multColor = (TextView) getView(R.id.tv_multColor);

        indicatiorMoreColor0 = (ImageView) getView(R.id.indicatiorMoreColor0);
        indicatiorMoreColor1 = (ImageView) getView(R.id.indicatiorMoreColor1);
        indicatiorMoreColor2 = (ImageView) getView(R.id.indicatiorMoreColor2);
        indicatiorMoreColor3 = (ImageView) getView(R.id.indicatiorMoreColor3);
        indicatiorMoreColor4 = (ImageView) getView(R.id.indicatiorMoreColor4);
        indicatiorMoreColor5 = (ImageView) getView(R.id.indicatiorMoreColor5);
        indicatiorMoreColor6 = (ImageView) getView(R.id.indicatiorMoreColor6);

        view_MoreColor0 = getView(R.id.view_MoreColor0);
        view_MoreColor1 = getView(R.id.view_MoreColor1);
        view_MoreColor2 = getView(R.id.view_MoreColor2);
        view_MoreColor3 = getView(R.id.view_MoreColor3);
        view_MoreColor4 = getView(R.id.view_MoreColor4);
        view_MoreColor5 = getView(R.id.view_MoreColor5);
        view_MoreColor6 = getView(R.id.view_MoreColor6);

        ivMoreColor0 = (MRoundImageView) getView(R.id.ivMoreColor0);
        ivMoreColor1 = (MRoundImageView) getView(R.id.ivMoreColor1);
        ivMoreColor2 = (MRoundImageView) getView(R.id.ivMoreColor2);
        ivMoreColor3 = (MRoundImageView) getView(R.id.ivMoreColor3);
        ivMoreColor4 = (MRoundImageView) getView(R.id.ivMoreColor4);
        ivMoreColor5 = (MRoundImageView) getView(R.id.ivMoreColor5);
        ivMoreColor6 = (MRoundImageView) getView(R.id.ivMoreColor6);

    }

    /**
     * Every label comes from LangComm by key, so the visible text follows the loaded language
     * table.
     */
    private void initLang() {
        tv_title.setText(LangComm.getString("led_setting"));
        tv_next.setText(LangComm.getString("D07LightSetTime"));
        tv_lightMode.setText(LangComm.getString("led_mode"));
        tv_lightColor.setText(LangComm.getString("LedColor"));
        tv_lightDefult.setText(LangComm.getString("antiDropLightDefult"));
        tv_multColor.setText(LangComm.getString("clolorFixed"));
    }


    private void initLinstener() {
        tv_next.setOnClickListener(setTimeClickListener);
        btn_light.setOnClickListener(ledClickListener);
        tv_lightDefult.setOnClickListener(lightDefultClickListener);
    }

    /**
     * Sends the tapped entry's mode and ledStatus to the server through setLightMode. The list's
     * own selection is not changed here; it follows the record fetched afterwards.
     */
    NoDoubleItemClickListener petItemClickListener = new NoDoubleItemClickListener() {

        @Override
        public void onNoDoubleItemClick(AdapterView<?> parent,
                                        View view, int position, long id) {

            // Guards against taps before the adapter has data. position comes from the list, so it
            // indexes the adapter's own list.
            if (mAntiDropLightShowAdapter.getList() != null && mAntiDropLightShowAdapter.getList().size() > 0) {
                LightShowBean bean = mAntiDropLightShowAdapter.getList().get(position);
                if (bean != null) {
                    AppLog.Loge("mode" + bean.getModeName());
                    setLightMode(bean);
                }
            }
        }
    };

    /**
     * Opens the LED plan list for this device. The code is taken from the record and passed under
     * "mDeviceCode"; nothing happens until a record exists.
     */
    View.OnClickListener setTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mD07Details != null) {
                Intent intent = new Intent(mContext, D07LedPlanListActivity.class);
                intent.putExtra("mDeviceCode", mD07Details.getDeviceCode());
                startActivity(intent);
            }
        }
    };

    /**
     * 设置D07的灯光模式布局
     */
    private void setD07LightMode() {
        // Builds the three entries from scratch: index 0 is light/single, 1 is flow/single and 2
        // is flow/mult. updateMianUi matches an entry on both mode and ledStatus, because "flow"
        // appears twice. All entries start unselected.
        if (mLightShowList != null && mLightShowList.size() > 0) {
            mLightShowList.clear();
        }

        //第一个单色常亮
        LightShowBean bean1 = new LightShowBean();
        bean1.setSelect(false);
        bean1.setMode("light");
        bean1.setLedStatus("single");
        bean1.setModeName(LangComm.getString("antiDropSingleLight"));
        mLightShowList.add(bean1);

        //第二个单色灯闪烁
        LightShowBean bean2 = new LightShowBean();
        bean2.setSelect(false);
        bean2.setMode("flow");
        bean2.setLedStatus("single");
        bean2.setModeName(LangComm.getString("antiDropSingleFlow"));
        mLightShowList.add(bean2);

        //第三个多彩跑马灯
        LightShowBean bean3 = new LightShowBean();
        bean3.setSelect(false);
        bean3.setMode("flow");
        bean3.setLedStatus("mult");
        bean3.setModeName(LangComm.getString("marqueeLightMode"));
        mLightShowList.add(bean3);

        mAntiDropLightShowAdapter.setData(mLightShowList);
        mAntiDropLightShowAdapter.notifyDataSetChanged();

    }

    /**
     * 设置防丢器界面主控UI的界面
     *
     * @param mDetails
     */
    private void updateMianUi(D07DetailsBean mDetails) {
        // Draws a record in stages: the switch and status label, then the selected mode, then the
        // swatch colours. Only when isFirstSelect is set does it also draw the panel layout and
        // logo animation. Example: an active LED with mode "flow" and ledStatus "mult" selects
        // list index 2, colours the multi swatches and shows the multi panel. The gif is shown
        // only if the record's ledStatus is "on".
        tipsBleBleState();//显示连接状态
        if (mDetails != null) {
            List<LedDTO> mLed = mDetails.getLed();
            LedDTO ledMode = null;
            // The first LED with useStatus true is the active one, and any later ones are ignored.
            // If none is active, ledMode stays null and the list keeps its previous select flags.
            if (mLed != null && mLed.size() > 0) {
                for (int i = 0; i < mLed.size(); i++) {
                    if (mLed.get(i).isUseStatus()) {
                        ledMode = mLed.get(i);
                        AppLog.Loge("目前使用的灯光为：" + ledMode.getMode() + "----" + ledMode.getLedStatus());
                        break;
                    }
                }
            }
            int selectMode = -1;
            if (ledMode != null) {
                // Both mode and ledStatus must equal the active LED's values. Every other entry is
                // cleared, so at most one stays selected.
                for (int i = 0; i < mLightShowList.size(); i++) {
                    if (mLightShowList.get(i).getMode().equals(ledMode.getMode())) {
                        if (mLightShowList.get(i).getLedStatus().equals(ledMode.getLedStatus())) {
                            selectMode = i;
                            mLightShowList.get(i).setSelect(true);
                        } else {
                            mLightShowList.get(i).setSelect(false);
                        }
                    } else {
                        mLightShowList.get(i).setSelect(false);
                    }
                }
                // Scrolls once per visit, so later refreshes do not move the list back.
                if (isFirstShowMove) {
                    moveToSelectLightMode(selectMode);
                    isFirstShowMove = false;
                }
            }
            mAntiDropLightShowAdapter.setData(mLightShowList);
            mAntiDropLightShowAdapter.notifyDataSetChanged();

            // Does nothing when ledMode is null.
            setLedColor(ledMode);//设置当前彩灯的颜色

            // Colour-only refreshes after a successful upload skip this block, because they leave
            // isFirstSelect false. That keeps the panel and the running animation as they are.
            if (isFirstSelect && ledMode != null) {
                if ("single".equals(ledMode.getLedStatus())) {
                    showSingleOrmulti(0);
                    // Cancels the previous animator so only one animates iv_lightLogoBg.
                    if (mLogoAnimator != null) {
                        mLogoAnimator.cancel();
                    }
                    // Flow mode: alpha goes from 0 to 1 once per second, repeating forever, with
                    // BraetheInterpolator shaping each cycle.
                    if (ledMode.getMode().equals("flow")) {
                        ObjectAnimator mButton_fadeIn = ObjectAnimator.ofFloat(iv_lightLogoBg, "alpha", 0.0f, 1.0f);
                        mButton_fadeIn.setDuration(1000);
                        mButton_fadeIn.setInterpolator(new BraetheInterpolator());
                        mButton_fadeIn.setRepeatCount(ValueAnimator.INFINITE);
                        mButton_fadeIn.start();
                        mLogoAnimator = mButton_fadeIn;
                    } else {
                        // Steady mode: alpha is 1 in every frame, so the background shows without
                        // fading. mLogoAnimator still holds a running animator that the next
                        // switch cancels.
                        ObjectAnimator mButton_fadeIn = ObjectAnimator.ofFloat(iv_lightLogoBg, "alpha", 1f, 1f);
                        mButton_fadeIn.setDuration(3000);
                        mButton_fadeIn.setInterpolator(new BraetheInterpolator());
                        mButton_fadeIn.setRepeatCount(ValueAnimator.INFINITE);
                        mButton_fadeIn.start();
                        mLogoAnimator = mButton_fadeIn;
                    }
                    gif_led_paoma.setVisibility(View.GONE);
                } else {
                    showSingleOrmulti(1);
                    // The gif is shown only while the record reports "on". A missing or other
                    // status hides it.
                    if (!AppUtils.IsNullString(mDetails.getLedStatus()) && mDetails.getLedStatus().equals("on")) {
                        gif_led_paoma.setVisibility(View.VISIBLE);
                    } else {
                        gif_led_paoma.setVisibility(View.GONE);
                    }
                }
                isFirstSelect = false;
            }
        }
    }


    /**
     * 设置灯效模式
     *
     * @param lightMode
     */
    private void setLightMode(LightShowBean lightMode) {
        // Sets isFirstSelect before the request, so the fetch after a successful change rebuilds
        // the panel and animation for the new mode. A null entry sends nothing.
        if (lightMode != null) {
            String mMode = lightMode.getMode();
            String ledOn = lightMode.getLedStatus();
            isFirstSelect = true;
            setLedMode(mMode, ledOn);
        }
    }


    /**
     * 显示单色或者彩色的选项
     */
    private void showSingleOrmulti(int status) {
        // Status 0 shows the single swatch, colour bar and default button, and makes ivSingle the
        // editing target. Status 1 shows the seven multi swatches without the colour bar,
        // indicators or default button. Any other value changes nothing.
        if (status == 0) {
            ble_linear_single.setVisibility(View.VISIBLE);
            ble_linear_multi.setVisibility(View.GONE);
            // All tags are cleared first, so afterwards ivSingle is the only swatch tagged 1.
            setDefaultVisiableIndicationr(View.INVISIBLE);
            iViewID = ivSingle.getId();
            ivSingle.setTag(1);
            setColorBarColor(ivSingle);
            ble_linear_indicator.setVisibility(View.VISIBLE);
            ble_colorPicker.setVisibility(View.VISIBLE);
            tv_multColor.setVisibility(View.VISIBLE);
            tv_lightDefult.setVisibility(View.VISIBLE);
        } else if (status == 1) {
            ble_linear_single.setVisibility(View.GONE);
            ble_colorPicker.setVisibility(View.GONE);
            ble_linear_multi.setVisibility(View.VISIBLE);
            setDefaultVisiableIndicationr(View.INVISIBLE);
            ble_linear_indicator.setVisibility(View.GONE);
            tv_multColor.setVisibility(View.VISIBLE);
            tv_lightDefult.setVisibility(View.GONE);

            // Disabled views do not deliver clicks, so in this layout the multi colours are shown
            // but not picked here.
            ivMoreColor0.setEnabled(false);
            ivMoreColor1.setEnabled(false);
            ivMoreColor2.setEnabled(false);
            ivMoreColor3.setEnabled(false);
            ivMoreColor4.setEnabled(false);
            ivMoreColor5.setEnabled(false);
            ivMoreColor6.setEnabled(false);
        }

    }

    /**
     * Runs on the main looper, so it can update views. Message 1 carries a D07DetailsBean: it
     * becomes mD07Details, is passed to DataCenterD07.addD07Dev and is drawn. Message 2 carries
     * text shown as a centred toast.
     */
    Handler mHandlerData = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // The cast expects the object that getD07Details received to be a
                    // D07DetailsBean.
                    mD07Details = (D07DetailsBean) msg.obj;
                    DataCenterD07.addD07Dev(mD07Details);
                    updateMianUi(mD07Details);
                    break;
                case 2:
                    String errMsg = String.valueOf(msg.obj);
                    ToastView.centerShow(D07LightCtrlActivity.this, errMsg);
                    break;
            }
        }
    };

    /**
     * 设置D07的灯光模式
     */
    private void setLedMode(String mode, String ledOn) {
        // Asks the server to switch mode. On success the record is fetched again rather than
        // patched locally, so the screen shows what the server reports. A failure only shows a
        // toast.
        D07Biz.setD07LightMode(mDevicecode, mode, ledOn, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(D07LightCtrlActivity.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("灯的模式切换成功");
                getD07Details(mDevicecode);
            }

        });
    }

    /**
     * 设置D07的灯光开启或者关闭
     *
     * @param status
     */
    private void setD07LedControl(final String status) {
        // Maps "on" to the action "open" and "off" to "close"; any other status sends an empty
        // action. status must not be null.
        AppLog.Loge("上报灯光开关状态：" + status);
        String mAction = "";
        if (status.equals("on")) {
            mAction = "open";
        } else if (status.equals("off")) {
            mAction = "close";
        }

        if (mD07Details != null) {
            // Both callbacks dismiss the progress dialog that closeAllLedControl showed before
            // calling here.
            D07Biz.ctrlD07LedStatus(mDevicecode, mAction, AppUtils.getUserToken(mContext), new MyNetBack() {

                @Override
                public boolean onFail(int errCode, String errMsg) {
                    mProgressDialog.dismiss(D07LightCtrlActivity.this);
                    HttpToast.ToastDefault(D07LightCtrlActivity.this, errCode, errMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object data) {
                    mProgressDialog.dismiss(D07LightCtrlActivity.this);
                    AppLog.Loge("控制七彩灯开关----" + status);
                    // Resetting isFirstSelect lets the fetched record rebuild the panel. The
                    // EventBus post of type 1569 carries the device code and new status to other
                    // subscribers.
                    isFirstSelect = true;
                    getD07Details(mDevicecode);
                    NoticeLightBean noticeLightBean = new NoticeLightBean();
                    noticeLightBean.setDeviceCode(mDevicecode);
                    noticeLightBean.setLedStatus(status);
                    EventBus.getDefault().post(new EBFragment(1569, noticeLightBean));
                }
            });
        }
    }

    /**
     * 关闭或者开启所有灯光
     *
     * @param isClose
     */
    private void closeAllLedControl(final String isClose) {
        // "on" switches the light on, and any other non-empty value switches it off; null or empty
        // does nothing. The scroll layout is shown or hidden at once, before the server answers,
        // and tipsBleBleState sets it again from the fetched record.
        LgqLogPlus.e("灯的开关设置，---" + isClose);
        if (!AppUtils.IsNullString(isClose)) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            if (isClose.equals("on")) {
                setD07LedControl("on");
                allli444.setVisibility(View.VISIBLE);
            } else {
                setD07LedControl("off");
                allli444.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 设置灯光开关的可用状态
     */
    private void tipsBleBleState() {
        // Sets the switch icon, logo background and scroll layout from the record's ledStatus. A
        // null or empty status leaves those views untouched. The status label is then set whenever
        // a record exists.
        if (mD07Details != null) {
            if (!AppUtils.IsNullString(mD07Details.getLedStatus())) {
                if (mD07Details.getLedStatus().equals("on")) {
                    LgqLogPlus.e("关灯了。。。。。。。。。。。。。。");
                    btn_light.setImageResource(R.drawable.iv_antidrop_on_light);
                    iv_lightLogoBg.setVisibility(View.VISIBLE);
                    allli444.setVisibility(View.VISIBLE);
                } else {
                    btn_light.setImageResource(R.drawable.iv_antidrop_off_light);
                    iv_lightLogoBg.setVisibility(View.GONE);
                    LgqLogPlus.e("关灯了。。333。。。。。。。。。。。。。");
                    allli444.setVisibility(View.GONE);
                }
            }
            // When online, the label starts with the connected text. Water shortage replaces it,
            // and an error flag of 1 replaces either, because it is checked last. Both flags are
            // read from DataCenterD07's record for this code, not from mD07Details.
            if (!EveryWhereCamera.isCollarOfflineNoDialog(this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevicecode, AppContext1.DeviceList))) {//是在线
                tv_lightNoticeLabel.setText(LangComm.getString("D07LightConnect"));
                D07DetailsBean deviceBean = DataCenterD07.getInforByCode(mDevicecode);
                if (deviceBean != null) {
                    String mWaterLevelState = deviceBean.getWaterLevelState();
                    if(!AppUtils.IsNullString(mWaterLevelState) && mWaterLevelState.equals("shortage")){//缺水
                        tv_lightNoticeLabel.setText(LangComm.getString("D07LightConnectDevNoWater"));
                    }
                    if(deviceBean.getIsError() == 1){//设备发生错误
                        tv_lightNoticeLabel.setText(LangComm.getString("D07LightConnectDevError"));
                    }
                }
            } else {//离线
                tv_lightNoticeLabel.setText(LangComm.getString("D07LightDisConnect"));
            }

        }

    }

    /**
     * Failures show a toast and leave the screen as it was.
     */
    private void getD07Details(String mDevicecode) {
        D07Biz.getD07Detail(mDevicecode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(D07LightCtrlActivity.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // Passes the response to mHandlerData as message 1, so drawing happens in the
                // handler on the main looper.
                AppUtils.sendMessage(1, data, mHandlerData);
            }
        });
    }

    /**
     * Uploads the server's default colours for the active LED's mode. Nothing is sent if the
     * record, its defaults, its LED list or an active LED is missing.
     */
    View.OnClickListener lightDefultClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (mD07Details != null && mD07Details.getLedDefault() != null) {
                LedDefault mDefault = mD07Details.getLedDefault();
                if (mD07Details.getLed() != null && mD07Details.getLed().size() > 0) {
                    List<LedDTO> mLed = mD07Details.getLed();
                    LedDTO ledMode = null;
                    for (int i = 0; i < mLed.size(); i++) {
                        if (mLed.get(i).isUseStatus()) {
                            ledMode = mLed.get(i);
                            break;
                        }
                    }
                    if (ledMode != null) {
                        List<String> mSetColor = new ArrayList<String>();
                        // Single mode sends one value; any other status sends the whole multi
                        // array. For example, a default single value "255000000" is uploaded as
                        // ["255000000"].
                        if ("single".equals(ledMode.getLedStatus())) {
                            mSetColor.add(mDefault.getSingleValue());
                        } else {
                            mSetColor.addAll(Arrays.asList(mDefault.getMultValue()));
                        }

                        String upLoadData = new Gson().toJson(mSetColor);
                        AppLog.Loge("上报的颜色值为：" + upLoadData);
                        upLoadLedColor(ledMode.getMode(), ledMode.getLedStatus(), upLoadData);
                    }
                }
            }
        }
    };

    /**
     * Toggles the light after checking the network and the record. The choice comes from the
     * record's ledStatus, not from the icon, so a stale record picks the wrong direction until it
     * is refreshed.
     */
    View.OnClickListener ledClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            if (!isNetworkConnected(mContext)) {
                ToastView.bottomShowAntiDrop(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }
            if (mD07Details == null) {
                return;
            }

            String mCurMode = mD07Details.getLedStatus();
            AppLog.Loge("当前设备的---七彩灯开关:" + mCurMode);
            // Anything but "on", including a missing status, counts as off, so the tap switches
            // the light on.
            if (!AppUtils.IsNullString(mCurMode) && mCurMode.equals("on")) {
                AppLog.Loge("控制灯,关闭");
                // Records a data point under "light": 0 for switching off, 1 for switching on.
                AppDataPointUtils.saveOnePoint(0, "light");
                closeAllLedControl("off");
            } else {
                AppLog.Loge("控制灯,开启");
                AppDataPointUtils.saveOnePoint(1, "light");
                closeAllLedControl("on");
            }
        }

    };

    /**
     * Builds the two parallel swatch lists, routes swatch taps to onClick and connects the colour
     * bar. Must run after initView.
     */
    private void initColorPicker() {
        imageViews = new ArrayList<MRoundImageView>(7);
        imageViews.add(ivMoreColor0);
        imageViews.add(ivMoreColor1);
        imageViews.add(ivMoreColor2);
        imageViews.add(ivMoreColor3);
        imageViews.add(ivMoreColor4);
        imageViews.add(ivMoreColor5);
        imageViews.add(ivMoreColor6);
        // ivSingle is index 7 in both lists, after the seven multi swatches.
        imageViews.add(ivSingle);

        imageViewBg = new ArrayList<View>(7);
        imageViewBg.add(view_MoreColor0);
        imageViewBg.add(view_MoreColor1);
        imageViewBg.add(view_MoreColor2);
        imageViewBg.add(view_MoreColor3);
        imageViewBg.add(view_MoreColor4);
        imageViewBg.add(view_MoreColor5);
        imageViewBg.add(view_MoreColor6);
        imageViewBg.add(view_Single);

        ivMoreColor0.setOnClickListener(this);
        ivMoreColor1.setOnClickListener(this);
        ivMoreColor2.setOnClickListener(this);
        ivMoreColor3.setOnClickListener(this);
        ivMoreColor4.setOnClickListener(this);
        ivMoreColor5.setOnClickListener(this);
        ivMoreColor6.setOnClickListener(this);
        ivSingle.setOnClickListener(this);

        // While dragging, onColorChange only previews the colour locally. onStopedColorChange
        // uploads it, so a drag sends one request, on release.
        ble_colorPicker.setOnColorChangerListener(new ColorBarView.OnColorChangeListener() {

            @Override
            public void onColorChange(int color) {
                AppLog.Loge("imageViews", "" + color);
                setColorToIv(color);
            }

            @Override
            public void onStopedColorChange(int color) {
                UpLedValue(color);
            }
        });
    }

    /**
     * Colours the swatches from an LED's stored values. Single marks ivSingle as the editing
     * target and moves the bar to its colour. Mult only paints the swatches and leaves selection
     * alone. Any other status, or null, does nothing.
     */
    private void setLedColor(LedDTO ledMode) {
        if (ledMode != null) {
            if ("single".equals(ledMode.getLedStatus())) {
                ble_linear_single.setVisibility(View.VISIBLE);
                ble_linear_multi.setVisibility(View.GONE);
                ivSingle.setSrcColor(getColor(ledMode.getSingleValue()));
                AppLog.Loge("color", "" + getColor(ledMode.getSingleValue()));
                iViewID = ivSingle.getId();
                ivSingle.setTag(1);
                setColorBarColor(ivSingle);
            } else if ("mult".equals(ledMode.getLedStatus())) {
                ble_linear_single.setVisibility(View.GONE);
                ble_linear_multi.setVisibility(View.VISIBLE);
                String[] mValues = ledMode.getMultValue();
                // Index i paints swatch i. Values past index 6 are ignored, and a shorter array
                // leaves the remaining swatches with their old colour.
                for (int i = 0; i < mValues.length; i++) {
                    switch (i) {
                        case 0:
                            ivMoreColor0.setSrcColor(getColor(mValues[i]));
                            break;
                        case 1:
                            ivMoreColor1.setSrcColor(getColor(mValues[i]));
                            break;
                        case 2:
                            ivMoreColor2.setSrcColor(getColor(mValues[i]));
                            break;
                        case 3:
                            ivMoreColor3.setSrcColor(getColor(mValues[i]));
                            break;
                        case 4:
                            ivMoreColor4.setSrcColor(getColor(mValues[i]));
                            break;
                        case 5:
                            ivMoreColor5.setSrcColor(getColor(mValues[i]));
                            break;
                        case 6:
                            ivMoreColor6.setSrcColor(getColor(mValues[i]));
                            break;
                    }
                }

            }
        }
    }

    /**
     * Reads a nine-digit string as three decimal channels of three digits each. Example:
     * "255128000" gives red 255, green 128, blue 0, an opaque orange.
     */
    private int getColor(String strRgb) {
        int red = 255;
        int green = 0;
        int blue = 0;
        // Empty or wrong-length input falls back to opaque red, and so does a string that fails to
        // parse below.
        if (TextUtils.isEmpty(strRgb) || strRgb.length() != 9) {
            return Color.argb(255, red, green, blue);
        }
        try {
            String strRed = strRgb.substring(0, 3);
            String strGreen = strRgb.substring(3, 6);
            String strBlue = strRgb.substring(6, 9);
            red = Integer.parseInt(strRed);
            green = Integer.parseInt(strGreen);
            blue = Integer.parseInt(strBlue);
        } catch (Exception e) {
            e.printStackTrace();
            return Color.argb(255, 255, 0, 0);
        }

        return Color.rgb(red, green, blue);
    }

    /**
     * 获取所有颜色的字符串
     *
     * @param colorArray
     * @return
     */
    private List<String> getColorArray(int[] colorArray) {
        // Formats each colour like getColorString and returns the strings in input order; an empty
        // array gives an empty list.
        List<String> dataColor = new ArrayList<>();
        for (int i = 0; i < colorArray.length; i++) {
            int colorHex = colorArray[i];
            int redValue = Color.red(colorHex);
            int greenValue = Color.green(colorHex);
            int blueValue = Color.blue(colorHex);
            String strRedValue = String.format("%03d", redValue);
            String strGreenValue = String.format("%03d", greenValue);
            String strBlueValue = String.format("%03d", blueValue);
            String value = strRedValue + strGreenValue + strBlueValue;
            dataColor.add(value);
        }
        return dataColor;
    }

    /**
     * 获取颜色的字符串
     *
     * @param rgb
     * @return
     */
    private String getColorString(int rgb) {

        // Reverses getColor and drops alpha. Example: 0xFF0A80FF gives red 10, green 128, blue
        // 255, so "010128255".
        int redValue = Color.red(rgb);
        int greenValue = Color.green(rgb);
        int blueValue = Color.blue(rgb);
        String strRedValue = String.format("%03d", redValue);
        String strGreenValue = String.format("%03d", greenValue);
        String strBlueValue = String.format("%03d", blueValue);
        String value = strRedValue + strGreenValue + strBlueValue;
        return value;
    }


    /**
     * Previews a colour on the swatch tagged 1, gives it the highlighted frame, and tints the logo
     * background. Other tagged swatches get the plain frame; swatches with a null tag are skipped.
     */
    public void setColorToIv(int color) {

        for (int i = 0; i < imageViews.size(); i++) {
            AppLog.Loge("imageViews", i + "----" + imageViews.get(i).getTag());
            Object object = imageViews.get(i).getTag();
            if (object != null) {
                // Every tag set in this class is an Integer, so this unboxing cast holds.
                if ((int) object == 1) {
                    imageViewBg.get(i).setBackgroundResource(R.drawable.corners_c6_color_bg);
                    imageViews.get(i).setSrcColor(color);
                    iv_lightLogoBg.setColorFilter(color);
                } else {
                    imageViewBg.get(i).setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                }
            }
        }
    }

    /**
     * Masks off alpha and prints six upper-case hex digits. Example: 0xFF00FF00 gives "#00FF00".
     */
    public static String int2Hex(int num) {
        return String.format("#%06X", 0xFFFFFF & num); // 十六进制
    }

    private void UpLedValue(int color) {

        // Reads the record from the cache again rather than trusting the field, and stops if none
        // is cached.
        mD07Details = DataCenterD07.getInforByCode(mDevicecode);
        if (mD07Details == null) {
            return;
        }
        String values = getColorString(color);
        List<LedDTO> mLed = mD07Details.getLed();
        LedDTO ledMode = null;
        for (int i = 0; i < mLed.size(); i++) {
            if (mLed.get(i).isUseStatus()) {
                // The Gson round trip creates a separate object, so the cached record and
                // mD07Details keep their old colours. A failed upload can then redraw from them.
                ledMode = new Gson().fromJson(new Gson().toJson(mLed.get(i)), LedDTO.class);
                break;
            }
        }

        if (ledMode != null) {
            // The colour is written into a copy of the active LED before upload. Each multi
            // swatch id maps to the array index with the same digit.
            String[] mCurrentValue = ledMode.getMultValue();
            // iViewID picks the slot to overwrite. For example, ivMoreColor2 writes index 2 of the
            // multi array and ivSingle writes the single value. Any other id changes nothing, but
            // the current values are still uploaded below.
            switch (iViewID) {
                case R.id.ivMoreColor0:
                    mCurrentValue[0] = values;
                    ledMode.setMultValue(mCurrentValue);
                    break;
                case R.id.ivMoreColor1:
                    mCurrentValue[1] = values;
                    ledMode.setMultValue(mCurrentValue);
                    break;
                case R.id.ivMoreColor2:
                    mCurrentValue[2] = values;
                    ledMode.setMultValue(mCurrentValue);
                    break;
                case R.id.ivMoreColor3:
                    mCurrentValue[3] = values;
                    ledMode.setMultValue(mCurrentValue);
                    break;
                case R.id.ivMoreColor4:
                    mCurrentValue[4] = values;
                    ledMode.setMultValue(mCurrentValue);
                    break;
                case R.id.ivMoreColor5:
                    mCurrentValue[5] = values;
                    ledMode.setMultValue(mCurrentValue);
                    break;
                case R.id.ivMoreColor6:
                    mCurrentValue[6] = values;
                    ledMode.setMultValue(mCurrentValue);
                    break;
                case R.id.ivSingle:
                    ledMode.setSingleValue(values);
                    break;
                default:
                    break;

            }
        }

        //上报颜色值
        if (ledMode != null) {
            // The payload is a JSON array of colour strings: one entry in single mode, otherwise
            // the whole multi array.
            List<String> mSetColor = new ArrayList<String>();
            if ("single".equals(ledMode.getLedStatus())) {
                mSetColor.add(ledMode.getSingleValue());
            } else {
                mSetColor.addAll(Arrays.asList(ledMode.getMultValue()));
            }

            String upLoadData = new Gson().toJson(mSetColor);
            AppLog.Loge("上报的颜色值为：" + upLoadData);
            upLoadLedColor(ledMode.getMode(), ledMode.getLedStatus(), upLoadData);
        }


    }

    /**
     * 上报颜色
     *
     * @param upLoadData
     */
    private void upLoadLedColor(final String mode, final String ledStatus, String upLoadData) {
        // The progress dialog covers the request. On failure, isFirstSelect is set and the
        // unchanged mD07Details is drawn again, which removes the previewed colour. On success the
        // record is fetched again without setting isFirstSelect, so only colours and state
        // refresh.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        D07Biz.setD07LightColor(mDevicecode, mode, ledStatus, upLoadData,
                AppUtils.getUserToken(mContext), new MyNetBack() {

                    @Override
                    public boolean onFail(int errCode, String errMsg) {
                        mProgressDialog.dismiss(D07LightCtrlActivity.this);
                        HttpToast.ToastDefault(D07LightCtrlActivity.this, errCode, errMsg);
                        isFirstSelect = true;
                        updateMianUi(mD07Details);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        mProgressDialog.dismiss(D07LightCtrlActivity.this);
                        AppLog.Loge("灯光颜色设置成功");
                        getD07Details(mDevicecode);

                    }
                });

    }

    /**
     * Makes the tapped swatch the editing target: it stores the id, clears every mark, tags the
     * swatch 1, shows its indicator, and moves the colour bar to its colour.
     */
    @Override
    public void onClick(View v) {
        iViewID = v.getId();
        // Clearing must come first, otherwise several swatches could be tagged 1 and setColorToIv
        // would paint them all.
        setDefaultVisiableIndicationr(View.INVISIBLE);
        if (v == ivMoreColor0) {
            indicatiorMoreColor0.setVisibility(View.VISIBLE);
            ivMoreColor0.setTag(1);
        } else if (v == ivMoreColor1) {
            indicatiorMoreColor1.setVisibility(View.VISIBLE);
            ivMoreColor1.setTag(1);
        } else if (v == ivMoreColor2) {
            indicatiorMoreColor2.setVisibility(View.VISIBLE);
            ivMoreColor2.setTag(1);
        } else if (v == ivMoreColor3) {
            indicatiorMoreColor3.setVisibility(View.VISIBLE);
            ivMoreColor3.setTag(1);
        } else if (v == ivMoreColor4) {
            indicatiorMoreColor4.setVisibility(View.VISIBLE);
            ivMoreColor4.setTag(1);
        } else if (v == ivMoreColor5) {
            indicatiorMoreColor5.setVisibility(View.VISIBLE);
            ivMoreColor5.setTag(1);
        } else if (v == ivMoreColor6) {
            indicatiorMoreColor6.setVisibility(View.VISIBLE);
            ivMoreColor6.setTag(1);
            AppLog.Loge("iv", ivMoreColor6.getTag() + "--" + imageViews.get(6).getTag());
        } else if (v == ivSingle) {
            // The single swatch has no indicator, so only its tag changes.
            ivSingle.setTag(1);
        }

        setColorBarColor(v);
    }

    /**
     * Views other than MRoundImageView are ignored. The bar and logo background both take the
     * swatch's current colour.
     */
    private void setColorBarColor(View v) {
        if (v != null && v instanceof MRoundImageView) {
            ble_colorPicker.setCurrentColor(((MRoundImageView) v).getSrcColor());
            iv_lightLogoBg.setColorFilter(((MRoundImageView) v).getSrcColor());
        }
    }

    /**
     * 清空所有的指针选择显示，恢复默认隐藏
     *
     * @param visiable
     */
    private void setDefaultVisiableIndicationr(int visiable) {

        // Also resets all eight tags to 0, including ivSingle, so setColorToIv paints nothing
        // until a swatch is tagged 1 again.
        indicatiorMoreColor0.setVisibility(visiable);
        indicatiorMoreColor1.setVisibility(visiable);
        indicatiorMoreColor2.setVisibility(visiable);
        indicatiorMoreColor3.setVisibility(visiable);
        indicatiorMoreColor4.setVisibility(visiable);
        indicatiorMoreColor5.setVisibility(visiable);
        indicatiorMoreColor6.setVisibility(visiable);

        ivMoreColor0.setTag(0);
        ivMoreColor1.setTag(0);
        ivMoreColor2.setTag(0);
        ivMoreColor3.setTag(0);
        ivMoreColor4.setTag(0);
        ivMoreColor5.setTag(0);
        ivMoreColor6.setTag(0);
        ivSingle.setTag(0);
    }


    /**
     * Handles only events of type 2323, whose data is a PushLedDTO. The update is applied only
     * when the device code matches the current record and both code and status are non-empty.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 2323:
                PushLedDTO mPushLedDTO = (PushLedDTO) event.getData();
                if (mPushLedDTO == null) {
                    return;
                }
                if (mD07Details != null) {
                    String deviceCode = mPushLedDTO.getDeviceCode();
                    String status = mPushLedDTO.getStatus();
                    if (!AppUtils.IsNullString(deviceCode) && !AppUtils.IsNullString(status)) {
                        if (deviceCode.equals(mD07Details.getDeviceCode())) {
                            AppLog.Loge("灯光操作界面 防丢器设备灯光接受灯光推送，" + deviceCode + "---status:" + status);
                            // Updates the status locally and draws it with the panel rebuilt,
                            // without a network request.
                            mD07Details.setLedStatus(status);
                            isFirstSelect = true;
                            updateMianUi(mD07Details);
                        }
                    }
                }
                break;
        }
    }


    /**
     * Cancels the endlessly repeating animator and removes the EventBus registration made in
     * onCreate.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLogoAnimator != null) {
            mLogoAnimator.cancel();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns result code 0 with an empty intent, then plays the slide-out transition.
     */
    private void finishAct() {
        this.setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * The back key goes through finishAct, so it gives the same result and animation as the back
     * button, and the key is consumed.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
