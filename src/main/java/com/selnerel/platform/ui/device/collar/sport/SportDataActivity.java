/*
 * Shows step counts for the device given by the "deviceCode" intent extra as a bar chart in three
 * views: one day in twelve bars, a seven-day window and a thirty-day window. The tab clicks set
 * type (1 day, 2 week, 3 month), and the arrow buttons shift that view's offset counter; each
 * change calls getData1, getData7 or getData30, which post a date range to the footstep endpoint.
 * On success the callback fills the summary text views and passes the SportBean to buildDayChart,
 * buildWeekChart or buildMonthChart, which all reconfigure the single shared BarChart. requestSeq
 * lets only the newest request's callbacks touch the screen, and monthMonths carries month fields
 * from getData30 into buildMonthChart.
 */
package com.selnerel.platform.ui.device.collar.sport;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.SportBean;
import com.selnerel.platform.bean.event_bus.AppBackBean;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.ui.device.b01_4.utils.DayAxisValueFormatter;
import com.selnerel.platform.ui.device.b01_4.utils.MyAxisValueFormatter;
import com.selnerel.platform.ui.device.b01_4.utils.XYMarkerView;
import com.selnerel.platform.universal.http.HttpClient;
import com.selnerel.platform.universal.http.OkHttpCallBck;
import com.selnerel.platform.universal.http.RequestParameter;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;
import com.github.mikephil.charting.charts.BarChart;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.github.mikephil.charting.utils.Fill;
import com.github.mikephil.charting.utils.MPPointF;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SportDataActivity extends Activity implements OnChartValueSelectedListener {
    /**
     * Offset passed to getData7. The arrow buttons change it only while type is 2, and onPrevClick
     * never takes it below 0.
     */
    public int weekNumber = 0;
    /**
     * type decides which offset the arrows change and which loader they call: 1 day, 2 week, 3
     * month. It starts at 1 to match the getData1 call in onCreate.
     */
    public int todayNumber = 0, monthNumber = 0, type = 1;
    /**
     * Set in initView from the "deviceCode" extra (null if the extra is absent) and sent as the
     * deviceCode parameter of every request.
     */
    public String codes;
    /**
     * One chart shared by all three views. Axis, legend and marker settings made by one builder
     * stay on it until another builder overwrites them.
     */
    public BarChart chart;
    protected Typeface tfRegular;
    protected Typeface tfLight;
    public TextView title, today_unit, before_day, today_pace, before_pace, today_num, before_num,
            today_tv, day_tv7, day_tv30, title_unit, date_text;
    public ImageView back_iv, down_iv, up_iv;
    public LinearLayout linear4;
    /**
     * Shown when each request starts. Only a callback that passes the requestSeq check dismisses
     * it, so the newest request is the one that closes it.
     */
    public AppProgressDialog mProgressDialog;
    /**
     * Incremented before every request. Each callback captures its value as seq and returns early
     * if a newer request has started, so a slow old response cannot overwrite the view the user
     * switched to.
     */
    private int requestSeq;
    /**
     * Month field for each of the thirty month-view bars, indexed like xValues. getData30's
     * onSuccess writes it before calling buildMonthChart. Until the first month response its slots
     * are null, and buildMonthChart then skips the month check.
     */
    private final String[] monthMonths = new String[30];

    /**
     * The return type is inferred from the assignment target, so one helper serves every view
     * type.
     */
    public <T extends View> T getView(int viewId) {
        return findViewById(viewId);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Order matters: the typefaces must load before any chart builder uses tfLight,
        // mProgressDialog must exist before getData1 calls showProgress, and initView must bind
        // the views before onClick sets listeners on them.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b01_sport_activity);
        AppLog.Loge("Acme2：", "运动数据");
        // Lets the layout draw behind the status and navigation bars and asks for dark status-bar
        // icons; the next two lines make both bars transparent.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        mProgressDialog = new AppProgressDialog(this);
        tfRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");
        initView();
        onClick();
        getData1(todayNumber);
    }

    public void initView() {
        // The device code is read once here and reused unchanged by every later request.
        codes = getIntent().getStringExtra("deviceCode");
        chart = findViewById(R.id.chart1);
        title = (TextView) getView(R.id.tv_title);
        title_unit = (TextView) getView(R.id.unit_text);
        back_iv = (ImageView) getView(R.id.iv_back);
        down_iv = (ImageView) getView(R.id.down_iv);
        up_iv = (ImageView) getView(R.id.up_iv);
        linear4 = (LinearLayout) getView(R.id.linear4);
        today_unit = (TextView) getView(R.id.tv_average_per_day);
        before_day = (TextView) getView(R.id.tv_bofore_day);
        before_pace = (TextView) getView(R.id.tv_pace);
        today_pace = (TextView) getView(R.id.tv_pace2);
        today_num = (TextView) getView(R.id.tv_num);
        before_num = (TextView) getView(R.id.tv_before_num);
        today_tv = (TextView) getView(R.id.today_tv);
        day_tv7 = (TextView) getView(R.id.today_tv7);
        day_tv30 = (TextView) getView(R.id.today_tv30);
        date_text = (TextView) getView(R.id.date_text);

        // Texts come from LangComm keys. today_pace and before_pace reuse the same key as
        // title_unit (lang_key_641).
        title.setText(LangComm.getString("lang_key_625"));
        title_unit.setText(LangComm.getString("lang_key_641"));
        today_unit.setText(LangComm.getString("lang_key_645"));
        before_day.setText(LangComm.getString("lang_key_646"));
        before_pace.setText(LangComm.getString("lang_key_641"));
        today_pace.setText(LangComm.getString("lang_key_641"));
        today_tv.setText(LangComm.getString("lang_key_489"));
        day_tv7.setText(LangComm.getString("lang_key_642"));
        day_tv30.setText(LangComm.getString("lang_key_643"));

        // Runs last, after chart and the text views are bound.
        initChart();
    }

    public void initChart() {
        chart = findViewById(R.id.chart1);
        // This activity receives bar taps through onValueSelected and onNothingSelected.
        chart.setOnChartValueSelectedListener(this);
        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        chart.getDescription().setEnabled(false);
        // MPAndroidChart skips value labels while more than 60 entries are visible. The builders
        // also set the value text size to 0.
        chart.setMaxVisibleValueCount(60);
        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);
    }

    public void onClick() {
        // down_iv moves forward through offsets and up_iv moves back; the three tab views switch
        // the chart mode.
        back_iv.setOnClickListener(this::onBackClick);
        down_iv.setOnClickListener(this::onNextClick);
        up_iv.setOnClickListener(this::onPrevClick);
        today_tv.setOnClickListener(this::onDayTabClick);
        day_tv7.setOnClickListener(this::onWeekTabClick);
        day_tv30.setOnClickListener(this::onMonthTabClick);
    }

    private void onBackClick(View view) {
        finish();
    }

    private void onNextClick(View view) {
        // No upper limit: each click raises the current view's offset by one and reloads it. For
        // example, with type 2 and weekNumber 0 a click sets weekNumber to 1 and calls
        // getData7(1).
        if (type == 1) {
            todayNumber += 1;
            getData1(todayNumber);
        } else if (type == 2) {
            weekNumber += 1;
            getData7(weekNumber);
        } else if (type == 3) {
            monthNumber += 1;
            getData30(monthNumber);
        }
    }

    private void onPrevClick(View view) {
        // Offsets stop at 0 on this side. The three checks are separate ifs, but type holds one
        // value, so at most one of them runs per click.
        if (type == 1 && todayNumber != 0) {
            todayNumber -= 1;
            getData1(todayNumber);
        }
        if (type == 2 && weekNumber != 0) {
            weekNumber -= 1;
            getData7(weekNumber);
        }
        if (type == 3 && monthNumber != 0) {
            monthNumber -= 1;
            getData30(monthNumber);
        }
    }

    private void onDayTabClick(View view) {
        // The request starts before type is set, which is harmless because getData1 does not read
        // type. Each view keeps its own offset, so returning to a tab shows the period last shown
        // there.
        getData1(todayNumber);
        type = 1;
        today_tv.setBackgroundResource(R.drawable.radius12_3d84fe);
        day_tv7.setBackgroundResource(R.drawable.radius12_white);
        day_tv30.setBackgroundResource(R.drawable.radius12_white);
        today_tv.setTextColor(getResources().getColor(R.color.white));
        day_tv7.setTextColor(getResources().getColor(R.color.c_5D6C88));
        day_tv30.setTextColor(getResources().getColor(R.color.c_5D6C88));
        // The day view uses lang_key_645 for this label; the week and month views both use
        // lang_key_644.
        today_unit.setText(LangComm.getString("lang_key_645"));
    }

    private void onWeekTabClick(View view) {
        getData7(weekNumber);
        type = 2;
        today_tv.setBackgroundResource(R.drawable.radius12_white);
        day_tv7.setBackgroundResource(R.drawable.radius12_3d84fe);
        day_tv30.setBackgroundResource(R.drawable.radius12_white);
        today_tv.setTextColor(getResources().getColor(R.color.c_5D6C88));
        day_tv7.setTextColor(getResources().getColor(R.color.white));
        day_tv30.setTextColor(getResources().getColor(R.color.c_5D6C88));
        today_unit.setText(LangComm.getString("lang_key_644"));
    }

    private void onMonthTabClick(View view) {
        getData30(monthNumber);
        type = 3;
        today_tv.setBackgroundResource(R.drawable.radius12_white);
        day_tv7.setBackgroundResource(R.drawable.radius12_white);
        day_tv30.setBackgroundResource(R.drawable.radius12_3d84fe);
        today_tv.setTextColor(getResources().getColor(R.color.c_5D6C88));
        day_tv7.setTextColor(getResources().getColor(R.color.c_5D6C88));
        day_tv30.setTextColor(getResources().getColor(R.color.white));
        today_unit.setText(LangComm.getString("lang_key_644"));
    }

    /**
     * 获取当天的步数
     */
    public void getData1(int number) {
        // The tab label picks one of four keys: offsets 0, 1, 2, and anything 3 or higher.
        if (number == 0) {
            today_tv.setText(LangComm.getString("lang_key_489"));
        } else if (number == 1) {
            today_tv.setText(LangComm.getString("lang_key_626"));
        } else if (number == 2) {
            today_tv.setText(LangComm.getString("lang_key_627"));
        } else {
            today_tv.setText(LangComm.getString("lang_key_628"));
        }
        // The request's sequence number is captured here and checked in both callbacks.
        final int seq = ++requestSeq;
        mProgressDialog.showProgress("");
        // linear4 is visible only in the day view; getData7 and getData30 hide it.
        linear4.setVisibility(View.VISIBLE);
        // Start and end come from the same offset, so the request covers exactly one date, which
        // date_text also shows.
        String endDate = AppUtils.getXday(number);
        String startDate = AppUtils.getXday(number);
        AppLog.e("codd==== " + codes + "...." + endDate);
        date_text.setText(endDate);
        RequestParameter requestParameter = new RequestParameter();
        requestParameter.addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .addParam("deviceCode", codes)
                .setUrl(HttpApi.INSTANCE.getGET_FOOTSTEP_COLLAR());
        // The response is parsed as BaseBean<SportBean> through the TypeToken; onSuccess receives
        // the SportBean, or null.
        HttpClient.getInstance().postData(requestParameter, new OkHttpCallBck<SportBean>(new TypeToken<BaseBean<SportBean>>() {
        }.getType()) {
            @Override
            public void onSuccess(SportBean o) {
                if (seq != requestSeq) return;
                // Twelve labels, one under each two-hour bar that buildDayChart builds at x 0 to
                // 11.
                String[] xValues = {"2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22", "24"};
                if (o != null) {
                    // Removes the text ".00" so that, for example, "1234.00" shows as "1234". The
                    // day view shows the total and the comparison value; the other views show
                    // avgFootstep.
                    today_num.setText(o.totalFootstep.replace(".00", ""));
                    before_num.setText(o.compareFootstep.replace(".00", ""));
                    buildDayChart(o, xValues);
                    chart.invalidate();
                } else {
                    // With no body the numbers show 0, and buildDayChart draws twelve zero bars.
                    today_num.setText("0");
                    before_num.setText("0");
                    buildDayChart(o, xValues);
                    chart.invalidate();
                }
                mProgressDialog.dismiss();
                AppLog.e("返回步数==== " + AppUtils.parseObjToJsonStr(o));
                AppLog.e("返回步数==44== " + AppUtils.parseObjToJsonStr(xValues));
            }

            @Override
            public void onFail(int code, String msg) {
                // Stale failures are dropped. Day-view failures show a toast, while the week and
                // month views show a one-button dialog.
                if (seq != requestSeq) return;
                ToastView.ToastDefault(SportDataActivity.this, code, msg);
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Reused as the output rectangle for getBarBounds, so selecting a bar does not allocate a new
     * RectF.
     */
    public final RectF mOnValueSelectedRectF = new RectF();

    @Override
    public void onValueSelected(Entry e, Highlight h) {
        // The cast below holds because every data set the builders create contains only BarEntry
        // objects.
        if (e == null)
            return;
        RectF bounds = mOnValueSelectedRectF;
        chart.getBarBounds((BarEntry) e, bounds);
        // getPosition returns a pooled MPPointF; recycleInstance hands it back after logging.
        MPPointF position = chart.getPosition(e, YAxis.AxisDependency.LEFT);
        AppLog.Loge("运动数据：position", position.toString());
        AppLog.Loge("运动数据：lgqx-index", "low: " + chart.getLowestVisibleX() + ", high: " + chart.getHighestVisibleX());
        chart.invalidate();
        MPPointF.recycleInstance(position);
    }

    @Override
    public void onNothingSelected() { }

    @Override
    public void onResume() {
        super.onResume();
        // A new AppBackBean is posted to the default EventBus both when the screen resumes and
        // when it stops.
        AppBackBean mAppBackBean = new AppBackBean();
        EventBus.getDefault().post(mAppBackBean);
    }

    @Override
    public void onStop() {
        super.onStop();
        AppBackBean mAppBackBean = new AppBackBean();
        EventBus.getDefault().post(mAppBackBean);
    }

    /**
     * 获取一个月的步数
     */
    public void getData30(int number) {
        // The month view uses offsets in steps of 29, the week view steps of 6.
        final int seq = ++requestSeq;
        mProgressDialog.showProgress("");
        linear4.setVisibility(View.GONE);
        // End offset is number*29 and start offset is (number+1)*29. Page 0 spans offsets 29 down
        // to 0, and page 1 spans 58 down to 29, so neighbouring pages share one boundary offset.
        String endDate = AppUtils.getXday(number * 29);
        String startDate = AppUtils.getXday((number + 1) * 29);
        // Shows "start—end" with each '-' in the dates replaced by '/'.
        date_text.setText(startDate.replace("-", "/") + "—" + endDate.replace("-", "/"));
        AppLog.e("codd==== " + codes + "...." + endDate);
        RequestParameter requestParameter = new RequestParameter();
        requestParameter.addParam("startDate", startDate)
                .addParam("endDate", endDate)
                .addParam("deviceCode", codes)
                .setUrl(HttpApi.INSTANCE.getGET_FOOTSTEP_COLLAR());
        HttpClient.getInstance().postData(requestParameter, new OkHttpCallBck<SportBean>(new TypeToken<BaseBean<SportBean>>() {
        }.getType()) {
            @Override
            public void onSuccess(SportBean o) {
                if (seq != requestSeq) return;
                // Bar i uses offset 29*(number+1)-i, so i=0 is the start date and i=29 is offset
                // 29*number, the end date. For page 0, i=0 gives offset 29 and i=29 gives offset
                // 0.
                String[] xValues = new String[30];
                for (int i = 0; i < 30; i++) {
                    int day = 29 * (number + 1) - i;
                    String Xday = AppUtils.getXday(day);
                    List<String> stringList = Arrays.asList(Xday.split("-"));
                    // xValues keeps the third '-' field of each date and monthMonths the second.
                    // buildMonthChart matches response dates against both.
                    xValues[i] = stringList.get(2);
                    monthMonths[i] = stringList.get(1);
                }
                if (o != null) {
                    // The month and week views show avgFootstep instead of a total.
                    today_num.setText(o.avgFootstep.replace(".00", ""));
                    buildMonthChart(o, xValues);
                    chart.invalidate();
                } else {
                    today_num.setText("0");
                    buildMonthChart(o, xValues);
                    chart.invalidate();
                }
                mProgressDialog.dismiss();
                AppLog.e("返回步数==== " + AppUtils.parseObjToJsonStr(o));
                AppLog.e("返回步数==44== " + AppUtils.parseObjToJsonStr(xValues));
            }

            @Override
            public void onFail(int code, String msg) {
                if (seq != requestSeq) return;
                // Failure shows a one-button dialog carrying the server's message; the dialog's
                // button passes null as its action.
                MyDialog.INSTANCE.showOneButton(SportDataActivity.this,
                        LangComm.getString("lang_key_424"), msg,
                        LangComm.getString("lang_key_59"), null);
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * 七天数据
     */
    public void getData7(int number) {
        // The same sequence guard as getData1 protects this request's callbacks.
        final int seq = ++requestSeq;
        mProgressDialog.showProgress("");
        linear4.setVisibility(View.GONE);
        // End offset is number*6 and start offset is (number+1)*6. Page 1 shows offsets 12 down to
        // 6.
        String endDate = AppUtils.getXday(number * 6);
        String startDate = AppUtils.getXday((number + 1) * 6);
        date_text.setText(startDate.replace("-", "/") + "—" + endDate.replace("-", "/"));
        String today_id;
        // The startDate sent to the server equals the displayed start only on page 0. From page 1
        // on it is offset (number+1)*6+1; for page 1 that sends offset 13 while the first bar is
        // offset 12.
        if (number == 0) {
            today_id = startDate;
        } else {
            today_id = AppUtils.getXday((number + 1) * 6 + 1);
        }
        AppLog.e("codd==nows7== " + today_id + ".." + "endDate.." + endDate);
        RequestParameter requestParameter = new RequestParameter();
        requestParameter.addParam("startDate", today_id)
                .addParam("endDate", endDate)
                .addParam("deviceCode", codes)
                .setUrl(HttpApi.INSTANCE.getGET_FOOTSTEP_COLLAR());
        HttpClient.getInstance().postData(requestParameter, new OkHttpCallBck<SportBean>(new TypeToken<BaseBean<SportBean>>() {
        }.getType()) {
            @Override
            public void onSuccess(SportBean o) {
                if (seq != requestSeq) return;
                String[] xValues = new String[7];
                for (int i = 0; i < 7; i++) {
                    // Bar i uses offset 6*(number+1)-i, so the oldest day is at x 0. Each label
                    // joins the second and third '-' fields with '/'.
                    int day = 6 * (number + 1) - i;
                    String Xday = AppUtils.getXday(day);
                    List<String> stringList = Arrays.asList(Xday.split("-"));
                    String xString = stringList.get(1) + "/" + stringList.get(2);
                    xValues[i] = xString;
                }
                if (o != null) {
                    // Unlike getData30, this success path writes no log lines.
                    today_num.setText(o.avgFootstep.replace(".00", ""));
                    buildWeekChart(o, xValues);
                    chart.invalidate();
                } else {
                    today_num.setText("0");
                    buildWeekChart(o, xValues);
                    chart.invalidate();
                }
                mProgressDialog.dismiss();
            }

            @Override
            public void onFail(int code, String msg) {
                if (seq != requestSeq) return;
                MyDialog.INSTANCE.showOneButton(SportDataActivity.this,
                        LangComm.getString("lang_key_424"), msg,
                        LangComm.getString("lang_key_59"), null);
                mProgressDialog.dismiss();
            }
        });
    }

    /**
     * Reconfigures the shared chart for the day view and loads twelve bars. listdata may be null.
     */
    public final void buildDayChart(SportBean listdata, String[] chartList) {
        // The labels in chartList are handed to the formatter, and the marker view below reuses
        // the same formatter.
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart, chartList);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(false);
        // Granularity 1 keeps x labels on whole bar positions. The requested 100 labels is far
        // above what the library draws, since it caps label counts.
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(100);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextSize(12f);

        MyAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawGridLines(false);
        // Forces six evenly spaced labels starting at the 0 minimum.
        leftAxis.setLabelCount(6, true);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        // setSpaceTop adds 15% headroom above the tallest bar. setSpaceMax, set only in this
        // builder, stays on the shared axis after switching to week or month.
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);
        leftAxis.setSpaceMax(5f);

        YAxis rightAxis = chart.getAxisRight();
        // The right axis is hidden, so only the left axis labels show.
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(tfLight);
        rightAxis.setLabelCount(7, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);

        // The marker is rebuilt on every call so that it uses this call's label formatter.
        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        ArrayList<BarEntry> values = new ArrayList<>();

        // 无数据
        if (listdata == null) {
            // No response: twelve zero bars at x 0 to 11 keep the axis layout the same as with
            // data.
            values.add(new BarEntry(0, 0f));
            values.add(new BarEntry(1, 0f));
            values.add(new BarEntry(2, 0f));
            values.add(new BarEntry(3, 0f));
            values.add(new BarEntry(4, 0f));
            values.add(new BarEntry(5, 0f));
            values.add(new BarEntry(6, 0f));
            values.add(new BarEntry(7, 0f));
            values.add(new BarEntry(8, 0f));
            values.add(new BarEntry(9, 0f));
            values.add(new BarEntry(10, 0f));
            values.add(new BarEntry(11, 0f));
        }
        // 有数据
        else {
            // Bar k is list[2k] + list[2k+1]; for example, bar 3 is list[6] + list[7]. The list
            // must hold at least 24 entries, because index 23 is read.
            values.add(new BarEntry(0, listdata.list.get(0).footstep + listdata.list.get(1).footstep));
            values.add(new BarEntry(1, listdata.list.get(2).footstep + listdata.list.get(3).footstep));
            values.add(new BarEntry(2, listdata.list.get(4).footstep + listdata.list.get(5).footstep));
            values.add(new BarEntry(3, listdata.list.get(6).footstep + listdata.list.get(7).footstep));
            values.add(new BarEntry(4, listdata.list.get(8).footstep + listdata.list.get(9).footstep));
            values.add(new BarEntry(5, listdata.list.get(10).footstep + listdata.list.get(11).footstep));
            values.add(new BarEntry(6, listdata.list.get(12).footstep + listdata.list.get(13).footstep));
            values.add(new BarEntry(7, listdata.list.get(14).footstep + listdata.list.get(15).footstep));
            values.add(new BarEntry(8, listdata.list.get(16).footstep + listdata.list.get(17).footstep));
            values.add(new BarEntry(9, listdata.list.get(18).footstep + listdata.list.get(19).footstep));
            values.add(new BarEntry(10, listdata.list.get(20).footstep + listdata.list.get(21).footstep));
            values.add(new BarEntry(11, listdata.list.get(22).footstep + listdata.list.get(23).footstep));
        }

        // All three views share one chart. Once getData() holds a data set, later calls only
        // swap its values. The fills, bar width and value text set in the else branch are applied
        // only on the first build.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            // The highlight colour is reapplied on every refresh, while the other style settings
            // come only from the first build.
            set1.setHighLightColor(ContextCompat.getColor(this, R.color.c_3F85FD));
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "");
            set1.setHighLightColor(ContextCompat.getColor(this, R.color.c_3F85FD));
            set1.setDrawIcons(false);
            // The start and end colours are identical, so every Fill is solid. All five fills are
            // equal, so every bar gets the same colour whichever fill index the renderer picks.
            int startColor = ContextCompat.getColor(this, R.color.c_85B1FB);
            int endColor = ContextCompat.getColor(this, R.color.c_85B1FB);

            List<Fill> gradientFills = new ArrayList<>();
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            set1.setFills(gradientFills);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            // A text size of 0 hides the value numbers above the bars.
            data.setValueTextSize(0f);
            data.setValueTypeface(tfLight);
            // Each bar is 0.2 x-units wide, leaving wide gaps between the bars.
            data.setBarWidth(0.2f);

            chart.setData(data);
        }
    }

    /**
     * 一个月图表
     */
    public final void buildMonthChart(SportBean listdata, String[] chartList) {
        // Same setup as buildDayChart, except for the label sizes and counts.
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart, chartList);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(100);
        xAxis.setValueFormatter(xAxisFormatter);
        // The smallest label text of the three views, for thirty x labels.
        xAxis.setTextSize(8f);

        MyAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawGridLines(false);
        // Seven forced left-axis labels, one more than the day view.
        leftAxis.setLabelCount(7, true);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(tfLight);
        rightAxis.setLabelCount(6, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);

        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        //依次给数据添加坐标0
        ArrayList<BarEntry> values = new ArrayList<>();
        // Every bar starts at 0 so that days with no record still get a bar.
        for (int i = 0; i < chartList.length; i++) {
            values.add(new BarEntry(i, 0f));
        }
        //找到对应的坐标值赋值
        for (int i = 0; i < chartList.length; i++) {
            //x轴文字
            String chartX = chartList[i];
            // With no body or no list, all bars keep their zero height.
            if (listdata != null && listdata.list != null) {
                // Matches on the third '-' field of datetime and, when known, the second field
                // too. The first match wins because of the break. Bars with no match stay at 0.
                for (int j = 0; j < listdata.list.size(); j++) {
                    // datetime must split into at least three '-' fields, since split[1] and
                    // split[2] are read.
                    String[] split = listdata.list.get(j).datetime.split("-");
                    //对应时间则赋值对应步数
                    if (chartX.equals(split[2]) && (i >= monthMonths.length
                            || monthMonths[i] == null || monthMonths[i].equals(split[1]))) {
                        values.get(i).setY(listdata.list.get(j).footstep);
                        break;
                    }
                }
            }

        }
        // Same first-build rule as in buildDayChart: later calls only swap the values.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setHighLightColor(ContextCompat.getColor(this, R.color.c_3F85FD));
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "");
            set1.setHighLightColor(ContextCompat.getColor(this, R.color.c_3F85FD));
            set1.setDrawIcons(false);
            int startColor = ContextCompat.getColor(this, R.color.c_85B1FB);
            int endColor = ContextCompat.getColor(this, R.color.c_85B1FB);

            List<Fill> gradientFills = new ArrayList<>();
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            set1.setFills(gradientFills);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(0f);
            data.setValueTypeface(tfLight);
            data.setBarWidth(0.2f);
            chart.setData(data);
        }
    }


    /**
     * 本周图表
     */
    public final void buildWeekChart(SportBean listdata, String[] chartList) {
        // Same setup as buildDayChart, with week labels of the "month/day" form built by getData7.
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart, chartList);
        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f);
        xAxis.setLabelCount(100);
        xAxis.setValueFormatter(xAxisFormatter);
        // Label size sits between the day view's 12 and the month view's 8.
        xAxis.setTextSize(10f);

        MyAxisValueFormatter custom = new MyAxisValueFormatter();

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawGridLines(false);
        // Seven forced left-axis labels, as in the month view.
        leftAxis.setLabelCount(7, true);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f);

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(tfLight);
        rightAxis.setLabelCount(6, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.LEFT);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(Legend.LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);

        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        //依次给数据添加坐标0
        ArrayList<BarEntry> values = new ArrayList<>();
        // Seven zero bars, one per label, before matching.
        for (int i = 0; i < chartList.length; i++) {
            values.add(new BarEntry(i, 0f));
        }
        //找到对应的坐标值赋值
        for (int i = 0; i < chartList.length; i++) {
            //x轴文字
            String chartX = chartList[i];
            // chartSplit[1] is the day part after the '/'. Unlike the month view, only the day is
            // compared, not the month.
            String[] chartSplit = chartX.split("/");
            // Logs the day part of each label.
            AppLog.Loge("运动数据：1", chartSplit[1]);
            // The first list entry whose third datetime field equals the label's day sets the bar,
            // and the break stops the search.
            if (listdata != null && listdata.list != null) {
                for (int j = 0; j < listdata.list.size(); j++) {
                    String[] split = listdata.list.get(j).datetime.split("-");
                    //对应时间则赋值对应步数
                    if (chartSplit[1].equals(split[2])) {
                        values.get(i).setY(listdata.list.get(j).footstep);
                        break;
                    }
                }
            }

        }
        // Same first-build rule as the other builders: an existing data set only has its values
        // replaced.
        if (chart.getData() != null &&
                chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setHighLightColor(ContextCompat.getColor(this, R.color.c_3F85FD));
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            BarDataSet set1;
            set1 = new BarDataSet(values, "");
            set1.setHighLightColor(ContextCompat.getColor(this, R.color.c_3F85FD));
            set1.setDrawIcons(false);
            int startColor = ContextCompat.getColor(this, R.color.c_85B1FB);
            int endColor = ContextCompat.getColor(this, R.color.c_85B1FB);

            List<Fill> gradientFills = new ArrayList<>();
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            gradientFills.add(new Fill(startColor, endColor));
            set1.setFills(gradientFills);
            ArrayList<IBarDataSet> dataSets = new ArrayList<IBarDataSet>();
            dataSets.add(set1);
            BarData data = new BarData(dataSets);
            data.setValueTextSize(0f);
            data.setValueTypeface(tfLight);
            data.setBarWidth(0.2f);
            chart.setData(data);
        }
    }

}
