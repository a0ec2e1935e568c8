/*
 * Screen that reads and changes the light settings of one collar, keyed by the device code in the
 * launching intent. Two requests at start load the LED list and the device settings, and mHandler
 * passes them to updateLedData and updateUi. Those fill the master switch, the duration, the
 * active mode and the color slots for each mode. User changes go through a duration wheel popup, a
 * mode wheel popup or a color grid dialog. Each confirmed change calls closeAllLedControl,
 * closeLedControl or setLedstatus through CollarBiz. Colors travel as nine-digit strings,
 * converted by getColor and getColorArray. Switch pushes arrive over EventBus and update the
 * cached CollarInforDTO, and they redraw the switch when the push is for this device.
 */
package com.selnerel.platform.collar.activity;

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
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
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
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.ColorAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.ColorSelectBean;
import com.selnerel.platform.collar.dto.DeviceInfoBean;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：项圈获取七彩灯数据&设置七彩灯数据
 */
public class CollarLightSettingActivity extends BaseFatherActivity {
    /**
     * Status values for LedDTO data, meaning one color or several. closeLedControl compares
     * against the literals "single" and "mult", so these must stay equal to those literals.
     */
    private static final String LED_STATUS_SINGLE = "single"; //单色
    private static final String LED_STATUS_MULT = "mult"; //多色
    /**
     * Mode values. updateLedData and closeLedControl also compare against the literals "flash" and
     * "light", and updateLedData recognises a third literal, "flow".
     */
    private static final String FLASH_MODE = "flash"; //闪烁模式
    private static final String OFTEN_MODE = "light"; //常亮模式

    /**
     * Request code for the brightness screen and the result code it must return. onActivityResult
     * refreshes device settings only when both match.
     */
    public static final int BRIGHTNESS_REQUEST_CODE = 1000;
    public static final int BRIGHTNESS_REQUEST_CODE_SUCCESS = 1001;
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_lightControl_label;//气泡灯控制
    private ToggleButton tb_lightControl;
    private TextView tv_lightTime_label, tv_lightTime;//灯光时长
    private TextView tv_lightMode_label, tv_lightMode;//灯光模式
    private TextView tv_oftenSingleColor_label, tv_flashSingleColor_label, tv_flashMoreColor_label;//常亮--单色；闪烁--单色；闪烁--七彩求生色
    private LinearLayout ll_lightSet;//灯光设置
    private View rgLightGroup;
    private LinearLayout ll_lightControl;//气泡灯控制
    private LinearLayout ll_lightTime;//灯光时长
    private LinearLayout ll_lightMode;//灯光模式

    private LinearLayout ll_lightBrightness;//灯光亮度
    private TextView tv_lightBrightness_label, tv_lightBrightness;//灯光亮度
    /**
     * Rows holding the color choices for each mode. updateLedData and closeLedControl show one of
     * them and hide the others, and updateLedData hides all three for any other active mode.
     */
    private View item_oftenSingleColor, item_flashSingleColor, item_flashMoreColor;
    private MRoundImageView ivOftenSingleColor;//常亮单色
    private MRoundImageView ivFlashSingleColor, ivFlashMoreColor0, ivFlashMoreColor1, ivFlashMoreColor2, ivFlashMoreColor3, ivFlashMoreColor4, ivFlashMoreColor5, ivFlashMoreColor6;//闪烁单色//闪烁七彩求生色
    /**
     * Frames behind the seven flash slots. colorClickListener gives the tapped slot's frame the
     * highlighted background.
     */
    private View view_FlashMoreColor0, view_FlashMoreColor1, view_FlashMoreColor2, view_FlashMoreColor3, view_FlashMoreColor4, view_FlashMoreColor5, view_FlashMoreColor6;//闪烁七彩求生色

    /**
     * ARGB colors of the seven multi-color flash slots. updateLedData fills them from the server
     * and setFlashMoreColor edits them one slot at a time, always resending all seven.
     */
    private int iColorFlashMore[] = new int[7];//闪烁--七彩求生色色号：1~7
    private int iColorGradualSingle, iColorFlashSingle, iColorOften;  //单色--颜色值
    private int iColorGradualMore[] = new int[7];//渐变--多色色号：1~7
    private Gson mGson = new Gson();
    private String mDeviceCode;
    /**
     * Labels for the duration wheel, built by getWheelData. Index i stands for (i + 1) * 10
     * minutes.
     */
    private List<String> timeArray = new ArrayList<String>();
    /**
     * Duration popup and its content. onTimeSelectClick creates them lazily and sets popupWindow
     * back to null after confirm or cancel.
     */
    private PopupWindow popupWindow;
    private View customView;
    /**
     * mLightTime is the duration picked on the wheel. mMinute is the last duration the server
     * reported; it stays 80 until updateUi reads a non-zero value, and it sets the wheel's
     * preselected item.
     */
    private int mLightTime;
    private int mMinute = 80;
    private DeviceInfo mDeviceInfo = null;
    /**
     * Latest LED list from the server, plus the entries picked from it for the light, flash and
     * flow modes.
     */
    private List<LedDTO> mLedDTOList = new ArrayList<>();
    private LedDTO lightLedDTO = null;//常亮
    private LedDTO flashLedDTO = null;//闪烁
    private LedDTO gradualLedDTO = null;//渐变
    /**
     * Set only by mHandler case 3 after getDeviceInfoByCode succeeds, so it is null until then.
     */
    private DeviceInfoBean mDeviceInfoBean;//设备设置信息bean

    /**
     * Bound to the main looper, so every case runs on the UI thread. what 1 carries the LED list,
     * 2 a text to toast, and 3 the device settings bean.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    if (mLedDTOList != null && mLedDTOList.size() > 0) {
                        mLedDTOList.clear();
                    }
                    // Unchecked cast: msg.obj must be the List<LedDTO> delivered by
                    // GetCollarLedDateil's success callback.
                    mLedDTOList = (List<LedDTO>) msg.obj;
                    updateLedData(mLedDTOList);
                    break;
                case 2:
                    ToastView.centerShow(CollarLightSettingActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    mDeviceInfoBean = (DeviceInfoBean) msg.obj;
                    updateUi(mDeviceInfoBean);
                    break;
            }
        }
    };
    /**
     * Color held by the color dialog. It is set to the slot's current color when the dialog opens
     * and to the chosen color on OK.
     */
    int mColor = 0;

    @Override
    public Handler getHandler() {
        // Gives the base activity this screen's handler.
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered in onDestroy, so onEvent receives pushes only while
        // this screen exists.
        EventBus.getDefault().register(this);
        setContentView(R.layout.activity_collar_light_setting);
        // The intent must carry the DeviceInfo under "mDeviceInfo". Its device code keys every
        // request and every push check on this screen.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDeviceCode = mDeviceInfo.getDeviceCode();
        // Views are bound before iniUI and initListen use them. setView builds the mode popup and
        // its labels, and updateLedData later fills that popup's wheel when the LED list arrives.
        initView();
        iniUI();
        initListen();
        setView();
        // Duration labels exist before any duration popup can open. The two requests then run
        // independently, and their results reach mHandler in either order.
        getWheelData();
        getLedDetail();
        getDeviceInfoByCode();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        // Binds every view by id, gives all seven flash-slot frames the unselected background, and
        // hides the brightness row.
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        ivOftenSingleColor = (MRoundImageView) getView(R.id.ivOftenSingleColor);
        ivFlashSingleColor = (MRoundImageView) getView(R.id.ivFlashSingleColor);

        view_FlashMoreColor0 = getView(R.id.view_FlashMoreColor0);
        view_FlashMoreColor1 = getView(R.id.view_FlashMoreColor1);
        view_FlashMoreColor2 = getView(R.id.view_FlashMoreColor2);
        view_FlashMoreColor3 = getView(R.id.view_FlashMoreColor3);
        view_FlashMoreColor4 = getView(R.id.view_FlashMoreColor4);
        view_FlashMoreColor5 = getView(R.id.view_FlashMoreColor5);
        view_FlashMoreColor6 = getView(R.id.view_FlashMoreColor6);

        view_FlashMoreColor0.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor1.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor2.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor3.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor4.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor5.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
        view_FlashMoreColor6.setBackgroundResource(R.drawable.corners_c6_color_no_bg);

        ivFlashMoreColor0 = (MRoundImageView) getView(R.id.ivFlashMoreColor0);
        ivFlashMoreColor1 = (MRoundImageView) getView(R.id.ivFlashMoreColor1);
        ivFlashMoreColor2 = (MRoundImageView) getView(R.id.ivFlashMoreColor2);
        ivFlashMoreColor3 = (MRoundImageView) getView(R.id.ivFlashMoreColor3);
        ivFlashMoreColor4 = (MRoundImageView) getView(R.id.ivFlashMoreColor4);
        ivFlashMoreColor5 = (MRoundImageView) getView(R.id.ivFlashMoreColor5);
        ivFlashMoreColor6 = (MRoundImageView) getView(R.id.ivFlashMoreColor6);

        //颜色选择item条目
        item_oftenSingleColor = getView(R.id.item_oftenSingleColor);//常亮--单色
        tv_oftenSingleColor_label = (TextView) getView(R.id.tv_oftenSingleColor_label);
        item_flashSingleColor = getView(R.id.item_flashSingleColor);//闪烁--单色
        tv_flashSingleColor_label = (TextView) getView(R.id.tv_flashSingleColor_label);
        item_flashMoreColor = getView(R.id.item_flashMoreColor);//闪烁--七彩求生色
        tv_flashMoreColor_label = (TextView) getView(R.id.tv_flashMoreColor_label);

        rgLightGroup = getView(R.id.rgLightGroup);
        ll_lightSet = (LinearLayout) getView(R.id.ll_lightSet);//灯光设置
        ll_lightControl = (LinearLayout) getView(R.id.ll_lightControl);//气泡灯总控制
        tv_lightControl_label = (TextView) getView(R.id.tv_lightControl_label);
        tb_lightControl = (ToggleButton) getView(R.id.tb_lightControl);
        ll_lightTime = (LinearLayout) getView(R.id.ll_lightTime);//灯光时长
        tv_lightTime_label = (TextView) getView(R.id.tv_lightTime_label);
        tv_lightTime = (TextView) getView(R.id.tv_lightTime);//灯光时长显示
        ll_lightMode = (LinearLayout) getView(R.id.ll_lightMode);//灯光模式
        tv_lightMode_label = (TextView) getView(R.id.tv_lightMode_label);
        tv_lightMode = (TextView) getView(R.id.tv_lightMode);//灯光模式显示模式

        //灯光亮度
        ll_lightBrightness = (LinearLayout) getView(R.id.ll_lightBrightness);
        tv_lightBrightness_label = (TextView) getView(R.id.tv_lightBrightness_label);
        tv_lightBrightness = (TextView) getView(R.id.tv_lightBrightness);
        // The row stays hidden, but updateUi still fills its text and isOpenLedAble still sets its
        // colors.
        ll_lightBrightness.setVisibility(View.GONE);//亮度设置隐藏
    }

    private void iniUI() {
        // All three color rows share the same label key.
        tv_title.setText(LangComm.getString("led_setting"));
        tv_lightControl_label.setText(LangComm.getString("led_control"));//气泡灯总控制
        tv_lightTime_label.setText(LangComm.getString("led_time"));//灯光时长
        tv_lightMode_label.setText(LangComm.getString("led_mode"));//灯光模式
        tv_lightBrightness_label.setText(LangComm.getString("led_brightness"));
        tv_oftenSingleColor_label.setText(LangComm.getString("LedColor"));
        tv_flashSingleColor_label.setText(LangComm.getString("LedColor"));
        tv_flashMoreColor_label.setText(LangComm.getString("LedColor"));
    }

    /**
     * 返回手势点击监听
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Records a tracking point before leaving through finishAct, the same exit the back
            // key uses.
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };

    private void initListen() {
        //灯光时长
        ll_lightTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "duration");
                // Hides the soft keyboard before the duration wheel opens over the screen.
                hideInput(CollarLightSettingActivity.this);
                onTimeSelectClick();
            }
        });
        //亮度设置跳转
        ll_lightBrightness.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the brightness and device code from mDeviceInfoBean, so this needs
                // getDeviceInfoByCode to have succeeded first. The outcome comes back in
                // onActivityResult.
                Intent intent=new Intent(CollarLightSettingActivity.this,CollarLightBrightnessActivity.class);
                intent.putExtra("ledBrightness",mDeviceInfoBean.getLedBrightness());
                intent.putExtra("mDeviceCode",mDeviceInfoBean.getDeviceCode());
                startActivityForResult(intent,BRIGHTNESS_REQUEST_CODE);
            }
        });
        // A ToggleButton has already flipped its checked state when its click listener runs, so
        // openOrCloseAllLight reads the requested state from isChecked.
        tb_lightControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openOrCloseAllLight();
            }
        });
        //灯光模式
        ll_lightMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "mode");
                // The mode wheel's data and confirm handler are installed by getDataFromDialog,
                // which updateLedData calls once the active mode is known.
                showPop(colorSelect_dialog, colorSelectView);
            }
        });
        //灯光模式--颜色
        initColorClickListen();

    }

    /**
     * Mode popup and its content, built once in setView and reused by every showPop.
     */
    private View colorSelectView;
    private PopupWindow colorSelect_dialog;

    private void setView() {
        LayoutInflater inflater = getLayoutInflater();
        colorSelectView = inflater.inflate(R.layout.dialog_health_wheel, null, false);
        // Full-screen popup; showPop sets it up and shows it each time.
        colorSelect_dialog = new PopupWindow(colorSelectView, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        addPopWindowData();
    }

    /**
     * Fills the wheel in layout with arr and preselects nSelect. Finish dismisses mPop and reports
     * the wheel's current position to wheelListener. An nSelect past the end of arr falls back to
     * 0: with three labels, nSelect 3 selects item 0. Calling again on the same layout replaces
     * the data and handlers. A null layout does nothing.
     */
    private void getDataFromDialog(final View layout, String[] arr, int nSelect, final PopupWindow mPop, final BleMainActivity.WheelSelListener wheelListener) {
        if (layout != null) {
            final WheelPicker mWalkTimeWheel = (WheelPicker) layout.findViewById(R.id.dialog_wheel);
            List<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(arr));
            AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
            mWalkTimeWheel.setData(list);
            // Scrolling is only logged. The value that counts is read from the wheel when Finish
            // is tapped.
            mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    String timeStr = (String) data;
                    AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
                }
            });
            mWalkTimeWheel.setCyclic(false);
            mWalkTimeWheel.setVisibleItemCount(5);
            if (nSelect >= arr.length) {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(0, true);
            } else {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(nSelect, true);
            }
            TextView tvFinish = (TextView) layout.findViewById(R.id.tvFinish);
            tvFinish.setText(LangComm.getString("confirm"));
            tvFinish.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The popup is dismissed before the listener runs, so the listener can show
                    // progress and send requests.
                    mPop.dismiss();
                    wheelListener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
                }
            });
            TextView tvCancel = (TextView) layout.findViewById(R.id.tvCancel);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(LangComm.getString("cancel"));
            tvCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    mPop.dismiss();
                }
            });
        }
    }

    /**
     * Filled by addPopWindowData. Its order sets the indices the mode wheel reports.
     */
    private String[] colorsMode;

    private void addPopWindowData() {
        // Mode labels in wheel order: 0 is steady single color, 1 is flashing single color, 2 is
        // flashing multi-color. listener_colorMode and openOrCloseColorLight use the same indices.
        colorsMode = new String[3];
        colorsMode[0] = LangComm.getString("Collor5LedModeOftenSingle"); //"常亮模式-单色";
        colorsMode[1] = LangComm.getString("Collor5LedModeFlashSingle"); //"闪烁模式-单色";
        colorsMode[2] = LangComm.getString("Collor5LedModeFlashMult");  //"七彩求生";
    }

    /**
     * 显示窗口
     *
     * @param v
     */
    private void showPop(final PopupWindow popupWindow, final View v) {
        // Does nothing if setView has not yet created the popup.
        if (popupWindow == null) {
            return;
        }
        //设置可以获得焦点
        popupWindow.setFocusable(true);
        //设置弹窗外可点击
        popupWindow.setOutsideTouchable(true);
        //在底部显示
        popupWindow.showAtLocation((View) findViewById(R.id.view_content), Gravity.BOTTOM, 0, 0);

        // A touch that reaches the popup's root view dismisses it. Returning false leaves the
        // event unconsumed.
        v.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }

    private void updateUi(DeviceInfoBean infoBean) {
        // Applies the device settings: master switch, duration text and mMinute, and brightness
        // text. A null bean changes nothing.
        if (infoBean != null) {
            //开关 on 打开  off关闭
            if (!AppUtils.IsNullString(infoBean.getOnoffClfLight()) && infoBean.getOnoffClfLight().equals("on")) {
                tb_lightControl.setChecked(true);
                isOpenLedAble(true);
            } else {
                tb_lightControl.setChecked(false);
                isOpenLedAble(false);
            }
            //灯光时长
            if (infoBean.getLedMinute() != 0) {
                tv_lightTime.setVisibility(View.VISIBLE);
                tv_lightTime.setText(infoBean.getLedMinute() + " " + LangComm.getString("minute_unit"));
                mMinute = infoBean.getLedMinute();
            } else {
                tv_lightTime.setVisibility(View.INVISIBLE);
            }
            //led亮度
            if (infoBean.getLedBrightness() != 0) {
                tv_lightBrightness.setVisibility(View.VISIBLE);
                tv_lightBrightness.setText(infoBean.getLedBrightness() + " %");
            } else {
                tv_lightBrightness.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * 更新七彩灯控制数据
     *
     * @param list
     */
    private void updateLedData(List<LedDTO> list) {
        // Holds the entry marked as in use. If several are marked, the last one in the list wins.
        LedDTO mLedDTO = null;
        for (int i = 0; i < list.size(); i++) {
            LedDTO led = list.get(i);
            if (led.isUseStatus()) {
                mLedDTO = led;
            }
            // Every entry must have a non-null mode. Each mode keeps the last entry that has it.
            if (led.getMode().equals(OFTEN_MODE)) {//常亮模式
                lightLedDTO = led;
            } else if (led.getMode().equals(FLASH_MODE)) {//闪烁模式
                flashLedDTO = led;
            } else if (led.getMode().equals("flow")) {//渐变模式
                gradualLedDTO = led;
            }
        }
        //常亮模式---单色常亮模式
        if (lightLedDTO != null) {
            iColorOften = getColor(lightLedDTO.getSingleValue());
            ivOftenSingleColor.setSrcColor(iColorOften);
        }

        //闪烁模式
        if (flashLedDTO != null) {
            //闪烁模式---单色
            iColorFlashSingle = getColor(flashLedDTO.getSingleValue());
            ivFlashSingleColor.setSrcColor(iColorFlashSingle);
            //闪烁模式--多彩
            String[] newData = flashLedDTO.getMultValue();
            for (int i = 0; i < newData.length; i++) {
                iColorFlashMore[i] = getColor(newData[i]);
                AppLog.Loge("闪烁 获取 七彩色灯值：" + i + "-----" + iColorFlashMore[i]);
            }
            ivFlashMoreColor0.setSrcColor(iColorFlashMore[0]);
            ivFlashMoreColor1.setSrcColor(iColorFlashMore[1]);
            ivFlashMoreColor2.setSrcColor(iColorFlashMore[2]);
            ivFlashMoreColor3.setSrcColor(iColorFlashMore[3]);
            ivFlashMoreColor4.setSrcColor(iColorFlashMore[4]);
            ivFlashMoreColor5.setSrcColor(iColorFlashMore[5]);
            ivFlashMoreColor6.setSrcColor(iColorFlashMore[6]);
        }

        //灯光模式--更新模式类型
        if (mLedDTO != null) {
            // For the light mode, only the single status changes the rows and the wheel.
            if (mLedDTO.getMode().equals(OFTEN_MODE)) { //常亮 --》单色
                if (mLedDTO.getLedStatus().equals(LED_STATUS_SINGLE)) {
                    tv_lightMode.setText(LangComm.getString("Collor5LedModeOftenSingle")); //常亮模式-单色
                    item_oftenSingleColor.setVisibility(View.VISIBLE);
                    item_flashSingleColor.setVisibility(View.GONE);
                    item_flashMoreColor.setVisibility(View.GONE);
                    getDataFromDialog(colorSelectView, colorsMode, 0, colorSelect_dialog, listener_colorMode);
                }
            } else if (mLedDTO.getMode().equals(FLASH_MODE)) {//闪烁模式
                // The status is read from flashLedDTO, which the loop has set because at least one
                // entry, the active one, has mode flash.
                if (flashLedDTO.getLedStatus().equals(LED_STATUS_SINGLE)) {
                    tv_lightMode.setText(LangComm.getString("Collor5LedModeFlashSingle")); //闪烁模式-单色
                    item_oftenSingleColor.setVisibility(View.GONE);
                    item_flashSingleColor.setVisibility(View.VISIBLE);
                    item_flashMoreColor.setVisibility(View.GONE);
                    getDataFromDialog(colorSelectView, colorsMode, 1, colorSelect_dialog, listener_colorMode);
                } else if (flashLedDTO.getLedStatus().equals(LED_STATUS_MULT)) {
                    tv_lightMode.setText(LangComm.getString("Collor5LedModeFlashMult")); //七彩求生模式
                    item_oftenSingleColor.setVisibility(View.GONE);
                    item_flashSingleColor.setVisibility(View.GONE);
                    item_flashMoreColor.setVisibility(View.VISIBLE);
                    getDataFromDialog(colorSelectView, colorsMode, 2, colorSelect_dialog, listener_colorMode);
                }
            } else {
                // Any other active mode, such as flow, hides all three color rows.
                item_oftenSingleColor.setVisibility(View.GONE);
                item_flashSingleColor.setVisibility(View.GONE);
                item_flashMoreColor.setVisibility(View.GONE);
            }
        }
    }

    private void onTimeSelectClick() {
        // Closes a popup still showing before it is reopened.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Creates the popup and inflates its content when either is missing. Confirm and cancel
        // set popupWindow to null, so each later opening rebuilds both.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            LayoutInflater mLayoutInflater = getLayoutInflater();
            customView = mLayoutInflater.inflate(R.layout.item_set_time_select, null);
            popupWindow.setWidth(LinearLayout.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
            // A value of 0 makes the background drawable fully transparent.
            ColorDrawable cd = new ColorDrawable(0x0000000);
            popupWindow.setBackgroundDrawable(cd);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        final View headView = customView.findViewById(R.id.ll_headView);
        Animation mAnimation = AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        final Animation mAnimation_exit = AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation);

        final WheelPicker mWalkTimeWheel = (WheelPicker) customView.findViewById(R.id.wv_time_wheel);
        AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
        mWalkTimeWheel.setData(timeArray);
        mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                // Wheel position p maps to (p + 1) * 10 minutes, matching getWheelData's labels.
                // Position 2 gives 30.
                mLightTime = (position + 1) * 10;
                AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position + "=======选择中的时间=========" + mLightTime);
            }
        });
        mWalkTimeWheel.setCyclic(false);
        mWalkTimeWheel.setVisibleItemCount(7);
        //设置选中项
        int itemSelectIndex = mMinute / 10 - 1;
        mWalkTimeWheel.setIsValidate(true);
        mWalkTimeWheel.setSelectedItemPosition(itemSelectIndex, true);

        AppLog.Loge("======当前的分钟数为：" + mMinute + "下标为：" + itemSelectIndex);
        // Preset so that confirming without scrolling sends the preselected duration rather than a
        // value left from an earlier opening.
        mLightTime = (itemSelectIndex + 1) * 10;
        final TextView tvFinish = (TextView) customView.findViewById(R.id.tv_sure);
        ((TextView) customView.findViewById(R.id.tv_sure)).setText(LangComm.getString("confirm"));
        tvFinish.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //检查该设备是否在线?
                final DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceCode, AppContext1.DeviceList);
                // The device is looked up again in the shared list, so the online check uses its
                // current state. When offline, the popup closes and nothing is sent.
                if (EveryWhereCamera.isCollarOffline(CollarLightSettingActivity.this, mDeviceInfo)) {
                    //隐藏弹框
                    if (popupWindow != null && popupWindow.isShowing()) {
                        headView.startAnimation(mAnimation_exit);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                    return;
                }
                // The label changes before the request. Only the duration is sent, with an empty
                // on/off value, so the switch is never touched. On success, the
                // getDeviceInfoByCode refresh redraws the label from the server.
                tv_lightTime.setText(mLightTime + " " + LangComm.getString("minute_unit"));
                AppLog.Loge("设置灯光时长" + mLightTime + "  " + LangComm.getString("minute_unit"));
                closeAllLedControl("", mLightTime + "", "");
                //隐藏弹框
                if (popupWindow != null && popupWindow.isShowing()) {
                    // The exit animation starts just before dismiss. popupWindow is then nulled so
                    // the next opening starts fresh.
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        final TextView tvCancel = (TextView) customView.findViewById(R.id.tv_cancel);
        ((TextView) customView.findViewById(R.id.tv_cancel)).setText(LangComm.getString("cancel"));
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //隐藏弹框
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
    }


    /**
     * 获取时长数据
     */
    public void getWheelData() {
        String strMin = LangComm.getString("minute_unit");
        timeArray = new ArrayList<>();
        // Twelve labels from 10 to 120 minutes in steps of ten. Index 11 is 120.
        for (int i = 1; i <= 12; i++) {
            timeArray.add(i * 10 + "  " + strMin);
        }
    }

    /**
     * 获取灯光数据,包括是否开启，时长等
     */
    public void getDeviceInfoByCode() {
        AppLog.Loge("获取单个设备的信息和权限");
        // On success the bean goes to mHandler as message 3 for updateUi. On failure only a toast
        // appears. Runs at start, after each closeAllLedControl success, and after the brightness
        // screen reports success.
        CollarBiz.GetDevInfoByCode(mDeviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(CollarLightSettingActivity.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("获取单个设备的信息和权限  成功");
                AppUtils.sendMessage(3, data, mHandler);
            }
        });
    }

    /**
     * 获取灯光详情
     */
    public void getLedDetail() {
        AppLog.Loge("获取灯光数据详情");
        // The loading dialog is dismissed on both outcomes. The list goes to mHandler as message 1
        // for updateLedData.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.GetCollarLedDateil(mDeviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(CollarLightSettingActivity.this);
                HttpToast.ToastDefault(CollarLightSettingActivity.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(CollarLightSettingActivity.this);
                AppLog.Loge("获取灯光数据详情  成功");
                AppUtils.sendMessage(1, data, mHandler);
            }
        });
    }

    /**
     * 开启或者关闭所有的灯
     */
    private void openOrCloseAllLight() {
        //检查该设备是否在线?
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceCode, AppContext1.DeviceList);
        // Already the new state requested by the tap.
        boolean isOpen = tb_lightControl.isChecked();
        // When offline, the switch is flipped back to its previous state and nothing is sent.
        if (EveryWhereCamera.isCollarOffline(this, mDeviceInfo)) {
            if (isOpen) {
                tb_lightControl.setChecked(false);
            } else {
                tb_lightControl.setChecked(true);
            }
            return;
        }
        if (isOpen) {
            AppLog.Loge("控制灯,开启");
            AppDataPointUtils.saveOnePoint(1, "lightSwitch");
            // Sends only the on/off value, with empty duration and light strings.
            closeAllLedControl("on", "", "");

        } else {
            AppLog.Loge("控制灯,关闭");
            AppDataPointUtils.saveOnePoint(0, "lightSwitch");
            closeAllLedControl("off", "", "");
        }
    }

    /**
     * 灯光设置项--是否可用
     *
     * @param isOpen
     */
    private void isOpenLedAble(boolean isOpen) {
        int color_black;
        int color_black3;
        // Resource ids for the enabled and disabled text colors, chosen by dark mode.
        if (AppUtils.getDarkModeStatus(mContext)) {
            color_black = R.color.app_black_color_night;
            color_black3 = R.color.app_text_gray1_night;
        } else {
            color_black = R.color.app_black_color;
            color_black3 = R.color.app_text_gray1;
        }
        // On enables the mode and brightness rows, shows rgLightGroup and uses the normal text
        // color. Off disables them, hides rgLightGroup and grays the labels. The duration row is
        // not touched here.
        if (isOpen) {
            ll_lightMode.setEnabled(true);
            rgLightGroup.setVisibility(View.VISIBLE);
            tv_lightMode_label.setTextColor(getResources().getColor(color_black));
            ll_lightBrightness.setEnabled(true);
            tv_lightBrightness_label.setTextColor(getResources().getColor(color_black));
            tv_lightBrightness.setTextColor(getResources().getColor(color_black));

            tv_oftenSingleColor_label.setTextColor(getResources().getColor(color_black));
            tv_flashSingleColor_label.setTextColor(getResources().getColor(color_black));
            tv_flashMoreColor_label.setTextColor(getResources().getColor(color_black));
        } else {
            ll_lightMode.setEnabled(false);
            rgLightGroup.setVisibility(View.GONE);
            tv_lightMode_label.setTextColor(getResources().getColor(color_black3));
            ll_lightBrightness.setEnabled(false);
            tv_lightBrightness_label.setTextColor(getResources().getColor(color_black3));
            tv_lightBrightness.setTextColor(getResources().getColor(color_black3));

            tv_oftenSingleColor_label.setTextColor(getResources().getColor(color_black3));
            tv_flashSingleColor_label.setTextColor(getResources().getColor(color_black3));
            tv_flashMoreColor_label.setTextColor(getResources().getColor(color_black3));
        }
    }

    /**
     * 设置灯的开关
     *
     * @param mIsOpen
     */
    private void closeAllLedControl(final String mIsOpen, final String mTimes, final String strLight) {
        AppLog.Loge("灯的开关设置，---" + mIsOpen);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // mTimes, mIsOpen and strLight are passed to SetCollarLedControl with an extra empty
        // string. Callers pass an empty string for each value they are not changing.
        CollarBiz.SetCollarLedControl(mDeviceCode, mTimes, mIsOpen, "", strLight, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(CollarLightSettingActivity.this);
                HttpToast.ToastDefault(CollarLightSettingActivity.this, errCode, errMsg);
                // A failed switch request is undone by setting the opposite of what was asked, so
                // a failed "on" leaves the switch off. A duration-only request with empty mIsOpen
                // leaves the switch alone.
                if (!AppUtils.IsNullString(mIsOpen)) {
                    if (mIsOpen.equals("on")) {
                        tb_lightControl.setChecked(false);
                        isOpenLedAble(false);
                    } else {
                        tb_lightControl.setChecked(true);
                        isOpenLedAble(true);
                    }
                }
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(CollarLightSettingActivity.this);
                AppLog.Loge("气氛灯总开关灯设置  成功");
                if (!AppUtils.IsNullString(mIsOpen)) {
                    if (mIsOpen.equals("on")) {
                        tb_lightControl.setChecked(true);
                        isOpenLedAble(true);
                    } else {
                        tb_lightControl.setChecked(false);
                        isOpenLedAble(false);
                    }
                    // Keeps the shared per-device cache equal to the new switch value; onEvent
                    // updates the same field for pushes.
                    CollarInforDTO infor = DataCenter.getInforByCode(mDeviceCode);
                    infor.setOnoffClfLight(mIsOpen);
                }
                // Every success refetches settings, which redraws the switch, duration and
                // brightness from the server.
                getDeviceInfoByCode();
            }
        });
    }

    /**
     * 选择颜色
     *
     * @param iViewID
     */
    private void onClickSelColor(final int iViewID) {
        // iViewID must be one of the nine color image views. Its current color is kept so Cancel
        // can restore it.
        final MRoundImageView MivRGB = (MRoundImageView) findViewById(iViewID);
        final int oldColor = MivRGB.getSrcColor();
        mColor = oldColor;
        // Rebuilds the shared palette list. An entry starts selected only if its parsed color
        // equals the slot's current color, so a slot showing a color outside the palette opens
        // with nothing selected.
        if (mColorList != null && mColorList.size() > 0) {
            mColorList.clear();
        }
        for (int i = 0; i < colorsSelectList.length; i++) {
            ColorSelectBean mColorSelectBean = new ColorSelectBean();
            String color = colorsSelectList[i];
            mColorSelectBean.setColor(color);
            if (oldColor == getColor(color)) {
                mColorSelectBean.setSelect(true);
            } else {
                mColorSelectBean.setSelect(false);
            }
            mColorList.add(mColorSelectBean);

        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.dialog);
        // Not cancelable, so the dialog closes only through Cancel or an OK with a selection.
        builder.setCancelable(false);
        dialog = builder.create();
        View mView = LayoutInflater.from(this).inflate(R.layout.lay_c6_newlight_select, null);
        TextView mTextView = (TextView) mView.findViewById(R.id.tv_title);
        TextView tv_cancle = (TextView) mView.findViewById(R.id.tv_cancle);
        Button btnOk = (Button) mView.findViewById(R.id.btnOk);
        mTextView.setText(LangComm.getString("selectLightColorLabel"));
        tv_cancle.setText(LangComm.getString("cancel"));
        btnOk.setText(LangComm.getString("confirm"));

        GridView mGridView = (GridView) mView.findViewById(R.id.gv_color);
        final ColorAdapter mColorAdapter = new ColorAdapter(mContext);
        // Tapping a palette cell selects it and clears every other cell, matched by color string,
        // then redraws the grid.
        mColorAdapter.setItemClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ColorSelectBean mColorSelectBean = (ColorSelectBean) v.getTag();
                if (mColorSelectBean != null) {
                    for (int i = 0; i < mColorList.size(); i++) {
                        if (mColorList.get(i).getColor().equals(mColorSelectBean.getColor())) {
                            mColorList.get(i).setSelect(true);
                        } else {
                            mColorList.get(i).setSelect(false);
                        }
                    }
                    mColorAdapter.setData(mColorList);
                    mColorAdapter.notifyDataSetChanged();
                }
            }
        });
        mGridView.setAdapter(mColorAdapter);
        mColorAdapter.setData(mColorList);
        mColorAdapter.notifyDataSetChanged();


        tv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                MivRGB.setSrcColor(oldColor);
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK with nothing selected keeps the dialog open and sends nothing.
                ColorSelectBean mSelectColor = null;
                for (int i = 0; i < mColorList.size(); i++) {
                    if (mColorList.get(i).isSelect()) {
                        mSelectColor = mColorList.get(i);
                        break;
                    }
                }
                if (mSelectColor != null) {
                    mColor = getColor(mSelectColor.getColor());
                    dialog.dismiss();
                    // UpLedValue sends the color before the slot image shows it. The image keeps
                    // the new color whatever the request returns.
                    UpLedValue(iViewID, mColor);
                    MivRGB.setSrcColor(mColor);
                }
            }
        });
        dialog.show();
        Window window = dialog.getWindow();
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams attributes = window.getAttributes();      //获取对话框当前的参数值
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT, so the dialog spans the screen width and
        // fits its height to the content.
        attributes.width = -1;// 屏宽
        attributes.height = -2;  //高度自适应
        window.setAttributes(attributes);
        // The content view is set after show, once the dialog window exists.
        dialog.getWindow().setContentView(mView);
    }

    private void UpLedValue(int iViewID, int mColor) {
        // Tints the tapped slot at once, then sends the color for the mode that slot belongs to.
        ImageView iv = (ImageView) findViewById(iViewID);
        iv.setColorFilter(mColor);

        switch (iViewID) {
            case R.id.ivOftenSingleColor: //常亮单色
                iColorOften = mColor;
                AppLog.Loge("选择常亮模式，单色号：" + iColorOften);
                // Single-color modes send a JSON array holding one nine-digit string; rgb(12, 34,
                // 56) is sent as ["012034056"].
                List<String> mColorList1 = getColorArray(new int[]{iColorOften});
                String json1 = mGson.toJson(mColorList1);
                setLedstatus(OFTEN_MODE, LED_STATUS_SINGLE, json1);
                break;
            case R.id.ivFlashSingleColor: //闪烁单色
                iColorFlashSingle = mColor;
                AppLog.Loge("选择闪烁模式，单色号：" + iColorFlashSingle);
                List<String> mColorList2 = getColorArray(new int[]{iColorFlashSingle});
                String json2 = mGson.toJson(mColorList2);
                setLedstatus(FLASH_MODE, LED_STATUS_SINGLE, json2);
                break;
            // Each multi-color slot id maps to its index, 0 to 6, in iColorFlashMore.
            case R.id.ivFlashMoreColor0: //闪烁多彩
                setFlashMoreColor(0, mColor);
                break;
            case R.id.ivFlashMoreColor1: //闪烁多彩
                setFlashMoreColor(1, mColor);
                break;
            case R.id.ivFlashMoreColor2: //闪烁多彩
                setFlashMoreColor(2, mColor);
                break;
            case R.id.ivFlashMoreColor3: //闪烁多彩
                setFlashMoreColor(3, mColor);
                break;
            case R.id.ivFlashMoreColor4: //闪烁多彩
                setFlashMoreColor(4, mColor);
                break;
            case R.id.ivFlashMoreColor5: //闪烁多彩
                setFlashMoreColor(5, mColor);
                break;
            case R.id.ivFlashMoreColor6: //闪烁多彩
                setFlashMoreColor(6, mColor);
                break;
        }
    }

    private Dialog dialog = null;

    /**
     * 开启或者关闭颜色的灯
     *
     * @param position
     */
    private void openOrCloseColorLight(int position) {
        //检查该设备是否在线?
        final DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceCode, AppContext1.DeviceList);
        // Nothing is sent for an offline device.
        if (EveryWhereCamera.isCollarOffline(this, mDeviceInfo)) {
            return;
        }
        // The defaults mean flash with a single color. Position 0 switches the mode to light, 2
        // switches the status to mult, and any other position sends empty strings for both.
        String strMode = FLASH_MODE; //常亮模式light，闪烁模式flash
        String ledStatus = LED_STATUS_SINGLE;  //单色single，多色mult
        switch (position) { //开启哪个颜色的灯
            case 0: //常亮 -单色
                strMode = OFTEN_MODE;
                AppLog.Loge("选择常亮模式--单色");
                break;
            case 1: //闪烁 -单色
                AppLog.Loge("选择闪烁模式--单色");
                break;
            case 2: //七彩求生--多色
                ledStatus = LED_STATUS_MULT;
                AppLog.Loge("选择闪烁模式--多色");
                break;
            default:
                strMode = "";
                ledStatus = "";
                break;
        }
        closeLedControl(position, strMode, ledStatus, true);
    }

    /**
     * 选择七彩闪烁
     *
     * @param position
     */
    private void setFlashMoreColor(int position, int color) {
        // The log prints the slot's old color, because it runs before the assignment.
        AppLog.Loge("选择闪烁灯模式，设置第" + (position + 1) + "号灯，灯值颜色为：" + iColorFlashMore[position]);
        iColorFlashMore[position] = color;
        // All seven slots are sent together as a JSON array of nine-digit strings in slot order,
        // even when only one changed.
        List<String> mColorList = getColorArray(iColorFlashMore);
        String json = mGson.toJson(mColorList);
        AppLog.Loge("选择闪烁灯模式,颜色json:" + json);
        setLedstatus(FLASH_MODE, LED_STATUS_MULT, json);
    }

    private void setLedstatus(String strMode, String ledStatus, String strLight) {
        AppLog.Loge("设置灯值--开始设置---strMode:" + strMode + "---ledStatus:" + ledStatus + "---strLight:" + strLight);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Sends the mode, status and JSON colors. Success only closes the loading dialog. Failure
        // shows a toast, and the slot image keeps the color chosen.
        CollarBiz.D2SetLightStatus(mDeviceCode, strMode, ledStatus, strLight, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(CollarLightSettingActivity.this);
                HttpToast.ToastDefault(CollarLightSettingActivity.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(CollarLightSettingActivity.this);
                AppLog.Loge("设置灯光类型  成功");
            }
        });
    }

    /**
     * 开关灯设置
     *
     * @param position 常亮，闪烁单色，闪烁多色
     * @param strMode  常亮模式light，闪烁模式flash
     * @param ledStatus
     */
    private void closeLedControl(int position, final String strMode, final String ledStatus, boolean bLightStatus) {
        AppLog.Loge("开关灯设置,strMode:" + strMode + "---ledStatus:" + ledStatus);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Sends only the mode and status. The mode label and visible color row change only after
        // the server confirms.
        CollarBiz.D2SetLedCloseOrOpen(mDeviceCode, strMode, ledStatus, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(CollarLightSettingActivity.this);
                HttpToast.ToastDefault(CollarLightSettingActivity.this, errCode, errMsg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(CollarLightSettingActivity.this);
                AppLog.Loge("开关灯设置  成功,模式" + strMode);
                // Handles the same three mode and status pairs as updateLedData. Any other pair,
                // including the empty strings, leaves the label and rows unchanged.
                if (strMode.equals("light")) {
                    if (ledStatus.equals("single")) {
                        tv_lightMode.setText(LangComm.getString("Collor5LedModeOftenSingle")); //常亮模式-单色
                        item_oftenSingleColor.setVisibility(View.VISIBLE);
                        item_flashSingleColor.setVisibility(View.GONE);
                        item_flashMoreColor.setVisibility(View.GONE);
                    }
                } else if (strMode.equals("flash")) {
                    if (ledStatus.equals("single")) {
                        tv_lightMode.setText(LangComm.getString("Collor5LedModeFlashSingle")); //闪烁模式-单色
                        item_oftenSingleColor.setVisibility(View.GONE);
                        item_flashSingleColor.setVisibility(View.VISIBLE);
                        item_flashMoreColor.setVisibility(View.GONE);
                    } else if (ledStatus.equals("mult")) {
                        tv_lightMode.setText(LangComm.getString("Collor5LedModeFlashMult")); //七彩求生模式
                        item_oftenSingleColor.setVisibility(View.GONE);
                        item_flashSingleColor.setVisibility(View.GONE);
                        item_flashMoreColor.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
    }

    private int getColor(String str) {
        // Reads a nine-digit string as three decimal fields of three digits for red, green and
        // blue; "012034056" gives Color.rgb(12, 34, 56). Null, empty, a length other than nine, or
        // a field that fails to parse falls back to Color.RED.
        if (TextUtils.isEmpty(str) || str.length() != 9) {
            return Color.RED;
        }
        int red = 0;
        int green = 0;
        int blue = 0;
        try {
            red = Integer.parseInt(str.substring(0, 3));
            green = Integer.parseInt(str.substring(3, 6));
            blue = Integer.parseInt(str.substring(6));
        } catch (Exception e) {
            e.printStackTrace();
            return Color.RED;
        }
        return Color.rgb(red, green, blue);
    }

    private List<String> getColorArray(int[] colorArr) {
        // Inverse of getColor. Each color's red, green and blue are zero-padded to three digits
        // and joined, so rgb(12, 34, 56) becomes "012034056"; alpha is dropped.
        List<String> colorList = new ArrayList<String>();
        for (int i = 0; i < colorArr.length; i++) {
            int color = colorArr[i];
            int red = Color.red(color);
            int green = Color.green(color);
            int blue = Color.blue(color);
            String sColor = String.format("%03d%03d%03d", red, green, blue);
            colorList.add(sColor);
        }
        return colorList;
    }

    /**
     * 退出当前界面
     */
    private void finishAct() {
        Intent mIntent = new Intent();
        // Every exit returns RESULT_CANCELED, followed by the slide-out animation.
        setResult(RESULT_CANCELED, mIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no,
                R.anim.push_right_out);
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the brightness screen's success code shows a toast and refreshes the device
        // settings. Any other result returns silently.
        if(requestCode==CollarLightSettingActivity.BRIGHTNESS_REQUEST_CODE&&resultCode==CollarLightSettingActivity.BRIGHTNESS_REQUEST_CODE_SUCCESS){
            AppToast.show(this,LangComm.getString("complete"));
            getDeviceInfoByCode();
        }
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishAct, so it gives the same result and animation as the back
        // button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void initColorClickListen() {
        // All nine color slots share colorClickListener, which tells them apart by view id.
        ivOftenSingleColor.setOnClickListener(colorClickListener);
        ivFlashSingleColor.setOnClickListener(colorClickListener);
        ivFlashMoreColor0.setOnClickListener(colorClickListener);
        ivFlashMoreColor1.setOnClickListener(colorClickListener);
        ivFlashMoreColor2.setOnClickListener(colorClickListener);
        ivFlashMoreColor3.setOnClickListener(colorClickListener);
        ivFlashMoreColor4.setOnClickListener(colorClickListener);
        ivFlashMoreColor5.setOnClickListener(colorClickListener);
        ivFlashMoreColor6.setOnClickListener(colorClickListener);
    }

    private View.OnClickListener colorClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //颜色图标的点击，高亮选中的七彩色位
            AppDataPointUtils.saveOnePoint(1, "color");
            // All seven frames are reset first, then only a tapped multi-color slot gets the
            // highlighted frame. Tapping a single-color slot leaves every frame plain.
            view_FlashMoreColor0.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            view_FlashMoreColor1.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            view_FlashMoreColor2.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            view_FlashMoreColor3.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            view_FlashMoreColor4.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            view_FlashMoreColor5.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            view_FlashMoreColor6.setBackgroundResource(R.drawable.corners_c6_color_no_bg);
            switch (v.getId()) {
                case R.id.ivFlashMoreColor0: //闪烁多彩
                    view_FlashMoreColor0.setBackgroundResource(R.drawable.corners_c6_color_bg);
                    break;
                case R.id.ivFlashMoreColor1: //闪烁多彩
                    view_FlashMoreColor1.setBackgroundResource(R.drawable.corners_c6_color_bg);
                    break;
                case R.id.ivFlashMoreColor2: //闪烁多彩
                    view_FlashMoreColor2.setBackgroundResource(R.drawable.corners_c6_color_bg);
                    break;
                case R.id.ivFlashMoreColor3: //闪烁多彩
                    view_FlashMoreColor3.setBackgroundResource(R.drawable.corners_c6_color_bg);
                    break;
                case R.id.ivFlashMoreColor4: //闪烁多彩
                    view_FlashMoreColor4.setBackgroundResource(R.drawable.corners_c6_color_bg);
                    break;
                case R.id.ivFlashMoreColor5: //闪烁多彩
                    view_FlashMoreColor5.setBackgroundResource(R.drawable.corners_c6_color_bg);
                    break;
                case R.id.ivFlashMoreColor6: //闪烁多彩
                    view_FlashMoreColor6.setBackgroundResource(R.drawable.corners_c6_color_bg);
                    break;
            }
            // Opens the color dialog for the tapped slot after the highlight is set.
            onClickSelColor(v.getId());
        }
    };
    /**
     * dialog 颜色选择
     */
    List<ColorSelectBean> mColorList = new ArrayList<>();
    /**
     * Palette offered in the color dialog, in the nine-digit format that getColor parses.
     */
    private String colorsSelectList[] = new String[]{"255000000", "255255000", "000030255", "000255255", "255000255", "000255000", "255255255"};

    /**
     * Receives the mode wheel's confirmed position and passes 0, 1 or 2 to openOrCloseColorLight.
     * Other positions are ignored.
     */
    BleMainActivity.WheelSelListener listener_colorMode = new BleMainActivity.WheelSelListener() {
        @Override
        public void onSelItem(int nSelect) {
            if (nSelect == 0) { //常亮模式--单色
                openOrCloseColorLight(0);
            } else if (nSelect == 1) { //闪烁
                openOrCloseColorLight(1);
            } else if (nSelect == 2) { //七彩求生--多彩
                openOrCloseColorLight(2);
            }
        }
    };

    /**
     * 七彩灯开关状态推送
     *
     * @param fragment
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment fragment) {
        // Only events of type 2323 are handled. Their payload must be a PushLedDTO, and a null
        // payload is ignored.
        if (fragment.eventType == 2323) {
            PushLedDTO pushLedDTO=(PushLedDTO)fragment.getData();
            if(pushLedDTO==null){
                return;
            }
            AppLog.Loge("灯光设置主页---更新七彩灯的数据源");
            // The cache for the pushed device is updated even when that device is not the one
            // shown here.
            CollarInforDTO infor = DataCenter.getInforByCode(pushLedDTO.getDeviceCode());
            if (infor != null) {
                infor.setOnoffClfLight(pushLedDTO.getStatus());
            }
            // The switch and dependent rows are redrawn only for this screen's device and a
            // non-empty status, where only "on" counts as on.
            if(mDeviceCode.equals(pushLedDTO.getDeviceCode())&&!AppUtils.IsNullString(pushLedDTO.getStatus())){
                //开关 on 打开  off关闭
                AppLog.Loge("灯光设置主页---更新七彩灯ui，开关："+pushLedDTO.getStatus());
                if (pushLedDTO.getStatus().equals("on")) {
                    tb_lightControl.setChecked(true);
                    isOpenLedAble(true);
                } else {
                    tb_lightControl.setChecked(false);
                    isOpenLedAble(false);
                }
            }
        }
    }
}
