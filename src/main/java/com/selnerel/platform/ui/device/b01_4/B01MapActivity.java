/*
 * Shows one Bluetooth tracker on a Baidu map and lets the user drive its light, find and anti-loss
 * functions. getData fetches the device detail over HTTP and fills the shared state inforDTO, mMac
 * and isOn. Device commands and replies travel as EBFragment events on EventBus with numeric event
 * types. Comma-separated reply strings are split into cmd or cmdStatus and drawn by setViewQuery
 * or setStatusView. The location client starts only once coarse location is granted. The map
 * centre comes from shared preferences and DataCenter, and the centre and zoom are written back in
 * onDestroy.
 */
package com.selnerel.platform.ui.device.b01_4;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowCompat;
import androidx.core.view.WindowInsetsCompat;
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
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.bean.AntiDropDetailDto;
import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.bean.HomeNameCodeBean;
import com.selnerel.platform.base.widget.AppProgressDialog;
import com.selnerel.platform.selfview.BottomDialogSelectName;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.device.b01_4.utils.DataCenter;
import com.selnerel.platform.ui.device.b01_4.utils.HomeSetMarkerIconAntiDrop;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.ui.device.feeder.f15.BindOnePetActivity;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.universal.http.HttpClient;
import com.selnerel.platform.universal.http.OkHttpCallBck;
import com.selnerel.platform.universal.http.RequestParameter;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DataUtils;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.MyDialog;
import com.google.gson.reflect.TypeToken;
import com.luck.picture.lib.utils.ToastUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Registered as the map status listener in initMap, so each finished pan or zoom updates
 * DataCenter.mapZoom, which onDestroy persists.
 */
public class B01MapActivity extends FragmentActivity implements BaiduMap.OnMapStatusChangeListener {
    private FrameLayout layoutBaidu;
    private ImageView battery_ing, iv_light, seek_iv, loss_iv;
    private TextView top_name_tv, loss_tv, seek_tv, text_electi;
    private String deviceCode;
    /**
     * mKey is forwarded unchanged to the settings screen; mStatus is the comma-separated status
     * string from the launching intent, split into cmdStatus in onCreate.
     */
    private String mKey, mStatus;
    private MapView mapView;
    private BaiduMap baiduMap;
    private MyLocationListenner myListener = new MyLocationListenner();
    private LocationClient mLocClient;
    /**
     * Runs the 4000 ms timers that close the progress dialog after a command; onDestroy removes
     * every pending callback so none runs after the activity is gone.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private BDLocation myLocation = null;
    private LinearLayout linear_light, linear_walk, allli;
    /**
     * Stays empty until the first getData success, which is why onResume checks isEmpty before
     * using it as a preference key.
     */
    private String mMac = "";
    private ImageView ble_image;
    /**
     * Value stored in ShareUtil under the device mac; commands are sent only while it equals "on",
     * which happens after a reply event or an earlier stored value.
     */
    private String isOn = "";
    private String mQuerys = "";
    /**
     * Fields of the last QUERY reply; setViewQuery reads indices 5, 6 and 7, so a reply needs at
     * least eight fields.
     */
    String[] cmd;
    /**
     * Fields of the last STATUS reply; setStatusView reads indices 3, 4 and 5.
     */
    String[] cmdStatus;
    ArrayList<HomeNameCodeBean> homeList = null;

    /**
     * Supplies only the code, key and list extras, so onCreate gets null for mStatus, mQuerys and
     * name and 0 for isOwner when launched this way.
     */
    public static void naviToAct(Activity activity, String deviceCode, String deviceKey, ArrayList<HomeDevice> homeDeviceList) {
        Intent intent = new Intent(activity, B01MapActivity.class);
        intent.putExtra("deviceCode", deviceCode);
        intent.putExtra("key", deviceKey);
        intent.putExtra("list", homeDeviceList);
        activity.startActivity(intent);
    }
    /**
     * Generic wrapper so view lookups need no explicit cast at the call site.
     */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    public Context mContext;
    public static String deviceCode2;

    public BottomDialogSelectName bottomDialogSelectDevice;
    private ConstraintLayout item_battery_cons_off, item_battery_cons;
    private ProgressBar item_battery_pro;
    private Marker devMarker;
    // 圆对象
    private Circle devCircleFence;
    /**
     * Null until getData succeeds; setViewQuery, the find-by-signal button and isBindPet all check
     * it before use.
     */
    private AntiDropDetailDto inforDTO;
    /**
     * Set on the first detail success; setStatusView checks it before reading inforDTO, because a
     * STATUS reply can arrive before any detail has loaded.
     */
    private boolean isokhttp;
    /**
     * Read from the intent; only the value 1 lets isBindPet offer the bind-pet dialog.
     */
    private int isOwner;

    private AppProgressDialog mProgressDialog;

    private static final int PERMISSION_REQUEST_CODE = 1;

    private int grantedCount = 0;

    private String[] mPermissions = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * The order matters: setContentView must run before any view lookup, and initMap must assign
     * baiduMap before initOrientationListener uses it. Views are also looked up before the intent
     * is read, because the intent handling writes into them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Registered before any command can be posted so replies reach onMessageEvent; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        View mFlecameraView = getWindow().getDecorView();
        // These flags together with the transparent bars let the layout draw behind the status and
        // navigation bars; the insets listener below keeps the content clear of the bottom bar.
        mFlecameraView.setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        getWindow().setNavigationBarColor(Color.TRANSPARENT);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);

        // The device picker dialog is created only on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            bottomDialogSelectDevice = new BottomDialogSelectName(this, R.style.ActionSheetDialogStyle);
        }
        mProgressDialog = new AppProgressDialog(this);
        setContentView(R.layout.b01_map_activity);
        // Set here so the privacy agreement is already given when initMap constructs the
        // LocationClient.
        LocationClient.setAgreePrivacy(true);
        allli = getView(R.id.allli);
        mContext = this;
        layoutBaidu = getView(R.id.layoutBaidu);
        mapView = getView(R.id.baiduMap);
        // deviceCode has not been read from the intent yet, so this logs its field value from
        // before the intent is read.
        AppLog.e("星期=== " + deviceCode + ".....");
        ViewCompat.setOnApplyWindowInsetsListener(allli, new OnApplyWindowInsetsListener() {
            @Override
            public WindowInsetsCompat onApplyWindowInsets(View v, WindowInsetsCompat insets) {
                // Pads only the bottom by the system-bar inset, so the controls sit above the
                // navigation bar while the map still runs under the status bar.
                v.setPadding(0, 0, 0, insets.getInsets(WindowInsetsCompat.Type.systemBars()).bottom);
                return insets.consumeSystemWindowInsets();
            }
        });
        // With decor fitting off, the window passes raw insets to the listener above instead of
        // applying them itself.
        WindowCompat.setDecorFitsSystemWindows(getWindow(), false);
        initUi();
        initMap();
        initOrientationListener();
        ble_image = getView(R.id.ble_image);
        linear_light = getView(R.id.linear_light);
        linear_walk = getView(R.id.linear_walk);
        item_battery_cons_off = getView(R.id.item_battery_cons_off);
        item_battery_cons = getView(R.id.item_battery_cons);
        iv_light = getView(R.id.iv_light);
        battery_ing = getView(R.id.battery_ing);
        seek_iv = getView(R.id.seek_iv);
        loss_iv = getView(R.id.loss_iv);
        loss_tv = getView(R.id.loss_tv);
        seek_tv = getView(R.id.seek_tv);
        text_electi = getView(R.id.text_electi);
        top_name_tv = getView(R.id.top_name_tv);
        item_battery_pro = getView(R.id.item_battery_pro);

        if (getIntent() != null){
            deviceCode = getIntent().getStringExtra("deviceCode");
            mKey = getIntent().getStringExtra("key");
            mStatus = getIntent().getStringExtra("mStatus");
            mQuerys = getIntent().getStringExtra("mQuerys");
            isOwner = getIntent().getIntExtra("isOwner", 0);//1,主人 其它不是
            String name = getIntent().getStringExtra("name");
            // Names longer than five characters are cut to five plus an ellipsis; for example
            // "Backyard Tag" is shown as "Backy...", while a five-character name is shown whole.
            if (name != null && name.length() > 5){
                String nameNew = name.substring(0, 5);
                top_name_tv.setText(nameNew + "...");
            }else
            top_name_tv.setText(name);
            AppLog.e("mQuerys==状态cc=== " + mStatus);
            // At this point inforDTO is still null, so setViewQuery draws nothing yet; the split
            // cmd is kept and drawn once getData's callback calls setViewQuery.
            if (mQuerys != null && !mQuerys.isEmpty()) {
                cmd = mQuerys.split(",");
                setViewQuery();
            }
            AppLog.e("status==状态cc=== " + mStatus);
            // setStatusView runs before any detail has loaded; isokhttp is still false here, so it
            // leaves the battery card's visibility unchanged.
            if (mStatus != null && !mStatus.isEmpty()) {
                cmdStatus = mStatus.split(",");
                setStatusView();
            }

            homeList = (ArrayList<HomeNameCodeBean>) getIntent().getSerializableExtra("list");
            bottomDialogSelectDevice.setDataToAdapter(homeList);
            // The request is asynchronous; the detail-driven UI updates only in its onSuccess
            // callback.
            getData();
        }

        // Picking another device replaces deviceCode and refetches; mMac and isOn switch to the
        // new device only when that request succeeds.
        bottomDialogSelectDevice.setOnItemClickListener(new BottomDialogSelectName.OnItemClickListener() {
            @Override
            public void onItemClick(HomeNameCodeBean homeNameIdBean) {
                AppLog.e("code=== " + homeNameIdBean.code);
                if (homeNameIdBean.name.length() > 5){
                    String nameNew = homeNameIdBean.name.substring(0, 5);
                    top_name_tv.setText(nameNew + "...");
                }else
                top_name_tv.setText(homeNameIdBean.name);
                deviceCode = homeNameIdBean.code;
                getData();
            }

            @Override
            public void addDevice() {
            }

            @Override
            public void dismiss() {
            }
        });

        findViewById(R.id.back_iv).setOnClickListener(v -> finish());
        top_name_tv.setOnClickListener(v -> {
            bottomDialogSelectDevice.show();
        });
        // Flow: if Bluetooth is off, ask the system to enable it. If the charging icon shows, only
        // toast. If online, post event 1564 with the mac and show a progress dialog, which a LIGHT
        // reply closes early or the 4000 ms timer closes. Otherwise show the offline toast.
        findViewById(R.id.linear_light).setOnClickListener(v -> {
            if (!isBLEEnabled()) {
                showBLEDialog();
            } else {
                if (battery_ing.getVisibility() == View.VISIBLE) {
                    ToastView.showTrue(this, LangComm.getString("lang_key_1005"));
                }else if (isOn.equals("on")) {
                        mProgressDialog.showProgress("");
                        EBFragment emf = new EBFragment(1564, mMac);
                        EventBus.getDefault().post(emf);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(B01MapActivity.this);
                            }
                        }, 4000);
                    } else {
                        ToastUtils.showToast(mContext, LangComm.getString("lang_key_335"));
                    }

            }
        });
        // Same flow as the light button but with event 1562 and no charging check.
        findViewById(R.id.find_li).setOnClickListener(v -> {
            if (!isBLEEnabled()) {
                showBLEDialog();
            } else {
                if (isOn.equals("on")) {
                        mProgressDialog.showProgress("");
                        EBFragment emf = new EBFragment(1562, mMac);
                        EventBus.getDefault().post(emf);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(B01MapActivity.this);
                            }
                        }, 4000);
                } else {
                    ToastUtils.showToast(mContext, LangComm.getString("lang_key_335"));
                }
            }
        });
        linear_walk.setOnClickListener(v -> {
            //步行
            isBindPet();
        });
    }
    /**
     * Places the "my location" icon at the last known position held in DataCenter as WGS-84,
     * converted to BD-09 for the map. Accuracy and direction are fixed at 100 until
     * MyLocationListenner supplies a real fix and overwrites the data.
     */
    private void initOrientationListener() {
        double[] doubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);

        MyLocationData locData = new MyLocationData.Builder().accuracy(100)
                .direction(100)
                .latitude(doubles[0])
                .longitude(doubles[1]).build();
        // 设置定位数据
        baiduMap.setMyLocationData(locData);
        // 设置自定义图标
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.mipmap.icon_pet_center);
        // Normal mode, direction arrow enabled, custom pet icon, and 0 for both accuracy-circle
        // colours.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(config);
        AppLog.e("显示中心=== ");
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Restarts the client that onStop stopped; the null check covers a client that was never
        // created or was cleared in onDestroy.
        if (mLocClient != null && !mLocClient.isStarted()) {
            this.mLocClient.start();
        }
    }
    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
    }
    /**
     * Centres the map on the position stored under "latitude"/"longitude", converted from WGS-84
     * to BD-09. That centre and the stored zoom (default 18) go into DataCenter, and the device
     * marker is drawn there. The map stays at its default view unless both strings are present,
     * and a non-numeric string makes parseDouble throw.
     */
    private void initMap() {
        layoutBaidu.setVisibility(View.VISIBLE);
        String mlat = ShareUtil.getSharedString("latitude");
        String mlon = ShareUtil.getSharedString("longitude");

        mapView = findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);

        baiduMap.setOnMapStatusChangeListener(this);

        // Applies the dark or light custom map style to match the system theme.
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, mapView, true);
        } else {
            MapCustomType.setMapType(mContext, mapView, false);
        }

        // Any construction failure is rethrown unchecked, which aborts onCreate.
        try {
            mLocClient = new LocationClient(getApplicationContext());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
        // The listener is attached before checkPermission may start the client, so the first fix
        // is not missed.
        mLocClient.registerLocationListener(myListener);
        checkPermission();

        if (mlat != null && mlon != null) {
            double[] doubles = GPSUtil.gps84_To_bd09(Double.parseDouble(mlat), Double.parseDouble(mlon));
            DataCenter.mapLat = doubles[0];
            DataCenter.mapLon = doubles[1];
            DataCenter.mapZoom = ShareUtil.getFloat("mapZoom", 18);
            LatLng ptCenter = new LatLng(doubles[0], doubles[1]);
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(ptCenter).zoom(DataCenter.mapZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
            updateDevMark(ptCenter);
        }
    }
    /**
     * Reuses the single device marker by moving it. It is created only when missing, and if the
     * icon factory returns null no marker is added and a later call tries again.
     */
    private void updateDevMark(LatLng ptCenter) {
        if (devMarker != null) {
            devMarker.setPosition(ptCenter);
        } else {
            BitmapDescriptor myLoc = HomeSetMarkerIconAntiDrop.getMyMarkerOptionsLocation(mContext);
            if (myLoc != null) {
                OverlayOptions ooc = new MarkerOptions().position(ptCenter).icon(myLoc);
                devMarker = (Marker) baiduMap.addOverlay(ooc);
            }
        }
    }
    /**
     * Keeps one 100-metre circle: it is created on the first non-null position and afterwards only
     * re-centred; a null position is ignored.
     */
    private void DrawCricle(LatLng latlon) {
        if (latlon != null) {
            int fillColor = this.getResources().getColor(R.color.c_3D84FE_20);
            int strokeColor = this.getResources().getColor(R.color.c_3881FF);
            //构建圆形覆盖物参数
            if (devCircleFence == null) {
                CircleOptions ooCircle = new CircleOptions()
                        .center(latlon)
                        .radius(100)
                        .fillColor(fillColor)
                        .stroke(new Stroke(2, strokeColor));
                devCircleFence = (Circle) baiduMap.addOverlay(ooCircle);
            } else {
                devCircleFence.setCenter(latlon);
            }
        }
    }

    /**
     * Sets translated labels and wires the settings and anti-loss buttons; the settings screen
     * receives the code under "Code" and the key under "key".
     */
    private void initUi() {
        ((TextView) findViewById(R.id.find_tv)).setText(LangComm.getString("lang_key_659"));
        ((TextView) findViewById(R.id.seek_tv)).setText(LangComm.getString("lang_key_324"));
        ((TextView) findViewById(R.id.loss_tv)).setText(LangComm.getString("lang_key_325"));

        findViewById(R.id.set_iv2).setOnClickListener(v -> {
            Intent intent = new Intent(this, B01SetActivity.class);
            intent.putExtra("Code", deviceCode);
            intent.putExtra("key", mKey);
            startActivity(intent);
        });
        // Same guarded flow as the light button, posting event 1561 for the anti-loss toggle.
        findViewById(R.id.loss_li).setOnClickListener(v -> {
            if (!isBLEEnabled()) {
                showBLEDialog();
            } else {
                if (isOn.equals("on")) {
                        mProgressDialog.showProgress("");
                        EBFragment emf = new EBFragment(1561, mMac);
                        EventBus.getDefault().post(emf);
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mProgressDialog.dismiss(B01MapActivity.this);
                            }
                        }, 4000);
                    } else {
                        ToastUtils.showToast(mContext, LangComm.getString("lang_key_335"));
                    }
            }
        });
        // Opens the signal-strength finder only once the detail has loaded, passing the mac, the
        // raw query string and the device code from the detail.
        findViewById(R.id.to_find_li).setOnClickListener(v -> {
            if (!isBLEEnabled()) {
                showBLEDialog();
            } else if (inforDTO != null) {
                Intent intent = new Intent(this, B01FindRssiActivity.class);
                intent.putExtra("mac", inforDTO.getMac());
                intent.putExtra("mac", inforDTO.getMac());
                intent.putExtra("mQuerys", mQuerys);
                intent.putExtra("deviceCode", inforDTO.deviceCode);
                startActivity(intent);
            }
        });
    }

    /**
     * Without coarse location the method only requests it, and onRequestPermissionsResult then
     * applies the same options and starts the client. With it, the client starts at once. Results
     * are in BD-09 (bd09ll) and repeat every 120000 ms, that is every two minutes.
     */
    private void checkPermission() {
        grantedCount = 0;
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_CODE);
        } else {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);   // 若使用gps，则设置为true
            option.setCoorType("bd09ll");  //设置返回值的坐标类型。
            option.setNeedDeviceDirect(true); // 设置方向传感器信息
            option.setScanSpan(120000);
            mLocClient.setLocOption(option);
            mLocClient.start(); // 定位SDK
        }
    }
    /**
     * Receives fixes from the location client. It records them both as BD-09 for the map's
     * own-location layer and, converted, as WGS-84 in DataCenter for the next
     * initOrientationListener call.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            if (location == null || baiduMap == null) {
                return;
            }
            // Only fixes whose type is not in the listed set are used; a fix with any listed type
            // changes neither myLocation nor the map.
            int type = location.getLocType();
            // 跳过定位失败或出错的结果类型
            if (type != 0 && type != 162 && type != 167 && type != 505 && type != 62 && type != 63
                    && type != 67 && type != 68) {
                AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + type);
                myLocation = location;
                double[] mylatlon = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
                DataCenter.locationLat = mylatlon[0];
                DataCenter.locationLon = mylatlon[1];
                // The map receives the BD-09 coordinates unconverted, with the SDK's reported
                // radius and heading.
                baiduMap.setMyLocationData(new MyLocationData.Builder()
                        .accuracy(location.getRadius())
                        .direction(location.getDirection())
                        .latitude(location.getLatitude())
                        .longitude(location.getLongitude()).build());
            }
        }
        public void onReceivePoi(BDLocation poiLocation) {
        }
    }
    /**
     * Only the zoom is recorded; the centre is just logged.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        AppLog.Loge("移动的中心点，纬度：" + mapStatus.target.latitude + "--经度：" + mapStatus.target.longitude);
        DataCenter.mapZoom = mapStatus.zoom;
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
     * Refreshes the online flag from preferences once a mac is known. It then posts event 1565 on
     * every resume, with an empty mac if the detail has not loaded yet.
     */
    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
        if (this.mLocClient != null && !this.mLocClient.isStarted()) {
            this.mLocClient.start();
        }
        if (!mMac.isEmpty()) {
            isOn = ShareUtil.getSharedString(mMac);
            AppLog.Loge("在线状态==== " + isOn + "......" + mMac);
        }
        EBFragment emf = new EBFragment(1565, mMac);
        EventBus.getDefault().post(emf);
    }
    /**
     * Stops location updates while hidden; onResume restarts them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
        if (this.mLocClient != null && this.mLocClient.isStarted()) {
            this.mLocClient.stop();
        }
    }
    /**
     * Cancels pending dialog timers, then saves DataCenter's map centre under "mapLat"/"mapLon"
     * and the zoom under "mapZoom". initMap reads the zoom back under "mapZoom" on the next open.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocClient != null && mLocClient.isStarted()) {
            mLocClient.stop();
            mLocClient = null;
        }
        mHandler.removeCallbacksAndMessages(null);
        mapView.onDestroy();
        ShareUtil.sharedDouble("mapLat", DataCenter.mapLat);
        ShareUtil.sharedDouble("mapLon", DataCenter.mapLon);
        ShareUtil.sharedFloat("mapZoom", DataCenter.mapZoom);
    }
    /**
     * Result code 0 equals Activity.RESULT_CANCELED and the intent carries no extras; the back key
     * ends the screen this way.
     */
    private void finishAct() {
        Intent intent = new Intent();
        setResult(0, intent);
        finish();
    }
    /**
     * Handled on the main thread. Event 1560 refetches the detail; 1568 redraws from the current
     * cmd; 1563 carries a device reply string.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eventBean) {
        switch (eventBean.eventType) {
            case 1560:
                getData();
                break;
            case 1568:
                String address = eventBean.address;
                int data = (int) eventBean.data;
                address.equals(mMac);
                setViewQuery();
                break;
            case 1563:
                String msg = eventBean.getData().toString();
                // The reply's sender is stored as online first, then isOn is reloaded under mMac,
                // so it becomes "on" only if the reply came from the current device's address or
                // that key was already "on".
                ShareUtil.sharedPstring(eventBean.address, "on");//存储在线
                isOn = ShareUtil.getSharedString(mMac);
                // Branches test substrings in order, so a message containing both QUERY and STATUS
                // is handled as a query; a QUERY reply also replaces mQuerys, which the finder
                // screen receives.
                if (msg.contains("QUERY")) {
                    String dataString = msg;
                    cmd = dataString.split(",");
                    mQuerys = dataString;
                    setViewQuery();
                } else if (msg.contains("STATUS")) {
                    AppLog.e("状态------ " + msg);
                    cmdStatus = msg.split(",");
                    setStatusView();
                } else if (msg.contains("LIGHTBREATH") || msg.contains("LIGHTALWAYS") || msg.contains("LIGHTFLASH")) {
                    cmdStatus = msg.split(",");
                    List<String> list = Arrays.asList(msg.split(","));
                    AppLog.e("开灯成功==== " + msg);
                    // The light is treated as switched only when field [1], without the closing
                    // ">", equals "0". That is also the only path that closes the progress dialog
                    // before its 4000 ms timeout.
                    if (list.get(1).replace(">", "").equals("0")) {
                        iv_light.setImageResource(R.mipmap.icon_c5_light_w);
                        linear_light.setBackgroundResource(R.drawable.radius12_3d84fe);
                        mProgressDialog.dismiss();
                    }
                } else if (msg.contains("LIGHTOFF")) {
                    cmdStatus = msg.split(",");
                    List<String> list = Arrays.asList(msg.split(","));
                    AppLog.e("关dd灯成功==== " + msg);
                    // Mirror of the light-on case: field 1 of "<LIGHTOFF,0>" strips to "0", which
                    // restores the unlit icon and white background.
                    if (list.get(1).replace(">", "").equals("0")) {
                        iv_light.setImageResource(R.mipmap.icon_c5_light);
                        linear_light.setBackgroundResource(R.drawable.radius12_white);
                        mProgressDialog.dismiss();
                    }
                }
                break;
        }
    }

    //步行功能
    public void isBindPet() {
        // Asks the server whether a pet is bound to this device; the body is read as
        // BaseBean<Object> and the payload is cast to boolean.
        RequestParameter params = new RequestParameter();
        params.addParam("deviceCode", deviceCode)
                .setTag(deviceCode)
                .setUrl(HttpApi.INSTANCE.getNET_GET_DEV_ISBINDPET_URL());

        TypeToken type = new TypeToken<BaseBean<Object>>() {
        };
        HttpClient.getInstance().postData(params, new OkHttpCallBck<Object>(type.getType()) {
            @Override
            public void onFail(int iStatus, String msg) {
                // Failures show the server message in a one-button dialog.
                MyDialog.INSTANCE.showOneButton(B01MapActivity.this, LangComm.getString("lang_key_424"), msg, LangComm.getString("lang_key_59"),null);
            }

            @Override
            public void onSuccess(Object t) {
                boolean isBind = (boolean) t;
                // Bound leads straight to the sport data. Unbound offers the bind screen only when
                // the detail is loaded and the user is the owner (isOwner 1); otherwise the tap
                // only logs.
                if (isBind) {
                    LookAntiDropSportData();
                } else {
                    if (null != inforDTO) {
                        if (isOwner == 1) {
                            MyDialog.INSTANCE.showTwoButton(B01MapActivity.this, LangComm.getString("lang_key_978"), LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59"), new Function1<Boolean, Unit>() {
                                @Override
                                public Unit invoke(Boolean isYes) {
                                    if (isYes) {
                                        //未绑定宠物，请去绑定，点击去绑定
                                        Intent intent = new Intent(B01MapActivity.this, BindOnePetActivity.class);
                                        intent.putExtra("from", "b01");
                                        intent.putExtra("deviceCode", deviceCode);

                                        startActivity(intent);
                                    }
                                    return null;
                                }
                            });
                        } else {
                            AppLog.Loge("不是主人，未绑定宠物，点击无效");
                        }
                    }
                }
            }
        });
    }

    /**
     * 跳转到运动数据（流程结束）
     */
    private void LookAntiDropSportData() {
        AppLog.Loge("点击蓝牙防丢器，查看更多运动数据");
        Intent intent = new Intent(B01MapActivity.this, WebViewSportDataActivity.class);
        //  标题，web的url， 蓝牙/4G，code
        intent.putExtra("title", LangComm.getString("lang_key_625"));
        intent.putExtra("code", deviceCode);
        intent.putExtra("from", "B01");
        intent.putExtra("html", AppUtils.getAntiDropDataChatUrlStr(mContext, deviceCode, DataUtils.getInstance(mContext).getUserToke()));

        if (null != inforDTO) {
            if (inforDTO.getIsOpenStepRank() == 1) {
                if (!AppUtils.IsNullString(inforDTO.getDevModel())) {
                    if (inforDTO.getDevModel().equals("B01")) {
                        intent.putExtra("mode", "B01");
                    } else if (inforDTO.getDevModel().equals("B02")) {
                        intent.putExtra("mode", "B02");
                    } else if (inforDTO.getDevModel().equals("B03")) {
                        intent.putExtra("mode", "B03");
                    } else if (inforDTO.getDevModel().equals("B04")) {
                        intent.putExtra("mode", "B04");
                    }
                } else {
                    intent.putExtra("mode", "B01");
                }
            }
        }
        intent.putExtra("canOneStepBack", true);
        intent.putExtra("canSwipeFinish", false);
        startActivity(intent);
    }

    public void getData() {
        // Fetches the device detail for the current deviceCode; every screen state that needs the
        // mac, the model or the power waits on this callback.
        RequestParameter params = new RequestParameter();
        params.addParam("deviceCode", deviceCode)
                .setUrl(HttpApi.INSTANCE.getNETD2_ANTIDROP_DETAILS());

        TypeToken type = new TypeToken<BaseBean<AntiDropDetailDto>>() {
        };
        HttpClient.getInstance().postData(params, new OkHttpCallBck<AntiDropDetailDto>(type.getType()) {

            @Override
            public void onFail(int iStatus, String msg) {
                MyDialog.INSTANCE.showOneButton(B01MapActivity.this, LangComm.getString("lang_key_424"), msg, LangComm.getString("lang_key_59"),null);
            }

            @Override
            public void onSuccess(AntiDropDetailDto t) {
                isokhttp = true;
                // The detail, mac and stored online flag are replaced together, so the buttons act
                // on the newly selected device from here on.
                inforDTO = t;

                mMac = inforDTO.getMac();
                isOn = ShareUtil.getSharedString(inforDTO.getMac());
                AppLog.e("zt=== " + isOn + "....." + inforDTO.getMac() + "......" + inforDTO.getLedStatus() + "......" + inforDTO.alarmStatus);

                // Model B04 hides the light button, the battery card and the walk button.
                if (t.getDevModel().equals("B04")) {
                    linear_light.setVisibility(View.GONE);
                    item_battery_cons.setVisibility(View.GONE);
                    linear_walk.setVisibility(View.GONE);
                }
                // Drawn after inforDTO is set so the guard in setViewQuery passes and any cmd
                // already received is applied.
                setViewQuery();
                // 根据防丢，设置
                if (inforDTO.alarmStatus.equals("on")){
                    loss_iv.setImageResource(R.mipmap.anti_lost_blue);
                    loss_tv.setTextColor(getResources().getColor(R.color.c_3D84FE));
                }else {
                    loss_iv.setImageResource(R.mipmap.anti_lost);
                    loss_tv.setTextColor(getResources().getColor(R.color.c_5D6C88));
                }
                // Posts event 1567 when the device is not marked online and 1565 when it is, each
                // with the new mac.
                if (!isOn.equals("on")) {
                    EBFragment emf = new EBFragment(1567, mMac);
                    EventBus.getDefault().post(emf);
                } else {
                    EBFragment emf = new EBFragment(1565, mMac);
                    EventBus.getDefault().post(emf);
                }
            }
        });
    }

    /**
     * Draws a STATUS reply: field 3 is the light and field 4 the find state, where "0" means off.
     * Field 5 uses contains, so a last field of "1>" still shows the charging icon.
     */
    public void setStatusView() {
        if (cmdStatus[3].equals("0")) {
            iv_light.setImageResource(R.mipmap.icon_c5_light);
            linear_light.setBackgroundResource(R.drawable.radius12_white);
        } else {
            iv_light.setImageResource(R.mipmap.icon_c5_light_w);
            linear_light.setBackgroundResource(R.drawable.radius12_3d84fe);
        }

        if (cmdStatus[4].equals("0")) {
            seek_iv.setImageResource(R.mipmap.find_pet);
            seek_tv.setTextColor(getResources().getColor(R.color.c_5D6C88));
        } else {
            seek_iv.setImageResource(R.mipmap.find_pet_blue);
            seek_tv.setTextColor(getResources().getColor(R.color.c_3D84FE));
        }

        // A STATUS reply means the device answered, so the connected icon is shown and the offline
        // card hidden without checking preferences.
        ble_image.setImageResource(R.mipmap.icon_ble1);
        item_battery_cons_off.setVisibility(View.GONE);
        if (isokhttp) {
            if (!inforDTO.getDevModel().equals("B04")) {
                item_battery_cons.setVisibility(View.VISIBLE);
            }
        }

        // The percentage text follows the "showElectricity" preference, default false.
        if (ShareUtil.getBoolean("showElectricity", false)) {
            text_electi.setVisibility(View.VISIBLE);
        } else {
            text_electi.setVisibility(View.GONE);
        }
        if (cmdStatus[5].contains("1")) {
            battery_ing.setVisibility(View.VISIBLE);
        } else {
            battery_ing.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing until the detail has loaded. Power always goes to the bar and the text. With a
     * QUERY reply, field 7 containing "1" means charging, which hides the percentage; fields 5 and
     * 6 drive the light and find icons, as in setStatusView. The Bluetooth state then comes from
     * the per-mac preference.
     */
    private void setViewQuery() {
        if (inforDTO != null) {
            item_battery_pro.setProgress(inforDTO.power);
            text_electi.setText(inforDTO.power + "");
            if (cmd != null){
                AppLog.e("CD吗=刷新状态==== " + cmd[7]);
                if (cmd[7].contains("1")) {
                    battery_ing.setVisibility(View.VISIBLE);
                    text_electi.setVisibility(View.GONE);
                } else {
                    battery_ing.setVisibility(View.GONE);
                    if (ShareUtil.getBoolean("showElectricity", false)) {
                        text_electi.setVisibility(View.VISIBLE);
                    } else {
                        text_electi.setVisibility(View.GONE);
                    }
                }
                if (cmd[5].equals("0")) {
                    iv_light.setImageResource(R.mipmap.icon_c5_light);
                    linear_light.setBackgroundResource(R.drawable.radius12_white);
                } else {
                    iv_light.setImageResource(R.mipmap.icon_c5_light_w);
                    linear_light.setBackgroundResource(R.drawable.radius12_3d84fe);
                }

                if (cmd[6].equals("0")) {
                    seek_iv.setImageResource(R.mipmap.find_pet);
                    seek_tv.setTextColor(getResources().getColor(R.color.c_5D6C88));
                } else {
                    seek_iv.setImageResource(R.mipmap.find_pet_blue);
                    seek_tv.setTextColor(getResources().getColor(R.color.c_3D84FE));
                }
            }
            String zt = ShareUtil.getSharedString(inforDTO.getMac());
            // B04 devices skip the online and offline cards entirely; a missing preference value
            // leaves the current cards as they are.
            if (!inforDTO.getDevModel().equals("B04")) {
            if (zt != null) {
                if (zt.equals("on")) {
                    ble_image.setImageResource(R.mipmap.icon_ble1);
                      item_battery_cons_off.setVisibility(View.GONE);
                      item_battery_cons.setVisibility(View.VISIBLE);
                    if (ShareUtil.getBoolean("showElectricity", false)) {
                        text_electi.setVisibility(View.VISIBLE);
                    } else {
                        text_electi.setVisibility(View.GONE);
                    }
                } else {
                    ble_image.setImageResource(R.mipmap.icon_ble2);
                    item_battery_cons_off.setVisibility(View.VISIBLE);
                    item_battery_cons.setVisibility(View.GONE);
                }
            }
            }
        }
    }

    /**
     * Back goes through finishAct so a result is set; returning true stops the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        Log.i("lgq", "onRequestPermissionsResult ....."+requestCode);
        // An empty result array, as delivered when the request is interrupted, leaves allGranted
        // true, so the client is started with the same options as in checkPermission.
        if (requestCode == PERMISSION_REQUEST_CODE) {
            boolean allGranted = true;
            // 检查每个权限的授权结果
            for (int result : grantResults) {
                Log.i("lgq", "申请权限结果====" + result);
                if (result != PackageManager.PERMISSION_GRANTED) {
                    allGranted = false;
                    break;
                }
            }
            if (allGranted) {
                LocationClientOption option = new LocationClientOption();
                option.setOpenGps(true);   // 若使用gps，则设置为true
                option.setCoorType("bd09ll");  //设置返回值的坐标类型。
                option.setNeedDeviceDirect(true); // 设置方向传感器信息
                option.setScanSpan(120000);
                mLocClient.setLocOption(option);
                mLocClient.start(); // 定位SDK
                Log.i("lgq", "同样同意kaiqil ..onRequestPermissionsResult...");
            }
        }
    }

    /**
     * On Android 12 and later, missing BLUETOOTH_CONNECT counts as disabled, so callers show the
     * enable prompt. A null adapter means the device has no Bluetooth and also returns false.
     */
    public boolean isBLEEnabled() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
                final BluetoothAdapter adapter = bluetoothManager.getAdapter();
                return adapter != null && adapter.isEnabled();
            } else {
                return false;
            }
        } else {
            final BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
            final BluetoothAdapter adapter = bluetoothManager.getAdapter();
            return adapter != null && adapter.isEnabled();
        }
    }

    private final int BLUE_REQUEST_CODE = 551;
    /**
     * Launches the system prompt to turn Bluetooth on; the user then taps the control again, since
     * the command buttons re-check isBLEEnabled on each tap.
     */
    public void showBLEDialog() {
        Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        startActivityForResult(enableBluetoothIntent, BLUE_REQUEST_CODE);
    }
}
