/*
 * Lets the user turn location on or off and pick the daily ("common") or power-saving ("save")
 * location mode and its report interval, keeping everything in static TestCollarData fields rather
 * than sending it anywhere. On create it parses the stored mode JSON to set the ticks, labels and
 * the per-mode seconds, builds fixed interval options and prepares two bottom popups with wheel
 * pickers. Choosing a mode or confirming a rate rewrites the whole two-entry mode list through
 * setMode and sets TestCollarData.locationHB to the in-use interval in minutes. Stored frequencies
 * are seconds, while labels and wheel values are minutes.
 */
package com.selnerel.platform.collar.experience.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.collar.dto.LocationListBean;
import com.selnerel.platform.collar.dto.ModeBean;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Screen for location mode settings; the bound views are filled by ButterKnife in onCreate, so
 * they are null before that call.
 */
public class CollarSetLocationExpActivity extends BaseFatherAddDevicesActivity {

    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.tb_location_control)
    ImageView tbLcationControl;
    @BindView(R.id.tv_location_control)
    TextView tvLocationControl;
    @BindView(R.id.tv_normal_mode)
    TextView tvNormalMode;
    @BindView(R.id.tv_normal_mode_rate)
    TextView tvNormalModeRate;
    @BindView(R.id.tv_normal_mode_rate_number)
    TextView tvNormalModeRateNumber;
    @BindView(R.id.set_location_normal_mode)
    ImageView setLocationNormalMode;
    @BindView(R.id.tv_normal_mode_hint)
    TextView tvNormalModeHint;
    @BindView(R.id.linear_normal_rate)
    LinearLayout linearNormalRate;
    @BindView(R.id.tv_economize_mode)
    TextView tvEconomizeMode;
    @BindView(R.id.tv_economize_mode_rate)
    TextView tvEconomizeModeRate;
    @BindView(R.id.tv_economize_mode_rate_number)
    TextView tvEconomizeModeRateNumber;
    @BindView(R.id.linear_economize_rate)
    LinearLayout linearEconomizeRate;
    @BindView(R.id.set_location_economize_mode)
    ImageView setLocationEconomizeMode;
    @BindView(R.id.tv_economize_mode_hint)
    TextView tvEconomizeModeHint;
    @BindView(R.id.linear_setlocation) LinearLayout linear_setlocation;
    @BindView(R.id.tv_different_mode_hint)
    TextView tvDifferentModeHint;


    /**
     * Taken from the "device_code" intent extra in initVariable.
     */
    private String mDevCode;
    /**
     * Holds the fixed interval options in seconds that getLocationList builds.
     */
    private LocationListBean locationListBeans;

    /**
     * Current mode key, "common" or "save", passed to setMode on each change; setViews replaces
     * the default with the in-use stored entry.
     */
    private String mode = "common";
    private String mode_save = "save";
    private String mode_common = "common";

    /**
     * Seconds; set from the in-use stored entry, then replaced on each wheel confirm by the chosen
     * minutes times 60.
     */
    private int time = 0;   //定位频率
    private int show_time = 0;   //需要显示在界面上的时间
    private boolean isLongClick = false;

    /**
     * Which tick shows as selected; setNormal and setEconomize return early when their own flag is
     * already true, so a repeat tap stores nothing.
     */
    private boolean clickNormarl =false;
    private boolean clickEconomi = false;
    /**
     * Parsed from TestCollarData.testsCollar.getLocModes() in setViews; stays null when nothing is
     * stored.
     */
    List<ModeBean> modeBeans;
    /**
     * From the "isMain" extra, false when it is absent.
     */
    private boolean isFormMain = false;

    /**
     * Both stay 0 when no stored entry of that mode exists; the hints then show the first option,
     * while setMode would store 0.
     */
    private int commonTime = 0;   //正常模式下的定位频率
    private int saveTime = 0;    //省电模式下的定位频率

    /***
     * 弹窗
     */
    private PopupWindow rate_pop;
    private PopupWindow rate_hours_pop;
    private View rate_view;
    private View rate_hours_view;
    private TextView tv_hint_normal,tv_hint_economize;
    /**
     * Wheel options in minutes, made by dividing the seconds by 60; rate_hours feeds the
     * power-saving wheel and rate_minute the daily one. Both must be set before setPopWindow
     * copies them into the wheels.
     */
    private Integer[] rate_hours;
    private Integer[] rate_minute;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_set_location);
        ButterKnife.bind(this);
        // Order matters: setViews loads commonTime and saveTime before getLocationList uses them
        // in the hints, and getLocationList fills the option arrays before it builds the popups
        // that read them.
        initVariable();
        setViews();
        setClick();
        getLocationList();
    }

    private void initVariable() {
        mDevCode = getIntent().getStringExtra("device_code");
        isFormMain = getIntent().getBooleanExtra("isMain",false);

    }

    private void setViews() {
        tvTextTitle.setText(LangComm.getString("settingLocation"));

        tvLocationControl.setText(LangComm.getString("PositionSwitch"));
        tvNormalMode.setText(LangComm.getString("Daily_Mode"));
        tvEconomizeMode.setText(LangComm.getString("PowerSavingMode"));
        tvNormalModeRate.setText(LangComm.getString("location_rate"));
        tvEconomizeModeRate.setText(LangComm.getString("location_rate"));
        tvDifferentModeHint.setText(LangComm.getString("Positioning_description"));


        // The switch icon mirrors the shared TestCollarData.locationSwitch flag.
        if (TestCollarData.locationSwitch){
            tbLcationControl.setImageResource(R.drawable.toggle_btn_checked_min);
        }else {
            tbLcationControl.setImageResource(R.drawable.toggle_btn_unchecked_min);
        }

        // The stored value is a JSON array of mode entries; an entry marked in use sets mode, time
        // and its tick, and every entry sets its own mode's seconds and label.
        String locModes = TestCollarData.testsCollar.getLocModes();
        if (!StringUtils.isEmpty(locModes)) {
            AppLog.Loge("获取的定位参数：" + locModes);
            Gson gson = new Gson();
            modeBeans = gson.fromJson(locModes, new TypeToken<List<ModeBean>>() {
            }.getType());
            if (modeBeans != null && modeBeans.size() > 0) {
                for (int i = 0; i < modeBeans.size(); i++) {
                    // 获取当前使用到的模式
                    if (modeBeans.get(i).getInUse()) {
                        mode = modeBeans.get(i).getMode();
                        time = modeBeans.get(i).getFreq();
                        if ("save".equals(mode)) {
                            clickEconomi = true;
                            setEconomizeIvBack(true);
                        }else {
                            clickNormarl = true;
                            setNormalIvBack(true);
                        }
                    }else {
                        // An entry that is not in use only records its frequency here.
                        show_time = modeBeans.get(i).getFreq();
                    }
                    AppLog.Loge("保存的mode：" + modeBeans.get(i).getMode() + "---time:" + modeBeans.get(i).getFreq());
                    // Any mode other than "save" counts as daily. Labels use integer division, so
                    // a stored 1800 reads as 30 plus the minute unit and 90 would read as 1.
                    if ("save".equals(modeBeans.get(i).getMode())) {
                        saveTime = modeBeans.get(i).getFreq();
                        tvEconomizeModeRateNumber.setText(modeBeans.get(i).getFreq() / 60 + LangComm.getString("minute_unit"));
                    } else {
                        commonTime = modeBeans.get(i).getFreq();
                        tvNormalModeRateNumber.setText(modeBeans.get(i).getFreq() / 60 + LangComm.getString("minute_unit"));
                    }

                }
            }
        }


    }

    /**
     * Both popups inflate the same layout separately, so each has its own wheel, hint and buttons;
     * both start with wheel index 0.
     */
    private void setPopWindow(){
        rate_view = getLayoutInflater().inflate(R.layout.lay_collar_rate_select, null, false);
        rate_hours_view = getLayoutInflater().inflate(R.layout.lay_collar_rate_select, null, false);
        tv_hint_normal = rate_view.findViewById(R.id.tv_hint);
        tv_hint_economize = rate_hours_view.findViewById(R.id.tv_hint);
        rate_pop = new PopupWindow(rate_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        rate_hours_pop = new PopupWindow(rate_hours_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        getDataFromDialog(rate_view, rate_minute, 0, rate_pop, LangComm.getString("minute_unit"), listener_rate_minute);
        getDataFromDialog_Economi(rate_hours_view, rate_hours, 0, rate_hours_pop, LangComm.getString("minute_unit"),  listener_rate_hours);
    }

    private void setClick() {

        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        setLocationNormalMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNormal();
            }
        });
        setLocationEconomizeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEconomize();
            }
        });
        // The switch is kept only in TestCollarData.locationSwitch; the stored mode list is not
        // touched.
        tbLcationControl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TestCollarData.locationSwitch){
                    TestCollarData.locationSwitch = false;
                    tbLcationControl.setImageResource(R.drawable.toggle_btn_unchecked_min);
                }else {
                    TestCollarData.locationSwitch = true;
                    tbLcationControl.setImageResource(R.drawable.toggle_btn_checked_min);
                }

            }
        });
        // Tapping a mode's title acts the same as tapping its tick.
        tvNormalMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setNormal();

            }
        });
        tvEconomizeMode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setEconomize();
            }
        });
        // The tick, mode and stored modes switch to common as soon as the popup opens. Confirming
        // the popup then stores the chosen rate as well.
        linearNormalRate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // The prompt puts the current label, number plus unit, into the
                // ModeChoice_description format; the number alone is then found in that text and
                // colored orange. For a label of 2 plus unit, time is "2" and the span covers the
                // first "2" in the prompt.
                String text = String.format(LangComm.getString("ModeChoice_description"),tvNormalModeRateNumber.getText().toString());
                String time = tvNormalModeRateNumber.getText().toString().replace(LangComm.getString("minute_unit"),"");
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#ff7f00"));
                int start = text.indexOf(time);
                builder.setSpan(greenSpan, start, start + time.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_hint_normal.setText(builder);

                showPop(rate_pop,linear_setlocation);
                mode = mode_common;
                clickNormarl = true;
                clickEconomi = false;
                setEconomizeIvBack(clickEconomi);
                setNormalIvBack(clickNormarl);
                setMode(mode);

                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        // Power-saving twin of the daily long press: builds the highlighted prompt from the
        // power-saving label, opens rate_hours_pop, and selects and stores save mode at once.
        linearEconomizeRate.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                String text = String.format(LangComm.getString("ModeChoice_description"),tvEconomizeModeRateNumber.getText().toString());
                String time = tvEconomizeModeRateNumber.getText().toString().replace(LangComm.getString("minute_unit"),"");
                SpannableStringBuilder builder = new SpannableStringBuilder(text);
                //ForegroundColorSpan 为文字前景色，BackgroundColorSpan为文字背景色
                ForegroundColorSpan greenSpan = new ForegroundColorSpan(Color.parseColor("#ff7f00"));
                int start = text.indexOf(time);
                builder.setSpan(greenSpan, start, start + time.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                mode = mode_save;
                tv_hint_economize.setText(builder);
                showPop(rate_hours_pop,linear_setlocation);

                clickEconomi = true;
                clickNormarl = false;
                setNormalIvBack(clickNormarl);
                setEconomizeIvBack(clickEconomi);
                setMode(mode);
                return false;
            }
        });
    }
    /**
     * Does nothing when power saving is already selected; otherwise stores save as in use with the
     * current saveTime via setMode and swaps the ticks.
     */
    private void setEconomize() {
        if (clickEconomi) return;

        clickNormarl = false;
        clickEconomi = true;
        mode = "save";
        setMode(mode);
        setEconomizeIvBack(clickEconomi);
        setNormalIvBack(clickNormarl);
    }

    /**
     * 选择日常模式
     */
    private void setNormal() {
        // Returns at once when daily mode is already selected; otherwise stores common as in use
        // and swaps the ticks.
        if (clickNormarl) return;

        clickEconomi = false;
        clickNormarl = true;
        mode = "common";
        setMode(mode);
        setNormalIvBack(clickNormarl);
        setEconomizeIvBack(clickEconomi);

    }


    /**
     * True shows ic_gou_select, false shows ic_gou_selected; setNormal, setEconomize and both long
     * presses always call this and setEconomizeIvBack with opposite values.
     */
    private void setNormalIvBack(boolean isBack) {

        if (isBack) {
            setLocationNormalMode.setImageResource(R.drawable.ic_gou_select);
        } else {
            setLocationNormalMode.setImageResource(R.drawable.ic_gou_selected);
        }
    }

    private void setEconomizeIvBack(boolean isBack) {
        if (isBack) {
            setLocationEconomizeMode.setImageResource(R.drawable.ic_gou_select);
        } else {
            setLocationEconomizeMode.setImageResource(R.drawable.ic_gou_selected);
        }
    }

    /**
     * The options are fixed here in seconds: 60 and 120 for daily, 1800 and 3600 for power saving,
     * which become wheel values 1, 2 and 30, 60 minutes.
     */
    public void getLocationList() {
        locationListBeans = new LocationListBean();
        List<Integer> mCommon = new ArrayList<>();
        mCommon.add(60);
        mCommon.add(120);
        locationListBeans.setCommon(mCommon);

        List<Integer> mSave = new ArrayList<>();
        mSave.add(1800);
        mSave.add(3600);
        locationListBeans.setSave(mSave);
        if (locationListBeans != null) {
            setDataToNormarl(locationListBeans.getCommon());
            setDateToEconomi(locationListBeans.getSave());

            // The hints show the stored frequency, or the first option when none is stored.
            String text = (commonTime > 0 ? commonTime / 60 : rate_minute[0]) + LangComm.getString("minute_unit");
            String text_hint_normal = String.format(LangComm.getString("Daily_Mode_description"), text);
            tvNormalModeHint.setText(text_hint_normal);

            String text_hour = (saveTime > 0 ? saveTime / 60 : rate_hours[0]) + LangComm.getString("minute_unit");
            String text_hint_economi= String.format(LangComm.getString("PowerSavingMode_description"), text_hour);
            tvEconomizeModeHint.setText(text_hint_economi);

            // The popups come last because their wheels take data from rate_minute and rate_hours
            // filled just above.
            setPopWindow();
        }
    }

    /**
     * Rebuilds the whole stored list instead of editing one entry: daily first with commonTime,
     * power saving second with saveTime, and only one marked in use. Any string other than "save"
     * marks daily as in use. Example: commonTime 120, saveTime 1800, mode "save" stores the second
     * entry as in use and sets locationHB to 1800 / 60 = 30.
     */
    private void setMode(String mode) {
        boolean isSave = mode.equals("save");

        List<LocMode> locationList = new ArrayList<>();
        LocMode locMode0 = new LocMode(commonTime, !isSave, "common");
        LocMode locMode1 = new LocMode(saveTime, isSave, "save");
        locationList.add(locMode0);
        locationList.add(locMode1);
        // Gson writes each LocMode's freq, inUse and mode fields.
        String data = new Gson().toJson(locationList);
        TestCollarData.testsCollar.setLocModes(data);
        AppLog.Loge("生成的定位数据字符串保存为：" + data);
        // The loop stops at the first in-use entry, and locationHB takes its interval in minutes.
        for (int x = 0; x < locationList.size(); x++) {
            if (locationList.get(x).isInUse()) {
                TestCollarData.locationHB = locationList.get(x).getFreq() / 60;
                break;
            }
        }
    }

    /**
     * Called after each wheel confirm; time is only logged, because setMode reads commonTime and
     * saveTime, which the wheel listener has just set.
     */
    public void setLocationTime(String mode, int time) {
        AppLog.Loge("定位参数：" + mode + "--" + time);
        setMode(mode);

    }

    /*
     * 定位时间
     * */
    private void setDateToEconomi(List<Integer> data) {
        // Integer division drops leftover seconds, so 1800 becomes 30; a null or empty list leaves
        // rate_hours as it was.
        if (data != null && data.size() > 0) {
            rate_hours = new Integer[data.size()];
            for (int i = 0; i < data.size(); i++) {
                rate_hours[i] = data.get(i) / 60;
            }
        }
    }

    /*
     * 定位时间
     * */
    private void setDataToNormarl(List<Integer> data) {
        // Same conversion for the daily options, so 60 and 120 become 1 and 2.
        if (data != null && data.size() > 0) {
            rate_minute = new Integer[data.size()];
            for (int i = 0; i < data.size(); i++) {
                rate_minute[i] = data.get(i) / 60;
            }
        }
    }

    /**
     * One entry of the stored mode list: interval in seconds, whether it is the active mode, and
     * the mode key; built only in setMode.
     */
    private class LocMode {
        private int freq;
        private boolean inUse;
        private String mode;


        public LocMode(int freq, boolean inUse, String mode) {
            this.freq = freq;
            this.inUse = inUse;
            this.mode = mode;
        }

        public int getFreq() {
            return freq;
        }

        public void setFreq(int freq) {
            this.freq = freq;
        }

        public boolean isInUse() {
            return inUse;
        }

        public void setInUse(boolean inUse) {
            this.inUse = inUse;
        }

        public String getMode() {
            return mode;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }
    }

    /**
     *  Main 心跳 - 定位频率 滚轮事件
     */
    WheelSelListener listener_rate_minute = new WheelSelListener() {
        @Override
        public void onSelItem(int itemValue) {
            // itemValue is the wheel position, an index into rate_minute. Position 1 of [1, 2]
            // sets the label to 2 plus unit and time and commonTime to 120 seconds.
            String itemStr_min = String.valueOf(rate_minute[itemValue]) + LangComm.getString("minute_unit");
            tvNormalModeRateNumber.setText(itemStr_min);
            String text = String.format(LangComm.getString("Daily_Mode_description"), itemStr_min);
            tvNormalModeHint.setText(text);
            time = rate_minute[itemValue] * 60;
            commonTime = time;
        }
    };

    /**
     * Power-saving counterpart: position 0 of [30, 60] sets the label to 30 plus unit and time and
     * saveTime to 1800 seconds.
     */
    WheelSelListener listener_rate_hours = new WheelSelListener() {
        @Override
        public void onSelItem(int itemValue) {
            String itemStr_hour = String.valueOf(rate_hours[itemValue]) + LangComm.getString("minute_unit");
            tvEconomizeModeRateNumber.setText(itemStr_hour);
            String text = String.format(LangComm.getString("PowerSavingMode_description"), itemStr_hour);
            tvEconomizeModeHint.setText(text);
            time = rate_hours[itemValue] * 60;
            saveTime = time;
        }
    };

    /**
     * Receives the confirmed wheel position; the two rate listeners implement it and the popups'
     * confirm buttons call it.
     */
    public interface WheelSelListener {
        void onSelItem(int itemValue);
    }


    /**
     * 显示popWin
     */
    private void showPop(PopupWindow popupWindow,View parentView) {
        if (popupWindow == null) {
            return;
        }
        // Focusable with outside touches allowed, so a touch elsewhere can close the popup.
        popupWindow.setFocusable(true);// 使其聚集
        popupWindow.setOutsideTouchable(true);// 设置允许在外点击消失
        // Shows the popup at the bottom of the parent. Each call also replaces the parent's touch
        // listener with one that dismisses this popup on any touch while it shows, returning false
        // so the parent still handles the touch.
        popupWindow.showAtLocation(parentView, Gravity.BOTTOM, 0, 0);

        //控件要监听手指是滑动还是触摸，要显式设置setOnTouchListener
        parentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                //判断PopupWindow不为空
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss(); //消失
                }
                return false;
            }
        });

    }

    /**
     * Wires the daily rate popup: loads the minute options into its wheel, selects indexTime or
     * index 0 when indexTime is past the end, and sets up confirm and cancel. integers must be
     * non-null, since Arrays.asList copies it into the wheel's list.
     */
    private void getDataFromDialog(View rateView, Integer[] integers, int indexTime, final PopupWindow popup, String unit,  final WheelSelListener mListener) {
        if (rateView != null) {
            final WheelPicker mWalkTimeWheel = (WheelPicker) rateView.findViewById(R.id.dialog_wheel);
            List<Integer> list = new ArrayList<>();
            list.addAll(Arrays.asList(integers));

            AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
            mWalkTimeWheel.setData(list);

            mWalkTimeWheel.setNeedAddZero(false);

            mWalkTimeWheel.setCyclic(false); //设置是否循环滚动
            mWalkTimeWheel.setVisibleItemCount(2);

            mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    // The per-scroll callback only logs; the chosen value is read when confirm is
                    // pressed.
                    int timeStr = (int) data;
                    AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
                }
            });

            if (indexTime >= integers.length) {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(0, true);

            } else {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(indexTime, true);
            }

            TextView tvFinish = (TextView) rateView.findViewById(R.id.tvFinish);
            tvFinish.setText(LangComm.getString("confirm"));
            TextView tv_unit = (TextView) rateView.findViewById(R.id.tv_unit);
            tv_unit.setText(unit);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Order matters: the listener turns the wheel position into seconds and
                    // updates commonTime or saveTime before setLocationTime stores them via
                    // setMode. mode is read at click time, so it holds whatever the last long
                    // press or tap set.
                    popup.dismiss();
                    mListener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
                    setLocationTime(mode, time);
                }
            });

            TextView tvCancel = (TextView) rateView.findViewById(R.id.tvCancel);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(LangComm.getString("cancel"));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cancel only closes the popup; the rate, labels and hints stay as they were.
                    popup.dismiss();
                }
            });
        }
    }

    /**
     * Same wiring as getDataFromDialog, used for the power-saving popup with rate_hours and
     * listener_rate_hours.
     */
    private void getDataFromDialog_Economi(View rateView, Integer[] integers, int indexTime, final PopupWindow popup, String unit,  final WheelSelListener mListener) {
        if (rateView != null) {
            final WheelPicker mWalkTimeWheel = (WheelPicker) rateView.findViewById(R.id.dialog_wheel);
            List<Integer> list = new ArrayList<>();
            list.addAll(Arrays.asList(integers));

            AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
            mWalkTimeWheel.setData(list);

            mWalkTimeWheel.setNeedAddZero(false);

            mWalkTimeWheel.setCyclic(false); //设置是否循环滚动
            mWalkTimeWheel.setVisibleItemCount(2);

            mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    int timeStr = (int) data;
                    AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
                }
            });

            if (indexTime >= integers.length) {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(0, true);

            } else {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(indexTime, true);
            }

            TextView tvFinish = (TextView) rateView.findViewById(R.id.tvFinish);
            tvFinish.setText(LangComm.getString("confirm"));
            TextView tv_unit = (TextView) rateView.findViewById(R.id.tv_unit);
            tv_unit.setText(unit);
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // As in the daily popup, the listener must update saveTime before
                    // setLocationTime stores it.
                    popup.dismiss();
                    mListener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
                    setLocationTime(mode, time);
                }
            });

            TextView tvCancel = (TextView) rateView.findViewById(R.id.tvCancel);
            tvCancel.setVisibility(View.VISIBLE);
            tvCancel.setText(LangComm.getString("cancel"));
            tvCancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    popup.dismiss();
                }
            });
        }
    }

}
