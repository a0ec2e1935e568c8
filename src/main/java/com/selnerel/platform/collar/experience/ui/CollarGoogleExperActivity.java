/*
 * Runs a pet-collar tracker demo on a Google map, driven by shared static state in TestCollarData
 * and DataCenter. onCreate reads the DeviceInfo extra, restores the saved camera and binds the
 * toolbar. onMapReady wires the map listeners and starts a heartbeat loop that copies the phone's
 * own fused location into the demo collar. It then rebuilds the map through AddMarker, which
 * redraws fences, the optional trail and the collar marker. Fence controls and a popup edit the
 * fence list and the master fence status; each change redraws the map and rechecks whether the
 * collar is inside an enabled fence, which can raise a warning dialog. A help mode, a first-run
 * guide and an idle timer that recentres the map after two minutes without touch sit on top of
 * this.
 */
package com.selnerel.platform.collar.experience.ui;

import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.location.Geocoder;
import android.location.Location;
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
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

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
import com.selnerel.platform.collar.comm.HomeSetGoogleMarkerIcon;
import com.selnerel.platform.collar.dialog.CollarOutFenceDialog;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar.experience.PolyUtils;
import com.selnerel.platform.collar.experience.TestCollarData;
import com.selnerel.platform.collar.experience.TravelMarkData;
import com.selnerel.platform.collar.experience.dialog.CollarSportExpDialog;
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
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class CollarGoogleExperActivity extends BaseFatherFragmentAddDevicesActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener,
        GoogleMap.OnMyLocationChangeListener,
        GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener,
        GoogleApiClient.OnConnectionFailedListener,
        GoogleApiClient.ConnectionCallbacks {


    /**
     * Request code for the settings screen. onActivityResult replays the first-run guide only when
     * that screen comes back with this code and result code 601.
     */
    private static final int REQUEST_SET = 301;
    private ImageButton ibtnTitleRight;
    private View view_petBg;
    private View view_petShow;
    private ImageView iv_pet_show;
    private View view_rightShow;
    private View ll_more_show;
    private View maxScrollView;
    private ListView myPetsLv;
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private View pet_other_infor;
    private boolean isFirstLocation = true;

    /**
     * Main-looper handler for short UI delays. The guide posted from onCameraChange, the 3 s
     * out-of-fence alert and the 300 ms guide dialog all run through it on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by guideIndicate after it moves the camera. The next onCameraChange clears it and posts
     * showIndicate, so the guide is placed once, after the camera has moved to the device.
     */
    private boolean bOperaGuide = false;
    private View layoutIndicateMarker;
    /**
     * Fence circles and polygons are kept here so setFenceView can remove each one before drawing
     * the current set, which stops shapes stacking up on every redraw.
     */
    private List<Circle> circleFenceList = new ArrayList<Circle>();
    private List<Polygon> polygonFenceList = new ArrayList<Polygon>();
    /**
     * Device code of the selected collar. It comes from the launching intent and is then
     * overwritten by list taps and by showCurrentDevStatus; list rows, markers and the settings
     * screen all key on it.
     */
    private String mDevCode;
    /**
     * Shown only the first time fences are opened, while TestCollarData.isFistShowFence is set.
     * Its button dismisses it and continues to showOpenFence.
     */
    private Dialog fenceShowDialog;
    private DeviceInfo mDeviceInfo;
    private TextView tv_gpsSign;
    private GoogleMap googleMap;
    private ImageView btn_more;
    private TextView ivSigType;


    /**
     * initControl must run before initNoticeShow, because initNoticeShow uses ll_more_show, which
     * initControl looks up. initMap calls moveToDev before the map exists, so that call does
     * nothing and the camera is placed later in onMapReady. The intent must carry a serializable
     * "mDeviceInfo" extra, since its device code is read without a check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_activity_main_google);
        setCanSwipeFinish(false);
        initSuperCreate();
        // The click handler refers to fenceShowDialog, which this statement assigns before any
        // click can happen.
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
                showOpenFence();
            }
        });
        // The layout holds two map containers; only the Google one is shown here.
        findViewById(R.id.layoutGoogle).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutBaidu).setVisibility(View.GONE);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // mDevCode and mDeviceInfo are read at tap time, so the values set further down in
                // onCreate are the ones passed.
                CollarSetingExpActivity.naviActForResult(CollarGoogleExperActivity.this, REQUEST_SET, mDevCode, mDeviceInfo);
            }
        });
        // Refilled with eight recording durations in minutes: i from 0 to 7 gives "30", "60", and
        // so on up to "240". Clearing first makes sure the picker gets exactly these eight.
        if (mListTimes != null && mListTimes.size() > 0) {
            mListTimes.clear();
        }
        for (int i = 0; i < 8; i++) {
            mListTimes.add("" + (i + 1) * 30);
        }
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        AppLog.Loge("C3的设备号：" + mDevCode);
        // Restores the camera target and zoom that onDestroy saved. On first launch it falls back
        // to the DataCenter defaults and zoom 18; moveToDev later reuses mapZoom.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18.0f);
        initMap();
        initControl();
        initData();
        initNoticeShow();
        // Drops travel marks that getMyLocation collected on an earlier visit, so each visit
        // starts with an empty trail list.
        if (TestCollarData.mListTravelMark != null && TestCollarData.mListTravelMark.size() > 0) {
            TestCollarData.mListTravelMark.clear();
        }
    }

    private ImageView iv_question;
    private View iv_location_downRect, iv_led_downRect;
    private View view_down_rect, view_showTip;
    private TextView tv_noReminders, tv_hiddenReminders, tv_remindersTitle, tv_remindersContent, tv_ceshi_location, tv_ceshi_step;
    /**
     * True while the help overlay is up. The toolbar buttons then call clickReminder with their
     * own tag instead of doing their action.
     */
    private boolean isShowReminderNotice = false;

    private void initNoticeShow() {
        // Binds the help overlay and hides every pointer and the tip. The question icon opens help
        // at the mark button. "No reminders" closes help and saves the choice, so the icon stays
        // hidden from then on. "Hide" closes help for now only. The icon is shown only while
        // AppUtils.getOpenRemind is still true.
        iv_question = (ImageView) getView(R.id.iv_question);
        view_down_rect = getView(R.id.view_down_rect);
        iv_location_downRect = getView(R.id.iv_location_downRect);
        iv_track_downRect = getView(R.id.iv_track_downRect);
        iv_mark_downRect = getView(R.id.iv_mark_downRect);
        iv_led_downRect = getView(R.id.iv_led_downRect);
        iv_Fence_downRect = getView(R.id.iv_Fence_downRect);
        view_showTip = getView(R.id.view_showTip);
        tv_noReminders = (TextView) getView(R.id.tv_noReminders);
        tv_hiddenReminders = (TextView) getView(R.id.tv_hiddenReminders);
        tv_remindersTitle = (TextView) getView(R.id.tv_remindersTitle);
        tv_remindersContent = (TextView) getView(R.id.tv_remindersContent);
        tv_ceshi_location = (TextView) getView(R.id.tv_ceshi_location);
        // The debug coordinate text is visible only for one build channel; upMarker writes the
        // collar's position into it.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")) {
            tv_ceshi_location.setVisibility(View.VISIBLE);
        } else {
            tv_ceshi_location.setVisibility(View.GONE);
        }
        tv_ceshi_step = (TextView) getView(R.id.tv_ceshi_step);
        tv_ceshi_step.setVisibility(View.GONE);
        tv_gpsSign = (TextView) getView(R.id.tv_gpsSign);
        tv_gpsSign.setVisibility(View.GONE);
        view_down_rect.setVisibility(View.GONE);
        iv_location_downRect.setVisibility(View.GONE);
        iv_track_downRect.setVisibility(View.GONE);
        iv_mark_downRect.setVisibility(View.GONE);
        iv_led_downRect.setVisibility(View.GONE);
        iv_Fence_downRect.setVisibility(View.GONE);
        view_showTip.setVisibility(View.GONE);
        tv_noReminders.setText(LangComm.getString("noReminders"));
        tv_hiddenReminders.setText(LangComm.getString("hiddenReminders"));
        // A transparent, non-clickable panel does not block touches until help mode gives it a
        // mask.
        ll_more_show.setBackgroundResource(R.color.transparent);
        ll_more_show.setClickable(false);
        if (AppUtils.getOpenRemind(mContext)) {
            iv_question.setVisibility(View.VISIBLE);
        } else {
            iv_question.setVisibility(View.GONE);
        }
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击展开提醒");
                // Once help is open, the toolbar buttons switch the tip themselves, so this icon
                // only opens it.
                if (!isShowReminderNotice) {
                    clickReminder(CLICK_MAEK);
                }
            }
        });
        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击不再提醒");
                // clickReminder("") hides the pointer and tip but still sets the help flag and
                // mask, so both are reset right after.
                clickReminder("");
                isShowReminderNotice = false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
                AppUtils.saveOpenRemind(mContext, false);
                iv_question.setVisibility(View.GONE);
            }
        });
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
     * Tags passed to clickReminder, each selecting one button's pointer and text keys. Any other
     * value, such as "", hides the tip.
     */
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_TRACK = "CLICK_TRACK";
    private static String CLICK_MAEK = "CLICK_MAEK";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_FENCE = "CLICK_FENCE";

    /**
     * 显示对应按钮的提醒说明，其他值则隐藏提醒
     */
    private void clickReminder(String tag) {
        // The flag and mask are set before the branch, even for the hiding case, so callers that
        // close help must reset them. Each known tag shows the shared arrow row, exactly one
        // pointer, and the tip with that button's title and content keys.
        isShowReminderNotice = true;
        ll_more_show.setBackgroundResource(R.color.colorMask);
        ll_more_show.setClickable(true);
        if (tag.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.VISIBLE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeLocationTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLocationContent"));
        } else if (tag.equals(CLICK_TRACK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.VISIBLE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeTrackRecodeTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeTrackRecodeContent"));
        } else if (tag.equals(CLICK_MAEK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeMarkTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeMarkContent"));
        } else if (tag.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("NoticeLedTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLedContent"));
        } else if (tag.equals(CLICK_FENCE)) {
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
     * Connects the location client on every start. If onMapReady has already built the heartbeat
     * handler, the loop is re-armed because onStop removed its pending run. Before the map is
     * ready the handler is null, and onCreateHeartBeat_Location starts the loop instead.
     */
    @Override
    protected void onStart() {
        mGoogleApiClient.connect();
        if (mHandler_heartBeat_Location != null) {
            onConnectedLocation();
        }
        super.onStart();
    }

    /**
     * Disconnects the client and cancels the pending heartbeat, so no location polling runs while
     * the screen is hidden; onStart restores both.
     */
    @Override
    protected void onStop() {
        mGoogleApiClient.disconnect();
        if (mHandler_heartBeat_Location != null) {
            mHandler_heartBeat_Location.removeCallbacks(heartBeat_LocationRunnable);
        }
        super.onStop();
    }

    /**
     * Refreshes everything other screens may have changed in TestCollarData: the fence popup if it
     * was left for fence settings, the LED and fence button images, the info panel and the fence
     * shapes. setFenceView also recomputes the in-fence state through drawFence.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Set by the popup's settings button and by the add-fence hint just before leaving, so
        // coming back lands in the popup again.
        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        // testsCollar must be non-null here, since getFenceStatus is called on it without a check.
        CollarInforDTO collar = TestCollarData.testsCollar;
        updateLedLight(collar);
        ShowInfoWindow(mDevCode);
        if ("on".equals(collar.getFenceStatus())) {
            int res = R.drawable.collar_main_fence_2;
            if (AppUtils.getDarkModeStatus(mContext)){
                res = R.drawable.collar_main_fence_2_night;
            }
            ll_Fence.setBackgroundResource(res);
        } else {
            int res = R.drawable.collar_main_fence_1;
            if (AppUtils.getDarkModeStatus(mContext)){
                res = R.drawable.collar_main_fence_1_night;
            }
            ll_Fence.setBackgroundResource(res);
        }
        setFenceView();
        // The warning banner is hidden first, and showFenceWarn then decides again from the
        // current collar.
        layoutFenceWarn.setVisibility(View.GONE);
        showFenceWarn(collar);
    }


    /**
     * Picks the LED button background from the collar's light status. "on" gives the lit image;
     * any other value, null or empty gives the default selectable image. Each has a night variant
     * in dark mode. A null collar leaves the button unchanged.
     */
    private void updateLedLight(CollarInforDTO collar) {
        if (collar != null) {
            String status = collar.getOnoffClfLight();
            if (!AppUtils.IsNullString(status) && status.equals("on")) {
                int res = R.drawable.collar_main_led_2;
                if (AppUtils.getDarkModeStatus(mContext)){
                    res = R.drawable.collar_main_led_2_night;
                }
                ll_led.setBackgroundResource(res);
            } else {
                int res = R.drawable.collar_main_led_sel;
                if (AppUtils.getDarkModeStatus(mContext)){
                    res = R.drawable.collar_main_led_sel_night;
                }
                ll_led.setBackgroundResource(res);
            }
        }
    }

    /**
     * Stops the heartbeat and cancels the idle timer. It also saves the camera target and zoom
     * that onCameraChange keeps in DataCenter, so the next onCreate can restore them.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHandler_heartBeat_Location != null) {
            mHandler_heartBeat_Location.removeCallbacks(heartBeat_LocationRunnable);
        }
        SharedPreUtil.putDouble(this, "mapLat", DataCenter.mapLat);
        SharedPreUtil.putDouble(this, "mapLon", DataCenter.mapLon);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        stopTimer();
    }

    /**
     * Screen projection captured in onMapReady. showIndicate uses it to turn the marker's map
     * position into pixel margins.
     */
    private Projection mapProjection;


    /**
     * 引导提示
     */
    private void guideIndicate() {
        // Places or updates the collar marker first, so the guide can find it. The guide runs once
        // per preference flag: the flag is set before the guide starts, and onActivityResult
        // resets it to replay. moveToDev triggers onCameraChange, which consumes bOperaGuide and
        // shows the guide. ivMarkerPostion stays blank until showIndicate gives it the marker
        // image.
        upMarker(TestCollarData.testsCollar);
        if (!BleSharedPre.getBoolean(this, "collar_indicate_exper", false)) {
            BleSharedPre.putBoolean(this, "collar_indicate_exper", true);
            moveToDev();
            // 引导
            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);

        }
    }

    /**
     * Keeps one marker per device code in allMarkers. If the code is already a value there, that
     * marker moves to the collar's converted workInfo position; otherwise a new marker is created
     * there and registered. The method returns early for a null collar or before the map is ready.
     * It ends by refreshing the icon from HomeSetGoogleMarkerIcon so the marker shows the current
     * collar state.
     */
    private void upMarker(CollarInforDTO collarInfo) {
        if (collarInfo == null) {
            return;
        }
        if (googleMap == null) {
            return;
        }
        String devcode = collarInfo.getDeviceCode();
        Marker markerTemp = null;

        RealLocation workInfo = collarInfo.getWorkInfo();
        // allMarkers is keyed by Marker, so finding a device code means scanning the values with
        // containsValue.
        if (allMarkers.containsValue(devcode)) {

            if (workInfo != null) {
                // Stored workInfo coordinates go through gps84_To_Gcj02 before reaching the map;
                // the camera path converts back with gcj02_To_Gps84.
                double[] location = GPSUtil.gps84_To_Gcj02(workInfo.getLat(), workInfo.getLon());
                LatLng ll = new LatLng(location[0], location[1]);
                markerTemp = getMarkerByCode(allMarkers, devcode);
                markerTemp.setPosition(ll);
            }
        } else {
            double[] location = GPSUtil.gps84_To_Gcj02(workInfo.getLat(), workInfo.getLon());
            LatLng ll = new LatLng(location[0], location[1]);

            Bitmap icon = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.icon_collar_exp);
            BitmapDescriptor bd = HomeSetGoogleMarkerIcon.getMyMarkerOptions(mContext, collarInfo, false);
            MarkerOptions ooA = new MarkerOptions().position(ll).icon(bd);
            markerTemp = googleMap.addMarker(ooA);
            markerTemp.setIcon(bd);
            allMarkers.put(markerTemp, collarInfo.getDeviceCode());
        }


        // Reached when the code was already registered but the collar has no workInfo to move it;
        // nothing else is updated then.
        if (markerTemp == null) {
            return;
        }



        // Shows longitude first, then latitude.
        tv_ceshi_location.setText("下发位置：<" + workInfo.getLon() + "," + workInfo.getLat() + ">");
        boolean locationIsOn = false;
        if (collarInfo.getWorkInfo() != null) {
            locationIsOn = collarInfo.getWorkInfo().getStatus().equals("on");
        }
        boolean isSelected = false;
        if (devcode != null) {
            isSelected = devcode.equals(mDevCode);
        }
        // 大头针图标
        Bitmap marker = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.icon_collar_exp);
        markerTemp.setIcon(HomeSetGoogleMarkerIcon.getMyMarkerOptions(mContext, collarInfo, false));
    }

    /**
     * Builds the location client once, with only the LocationServices API and this activity as its
     * connection and failure listener. It then asks the layout's SupportMapFragment for the map,
     * which onMapReady receives. The permission request starts here as well, so the map may become
     * ready before or after the user answers.
     */
    private void initMap() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        fragment.getMapAsync(this);
        checkPermission();
        moveToDev();
    }


    /**
     * 移动到中心点
     */
    private void moveToDev() {
        // Centres the camera on the demo collar's stored workInfo position at the saved zoom, with
        // no animation. Does nothing until onMapReady has set googleMap. testsCollar and its
        // workInfo must be non-null.
        if (googleMap != null) {
            double[] doubles = GPSUtil.gps84_To_Gcj02(TestCollarData.testsCollar.getWorkInfo().getLat(), TestCollarData.testsCollar.getWorkInfo().getLon());
            LatLng ll = new LatLng(doubles[0], doubles[1]);
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(ll, DataCenter.mapZoom);
            googleMap.moveCamera(update);
        }
    }

    private void reflashAllData() {
        // Shows the pet list container only when more than one collar is known and pushes the demo
        // list into the adapter. It then runs guideIndicate, which draws the collar marker. It is
        // called from onMapReady, so the map exists by then.
        if (isShowPetList(TestCollarData.collarTestList)) {
            maxScrollView.setVisibility(View.VISIBLE);
        } else {
            maxScrollView.setVisibility(View.GONE);
        }
        myPetsListAdapter.notifyDataSetChanged(TestCollarData.collarTestList);
        Log.e("##########", "----------collarInfoList========");
        guideIndicate();
    }


    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Stores each new camera target in DataCenter after converting it with gcj02_To_Gps84, so
        // onDestroy saves it and moveToDev reuses the zoom the user chose. A pending first-run
        // guide is posted to mHandler rather than run inline, so it starts after this callback
        // returns.
        Log.e("#############", "onMapStatusChangeFinish---------");

        double[] location = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude, cameraPosition.target.longitude);

        DataCenter.mapLat = location[0];
        DataCenter.mapLon = location[1];
        DataCenter.mapZoom = cameraPosition.zoom;

        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    Marker marker = getMarkerByCode(allMarkers, mDevCode);
                    showIndicate(marker);
                }
            });

        }
    }

    @Override
    public void onMapClick(LatLng point) {
        // A tap on empty map toggles the control panels; the logged screen point comes from the
        // live projection.
        Log.e("##########", "onMapClick latLng:" + point.toString());
        Log.e("##########", "point:" + googleMap.getProjection().toScreenLocation(point).toString());
        showOrHideControl();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map apply its default marker behaviour for the tap.
        return false;

    }

    @Override
    public void onMyLocationChange(Location location) {

    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    @Override
    public void onConnectionSuspended(int i) {

    }

    /**
     * Location client built in initMap. onStart and onStop connect and disconnect it, and
     * getMyLocation and the locate button reconnect it so that onConnected fetches a fresh last
     * location.
     */
    private GoogleApiClient mGoogleApiClient;
    /**
     * Last fused fix read in onConnected. getMyLocation converts it with gcj02_To_Gps84 before
     * storing it in DataCenter, and draws the marker at the unconverted value.
     */
    private Location mLastLocation;

    @Override
    public void onMapReady(GoogleMap googleMap) {

        // Stores the map and its projection and applies the day or night style. It then runs, in
        // order, a first location refresh, a camera move when DataCenter has a location, the UI
        // settings and listeners, the heartbeat loop, and reflashAllData, which draws the collar
        // marker and may start the guide. Everything that needs googleMap waits until this point.
        this.googleMap = googleMap;
        mapProjection = googleMap.getProjection();

        if (AppUtils.getDarkModeStatus(mContext)){
            MapCustomType.setGoogleMapType(mContext,googleMap,true);
        } else {
            MapCustomType.setGoogleMapType(mContext,googleMap,false);
        }

        getMyLocation();
        // Both coordinates must be non-zero; a zero in either one skips the move.
        if (DataCenter.locationLat != 0 && DataCenter.locationLon != 0) {
            moveToDev();
        }
        setMapUIsetting();
        onCreateHeartBeat_Location();
        reflashAllData();
    }

    private void setMapUIsetting() {
        //控件设置
        UiSettings uiSettings = googleMap.getUiSettings();
        uiSettings.setMapToolbarEnabled(false);
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setCompassEnabled(false);
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(true);
        }


        googleMap.setOnCameraChangeListener(this);
        googleMap.setOnMyLocationChangeListener(this);
        googleMap.setOnMarkerClickListener(this);
        googleMap.setOnMapClickListener(this);
    }

    /**
     * Rebuilds the whole map. It clears every overlay and the marker registry, redraws fences for
     * the current collar state, adds the numbered trail ending at ll when tracking is on, and adds
     * one collar marker at ll keyed by mDevCode. Callers pass positions already converted for the
     * map.
     */
    private void AddMarker(LatLng ll) {
        if (googleMap == null) {
            return;
        }
        // clear() removes markers, circles and polygons together, so allMarkers is emptied as
        // well; otherwise getMarkerByCode would return markers no longer on the map.
        googleMap.clear();
        allMarkers.clear();
        setFenceView();
        if (showTravel) {
            double[] local = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            drawTrackWithMark(ll);
        }
        CollarInforDTO collarInfo = TestCollarData.testsCollar;
        String devcode = collarInfo.getDeviceCode();
        boolean locationIsOn = false;
        if (collarInfo.getWorkInfo() != null) {
            locationIsOn = collarInfo.getWorkInfo().getStatus().equals("on");
        }
        boolean isSelected = false;
        if (devcode != null) {
            isSelected = devcode.equals(mDevCode);
        }

        // 大头针图标
        Bitmap marker = BitmapFactory.decodeResource(AppContext1.getContext().getResources(), R.drawable.icon_collar_exp);
        BitmapDescriptor bd = HomeSetGoogleMarkerIcon.getMyMarkerOptions(mContext, collarInfo, false);
        MarkerOptions ooA = new MarkerOptions().position(ll).icon(bd);
        Marker markerTemp = googleMap.addMarker(ooA);
        markerTemp.setIcon(bd);
        // The marker is keyed by mDevCode rather than the collar's own code, so guide lookups by
        // mDevCode find it.
        allMarkers.put(markerTemp, mDevCode);

    }


    /**
     * 显示或隐藏操作控件
     */
    private void showOrHideControl() {
        // Toggles the control overlay based on whether ll_more_show is visible. When hiding with
        // the pet list open, the list fades first and the panels slide out in its end callback;
        // otherwise the panels slide out at once over 300 ms. Showing mirrors this: if
        // isShowingPet says the list was open, it fades back in before the panels slide in. The
        // right column fades in parallel in both directions.
        if (ll_more_show.getVisibility() == View.VISIBLE) {
            if (isShowingPet && view_petShow.getVisibility() == View.VISIBLE) {
                view_petShow.animate().translationY(0).alpha(0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局隐藏");
                        if (isShowPetList(DataCenter.collarList)) {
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
            view_rightShow.animate().translationX(0).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局隐藏");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);

        } else {
            if (isShowingPet && view_petShow.getVisibility() != View.VISIBLE) {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0f);
                // translationY and alpha are each set twice in this chain. The later values
                // replace the earlier ones, so the list fades to full opacity while moving 5 dp
                // down.
                view_petShow.animate()
                        .translationY(0)
                        .alpha(0f)
                        .translationY(AppUtils.dp2Px(mContext, 5))
                        .alpha(1f)
                        .setListener(new AnimatorListenerAdapter() {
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
            // The column starts fully transparent, so every fade-in begins at zero; the chain ends
            // at translationX 0 and alpha 1.
            view_rightShow.setAlpha(0f);
            view_rightShow.animate()
                    .translationX(AppUtils.dp2Px(mContext, 10))
                    .alpha(0f)
                    .translationX(0f)
                    .alpha(1f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.Loge("rightShow布局显示");
                            super.onAnimationEnd(animation);
                        }
                    }).setDuration(200);

        }
    }

    /**
     * Counts location grants seen in the latest checkPermission run; each run resets it to zero
     * first.
     */
    private int grantedCount = 0;

    /**
     * 这里需要无论书否授权都要检测此权限
     */
    @SuppressLint("CheckResult")
    private void checkPermission() {
        // requestEach emits one Permission per string; only the location result is counted.
        String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        new RxPermissions(this).requestEach(strPer).subscribe(new Consumer<Permission>() {
            @Override
            public void accept(Permission permission) {
                // Only the location result drives the location layer and the dialog.
                if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                    return;
                }
                // If permission is granted after onMapReady, the location layer is switched on
                // here; if the map is not ready yet, setMapUIsetting does it later. A denial that
                // allows a rationale shows the location explanation; a permanent denial shows the
                // generic permission text.
                if (permission.granted) {
                    grantedCount++;
                    if (googleMap != null) {
                        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                            googleMap.setMyLocationEnabled(true);
                        }

                    }
                } else if (permission.shouldShowRequestPermissionRationale) {
                    ShowPermissionDialog(LangComm.getString("location_author"));
                } else {
                    ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                }
            }
        });
    }

    private PermissionDialog mPermissionDialog = null;

    /**
     * Reuses one PermissionDialog instance. A message is shown only when its inner dialog exists
     * and is not already on screen, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String tips) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), tips, LangComm.getString("confirm"), null);
        }
    }

    /**
     * 显示多个宠物的状态
     */
    private void initPetList() {

        // Shows the list container only when there is more than one collar; the expanded list
        // starts hidden either way. Each row shows a fixed avatar, an in-fence or out-of-fence
        // badge only while that collar's fence is "on", and a selection mark when its code equals
        // mDevCode. Tapping a row refreshes the LED button, recentres the map, shows the fence
        // warning for a collar outside an active fence, and selects that row.
        myPetsLv = (ListView) findViewById(R.id.lv_my_pets);

        if (isShowPetList(TestCollarData.collarTestList)) {
            maxScrollView.setVisibility(View.VISIBLE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        } else {
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }
        myPetsListAdapter = new CommonListAdapter<CollarInforDTO>(this, TestCollarData.collarTestList, R.layout.collar_main_list_item) {
            @Override
            public void convert(ViewHolder holder, CollarInforDTO info, int position) {
                ImageView imgView = (ImageView) holder.getView(R.id.civ_item_pet_avatar);
                imgView.setImageResource(R.drawable.icon_collar_exp);
                CollarInforDTO collarInforDTO = TestCollarData.collarTestList.get(position);
                if (collarInforDTO != null) {
                    if ("on".equals(collarInforDTO.getFenceStatus())) {
                        if (collarInforDTO.isInFence()) {
                            ImageView imgIsInFence = (ImageView) holder.getView(R.id.civ_fence_status);
                            imgIsInFence.setImageResource(R.drawable.avtor_in_fence);
                        } else {
                            ImageView imgIsInFence = (ImageView) holder.getView(R.id.civ_fence_status);
                            imgIsInFence.setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ImageView imgIsInFence = (ImageView) holder.getView(R.id.civ_fence_status);
                        imgIsInFence.setImageResource(R.drawable.kong);
                    }
                }
                // Every row needs a non-null device code; the selection mark comes from comparing
                // it with mDevCode.
                if (collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    ImageView imgIsSelected = (ImageView) holder.getView(R.id.civ_select_status);
                    imgIsSelected.setImageResource(R.drawable.select_dev_c3);
                } else {
                    ImageView imgIsSelected = (ImageView) holder.getView(R.id.civ_select_status);
                    imgIsSelected.setImageResource(R.drawable.kong);
                }
            }
        };
        myPetsLv.setAdapter(myPetsListAdapter);
        myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (TestCollarData.collarTestList != null) {
                    CollarInforDTO collarInforDTO = TestCollarData.collarTestList.get(position);
                    updateLedLight(collarInforDTO);
                    moveToDev();
                    layoutFenceWarn.setVisibility(View.GONE);
                    if ("on".equals(collarInforDTO.getFenceStatus())) {
                        if (!collarInforDTO.isInFence()) {
                            showFenceWarn(collarInforDTO);
                        }
                    }
                    if (collarInforDTO != null) {
                        String devCode = collarInforDTO.getDeviceCode();
                        // mDevCode changes before notifyDataSetChanged, so the redraw moves the
                        // selection mark to the tapped row.
                        mDevCode = devCode;
                        myPetsListAdapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    private boolean isShowPetList(List<CollarInforDTO> collarList) {
        // The result depends only on DataCenter.collarList: true for two or more entries, false
        // for null, empty or a single entry. A list of three gives true; a list of one gives
        // false.
        if (DataCenter.collarList != null && DataCenter.collarList.size() != 0
                && DataCenter.collarList.size() != 1) {
            return true;
        }
        return false;
    }

    /**
     * 根据设备号获取Marker
     */
    public static Marker getMarkerByCode(Map<Marker, String> map, String devCode) {

        // Scans the marker map for the first entry whose value equals devCode and returns null
        // when none match. HashMap order is unspecified, so if two markers share a code, either
        // one may be returned. Every value must be non-null, since equals is called on it.
        Marker result = null;
        Iterator<Marker> it = map.keySet().iterator();
        while (it.hasNext()) {
            Marker t = it.next();
            if (map.get(t).equals(devCode)) {
                result = t;
                break;
            }
        }
        return result;
    }

    private ImageView ivBatteryCtrl;
    private ImageView ivBattery;
    private TextView tvBattery;
    private TextView tv_last_location_time;
    private ImageView ivSig;
    private TextView tvFenceOpen;
    private TextView tvFenceWarn;
    private View layoutFenceOpen;
    private View layoutFenceWarn;
    private ImageView iv_devLogo;
    /**
     * Marker-to-device-code registry, filled by upMarker and AddMarker and emptied by AddMarker
     * together with googleMap.clear.
     */
    private Map<Marker, String> allMarkers = new HashMap<Marker, String>();
    /**
     * Opens the charge-notice screen with an empty argument.
     */
    OnClickListener addDevClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            CollarNoticeChargeActivity.naviToAct(CollarGoogleExperActivity.this, "");
        }
    };

    private void setFenceView() {
        // Removes every fence shape drawn earlier. It then draws the enabled fences only when the
        // demo collar's fence status is "on"; with fences off it hides the warning banner instead.
        // Drawing goes through drawFence, which also recomputes whether the collar is inside a
        // fence.
        for (Circle subFence : circleFenceList) {
            subFence.remove();
        }
        circleFenceList.clear();

        for (Polygon subFence : polygonFenceList) {
            subFence.remove();
        }
        polygonFenceList.clear();

        CollarInforDTO collar = TestCollarData.testsCollar;
        if (collar != null) {

            if ("on".equals(collar.getFenceStatus())) {
                AppLog.Loge("获取绘画围栏数据成功");
                // A null or empty fence list leaves the map without fences and the in-fence flags
                // as they were.
                if (TestCollarData.listFenceData != null && TestCollarData.listFenceData.size() > 0) {
                    drawFence(TestCollarData.listFenceData);
                }
            } else {
                layoutFenceWarn.setVisibility(View.GONE);
            }
        }
    }

    private void drawFence(List<FenceListBean> listData) {
        // Draws each enabled fence in listData. Shape 1 is a circle: for fence type 2 the data
        // string is the radius and the centre is DataCenter's location; otherwise the data is JSON
        // holding a radius and a centre point. Any other shape is a polygon through the JSON point
        // list. The in-fence test runs once before the loop, so every fence gets the same fill:
        // the qing fill when the collar is inside any enabled fence, red otherwise.
        if (googleMap == null) {
            return;
        }
        // Runs before any drawing because it also updates the collar's in-fence flags and may show
        // the warning; the loop then reuses its result.
        boolean isInFence = isTheFenceInLocation(listData);
        for (FenceListBean fence : listData) {
            if (fence != null && fence.isStatus()) {
                AppLog.Loge("绘画围栏的形状为：" + fence.getShape());
                String data = fence.getFenceData().toString();
                int fenceType = fence.getFenceType();
                if (fence.getShape() == 1) {
                    int r = 0;
                    double lat = 0, lon = 0;
                    if (!StringUtils.isEmpty(data)) {
                        if (fenceType == 2) {
                            // The data string must be a whole number for Integer.parseInt; "200"
                            // gives a 200 m circle around the collar's current location, while
                            // "150.5" would throw NumberFormatException.
                            r = Integer.parseInt(data);
                            double[] doubles = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
                            lat = doubles[0];
                            lon = doubles[1];
                        } else {
                            Gson gson = new Gson();
                            FenceDataBean fenceDataBean = gson.fromJson(data, FenceDataBean.class);
                            // The radius is formatted by AppUtils.dealDoubleMoneyTure and must
                            // come back without a decimal part for parseInt to accept it.
                            String radius = AppUtils.dealDoubleMoneyTure(fenceDataBean.getRadius() + "");
                            r = Integer.parseInt(radius);
                            double[] doubles = GPSUtil.gps84_To_Gcj02(fenceDataBean.getGeoPoint().getLat(), fenceDataBean.getGeoPoint().getLon());
                            lat = doubles[0];
                            lon = doubles[1];
                        }
                    }
                    AppLog.Loge("画圆，半径：" + r + "--圆点<" + lat + "," + lon + ">");
                    LatLng ll = new LatLng(lat, lon);
                    int backGduColor = getResources().getColor(R.color.map_fill_color_red);
                    int strokeColor = getResources().getColor(R.color.fence_red);
                    if (isInFence) {
                        backGduColor = getResources().getColor(R.color.map_fill_color_qing);
                        strokeColor = getResources().getColor(R.color.fence_red);
                    }

                    // CircleOptions.radius is in metres, so r = 200 draws a circle 200 m across
                    // from centre to edge.
                    CircleOptions circleFence = new CircleOptions().center(ll)
                            .radius(r)
                            .fillColor(backGduColor)
                            .strokeWidth(2)
                            .clickable(true)
                            .strokeColor(strokeColor);
                    Circle c = googleMap.addCircle(circleFence);
                    circleFenceList.add(c);


                } else {
                    AppLog.Loge("画多边形");
                    List<LatLng> polys = new ArrayList<LatLng>();
                    String fenceJson = fence.getFenceData().toString();
                    Gson gson = new Gson();
                    FenceDataBean fenceDataBean = gson.fromJson(fenceJson, FenceDataBean.class);
                    // Each point is converted on its own. The map closes the polygon by itself, so
                    // the first point does not need to be repeated.
                    for (int i = 0; i < fenceDataBean.getGeoPoints().size(); i++) {
                        double[] doubles = GPSUtil.gps84_To_Gcj02(fenceDataBean.getGeoPoints().get(i).getLat(), fenceDataBean.getGeoPoints().get(i).getLon());
                        polys.add(new LatLng(doubles[0], doubles[1]));
                    }
                    int backGduColor = getResources().getColor(R.color.map_fill_color_red);
                    int strokeColor = getResources().getColor(R.color.fence_red);
                    if (isInFence) {
                        backGduColor = getResources().getColor(R.color.map_fill_color_qing);
                        strokeColor = getResources().getColor(R.color.fence_red);
                    }
                    PolygonOptions polyFence = new PolygonOptions()
                            .addAll(polys)
                            .fillColor(backGduColor)
                            .strokeWidth(2)
                            .clickable(true)
                            .strokeColor(strokeColor);
                    Polygon p = googleMap.addPolygon(polyFence);
                    polygonFenceList.add(p);
                }
            }
        }
    }

    /**
     * 被选中设备，是否在列表不在围栏中
     */
    private boolean isTheFenceInLocation(List<FenceListBean> listData) {

        // Counts the enabled fences that contain DataCenter's current location, using the raw
        // stored coordinates rather than the converted map ones. Circles are tested with
        // PolyUtils.isRange on a centre and radius; polygons with PolyUtils.IsPtInPoly over the
        // JSON points. The result is written to the demo collar and to TestCollarData.inFence, and
        // showCurrentDevStatus runs before returning. For example, three enabled fences with the
        // point inside one gives numberFence 1 and true.
        int numberFence = 0;
        boolean inFence = false;
        for (FenceListBean fence : listData) {

            if (fence != null && fence.isStatus()) {
                String data = fence.getFenceData().toString();
                int fenceType = fence.getFenceType();
                if (fence.getShape() == 1) {
                    if (!StringUtils.isEmpty(data)) {
                        if (fenceType == 2) {
                            int r = Integer.parseInt(data);
                            double lat = DataCenter.locationLat;
                            double lon = DataCenter.locationLon;
                            com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(DataCenter.locationLat, DataCenter.locationLon);
                            com.baidu.mapapi.model.LatLng latLng = new com.baidu.mapapi.model.LatLng(lat, lon);
                            inFence = PolyUtils.isRange(ll, r, latLng);
                        } else {
                            Gson gson = new Gson();
                            FenceDataBean fenceDataBean = gson.fromJson(data, FenceDataBean.class);
                            String radius = AppUtils.dealDoubleMoneyTure(fenceDataBean.getRadius() + "");
                            int r = Integer.parseInt(radius);
                            double lat = fenceDataBean.getGeoPoint().getLat();
                            double lon = fenceDataBean.getGeoPoint().getLon();
                            com.baidu.mapapi.model.LatLng ll = new com.baidu.mapapi.model.LatLng(DataCenter.locationLat, DataCenter.locationLon);
                            com.baidu.mapapi.model.LatLng latLngFence = new com.baidu.mapapi.model.LatLng(lat, lon);
                            inFence = PolyUtils.isRange(ll, r, latLngFence);
                        }
                    } else {
                        inFence = false;
                    }

                    // Fences that do not contain the point skip the increment, so numberFence
                    // counts only containing fences.
                    if (!inFence) {
                        continue;
                    }

                } else {
                    // Points are built in (lat, lon) order, matching the test point built below
                    // from DataCenter.
                    List<PolyUtils.Point2D.Double> polys = new ArrayList<PolyUtils.Point2D.Double>();
                    String fenceJson = fence.getFenceData().toString();
                    Gson gson = new Gson();
                    FenceDataBean fenceDataBean = gson.fromJson(fenceJson, FenceDataBean.class);
                    for (int i = 0; i < fenceDataBean.getGeoPoints().size(); i++) {
                        polys.add(new PolyUtils.Point2D.Double(fenceDataBean.getGeoPoints().get(i).getLat(), fenceDataBean.getGeoPoints().get(i).getLon()));
                    }
                    PolyUtils.Point2D.Double ll = new PolyUtils.Point2D.Double(DataCenter.locationLat, DataCenter.locationLon);
                    boolean isIn = PolyUtils.IsPtInPoly(ll, polys);
                    if (isIn) {
                        inFence = true;
                    } else {
                        continue;
                    }
                }
                numberFence++;
            }
        }
        AppLog.Loge("在围栏内的围栏数为：" + numberFence);
        // One containing fence is enough. The final flag comes from the count, not from whichever
        // fence was checked last.
        if (numberFence > 0) {
            TestCollarData.testsCollar.setInFence(true);
            inFence = true;
            TestCollarData.inFence = true;
            AppLog.Loge("在围栏内");
        } else {
            TestCollarData.testsCollar.setInFence(false);
            inFence = false;
            TestCollarData.inFence = false;
            AppLog.Loge("在围栏外");
        }
        showCurrentDevStatus(inFence);

        return inFence;
    }

    /**
     * 显示当前选中设备的状态
     *
     * @param inFence 选中设备是否在围栏内
     */
    private void showCurrentDevStatus(boolean inFence) {
        // Reselects the demo collar by setting mDevCode to its code and refreshing the list, then
        // runs showFenceWarn when the collar is outside every enabled fence.
        CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        String devCode = collarInforDTO.getDeviceCode();
        mDevCode = devCode;
        myPetsListAdapter.notifyDataSetChanged();
        if (!inFence) {
            showFenceWarn(collarInforDTO);
        }
    }

    /**
     * 超出围栏报警
     */
    private void outFenceWarnNotice() {
        // Recomputes the in-fence state. When the collar is outside every enabled fence, it
        // schedules WarnNotice 3000 ms later on mHandler. Nothing is scheduled for a null or empty
        // list.
        AppLog.Loge("设备在外需要警报");
        if (TestCollarData.listFenceData != null && TestCollarData.listFenceData.size() > 0) {
            if (!isTheFenceInLocation(TestCollarData.listFenceData)) {
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        WarnNotice();
                    }
                }, 3 * 1000);

            }
        }
    }

    private void WarnNotice() {
        // Shows the out-of-fence dialog with the device name formatted into the localized text,
        // then raises AlertUtil's notification alert as well.
        CollarInforDTO collarInfo = TestCollarData.testsCollar;
        // Checked again when the delayed alert fires, so turning fences off within the 3 s cancels
        // it. A dialog already on screen, or a finishing screen, suppresses a new one.
        if (collarInfo != null && "on".equals(collarInfo.getFenceStatus())) {
            if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
                return;
            }
            if (mCollarOutFenceDialog != null && mCollarOutFenceDialog.isShowing()) {
                AppLog.Loge("提示框正在显示，不操作");
                return;
            }
            String devName = collarInfo.getDeviceName();
            mCollarOutFenceDialog = CollarOutFenceDialog.ShowDialog(this, String.format(LangComm.getString("collar_dialog_notice_40"), devName));
            AlertUtil.getInstance().notificationAlert(getApplication(), null, 40, true);
        }
    }

    /**
     * Kept so WarnNotice can tell whether a warning dialog is already on screen.
     */
    private Dialog mCollarOutFenceDialog = null;
    private TextView tv_trackRecordShow_tip;
    private ImageView iv_trackRecordShow_tip;

    private void ShowInfoWindow(String devCode) {
        // Fills the info panel from the demo collar: the parsed location type label (shown only
        // for two build channels), last time, battery, signal and charging icon from workInfo, the
        // title with an offline suffix, and the pet avatar. A null collar leaves the panel
        // untouched.
        CollarInforDTO collarInforDTO = TestCollarData.testsCollar;
        if (collarInforDTO != null) {
            if (!AppUtils.IsNullString(collarInforDTO.getLocation())) {
                // getLocation holds a JSON string, parsed with Gson into the collar dto's Location
                // class rather than android.location.Location.
                com.selnerel.platform.collar.dto.Location location = new Gson().fromJson(collarInforDTO.getLocation(), com.selnerel.platform.collar.dto.Location.class);
                if (!AppUtils.IsNullString(location.getType())) {
                    if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")){
                        ivSigType.setVisibility(View.VISIBLE);
                    } else {
                        ivSigType.setVisibility(View.GONE);
                    }
                    ivSigType.setText(location.getType());
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
            }

            // Time, battery, signal and charging come only from workInfo; without it these views
            // keep their previous values.
            RealLocation workInfo = collarInforDTO.getWorkInfo();
            if (workInfo != null) {
                setLastTime(workInfo.getTime());
                setBattery(workInfo.getPower());
                setDevSig(workInfo.getSig());
                if (workInfo.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }
            }

            DeviceInfo dvce = mDeviceInfo;
            String status = "";
            if (dvce != null) {
                // Offline is detected by comparing DeviceInfo.Status with the localized "offline"
                // string, so the suffix follows the current language. With a null DeviceInfo the
                // suffix is built, but the title is left unchanged because the next block needs a
                // non-null dvce.
                if (dvce.Status.equals(LangComm.getString("offline"))) {
                    status = "(" + LangComm.getString("offline") + ")";
                }
            } else {
                status = "(" + LangComm.getString("offline") + ")";
            }
            if (dvce != null) {
                if (!AppUtils.IsNullString(status)) {
                    tvTextTitle.setText(TestCollarData.deviceName + status);

                } else {
                    tvTextTitle.setText(TestCollarData.deviceName);
                }
            }
            if (collarInforDTO != null && collarInforDTO.getPet() != null) {
                // Default avatar: pet type 1 uses the cat image and any other type the dog image.
                // The same image is the placeholder while a portrait URL loads.
                int res = R.drawable.icon_dog_defult;
                if (collarInforDTO.getPet().getPetType() == 1) {
                    res = R.drawable.icon_cat_defult;
                }

                if (collarInforDTO.getPet().getPortrait() != null && !AppUtils.IsNullString(collarInforDTO.getPet().getPortrait())) {
                    ImageLoadUtil.setImageByUrl(collarInforDTO.getPet().getPortrait(), iv_devLogo, res);
                } else {
                    iv_devLogo.setImageResource(res);
                }
            } else {
                iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
            }
        }
    }

    private void initControl() {
        // Binds the panel, status and toolbar views and wires their handlers. Each toolbar button
        // first checks help mode and, while it is on, only switches the tip. Outside help mode,
        // the location, fence and sports taps check that the collar is online, and the location,
        // mark and fence taps stop when TestCollarData reports location as off. initPetList runs
        // part-way through and needs view_petBg, view_petShow and maxScrollView, which are bound
        // above it.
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
        //打开LED控制
        ll_led = findViewById(R.id.ll_led);
        ll_led.setOnClickListener(ledClickListener);
        initPetList();
        ll_mark = findViewById(R.id.ll_mark);//开启留踪
        ll_mark.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice == true) {
                    clickReminder(CLICK_MAEK);
                } else {
                    if (TestCollarData.judageLocationOffStatus(CollarGoogleExperActivity.this, mDevCode)) {
                        return;
                    }

                    drawTraveMark();
                }
            }
        });

        ll_trackRecord = findViewById(R.id.ll_trackRecord);//录制按钮
        // Needs ll_trackRecord and ll_trackRecordShow, both bound above; it restores the recording
        // badge from the collar's saved state.
        setTrackBacnk();
        ll_trackRecord.setOnClickListener(trackRecordClickListener);

        ll_sports = findViewById(R.id.ll_sports);
        ll_sports.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (EveryWhereCamera.isCollarOffline(CollarGoogleExperActivity.this, mDeviceInfo)) {
                    return;
                }
                new CollarSportExpDialog(CollarGoogleExperActivity.this).showDialog(mDevCode);

            }
        });

        iv_Location = (GifImageView) findViewById(R.id.iv_Location);
        int res;
        res = R.drawable.ic_c4_location;
        if (AppUtils.getDarkModeStatus(mContext)){
            res = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(res);
        ll_Location = findViewById(R.id.ll_Location);//定位
        ll_Location.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice == true) {
                    clickReminder(CLICK_LOCATION);
                } else {
                    if (!isNetworkConnected(mContext)) {
                        ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                        return;
                    }
                    if (EveryWhereCamera.isCollarOffline(CollarGoogleExperActivity.this, mDeviceInfo)) {
                        return;
                    }


                    // Connecting or reconnecting makes onConnected run again, which refreshes
                    // mLastLocation for the next getMyLocation call.
                    if (!mGoogleApiClient.isConnected()) {// 判断客户端有没有连接google服务器
                        mGoogleApiClient.connect();// 和google服务器进行连接
                    } else {
                        mGoogleApiClient.reconnect();
                    }

                    if (TestCollarData.judageLocationOffStatus(CollarGoogleExperActivity.this, mDevCode)) {
                        return;
                    }
                    int gifres = R.drawable.ic_c4_location_gif;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        gifres = R.drawable.ic_c4_location_gif_night;
                    }
                    iv_Location.setImageResource(gifres);
                    // The resource must be a GIF for this cast to hold. reset restarts playback,
                    // and a loop count of 0xFFFF (65535) keeps it looping until the icon is
                    // swapped back 1500 ms later.
                    GifDrawable drawable = (GifDrawable) iv_Location.getDrawable();
                    drawable.reset();
                    drawable.setLoopCount(0xFFFF);
                    moveToDev();
                    RealLocation dt = TestCollarData.testsCollar.getWorkInfo();
                    if (dt != null) {
                        // The 1000L literal keeps the multiplication in long arithmetic; the
                        // stored value is then formatted by setLastTime.
                        dt.setTime(AppUtils.getNowTime() * 1000L);
                        setLastTime(dt.getTime());
                    }
                    // After 1.5 s the static icon returns, a toast reports that the location was
                    // updated, and the camera recentres, which undoes any map drag made in the
                    // meantime.
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int res = R.drawable.ic_c4_location;
                            if (AppUtils.getDarkModeStatus(mContext)){
                                res = R.drawable.ic_c4_location_night;
                            }
                            iv_Location.setImageResource(res);
                            ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
                            moveToDev();
                        }
                    }, 1500);
                }
            }
        });
        ll_Fence = findViewById(R.id.ll_Fence);//打开围栏
        ll_Fence.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice == true) {
                    clickReminder(CLICK_FENCE);
                } else {
                    if (EveryWhereCamera.isCollarOffline(CollarGoogleExperActivity.this, mDeviceInfo)) {
                        return;
                    }
                    if (TestCollarData.judageLocationOffStatus(CollarGoogleExperActivity.this, mDevCode)) {
                        return;
                    }

                    onFenceClick();
                }
            }
        });

        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = (ImageView) findViewById(R.id.markerPostion);

    }

    /**
     * Recentres on the collar and toggles the pet list; with no demo collar it does nothing.
     */
    OnClickListener devLogoClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (TestCollarData.testsCollar == null) {
                return;
            }
            moveToDev();
            isShowScrollViewWay();
        }
    };

    OnClickListener petHiddenClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            isShowScrollViewWay();
        }
    };

    /**
     * Tracks whether the pet list is open. It is set only at the end of the show and hide
     * animations, so showOrHideControl can reopen the list when the panels come back.
     */
    boolean isShowingPet = false;

    /**
     * 隐藏petList
     */
    private void isShowScrollViewWay() {
        // Toggles the expanded pet list with a 300 ms fade. Returns at once when the demo list
        // holds one entry or none. In the show branch, exactly one entry in DataCenter.collarList
        // only recentres the map; otherwise the list fades in and the adapter refreshes when the
        // animation ends.
        if (TestCollarData.collarTestList != null && TestCollarData.collarTestList.size() <= 1) {
            return;
        }
        if (view_petShow.getVisibility() == View.VISIBLE) {
            view_petShow.animate().translationY(0).alpha(0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("布局隐藏");
                    isShowingPet = false;
                    if (isShowPetList(DataCenter.collarList)) {
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                    } else {
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                    }
                    view_petShow.setVisibility(View.GONE);
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        } else {
            if (DataCenter.collarList.size() == 1) {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                CollarInforDTO info = DataCenter.getInforByCode(mDevCode);
                if (info == null) {
                    return;
                }
                moveToDev();

            } else {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0f);
                view_petShow.animate()
                        .translationY(0)
                        .alpha(0f)
                        .translationY(AppUtils.dp2Px(mContext, 5))
                        .alpha(1f)
                        .setListener(new AnimatorListenerAdapter() {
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
     * Recording sets the red badge, the recording text and the active button image. Stopping swaps
     * the button image back and fades the badge out after 2000 ms, leaving its text as it was.
     */
    private void showTrackRecordStatus(boolean isRecord) {
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        if (isRecord) {
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));
            int res = R.drawable.track_record_select;
            if (AppUtils.getDarkModeStatus(mContext)){
                res = R.drawable.track_record_select_night;
            }
            ll_trackRecord.setBackgroundResource(res);
        } else {
            int nom = R.drawable.track_record_normal;
            if (AppUtils.getDarkModeStatus(mContext)){
                nom = R.drawable.track_record_normal_night;
            }
            ll_trackRecord.setBackgroundResource(nom);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
                }
            }, 2 * 1000);
        }
    }

    /**
     * Recording durations in minutes, as strings, filled in onCreate and offered by the time
     * picker.
     */
    List<String> mListTimes = new ArrayList<String>();

    /**
     * 录制轨迹按钮：正在录制时提示关闭，否则选择录制时长后开启
     */
    OnClickListener trackRecordClickListener = new OnClickListener() {
        // While recording, the confirm button stops it. Otherwise the chosen minutes are read back
        // from SharedPreferUtil under "trackTimeKey" and converted to milliseconds: the default 30
        // gives 30 × 60 × 1000 = 1,800,000 ms, and the largest choice, 240, gives 14,400,000 ms,
        // well within int range.
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击录制爪迹");
            if (isShowReminderNotice == true) {
                clickReminder(CLICK_TRACK);
                return;
            }
            CollarInforDTO collar = TestCollarData.testsCollar;
            if (collar != null) {
                if (collar.isRecording()) {
                    AppLog.Loge("正在录制，需要关闭");
                    AppDialog.showTwoButton(mContext,
                            LangComm.getString("warn"),
                            LangComm.getString("NoticeStopTrackRecodeing"),
                            LangComm.getString("cancel"),
                            LangComm.getString("confirm"),
                            null,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    ctrlTrackRecord(false, 1800000L);
                                }
                            });
                } else {
                    AppLog.Loge("未录制，正在开启");
                    MyDialog.showTrackRecodeTimeVerticaleanDialog(mContext,
                            LangComm.getString("ChioceTrackRecordingTime"),
                            mListTimes,
                            new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int trackTime = SharedPreferUtil.getIntVal(mContext, "trackTimeKey", "collar", 30);
                                    AppLog.Loge("选择的录制时长为：" + trackTime + "分钟");
                                    ctrlTrackRecord(true, trackTime * 60 * 1000);
                                }
                            });
                }
            }
        }
    };

    /**
     * 留踪开关
     */
    private boolean showTravel = false;
    private View ll_sports;


    /**
     * Flips the demo collar's recording flag and updates the badge and button to match.
     */
    private void ctrlTrackRecord(final boolean b, long trackTime) {//录制轨迹开关影响
        if (b) {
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
     * Restores the record button from the collar's Boolean recording flag. true shows the active
     * button and badge; false or null shows the normal button with the badge hidden. The null
     * check guards the unboxing.
     */
    private void setTrackBacnk() {
        CollarInforDTO collar = TestCollarData.testsCollar;
        if (collar != null) {
            Boolean isRecording = collar.isRecording();
            if (isRecording != null) {
                if (isRecording) {
                    int res = R.drawable.track_record_select;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        res = R.drawable.track_record_select_night;
                    }
                    ll_trackRecord.setBackgroundResource(res);
                    ll_trackRecordShow.setVisibility(View.VISIBLE);
                    showTrackRecordStatus(true);
                } else {
                    int nom = R.drawable.track_record_normal;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        nom = R.drawable.track_record_normal_night;
                    }
                    ll_trackRecord.setBackgroundResource(nom);
                    ll_trackRecordShow.setVisibility(View.GONE);
                }
            } else {
                int nom = R.drawable.track_record_normal;
                if (AppUtils.getDarkModeStatus(mContext)){
                    nom = R.drawable.track_record_normal_night;
                }
                ll_trackRecord.setBackgroundResource(nom);
                ll_trackRecordShow.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 留踪标记
     */
    private void drawTraveMark() {
        // Toggles the travel-mark trail. Both branches flip showTravel, swap the button image,
        // show a hint and call AddMarker at DataCenter's converted location. AddMarker draws the
        // trail only while showTravel is true, so the flag must change before that call. Turning
        // the trail off also recentres first.
        if (googleMap == null) {
            return;
        }
        if (showTravel) {
            showTravel = false;
            int mark = R.drawable.mark_record_normal;
            if (AppUtils.getDarkModeStatus(mContext)){
                mark = R.drawable.mark_record_normal_night;
            }
            ll_mark.setBackgroundResource(mark);
            showHintInfo(LangComm.getString("clawTraceTracking_Off"));
            moveToDev();
            double[] local = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            AddMarker(new LatLng(local[0], local[1]));
        } else {
            showHintInfo(LangComm.getString("clawTraceTracking_Open"));
            int mark = R.drawable.mark_record;
            if (AppUtils.getDarkModeStatus(mContext)){
                mark = R.drawable.mark_record_night;
            }
            ll_mark.setBackgroundResource(mark);
            showTravel = true;
            double[] local = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
            AddMarker(new LatLng(local[0], local[1]));
        }
    }

    private void showHintInfo(String hint) {
        ToastView.bottomShowCollor(mContext, hint);
    }


    /**
     * Trail markers from drawTrackWithMark. Clearing this list only drops the references;
     * googleMap.clear in AddMarker removes the markers from the map.
     */
    private List<Marker> markers = new ArrayList<Marker>();

    /**
     * 绘制坐标点图标
     */
    private void drawTrackWithMark(LatLng llPoint) {
        // Draws five numbered markers along a diagonal that ends at llPoint, each step 0.001301
        // degrees in both latitude and longitude. i = 4 gives the point 0.005204 degrees
        // south-west, labelled 1; i = 0 gives llPoint itself, labelled 5. Each label bitmap is
        // scaled to 30 dp square.
        if (markers != null && markers.size() > 0) {
            markers.clear();
        }
        List<LatLng> llPoints = new ArrayList<LatLng>();

        for (int i = 4; i >= 0; i--) {
            double moveLat = llPoint.latitude - 0.001301 * i;
            double moveLon = llPoint.longitude - 0.001301 * i;
            llPoints.add(new LatLng(moveLat, moveLon));
        }

        for (int i = 0; i < llPoints.size(); i++) {
            LatLng latLng = new LatLng(llPoints.get(i).latitude, llPoints.get(i).longitude);
            Bitmap bitmap = getMarkViewBitmap(i + 1, false);
            bitmap = AppUtils.imageScale(bitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30));
            BitmapDescriptor bd = BitmapDescriptorFactory.fromBitmap(bitmap);
            MarkerOptions option = new MarkerOptions()
                    .position(latLng)
                    .draggable(false)
                    .icon(bd);
            Marker marker = googleMap.addMarker(option);
            markers.add(marker);

        }
    }

    /*
     * 根据点击的位置设置 mark的布局
     */
    public Bitmap getMarkViewBitmap(int position, boolean isClick) {
        // Renders layout_mark off screen into a bitmap: the view is measured without limits, laid
        // out at its own size and read back through its drawing cache. Unselected labels below 100
        // use one background and 100 or above another; selected labels use the selected background
        // and text colour.
        View view = this.getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView text = (TextView) view.findViewById(R.id.tv_num);
        if (!isClick) {
            if (position < 100) {
                text.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                text.setBackgroundResource(R.drawable.ic_mark_100);
            }
            text.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            text.setBackgroundResource(R.drawable.ic_mark_select);
            text.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        text.setText(position + "");
        // UNSPECIFIED with size 0 lets the view take its natural size from its text and
        // background.
        int spec = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();
        return view.getDrawingCache();
    }


    /**
     * ************************************* 点亮LED灯***********************************************************
     */
    private View ll_led;
    /**
     * In help mode this shows the LED tip; otherwise the demo only tells the user to buy a device.
     */
    OnClickListener ledClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (isShowReminderNotice == true) {
                clickReminder(CLICK_LED);
            } else {
                ToastView.bottomShowCollor(mContext, LangComm.getString("pleaseBuyDeviceToUse"));
            }
        }
    };


    /**
     * Draws three points 0.003301 degrees apart on a diagonal ending at ll, a start marker at ll
     * itself (the i = 0 point), and a 10 px khaki polyline through them. The centre is the
     * midpoint of the first and last points, which for three points lies 0.003301 degrees
     * south-west of ll.
     */
    private void showTravelOnMap(LatLng ll) {
        int markColor = getResources().getColor(R.color.app_khaki);
        List<LatLng> llLists = new ArrayList<LatLng>();
        for (int i = 2; i >= 0; i--) {
            double moveLat = ll.latitude - 0.003301 * i;
            double moveLon = ll.longitude - 0.003301 * i;
            LatLng latLng = new LatLng(moveLat, moveLon);
            if (i == 0) {
                BitmapDescriptor bd = BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_start);
                MarkerOptions option = new MarkerOptions().position(latLng).icon(bd);
                googleMap.addMarker(option);
            }
            llLists.add(latLng);

        }

        double centerX, centerY;
        if (llLists.size() > 1) {
            centerX = (llLists.get(0).latitude + llLists.get(llLists.size() - 1).latitude) / 2d;
            centerY = (llLists.get(0).longitude + llLists.get(llLists.size() - 1).longitude) / 2d;
        } else {
            centerX = llLists.get(0).latitude;
            centerY = llLists.get(0).longitude;
        }

        AppLog.Loge("正在画轨迹，一共有" + llLists.size() + "个点");

        PolylineOptions polyline = new PolylineOptions().width(10).color(markColor).addAll(llLists);
        googleMap.addPolyline(polyline);
    }

    /**
     * 定位互动********************************
     */
    private Handler mHandler_heartBeat_Location;
    private int countLocation = 0;
    /**
     * Idle-timer task and timer. startTimer replaces both on each touch release, and stopTimer
     * cancels the current timer.
     */
    private TimerTask task;
    private Timer timer;

    /*
     * 定位互动定时任务
     */
    private Runnable heartBeat_LocationRunnable = new Runnable() {
        @Override
        public void run() {
            Log.e("dcg", "获取定位，心跳中，设备上传定位，心率为" + (TestCollarData.locationHB * 60) + "秒  心跳的次数：" + countLocation);
            // getMyLocation runs before the repost, so each beat uses the fix from the previous
            // client connection and starts a new connection.
            getMyLocation();

            // The runnable re-posts itself, so the loop runs until onStop or onDestroy removes it.
            // locationHB is in minutes: a value of 1 gives 1 × 60 × 1000 = 60000 ms.
            mHandler_heartBeat_Location.postDelayed(this, TestCollarData.locationHB * 60 * 1000);
        }
    };

    public void onCreateHeartBeat_Location() {
        // Removes the runnable from any earlier handler, creates a fresh main-looper handler, and
        // schedules the first beat one full interval from now rather than at once, because
        // onMapReady has just refreshed. With locationHB 2, the first beat comes after 120,000 ms.
        countLocation = 0;
        if (mHandler_heartBeat_Location != null) {
            mHandler_heartBeat_Location.removeCallbacks(heartBeat_LocationRunnable);
        }
        mHandler_heartBeat_Location = new Handler(Looper.getMainLooper()) {
        };

        onConnectedLocation();
    }

    public void onConnectedLocation() {
        // Removing before posting keeps exactly one beat pending, even when onStart and
        // onCreateHeartBeat_Location both schedule. The handler must already exist; onStart checks
        // for that.
        mHandler_heartBeat_Location.removeCallbacks(heartBeat_LocationRunnable);
        mHandler_heartBeat_Location.postDelayed(heartBeat_LocationRunnable, TestCollarData.locationHB * 60 * 1000);
    }

    public void getMyLocation() {
        // Restarts the location client so onConnected refreshes mLastLocation, then works with the
        // fix already held. That fix comes from the previous connection, because connect and
        // reconnect finish later. With a fix, it saves the converted point in DataCenter, appends
        // a timestamped travel mark, recentres, writes the point and time into the demo collar's
        // workInfo, refreshes the panel, and rebuilds the map with the marker at the unconverted
        // fix. Nothing happens before the map is ready or before the first fix.
        if (googleMap != null) {
            if (!mGoogleApiClient.isConnected()) {// 判断客户端有没有连接google服务器
                mGoogleApiClient.connect();// 和google服务器进行连接
            } else {
                mGoogleApiClient.reconnect();
            }
        } else {
            return;
        }
        if (mLastLocation == null) {
            return;
        }
        AppLog.Loge("当前我的位置，Google产品体验，纬度：" + mLastLocation.getLatitude() + "--经度：" + mLastLocation.getLongitude());
        double[] locals = GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude());
        DataCenter.saveMyLocation(locals);

        TravelMarkData travelMarkData = new TravelMarkData();
        travelMarkData.setTime(System.currentTimeMillis());
        travelMarkData.setGeoPoint(new GeoPoint(DataCenter.locationLat, DataCenter.locationLon));
        TestCollarData.mListTravelMark.add(travelMarkData);
        moveToDev();
        TestCollarData.testsCollar.getWorkInfo().setLat(locals[0]);
        TestCollarData.testsCollar.getWorkInfo().setLon(locals[1]);
        TestCollarData.testsCollar.getWorkInfo().setTime(System.currentTimeMillis());
        ShowInfoWindow(mDevCode);

        AddMarker(new LatLng(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
    }

    @Override
    public void onConnected(Bundle bundle) {

        // Reads the fused last location only when permission is granted; without fine or coarse
        // permission it shows a toast and leaves mLastLocation as it was. The Geocoder check only
        // reports, since mLastLocation is already stored by then.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            //检验是否获取权限
            ToastView.bottomShowCollor(this, LangComm.getString("location_author"));
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);// 通过FusedLocationProviderApi根据GoogleApiClient获取最后的位置信息
        if (mLastLocation != null) {
            AppLog.Loge("--google地图onConnected,我的位置,纬度：" + mLastLocation.getLatitude() + "--经度：" + mLastLocation.getLongitude());
            if (!Geocoder.isPresent()) {
                ToastView.bottomShowCollor(this, "No geocoder available");
                return;
            }
        }
    }


    /**
     * Set when leaving the popup for a fence editor. onResume reopens the popup while it is true,
     * and openFenceClick clears it.
     */
    private boolean fencePopWinNeedShow = false;

    /**
     * 按下停止计时，抬起开始计时，无操作满两分钟地图回到设备位置
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Every touch reaches this point before any view, and the event is always passed on, so
        // timing the idle period never consumes a touch.
        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                AppLog.Loge("手势按下");
                stopTimer();
                break;
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * A cancelled Timer cannot be scheduled again, so each start builds a new Timer and TimerTask.
     */
    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    private void startTimer() {
        initTimer();
        try {
            // The first run comes after 1000 ms and then one every 1000 ms, each adding one second
            // to currentTime. If scheduling throws IllegalStateException, it retries once with
            // fresh objects.
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }
    }

    private int currentTime = 0;

    private void stopTimer() {
        // Cancels the current timer and resets the count, so the next release counts from zero
        // again.
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * Timer threads are not the UI thread, so the count and the camera move are posted with
     * runOnUiThread and currentTime is only touched there. At 2 × 60 = 120 ticks the camera
     * recentres and the timer stops.
     */
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime += 1;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    if (currentTime == 2 * 60) {
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        moveToDev();
                        stopTimer();
                    }
                }
            });
        }

    }

    private void initData() {
    }


    private void setLastTime(long time) {
        // Formats a millisecond time with StringUtils.FormatTimeToString. "zh" uses year-month-day
        // order and other languages month/day/year, both in 24-hour time; the result is shown
        // after the localized label.
        String timea = "yyyy-MM-dd HH:mm";
        if (AppUtils.getAppCurLang(mContext).equals("zh")) {
            timea = "yyyy-MM-dd HH:mm";
        } else {
            timea = "MM/dd/yyyy HH:mm";
        }
        String strValue = StringUtils.FormatTimeToString(timea, time);

        tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + strValue);
        tv_last_location_time.setVisibility(View.VISIBLE);
    }

    private void setBattery(int power) {
        // Shows the battery icon and the power as a percentage: 76 becomes "76%".
        ivBattery.setVisibility(View.VISIBLE);
        AppUtils.setBatteryApp(ivBattery, power);
        tvBattery.setText(power + "%");
    }

    private void setDevSig(int sig) {
        // Maps signal strength to five icons by threshold: 85 gives sig4, 60 sig3, 45 sig2, 10
        // sig1, and 0 or any negative value sig0. Boundary values go to the higher band, so
        // exactly 80 is sig4 and exactly 30 is sig2.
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


    private void onFenceClick() {
        openOrCloseFence(TestCollarData.listFenceData);
    }

    /**
     * Mirrors the follow fence's status. setFollowFence and onOffStatus refresh it, and the follow
     * toggle and needShowHint branch on it.
     */
    boolean followIsOn = false;

    /**
     * 打开或关闭围栏
     *
     * @param listData
     */
    private void openOrCloseFence(List<FenceListBean> listData) {
        // The fence button toggles. With fences "on" it switches them off at once. Otherwise it
        // opens the fence popup, going through fenceShowDialog the very first time; that dialog's
        // button then calls showOpenFence.
        CollarInforDTO collar = TestCollarData.testsCollar;
        String fenceStatus = collar.getFenceStatus();
        if ("on".equals(fenceStatus)) {
            contrlFence("off", collar);
        } else {
            if (TestCollarData.isFistShowFence) {
                TestCollarData.isFistShowFence = false;
                if (!isFinishing()) {
                    if (fenceShowDialog != null && !fenceShowDialog.isShowing()) {
                        fenceShowDialog.show();
                    }
                }
            } else {
                showOpenFence();
            }

        }
    }


    private void showOpenFence() {
        // Makes sure a follow fence entry exists before the popup is built, because setFollowFence
        // and offFenceStability rely on fenceFollow.
        AppLog.Loge("点击弹出,开启围栏");
        //设置围栏的处理
        hideInput(this);
        addFollowFence();
        openFenceClick();
    }

    private FenceListBean fenceFollow;

    private void addFollowFence() {
        // Adds a follow fence entry with ID "1" when none exists: a circle (shape 1) of fence type
        // 2, switched off, whose data is TestCollarData.FOLLOW_FENCE_RADIUS as a string. drawFence
        // treats such an entry as a circle of that radius around the collar's current location. A
        // second call finds the ID and adds nothing.
        boolean isExistFollow = false;
        if (TestCollarData.listFenceData != null && TestCollarData.listFenceData.size() > 0) {
            for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
                // The follow fence is recognised by its ID "1" alone.
                if (TestCollarData.listFenceData.get(i).getFenceID().equals("1")) {
                    isExistFollow = true;
                    break;
                }
            }
        }
        if (isExistFollow == false) {
            AppLog.Loge("第一次添加跟随围栏，模拟添加");
            FenceListBean client = new FenceListBean();
            client.setName(LangComm.getString("Frence_follow"));
            client.setFenceID("1");
            client.setShape(1);
            client.setDeviceCode(mDevCode);
            client.setFenceType(2);
            client.setStatus(false);
            client.setIcon("5");
            client.setFenceData(AppUtils.dealDoubleMoneyTure(TestCollarData.FOLLOW_FENCE_RADIUS + ""));
            client.setShowTitle(false);
            TestCollarData.listFenceData.add(client);
        } else {
            AppLog.Loge("已经存在模拟跟随围栏");
        }
    }

    View headView;


    private void openFenceClick() {
        // Builds or reuses a full-screen popup and wires it up. Reuse happens only while
        // popupWindow and customView both survive; every close path sets popupWindow to null, so
        // the next open inflates a fresh view. The order below matters: dealWithPopFenceData
        // creates mFencePopAdapter, which canClickOpenFenceBtn, onOffStatus and the set* helpers
        // use. The open button sets the master fence status to "on" and is enabled only while some
        // fence is on.
        if (isFinishing() || (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed())) {
            return;
        } else {
            fencePopWinNeedShow = false;
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            if (popupWindow == null || customView == null) {
                popupWindow = new PopupWindow(this);
                customView = getLayoutInflater().inflate(R.layout.item_fence_popup, null);
                popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
                popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
                // ARGB colour: black at alpha 0xb0 (176 of 255), about 69 percent opaque.
                ColorDrawable alphaDraw = new ColorDrawable(0xb0000000);
                popupWindow.setBackgroundDrawable(alphaDraw);
                popupWindow.setFocusable(true);
                popupWindow.setOutsideTouchable(false);
            }
            popupWindow.setContentView(customView);
            popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
            headView = customView.findViewById(R.id.ll_headView);//头部
            mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
            mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
            headView.startAnimation(mAnimation_enter);


            ((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));
            ((TextView) customView.findViewById(R.id.dialog_cancel)).setText(LangComm.getString("cancel"));
            ((TextView) customView.findViewById(R.id.dialog_confirm)).setText(LangComm.getString("setting"));
            ((TextView) customView.findViewById(R.id.dialog_cancel)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupWindow != null && popupWindow.isShowing()) {
                        headView.startAnimation(mAnimation_exit);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            ((TextView) customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fencePopWinNeedShow = true;
                    CollarFenceSettingExpActvitiy.naviToAct(CollarGoogleExperActivity.this, mDevCode);
                    if (popupWindow != null && popupWindow.isShowing()) {
                        headView.startAnimation(mAnimation_exit);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }
                }
            });
            // listData is the full list including the follow fence; homeListData is the same list
            // without it. The adapter and the fixed-fence toggle work on homeListData, and adapter
            // positions index into it.
            List<FenceListBean> listData = TestCollarData.listFenceData;
            List<FenceListBean> homeListData = DataHelper.getRemoveFollowFence(TestCollarData.listFenceData);
            CollarInforDTO collar = TestCollarData.testsCollar;
            dealWithPopFenceData(homeListData, collar);
            // 跟随围栏
            setFollowFence(listData, collar);
            // Hidden right after setFollowFence may show it, so the follow row stays off screen
            // here while fenceFollow and followIsOn are still set.
            customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
            setGudingFence(homeListData);
            canClickOpenFenceBtn();
            ((Button) customView.findViewById(R.id.btn_openFence)).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (EveryWhereCamera.isCollarOffline(CollarGoogleExperActivity.this, mDeviceInfo)) {
                        return;
                    }
                    contrlFence("on", collar);
                }
            });

            // Touching the area above the sheet closes the popup; returning false lets the touch
            // carry on to the view.
            customView.findViewById(R.id.view_top).setOnTouchListener(new OnTouchListener() {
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
    }

    /**
     * 跟随围栏
     *
     * @param listData
     * @param collar
     */
    private void setFollowFence(final List<FenceListBean> listData, final CollarInforDTO collar) {

        // Looks up the follow fence through DataHelper.getFenceFollow and fills its row: the name,
        // with a localized default, the distance from its data string plus "m", and a toggle for
        // its status. When fences are "on", a tap on the toggle goes to needShowHint. Otherwise an
        // enabled follow fence is switched off, and a disabled one is switched on through
        // offFenceStability(listData, true), which first turns off every fixed fence, but only
        // after openGps confirms GPS is on.
        fenceFollow = DataHelper.getFenceFollow(listData);
        if (fenceFollow != null) {
            customView.findViewById(R.id.linear_follow).setVisibility(View.VISIBLE);
            if (!StringUtils.isEmpty(fenceFollow.getName())) {
                ((TextView) customView.findViewById(R.id.tv_fenceName)).setText(fenceFollow.getName());
            } else {
                ((TextView) customView.findViewById(R.id.tv_fenceName)).setText(LangComm.getString("Frence_follow"));
            }
            ((TextView) customView.findViewById(R.id.tv_fenceDistance)).setText(LangComm.getString("Frence_distance") + " ");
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
        customView.findViewById(R.id.ll_fenceFollowOnOroff).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (collar == null) {
                    return;
                }
                String fenceStatus = collar.getFenceStatus();
                if ("on".equals(fenceStatus)) {
                    needShowHint(listData, collar);
                } else {
                    if (followIsOn) {
                        onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
                    } else {
                        if (openGps()) {
                            offFenceStability(listData, true);
                        }
                    }
                }
            }
        });
    }

    private boolean openGps() {
        // On API 27 and above, GPS must be on: if it is off, this shows a prompt that leads to
        // location settings and returns false. Below 27 it returns true without checking.
        if (Build.VERSION.SDK_INT >= 27) {
            boolean isOpen = isOPen(mContext);
            if (isOpen == false) {
                showGpsAlert(mContext);
            }
            return isOpen;
        } else {
            return true;
        }
    }

    public void showGpsAlert(Context context) {
        // context must be an Activity. The settings button opens the system location source
        // settings.
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(activity, LangComm.getString("setting"),
                LangComm.getString("open_the_gps"),
                null,
                new OnClickListener() {//去设置
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }

    /**
     * 检查gps是否打开
     *
     * @param context 上下文
     * @return true 打开 false 关闭
     */
    public boolean isOPen(final Context context) {
        // Checks only the satellite GPS provider, so network location alone counts as off.
        LocationManager locationManager = (LocationManager) context.getApplicationContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // 通过GPS卫星定位
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        if (gps) {
            return true;
        }
        return false;
    }

    /**
     * 判断我们操作了关闭所有围栏互动，判断我们是否关闭的最后一个开启的围栏
     *
     * @param listData
     * @param collar
     */
    private void needShowHint(List<FenceListBean> listData, final CollarInforDTO collar) {
        // Handles the follow toggle while the master fence status is "on", counting enabled
        // entries in the full list, follow fence included. With none on, it asks for confirmation,
        // then turns the follow fence off and posts "fence_main_off" on EventBus. Otherwise an
        // enabled follow fence is switched off, or a disabled one is switched on after all fixed
        // fences are turned off. With one fixed fence on and follow off, the fixed fence goes off
        // and follow comes on.
        if (collar == null) {
            return;
        }
        int numberHomeFence = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    numberHomeFence++;
                }
            }
        }
        if (numberHomeFence == 0) {
            AppDialog.showTwoButtonOK(mContext,
                    LangComm.getString("warn"),
                    LangComm.getString("collar_Fence_Notice"),
                    LangComm.getString("close_atOnce"),
                    new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            offFenceStability(listData, false);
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
     * 判断我们关闭的最后一个开启的围栏
     *
     * @param listData
     * @param collar
     * @param position
     * @param isCheck
     */
    private void judgeIsLastNoOffFence(List<FenceListBean> listData, final CollarInforDTO collar, int position, boolean isCheck) {
        // Handles switching off a fixed fence. When it is the only enabled entry and the master
        // status is "on", the user must confirm first through showUpDataInfo; in every other case
        // it goes off at once. position indexes the follow-free list, so onOffStatus finds the
        // fence by ID in the full list.
        if (collar == null) {
            return;
        }
        int numberHomeFence = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    numberHomeFence++;
                }
            }
        }
        if (numberHomeFence == 1) {
            //此时需要判断围栏开启还是关闭的状态
            String fenceStatus = collar.getFenceStatus();
            if (!StringUtils.isEmpty(fenceStatus)) {
                if ("on".equals(fenceStatus)) {
                    showUpDataInfo(listData, position, isCheck);
                } else {
                    onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isCheck, false);
                }
            } else {
                onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isCheck, false);
            }
        } else {
            onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isCheck, false);
        }
    }

    /**
     * 关闭跟随围栏
     */
    private void onffFenceFollow(List<FenceListBean> listData) {
        // Switches the follow fence off only when it exists and is on. It runs before a fixed
        // fence is enabled, so this path does not leave both kinds on.
        if (fenceFollow != null && fenceFollow.isStatus()) {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
        }
    }

    /**
     * 关闭所有开启的围栏
     *
     * @param listData
     */
    private void offFenceStability(List<FenceListBean> listData, boolean isChick) {
        // Switches off every enabled fence, then sets the follow fence to isChick. When some entry
        // is on, setOffFences does both; when none is, only the follow status is set, so
        // fenceFollow must be non-null then. isChick true from the follow toggle turns fixed
        // fences off and follow on; false from the fixed toggle leaves everything off.
        if (listData.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    list.add(listData.get(i).getFenceID());
                }
            }
            if (list.size() > 0) {
                Gson gson = new Gson();
                // The IDs are serialised as a JSON array, for example ["2","5"], and passed on as
                // fences.
                String fences = gson.toJson(list);
                setOffFences(listData, fences, isChick);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, isChick + "", isChick, true);
            }
        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, isChick + "", isChick, true);
        }
    }

    private void setOffFences(List<FenceListBean> listData, String fences, boolean isChick) {
        // Works directly on TestCollarData.listFenceData, follow entry included. It then reloads
        // the adapter with the follow fence removed and re-evaluates the toggle and open button
        // before setting the follow status.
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
            if (isChick) {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", isChick, true);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", isChick, true);
            }
        }
    }

    /**
     * 开启所有关闭的围栏
     *
     * @param listData
     */
    private void onFenceStability(List<FenceListBean> listData, boolean isChick) {
        // Mirror of offFenceStability: it enables every disabled entry, then sets the follow fence
        // to isChick. The fixed toggle passes false, so the follow fence, briefly enabled along
        // with the rest, ends up switched off.
        if (listData.size() > 0) {
            List<String> list = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).isStatus()) {
                    list.add(listData.get(i).getFenceID());
                }
            }
            if (list.size() > 0) {
                Gson gson = new Gson();
                String fences = gson.toJson(list);
                setOnFences(listData, fences, isChick);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, isChick + "", isChick, true);
            }
        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, isChick + "", isChick, true);
        }
    }

    private void setOnFences(List<FenceListBean> listData, String fences, boolean isChick) {
        // Works like setOffFences but enables entries. The follow fence is enabled here too and
        // then set to its final state by onOffStatus.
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
            if (isChick) {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", isChick, true);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", isChick, true);
            }
        }
    }

    // 此方法，包括跟随围栏
    private void onOffStatus(List<FenceListBean> listData, String id, int position, String isUpdata, boolean checked, boolean isFollow) {
        // With a position, it finds the fence by ID in the full TestCollarData list and sets it to
        // checked; with position -1 it sets fenceFollow instead. The adapter is then reloaded
        // without the follow fence, and the fixed toggle and open button are re-evaluated. For
        // follow changes it also syncs followIsOn, the collar's follow flag and the follow toggle
        // image.
        if (position != -1) {
            for (int i = 0; i < TestCollarData.listFenceData.size(); i++) {
                FenceListBean listBean = TestCollarData.listFenceData.get(i);
                // Matching is by ID with equals, so the first entry with that ID is changed;
                // position only chooses this branch.
                if (listBean.getFenceID().equals(id)) {
                    AppLog.Loge("修改围栏状态，" + listBean.getName() + "--状态：" + checked);
                    TestCollarData.listFenceData.get(i).setStatus(checked);
                    break;
                }
            }
        } else {
            fenceFollow.setStatus(checked);
        }
        mFencePopAdapter.list.clear();
        mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(TestCollarData.listFenceData));
        mFencePopAdapter.notifyDataSetChanged();
        canClickOpenFenceBtn();
        if (isFollow) {
            followIsOn = fenceFollow.isStatus();
            CollarInforDTO collar = TestCollarData.testsCollar;
            if (collar != null) {
                collar.setFollowFence(checked);
            }

            if (checked) {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
            } else {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
            }
        }
    }

    private void showUpDataInfo(final List<FenceListBean> listData, final int position, final boolean checked) {
        // Asks for confirmation before turning off the last enabled fixed fence while fences are
        // "on"; only the confirm button acts.
        AppDialog.showTwoButtonOK(mContext,
                LangComm.getString("warn"),
                LangComm.getString("collar_Fence_Notice"),
                LangComm.getString("close_atOnce"),
                new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onOffStatus(listData, listData.get(position).getFenceID(), position, "false", checked, false);
                    }
                });
    }

    private void setGudingFence(List<FenceListBean> listData) {
        ((TextView) customView.findViewById(R.id.tv_fence_guding)).setText(LangComm.getString("Frence_stability"));
        ((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddHomeLabel"));
        ((Button) customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

        // Shows either the fixed-fence list or a hint to add one, based on
        // DataHelper.hasHomeFence. The hint opens the fence editor in mode 3 and marks the popup
        // to reopen on return. The fixed toggle turns all fixed fences off when any is on
        // (gudingIsOn), and all on otherwise. With no fixed fence it flashes the hint khaki for
        // 300 ms instead. hasFence is captured when the popup is built.
        boolean hasFence = DataHelper.hasHomeFence(listData);//围栏列表存在围栏，true,隐藏提示设置图标的UI。
        if (hasFence) {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);
        } else {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    fencePopWinNeedShow = true;
                    toAotherActitvity(null, 3);
                }
            });
        }
        customView.findViewById(R.id.ll_fenceGudingOnOroff).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                if (!hasFence) {
                    TextView tv_noSetHomeFence = (TextView) customView.findViewById(R.id.tv_noSetHomeFence);
                    View line_noSetHomeFence = customView.findViewById(R.id.line_noSetHomeFence);
                    tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
                    line_noSetHomeFence.setBackgroundResource((R.color.app_khaki));
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int res = R.color.app_text_black;
                            if (AppUtils.getDarkModeStatus(mContext)){
                                res = R.color.app_text_black_night;
                            }
                            tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(res));
                            line_noSetHomeFence.setBackgroundResource(R.color.app_text_black);
                        }
                    }, 300);
                    return;
                }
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
     * True when at least one fixed fence is enabled. Only canClickOpenFenceBtn sets it, and the
     * fixed toggle reads it.
     */
    private boolean gudingIsOn = false;

    /**
     * 如果都没有打开的围栏，那么按钮是灰色让用户设置默认围栏时候，如果只有打开的围栏后按钮才可以点击.
     */
    private void canClickOpenFenceBtn() {
        // Counts enabled fixed fences, with the follow fence removed. A count above zero sets
        // gudingIsOn, the checked toggle and the adapter's fixed-fence mode. The open button is
        // enabled when that count is positive or the follow fence is on. Three fixed fences with
        // one on and follow off gives count 1, toggle on and an enabled button; all off with
        // follow off gives a grey, disabled button. customView and mFencePopAdapter must already
        // exist.
        List<FenceListBean> listData = DataHelper.getRemoveFollowFence(TestCollarData.listFenceData);
        int number = 0;
        for (FenceListBean list : listData) {
            if (list.isStatus()) {
                number++;
            }
        }
        AppLog.Loge("有" + number + "个围栏设置选中,一共有围栏数：" + listData.size());
        if (number > 0) {//批量固定围栏
            gudingIsOn = true;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
        } else {
            gudingIsOn = false;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
        }
        mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
        mFencePopAdapter.notifyDataSetChanged();
        if ((fenceFollow != null && fenceFollow.isStatus()) || number > 0) {
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(true);
        } else {
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(false);
        }
    }

    private FencePopAdapter mFencePopAdapter;

    private void dealWithPopFenceData(final List<FenceListBean> listData, final CollarInforDTO collarInfo) {
        // Creates a new adapter for each popup and binds it to the list. Switching a row on first
        // turns the follow fence off and then enables that fence; switching a row off goes through
        // judgeIsLastNoOffFence. An empty list leaves the adapter empty, and openFenceClick
        // re-evaluates the button afterwards.
        mFencePopAdapter = new FencePopAdapter(mContext);
        ExListView home_listView = (ExListView) customView.findViewById(R.id.lv_fenceData);
        home_listView.setAdapter(mFencePopAdapter);
        mFencePopAdapter.setOnOrOffStatus(new FencePopAdapter.Status() {
            @Override
            public void onOrOff(int position, boolean checked) {
                if (checked) {// 开启围栏的时候，需要把跟随围栏关闭调。
                    onffFenceFollow(listData);
                    onOffStatus(listData, listData.get(position).getFenceID(), position, "true", checked, false);
                } else {
                    judgeIsLastNoOffFence(listData, collarInfo, position, checked);
                }
            }
        });
        if (listData.size() > 0) {
            mFencePopAdapter.list.clear();
            mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
            mFencePopAdapter.notifyDataSetChanged();
            canClickOpenFenceBtn();
        }

    }

    /**
     * 围栏操作
     *
     * @param status status--开启,关闭--围栏
     * @param collar collar
     */
    private void contrlFence(String status, CollarInforDTO collar) {
        // Sets the master fence status on the demo collar and shows the matching hint and button
        // image. It then rebuilds the map through AddMarker, so setFenceView draws or clears
        // fences for the new status; the status must be set before that call. "off" also hides the
        // warning banner and refreshes the list badges; any other value counts as on and schedules
        // the out-of-fence check.
        AppLog.Loge("当前的围栏状态：" + status);
        if (status.equals("off")) {//关闭该设备的所有围栏
            AppLog.Loge("清除地图上的围栏");
            TestCollarData.testsCollar.setFenceStatus("off");
            TestCollarData.showFenceHintInfo("off", this);
            int res = R.drawable.collar_main_fence_1;
            if (AppUtils.getDarkModeStatus(mContext)){
                res = R.drawable.collar_main_fence_1_night;
            }
            ll_Fence.setBackgroundResource(res);
            layoutFenceWarn.setVisibility(View.GONE);
            myPetsListAdapter.notifyDataSetChanged();
        } else {//打开该设备的围栏
            AppLog.Loge("添加地图上的围栏");
            TestCollarData.testsCollar.setFenceStatus("on");
            TestCollarData.showFenceHintInfo("on", this);
            int res = R.drawable.collar_main_fence_2;
            if (AppUtils.getDarkModeStatus(mContext)){
                res = R.drawable.collar_main_fence_2_night;
            }
            ll_Fence.setBackgroundResource(res);

            outFenceWarnNotice();
        }
        double[] local = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        AddMarker(new LatLng(local[0], local[1]));
    }

    private void toAotherActitvity(FenceListBean bean, int state) {
        // Opens a fence editor with the device code, the mode as "isFollowOrhome", and an optional
        // fence. A Chinese UI language, or a device that AppUtils.isSuportGoogle rejects, picks
        // the first editor class; otherwise the Google map editor opens.
        if ("zh".equals(AppUtils.getAppCurLang(mContext)) || (!AppUtils.isSuportGoogle(this))) {
            Intent intent = new Intent(this, CollarFenceNewBaiduExpActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", state);
            if (bean != null) {
                intent.putExtra("fenceBean", bean);
            }
            startActivity(intent);
        } else {
            Intent intent = new Intent(this, CollarFenceNewGoolgeExpActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", state);
            if (bean != null) {
                intent.putExtra("fenceBean", bean);
            }
            startActivity(intent);
        }
    }

    /**
     * 超出围栏报警
     */
    private void showFenceWarn(CollarInforDTO collar) {
        // Acts only for a collar whose fence status is "on" and that is outside its fences, and
        // then sets the warning text. getFenceStatus must be non-null, since equals is called on
        // it.
        String status = collar.getFenceStatus();
        if (status.equals("on")) {
            if (!collar.isInFence()) {
                layoutFenceWarn.setVisibility(View.GONE);
                tvFenceWarn.setText(LangComm.getString("fence_out_warn"));
            }
        }
    }


    /**
     * When settings return with 601, clears the guide flag and replays the guide. The panel states
     * are forced to "hidden, pet list open", so showOrHideControl takes its show path and animates
     * the pet list and panels back in. guideIndicate then starts the guide on the next camera
     * change.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET && resultCode == 601) {

            BleSharedPre.putBoolean(this, "collar_indicate_exper", false);
            moveToDev();
            ll_more_show.setVisibility(View.GONE);
            isShowingPet = true;
            view_petShow.setVisibility(View.GONE);
            showOrHideControl();
            guideIndicate();
        }
    }


    private View iv_Fence_downRect;
    private View ll_Fence;
    /**
     * Image laid over the collar marker so the guide can point at an ordinary view.
     */
    private ImageView ivMarkerPostion;
    private View iv_track_downRect, iv_mark_downRect;
    private View ll_trackRecord;
    private View ll_trackRecordShow;
    private View ll_mark;
    private GifImageView iv_Location;
    private View ll_Location;


    private void showIndicate(Marker marker) {
        // Uses HomeSetGoogleMarkerIcon's selected-state bitmap for the demo collar as the overlay
        // image.
        CollarInforDTO collarDTO = TestCollarData.testsCollar;
        showIndicate(marker, HomeSetGoogleMarkerIcon.getMyMarkerBitmap(mContext, collarDTO, true));
    }


    private void showIndicate(Marker marker, Bitmap bitmap) {
        // Places the bitmap using margins from the projected screen point, so its bottom centre
        // sits on the marker: a point at (540, 900) with a 60 × 80 view gives margins (510, 820).
        // The width and height are the view's current laid-out size, which is 0 before its first
        // layout. After 300 ms it opens IndicateDialog with the guide steps in order, dropping the
        // marker step when the marker or projection was missing. Completing the guide hides the
        // overlay.
        boolean isMarkNull = false;
        if (marker != null && marker.getPosition() != null && mapProjection != null) {
            // 坐标转换
            ivMarkerPostion.setBackground(new BitmapDrawable(bitmap));
            ivMarkerPostion.requestLayout();
            Point mapPoint = mapProjection.toScreenLocation(marker.getPosition());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            layoutParams.setMargins(mapPoint.x - ivMarkerPostion.getWidth() / 2, mapPoint.y - ivMarkerPostion.getHeight(), 0, 0);
            ivMarkerPostion.setLayoutParams(layoutParams);
            ivMarkerPostion.requestLayout();
        } else {
            AppLog.Loge("发现marker为空不能show操作指引");
            isMarkNull = true;
        }


        // 控件指引
        final boolean finalIsMarkNull = isMarkNull;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> indicateBeans = new ArrayList<IndicateBean>();
                if (!finalIsMarkNull) {
                    indicateBeans.add(new IndicateBean(findViewById(R.id.markerPostionMid), LangComm.getString("collar_guide0"), true));
                }
                indicateBeans.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
                indicateBeans.add(new IndicateBean(findViewById(R.id.pet_ViewLeft), LangComm.getString("collar_guide2"), true));
                indicateBeans.add(new IndicateBean(findViewById(R.id.ll_mark), LangComm.getString("collar_guideTrack"), false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.ll_trackRecord), LangComm.getString("collar_guide_TrackRecord"), false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar_guide7"), false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar_guide4"), false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.iv_Location), LangComm.getString("collar_guide3"), false));
                indicateBeans.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar_guide5"), true));
                indicateBeans.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar_guide6"), true));

                IndicateDialog.showIndicate(CollarGoogleExperActivity.this, indicateBeans, new IndicateDialog.CompleteListen() {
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

    /**
     * Popup animations, window and content view, shared by openFenceClick and every helper that
     * updates the popup. The helpers look up views in customView, so they only run after a popup
     * has been built.
     */
    private Animation mAnimation_enter;
    private Animation mAnimation_exit;
    private PopupWindow popupWindow;
    private View customView;

}
