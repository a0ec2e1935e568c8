/*
 * Shows one day's feeding records for a device in a pull-to-refresh list, switching to a no-data
 * view when the day has none. initView reads the device code, day start and device time from the
 * fragment arguments and starts the first load. Later loads come from a broadcast receiver
 * registered in onStart, or from a pull-down refresh. Each load carries a sequence number so only
 * the newest response updates the list. A broadcast triggers a reload only when its startTime
 * equals this fragment's day.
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

public class Feeder608DataFragment extends BaseFragment implements XListView.IXListViewListener {

    private TextView tv_time;
    private XListView lv_data;
    private Weight609Adapter mWeight608Adapter;


    private MyReceiver mfoodSuccessReceiver;//喂食成功的广播
    // 最近一次请求的序号，只处理最新请求的返回
    private int mLoadSeq = 0;
    private long startTime;//当前日期的时间
    private long startTimeNow;//当前日期的时间
    private long endTime;   //当前日期的时间

    /**
     * Holds the device date, cut to the text before the first space, and is passed with each
     * record request.
     */
    private String time;
    /**
     * Holds the string form of the time-zone integer from the arguments or a broadcast, defaulting
     * to AppUtils.getTzSec().
     */
    private String timeZone;
    private RelativeLayout rl_noData;
    private TextView tv_no_data;
    /**
     * Cleared when a load starts and refilled from the response; only its first element's records
     * are displayed.
     */
    private List<D2JsonBean.D2DevAlarmLogByTime> totalHistoryList = new ArrayList<>();//获取到分页的第一页的所有数据
    private String mDevUID;
    private List<D2JsonBean.D2WeightPlan> mD2WeightPlan = new ArrayList<>();//体重计划个数
    private String mDevCode;


    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_feeder609, null);
    }

    @Override
    public void initView() {
        tv_time = (TextView) rootView.findViewById(R.id.tv_time_select);
        // The date label is filled in below but kept hidden.
        tv_time.setVisibility(View.GONE);

        lv_data = (XListView) rootView.findViewById(R.id.lv_data);
        rl_noData = (RelativeLayout)rootView.findViewById(R.id.rl_noData);
        tv_no_data = (TextView)rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setText(LangComm.getString("no_data"));
        rl_noData.setVisibility(View.GONE);
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        lv_data.setXListViewListener(this);
        // Pull-down refresh is on and load-more is off, so onRefresh is the only list callback
        // that does work.
        lv_data.setPullRefreshEnable(true);
        lv_data.setPullLoadEnable(false);

        Bundle bundle = getArguments();

        // With no arguments, the adapter is never created and no load starts.
        if (null != bundle) {
            mDevUID = bundle.getString("mDevUID");
            startTime = bundle.getLong("startTime");//从日期选择处那过来的日期 如：2020-07-08,转成时间戳
            mDevCode = bundle.getString("mDevCode");
            timeZone = "" + bundle.getInt("mTimeZone", AppUtils.getTzSec());
            time = bundle.getString("mDeviceTime");//从用户那边取到的时间 如：2020-07-08,今天时间戳
            tv_time.setText(AppUtils.timeDateHourFormatYear(startTime));
            AppLog.Loge("赋值给时间");
            endTime = 86400L + startTime;// 一天后
            String startTimeStr = AppUtils.timeDateFormat(startTime);
            String endTimeStr = AppUtils.timeDateFormat(endTime);
            AppLog.Loge("---startTime:" + startTime + "(" + startTimeStr + ")---endTime:" + endTime + "(" + endTimeStr + ")");

            mWeight608Adapter = new Weight609Adapter(mContext);
            //设置按用户日期请求
            lv_data.setAdapter(mWeight608Adapter);

            // The first load runs only when a device time was passed. The time is cut to the part
            // before the first space, and any exception during this is logged and swallowed.
            if (!AppUtils.IsNullString(time)) {
                try {
                    String[] split = time.split(" ");
                    time = split[0];
                    AppLog.Loge("获取到的时区：" + timeZone + "---时间：" + time + "--当前时间：" + AppUtils.timeDateHourFormatYear(startTime));

                    loadWeightPlanDataNew(time, timeZone);
                } catch (Exception e) {
                    AppLog.Loge("获取时间格式有误");
                }

            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // Registration is attempted on each onStart, but registerFoodSuccessReceiver returns early
        // once a receiver exists, so one receiver is registered per fragment instance.
        registerFoodSuccessReceiver();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters through the same context that registerFoodSuccessReceiver used.
        if (mfoodSuccessReceiver != null) {
            mContext.unregisterReceiver(mfoodSuccessReceiver);
        }
    }

    /**
     * Handles the feed-success and page-switch broadcasts the same way. Both need success_status
     * "1", and both update time and timeZone from the extras even when the day does not match.
     * Both reload only when the broadcast's startTime equals this fragment's startTime.
     */
    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.feed_fx608_fx609_food_success_status")) {
                String successStatus = intent.getExtras().getString("success_status");//成功的类型：1:喂食;0:失败；
                AppLog.Loge("dcg", "Feeder608DataFragment收到:" + successStatus);
                if (null != successStatus && successStatus.equals("1")) {
                    long receivedStartTime = intent.getExtras().getLong("startTime");//返回接收到的时间
                    timeZone = "" + intent.getExtras().getInt("mTimeZone", AppUtils.getTzSec());//收到数据的时候的时区
                    // mDeviceTime must be present, or split throws NullPointerException; only the
                    // part before the first space is kept.
                    time = intent.getExtras().getString("mDeviceTime").split(" ")[0];//收到数据的时候的日期
                    // Matching on startTime keeps other day pages from reloading; a broadcast for
                    // a different day leaves this page's list untouched.
                    if (receivedStartTime == startTime) {
                        AppLog.Loge("dcg", "接收成功,开启刷新当前数据:" + startTime + "对应时间：" + AppUtils.timeDateHourFormatYear(receivedStartTime));
                        loadWeightPlanDataNew(time, timeZone);

                    }
                }
            } else if (action.equals("com.feed_fx608_fx609_update_food_success_status")) {
                String successStatus = intent.getExtras().getString("success_status");//成功的类型：1:喂食;0:失败；
                AppLog.Loge("dcg", "Feeder608DataFragment收到切换页面的时候:" + successStatus);
                if (null != successStatus && successStatus.equals("1")) {
                    long receivedStartTime = intent.getExtras().getLong("startTime");//返回接收到的时间
                    timeZone = "" + intent.getExtras().getInt("mTimeZone", AppUtils.getTzSec());//收到数据的时候的时区
                    time = intent.getExtras().getString("mDeviceTime").split(" ")[0];//收到数据的时候的日期
                    if (receivedStartTime == startTime) {
                        AppLog.Loge("dcg", "接收成功,开启刷新找到匹配对应:" + startTime + "对应时间：" + AppUtils.timeDateHourFormatYear(receivedStartTime));
                        loadWeightPlanDataNew(time, timeZone);

                    }
                }

            }
        }
    }


    /**
     * Listens for both actions that MyReceiver handles.
     */
    private void registerFoodSuccessReceiver() {  //广播
        if (mfoodSuccessReceiver != null) {
            return;// 已注册
        }
        mfoodSuccessReceiver = new MyReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.feed_fx608_fx609_food_success_status");
        intentFilter.addAction("com.feed_fx608_fx609_update_food_success_status");
        mContext.registerReceiver(mfoodSuccessReceiver, intentFilter);
    }

    /**
     * 获取接口
     *
     * @param time
     * @param timeZone
     */

    private void loadWeightPlanDataNew(final String time, String timeZone) {
        //请求接口 获取喂食记录
        final int seq = ++mLoadSeq;

        // The list is emptied when a request starts, so the response replaces the previous
        // contents instead of adding to them.
        if (totalHistoryList != null && totalHistoryList.size() > 0) {
            totalHistoryList.clear();
        }
        // Requests records by device code, with the day start formatted as a date string, the
        // device date, a fixed "0" argument and the user token.
        DevBiz.GetD2FeedRecodeListByDayNew(Constant.NET_BASE_URL, timeZone, mDevCode, AppUtils.timeDateHourFormatYear(startTime), time, "0", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String msg) {
                AppLog.Loge( " 获取喂食记录数据 失败 msg[" + msg + "]");
                HttpToast.ToastDefault(getActivity(), errCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // Each call increments mLoadSeq before the request, and the callback compares its
                // captured seq. If a second load starts before the first returns, the first
                // response sees seq 1 against mLoadSeq 2 and is dropped.
                if (seq != mLoadSeq) {
                    return;
                }
                // The callback data is cast unchecked to the record list.
                List<D2JsonBean.D2DevAlarmLogByTime> historyList = (List<D2JsonBean.D2DevAlarmLogByTime>) data;

                totalHistoryList.addAll(historyList);

                if (totalHistoryList != null && totalHistoryList.size() > 0) {
                    // Only the first element's records are shown; any further elements in the
                    // response are ignored.
                    List<D2JsonBean.D2DevAlarm> records = totalHistoryList.get(0).getRecords();
                    if (records != null && records.size() > 0) {
                        lv_data.setVisibility(View.VISIBLE);
                        rl_noData.setVisibility(View.GONE);
                        mWeight608Adapter.setData(records);
                        mWeight608Adapter.notifyDataSetChanged();

                    } else {
                        // An empty record list and an empty response both hide the list and show
                        // the no-data view.
                        lv_data.setVisibility(View.GONE);
                        rl_noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    lv_data.setVisibility(View.GONE);
                    rl_noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        // Without a network, only an error is shown and no request is made.
        boolean isNet = isNetworkConnected(mContext);
        if (isNet) {
            loadWeightPlanDataNew(time, timeZone);
        } else {
            AppUtils.networkError(mContext);
        }

        // The refresh header is stopped right away, not when the response arrives.
        lv_data.stopRefresh();
    }

    @Override
    public void onLoadMore() {

    }
}
