/*
 * Shows a device's feeding-weight history as a pull-to-refresh list with paging, or for days
 * picked on a calendar. Pull-down and the first load clear the list and request a 10-day window
 * ending at the device's current time. Each pull-up requests the next 10 days further back, using
 * tagDate as the moving boundary. Calendar picks switch to per-day requests, filter each day's
 * records and append one entry per day. Every loader shares totalHistoryList with the adapter and
 * tags its callbacks with mLoadGen, so responses from a superseded load are dropped.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.selfview.calendar.bean.DateBean;
import com.selnerel.platform.selfview.calendar.listener.OnMultiChooseListener;
import com.selnerel.platform.selfview.calendar.listener.OnSingleChooseListener;
import com.selnerel.platform.selfview.calendar.utils.CalendarUtil;
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.adapter.HistoryWeightFeedAdapter;
import com.selnerel.platform.feeder.comparator.WeightDataOrder;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * 历史体重 模式界面
 */
public class HistoryWeightMode806Activity extends BaseFatherActivity implements XListView.IXListViewListener{

    /**
     * The calendar picker dialog; it is rebuilt on each tap of the time icon.
     */
    private Dialog showCalendarDialog;
    private ImageButton btn_back;
    private TextView tv_title;
    private ImageView iv_selectTime;
    private DeviceInfo mDeviceInfo;
    private RelativeLayout rl_noData;
    private TextView tv_no_data;
    private XListView lv_history_weight; // 限定分页加载
    private HistoryWeightFeedAdapter mHistoryWeightFeedAdapter;

    /**
     * The single list behind the adapter; refresh, load-more and calendar picks all clear or
     * append to it.
     */
    private List<D2JsonBean.D2DevAlarmLogByTime> totalHistoryList = new ArrayList<>(); // 所有历史的数据集合

    /**
     * Epoch seconds where the next pull-up page starts; each load-more moves it 10 days earlier.
     * It is 0 when the device time is missing.
     */
    private long tagDate = 0;
    /**
     * Load generation counter. Refresh and calendar picks increment it, and callbacks that
     * captured an older value ignore their result.
     */
    private int mLoadGen = 0;
    private final int NEndDays = 10; // 结束天数
    /**
     * Sent to the paged request as the string "-10".
     */
    private final int size = -NEndDays;
    private int mTimeZone = 0;
    private String mDeviceTime = "";

    private String dev_uid; // 注意这里设备的uid
    private String deviceCode;
    /**
     * 界面消息处理
     **/
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Runs on the main looper, so list and toast updates here happen on the UI thread.
            // what=1 carries the error text in obj.
            switch (msg.what) {
                case 1:
                    AppToast.showWrong(HistoryWeightMode806Activity.this, String.valueOf(msg.obj));
                    break;
                case 2:
                    AppLog.Loge("下拉刷新，获取前十天数据数据返回");
                    loadWeightDataFreshen();
                    // The indicator stops as soon as the request is sent, not when its response
                    // arrives.
                    lv_history_weight.stopRefresh();
                    break;
                case 3:
                    AppLog.Loge("上拉加载更多，获取后十天数据数据返回");
                    loadWeightDataMore();
                    lv_history_weight.stopLoadMore();
                    break;
            }
        }
    };

    /**
     * Exposes mHandler to the base activity.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Calendar days chosen by the user, as "year-month-day" strings without zero padding; both
     * chooser listeners edit this shared list.
     */
    final List<String> dates = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_history_weight);
        getIntentData();
        initView();
        iniUI();
        // 请求数据,首次只请求10天的数据。后面通过上拉分页加载更多，下拉刷新

        mHistoryWeightFeedAdapter = new HistoryWeightFeedAdapter(mContext);
        mHistoryWeightFeedAdapter.setData(totalHistoryList);
        lv_history_weight.setAdapter(mHistoryWeightFeedAdapter);

        // Runs after the adapter exists, because the load clears and notifies it.
        loadWeightDataFreshen();

    }

    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        // The time zone defaults to AppUtils.getTzSec() when the extra is absent. A "mDeviceInfo"
        // extra must be present, or the UID lookup below fails.
        mTimeZone = bundle.getInt("mTimeZone", AppUtils.getTzSec());
        mDeviceTime = bundle.getString("mDeviceTime");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        dev_uid = mDeviceInfo.getUID();
        deviceCode = mDeviceInfo.getDeviceCode();

        // Without a device time, getIndexDayOfDevTime returns 0 for every window, so the paged
        // requests start from 0.
        if (AppUtils.IsNullString(mDeviceTime)) {
            AppToast.show(this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
        }
        AppLog.Loge("获取的dev_uid：" + dev_uid + "---deviceCode:" + deviceCode + "---设备时区：" + mTimeZone + "---设备时间：" + mDeviceTime);
    }

    private void initView() {
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        iv_selectTime = (ImageView) getView(R.id.iv_selectTime);

        rl_noData = (RelativeLayout) getView(R.id.rl_noData);
        tv_no_data = (TextView) getView(R.id.tv_no_data);
        lv_history_weight = (XListView) getView(R.id.lv_history_weight);
        // Both pull-down refresh and pull-up load are on at start; calendar picks later turn
        // pull-up off.
        lv_history_weight.setRefreshTime(AppUtils.onLoadTime());
        lv_history_weight.setXListViewListener(this);
        lv_history_weight.setPullRefreshEnable(true);
        lv_history_weight.setPullLoadEnable(true);

        btn_back.setOnClickListener(backClickListener);
        iv_selectTime.setOnClickListener(selectTimeClickListener);

        // Resets the calendar's cached selection to today, so the picker opens on the current
        // date.
        MyCalendarUtils.saveCacheSolarData(mContext, CalendarUtil.getCurrentDate());
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("history"));
        tv_no_data.setText(LangComm.getString("no_data"));
    }

    /**
     * 下拉刷新，请求前十天数据的历史投食图表
     */
    private void loadWeightDataFreshen() {
        // With beforeDay 1 the helper returns the device time itself in seconds. Call it T.
        long startTime = getIndexDayOfDevTime(mDeviceTime, 1); // 需要拉取今天记录的数据
        // With beforeDay 11 the result is T minus 10 days, or T − 864000 ignoring daylight-saving
        // shifts. That becomes the start of the first load-more page.
        tagDate = getIndexDayOfDevTime(mDeviceTime, NEndDays + 1);
        // Increments the generation so callbacks from any earlier refresh, page or calendar load
        // are ignored.
        final int gen = ++mLoadGen;
        // Re-enables paging in case a calendar pick had turned it off.
        lv_history_weight.setPullLoadEnable(true);
        AppLog.Loge("下拉刷新数据，获取10天喂食记录数据，今天startTime：" + AppUtils.timeDateHourFormatYear(startTime) + "----请求tagDate:" + AppUtils.timeDateHourFormatYear(tagDate));

        // 先清空数据
        if (totalHistoryList != null && totalHistoryList.size() > 0) {
            // Clears and redraws at once, so the old rows vanish before the new window arrives.
            totalHistoryList.clear();
            mHistoryWeightFeedAdapter.setData(totalHistoryList);
            mHistoryWeightFeedAdapter.notifyDataSetChanged();
        }

        // Requests the window ending at startTime, by device code and time zone, with the page
        // size "-10".
        DevBiz.GetD2FeedRecodeListByDay(Constant.NET_BASE_URL, "" + mTimeZone, deviceCode, AppUtils.timeDateHourFormatYear(startTime), String.valueOf(size), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int err, String msg) {
                AppLog.Loge(" 获取喂食计划数据 失败 msg[" + msg + "]");
                HttpToast.ToastDefault(HistoryWeightMode806Activity.this, err, msg);
                return false;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object obj) {
                // A later refresh or calendar pick has superseded this request, so its rows must
                // not be mixed in.
                if (gen != mLoadGen) {
                    return;
                }
                List<D2JsonBean.D2DevAlarmLogByTime> tmp = (List<D2JsonBean.D2DevAlarmLogByTime>) obj;
                AppLog.Loge(" 获取喂食计划数据 成功,条数:" + tmp.size());
                totalHistoryList.addAll(tmp);
                // An empty result switches to the no-data view.
                if (null != totalHistoryList && totalHistoryList.size() > 0) {
                    lv_history_weight.setVisibility(View.VISIBLE);
                    rl_noData.setVisibility(View.GONE);
                    mHistoryWeightFeedAdapter.setData(totalHistoryList);
                    mHistoryWeightFeedAdapter.notifyDataSetChanged();
                } else {
                    lv_history_weight.setVisibility(View.GONE);
                    rl_noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    /**
     * 上拉加载更多，请求再往前十天的数据
     */
    private void loadWeightDataMore() {
        // startTime就是上次的tagDate，新的tagDate是开始时间减去10天
        long startTime = tagDate;
        // The new page spans [tagDate − 864000, old tagDate]. For example, a tagDate of T − 864000
        // makes this page request end at T − 864000 and moves tagDate to T − 1728000.
        tagDate = startTime - 10 * 24 * 3600;
        // Reuses the current generation without bumping it, so pages append to the same list. Any
        // refresh or pick in flight makes this page stale.
        final int gen = mLoadGen;
        AppLog.Loge("上拉加载更多，获取10天喂食记录数据，开始时间startTime：" + AppUtils.timeDateHourFormatYear(startTime) + "----请求tagDate:" + AppUtils.timeDateHourFormatYear(tagDate));
        DevBiz.GetD2FeedRecodeListByDay(Constant.NET_BASE_URL, "" + mTimeZone, deviceCode, AppUtils.timeDateHourFormatYear(startTime), String.valueOf(size), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int err, String msg) {
                AppLog.Loge(" 上拉加载更多，获取喂食计划数据 失败 msg[" + msg + "]");
                // Rolls the boundary back after a failure, so the next pull-up retries the same
                // window. It is skipped if a newer load has already reset tagDate.
                if (gen == mLoadGen) {
                    tagDate = startTime;
                }
                HttpToast.ToastDefault(HistoryWeightMode806Activity.this, err, msg);
                return false;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object obj) {
                if (gen != mLoadGen) {
                    return;
                }
                List<D2JsonBean.D2DevAlarmLogByTime> tmp = (List<D2JsonBean.D2DevAlarmLogByTime>) obj;
                AppLog.Loge("上拉加载更多， 获取喂食计划数据 成功,条数:" + tmp.size());
                // Appends without clearing, so older pages follow newer ones in the list.
                totalHistoryList.addAll(tmp);
                mHistoryWeightFeedAdapter.setData(totalHistoryList);
                mHistoryWeightFeedAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * 以当前系统时间为准，算出beforeDay天前的截止时间（秒）
     */
    private long getIndexDayOfTime(int beforeDay) {
        SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar endTime = Calendar.getInstance();// 获取系统日历
        int offset = endTime.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000) + endTime.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
        endTime.add(Calendar.MILLISECOND, -offset);
        endTime.add(Calendar.HOUR, -offset);// 调整时差
        endTime.setTime(new Date());

        int day = endTime.get(Calendar.DATE);
        endTime.set(Calendar.DATE, day - beforeDay);

        return endTime.getTime().getTime() / 1000 + 86400;
    }

    /**
     * 以设备时间为准，算出beforeDay天前的截止时间（秒）
     */
    private long getIndexDayOfDevTime(String devTime, int beforeDay) {
        // A missing device time yields 0 instead of a parsed value.
        if (AppUtils.IsNullString(devTime)) {
            return 0;
        }
        try {
            SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            Calendar endTime = Calendar.getInstance();
            int offst = endTime.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000) + endTime.get(Calendar.DST_OFFSET) / (60 * 60 * 1000);
            endTime.add(Calendar.MILLISECOND, -offst);
            endTime.add(Calendar.HOUR, -offst);// 调整时差
            // Parses the device time with the phone's default time zone.
            endTime.setTime(endFormat.parse(devTime));

            int day = endTime.get(Calendar.DATE);
            // The lenient Calendar rolls across month boundaries. Subtracting beforeDay days and
            // then adding 86400 seconds keeps the clock time: beforeDay 1 returns the parsed
            // instant, and beforeDay 11 returns it 10 days earlier.
            endTime.set(Calendar.DATE, day - beforeDay);
            // 减去beforeDay天后再加上一天
            long endTimeDay = endTime.getTime().getTime() / 1000 + 86400;
            AppLog.Loge("打印的时间为：" + AppUtils.timeDateFormatNotSec(endTimeDay));
            return endTimeDay;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return 0;
    }

    private View.OnClickListener selectTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("选择时间");
            // Each tap closes any open picker and builds a new one wired to both choose listeners.
            if (showCalendarDialog != null) {
                showCalendarDialog.dismiss();
                showCalendarDialog = null;
            }
            if (showCalendarDialog == null) {
                showCalendarDialog = MyDialog.showCalendarDialog(HistoryWeightMode806Activity.this, multiChooseListener, singleChooseListener);
            } else {
                if (!isFinishing() && !showCalendarDialog.isShowing()) {
                    showCalendarDialog.show();
                }
            }
        }
    };

    private OnSingleChooseListener singleChooseListener = new OnSingleChooseListener() {
        @Override
        public void onSingleChoose(View view, DateBean date) {
            // Caches the picked day so the calendar reopens on it.
            int[] resultSolarData = {date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]};
            MyCalendarUtils.saveCacheSolarData(mContext, resultSolarData);
            AppLog.Loge("单选情况下 " + date.getSolar()[0] + "年" + date.getSolar()[1] + "月" + date.getSolar()[2] + "日");
            //单选情况下，点击选择后立即显示相应的日期

            if (dates != null || dates.size() > 0) {
                dates.clear();
            }
            // Only a type-1 pick adds the day and closes the dialog. Otherwise dates stays empty
            // and the no-data view is shown.
            if (date.getType() == 1) {
                dates.add(date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2]);
                if (!isFinishing() && showCalendarDialog != null && showCalendarDialog.isShowing()) {
                    showCalendarDialog.dismiss();
                }
            }
            // Drops in-flight paged or earlier calendar responses, and disables pull-up because
            // tagDate paging does not apply to picked days.
            mLoadGen++;
            lv_history_weight.setPullLoadEnable(false);
            if (null != totalHistoryList) {
                totalHistoryList.clear();
            }
            if (null != dates && dates.size() > 0) {
                for (int i = 0; i < dates.size(); i++) {
                    // 从当天0点起往后24小时
                    try {
                        SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        // Builds local midnight of the picked day. SimpleDateFormat's numeric
                        // parsing accepts unpadded months and days.
                        String datePart = dates.get(i) + " 00:00:00";
                        Date date1 = endFormat.parse(datePart);
                        long startTime = date1.getTime() / 1000;
                        // The day window is [midnight, midnight + 86400) in epoch seconds.
                        long endTime = startTime + 24 * 3600;
                        AppLog.Loge("单选情况下获取的 " + dates.get(i) +  "--换算为时间startTime:" + startTime + "--endTime:" + endTime);
                        loadWeightData(startTime, endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                // With no day selected, the list is hidden instead of queried.
                lv_history_weight.setVisibility(View.GONE);
                rl_noData.setVisibility(View.VISIBLE);
            }
        }
    };

    private OnMultiChooseListener multiChooseListener = new OnMultiChooseListener() {
        @Override
        public void onMultiChoose(View view, DateBean date, boolean isRandomSelected) {
            // 修改缓存中日历的设置
            MyCalendarUtils.saveRule(mContext, false);
            // A true flag adds the day; otherwise the first equal string is removed. The whole
            // remaining set is then reloaded.
            AppLog.Loge("多选情况下 " + date.getSolar()[0] + "年" + date.getSolar()[1] + "月" + date.getSolar()[2] + "日---flag:" + isRandomSelected);
            final String dateStr = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
            if (isRandomSelected) {
                dates.add(dateStr);// flag为true的时候添加
            } else {
                dates.remove(dateStr);// 否则移除
            }
            // Same reset as single mode: older responses are discarded and paging is turned off.
            mLoadGen++;
            lv_history_weight.setPullLoadEnable(false);
            if (null != totalHistoryList) {
                totalHistoryList.clear();
            }
            if (null != dates && dates.size() > 0) {
                // Sends one request per selected day. Responses append in arrival order, so list
                // order can differ from selection order.
                for (int i = 0; i < dates.size(); i++) {
                    // 从当天0点起往后24小时
                    try {
                        SimpleDateFormat endFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        String datePart = dates.get(i) + " 00:00:00";
                        Date date1 = endFormat.parse(datePart);
                        long startTime = date1.getTime() / 1000;
                        long endTime = startTime + 24 * 3600;
                        AppLog.Loge("多选情况下获取的 " + dates.get(i) + "--换算为时间startTime:" + startTime + "--endTime:" + endTime);
                        loadWeightData(startTime, endTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            } else {
                lv_history_weight.setVisibility(View.GONE);
                rl_noData.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * Fetches one day's raw records by device UID between the two epoch-second bounds and appends
     * them as a single day entry.
     */
    private void loadWeightData(long startTime0, long endTime0) {
        D2JsonBean.D2DevAlarmLogByTime d2DevAlarmLogByTime = new D2JsonBean.D2DevAlarmLogByTime();
        // Captures the generation current at send time. A newer pick or refresh makes this
        // response stale.
        final int gen = mLoadGen;
        DevBiz.GetD2GetFeedDate(Constant.NET_BASE_URL, dev_uid, String.valueOf(startTime0), String.valueOf(endTime0), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int err, String msg) {
                AppLog.Loge(" 获取喂食计划数据 失败 msg[" + msg + "]");
                HttpToast.ToastDefault(HistoryWeightMode806Activity.this, err, msg);
                return false;
            }

            @Override
            @SuppressWarnings("unchecked")
            public void onSuccess(Object obj) {
                if (gen != mLoadGen) {
                    return;
                }
                List<D2JsonBean.D2DevAlarmLog> repairDataList = (List<D2JsonBean.D2DevAlarmLog>) obj;
                // The records are sorted with WeightDataOrder before filtering, so the day's rows
                // keep that order.
                Collections.sort(repairDataList, new WeightDataOrder());
                AppLog.Loge(" 获取喂食计划数据 成功,条数:" + repairDataList.size() + "---具体时间是：" + AppUtils.timeDateFormat(startTime0));
                D2JsonBean.D2DevAlarmLogByTime tmp = new D2JsonBean.D2DevAlarmLogByTime();
                List<D2JsonBean.D2DevAlarm> records = new ArrayList<>();

                // Records of types 261, 243 and 54 are skipped. Every other record becomes one row
                // with a formatted time, weight and type.
                for (int i = 0; i < repairDataList.size(); i++) {
                    // 过滤掉类型为261、243、54的记录
                    if (repairDataList.get(i).getType().equals("261")
                            || repairDataList.get(i).getType().equals("243")
                            || repairDataList.get(i).getType().equals("54")) {

                    } else {
                        D2JsonBean.D2DevAlarm recordTmp = new D2JsonBean.D2DevAlarm();
                        recordTmp.setFeedTime(AppUtils.timeDateHourFormat(repairDataList.get(i).getTime()));
                        // Stores the received weight divided by 10. For example, 250 becomes 25.
                        recordTmp.setFeedWeight(repairDataList.get(i).getFeedWeight() / 10);
                        recordTmp.setType(repairDataList.get(i).getType());

                        records.add(recordTmp);
                    }
                }
                tmp.setRecords(records);
                tmp.setDate(AppUtils.timeDateHourFormatYear(startTime0));
                // The entry is labeled with the day's start time and added even when no records
                // pass the filter.
                totalHistoryList.add(tmp);

                if (null != totalHistoryList && totalHistoryList.size() > 0) {
                    lv_history_weight.setVisibility(View.VISIBLE);
                    rl_noData.setVisibility(View.GONE);
                    mHistoryWeightFeedAdapter.setData(totalHistoryList);
                    mHistoryWeightFeedAdapter.notifyDataSetChanged();
                } else {
                    lv_history_weight.setVisibility(View.GONE);
                    rl_noData.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Finishes with result code 0 and an empty intent, sliding the screen out to the right.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(0, intent);
        this.finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key takes the same exit path, and returning true consumes the
            // event.
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // A refresh resets the calendar cache to today, because it returns the list to the paged
        // view.
        MyCalendarUtils.saveCacheSolarData(mContext, CalendarUtil.getCurrentDate());
        lv_history_weight.setRefreshTime(AppUtils.onLoadTime());
        if (isNetworkConnected(mContext)) {
            // The reload is posted to the handler as message 2. Without a network, message 1 shows
            // an error and the indicator is stopped here instead.
            AppUtils.sendMessage(2, null, mHandler);
        } else {
            AppUtils.sendMessage(1, LangComm.getString("http_error_0"), mHandler);
            lv_history_weight.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Load-more is posted as message 3 only when connected. Otherwise an error is shown and
        // the indicator is stopped.
        if (isNetworkConnected(mContext)) {
            AppUtils.sendMessage(3, null, mHandler);
        } else {
            AppUtils.sendMessage(1, LangComm.getString("http_error_0"), mHandler);
            lv_history_weight.stopLoadMore();
        }
    }
}
