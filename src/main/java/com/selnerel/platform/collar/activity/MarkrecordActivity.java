/*
 * Shows one device's recorded locations for a chosen day on a Baidu map, with a scrolling list,
 * numbered markers, a seek bar and previous/next arrows over the same points. onCreate binds
 * views, reads the device code from the intent, sets up the week calendar and map, and loads the
 * calendar's current day through getDevMark. getDevMark clears the old state and calls getData.
 * getData stores the returned list in historyLocationBeans and passes it to setDataToMap, which
 * converts each WGS-84 point to BD-09, draws numbered markers through addMarker and fills the list
 * and seek bar in setLeftBottomData. Marker taps, seek bar drags and the arrow buttons all change
 * the shared 1-based selectPos and then call selectMarkPosition, which restyles markers and opens
 * the info window. A location client, started once permission is granted, writes the phone's own
 * position into DataCenter so that setMapView can center the map on it.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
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
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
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
 * 历史轨迹
 */
public class MarkrecordActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    /**
     * ButterKnife fills these view fields during the bind call in onCreate. They stay null before
     * that call, so any code that touches them must run after it.
     */
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.mark_main_calendar)
    WeekCalendarMarkView calendarView;
    @BindView(R.id.tv_nowTime)
    TextView tv_nowTime;
    @BindView(R.id.tv_nowTime_label)
    TextView tv_nowTime_label;
    @BindView(R.id.baiduMap)
    MapView baiduMapView;
    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;
    @BindView(R.id.mark_relative)
    View mark_relative;
    @BindView(R.id.leftRecycler)
    RecyclerView leftRecycler;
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

    @BindView(R.id.view_bottom)
    View view_bottom;
    @BindView(R.id.iv_selectTime)
    ImageView iv_selectTime;

    //百度地图
    private BaiduMap baiduMap;
    private float mLastX;
    private MyOrientationListener myOrientationListener;
    /**
     * Created and registered in setMapView. onStart and onStop then start and stop it as the
     * activity becomes visible or hidden.
     */
    private LocationClient mLocClient;
    /**
     * 1-based index into historyLocationBeans of the highlighted point. A value of 0 means nothing
     * is selected, and selectMarkPosition ignores it.
     */
    private int selectPos = 0;
    /**
     * 1-based position of the marker that currently carries the selected icon, or 0 for none.
     * selectMarkPosition reads it to restore that marker's plain icon before it highlights another
     * one.
     */
    private int selectPosOld=0;
    MarkRecordHistoryAdapter adapter;
    /**
     * Points of the loaded day in server order. Position p in the marker, seek bar and arrow logic
     * maps to element p-1 of this list.
     */
    List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Filled by addMarker in the same order as the points, so markers.get(i) is the marker
     * labelled i+1.
     */
    private List<Marker> markers; // 存marker
    private int flag_time = 0;
    private long startTime = 0;
    private long endTime = 0;

    @BindView(R.id.view_seekbar)
    LinearLayout view_seekbar;
    private IndicatorSeekBar seekbar_play;

    //分页的总个数，count是总个数，size是当前获取到的size
    private int count = 0;
    private int size = 0;
    /**
     * 1-based page number used by getDataPage. onFail steps it back, and if it would reach 0 it is
     * reset to 1.
     */
    private int page = 1;
    /**
     * Set by getDataPage's onFail. While it is true, onSuccess does not request the next page.
     */
    private boolean isFaild = false;//是否加载失败了

    /**
     * Last location fix the listener accepted, still in the map SDK's own coordinates.
     */
    private BDLocation myLocation = null;
    int infoWindowCount = 0;
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;
    private TextView textView;
    /**
     * Uses minute precision. Marker "time" extras and the list lookup in showInfo both use this
     * format, so two points recorded in the same minute produce the same string.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
    private Dialog showCalendarDialog;
    /**
     * Selected day as text. getDate, the week-calendar click and the calendar dialog all write it
     * before getDevMark reads it.
     */
    private String date_selete;
    /**
     * Polyline added by drawMyRoute. It is removed before a new route is drawn, so only one route
     * stays on the map.
     */
    private Overlay overlay;
    private String mDevCode;
    /**
     * Info-window view inflated most recently by showInfoWindow. getDevMark hides it when it loads
     * another day.
     */
    private View view;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mark_record);
        ButterKnife.bind(this);

        // Runs first because it creates the list adapter, reads mDevCode and sets up the
        // RecyclerView, all of which later steps depend on.
        initVariable();
        LgqLogPlus.e("\u5386\u53f2\u8f68\u8ff9\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002");
        setViews();
        // setMapView must run before getDevMark, because getDevMark calls baiduMap.clear() and
        // baiduMap is assigned here. setViews runs before it so that getDate has already filled
        // date_selete.
        setMapView();
        getDevMark(date_selete);
        // The bottom bar stays hidden until setLeftBottomData finds more than one point.
        view_bottom.setVisibility(View.GONE);

        iv_before.setOnClickListener(beforeMarkClick);
        iv_next.setOnClickListener(nextMarkClick);
        setClick();
        initOrientationListener();
    }

    /**
     * Both arrow listeners record an analytics point and then move the selection one step, which
     * also moves the map.
     */
    View.OnClickListener beforeMarkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "clickSwitch");
            clickBefore();
        }
    };    View.OnClickListener nextMarkClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "clickSwitch");
           clickNext();
        }
    };
    @Override
    protected void onStart() {
        super.onStart();
        // mLocClient already exists here because setMapView created it in onCreate.
        // checkPermission may already have started the client, which is why its state is checked
        // first.
        if (!mLocClient.isStarted())
            mLocClient.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
    }

    @Override
    protected void onDestroy() {
        // Unregistering first stops further fixes from arriving after the map view is destroyed.
        mLocClient.unRegisterLocationListener(myListener);
        baiduMapView.onDestroy();
        super.onDestroy();
    }
    /**
     * Returns the value read from the "device_code" intent extra. It is null if the extra was
     * absent.
     */
    public  String getDeviceCode(){
        return mDevCode;
    }
    private void initVariable() {
        markers = new ArrayList<>();
        Intent intent = getIntent();
        if (intent!=null){
            // If the extra is missing, mDevCode stays null and getDevMark skips every request.
            mDevCode = intent.getStringExtra("device_code");
        }
        adapter = new MarkRecordHistoryAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        leftRecycler.setLayoutManager(linearLayoutManager);
        leftRecycler.setAdapter(adapter);
    }

    private void setViews() {
        tvTextTitle.setText(LangComm.getString("mark_record"));
        tv_nowTime_label.setText(LangComm.getString("NowTime") + ":");
        tv_nowTime.setText("");

        Calendar startDate = Calendar.getInstance();
        // Lets the week calendar go back 1825 days (five 365-day years) and forward no further
        // than today.
        startDate.add(Calendar.DAY_OF_MONTH, -1825);
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, 0);
        calendarView.setRange(startDate, endDate);
        //设置当前选中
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
                //日历上选择的
                Date date = calendarView.getSelectedDate();
                calendarView.setSelectedDate2(calendarView.getSelectedDay().getDate());
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                // Formats the tapped day as yyyy-MM-dd. That string is shown as the day, and
                // getDevMark appends clock times to it to bound the request.
                date_selete = formatter.format(date);
                //获取数据
                getDevMark(date_selete);
                //时间
                getDate();
            }
        });
    }

    /**
     * Reads the week calendar's selected date, shows it, and stores it as date_selete. It then
     * splits the yyyy-MM-dd text on '-' into exactly three parts and parses each as an int, so a
     * part like "07" becomes 7. The resulting {year, month, day} array is cached through
     * MyCalendarUtils.
     */
    private void getDate() {
        Date date = calendarView.getSelectedDate();
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        String dateString = formatter.format(date);
        tv_nowTime.setText(dateString);
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");//设置日期格式
        date_selete = df.format(date);

        String spanY = df.format(date).split("-")[0];
        String spanM = df.format(date).split("-")[1];
        String spanD = df.format(date).split("-")[2];
        int yearSelete = Integer.parseInt(spanY);
        int monthSelete = Integer.parseInt(spanM);
        int dateSelete = Integer.parseInt(spanD);
        int[] selectdate = new int[]{yearSelete, monthSelete, dateSelete};
        //缓存日期
        MyCalendarUtils.saveCacheSolarData(mContext, selectdate);

    }

    //打开日历
    private void openCalenDialog() {
        AppLog.Loge("calendarViewdate"+calendarView.getSelectedDay());
        // Any earlier dialog is dismissed and dropped, so each tap builds a fresh calendar dialog.
        if (showCalendarDialog != null) {
            showCalendarDialog.dismiss();
            showCalendarDialog = null;
        }
        if (showCalendarDialog == null) {
            showCalendarDialog = MyDialog.showCalendarDialog(mContext, new OnMultiChooseListener() {
                @Override
                public void onMultiChoose(View view, DateBean date, boolean choose) {
                    // Choosing several days only stores a false rule flag; it does not load any
                    // data.
                    MyCalendarUtils.saveRule(mContext, false);
                }
            }, new OnSingleChooseListener() {
                @Override
                public void onSingleChoose(View view, DateBean date) {
                    // getSolar() elements 0, 1 and 2 are used as year, month and day and cached
                    // the same way getDate caches them.
                    int[] selectdate = new int[]{date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]};
                    //缓存日期
                    MyCalendarUtils.saveCacheSolarData(mContext, selectdate);

                    int selectdateyear = date.getSolar()[0];
                    int selectdatemonth = date.getSolar()[1];
                    int selectdateday = date.getSolar()[2];
                    String selectYear = "" + selectdateyear;
                    String selectMonth = "" + selectdatemonth;
                    String selectDay = "" + selectdateday;
                    if (selectdatemonth<10){
                        selectMonth = "0"+selectdatemonth;
                    }
                    if (selectdateday<10){
                        selectDay = "0"+selectdateday;
                    }
                    // Built from the raw ints joined with '-'. It is then handed to getDevMark,
                    // which appends " 00:00:00" and " 23:59:59" to it.
                    date_selete = date.getSolar()[0] + "-" + date.getSolar()[1] + "-" + date.getSolar()[2];
                    //获取数据
                    getDevMark(date_selete);
                    AppLog.Loge("\u65e5\u5386\u4e0a\u9009\u62e9\u7684\u65f6\u95f4\u4e3a\uff1a" + date_selete);
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                    //格式化输入字符串
                    Date date1;
                    try {
                        // Moves the week calendar strip to the chosen day. If parsing fails, only
                        // the stack trace is printed and the strip stays where it was, although
                        // the new day's data has already been requested.
                        date1 = formatter.parse(date_selete);
                        calendarView.setSelectedDate3(date1);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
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
     * 获取当前天的数据
     */
    private void getDevMark(String date_selete) {
        if (!StringUtils.isEmpty(mDevCode)) {
            baiduMap.clear();
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            selectPos = 0;
            selectPosOld =0;
            count = 0;
            size = 0;
            tv_nowTime.setText(date_selete);
            String start = date_selete + " 00:00:00";
            String end = date_selete + " 23:59:59";
            long startTime = AppUtils.StringDate2LongTime(start, "yyyy-MM-dd HH:mm:ss");
            long endTime = AppUtils.StringDate2LongTime(end, "yyyy-MM-dd HH:mm:ss");
            if (view!=null){
                // Hides the previous day's info-window bubble.
                view.setVisibility(View.GONE);
            }
            AppLog.Loge("\u5386\u53f2\u5750\u6807\u9009\u62e9\u7684\u65f6\u95f4\uff0c\u5f00\u59cb\uff1a" + start + "--\u7ed3\u675f\uff1a" + end);
            //清除地图覆盖物，获取历史轨迹
            getData(mDevCode, startTime, endTime);
        }
    }

    //设置百度地图
    private void setMapView() {
        // Registers this activity as the map's load, click, marker-click and status-change
        // listener. After that it applies the dark or light map style, creates the location client
        // and asks for permission.
        baiduMapView.showZoomControls(false);//隐藏缩放按钮
        baiduMap = baiduMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);

        // The dark-mode check picks the map style variant passed to MapCustomType.
        if (AppUtils.getDarkModeStatus(mContext)){
            MapCustomType.setMapType(mContext, baiduMapView, true);
        }else {
            MapCustomType.setMapType(mContext,baiduMapView,false);
        }
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);

        // The permission request finishes asynchronously. Location updates start in its callback,
        // not here.
        checkPermission();
        // 移动到某经纬度
        double[] userLatlng = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        LatLng ll = new LatLng(userLatlng[0], userLatlng[1]);
        setUserMapCenter(ll, 18);
    }

    private void setClick() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                MarkrecordActivity.this.finish();
            }
        });
        // Converts the tapped row's WGS-84 point to BD-09 the same way markers are built, so the
        // map centers on that row's marker. showInfo then finds the marker by its time string.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                HistoryLocationBean data = (HistoryLocationBean) adapter.getData().get(position);
                if (data != null) {
                    double[] ds = GPSUtil.gps84_To_bd09(data.getLat(), data.getLon());
                    LatLng latLng = new LatLng(ds[0], ds[1]);
                    AppLog.Loge("center", latLng.toString());
                    moveUserMapCenter(latLng);
                    showInfo(data);
                }
            }
        });

    }

    /**
     * 获取分页的数据
     */
    private void getDataPage(String device_code, long startTime, long endTime) {
        // The dialog is shown only when it is not already visible, so chained page requests do not
        // open it again.
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
        }
        CollarBiz.getLocationPageHistory(device_code, startTime + "", endTime + "", AppUtils.getUserToken(this), page, new MyNetBack() {
            @Override
            public boolean onFail(int code, String errorMsg) {
                page -=1;
                isFaild = true;
                if (page ==0){
                    page = 1;
                }
                HttpToast.ToastDefault(MarkrecordActivity.this, code, errorMsg);
                mProgressDialog.dismiss(MarkrecordActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(MarkrecordActivity.this);
                HistoryLocationPageBean historyPageBean = (HistoryLocationPageBean) data;
                if (historyPageBean != null) {
                    AppLog.Loge("\u63a5\u53e3\u83b7\u53d6 size:" + size + "count:" + count);
                    count = historyPageBean.getCount();
                    size += historyPageBean.getLocList().size();
                    setDataToMap(historyPageBean.getLocList());
                    //count不等于size且未加载失败，请求下一页
                    if (count != size && !isFaild) {
                        page += 1;
                        getDataPage(device_code, startTime, endTime);
                    }
                }
            }
        });
    }

    /**
     * 列表点击，显示info
     *
     * @param data
     */
    private void showInfo(HistoryLocationBean data) {
        if (markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                String time_pre = markers.get(i).getExtraInfo().getString("time");
                String time_last = dateFormat.format(data.getTime());
                try {
                    if (!StringUtils.isEmpty(time_pre) && time_pre.equals(time_last)) {
                        showInfoWindow(markers.get(i));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Toggles the top panel with 300 ms animations. The bottom bar is animated only when more than
     * one point is loaded; otherwise it is forced to GONE. When showing, the bar is also skipped
     * while the list is empty. Any open info window is hidden at the end.
     */
    private void showOrHideControl() {
        if (mark_relative.getVisibility() == View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300L);
            if (historyLocationBeans!=null && historyLocationBeans.size()>1){
                AnimationUtils.showAndHiddenAnimation(view_bottom, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300L);
            }else {
                view_bottom.setVisibility(View.GONE);
            }
        } else {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300L);
            if (adapter.getData().size() > 0) {
                if (historyLocationBeans!=null && historyLocationBeans.size()>1){
                    AnimationUtils.showAndHiddenAnimation(view_bottom, AnimationUtils.AnimationState.STATE_SHOW_UP, 300L);
                }else {
                    view_bottom.setVisibility(View.GONE);
                }
            }
        }
        baiduMap.hideInfoWindow();
    }

    @Override
    public void onMapLoaded() {
    }

    /**
     * 设置地图中心的位置和缩放级别
     *
     * @param latLng
     */
    private void setUserMapCenter(LatLng latLng, int zoom) {
        // Moves the map to the point at the given zoom without animation.
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(latLng).zoom(zoom).build());
        baiduMap.setMapStatus(mMapStatusUpdate);
    }

    /**
     * 设置地图中心的位置，带动画效果
     *
     * @param latLng
     */
    private void moveUserMapCenter(LatLng latLng) {
        // Uses DataCenter.mapZoom, which onMapStatusChangeFinish updates, so the user's last zoom
        // level is kept while the map pans over 1000 ms.
        MapStatus mMapStatus = new MapStatus.Builder().target(latLng).zoom(DataCenter.mapZoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mMapStatus), 1000);
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Tapping empty map toggles the control panels.
        showOrHideControl();
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {
    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // Saves the zoom after each pan or zoom ends, so later animated moves keep it.
        DataCenter.mapZoom = mapStatus.zoom;
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        AppLog.Loge("\u70b9\u51fbmaker");
        if (mark_relative.getVisibility() != View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300L);
            if (adapter.getData().size() > 0) {
                AnimationUtils.showAndHiddenAnimation(view_bottom, AnimationUtils.AnimationState.STATE_SHOW_UP, 300L);
            }
        }
        selectPos = marker.getExtraInfo().getInt("position");
        LgqLogPlus.e("\u8fdb\u53bb\u663e\u793a===== " + selectPos);
        selectMarkPosition(selectPos);
        if (seekbar_play != null) {
            seekbar_play.setProgress(selectPos);
        }
        return false;
    }

    private void showInfoWindow(Marker marker) {
        // Inflates a new bubble on each call and keeps it in the view field, so getDevMark can
        // hide it later.
        view = View.inflate(this, R.layout.lay_map_info_window, null);
        BubbleLayout bubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_control);
        textView = (TextView) view.findViewById(R.id.item_history_time);
        Bundle bundle = marker.getExtraInfo();
        String time = bundle.getString("time");
        LgqLogPlus.e("\u663e\u793a\u65f6\u95f4\u554a\u3002\u3002\u3002\u3002\u3002\u3002 " + time);
        int index = bundle.getInt("position");
        textView.setVisibility(View.VISIBLE);
        textView.setText(time);
        infoWindowCount -= 1;
        InfoWindow infoWindow;
        // Anchors the bubble at the marker's position with a -70 vertical offset, which places it
        // clear of the 30dp icon.
        infoWindow = new InfoWindow(view, marker.getPosition(), -70);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 检查权限
     */
    private void checkPermission() {
        // Requests coarse location only. grantedCount counts granted results, and once it equals
        // the array length (1 here), the client is configured and started.
        final String[] strPer = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                if (permission.granted) {
                    grantedCount += 1;
                    if (grantedCount == strPer.length) {//说明权限已经全部获取了
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);// 打开gps
                        option.setCoorType("bd09ll"); // 设置坐标类型
                        // 120000 ms means a new fix is requested every two minutes.
                        option.setScanSpan(120000);//可选，设置发起定位请求的间隔，int类型，单位ms 如果设置为0，则代表单次定位，即仅定位一次，默认为0
                        option.setNeedDeviceDirect(true);//可选，设置是否需要设备方向结果
                        // bd09ll matches the map's coordinate system, and the listener converts
                        // each fix to WGS-84 before storing it in DataCenter.
                        mLocClient.setLocOption(option);
                        mLocClient.start();
                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    /**
     * 权限申请的对话框显示
     */
    private void ShowPermissionDialog(String showMsg) {
        // Creates the dialog once and reuses it. It shows the dialog only when the inner dialog
        // exists and is not already visible, so repeated denials do not stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(MarkrecordActivity.this);
        }
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), showMsg, LangComm.getString("confirm"), null);
            }
        }
    }

    /**
     * 获取历史定位数据
     *
     * @param startTime 开始时间
     * @param endTime   结束时间
     */
    private void getData(String device_code, long startTime, long endTime) {
        // Fetches the whole day in one request. The result must be stored in historyLocationBeans
        // before setDataToMap runs, because the seek bar, the arrow buttons and selectMarkPosition
        // all index into that field.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getLocationHistory(device_code, startTime + "", endTime + "", AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int code, String errorMsg) {
                HttpToast.ToastDefault(MarkrecordActivity.this, code, errorMsg);
                mProgressDialog.dismiss(MarkrecordActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(MarkrecordActivity.this);
                historyLocationBeans = (List<HistoryLocationBean>) data;
                setDataToMap(historyLocationBeans);
            }
        });
    }

    /**
     * 设置data数据到map上
     */
    private void setDataToMap(List<HistoryLocationBean> locations) {
        // Builds parallel lists from the same points: MarkerBeans with BD-09 coordinates and
        // minute-precision times, a BD-09 LatLng list, and TrackrectIn entries holding the raw
        // WGS-84 values. The TrackrectIn list is only serialized and logged. With a null or empty
        // list, the bar and list are hidden and a no-data toast appears. setLeftBottomData is
        // still called afterwards, but it does nothing in that case.
        List<MarkerBean> datas = new ArrayList<>();
        List<LatLng> latLngs = new ArrayList<>();
        if (locations != null && locations.size() > 0) {
            //组装纠偏用的List<TrackrectIn>
            List<TrackrectIn> inLists  = new ArrayList<>();
            for (int i = 0; i < locations.size(); i++) {
                double[] ds = GPSUtil.gps84_To_bd09(locations.get(i).getLat(), locations.get(i).getLon());
                String time = dateFormat.format(locations.get(i).getTime());
                datas.add(new MarkerBean(ds[0], ds[1], time));
                latLngs.add(new LatLng(ds[0], ds[1]));

                HistoryLocationBean bean = locations.get(i);
                TrackrectIn trackrectIn =new TrackrectIn();
                trackrectIn.setCoord_type_input("wgs84");
                trackrectIn.setLatitude(bean.getLat());
                trackrectIn.setLongitude(bean.getLon());
                // dateFormat.format treats a numeric time as milliseconds, so dividing the same
                // value by 1000 gives seconds for loc_time.
                trackrectIn.setLoc_time(bean.getTime()/1000);
                inLists.add(trackrectIn);
            }
            Gson gson = new Gson();
            String jsonStr = gson.toJson(inLists);
            AppLog.Loge("\u83b7\u53d6\u6570\u636e--\u8f68\u8ff9\u7ea0\u504f\u524d\u70b9\u4e2a\u6570\uff1a"+inLists.size()+
                    "--\u7ea0\u504f\u7684\u6570\u636e\uff1a\n"+jsonStr);
        }else {
            view_bottom.setVisibility(View.GONE);
            leftRecycler.setVisibility(View.GONE);
            ToastView.bottomShow(MarkrecordActivity.this,LangComm.getString("no_data"),0);
        }
        //清除原有覆盖物并添加marker
        if (datas.size() > 0) {
            addMarker(locations, datas, latLngs);
        }
        //给下边的列表和滑动列表赋值
        setLeftBottomData(locations);

    }

    /**
     * Expects non-empty lists of equal length; setDataToMap calls it only when datas is non-empty.
     * It clears the map and the marker list, centers on the last point, and adds one marker per
     * point labelled 1..n with a 30dp icon. Each marker carries its "time" and 1-based "position"
     * in its extras.
     */
    private void addMarker(List<HistoryLocationBean> datas, List<MarkerBean> pionts, List<LatLng> latLngs) {
        baiduMap.clear();
        markers.clear();
        AppLog.Loge("points", pionts.size() + "");
        int index = 0;

        double[] aa = GPSUtil.gps84_To_bd09(datas.get(pionts.size() - 1).getLat(), datas.get(pionts.size() - 1).getLon());
        moveUserMapCenter(new LatLng(aa[0], aa[1]));

        List<OverlayOptions> options = new ArrayList<>();
        for (int i = 0; i < pionts.size(); i++) {
            LatLng pt = new LatLng(pionts.get(i).getLat(), pionts.get(i).getLng());
            index = i + 1;
            BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(index, false), AppUtils.dp2Px(this, 30), AppUtils.dp2Px(this, 30)));
            Bundle bundle = new Bundle();
            bundle.putString("time", pionts.get(i).getTime());
            bundle.putInt("position", index);
            options.add(new MarkerOptions().position(pt).extraInfo(bundle).draggable(false).perspective(false).icon(bitmap));
        }
        // The overlays come back in the same order as the options, which keeps the invariant that
        // markers.get(i) is point i+1.
        List<Overlay> overlayList = baiduMap.addOverlays(options);
        for (int i = 0; i < overlayList.size(); i++) {
            markers.add((Marker) overlayList.get(i));
        }
    }

    /**
     * 设置底部数据
     */
    private void setLeftBottomData(List<HistoryLocationBean> datas) {

        // With exactly one point there is no seek bar or arrow bar. With more points, the seek bar
        // is rebuilt and the last point is selected; for 5 points, selectPos becomes 5, marker 5
        // is highlighted and the next arrow is disabled. In both cases the list is refilled.
        if (datas != null && datas.size() > 0) {
            if (datas.size() ==1){
                view_bottom.setVisibility(View.GONE);
            }else {
                //创建seekbar
                initCreatSeekbar();
                view_bottom.setVisibility(View.VISIBLE);
                selectPos = datas.size();
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
            }
            adapter.getData().clear();
            adapter.getData().addAll(datas);
            adapter.notifyDataSetChanged();
            leftRecycler.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 创建进度条
     */
    private void initCreatSeekbar() {
        // Replaces any earlier bar with a new one ranging from 1 to the point count, so its
        // progress equals the 1-based selectPos.
        if (historyLocationBeans != null && historyLocationBeans.size()>0) {
            view_seekbar.removeAllViews();
            int numtext = historyLocationBeans.size();
            seekbar_play = new IndicatorSeekBar.Builder(this) .setMax(numtext)
                    .setMin(1f)
                    .setProgress(1f)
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
            ViewGroup.LayoutParams seekParams1 = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
            seekbar_play.setLayoutParams(seekParams1);
            view_seekbar.addView(seekbar_play);
            seekbar_play.setOnSeekChangeListener(seekbarChangeListener);
        }
    }

    IndicatorSeekBar.OnSeekBarChangeListener seekbarChangeListener = new IndicatorSeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
            //滑动的进度为：progress,当前状态：fromUserTouch（true：滑动触发的）
            AppLog.Loge("\u6ed1\u52a8\u7684\u8fdb\u5ea6\u4e3a\uff1a"+progress+"---fromUserTouch:" + fromUserTouch);
            // Only drags move the selection and the map, using progress directly as the 1-based
            // position and element progress-1 as the point. Progress set from code falls into the
            // else branch and only logs.
            if (fromUserTouch) {
                selectPos = progress;
                selectMarkPosition(selectPos);
                double[] latlng = GPSUtil.gps84_To_bd09(historyLocationBeans.get(selectPos - 1).getLat(), historyLocationBeans.get(selectPos - 1).getLon());
                LatLng latLng = new LatLng(latlng[0], latlng[1]);
                moveUserMapCenter(latLng);
            } else {
                AppLog.Loge("\u88ab\u52a8\u89e6\u53d1\uff0c\u4e0d\u79fb\u52a8");
            }
        }

        @Override
        public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {

        }


        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {
        }

        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekbar) {
            AppDataPointUtils.saveOnePoint(1, "dragSwitch");
        }
    };


    /**
     * 刷新markerview
     */
    public Bitmap getMarkViewBitmap(int index, boolean isSelect) {
        View markerView = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView textView = (TextView) markerView.findViewById(R.id.tv_num);
        if (!isSelect) {
            if (index < 100) {
                textView.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                textView.setBackgroundResource(R.drawable.ic_mark_100);
            }
            textView.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            textView.setBackgroundResource(R.drawable.ic_mark_select);
            textView.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        textView.setText(index + "");
        //必须
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        markerView.measure(width, width);
        markerView.layout(0, 0, markerView.getMeasuredWidth(), markerView.getMeasuredHeight());
        //生产bitmap
        markerView.buildDrawingCache();
        return markerView.getDrawingCache();
    }

    /**
     * 根据position选择marker
     *
     * @param position
     */
    private void selectMarkPosition(int position) {
        // Position is 1-based, and a position of 0 or an empty list does nothing. The counters and
        // time always update. The previous arrow is disabled at 1, and the next arrow at or after
        // the last point.
        if (position != 0 && historyLocationBeans != null && historyLocationBeans.size() > 0) {
            HistoryLocationBean bean = historyLocationBeans.get(position - 1);
            tv_selectNum.setText(position + "");
            tv_allNum.setText(historyLocationBeans.size() + "");
            tv_time.setText(AppUtils.timeDateFormatNotSec(bean.getTime() / 1000));
            if (position == 1) {
                iv_before.setImageResource(R.drawable.iv_no_before);
            } else {
                iv_before.setImageResource(R.drawable.iv_yes_before);
            }
            if (position >= historyLocationBeans.size()) {
                iv_next.setImageResource(R.drawable.iv_no_next);
            } else {
                iv_next.setImageResource(R.drawable.iv_yes_next);
            }
            LgqLogPlus.e("\u8fdb\u53bb\u663e\u793a===== " + position+".......selectPosOld====== "+ selectPosOld);
            // Marker icons change only when the selection moves. For example, moving from 3 to 4
            // gives marker index 2 its plain "3" icon back, raises marker index 3 to the top with
            // the selected "4" icon, sets selectPosOld to 4 and opens its info window.
            if (selectPosOld !=position ){
                if (markers != null && markers.size() > 0) {
                    for (int i = 0; i < markers.size(); i++) {
                        Marker marker = markers.get(i);
                        if (i == position - 1) {
                            //恢复上一个选中的marker
                            if (selectPosOld !=0){
                                markers.get(selectPosOld -1).setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false), AppUtils.dp2Px(this, 30), AppUtils.dp2Px(this, 30))));
                            }
                            //把要选中的放到最上层
                            marker.setToTop();
                            Bitmap bitmap = getMarkViewBitmap(position, true);
                            selectPosOld = position;
                            marker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(bitmap, AppUtils.dp2Px(this, 30), AppUtils.dp2Px(this, 30))));
                            showInfoWindow(marker);
                            break;
                        }
                    }
                }
            }
        }

    }

    private void clickBefore() {
        // Steps back only while selectPos is above 1. It syncs the seek bar and then centers on
        // element selectPos-1, converted to BD-09.
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            if (selectPos > 1) {
                selectPos -= 1;
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
                double[] latlng = GPSUtil.gps84_To_bd09(historyLocationBeans.get(selectPos - 1).getLat(), historyLocationBeans.get(selectPos - 1).getLon());
                LatLng latLng = new LatLng(latlng[0], latlng[1]);
                moveUserMapCenter(latLng);
            } else {
                AppLog.Loge("\u540e\u9000\u8d85\u51fa\u4e0d\u5904\u7406");
            }
        }
    }

    /**
     * 点击前进的处理
     */
    private void clickNext() {
        // Steps forward only while selectPos is below the point count. The new position is at most
        // the count, so element selectPos-1 is always in range.
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            if (selectPos < historyLocationBeans.size()) {
                selectPos += 1;
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
                double[] latlng = GPSUtil.gps84_To_bd09(historyLocationBeans.get(selectPos - 1).getLat(), historyLocationBeans.get(selectPos - 1).getLon());
                LatLng latLng = new LatLng(latlng[0], latlng[1]);
                moveUserMapCenter(latLng);
            } else {
                AppLog.Loge("\u524d\u8fdb\u8d85\u51fa\u4e0d\u5904\u7406");
            }
        }
    }

    /**
     * 画路线
     */
    protected void drawMyRoute(List<LatLng> points) {
        // Returns on an empty list and removes the previous route before drawing. Each of the n-1
        // segments between n points gets texture index 0, which refers to the single red-road
        // texture.
        if (points.size() == 0) {
            return;
        }
        if (overlay != null) {
            overlay.remove();
        }
        List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
        customTextureList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));
        // 存放纹理对应的索引
        List<Integer> textureIndexs = new ArrayList<Integer>();
        for (int i = 0; i < points.size() - 1; i++) {
            textureIndexs.add(0);
        }
        PolylineOptions options = new PolylineOptions().textureIndex(textureIndexs).customTextureList(customTextureList).dottedLine(true).color(getResources().getColor(R.color.app_khaki)).width(15).points(points);
        this.overlay = baiduMap.addOverlay(options);
    }

    private void initOrientationListener() {
    }


    /**
     * Drops null fixes and fixes that arrive after the map is gone. Fixes whose type matches one
     * of the listed codes are ignored. Every other fix is kept as myLocation and stored in
     * DataCenter after conversion to WGS-84, which setMapView reads when it centers the map.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null)
                return;
            int locType = location.getLocType();
            if (locType != 0 && locType != 162 && locType != 167 && locType != 505 && locType != 62
                    && locType != 63 && locType != 67 && locType != 68) {
                AppLog.Loge("\u5f53\u524d\u6211\u7684\u4f4d\u7f6e\uff0c\u7eac\u5ea6\uff1a" + location.getLatitude() + "--\u7ecf\u5ea6\uff1a" + location.getLongitude() + "---\u5b9a\u4f4d\u65b9\u5f0f\uff1a" + location.getLocType());
                myLocation = location;
                double[] gps84 = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                DataCenter.locationLat = gps84[0];
                DataCenter.locationLon = gps84[1];
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
}
