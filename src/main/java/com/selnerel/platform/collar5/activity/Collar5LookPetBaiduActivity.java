/*
 * Runs the find-pet map screen for one collar. It shows the collar's last cached position, the
 * phone's own position, and a compass arrow with the distance between them. Location results from
 * LocationClient, headings from MyOrientationListener and EventBus pushes all end in directionWay,
 * which redraws the pet marker, the last-time label, the optional line, the arrow and the
 * distance. DataCenter fields hold WGS84 coordinates and are converted to BD09 before they reach
 * the map, unless mytype equals APP. Buttons toggle the collar light and stop search mode through
 * CollarBiz, and a one-second handler counts down the time left in search mode.
 */
package com.selnerel.platform.collar5.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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
import com.baidu.mapapi.map.OverlayOptions;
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
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.utils.DaoHangUtils;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.collar5.bean.CollarUrgency;
import com.selnerel.platform.collar5.bean.LookForPetBean;
import com.selnerel.platform.collar5.comm.HomeSetMarkerIconC5;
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
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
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

//C5找宠物页面
public class Collar5LookPetBaiduActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {

    private MapView mapView;
    private BaiduMap baiduMap;
    private ImageView iv_back;
    private TextView tv_lookPetLabel;
    private TextView tv_last_location_time;
    private ImageView iv_lookMore;
    private TextView tv_lookMore;
    private View view_closeLook;
    private ImageView iv_closeLook;
    private TextView tv_closeLook;
    private View view_led;
    private ImageView iv_led;
    private TextView tv_led;
    private TextView tv_pet_direction;
    private View view_direction;
    private CircleProgressView circleProgressbar;
    private ImageView iv_direction;
    private TextView tv_distanceLabel;
    private TextView tv_distance;
    private GifImageView iv_Location;
    private ImageView iv_daohang;
    private View view_ShowDaoHang,view_kong,view_ShowDaoHangContent;
    private TextView tv_gaode,tv_baidu,tv_tengXun,tv_google,tv_cancel;


    private View view_showGuide;
    private MyViewPager mViewPager;
    private FlexboxLayout fl_position;
    private TextView tv_know;
    private ImageView iv_wen;

    private MyPagerAdapter fragmentAdapter;
    private List<GuideShowFragment> fragmentList = new ArrayList<GuideShowFragment>();
    private List<GuideShowInfo> mGuideShowInfoList=new ArrayList<>();
    private int curPosition = 0;

    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    /**
     * Holds the polyline last drawn by directionWay so it can be removed before the next one is
     * added; it stays null when the channel check skips drawing.
     */
    private Overlay lineShow;
    /**
     * Created on the first updatePetLocMark call and only moved afterwards; null means no pet
     * position has been placed, which lookMoreClickListener checks before using it.
     */
    private Marker petLocMarker;//宠物Marker
    private Marker myLocMarker;//我的位置Marker
    private LocationClient mLocClient;

    private MyLocationListenner myListener = new MyLocationListenner();
    private MyOrientationListener myOrientationListener;
    /**
     * Latest heading reported by the orientation sensor. It is the direction of the my-location
     * layer and the angle given to directionWay, and it stays 0 until the first sensor callback.
     */
    private float mLastX;
    /**
     * Last accepted location result from MyLocationListenner; the orientation callback skips
     * headings until this is set because it needs the result's radius for the accuracy.
     */
    private BDLocation myLocation = null;
    /**
     * Built from the intent's type extra with aaa appended; every coordinate path compares it with
     * APP to decide whether to keep raw values instead of converting between WGS84 and BD09.
     */
    String mytype;

    //更新方向进度条
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Only what 1 is handled; msg.obj must be the Integer percent that directionWay passes
            // through AppUtils.sendMessage, a value from 0 to 99 of a full turn.
            if (msg.what == 1) {
                int progress = (Integer) msg.obj;
                circleProgressbar.setProgressNotInUiThread(progress);
            }
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_look_pet_main_c5);
        setCanSwipeFinish(false);
        // Registered before any data loads so pushed and sticky EBFragment events reach onEvent;
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
        Bundle bundle = getIntent().getExtras();
        // The extras must carry a DeviceInfo under mDeviceInfo; its device code is the key for
        // every DataCenterC5 lookup on this screen.
        mDeviceInfo = (DeviceInfo) bundle.getSerializable("mDeviceInfo");
        mytype = bundle.getString("type") + "aaa";
        mDevCode = mDeviceInfo.getDeviceCode();

        AppLog.Loge("C5的设备号：" + mDevCode);

        // Restores the map center and zoom that onDestroy saved, so initMap can fall back to them;
        // the stored center is WGS84 and the zoom defaults to 18.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18);

        // Order matters: views exist before listeners and labels, the map exists before initDev
        // adds the pet marker, guide data exists before its fragments, and initOrientationListener
        // needs both the map and view_showDirection.
        initView();
        initMap();
        initListener();
        initLang();
        initDev();
        initData();
        initFragmentData();
        checkOpenBle();
        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);
        initOrientationListener();
        onCreateHeartInfo();
    }

    private void checkOpenBle(){
        // Only prompts when Bluetooth is off; the START button calls showBLEDialog, and no other
        // action follows from this prompt.
        if (!isBLEEnabled()){
            AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("SuggestStartBlueTooth"), LangComm.getString("START"),new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBLEDialog();
                }
            });
        }
    }

    private TextView tv_timeClose;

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
        tv_pet_direction = (TextView) getView(R.id.tv_pet_direction);
        view_direction = getView(R.id.view_direction);
        circleProgressbar = (CircleProgressView) getView(R.id.circleProgressbar);
        iv_direction = (ImageView) getView(R.id.iv_direction);
        tv_distanceLabel = (TextView) getView(R.id.tv_distanceLabel);
        tv_distance = (TextView) getView(R.id.tv_distance);
        iv_Location = (GifImageView) getView(R.id.iv_Location);
        iv_daohang = (ImageView) getView(R.id.iv_daohang);
        tv_timeClose = (TextView) getView(R.id.tv_timeClose);
        iv_daohang.setVisibility(View.GONE);
        // Static location icon; locationClickListener swaps in an animated GIF while a new
        // position is pending, and updateLocationImage puts this icon back.
        int drwRes = R.drawable.ic_c4_location;
        if (AppUtils.getDarkModeStatus(mContext)){
            drwRes = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(drwRes);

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

        // The guide overlay starts hidden; iv_wen shows it and tv_know hides it again.
        view_showGuide.setVisibility(View.GONE);
        view_showDirection = getView(R.id.view_showDirection);

        String country = Locale.getDefault().getCountry();
        String language = AppUtils.getAppCurLang(mContext);
        // Chooses which navigation apps to offer: Chinese in country CN, or a device without
        // Google support, gets Baidu and Gaode; every other case gets Gaode and Google. Tencent
        // stays hidden in both branches.
        if (("zh".equals(language) && "CN".equalsIgnoreCase(country)) || !AppUtils.isSuportGoogle(this)) {
            tv_baidu.setVisibility(View.VISIBLE);
            tv_tengXun.setVisibility(View.GONE);
            tv_gaode.setVisibility(View.VISIBLE);
            tv_google.setVisibility(View.GONE);
        } else {
            tv_baidu.setVisibility(View.GONE);
            tv_tengXun.setVisibility(View.GONE);
            tv_gaode.setVisibility(View.VISIBLE);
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

        // An empty listener still makes the overlay clickable, so taps on it are consumed instead
        // of reaching the map and buttons beneath.
        view_showGuide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void initLang() {

        DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        // The title is formatted with the nickname only when the device is found in
        // AppContext1.DeviceList; otherwise the label keeps its layout text.
        if (info != null) {
            String lookT = LangComm.getString("lookForPet");
            String text = String.format(lookT, info.getNickName());
            tv_lookPetLabel.setText(text);
        }
        tv_closeLook.setText(LangComm.getString("stopLookForPet"));
        tv_lookMore.setText(LangComm.getString("fullView"));
        tv_pet_direction.setText(LangComm.getString("petDirection"));
        tv_distanceLabel.setText(LangComm.getString("distance"));
        tv_cancel.setText(LangComm.getString("cancel"));
        tv_know.setText(LangComm.getString("tx_know"));
    }

    private void initDaoHang() {
        // Each label gets the noAvilible suffix when DaoHangUtils reports that the app's package
        // is not installed; the method runs from onResume, so the labels match the apps present at
        // that moment.
        StringBuffer buffer = new StringBuffer();
        buffer.append(LangComm.getString("gaoDeMapLabel"));
        boolean isavail = DaoHangUtils.isAvilible(mContext, "com.autonavi.minimap");
        if (!isavail) {
            buffer.append(LangComm.getString("noAvilible"));
        }
        if (null == tv_gaode) {
            return;
        }
        tv_gaode.setText(buffer.toString());

        StringBuffer buffer1 = new StringBuffer();
        buffer1.append(LangComm.getString("baiDuMapLabel"));
        boolean isavail1 = DaoHangUtils.isAvilible(mContext, "com.baidu.BaiduMap");
        if (!isavail1) {
            buffer1.append(LangComm.getString("noAvilible"));
        }
        tv_baidu.setText(buffer1.toString());

        StringBuffer buffer2 = new StringBuffer();
        buffer2.append(LangComm.getString("tencentMapLabel"));
        boolean isavail2 = DaoHangUtils.isAvilible(mContext, "com.tencent.map");
        if (!isavail2) {
            buffer2.append(LangComm.getString("noAvilible"));
        }
        tv_tengXun.setText(buffer2.toString());

        StringBuffer buffer3 = new StringBuffer();
        buffer3.append(LangComm.getString("googleMapLabel"));
        boolean isavail3 = DaoHangUtils.isAvilible(mContext, "com.google.android.apps.maps");
        if (!isavail3) {
            buffer3.append(LangComm.getString("noAvilible"));
        }
        tv_google.setText(buffer3.toString());

    }

    private void initDev() {

        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto != null) {
            setLastTime(dto);

            String light = dto.getOnoffClfLight();
            // The light button names the next action: an empty or non-on state shows led_Open with
            // the sel drawable, and on shows led_Off with the led_2 drawable, each with a night
            // variant in dark mode.
            if (AppUtils.IsNullString(light)) {
                tv_led.setText(LangComm.getString("led_Open"));
                int colorRes=R.drawable.collar_main_led_sel;
                if (AppUtils.getDarkModeStatus(mContext)){
                    colorRes=R.drawable.collar_main_led_sel_night;
                }
                iv_led.setBackgroundResource(colorRes);
            } else {
                if (light.equals("on")) {
                    tv_led.setText(LangComm.getString("led_Off"));
                    int colorDef=R.drawable.collar_main_led_2;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        colorDef=R.drawable.collar_main_led_2_night;
                    }
                    iv_led.setBackgroundResource(colorDef);
                } else {
                    tv_led.setText(LangComm.getString("led_Open"));
                    int coloYllowRes=R.drawable.collar_main_led_sel;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        coloYllowRes=R.drawable.collar_main_led_sel_night;
                    }
                    iv_led.setBackgroundResource(coloYllowRes);
                }
            }
            //设备的marker
            updatePetLocMark();

        }

        updateMyLocMark();

    }

    //设备的位置信息
    private void updatePetLocMark() {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto != null) {
            // Prefers the collar's cached location; without one the marker is placed on the
            // phone's own DataCenter position, so it sits on the user until a collar location
            // arrives.
            CollarLocationCacheBean collarLocationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, dto.getDeviceCode());
            double[] lattBD09 ;
            if (collarLocationCacheBean != null) {
                lattBD09 = GPSUtil.gps84_To_bd09(collarLocationCacheBean.getLat(), collarLocationCacheBean.getLon());
            }else {
                lattBD09 = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
            }
            if (mytype.equals("APP")){
                if (collarLocationCacheBean != null) {
                    lattBD09[0]=collarLocationCacheBean.getLat();
                    lattBD09[1]=collarLocationCacheBean.getLon();
                }else {
                    lattBD09[0]= DataCenter.locationLat;
                    lattBD09[1]= DataCenter.locationLon;
                }
            }
            LatLng markLatLng = new LatLng(lattBD09[0], lattBD09[1]);
            // The icon is computed on every call but only applied when the marker is first added;
            // later calls change the position only.
            BitmapDescriptor mPetBitmap = HomeSetMarkerIconC5.getUseMarkerOptions(mContext, R.drawable.ic_pet_logo, R.drawable.mark_open_track_sel, dto);

            OverlayOptions option = new MarkerOptions().position(markLatLng).icon(mPetBitmap);
            if (null == petLocMarker) {
                // addOverlay returns the base Overlay type, and the cast holds because the options
                // are MarkerOptions.
                petLocMarker = (Marker) baiduMap.addOverlay(option);
            } else {
                petLocMarker.setPosition(markLatLng);
            }
        }
    }

    private void updateMyLocMark() {
    }


    //点击定位
    View.OnClickListener locationClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // Recenters on the collar before the offline check, so the camera moves even when no
            // new position will be requested.
            AppDataPointUtils.saveOnePoint(1, "positioning");
            AppLog.Loge("点击定位");

            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            if (dto != null) {

                moveThePosition(dto);

            }

            DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            // An offline collar gets no location request and no animated icon, leaving the static
            // icon in place.
            if (EveryWhereCamera.isCollarOffline(Collar5LookPetBaiduActivity.this, info)){
                return;
            }

            /**获取最新位置*/
            EventBus.getDefault().postSticky(new EBFragment(1547, null));
            int drwRes = R.drawable.ic_c4_location_gif;
            if (AppUtils.getDarkModeStatus(mContext)){
                drwRes = R.drawable.ic_c4_location_gif_night;
            }
            iv_Location.setImageResource(drwRes);
            // The cast relies on the GIF resource set just above; reset restarts it and the loop
            // count of 65535 keeps it running until an event 1548 or 1549 calls
            // updateLocationImage.
            GifDrawable drawable = (GifDrawable) iv_Location.getDrawable();
            drawable.reset();
            drawable.setLoopCount(65535);
        }
    };

    //点击全览时，尽量将所有的点都展示出来
    View.OnClickListener lookMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "fullview");
            AppLog.Loge("点击全览");

            List<LatLng> locationsList = new ArrayList<>();
            double[] gps = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
            LatLng myLatLon = new LatLng(gps[0], gps[1]);

            // A phone position of exactly 0,0 counts as unknown. The cases are: phone unknown with
            // a marker moves to the pet only; both known fits both in view; phone known without a
            // marker moves to the phone; neither does nothing.
            if (DataCenter.locationLat == 0.0000 && DataCenter.locationLon == 0.0000) {
                //如果我的位置无效的话，只展示设备位置
                if (null != petLocMarker) {
                    AppLog.Loge("我的位置无效，设备位置有效");
                    moveThePosition(petLocMarker.getPosition());
                }
            } else {
                if (null != petLocMarker) {
                    locationsList.add(myLatLon);
                    locationsList.add(petLocMarker.getPosition());
                    // Both points go through SetLatLngBounds, so the pair fits inside the map
                    // minus a 200 dp margin.
                    baiduMap.animateMapStatus(SetLatLngBounds(mContext, locationsList, mapView));
                } else {
                    AppLog.Loge("我的位置有效，设备位置无效");
                    moveThePosition(myLatLon);
                }
            }
        }
    };

    //点击导航
    View.OnClickListener daohangClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppDataPointUtils.saveOnePoint(1, "navigation");
            AppLog.Loge("点击导航");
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

    //跳转到地图 高度 百度 谷歌
    View.OnClickListener gotoMapClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            // The sheet is hidden first, so it closes even when the cached location is missing and
            // nothing else happens.
            daoHangViewShow(false);

            DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            String petName = LangComm.getString("petDirection");
            if (info != null) {
                petName = info.getNickName();
            }
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            if (dto != null) {
                CollarLocationCacheBean collarLocationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, dto.getDeviceCode());
                // Without a cached collar location the tap ends here without any message.
                if (collarLocationCacheBean == null) {
                    return;
                }
                // The cached WGS84 latitude and longitude go to DaoHangUtils unconverted; the pet
                // name defaults to the localized petDirection text when the device is not in the
                // list.
                double[] targetGps = {collarLocationCacheBean.getLat(), collarLocationCacheBean.getLon()};
                if (v.getId() == R.id.tv_gaode) {
                    AppDataPointUtils.saveOnePoint(1, "gaodeMap");
                    DaoHangUtils.gotoGaoDeMap(mContext, targetGps);
                } else if (v.getId() == R.id.tv_baidu) {
                    AppDataPointUtils.saveOnePoint(1, "baiduMap");
                    DaoHangUtils.gotoBaiduMap(mContext, targetGps, petName);
                } else if (v.getId() == R.id.tv_tengXun) {
                    AppDataPointUtils.saveOnePoint(1, "tenceMap");
                    DaoHangUtils.gotoTencentMap(mContext, targetGps);
                } else if (v.getId() == R.id.tv_google) {
                    AppDataPointUtils.saveOnePoint(1, "googleMap");
                    DaoHangUtils.gotoGoogleMap(mContext, targetGps, petName);
                }
            }

        }
    };


    /**
     * Scan span given to LocationClientOption in checkPermission: 10 * 1000 = 10000 ms between
     * location results.
     */
    private static final int LOC_TIME_INTERVAL = 10 * 1000;//位置更新间隔10s
    //关闭寻宠模式
    View.OnClickListener closeLookClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击关闭寻宠");
            // Only a successful response closes the page; on failure the toast shows and the
            // screen stays.
            setUrgencyStatus("off");
            AppDataPointUtils.saveOnePoint(1, "stopTrack");
        }
    };

    //用于设备灯的点击事件,用于控制设备的总开关
    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            AppLog.Loge("点击灯光");
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            if (dto == null){
                return;
            }
            // Without service the request is not sent and PermisstionUtils.HasServie handles the
            // prompt; the offline check comes after this.
            if (!dto.isHasService()) {
                PermisstionUtils.HasServie(Collar5LookPetBaiduActivity.this, dto.isHasService(), mDevCode);
                return;
            }
            String devState = dto.getOnoffClfLight();


            DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(Collar5LookPetBaiduActivity.this, info)){
                return;
            }
            AppLog.Loge("当前设备的，设备名字：" + dto.getDeviceName() + "---七彩灯开关:" + devState);

            //总控制开关设置
            if (!AppUtils.IsNullString(devState) && devState.equals("on")) {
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

    //灯光的总开关
    private void closeAllLedControl(final String onoffLed, String workType, String directionAngle) {

        AppLog.Loge("灯的开关设置，---" + onoffLed);
        // The progress dialog shown here is dismissed in both onFail and onSuccess.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.SetCollarLedControl(mDevCode, workType, onoffLed, "", directionAngle, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorType, String error) {
                mProgressDialog.dismiss(Collar5LookPetBaiduActivity.this);
                HttpToast.ToastDefault(Collar5LookPetBaiduActivity.this, errorType, error);
                // On failure the button is set back to match the state before the request: a
                // failed on request still offers led_Open, and a failed off request still offers
                // led_Off.
                if (!AppUtils.IsNullString(onoffLed)) {
                    if (onoffLed.equals("on")) {
                        tv_led.setText(LangComm.getString("led_Open"));
                        int colorDef=R.drawable.collar_main_led_sel;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            colorDef=R.drawable.collar_main_led_sel_night;
                        }
                        iv_led.setBackgroundResource(colorDef);
                    } else {
                        tv_led.setText(LangComm.getString("led_Off"));
                        int colorDef=R.drawable.collar_main_led_2;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            colorDef=R.drawable.collar_main_led_2_night;
                        }
                        iv_led.setBackgroundResource(colorDef);
                    }
                }
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(Collar5LookPetBaiduActivity.this);
                AppLog.Loge("气氛灯总开关灯设置  成功");
                if (!AppUtils.IsNullString(onoffLed)) {
                    String msg;
                    if (onoffLed.equals("on")) {
                        msg = LangComm.getString("atmosphereLamp_Open");
                        showHintInfo(msg);
                        tv_led.setText(LangComm.getString("led_Off"));
                        int colorRes=R.drawable.collar_main_led_2;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            colorRes=R.drawable.collar_main_led_2_night;
                        }
                        iv_led.setBackgroundResource(colorRes);
                    } else {
                        msg = LangComm.getString("atmosphereLamp_Off");
                        showHintInfo(msg);
                        tv_led.setText(LangComm.getString("led_Open"));
                        int  colorRes=R.drawable.collar_main_led_sel;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            colorRes=R.drawable.collar_main_led_sel_night;
                        }
                        iv_led.setBackgroundResource(colorRes);
                    }
                    // The cached DTO is updated only after the server accepts, so the next tap
                    // reads the new state; onEvent 2323 also writes this field from pushes.
                    DataCenterC5.getInforByCodeC5(mDevCode).setOnoffClfLight(onoffLed);
                }
            }
        });
    }

    //点击设置紧急状态的网络请求
    public void setUrgencyStatus(final String onOrOff) {

        mProgressDialog.showProgress(LangComm.getString("loading"));
        // The on branch expects a LookForPetBean as data; the off branch finishes the page after
        // syncing the collar.
        CollarBiz.onOrOffLookForPet(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int errorType, String error) {
                mProgressDialog.dismiss(Collar5LookPetBaiduActivity.this);
                HttpToast.ToastDefault(Collar5LookPetBaiduActivity.this, errorType, error);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                mProgressDialog.dismiss(Collar5LookPetBaiduActivity.this);

                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (onOrOff.equals("on")) {

                    //提示信息
                    showHintInfo(LangComm.getString("LookForPet_Open"));

                    LookForPetBean bean = (LookForPetBean) data;
                    if (bean != null) {

                        AppLog.Loge("开启寻宠模式时长为：" + bean.getEnabledUrgencyMaxTime());

                        if (dto != null) {
                            // The start time stored here is what heartWays subtracts from the
                            // current time to show the remaining duration.
                            dto.setOnOffUrgency(true);
                            dto.setStartUrgencyTime(bean.getStartUrgencyTime());
                        }

                        //查找蓝牙设备是否在线，如果在线，将蓝牙的状态也进行同步更改
                        int bleState = BleManager.getInstance().getBleState(getCurBleMac());
                        // The BLE command is sent only when BleManager reports state 3 for this
                        // collar's MAC; for any other state the server change stands alone.
                        if (bleState == 3) {
                            String endTime = bean.getEndUrgencyTimeStr();
                            if (!AppUtils.IsNullString(endTime)) {
                                String order = BleOrderUtils.openUrgencyCollar5(getCurBleMac(), endTime);
                                AppLog.Loge("蓝牙在线，打开寻宠模式");
                                BleOrderUtils.sendOrder(getCurBleMac(), order);
                            }
                        }

                    }
                } else {
                    showHintInfo(LangComm.getString("LookForPet_Close"));

                    //查找蓝牙设备是否在线，如果在线，将蓝牙的状态也进行同步更改
                    int bleState = BleManager.getInstance().getBleState(getCurBleMac());
                    if (bleState == 3) {
                        String order = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());
                        AppLog.Loge("蓝牙在线，关闭寻宠模式");
                        BleOrderUtils.sendOrder(getCurBleMac(), order);
                    }

                    // The local flag is cleared before finishAct, which may only close the
                    // navigation sheet if it is open.
                    if (dto != null) {
                        dto.setOnOffUrgency(false);
                    }

                    //关闭页面
                    finishAct();
                }
            }
        });
    }

    private void showHintInfo(String msg) {
        ToastView.bottomShowCollor(this, msg);
    }

    private String getCurBleMac() {
        // Returns an empty string when the device is missing from DataCenterC5, and BleManager is
        // then asked about that empty MAC.
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto != null) {
            return dto.getMac();
        }
        return "";
    }

    private MapStatusUpdate SetLatLngBounds(Context context, List<LatLng> locationsList, MapView mapView) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : locationsList) {
            builder = builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();

        // 200 dp is subtracted from both the width and the height, so the points fit into an area
        // 200 dp narrower and shorter than the map view.
        int padding = AppUtils.dp2Px(context, 200);
        return MapStatusUpdateFactory.newLatLngBounds(bounds, mapView.getWidth() - padding, mapView.getHeight() - padding);
    }


    private void setLastTime(Collar5InforDTO dto) {
        CollarLocationCacheBean collarLocationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, dto.getDeviceCode());

        if (collarLocationCacheBean != null) {
            long createTime = collarLocationCacheBean.getTime();
            // A cached time of 0 is shown as now; AppUtils.getNowTime is multiplied by 1000 to
            // match the millisecond times from the cache.
            if (createTime == 0) {
                createTime = AppUtils.getNowTime() * 1000L;
            }
            String time = AppUtils.dealWithTimeShow(mContext, createTime);
            tv_last_location_time.setText(LangComm.getString("last_location_time") + time);
        } else {
            String time = LangComm.getString("ObtainingLocation");
            tv_last_location_time.setText(LangComm.getString("last_location_time") + time);
        }
    }


    private void initOrientationListener() {

        // Seeds the my-location layer with fixed accuracy 100 and direction 100 from the stored
        // phone position, before any sensor or location callback arrives.
        double[] positionbd09 = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);

        MyLocationData data = new MyLocationData.Builder().accuracy(100)
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(100).latitude(positionbd09[0]).longitude(positionbd09[1]).build();
        baiduMap.setMyLocationData(data);

        BitmapDescriptor directionBitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        // NORMAL mode keeps the camera still when the location updates; the custom my_position
        // icon is drawn with direction enabled.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, directionBitmap, 0, 0);
        baiduMap.setMyLocationConfiguration(configuration);

        // Runs once with mLastX still 0, so the arrow and distance reflect cached data before the
        // sensor starts.
        directionWay(mLastX);


        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                // Headings are dropped until the first location result arrives, because the
                // location data needs that result's radius.
                if (myLocation != null) {
                    double[] position = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                    if (mytype.equals("APP")){
                        position[0]=DataCenter.locationLat;
                        position[1]=DataCenter.locationLon;
                    }
                    MyLocationData locationData = new MyLocationData.Builder().accuracy(myLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mLastX).latitude(position[0]).longitude(position[1]).build();
                    baiduMap.setMyLocationData(locationData);
                    updateMyLocMark();
                    directionWay(mLastX);
                }
            }
        });
    }


    private View view_showDirection;//绘制宠物和人位置的关系
    /**
     * Recomputes everything relative to the collar: the last-time label, the pet marker, the line,
     * the arrow rotation, the progress ring and the distance text. angle is the phone's heading in
     * degrees, clockwise from north.
     */
    private void directionWay(float angle) {

        Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);

        if (infor != null) {
            setLastTime(infor);
        }

        updatePetLocMark();

        AppLog.Loge("我的位置角度变化：" + angle);
        CollarLocationCacheBean collarLocationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, mDevCode);
        // Both unknown-position cases hide the direction panel, show the plain compass, hide the
        // ring and show 0m, and return before any drawing.
        if (DataCenter.locationLat == 0.0000 && DataCenter.locationLon == 0.0000) {
            view_showDirection.setVisibility(View.GONE);
            iv_direction.setImageResource(R.drawable.look_for_compte);
            circleProgressbar.setVisibility(View.GONE);
            tv_distance.setText("0m");
            return;
        }
        if (collarLocationCacheBean == null) {
            //宠物位置未知
            view_showDirection.setVisibility(View.GONE);
            iv_direction.setImageResource(R.drawable.look_for_compte);
            circleProgressbar.setVisibility(View.GONE);
            tv_distance.setText("0m");
            return;
        }
        view_showDirection.setVisibility(View.VISIBLE);

        // petLatLon is filled from the phone's DataCenter position and myLatLon from the collar
        // cache, so the differences below point from the phone to the collar.
        double[] petLatLon = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        double[] myLatLon = GPSUtil.gps84_To_bd09(collarLocationCacheBean.getLat(), collarLocationCacheBean.getLon());

        if (mytype.equals("APP")){
            petLatLon[0]=DataCenter.locationLat;
            petLatLon[1]=DataCenter.locationLon;
            myLatLon[0]=collarLocationCacheBean.getLat();
            myLatLon[1]=collarLocationCacheBean.getLon();
        }

        // atan2 of the latitude and longitude differences gives the angle from east,
        // counterclockwise: a collar due north gives 90 degrees, and one due south gives -90.
        double rad = Math.atan2(myLatLon[0] - petLatLon[0], myLatLon[1] - petLatLon[1]);
        double angleB = rad * 180 / Math.PI;
        AppLog.Loge("我的位置和宠物位置的夹角：" + angleB);

        LatLng tranPetLatLng = new LatLng(petLatLon[0], petLatLon[1]);
        LatLng tranMyLatLon = new LatLng(myLatLon[0], myLatLon[1]);

        // The line between the phone and the collar is drawn only for the ceshi and production
        // channels; other builds show only the arrow.
        if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production"))
            {

            if (lineShow != null) {
                lineShow.remove();
            }

            List<LatLng> locationsList = new ArrayList<>();
            locationsList.add(tranPetLatLng);
            locationsList.add(tranMyLatLon);

            OverlayOptions overlayOptions = new PolylineOptions().width(5).color(getResources().getColor(R.color.app_khaki)).points(locationsList);
            lineShow = baiduMap.addOverlay(overlayOptions);
        }

        double distance = DistanceUtil.getDistance(tranPetLatLng, tranMyLatLon);
        double d = angle - angleB;
        AppLog.Loge("夹角差为：" + d + "---距离：" + distance + "米");

        // Converts to a compass bearing clockwise from north: 90 becomes 0 (north), -90 becomes
        // (90+90+360)%360 = 180 (south), and 0 (east) becomes 90.
        angleB = (90 - angleB + 360) % 360;
        // Bearing relative to where the phone points: a collar at bearing 0 with heading 30 gives
        // (0-30+360)%360 = 330, so the arrow turns 30 degrees left.
        double newMyAngle = (angleB - angle + 360) % 360;
        directionRotateAnimation(iv_direction, (float) newMyAngle);

        // Under 15 m the arrow becomes a plain compass icon and the ring is hidden, since the
        // direction means little at that range.
        if (distance >= 15) {
            iv_direction.setImageResource(R.drawable.look_for_direction);
            circleProgressbar.setVisibility(View.VISIBLE);
        } else {
            iv_direction.setImageResource(R.drawable.look_for_compte);
            circleProgressbar.setVisibility(View.GONE);
        }

        // Maps the relative angle to a ring percent with truncation: 330 degrees gives
        // (int)(91.67) = 91.
        int percent = (int) (newMyAngle / 360 * 100);
        AppUtils.sendMessage(1, percent, mHandler);

        String dis = "";
        // At 1000 m or more the distance is shown in km from distance/1000, for example 2345 m is
        // passed as 2.345; under 15 m the text is replaced by <15m.
        if (distance >= 1000) {
            dis = AppUtils.dealDoubleOnePoint(distance / 1000) + "km";
        } else {
            dis = AppUtils.dealDoubleOnePoint(distance) + "m";
        }
        if (distance >= 15) {
            tv_distance.setText(dis);
        } else {
            tv_distance.setText("<15m");
        }

    }

    /**
     * Last rotation target of the arrow in degrees; the next animation starts from it.
     */
    private float oldDir = 0;

    //绘制宠物和人位置的关系的动画
    private void directionRotateAnimation(View view, float dir) {

        float fromDegrees;
        float finialDegrees;
        // Turns through the short way around: from 350 to 10 the difference is -340, so it
        // animates from -10 to 10; from 10 to 350 it animates from 10 to -10.
        if (Math.abs(dir - oldDir) > 180) {//3-350
            if (dir > oldDir) {
                finialDegrees = dir - 360;
                fromDegrees = oldDir;
            } else {
                finialDegrees = dir;
                fromDegrees = oldDir - 360;
            }
        } else {//170- -30
            fromDegrees = oldDir;
            finialDegrees = dir;
        }

        RotateAnimation rotateAnimation = new RotateAnimation(fromDegrees, finialDegrees, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setFillAfter(true);//设置为true，动画转化结束后被应用
        // 100 ms keeps each turn short, since sensor updates restart the animation often.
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

        view.startAnimation(rotateAnimation);
        // Stores the unadjusted target in 0 to 360, so the next comparison uses the same range.
        oldDir = dir;
    }

    private void initMap() {

        mapView = (MapView) findViewById(R.id.baiduMap);
        mapView.showZoomControls(false);//隐藏白色的放大缩小的按钮
        baiduMap = mapView.getMap();
        // Enables the layer that initOrientationListener and MyLocationListenner feed through
        // setMyLocationData.
        baiduMap.setMyLocationEnabled(true);

        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        baiduMap.setOnMapStatusChangeListener(this);
        if (AppUtils.getDarkModeStatus(mContext)){
            MapCustomType.setMapType(mContext, mapView, true);
        } else {
            MapCustomType.setMapType(mContext, mapView, false);
        }

        mLocClient = new LocationClient(getApplicationContext());
        mLocClient.registerLocationListener(myListener);
        // Location updates start only inside the permission callback, once coarse location is
        // granted.
        checkPermission();

        //设置默认的中心点
        if (!isTouchMap) {
            // Centers on the collar's work info position when present, otherwise on the restored
            // map center, at the restored zoom.
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            LatLng myLocLatLng;
            if (dto!= null&&dto.getWorkInfo()!=null){
                double[] latLon = GPSUtil.gps84_To_bd09(dto.getWorkInfo().getLat(), dto.getWorkInfo().getLon());
                if (mytype.equals("APP")) {
                    latLon[0] = dto.getWorkInfo().getLat();
                    latLon[1] = dto.getWorkInfo().getLon();
                }
                myLocLatLng = new LatLng(latLon[0], latLon[1]);
            }else {
                double[] latLon = GPSUtil.gps84_To_bd09(DataCenter.mapLat, DataCenter.mapLon);
                if (mytype.equals("APP")) {
                    latLon[0] = DataCenter.mapLat;
                    latLon[1] = DataCenter.mapLon;
                }
                myLocLatLng= new LatLng(latLon[0], latLon[1]);
            }

            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(myLocLatLng).zoom(DataCenter.mapZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

    }

    private int grantedCount = 0;

    private PermissionDialog mPermissionDialog = null;

    private void checkPermission() {

        String[] strPer = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };


        // Reset before each request; the count is increased per granted permission but not read
        // elsewhere in this class.
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                if (permission.granted) {
                    grantedCount++;
                    // Location starts once the location permission is granted.
                    // requestEach emits one result per permission, and the count is reset before
                    // each request.
                    if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                        // 用户已经同意该权限
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");//设置返回定位结果的坐标系
                        option.setScanSpan(LOC_TIME_INTERVAL);//设置定位的间隔，单位ms
                        option.setNeedDeviceDirect(true);//设置是否需要返回设备方向
                        mLocClient.setLocOption(option);

                        mLocClient.start();

                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    // The two messages separate a plain denial, which can still be asked again,
                    // from a denial where the system will no longer show its prompt.
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    private void ShowPermissionDialog(String message) {
        // One dialog is reused, and it is shown only when it is not already visible, so repeated
        // denials do not stack dialogs.
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(Collar5LookPetBaiduActivity.this);
        }
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm"), null);
            }
        }
    }


    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        @Override
        public void onReceiveLocation(BDLocation location) {

            AppLog.Loge("定位回调", location + "");

            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                // A null baiduMap or location stops processing, so results arriving after the map
                // is gone are ignored.
                return;
            }

            int locationType = location.getLocType();
            //定位失败的结果不处理
            if (locationType == 0
                    || locationType == 162
                    || locationType == 167
                    || locationType == 505
                    || locationType == 62
                    || locationType == 63
                    || locationType == 67
                    || locationType == 68) {
                // Listed result codes are dropped before anything is stored, so DataCenter keeps
                // the previous phone position.
                return;
            }


            AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());

            myLocation = location;

            //转化成wgs84
            double[] positionwgs84 = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
            if (mytype.equals("APP")){
                positionwgs84[0]= location.getLatitude();
                positionwgs84[1]= location.getLongitude();
            }
            // The location is requested as bd09ll in checkPermission, so it is converted back to
            // WGS84 to keep DataCenter in one coordinate system.
            DataCenter.locationLat = positionwgs84[0];
            DataCenter.locationLon = positionwgs84[1];


            // Converted to BD09 again for the map layer; the accuracy circle uses the result's
            // radius and the heading comes from the sensor.
            double[] positionbd09 = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
            if (mytype.equals("APP")){
                positionbd09[0]=DataCenter.locationLat;
                positionbd09[1]=DataCenter.locationLon;
            }
            MyLocationData locationData = new MyLocationData.Builder().accuracy(myLocation.getRadius())
                    // 此处设置开发者获取到的方向信息，顺时针0-360
                    .direction(mLastX).latitude(positionbd09[0]).longitude(positionbd09[1]).build();
            baiduMap.setMyLocationData(locationData);
            updateMyLocMark();

            directionWay(mLastX);
        }

    }

    @Override
    public void onMapLoaded() {

    }


    @Override
    public boolean onMarkerClick(Marker marker) {

        // Returning false leaves marker taps to the map's default handling.
        return false;
    }

    @Override
    public void onMapClick(LatLng latLng) {

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChange(MapStatus mapStatus) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        // The camera target is stored back as WGS84, matching what initMap converts to BD09 and
        // what onDestroy persists.
        double[] positionWgs84 = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        DataCenter.mapLat = positionWgs84[0];
        DataCenter.mapLon = positionWgs84[1];
        DataCenter.mapZoom = mapStatus.zoom;

    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume so the navigation app labels reflect the apps installed at that
        // moment.
        initDaoHang();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    protected void onStart() {
        // onStart restarts location only when the client is not already running, and also starts
        // the orientation sensor; onStop stops both.
        super.onStart();
        // 开启定位
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
        //开启方向传感器
        myOrientationListener.star();
    }

    @Override
    protected void onStop() {
        super.onStop();
        //停止定位
        mLocClient.stop();
        //停止方向传感器
        myOrientationListener.stop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saves the last camera center and zoom under the same keys that onCreate reads back.
        double[] gpsWGS84 = {DataCenter.mapLat, DataCenter.mapLon};
        SharedPreUtil.putDouble(this, "mapLat", gpsWGS84[0]);
        SharedPreUtil.putDouble(this, "mapLon", gpsWGS84[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        EventBus.getDefault().unregister(this);

        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Stops the recenter timer and the countdown handler so neither keeps running after the
        // activity is gone.
        stopTimer();
        finishHeartInfo();
        mapView.onDestroy();
    }

    //关闭当前页面
    private void finishAct() {

        // While the navigation sheet is showing, back or stop only hides it; a second call then
        // finishes with RESULT_CANCELED and the slide-out animation.
        if (view_ShowDaoHang != null && view_ShowDaoHang.getVisibility() == View.VISIBLE) {
            daoHangViewShow(false);
        } else {
            setResult(RESULT_CANCELED, new Intent());
            Collar5LookPetBaiduActivity.this.finish();
            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
            finishHeartInfo();
        }
    }

    /* 物理返回按钮的监听 */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Every back key goes through finishAct and is reported as handled, so the base class
        // never sees it.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    private void initData() {

        // Rebuilt from scratch each time: page one is always present, and the duration page is
        // added only when the collar reports a positive search duration.
        if (mGuideShowInfoList!=null&&mGuideShowInfoList.size()>0){
            mGuideShowInfoList.clear();
        }

        GuideShowInfo mGuideShowInfo1=new GuideShowInfo();
        mGuideShowInfo1.setGifRes(R.drawable.gif_look_pet_1);
        mGuideShowInfo1.setTextTitle(LangComm.getString("noticeLookPet_title_1"));
        mGuideShowInfo1.setTextContent(LangComm.getString("noticeLookPet_content_1"));
        mGuideShowInfoList.add(mGuideShowInfo1);

        Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);
        if (infor!=null){
            long offUrgencySeconds = infor.getOffUrgencySeconds();
            if (offUrgencySeconds>0){
                GuideShowInfo mGuideShowInfo3=new GuideShowInfo();
                mGuideShowInfo3.setGifRes(R.drawable.gif_look_pet_3);
                mGuideShowInfo3.setTextTitle(LangComm.getString("noticeLookPet_title_3"));

                double timeSeconds = offUrgencySeconds;
                // Seconds are turned into hours as a decimal string, for example 7200 seconds
                // gives 2.0 before AppUtils.dealDoubleNumber formats it.
                String timeHours = timeSeconds/60.0/60.0+"";
                timeHours = AppUtils.dealDoubleNumber(timeHours);
                String content3 = String.format(LangComm.getString("noticeLookPet_content_3"), timeHours);

                mGuideShowInfo3.setTextContent(content3);
                mGuideShowInfoList.add(mGuideShowInfo3);
            }
        }
    }

    private void initFragmentData() {

        // With an empty info list no adapter is set; otherwise one GuideShowFragment per entry
        // receives its info and index.
        if (mGuideShowInfoList!=null&&mGuideShowInfoList.size()>0) {

            if (fragmentList != null && fragmentList.size() > 0) {
                fragmentList.clear();
            }

            for (int i = 0; i < mGuideShowInfoList.size(); i++) {
                GuideShowFragment tutoringFragment = new GuideShowFragment();
                Bundle bd = new Bundle();
                bd.putSerializable("mGuideShowInfo", mGuideShowInfoList.get(i));
                bd.putInt("position", i);

                tutoringFragment.setArguments(bd);
                fragmentList.add(tutoringFragment);
            }

            fragmentAdapter = new MyPagerAdapter(getSupportFragmentManager(), fragmentList);
            mViewPager.setAdapter(fragmentAdapter);
            mViewPager.setVisibility(View.VISIBLE);
            curPosition = 0;
            mViewPager.setCurrentItem(0);
            // updataPositionView takes a 1-based page number, so page 0 is passed as 1.
            updataPositionView(curPosition + 1);
            mViewPager.addOnPageChangeListener(pageChangeListener);
        }
    }


    /* 更新轮播所处位置 */
    private void updataPositionView(int postion) {
        // Rebuilds one dot per guide page each time; the dot at index postion - 1 gets the
        // selected background.
        fl_position.setVisibility(View.VISIBLE);
        // 首先移除掉 所有的 view
        if (null != fl_position) {
            fl_position.removeAllViews();
        }
        // 获取 手机屏幕的 高
        DisplayMetrics dm = new DisplayMetrics();
        int screenhigth = dm.heightPixels;
        int screenWidth = dm.widthPixels;
        try {

            for (int i = 0; i < mGuideShowInfoList.size(); i++) {
                RelativeLayout viewEach = new RelativeLayout(Collar5LookPetBaiduActivity.this);
                View.inflate(this, R.layout.item_position_lookpet, viewEach);

                TextView tv_point = (TextView) viewEach.findViewById(R.id.tv_positon);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                if (postion - 1 == i) {
                    tv_point.setBackgroundResource(R.drawable.corners_lookpet_select);
                } else {
                    tv_point.setBackgroundResource(R.drawable.corners_lookpet_unselect);
                }
                fl_position.addView(viewEach, params);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /* 返回按钮的监听事件 */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            AppDataPointUtils.saveOnePoint(0, "goBack");
            finishAct();
        }

    };


    /* 引导页面切换 */
    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {
        }

        @Override
        public void onPageSelected(int arg0) {
            // Keeps curPosition and the dots in step with swipes, then broadcasts the new index
            // under the guide switch action.
            curPosition = arg0;
            updataPositionView(arg0 + 1);
            // 发送广播，通知当前 fragement 更改显示 数据
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + arg0);
            Intent mIntent = new Intent();
            // The broadcast carries success_status 1 and switchPosition, the same extras that
            // wenClickListener sends.
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("success_status", "1");
            mIntent.putExtra("switchPosition", arg0);
            mIntent.setAction("com.splash_guide_switch_success_status");
            sendBroadcast(mIntent);
        }
    };

    View.OnClickListener wenClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Opening the guide always jumps back to the first page and broadcasts index 0.
            view_showGuide.setVisibility(View.VISIBLE);

            curPosition = 0;
            mViewPager.setCurrentItem(curPosition);
            updataPositionView(curPosition + 1);
            // 发送广播，通知当前 fragement 更改显示 数据
            AppLog.Loge("发送广播，通知先对应的Fragment去刷新动画，GuideShowFragment,下标：" + curPosition);
            Intent mIntent = new Intent();
            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mIntent.putExtra("success_status", "1");
            mIntent.putExtra("switchPosition", curPosition);
            mIntent.setAction("com.splash_guide_switch_success_status");
            sendBroadcast(mIntent);
        }
    };

    View.OnClickListener knowClickListener=new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            view_showGuide.setVisibility(View.GONE);
        }
    };

    private void daoHangViewShow(boolean isShow) {

        // view_kong is the dim area behind the sheet; tapping it calls cancelDaoHangClickListener,
        // and each animation lasts 300 ms.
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

    private void moveThePosition(LatLng latLng) {

        MapStatus.Builder builder = new MapStatus.Builder();
        MapStatus palce = builder.target(latLng).build();
        // Keeps the current zoom and pans over 1000 ms; moveThePosition with a DTO also resets the
        // zoom.
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(palce), 1000);

    }

    //移动到设备的最新位置
    private void moveThePosition(Collar5InforDTO dto) {
        if (dto == null) {
            return;
        }
        CollarLocationCacheBean collarLocationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext, dto.getDeviceCode());
        double[] latLon;
        if (collarLocationCacheBean != null) {
            // Uses the cached collar position, or the phone's position when none is cached,
            // converted to BD09 and shown at DataCenter.mapZoom.
            latLon = GPSUtil.gps84_To_bd09(collarLocationCacheBean.getLat(), collarLocationCacheBean.getLon());
        } else {
            latLon = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        }
        LatLng latLng = new LatLng(latLon[0], latLon[1]);
        MapStatus palce = new MapStatus.Builder().target(latLng).zoom(DataCenter.mapZoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(palce), 1000);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Sees every touch on the activity, not only the map: a touch down marks the map as
        // touched and stops the countdown, and lifting starts a new countdown.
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
            default:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private Timer timer;
    private MyTask task;


    private void initTimer() {
        // A cancelled Timer cannot schedule again, so each start builds a new Timer and TimerTask.
        task = new MyTask();
        timer = new Timer();
    }

    private void startTimer() {

        initTimer();

        try {
            // First tick after 1000 ms and then every 1000 ms; the catch builds a new pair and
            // tries once more.
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }

    }

    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }

        // Resetting the tick count means each lift starts a full countdown again.
        currentTime = 0;
    }

    private int currentTime = 0;

    class MyTask extends TimerTask {

        @Override
        public void run() {
            // Ticks run on the UI thread because they change isTouchMap and move the map camera.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    // At the 120th tick, about 120 seconds after the finger lifts, automatic
                    // recentering is allowed again and the map moves to the collar.
                    if (currentTime == 120) {
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (dto != null) {
                            moveThePosition(dto);
                        }
                        stopTimer();
                    }
                }
            });

        }
    }

    private void updateLocationImage() {
        int drwRes = R.drawable.ic_c4_location;
        if (AppUtils.getDarkModeStatus(mContext)){
            drwRes = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(drwRes);

        // The icon is restored even when the page is finishing, but recentering is skipped while
        // the user has touched the map.
        if (isFinishing() || isTouchMap) {
            return;
        }
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto != null) {
            moveThePosition(dto);
        }
    }

    private boolean isTouchMap = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment event) {

        // Event 1548 carries a LocationPushData; only pushes for this device restore the icon and
        // refresh the label, marker and arrow.
        if (event.eventType == 1548) {

            LocationPushData gpsPushInfoBean = (LocationPushData) event.data;

            if (gpsPushInfoBean != null) {

                if (!gpsPushInfoBean.getDeviceCode().equals(mDevCode))
                    return;

                updateLocationImage();

                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto != null) {
                    setLastTime(dto);
                    updatePetLocMark();
                    updateMyLocMark();
                    directionWay(mLastX);
                }
            }

        } else if (event.eventType == 1549) {
            //开始定位失败，时钟显示通知
            String error = (String) event.data;
            // For event 1549 the data is a String compared with mDevCode; any other device or an
            // empty value is ignored.
            if (AppUtils.IsNullString(error))
                return;
            if (!error.equals(mDevCode))
                return;
            updateLocationImage();
            if (isFinishing()) {
                return;
            }
            ToastView.bottomShowCollor(mContext, LangComm.getString("get_location_failure"));

        } else if (event.eventType == 2323) {
            PushLedDTO dto = (PushLedDTO) event.getData();
            if (dto == null)return;
            AppLog.Loge("更新七彩灯的数据源");
            // Event 2323 updates the cached light state for any device, but the button changes
            // only when the push is for this screen's device.
            Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(dto.getDeviceCode());
            if (inforByCodeC5 != null) {
                inforByCodeC5.setOnoffClfLight(dto.getStatus());
            }
            if (mDevCode.equals(dto.getDeviceCode())){
                AppLog.Loge("当前显示设备，更新七彩灯ui");
                if (!AppUtils.IsNullString(dto.getStatus())){
                    if (dto.getStatus().equals("on")){
                        tv_led.setText(LangComm.getString("led_Off"));
                        int colorRes=R.drawable.collar_main_led_2;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            colorRes=R.drawable.collar_main_led_2_night;
                        }
                        iv_led.setBackgroundResource(colorRes);
                    } else {
                        tv_led.setText(LangComm.getString("led_Open"));
                        int colorRes=R.drawable.collar_main_led_sel;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            colorRes=R.drawable.collar_main_led_sel_night;
                        }
                        iv_led.setBackgroundResource(colorRes);
                    }
                }
            }
        } else if (event.eventType == 2306) {
            LocationPushData dto = (LocationPushData) event.getData();
            // Event 2306 stores the pushed position through setNewLocation and recenters only if
            // the user has not touched the map.
            if (AppUtils.IsNullString(dto.getDeviceCode()))return;
            if (dto.getDeviceCode().equals(mDevCode)){
                setNewLocation(dto);
                Collar5InforDTO dto1 = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto1 != null) {
                    if (!isTouchMap){
                        moveThePosition(dto1);
                    }
                }
            }
        } else if (event.eventType == 2341){
            // Event 2341 closes the page when this device reports any status other than on;
            // devices missing from DataCenterC5 are ignored first.
            CollarUrgency bean = (CollarUrgency) event.getData();
            if(bean == null){
                return;
            }
            String devCode = bean.getDeviceCode();
            Collar5InforDTO devBean = DataCenterC5.getInforByCodeC5(devCode);
            if(devBean == null ){
                return;
            }
            String on = bean.getStatus();
            if (mDevCode.equals(devCode)) {
                if (!on.equals("on")) {
                    finishAct();
                }
            }
        }
    }

    private void setNewLocation(LocationPushData value) {
        if (value == null) return;
        Collar5InforDTO inforDTO = DataCenterC5.getInforByCodeC5(value.getDeviceCode());
        if (inforDTO == null) return;
        RealLocation realLocation = inforDTO.getWorkInfo();
        // Needs an existing RealLocation in the DTO; the pushed values are written into it, cached
        // through CollarConstant, and then drive the same refresh chain as a location result.
        if (inforDTO != null && realLocation != null) {
            realLocation.setLat(value.getLat());
            realLocation.setLon(value.getLon());
            realLocation.setTime(value.getTime());
            realLocation.setHasLocation(true);
            CollarConstant.setCacheCollarNewLocation(mContext, value.getDeviceCode(), realLocation);
            setLastTime(inforDTO);
            updatePetLocMark();
            updateMyLocMark();
            directionWay(mLastX);
        }
    }


    /**
     * Holds the activity's fragmentList by reference, so replaceCurrentFragment changes the same
     * list the activity built.
     */
    public class MyPagerAdapter extends FragmentStatePagerAdapter {

        private List<GuideShowFragment> mfragmentList;

        public MyPagerAdapter(FragmentManager fm, List<GuideShowFragment> fragmentList) {
            super(fm);
            mfragmentList = fragmentList;
        }

        @Override
        public Fragment getItem(int position) {
            GuideShowFragment fragment = mfragmentList.get(position);
            // A fragment that is already added is swapped through replaceCurrentFragment before
            // being returned; a fresh one is returned as is.
            if (fragment.isAdded()) {
                replaceCurrentFragment(fragment);
                return fragment;
            }
            return fragment;
        }


        @Override
        public int getCount() {
            return mfragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_NONE is returned only for GuideFragment instances, which the pager
            // recreates on notifyDataSetChanged; every other page keeps its place.
            if (object instanceof GuideFragment) {
                return POSITION_NONE;
            } else {
                return POSITION_UNCHANGED;

            }
        }

        /**
         * Removes the fragment at the pager's current item and adds newFragment in the pager
         * container inside startUpdate and finishUpdate, stores it in that slot, and resets the
         * dots to the first page.
         */
        public void replaceCurrentFragment(GuideShowFragment newFragment) {
            int position = mViewPager.getCurrentItem();
            GuideShowFragment oldFragment = mfragmentList.get(position);
            if (oldFragment == null) {
                return;
            }
            startUpdate(mViewPager);
            getSupportFragmentManager().beginTransaction().setTransition(FragmentTransaction.TRANSIT_FRAGMENT_OPEN).
                    remove(oldFragment).add(mViewPager.getId(), newFragment).commitAllowingStateLoss();
            mfragmentList.set(position, newFragment);
            finishUpdate(mViewPager);
            notifyDataSetChanged();
            pageChangeListener.onPageSelected(0);
        }

    }

    //C5的心跳机制,主要用来机器取消的倒计时VC的机制
    private Handler mHandler_heartInfo = new Handler(Looper.getMainLooper());//需要一直不停的刷新点
    /**
     * Counts heartbeat ticks since onCreateHeartInfo reset it to 0.
     */
    private long countTime = 0;
    private long delayMillis = 1 * 1000;

    /**
     * Draws the countdown at once, then schedules the repeating runnable; removing earlier
     * callbacks first keeps only one chain running.
     */
    public void onCreateHeartInfo() {
        //进来获取心跳信息
        countTime = 0;

        if (mHandler_heartInfo != null) {
            //做下保护,每次进来只允许有一个任务,不会多了
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
        heartWays();
        onConnectedDevInfo();
    }

    //获取设备的最新信息,心跳
    public void onConnectedDevInfo() {
        //做下保护,每次进来只允许有一个任务,不会多了
        mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        mHandler_heartInfo.postDelayed(heartInfo_Runnable, delayMillis);
    }

    private Runnable heartInfo_Runnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            heartWays();
            if (mHandler_heartInfo != null) {
                // The runnable reposts itself every delayMillis, 1000 ms, until finishHeartInfo
                // removes it.
                mHandler_heartInfo.postDelayed(this, delayMillis);
            }
        }
    };

    //心跳处理,主要是寻宠剩余时间的倒计时显示
    private void heartWays() {

        String timeClose;
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto != null) {

            long currentTime=System.currentTimeMillis();
            AppLog.Loge("心跳方法，当前时间："+currentTime);

            long offUrgencySeconds = dto.getOffUrgencySeconds();
            AppLog.Loge("寻宠的持续时间："+offUrgencySeconds);

            long startUrgencyTime = dto.getStartUrgencyTime();
            AppLog.Loge("寻宠的开始时间："+startUrgencyTime);

            // Remaining time in ms is the duration minus the time elapsed since the start: 7200 s
            // started 30 minutes ago gives 7200000 - 1800000 = 5400000.
            long d = (offUrgencySeconds*1000L-(currentTime-startUrgencyTime));

            AppLog.Loge("----具体时间为:"+d/1000);

            timeClose="";
            if (d>=0){
                d = d/1000;

                // For 5400 seconds, hour = 5400/3600 = 1 and fen = (5400/60)%60 = 30, giving the
                // hour and minute text.
                int fen = (int) (d / 60 % 60);
                int hour = (int) (d / 60 / 60);

                if (hour!=0){
                    timeClose=String.format(LangComm.getString("HourMinUnit"), ""+hour, ""+fen);
                }else if (fen!=0){
                    timeClose=String.format(LangComm.getString("MinUnit"), ""+fen);
                }else {
                    // Under one minute left the text is 0; a negative remainder leaves it empty,
                    // which hides the label below.
                    timeClose="0";
                }

            }

            AppLog.Loge("倒计时为："+timeClose);

            if (!AppUtils.IsNullString(timeClose)) {
                tv_timeClose.setVisibility(View.VISIBLE);
                String timeDes = String.format(LangComm.getString("FunctionStopTimeDes"), timeClose);

                int curColor = mContext.getResources().getColor(R.color.app_black_color);
                if (AppUtils.getDarkModeStatus(mContext)){
                    curColor = mContext.getResources().getColor(R.color.app_black_color_night);
                }

                //只高亮倒计时部分
                int id = timeDes.indexOf(timeClose);

                // Colors only the first occurrence of the countdown text inside the formatted
                // description.
                SpannableStringBuilder style = new SpannableStringBuilder(timeDes);
                style.setSpan(new ForegroundColorSpan(curColor), id, id + timeClose.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

                tv_timeClose.setText(style);

            } else {
                tv_timeClose.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Called from both finishAct and onDestroy; removing a runnable that is not posted has no
     * effect.
     */
    private void finishHeartInfo() {
        if (mHandler_heartInfo != null) {
            mHandler_heartInfo.removeCallbacks(heartInfo_Runnable);
        }
    }

}
