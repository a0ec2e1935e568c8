/*
 * Shows one day's feeding records for a device in a pull-to-refresh list, fetched with
 * DevBiz.GetD2FeedRecodeListByDayNew. initView reads the device code, day start, time zone and
 * device time from the fragment arguments, sets up the adapter and starts the first load.
 * Pull-to-refresh and two feed-success broadcasts start the same load again. Each load bumps
 * mLoadSeq so that only the newest reply updates the list, and only the records of the first
 * returned day group are shown; an empty reply switches to the no-data panel.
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
import com.selnerel.platform.feeder.adapter.Weight609Adapter;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class Feeder609DataFragment extends BaseFragment implements XListView.IXListViewListener {
    private MyReceiver mfoodSuccessReceiver;
    // 最近一次请求的序号，只处理最新请求的返回
    private int mLoadSeq = 0;
    private Weight609Adapter mWeight609Adapter;
    private XListView lv_data;
    private RelativeLayout rl_noData;
    private long startTimeNow;
    /**
     * Holds the day groups from the latest accepted reply; it is cleared when each request is sent
     * and refilled in onSuccess.
     */
    private List<D2JsonBean.D2DevAlarmLogByTime> totalHistoryList = new ArrayList<>();
    private TextView tv_time;
    private String mDevUID;
    private long startTime;
    private long endTime;
    private String mDevCode;
    private List<D2JsonBean.D2WeightPlan> mD2WeightPlan = new ArrayList<>();
    private String time;
    private TextView tv_no_data;
    private String timeZone;

    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_feeder609, null);
    }

    @Override
    public void initView() {
        tv_time = rootView.findViewById(R.id.tv_time);
        lv_data = rootView.findViewById(R.id.lv_data);
        rl_noData = rootView.findViewById(R.id.rl_noData);
        tv_no_data = rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setText(LangComm.getString("no_data"));
        rl_noData.setVisibility(View.GONE);
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        lv_data.setXListViewListener(this);
        // Only pull-down refresh is enabled; onLoadMore does nothing.
        lv_data.setPullRefreshEnable(true);
        lv_data.setPullLoadEnable(false);

        Bundle mBundle = getArguments();
        if (mBundle != null) {
            mDevUID = mBundle.getString("mDevUID");
            startTime = mBundle.getLong("startTime");
            mDevCode = mBundle.getString("mDevCode");

            // The time zone arrives as an int, or AppUtils.getTzSec() when absent, and is kept as
            // its decimal string because the request takes it in that form.
            timeZone = mBundle.getInt("mTimeZone",AppUtils.getTzSec())+"";
            time = mBundle.getString("mDeviceTime");
            tv_time.setText(AppUtils.timeDateHourFormatYear(startTime));

            AppLog.Loge("赋值给时间");
            // One day is added as 86400 (e.g. 1700000000 becomes 1700086400); endTime only feeds
            // the log line below.
            endTime = startTime  + (24 * 60 * 60);
            String startTimeText = AppUtils.timeDateFormat(startTime);
            String endTimeText = AppUtils.timeDateFormat(endTime);
            AppLog.Loge("---startTime:" + startTime + "(" + startTimeText + ")" + "---endTime:" + endTime + "(" + endTimeText + ")");

            mWeight609Adapter = new Weight609Adapter(mContext);
            lv_data.setAdapter(mWeight609Adapter);
            // Without a device time no first load is made, and the list stays empty until a
            // refresh or a broadcast supplies one.
            if (!AppUtils.IsNullString(time)) {
                try {
                    // Keeps only the text before the first space, e.g. "day 08:30" becomes "day";
                    // any exception in this block is only logged and skips the first load.
                    time = time.split(" ")[0];
                    AppLog.Loge("获取到的时区：" + timeZone+"---时间："+time+"--当前时间："+AppUtils.timeDateHourFormatYear(startTime));
                    loadWeightPlanDataNew(time,timeZone);
                }
                catch (Exception ex) {
                    AppLog.Loge("获取时间格式有误");
                }
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        registerFoodSuccessReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mfoodSuccessReceiver != null) {
            mContext.unregisterReceiver(mfoodSuccessReceiver);
        }
    }

    /**
     * 喂食成功广播
     */
    private void registerFoodSuccessReceiver() {
        // Returns early when a receiver already exists, so repeated onStart calls don't register a
        // second one; it is unregistered in onDestroy.
        if (mfoodSuccessReceiver != null) {
            return;
        }
        mfoodSuccessReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.feed_fx608_fx609_food_success_status");
        intentFilter.addAction("com.feed_fx608_fx609_update_food_success_status");

        mContext.registerReceiver(mfoodSuccessReceiver, intentFilter);
    }

    private void loadWeightPlanDataNew(String time,String timeZone) {
        // Numbers this request so onSuccess can drop stale replies: if loads 3 and 4 are in flight
        // and 3 answers last, seq 3 differs from mLoadSeq 4 and that reply is ignored.
        final int seq = ++mLoadSeq;
        // The list is emptied when the request is sent, not when the reply arrives.
        if (totalHistoryList != null && totalHistoryList.size() > 0) {
            totalHistoryList.clear();
        }
        // Sends the day formatted from startTime, the device date held in time and the user token;
        // the outcome comes back through the MyNetBack callbacks below.
        DevBiz.GetD2FeedRecodeListByDayNew(Constant.NET_BASE_URL, timeZone, mDevCode, AppUtils.timeDateHourFormatYear(startTime), time, "0", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                // A failure only logs and shows a toast, so the list and panels keep their current
                // state.
                AppLog.Loge(" 获取喂食记录数据 失败 msg[" + msg + "]");
                HttpToast.ToastDefault(getActivity(), code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                if (seq != mLoadSeq) {
                    return;
                }
                List<D2JsonBean.D2DevAlarmLogByTime> tmpList = (List<D2JsonBean.D2DevAlarmLogByTime>) o;
                AppLog.Loge(" 获取喂食记录数据 成功 ,数据几条：" + tmpList.size());
                totalHistoryList.addAll(tmpList);
                if (totalHistoryList != null && totalHistoryList.size() > 0) {
                    // Only the records of the first day group are shown, even when the server
                    // returns several groups.
                    List<D2JsonBean.D2DevAlarm> tempData = totalHistoryList.get(0).getRecords();
                    if (tempData != null && tempData.size() > 0) {
                        lv_data.setVisibility(View.VISIBLE);
                        rl_noData.setVisibility(View.GONE);
                        mWeight609Adapter.setData(tempData);
                        mWeight609Adapter.notifyDataSetChanged();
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
    public void onRefresh() {
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        // When offline no request is made and only the network-error notice appears.
        if (isNetworkConnected(mContext)) {
            loadWeightPlanDataNew(time, timeZone);
        }
        else {
            AppUtils.networkError(mContext);
        }
        // This runs right after the request is sent, so the refresh header closes before the reply
        // arrives; the list changes later in onSuccess.
        lv_data.stopRefresh();
    }

    @Override
    public void onLoadMore() {
    }

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            // Both actions do the same work: with success_status "1" they take the time zone and
            // device time from the extras, then reload only if the broadcast's startTime equals
            // this page's day, so pages for other days ignore it.
            if (action.equals("com.feed_fx608_fx609_food_success_status")) {
                String success_status = intent.getExtras().getString("success_status");
                AppLog.Loge("dcg", "Feeder609DataFragment收到:" + success_status);
                if (success_status != null && success_status.equals("1")) {
                    long startTimeC = intent.getExtras().getLong("startTime");
                    timeZone = intent.getExtras().getInt("mTimeZone",AppUtils.getTzSec())+"";
                    // The fields are replaced before the startTime check, so a broadcast for
                    // another day still changes what later refreshes request.
                    time = intent.getExtras().getString("mDeviceTime");
                    time = time.split(" ")[0];;
                    if (startTimeC == startTime) {
                        AppLog.Loge("dcg", "接收成功,开启刷新当前数据:" + startTime + "对应时间："+ AppUtils.timeDateHourFormatYear(startTimeC));
                        loadWeightPlanDataNew(time, timeZone);
                    }
                }
            }
            else if (action.equals("com.feed_fx608_fx609_update_food_success_status")) {
                String success_status = intent.getExtras().getString("success_status");
                AppLog.Loge("dcg", "Feeder609DataFragment收到切换页面的时候:" + success_status);
                if (success_status != null && success_status.equals("1")) {
                    long startTimeC = intent.getExtras().getLong("startTime");
                    timeZone = intent.getExtras().getInt("mTimeZone",AppUtils.getTzSec())+"";
                    time = intent.getExtras().getString("mDeviceTime");
                    time = time.split(" ")[0];;
                    if (startTimeC == startTime) {
                        AppLog.Loge("dcg", "接收成功,开启刷新找到匹配对应:" + startTime + "对应时间："+ AppUtils.timeDateHourFormatYear(startTimeC));
                        loadWeightPlanDataNew(time, timeZone);
                    }
                }
            }
        }
    }
}
