/*
 * Lets the user choose a daily walking target for a Bluetooth device, from 10 to 120 minutes in
 * steps of 10, and saves it. naviToActResult passes the MAC, the current minutes and the device
 * code as extras, and initCreate reads them back. initWheel fills the picker, preselects the
 * passed value and keeps mWalkTime in step with the selection. Tapping the right-hand title button
 * sends the value to the server. On success, the cached device entry and the stored per-device
 * sports list are updated, an event is posted, and the minutes go back to the caller before the
 * screen closes.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.wheelpicker.WheelPicker;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.dto.BleSetCahe;
import com.selnerel.platform.blue.dto.BleSportsBean;
import com.selnerel.platform.feeder.AppBean.DNDeviceData;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.DeviceFragment2;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleSetingTargetActivity extends BaseActivity
{
    private TextView tvToopInfo;

    private WheelPicker mWalkTimeWheel;

    private int mWalkTime;


    private String mBleMac, device_code;

    private int mMinute;


    /**
     * Starts the screen for a result; on a successful save the caller gets the chosen minutes as a
     * string in the "tagrTime" extra with RESULT_OK.
     */
    public static void naviToActResult(Activity context, int requestCode, String bleMac, int minute, String device_code) {

        Intent intent = new Intent(context, BleSetingTargetActivity.class);
        intent.putExtra("bleMac", bleMac);
        intent.putExtra("minute", minute);
        intent.putExtra("device_code", device_code);
        context.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.collar_set_target);

        mBleMac = getIntent().getStringExtra("bleMac");

        // Defaults to 60 minutes when the extra is absent, which preselects wheel index 5.
        mMinute = getIntent().getIntExtra("minute", 60);

        device_code = getIntent().getStringExtra("device_code");
    }

    @Override
    protected void initViews()
    {

        tvToopInfo = (TextView) findViewById(R.id.tvToopInfo);
        tvTitleRight.setVisibility(View.VISIBLE);
        mWalkTimeWheel = (WheelPicker) findViewById(R.id.walk_time_wheel);

        // iToday holds today's date as an integer in yyyyMMdd form.
        String timeS = StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis());
        iToday = StringUtils.parseInt(timeS);
        tvTargetNotice = (TextView) findViewById(R.id.tvTargetNotice);
    }

    @Override
    protected void initLang()
    { //语言
        tvTextTitle.setText(LangComm.getString("blue_target_title"));
        tvToopInfo.setText(LangComm.getString("blue_target_tips"));
        tvTitleRight.setText(LangComm.getString("save"));
        tvTitleRight.setVisibility(View.VISIBLE);
        tvTargetNotice.setText(LangComm.getString("Target_notice"));

    }

    @Override
    protected void initListen()
    {
        // The title-right button acts as the save action; its label is set in initLang.
        tvTitleRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onFinishClick();
            }
        });

    }

    @Override
    protected void initData()
    {
        initWheel();
    }

    /**
     * Builds twelve labels, "10  unit" up to "120  unit". A wheel position maps to minutes as
     * (position + 1) * 10, so position 2 gives 30.
     */
    private void initWheel() {
        String unit = LangComm.getString("minute_unit");
        List<String> timeData = new ArrayList<>();
        for (int i = 1; i <= 12; i++) {
            timeData.add(i * 10 + "  " + unit);
        }
        timeData.toArray(new String[timeData.size()]);
        AppUtils.dealWithWheelShow(this, mWalkTimeWheel);
        mWalkTimeWheel.setData(timeData);
        mWalkTimeWheel.setOnItemSelectedListener(new WheelPicker.OnItemSelectedListener() {
            @Override
            public void onItemSelected(WheelPicker picker, Object data, int position) {
                String timeStr = (String) data;
                mWalkTime = (position + 1) * 10;
                AppLog.Loge("================" + mWalkTime + "---timeStr:" + timeStr);
            }
        });



        // Integer division turns the passed minutes into an index: 60 gives 5, and 45 gives 3,
        // which shows 40.
        int selectIndex = (mMinute / 10) - 1;
        mWalkTimeWheel.setIsValidate(true);
        mWalkTimeWheel.setSelectedItemPosition(selectIndex, true);
        AppLog.Loge("================" + mMinute + "---selectIndex:" + selectIndex);
        // Sets mWalkTime from the index and not from mMinute, so saving without scrolling sends
        // the shown value (45 is sent as 40).
        mWalkTime = (selectIndex + 1) * 10;

    }


    /**
     * Does nothing when device_code is empty. Otherwise it sends the minutes as a string, and
     * local state changes only after the server reports success.
     */
    private void onFinishClick() {

        if (StringUtils.isEmpty(device_code)) {
            return;
        }

        BleBiz.bleUpSport(device_code, mWalkTime + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errno, String errstr) {
                HttpToast.ToastDefault(BleSetingTargetActivity.this, errno, errstr);
                return false;
            }

            @Override
            public void onSuccess(Object jsonObject) {
                // Writes the new minutes into the shared in-memory device entry for this MAC, so
                // other screens that read that list see the new target.
                DNDeviceData.DataBean dataBean = DeviceFragment2.getBlueListByMac(mBleMac);
                dataBean.setMinute(mWalkTime);
                DeviceFragment2.setBlueListByMac(dataBean);
                setTarget();
            }
        });

    }

    /**
     * Only the entry whose date equals today's "yyyy-MM-dd" string gets the new target. If the
     * stored list is null or empty, a single entry for today is created. A non-empty list with no
     * entry for today is saved back unchanged.
     */
    private void setTarget() {
        int iToday = StringUtils.parseInt(StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis()));
        String dateS = StringUtils.FormatTimeToString("yyyy-MM-dd", System.currentTimeMillis());

        List<BleSportsBean> list = BleSetCahe.getInstance().getSports(this, device_code);

        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                if (dateS.equals(list.get(i).getDate())) {
                    list.get(i).setSportMinute(mWalkTime);
                }
            }
        } else {
            list = new ArrayList<>();
            BleSportsBean sportData = new BleSportsBean();
            sportData.setSportMinute(mWalkTime);
            sportData.setDate(dateS);
            list.add(sportData);
        }
        BleSetCahe.getInstance().setBleSports(this, device_code, list);
        // Posts event type 306 on the default EventBus after the cache is written, so subscribers
        // read the updated list.
        EventBus.getDefault().post(new EBFragment(306));


        Intent intent = new Intent();
        // The minutes are returned as a string, not an int, so callers must parse them.
        intent.putExtra("tagrTime", mWalkTime + "");
        setResult(RESULT_OK, intent);
        finish();
    }

    int iToday;
    private TextView tvTargetNotice;

}
