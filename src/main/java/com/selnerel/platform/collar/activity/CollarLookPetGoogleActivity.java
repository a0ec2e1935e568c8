/*
 * Runs the pet-finding screen for one collar. It shows a map with the pet's cached position and
 * the user's own position, a compass arrow and distance toward the pet, and a countdown until
 * tracking stops. It also has controls for the LED, for stopping tracking, for recentering, and
 * for handing the pet's position to DaoHangUtils. The device comes from the launching intent, and
 * most state is then read by device code from DataCenter and the CollarConstant location cache.
 * Own fixes come from a fused location client and are polled every 20 seconds, while pet fixes and
 * LED and tracking changes arrive as EventBus events.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Geocoder;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.selnerel.platform.base.widget.CircleProgressView;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.comm.HomeSetGoogleMarkerIcon;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.MakerBean;
import com.selnerel.platform.collar.dto.PolygonGoogleBean;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.utils.DaoHangUtils;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.bean.GuideShowInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.adapter.MyViewPager;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.fragment.GuideFragment;
import com.selnerel.platform.feeder.fragment.GuideShowFragment;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.getui.dto.CollarTrack;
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
 * C4宠物寻人
 */
public class CollarLookPetGoogleActivity extends BaseFatherFragmentAddDevicesActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {

    /**
     * Holds one GuideShowFragment per entry of mGuideShowInfoList, built in the same order by
     * initFragmentData. MyPagerAdapter keeps this same list object and may swap entries in it.
     */
    private List<GuideShowFragment> fragmentList = new ArrayList<>();
    private MyPagerAdapter fragmentAdapter;                    //viewPager的适配器
    private List<GuideShowInfo> mGuideShowInfoList = new ArrayList<>();

    private MyViewPager mViewPager;
    private FlexboxLayout fl_position;
    /**
     * Zero-based index of the guide page on screen. The dot row is drawn with curPosition + 1
     * because updataPositionView takes a one-based position.
     */
    private int curPosition = 0;


    private DeviceInfo mDeviceInfo; //主页传过来的设备实体类
    private String mDevCode;        //设备序列号
    private View view_closeLook, view_led, view_direction, view_ShowDaoHang, view_ShowDaoHangContent, view_kong;
    private ImageView iv_back, iv_closeLook, iv_led, iv_lookMore, iv_direction, iv_daohang, iv_wen;
    private TextView tv_gaode, tv_baidu, tv_tengXun, tv_google, tv_cancel, tv_closeLook, tv_led, tv_lookMore, tv_pet_direction, tv_distance, tv_distanceLabel, tv_lookPetLabel, tv_last_location_time, tv_timeClose;
    private CircleProgressView circleProgressbar;
    private GifImageView iv_Location;
    /**
     * Camera bearing in degrees from the last onCameraChange. It is subtracted from the phone
     * heading so the own-location marker still points the right way on a rotated map.
     */
    private float mapRoation;
    private GoogleMap googleMap;
    private View view_showGuide, view_showDirection;
    private TextView tv_know;

    private FrameLayout layoutGoogle, layoutBaidu;
    private List<PolygonGoogleBean> list_overlay;
    // 谷歌地图map

    private GoogleApiClient mGoogleApiClient;
    /**
     * petLocMarker is added once by updatePetLocMark after the map is ready and is only moved
     * after that. The lookMore handler treats a non-null petLocMarker as proof that a pet position
     * is on the map. myLocationMarker is added by setMarkLocation.
     */
    private Marker petLocMarker, myLocationMarker;         // 我的位置的大头针
    private Marker myLocMarker;


    private LocationRequest mLocationRequest;
    /**
     * Latest fix from the fused client, set by onConnected and onLocationChanged. getMyLocatino
     * reads it on each 20-second poll, so a new fix reaches the map only at the next poll.
     */
    private Location mLastLocation;  //google地图的

    /**
     * Shows the map container, builds the API client once, restores the saved camera values,
     * requests the map asynchronously and starts the permission request. onStart connects the
     * client, so this must have run in onCreate first. Anything that needs the map waits for
     * onMapReady.
     */
    private void initMap() {
        layoutGoogle.setVisibility(View.VISIBLE);
        layoutBaidu.setVisibility(View.GONE);
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18);
        createLocationRequest();

        SupportMapFragment mapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        // onMapReady is called later with the map. Until then every marker and camera method in
        // this class returns without doing anything.
        mapFragment.getMapAsync(this);
        checkPermission();

    }

    /**
     * Asks for high-accuracy fixes every LOC_TIME_INTERVAL (10,000 ms), with the same value as the
     * fastest interval. onConnected uses this request when it registers for updates.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(LOC_TIME_INTERVAL);
        mLocationRequest.setFastestInterval(LOC_TIME_INTERVAL);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_look_pet_main_google);
        setCanSwipeFinish(false);
        // Paired with the unregister in onDestroy. onEvent handles the pushed location, LED and
        // tracking events for this screen.
        EventBus.getDefault().register(this);   //注册EventBus
        Intent intent = getIntent();
        Bundle mBundle = intent.getExtras();
        // The launching intent must carry extras with a DeviceInfo under this key, because its
        // device code is read on the next line.
        mDeviceInfo = (DeviceInfo) mBundle.getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        AppLog.Loge("C6的设备号：" + mDevCode);

        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18);
        layoutGoogle = (FrameLayout) getView(R.id.layoutGoogle);
        layoutBaidu = (FrameLayout) getView(R.id.layoutBaidu);

        // The order matters here. initView must find the views before initListener, initLang and
        // initDev use them. initData must fill mGuideShowInfoList before initFragmentData builds
        // pages from it. initOrientationListener must run before onStart starts the listener it
        // creates.
        initView();
        initMap();
        initListener();
        initLang();
        initDev();
        initData();
        initFragmentData();
        initOrientationListener();
        onCreateHeartInfo();


    }

    /**
     * 找到控件
     */
    private void initView() {
        iv_back = (ImageView) getView(R.id.iv_back);
        tv_lookPetLabel = (TextView) getView(R.id.tv_lookPetLabel);
        tv_last_location_time = (TextView) getView(R.id.tv_last_location_time);

        iv_lookMore = (ImageView) getView(R.id.iv_lookMore);
        tv_lookMore = (TextView) getView(R.id.tv_lookMore);

        view_closeLook = getView(R.id.view_closeLook);
        iv_closeLook = (ImageView) getView(R.id.iv_closeLook);
        tv_closeLook = (TextView) getView(R.id.tv_closeLook);

        view_led = getView(R.id.view_led);
        iv_led = (ImageView) getView(R.id.iv_led);
        tv_led = (TextView) getView(R.id.tv_led);

        tv_pet_direction = (TextView) getView(R.id.tv_pet_direction);   //宠物的方向
        view_direction = getView(R.id.view_direction);
        circleProgressbar = (CircleProgressView) getView(R.id.circleProgressbar);
        iv_direction = (ImageView) getView(R.id.iv_direction);
        tv_distanceLabel = (TextView) getView(R.id.tv_distanceLabel);
        tv_distance = (TextView) getView(R.id.tv_distance);             //距离
        iv_Location = (GifImageView) getView(R.id.iv_Location);
        iv_daohang = (ImageView) getView(R.id.iv_daohang);
        tv_timeClose = (TextView) getView(R.id.tv_timeClose);           //停止工作时间


        //初始化没有导航图标
        iv_daohang.setVisibility(View.GONE);
        //定位时候
        int resId = R.drawable.ic_c4_location;
        // Each icon on this screen has a night variant chosen by AppUtils.getDarkModeStatus. The
        // same choice repeats for the LED, track and locate icons below.
        if (AppUtils.getDarkModeStatus(mContext)) {
            resId = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(resId);

        view_ShowDaoHang = getView(R.id.view_ShowDaoHang);
        view_kong = getView(R.id.view_kong);
        view_ShowDaoHangContent = getView(R.id.view_ShowDaoHangContent);
        tv_gaode = (TextView) getView(R.id.tv_gaode);
        tv_baidu = (TextView) getView(R.id.tv_baidu);
        tv_tengXun = (TextView) getView(R.id.tv_tengXun);
        tv_google = (TextView) getView(R.id.tv_google);
        tv_cancel = (TextView) getView(R.id.tv_cancel);

        iv_wen = (ImageView) getView(R.id.iv_wen);
        view_showGuide = getView(R.id.view_showGuide);
        mViewPager = (MyViewPager) getView(R.id.viewpage_guige);
        fl_position = (FlexboxLayout) getView(R.id.fl_position);
        tv_know = (TextView) getView(R.id.tv_know);
        view_showGuide.setVisibility(View.GONE);
        view_showDirection = getView(R.id.view_showDirection);
        //判断中国还是其他地区
        String country = Locale.getDefault().getCountry();
        // A Chinese app language together with a CN locale country, or a device for which
        // AppUtils.isSuportGoogle returns false, shows tv_baidu and tv_gaode. Every other case
        // shows tv_gaode and tv_google. tv_tengXun is hidden in both branches.
        if (("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(country)) || !AppUtils.isSuportGoogle(this)) {
            //中国-----高德地图、百度地图
            tv_baidu.setVisibility(View.VISIBLE);
            tv_tengXun.setVisibility(View.GONE);
            tv_gaode.setVisibility(View.VISIBLE);
            tv_google.setVisibility(View.GONE);

        } else {
            //其他地区---高德地图、谷歌地图
            tv_baidu.setVisibility(View.GONE);
            tv_tengXun.setVisibility(View.GONE);
            tv_gaode.setVisibility(View.VISIBLE);
            tv_google.setVisibility(View.VISIBLE);
        }
    }

    /**
     * tv_cancel and the view_kong backdrop share one listener. All four app buttons share
     * gotoMapClickListener, which tells them apart by view id.
     */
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
        // 拦截引导层的点击，避免穿透到下面的地图
        view_showGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    /**
     * Recenters on the pet first, even when the collar is offline. Only for an online collar does
     * it then post a sticky EBFragment of type 1543 with no data and switch the button to the
     * looping GIF. updateLocationImage restores the static icon when onEvent gets a result for
     * this device.
     */
    View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "positioning");
            AppLog.Loge("点击定位");
            //移动到宠物位置
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            if (dto != null) {  //定位的时候需要掉用实时接口，改变显示
                moveThePosition(dto);
            }
            // This local DeviceInfo comes fresh from AppContext1.DeviceList and hides the
            // mDeviceInfo field read from the intent.
            DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(CollarLookPetGoogleActivity.this, mDeviceInfo)) {
                return;
            }
            EBFragment mEBfragment = new EBFragment(1543, null);
            EventBus.getDefault().postSticky(mEBfragment);
            int resId = R.drawable.ic_c4_location_gif;
            if (AppUtils.getDarkModeStatus(mContext)) {
                resId = R.drawable.ic_c4_location_gif_night;
            }
            iv_Location.setImageResource(resId);
            // The cast holds only because the resource set just above is a GIF. reset restarts it
            // from the first frame, and the loop count of 65535 keeps it running until the icon is
            // replaced.
            GifDrawable gifd = (GifDrawable) iv_Location.getDrawable();
            gifd.reset();
            gifd.setLoopCount(65535);
        }
    };

    /**
     * Opens the guide overlay at the first page and sends the same broadcast that onPageSelected
     * sends. This lets page 0 start its animation even when the pager is already on page 0, where
     * setCurrentItem fires no page change.
     */
    View.OnClickListener wenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //点击问号，显示说明
            view_showGuide.setVisibility(View.VISIBLE);
            curPosition = 0;
            mViewPager.setCurrentItem(curPosition);
            updataPositionView(curPosition + 1);
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + curPosition);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("success_status", "1");           //成功状态为1，让Fragment显示动画
            intent.putExtra("switchPosition", curPosition);
            intent.setAction("com.splash_guide_switch_success_status");
            sendBroadcast(intent);
        }
    };
    View.OnClickListener knowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            view_showGuide.setVisibility(View.GONE);
        }
    };

    View.OnClickListener daohangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //导航
            AppDataPointUtils.saveOnePoint(1, "navigation");
            AppLog.Loge("点击导航");
            daoHangViewShow(true);
        }
    };
    /**
     * Bound to both tv_cancel and the view_kong backdrop, so a tap outside the panel also closes
     * it.
     */
    View.OnClickListener cancelDaoHangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "cancel");
            AppLog.Loge("取消导航");
            daoHangViewShow(false);
        }
    };

    /**
     * Closes the panel, then hands the pet's cached position to the DaoHangUtils call that matches
     * the tapped view id. Nothing is launched when the device has no DataCenter entry or no cached
     * location. The nickname defaults to the localized petDirection text when the device is
     * missing from AppContext1.DeviceList.
     */
    View.OnClickListener gotoMapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            daoHangViewShow(false);
            DeviceInfo deviceSBean = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            String nickname = LangComm.getString("petDirection");
            if (deviceSBean != null) {
                nickname = deviceSBean.getNickName();
            }
            CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
            if (inforDTO != null) {
                CollarLocationCacheBean locationCache = CollarConstant.getCacheCollarNewLocation(mContext, inforDTO.getDeviceCode());
                if (locationCache == null) {
                    return;
                }
                // The cached latitude and longitude are passed as stored, without the
                // gps84_To_Gcj02 step that the map markers use.
                double[] mark = new double[]{locationCache.getLat(),locationCache.getLon()};
                if (v.getId() == R.id.tv_gaode) {
                    //高德
                    AppDataPointUtils.saveOnePoint(1, "gaodeMap");
                    DaoHangUtils.gotoGaoDeMap(mContext, mark);

                } else if (v.getId() == R.id.tv_baidu) {
                    //百度
                    AppDataPointUtils.saveOnePoint(1, "baiduMap");
                    DaoHangUtils.gotoBaiduMap(mContext, mark, nickname);

                } else if (v.getId() == R.id.tv_tengXun) {
                    //腾讯
                    AppDataPointUtils.saveOnePoint(1, "tenceMap");
                    DaoHangUtils.gotoTencentMap(mContext, mark);
                } else if (v.getId() == R.id.tv_google) {
                    //谷歌
                    AppDataPointUtils.saveOnePoint(1, "googleMap");
                    DaoHangUtils.gotoGoogleMap(mContext, mark, nickname);
                }
            }
        }
    };

    /**
     * This is the only caller of setTrackStatus, and it always passes off. The screen closes once
     * the server accepts the request.
     */
    View.OnClickListener closeLookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击关闭寻宠");
            setTrackStatus("off");
            AppDataPointUtils.saveOnePoint(1, "stopTrack");
        }
    };

    /**
     * Chooses the view from whichever positions exist. If the own position is unknown (both
     * coordinates zero), it centers on the pet marker if there is one. If both are known, it fits
     * the camera to the two points. If only the own position is known, it centers on that. With
     * neither, the camera stays put.
     */
    View.OnClickListener lookMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "fullview");
            AppLog.Loge("点击全览");
            List<LatLng> latLngs = new ArrayList<>();
            // The conversion happens before the zero check, so the check uses the raw DataCenter
            // values and not the converted pair.
            double[] pos = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            double wgsLat = pos[0];
            double wgsLon = pos[1];
            LatLng myLatLng = new LatLng(wgsLat, wgsLon);
            if (DataCenter.locationLat == 0 && DataCenter.locationLon == 0) {
                //如果我的位置无效，但是设备的位置有效
                if (petLocMarker != null) {
                    AppLog.Loge("我的位置无效，设备位置有效");
                    moveThePosition(petLocMarker.getPosition());
                }
            } else {
                if (petLocMarker != null) {
                    latLngs.add(myLatLng);
                    latLngs.add(petLocMarker.getPosition());
                    // googleMap is set here, because petLocMarker is only ever added after
                    // onMapReady has stored the map.
                    googleMap.animateCamera(SetLatLngBounds(mContext, latLngs, googleMap));

                } else {
                    AppLog.Loge("我的位置有效，设备位置无效");
                    moveThePosition(myLatLng);
                }
            }
        }
    };

    /**
     * Toggles from the cached flag: on sends off, and any other value, including empty, sends on.
     * A device without a service plan gets PermisstionUtils.HasServie instead, and an offline
     * collar sends nothing. The data point records 0 for turning off and 1 for turning on.
     */
    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击灯光");
            CollarInforDTO infoDto = DataCenter.getInforByCode(mDevCode);
            if (infoDto == null) {
                return;
            }
            //判断是否有服务套餐
            if (!infoDto.isHasService()) {
                PermisstionUtils.HasServie(CollarLookPetGoogleActivity.this, infoDto.isHasService(), mDevCode);
            } else {
                String redLighrOn = infoDto.getOnoffClfLight();
                DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                if (EveryWhereCamera.isCollarOffline(CollarLookPetGoogleActivity.this, deviceInfo)) {
                    return;
                }
                AppLog.Loge("当前设备的，设备名字：" + infoDto.getDeviceName() + "---七彩灯开关:" + redLighrOn);
                if (!AppUtils.IsNullString(redLighrOn) && redLighrOn.equals("on")) {
                    AppLog.Loge("控制灯,关闭");
                    closeAllLedControl("off", "", "");
                    AppDataPointUtils.saveOnePoint(0, "light");
                } else {
                    AppLog.Loge("控制灯,开启");
                    closeAllLedControl("on", "", "");
                    AppDataPointUtils.saveOnePoint(1, "light");
                }
            }
        }
    };


    /**
     * 语言
     */
    private void initLang() {
        // The title takes the nickname from AppContext1.DeviceList. If the device is not there,
        // tv_lookPetLabel keeps its layout text.
        DeviceInfo dto = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (dto != null) {
            String watchPet = String.format(LangComm.getString("lookForPet"), dto.getNickName());
            tv_lookPetLabel.setText(watchPet);
        }
        tv_closeLook.setText(LangComm.getString("stopLookForPet"));
        tv_lookMore.setText(LangComm.getString("fullView"));
        tv_pet_direction.setText(LangComm.getString("petDirection"));
        tv_distanceLabel.setText(LangComm.getString("distance"));
        tv_cancel.setText(LangComm.getString("cancel"));
        tv_know.setText(LangComm.getString("tx_know"));
    }

    /**
     * Rotation in degrees the direction arrow was last animated to. directionRotateAnimation
     * starts the next turn from it and then stores the new target angle, not the shifted end
     * value.
     */
    float oldDir = 0;

    /**
     * 初始化地图软件，判断是否安装
     */
    private void initDaoHang() {
        StringBuffer sb = new StringBuffer();
        sb.append(LangComm.getString("gaoDeMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.autonavi.minimap")) {
            sb.append(LangComm.getString("noAvilible"));
        }
        tv_gaode.setText(sb.toString());

        StringBuffer sb_baidu = new StringBuffer();
        sb_baidu.append(LangComm.getString("baiDuMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.baidu.BaiduMap")) {
            sb_baidu.append(LangComm.getString("noAvilible"));
        }
        tv_baidu.setText(sb_baidu.toString());

        StringBuffer sb_tengxun = new StringBuffer();
        sb_tengxun.append(LangComm.getString("tencentMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.tencent.map")) {
            sb_tengxun.append(LangComm.getString("noAvilible"));
        }
        tv_tengXun.setText(sb_tengxun.toString());

        StringBuffer sb_google = new StringBuffer();
        sb_google.append(LangComm.getString("googleMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.google.android.apps.maps")) {
            sb_google.append(LangComm.getString("noAvilible"));
        }
        tv_google.setText(sb_google.toString());
    }


    /**
     * 设置页面初始化
     */
    private void initDev() {
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        if (dto != null) {
            //上次定位时间
            setLastTime(dto);
            String redLighrOn = dto.getOnoffClfLight();
            //七彩灯
            if (AppUtils.IsNullString(redLighrOn)) {
                tv_led.setText(LangComm.getString("led_Open"));
                int resId = R.drawable.collar_main_led_sel;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId = R.drawable.collar_main_led_sel_night;
                }
                iv_led.setBackgroundResource(resId);

            } else {
                if (redLighrOn.equals("on")) {
                    tv_led.setText(LangComm.getString("led_Off"));
                    int resId = R.drawable.collar_main_led_2;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.collar_main_led_2_night;
                    }
                    iv_led.setBackgroundResource(resId);

                } else {
                    tv_led.setText(LangComm.getString("led_Open"));
                    int resId = R.drawable.collar_main_led_sel;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.collar_main_led_sel_night;
                    }
                    iv_led.setBackgroundResource(resId);
                }

            }
            //覆盖就得位置
            updatePetLocMark();
        }
        //我的位置
        updateMyLocMark();
    }

    /**
     * 更新地图上宠物位置
     */
    private void updatePetLocMark() {
        if (googleMap != null) {
            CollarInforDTO infoDto = DataCenter.getInforByCode(mDevCode);
            if (infoDto != null) {
                CollarLocationCacheBean locationCache = CollarConstant.getCacheCollarNewLocation(mContext, infoDto.getDeviceCode());
                double[] mark;
                if (locationCache != null) {
                    mark = GPSUtil.gps84_To_Gcj02(locationCache.getLat(), locationCache.getLon());
                } else {
                    mark = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                }
                double wgsLat = mark[0];
                double wgsLon = mark[1];
                LatLng petLatLng = new LatLng(wgsLat, wgsLon);
                BitmapDescriptor icon = HomeSetGoogleMarkerIcon.getUseMarkerOptions(mContext, R.drawable.icon_user, R.drawable.mark_open_track_sel, infoDto);
                MarkerOptions petMarkerOptions = new MarkerOptions().position(petLatLng).icon(icon);
                if (petLocMarker == null) {
                    petLocMarker = googleMap.addMarker(petMarkerOptions);
                } else {
                    petLocMarker.setPosition(petLatLng);
                }
            }
        }
    }


    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }
    };

    /**
     * 显示或隐藏导航界面
     *
     * @param isShow
     */
    private void daoHangViewShow(boolean isShow) {
        if (isShow) {
            //显示
            view_kong.setVisibility(View.VISIBLE);
            AnimationUtils.showAndHiddenAnimation(view_ShowDaoHang, AnimationUtils.AnimationState.STATE_SHOW, 300);
            AnimationUtils.showAndHiddenAnimation(view_ShowDaoHangContent, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        } else {
            //隐藏
            view_kong.setVisibility(View.INVISIBLE);
            AnimationUtils.showAndHiddenAnimation(view_ShowDaoHang, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
            AnimationUtils.showAndHiddenAnimation(view_ShowDaoHangContent, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        }
    }

    /**
     * Animates to the point at the zoom last stored by onCameraChange, or the restored zoom
     * (default 18). Ignored before the map is ready.
     */
    private void moveThePosition(LatLng latLng) {
        if (googleMap == null) {
            return;
        }
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DataCenter.mapZoom);
        googleMap.animateCamera(cameraUpdate);
    }


    /**
     * Sends the LED switch with the two extra colour parameters left empty, while a progress
     * dialog is shown. On success it sets the label and icon to the new state, shows a hint and
     * writes the flag into the DataCenter entry. On failure it shows the server error and sets the
     * UI to the opposite of the requested state, which is the state shown before the tap.
     */
    private void closeAllLedControl(String onoffLed_,
                                    String onoffJianbianColclf,
                                    String colClfColorjianbian) {
        AppLog.Loge("灯的开关设置，---" + onoffLed_);
        mProgressDialog.showProgress(LangComm.getString("loading"));

        CollarBiz.SetCollarLedControl(mDevCode,
                onoffJianbianColclf,
                onoffLed_,
                "",
                colClfColorjianbian,
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object data) {
                        mProgressDialog.dismiss(CollarLookPetGoogleActivity.this);
                        AppLog.Loge("气氛灯总开关灯设置  成功");
                        if (!AppUtils.IsNullString(onoffLed_)) {
                            if (onoffLed_.equals("on")) {
                                //灯光设置成功
                                showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                                tv_led.setText(LangComm.getString("led_Off"));
                                int resId = R.drawable.collar_main_led_2;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_2_night;
                                }
                                iv_led.setBackgroundResource(resId);
                            } else {
                                showHintInfo(LangComm.getString("atmosphereLamp_Off")); //气氛灯关闭
                                tv_led.setText(LangComm.getString("led_Open"));
                                int resId = R.drawable.collar_main_led_sel;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                }
                                iv_led.setBackgroundResource(resId);
                            }
                            //更新本地缓存中的信息
                            DataCenter.getInforByCode(mDevCode).setOnoffClfLight(onoffLed_);
                        }
                    }

                    @Override
                    public boolean onFail(int ncode, String msg) {
                        mProgressDialog.dismiss(CollarLookPetGoogleActivity.this);
                        HttpToast.ToastDefault(CollarLookPetGoogleActivity.this, ncode, msg);
                        if (!AppUtils.IsNullString(onoffLed_)) {
                            if (onoffLed_.equals("on")) {
                                tv_led.setText(LangComm.getString("led_Open"));
                                int resId = R.drawable.collar_main_led_sel;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                }
                                iv_led.setBackgroundResource(resId);
                            } else {
                                tv_led.setText(LangComm.getString("led_Off"));
                                int resId = R.drawable.collar_main_led_2;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    resId = R.drawable.collar_main_led_2_night;
                                }
                                iv_led.setBackgroundResource(resId);
                            }
                        }
                        return false;
                    }
                });
    }

    /*
    设置追踪状态
     */
    public void setTrackStatus(final String onOrOff) {

        mProgressDialog.showProgress(LangComm.getString("loading"));

        CollarBiz.onOrOffMark(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(CollarLookPetGoogleActivity.this);
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (onOrOff.equals("on")) {
                    int resId = R.drawable.mark_record;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.mark_record_night;
                    }
                    iv_closeLook.setBackgroundResource(resId);
                    MakerBean bean = (MakerBean) data;
                    if (bean != null && dto != null) {
                        dto.setOnOffTrack(true);
                        dto.setStartTrackTime(bean.getStartTrackTime());
                    }
                } else {
                    //爪迹追踪功能已关闭
                    showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    int resId = R.drawable.mark_record_normal;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.mark_record_normal_night;
                    }
                    iv_closeLook.setBackgroundResource(resId);
                    if (dto != null) {
                        dto.setOnOffTrack(false);
                    }
                    finishAct();
                }
            }

            @Override
            public boolean onFail(int ncode, String msg) {
                mProgressDialog.dismiss(CollarLookPetGoogleActivity.this);
                HttpToast.ToastDefault(CollarLookPetGoogleActivity.this, ncode, msg);
                return false;
            }
        });
    }

    private void showHintInfo(String msg) {
        ToastView.bottomShowCollor(this, msg);
    }

    /*包含所有点的镜头范围*/
    private CameraUpdate SetLatLngBounds(Context context, List<LatLng> latlnglist, GoogleMap mMap) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : latlnglist) {
            builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();
        int padding = AppUtils.dp2Px(context, 100);
        //绑定到地图中心
        CameraUpdate update = CameraUpdateFactory.newLatLngBounds(bounds, padding, padding, 0);
        return update;
    }

    /**
     * 设置上次定位显示时间
     *
     * @param infoDto
     */
    private void setLastTime(CollarInforDTO infoDto) {
        CollarLocationCacheBean locationCache = CollarConstant.getCacheCollarNewLocation(mContext, infoDto.getDeviceCode());
        if (locationCache != null) {
            long nowTime = locationCache.getTime();
            if (nowTime == 0) {
                nowTime = AppUtils.getNowTime() * 1000;
            }
            String mTime = AppUtils.dealWithTimeShow(mContext, nowTime);
            tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + mTime);
        } else {
            String mTime = LangComm.getString("ObtainingLocation");
            tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + mTime);
        }
    }

    /**
     * Counts ticks since the last touch release, and each tick runs on the UI thread, so
     * currentTime and isTouchMap only change there. At 120 ticks (two minutes at one per second)
     * it clears isTouchMap, animates back to the pet and cancels its own timer. Pushed locations
     * can then move the camera again.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    if (currentTime == 120) {
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                        if (dto != null) {  //定位的时候需要掉用实时接口，改变显示
                            moveThePosition(dto);
                        }
                        stopTimer();
                    }
                }
            });
        }
    }


    /**
     * ***************************************方向传感器处理*********************************************
     */
    private float mLastX;
    private MyOrientationListener myOrientationListener;
    /**
     * 10,000 ms is the fused-client request interval. runnableGetLocation polls at twice this
     * value, 20,000 ms.
     */
    private static final int LOC_TIME_INTERVAL = 10 * 1000;

    /**
     * 初始化方向传感器
     */
    private void initOrientationListener() {
        // Each heading from MyOrientationListener is stored in mLastX, then the own-marker
        // rotation and the compass are refreshed. That refresh only does something once
        // myLocationMarker exists. The listener starts in onStart and stops in onStop.
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener
                .setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {

                    @Override
                    public void onOrientationChanged(float x) {
                        mLastX = x;                 //手机的方向
                        setMyLocationMarkerRoation();
                    }
                });
    }

    /**
     * @param direction 手机方向
     */
    private void directionWay(float direction) {
        //上次的更新时间
        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        // The shared refresh step, reached from heading changes once the own marker exists, from
        // the own-location poll and from pushed locations. It redraws the last-time label and the
        // pet marker, then draws the arrow, ring and distance for the heading passed in.
        if (dto != null) {
            setLastTime(dto);
        }
        //更新小狗位置，避免多次点击定位小狗出不来状态
        updatePetLocMark();
        AppLog.Loge("我的位置角度变化：" + direction);
        CollarLocationCacheBean cacheDto = CollarConstant.getCacheCollarNewLocation(mContext, mDevCode);
        // Both own coordinates at zero means there is no own fix yet: the direction panel is
        // hidden and the distance shows 0m. The else branch below does the same when the pet has
        // no cached location.
        if (DataCenter.locationLat == 0 && DataCenter.locationLon == 0) {
            view_showDirection.setVisibility(View.GONE);
            iv_direction.setImageResource(R.drawable.look_for_compte);
            circleProgressbar.setVisibility(View.GONE);
            tv_distance.setText("0m");
        } else {
            // 如果有位置信息
            if (cacheDto != null) {
                view_showDirection.setVisibility(View.VISIBLE);
                double[] me = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                double[] mark = GPSUtil.gps84_To_Gcj02(cacheDto.getLat(), cacheDto.getLon());
                // atan2(dLat, dLon) gives the angle counterclockwise from east, in degrees within
                // (-180, 180]. For example, a pet due north gives 90, due east 0, due west 180 and
                // due south -90.
                double angle = Math.atan2((mark[0] - me[0]), (mark[1] - me[1])) * (180 / Math.PI);
                AppLog.Loge("我的位置和宠物位置的夹角：" + angle);
                LatLng mineLatLng = new LatLng(me[0], me[1]);
                LatLng markLatLng = new LatLng(mark[0], mark[1]);
                // The connecting line is drawn only for the channels ceshi and production, and
                // other channels never create the polyline. It is added the first time the map is
                // ready and only moved after that.
                if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                    List<LatLng> latLngs = new ArrayList<>();
                    latLngs.add(mineLatLng);
                    latLngs.add(markLatLng);
                    PolylineOptions lineOptions = new PolylineOptions().width(5)
                            .color(getResources().getColor(R.color.app_khaki))
                            .addAll(latLngs);
                    if (lineShow == null) {
                        if (googleMap != null) {
                            lineShow = googleMap.addPolyline(lineOptions);
                        }
                    } else {
                        lineShow.setPoints(latLngs);
                    }
                }
                // 距离用百度的算法计算
                double distance = DistanceUtil.getDistance(new com.baidu.mapapi.model.LatLng(mineLatLng.latitude, mineLatLng.longitude), new com.baidu.mapapi.model.LatLng(markLatLng.latitude, markLatLng.longitude));
                double jiajiao = direction - angle;
                AppLog.Loge("夹角差为：" + jiajiao + "---距离：" + distance + "米");

                //计算宠物
                double petMarkRotation = (360 + (90 - angle)) % 360;
                // Arrow rotation relative to where the phone points. For a heading within 0–360
                // the sum stays positive, so the result is within [0, 360). For example, pet
                // bearing 90 with the phone facing 30 gives 60, and pet bearing 10 with the phone
                // facing 350 gives 20.
                jiajiao = (360 + (petMarkRotation - direction)) % 360;
                directionRotateAnimation(iv_direction, (float) jiajiao);

                // Under 15 m the arrow is swapped for the compass image, the ring is hidden and
                // the label reads <15m instead of a number.
                if (distance >= 15) {
                    iv_direction.setImageResource(R.drawable.look_for_direction);
                    circleProgressbar.setVisibility(View.VISIBLE);
                } else {
                    iv_direction.setImageResource(R.drawable.look_for_compte);
                    circleProgressbar.setVisibility(View.GONE);
                }
                // The ring shows the same rotation as a truncated percentage: 60 degrees gives 16,
                // and 270 gives 75. The value goes through case 1 of mHandler, not straight to the
                // view.
                double diff = jiajiao / 360;
                int progress = (int) (diff * 100);
                AppUtils.sendMessage(1, progress, mHandler);
                String disStr;
                // From 1000 m up the unit switches to km. For example, 1530 m is passed to
                // dealDoubleOnePoint as 1.53 and shown with km after it.
                if (distance >= 1000) {
                    disStr = AppUtils.dealDoubleOnePoint(distance / 1000) + "km";
                } else {
                    disStr = AppUtils.dealDoubleOnePoint(distance) + "m";
                }
                if (distance >= 15) {
                    tv_distance.setText(disStr);
                } else {
                    tv_distance.setText("<15m");
                }
            } else {
                // 如果没有位置信息
                view_showDirection.setVisibility(View.GONE);
                iv_direction.setImageResource(R.drawable.look_for_compte);
                circleProgressbar.setVisibility(View.GONE);
                tv_distance.setText("0m");
            }
        }
    }

    /**
     * Main-looper handler for what = 1, whose obj must be the boxed int progress. Other codes are
     * ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    int progress = (int) msg.obj;
                    circleProgressbar.setProgressNotInUiThread(progress);
                    break;

                default:
                    break;
            }
        }

    };

    /***
     * 动画播放
     */
    private void directionRotateAnimation(View v, float trueAngle) {
        float dstart = 0.0f;
        float dend = 0.0f;

        // When the jump is over 180 degrees, one end is shifted by 360 so the arrow takes the
        // shorter way. For example, going from 350 to 10 runs from -10 to 10, a 20-degree turn,
        // and going from 10 to 350 runs from 10 to -10. Smaller jumps animate directly.
        if (Math.abs(trueAngle - this.oldDir) > 180) {
            // 角度差大于180时，绕较短的方向旋转
            if (trueAngle > oldDir) {
                dstart = oldDir;
                dend = trueAngle - 360;
            } else {
                dstart = oldDir - 360;
                dend = trueAngle;
            }
        } else {
            dstart = this.oldDir;
            dend = trueAngle;
        }
        RotateAnimation ra = new RotateAnimation(dstart, dend,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF,
                0.5f);
        // fillAfter keeps the arrow at the end angle after the 100 ms run. Since 350 and -10 are
        // the same pose, storing trueAngle in oldDir matches what is on screen.
        ra.setFillAfter(true);
        ra.setDuration(100);
        ra.setInterpolator(new AccelerateInterpolator());
        ra.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
            }
        });
        v.startAnimation(ra);
        this.oldDir = trueAngle;
    }

    /***
     * 动态获取写入SD卡和定位权限
     */
    private void checkPermission() {
        final String[] strPer = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };
        //google 地图的权限
        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) throws Exception {
                        // Only the location result drives the location client and the dialog.
                        if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                            return;
                        }
                        if (permission.granted) {
                            // `permission.name` is granted !
                            grantedCount++;
                            // Polling starts when the location permission is granted. Each
                            // tick does nothing until the map is ready.
                            // 允许权限
                            if (googleMap != null) {
                                // Keeps the map's own location layer off. The user's position is
                                // drawn with myLocationMarker instead.
                                googleMap.setMyLocationEnabled(false);
                            }
                            // Delay 0 runs the first poll on the next main-loop pass. After that
                            // the runnable reschedules itself every 20 s until onDestroy removes
                            // it.
                            handlerTime.postDelayed(runnableGetLocation, 0);
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            String note = LangComm.getString("location_author");

                            ShowPermissionDialog(note);
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            String note = LangComm.getString("android_check_permissions");

                            ShowPermissionDialog(note);
                        }
                    }
                });
    }

    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    /**
     * Creates the dialog once and reuses it. A new message is shown only when the existing dialog
     * is not already on screen, so repeated denials do not stack dialogs. Nothing shows if
     * PermissionDialog left mDialog null.
     */
    private void ShowPermissionDialog(String dialogContent) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), dialogContent, LangComm.getString("confirm"), null);
        }
    }

    /**
     * Stores the camera target (converted with gcj02_To_Gps84), the zoom and the bearing.
     * onDestroy saves the target and zoom, and onCreate and initMap read them back. The bearing
     * then re-rotates the own marker.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("dcg", "onMapStatusChangeFinish---------");
        AppLog.Loge("移动的中心点，纬度：" + cameraPosition.target.latitude + "--经度：" + cameraPosition.target.longitude);
        //转化成wgs84
        double[] wgsLatLng86 = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);
        DataCenter.mapLat = wgsLatLng86[0];
        DataCenter.mapLon = wgsLatLng86[1];
        DataCenter.mapZoom = cameraPosition.zoom;
        mapRoation = cameraPosition.bearing;
        setMyLocationMarkerRoation();

    }

    /**
     * 设置自己位置角度
     */
    private void setMyLocationMarkerRoation() {
        // Marker rotation is the phone heading minus the map bearing, so heading 90 on a map
        // turned to bearing 30 gives 60. This also runs the full compass refresh, so sensor
        // changes and camera moves redraw the arrow and distance, but only after the own marker
        // exists.
        if (myLocationMarker != null) {
            myLocationMarker.setRotation(mLastX - mapRoation);
            myLocationMarker.setAnchor(0.5f, 0.5f);
            AppLog.Loge("rotation", mLastX + "--" + mapRoation);
            updateMyLocMark();
            directionWay(mLastX);
        }
    }

    @Override
    public void onMyLocationChange(Location location) {
        // Only saves the fix (converted with gcj02_To_Gps84) into DataCenter and redraws nothing.
        // The change shows on the next poll or event.
        if (location != null) {
            AppLog.Loge("谷歌地图--onMyLocationChange，" + location.toString());
            double[] wgsLatLng84 = GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude());
            DataCenter.saveMyLocation(wgsLatLng84);
        }
    }

    /**
     * Keeps the map for every later marker and camera call and applies the day or night style. If
     * an own position is saved, it jumps there without animation.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setGoogleMapType(mContext, this.googleMap, true);
        } else {
            MapCustomType.setGoogleMapType(mContext, this.googleMap, false);
        }
        if (DataCenter.locationLat != 0 && DataCenter.locationLon != 0) {
            double[] pos = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            double gcjLat = pos[0];
            double gcjLon = pos[1];
            LatLng latLng = new LatLng(gcjLat, gcjLon);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, DataCenter.mapZoom);
            googleMap.moveCamera(cameraUpdate);
        }
        // setMapUIsetting also registers the camera and my-location listeners, so onCameraChange
        // can only fire after this point.
        setMapUIsetting();
    }

    /**
     * Main-looper handler for the own-location poll. onDestroy removes runnableGetLocation from
     * it.
     */
    private Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Reschedules itself 20,000 ms ahead first, then polls, so each chain started by
     * checkPermission keeps exactly one pending run.
     */
    Runnable runnableGetLocation = new Runnable() {
        @Override
        public void run() {
            //每20秒取一次位置信息
            handlerTime.postDelayed(this, LOC_TIME_INTERVAL * 2);
            getMyLocatino();
        }
    };

    /**
     * 获取我的位置信息
     */
    public void getMyLocatino() {
        // Each poll is skipped until both the map and a fix exist. Otherwise it saves the fix,
        // moves or adds the own marker, refreshes the pet marker and runs the compass with the
        // last heading.
        if (googleMap != null && mLastLocation != null) {
            double[] wgsLatLng84 = GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            DataCenter.saveMyLocation(wgsLatLng84);
            setMarkLocation();
            AppLog.Loge("google 当前我的位置，纬度：" + mLastLocation.getLatitude() + "--经度：" + mLastLocation.getLongitude());
            updatePetLocMark();
            updateMyLocMark();
            directionWay(mLastX);
        }
    }


    /**
     * 更新我的位置
     */
    private void updateMyLocMark() {

    }

    /**
     * Draws the own marker from the location saved in DataCenter, so getMyLocatino saves the fix
     * first. The first call adds the marker, which the orientation path waits for. googleMap must
     * already be set.
     */
    private void setMarkLocation() {
        double[] mine = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        double wgsLat = mine[0];
        double wgsLon = mine[1];
        LatLng latLng = new LatLng(wgsLat, wgsLon);
        if (myLocationMarker != null) {
            myLocationMarker.setPosition(latLng);
        } else {
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position));
            myLocationMarker = googleMap.addMarker(markerOptions);
        }
        updateMyLocMark();
    }

    /**
     * Line between the user and the pet. directionWay adds it the first time it is needed and only
     * replaces its points after that.
     */
    private Polyline lineShow;

    /**
     * Hides the toolbar, zoom and my-location buttons. setMyLocationEnabled is called only while a
     * location permission is granted, as the Maps SDK requires for that method.
     */
    private void setMapUIsetting() {
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(false);
        }
        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationChangeListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // 初始化地图软件，判断是否安装
        initDaoHang();
    }

    /**
     * 生命周期相关
     */

    @Override
    protected void onStart() {
        //谷歌地图
        mGoogleApiClient.connect();
        super.onStart();
        // 开启方向传感器
        myOrientationListener.star();
    }

    /**
     * Disconnects only when connected, because the connect started in onStart may still be pending
     * or may have failed. The orientation sensor pauses along with the screen.
     */
    @Override
    protected void onStop() {
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
        // 停止方向传感器
        myOrientationListener.stop();
    }

    /**
     * Saves the last camera target and zoom for the next visit. It then stops every repeating job:
     * the EventBus subscription, the 20-second poll, the touch timer and the countdown.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        SharedPreUtil.putDouble(this, "mapLat", DataCenter.mapLat);
        SharedPreUtil.putDouble(this, "mapLon", DataCenter.mapLon);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        EventBus.getDefault().unregister(this);   //反注册EventBus
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnableGetLocation);
        }
        stopTimer();
        finishHeartInfo();
    }

    /**
     * Uses the same location choice as updatePetLocMark: the cached pet fix, or else the own
     * location. Used by the locate button, the two-minute idle timer and incoming locations while
     * the user is not touching.
     */
    private void moveThePosition(CollarInforDTO mInforDTO) {
        if (mInforDTO == null || googleMap == null) {
            return;
        }
        CollarLocationCacheBean locationCache = CollarConstant.getCacheCollarNewLocation(mContext, mInforDTO.getDeviceCode());
        double[] mark;
        if (locationCache != null) {
            mark = GPSUtil.gps84_To_Gcj02(locationCache.getLat(), locationCache.getLon());
        } else {
            mark = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        }
        double wgsLat = mark[0];
        double wgsLon = mark[1];
        LatLng petLatLng = new LatLng(wgsLat, wgsLon);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(petLatLng, DataCenter.mapZoom);
        googleMap.animateCamera(cameraUpdate);
    }


    @Override
    public void onConnected(Bundle connectionHint) {
        // Without either location permission it shows the location_author text and registers
        // nothing. Registration then waits for a later connect after the next onStart.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            String note = LangComm.getString("location_author");
            ToastView.bottomShow(this, note, Toast.LENGTH_LONG);

            return;
        }
        // Registers this activity for updates at the interval set in createLocationRequest. Each
        // update only replaces mLastLocation in onLocationChanged.
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest,
                this);


        // When a last fix exists, it is saved and drawn at once instead of waiting for the first
        // 20-second poll. A missing Geocoder only produces a toast, and no geocoding is done in
        // this class.
        if (mLastLocation != null) {
            AppLog.Loge("--google地图,我的位置,纬度：" + mLastLocation.getLatitude() + "--经度：" + mLastLocation.getLongitude());
            double[] wgsLatLng86 = GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude());
            DataCenter.saveMyLocation(wgsLatLng86);

            if (mLastLocation != null) {
                getMyLocatino();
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

    @Override
    public void onConnectionSuspended(int i) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
    }

    @Override
    public void onLocationChanged(Location mLastLocation) {
        // The parameter hides the field, which is why the assignment uses this. Only the latest
        // fix is kept, so fixes between two polls are replaced without being drawn.
        AppLog.Loge("谷歌地图--onLocationChanged，" + mLastLocation.toString());
        this.mLastLocation = mLastLocation;
    }

    //记录手势抬起后的秒数，停留两分钟后，重新回到设备位置
    private int currentTime = 0;

    /**
     * Watches every touch on the window, not just the map. A press sets isTouchMap and cancels the
     * countdown, and a release starts a fresh one-second timer. The event is always passed on, so
     * the views still receive it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        int action = event.getAction();
        switch (action) {
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                break;
            case MotionEvent.ACTION_DOWN:
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();
                break;
        }
        return super.dispatchTouchEvent(event);
    }

    /**
     * True from any press until two idle minutes after release. While it is true, incoming pet
     * locations and locate results do not move the camera.
     */
    private boolean isTouchMap = false;

    private Timer timer;
    private TimerTask task;

    /**
     * 初始化定时器
     */
    private void initTimer() {
        // A cancelled Timer cannot schedule again, so every start builds a new Timer and MyTask
        // pair.
        task = new MyTask();
        timer = new Timer();
    }

    /**
     * 开启定时器，每秒计时一次
     */
    private void startTimer() {
        initTimer();
        // If scheduling throws IllegalStateException, it retries once with fresh objects. A second
        // failure propagates.
        try {
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            //如果报错，就再执行一遍
            initTimer();
            timer.schedule(task, 1000, 1000);
        }
    }

    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Cancels the current timer and resets the count, so the next release counts from zero
        // again.
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * EventBus delivers these on the main thread. Each branch is chosen by eventType and casts
     * getData to the type that branch expects, and most act only when the payload's device code
     * equals mDevCode.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment data) {
        // A LocationPushData for this device ends the locate animation, recenters unless the user
        // is touching, shows the PetLocationHasBeenUpdated text and runs the shared refresh.
        if (data.eventType == 1544) {
            LocationPushData dto = (LocationPushData) data.getData();
            if (dto != null && dto.getDeviceCode().equals(mDevCode)) {
                updateLocationImage();
                //定位成功
                if (!isFinishing()) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
                }
                //刷新掉用实时接口
                CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
                if (inforDTO != null) {
                    setLastTime(inforDTO);
                    updatePetLocMark();
                    updateMyLocMark();
                    directionWay(mLastX);
                }
            }
        } else if (data.eventType == 1545) {
            String dto = (String) data.getData();
            if (!AppUtils.IsNullString(dto) && dto.equals(mDevCode)) {
                updateLocationImage();
                //定位失败
                if (!isFinishing()) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("get_location_failure"));
                }
            }
        } else if (data.eventType == 2323) {
            PushLedDTO pushLedDTO = (PushLedDTO) data.getData();
            if (pushLedDTO == null) {
                return;
            }
            AppLog.Loge("更新七彩灯的数据源");
            CollarInforDTO ledInforDTO = DataCenter.getInforByCode(pushLedDTO.getDeviceCode());
            if (ledInforDTO != null) {
                ledInforDTO.setOnoffClfLight(pushLedDTO.getStatus());
            }
            if (mDevCode.equals(pushLedDTO.getDeviceCode())) {
                AppLog.Loge("当前显示设备，更新七彩灯ui");
                if (!AppUtils.IsNullString(pushLedDTO.getStatus())) {
                    if (pushLedDTO.getStatus().equals("on")) {
                        tv_led.setText(LangComm.getString("led_Off"));
                        int resId = R.drawable.collar_main_led_2;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.collar_main_led_2_night;
                        }
                        iv_led.setBackgroundResource(resId);
                    } else {
                        tv_led.setText(LangComm.getString("led_Open"));
                        int resId = R.drawable.collar_main_led_sel;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.collar_main_led_sel_night;
                        }
                        iv_led.setBackgroundResource(resId);
                    }
                }
            }
        } else if (data.eventType == 2306) {
            LocationPushData dto = (LocationPushData) data.getData();
            if (!AppUtils.IsNullString(dto.getDeviceCode()) && dto.getDeviceCode().equals(mDevCode)) {
                setNewLocation(dto);
                //覆盖就得位置，避免频繁掉用刷新接口
                CollarInforDTO infoDto = DataCenter.getInforByCode(mDevCode);
                if (infoDto != null && !isTouchMap) {
                    moveThePosition(infoDto);
                }
            }
        } else if (data.eventType == 2325) {
            CollarTrack collarTrack = (CollarTrack) data.getData();
            if (collarTrack == null) {
                return;
            }
            CollarInforDTO inforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (inforDTO != null) {
                //查找到设备
                String status = collarTrack.getStatus();
                if (mDevCode.equals(collarTrack.getDeviceCode())) {
                    if (!status.equals("on")) {
                        finishAct();
                    }
                }
            }
        }
    }

    /**
     * 设置新的位置信息
     *
     * @param dto
     */
    private void setNewLocation(LocationPushData dto) {
        // Writes the push into the entry's RealLocation and stores it with
        // CollarConstant.setCacheCollarNewLocation under the device code, then runs the shared
        // refresh. Every getCacheCollarNewLocation call in this class reads by that same device
        // code. Nothing happens without an entry or a workInfo object.
        if (dto == null) {
            return;
        }
        CollarInforDTO infoDto = DataCenter.getInforByCode(dto.getDeviceCode());
        if (infoDto == null) {
            return;
        }
        RealLocation realLocation = infoDto.getWorkInfo();
        if (infoDto != null && realLocation != null) {
            realLocation.setLat(dto.getLat());
            realLocation.setLon(dto.getLon());
            realLocation.setTime(dto.getTime());
            realLocation.setHasLocation(true);
            CollarConstant.setCacheCollarNewLocation(mContext, dto.getDeviceCode(), realLocation);
            setLastTime(infoDto);
            updatePetLocMark();
            updateMyLocMark();
            directionWay(mLastX);

        }
    }


    /**
     * Back first closes an open app panel, and only a second back closes the screen, returning
     * RESULT_CANCELED and stopping the countdown.
     */
    private void finishAct() {
        if (view_ShowDaoHang != null && view_ShowDaoHang.getVisibility() == View.VISIBLE) {
            daoHangViewShow(false);
        } else {
            Intent data = new Intent();
            setResult(Activity.RESULT_CANCELED, data);
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            finishHeartInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Consumes the back key so it always goes through finishAct.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Builds two fixed guide pages, and a third only when the device has a positive
     * enabledTrackMaxTime. That value divided by 60.0 fills the third page's text, so 90 gives 1.5
     * before dealDoubleNumber formats it.
     */
    private void initData() {
        if (mGuideShowInfoList != null && mGuideShowInfoList.size() > 0) {
            mGuideShowInfoList.clear();
        }
        GuideShowInfo mGuideShowInfo1 = new GuideShowInfo();
        mGuideShowInfo1.setGifRes(R.drawable.gif_look_pet_1);
        mGuideShowInfo1.setTextTitle(LangComm.getString("noticeLookPet_title_1"));
        mGuideShowInfo1.setTextContent(LangComm.getString("noticeLookPet_content_1"));
        mGuideShowInfoList.add(mGuideShowInfo1);
        GuideShowInfo mGuideShowInfo2 = new GuideShowInfo();
        mGuideShowInfo2.setGifRes(R.drawable.gif_look_pet_2);
        mGuideShowInfo2.setTextTitle(LangComm.getString("noticeLookPet_title_2"));
        mGuideShowInfo2.setTextContent(LangComm.getString("noticeLookPet_content_2"));
        mGuideShowInfoList.add(mGuideShowInfo2);
        CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
        if (inforDTO != null) {
            long enabledTrackMaxTime = inforDTO.getEnabledTrackMaxTime();
            if (enabledTrackMaxTime > 0) {
                GuideShowInfo mGuideShowInfo3 = new GuideShowInfo();
                mGuideShowInfo3.setGifRes(R.drawable.gif_look_pet_3);
                mGuideShowInfo3.setTextTitle(LangComm.getString("noticeLookPet_title_3"));
                double maxTime = enabledTrackMaxTime;
                String minutes = AppUtils.dealDoubleNumber("" + maxTime / 60.0);
                mGuideShowInfo3.setTextContent(String.format(LangComm.getString("noticeLookPet_content_3"), minutes));
                mGuideShowInfoList.add(mGuideShowInfo3);
            }
        }

    }

    /**
     * Needs initData to have run first. With an empty list no adapter is set. Each fragment
     * receives its GuideShowInfo and its zero-based position as arguments.
     */
    private void initFragmentData() {
        if (mGuideShowInfoList != null && mGuideShowInfoList.size() > 0) {
            if (fragmentList != null && fragmentList.size() > 0) {
                fragmentList.clear();
            }
            for (int i = 0; i < mGuideShowInfoList.size(); i++) {
                GuideShowFragment mGuideShowFragment = new GuideShowFragment();
                Bundle bundle = new Bundle();
                bundle.putSerializable("mGuideShowInfo", mGuideShowInfoList.get(i));
                bundle.putInt("position", i);
                mGuideShowFragment.setArguments(bundle);
                fragmentList.add(mGuideShowFragment);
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
     * Rebuilds the dot row from scratch, one dot per guide page, and marks the dot whose one-based
     * number equals position. For example, position 2 with three pages marks the second dot.
     */
    private void updataPositionView(int position) {
        //进行显示
        fl_position.setVisibility(View.VISIBLE);
        if (fl_position != null) {
            fl_position.removeAllViews();
        }
        DisplayMetrics mDisplayMetrics = new DisplayMetrics();
        int mScreenHeight = mDisplayMetrics.heightPixels;//获取屏幕高
        int mScreenWidth = mDisplayMetrics.widthPixels;//获取屏幕宽
        try {
            for (int i = 0; i < mGuideShowInfoList.size(); i++) {
                RelativeLayout layout = new RelativeLayout(this);
                View.inflate(this, R.layout.item_position_lookpet, layout);
                TextView tv_positon = (TextView) layout.findViewById(R.id.tv_positon);
                if (position - 1 == i) {
                    tv_positon.setBackgroundResource(R.drawable.corners_lookpet_select);
                } else {
                    tv_positon.setBackgroundResource(R.drawable.corners_lookpet_unselect);
                }
                LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                fl_position.addView(layout, param);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * On each selection it updates curPosition and the dots, then broadcasts the page index so the
     * matching GuideShowFragment can start its animation.
     */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        //当前页码切换
        @Override
        public void onPageScrolled(int i, float v, int i1) {

        }

        //页码选中
        @Override
        public void onPageSelected(int i) {
            curPosition = i;
            updataPositionView(i + 1);
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + i);
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("success_status", "1");           //成功状态为1，让Fragment显示动画
            intent.putExtra("switchPosition", i);
            intent.setAction("com.splash_guide_switch_success_status");
            sendBroadcast(intent);

        }

        @Override
        public void onPageScrollStateChanged(int i) {
        }
    };


    /**
     * Shares fragmentList with the activity: getCount follows its size, and replaceCurrentFragment
     * writes into that same list.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<GuideShowFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<GuideShowFragment> fragmentList) {
            super(fm);
            this.mfragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // Returns the stored fragment. If that fragment is already added, it first goes
            // through replaceCurrentFragment, which swaps the fragment at the pager's current
            // index.
            GuideShowFragment mGuideFragment = mfragmentList.get(position);
            if (!mGuideFragment.isAdded()) {
                return mGuideFragment;
            }
            replaceCurrentFragment(mGuideFragment);
            return mGuideFragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            if (object instanceof GuideFragment) {
                return POSITION_NONE;
            }
            return POSITION_UNCHANGED;
        }

        /**
         * 用传入的Fragment替换当前位置的Fragment
         *
         * @param mGuideFragment 准备替换的Fragment
         */
        public void replaceCurrentFragment(GuideShowFragment mGuideFragment) {
            // Removes the fragment at the current index, adds the given one to the pager container
            // with a commit allowed after state is saved, and stores it at that index. startUpdate
            // and finishUpdate bracket the change for the pager.
            int index = mViewPager.getCurrentItem();
            GuideShowFragment currentFragment = mfragmentList.get(index);
            if (currentFragment == null)
                return;

            startUpdate(mViewPager);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(currentFragment)
                    .add(mViewPager.getId(), mGuideFragment)
                    .commitAllowingStateLoss();
            mfragmentList.set(index, mGuideFragment);
            finishUpdate(mViewPager);

            // notifyDataSetChanged makes the pager ask getItemPosition again. The
            // onPageSelected(0) call that follows resets curPosition to 0 and broadcasts for page
            // 0, whatever index was replaced.
            notifyDataSetChanged();

            //替换后预该位置的position设为selected
            pageChangeListener.onPageSelected(0);
        }
    }

    private long countTime = 0;
    /**
     * 刷新倒计时的间隔时间
     */
    private long delayMillis = 1000;
    /**
     * Main-looper handler that only carries heartInfo_Runnable; messages sent to it are ignored.
     */
    private Handler mHandler_heartInfo = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
        }
    };

    /**
     * Resets the tick count, clears any pending tick, draws the countdown at once and schedules
     * the next tick delayMillis (1000 ms) later.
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
     * 开始定时刷新倒计时
     */
    public void onConnectedDevInfo() {
        mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        mHandler_heartInfo.postDelayed(heartInfo_Runnable, delayMillis);
    }

    /**
     * 每秒刷新一次倒计时
     */
    private Runnable heartInfo_Runnable = new Runnable() {
        @Override
        public void run() {
            // Reposts itself every second until finishHeartInfo removes it.
            countTime++;
            heartWays();
            if (mHandler_heartInfo != null) {
                mHandler_heartInfo.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * 倒计时显示方法
     */
    private void heartWays() {
        // Remaining time is enabledTrackMaxTime multiplied by 60,000 ms, minus the time since
        // startTrackTime. For example, 90 with 30 minutes elapsed leaves 3,600,000 ms, which gives
        // 1 hour and 0 minutes for HourMinUnit, and 125 minutes left gives 2 and 5. Under a minute
        // shows 0, and once the time has run out the label is hidden.
        CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
        if (inforDTO != null) {
            long currentTime = System.currentTimeMillis();
            AppLog.Loge("心跳方法，当前时间：" + currentTime);
            long enabledTime = inforDTO.getEnabledTrackMaxTime();
            AppLog.Loge("寻宠的持续时间：" + enabledTime);
            long startTime = inforDTO.getStartTrackTime();
            AppLog.Loge("寻宠的开始时间：" + startTime);
            long disTime = enabledTime * 60 * 1000 - (currentTime - startTime);
            AppLog.Loge("----具体时间为:" + disTime / 1000);
            String finalTime = "";
            if (disTime >= 0) {
                int hours = (int) (disTime / 1000 / 60 / 60);       //小时
                disTime = disTime - hours * 1000 * 60 * 60;
                // The cast applies before the divisions. After the hours are taken out, the
                // remainder is below one hour in milliseconds, so it fits in an int.
                int min = (int) disTime / 1000 / 60;                //分钟
                if (hours != 0) {
                    finalTime = String.format(LangComm.getString("HourMinUnit"), "" + hours, "" + min);
                } else {
                    if (min != 0) {
                        finalTime = String.format(LangComm.getString("MinUnit"), "" + min);
                    } else {
                        finalTime = "0";
                    }
                }
            }
            AppLog.Loge("倒计时为：" + finalTime);
            if (!AppUtils.IsNullString(finalTime)) {
                tv_timeClose.setVisibility(View.VISIBLE);
                String tempStr = LangComm.getString("FunctionStopTimeDes");
                tempStr = String.format(tempStr, finalTime);
                int black = mContext.getResources().getColor(R.color.app_black_color);
                if (AppUtils.getDarkModeStatus(mContext)) {
                    black = mContext.getResources().getColor(R.color.app_black_color_night);
                }
                // Colours the first occurrence of the time text inside the formatted sentence.
                int start = tempStr.indexOf(finalTime);
                int end = start + finalTime.length();
                SpannableStringBuilder stringBuilder = new SpannableStringBuilder(tempStr);
                stringBuilder.setSpan(new ForegroundColorSpan(black), start, end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
                tv_timeClose.setText(stringBuilder);
            } else {
                tv_timeClose.setVisibility(View.GONE);
            }
        }


    }


    /**
     * 停止刷新倒计时
     */
    private void finishHeartInfo() {
        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
    }

    /**
     * Puts the static locate icon back, ending the looping GIF started by the locate button. It
     * recenters on the pet unless the screen is finishing or the user is touching.
     */
    private void updateLocationImage() {
        int resId = R.drawable.ic_c4_location;
        if (AppUtils.getDarkModeStatus(mContext)) {
            resId = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(resId);
        if (!isFinishing()) {
            if (!isTouchMap) {
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto != null) {  //定位的时候需要掉用实时接口，改变显示
                    moveThePosition(dto);
                }
            }
        }
    }
}
