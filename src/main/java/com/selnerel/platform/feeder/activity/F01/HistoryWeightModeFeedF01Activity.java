/*
 * Shows a device's feeding history as a pull-to-refresh list paged in ten-day windows, plus
 * per-day queries picked from a calendar dialog. Start-up and pull-down both run
 * loadWeightDataFreshen, which anchors on the device time passed in the launching Intent, clears
 * the list and requests ten days; pull-up asks for the next older ten days starting at tagDate.
 * Calendar picks clear the list and send one request per chosen day. All three paths append
 * results to totalHistoryList, the adapter's backing list, and mLoadSeq lets a callback discard
 * its result when the list was cleared after its request was sent. List gestures reach the loaders
 * through mHandler on the main looper.
 */
package com.selnerel.platform.feeder.activity.F01;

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
import com.selnerel.platform.feeder.activity.F01.adapter.HistoryWeightFeedF01Adapter;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.XListView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * F01 历史喂食记录
 */

public class HistoryWeightModeFeedF01Activity extends BaseFatherActivity implements XListView.IXListViewListener {

    private ImageButton btn_back;
    private TextView tv_title;
    private ImageView iv_selectTime;
    private RelativeLayout rl_noData;
    private TextView tv_no_data;
    private XListView lv_history_weight;
    private HistoryWeightFeedF01Adapter mHistoryWeightFeedF01Adapter;
    /**
     * Backing list handed to the adapter; every loader appends to this same instance and every
     * clear happens in place, so the adapter keeps pointing at live data.
     */
    private List<D2JsonBean.D2DevAlarmLogByTime> totalHistoryList = new ArrayList<>();
    /**
     * Filled from the DeviceInfo extra; deviceCode is the identifier sent with every history
     * request.
     */
    private String dev_uid, deviceCode;
    private DeviceInfo mDeviceInfo;
    /* 设备时区 */
    private int mTimeZone = 0;

    /**
     * 设备的时间，
     */
    private String mDeviceTime = "";
    /**
     * Epoch seconds where the next load-more request starts; a refresh sets it to device time
     * minus 10 days, and each load-more moves it a further 10 days back.
     */
    private long tagDate = 0;//上次请求的时间
    /**
     * Bumped each time the list is cleared; responses carrying an older value are dropped.
     */
    private int mLoadSeq = 0;
    /**
     * Window length in days; refresh and load-more send it negated, as "-10", in the request.
     */
    private final int NEndDays = 10; // 请求 的天数
    private final int size = 0 - NEndDays; // 下拉 刷新 获取 之前的10天数据
    /**
     * 日历 选择 后 的 弹框
     */
    private Dialog showCalendarDialog;
    /**
     * Bound to the main looper so list and toast updates run on the UI thread. Message 1 toasts
     * msg.obj as an error, 2 reloads from the device time, 3 appends the next older window.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case 1:
                    AppToast.showWrong(HistoryWeightModeFeedF01Activity.this, String.valueOf(msg.obj));
                    break;
                case 2:
                    AppLog.Loge("下拉刷新，获取前十天数据数据返回");

                    loadWeightDataFreshen();
                    // Stops the refresh header as soon as the request is sent; the rows appear
                    // later, in the network callback.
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

    @Override
    public Handler getHandler() {
        return mHandler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_history_weight);

        // Must run before the first load, which reads mDeviceTime and deviceCode.
        getIntentData();

        initView();
        iniUI();

        // The adapter is built before the first load because that load's success callback writes
        // to it.
        mHistoryWeightFeedF01Adapter = new HistoryWeightFeedF01Adapter(mContext);
        mHistoryWeightFeedF01Adapter.setData(totalHistoryList);
        lv_history_weight.setAdapter(mHistoryWeightFeedF01Adapter);

        loadWeightDataFreshen(); //初始化 首次进去获取前10天数据
    }

    /**
     * 获取界面跳转传过来的数据
     *
     */
    private void getIntentData() {
        Bundle mBundle = getIntent().getExtras();
        // Requires the mDeviceInfo extra, read below for its UID and code; mTimeZone falls back to
        // AppUtils.getTzSec() when its extra is absent.
        mTimeZone = mBundle.getInt("mTimeZone", AppUtils.getTzSec());
        mDeviceTime = mBundle.getString("mDeviceTime");
        mDeviceInfo = (DeviceInfo) mBundle.getSerializable("mDeviceInfo");
        dev_uid = mDeviceInfo.getUID();
        deviceCode = mDeviceInfo.getDeviceCode();

        // With no device time the user is warned, and the first load then gets 0 from
        // getIndexDayOfDevTime for both its start time and tagDate.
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

        lv_history_weight.setRefreshTime(AppUtils.onLoadTime());
        // Pull-down ends in onRefresh and pull-up in onLoadMore, both defined at the end of this
        // class.
        lv_history_weight.setXListViewListener(this);
        lv_history_weight.setPullRefreshEnable(true);
        lv_history_weight.setPullLoadEnable(true);

        btn_back.setOnClickListener(backClickListener);
        iv_selectTime.setOnClickListener(selectTimeClickListener);

        // Stores today as the cached solar date, the same call onRefresh makes and that
        // onSingleChoose makes with the picked day.
        MyCalendarUtils.saveCacheSolarData(mContext, CalendarUtil.getCurrentDate());
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("history"));
        tv_no_data.setText(LangComm.getString("no_data"));
    }

    /**
     * 下拉刷新，获取前10天数据
     */
    private void loadWeightDataFreshen() {
        //以设备时间为基准

        String getReqDate = mDeviceTime;
        // Offset 1 returns the device time itself and offset 11 returns it minus 10 days. Example:
        // device time T gives startTime = T and tagDate = T − 10 days, so the first load-more
        // starts 10 days before this request's start, matching the -10 day count.
        long startTime = getIndexDayOfDevTime(getReqDate, 1);

        tagDate = getIndexDayOfDevTime(getReqDate, 1 + NEndDays);
        // Pre-incrementing invalidates every request still in flight, whether refresh, load-more
        // or calendar, because each captured the old value.
        final int seq = ++mLoadSeq;
        // Re-enables pull-up, which a calendar pick turns off.
        lv_history_weight.setPullLoadEnable(true);

        AppLog.Loge("下拉刷新数据，获取10天喂食记录数据，今天startTime：" + AppUtils.timeDateHourFormatYear(startTime) + "----请求tagDate:" + AppUtils.timeDateHourFormatYear(tagDate));

        // Clears in place and notifies at once so old rows disappear before the new response
        // arrives.
        if (totalHistoryList != null && totalHistoryList.size() > 0) {
            totalHistoryList.clear();

            mHistoryWeightFeedF01Adapter.setData(totalHistoryList);
            mHistoryWeightFeedF01Adapter.notifyDataSetChanged();
        }

        DevBiz.GetD2FeedRecodeListByDay(Constant.NET_BASE_URL, "" + mTimeZone, deviceCode, AppUtils.timeDateHourFormatYear(startTime),
                String.valueOf(-NEndDays), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int back_code, String msg) {
                        AppLog.Loge(" 获取喂食计划数据 失败 msg[" + msg + "]");
                        HttpToast.ToastDefault(HistoryWeightModeFeedF01Activity.this, back_code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        List<D2JsonBean.D2DevAlarmLogByTime> PlanDatalist = (List<D2JsonBean.D2DevAlarmLogByTime>) obj;
                        AppLog.Loge(" 获取喂食计划数据 成功,条数:" + PlanDatalist.size());

                        // A later refresh or calendar pick bumped mLoadSeq after this request was
                        // sent, so these rows belong to a list that has since been cleared.
                        if (seq != mLoadSeq) {
                            return;
                        }
                        totalHistoryList.addAll(PlanDatalist);

                        // Visibility follows the total list size, so an empty response shows the
                        // no-data layout only when nothing else is listed.
                        if (totalHistoryList != null && totalHistoryList.size() > 0) {
                            lv_history_weight.setVisibility(View.VISIBLE);
                            rl_noData.setVisibility(View.GONE);
                            mHistoryWeightFeedF01Adapter.setData(totalHistoryList);
                            mHistoryWeightFeedF01Adapter.notifyDataSetChanged();
                        } else {
                            lv_history_weight.setVisibility(View.GONE);
                            rl_noData.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    /**
     * 上拉 加载更多
     */
    private void loadWeightDataMore() {

        // The request starts at the old tagDate, which then moves back by 864000 seconds (10 ×
        // 86400): successive pulls ask from T − 10 days, then T − 20 days, and so on.
        long startTime = tagDate;
        tagDate = tagDate - (NEndDays * 24 * 60 * 60);
        // Captured without incrementing, so load-more does not invalidate the refresh it extends;
        // its own result is still dropped if a refresh or calendar pick clears the list before it
        // returns.
        final int seq = mLoadSeq;

        AppLog.Loge("上拉加载更多，获取10天喂食记录数据，开始时间startTime：" + AppUtils.timeDateHourFormatYear(startTime) + "----请求tagDate:" + AppUtils.timeDateHourFormatYear(tagDate));

        DevBiz.GetD2FeedRecodeListByDay(Constant.NET_BASE_URL, "" + mTimeZone, deviceCode, AppUtils.timeDateHourFormatYear(startTime),
                String.valueOf(-NEndDays), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int back_code, String msg) {
                        AppLog.Loge(" 上拉加载更多，获取喂食计划数据 失败 msg[" + msg + "]");
                        HttpToast.ToastDefault(HistoryWeightModeFeedF01Activity.this, back_code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        List<D2JsonBean.D2DevAlarmLogByTime> PlanDatalist = (List<D2JsonBean.D2DevAlarmLogByTime>) obj;
                        AppLog.Loge("上拉加载更多， 获取喂食计划数据 成功,条数:" + PlanDatalist.size());

                        if (seq != mLoadSeq) {
                            return;
                        }
                        // Appends after the existing rows without changing visibility, so an empty
                        // older window leaves the current view as it is.
                        totalHistoryList.addAll(PlanDatalist);

                        mHistoryWeightFeedF01Adapter.setData(totalHistoryList);
                        mHistoryWeightFeedF01Adapter.notifyDataSetChanged();
                    }
                });

    }

    /**
     * 以当前系统时间为基准，获取往前偏移 numDate 天后再加一天的时间（秒）
     *
     * @param numDate 往前偏移的天数
     * @return
     */
    private long getIndexDayOfTime(int numDate) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int UTC_TIME = -(calendar.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000) +
                calendar.get(Calendar.DST_OFFSET) / (60 * 60 * 1000));
        calendar.add(Calendar.MILLISECOND, UTC_TIME);
        calendar.add(Calendar.HOUR, UTC_TIME);
        calendar.setTime(new Date());// 设置为当前系统时间
        calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - numDate);

        return calendar.getTime().getTime() / 1000 + 86400;
    }

    /**
     * 以设备时间为基准，获取往前偏移 numDate 天后再加一天的时间（秒）
     *
     * @param numDate   往前偏移的天数
     * @param devicTime 设备时间 yyyy-MM-dd HH:mm:ss
     * @return
     */
    private long getIndexDayOfDevTime(String devicTime, int numDate) {
        // Empty device time yields 0; a string that fails to parse also yields 0, from the catch
        // below.
        if (AppUtils.IsNullString(devicTime)) {
            return 0;
        }

        try {

            Calendar calendar = Calendar.getInstance();
            int UTC_TIME = -(calendar.get(Calendar.ZONE_OFFSET) / (60 * 60 * 1000) +
                    calendar.get(Calendar.DST_OFFSET) / (60 * 60 * 1000));
            calendar.add(Calendar.MILLISECOND, UTC_TIME);
            calendar.add(Calendar.HOUR, UTC_TIME);
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            // Parses the device time with the pattern "yyyy-MM-dd HH:mm:ss" in the phone's default
            // timezone; any other form throws ParseException.
            calendar.setTime(sdf.parse(devicTime));// 设置为设备时间
            // A lenient Calendar rolls a zero or negative day into the previous month, so
            // subtracting across a month start works. Subtracting numDate days and then adding
            // 86400 seconds nets numDate − 1 days back, so numDate 11 gives 10 days before the
            // device time.
            calendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH) - numDate);

            long timeDay = calendar.getTime().getTime() / 1000 + 86400;

            AppLog.Loge("打印的时间为：" + AppUtils.timeDateFormatNotSec(timeDay));

            return timeDay;
        } catch (ParseException e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Selected days as unpadded "y-M-d" strings, shared by both calendar listeners: a single
     * choice replaces the contents and a multi choice toggles entries.
     */
    final List<String> dates = new ArrayList<>();
    /**
     * 选择时间
     */
    View.OnClickListener selectTimeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("选择时间");
            // Each click dismisses any open dialog and builds a new one wired to both choose
            // listeners.
            if (showCalendarDialog != null) {
                showCalendarDialog.dismiss();
                showCalendarDialog = null;
            }

            if (showCalendarDialog == null) {
                showCalendarDialog = MyDialog.showCalendarDialog(HistoryWeightModeFeedF01Activity.this, multiChooseListener, singleChooseListener);
            } else {
                if (!isFinishing() && !showCalendarDialog.isShowing()) {
                    showCalendarDialog.show();
                }
            }
        }
    };



    /**
     * 选择日期，点击日期，
     * <p>单选
     */
    private OnSingleChooseListener singleChooseListener = new OnSingleChooseListener() {
        @Override
        public void onSingleChoose(View view, DateBean date) {
            // Caches the picked year, month and day through MyCalendarUtils, as onRefresh does
            // with today's date.
            int[] solarData = new int[]{date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]};
            MyCalendarUtils.saveCacheSolarData(mContext, solarData);

            AppLog.Loge("单选情况下 " + date.getSolar()[0] + "年" + date.getSolar()[1] + "月" + date.getSolar()[2] + "日");

            if (dates != null || dates.size() > 0) {
                dates.clear();
            }

            // Only a day of type 1 is queried and closes the dialog; any other type leaves dates
            // empty, so the list is cleared and the no-data layout shown.
            if (date.getType() == 1) {
                dates.add(date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2]);
                if (!isFinishing() && showCalendarDialog != null && showCalendarDialog.isShowing()) {
                    showCalendarDialog.dismiss();
                }

            }

            // Bumping the sequence makes every pending refresh, load-more or earlier-pick response
            // drop its rows; pull-up stays off until the next refresh turns it back on.
            mLoadSeq++;
            lv_history_weight.setPullLoadEnable(false);
            if (totalHistoryList != null) {
                totalHistoryList.clear();
            }

            if (dates != null && dates.size() > 0) {
                for (int i = 0; i < dates.size(); i++) {

                    try {
                        // Midnight of the chosen day in the phone's default timezone, in epoch
                        // seconds. A one-digit month or day still parses, because SimpleDateFormat
                        // ignores the letter count when parsing numbers separated by '-'.
                        String timeStr = dates.get(i) + " 00:00:00";
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long startTime = (format.parse(timeStr).getTime()) / 1000;

                        AppLog.Loge("单选情况下获取的 " + dates.get(i) + "--换算为时间startTime:" + startTime + "--endTime:" + (startTime + 86400));

                        loadWeightDataNew(startTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                lv_history_weight.setVisibility(View.GONE);
                rl_noData.setVisibility(View.VISIBLE);

            }
        }

    };
    /**
     * 选择日期，点击日期，
     * <p>多选
     */
    private OnMultiChooseListener multiChooseListener = new OnMultiChooseListener() {
        @Override
        public void onMultiChoose(View view, DateBean date, boolean choose) {
            // Every multi-choice event passes false to MyCalendarUtils.saveRule before the
            // selection changes.
            MyCalendarUtils.saveRule(mContext, false);

            AppLog.Loge("多选情况下 " + date.getSolar()[0] + "年" + date.getSolar()[1] + "月" + date.getSolar()[2] + "日---flag:" + choose);

            // Selecting adds the day and deselecting removes one matching string; the whole set is
            // then requested again from scratch, so each toggle sends one request per selected
            // day.
            if (choose) {
                dates.add(date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2]);
            } else {
                dates.remove(date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2]);
            }

            mLoadSeq++;
            lv_history_weight.setPullLoadEnable(false);
            if (totalHistoryList != null) {
                totalHistoryList.clear();
            }

            // Responses append in arrival order, so rows for several days are grouped by day in
            // whatever order the server answers.
            if (dates != null && dates.size() > 0) {
                for (int i = 0; i < dates.size(); i++) {

                    try {
                        String timeStr = dates.get(i) + " 00:00:00";
                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        long startTime = (format.parse(timeStr).getTime()) / 1000;

                        AppLog.Loge("多选情况下获取的 " + dates.get(i) + "--换算为时间startTime:" + startTime + "--endTime:" + (startTime + 86400));

                        loadWeightDataNew(startTime);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                }
            }else {
                lv_history_weight.setVisibility(View.GONE);
                rl_noData.setVisibility(View.VISIBLE);

            }
        }
    };


    /**
     * Fetches one day's records starting at startTime, sending day count 0 and the phone's
     * timezone from AppUtils.getTzSec() instead of mTimeZone. All calls made for one pick capture
     * the same sequence value, so all their results are kept together.
     */
    private void loadWeightDataNew(long startTime) {
        final int seq = mLoadSeq;
        DevBiz.GetD2FeedRecodeListByDay(Constant.NET_BASE_URL, "" + AppUtils.getTzSec(), deviceCode, AppUtils.timeDateHourFormatYear(startTime),
                String.valueOf(0), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int back_code, String msg) {
                        AppLog.Loge(" 获取喂食计划数据 失败 msg[" + msg + "]");
                        HttpToast.ToastDefault(HistoryWeightModeFeedF01Activity.this, back_code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        List<D2JsonBean.D2DevAlarmLogByTime> PlanDatalist = (List<D2JsonBean.D2DevAlarmLogByTime>) obj;
                        AppLog.Loge(" 获取喂食计划数据 成功,条数:" + PlanDatalist.size());

                        if (seq != mLoadSeq) {
                            return;
                        }
                        totalHistoryList.addAll(PlanDatalist);

                        // Judged on the whole list, so an empty day arriving after non-empty days
                        // does not hide rows already shown.
                        if (totalHistoryList != null && totalHistoryList.size() > 0) {
                            lv_history_weight.setVisibility(View.VISIBLE);
                            rl_noData.setVisibility(View.GONE);

                            mHistoryWeightFeedF01Adapter.setData(totalHistoryList);
                            mHistoryWeightFeedF01Adapter.notifyDataSetChanged();
                        } else {
                            lv_history_weight.setVisibility(View.GONE);
                            rl_noData.setVisibility(View.VISIBLE);
                        }
                    }
                });

    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void finishAct() {
        Intent mIntent = new Intent();
        // Result code 0 is Activity.RESULT_CANCELED, sent with an empty Intent, so the caller gets
        // no data back.
        setResult(0, mIntent);
        finish();
        // Called right after finish() so the push_in_no / push_right_out pair replaces the default
        // close animation.
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through the same exit as the back button, giving the same
        // result code and animation.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRefresh() {
        // Resets the cached calendar date to today before the reload from device time.
        MyCalendarUtils.saveCacheSolarData(mContext, CalendarUtil.getCurrentDate());

        lv_history_weight.setRefreshTime(AppUtils.onLoadTime());
        // Offline, the error toast goes out through message 1 and the header is stopped here,
        // since no load runs to stop it.
        if (isNetworkConnected(mContext)) {
            AppUtils.sendMessage(2, null, mHandler);
        } else {
            AppUtils.sendMessage(1, LangComm.getString("http_error_0"), mHandler);
            lv_history_weight.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        if (isNetworkConnected(mContext)) {
            // Message 3 runs loadWeightDataMore on the main thread; offline, the footer is stopped
            // directly.
            AppUtils.sendMessage(3, null, mHandler);
        } else {
            AppUtils.sendMessage(1, LangComm.getString("http_error_0"), mHandler);
            lv_history_weight.stopLoadMore();
        }
    }
}
