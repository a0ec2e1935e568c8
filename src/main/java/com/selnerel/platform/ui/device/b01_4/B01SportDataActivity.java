/*
 * Shows a device's step counts as a bar chart over one day, seven days or thirty days, with arrows
 * that page further back in time. Each range has its own offset counter and loader. The loader
 * turns the offset into a date window and posts it with the device code to the footstep endpoint.
 * Its callback builds the axis labels and passes them, with the response, to the matching setData
 * method. All three setData methods configure the same chart: the first call creates its data set
 * and later calls only replace the entries. mType records which range the arrow buttons page
 * through.
 */
package com.selnerel.platform.ui.device.b01_4;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.SportBean;
import com.selnerel.platform.base.widget.AppProgressDialog;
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
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.Legend.LegendForm;
import com.github.mikephil.charting.components.Legend.LegendHorizontalAlignment;
import com.github.mikephil.charting.components.Legend.LegendOrientation;
import com.github.mikephil.charting.components.Legend.LegendVerticalAlignment;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.XAxis.XAxisPosition;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.components.YAxis.YAxisLabelPosition;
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

//运动
public class B01SportDataActivity extends Activity implements OnChartValueSelectedListener {

    /**
     * Page offsets for the three ranges, counted backwards from the current period: 0 is the
     * latest window and each step goes one window further back. Each range keeps its own counter,
     * so switching tabs returns to the offset that range last showed.
     */
    int dayNum7 = 0, dayNum1 = 0, dayNum30 = 0;

    private ImageView iv_back;
    /**
     * Both values come from the launching intent extras "code" and "from". deviceCode is sent with
     * every footstep request.
     */
    private String deviceCode,mFrom;
    private BarChart chart;
    protected Typeface tfRegular;
    protected Typeface tfLight;
    private TextView tv_pace, tv_pace2, tv_num, tv_title,unit_text, tv_before_num, tv_bofore_day, tv_average_per_day, today_tv, today_tv7, today_tv30, date_text;
    private ImageView up_iv, down_iv;
    private LinearLayout linear4;
    /**
     * Selects the range the arrow buttons act on: 1 is the single-day view, 2 the seven-day view
     * and 3 the thirty-day view. Only the tab click handlers change it.
     */
    int mType = 1;//1今天

    /**
     * One dialog is shared by all three loaders. Each loader shows it, and both onFail and
     * onSuccess dismiss it.
     */
    private AppProgressDialog mProgressDialog;

    /**
     * The return type is inferred from the assignment target, so callers need no cast; a wrong
     * target type only fails at runtime with a ClassCastException.
     */
    public <T extends View> T getView(int viewID){
        return findViewById(viewID);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.b01_sport_activity);
        //透明状态栏、导航栏
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN |
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View
                .SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR); //设置状态栏图标黑色，并且activity全屏
        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        // Created before initView and the first getData1 call, because every loader calls
        // showProgress on it straight away.
        mProgressDialog = new AppProgressDialog(this);

        // The light face is applied to the axis and value text in every setData method, so it has
        // to be loaded before the first response arrives.
        tfRegular = Typeface.createFromAsset(getAssets(), "OpenSans-Regular.ttf");
        tfLight = Typeface.createFromAsset(getAssets(), "OpenSans-Light.ttf");



        // The views must be bound before onClick attaches listeners to them. The first load is
        // then the day view at offset 0, which matches the initial mType of 1.
        initView();
        onClick();
        getData1(dayNum1);
    }



    /**
     * init All Views
     */
    @SuppressLint("ResourceType")
    public void initView() {

        // Either extra can be null if the launching intent did not set it. deviceCode is then sent
        // as it is with each request.
        deviceCode = getIntent().getStringExtra("code");
        mFrom = getIntent().getStringExtra("from");


        chart = findViewById(R.id.chart1);

        tv_title = getView(R.id.tv_title);
        unit_text = getView(R.id.unit_text);
        iv_back = getView(R.id.iv_back);
        down_iv = getView(R.id.down_iv);
        up_iv = getView(R.id.up_iv);
        linear4 = getView(R.id.linear4);
        tv_average_per_day = getView(R.id.tv_average_per_day);
        tv_bofore_day = getView(R.id.tv_bofore_day);
        tv_pace = getView(R.id.tv_pace);
        tv_pace2 = getView(R.id.tv_pace2);
        tv_num = getView(R.id.tv_num);
        tv_before_num = getView(R.id.tv_before_num);
        today_tv = getView(R.id.today_tv);
        today_tv7 = getView(R.id.today_tv7);
        today_tv30 = getView(R.id.today_tv30);
        date_text = getView(R.id.date_text);


        // The labels come from LangComm keys, not from layout strings. today_tv's text is replaced
        // again by getData1 according to the day offset.
        tv_title.setText(LangComm.getString("lang_key_625"));
        unit_text.setText(LangComm.getString("lang_key_641"));
        tv_average_per_day.setText(LangComm.getString("lang_key_645"));
        tv_bofore_day.setText(LangComm.getString("lang_key_646"));
        tv_pace.setText(LangComm.getString("lang_key_641"));
        tv_pace2.setText(LangComm.getString("lang_key_641"));
        today_tv.setText(LangComm.getString("lang_key_489"));
        today_tv7.setText(LangComm.getString("lang_key_642"));
        today_tv30.setText(LangComm.getString("lang_key_643"));

        // Only sets the chart's general behaviour. Axes, legend, marker and data are set later by
        // the setData method that matches the loaded range.
        initChart();
    }


    /**
     * 点击事件
     */
    public void onClick() {

        // Back simply closes the activity; a request still in flight is not cancelled here.
        iv_back.setOnClickListener((view) -> finish());

        // The down arrow moves one window further into the past for the active range, with no
        // lower limit. In the seven-day view at offset 0, one press sets dayNum7 to 1 and loads
        // offsets 13 to 7.
        down_iv.setOnClickListener((view) -> {
            if (mType == 1) {
                dayNum1++;
                getData1(dayNum1);
            } else if (mType == 2) {
                dayNum7++;
                getData7(dayNum7);
            } else if (mType == 3) {
                dayNum30++;
                getData30(dayNum30);
            }
        });
        // The up arrow moves one window toward the present but stops at offset 0, so it never asks
        // for future dates. At offset 0 a press does nothing and sends no request.
        up_iv.setOnClickListener((view) -> {
            if (mType == 1) {
                if (dayNum1 != 0) {
                    dayNum1--;
                    getData1(dayNum1);
                }
            } else if (mType == 2) {
                if (dayNum7 != 0) {
                    dayNum7--;
                    getData7(dayNum7);
                }
            } else if (mType == 3) {
                if (dayNum30 != 0) {
                    dayNum30--;
                    getData30(dayNum30);
                }
            }
        });
        // The request starts before mType changes. This is safe because the response arrives
        // asynchronously and only the arrow handlers read mType.
        today_tv.setOnClickListener((view) -> {
            //1天
            getData1(dayNum1);
            mType = 1;
            today_tv.setBackgroundResource(R.drawable.radius12_3d84fe);
            today_tv7.setBackgroundResource(R.drawable.radius12_white);
            today_tv30.setBackgroundResource(R.drawable.radius12_white);
            today_tv.setTextColor(getResources().getColor(R.color.white));
            today_tv7.setTextColor(getResources().getColor(R.color.c_5D6C88));
            today_tv30.setTextColor(getResources().getColor(R.color.c_5D6C88));
            // The day view and the multi-day views use different caption keys for the figure shown
            // in tv_num: that figure is the total in the day view and the average in the other
            // two.
            tv_average_per_day.setText(LangComm.getString("lang_key_645"));
        });

        today_tv7.setOnClickListener((view) -> {
            //7天
            getData7(dayNum7);
            mType = 2;
            today_tv.setBackgroundResource(R.drawable.radius12_white);
            today_tv7.setBackgroundResource(R.drawable.radius12_3d84fe);
            today_tv30.setBackgroundResource(R.drawable.radius12_white);
            today_tv.setTextColor(getResources().getColor(R.color.c_5D6C88));
            today_tv7.setTextColor(getResources().getColor(R.color.white));
            today_tv30.setTextColor(getResources().getColor(R.color.c_5D6C88));
            tv_average_per_day.setText(LangComm.getString("lang_key_644"));
        });

        today_tv30.setOnClickListener((view) -> {
            //30天
            getData30(dayNum30);
            mType = 3;
            today_tv.setBackgroundResource(R.drawable.radius12_white);
            today_tv7.setBackgroundResource(R.drawable.radius12_white);
            today_tv30.setBackgroundResource(R.drawable.radius12_3d84fe);
            today_tv.setTextColor(getResources().getColor(R.color.c_5D6C88));
            today_tv7.setTextColor(getResources().getColor(R.color.c_5D6C88));
            today_tv30.setTextColor(getResources().getColor(R.color.white));
            tv_average_per_day.setText(LangComm.getString("lang_key_644"));
        });
    }

    /**
     * Loads seven daily bars for the window at offset "day". The end offset is day*7 and the start
     * offset is day*7+6. For day 0 that is offsets 0 to 6, which is seven days.
     */
    public void getData7(int day) {
        mProgressDialog.showProgress("");
        linear4.setVisibility(View.GONE);

        // getXday(n) gives the date n days before today as a dash-separated string. The code reads
        // its second and third parts as month and day. With day 2 the window ends at offset 14 and
        // starts at offset 20.
        String end_today = AppUtils.getXday(day * 7);
        String startday = AppUtils.getXday(day * 7 + 6);
        // The range label puts the older date first and uses slashes in place of dashes.
        date_text.setText(startday.replace("-", "/") + "—" + end_today.replace("-", "/"));

        // The request covers the same seven days as the shown range. For day 1 that is offsets
        // 13 to 7.
        if (day != 0)
            startday = AppUtils.getXday(day * 7 + 6);

        AppLog.e("codd==nows7== " + startday + "..endDate.." + end_today);
        RequestParameter parameter = new RequestParameter();
        // Both ends are inclusive dates of the same form that getXday returns. The server response
        // is parsed as BaseBean wrapping a SportBean, using the TypeToken below.
        parameter.addParam("startDate", startday);
        parameter.addParam("endDate", end_today);
        parameter.addParam("deviceCode", deviceCode);
        parameter.setUrl(HttpApi.INSTANCE.getGET_FOOTSTEP());
        HttpClient.getInstance().postData(parameter, new OkHttpCallBck<SportBean>(new TypeToken<BaseBean<SportBean>>() {
        }.getType()) {

            @Override
            public void onFail(int iStatus, String msg) {
                // On failure the server message is shown in a one-button dialog. The chart and
                // numbers keep whatever the previous load drew.
                MyDialog.INSTANCE.showOneButton(B01SportDataActivity.this, LangComm.getString("lang_key_424"), msg, LangComm.getString("lang_key_59"),null);
                mProgressDialog.dismiss();
            }

            @Override
            public void onSuccess(SportBean data) {


                // Labels run oldest to newest. Index 0 is offset day*7+6 and index 6 is offset
                // day*7. Each label is month and day joined by a slash, and setData7 splits it
                // again on the slash to match the returned dates.
                String[] mDays = new String[7];
                for (int i = 0; i < 7; i++) {
                    String old_dateStr = AppUtils.getXday(day * 7 + 6 - i);
                    List<String> mlist = Arrays.asList(old_dateStr.split("-"));
                    String oldmontestr = mlist.get(1);
                    String old_day = mlist.get(2);
                    mDays[i] = oldmontestr + "/" + old_day;

                }

                if (data != null) {
                    // Removes a ".00" fraction from the returned average, so "1234.00" is shown as
                    // "1234". Other fractions are kept as they are.
                    tv_num.setText(data.avgFootstep.replace(".00", ""));
                    setData7(data, mDays);
                    chart.invalidate();
                } else {
                    // A null body still draws seven zero-height bars, so the chart stays aligned
                    // with the new labels instead of showing the old range.
                    tv_num.setText("0");
                    setData7(data, mDays);
                    chart.invalidate();
                }
                mProgressDialog.dismiss();
                AppLog.e("返回步数==== " + AppUtils.parseObjToJsonStr(data));
                AppLog.e("返回步数==44== " + AppUtils.parseObjToJsonStr(mDays));
            }
        });
    }

    /**
     * Loads the thirty-day view. The window for offset day runs from (day+1)*29 days ago to day*29
     * days ago, both inclusive, which is 30 dates. Day 0 covers offsets 29 to 0 and day 1 covers
     * 58 to 29.
     */
    public void getData30(int day) {
        mProgressDialog.showProgress("");
        linear4.setVisibility(View.GONE);
        String end_today = AppUtils.getXday(day * 29);
        String startday = AppUtils.getXday((day + 1) * 29);
        date_text.setText(startday.replace("-", "/") + "—" + end_today.replace("-", "/"));
        AppLog.e("codd==== " + deviceCode + "...." + end_today);
        RequestParameter parameter = new RequestParameter();
        parameter.addParam("startDate", startday);
        parameter.addParam("endDate", end_today);
        parameter.addParam("deviceCode", deviceCode);
        parameter.setUrl(HttpApi.INSTANCE.getGET_FOOTSTEP());
        HttpClient.getInstance().postData(parameter, new OkHttpCallBck<SportBean>(new TypeToken<BaseBean<SportBean>>() {
        }.getType()) {


            @Override
            public void onFail(int iStatus, String msg) {
                MyDialog.INSTANCE.showOneButton(B01SportDataActivity.this, LangComm.getString("lang_key_424"), msg, LangComm.getString("lang_key_59"),null);
                mProgressDialog.dismiss();
            }

            @Override
            public void onSuccess(SportBean data) {

                // Labels are the day of month parsed to int, so "05" becomes "5". setData30
                // also accepts a two-digit form of these strings when matching the returned dates.
                String[] mDays = new String[30];
                for (int i = 0; i < 30; i++) {
                    // Label i is the date (day+1)*29-i days ago, so index 0 is the oldest date and
                    // index 29 is the newest. This is the same order as the request window.
                    String old_dateStr = AppUtils.getXday((day + 1) * 29 - i);
                    List<String> mlist = Arrays.asList(old_dateStr.split("-"));
                    String old_day = mlist.get(2);
                    // parseInt drops the leading zero so that the smaller x-axis labels stay
                    // short. The code assumes the third dash-separated part of getXday's result is
                    // numeric.
                    int mnowday = Integer.parseInt(old_day);
                    mDays[i] = "" + mnowday;
                }

                if (data != null) {
                    tv_num.setText(data.avgFootstep.replace(".00", ""));
                    setData30(data, mDays);
                    chart.invalidate();
                } else {
                    tv_num.setText("0");
                    setData30(data, mDays);
                    chart.invalidate();
                }
                mProgressDialog.dismiss();
                AppLog.e("返回步数==== " + AppUtils.parseObjToJsonStr(data));
                AppLog.e("返回步数==44== " + AppUtils.parseObjToJsonStr(mDays));
            }
        });
    }

    /**
     * Loads one calendar day. Start and end are the same date, and the response is drawn as eleven
     * bars over the day.
     */
    public void getData1(int day) {
        // Offsets 0, 1 and 2 each get their own tab caption. Every offset of 3 or more shares a
        // single caption.
        if (day == 0) {
            today_tv.setText(LangComm.getString("lang_key_489"));
        } else if (day == 1) {
            today_tv.setText(LangComm.getString("lang_key_626"));  //昨天
        }
        else if (day == 2) {
            today_tv.setText(LangComm.getString("lang_key_627"));  //前天
        }
        else {
            today_tv.setText(LangComm.getString("lang_key_628"));  //大前天
        }
        mProgressDialog.showProgress("");
        // Only the day view shows linear4. The seven-day and thirty-day loaders hide it.
        linear4.setVisibility(View.VISIBLE);
        String end_today = AppUtils.getXday(day);
        String startday = AppUtils.getXday(day);

        AppLog.e("codd==== " + deviceCode + "...." + end_today);
        // The date is shown as getXday returns it, with dashes. The multi-day views replace the
        // dashes with slashes.
        date_text.setText(end_today);
        RequestParameter parameter = new RequestParameter();
        parameter.addParam("startDate", startday);
        parameter.addParam("endDate", end_today);
        parameter.addParam("deviceCode", deviceCode);
        parameter.setUrl(HttpApi.INSTANCE.getGET_FOOTSTEP());
        HttpClient.getInstance().postData(parameter, new OkHttpCallBck<SportBean>(new TypeToken<BaseBean<SportBean>>() {
        }.getType()) {
            @Override
            public void onFail(int iStatus, String msg) {
                MyDialog.INSTANCE.showOneButton(B01SportDataActivity.this, LangComm.getString("lang_key_424"), msg, LangComm.getString("lang_key_59"),null);
                mProgressDialog.dismiss();
            }

            @Override
            public void onSuccess(SportBean data) {


                // Eleven fixed labels stepping by two, one for each bar that setData1 builds.
                String[] mDays = new String[]{"2", "4", "6", "8", "10", "12", "14", "16", "18", "20", "22"};
                if (data != null) {
                    // In the day view, tv_num shows the total and tv_before_num shows the compare
                    // figure from the response. Both have a ".00" fraction removed.
                    tv_num.setText(data.totalFootstep.replace(".00", ""));
                    tv_before_num.setText(data.compareFootstep.replace(".00", ""));
                    setData1(data, mDays);
                    chart.invalidate();
                } else {
                    tv_num.setText("0");
                    tv_before_num.setText("0");
                    setData1(data, mDays);
                    chart.invalidate();
                }
                mProgressDialog.dismiss();
                AppLog.e("返回步数==== " + AppUtils.parseObjToJsonStr(data));
                AppLog.e("返回步数==44== " + AppUtils.parseObjToJsonStr(mDays));
            }
        });
    }

    /**
     * Fills the chart with seven bars, one per label in mDays. Bar k stands for label k, and a day
     * with no returned value gets 0.
     */
    private void setData7(SportBean data7, String[] mDays) {
        MyAxisValueFormatter custom = new MyAxisValueFormatter();
        // The same formatter is given to the marker below, so a tapped bar shows the same label as
        // the axis.
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart,mDays);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(false);
        // A granularity of 1 keeps axis labels on whole bar indices, so each label lines up with
        // exactly one entry in mDays.
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(100);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextSize(10f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(6, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        // A minimum of zero keeps the bars growing from the baseline even when every value is 0.
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(tfLight);
        rightAxis.setLabelCount(6, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(LegendHorizontalAlignment.LEFT);
        legend.setOrientation(LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);

        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        ArrayList<BarEntry> values = new ArrayList<>();

        // With no response, seven zero bars keep the x positions 0 to 6 in place for the labels.
        if (data7 == null) {
            for (int i = 0; i < 7; i++) {
                values.add(new BarEntry(i, 0f));
            }
        } else {
            // When exactly seven items come back, they are used in list order with no date
            // matching, so item i becomes bar i.
            if (data7.list.size() == 7) {
                for (int i = 0; i < data7.list.size(); i++) {
                    values.add(new BarEntry(i, data7.list.get(i).footstep));
                }
            } else {
                // match each shown day against the day part of the returned dates
                for (int k = 0; k < mDays.length; k++) {
                    String s = mDays[k];
                    if (s == null) {
                        values.add(new BarEntry(k, 0f));
                    } else {
                        // Each label is month and day joined by a slash, so part 1 is the day. For
                        // example, a label ending in "/05" is matched against datetimes whose
                        // third dash-separated part is "05".
                        List<String> strings = Arrays.asList(s.split("/"));
                        String old_day = strings.get(1);
                        float step = 0f;
                        for (int i = 0; i < data7.list.size(); i++) {
                            List<String> mstrings = Arrays.asList(data7.list.get(i).datetime.split("-"));
                            String now_day = mstrings.get(2);
                            // Only the day of month is compared, and the month is ignored. If
                            // several items share that day, the last one in the list wins.
                            if (now_day.equals(old_day))
                                step = data7.list.get(i).footstep;
                        }
                        values.add(new BarEntry(k, step));
                    }
                }
            }

        }

        // Once the chart holds a data set, only its entries are replaced and both the data and the
        // chart are notified. Fills, bar width and value text therefore keep the settings from the
        // first build.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
            BarDataSet set1 = (BarDataSet) chart.getData().getDataSetByIndex(0);
            set1.setValues(values);
            set1.setHighLightColor(ContextCompat.getColor(this, R.color.c_3F85FD));
            chart.getData().notifyDataChanged();
            chart.notifyDataSetChanged();
        } else {
            // First build: one unnamed data set with a flat bar colour and the highlight colour
            // used for the tapped bar.
            BarDataSet set1;
            set1 = new BarDataSet(values, "");
            set1.setHighLightColor(ContextCompat.getColor(this, R.color.c_3F85FD));
            set1.setDrawIcons(false);
            int startColor1 = ContextCompat.getColor(this, R.color.c_85B1FB);
            int endColor1 = ContextCompat.getColor(this, R.color.c_85B1FB);
            // Every fill uses the same colour at both ends, so all bars show one flat colour
            // whatever their index.
            List<Fill> gradientFills = new ArrayList<>();
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            set1.setFills(gradientFills);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            // A value text size of 0 keeps the numbers above the bars from being drawn.
            data.setValueTextSize(0f);
            data.setValueTypeface(tfLight);
            data.setBarWidth(0.2f);

            chart.setData(data);
        }


    }

    /**
     * Builds thirty bars in the same way as setData7. The labels are unpadded days of the month,
     * and the x-axis text is smaller to fit them.
     */
    private void setData30(SportBean data7, String[] mDays) {

        MyAxisValueFormatter custom = new MyAxisValueFormatter();
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart,mDays);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(100);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextSize(8f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawGridLines(false);
        leftAxis.setLabelCount(6, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(tfLight);
        rightAxis.setLabelCount(6, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(LegendHorizontalAlignment.LEFT);
        legend.setOrientation(LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);

        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        ArrayList<BarEntry> values = new ArrayList<>();

        if (data7 == null) {
            for (int i = 0; i < 30; i++) {
                values.add(new BarEntry(i, 0f));
            }
        } else {

            // Exactly thirty returned items are used in list order, so item i becomes bar i with
            // no date matching.
            if (data7.list.size() == 30) {
                for (int i = 0; i < data7.list.size(); i++) {
                    values.add(new BarEntry(i, data7.list.get(i).footstep));
                }
            } else {
                for (int k = 0; k < mDays.length; k++) {
                    String s = mDays[k];
                    if (s == null) {
                        values.add(new BarEntry(k, 0f));
                    } else {
                        // Gives the two-digit form of a single-digit label, so "5" becomes "05".
                        // Two-digit labels are left as they are.
                        String padded = s.length() == 1 ? "0" + s : s;
                        float step = 0f;
                        // As in the seven-day view, only the day of month is compared. If two
                        // items have the same day, the later one in the list sets the bar.
                        for (int i = 0; i < data7.list.size(); i++) {
                            List<String> mstrings = Arrays.asList(data7.list.get(i).datetime.split("-"));
                            String now_day = mstrings.get(2);
                            // The label is an unpadded day number, so its two-digit form is also
                            // accepted to match a day part with a leading zero.
                            if (now_day.equals(s) || now_day.equals(padded))
                                step = data7.list.get(i).footstep;
                        }
                        values.add(new BarEntry(k, step));
                    }
                }
            }

        }


        // Same reuse rule as in setData7: an existing data set only has its entries replaced, and
        // the first build's styling stays in place.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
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
            int startColor1 = ContextCompat.getColor(this, R.color.c_85B1FB);
            int endColor1 = ContextCompat.getColor(this, R.color.c_85B1FB);
            List<Fill> gradientFills = new ArrayList<>();
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            set1.setFills(gradientFills);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(0f);
            data.setValueTypeface(tfLight);
            data.setBarWidth(0.2f);

            chart.setData(data);
        }


    }

    /**
     * Builds eleven bars for one day, each labelled by its entry in mDays. With a response, it
     * reads list indices 0 to 23, so the list has to hold at least 24 items.
     */
    private void setData1(SportBean data7, String[] mDays) {
        MyAxisValueFormatter custom = new MyAxisValueFormatter();
        DayAxisValueFormatter xAxisFormatter = new DayAxisValueFormatter(chart,mDays);

        XAxis xAxis = chart.getXAxis();
        xAxis.setPosition(XAxisPosition.BOTTOM);
        xAxis.setTypeface(tfLight);
        xAxis.setDrawGridLines(false);
        xAxis.setGranularity(1f); // only intervals of 1 day
        xAxis.setLabelCount(100);
        xAxis.setValueFormatter(xAxisFormatter);
        xAxis.setTextSize(10f);

        YAxis leftAxis = chart.getAxisLeft();
        leftAxis.setTypeface(tfLight);
        leftAxis.setDrawGridLines(false); //grid lines
        leftAxis.setLabelCount(6, false);
        leftAxis.setValueFormatter(custom);
        leftAxis.setPosition(YAxisLabelPosition.OUTSIDE_CHART);
        leftAxis.setSpaceTop(15f);
        leftAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)
        // Adds extra space above the highest bar in the day view only. The multi-day views leave
        // this setting at whatever the chart already had.
        leftAxis.setSpaceMax(5f);


        YAxis rightAxis = chart.getAxisRight();
        rightAxis.setEnabled(false);
        rightAxis.setDrawGridLines(false);
        rightAxis.setTypeface(tfLight);
        rightAxis.setLabelCount(6, false);
        rightAxis.setValueFormatter(custom);
        rightAxis.setSpaceTop(15f);
        rightAxis.setAxisMinimum(0f); // this replaces setStartAtZero(true)

        Legend legend = chart.getLegend();
        legend.setVerticalAlignment(LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(LegendHorizontalAlignment.LEFT);
        legend.setOrientation(LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setForm(LegendForm.SQUARE);
        legend.setFormSize(9f);
        legend.setTextSize(11f);
        legend.setXEntrySpace(4f);

        XYMarkerView mv = new XYMarkerView(this, xAxisFormatter);
        mv.setChartView(chart); // For bounds control
        chart.setMarker(mv); // Set the marker to the chart

        ArrayList<BarEntry> values = new ArrayList<>();

        // With no response, eleven zero bars keep positions 0 to 10 in place for the eleven
        // labels.
        if (data7 == null) {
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
        } else {
            // Bar 0 sums four list items, 0 to 3. Each later bar k sums the two items 2k+2 and
            // 2k+3, so bar 10 is items 22 and 23.
            values.add(new BarEntry(0, data7.list.get(0).footstep + data7.list.get(1).footstep + data7.list.get(2).footstep + data7.list.get(3).footstep));
            values.add(new BarEntry(1, data7.list.get(4).footstep + data7.list.get(5).footstep));
            values.add(new BarEntry(2, data7.list.get(6).footstep + data7.list.get(7).footstep));
            values.add(new BarEntry(3, data7.list.get(8).footstep + data7.list.get(9).footstep));
            values.add(new BarEntry(4, data7.list.get(10).footstep + data7.list.get(11).footstep));
            values.add(new BarEntry(5, data7.list.get(12).footstep + data7.list.get(13).footstep));
            values.add(new BarEntry(6, data7.list.get(14).footstep + data7.list.get(15).footstep));
            values.add(new BarEntry(7, data7.list.get(16).footstep + data7.list.get(17).footstep));
            values.add(new BarEntry(8, data7.list.get(18).footstep + data7.list.get(19).footstep));
            values.add(new BarEntry(9, data7.list.get(20).footstep + data7.list.get(21).footstep));
            values.add(new BarEntry(10, data7.list.get(22).footstep + data7.list.get(23).footstep));
        }

        // The same chart and data set serve all three ranges. Switching from thirty bars to eleven
        // just replaces the entry list.
        if (chart.getData() != null && chart.getData().getDataSetCount() > 0) {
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
            int startColor1 = ContextCompat.getColor(this, R.color.c_85B1FB);
            int endColor1 = ContextCompat.getColor(this, R.color.c_85B1FB);
            List<Fill> gradientFills = new ArrayList<>();
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            gradientFills.add(new Fill(startColor1, endColor1));
            set1.setFills(gradientFills);

            ArrayList<IBarDataSet> dataSets = new ArrayList<>();
            dataSets.add(set1);

            BarData data = new BarData(dataSets);
            data.setValueTextSize(0f);
            data.setValueTypeface(tfLight);
            data.setBarWidth(0.2f);

            chart.setData(data);
        }

    }

    /**
     * Sets the chart-wide behaviour once. Axes, legend and data are applied per range by the
     * setData methods.
     */
    public void initChart() {

        chart = findViewById(R.id.chart1);
        // Tapping a bar calls onValueSelected below.
        chart.setOnChartValueSelectedListener(this);

        chart.setDrawBarShadow(false);
        chart.setDrawValueAboveBar(true);
        Description description = chart.getDescription();
        description.setEnabled(false);

        // if more than 60 entries are displayed in the chart, no values will be
        // drawn
        chart.setMaxVisibleValueCount(60);

        chart.setPinchZoom(false);
        chart.setDrawGridBackground(false);


    }

    /**
     * A single reusable rectangle for the bounds of the tapped bar, so that each selection does
     * not allocate a new one.
     */
    private final RectF onValueSelectedRectF = new RectF();

    @Override
    public void onValueSelected(Entry e, Highlight h) {

        // Nothing is done for a null entry. Any other entry is cast to BarEntry, which holds
        // because the chart only ever receives BarEntry values.
        if (e == null)
            return;

        RectF bounds = onValueSelectedRectF;
        // Writes the tapped bar's screen rectangle into the shared RectF. The position below is in
        // pixels against the left axis.
        chart.getBarBounds((BarEntry) e, bounds);
        MPPointF position = chart.getPosition(e, YAxis.AxisDependency.LEFT);

        Log.i("bounds", bounds.toString());
        Log.i("position", position.toString());

        Log.i("lgqx-index", "low: " + chart.getLowestVisibleX() + ", high: " + chart.getHighestVisibleX());

        chart.invalidate();

        // getPosition hands out a pooled point, so it is returned to the pool after logging and
        // must not be used after this line.
        MPPointF.recycleInstance(position);
    }

    /**
     * No action is needed when a selection is cleared; the marker is drawn only while a bar is
     * highlighted.
     */
    @Override
    public void onNothingSelected() {

    }
}
