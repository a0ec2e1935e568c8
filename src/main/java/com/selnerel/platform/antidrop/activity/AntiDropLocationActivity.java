/*
 * Shows on a Baidu map where a device was recorded, and draws a circle and a marker at that point
 * together with the user's own position and compass heading. The BreakPonit and device code come
 * in through the intent; initMap converts the point from WGS84 to BD09, centres the map there and
 * draws the overlays. The location client feeds MyLocationListenner, which stores the user's fix
 * in DataCenter as WGS84, and the orientation sensor redraws the heading from the last fix.
 * DataCenter's static fields are shared with the rest of the app, and the map centre and zoom are
 * saved to preferences in onDestroy.
 */
package com.selnerel.platform.antidrop.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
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
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BreakPonit;
import com.selnerel.platform.antidrop.comm.HomeSetMarkerIconAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 定位信息
 */

public class AntiDropLocationActivity extends BaseFatherFragmentAddDevicesActivity implements BaiduMap.OnMapStatusChangeListener {

    private MapView mapView;
    private FrameLayout layoutBaidu;
    private BaiduMap baiduMap;
    private TextView tv_time;
    private TextView tv_address;
    /**
     * Stays null until the first call to DrawCricle; later calls only move it.
     */
    private Circle devCircleFence;//设置围栏值
    private Marker devMarker;
    private ImageButton btn_back;
    private TextView tv_title;
    private String deviceCode;
    /**
     * Read from the intent in onCreate; initMap and the time/address display both rely on it.
     */
    private BreakPonit mBreakPonit;

    //定位
    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Null until the first accepted fix; the orientation callback only redraws after this is set.
     */
    private BDLocation myLocation = null;
    //方向传感器
    private MyOrientationListener myOrientationListener;
    /**
     * Last heading from the orientation sensor, in degrees.
     */
    private float mLastX;

    //跳转这个界面
    public static void naviToAct(Activity activity, String devcode, BreakPonit breakPonit) {
        Intent intent = new Intent(activity, AntiDropLocationActivity.class);
        intent.putExtra("deviceCode", devcode);
        // The point travels as a Serializable extra and is read back with getSerializableExtra.
        intent.putExtra("mBreakPonit", breakPonit);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antidrop_location);
        btn_back=(ImageButton) getView(R.id.btn_back);
        tv_title=(TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        layoutBaidu=(FrameLayout) getView(R.id.layoutBaidu);
        mapView=(MapView) getView(R.id.baiduMap);
        tv_time = (TextView) getView(R.id.tv_time);
        tv_address = (TextView) getView(R.id.tv_address);

        if(getIntent()!=null){
            deviceCode=getIntent().getStringExtra("deviceCode");
            mBreakPonit = (BreakPonit) getIntent().getSerializableExtra("mBreakPonit");
        }

        // The order matters: initMap creates baiduMap and mLocClient, and initOrientationListener
        // then uses baiduMap; onStart later relies on both objects existing.
        initUi();
        initMap();
        initOrientationListener();

        if(mBreakPonit!=null){
            long time=mBreakPonit.getTime();
            // The stored time is in milliseconds and the formatter takes seconds, so
            // 1,700,000,000,000 becomes 1,700,000,000.
            long timeStamp=time/1000;
            tv_time.setText(AppUtils.timeDateFormatNotSec(timeStamp));

            String address=mBreakPonit.getAddress();
            // A null or empty address clears the field rather than leaving the layout text.
            if(!AppUtils.IsNullString(address)){
                tv_address.setText(address);
            }else {
                tv_address.setText("");
            }
        }
    }

    private void initOrientationListener() {
        // The last position saved in DataCenter is in WGS84 and is converted to BD09, so the
        // own-position icon appears before any new fix, with a fixed accuracy and direction of
        // 100.
        double[] loc = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        //设定定位数据,只有定位数据才能显示定位图标
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100)
                .latitude(loc[0])
                .longitude(loc[1])
                .build();
        //设置定位数据
        baiduMap.setMyLocationData(locData);
        //设置自定义图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        // The NORMAL mode uses the custom my_position icon with direction shown; both colour
        // arguments are 0.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker,0,0);
        baiduMap.setMyLocationConfiguration(config);
        //方向传感器初始化
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Each sensor change rebuilds the location data from the last fix plus the new
                // heading; before the first fix only mLastX is updated.
                mLastX = x;
                if(myLocation!=null){
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mLastX)
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude())
                            .build();
                    //设置定位数据
                    baiduMap.setMyLocationData(locData);
                }

            }
        });
    }


    @Override
    protected void onStart() {
        super.onStart();
        // The client is also started from onResume and from the permission callback, so the
        // isStarted guard prevents a second start; the sensor is started only when the client was
        // not running.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
            myOrientationListener.star();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // 停止定位和方向传感器
        mLocClient.stop();
        myOrientationListener.stop();
    }

    private void initMap() {
        layoutBaidu.setVisibility(View.VISIBLE);
        // The device point is converted to BD09 and stored as the map centre in DataCenter;
        // onDestroy writes it to preferences.
        double[] loc = GPSUtil.gps84_To_bd09(mBreakPonit.getLat(), mBreakPonit.getLon());
        DataCenter.mapLat = loc[0];
        DataCenter.mapLon = loc[1];
        // The zoom comes back from preferences, 18 by default, and is saved again in onDestroy.
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18f);

        mapView = (MapView)findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);//不显示缩放控件
        // The own-position layer must be enabled, or the data passed to setMyLocationData is not
        // drawn.
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(this);//设置地图监听
        // The custom map style follows the system dark-mode setting.
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, mapView, true);
        } else {
            MapCustomType.setMapType(mContext, mapView, false);
        }

        //定位初始化
        mLocClient = new LocationClient(getApplicationContext());
        //设置定位数据监听
        mLocClient.registerLocationListener(myListener);
        // The coordinate type is set here; the remaining location options are set from the permission callback.
        LocationClientOption initOption = new LocationClientOption();
        initOption.setCoorType("bd09ll");
        mLocClient.setLocOption(initOption);
        // The permission request completes asynchronously, so the map is centred below without
        // waiting for it.
        checkPermission();

        LatLng p = new LatLng(loc[0], loc[1]);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(p).zoom(DataCenter.mapZoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        // The device point draws both the circle and the marker.
        updateDevMark(p);
    }

    //绘制定位点
    private void updateDevMark(LatLng latLngDev) {
        DrawCricle(latLngDev);
        // The marker is created once and moved after that; if no icon is returned, no marker is
        // added and the next call tries again.
        if (devMarker == null) {
            BitmapDescriptor devicesMarkerIcon = HomeSetMarkerIconAntiDrop.getMyMarkerOptionsLocation(mContext);
            if (devicesMarkerIcon != null) {
                MarkerOptions ooMarkerDev = new MarkerOptions().position(latLngDev).icon(devicesMarkerIcon);
                devMarker = (Marker) (baiduMap.addOverlay(ooMarkerDev));
            }
        } else {
            devMarker.setPosition(latLngDev);
        }
    }

    //获取实时地图圆
    private void DrawCricle(LatLng devLatLng) {
        // A null point is ignored; the circle is created once with an 80 m radius and a 2-pixel
        // red stroke, and later calls only move its centre.
        if (devLatLng != null){
            int fillColor = getResources().getColor(R.color.map_fill_color_qing);
            int strokeColor = getResources().getColor(R.color.fence_red);
            if (null == devCircleFence) {
                CircleOptions circleOptions = new CircleOptions().center(devLatLng)
                        .radius(80)
                        .fillColor(fillColor)
                        .stroke(new Stroke(2, strokeColor));
                devCircleFence = (Circle) this.baiduMap.addOverlay(circleOptions);
            } else {
                devCircleFence.setCenter(devLatLng);
            }
        }
    }

    private void initUi() {
        tv_title.setText(LangComm.getString("locationInfo"));
    }

    /**
     * Storage is requested alongside location, but the callback skips its result, so it is never
     * counted.
     */
    private String[] strPer= {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION};
    /**
     * Counts granted location permissions and is reset to zero on each request round.
     */
    private int grantedCount = 0;
    private void checkPermission() {
        // 动态添加权限，权限可以通过运行时询问用户来获得，API version = 23时，一些权限如果没有
        // 则无法使用相应的功能，要检查权限的话可以单独申请
        grantedCount = 0;
        RxPermissions rxPermissions=new RxPermissions(this);
        rxPermissions
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        if (Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                            return;
                        }
                        if (permission.granted) {
                            //用户同意使用权限
                            grantedCount++;
                            // strPer.length - 1 equals 1, so the first granted location permission
                            // applies the full options: GPS on, bd09ll coordinates, device
                            // direction and a 120000 ms (2-minute) scan interval, then starts the
                            // client.
                            if(grantedCount == strPer.length - 1){
                                // 定位初始化
                                LocationClientOption option = new LocationClientOption();
                                option.setOpenGps(true);
                                option.setCoorType("bd09ll");
                                option.setNeedDeviceDirect(true);
                                option.setScanSpan(120000);
                                mLocClient.setLocOption(option);
                                mLocClient.start();
                            }
                        } else if(permission.shouldShowRequestPermissionRationale){
                            //禁止但仍可再次询问权限
                            ShowPermissionDialog(LangComm.getString("need_permissions"));
                        }
                        else{
                            //禁止并且不再询问权限
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    private PermissionDialog mPermissionDialog=null;
    private void ShowPermissionDialog(String msg) {
        // The dialog is created once and reused; it is shown only when its inner dialog exists and
        // is not already visible, so repeated denials do not stack dialogs.
        if(mPermissionDialog==null){
            mPermissionDialog=new PermissionDialog(this);
        }
        if(mPermissionDialog.mDialog!=null && !mPermissionDialog.mDialog.isShowing()){
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 实现地图事件监听接口
     */
    @Override
    public void onMapStatusChange(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeFinish(MapStatus arg0) {
        AppLog.Loge("移动的中心点，纬度："+arg0.target.latitude+"--经度："+arg0.target.longitude);
        // Only the zoom is kept from map gestures; DataCenter.mapLat and mapLon stay at the device
        // point.
        DataCenter.mapZoom = arg0.zoom;
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int reason) {
    }


    /*****
     *
     * 定位结果回调，在此方法中处理定位结果
     *
     */
    public class MyLocationListenner implements BDLocationListener {
        //此方法为定位完成后的监听方法，在此方法中处理所需的定位数据
        @Override
        public void onReceiveLocation(BDLocation location) {
            // Fixes that arrive before the map exists, or null fixes, are dropped.
            if (location == null || baiduMap == null)
                return;

            int locType = location.getLocType();
            //跳过定位失败的类型
            if (locType != 0 && locType != 162 && locType != 167 && locType != 505 && locType != 62
                    && locType != 63 && locType != 67 && locType != 68) {

                AppLog.Loge("当前我的位置，纬度："+location.getLatitude()+"--经度："+location.getLongitude()+"---定位方式："+location.getLocType());
                myLocation = location;

                // The fix is converted from BD09 back to WGS84 before it is stored, because
                // initOrientationListener and other readers convert from WGS84.
                double[] loc = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                DataCenter.locationLat = loc[0];
                DataCenter.locationLon = loc[1];
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Restarts location updates when the screen returns; onPause below stops them while it is
        // hidden.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
            mLocClient = null;
        }
        if (mLocClient != null) {
            mLocClient.unRegisterLocationListener(myListener);
        }
        // After the map view is destroyed, the centre and zoom are written under mapLat, mapLon
        // and mapZoom; initMap reads mapZoom back on the next visit.
        mapView.onDestroy();
        SharedPreUtil.putDouble(this, "mapLat", DataCenter.mapLat);
        SharedPreUtil.putDouble(this, "mapLon", DataCenter.mapLon);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    private void finishAct() {//回退
        Intent data = new Intent();
        // Closing always reports RESULT_CANCELED with an empty intent, and the slide-out animation
        // is applied after finish.
        setResult(RESULT_CANCELED, data);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // The hardware back key goes through finishAct, so it gives the same result and
            // animation as the title back button; returning true consumes the key.
            case KeyEvent.KEYCODE_BACK://返回
                finishAct();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }
}
