/*
 * Lets the user pick a feeding time on two cyclic wheels, hours 00 to 23 and minutes 00 to 59, and
 * returns it as "hour" and "min" extras with RESULT_OK. The intent's hour and min are preselected,
 * with 10 and 5 used when they are absent. Each label list starts at 00, so a wheel position
 * equals its value and is read and returned directly. initCreate and initViews must run before
 * initData, which builds both wheels. The title back button and the hardware back key both save,
 * so no path leaves without a result.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 *  修改自动给食设置
 */

public class D2AutoFeedTimeActivity extends BaseActivity {
    private static final String TAG = "D2AutoFeedTimeActivity";

    private WheelPicker mWheelHour;
    private WheelPicker mWheelMin;
    private TextView tvTimeTip;

    private int hour;
    private int min;
    private TextView tv_notic_time;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.d_activity_auto_feed_time);
        // These are used directly as wheel positions, so hour must lie in 0..23 and min in 0..59.
        hour = getIntent().getIntExtra("hour",10);
        min = getIntent().getIntExtra("min",5);
    }

    @Override
    protected void initViews() {
        //设置标题
        tvTextTitle.setText(LangComm.getString("time_set"));

        mWheelHour = (WheelPicker) findViewById(R.id.wheelHour);
        mWheelMin = (WheelPicker) findViewById(R.id.wheelMin);
        tvTimeTip = (TextView) findViewById(R.id.tvTimeTip);
        tv_notic_time = (TextView) findViewById(R.id.tv_notic_time);

    }

    @Override
    protected void initLang() {
        tvTimeTip.setText(LangComm.getString("plan_feed_time_set"));
        tv_notic_time.setText(LangComm.getString("meal_notic_time"));
    }

    @Override
    protected void initListen() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onSaveClick();
            }
        });
    }

    @Override
    protected void initData() {
        initWheel();
    }


    private void initWheel() {
        //初始化小时

        String[] strHour = new String[24];
        // Position i shows i padded to two digits, so 7 becomes "07"; this keeps each position
        // equal to its hour.
        for (int i = 0; i < 24; i++) {
            strHour[i] = String.format("%02d", i);
        }

        List<String> data = new ArrayList<>();
        data.addAll(Arrays.asList(strHour));

        AppUtils.dealWithWheelShow(this, mWheelHour);
        mWheelHour.setData(data);
        mWheelHour.setCyclic(true);
        mWheelHour.setVisibleItemCount(5);
        // Only logs; the chosen hour is read from the wheel when saving.
        mWheelHour.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
            }
        });
        int selectIndex = hour;
        mWheelHour.setIsValidate(true);
        mWheelHour.setSelectedItemPosition(selectIndex, true);

        AppLog.Loge("================" + hour + "---selectIndex:" + selectIndex);

        //初始化分钟

        String[] strMin = new String[60];
        // Same layout as the hours, so minute position 45 shows "45" and stands for minute 45.
        for (int i = 0; i < 60; i++) {
            strMin[i] = String.format("%02d", i);
        }

        List<String> dataMin = new ArrayList<>();
        dataMin.addAll(Arrays.asList(strMin));

        AppUtils.dealWithWheelShow(this, mWheelMin);
        mWheelMin.setData(dataMin);
        mWheelMin.setCyclic(true);
        mWheelMin.setVisibleItemCount(5);
        mWheelMin.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                AppLog.Loge("================" + data + "---timeStr:" + timeStr + "---position:" + position);
            }
        });
        int selectIndexMin = min;
        mWheelMin.setIsValidate(true);
        mWheelMin.setSelectedItemPosition(selectIndexMin, true);

        AppLog.Loge("================" + min + "---selectIndex:" + selectIndexMin);
    }

    private void onSaveClick() {
        // Positions are the values themselves, so the row "08" gives nHour 8 and the row "30"
        // gives nMin 30.
        int nHour = mWheelHour.getCurrentItemPosition();
        int nMin = mWheelMin.getCurrentItemPosition();
        Intent it = new Intent();
        it.putExtra("hour",nHour);
        it.putExtra("min",nMin);
        setResult(RESULT_OK, it);
        finish();

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back saves the chosen time as a result before the default key handling runs.
        if (keyCode== KeyEvent.KEYCODE_BACK){
            onSaveClick();
        }
        return super.onKeyDown(keyCode, event);
    }
}
