/*
 * Shows a feeder's current feed-limit totals and lets the user pick a new limit on a wheel, then
 * hands the choice to other screens through the EventBus. initData looks the device up again in
 * the shared AppContext1.DeviceList to read maxPortion and remainPortion, builds the summary text
 * and then fills the wheel. The save button reads the wheel position back into maxPortion, posts
 * it, and closes the screen after a short progress display. A wheel position and a limit value are
 * on one scale, and position 0 means no limit.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LyFeederSelnerelLimitWeightActivity extends BaseActivity {

    private DeviceInfo mDeviceInfo;
    private WheelPicker mWalkTimeWheel;
    private TextView tvToopInfo;


    public static void naviToActResult(Activity activity, DeviceInfo mDeviceInfo) {
        Intent intent = new Intent(activity, LyFeederSelnerelLimitWeightActivity.class);
        intent.putExtra("mDeviceInfo", mDeviceInfo);
        activity.startActivity(intent);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ly_feed_limit_loyout);
        mDeviceInfo = (DeviceInfo) getIntent().getSerializableExtra("mDeviceInfo");
        // Without a device there is nothing to look up or save, so the screen closes at once.
        if (mDeviceInfo == null) {
            finish();
            return;
        }

    }

    @Override
    protected void initViews() {
        tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
        tvTitleRight.setVisibility(View.VISIBLE);
        mWalkTimeWheel = (WheelPicker) findViewById(R.id.walk_time_wheel);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("press_feed_limit"));
        tvTitleRight.setText(LangComm.getString("save"));
        tvTitleRight.setVisibility(View.VISIBLE);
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
        // The totals come from the copy in the shared device list, not from the intent's copy. If
        // no entry matches, both stay at 0 and the text shows the no-limit wording.
        DeviceInfo mDeviceInfo1 = EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getDeviceCode(), AppContext1.DeviceList);
        if (mDeviceInfo1 != null) {
            maxPortion = mDeviceInfo1.getMaxPortion();
            remainPortion = mDeviceInfo1.getRemainPortion();
        }
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(LangComm.getString("press_feed_limit") + ":");
        if (maxPortion == 0) {
            stringBuffer.append(LangComm.getString("no_limit"));
        } else {
            String weight = LangComm.getString("weight");
            // Used is derived as max minus remaining. For example, a limit of 10 with 4 left
            // prints 10, 4 and 6, each followed by the weight unit.
            stringBuffer.append(maxPortion + weight + " 剩余:" + remainPortion + weight + " 已使用:" + (maxPortion - remainPortion) + weight);
        }
        tvToopInfo.setText(stringBuffer.toString());

        initWheel();
    }


    /**
     * 滚动选择
     */
    private void initWheel() {
        String weight = LangComm.getString("weight");
        // Row 0 is the no-limit entry and rows 1 to 25 carry that many weight units, 26 rows in
        // all, so a row's position equals its limit value.
        List<String> datas = new ArrayList<>();
        datas.add(LangComm.getString("no_limit"));
        for (int i = 1; i <= 25; i++) {
            datas.add(i + "  " + weight);
        }
        String[] data = datas.toArray(new String[datas.size()]);

        AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
        mWalkTimeWheel.setData(datas);
        mWalkTimeWheel.setCyclic(false);
        mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                AppLog.Loge("================" + data);
            }
        });
        // The current limit is used directly as the row position. For example, maxPortion 5
        // selects the row "5  weight", and 0 selects no limit.
        int index = maxPortion;
        mWalkTimeWheel.setIsValidate(true);
        mWalkTimeWheel.setSelectedItemPosition(index, true);
    }


  private int  maxPortion=0;
    private int  remainPortion=0 ;
    private void onFinishClick() {

       // The row position becomes the new limit by the same mapping initWheel uses, so row 0 saves
       // 0, meaning no limit.
       maxPortion=mWalkTimeWheel.getCurrentItemPosition();

        //这里的界面数据 是从设备信息那获取的，再设置，所以至少在设备在线且设备信息存在的。
        if (EveryWhereCamera.isDevNormalOffline(this,
                EveryWhereCamera.GetCamByTraverseMainList(mDeviceInfo.getUID(), AppContext1.CameraList),
                EveryWhereCamera.GetDeviceByTraverseMainList(mDeviceInfo.getUID(), AppContext1.DeviceList))) {
            // When this check returns true, nothing is posted and the screen stays open.
            return;
        }

        mProgressDialog.showRightProgress(LangComm.getString("updata_message_success"));
        // Subscribers receive event code 1286 with the chosen limit. This screen sends nothing
        // else about the new value.
        EventBus.getDefault().post(new EBFragment(1286, maxPortion));
        // The 500 ms delay keeps the progress message visible. After it, the dialog is dismissed
        // and the screen closes with RESULT_OK and an empty intent.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                mProgressDialog.dismiss(LyFeederSelnerelLimitWeightActivity.this);
                Intent intent = new Intent();
                LyFeederSelnerelLimitWeightActivity.this.setResult(RESULT_OK, intent);
                finish();
                overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            }
        }, 500);
    }
}
