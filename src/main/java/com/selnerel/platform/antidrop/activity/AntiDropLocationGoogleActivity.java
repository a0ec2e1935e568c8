/*
 * Shows where an anti-loss tag lost its connection. It draws a marker and an 80 m circle at that
 * point on a Google map, and shows the point's time and address below the map. The point and the
 * device code come from the launching Intent. Map centre and zoom are kept in static DataCenter
 * fields: they are loaded from SharedPreUtil in initMap, updated by the camera and my-location
 * callbacks, and written back in onDestroy. The map arrives asynchronously, so googleMap stays
 * null until onMapReady, and every map call before then is guarded. Location permission is
 * requested at startup, and a fused-location GoogleApiClient follows the activity's start/stop.
 */
package com.selnerel.platform.antidrop.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BreakPonit;
import com.selnerel.platform.antidrop.comm.HomeSetGoogleMarkerIconAntiDrop;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * 谷歌地图：查看防丢器断点位置
 */
public class AntiDropLocationGoogleActivity extends BaseFatherFragmentAddDevicesActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_time, tv_address;

    /**
     * Only the Google container is used here; initMap shows it and hides the Baidu one.
     */
    private FrameLayout layoutGoogle, layoutBaidu;

    //google地图控件
    private GoogleMap googleMap;// 定义Map 实例
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last fused fix from onConnected; stays null if no fix or no location permission.
     */
    private Location mLastLocation;

    private String deviceCode;

    /**
     * Counts granted location results from the current checkPermission request; it is reset to 0
     * at the start of every request.
     */
    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    private Marker devMarker;//设备位置图标
    private Circle devCircleFence;//设备位置附近80米的显示圈
    /**
     * Breakpoint read from the Intent; when null, the map keeps its default view and no marker,
     * circle, time or address is set.
     */
    private BreakPonit mBreakPonit;

    /**
     * The extras keys "deviceCode" and "mBreakPonit" must match the ones read back in onCreate;
     * the breakpoint is read back as a Serializable.
     */
    public static void naviToAct(Activity activity, String deviceCode, BreakPonit breakPonit) {
        Intent it = new Intent(activity, AntiDropLocationGoogleActivity.class);
        it.putExtra("deviceCode", deviceCode);
        it.putExtra("mBreakPonit", breakPonit);
        activity.startActivity(it);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_antidrop_location_google);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);

        btn_back.setOnClickListener(backClickListener);

        layoutGoogle = (FrameLayout) getView(R.id.layoutGoogle);
        layoutBaidu = (FrameLayout) getView(R.id.layoutBaidu);
        tv_time = (TextView) getView(R.id.tv_time);
        tv_address = (TextView) getView(R.id.tv_address);

        if (getIntent() != null) {
            deviceCode = getIntent().getStringExtra("deviceCode");
            mBreakPonit = (BreakPonit) getIntent().getSerializableExtra("mBreakPonit");
        }
        // The Intent is read before initMap, so mBreakPonit is already set when the async
        // onMapReady runs.
        initUi();
        initMap();

        if (mBreakPonit != null) {
            long createTime = mBreakPonit.getTime();
            // getTime is divided by 1000 before formatting, e.g. 1500000 becomes 1500.
            tv_time.setText(AppUtils.timeDateFormatNotSec(createTime / 1000));
            String address = mBreakPonit.getAddress();
            // An empty or null address clears the field rather than leaving the layout's text.
            if (!AppUtils.IsNullString(address)) {
                tv_address.setText(address);
            } else {
                tv_address.setText("");
            }
        }
    }

    private void initMap() {
        layoutGoogle.setVisibility(View.VISIBLE);
        layoutBaidu.setVisibility(View.GONE);
        // The client is built only once, and it must exist before onStart calls connect on it.
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        // Restores the last saved centre and zoom, falling back to DataCenter defaults and zoom
        // 18.0 on first use.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18.0F);
        // 初始化地图
        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        // onMapReady is called later on the main thread; until then googleMap is null.
        mapFragment.getMapAsync(this);


        // The permission prompt runs in parallel with map loading, so either can finish first.
        checkPermission();
    }

    private void initUi() {
        tv_title.setText(LangComm.getString("BreakpointRecord"));
    }

    /**
     * 返回上一页
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };


    private void checkPermission() {
        final String[] strPer = {android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.ACCESS_COARSE_LOCATION};
        // The counter is reset for every request. requestEach emits once per permission, and the
        // layer is enabled once location has been granted; the storage result is not counted.
        grantedCount = 0;
        new RxPermissions(this)
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (android.Manifest.permission.WRITE_EXTERNAL_STORAGE.equals(permission.name)) {
                            return;
                        }
                        if (permission.granted) {
                            grantedCount++;
                            // With two requested permissions, 2 - 1 = 1, so the first granted
                            // location result enables the layer.
                            if (grantedCount == strPer.length - 1) {
                                // If the map isn't ready yet, setMapUIsetting enables the layer
                                // later by checking the granted permission itself.
                                if (googleMap != null)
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
            mPermissionDialog = new PermissionDialog(this);
        }
        // A dialog already on screen is not shown again, so repeated denials don't stack dialogs.
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm"), null);
        }
    }

    //google map 地图相关接口
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("dcg", "onMapStatusChangeFinish---------");
        AppLog.Loge("移动的中心点，纬度：" + cameraPosition.target.latitude
                + "--经度：" + cameraPosition.target.longitude);
        // Only the zoom is kept; the moved centre is just logged, so onDestroy saves the user's
        // last zoom but not the panned centre.
        DataCenter.mapZoom = cameraPosition.zoom;
    }

    /**
     * 初始自己位置
     */
    @Override
    public void onMyLocationChange(Location location) {
        // The fix from the map layer is converted with gcj02_To_Gps84 before it is stored, so
        // DataCenter holds the same frame as breakpoint coordinates.
        double[] lls = GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude());
        DataCenter.mapLat = lls[0];
        DataCenter.mapLon = lls[1];
    }
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;

        // Applies the dark or light custom map style to match the system dark mode.
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, googleMap, false);
        }
        if (mBreakPonit != null) {
            // Breakpoint coordinates are stored in the other frame and converted with
            // gps84_To_Gcj02 before drawing; the reverse of the my-location conversion.
            double[] lls = GPSUtil.gps84_To_Gcj02(mBreakPonit.getLat(), mBreakPonit.getLon());
            LatLng devLocPoint = new LatLng(lls[0], lls[1]);
            // Centres on the breakpoint but reuses the restored zoom, for example 18.0 on first
            // use.
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(devLocPoint, DataCenter.mapZoom));
            updateDevMark(devLocPoint);
        }
        setMapUIsetting();
    }

    /**
     * 更新设备位置显示
     *
     * @param loc
     */
    private void updateDevMark(LatLng loc) {
        if (googleMap == null) {
            return;
        }
        // The circle is drawn before the marker, so it still appears if the marker icon can't be
        // made.
        DrawCricle(loc);
        if (devMarker == null) {
            BitmapDescriptor mark = HomeSetGoogleMarkerIconAntiDrop.getMyMarkerOptionsLocation(mContext);
            // With a null icon no marker is added and devMarker stays null, so a later call
            // retries creation.
            if (mark != null) {
                MarkerOptions markerOptions = new MarkerOptions().position(loc).icon(mark);
                devMarker = googleMap.addMarker(markerOptions);
            }
        } else {
            devMarker.setPosition(loc);
        }
    }

    /**
     * @param loc 绘制一个设备位置附近80米的圈
     */
    private void DrawCricle(LatLng loc) {
        if (googleMap == null) {
            return;
        }
        if (loc != null) {
            int fillColor = getResources().getColor(R.color.map_fill_color_qing);
            int strokeColor = getResources().getColor(R.color.fence_red);
            if (devCircleFence == null) {
                // Radius is in metres (80 m), with a 2-pixel stroke; later calls only move the
                // existing circle.
                CircleOptions options = new CircleOptions().center(loc).radius(80).fillColor(fillColor).strokeColor(strokeColor).strokeWidth(2);
                devCircleFence = googleMap.addCircle(options);
            } else {
                devCircleFence.setCenter(loc);
            }
        }
    }

    /**
     * 地图相关设置
     */
    private void setMapUIsetting() {
        // Hides the built-in toolbar, zoom and my-location buttons.
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);// 是否显示内置缩放控件
        uiSettings.setMyLocationButtonEnabled(false);// 是否显示定位按钮

        // check pair of permissions
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            // Either fine or coarse permission is enough to show the my-location layer; without
            // both, the map shows no blue dot.
            googleMap.setMyLocationEnabled(true);
        }
        // These listeners feed DataCenter's zoom and position, which onDestroy persists.
        googleMap.setOnCameraChangeListener(this);

        googleMap.setOnMyLocationChangeListener(this);
    }

    @Override
    protected void onStart() {
        // initMap has already run in onCreate, so the client is non-null here.
        mGoogleApiClient.connect();

        super.onStart();
    }

    @Override
    protected void onStop() {
        // Disconnects only if connected, matching the connect in onStart.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }

        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Persists whatever the callbacks last wrote into DataCenter, so the next map opens at
        // that zoom.
        SharedPreUtil.putDouble(this, "mapLat", DataCenter.mapLat);
        SharedPreUtil.putDouble(this, "mapLon", DataCenter.mapLon);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
    }


    private void finishAct() {
        Intent it = new Intent();
        // Always reports RESULT_CANCELED with an empty Intent, then applies the slide-out
        // animation.
        setResult(RESULT_CANCELED, it);
        finish();
        super.overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the custom finish animation is used instead of the default
        // close.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onConnectionFailed(ConnectionResult result) {
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Needs at least one of fine or coarse location; with neither, it shows a toast and skips
        // reading the fix.
        if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastView.bottomShow(this, LangComm.getString("location_author"), Toast.LENGTH_LONG);
            return;
        }
        // Can return null, for example when the device has no recent fix.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            AppLog.Loge("--google地图,我的位置,纬度：" + mLastLocation.getLatitude()
                    + "--经度：" + mLastLocation.getLongitude());
            // Stored in the same converted frame as onMyLocationChange uses.
            DataCenter.saveMyLocation(GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
            // 设备可能没有地理编码服务
            if (!Geocoder.isPresent()) {
                ToastView.bottomShow(this, "No geocoder available", Toast.LENGTH_LONG);
            }
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

}
