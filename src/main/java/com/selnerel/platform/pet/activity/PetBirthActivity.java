/*
 * Lets the user pick a pet's birth date on three linked year, month and day wheels, in the mode
 * given by the from extra. In add mode, Next forwards the pet to PetWeightActivity; in edit mode,
 * Save sends the date to the server. onCreate labels the screen for the mode and seeds the wheels
 * through initTime. Each wheel change writes the joined date into mPetInfo and disables Next for
 * dates later than now. A successful save posts an event, then closes the screen after half a
 * second with RESULT_OK.
 */
package com.selnerel.platform.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.wheelpicker.WheelDayPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelMonthPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelYearPicker;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddPetActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

// 选择宠物出生日期，显示选中的年月日
public class PetBirthActivity extends BaseFatherAddPetActivity implements WheelPicker.OnItemSelectedListener {

    private ImageButton btn_back;
    private TextView tv_title,tv_next;
    private WheelYearPicker wheelYear;
    private WheelMonthPicker wheelMouth;
    private WheelDayPicker wheelDay;

    /**
     * Only the values add and edit are acted on. Any other value leaves the title, the initial
     * date and Next without effect.
     */
    private String from = "";
    private PetInfo mPetInfo;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pet_birth);
        if(getIntent()!=null){
            Bundle bundle = getIntent().getExtras();
            // Both extras are needed: from drives every mode check, and mPetInfo receives each
            // date chosen on the wheels.
            from = bundle.getString("from");
            mPetInfo = (PetInfo) bundle.getSerializable("mPetInfo");
        }
        initView();
        iniUI();
        wheelYear = (WheelYearPicker) findViewById(R.id.main_wheel_year);
        wheelYear.setIndicatorMargin(20);
        wheelYear.setOnItemSelectedListener(this);
        wheelMouth = (WheelMonthPicker) findViewById(R.id.main_wheel_mouth);
        wheelMouth.setIndicatorMargin(20);
        wheelMouth.setOnItemSelectedListener(this);
        wheelDay = (WheelDayPicker) findViewById(R.id.main_wheel_day);
        wheelDay.setIndicatorMargin(20);
        wheelDay.setOnItemSelectedListener(this);
        AppUtils.dealWithWheelShow(mContext,wheelYear);
        AppUtils.dealWithWheelShow(mContext,wheelMouth);
        AppUtils.dealWithWheelShow(mContext,wheelDay);
        // Runs last because it selects values on the three wheels found just above.
        initTime();
    }

    private void initView(){
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tv_next = getView(R.id.tv_next);
        tv_next.setVisibility(View.VISIBLE);
        btn_back.setOnClickListener(backClickListener);
        tv_next.setOnClickListener(nextClickListener);
    }

    private void iniUI(){
        if(from.equals("add")){ //添加宠物
            tv_title.setText(LangComm.getString("pet_birth"));
            tv_next.setText(LangComm.getString("next"));
        }else if(from.equals("edit")){ //修改宠物
            tv_title.setText(LangComm.getString("update_pet_birth"));//修改出生日期
            tv_next.setText(LangComm.getString("save"));
        }
    }

    /**
     * 初始化时间
     */
    private void initTime() {
        // Add mode starts at today. Edit mode splits the stored date on dashes into year, month
        // and day parts. A non-numeric or missing part throws inside the try and falls back to
        // today. An empty stored date leaves the wheels where they are.
        if(from.equals("add")){//添加默认显示
            setNowTime();
        }else if(from.equals("edit")){//修改默认时间
            try {
                if(mPetInfo!=null&&!AppUtils.IsNullString(mPetInfo.getBirthTime())){
                    String[] sl = mPetInfo.getBirthTime().split("-");
                    int year = Integer.parseInt(sl[0]);
                    int mouth = Integer.parseInt(sl[1]);
                    int day = Integer.parseInt(sl[2]);
                    wheelYear.setSelectedYear(year);
                    wheelMouth.setSelectedMonth(mouth);
                    wheelDay.setSelectedDay(day);
                }
            }
            catch (Exception e){
                setNowTime();
            }
        }
    }

    //同一设置当前时间
    private void setNowTime(){
        // Formats today as yyyy-MM-dd and parses the parts back to integers, which drops leading
        // zeros. The stored birth time is therefore written unpadded, such as a month of 3 rather
        // than 03. Unlike the edit path, the day wheel here receives year, month and day together.
        Date date = new Date();
        SimpleDateFormat simdate = new SimpleDateFormat("yyyy-MM-dd");
        String dataString = simdate.format(date);
        String[] sl = dataString.split("-");
        int year = Integer.parseInt(sl[0]);
        int mouth = Integer.parseInt(sl[1]);
        int day = Integer.parseInt(sl[2]);
        wheelYear.setSelectedYear(year);
        wheelMouth.setSelectedMonth(mouth);
        wheelDay.setSelectDays(year, mouth, day);
        mPetInfo.setBirthTime(year + "-" + mouth + "-" + day);
        AppLog.Loge("默认的时间：" + year + "-" + mouth + "-" + day);
    }

    //修改宠物信息
    private void updatePetInfo(String birthdate){
        // Does nothing without a pet. Only the birth date and the user token are sent, with empty
        // strings and zeros in the other update arguments.
        if(mPetInfo==null){
            return;
        }
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.UpdatePetInfo(mPetInfo.getPetId(), "","","", 0, 0,  birthdate, "","","","","", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int retcode, String msg) {
                mProgressDialog.dismiss(PetBirthActivity.this);
                HttpToast.ToastDefault(PetBirthActivity.this, retcode, msg);
                return false;
            }
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                AppLog.Loge("修改宠物信息成功");
                // Posts a string event on the default EventBus before closing, so subscribers
                // learn of the change.
                EventBus.getDefault().post("1280");
                Handler handler = new Handler(Looper.getMainLooper());
                Runnable runnable = new Runnable() {
                    public void run() {
                        mProgressDialog.dismiss(PetBirthActivity.this);
                        //修改出生日期成功后，返回结果
                        Intent intent = new Intent();
                        setResult(RESULT_OK, intent);
                        finish();
                        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                    }
                };
                // 延时500ms，然后启动
                handler.postDelayed(runnable, 500);
            }
        });
    }

    //返回
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppDataPointUtils.saveOnePoint(0,"goBack");
            finishAct();
        }
    };

    //下一步，添加宠物，到设置体重
    NoDoubleClickListener nextClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            AppDataPointUtils.saveOnePoint(1,"next");
            if(from.equals("add")){ //添加宠物，下一步
                AppLog.Loge("添加宠物，下一步");
                Intent intent = new Intent(PetBirthActivity.this, PetWeightActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("from", "add");//添加
                bundle.putSerializable("mPetInfo", mPetInfo);
                intent.putExtras(bundle);
                startActivity(intent);
            }else if(from.equals("edit")){ //修改宠物出生日期
                AppLog.Loge("修改宠物出生日期，BirthTime:"+mPetInfo.getBirthTime());
                updatePetInfo(mPetInfo.getBirthTime());
            }
        }
    };

    //统一处理返回数据
    private void finishAct(){
        // Result code 0 equals RESULT_CANCELED, so callers can tell a plain exit from the
        // RESULT_OK a successful save returns.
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

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        String text = "";
        switch (picker.getId()) {
            case R.id.main_wheel_year:
                wheelDay.setYear((Integer) data);
                text = "Year:";
                break;
            case R.id.main_wheel_mouth:
                wheelDay.setMonth((Integer) data);
                text = "Mouth:";
                break;
            case R.id.main_wheel_day:
                text = "Day:";
                break;
            default:
                break;
        }
        String year = wheelYear.getCurrentYear()+"";
        String mouth = wheelMouth.getCurrentMonth()+"";
        String day = wheelDay.getCurrentDay()+"";
        String weightString = year + "-" + mouth + "-" + day;

        AppLog.Loge("当前选中：" + text + data + "---" + weightString);
        mPetInfo.setBirthTime(weightString);
        //设置保存按钮是否可以点击，如果是未来的时间设置不可以点击
        if(getTimeSelect(weightString) > getNowTime()){
            int colorSel = AppUtils.getDarkModeStatus(mContext)? R.color.app_text_gray_night:R.color.app_text_gray;
            tv_next.setTextColor(mContext.getResources().getColor(colorSel));
            tv_next.setEnabled(false);
        }else{
            int colorSel = AppUtils.getDarkModeStatus(mContext)? R.color.app_text_black_night:R.color.app_text_black;
            tv_next.setTextColor(mContext.getResources().getColor(colorSel));
            tv_next.setEnabled(true);
        }
    }

    /**
     * 获取选中时间的时间戳
     */
    private long getTimeSelect(String weightString){
        // Parses in the default time zone at midnight. SimpleDateFormat is lenient by default, so
        // unpadded parts such as a one-digit month still parse. If parsing fails, the date stays
        // at the current moment. The milliseconds are divided by 1000 to give seconds, the unit
        // getNowTime uses.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(new Date());
        Date date = new Date();
        try {
            date = formatter.parse(weightString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //获取毫秒级别的时间戳
        long milliseconds = date.getTime();
        long timesl = milliseconds/1000; //utc时间
        return timesl;
    }

    /**
     * 获取当前时间的时间戳
     */
    private long getNowTime(){
        // Epoch seconds of the current moment, in the same unit as getTimeSelect so the two
        // compare directly.
        long milliseconds = System.currentTimeMillis();
        //获取毫秒级别的时间戳
        long timesl = milliseconds/1000; //utc时间
        return timesl;
    }
}
