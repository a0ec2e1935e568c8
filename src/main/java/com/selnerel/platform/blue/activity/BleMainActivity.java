/*
 * Runs the detail screen for one Bluetooth device, identified by a MAC address passed in the
 * launching Intent. Its two pages cannot be swiped: one shows daily activity figures for a chosen
 * date, the other holds the LED light settings. Data comes in from BleManager (connection state,
 * battery, LED state), from local step records in BleDataBiz, from the cached light-mode list in
 * CommData and from server calls in BleBiz and PetBiz, while EventBus messages trigger partial
 * refreshes. Light edits update the cached mode list, go to the device through openLight, are
 * cached by BleSetCahe and are uploaded when online. Two main-thread runnables poll: LED status
 * every 5 s while the screen is visible, and a full refresh every 3 min until it is destroyed.
 */
package com.selnerel.platform.blue.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.sharesdk.facebook.Facebook;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.twitter.Twitter;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.util.ApkUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.ColorBarView;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.base.widget.MRoundImageView;
import com.selnerel.platform.utils.NoScrollViewPager;
import com.selnerel.platform.base.widget.ObservableScrollView;
import com.selnerel.platform.base.widget.RefreshView;
import com.selnerel.platform.base.widget.horizontalcalendar.DateAdapter;
import com.selnerel.platform.base.widget.horizontalcalendar.WeekCalendarView;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.activity.base.BaseBleActivity;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.biz.BleDataBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.blue.dto.BleData;
import com.selnerel.platform.blue.dto.BleLightDataDTO;
import com.selnerel.platform.blue.dto.BleLightMode;
import com.selnerel.platform.blue.dto.BleLightModeDTO;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.blue.dto.BleStepData;
import com.selnerel.platform.blue.dto.BleTipBean;
import com.selnerel.platform.blue.widget.CircleBar2;
import com.selnerel.platform.selfview.calendar.bean.DateBean;
import com.selnerel.platform.selfview.calendar.listener.OnMultiChooseListener;
import com.selnerel.platform.selfview.calendar.listener.OnSingleChooseListener;
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.feeder.comm.EveryWhereBlue;
import com.selnerel.platform.feeder.utils.BitmpUtils;
import com.selnerel.platform.feeder.utils.NetStateUtils;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.ShowPetBindActivity;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.Gson;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * ble模式
 * */
public class BleMainActivity extends BaseBleActivity implements View.OnClickListener {
    /**
     * MAC of the device this screen shows. It is compared case-insensitively with EventBus
     * payloads and used as the key, or key prefix, for SharedPreferences entries: light on/off,
     * hint flags and the last tip key.
     */
    private String mBleMac;
    /**
     * Three-minute auto-refresh task. It is created and first posted in initData and removed in
     * onDestroy.
     */
    private tiem_runnable tiem_runnable;

    @BindView(R.id.ble_main_circleBar)
    CircleBar2 mCircleBar;
    @BindView(R.id.linear_content)
    LinearLayout linear_content;
    @BindView(R.id.ble_main_rela)
    RelativeLayout ble_main_rela;
    @BindView(R.id.tvDate)
    TextView tvDate;
    @BindView(R.id.tvBleState)
    TextView tvBleState;
    @BindView(R.id.ivBattery)
    ImageView ivBattery;
    @BindView(R.id.ble_main_scroll)
    ObservableScrollView ble_main_scroll;
    @BindView(R.id.ble_refresh)
    RefreshView ble_refresh;
    @BindView(R.id.ble_main_tv_tagert)
    TextView ble_main_tv_tagert;
    @BindView(R.id.ble_main_tagert)
    TextView ble_main_tagert;
    @BindView(R.id.ble_tv_sport)
    TextView ble_tv_sport;
    @BindView(R.id.ble_tv_light)
    TextView ble_tv_light;
    @BindView(R.id.ble_main_calendar)
    WeekCalendarView calendarView;
    @BindView(R.id.ble_vp)
    NoScrollViewPager ble_vp;
    @BindView(R.id.view_blue_warn)
    View view_blue_warn;
    @BindView(R.id.ibtnTitleRight2)
    ImageView ibtnTitleRight;
    @BindView(R.id.iv_pet_logo)
    CircularImageView ivPet;
    @BindView(R.id.tv_no_pet)
    TextView tv_no_pet;
    @BindView(R.id.linear_right)
    LinearLayout rightSettig;

    /**
     * Date whose step data is shown, as an eight-digit yyyyMMdd integer. It starts at today and
     * changes when a date is picked; event 306 refreshes only when its payload equals this value.
     */
    private int iCurrDate = StringUtils.parseInt(StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis()));
    private TextView tvStepNum, tvStepUnit, tvStepDescribe;
    private TextView tvRunNum, tvRunUnit, tvRunDescribe;
    private TextView tvRestNum, tvRestUnit, tvRestDescribe;
    private TextView tvSleepNum, tvSleepUnit, tvSleepDescribe;

    private Dialog showCalendarDialog;  //切换日期
    private String date_selete;       //选择日期
    private String[] alertMode;
    private String[] alertSingleMulti;
    private View bleRightView;
    private List<View> mViews;
    private TextView tv_sports_record_tip;
    private TextView tv_more_recode;
    private String device_code;

    /**
     * Selected light mode index: 0 flow, 1 flash, 2 steady. The same index positions alertMode and
     * the mode wheel, and UpLedValue and showSingleOrmulti map it back to the mode strings.
     */
    private int lightMode = 0;
    /**
     * True when one colour swatch is in use, false when the seven multicolour swatches ('mult')
     * are in use. It decides which DTO field UpLedValue edits and which swatches setLedColor
     * paints.
     */
    private boolean isSingleColor = true;

    private LinearLayout linear_advise;
    private TextView blud_advice;
    /**
     * Whether a pet is bound to the device. It is set from the server reply or parsed from the
     * ACache string, passed to the settings screen, and checked when the guide ends to decide on
     * the bind prompt.
     */
    Boolean isBindPet = false;
    /**
     * Result code the settings screen can return to ask this page to replay the guide;
     * onActivityResult checks it together with REQUEST_SETTINT.
     */
    public static final int REQUEST_SETTINT_GUIDE = 10002;
    private static final int REQUEST_SETTINT = 10001;
    private ImageView ivShare;
    /**
     * Bound to the main looper, so every task posted here runs on the UI thread: polling, refresh
     * completion, dialog dismissals and the share toast.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private TextView blue_wam_content;
    private LinearLayout linear_single;
    private LinearLayout linear_multi;

    /**
     * Starts this activity with the MAC and device code as extras. A null context or an empty MAC
     * returns without starting anything, while a null device code is still passed on.
     */
    public static void newInstance(Context mContext,String mac,String deviceCode){
        if(mContext == null){
            return;
        }

        if(TextUtils.isEmpty(mac)){
            return;
        }

        Intent i_ = new Intent(mContext,BleMainActivity.class);
        i_.putExtra("mac",mac);
        i_.putExtra("device_code",deviceCode);
        mContext.startActivity(i_);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ac_ble_main3);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        setCanSwipeFinish(false);

        getVariableFromIntent();
        setview();

        view_blue_warn.setVisibility(View.GONE);
    }

    /**
     * finish() only schedules closing, so the caller still continues into setview when the MAC is
     * missing.
     */
    private void getVariableFromIntent(){
        mBleMac = getIntent().getStringExtra("mac");
        device_code = getIntent().getStringExtra("device_code");
        if(TextUtils.isEmpty(mBleMac)){
            finish();
        }

    }

    /**
     * Builds both pages by hand and attaches them to the pager in order: the activity page
     * (runView) first, then the light page (light_view). It also creates two full-screen wheel
     * popups from the same layout. Each is inflated separately so it owns its own wheel and
     * buttons, and each is then filled with the mode labels or the single/multi labels.
     */
    private void setview() {
        View runView = View.inflate(this, R.layout.lay_ble_run2, null);
        tv_sports_record_tip = (TextView) runView.findViewById(R.id.tv_sports_record_tip);
        tv_more_recode = (TextView) runView.findViewById(R.id.tv_more_recode);
        tv_sports_record_tip.setText(LangComm.getString("NoticeSportTitle"));
        tv_more_recode.setText(LangComm.getString("More"));
        tv_more_recode.setOnClickListener(moreRecodeClickListener);

        tvStepNum = (TextView) runView.findViewById(R.id.tvStepNum);
        tvStepUnit = (TextView) runView.findViewById(R.id.tvStepUnit);
        tvStepDescribe = (TextView) runView.findViewById(R.id.tvStepDescribe);

        tvRunNum = (TextView) runView.findViewById(R.id.tvRunNum);
        tvRunUnit = (TextView) runView.findViewById(R.id.tvRunUnit);
        tvRunDescribe = (TextView) runView.findViewById(R.id.tvRunDescribe);

        tvRestNum = (TextView) runView.findViewById(R.id.tvRestNum);
        tvRestUnit = (TextView) runView.findViewById(R.id.tvRestUnit);
        tvRestDescribe = (TextView) runView.findViewById(R.id.tvRestDescribe);

        tvSleepNum = (TextView) runView.findViewById(R.id.tvSleepNum);
        tvSleepUnit = (TextView) runView.findViewById(R.id.tvSleepUnit);
        tvSleepDescribe = (TextView) runView.findViewById(R.id.tvSleepDescribe);

        linear_advise = (LinearLayout) findViewById(R.id.linear_advise);
        blue_hint = (TextView) findViewById(R.id.blue_hint);
        blud_advice = (TextView) findViewById(R.id.blud_advice);
        blue_wam_content = (TextView) findViewById(R.id.blue_wam_content);
        bleRightView = findViewById(R.id.bleRightView);
        tbtnAlert = (ImageView) findViewById(R.id.tbtnAlert);
        tbtnLight = (ImageView) findViewById(R.id.tbtnLight);
        ivShare = (ImageView) findViewById(R.id.ivShare);
        // Any touch on the right-hand panel hides it. Returning false lets the touch continue to
        // the views under the finger.
        bleRightView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                bleRightView.setVisibility(View.GONE);
                return false;
            }
        });
        blue_hint.setText( LangComm.getString("rest_status_eat"));
        View light_view = View.inflate(this, R.layout.lay_ble_light2, null);

        ble_light_mode = (TextView) light_view.findViewById(R.id.ble_light_mode);
        ble_light_single_multi = (TextView) light_view.findViewById(R.id.ble_light_single_multi);
        ble_colorPicker = (ColorBarView) light_view.findViewById(R.id.ble_colorPicker);

        // 颜色提示
        indicatiorMoreColor0 = (ImageView) light_view.findViewById(R.id.indicatiorMoreColor0);
        indicatiorMoreColor1 = (ImageView) light_view.findViewById(R.id.indicatiorMoreColor1);
        indicatiorMoreColor2 = (ImageView) light_view.findViewById(R.id.indicatiorMoreColor2);
        indicatiorMoreColor3 = (ImageView) light_view.findViewById(R.id.indicatiorMoreColor3);
        indicatiorMoreColor4 = (ImageView) light_view.findViewById(R.id.indicatiorMoreColor4);
        indicatiorMoreColor5 = (ImageView) light_view.findViewById(R.id.indicatiorMoreColor5);
        indicatiorMoreColor6 = (ImageView) light_view.findViewById(R.id.indicatiorMoreColor6);
        // 颜色选择
        ivMoreColor0 = (MRoundImageView) light_view.findViewById(R.id.ivMoreColor0);
        ivMoreColor1 = (MRoundImageView) light_view.findViewById(R.id.ivMoreColor1);
        ivMoreColor2 = (MRoundImageView) light_view.findViewById(R.id.ivMoreColor2);
        ivMoreColor3 = (MRoundImageView) light_view.findViewById(R.id.ivMoreColor3);
        ivMoreColor4 = (MRoundImageView) light_view.findViewById(R.id.ivMoreColor4);
        ivMoreColor5 = (MRoundImageView) light_view.findViewById(R.id.ivMoreColor5);
        ivMoreColor6 = (MRoundImageView) light_view.findViewById(R.id.ivMoreColor6);


        ivSingleColor = (MRoundImageView) light_view.findViewById(R.id.ivSingle);
        linear_single = (LinearLayout) light_view.findViewById(R.id.ble_linear_single);
        linear_multi = (LinearLayout) light_view.findViewById(R.id.linear_multi);
        ble_linear_indicator = (LinearLayout) light_view.findViewById(R.id.ble_linear_indicator);
        ble_linear_multi = (LinearLayout) light_view.findViewById(R.id.ble_linear_multi);


        // List order matters: indexes 0 to 6 are the multicolour swatches and index 7 is the
        // single swatch. setColorToIv walks this list looking for tag 1.
        imageViews = new ArrayList<MRoundImageView>(7);
        imageViews.add(ivMoreColor0);
        imageViews.add(ivMoreColor1);
        imageViews.add(ivMoreColor2);
        imageViews.add(ivMoreColor3);
        imageViews.add(ivMoreColor4);
        imageViews.add(ivMoreColor5);
        imageViews.add(ivMoreColor6);
        imageViews.add(ivSingleColor);

        // All eight swatches route to this activity's onClick, which marks the tapped one as
        // selected.
        ivMoreColor0.setOnClickListener(this);
        ivMoreColor1.setOnClickListener(this);
        ivMoreColor2.setOnClickListener(this);
        ivMoreColor3.setOnClickListener(this);
        ivMoreColor4.setOnClickListener(this);
        ivMoreColor5.setOnClickListener(this);
        ivMoreColor6.setOnClickListener(this);
        ivSingleColor.setOnClickListener(this);

        // This page order fixes the indexes used with setCurrentItem: 0 is activity, 1 is light.
        // Swiping is turned off, so pages change only through the two tab labels.
        mViews = new ArrayList<View>(2);
        mViews.add(runView);
        mViews.add(light_view);

        MyPagerAdapter mAdapter = new MyPagerAdapter();
        ble_vp.setAdapter(mAdapter);
        ble_vp.setNoScroll(true);
        ibtnTitleRight.setVisibility(View.VISIBLE);

        lightModeView = getLayoutInflater().inflate(R.layout.dialog_health_wheel, null, false);
        lightModedialog = new PopupWindow(lightModeView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        singleMultiView = getLayoutInflater().inflate(R.layout.dialog_health_wheel, null, false);
        singleMultidialog = new PopupWindow(singleMultiView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // addPopWindowData must run before getDataFromDialog, because the wheels copy alertMode
        // and alertSingleMulti. Both wheels start at index 0.
        addPopWindowData();
        getDataFromDialog(lightModeView, alertMode, 0, lightModedialog, listener_mode);
        getDataFromDialog(singleMultiView,alertSingleMulti,0,singleMultidialog,listener_singleMulti);

    }

    /**
     * 初始化pop数据
     */
    private void addPopWindowData() {
        // Labels are in wheel order, so a wheel position equals lightMode (0 flow, 1 flash, 2
        // steady) and, for the second array, 0 single and 1 multi.
        alertMode = new String[]{LangComm.getString("ble_breath"), LangComm.getString("ble_flicker"), LangComm.getString("ble_always_light")};
        alertSingleMulti = new String[]{LangComm.getString("ble_single"), LangComm.getString("ble_multi")};
    }

    /**
     * 设置灯光模式
     * 0 流光， 1闪烁， 2常亮
     */
    private void setLightMode(int position) {
        // Stores the new mode first, because showSingleOrmulti reads lightMode to build the mode
        // string it sends.
        lightMode = position;

        ble_light_single_multi.setClickable(true);
        String light_node ="";
        // Re-applies the current single/multi choice. showSingleOrmulti also resets the swatch
        // selection and sends the mode through setLedMode.
        if (isSingleColor){
            showSingleOrmulti(0);
            light_node = "single";
        }else {
            showSingleOrmulti(1);
            light_node = "mult";
        }

//        根据模式进行处理
        switch (position) {
            case 0:
//      颜色，或者全彩
                setLedMode("flow", light_node);
                break;
            case 1:
//      颜色，或者全彩
                setLedMode("flash", light_node);
                break;
            // Steady mode supports a single colour only. The toggle is forced to the single label
            // and made unclickable until another mode makes it clickable again at the top of this
            // method.
            default: //常亮
                ble_light_single_multi.setText(alertSingleMulti[0]);
                ble_light_single_multi.setClickable(false);
                showSingleOrmulti(0);
                setLedMode("light", "single");
                break;
        }

    }

    /**
     * 单色，或多彩模式
     *
     * @param position
     */
    private void showSingleOrmulti(int position) {
        String light_node = "";
        // Position 0 shows the single swatch; any other position shows the seven swatches. Both
        // branches clear every selection tag first, then tag one swatch and load its colour into
        // the colour bar, so a drag on the bar recolours only that swatch.
        if (position == 0) {
            linear_single.setVisibility(View.VISIBLE);
            linear_multi.setVisibility(View.GONE);
            ble_linear_indicator.setVisibility(View.GONE);
            ble_linear_multi.setVisibility(View.VISIBLE);
            isSingleColor = true;
            setDefaultVisiableIndicationr(View.INVISIBLE);
            this.ivSingleColor.setTag(1);
            setColorBarColor(ivSingleColor);
            light_node = "single";
        }else {
            linear_single.setVisibility(View.GONE);
            linear_multi.setVisibility(View.VISIBLE);
            ble_linear_indicator.setVisibility(View.VISIBLE);
            ble_linear_multi.setVisibility(View.VISIBLE);
            setDefaultVisiableIndicationr(View.INVISIBLE);
            // Multicolour starts on swatch 3 with its indicator shown. iViewID is set to that
            // swatch's id because UpLedValue uses iViewID to choose which slot of multValue to
            // replace.
            indicatiorMoreColor3.setVisibility(View.VISIBLE);
            iViewID = ivMoreColor3.getId();
            isSingleColor = false;
            this.ivMoreColor3.setTag(1);
            setColorBarColor(ivMoreColor3);
            light_node = "mult";
        }

        // Maps lightMode back to the mode strings, for example 1 gives 'flash'. setLedMode then
        // saves and sends it.
        String mode = lightMode == 0 ? "flow" : lightMode == 1 ? "flash" : "light";
        setLedMode(mode,light_node);

    }

    /**
     * One shared object reused by setLedMode and UpLedValue. Each call overwrites only some
     * fields, so the JSON cached by one path still carries values last set by the other. The async
     * server callbacks flip its modeUp and colorsUp flags later.
     */
    BleLightMode bleLightMode = new BleLightMode();

    /**
     * Steps in order: update the cached mode list (upModeToMemory), push the configuration to the
     * device if the light toggle is on, cache the JSON under 'bba:' plus the device code, then
     * upload when the network is up and the user owns the device. With no device record in
     * DeviceFragment2's list it only shows a toast and changes nothing.
     */
    private void setLedMode(String mode, String ledStatus) {

        DNDeviceData.DataBean myDataBean = DeviceFragment2.getBlueListByMac(mBleMac);

        if (myDataBean == null || myDataBean.getDevice() == null) {
            AppToast.show(this, LangComm.getString("failed_to_load"));
            return;
        }
        bleLightMode.setLedStatus(ledStatus);
        bleLightMode.setMac(myDataBean.getDevice().getDeviceCode());
        bleLightMode.setMode(mode);
        // modeUp starts false and only the success callback sets it to true, so the cached JSON
        // records the upload as not yet confirmed.
        bleLightMode.setModeUp(false);
        String lightStr = new Gson().toJson(bleLightMode);

        upModeToMemory(mode, ledStatus);
        //将mode、status 配置更新的灯上
        openLight(tbtnLight.isSelected());

        if (!StringUtils.isEmpty(lightStr)) {
            BleSetCahe.getInstance().setData(this, "bba:" + myDataBean.getDevice().getDeviceCode(), lightStr);
        }

        if (NetStateUtils.isNetworkAvailable(this)) {
            if(BleManager.isOwnerBle(mBleMac)){
                BleBiz.bleSetLightMode(myDataBean.getDevice().getDeviceCode(), mode, ledStatus, AppUtils.getUserToken(mContext),
                        new MyNetBack() {
                            /**
                             * 失败
                             *
                             * @param iErr 错误码
                             * @param err  错误说明
                             */
                            @Override
                            public boolean onFail(int iErr, String err) {
                                bleLightMode.setModeUp(false);
                                HttpToast.ToastDefault(BleMainActivity.this, iErr, err);
                                return false;
                            }

                            /**
                             * 请求成功
                             *
                             * @param dataObj
                             */
                            @Override
                            public void onSuccess(Object dataObj) {
                                bleLightMode.setModeUp(true);
                            }
                        });
            }
        }
    }

    /**
     * Marks every cached entry whose mode equals the argument as in use and sets its ledStatus;
     * all other entries get useStatus false. openLight and setModeToView later pick the first
     * entry with useStatus set. Returns without change for an empty argument or when no light data
     * is cached for this MAC.
     */
    private void upModeToMemory(String mode, String ledStatus) {
        if (TextUtils.isEmpty(mode) || TextUtils.isEmpty(ledStatus)) {
            return;
        }
        BleLightDataDTO lightDataDTO = CommData.getBleLightData(mBleMac);
        if (null == lightDataDTO) {
            return;
        }
        ArrayList<BleLightModeDTO> listModes = lightDataDTO.getLightModeDTOS();
        BleLightModeDTO bleLightModeDTO;
        for (int i = 0; i < listModes.size(); i++) {
            bleLightModeDTO = listModes.get(i);
            if (null == bleLightModeDTO) {
                continue;
            }
            if (mode.equals(bleLightModeDTO.getMode())) {
                bleLightModeDTO.setUseStatus(true);
                bleLightModeDTO.setLedStatus(ledStatus);

            } else {
                bleLightModeDTO.setUseStatus(false);
            }
            listModes.set(i, bleLightModeDTO);
        }


        // The swatches are repainted from the updated list before the object is stored back in
        // CommData.
        setLedColor(listModes);
        CommData.setBleLightData(lightDataDTO);
    }

    //    滚轮显示
    private void getDataFromDialog(View v, String[] data, int index, PopupWindow mPop, WheelSelListener listener) {
        if (v == null) {
            return;
        }
        WheelPicker mWalkTimeWheel = (WheelPicker) v.findViewById(R.id.dialog_wheel);
        List mWalkTimeList = new ArrayList<>();
        mWalkTimeList.addAll(Arrays.asList(data));
        AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
        mWalkTimeWheel.setData(mWalkTimeList);
        mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
            }
        });

        mWalkTimeWheel.setCyclic(false);
        mWalkTimeWheel.setVisibleItemCount(5);
        // An out-of-range index falls back to the first item. For example, index 3 with the three
        // mode labels selects position 0.
        if (index >= data.length) {
            mWalkTimeWheel.setIsValidate(true);
            mWalkTimeWheel.setSelectedItemPosition(0, true);
        } else {
            mWalkTimeWheel.setIsValidate(true);
            mWalkTimeWheel.setSelectedItemPosition(index, true);
        }

        //头部的确定，取消按钮
        TextView tvFinish = (TextView) v.findViewById(R.id.tvFinish);
        tvFinish.setText(LangComm.getString("confirm"));
        tvFinish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                 如果是授权用户是不允许设置的
                if (!BleManager.isOwnerBle(mBleMac)) {
                    ToastView.bottomShow(mContext, LangComm.getString("accreditUserNoUse"));
                    selectCleanLightBack(ble_light_mode,ble_light_single_multi);
                    mPop.dismiss();
                    return;
                }
                // State 3 is the value tipsBleBleState shows as online. Here a different state
                // only triggers a warning and does not return, so the selection is still applied
                // and cached, and reaches the server when online.
                if (3 != BleManager.getInstance().getBleState(mBleMac)) {
                    AppToast.show(BleMainActivity.this, LangComm.getString("device_not_connected"));
                }
                // The popup is dismissed before the listener runs, and the label highlight is
                // cleared after it on every exit path.
                mPop.dismiss();
                listener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
                selectCleanLightBack(ble_light_mode,ble_light_single_multi);
            }
        });
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvCancel.setVisibility(View.VISIBLE);
        tvCancel.setText(LangComm.getString("cancel"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                selectCleanLightBack(ble_light_mode,ble_light_single_multi);
            }
        });
    }


    /**
     * The week calendar allows dates from 1825 days (5 × 365) ago up to today. getDate then shows
     * the selected date and caches it. finishRefreshing is posted rather than called directly, so
     * it runs after initialisation returns.
     */
    @Override
    protected void initViews() {
        mCircleBar.setCircleStrokeWidth(8);
        Calendar minDate = Calendar.getInstance();
        minDate.add(Calendar.DATE, -1825);

        Calendar maxDate = Calendar.getInstance();
        maxDate.add(Calendar.DATE, 0);
        calendarView.setRange(minDate, maxDate);

        getDate();
        ble_refresh.post(new Runnable() {
            @Override
            public void run() {
                ble_refresh.finishRefreshing();
            }
        });

    }

    /**
     * Fills texts from LangComm. The light labels use index 0 of each array, so addPopWindowData
     * must already have run in setview.
     */
    @Override
    protected void initLang() {
        ble_tv_sport.setText(LangComm.getString("ble_run_record"));
        ble_tv_light.setText(LangComm.getString("led_mode"));
        ble_main_tv_tagert.setText(LangComm.getString("goal_progress"));
        ble_main_tagert.setText("0%");
        tvStepUnit.setText(" " + LangComm.getString("minute_unit"));
        tvStepDescribe.setText(LangComm.getString("activity_mode"));
        tvRunUnit.setText(LangComm.getString("minute_unit"));
        tvRunDescribe.setText(LangComm.getString("strenuou_activity_mode"));
        tvRestUnit.setText(LangComm.getString("minute_unit"));
        tvRestDescribe.setText(LangComm.getString("sleep_mode"));
        tvSleepUnit.setText(LangComm.getString("minute_unit"));
        tvSleepDescribe.setText(LangComm.getString("deep_sleep_mode"));
        tvBleState.setText(LangComm.getString("offline"));
        ble_light_mode.setText(alertMode[0]);
        ble_light_single_multi.setText(alertSingleMulti[0]);
        tv_no_pet.setText(LangComm.getString("pet_no"));
        blud_advice.setText(LangComm.getString("warm_advice"));

        String textTmp=LangComm.getString("warm_hint");
        String tmpContent = textTmp+LangComm.getString("wanm_content");
        if(!StringUtils.isEmpty(tmpContent)){
            // The span covers indexes 0 up to textTmp.length(). EXCLUSIVE_INCLUSIVE means any text
            // inserted at the span's end would also take the colour.
            SpannableStringBuilder builder = new SpannableStringBuilder(tmpContent);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.blue));
            // 只给提示标题部分着色
            builder.setSpan(span,0, textTmp.length(),Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            blue_wam_content.setText(builder);
        }

        blue_hint.setText(LangComm.getString("rest_status_eat"));
    }

    @Override
    protected void initListen() {
        ivPet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The visible no-pet label doubles as the unbound flag. When it is visible, only
                // an owner (dto isOwner 1) is sent to the bind screen, with from=3 and no existing
                // pet. Otherwise the bound pet's info screen opens for the device held in
                // AppContext1.dto.
                if (tv_no_pet.getVisibility() == View.VISIBLE) {
                    if (AppContext1.dto != null && AppContext1.dto.getIsOwner() == 1) {
                        Intent intent = new Intent(BleMainActivity.this, PetBindDevActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("deviceCode", device_code);
                        if(!StringUtils.isEmpty(mBleMac)){
                            bundle.putString("mac", mBleMac);
                        }
                        bundle.putSerializable("mDevPetInfo", null);
                        bundle.putInt("from", 3);
                        bundle.putBoolean("is_zg", true);//是否直给设备（true-是 false-否）
                        intent.putExtras(bundle);
                        startActivity(intent);
                    } else {
                        AppLog.Loge("不是主人，点击宠物没反应");
                    }
                } else {
                    if (AppContext1.dto != null) {
                        DeviceInfo info = new DeviceInfo();

                        info.setDeviceCode(AppContext1.dto.getDevice_code());
                        info.setIsOwner(AppContext1.dto.getIsOwner());
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("mDeviceInfo", info);
                        Intent intent = new Intent(BleMainActivity.this, ShowPetBindActivity.class);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }

                }
            }
        });
        // Opens settings with REQUEST_SETTINT; onActivityResult replays the guide if settings
        // comes back with REQUEST_SETTINT_GUIDE.
        ibtnTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BleSetingActivity.newInstance(BleMainActivity.this,mBleMac, device_code, isBindPet,REQUEST_SETTINT);
            }
        });

        // The light page is for owners only. Switching to it turns pull-to-refresh off, because
        // the scroll listener manages pulling only on page 0.
        ble_tv_light.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!BleManager.isOwnerBle(mBleMac)) {
                    ToastView.bottomShow(mContext, LangComm.getString("accreditUserNoUse"));
                    return;
                }
                setTextBackAndTextColor(ble_tv_sport, ble_tv_light);
                ble_vp.setCurrentItem(1);
                ble_refresh.setAbleToPull(false);
            }
        });

        ble_tv_sport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to the activity page turns pulling on again; after that the scroll
                // listener keeps it on only while the page is scrolled to the top.
                setTextBackAndTextColor(ble_tv_light, ble_tv_sport);
                ble_vp.setCurrentItem(0);
                ble_refresh.setAbleToPull(true);
            }
        });

        tvDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalenDialog();

            }
        });

        calendarView.setOnSelectDateClick(new DateAdapter.onSelectDateClick() {
            @Override
            public void clickDate() {
                // A week-calendar tap converts the date twice: as a yyyyMMdd int for step data and
                // as yyyy-MM-dd for the tip request. getDate then refreshes the label, selectDay
                // and the cached solar date.
                Date date = calendarView.getSelectedDate();
                calendarView.setSelectedDate2(calendarView.getSelectedDay().getDate());
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd");
                String date_select = sdf.format(date);
                iCurrDate = StringUtils.parseInt(date_select);
                refalshData(iCurrDate);
                SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
                BleMainActivity.this.date_selete = sdf2.format(date);
                getFeedTip(device_code, BleMainActivity.this.date_selete,false);
                getDate();
            }
        });

        ble_refresh.setOnRefreshListener(new RefreshView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                ble_refresh.finishRefreshing();
            }
        }, 0);

//        呼吸灯
        ble_light_mode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tapped label is highlighted and the other dimmed while its popup is open.
                // Every way of closing the popup calls selectCleanLightBack to reset both.
                selectLightBack(ble_light_mode, ble_light_single_multi);
                showPop(lightModedialog, lightModeView);
            }
        });


//        单，多彩
        ble_light_single_multi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectLightBack(ble_light_single_multi, ble_light_mode);
                showPop(singleMultidialog, singleMultiView);

            }
        });


        ble_refresh.setOnRefreshListener(new RefreshView.PullToRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh waits 1000 ms before requesting fresh data and closing the
                // header, so the header stays up for at least one second.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onRefreshClick();
                        ble_refresh.finishRefreshing();
                    }
                }, 1000);
            }
        }, 0);

        rightSettig.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRightViewPop();
            }
        });

        tbtnLight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
//                 如果是授权用户是不允许设置的
                if (!BleManager.isOwnerBle(mBleMac)) {
                    ToastView.bottomShow(mContext, LangComm.getString("accreditUserNoUse"));
                    return;
                }
                // State 3 is the value tipsBleBleState shows as online. Any other state stops the
                // toggle before it changes.
                if (3 != BleManager.getInstance().getBleState(mBleMac)) {
                    AppToast.show(BleMainActivity.this,LangComm.getString("device_not_connected"));
                    return;
                }
                if (tbtnLight.isSelected()) {
                    tbtnLight.setSelected(false);
                } else {
                    tbtnLight.setSelected(true);
                }

                Boolean bLight = tbtnLight.isSelected();
                // The on/off choice is stored under the bare MAC key; setState writes the same
                // key.
                AppContext1.getInstance().sp.putBoolean(mBleMac, bLight);

                BleManager.getInstance().getBleDataFromMap(mBleMac);


                // Turning on goes through getLightTime(true), which may fetch the light time and
                // modes from the server before openLight sends colours. Turning off sets the off
                // icon at once and sends the close command.
                if (bLight) {
                    //点击打开灯，初始化灯模式参数
                    getLightTime(true);
                } else {
                    int res = R.drawable.offlight;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        res = R.drawable.offlight_night;
                    }
                    tbtnLight.setImageResource(res);
                    BleManager.getInstance().sendCloseLight(mBleMac);
                }
            }

        });

        tbtnAlert.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 如果是授权用户是不允许设置的
                if (!BleManager.isOwnerBle(mBleMac)) {
                    ToastView.bottomShow(mContext, LangComm.getString("accreditUserNoUse"));
                    return;
                }

                if (3 != BleManager.getInstance().getBleState(mBleMac)) {
                    AppToast.show(BleMainActivity.this,LangComm.getString("device_not_connected"));
                    return;
                }

                if (tbtnAlert.isSelected()) {
                    tbtnAlert.setSelected(false);
                } else {
                    tbtnAlert.setSelected(true);
                }
                // The guide toast appears only the first time the alert is switched on for this
                // MAC. The first-alert flag is then stored so the toast does not repeat.
                if (!BleAlertBiz.getFisrtAlert(BleMainActivity.this, mBleMac) && tbtnAlert.isSelected()) {
                    AppToast.show(BleMainActivity.this, LangComm.getString("bluetooth_led_guide"),R.drawable.toast_alert);
                    BleAlertBiz.setFisrtAlert(BleMainActivity.this, mBleMac);
                }
                boolean open = tbtnAlert.isSelected();
                setBacktoAlert(open);
                BleAlertBiz.setAlert(BleMainActivity.this, mBleMac, open);

            }
        });

        ble_main_scroll.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldx, int oldy) {
                // Applies only on page 0: pulling is allowed exactly when the scroll offset is 0.
                if (ble_vp.getCurrentItem() == 0) {
                    if (y == 0) {
                        ble_refresh.setAbleToPull(true);
                    } else {
                        ble_refresh.setAbleToPull(false);
                    }
                }
            }
        });
        ivShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The code treats a GetApkVersion result of 0 as not installed. Sharing needs at
                // least one of the four sharing apps and a network connection; otherwise a toast
                // explains and nothing opens.
                if (ApkUtil.GetApkVersion(BleMainActivity.this, "com.tencent.mm") == 0 && ApkUtil.GetApkVersion(BleMainActivity.this, "com.tencent.mobileqq") == 0
                        && ApkUtil.GetApkVersion(BleMainActivity.this, "com.facebook.katana") == 0 && ApkUtil.GetApkVersion(BleMainActivity.this, "com.twitter.android") == 0) {
                    AppToast.show(BleMainActivity.this, LangComm.getString("share_no_app"));
                    return;
                }
                if (NetStateUtils.isNetworkAvailable(BleMainActivity.this)) {
                    shareBitmap();
                } else {
                    AppToast.showNetWrong(BleMainActivity.this, LangComm.getString("http_error_0"));
                }


            }
        });



        // While dragging, the colour only repaints the selected swatch. The device, cache and
        // server are updated once, when the drag stops.
        ble_colorPicker.setOnColorChangerListener(new ColorBarView.OnColorChangeListener() {
            @Override
            public void onColorChange(int color) {
                AppLog.Loge("imageViews",""+color);
                setColorToIv(color);
            }

            @Override
            public void onStopedColorChange(int color) {
                UpLedValue(color);
            }
        });

    }


    private void showRightViewPop() {
        bleRightView.setVisibility(View.VISIBLE);
    }

    /**
     * Builds a bottom-sheet dialog with a grid of share targets: one or two entries for each
     * installed app. The dialog slides in with pop_enter_anim. Both the key listener and the
     * Cancel row play the exit animation and dismiss 200 ms later.
     */
    private void shareBitmap() {
        AlertDialog.Builder builder = new AlertDialog.Builder(BleMainActivity.this, R.style.AlertDialogStyle);
        builder.setCancelable(false);

        final Dialog dialog = builder.create();

        final View v = LayoutInflater.from(this).inflate(R.layout.dialog_share_sel, null);
        dialog.show();
        dialog.setCancelable(true);

        dialog.getWindow().setContentView(v);
        WindowManager.LayoutParams lp2 = dialog.getWindow().getAttributes();
        lp2.gravity = Gravity.BOTTOM;
        lp2.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp2.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp2);
        Animation mAnimation = AnimationUtils.loadAnimation(BleMainActivity.this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(BleMainActivity.this, R.anim.pop_exit_anim);
        v.startAnimation(mAnimation);
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(final DialogInterface dialog, int keyCode, KeyEvent event) {
                // The search key is consumed and ignored. Any other key starts the exit animation,
                // schedules dismissal after 200 ms, and returns false so the dialog still handles
                // the key itself.
                if ((keyCode == KeyEvent.KEYCODE_SEARCH)) {
                    return true;
                }
                v.startAnimation(mAnimation_exit);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
                return false;
            }
        });
        TextView tvShareTitle = (TextView) v.findViewById(R.id.tvShareTitle);
        tvShareTitle.setText(LangComm.getString("ShareTitleLabel"));
        TextView tvCancel = (TextView) v.findViewById(R.id.tvCancel);
        tvCancel.setText(LangComm.getString("cancel"));
        v.findViewById(R.id.cancelLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v1) {
                v.startAnimation(mAnimation_exit);
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                    }
                }, 200);
            }
        });
        // Each map holds the icon, label and ShareSDK platform name under 'img', 'text' and
        // 'type'. Only img and text are bound by the adapter; type is read back on click.
        final List<Map<String, Object>> dataList = new ArrayList<>();

        if (ApkUtil.GetApkVersion(BleMainActivity.this, "com.tencent.mm") > 0) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("img", R.drawable.share_weixin);
            map1.put("text", LangComm.getString("share_wechat_friend"));
            map1.put("type", Wechat.NAME);
            dataList.add(map1);
            Map<String, Object> map2 = new HashMap<>();
            map2.put("img", R.drawable.share_weixin_zone);
            map2.put("text", LangComm.getString("share_wechat_zone"));
            map2.put("type", WechatMoments.NAME);
            dataList.add(map2);
        }

        if (ApkUtil.GetApkVersion(BleMainActivity.this, "com.tencent.mobileqq") > 0) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("img", R.drawable.share_qq);
            map1.put("text", LangComm.getString("share_qq"));
            map1.put("type", QQ.NAME);
            dataList.add(map1);
            Map<String, Object> map2 = new HashMap<>();
            map2.put("img", R.drawable.share_qq_zone);
            map2.put("text", LangComm.getString("share_qq_zone"));
            map2.put("type", QZone.NAME);
            dataList.add(map2);
        }
        if (ApkUtil.GetApkVersion(BleMainActivity.this, "com.facebook.katana") > 0) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("img", R.drawable.share_facebook);
            map1.put("text", LangComm.getString("share_facebook"));
            map1.put("type", Facebook.NAME);
            dataList.add(map1);
        }
        if (ApkUtil.GetApkVersion(BleMainActivity.this, "com.twitter.android") > 0) {
            Map<String, Object> map1 = new HashMap<>();
            map1.put("img", R.drawable.share_twitter);
            map1.put("text", LangComm.getString("share_twitter"));
            map1.put("type", Twitter.NAME);
            dataList.add(map1);
        }

        String[] from = {"img", "text"};
        GridView gvShare = (GridView) v.findViewById(R.id.gv_share);
        SimpleAdapter simpleAdapter = new SimpleAdapter(this, dataList, R.layout.item_share_gridview, from, new int[]{R.id.img, R.id.text});
        gvShare.setAdapter(simpleAdapter);
        // 设置点击事件
        gvShare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The network is checked again at tap time, and the dialog closes only when
                // sharing starts.
                if (isNetworkConnected(BleMainActivity.this)) {
                    dialog.dismiss();
                    shareImage(dataList.get(position).get("type").toString());
                } else {
                    AppToast.showNetWrong(BleMainActivity.this, LangComm.getString("http_error_0"));
                }


            }
        });



    }


    /**
     * 分享图片
     */
    public void shareImage(String type) {
        Bitmap screenshot = BitmpUtils.getBitmapFromView(ble_refresh);
        String tmpFilePath = BitmpUtils.savePic(screenshot);
        Platform pf3 = ShareSDK.getPlatform(type);
        Platform.ShareParams sp3 = new Platform.ShareParams();

        if (type.equals(Facebook.NAME)) {
            sp3.setHashtag(getResources().getString(R.string.appSelnerelName));
        } else {
            if (!type.equals(QQ.NAME)) {
                sp3.setText(getResources().getString(R.string.appSelnerelName));
            }
            sp3.setShareType(Platform.SHARE_IMAGE);
        }
        sp3.setImagePath(tmpFilePath);
        pf3.setPlatformActionListener(platformActionListener); // 设置分享事件回调
        // 执行分享
        pf3.share(sp3);
        mProgressDialog.showProgress(LangComm.getString("loading"));
    }

    /*
         * 分享监听
         */
    private PlatformActionListener platformActionListener = new PlatformActionListener() {
        @Override
        public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
            mProgressDialog.dismiss(BleMainActivity.this);
            AppLog.Loge("####分享成功-----platform" + platform.getName());
            // Only a Twitter completion shows a toast. It is posted through mHandler so it runs on
            // the main thread whichever thread delivers the callback.
            if (Twitter.NAME.equals(platform.getName())) {
                mHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        showShareFinish();
                    }
                });
            }
        }


        @Override
        public void onError(Platform platform, int i, Throwable throwable) {
            mProgressDialog.dismiss(BleMainActivity.this);
            AppLog.Loge("####share onError-----platform" + platform.getName() + "   i:" + i + "   throwable:" + throwable.toString());
            ToastView.bottomShow(mContext, LangComm.getString("share_fail"));

        }

        @Override
        public void onCancel(Platform platform, int i) {
            mProgressDialog.dismiss(BleMainActivity.this);
            AppLog.Loge("####share onCancel-----platform" + platform.getName() + "   i:" + i);
        }
    };

    private void showShareFinish() {
        AppToast.show(BleMainActivity.this, "complete");
    }

    /**
     * Any existing dialog is dismissed and dropped first, so every tap builds a new calendar
     * dialog with the multi-choose and single-choose listeners.
     */
    private void openCalenDialog() {
        AppLog.Loge("calendarViewdate" + calendarView.getSelectedDay());
        if (null != showCalendarDialog) {
            showCalendarDialog.dismiss();
            showCalendarDialog = null;
        }
        if (null == showCalendarDialog) {
            showCalendarDialog = MyDialog.showCalendarDialog(this,mulListener, mossListener);

        } else if (!isFinishing() && !showCalendarDialog.isShowing()) {
            showCalendarDialog.show();
        }
    }

    // 多选
    private OnMultiChooseListener mulListener = new OnMultiChooseListener() {
        @Override
        public void onMultiChoose(View view, DateBean date, boolean isable) {
            // Multi-selection only stores a rule flag of false through MyCalendarUtils; it does
            // not change the shown date.
            MyCalendarUtils.saveRule(mContext, false);

        }

    };
// 单选
    private OnSingleChooseListener mossListener = new OnSingleChooseListener() {

        // Builds yyyyMMdd with two-digit month and day. date_selete uses the same padded
        // digits in year-month-day form.
        @Override
        public void onSingleChoose(View view, DateBean date) {
            int[] chooseSolar = {date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]};
            // Stores the chosen year, month and day through MyCalendarUtils, as getDate does for
            // week-calendar taps.
            MyCalendarUtils.saveCacheSolarData(mContext, chooseSolar);
            int yearNum = date.getSolar()[0];
            int month = date.getSolar()[1];
            int day = date.getSolar()[2];


            String selectTime = yearNum + "";
            if (month < 10) {
                selectTime = selectTime + "0" +month;
            }else {
                selectTime = selectTime + ""+month;
            }

            if (day < 10) {
                selectTime = selectTime + "0" + day;
            }else {
                selectTime = selectTime + "" + day;
            }

            iCurrDate = StringUtils.parseInt(selectTime);
            refalshData(iCurrDate);
            // substring(len-4, len-2) is the month and the last two characters are the day. For
            // example, month 3 and day 5 give '03' and '05' after the year, because both were
            // padded above.
            date_selete = (yearNum + "-" + selectTime.substring(selectTime.length() - 4, selectTime.length() - 2) + "-" + selectTime.substring(selectTime.length() - 2));
            getFeedTip(device_code, date_selete,false);

            // Parsing the text back into a Date moves the week calendar to the chosen day. A parse
            // failure is only printed, and the week strip stays where it was.
            SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd");
            try {
                Date date1 = sdf2.parse(date_selete);
                calendarView.setSelectedDate3(date1);

            } catch (ParseException e) {
                e.printStackTrace();
            }

            showCalendarDialog.dismiss();
        }

    };


    /**
     * Highlights the first label with the selected drawable and white text, and dims the second
     * with the day or night unselected style.
     */
    private void selectLightBack(TextView tvSelect,TextView tvUnselect){
        int unselectBg = AppUtils.getDarkModeStatus(mContext)?R.drawable.ble_light_mode_unselect_night:R.drawable.ble_light_mode_unselect;
        int unselectTv = AppUtils.getDarkModeStatus(mContext)?R.color.ble_light_mode_text_color_night:R.color.ble_light_mode_text_color;

        tvSelect.setBackgroundResource(R.drawable.ble_light_mode_select);
        tvSelect.setTextColor(getResources().getColor(R.color.app_text_white));

        tvUnselect.setBackgroundResource(unselectBg);
        tvUnselect.setTextColor(getResources().getColor(unselectTv));
    }


    /**
     * Resets both labels to the unselected day or night style; this runs whenever a wheel popup
     * closes.
     */
    private void selectCleanLightBack(TextView tvSelect,TextView tvUnselect){
        int unselectBg = AppUtils.getDarkModeStatus(mContext)?R.drawable.ble_light_mode_unselect_night:R.drawable.ble_light_mode_unselect;
        int unselectTv = AppUtils.getDarkModeStatus(mContext)?R.color.ble_light_mode_text_color_night:R.color.ble_light_mode_text_color;

        tvSelect.setBackgroundResource(unselectBg);
        tvSelect.setTextColor(getResources().getColor(unselectTv));

        tvUnselect.setBackgroundResource(unselectBg);
        tvUnselect.setTextColor(getResources().getColor(unselectTv));
    }

    /**
     * Shows the popup at the bottom of ble_main_linear. A touch that reaches the content view's
     * own listener dismisses the popup and resets both labels; returning false leaves the event
     * unconsumed.
     */
    private void showPop(final PopupWindow popupWindow, View view) {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.ble_main_linear), Gravity.BOTTOM, 0,0);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    selectCleanLightBack(ble_light_mode,ble_light_single_multi);
                }
                return false;
            }
        });
    }

    /**
     * The first view loses its background and takes the dialog text colour. The second gets the
     * selected button drawable (day or night) with white text.
     */
    private void setTextBackAndTextColor(TextView tvCancel, TextView tvExit) {
        int bgRes = R.drawable.ble_back_selcect_button;
        if (AppUtils.getDarkModeStatus(mContext)) {
            bgRes = R.drawable.ble_back_selcect_button_night;
        }
        tvCancel.setBackground(null);
        tvCancel.setTextColor(getResources().getColor(R.color.app_dialog_content));

        tvExit.setBackground(getResources().getDrawable(bgRes));
        tvExit.setTextColor(getResources().getColor(R.color.color_white));
    }

    /**
     * 5-second LED-status poll: posted in onResume, removed in onStop and onDestroy.
     */
    Thread_Light thread_light;

    /**
     * Mode string of the last mode restored by setModeToView.
     */
    private String LIGHT_NODE = "light";

    /**
     * Steps in order: load local sport data, show connection state and battery, show today's steps
     * and tip, close the refresh header after 1 s, apply the stored alert state, and run the guide
     * on first use. Last, the three-minute refresh starts with delay 0, so onRefreshClick runs
     * right away.
     */
    @Override
    protected void initData() {
        thread_light = new Thread_Light();
        thread_light = new Thread_Light();
        tiem_runnable = new tiem_runnable();
        //获取本地运动数据
        BleDataBiz.getSportDatas(this, device_code);
        tipsBleBleState();
        setBattery();
//        获取本地的计步数据
        refalshData(StringUtils.parseInt(StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis())));
        getFeedTip(device_code,StringUtils.FormatTimeToString("yyyy-MM-dd", System.currentTimeMillis()),false);

        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ble_refresh.finishRefreshing();
            }
        }, 1000);

        initAlert();

        // showIndicateDialog stores the guide flag, so this branch runs only until the guide has
        // been shown once.
        if (! BleSharedPre.getBoolean(this,"ble_indicate",false)){
            showIndicateDialog();
        }

        mHandler.postDelayed(tiem_runnable, 0);



    }



    /**
     * Reads the week calendar's selected date and shows it as yyyy-MM-dd. It stores the date in
     * selectDay as yyyyMMdd by removing the dashes, and caches its year, month and day through
     * MyCalendarUtils.
     */
    private void getDate() {
        Date date = calendarView.getSelectedDate();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tvDate.setText(sdf.format(date));
        selectDay = Integer.parseInt(sdf.format(date).replace("-", ""));
        String s = sdf.format(date);
        String[] split = s.split("-");
        int[] choosdSolar = {Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])};
        MyCalendarUtils.saveCacheSolarData(mContext, choosdSolar);
    }


    /**
     * Id of the last swatch tapped or preselected. UpLedValue switches on it to pick the multValue
     * slot: ivMoreColor0 to ivMoreColor6 map to indexes 0 to 6.
     */
    private int iViewID;
    private List<MRoundImageView> imageViews;
    private LinearLayout ble_linear_multi;
    private LinearLayout ble_linear_indicator;
    private MRoundImageView ivSingleColor;
    private MRoundImageView ivMoreColor0;
    private MRoundImageView ivMoreColor1;
    private MRoundImageView ivMoreColor2;
    private MRoundImageView ivMoreColor3;
    private MRoundImageView ivMoreColor4;
    private MRoundImageView ivMoreColor5;
    private MRoundImageView ivMoreColor6;
    //默认的指向的imageview
    private ImageView indicatiorMoreColor0;
    private ImageView indicatiorMoreColor1;
    private ImageView indicatiorMoreColor2;
    private ImageView indicatiorMoreColor3;
    private ImageView indicatiorMoreColor4;
    private ImageView indicatiorMoreColor5;
    private ImageView indicatiorMoreColor6;
    //颜色选择条
    private ColorBarView ble_colorPicker;

    private View lightModeView;//呼吸灯
    private View singleMultiView;// 单色模式， 彩色模式
    private PopupWindow lightModedialog;//呼吸灯
    private PopupWindow singleMultidialog;

    private TextView ble_light_mode;
    private TextView ble_light_single_multi;
    private TextView blue_hint;

    private int selectDay = 0;//当前页面上所显示数据对应的日期


    /**
     * Swatch tap: all indicators and tags are cleared, then the tapped swatch gets tag 1, and the
     * multicolour swatches also show their indicator. The colour bar jumps to that swatch's
     * colour, so the next drag edits it. The single swatch has no indicator.
     */
    @Override
    public void onClick(View v) {
        // 获取view的id
        iViewID = v.getId();
        setDefaultVisiableIndicationr(View.INVISIBLE);
        // 判断iv 的类型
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
        } else if (v == ivSingleColor) {
            ivSingleColor.setTag(1);
        }
        setColorBarColor(v);
    }

    /**
     * Only MRoundImageView swatches carry a colour; any other view is ignored.
     */
    private void setColorBarColor(View v) {
        if (v == null) {
            return;
        }
        if (v instanceof MRoundImageView) {
            MRoundImageView mRound = (MRoundImageView) v;
            int srcColor = mRound.getSrcColor();
            ble_colorPicker.setCurrentColor(srcColor);
        }
    }

    /**
     * 设置 默认
     */
    private void setDefaultVisiableIndicationr(int visible) {
        indicatiorMoreColor0.setVisibility(visible);
        indicatiorMoreColor1.setVisibility(visible);
        indicatiorMoreColor2.setVisibility(visible);
        indicatiorMoreColor3.setVisibility(visible);
        indicatiorMoreColor4.setVisibility(visible);
        indicatiorMoreColor5.setVisibility(visible);
        indicatiorMoreColor6.setVisibility(visible);
        ivMoreColor0.setTag(0);
        ivMoreColor1.setTag(0);
        ivMoreColor2.setTag(0);
        ivMoreColor3.setTag(0);
        ivMoreColor4.setTag(0);
        ivMoreColor5.setTag(0);
        ivMoreColor6.setTag(0);
        ivSingleColor.setTag(0);
    }

    /**
     * 设置颜色
     *
     * @param
     */
    public void setColorToIv(int color) {

        int tag;// 0 未选中，1 选中
        for (int i = 0; i < imageViews.size(); i++) {
            AppLog.Loge("imageViews" + i,imageViews.get(i).getTag()+"");
            Object tmpTag = imageViews.get(i).getTag();
            if (null == tmpTag) {
                continue;
            }
            tag = (Integer) tmpTag;
            if (tag == 1) {
                imageViews.get(i).setSrcColor(color);
            }
        }
    }

    /**
     * 发送设置颜色的请求,颜色选择盘中，停止选择的颜色
     * 上传到平台，并保存在本地
     */
    private void UpLedValue(int currentColor) {
        //请求数据
        ArrayList<String> listColor = new ArrayList<>();

        //获取iv 颜色，转成16进制字符串
        String hexColor = int2Hex(currentColor);

        // Returns without any change when no light data has been cached for this MAC yet.
        BleLightDataDTO lightDataDTO = CommData.getBleLightData(mBleMac);
        if (null == lightDataDTO) {
            return;
        }
        ArrayList<BleLightModeDTO> listModes = lightDataDTO.getLightModeDTOS();
        String stringStatus = "light";
        for (int i = 0; i < listModes.size(); i++) {
            BleLightModeDTO mBleLightModeDTO = listModes.get(i);
            if (null == mBleLightModeDTO) {
                continue;
            }

            // stringStatus depends only on lightMode (0 flow, 1 flash, 2 light), so it is the same
            // on every pass of the loop. In steady mode the 'light' entry is updated whether or
            // not isSingleColor is set.
            switch (lightMode){
                case 0:
                    stringStatus = "flow";
                    if (isSingleColor && "flow".equals(mBleLightModeDTO.getMode())) {
                        mBleLightModeDTO.setSingleValue(hexColor);
                        mBleLightModeDTO.setUseStatus(true);
                        listColor.add(mBleLightModeDTO.getSingleValue());
                    }
                    break;
                case 1:
                    stringStatus = "flash";
                    if (isSingleColor && "flash".equals(mBleLightModeDTO.getMode())) {
                        mBleLightModeDTO.setSingleValue(hexColor);
                        mBleLightModeDTO.setUseStatus(true);
                        listColor.add(mBleLightModeDTO.getSingleValue());
                    }
                    break;
                case 2:
                    if ("light".equals(mBleLightModeDTO.getMode())){
                        mBleLightModeDTO.setSingleValue(hexColor);
                        mBleLightModeDTO.setUseStatus(true);
                        listColor.add(mBleLightModeDTO.getSingleValue());
                    }
                    stringStatus = "light";
                    break;
            }

            // In multicolour mode only the entry whose mode equals stringStatus is edited. For
            // example, with swatch 2 selected, set(2, hex) replaces the third colour and the whole
            // list is appended to listColor. multValue must therefore hold more entries than the
            // selected index.
            if (!isSingleColor){
                switch (iViewID) {
                    case R.id.ivMoreColor0:
                        if (stringStatus.equals(mBleLightModeDTO.getMode())) {
                            ArrayList<String> multValue = mBleLightModeDTO.getMultValue();
                            multValue.set(0, hexColor);

                            listColor.addAll(multValue);
                            mBleLightModeDTO.setMultValue(multValue);
                            mBleLightModeDTO.setUseStatus(true);

                        }
                        break;
                    case R.id.ivMoreColor1:
                        if (stringStatus.equals(mBleLightModeDTO.getMode())) {
                            ArrayList<String> multValue1 = mBleLightModeDTO.getMultValue();
                            multValue1.set(1, hexColor);
                            listColor.addAll(multValue1);
                            mBleLightModeDTO.setMultValue(multValue1);
                            mBleLightModeDTO.setUseStatus(true);
                        }
                        break;
                    case R.id.ivMoreColor2:
                        if (stringStatus.equals(mBleLightModeDTO.getMode())) {
                            ArrayList<String> multValue2 = mBleLightModeDTO.getMultValue();
                            multValue2.set(2, hexColor);
                            listColor.addAll(multValue2);
                            mBleLightModeDTO.setMultValue(multValue2);
                            mBleLightModeDTO.setUseStatus(true);
                        }
                        break;
                    case R.id.ivMoreColor3:
                        if (stringStatus.equals(mBleLightModeDTO.getMode())) {
                            ArrayList<String> multValue3 = mBleLightModeDTO.getMultValue();
                            multValue3.set(3, hexColor);
                            listColor.addAll(multValue3);
                            mBleLightModeDTO.setMultValue(multValue3);
                            mBleLightModeDTO.setUseStatus(true);
                        }
                        break;
                    case R.id.ivMoreColor4:
                        if (stringStatus.equals(mBleLightModeDTO.getMode())) {
                            ArrayList<String> multValue4 = mBleLightModeDTO.getMultValue();
                            multValue4.set(4, hexColor);
                            listColor.addAll(multValue4);
                            mBleLightModeDTO.setMultValue(multValue4);
                            mBleLightModeDTO.setUseStatus(true);
                        }
                        break;
                    case R.id.ivMoreColor5:
                        if (stringStatus.equals(mBleLightModeDTO.getMode())) {
                            ArrayList<String> multValue5 = mBleLightModeDTO.getMultValue();
                            multValue5.set(5, hexColor);
                            listColor.addAll(multValue5);
                            mBleLightModeDTO.setMultValue(multValue5);
                            mBleLightModeDTO.setUseStatus(true);
                        }
                        break;
                    case R.id.ivMoreColor6:
                        if (stringStatus.equals(mBleLightModeDTO.getMode())) {
                            ArrayList<String> multValue6 = mBleLightModeDTO.getMultValue();
                            multValue6.set(6, hexColor);
                            listColor.addAll(multValue6);
                            mBleLightModeDTO.setMultValue(multValue6);
                            mBleLightModeDTO.setUseStatus(true);
                        }
                        break;
                }
            }else {
                if (stringStatus.equals(mBleLightModeDTO.getMode())) {
                    mBleLightModeDTO.setSingleValue(hexColor);
                    listColor.add(mBleLightModeDTO.getSingleValue());
                    mBleLightModeDTO.setUseStatus(true);
                }
            }

            listModes.set(i, mBleLightModeDTO);
        }

        // Pushes the new colours to the device only while the light toggle is on.
        if (tbtnLight.isSelected()){
            openLight(true);
        }

        DNDeviceData.DataBean myDataBean = DeviceFragment2.getBlueListByMac(mBleMac);

        if (myDataBean == null || myDataBean.getDevice() == null) {
            AppToast.show(this, LangComm.getString("failed_to_load"));
            return;
        }
        // ledStatus is not set here, so the cached JSON keeps the ledStatus last written by
        // setLedMode.
        bleLightMode.setMac(myDataBean.getDevice().getDeviceCode());
        bleLightMode.setColorTempList(listColor);
        bleLightMode.setMode(stringStatus);
        bleLightMode.setColorsUp(false);
        bleLightMode.setColorTempList(listColor);
        String lightModeStr = (new Gson()).toJson(bleLightMode);

        if (!StringUtils.isEmpty(lightModeStr)) {
            BleSetCahe.getInstance().setData(this, "bba:" + myDataBean.getDevice().getDeviceCode(), lightModeStr);
        }
        if (NetStateUtils.isNetworkAvailable(this)) {
            BleBiz.bleSetLightColor(
                    myDataBean.getDevice().getDeviceCode(), stringStatus, listColor, AppUtils.getUserToken(mContext),
                    new MyNetBack() {
                        @Override
                        public boolean onFail(int iErr, String err) {
                            bleLightMode.setColorsUp(false);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object dataObj) {
                            bleLightMode.setColorsUp(true);
                        }
                    });
        }

    }

    /**
     * 将16进制颜色的整形转换成六位的16进制字符串
     *
     * @return 颜色字符串
     */
    public static String int2Hex(int color) {
        return String.format("#%06X", (0xFFFFFF & color));
    }

    // 单选， 多选的接口
    public interface WheelSelListener {
        public void onSelItem(int index);
    }


    /**
     * Serves the two prebuilt page views from mViews. instantiateItem returns the view itself as
     * the page key, so isViewFromObject compares by identity.
     */
    public class MyPagerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mViews.get(position));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            container.addView(mViews.get(position));
            return mViews.get(position);
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }

    }

    /**
     * Removing before posting keeps a single LED poll cycle even after repeated resumes. onResume
     * also posts the 'finish' string on EventBus, reloads pet and light data, re-highlights the
     * tab for the current page, and titles the screen with the stored device name or a default
     * label.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mHandler.removeCallbacks(thread_light);
        mHandler.postDelayed(thread_light, 0);
        EventBus.getDefault().post("finish");
        getDevBindPet();
        getLightTime(false);
        if (ble_vp.getCurrentItem()==0){
            ble_vp.setCurrentItem(0);
            setTextBackAndTextColor(ble_tv_light,ble_tv_sport);
        }else {
            ble_vp.setCurrentItem(1);
            setTextBackAndTextColor(ble_tv_sport,ble_tv_light);
        }
        DNDeviceData.DataBean dataBean = EveryWhereBlue.GetDeviceDataByMainBleListByDeviceCode(device_code, AppContext1.listBleData);
        if(dataBean!=null && !AppUtils.IsNullString(dataBean.getDeviceName())){
            tvTextTitle.setText(dataBean.getDeviceName());
        }else{
            tvTextTitle.setText(LangComm.getString("bluetoothDevice"));
        }

    }

    /**
     * Stops LED polling while the screen is not visible, and calls BleManager.InitConnetedData
     * with false for this MAC.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mHandler.removeCallbacks(thread_light);
        BleManager.getInstance().InitConnetedData(mBleMac, false);
    }

    /**
     * Posts its next run before polling, so it repeats every 5000 ms until it is removed. Each run
     * asks the device for LED status and updates the toggle from the cached data.
     */
    private class Thread_Light implements Runnable {

        @Override
        public void run() {
            mHandler.postDelayed(thread_light, 5000);
            BleManager.getInstance().getLedStatus(mBleMac);  //获取灯的开关状态
            setLightState();

        }
    }

    /**
     * isDestroy stops tiem_runnable from rescheduling itself. On the first destroy for this MAC,
     * isShowHint is turned on and the stored tip key is set to 'first'. Later, a tip key of date
     * plus type no longer matches, so showFeedAdvise2 can show its popup.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        isDestroy = true;
        BleSetCahe.getInstance().getData();
        EventBus.getDefault().unregister(this);
        if (!AppContext1.getInstance().sp.getBoolean(mBleMac + "isShowHint")) {
            AppContext1.getInstance().sp.putBoolean(mBleMac + "isShowHint", true);
            AppContext1.getInstance().sp.putString(mBleMac + "state", "first");
        }
        mHandler.removeCallbacks(tiem_runnable);
        mHandler.removeCallbacks(thread_light);
    }


    /**
     * Online: shows the pet saved by BleSetCahe at once, then asks the server. Offline: reads the
     * 'true'/'false' string that getPetFromNet stored in ACache under the device code, and changes
     * nothing if none is stored.
     */
    private void getDevBindPet() {
        if (NetStateUtils.isNetworkAvailable(this)) {
            PetInfo mPetInfo = BleSetCahe.getPet(this, mBleMac);
            updatePetView(mPetInfo);
            getPetFromNet();
        } else {

            String state = ACache.get(this).getAsString(device_code);
            if (!StringUtils.isEmpty(state)) {
                getPetformCache(state);
            }
        }
    }

    private void getPetFromNet() {
        if (StringUtils.isEmpty(device_code)) {
            return;
        }

            PetBiz.GetPetByDeviceCode(device_code, AppUtils.getUserToken(mContext), new MyNetBack() {
                /**
                 * 失败
                 *
                 * @param iErr 错误码
                 * @param err  错误消息
                 */
                @Override
                public boolean onFail(int iErr, String err) {
                    // Error 80024 takes the unbound path: the flag is cached as 'false', the bind
                    // prompt may be shown, and the no-pet label appears. Other errors get the
                    // default HTTP toast.
                    if (iErr == 80024) {
                        isBindPet = false;
                        ACache.get(AppContext1.getContext()).put(device_code, "" + isBindPet);
                        boolean isShowed = AppContext1.getInstance().sp.getBoolean("isShowed" + mBleMac);

                        showBindPetDialog(isShowed);
                        tv_no_pet.setText(LangComm.getString("pet_no"));
                        tv_no_pet.setVisibility(View.VISIBLE);
                    } else {
                        HttpToast.ToastDefault(BleMainActivity.this, iErr, err);
                    }
                    return false;
                }

                /**
                 * 请求成功
                 *
                 * @param dataObj 请求成功的返回数据
                 */
                @Override
                public void onSuccess(Object dataObj) {

                    // A null reply leaves the current view and the flag unchanged.
                    PetInfo mPetInfo = (PetInfo) dataObj;
                    if (null != mPetInfo) {
                        isBindPet = true;
                        ACache.get(AppContext1.getContext()).put(device_code, "" + isBindPet);
                        BleSetCahe.getInstance().savePet(BleMainActivity.this, mPetInfo, mBleMac);
                        updatePetView(mPetInfo);

                    }
                }
            });
        }

    /**
     * Chooses the cat default image for pet type 1 and the dog default otherwise. It loads the
     * portrait URL with that default as the third argument, or shows the default alone when there
     * is no URL; a null pet shows the no-pet label.
     */
    private void updatePetView(PetInfo mPetInfo) {
        if (null != mPetInfo) {
            tv_no_pet.setVisibility(View.GONE);
            int res;
            if (mPetInfo.getPetType() == 1) {
                res = R.drawable.icon_cat_defult;
            } else {
                res = R.drawable.icon_dog_defult;
            }
            if (!AppUtils.IsNullString(mPetInfo.getPortrait())) {
                ImageLoadUtil.setImageByUrl(mPetInfo.getPortrait(), ivPet, res);
            }else {
                ivPet.setImageResource(res);
            }
        }else {
            tv_no_pet.setText(LangComm.getString("pet_no"));
            tv_no_pet.setVisibility(View.VISIBLE);
        }

    }

    /**
     * The condition both assigns isBindPet from the cached string and tests it.
     * Boolean.parseBoolean gives true only for 'true' (ignoring case), so any other text counts as
     * unbound and also hides the pet image.
     */
    private void getPetformCache(String petString) {

        if (isBindPet = Boolean.parseBoolean(petString)) {
            getPetCache();
        } else {
            tv_no_pet.setText(LangComm.getString("pet_no"));
            tv_no_pet.setVisibility(View.VISIBLE);
            ivPet.setVisibility(View.GONE);
        }
    }

    /**
     * 引导页
     * */
    private void showIndicateDialog(){
        BleSharedPre.putBoolean(this,"ble_indicate",true);
        setTextBackAndTextColor(ble_tv_light,ble_tv_sport);
        ble_vp.setCurrentItem(0);
        ble_refresh.setAbleToPull(true);
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> indicateBeans = new ArrayList<>();
                indicateBeans.add(new IndicateBean(findViewById(R.id.ble_main_circleBar), LangComm.getString("bluetooth_guide1"), true));
                indicateBeans.add(new IndicateBean(findViewById(R.id.view_ble_vp), LangComm.getString("bluetooth_guide2"), false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.tvDate), LangComm.getString("bluetooth_guide3"), true));//日历
                indicateBeans.add(new IndicateBean(findViewById(R.id.linear_right), LangComm.getString("bluetooth_guide_light_ararm"), true)); // 右上角,展开右上角视图
                indicateBeans.add(new IndicateBean(tbtnLight, LangComm.getString("bluetooth_guide4"), true));//开关灯
                indicateBeans.add(new IndicateBean(tbtnAlert, LangComm.getString("bluetooth_guide5"), true));//防丢提示
                indicateBeans.add(new IndicateBean(ivShare, LangComm.getString("bluetooth_guide6"), true));//分享
                indicateBeans.add(new IndicateBean(findViewById(R.id.ibtnTitleRight2), LangComm.getString("bluetooth_guide7"), true));//设置
                IndicateDialog.showIndicate(BleMainActivity.this, indicateBeans, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int index) {
                        // Steps 4 to 6 point at the light toggle, the alert toggle and the share
                        // button, so the right-hand panel is opened before each of them. Steps 0
                        // to 3 and 7 hide it first.
                        switch (index){
                            case 4:
                                showRightViewPop();
                                break;
                            case 5:
                                showRightViewPop();
                                break;
                            case 6:
                                showRightViewPop();
                                break;
                            default:
                                bleRightView.setVisibility(View.GONE);

                        }
                    }

                    @Override
                    public void showAfter(int index) {
                            // After step 3, which points at the button that opens the panel, the
                            // panel is opened as a tap on that button would.
                            if (index==3) {
                                showRightViewPop();
                            }
                    }

                    @Override
                    public void complete() {
                        bleRightView.setVisibility(View.GONE);
                        if(!isBindPet){
                            boolean isShowed = AppContext1.getInstance().sp.getBoolean("isShowed" + mBleMac);

                            showBindPetDialog(isShowed);
                        }
                    }
                });
            }
        }, 500);
    }

    /**
     * Runs only after the guide has been shown, only for a device record with isOwner 1, and only
     * while 'isShowed'+MAC is false. It then sets that flag, so for each MAC the prompt runs at
     * most once. If the user cancelled before (isCancleSave flag), it goes straight to the bind
     * screen instead of asking.
     */
    private void showBindPetDialog(boolean isShowed){
        if(!BleSharedPre.getBoolean(this,"ble_indicate" ,false)){
            return;
        }
        boolean isCancelSave;
        DNDeviceData.DataBean dataBean = DeviceFragment2.getBlueListByMac(mBleMac);
        if (null != dataBean) {
            int mIsOwner = dataBean.getIsOwner(); //该设备是个人还是被授权的（1为个人，0为被授权的）
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + mIsOwner);
            if (mIsOwner == 1) {
                isCancelSave = AppContext1.getInstance().sp.getBoolean(mBleMac + Constant.isCancleSave);
                if (!isShowed){
                    if (!isCancelSave) {
                        AppDialog.showTwoButtonCenter(this,LangComm.getString("warn"),
                                LangComm.getString("device_Whether_bindingPet") + "?", LangComm.getString("cancel"),
                                LangComm.getString("device_ToBinding"),
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                                        AppContext1.getInstance().sp.putBoolean(mBleMac + Constant.isCancleSave, true);
                                    }
                                }, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppDataPointUtils.saveOnePoint(1, "goBindPet");
                                        toBindPet ();
                                    }
                                });
                    }else {
                        toBindPet ();
                    }

                    AppContext1.getInstance().sp.putBoolean("isShowed"+mBleMac,true);
                }
            }
        }
    }

    /**
     * Same drawing rules as updatePetView, but the pet is read from the BleSetCahe copy saved by
     * getPetFromNet.
     */
    private void getPetCache() {
        BleSetCahe cache = BleSetCahe.getInstance();
        PetInfo infoPet = cache.getPet(this, mBleMac);
        if (null != infoPet) {
            tv_no_pet.setVisibility(View.GONE);
            int res;
            if (infoPet.getPetType() == 1) {
                res = R.drawable.icon_cat_defult;
            } else {
                res = R.drawable.icon_dog_defult;
            }

            if (!AppUtils.IsNullString(infoPet.getPortrait())) {
                ImageLoadUtil.setImageByUrl(infoPet.getPortrait(), ivPet, res);
            }else {
                ivPet.setImageResource(res);
            }


        }else {
            tv_no_pet.setText(LangComm.getString("pet_no"));
            tv_no_pet.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 去绑定宠物
     */
    private void toBindPet() {
        // Uses the same extras as the pet tap in initListen: from=3, is_zg true and no existing
        // pet info.
        Intent intent = new Intent(BleMainActivity.this, PetBindDevActivity.class);
        Bundle bundle = new Bundle();
        bundle.putString("deviceCode", device_code);
        bundle.putString("mac", mBleMac);
        bundle.putSerializable("mDevPetInfo", null);
        bundle.putInt("from", 3);
        bundle.putBoolean("is_zg", true);//是否直给设备（true-是 false-否）
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Requests the feeding tip for a device and a yyyy-MM-dd date. The advice block shows only
     * when title, content and type are all non-empty; it is hidden on failure or an incomplete
     * reply. isRefresh is passed on to control the popup.
     */
    private void getFeedTip(String deviceCode, String date,boolean isRefresh) {
        if (StringUtils.isEmpty(deviceCode)) {
            return;
        }
        if (StringUtils.isEmpty(date)) {
            return;
        }

        BleBiz.getFeedTip(deviceCode, date, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iErr, String err) {
                linear_advise.setVisibility(View.GONE);
                httpShowToast(iErr, err);
                return false;
            }

            @Override
            public void onSuccess(Object dataObj) {
                BleTipBean bleTipBean = (BleTipBean) dataObj;
                if (bleTipBean != null && !StringUtils.isEmpty(bleTipBean.getTitle()) && !StringUtils.isEmpty(bleTipBean.getContent())
                        && !StringUtils.isEmpty(bleTipBean.getType())) {

                    linear_advise.setVisibility(View.VISIBLE);
                    showFeedAdvise2(bleTipBean.getType(), bleTipBean.getTitle(), bleTipBean.getContent(), date,isRefresh);
                } else {
                    linear_advise.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The hint text always updates. A per-MAC key holding date plus type limits the popup: if it
     * equals the last stored key nothing more happens, and a call with isRefresh false stores the
     * new key. The popup then also needs isShowHint set (first set in onDestroy), the date to be
     * today, and isRefresh false.
     */
    private void showFeedAdvise2(String state, String title, final String msg, String date,boolean isRefresh) {
        blue_hint.setText(msg);
        String lastTip;

        try {
            lastTip = AppContext1.getInstance().sp.getString(mBleMac + "state");
        } catch (Exception e) {
            lastTip = null;
            e.printStackTrace();
        }

        if (!StringUtils.isEmpty(lastTip)&&(date+state).equals(lastTip)) {
            return;
        }

        if (!isRefresh){
            AppContext1.getInstance().sp.putString(mBleMac + "state", date+state);

        }

        if (!AppContext1.getInstance().sp.getBoolean(mBleMac + "isShowHint")) {
            return;
        }
        String currDate = "" + StringUtils.FormatTimeToString("yyyy-MM-dd", System.currentTimeMillis());
        if (!date.equals(currDate)) {
            return;
        }
        if (isRefresh){
            return;
        }

        AppDialog.showOneButton(this, title, msg, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * 刷新数据
     */
    private void refalshData(int date) {
        StringBuilder dateString = new StringBuilder(date + "");
        dateString.insert(6, "-").insert(4, "-");

        tvDate.setText(dateString.toString());

        selectDay = date;
        refalshStepData(date);
    }

    /**
     * Loads stored step data for the date. Null sets every figure, the percent and the ring to
     * zero; a zero target keeps the previous percent and ring. Otherwise percent =
     * (run+step)*100/target, capped at 100, and the ring sweeps percent*360/100 degrees over 1000
     * ms. For example, run 30, step 15 and target 60 give 75% and 270 degrees; integer division
     * truncates, so 45 of 70 gives 64%.
     */
    private void refalshStepData(int date) {
        AppLog.Loge("ble_main:","refalshStepData");
        BleDataBiz.getStepData(this, mBleMac, device_code, date, new BleDataBiz.GetSetpDataBack() {
            @Override
            public void back(BleStepData sportNum) {
                if (null == sportNum) {
                    tvStepNum.setText("0");
                    tvRunNum.setText("0");
                    tvRestNum.setText("0");
                    tvSleepNum.setText("0");
                    ble_main_tagert.setText("0%");
                    mCircleBar.setSweepAngle(0,0);
                    return;
                }
                tvStepNum.setText(sportNum.getStep() + "");
                tvRunNum.setText(sportNum.getRun() + "");
                tvRestNum.setText(sportNum.getRest() + "");
                tvSleepNum.setText(sportNum.getSleep() + "");
                int iTargeTime = sportNum.getSportMinute();
                if(iTargeTime==0){
                    return;
                }
                int allTime = sportNum.getRun() + sportNum.getStep();
                int dPercent;
                if(allTime < iTargeTime){
                    dPercent = (allTime*100)/iTargeTime;
                }else{
                    dPercent = 100;
                }

                AppLog.Loge("blerun","iTargeTime:"+iTargeTime+"allTime:"+allTime+"dPercent:"+dPercent);

                ble_main_tagert.setText(dPercent+"%");
                mCircleBar.setSweepAngle(dPercent * 360 / 100, 1000);

            }
        });

    }

    private ImageView tbtnAlert;
    private ImageView tbtnLight;

    /**
     * Reads the stored alert state for this MAC. Event 768 also calls this, so the icon follows
     * changes made elsewhere.
     */
    private void initAlert() {
        Boolean open = BleAlertBiz.getAlert(this, mBleMac);
        setBacktoAlert(open);
    }

    //设置是否打开状态
    private void setState() {
        Boolean bLight = tbtnLight.isSelected();
        AppContext1.getInstance().sp.putBoolean(mBleMac, bLight);
        if (bLight) {
            tbtnLight.setImageResource(R.drawable.onlight);
        } else {
            int res = R.drawable.offlight;
            if (AppUtils.getDarkModeStatus(mContext)) {
                res = R.drawable.offlight_night;
            }
            tbtnLight.setImageResource(res);
        }
    }

    private void setBacktoAlert(boolean open) {
        if (open) {
            tbtnAlert.setImageResource(R.drawable.on_alert);
        } else {
            int res = R.drawable.off_alert;
            if (AppUtils.getDarkModeStatus(mContext)) {
                res = R.drawable.off_alert_night;
            }
            tbtnAlert.setImageResource(res);
        }
    }

    /**
     * Delivered on the main thread. Most cases compare the payload MAC with mBleMac ignoring case,
     * so events for other devices are ignored. Case 306 carries an Integer date instead, and 1281
     * does not read its payload.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment EB) {
        switch (EB.eventType) {
            case 307: // 蓝牙连接状态变化
                String mac = (String) EB.getData();
                if(mBleMac!=null && mBleMac.equalsIgnoreCase(mac)){
                    tipsBleBleState();
                }
                break;

            case 312:
                String mac2 = (String) EB.getData();
                if(mBleMac!=null && mBleMac.equalsIgnoreCase(mac2)){
                    // 该事件无需刷新视图
                }
                break;
            case 306: // 蓝牙数据获取完成
                // A null payload always refreshes; a date payload refreshes only when it equals
                // iCurrDate.
                if (EB.getData() != null && iCurrDate !=((Integer)EB.getData())){
                    break;
                }
                refalshData(iCurrDate);
                break;
            case 308: // 设备被删除，退出本页
                String mac3 = (String) EB.getData();
                if(mBleMac!=null && mBleMac.equalsIgnoreCase(mac3)){
                    finish();
                }
                break;
            case 770: // 灯的开关状态变化
                String mac4 = (String) EB.getData();
                AppLog.Loge("ledstate",mac4);
                if(mBleMac!=null && mBleMac.equalsIgnoreCase(mac4)){
                    setLightState();
                }
                break;
            case 1281: //日期变化时跟新日期
                // The tip is refreshed with isRefresh true, so no popup, only when no date has
                // been picked or the picked date is today.
                String date_current = StringUtils.FormatTimeToString("yyyy-MM-dd", System.currentTimeMillis());
                if (!StringUtils.isEmpty(date_selete)){
                    if (date_selete.equals(date_current)){
                        getFeedTip(device_code, date_current,true);
                    }
                }else {
                    getFeedTip(device_code, date_current,true);
                }
                break;
            case 311: //查询蓝牙当前电池
                String mac6 = (String) EB.getData();
                if(mBleMac!=null && mBleMac.equalsIgnoreCase(mac6)){
                    setBattery();
                }
                break;
            case 768: // 防丢提醒状态变化
                String mac7 = (String) EB.getData();
                if(mBleMac!=null && mBleMac.equalsIgnoreCase(mac7)){
                    initAlert();
                }
                break;
        }

    }

    /**
     * First step of loading light settings. When the cached light time is 0, it is fetched (a null
     * reply gives 80) and stored in CommData before getLightTimeModeList runs. On failure only a
     * toast is shown and the chain stops, so isOpen is never applied.
     */
    private void getLightTime(final boolean isOpen) {


        DNDeviceData.DataBean myDataBean = DeviceFragment2.getBlueListByMac(mBleMac);

        if (myDataBean == null || myDataBean.getDevice() == null) {
            AppToast.show(this, LangComm.getString("failed_to_load"));
            return;
        }
        BleLightDataDTO dataDTO = CommData.getBleLightData(mBleMac);
        if (dataDTO == null) {
            dataDTO = new BleLightDataDTO();
            dataDTO.setMac(mBleMac);
        }
        final BleLightDataDTO fDataDTO = dataDTO;
        if (fDataDTO.getLightTime() == 0) {
            BleBiz.bleGetLightTime(myDataBean.getDevice().getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int iErr, String err) {
                    HttpToast.ToastDefault(BleMainActivity.this,iErr, err);
                    return false;
                }

                @Override
                public void onSuccess(Object dataObj) {
                    if (dataObj == null) {
                        fDataDTO.setLightTime(80);
                    } else {
                        int lightTime = (int) dataObj;
                        fDataDTO.setLightTime(lightTime);
                    }
                    CommData.setBleLightData(fDataDTO);
//                    如果灯模式数据 不存在，就要去获取到模式
                    getLightTimeModeList(isOpen);
                }
            });

        } else {
            getLightTimeModeList(isOpen);
        }
    }

    /**
     * Uses the cached mode list when it has entries, otherwise fetches and caches it. Either way,
     * setModeToView restores the controls, openLight sends the active mode when isOpen is true,
     * and the on icon is set if the toggle is selected. A null reply or a failed fetch leaves
     * everything as it was.
     */
    private void getLightTimeModeList(final boolean isOpen) {

        DNDeviceData.DataBean myDataBean = DeviceFragment2.getBlueListByMac(mBleMac);

        if (myDataBean == null || myDataBean.getDevice() == null) {
            AppToast.show(this, LangComm.getString("failed_to_load"));
            return;
        }
        BleLightDataDTO dataDTO = CommData.getBleLightData(mBleMac);
        if (dataDTO == null) {
            dataDTO = new BleLightDataDTO();
            dataDTO.setMac(mBleMac);
        }
        final BleLightDataDTO fDataDTO = dataDTO;

        if (fDataDTO.getLightModeDTOS().size() > 0) {
            setModeToView();
            //如果模式数据内有数据 就默认打开灯光
            openLight(isOpen);
            if (tbtnLight.isSelected()) {
                tbtnLight.setImageResource(R.drawable.onlight);
            }
        } else {
            BleBiz.bleGetLightModeList(myDataBean.getDevice().getDeviceCode(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object dataObj) {
                    if (dataObj == null) {
                        return;
                    }
                    ArrayList<BleLightModeDTO> listModes = (ArrayList<BleLightModeDTO>) dataObj;
                    fDataDTO.setLightModeDTOS(listModes);
                    CommData.setBleLightData(fDataDTO);
                    setModeToView();
                    //如果模式数据内有数据 就默认打开灯光
                    openLight(isOpen);
                    if (tbtnLight.isSelected()) {
                        tbtnLight.setImageResource(R.drawable.onlight);
                    }

                }

                @Override
                public boolean onFail(int iErr, String err) {
                    return false;
                }
            });
        }
    }

    /**
     * Sends the active cached mode to the device; nothing happens when isOpen is false or no data
     * is cached. The active mode is the first non-null entry with useStatus set, else the first
     * entry in the list.
     */
    private void openLight(boolean isOpen) {
        if (isOpen == false) {
            return;
        }

        BleLightDataDTO dataDTO = CommData.getBleLightData(mBleMac);
        if (dataDTO == null) {
            return;
        }
        ArrayList<BleLightModeDTO> listModes = dataDTO.getLightModeDTOS();
        BleLightModeDTO lightModeDTO = null;
        for (BleLightModeDTO mode : listModes) {
            if (mode == null) {
                continue;
            }
            if (mode.isUseStatus()) {
                lightModeDTO = mode;
                break;
            }
        }
        if (lightModeDTO == null) {
            if (listModes.size() > 0) {
                lightModeDTO = listModes.get(0);
            } else {
                return;
            }
        }

        // Device mode code: 'flash' gives 5, 'flow' gives 6, anything else gives 4.
        int mode = 4;

        if ("flash".equals(lightModeDTO.getMode())) {// 闪烁
            mode = 5;
        } else if ("flow".equals(lightModeDTO.getMode())) {// 流光
            mode = 6;
        }else {
            mode = 4;
        }
        // Multicolour sends one command per colour with 1-based slots, so seven colours become
        // slots 1 to 7. A colour string that Color.parseColor rejects is skipped, and the
        // remaining colours are still sent.
        if ("mult".equals(lightModeDTO.getLedStatus())) {
            List<String> data = lightModeDTO.getMultValue();
            if (data == null) {
                return;
            }

            for (int i = 0; i < data.size(); i++) {
                try {
                    BleManager.getInstance().sendMoreLight(mBleMac, mode, i + 1, Color.parseColor(data.get(i)));
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else {
            try {
                BleManager.getInstance().sendSingleLight(mBleMac, mode, Color.parseColor(lightModeDTO.getSingleValue()));
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // The light time falls back to 20 when none is cached, and is sent after the colours.
        int time = dataDTO.getLightTime();
        if (time == 0) {
            time = 20;
        }
        BleManager.getInstance().sendLedTime(mBleMac, time);
    }

    /**
     * Restores the light page from the cached active mode: label, lightMode, wheel preselection,
     * LIGHT_NODE and isSingleColor. Steady mode also locks the single/multi control to single.
     * judgeLightMode then rebuilds the swatches through showSingleOrmulti and setLedMode, so the
     * mode is written back to the cache and, when online for an owner, uploaded again.
     */
    private void setModeToView() {
        BleLightDataDTO dataDTO = CommData.getBleLightData(mBleMac);
        if (dataDTO == null) {
            return;
        }
        ArrayList<BleLightModeDTO> listModes = dataDTO.getLightModeDTOS();
        BleLightModeDTO lightModeDTO = null;

        for (BleLightModeDTO mode : listModes) {
            if (mode == null) {
                continue;
            }
            if (mode.isUseStatus()) {
                lightModeDTO = mode;
                break;
            }
        }
        if (lightModeDTO == null) {
            if (listModes.size() > 0) {
                lightModeDTO = listModes.get(0);
            } else {
                return;
            }
        }
        ble_light_single_multi.setClickable(true);

        if ("flash".equals(lightModeDTO.getMode())) {
            ble_light_mode.setText(alertMode[1]);
            lightMode = 1;
            getDataFromDialog(lightModeView, alertMode, 1, lightModedialog, listener_mode);
            LIGHT_NODE = "flash";
            if ("mult".equals(lightModeDTO.getLedStatus())) {
                ble_light_single_multi.setText(alertSingleMulti[1]);
                isSingleColor = false;
            } else {
                ble_light_single_multi.setText(alertSingleMulti[0]);
                isSingleColor = true;
            }

        } else if ("flow".equals(lightModeDTO.getMode())) {
            ble_light_mode.setText(alertMode[0]);
            lightMode = 0;
            getDataFromDialog(lightModeView, alertMode, 0, lightModedialog, listener_mode);
            LIGHT_NODE = "flow";
            if ("mult".equals(lightModeDTO.getLedStatus())) {
                ble_light_single_multi.setText(alertSingleMulti[1]);
                isSingleColor = false;
            } else {
                ble_light_single_multi.setText(alertSingleMulti[0]);
                isSingleColor = true;
            }

        }else {
            ble_light_mode.setText(alertMode[2]);
            lightMode = 2;
            getDataFromDialog(lightModeView, alertMode, 2, lightModedialog, listener_mode);
            getDataFromDialog(singleMultiView,alertSingleMulti,0,singleMultidialog,listener_singleMulti);
            ble_light_single_multi.setText(alertSingleMulti[0]);
            ble_light_single_multi.setClickable(false);
            LIGHT_NODE = "light";
            isSingleColor = true;
        }
        judgeLightMode(lightModeDTO);
        setLedColor(listModes);

    }

    /**
     * Paints swatches from every entry with useStatus set. 'light' entries and single-colour
     * flash/flow entries paint the single swatch. Multicolour entries paint swatches 0 to 6 by
     * index, ignore any entry past index 6, and load swatch 3's colour into the bar.
     */
    private void setLedColor(ArrayList<BleLightModeDTO> listModes) {
        if (null == listModes) {
            return;
        }

        if (0 == listModes.size()) {

            return;
        }
        BleLightModeDTO lightModeDTO;
        for (int i = 0; i < listModes.size(); i++) {
            lightModeDTO = listModes.get(i);
            if (null == lightModeDTO) {
                continue;
            }
            if (!lightModeDTO.isUseStatus()) {
                continue;
            }

            if ("light".equals(lightModeDTO.getMode())) {
                ivSingleColor.setSrcColor(Color.parseColor(lightModeDTO.getSingleValue()));
                AppLog.Loge("color",""+Color.parseColor(lightModeDTO.getSingleValue()));
                setColorBarColor(ivSingleColor);
            } else if ("flash".equals(lightModeDTO.getMode())) {
                if(isSingleColor){
                    ivSingleColor.setSrcColor(Color.parseColor(lightModeDTO.getSingleValue()));
                    setColorBarColor(ivSingleColor);
                }else{
                    ArrayList<String> multValue = lightModeDTO.getMultValue();
                    for (int k = 0; k < multValue.size(); k++) {
                        switch (k) {
                            case 0:
                                ivMoreColor0.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 1:
                                ivMoreColor1.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 2:
                                ivMoreColor2.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 3:
                                ivMoreColor3.setSrcColor(Color.parseColor(multValue.get(k)));
                                setColorBarColor(ivMoreColor3);
                                break;
                            case 4:
                                ivMoreColor4.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 5:
                                ivMoreColor5.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 6:
                                ivMoreColor6.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                        }
                    }
                }
            } else if ("flow".equals(lightModeDTO.getMode())) {
                if(isSingleColor){
                    ivSingleColor.setSrcColor(Color.parseColor(lightModeDTO.getSingleValue()));
                    setColorBarColor(ivSingleColor);
                }else{
                    ArrayList<String> multValue = lightModeDTO.getMultValue();
                    for (int k = 0; k < multValue.size(); k++) {
                        switch (k) {
                            case 0:
                                ivMoreColor0.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 1:
                                ivMoreColor1.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 2:
                                ivMoreColor2.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 3:
                                ivMoreColor3.setSrcColor(Color.parseColor(multValue.get(k)));
                                setColorBarColor(ivMoreColor3);
                                break;
                            case 4:
                                ivMoreColor4.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 5:
                                ivMoreColor5.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                            case 6:
                                ivMoreColor6.setSrcColor(Color.parseColor(multValue.get(k)));
                                break;
                        }
                    }
                }
            }
        }
    }


    /**
     * 'mult' leads to the multicolour layout and wheel position 1; anything else leads to single
     * and position 0.
     */
    private void judgeLightMode(BleLightModeDTO lightModeDTO) {

        if ("mult".equals(lightModeDTO.getLedStatus())) {
            showSingleOrmulti(1);
            getDataFromDialog(singleMultiView,alertSingleMulti,1,singleMultidialog,listener_singleMulti);
        }else {
            showSingleOrmulti(0);
            getDataFromDialog(singleMultiView,alertSingleMulti,0,singleMultidialog,listener_singleMulti);

        }

    }


    /**
     * A confirmed mode position updates the label and applies the mode; listener_singleMulti does
     * the same for the single/multi choice.
     */
    WheelSelListener listener_mode = new WheelSelListener() {
        @Override
        public void onSelItem(int index) {
            ble_light_mode.setText(alertMode[index]);
            setLightMode(index);
        }
    };
    WheelSelListener listener_singleMulti = new WheelSelListener() {
        @Override
        public void onSelItem(int index) {
            ble_light_single_multi.setText(alertSingleMulti[index]);
            showSingleOrmulti(index);
        }
    };


    /**
     * 点击刷新， 请求步速
     */
    public void onRefreshClick() {
        if (3 == BleManager.getInstance().getBleState(mBleMac)) {
            BleManager.getInstance().sendExerByDay(mBleMac, 0);
            BleManager.getInstance().sendRestByDay(mBleMac, 0);
            BleManager.getInstance().sendLedMode(mBleMac);
            BleManager.getInstance().getLedStatus(mBleMac);

        } else {
            AppToast.showWrong(BleMainActivity.this,LangComm.getString("device_not_connected"));
            BleManager.getInstance().connect(mBleMac);
            AppLog.Loge("离线刷新本地数据，时间:"+selectDay);
            refalshStepData(selectDay);
        }

        if (!StringUtils.isEmpty(date_selete)){
            getFeedTip(device_code, date_selete,true);
        }else {
            String date_current = StringUtils.FormatTimeToString("yyyy-MM-dd", System.currentTimeMillis());
            getFeedTip(device_code, date_current,true);
        }
    }


    /**
     * 蓝牙状态
     */
    private void tipsBleBleState() {
        if (BleManager.getInstance().getBleState(mBleMac) == 3) {
            tvBleState.setText(LangComm.getString("online"));
        } else {
            tvBleState.setText(LangComm.getString("offline"));
        }
    }

    /**
     * 设置电池
     */
    private void setBattery() {
        BleData bleData = BleManager.getInstance().getBleDataFromMap(mBleMac);
        if (null != bleData) {
            int bat = bleData.getBattery();
            bat = bat * 10;
            if (BleManager.getInstance().getBleState(mBleMac) == 3) {
                AppUtils.setBatteryApp(ivBattery, bat);
            } else {
                ivBattery.setImageResource(R.drawable.c5_battery_0);
            }
        }
    }

    /**
     * 设置灯光状态，打开还是关闭
     */
    private void setLightState() {
        Boolean bLight = false;
        BleData bleData = BleManager.getInstance().getBleDataFromMap(mBleMac);
        if (bleData != null) {
            int iState = bleData.getState();
            if (iState > 0) {
                bLight = true;
            } else {
                bLight = false;
            }
            tbtnLight.setSelected(bLight);

            AppLog.Loge("ledstate",""+iState);
        }

        setState();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SETTINT && resultCode == REQUEST_SETTINT_GUIDE){
            showIndicateDialog();
        }
    }

    /**
     * The back key ends the screen with RESULT_CANCELED and runs the push_in_no / push_right_out
     * transition instead of the default one.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(BleMainActivity.RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no,R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private boolean isDestroy = false;

    /**
     * Reschedules itself for 3*60*1000 = 180000 ms, three minutes, before refreshing, and stops
     * once onDestroy has set isDestroy.
     */
    class tiem_runnable implements Runnable {
        @Override
        public void run() {
            if (!isDestroy) {
                mHandler.postDelayed(tiem_runnable, 3*60*1000);
            } else {
                return;
            }

            AppLog.Loge("ble_main:","refresh_data");
            onRefreshClick();

        }
    }


    View.OnClickListener moreRecodeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击，查看更多运动数据");
            // Opens the full activity history in a web view, using the URL that
            // AppUtils.getBleDataChatUrlStr builds from the device code and user token.
            Intent it = new Intent(BleMainActivity.this, WebViewSportDataActivity.class);
            it.putExtra("title", LangComm.getString("ble_run_record"));
            it.putExtra("html", AppUtils.getBleDataChatUrlStr(mContext,device_code, AppUtils.getUserToken(mContext)));
            it.putExtra("canOneStepBack", true);//在返回键，有网页历史，则网页一级一级退出
            it.putExtra("canSwipeFinish", false);//是否可以滑动退出，true可以滑动退出
            startActivity(it);

        }
    };
}
