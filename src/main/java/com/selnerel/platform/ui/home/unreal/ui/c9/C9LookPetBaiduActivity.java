/*
 * Runs a pet-finding screen on a Baidu map for one collar device, chosen by the deviceCode extra.
 * It draws that device's marker and follows the phone's own fix from a LocationClient and a
 * heading value from MyOrientationListener. From the two positions it drives a rotating arrow, a
 * progress ring and a distance label. Positions pass through the C5CenterVm singleton, whose
 * latitude, longitude and zoom are written by location fixes and by map movements and read by the
 * marker, direction and recentering code, and through a per-device JSON cache in ShareUtil holding
 * the newest collar fix. EventBus messages push new collar fixes or close the page, a touch
 * suspends automatic recentering until a 120-second timer runs out, a one-second handler loop
 * computes the remaining find time, and a ViewPager of guide fragments explains the screen.
 */
package com.selnerel.platform.ui.home.unreal.ui.c9;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager.widget.ViewPager;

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
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.selnerel.platform.R;
import com.selnerel.platform.base.BaseViewModel;
import com.selnerel.platform.bean.Collar5InformationBean;
import com.selnerel.platform.bean.CollarUrgency;
import com.selnerel.platform.bean.GuideShowInfo;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.bean.LocationPushData;
import com.selnerel.platform.bean.RealLocation;
import com.selnerel.platform.bean.event_bus.BaseMsgBean;
import com.selnerel.platform.bean.event_bus.PushLedDTO;
import com.selnerel.platform.selfview.CircleProgressView;
import com.selnerel.platform.selfview.MyViewPager;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.ui.device.collar.look_pet.GuideShowFragment;
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm;
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.universal.ble.BleManager;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.DensityUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.MyDialog;
import com.selnerel.platform.utils.MyOrientationListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Implements the Baidu map callbacks so that onMapStatusChangeFinish can record the map center and
 * zoom; the other map callbacks are empty or return defaults. The EasyPermissions callbacks let a
 * location-permission grant start the LocationClient.
 */
public class C9LookPetBaiduActivity extends WebBaseActivity implements BaiduMap.OnMapLoadedCallback,
        BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener,
        BaiduMap.OnMapClickListener, EasyPermissions.PermissionCallbacks {

    /**
     * Scan span in milliseconds passed to LocationClientOption.setScanSpan, so once started the
     * client reports a fix about every 10 seconds.
     */
    private static final int LOC_TIME_INTERVAL = 10000;

    private FlexboxLayout fl_position;
    private TextView tv_know;
    private ImageView iv_wen;
    private View view_showGuide;
    private TextView tv_lookPetLabel;
    private ImageView iv_lookMore;
    private TextView tv_lookMore;
    private ImageView iv_led;
    private TextView tv_pet_direction;
    private TextView tv_distanceLabel;
    private TextView tv_distance;
    private TextView tv_closeLook;
    private View view_closeLook;
    private CircleProgressView circleProgressbar;
    private View view_direction;
    private ImageView iv_direction;
    private TextView tv_timeClose;

    private MyViewPager mViewPager;
    private TextView tv_last_location_time;
    private LocationClient mLocClient;
    /**
     * Last heading value from the orientation listener; it starts at 0 and is used both as the
     * my-location direction and as the phone's side of the arrow angle in directionWay.
     */
    private float mLastX;
    private Marker myLocMarker;
    private Overlay lineShow;
    private Marker petLocMarker;
    private MapView mapView;
    private BaiduMap baiduMap;
    private MyOrientationListener myOrientationListener;
    private View view_showDirection;
    private ImageView iv_back;
    private String mDevCode;
    /**
     * Set by the first accepted location fix; until then orientation changes only update mLastX,
     * so the arrow starts following the heading only after a fix arrives.
     */
    private BDLocation myLocation = null;

    @Override
    public ViewBinding getViewBinding(LayoutInflater inflater) {
        return null;
    }

    @Override
    public BaseViewModel getViewModel() {
        return null;
    }

    //从哪个页面进入进行的区分
    String mytype;

    /**
     * Key prefix for the per-device cache; the full ShareUtil key is this prefix followed by the
     * device code, e.g. COLLAR_LOCATION_CACHE:ABC for device ABC.
     */
    public static final String COLLAR_LOCATION_CACHE = "COLLAR_LOCATION_CACHE:";

    /**
     * Reads the type and deviceCode extras, and closes the page at once when there are no extras.
     * The init calls then run in dependency order: views, then map and location client, then
     * listeners, texts, marker, guide data and pager, the Bluetooth check, the orientation
     * listener and finally the countdown loop.
     */
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.collar_look_pet_main_c5);
        // Registered before the extras check, so the unregister in onDestroy has a matching
        // registration even on the early-finish path.
        EventBus.getDefault().register(this);

        Bundle b = getIntent().getExtras();
        if(b==null){
            finish();
            return;
        }
        // Each coordinate branch that compares mytype with "APP" uses the stored values as they
        // are instead of passing them through the GPSUtil conversions.
        mytype=b.getString("type")+"aaa";
        mDevCode = b.getString("deviceCode");

        initView();

        try {
            // A checked exception from initMap is wrapped and rethrown, so creation fails instead
            // of continuing with no map; initDev, initOrientationListener and the event handler
            // all draw on baiduMap.
            initMap();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        initListener();

        initLang();

        initDev();

        initData();

        initFragmentData();

        checkOpenBle();

        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);
        // Must follow initMap because it sets location data on baiduMap and calls directionWay,
        // which draws the marker and the connecting line.
        initOrientationListener();

        // Starts the one-second countdown loop; finishAct and onDestroy stop it through
        // finishHeartInfo.
        onCreateHeartInfo();

    }

    /**
     * Linear search of the device view model's home list for the matching code; returns null when
     * the list is null or empty or has no match.
     */
    private HomeDevice getHomeDevice(String deviceCode){
        List<HomeDevice> list = getDeviceVm().getHomeData().getValue();
        if (list != null && list.size() >0){
            for (int i = 0; i < list.size();i++){
                HomeDevice item = list.get(i);
                if (item.getDeviceCode().equals(deviceCode)){
                    return item;
                }
            }
        }
        return null;
    }


    /**
     * 检测蓝牙状态
     */
    private void checkOpenBle() {

        // BLUETOOTH_CONNECT exists only from Android 12, so below that the permission test is
        // skipped and only the adapter state decides whether a dialog appears.
        boolean hasBlePermission = Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH_CONNECT);
        if (hasBlePermission) {
            // With permission, the dialog appears only when the adapter is off; confirming it
            // fires the system enable request through showBLEDialog, and declining leaves
            // Bluetooth off with no further prompt.
            if (!isBLEEnabled()) {
                //开启蓝牙开关
                MyDialog.INSTANCE.showTwoButton(C9LookPetBaiduActivity.this,
                        LangComm.getString("lang_key_936"),
                        LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59"), new Function1<Boolean, Unit>() {
                            @Override
                            public Unit invoke(Boolean aBoolean) {

                                if (aBoolean) {
                                    showBLEDialog();
                                }
                                return null;
                            }
                        });
            }

        } else {

            // Without the permission the same two-button dialog is shown; confirming asks for
            // BLUETOOTH_CONNECT with request code 101, the same code the location request uses, so
            // onPermissionsGranted receives both kinds of grant.
            MyDialog.INSTANCE.showTwoButton(C9LookPetBaiduActivity.this,
                    LangComm.getString("lang_key_936"),
                    LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59"), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {

                            if (aBoolean) {
                                EasyPermissions.requestPermissions(C9LookPetBaiduActivity.this, LangComm.getString("lang_key_901"),
                                        101, Manifest.permission.BLUETOOTH_CONNECT);
                            }
                            return null;
                        }
                    });

        }
    }

    /**
     * Returns false when the device has no Bluetooth adapter, or on Android 12+ when
     * BLUETOOTH_CONNECT is not granted, since reading the adapter there needs that permission;
     * otherwise returns the adapter's enabled flag.
     */
    public boolean isBLEEnabled() {
        boolean isEnabled = false;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(android.Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                //获取蓝牙开关
                BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
                if (adapter == null) {
                    isEnabled = false;
                } else {
                    isEnabled = adapter.isEnabled();
                }
            } else {
                //无权限，直接返回
                isEnabled = false;
            }
        } else {
            //获取蓝牙开关
            BluetoothAdapter adapter = ((BluetoothManager) getSystemService(BLUETOOTH_SERVICE)).getAdapter();
            if (adapter == null) {
                isEnabled = false;
            } else {
                isEnabled = adapter.isEnabled();
            }
        }
        return isEnabled;
    }

    public void showBLEDialog() {

        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // Without BLUETOOTH_CONNECT (Android 12+) the enable request is silently skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(C9LookPetBaiduActivity.this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        startActivityForResult(intent, BLUE_REQUEST_CODE);
    }

    /**
     * Request code sent with the enable-Bluetooth intent in showBLEDialog.
     */
    private final int BLUE_REQUEST_CODE = 551;

    /**
     * Generic findViewById wrapper; the result type is inferred from the assignment, so a field of
     * the wrong view type fails with ClassCastException at runtime.
     */
    public <T extends View> T getView(int id) {
        return findViewById(id);
    }

    private void initView() {

        iv_back = getView(R.id.iv_back);
        tv_lookPetLabel = getView(R.id.tv_lookPetLabel);
        tv_last_location_time = getView(R.id.tv_last_location_time);
        iv_lookMore = getView(R.id.iv_lookMore);
        tv_lookMore = getView(R.id.tv_lookMore);
        view_closeLook = getView(R.id.view_closeLook);
        tv_closeLook = getView(R.id.tv_closeLook);
        iv_led = getView(R.id.iv_led);
        tv_pet_direction = getView(R.id.tv_pet_direction);
        view_direction = getView(R.id.view_direction);
        circleProgressbar = getView(R.id.circleProgressbar);
        iv_direction = getView(R.id.iv_direction);
        tv_distanceLabel = getView(R.id.tv_distanceLabel);
        tv_distance = getView(R.id.tv_distance);

        tv_timeClose = getView(R.id.tv_timeClose);
        // The countdown label starts hidden; heartWays fills its text later.
        tv_timeClose.setVisibility(View.GONE);
        iv_wen = getView(R.id.iv_wen);
        view_showGuide = getView(R.id.view_showGuide);
        mViewPager = getView(R.id.viewpage_guige);
        fl_position = getView(R.id.fl_position);
        tv_know = getView(R.id.tv_know);

        // The guide overlay starts hidden and is opened by the question-mark listener.
        view_showGuide.setVisibility(View.GONE);

        view_showDirection = getView(R.id.view_showDirection);
        // Padding the bottom panel by the navigation bar height keeps its controls above the
        // system navigation bar.
        int navigationBarHeight = DensityUtil.INSTANCE.getNavigationBarHeight(C9LookPetBaiduActivity.this);
        View view = getView(R.id.layout_lookpet_bottom);
        view.setPadding(0,0,0,navigationBarHeight);
    }

    private void initListener() {
        iv_back.setOnClickListener(backClickListener);
        view_closeLook.setOnClickListener(closeLookClickListener);
        iv_lookMore.setOnClickListener(lookMoreClickListener);
        iv_wen.setOnClickListener(wenClickListener);
        tv_know.setOnClickListener(knowClickListener);
        // An empty listener makes the overlay clickable, so taps on it are consumed instead of
        // reaching the map and buttons underneath.
        view_showGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    private void initLang() {
        tv_lookPetLabel.setText(LangComm.getString("lang_key_932"));
        tv_closeLook.setText(LangComm.getString("lang_key_569"));
        tv_lookMore.setText(LangComm.getString("lang_key_979"));
        tv_pet_direction.setText(LangComm.getString("lang_key_571"));
        tv_distanceLabel.setText(LangComm.getString("lang_key_572"));
        tv_know.setText(LangComm.getString("lang_key_343"));
    }


    private void initDev() {

        updatePetLocMark();

    }

    /**
     * Places the pet marker at the newest cached collar fix, or at the shared C5CenterVm position
     * when the cache is empty, after passing the point through gps84_To_bd09. It returns early
     * when the device is unknown. Only the first call adds the marker; later calls only move it,
     * so the icon and traction state built on later calls are not applied. directionWay calls
     * this, so each heading change and location fix refreshes the marker position.
     */
    private void updatePetLocMark() {
        Collar5InformationBean c5Collar = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (c5Collar == null) {
            return;
        }
        CollarLocationCacheBean cacheCollarNewLocation = getCacheCollarNewLocation(this, c5Collar.getDeviceCode());
        double[] bd = null;
        if(cacheCollarNewLocation!=null){
            AppLog.Loge("dingweichongwu","1");
            bd = GPSUtil.gps84_To_bd09(cacheCollarNewLocation.getLat(),cacheCollarNewLocation.getLon());
        }else {
            bd = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(),C5CenterVm.Companion.getInstance().getLocationLon());
        }
        double bdlat=bd[0];
        double bdlgt=bd[1];
        AppLog.Loge("dingweichongwu",bd[0]+":::"+bd[1]);

        LatLng point = new LatLng(bdlat, bdlgt);

        Collar5InformationBean dto = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (dto == null) {
            return;
        }
        View inflate = LayoutInflater.from(this).inflate(R.layout.lay_marker_device, null);
        ImageView imageView = inflate.findViewById(R.id.iv_pet);

        ImageView imageView2;
        ImageView iv_traction = inflate.findViewById(R.id.iv_traction);
        ImageView iv_traction2 = inflate.findViewById(R.id.iv_traction2);
        imageView2 = inflate.findViewById(R.id.iv_pet_back);

        boolean isPullOn = false;
        // Traction flag stored per device under ShareUtil.TRACTION plus the device code; false
        // when it was never saved.
        isPullOn = ShareUtil.getBoolean(ShareUtil.TRACTION + mDevCode, false);
        dto.getPet();


        Boolean isConnetBle = BleManager.Companion.getInstance().isConnected(dto.getMac());

        // Icon states: traction on and BLE connected shows iv_traction and makes iv_traction2
        // INVISIBLE, keeping its space; traction on but not connected shows only iv_traction2;
        // traction off hides both.
        if (isPullOn) {

            if (isConnetBle) {
                iv_traction.setVisibility(View.VISIBLE);
                iv_traction2.setVisibility(View.INVISIBLE);
            } else {
                iv_traction.setVisibility(View.GONE);
                iv_traction2.setVisibility(View.VISIBLE);
            }
        } else {
            iv_traction.setVisibility(View.GONE);
            iv_traction2.setVisibility(View.INVISIBLE);
        }

        // Stops before the view is rendered into a bitmap once the activity is destroyed.
        if (isDestroyed()) return;
        imageView.setImageResource(R.mipmap.icon_pet2);
        // fromView renders the inflated layout into a bitmap at this moment, so every visibility
        // and image choice must be made before this call.
        BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromView(inflate);

        MarkerOptions markerOptions = new MarkerOptions().position(point).icon(bitmapDescriptor);
        if (petLocMarker == null) {
            petLocMarker = (Marker) baiduMap.addOverlay(markerOptions);
        } else {
            petLocMarker.setPosition(point);
        }
    }

    /**
     * 移动到指定的位置
     */
    private void moveThePosition(LatLng point) {
        // Recenters on the point over 1000 ms without setting a zoom, so the current zoom is kept.
        MapStatus build = new MapStatus.Builder().target(point).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(build), 1000);
    }


    /**
     * 关闭寻宠，退出页面
     */
    public void setUrgencyStatus(String status) {

        // The status argument is not read; every call ends the page through finishAct.
        finishAct();

    }

    private void showHintInfo(String msg) {
        ToastView.bottomShowCollor(C9LookPetBaiduActivity.this, msg);
    }

    /**
     * 获取当前设备的蓝牙 MAC
     */
    private String getCurBleMac() {
        // Returns an empty string rather than null when the device is unknown.
        Collar5InformationBean collar5 = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (collar5 != null) {
            return collar5.getMac();
        } else {
            return "";
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    View.OnClickListener wenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Opening the guide always rewinds to the first page; the indicator gets the 1-based
            // position and the broadcast the 0-based index, the same payload onPageSelected sends.
            view_showGuide.setVisibility(View.VISIBLE);
            //切换到第一项
            curPosition = 0;
            mViewPager.setCurrentItem(curPosition);
            updataPositionView(curPosition + 1);

            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + curPosition);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("success_status", "1");
            intent.putExtra("switchPosition", curPosition);
            intent.setAction(SPLASH_GUIDE_SWITCH_SUCCESS_Status);
            if (getPackageName() != null) {
                // Setting the package limits the broadcast to receivers inside this app.
                intent.setPackage(getPackageName());
            }
            sendBroadcast(intent);

        }
    };

    View.OnClickListener knowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            view_showGuide.setVisibility(View.GONE);
        }
    };

    View.OnClickListener closeLookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击关闭寻宠");
            setUrgencyStatus("off");
        }
    };

    /**
     * Angle in degrees the arrow was last rotated to; directionRotateAnimation starts the next
     * rotation from it.
     */
    float oldDir = 0;
    View.OnClickListener lookMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击全览");

            // Fits the view to both the shared position and the pet marker. When the shared
            // latitude and longitude are both exactly 0, the shared position counts as missing and
            // only the marker is centered; when the marker does not exist yet, the shared position
            // alone is centered; with neither, the camera does not move.
            List<LatLng> pointList = new ArrayList<>();
            double latlgtlist[] = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(), C5CenterVm.Companion.getInstance().getLocationLon());
            double gpsLocLat = latlgtlist[0];
            double gpsLocLon = latlgtlist[1];
            LatLng locationPoint = new LatLng(gpsLocLat, gpsLocLon);
            if (C5CenterVm.Companion.getInstance().getLocationLat() == 0 && C5CenterVm.Companion.getInstance().getLocationLon() == 0) {
                if (petLocMarker != null) {
                    AppLog.Loge("我的位置无效，设备位置有效");
                    moveThePosition(petLocMarker.getPosition());
                }
            } else {
                if (petLocMarker != null) {
                    pointList.add(locationPoint);
                    pointList.add(petLocMarker.getPosition());
                    baiduMap.animateMapStatus(SetLatLngBounds(C9LookPetBaiduActivity.this, pointList, mapView));
                } else {
                    AppLog.Loge("我的位置有效，设备位置无效");
                    moveThePosition(locationPoint);
                }
            }
        }
    };

    /**
     * 设置地图比例，使所有点都在可见范围内
     */
    private MapStatusUpdate SetLatLngBounds(Context mContext, List<LatLng> point, MapView mMapView) {
        // Builds the smallest bounds containing every point and asks for a status that fits them
        // into the map size minus 200 dp in each dimension. For example, a 1080×1920 px map with
        // 200 dp converting to 600 px fits the bounds into 480×1320 px. The only caller passes two
        // points.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng x :
                point) {
            builder = builder.include(x);
        }
        LatLngBounds latlngBounds = builder.build();
        //四周留白

        int screenWidth = AppUtils.dp2Px(mContext, 200);
        int screenHeight = AppUtils.dp2Px(mContext, 200);
        //更新
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLngBounds(latlngBounds, mMapView.getWidth() - screenWidth, mMapView.getHeight() - screenHeight);
        return mapUpdate;
    }

    /**
     * One listener instance is kept so onDestroy can unregister the same object that initMap
     * registered.
     */
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * 方向监听
     */
    private void initOrientationListener() {

        // Seeds the my-location layer from the shared position with fixed accuracy and direction
        // values of 100, so the layer shows a point before the first real fix.
        double latlgtlist[] = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(), C5CenterVm.Companion.getInstance().getLocationLon());
        double gpsLocLat = latlgtlist[0];
        double gpsLocLon = latlgtlist[1];
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)
                .direction(100)
                .latitude(gpsLocLat) // 纬度
                .longitude(gpsLocLon) // 经度
                .build();
        baiduMap.setMyLocationData(locData);

        Bitmap src = ((BitmapDrawable) getResources().getDrawable(R.mipmap.icon_map_location)).getBitmap();

        // The location icon is scaled to 40×40 dp, in pixels, before it is handed to the map.
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(src, AppUtils.dp2Px(this, 40), AppUtils.dp2Px(this, 40)));

        //自定义定位
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, descriptor, 0, 0);

        baiduMap.setMyLocationConfiguration(configuration);

        // Draws the arrow once at the starting heading of 0, so the direction panel reflects the
        // cached pet position before any sensor event.
        directionWay(mLastX);

        myOrientationListener = new MyOrientationListener(this);
        // Each heading change stores the value and, once a location fix exists, republishes the
        // my-location data with the fix's radius as accuracy, then redraws the arrow; before the
        // first fix only mLastX changes.
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                if (myLocation != null) {
                    double latlgtlist[] = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(), C5CenterVm.Companion.getInstance().getLocationLon());
                    double gpsLocLat = latlgtlist[0];
                    double gpsLocLon = latlgtlist[1];

                    if(mytype.equals("APP")){
                        gpsLocLat = C5CenterVm.Companion.getInstance().getLocationLat();
                        gpsLocLon = C5CenterVm.Companion.getInstance().getLocationLon();
                    }

                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            .direction(mLastX)
                            .latitude(gpsLocLat) // 纬度
                            .longitude(gpsLocLon) // 经度
                            .build();


                    baiduMap.setMyLocationData(locData);
                    directionWay(mLastX);
                }
            }
        });

    }

    /**
     * Returns null for a missing or empty stored string; otherwise Gson parses it, so a stored
     * value that is not a valid object makes fromJson throw to the caller. The context parameter
     * is not read.
     */
    public static CollarLocationCacheBean getCacheCollarNewLocation(Context mContext, String deviceCode) {
        String json = ShareUtil.getString(COLLAR_LOCATION_CACHE + deviceCode, "");
        AppLog.Loge("获取缓存的json:" + json);
        if (AppUtils.IsNullString(json)) {
            return null;
        }
        Gson gson = new Gson();
        CollarLocationCacheBean result = gson.fromJson(json, CollarLocationCacheBean.class);
        return result;
    }

    /**
     * Refreshes the marker, then derives the arrow angle, progress ring and distance text from the
     * shared phone position and the cached collar fix, both converted with gps84_To_bd09 unless
     * mytype is APP. A shared position of exactly 0,0 or an empty cache switches the panel to the
     * no-direction state showing 0m. Called from onCreate, every heading change, every accepted
     * fix and each collar push.
     */
    private void directionWay(float mLastX) {
        updatePetLocMark();
        AppLog.Loge("我的位置角度变化：" + mLastX);
        CollarLocationCacheBean collarCache = getCacheCollarNewLocation(this, mDevCode);
        // Both shared coordinates being exactly 0 is the only test for a missing phone position; a
        // genuine fix at 0,0 would also land here.
        if (C5CenterVm.Companion.getInstance().getLocationLat() == 0 && C5CenterVm.Companion.getInstance().getLocationLon() == 0) {
            //无位置

            view_showDirection.setVisibility(View.GONE);
            iv_direction.setImageResource(R.mipmap.look_for_compte);
            circleProgressbar.setVisibility(View.GONE);

            tv_distance.setText("0m");
        } else {
            if (collarCache != null) {
                //我的位置
                double[] myLatlgtlist = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(), C5CenterVm.Companion.getInstance().getLocationLon());


                double petLat = collarCache.getLat();
                double petLgt = collarCache.getLon();
                double[] petLatlgtlist = GPSUtil.gps84_To_bd09(petLat, petLgt);// 狗最新经纬度
                if(mytype.equals("APP")){
                    myLatlgtlist[0] = C5CenterVm.Companion.getInstance().getLocationLat();
                    myLatlgtlist[1] = C5CenterVm.Companion.getInstance().getLocationLon();

                    petLatlgtlist[0] = collarCache.getLat();
                    petLatlgtlist[1] = collarCache.getLon();
                }



                // atan2 of the latitude difference over the longitude difference gives the angle
                // from east, counterclockwise, in degrees: pet due north gives 90, due east 0, due
                // west 180, due south -90.
                double aCos = Math.atan2((petLatlgtlist[0] - myLatlgtlist[0]), (petLatlgtlist[1] - myLatlgtlist[1])) * 180 / Math.PI;
                AppLog.Loge("我的位置和宠物位置的夹角：" + aCos);

                LatLng myLoc = new LatLng(myLatlgtlist[0], myLatlgtlist[1]);
                LatLng petLoc = new LatLng(petLatlgtlist[0], petLatlgtlist[1]);

                // Only the ceshi and production channels draw the connecting line; the previous
                // polyline is removed first, so at most one line is on the map.
                if (ManifestUtil.getChannel(this).equals("ceshi") || ManifestUtil.getChannel(this).equals("production")) {

                    if (lineShow != null) {
                        lineShow.remove();
                    }

                    List<LatLng> lineList = new ArrayList<>();
                    lineList.add(myLoc);
                    lineList.add(petLoc);
                    PolylineOptions polyline = new PolylineOptions().width(5).color(getResources().getColor(R.color.app_khaki)).points(lineList);
                    lineShow = baiduMap.addOverlay(polyline);
                }

                // Straight-line distance in meters between the two points, computed by the Baidu
                // utility.
                double distance = DistanceUtil.getDistance(myLoc, petLoc);//两点间的距离

                AppLog.Loge("夹角差为：" + (mLastX - aCos) + "---距离：" + distance + "米");
                // Turns the math angle into a clockwise bearing from north: 90 (north) gives 0, 0
                // (east) gives 90, 180 (west) gives 270, -90 (south) gives 540 % 360 = 180; adding
                // 360 before the modulo keeps the result non-negative.
                double will_play = (90 - aCos + 360) % 360;
                // Subtracting the heading makes the angle relative to the phone. Example: pet due
                // north (will_play 0) and heading 30 give (-30 + 0 + 360) % 360 = 330, so the
                // arrow points 30 degrees to the left.
                double real_play = (-mLastX + will_play + 360) % 360;

                directionRotateAnimation(iv_direction, (float) real_play);

                // Below 15 m the arrow icon is swapped for the arrival icon and the ring is
                // hidden; the distance label below then shows a fixed text instead of a number.
                if (distance >= 15) {
                    iv_direction.setImageResource(R.mipmap.look_for_direction);
                    circleProgressbar.setVisibility(View.VISIBLE);
                } else {
                    iv_direction.setImageResource(R.mipmap.look_for_compte);
                    circleProgressbar.setVisibility(View.GONE);
                }
                // Progress is the arrow angle as a whole percentage of a full turn, e.g. 330
                // degrees gives (int) 91.66 = 91; it is posted to mHandler, which applies it on
                // the main looper.
                sendMessage(1, (int) (real_play / 360 * 100), mHandler);

                String distance_str = "";
                // Distances of 1000 m or more are shown in km with at most one decimal: 2345 m
                // becomes "2.3km", while 845.6 m stays "845.6m".
                if (distance >= 1000.0) {
                    distance_str = dealDoubleOnePoint(distance / 1000.0) + "km";
                } else {
                    distance_str = dealDoubleOnePoint(distance) + "m";
                }
                if (distance >= 15) {
                    tv_distance.setText(distance_str);
                    tv_distanceLabel.setVisibility(View.VISIBLE);
                } else {
                    tv_distanceLabel.setVisibility(View.INVISIBLE);
                    tv_distance.setText(LangComm.getString("lang_key_655"));
                }


            } else {
                view_showDirection.setVisibility(View.GONE);
                iv_direction.setImageResource(R.mipmap.look_for_compte);
                circleProgressbar.setVisibility(View.GONE);

                tv_distance.setText("0m");
            }


        }
    }

    /**
     * Bound to the main looper, so progress posted through it reaches the ring on the UI thread;
     * only code 1, carrying an Integer percentage, is handled.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int p = (int) msg.obj;
                circleProgressbar.setProgressNotInUiThread(p);
            }

        }
    };

    /**
     * Takes a pooled Message; obj stays unset when o is null, so code 1 must always be sent with a
     * value because the handler unboxes it.
     */
    public void sendMessage(int what, Object o, Handler mHandler) {
        Message msg = Message.obtain();
        msg.what = what;
        if (o != null) {
            msg.obj = o;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * Formats with at most one decimal and no trailing zero, forcing '.' as the separator whatever
     * the locale: 12.0 gives "12", 1.2345 gives "1.2". DecimalFormat rounds half-even by default.
     */
    public String dealDoubleOnePoint(double num) {
        DecimalFormat df = new DecimalFormat("#.#");
        DecimalFormatSymbols dfs = new DecimalFormatSymbols();
// 自定义小数点符号
        dfs.setDecimalSeparator('.');
        df.setDecimalFormatSymbols(dfs);
        return df.format(num);
    }

    /**
     * Rotates the view from the last stored angle to the new one along the shorter way round. From
     * 350 to 10 the difference is 340, so start becomes -10 and the arrow turns 20 degrees; from
     * 10 to 350, end becomes -10. oldDir then keeps the unadjusted target, e.g. 350, which is the
     * same direction as -10.
     */
    private void directionRotateAnimation(View v, float fDegrees) {

        float start = oldDir;
        float end = fDegrees;
        // 角度差超过180度时，换到另一侧走较短的方向
        if (Math.abs(end - oldDir) > 180) {
            if (end > oldDir) {
                end -= 360;
            } else {
                start -= 360;
            }
        }
        // The pivot is the view's own center, given as 0.5 of its width and height.
        RotateAnimation rotateAnimation = new RotateAnimation(start, end,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);// 停在动画结束位置
        rotateAnimation.setDuration(100);
        rotateAnimation.setInterpolator(new AccelerateInterpolator());
        rotateAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        v.startAnimation(rotateAnimation);

        oldDir = fDegrees;
    }

    // 初始化地图
    private void initMap() throws Exception {

        // Binds the map and its callbacks, creates the location client and either starts it or
        // asks for permission, then animates to an initial center at the stored zoom.
        mapView = findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);
        // 开启定位图层 定位的蓝点显示
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);

        // Set before the LocationClient is constructed on the next line; keep this order when
        // moving code.
        LocationClient.setAgreePrivacy(true);
        // 定位初始化
        mLocClient = new LocationClient(getApplicationContext());

        // 设置定位的相关配置
        mLocClient.registerLocationListener(myListener);
        // The listener is registered before this call because checkPermission starts the client
        // immediately when the permissions are already held.
        checkPermission();

        // isTouchMap is still false during onCreate, so this initial centering always runs from
        // there.
        if (!isTouchMap) {
            LatLng point = null;
            Collar5InformationBean dto = C5CenterVm.Companion.getInstance().getC5(mDevCode);
            // The device's work-info fix is the center when both its coordinates are non-zero;
            // otherwise, and when the device is unknown, the shared C5CenterVm position is used.
            if (dto != null) {
                // 获取到返回数据，判断数据是否为空
                if (dto.getWorkInfo() != null && dto.getWorkInfo().getLat() != 0 && dto.getWorkInfo().getLon() != 0) {

                    double[] haidoubaidu = GPSUtil.gps84_To_bd09(dto.getWorkInfo().getLat(), dto.getWorkInfo().getLon());
                    double newlat = haidoubaidu[0];
                    double newlng = haidoubaidu[1];

                    if(mytype.equals("APP")){
                        newlat = dto.getWorkInfo().getLat();
                        newlng = dto.getWorkInfo().getLon();
                    }


                    point = new LatLng(newlat, newlng);
                } else {
                    double[] haidoubaidu = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(), C5CenterVm.Companion.getInstance().getLocationLon());
                    double newlat = haidoubaidu[0];
                    double newlng = haidoubaidu[1];
                    point = new LatLng(newlat, newlng);
                }
            } else {
                double[] haidoubaidu = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(), C5CenterVm.Companion.getInstance().getLocationLon());
                double newlat = haidoubaidu[0];
                double newlng = haidoubaidu[1];
                point = new LatLng(newlat, newlng);

            }

            // Zoom comes from the shared view model, the value saved by onMapStatusChangeFinish,
            // so the map reopens at the last zoom used.
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(point).zoom(C5CenterVm.Companion.getInstance().getMapZoom());
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));

        }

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

    /**
     * After any pan, zoom or animation the map center is converted back through bd09_To_gps84 and
     * written into the shared position together with the zoom. The shared latitude and longitude,
     * read elsewhere as the phone position, therefore hold the last map center until the next
     * location fix overwrites them.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        double[] haidoubaidu = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        double lat = haidoubaidu[0];
        double lon = haidoubaidu[1];
        C5CenterVm.Companion.getInstance().setLocationLat(lat);
        C5CenterVm.Companion.getInstance().setLocationLon(lon);
        C5CenterVm.Companion.getInstance().setMapZoom(mapStatus.zoom);
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false leaves marker clicks to the map's default handling.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    private int grantedCount = 0;


    /**
     * Permissions that must all be held before the LocationClient starts; checkPermission and
     * onPermissionsGranted both test against this list.
     */
    final String[] strPer = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };

    /**
     * Requests missing permissions with code 101 and the localized rationale; when all are held,
     * configures the client (GPS on, bd09ll coordinates, 10 s scan span, device direction) and
     * starts it. onPermissionsGranted repeats the same option set, so change both together.
     */
    private void checkPermission() {
        grantedCount = 0;
        if (!checkPermission(strPer)) {
            EasyPermissions.requestPermissions(C9LookPetBaiduActivity.this, LangComm.getString("lang_key_901"),
                    101, strPer);
        } else {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(LOC_TIME_INTERVAL);
            option.setNeedDeviceDirect(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
        }
    }

    private boolean checkPermission(String[] per) {
        return EasyPermissions.hasPermissions(C9LookPetBaiduActivity.this, per);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        //权限已授予，开始定位
        if (Arrays.asList(strPer).containsAll(perms)) {

            // Starts only when every granted permission belongs to strPer; a grant of
            // BLUETOOTH_CONNECT alone, which shares code 101, does not start location.
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(LOC_TIME_INTERVAL);
            option.setNeedDeviceDirect(true);
            mLocClient.setLocOption(option);
            mLocClient.start();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    /**
     * Forwarding the result to EasyPermissions is what triggers onPermissionsGranted and
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, C9LookPetBaiduActivity.this);
    }

    @Override
    protected void onResume() {

        super.onResume();
        mapView.onResume();

    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStart() {

        super.onStart();
        // The client is restarted only when it is not already running; the orientation listener
        // is always restarted.
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
        myOrientationListener.star();
    }

    /**
     * Location and orientation updates stop while the activity is not visible; onStart resumes
     * both.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
        myOrientationListener.stop();
    }

    @Override
    protected void onDestroy() {

        // Tear-down order: unregister events, stop and detach the location client, cancel the
        // recenter timer and the countdown loop, then destroy the map view last.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        stopTimer();
        finishHeartInfo();
        if (mapView != null) mapView.onDestroy();

    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Called by the SDK about every LOC_TIME_INTERVAL ms once started. An accepted fix becomes
         * myLocation, is converted through bd09_To_gps84 (skipped for APP) into the shared
         * position, converted back with gps84_To_bd09 for display, published to the my-location
         * layer with the current heading, and then the arrow is redrawn.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            AppLog.Loge("定位回调", "" + location);

            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) return;

            // 定位失败的类型不处理
            int locType = location.getLocType();
            // The listed location-type codes return early and leave myLocation and the shared
            // position unchanged; every other type is accepted.
            switch (locType) {
                case 0:
                case 62:
                case 63:
                case 67:
                case 68:
                case 162:
                case 167:
                case 505:
                    return;
                default:
                    break;
            }

            myLocation = location;

            double[] gPSToBDTool = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());

            double newlat = gPSToBDTool[0];//84坐标
            double newlng = gPSToBDTool[1];//84坐标
            if(mytype.equals("APP")){
                newlat = location.getLatitude();
                newlng = location.getLongitude();
            }

            // Writing the shared position here also replaces any map center stored by
            // onMapStatusChangeFinish.
            C5CenterVm.Companion.getInstance().setLocationLat(newlat);
            C5CenterVm.Companion.getInstance().setLocationLon(newlng);
            double latlgtlist[] = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(), C5CenterVm.Companion.getInstance().getLocationLon());

            double gpsLocLat = latlgtlist[0];//bd09坐标
            double gpsLocLon = latlgtlist[1];//bd09坐标

            if(mytype.equals("APP")){
                gpsLocLat = C5CenterVm.Companion.getInstance().getLocationLat();
                gpsLocLon = C5CenterVm.Companion.getInstance().getLocationLon();
            }
            // 构造定位数据
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(myLocation.getRadius())
                    .direction(mLastX)
                    .latitude(gpsLocLat) // 纬度
                    .longitude(gpsLocLon) // 经度
                    .build();
            // 设置定位数据
            baiduMap.setMyLocationData(locData);

            directionWay(mLastX);
        }
    }


    /**
     * ThreadMode.MAIN delivers each event on the main thread, so the branches update views and the
     * map directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMsgBean event) {
        // Message 1548: a location push for this device recenters the map unless the user is
        // touching it, then redraws the marker and arrow from the cache and the shared position.
        if (event.getMsgType() == 1548) {
            LocationPushData info = (LocationPushData) event.getData();

            if (info == null) {
                return;
            }

            if (!info.getDeviceCode().equals(mDevCode)) {
                return;
            }

            updateLocationImage();

            isFinishing();

            Collar5InformationBean curInfo = C5CenterVm.Companion.getInstance().getC5(mDevCode);
            if (curInfo == null) {
                return;
            }

            updatePetLocMark();

            directionWay(mLastX);

        }else if (event.getMsgType() == 1549) {
            // Message 1549 carries the device code as a String; for this device it recenters the
            // map and shows a localized toast unless the activity is finishing.
            String dCode = (String) event.getData();
            if (AppUtils.IsNullString(dCode)) {
                return;
            }
            if (!dCode.equals(mDevCode)) {
                return;
            }

            updateLocationImage();

            if (isFinishing()) {
                return;
            }

            ToastView.bottomShowCollor(this, LangComm.getString("lang_key_984"));
        } else if (event.getMsgType() == 2323) {
            PushLedDTO push = (PushLedDTO) event.getData();

        } else if (event.getMsgType() == 2306) {
            //来一次定位点，我的位置要更新，定位点位置要更新
            LocationPushData info = (LocationPushData) event.getData();
            // Message 2306: a new collar fix for this device is written into the device's work
            // info and offered to the cache before the map recenters; recentering is skipped while
            // the user is touching the screen.
            if (AppUtils.IsNullString(info.getDeviceCode())) {
                return;
            }
            if (!info.getDeviceCode().equals(mDevCode)) {
                return;
            }

            setNewLocation(info);
            Collar5InformationBean c5Info = C5CenterVm.Companion.getInstance().getC5(mDevCode);
            if (c5Info == null) {
                return;
            }
            if (isTouchMap) {
                return;
            }
            moveThePosition(c5Info);
        }else if (event.getMsgType() == 2341) {
            CollarUrgency collarUrgency = (CollarUrgency)event.getData();
            if(collarUrgency == null){
                return;
            }


            Collar5InformationBean curInfo = C5CenterVm.Companion.getInstance().getC5(mDevCode);
            if(curInfo==null){
                return;
            }
            String urgencyStatus = collarUrgency.getStatus();

            if (mDevCode.equals(collarUrgency.getDeviceCode())) {

                if(!urgencyStatus.equals("on")){
                    setUrgencyStatus("off");
                }
            }


        }
    }


    /**
     * Copies the pushed latitude, longitude and time into the device's RealLocation and marks it
     * as located, then offers it to the cache, which keeps it only if newer. Does nothing when the
     * push, the device or its work info is missing. Marker and arrow are redrawn from the cache
     * afterwards, so an older push changes the work info but not the drawn position.
     */
    private void setNewLocation(LocationPushData locationDto) {
        if (locationDto == null) {
            return;
        }
        Collar5InformationBean c5Dto = C5CenterVm.Companion.getInstance().getC5(mDevCode);

        if (c5Dto == null) {
            return;
        }
        RealLocation realLocation = c5Dto.getWorkInfo();
        if (c5Dto == null || realLocation == null) {
            return;
        }
        realLocation.setLat(locationDto.getLat());
        realLocation.setLon(locationDto.getLon());
        realLocation.setTime(locationDto.getTime());
        realLocation.setHasLocation(true);
        setCacheCollarNewLocation(this, locationDto.getDeviceCode(), realLocation);

        updatePetLocMark();
        directionWay(mLastX);
    }

    /**
     * 通用静态化方法，写入最新定位点
     */
    public static void setCacheCollarNewLocation(Context mContext, String mDevCode, RealLocation realLocation) {
        // Writes a fix to the per-device cache only when it is newer than the cached one. Fixes
        // without the location flag or at exactly 0,0 are dropped, and an equal time keeps the old
        // entry: cached 1000 and new 1000 writes nothing, new 1001 overwrites. Any exception is
        // printed and swallowed, so callers never see a failure.
        try {
            if (realLocation == null) {
                return;
            }
            if (!realLocation.isHasLocation()) {
                return;
            }
            double lon = realLocation.getLon();
            double lat = realLocation.getLat();
            long time = realLocation.getTime();

            if (lon == 0.0 && lat == 0.0) {
                AppLog.Loge("经纬度为零，不写入缓存");
                return;
            }

            CollarLocationCacheBean collarLocationCacheBean = new CollarLocationCacheBean();
            collarLocationCacheBean.setDeviceCode(mDevCode);
            collarLocationCacheBean.setLat(lat);
            collarLocationCacheBean.setLon(lon);
            collarLocationCacheBean.setTime(time);

            Gson gson = new Gson();
            String json = gson.toJson(collarLocationCacheBean);


            CollarLocationCacheBean cacheCollarNewLocation = getCacheCollarNewLocation(mContext, mDevCode);
            if (cacheCollarNewLocation != null) {
                long cacheTime = cacheCollarNewLocation.getTime();
                if (cacheTime < time) {
                    AppLog.Loge("缓存定位时间比最新时间小。可写入缓存.缓存时间：" + cacheTime + "---最新时间：" + time);
                    ShareUtil.saveString(COLLAR_LOCATION_CACHE + mDevCode, json);
                } else {
                    AppLog.Loge("缓存定位点时间大或者相等。不可写入缓存.缓存时间：" + cacheTime + "---最新时间：" + time);
                }
            } else {
                AppLog.Loge("最新定位点，缓存为空。可写入缓存，json:" + json);
                ShareUtil.saveString(COLLAR_LOCATION_CACHE + mDevCode, json);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Action of the in-app broadcast sent on each guide page change and when the guide is opened.
     */
    final public static String SPLASH_GUIDE_SWITCH_SUCCESS_Status = "com.splash_guide_switch_success_status";

    /**
     * Reports RESULT_CANCELED with an empty intent, finishes, and stops the countdown loop so it
     * no longer posts after the page closes.
     */
    private void finishAct() {
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        finishHeartInfo();
    }

    /**
     * Back is consumed here so it always goes through finishAct and its result instead of the
     * default back handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    private List<GuideShowInfo> mGuideShowInfoList = new ArrayList<>();

    /**
     * Rebuilds the guide entries: the first page is always added, and a second page with the find
     * duration only when the device reports a positive duration, so the list holds one or two
     * entries.
     */
    private void initData() {

        if (mGuideShowInfoList != null && mGuideShowInfoList.size() > 0) {
            mGuideShowInfoList.clear();
        }

        GuideShowInfo guideShowInfo1 = new GuideShowInfo();
        guideShowInfo1.setGifRes(R.mipmap.gif_look_pet_1);
        guideShowInfo1.setTextTitle(LangComm.getString("lang_key_571"));
        guideShowInfo1.setTextContent(LangComm.getString("lang_key_982"));
        mGuideShowInfoList.add(guideShowInfo1);

        Collar5InformationBean curInfo = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (curInfo != null) {
            long totalSecond = curInfo.getOffUrgencySeconds();
            if (totalSecond > 0) {
                GuideShowInfo guideShowInfo3 = new GuideShowInfo();
                guideShowInfo3.setGifRes(R.mipmap.gif_look_pet_3);
                guideShowInfo3.setTextTitle(LangComm.getString("lang_key_983"));
                // Seconds become hours before formatting: 5400 seconds gives 1.5, passed as the
                // string "1.5" to dealDoubleNumber and then into the localized template.
                double hours = ((double) totalSecond / 60.0) / 60.0;
                String dealHours = AppUtils.dealDoubleNumber(hours + "");
                String s = LangComm.getString("lang_key_342");
                guideShowInfo3.setTextContent(String.format(s, dealHours));
                mGuideShowInfoList.add(guideShowInfo3);
            }
        }
    }

    private List<GuideShowFragment> fragmentList = new ArrayList<>();

    /**
     * Creates one GuideShowFragment per entry, passing the entry and its index as arguments,
     * installs the adapter, selects page 0 and attaches the page listener. The empty-list return
     * is not reached from onCreate because initData always adds the first page.
     */
    private void initFragmentData() {
        if (mGuideShowInfoList == null || mGuideShowInfoList.size() <= 0) {
            return;
        }

        if (fragmentList != null && fragmentList.size() > 0) {
            fragmentList.clear();
        }

        //add view to list
        for (int i = 0; i < mGuideShowInfoList.size(); i++) {
            GuideShowFragment guide = new GuideShowFragment();
            Bundle bundle = new Bundle();
            bundle.putSerializable("mGuideShowInfo", mGuideShowInfoList.get(i));
            bundle.putInt("position", i);
            guide.setArguments(bundle);
            fragmentList.add(guide);
        }

        fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
        mViewPager.setAdapter(fragmentAdapter);

        mViewPager.setVisibility(View.VISIBLE);
        //切换到第一项
        curPosition = 0;
        mViewPager.setCurrentItem(curPosition);
        updataPositionView(curPosition + 1);

        //增加监听
        mViewPager.addOnPageChangeListener(pageChangeListener);
    }

    /**
     * 0-based index of the guide page last selected; updataPositionView receives it plus one.
     */
    private int curPosition = 0;
    private MyPagerAdapter fragmentAdapter;

    /**
     * Pager adapter over the prebuilt fragment list; it holds the same list object as
     * fragmentList, so a change through either name is seen by both.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<GuideShowFragment> mfragmentList;

        public MyPagerAdapter(@NonNull FragmentManager fm, List<GuideShowFragment> mlist) {
            super(fm);
            mfragmentList = mlist;
        }

        /**
         * Returns the stored fragment when it has not been added yet; when it is already added,
         * replaceCurrentFragment first swaps it into the current page's slot.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {

            GuideShowFragment item = mfragmentList.get(position);

            if (!item.isAdded()) {
                return item;
            }

            replaceCurrentFragment(item);
            return item;

        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        /**
         * Removes the fragment at the current page index and adds the given one to the pager's
         * container in one transaction committed allowing state loss, stores it in that slot,
         * notifies the adapter and reports page 0 as selected. startUpdate and finishUpdate
         * bracket the change as the pager adapter contract expects.
         */
        public void replaceCurrentFragment(GuideShowFragment fragment) {
            int curIndex = mViewPager.getCurrentItem();
            GuideShowFragment oldFragment = mfragmentList.get(curIndex);
            if (oldFragment == null) {
                return;
            }
            startUpdate(mViewPager);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(oldFragment)
                    .add(mViewPager.getId(), fragment)
                    .commitAllowingStateLoss();
            mfragmentList.set(curIndex, fragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            pageChangeListener.onPageSelected(0);
        }

        /**
         * POSITION_UNCHANGED tells the pager to keep its existing pages when notifyDataSetChanged
         * runs, so that call does not recreate them.
         */
        @Override
        public int getItemPosition(@NonNull Object object) {
            return POSITION_UNCHANGED;
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Keeps curPosition in step, redraws the indicator with the 1-based position, and
        // broadcasts the 0-based index within this package.
        @Override
        public void onPageSelected(int position) {
            curPosition = position;
            updataPositionView(position + 1);
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + position);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("success_status", "1");
            intent.putExtra("switchPosition", position);
            intent.setAction(SPLASH_GUIDE_SWITCH_SUCCESS_Status);
            if (getPackageName() != null) {
                intent.setPackage(getPackageName());
            }
            sendBroadcast(intent);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Rebuilds the page indicator with one item per guide entry, highlighting entry position - 1;
     * position is 1-based, so position 1 with two entries highlights the first of two. An
     * inflation error is printed and the remaining items are skipped.
     */
    private void updataPositionView(int position) {

        fl_position.setVisibility(View.VISIBLE);
        if (fl_position != null) {
            fl_position.removeAllViews();
        }

        DisplayMetrics dm = new DisplayMetrics();
        int h = dm.heightPixels;    //高度
        int w = dm.widthPixels;    //宽度
        try {
            for (int i = 0; i < mGuideShowInfoList.size(); i++) {

                RelativeLayout positon = new RelativeLayout(C9LookPetBaiduActivity.this);
                View.inflate(C9LookPetBaiduActivity.this, R.layout.item_position_lookpet, positon);
                TextView tv = positon.findViewById(R.id.tv_positon);
                if (position - 1 == i) {
                    tv.setBackgroundResource(R.drawable.corners_lookpet_select);
                } else {
                    tv.setBackgroundResource(R.drawable.corners_lookpet_unselect);
                }
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fl_position.addView(positon, param);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }


    }


    /**
     * True from the first touch anywhere on the screen until the recenter timer reaches 120; while
     * true, pushes and location events do not move the camera.
     */
    private boolean isTouchMap = false;

    /**
     * Sees every touch on the activity before its views, so touches on buttons count as well as
     * touches on the map. Down marks the map as touched and cancels the pending recenter; up
     * starts a new 120-second countdown.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();
                break;
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    /**
     * A new Timer and TimerTask are made for each start, since a cancelled Timer or an already
     * scheduled task cannot be scheduled again.
     */
    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    private int currentTime = 0;

    /**
     * Ticks once a second after a one-second delay; if scheduling throws IllegalStateException,
     * fresh objects are made and scheduling is tried once more.
     */
    private void startTimer() {
        initTimer();
        try {
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }
    }

    /**
     * Cancels the current timer and resets the tick count, so each touch-up counts 120 seconds
     * from zero.
     */
    private void stopTimer() {
        if (timer != null) timer.cancel();
        currentTime = 0;
    }

    private Timer timer;
    private TimerTask task;

    class MyTask extends TimerTask {

        /**
         * Runs on the Timer's background thread and hops to the UI thread, so currentTime and the
         * map change only on the main thread. At tick 120 it clears isTouchMap, recenters on the
         * device and stops the timer.
         */
        @Override
        public void run() {

            // 每秒在主线程计时，松手120秒后地图回到设备位置
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    if (currentTime == 120) {
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        Collar5InformationBean curInfo = C5CenterVm.Companion.getInstance().getC5(mDevCode);
                        if (curInfo != null) {
                            moveThePosition(curInfo);
                        }
                        stopTimer();
                    }

                }
            });

        }
    }

    /**
     * Recenters on the device only when the activity is not finishing and the user is not touching
     * the screen.
     */
    private void updateLocationImage() {
        if (isFinishing()) {
            return;
        }

        if (isTouchMap) {
            return;
        }
        Collar5InformationBean c5Info = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (c5Info == null) {
            return;
        }

        moveThePosition(c5Info);

    }

    /**
     * Centers on the newest cached fix for the device, or on the shared position when the cache is
     * empty, converted through gps84_To_bd09, at the stored zoom over 1000 ms.
     */
    private void moveThePosition(Collar5InformationBean dto) {
        if (dto == null) {
            return;
        }
        CollarLocationCacheBean cacheCollarNewLocation = getCacheCollarNewLocation(this, dto.getDeviceCode());
        double[] bd;
        if (cacheCollarNewLocation != null) {
            bd = GPSUtil.gps84_To_bd09(cacheCollarNewLocation.getLat(), cacheCollarNewLocation.getLon());
        } else {
            bd = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(), C5CenterVm.Companion.getInstance().getLocationLon());
        }
        double bdlat = bd[0];
        double bdlgt = bd[1];
        LatLng point = new LatLng(bdlat, bdlgt);
        MapStatus build = new MapStatus.Builder().target(point).zoom(C5CenterVm.Companion.getInstance().getMapZoom()).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(build), 1000);
    }


    /**
     * Resets the run count, clears any pending run, computes the countdown once now, then
     * schedules the first repeat one second later.
     */
    public void onCreateHeartInfo() {

        countTime = 0;

        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
        heartWays();
        onConnectedDevInfo();
    }

    /**
     * Number of loop runs since onCreateHeartInfo.
     */
    private long countTime = 0;
    /**
     * Interval between countdown runs, in milliseconds.
     */
    private long delayMillis = 1000;

    /**
     * Removing before posting keeps at most one pending run, so repeated calls do not stack loops.
     */
    public void onConnectedDevInfo() {

        mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        mHandler_heartInfo.postDelayed(heartInfo_Runnable, delayMillis);


    }

    private Handler mHandler_heartInfo = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {
        }
    };

    /**
     * Each run increments the count, recomputes the countdown and reposts itself; the loop
     * continues until finishHeartInfo removes the pending run.
     */
    private Runnable heartInfo_Runnable = new Runnable() {

        @Override
        public void run() {
            countTime++;
            heartWays();
            if (mHandler_heartInfo != null) {
                mHandler_heartInfo.postDelayed(this, delayMillis);
            }
        }
    };


    /**
     * Remaining find time is the duration in milliseconds minus the time elapsed since the start
     * timestamp; nothing happens when the device is unknown.
     */
    private void heartWays() {
        Collar5InformationBean deviceInfo = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (deviceInfo != null) {

            //获取当前时间
            long currentTimeMillis = System.currentTimeMillis();
            AppLog.Loge("时间：", "心跳方法，当前时间：" + currentTimeMillis);

            long offUrgencySeconds = deviceInfo.getOffUrgencySeconds();//持续时间，秒为单位
            AppLog.Loge("时间：", "寻宠的持续时间：" + offUrgencySeconds);
            long startUrgencyTime = deviceInfo.getStartUrgencyTime();//开始时间，1970毫秒
            AppLog.Loge("时间：", "寻宠的开始时间：" + startUrgencyTime);


            // Example: a duration of 7200 s started 30 minutes ago gives 7,200,000 - 1,800,000 =
            // 5,400,000 ms remaining, which is 5400 s.
            long startTime = offUrgencySeconds * 1000 - (currentTimeMillis - startUrgencyTime);

            long startTime_Second = startTime / 1000;
            AppLog.Loge("时间：", "----具体时间为:" + startTime_Second);
            String secondStr = "";
            String min = "";

            // A negative remainder leaves secondStr empty, which takes the hidden-label branch
            // below.
            if (startTime >= 0) {
                // Whole hours: 5400 / 60 / 60 = 1.
                int h = (int) (startTime_Second / 60 / 60);

                // Milliseconds left after the whole hours: 5,400,000 - 3,600,000 = 1,800,000,
                // always under one hour and so within int range; minutes are then 1,800,000 / 1000
                // / 60 = 30.
                int curLastSecond = (int) (startTime - 1000 * 60 * 60 * h);

                min = curLastSecond / 1000 / 60 + "";

                // With hours the hour-and-minute template is used, 1 and 30 in the example; with
                // zero hours the minute template is used, and with zero minutes the text is just
                // "0".
                if (h != 0) {
                    String s = String.format(LangComm.getString("lang_key_985"), h + "", min + "");
                    secondStr = s;
                } else {

                    if (!min.equals("0")) {
                        String s = String.format(LangComm.getString("lang_key_986"), min + "");
                        secondStr = s;
                    } else {
                        secondStr = "0";
                    }

                }

            }
            AppLog.Loge("倒计时为：" + secondStr);

            // The formatted text colors the first occurrence of secondStr inside the localized
            // sentence; in either branch the view's visibility is set to GONE.
            if (!AppUtils.IsNullString(secondStr)) {
                tv_timeClose.setVisibility(View.GONE);
                String displayStr = String.format(LangComm.getString("lang_key_987"), secondStr);
                int textColor = this.getResources().getColor(R.color.app_black_color);// 设置特殊部分文本字体颜色
                int colorStartIndex = displayStr.indexOf(secondStr);// 设置特殊部分文本字体颜色开始的位置
                int colorEndIndex = colorStartIndex + secondStr.length();// 设置特殊部分文本字体颜色结束的位置
                SpannableStringBuilder style = new SpannableStringBuilder(displayStr);
                style.setSpan(new ForegroundColorSpan(textColor), colorStartIndex, colorEndIndex,
                        Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_timeClose.setText(style);
            } else {
                tv_timeClose.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Removes the pending countdown run; calling it more than once has no further effect.
     */
    private void finishHeartInfo() {
        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
    }


}
