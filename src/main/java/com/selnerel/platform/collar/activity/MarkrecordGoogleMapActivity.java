/*
 * Shows where a device was on one chosen day as numbered markers on a Google map, with a list, a
 * slider and previous/next buttons for stepping between the points. A day is picked from a week
 * strip or a calendar dialog. getDevMark turns that day into a start and end time, clears the old
 * results and calls getData; its response goes through setDataToMap, which draws the markers, and
 * setLeftBottomData, which fills the list and selects the last point. The map arrives
 * asynchronously, so onMapReady loads the selected day again once the map exists. The shared
 * selection is selectPos, a 1-based index into historyLocationBeans that also matches each
 * marker's snippet; marker taps, the slider and the buttons all move it through
 * selectMarkPosition.
 */
package com.selnerel.platform.collar.activity;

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
 * Receives the map-ready callback from getMapAsync; setMapUIsetting registers this activity for
 * the camera, my-location, marker-click and map-click callbacks once the map exists.
 */
public class MarkrecordGoogleMapActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener {

    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;

    /**
     * Top control panel. Map clicks toggle it through showOrHideControl, and a marker tap reveals
     * it if it is hidden.
     */
    @BindView(R.id.mark_relative)
    View mark_relative;
    @BindView(R.id.mark_main_calendar)
    WeekCalendarMarkView calendarView;

    private Dialog showCalendarDialog;
    /**
     * The selected day as year, month and day joined by dashes. getDevMark appends the day's first
     * and last second to it to build the query range.
     */
    private String date_selete;
    @BindView(R.id.iv_selectTime)
    ImageView iv_selectTime;
    @BindView(R.id.tv_nowTime_label)
    TextView tv_nowTime_label;
    @BindView(R.id.tv_nowTime)
    TextView tv_nowTime;

    @BindView(R.id.layoutGoogle)
    FrameLayout layoutGoogle;
    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;

    private String mDevCode;
    private GoogleMap googleMap;
    /**
     * Markers added by addMarker, in the same order as the loaded points, so index i holds the
     * marker numbered i + 1.
     */
    private List<Marker> markers;
    /**
     * The marker whose info window was shown last; showOrHideControl hides that window.
     */
    private Marker marker;
    @BindView(R.id.leftRecycler)
    RecyclerView leftRecycler;
    MarkRecordHistoryAdapter adapter;
    /**
     * 1-based position of the highlighted point. It matches a marker's snippet and the slider's
     * progress; 0 means nothing is selected, and selectMarkPosition ignores 0.
     */
    private int selectPos = 0;
    /**
     * Position whose marker currently shows the selected icon, kept so the next selection can give
     * that marker its plain icon back; 0 means no marker is highlighted.
     */
    private int selectPosOld = 0;
    @BindView(R.id.tv_selectNum)
    TextView tv_selectNum;
    @BindView(R.id.tv_allNum)
    TextView tv_allNum;
    @BindView(R.id.iv_before)
    ImageView iv_before;
    @BindView(R.id.iv_next)
    ImageView iv_next;

    @BindView(R.id.view_bottom)
    View view_bottom;
    @BindView(R.id.view_seekbar)
    LinearLayout view_seekbar;
    @BindView(R.id.tv_time)
    TextView tv_time;
    /**
     * Recreated by initCreatSeekbar for each load that has more than one point, so its range
     * always matches the current list.
     */
    private IndicatorSeekBar seekbar_play;
    /**
     * Points of the loaded day in server order. getData replaces the whole list with each
     * response; the slider, the buttons and selectMarkPosition read it at index selectPos - 1.
     */
    List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private int flag_time = 0;
    private long startTime = 0;
    private long endTime = 0;

    /**
     * State for getDataPage: count is the server's total, size is how many points have arrived so
     * far, and page is the next page to request, starting at 1.
     */
    private int count = 0, size = 0, page = 1;
    /**
     * Set by a failed page request; getDataPage stops asking for more pages while it is true.
     */
    private boolean isFaild = false;
    private View view;//信息框的布局
    private TextView textView;//信息框textView

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mark_record_google);
        ButterKnife.bind(this);
        // initVariable creates the adapter that setClick attaches to, so it must run before
        // setClick. setViews runs before setMapView so date_selete already holds the strip's day
        // when onMapReady loads it.
        initVariable();
        setViews();
        setMapView();
        // The step bar stays hidden until a load returns more than one point.
        view_bottom.setVisibility(View.GONE);
        iv_before.setOnClickListener(beforeMarkClick);
        iv_next.setOnClickListener(nextMarkClick);
        setClick();
    }

    private void initVariable() {
        markers = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            // Without a device_code extra, mDevCode stays null and getDevMark returns before
            // sending any request, so the map stays empty.
            mDevCode = intent.getStringExtra("device_code");
        }
        adapter = new MarkRecordHistoryAdapter();
        LinearLayoutManager linearlayoutManager = new LinearLayoutManager(this);//创建布局管理
        leftRecycler.setLayoutManager(linearlayoutManager);
        leftRecycler.setAdapter(adapter);
    }

    //初始化当前页的控件视图用
    private void setViews() {
        // Only the Google map container is used on this screen; the other map container is hidden.
        layoutBaidu.setVisibility(View.GONE);
        layoutGoogle.setVisibility(View.VISIBLE);
        tvTextTitle.setText(LangComm.getString("C5_history_mark"));
        tv_nowTime_label.setText(LangComm.getString("NowTime") + ":");
        tv_nowTime.setText("");
        Calendar start = Calendar.getInstance();
        // The strip reaches back 365 * 5 = 1825 days; adding 0 days to end keeps the last
        // selectable day at today.
        start.add(Calendar.DAY_OF_MONTH, -365 * 5);
        Calendar end = Calendar.getInstance();
        end.add(Calendar.DAY_OF_MONTH, 0);
        calendarView.setRange(start, end);
        // Reads the strip's initial selection into date_selete before the map is ready.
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
                Date date = calendarView.getSelectedDate();    //返回Date对象
                // Marks the tapped day as selected in the strip, then formats it to load that day
                // and refresh the label.
                calendarView.setSelectedDate2(calendarView.getSelectedDay().getDate());
                date_selete = new SimpleDateFormat("yyyy-MM-dd").format(date);
                getDevMark(date_selete);
                getDate();
            }
        });
    }

    /**
     * Shows the strip's selected day in the label and stores it in date_selete. It also splits the
     * formatted string on dashes into year, month and day integers and caches them through
     * MyCalendarUtils so the calendar dialog can show the same day.
     */
    private void getDate() {
        Date date = calendarView.getSelectedDate();    //返回Date对象
        SimpleDateFormat sdf_monthAndDay = new SimpleDateFormat("yyyy-MM-dd");
        tv_nowTime.setText(sdf_monthAndDay.format(date));

        SimpleDateFormat sdf_withData = new SimpleDateFormat("yyyy-MM-dd");
        date_selete = sdf_withData.format(date);
        // Integer.parseInt accepts the zero-padded month and day parts, so "05" becomes 5.
        String[] split = sdf_withData.format(date).split("-");
        int[] solar = new int[]{Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])};
        MyCalendarUtils.saveCacheSolarData(mContext, solar);//保存公历数组
    }

    private void openCalenDialog() {
        AppLog.Loge("calendarViewdate" + calendarView.getSelectedDay());
        // Any earlier dialog is dismissed and dropped, so each tap builds a new dialog with fresh
        // listeners.
        if (showCalendarDialog != null) {
            showCalendarDialog.dismiss();
            showCalendarDialog = null;
        }

        if (showCalendarDialog == null) {
            showCalendarDialog = MyDialog.showCalendarDialog(mContext, new OnMultiChooseListener() {
                @Override
                public void onMultiChoose(View v, DateBean date, boolean isChecked) {
                    // Choosing several days only stores a rule flag of false through
                    // MyCalendarUtils; it does not load any data.
                    MyCalendarUtils.saveRule(mContext, false);
                }
            }, new OnSingleChooseListener() {
                @Override
                public void onSingleChoose(View v, DateBean date) {
                    //保存时间用于回显
                    int[] solar = new int[]{date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]};
                    // Caches the chosen day so the dialog opens on it the next time.
                    MyCalendarUtils.saveCacheSolarData(mContext, solar);//保存公历数组
                    int year = date.getSolar()[0];
                    int month = date.getSolar()[1];
                    int day = date.getSolar()[2];
                    String ymd1, ymd2, ymd3;
                    ymd1 = "" + year;
                    if (month < 10) {
                        ymd2 = "" + month;
                        ymd2 = "0" + month;
                    } else {
                        ymd2 = "" + month;
                    }
                    if (day < 10) {
                        ymd3 = "" + day;
                        ymd3 = "0" + day;
                    } else {
                        ymd3 = "" + day;
                    }
                    // Builds the day string directly from the solar array and loads that day at
                    // once.
                    date_selete = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
                    getDevMark(date_selete);
                    AppLog.Loge("日历上选择的时间为：" + date_selete);

                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        // Parses the string back into a Date so the week strip moves to the day
                        // chosen in the dialog; if parsing fails, the data still loads and only
                        // the strip keeps its old day.
                        Date date2 = sdf.parse(date_selete);
                        calendarView.setSelectedDate3(date2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // The dialog closes only after a single day is chosen.
                    showCalendarDialog.dismiss();
                }
            });
        } else {
            if (!isFinishing()) {
                if (!showCalendarDialog.isShowing()) {
                    showCalendarDialog.show();
                }
            }
        }
    }

    /**
     * Starts a fresh load for one day: it wipes the map, the list and the selection, builds the
     * time range from 00:00:00 to 23:59:59 of that day, and calls getData. The startTime parameter
     * is a day string and is reused for the range start.
     */
    private void getDevMark(String startTime) {
        if (StringUtils.isEmpty(mDevCode)) {
            return;
        }
        if (googleMap != null) {
            // googleMap is still null before onMapReady, so the clear is skipped then; addMarker
            // clears the map again in any case.
            googleMap.clear();
        }
        // Empties the list at once so the previous day's rows do not stay while the request runs.
        adapter.getData().clear();
        adapter.notifyDataSetChanged();
        // Resets the selection and paging counters so selectMarkPosition does not try to restore
        // an icon on a marker from the previous day.
        selectPos = 0;
        selectPosOld = 0;
        count = 0;
        size = 0;
        tv_nowTime.setText(startTime);
        String endTime = startTime;
        // For a day string d, the range becomes "d 00:00:00" to "d 23:59:59", and both are
        // converted to long times with the same pattern.
        startTime = startTime + " 00:00:00";
        endTime = endTime + " 23:59:59";

        long startTimeLong = AppUtils.StringDate2LongTime(startTime, "yyyy-MM-dd HH:mm:ss");
        long endTimeLong = AppUtils.StringDate2LongTime(endTime, "yyyy-MM-dd HH:mm:ss");
        // Hides the reused info-window layout so the previous day's time bubble is not shown.
        if (view != null) {
            //先隐藏信息窗口的布局
            view.setVisibility(View.GONE);
        }
        AppLog.Loge("历史坐标选择的时间，开始：" + startTime + "--结束：" + endTime);
        getData(mDevCode, startTimeLong, endTimeLong);
    }

    public String getDeviceCode() {
        return mDevCode;
    }

    private void setMapView() {
        // The fragment is declared in the layout with id googleMap; getMapAsync later calls
        // onMapReady on this activity.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        mapFragment.getMapAsync(this);
        // The permission request runs in parallel with map loading. If it is granted before the
        // map exists, setMapUIsetting enables the location layer instead.
        checkPermission();
    }

    /**
     * 设置监听
     */
    private void setClick() {
        // Back finishes the activity. A list row centers the map on that point and opens the info
        // window of the marker whose title has the same minute.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finish();
            }
        });
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter1, View view, int position) {
                // The listener's adapter1 argument is this screen's adapter, so the row position
                // indexes the shown list.
                HistoryLocationBean bean = (HistoryLocationBean) adapter1.getData().get(position);
                if (bean != null) {
                    // Coordinates go through GPSUtil.gps84_To_Gcj02 here, just as in setDataToMap,
                    // so the camera target matches where the markers were placed.
                    double[] wgs84Loc = GPSUtil.gps84_To_Gcj02(bean.getLat(), bean.getLon());
                    LatLng lng = new LatLng(wgs84Loc[0], wgs84Loc[1]);
                    moveUserMapCenter(lng);
                    showInfo(bean);
                }
            }
        });
    }

    /**
     * Minute-precision format used both as the marker titles and as the lookup key in showInfo;
     * the two must use the same pattern to match.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * Requests one page of history and, while the server's total differs from the points received,
     * asks for the next page by calling itself from the success callback. For example, with a
     * total of 250 and pages of 100, size goes 100, 200, 250 and the calls stop.
     */
    private void getDataPage(String devCode, long startTime, long endTime) {
        // Shows the loading dialog only once, even though each page request enters here.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
        }
        CollarBiz.getLocationPageHistory(devCode, startTime + "", endTime + "",
                AppUtils.getUserToken(MarkrecordGoogleMapActivity.this), page, new MyNetBack() {
                    @Override
                    public boolean onFail(int requestCode, String error) {
                        // Steps back to the page that failed and never lets it drop below 1;
                        // isFaild then stops the page chain.
                        page--;
                        isFaild = true;
                        if (page == 0) {
                            page = 1;
                        }
                        HttpToast.ToastDefault(MarkrecordGoogleMapActivity.this, requestCode, error);
                        mProgressDialog.dismiss(MarkrecordGoogleMapActivity.this);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object bean) {
                        mProgressDialog.dismiss(MarkrecordGoogleMapActivity.this);
                        HistoryLocationPageBean data = (HistoryLocationPageBean) bean;
                        if (data != null) {
                            AppLog.Loge("接口获取 size:" + size + "count:" + count);
                            // The total is taken from each response, and size adds up the list
                            // lengths of all pages.
                            count = data.getCount();
                            size = data.getLocList().size() + size;
                            setDataToMap(data.getLocList());
                            // Stops when every point has arrived or after a failure; otherwise the
                            // page number advances and the next page is requested.
                            if (count != size && !isFaild) {
                                page++;
                                getDataPage(devCode, startTime, endTime);
                            }
                        }
                    }
                });
    }

    /**
     * 展示信息在地图中
     *
     * @param bean
     */
    private void showInfo(HistoryLocationBean bean) {
        // Finds the markers whose title equals the point's time at minute precision and opens
        // their info windows. When several points share a minute, each is opened in turn, and the
        // last one opened stays visible because the map shows one info window at a time.
        if (markers != null) {
            if (markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    String info = markers.get(i).getTitle();
                    // Formats the point's millisecond time the same way addMarker built the
                    // titles.
                    String nowTitle = dateFormat.format(bean.getTime());
                    try {
                        if (!StringUtils.isEmpty(info) && info.equals(nowTitle)) {
                            showInfoWindow(markers.get(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Toggles the top panel with a 300 ms slide. The bottom step bar follows it only when more
     * than one point is loaded; with one point or none the bar is set to GONE. Any open info
     * window is closed.
     */
    private void showOrHideControl() {
        if (mark_relative.getVisibility() == View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            // When hiding the panel with one point or fewer, the bar is simply set to GONE because
            // it was never shown.
            if (historyLocationBeans != null && historyLocationBeans.size() > 1) {
                AnimationUtils.showAndHiddenAnimation(view_bottom, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            } else {
                view_bottom.setVisibility(View.GONE);
            }
        } else {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
            // When showing the panel, the step bar reappears only if the list has rows.
            if (adapter.getData().size() > 0) {
                if (historyLocationBeans != null && historyLocationBeans.size() > 1) {
                    AnimationUtils.showAndHiddenAnimation(view_bottom, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                } else {
                    view_bottom.setVisibility(View.GONE);
                }
            }
        }
        if (marker != null) {
            marker.hideInfoWindow();
        }
    }

    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    /**
     * Requests coarse location through RxPermissions, which emits one result for each requested
     * permission. The my-location layer is turned on only after every requested permission has
     * been granted and the map exists.
     */
    private void checkPermission() {
        String[] strPer = new String[]{
                "android.permission.ACCESS_COARSE_LOCATION"
        };
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    // grantedCount reaching strPer.length (one here) means every requested
                    // permission was granted; the explicit checkSelfPermission check is needed
                    // before calling setMyLocationEnabled.
                    if (grantedCount == strPer.length && googleMap != null) {
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            googleMap.setMyLocationEnabled(true);
                        }
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // The user denied the permission but can still be asked again, so the dialog
                    // explains why location is needed.
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {
                    // The user denied the permission and asked not to be asked again, so a
                    // different message is shown.
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * Reuses one PermissionDialog and shows it only when its inner dialog exists and is not
     * already visible, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        //将gcj02坐标系转换回wgs84
        double[] wgs84Loc = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
        // The converted camera target and zoom are stored in DataCenter's shared fields.
        // moveUserMapCenter and onMapReady read DataCenter.mapZoom, so later centering keeps the
        // user's zoom.
        DataCenter.mapLat = wgs84Loc[0];
        DataCenter.mapLon = wgs84Loc[1];
        DataCenter.mapZoom = cameraPosition.zoom;
    }

    @Override
    public void onMyLocationChange(Location location) {
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map space toggles the panels; marker taps go to onMarkerClick instead.
        showOrHideControl();
    }

    /**
     * Selects the tapped marker's point from its snippet, which holds the 1-based position set in
     * addMarker, and reveals the panel if it is hidden. Returning false lets the map also run its
     * default marker behaviour.
     */
    @Override
    public boolean onMarkerClick(Marker mMarker) {
        if (mark_relative.getVisibility() != View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
            if (adapter.getData().size() > 0) {
                AnimationUtils.showAndHiddenAnimation(view_bottom, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
            }
        }
        try {
            String position = mMarker.getSnippet();
            // A snippet that is null or empty is skipped, and a non-numeric one is caught below,
            // so selectPos keeps its previous value in both cases.
            if (!AppUtils.IsNullString(position)) {
                selectPos = Integer.parseInt(position);
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Installs an info-window adapter that draws the marker's title in a custom bubble, remembers
     * the marker so showOrHideControl can hide its window later, and opens the window.
     */
    private void showInfoWindow(final Marker marker) {
        googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
            @Override
            public View getInfoWindow(Marker marker) {
                // The bubble layout is inflated once and reused for every marker; getDevMark hides
                // it when a new day loads.
                if (view == null) {
                    view = View.inflate(MarkrecordGoogleMapActivity.this, R.layout.lay_map_info_window, null);
                    BubbleLayout mbubble_control = (BubbleLayout) view.findViewById(R.id.bubble_control);
                    textView = (TextView) view.findViewById(R.id.item_history_time);
                }

                String title = marker.getTitle();
                // A marker without a title keeps the text the bubble showed last.
                if (!StringUtils.isEmpty(title)) {
                    textView.setVisibility(View.VISIBLE);
                    textView.setText(title);
                }
                return view;
            }

            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        });
        // Stored before showInfoWindow so showOrHideControl closes the window that is open now.
        this.marker = marker;
        marker.showInfoWindow();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // Kept in the field so addMarker, the camera helpers and checkPermission can use the map;
        // before this point they skip their work or are not yet reached.
        this.googleMap = googleMap;
        // Map styling follows the system dark mode setting through MapCustomType.
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, this.googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, this.googleMap, false);
        }
        //首次执行，设置地图到当前位置
        if (DataCenter.locationLat != 0 && DataCenter.locationLon != 0) {
            //将wgs84坐标系转换成gcj02
            double[] wgs84Loc = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            // Latitude and longitude of 0 are treated as no known location, so the camera keeps
            // its default position; otherwise it jumps without animation to the stored location at
            // the stored zoom.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(wgs84Loc[0], wgs84Loc[1]), DataCenter.mapZoom));
        }
        // Listeners are registered before the load so marker taps work as soon as markers appear.
        setMapUIsetting();
        //查询数据
        getDevMark(date_selete);
    }

    /**
     * Hides the built-in toolbar, zoom buttons and my-location button, turns on the location dot
     * only if location permission is already granted, and routes the map events to this activity.
     */
    private void setMapUIsetting() {
        UiSettings mUiSettings = googleMap.getUiSettings();
        mUiSettings.setMapToolbarEnabled(false);
        mUiSettings.setZoomControlsEnabled(false);
        mUiSettings.setMyLocationButtonEnabled(false);

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
    }

    /**
     * 查询历史坐标
     *
     * @param devCode
     * @param startTime
     * @param endTime
     */
    private void getData(String devCode, long startTime, long endTime) {
        // Fetches all points in the given millisecond range in one request. On success the result
        // replaces historyLocationBeans and is drawn; on failure the loading dialog is dismissed
        // and the previous data stays.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getLocationHistory(devCode, startTime + "", endTime + "", AppUtils.getUserToken(MarkrecordGoogleMapActivity.this), new MyNetBack() {
            @Override
            public boolean onFail(int requestCode, String error) {
                mProgressDialog.dismiss(MarkrecordGoogleMapActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object bean) {
                mProgressDialog.dismiss(MarkrecordGoogleMapActivity.this);
                // The response is cast to a list of points, so the callback must deliver that type
                // for this request.
                historyLocationBeans = (List<HistoryLocationBean>) bean;
                setDataToMap(historyLocationBeans);
            }
        });
    }

    /**
     * 把结果绘制到地图上
     *
     * @param historyLocationBeans
     */
    private void setDataToMap(List<HistoryLocationBean> historyLocationBeans) {
        // Converts each point with GPSUtil.gps84_To_Gcj02 into a marker position titled with its
        // minute-precision time, and shows the list. An empty or null list hides the list and step
        // bar and shows a no-data toast instead. It finishes by handing the same list to
        // setLeftBottomData.
        List<MarkerBean> lats = new ArrayList<>();
        List<LatLng> latLngs = new ArrayList<>();
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            List<TrackrectIn> paramList = new ArrayList<>();
            for (int i = 0; i < historyLocationBeans.size(); i++) {
                double[] wgs84Loc = GPSUtil.gps84_To_Gcj02(historyLocationBeans.get(i).getLat(), historyLocationBeans.get(i).getLon());
                // The title is the time key that showInfo later matches list rows against.
                String nowTitle = dateFormat.format(historyLocationBeans.get(i).getTime());
                lats.add(new MarkerBean(wgs84Loc[0], wgs84Loc[1], nowTitle));
                LatLng latLng = new LatLng(wgs84Loc[0], wgs84Loc[1]);
                latLngs.add(latLng);
                //轨迹纠偏前的原始点
                HistoryLocationBean bean = historyLocationBeans.get(i);
                // Collects the raw, unconverted coordinates with times in seconds (milliseconds /
                // 1000); they are only written to the log as JSON.
                TrackrectIn in = new TrackrectIn();
                in.setCoord_type_input("wgs84");
                in.setLatitude(bean.getLat());
                in.setLongitude(bean.getLon());
                in.setLoc_time(bean.getTime() / 1000);
                paramList.add(in);
            }
            Gson gson = new Gson();
            String data = gson.toJson(paramList);
            AppLog.Loge("获取数据--轨迹纠偏前点个数：" + paramList.size() + "--纠偏的数据：\n" + data);
            leftRecycler.setVisibility(View.VISIBLE);
        } else {
            // The empty case shows the toast; the list was already cleared by getDevMark.
            view_bottom.setVisibility(View.GONE);
            leftRecycler.setVisibility(View.GONE);
            ToastView.bottomShow(this, LangComm.getString("no_data"), 0);
        }
        // Markers are added only when there are points, because addMarker reads the last element.
        if (lats.size() > 0) {
            addMarker(lats, latLngs);
        }
        // Called in both branches; setLeftBottomData does nothing for a null or empty list.
        setLeftBottomData(historyLocationBeans);
    }

    /**
     * 在地图上添加标记
     *
     * @param latList
     * @param latLngs
     */
    private void addMarker(List<MarkerBean> latList, List<LatLng> latLngs) {
        // onMapReady loads the selected day again, so the markers are added then.
        if (googleMap == null) {
            return;
        }
        // Clears the map and the marker list so markers and their list indexes stay in line with
        // the new points.
        googleMap.clear();
        markers.clear();
        AppLog.Loge("points", latList.size() + "");
        // The camera centers on the last point, which is also the point setLeftBottomData selects.
        int sizeSouth = latList.size() - 1;
        moveUserMapCenter(new LatLng(latList.get(sizeSouth).getLat(), latList.get(sizeSouth).getLng()));
        for (int i = 0; i < latList.size(); i++) {
            LatLng gdLatLng = new LatLng(latList.get(i).getLat(), latList.get(i).getLng());

            // Markers are numbered from 1. The snippet carries the same number so onMarkerClick
            // can turn a tapped marker back into selectPos.
            int position = i + 1;
            boolean isSelect = false;
            // Every marker starts with the unselected icon, scaled to 30 dp square.
            BitmapDescriptor bdp = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(position, isSelect), AppUtils.dp2Px(this, 30), AppUtils.dp2Px(this, 30)));
            MarkerOptions markerOption = new MarkerOptions()
                    .position(gdLatLng)
                    .title(latList.get(i).getTime())
                    .snippet(position + "")
                    .icon(bdp);
            Marker marker = googleMap.addMarker(markerOption);
            markers.add(marker);
        }
    }

    /**
     * 改变地图的中心点
     *
     * @param mapLatLng
     * @param level
     */
    private void setUserMapCenter(LatLng mapLatLng, int level) {
        // Animates to the given zoom level, unlike moveUserMapCenter, which keeps the zoom stored
        // in DataCenter.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapLatLng, level));
    }

    /**
     * Animates the camera to the point at DataCenter.mapZoom. Since onCameraChange updates that
     * zoom, stepping between points keeps the user's zoom level.
     */
    private void moveUserMapCenter(LatLng mapLatLng) {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mapLatLng, DataCenter.mapZoom));
    }

    /**
     * 设置底部数据
     */
    private void setLeftBottomData(List<HistoryLocationBean> historyLocationBeans) {
        // Fills the list and sets up stepping. With one point the step bar is hidden and nothing
        // is highlighted. With more, the slider is rebuilt and the last point is selected, so
        // loading 12 points selects position 12.
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            if (historyLocationBeans.size() == 1) {
                view_bottom.setVisibility(View.GONE);
            } else {
                initCreatSeekbar();
                view_bottom.setVisibility(View.VISIBLE);
                // selectPos becomes the count, which is the 1-based position of the last point.
                selectPos = historyLocationBeans.size();
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
            }
            // The adapter gets its own copy of the points, so list rows keep the same order as the
            // markers.
            adapter.getData().clear();
            adapter.getData().addAll(historyLocationBeans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Replaces the slider with a new one running from 1 to the number of points, starting at 1.
     * The change listener is attached only after the slider is built.
     */
    private void initCreatSeekbar() {
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            // Removes the previous day's slider before adding the new one.
            view_seekbar.removeAllViews();
            int size = historyLocationBeans.size();
            seekbar_play = new IndicatorSeekBar.Builder(MarkrecordGoogleMapActivity.this)
                    .setMax(size)
                    .setMin(1.0F)
                    .setProgress(1.0F)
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
            ViewGroup.LayoutParams layoutParam = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            seekbar_play.setLayoutParams(layoutParam);
            view_seekbar.addView(seekbar_play);
            // Later calls to setProgress from code reach this listener with fromUserTouch false,
            // so they update the slider without moving the camera.
            seekbar_play.setOnSeekChangeListener(seekbarChangeListener);
        }
    }

    /**
     * Renders the numbered marker layout into a bitmap. Unselected markers use one background for
     * numbers below 100 and another from 100 upward; selected markers use a separate background
     * and text color.
     */
    public Bitmap getMarkViewBitmap(int position, boolean isSelect) {
        View layout = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView tv_markView = (TextView) layout.findViewById(R.id.tv_num);
        if (!isSelect) {
            if (position < 100) {
                tv_markView.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tv_markView.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tv_markView.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            tv_markView.setBackgroundResource(R.drawable.ic_mark_select);
            tv_markView.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        tv_markView.setText(position + "");
        // Measuring both dimensions with the same UNSPECIFIED spec lets the layout take its
        // natural size before it is laid out at that size.
        int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        layout.measure(widthMeasureSpec, widthMeasureSpec);
        layout.layout(0, 0, layout.getMeasuredWidth(), layout.getMeasuredHeight());
        // The view is never attached to a window, so the drawing cache built from the measured
        // layout is what becomes the marker image.
        layout.buildDrawingCache();
        return layout.getDrawingCache();
    }

    /**
     * Only drags by the user select a point and move the camera; progress changes made from code
     * only log.
     */
    IndicatorSeekBar.OnSeekBarChangeListener seekbarChangeListener = new IndicatorSeekBar.OnSeekBarChangeListener() {//滑动监听
        @Override
        public void onSectionChanged(IndicatorSeekBar indicatorSeekBar, int i, String s, boolean b) {
        }

        @Override
        public void onProgressChanged(IndicatorSeekBar indicatorSeekBar, int progress, float progressFloat, boolean fromUserTouch) {
            AppLog.Loge("滑动的进度为：" + progress + "---fromUserTouch:" + fromUserTouch);
            // Slider progress runs from 1 to the point count, so it is used directly as selectPos
            // and as index progress - 1.
            if (fromUserTouch) {//手动拖动的时候，才去移动中心位置
                selectPos = progress;
                selectMarkPosition(selectPos);
                double[] wgs84Loc = GPSUtil.gps84_To_Gcj02(historyLocationBeans.get(selectPos - 1).getLat(), historyLocationBeans.get(selectPos - 1).getLon());
                LatLng lng = new LatLng(wgs84Loc[0], wgs84Loc[1]);
                moveUserMapCenter(lng);
            } else {
                AppLog.Loge("被动触发，不移动");
            }
        }

        @Override
        public void onStartTrackingTouch(IndicatorSeekBar indicatorSeekBar, int i) {

        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar indicatorSeekBar) {
            AppDataPointUtils.saveOnePoint(1, "dragSwitch");
        }
    };
    View.OnClickListener beforeMarkClick = new View.OnClickListener() {//监听后退
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "clickSwitch");
            clickBefore();
        }
    };
    View.OnClickListener nextMarkClick = new View.OnClickListener() {//监听前进
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "clickSwitch");
            clickNext();
        }
    };

    /**
     * Highlights the point at 1-based position pos_Cur. It updates the counter, total, time and
     * the enabled look of the arrows, gives the previous marker its plain icon back, raises and
     * marks the new one, and opens its info window. For example, moving from 3 to 4 gives
     * markers[2] its plain "3" icon and markers[3] the selected "4" icon.
     */
    private void selectMarkPosition(int pos_Cur) {
        // Position 0 means nothing is selected, and index pos_Cur - 1 would be -1.
        if (pos_Cur == 0) {
            return;
        }
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            HistoryLocationBean bean = historyLocationBeans.get(pos_Cur - 1);
            tv_selectNum.setText(pos_Cur + "");
            tv_allNum.setText(historyLocationBeans.size() + "");
            // The point time is converted from milliseconds to seconds for the formatter.
            tv_time.setText(AppUtils.timeDateFormatNotSec(bean.getTime() / 1000));
            // The back arrow looks disabled at the first point, and the forward arrow at the last
            // point or beyond.
            if (pos_Cur == 1) {
                iv_before.setImageResource(R.drawable.iv_no_before);
            } else {
                iv_before.setImageResource(R.drawable.iv_yes_before);
            }
            if (pos_Cur >= historyLocationBeans.size()) {
                iv_next.setImageResource(R.drawable.iv_no_next);
            } else {
                iv_next.setImageResource(R.drawable.iv_yes_next);
            }
            // Selecting the position that is already highlighted does not redraw its icons or
            // reopen its info window.
            if (selectPosOld != pos_Cur) {
                if (markers != null && markers.size() > 0) {
                    for (int i = 0; i < markers.size(); i++) {
                        Marker marker = markers.get(i);
                        if (i == (pos_Cur - 1)) {
                            // selectPosOld is 0 after a new load, so there is then no earlier
                            // marker whose icon needs restoring.
                            if (selectPosOld != 0) {
                                markers.get(selectPosOld - 1).
                                        setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false)
                                                , AppUtils.dp2Px(this, 30), AppUtils.dp2Px(this, 30))));
                            }
                            // Raises the marker above all others before its icon changes, so the
                            // selected one stays visible where markers overlap.
                            setMarkerTop(marker);
                            Bitmap bitmap = getMarkViewBitmap(pos_Cur, true);
                            // Recorded only once a marker at that index exists, so a position with
                            // no marker leaves the old highlight in place.
                            selectPosOld = pos_Cur;
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(bitmap, AppUtils.dp2Px(this, 30), AppUtils.dp2Px(this, 30))));
                            showInfoWindow(marker);
                            break;
                        }
                    }
                }
            }
        }
    }

    /**
     * Static, so the counter keeps rising across loads and activity instances; each call to
     * setMarkerTop gives a higher z-index than any earlier one.
     */
    private static int GOOGLE_TOP;

    private void setMarkerTop(Marker marker) {
        marker.setZIndex(++GOOGLE_TOP);
    }

    /**
     * Steps back one point, keeping the slider in sync and centering the camera on it; at position
     * 1 or below nothing changes.
     */
    private void clickBefore() {
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            if (selectPos <= 1) {
                AppLog.Loge("后退超出不处理");
            } else {
                // The camera is moved here because setProgress from code does not move it; from
                // position 5, index 3 becomes the target.
                selectPos = selectPos - 1;
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
                double[] wgs84Loc = GPSUtil.gps84_To_Gcj02(historyLocationBeans.get(selectPos - 1).getLat(), historyLocationBeans.get(selectPos - 1).getLon());
                moveUserMapCenter(new LatLng(wgs84Loc[0], wgs84Loc[1]));
            }
        }
    }

    /**
     * Steps forward one point unless the last point is already selected, then syncs the slider and
     * centers the camera.
     */
    private void clickNext() {
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            if (selectPos >= historyLocationBeans.size()) {
                AppLog.Loge("前进超出不处理");
            } else {
                // From 0, the first step selects position 1; from the last position the guard
                // above leaves everything unchanged.
                selectPos = selectPos + 1;
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
                double[] wgs84Loc = GPSUtil.gps84_To_Gcj02(historyLocationBeans.get(selectPos - 1).getLat(), historyLocationBeans.get(selectPos - 1).getLon());
                moveUserMapCenter(new LatLng(wgs84Loc[0], wgs84Loc[1]));
            }
        }
    }

    //绘制路线
    protected void drawMyRoute(List<LatLng> points) {
        // An empty point list adds nothing to the map.
        if (points.size() == 0) {
            return;
        }

        ArrayList<BitmapDescriptor> bitmapDescriptors = new ArrayList<>();
        bitmapDescriptors.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));
        List<Integer> colorList = new ArrayList<>();
        for (int i = 0; i < points.size(); i++) {
            colorList.add(0);
        }

        // Draws one khaki polyline, 10 pixels wide, through the points in order.
        PolylineOptions polylineOptions = new PolylineOptions().
                width(10).
                color(getResources().getColor(R.color.app_khaki)).
                addAll(points);
        googleMap.addPolyline(polylineOptions);
    }
}
