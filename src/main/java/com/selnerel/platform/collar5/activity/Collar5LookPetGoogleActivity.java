/*
 * Runs one collar's pet-finding screen on a Google map, showing phone and pet markers, a
 * phone-to-pet line on some build channels, a compass arrow and ring, the distance, and a
 * countdown to the mode's end. Phone fixes come from a GoogleApiClient fused-location connection
 * and are applied by a 20-second handler poll. Pet positions, light state and mode changes arrive
 * as EventBus events and are kept in DataCenter, DataCenterC5 and the CollarConstant cache. Stored
 * coordinates pass through gps84_To_Gcj02 on their way to the map and back through gcj02_To_Gps84.
 * Any touch pauses automatic recentering for about two minutes.
 */
package com.selnerel.platform.collar5.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.ViewPager;

import com.baidu.mapapi.utils.DistanceUtil;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.CircleProgressView;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.PolygonGoogleBean;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.utils.DaoHangUtils;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.collar5.bean.CollarUrgency;
import com.selnerel.platform.collar5.bean.LookForPetBean;
import com.selnerel.platform.collar5.comm.HomeSetGoogleMarkerIconC5;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.bean.GuideShowInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.adapter.MyViewPager;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.GuideFragment;
import com.selnerel.platform.feeder.fragment.GuideShowFragment;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.android.flexbox.FlexboxLayout;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Receives map-ready, camera and my-location callbacks from the GoogleMap, connection callbacks
 * from mGoogleApiClient, and fused LocationListener fixes, all on this one activity. The map
 * object exists only after onMapReady, so drawing code either checks googleMap for null or runs
 * only from paths that already did.
 */
public class Collar5LookPetGoogleActivity extends BaseFatherFragmentAddDevicesActivity implements
        OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        LocationListener {

    private ImageView iv_back;

    private TextView tv_lookPetLabel, tv_last_location_time; //正在跟踪

    private ImageView iv_lookMore;
    private TextView tv_lookMore; //全览
    private View view_closeLook; //关闭寻宠
    private ImageView iv_closeLook;
    private TextView tv_closeLook;  //关闭寻宠

    private ImageView iv_direction;
    private View view_direction;
    private TextView tv_pet_direction;//宠物方向
    private CircleProgressView circleProgressbar;
    private TextView tv_distanceLabel, tv_distance;//距离

    private GifImageView iv_Location;
    private ImageView iv_daohang; //导航

    private TextView tv_timeClose;

    private View view_ShowDaoHang, view_kong;
    private View view_ShowDaoHangContent;
    private TextView tv_gaode, tv_baidu, tv_tengXun, tv_google, tv_cancel;

    private View view_led; //灯光
    private ImageView iv_led;
    private TextView tv_led;

    private ImageView iv_wen; //引导

    private View view_showGuide;

    private MyViewPager mViewPager;
    private MyPagerAdapter fragmentAdapter;
    private List<GuideShowFragment> fragmentList = new ArrayList<GuideShowFragment>();
    private List<GuideShowInfo> mGuideShowInfoList = new ArrayList<GuideShowInfo>();

    private FlexboxLayout fl_position;//位置显示的布局

    private TextView tv_know; //知道了

    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    private MyOrientationListener myOrientationListener; //方向
    /**
     * petLocMarker is created once by updatePetLocMark and afterwards only moved. myLocationMarker
     * is created by setMarkLocation and turned by setMyLocationMarkerRoation.
     */
    private Marker myLocationMarker, myLocMarker, petLocMarker;
    /**
     * Latest compass heading in degrees from MyOrientationListener. directionWay uses it as the
     * phone's facing, and it is combined with mapRoation to turn the phone marker.
     */
    private float mLastX; //方向
    /**
     * Bearing from the last onCameraChange. It is subtracted from mLastX so the phone marker's
     * rotation stays relative to the rotated map.
     */
    private float mapRoation;  //地图方向

    /**
     * Created by the first directionWay draw that qualifies and afterwards only given new points,
     * so one line at most links phone and pet.
     */
    private Polyline lineShow;

    private View view_showDirection;

    private List<PolygonGoogleBean> list_overlay;

    /**
     * Zero-based index of the guide page on show. It is reset to 0 when the guide opens or the
     * adapter is built, and set by onPageSelected.
     */
    private int curPosition = 0;

    /**
     * Runs on the main looper, so the ring update sent from directionWay reaches circleProgressbar
     * on the UI thread. Message 1 carries the ring's progress as an Integer percentage of the
     * arrow rotation.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int pos = (int) msg.obj;
                circleProgressbar.setProgressNotInUiThread(pos);
            }
        }
    };

    /**
     * Angle in degrees last passed to directionRotateAnimation. The next animation starts from it,
     * so the arrow turns on from where it stopped.
     */
    private float oldDir = 0;//上次的角度

    private static final int LOC_TIME_INTERVAL = 10 * 1000; // 每隔多少毫秒获取一次位置信息
    /**
     * Main-thread handler for the phone-location poll. onDestroy removes runnableGetLocation from
     * it.
     */
    private Handler handlerTime = new Handler(Looper.getMainLooper());

    Runnable runnableGetLocation = new Runnable() {
        @Override
        public void run() {
            // Rescheduled before the work, so the 20-second cycle keeps going after each run until
            // onDestroy removes it. The first run is posted with no delay once coarse location is
            // granted.
            handlerTime.postDelayed(this, 20 * 1000);
            getMyLocatino();  //这里每隔多久去执行一次获取手机位置的方法
        }
    };

    View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The camera moves to the pet's cached position, or to the phone's if nothing is
            // cached, before the offline check. Recentering therefore works even for an offline
            // collar; only the refresh request and the animated icon are skipped.
            AppDataPointUtils.saveOnePoint(1, "positioning");
            AppLog.Loge("点击定位");
            Collar5InforDTO mCollarDTO = DataCenterC5.getInforByCodeC5(mDevCode);
            if (mCollarDTO != null) {
                moveThePosition(mCollarDTO);
            }

            //判断设备是否离线
            DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(Collar5LookPetGoogleActivity.this, mDeviceInfo)) {
                return;
            }

            // A sticky EBFragment event of type 1547 with no data is posted, then the icon
            // switches to the animated GIF. updateLocationImage swaps it back to the static icon
            // when an event of type 1548 or 1549 for this device arrives.
            EventBus.getDefault().postSticky(new EBFragment(1547, null));
            int CurId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_gif_night : R.drawable.ic_c4_location_gif;
            iv_Location.setImageResource(CurId);
            GifDrawable gifDrawable1 = (GifDrawable) iv_Location.getDrawable();
            gifDrawable1.reset();
            // A loop count of 0xFFFF is 65535 repeats, which keeps the GIF running until the icon
            // is replaced.
            gifDrawable1.setLoopCount(0xFFFF);
        }
    };


    View.OnClickListener wenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening the guide resets it to the first page and redraws the page dots. The
            // broadcast matches the one onPageSelected sends and carries the page index under
            // switchPosition.
            view_showGuide.setVisibility(View.VISIBLE);
            curPosition = 0;
            mViewPager.setCurrentItem(curPosition);
            updataPositionView(curPosition + 1);
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + curPosition);

            Intent intent1 = new Intent();
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("success_status", "1");
            intent1.putExtra("switchPosition", curPosition);
            intent1.setAction("com.splash_guide_switch_success_status");
            sendBroadcast(intent1);
        }
    };

    View.OnClickListener knowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view_showGuide.setVisibility(View.GONE);
        }
    };

    View.OnClickListener daohangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "navigation");
            AppLog.Loge("点击导航");
            daoHangViewShow(true);
        }
    };

    View.OnClickListener cancelDaoHangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "cancel");
            AppLog.Loge("取消导航");
            daoHangViewShow(false);
        }
    };

    View.OnClickListener gotoMapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sheet is hidden first, so it closes even when the device record or cache entry
            // is missing and no map app is opened.
            daoHangViewShow(false);

            DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,
                    AppContext1.DeviceList);
            // The destination title defaults to the localized petDirection text and becomes the
            // device nickname when the device is in AppContext1.DeviceList. Only the tv_baidu and
            // tv_google launches receive it.
            String title = LangComm.getString("petDirection");
            if (mDeviceInfo != null) {
                title = mDeviceInfo.getNickName();
            }

            Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
            if (mCollarInfo != null) {
                // The pet's last cached coordinate is passed as {lat, lon} exactly as stored,
                // without the gps84_To_Gcj02 conversion used for the map markers.
                CollarLocationCacheBean data = CollarConstant.getCacheCollarNewLocation(mContext, mCollarInfo.getDeviceCode());
                double[] pellet = {data.getLat(), data.getLon()};
                //高德地图
                if (v.getId() == R.id.tv_gaode) {
                    AppDataPointUtils.saveOnePoint(1, "gaodeMap");
                    DaoHangUtils.gotoGaoDeMap(mContext, pellet);
                } else if (v.getId() == R.id.tv_baidu) {
                    AppDataPointUtils.saveOnePoint(1, "baiduMap");
                    DaoHangUtils.gotoBaiduMap(mContext, pellet, title);
                } else if (v.getId() == R.id.tv_tengXun) {
                    AppDataPointUtils.saveOnePoint(1, "tenceMap");
                    DaoHangUtils.gotoTencentMap(mContext, pellet);
                } else if (v.getId() == R.id.tv_google) {
                    AppDataPointUtils.saveOnePoint(1, "googleMap");
                    DaoHangUtils.gotoGoogleMap(mContext, pellet, title);
                }
            }
        }
    };

    View.OnClickListener closeLookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击关闭寻宠");
            // Only the off request is sent here. On success, setUrgencyStatus sends the Bluetooth
            // close order if the state allows, clears the flag and leaves the screen.
            setUrgencyStatus("off");
            AppDataPointUtils.saveOnePoint(1, "stopTrack");
        }
    };

    View.OnClickListener lookMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "fullview");
            AppLog.Loge("点击全览");
            // The phone coordinate is converted before it is checked, so mCenterMarkerLoc is built
            // even when both stored values are 0. The branch below treats that case as having no
            // phone position.
            List<LatLng> list = new ArrayList<>();
            double[] mCenterBaidu = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            LatLng mCenterMarkerLoc = new LatLng(mCenterBaidu[0], mCenterBaidu[1]);

            // With both phone coordinates zero, only the pet is shown if its marker exists;
            // otherwise nothing happens. With a phone position, both points are framed together,
            // or only the phone is shown when no pet marker has been drawn yet.
            if (DataCenter.locationLat == 0 && DataCenter.locationLon == 0) {
                if (petLocMarker != null) {
                    AppLog.Loge("我的位置无效，设备位置有效");
                    moveThePosition(petLocMarker.getPosition()); //如果我的位置是无效的，只显示设备
                }
            } else {
                if (petLocMarker != null) {
                    list.add(mCenterMarkerLoc); //我的位置
                    list.add(petLocMarker.getPosition());
                    // The camera animates to a view that fits the phone and the pet, using
                    // SetLatLngBounds with its 100 dp padding.
                    googleMap.animateCamera(SetLatLngBounds(mContext, list, googleMap));
                } else {
                    //我的位置有效，设备位置无效
                    AppLog.Loge("我的位置有效，设备位置无效");
                    moveThePosition(mCenterMarkerLoc); //如果我的位置是有效的，只显示我
                }
            }
        }
    };

    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击灯光");
            // The checks run in this order: a missing record ends silently, no service shows the
            // service prompt, and an offline collar stops here as well. Only after all three is
            // the light toggled.
            Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
            if (mCollarInfo == null) {
                return;
            }

            if (!mCollarInfo.isHasService()) {
                PermisstionUtils.HasServie(Collar5LookPetGoogleActivity.this,mCollarInfo.isHasService(),mDevCode);
                return;
            }

            String onoffClfLight = mCollarInfo.getOnoffClfLight();
            DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(Collar5LookPetGoogleActivity.this, mDeviceInfo)) {
                return;
            }
            AppLog.Loge("当前设备的，设备名字：" + mCollarInfo.getDeviceName() + "---七彩灯开关:" + onoffClfLight);
            // The stored state decides the request: "on" sends off, and anything else, including
            // null or empty, sends on. The data point records 0 for off and 1 for on.
            if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                AppLog.Loge("控制灯,关闭");
                closeAllLedControl("off", "", "");
                AppDataPointUtils.saveOnePoint(0, "light");
            } else {
                AppLog.Loge("控制灯,开启");
                closeAllLedControl("on", "", "");
                AppDataPointUtils.saveOnePoint(1, "light");
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_look_pet_main_google_c5);

        setCanSwipeFinish(false); //禁止滑动finish当前界面

        // Registered here and unregistered in onDestroy, so onEvent receives events for the
        // activity's whole life, including while it is stopped.
        EventBus.getDefault().register(this);
        // The starting intent must carry a serialized DeviceInfo under mDeviceInfo. mDevCode then
        // keys most later lookups in DataCenterC5 and the location cache, and the device checks in
        // onEvent.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        AppLog.Loge("C5的设备号：" + mDevCode);

        //初始化地图中心点坐标---取出上一次的地图中心点
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18f);

        // Both map containers must be found before initMap, which shows the Google one and hides
        // the other.
        layoutGoogle = getView(R.id.layoutGoogle);
        layoutBaidu = getView(R.id.layoutBaidu);

        // Order matters here. Views come before listeners and text. initMap starts map loading and
        // the permission request. initData fills the guide list that initFragmentData turns into
        // pages. initOrientationListener must run before onStart calls
        // myOrientationListener.star().
        initView();
        initMap();
        initListener();
        initLang();

        initDev();
        initData();
        initFragmentData();

        checkOpenBle();
        initOrientationListener();
        // Starts the one-second countdown refresh, which finishHeartInfo stops.
        onCreateHeartInfo();
    }

    /**
     * 检测是否开启了蓝牙，没有提示开启蓝牙
     */
    private void checkOpenBle() {
        // This only warns and offers showBLEDialog. The Bluetooth orders in setUrgencyStatus still
        // depend on the collar's Bluetooth state at the moment they are sent.
        if (!isBLEEnabled()) {
            AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("SuggestStartBlueTooth"),
                    LangComm.getString("START"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showBLEDialog();
                        }
                    });
        }
    }

    /**
     * Builds the fused-location client once, prepares the request that onConnected registers, asks
     * for the map asynchronously and then requests permissions. The client is connected in
     * onStart, after onCreate returns.
     */
    private void initMap() {
        layoutGoogle.setVisibility(View.VISIBLE);
        layoutBaidu.setVisibility(View.GONE);

        // 1.如果mGoogleApiClient为空，那么就创建GoogleApiClient对象
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }

        //初始化地图中心点坐标---取出上一次的地图中心点
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18f);

        createLocationRequest();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        // onMapReady is called later on the main thread. Until then googleMap is null, and the
        // marker and camera methods return early.
        mapFragment.getMapAsync(this);

        checkPermission();
    }

    /**
     * Both intervals are 10 seconds, but each fix only replaces mLastLocation. The 20-second poll
     * in runnableGetLocation is what applies it to the map.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        //设置定位的间隔时间
        mLocationRequest.setInterval(10 * 1000);
        mLocationRequest.setFastestInterval(10 * 1000);
        //设置定位模式，这里选择高精确模式
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    private void initView() {
        iv_back = getView(R.id.iv_back);
        tv_lookPetLabel = getView(R.id.tv_lookPetLabel);  //多少宠物寻宠中
        tv_last_location_time = getView(R.id.tv_last_location_time);

        iv_lookMore = getView(R.id.iv_lookMore);
        tv_lookMore = getView(R.id.tv_lookMore); //全览
        view_closeLook = getView(R.id.view_closeLook); //关闭寻宠
        iv_closeLook = getView(R.id.iv_closeLook);
        tv_closeLook = getView(R.id.tv_closeLook);  //关闭寻宠

        view_led = getView(R.id.view_led); //灯光
        iv_led = getView(R.id.iv_led);
        tv_led = getView(R.id.tv_led);

        tv_pet_direction = getView(R.id.tv_pet_direction);
        view_direction = getView(R.id.view_direction);

        circleProgressbar = getView(R.id.circleProgressbar);

        iv_direction = getView(R.id.iv_direction);
        tv_distanceLabel = getView(R.id.tv_distanceLabel); //距离
        tv_distance = getView(R.id.tv_distance);

        iv_Location = getView(R.id.iv_Location);
        iv_daohang = getView(R.id.iv_daohang);

        tv_timeClose = getView(R.id.tv_timeClose);

        iv_daohang.setVisibility(View.GONE);

        //定位和导航
        int CurId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_night : R.drawable.ic_c4_location;
        iv_Location.setImageResource(CurId);
        view_ShowDaoHang = getView(R.id.view_ShowDaoHang);
        view_kong = getView(R.id.view_kong);
        view_ShowDaoHangContent = getView(R.id.view_ShowDaoHangContent);
        tv_gaode = getView(R.id.tv_gaode);
        tv_baidu = getView(R.id.tv_baidu);
        tv_tengXun = getView(R.id.tv_tengXun);  //腾讯
        tv_google = getView(R.id.tv_google); //谷歌
        tv_cancel = getView(R.id.tv_cancel);

        //引导区域
        iv_wen = getView(R.id.iv_wen);

        view_showGuide = getView(R.id.view_showGuide);
        mViewPager = getView(R.id.viewpage_guige);
        fl_position = getView(R.id.fl_position);
        tv_know = getView(R.id.tv_know); //知道了
        view_showGuide.setVisibility(View.GONE);

        view_showDirection = getView(R.id.view_showDirection);

        // The navigation choices depend on locale. The app language zh with device country CN, or
        // no Google support, shows tv_baidu and tv_gaode; any other case shows tv_gaode and
        // tv_google. tv_tengXun is hidden in both cases.
        String lan = Locale.getDefault().getCountry();
        //中文大陆
        if (("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(lan)) || !AppUtils.isSuportGoogle(this)) {
            //中国,界面只显示百度地图和高德（只显示这两个）（高德有没安装提示）
            tv_baidu.setVisibility(View.VISIBLE);
            tv_tengXun.setVisibility(View.GONE);
            tv_gaode.setVisibility(View.VISIBLE); //高德
            tv_google.setVisibility(View.GONE);
        } else {
            //其他地区 界面显示高德导航和谷歌导航
            tv_baidu.setVisibility(View.GONE);
            tv_tengXun.setVisibility(View.GONE);
            tv_gaode.setVisibility(View.VISIBLE);  //高德是一定要显示的
            tv_google.setVisibility(View.VISIBLE);
        }
    }

    private void initListener() {
        iv_back.setOnClickListener(backClickListener);

        view_closeLook.setOnClickListener(closeLookClickListener);

        view_led.setOnClickListener(ledClickListener);

        iv_Location.setOnClickListener(locationClickListener);

        iv_daohang.setOnClickListener(daohangClickListener);

        iv_lookMore.setOnClickListener(lookMoreClickListener);

        view_kong.setOnClickListener(cancelDaoHangClickListener);
        tv_cancel.setOnClickListener(cancelDaoHangClickListener);
        tv_gaode.setOnClickListener(gotoMapClickListener);
        tv_baidu.setOnClickListener(gotoMapClickListener);
        tv_tengXun.setOnClickListener(gotoMapClickListener);
        tv_google.setOnClickListener(gotoMapClickListener);

        iv_wen.setOnClickListener(wenClickListener);
        tv_know.setOnClickListener(knowClickListener);
        // 拦截引导层的点击，防止穿透
        view_showGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The title is set only when the device is found in AppContext1.DeviceList. lookForPet is a
     * format string filled with the nickname.
     */
    private void initLang() {
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,
                AppContext1.DeviceList);
        if (mDeviceInfo != null) {
            String title = LangComm.getString("lookForPet");
            title = String.format(title, mDeviceInfo.getNickName());
            tv_lookPetLabel.setText(title);
        }
        tv_closeLook.setText(LangComm.getString("stopLookForPet"));

        tv_lookMore.setText(LangComm.getString("fullView"));

        tv_pet_direction.setText(LangComm.getString("petDirection"));

        tv_distanceLabel.setText(LangComm.getString("distance"));

        tv_cancel.setText(LangComm.getString("cancel"));

        tv_know.setText(LangComm.getString("tx_know"));

    }


    /**
     * Runs from onResume, so the labels reflect apps installed or removed while the screen was
     * away. Each label is the app's name plus the noAvilible text when DaoHangUtils.isAvilible
     * reports its package absent.
     */
    private void initDaoHang() {
        StringBuffer mBaiDu = new StringBuffer();
        mBaiDu.append(LangComm.getString("gaoDeMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.autonavi.minimap")) {
            mBaiDu.append(LangComm.getString("noAvilible"));
        }
        tv_gaode.setText(mBaiDu.toString());

        StringBuffer mBaiduMap = new StringBuffer();
        mBaiduMap.append(LangComm.getString("baiDuMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.baidu.BaiduMap")) {
            mBaiduMap.append(LangComm.getString("noAvilible"));
        }
        tv_baidu.setText(mBaiduMap.toString());

        StringBuffer mTencentMap = new StringBuffer();
        mTencentMap.append(LangComm.getString("tencentMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.tencent.map")) {
            mTencentMap.append(LangComm.getString("noAvilible"));
        }
        tv_tengXun.setText(mTencentMap.toString());

        StringBuffer mGoogleMap = new StringBuffer();
        mGoogleMap.append(LangComm.getString("googleMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.google.android.apps.maps")) {
            mGoogleMap.append(LangComm.getString("noAvilible"));
        }
        tv_google.setText(mGoogleMap.toString());

    }

    /**
     * Sets the last-location text and the light button from the collar record, drawing a null or
     * empty light state the same as off. The label shows the action a tap would take, so an "on"
     * light shows led_Off. During onCreate the map has not been delivered yet, so the pet-marker
     * call inside returns without drawing.
     */
    private void initDev() {
        Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCollarInfo != null) {
            setLastTime(mCollarInfo);
            String onoffClfLight = mCollarInfo.getOnoffClfLight();
            if (AppUtils.IsNullString(onoffClfLight)) {
                tv_led.setText(LangComm.getString("led_Open"));
                int ColorId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                iv_led.setBackgroundResource(ColorId);
            } else {
                if (onoffClfLight.equals("on")) {
                    tv_led.setText(LangComm.getString("led_Off"));
                    int ColorId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                    iv_led.setBackgroundResource(ColorId);
                } else {
                    tv_led.setText(LangComm.getString("led_Open"));
                    int ColorId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                    iv_led.setBackgroundResource(ColorId);
                }
            }

            //更新宠物坐标
            updatePetLocMark();
        }

        //更新我的坐标(初始化的时候，手机位置不准确)
        updateMyLocMark();
    }


    /**
     * The pet position comes from the CollarConstant cache. With no cache entry it falls back to
     * the phone's stored location, which puts the pet marker on the phone. The icon from
     * HomeSetGoogleMarkerIconC5 is set once when the marker is created; later calls only move it.
     */
    private void updatePetLocMark() {
        if (googleMap == null) {
            return;
        }
        Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCollarInfo == null) {
            return;
        }
        double[] mCenterBaidu;
        CollarLocationCacheBean data = CollarConstant.getCacheCollarNewLocation(mContext, mCollarInfo.getDeviceCode());
        if (data != null) {
            mCenterBaidu = GPSUtil.gps84_To_Gcj02(data.getLat(), data.getLon());
        } else {
            mCenterBaidu = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        }
        LatLng mCenterMarkerLoc = new LatLng(mCenterBaidu[0], mCenterBaidu[1]);

        BitmapDescriptor mCenterBd = HomeSetGoogleMarkerIconC5.getUseMarkerOptions(mContext, R.drawable.icon_user, R.drawable.mark_open_track_sel,
                mCollarInfo);
        MarkerOptions mCenterC = new MarkerOptions().position(mCenterMarkerLoc).icon(mCenterBd);
        if (petLocMarker == null) {
            petLocMarker = googleMap.addMarker(mCenterC);
        } else {
            petLocMarker.setPosition(mCenterMarkerLoc); //设定宠物坐标
        }
    }

    //导航的显示
    private void daoHangViewShow(boolean isShow) {
        // view_kong is the backdrop that cancels on tap; its visibility switches at once, while
        // the sheet and its content animate over 300 ms.
        if (isShow) {
            view_kong.setVisibility(View.VISIBLE);
            AnimationUtils.showAndHiddenAnimation(view_ShowDaoHang, AnimationUtils.AnimationState.STATE_SHOW, 300);
            AnimationUtils.showAndHiddenAnimation(view_ShowDaoHangContent, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        } else {
            view_kong.setVisibility(View.INVISIBLE);
            AnimationUtils.showAndHiddenAnimation(view_ShowDaoHang, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
            AnimationUtils.showAndHiddenAnimation(view_ShowDaoHangContent, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        }
    }

    /**
     * 移动到指定的位置
     */
    private void moveThePosition(LatLng point) {
        if (googleMap == null) {
            return;
        }
        // Keeps the current zoom, which onCameraChange keeps up to date.
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(point, DataCenter.mapZoom));
    }

    /**
     * 设置七彩灯的开关
     */
    private void closeAllLedControl(final String status, String lightColor, final String ledTime) {
        // Sends the light state to the server with empty color and time arguments; the button is
        // redrawn only from the callback. On failure it is drawn for the opposite of the requested
        // state, which is the state it was already in. On success it shows the new state and a
        // hint, and the status is written into DataCenter's record for this device.
        AppLog.Loge("灯的开关设置，---" + status);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.SetCollarLedControl(mDevCode, lightColor, status, "", ledTime, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int rc, String des) {
                mProgressDialog.dismiss(Collar5LookPetGoogleActivity.this);
                HttpToast.ToastDefault(Collar5LookPetGoogleActivity.this, rc, des);
                if (!AppUtils.IsNullString(status)) {
                    if (status.equals("on")) {
                        tv_led.setText(LangComm.getString("led_Open"));

                        int ColorId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                        iv_led.setBackgroundResource(ColorId);
                    } else {
                        tv_led.setText(LangComm.getString("led_Off"));

                        int ColorId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                        iv_led.setBackgroundResource(ColorId);
                    }
                }
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(Collar5LookPetGoogleActivity.this);
                AppLog.Loge("气氛灯总开关灯设置  成功");

                if (!AppUtils.IsNullString(status)) {
                    if (status.equals("on")) {
                        showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                        tv_led.setText(LangComm.getString("led_Off"));
                        int ColorId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                        iv_led.setBackgroundResource(ColorId);
                    } else {
                        showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                        tv_led.setText(LangComm.getString("led_Open"));
                        int ColorId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                        iv_led.setBackgroundResource(ColorId);
                    }

                    DataCenter.getInforByCode(mDevCode).setOnoffClfLight(status);
                }
            }
        });
    }

    /**
     * 开启或关闭寻宠模式
     */
    public void setUrgencyStatus(final String mType) {
        // Nothing local changes until the server answers. On failure the error is shown and the
        // mode stays as it was.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffLookForPet(mDevCode, mType, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int rc, String des) {
                mProgressDialog.dismiss(Collar5LookPetGoogleActivity.this);
                HttpToast.ToastDefault(Collar5LookPetGoogleActivity.this, rc, des);
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(Collar5LookPetGoogleActivity.this);
                Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mType.equals("on")) {
                    showHintInfo(LangComm.getString("LookForPet_Open"));
                    // The success payload is cast to LookForPetBean. Its start time is what
                    // heartWays counts down from, together with getOffUrgencySeconds.
                    LookForPetBean mLookForPetBean = (LookForPetBean) o;
                    if (mLookForPetBean != null) {
                        AppLog.Loge("开启寻宠模式时长为：" + mLookForPetBean.getEnabledUrgencyMaxTime());

                        if (mCollarInfo != null) {
                            mCollarInfo.setOnOffUrgency(true);
                            mCollarInfo.setStartUrgencyTime(mLookForPetBean.getStartUrgencyTime());
                        }

                        //蓝牙已连接时，同时通过蓝牙下发指令
                        int status = BleManager.getInstance().getBleState(getCurBleMac());
                        // A Bluetooth state of 3 for the collar's MAC is the only case in which
                        // the order is also sent over Bluetooth. The server call has already
                        // succeeded either way.
                        boolean isConnectBle = status == 3;
                        if (isConnectBle) {
                            String mOrder = mLookForPetBean.getEndUrgencyTimeStr();
                            if (!AppUtils.IsNullString(mOrder)) {
                                mOrder = BleOrderUtils.openUrgencyCollar5(getCurBleMac(), mOrder);
                                AppLog.Loge("蓝牙在线，打开寻宠模式");
                                BleOrderUtils.sendOrder(getCurBleMac(), mOrder);
                            }
                        }
                    }
                } else {
                    showHintInfo(LangComm.getString("LookForPet_Close"));
                    int status = BleManager.getInstance().getBleState(getCurBleMac());
                    boolean isConnectBle = status == 3;
                    if (isConnectBle) {
                        String order = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());
                        AppLog.Loge("蓝牙在线，关闭寻宠模式");
                        BleOrderUtils.sendOrder(getCurBleMac(), order);
                    }

                    if (mCollarInfo != null) {
                        mCollarInfo.setOnOffUrgency(false);
                    }

                    // Leaves the screen once the mode is off, but finishAct only hides the
                    // navigation sheet if it is showing.
                    finishAct();
                }
            }
        });
    }

    private void showHintInfo(String name) {
        ToastView.bottomShowCollor(this, name);
    }

    /**
     * Returns an empty string when the collar has no record, so the Bluetooth calls then receive
     * an empty MAC.
     */
    private String getCurBleMac() {
        Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCollarInfo != null) {
            return mCollarInfo.getMac();
        }
        return "";
    }

    /**
     * 根据地图上两点或者多点经纬度调整缩放和位置
     */
    private CameraUpdate SetLatLngBounds(Context context, List<LatLng> MarkerAllList, GoogleMap mGoogleMap) {
        // Every given point is included, so the result frames all of them.
        // LatLngBounds.Builder.build throws IllegalStateException on an empty list; the only
        // caller passes two points.
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng point : MarkerAllList) {
            builder = builder.include(point);
        }
        LatLngBounds bounds = builder.build();
        int padding = AppUtils.dp2Px(context, 100);
        // The two-argument newLatLngBounds fits the bounds into the map's own size with 100 dp of
        // padding on each side.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        return cameraUpdate;
    }


    /**
     * A cached time of 0 is replaced with AppUtils.getNowTime() * 1000 before formatting. With no
     * cache entry, the ObtainingLocation text is shown instead.
     */
    private void setLastTime(Collar5InforDTO mCollarInfo) {
        CollarLocationCacheBean InforByCode = CollarConstant.getCacheCollarNewLocation(mContext, mCollarInfo.getDeviceCode());
        if (InforByCode != null) {
            long time = InforByCode.getTime();
            if (time == 0) {
                time = AppUtils.getNowTime() * 1000;
            }

            String timeDes = AppUtils.dealWithTimeShow(mContext, time);
            tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + timeDes);
        } else {
            String mTime = LangComm.getString("ObtainingLocation");
            tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + mTime);
        }
    }

    private FrameLayout layoutGoogle, layoutBaidu;
    private GoogleMap googleMap;
    private LocationRequest mLocationRequest;

    private GoogleApiClient mGoogleApiClient;
    private Location mLastLocation;

    /**
     * Each sensor reading stores the heading and reapplies the marker rotation, which in turn
     * recomputes direction and distance. The listener runs only between onStart and onStop.
     */
    private void initOrientationListener() {
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            /**
             * @param x 方向角
             * (上--0--180--下)
             */
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                setMyLocationMarkerRoation();
            }
        });
    }

    /**
     * Refreshes the last-location text and the pet marker, then derives the arrow from the phone
     * and pet coordinates, both converted with gps84_To_Gcj02. A zero phone position or a missing
     * pet cache entry hides the direction panel and shows 0m.
     */
    private void directionWay(float x) {

        Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCollarInfo != null) {
            setLastTime(mCollarInfo);
        }

        updatePetLocMark();

        AppLog.Loge("我的位置角度变化：" + x);
        CollarLocationCacheBean data = CollarConstant.getCacheCollarNewLocation(mContext, mDevCode);
        if (DataCenter.locationLat == 0 && DataCenter.locationLon == 0) {
            view_showDirection.setVisibility(View.GONE);
            iv_direction.setImageResource(R.drawable.look_for_compte);
            circleProgressbar.setVisibility(View.GONE);
            tv_distance.setText("0m");
        } else {
            if (data != null) {
                view_showDirection.setVisibility(View.VISIBLE);
                double[] mCenterBaidu = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                double[] petCenterBaiduLoc = GPSUtil.gps84_To_Gcj02(data.getLat(), data.getLon());

                //求两点之间的夹角
                double mVchaAgree = Math.atan2(petCenterBaiduLoc[0] - mCenterBaidu[0], petCenterBaiduLoc[1] - mCenterBaidu[1]) * 180 / Math.PI;
                AppLog.Loge("我的位置和宠物位置的夹角：" + mVchaAgree);

                LatLng mCenterMarkerLoc = new LatLng(mCenterBaidu[0], mCenterBaidu[1]);
                LatLng petCenterMarkerLoc = new LatLng(petCenterBaiduLoc[0], petCenterBaiduLoc[1]);

                //给宠物画线
                if (googleMap != null && (ManifestUtil.getChannel(mContext).equals("ceshi") ||
                        ManifestUtil.getChannel(mContext).equals("production"))) {
                    List<com.google.android.gms.maps.model.LatLng> latLngs = new ArrayList<com.google.android.gms.maps.model.LatLng>();
                    latLngs.add(mCenterMarkerLoc);
                    latLngs.add(petCenterMarkerLoc);
                    PolylineOptions ooPolyline = new PolylineOptions().width(5).color(getResources().getColor(R.color.app_khaki)).addAll(latLngs);
                    if (lineShow == null) {
                        lineShow = googleMap.addPolyline(ooPolyline);
                    } else {
                        lineShow.setPoints(latLngs);
                    }
                }


                //求两点之间的距离
                com.baidu.mapapi.model.LatLng mCenterMarkerLoc1 = new com.baidu.mapapi.model.LatLng(mCenterMarkerLoc.latitude,
                        mCenterMarkerLoc.longitude);
                com.baidu.mapapi.model.LatLng petCenterMarkerLoc1 = new com.baidu.mapapi.model.LatLng(petCenterMarkerLoc.latitude,
                        petCenterMarkerLoc.longitude);
                // The distance in metres comes from DistanceUtil in the Baidu map SDK, so the
                // Google LatLng values are first copied into that SDK's LatLng type.
                double distance = DistanceUtil.getDistance(mCenterMarkerLoc1, petCenterMarkerLoc1);

                double mDrIn = x;
                AppLog.Loge("夹角差为：" + (mDrIn - mVchaAgree) + "---距离：" + distance + "米");

                double rotato = 0;
                // Subtracting the atan2 angle from 90 turns it into a clockwise bearing from
                // north, and subtracting the heading makes it relative to where the phone faces;
                // both steps stay within 0 to 360. Example: a pet due north (angle 90) with
                // heading 30 gives ((90 - 90 + 360) % 360 - 30 + 360) % 360 = 330.
                rotato = ((90 - mVchaAgree + 360) % 360 - mDrIn + 360) % 360;

                directionRotateAnimation(iv_direction, (float) rotato);
                // Under 15 m the arrow becomes the look_for_compte image and the ring is hidden,
                // and the distance text reads <15m.
                if (distance >= 15) {
                    iv_direction.setImageResource(R.drawable.look_for_direction);
                    circleProgressbar.setVisibility(View.VISIBLE);
                } else {
                    iv_direction.setImageResource(R.drawable.look_for_compte);
                    circleProgressbar.setVisibility(View.GONE);
                }

                // The ring progress is the rotation as a truncated percentage: 330 degrees gives
                // (int) 91.67 = 91.
                AppUtils.sendMessage(1, (int) (rotato / 360 * 100), mHandler);

                // At 1000 m or more the distance is shown in km. For example, 1234 m passes 1.234
                // to dealDoubleOnePoint and gets a km suffix.
                String distanceDes = distance >= 1000 ? AppUtils.dealDoubleOnePoint(distance / 1000) + "km"
                        : AppUtils.dealDoubleOnePoint(distance) + "m";
                if (distance >= 15) {
                    tv_distance.setText(distanceDes);
                } else {
                    tv_distance.setText("<15m");
                }
            } else {
                view_showDirection.setVisibility(View.GONE);
                iv_direction.setImageResource(R.drawable.look_for_compte);
                circleProgressbar.setVisibility(View.GONE);
                tv_distance.setText("0m");
            }
        }
    }

    /**
     * 圆盘旋转操作
     *
     * @param fromDegrees 目标角度
     */
    private void directionRotateAnimation(View view, float fromDegrees) {
        // Animates from the last angle to the new one the shorter way round; when the gap exceeds
        // 180 degrees, one end is shifted by 360. Example: from oldDir 350 to 10 the gap is 340,
        // so it runs from -10 to 10, a 20-degree turn. fillAfter keeps the arrow at the end angle
        // until the next call.
        float fd, td;
        if (Math.abs(fromDegrees - oldDir) > 180) {
            if (fromDegrees > oldDir) {
                fd = oldDir;
                td = fromDegrees - 360;
            } else {
                fd = oldDir - 360;
                td = fromDegrees;
            }
        } else {
            fd = oldDir;
            td = fromDegrees;
        }

        RotateAnimation animation = new RotateAnimation(fd, td,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);// 设置保持动画最后的状态
        animation.setDuration(100); // 设置动画时间
        animation.setInterpolator(new AccelerateInterpolator()); // 设置插值器
        animation.setAnimationListener(new Animation.AnimationListener() {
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

        view.startAnimation(animation);
        // Stores the unshifted target, so the next comparison is again between values in 0 to 360.
        oldDir = fromDegrees;
    }

    /**
     * Android 6.0 运行时权限处理
     * 申请权限
     */
    private void checkPermission() {
        // Only storage and coarse location are requested. onConnected and setMapUIsetting accept
        // either fine or coarse location, so coarse alone satisfies them.
        String[] strPer = {
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE,
                android.Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    // The location poll starts once the location permission is granted; each run
                    // waits for the map itself. grantedCount is reset before each request so repeat
                    // calls count from zero.
                    if (android.Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                        if (googleMap != null) {
                            googleMap.setMyLocationEnabled(false); //因为这里设置我的位置，以下同步位置是粗略，不准确的这里通过的自己定位的
                        }
                        handlerTime.postDelayed(runnableGetLocation, 0); //定位
                    }
                } else {
                    // A denial that still allows a rationale shows location_author. Any other
                    // denial, including one the user asked not to be asked about again, shows
                    // android_check_permissions.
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
     * Counts grants from the latest request. checkPermission resets it to 0 and only increments
     * it.
     */
    private int grantedCount = 0;// 已经通过的权限
    private PermissionDialog mPermissionDialog = null;

    /**
     * The dialog is created once and reused. A second denial while it is open does not stack
     * another dialog.
     */
    private void ShowPermissionDialog(String mMsg) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }

        if (mPermissionDialog != null && mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), mMsg,
                    LangComm.getString("confirm"), null);
        }
    }


    /**
     * Each camera move stores the center, converted with gcj02_To_Gps84, and the zoom in
     * DataCenter, which onDestroy persists. The bearing feeds the marker rotation, so rotating the
     * map also recomputes the direction panel.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("dcg", "onMapStatusChangeFinish---------");
        AppLog.Loge("移动的中心点，纬度：" + cameraPosition.target.latitude + "--经度：" + cameraPosition.target.longitude);

        double[] mCenterGoogle = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);

        DataCenter.mapLat = mCenterGoogle[0];
        DataCenter.mapLon = mCenterGoogle[1];
        DataCenter.mapZoom = cameraPosition.zoom;

        mapRoation = cameraPosition.bearing; //地图旋转角度

        setMyLocationMarkerRoation();
    }

    private void setMyLocationMarkerRoation() {
        if (myLocationMarker != null) {
            // The rotation is heading minus map bearing; for example, heading 90 with the map
            // turned 30 gives 60. The centered anchor makes the icon spin in place.
            myLocationMarker.setRotation(mLastX - mapRoation);
            myLocationMarker.setAnchor(0.5f, 0.5f);
            AppLog.Loge("rotation", mLastX + "--" + mapRoation);

            updateMyLocMark();
            // Runs only once the phone marker exists, so sensor and camera changes start updating
            // the direction panel after the first poll has placed it.
            directionWay(mLastX);
        }
    }

    /**
     * Stores the position converted with gcj02_To_Gps84 and leaves the markers alone. The map's
     * own my-location layer is kept off by this class.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            AppLog.Loge("谷歌地图--onMyLocationChange，" + location.toString());
            double[] mGpsLa = GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude());
            DataCenter.saveMyLocation(mGpsLa);
        }
    }

    /**
     * Applies the dark or light map style. When a stored phone location exists (both values
     * nonzero), it jumps there without animation at the stored zoom, then sets the UI options and
     * camera listeners.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, googleMap, false);
        }

        if (DataCenter.locationLat != 0 && DataCenter.locationLon != 0) {
            double[] mCenterBaidu = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            LatLng mCenterMarkerLoc = new LatLng(mCenterBaidu[0], mCenterBaidu[1]);
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(mCenterMarkerLoc, DataCenter.mapZoom)); //刚开始定位到我的位置附近
        }

        setMapUIsetting();
    }

    /**
     * 初始化打开我的位置
     */
    public void getMyLocatino() {
        // Needs both the map and a fused location; if either is missing, the tick does nothing.
        // The location is stored converted, the phone marker is placed, and then the pet marker
        // and direction panel are refreshed.
        if (googleMap != null) {
            if (mLastLocation != null) {
                double[] mGpsLa = GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude());
                DataCenter.saveMyLocation(mGpsLa);

                setMarkLocation();
                AppLog.Loge("google 当前我的位置，纬度：" + mLastLocation.getLatitude() + "--经度：" + mLastLocation.getLongitude());

                updatePetLocMark();
                updateMyLocMark();
                directionWay(mLastX);
            }
        }
    }

    /**
     * Reads the phone position back from DataCenter, so it shows what getMyLocatino has just
     * saved. Callers must have googleMap set, which getMyLocatino checks.
     */
    private void setMarkLocation() {
        double[] mCenterBaidu = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        LatLng mCenterMarkerLoc = new LatLng(mCenterBaidu[0], mCenterBaidu[1]);
        if (myLocationMarker != null) {
            myLocationMarker.setPosition(mCenterMarkerLoc); //设置我的位置
        } else {
            MarkerOptions mCenterC = new MarkerOptions().position(mCenterMarkerLoc).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position));
            myLocationMarker = googleMap.addMarker(mCenterC);
        }

        updateMyLocMark();
    }

    private void updateMyLocMark() {
    }

    private void setMapUIsetting() {
        UiSettings uiSettings = googleMap.getUiSettings();

        uiSettings.setMapToolbarEnabled(false);

        uiSettings.setZoomControlsEnabled(false);

        uiSettings.setMyLocationButtonEnabled(false);

        // setMyLocationEnabled needs a location permission, hence the check. The layer is kept
        // off, and the phone position is drawn by setMarkLocation instead.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(false); //谷歌自带的我的位置点的按钮，精度不够也愿缩放
        }

        googleMap.setOnCameraChangeListener(this); //监听地图中心点的变化，手机必须要建议刷新，即使手机停止不动，但是地图动了起来
        googleMap.setOnMyLocationChangeListener(this); //我的当前位置变换
    }

    @Override
    protected void onResume() {
        super.onResume();
        initDaoHang();
    }

    /**
     * connect starts the asynchronous connection whose onConnected reads the last location. onStop
     * disconnects it, so fused fixes stop while the screen is hidden, and the orientation listener
     * is paused along with it.
     */
    @Override
    protected void onStart() {
        mGoogleApiClient.connect();
        super.onStart();
        myOrientationListener.star();
    }

    @Override
    protected void onStop() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
        myOrientationListener.stop();
    }

    /**
     * Persists the map center and zoom for the next onCreate. It then detaches EventBus, the
     * location poll, the touch timer and the countdown handler, so none of them touches views
     * after destruction.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        //关闭的时候保存地图中心点的经纬度
        SharedPreUtil.putDouble(this, "mapLat", DataCenter.mapLat);
        SharedPreUtil.putDouble(this, "mapLon", DataCenter.mapLon);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);

        EventBus.getDefault().unregister(this);
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnableGetLocation);
        }

        stopTimer();

        finishHeartInfo();
    }


    /**
     * 移动到宠物的位置
     */
    private void moveThePosition(Collar5InforDTO mCurInfo) {
        if (mCurInfo == null || googleMap == null) {
            return;
        }
        double[] mCenterBaidu;
        // If no cached pet location exists, the camera goes to this phone's position. This
        // overload does nothing until the map is ready.
        CollarLocationCacheBean data = CollarConstant.getCacheCollarNewLocation(mContext, mCurInfo.getDeviceCode());
        if (data != null) {
            mCenterBaidu = GPSUtil.gps84_To_Gcj02(data.getLat(), data.getLon());
        } else {
            mCenterBaidu = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        }
        LatLng mCenterMarkerLoc = new LatLng(mCenterBaidu[0], mCenterBaidu[1]);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(mCenterMarkerLoc, DataCenter.mapZoom));
    }

    /**
     * Writes a pushed position into the collar's work info and into the CollarConstant cache,
     * which the marker, the last-time text and the direction panel all read. Returns without doing
     * anything when the push, the record or its work info is null.
     */
    private void setNewLocation(LocationPushData mLocationPushData) {
        if (mLocationPushData == null) {
            return;
        }
        Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mLocationPushData.getDeviceCode());
        if (mCollarInfo == null) {
            return;
        }
        RealLocation temInfor = mCollarInfo.getWorkInfo();
        if (mCollarInfo != null && temInfor != null) {
            temInfor.setLat(mLocationPushData.getLat());
            temInfor.setLon(mLocationPushData.getLon());
            temInfor.setTime(mLocationPushData.getTime());
            temInfor.setHasLocation(true); //设备是否具有定位能力

            CollarConstant.setCacheCollarNewLocation(mContext, mLocationPushData.getDeviceCode(), temInfor);
            setLastTime(mCollarInfo);

            updatePetLocMark();

            updateMyLocMark();
            directionWay(mLastX);
        }
    }

    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };

    /**
     * Back, a successful mode-off and a non-"on" status event all route here. An open navigation
     * sheet is only closed; otherwise the screen finishes with RESULT_CANCELED and a slide-out
     * transition, and the countdown stops.
     */
    private void finishAct() {
        if (view_ShowDaoHang != null && view_ShowDaoHang.getVisibility() == View.VISIBLE) {
            daoHangViewShow(false);
        } else {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);

            finishHeartInfo();
        }
    }


    /**
     * Back is consumed, so it always goes through finishAct rather than the default finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The first guide page is fixed. A second page is added only when getOffUrgencySeconds is
     * positive, with the duration in hours: 5400 seconds becomes 5400.0 / 60 / 60 = 1.5, which is
     * formatted by dealDoubleNumber and put into noticeLookPet_content_3.
     */
    private void initData() {
        if (mGuideShowInfoList != null && mGuideShowInfoList.size() > 0) {
            mGuideShowInfoList.clear();
        }
        GuideShowInfo mGuideShowInfo2 = new GuideShowInfo();
        mGuideShowInfo2.setGifRes(R.drawable.gif_look_pet_1);
        mGuideShowInfo2.setTextTitle(LangComm.getString("noticeLookPet_title_1"));
        mGuideShowInfo2.setTextContent(LangComm.getString("noticeLookPet_content_1"));
        mGuideShowInfoList.add(mGuideShowInfo2);

        Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCollarInfo != null) {
            long offUrgencySeconds = mCollarInfo.getOffUrgencySeconds();
            if (offUrgencySeconds > 0) {
                GuideShowInfo mGuideShowInfo = new GuideShowInfo();
                mGuideShowInfo.setGifRes(R.drawable.gif_look_pet_3);
                mGuideShowInfo.setTextTitle(LangComm.getString("noticeLookPet_title_3"));
                String mSecond = (double) offUrgencySeconds / 60 / 60 + "";
                String mHour = AppUtils.dealDoubleNumber(mSecond);
                mGuideShowInfo.setTextContent(String.format(LangComm.getString("noticeLookPet_content_3"), mHour));
                mGuideShowInfoList.add(mGuideShowInfo);
            }
        }
    }

    /**
     * Creates one GuideShowFragment per guide entry, passing the entry under mGuideShowInfo and
     * its index under position, then shows page 0 and listens for page changes.
     */
    private void initFragmentData() {
        if (mGuideShowInfoList != null && mGuideShowInfoList.size() > 0) {
            if (fragmentList != null && fragmentList.size() > 0) {
                fragmentList.clear();
            }
            for (int i = 0; i < mGuideShowInfoList.size(); i++) {
                GuideShowFragment fragment = new GuideShowFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("mGuideShowInfo", mGuideShowInfoList.get(i));
                bundle.putInt("position", i);
                fragment.setArguments(bundle);
                fragmentList.add(fragment);
            }
            fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
            mViewPager.setAdapter(fragmentAdapter);
            mViewPager.setVisibility(View.VISIBLE);
            curPosition = 0;
            mViewPager.setCurrentItem(curPosition);
            updataPositionView(curPosition + 1);
            mViewPager.addOnPageChangeListener(pageChangeListener);

        }
    }

    /**
     * Rebuilds the page dots from scratch, one per guide entry. pos is one-based, so pos 1 selects
     * the dot for index 0.
     */
    private void updataPositionView(int pos) {
        fl_position.setVisibility(View.VISIBLE);
        if (fl_position != null) {
            fl_position.removeAllViews();
        }

        DisplayMetrics dm = new DisplayMetrics();
        int height = dm.heightPixels;
        int width = dm.widthPixels;

        try {
            for (int i = 0; i < mGuideShowInfoList.size(); i++) {
                RelativeLayout mRelative = new RelativeLayout(this);
                View.inflate(this, R.layout.item_position_lookpet, mRelative);
                TextView tv_positon = (TextView) mRelative.findViewById(R.id.tv_positon);
                if ((pos - 1) == i) {
                    tv_positon.setBackgroundResource(R.drawable.corners_lookpet_select);
                } else {
                    tv_positon.setBackgroundResource(R.drawable.corners_lookpet_unselect);
                }

                LinearLayout.LayoutParams mtextParms = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                fl_position.addView(mRelative, mtextParms);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Keeps curPosition, redraws the dots and broadcasts the new index; wenClickListener
            // sends the same broadcast for page 0.
            curPosition = position;
            updataPositionView(position + 1);
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + position);

            Intent intent1 = new Intent();
            intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.putExtra("success_status", "1");
            intent1.putExtra("switchPosition", position);
            intent1.setAction("com.splash_guide_switch_success_status");
            sendBroadcast(intent1);

        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * A FragmentStatePagerAdapter over the prebuilt fragment list. The list object is the
     * activity's fragmentList, so replacements are written into it directly.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<GuideShowFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<GuideShowFragment> mfragmentList) {
            super(fm);
            this.mfragmentList = mfragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // If the pager asks again for a fragment that is still attached,
            // replaceCurrentFragment swaps the page at the pager's current index for it before it
            // is returned.
            GuideShowFragment fragment = mfragmentList.get(position);
            if (fragment.isAdded()) {
                replaceCurrentFragment(fragment);
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();

        }

        /**
         * 重写该方法，界面数据修改后调用notifyDataSetChanged时界面才会刷新
         */
        @Override
        public int getItemPosition(Object object) {
            // Only GuideFragment instances report POSITION_NONE and are rebuilt by
            // notifyDataSetChanged; other pages keep their place.
            if (object instanceof GuideFragment) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        /**
         * Removes the fragment at the current index and adds the given one to the pager's
         * container, in a single transaction that may run after state is saved. It then stores
         * that fragment at the same index and refreshes the adapter.
         */
        public void replaceCurrentFragment(GuideShowFragment fragment) {
            int currentItem = mViewPager.getCurrentItem();
            GuideShowFragment oldFragment = mfragmentList.get(currentItem);
            if (oldFragment == null) return;

            startUpdate(mViewPager);
            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                    remove(oldFragment).add(mViewPager.getId(), fragment).commitAllowingStateLoss();
            mfragmentList.set(currentItem, fragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            // This sets curPosition to 0 and broadcasts index 0, whichever page is showing.
            pageChangeListener.onPageSelected(0);

        }


    }

    /**
     * True from a touch until the idle timer reaches 120 ticks. While it is true, location events
     * do not recenter the camera.
     */
    private boolean isTouchMap = false;
    private Timer timer;
    private TimerTask task;
    private int currentTime = 0;

    /**
     * Sees every touch before any view does, so a press anywhere pauses recentering, not only on
     * the map. Down cancels the idle timer and resets the count, and up starts a new timer. The
     * event is still dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();
                break;
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                //两分钟后地图移动回中心点
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    /**
     * A new Timer and task are made on every start, because a cancelled Timer cannot be reused. If
     * Timer.schedule throws IllegalStateException, fresh objects are built and scheduling is tried
     * once more.
     */
    private void startTimer() {
        initTimer();
        try {
            timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        } catch (IllegalStateException ex) {
            ex.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        }
    }

    /**
     * Cancelling also resets currentTime, so the next release counts from zero.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * Runs on the Timer thread and hands each tick to the main thread, so currentTime and the
     * camera are touched only there. The first tick comes one second after release and one follows
     * each second after that.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    // Tick 120 is about two minutes after release. It clears isTouchMap, recenters
                    // on the pet and stops the timer.
                    if (currentTime == 120) {
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        Collar5InforDTO mCurCollar5 = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (mCurCollar5 != null) {
                            moveThePosition(mCurCollar5);
                        }
                        stopTimer();
                    }
                }
            });
        }
    }


    /**
     * 收到定位消息
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment msg) {
        // Main-thread EventBus handler keyed by eventType. Type 1548 carries a LocationPushData;
        // for this device the location icon is reset, which may also recenter, and the panel is
        // refreshed from the cache. No new position is written on this path.
        if (msg.eventType == 1548) {
            LocationPushData mLocationPushData = (LocationPushData) msg.data;
            if (mLocationPushData != null) {
                if (mLocationPushData.getDeviceCode().equals(mDevCode)) {
                    updateLocationImage();

                    Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
                    if (mCollarInfo != null) {
                        setLastTime(mCollarInfo);

                        updatePetLocMark();

                        updateMyLocMark();
                        directionWay(mLastX);
                    }
                }
            }
        } else if (msg.eventType == 1549) {
            String mDeviceCode = (String) msg.data;
            if (!AppUtils.IsNullString(mDeviceCode)) {
                if (mDeviceCode.equals(mDevCode)) {
                    updateLocationImage();
                    if (!isFinishing()) {
                        ToastView.bottomShowCollor(mContext, LangComm.getString("get_location_failure"));
                    }
                }
            }
        } else if (msg.eventType == 2323) {

            // Type 2323 carries a PushLedDTO; a null payload ends handling here.
            PushLedDTO mLed = (PushLedDTO) msg.getData();
            if (mLed == null) {
                return;
            }

            AppLog.Loge("更新七彩灯的数据源");

            // The state is stored before the device check, so events for other devices also update
            // their DataCenter records.
            DataCenter.getInforByCode(mLed.getDeviceCode()).setOnoffClfLight(mLed.getStatus());

            // For this device the button is redrawn as in the success path of closeAllLedControl.
            // A null or empty status leaves it unchanged.
            if (mDevCode.equals(mLed.getDeviceCode())) {
                AppLog.Loge("当前显示设备，更新七彩灯ui");
                if (!AppUtils.IsNullString(mLed.getStatus())) {
                    if (mLed.getStatus().equals("on")) { //开
                        tv_led.setText(LangComm.getString("led_Off"));
                        int ColorId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                        iv_led.setBackgroundResource(ColorId);
                    } else {  //关
                        tv_led.setText(LangComm.getString("led_Open"));
                        int ColorId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                        iv_led.setBackgroundResource(ColorId);
                    }
                }
            }
        } else if (msg.eventType == 2306) {
            LocationPushData mLocationPushData = (LocationPushData) msg.getData();
            if (!AppUtils.IsNullString(mLocationPushData.getDeviceCode())) {
                if (mLocationPushData.getDeviceCode().equals(mDevCode)) {
                    setNewLocation(mLocationPushData);
                    Collar5InforDTO mCollarInfo = DataCenterC5.getInforByCodeC5(mDevCode);
                    if (mCollarInfo != null && !isTouchMap) {
                        moveThePosition(mCollarInfo);
                    }
                }
            }
        } else if (msg.eventType == 2341) {//寻宠模式状态
            CollarUrgency mUrgencyBean = (CollarUrgency) msg.getData();
            if (mUrgencyBean == null) {
                return;
            }
            Collar5InforDTO mInfor = DataCenterC5.getInforByCodeC5(mUrgencyBean.getDeviceCode());
            if (mInfor == null) {
                return;
            }
            String status = mUrgencyBean.getStatus();

            if (mDevCode.equals(mUrgencyBean.getDeviceCode())) {
                if (!status.equals("on")) {
                    finishAct();
                }
            }
        }
    }

    /**
     * The static location icon is restored first, even while finishing. Recentering on the pet
     * happens only when the activity is not finishing and no touch pause is active.
     */
    private void updateLocationImage() {
        int CurId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_night : R.drawable.ic_c4_location;
        iv_Location.setImageResource(CurId);

        boolean isFinish = isFinishing();
        if (isFinish) {
            return;
        }

        if (!isTouchMap) {
            Collar5InforDTO mCurInfo = DataCenterC5.getInforByCodeC5(mDevCode);
            if (mCurInfo != null) {
                moveThePosition(mCurInfo);
            }
        }
    }


    private long countTime = 0L;
    /**
     * Period of the countdown refresh: one second.
     */
    private long delayMillis = 1 * 1000;
    private Handler mHandler_heartInfo = new Handler(Looper.getMainLooper()) {

    };

    /**
     * Clears any pending tick, draws the countdown once immediately, then schedules ticks. Each
     * tick reschedules itself one second later until finishHeartInfo removes it.
     */
    public void onCreateHeartInfo() {
        countTime = 0;
        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }

        heartWays();

        onConnectedDevInfo();
    }

    public void onConnectedDevInfo() {
        mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        mHandler_heartInfo.postDelayed(heartInfo_Runnable, delayMillis);
    }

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
     * Remaining time = getOffUrgencySeconds * 1000 minus the milliseconds elapsed since
     * getStartUrgencyTime. Example: 7200 s with 30 minutes elapsed gives 7,200,000 - 1,800,000 =
     * 5,400,000 ms, so hour is 1 and fen is (5,400,000 - 3,600,000) / 60,000 = 30, shown with
     * HourMinUnit. Less than a minute shows 0, and a negative remainder leaves the text empty and
     * hides tv_timeClose.
     */
    private void heartWays() {
        Collar5InforDTO mCurInfo = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCurInfo != null) {
            long mEndTime = System.currentTimeMillis(); // 结束时间，单位是毫秒
            AppLog.Loge("心跳方法，当前时间：" + mEndTime);
            long mUrgencyHour = mCurInfo.getOffUrgencySeconds();
            AppLog.Loge("寻宠的持续时间：" + mUrgencyHour);
            long startUrgencyTimeStamp = mCurInfo.getStartUrgencyTime();
            AppLog.Loge("寻宠的开始时间：" + startUrgencyTimeStamp);
            long jishi = mUrgencyHour * 1000 - (mEndTime - startUrgencyTimeStamp);
            AppLog.Loge("----具体时间为:" + jishi / 1000);

            String mTimeDes = "";
            if (jishi >= 0) {
                int fen = (int) (jishi - 1000 * 60 * 60 * (int) (jishi / 1000 / 60 / 60)) / 1000 / 60; //分
                int hour = (int) (jishi / 1000 / 60 / 60); //时
                if (hour != 0) {
                    mTimeDes = String.format(LangComm.getString("HourMinUnit"), hour + "", fen + "");
                } else {
                    if (fen != 0) {
                        mTimeDes = String.format(LangComm.getString("MinUnit"), fen + "");
                    } else {
                        mTimeDes = "0";
                    }
                }
            }

            AppLog.Loge("倒计时为：" + mTimeDes);

            if (!AppUtils.IsNullString(mTimeDes)) {
                tv_timeClose.setVisibility(View.VISIBLE);

                String mStopDes = String.format(LangComm.getString("FunctionStopTimeDes"), mTimeDes);
                int color = AppUtils.getDarkModeStatus(mContext) ? mContext.getResources().getColor(R.color.app_black_color_night) : mContext.getResources().getColor(R.color.app_black_color);
                // The remaining time inside the FunctionStopTimeDes text is colored; indexOf finds
                // its first occurrence in the formatted string.
                int start = mStopDes.indexOf(mTimeDes);
                int end = start + mTimeDes.length();
                SpannableStringBuilder mtime = new SpannableStringBuilder(mStopDes);
                mtime.setSpan(new ForegroundColorSpan(color), start, end, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_timeClose.setText(mtime);
            } else {
                tv_timeClose.setVisibility(View.GONE);
            }
        }
    }

    private void finishHeartInfo() {
        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
    }

    /**
     * Needs fine or coarse location; without either, it shows location_author and does nothing
     * more. Fused updates are registered only when a last known location exists, and that location
     * is stored and drawn at once through getMyLocatino rather than waiting for the poll.
     */
    @Override
    public void onConnected(@Nullable Bundle savedInstanceState) {
        // 获取上一次获取的当前位置
        // 首先判断权限是否有
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastView.bottomShow(this, LangComm.getString("location_author"), Toast.LENGTH_LONG);
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        if (mLastLocation != null) {
            AppLog.Loge("--google地图,我的位置,纬度：" + mLastLocation.getLatitude() + "--经度：" + mLastLocation.getLongitude());
            double[] mGpsLa = GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            DataCenter.saveMyLocation(mGpsLa); //保存我的位置

            LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

            if (mLastLocation != null) {
                getMyLocatino();
                // A missing Geocoder only produces a toast; the location work above has already
                // run.
                if (!Geocoder.isPresent()) {
                    ToastView.bottomShowCollor(this, "No geocoder available");
                    return;
                }
            }
            if (!Geocoder.isPresent()) {
                ToastView.bottomShow(this, "No geocoder available", Toast.LENGTH_LONG);
            }

        }
    }

    /**
     * Only stores the fix. getMyLocatino applies it on the next poll tick, so fixes from this
     * source move the markers at most every 20 seconds.
     */
    @Override
    public void onLocationChanged(Location location) {
        AppLog.Loge("谷歌地图--onLocationChanged，" + location.toString());
        mLastLocation = location;
    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }
}
