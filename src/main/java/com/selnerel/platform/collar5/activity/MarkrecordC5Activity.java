/*
 * Shows one device's recorded positions for a chosen day as numbered markers on a Baidu map, with
 * a list, a seekbar and previous/next arrows for stepping between them. A date from the week strip
 * or the calendar dialog goes to getDevMark, which resets all per-day state and calls getData. The
 * result is stored in historyLocationBeans and handed to setDataToMap, which draws markers through
 * addMarker and fills the list and seekbar through setLeftBottomData. Selection is one shared
 * 1-based index, selectPos, where 0 means none; marker taps, the seekbar and the arrows all route
 * it through selectMarkPosition to restyle markers and show the time bubble. Once location
 * permission is granted, a location client writes the phone's position into DataCenter, and
 * setMapView reads that position as the initial map center.
 */
package com.selnerel.platform.collar5.activity;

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
import android.widget.Toast;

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
 * Registers itself in setMapView as the map's load, status-change, marker-click and map-click
 * listener, so the map callbacks below arrive on this instance.
 */
public class MarkrecordC5Activity extends BaseFatherFragmentActivity implements
        BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener {

    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.baiduMap)
    MapView baiduMapView;
    @BindView(R.id.iv_before)
    ImageView iv_before;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.view_bottom)
    View view_bottom; //左下角显示点
    @BindView(R.id.leftRecycler)
    RecyclerView leftRecycler; //左侧显示列表
    @BindView(R.id.view_seekbar)
    LinearLayout view_seekbar; //seekbar进度条
    @BindView(R.id.iv_selectTime)
    ImageView iv_selectTime;
    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;
    @BindView(R.id.mark_relative)
    View mark_relative; //底部的东西显示隐藏使用
    @BindView(R.id.tv_selectNum)
    TextView tv_selectNum; //选中的进度值
    @BindView(R.id.tv_allNum)
    TextView tv_allNum; //所有的进度值
    @BindView(R.id.tv_time)
    TextView tv_time; //所选中点的时间

    @BindView(R.id.tv_nowTime)
    TextView tv_nowTime; //七天时间上面显示的时间
    @BindView(R.id.tv_nowTime_label)
    TextView tv_nowTime_label;
    @BindView(R.id.mark_main_calendar)
    WeekCalendarMarkView calendarView; //日历控件
    /**
     * Read from the "device_code" intent extra; when it is null or empty, getDevMark returns at
     * once and no history is ever requested.
     */
    private String mDevCode;

    MarkRecordHistoryAdapter adapter;   //左下角列表Adapter
    private BaiduMap            baiduMap;//地图对象
    /**
     * Markers of the shown day in the order their overlays were added; index i holds the marker
     * labelled i + 1, which selectMarkPosition and its icon swaps rely on.
     */
    private List<Marker> markers;//覆盖物
    /**
     * 1-based index of the selected point, matching the marker labels and the seekbar progress; 0
     * means nothing is selected and selectMarkPosition ignores it.
     */
    private int selectPos = 0; //当前选中的点
    /**
     * Position whose marker currently carries the selected icon, so selectMarkPosition can give it
     * back its plain icon; 0 means no marker is highlighted yet.
     */
    private int selectPosOld = 0; //上一次选中的点
    /**
     * Points of the shown day; getDevMark replaces it with an empty list, getData swaps in the
     * server result, and every index-based lookup in this class reads from it.
     */
    List<HistoryLocationBean> historyLocationBeans = new ArrayList<>(); //所有点的数据
    /**
     * Route polyline last added by drawMyRoute, kept so the next call can remove it first.
     */
    private Overlay overlay;

    /**
     * 百度定位服务
     */
    private LocationClient mLocClient;
    /**
     * Single listener instance, registered in setMapView and unregistered in onDestroy; the same
     * object has to be passed both times for the unregister to match.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    private MyOrientationListener myOrientationListener; //方向传感器
    private float mLastX; //上一次旋转的角度
    /**
     * Built per day by initCreatSeekbar and null until a day with more than one point loads, which
     * is why every caller checks it before setProgress.
     */
    private IndicatorSeekBar seekbar_play; //进度条
    /**
     * Selected day as "yyyy-MM-dd", written by getDate, the week strip and the calendar dialog,
     * and passed to getDevMark.
     */
    private String date_selete;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mark_record);
        ButterKnife.bind(this);
        // Must run before setViews and getDevMark, because both use the adapter and the markers
        // list created here.
        initVariable();
        setViews();
        // Creates baiduMap and mLocClient; getDevMark below clears the map, and onStart, which
        // follows onCreate, calls mLocClient, so this call cannot move later.
        setMapView();
        // Loads the day that getDate, run inside setViews, read from the calendar's current
        // selection.
        getDevMark(date_selete);
        // Hidden after the request is sent; setLeftBottomData shows it again when more than one
        // point arrives.
        view_bottom.setVisibility(View.GONE);
        iv_before.setOnClickListener(beforeMarkClick);
        iv_next.setOnClickListener(nextMarkClick);
        setClick();
        initOrientationListener();
    }


    private void initOrientationListener() {
    }

    /**
     * Starts location updates whenever the screen becomes visible, but only if the client is not
     * already running; checkPermission may already have started it with its options.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    /**
     * Location updates stop while the screen is hidden and resume in onStart.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        baiduMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        baiduMapView.onPause();
    }

    /**
     * Releases the location listener and client first, then turns off the my-location layer and
     * destroys the map view, all before the superclass teardown.
     */
    @Override
    protected void onDestroy() {
        mLocClient.unRegisterLocationListener(myListener);
        mLocClient.stop();
        baiduMap.setMyLocationEnabled(false);
        baiduMapView.onDestroy();
        super.onDestroy();
    }

    /**
     * 获取当前设备的Code
     */
    public String getDeviceCode() {
        return mDevCode;
    }

    /**
     * Leaves mDevCode null when there is no launching intent, and connects the list adapter to a
     * vertical LinearLayoutManager.
     */
    private void initVariable() {
        markers = new ArrayList<>();
        Intent intent = getIntent();
        if (intent != null) {
            mDevCode = intent.getStringExtra("device_code");
        }
        adapter = new MarkRecordHistoryAdapter();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        leftRecycler.setLayoutManager(linearLayoutManager);
        leftRecycler.setAdapter(adapter);
    }

    /**
     * Sets the labels and limits the week calendar to the span from 1825 days before today through
     * today. It then fills date_selete from the current selection and wires the calendar icon and
     * the week strip's day taps.
     */
    private void setViews() {
        tvTextTitle.setText(LangComm.getString("C5_history_mark"));
        tv_nowTime_label.setText(LangComm.getString("NowTime") + ":");
        tv_nowTime.setText("");
        //设置日历显示的范围
        Calendar endCalendar = Calendar.getInstance();
        Calendar maxCalendar = Calendar.getInstance();
        endCalendar.add(Calendar.DAY_OF_MONTH, -1825);//可更改此处设置日期区间
        maxCalendar.add(Calendar.DAY_OF_MONTH, 0);//可更改此处设置日期区间
        calendarView.setRange(endCalendar, maxCalendar);
        getDate(); //获取当前选中的日期
        iv_selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records an analytics point before the dialog opens.
                AppDataPointUtils.saveOnePoint(1, "datePicker");
                openCalenDialog(); //打开日历的控件
            }
        });
        // 設置日曆監聽的點擊
        calendarView.setOnSelectDateClick(new DateMarkAdapter.onSelectDateClick() {
            @Override
            public void clickDate() {
                AppDataPointUtils.saveOnePoint(1, "weeksView");
                // The query string is built from getSelectedDate, while setSelectedDate2 receives
                // the tapped day's own Date; getDate afterwards reads the selection again for the
                // label and the cache.
                Date ddd =calendarView.getSelectedDate();
                Date date3=calendarView.getSelectedDay().getDate();
                calendarView.setSelectedDate2(date3);   //点选中的日期
                SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                date_selete = simpleDateFormat.format(ddd);
                // Reloads history for the tapped day; getDevMark clears the previous day's markers
                // and list before requesting.
                getDevMark(date_selete);
                getDate();
            }
        });

    }


    /**
     * Formats the calendar's selected date as "yyyy-MM-dd", shows it, stores it in date_selete and
     * caches it as a year, month, day int array. Splitting on "-" gives three parts, so a month
     * part "03" is cached as 3.
     */
    private void getDate() {
        Date date2 = calendarView.getSelectedDate(); // 获取当前选中的日期
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        tv_nowTime.setText(sdf.format(date2));
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        date_selete = simpleDateFormat.format(date2);
        String[] split = simpleDateFormat.format(date2).split("-");
        int[] year = {Integer.parseInt(split[0]), Integer.parseInt(split[1]), Integer.parseInt(split[2])};
        MyCalendarUtils.saveCacheSolarData(mContext, year);
    }
    /**
     * Calendar dialog currently open, if any; openCalenDialog dismisses and drops it before
     * building another, so only one exists at a time.
     */
    private Dialog showCalendarDialog;
    /**
     * 打开日历
     */
    private void openCalenDialog() {
        // Any open dialog is dismissed and cleared first, so the branch below creates a new one on
        // each call.
        AppLog.Loge("calendarViewdate" + calendarView.getSelectedDay());
        if (showCalendarDialog != null) {
            showCalendarDialog.dismiss();
            showCalendarDialog = null;
        }
        if (showCalendarDialog == null) {
            showCalendarDialog = MyDialog.showCalendarDialog(mContext, new OnMultiChooseListener() {
                @Override
                public void onMultiChoose(View view, DateBean date, boolean isClick) {
                    // Multi-select in the dialog only saves the rule flag as false through
                    // MyCalendarUtils and sends no query.
                    MyCalendarUtils.saveRule(mContext, false);
                }
            }, new OnSingleChooseListener() {
                @Override
                public void onSingleChoose(View view, DateBean date) {
                    // The chosen day arrives as a solar year, month, day array. It is cached, then
                    // rebuilt as a zero-padded "yyyy-MM-dd" string, e.g. month 3 and day 7 become
                    // "03" and "07", matching the format that getDevMark and the parser below
                    // expect.
                    int[] choseData = {date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]};
                    MyCalendarUtils.saveCacheSolarData(mContext, choseData); //向本地保存所选中的日历
                    int year = date.getSolar()[0];
                    int month = date.getSolar()[1];
                    int day = date.getSolar()[2];
                    String ds = year + "";
                    String ys = month + "";
                    String rs = day + "";
                    if (month < 10) {
                        ys = "0" + month;
                    }
                    if (day < 10) {
                        rs = "0" + day;
                    }
                    date_selete = ds + "-" + ys + "-" + rs;
                    // The day is loaded before the week strip moves, so a ParseException below
                    // leaves the data loaded but the strip unchanged.
                    getDevMark(date_selete);
                    AppLog.Loge("日历上选择的时间为：" + date_selete);
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                    try {
                        Date date2 = simpleDateFormat.parse(date_selete);
                        // Moves the week strip's selection to the day picked in the dialog so both
                        // views show the same day.
                        calendarView.setSelectedDate3(date2);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    // Dismisses through the field, which still points at this dialog because a new
                    // one is only created by the next openCalenDialog call.
                    showCalendarDialog.dismiss();
                }
            });
        } else {
            if (!isFinishing() && !showCalendarDialog.isShowing()) {
                showCalendarDialog.show();
            }
        }
    }
    /**
     * With a non-empty device code, clears the map, the markers, the list and the adapter, zeroes
     * the selection and counters, and hides the corner view and any info-window view. It then
     * turns the day into the range " 00:00:00" to " 23:59:59" through AppUtils.StringDate2LongTime
     * and passes both values to getData.
     */
    private void getDevMark(String start_time) {
        if (!StringUtils.isEmpty(mDevCode)) {
            baiduMap.clear();
            markers.clear();
            historyLocationBeans = new ArrayList<>();
            view_bottom.setVisibility(View.GONE);
            adapter.getData().clear();
            adapter.notifyDataSetChanged();
            // Both are reset so selectMarkPosition treats the new day as having no highlighted
            // marker to restore; an old selectPosOld would otherwise point into the new, possibly
            // shorter, markers list.
            selectPos = 0;
            selectPosOld = 0;
            count = 0;
            size = 0;
            // The label shows the requested day even before any result arrives.
            tv_nowTime.setText(start_time);
            String startTime = start_time + " 00:00:00";
            String endTime = start_time + " 23:59:59";
            long startTimestamp = AppUtils.StringDate2LongTime(startTime, "yyyy-MM-dd HH:mm:ss");
            long endTimestamp = AppUtils.StringDate2LongTime(endTime, "yyyy-MM-dd HH:mm:ss");
            // view is the last info-window content built by showInfoWindow and stays null until a
            // marker bubble has been shown.
            if (view != null) {
                view.setVisibility(View.GONE);
            }
            AppLog.Loge("历史坐标选择的时间，开始：" + startTime + "--结束：" + endTime);
            getData(mDevCode, startTimestamp, endTimestamp);
        }
    }


    /**
     * Hides the zoom buttons, takes the map from the view, turns on the my-location layer,
     * registers this activity for map callbacks and applies the dark or light custom style
     * according to AppUtils.getDarkModeStatus. It then creates the location client on the
     * application context, asks for location permission, and centers at zoom 18 on DataCenter's
     * stored position after GPSUtil.gps84_To_bd09.
     */
    private void setMapView() {
        baiduMapView.showZoomControls(false);//设置不显示缩放按钮
        baiduMap = baiduMapView.getMap();
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext,baiduMapView,true); //自定义地图的样式
        } else {
            MapCustomType.setMapType(mContext,baiduMapView,false); //自定义地图的样式
        }

        //定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // 设置定位回调监听
        mLocClient.registerLocationListener(myListener);

        // checkPermission sets options on mLocClient and starts it once the permission is granted,
        // so the client must exist with its listener registered before this call.
        checkPermission();
        //设置地图中心点
        double[] gps84 = GPSUtil.gps84_To_bd09(DataCenter.locationLat,
                DataCenter.locationLon);
        LatLng centerPoint = new LatLng(gps84[0], gps84[1]);
        // Immediate jump without animation; later moves go through moveUserMapCenter and keep the
        // user's last zoom.
        setUserMapCenter(centerPoint, 18);
    }

    //设置监听
    private void setClick() {
        // Records the back action in analytics, then closes the screen.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(0, "goBack");
                finish();
            }
        });
        // A list row tap animates the map to that point and shows the bubble of the marker with
        // the same minute string; it does not change selectPos, the seekbar or the highlighted
        // marker.
        adapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, final int position) {
                HistoryLocationBean bean = (HistoryLocationBean) adapter.getData().get(position);
                if (bean != null) {
                    double[] gps84 = GPSUtil.gps84_To_bd09(bean.getLat(), bean.getLon());
                    LatLng center = new LatLng(gps84[0], gps84[1]);
                    AppLog.Loge("center", center.toString());
                    moveUserMapCenter(center); //移动到当前选中的点
                    //显示覆盖物时间
                    showInfo(bean);
                }
            }
        });

    }


    private int count = 0; //进入页面数据总条数，要求所有的数据都加载完成
    private int size = 0;  //数据添加添加进去的条数
    private int page = 1; //请求页面页数
    private boolean isFaild = false; //是否有错误的请求
    private void getDataPage(final String id, final long start_time, final long end_time) {  //获取历史记录
        if (!mProgressDialog.isShowing()) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
        }
        CollarBiz.getLocationPageHistory(id, "" + start_time, "" + end_time, AppUtils.getUserToken(this), page, new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                page--;
                //防止 接口数据未获取完成 ，一直请求接口
                isFaild = true;
                if (page == 0) {
                    page = 1; //防止page-- 后出现0情况
                }
                HttpToast.ToastDefault(MarkrecordC5Activity.this, code, msg);
                mProgressDialog.dismiss(MarkrecordC5Activity.this);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(MarkrecordC5Activity.this);
                HistoryLocationPageBean bean = (HistoryLocationPageBean) data;
                if (bean != null) {
                    AppLog.Loge("接口获取 size:" + size + "count:" + count);
                    count = bean.getCount();
                    size = bean.getLocList().size() + size;
                    // 不停的添加数据
                    setDataToMap(bean.getLocList());
                    if (count != size && !isFaild) {
                        page++;
                        getDataPage(id, start_time, end_time);
                    }
                }
            }
        });
    }

    /**
     * 显示覆盖物时间
     */
    private void showInfo(HistoryLocationBean bean) {
        // Finds markers by their "time" extra, which the shared dateFormat produced to the minute,
        // so a list row and its marker give equal strings. Points that share one minute all match,
        // and each one calls showInfoWindow in marker order. An exception during the comparison is
        // printed and the loop goes on.
        if (markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                String b = markers.get(i).getExtraInfo().getString("time");
                //选中点
                String aa = dateFormat.format(bean.getTime()); // 将时间戳转换回日期格式
                try {
                    if (!StringUtils.isEmpty(b) && b.equals(aa)) {
                        showInfoWindow(markers.get(i)); //显示覆盖物时间
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * 动画显示隐藏上下的布局
     */
    private void showOrHideControl() {
        // Toggles the bottom panel with 300 ms slide animations. The corner view follows only when
        // there is more than one point; otherwise it is set GONE. Showing the corner view also
        // requires the adapter to hold data, so on an empty day only the panel comes back. Any
        // open info window is hidden either way.
        if (mark_relative.getVisibility() == View.VISIBLE) {
            //底部隐藏
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
            if (historyLocationBeans != null && historyLocationBeans.size() > 1) {
                AnimationUtils.showAndHiddenAnimation(view_bottom, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
            } else {
                view_bottom.setVisibility(View.GONE);
            }
        } else {
            //底部显示
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
            if (adapter.getData().size() > 0) {
                if (historyLocationBeans != null && historyLocationBeans.size() > 1) {
                    AnimationUtils.showAndHiddenAnimation(view_bottom, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                } else {
                    view_bottom.setVisibility(View.GONE);
                }
            }
        }
        baiduMap.hideInfoWindow();
    }

    /**
     * Sets target and zoom in one step without animation; only the initial centering in setMapView
     * uses it.
     */
    private void setUserMapCenter(LatLng latLng, int zoom) {
        MapStatus.Builder mapStatusBuilder = new MapStatus.Builder();
        MapStatus mapStatus = mapStatusBuilder.target(latLng).zoom(zoom).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        baiduMap.setMapStatus(mapStatusUpdate);
    }

    /**
     * Animates over 1000 ms to the point at DataCenter.mapZoom, which onMapStatusChangeFinish
     * keeps equal to the last zoom the map settled at, so stepping between points keeps the user's
     * zoom.
     */
    private void moveUserMapCenter(LatLng latLng) {
        MapStatus mapStatus1 = new MapStatus.Builder().target(latLng).zoom(DataCenter.mapZoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus1), 1000);
    }


    @Override
    public void onMapLoaded() {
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
        // Stores the settled zoom in shared DataCenter state, which moveUserMapCenter reads.
        DataCenter.mapZoom = mapStatus.zoom;
    }

    @Override
    public void onMapClick(LatLng latLng) {
        // Any tap on the map outside a marker toggles the bottom controls.
        showOrHideControl();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    /**
     * Shows the bottom panel if it is hidden, then selects the tapped marker by its 1-based
     * "position" extra and moves the seekbar to match. Here the corner view is shown whenever the
     * adapter has data, even for a single point. The map is not recentered.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        AppLog.Loge("点击maker");
        //底部显示
        if (mark_relative.getVisibility() != View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
            if (adapter.getData().size() > 0) {
                AnimationUtils.showAndHiddenAnimation(view_bottom, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
            }
        }
        selectPos = marker.getExtraInfo().getInt("position");
        //选中这个点
        selectMarkPosition(selectPos);
        if (seekbar_play != null) {
            // Progress set from code arrives with fromUserTouch false, so the seekbar listener
            // only logs and does not move the map.
            seekbar_play.setProgress(selectPos);
        }
        return false;
    }

    /**
     * textView and view hold the latest bubble content; getDevMark hides view when a new day
     * loads.
     */
    private TextView textView;
    private View view;

    /**
     * Inflates a new bubble on each call, shows the marker's "time" extra when it is non-empty,
     * and anchors the bubble at the marker's position.
     */
    private void showInfoWindow(Marker marker) {
        //创建InfoWindow展示的view
        view = View.inflate(MarkrecordC5Activity.this, R.layout.lay_map_info_window, null);
        BubbleLayout bubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_control);
        textView = (TextView) view.findViewById(R.id.item_history_time);

        Bundle extraInfo = marker.getExtraInfo();
        String time = extraInfo.getString("time");
        int index = extraInfo.getInt("position"); //索引

        if (extraInfo != null) {
            if (!StringUtils.isEmpty(time)) {
                textView.setVisibility(View.VISIBLE);
                textView.setText(time);
            }
        }

        //创建InfoWindow , 传入 view， 地理坐标， y 轴偏移量
        InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -70);
        //显示InfoWindow
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * Number of permissions granted in the current request round; checkPermission resets it so a
     * repeated call counts from zero.
     */
    private int grantedCount = 0;
    /**
     * Created on first use by ShowPermissionDialog and reused afterwards.
     */
    private PermissionDialog mPermissionDialog = null;

    /**
     * Last location accepted by MyLocationListenner.
     */
    private BDLocation myLocation = null;

    // 检测所有权限
    private void checkPermission() {
        // Requests coarse location through RxPermissions, whose requestEach emits one result per
        // permission. When the granted count reaches the array length (1 here), the client gets
        // its options and starts: GPS on, bd09ll coordinates, a scan span of 120000 ms (one fix
        // every two minutes) and device direction. A denial opens ShowPermissionDialog with one
        // text when a rationale should be shown and with another when it should not.
        final String[] PERMISSIONS = {
                "android.permission.ACCESS_COARSE_LOCATION"
        };
        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(PERMISSIONS)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            // 用户已经同意该权限
                            grantedCount++;
                            // Options are applied only on the last grant; with more permissions in
                            // the array, the earlier grants would only count.
                            if (grantedCount == PERMISSIONS.length) { //所有权限都已经授予成功
                                //配置定位参数
                                LocationClientOption locationOption = new LocationClientOption();
                                //可选，默认为false，设置是否当GPS有效时按照1S
                                //1次频率输出GPS结果
                                locationOption.setOpenGps(true);
                                //可选，设置返回经纬度坐标类型，默认gcj02
                                //gcj02：国测局坐标；
                                //bd09ll：百度墨卡托坐标；
                                //bd09：百度经纬度坐标；
                                locationOption.setCoorType("bd09ll");
                                //可选，设置发起定位请求的间隔，int类型，单位ms
                                //如果设置为0，则代表单次定位，即仅定位一次，默认为0
                                //如果设置非0，需设置1000ms以上才有效
                                locationOption.setScanSpan(120000);

                                // Asks for the device heading with each result, then applies the
                                // options before start so the first fix already uses them.
                                locationOption.setNeedDeviceDirect(true);
                                mLocClient.setLocOption(locationOption);
                                mLocClient.start();
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // 用户拒绝了该权限，没有选中『不再询问』（Never ask again）
                            ShowPermissionDialog(LangComm.getString("location_author"));
                        } else {
                            // 用户拒绝了该权限，并且选中『不再询问』
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * 权限不足提示弹窗
     *
     * @param tip
     */
    private void ShowPermissionDialog(final String tip) {

        // Creates the dialog once, then returns without showing it when its inner mDialog is null
        // or already on screen, so repeated denials do not stack dialogs. The body text is tip,
        // with fixed title and confirm labels and no click handler.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }

        if (mPermissionDialog.mDialog == null || mPermissionDialog.mDialog.isShowing()) {
            return;
        }

        mPermissionDialog.showPermissDialog(LangComm.getString("tips"),
                tip, LangComm.getString("confirm"), null);

    }


    /**
     * 正常数据
     */
    private void getData(String deviceCode, long startTime, long endTime) {
        // Requests every point between the two timestamps in one call with the user's token and
        // shows a loading dialog until either callback fires. On failure it shows the standard
        // HTTP toast and returns false. On success it stores the list in historyLocationBeans,
        // which the selection, seekbar and arrows index into, and draws it through setDataToMap.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getLocationHistory(deviceCode, "" + startTime, "" + endTime, AppUtils.getUserToken(this), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(MarkrecordC5Activity.this, code, msg);
                mProgressDialog.dismiss(MarkrecordC5Activity.this);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(MarkrecordC5Activity.this);
                historyLocationBeans = (List<HistoryLocationBean>) data;
                setDataToMap(historyLocationBeans);
            }
        });
    }


    /**
     * 向地图中添加数据
     *
     * @param historyLocationBeans
     */
    private void setDataToMap(List<HistoryLocationBean> historyLocationBeans) {
        // For each point, converts its coordinates through GPSUtil.gps84_To_bd09 and formats its
        // millisecond time as "yyyy-MM-dd HH:mm", collecting MarkerBean and LatLng lists. It also
        // builds TrackrectIn records with the raw coordinates marked "wgs84" and the time in
        // seconds, then serializes them with Gson and logs them. A null or empty list hides the
        // list and corner view and shows a no-data toast. Markers are drawn only when points
        // exist; setLeftBottomData is called in both cases and ignores an empty list.
        List<MarkerBean> markerBeans = new ArrayList<>();
        List<LatLng> mListPoint = new ArrayList<>(); //存放经纬度



        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            List<TrackrectIn> points = new ArrayList<>();
            leftRecycler.setVisibility(View.VISIBLE);
            for (int i = 0; i < historyLocationBeans.size(); i++) {
                double[] gps84 = GPSUtil.gps84_To_bd09(historyLocationBeans.get(i).getLat(),
                        historyLocationBeans.get(i).getLon());
                String dateStr = dateFormat.format(historyLocationBeans.get(i).getTime()); // 将时间戳转换回日期格式
                //设置数据源
                markerBeans.add(new MarkerBean(gps84[0], gps84[1], dateStr));
                LatLng latLng = new LatLng(gps84[0], gps84[1]);
                mListPoint.add(latLng);

                //偏移纠正
                HistoryLocationBean bean = historyLocationBeans.get(i);
                TrackrectIn trackrectIn = new TrackrectIn();
                trackrectIn.setCoord_type_input("wgs84");
                trackrectIn.setLatitude(bean.getLat());
                trackrectIn.setLongitude(bean.getLon());
                // Integer division to whole seconds, e.g. 1500999 becomes 1500.
                trackrectIn.setLoc_time(bean.getTime() / 1000);
                points.add(trackrectIn);
            }

            String trackJson = new Gson().toJson(points);
            AppLog.Loge("获取数据--轨迹纠偏前点个数：" + points.size() + "--纠偏的数据：\n" + trackJson);

        } else {
            // 列表集合数据为空
            view_bottom.setVisibility(View.GONE);
            leftRecycler.setVisibility(View.GONE);
            ToastView.bottomShow(MarkrecordC5Activity.this, LangComm.getString("no_data"), Toast.LENGTH_SHORT);
        }

        if (markerBeans.size() > 0) {
            addMarker(historyLocationBeans, markerBeans, mListPoint);
        }

        setLeftBottomData(historyLocationBeans);
    }

    /**
     * Minute-precision format shared by setDataToMap and showInfo, so a point's list row and its
     * marker produce identical strings; seconds are dropped.
     */
    SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    /**
     * 地图添加定位图标
     *
     * @param markerBeans
     */
    private void addMarker(final List<HistoryLocationBean> historyLocationBeans, List<MarkerBean> markerBeans, List<LatLng> mListPoint) {
        //清除地图
        baiduMap.clear();
        // Clears the map and the markers list again, animates to the last point, then adds one
        // marker per point labelled i + 1, with a 30 dp square icon and a Bundle holding its time
        // and 1-based position. The overlays that addOverlays returns are appended to markers in
        // order, and the rest of the class treats markers index i as point i + 1.
        markers.clear();
        AppLog.Loge("points", markerBeans.size() + "");

        // Final index, e.g. 5 points give 4; the center is read from historyLocationBeans at that
        // index, which lines up with markerBeans because both lists were built one item per point.
        int last = markerBeans.size() - 1;
        double[] gps84 = GPSUtil.gps84_To_bd09(historyLocationBeans.get(last).getLat(),
                historyLocationBeans.get(last).getLon());
        LatLng latLng = new LatLng(gps84[0], gps84[1]);
        moveUserMapCenter(latLng); //移动到最后一个点上面

        // 添加点
        List<OverlayOptions> overlayOptions = new ArrayList<OverlayOptions>();

        for (int i = 0; i < markerBeans.size(); i++) {
            latLng = new LatLng(markerBeans.get(i).getLat(), markerBeans.get(i).getLng());
            BitmapDescriptor mIcon_maker_left = BitmapDescriptorFactory
                    .fromBitmap(AppUtils.imageScale(getMarkViewBitmap(i + 1, false), AppUtils.dp2Px(this, 30), AppUtils.dp2Px(this, 30)));

            //传递的bundle
            Bundle bundle = new Bundle();
            bundle.putString("time", markerBeans.get(i).getTime());
            // 1-based to match selectPos and the seekbar; onMarkerClick and showInfoWindow read it
            // back.
            bundle.putInt("position", i + 1);
            //在地图上显示坐标
            overlayOptions.add(
                    new MarkerOptions()
                            .position(latLng)
                            .extraInfo(bundle)
                            .draggable(false)
                            .perspective(false)
                            .icon(mIcon_maker_left));
        }

        List<Overlay> overlayList = baiduMap.addOverlays(overlayOptions);
        for (int i = 0; i < overlayList.size(); i++) {
            markers.add((Marker) overlayList.get(i));
        }

    }

    /**
     * 左下角显示数据
     *
     * @param historyLocationBeans
     */
    private void setLeftBottomData(List<HistoryLocationBean> historyLocationBeans) {
        // With one point the corner view stays hidden. With more, a new seekbar from 1 to size is
        // built and the last point is selected, e.g. 6 points give selectPos 6 with marker index 5
        // highlighted. The adapter is then refilled with the same points. A null or empty list
        // leaves everything unchanged.
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            if (historyLocationBeans.size() == 1) {
                view_bottom.setVisibility(View.GONE);
            } else {
                //创建seekbar进度条
                initCreatSeekbar();
                view_bottom.setVisibility(View.VISIBLE);
                selectPos = historyLocationBeans.size(); //默认选中最后一个点，seekbar跟着移动
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }
            }

            adapter.getData().clear();
            adapter.getData().addAll(historyLocationBeans);
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * seekbar进度条
     */
    IndicatorSeekBar.OnSeekBarChangeListener seekbarChangeListener = new IndicatorSeekBar.OnSeekBarChangeListener() {

        //开始拖动seekbar
        @Override
        public void onStartTrackingTouch(IndicatorSeekBar seekbar, int progress) {
        }

        //滑动过程中的位置
        @Override
        public void onProgressChanged(IndicatorSeekBar seekbar, int progress, float progressFloat, boolean fromUserTouch) {
            // Only user drags change the selection and recenter the map on point progress - 1,
            // e.g. progress 3 centers on list index 2. Progress set from code by the arrows or a
            // marker tap is only logged, because those callers handle the selection themselves.
            AppLog.Loge("滑动的进度为：" + progress + "---fromUserTouch:" + fromUserTouch);
            if (fromUserTouch) {
                selectPos = progress;
                selectMarkPosition(selectPos);
                double[] gps84 = GPSUtil.gps84_To_bd09(historyLocationBeans.get(selectPos - 1).getLat(),
                        historyLocationBeans.get(selectPos - 1).getLon());
                LatLng center = new LatLng(gps84[0], gps84[1]);
                moveUserMapCenter(center); //移动到当前选中的点
            } else {
                AppLog.Loge("被动触发，不移动");
            }

        }

        //停止拖动
        @Override
        public void onStopTrackingTouch(IndicatorSeekBar seekbar) {
            // One analytics point is recorded per drag, when the thumb is released.
            AppDataPointUtils.saveOnePoint(1, "dragSwitch");
        }

        @Override
        public void onSectionChanged(IndicatorSeekBar thisSeekbar,
                                     int thumbPosOnTick, String textBelowTick, boolean fromUserTouch) {
        }
    };

    private void initCreatSeekbar() {
        // Removes the previous day's seekbar from the container, then builds one spanning 1 to the
        // point count, with the app's mark colors and tick size 8. It adds the seekbar with
        // wrap-content size to the vertically oriented container and attaches the shared listener.
        // Does nothing for a null or empty list.
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            view_seekbar.removeAllViews();
            //创建seekbar进度条
            int max = historyLocationBeans.size();
            seekbar_play = new IndicatorSeekBar.Builder(this)
                    .setMax(max)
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
            ViewGroup.LayoutParams la =
                    new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT);
            seekbar_play.setLayoutParams(la);
            view_seekbar.addView(seekbar_play);
            seekbar_play.setOnSeekChangeListener(seekbarChangeListener);
        }

    }



    /**
     * Renders the number icon from layout_mark into a bitmap. Unselected numbers below 100 use
     * ic_mark_1 and numbers from 100 up use ic_mark_100; the selected style uses ic_mark_select
     * with its own text color. The view is measured with UNSPECIFIED specs so it takes its natural
     * size, laid out at that size, and its drawing cache is returned; callers scale the result to
     * 30 dp.
     */
    public Bitmap getMarkViewBitmap(int position, boolean isSelect) {
        View view1 = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView tv_num = (TextView) view1.findViewById(R.id.tv_num);
        //更换背景
        if (!isSelect) {
            if (position < 100) { //设置点身后背景
                tv_num.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tv_num.setBackgroundResource(R.drawable.ic_mark_100);
            }
            int textColor = mContext.getResources().getColor(R.color.app_mark_unselect);
            tv_num.setTextColor(textColor);//未选中状态
        } else {
            tv_num.setBackgroundResource(R.drawable.ic_mark_select);
            int textColor1 = mContext.getResources().getColor(R.color.app_mark_select);
            tv_num.setTextColor(textColor1);//选中状态
        }
        tv_num.setText(position + "");
        //利用layout方法生成bitmap对象就是我们要的图标数据了
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view1.measure(width, height);
        view1.layout(0, 0, view1.getMeasuredWidth(), view1.getMeasuredHeight());
        view1.buildDrawingCache();
        return view1.getDrawingCache();
    }

    /**
     * Ignores position 0 or an empty list. Otherwise it shows the position, the total and the
     * point's time (milliseconds divided by 1000), and greys the back arrow at position 1 and the
     * next arrow at the last position. When the position changed, the old marker at selectPosOld -
     * 1 gets its plain icon back, and the marker at position - 1 is raised to the top with the
     * selected icon and its bubble; e.g. moving from 3 to 4 restores index 2 and highlights index
     * 3.
     */
    private void selectMarkPosition(int position) {
        if (position == 0 || historyLocationBeans == null || historyLocationBeans.size() <= 0) {
            return;
        }
        HistoryLocationBean locationBean = historyLocationBeans.get(position - 1);
        tv_selectNum.setText(position + ""); //动态设置当前点
        tv_allNum.setText(historyLocationBeans.size() + "");
        tv_time.setText(AppUtils.timeDateFormatNotSec(locationBean.getTime() / 1000));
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

        // Selecting the same position again skips the icon work and the bubble.
        if (selectPosOld != position && markers != null && markers.size() > 0) {
            for (int i = 0; i < markers.size(); i++) {
                Marker imarker = markers.get(i);
                if (i == position - 1) { //选中后更换样式
                    //恢复上一个选中点的样式
                    if (selectPosOld != 0) {
                        markers.get(selectPosOld - 1).setIcon(BitmapDescriptorFactory
                                .fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false),
                                        AppUtils.dp2Px(MarkrecordC5Activity.this, 30),
                                        AppUtils.dp2Px(MarkrecordC5Activity.this, 30))));
                    }
                    imarker.setToTop();
                    Bitmap bm = getMarkViewBitmap(position, true);
                    // Updated only when a matching marker is found, so it names the marker that
                    // now holds the selected icon.
                    selectPosOld = position;
                    imarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(bm,
                            AppUtils.dp2Px(MarkrecordC5Activity.this, 30),
                            AppUtils.dp2Px(MarkrecordC5Activity.this, 30))));
                    //显示覆盖物时间
                    showInfoWindow(markers.get(i));
                }
            }
        }
    }

    /**
     * Both arrow listeners record the same "clickSwitch" analytics point before stepping.
     */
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

    /**
     * 向前点击
     */
    private void clickBefore() {
        // Steps back one point unless already at 1, updates the highlight and the seekbar, then
        // animates to the new point at index selectPos - 1; e.g. from 3 it selects 2 and centers
        // on list index 1.
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            if (selectPos <= 1) {
                AppLog.Loge("后退超出不处理");
            } else {
                selectPos--;
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    // Progress set from code, so the seekbar listener does not move the map a
                    // second time.
                    seekbar_play.setProgress(selectPos);
                }
                //移动到当前选中的点
                double[] gps84 = GPSUtil.gps84_To_bd09(historyLocationBeans.get(selectPos - 1).getLat(),
                        historyLocationBeans.get(selectPos - 1).getLon());
                LatLng center = new LatLng(gps84[0], gps84[1]);
                moveUserMapCenter(center);
            }
        }
    }

    /**
     * 向后点击
     */
    private void clickNext() {
        // Steps forward and stops at the last point: with 5 points and selectPos 5 nothing
        // happens, and from 4 it selects 5 and centers on list index 4.
        if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
            if (selectPos >= historyLocationBeans.size()) {
                AppLog.Loge("前进超出不处理");
            } else {
                selectPos++;
                selectMarkPosition(selectPos);
                if (seekbar_play != null) {
                    seekbar_play.setProgress(selectPos);
                }

                //移动到当前选中的点
                double[] gps84 = GPSUtil.gps84_To_bd09(historyLocationBeans.get(selectPos - 1).getLat(),
                        historyLocationBeans.get(selectPos - 1).getLon());
                LatLng center = new LatLng(gps84[0], gps84[1]);
                moveUserMapCenter(center); //移动到当前选中的点
            }
        }

    }

    /**
     * 接收定位结果
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Drops null results and any that arrive before the map exists. Results whose type is one
         * of the listed codes are ignored. Any other result is kept in myLocation and converted
         * through GPSUtil.bd09_To_gps84 into DataCenter.locationLat and locationLon, the shared
         * position that setMapView centers on.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || baiduMap == null) {
                return;
            }
            int locType = location.getLocType();

            // 排除定位失败的返回码
            if (locType != 0
                    && locType != 162
                    && locType != 167
                    && locType != 505
                    && locType != 62
                    && locType != 63
                    && locType != 67
                    && locType != 68) {
                AppLog.Loge("当前我的位置，" +
                        "纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());
                myLocation = location;
                double[] gps84 = GPSUtil.bd09_To_gps84(location.getLatitude(),
                        location.getLongitude());
                DataCenter.locationLat = gps84[0];
                DataCenter.locationLon = gps84[1];
            }

        }

        /**
         * Has no effect; place results are not used.
         */
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }


    //画虚线 一次性把所有的点都归结到一起
    protected void drawMyRoute(List<LatLng> list) {
        // Draws one dotted polyline of width 15 through all given points with the red road
        // texture, removing the previous route first so only one route exists. Each segment
        // between consecutive points gets texture index 0, so n points give n - 1 indexes, e.g. 4
        // points give three. An empty list returns without touching the map.
        if (list.size() == 0) {
            return;
        }

        if (overlay != null) {
            overlay.remove();
        }

        List<BitmapDescriptor> textureList = new ArrayList<>();
        textureList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));
        List<Integer> textureIndexs = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            if (i < list.size() - 1) {
                textureIndexs.add(0);
            }
        }
        OverlayOptions textureOverLaysOptions = new PolylineOptions()
                .textureIndex(textureIndexs)
                .customTextureList(textureList)
                .dottedLine(true)
                .color(getResources().getColor(R.color.app_khaki))
                .width(15)
                .points(list);
        overlay = baiduMap.addOverlay(textureOverLaysOptions);
    }

}
