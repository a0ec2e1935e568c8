/*
 * Shows and changes how long the F10 feeder's LED stays lit, in 10-minute steps from 10 to 120
 * minutes. onCreate reads the device bean from the "mF01DetailsBean" extra, falls back to 20
 * minutes when it is absent, builds the option labels and shows the current duration. Tapping the
 * duration row opens a bottom wheel popup preselected at mTimeIndex. Confirming maps the wheel
 * position back to minutes and sends it through F01Biz. Only a successful reply updates the bean
 * and the label and posts an EventBus event; without a bean nothing is sent.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.app.ActionBar;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.F01.bean.F01DetailsBean;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 *喂食器f10设置led灯时长
 */
public class F10SetLightTimeActivity extends BaseFatherActivity {
    private ImageButton btn_back;
    private TextView tv_title;
    /**
     * Row whose click opens the wheel popup; tvLightTime holds only the number, while the unit
     * text sits in tvTimeUnit.
     */
    private View layoutlightTime;
    private TextView tvTimeTag, tvLightTime, tvTimeUnit;
    private TextView tvLedTips1, tvLedTips2; //设置LED时长tip

    /**
     * 10分钟-120分钟
     */
    private String[] mLightTimes;
    /**
     * The index is zero-based and minutes = (index + 1) * 10, so index 1 means 20 minutes.
     */
    private int mTimeIndex = 0; //列表对话框的选中位置
    private final int LIGHT_TIME_INTERVAL = 10; //时长的间隔是10分钟

    /**
     * Twelve entries at the 10-minute step give the labels 10 to 120 and wheel positions 0 to 11.
     */
    private final int LIGHT_TIME_COUNT = 12;
    private final int LED_DEFAULT_TIME=20;//默认灯时长是20分钟
    /**
     * Stays null when the extra is missing, and setF10LedControl then sends no request.
     */
    private F01DetailsBean mF01DetailsBean=null;
    /**
     * Only seeds the first display; later changes go to the bean and the label, not to this field.
     */
    private int minuteTime=0;//LED灯的时长，分钟
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_set);
        if (getIntent()!=null) {
            mF01DetailsBean = (F01DetailsBean) getIntent().getSerializableExtra("mF01DetailsBean");
        }
        // A bean whose ledMinute is 0 passes 0 on, and setLightTimeToView then shows 20 instead.
        if (mF01DetailsBean!=null){
             minuteTime=mF01DetailsBean.getLedMinute();
            AppLog.Loge("传进来的灯光时长为："+minuteTime);
        }else {
            minuteTime=LED_DEFAULT_TIME;
        }
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);

        btn_back.setOnClickListener(backClickListener);
        // Order matters: initLang and initListen use the views found in initView, and initData
        // writes tvLightTime, so it runs last.
        initView();
        initLang();
        initListen();
        initData();
    }



    private void initView() {
        layoutlightTime = findViewById(R.id.layoutlightTime);
        tvTimeTag = findViewById(R.id.tvTimeTag);
        tvLightTime = findViewById(R.id.tvLightTime);
        tvTimeUnit = findViewById(R.id.tvTimeUnit);
        tvLedTips1 = findViewById(R.id.tvLedTips1);
        tvLedTips2 = findViewById(R.id.tvLedTips2);
    }

    private void initLang() {
        tv_title.setText(LangComm.getString("antiDropSetLightTime"));
        tvTimeTag.setText(LangComm.getString("led_time"));
        tvTimeUnit.setText(" " + LangComm.getString("minute_unit"));
        tvLedTips1.setText(LangComm.getString("setLightTimeTip1"));
        tvLedTips2.setText(LangComm.getString("setLightTimeTip2"));
    }

    private void initListen() {
        layoutlightTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onLayoutLightTimeClick();
            }
        });
    }

    /**
     * 初始化数据
     */
    private void initData() {
        String min = LangComm.getString("minute_unit");

        List<String> list = new ArrayList<String>();
        // For i = 3 the label is "30", two spaces and the localized unit; label i sits at list
        // index i - 1, which matches the mTimeIndex formula.
        for (int i = 1; i <= LIGHT_TIME_COUNT; i++) {
            String item = (i * LIGHT_TIME_INTERVAL) + "  " + min;
            list.add(item);
        }
        String[] values = new String[list.size()];
        mLightTimes = list.toArray(values);
        setLightTimeToView(minuteTime);
    }

    /**
     * 根据时长，设置到界面上
     *
     * @param minutes
     */
    private void setLightTimeToView(int minutes) {
        if (minutes==0){//0的情况就让它显示默认时长
            minutes=LED_DEFAULT_TIME;
        }
        // For example, 20 minutes gives index 1 and 120 gives 11; this must stay the inverse of
        // the formula in onSelItem.
        mTimeIndex = minutes / LIGHT_TIME_INTERVAL - 1;
        tvLightTime.setText(minutes + "");
    }

    /**
     * 点击设置LED时长
     */
    private void onLayoutLightTimeClick() {
        WheelSelListener selListener = new WheelSelListener() {
            @Override
            public void onSelItem(int pos) {
                // Checks the wheel position against the label count before mapping it to minutes.
                if (pos < mLightTimes.length) {
                    // mTimeIndex changes before the server answers, so the next popup opens at
                    // this position even if the request fails.
                    mTimeIndex = pos;
                    // For example, position 5 gives (5 + 1) * 10 = 60 minutes.
                    int val = (mTimeIndex + 1) * LIGHT_TIME_INTERVAL;
                    setLightTime(val);
                }
            }
        };
        popWheelDialog(mLightTimes, mTimeIndex, selListener);
    }

    private void popWheelDialog(final String[] dataArr, int current, final WheelSelListener listener) {
        // With no labels, no popup is shown.
        if (dataArr == null || dataArr.length == 0) return;
        View wheelView = getLayoutInflater().inflate(R.layout.dialog_bottom_wheel, null, false);
        final PopupWindow popupWindow = new PopupWindow(wheelView, ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);
        popupWindow.setFocusable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation((View) findViewById(R.id.mainLayout), Gravity.BOTTOM, 0, 0);
        // A touch that reaches the inflated root, rather than being taken by a child, closes the
        // popup; returning false leaves the event unconsumed.
        wheelView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });


        final WheelPicker mWalkTimeWheel = (WheelPicker) wheelView.findViewById(R.id.dialog_wheel);
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(dataArr));
        AppUtils.dealWithWheelShow(mContext,mWalkTimeWheel);
        mWalkTimeWheel.setVisibleItemCount(5);
        mWalkTimeWheel.setData(list);
        // This listener only logs; the chosen value is read from getCurrentItemPosition when the
        // user confirms.
        mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr=(String)data;
                AppLog.Loge("================"+data+"---timeStr:"+timeStr);
            }
        });

        // An index at or past the end falls back to the first item; both branches turn validation
        // on before selecting.
        if (current >= dataArr.length) {
            mWalkTimeWheel.setIsValidate(true);
            mWalkTimeWheel.setSelectedItemPosition(0, true);
        } else {
            mWalkTimeWheel.setIsValidate(true);
            mWalkTimeWheel.setSelectedItemPosition(current, true);

        }

        final TextView finish = (TextView) wheelView.findViewById(R.id.tvFinish);
        finish.setText(LangComm.getString("confirm"));
        finish.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is closed before the callback, which then starts the network request.
                popupWindow.dismiss();
                listener.onSelItem(mWalkTimeWheel.getCurrentItemPosition());

            }
        });
        TextView cancel = (TextView) wheelView.findViewById(R.id.tvCancel);
        cancel.setVisibility(View.VISIBLE);
        cancel.setText(LangComm.getString("cancel"));
        // Cancel only closes the popup and never calls the listener, so nothing is sent.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
    }


    private void setLightTime(int lightTime) {
        AppLog.Loge("设置的时间为："+lightTime);
        setF10LedControl(lightTime, "");
    }

    /**
     * Gives the wheel position, not the minute value; the caller converts it.
     */
    public interface WheelSelListener {
        void onSelItem(int pos);
    }


    /**
     * 设置灯光时长
     */
    private void setF10LedControl(int minute, String datetime) {
        if (mF01DetailsBean!=null){
            // The progress dialog is dismissed in both onFail and onSuccess.
            mProgressDialog.showProgress(LangComm.getString("loading"));
            // The minute count goes as a decimal string, for example 40 becomes "40", with the
            // user token from AppUtils.
            F01Biz.setF10LightControl(mF01DetailsBean.getDeviceCode(), minute+"",datetime, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    mProgressDialog.dismiss(F10SetLightTimeActivity.this);
                    HttpToast.ToastDefault(F10SetLightTimeActivity.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object o) {
                    mProgressDialog.dismiss(F10SetLightTimeActivity.this);
                    AppLog.Loge("设置灯光时长成功----"+minute);
                    // Keeps the bean's ledMinute matching the value the server accepted.
                    mF01DetailsBean.setLedMinute(minute);
                    tvLightTime.setText(minute + "");
                    // Posts an EBFragment with code 1570 and a null payload for any subscribers.
                    EventBus.getDefault().post(new EBFragment(1570,null));
                }
            });
        }

    }
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Both exit paths return RESULT_CANCELED with an empty intent, so the caller gets no data
     * back.
     */
    private void finishAct(){
        Intent intent=new Intent();
       setResult(RESULT_CANCELED,intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through finishAct, so it gets the same result and exit
        // animation as the title-bar button; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
