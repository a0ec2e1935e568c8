/*
 * Shows a device's feeding-weight history in a pull-to-refresh list, with records fetched through
 * DevBiz.GetD2FeedRecodeListByDay. Pull-down clears the list and requests a 10-day window anchored
 * on the device time, and tagDate marks the next window for pull-up paging. A calendar dialog can
 * instead pick one or more days: the list is cleared, paging is switched off and one request is
 * sent per picked day. totalHistoryList is the one list the adapter shows, and every loader
 * appends to it. mChooseGen counts reloads so that loadWeightDataNew can drop day responses that
 * come back after a newer reload.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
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

public class HistoryWeightModeFeedActivity extends BaseFatherActivity implements XListView.IXListViewListener {

    private ImageButton btn_back;
    private TextView tv_title;
    private ImageView iv_selectTime;
    private XListView lv_history_weight;
    private RelativeLayout rl_noData;
    private TextView tv_no_data;

    private Dialog showCalendarDialog;
    private HistoryWeightFeedAdapter mHistoryWeightFeedAdapter;

    /**
     * Shared with the adapter through setData. Refresh and any calendar choice clear it, and each
     * successful response appends to it in the order the responses arrive.
     */
    private List<D2JsonBean.D2DevAlarmLogByTime> totalHistoryList = new ArrayList<>();

    private DeviceInfo mDeviceInfo;

    private String dev_uid, deviceCode;
    private long tagDate = 0; //查询历史数据用的时间
    private int mChooseGen = 0; //日历选择请求批次

    private final int NEndDays = 10; // 每次获取历史数据的天数
    private final int size = -NEndDays; // 每次获取历史数据天数，取负值

    private int mTimeZone = 0;//设备时区
    /**
     * The device's current time as "yyyy-MM-dd HH:mm:ss". It anchors every paging window. If it is
     * empty, getIndexDayOfDevTime returns 0 for each window.
     */
    private String mDeviceTime = "";

    /**
     * Runs on the main looper. onRefresh and onLoadMore post to it: 1 shows msg.obj as an error
     * toast, 2 reloads the newest window, 3 loads the next older window.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AppToast.showWrong(HistoryWeightModeFeedActivity.this, String.valueOf(msg.obj));
                    break;
                case 2:
                    AppLog.Loge("下拉刷新，获取前十天数据数据返回");

                    loadWeightDataFreshen();
                    // Stops the refresh header as soon as the request is sent, not when the
                    // response arrives.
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
        // The intent data must be read first because mDeviceTime sets the first window. The views
        // and the adapter must exist before loadWeightDataFreshen, which uses both of them.
        getIntentData();
        initView();
        iniUI();

        mHistoryWeightFeedAdapter = new HistoryWeightFeedAdapter(mContext);
        mHistoryWeightFeedAdapter.setData(totalHistoryList);
        lv_history_weight.setAdapter(mHistoryWeightFeedAdapter);

        loadWeightDataFreshen();

    }

    /**
     * The extras must be present and must hold a "mDeviceInfo" object, because its UID and device
     * code are read without any null check. A missing "mTimeZone" falls back to the local zone
     * offset from AppUtils.getTzSec().
     */
    private void getIntentData() {
        Bundle bundle = getIntent().getExtras();
        mTimeZone = bundle.getInt("mTimeZone", AppUtils.getTzSec());//设备时区，缺省为本地时区
        mDeviceTime = bundle.getString("mDeviceTime");
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        dev_uid = mDeviceInfo.getUID();
        deviceCode = mDeviceInfo.getDeviceCode();

        // With no device time, the paging windows all compute to 0. The user is only warned by a
        // toast and still sees the page.
        if (AppUtils.IsNullString(mDeviceTime)){
            AppToast.show(HistoryWeightModeFeedActivity.this, LangComm.getString("changing_TimeZone"), R.drawable.toast_warnning);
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
        lv_history_weight.setXListViewListener(this);
        lv_history_weight.setPullRefreshEnable(true);
        lv_history_weight.setPullLoadEnable(true);
        btn_back.setOnClickListener(backClickListener);
        iv_selectTime.setOnClickListener(selectTimeClickListener);

        // Stores today's date as the cached calendar selection before any dialog opens. onRefresh
        // stores it again.
        MyCalendarUtils.saveCacheSolarData(mContext, CalendarUtil.getCurrentDate());
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("history"));
        tv_no_data.setText(LangComm.getString("no_data"));
    }

    /**
     * Example: for a device time T, startTime is T itself (index 1 gives T − 1 day + 86400 s) and
     * tagDate is T − 10 days (index 11). So the first request starts at T with day count size,
     * which is -10, and the first load-more starts where this window ends.
     */
    private void loadWeightDataFreshen() {//下拉刷新
        long startTime = getIndexDayOfDevTime(mDeviceTime, 1);
        tagDate = getIndexDayOfDevTime(mDeviceTime, NEndDays+1);
        // Turns paging back on, because a calendar choice turns it off.
        lv_history_weight.setPullLoadEnable(true);
        // Bumping the counter makes any day requests still in flight from the calendar discard
        // their results. This method's own callback does not check the counter.
        mChooseGen++;
        AppLog.Loge("下拉刷新数据，获取10天喂食记录数据，今天startTime：" + AppUtils.timeDateHourFormatYear(startTime) + "----请求tagDate:" + AppUtils.timeDateHourFormatYear(tagDate));
        // Empties the list first, so the refreshed window replaces what was shown and is not
        // appended after it.
        if (totalHistoryList != null && totalHistoryList.size() > 0) {
            totalHistoryList.clear();
            mHistoryWeightFeedAdapter.setData(totalHistoryList);
            mHistoryWeightFeedAdapter.notifyDataSetChanged();
        }

        DevBiz.GetD2FeedRecodeListByDay(Constant.NET_BASE_URL, mTimeZone + "", deviceCode, AppUtils.timeDateHourFormatYear(startTime), size + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge(" 获取喂食计划数据 失败 msg[" + msg + "]");
                HttpToast.ToastDefault(HistoryWeightModeFeedActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                List<D2JsonBean.D2DevAlarmLogByTime> mList = (List<D2JsonBean.D2DevAlarmLogByTime>) data;
                AppLog.Loge(" 获取喂食计划数据 成功,条数:" + mList.size());

                totalHistoryList.addAll(mList);


                if (totalHistoryList != null && totalHistoryList.size() > 0) {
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
     * Each call moves the window 864000 s (10 × 86400) further back. Starting from the tagDate T −
     * 10 days set by a refresh, it requests from T − 10 days, then from T − 20 days, and so on.
     * Results are appended after those already shown.
     */
    private void loadWeightDataMore() {//上拉加载更多
        long startTime = tagDate;
        tagDate = tagDate - (3600 * 24 * NEndDays);

        AppLog.Loge("上拉加载更多，获取10天喂食记录数据，开始时间startTime：" + AppUtils.timeDateHourFormatYear(startTime) + "----请求tagDate:" + AppUtils.timeDateHourFormatYear(tagDate));

        DevBiz.GetD2FeedRecodeListByDay(Constant.NET_BASE_URL, mTimeZone + "", deviceCode, AppUtils.timeDateHourFormatYear(startTime), size + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge(" 上拉加载更多，获取喂食计划数据 失败 msg[" + msg + "]");
                HttpToast.ToastDefault(HistoryWeightModeFeedActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                List<D2JsonBean.D2DevAlarmLogByTime> mList = (List<D2JsonBean.D2DevAlarmLogByTime>) data;
                AppLog.Loge("上拉加载更多， 获取喂食计划数据 成功,条数:" + mList.size());

                totalHistoryList.addAll(mList);

                mHistoryWeightFeedAdapter.setData(totalHistoryList);
                mHistoryWeightFeedAdapter.notifyDataSetChanged();
            }
        });


    }


    /**
     * 获取当前时间往前推 index 天再加一天的时间戳（秒）
     */
    private long getIndexDayOfTime(int index) {
        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd");
        Calendar calendar = Calendar.getInstance();
        int zoneOffset = -(calendar.get(Calendar.ZONE_OFFSET) / 3600000 + calendar.get(Calendar.DST_OFFSET) / 3600000);
        calendar.add(Calendar.MILLISECOND, zoneOffset);
        calendar.add(Calendar.HOUR, (zoneOffset));
        calendar.setTime(new Date());
        calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - index);
        long startT = calendar.getTime().getTime() / 1000;
        startT = startT + 86400;
        return startT;
    }


    /**
     * 获取设备时间往前推 index 天再加一天的时间戳（秒），时间为空或解析失败时返回 0
     */
    private long getIndexDayOfDevTime(String timeSrc,int index) {

        if (AppUtils.IsNullString(timeSrc))
            return 0;

        try {
            SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"); //HH是24小时制 hh是12小时制

            Calendar calendar = Calendar.getInstance();
            int zoneOffset = -(calendar.get(Calendar.ZONE_OFFSET) / 3600000 + calendar.get(Calendar.DST_OFFSET) / 3600000);
            calendar.add(Calendar.MILLISECOND, zoneOffset);
            calendar.add(Calendar.HOUR, zoneOffset);

            // The string is parsed in the phone's default zone, so the seconds count follows that
            // zone and not mTimeZone.
            calendar.setTime(mFormat.parse(timeSrc));
            calendar.set(Calendar.DATE, calendar.get(Calendar.DATE) - index);
            long startT = calendar.getTime().getTime() / 1000;
            startT = startT + 86400;

            AppLog.Loge("打印的时间为："+AppUtils.timeDateFormatNotSec(startT));

            return startT;
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // A parse failure only prints the stack trace. The caller then gets 0, the same value as
        // for an empty string.
        return 0;
    }


    /**
     * Days picked in the calendar, each stored as year-month-day joined by '-' without zero
     * padding. Lenient SimpleDateFormat parsing of "yyyy-MM-dd" still accepts single-digit months
     * and days.
     */
    List<String> dates = new ArrayList<String>();

    View.OnClickListener selectTimeClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            AppLog.Loge("选择时间");

            // Because the old dialog is dismissed and set to null here, each click goes on to
            // build a new dialog with both choose listeners.
            if (showCalendarDialog != null) {
                showCalendarDialog.dismiss();
                showCalendarDialog = null;
            }
            if (showCalendarDialog == null) {
                showCalendarDialog = MyDialog.showCalendarDialog(HistoryWeightModeFeedActivity.this, multiChooseListener, singleChooseListener);
            } else {
                if (!HistoryWeightModeFeedActivity.this.isFinishing()) {
                    if (!showCalendarDialog.isShowing()) {
                        showCalendarDialog.show();
                    }
                }
            }

        }
    };
    /**
     * A single pick replaces dates with at most one day. Only type 1 adds the day and closes the
     * dialog. Any other type leaves dates empty, so the no-data view is shown instead.
     */
    private OnSingleChooseListener singleChooseListener = new OnSingleChooseListener() {
        @Override
        public void onSingleChoose(View view, DateBean date) {
            int[] yearMonthAndDay = new int[3];
            yearMonthAndDay[0] = date.getSolar()[0];
            yearMonthAndDay[1] = date.getSolar()[1];
            yearMonthAndDay[2] = date.getSolar()[2];
            MyCalendarUtils.saveCacheSolarData(mContext, yearMonthAndDay);
            AppLog.Loge("单选情况下 " + date.getSolar()[0] + "年" + date.getSolar()[1] + "月" + date.getSolar()[2] + "日");
            int type = date.getType();
            if (dates != null || dates.size() > 0) {
                dates.clear();
            }
            if (type == 1) {
                String de = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
                dates.add(de);
                if (!HistoryWeightModeFeedActivity.this.isFinishing() && showCalendarDialog != null && showCalendarDialog.isShowing()) {
                    showCalendarDialog.dismiss();
                }
            }

            // Clearing the list, bumping mChooseGen and disabling pull-up must all happen before
            // the requests are sent. Tagged paging does not apply to picked days, and older
            // responses must not be merged in.
            if (totalHistoryList!=null)
                totalHistoryList.clear();
            mChooseGen++;
            lv_history_weight.setPullLoadEnable(false);

            if (dates != null && dates.size() > 0) {
                for (int i = 0; i < dates.size(); i++) {
                    try {
                        String dateStr = dates.get(i) + " 00:00:00";
                        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date1 = mFormat.parse(dateStr);
                        // Local midnight of the picked day, in epoch seconds. endTime is only
                        // logged.
                        long startTime = date1.getTime() / 1000;
                        long endTime = startTime + (24 * 3600);
                        AppLog.Loge("单选情况下获取的 " + dates.get(i) + "--换算为时间startTime:" + startTime + "--endTime:" + endTime);

                        loadWeightDataNew(startTime);
                    } catch (ParseException o) {
                        o.printStackTrace();
                    }

                }


            } else {
                lv_history_weight.setVisibility(View.GONE);
                rl_noData.setVisibility(View.VISIBLE);

            }


        }
    };
    /**
     * Each toggle adds or removes one day, and List.remove drops only the first equal entry. After
     * that, every selected day is fetched again, so the list is rebuilt from scratch under a new
     * generation.
     */
    private OnMultiChooseListener multiChooseListener = new OnMultiChooseListener() {
        @Override
        public void onMultiChoose(View view, DateBean date, boolean flag) {
            MyCalendarUtils.saveRule(mContext, false);
            AppLog.Loge("多选情况下 " + date.getSolar()[0] + "年" + date.getSolar()[1] + "月" + date.getSolar()[2] + "日"
                    + "---flag:" + flag);
            if (flag) {
                String de = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
                dates.add(de);
            } else {
                String de = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
                dates.remove(de);
            }

            if (totalHistoryList!=null)
                totalHistoryList.clear();
            mChooseGen++;
            lv_history_weight.setPullLoadEnable(false);

            if (dates != null && dates.size() > 0) {
                for (int i = 0; i < dates.size(); i++) {
                    try {
                        String dateStr = dates.get(i) + " 00:00:00";
                        SimpleDateFormat mFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        Date date1 = mFormat.parse(dateStr);
                        long startTime = date1.getTime() / 1000;
                        long endTime = startTime + (24 * 3600);
                        AppLog.Loge("多选情况下获取的 " + dates.get(i) + "--换算为时间startTime:" + startTime + "--endTime:" + endTime);

                        loadWeightDataNew(startTime);
                    } catch (ParseException o) {
                        o.printStackTrace();
                    }


                }
            } else {
                lv_history_weight.setVisibility(View.GONE);
                rl_noData.setVisibility(View.VISIBLE);

            }
        }
    };

    /**
     * Captures the generation at send time. A response is appended only if no refresh or calendar
     * change has happened since. Example: if days are picked at generation 3 and the user toggles
     * again (generation 4), the late generation-3 responses are dropped. The request passes the
     * local zone offset and a day count of 0.
     */
    private void loadWeightDataNew(long startTime) {
        final int gen = mChooseGen;
        DevBiz.GetD2FeedRecodeListByDay(Constant.NET_BASE_URL, "" + AppUtils.getTzSec(), deviceCode, AppUtils.timeDateHourFormatYear(startTime), String.valueOf(0), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                AppLog.Loge(" 获取喂食计划数据 失败 msg[" + msg + "]");
                HttpToast.ToastDefault(HistoryWeightModeFeedActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                List<D2JsonBean.D2DevAlarmLogByTime> mList = (List<D2JsonBean.D2DevAlarmLogByTime>) data;
                AppLog.Loge(" 获取喂食计划数据 成功,条数:" + mList.size());
                // Checked after logging but before touching the list, so a stale response leaves
                // the display unchanged.
                if (gen != mChooseGen)
                    return;

                totalHistoryList.addAll(mList);

                if (totalHistoryList != null && totalHistoryList.size() > 0) {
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
     * Always reports RESULT_CANCELED with an empty intent. The exit animation is set right after
     * finish so that it applies to this close.
     */
    private void finishAct() {
        Intent mIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, mIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Sends the hardware back key through finishAct, so the result and the exit animation
        // match the back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onRefresh() {//下拉列表，用来刷新列表
        MyCalendarUtils.saveCacheSolarData(mContext, CalendarUtil.getCurrentDate());
        lv_history_weight.setRefreshTime(AppUtils.onLoadTime());
        if (isNetworkConnected(mContext)) {
            AppUtils.sendMessage(2, null, mHandler);
        } else {
            AppUtils.sendMessage(1, LangComm.getString("http_error_0"), mHandler);
            lv_history_weight.stopRefresh();
        }
    }

    @Override
    public void onLoadMore() {//上拉列表，用来加载更多列表
        // Posts message 3 only when a network is available. Otherwise it toasts the error and
        // stops the footer at once.
        if (isNetworkConnected(mContext)) {
            AppUtils.sendMessage(3, null, mHandler);
        } else {
            AppUtils.sendMessage(1, LangComm.getString("http_error_0"), mHandler);
            lv_history_weight.stopLoadMore();
        }
    }
}
