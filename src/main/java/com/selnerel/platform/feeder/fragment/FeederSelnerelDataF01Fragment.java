/*
 * Shows one day's feeding records for a device in a pull-to-refresh list, and loads them lazily.
 * isCanLoadData is called from both initView and setUserVisibleHint, and it requests data only
 * after initView has run and while the page is visible to the user. Each load goes through
 * loadPlanData, which requires a time zone and a device time. It then reaches
 * loadWeightPlanDataNew, where the mLoadSeq check lets only the newest reply update the list. Two
 * broadcasts can replace the time zone and time and reload the list when they name this page's
 * startTime. The receiver is registered in onStart and removed in onStop.
 */
package com.selnerel.platform.feeder.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.BaseFragment;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.adapter.WeightFeederSelnerelF01Adapter;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class FeederSelnerelDataF01Fragment extends BaseFragment implements XListView.IXListViewListener {
    private MyReceiver mfoodSuccessReceiver;
    // 最近一次请求的序号，只处理最新请求的返回
    private int mLoadSeq = 0;
    private WeightFeederSelnerelF01Adapter mWeightFeederSelnerelF01Adapter;
    private XListView lv_data;
    private RelativeLayout rl_noData;
    private long startTimeNow;
    private List<D2JsonBean.D2DevAlarmLogByTime> totalHistoryList = new ArrayList<>();
    private TextView tv_time;
    private String mDevUID;
    private long startTime;
    private long endTime;
    private String mDevCode;
    private List<D2JsonBean.D2WeightPlan> mD2WeightPlan = new ArrayList<>();
    /**
     * Set in initView and cleared in onDestroy; setUserVisibleHint can arrive before the views
     * exist, and this flag stops a load at that point.
     */
    protected boolean isInit = false;
    /**
     * Set once a visible load has been attempted and cleared again in onDestroy.
     */
    protected boolean isLoad = false;
    private TextView tv_no_data;
    /**
     * Both start empty, so loadPlanData requests nothing until initView or a broadcast fills them.
     */
    private String timeZone = "";
    private String time = "";

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_feeder, null);
    }

    @Override
    public void initView() {
        isInit = true;
        tv_time = rootView.findViewById(R.id.tv_time);
        lv_data = rootView.findViewById(R.id.lv_data);
        rl_noData = rootView.findViewById(R.id.rl_noData);
        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setText(LangComm.getString("no_data"));
        // The day label is hidden, although its text is still set below.
        tv_time.setVisibility(View.GONE);
        rl_noData.setVisibility(View.GONE);
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        lv_data.setXListViewListener(this);
        lv_data.setPullRefreshEnable(true);
        lv_data.setPullLoadEnable(false);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mDevUID =
                    mBundle.getString("mDevUID");
            startTime =
                    mBundle.getLong("startTime");
            mDevCode = mBundle
                    .getString("mDevCode");

            // Stored as the decimal string of an int, falling back to AppUtils.getTzSec(), so
            // after this line it is never empty.
            timeZone = mBundle.getInt("mTimeZone",
                    AppUtils.getTzSec()) + "";
            // Kept whole, including any text after a space, and sent to the server unchanged.
            time = mBundle.getString("mDeviceTime");
            tv_time.setText(AppUtils
                    .timeDateHourFormatYear(startTime));

            AppLog.Loge("赋值给时间");
            // One day is added as 86400 (e.g. 1700000000 becomes 1700086400); endTime is only used
            // in the log line.
            endTime = startTime
                    + (24 * 60 * 60);

            String startTimeText =
                    AppUtils
                            .timeDateFormat(startTime);
            String endTimeText =
                    AppUtils
                            .timeDateFormat(endTime);
            AppLog.Loge("---startTime:" + startTime
                    + "("
                    + startTimeText + ")" +
                    "---endTime:"
                    + endTime + "("
                    + endTimeText + ")");
            mWeightFeederSelnerelF01Adapter =
                    new WeightFeederSelnerelF01Adapter(
                            mContext);
            lv_data.setAdapter(
                    mWeightFeederSelnerelF01Adapter);
            // Loads now only if the page is already visible; otherwise the first load waits for
            // setUserVisibleHint(true).
            isCanLoadData();
        }
    }

    /**
     * 获取设备计划投喂
     */

    private void loadPlanData() {
        // Once timeZone has been set from an int it is non-empty, so in practice this waits on
        // time: a null or empty device time means no request.
        if (!AppUtils.IsNullString(timeZone) && !AppUtils.IsNullString(time)) {
            loadWeightPlanDataNew(startTime);
        }
    }

    /**
     * The parameter hides the field of the same name; loadPlanData passes the field, so the
     * request is always for this page's day.
     */
    private void loadWeightPlanDataNew(long startTime) {
        // Numbers this request, and onSuccess ignores any reply whose number is no longer the
        // latest: with loads 3 and 4 in flight, a late reply to 3 is dropped.
        final int seq = ++mLoadSeq;
        // The list is emptied when the request is sent, not when the reply arrives.
        if (totalHistoryList != null && totalHistoryList.size() > 0) {
            totalHistoryList.clear();
        }
        DevBiz.GetD2FeedRecodeListByDayNew(Constant.NET_BASE_URL, timeZone,
                mDevCode, AppUtils.timeDateHourFormatYear(startTime), time,
                String.valueOf(0), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        // A failure only logs and shows a toast, leaving the list and panels as
                        // they were.
                        LgqLogPlus.e(" 获取喂食记录数据 失败 msg[" + msg +
                                "]");
                        HttpToast.ToastDefault(getActivity(),
                                code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        if (seq != mLoadSeq) {
                            return;
                        }
                        List<D2JsonBean.D2DevAlarmLogByTime> tmpList =
                                (List<D2JsonBean.D2DevAlarmLogByTime>) o;
                        totalHistoryList.addAll(tmpList);
                        if (totalHistoryList != null &&
                                totalHistoryList.size() > 0) {
                            // Only the records of the first day group are shown, even if the
                            // server returns more groups.
                            List<D2JsonBean.D2DevAlarm> tempData =
                                    totalHistoryList.get(0).getRecords();
                            if (tempData != null && tempData.size() > 0) {
                                lv_data.setVisibility(View.VISIBLE);
                                rl_noData.setVisibility(View.GONE);
                                mWeightFeederSelnerelF01Adapter
                                        .setData(tempData);
                                mWeightFeederSelnerelF01Adapter.notifyDataSetChanged();
                            }
                            else {
                                lv_data.setVisibility(View.GONE);
                                rl_noData.setVisibility(View.VISIBLE);
                            }
                        }
                        else {
                            lv_data.setVisibility(View.GONE);
                            rl_noData.setVisibility(View.VISIBLE);
                        }
                    }
                });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The pager calls this on every visibility change, so each time the page becomes visible
        // after initView it reloads.
        isCanLoadData();
    }

    private void isCanLoadData() {
        // Before initView the views and adapter are null, so returning here avoids touching them.
        if(!isInit){
            return;
        }
        if(getUserVisibleHint()){
            loadPlanData();
            isLoad = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is made and registered on every start; the matching onStop unregisters
        // it.
        registerFoodSuccessReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mfoodSuccessReceiver != null) {
            // Undoes the registration from the last onStart, so the list no longer reloads from
            // broadcasts while the fragment is stopped.
            mContext.unregisterReceiver(mfoodSuccessReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        isInit = false;
        isLoad = false;
    }

    /**
     * 喂食成功广播
     */
    private void registerFoodSuccessReceiver() {
        mfoodSuccessReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.feed_food_success_status");
        intentFilter.addAction("com.feed_data_update_success_status");

        mContext.registerReceiver(mfoodSuccessReceiver, intentFilter);
    }

    /**
     * 获取 getIndexDay 天前的当前时刻再加一天的秒数，0 表示今天
     */
    private long getIndexDayOfTime(int getIndexDay) {
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
        Calendar cal = Calendar.getInstance();
        int zoneOffset = cal.get(java.util.Calendar.ZONE_OFFSET);
        int dstOffset = cal.get(java.util.Calendar.DST_OFFSET);
        int offsetHours = -(zoneOffset / (60 * 60 * 1000) + dstOffset / (60 * 60 * 1000));
        cal.add(java.util.Calendar.MILLISECOND, offsetHours);
        cal.add(Calendar.HOUR, offsetHours);
        cal.setTime(new Date());
        // Steps back getIndexDay days from the current moment; Calendar rolls across month ends,
        // e.g. the 1st minus one day gives the last day of the previous month.
        cal.set(Calendar.DATE, cal.get(Calendar.DATE) - getIndexDay);
        long yearStr = cal.getTime().getTime() / 1000;
        long tempDayTime = 24 * 60 * 60;
        // Adds one day in seconds: for getIndexDay 0 the result is the current moment in seconds
        // plus 86400.
        long endDage = yearStr + tempDayTime;
        return endDage;
    }

    @Override
    public void onRefresh() {
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        // When offline no request is made and only the network-error notice appears.
        if (isNetworkConnected(mContext)) {
            loadPlanData();
        } else {
            AppUtils.networkError(mContext);
        }
        // Runs right after the request is sent, so the refresh header closes before onSuccess
        // updates the list.
        lv_data.stopRefresh();

    }

    @Override
    public void onLoadMore() {
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Only with success_status "1" does this branch read the extras keys "timeZone" and
            // "time", which differ from the argument keys, and it reloads only when startTime
            // matches this page.
            if (action.equals("com.feed_food_success_status")) {
                String success_status = intent.getExtras().getString("success_status");
                AppLog.Loge("dcg", "FeederSelnerelDataFragment收到:" + success_status);
                if (success_status != null && success_status.equals("1")) {
                    timeZone =
                            "" + intent.getExtras().getInt("timeZone",
                                    AppUtils.getTzSec());
                    time =
                            intent.getExtras().getString(
                                    "time");
                    long startTimeC = intent.getExtras().getLong("startTime");
                    if (startTimeC == startTime) {
                        AppLog.Loge("dcg", "当天的，接收成功,开启刷新当前数据:" + startTime + "对应时间："+ AppUtils.timeDateHourFormatYear(startTimeC));
                        loadPlanData();
                    }
                }
            }
            else if (action.equals("com.feed_data_update_success_status")) {
                // Here timeZone and time are overwritten before success_status is checked, so even
                // a broadcast for another day or with another status changes what later refreshes
                // request.
                timeZone =
                        "" + intent.getExtras().getInt("timeZone",
                                AppUtils.getTzSec());
                time =
                        intent.getExtras().getString("time");
                String success_status = intent.getExtras().getString("success_status");

                AppLog.Loge("dcg", "FeederSelnerelDataFragment切换需要更新数据收到:" + success_status);
                if (success_status != null && success_status.equals("1")) {
                    long startTimeC = intent.getExtras().getLong("startTime");

                    // Pages for other days keep their list; only the page whose startTime equals
                    // the broadcast's value reloads, and a null time from the extras makes
                    // loadPlanData skip the request.
                    if (startTimeC == startTime) {
                        AppLog.Loge("dcg", "不是当天的，接收成功,开启刷新当前数据:" + startTime + "对应时间："+ AppUtils.timeDateHourFormatYear(startTimeC));
                        loadPlanData();
                    }
                }
            }
        }
    }
}
