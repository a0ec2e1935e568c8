/*
 * Lets a user pick a birth year and month on wheel pickers, then submits it along with the
 * nickname, photo URL and sex handed over in the launch intent. The base activity's init hooks lay
 * out the screen, read the extras, set the texts, wire the title buttons and fill the wheels;
 * initTime seeds the wheels and mBirthTime with today. Each wheel change rebuilds mBirthTime as
 * the first day of the chosen month and disables the complete button when that date lies in the
 * future. Pressing complete sends the profile through User2Biz and, on success, opens the main
 * screen and calls delAllActivity on the UserRegisterUtils instance.
 */
package com.selnerel.platform.user2.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.wheelpicker.WheelDayPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelMonthPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelYearPicker;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddRegisterActivity;
import com.selnerel.platform.utils.UserRegisterUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 *  description:设置生日界面
 */

public class User2SetBirthdayActivity extends BaseAddRegisterActivity implements WheelPicker.OnItemSelectedListener{
    /**
     * Profile values read from the launch intent in initCreate and passed through unchanged to
     * User2Biz in onNextClick.
     */
    private String mNickName;
    private String mPhotoUrl;
    private String mSex;

    private TextView tvToop;
    private TextView tv_tips;
    private WheelDayPicker wheelDay;
    private WheelMonthPicker wheelMouth;
    private WheelYearPicker wheelYear;
    /**
     * Birthday as yyyy-MM-dd text. It starts as today's date, and after any wheel change its day
     * part is always 01.
     */
    private String mBirthTime;

    /**
     * Stores the three profile values under the same extra keys that initCreate reads back, so the
     * key strings on both sides must stay identical.
     */
    public static void newInstanceForResult(Activity activity , int requestCode , String nickName ,
                                     String photoUrl , String sex){
        Intent intent = new Intent(activity , User2SetBirthdayActivity.class);
        intent.putExtra("INTENT_NICK_NAME" , nickName);
        intent.putExtra("INTENT_PHOTO_URL" , photoUrl);
        intent.putExtra("INTENT_SEX" , sex);
        activity.startActivityForResult(intent , requestCode);
    }


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_set_birthday_new);

        mNickName = getIntent().getStringExtra("INTENT_NICK_NAME");
        mPhotoUrl = getIntent().getStringExtra("INTENT_PHOTO_URL");
        mSex = getIntent().getStringExtra("INTENT_SEX");
    }

    @Override
    protected void initViews() {
        tvToop = findViewById(R.id.tvToop);
        tv_tips = findViewById(R.id.tv_tips);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("birthday"));
        tv_tips.setText(LangComm.getString("birth_update_notice"));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(LangComm.getString("complete"));
        tvToop.setText(LangComm.getString("choose_birthday"));
    }

    @Override
    protected void initListen() {
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        // Listeners are attached before initTime sets the selections, so the selection logic in
        // onItemSelected can run as soon as the wheels report a change.
        wheelYear = findViewById(R.id.main_wheel_year);
        wheelYear.setOnItemSelectedListener(this);
        wheelMouth = findViewById(R.id.main_wheel_mouth);
        wheelMouth.setOnItemSelectedListener(this);
        wheelDay = findViewById(R.id.main_wheel_day);
        wheelDay.setOnItemSelectedListener(this);
        //处理wheel数据显示
        AppUtils.dealWithWheelShow(mContext , wheelYear);
        AppUtils.dealWithWheelShow(mContext , wheelMouth);
        AppUtils.dealWithWheelShow(mContext , wheelDay);
        // Only the year and month wheels are shown to the user.
        wheelDay.setVisibility(View.GONE);
        initTime();
    }

    /**
     * 默认的时间
     */
    private void initTime(){
        Date now = new Date();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        // Formatting and then splitting on '-' yields three numeric strings, and parseInt strips
        // their zero padding, so a month of "07" becomes 7.
        String[] dateStr = simpleDateFormat.format(now).split("-");
        int year = Integer.parseInt(dateStr[0]);
        int mouth = Integer.parseInt(dateStr[1]);
        int day = Integer.parseInt(dateStr[2]);
        wheelYear.setSelectedYear(year);
        wheelMouth.setSelectedMonth(mouth);
        wheelDay.setSelectedDay(day);
        // Until a wheel fires onItemSelected, the birthday that would be submitted is today's full
        // date, including the day.
        mBirthTime = simpleDateFormat.format(now);
        AppLog.Loge("默认的时间：" + year + "-" + mouth + "-" + day);
    }

    /**
     * 下一步按钮的点击
     */
    private void onNextClick(){
        AppLog.Loge("选择下一步的出生日期为：" + mBirthTime);
        // With no stored date, the method returns without showing progress or sending a request.
        if(AppUtils.IsNullString(mBirthTime)){
            return;
        }
        long time = StringUtils.TimeFormatFormString("yyyy-MM-dd" , mBirthTime);
        // The dialog shown here is dismissed in both the failure and the success callbacks, so
        // each path must keep its dismiss call.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        User2Biz.UserSetInfor(mNickName, mSex, mPhotoUrl, time,
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int errorCode, String strCause) {
                        mProgressDialog.dismiss(User2SetBirthdayActivity.this);
                        HttpToast.ToastDefault(User2SetBirthdayActivity.this, errorCode, strCause);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object nObjectData) {
                        mProgressDialog.dismiss(User2SetBirthdayActivity.this);
                        // Starts the main screen and finishes this activity before the other
                        // registration screens are cleared.
                        gotoMainFragmentActivity();
                        UserRegisterUtils.getInstance().delAllActivity();
                    }
                });
    }

    /**
     * 跳转到首页
     */
    private void gotoMainFragmentActivity(){
        Intent intent = new Intent(this , LinyuMainFragmentActy.class);
        Bundle bundle = new Bundle();
        bundle.putInt("loginstate", 1);
        bundle.putInt("from", 51);
        intent.putExtras(bundle);
        startActivity(intent);
        // The same animation is used for enter and exit. finish() then removes this screen, so
        // pressing back from the main screen does not return here.
        overridePendingTransition(R.anim.push_in_no_slide, R.anim.push_in_no_slide);
        finish();
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        String tips = "";
        switch (picker.getId()) {
            case R.id.main_wheel_year:
                tips = "Year:";
                // Keeps the hidden day wheel's year and month in step with the visible wheels.
                wheelDay.setYear((int) data);
                break;

            case R.id.main_wheel_mouth:
                tips = "Mouth:";
                wheelDay.setMonth((int) data);
                break;
            case R.id.main_wheel_day:
                tips = "Day:";
                break;
        }
        String year = wheelYear.getCurrentYear() + "";
        // Zero-pads the month so the text matches yyyy-MM-dd: 3 becomes "03", while 12 stays "12".
        String month = wheelMouth.getCurrentMonth() >= 10 ? wheelMouth.getCurrentMonth() + "" : ("0" + wheelMouth.getCurrentMonth());
        String day = wheelDay.getCurrentDay() >= 10 ? wheelDay.getCurrentDay() + "" :  ("0" + wheelDay.getCurrentDay());
        day = wheelDay.getCurrentDay() + "";
        // The day is fixed at 01, so a chosen year with month 3 gives "<year>-03-01".
        String dateStr = year + "-" + month + "-" + "01";
        AppLog.Loge("当前选中：" + tips + data + "---" + dateStr);
        mBirthTime = dateStr;
        // Compares whole epoch seconds. The first day of the current month is never after now, so
        // choosing it keeps complete enabled; any later month of this year, or any later year,
        // disables the button.
        if (getTimeSelect(dateStr) > getNowTime()) {
            tvTitleRight.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
            tvTitleRight.setEnabled(false);
        } else {
            tvTitleRight.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));
            tvTitleRight.setEnabled(true);
        }
    }

    /**
     * Parses the text with yyyy-MM-dd, giving midnight in the default time zone, and returns epoch
     * seconds. If parsing fails, d1 keeps the current time instead.
     */
    private long getTimeSelect(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar c = Calendar.getInstance();
        c.setTime(new Date());
        Date d1 = new Date();
        try {
            d1 = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d1.getTime() / 1000;
    }

    /**
     * Uses epoch seconds, the same unit as getTimeSelect, so the two values compare directly.
     */
    private long getNowTime() {
        return System.currentTimeMillis() / 1000;
    }
}
