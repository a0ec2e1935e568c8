/*
 * Shows a map screen for one pet collar whose record is the shared TestCollarData.testsCollar;
 * each accepted phone location fix is written into that record, so the collar marker,
 * last-location time and fences follow the phone. Fixes flow from the location client through
 * onReceiveLocation into DataCenter and TestCollarData, then into moveToDev, ShowInfoWindow and
 * AddMarker. AddMarker clears the map and redraws the fences, the optional numbered track marks
 * and the collar marker. A fence popup edits TestCollarData.listFenceData in place and keeps the
 * follow fence and the fixed fences from being on together. A first-run guide, a reminder overlay
 * over the control bar and a touch-idle timer that recentres the map after 120 seconds complete
 * the screen. onCreate must bind the views and the map before onStart starts the location client
 * and the orientation sensor.
 */
package com.selnerel.platform.collar.experience.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.Polygon;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.Projection;
import com.baidu.mapapi.map.Stroke;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.activity.CollarNoticeChargeActivity;
import com.selnerel.platform.collar.adapter.FencePopAdapter;
import com.selnerel.platform.collar.comm.HomeSetMarkerIcon;
import com.selnerel.platform.collar.dialog.CollarOutFenceDialog;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.experience.PolyUtils;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.collar.experience.TravelMarkData;
import com.selnerel.platform.collar.experience.dialog.CollarSportExpDialog;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.AlertUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentAddDevicesActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The activity registers itself with the map as its load, status-change, marker-click and
 * map-click listener, so those callbacks below are map events, not view events.
 */
public class CollarExperActivity extends BaseFatherFragmentAddDevicesActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener {
    private TextView tv_ceshi_step;
    private TextView tv_gpsSign;
    private TextView tv_ceshi_location;
    private ImageView iv_pet_show;//图标隐藏显示
    private View view_petBg;
    private View view_rightShow;//右侧图标显示
    private View ll_more_show;//显示更多
    private ImageButton ibtnTitleRight;
    private PopupWindow popupWindow;
    private ImageView btn_more;
    private View maxScrollView;
    private View view_petShow;
    private TextView tv_last_location_time;
    private ImageView ivBatteryCtrl;
    private ImageView ivBattery;
    private TextView tvBattery;
    private View ll_led;//led开关
    private TextView ivSigType;
    private View ll_trackRecordShow;
    private ImageView iv_trackRecordShow_tip;
    private TextView tv_trackRecordShow_tip;
    private ImageView ivSig;
    private GifImageView iv_Location;//定位
    private View layoutIndicateMarker;//指引
    private ImageView ivMarkerPostion;//指引
    private MapView mapView;
    private BaiduMap baiduMap;//地图
    private View pet_other_infor;
    private MyOrientationListener myOrientationListener;
    private float mLastX;
    private LocationClient mLocClient;
    /**
     * Created with the activity, registered with the location client in initMap and unregistered
     * in onDestroy.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    private PermissionDialog mPermissionDialog = null;/*权限开启提示*/
    private boolean isFirstLocation = true;
    private ListView myPetsLv;//宠物列表
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private View ll_trackRecord, ll_sports;
    private View ll_Location, ll_Fence, ll_mark;
    private View layoutFenceOpen;/*围栏警报说明,打开围栏*/
    private TextView tvFenceOpen;
    private View layoutFenceWarn;/*围栏警报说明*/
    private TextView tvFenceWarn;
    private View view_showTip, view_down_rect, iv_location_downRect, iv_track_downRect, iv_mark_downRect, iv_led_downRect, iv_Fence_downRect;
    private TextView tv_noReminders, tv_hiddenReminders;
    private TextView tv_remindersTitle, tv_remindersContent;
    private ImageView iv_question;

    /**
     * Main-looper handler that posts the guide steps and the delayed out-of-fence warning, so both
     * run on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by guideIndicate when the first-run guide is due; onMapStatusChangeFinish consumes it
     * once, so the guide opens only after the camera move that moveToDev starts.
     */
    private boolean bOperaGuide = false;

    //围栏
    private List<Circle> circleFenceList = new ArrayList<>();
    /**
     * Together with circleFenceList, holds every fence overlay that drawFence adds, so
     * setFenceView can remove them all before redrawing.
     */
    private List<Polygon> polygonFenceList = new ArrayList<>();

    private String mDevCode;
    private DeviceInfo mDeviceInfo;

    /**
     * Maps each collar marker on the map to its device code; getMarkerByCode finds a marker by
     * scanning this map's values.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();

    /**
     * Last accepted fix, already in the map's coordinate type; the orientation callback reuses it
     * to redraw the heading and does nothing while it is null.
     */
    private BDLocation myLocation = null;

    /**
     * Request code for the settings screen; onActivityResult acts only on results for this code.
     */
    private static final int REQUEST_SET = 301;//设置界面

    /**
     * True while the reminder overlay is open; every action button then shows its own tip instead
     * of acting.
     */
    private boolean isShowReminderNotice = false;

    /**
     * Track-recording durations in minutes, offered by the time picker in
     * trackRecordClickListener.
     */
    private List<String> mListTimes = new ArrayList<>();

    /**
     * Opens CollarNoticeChargeActivity with an empty argument.
     */
    View.OnClickListener addDevClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            CollarNoticeChargeActivity.naviToAct(CollarExperActivity.this, "");
        }
    };

    /**
     * Tags passed to clickReminder to choose which button's arrow and tip text are shown.
     */
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_TRACK = "CLICK_TRACK";
    private static String CLICK_MAEK = "CLICK_MAEK";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_FENCE = "CLICK_FENCE";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initControl binds ll_more_show before initNoticeShow uses it,
        // and initMap creates baiduMap before initOrientationListener seeds its location layer.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_activity_main);
        setCanSwipeFinish(false);
        initSuperCreate();
        // Dialog shown the first time the fence button is pressed while fences are off; its button
        // closes the dialog and opens the fence popup.
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
                showOpenFence();
            }
        });
        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollarSetingExpActivity.naviActForResult(CollarExperActivity.this, REQUEST_SET, mDevCode, mDeviceInfo);
            }
        });
        // Rebuilds the duration list from scratch: i = 0 gives "30" and i = 7 gives "240", for
        // eight entries.
        if (mListTimes != null && mListTimes.size() > 0) {
            mListTimes.clear();
        }
        for (int i = 0; i < 8; i++) {
            mListTimes.add("" + (i + 1) * 30);
        }

        // The launching intent must carry a DeviceInfo under "mDeviceInfo"; the device code used
        // throughout comes from it.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        AppLog.Loge("C3的设备号：" + mDevCode);
        // Restores the map centre and zoom saved in onDestroy, falling back to DataCenter defaults
        // and zoom 18; moveToDev in initMap already reads mapZoom, so this must run first.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18.0F);
        initMap();
        initControl();
        initData();
        initNoticeShow();
        // Empties the shared list of travel marks so each visit starts a fresh series of fixes.
        if (TestCollarData.mListTravelMark != null && TestCollarData.mListTravelMark.size() > 0) {
            TestCollarData.mListTravelMark.clear();
        }

        // Needs baiduMap from initMap, and must run before onStart calls star() on the listener it
        // creates.
        initOrientationListener();
    }

    /**
     * Binds the reminder overlay, the five arrow views and the tip texts, starts with all of them
     * hidden, and wires the question icon and the two close actions.
     */
    private void initNoticeShow() {
        iv_question = getView(R.id.iv_question);
        view_down_rect = getView(R.id.view_down_rect);
        iv_location_downRect = getView(R.id.iv_location_downRect);
        iv_track_downRect = getView(R.id.iv_track_downRect);
        iv_mark_downRect = getView(R.id.iv_mark_downRect);
        iv_led_downRect = getView(R.id.iv_led_downRect);
        iv_Fence_downRect = getView(R.id.iv_Fence_downRect);
        view_showTip = getView(R.id.view_showTip);
        tv_noReminders = getView(R.id.tv_noReminders);
        tv_hiddenReminders = getView(R.id.tv_hiddenReminders);
        tv_remindersTitle = getView(R.id.tv_remindersTitle);
        tv_remindersContent = getView(R.id.tv_remindersContent);

        tv_ceshi_location = getView(R.id.tv_ceshi_location);
        // The debug location text is shown only when the build channel is "ceshi".
        if (ManifestUtil.getChannel(mContext).equals("ceshi")) {
            tv_ceshi_location.setVisibility(View.VISIBLE);
        } else {
            tv_ceshi_location.setVisibility(View.GONE);
        }
        tv_ceshi_step = getView(R.id.tv_ceshi_step);
        tv_ceshi_step.setVisibility(View.GONE);
        tv_gpsSign = getView(R.id.tv_gpsSign);
        tv_gpsSign.setVisibility(View.GONE);

        // Every arrow and the tip start hidden; clickReminder later shows one arrow at a time.
        view_down_rect.setVisibility(View.GONE);
        iv_location_downRect.setVisibility(View.GONE);
        iv_track_downRect.setVisibility(View.GONE);
        iv_mark_downRect.setVisibility(View.GONE);
        iv_led_downRect.setVisibility(View.GONE);
        iv_Fence_downRect.setVisibility(View.GONE);
        view_showTip.setVisibility(View.GONE);
        tv_noReminders.setText(LangComm.getString("noReminders"));
        tv_hiddenReminders.setText(LangComm.getString("hiddenReminders"));
        // A transparent, non-clickable ll_more_show lets taps reach the buttons while no reminder
        // is open.
        ll_more_show.setBackgroundResource(R.color.transparent);
        ll_more_show.setClickable(false);

        // The question icon stays visible until the user picks "no reminders", which saves false
        // through AppUtils.saveOpenRemind.
        if (AppUtils.getOpenRemind(mContext)) {//是否显示过提示框
            iv_question.setVisibility(View.VISIBLE);
        } else {
            iv_question.setVisibility(View.GONE);
        }
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击展开提醒");
                // Opening the overlay starts on the track-mark tip; while it is open, each button
                // swaps in its own tip.
                if (!isShowReminderNotice) {
                    clickReminder(CLICK_MAEK);
                }
            }
        });

        // Closes the overlay and saves the preference so the question icon stays hidden on later
        // visits.
        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击不再提醒");
                clickReminder("");
                isShowReminderNotice = false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
                AppUtils.saveOpenRemind(mContext, false);
                iv_question.setVisibility(View.GONE);
            }
        });

        // Closes the overlay for now only; the preference and the question icon are left as they
        // are.
        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击隐藏提醒");
                clickReminder("");
                isShowReminderNotice = false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
            }
        });
    }

    /**
     * Opens the overlay: masks ll_more_show, makes it clickable, and shows the arrow and tip for
     * the tag. For any other tag, including the empty one the close actions pass, it hides the
     * arrow row and tip but leaves the mask, so callers reset the mask themselves.
     */
    private void clickReminder(String type) {
        isShowReminderNotice = true;
        ll_more_show.setBackgroundResource(R.color.colorMask);
        ll_more_show.setClickable(true);
        if (type.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.VISIBLE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeLocationTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLocationContent"));
        } else if (type.equals(CLICK_TRACK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.VISIBLE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeTrackRecodeTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeTrackRecodeContent"));
        } else if (type.equals(CLICK_MAEK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeMarkTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeMarkContent"));
        } else if (type.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeLedTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLedContent"));
        } else if (type.equals(CLICK_FENCE)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.VISIBLE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeFenceTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeFenceContent"));
        } else {
            view_down_rect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.GONE);
        }
    }

    /**
     * Passed to AlertUtil.notificationAlert when the out-of-fence dialog opens.
     */
    private static final int FIRST_COME_OUT_FENCE_TIME = 40;

    /**
     * Seeds the my-location layer before any fix arrives and attaches a compass listener that
     * later redraws the heading.
     */
    private void initOrientationListener() {


        // DataCenter keeps WGS-84 values, so they are converted for the map; index 0 is used as
        // latitude and index 1 as longitude, as at every call of this converter here.
        double[] bd09_lon_lat = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);

        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100)
                .direction(100)
                .latitude(bd09_lon_lat[0])
                .longitude(bd09_lon_lat[1]).build();
        baiduMap.setMyLocationData(locData);
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromResource(R.drawable.my_position);
        // NORMAL mode leaves the camera where it is, true enables the heading arrow, and the
        // custom icon replaces the default dot.
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, descriptor, 0, 0);
        baiduMap.setMyLocationConfiguration(configuration);
        // 创建方向感器
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                // 获得当前x座标
                mLastX = x;
                // Heading changes are drawn only after a fix exists, using that fix's position and
                // radius with the new heading.
                if (myLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            .direction(mLastX)
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    /**
     * 开启定位及方向监听
     */
    @Override
    protected void onStart() {
        super.onStart();

        // checkPermission may already have started the client. The orientation sensor is started
        // on every start, since onStop stops it.
        if (!mLocClient.isStarted()) {
            mLocClient.start();
        }
        myOrientationListener.star();
    }

    /**
     * Stops both sources that onStart starts, so no fixes or sensor events arrive while the screen
     * is hidden.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mLocClient.stop();// 关闭定位
        myOrientationListener.stop();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Set when the user left the fence popup for a fence editor; reopening it here brings the
        // popup back on return.
        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        // Everything below reads the shared collar record, so changes made on other screens show
        // up here.
        CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        updateLedLight(collarInforDTO);
        ShowInfoWindow(mDevCode);
        // The fence button icon follows the record's fence status: "on" uses the fence_2 image,
        // anything else the fence_1 image, each with a night variant.
        if ("on".equals(collarInforDTO.getFenceStatus())) {//围栏开关状态
            int ledImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_2_night : R.drawable.collar_main_fence_2;
            ll_Fence.setBackgroundResource(ledImg);
        } else {
            int ledImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_1_night : R.drawable.collar_main_fence_1;
            ll_Fence.setBackgroundResource(ledImg);
        }
        setFenceView();

        // The warning layout is hidden before showFenceWarn refreshes its text.
        layoutFenceWarn.setVisibility(View.GONE);
        showFenceWarn(collarInforDTO);
    }

    /**
     * Picks the LED button background: a null or empty status, or any value other than "on", uses
     * the sel image; only "on" uses the led_2 image. A null record changes nothing.
     */
    private void updateLedLight(CollarInforDTO collarInforDTO) {
        if (collarInforDTO != null) {
            String status = collarInforDTO.getOnoffClfLight();
            if (AppUtils.IsNullString(status) || !status.equals("on")) {
                int ledImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                ll_led.setBackgroundResource(ledImg);
            } else {
                int ledImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                ll_led.setBackgroundResource(ledImg);
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Saves the current map centre and zoom under the keys onCreate reads, so the next visit
        // opens at the same view.
        super.onDestroy();
        double[] gps84LatLon = {DataCenter.mapLat, DataCenter.mapLon};
        SharedPreUtil.putDouble(this, "mapLat", gps84LatLon[0]);
        SharedPreUtil.putDouble(this, "mapLon", gps84LatLon[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        // Stops the idle timer before the listener is unregistered and the map view is destroyed,
        // so no later tick or fix touches a destroyed map.
        stopTimer();
        mLocClient.unRegisterLocationListener(myListener);
        baiduMap.setMyLocationEnabled(false);
        mapView.onDestroy();
    }

    /**
     * Draws or moves the collar marker, then starts the first-run guide once: the flag is saved as
     * true at once, so later calls only update the marker.
     */
    private void guideIndicate() {
        upMarker(TestCollarData.testsCollar);
        if (!BleSharedPre.getBoolean(this, "collar_indicate_exper", false)) {
            BleSharedPre.putBoolean(this, "collar_indicate_exper", true);
            // The guide itself is opened from onMapStatusChangeFinish after this camera move ends,
            // since it needs the marker's final screen position.
            moveToDev();
            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);
        }
    }

    /**
     * Places the collar marker for the record: an existing marker for the device code is moved,
     * otherwise a new one is added and stored in allMarkers. The record's work info is converted
     * to map coordinates first.
     */
    private void upMarker(CollarInforDTO testsCollar) {
        if (testsCollar == null) {
            return;
        }
        if (baiduMap == null) {
            return;
        }
        String devCode = testsCollar.getDeviceCode();

        RealLocation location = testsCollar.getWorkInfo();
        Marker marker = null;
        // containsValue scans allMarkers; a marker exists for this device only if one of the
        // values equals its code.
        if (allMarkers.containsValue(devCode)) {//有了

            if (location != null) {
                double[] bd09_lonlat = GPSUtil.gps84_To_bd09(location.getLat(), location.getLon());
                LatLng ll = new LatLng(bd09_lonlat[0], bd09_lonlat[1]);
                marker = getMarkerByCode(allMarkers, devCode);
                marker.setPosition(ll);
            }

        } else {//无了
            double[] bd09_lonlat = GPSUtil.gps84_To_bd09(location.getLat(), location.getLon());
            LatLng ll = new LatLng(bd09_lonlat[0], bd09_lonlat[1]);

            Bitmap bm = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.icon_collar_exp);
            BitmapDescriptor mCurrentMarker = HomeSetMarkerIcon.getMyMarkerOptions(mContext, testsCollar, false);
            MarkerOptions option = new MarkerOptions()
                    .position(ll)
                    .icon(mCurrentMarker);
            //在地图上添加Marker，并显示
            marker = (Marker) baiduMap.addOverlay(option);
            marker.setToTop();
            marker.setIcon(mCurrentMarker);
            allMarkers.put(marker, testsCollar.getDeviceCode());
        }
        // Reached only when the marker already existed but the record has no work info.
        if (marker == null) {
            return;
        }
        marker.setDraggable(false);
        marker.setPerspective(false);

        tv_ceshi_location.setText("下发位置：<" + location.getLon() + "," + location.getLat() + ">");

        boolean isState = false;
        if (testsCollar.getWorkInfo() != null) {
            isState = testsCollar.getWorkInfo().getStatus().equals("on");
        }
        boolean isSelect = false;
        if (devCode != null) {
            isSelect = devCode.equals(mDevCode);
        }
        Bitmap drawable = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.icon_collar_exp);
        BitmapDescriptor markerIcon = HomeSetMarkerIcon.getMyMarkerOptions(mContext, testsCollar, false);
        marker.setIcon(markerIcon);
    }

    /**
     * Binds the map, hides its zoom buttons, enables the my-location layer, registers this
     * activity for map events, applies the day or night map style, then creates the location
     * client.
     */
    private void initMap() {
        //初始化地图组件
        mapView = (MapView) findViewById(R.id.baiduMap);
        //获取百度地图对象
        baiduMap = mapView.getMap();
        mapView.showZoomControls(false);//关闭地图缩放控件
        // 开启定位图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setOnMapLoadedCallback(this);
        baiduMap.setOnMapClickListener(this);
        baiduMap.setOnMarkerClickListener(this);
        // 设置地图状态改变监听
        baiduMap.setOnMapStatusChangeListener(this);
        if (AppUtils.getDarkModeStatus(mContext)) {
            MapCustomType.setMapType(mContext, mapView, true);
        } else {
            MapCustomType.setMapType(mContext, mapView, false);
        }

        mLocClient = new LocationClient(getApplicationContext());
        // 注册定位监听
        mLocClient.registerLocationListener(myListener);//应用程序的context，不要注册含有activity的context

        // The permission request may start the client asynchronously; moveToDev then centres on
        // the collar's stored position right away.
        checkPermission();//检查权限
        moveToDev();//移动到宠物
    }

    /**
     * Animates the camera to the collar record's work-info position at the saved zoom; the record
     * and its work info must be non-null.
     */
    private void moveToDev() {

        double[] bd09_lon_lat = GPSUtil.gps84_To_bd09(TestCollarData.testsCollar.getWorkInfo().getLat(), TestCollarData.testsCollar.getWorkInfo().getLon());
        LatLng ll = new LatLng(bd09_lon_lat[0], bd09_lon_lat[1]);
        MapStatus.Builder builder = new MapStatus.Builder();
        builder.target(ll).zoom(DataCenter.mapZoom);
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
    }

    /**
     * 定位SDK监听函数
     */
    public class MyLocationListenner implements BDLocationListener {

        /**
         * Accepts a fix only after the null check and the error filter, then updates DataCenter,
         * the travel marks and the collar record before moving the map and redrawing.
         */
        @Override
        public void onReceiveLocation(BDLocation location) {

            // map view 销毁后不在处理新接收的位置
            if (location == null || baiduMap == null) {
                return;
            }

            // Fixes with any of these location-type codes are dropped without touching any state.
            int locType = location.getLocType();
            if (locType == 0 || locType == 162
                    || locType == 167
                    || locType == 505
                    || locType == 62
                    || locType == 63
                    || locType == 67
                    || locType == 68) {
                //位置错误
                return;
            }
            AppLog.Loge("当前我的位置，产品体验，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + locType);
            // Kept for the orientation callback, which redraws the heading at this position.
            myLocation = location;
            // The client delivers map coordinates ("bd09ll" in checkPermission), so they are
            // converted back before being stored in DataCenter and the collar record.
            double[] gps84_lonlat = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
            DataCenter.locationLat = gps84_lonlat[0];
            DataCenter.locationLon = gps84_lonlat[1];

            // Each accepted fix adds one timestamped travel mark to the shared list that onCreate
            // empties.
            TravelMarkData travelMarkData = new TravelMarkData();
            travelMarkData.setTime(System.currentTimeMillis());
            travelMarkData.setGeoPoint(new GeoPoint(gps84_lonlat[0], gps84_lonlat[1]));
            TestCollarData.mListTravelMark.add(travelMarkData);
            // The collar record takes the phone's position and the current time, so the marker and
            // last-location time follow the phone.
            TestCollarData.testsCollar.getWorkInfo().setLat(gps84_lonlat[0]);
            TestCollarData.testsCollar.getWorkInfo().setLon(gps84_lonlat[1]);
            TestCollarData.testsCollar.getWorkInfo().setTime(System.currentTimeMillis());


            // The camera recentres on every accepted fix, not only on the first.
            moveToDev();//移动到宠物
            ShowInfoWindow(mDevCode);
            // The fix is already in map coordinates, so it is passed to AddMarker unconverted;
            // AddMarker clears and redraws the whole map.
            AddMarker(new LatLng(location.getLatitude(), location.getLongitude()));
            if (isFirstLocation) {
                isFirstLocation = false;
            }
        }

        public void onReceivePoi(BDLocation poiLocation) {
        }

    }

    /**
     * A tap on empty map shows or hides the control bars; the logged screen point is for debugging
     * only.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        Point point = baiduMap.getProjection().toScreenLocation(latLng);
        Log.e("##########", "point:" + point.toString());
        showOrHideControl();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        showOrHideControl();
    }

    @Override
    public void onMapLoaded() {
        Log.e("##########", "----------onMapLoaded+++++++++");


        // The projection is cached here because showIndicate needs it to place the guide marker
        // and skips the marker step while it is null.
        mapProjection = baiduMap.getProjection();
        reflashAllData();
    }

    private Projection mapProjection;

    /**
     * Shows the pet list area when DataCenter holds two or more collars, refreshes the list from
     * TestCollarData.collarTestList, then updates the marker and possibly starts the guide.
     */
    private void reflashAllData() {
        boolean isShowPetList = isShowPetList(TestCollarData.collarTestList);
        if (isShowPetList) {
            maxScrollView.setVisibility(View.VISIBLE);
        } else {
            maxScrollView.setVisibility(View.GONE);
        }
        myPetsListAdapter.notifyDataSetChanged(TestCollarData.collarTestList);
        Log.e("##########", "----------collarInfoList========");
        guideIndicate();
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
     * Every finished camera move is saved back to DataCenter as WGS-84 centre and zoom, which
     * onDestroy persists.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Log.e("#############", "onMapStatusChangeFinish---------");
        double[] gps84_lonlat = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        DataCenter.mapLat = gps84_lonlat[0];
        DataCenter.mapLon = gps84_lonlat[1];
        DataCenter.mapZoom = mapStatus.zoom;
        // Clears the flag first so only one guide is opened; posting defers the marker lookup and
        // the guide until this callback has returned.
        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Marker showMarker = getMarkerByCode(allMarkers, mDevCode);

                    showIndicate(showMarker);
                }
            });
        }
    }

    /*
     * 显示最后一次位置信息
     * */
    private void ShowInfoWindow(String deviceCode) {
        // Fills the info card from the shared collar record: location-type label, last time,
        // battery, charging icon, signal, title with an offline suffix, and pet avatar.
        CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        if (collarInforDTO != null) {
            // The record keeps its location as JSON text, parsed with Gson only to read the type
            // label.
            if (!AppUtils.IsNullString(collarInforDTO.getLocation())) {
                Location location = new Gson().fromJson(collarInforDTO.getLocation(), Location.class);
                if (!AppUtils.IsNullString(location.getType())) {
                    // The type label is shown only on the "ceshi" and "production" channels, and
                    // only when the type is non-empty.
                    if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                        ivSigType.setVisibility(View.VISIBLE);
                    } else {
                        ivSigType.setVisibility(View.GONE);
                    }
                    ivSigType.setText(location.getType());
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
            }
            RealLocation info = collarInforDTO.getWorkInfo();
            if (info != null) {
                setLastTime(info.getTime());
                setBattery(info.getPower());
                setDevSig(info.getSig());

                if (info.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);//充电中
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }
            }

            // When the device's Status equals the localised offline word, the title gets that word
            // in brackets, for example "Name(offline)".
            String sig = "";
            if (mDeviceInfo != null) {
                if (mDeviceInfo.Status.equals(LangComm.getString("offline"))) {
                    sig = "(" + LangComm.getString("offline") + ")";
                }
            }
            if (mDeviceInfo != null) {
                if (!AppUtils.IsNullString(sig)) {
                    tvTextTitle.setText(TestCollarData.deviceName + sig);
                } else {
                    tvTextTitle.setText(TestCollarData.deviceName);
                }
            }

            // A pet type of 1 uses the cat placeholder, any other type the dog placeholder; a
            // non-empty portrait URL is loaded with that placeholder as fallback.
            if (collarInforDTO != null && collarInforDTO.getPet() != null) {
                int dog = R.drawable.icon_dog_defult;
                if (collarInforDTO.getPet().getPetType() == 1) {
                    dog = R.drawable.icon_cat_defult;
                }
                if (collarInforDTO.getPet().getPortrait() != null && !AppUtils.IsNullString(collarInforDTO.getPet().getPortrait())) {
                    ImageLoadUtil.setImageByUrl(collarInforDTO.getPet().getPortrait(), iv_devLogo, dog);
                } else {
                    iv_devLogo.setImageResource(dog);
                }
            } else {
                iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
            }
        }
    }

    /**
     * Binds the info card, battery, signal, fence and track views and wires each action button;
     * the battery, charge, signal-type and track banner views start hidden until data fills them.
     */
    private void initControl() {
        tv_last_location_time = (TextView) findViewById(R.id.tv_last_location_time);
        pet_other_infor = findViewById(R.id.pet_other_infor);
        ll_more_show = findViewById(R.id.ll_more_show);
        maxScrollView = findViewById(R.id.maxScrollView);
        view_petShow = findViewById(R.id.view_petShow);
        iv_pet_show = (ImageView) findViewById(R.id.iv_pet_show);
        view_rightShow = findViewById(R.id.view_rightShow);
        view_petBg = findViewById(R.id.view_petBg);
        iv_devLogo = (ImageView) findViewById(R.id.iv_devLogo);
        view_rightShow.setOnClickListener(petHiddenClickListener);
        iv_devLogo.setOnClickListener(devLogoClickListener);
        iv_pet_show.setOnClickListener(petHiddenClickListener);
        ll_trackRecordShow = findViewById(R.id.ll_trackRecordShow);
        tv_trackRecordShow_tip = (TextView) findViewById(R.id.tv_trackRecordShow_tip);
        iv_trackRecordShow_tip = (ImageView) findViewById(R.id.iv_trackRecordShow_tip);
        ll_trackRecordShow.setVisibility(View.GONE);
        ivBatteryCtrl = (ImageView) findViewById(R.id.ivBatteryCtrl);
        ivBatteryCtrl.setVisibility(View.GONE);
        ivBattery = (ImageView) findViewById(R.id.ivBattery);
        ivBattery.setVisibility(View.GONE);
        tvBattery = (TextView) findViewById(R.id.tvBattery);
        ivSig = (ImageView) findViewById(R.id.ivSig);
        ivSigType = (TextView) findViewById(R.id.ivSigType);
        ivSigType.setVisibility(View.GONE);
        layoutFenceOpen = findViewById(R.id.layoutFenceOpen);
        tvFenceOpen = (TextView) findViewById(R.id.tvFenceOpen);
        tvFenceOpen.setText(LangComm.getString("fence_open"));
        layoutFenceWarn = findViewById(R.id.layoutFenceWarn);
        tvFenceWarn = (TextView) findViewById(R.id.tvFenceWarn);

        ll_led = findViewById(R.id.ll_led);

        ll_led.setOnClickListener(ledClickListener);
        initPetList();

        ll_mark = findViewById(R.id.ll_mark);
        ll_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While the reminder overlay is open, each button shows its own tip and returns
                // without acting; the same check starts the other button handlers.
                if (isShowReminderNotice) {
                    clickReminder(CLICK_MAEK);
                    return;
                }
                // judageLocationOffStatus returning true stops the action.
                if (TestCollarData.judageLocationOffStatus(CollarExperActivity.this, mDevCode)) {
                    return;
                }
                drawTraveMark();
            }
        });
        ll_trackRecord = findViewById(R.id.ll_trackRecord);
        setTrackBacnk();
        ll_trackRecord.setOnClickListener(trackRecordClickListener);
        ll_sports = findViewById(R.id.ll_sports);
        ll_sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sports dialog opens only when the collar is not reported offline.
                boolean isCollarOffline = EveryWhereCamera.isCollarOffline(CollarExperActivity.this, mDeviceInfo);
                if (isCollarOffline) {
                    return;
                }
                CollarSportExpDialog dialog = new CollarSportExpDialog(CollarExperActivity.this);
                dialog.showDialog(mDevCode);
            }
        });

        iv_Location = (GifImageView) findViewById(R.id.iv_Location);
        int gpsImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_night : R.drawable.ic_c4_location;
        iv_Location.setImageResource(gpsImg);
        ll_Location = findViewById(R.id.ll_Location);
        ll_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice) {
                    clickReminder(CLICK_LOCATION);
                    return;
                }
                // The locate action needs a network connection, an online collar and location
                // tracking not switched off, checked in that order.
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                boolean isCollarOffline = EveryWhereCamera.isCollarOffline(CollarExperActivity.this, mDeviceInfo);
                if (isCollarOffline) {
                    return;
                }

                if (TestCollarData.judageLocationOffStatus(CollarExperActivity.this, mDevCode)) {
                    return;
                }
                // Swaps in the animated icon and resets it; a loop count of 65535 keeps it running
                // until the delayed task below swaps the static icon back.
                int gifImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_gif_night : R.drawable.ic_c4_location_gif;
                iv_Location.setImageResource(gifImg);
                GifDrawable gifDrawable = (GifDrawable) iv_Location.getDrawable();
                gifDrawable.reset();
                gifDrawable.setLoopCount(65535);
                //挪动到宠物位置
                moveToDev();
                RealLocation info = TestCollarData.testsCollar.getWorkInfo();
                if (info != null) {
                    // Stamps the collar record with the current time, scaled by 1000 to the form
                    // setLastTime formats, so the card shows a fresh time at once.
                    info.setTime(AppUtils.getNowTime() * 1000L);
                    setLastTime(info.getTime());
                }
                // After 1500 ms the static icon returns; a fresh fix is requested only if the
                // client has been started, which needs the location permission.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int normalImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_night : R.drawable.ic_c4_location;
                        iv_Location.setImageResource(normalImg);
                        if (mLocClient != null && mLocClient.isStarted()) {
                            ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
                            mLocClient.requestLocation();
                        }
                    }
                }, 1500);
            }
        });
        ll_Fence = findViewById(R.id.ll_Fence);
        ll_Fence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fence button follows the same reminder, offline and location-off checks
                // before toggling the fence.
                if (isShowReminderNotice) {
                    clickReminder(CLICK_FENCE);
                    return;
                }
                boolean isCollarOffline = EveryWhereCamera.isCollarOffline(CollarExperActivity.this, mDeviceInfo);
                if (isCollarOffline) {
                    return;
                }
                if (TestCollarData.judageLocationOffStatus(CollarExperActivity.this, mDevCode)) {
                    return;
                }
                //固定围栏弹窗
                onFenceClick();
            }
        });

        // Overlay and image used by the first-run guide to highlight the collar marker.
        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = (ImageView) findViewById(R.id.markerPostion);
    }

    /**
     * Toggles the expanded pet list with a 300 ms fade; nothing happens when
     * TestCollarData.collarTestList has one entry or none.
     */
    private void isShowScrollViewWay() {
        if (TestCollarData.collarTestList != null && TestCollarData.collarTestList.size() <= 1) {
            return;
        }
        // Hiding fades to zero opacity, then sets the view GONE and picks the background from
        // DataCenter's collar count.
        if (view_petShow.getVisibility() == View.VISIBLE) {
            //隐藏
            view_petShow.animate().translationY(0)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.Loge("布局隐藏");
                            isShowingPet = false;
                            boolean isShowPetList = isShowPetList(DataCenter.collarList);
                            if (isShowPetList) {
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                            } else {
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                            }
                            view_petShow.setVisibility(View.GONE);
                            super.onAnimationEnd(animation);
                        }
                    }).setDuration(300);
        } else {
            //显示
            if (DataCenter.collarList.size() == 1) {//1个宠物不显示
                // With exactly one collar in DataCenter the list is not shown; the map recentres
                // instead if DataCenter knows this device code.
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                CollarInforDTO dogInfo = DataCenter.getInforByCode(mDevCode);
                if (dogInfo == null) {
                    return;
                }
                moveToDev();//移动到宠物
            } else {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0);
                // In a ViewPropertyAnimator chain a later call on the same property replaces the
                // earlier one, so the view ends 5 dp lower at full opacity.
                view_petShow.animate().translationY(0)
                        .alpha(0f)
                        .translationY(AppUtils.dp2Px(mContext, 5))
                        .alpha(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局显示");
                        isShowingPet = true;
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        view_petShow.setVisibility(View.VISIBLE);
                        myPetsListAdapter.notifyDataSetChanged();
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(300);
            }
        }
    }

    /**
     * Shows or hides the top control bar, the sports button and the right column together, chosen
     * by ll_more_show's visibility. An open pet list is faded first in 200 ms and the bars follow;
     * otherwise the bars animate in 300 ms.
     */
    private void showOrHideControl() {
        if (ll_more_show.getVisibility() == View.VISIBLE) {
            // The pet list is faded only when it was open, so its own toggle state is kept for the
            // next show.
            if (isShowingPet && view_petShow.getVisibility() == View.VISIBLE) {
                //隐藏
                view_petShow.animate().translationY(0)
                        .alpha(0f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                AppLog.Loge("布局隐藏");
                                boolean isShowPetList = isShowPetList(DataCenter.collarList);
                                if (isShowPetList) {
                                    view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                                } else {
                                    view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                                }
                                view_petShow.setVisibility(View.GONE);
                                AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 200);
                                AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 200);
                                super.onAnimationEnd(animation);
                            }
                        }).setDuration(200);
            } else {
                AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);
            }
            // The right column is only faded to zero opacity; its visibility is not changed here.
            view_rightShow.animate().translationX(0)
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.Loge("rightShow布局隐藏");
                            super.onAnimationEnd(animation);
                        }
                    }).setDuration(200);
        } else {
            // isShowingPet remembers that the list was open before hiding, so it reopens together
            // with the bars.
            if (isShowingPet && view_petShow.getVisibility() != View.VISIBLE) {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0);
                view_petShow.animate().translationY(0)
                        .alpha(0f)
                        .translationY(AppUtils.dp2Px(mContext, 5))
                        .alpha(1f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局显示");
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        view_petShow.setVisibility(View.VISIBLE);
                        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 200);
                        AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 200);
                        myPetsListAdapter.notifyDataSetChanged();
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(200);
            } else {
                AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
            }
            // The right column starts transparent and 10 dp to the right, then slides back to 0 at
            // full opacity.
            view_rightShow.setAlpha(0);
            view_rightShow.animate().translationX(AppUtils.dp2Px(mContext, 10))
                    .alpha(0f)
                    .translationX(0)
                    .alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);
        }
    }

    /**
     * requestEach emits one Permission per entry. Only the location result is counted; once it is
     * granted the client is configured and started. The count is reset so a second call starts
     * from zero.
     */
    private void checkPermission() {
        final String[] strPer = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // Only the location result drives the location client and the dialog.
                        if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                            return;
                        }
                        if (permission.granted) {//允许
                            grantedCount++;
                            // Client options are set only after the location permission is
                            // granted, since start() follows immediately.
                            LocationClientOption mOption = new LocationClientOption();
                            mOption.setOpenGps(true);
                            mOption.setCoorType("bd09ll"); // 设置坐标类型
                            mOption.setNeedDeviceDirect(true);//获取手机方向
                            // locationHB is in minutes and the scan span in milliseconds; a value
                            // of 2 would give 2 × 60 × 1000 = 120000 ms between fixes.
                            mOption.setScanSpan(TestCollarData.locationHB * 60 * 1000);
                            mLocClient.setLocOption(mOption);
                            mLocClient.start();// 开启定位
                        } else if (permission.shouldShowRequestPermissionRationale) {//拒绝
                            ShowPermissionDialog(LangComm.getString("location_author"));
                        } else {//拒绝并且以后不再提示
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * Creates the permission dialog once and shows it only if its inner dialog exists and is not
     * already showing, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String message) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (null != mPermissionDialog.mDialog) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), message, LangComm.getString("confirm"), null);
            }
        }
    }

    private ImageView iv_devLogo;

    /**
     * Sets the pet list's initial background from DataCenter's collar count and binds an adapter
     * over TestCollarData.collarTestList; item taps select a collar and refresh the controls.
     */
    private void initPetList() {
        myPetsLv = (ListView) findViewById(R.id.lv_my_pets);
        boolean isShowPetList = isShowPetList(TestCollarData.collarTestList);
        if (isShowPetList) {
            maxScrollView.setVisibility(View.VISIBLE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        } else {
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }

        // Each row shows the fixed collar avatar, a fence badge and a selection tick for the
        // collar matching mDevCode.
        myPetsListAdapter = new CommonListAdapter<CollarInforDTO>(this, TestCollarData.collarTestList, R.layout.collar_main_list_item) {
            @Override
            public void convert(ViewHolder holder, CollarInforDTO collarInforDTO, int position) {
                ((ImageView) holder.getView(R.id.civ_item_pet_avatar)).setImageResource(R.drawable.icon_collar_exp);
                CollarInforDTO item = TestCollarData.collarTestList.get(position);
                if (item != null) {
                    // Fence on and in fence gives the in badge, fence on and out gives the out
                    // badge, fence off gives the blank image.
                    if ("on".equals(item.getFenceStatus())) {
                        if (item.isInFence()) {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_in_fence);
                        } else {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                    }
                }
                if (item.getDeviceCode().equals(mDevCode)) {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.select_dev_c3);
                } else {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.kong);
                }
            }
        };

        myPetsLv.setAdapter(myPetsListAdapter);
        myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
                // A tap refreshes the LED icon, recentres, re-evaluates the warning, then makes
                // the tapped device current and redraws the rows so the tick moves.
                if (TestCollarData.collarTestList != null) {
                    final CollarInforDTO collarInforDTO = TestCollarData.collarTestList.get(position);
                    //根据呼吸灯开关状态显示
                    updateLedLight(collarInforDTO);
                    moveToDev();
                    layoutFenceWarn.setVisibility(View.GONE);
                    if ("on".equals(collarInforDTO.getFenceStatus()) && !collarInforDTO.isInFence()) {
                        showFenceWarn(collarInforDTO);
                    }
                    if (collarInforDTO != null) {
                        String deviceCode = collarInforDTO.getDeviceCode();
                        mDevCode = deviceCode;
                        myPetsListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * The result depends only on DataCenter.collarList, which must hold two or more entries; null,
     * zero or one entry gives false.
     */
    private boolean isShowPetList(List<CollarInforDTO> collarList) {
        return DataCenter.collarList != null && DataCenter.collarList.size() != 0 && DataCenter.collarList.size() != 1;
    }

    /**
     * Only for a record whose fence is "on" and which is outside every fence; then the warning
     * text is set while the layout stays hidden.
     */
    private void showFenceWarn(CollarInforDTO collarInforDTO) {
        if (collarInforDTO.getFenceStatus().equals("on") && !collarInforDTO.isInFence()) {
            layoutFenceWarn.setVisibility(View.GONE);
            tvFenceWarn.setText(LangComm.getString("fence_out_warn"));
        }
    }

    /**
     * Returns the first marker whose stored code equals code, in the map's iteration order, or
     * null when none matches.
     */
    public static Marker getMarkerByCode(Map<Marker, String> allMarkers, String code) {
        Marker result = null;
        for (Marker marker : allMarkers.keySet()) {
            if (allMarkers.get(marker).equals(code)) {
                result = marker;
                break;
            }
        }
        return result;
    }

    /**
     * Removes all fence overlays tracked by the two lists, then redraws fences only when the
     * collar record's fence status is "on" and the fence list is non-empty.
     */
    private void setFenceView() {
        for (Circle circle : circleFenceList) {
            circle.remove();
        }
        circleFenceList.clear();
        //删除多边形围栏
        for (Polygon polygon : polygonFenceList) {
            polygon.remove();
        }
        polygonFenceList.clear();

        CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        if (collarInforDTO != null) {
            if ("on".equals(collarInforDTO.getFenceStatus())) {
                AppLog.Loge("获取绘画围栏数据成功");
                if (TestCollarData.listFenceData != null && TestCollarData.listFenceData.size() > 0) {
                    drawFence(TestCollarData.listFenceData);
                }
            } else {
                layoutFenceWarn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Draws each enabled fence as a circle or a polygon, coloured by whether the pet is inside any
     * fence.
     */
    private void drawFence(List<FenceListBean> listFenceList) {
        // Computed once before drawing; this also updates the in-fence state and the warning, and
        // every fence then shares the same colours.
        boolean isFenceInLocation = isTheFenceInLocation(listFenceList);
        for (FenceListBean each : listFenceList) {
            if (each == null) {
                continue;
            }
            if (each.isStatus()) {
                AppLog.Loge("绘画围栏的形状为：" + each.getShape());//1圆形

                String fenceData = each.getFenceData().toString();
                int fenceType = each.getFenceType();//2--跟随围栏
                int shape = each.getShape();
                if (shape == 1) {//圆形
                    int circleRadius = 0;
                    double circleLat = 0;
                    double cirCleLon = 0;
                    if (!StringUtils.isEmpty(fenceData)) {
                        // A follow fence (type 2) stores just its radius as text and is centred on
                        // the phone's current position; other circles store Gson JSON with radius
                        // and centre.
                        if (fenceType == 2) {//跟随围栏
                            circleRadius = Integer.parseInt(fenceData);
                            double[] gps84_lonlat = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                            circleLat = gps84_lonlat[0];
                            cirCleLon = gps84_lonlat[1];
                        } else {
                            // The radius is passed through AppUtils.dealDoubleMoneyTure before
                            // parseInt, and the centre is used as stored, without conversion.
                            FenceDataBean bean = new Gson().fromJson(fenceData, FenceDataBean.class);
                            String newRadius = AppUtils.dealDoubleMoneyTure("" + bean.getRadius());
                            circleRadius = Integer.parseInt(newRadius);
                            circleLat = bean.getGeoPoint().getLat();
                            cirCleLon = bean.getGeoPoint().getLon();
                        }
                    }

                    AppLog.Loge("画圆，半径：" + circleRadius + "--圆点<" + circleLat + "," + cirCleLon + ">");
                    LatLng circleCenter = new LatLng(circleLat, cirCleLon);
                    // Red fill by default and the qing fill when the pet is inside some fence; the
                    // 2-pixel stroke is red in both cases. An empty fenceData leaves radius 0 at
                    // (0, 0).
                    int fillColor = 0, strokeColor = 0;
                    fillColor = getResources().getColor(R.color.map_fill_color_red);
                    strokeColor = getResources().getColor(R.color.fence_red);
                    if (isFenceInLocation) {
                        fillColor = getResources().getColor(R.color.map_fill_color_qing);
                        strokeColor = getResources().getColor(R.color.fence_red);
                    }
                    CircleOptions mCircleOptions = new CircleOptions().center(circleCenter)
                            .radius(circleRadius)
                            .fillColor(fillColor)//设置颜色
                            .stroke(new Stroke(2, strokeColor));

                    Circle circle = (Circle) baiduMap.addOverlay(mCircleOptions);
                    circleFenceList.add(circle);
                } else {//多边形
                    AppLog.Loge("画多边形");
                    // Polygon fences keep their corner list in the JSON; the points are drawn in
                    // stored order.
                    List<LatLng> polygonLatLng = new ArrayList<LatLng>();
                    String result = each.getFenceData().toString();
                    FenceDataBean bean = new Gson().fromJson(result, FenceDataBean.class);
                    for (int i = 0; i < bean.getGeoPoints().size(); i++) {
                        polygonLatLng.add(new LatLng(bean.getGeoPoints().get(i).getLat(), bean.getGeoPoints().get(i).getLon()));
                    }
                    int fillColor = 0, strokeColor = 0;
                    fillColor = getResources().getColor(R.color.map_fill_color_red);
                    strokeColor = getResources().getColor(R.color.fence_red);
                    if (isFenceInLocation) {
                        fillColor = getResources().getColor(R.color.map_fill_color_qing);
                        strokeColor = getResources().getColor(R.color.fence_red);
                    }
                    PolygonOptions polygonOption = new PolygonOptions()
                            .points(polygonLatLng)
                            .fillColor(fillColor)//设置颜色
                            .stroke(new Stroke(2, strokeColor));
                    Polygon polygon = (Polygon) baiduMap.addOverlay(polygonOption);
                    polygonFenceList.add(polygon);
                }
            }
        }
    }

    /**
     * Counts the enabled fences that contain the pet's position, converted from DataCenter to map
     * coordinates. Any count above zero means inside: for two fences with the pet in only one,
     * inNum is 1 and the result is true.
     */
    private boolean isTheFenceInLocation(List<FenceListBean> listFenceList) {
        int inNum = 0;//记录宠物在围栏内的围栏数

        for (FenceListBean each : listFenceList) {
            if (each == null) {
                continue;
            }
            if (each.isStatus()) {
                String fenceData = each.getFenceData().toString();
                int fenceType = each.getFenceType();//2--跟随围栏
                int shape = each.getShape();
                boolean isInFence = false;
                if (shape == 1) {//圆形
                    if (!StringUtils.isEmpty(fenceData)) {
                        // The follow circle is centred on the same converted position that is
                        // tested.
                        if (fenceType == 2) {//跟随围栏，以当前位置为圆心
                            int radius = Integer.parseInt(fenceData);
                            double[] devLocation = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                            LatLng center = new LatLng(devLocation[0], devLocation[1]);
                            isInFence = PolyUtils.isRange(center, radius, center);
                        } else {
                            FenceDataBean bean = new Gson().fromJson(fenceData, FenceDataBean.class);
                            String newRadius = AppUtils.dealDoubleMoneyTure("" + bean.getRadius());
                            int radius = Integer.parseInt(newRadius);
                            LatLng center = new LatLng(bean.getGeoPoint().getLat(), bean.getGeoPoint().getLon());
                            double[] devLocation = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                            isInFence = PolyUtils.isRange(center, radius, new LatLng(devLocation[0], devLocation[1]));
                        }
                    }
                } else {//多边形
                    AppLog.Loge("画多边形");
                    // The polygon test takes points as (lat, lon), matching the pet point built
                    // below.
                    List<PolyUtils.Point2D.Double> listFenceList2 = new ArrayList<PolyUtils.Point2D.Double>();
                    String result = each.getFenceData().toString();
                    FenceDataBean bean = new Gson().fromJson(result, FenceDataBean.class);
                    for (int i = 0; i < bean.getGeoPoints().size(); i++) {
                        listFenceList2.add(new PolyUtils.Point2D.Double(bean.getGeoPoints().get(i).getLat(), bean.getGeoPoints().get(i).getLon()));
                    }

                    double[] devLocaation = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
                    isInFence = PolyUtils.IsPtInPoly(new PolyUtils.Point2D.Double(devLocaation[0], devLocaation[1]), listFenceList2);
                }
                if (isInFence) {
                    inNum++;
                }
            }
        }
        AppLog.Loge("在围栏内的围栏数为：" + inNum);
        // Both the record and the shared TestCollarData.inFence flag are set, and the return value
        // is the shared flag.
        if (inNum > 0) {
            TestCollarData.testsCollar.setInFence(true);

            TestCollarData.inFence = true;
            AppLog.Loge("在围栏内");
        } else {

            TestCollarData.testsCollar.setInFence(false);

            TestCollarData.inFence = false;
            AppLog.Loge("在围栏外");

        }
        // Refreshes the list badges and the warning text right after the flag changes.
        showCurrentDevStatus(TestCollarData.inFence);
        return TestCollarData.inFence;
    }

    /**
     * Makes the shared collar record's device current again, redraws the pet list, and refreshes
     * the warning text when the pet is outside.
     */
    private void showCurrentDevStatus(boolean isInFence) {
        CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        String deviceCode = collarInforDTO.getDeviceCode();
        mDevCode = deviceCode;
        myPetsListAdapter.notifyDataSetChanged();
        if (!isInFence) {
            showFenceWarn(collarInforDTO);
        }
    }

    /**
     * Re-checks containment after the fence is switched on; when the pet is outside every fence,
     * the alert dialog is opened 3000 ms later.
     */
    private void outFenceWarnNotice() {
        AppLog.Loge("设备在外需要警报");
        boolean isFenceInLocation = false;
        if (TestCollarData.listFenceData != null && TestCollarData.listFenceData.size() > 0) {
            isFenceInLocation = isTheFenceInLocation(TestCollarData.listFenceData);
            if (!isFenceInLocation) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WarnNotice();
                    }
                }, 3000);
            }
        }
    }

    private Dialog mCollarOutFenceDialog = null;


    /**
     * Opens the out-of-fence dialog with the collar's name and raises the notification alert,
     * unless the fence was switched off meanwhile.
     */
    private void WarnNotice() {
        final CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        if (collarInforDTO != null && "on".equals(collarInforDTO.getFenceStatus())) {
            // The delayed call can arrive after the activity finished; isDestroyed only exists
            // from API 17, so older versions check isFinishing alone.
            if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                return;
            }
            // A second warning while the first dialog is still showing is dropped.
            if (mCollarOutFenceDialog != null && mCollarOutFenceDialog.isShowing()) {
                AppLog.Loge("提示框正在显示，不操作");
                return;
            }
            String collarName = collarInforDTO.getDeviceName();
            mCollarOutFenceDialog = CollarOutFenceDialog.ShowDialog(CollarExperActivity.this, String.format(LangComm.getString("collar_dialog_notice_40"), collarName));
            AlertUtil.getInstance().notificationAlert(getApplication(), null, FIRST_COME_OUT_FENCE_TIME, true);
        }
    }

    /**
     * True while numbered track marks are shown; AddMarker draws them only when this is set.
     */
    private boolean showTravel = false;

    /**
     * Toggles the track-mark display, updates the button image and toast, and redraws through
     * AddMarker at the phone's position; turning it off also recentres on the collar.
     */
    private void drawTraveMark() {
        if (mPolyline != null) {
            mPolyline.remove();
        }
        // DataCenter holds WGS-84, so the phone's position is converted before being passed to
        // AddMarker.
        double[] gps84_lonlat = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        if (showTravel) {
            showTravel = false;
            int markerImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
            ll_mark.setBackgroundResource(markerImg);
            showHintInfo(LangComm.getString("clawTraceTracking_Off"));
            //移动到宠物
            moveToDev();
            AddMarker(new LatLng(gps84_lonlat[0], gps84_lonlat[1]));
        } else {
            showHintInfo(LangComm.getString("clawTraceTracking_Open"));
            int markerImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
            ll_mark.setBackgroundResource(markerImg);
            showTravel = true;
            AddMarker(new LatLng(gps84_lonlat[0], gps84_lonlat[1]));
        }
    }

    private void showHintInfo(String info) {
        ToastView.bottomShowCollor(mContext, info);
    }

    /**
     * Rebuilds the whole map: clears every overlay and the marker map, redraws the fences, then
     * the track marks when enabled, and finally adds one collar marker at latLon.
     */
    private void AddMarker(LatLng latLon) {
        // clear() also removes fence and mark overlays, which is why setFenceView and
        // drawTrackWithMark must run after it.
        baiduMap.clear();
        allMarkers.clear();
        //添加围栏
        setFenceView();
        if (showTravel) {//轨迹打点
            drawTrackWithMark(latLon);
        }
        CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        Marker marker = null;
        String devCode = collarInforDTO.getDeviceCode();
        boolean isState = false;
        if (collarInforDTO.getWorkInfo() != null) {
            isState = collarInforDTO.getWorkInfo().getStatus().equals("on");
        }
        boolean isSelect = false;
        if (devCode != null) {
            isSelect = devCode.equals(mDevCode);
        }

        Bitmap drawable = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.icon_collar_exp);
        BitmapDescriptor mCurrentMarker = HomeSetMarkerIcon.getMyMarkerOptions(mContext, collarInforDTO, false);
        //构建MarkerOption，用于在地图上添加Marker
        MarkerOptions option = new MarkerOptions()
                .position(latLon)
                .icon(mCurrentMarker);
        //在地图上添加Marker，并显示
        marker = (Marker) baiduMap.addOverlay(option);

        marker.setDraggable(false);

        marker.setPerspective(false);
        marker.setToTop();
        marker.setIcon(mCurrentMarker);

        // The marker is stored under mDevCode, so getMarkerByCode(allMarkers, mDevCode) finds it
        // for the guide.
        allMarkers.put(marker, mDevCode);
    }

    /**
     * Track polyline drawn by showTravelOnMap; drawTraveMark removes it before toggling.
     */
    Overlay mPolyline;

    /**
     * Replaces the previous marks with five numbered markers on a diagonal ending at ll, each
     * numbered 1 to 5 in its extra info bundle.
     */
    private void drawTrackWithMark(LatLng ll) {
        if (markers != null && markers.size() > 0) {
            markers.clear();
        }
        if (mPolyAllPostion != null) {
            for (int i = 0; i < mPolyAllPostion.size(); i++) {
                mPolyAllPostion.get(i).remove();
            }
        }
        //Marker覆盖物坐标
        List<LatLng> polygonLatLng = new ArrayList<LatLng>();
        // i runs from 4 down to 0, stepping 0.001301 degrees in both axes: from (30.0, 120.0) the
        // first mark is at (29.994796, 119.994796) and the fifth at ll itself.
        for (int i = 4; i >= 0; i--) {
            double posLat = ll.latitude - 0.001301 * i;
            double posLong = ll.longitude - 0.001301 * i;
            polygonLatLng.add(new LatLng(posLat, posLong));
        }

        List<OverlayOptions> listOptions = new ArrayList<OverlayOptions>();
        //构建Marker图标
        for (int i = 0; i < polygonLatLng.size(); i++) {
            LatLng point = new LatLng(polygonLatLng.get(i).latitude, polygonLatLng.get(i).longitude);
            //构建Marker图标
            Bitmap markBitmap = getMarkViewBitmap(i + 1, false);
            // Each number badge is rendered from a layout and scaled to 30 × 30 dp before becoming
            // a marker icon.
            BitmapDescriptor destinationMarker = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(markBitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
            //构建MarkerOption，用于在地图上添加Marker
            Bundle bundle = new Bundle();
            bundle.putInt("position", (i + 1));
            OverlayOptions option = new MarkerOptions()
                    .position(point)
                    .extraInfo(bundle)
                    .draggable(false)
                    .perspective(false)
                    .icon(destinationMarker);
            listOptions.add(option);
        }
        // All marks are added in one call; the returned overlays are kept so the next call can
        // remove them.
        mPolyAllPostion = baiduMap.addOverlays(listOptions);
        for (int i = 0; i < mPolyAllPostion.size(); i++) {
            markers.add((Marker) mPolyAllPostion.get(i));
        }
    }

    List<Overlay> mPolyAllPostion;

    private List<Marker> markers = new ArrayList<>();

    /**
     * Renders the layout_mark badge with the number into a bitmap; unselected badges below 100 use
     * the small background, 100 and above the wide one.
     */
    public Bitmap getMarkViewBitmap(int position, boolean isSelect) {
        //第一  将布局转换成view
        View markView = getLayoutInflater().inflate(R.layout.layout_mark, null);
        //第二  获取xml中布局元素
        TextView tv_num = markView.findViewById(R.id.tv_num);
        //第三  给元素填充数据
        if (!isSelect) {//未选中
            if (position < 100) {
                tv_num.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tv_num.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {//选中
            tv_num.setBackgroundResource(R.drawable.ic_mark_select);
            tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        tv_num.setText("" + position);


        //第四步
        int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        // An UNSPECIFIED spec of size 0 lets the view measure to its natural size in both
        // directions.
        int height = width;
        markView.measure(width, height);
        markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());

        //第五步  转换成bitmap图片
        markView.buildDrawingCache();
        // The returned bitmap is the view's drawing cache from buildDrawingCache.
        return markView.getDrawingCache();
    }

    /**
     * Draws three points stepping 0.003301 degrees towards ll, a start marker at the farthest
     * point, and a dotted textured polyline through all three.
     */
    private void showTravelOnMap(LatLng ll) {
        int colorR = getResources().getColor(R.color.app_khaki);

        //Marker覆盖物坐标
        List<LatLng> polygonLatLng = new ArrayList<LatLng>();
        for (int i = 2; i >= 0; i--) {

            double posLat = ll.latitude - 0.003301 * i;
            double posLong = ll.longitude - 0.003301 * i;
            // i = 2 is the farthest point from ll and gets the start icon.
            if (i == 2) {//起步
                BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_start);
                MarkerOptions options = new MarkerOptions().position(new LatLng(posLat, posLong)).icon(bitmap);
                Marker marker = (Marker) baiduMap.addOverlay(options);

                marker.setDraggable(false);

                marker.setPerspective(false);
            }

            polygonLatLng.add(new LatLng(posLat, posLong));
        }

        int size = polygonLatLng.size();
        double llLeftLat = 0;
        double llRightLat = 0;
        double llLeftLong = 0;
        double llRightLong = 0;
        if (size > 1) {
            llLeftLat = polygonLatLng.get(0).latitude;
            llRightLat = polygonLatLng.get(size - 1).latitude;
            llLeftLong = polygonLatLng.get(0).longitude;
            llRightLong = polygonLatLng.get(size - 1).longitude;
        } else {
            llLeftLat = polygonLatLng.get(0).latitude;
            llLeftLong = polygonLatLng.get(0).longitude;
        }

        if (polygonLatLng.size() >= 2) {//轨迹线
            //多颜色
            List<BitmapDescriptor> customTextureList = new ArrayList<BitmapDescriptor>();
            // One texture and an index of 0 per point draw every segment with icon_red_road.png.
            customTextureList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));
            List<Integer> textureIndexList = new ArrayList<>();
            for (int i = 0; i < polygonLatLng.size(); i++) {
                textureIndexList.add(0);
            }
            OverlayOptions polylineOption = new PolylineOptions().
                    textureIndex(textureIndexList).
                    customTextureList(customTextureList).dottedLine(true)//虚线
                    .color(getResources().getColor(R.color.app_khaki))
                    .width(15)
                    .points(polygonLatLng);
            mPolyline = baiduMap.addOverlay(polylineOption);
        }
    }

    /**
     * Reset to zero in checkPermission and increased when the location permission is granted.
     */
    private int grantedCount = 0;

    private void onFenceClick() {
        openOrCloseFence(TestCollarData.listFenceData);
    }

    /**
     * An "on" fence is switched off at once; switching on shows the intro dialog the first time,
     * otherwise the fence popup.
     */
    private void openOrCloseFence(List<FenceListBean> listData) {
        final CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        if ("on".equals(collarInforDTO.getFenceStatus())) {//如果开启了
            contrlFence("off", collarInforDTO);
        } else {
            // isFistShowFence lives in TestCollarData, so the intro dialog is shown once for as
            // long as that field keeps its value.
            if (TestCollarData.isFistShowFence) {
                TestCollarData.isFistShowFence = false;//第一次显示
                if (!isFinishing() && fenceShowDialog != null && !fenceShowDialog.isShowing()) {
                    fenceShowDialog.show();
                }
            } else {//不是第一次显示
                showOpenFence();
            }
        }
    }

    private Dialog fenceShowDialog;
    /**弹出的窗口**/
    private boolean fencePopWinNeedShow = false;
    private Animation mAnimation_enter;
    private Animation mAnimation_exit;


    /**
     * True when at least one fixed (non-follow) fence is enabled; set by canClickOpenFenceBtn and
     * read by the fixed-fence toggle.
     */
    private boolean gudingIsOn = false;

    /**
     * Seconds counted by MyTask since the last finger lift; stopTimer resets it to zero.
     */
    private int currentTime = 0;

    /**
     * Hides the keyboard, makes sure a follow fence entry exists, then opens the fence popup.
     */
    private void showOpenFence() {
        AppLog.Loge("点击弹出,开启围栏");
        hideInput(this);
        addFollowFence();
        openFenceClick();
    }

    /**
     * Looks for a fence with ID "1"; when none exists, appends a disabled circular follow fence
     * (type 2, shape 1) whose data is the radius as text, so repeat calls add no duplicate.
     */
    private void addFollowFence() {
        boolean hasFollowFence = false;
        if (TestCollarData.listFenceData != null && TestCollarData.listFenceData.size() > 0) {
            for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
                if (TestCollarData.listFenceData.get(i).getFenceID().equals("1")) {
                    hasFollowFence = true;
                    break;
                }
            }
        }

        if (!hasFollowFence) {//android要模拟添加跟随围栏响应
            AppLog.Loge("第一次添加跟随围栏，模拟添加");
            FenceListBean bean = new FenceListBean();
            bean.setName(LangComm.getString("Frence_follow"));
            bean.setFenceID("1");
            bean.setShape(1);//圆
            bean.setDeviceCode(mDevCode);
            bean.setFenceType(2);
            bean.setStatus(false);
            bean.setIcon("5");
            bean.setFenceData(AppUtils.dealDoubleMoneyTure("" + TestCollarData.FOLLOW_FENCE_RADIUS));
            bean.setShowTitle(false);
            TestCollarData.listFenceData.add(bean);
        } else {
            AppLog.Loge("已经存在模拟跟随围栏");
        }
    }

    private View customView;

    private FencePopAdapter mFencePopAdapter;

    /**
     * Opens the full-screen fence popup and wires its buttons; the fence list, follow row,
     * fixed-fence toggle and open button are refreshed from TestCollarData on each call.
     */
    private void openFenceClick() {
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        }
        // Cleared here so onResume reopens the popup only after the user leaves it for a fence
        // editor.
        fencePopWinNeedShow = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The popup is rebuilt only when missing; customView is kept, so close actions that null
        // popupWindow cause a new window around the same view next time.
        if (null == popupWindow || null == customView) {
            popupWindow = new PopupWindow(CollarExperActivity.this);
            customView = getLayoutInflater().inflate(R.layout.item_fence_popup, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            ColorDrawable cd = new ColorDrawable(0xB0000000);
            popupWindow.setBackgroundDrawable(cd);// 必须要给定背景
            // Focusable so the back key closes the popup; taps outside are not used to close it.
            popupWindow.setFocusable(true);// 获取焦点 点返回按钮的时候才能把窗口关闭
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        headView = customView.findViewById(R.id.ll_headView);
        mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(CollarExperActivity.this, R.anim.pop_enter_anim);
        mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(CollarExperActivity.this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        ((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));

        ((TextView) customView.findViewById(R.id.dialog_cancel)).setText(LangComm.getString("cancel"));
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setText(LangComm.getString("setting"));
        ((TextView) customView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    // Nulled after dismissing so the next open builds a fresh window.
                    popupWindow = null;
                }
            }
        });

        ((TextView) customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the popup to be reopened when the user returns from the fence settings
                // screen.
                fencePopWinNeedShow = true;//优化返回回来popWindow不见了
                CollarFenceSettingExpActvitiy.naviToAct(CollarExperActivity.this, mDevCode);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        // The full list, with the follow fence, feeds the follow row; the list without it feeds
        // the adapter and the fixed-fence toggle.
        final List<FenceListBean> listData = TestCollarData.listFenceData;
        final List<FenceListBean> listFenceList = DataHelper.getRemoveFollowFence(TestCollarData.listFenceData);
        final CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        dealWithPopFenceData(listFenceList, collarInforDTO);
        setFollowFence(listData, collarInforDTO);
        // Runs after setFollowFence, so the follow row ends hidden whatever that method set.
        customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        setGudingFence(listFenceList);
        canClickOpenFenceBtn();
        ((Button) customView.findViewById(R.id.btn_openFence)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opening the fence needs an online collar; contrlFence then closes the popup and
                // starts the out-of-fence check.
                boolean isCollarOffline = EveryWhereCamera.isCollarOffline(CollarExperActivity.this, mDeviceInfo);
                if (isCollarOffline) {
                    return;
                }
                contrlFence("on", collarInforDTO);
            }
        });

        // Touching the area above the sheet plays the exit animation and closes the popup;
        // returning false leaves the touch unconsumed.
        customView.findViewById(R.id.view_top).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * The follow fence entry found in the full list; null when the list has none.
     */
    private FenceListBean fenceFollow;

    /**
     * Mirror of the follow fence's status used by the popup's toggles; onOffStatus refreshes it.
     */
    private boolean followIsOn;

    /**
     * Fills the follow row with name, radius and switch image, and wires its switch to turn the
     * follow fence on or off.
     */
    private void setFollowFence(final List<FenceListBean> listData, final CollarInforDTO collarInforDTO) {
        fenceFollow = DataHelper.getFenceFollow(listData);
        if (fenceFollow != null) {
            customView.findViewById(R.id.linear_follow).setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(fenceFollow.getName())) {
                ((TextView) customView.findViewById(R.id.tv_fenceName)).setText(fenceFollow.getName());
            } else {
                ((TextView) customView.findViewById(R.id.tv_fenceName)).setText(LangComm.getString("Frence_follow"));
            }

            ((TextView) customView.findViewById(R.id.tv_fenceDistance)).setText(LangComm.getString("Frence_distance"));
            ((TextView) customView.findViewById(R.id.tv_fenceDistanceNubmer)).setText(AppUtils.dealDoubleMoneyTure(fenceFollow.getFenceData().toString()) + "m");
            followIsOn = fenceFollow.isStatus();
            if (followIsOn) {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
            } else {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
            }
        } else {
            customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        }
        // With the fence on, needShowHint decides; with it off, an enabled follow fence is
        // switched off, and a disabled one is switched on only after the GPS check.
        customView.findViewById(R.id.ll_fenceFollowOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collarInforDTO == null) {//为空判断
                    return;
                }

                String status = collarInforDTO.getFenceStatus();
                if ("on".equals(status)) {//判断是否打开固定围栏
                    needShowHint(listData, collarInforDTO);
                } else {//在固定围栏是关闭情况下的跟随围栏
                    if (followIsOn) {//是开启状态，就可以关闭了
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
                    } else {//在关闭状态，直接开启
                        boolean isOpenGps = openGps();
                        if (isOpenGps) {
                            offFenceStability(listData, true);
                        }
                    }
                }
            }
        });
    }

    /**
     * From API 27 the GPS provider must be enabled, otherwise a dialog offers the location
     * settings and false is returned; below API 27 this always returns true.
     */
    private boolean openGps() {
        boolean isOpenGps = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1) {
            boolean isOPen = false;
            isOPen = isOPen(mContext);
            if (!isOPen) {
                isOpenGps = false;
                showGpsAlert(mContext);
            }
        }
        return isOpenGps;
    }

    /**
     * The context must be an Activity; nothing is shown once it is finishing.
     */
    public void showGpsAlert(Context context) {
        if (((Activity) context).isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(((Activity) context), LangComm.getString("setting"), LangComm.getString("open_the_gps"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent settingsIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(settingsIntent);
            }
        });
    }

    /**
     * True only when the GPS provider is enabled; network location alone counts as off.
     */
    public boolean isOPen(Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * Counts enabled entries in the full list, follow fence included. With none enabled it asks
     * before closing everything; otherwise it switches the follow fence off if on, or on through
     * offFenceStability.
     */
    private void needShowHint(final List<FenceListBean> listData, CollarInforDTO collarInforDTO) {
        if (collarInforDTO == null) {
            return;
        }
        int fenceNum = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    fenceNum++;
                }
            }
        }
        if (fenceNum == 0) {
            AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    offFenceStability(listData, false);
                    // Posts the "fence_main_off" string event on the default EventBus once the
                    // user confirms closing.
                    EventBus.getDefault().post("fence_main_off");
                }
            });
        } else {
            if (followIsOn) {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
            } else {
                offFenceStability(listData, true);
            }
        }
    }

    /**
     * Switching off a fixed fence asks for confirmation only when it is the last enabled entry and
     * the collar's fence status is "on"; every other case switches it off at once.
     */
    private void judgeIsLastNoOffFence(final List<FenceListBean> listData, CollarInforDTO collarInforDTO, final int postion, final boolean isChecked) {
        if (collarInforDTO == null) {
            return;
        }
        int fenceNum = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    fenceNum++;
                }
            }
        }
        if (fenceNum == 1) {//有1个打开的围栏,再点关闭就要提醒关闭
            String status = collarInforDTO.getFenceStatus();
            if (!StringUtils.isEmpty(status)) {
                if ("on".equals(status)) {
                    showUpDataInfo(listData, postion, isChecked);
                } else {
                    onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);
                }
            } else {
                onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);
            }
        } else {
            onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);
        }
    }

    /**
     * Switches the follow fence off, and only when it exists and is on.
     */
    private void onffFenceFollow(final List<FenceListBean> listData) {
        if (fenceFollow != null && fenceFollow.isStatus()) {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
        }
    }

    /**
     * Collects the IDs of enabled fences; with any found, setOffFences disables them all and then
     * sets the follow fence to isOn, otherwise only the follow fence is set.
     */
    private void offFenceStability(final List<FenceListBean> listData, final boolean isOn) {//在固定围栏的情况进来
        if (listData.size() > 0) {
            List<String> listfences = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    listfences.add(listData.get(i).getFenceID());
                }
            }

            if (listfences.size() > 0) {
                setOffFences(listData, new Gson().toJson(listfences), isOn);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + isOn, isOn, true);
            }
        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + isOn, isOn, true);
        }
    }

    /**
     * Disables every fence in TestCollarData.listFenceData, the follow fence included, then sets
     * the follow fence to isOn. With isOn true, turning the follow fence on first turns every
     * fixed fence off.
     */
    private void setOffFences(List<FenceListBean> listfences, String ids, final boolean isOn) {
        for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
            if (TestCollarData.listFenceData.get(i).isStatus()) {
                TestCollarData.listFenceData.get(i).setStatus(false);
            }
        }
        mFencePopAdapter.list.clear();
        mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(TestCollarData.listFenceData));
        mFencePopAdapter.notifyDataSetChanged();
        canClickOpenFenceBtn();
        if (fenceFollow != null) {
            if (isOn) {
                onOffStatus(listfences, fenceFollow.getFenceID(), -1, "true", isOn, true);
            } else {
                onOffStatus(listfences, fenceFollow.getFenceID(), -1, "false", isOn, true);
            }
        }
    }

    /**
     * Mirror of offFenceStability: collects disabled fences, and with any found enables them all
     * before setting the follow fence to isOn.
     */
    private void onFenceStability(final List<FenceListBean> listData, final boolean isOn) {//在跟随围栏的情况进来
        if (listData.size() > 0) {
            List<String> listfences = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).isStatus()) {
                    listfences.add(listData.get(i).getFenceID());
                }
            }

            if (listfences.size() > 0) {
                setOnFences(listData, new Gson().toJson(listfences), isOn);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + isOn, isOn, true);
            }
        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + isOn, isOn, true);
        }
    }

    /**
     * Enables every fence in TestCollarData.listFenceData, then sets the follow fence to isOn; the
     * fixed-fence toggle passes false, so the follow fence ends off.
     */
    private void setOnFences(List<FenceListBean> listfences, String ids, final boolean isOn) {
        for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
            if (!TestCollarData.listFenceData.get(i).isStatus()) {
                TestCollarData.listFenceData.get(i).setStatus(true);
            }
        }
        mFencePopAdapter.list.clear();
        mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(TestCollarData.listFenceData));
        mFencePopAdapter.notifyDataSetChanged();
        canClickOpenFenceBtn();
        if (fenceFollow != null) {
            if (isOn) {
                onOffStatus(listfences, fenceFollow.getFenceID(), -1, "true", isOn, true);
            } else {
                onOffStatus(listfences, fenceFollow.getFenceID(), -1, "false", isOn, true);
            }
        }
    }

    /**
     * Sets one fence's status and redraws the popup. A position of -1 targets the follow fence;
     * any other position means the fence is found by ID in TestCollarData.listFenceData, so the
     * index into the adapter's list only has to be non-negative.
     */
    private void onOffStatus(List<FenceListBean> listData, String fenceId, int postion, String isStaus, boolean isOn, boolean isCanTo) {
        if (postion != -1) {
            for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
                FenceListBean fenceListBean = TestCollarData.listFenceData.get(i);
                if (fenceListBean.getFenceID().equals(fenceId)) {
                    AppLog.Loge("修改围栏状态，" + fenceListBean.getName() + "--状态：" + isOn);
                    TestCollarData.listFenceData.get(i).setStatus(isOn);
                    break;
                }
            }
        } else {//更新跟随围栏状态
            fenceFollow.setStatus(isOn);
        }
        // The adapter always gets the list without the follow fence, rebuilt from the shared list.
        mFencePopAdapter.list.clear();
        mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(TestCollarData.listFenceData));
        mFencePopAdapter.notifyDataSetChanged();
        canClickOpenFenceBtn();
        // isCanTo marks follow-fence changes: they also update followIsOn, the record's follow
        // flag and the switch image.
        if (isCanTo) {
            followIsOn = fenceFollow.isStatus();
            CollarInforDTO collarTest = TestCollarData.testsCollar;
            if (collarTest != null) {
                collarTest.setFollowFence(isOn);
            }
            if (isOn) {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
            } else {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
            }
        }
    }

    /**
     * Asks before switching off the last enabled fixed fence; the switch changes only when the
     * user confirms.
     */
    private void showUpDataInfo(final List<FenceListBean> listData, final int postion, final boolean isChecked) {
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);
            }
        });
    }

    /**
     * Sets the fixed-fence texts and shows either the fence list or a prompt to add a home fence,
     * then wires the fixed-fence switch.
     */
    private void setGudingFence(final List<FenceListBean> listData) {
        ((TextView) customView.findViewById(R.id.tv_fence_guding)).setText(LangComm.getString("Frence_stability"));
        ((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddHomeLabel"));
        ((Button) customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

        // hasHome is captured once when the popup opens and stays fixed for its click handlers.
        final boolean hasHome = DataHelper.hasHomeFence(listData);
        if (hasHome) {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);
        } else {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Leaving for the home-fence editor (mode 3) marks the popup for reopening on
                    // return.
                    fencePopWinNeedShow = true;
                    toAotherActitvity(null, 3);
                }
            });
        }


        customView.findViewById(R.id.ll_fenceGudingOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a home fence the switch only flashes the prompt in khaki for 300 ms and
                // then restores its colour.
                if (!hasHome) {//没家
                    final TextView tv_noSetHomeFence = customView.findViewById(R.id.tv_noSetHomeFence);
                    final View line_noSetHomeFence = customView.findViewById(R.id.line_noSetHomeFence);
                    tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
                    line_noSetHomeFence.setBackgroundResource(R.color.app_khaki);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int color = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black_night : R.color.app_text_black;
                            tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(color));
                            line_noSetHomeFence.setBackgroundResource(R.color.app_text_black);
                        }
                    }, 300);
                    return;
                }

                // The switch acts on all fixed fences at once, based on whether any is enabled
                // now.
                if (gudingIsOn) {
                    AppLog.Loge("点击批量关围栏");
                    offFenceStability(listData, false);
                } else {
                    AppLog.Loge("点击批量开围栏");
                    onFenceStability(listData, false);
                }
            }
        });
    }

    /**
     * Counts enabled fixed fences, sets gudingIsOn and its switch image, and enables the open
     * button when either the follow fence or at least one fixed fence is on.
     */
    private void canClickOpenFenceBtn() {
        List<FenceListBean> listFenceList = DataHelper.getRemoveFollowFence(TestCollarData.listFenceData);
        int fenceNum = 0;
        for (FenceListBean each : listFenceList) {
            if (each.isStatus()) {
                fenceNum++;
            }
        }
        AppLog.Loge("有" + fenceNum + "个围栏设置选中,一共有围栏数：" + listFenceList.size());
        if (fenceNum > 0) {
            gudingIsOn = true;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
        } else {
            gudingIsOn = false;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
        }
        mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
        mFencePopAdapter.notifyDataSetChanged();
        if ((fenceFollow != null && fenceFollow.isStatus()) || fenceNum > 0) {
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(true);
        } else {
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(false);
        }
    }


    /**
     * Builds a new adapter each time the popup opens. Checking a fence first switches off the
     * follow fence, then enables that fence; unchecking goes through judgeIsLastNoOffFence.
     */
    private void dealWithPopFenceData(final List<FenceListBean> listData, final CollarInforDTO collarInforDTO) {
        mFencePopAdapter = new FencePopAdapter(mContext);
        ((ExListView) customView.findViewById(R.id.lv_fenceData)).setAdapter(mFencePopAdapter);
        mFencePopAdapter.setOnOrOffStatus(new FencePopAdapter.Status() {
            @Override
            public void onOrOff(int postion, boolean isChecked) {
                // listData here is the list without the follow fence, so position indexes the same
                // rows the adapter shows.
                if (isChecked) {
                    onffFenceFollow(listData);//跟随围栏需要特殊处理
                    onOffStatus(listData, listData.get(postion).getFenceID(), postion, "true", isChecked, false);
                } else {
                    judgeIsLastNoOffFence(listData, collarInforDTO, postion, isChecked);
                }
            }
        });

        // An empty list leaves the adapter empty, and the button state is then set by the later
        // canClickOpenFenceBtn call.
        if (listData.size() > 0) {
            mFencePopAdapter.list.clear();
            mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
            mFencePopAdapter.notifyDataSetChanged();
            canClickOpenFenceBtn();
        }
    }

    /**
     * Sets the collar record's fence status to "off" or "on", updates the hint and button icon,
     * then redraws the map so the fences follow the new status.
     */
    private void contrlFence(String isOff, CollarInforDTO collarInforDTO) {
        AppLog.Loge("当前的围栏状态：" + isOff);
        if (isOff.equals("off")) {//围栏关的时候
            AppLog.Loge("清除地图上的围栏");
            TestCollarData.testsCollar.setFenceStatus("off");
            TestCollarData.showFenceHintInfo("off", CollarExperActivity.this);
            int ledImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_1_night:R.drawable.collar_main_fence_1;
            ll_Fence.setBackgroundResource(ledImg);

            layoutFenceWarn.setVisibility(View.GONE);
            myPetsListAdapter.notifyDataSetChanged();
        } else {
            AppLog.Loge("添加地图上的围栏");
            TestCollarData.testsCollar.setFenceStatus("on");
            TestCollarData.showFenceHintInfo("on", CollarExperActivity.this);

            int ledImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_2_night:R.drawable.collar_main_fence_2;
            ll_Fence.setBackgroundResource(ledImg);

            //手动关闭，需要手动退出
            if (headView != null && mAnimation_exit != null && popupWindow != null && popupWindow.isShowing()) {
                // Switching on closes the popup with its exit animation, then checks whether the
                // pet is outside.
                headView.startAnimation(mAnimation_exit);
                popupWindow.dismiss();
                popupWindow = null;
            }
            outFenceWarnNotice();
        }

        // AddMarker clears the map and setFenceView redraws fences only for "on", so this redraw
        // is what removes or restores the fence overlays.
        double[] wgslonLat = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        AddMarker(new LatLng(wgslonLat[0], wgslonLat[1]));
    }

    private View headView;

    /**
     * Opens the fence editor for this device with a mode value: the Google-map version when the
     * app language is not "zh" and AppUtils.isSuportGoogle is true, otherwise the Baidu-map
     * version.
     */
    private void toAotherActitvity(final FenceListBean fenceBean, int isFollowOrHome) {
        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(CollarExperActivity.this)) {//google地图
            Intent mainIntent = new Intent(CollarExperActivity.this, CollarFenceNewGoolgeExpActivity.class);
            mainIntent.putExtra("device_code", mDevCode);
            mainIntent.putExtra("isFollowOrhome", isFollowOrHome);
            if (fenceBean != null) {
                mainIntent.putExtra("fenceBean", fenceBean);
            }
            startActivity(mainIntent);
        } else {//百度地图
            Intent mainIntent = new Intent(CollarExperActivity.this, CollarFenceNewBaiduExpActivity.class);
            mainIntent.putExtra("device_code", mDevCode);
            mainIntent.putExtra("isFollowOrhome", isFollowOrHome);
            if (fenceBean != null) {
                mainIntent.putExtra("fenceBean", fenceBean);
            }
            startActivity(mainIntent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any return from the settings screen refreshes the data; result 601 first replays the
        // first-run guide.
        if (requestCode == REQUEST_SET) {
            // Resetting the saved flag lets guideIndicate start the guide again.
            if (resultCode == 601) {
                BleSharedPre.putBoolean(this, "collar_indicate_exper", false);
                moveToDev();
                // With the bar marked GONE and isShowingPet true, showOrHideControl takes its show
                // branch and fades the pet list and the bars back in.
                ll_more_show.setVisibility(View.GONE);
                isShowingPet = true;
                view_petShow.setVisibility(View.GONE);
                showOrHideControl();
                guideIndicate();
            }
            // Runs after guideIndicate has already set the flag, so its own guideIndicate call
            // only updates the marker.
            reflashAllData();
        }
    }

    /**
     * Uses "yyyy-MM-dd HH:mm" for "zh" and "MM/dd/yyyy HH:mm" otherwise; the text is the localised
     * label, a space, then the formatted time.
     */
    private void setLastTime(long lastTime) {
        String curLang = AppUtils.getAppCurLang(mContext);
        String format = "yyyy-MM-dd HH:mm";
        if (!curLang.equals("zh")) {
            format = "MM/dd/yyyy HH:mm";
        }
        String timeStr = StringUtils.FormatTimeToString(format, lastTime);
        tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + timeStr);
        tv_last_location_time.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the battery icon chosen by AppUtils.setBatteryApp and the value with a percent sign,
     * for example 75 gives "75%".
     */
    private void setBattery(int power) {
        ivBattery.setVisibility(View.VISIBLE);
        AppUtils.setBatteryApp(ivBattery, power);
        tvBattery.setText(power + "%");
    }

    /**
     * Maps the signal value to five icons: 80 and above sig4, 60–79 sig3, 30–59 sig2, 1–29 sig1,
     * and 0 or below sig0; 45 gives sig2.
     */
    private void setDevSig(int sig) {
        if (sig >= 80) {
            ivSig.setImageResource(R.drawable.sig4);
        } else if (sig >= 60) {
            ivSig.setImageResource(R.drawable.sig3);
        } else if (sig >= 30) {
            ivSig.setImageResource(R.drawable.sig2);
        } else if (sig > 0) {
            ivSig.setImageResource(R.drawable.sig1);
        } else {
            ivSig.setImageResource(R.drawable.sig0);
        }
    }

    private void initData() {
    }

    /**
     * Places a copy of the collar marker over the map and, after 300 ms, opens the step-by-step
     * guide; without a marker, position or projection the marker step is left out.
     */
    private void showIndicate(Marker showMarker) {
        boolean isFinishMark = false;
        if (showMarker == null || showMarker.getPosition() == null || mapProjection == null) {
            isFinishMark = true;
            AppLog.Loge("发现marker为空不能show操作指引");
        } else {
            // The guide image takes the marker's own icon bitmap, so it matches what the map
            // shows.
            ivMarkerPostion.setBackground(new BitmapDrawable(showMarker.getIcon().getBitmap()));
            ivMarkerPostion.requestLayout();
            Point markePoint = mapProjection.toScreenLocation(showMarker.getPosition());
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            // The margins put the image's bottom centre on the marker's screen point: a point
            // (540, 900) and a 60 × 80 view give margins (510, 820).
            lp.setMargins(markePoint.x - ivMarkerPostion.getWidth() / 2, markePoint.y - ivMarkerPostion.getHeight(), 0, 0);
            ivMarkerPostion.setLayoutParams(lp);
            ivMarkerPostion.requestLayout();

        }
        final boolean finalIsMarkNull = isFinishMark;
        // The delay gives the margin change time to be laid out before the guide measures the
        // views.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> listIndicate = new ArrayList<>();
                if (!finalIsMarkNull) {
                    listIndicate.add(new IndicateBean(ivMarkerPostion, LangComm.getString("collar_guide0"), true));
                }
                listIndicate.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
                listIndicate.add(new IndicateBean(findViewById(R.id.pet_ViewLeft), LangComm.getString("collar_guide2"), true));
                listIndicate.add(new IndicateBean(findViewById(R.id.ll_mark), LangComm.getString("collar_guideTrack"), false));
                listIndicate.add(new IndicateBean(findViewById(R.id.ll_trackRecord), LangComm.getString("collar_guide_TrackRecord"), false));
                listIndicate.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar_guide7"), false));
                listIndicate.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar_guide4"), false));
                listIndicate.add(new IndicateBean(findViewById(R.id.iv_Location), LangComm.getString("collar_guide3"), false));
                listIndicate.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar_guide5"), true));
                listIndicate.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar_guide6"), true));
                IndicateDialog.showIndicate(CollarExperActivity.this, listIndicate, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int index) {
                        Log.e("#########", "showBefoer:" + index);
                    }

                    @Override
                    public void showAfter(int index) {
                        Log.e("#########", "showAfter:" + index);
                    }

                    @Override
                    public void complete() {
                        layoutIndicateMarker.setVisibility(View.GONE);
                    }
                });
            }
        }, 300);
    }

    private boolean isShowingPet = false;

    /**
     * Shows the localised "pleaseBuyDeviceToUse" message instead of switching the LED.
     */
    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowReminderNotice) {
                clickReminder(CLICK_LED);
                return;
            }
            ToastView.bottomShowCollor(mContext, LangComm.getString("pleaseBuyDeviceToUse"));
        }
    };


    /**
     * While recording, asks before stopping; otherwise offers the durations from mListTimes and
     * starts recording with the chosen one.
     */
    View.OnClickListener trackRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击录制爪迹");
            if (isShowReminderNotice) {
                clickReminder(CLICK_TRACK);
                return;
            }
            CollarInforDTO nowInfo = TestCollarData.testsCollar;
            if (nowInfo == null) {
                return;
            }
            boolean isRecoding = nowInfo.isRecording();
            if (isRecoding) {//在录制，需要点击
                AppLog.Loge("正在录制，需要关闭");
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoticeStopTrackRecodeing"), LangComm.getString("cancel"), LangComm.getString("confirm"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {//直接点关闭爪迹
                        ctrlTrackRecord(false, 1800000L);
                    }
                });
            } else {//未录制，正在开启
                AppLog.Loge("未录制，正在开启");
                MyDialog.showTrackRecodeTimeVerticaleanDialog(mContext, LangComm.getString("ChioceTrackRecordingTime"), mListTimes, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The picker saves the choice under "trackTimeKey"; 30 minutes is the
                        // default and gives 30 × 60 × 1000 = 1800000 ms.
                        int time = SharedPreferUtil.getIntVal(mContext, "trackTimeKey", "collar", 30);
                        AppLog.Loge("选择的录制时长为：" + time + "分钟");
                        ctrlTrackRecord(true, time * 60 * 1000);
                    }
                });
            }
        }
    };

    /**
     * Sets the record's recording flag and updates the banner and button; the duration argument
     * takes no part in what is shown.
     */
    private void ctrlTrackRecord(boolean isStartRecode, long timeSpace) {
        if (isStartRecode) {
            AppLog.Loge("录制开关,开启成功");
            TestCollarData.testsCollar.setRecording(true);
            showTrackRecordStatus(true);
        } else {
            AppLog.Loge("录制开关,关闭成功");
            TestCollarData.testsCollar.setRecording(false);
            showTrackRecordStatus(false);
        }
    }

    /**
     * Sets the track button and banner from the record at start-up; a null recording flag is
     * treated as not recording.
     */
    private void setTrackBacnk() {
        CollarInforDTO nowInfo = TestCollarData.testsCollar;
        if (nowInfo == null) {
            return;
        }

        Boolean isRecoding = nowInfo.isRecording();
        if (isRecoding != null) {
            if (isRecoding) {
                int trackImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select;
                ll_trackRecord.setBackgroundResource(trackImg);
                ll_trackRecordShow.setVisibility(View.VISIBLE);
                showTrackRecordStatus(true);
            } else {
                int trackImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night:R.drawable.track_record_normal;
                ll_trackRecord.setBackgroundResource(trackImg);
                ll_trackRecordShow.setVisibility(View.GONE);
            }
        } else {
            int trackImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night:R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(trackImg);
            ll_trackRecordShow.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the banner; a start sets the red badge and recording text, a stop restores the normal
     * button and hides the banner after 2000 ms with a 300 ms animation.
     */
    private void showTrackRecordStatus(boolean isStart) {
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        if (isStart) {
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));

            int trackImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select;
            ll_trackRecord.setBackgroundResource(trackImg);
        } else {
            int trackImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(trackImg);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
                }
            }, 2000);
        }
    }

    /**
     * Shared by the right column and the pet-show icon to toggle the pet list.
     */
    View.OnClickListener petHiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isShowScrollViewWay();
        }
    };

    /**
     * Recentres on the collar and toggles the pet list; nothing happens when the collar record is
     * null.
     */
    View.OnClickListener devLogoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TestCollarData.testsCollar == null) {
                return;
            }
            moveToDev();//移动到宠物
            isShowScrollViewWay();
        }
    };

    /**
     * A new Timer and task are made on each finger lift; stopTimer cancels the current Timer.
     */
    private TimerTask task;
    private Timer timer;

    /**
     * Every touch passes through here before the views get it: a finger down stops the idle count,
     * a finger up starts it again, and the event is then dispatched normally.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_DOWN) {
            AppLog.Loge("手势按下");
            stopTimer();
        } else if (action == MotionEvent.ACTION_UP) {
            AppLog.Loge("手势抬起");
            startTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    /**
     * Ticks every second starting after one second. Timer.schedule throws IllegalStateException
     * for a cancelled timer or an already scheduled task, in which case a fresh pair is made and
     * scheduled.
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
     * Cancelling the Timer stops its task, and the count restarts at zero for the next lift.
     */
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * Returning false leaves marker taps to the map's default handling.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        return false;
    }

    /**
     * 手指离开屏幕后每秒计时，满120秒把地图移回宠物位置
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            // TimerTask runs on the Timer's own thread, so the count and the camera move are
            // posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    // At 120 ticks, about two minutes after the last lift, the map recentres and
                    // the timer stops until the next touch.
                    if (currentTime == 120) {
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        moveToDev();
                        stopTimer();
                    }
                }
            });
        }
    }
}
