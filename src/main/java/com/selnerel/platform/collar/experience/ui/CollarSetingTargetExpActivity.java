/*
 * Lets the user pick a walking target in 10-minute steps and returns it to the caller as the extra
 * tagrTime. The caller's current value arrives as minute and preselects the wheel. The wheel
 * listener keeps mWalkTime in step with the selection, and the save button sends mWalkTime back
 * after a short confirmation.
 */
package com.selnerel.platform.collar.experience.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;

import java.util.ArrayList;
import java.util.List;

public class CollarSetingTargetExpActivity extends BaseAddDevicesActivity {

    private String mDevCode;
    private WheelPicker mWalkTimeWheel;
    private TextView tvTargetNotice;
    private TextView tvToopInfo;
    /**
     * Minutes returned on save: (position + 1) * 10 for the row last selected or preselected.
     */
    private int mWalkTime;
    /**
     * Incoming target in minutes, or 80 when the extra is absent. It is used only to choose the
     * starting wheel row.
     */
    private int mMinute;

    public static void naviToActResult(Activity sourceAct, int request, String dev_code, int minute) {
        Intent act = new Intent(sourceAct, CollarSetingTargetExpActivity.class);
        act.putExtra("devCode", dev_code);
        act.putExtra("minute",minute);
        sourceAct.startActivityForResult(act, request);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_set_target);
        mDevCode = getIntent().getStringExtra("devCode");
        mMinute = getIntent().getIntExtra("minute",80);
        // An empty or missing device code closes the screen as soon as it is created.
        if (TextUtils.isEmpty(mDevCode)) {
            finish();
        }
    }

    @Override
    protected void initViews() {
        tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
        tvTitleRight.setVisibility(View.VISIBLE);
        mWalkTimeWheel = (WheelPicker) findViewById(R.id.walk_time_wheel);
        tvTargetNotice = (TextView) findViewById(R.id.tvTargetNotice);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("blue_target_title"));
        tvToopInfo.setText(LangComm.getString("blue_target_tips"));
        tvTitleRight.setText(LangComm.getString("save"));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTargetNotice.setText(LangComm.getString("Target_notice"));
    }

    @Override
    protected void initListen() {
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClick();
            }
        });
    }

    @Override
    protected void initData() {
        initWheel();
    }

    private void initWheel() {
        String minuteStr = LangComm.getString("minute_unit");
        minuteStr = " "+minuteStr;
        List<String> datas = new ArrayList<>();
        // Builds 12 rows for 10 to 120 minutes. Row i sits at position i - 1, which is the mapping
        // both the listener and the preselection rely on.
        for(int i = 1;i<=12;i++) {
            datas.add(i*10+"  "+minuteStr);
        }
        String[] show = datas.toArray(new String[datas.size()]);

        AppUtils.dealWithWheelShow(this,mWalkTimeWheel);
        mWalkTimeWheel.setData(datas);
        mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                mWalkTime = (position + 1) * 10;
                AppLog.Loge("================"+mWalkTime+"---timeStr:"+timeStr);
            }
        });
        // Integer division maps the incoming minutes to a row. For example, 80 gives 7 and so does
        // 85, so a value that is not a multiple of 10 is rounded down. Only inputs from 10 to 129
        // land inside rows 0 to 11.
        int selectIndex = mMinute / 10 - 1;
        //设置是否是验证数据
        mWalkTimeWheel.setIsValidate(true);
        mWalkTimeWheel.setSelectedItemPosition(selectIndex, true);
        AppLog.Loge("================"+mMinute+"---selectIndex:"+selectIndex);
        // mWalkTime is set from the index rather than from mMinute, so saving without touching the
        // wheel returns the row's value, which is 80 for an input of 85.
        mWalkTime = (selectIndex + 1) * 10;
    }

    private void onFinishClick() {
        mProgressDialog.showRightProgress(LangComm.getString("complete"));
        // The result is sent 500 ms later on the main thread, after the completion message has
        // been visible. RESULT_OK always comes with an intent, which the caller relies on.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss(CollarSetingTargetExpActivity.this);
                Intent intent = new Intent();
                intent.putExtra("tagrTime",mWalkTime);
                setResult(RESULT_OK, intent);
                finish();
                CollarSetingTargetExpActivity.this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            }
        }, 500);
    }
}
