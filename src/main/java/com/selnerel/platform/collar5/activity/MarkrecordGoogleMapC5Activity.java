/*
 * Shows one device's recorded location points for a chosen day as numbered markers on a Google
 * Map, with a list beside it and a bottom bar of arrows and a seek bar for stepping through them.
 * A day picked in the week strip or the calendar dialog goes to getDevMark, which wipes the map,
 * list and selection and asks CollarBiz for that day's history. setDataToMap then builds the
 * markers and fills the list and bottom bar. Marker taps, arrows and seek bar all select through
 * one 1-based position handled by selectMarkPosition. Loading waits for onMapReady, because
 * markers need googleMap.
 */
package com.selnerel.platform.collar5.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.base.widget.horizontalcalendar.DateMarkAdapter;
import com.selnerel.platform.base.widget.horizontalcalendar.WeekCalendarMarkView;
import com.selnerel.platform.selfview.calendar.bean.DateBean;
import com.selnerel.platform.selfview.calendar.listener.OnMultiChooseListener;
import com.selnerel.platform.selfview.calendar.listener.OnSingleChooseListener;
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.adapter.MarkRecordHistoryAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.HistoryLocationPageBean;
import com.selnerel.platform.collar.dto.MarkerBean;
import com.selnerel.platform.collar.dto.TrackrectIn;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.warkiz.widget.IndicatorSeekBar;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Registers itself for map-ready, camera, my-location, map-click and marker-click callbacks; the
 * last four are attached in setMapUIsetting, so none of them fire before onMapReady has set
 * googleMap.
 */
public class MarkrecordGoogleMapC5Activity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMapClickListener, GoogleMap.OnMarkerClickListener {

    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;

    /**
     * Week strip whose selected day drives date_selete; its selectable range is set in setViews.
     */
    @BindView(R.id.mark_main_calendar)
    WeekCalendarMarkView calendarView;

    @BindView(R.id.tv_nowTime)
    TextView tv_nowTime;


    @BindView(R.id.tv_nowTime_label)
    TextView tv_nowTime_label;

    @BindView(R.id.iv_selectTime)
    ImageView iv_selectTime;

    /**
     * Top panel that map taps toggle and marker taps bring back.
     */
    @BindView(R.id.mark_relative)
    View mark_relative;

    /**
     * List of the day's points; a row tap recentres the map and opens the matching marker's info
     * window.
     */
    @BindView(R.id.leftRecycler)
    RecyclerView leftRecycler;

    /**
     * Kept hidden by setViews; only the Google frame is shown.
     */
    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;

    @BindView(R.id.layoutGoogle)
    FrameLayout layoutGoogle;

    /**
     * With tv_allNum shows the position out of the total, e.g. "3" and "12" for the third of
     * twelve points; both are filled in selectMarkPosition.
     */
    @BindView(R.id.tv_selectNum)
    TextView tv_selectNum;
    @BindView(R.id.tv_allNum)
    TextView tv_allNum;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_before)
    ImageView iv_before;
    @BindView(R.id.iv_next)
    ImageView iv_next;

    /**
     * Bottom bar with arrows and seek bar; it is shown only when the day has more than one point.
     */
    @BindView(R.id.view_bottom)
    View view_bottom;

    /**
     * Host for the seek bar that initCreatSeekbar rebuilds on each load.
     */
    @BindView(R.id.view_seekbar)
    LinearLayout view_seekbar;

    /**
     * Selected day as yyyy-MM-dd, written by getDate and the calendar dialog and read by
     * onMapReady.
     */
    private String date_selete;
    /**
     * Built in code on each load; null until a day with at least two points has loaded, hence the
     * null checks before setProgress.
     */
    private IndicatorSeekBar seekbar_play;

    private String mDevCode;  //传递过来的设备code

    /**
     * Last inflated info window view, kept so getDevMark can hide it when a new day loads.
     */
    private View view;

    private TextView textView;
    /**
     * Null until onMapReady; getDevMark checks it before clearing, but addMarker and the camera
     * moves assume it is set.
     */
    private GoogleMap googleMap;
    /**
     * Markers in point order: index i holds the marker whose snippet is i+1, which is what
     * selectMarkPosition relies on when it indexes by position.
     */
    private List<Marker> markers;
    MarkRecordHistoryAdapter adapter;
    /**
     * Static z-index counter, so it keeps rising across loads and across instances; each newly
     * selected marker is raised above every earlier one.
     */
    private static int GOOGLE_TOP;
    /**
     * Only used to hide its info window when the map is tapped.
     */
    private Marker marker; // 当前显示信息窗的标记
    /**
     * 1-based; 0 means nothing is selected, and selectMarkPosition ignores it.
     */
    private int selectPos = 0; //选中的位置
    /**
     * Position whose marker currently wears the selected icon, 0 when none; lets
     * selectMarkPosition restore that marker and skip redrawing the same position.
     */
    private int selectPosOld = 0;
    /**
     * Points behind the selection, bottom bar and seek bar; getDevMark swaps in an empty list
     * before each request so stale positions find nothing.
     */
    List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    /**
     * Calendar dialog, built anew on every open.
     */
    private Dialog showCalendarDialog;

    /**
     * google地图
     *
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mark_record_google);
        ButterKnife.bind(this);
        // Must run first: it reads the device code and attaches the adapter that setClick and
        // getDevMark use.
        initVariable();
        LgqLogPlus.e("LGQ\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u8f68\u8ff9");
        // setViews fills date_selete through getDate before the map is requested, so onMapReady
        // has a day to load.
        setViews();
        setMapView();

        // Stays hidden until a load with two or more points shows it.
        view_bottom.setVisibility(View.GONE);

        iv_before.setOnClickListener(beforeMarkClick);
        iv_next.setOnClickListener(nextMarkClick);
        setClick();
    }

    private void initVariable() {
        markers = new ArrayList<>();
        Intent intent = getIntent();
        // With no intent, or no "device_code" extra, mDevCode stays null and getDevMark then loads
        // nothing.
        if (intent != null) {
            mDevCode = intent.getStringExtra("device_code");
        }
        adapter = new MarkRecordHistoryAdapter();
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        leftRecycler.setLayoutManager(layoutManager);
        leftRecycler.setAdapter(adapter);
    }

    private void setViews() {
        layoutBaidu.setVisibility(View.GONE);
        layoutGoogle.setVisibility(View.VISIBLE);
        tvTextTitle.setText(LangComm.getString("C5_history_mark"));
        tv_nowTime_label.setText(LangComm.getString("NowTime") + ":");
        tv_nowTime.setText("");
        Calendar start = Calendar.getInstance();
        start.add(Calendar.DATE, -1825); // 最多获取5年的历史运动数据


        Calendar end = Calendar.getInstance();
        // Zero offset makes today the last selectable day, so future days cannot be picked.
        end.add(Calendar.DATE, (0));
        //添加日历数据到选择框
        calendarView.setRange(start, end);
        // Syncs the label, date_selete and the cached date with the calendar's default selection.
        getDate();

        iv_selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "datePicker");
                openCalenDialog();
            }
        });

        calendarView.setOnSelectDateClick(new DateMarkAdapter.onSelectDateClick() {
            @Override
            public void clickDate() {
                AppDataPointUtils.saveOnePoint(1, "weeksView");
                // getDevMark runs with the date read before setSelectedDate2; getDate then rereads
                // the calendar to update the label, date_selete and the cached date.
                Date selectedDate = calendarView.getSelectedDate();
                calendarView.setSelectedDate2(calendarView.getSelectedDay().getDate());
                SimpleDateFormat DateFor = new SimpleDateFormat("yyyy-MM-dd");
                date_selete = DateFor.format(selectedDate);
                getDevMark(date_selete);
                getDate();
            }
        });
    }

    /**
     * Returns the code read from the intent, or null if the extra was missing.
     */
    public String getDeviceCode() {
        return mDevCode;
    }

    /**
     * Formats the calendar's selected date once for the label and once for date_selete, then
     * caches it as a year, month, day int triple.
     */
    private void getDate() {
        Date selectedDate = calendarView.getSelectedDate();
        SimpleDateFormat DateFor = new SimpleDateFormat("yyyy-MM-dd");
        String curDateStr1 = DateFor.format(selectedDate);
        tv_nowTime.setText(curDateStr1);

        SimpleDateFormat DateFor2 = new SimpleDateFormat("yyyy-MM-dd");
        date_selete = DateFor2.format(selectedDate);

        String date = DateFor2.format(selectedDate);
        // Splitting "yyyy-MM-dd" on "-" gives three parts; a month of "04" and day of "07" parse
        // to 4 and 7.
        String[] split = date.split("-");
        int[] code = {Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])};
        MyCalendarUtils.saveCacheSolarData(mContext, code);
    }

    private void openCalenDialog() {
        AppLog.Loge("calendarViewdate" + calendarView.getSelectedDay());
        // Dismissing and clearing any earlier dialog first means a new dialog with fresh listeners
        // is built on each open.
        if (showCalendarDialog != null) {
            showCalendarDialog.dismiss();
            showCalendarDialog = null;
        }
        if (showCalendarDialog == null) {
            showCalendarDialog = MyDialog.showCalendarDialog(mContext, new OnMultiChooseListener() {
                @Override
                public void onMultiChoose(View v, DateBean date, boolean isLongClick) {
                    // A multi-choice only records the rule flag; it does not load any data.
                    MyCalendarUtils.saveRule(mContext, false);

                }
            }, new OnSingleChooseListener() {
                @Override
                public void onSingleChoose(View v, DateBean date) {
                    // getSolar() is read as year, month, day in that order, and the same triple is
                    // cached as getDate does.
                    int[] code = {date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]};
                    MyCalendarUtils.saveCacheSolarData(mContext, code);

                    int year = date.getSolar()[0];
                    int month = date.getSolar()[1];
                    int day = date.getSolar()[2];
                    String monthStr = year + "";
                    String dayStr = year + "";
                    String yearStr = year + "";
                    monthStr = month + "";
                    dayStr = day + "";
                    // Month and day are zero-padded to fit yyyy-MM-dd, e.g. month 4 and day 7
                    // become "04" and "07".
                    if (month < 10) {
                        monthStr = "0" + month;
                    }
                    if (day < 10) {
                        dayStr = "0" + day;
                    }

                    date_selete = yearStr + "-" + monthStr + "-" + dayStr;
                    // Data is requested before the week strip is moved, so a parse failure below
                    // only leaves the strip out of step; the load still happens.
                    getDevMark(date_selete);
                    AppLog.Loge("日历上选择的时间为：" + date_selete);
                    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                    Date date2 = null;
                    try {
                        date2 = df.parse(date_selete);
                        // Keeps the week strip in step with the day chosen in the dialog.
                        calendarView.setSelectedDate3(date2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Dismissed from inside its own listener through the field, which still refers
                    // to this dialog.
                    showCalendarDialog.dismiss();
                }
            });
        } else {
            if (!isFinishing() && !showCalendarDialog.isShowing()) {
                showCalendarDialog.show();
            }
        }
    }

    /*
     * 获取某天的地点标注
     */
    private void getDevMark(String date) {
        // Nothing happens, not even clearing, when no device code was passed in.
        if (!StringUtils.isEmpty(mDevCode)) {

            // googleMap is null if a day is picked before the map is ready; onMapReady later loads
            // with the latest date_selete.
            if (googleMap != null) {
                googleMap.clear();
            }
            markers.clear();
            // Emptied before the request so the arrows and seek bar find no points while it runs.
            historyLocationBeans = new ArrayList<>();
            view_bottom.setVisibility(View.GONE);
            //先清空左边的轨迹列表
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            //重置选中状态
            selectPos = 0;
            // selectPosOld must be 0 here: the old markers are gone, and a stale value would make
            // selectMarkPosition restyle a marker at a wrong index.
            selectPosOld = 0;
            // count and size are the paged loader's running totals and restart at 0 for the new
            // day.
            count = 0;
            size = 0;
            tv_nowTime.setText(date);
            //转换时间戳
            String Stime = date + " 00:00:00";
            String Etime = date + " 23:59:59";
            long startTime = AppUtils.StringDate2LongTime(Stime, "yyyy-MM-dd HH:mm:ss");
            long endTime = AppUtils.StringDate2LongTime(Etime, "yyyy-MM-dd HH:mm:ss");
            //将infowindow 隐藏
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            AppLog.Loge("历史坐标选择的时间，开始：" + Stime + "--结束：" + Etime);
            // Results arrive later in getData's callback, which fills the map and list.
            getData(mDevCode, startTime, endTime);
        }
    }


    /**
     * 加载地图
     */
    private void setMapView() {
        // The map fragment comes from the layout; getMapAsync calls onMapReady later, and that
        // does the first load.
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        supportMapFragment.getMapAsync(this);
        // Permission is requested alongside map loading, so its result may come before or after
        // googleMap is set.
        checkPermission();
    }

    /**
     * 点击事件
     */
    private void setClick() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finish();
            }
        });

        // Rows carry HistoryLocationBean; a tap converts the point as addMarker does, centres on
        // it at the shared zoom and opens the marker whose title matches the row's time. selectPos
        // is not changed here.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                //点击位置，更新地图和列表状态
                HistoryLocationBean historyLocationBean = (HistoryLocationBean) adapter.getData().get(position);
                if (historyLocationBean != null) {
                    double[] doubles = GPSUtil.gps84_To_Gcj02(historyLocationBean.getLat(), historyLocationBean.getLon());
                    LatLng location = new LatLng(doubles[0], doubles[1]);
                    moveUserMapCenter(location);

                    showInfo(historyLocationBean);
                }
            }
        });
    }

    /**
     * Paged loading: each success adds the page's point count to size and asks for page+1 until
     * size reaches the server's count; a failure steps page back, never below 1, and sets isFaild,
     * which stops further paging.
     */
    private void getDataPage(String deviceCode, long startTime, long endTime) {
        // Checked first because the recursive page requests can come back here while the dialog is
        // still up.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
        }
        CollarBiz.getLocationPageHistory(deviceCode, startTime + "", endTime + "", AppUtils.getUserToken(this), page, new MyNetBack() {
            @Override
            public boolean onFail(int code, String e) {
                page--;
                isFaild = true;
                if (page == 0) {
                    page = 1;
                }
                HttpToast.ToastDefault(MarkrecordGoogleMapC5Activity.this, code, e);
                mProgressDialog.dismiss(MarkrecordGoogleMapC5Activity.this);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {

                mProgressDialog.dismiss(MarkrecordGoogleMapC5Activity.this);

                HistoryLocationPageBean bean = (HistoryLocationPageBean) obj;
                if (bean != null) {
                    AppLog.Loge("接口获取 size:" + size + "count:" + count);
                    count = bean.getCount();
                    size = bean.getLocList().size() + size;
                    setDataToMap(bean.getLocList());
                    // With a count of 250 and pages of 100, 100 and 50 points, size runs 100, 200,
                    // 250 and the third page ends the loop.
                    if (count != size && !isFaild) {
                        page++;
                        //未取完全部数据时继续请求下一页
                        getDataPage(deviceCode, startTime, endTime);
                    }
                }

            }
        });
    }


    /**
     * Finds markers by title: titles are the minute-level text made with dateFormat in
     * setDataToMap, so the bean's time is formatted the same way here. Two points in the same
     * minute both match, and the map keeps only the last info window opened.
     */
    private void showInfo(HistoryLocationBean historyLocationBean) {
        if (markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                Marker marker1 = markers.get(i);
                String title = marker1.getTitle();
                String timeString = dateFormat.format(historyLocationBean.getTime());
                try {
                    if (!StringUtils.isEmpty(title) && title.equals(timeString)) {
                        showInfoWindow(markers.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        }
    }


    /*
     * 显示或隐藏地图控制按钮
     */
    private void showOrHideControl() {
        //如果上面的显示，点击地图 则隐藏
        if (mark_relative.getVisibility() == View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(mark_relative,
                    AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);

            // The bottom bar follows the top panel only when there are at least two points;
            // otherwise it is forced hidden.
            if (historyLocationBeans != null && historyLocationBeans.size() > 1) {
                AnimationUtils.showAndHiddenAnimation(view_bottom,
                        AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            } else {
                view_bottom.setVisibility(View.GONE);
            }

        } else {
            AnimationUtils.showAndHiddenAnimation(mark_relative,
                    AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);

            // When showing, the bottom bar also needs a non-empty list, so nothing comes back
            // while the day has no data.
            if (adapter.getData().size() > 0) {
                if (historyLocationBeans != null && historyLocationBeans.size() > 1) {
                    AnimationUtils.showAndHiddenAnimation(view_bottom,
                            AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                } else {
                    view_bottom.setVisibility(View.GONE);
                }
            }

        }
        // The open info window closes on every map tap, whether the panels were shown or hidden.
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }


    private void checkPermission() {
        // Only coarse location is requested; the checks below accept either fine or coarse being
        // granted.
        String[] strPer = {Manifest.permission.ACCESS_COARSE_LOCATION};
        // Counts grants within this request, so all granted means grantedCount equals
        // strPer.length, here 1.
        grantedCount = 0;
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    if (grantedCount == strPer.length) {
                        //permission granted
                        if (googleMap != null && (ActivityCompat.checkSelfPermission(mContext, Manifest
                                .permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                ||
                                ActivityCompat.checkSelfPermission(mContext, Manifest.permission
                                        .ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED)) {
                            // Enabled only if the map is already ready; setMapUIsetting runs its
                            // own permission check once the map arrives.
                            googleMap.setMyLocationEnabled(true);
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied but askable again shows the location rationale text; denied for good
                    // shows the general permissions text.
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * Built on first need and then reused.
     */
    private PermissionDialog mPermissionDialog = null;

    private void ShowPermissionDialog(String massage) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        // Skips when the inner Dialog is missing or already on screen, so repeated denials do not
        // stack dialogs.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), massage, LangComm.getString("confirm"), null);
        }
    }

    /**
     * Minute-level pattern for marker titles; showInfo compares titles as strings, so both sides
     * must use this same instance's pattern.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    @Override
    public void onCameraChange(CameraPosition position) {
        // The camera target is in the map's displayed coordinates and goes through gcj02_To_Gps84
        // before being stored in the shared DataCenter fields. mapZoom is what moveUserMapCenter
        // reuses, so a zoom the user sets carries over to later jumps.
        double[] doubles = GPSUtil.gcj02_To_Gps84(position.target.latitude, position.target.longitude);
        DataCenter.mapLat = doubles[0];
        DataCenter.mapLon = doubles[1];
        DataCenter.mapZoom = position.zoom;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Map taps only toggle the panels; they never change the selection.
        showOrHideControl();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Clicking a marker brings the hidden top panel back, and the bottom bar too when there is
        // more than one point. It never hides them.
        if (mark_relative.getVisibility() != View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(mark_relative,
                    AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
            if (adapter.getData().size() > 0 && historyLocationBeans != null && historyLocationBeans.size() > 1) {
                AnimationUtils.showAndHiddenAnimation(view_bottom,
                        AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
            }
        }
        try {
            // The snippet holds the 1-based marker number set in addMarker, so "3" selects the
            // third point; a non-numeric snippet is caught and ignored.
            String snippet = marker.getSnippet();
            if (!AppUtils.IsNullString(snippet)) {
                selectPos = Integer.parseInt(snippet);
                selectMarkPosition(selectPos);

                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Returning false keeps the map's default marker behaviour, which centres the camera on
        // the marker and opens its info window.
        return false;
    }

    private void showInfoWindow(Marker marker) {
        // The adapter is set on the whole map, replacing the previous one; getInfoWindow builds a
        // fresh bubble for each marker shown and keeps it in the view field.
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                view = View.inflate(MarkrecordGoogleMapC5Activity.this, R.layout.lay_map_info_window, null);
                //定位弹弹出框的时间显示view
                BubbleLayout rc_first_bubble = view.findViewById(R.id.bubble_control);
                //自定义弹出框时间
                textView = view.findViewById(R.id.item_history_time);
                String time = marker.getTitle();
                if (!StringUtils.isEmpty(time)) {
                    textView.setVisibility(View.VISIBLE);
                    // A marker with an empty title gets the bubble with the time view left at the
                    // layout's own visibility.
                    textView.setText(time);
                }
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                // Only consulted when getInfoWindow returns null, which it does not.
                return null;
            }
        });

        // Remembered so a map tap can hide its info window.
        this.marker = marker;
        marker.showInfoWindow();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        //添加地图，地图按钮，设置默认视点

        if (AppUtils.getDarkModeStatus(mContext)) {
            // Map style follows the system dark mode.
            MapCustomType.setGoogleMapType(mContext, this.googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, this.googleMap, false);
        }

        // The camera starts at the stored device position only when both coordinates are non-zero;
        // a zero in either leaves the map's default view.
        if (!(DataCenter.locationLat == 0 || DataCenter.locationLon == 0)) {
            double[] doubles = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(doubles[0], doubles[1]),
                    DataCenter.mapZoom));
        }

        setMapUIsetting();
        // The first load happens here because markers need googleMap; date_selete was already set
        // in setViews.
        getDevMark(date_selete);
    }

    /**
     * @方法说明:设置地图UI
     */
    private void setMapUIsetting() {
        // Toolbar, zoom buttons and the my-location button are all turned off.
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);//工具条
        uiSettings.setZoomControlsEnabled(false);//缩放
        uiSettings.setMyLocationButtonEnabled(false);//定位

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(this, Manifest
                .permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // With permission, the my-location layer is turned off here, which overrides an
            // earlier enable from checkPermission.
            googleMap.setMyLocationEnabled(false);
        }
        // Listeners are attached only now, so camera, marker and click callbacks cannot fire
        // before the map is set up.
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
    }

    /**
     * Location updates arrive here but are not acted on.
     */
    @Override
    public void onMyLocationChange(Location location) {

    }

    /*
     * 获取宠物设备历史定位记录
     *
     * 参数：
     * 		devcode 		宠物设备的uid
     * 		startTime		开始时间
     * 		endTime		结束时间
     */
    private void getData(String devcode, long startTime, long endTime) {
        // Shown unconditionally, unlike the paged loader, which checks first.
        mProgressDialog.showProgress(LangComm.getString("loading"));

        CollarBiz.getLocationHistory(devcode, startTime + "", endTime + "", AppUtils.getUserToken(this),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String e) {
                        // On failure the map and list stay as getDevMark cleared them.
                        mProgressDialog.dismiss(MarkrecordGoogleMapC5Activity.this);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        mProgressDialog.dismiss(MarkrecordGoogleMapC5Activity.this);
                        // The callback object is cast to the whole day's list, which then backs
                        // selection, markers, list and seek bar.
                        historyLocationBeans = (List<HistoryLocationBean>) obj;
                        setDataToMap(historyLocationBeans);
                    }
                });

    }


    //数据点总数
    private int count = 0;
    //已获取的数据点个数
    private int size = 0;
    //返回成功数据分页页数
    private int page = 1;
    //判断获取数据时，是否出现失败
    private boolean isFaild = false;
    /**
     * Reset to 0 at the start of each checkPermission call.
     */
    private int grantedCount = 0;

    /*
     * 处理历史定位显示
     *
     * 参数：
     * 		locationBeans 返回获取的数据
     */
    private void setDataToMap(List<HistoryLocationBean> locationBeans) {
        // Each point passes through gps84_To_Gcj02 before display, and its time, formatted to the
        // minute, becomes the marker title.
        List<MarkerBean> points = new ArrayList<MarkerBean>();
        List<LatLng> latLngs = new ArrayList<>();
        if (locationBeans != null && locationBeans.size() > 0) {
            leftRecycler.setVisibility(View.VISIBLE);
            // listIn keeps the raw coordinates tagged wgs84 with time divided by 1000
            // (milliseconds to seconds, since dateFormat reads the same value as milliseconds) and
            // is logged as JSON.
            List<TrackrectIn> listIn = new ArrayList();
            for (int i = 0; i < locationBeans.size(); i++) {
                double[] day = GPSUtil.gps84_To_Gcj02(locationBeans.get(i).getLat(), locationBeans.get(i).getLon());
                String timeString = dateFormat.format(locationBeans.get(i).getTime());
                points.add(new MarkerBean(day[0], day[1], timeString));
                latLngs.add(new LatLng(day[0], day[1]));

                HistoryLocationBean location = locationBeans.get(i);
                TrackrectIn trackrectIn = new TrackrectIn();
                trackrectIn.setCoord_type_input("wgs84");
                trackrectIn.setLatitude(location.getLat());
                trackrectIn.setLongitude(location.getLon());
                trackrectIn.setLoc_time(location.getTime()/1000);
                listIn.add(trackrectIn);
            }

            String string = new Gson().toJson(listIn);
            AppLog.Loge("获取数据--轨迹纠偏前点个数：" + listIn.size() + "--纠偏的数据：\n" + string);

        } else {
            // A null or empty list hides the list and bottom bar and shows a no-data toast.
            view_bottom.setVisibility(View.GONE);
            leftRecycler.setVisibility(View.GONE);
            ToastView.bottomShow(this, LangComm.getString("no_data"), Toast.LENGTH_SHORT);
        }
        // addMarker reads points.get(size - 1), so it runs only when there is at least one point.
        if (points.size() > 0) {
            addMarker(points, latLngs);
        }
        // Called even for an empty list; setLeftBottomData then does nothing, leaving the adapter
        // as getDevMark cleared it.
        setLeftBottomData(locationBeans);
    }



    /*
     * 地图上添加标记点
     * 参数：
     * 		points 标记点坐标点集合
     * 		latLngs 标记点对应的地图坐标
     */
    private void addMarker(List<MarkerBean> points, List<LatLng> latLngs) {

        // Clearing again drops anything added since getDevMark, so markers stays one-to-one with
        // points.
        googleMap.clear();
        markers.clear();
        AppLog.Loge("points", points.size() + "");

        // The camera goes to the last point, matching setLeftBottomData, which selects the last
        // position.
        int index = points.size() - 1;
        LatLng latLng = new LatLng(points.get(index).getLat(), points.get(index).getLng());
        moveUserMapCenter(latLng);
        for (int i = 0; i < points.size(); i++) {

            LatLng pointLatLng = new LatLng(points.get(i).getLat(), points.get(i).getLng());
            // Markers are numbered from 1; the number is both the icon text and the snippet that
            // onMarkerClick parses back.
            int markNum = i + 1;
            Bitmap markViewBitmap = getMarkViewBitmap(markNum, false);
            // Icons are drawn from a layout and scaled to 30dp square.
            BitmapDescriptor bitmapDescriptor =
                    BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(markViewBitmap, AppUtils.dp2Px(this, 30),
                            AppUtils.dp2Px(this, 30)));
            MarkerOptions markerOptions = new MarkerOptions().position(pointLatLng).title(points.get(i).getTime()).snippet(
                    markNum + "")
                    .icon(bitmapDescriptor);
            Marker mMarker = googleMap.addMarker(markerOptions);
            markers.add(mMarker);
        }
    }


    /**
     * google地图，让用户走到地图中心位置
     * @param newPosition
     */
    private void setUserMapCenter(LatLng newPosition, int zoom) {
        // Takes an explicit zoom, unlike moveUserMapCenter, which reuses DataCenter.mapZoom.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newPosition, zoom));
    }

    private void moveUserMapCenter(LatLng newPosition) {
        // Animates rather than jumps; the zoom is whatever onCameraChange last stored.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(newPosition, DataCenter.mapZoom));
    }


    private void setLeftBottomData(List<HistoryLocationBean> locationList) {
        if (locationList != null && locationList.size() > 0) {

            // A single point has nothing to step through, so the bar stays hidden and selectPos
            // stays 0 until a marker is tapped.
            if (locationList.size() == 1) {
                view_bottom.setVisibility(View.GONE);
            } else {
                //初始化seekbar
                initCreatSeekbar();
                view_bottom.setVisibility(View.VISIBLE);
                // Selects the last point, e.g. 12 points give selectPos 12, the final marker.
                selectPos = locationList.size();
                // Relies on the markers addMarker already built, since setDataToMap calls it
                // first.
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
            }

            // Adapter data is replaced in place, then the list is redrawn.
            adapter.getData().clear();
            adapter.getData().addAll(locationList);
            adapter.notifyDataSetChanged();
        }
    }


    private void initCreatSeekbar() {
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            // The previous seek bar is removed so only one sits in the host.
            view_seekbar.removeAllViews();
            // This local size shadows the size field used for paging.
            int size = historyLocationBeans.size();
            // A range of 1 to size matches the 1-based positions, so progress - 1 indexes
            // historyLocationBeans.
            seekbar_play = new IndicatorSeekBar.Builder(this)
                    .setMax(size)
                    .setMin(1)
                    .setProgress(1)
                    .setIndicatorCustomLayout(R.layout.custom_top_content)
                    .setIndicatorType(2)
                    .setTickType(2)
                    .setThumbColor(mContext.getResources().getColor(R.color.app_mark_bar))
                    .setProgressTrackColor(mContext.getResources().getColor(R.color.app_mark_bar))
                    .setBackgroundTrackColor(mContext.getResources().getColor(R.color.app_mark_bar_bg))
                    .setTickColor(mContext.getResources().getColor(R.color.app_text_white))
                    .showIndicator(true)
                    .setTickSize(8)
                    .build();
            view_seekbar.setOrientation(LinearLayout.VERTICAL);
            ViewGroup.LayoutParams buildParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            seekbar_play.setLayoutParams(buildParams);
            view_seekbar.addView(seekbar_play);
            // The listener is attached after build, so the builder's starting progress of 1 never
            // reaches it.
            seekbar_play.setOnSeekChangeListener(seekbarChangeListener);
        }
    }

    /**
     * 将布局转换成View，进而转化为Bitmap
     *
     * @param selectPos        位置
     * @param isClick          是否被选中
     * @return Bitmap对象
     */
    public Bitmap getMarkViewBitmap(int selectPos, boolean isClick) {
        // A fresh view on each call, so every bitmap is drawn on its own.
        View view = getLayoutInflater().inflate(R.layout.layout_mark, null);

        TextView textView = (TextView) view.findViewById(R.id.tv_num);
        if (!isClick) {//未选中
            // Unselected numbers below 100 use ic_mark_1 and 100 and up use ic_mark_100, e.g. 99
            // against 100; selected markers share one background whatever the number.
            if (selectPos < 100) {
                textView.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                textView.setBackgroundResource(R.drawable.ic_mark_100);
            }
            textView.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            textView.setBackgroundResource(R.drawable.ic_mark_select);
            textView.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        textView.setText(selectPos + "");
        // UNSPECIFIED lets the unattached view take its natural size; layout then gives it that
        // size so the drawing cache has something to draw.
        int i = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(i, i);
        view.layout(0, 0, view.getMeasuredWidth(),
                view.getMeasuredHeight());
        view.buildDrawingCache();
        // Returns the view's drawing cache; every caller scales it to 30dp before use.
        return view.getDrawingCache();
    }


    private void selectMarkPosition(int newPos) {
        // Position 0 means no selection and is ignored.
        if (newPos == 0) {
            return;
        }
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {

            // newPos is 1-based; callers keep it within 1 to size through the seek bar range, the
            // arrow bounds or a marker snippet.
            HistoryLocationBean historyLocationBean = historyLocationBeans.get(newPos - 1);

            tv_selectNum.setText(newPos + "");
            tv_allNum.setText(historyLocationBeans.size() + "");
            // Time is divided by 1000 here, so timeDateFormatNotSec is given seconds.
            tv_time.setText(AppUtils.timeDateFormatNotSec(historyLocationBean.getTime()/1000));


            //更换前进后退图标
            if (newPos == 1) {
                iv_before.setImageResource(R.drawable.iv_no_before);
            } else {
                iv_before.setImageResource(R.drawable.iv_yes_before);
            }

            if (newPos >= historyLocationBeans.size()) {
                iv_next.setImageResource(R.drawable.iv_no_next);
            } else {
                iv_next.setImageResource(R.drawable.iv_yes_next);
            }

            // Icon work is skipped when the same position is picked again; the labels above are
            // still refreshed.
            if (selectPosOld != newPos && markers != null && markers.size() > 0) {

                for (int i = 0; i < markers.size(); i++) {
                    Marker currentMarker = markers.get(i);
                    if (i == newPos - 1) {

                        // The previously selected marker gets its plain numbered icon back, found
                        // at selectPosOld - 1.
                        if (selectPosOld != 0) {
                            Marker markerOld = markers.get(selectPosOld - 1);
                            BitmapDescriptor bitmapDescriptorOld =
                                    BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false), AppUtils.dp2Px(this, 30), AppUtils.dp2Px(this, 30)));
                            markerOld.setIcon(bitmapDescriptorOld);
                        }
                        // Raised above the others so overlapping markers do not cover the selected
                        // one.
                        setMarkerTop(currentMarker);

                        Bitmap markViewBitmap = getMarkViewBitmap(newPos, true);
                        // Set before the next call so selecting this position again skips the icon
                        // work.
                        selectPosOld = newPos;
                        BitmapDescriptor bitmapDescriptor =
                                BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(markViewBitmap, AppUtils.dp2Px(this, 30), AppUtils.dp2Px(this, 30)));
                        currentMarker.setIcon(bitmapDescriptor);
                        showInfoWindow(currentMarker);
                        break;
                    }

                }
            }
        }
    }


    private void setMarkerTop(Marker mMarker) {
        // Pre-increment gives 1 on the first call, then 2, 3 and so on, so the newest selection is
        // always on top.
        mMarker.setZIndex(++GOOGLE_TOP);
    }


    private void clickBefore() {
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            // Stops at position 1; from 2 it moves to 1 and the next tap does nothing.
            if (selectPos <= 1) {
                AppLog.Loge("后退超出不处理");
                return;
            }
            selectPos--;
            selectMarkPosition(selectPos);
            if (seekbar_play != null) {
                seekbar_play.setProgress(selectPos);
            }
            // The camera follows the newly selected point, converted the same way as the markers.
            double[] doubles = GPSUtil.gps84_To_Gcj02(historyLocationBeans.get(selectPos - 1).getLat(), historyLocationBeans.get(selectPos - 1).getLon());
            moveUserMapCenter(new LatLng(doubles[0], doubles[1]));

        }
    }

    private void clickNext() {
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            // Stops at the last point, so selectPos never goes past the list size.
            if (selectPos >= historyLocationBeans.size()) {
                AppLog.Loge("前进超出不处理");

                return;
            }
            selectPos++;
            selectMarkPosition(selectPos);
            if (seekbar_play != null) {
                seekbar_play.setProgress(selectPos);
            }
            double[] doubles = GPSUtil.gps84_To_Gcj02(historyLocationBeans.get(selectPos - 1).getLat(), historyLocationBeans.get(selectPos - 1).getLon());
            moveUserMapCenter(new LatLng(doubles[0], doubles[1]));
        }
    }


    View.OnClickListener beforeMarkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "clickSwitch");
            clickBefore();
        }
    };


    View.OnClickListener nextMarkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "clickSwitch");
            clickNext();
        }
    };


    IndicatorSeekBar.OnSeekBarChangeListener seekbarChangeListener = new IndicatorSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
            AppLog.Loge("滑动的进度为：" + progress  + "---fromUserTouch:" + fromUserTouch);
            // Only changes flagged as from user touch change the selection and move the camera;
            // others are just logged.
            if (fromUserTouch) {
                selectPos = progress;
                selectMarkPosition(selectPos);

                // Progress runs from 1 to size, so progress - 1 is a valid index into
                // historyLocationBeans.
                double[] doubles = GPSUtil.gps84_To_Gcj02(historyLocationBeans.get(selectPos - 1).getLat(), historyLocationBeans.get(selectPos - 1).getLon());
                LatLng latLng = new LatLng(doubles[0], doubles[1]);
                moveUserMapCenter(latLng);
            } else {
                AppLog.Loge("被动触发，不移动");
            }
        }

        @Override
        public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekBar) {
            AppDataPointUtils.saveOnePoint(1, "dragSwitch");
        }
    };


    /*
   绘制轨迹
    */
    protected void drawMyRoute(List<LatLng> points) {
        // An empty list draws nothing.
        if (points.size() == 0) {
            return;
        }
        ArrayList<BitmapDescriptor> customTextureList = new ArrayList<>();
        customTextureList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));

        List<Integer> colorValues = new ArrayList<Integer>();
        for (int i = 0; i < points.size(); i++) {
            colorValues.add(0);
        }
        //绘制轨迹
        PolylineOptions options = new PolylineOptions().width(10)
                .color(getResources().getColor(R.color.app_khaki))
                .addAll(points);
        // Draws one 10px khaki line through all points in order, on top of whatever the map
        // already holds.
        googleMap.addPolyline(options);
    }

}
