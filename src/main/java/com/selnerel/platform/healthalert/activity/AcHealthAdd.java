package com.selnerel.platform.healthalert.activity;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.wheelpicker.WheelDayPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelHourPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelMonthPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelSecondPivker;
import com.selnerel.platform.base.widget.wheelpicker.WheelWheekPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelYearPicker;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.healthalert.bean.SelectPets;
import com.selnerel.platform.mine.MessageBiz;
import com.selnerel.platform.mine.bean.HealthRemindBean;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.greenrobot.eventbus.EventBus;

/**
 * ClassName: AcHealthAdd
 * Function: 新增健康日历
 */
public class AcHealthAdd extends BaseFatherActivity implements View.OnClickListener, WheelPicker.OnItemSelectedListener {
    private RelativeLayout health_theme;
    private RelativeLayout health_time;
    private RelativeLayout health_alert;
    private RelativeLayout health_repeat;
    private RelativeLayout health_pet;
    private EditText health_ed;
    private LinearLayout linear_next;
    private TextView health_tv_theme;
    private TextView health_tv_time;
    private TextView health_tv_alert;
    private TextView health_tv_repeat;
    private TextView health_tv_pet;
    private TextView health_remarks;
    private TextView tv_count;
    private TextView tv_health_alert_title;
    private TextView health_next_title;
    private TextView health_alert_next_tiem;
    private TextView tv_title;
    private TextView tv_health_theme;
    private TextView tv_health_time_title;
    private TextView tv_health_repeat_title;
    private TextView tv_health_pet_title;
    private String planTime = null;
    private Map<String, String> map;
    private String[] repeat = new String[5];
    private String titleId = "titleId";
    private String mplanTime = "planTime";
    private String beforeTime = "beforeTime";
    private String period = "period";
    private String petIds = "petIds";
    private String remark = "remark";
    private int theme_id = -1;
    SelectPets mlist;
    HealthRemindBean healthRemindBean;
    private TextView tv_right;
    private ImageButton iv_bt_right;
    private ImageButton iv_bt_left;

    //以上的view
    private ScrollView scrollView;
    private LinearLayout linear_root;
    PopupWindow popupWindow;
    private View customView;
    WheelYearPicker wheelYear;
    WheelMonthPicker wheelMouth;
    WheelDayPicker wheelDay;
    WheelWheekPicker wheelWeek;
    WheelHourPicker wheelHour;
    WheelSecondPivker wheelSecond;
    WheelPicker wheelYh;
    private PopupWindow repeat_dialog;
    private View repeatView;
    private PopupWindow advance_dialog;
    private View advanceView;
    private String[] alert;
    int beforeTime_int;
    int period_int;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
    Date forward_time_date;
    long plan_time;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_health_add);
        initData();
        initRepeatData();
        initViews();
        setNowTime();

    }

    private void initData() {
        map = new HashMap<>();
        list_alert = new ArrayList<>();
    }

    private void initRepeatData() {
        //提前提醒数据
        String str_no = LangComm.getString("advance_no");
        String str_thirt = String.format(LangComm.getString("advance_hint_miute"), 30);
        list_alert.add(str_no);
        if (!StringUtils.isEmpty(str_thirt)) {
            list_alert.add(str_thirt);
        }
        for (int h = 1; h <= 24; h++) {
            String str_hour = String.format(LangComm.getString("advance_hint_hour"), h);
            if (!StringUtils.isEmpty(str_hour)) {
                list_alert.add(str_hour);
            }
        }
        alert = new String[list_alert.size()];
        list_alert.toArray(alert);
        //重复的数据
        String str_no_repeat = LangComm.getString("feed_sound_no");
        String str_day = LangComm.getString("cycle_day");
        String str_week = LangComm.getString("cycle_week");
        String str_mouth = LangComm.getString("cycle_moonth");
        String str_year = LangComm.getString("cycle_year");
        repeat[0] = str_no_repeat;
        repeat[1] = str_day;
        repeat[2] = str_week;
        repeat[3] = str_mouth;
        repeat[4] = str_year;
    }

    private void initViews() {
        health_theme = (RelativeLayout) getView(R.id.health_theme);
        health_time = (RelativeLayout) getView(R.id.health_time);
        health_alert = (RelativeLayout) getView(R.id.health_alert);
        health_repeat = (RelativeLayout) getView(R.id.health_repeat);
        health_pet = (RelativeLayout) getView(R.id.health_pet);
        health_ed = (EditText) getView(R.id.health_ed);

        tv_health_theme = (TextView) getView(R.id.tv_health_theme);
        tv_health_time_title = (TextView) getView(R.id.tv_health_time_title);
        tv_health_alert_title = (TextView) getView(R.id.tv_health_alert_title);
        tv_health_repeat_title = (TextView) getView(R.id.tv_health_repeat_title);
        tv_health_pet_title = (TextView) getView(R.id.tv_health_pet_title);

        health_tv_theme = (TextView) getView(R.id.health_tv_theme);
        health_tv_time = (TextView) getView(R.id.health_tv_time);
        health_tv_alert = (TextView) getView(R.id.health_tv_alert);
        health_tv_repeat = (TextView) getView(R.id.health_tv_repeat);
        health_tv_pet = (TextView) getView(R.id.health_tv_pet);

        health_remarks = (TextView) getView(R.id.health_remarks);

        linear_next = (LinearLayout) getView(R.id.linear_next);
        health_alert_next_tiem = (TextView) getView(R.id.health_alert_next_tiem);
        health_next_title = (TextView) getView(R.id.health_next_title);

        //字符数
        tv_count = (TextView) getView(R.id.tv_count);
        tv_count.setText(String.format("%d/600", 0));
        //过滤表情符、特殊字符、空格等
        //表情符过滤器，空格过滤器，字符过滤器，字数过滤器
        InputFilter emoji = new InputFilter() {
            Pattern emojiFilter = Pattern.compile("[^\\u0000-\\uFFFF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher matcher = emojiFilter.matcher(source);
                if (matcher.find()) {
                    AppLog.Loge("不支持输入表情");
                    return "";
                }
                return null;
            }
        };
        //限制输入的部分特殊字符，这里的特殊字符包含了英文、中文、和自己觉得需要限制的
        InputFilter mStrFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Pattern compile = Pattern.compile("[`~@#$%^&*()+=|{}':;',\\[\\].<>/?~@#￥%……&*（）——+|{}【】‘；：”“’]");
                Matcher matcher = compile.matcher(source.toString());
                if (matcher.find()) {
                    return "";
                }
                return null;
            }
        };
        //空格过滤器
        InputFilter mFilter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if (source.equals(" ") || source.toString().contentEquals("\n")) {
                    return "";

                }
                return null;
            }

        };
        //字数过滤器
        InputFilter.LengthFilter lengthFilter = new InputFilter.LengthFilter(600);
        //设置过滤器
        health_ed.setFilters(new InputFilter[]{emoji, mStrFilter, mFilter, lengthFilter});

        tv_title = (TextView) getView(R.id.tv_title);
        tv_right = (TextView) getView(R.id.tv_next);
        health_tv_repeat = (TextView) getView(R.id.health_tv_repeat);
        iv_bt_right = (ImageButton) getView(R.id.iv_add);
        iv_bt_left = (ImageButton) getView(R.id.btn_back);
        health_tv_pet = (TextView) getView(R.id.health_tv_pet);

        scrollView = (ScrollView) getView(R.id.scroll);
        linear_root = (LinearLayout) getView(R.id.health_add);


        //设置软键盘输入框显示的处理
        setScroll();
        //初始化view
        setView();
        //添加edit内容监听
        health_ed.addTextChangedListener(new TextWatcher() {
            CharSequence input;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                input = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_count.setText(String.format("%d/600", input.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        health_time.setOnClickListener(this);
        iv_bt_left.setOnClickListener(this);
        health_alert.setOnClickListener(this);
        health_repeat.setOnClickListener(this);
        health_theme.setOnClickListener(this);
        health_pet.setOnClickListener(this);
        tv_right.setOnClickListener(this);

    }

    /**
     *  @Description: 根据键盘高度对scrollview的滚动位置进行设置
     */
    private void setScroll() {
        //键盘弹出，设置scrollview的滚动位置
        linear_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {

                Rect r = new Rect();
                linear_root.getWindowVisibleDisplayFrame(r);
                //计算出被遮挡（键盘占用）的高度
                int displayHight = linear_root.getRootView().getHeight() - r.bottom;
                //键盘弹出，滚动到底部
                if (displayHight > 100) {
                    int loc[] = new int[2];
                    scrollView.getLocationInWindow(loc);
                    //   p单位：像素px
                    int Hight = scrollView.getHeight();
                    scrollView.scrollTo(0, Hight);

                } else {    //键盘关闭时恢复默认
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     *  @Description: 初始化各个view
     */
    private void setView() {
        customView = getLayoutInflater().inflate(R.layout.lay_dialog_time, null, false);
        popupWindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        //dialog
        repeatView = getLayoutInflater().inflate(R.layout.dialog_health_wheel, null, false);
        repeat_dialog = new PopupWindow(repeatView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        advanceView = getLayoutInflater().inflate(R.layout.dialog_health_wheel, null, false);
        advance_dialog = new PopupWindow(advanceView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        setDialogView();
        set_advance();
        set_repeat();
        iv_bt_right.setVisibility(View.GONE);
        tv_right.setText(LangComm.getString("save"));
        tv_right.setVisibility(View.VISIBLE);
        tv_health_theme.setText(LangComm.getString("health_theme"));
        tv_health_time_title.setText(LangComm.getString("health_time"));
        tv_health_alert_title.setText(LangComm.getString("health_advance_alert"));
        tv_health_repeat_title.setText(LangComm.getString("health_repeat"));
        tv_health_pet_title.setText(LangComm.getString("health_pet"));
        health_remarks.setText(LangComm.getString("remarks"));
        health_ed.setHint(LangComm.getString("edit_content"));
        health_tv_theme.setText(LangComm.getString("please_choose"));
        health_tv_time.setText(LangComm.getString("please_choose"));
        health_tv_alert.setText(LangComm.getString("advance_no"));
        health_tv_repeat.setText(LangComm.getString("feed_sound_no"));
        health_tv_pet.setText(LangComm.getString("no_select_pet"));
        tv_title.setText(LangComm.getString("health_alert_add"));
        health_next_title.setText(LangComm.getString("next_alert_time"));
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_back:
                //返回上一级页面
                finishAct();
                break;
            case R.id.health_theme:
                //选择健康日历主题
                toTheme();
                break;
            case R.id.health_time:
                //点击日期的时间选择
                showPop(popupWindow, customView);
                break;

            case R.id.health_alert:
                //显示提前时间的弹框
                selectAdvance();
                break;
            case R.id.health_repeat:
                selectRepeat();
                //显示重复提醒的弹框
                break;
            case R.id.health_pet:
                //选择宠物
                toSelectPet();
                break;
            case R.id.tv_next:
                //保存设置
                addHealthData();
                break;
            case R.id.dialog_cancel:
                popupWindow.dismiss();
                break;
            case R.id.dialog_confirm:
                getTime();
                break;
        }

    }

    /**
     *  @Description: 选择重复的时间啊
     */
    private void selectRepeat() {
        String time = health_tv_time.getText().toString();
        //时间为默认的值时，提示先选择时间
        if (!StringUtils.isEmpty(time) && time.equals(LangComm.getString("please_choose"))) {
            AppDialog.showOneButton(AcHealthAdd.this, LangComm.getString("warn"), LangComm.getString("please_choose_time"), LangComm.getString("confirm"), null);
        } else {
            showPop(repeat_dialog, repeatView);
        }

    }

    /**
     *  @Description: 选择提前报警的时间
     */
    private void selectAdvance() {
        String time = health_tv_time.getText().toString();
        //时间为默认的值时，提示先选择时间
        if (!StringUtils.isEmpty(time) && time.equals(LangComm.getString("please_choose"))) {
            AppDialog.showOneButton(AcHealthAdd.this, LangComm.getString("warn"), LangComm.getString("please_choose_time"), LangComm.getString("confirm"), null);
        } else {
            showPop(advance_dialog, advanceView);
        }
    }

    /**
     *  @Description: 保存提交时的时间信息
     */
    private void addHealthData() {
        String theme = health_tv_theme.getText().toString();
        if (StringUtils.isEmpty(theme) || LangComm.getString("please_choose").equals(theme) || theme_id == -1) {
            //未选择主题的时候,弹出提醒
            AppDialog.showOneButton(AcHealthAdd.this, LangComm.getString("warn"), LangComm.getString("please_choose_theme"), null);
            return;
        } else {
            //添加主题id
            map.put(titleId, theme_id + "");
        }
        String time = health_tv_time.getText().toString();
        if (StringUtils.isEmpty(time) || LangComm.getString("please_choose").equals(time)) {
            //时间为空或者时间为默认的值,弹出提醒
            AppDialog.showOneButton(AcHealthAdd.this, LangComm.getString("warn"), LangComm.getString("please_choose_time"), LangComm.getString("confirm"), null);
            return;
        }
        //提前时间
        String alert = health_tv_alert.getText().toString();
        if (!StringUtils.isEmpty(alert)) {
            for (int i = 0; i < this.alert.length; i++) {
                //到点
                if (alert.equals(this.alert[0])) {
                    map.put(beforeTime, "0");
                } else if (alert.equals(this.alert[1])) {
                    //提前30分钟
                    map.put(beforeTime, "30");
                } else if (alert.equals(this.alert[i])) {
                    //大于1小时
                    String time_bf = ((i - 1) * 60) + "";
                    map.put(beforeTime, time_bf);
                }
            }
        }
        //重复
        String repeat = health_tv_repeat.getText().toString();
        if (!StringUtils.isEmpty(repeat)) {
            //只循环一次
            if (repeat.equals(this.repeat[0])) {
                map.put(period, "0");
            }
            //天
            if (repeat.equals(this.repeat[1])) {
                map.put(period, "1");
            }
            //周
            if (repeat.equals(this.repeat[2])) {
                map.put(period, "2");
            }
            //月
            if (repeat.equals(this.repeat[3])) {
                map.put(period, "3");
            }
            //年
            if (repeat.equals(this.repeat[4])) {
                map.put(period, "4");
            }
        }
        //宠物
        map.remove(petIds);
        if (mlist != null && mlist.getPetInfos().size() > 0) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < mlist.getPetInfos().size(); i++) {
                ids.add(mlist.getPetInfos().get(i).getPetId());
            }
            if (ids.size() > 0) {
                //转为json数组
                String pids = new Gson().toJson(ids);
                if (!StringUtils.isEmpty(pids)) {
                    map.put(petIds, pids);
                }
            }

        }
        //备注
        String remark_str = health_ed.getText().toString();
        if (!StringUtils.isEmpty(remark_str)) {
            map.put(remark, remark_str);
        } else {
            map.remove(remark);
        }
        //提交添加健康日历的请求
        upData(map);
    }

    /**
     *  @Description: 上传新增日历的数据
     *  @param bean 要新增的日历数据
     */
    private void upData(Map<String, String> bean) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        MessageBiz.addHealthAlert(AppUtils.getUserToken(this), bean, new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                EventBus.getDefault().post(new EBFragment(1026, "null"));
                //返回的是插入数据的主键id
                Integer i = (Integer) result;
                AppLog.Loge("健康数据修改成功，返回的id:" + i);
                if (i != 0) {
                    EventBus.getDefault().post(new EBFragment(1028, i));
                }
                mProgressDialog.showRightProgress(LangComm.getString("add_message_success"));
                Handler handler = new Handler(Looper.getMainLooper());
                handler.postDelayed(new Runnable() {
                    public void run() {
                        //关闭dialog并退出页面
                        mProgressDialog.dismiss(AcHealthAdd.this);
                        finishAct();
                    }
                }, 500);
            }

            @Override
            public boolean onFail(int errorCode, String message) {
                mProgressDialog.dismiss(AcHealthAdd.this);
                HttpToast.ToastDefault(AcHealthAdd.this, errorCode, message);
                return false;
            }
        });
    }

    /**
     *  @Description: 选择宠物信息
     */
    private void toSelectPet() {
        Intent it = new Intent(this, AcHealthPet.class);
        if (mlist != null && mlist.getPetInfos().size() > 0) {
            it.putExtra("pets", mlist);
        }
        startActivityForResult(it, 1);
    }

    /**
     *  @Description: 选择主题
     */
    private void toTheme() {
        Intent it = new Intent(this, AcHealthTheme.class);
        startActivityForResult(it, 1);

    }

    /**
     *  @Description: 根据返回的值进行主题和宠物的设置
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode == 3) {
            if (data != null) {
                String theme = data.getStringExtra("theme");
                theme_id = data.getIntExtra("id", -1);
                if (!StringUtils.isEmpty(theme)) {
                    health_tv_theme.setText(theme);
                }
            }
        }
        if (requestCode == 1 && resultCode == 4) {
            if (data != null) {
                mlist = (SelectPets) data.getSerializableExtra("pets");

                if (mlist != null && mlist.getPetInfos().size() > 0) {
                    if (mlist.getPetInfos().size() > 1) {
                        int i = mlist.getPetInfos().size();
                        health_tv_pet.setText(i + LangComm.getString("pet_unit"));
                    } else {
                        health_tv_pet.setText(mlist.getPetInfos().get(0).getName());
                    }
                } else {
                    health_tv_pet.setText(LangComm.getString("no_select_pet"));
                }
            }
        }
        if (requestCode == 1 && resultCode == 5) {
            //用户返回了
            health_tv_pet.setText(LangComm.getString("no_select_pet"));
            if (mlist != null && mlist.getPetInfos().size() > 0) {
                mlist.getPetInfos().clear();
            }
        }

    }

    private void set_advance() {
        getDataFromDialog(advanceView, alert, 0, advance_dialog, listener_advance);
    }

    private void set_repeat() {
        getDataFromDialog(repeatView, repeat, 0, repeat_dialog, listener_repeat);
    }

    private void showPop(final PopupWindow popupWindow, View view) {
        if (popupWindow == null) {
            return;
        }
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.health_add), Gravity.BOTTOM, 0, 0);

        view.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
    }


    private void setDialogView() {
        if (customView != null) {
            wheelYear = (WheelYearPicker) customView.findViewById(R.id.health_wheel_year);
            wheelMouth = (WheelMonthPicker) customView.findViewById(R.id.health_wheel_mouth);
            wheelDay = (WheelDayPicker) customView.findViewById(R.id.health_wheel_day);
            wheelWeek = (WheelWheekPicker) customView.findViewById(R.id.health_wheel_wheek);
            wheelHour = (WheelHourPicker) customView.findViewById(R.id.health_wheel_hour);
            wheelYh = (WheelPicker) customView.findViewById(R.id.health_wheel_yh);
            wheelSecond = (WheelSecondPivker) customView.findViewById(R.id.health_wheel_second);

            setDefultTime();

            TextView dialog_cancel = (TextView) customView.findViewById(R.id.dialog_cancel);
            TextView dialog_confirm = (TextView) customView.findViewById(R.id.dialog_confirm);

            dialog_cancel.setText(LangComm.getString("cancel"));
            dialog_confirm.setText(LangComm.getString("confirm"));

            AppUtils.dealWithWheelShow(AcHealthAdd.this.mContext, wheelYear);
            AppUtils.dealWithWheelShow(AcHealthAdd.this.mContext, wheelMouth);
            AppUtils.dealWithWheelShow(AcHealthAdd.this.mContext, wheelDay);
            AppUtils.dealWithWheelShow(AcHealthAdd.this.mContext, wheelWeek);
            AppUtils.dealWithWheelShow(AcHealthAdd.this.mContext, wheelHour);
            AppUtils.dealWithWheelShow(AcHealthAdd.this.mContext, wheelYh);
            AppUtils.dealWithWheelShow(AcHealthAdd.this.mContext, wheelSecond);

            wheelYear.setOnItemSelectedListener(this);
            wheelMouth.setOnItemSelectedListener(this);
            wheelDay.setOnItemSelectedListener(this);
            wheelHour.setOnItemSelectedListener(this);
            wheelSecond.setOnItemSelectedListener(this);

            dialog_cancel.setOnClickListener(this);
            dialog_confirm.setOnClickListener(this);

        }
    }

    private void setDefultTime() {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy");
        Date curDate = new Date();//获取当前时间
        int year = Integer.parseInt(formatter.format(curDate));
        wheelYear.setYearFrame(year, year + 20);
    }

    private void getDataFromDialog(View view, final String[] data, int defPos, final PopupWindow mPop, final WheelSelListener listener) {
        if (view != null) {

            final WheelPicker mWalkTimeWheel = (WheelPicker) view.findViewById(R.id.dialog_wheel);
            List<String> list = new ArrayList<>();
            list.addAll(Arrays.asList(data));

            AppUtils.dealWithWheelShow(this, mWalkTimeWheel);

            mWalkTimeWheel.setData(list);

            mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
                @Override
                public void onItemSelected(WheelPicker picker, Object data, int position) {
                    String timeStr = (String) data;
                    AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
                }
            });
            mWalkTimeWheel.setCyclic(false);
            mWalkTimeWheel.setVisibleItemCount(5);

            if (defPos >= data.length) {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(0, true);
            } else {
                mWalkTimeWheel.setIsValidate(true);
                mWalkTimeWheel.setSelectedItemPosition(defPos, true);
            }

            TextView tvFinish = (TextView) view.findViewById(R.id.tvFinish);
            tvFinish.setText(LangComm.getString("confirm"));
            tvFinish.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mPop.dismiss();
                    listener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
                }
            });

            TextView tvCancel = (TextView) view.findViewById(R.id.tvCancel);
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

    //设置当前时间为默认选择时间
    private void setNowTime() {
        Date date = new Date();//获取当前时间
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String items = formatter.format(date);
        String[] s = items.split("-");
        int year = Integer.parseInt(s[0]);
        int mouth = Integer.parseInt(s[1]);
        int day = Integer.parseInt(s[2]);
        int hour = Integer.parseInt(s[3]);
        int secod = Integer.parseInt(s[4]);
        //定位到当前日期
        wheelYear.setSelectedYear(year);
        wheelMouth.setSelectedMonth(mouth);
        wheelDay.setSelectedDay(day);
        wheelHour.setSelectedDay(hour);
        wheelSecond.setSelectedDay(secod);
        //定位星期
        String week = getWeek(date);
        if (!StringUtils.isEmpty(week)) {
            wheelWeek.setWeekDay(week);
        }
        AppLog.Loge("默认的时间：" + year + "-" + mouth + "-" + day);
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        switch (picker.getId()) {
            case R.id.health_wheel_year:
                int select_year = (int) data;
                wheelDay.setYear(select_year);
                break;
            case R.id.health_wheel_mouth:
                int select_mouth = (int) data;
                wheelDay.setMonth(select_mouth);
                break;
        }
        String time = wheelYear.getCurrentYear() + "-" + wheelMouth.getCurrentMonth() + "-" + wheelDay.getCurrentDay();
        //监听日期滚动的，更换星期
        stringToDate(time);
    }

    /**
     * 点击确认选择时间，获取日期和时间戳
     */
    private String getTime() {
        String time = wheelYear.getCurrentYear() + "-" + wheelMouth.getCurrentMonth() + "-" + wheelDay.getCurrentDay();
        planTime = time + " " + wheelWeek.getCurentSelect() + " " + wheelHour.getCurrentHour() + ":" + wheelSecond.getCurrentSecond();
        //计算时间戳
        String timeBack = Date2TimeStamp(time + " " + wheelHour.getCurrentHour() + ":" + wheelSecond.getCurrentSecond() + ":00", "yyyy-MM-dd HH:mm:ss");
        if (!StringUtils.isEmpty(timeBack)) {
            long new_time = Long.parseLong(timeBack);
            long now_time = System.currentTimeMillis();
            if (new_time < now_time) {
                AppToast.showWrong(this, LangComm.getString("hint_ineffective"));
                return "";
            }
            map.put(mplanTime, timeBack);
            plan_time = new_time;
            popupWindow.dismiss();
            getForwardTime(plan_time, beforeTime_int, period_int);
        }
        if (!StringUtils.isEmpty(planTime)) {
            health_tv_time.setText(planTime);
        }
        return time;
    }

    // 将时间转换为时间戳
    public static String Date2TimeStamp(String date_str, String format) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(format);
            return String.valueOf(sdf.parse(date_str).getTime());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /*
     * 将yyyy-MM-dd格式的日期字符串转为Date，并更新星期
     */
    private void stringToDate(String time_str) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = formatter.parse(time_str);
            String week = getWeek(date);
            wheelWeek.setWeekDay(week);
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    //根据日期获取是星期几
    private String getWeek(Date date) {
        //yyyy-MM-dd
        //  时间转星期几
        String Week = "";

        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");

        String currentTime = formatter.format(date);

        Calendar c = Calendar.getInstance();
        try {
            Date dat = formatter.parse(currentTime);
            c.setTime(dat);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        switch (c.get(Calendar.DAY_OF_WEEK)) {
            case 1:
                Week += LangComm.getString("calendar_Sun");
                break;
            case 2:
                Week += LangComm.getString("calendar_Mon");
                break;
            case 3:
                Week += LangComm.getString("calendar_Tue");
                break;
            case 4:
                Week += LangComm.getString("calendar_Wed");
                break;
            case 5:
                Week += LangComm.getString("calendar_Thu");
                break;
            case 6:
                Week += LangComm.getString("calendar_Fri");
                break;
            case 7:
                Week += LangComm.getString("calendar_Sat");
                break;

        }

        return Week;
    }

    //提前提醒的监听
    WheelSelListener listener_advance = new WheelSelListener() {
        @Override
        public void onSelItem(int suc_positon) {
            //设置提前提醒的数据
            health_tv_alert.setText(alert[suc_positon]);
            getAlert(alert[suc_positon]);
        }
    };
    //重复周期的监听
    WheelSelListener listener_repeat = new WheelSelListener() {
        @Override
        public void onSelItem(int suc_positon) {
            //设置日历重复的数据
            health_tv_repeat.setText(repeat[suc_positon]);
            getRepeat(repeat[suc_positon]);
        }
    };
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void getRepeat(String toString) {
        if (!StringUtils.isEmpty(toString)) {
            //只循环一次
            if (toString.equals(repeat[0])) {
                period_int = 0;
            }
            //天
            if (toString.equals(repeat[1])) {
                period_int = 1;
            }
            //周
            if (toString.equals(repeat[2])) {
                period_int = 2;
            }
            //月
            if (toString.equals(repeat[3])) {
                period_int = 3;
            }
            //年
            if (toString.equals(repeat[4])) {
                period_int = 4;
            }
            getForwardTime(plan_time, beforeTime_int, period_int);
        }
    }

    public void getAlert(String time_bf) {
        for (int i = 0; i < this.alert.length; i++) {
            //到点
            if (time_bf.equals(this.alert[0])) {
                beforeTime_int = 0;
            } else if (time_bf.equals(this.alert[1])) {
                //30分钟
                beforeTime_int = 30;
            } else if (time_bf.equals(this.alert[i])) {
                //大于1小时
                beforeTime_int = (i - 1) * 60;
            }
        }
        //计算下次提醒的时间
        getForwardTime(plan_time, beforeTime_int, period_int);
    }

    /**
     * @param plan_time     预期提醒的时间戳
     * @param beforeTime_int 提前提醒的时间  单位分钟
     * @param period_int     重复时间  0 不重复 1 每天 2 每周 3每月 4每年
     *  @Description: 根据提醒时间，提前提醒的时间  重复时间计算下次提醒的时间，因为和现在比较，所以只可能是预期的倍数
     */
    private void getForwardTime(long plan_time, int beforeTime_int, int period_int) {
        long forward_time = (plan_time - beforeTime_int * 60 * 1000);

        forward_time_date = new Date(forward_time);
        //获取当前的时间，如果超过当前的时间。不重复的时候，直接隐藏，不显示。
        Date date = new Date();
        if (forward_time < date.getTime() && period_int == 0) {
            //设置下次提醒的时间隐藏
            linear_next.setVisibility(View.GONE);
        } else {
            linear_next.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            //如果重复的话，那么超过的时间永远也是预期时间的倍数,保证下次的时间至少在当前时间以后
            while (period_int != 0 && date.getTime() > forward_time_date.getTime()) {
                calendar.setTime(forward_time_date);
                switch (period_int) {
                    case 1://天
                        calendar.add(Calendar.DATE, 1);
                        break;
                    case 2://周
                        calendar.add(Calendar.DATE, 7);
                        break;
                    case 3://月
                        calendar.add(Calendar.MONTH, 1);
                        break;
                    case 4://年
                        calendar.add(Calendar.YEAR, 1);
                        break;
                }
                forward_time_date = calendar.getTime();
            }
            String format = df.format(forward_time_date);
            String[] s = format.split("-");
            int year = Integer.parseInt(s[0]);
            int mouth = Integer.parseInt(s[1]);
            int day = Integer.parseInt(s[2]);
            int hour = Integer.parseInt(s[3]);
            int secod = Integer.parseInt(s[4]);
            String h = "";
            String m = "";
            if (hour < 10) {
                h = "0" + hour;
            } else {
                h += hour;
            }
            if (secod < 10) {
                m = "0" + secod;
            } else {
                m += secod;
            }
            String week = getWeek(forward_time_date);
            //获取计算出来的下次提醒的时间
            if (!StringUtils.isEmpty(week)) {
                String next_time = year + "-" + mouth + "-" + day + " " + week + " " + h + ":" + m;
                if (!StringUtils.isEmpty(next_time)) {
                    health_alert_next_tiem.setText(next_time);
                }
            }
        }
    }


    //列表
    ArrayList<String> list_alert;

    public interface WheelSelListener {
        void onSelItem(int pos);
    }


    //finish当前Activity
    private void finishAct() {
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
