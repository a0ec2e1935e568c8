/*
 * Shows one stored break point on a Baidu map, as a marker with a circle around it, together with
 * the phone's own position. naviToAct packs a device code and a BreakPonit into the Intent, and
 * onCreate reads them back. initMap then converts the point from GPS84 to BD09, centers the map on
 * it at the saved zoom, creates the LocationClient, and either starts it or asks for location
 * permission. initOrientationListener seeds the my-location layer from the last position in
 * DataCenter, and MyLocationListenner keeps that layer updated while writing each fix back to
 * DataCenter as GPS84. Map center and zoom live in static DataCenter fields and are stored through
 * ShareUtil in onDestroy.
 */
package com.selnerel.platform.ui.device.b01_4;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.bean.BreakPonit;
import com.selnerel.platform.ui.device.b01_4.utils.DataCenter;
import com.selnerel.platform.ui.device.b01_4.utils.HomeSetMarkerIconAntiDrop;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.utils.LangComm;

/**
 * <pre>
 *     desc   : 极简定位
 * </pre>
 */
public class AntiDropLocationActivity extends FragmentActivity implements BaiduMap.OnMapStatusChangeListener {

    private TextView tv_time,tv_address;
    private FrameLayout layoutBaidu;
    private String deviceCode;
    private BreakPonit mBreakPonit;
    private MyLocationListenner myListener = new MyLocationListenner();
    private BDLocation myLocation = null;
    private int grantedCount =0;

    private MapView mapView;
    private BaiduMap baiduMap;
    public Context mContext;
    private LocationClient mLocClient;

    private Marker devMarker; //地图上的宠物位置

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };
    private static final int PERMISSION_REQUEST_CODE = 1;

    private String mPermissions[] = new String[1];
    /**
     * Created once by DrawCricle and afterwards only moved to the new center.
     */
    private Circle devCircleFence;

    public AntiDropLocationActivity() {
        mPermissions[0] = Manifest.permission.ACCESS_COARSE_LOCATION ;
    }

    /**
     * onCreate reads both extras back under the same keys, taking the point with
     * getSerializableExtra, so it travels as a Serializable.
     */
    public static void naviToAct(Activity act, String devId, BreakPonit mBreakPonit) {
        Intent intent = new Intent(act, AntiDropLocationActivity.class);
        intent.putExtra("deviceCode", devId);
        intent.putExtra("mBreakPonit", mBreakPonit);
        act.startActivity(intent);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T getView(int id) {
        return (T) findViewById(id);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antidrop_location);
        //同意SDK隐私方案
        LocationClient.setAgreePrivacy(true);
        mContext = this;
        layoutBaidu = getView(R.id.layoutBaidu);
        mapView = getView(R.id.baiduMap);
        tv_time = getView(R.id.tv_time);
        tv_address = getView(R.id.tv_titlem);

        if (getIntent() != null) {
            deviceCode = getIntent().getStringExtra("deviceCode");
            mBreakPonit = (BreakPonit) getIntent().getSerializableExtra("mBreakPonit");
        }
        AppLog.e("星期=== "+ mBreakPonit);
        // Order matters: initMap creates baiduMap, which initOrientationListener uses next.
        // initMap also dereferences mBreakPonit, so the screen relies on being opened with the
        // extra that naviToAct adds.
        initUi();
        initMap();
        initOrientationListener();

        if (mBreakPonit!=null){
            long time = mBreakPonit.getTime();
            // The stored time is divided by 1000 before formatting, e.g. 1,700,000,000,999 is
            // passed as 1,700,000,000.
            String timeStr = AppUtils.timeDateFormatNotSec(time / 1000);
            tv_time.setText(timeStr);
            String address = mBreakPonit.getAddress();
            tv_address.setText(LangComm.getString("lang_key_376"));
        }


        findViewById(R.id.back_iv).setOnClickListener(view -> {
            finish();
        });

        // Asks for fine and coarse location whenever coarse is missing, using request code 1. That
        // equals PERMISSION_REQUEST_CODE, so the answer reaches the branch in
        // onRequestPermissionsResult that starts locating.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
    }

    private void initOrientationListener() {
        // DataCenter holds GPS84, so the position is converted to BD09 for the map. Accuracy and
        // direction stay at 100 until MyLocationListenner sets data from a real fix.
        double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        MyLocationData locationData =
                new MyLocationData.Builder()
                        .accuracy(100)
                        .direction(100)
                        .latitude(doubles[0])
                        .longitude(doubles[1]).build();
        // 设置定位数据
        baiduMap.setMyLocationData(locationData);
        BitmapDescriptor currentMarker = BitmapDescriptorFactory
                .fromResource(R.mipmap.icon_pet_center);
        MyLocationConfiguration.LocationMode mCurrentMode= MyLocationConfiguration.LocationMode .NORMAL;
        // NORMAL mode keeps the map from following the fix, and icon_pet_center replaces the
        // default location icon.
        MyLocationConfiguration config =new MyLocationConfiguration(
                mCurrentMode, true, currentMarker,
                0, 0);
        baiduMap.setMyLocationConfiguration(config);
        AppLog.e("显示中心=== ");

    }


    @Override
    protected void onStart() {
        super.onStart();
        // mLocClient is created in initMap during onCreate, so it exists here; the isStarted check
        // prevents a second start when onResume runs next.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
    }

    private void initMap() {
        layoutBaidu.setVisibility(View.VISIBLE);

        // The break point is converted to BD09, the system the map draws in. The converted center
        // goes into DataCenter and is saved in onDestroy.
        double[] doubles = GPSUtil.gps84_To_bd09(mBreakPonit.getLat(),mBreakPonit.getLon());
        DataCenter.mapLat = doubles[0];
        DataCenter.mapLon = doubles[1];
        // Zoom saved by onDestroy on an earlier visit, or 18 when none is stored.
        DataCenter.mapZoom = ShareUtil.getFloat("mapZoom", 18);
        mapView = findViewById(R.id.baiduMap);
        baiduMap = this.mapView.getMap();
        //隐藏缩放控件
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapStatusChangeListener(this);
        boolean isDarkMode = AppUtils.getDarkModeStatus(mContext);
        if (isDarkMode) {
            MapCustomType.setMapType(mContext,mapView,true);
        } else {
            MapCustomType.setMapType(mContext,mapView,false);
        }

        // Any exception from the constructor is rethrown unchecked, so a failure here ends
        // onCreate.
        try {
            mLocClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        mLocClient.registerLocationListener(myListener);
        // Starts locating at once when coarse permission is held; otherwise it requests the
        // permission and leaves the start to onRequestPermissionsResult.
        checkPermission();

        LatLng ll = new LatLng(doubles[0], doubles[1]);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(DataCenter.mapZoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        updateDevMark(ll);

    }

    private void updateDevMark(LatLng ll) {
        DrawCricle(ll);
        // The marker is created once and then only moved. If the icon helper returns null, no
        // marker is added and the next call tries again.
        if (devMarker == null) {
            BitmapDescriptor b = HomeSetMarkerIconAntiDrop.getMyMarkerOptionsLocation(mContext);
            if (b != null) {
                OverlayOptions mOverlayOptions = new MarkerOptions()
                        .position(ll)
                        .icon(b);
                devMarker = (Marker) baiduMap.addOverlay(mOverlayOptions);
            }
        }else{
            devMarker.setPosition(ll);
        }
    }

    private void DrawCricle(LatLng ll){
        if (ll==null)return;
        int c1 	= getResources().getColor(R.color.c_3D84FE_20);//填充颜色
        int c2 	= getResources().getColor(R.color.c_3881FF);//边框颜色
        if (devCircleFence == null){
            CircleOptions ooCircle = new CircleOptions().center(ll).radius(100) //设置圆的半径
                    .fillColor(c1) //填充颜色
                    .stroke(new Stroke(2, c2)); //边框宽、边框颜色
            devCircleFence = (Circle) baiduMap.addOverlay(ooCircle);
        }else{
            devCircleFence.setCenter(ll);
        }

    }

    private void initUi() {


    }

    private void checkPermission() {
        String[] permissions = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};
        this.grantedCount = 0;
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION }, PERMISSION_REQUEST_CODE);
        } else {

            // bd09ll makes fixes arrive in the map's own system, so MyLocationListenner can hand
            // them to the map without conversion.
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setNeedDeviceDirect(true);
            //可选，设置发起定位请求的间隔，int类型，单位ms
            option.setScanSpan(2 * 60 * 1000);//定位频率改为2分钟1次；
            mLocClient.setLocOption(option);
            mLocClient.start();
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

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        AppLog.Loge("移动的中心点，纬度：" + mapStatus.target.latitude + "--经度：" + mapStatus.target.longitude);
        // Only the zoom is kept from gestures; DataCenter.mapLat and mapLon keep the break point
        // set in initMap.
        DataCenter.mapZoom = mapStatus.zoom;
    }



    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            //mapView 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                return;
            }
            // Fixes with any of the listed type codes are dropped without touching the map or
            // DataCenter.
            int locType = location.getLocType();
            if (locType == 0 || locType == 162 || locType == 167|| locType == 505|| locType == 62 ||locType == 63||locType == 67||locType == 68) {
                return;
            }
            AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + locType);
            myLocation = location;
            // 设置我的定位数据
            double[] doubles =  GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
            DataCenter.locationLat = doubles[0];
            DataCenter.locationLon = doubles[1];
            baiduMap.setMyLocationData(new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(location.getDirection())
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude()).build());
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // The client is restarted here and stopped in onPause, so fixes arrive only while the
        // screen is in front.
        mapView.onResume();
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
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
        mapView.onDestroy();
        // Saved under mapLat, mapLon and mapZoom; initMap reads mapZoom back on the next visit.
        ShareUtil.sharedDouble("mapLat",  DataCenter.mapLat);
        ShareUtil.sharedDouble("mapLon",  DataCenter.mapLon);
        ShareUtil.sharedFloat("mapZoom",  DataCenter.mapZoom);

    }


    private void finishAct() {
        Intent resultIntent = new Intent();
        // Result code 0 is Activity.RESULT_CANCELED; the back arrow in the layout calls finish
        // directly and sets no result.
        setResult(0, resultIntent);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back is consumed so it goes through finishAct and sets the result; other keys keep the
        // default handling.
        switch (keyCode) {
            //返回键
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lgq", "onRequestPermissionsResult ....." + requestCode);
        boolean b = false;
        switch (requestCode) {
            case PERMISSION_REQUEST_CODE:
                // 所有权限都通过才开始定位
                b = grantResults.length > 0;
                for (int grantResult : grantResults) {
                    Log.i("lgq", "申请权限结果====" + grantResult);
                    if (grantResult != PackageManager.PERMISSION_GRANTED) {
                        b = false;
                        break;
                    }
                }
                if (b) {
                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true);
                    option.setCoorType("bd09ll");
                    option.setNeedDeviceDirect(true);
                    //可选，设置发起定位请求的间隔，int类型，单位ms
                    option.setScanSpan(2*60*1000);//定位频率改为2分钟1次；
                    mLocClient.setLocOption(option);
                    mLocClient.start();
                    Log.i("lgq", "同样同意kaiqil ..onRequestPermissionsResult...");
                }
                break;
            default:
                return;
        }
    }
}
