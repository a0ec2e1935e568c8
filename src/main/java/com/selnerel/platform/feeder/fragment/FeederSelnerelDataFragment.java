/*
 * Shows the feeding records of one device for one day in a pull-to-refresh list, and loads them
 * only while the fragment is the visible page. The arguments give the device code, the day's start
 * time in seconds, a time zone and a device time. initView stores them, and then the visibility
 * hint or a pull-down calls loadPlanData, which asks DevBiz for the day only when both the time
 * zone and the device time are non-empty. A broadcast about a successful feeding or a data update
 * reloads the list when it carries the same start time. A sequence counter lets only the newest
 * request's response change the list.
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
import com.selnerel.platform.feeder.adapter.WeightFeederSelnerelAdapter;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 上下拉
 */

public class FeederSelnerelDataFragment extends BaseFragment implements XListView.IXListViewListener {


    private RelativeLayout rl_noData;
    private TextView tv_no_data;
    private TextView tv_time;
    private XListView lv_data;
    private String mDevUID;
    private String mDevCode;
    /**
     * Start of the shown day in seconds, read from the arguments; it also decides which broadcasts
     * cause a reload.
     */
    private long startTime;
    private long endTime;
    private long startTimeNow;
    private WeightFeederSelnerelAdapter mWeightFeederSelnerelAdapter;
    // 全部历史
    private List<D2JsonBean.D2DevAlarmLogByTime> totalHistoryList = new ArrayList<>();
    private List<D2JsonBean.D2WeightPlan> mD2WeightPlan = new ArrayList<>();
    protected boolean isInit = false; //是否初始化

    protected boolean isLoad = false; //是否加载过
    /**
     * Both values are passed to the request as text; if either one is empty or null, no load
     * happens.
     */
    private String timeZone = "";
    private String time = "";
    private MyReceiver mfoodSuccessReceiver;
    // 最近一次请求的序号，只处理最新请求的返回
    private int mLoadSeq = 0;




    @Override
    public View getContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_feeder, null);
    }

    @Override
    public void initView() {
        // Set first so that the isCanLoadData call at the end of this method, and any later
        // visibility change, are allowed to load.
        isInit = true;
        tv_time = (TextView) rootView.findViewById(R.id.tv_time);
        lv_data = (XListView) rootView.findViewById(R.id.lv_data);
        rl_noData = (RelativeLayout) rootView.findViewById(R.id.rl_noData);
        tv_no_data = (TextView) rootView.findViewById(R.id.tv_no_data);
        tv_no_data.setText(LangComm.getString("no_data"));
        tv_time.setVisibility(View.GONE);
        rl_noData.setVisibility(View.GONE);
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        lv_data.setXListViewListener(this);
        lv_data.setPullRefreshEnable(true);//下拉刷新
        lv_data.setPullLoadEnable(false);//不需要上拉加载更多
        Bundle b = getArguments();
        if (b != null) {
            mDevUID = b.getString("mDevUID");
            startTime = b.getLong("startTime");
            mDevCode = b.getString("mDevCode");
            // The integer from the arguments, or the app default when it is missing, is turned
            // into decimal text, so 3600 becomes "3600".
            timeZone = "" + b.getInt("mTimeZone", AppUtils.getTzSec());
            time = b.getString("mDeviceTime");
            tv_time.setText(AppUtils.timeDateHourFormatYear(startTime));
            AppLog.Loge("赋值给时间");
            // One day after startTime in seconds, e.g. 1,000,000 gives 1,086,400; here it is used
            // only in the log line below.
            endTime = startTime + 24 * 60 * 60;
            String startTimeDate = AppUtils.timeDateFormat(startTime);
            String endTimeDate = AppUtils.timeDateFormat(endTime);
            AppLog.Loge("---startTime:" + startTime + "(" + startTimeDate + ")---endTime:" + endTime + "(" + endTimeDate + ")");
            // The adapter and the first load are set up only when arguments exist; without them
            // timeZone stays empty, so loadPlanData never sends a request.
            mWeightFeederSelnerelAdapter = new WeightFeederSelnerelAdapter(mContext);
            lv_data.setAdapter(mWeightFeederSelnerelAdapter);
            // Loads right away only if this fragment is already the visible page; otherwise
            // setUserVisibleHint starts the load later.
            isCanLoadData();
        }
    }

    /**
     * 时区和设备时间都有值时才加载喂食记录
     */
    private void loadPlanData() {
        if (!AppUtils.IsNullString(timeZone) && !AppUtils.IsNullString(time)) {
            loadWeightPlanDataNew(startTime);
        }
    }

    /**
     * 最新接口
     *
     * @param startTimeBegin
     */
    private void loadWeightPlanDataNew(long startTimeBegin) {
        // Each call takes a new number and the callback keeps its own copy, so a response from an
        // older request that was overtaken is dropped in onSuccess.
        final int seq = ++mLoadSeq;
        // The list is emptied when the request starts, so each accepted response replaces the
        // previous entries instead of adding to them.
        if (totalHistoryList != null && totalHistoryList.size() > 0) {
            totalHistoryList.clear();
        }
        // Asks for the day formatted from startTimeBegin, together with the time zone, device
        // code, device time, a fixed "0" argument and the user token.
        DevBiz.GetD2FeedRecodeListByDayNew(Constant.NET_BASE_URL, timeZone, mDevCode, AppUtils.timeDateHourFormatYear(startTimeBegin), time, String.valueOf(0), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge(" 获取喂食记录数据 失败 msg[" + msg + "]");
                HttpToast.ToastDefault(getActivity(), code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object response) {
                // A newer request has started since this one, so this result would be stale.
                if (seq != mLoadSeq) {
                    return;
                }
                List<D2JsonBean.D2DevAlarmLogByTime> list = (List<D2JsonBean.D2DevAlarmLogByTime>) response;
                LgqLogPlus.e(" 获取喂食记录数据 成功,条数:" + MyByteUtil.parseObjToJsonStr(list));
                totalHistoryList.addAll(list);
                if (totalHistoryList != null && totalHistoryList.size() > 0) {
                    // Only the first day entry of the response is shown; its records feed the
                    // adapter, and an empty or missing record list shows the no-data panel
                    // instead.
                    D2JsonBean.D2DevAlarmLogByTime d2DevAlarmLogByTime = totalHistoryList.get(0);
                    List<D2JsonBean.D2DevAlarm> recordsWeight = d2DevAlarmLogByTime.getRecords();
                    if (recordsWeight != null && recordsWeight.size() > 0) {
                        lv_data.setVisibility(View.VISIBLE);
                        rl_noData.setVisibility(View.GONE);
                        mWeightFeederSelnerelAdapter.setData(recordsWeight);
                        mWeightFeederSelnerelAdapter.notifyDataSetChanged();
                    } else {
                        lv_data.setVisibility(View.GONE);
                        rl_noData.setVisibility(View.VISIBLE);
                    }
                } else {
                    // The response had no day entries at all.
                    lv_data.setVisibility(View.GONE);
                    rl_noData.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Checks again on every visibility change, so paging back to this fragment reloads the
        // day.
        isCanLoadData();
    }

    /***
     * 是否在滑动的时候可以加载当前的数据
     */

    private void isCanLoadData() {
        // setUserVisibleHint can arrive before initView has found the views and read the
        // arguments; loading at that point would use unset fields.
        if (!isInit) {
            return;
        }
        if (getUserVisibleHint()) {
            // 执行更新当前数据
            loadPlanData();
            isLoad = true;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // A new receiver is registered on each start and removed in onStop, so broadcasts are
        // handled only while the fragment is started.
        registerFoodSuccessReceiver();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mfoodSuccessReceiver != null) {
            mContext.unregisterReceiver(mfoodSuccessReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Resetting isInit keeps a later visibility change from loading into a destroyed view.
        isInit = false;
        isLoad = false;
    }

    /**
     * 添加 喂食成功 广播
     */
    private void registerFoodSuccessReceiver() {
        mfoodSuccessReceiver = new FeederSelnerelDataFragment.MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.feed_food_success_status");
        filter.addAction("com.feed_data_update_success_status");
        mContext.registerReceiver(mfoodSuccessReceiver, filter);
    }

    /**
     * 获取indexDay天前再加一天的时间戳（秒）
     *
     * @return
     */
    private long getIndexDayOfTime(int indexDay) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
                "yyyy-MM-dd");//设置日期格式
        Calendar c = Calendar.getInstance(); // 当前日期
        int zoneOffset = c.get(Calendar.ZONE_OFFSET);  //相对格林威治0点偏移
        int dstOffset = c.get(Calendar.DST_OFFSET);  //夏令时补偿值
        int sum = -(zoneOffset / 3600000 + dstOffset / 3600000);
        c.add(Calendar.MILLISECOND, sum);  //避免时区的影响
        c.add(Calendar.HOUR, sum);  //避免时区的影响
        c.setTime(new Date());
        c.set(Calendar.DATE, c.get(Calendar.DATE) - indexDay); // 设置时间为indexDay天前
        return c.getTime().getTime() / 1000 + 60 * 60 * 24; //转换为时间戳
    }

    /**
     * 接收喂食成功推送，刷新界面
     */
    public class MyReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // Both actions reload only when success_status is "1" and the pushed startTime equals
            // this fragment's day, so pages for other days ignore the broadcast.
            if (action.equals("com.feed_food_success_status")) {
                String status = intent.getExtras().getString("success_status");
                AppLog.Loge("dcg", "FeederSelnerelDataFragment收到:" + status);
                if (status != null && status.equals("1")) {
                    // For this action, the time zone and device time are replaced only on success;
                    // the update action below replaces them before it checks the status.
                    timeZone = "" + intent.getExtras().getInt("timeZone", AppUtils.getTzSec());
                    time = intent.getExtras().getString("time");
                    long startTimePush = intent.getExtras().getLong("startTime");
                    if (startTimePush == startTime) {
                        AppLog.Loge("dcg", "当天的，接收成功,开启刷新当前数据:" + startTime + "对应时间：" + AppUtils.timeDateHourFormatYear(startTimePush));
                        loadPlanData();
                    }
                }
            } else if (action.equals("com.feed_data_update_success_status")) {
                timeZone = "" + intent.getExtras().getInt("timeZone", AppUtils.getTzSec());
                time = intent.getExtras().getString("time");
                String status = intent.getExtras().getString("success_status");
                AppLog.Loge("dcg", "FeederSelnerelDataFragment切换需要更新数据收到:" + status);
                if (status != null && status.equals("1")) {
                    long startTimePush = intent.getExtras().getLong("startTime");
                    if (startTimePush == startTime) {
                        AppLog.Loge("dcg", "不是当天的，接收成功,开启刷新当前数据:" + startTime + "对应时间：" + AppUtils.timeDateHourFormatYear(startTimePush));
                        loadPlanData();
                    }
                }
            }

        }
    }

    @Override
    public void onRefresh() {
        lv_data.setRefreshTime(AppUtils.onLoadTime());
        // Without a connection no request is made, and only the network error notice is shown.
        if (isNetworkConnected(mContext)) {
            loadPlanData();
        } else {
            AppUtils.networkError(mContext);
        }
        // The refresh header closes at once; the request's result updates the list later on its
        // own.
        lv_data.stopRefresh();
    }

    @Override
    public void onLoadMore() {

    }


}
