/*
 * Shows a map centred on the last stored position, with a button to add a collar and, only when
 * DataCenter holds no collars, a button that opens a demo collar. onCreate builds the views, then
 * initMap sets up the map and creates the location client, and initOrientationListener places the
 * first position marker. The client gets its options and is started only inside the permission
 * callback, which sets locOptionReady; the lifecycle methods check that flag before restarting it.
 * Each accepted fix from MyLocationListenner is written into DataCenter and into the demo collar,
 * and the orientation callback redraws the marker from that fix. onDestroy saves DataCenter's map
 * centre and zoom to shared preferences.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.collar.experience.ui.CollarExperActivity;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 项圈联网一：显示位置信息
 */
public class CollarConnectOneActivity extends BaseFatherFragmentAddDevicesActivity implements BaiduMap.OnMapStatusChangeListener {
    private ImageButton btn_back;
    private Button btn_addDev;
    private TextView tv_title;
    private Button btn_productExperience;
    //百度地图
    private FrameLayout layoutBaidu;
    private MapView mapView;
    private BaiduMap baiduMap;
    //定位
    private LocationClient mLocClient;
    /**
     * Created when the field is initialised, so it already exists when initMap registers it;
     * onDestroy unregisters this same instance.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Becomes true only in the granted branch of checkPermission. onStart and onResume check it,
     * so the client is never started before its options are set.
     */
    private boolean locOptionReady = false;//定位参数已设置（权限已授予）
    /**
     * Stays null until the first accepted fix arrives, and until then the orientation callback
     * leaves the seeded marker unchanged.
     */
    private BDLocation myLocation = null;//从定位回调中获取实时的自己的位置

    //启动其他窗口
    public static void naviToAct(Activity activity) {
        Intent it = new Intent(activity, CollarConnectOneActivity.class);
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c4_connect_one);
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        //百度地图
        layoutBaidu = getView(R.id.layoutBaidu);
        mapView = getView(R.id.baiduMap);
        btn_addDev = getView(R.id.btn_addDev);
        btn_productExperience = getView(R.id.btn_productExperience);
        // initMap must run before initOrientationListener, because the latter uses baiduMap, which
        // initMap assigns; onStart later relies on mLocClient and myOrientationListener created by
        // these two calls.
        initUi();
        initMap();
        initOrientationListener();//初始化地图方向监听器【自己显示的小图标】
        // The demo button is shown when the collar list is null or empty and hidden as soon as it
        // holds at least one collar.
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            btn_productExperience.setVisibility(View.GONE);
        } else {
            btn_productExperience.setVisibility(View.VISIBLE);
        }
        btn_addDev.setOnClickListener(addDevClickListener);
        btn_productExperience.setOnClickListener(productExperienceClickListener);

    }

    //初始化地图方向监听器
    private void initOrientationListener() {
        // Seeds the marker from the stored DataCenter position, converted with gps84_To_bd09
        // before it is given to the map. Accuracy and direction stay at 100 until a real fix
        // replaces them.
        double[] mapLatLon = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        //定位数据
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(100).direction(100)//在线地图方向
                .latitude(mapLatLon[0])//纬度
                .longitude(mapLatLon[1]).build();//经度
        baiduMap.setMyLocationData(locationData);
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        // Uses NORMAL mode with direction enabled and the custom icon. Fill and stroke colours of
        // 0 make the accuracy circle transparent.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, bitmapDescriptor, 0, 0);
        baiduMap.setMyLocationConfiguration(config);
        myOrientationListener = new MyOrientationListener(this);
        //设置自定义的O监听器
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                double radius = 0;
                // Live fixes are already in bd09ll because of the coordinate type set in
                // checkPermission, so, unlike the seed above, they go to the map without
                // conversion. Only the direction changes between fixes, taken from the latest
                // sensor value.
                if (myLocation != null) {
                    radius = myLocation.getRadius();//获取定位精度，默认值为0.0f
                    MyLocationData data = new MyLocationData.Builder().accuracy((float) radius)
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mLastX).latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(data);
                }
            }
        });
    }

    private float mLastX;
    private MyOrientationListener myOrientationListener;

    @Override
    protected void onStart() {
        super.onStart();
        // The orientation sensor is started in the same branch, so it starts only while the client
        // is not running, whether or not the location options are ready yet.
        if (!mLocClient.isStarted()) {
            //开启定位
            if (locOptionReady) {
                mLocClient.start();
            }
            //开启方向传感器
            myOrientationListener.star();
        }
    }

    /**
     * Receives fixes from the location client, drops the ones it treats as failures, and stores
     * the rest for the marker, DataCenter and the demo collar.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                return;
            }
            int locType = location.getLocType();
            //定位失败的结果不处理
            if (locType == 0 || locType == 162 || locType == 167 || locType == 505
                    || locType == 62 || locType == 63
                    || locType == 67 || locType == 68) {
                return;
            } else {
                AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());
                // The raw bd09ll fix is kept for the marker, while DataCenter gets the copy
                // converted by bd09_To_gps84. That is the same coordinate system initMap and
                // initOrientationListener convert from on the next launch.
                myLocation = location;
                double[] wsg84 = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                DataCenter.locationLat = wsg84[0];
                DataCenter.locationLon = wsg84[1];

                //体验项圈使用当前位置
                TestCollarData.testsCollar.getWorkInfo().setLat(wsg84[0]);
                TestCollarData.testsCollar.getWorkInfo().setLon(wsg84[1]);
                TestCollarData.testsCollar.getWorkInfo().setTime(System.currentTimeMillis());
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {

        }
    }
    /**
     * 初始化地图控件
     */
    private void initMap() {
        // DataCenter's map centre is derived here from the stored location, and the zoom comes
        // from the "mapZoom" preference, falling back to 18.
        layoutBaidu.setVisibility(View.VISIBLE);
        double[] mapLatLon = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        DataCenter.mapLat = mapLatLon[0];
        DataCenter.mapLon = mapLatLon[1];
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18f);
        //地图初始化
        mapView = (MapView) this.findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();
        //隐藏缩放控件
        mapView.showZoomControls(false);
        //开启定位图层
        baiduMap.setMyLocationEnabled(true);
        // This activity gets map status callbacks, but only onMapStatusChangeFinish acts on them.
        baiduMap.setOnMapStatusChangeListener(this);
        // 1.获取黑暗主题状态
        boolean isDarkTheme = AppUtils.getDarkModeStatus(mContext);
        if (isDarkTheme) {
            //设置自定义地图
            MapCustomType.setMapType(mContext, mapView, true);
        } else {
            //设置自定义地图
            MapCustomType.setMapType(mContext, mapView, false);
        }
        //定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        // The listener is registered before checkPermission, so a grant that arrives straight away
        // already reaches a client that can deliver fixes.
        mLocClient.registerLocationListener(myListener);
        // Options are set and the client started only after the location permission is granted.
        checkPermission();
        // Moves the camera to the converted stored position at the restored zoom.
        LatLng point = new LatLng(mapLatLon[0], mapLatLon[1]);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(point).zoom(DataCenter.mapZoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    private void initUi() {
        tv_title.setText(LangComm.getString("C4Location"));
        btn_addDev.setText(LangComm.getString("addDevice"));
        btn_productExperience.setText(LangComm.getString("productExperience"));
    }
    //去产品体验界面
    private void gotoProductExperience() {
        // Builds a DeviceInfo for the demo collar, owned by the user (isOwner 1) and marked
        // online, and passes it under the "mDeviceInfo" extra.
        Bundle bundle = new Bundle();
        DeviceInfo mDeviceInfo = new DeviceInfo();
        mDeviceInfo.setIsOwner(1);
        mDeviceInfo.setDeviceCode(TestCollarData.deviceCode);
        mDeviceInfo.setStatus(LangComm.getString("online"));
        mDeviceInfo.setNickName(TestCollarData.deviceName);
        bundle.putSerializable("mDeviceInfo", mDeviceInfo);
        Intent it = new Intent(this, CollarExperActivity.class);
        it.putExtras(bundle);
        startActivity(it);
    }

    View.OnClickListener addDevClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            CollarNoticeChargeActivity.naviToAct(CollarConnectOneActivity.this,"");
        }
    };
    View.OnClickListener productExperienceClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // The list is cleared and the demo collar added, so after each click it holds exactly
            // that one entry.
            if (TestCollarData.collarTestList != null && TestCollarData.collarTestList.size() > 0) {
                TestCollarData.collarTestList.clear();
            }
            TestCollarData.collarTestList.add(TestCollarData.testsCollar);
            //产品体验
            gotoProductExperience();
        }
    };
    /**
     * Incremented only when location is granted; checkPermission resets it to zero before every
     * request.
     */
    private int grantedCount = 0;//请求成功的权限数量
    private PermissionDialog mPermissionDialog = null;
    /**
     * 权限检测：定位
     */
    private void checkPermission() {
        // Storage and location are both requested, but the callback below acts only on the
        // location result.
        String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;// 每次请求权限都需要重置一下数量,避免重复请求
        RxPermissions rxPermissions = new RxPermissions(this);
        // requestEach emits one Permission per name. If location is denied, this path never
        // configures the client.
        rxPermissions.requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                // Only the location result drives the location client and the dialog.
                if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                    return;
                }
                if (permission.granted) {
                    grantedCount++;
                    // The scan span is 2*60*1000 = 120000 ms.
                    //设置定位参数
                    LocationClientOption option = new LocationClientOption();
                    //打开GPS
                    option.setOpenGps(true);
                    //设置坐标类型，默认gcj02 设置返回的定位结果坐标系
                    option.setCoorType("bd09ll");
                    //定位的方向
                    option.setNeedDeviceDirect(true);
                    //设置扫描间隔为2分钟
                    option.setScanSpan(2 * 60 * 1000);
                    //设置定位参数
                    mLocClient.setLocOption(option);
                    // The flag is set before start, so later calls to onStart and onResume can
                    // restart the client after a pause.
                    locOptionReady = true;
                    //开启定位
                    mLocClient.start();
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // Denied permission without ask never again
                    ShowPermissionDialog(LangComm.getString("need_permissions"));
                } else {
                    // Denied permission with ask never again
                    // Need to go to the settings
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });

    }

    /**
     * Creates the dialog once and reuses it. It is shown only when it is not already on screen, so
     * repeated denials do not stack dialogs, and nothing is shown while mDialog is null.
     */
    private void ShowPermissionDialog(String content) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
            }
        }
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

    /**
     * Only the zoom is recorded here. The centre saved in onDestroy is still the one set in
     * initMap.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        AppLog.Loge("移动的中心点，纬度：" + mapStatus.target.latitude + "--经度：" + mapStatus.target.longitude);
        DataCenter.mapZoom = mapStatus.zoom;//地图缩放级别
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts fixes after onPause only when options are set and the client is not already
        // running.
        if (locOptionReady && mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops fixes while the screen is not in the foreground; onResume restarts them.
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();//停止定位
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops both the client and the sensor; onStart starts them again.
        mLocClient.stop();
        myOrientationListener.stop();
    }

    @Override
    protected void onDestroy() {
        // The listener is unregistered and baiduMap nulled before mapView is destroyed, so a late
        // fix returns early. mLocClient is nulled only when it was still running.
        super.onDestroy();
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
        }
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
            baiduMap = null;
        }
        mapView.onDestroy();
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
            mLocClient = null;
        }
        // The "mapZoom" value saved here is read back by initMap the next time this screen opens.
        SharedPreUtil.putDouble(this, "mapLat", DataCenter.mapLat);
        SharedPreUtil.putDouble(this, "mapLon", DataCenter.mapLon);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
    }

    //返回键
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    /**
     * Returns RESULT_CANCELED with an empty intent and plays the slide-out exit animation.
     */
    private void finishAct() {
        Intent mIntent = new Intent();
        setResult(RESULT_CANCELED, mIntent);
        finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The hardware back key goes through finishAct, so it gives the same result and animation
        // as the on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
