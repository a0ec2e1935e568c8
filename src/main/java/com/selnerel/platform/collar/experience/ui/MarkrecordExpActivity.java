/*
 * Shows a map page for one device's mark record on a chosen day. onCreate reads the device code
 * from the launching intent, limits a week calendar to the last 1825 days, centres the map on the
 * position held in DataCenter and asks for storage and coarse location permissions. Granting
 * location configures and starts a location client. Each accepted fix is written back to
 * DataCenter and to the test collar data. Dates picked on the inline calendar or in the calendar
 * dialog both become a yyyy-MM-dd string passed to getDevMark, and the lifecycle methods start and
 * stop the location client and the orientation sensor.
 */
package com.selnerel.platform.collar.experience.ui;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.base.widget.horizontalcalendar.DateMarkAdapter;
import com.selnerel.platform.base.widget.horizontalcalendar.WeekCalendarMarkView;
import com.selnerel.platform.selfview.calendar.bean.DateBean;
import com.selnerel.platform.selfview.calendar.listener.OnMultiChooseListener;
import com.selnerel.platform.selfview.calendar.listener.OnSingleChooseListener;
import com.selnerel.platform.selfview.calendar.utils.MyCalendarUtils;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * The activity registers itself for the four map callbacks in setMapView; of these only onMapClick
 * does work, toggling the control panel.
 */
public class MarkrecordExpActivity extends BaseFatherFragmentAddDevicesActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    @BindView(R.id.tvTextTitle)
    TextView tvTextTitle;
    @BindView(R.id.btnTitleBack)
    ImageButton btnTitleBack;
    @BindView(R.id.baiduMap)
    MapView baiduMapView;
    @BindView(R.id.layoutBaidu)
    FrameLayout layoutBaidu;
    @BindView(R.id.mark_relative)
    View mark_relative;
    @BindView(R.id.view_bottom)
    View view_bottom;
    @BindView(R.id.tv_selectNum)
    TextView tv_selectNum;
    @BindView(R.id.tv_allNum)
    TextView tv_allNum;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_next)
    ImageView iv_next;
    @BindView(R.id.iv_before)
    ImageView iv_before;
    @BindView(R.id.view_seekbar)
    LinearLayout view_seekbar;

    @BindView(R.id.tv_nowTime_label)
    TextView tv_nowTime_label;
    @BindView(R.id.tv_nowTime)
    TextView tv_nowTime;
    @BindView(R.id.iv_selectTime)
    ImageView iv_selectTime;
    /**
     * Calendar dialog from the last openCalenDialog call, or null; each call dismisses it and
     * builds a new one.
     */
    private Dialog showCalendarDialog;
    @BindView(R.id.mark_main_calendar)
    WeekCalendarMarkView calendarView;

    /**
     * Set from baiduMapView in setMapView; the location listener drops fixes while it is still
     * null.
     */
    private BaiduMap baiduMap;
    /**
     * Device code from the launching intent; getDevMark does nothing when it is empty or null.
     */
    private String mDevCode;

    /**
     * One instance is kept so the same reference can be registered in setMapView and unregistered
     * in onDestroy.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private int flag_time = 0;
    private long startTime = 0;
    private long endTime = 0;
    /**
     * Latest accepted fix, or null until one arrives; the orientation callback reuses its radius
     * and coordinates with each new heading.
     */
    private BDLocation myLocation = null;
    private MyOrientationListener myOrientationListener;
    /**
     * Last heading reported by the orientation sensor, used as the direction of the location icon.
     */
    private float mLastX;
    private String date_selete;//选中的日期
    /**
     * Created in setMapView, which onCreate runs before onStart, so onStart, onStop and onDestroy
     * can use it without a null check.
     */
    private LocationClient mLocClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ac_mark_record);
        ButterKnife.bind(this);

        // Order matters: the device code must be read before getDevMark, setViews fills
        // date_selete through getDate before getDevMark reads it, and setMapView creates baiduMap
        // and mLocClient, which initOrientationListener and onStart need.
        initVariable();
        setViews();
        setMapView();
        getDevMark(date_selete);
        setClick();

        initOrientationListener();
    }

    /**
     * Seeds the location icon from the position stored in DataCenter, with a fixed accuracy and
     * direction of 100 until a real fix arrives, sets a custom icon in NORMAL mode, and builds the
     * orientation listener that redraws the icon for each new heading.
     */
    private void initOrientationListener() {
        //定位图标
        double[] dev_latLon = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);//经纬度转换
        MyLocationData mLocationData = new MyLocationData.Builder()
                .accuracy(100)
                .direction(100)
                .latitude(dev_latLon[0])
                .longitude(dev_latLon[1])
                .build();
        baiduMap.setMyLocationData(mLocationData);
        //自定义定位图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        // The boolean turns on direction display for the custom icon, which the heading updates
        // below rely on.
        MyLocationConfiguration config = new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(config);
        //设置方向传感器监听
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                // Before the first accepted fix there is no position to redraw, so the heading is
                // only stored.
                if (myLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            .direction(mLastX)
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude())
                            .build();
                    baiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    //添加传感器＆定位
    @Override
    protected void onStart() {
        super.onStart();
        // The permission callback may already have started the client, so it is started here only
        // if it isn't running. The orientation listener is always started.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
        myOrientationListener.star();
    }

    //取消定位＆传感器
    @Override
    protected void onStop() {
        super.onStop();
        // Stops updates while the page is hidden; onStart starts both again.
        mLocClient.stop();
        myOrientationListener.stop();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered before the map view and the superclass are torn down.
        mLocClient.unRegisterLocationListener(myListener);
        baiduMapView.onDestroy();
        super.onDestroy();
    }


    private void initVariable() {
        Intent mIntent = getIntent();
        if (mIntent != null) {
            // Without the extra, mDevCode stays null and getDevMark skips its work.
            mDevCode = mIntent.getStringExtra("device_code");
        }
    }

    private void setViews() {
        tvTextTitle.setText(LangComm.getString("mark_record"));
        tv_nowTime_label.setText(LangComm.getString("NowTime") + ":");
        tv_nowTime.setText("");
        view_bottom.setVisibility(View.GONE);

        //限制可滑动日期
        Calendar calendar = Calendar.getInstance();
        // The calendar can scroll from 1825 days back up to today, since adding 0 days leaves
        // endDate at the current time.
        calendar.add(Calendar.DAY_OF_MONTH, -1825);//五年
        Calendar endDate = Calendar.getInstance();
        endDate.add(Calendar.DAY_OF_MONTH, 0);
        calendarView.setRange(calendar, endDate);
        //获取日期并设置
        getDate();

        //日历按钮
        iv_selectTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCalenDialog();//日期选择控件
            }
        });
        //设置日历点击回调函数
        calendarView.setOnSelectDateClick(new DateMarkAdapter.onSelectDateClick() {
            @Override
            public void clickDate() {
                // The date is read before setSelectedDate2 runs; getDevMark then sets the label
                // from it, and getDate formats the calendar's selection again, shows it and caches
                // it.
                Date date_select = calendarView.getSelectedDate();//获取选中的date
                calendarView.setSelectedDate2(calendarView.getSelectedDay().getDate());//设置选中的日期

                //更新选中的日期
                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                date_selete = formatter.format(date_select);

                getDevMark(date_selete);

                getDate();
            }
        });
    }

    //获取日期（断电储存）
    private void getDate() {
        // Formats the selected day as yyyy-MM-dd, shows it, stores it in date_selete and saves it
        // as a year, month, day int array; parseInt drops leading zeros, so month "04" is saved as
        // 4.
        Date date = calendarView.getSelectedDate();
        //显示日期
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        tv_nowTime.setText(simpleDateFormat.format(date));

        //保存日期
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
        date_selete = formatter.format(date);
        // The fixed yyyy-MM-dd pattern makes the split always give three numeric parts: year,
        // month, day.
        String[] timesys = formatter.format(date).split("-");

        int y = Integer.parseInt(timesys[0]);
        int m = Integer.parseInt(timesys[1]);
        int d = Integer.parseInt(timesys[2]);
        int[] data = new int[]{y, m, d};
        MyCalendarUtils.saveCacheSolarData(mContext, data);
    }

    //////////////////////////////////////////////日历相关//////////////////////////////////////////
    //打开日历,选择日历获取某个日期数据后，会getDevMark()
    private void openCalenDialog() {
        AppLog.Loge("calendarViewdate" + calendarView.getSelectedDay());
        //关闭弹窗
        if (showCalendarDialog != null) {
            showCalendarDialog.dismiss();
            showCalendarDialog = null;
        }
        if (showCalendarDialog == null) {
            // The multi-choose callback only saves a false rule flag; the single-choose callback
            // drives the page update and closes the dialog.
            showCalendarDialog = MyDialog.showCalendarDialog(mContext,
                    new OnMultiChooseListener() {
                        @Override
                        public void onMultiChoose(View v, DateBean date, boolean isClick) {
                            //多选模式
                            MyCalendarUtils.saveRule(mContext, false);//日历法则
                        }
                    },
                    new OnSingleChooseListener() {
                        @Override
                        public void onSingleChoose(View v, DateBean date) {
                            // getSolar holds year, month and day at indexes 0, 1 and 2; the same
                            // three values go to the cache and into the date string.
                            int[] data = new int[]{date.getSolar()[0], date.getSolar()[1], date.getSolar()[2]};
                            MyCalendarUtils.saveCacheSolarData(mContext, data);//设置日期
                            // 获得年、月、日
                            int year = date.getSolar()[0];
                            int month = date.getSolar()[1];
                            int day = date.getSolar()[2];
                            String s_year = year + "";
                            String s_month = "" + month;
                            String s_day = "" + day;
                            // Pads month and day to two digits so the string matches yyyy-MM-dd;
                            // month 3 and day 7 become "03" and "07".
                            if (month < 10) {
                                s_month = "0" + month;
                            }
                            if (day < 10) {
                                s_day = "0" + day;
                            }

                            //更新选中的日期
                            date_selete = s_year + "-" + s_month + "-" + s_day;
                            getDevMark(date_selete);
                            AppLog.Loge("日历上选择的时间为：" + date_selete);
                            //更新日历
                            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
                            Date d;
                            try {
                                // Parsing the string back to a Date lets the week calendar jump to
                                // the picked day; on a parse failure the trace is printed, the
                                // calendar keeps its old day and the dialog still closes.
                                d = formatter.parse(date_selete);
                                calendarView.setSelectedDate3(d);//选中某个日期
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            //关闭弹窗
                            showCalendarDialog.dismiss();
                        }
                    });
        } else {
            if (!isFinishing() && !showCalendarDialog.isShowing())
                showCalendarDialog.show();
        }
    }
    //////////////////////////////////////////////日历相关//////////////////////////////////////////

    //获取选中日期的数据，更新数据、UI
    private void getDevMark(String date_selete) {
        // With a device code, shows the date on the label, builds the day's bounds from 00:00:00
        // to 23:59:59 as epoch times through AppUtils, logs them, shows a no-data toast and
        // returns; without one it does nothing.
        if (!StringUtils.isEmpty(mDevCode)) {
            //更新日期
            tv_nowTime.setText(date_selete);

            //日期处理
            String s_time = date_selete + " 00:00:00";
            String e_time = date_selete + " 23:59:59";
            long startTime = AppUtils.StringDate2LongTime(s_time, "yyyy-MM-dd HH:mm:ss");
            long endTime = AppUtils.StringDate2LongTime(e_time, "yyyy-MM-dd HH:mm:ss");
            AppLog.Loge("历史坐标选择的时间，开始：" + s_time + "--结束：" + e_time);

            AppToast.showWrong(MarkrecordExpActivity.this, LangComm.getString("no_data"));
            return;
        }
    }

    //设置地图
    private void setMapView() {
        // Hides the zoom buttons, turns on the location layer and registers this activity for map
        // load, click, marker click and status change events.
        baiduMapView.showZoomControls(false);
        baiduMap = baiduMapView.getMap();
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);

        // The custom map style follows the system dark mode setting.
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, baiduMapView, true);
        } else {
            MapCustomType.setMapType(mContext, baiduMapView, false);
        }

        //定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        //注册定位监听函数
        mLocClient.registerLocationListener(myListener);
        //权限检查函数
        checkPermission();

        //用户的位置
        double[] dev_latLon = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);//经纬度转换(gps转换为百度坐标)
        // The location client is only set up later in the permission callback, so the first centre
        // comes from the position already stored in DataCenter.
        setUserMapCenter(new LatLng(dev_latLon[0], dev_latLon[1]));
    }

    //设置按钮点击监听
    private void setClick() {
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    //地图及定位相关//////////////////////////////////////////////////////////////////////////////

    //显示、隐藏控制面板
    private void showOrHideControl() {
        // Toggles the panel with a slide animation of duration 300 either way: a visible panel
        // slides down out of view, a hidden one slides back in.
        if (mark_relative.getVisibility() == View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
        } else {
            AnimationUtils.showAndHiddenAnimation(mark_relative, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
        }
    }

    //初始用户当前位置
    private void setUserMapCenter(LatLng cenpt) {
        // Moves the map at once, with no animation, to the point at zoom level 18.
        MapStatus mMapStatus = new MapStatus.Builder().target(cenpt).zoom(18).build();//定义地图状态
        MapStatusUpdate mMapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);
        baiduMap.setMapStatus(mMapStatusUpdate);//改变地图状态
    }

    /**
     * The map load and status change handlers are empty; they exist only to satisfy the
     * interfaces.
     */
    @Override
    public void onMapLoaded() {
    }

    @Override
    public void onMapPoiClick(MapPoi arg0) {
    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {
    }

    //点marker气泡
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false reports the marker click as not handled by this activity.
        return false;
    }
    //点击地图
    @Override
    public void onMapClick(LatLng latLng) {
        showOrHideControl();//显示、隐藏控制面板
    }

    //定位相关，监听函数，有新位置的时候记录定位数据
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //Receive Location
            if (location == null || baiduMap == null) {
                // Fixes that arrive before the map exists are dropped.
                return;
            }
            int code = location.getLocType();
            //忽略定位失败的结果类型
            if (code != 0 && code != 162 && code != 167 && code != 505
                    && code != 62 && code != 63
                    && code != 67 && code != 68
            ) {
                AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());
                myLocation = location;
                //记录定位数据
                double[] dev_latLon = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());//经纬度转换
                DataCenter.locationLat = dev_latLon[0];
                DataCenter.locationLon = dev_latLon[1];

                //体验活动虚拟数据
                TestCollarData.testsCollar.getWorkInfo().setLat(dev_latLon[0]);
                TestCollarData.testsCollar.getWorkInfo().setLon(dev_latLon[1]);
                TestCollarData.testsCollar.getWorkInfo().setTime(System.currentTimeMillis());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    //权限检查
    private int grantedCount = 0;
    /**
     * Created on first use by ShowPermissionDialog and reused for later denials.
     */
    private PermissionDialog mPermissionDialog = null;

    private void checkPermission() {
        // Storage is requested as well, but the callback below ignores its result.
        String[] strPer = new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        grantedCount = 0;
        RxPermissions permissions = new RxPermissions(this);
        // requestEach emits one Permission per requested entry. The location client is set up and
        // started once the location permission has been granted.
        permissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) throws Exception {
                // Only the location result drives the location client and the dialog.
                if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                    return;
                }
                if (permission.granted) {
                    grantedCount++;
                    // GPS on, BD-09 results, device direction, and a scan span of 1000 * 60 * 2 =
                    // 120000 ms, so a new fix is requested every two minutes.
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true); //可选，默认false,设置是否使用gps
                    option.setCoorType("bd09ll");//返回的定位结果是百度经纬度,默认值gcj02
                    option.setNeedDeviceDirect(true);
                    option.setScanSpan(1000 * 60 * 2);// 设置发起定位请求的间隔时间为2min
                    mLocClient.setLocOption(option);
                    //开始定位
                    mLocClient.start();
                } else {
                    // A true rationale flag means the user can still be asked again, so the
                    // location explanation is shown; otherwise the general permission text is
                    // shown.
                    if (permission.shouldShowRequestPermissionRationale) {
                        ShowPermissionDialog(LangComm.getString("location_author"));
                    } else {
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }

    /**
     * Shows at most one dialog at a time: it is shown only when its inner dialog exists and is not
     * already showing, so repeated denials do not stack, and a null inner dialog means nothing
     * appears.
     */
    private void ShowPermissionDialog(String msg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"),
                    msg, LangComm.getString("confirm"), null);
        }
    }

    //地图及定位相关//////////////////////////////////////////////////////////////////////////////
}
