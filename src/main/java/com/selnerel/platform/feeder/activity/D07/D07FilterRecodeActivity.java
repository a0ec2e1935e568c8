/*
 * Shows a device's filter replacement records as a list and as marks on a calendar, where the
 * device code comes from the "mDevCode" intent extra. onCreate binds the views, sets localized
 * text, configures the calendar and its painter, attaches click listeners, and only then requests
 * the records, so every view exists before a result can arrive. A successful result is posted to a
 * main-looper handler as message 1, and updateUi fills the adapter and builds a date-to-marker map
 * for FilterPainter. Record dates get "0" and the computed filter due date gets "1". The back
 * button and the back key both finish through finishAct with RESULT_CANCELED.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.activity.D07.adapter.FilterRecodeAdapter;
import com.selnerel.platform.feeder.activity.D07.bean.D07DetailsBean;
import com.selnerel.platform.bean.FilterRecodeBean;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.D07.painter.FilterPainter;
import com.selnerel.platform.feeder.activity.D07.util.DataCenterD07;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.necer.calendar.BaseCalendar;
import com.necer.calendar.Miui10Calendar;
import com.necer.enumeration.CalendarState;
import com.necer.enumeration.CheckModel;
import com.necer.enumeration.DateChangeBehavior;
import com.necer.listener.OnCalendarChangedListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.joda.time.LocalDate;

public class D07FilterRecodeActivity extends BaseFatherActivity {

    private ImageButton btn_back;
    private TextView tv_title;
    private Miui10Calendar filter_calendar;
    private View view_filterDue;
    private TextView tv_filterDue;
    private ListView lv_data;
    private TextView tv_time,tv_Sun, tv_Mon,tv_Tue,tv_Wed,tv_Thu,tv_Fri,tv_Sat;
    private TextView tv_replace;
    FilterPainter filterPainter;
    private FilterRecodeAdapter mFilterRecodeAdapter;

    /**
     * Read once in onCreate and used both for the record request and for looking up device details
     * in DataCenterD07; it stays null when the intent has no such extra.
     */
    private String code;//设备编码

    /**
     * Replaced wholesale by the handler on each successful load instead of being appended to.
     */
    List<FilterRecodeBean> mFilterRecodeList = new ArrayList<>();

    /**
     * Override that hands the base class a list holding this screen's only message handler.
     */
    @Override
    public List<Handler> getHandlers() {
        ArrayList<Handler> list = new ArrayList<>();
        list.add(mMessageHandler);
        return list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)  {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_filter_recode);
        setCanSwipeFinish(false);
        if (getIntent() != null) {
            code = getIntent().getStringExtra("mDevCode");
        }
        initView();
        initLang();
        // Must run after initView, because the painter and the change listener are attached to the
        // calendar view that initView looks up.
        initfilterPainter();//日历控件
        initClickListener();
        // Runs last so the progress dialog, adapter and painter are all ready when the response is
        // handled.
        getFilterRecode();
    }

    private void initView() {
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        tv_time = getView(R.id.tv_time);
        tv_Sun = getView(R.id.tv_Sun);
        tv_Mon = getView(R.id.tv_Mon);
        tv_Tue = getView(R.id.tv_Tue);
        tv_Wed = getView(R.id.tv_Wed);
        tv_Thu = getView(R.id.tv_Thu);
        tv_Fri = getView(R.id.tv_Fri);
        tv_Sat = getView(R.id.tv_Sat);
        filter_calendar = getView(R.id.filter_calendar);
        tv_replace = getView(R.id.tv_replace);
        view_filterDue = getView(R.id.view_filterDue);
        tv_filterDue = getView(R.id.tv_filterDue);

        lv_data = getView(R.id.lv_data);
        mFilterRecodeAdapter = new FilterRecodeAdapter(mContext);
        mFilterRecodeAdapter.setOnItemClickListener(itemClickListener);
        lv_data.setAdapter(mFilterRecodeAdapter);
    }

    private void initLang() {
        tv_title.setText(LangComm.getString("filterRecord"));
        tv_replace.setText(LangComm.getString("HasBeenReplaced"));
        tv_filterDue.setText(LangComm.getString("FilterDue"));

        tv_Sun.setText(LangComm.getString("calendar_Sun"));
        tv_Mon.setText(LangComm.getString("calendar_Mon"));
        tv_Tue.setText(LangComm.getString("calendar_Tue"));
        tv_Wed.setText(LangComm.getString("calendar_Wed"));
        tv_Thu.setText(LangComm.getString("calendar_Thu"));
        tv_Fri.setText(LangComm.getString("calendar_Fri"));
        tv_Sat.setText(LangComm.getString("calendar_Sat"));
    }
    
    ///////////////////////------监听--------------------/////////////////////////////////////////////
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//返回
            finishAct();
        }
    };

    /**
     * Jumps the calendar back to the current time, taken as a string from AppUtils.
     */
    View.OnClickListener timeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//跳转当前时间
            String nowTime = AppUtils.getCurrentTimeString();
            filter_calendar.jumpDate(nowTime);
        }
    };

    View.OnClickListener filterDueClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {//跳转 滤芯到期时间
            D07DetailsBean bean = DataCenterD07.getInforByCode(code);
            // Nothing happens when no details are cached for this code.
            if (bean != null) {
                // Due time is the filter start time plus the filter element total in days, falling
                // back to 30 when the total is 0. The 24L forces long arithmetic: 30 days is 30 ×
                // 86,400,000 = 2,592,000,000 ms, which is above Integer.MAX_VALUE. The sum is in
                // milliseconds and is divided by 1000 before formatting.
                long time = bean.getFilterStartTime() + (bean.getFilterElementTotal() == 0?30:bean.getFilterElementTotal()) * 24L * 60 * 60 * 1000;
                String dueTime = AppUtils.timeDateHourFormatYear(time/1000);
                AppLog.Loge("滤芯 到期时间："+ dueTime);
                filter_calendar.jumpDate(dueTime);
            }
        }
    };

    private void initClickListener() {
        tv_time.setOnClickListener(timeClickListener);
        view_filterDue.setOnClickListener(filterDueClickListener);
    }

    //日历控件
    private void initfilterPainter() {
        // No date is checked at start, so the calendar opens on the initial date without a
        // selection.
        filter_calendar.setCheckMode(CheckModel.SINGLE_DEFAULT_UNCHECKED);
        String nowTime = AppUtils.getCurrentTimeString();
        filter_calendar.setInitializeDate(nowTime);
        filterPainter = new FilterPainter(this, filter_calendar);
        filter_calendar.setCalendarPainter(filterPainter);
        filter_calendar.setOnCalendarChangedListener(new OnCalendarChangedListener() {
            @Override
            public void onCalendarChange(BaseCalendar baseCalendar, int year, int month, LocalDate localDate, DateChangeBehavior dateChangeBehavior) {
                // Shows year and month joined by a dash with no zero padding, so month five
                // appears as a single digit.
                tv_time.setText(year+"-"+month);
                AppLog.Loge("当前页面选中"+year+"年"+month+"月" + "   当前页面选中 "+localDate);
            }
        });
    }

    private void getFilterRecode() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The callbacks may run off the main thread, so success only dismisses the dialog and
        // forwards the object to mMessageHandler, which touches the views on the main looper.
        D07Biz.getD07FilterRecodeList(code, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ErrCode, String msg) {
                mProgressDialog.dismiss(D07FilterRecodeActivity.this);
                HttpToast.ToastDefault(D07FilterRecodeActivity.this, ErrCode, msg);
                // Returning false after showing the error toast leaves the list and calendar as
                // they were.
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(D07FilterRecodeActivity.this);
                AppUtils.sendMessage(1, obj, mMessageHandler);
            }
        });
    }
    View.OnClickListener itemClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Relies on the clicked view's tag holding the record. A null tag is ignored.
            FilterRecodeBean bean = (FilterRecodeBean)v.getTag();
            if (bean != null) {
                String time = bean.getTime();
                filter_calendar.jumpDate(time);//跳转
                // jumpDate alone does not leave week mode, so the calendar is switched to month
                // view to show the chosen date in full.
                if (filter_calendar.getCalendarState() == CalendarState.WEEK) {
                    filter_calendar.toMonth();//如果是周历状态，跳转到月历
                }
            }
        }
    };
    private Handler mMessageHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // Unchecked cast: the response object is assumed to be a List of FilterRecodeBean.
                mFilterRecodeList = (List<FilterRecodeBean>) msg.obj;
                updateUi(mFilterRecodeList);
            }
            super.handleMessage(msg);
        }
    };

    private void updateUi(List<FilterRecodeBean> list) {
        // A null or empty list only hides the ListView; the adapter and the painter map keep their
        // earlier contents.
        if (list != null && list.size() > 0) {
            lv_data.setVisibility(View.VISIBLE);
            mFilterRecodeAdapter.setData(list);
            mFilterRecodeAdapter.notifyDataSetChanged();
            Map<LocalDate, String> map = new HashMap<>();
            for (int i=0; i< list.size(); i++) {
                FilterRecodeBean bean = list.get(i);
                // The record time string is parsed by Joda's LocalDate constructor, so it must be
                // in a form Joda accepts or this throws. Records on the same day collapse into one
                // map key.
                LocalDate date = new LocalDate(bean.getTime());
                map.put(date, "0");
                AppLog.Loge("滤芯 已更换时间："+ bean.getTime());
            }
            //滤芯到期标志
            D07DetailsBean bean = DataCenterD07.getInforByCode(code);
            if (bean != null) {
                // Same due-time formula as filterDueClickListener, so the jump target and the
                // painted due mark agree.
                long time = bean.getFilterStartTime() + (bean.getFilterElementTotal() == 0?30:bean.getFilterElementTotal()) * 24L * 60 * 60 * 1000;
                String dueTime = AppUtils.timeDateHourFormatYear(time/1000);
                LocalDate date = new LocalDate(dueTime);
                map.put(date, "1");
                AppLog.Loge("滤芯 到期时间："+ dueTime);
            }

            filterPainter.setFilterMap(map);
        } else {
            lv_data.setVisibility(View.GONE);
        }
    }

    /**
     * 请注意，使用此方法时，不必使用setResult来设置Activity的返回值，如果使用setResult此方法会无效
     * 此方法会自动设置，使后面那个页面的onActivityResult收到RESULT_CANCELED消息
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so it follows the same finish path and exit animation as the
        // back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
