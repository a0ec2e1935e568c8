/*
 * Shows a Google map as the first step of connecting a collar, with one button that goes on to
 * adding a device and another that opens a demo built from TestCollarData. onCreate finds the
 * views and calls initMap, which builds a location-only GoogleApiClient, loads the saved centre
 * and zoom into the shared DataCenter fields, asks for the map asynchronously and requests
 * permissions. The map and the API client can arrive in either order: onMapReady stores googleMap
 * and sets up its UI and listeners, while onConnected reads the last fused location and moves the
 * camera only if the map already exists. Camera and my-location callbacks keep DataCenter.mapLat,
 * mapLon and mapZoom current, and onDestroy writes them back so initMap starts from them next
 * time. Locations from the map and the fused provider go through gcj02_To_Gps84 before being
 * stored, and stored ones go through gps84_To_Gcj02 before the camera moves to them.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.collar.experience.ui.CollarGoogleExperActivity;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 功    能：项圈连接的步骤1
 */
public class CollarConnectGoogleOneActivity extends BaseFatherFragmentAddDevicesActivity implements OnMapReadyCallback, GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks {

    private ImageButton btn_back;
    private TextView tv_title;
    private Button btn_addDev;
    private Button btn_productExperience;
    private FrameLayout layoutGoogle, layoutBaidu;
    /**
     * Built once in initMap; onStart and onStop connect and disconnect it, so initMap must have
     * run in onCreate before onStart.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Stays null until onMapReady, so the permission callback and onConnected both check it before
     * touching the map.
     */
    private GoogleMap googleMap;
    /**
     * Last fused location read in onConnected; null when the provider has none cached.
     */
    private Location mLastLocation;

    /**
     * Opens this screen with a plain startActivity and no extras.
     */
    public static void naviToAct(Activity activity) {
        Intent intent = new Intent(activity, CollarConnectGoogleOneActivity.class);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_c4_connect_one_google);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        layoutGoogle = (FrameLayout) getView(R.id.layoutGoogle);
        layoutBaidu = (FrameLayout) getView(R.id.layoutBaidu);

        btn_addDev = (Button) getView(R.id.btn_addDev);
        btn_productExperience = (Button) getView(R.id.btn_productExperience);

        // Sets the localized title and button texts; the views must already be found above.
        initUi();

        // Uses layoutGoogle and layoutBaidu found above, and also starts the permission request.
        initMap();

        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) { //有添加设备就隐藏产品体验按钮
            btn_productExperience.setVisibility(View.GONE);
        } else {
            btn_productExperience.setVisibility(View.VISIBLE);
        }

        btn_addDev.setOnClickListener(addDevClickListener);
        btn_productExperience.setOnClickListener(productExperienceClickListener);
    }

    private void initMap() {
            //谷歌地图
            layoutGoogle.setVisibility(View.VISIBLE);
            layoutBaidu.setVisibility(View.GONE);
            // The null check keeps a single client if initMap runs again.
            if (mGoogleApiClient == null) {
                mGoogleApiClient = new GoogleApiClient.Builder(this)
                        .addConnectionCallbacks(this)
                        .addOnConnectionFailedListener(this)
                        .addApi(LocationServices.API)
                        .build();
            }
            //从SP读取地图的中心点和缩放级别
            DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
            DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
            // Zoom falls back to 18 when no value has been saved yet.
            DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18.0F);

        // Get the SupportMapFragment and request notification when the map is ready to be used.
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        // The layout must contain the fragment with id googleMap; onMapReady is called later, not
        // before this returns.
        mapFragment.getMapAsync(this);

        checkPermission();
    }

    private void initUi() {
        tv_title.setText(LangComm.getString("C4Location"));
        btn_addDev.setText(LangComm.getString("addDevice"));
        btn_productExperience.setText(LangComm.getString("productExperience"));
    }

    View.OnClickListener addDevClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            CollarNoticeChargeActivity.naviToAct(CollarConnectGoogleOneActivity.this, "");
        }
    };
    View.OnClickListener productExperienceClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            // Leaves collarTestList holding only testsCollar, whose work info onConnected fills
            // with the latest location and time.
            if (TestCollarData.collarTestList != null && TestCollarData.collarTestList.size() > 0)
                TestCollarData.collarTestList.clear();

            TestCollarData.collarTestList.add(TestCollarData.testsCollar);
            gotoProductExperience();
        }
    };

    /**
     * Wraps the demo collar as a DeviceInfo marked as owned (isOwner 1) and online, passed as the
     * serializable extra mDeviceInfo.
     */
    private void gotoProductExperience() {
        Bundle bundle = new Bundle();
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setIsOwner(1);
        deviceInfo.setDeviceCode(TestCollarData.deviceCode);
        deviceInfo.setStatus(LangComm.getString("online"));
        deviceInfo.setNickName(TestCollarData.deviceName);

        bundle.putSerializable("mDeviceInfo", deviceInfo);
        Intent it = new Intent(this, CollarGoogleExperActivity.class);
        it.putExtras(bundle);
        startActivity(it);
    }

    /**
     * Reset to 0 on each checkPermission call and raised once for each granted location result.
     */
    private int grantedCount = 0;
    /**
     * Created on first need and reused, so repeated denials do not build new dialogs.
     */
    private PermissionDialog mPermissionDialog = null;

    //检测权限
    private void checkPermission() {
        // requestEach emits one Permission per name, so the callback below runs once for storage
        // and once for coarse location.
        String[] strPer = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(CollarConnectGoogleOneActivity.this);
        rxPermissions.requestEach(strPer)
                .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // Only the location result drives the location layer and the dialog.
                        if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                            return;
                        }
                        if (permission.granted) {
                            grantedCount++;
                            // The location layer needs only the location permission. If the map is
                            // not ready yet, setMapUIsetting enables the location layer later.
                            if (googleMap != null) {
                                googleMap.setMyLocationEnabled(true);
                            }
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("location_author"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    private void ShowPermissionDialog(String message) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(CollarConnectGoogleOneActivity.this);
        }

        // Shows the dialog only when it is not already visible, so the storage and location
        // results cannot stack two copies.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message,
                    LangComm.getString("confirm"), null);

        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("dcg", "onMapStatusChangeFinish---------");
        AppLog.Loge("移动的中心点，纬度：" + cameraPosition.target.latitude + "--经度：" + cameraPosition.target.longitude);
        DataCenter.mapZoom = cameraPosition.zoom;
    }

    @Override
    public void onMyLocationChange(Location location) {
        double lat, lon;
        double[] latLng = GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude());
        lat = latLng[0];
        lon = latLng[1];
        DataCenter.mapLat = lat;
        DataCenter.mapLon = lon;
    }

    @Override
    public void onMapReady(GoogleMap gMap) {
        googleMap = gMap;
        //设置地图夜间模式
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, googleMap, false);
        }
        // A zero in either coordinate counts as no saved location and leaves the camera where the
        // map starts; for example locationLat 0 with any locationLon skips the move.
        if (DataCenter.locationLat != 0d && DataCenter.locationLon != 0d) {
            //地图显示保存的位置
            double[] latLng = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            //设置要移动的中心点
            gMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latLng[0], latLng[1]), DataCenter.mapZoom));
        }
        // Needs googleMap, assigned at the top of this method.
        setMapUIsetting();
    }

    /**
     * 初始化设置地图UI相关
     */
    private void setMapUIsetting() {
        // Hides the map toolbar, zoom buttons and my-location button, keeping only gestures.
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false); // 放大缩小控件
        uiSettings.setMyLocationButtonEnabled(false); // 定位按钮

        // Either fine or coarse location is enough; setMyLocationEnabled throws a
        // SecurityException without one, and if neither is granted yet the permission callback
        // turns the layer on later.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }
        // Listeners are attached last, once the map settings are in place.
        googleMap.setOnCameraChangeListener(this);//监听地图状态的改变
        googleMap.setOnMyLocationChangeListener(this);//监听“我的位置”的变化
    }

    @Override
    protected void onStart() {
        // Connecting is asynchronous; onConnected follows when the client is ready.
        mGoogleApiClient.connect();
        super.onStart();
    }

    @Override
    protected void onStop() {
        // Pairs with connect in onStart so the client is only connected while the screen is
        // visible.
        mGoogleApiClient.disconnect();
        super.onStop();
    }

    //当Activity销毁的时候，保存地图的中心点和缩放级别
    @Override
    protected void onDestroy() {
        // Writes whatever the callbacks last put in DataCenter, under the same keys initMap reads.
        super.onDestroy();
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

    /**
     * Reports RESULT_CANCELED with an empty intent and slides the screen out to the right.
     */
    private void finishAct() {
        Intent it = new Intent();
        setResult(RESULT_CANCELED, it);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the hardware back key through finishAct so it leaves the same way as the back
        // button; returning true consumes the event.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onConnected(@Nullable Bundle bundle) {
        // 获取最后一次更新的经纬度数据
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat
                .checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastView.bottomShow(this, LangComm.getString("location_author"), 1);
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            AppLog.Loge("--google地图,我的位置,纬度：" + mLastLocation.getLatitude() + "--经度：" + mLastLocation.getLongitude());
            // The stored copy is converted to WGS-84, while the camera below uses the provider's
            // coordinates unchanged.
            double[] latLng = GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            //保存我的位置的经纬度
            DataCenter.saveMyLocation(latLng);
            LatLng cur = new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            //设置要移动的中心点（地图可能尚未就绪）
            if (googleMap != null) {
                googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(cur, DataCenter.mapZoom));
            }
            // Gives the demo collar the current position and a millisecond timestamp for the demo
            // screen to show.
            TestCollarData.testsCollar.getWorkInfo().setLat(latLng[0]);
            TestCollarData.testsCollar.getWorkInfo().setLon(latLng[1]);
            TestCollarData.testsCollar.getWorkInfo().setTime(System.currentTimeMillis());
            // Only warns with a toast; no address lookup is made here.
            if (!Geocoder.isPresent()) {
                ToastView.bottomShow(this, "No geocoder available", 1);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
    }
}
