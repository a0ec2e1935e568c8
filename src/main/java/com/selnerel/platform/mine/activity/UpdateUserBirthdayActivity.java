/*
 * Lets the user pick a birth year and month on wheel pickers and saves the choice to the server.
 * initData wires three wheels to this listener, hides the day wheel and calls initTime, which
 * selects today on each wheel and fills mBirthTime. Each wheel change rebuilds mBirthTime as
 * yyyy-MM-01 and disables the title-bar complete button when that date is later than now.
 * onNextClick converts mBirthTime and sends it through updateUserInfo. On success it posts "1284"
 * on EventBus and closes the screen after 500 ms.
 */
package com.selnerel.platform.mine.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.wheelpicker.WheelDayPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelMonthPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.base.widget.wheelpicker.WheelYearPicker;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.user2.biz.User2Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

/**
 * 更新个人信息，出生日期
 */

public class UpdateUserBirthdayActivity extends BaseActivity implements WheelPicker.OnItemSelectedListener {

    private WheelYearPicker wheelYear;
    private WheelMonthPicker wheelMouth;
    private WheelDayPicker wheelDay;

    private String mNickName;
    private String mSex;
    private String mPhotoUrl;

    /**
     * Until a wheel changes, this holds today's full date set by initTime; after any selection its
     * day part is always 01.
     */
    private String mBirthTime;  //选择的日期，格式yyyy-MM-dd
    private TextView tvToop;
    private TextView tv_tips;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.user2_activity_set_birthday_new);
    }

    @Override
    protected void initViews() {
        tvToop = (TextView) findViewById(R.id.tvToop);
        tv_tips = (TextView) findViewById(R.id.tv_tips);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("birthday"));
        tv_tips.setText(LangComm.getString("birth_update_notice"));
        // The right-hand title text acts as the complete button, and onItemSelected toggles
        // whether it is enabled.
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTitleRight.setText(LangComm.getString("complete"));
        tvToop.setText(LangComm.getString("choose_birthday"));
    }

    @Override
    protected void initListen() {
        //完成标题栏
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onNextClick();
            }
        });

        //返回
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initData() {
        wheelYear = (WheelYearPicker) findViewById(R.id.main_wheel_year);
        wheelYear.setOnItemSelectedListener(this);
        wheelMouth = (WheelMonthPicker) findViewById(R.id.main_wheel_mouth);
        wheelMouth.setOnItemSelectedListener(this);
        wheelDay = (WheelDayPicker) findViewById(R.id.main_wheel_day);
        wheelDay.setOnItemSelectedListener(this);

        AppUtils.dealWithWheelShow(mContext, wheelYear);
        AppUtils.dealWithWheelShow(mContext, wheelMouth);
        AppUtils.dealWithWheelShow(mContext, wheelDay);

        //隐藏天数
        wheelDay.setVisibility(View.GONE);

        initTime();
    }

    //初始化时间
    private void initTime() {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // The formatted date splits into three numeric parts, and parseInt drops leading zeros, so
        // a month part "03" becomes 3.
        String[] timeInit = sdf.format(date).split("-");
        int mYear = Integer.parseInt(timeInit[0]);
        int mMouth = Integer.parseInt(timeInit[1]);
        int mDay = Integer.parseInt(timeInit[2]);

        wheelYear.setSelectedYear(mYear);
        wheelMouth.setSelectedMonth(mMouth);
        wheelDay.setSelectedDay(mDay);
        // Stored with the real day of today, unlike onItemSelected, which always writes day 01.
        mBirthTime = sdf.format(date);
        AppLog.Loge("默认的时间：" + mYear + "-" + mMouth + "-" + mDay);
    }

    //点击选择下一步
    private void onNextClick() {
        AppLog.Loge("选择下一步的出生日期为：" + mBirthTime);
        // initTime always fills mBirthTime, so this only stops a null or empty value from reaching
        // the parse below.
        if (AppUtils.IsNullString(mBirthTime)) {
            return;
        }
        long birthTime =  StringUtils.TimeFormatFormString("yyyy-MM-dd",mBirthTime);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Six empty strings are sent for the other profile fields, then the converted birth time
        // and the user token.
        User2Biz.updateUserInfo("", "", "", "", "", "",birthTime, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String error) {
                // On failure the progress dialog is dismissed and an error toast is shown, but the
                // screen stays open so the user can tap complete again.
                mProgressDialog.dismiss(UpdateUserBirthdayActivity.this);
                HttpToast.ToastDefault(UpdateUserBirthdayActivity.this,code,error);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("修改个人信息成功");
                mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
                // Posts a plain String, so only subscribers that accept String events receive it.
                EventBus.getDefault().post("1284");
                // The 500 ms delay keeps the success indicator visible before the screen closes.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        mProgressDialog.dismiss(UpdateUserBirthdayActivity.this);
                        finish();
                    }
                }, 500);
            }
        });
    }

    @Override
    public void onItemSelected(WheelPicker picker, Object data, int position) {
        String text = "";
        // Year and month changes are passed to the hidden day wheel; the casts assume these
        // pickers deliver Integer data.
        switch (picker.getId()) {
            case R.id.main_wheel_year:
                text = "Year:";
                wheelDay.setYear((Integer) data);
                break;

            case R.id.main_wheel_mouth:
                text = "Mouth:";
                wheelDay.setMonth((Integer) data);
                break;

            case R.id.main_wheel_day:
                text = "Day:";
                break;
        }


        String mYear = wheelYear.getCurrentYear() + "";
        // Zero-pads to two digits so the string keeps the yyyy-MM-dd form: month 3 becomes "03",
        // while 12 stays "12".
        String mMouth = wheelMouth.getCurrentMonth() < 10 ? "0" + wheelMouth.getCurrentMonth() : wheelMouth.getCurrentMonth() + "";
        String mDay = wheelDay.getCurrentDay() < 10 ? "0" + wheelDay.getCurrentDay() : wheelDay.getCurrentDay() + "";

        //只计算到月份级别，不拼接天数
        mDay = "01";

        // Only year and month vary; for example, month 7 gives a string ending in "-07-01".
        String time= mYear + "-" + mMouth + "-" + mDay;
        AppLog.Loge("当前选中："+text+data+"---"+time);
        mBirthTime = time;

        //判断资格显示按钮下一步的显示状态
        if (getTimeSelect(time) > getNowTime()) {
            // The check compares the first day of the chosen month with now, in seconds. The
            // current month's first day is never after now, so the current month stays selectable
            // and only later months disable the button.
            tvTitleRight.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
            tvTitleRight.setEnabled(false);
        } else {
            tvTitleRight.setTextColor(mContext.getResources().getColor(R.color.app_text_black1));
            tvTitleRight.setEnabled(true);
        }
    }

    //获取选择的时间戳
    private long getTimeSelect(String time) {
        // Parses in the device's default time zone. If parsing fails, date keeps its new Date()
        // value, so the result is about the current time and the button stays enabled.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Calendar now = Calendar.getInstance();
        now.setTime(new Date());
        Date date = new Date();
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date.getTime() / 1000;
    }

    //获取现在的时间戳
    private long getNowTime() {
        // Uses seconds, the same unit as getTimeSelect, so the two values can be compared
        // directly.
        return System.currentTimeMillis() / 1000;
    }

}
