/*
 * Runs the pet-finding screen for one collar, showing the collar's cached position and the phone's
 * own fix on a Baidu map. It also shows an arrow and distance from phone to pet, a countdown until
 * tracking stops, and controls for the collar light, stopping tracking and opening navigation
 * apps. Phone fixes from the location client, headings from MyOrientationListener and collar
 * pushes from EventBus all end in directionWay, which redraws marker, arrow, ring and distance.
 * DataCenter and the location cache hold GPS coordinates, converted to bd09 only for drawing. The
 * camera is restored from preferences in onCreate and saved in onDestroy.
 */
package com.selnerel.platform.collar.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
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
import com.selnerel.platform.collar.comm.HomeSetMarkerIcon;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.MakerBean;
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
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.android.flexbox.FlexboxLayout;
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

public class CollarLookPetBaiduActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener,
        BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    /**
     * Scan span in milliseconds passed to LocationClientOption.setScanSpan, so once location
     * permission is granted the phone fix is requested every 10 seconds.
     */
    private static final int LOC_TIME_INTERVAL = 10000;

    private TextView tv_lookPetLabel, tv_last_location_time, tv_closeLook, tv_led, tv_lookMore, tv_pet_direction, tv_distanceLabel, tv_distance, tv_timeClose;
    private View view_direction, view_ShowDaoHang, view_kong, view_ShowDaoHangContent, view_closeLook, view_led, view_showGuide, view_showDirection;
    private ImageView iv_back, iv_closeLook, iv_led, iv_lookMore, iv_daohang, iv_direction, iv_wen;
    private GifImageView iv_Location;
    private TextView tv_gaode, tv_baidu, tv_tengXun, tv_google, tv_cancel, tv_know;
    private DeviceInfo mDeviceInfo;
    /**
     * Device code taken from the intent's DeviceInfo; it is the key for every DataCenter lookup
     * and location-cache read, and the filter that decides which EventBus pushes this screen
     * reacts to.
     */
    private String mDevCode;

    private CircleProgressView circleProgressbar;
    private MyViewPager mViewPager;
    private FlexboxLayout fl_position;
    private MyPagerAdapter fragmentAdapter;
    /**
     * Kept index-aligned with mGuideShowInfoList: initFragmentData builds one GuideShowFragment
     * per info entry, and updataPositionView draws one indicator dot per info entry, so both lists
     * must change together.
     */
    private List<GuideShowFragment> fragmentList = new ArrayList<>();
    private List<GuideShowInfo> mGuideShowInfoList = new ArrayList<>();
    /**
     * Zero-based index of the guide page on screen; callers pass curPosition + 1 to
     * updataPositionView, which expects a one-based page number.
     */
    private int curPosition = 0;

    //地图
    private MapView mapView;
    private BaiduMap baiduMap;
    /**
     * petLocMarker is created by the first updatePetLocMark call that finds a collar record and is
     * only moved afterwards, so its icon is fixed at creation.
     */
    private Marker petLocMarker, myLocMarker;

    private LocationClient mLocClient;
    private MyLocationListenner myListener = new MyLocationListenner();

    //位置
    private MyOrientationListener myOrientationListener;
    /**
     * Stays null until the first accepted fix arrives; the orientation callback skips map updates
     * while it is null, because it needs getRadius() from a real fix.
     */
    private BDLocation myLocation = null;
    /**
     * Latest phone heading in degrees from the orientation listener; every directionWay call reads
     * it to turn the arrow relative to where the phone points.
     */
    private float mLastX;


    /**
     * Receives what == 1 with an Integer obj holding a 0–100 progress value, matching the
     * AppUtils.sendMessage(1, sendAngle, mHandler) call in directionWay, and applies it to the
     * ring on the main looper.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int tag = (int) msg.obj;
                circleProgressbar.setProgressNotInUiThread(tag);
            }
        }
    };
    /**
     * Holds the single phone-to-pet polyline so directionWay can remove the previous line before
     * drawing a new one; without it lines would pile up on each update.
     */
    private Overlay lineShow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_look_pet_main);
        setCanSwipeFinish(false);

        EventBus.getDefault().register(this);//注册
        // The launching intent must carry a Serializable DeviceInfo under "mDeviceInfo"; a missing
        // extra or value ends in a NullPointerException on the next lines.
        Bundle bundle = getIntent().getExtras();
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        LgqLogPlus.e("C6的设备号追踪：" + mDevCode);

        // The saved camera is loaded into DataCenter before initMap, which falls back to
        // mapLat/mapLon/mapZoom when the collar has no work position; the zoom defaults to 18 on
        // first use.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18);

        // Order matters: initMap must create baiduMap before initDev places the pet marker,
        // initData must fill mGuideShowInfoList before initFragmentData builds pages from it, and
        // initOrientationListener writes location data into the map.
        initView();
        initMap();
        initListener();
        initLang();
        initDev();
        initData();
        initFragmentData();

        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);

        initOrientationListener();

        // Starts the once-per-second countdown that refreshes tv_timeClose until finishHeartInfo
        // removes it.
        onCreateHeartInfo();//心跳方法
    }

    private void initView() {
        iv_back = getView(R.id.iv_back);
        tv_lookPetLabel = getView(R.id.tv_lookPetLabel);
        tv_last_location_time = getView(R.id.tv_last_location_time);
        iv_lookMore = getView(R.id.iv_lookMore);
        tv_lookMore = getView(R.id.tv_lookMore);
        view_closeLook = getView(R.id.view_closeLook);
        iv_closeLook = getView(R.id.iv_closeLook);
        tv_closeLook = getView(R.id.tv_closeLook);
        view_led = getView(R.id.view_led);
        iv_led = getView(R.id.iv_led);
        tv_led = getView(R.id.tv_led);
        tv_pet_direction = getView(R.id.tv_pet_direction);
        view_direction = getView(R.id.view_direction);
        circleProgressbar = getView(R.id.circleProgressbar);
        iv_direction = getView(R.id.iv_direction);
        tv_distanceLabel = getView(R.id.tv_distanceLabel);
        tv_distance = getView(R.id.tv_distance);
        iv_Location = getView(R.id.iv_Location);
        iv_daohang = getView(R.id.iv_daohang);
        tv_timeClose = getView(R.id.tv_timeClose);
        iv_daohang.setVisibility(View.GONE);
        int imageRClocation;
        // Picks the static locate icon for dark or light mode; updateLocationImage restores this
        // same icon after the locating GIF has been shown.
        if (AppUtils.getDarkModeStatus(mContext)) {
            imageRClocation = R.drawable.ic_c4_location_night;
        } else {
            imageRClocation = R.drawable.ic_c4_location;
        }
        iv_Location.setImageResource(imageRClocation);
        view_ShowDaoHang = getView(R.id.view_ShowDaoHang);
        view_kong = getView(R.id.view_kong);
        view_ShowDaoHangContent = getView(R.id.view_ShowDaoHangContent);

        tv_gaode = getView(R.id.tv_gaode);
        tv_baidu = getView(R.id.tv_baidu);
        tv_tengXun = getView(R.id.tv_tengXun);
        tv_google = getView(R.id.tv_google);
        tv_cancel = getView(R.id.tv_cancel);

        iv_wen = getView(R.id.iv_wen);
        view_showGuide = getView(R.id.view_showGuide);

        mViewPager = getView(R.id.viewpage_guige);
        fl_position = getView(R.id.fl_position);
        tv_know = getView(R.id.tv_know);
        view_showGuide.setVisibility(View.GONE);

        view_showDirection = getView(R.id.view_showDirection);

        String country = Locale.getDefault().getCountry();
        // Shows tv_gaode and tv_google unless the app language is "zh" with a CN locale country,
        // or the device fails isSuportGoogle; otherwise it shows tv_baidu and tv_gaode. Example:
        // English app in a US locale with support present gives gaode plus google. tv_tengXun is
        // hidden in both branches.
        if ((!("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(country))) && AppUtils.isSuportGoogle(this)) {
            tv_baidu.setVisibility(View.GONE);
            tv_tengXun.setVisibility(View.GONE);
            tv_gaode.setVisibility(View.VISIBLE);
            tv_google.setVisibility(View.VISIBLE);
        } else {
            tv_baidu.setVisibility(View.VISIBLE);
            tv_tengXun.setVisibility(View.GONE);
            tv_gaode.setVisibility(View.VISIBLE);
            tv_google.setVisibility(View.GONE);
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
        // An empty click listener makes the guide overlay clickable, so taps on it are consumed
        // and do not fall through to the map and buttons beneath; only tv_know closes it.
        view_showGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    //设备定位
    View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "positioning");
            AppLog.Loge("点击定位");

            // The camera is recentred on the collar before the offline check, so even an offline
            // collar's last cached position is brought into view.
            CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (mCollarInforDTO != null) {
                moveThePosition(mCollarInforDTO);
            }
            DeviceInfo record = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            // An offline collar stops here, so no location request is posted and the icon stays
            // static.
            if (EveryWhereCamera.isCollarOffline(CollarLookPetBaiduActivity.this, record)) {
                return;
            }
            //GETUI 立即定位
            EventBus.getDefault().postSticky(new EBFragment(1543, null));

            //开启定位动画
            int imageRClocation;
            if (AppUtils.getDarkModeStatus(mContext)) {
                imageRClocation = R.drawable.ic_c4_location_gif_night;
            } else {
                imageRClocation = R.drawable.ic_c4_location_gif;
            }
            iv_Location.setImageResource(imageRClocation);
            // The cast needs the chosen drawable to load as a GifDrawable; reset() restarts it
            // from the first frame, so a repeated tap replays the animation from the start.
            GifDrawable gifFromResource = (GifDrawable) iv_Location.getDrawable();
            gifFromResource.reset();
            gifFromResource.setLoopCount(65535);
        }
    };

    //问号点击
    View.OnClickListener wenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view_showGuide.setVisibility(View.VISIBLE);

            // Jumps back to the first page and sends the same broadcast onPageSelected sends, so
            // page 0 is told to refresh even when the pager was already on it and no page change
            // is reported.
            curPosition = 0;
            mViewPager.setCurrentItem(curPosition);
            updataPositionView(curPosition + 1);
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + curPosition);

            Intent intent_success = new Intent();
            intent_success.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_success.putExtra("success_status", "1");
            intent_success.putExtra("switchPosition", curPosition);
            intent_success.setAction("com.splash_guide_switch_success_status");
            sendBroadcast(intent_success);
        }
    };

    //知道点击
    View.OnClickListener knowClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view_showGuide.setVisibility(View.GONE);
        }
    };

    //导航点击
    View.OnClickListener daohangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            AppDataPointUtils.saveOnePoint(1, "navigation");
            AppLog.Loge("点击导航");

            // Opens the navigation-app sheet; taps on view_kong or tv_cancel close it through
            // cancelDaoHangClickListener.
            daoHangViewShow(true);
        }
    };

    //取消导航
    View.OnClickListener cancelDaoHangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "cancel");
            AppLog.Loge("取消导航");

            daoHangViewShow(false);
        }
    };

    //跳转到三方
    View.OnClickListener gotoMapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The sheet is hidden before any lookup, so it closes even when the method later
            // returns early because no cached collar location exists.
            daoHangViewShow(false);
            //设备信息
            DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            // Falls back to the localized "petDirection" text when the device is not in
            // AppContext1.DeviceList; two of the four navigation calls use this as the destination
            // label.
            String nickName = LangComm.getString("petDirection");
            if (mDeviceInfo != null) {
                nickName = mDeviceInfo.getNickName();
            }
            CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (mCollarInforDTO != null) {
                CollarLocationCacheBean locationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, mCollarInforDTO.getDeviceCode());
                if (locationCacheBean == null) {
                    return;
                }
                // Passes the cached latitude/longitude pair as stored in the location cache; the
                // drawing code, by contrast, runs the same pair through gps84_To_bd09.
                double[] bdDoubles = {locationCacheBean.getLat(), locationCacheBean.getLon()};

                String nickNameFN = nickName;
                // The tapped view's id selects the target app, and each branch records its own
                // analytics point before launching.
                if (v.getId() == R.id.tv_gaode) {//高德
                    AppDataPointUtils.saveOnePoint(1, "gaodeMap");
                    DaoHangUtils.gotoGaoDeMap(mContext, bdDoubles);
                } else if (v.getId() == R.id.tv_baidu) {//百度
                    AppDataPointUtils.saveOnePoint(1, "baiduMap");
                    DaoHangUtils.gotoBaiduMap(mContext, bdDoubles, nickNameFN);
                } else if (v.getId() == R.id.tv_tengXun) {//腾讯
                    AppDataPointUtils.saveOnePoint(1, "tenceMap");
                    DaoHangUtils.gotoTencentMap(mContext, bdDoubles);
                } else if (v.getId() == R.id.tv_google) {//谷歌
                    AppDataPointUtils.saveOnePoint(1, "googleMap");
                    DaoHangUtils.gotoGoogleMap(mContext, bdDoubles, nickNameFN);
                }
            }
        }
    };

    //设置关闭寻宠文本
    private void initLang() {
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDeviceInfo != null) {
            // The "lookForPet" template receives the pet's nickname through String.format; when
            // the device is missing from the list the label keeps its layout text.
            String curr = String.format(LangComm.getString("lookForPet"), mDeviceInfo.getNickName());
            tv_lookPetLabel.setText(curr);
        }

        tv_closeLook.setText(LangComm.getString("stopLookForPet"));
        tv_lookMore.setText(LangComm.getString("fullView"));
        tv_pet_direction.setText(LangComm.getString("petDirection"));
        tv_distanceLabel.setText(LangComm.getString("distance"));

        tv_cancel.setText(LangComm.getString("cancel"));
        tv_know.setText(LangComm.getString("tx_know"));
    }

    //文本刷新
    private void initDaoHang() {
        // Called from every onResume, so the labels reflect apps installed or removed while the
        // user was away; each label gets the "noAvilible" suffix when its package is not found on
        // the device.
        StringBuffer buffer = new StringBuffer();
        buffer.append(LangComm.getString("gaoDeMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.autonavi.minimap")) {
            buffer.append(LangComm.getString("noAvilible"));
        }
        tv_gaode.setText(buffer.toString());

        StringBuffer buffer1 = new StringBuffer();
        buffer1.append(LangComm.getString("baiDuMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.baidu.BaiduMap")) {
            buffer1.append(LangComm.getString("noAvilible"));
        }
        tv_baidu.setText(buffer1.toString());

        StringBuffer buffer2 = new StringBuffer();
        buffer2.append(LangComm.getString("tencentMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.tencent.map")) {
            buffer2.append(LangComm.getString("noAvilible"));
        }
        tv_tengXun.setText(buffer2.toString());

        StringBuffer buffer3 = new StringBuffer();
        buffer3.append(LangComm.getString("googleMapLabel"));
        if (!DaoHangUtils.isAvilible(mContext, "com.google.android.apps.maps")) {
            buffer3.append(LangComm.getString("noAvilible"));
        }
        tv_google.setText(buffer3.toString());
    }

    private void initDev() {
        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (mCollarInforDTO != null) {
            //设置时间
            setLastTime(mCollarInforDTO);

            // The value "on" means the light is lit, so the button offers the opposite action
            // ("led_Off"); any other value, null or empty text is shown as off with "led_Open".
            String onoffClfLight = mCollarInforDTO.getOnoffClfLight();
            if (!AppUtils.IsNullString(onoffClfLight)) {
                if (onoffClfLight.equals("on")) {//打开状态
                    tv_led.setText(LangComm.getString("led_Off"));
                    int imageRes;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        imageRes = R.drawable.collar_main_led_2_night;
                    } else {
                        imageRes = R.drawable.collar_main_led_2;
                    }
                    iv_led.setBackgroundResource(imageRes);
                } else {
                    tv_led.setText(LangComm.getString("led_Open"));
                    int imageRes;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        imageRes = R.drawable.collar_main_led_sel_night;
                    } else {
                        imageRes = R.drawable.collar_main_led_sel;
                    }
                    iv_led.setBackgroundResource(imageRes);
                }
            } else {
                //数据为空就关闭
                tv_led.setText(LangComm.getString("led_Open"));
                int imageRes;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    imageRes = R.drawable.collar_main_led_sel_night;
                } else {
                    imageRes = R.drawable.collar_main_led_sel;
                }
                iv_led.setBackgroundResource(imageRes);
            }

            // Draws the pet marker only when a collar record exists; updateMyLocMark runs in both
            // cases.
            updatePetLocMark();
        }

        updateMyLocMark();
    }

    private void updateMyLocMark() {

    }

    private void updatePetLocMark() {
        //获取血位置，判断哪一条更新
        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (mCollarInforDTO != null) {
            // Prefers the cached collar fix; without one the marker falls back to
            // DataCenter.locationLat/Lon, which the location listener fills with the phone's fix,
            // so the marker then sits on the phone.
            CollarLocationCacheBean locationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, mCollarInforDTO.getDeviceCode());

            double[] bdDoubles;
            if (locationCacheBean != null) {//如果有缓存就去小位置，没有缓存就去大的
                bdDoubles = GPSUtil.gps84_To_bd09(locationCacheBean.getLat(), locationCacheBean.getLon());
            } else {
                bdDoubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
            }

            LatLng point = new LatLng(bdDoubles[0], bdDoubles[1]);

            BitmapDescriptor icon = HomeSetMarkerIcon.getUseMarkerOptions(mContext, R.drawable.ic_pet_logo, R.drawable.mark_open_track_sel, mCollarInforDTO);
            MarkerOptions options = new MarkerOptions().position(point).icon(icon);

            // The first call adds the overlay and keeps the Marker; later calls only move it, so
            // the icon from HomeSetMarkerIcon is computed again each time but applied only once.
            if (petLocMarker == null) {
                petLocMarker = (Marker) baiduMap.addOverlay(options);
            } else {
                petLocMarker.setPosition(point);
            }
        }
    }

    /**
     * 导航布局
     */
    private void daoHangViewShow(boolean isShow) {
        // view_kong is a backdrop shown with the sheet; its tap listener closes the sheet. Both
        // the sheet and its content animate over 300 ms, and finishAct checks view_ShowDaoHang's
        // visibility to decide whether back closes the sheet or the screen.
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
     * 定位到 点
     */
    private void moveThePosition(LatLng position) {
        // Only the target is set, so the current zoom is kept; the CollarInforDTO overload instead
        // forces DataCenter.mapZoom. The camera moves over 1000 ms.
        MapStatus mapStatus = new MapStatus.Builder().target(position).build();
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newMapStatus(mapStatus);
        int animationId = 1000;
        baiduMap.animateMapStatus(mapStatusUpdate, animationId);
    }

    //点击灯
    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击灯光");

            //获取缓存的设备信息
            CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
            // Guards run in order: no collar record does nothing, a collar without service goes to
            // PermisstionUtils.HasServie, an offline collar returns silently, and only then is the
            // light toggled.
            if (mCollarInforDTO == null) {
                return;
            }
            //服务无开通
            if (!mCollarInforDTO.isHasService()) {
                PermisstionUtils.HasServie(CollarLookPetBaiduActivity.this, mCollarInforDTO.isHasService(), mDevCode);
                return;
            }

            //当前开关状态
            String curStatus = mCollarInforDTO.getOnoffClfLight();
            DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(CollarLookPetBaiduActivity.this, mDeviceInfo)) {
                return;
            }
            AppLog.Loge("当前设备的，设备名字：" + mCollarInforDTO.getDeviceName() + "---七彩灯开关:" + curStatus);
            // Toggles from the state last stored in DataCenter: "on" sends "off" and records point
            // 0; anything else, including an empty status, sends "on" and records point 1.
            if (!AppUtils.IsNullString(curStatus) && curStatus.equals("on")) {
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

    /**
     * Sends the light on/off order with r and g passed through unchanged (ledClickListener passes
     * empty strings) and the user token; the progress dialog is shown here and dismissed in both
     * callbacks.
     */
    private void closeAllLedControl(final String type, String r, String g) {
        AppLog.Loge("灯的开关设置，---" + type);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.SetCollarLedControl(mDevCode, r, type, "", g, AppUtils.getUserToken(mContext),
                new MyNetBack<String>() {
                    @Override
                    public boolean onFail(int code, String error) {
                        mProgressDialog.dismiss(CollarLookPetBaiduActivity.this);

                        HttpToast.ToastDefault(CollarLookPetBaiduActivity.this, code, error);

                        //其他失败
                        if (!AppUtils.IsNullString(type)) {
                            if (type.equals("on")) {
                                tv_led.setText(LangComm.getString("led_Open"));
                                int imageRes;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    imageRes = R.drawable.collar_main_led_sel_night;
                                } else {
                                    imageRes = R.drawable.collar_main_led_sel;
                                }
                                iv_led.setBackgroundResource(imageRes);
                            } else {
                                tv_led.setText(LangComm.getString("led_Off"));
                                int imageRes;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    imageRes = R.drawable.collar_main_led_2_night;
                                } else {
                                    imageRes = R.drawable.collar_main_led_2;
                                }
                                iv_led.setBackgroundResource(imageRes);
                            }
                        }

                        return false;
                    }

                    @Override
                    public void onSuccess(final String result) {
                        mProgressDialog.dismiss(CollarLookPetBaiduActivity.this);

                        AppLog.Loge("气氛灯总开关灯设置  成功");
                        if (!AppUtils.IsNullString(type)) {
                            if (type.equals("on")) {
                                showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                                tv_led.setText(LangComm.getString("led_Off"));
                                int imageRes;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    imageRes = R.drawable.collar_main_led_2_night;
                                } else {
                                    imageRes = R.drawable.collar_main_led_2;
                                }
                                iv_led.setBackgroundResource(imageRes);
                            } else {
                                showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                                tv_led.setText(LangComm.getString("led_Open"));
                                int imageRes;
                                if (AppUtils.getDarkModeStatus(mContext)) {
                                    imageRes = R.drawable.collar_main_led_sel_night;
                                } else {
                                    imageRes = R.drawable.collar_main_led_sel;
                                }
                                iv_led.setBackgroundResource(imageRes);
                            }
                            // Stores the confirmed state in the shared collar record so the next
                            // tap on the light toggles from it.
                            DataCenter.getInforByCode(mDevCode).setOnoffClfLight(type);
                        }
                    }
                });

    }

    //点击关闭寻宠
    View.OnClickListener closeLookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //关闭寻宠
            AppLog.Loge("点击关闭寻宠");
            setTrackStatus("off");

            AppDataPointUtils.saveOnePoint(1, "stopTrack");
        }
    };

    /**
     * Sends a track on/off order; a successful "on" stores the start time from the MakerBean into
     * the collar record, and a successful "off" clears the flag, shows a hint and leaves the
     * screen through finishAct.
     */
    public void setTrackStatus(final String order) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffMark(mDevCode, order, AppUtils.getUserToken(this),
                new MyNetBack<MakerBean>() {
                    @Override
                    public boolean onFail(int code, String error) {
                        mProgressDialog.dismiss(CollarLookPetBaiduActivity.this);

                        HttpToast.ToastDefault(CollarLookPetBaiduActivity.this, code, error);
                        return false;
                    }

                    @Override
                    public void onSuccess(final MakerBean result) {
                        mProgressDialog.dismiss(CollarLookPetBaiduActivity.this);

                        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                        if (order.equals("on")) {//打开法搜索
                            if (result != null) {
                                if (mCollarInforDTO != null) {
                                    mCollarInforDTO.setOnOffTrack(true);
                                    mCollarInforDTO.setStartTrackTime(result.getStartTrackTime());
                                }

                            }
                        } else {//关闭法搜索
                            // With the navigation sheet open, this finishAct call only hides the
                            // sheet and the screen stays open.
                            showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                            if (mCollarInforDTO != null) {
                                mCollarInforDTO.setOnOffTrack(false);
                            }
                            finishAct();
                        }
                    }
                });
    }

    private void showHintInfo(String text) {
        ToastView.bottomShowCollor(CollarLookPetBaiduActivity.this, text);
    }

    /**
     * 通过一组经纬度得到该区域可包含这些经纬度点的最适合的地图层级和中心点
     */
    private MapStatusUpdate SetLatLngBounds(Context context, List<LatLng> boundsList, MapView mMapView) {
        // Every given point is added to one bounds box. The result then fits that box into the map
        // view's size shrunk by 200 dp on each axis, so the points sit away from the edges. It
        // needs a laid-out view, which holds when called from a click.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();
        for (LatLng locationDTO : boundsList) {
            boundsBuilder = boundsBuilder.include(locationDTO);
        }
        LatLngBounds bounds = boundsBuilder.build();
        int padding = AppUtils.dp2Px(context, 200); // 构建用户绘制区域
        int width = mMapView.getWidth() - padding;
        int height = mMapView.getHeight() - padding;
        MapStatusUpdate update = MapStatusUpdateFactory.newLatLngBounds(bounds,
                width, height);
        return update;
    }

    //全览点击
    View.OnClickListener lookMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "fullview");
            AppLog.Loge("点击全览");


            List<LatLng> points = new ArrayList<LatLng>();
            // The phone's GPS fix is converted to bd09 here, before the validity check; a fix of
            // exactly (0, 0) counts as "no phone position yet".
            double[] bdDoubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
            LatLng myLatLng = new LatLng(bdDoubles[0], bdDoubles[1]);

            // Three outcomes: without a phone fix it centres on the pet marker, if any; with both
            // positions it fits them together; with only the phone fix it centres on the phone.
            // With neither, nothing moves.
            if (0 == DataCenter.locationLat && 0 == DataCenter.locationLon) {//我的位置是无效值
                if (petLocMarker != null) {
                    AppLog.Loge("我的位置无效，设备位置有效");
                    moveThePosition(petLocMarker.getPosition());
                }
            } else {//我的位置有效
                if (petLocMarker != null) {
                    points.add(myLatLng);
                    points.add(petLocMarker.getPosition());
                    MapStatusUpdate msUpdate = SetLatLngBounds(mContext, points, mapView);
                    baiduMap.animateMapStatus(msUpdate);
                } else {
                    AppLog.Loge("我的位置有效，设备位置无效");
                    moveThePosition(myLatLng);
                }
            }

        }
    };

    //点击返回
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(0, "goBack");

            finishAct();
        }
    };

    private void finishAct() {
        // Back first closes the navigation sheet when it is visible. Otherwise the screen finishes
        // with RESULT_CANCELED and a slide-out transition, and the heartbeat is removed so the
        // countdown stops.
        if (view_ShowDaoHang != null && view_ShowDaoHang.getVisibility() == View.VISIBLE) {
            daoHangViewShow(false);
        } else {
            setResult(RESULT_CANCELED, new Intent());
            finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            finishHeartInfo();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is routed through finishAct and reported as handled, so the system default finish
        // never bypasses the sheet check.
        if (keyCode == KeyEvent.KEYCODE_BACK) {//按下的如果是BACK
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    private void initData() {
        // The list is rebuilt from scratch, so calling this again does not duplicate pages.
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

        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (mCollarInforDTO != null) {
            long mEnabledTrackMaxTime = mCollarInforDTO.getEnabledTrackMaxTime();
            // The third page appears only when the collar reports a positive maximum tracking
            // time. The value is divided by 60 for the text; for example 90 becomes 1.5, and "1.5"
            // goes to dealDoubleNumber before filling "noticeLookPet_content_3".
            if (mEnabledTrackMaxTime > 0) {
                GuideShowInfo mGuideShowInfo3 = new GuideShowInfo();
                mGuideShowInfo3.setGifRes(R.drawable.gif_look_pet_3);
                mGuideShowInfo3.setTextTitle(LangComm.getString("noticeLookPet_title_3"));
                double mEnabledTime = (double) mEnabledTrackMaxTime / 60;
                String strTime = AppUtils.dealDoubleNumber(mEnabledTime + "");
                mGuideShowInfo3.setTextContent(String.format(LangComm.getString("noticeLookPet_content_3"), strTime));
                mGuideShowInfoList.add(mGuideShowInfo3);
            }
        }
    }

    private void initFragmentData() {
        // With no guide entries the pager keeps no adapter and no page listener.
        if (mGuideShowInfoList != null && mGuideShowInfoList.size() > 0) {
            if (fragmentList != null && fragmentList.size() > 0) {
                fragmentList.clear();
            }

            // Each fragment receives its GuideShowInfo and its zero-based index through arguments,
            // so the page knows which position the switch broadcast refers to.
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
            curPosition = 0;//重置
            mViewPager.setCurrentItem(curPosition);
            updataPositionView(curPosition + 1);
            // The listener is added only after the first page and dots are set up, so the initial
            // setCurrentItem(0) does not send a broadcast from here.
            mViewPager.addOnPageChangeListener(pageChangeListener);
        }
    }

    /*
 切换引导页面,切换之后发送广播
  */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Records the page, redraws the dots with a one-based number and broadcasts the
            // zero-based index, so the matching guide page can restart its animation.
            curPosition = position;
            updataPositionView(position + 1);
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + position);

            Intent intent_success = new Intent();
            intent_success.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent_success.putExtra("success_status", "1");
            intent_success.putExtra("switchPosition", position);
            intent_success.setAction("com.splash_guide_switch_success_status");
            sendBroadcast(intent_success);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * 更改位置
     */
    private void updataPositionView(int position) {
        // Rebuilds the dots from scratch, one per guide entry. The dot whose index equals position
        // − 1 gets the selected background; for example position 2 with three entries selects the
        // middle dot.
        fl_position.setVisibility(View.VISIBLE);
        if (fl_position != null) {
            fl_position.removeAllViews();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int height = displayMetrics.heightPixels;
        int width = displayMetrics.widthPixels;
        try {
            for (int i = 0; i < mGuideShowInfoList.size(); i++) {
                RelativeLayout rlItem = new RelativeLayout(this);
                View.inflate(this, R.layout.item_position_lookpet, rlItem);//绑定item布局

                TextView tv_positon = (TextView) rlItem.findViewById(R.id.tv_positon);
                if ((position - 1) == i) {
                    tv_positon.setBackgroundResource(R.drawable.corners_lookpet_select);
                } else {
                    tv_positon.setBackgroundResource(R.drawable.corners_lookpet_unselect);
                }
                // Each dot is added with wrap-content parameters, so FlexboxLayout lays the dots
                // out by its own rules and they keep their natural size.
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                fl_position.addView(rlItem, lp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch on the screen, not only on the map, counts. ACTION_DOWN marks the map as
        // touched and stops the countdown; ACTION_UP starts a fresh 1-second Timer, and MyTask
        // recentres on the collar after 120 ticks without another touch. The event is always
        // passed on to super.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN://按下
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Serves the guide fragments from the list it was given, which is the activity's fragmentList,
     * so replacing an entry here also changes what the activity holds.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {
        private List<GuideShowFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<GuideShowFragment> fragmentList) {
            super(fm);
            this.mfragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            // A fragment not yet attached is returned as is. An attached one is first put through
            // replaceCurrentFragment, which removes the fragment at the current page and adds this
            // one into the pager.
            GuideShowFragment mGuideShowFragment = mfragmentList.get(position);
            if (!mGuideShowFragment.isAdded()) {
                return mGuideShowFragment;
            }
            replaceCurrentFragment(mGuideShowFragment);
            return mGuideShowFragment;
        }

        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {//必须重写此方法
            // Only GuideFragment instances report POSITION_NONE and are rebuilt on
            // notifyDataSetChanged; the GuideShowFragment pages used here report
            // POSITION_UNCHANGED and stay where they are.
            if (object instanceof GuideFragment) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;
            }
        }

        /**
         * Swaps the page at the current index. It removes the old fragment, adds the new one into
         * the pager's container with commitAllowingStateLoss so it also runs after state is saved,
         * writes it into the shared list and then replays the page-0 selection, which redraws the
         * dots and sends the switch broadcast.
         */
        public void replaceCurrentFragment(GuideShowFragment newFragment) {
            int currentItem = mViewPager.getCurrentItem();
            GuideShowFragment oldFragment = mfragmentList.get(currentItem);
            if (oldFragment == null) {
                return;
            }
            startUpdate(mViewPager);
            getSupportFragmentManager().beginTransaction()
                    .setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN)
                    .remove(oldFragment)
                    .add(mViewPager.getId(), newFragment)
                    .commitAllowingStateLoss();
            mfragmentList.set(currentItem, newFragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            pageChangeListener.onPageSelected(0);
        }
    }

    private boolean isTouchMap = false;

    /**
     * The map click, marker click, loaded and camera-change callbacks all go to this activity, and
     * the map style follows dark mode. The location listener is registered before checkPermission,
     * so the client can report as soon as it starts.
     */
    private void initMap() {
        mapView = (MapView) findViewById(R.id.baiduMap);

        baiduMap = mapView.getMap();

        mapView.showZoomControls(false);
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);

        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, mapView, true);
        } else {
            MapCustomType.setMapType(mContext, mapView, false);
        }

        mLocClient = new LocationClient(getApplicationContext());
        // 注册定位监听
        mLocClient.registerLocationListener(myListener);
        //权限
        checkPermission();

        //设备位置
        if (!isTouchMap) {
            LatLng position;

            // The first camera target is the collar's work position when one exists, otherwise the
            // camera centre saved in DataCenter; both are GPS values converted to bd09, and zoom
            // comes from DataCenter.mapZoom.
            CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (mCollarInforDTO != null && mCollarInforDTO.getWorkInfo() != null) {
                double[] bdDoubles = GPSUtil.gps84_To_bd09(mCollarInforDTO.getWorkInfo().getLat(), mCollarInforDTO.getWorkInfo().getLon());
                position = new LatLng(bdDoubles[0], bdDoubles[1]);
            } else {
                double[] bdDoubles = GPSUtil.gps84_To_bd09(DataCenter.mapLat, DataCenter.mapLon);
                position = new LatLng(bdDoubles[0], bdDoubles[1]);
            }

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(position).zoom(DataCenter.mapZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public boolean onMarkerClick(Marker marker) {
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
     * Each finished pan or zoom is stored back in GPS coordinates, so onDestroy saves values that
     * initMap can convert to bd09 again on the next launch.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        double[] gpsLatLon = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        DataCenter.mapLat = gpsLatLon[0];
        DataCenter.mapLon = gpsLatLon[1];
        DataCenter.mapZoom = mapStatus.zoom;
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    private int grantedCount = 0;

    private void checkPermission() {
        // requestEach reports each permission separately; only the coarse-location result is acted
        // on, and the storage result is ignored by the check below.
        String[] strPer = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        new RxPermissions(CollarLookPetBaiduActivity.this)
                .requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                // Only the location result drives the location client and the dialog.
                if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                    return;
                }
                // Granting location sets up the client: GPS on, bd09ll coordinates so fixes match
                // the map, a 10-second scan span and device direction, then starts it.
                if (permission.granted) {//同意了
                    grantedCount++;
                    // requestEach emits one result per permission. The client is configured and
                    // started once location has been granted.
                    // 绑定监听

                    LocationClientOption option = new LocationClientOption();
                    option.setOpenGps(true); // 打开gps
                    option.setCoorType("bd09ll"); // 设置坐标类型
                    option.setScanSpan(LOC_TIME_INTERVAL);
                    option.setNeedDeviceDirect(true);
                    mLocClient.setLocOption(option);
                    mLocClient.start();

                } else {
                    // A plain denial shows the location explanation text, while a denial with
                    // "don't ask again" shows the text that sends the user to system settings.
                    if (permission.shouldShowRequestPermissionRationale) {//用户拒绝了该权限，但没有选中「不再提醒」
                        ShowPermissionDialog(LangComm.getString("location_author"));
                    } else {//拒绝了并且选中「不再提醒」
                        ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                    }
                }
            }
        });
    }

    private PermissionDialog mPermissionDialog = null;

    /**
     * The dialog is created once and reused, and it is shown only when its inner dialog exists and
     * is not already on screen, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String value) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(CollarLookPetBaiduActivity.this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), value, LangComm.getString("confirm"), null);
        }
    }

    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {
            AppLog.Loge("定位回调", location + "");
            if (location != null && baiduMap != null) {
                // Fixes with any of these location types are dropped, so the previous phone
                // position and arrow stay as they were.
                int locType = location.getLocType();
                if (locType == 0 || locType == 162 || locType == 167 || locType == 505
                        || locType == 62 || locType == 63 || locType == 67 || locType == 68) {
                    return;
                }

                AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + locType);
                // The BDLocation is kept for its accuracy radius. Its bd09 position is converted
                // to GPS for DataCenter and then back to bd09 for the map, so every reader of
                // DataCenter sees GPS values.
                myLocation = location;
                double[] gpsLatLon = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());

                DataCenter.locationLat = gpsLatLon[0];
                DataCenter.locationLon = gpsLatLon[1];

                //设置我的位置
                double[] bdDoubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);

                // The accuracy radius comes from the fix and the direction from the last compass
                // heading, so the my-location icon points where the phone is facing.
                MyLocationData locData = new MyLocationData.Builder()
                        .accuracy(myLocation.getRadius()) // 此处设置开发者获取到的方向信息，顺时针0-360
                        .direction(mLastX)
                        .latitude(bdDoubles[0])
                        .longitude(bdDoubles[1])
                        .build();

                // 设置定位数据
                baiduMap.setMyLocationData(locData);
                updateMyLocMark();

                // Each accepted fix redraws the pet marker, arrow, ring and distance against the
                // new phone position.
                directionWay(mLastX);
            }
        }
    }

    //设置定位
    private void initOrientationListener() {

        // Seeds the my-location layer from whatever DataCenter holds before any fix, using fixed
        // accuracy and direction values of 100; real values replace them when the first fix or
        // heading arrives.
        double[] bdDoubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        // 构造定位数据
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100) // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100)
                .latitude(bdDoubles[0])
                .longitude(bdDoubles[1])
                .build();

        baiduMap.setMyLocationData(locData);
        //自定义图片进来
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        // 设置自定义图标
        MyLocationConfiguration config = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, mCurrentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(config);

        directionWay(mLastX);

        myOrientationListener = new MyOrientationListener(this);
        //获取到方向信息
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                //获取到方向信息，x方向的值
                mLastX = x;
                // Headings arriving before the first accepted fix only update mLastX; once a fix
                // exists each heading rebuilds the location data and redraws the direction view.
                if (myLocation != null) {
                    double[] bdDoubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                    // 构造定位数据
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius()) // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mLastX)
                            .latitude(bdDoubles[0])
                            .longitude(bdDoubles[1])
                            .build();
                    // 设置定位数据
                    baiduMap.setMyLocationData(locData);
                    updateMyLocMark();

                    directionWay(mLastX);
                }
            }
        });
    }

    //设置时间
    private void setLastTime(CollarInforDTO collarInforDTO) {
        // With a cached fix the label shows its time, and a stored time of 0 is replaced by the
        // current time (getNowTime scaled by 1000); with no cache the label shows
        // "ObtainingLocation" instead.
        CollarLocationCacheBean locationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, collarInforDTO.getDeviceCode());//设备缓存的位置数据
        if (locationCacheBean != null) {
            long time = locationCacheBean.getTime();
            if (time == 0) {
                time = AppUtils.getNowTime() * 1000L;
            }

            String lastUpData = AppUtils.dealWithTimeShow(mContext, time);
            tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + lastUpData);
        } else {
            //如果为null就是没数据
            String lastUpData = LangComm.getString("ObtainingLocation");
            tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + lastUpData);
        }
    }

    private void directionWay(float mCurrentX) {

        // Every call refreshes the time label and the pet marker first, so location pushes, phone
        // fixes and compass ticks all keep them current.
        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (mCollarInforDTO != null) {
            //设置时间
            setLastTime(mCollarInforDTO);
        }
        updatePetLocMark();

        AppLog.Loge("我的位置角度变化：" + mCurrentX);
        //位置角度,我的位置角速度
        CollarLocationCacheBean locationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, mDevCode);//设备缓存的位置数据

        // A phone position of exactly (0, 0) counts as unknown: the direction panel and ring are
        // hidden and the distance reads "0m". The same happens below when no cached collar fix
        // exists.
        if (DataCenter.locationLat == 0 && DataCenter.locationLon == 0) {//不显示
            view_showDirection.setVisibility(View.GONE);
            iv_direction.setImageResource(R.drawable.look_for_compte);
            circleProgressbar.setVisibility(View.GONE);
            tv_distance.setText("0m");
        } else {
            if (locationCacheBean != null) {
                view_showDirection.setVisibility(View.VISIBLE);

                //信鸽定位 显示出来
                double[] myPositions = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                double[] devPositions = GPSUtil.gps84_To_bd09(locationCacheBean.getLat(), locationCacheBean.getLon());

                // atan2(Δlat, Δlon) gives the angle of the pet as seen from the phone,
                // counter-clockwise from east, and the factor converts radians to degrees. Pet due
                // north gives 90, due east gives 0, due west gives 180.
                double angle = Math.atan2(devPositions[0] - myPositions[0], devPositions[1] - myPositions[1]) * 57.29577951308232; //两点间的夹角

                AppLog.Loge("我的位置和宠物位置的夹角：" + angle);

                LatLng p1 = new LatLng(myPositions[0], myPositions[1]);
                LatLng p2 = new LatLng(devPositions[0], devPositions[1]);

                // The connecting line is drawn only when the manifest channel is "ceshi" or
                // "production"; the old line is removed first, so at most one is ever on the map.
                if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                    if (lineShow != null) {
                        lineShow.remove();
                    }
                    List<LatLng> points = new ArrayList<LatLng>();
                    points.add(p1);
                    points.add(p2);
                    PolylineOptions ooPolyline = new PolylineOptions().width(5)
                            .color(getResources().getColor(R.color.app_khaki)).points(points);
                    lineShow = baiduMap.addOverlay(ooPolyline);
                }

                // DistanceUtil measures between the two bd09 points in metres; both the 15 m
                // threshold and the km switch below use this value.
                double distance = DistanceUtil.getDistance(p1, p2);

                AppLog.Loge("夹角差为：" + (mCurrentX - angle) + "---距离：" + distance + "米");


                //当前手机朝向
                double current_direction_angle = mCurrentX;


                //动画
                double turn_angle = ((90 - angle) + 360) % 360;//箭头原来的角度
                // turn_angle turns the east-based angle into a bearing clockwise from north, (90 −
                // angle + 360) % 360, and change_angle subtracts the phone heading. Example: pet
                // due north (angle 90) gives bearing 0; phone facing east (90) gives (0 − 90 +
                // 360) % 360 = 270, so the arrow turns 270° clockwise.
                double change_angle = (turn_angle - current_direction_angle + 360) % 360;//动画指针转的角度

                directionRotateAnimation(iv_direction, (float) change_angle);

                // Beyond 15 m the arrow and ring are shown; closer than that a fixed image
                // replaces the arrow and the ring is hidden, though the rotation above has still
                // been applied.
                if (distance >= 15) {
                    iv_direction.setImageResource(R.drawable.look_for_direction);
                    circleProgressbar.setVisibility(View.VISIBLE);
                } else {
                    iv_direction.setImageResource(R.drawable.look_for_compte);
                    circleProgressbar.setVisibility(View.GONE);
                }
                // The turn is scaled to 0–100 for the ring: 270° gives (270 / 360) × 100 = 75. The
                // value reaches mHandler, which sets the ring's progress.
                int sendAngle = (int) ((change_angle / 360) * 100);
                AppUtils.sendMessage(1, sendAngle, mHandler);

                String distanceStr;
                // From 1000 m the distance is divided by 1000 and shown with "km", for example
                // 2350 m becomes 2.35 before the one-decimal helper; below 15 m the text is fixed
                // to "<15m".
                if (distance >= 1000) {
                    distanceStr = AppUtils.dealDoubleOnePoint(distance / 1000) + "km";
                } else {
                    distanceStr = AppUtils.dealDoubleOnePoint(distance) + "m";
                }

                if (distance >= 15) {
                    tv_distance.setText(distanceStr);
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

    float oldDir = 0;

    /**
     * Rotates the arrow from the last angle to the new one the short way round. Example: oldDir 5
     * and direction 350 differ by 345 > 180, so the target becomes −10 and the arrow turns 15°
     * back. With oldDir 350 and direction 5 the start becomes −10 instead.
     */
    private void directionRotateAnimation(View targetImg, float direction) {
        float fromDirection = oldDir;//正值从0 - 360递增，负值从0 - -360递减，或者从360逆时针到0，或者从-360顺时针到0
        float toDirection = direction;

        //判断是否需要转换 fromDirection 和 toDirection，走较短的一边
        if (Math.abs(direction - oldDir) > 180) {
            if (direction > oldDir) {//比如fromDirection为5,toDirection为350
                toDirection = direction - 360;
            } else {//比如fromDirection为350,toDirection为5
                fromDirection = oldDir - 360;
            }
        }

        // Rotates about the view's own centre; setFillAfter keeps the final angle after the 100 ms
        // animation, since the next call starts from oldDir rather than from the view's drawn
        // state.
        Animation animation = new RotateAnimation(fromDirection, toDirection, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        animation.setFillAfter(true);
        animation.setDuration(100);
        animation.setInterpolator(new AccelerateInterpolator());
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
        targetImg.startAnimation(animation);
        // Stores the unadjusted target, so the next comparison is made against a 0–360 value and
        // never against the temporary −360 form.
        oldDir = direction;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Navigation labels are refreshed on every resume, so app install status is current
        // whenever the sheet opens.
        initDaoHang();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The client is restarted only when it is not already running; the compass is always
        // restarted.
        if (!mLocClient.isStarted()) {
            // onStop stops the client, so it is started again here when not already running; the
            // compass listener is restarted on every start.
            mLocClient.start();
        }
        myOrientationListener.star();
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();
        myOrientationListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The current camera centre (GPS) and zoom are saved under the same keys onCreate reads,
        // so the next visit opens where this one ended.
        double[] gpsLatLon = {DataCenter.mapLat, DataCenter.mapLon};
        SharedPreUtil.putDouble(this, "mapLat", gpsLatLon[0]);
        SharedPreUtil.putDouble(this, "mapLon", gpsLatLon[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);

        // Unregistering is needed because onCreate registered this activity with EventBus; without
        // it the bus would keep delivering events to a destroyed screen.
        EventBus.getDefault().unregister(this);//销毁

        if (mLocClient != null) {
            mLocClient.stop();
        }
        //必须的。
        stopTimer();

        finishHeartInfo();

        if (mapView != null) {
            // The MapView's own lifecycle is ended last, after the location client has been
            // stopped.
            mapView.onDestroy();
        }
    }

    private TimerTask task;
    private Timer timer;
    private int currentTime = 0;

    /**
     * A Timer cannot be reused once cancelled and a TimerTask cannot be scheduled twice, so every
     * start builds a new pair.
     */
    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    //开启定时器
    private void startTimer() {
        // Schedules MyTask every 1000 ms after a 1000 ms delay. If scheduling throws
        // IllegalStateException, it builds a fresh Timer and task once and schedules again.
        initTimer();
        try {
            timer.schedule(task, (1000), (1000));// 1000ms

        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, (1000), (1000));// 1000ms
        }
    }

    //停止定时器
    private void stopTimer() {
        // Cancels the current timer, if any, and resets the tick count to 0, so the next
        // startTimer counts a full two minutes again.
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * Replaces the looping locate GIF with the static icon. Unless the screen is finishing or the
     * user has touched recently, it also recentres on the collar.
     */
    private void updateLocationImage() {
        int imageRClocation;
        if (AppUtils.getDarkModeStatus(mContext)) {
            imageRClocation = R.drawable.ic_c4_location_night;
        } else {
            imageRClocation = R.drawable.ic_c4_location;
        }
        iv_Location.setImageResource(imageRClocation);

        if (!isFinishing() && !isTouchMap) {
            CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (mCollarInforDTO != null) {
                moveThePosition(mCollarInforDTO);
            }
        }
    }

    // This method will be called when a MessageEvent is posted
    // 此方法将在事件发送后被调用
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment mEvent) {
        // Event 1544 carries LocationPushData; only a push for this collar stops the GIF, shows
        // the "updated" toast and redraws time, marker and direction.
        if (mEvent.eventType == 1544) {//更新位置成功
            LocationPushData eventData = (LocationPushData) mEvent.data;
            if (eventData != null && eventData.getDeviceCode().equals(mDevCode)) {
                updateLocationImage();
                if (!isFinishing()) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
                }

                CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (mCollarInforDTO != null) {
                    //设置时间
                    setLastTime(mCollarInforDTO);

                    updatePetLocMark();
                    updateMyLocMark();

                    directionWay(mLastX);
                }
            }
        } else if (mEvent.eventType == 1545) {//更新位置失败
            // Event 1545 carries just the device code as a String; for this collar it stops the
            // GIF and shows the failure toast.
            String deviceCode = (String) mEvent.data;
            if (!AppUtils.IsNullString(deviceCode) && deviceCode.equals(mDevCode)) {
                updateLocationImage();
                if (!isFinishing()) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("get_location_failure"));
                }
            }
        } else if (mEvent.eventType == 2323) {//七彩灯 点击查询或者主动查询(Collar_deviceCode)
            PushLedDTO mPushLedDTO = (PushLedDTO) mEvent.getData();
            if (mPushLedDTO == null) {
                return;
            } else {
                AppLog.Loge("更新七彩灯的数据源");
                // The light state is stored for whichever collar the push names, so other screens
                // reading DataCenter see it, but the button here is redrawn only when the push is
                // for this collar.
                CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mPushLedDTO.getDeviceCode());
                if (mCollarInforDTO != null) {
                    mCollarInforDTO.setOnoffClfLight(mPushLedDTO.getStatus());
                }
                if (mDevCode.equals(mPushLedDTO.getDeviceCode())) {//当前的设备
                    AppLog.Loge("当前显示设备，更新七彩灯ui");
                    if (!AppUtils.IsNullString(mPushLedDTO.getStatus())) {
                        if (mPushLedDTO.getStatus().equals("on")) {
                            tv_led.setText(LangComm.getString("led_Off"));
                            int imageRes;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                imageRes = R.drawable.collar_main_led_2_night;
                            } else {
                                imageRes = R.drawable.collar_main_led_2;
                            }
                            iv_led.setBackgroundResource(imageRes);
                        } else {
                            tv_led.setText(LangComm.getString("led_Open"));
                            int imageRes;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                imageRes = R.drawable.collar_main_led_sel_night;
                            } else {
                                imageRes = R.drawable.collar_main_led_sel;
                            }
                            iv_led.setBackgroundResource(imageRes);
                        }
                    }
                }
            }
        } else if (mEvent.eventType == 2306) {//EB 信鸽  //返回的数据是LocationPushData
            // Event 2306 carries LocationPushData for a new collar fix; pushes for other collars
            // are ignored. The camera follows the new fix only when the user has not touched the
            // screen recently.
            LocationPushData mLocationPushData = (LocationPushData) mEvent.getData();
            if (AppUtils.IsNullString(mLocationPushData.getDeviceCode()) || !mLocationPushData.getDeviceCode().equals(mDevCode)) {
                return;
            }
            setNewLocation(mLocationPushData);

            CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (mCollarInforDTO != null && !isTouchMap) {
                moveThePosition(mCollarInforDTO);
            }
        } else if (mEvent.eventType == 2325) {//关闭追踪广播
            // Event 2325 carries CollarTrack. For this collar any status other than "on" leaves
            // the screen through finishAct, which first closes the navigation sheet if it is open.
            CollarTrack mCollarTrack = (CollarTrack) mEvent.getData();
            if (mCollarTrack == null) {
                return;
            }

            CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mCollarTrack.getDeviceCode());
            if (mCollarInforDTO == null) {
                return;
            }
            String status = mCollarTrack.getStatus();
            if (mDevCode.equals(mCollarTrack.getDeviceCode())) {//当前设备
                if (!status.equals("on")) {//关闭
                    //点击返回
                    finishAct();
                }
            }
        }
    }

    /**
     * Recentres on the collar's cached fix, falling back to DataCenter's phone position like
     * updatePetLocMark, and resets zoom to DataCenter.mapZoom over 1000 ms.
     */
    private void moveThePosition(CollarInforDTO collarInforDTO) {
        if (collarInforDTO == null) {
            return;
        }
        CollarLocationCacheBean locationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, collarInforDTO.getDeviceCode());
        double[] bdDoubles;
        if (locationCacheBean != null) {
            bdDoubles = GPSUtil.gps84_To_bd09(locationCacheBean.getLat(), locationCacheBean.getLon());
        } else {
            bdDoubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        }
        LatLng position = new LatLng(bdDoubles[0], bdDoubles[1]);
        MapStatus mapStatus = new MapStatus.Builder().target(position).zoom(DataCenter.mapZoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), 1000);
    }

    /**
     * Copies the pushed lat/lon/time into the collar record's work-info object, marks it as having
     * a location and writes it to the location cache. All the redraws after this read from that
     * cache. Nothing changes when the record or its work info is missing.
     */
    private void setNewLocation(LocationPushData mLocationPushData) {
        if (mLocationPushData == null) {
            return;
        }

        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mLocationPushData.getDeviceCode());
        if (mCollarInforDTO == null) {
            return;
        }
        RealLocation pushNewLocation = mCollarInforDTO.getWorkInfo();

        if (mCollarInforDTO != null && pushNewLocation != null) {
            //刷新广播的数据
            pushNewLocation.setLat(mLocationPushData.getLat());
            pushNewLocation.setLon(mLocationPushData.getLon());
            pushNewLocation.setTime(mLocationPushData.getTime());

            pushNewLocation.setHasLocation(true);
            //存储刷新的数据
            CollarConstant.setCacheCollarNewLocation(mContext, mLocationPushData.getDeviceCode(), pushNewLocation);

            //设置时间
            setLastTime(mCollarInforDTO);

            updatePetLocMark();
            updateMyLocMark();

            directionWay(mLastX);
        }
    }

    /**
     * Runs on the Timer thread and posts each tick to the UI thread, where currentTime and
     * isTouchMap are read and written. Tick 120, two minutes after the finger lifts, clears the
     * touch flag, recentres and stops the timer.
     */
    class MyTask extends TimerTask {
        /**
         * 每1秒会执行此方法
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                public void run() {
                    currentTime += 1;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);

                    if (currentTime == 60 * 2) {
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
                        if (mCollarInforDTO != null) {
                            moveThePosition(mCollarInforDTO);
                        }

                        stopTimer();
                    }
                }
            });
        }
    }

    //心跳
    private Handler mHandler_heartInfo = new Handler(Looper.getMainLooper()) {
    };
    /**
     * countTime only counts heartbeat ticks and the countdown text does not read it; delayMillis
     * is the one-second spacing between heartWays runs.
     */
    private long countTime = 0L;
    private long delayMillis = 1000;

    /**
     * Resets the counter and clears any pending tick before drawing the countdown once at once,
     * then hands over to the repeating runnable.
     */
    public void onCreateHeartInfo() {
        countTime = 0L;

        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
        heartWays();//跳一次时间
        onConnectedDevInfo();
    }

    /**
     * Removing before posting keeps a single pending tick, so calling this repeatedly never
     * doubles the rate.
     */
    public void onConnectedDevInfo() {
        mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        mHandler_heartInfo.postDelayed(heartInfo_Runnable, delayMillis);
    }

    //设备刷新方法
    private Runnable heartInfo_Runnable = new Runnable() {
        // Reposts itself after each run, so the countdown keeps updating until finishHeartInfo
        // removes the callback.
        @Override
        public void run() {
            countTime = countTime + 1;//时间累加一
            heartWays();

            if (mHandler_heartInfo != null) {
                mHandler_heartInfo.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * Computes the time left as max minutes × 60000 − (now − start) in milliseconds. Example: 30
     * minutes started 630 s ago gives 1,800,000 − 630,000 = 1,170,000 ms, shown with "MinUnit" as
     * 19. A negative result leaves the text empty and hides the label.
     */
    private void heartWays() {
        //1 获取持续时间
        //2 获取开始时间
        //3 获取当前时间
        //4 倒计时

        CollarInforDTO mCollarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (mCollarInforDTO == null) {
            return;
        }
        //获取当前的时间，毫秒
        long currentTime = System.currentTimeMillis();
        AppLog.Loge("心跳方法，当前时间：" + currentTime);

        //寻宠的持续时间，分钟为单位
        long trackMaxTime = mCollarInforDTO.getEnabledTrackMaxTime();
        AppLog.Loge("寻宠的持续时间：" + trackMaxTime);

        //开启的时候时间
        long startLostPetTime = mCollarInforDTO.getStartTrackTime();
        AppLog.Loge("寻宠的开始时间：" + startLostPetTime);

        /**
         * 毫秒级别
         */
        //开始的毫秒时间 + 持续的毫秒时间 - 当前时间 = 倒计时时间
        long time = trackMaxTime * 60 * 1000 - (currentTime - startLostPetTime);

        long updateTimeMils = time;//毫秒
        long updateTimes = updateTimeMils / 1000;//秒
        AppLog.Loge("----具体时间为:" + updateTimes);
        String timer = "";
        if (updateTimeMils >= 0) {
            int hours = (int) (updateTimes / 60 / 60);
            // Removes the whole hours in milliseconds and then divides down to minutes, so
            // 5,400,000 ms left gives hours 1 and minutes 30. Seconds are dropped, which is why
            // under one minute shows "0".
            int minutes = (int) (updateTimeMils - hours * 1000 * 60 * 60) / 1000 / 60;
            if (hours != 0) {
                timer = String.format(LangComm.getString("HourMinUnit"), hours + "", minutes + "");
            } else {
                if (minutes != 0) {
                    timer = String.format(LangComm.getString("MinUnit"), minutes + "");
                }else{
                    timer = "0";
                }
            }
        }

        AppLog.Loge("倒计时为：" + timer);

        if (!AppUtils.IsNullString(timer)) {
            tv_timeClose.setVisibility(View.VISIBLE);
            String finalStr = String.format(LangComm.getString("FunctionStopTimeDes"), timer);

            int colorText;
            if (AppUtils.getDarkModeStatus(mContext)) {
                colorText = mContext.getResources().getColor(R.color.app_black_color_night);
            } else {
                colorText = mContext.getResources().getColor(R.color.app_black_color);
            }

            // Finds the countdown text inside the formatted sentence and colours only that span;
            // the span relies on the template containing the timer text once the format is
            // applied.
            int startIndex = finalStr.indexOf(timer);
            int endIndex = startIndex + timer.length();

            SpannableStringBuilder builder = new SpannableStringBuilder(finalStr);
            ForegroundColorSpan blackSpan = new ForegroundColorSpan(colorText);
            builder.setSpan(blackSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);

            tv_timeClose.setText(builder);
        } else {
            tv_timeClose.setVisibility(View.GONE);
        }

    }

    /**
     * Removes pending heartbeat ticks. finishAct and onDestroy both call it, so the countdown
     * stops however the screen closes.
     */
    private void finishHeartInfo() {
        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
    }
}
