/*
 * Runs the collar LED settings screen, where the user switches the light on or off, sets an
 * auto-off duration, picks a light mode (steady single colour, flashing single colour or flashing
 * multi-colour) and picks a colour. On start it asks the server for the LED presets
 * (getLedDetail), which arrive as handler message 1 and go to updateLedData; that step then
 * requests the device record, which arrives as message 3 and goes to updateUi. Each user change is
 * first sent to the collar as a Bluetooth order through BleOrderUtils, and a pending flag records
 * what was asked for. When onMessageEvent receives the open or close confirmation, it sends the
 * matching server update, and the server callbacks reload the data. Colours are nine-digit
 * RRRGGGBBB strings: colorsList holds the codes sent to the device and server, and colorsAppList
 * holds the parallel codes drawn in the app.
 */
package com.selnerel.platform.collar5.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.MRoundImageView;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.blue.activity.BleMainActivity;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.activity.CollarLightBrightnessActivity;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.ColorSelectBean;
import com.selnerel.platform.collar.dto.DeviceInfoBean;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.collar5.adapter.ColorC5Adapter;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.bean.C5LightColorsBean;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Needs a Serializable "mDeviceInfo" intent extra whose device code keys every lookup in
 * DataCenterC5. The activity registers with EventBus in onCreate and unregisters in onDestroy, so
 * Bluetooth callbacks only reach it between those two calls.
 */
public class Collar5LightSettingActivity extends BaseFatherActivity {
    /**
     * Request code used when starting the brightness screen; onActivityResult refreshes the device
     * record only when this code comes back together with BRIGHTNESS_REQUEST_CODE_SUCCESS as the
     * result code.
     */
    public static final int BRIGHTNESS_REQUEST_CODE         = 1000;
    public static final int BRIGHTNESS_REQUEST_CODE_SUCCESS = 1001;

    private ImageButton btn_back;
    private TextView tv_title, tv_lightTime, tvLightTips, tv_lightBrightness, tv_lightMode;
    private LinearLayout ll_lightControl, ll_lightTime, ll_lightMode, ll_lightSet, ll_lightBrightness;
    private ToggleButton tb_lightControl;
    private TextView tv_lightControl_label;
    private TextView tv_lightTime_label;
    private TextView tv_lightMode_label;
    private TextView tv_lightBrightness_label;
    /**
     * Shown only while isOpenLedAble(true) is in effect and hidden when it is false, so the mode
     * and colour rows disappear whenever the light is off or the collar is not connected.
     */
    private View     rgLightGroup;//灯模式的选择

    private MRoundImageView ivOftenSingleColor;
    private TextView        tv_oftenSingleColor_label;
    private View            colorSelectView;
    private PopupWindow     colorSelect_dialog;

    private MRoundImageView ivFlashSingleColor, ivFlashMoreColor0, ivFlashMoreColor1, ivFlashMoreColor2, ivFlashMoreColor3, ivFlashMoreColor4, ivFlashMoreColor5;
    private TextView        tv_flashSingleColor_label, tv_flashMoreColor_label;
    private View            item_oftenSingleColor, item_flashSingleColor, item_flashMoreColor;
    /**
     * Background frames for the six multi-colour slots, paired by position with
     * ivFlashMoreColor0..5; onCreate gathers both sets into viewBgList and viewList in the same
     * order.
     */
    private View            view_FlashMoreColor0, view_FlashMoreColor1, view_FlashMoreColor2, view_FlashMoreColor3, view_FlashMoreColor4, view_FlashMoreColor5;
    /**
     * Localised mode labels filled by addPopWindowData; a label's position in the array is the
     * colorMode value that listener_colorMode assigns when that label is confirmed.
     */
    private String[]       colorsMode;//灯模式
    private MRoundImageView[] viewList;
    private View[]            viewBgList;

    private static final int    MAX_COLOR_SUPPORT = 6;
    /**
     * LED status and mode strings are compared against LedDTO fields in updateLedData and are sent
     * unchanged to the server and to collor5LedControl.
     */
    private static final String LED_STATUS_SINGLE = "single";
    private static final String LED_STATUS_MULT   = "mult";
    private static final String OFTEN_MODE        = "light";
    private static final String FLASH_MODE        = "flash";
    private static final String GRADUAL_MODE      = "flow";

    /**
     * colorsList and colorsAppList are read by the same index, so entry i of one must describe the
     * same colour as entry i of the other; onCreate guarantees both are non-null before any other
     * method reads them.
     */
    private String[]          colorsList;          /* 根据制式确定的颜色code 给服务器 */
    private int               colorMode = 0;       /* 灯模式 0 常亮单色 1 闪烁单色 2 闪烁多色 */
    private String[]          colorsAppList;       /* 和colorsList是对应的  用来给APP的颜色code*/

    private Gson mGson = new Gson();
    private String mDeviceCode;

    /**
     * Time wheel labels, rebuilt by getWheelData; the label at position i stands for (i + 1) * 10
     * minutes.
     */
    private List<String> timeArray = new ArrayList<>();
    /**
     * Also seeds the time wheel position: 80 gives index 80 / 10 - 1 = 7. updateUi replaces it
     * with the server value whenever that value is non-zero.
     */
    private int mMinute = 80;//当前的分钟
    /**
     * Minutes chosen on the time wheel and the value reported in the 1309 events;
     * onTimeSelectClick resets it to the preselected entry each time the wheel opens.
     */
    private int mLightTime;
    private DeviceInfoBean mDeviceInfoBean;//设备信息对象

    private DeviceInfo mDeviceInfo = null;
    /**
     * Replaced as a whole by each handler message 1; its JSON is also copied into the cached
     * collar record.
     */
    private List<LedDTO> mLedDTOList = new ArrayList<>();

    /**
     * The per-mode presets are assigned only when updateLedData finds their mode in the list, so a
     * mode missing from a later list keeps the DTO from an earlier load.
     */
    private LedDTO lightLedDTO = null;//常亮
    private LedDTO flashLedDTO = null;//闪烁
    private LedDTO gradualLedDTO = null;//呼吸

    /**
     * Time-picker popup and its content view, created lazily by onTimeSelectClick; the popup
     * reference is set to null after confirm or cancel so the next open builds a new one.
     */
    private PopupWindow popupWindow;
    private View customView;

    /**
     * Overrides the base class accessor so it returns the main-looper handler declared below.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Every network success callback goes through AppUtils.sendMessage into this handler, so UI
     * updates run on the main thread. Message 1 carries the LED list from getLedDetail, message 3
     * carries the DeviceInfoBean from getDeviceInfoByCode, and message 2 shows its object as toast
     * text.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    // Empties the previous list instance; the field is then pointed at the newly
                    // received list, which is cast without a check and must therefore hold LedDTO
                    // items.
                    if (mLedDTOList != null && mLedDTOList.size() > 0) {
                        mLedDTOList.clear();
                    }
                    mLedDTOList = (List<LedDTO>) msg.obj;
                    updateLedData(mLedDTOList);
                    // Stores the fresh presets as JSON on the shared collar record, so anything
                    // else reading its LED value sees the latest server state.
                    Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
                    if (inforByCodeC5!=null){
                        inforByCodeC5.setLedValue(new Gson().toJson(mLedDTOList));
                    }
                    // Chains the second request: once the LED presets are applied, the device
                    // record is fetched so the switch, time and brightness rows can be refreshed
                    // through message 3.
                    getDeviceInfoByCode();
                    break;
                case 2:
                    ToastView.centerShow(Collar5LightSettingActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    mDeviceInfoBean = (DeviceInfoBean) msg.obj;
                    updateUi(mDeviceInfoBean);
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * Start-up order matters. setView fills colorsMode before the mode wheel reads it, initView
     * binds the views, iniUI and initListen use those views, and getWheelData prepares the time
     * labels. The colour tables are settled before the multi-colour arrays are built and the first
     * colour is drawn.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before any request goes out, so Bluetooth callbacks posted while loading are
        // not lost.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_collar5_light_setting);
        // No null check: starting this screen without extras, or without the "mDeviceInfo" entry,
        // fails here.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDeviceCode = mDeviceInfo.getDeviceCode();
        LgqLogPlus.e("灯光设置");
        setView();
        initView();
        iniUI();
        initListen();
        getWheelData();

        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
        if (inforByCodeC5 != null) {
            C5LightColorsBean c5LightColors = inforByCodeC5.getC5LightColors();
            /* 解析服务器颜色值 */
            if (c5LightColors != null) {
                // The server table is accepted only when it has at least six client codes and both
                // arrays are the same length, which keeps the index pairing intact. For example,
                // six device codes with five client codes fall through to the built-in six-entry
                // tables.
                String[] device = c5LightColors.getDevice();
                String[] client = c5LightColors.getClient();
                AppLog.Loge("获取灯光值,device:" + device.length + "---Client:" + client.length);
                if (client.length >= 6 && device.length == client.length) {
                    AppLog.Loge("获取后台灯光值正常");
                    colorsList = device;
                    colorsAppList = client;
                } else {
                    AppLog.Loge("获取后台灯光值异常111，所以转为本地灯光值");
                    //RGHEX, 000255000, 000000255, 255000000, 255000255, 000255255, 255255000,
                    colorsList = new String[]{"000255000", "000000255", "255000000", "255000255", "000255255", "255255000"};
                    //RGB 8位   {0x63,0xE9,0x63},{0x45,0x45,0xF0},{0xE8,0x4F,0x4F},{0xC8,0x51,0xE2},{0x95,0xEC,0xEC}, {0xF9,0xE5,0x3C},
                    colorsAppList = new String[]{"099233099", "069069240", "232079079", "200081226", "149236236", "249229060"};
                }
            } else {
                AppLog.Loge("获取后台灯光值异常222，所以转为本地灯光值");
                //RGHEX, 000255000, 000000255, 255000000, 255000255, 000255255, 255255000,
                colorsList = new String[]{"000255000", "000000255", "255000000", "255000255", "000255255", "255255000"};
                //RGB 8位 {R:99,G:233,B:99},{R:69,G:69,B:240},{R:232,G:79,B:79},{R:200,G:81,B:226},{R:149,G:236,B:236}, {R:249,G:229,B:60}
                colorsAppList = new String[]{"099233099", "069069240", "232079079", "200081226", "149236236", "249229060"};
            }
        } else {
            // finish() does not stop this method, so the rest of onCreate still runs; the null
            // check below then gives the colour arrays their default values.
            finishAct();
        }

        //后台颜色值异常的处理  用本地的值
        if (colorsAppList == null || colorsList == null) {
            AppLog.Loge("灯光值异常，所以转为本地灯光值,避免后面引发崩溃");
            colorsList = new String[]{"000255000", "000000255", "255000000", "255000255", "000255255", "255255000"};
            colorsAppList = new String[]{"099233099", "069069240", "232079079", "200081226", "149236236", "249229060"};
        }

        // Built here rather than in initView so the arrays are formed only after every slot view
        // has been looked up; index i in both arrays refers to the same slot.
        viewBgList = new View[]{view_FlashMoreColor0, view_FlashMoreColor1, view_FlashMoreColor2, view_FlashMoreColor3, view_FlashMoreColor4, view_FlashMoreColor5};
        viewList = new MRoundImageView[]{ivFlashMoreColor0, ivFlashMoreColor1, ivFlashMoreColor2, ivFlashMoreColor3, ivFlashMoreColor4, ivFlashMoreColor5};
        // Draws a steady single-colour placeholder first. "0" matches no table entry, so the first
        // app colour is shown until getLedDetail reports the real mode. onResume, which runs right
        // after this, requests the LED data again.
        colorMode = 0;
        updataLedColor(colorMode, "0");
        getLedDetail();
    }

    /**
     * Turns a device colour code into what is shown for a mode. Modes 0 and 1 search colorsList
     * for colorValue and paint colorsAppList at the same index, using index 0 when nothing
     * matches. Mode 2 paints every multi-colour slot from colorsAppList. For example, a colorValue
     * equal to colorsList[2] is drawn as getColor(colorsAppList[2]).
     */
    private void updataLedColor(int colorMode, String colorValue) {
        if (colorMode == 1) {//闪烁-单色
            int index = 0;
            for (int i = 0; i < colorsAppList.length; i++) {
                if (colorsList[i].equals(colorValue)) {
                    index = i;
                    break;
                }
            }
            ivFlashSingleColor.setSrcColor(getColor(colorsAppList[index]));
            tvLightTips.setText(LangComm.getString("Collor5LedTip1"));
        } else if (colorMode == 2) {//闪烁-多色
            // The Math.min bound keeps the loop inside the six slot views when the server table
            // supplies more than six colours.
            for (int i = 0; i < Math.min(colorsAppList.length, viewBgList.length); i++) {
                viewBgList[i].setBackgroundResource(R.drawable.corners_c6_color_no_bg);
                viewList[i].setSrcColor(getColor(colorsAppList[i]));
            }
            tvLightTips.setText(LangComm.getString("Collor5LedTip2"));
        } else {//常亮-单色
            int index = 0;
            for (int i = 0; i < colorsAppList.length; i++) {
                if (colorsList[i].equals(colorValue)) {
                    index = i;
                    break;
                }
            }
            ivOftenSingleColor.setSrcColor(getColor(colorsAppList[index]));
            tvLightTips.setText(LangComm.getString("Collor5LedTip1"));
        }
    }

    //创建弹窗布局
    private void setView() {
        // Arguments -1, -1 are MATCH_PARENT for width and height, so the wheel popup covers the
        // whole window.
        colorSelectView = getLayoutInflater().inflate(R.layout.dialog_health_wheel, null, false);
        colorSelect_dialog = new PopupWindow(colorSelectView, -1, -1);
        // Must run before getDataFromDialog, which copies colorsMode into the wheel.
        addPopWindowData();
        // Starts with the first mode preselected; updateLedData calls getDataFromDialog again with
        // the index of the mode saved on the server.
        getDataFromDialog(colorSelectView, colorsMode, 0, colorSelect_dialog, this.listener_colorMode);
    }

    /**
     * 添加popwindow 页面数据
     */
    private void addPopWindowData() {
        // The order of these labels fixes the mode numbering: 0 steady single, 1 flash single, 2
        // flash multi.
        colorsMode = new String[]{LangComm.getString("Collor5LedModeOftenSingle"), LangComm.getString("Collor5LedModeFlashSingle"), LangComm.getString("Collor5LedModeFlashMult")};
    }

    /**
     * Loads dataSource into the wheel inside selectView, preselects index, and wires the buttons.
     * Confirm closes the popup and passes the wheel's current position to mWheelSelListener, and
     * cancel only closes it. Each call replaces the data and both click listeners, so the most
     * recent call decides what the buttons do.
     */
    private void getDataFromDialog(View selectView, String[] dataSource, int index, PopupWindow popupWindow, final BleMainActivity.WheelSelListener
            mWheelSelListener) {
        if (selectView != null) {
            final WheelPicker mWalkTimeWheel = (WheelPicker) selectView.findViewById(R.id.dialog_wheel);
            final List<String> timeArray = new ArrayList<>();
            timeArray.addAll(Arrays.asList(dataSource));
            //服务器返回不同语言是不同字体显示需要  传入Context - 返回Typeface并设置为指定的控件 - 返回是否需要重新装载字体文件
            AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
            mWalkTimeWheel.setData(timeArray);
            //滚动监听事件
            mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    String timeStr = (String) data;
                    AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
                }
            });
            mWalkTimeWheel.setCyclic(false); //设置不循环滚动
            mWalkTimeWheel.setVisibleItemCount(5); //设置标题上本构件上显示的Item项

            //滚动到默认值
            if (index >= dataSource.length) {//超过除外
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(0, true);
            } else {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(index, true);
            }

            TextView tvFinish = (TextView) selectView.findViewById(R.id.tvFinish);
            tvFinish.setText(LangComm.getString("confirm"));
            //点击确定触发事件
            tvFinish.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The popup closes before the listener runs, so any progress dialog the
                    // listener opens is not hidden behind it.
                    popupWindow.dismiss();
                    mWheelSelListener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
                }
            });
            TextView tvCancel = (TextView) selectView.findViewById(R.id.tvCancel);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(LangComm.getString("cancel"));
            //点击取消触发事件
            tvCancel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    popupWindow.dismiss();
                }
            });
        }
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        rgLightGroup = getView(R.id.rgLightGroup);
        ivOftenSingleColor = (MRoundImageView) getView(R.id.ivOftenSingleColor);
        ivFlashSingleColor = (MRoundImageView) getView(R.id.ivFlashSingleColor);
        //多色灯
        view_FlashMoreColor0 = getView(R.id.view_FlashMoreColor0);
        view_FlashMoreColor1 = getView(R.id.view_FlashMoreColor1);
        view_FlashMoreColor2 = getView(R.id.view_FlashMoreColor2);
        view_FlashMoreColor3 = getView(R.id.view_FlashMoreColor3);
        view_FlashMoreColor4 = getView(R.id.view_FlashMoreColor4);
        view_FlashMoreColor5 = getView(R.id.view_FlashMoreColor5);
        // All six slot frames start with the unselected drawable; updataLedColor applies the same
        // drawable again when it paints the multi-colour row.
        view_FlashMoreColor0.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor1.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor2.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor3.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor4.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor5.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        ivFlashMoreColor0 = (MRoundImageView) getView(R.id.ivFlashMoreColor0);
        ivFlashMoreColor1 = (MRoundImageView) getView(R.id.ivFlashMoreColor1);
        ivFlashMoreColor2 = (MRoundImageView) getView(R.id.ivFlashMoreColor2);
        ivFlashMoreColor3 = (MRoundImageView) getView(R.id.ivFlashMoreColor3);
        ivFlashMoreColor4 = (MRoundImageView) getView(R.id.ivFlashMoreColor4);
        ivFlashMoreColor5 = (MRoundImageView) getView(R.id.ivFlashMoreColor5);

        item_oftenSingleColor = getView(R.id.item_oftenSingleColor);
        tv_oftenSingleColor_label = (TextView) getView(R.id.tv_oftenSingleColor_label);
        item_flashSingleColor = getView(R.id.item_flashSingleColor);
        tv_flashSingleColor_label = (TextView) getView(R.id.tv_flashSingleColor_label);
        item_flashMoreColor = getView(R.id.item_flashMoreColor);
        tv_flashMoreColor_label = (TextView) getView(R.id.tv_flashMoreColor_label);

        tvLightTips = (TextView) getView(R.id.tvLightTips);
        //灯光设置
        ll_lightSet = (LinearLayout) getView(R.id.ll_lightSet);
        ll_lightControl = (LinearLayout) getView(R.id.ll_lightControl);
        tv_lightControl_label = (TextView) getView(R.id.tv_lightControl_label);
        tb_lightControl = (ToggleButton) getView(R.id.tb_lightControl);

        ll_lightTime = (LinearLayout) getView(R.id.ll_lightTime);
        tv_lightTime_label = (TextView) getView(R.id.tv_lightTime_label);
        tv_lightTime = (TextView) getView(R.id.tv_lightTime);

        ll_lightMode = (LinearLayout) getView(R.id.ll_lightMode);
        tv_lightMode_label = (TextView) getView(R.id.tv_lightMode_label);
        tv_lightMode = (TextView) getView(R.id.tv_lightMode);

        ll_lightBrightness = (LinearLayout) getView(R.id.ll_lightBrightness);
        tv_lightBrightness_label = (TextView) getView(R.id.tv_lightBrightness_label);
        tv_lightBrightness = (TextView) getView(R.id.tv_lightBrightness);
        // With this row hidden, its click listener in initListen cannot be reached through the
        // screen.
        ll_lightBrightness.setVisibility(View.GONE);//C5隐藏灯光亮度，只保留模式选择
    }

    /**
     * Fills every static label from LangComm, using the same "LedColor" text for all three colour
     * rows.
     */
    private void iniUI() {
        tv_title.setText(LangComm.getString("led_setting"));
        tv_lightControl_label.setText(LangComm.getString("led_control"));
        tv_lightTime_label.setText(LangComm.getString("led_time"));
        tv_lightMode_label.setText(LangComm.getString("led_mode"));
        tv_lightBrightness_label.setText(LangComm.getString("led_brightness"));

        tv_oftenSingleColor_label.setText(LangComm.getString("LedColor"));
        tv_flashSingleColor_label.setText(LangComm.getString("LedColor"));
        tv_flashMoreColor_label.setText(LangComm.getString("LedColor"));
    }

    private void initListen() {
        /* 自动关闭时间设置 */
        ll_lightTime.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据采集
                AppDataPointUtils.saveOnePoint(1, "duration");
                hideInput(Collar5LightSettingActivity.this);
                onTimeSelectClick();
            }
        });

        ll_lightBrightness.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent ledBrightnessIntent = new Intent(Collar5LightSettingActivity.this, CollarLightBrightnessActivity.class);
                // mDeviceInfoBean is set only once message 3 has arrived, so this listener depends
                // on the device record having loaded.
                int deviceLedBrightness = mDeviceInfoBean.getLedBrightness();
                ledBrightnessIntent.putExtra("ledBrightness", deviceLedBrightness);
                ledBrightnessIntent.putExtra("mDeviceCode", mDeviceInfoBean.getDeviceCode());
                startActivityForResult(ledBrightnessIntent, BRIGHTNESS_REQUEST_CODE);
            }
        });

        /* 灯的全部按钮点击监听 */
        tb_lightControl.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (canOpenLed()) {
                    openOrCloseAllLight();
                } else {
                    tb_lightControl.setChecked(false);
                }
            }
        });

        ll_lightMode.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //数据采集
                AppDataPointUtils.saveOnePoint(1, "mode");
                // Opens the mode wheel prepared in setView; a confirmed choice is handled by
                // listener_colorMode.
                showPop(colorSelect_dialog, colorSelectView);
            }
        });

        initColorClickListen();
    }

    /**
     * Only the two single-colour swatches open the colour dialog; the multi-colour slots get no
     * click listener here.
     */
    private void initColorClickListen() {
        ivOftenSingleColor.setOnClickListener(colorClickListener);
        ivFlashSingleColor.setOnClickListener(colorClickListener);
    }

    /**
     * Anchors the popup to the bottom of view_content. A touch that reaches the root view pv,
     * rather than being consumed by a child, closes the popup. Returning false lets the event
     * carry on being handled.
     */
    private void showPop(final PopupWindow popupWindow, View pv) {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.view_content), Gravity.BOTTOM, 0, 0);
        pv.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    /**
     * Checks, in order, that a cached collar record exists, that isBluethooSupport passes, that
     * battery power is above 0 and that the collar's Bluetooth state is 3. Only the last two
     * failures show a toast; the first two return false silently.
     */
    private boolean canOpenLed() {
        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
        if (inforByCodeC5 == null) {
            return false;
        }
        if (!isBluethooSupport()) {
            return false;
        }
        if (inforByCodeC5.getWorkInfo().getPower() <= 0) {//电量为0没法开
            ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
            return false;
        }
        if (BleManager.getInstance().getBleState(inforByCodeC5.getMac()) != 3) {//蓝牙未连接
            ToastView.bottomShowCollor5(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
            return false;
        }
        return true;
    }

    /**
     * Applies the server device record. The switch is shown on only when the server says "on" and
     * the collar's Bluetooth state is 3; every other case shows it off and disables the mode and
     * colour rows.
     */
    private void updateUi(DeviceInfoBean deviceInfoBean) {
        if (deviceInfoBean != null) {
            //1.灯光开关
            if (!AppUtils.IsNullString(deviceInfoBean.getOnoffClfLight())&&deviceInfoBean.getOnoffClfLight().equals("on")) {
                //项圈要改为实时在线判断
                Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
                if (inforByCodeC5!=null){
                    if (BleManager.getInstance().getBleState(inforByCodeC5.getMac()) == 3) {
                        tb_lightControl.setChecked(true);
                        isOpenLedAble(true);
                    } else {
                        tb_lightControl.setChecked(false);
                        isOpenLedAble(false);
                    }
                }else {
                    tb_lightControl.setChecked(false);
                    isOpenLedAble(false);
                }
            } else {
                tb_lightControl.setChecked(false);
                isOpenLedAble(false);
            }

            //2.自动关闭时间
            if (deviceInfoBean.getLedMinute() != 0) {
                tv_lightTime.setVisibility(View.VISIBLE);
                mLightTime = deviceInfoBean.getLedMinute();
                tv_lightTime.setText(deviceInfoBean.getLedMinute() + " " + LangComm.getString("minute_unit"));
                mMinute = deviceInfoBean.getLedMinute();
            } else {
                tv_lightTime.setVisibility(View.INVISIBLE);
            }

            //3.灯光亮度
            if (deviceInfoBean.getLedBrightness() != 0) {
                tv_lightBrightness.setVisibility(View.VISIBLE);
                tv_lightBrightness.setText(deviceInfoBean.getLedBrightness() + " %");
            } else {
                tv_lightBrightness.setVisibility(View.INVISIBLE);
            }


            // Writes mMinute back to the cached record, so ledBleControl's later open order uses
            // the latest duration. When the server sent 0, this keeps the earlier value, which
            // starts at 80.
            Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
            if (inforByCodeC5!=null){
                inforByCodeC5.setLedMinute(mMinute);
            }
        }
    }

    /**
     * One pass over the list assigns the preset for each mode and remembers the entry whose
     * useStatus is true; if several are true, the last one wins. The in-use entry then decides the
     * preselected wheel mode, the mode label, which colour row is visible and which colour is
     * drawn. If no entry is in use, the screen is left as it was.
     */
    private void updateLedData(List<LedDTO> dtoList) {
        LedDTO oldLedDto = null;
        for (int i = 0; i < dtoList.size(); i++) {
            LedDTO ledDTO = dtoList.get(i);
            if (ledDTO.isUseStatus()) {
                oldLedDto = ledDTO;
            }
            if (ledDTO.getMode().equals(OFTEN_MODE)) {//常亮
                lightLedDTO = ledDTO;
            } else if (ledDTO.getMode().equals(FLASH_MODE)) {//闪烁
                flashLedDTO = ledDTO;
            } else if (ledDTO.getMode().equals(GRADUAL_MODE)) {//呼吸
                gradualLedDTO = ledDTO;
            }
        }
        //常亮
        if (lightLedDTO != null) {//常亮
            AppLog.Loge("color", "后台--常亮色值：" + lightLedDTO.getSingleValue());
        }
        //闪烁
        if (flashLedDTO != null) {//闪烁
            AppLog.Loge("color", "后台--闪烁单色色值：" + flashLedDTO.getSingleValue());
            String[] multValue = flashLedDTO.getMultValue();
            // getMultValue is iterated without a null check, so the server must send an array for
            // flashing and breathing presets.
            for (int i = 0; i < multValue.length; i++) {
                AppLog.Loge("color", "后台--闪烁多色色值" + i + "-----" + multValue[i]);
            }
        }
        //呼吸
        if (gradualLedDTO != null) {//呼吸
            AppLog.Loge("color", "后台--呼吸单色色值：" + gradualLedDTO.getSingleValue());
            String[] multValue = gradualLedDTO.getMultValue();
            for (int i = 0; i < multValue.length; i++) {
                AppLog.Loge("color", "后台--呼吸多色色值" + i + "-----" + multValue[i]);
            }
        }

        if (oldLedDto != null) {//之前设置过的
            if (oldLedDto.getMode().equals(OFTEN_MODE)) {//常亮
                // Calls getDataFromDialog again only so the mode wheel opens on the saved mode.
                getDataFromDialog(colorSelectView, colorsMode, 0, colorSelect_dialog, this.listener_colorMode);
                tv_lightMode.setText(LangComm.getString("Collor5LedModeOftenSingle"));
                item_oftenSingleColor.setVisibility(View.VISIBLE);
                item_flashSingleColor.setVisibility(View.GONE);
                item_flashMoreColor.setVisibility(View.GONE);
                // A steady preset whose status is not "single" only switches the rows, leaving
                // colorMode and the swatch as they were.
                if(oldLedDto.getLedStatus().equals(LED_STATUS_SINGLE)){
                    colorMode = 0;
                    updataLedColor(0, oldLedDto.getSingleValue());
                }
                AppLog.Loge("当前灯光模式：单色");
            } else if (oldLedDto.getMode().equals(FLASH_MODE)) {//闪烁
                // Reads the status from flashLedDTO rather than from oldLedDto; when the list
                // holds a single flash entry they are the same object.
                if (flashLedDTO.getLedStatus().equals(LED_STATUS_SINGLE)) {//单色
                    getDataFromDialog(colorSelectView, colorsMode, 1, colorSelect_dialog, this.listener_colorMode);
                    AppLog.Loge("当前灯光模式：闪烁单色");
                    tv_lightMode.setText(LangComm.getString("Collor5LedModeFlashSingle"));
                    item_oftenSingleColor.setVisibility(View.GONE);
                    item_flashSingleColor.setVisibility(View.VISIBLE);
                    item_flashMoreColor.setVisibility(View.GONE);
                    colorMode = 1;
                    updataLedColor(1, oldLedDto.getSingleValue());
                } else if (flashLedDTO.getLedStatus().equals(LED_STATUS_MULT)) {//多色
                    getDataFromDialog(colorSelectView, colorsMode, 2, colorSelect_dialog, this.listener_colorMode);
                    AppLog.Loge("当前灯光模式：闪烁多色");
                    tv_lightMode.setText(LangComm.getString("Collor5LedModeFlashMult"));
                    item_oftenSingleColor.setVisibility(View.GONE);
                    item_flashSingleColor.setVisibility(View.GONE);
                    item_flashMoreColor.setVisibility(View.VISIBLE);
                    colorMode = 2;
                    // Multi-colour mode ignores the colour argument and paints the whole palette,
                    // so "0" is only a placeholder.
                    updataLedColor(2, "0");
                }
            } else if (oldLedDto.getMode().equals(GRADUAL_MODE)) {//呼吸
                // Breathing mode has no colour row on this screen, so all three rows are hidden
                // and only the status is logged.
                item_oftenSingleColor.setVisibility(View.GONE);
                item_flashSingleColor.setVisibility(View.GONE);
                item_flashMoreColor.setVisibility(View.GONE);
                if (gradualLedDTO.getLedStatus().equals(LED_STATUS_SINGLE)) {//单色
                    AppLog.Loge("当前灯光模式：呼吸单色");
                } else if (gradualLedDTO.getLedStatus().equals(LED_STATUS_MULT)) {//多色
                    AppLog.Loge("当前灯光模式：呼吸多色");
                }
            }
        }

    }

    /**
     * 时间选择 滚轮
     */
    private void onTimeSelectClick() {
        //popwindow如果显示就关闭
        if (popupWindow != null && popupWindow.isShowing()) {
            // Closes a popup that is still showing before it is shown again, so two instances are
            // never open at once.
            popupWindow.dismiss();
        }

        // After confirm or cancel the popup field is null, so the popup and a freshly inflated
        // layout are created here. If the popup was closed some other way, the existing pair is
        // reused.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(Collar5LightSettingActivity.this);//创建PopupWindow实例
            customView = getLayoutInflater().inflate(R.layout.item_set_time_select, null);//自定义布局
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);//设置宽
            popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);//设置高
            // A fully transparent background.
            ColorDrawable dw = new ColorDrawable(0x00000000);
            popupWindow.setBackgroundDrawable(dw);//设置空的背景
            popupWindow.setFocusable(true);//设置焦点定位在弹窗上
            popupWindow.setOutsideTouchable(false);//设置是否响应其他控件
        }

        popupWindow.setContentView(customView);
        //居中弹出
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        //动画
        final View headView = customView.findViewById(R.id.ll_headView);
        // The enter and exit animations act only on the header view, not on the popup window
        // itself.
        final Animation mAnimation_enter = AnimationUtils.loadAnimation(Collar5LightSettingActivity.this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(Collar5LightSettingActivity.this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        final WheelPicker wheelPicker = (WheelPicker) customView.findViewById(R.id.wv_time_wheel);
        AppUtils.dealWithWheelShow(Collar5LightSettingActivity.this, wheelPicker);
        wheelPicker.setData(timeArray);
        //滚动监听事件
        wheelPicker.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                // Converts a wheel position to minutes: position 0 gives 10 and position 11 gives
                // 120, matching the labels from getWheelData.
                mLightTime = (position + 1) * 10;
                AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position + "=======选择中的时间=========" + mLightTime);
            }
        });
        wheelPicker.setCyclic(false); //设置不循环滚动
        wheelPicker.setVisibleItemCount(7); //设置标题上本构件上显示的Item项
        //滚动到默认值
        int index = 0;
        // The inverse of the position formula: mMinute 80 gives index 7 and mMinute 10 gives index
        // 0.
        index = (mMinute / 10) - 1;
        wheelPicker.setIsValidate(true);
        wheelPicker.setSelectedItemPosition(index, true);
        AppLog.Loge("======当前的分钟数为：" + mMinute + "下标为：" + index);

        // Sets mLightTime to the preselected value, so confirming without scrolling sends what the
        // wheel shows.
        mLightTime = (index + 1) * 10;
        TextView tv_sure = (TextView) customView.findViewById(R.id.tv_sure);
        TextView tv_cancel = (TextView) customView.findViewById(R.id.tv_cancel);
        ((TextView) customView.findViewById(R.id.tv_sure)).setText(LangComm.getString("confirm"));
        ((TextView) customView.findViewById(R.id.tv_cancel)).setText(LangComm.getString("cancel"));
        //点击确定触发事件
        tv_sure.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                //判断是否离线
                DeviceInfo deviceByTraverseMainList = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceCode, AppContext1
                        .DeviceList);
                // When the collar counts as offline the popup closes and nothing is sent.
                if (EveryWhereCamera.isCollarOffline(Collar5LightSettingActivity.this, deviceByTraverseMainList)) { //离线不让设置
                    if (popupWindow != null && popupWindow.isShowing()) {
                        headView.startAnimation(mAnimation_exit);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return;
                }

                LgqLogPlus.e("设置灯光时长" + mLightTime + "  " + LangComm.getString("minute_unit"));
                // With the light on, the new duration goes to the collar as an open order, and
                // isSetLedTime makes the next successful open callback update the label and save
                // the time to the server. With the light off, the time is saved to the server
                // directly. With the light on but canOpenLed failing, nothing is sent and the
                // popup just closes.
                if (tb_lightControl.isChecked()) {
                    if (canOpenLed()) {
                        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
                        if (inforByCodeC5 != null) {
                            isSetLedTime = true;
                            mProgressDialog.showProgress(LangComm.getString("loading"));
                            String mac = inforByCodeC5.getMac();
                            String openLedOrder = BleOrderUtils.openLedCollar5(mac, mLightTime, inforByCodeC5);
                            // Event 1309 is posted as soon as the order goes out; the open-success
                            // callback posts it again with the same minutes.
                            EventBus.getDefault().post(new EBFragment(1309, mLightTime));
                            LgqLogPlus.e("蓝牙在线，开启灯光指令：" + openLedOrder);
                            BleOrderUtils.sendOrder(mac, openLedOrder);
                            // Hides the progress dialog after 10 seconds even if the collar never
                            // answers; a callback that does arrive hides it earlier.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    mProgressDialog.dismiss(Collar5LightSettingActivity.this);
                                }
                            }, 10000);
                        }
                    }
                } else {
                    closeAllLedControl("", mLightTime + "", "");
                }
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        //点击取消触发事件
        tv_cancel.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }

    /**
     * Builds twelve labels, 10 through 120 minutes in steps of 10, with two spaces before the
     * unit; the position formulas in onTimeSelectClick depend on this step and order.
     */
    public void getWheelData() {
        String minuteUnit = LangComm.getString("minute_unit");
        timeArray = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            timeArray.add(((i * 10) + "  " + minuteUnit));
        }
    }

    /**
     * Fetches the device record; success is routed as message 3 to updateUi, and failure only
     * shows the HTTP error toast.
     */
    public void getDeviceInfoByCode() {
        AppLog.Loge("获取单个设备的信息和权限");
        CollarBiz.GetDevInfoByCode(mDeviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorcode, String msg) {
                HttpToast.ToastDefault(Collar5LightSettingActivity.this, errorcode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                AppLog.Loge("获取单个设备的信息和权限  成功");
                AppUtils.sendMessage(3, o, mHandler);
            }
        });
    }

    /**
     * Shows a progress dialog and fetches the LED presets; both outcomes hide it, and success is
     * routed as message 1. It is called at start-up, on resume, after server saves and on events
     * 307 and 1325.
     */
    public void getLedDetail() {
        AppLog.Loge("获取灯光数据详情");
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.GetCollarLedDateil(mDeviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int errorcode, String msg) {
                mProgressDialog.dismiss(Collar5LightSettingActivity.this);
                HttpToast.ToastDefault(Collar5LightSettingActivity.this, errorcode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(Collar5LightSettingActivity.this);
                AppLog.Loge("获取灯光数据详情  成功");
                AppUtils.sendMessage(1, o, mHandler);
            }
        });
    }

    /**
     * 灯光设置 总开关
     */
    private void openOrCloseAllLight() {
        // The toggle has already flipped when this runs, so on the offline path it is set back to
        // its previous state by inverting the current one.
        DeviceInfo deviceByTraverseMainList = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceCode, AppContext1.DeviceList);
        boolean isChecked = tb_lightControl.isChecked();
        if (EveryWhereCamera.isCollarOffline(Collar5LightSettingActivity.this, deviceByTraverseMainList)) { //离线不让设置
            if (isChecked) {
                tb_lightControl.setChecked(false);
            } else {
                tb_lightControl.setChecked(true);
            }
            return;
        }
        String status = "";
        if (isChecked) {
            status = "on";
            AppLog.Loge("控制灯,开启");
            AppDataPointUtils.saveOnePoint(1, "lightSwitch");
            ledBleControl(status);
        } else {
            status = "off";
            AppLog.Loge("控制灯,关闭");
            AppDataPointUtils.saveOnePoint(0, "lightSwitch");
            ledBleControl(status);
        }
    }

    /**
     * Enables or disables the mode row, shows or hides the colour group and recolours the labels,
     * using the night-mode colours when dark mode is on. It does not touch the switch itself.
     */
    private void isOpenLedAble(boolean isEnable) {
        int ledLabelColor = AppUtils.getDarkModeStatus(mContext) ? R.color.app_black_color_night : R.color.app_black_color;
        int ledLabelColor_dis = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_gray1_night : R.color.app_text_gray1;
        if (isEnable) {
            ll_lightMode.setEnabled(true);
            rgLightGroup.setVisibility(View.VISIBLE);

            ll_lightBrightness.setEnabled(true);
            tv_lightBrightness_label.setTextColor(getResources().getColor(ledLabelColor));
            tv_lightBrightness.setTextColor(getResources().getColor(ledLabelColor));
            tv_oftenSingleColor_label.setTextColor(getResources().getColor(ledLabelColor));
            tv_flashSingleColor_label.setTextColor(getResources().getColor(ledLabelColor));
            tv_flashMoreColor_label.setTextColor(getResources().getColor(ledLabelColor));
        } else {
            ll_lightMode.setEnabled(false);
            rgLightGroup.setVisibility(View.GONE);

            ll_lightBrightness.setEnabled(false);
            tv_lightBrightness_label.setTextColor(getResources().getColor(ledLabelColor_dis));
            tv_lightBrightness.setTextColor(getResources().getColor(ledLabelColor_dis));
            tv_oftenSingleColor_label.setTextColor(getResources().getColor(ledLabelColor_dis));
            tv_flashSingleColor_label.setTextColor(getResources().getColor(ledLabelColor_dis));
            tv_flashMoreColor_label.setTextColor(getResources().getColor(ledLabelColor_dis));
        }
    }

    //发送指定的蓝牙指令
    private void ledBleControl(String onoffLed) {
        AppLog.Loge("灯的开关设置，---" + onoffLed);
        // Every path that sends an order starts with a Bluetooth state check, and the toast tells
        // the user why nothing happened.
        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
        if (inforByCodeC5 != null) {
            if (BleManager.getInstance().getBleState(inforByCodeC5.getMac()) != 3) {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
                return;
            }

            String mac = inforByCodeC5.getMac();
            if (!AppUtils.IsNullString(onoffLed)) {
                mProgressDialog.showProgress(LangComm.getString("loading"));
                // The pending flag is set before the order is sent, so the confirmation event
                // knows to save the new on/off state to the server. This open order uses the
                // overload taking the cached ledMinute and the record, while the colour paths pass
                // getLedMinute() * 60 and a colour list.
                if (onoffLed.equals("on")) {
                    isOpenLed = true;
                    String openLedOrder = BleOrderUtils.openLedCollar5(mac, inforByCodeC5.getLedMinute(), inforByCodeC5);
                    AppLog.Loge("蓝牙在线，开启灯光.指令：" + openLedOrder);
                    BleOrderUtils.sendOrder(mac, openLedOrder);
                } else {
                    isCloseLed = true;
                    String closeLedOrder = BleOrderUtils.closeLedCollar5(mac);
                    AppLog.Loge("蓝牙在线，关闭灯光");
                    BleOrderUtils.sendOrder(mac, closeLedOrder);
                }
                // After 10 seconds, an isOpenLed that is still true means no successful open
                // callback cleared it, so the switch is turned back off. The progress dialog is
                // hidden in every case.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isOpenLed) {//开灯失败
                            tb_lightControl.setChecked(false);
                        }
                        mProgressDialog.dismiss(Collar5LightSettingActivity.this);
                    }
                }, 10000);
            }
        }
    }

    /**
     * 灯光设置 总开关
     */
    private void closeAllLedControl(String onoffLed, String timeLed, String brightness) {
        // Saves switch, time or brightness to the server; callers pass "" for the fields they are
        // not changing. On success a non-empty switch value is copied to the cached record and the
        // device record is reloaded. Failures are ignored.
        AppLog.Loge("灯的开关设置，---" + onoffLed);
        CollarBiz.SetCollarLedControl(mDeviceCode, timeLed, onoffLed, "", brightness, AppUtils.getUserToken
                        (mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int errorcode, String msg) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        AppLog.Loge("气氛灯总开关灯设置  成功");
                        if (!AppUtils.IsNullString(onoffLed)) {
                            Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
                            inforByCodeC5.setOnoffClfLight(onoffLed);
                        }
                        getDeviceInfoByCode();
                    }
                });
    }

    /**
     * Shared by both single-colour swatches; the view id tells onClickSelColor which swatch to
     * read and later repaint.
     */
    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "color");
            onClickSelColor(v.getId());
        }
    };

    /**
     * colors holds the colour int currently being edited. colorList is rebuilt from colorsAppList
     * each time the colour dialog opens and is shared with its adapter.
     */
    int colors;
    private Dialog dialog   = null;
    List<ColorSelectBean> colorList = new ArrayList<>();

    /**
     * 颜色的选择
     *
     */
    private void onClickSelColor(int id) {
        // Marks as selected each palette entry whose drawn colour int equals the swatch's current
        // colour, so the dialog opens on the colour already in use. If no entry matches, nothing
        // is preselected.
        MRoundImageView colorSelect = (MRoundImageView) findViewById(id);
        colors = colorSelect.getSrcColor();
        AppLog.Loge("当前的颜色为：" + colors);
        if (colorList != null && colorList.size() > 0) {
            colorList.clear();
        }

        for (int i = 0; i < colorsAppList.length; i++) {
            ColorSelectBean colorSelectBean = new ColorSelectBean();
            String colorStr = colorsAppList[i];
            colorSelectBean.setColor(colorStr);
            int color = getColor(colorStr);
            if (colors == color) {
                colorSelectBean.setSelect(true);
            } else {
                colorSelectBean.setSelect(false);
            }
            colorList.add(colorSelectBean);
        }

        // Not cancellable, so only the two buttons close it. The dialog is shown first, and its
        // window content is replaced with the inflated layout at the end of this method.
        dialog = new AlertDialog.Builder(Collar5LightSettingActivity.this, R.style.dialog).create();
        dialog.setCancelable(false);
        dialog.show();
        View view = LayoutInflater.from(Collar5LightSettingActivity.this).inflate(R.layout.lay_c6_newlight_select, null);
        TextView title = (TextView) view.findViewById(R.id.tv_title);
        TextView cancle = (TextView) view.findViewById(R.id.tv_cancle);
        Button btnOk = (Button) view.findViewById(R.id.btnOk);
        title.setText(LangComm.getString("selectLightColorLabel"));
        cancle.setText(LangComm.getString("cancel"));
        btnOk.setText(LangComm.getString("confirm"));

        GridView gv_color = (GridView) view.findViewById(R.id.gv_color);
        final ColorC5Adapter mColorAdapter = new ColorC5Adapter(mContext);
        mColorAdapter.setItemClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // The clicked item's tag is read as a ColorSelectBean. Every entry with the same
                // code is marked and all others are cleared, so exactly one entry stays selected
                // when the codes are distinct.
                ColorSelectBean map = (ColorSelectBean) view.getTag();
                if (map != null) {
                    for (int i = 0; i < colorList.size(); i++) {
                        if (colorList.get(i).getColor().equals(map.getColor())) {
                            colorList.get(i).setSelect(true);
                        } else {
                            colorList.get(i).setSelect(false);
                        }
                    }
                    mColorAdapter.setData(colorList);
                    mColorAdapter.notifyDataSetChanged();
                }
            }
        });
        gv_color.setAdapter(mColorAdapter);
        mColorAdapter.setData(colorList);
        mColorAdapter.notifyDataSetChanged();
        cancle.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnOk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the first selected entry; if none is selected, the click is ignored and the
                // dialog stays open.
                ColorSelectBean dataResult = null;
                for (int i = 0; i < colorList.size(); i++) {
                    if (colorList.get(i).isSelect()) {
                        dataResult = colorList.get(i);
                        break;
                    }
                }
                if (dataResult != null) {
                    colors = getColor(dataResult.getColor());
                    dialog.dismiss();
                } else {
                    return;
                }
                // Maps the chosen app code back to its device code by index. For example, picking
                // colorsAppList[3] sends colorsList[3], and an unmatched code is sent unchanged.
                int colorIndex = -1;
                for (int i = 0; i < colorsAppList.length; i++) {
                    if (dataResult.getColor().equals(colorsAppList[i])) {
                        AppLog.Loge("找到对应的颜色");
                        colorIndex = i;
                        break;
                    }
                }
                String color = "";
                if (colorIndex == -1) {
                    color = dataResult.getColor();
                } else {
                    color = colorsList[colorIndex];
                }
                AppLog.Loge("当前模式为：" + colorMode + "----选择的颜色：" + dataResult.getColor() + "---设置设备的颜色：" + color);
                // The swatch is repainted straight away, before the collar confirms the new
                // colour.
                upLedValue(colorMode, color);
                colorSelect.setSrcColor(colors);
            }
        });

        // Removes the decor padding and makes the dialog full width with wrap-content height.
        Window dialogWindow = dialog.getWindow();
        dialogWindow.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
        p.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        p.height = android.view.WindowManager.LayoutParams.WRAP_CONTENT;
        dialogWindow.setAttributes(p);
        dialog.getWindow().setContentView(view);
    }

    /**
     * Mode 0 sends a steady single-colour preset with the code once, mode 1 a flashing one with
     * the code twice, and mode 2 only logs. strLight is a JSON array holding the code rebuilt
     * through getColor and getColorArray, so "012034056" becomes ["012034056"], while an invalid
     * code comes out as Color.RED's components.
     */
    private void upLedValue(int colorMode, String colorStr) {
        if (colorMode == 0) {
            AppLog.Loge("选择常亮模式，单色号：" + colorStr);
            int[] singerArr = new int[]{getColor(colorStr)};
            List<String> stringList = getColorArray(singerArr);
            String strLight = mGson.toJson(stringList);
            List<String> colorStrList = new ArrayList<>();
            colorStrList.add(colorStr);
            setLedstatus(OFTEN_MODE, LED_STATUS_SINGLE, strLight, colorStrList);
        } else if (colorMode == 1) {
            AppLog.Loge("选择闪烁模式，单色号：" + colorStr);
            int[] singerArr = new int[]{getColor(colorStr)};
            List<String> stringList = getColorArray(singerArr);
            String strLight = mGson.toJson(stringList);
            List<String> colorStrList = new ArrayList<>();
            colorStrList.add(colorStr);
            colorStrList.add(colorStr);
            setLedstatus(FLASH_MODE, LED_STATUS_SINGLE, strLight, colorStrList);
        } else if (colorMode == 2) {
            AppLog.Loge("选择闪烁灯模式，不允许设置灯值");
        }
    }

    /**
     * 灯光设置 参数设置
     *
     * @param mode
     * @param ledStatus
     * @param strLight
     * @param colorStrList
     */
    private void setLedstatus(String mode, String ledStatus, String strLight, List<String> colorStrList) {
        // Requires Bluetooth state 3. The server values are stored in the ledColor_ fields and
        // isSetLedColor is set before the order goes out, so the next successful open callback
        // calls notifiServerCollorLedStatus with them; that call's success clears the flag. The
        // duration is passed as getLedMinute() * 60, so 30 becomes 1800.
        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
        if (inforByCodeC5 != null) {
            String mac = inforByCodeC5.getMac();
            AppLog.Loge("将颜色设置给服务器" + "--打印的mac:" + mac);
            if (3 != BleManager.getInstance().getBleState(mac)) {
                AppToast.show(Collar5LightSettingActivity.this, LangComm.getString("device_not_connected"));
                return;
            }

            ledColor_strMode = mode;
            ledColor_ledStatus = ledStatus;
            ledColor_strLight = strLight;
            isSetLedColor = true;
            mProgressDialog.showProgress(LangComm.getString("loading"));
            String openLedOrder = BleOrderUtils.openLedCollar5(mac, inforByCodeC5.getLedMinute() * 60, colorStrList);
            AppLog.Loge("选择色值---蓝牙在线，开启灯光指令：" + openLedOrder);
            BleOrderUtils.sendOrder(mac, openLedOrder);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss(Collar5LightSettingActivity.this);
                }
            }, 10000);
        }
    }

    /**
     * Applies the mode picked on the wheel. The position becomes colorMode, and a code list is
     * built for the collar: the steady preset's colour once, the flashing preset's colour twice,
     * or every colorsList entry in order for multi-colour. The server values are stored in the
     * notifyLed_ fields for the open-success callback. A missing preset leaves the list empty and
     * colorStr as "0".
     */
    private BleMainActivity.WheelSelListener listener_colorMode = new BleMainActivity.WheelSelListener() {
        @Override
        public void onSelItem(int index) {
            Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
            if (inforByCodeC5 != null) {
                String mac = inforByCodeC5.getMac();
                AppLog.Loge("打印的mac:" + mac);
                // Returns before colorMode is touched, so a disconnected collar leaves the
                // screen's mode unchanged.
                if (3 != BleManager.getInstance().getBleState(mac)) {
                    AppToast.show(Collar5LightSettingActivity.this, LangComm.getString("device_not_connected"));
                    return;
                }


                List<String> stringList = new ArrayList<>();
                // Default values; only mode 0 switches to OFTEN_MODE and only mode 2 switches to
                // LED_STATUS_MULT, so mode 1 keeps these.
                String mode = FLASH_MODE;
                String ledStatus = LED_STATUS_SINGLE;
                String strLight = "";
                String colorStr = "0";

                // Used only in the log line below.
                String colorModeStr = colorsMode[index];
                colorMode = index;
                if (colorMode == 0) {
                    if (lightLedDTO != null) {//常亮
                        colorStr = lightLedDTO.getSingleValue();
                        int[] singerArr = new int[]{getColor(colorStr)};
                        List<String> stringList2 = getColorArray(singerArr);
                        strLight = mGson.toJson(stringList2);
                        stringList.add(colorStr);

                    }
                    mode = OFTEN_MODE;
                } else if (colorMode == 1) {
                    if (flashLedDTO != null) {//闪烁
                        colorStr = flashLedDTO.getSingleValue();
                        int[] singerArr = new int[]{getColor(colorStr)};
                        List<String> stringList2 = getColorArray(singerArr);
                        strLight = mGson.toJson(stringList2);
                        stringList.add(colorStr);
                        stringList.add(colorStr);
                    }
                } else if (colorMode == 2) {//闪烁多色
                    // The array is sized by colorsList, and each entry is filled from
                    // colorsList in order.
                    int[] singerArr = new int[colorsList.length];
                    // Each palette code goes through getColor and then getColorArray, so strLight
                    // lists the codes in the same normalised nine-digit form.
                    for (int i = 0; i < colorsList.length; i++) {
                        singerArr[i] = getColor(colorsList[i]);
                    }
                    List<String> stringList2 = getColorArray(singerArr);
                    strLight = mGson.toJson(stringList2);
                    for (int i = 0; i < colorsList.length; i++) {
                        stringList.add(colorsList[i]);
                    }
                    ledStatus = LED_STATUS_MULT;
                } else {
                    mode = "";
                    ledStatus = "";
                }
                AppLog.Loge("选择的颜色模式为：" + colorMode + "----处理的颜色：" + colorStr + "-----------" + colorModeStr + "---服务器的颜色：" + strLight);

                notifyLed_strMode = mode;
                notifyLed_ledStatus = ledStatus;
                notifyLed_colorStr = colorStr;
                notifyLed_strLight = strLight;

                // Once set, the next successful open callback redraws the colour with
                // updataLedColor and sends the stored mode and status through collor5LedControl.
                notifyLedStatus = true;
                mProgressDialog.showProgress(LangComm.getString("loading"));
                String openLedOrder = BleOrderUtils.openLedCollar5(mac, inforByCodeC5.getLedMinute() * 60, stringList);
                AppLog.Loge("蓝牙在线，开启灯光指令：" + openLedOrder);
                BleOrderUtils.sendOrder(mac, openLedOrder);
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(Collar5LightSettingActivity.this);
                    }
                }, 10000);
            }
        }
    };

    /**
     * Pending-request state: each flag is set before a Bluetooth order and read by onMessageEvent
     * when the collar answers, and the string fields carry the values for the server call made
     * then. A failed answer leaves the flags as they are.
     */
    private boolean notifyLedStatus = false;
    private String notifyLed_strMode = "";
    private String notifyLed_ledStatus = "";
    private String notifyLed_colorStr = "";
    private String notifyLed_strLight = "";

    private boolean isSetLedTime = false;
    private boolean isOpenLed = false;
    private boolean isCloseLed = false;
    private boolean isSetLedColor = false;
    private String ledColor_strMode = "";
    private String ledColor_ledStatus = "";
    private String ledColor_strLight = "";

    /**
     * Saves mode, status and colour JSON with D2SetLightStatus. On success it continues with
     * collor5LedControl when the save began in the colour dialog (isSetLedColor), and otherwise
     * reloads the presets. Failures are ignored.
     */
    private void notifiServerCollorLedStatus(final String strMode, final String ledStatus, String strLight) {
        AppLog.Loge("设置灯值" + "--开始设置---strMode:" + strMode + "---ledStatus:" + ledStatus + "---strLight:" + strLight);
        CollarBiz.D2SetLightStatus(mDeviceCode, strMode, ledStatus, strLight, AppUtils.getUserToken
                        (mContext),
                new MyNetBack() {

                    @Override
                    public boolean onFail(int errorcode, String msg) {
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        AppLog.Loge("设置灯光类型  成功");
                        if (isSetLedColor) {
                            isSetLedColor = false;
                            collor5LedControl(strMode, ledStatus);
                        } else {
                            getLedDetail();
                        }

                    }
                });
    }

    /**
     * The last server step of a colour or mode change; its success reloads the presets, so the
     * screen redraws from server state.
     */
    private void collor5LedControl(final String strMode, final String ledStatus) {
        AppLog.Loge("开关灯设置,strMode:" + strMode + "---ledStatus:" + ledStatus);
        CollarBiz.D2SetLedCloseOrOpen(mDeviceCode, strMode, ledStatus, AppUtils.getUserToken
                        (mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object o) {
                        AppLog.Loge("开关灯设置  成功,模式" + strMode);
                        getLedDetail();
                    }

                    @Override
                    public boolean onFail(int errorcode, String msg) {
                        return false;
                    }
                });
    }


    /**
     * Routes the back button through finishAct, so the result code and exit animation match the
     * hardware back key.
     */
    View.OnClickListener backClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };

    //字符串标识的RGB 转为颜色的值  标识rgb的格式必须是9位 前三位为R 中间3位为G 后面三位为B
    private int getColor(String rgById) {
        // Parses a nine-digit string as three three-digit channels, so "012034056" gives
        // Color.rgb(12, 34, 56). The wrong length, empty input or non-digits give Color.RED.
        if (!TextUtils.isEmpty(rgById) && rgById.length() == 9) {
            try {
                int r = Integer.parseInt(rgById.substring(0, 3));
                int g = Integer.parseInt(rgById.substring(3, 6));
                int b = Integer.parseInt(rgById.substring(6, 9));
                return Color.rgb(r, g, b);
            } catch (Exception e) {
                e.printStackTrace();
                return Color.RED;
            }
        } else {
            return Color.RED;
        }
    }

    /**
     * 格式化32bit的颜色值
     *
     * @param colorArr
     * @return
     */
    private List<String> getColorArray(int[] colorArr) {
        // The reverse of getColor: each channel is zero-padded to three digits, so a colour parsed
        // from "012034056" is written back as "012034056".
        List<String> colorStr = new ArrayList<>();
        for (int i = 0; i < colorArr.length; i++) {
            int color = colorArr[i];
            int r = Color.red(color);
            int g = Color.green(color);
            int b = Color.blue(color);
            String strCorlor = String.format("%03d%03d%03d", r, g, b);
            colorStr.add(strCorlor);
        }
        return colorStr;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Always returns RESULT_CANCELED with an empty intent, then plays the slide-out transition.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(Activity.RESULT_CANCELED, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }



    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result from the brightness screen with the success code shows the completion
        // toast and reloads the device record.
        if (requestCode == BRIGHTNESS_REQUEST_CODE && resultCode == BRIGHTNESS_REQUEST_CODE_SUCCESS) {
            AppToast.show(Collar5LightSettingActivity.this, LangComm.getString("complete"));
            getDeviceInfoByCode();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishAct so it gets the same result and animation as the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the presets each time the screen returns to the foreground.
        getLedDetail();
    }

    /**
     * Bluetooth results arrive here on the main thread, and each one is handled only when its
     * address matches this collar's cached MAC. On a successful open, every pending flag that is
     * set runs its follow-up in this order: time, mode, switch-on, colour. Several can run from
     * one callback. A reply other than "0" is only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 307://蓝牙的回调连接
                String address = (String) event.getData();
                AppLog.Loge("C5灯光设置界面  蓝牙状态回调地址：" + address + "----当前的地址为：" + getCurBleMac());
                if (!AppUtils.IsNullString(address) && getCurBleMac().equals(address)) {
                    getLedDetail();
                    // A state-change event for this collar reloads the presets, and any state
                    // other than 3 turns the switch off and disables the mode and colour rows.
                    if (BleManager.getInstance().getBleState(address) != 3) {
                        tb_lightControl.setChecked(false);
                        isOpenLedAble(false);
                    }
                }
                break;
            case 1293://蓝牙开灯回调
                BleNomalBean bleOpenLedNomalBean = (BleNomalBean) event.getData();
                // getAddress and getData are compared without null checks, so the event payload
                // must carry both.
                if (bleOpenLedNomalBean != null && bleOpenLedNomalBean.getAddress().equals(getCurBleMac())) {
                    mProgressDialog.dismiss(this);
                    if (bleOpenLedNomalBean.getData().equals("0")) {
                        LgqLogPlus.e("C5灯光设置界面 指令蓝牙 开灯成功");
                        LgqLogPlus.e("开灯时间=== " + mLightTime);
                        EventBus.getDefault().post(new EBFragment(1309, mLightTime));//开
                        tb_lightControl.setChecked(true);
                        isOpenLedAble(true);
                        if (isSetLedTime) {
                            AppLog.Loge("-----isSetLedTime-------");
                            isSetLedTime = false;
                            tv_lightTime.setText(mLightTime + " " + LangComm.getString("minute_unit"));
                            // Sends only the duration; the switch state is left for isOpenLed to
                            // save when the switch itself was used.
                            closeAllLedControl("", mLightTime + "", "");
                        }
                        if (notifyLedStatus) {
                            notifyLedStatus = false;
                            AppLog.Loge("---notifyLedStatus---colorMode:" + colorMode + "---colorStr:" + notifyLed_colorStr + "--ledStatus:" + notifyLed_ledStatus);
                            updataLedColor(colorMode, notifyLed_colorStr);
                            collor5LedControl(notifyLed_strMode, notifyLed_ledStatus);
                        }

                        if (isOpenLed) {
                            AppLog.Loge("-----isOpenLed-------");
                            isOpenLed = false;
                            closeAllLedControl("on", "", "");
                        }

                        if (isSetLedColor) {
                            AppLog.Loge("-----isSetLedColor-------strMode:" + ledColor_strMode + "---ledStatus:" + ledColor_ledStatus + "---strLight:" + ledColor_strLight);
                            // isSetLedColor is not cleared here; notifiServerCollorLedStatus
                            // clears it after the save succeeds.
                            notifiServerCollorLedStatus(ledColor_strMode, ledColor_ledStatus, ledColor_strLight);
                        }
                    } else {
                        AppLog.Loge("蓝牙 开灯失败");
                    }
                }
                break;
            case 1294://蓝牙关灯回调
                BleNomalBean bleCloseLedNomalBean = (BleNomalBean) event.getData();
                if (bleCloseLedNomalBean != null && bleCloseLedNomalBean.getAddress().equals(getCurBleMac())) {
                    mProgressDialog.dismiss(this);
                    if (bleCloseLedNomalBean.getData().equals("0")) {
                        LgqLogPlus.e("C5灯光设置界面 指令蓝牙 关灯成功");
                        // Posts 1309 with 0 minutes. The switch-off state is saved to the server
                        // only when isCloseLed shows this screen asked for it.
                        EventBus.getDefault().post(new EBFragment(1309, 0));
                        tb_lightControl.setChecked(false);
                        isOpenLedAble(false);
                        if (isCloseLed) {
                            isCloseLed = false;
                            closeAllLedControl("off", "", "");
                        }
                    } else {
                        AppLog.Loge("蓝牙 关灯失败");
                    }
                }
                break;
            case 1325:
                // Event 1325 only triggers a reload of the presets.
                getLedDetail();
                break;
            default:
                break;
        }
    }

    /**
     * Returns an empty string when no collar record is cached, so address comparisons against a
     * real MAC fail and the event is ignored.
     */
    private String getCurBleMac() {
        String mac = "";
        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDeviceCode);
        if (inforByCodeC5 != null) {
            mac = inforByCodeC5.getMac();
        }
        return mac;
    }
}
