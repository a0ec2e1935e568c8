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
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Button;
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
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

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

import org.afinal.simplecache.ACache;
import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;

/**
 * 健康提醒更新界面
 */
public class AcHealthUpdate extends BaseFatherActivity implements View.OnClickListener, WheelPicker.OnItemSelectedListener {

    /**外层竖线性布局*/
    private LinearLayout linear_root;
    /**主题*/
    private RelativeLayout health_theme;
    /**显示主题*/
    private TextView health_tv_theme;
    /**日期时间*/
    private RelativeLayout health_time;
    /**提前提醒*/
    private RelativeLayout health_alert;
    /**显示提前提醒*/
    private TextView health_tv_alert;
    /**重复*/
    private RelativeLayout health_repeat;
    /**显示重复*/
    private TextView health_tv_repeat;
    /**宠物*/
    private RelativeLayout health_pet;
    /**显示宠物*/
    private TextView health_tv_pet;
    /**回退部分*/
    private TextView tv_title,tv_right;
    private ImageButton iv_bt_right,iv_bt_left;
    /**内容*/
    private EditText health_ed;
    /**内容下面的小计数*/
    private TextView tv_count;
    private TextView health_remarks;
    /**提前提醒的选项列表*/
    ArrayList<String> list_alert;
    /**存储提前提醒*/
    private String[] alert;
    /**存储重复*/
    private String[] repeat = new String[5];
    /**计算时间的变量*/
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
    /**添加健康提醒的传参*/
    private Map<String, String> map;
    private Map<Integer,String> map_advance;
    private String titleId = "titleId",mplanTime = "planTime",beforeTime = "beforeTime",period="period",petIds="petIds",remark="remark";
    private String id = "id";
    /**根据策略模式选择完成事件监听器*/
    public interface WheelSelListener{
        /**选中的哪个条目*/
        void onSelItem(int position);
    }
    /**存储pet数据*/
    SelectPets mlist;
    /**获取时间的包装类信息*/
    HealthRemindBean healthRemindBean;
    /**显示的时间*/
    private String planTime = null;
    /**获取主题包装类的ID*/
    private int theme_id = -1;
    /**时间选择弹窗*/
    PopupWindow popupWindow;
    private PopupWindow repeat_dialog,advance_dialog;
    private View customView,repeatView,advanceView;
    WheelYearPicker wheelYear;//年
    WheelHourPicker wheelHour;//时
    WheelDayPicker wheelDay;//天
    WheelSecondPivker wheelSecond;//分
    WheelMonthPicker wheelMouth;//月
    WheelWheekPicker wheelWeek;//周
    WheelPicker wheelYh;//上下午
    /**传递给底部列表的时间*/
    long plan_time;//时间戳精确到毫秒
    /**传递给底部列表的提前时间，单位分钟*/
    int beforeTime_int;
    /**传递给底部列表的重复类型，0：不重复，1：天，2：周，3：月，4：年。*/
    int period_int;
    /**下次提醒时间显示*/
    private TextView health_alert_next_tiem;
    /**是否有修改*/
    private boolean isChange = false;
    private TextView tv_health_theme,tv_health_time_title,tv_health_alert_title,tv_health_repeat_title,tv_health_pet_title,health_next_title;
    private Button health_btn_delete;
    private View health_view_delete;
    private ScrollView scrollView;
    /**有时间的下次提醒*/
    private LinearLayout linear_next;
    /**下次提醒的时间*/
    Date forward_time_date;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_health_add);
        setCanSwipeFinish(false);
        initData();
        initRepeatData();
        initViews();
        LgqLogPlus.d("健康详情==");
    }

    private void initData() {

        healthRemindBean = (HealthRemindBean) getIntent().getSerializableExtra("health_info");

        map = new HashMap<>();
        map_advance = new HashMap<>();
        list_alert = new ArrayList<>();
    }

    /**
     * 通过状态设置显示内容
     */
    private void initRepeatData() {

        list_alert.add(LangComm.getString("advance_no"));
        int nums = 30;
        String alert_miute =  String.format(LangComm.getString("advance_hint_miute"),nums);
        if (!StringUtils.isEmpty(alert_miute))
            list_alert.add(alert_miute);

        for (int i = 1; i <= 24; i++) {
            String str = String.format(LangComm.getString("advance_hint_hour"), i);
            if (!StringUtils.isEmpty(str))
                list_alert.add(str);
        }

        alert = new String[list_alert.size()];
        list_alert.toArray(alert);

        for (int i = 0; i < alert.length; i++) {
            if (i == 0){
                map_advance.put(0,alert[0]);
            }else if ((i == 1)){
                map_advance.put(nums,alert[1]);
            }else map_advance.put((i-1)*60,alert[i]);
        }

        String none = LangComm.getString("feed_sound_no");
        String day = LangComm.getString("cycle_day");
        String week = LangComm.getString("cycle_week");
        String monthly = LangComm.getString("cycle_moonth");
        String year = LangComm.getString("cycle_year");
        repeat[0] = none;
        repeat[1] = day;
        repeat[2] = week;
        repeat[3] = monthly;
        repeat[4] = year;
    }

    /**
     * 初始化view
     */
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
        health_next_title = (TextView) getView(R.id.health_next_title);
        scrollView = (ScrollView) getView(R.id.scroll);
        linear_root = (LinearLayout) getView(R.id.health_add);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_right = (TextView) getView(R.id.tv_next);
        health_tv_repeat = (TextView) getView(R.id.health_tv_repeat);
        iv_bt_right = (ImageButton) getView(R.id.iv_add);
        iv_bt_left = (ImageButton) getView(R.id.btn_back);
        health_view_delete = getView(R.id.health_view_delete);
        health_btn_delete = (Button) getView(R.id.health_btn_delete);

        linear_next = (LinearLayout) getView(R.id.linear_next);
        health_alert_next_tiem = (TextView) getView(R.id.health_alert_next_tiem);

        tv_count = (TextView) getView(R.id.tv_count);
        tv_count.setText(String.format("%d/600",0));
        //默认回到顶部
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.fullScroll(ScrollView.FOCUS_UP);
            }
        });

        InputFilter emoji = new InputFilter() {
            Pattern emoji = Pattern.compile("[^\\u0000-\\uFFFF]", Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);  // 正则匹配表情.
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    AppLog.Loge("不支持输入表情");
                    return "";
                }

                return null;
            }
        };

        InputFilter into = new InputFilter() {

            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                String speChat = "[`~@#$%^&*()+=|{}':;',\\[\\].<>/?~@#￥%……&*（）——+|{}【】‘；：”“’]";
                Pattern pattern = Pattern.compile(speChat);
                Matcher matcher = pattern.matcher(source.toString());
                if( matcher.find()) return "";
                return null;
            }
        };

        InputFilter wuxiao = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                if( source.equals(" ")) return "";
                if(source.toString().contentEquals("\n")) return "";
                return null;
            }
        };

        InputFilter num = new InputFilter.LengthFilter(600);
        InputFilter[] contentFilters = null;
        contentFilters = new InputFilter[]{emoji,into,wuxiao,num};
        health_ed.setFilters(contentFilters);

        health_ed.addTextChangedListener(new TextWatcher() {
            CharSequence input;
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.input = s;
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                tv_count.setText(String.format("%d/600",input.length()));
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        setView();
        setScroll();

        health_time.setOnClickListener(this);
        iv_bt_left.setOnClickListener(this);
        health_alert.setOnClickListener(this);
        health_repeat.setOnClickListener(this);
        health_theme.setOnClickListener(this);
        health_pet.setOnClickListener(this);
        tv_right.setOnClickListener(this);
        health_btn_delete.setOnClickListener(this);

    }

    /**
     * 监听层级是否减少，如果层级减少scrollview就自动滑倒最下面
     */
    private void setScroll() {
        //监视键盘弹出
        linear_root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                linear_root.getWindowVisibleDisplayFrame(r);
                int heightDiff = linear_root.getRootView().getHeight() - r.bottom;
                if (heightDiff > 100) {//说明键盘是弹出状态，
                    //获取要移动的控件的坐标
                    int[] location = new int[2];
                    scrollView.getLocationInWindow(location);
                    scrollView.scrollTo(0, scrollView.getHeight());//键盘弹出的情况下，将键盘下方的控件移动到可见区
                } else {//键盘收起
                    scrollView.scrollTo(0, 0);
                }
            }
        });
    }

    /**
     * 设置弹窗到界面上
     */
    private void setView() {
        customView = getLayoutInflater().inflate(R.layout.lay_dialog_time, null,
                false);
        popupWindow = new PopupWindow(customView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        //重复的弹窗
        repeatView = getLayoutInflater().inflate(R.layout.dialog_health_wheel, null, false);
        repeat_dialog = new PopupWindow(repeatView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        //提前提醒的弹窗
        advanceView = getLayoutInflater().inflate(R.layout.dialog_health_wheel, null, false);
        advance_dialog = new PopupWindow(advanceView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT);

        setDialogView();

        linear_next.setVisibility(View.VISIBLE);
        iv_bt_right.setVisibility(View.GONE);
        health_view_delete.setVisibility(View.VISIBLE);
        health_btn_delete.setVisibility(View.VISIBLE);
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

        tv_title.setText(LangComm.getString("health_notice"));
        health_btn_delete.setText(LangComm.getString("delete_alert"));

        health_next_title.setText(LangComm.getString("next_alert_time"));

        setDataToView();

    }

    /**
     * 根据本界面包装类中的数据来设置本界面的text
     */
    private void setDataToView() {
        if (healthRemindBean != null ){
            int id = healthRemindBean.getId();
            map.put(this.id,""+id);
            if (!AppUtils.IsNullString(healthRemindBean.getTitleName())){
                health_tv_theme.setText(healthRemindBean.getTitleName());
                theme_id = healthRemindBean.getTitleId();
            }
            else health_tv_theme.setText("");
            if (!AppUtils.IsNullString(healthRemindBean.getRemark())){
                health_ed.setText(healthRemindBean.getRemark());
                if (healthRemindBean.getRemark().length()>0)health_ed.setSelection(healthRemindBean.getRemark().length());
                tv_count.setText(String.format("%d/600", healthRemindBean.getRemark().length()));
            }
            else health_ed.setText("");

            if ((plan_time = healthRemindBean.getPlanTime()) > 0){
                Date date = new Date(plan_time);
                setNowTime(date);
                getTime(false);
            }
            beforeTime(beforeTime_int = healthRemindBean.getBeforeTime());
            int petiod = healthRemindBean.getPeriod();
            period_int = petiod;
            getForwardTime(plan_time,  beforeTime_int,  petiod);
            setPeriod(petiod);
            List<HealthRemindBean.Pets> pets = healthRemindBean.getPets();
            if (pets!= null && pets.size()>0){
                int size =pets.size();
                addPetList(pets);
                if (size<=1){
                    String name = pets.get(0).getName();
                    if (!AppUtils.IsNullString(name))
                        health_tv_pet.setText(name);
                    else health_tv_pet.setText("");
                }
                else health_tv_pet.setText(size + LangComm.getString("pet_unit"));
            }
        }
    }

    /**
     * 添加到selectPets包装类中
     * @param pets
     */
    private void addPetList(List<HealthRemindBean.Pets> pets) {
        mlist = new SelectPets();
        for (int i = 0;i<pets.size();i++){
            PetInfo petInfo = new PetInfo();
            petInfo.setSelectBind(true);
            petInfo.setPetId(pets.get(i).getPetId());
            petInfo.setName(pets.get(i).getName());
            mlist.getPetInfos().add(petInfo);
        }
    }

    /**
     * 通过时间戳，周期，提前提醒的时间来获取显示到底部的时间
     * @param plan_time
     * @param beforeTime
     * @param petiod
     */
    private void getForwardTime(long plan_time, int beforeTime, int petiod) {

        long forward_time = plan_time- beforeTime *60*1000;

        forward_time_date = new Date(forward_time);
        Date nowDate = new Date();
        if (forward_time < nowDate.getTime() && petiod == 0) {
            linear_next.setVisibility(View.GONE);
            return;
        }
        else linear_next.setVisibility(View.VISIBLE);
        Calendar calendar = Calendar.getInstance();

        while (petiod != 0 && nowDate.getTime()>forward_time_date.getTime() ){
            calendar.setTime(forward_time_date);
            switch (petiod){
                case 1:
                    calendar.add(Calendar.DATE, 1);
                    break;
                case 2:
                    calendar.add(Calendar.DATE, 7);
                    break;
                case 3:
                    calendar.add(Calendar.MONTH, 1);
                    break;
                case 4:
                    calendar.add(Calendar.YEAR, 1);
                    break;
            }
            forward_time_date = calendar.getTime();
        }
        String forward_date = df.format(forward_time_date);

        String dateSplit[] = forward_date.split("-");

        int yearF = Integer.parseInt(dateSplit[0]);
        int moonthF= Integer.parseInt(dateSplit[1]);
        int dateF= Integer.parseInt(dateSplit[2]);
        int hourF= Integer.parseInt(dateSplit[3]);
        int moF= Integer.parseInt(dateSplit[4]);

        String hour = "";
        String mo = "";
        if (hourF<10)hour = "0"+hourF;else hour = ""+hourF+"";
        if (moF<10)mo = "0"+moF;else mo = ""+moF+"";

        String week = getWeek(forward_time_date);
        if (!StringUtils.isEmpty(week)){
            forward_date = yearF+ "-" + moonthF + "-" +  dateF  + " " +week + " " + hour + ":" + mo;
            if (!StringUtils.isEmpty(forward_date))this.health_alert_next_tiem.setText(forward_date);
        }

    }

    /**
     * 设置循环列表的默认参数
     */
    private void setPeriod(int period) {
        switch (period){
            case 0:
                health_tv_repeat.setText(repeat[0]);
                set_repeat(0);
                break;
            case 1:
                health_tv_repeat.setText(repeat[1]);
                set_repeat(1);
                break;
            case 2:
                health_tv_repeat.setText(repeat[2]);
                set_repeat(2);
                break;
            case 3:
                health_tv_repeat.setText(repeat[3]);
                set_repeat(3);
                break;
            case 4:
                health_tv_repeat.setText(repeat[4]);
                set_repeat(4);
                break;
            default:
                health_tv_repeat.setText("");
                break;
        }
    }

    /**
     * 根据提前时间设置显示的text和设置选中列表中的选中项
     */
    private void beforeTime(int time) {
        if ( map_advance.containsKey(time)){
            health_tv_alert.setText(map_advance.get(time));
            for (int i = 0;i<alert.length;i++){
                if (map_advance.get(time).equals(alert[i])){
                    set_advance(i);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.health_time://获取时间
                getTimeFromMap();
                break;
            case R.id.linear_confirm://时间弹窗confirm
                getTime(true);
                break;
            case R.id.dialog_cancel://时间弹窗cancel
                popupWindow.dismiss();
                break;
            case R.id.btn_back://返回
                finishAct();
                break;

            case R.id.health_alert://获取提前提醒时间
                selectAdvance();
                break;
            case R.id.health_repeat://重复
                selectRepeat();
                break;
            case R.id.health_theme://主题
                toTheme();
                break;
            case R.id.health_pet://宠物
                toSelectPet();
                break;
            case R.id.tv_next://保存
             addHealthData(true);
                break;
            case R.id.health_btn_delete://删除
                AppDialog.showTwoButton(mContext,
                        LangComm.getString(
                                "warn"),
                        LangComm.getString("delete_health_tip"),
                        null,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deleteData(healthRemindBean.getId());
                            }
                        });
                break;
                default:
                break;
        }
    }

    private void getTimeFromMap() {
        String planT = map.get(mplanTime);
        if (StringUtils.isEmpty(planT))return;
        long plantime = Long.parseLong(planT);
        try {
            setNowTime(new Date(plantime));
            showPop(popupWindow, customView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**显示日期时间*/
    private TextView health_tv_time;

    /**
     * 选择提前提醒时间
     */
    private void selectAdvance() {
        String planT = health_tv_time.getText().toString();
        if (!StringUtils.isEmpty(planT) && planT.equals(LangComm.getString("please_choose"))){
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("please_choose_time"), LangComm.getString("confirm"),null);
        }else showPop(advance_dialog,advanceView);
    }

    /**
     * 选择重复
     */
    private void selectRepeat() {
        String planT = health_tv_time.getText().toString();
        if (!StringUtils.isEmpty(planT) && planT.equals(LangComm.getString("please_choose"))){
            AppDialog.showOneButton(this, LangComm.getString("warn"),
                    LangComm.getString("please_choose_time"), LangComm.getString("confirm"),null);
        }else showPop(repeat_dialog,repeatView);
    }

    private void addHealthData(boolean isNext) {
        String  reTheme = health_tv_theme.getText().toString();
        if (StringUtils.isEmpty(reTheme)|| LangComm.getString("please_choose").equals(reTheme) || theme_id == -1){
            AppDialog.showOneButton(this, LangComm.getString("warn"),LangComm.getString("please_choose_theme"),null);
            return;
        }
        map.put(titleId,theme_id+"");
        String planT = health_tv_time.getText().toString();
        if (StringUtils.isEmpty(planT) || LangComm.getString("please_choose").equals(planT)){
            AppDialog.showOneButton(this, LangComm.getString("warn"), LangComm.getString("please_choose_time"), LangComm.getString("confirm"), null);
            return;
        }
        String remind_time = health_tv_alert.getText().toString();
        if (!StringUtils.isEmpty(remind_time)){
            for (int i = 0;i<alert.length;i++){
                if (remind_time.equals(alert[0])) {
                        map.put(beforeTime,"0");
                }
                else if (remind_time.equals(alert[1]) ){
                    map.put(beforeTime,"30");
                }
                else if (remind_time.equals(alert[i]) ){
                        int mt = i-1;
                        String mo =  mt*60+"";
                        map.put(beforeTime,mo);
                    }
                }
        }
        String cycle = health_tv_repeat.getText().toString();
        if (!StringUtils.isEmpty(cycle)){
            if (cycle.equals(repeat[0]) )map.put(period,"0");
            if (cycle.equals(repeat[1]) )map.put(period,"1");
            if (cycle.equals(repeat[2]) )map.put(period,"2");
            if (cycle.equals(repeat[3]) )map.put(period,"3");
            if (cycle.equals(repeat[4]) )map.put(period,"4");
        }
        if (mlist != null && mlist.getPetInfos().size()>0){
            List<String> petIds_new = new ArrayList<>();
            for (int i = 0;i<mlist.getPetInfos().size();i++){
                petIds_new.add(mlist.getPetInfos().get(i).getPetId());
            }
            if (petIds_new.size()>0){
                String petString = new Gson().toJson(petIds_new);
                if (!StringUtils.isEmpty(petString))
                    map.put(petIds,petString);
            }
            else
                map.put(petIds,new JSONArray().toString());
        }else map.put(petIds,new JSONArray().toString());
        String remark_str = health_ed.getText().toString();
        if (!StringUtils.isEmpty(remark_str))map.put(remark,remark_str);
        else map.remove(remark);
        if (isNext){
            upData(map);
        }
    }

    /**
     * 删除
     * @param id
     */
    public void deleteData(int id) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        MessageBiz.deleteHealthAlert(AppUtils.getUserToken(this), id, new MyNetBack() {
            @Override
            public boolean onFail(int i, String s) {
                mProgressDialog.dismiss(AcHealthUpdate.this);
                HttpToast.ToastDefault(AcHealthUpdate.this,i,s);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.showRightProgress(LangComm.getString("complete"));
                /*添加到event里面去刷新界面*/
                EventBus.getDefault().post(new EBFragment(1029, id));
                /**刷新下当前列表*/
                EventBus.getDefault().post(new EBFragment(1026, "null"));
                /**删除缓存数据*/
                ACache.get(AcHealthUpdate.this).remove("date" + id);
                /**延迟返回*/
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(AcHealthUpdate.this);
                        fishOut();
                    }
                }, 500);
            }
        });
    }

    private void upData(Map<String, String> map) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        MessageBiz.addHealthAlert(AppUtils.getUserToken(this), map, new MyNetBack() {
            @Override
            public boolean onFail(int i, String s) {
                mProgressDialog.dismiss(AcHealthUpdate.this);
                HttpToast.ToastDefault(AcHealthUpdate.this,i,s);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                EventBus.getDefault().post(new EBFragment(1026,"null"));
                int id = (int) o;
                AppLog.Loge("健康数据修改成功，返回的id:" + id);
                if (id != 0)EventBus.getDefault().post(new EBFragment(1028, id));
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                isChange = false;
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        mProgressDialog.dismiss(AcHealthUpdate.this);
                        fishOut();
                    }
                }, 500);
            }
        });
    }


    /**
     * 选择主题
     */
    private void toTheme() {
        startActivityForResult(new Intent(this,AcHealthTheme.class),1);
    }

    /**
     * 获取宠物
     */
    private void toSelectPet() {
        Intent intent = new Intent(this,AcHealthPet.class);
        if (mlist!= null &&mlist.getPetInfos().size()>0){
            intent.putExtra("pets",mlist);
        }
        startActivityForResult(intent,1);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1 && resultCode ==3 && data!= null){
            String theme = data.getStringExtra("theme");
            /*获取主题id*/
            theme_id = data.getIntExtra("id",-1);
            if (!StringUtils.isEmpty(theme)) health_tv_theme.setText(theme);
        }
        if (requestCode == 1 && resultCode ==4 && data!= null){
            mlist = (SelectPets) data.getSerializableExtra("pets");
            if (mlist != null && mlist.getPetInfos().size()>0){
                if (mlist.getPetInfos().size()>1){
                    int size =  mlist.getPetInfos().size();
                    health_tv_pet.setText(size + LangComm.getString("pet_unit"));
                }
                else health_tv_pet.setText(mlist.getPetInfos().get(0).getName());
            }
            else health_tv_pet.setText(LangComm.getString("no_select_pet"));
        }
        if (requestCode == 1 && resultCode == 5){
            health_tv_pet.setText(LangComm.getString("no_select_pet"));
            if (mlist!= null && mlist.getPetInfos().size()>0)
            mlist.getPetInfos().clear();
        }
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        int id = picker.getId();
        switch (id){
            case R.id.health_wheel_year://年
                wheelDay.setYear((Integer) data);
                break;
            case R.id.health_wheel_mouth://月
                wheelDay.setMonth((Integer) data);
                break;
        }
        /*这里是获取年月日的转换为周*/
        String data_time = wheelYear.getCurrentYear()+"-"+wheelMouth.getCurrentMonth()+"-"+wheelDay.getCurrentDay();
        stringToDate(data_time);
    }


    /**设置提前提醒弹窗*/
    private void set_advance(int positon) {
        getDataFromDialog(advanceView, alert, positon,advance_dialog, listener_advance);
    }

    WheelSelListener listener_advance = new WheelSelListener() {
        @Override
        public void onSelItem(int position) {
            health_tv_alert.setText(alert[position]);//设置到tv上去,并获取参数自动重新选择时间
            getAlert(alert[position]);
        }
    };

    /**设置重复弹窗*/
    private void set_repeat(int positon) {
        getDataFromDialog(repeatView, repeat, positon,repeat_dialog,listener_repeat);
    }

    /**选择完成事件监听器*/
    WheelSelListener listener_repeat = new WheelSelListener() {
        @Override
        public void onSelItem(int position) {
            health_tv_repeat.setText(repeat[position]);
            getRepeat(repeat[position]);
        }
    };

    /**
     * 获取当前选中的重复的值对应的时间
     * @param str
     */
    private void getRepeat(String str) {
        if (!StringUtils.isEmpty(str)){
            if (str.equals(repeat[0]) )period_int=0;
            if (str.equals(repeat[1]) )period_int=1;
            if (str.equals(repeat[2]) )period_int=2;
            if (str.equals(repeat[3]) )period_int=3;
            if (str.equals(repeat[4]) )period_int=4;
            getForwardTime(plan_time, beforeTime_int, period_int);
        }
    }

    /**
     * 获取提前提醒的值对应的数值
     * @param str
     */
    public void getAlert(String str) {

        for (int i = 0;i<alert.length;i++){
            if (str.equals(alert[0])) {
                    beforeTime_int = 0;
                }
                else if (str.equals(alert[1]) ){
                    beforeTime_int = 30;
                }
                else if (str.equals(alert[i]) ){
                    int mt = i-1;
                    beforeTime_int = mt*60;
                }
        }
        getForwardTime(plan_time, beforeTime_int, period_int);
    }

    /**
     * 显示弹窗
     * @param popupWindow
     * @param view
     */
    private void showPop(final PopupWindow popupWindow, View view) {
        if (popupWindow == null) return;
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.health_add), Gravity.BOTTOM,
                0, 0);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (null != popupWindow) {
                    if (popupWindow.isShowing()) {
                            popupWindow.dismiss();
                    }
                }
                return false;
            }
        });
    }

    private void setDialogView() {
        if (customView != null){
            wheelYear = (WheelYearPicker)customView.findViewById(R.id.health_wheel_year);
            wheelMouth = (WheelMonthPicker)customView.findViewById(R.id.health_wheel_mouth);
            wheelDay = (WheelDayPicker)customView.findViewById(R.id.health_wheel_day);
            wheelWeek = (WheelWheekPicker)customView.findViewById(R.id.health_wheel_wheek);
            wheelHour = (WheelHourPicker)customView.findViewById(R.id.health_wheel_hour);
            wheelYh = (WheelPicker) customView.findViewById(R.id.health_wheel_yh);
            wheelSecond = (WheelSecondPivker)customView.findViewById(R.id.health_wheel_second);
            TextView dialog_cancel  = (TextView)customView.findViewById(R.id.dialog_cancel);
            TextView dialog_confirm  = (TextView)customView.findViewById(R.id.dialog_confirm);
            LinearLayout linear_confirm  = (LinearLayout)customView.findViewById(R.id.linear_confirm);

            dialog_cancel.setText(LangComm.getString("cancel"));
            dialog_confirm.setText(LangComm.getString("confirm"));
            setYear();
            AppUtils.dealWithWheelShow(mContext,wheelYear);
            AppUtils.dealWithWheelShow(mContext,wheelMouth);
            AppUtils.dealWithWheelShow(mContext,wheelDay);
            AppUtils.dealWithWheelShow(mContext,wheelWeek);
            AppUtils.dealWithWheelShow(mContext,wheelHour);
            AppUtils.dealWithWheelShow(mContext,wheelYh);
            AppUtils.dealWithWheelShow(mContext,wheelSecond);

            wheelYear.setOnItemSelectedListener(this);
            wheelMouth.setOnItemSelectedListener(this);
            wheelDay.setOnItemSelectedListener(this);
            wheelHour.setOnItemSelectedListener(this);
            wheelSecond.setOnItemSelectedListener(this);

            dialog_cancel.setOnClickListener(this);
            linear_confirm.setOnClickListener(this);
        }
    }


    private void setYear() {
        SimpleDateFormat shour_f = new SimpleDateFormat("yyyy");
        int time = Integer.parseInt(shour_f.format(new Date()));
        wheelYear.setYearFrame(time,time+20);
    }


    private void getDataFromDialog(View views,String[] array_time,int positon,PopupWindow mPop,WheelSelListener listener_repeat){
        if (views == null) return;
        WheelPicker mWalkTimeWheel = (WheelPicker) views.findViewById(R.id.dialog_wheel);;
        List<String> mWalkTimeList = new ArrayList<>();
        mWalkTimeList.addAll(Arrays.asList(array_time));
        AppUtils.dealWithWheelShow(this,mWalkTimeWheel);
        mWalkTimeWheel.setData(mWalkTimeList);
        mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String mWalkTime = (String) data;
                AppLog.Loge("================" + data + "---timeStr:" + mWalkTime + "---position:" + position);
            }
        });

        //是否可以滚动
        mWalkTimeWheel.setCyclic(false);
        //设置显示条目
        mWalkTimeWheel.setVisibleItemCount(5);
        //设置默认选中，超出范围时选中第一项
        if (positon>=array_time.length){
            mWalkTimeWheel.setIsValidate(true);
            mWalkTimeWheel.setSelectedItemPosition(0, true);
        }
        else {
            mWalkTimeWheel.setIsValidate(true);
            mWalkTimeWheel.setSelectedItemPosition(positon, true);
        }

        /*完成*/
        TextView dialog_done = (TextView)views.findViewById(R.id.tvFinish);
        dialog_done.setText(LangComm.getString("confirm"));
        dialog_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
                listener_repeat.onSelItem(mWalkTimeWheel.getCurrentItemPosition());
            }
        });

        /*取消*/
        TextView text_cancel = (TextView)views.findViewById(R.id.tvCancel);
        text_cancel.setVisibility(View.VISIBLE);
        text_cancel.setText(LangComm.getString("cancel"));
        text_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPop.dismiss();
            }
        });
    }

    /**
     * 设置时间
     * @param nowDate
     */
    private void setNowTime(Date nowDate) {
        if (nowDate == null)nowDate = new Date();
        String dateString = "";
        try {
            dateString = df.format(nowDate);
            String dateSplit[] = dateString.split("-");

            int year = Integer.parseInt(dateSplit[0]);
            int moonth= Integer.parseInt(dateSplit[1]);
            int date= Integer.parseInt(dateSplit[2]);
            int hour= Integer.parseInt(dateSplit[3]);
            int mo= Integer.parseInt(dateSplit[4]);

            wheelYear.setSelectedYear(year);
            wheelMouth.setSelectedMonth(moonth);
            wheelDay.setSelectDays(year,moonth,date);
            wheelHour.setSelectedDay(hour);
            wheelSecond.setSelectedDay(mo);
            String str = getWeek(nowDate);
            if (!StringUtils.isEmpty(str))wheelWeek.setWeekDay(str);
            AppLog.Loge("默认的时间：" + year + "-" + moonth + "-" + date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    /**
     * 返回日期，
     */
    private String getTime(boolean is_getP) {
        String year = wheelYear.getCurrentYear()+"";
        String mouth = wheelMouth.getCurrentMonth()+"";
        String date = wheelDay.getCurrentDay()+"";
        String week = wheelWeek.getCurentSelect();
        int hour= Integer.parseInt(wheelHour.getCurrentHour());
        int mo=Integer.parseInt(wheelSecond.getCurrentSecond());
        String sp = year+"-"+mouth+"-"+date;
        planTime = sp + " " + week  + " " + hour + ":" + mo;
        String str = sp + " " + hour + ":" + wheelSecond.getCurrentSecond()+":"+"00";
        String result = Date2TimeStamp(str,"yyyy-MM-dd HH:mm:ss");
        if (!StringUtils.isEmpty(result)){
            long picked = Long.parseLong(result);
            long timeNow = System.currentTimeMillis();
            if (is_getP)  {
                if(picked>timeNow)
                    map.put(mplanTime,picked+"");
            }
            else {
                if (healthRemindBean != null) map.put(mplanTime,healthRemindBean.getPlanTime()+"");
            }
            if (is_getP && picked<timeNow){
                AppToast.showWrong(this,LangComm.getString("hint_ineffective"));
                return "";
            }
            plan_time = picked;
            popupWindow.dismiss();

            getForwardTime(plan_time, beforeTime_int, period_int);
        }
        if (!StringUtils.isEmpty(planTime))
            health_tv_time.setText(planTime);
        return sp;
    }

    /**
     * 时间戳，类型
     * @param time
     * @param type
     * @return
     */
    public static String Date2TimeStamp(String time,String type) {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat(type);
            long millis = sdf.parse(time).getTime();
            return String.valueOf(millis);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 设置星期
     * @param time
     */
    private void stringToDate(String time){
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Date dateDate;
        try {
            dateDate = formatter.parse(time);
            String weekOfDate = getWeek(dateDate);
            wheelWeek.setWeekDay(weekOfDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
    }

    /***
     * 得到星期
     * @param date
     * @return
     */
    private String getWeek(Date date) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = sdf.format(date);
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTime(sdf.parse(dateString));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        int dayIndex = calendar.get(Calendar.DAY_OF_WEEK);
        String weeks = "";
        switch (dayIndex) {
            case 1:
                weeks = weeks + LangComm.getString("calendar_Sun");;// "星期日";
                break;
            case 2:
                weeks =  weeks + LangComm.getString("calendar_Mon");
                break;
            case 3:
                weeks =  weeks + LangComm.getString("calendar_Tue");;//"星期二";
                break;
            case 4:
                weeks =  weeks + LangComm.getString("calendar_Wed");;//"星期三";
                break;
            case 5:
                weeks =  weeks + LangComm.getString("calendar_Thu");;//"星期四";
                break;
            case 6:
                weeks =  weeks + LangComm.getString("calendar_Fri");;//"星期五";
                break;
            case 7:
                weeks =  weeks + LangComm.getString("calendar_Sat");;//"星期六";
                break;
        }
        return weeks;
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void finishAct(){
        juadeContent();
        if (!isChange) fishOut();
    }

    private void fishOut() {
        setResult(0, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    /**
     * 判断是否有修改
     */
    private boolean juadeContent(){
        addHealthData(false);
        if (healthRemindBean != null && map != null ){
            String titleId_now = map.get(titleId);
            String planT_now = map.get(mplanTime);
            String beforeT_now = map.get(beforeTime);
            String period_now = map.get(period);
            String petIds_now = map.get(this.petIds);
            String remark_now = map.get(this.remark);

            String titleId_old =""+ healthRemindBean.getTitleId();
            String planT_old = "" + healthRemindBean.getPlanTime();
            String beforeT_old = ""+ healthRemindBean.getBeforeTime();
            String period_old = "" + healthRemindBean.getPeriod();
            String petIds_old = healthRemindBean.getPetIds();
            String remark_old = healthRemindBean.getRemark();

            if (!StringUtils.isEmpty(titleId_now) && !StringUtils.isEmpty(titleId_old)){
                if (!titleId_now.equals(titleId_old)){
                    isChange = true;
                }
            }

            if (!StringUtils.isEmpty(planT_now) && !StringUtils.isEmpty(planT_old)){
                if (!planT_now.equals(planT_old)){
                    isChange = true;
                }
            }

            if (!StringUtils.isEmpty(beforeT_now) && !StringUtils.isEmpty(beforeT_old)){
                if (!beforeT_now.equals(beforeT_old)){
                    isChange = true;
                }
            }
            if (!StringUtils.isEmpty(period_now) && !StringUtils.isEmpty(period_old)){
                if (!period_now.equals(period_old)){
                    isChange = true;
                }
            }
            if (!StringUtils.isEmpty(petIds_now) && !petIds_now.equals("[]") && !StringUtils.isEmpty(petIds_old)){

                List<String> mlist = new ArrayList<>();
                List<String> mlist_old = new ArrayList<>();

                mlist=  new Gson().fromJson(petIds_old,new TypeToken<List<String>>(){}.getType());
                mlist_old=  new Gson().fromJson(petIds_now,new TypeToken<List<String>>(){}.getType());

                if(!isListEqual(mlist,mlist_old)){
                    isChange = true;
                }
            }
            if (!StringUtils.isEmpty(petIds_now) && !petIds_now.equals("[]") && StringUtils.isEmpty(petIds_old)){
                isChange = true;
            }
            if ("[]".equals(petIds_now) && healthRemindBean.getPets() != null && healthRemindBean.getPets().size()>0){
                isChange = true;
            }

            if (!StringUtils.isEmpty(remark_now) && !StringUtils.isEmpty(remark_old)){
                if (!remark_now.equals(remark_old)){
                    isChange = true;
                }
            }
            if (!StringUtils.isEmpty(remark_now) && StringUtils.isEmpty(remark_old)){
                    isChange = true;
            }
            if (StringUtils.isEmpty(health_ed.getText().toString()) && !StringUtils.isEmpty(remark_old)){
                    isChange = true;
            }
            showDialog();
        }
        return isChange;
    }

    private void showDialog() {
        if (isChange)AppDialog.showTwoButton(this, LangComm.getString("warn"),
                LangComm.getString("health_dialog_content"),LangComm.getString("cancel"),
                LangComm.getString("save"),
                new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isChange=false;
                fishOut();
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                upData(map);
            }
        });
    }

    /**
     * 判断list是否相同
     */
    public  boolean isListEqual(List<?> list1, List<?> list2){

        if(list1 == list2) return true;
        if(list1==null && list2==null) return true;
        if(list1==null || list2==null) return false;
        if(list1.size() != list2.size()) return false;

        for(Object obj : list1){
            if(!list2.contains(obj)) return false;
        }
        for(Object obj2 : list2){
            if(!list1.contains(obj2)) return false;
        }
        return true;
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
