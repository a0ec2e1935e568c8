/*
 * Shows a Baidu map for finding one collar's pet. It draws the phone's own dot, a marker at the
 * collar's latest fix, a connecting line for some build channels, and an arrow with the distance
 * that turns with the phone's orientation sensor. Positions come from the Baidu location client,
 * from EventBus pushes and from a per-device SharedPreferences cache that only accepts newer
 * fixes. They are shared through the C5CenterVm singleton in gps84 form and converted with GPSUtil
 * to bd09 before drawing. directionWay is the hub that fixes, pushes and sensor ticks call to
 * redraw. Turning search mode off goes over HTTP and, when connected, Bluetooth, then closes the
 * screen; a guide pager, a one-second countdown and a two-minute idle timer complete it.
 */
package com.selnerel.platform.ui.device.collar.look_pet;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.text.TextUtils;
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
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.FutureTarget;
import com.bumptech.glide.request.RequestOptions;
import com.selnerel.platform.R;
import com.selnerel.platform.api.HttpApi;
import com.selnerel.platform.base.BaseViewModel;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.bean.BaseBean;
import com.selnerel.platform.bean.Collar5InformationBean;
import com.selnerel.platform.bean.CollarUrgency;
import com.selnerel.platform.bean.GuideShowInfo;
import com.selnerel.platform.bean.HomeDevice;
import com.selnerel.platform.bean.LocationPushData;
import com.selnerel.platform.bean.LookForPetBean;
import com.selnerel.platform.pet.bean.PetInfo;
import com.selnerel.platform.bean.RealLocation;
import com.selnerel.platform.bean.event_bus.BaseMsgBean;
import com.selnerel.platform.bean.event_bus.PushLedDTO;
import com.selnerel.platform.bean.event_bus.UpdateC5;
import com.selnerel.platform.selfview.CircleProgressView;
import com.selnerel.platform.selfview.MyViewPager;
import com.selnerel.platform.selfview.ToastView;
import com.selnerel.platform.ui.home.home_page.vm.C5CenterVm;
import com.selnerel.platform.ui.order.base.WebBaseActivity;
import com.selnerel.platform.ui.pet.utils.ShareUtil;
import com.selnerel.platform.universal.ble.BleManager;
import com.selnerel.platform.universal.ble.BleSendCallBack;
import com.selnerel.platform.universal.http.HttpClient;
import com.selnerel.platform.universal.http.OkHttpCallBck;
import com.selnerel.platform.universal.http.RequestParameter;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BleOrderUtils;
import com.selnerel.platform.utils.DensityUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.utils.LangComm;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.MyDialog;
import com.selnerel.platform.utils.MyOrientationListener;
import com.google.android.flexbox.FlexboxLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutionException;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

/**
 * Registers itself in initMap as the map's load, click, marker and status listener, and as the
 * EasyPermissions callback target, so permission results arrive in onPermissionsGranted and
 * onPermissionsDenied.
 */
public class Collar5LookPetBaiduActivity extends WebBaseActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, EasyPermissions.PermissionCallbacks {


    /**
     * Device code from the launch intent; C5CenterVm lookups, cache keys, HTTP parameters and
     * pushed-event filters on this screen use it.
     */
    private String mDevCode;
    private ImageView iv_back;
    private TextView tv_lookPetLabel, tv_last_location_time;
    private ImageView iv_lookMore;
    private TextView tv_lookMore, tv_closeLook;
    private View view_closeLook;

    private TextView tv_pet_direction;

    private MyViewPager mViewPager;
    private MyPagerAdapter fragmentAdapter;
    private FlexboxLayout fl_position;
    /**
     * One GuideShowFragment per entry of mGuideShowInfoList, at the same index; MyPagerAdapter
     * holds this same list object, so replacing an entry there changes it here too.
     */
    private List<GuideShowFragment> fragmentList = new ArrayList<>();
    private List<GuideShowInfo> mGuideShowInfoList = new ArrayList<>();

    private int curPosition = 0;                         //当前ViewPager下标位置
    private View view_showGuide;
    private TextView tv_know;
    private ImageView iv_led, iv_wen;
    private View view_led;

    private View view_direction;
    private CircleProgressView circleProgressbar;
    private View view_showDirection;
    private ImageView iv_direction;
    private TextView tv_distanceLabel;
    private TextView tv_distance;

    private MapView mapView;
    private BaiduMap baiduMap;
    private Overlay lineShow;
    /**
     * Collar marker; stays null until a portrait bitmap has loaded, after which updatePetLocMark
     * only moves it. lookMoreClickListener treats null as an unknown device position.
     */
    private Marker petLocMarker;


    private static final int LOC_TIME_INTERVAL = 10 * 1000;//定位时间间隔
    /**
     * Prefix of the SharedPreferences key holding the latest collar fix as JSON; the device code
     * is appended, giving one cache entry per device.
     */
    public static final String COLLAR_LOCATION_CACHE = "COLLAR_LOCATION_CACHE:";//缓存定位key
    /**
     * Broadcast action sent on each guide page change, carrying extras success_status and
     * switchPosition.
     */
    public static final String SPLASH_GUIDE_SWITCH_SUCCESS_Status = "com.splash_guide_switch_success_status";
    private Marker myLocMarker;
    private MyOrientationListener myOrientationListener;//方向传感器
    private LocationClient mLocClient; //定位客户端
    private MyLocationListenner myListener = new MyLocationListenner(); //监听定位
    private TextView tv_timeClose;

    /**
     * Last accepted fix from the Baidu client; null until the first valid one, and the orientation
     * callback skips redraws until then because it reads the accuracy radius from it.
     */
    private BDLocation myLocation = null;  //我的坐标
    private float mLastX;                                  //方向传感器旋转角度

    private final int BLUE_REQUEST_CODE = 551;

    private TimerTask task;
    private Timer timer;

    /**
     * Reopens the guide overlay on its first page. The broadcast is sent here as well as from
     * onPageSelected, because setCurrentItem on the page already shown fires no page change, and
     * listeners would otherwise not hear about page 0.
     */
    View.OnClickListener wenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view_showGuide.setVisibility(View.VISIBLE);
            //viewpage滑动到第一页
            curPosition = 0;
            mViewPager.setCurrentItem(curPosition);
            updataPositionView(curPosition + 1);
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + curPosition);
            Intent mIntent = new Intent();
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("success_status", "1");
            mIntent.putExtra("switchPosition", curPosition);
            mIntent.setAction(SPLASH_GUIDE_SWITCH_SUCCESS_Status);
            // Restricts delivery to receivers inside this app's package.
            if (getPackageName() != null) {
                mIntent.setPackage(getPackageName());
            }
            sendBroadcast(mIntent);
        }
    };

    View.OnClickListener knowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view_showGuide.setVisibility(View.GONE);
        }
    };
    /**
     * Asks the server to turn search mode off; the screen closes only after that request succeeds,
     * inside setUrgencyStatus.
     */
    View.OnClickListener closeLookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击关闭寻宠");
            setUrgencyStatus("off");

        }
    };
    /**
     * Frames both positions at once. A 0,0 pair in C5CenterVm counts as an unknown phone position,
     * and a null petLocMarker counts as an unknown device position. With both known it fits the
     * bounds; with one known it centers on that one; with neither it does nothing.
     */
    View.OnClickListener lookMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击全览");
            List<LatLng> points = new ArrayList<LatLng>(); //存放坐标集合
            double[] ds = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(),
                    C5CenterVm.Companion.getInstance().getLocationLon());
            double endLatitude = ds[0];
            double endLongitude = ds[1];
            LatLng mLocation = new LatLng(endLatitude, endLongitude); //我的位置

            if (C5CenterVm.Companion.getInstance().getLocationLat() == 0
                    && C5CenterVm.Companion.getInstance().getLocationLon() == 0) {

                if (petLocMarker != null) {
                    AppLog.Loge("我的位置无效，设备位置有效");
                    moveThePosition(petLocMarker.getPosition());
                }
            } else {
                if (petLocMarker != null) { //两个点都有效，显示全览
                    points.add(mLocation); //将点放入坐标集合中
                    points.add(petLocMarker.getPosition());
                    // SetLatLngBounds reads the map view's current size, which is laid out by the
                    // time a click can arrive.
                    baiduMap.animateMapStatus(SetLatLngBounds(Collar5LookPetBaiduActivity.this, points, mapView));
                } else { //我的位置有效，设备位置无效
                    AppLog.Loge("我的位置有效，设备位置无效");
                    moveThePosition(mLocation);
                }
            }
        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };

    String mytype;

    @SuppressLint("CheckResult")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_look_pet_main_c5);

        // Registered before the extras check; if the screen finishes right below, onDestroy still
        // runs and unregisters it.
        EventBus.getDefault().register(this);

        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        mytype = extras.getString("type") + "aaa";
        mDevCode = extras.getString("deviceCode");
        initView();

        // initMap must run before initDev and initOrientationListener, because both draw on
        // baiduMap. A checked failure inside it is rethrown unchecked, so creation stops there.
        try {
            initMap();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }


        initListener();

        initLang();

        initDev();

        // initData fills mGuideShowInfoList, which initFragmentData turns into pager pages, so
        // these two calls must keep this order.
        initData();

        initFragmentData();

        checkOpenBle();

        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);
        initOrientationListener(); //初始化方向传感器

        // Starts the one-second countdown refresh; finishAct and onDestroy remove it again.
        onCreateHeartInfo();
    }

    /**
     * Linear search of the home device list held by the device view model; returns null when the
     * list is missing, empty or has no entry with this code.
     */
    private HomeDevice getHomeDevice(String devCode) {
        List<HomeDevice> homeDevices = getDeviceVm().getHomeData().getValue();
        if (homeDevices != null && homeDevices.size() > 0) {
            for (int i = 0; i < homeDevices.size(); i++) {
                HomeDevice homeDevice = homeDevices.get(i);
                if (homeDevice.getDeviceCode().equals(devCode)) {
                    return homeDevice;
                }
            }
        }
        return null;
    }

    /**
     * Before Android 12 no runtime permission gates Bluetooth, so it goes straight to checking
     * whether the adapter is on. Otherwise a dialog explains first, and only confirming it sends
     * the BLUETOOTH_CONNECT request under code 101, the same code the location permissions use.
     */
    private void checkOpenBle() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S
                || EasyPermissions.hasPermissions(this, Manifest.permission.BLUETOOTH_CONNECT)) {
            // 已经获取到权限，可以进行蓝牙操作了
            if (!isBLEEnabled()) { //如果手机蓝牙未打开，给出开启蓝牙提示
                MyDialog.INSTANCE.showTwoButton(this, LangComm.getString("lang_key_936"),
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
            //请求蓝牙权限
            MyDialog.INSTANCE.showTwoButton(this, LangComm.getString("lang_key_936"),
                    LangComm.getString("lang_key_35"), LangComm.getString("lang_key_59"), new Function1<Boolean, Unit>() {
                        @Override
                        public Unit invoke(Boolean aBoolean) {
                            if (aBoolean) {
                                EasyPermissions.requestPermissions(
                                        Collar5LookPetBaiduActivity.this,
                                        LangComm.getString("lang_key_901"),
                                        101, Manifest.permission.BLUETOOTH_CONNECT);
                            }
                            return null;
                        }
                    });
        }
    }

    /**
     * On Android 12 and later it reports false whenever BLUETOOTH_CONNECT is not granted, without
     * looking at the adapter; a phone with no adapter also yields false.
     */
    public boolean isBLEEnabled() {
        BluetoothAdapter adapter;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            if (checkSelfPermission(Manifest.permission.BLUETOOTH_CONNECT) == PackageManager.PERMISSION_GRANTED) {
                BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
                adapter = mBluetoothManager.getAdapter();
                return adapter != null && adapter.isEnabled();
            } else {
                return false;
            }
        } else {
            BluetoothManager mBluetoothManager = (BluetoothManager) getSystemService(BLUETOOTH_SERVICE);
            adapter = mBluetoothManager.getAdapter();
            return adapter != null && adapter.isEnabled();
        }
    }

    public void showBLEDialog() {
        Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
        // On Android 12 and above, without the permission, the enable request is skipped silently.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S && ActivityCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH_CONNECT) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // The user's answer comes back under BLUE_REQUEST_CODE, 551.
        startActivityForResult(intent, BLUE_REQUEST_CODE);
    }

    /**
     * Returns null; the layout is set with setContentView and views are found by id through
     * getView.
     */
    @Override
    public ViewBinding getViewBinding(LayoutInflater inflater) {
        return null;
    }

    @Override
    public BaseViewModel getViewModel() {
        return null;
    }

    /**
     * Generic wrapper so fields can be assigned without casts; the type is inferred from the
     * assignment target, so an id bound to another view class fails with ClassCastException at
     * that assignment.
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


        //关于寻宠的介绍
        iv_wen = getView(R.id.iv_wen);
        view_showGuide = getView(R.id.view_showGuide);
        mViewPager = getView(R.id.viewpage_guige);
        fl_position = getView(R.id.fl_position);
        tv_know = getView(R.id.tv_know);
        view_showGuide.setVisibility(View.GONE);
        //设备方向指示
        view_showDirection = getView(R.id.view_showDirection);

        // Pads the bottom panel by the navigation bar height so its content sits above the system
        // bar.
        int bottomHeight = DensityUtil.INSTANCE.getNavigationBarHeight(this);
        View layout_bottom = getView(R.id.layout_lookpet_bottom);
        layout_bottom.setPadding(0, 0, 0, bottomHeight);


    }

    private void initListener() {
        iv_back.setOnClickListener(backClickListener);
        view_closeLook.setOnClickListener(closeLookClickListener);
        iv_lookMore.setOnClickListener(lookMoreClickListener);

        iv_wen.setOnClickListener(wenClickListener);
        tv_know.setOnClickListener(knowClickListener);
        // The empty listener makes the guide overlay clickable, so taps on it are consumed rather
        // than reaching the map and buttons beneath.
        view_showGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The title includes the device name only when getHomeDevice finds the device; otherwise it
     * keeps its layout text. The other labels are set from language keys in every case.
     */
    private void initLang() {
        HomeDevice homeDevice = getHomeDevice(mDevCode);
        if (homeDevice != null) {
            String string1 = String.format(LangComm.getString("lang_key_988"), homeDevice.getDeviceName());
            tv_lookPetLabel.setText(string1);
        }
        String string2 = LangComm.getString("lang_key_569");
        tv_closeLook.setText(string2);
        String string3 = LangComm.getString("lang_key_979");
        tv_lookMore.setText(string3);
        String string4 = LangComm.getString("lang_key_571");
        tv_pet_direction.setText(string4);
        String string5 = LangComm.getString("lang_key_572");
        tv_distanceLabel.setText(string5);
        String string6 = LangComm.getString("lang_key_343");
        tv_know.setText(string6);
    }

    private void initDev() {
        updatePetLocMark();
    }

    /**
     * Draws or moves the collar marker. The position is the cached fix when one exists, or else
     * the C5CenterVm location pair. Badges and portrait come from the current bean. Without a
     * portrait URL nothing is drawn or moved, and because the bitmap loads off the main thread the
     * marker appears later than this call returns.
     */
    private void updatePetLocMark() {

        Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (c5InformationBean == null) {
            return;
        }

        //先获取缓存
        CollarLocationCacheBean collarCache = getCacheCollarNewLocation(
                Collar5LookPetBaiduActivity.this,
                c5InformationBean.getDeviceCode());

        double[] ds;
        if (collarCache != null) { //有缓存
            AppLog.Loge("dingweichongwu", "1");
            ds = GPSUtil.gps84_To_bd09(collarCache.getLat(), collarCache.getLon());

        } else {
            ds = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(),
                    C5CenterVm.Companion.getInstance().getLocationLon());
        }

        double endLatitude = ds[0];
        double endLongitude = ds[1];
        AppLog.Loge("dingweichongwu", "" + ds[0] + ":::" + ds[1]);
        LatLng mLocation = new LatLng(endLatitude, endLongitude); //宠物位置

        // Read again so the badges and portrait reflect the bean as it stands after the cache
        // lookup.
        c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode); //最新的

        if (c5InformationBean != null) {

            final View markerView = LayoutInflater.from(this).inflate(R.layout.lay_marker_device, null);
            ImageView iv_pet = markerView.findViewById(R.id.iv_pet);
            ImageView iv_traction = markerView.findViewById(R.id.iv_traction);
            ImageView iv_traction2 = markerView.findViewById(R.id.iv_traction2);
            ImageView iv_pet_back = markerView.findViewById(R.id.iv_pet_back);
            // Traction flag stored per device in ShareUtil. When set, iv_traction shows if the
            // collar's Bluetooth is connected and iv_traction2 if not. When clear, iv_traction is
            // gone and iv_traction2 is invisible but still takes space.
            Boolean aBoolean = ShareUtil.getBoolean(ShareUtil.TRACTION + mDevCode, false);//拉力
            PetInfo pet = c5InformationBean.getPet();
            Boolean connected = BleManager.Companion.getInstance().isConnected(c5InformationBean.getMac());
            if (aBoolean) {
                if (connected) {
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

            if (pet != null && !TextUtils.isEmpty(pet.getPortrait())) {
                // Glide refuses to start a load for a destroyed activity, so the method returns
                // before calling it.
                if (isDestroyed()) return;
                FutureTarget<Bitmap> fu = Glide.with(Collar5LookPetBaiduActivity.this)
                        .asBitmap()
                        .load(pet.getPortrait())
                        .centerCrop()
                        .apply(RequestOptions.bitmapTransform(new CircleCrop()))//圆图
                        .placeholder(R.mipmap.icon_pet)
                        .submit();
                // FutureTarget.get blocks until the circle-cropped bitmap is ready, so the wait
                // happens on a separate thread. The result is handed to the main thread, where
                // views and the map may be touched. A failed or interrupted load only prints the
                // stack trace and leaves the marker as it was.
                new Thread(new Runnable() {
                    @Override
                    public void run() {

                        try {
                            Bitmap bt = fu.get();
                            Collar5LookPetBaiduActivity.this.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    iv_pet.setImageBitmap(bt);
                                    // fromView snapshots the inflated marker layout, portrait and
                                    // badges included, into the bitmap the map draws.
                                    BitmapDescriptor bitmapDes = BitmapDescriptorFactory.fromView(markerView);
                                    OverlayOptions options = new MarkerOptions().position(mLocation).icon(bitmapDes);
                                    // The first load adds the marker; later loads only move it, so
                                    // its icon keeps the bitmap from the first load.
                                    if (petLocMarker == null) {
                                        petLocMarker = (Marker) baiduMap.addOverlay(options);
                                    } else {
                                        petLocMarker.setPosition(mLocation);
                                    }
                                }
                            });

                        } catch (ExecutionException e) {
                            e.printStackTrace();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                    }
                }).start();

            }
        }
    }

    /**
     * Centers the map on the point with a 1000 ms animation, without setting a zoom.
     */
    private void moveThePosition(LatLng mLocation) {
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(mLocation)
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);        //改变地图状态
        baiduMap.animateMapStatus(mapStatusUpdate, 1000);

    }

    /**
     * Switches search mode on the server, then mirrors the change to the collar over Bluetooth
     * when it is connected. Within this class it is only called with "off", from the close button
     * and from pushed type 2341. The progress dialog is dismissed on both success and failure.
     */
    public void setUrgencyStatus(final String status) {
        mProgressDialog.showProgress(LangComm.getString("lang_key_833"));
        RequestParameter requestParameter = new RequestParameter();
        HomeDevice homeDevice = getHomeDevice(mDevCode);

        requestParameter
                .addParam("deviceCode", mDevCode)
                .addParam("onoff", status)
                .setUrl(HttpApi.INSTANCE.getC9_ONOFF_URGENCY());
        HttpClient.getInstance().postData(requestParameter, new OkHttpCallBck<LookForPetBean>(new TypeToken<BaseBean<LookForPetBean>>() {
        }.getType()) {
            @Override
            public void onFail(int iStatus, String msg) {
                mProgressDialog.dismiss(Collar5LookPetBaiduActivity.this);
                if (!isDestroyed()) {
                    ToastView.ToastDefault(Collar5LookPetBaiduActivity.this, iStatus, msg);
                }
            }

            @Override
            public void onSuccess(LookForPetBean data) {
                mProgressDialog.dismiss(Collar5LookPetBaiduActivity.this);
                Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
                // For "on", the bean is marked active and given the server's start time, which
                // heartWays uses for the countdown; the Bluetooth command goes out only when the
                // response carries data.
                if (status.equals("on")) {
                    showHintInfo(LangComm.getString("lang_key_980"));
                    if (data != null) {
                        AppLog.Loge("开启寻宠模式时长为：" + data.getEnabledUrgencyMaxTime());

                        if (c5InformationBean != null) {
                            c5InformationBean.setOnOffUrgency(true);
                            c5InformationBean.setStartUrgencyTime(data.getStartUrgencyTime());
                        }

                        if (BleManager.Companion.getInstance().isConnected(getCurBleMac())) {
                            //蓝牙在线，发送蓝牙开启寻宠指令
                            Calendar calendar = Calendar.getInstance();
                            // The collar's end time is the phone's local time plus two hours,
                            // formatted yyyyMMddHHmmss; for example 14:30:00 gives a time part of
                            // 163000.
                            calendar.add(Calendar.HOUR_OF_DAY, 2);
                            String openUrgencyCollar5Time = AppUtils.timeDate(
                                    Long.valueOf(calendar.getTimeInMillis()),
                                    "yyyyMMddHHmmss");
                            if (!AppUtils.IsNullString(openUrgencyCollar5Time)) {
                                String order = BleOrderUtils.openUrgencyCollar5(getCurBleMac(), openUrgencyCollar5Time);

                                byte[] bytes = BleOrderUtils.sendOrder(getCurBleMac(), order);
                                BleManager.Companion.getInstance().sendOrder(getCurBleMac(), bytes, new BleSendCallBack() {
                                    @Override
                                    public void call(String data) {
                                    }
                                });
                            }
                        }
                    }
                } else {
                    // For "off", the Bluetooth close command is sent before the bean is cleared.
                    // The change is then posted as UpdateC5 for subscribers elsewhere, and this
                    // screen closes.
                    showHintInfo(LangComm.getString("lang_key_981"));
                    if (BleManager.Companion.getInstance().isConnected(getCurBleMac())) {
                        //蓝牙在线，先发送蓝牙关闭指令
                        String order = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());
                        AppLog.Loge("蓝牙在线，关闭寻宠模式");
                        byte[] bytes = BleOrderUtils.sendOrder(getCurBleMac(), order);
                        BleManager.Companion.getInstance().sendOrder(getCurBleMac(), bytes, new BleSendCallBack() {
                            @Override
                            public void call(String data) {
                            }
                        });
                    }
                    if (c5InformationBean != null) {
                        c5InformationBean.setOnOffUrgency(false);
                    }

                    EventBus.getDefault().post(new UpdateC5(mDevCode));
                    finishAct();
                }
            }
        });
    }

    /**
     * 提示信息
     */
    private void showHintInfo(String string) {
        ToastView.bottomShowCollor(Collar5LookPetBaiduActivity.this, string);
    }

    /**
     * Collar MAC looked up in C5CenterVm on each call, or an empty string when the bean is
     * missing.
     */
    private String getCurBleMac() {
        Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (c5InformationBean != null) {
            return c5InformationBean.getMac();
        }
        return "";
    }

    /**
     * Builds a bounds update that includes every point and fits it into the map size minus 200 dp
     * in each dimension, leaving a margin. For a 1080 x 1920 px view at density 3, space is 600
     * px, so the points fit into 480 x 1320 px.
     */
    private MapStatusUpdate SetLatLngBounds(Context mContext, List<LatLng> points, MapView mMapView) {
        LatLngBounds.Builder build = new LatLngBounds.Builder();
        LatLngBounds bounds;
        for (LatLng temp : points) {
            build = build.include(temp);
        }
        bounds = build.build();//绑定坐标
        int space = AppUtils.dp2Px(mContext, 200f);
        int mapWidth = mMapView.getWidth() - space;
        int mapHeight = mMapView.getHeight() - space;
        return MapStatusUpdateFactory.newLatLngBounds(bounds, mapWidth, mapHeight);
    }

    /**
     * Sets up the phone's dot with a 40 dp icon and a starting position from C5CenterVm, draws the
     * direction once, then creates the orientation listener. The listener is only created here,
     * while onStart starts it and onStop stops it, so this has to run during onCreate.
     */
    private void initOrientationListener() {

        double[] ds = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(),
                C5CenterVm.Companion.getInstance().getLocationLon());
        // Placeholder accuracy and direction of 100 until the first real fix supplies the radius
        // and the sensor supplies the heading.
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)   //半径
                .direction(100)       //方向
                .latitude(ds[0])
                .longitude(ds[1])
                .build();
        baiduMap.setMyLocationData(locData);

        //我的位置图标
        int width = AppUtils.dp2Px(this, 40);
        int height = AppUtils.dp2Px(this, 40);
        Bitmap bitmap = ((BitmapDrawable) getResources().getDrawable(R.mipmap.icon_map_location)).getBitmap();
        bitmap = AppUtils.imageScale(bitmap, width, height);
        BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(bitmap);
        // NORMAL mode leaves the camera where it is instead of following the dot; true enables the
        // direction arrow, and the two zero colors make the accuracy circle transparent.
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, icon, 0, 0);
        baiduMap.setMyLocationConfiguration(config);
        // mLastX is still 0 here, so this first pass assumes a heading of 0.
        directionWay(mLastX);

        //获取方向传感器
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // Each tick stores the heading but redraws only once a fix exists, since the
                // accuracy radius is read from myLocation.
                mLastX = x;
                if (myLocation != null) {
                    double[] ds = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(),
                            C5CenterVm.Companion.getInstance().getLocationLon());
                    if (mytype.equals("APP")) {
                        ds[0] = C5CenterVm.Companion.getInstance().getLocationLat();
                        ds[1] = C5CenterVm.Companion.getInstance().getLocationLon();
                    }
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())   //半径
                            .direction(mLastX)       //方向
                            .latitude(ds[0])
                            .longitude(ds[1])
                            .build();
                    baiduMap.setMyLocationData(locData);
                    directionWay(mLastX);
                }

            }
        });
    }

    /**
     * Returns null when nothing is stored under the device key; otherwise Gson parses the JSON and
     * throws on malformed text. Of the callers here, only setCacheCollarNewLocation catches that
     * exception.
     */
    public static CollarLocationCacheBean getCacheCollarNewLocation(Context mContext, String deviceCode) {

        String locationJson = ShareUtil.getString(COLLAR_LOCATION_CACHE + deviceCode, "");

        AppLog.Loge("获取缓存的json:" + locationJson);
        if (AppUtils.IsNullString(locationJson)) return null;

        Gson mGson = new Gson();
        return mGson.fromJson(locationJson, CollarLocationCacheBean.class);
    }

    /**
     * 缓存设备最新的定位点，只在比缓存更新时写入
     */
    public static void setCacheCollarNewLocation(Context mContext, String deviceCode, RealLocation workInfo) {
        try {
            if (workInfo != null && workInfo.isHasLocation()) {
                double lon = workInfo.getLon();
                double lat = workInfo.getLat();
                long time = workInfo.getTime();
                // A 0,0 pair is treated as no fix and never cached.
                if (lon == 0 && lat == 0) {
                    AppLog.Loge("经纬度为零，不写入缓存");
                } else {
                    CollarLocationCacheBean cacheBean = new CollarLocationCacheBean();
                    cacheBean.setDeviceCode(deviceCode);
                    cacheBean.setLat(lat);
                    cacheBean.setLon(lon);
                    cacheBean.setTime(time);
                    String locationJson = new Gson().toJson(cacheBean);
                    CollarLocationCacheBean cacheCollarNewLocation = getCacheCollarNewLocation(mContext, deviceCode);
                    if (cacheCollarNewLocation != null) {
                        // Writes only when the incoming time is strictly newer: with 1000 cached,
                        // a new time of 1000 keeps the cache and 1001 replaces it. Any exception,
                        // including a failed parse of the old entry, is printed and the write
                        // skipped.
                        if (cacheCollarNewLocation.getTime() < time) {
                            AppLog.Loge("缓存定位时间比最新时间小。可写入缓存.缓存时间："
                                    + cacheCollarNewLocation.getTime() + "---最新时间：" + time);
                            ShareUtil.saveString(COLLAR_LOCATION_CACHE + deviceCode, locationJson);
                        } else {
                            AppLog.Loge("缓存定位点时间大或者相等。不可写入缓存.缓存时间："
                                    + cacheCollarNewLocation.getTime() + "---最新时间：" + time);
                        }
                    } else {
                        AppLog.Loge("最新定位点，缓存为空。可写入缓存，json:" + locationJson);
                        ShareUtil.saveString(COLLAR_LOCATION_CACHE + deviceCode, locationJson);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 方向传感器
     */
    private void directionWay(float x) {
        // Called on fixes, pushes and sensor ticks. It refreshes the marker first, then compares
        // the C5CenterVm position with the cached collar fix to set the arrow, ring, distance text
        // and, for two channels, the connecting line. A 0,0 phone position or an empty cache hides
        // the direction panel and shows 0m.
        updatePetLocMark();
        AppLog.Loge("我的位置角度变化：" + x);
        //获取缓存的定位点
        CollarLocationCacheBean cacheCollarNewLocation = getCacheCollarNewLocation(Collar5LookPetBaiduActivity.this,
                mDevCode);
        if (C5CenterVm.Companion.getInstance().getLocationLat() == 0
                && C5CenterVm.Companion.getInstance().getLocationLon() == 0) {
            view_showDirection.setVisibility(View.GONE);
            iv_direction.setImageResource(R.mipmap.look_for_compte); //状态隐藏
            circleProgressbar.setVisibility(View.GONE);
            tv_distance.setText("0m");
        } else {
            if (cacheCollarNewLocation != null) {
                view_showDirection.setVisibility(View.VISIBLE);
                double[] ds = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(),
                        C5CenterVm.Companion.getInstance().getLocationLon());
                double[] ds2 = GPSUtil.gps84_To_bd09(cacheCollarNewLocation.getLat(), cacheCollarNewLocation.getLon());
                if (mytype.equals("APP")) {
                    ds[0] = C5CenterVm.Companion.getInstance().getLocationLat();
                    ds[1] = C5CenterVm.Companion.getInstance().getLocationLon();

                    ds2[0] = cacheCollarNewLocation.getLat();
                    ds2[1] = cacheCollarNewLocation.getLon();
                }


                double endLatitude = ds2[0];
                double endLongitude = ds2[1];
                double startLatitude = ds[0];
                double startLongitude = ds[1];
                double a = endLatitude - startLatitude;
                double b = endLongitude - startLongitude;
                // atan2 of the latitude difference over the longitude difference gives the angle
                // from east, counterclockwise, in degrees: a pet due north gives 90, due east 0,
                // due west 180.
                double c = Math.atan2(a, b) * (180 / Math.PI); //c = 宠物的坐标和我的坐标对应的夹角
                AppLog.Loge("我的位置和宠物位置的夹角：" + c);

                LatLng mLocation = new LatLng(startLatitude, startLongitude); //我的位置
                LatLng petLocation = new LatLng(endLatitude, endLongitude); //宠物
                // Only the ceshi and production channels draw the connecting line; the previous
                // line is removed first, so only one is on the map at a time.
                if (ManifestUtil.getChannel(this).equals("ceshi") || ManifestUtil.getChannel(this).equals("production")) {
                    if (lineShow != null) {
                        lineShow.remove();
                    }
                    List<LatLng> listpoint = new ArrayList<LatLng>();
                    listpoint.add(mLocation);
                    listpoint.add(petLocation);
                    OverlayOptions ooPolyline = new PolylineOptions()
                            .width(5)
                            .color(getResources().getColor(R.color.app_khaki))
                            .points(listpoint);
                    lineShow = baiduMap.addOverlay(ooPolyline);
                }

                // Straight-line distance between the two points, in meters.
                double distance = DistanceUtil.getDistance(mLocation, petLocation);  //得到我的位置和宠物位置的距离


                //计算旋转的角度
                double rotateAngle = (90 - c + 360) % 360 - x + 360;
                // 90 - c turns the math angle into a compass bearing clockwise from north, and
                // subtracting the heading x makes it relative to where the phone points. A pet due
                // north (c = 90) with heading 30 gives (0 - 30 + 360) % 360 = 330, a turn of 30
                // degrees left. A pet due east (c = 0) with heading 0 gives 90. For a heading
                // between 0 and 360 the result stays in that range.
                rotateAngle = rotateAngle % 360;
                AppLog.Loge("夹角差为：" + (x - c) + "---距离：" + distance + "米");

                directionRotateAnimation(iv_direction, (float) rotateAngle);

                int distance_state;
                // Within 15 m the arrow image becomes look_for_compte, the ring and the distance
                // label hide, and the distance text shows lang_key_655 instead of a number.
                if (distance < 15) { //15米内，手机方向指示停用
                    distance_state = 0;

                    iv_direction.setImageResource(R.mipmap.look_for_compte); //状态隐藏
                    circleProgressbar.setVisibility(View.GONE);

                } else {
                    distance_state = 1;

                    iv_direction.setImageResource(R.mipmap.look_for_direction);
                    circleProgressbar.setVisibility(View.VISIBLE);

                }


                // The ring shows the same angle as a percentage: 90 degrees gives 25, and 330
                // gives 91 after truncation to int.
                double remTransRotation = (rotateAngle / 360) * 100;
                sendMessage(1, (int) remTransRotation, mHandler);


                // At most one decimal with a dot separator: 15.0 m shows 15m, while 1234.5 m
                // switches to kilometers and shows 1.2km.
                String string7 = dealDoubleOnePoint(distance) + "m";
                if (distance >= 1000) {
                    string7 = dealDoubleOnePoint(distance / 1000) + "km";
                }
                if (distance_state == 0) {
                    tv_distanceLabel.setVisibility(View.INVISIBLE);
                    tv_distance.setText(LangComm.getString("lang_key_655"));
                } else {
                    tv_distance.setText(string7);
                    tv_distanceLabel.setVisibility(View.VISIBLE);
                }

            } else {
                view_showDirection.setVisibility(View.GONE);
                iv_direction.setImageResource(R.mipmap.look_for_compte); //状态隐藏
                circleProgressbar.setVisibility(View.GONE);
                tv_distance.setText("0m");
            }
        }
    }

    /**
     * Main-looper handler for what 1, whose obj is the ring percentage, boxed as Integer by
     * sendMessage.
     */
    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int cur = (int) msg.obj;
                Collar5LookPetBaiduActivity.this.circleProgressbar.setProgressNotInUiThread(cur);
            }
        }
    };

    /**
     * Takes a pooled Message; obj is set only when a non-null value is given.
     */
    public void sendMessage(int what, Object obj, Handler mHandler) {
        Message msg = Message.obtain();
        msg.what = what;
        if (obj != null) {
            msg.obj = obj;
        }
        mHandler.sendMessage(msg);
    }

    /**
     * Builds a new DecimalFormat on each call and forces '.' as the separator, so the output
     * ignores the locale; the pattern keeps at most one decimal and drops a trailing zero.
     */
    public String dealDoubleOnePoint(double number) {
        DecimalFormat decimalFormat = new DecimalFormat("#.#");
        DecimalFormatSymbols symbols = new DecimalFormatSymbols();
        symbols.setDecimalSeparator('.');
        decimalFormat.setDecimalFormatSymbols(symbols);
        return decimalFormat.format(number);
    }

    /**
     * Rotation reached by the last arrow animation, in degrees, stored as the unadjusted target;
     * starts at 0.
     */
    private float oldDir = 0;

    /**
     * 设备指针动画
     */
    private void directionRotateAnimation(View view, float targetDir) {

        float tarTemp = targetDir;
        float from = oldDir;

        // Takes the short way round when the jump exceeds 180 degrees. From 350 to 10 the start
        // becomes -10, a 20 degree turn; from 10 to 350 the end becomes -10.
        if (Math.abs(targetDir - oldDir) > 180) { //判断角度差值是否大于180
            if (targetDir > oldDir) {
                tarTemp = targetDir - 360;
            } else {
                from = oldDir - 360;
            }
        }

        Animation mAnimation = new RotateAnimation(from, tarTemp,
                Animation.RELATIVE_TO_SELF, (float) 0.5, Animation.RELATIVE_TO_SELF, (float) 0.5);
        mAnimation.setFillAfter(true);  //保持动画结束时的状态
        mAnimation.setDuration(100);
        mAnimation.setInterpolator(new AccelerateInterpolator());
        mAnimation.setAnimationListener(new Animation.AnimationListener() {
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
        view.startAnimation(mAnimation);
        // The unadjusted target is kept, so the next comparison works in the 0 to 360 range.
        oldDir = targetDir;
    }


    /**
     * Binds the map and registers this activity for its callbacks, creates the location client and
     * starts it through checkPermission, then centers the map on the device.
     */
    private void initMap() throws Exception {

        mapView = findViewById(R.id.baiduMap);
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);           //不显示缩放控件
        baiduMap.setMyLocationEnabled(true);  //开启定位
        baiduMap.setOnMapLoadedCallback(this);     //地图初始化完成事件
        baiduMap.setOnMapClickListener(this);      //地图点击事件监听
        baiduMap.setOnMarkerClickListener(this);   //点击覆盖显示点击事件
        baiduMap.setOnMapStatusChangeListener(this);//地图状态改变监听事件
        // Privacy consent is given before the LocationClient is constructed.
        LocationClient.setAgreePrivacy(true);
        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);    //注册监听函数

        checkPermission(); //动态申请权限

        // isTouchMap is still false this early, because no touch can reach the window before
        // onCreate finishes, so the map is centered on each creation.
        if (!isTouchMap) {
            Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
            LatLng latLng;
            // The device's work position is used only when both coordinates are non-zero;
            // otherwise the C5CenterVm location pair becomes the center.
            if (c5InformationBean != null && c5InformationBean.getWorkInfo() != null &&
                    c5InformationBean.getWorkInfo().getLat() != 0 &&
                    c5InformationBean.getWorkInfo().getLon() != 0) {

                //先转
                double[] ds = GPSUtil.gps84_To_bd09(c5InformationBean.getWorkInfo().getLat(),
                        c5InformationBean.getWorkInfo().getLon());

                if (mytype.equals("APP")) {
                    ds[0] = c5InformationBean.getWorkInfo().getLat();
                    ds[1] = c5InformationBean.getWorkInfo().getLon();
                }

                latLng = new LatLng(ds[0], ds[1]);
            } else {

                double[] ds = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(),
                        C5CenterVm.Companion.getInstance().getLocationLon());
                latLng = new LatLng(ds[0], ds[1]);
            }

            MapStatus.Builder builder = new MapStatus.Builder();
            // Zoom restores the level that onMapStatusChangeFinish saved.
            builder.target(latLng).zoom(C5CenterVm.Companion.getInstance().getMapZoom());
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(builder.build());
            baiduMap.animateMapStatus(mapStatusUpdate);
        }

    }


    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public boolean onMarkerClick(@NonNull Marker marker) {
        return false;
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
     * After each pan or zoom, the map center is converted with bd09_To_gps84 and saved in
     * C5CenterVm together with the zoom. These are the same fields the location listener fills
     * with the phone fix, and directionWay and lookMoreClickListener read them as the phone
     * position, so whichever write came last is what they see.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        double[] ds = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        C5CenterVm.Companion.getInstance().setLocationLat(ds[0]);
        C5CenterVm.Companion.getInstance().setLocationLon(ds[1]);
        C5CenterVm.Companion.getInstance().setMapZoom(mapStatus.zoom);
    }


    /**
     * 权限申请
     */
    private final String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};

    /**
     * Starts locating at once when both the storage and coarse location permissions are held;
     * otherwise it requests them and leaves the start to onPermissionsGranted.
     */
    private void checkPermission() {
        grantedCount = 0;
        if (!checkPermission(strPer)) {
            EasyPermissions.requestPermissions(this,
                    LangComm.getString("lang_key_901"),
                    101, strPer);

        } else {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);                     //打开gps
            option.setCoorType("bd09ll");                     //设置坐标类型
            // A fix every 10000 ms, delivered to MyLocationListenner in bd09ll coordinates.
            option.setScanSpan(10000);                        //设置扫描时间
            option.setNeedDeviceDirect(true);     //	可选，设置是否需要设备方向结果
            mLocClient.setLocOption(option);            //设置定位模式
            mLocClient.start();                               //开启定位


        }
    }

    private int grantedCount;

    private boolean checkPermission(String[] strArray) {
        return EasyPermissions.hasPermissions(this, strArray);
    }


    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
        // Starts locating only when every granted permission is in strPer, so a BLUETOOTH_CONNECT
        // grant, which shares request code 101, does not start it. Denials lead to no action.
        if (Arrays.asList(strPer).containsAll(perms)) {
            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);                     //打开gps
            option.setCoorType("bd09ll");                     //设置坐标类型
            option.setScanSpan(10000);                        //设置扫描时间
            option.setNeedDeviceDirect(true);     //	可选，设置是否需要设备方向结果
            mLocClient.setLocOption(option);            //设置定位模式
            mLocClient.start();                               //开启定位
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, @NonNull List<String> perms) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // EasyPermissions turns the raw result into calls to onPermissionsGranted or
        // onPermissionsDenied.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity's resume, pause and destroy forwarded to it.
        if (mapView != null)
            mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null)
            mapView.onPause();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // mLocClient exists only after initMap, so a screen that finished for lack of extras skips
        // this block; the orientation listener was created during onCreate by
        // initOrientationListener.
        if (mLocClient != null) {
            // Restarts the location client when onStop has left it stopped, and the orientation
            // sensor in any case.
            if (!mLocClient.isStarted()) {
                mLocClient.start();
            }
            //开启方向传感器
            myOrientationListener.star();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stops locating and the sensor while the screen is not visible; onStart resumes both.
        mLocClient.stop();
        //关闭方向传感器
        myOrientationListener.stop();
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, releases the location client and the map, and cancels the
        // idle Timer and the countdown refresh, so no callbacks reach a destroyed screen.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (mLocClient != null) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        if (mapView != null)
            mapView.onDestroy();
        stopTimer();
        finishHeartInfo();
    }

    /**
     * Recenters on the collar, using the cached fix first and otherwise the C5CenterVm location
     * pair, animated over 1000 ms at the saved zoom.
     */
    private void moveThePosition(Collar5InformationBean c5InformationBean) {

        if (c5InformationBean == null) return;

        double endLatitude = 0;
        double endLongitude = 0;

        CollarLocationCacheBean cacheCollarNewLocation = getCacheCollarNewLocation(Collar5LookPetBaiduActivity.this,
                c5InformationBean.getDeviceCode());

        double[] ds;

        if (cacheCollarNewLocation != null) { //有缓存
            ds = GPSUtil.gps84_To_bd09(cacheCollarNewLocation.getLat(),
                    cacheCollarNewLocation.getLon());
        } else {
            ds = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(),
                    C5CenterVm.Companion.getInstance().getLocationLon());
        }

        endLatitude = ds[0];
        endLongitude = ds[1];

        LatLng mLocation = new LatLng(endLatitude, endLongitude); //设备位置
        MapStatus mMapStatus = new MapStatus.Builder()
                .target(mLocation)
                .zoom(C5CenterVm.Companion.getInstance().getMapZoom())
                .build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mMapStatus);        //改变地图状态
        baiduMap.animateMapStatus(mapStatusUpdate, 1000);

    }

    /**
     * Applies a pushed fix to the bean's work info in place and marks it as located. It then
     * offers the fix to the cache, which keeps it only if newer, and redraws the marker and
     * direction. With no work info, nothing is updated or cached.
     */
    private void setNewLocation(LocationPushData location) {
        if (location == null) return;

        Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (c5InformationBean == null) return;

        RealLocation workInfo = c5InformationBean.getWorkInfo();
        if (workInfo != null) {
            workInfo.setLat(location.getLat());
            workInfo.setLon(location.getLon());
            workInfo.setTime(location.getTime());
            workInfo.setHasLocation(true);
            setCacheCollarNewLocation(Collar5LookPetBaiduActivity.this, location.getDeviceCode(), workInfo);
            updatePetLocMark();
            directionWay(mLastX);
        }
    }

    /**
     * Receives fixes from the Baidu client at the interval set where the client is started.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            AppLog.Loge("定位回调", location + "");
            if (location == null || baiduMap == null) {
                return;
            }

            // Fixes with any of the listed location types are dropped before anything is stored.
            int errorCode = location.getLocType();
            //定位失败的结果不处理
            if (errorCode == 0 || errorCode == 162 || errorCode == 167 || errorCode == 505 ||
                    errorCode == 62 || errorCode == 63 || errorCode == 67 || errorCode == 68) {
                return;
            }

            // The fix arrives in bd09ll, is stored in C5CenterVm after bd09_To_gps84, and is
            // converted back with gps84_To_bd09 for the dot, so the map and the rest of the screen
            // read the same stored value.
            myLocation = location;
            double[] bdLocData = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());

            if (mytype.equals("APP")) {
                bdLocData[0] = location.getLatitude();
                bdLocData[1] = location.getLongitude();
            }

            C5CenterVm.Companion.getInstance().setLocationLat(bdLocData[0]);
            C5CenterVm.Companion.getInstance().setLocationLon(bdLocData[1]);

            double[] ds = GPSUtil.gps84_To_bd09(C5CenterVm.Companion.getInstance().getLocationLat(),
                    C5CenterVm.Companion.getInstance().getLocationLon());

            if (mytype.equals("APP")) {
                ds[0] = C5CenterVm.Companion.getInstance().getLocationLat();
                ds[1] = C5CenterVm.Companion.getInstance().getLocationLon();
            }
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(myLocation.getRadius())   //半径
                    .direction(mLastX)       //方向
                    .latitude(ds[0])
                    .longitude(ds[1])
                    .build();
            baiduMap.setMyLocationData(locData);
            // Each fix also redraws the direction panel with the last sensor heading.
            directionWay(mLastX);

        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back leaves through finishAct, so the caller receives RESULT_CANCELED and the countdown
        // stops.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 添加要显示的轮播数据
     **/
    private void initData() {

        // Clears before adding, so a repeat call does not duplicate pages.
        if (mGuideShowInfoList != null && mGuideShowInfoList.size() > 0) {
            mGuideShowInfoList.clear();
        }

        // The first guide page is present in every case.
        GuideShowInfo mGuideShowInfo_one = new GuideShowInfo();
        mGuideShowInfo_one.setGifRes(R.mipmap.gif_look_pet_1);
        mGuideShowInfo_one.setTextTitle(LangComm.getString("lang_key_571"));
        mGuideShowInfo_one.setTextContent(LangComm.getString("lang_key_982"));

        mGuideShowInfoList.add(mGuideShowInfo_one);


        Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        //关闭时间大于0，才提供倒计时
        if (c5InformationBean != null) {
            long offUrgencySeconds = c5InformationBean.getOffUrgencySeconds();
            // The second page, with the automatic-off duration, is added only when
            // offUrgencySeconds is positive.
            if (offUrgencySeconds > 0) {
                GuideShowInfo mGuideShowInfo_two = new GuideShowInfo();
                mGuideShowInfo_two.setGifRes(R.mipmap.gif_look_pet_3);
                mGuideShowInfo_two.setTextTitle(LangComm.getString("lang_key_983"));
                double second = (double) offUrgencySeconds;
                // Seconds become hours as a double string before AppUtils.dealDoubleNumber formats
                // it: 5400 gives "1.5" and 7200 gives "2.0".
                String hour = (second / 60 / 60) + "";
                hour = AppUtils.dealDoubleNumber(hour);
                mGuideShowInfo_two.setTextContent(String.format(LangComm.getString("lang_key_342"), hour));

                mGuideShowInfoList.add(mGuideShowInfo_two);
            }
        }

    }


    @SuppressLint("WrongConstant")
    private void initFragmentData() {
        // Builds one GuideShowFragment per guide entry and attaches them to the pager; an empty
        // list leaves the pager untouched.
        if (mGuideShowInfoList != null && mGuideShowInfoList.size() > 0) {

            if (fragmentList != null && fragmentList.size() > 0) {
                fragmentList.clear();
            }

            for (int i = 0; i < mGuideShowInfoList.size(); i++) {
                GuideShowFragment mShow = new GuideShowFragment();
                Bundle mBundle = new Bundle();
                // Each page receives its GuideShowInfo and its own index as arguments.
                mBundle.putSerializable("mGuideShowInfo", mGuideShowInfoList.get(i));
                mBundle.putInt("position", i);
                mShow.setArguments(mBundle);

                fragmentList.add(mShow);
            }

            fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);

            mViewPager.setAdapter(fragmentAdapter);
            mViewPager.setVisibility(View.VISIBLE);

            //viewpage滑动到第一页
            curPosition = 0;
            mViewPager.setCurrentItem(curPosition);
            updataPositionView(curPosition + 1);
            // The listener is attached after setCurrentItem, so the initial selection sends no
            // broadcast.
            mViewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int i, float v, int i1) {
        }

        @Override
        public void onPageSelected(int i) {
            // Keeps curPosition, the dots and the broadcast in step with the visible page; the dot
            // index passed on is 1-based.
            curPosition = i;
            updataPositionView(i + 1);
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + i);
            Intent mIntent = new Intent();
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("success_status", "1");
            mIntent.putExtra("switchPosition", i);
            mIntent.setAction(SPLASH_GUIDE_SWITCH_SUCCESS_Status);
            if (getPackageName() != null)
                mIntent.setPackage(getPackageName());
            sendBroadcast(mIntent);

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };

    /**
     * Redraws the page dots from scratch, one per guide entry, with the dot at position - 1
     * selected. For two pages and position 1, the first dot is selected and the second is not.
     */
    private void updataPositionView(int position) {
        fl_position.setVisibility(View.VISIBLE);

        if (fl_position != null) {
            fl_position.removeAllViews();
        }

        DisplayMetrics dm = new DisplayMetrics();
        int displayHeight = dm.heightPixels;
        int displayWidth = dm.widthPixels;

        try {
            for (int i = 0; i < mGuideShowInfoList.size(); i++) {
                RelativeLayout relativeLayout = new RelativeLayout(this);
                View.inflate(this, R.layout.item_position_lookpet, relativeLayout);
                TextView tv_positon = relativeLayout.findViewById(R.id.tv_positon);

                if (position - 1 == i) {

                    tv_positon.setBackgroundResource(R.drawable.corners_lookpet_select);
                } else {
                    tv_positon.setBackgroundResource(R.drawable.corners_lookpet_unselect);
                }

                LinearLayout.LayoutParams lParams = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);

                fl_position.addView(relativeLayout, lParams);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch in the window, not only on the map, sets isTouchMap and cancels the count;
        // lifting the finger starts a fresh two-minute count.
        switch (ev.getAction()) {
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
        // The event is still dispatched normally, so this only observes touches.
        return super.dispatchTouchEvent(ev);
    }


    /**
     * Creates a new Timer and task each time, because a cancelled Timer cannot be scheduled again.
     */
    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }


    /**
     * Pager adapter over the fragment list it shares with the activity.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<GuideShowFragment> mfragmentList;


        public MyPagerAdapter(FragmentManager fm, List<GuideShowFragment> fragmentList) {
            super(fm);

            mfragmentList = fragmentList;

        }

        @NonNull
        @Override
        public Fragment getItem(int position) {
            // A fragment not yet added is returned as is; one already added is swapped in through
            // replaceCurrentFragment before being returned.
            GuideShowFragment fragment = mfragmentList.get(position);
            if (!fragment.isAdded()) {
                return fragment;
            }
            replaceCurrentFragment(fragment);
            return fragment;
        }

        /**
         * 当前 Fragment 存在时，更新 Fragment
         *
         * @param fragment 新 Fragment
         */
        public void replaceCurrentFragment(GuideShowFragment fragment) {
            // Removes the fragment at the pager's current item and adds the given one to the
            // pager's container. It then records it in the list and reports page 0 as selected,
            // which resets curPosition and sends the page broadcast.
            int currentPosition = mViewPager.getCurrentItem();//当前的位置
            GuideShowFragment temp = mfragmentList.get(currentPosition);
            if (temp == null) {
                return;
            }

            startUpdate(mViewPager);

            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(temp)
                    .add(mViewPager.getId(), fragment)
                    .commitAllowingStateLoss();
            mfragmentList.set(currentPosition, fragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();

            pageChangeListener.onPageSelected(0);
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // POSITION_UNCHANGED makes the pager keep its existing pages in place after
            // notifyDataSetChanged.
            return POSITION_UNCHANGED;
        }

    }


    //手指离开后计时，两分钟后地图回到设备位置
    //Timer一旦调用timer.cancel()就不能再重用，需要重新创建
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Counting runs on the main thread, where currentTime and isTouchMap are also
                    // reset, rather than on the Timer's own thread.
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    // With the 1000 ms period, 120 ticks come about two minutes after the finger
                    // lifted; the map then returns to the collar and the timer is cancelled.
                    if (currentTime == 120) {
                        //浏览地图结束，两分钟手势中断，地图回到设备位置显示状态
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
                        if (c5InformationBean != null) {
                            moveThePosition(c5InformationBean);
                        }
                        stopTimer();
                    }
                }
            });
        }
    }

    /**
     * Builds a new Timer and task on every call, so the retry below only comes into play if
     * scheduling still throws.
     */
    private void startTimer() {
        initTimer();

        //这里进行处理，每次调用都try catch 一下，如果取消了，就再重新初始化，保证调用不报错
        try {
            // First tick after one second, then once a second.
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            //再次重新schedule
            timer.schedule(task, 1000, 1000);
        }
    }

    /**
     * Cancelling and zeroing currentTime means each touch restarts the two-minute count from zero.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * True from the first touch until the two-minute idle count completes; while true, pushed
     * positions do not recenter the map.
     */
    private boolean isTouchMap = false;
    private int currentTime = 0;


    /**
     * Recenters on the collar unless the screen is finishing or the user has touched it within the
     * last two minutes.
     */
    private void updateLocationImage() {

        if (isFinishing() || isTouchMap)
            return;
        Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (c5InformationBean != null) {
            moveThePosition(c5InformationBean);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseMsgBean msgBean) {
        // Dispatches pushed messages by type, and each branch acts only for this screen's device
        // code. Type 1548 recenters, then redraws the marker and the direction.
        if (msgBean.getMsgType() == 1548) { //位置数据返回
            LocationPushData data = (LocationPushData) msgBean.getData();
            if (data != null) {
                if (data.getDeviceCode().equals(mDevCode)) {
                    updateLocationImage();
                    isFinishing();
                    Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
                    if (c5InformationBean != null) {
                        updatePetLocMark();
                        directionWay(mLastX);
                    }
                }
            }
        } else if (msgBean.getMsgType() == 1549) {

            // Type 1549 carries the device code as a string; the screen recenters and shows a
            // toast with lang_key_984.
            String deviceCode = (String) msgBean.getData();

            if (!AppUtils.IsNullString(deviceCode) && //超出范围关闭寻宠上报
                    deviceCode.equals(mDevCode)) {
                updateLocationImage();
                if (!isFinishing()) {
                    ToastView.bottomShowCollor(Collar5LookPetBaiduActivity.this,
                            LangComm.getString("lang_key_984"));
                }

            }

        } else if (msgBean.getMsgType() == 2323) {
            PushLedDTO data = (PushLedDTO) msgBean.getData();
        } else if (msgBean.getMsgType() == 2306) {
            // Type 2306 carries a new fix, which updates the bean and the cache through
            // setNewLocation before recentering, unless the user is browsing the map.
            LocationPushData data = (LocationPushData) msgBean.getData();
            if (!AppUtils.IsNullString(data.getDeviceCode()) && data.getDeviceCode().equals(mDevCode)) {
                setNewLocation(data);

                Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
                if (c5InformationBean != null) {
                    if (!isTouchMap)
                        moveThePosition(c5InformationBean);
                }


            }
        } else if (msgBean.getMsgType() == 2341) {
            // Type 2341 carries the search status; any status other than "on" turns search mode
            // off, which closes the screen once the server confirms.
            CollarUrgency data = (CollarUrgency) msgBean.getData();
            if (data == null) return;

            Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
            if (c5InformationBean == null) return;
            String status = data.getStatus();
            if (mDevCode.equals(data.getDeviceCode())) {
                if (!status.equals("on")) {
                    setUrgencyStatus("off");
                }
            }
        }

    }

    private long countTime = 0L;

    //倒计时刷新的Handler
    Handler mHandler_heartInfo = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(@NonNull Message msg) {

        }
    };

    /**
     * Countdown refresh interval: one second.
     */
    long delayMillis = 1 * 1000L;

    Runnable heartInfo_Runnable = new Runnable() {
        @Override
        public void run() {
            // Refreshes the countdown and posts itself again, so it repeats until its callbacks
            // are removed.
            countTime++;
            heartWays();
            if (mHandler_heartInfo != null) {
                mHandler_heartInfo.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * Draws the countdown once right away, then starts the repeating refresh.
     */
    public void onCreateHeartInfo() {
        countTime = 0L;
        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }

        heartWays();
        onConnectedDevInfo();
    }


    /***
     * 开启每秒一次的倒计时刷新
     */
    public void onConnectedDevInfo() {
        // Removing first keeps a single repeating chain even if this is called more than once.
        mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        mHandler_heartInfo.postDelayed(heartInfo_Runnable, delayMillis);
    }

    /**
     * 心跳方法
     **/
    private void heartWays() {


        // Remaining time is offUrgencySeconds minus the time since startUrgencyTime, which is
        // treated as epoch milliseconds because it is subtracted from currentTimeMillis.
        Collar5InformationBean c5InformationBean = C5CenterVm.Companion.getInstance().getC5(mDevCode);
        if (c5InformationBean != null) {
            long nowTime = System.currentTimeMillis();
            AppLog.Loge("时间：", "心跳方法，当前时间：" + nowTime);
            long offUrgencySeconds = c5InformationBean.getOffUrgencySeconds();
            AppLog.Loge("时间：", "寻宠的持续时间：" + offUrgencySeconds);
            long startUrgencyTime = c5InformationBean.getStartUrgencyTime();
            //打开时间
            AppLog.Loge("时间：", "寻宠的开始时间：" + startUrgencyTime);
            long offTime_date = nowTime - startUrgencyTime;

            long cha = offUrgencySeconds * 1000 - offTime_date;

            long a = cha / 1000;
            AppLog.Loge("时间：", "----具体时间为:" + a);

            String day = "";
            String hour = "";
            if (cha >= 0) {
                // day receives whole hours and hour the leftover minutes. With offUrgencySeconds
                // 7200 and 1,830,000 ms elapsed, cha is 5,370,000, a is 5370, day is 1 and hour is
                // 29, which fill lang_key_985. Zero hours with some minutes use lang_key_986, and
                // both zero show "0". When cha is negative, both strings stay empty.
                day = (int) ((a) / (60 * 60)) + "";
                hour = (int) (cha - (Integer.parseInt(day) * 1000 * 60 * 60)) / 1000 / 60 + "";
                if (!day.equals("0")) {
                    day = String.format(LangComm.getString("lang_key_985"), day, hour);
                } else if (!hour.equals("0")) {
                    day = String.format(LangComm.getString("lang_key_986"), hour);
                } else {
                    day = "0";
                }

            }

            AppLog.Loge("倒计时为：" + day);
            if (!AppUtils.IsNullString(day)) {
                tv_timeClose.setVisibility(View.VISIBLE);
                String string11 = String.format(LangComm.getString("lang_key_987"), day);

                int string_color = getResources().getColor(R.color.app_black_color);
                // Colors the first occurrence of the countdown text inside the formatted sentence.
                int startPoint = string11.indexOf(day);
                int end = startPoint + day.length();
                SpannableStringBuilder style = new SpannableStringBuilder(string11);
                style.setSpan(new ForegroundColorSpan(string_color), startPoint, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_timeClose.setText(style);
            } else {
                tv_timeClose.setVisibility(View.GONE);
            }
        }


    }


    /***
     * 停止倒计时刷新
     */
    private void finishHeartInfo() {
        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
    }

    /**
     * Sets RESULT_CANCELED with an empty intent, finishes, and stops the countdown; onDestroy
     * stops it again later.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        finishHeartInfo();
    }
}
