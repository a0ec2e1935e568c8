/*
 * Runs the collar device's main map screen on Google Maps. It puts every collar from
 * DataCenter.collarList on the map as a marker and draws the selected device's fences and recorded
 * track. Its buttons cover live location, the LED light, find-pet mode, fence switching, track
 * recording and sport data. State is shared through mDevCode (the selected device), the static
 * DataCenter caches, and several main-looper Handlers that poll device info, fence status, the
 * phone's own location and, on request, the collar's live location. CollarBiz callbacks and
 * EventBus pushes both write into CollarInforDTO objects before the views are refreshed from them,
 * and device coordinates stay WGS-84 until converted to GCJ-02 for the map. onCreate wires views
 * and polls, onMapReady draws the map content, and onDestroy saves the camera and stops every
 * poll.
 */
package com.selnerel.platform.collar.activity;

import android.app.Dialog;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.adapter.FencePopAdapter;
import com.selnerel.platform.collar.adapter.LocationErrorAdapter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.CollarInforDTO;
import com.selnerel.platform.collar.dto.CollarLocationErrorBean;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.PolygonGoogleBean;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.collar.utils.PermisstionUtils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.Projection;
import com.google.android.gms.maps.model.Circle;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import pl.droidsonroids.gif.GifImageView;
import android.os.Bundle;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import org.greenrobot.eventbus.EventBus;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.util.Log;
import androidx.core.app.ActivityCompat;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.comm.HomeSetGoogleMarkerIcon;
import com.selnerel.platform.collar.dialog.CollarWelfareDialog;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.AdapterView;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.utils.AnimationUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import android.text.TextUtils;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.UpToCheckbean;
import com.selnerel.platform.collar.experience.PolyUtils;
import com.google.android.gms.maps.model.CircleOptions;
import com.google.android.gms.maps.model.Polygon;
import com.google.android.gms.maps.model.PolygonOptions;
import pl.droidsonroids.gif.GifDrawable;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.dto.CircularFence;
import com.selnerel.platform.collar.dto.GeoFenceDTO;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.RecodeNowBean;
import com.selnerel.platform.collar.dto.TrackStatusBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.pet.PetBiz;
import org.afinal.simplecache.ACache;
import com.selnerel.platform.collar.dto.MakerBean;
import com.selnerel.platform.getui.dto.LocationPushData;
import java.util.Random;
import android.content.Context;
import android.graphics.Bitmap;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.collar.dto.Trackrect;
import com.selnerel.platform.collar.dto.TrackrectIn;
import com.selnerel.platform.collar.dto.TrackrectifyBean;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.PolylineOptions;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.feeder.widget.ExListView;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.location.Geocoder;
import android.view.KeyEvent;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import com.selnerel.platform.collar.dto.BasicCollarInfoDto;
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.collar.dto.CollarStatusBean;
import com.selnerel.platform.utils.ExitAppUtils;
import com.google.android.gms.common.ConnectionResult;
import java.util.Locale;

/**
 * The map callbacks cover camera, map click, marker click and my-location events. The
 * GoogleApiClient callbacks and the fused LocationListener track the phone's own position.
 * MyDialog.SaveTrackRecodeImpl lets the save-recording dialog call back with save, delete or
 * cancel, which land in saveResponse, delectResponse and cancelResponse.
 */
public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback
        , GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        LocationListener, MyDialog.SaveTrackRecodeImpl {
    /**
     * Request code for CollarSetingActivity. onActivityResult only reacts to results that carry
     * this code, and after any such result it reloads the collar list and the service info.
     */
    private static final int REQUEST_SET = 301;

    /**
     * These keys are passed to clickReminder. Each one picks which button's shadow and which tip
     * text appear while the reminder overlay is active. Any other key, such as the empty string
     * used by the two dismiss buttons, hides the tip area instead.
     */
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_MAEK = "CLICK_MAEK";
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_TRACK = "CLICK_TRACK";
    /**
     * Becomes visible when a manual location request starts. The progress runnable hides it again
     * at 99 percent, and the failure paths in getLocation and heartCollarLocation hide it too.
     */
    private RelativeLayout mylocationre;//定位动画的布局
    private View layoutIndicateMarker;
    /**
     * Its maximum is set to 100 in initControl. It is fed the same percentage that runnable writes
     * into baifebnte, so the bar and the text always move together.
     */
    private ZzHorizontalProgressBar horizontalProgressBar;
    /**
     * 百分比
     **/
    private TextView baifebnte;
    private TextView timete;
    private TextView ztte;
    /**
     * Start time of the current track recording. TaskRunnable only fetches history while this is
     * non-zero. setDataToMap moves it forward to the newest fetched point, so each later getMarks
     * call starts its query from the last point already drawn.
     */
    long startTime = 0;

    private Gson mGson = new Gson();

    /**
     * False from onPause until the next onResume. The location success and failure paths check it,
     * so their toasts and progress hiding only happen while this screen is in front.
     */
    private boolean actvityIsFront = true;
    /**
     * Code of the selected device. Nearly every lookup goes through
     * DataCenter.getInforByCode(mDevCode). Tapping a marker or a pet-list row rewrites it, and
     * reflashAllData replaces it with the first device when it is no longer in the list.
     */
    private String mDevCode;

    /**********提示*************/
    private boolean isShowReminderNotice = false;
    /**
     * onCreate fills this with the eight strings "30" to "240" in steps of 30. They are offered as
     * recording durations in minutes by showTrackRecodeTimeVerticaleanDialog.
     */
    private List<String> mListTimes = new ArrayList<>();
    /**
     * Reset on each checkPermission call and raised once when the coarse-location result comes
     * back granted.
     */
    private int grantedCount = 0;



    /**
     * Holds the fenceType of the last enabled fence that getIsOnFence looped over. Only a final
     * value of 2 marks the device as following, and any other value is normalised back to 1.
     */
    private int type = 1;

    /**
     * While the reminder overlay is active, a tap only moves the tip onto the LED button.
     * Otherwise it needs a network, a cached DTO and an active service, and then it sends the
     * opposite of getOnoffClfLight: "on" sends "off", and anything else, including null, sends
     * "on". The button background only changes in the closeAllLedControl callback.
     */
    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            if (isShowReminderNotice) {
                clickReminder(CLICK_LED);
                return;
            }
            boolean connect = isNetworkConnected(mContext);
            if (!connect) {
                ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            } else {
                CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
                if (inforByCode == null) {
                    return;
                }
                // Without service, HasServie is called only for its prompt, and no LED command is
                // sent.
                if (!inforByCode.isHasService()) {
                    PermisstionUtils.HasServie(CollarMainGoogleActivity.this, inforByCode.isHasService(), mDevCode);
                } else {
                    String isOn = inforByCode.getOnoffClfLight();
                    AppLog.Loge("当前设备的，设备名字：" + inforByCode.getDeviceName() + "---七彩灯开关:" + isOn);
                    if (!AppUtils.IsNullString(isOn) && isOn.equals("on")) {
                        AppLog.Loge("控制灯,关闭");
                        AppDataPointUtils.saveOnePoint(0, "light");
                        closeAllLedControl("off", "", "");
                    } else {
                        AppLog.Loge("控制灯,开启");
                        AppDataPointUtils.saveOnePoint(1, "light");
                        closeAllLedControl("on", "", "");
                    }
                }
            }

        }
    };


    /**
     * TaskRunnable.setFalg(0) sets this to true. The next track draw fits the camera to all points
     * and then clears it. moveThePosition also reads it to return early when the map is not ready
     * yet.
     */
    private boolean isFirstShow = false;


    /**
     * 围栏警告、守卫等数据
     */
    private List<PolygonGoogleBean> list_overlay;


    //是否是第一次定位
    private boolean isFirstLocation = true;

    /**
     * Bearing of the map at the last camera change. setMyLocationMarkerRoation subtracts it from
     * the compass heading.
     */
    private float mapRoation;//地图旋转角度
    /**
     * Captured in onMapReady. showIndicate only checks that it is non-null and then reads a fresh
     * projection from googleMap for the actual screen point.
     */
    private Projection mapProjection;
    /**
     * Latest compass heading delivered by MyOrientationListener through initOrientation.
     */
    private float mLastX;

    private View layoutFenceOpen;
    //显示围栏告警布局
    private View layoutFenceWarn;


    /**
     * Every manual location poll starts in operateCode_real. When a real response does not carry a
     * final result, getLocation switches this to operateCode_query, and the following polls in
     * that session send query mode.
     */
    private String locationMode = CollarBiz.operateCode_real;
    /**
     * Time of the selected device's last fix, refreshed by getLocationTime from workInfo.
     * getLocation declares a local string with the same name, so its request does not read this
     * field.
     */
    private long locationTime = 0;

    /**
     * Static counter of location-poll ticks, raised by heartCollarLocation_DevRunnable.
     * heartCollarLocation gives up once it reaches 30, which is about 60 seconds at the 2 second
     * spacing. Every conclusive result resets it to 0.
     */
    private static int countTime_Location = 0;

    /**
     * Seconds counted by MyTask since the finger was lifted. stopTimer resets it to zero.
     */
    private int currentTime = 0;

    Handler handlerTime2 = new Handler(Looper.getMainLooper());
    /**
     * connectTime scales the fake progress: total ticks are connectTime times 18. initControl and
     * the location button pick it at random between 32 and 40, and 33 is the starting value.
     * delayMillis is the tick spacing; it is 100 ms normally, 2 ms once a location has arrived,
     * and 100000000 to park the loop.
     */
    private long connectTime = 33, timeCount = 0;
    private long delayMillis = 100;
    /**
     * Fake progress animation for a manual location request, re-posted on handlerTime2 every
     * delayMillis. The percentage is derived from elapsed ticks and not from any server progress,
     * so it only ends at 99 percent or when a failure path hides the layout.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;

            // With connectTime 33 the limit is 33 times 15 plus 33 times 3, which is 594 ticks. At
            // 100 ms per tick that is about 59 seconds.
            if (timeCount < connectTime * 15 + connectTime * 3) {
                // Example: timeCount 297 out of 594 gives 50.
                int mpersent = (int) (((double) timeCount / (double) (connectTime * 15 + connectTime * 3)) * 100);
                // delayMillis is set to 2 once a new location is found. The ticks then come almost
                // back to back, and multiplying by six ends the bar quickly. For example,
                // timeCount 101 gives 17, and 17 times 6 is 102, which passes the check below.
                if (delayMillis == 2) {
                    mpersent = mpersent * 6;
                }
                // A computed 96 is shown as 98; for instance 16 times 6 displays 98 instead of 96.
                if (mpersent == 96) {
                    mpersent = mpersent + 2;
                }

                baifebnte.setText(mpersent + "%");
                horizontalProgressBar.setProgress(mpersent);
                // Reaching 99 shows the "updated" toast, removes the queued callback, hides the
                // layout and sets delayMillis huge.
                if (mpersent >= 99) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
                    handlerTime2.removeCallbacks(runnable);
                    mylocationre.setVisibility(View.GONE);
                    delayMillis = 100000000;
                }
            }
            // This runs even right after completion, so the runnable re-queues itself once more
            // with the huge delay. The location button and onDestroy remove that pending callback.
            if (handlerTime2 != null) {
                handlerTime2.postDelayed(this, delayMillis);
            }
        }
    };


    /**
     * Track line added by drawTrack. It is removed before each redraw in setDataToMap and by
     * TaskRunnable.setFalg(1).
     */
    private Polyline polyline;

    /**
     * Devices whose workInfo is missing or has no location, built by initLocationError.
     * closeClickListener removes entries when the user closes them.
     */
    private List<CollarLocationErrorBean> mLocationErrorList = new ArrayList<>();
    private LocationErrorAdapter mLocationErrorAdapter;

    /**
     * Server time of the last location update, taken from a real-mode response. Later query-mode
     * responses are compared with it to tell a new fix from an old one or a failure.
     * successFindNewLocation overwrites it with the fix time.
     */
    long lastLocUpdateTime_real = 0; //持续心跳定时器的锁

    /**
     * Recreated by onCreateHeartCollarLocation_Dev, so it stays null until the first live-location
     * request. That is why the getLocation result paths check it before removing callbacks.
     */
    private Handler mHandler_heartCollarLocation_Dev;

    /**
     * 定时获取设备信息
     */
    private Handler mHandler_heartCollarInfo_Dev;

    private Handler handlerTime = new Handler(Looper.getMainLooper());

    /**
     * Re-posts itself before calling getMyLocatino, so the next 20 second run is already queued
     * even when getMyLocatino has nothing to do. checkPermission starts it once coarse location is
     * granted and the map exists.
     */
    Runnable runnableGetLocation = new Runnable() {
        @Override
        public void run() {
            handlerTime.postDelayed(this, 20 * 1000);
            getMyLocatino();
        }
    };

    private int countTime = 0;
    /**
     * Device-info heartbeat. It raises countTime, refreshes every collar through heartCollarWays
     * and schedules itself again after DataCenter.COLLAR_BASIC_RELFSH_TIME.
     */
    private Runnable heartCollarInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            AppLog.Loge("心跳获取设备信息，更新设备电量、信号、充电、定位信息状态");
            heartCollarWays();
            mHandler_heartCollarInfo_Dev.postDelayed(this, DataCenter.COLLAR_BASIC_RELFSH_TIME);
        }
    };
    /**
     * Latest server answer about which fences each device is outside, stored by getIsOnFence. The
     * draw methods use it instead of local geometry whenever it is non-empty. A fence ID it does
     * not mention then keeps the default "inside" colour.
     */
    List<ChenkOutFenceBean> chenkOutFenceBeans;

    /**
     * Every 30 seconds it asks the server about fence state, using the phone's stored position as
     * the reference point. It is first posted by onCreateHeartCollarInfo_Dev and removed in
     * onDestroy.
     */
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            double[] mPostion = {DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(mPostion);
            handler_checkFenceOut.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * Linear scan over the map's entries that returns the first marker whose code equals the
     * argument, or null when none matches. HashMap order is unspecified, so if two markers share a
     * code, either may come back.
     */
    public static Marker getMarkerByCode(Map<Marker, String> m, String code) {
        Marker mm = null;
        Iterator iterator = m.keySet().iterator();
        while (iterator.hasNext()) {
            Marker obj = (Marker) iterator.next();
            if (m.get(obj).equals(code)) {
                mm = obj;
                return mm;
            }
        }
        return mm;
    }

    //用于跳转地图，定位到该经纬度
    private boolean needJumpMark = false;

    /**
     * The "record" data point is saved before the reminder check, so it is counted even when the
     * tap only shows a tip. While recording, a tap fetches the current recording so the user can
     * save or delete it. Otherwise it refuses offline devices and then asks for a duration.
     */
    View.OnClickListener trackRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击录制爪迹");
            AppDataPointUtils.saveOnePoint(1, "record");
            if (isShowReminderNotice) {
                clickReminder(CLICK_TRACK);
                return;
            }
            boolean connect = isNetworkConnected(mContext);
            if (!connect) {
                ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            } else {
                CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
                if (inforByCode == null) {
                    return;
                }
                if (PermisstionUtils.HasRecordServie(CollarMainGoogleActivity.this, mDevCode)) {
                    if (inforByCode.isRecording()) {//如果正在录制航迹，点击就停止录制
                        AppLog.Loge("正在录制，需要关闭");
                        getNowRecording(mDevCode);
                    } else {//否则点击开始录制航迹
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                        boolean isOffline = EveryWhereCamera.isCollarOffline(CollarMainGoogleActivity.this, deviceInfo);
                        if (isOffline) {
                            return;
                        }
                        AppLog.Loge("未录制，正在开启");
                        MyDialog.showTrackRecodeTimeVerticaleanDialog(mContext, LangComm.getString("ChioceTrackRecordingTime"), mListTimes, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppDataPointUtils.saveOnePoint(1, "startRecord");
                                // The duration comes from the "trackTimeKey" preference in the
                                // "collar" group, defaulting to 30, and not from the dialog
                                // callback itself. It is converted to milliseconds; for example,
                                // 60 becomes 3,600,000.
                                int trackRecodeTime = SharedPreferUtil.getIntVal(mContext, "trackTimeKey", "collar", 30);
                                AppLog.Loge("选择的录制时长为：" + trackRecodeTime + "分钟");
                                ctrlTrackRecord(true, trackRecodeTime * 60 * 1000, "");
                            }
                        });

                    }
                }
            }
        }
    };


    /**
     * Holds at most one save-recording dialog. Any previous dialog is dismissed and nulled before
     * a new one is created.
     */
    private Dialog saveTrackRecodeDialog = null;

    /**
     * Attached to the right status panel, the device logo and the pet-show icon. It recentres on
     * the selected device and toggles the pet list.
     */
    View.OnClickListener petHiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
            if (inforByCode == null) {
                return;
            }
            AppDataPointUtils.saveOnePoint(1, "useDevice");
            moveThePosition(inforByCode);
            isShowScrollViewWay();

        }
    };

    /**
     * Set true when the pet list finishes fading in and false when it fades out. showOrHideControl
     * uses it to decide whether the list must animate along with the controls.
     */
    boolean isShowingPet = false;
    /**
     * Once set, the welfare dialog is not shown again for this activity instance.
     */
    private boolean isShowingFuli = false;
    // 历史轨迹对象
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>(); //历史位置点

    /**
     * The clicked row's tag is the CollarLocationErrorBean. Every entry with the same device code
     * is marked closed, but only the last matching index is removed before the adapter is
     * refreshed.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CollarLocationErrorBean tag = (CollarLocationErrorBean) view.getTag();
            if (tag == null || mLocationErrorList == null || mLocationErrorList.size() <= 0) {
                return;
            }
            int setclosePositoin = -1;
            for (int p = 0; p < mLocationErrorList.size(); p++) {
                if (mLocationErrorList.get(p).getDeviceCode().equals(tag.getDeviceCode())) {
                    mLocationErrorList.get(p).setClose(true);
                    setclosePositoin = p;
                }
            }
            if (setclosePositoin != -1) {
                mLocationErrorList.remove(setclosePositoin);
                mLocationErrorAdapter.setData(mLocationErrorList);
                mLocationErrorAdapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Number of track points drawn last time. setDataToMap skips a redraw when the new count
     * equals this. Zero always forces a redraw, and switching device or restarting polling resets
     * it.
     */
    private int historyShowMarkCount = 0;

    /**
     * 记录选中的位置和旧的位置
     */
    private int selectPos = 0, selectPosOld = 0;
    /**
     * Numbered track-point markers in drawing order: index x holds point x+1, and its snippet
     * carries the string x+1. showClickMarker and selectMarkPosition rely on that numbering.
     */
    private List<Marker> markers = new ArrayList<>();

    int defaltLogo = R.drawable.ic_pet_logo;



    /**
     * Set before leaving for fence settings or home-tag creation so that onResume reopens the
     * fence popup. openFenceClick clears it.
     */
    private boolean fencePopWinNeedShow = false;


    /**
     * True when at least one non-follow fence is enabled, as computed by canClickOpenFenceBtn. The
     * fixed-fence toggle uses it to choose a batch off or a batch on.
     */
    private boolean gudingIsOn=false;

    /**
     * Does not reschedule itself. heartCollarLocation decides whether to post it again after 2
     * seconds or to stop.
     */
    private Runnable heartCollarLocation_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime_Location++;
            AppLog.Loge("心跳获取设备最新定位状态");
            heartCollarLocation();
        }
    };


    /**
     * JSON of the device codes sent by the last heartbeat. It starts empty, so the first heartbeat
     * always differs and triggers reflashAllData, and later heartbeats only refresh when the list
     * changes.
     */
    private String deviceCodeJsonSave = "";

    private TaskRunnable taskRunnable;
    /**
     * True while a live-location poll is running. It blocks new manual requests, and each
     * conclusive result or the 30 tick limit sets it back to false.
     */
    private boolean isRunning = false;
    /**
     * Main-looper handler that runs TaskRunnable for track history polling.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TimerTask task;
    private Timer timer;
    /**
     * Raised on each successful location response and lowered on each failure. A device switch
     * resets it to zero.
     */
    private int taskCount = 0;

    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());


    /**
     * Zoom saved when track polling restarts. Two and a half seconds after the first fit-to-track
     * animation it is written back to DataCenter.mapZoom before recentring.
     */
    private float firstShowMapZoom = 0;
    /**
     * Set by any finger-down anywhere in this activity, not only on the map. It is cleared by
     * MyTask after 120 seconds without a new touch, and while it is true the automatic camera
     * moves are skipped.
     */
    private boolean isTouchMap = false;

    private ImageView iv_pet_show;
    // 宠物列表
    private View pet_other_infor, view_petShow, view_petBg, view_rightShow, view_down_rect;
    private TextView tv_OfflineTitle, tv_OfflineTips, tv_OfflineContent;

    private boolean followIsOn = false;

    private GifImageView iv_Location;
    private TextView ivSigType;
    private ImageView ivSig;
    private ImageView ivBattery;
    private TextView tvBattery;
    private ImageView ivMarkerPostion;
    // 轨迹录制点显示赋值部分
    private View ll_mark, ll_led, ll_trackRecord, ll_Location, ll_more_show,
            ll_Fence, ll_sports, ll_trackRecordShow;

    private GifImageView gif_fenceWarn;


    /**
     * Circles drawn for circular fences. They are removed one by one before each redraw, because a
     * redraw does not always follow a full GoogleMap.clear.
     */
    private List<Circle> circleFenceList = new ArrayList<>();//守围栏圆集合

    private View headView;

    private TextView tv_gpsSign;
    private View view_offlineStatus, view_offlineStatusHelp, view_noticeServer,
            view_showOfflineDialog, view_showTip;
    private Button btn_noticeServer, btn_OfflineSure;

    private TextView tv_offlineStatus, tv_offlineStatusHelp, tv_noReminders, tv_hiddenReminders,
            tv_remindersTitle, tv_remindersContent;
    private TextView tv_noticeServerTitle, tv_noticeServerContent;

    private TextView tv_last_location_time, tv_ceshi_location, tv_ceshi_step, tv_trackRecordShow_tip;

    private TextView tvFenceOpen, tvFenceWarn;
    private ImageView ivBatteryCtrl;
    private ImageView iv_question;
    private ImageView iv_trackRecordShow_tip;
    private ImageView btn_more;//更多
    private PopupWindow popupWindow;

    /**
     * 图标下方阴影
     */
    private View iv_track_downRect, iv_location_downRect, iv_Fence_downRect, iv_mark_downRect, iv_led_downRect;

    private ImageView iv_devLogo;

    /**
     * 设备状态：在线或者离线
     */
    private ImageView iv_devStatus;


    private MyOrientationListener myOrientationListener;
    /**
     * Custom marker for the phone's own position, rotated by compass heading. MapClear hides it
     * before clearing the map, and setMarkLocation recreates it when it finds it hidden.
     */
    private Marker myLocationMarker;

    /**
     * 地图对象
     */
    private GoogleMap googleMap;
    /**
     * 本地信息对象
     */
    private DeviceInfo mDeviceInfo;
    private View maxScrollView;  //控件
    // 宠物列表适配器
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private FencePopAdapter mFencePopAdapter;

    private Animation mAnimation_enter;
    private Animation mAnimation_exit;


    private Handler mHandler = new Handler(Looper.getMainLooper());

    //--新弹出设置的一些变量
    private View customView;


    /**
     * Built once in onCreate. openOrCloseFence shows it when the GOOGLE_MAP_CACHE_KEY flag is set,
     * and its button leads on to the fence popup.
     */
    private Dialog fenceShowDialog;
    /**
     * Follow fence found in the last popup data, or null when the device has none. The follow
     * toggle, onOffStatus and canClickOpenFenceBtn all read it.
     */
    private FenceListBean fenceFollow;

    /**
     * Set by guideIndicate before it moves the camera. onCameraChange consumes it once and then
     * shows the guide 800 ms later, once the marker is on screen.
     */
    private boolean bOperaGuide = false;//是否正在执行引导操作
    private boolean isShowGuide = false;//为了后续轮询，不断检查当前是否引导中设备的状态需求
    /**
     * Maps each collar marker to its device code. setAllMarkIcon replaces the whole map with
     * freshly added markers, and getMarkerByCode searches its values.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();

    private int flag_function = 0;


    private List<FenceListBean> fenceListBeans;
    /**
     * 定位异常列表
     */
    private ListView lv_Location_error;

    private View sv_Location_error;


    /**
     * Static, so it is shared by all instances and only ever grows. Each setMarkerTop call gives a
     * marker a z-index above every earlier one.
     */
    private static int GOOGLE_TOP = 0;

    private GoogleApiClient mGoogleApiClient;


    /**
     * Set by onConnected and onLocationChanged, and read every 20 seconds by getMyLocatino.
     */
    private Location mLastLocation;
    private Marker startMarker;

    private ListView myPetsLv;
    private LocationRequest mLocationRequest;


    /**
     * Created lazily on first use, so a second denial reuses the same dialog instead of stacking a
     * new one.
     */
    private PermissionDialog mPermissionDialog = null;


	/**
	 * Key prefix joined with the device code. While the stored flag is true, the next attempt to
	 * open fences shows fenceShowDialog once and clears the flag.
	 */
	private static final String GOOGLE_MAP_CACHE_KEY = "COLLAR_FENCE_NOTICE:";


    /**
     * Setup order matters. initData runs before initControl because initControl calls
     * setTrackBacnk, which needs taskRunnable. initControl runs before initNoticeShow because that
     * method uses ll_more_show. initOfflineStatus runs before dealWithTitleShow, which toggles
     * view_offlineStatus. Polling and the first server requests start only after every view is
     * bound.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_activity_main_google);
        setCanSwipeFinish(false);
        LgqLogPlus.d("");
        initSuperCreate();

        LgqLogPlus.d("进来。。。。。。。。。。。。fffddd2222");

        // Built before the views are wired so openOrCloseFence can show it at any time. Its button
        // dismisses it and continues to the fence popup.
        fenceShowDialog= MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
                showOpenFence();
            }
        });

        // The layout holds both a Google and a Baidu map container, and this screen only shows the
        // Google one.
        findViewById(R.id.layoutGoogle).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutBaidu).setVisibility(View.GONE);

        btn_more=(ImageView)findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1,"setting");
                CollarSetingActivity.naviActForResult(CollarMainGoogleActivity.this,REQUEST_SET,mDevCode,mDeviceInfo);
            }
        });


        // The list is cleared before filling so it always ends up with exactly eight entries.
        if(mListTimes!=null && mListTimes.size()>0){
            mListTimes.clear();
        }
        for (int i = 0; i <8 ; i++) {
            mListTimes.add(""+30*(i+1));
        }




        // The launching Intent must carry a serialized DeviceInfo under "mDeviceInfo"; without
        // extras, getExtras returns null and this line throws.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        AppLog.Loge("C3的设备号："+mDevCode);
        AppUtils.isShowServerTime(this,mDevCode,DataCenter.collarList);


        // Restores the camera that onDestroy saved. Coordinates are stored as WGS-84 and default
        // to DataCenter.DEF_LAT and DEF_LON with zoom 18.
        DataCenter.mapLat = SharedPreUtil.getDouble(CollarMainGoogleActivity.this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(CollarMainGoogleActivity.this, "mapLon",DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(CollarMainGoogleActivity.this, "mapZoom",18);
        this.initOrientation();
        this.initData();
        this.initMap();
        this.initControl();
        this.initNoticeShow();
        this.initOfflineStatus();
        this.initPkgServerStatus();
        this.dealWithTitleShow();

        // Starts a live-location poll immediately when CollarConstant decides the cached position
        // is due for an automatic update.
        CollarInforDTO inforDTO=DataCenter.getInforByCode(mDevCode);
        if(inforDTO!=null && CollarConstant.isNeedAutoUpdateCollarLocation(mContext,mDevCode,inforDTO.getWorkInfo())){
            showLocation(inforDTO,false);
        }

        // Registered only after the views exist, because the MAIN-thread handlers in onEvent and
        // reFreshFenc touch them directly. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        AppUtils.isNoticeTrackAndRecode(this,mDevCode,DataCenter.collarList);

        updateCollarFence(mDevCode);
        moveToSelectDev();

        // Starts the heartbeat, fence checks and server refreshes after the UI is ready.
        // checkCollRealOnline passes true so an offline device shows its dialog on first entry.
        onCreateHeartCollarInfo_Dev();
        inMainScreenCollar(true);
        getLatestDevData(mDevCode);
        updateCollarLocation(mDevCode);
        checkCollRealOnline(mDevCode,true);
    }



    /**
     * Sends the device codes joined by commas, for example "A,B,C", with updateFlag true from
     * onCreate and false from onDestroy. Nothing is sent when the list is empty.
     */
    private void inMainScreenCollar(boolean updateFlag){
        StringBuffer sb=new StringBuffer();
        if(DataCenter.collarList!=null && DataCenter.collarList.size()>0){
            for (int i = 0; i <DataCenter.collarList.size() ; i++) {
                sb.append(DataCenter.collarList.get(i).getDeviceCode());
                if(i!=(DataCenter.collarList.size()-1)){
                    sb.append(",");
                }
            }
            CollarBiz.isCollarInMainScreen(sb.toString(), updateFlag, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("获取项圈设备工作信息  成功");
                }

                @Override
                public boolean onFail(int status,String msg) {
                    return false;
                }
            });
        }
    }






    /**
     * Sets the fence button image from the cached "on" state, picking the night variant in dark
     * mode. Unknown devices leave the button unchanged.
     */
    private void updateCollarFence(String devCode){
        CollarInforDTO mInforDto=DataCenter.getInforByCode(devCode);
        if(mInforDto!=null){
            if("on".equals(mInforDto.getFenceStatus())){
                int resId=R.drawable.collar_main_fence_2;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.collar_main_fence_2_night;
                }
                ll_Fence.setBackgroundResource(resId);
            }else{
                int resId=R.drawable.collar_main_fence_1;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.collar_main_fence_1_night;
                }
                ll_Fence.setBackgroundResource(resId);
            }
        }
    }



    /**
     * Binds the reminder overlay views and hides all of them. The question icon is only visible
     * while AppUtils.getOpenRemind is true.
     */
    private void initNoticeShow() {
        iv_question=(ImageView)getView(R.id.iv_question);
        view_down_rect=this.getView(R.id.view_down_rect);
        iv_location_downRect=this.getView(R.id.iv_location_downRect);
        iv_track_downRect=this.getView(R.id.iv_track_downRect);
        iv_mark_downRect=this.getView(R.id.iv_mark_downRect);
        iv_led_downRect=this.getView(R.id.iv_led_downRect);
        iv_Fence_downRect=this.getView(R.id.iv_Fence_downRect);
        view_showTip=this.getView(R.id.view_showTip);
        tv_noReminders=(TextView)this.getView(R.id.tv_noReminders);
        tv_hiddenReminders=(TextView)this.getView(R.id.tv_hiddenReminders);
        tv_remindersTitle=(TextView)this.getView(R.id.tv_remindersTitle);
        tv_remindersContent=(TextView)this.getView(R.id.tv_remindersContent);



        tv_ceshi_location=(TextView)this.getView(R.id.tv_ceshi_location);
        // The coordinate debug line only appears on the "ceshi" and "production" channels.
        if(ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")){
            tv_ceshi_location.setVisibility(View.VISIBLE);
        }else{
            tv_ceshi_location.setVisibility(View.GONE);
        }



        tv_ceshi_step=(TextView)this.getView(R.id.tv_ceshi_step);
        tv_ceshi_step.setVisibility(View.GONE);

        tv_gpsSign=(TextView)this.getView(R.id.tv_gpsSign);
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

        ll_more_show.setBackgroundResource(R.color.transparent);
        ll_more_show.setClickable(false);

        if(AppUtils.getOpenRemind(mContext)){
            iv_question.setVisibility(View.VISIBLE);
        }else{
            iv_question.setVisibility(View.GONE);
        }
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击展开提醒");
                // Enters reminder mode only when it is not already on. Later button taps then show
                // their own tip through clickReminder instead of acting.
                if(!isShowReminderNotice){
                    clickReminder(CLICK_MAEK);
                }

            }
        });


        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击不再提醒");
                // clickReminder("") hides the tip but also sets isShowReminderNotice to true,
                // which is why the next line sets it back to false.
                clickReminder("");
                isShowReminderNotice=false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);

                // Stores false so the question icon stays hidden on later visits too.
                AppUtils.saveOpenRemind(mContext,false);
                iv_question.setVisibility(View.GONE);

            }
        });

        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击隐藏提醒");
                clickReminder("");
                isShowReminderNotice=false;
                ll_more_show.setBackgroundResource(R.color.transparent);
                ll_more_show.setClickable(false);
            }
        });
    }
    /**
     * Entering reminder mode darkens ll_more_show and makes it clickable, so the action buttons
     * act as tip selectors. Exactly one shadow view is shown for a known key, and the title and
     * content come from LangComm.
     */
    private void clickReminder(String whichClick){
        isShowReminderNotice = true;

        ll_more_show.setBackgroundResource(R.color.colorMask);
        ll_more_show.setClickable(true);
        if(whichClick.equals(CLICK_LOCATION)){
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.VISIBLE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeLocationTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLocationContent"));
        }else if(whichClick.equals(CLICK_TRACK)){
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.VISIBLE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeTrackRecodeTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeTrackRecodeContent"));
        }else if(whichClick.equals(CLICK_MAEK)){
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeMarkTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeMarkContent"));
        }else if(whichClick.equals(CLICK_LED)){
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeLedTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLedContent"));
        }else if(whichClick.equals(CLICK_FENCE)){

            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.VISIBLE);

            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeFenceTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeFenceContent"));

        }else{
            view_down_rect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.GONE);

        }
    }


    /**
     * Heading updates arrive through the listener, which only begins after onStart calls star().
     * Each update stores the heading and re-rotates the my-location marker.
     */
    private void initOrientation() {
        myOrientationListener = new MyOrientationListener(CollarMainGoogleActivity.this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                setMyLocationMarkerRoation();
            }
        });
    }


    /**
     * Scrolls the pet list so the selected row sits one row below the top. Row index i scrolls to
     * (i-1) times 50 dp, so i = 4 gives 150 dp, and i = 0 or 1 gives 0. The 500 ms delay gives the
     * list time to lay out after notifyDataSetChanged.
     */
    private void moveToSelectDev(){
        try{
            if(myPetsListAdapter!=null && myPetsListAdapter.getData()!=null && myPetsListAdapter.getData().size()>0){
                myPetsListAdapter.notifyDataSetChanged();
            }

            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i <DataCenter.collarList.size() ; i++) {
                        if(DataCenter.collarList.get(i).getDeviceCode().equals(mDevCode)){
                            AppLog.Loge("滚动到指定位置："+i);
                            if(i>=1){
                                maxScrollView.scrollTo(0, (i-1)*AppUtils.dp2Px(mContext,50));
                            }else{
                                maxScrollView.scrollTo(0, 0);
                            }
                            break;
                        }
                    }
                }
            },500);
        }
        catch (Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * Clearing actvityIsFront makes the location result paths skip their toasts while the screen
     * is in the background.
     */
    @Override
    protected void onPause() {
        actvityIsFront=false;
        super.onPause();
    }

    /**
     * The battery text and the wider or smaller right panel follow the battery setting, which may
     * have changed on another screen. Then it reopens a pending fence popup, refreshes names and
     * details, and redraws the map content once the map exists.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if(tvBattery!=null){
            if(AppUtils.getShowDeviceBatteryNumStatus(mContext)){
                tvBattery.setVisibility(View.VISIBLE);
                int resId=R.drawable.main_collar_right_bg;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.main_collar_right_bg_night;
                }
                view_rightShow.setBackgroundResource(resId);
            }else{
                tvBattery.setVisibility(View.GONE);
                int resId=R.drawable.main_collar_right_bg_small;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.main_collar_right_bg_small_night;
                }
                view_rightShow.setBackgroundResource(resId);
            }
        }

        if(fencePopWinNeedShow){
            showOpenFence();
        }
        updataLocationError();

        actvityIsFront=true;
        getCollarDetail(mDevCode);
        setMarkBacnk();
        checkCollRealOnline(mDevCode,false);

        ShowInfoWindow(mDevCode);

        if(googleMap!=null){
            MapClear();
            setAllDataInMap();
        }
        layoutFenceWarn.setVisibility(View.GONE);

        // The pet list only shows when there are two or more collars. In both cases view_petShow
        // is hidden here.
        if(isShowPetList(DataCenter.collarList)){
            maxScrollView.setVisibility(View.VISIBLE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        }else{
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }
    }


    /**
     * Only some fields are merged into the cached DTO. A null pkgTimeOut or hasService keeps the
     * previous value, while the first-order flag and hasPackage are always overwritten before the
     * notice is re-evaluated.
     */
    private void getCollarDetail(String devCode) {
        CollarBiz.getCollarDevDetail(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                CollarInforDTO collarInforDTO=(CollarInforDTO)obj;
                if(collarInforDTO!=null){

                    updateLedLight(collarInforDTO);
                    CollarInforDTO mInforDto=DataCenter.getInforByCode(collarInforDTO.getDeviceCode());
                    if(mInforDto!=null){

                        mInforDto.setIsBuyingFirstOrder(collarInforDTO.getIsBuyingFirstOrder());
                        if(collarInforDTO.isPkgTimeOut()!=null){
                            mInforDto.setPkgTimeOut(collarInforDTO.isPkgTimeOut());
                        }
                        if(collarInforDTO.isHasService()!=null){
                            mInforDto.setHasService(collarInforDTO.isHasService());
                        }
                        mInforDto.setHasPackage(collarInforDTO.isHasPackage());
                        setShowNotHavePermission(mInforDto);
                    }

                }
            }

            @Override
            public boolean onFail(int status,String msg) {
                return false;
            }
        });
    }


    /**
     * True only when DataCenter.collarList has two or more entries. A null, empty or single-entry
     * list gives false.
     */
    private boolean isShowPetList(List<CollarInforDTO> data) {
        if(DataCenter.collarList==null || DataCenter.collarList.size()==0 || DataCenter.collarList.size()==1){
            return false;
        }
        return true;
    }

    /**
     * The notice is hidden first and then chosen by priority: first-order activation, then no
     * package, then expired package. Only when none of these apply does a missing service trigger
     * the service dialog, and only when AppUtils.isNeedUpdateServerDlg allows it.
     */
    private void setShowNotHavePermission(CollarInforDTO collarInforDTO){
        view_noticeServer.setVisibility(View.GONE);
        if(collarInforDTO!=null){
            if(collarInforDTO.getIsBuyingFirstOrder()==1){
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            }else if(collarInforDTO.isHasPackage()==0){
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            }else if(collarInforDTO.isPkgTimeOut()){
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            }else if(!collarInforDTO.isHasService()){
                if(AppUtils.isNeedUpdateServerDlg(this,mDevCode)){
                    //是否具有追踪模式服务
                    PermisstionUtils.HasServie(this,collarInforDTO.isHasService(),mDevCode);
                }
            }
        }
    }


    /**
     * A status of exactly "on" shows the lit LED background. Null, empty or any other value shows
     * the selectable off state.
     */
    private void updateLedLight(CollarInforDTO collarInforDTO){
        if(collarInforDTO!=null){
            String lightStatus=collarInforDTO.getOnoffClfLight();
            if(!AppUtils.IsNullString(lightStatus) && lightStatus.equals("on")){
                int resId=R.drawable.collar_main_led_2;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.collar_main_led_2_night;
                }
                ll_led.setBackgroundResource(resId);
            }else{
                int resId=R.drawable.collar_main_led_sel;
                if(AppUtils.getDarkModeStatus(mContext)){
                    resId=R.drawable.collar_main_led_sel_night;
                }
                ll_led.setBackgroundResource(resId);
            }
        }
    }

    /**
     * Saves the camera centre, already WGS-84, and the zoom for the next onCreate. It unregisters
     * EventBus and removes every pending Handler callback so none of the polls keeps running after
     * the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        inMainScreenCollar(false);

        double[] mWgsMapCenterPoint = {DataCenter.mapLat, DataCenter.mapLon};//地图中心坐标已为Gps坐标
        SharedPreUtil.putDouble(this, "mapLat", mWgsMapCenterPoint[0]);
        SharedPreUtil.putDouble(this, "mapLon", mWgsMapCenterPoint[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);

        EventBus.getDefault().unregister(this);
        isFirstShow = false;

        if (handler != null) {
            handler.removeCallbacks(taskRunnable);
        }
        if (handler_checkFenceOut != null) {
            handler_checkFenceOut.removeCallbacks(CheckIsFenceStatus);//停止Timer
        }
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);//停止Timer
        }
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);//停止Timer
        }

        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnableGetLocation);
        }
        if (handlerTime2 != null) {
            handlerTime2.removeCallbacks(runnable);
        }
        dissSaveTrackRecodeDialog();
        stopTimer();

    }

    /**
     * Must run before initControl: setTrackBacnk inside it uses taskRunnable, and the fence
     * methods add to these lists.
     */
    private void initData() {
        taskRunnable = new TaskRunnable();

        fenceListBeans = new ArrayList<>();
        list_overlay = new ArrayList<>();

    }
    /**
     * 更新或添加多个自己的宠物项圈位置标注
     */
    private void AddOrModifyAllMarker(List<CollarInforDTO> myPets) {
        // A null or empty list empties allMarkers and returns without touching any marker.
        if (myPets == null || myPets.size() == 0) {//先移除
            Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
            return;
        }

        // Drops markers whose device code is missing from the new list, removing them from the map
        // and from the bookkeeping map.
        Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Marker, String> entry = iterator.next();
            String old_petCode = entry.getValue();
            boolean isCanRemoved = true;
            for (CollarInforDTO bean : myPets) {
                if (bean != null && bean.getDeviceCode() != null && bean.getDeviceCode().equals(old_petCode)) {
                    isCanRemoved = false;
                }
            }
            if (isCanRemoved) {
                entry.getKey().remove();
                iterator.remove();
            }
        }
        AppLog.Loge("添加宠物Marker标注");
        // Devices without workInfo have no position, so no marker is added or moved for them.
        for (CollarInforDTO bean : myPets) {
            if (bean == null || bean.getWorkInfo() == null) continue;
            upMarker(bean);
        }

        myPetsListAdapter.notifyDataSetChanged();
    }


    /**
     * If a marker already exists for the device it is moved to the converted position; otherwise a
     * new marker is added and registered in allMarkers. In both cases the icon is then refreshed,
     * with the selected variant when the device is mDevCode.
     */
    private void upMarker(CollarInforDTO petDTO) {
        if (petDTO == null || googleMap == null) return;
        String devCode = petDTO.getDeviceCode();
        Marker markerAdd = null;
        boolean isContain = allMarkers.containsValue(devCode);
        if (isContain) {//判断是否已经该collar的位置标注
            RealLocation realLocation = petDTO.getWorkInfo();
            if (realLocation != null) {
                // Stored positions are WGS-84, while the map takes GCJ-02, so every marker
                // position goes through this conversion.
                double[] mGCJMapCenterPoint = GPSUtil.gps84_To_Gcj02(realLocation.getLat(), realLocation.getLon());
                AppLog.Loge("location_maker", mGCJMapCenterPoint[0] + "---" + mGCJMapCenterPoint[1]);
                LatLng latLng = new LatLng(mGCJMapCenterPoint[0], mGCJMapCenterPoint[1]);
                markerAdd = getMarkerByCode(allMarkers, devCode);
                markerAdd.setPosition(latLng);
            }
        } else {//新增标注
            RealLocation realLocation = petDTO.getWorkInfo();
            // A new marker cannot be placed without a fix, so the method stops here.
            if (realLocation == null) return;
            double[] mGCJMapCenterPoint = GPSUtil.gps84_To_Gcj02(realLocation.getLat(), realLocation.getLon());
            LatLng latLng = new LatLng(mGCJMapCenterPoint[0], mGCJMapCenterPoint[1]);
            String proUrl = "";
            if (petDTO.getPet() != null && petDTO.getPet().getPortrait() != null) {
                proUrl = petDTO.getPet().getPortrait();
            }
            String StatusTEMP = petDTO.getStatus();
            if (!StringUtils.isEmpty(StatusTEMP)) {
                boolean isLowPowerTemp = !"on".equals(StatusTEMP);
            }

            AppLog.Loge("头像：" + proUrl);
            final BitmapDescriptor bitmapDescriptor = HomeSetGoogleMarkerIcon.getMyMarkerOptions(mContext, petDTO, false);


            MarkerOptions markerOptions = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
            markerAdd = googleMap.addMarker(markerOptions);
            allMarkers.put(markerAdd, petDTO.getDeviceCode());

        }

        if (markerAdd == null) return;

        //保证各种图标正确
        String headPath = "";
        if (petDTO.getPet() != null && petDTO.getPet().getPortrait() != null) {
            headPath = petDTO.getPet().getPortrait();
        }
        final String headPathAll = headPath;

        boolean isLowPower = false;
        if (!AppUtils.IsNullString(petDTO.getStatus())) {
            isLowPower = !"on".equals(petDTO.getStatus());
        }

        boolean isClicked = devCode != null && devCode.equals(mDevCode);

        markerAdd.setIcon(HomeSetGoogleMarkerIcon.getMyMarkerOptions(mContext, petDTO, isClicked));


    }


    /**
     * Builds the GoogleApiClient once. onStart connects it, and onConnected then starts the fused
     * updates. The map fragment calls onMapReady asynchronously, after the rest of onCreate has
     * run.
     */
    private void initMap() {
        if (mGoogleApiClient == null) {
            mGoogleApiClient = new GoogleApiClient.Builder(this)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
        }
        createLocationRequest();

        SupportMapFragment mSupportMapFragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.googleMap);
        mSupportMapFragment.getMapAsync(this);
    }

    /**
     * The 20 second interval and fastest interval match the 20 second runnableGetLocation, which
     * reads the latest fix.
     */
    private void createLocationRequest() {
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(20 * 1000);
        mLocationRequest.setFastestInterval(20 * 1000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }
    /**
     * The "COLLAR_FULI:" preference is read and then cleared, so the welfare dialog can appear at
     * most once per flag. Welfare takes priority over the bind-pet prompt, which only appears when
     * there is no welfare and this is the device's first binding.
     */
    private void showFuli() {
        boolean isShowFuLi = SharedPreUtil.getBoolean(this, "COLLAR_FULI:" + mDevCode, false);//用来判断是否弹出过福利弹框和绑定宠物提示框
        boolean isFirst = CollarConstant.getC3BindFirst(this, mDevCode);//设备是否是第一次绑定宠物
        CollarInforDTO device = DataCenter.getInforByCode(mDevCode);//最新数据
        moveThePosition(device);
        if (device != null && !isFinishing()) {
            String giftContent = device.getGiftContent();
            boolean isHaveFuli = isShowFuLi && !AppUtils.IsNullString(giftContent);
            AppLog.Loge("是否有福利：" + isHaveFuli + "--是否第一次绑定宠物：" + isFirst + "--福利内容：" + giftContent);
            SharedPreUtil.putBoolean(this, "COLLAR_FULI:" + mDevCode, false);
            if (isHaveFuli) {//福利弹框和绑定宠物提示框。优先弹出福利弹框
                if(!isShowingFuli){
                    isShowingFuli=true;
                    CollarWelfareDialog.ShowWelfareDialog(mContext, mDevCode, isFirst);
                }
            } else if (isFirst) {//如果没有福利且第一次绑定宠物，则提示是否绑定宠物
                showBindPetDialog();
            }
        }
    }

    /**
     * Only owners, meaning getIsOwner 1, see the prompt, and the first-binding flag is cleared
     * before it shows, so it never repeats.
     */
    private void showBindPetDialog() {
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
            CollarConstant.saveC3BindFirst(this, mDevCode, false);
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                        AppDataPointUtils.saveOnePoint(1, "goBindPet");
                        Intent intent = new Intent(CollarMainGoogleActivity.this, PetBindDevActivity.class);
                        intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        intent.putExtra("from", 3);
                        startActivity(intent);
                    }
                }
            });
        }
    }


    /**
     * The "collar_indicate" flag in BleSharedPre records that the guide has run. The first time,
     * it sets the flag, moves the camera and sets bOperaGuide, and onCameraChange then shows the
     * guide over the marker. Later calls skip straight to showFuli unless a guide is on screen.
     */
    private void guideIndicate() {
        if (BleSharedPre.getBoolean(this, "collar_indicate", false)) {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:" + isShowGuide);
            if (!isShowGuide) {
                showFuli();
            }
        } else {
            BleSharedPre.putBoolean(this, "collar_indicate", true);
            CollarInforDTO device = DataCenter.getInforByCode(mDevCode);//最新数据
            moveThePosition(device);
            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);
        }
    }

    /**
     * Any map tap toggles the controls overlay.
     */
    @Override
    public void onMapClick(LatLng point) {
        Log.e("##########", "onMapClick latLng:" + point.toString());
        Log.e("##########", "point:" + googleMap.getProjection().toScreenLocation(point).toString());
        showOrHideControl();
    }


    /**
     * Replaces DataCenter.collarList with the server list. An empty result clears the list and
     * closes this screen.
     */
    private void reflashAllData() {
        String token = AppUtils.getUserToken(mContext);
        CollarBiz.collarInfoList(token, new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                List<CollarInforDTO> collarInforDTOS = (List<CollarInforDTO>) obj;
                if (collarInforDTOS.size() == 0) {//当前没有数据，返回去
                    DataCenter.collarList.clear();//为了刷新首页
                    finish();
                    return;
                }
                DataCenter.collarList.clear();
                DataCenter.collarList.addAll(collarInforDTOS);
                // Despite its name, this flag stays true only when no entry matches mDevCode,
                // meaning the selected device is gone.
                boolean isHasCurrent = true;
                for (int i = 0; i < DataCenter.collarList.size(); i++) {
                    CollarInforDTO dto = DataCenter.collarList.get(i);
                    if (dto != null && dto.getDeviceCode().equals(mDevCode)) {
                        isHasCurrent = false;
                        break;
                    }
                }
                if (isHasCurrent) {//当前设备已经被删除了
                    AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                    // Falls back to the first device in the new list.
                    mDevCode = collarInforDTOS.get(0).getDeviceCode();
                }

                // Each device's work location is written to the location cache, which
                // moveThePosition and setLastTime read.
                if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        CollarInforDTO dto = DataCenter.collarList.get(i);
                        String deviceCode = dto.getDeviceCode();
                        RealLocation workInfo = dto.getWorkInfo();
                        CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, workInfo);
                    }
                }

                if (isShowPetList(DataCenter.collarList)) {
                    maxScrollView.setVisibility(View.VISIBLE);
                } else {
                    maxScrollView.setVisibility(View.GONE);//隐藏
                }
                double[] location = new double[]{DataCenter.locationLat, DataCenter.locationLon};
                checkCollarFenceStatus(location);//判断是否在围栏内或者外
                myPetsListAdapter.notifyDataSetChanged();
                //地图上显示所有项圈
                AddOrModifyAllMarker(collarInforDTOS);
                Log.e("##########", "----------collarInfoList========");
                guideIndicate();
                getLocationTime();//更新当前设备的定位时间
                CollarInforDTO currentDTO = DataCenter.getInforByCode(mDevCode);
                setShowNotHavePermission(currentDTO);
                setMarkBacnk();
                setTrackBacnk();

            }
        });
    }


    public void getLocationTime() {
        CollarInforDTO device ;
        if (!StringUtils.isEmpty(mDevCode)) {
            device = DataCenter.getInforByCode(mDevCode);
            if (device != null) {
                if (device.getWorkInfo() != null) {
                    locationTime = device.getWorkInfo().getTime();

                }
            }
        }
    }

    /**
     * A true result consumes the tap, so the map's default camera move and info window do not run.
     * A false result leaves that default handling in place.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        AppDataPointUtils.saveOnePoint(1, "switch");
        return showClickMarker(marker, false);
    }

    /**
     * The camera target is converted back from GCJ-02 to WGS-84 before it is stored, so
     * DataCenter.mapLat and mapLon always hold WGS-84.
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        Log.e("#############", "onMapStatusChangeFinish---------");
        double[] mWgsMapCenterPoint = GPSUtil.gcj02_To_Gps84(
                cameraPosition.target.latitude, cameraPosition.target.longitude);
        DataCenter.mapLat = mWgsMapCenterPoint[0];
        DataCenter.mapLon = mWgsMapCenterPoint[1];
        DataCenter.mapZoom = cameraPosition.zoom;
        mapRoation = cameraPosition.bearing;

        setMyLocationMarkerRoation();

        // bOperaGuide is consumed here, once. The 800 ms delay lets the camera settle before the
        // marker's screen point is read.
        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    Marker markerKuang = getMarkerByCode(allMarkers, mDevCode);
                    showIndicate(markerKuang);
                }
            }, 800);
        }
    }


    /**
     * The icon is rotated by the compass heading minus the map bearing. For example, heading 90
     * with bearing 30 gives 60. The anchor is centred so the marker spins around its middle.
     */
    private void setMyLocationMarkerRoation() {
        if (myLocationMarker != null) {
            myLocationMarker.setRotation(mLastX - mapRoation);
            myLocationMarker.setAnchor(0.5f, 0.5f);
            AppLog.Loge("rotation", mLastX + "--" + mapRoation);
        }
    }

    /**
     * Converts the reported point and saves it as the phone's own WGS-84 location.
     */
    @Override
    public void onMyLocationChange(Location location) {
        if (location != null) {
            AppLog.Loge("谷歌地图--onMyLocationChange，" + location.toString());
            DataCenter.saveMyLocation(GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude()));
        }
    }

    /**
     * Sets the map theme, then centres on the device's last work location or on the saved map
     * centre, unless the user has already touched the screen. Then it requests permissions,
     * configures the UI, clears the map and draws everything before reloading the collar list.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        mapProjection = googleMap.getProjection();
        if (AppUtils.getDarkModeStatus(mContext)) {
            /** 设置地图主题颜色 **/
            MapCustomType.setGoogleMapType(mContext, this.googleMap, true);
        } else {
            /** 设置地图主题颜色 **/
            MapCustomType.setGoogleMapType(mContext, this.googleMap, false);
        }
        // Skips the initial move when the user has already touched the screen, so their view is
        // kept.
        if (!isTouchMap) {//当用户拖拽屏幕的时候不回到初始化位置
            //初始化地图的时候，移动到设备的位置/或者设备的确定的位置
            CollarInforDTO device = DataCenter.getInforByCode(mDevCode);//最新数据
            LatLng origin;
            if (device != null && device.getWorkInfo() != null) {
                double[] mGCJMapCenterPoint = GPSUtil.gps84_To_Gcj02(device.getWorkInfo().getLat(), device.getWorkInfo().getLon());
                origin = new LatLng(mGCJMapCenterPoint[0], mGCJMapCenterPoint[1]);
            } else {
                double[] mGCJMapCenterPoint = GPSUtil.gps84_To_Gcj02(DataCenter.mapLat, DataCenter.mapLon);
                origin = new LatLng(mGCJMapCenterPoint[0], mGCJMapCenterPoint[1]);
            }
            googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(origin, DataCenter.mapZoom));
        }

        checkPermission();
        setMapUIsetting();
        MapClear();

        setAllDataInMap();
        reflashAllData();
        getServiceInfo(mDevCode);
    }

    /**
     * Hides the built-in toolbar, zoom and my-location buttons and registers this activity for all
     * map events.
     */
    private void setMapUIsetting() {
        UiSettings settings = googleMap.getUiSettings();
        settings.setMapToolbarEnabled(false);
        settings.setZoomControlsEnabled(false);
        settings.setMyLocationButtonEnabled(false);
        // setMyLocationEnabled needs a granted location permission, so it is only called when one
        // is held. false keeps the built-in dot off because the custom myLocationMarker is used
        // instead.
        if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            googleMap.setMyLocationEnabled(false);//不显示地图自带的定位图层
        }

        googleMap.setOnCameraChangeListener(this);//地图状态改变的回调事件
        googleMap.setOnMyLocationChangeListener(this);//地图自身定位状态改变的回调事件

        googleMap.setOnMarkerClickListener(this);//监听标注的点击事件
        googleMap.setOnMapClickListener(this);//地图点击事件
        googleMap.setOnMyLocationClickListener(this);//自己位置的点击事件
    }

    /**
     * ll_more_show's visibility decides the direction. When it is visible, the controls hide and
     * the pet list fades out first if it is open; otherwise they show, and the pet list fades back
     * in if it was open. The right panel fades in step in both directions.
     */
    private void showOrHideControl() {
        //获取设备数据点埋点：点击地图控件
        AppDataPointUtils.saveOnePoint(1, "clickMap");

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
                view_petShow.animate().translationY(0).alpha(0f).translationY(AppUtils.dp2Px(mContext, 5)).alpha(1f).setListener(new AnimatorListenerAdapter() {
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
            view_rightShow.setAlpha(0f);
            view_rightShow.animate().translationX(AppUtils.dp2Px(mContext, 10)).alpha(0f).translationX(0).alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);
        }
    }


    /**
     * 请求权限
     */
    private void checkPermission() {
        String[] strPer = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
        };
        // requestEach emits one result per requested permission, so the count is reset on each
        // call. Polling starts once the coarse location result comes back granted.
        grantedCount = 0;
        // Every call creates a new RxPermissions request. Its Consumer runs once for each of the
        // three permissions, and only the coarse-location result passes the filter below.
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // Only the location result drives the location client and the dialog.
                        if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                            return;
                        }
                        if (permission.granted) {
                            // `permission.name` is granted !
                            grantedCount++;
                            // checkPermission is only called from onMapReady, so the map is
                            // normally set here. Posting with zero delay starts the 20 second
                            // my-location loop at once.
                            if (googleMap != null) {
                                googleMap.setMyLocationEnabled(false);
                                handlerTime.postDelayed(runnableGetLocation, 0);
                            }

                        } else if (permission.shouldShowRequestPermissionRationale) {
                            // Denied permission without ask never again
                            ShowPermissionDialog(LangComm.getString("location_author"));
                        } else {
                            // Denied permission with ask never again
                            // Need to go to the settings
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * The dialog is reused and only shown when it is not already showing, so repeated denials do
     * not stack dialogs.
     */
    private void ShowPermissionDialog(String strMessage) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null) {
            if (!mPermissionDialog.mDialog.isShowing()) {
                mPermissionDialog.showPermissDialog(LangComm.getString("tips"), strMessage, LangComm.getString("confirm"), null);
            }
        }
    }

    /**
     * The adapter shares DataCenter.collarList, so clearing and refilling that list in
     * reflashAllData is enough before notifyDataSetChanged.
     */
    private void initPetList() {

        myPetsLv = (ListView) findViewById(R.id.lv_my_pets);
        myPetsListAdapter = new CommonListAdapter<CollarInforDTO>(this, DataCenter.collarList, R.layout.collar_main_list_item) {
            @Override
            public void convert(ViewHolder viewHolder, CollarInforDTO obj, int postions) {
                // The row reads DataCenter.collarList by position instead of obj; both come from
                // the same list.
                CollarInforDTO myPetInfor = DataCenter.collarList.get(postions);
                if (myPetInfor != null && myPetInfor.getPet() != null) {
                    int petImageid = myPetInfor.getPet().getPetType() == 1 ? R.drawable.icon_cat_defult : R.drawable.icon_dog_defult;
                    if (myPetInfor.getPet().getPortrait() == null || AppUtils.IsNullString(myPetInfor.getPet().getPortrait())) {
                        ((ImageView) viewHolder.getView(R.id.civ_item_pet_avatar)).setImageResource(petImageid);
                    } else {
                        viewHolder.setImageByUrl(R.id.civ_item_pet_avatar, myPetInfor.getPet().getPortrait(), petImageid);
                    }

                } else {
                    ((ImageView) viewHolder.getView(R.id.civ_item_pet_avatar)).setImageResource(R.drawable.ic_pet_logo);
                }
                if (myPetInfor != null) {
                    // The out-of-fence badge only appears when the fence is "on" and the device is
                    // flagged outside.
                    if ("on".equals(myPetInfor.getFenceStatus())) {
                        if (!myPetInfor.isOutFence()) {
                            ((ImageView) viewHolder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                        } else {
                            ((ImageView) viewHolder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ((ImageView) viewHolder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                    }
                }
                // The selected device gets the selection badge.
                if (myPetInfor.getDeviceCode().equals(mDevCode)) {
                    ((ImageView) viewHolder.getView(R.id.civ_select_status)).setImageResource(R.drawable.select_dev_c3);
                } else {
                    ((ImageView) viewHolder.getView(R.id.civ_select_status)).setImageResource(R.drawable.kong);
                }

                // The overlay view is hidden when the device status is "on" and shown for any
                // other non-empty status.
                if (!StringUtils.isEmpty(myPetInfor.getStatus())) {
                    if ("on".equals(myPetInfor.getStatus())) {
                        ((CircularImageView) viewHolder.getView(R.id.item_view)).setVisibility(View.GONE);
                    } else {
                        ((CircularImageView) viewHolder.getView(R.id.item_view)).setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        myPetsLv.setAdapter(myPetsListAdapter);
        // Devices with no package or an expired package only show a dialog, and the selection
        // stays as it was. Any other device becomes the selection: its fence data is dropped, the
        // map is cleared and redrawn, and the camera animates to it.
        myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                if (DataCenter.collarList != null) {
                    final CollarInforDTO infor = DataCenter.collarList.get(position);

                    //获取设备数据点埋点：切换设备
                    AppDataPointUtils.saveOnePoint(1, "switch");
                    if (infor.isHasPackage() == 0) {//无套餐
                        AppLog.Loge("设备未激活,无套餐");
                        AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"),
                                LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"),
                                LangComm.getString("Activate"), null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppLog.Loge("点击去激活");
                                        AppUtils.getActivitePackageActivity(mContext, infor.getDeviceCode());
                                    }
                                }, false);
                    } else if (infor.isPkgTimeOut()) {
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(infor.getDeviceCode(), AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            // Owners (1) get a pay button; authorised users (0) only get an
                            // explanation.
                            int isOwner = deviceInfo.getIsOwner();//1为个人，0为被授权的
                            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                            if (isOwner == 1) {
                                AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), infor.getDeviceName()), LangComm.getString("goto_pay"),
                                        new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                AppLog.Loge("该设备购买过套餐，前往购买：" + infor.getDeviceCode());
                                                AppUtils.getOpenPackageServiceActivity(mContext, infor.getDeviceCode());
                                            }
                                        });
                            } else {
                                AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"), infor.getDeviceName()),
                                        LangComm.getString("confirm"), null);
                            }
                        }
                    } else {
                        updateLedLight(infor);
                        //获取服务器的数据
                        getLocationTime();
                        // A switch starts any later live-location request in real mode and resets
                        // the poll bookkeeping.
                        locationMode = CollarBiz.operateCode_real;
                        isRunning = false;
                        taskCount = 0;
                        layoutFenceWarn.setVisibility(View.GONE);
                        if ("on".equals(infor.getFenceStatus()) && infor.isOutFence()) {
                            showFenceWarn(infor);
                        }
                        if (infor != null) {
                            String code = infor.getDeviceCode();
                            mDevCode = code;
                            //点击列表时，把之前存储的信息全部清空
                            fenceListBeans.clear();
                            DataHelper.getFenceData().clear();
                            if (googleMap != null) {
                                MapClear();//地图上的一些全部元素。
                                removeOverly(true);//地图元素数据清空。
                                //初始加入点。
                                setAllDataInMap();
                                showClickMarker(code, false);
                                double[] latlons = GPSUtil.gps84_To_Gcj02(infor.getWorkInfo().getLat(), infor.getWorkInfo().getLon());
                                LatLng latLng = new LatLng(latlons[0], latlons[1]);
                                googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, DataCenter.mapZoom));
                            }
                            getServiceInfo(code);
                        }
                    }
                }
            }
        });
    }

    public String getDeviceCode() {
        return mDevCode;
    }

    public int getFlag_function() {
        return flag_function;
    }

    /**
     * Stores the service bundle in DataCenter. DataHelper.FENCE_NUMBER only changes when the
     * server reports a non-zero fence count, while followFenceFrequency is copied whenever a
     * response arrives.
     */
    public void getServiceInfo(String deviceCode) {
        if (!StringUtils.isEmpty(deviceCode)) {
            CollarBiz.getCollarPermission(deviceCode, AppUtils.getUserToken(this), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    CollarServiceBean dto = (CollarServiceBean) obj;
                    if (dto != null) {
                        CollarServiceBean.Services services = null;
                        if (dto.getAppServices() != null) {
                            DataCenter.collarServiceBean = dto;
                            services = dto.getAppServices();
                            DataCenter.trackService = services.isTrackService();
                            if (services.getFenceCount() != 0) {
                                DataHelper.FENCE_NUMBER = services.getFenceCount();
                            }
                            DataCenter.isHighestPac = dto.isHighestPac();
                        }

                        DataCenter.followFenceFrequency = dto.getFollowFenceFrequency();

                    }

                }

                @Override
                public boolean onFail(int code, String errorMsg) {
                    HttpToast.ToastDefault(CollarMainGoogleActivity.this, code, errorMsg);
                    return false;
                }
            });
        }
    }

    /**
     * Writes the warning text. The layout itself ends up hidden here.
     */
    private void showFenceWarn(CollarInforDTO infor) {
        String name = "";
        if (infor != null && infor.getPet() != null && !AppUtils.IsNullString(infor.getPet().getName())) {
            name = infor.getPet().getName();
        }
        layoutFenceWarn.setVisibility(View.GONE);
        tvFenceWarn.setText(LangComm.getString("fence_out_warn"));
    }

    /**
     * Devices with no package or an expired package show the same dialogs as the pet list.
     * Otherwise, when the device has a marker, the call goes on to the marker-based overload.
     */
    private void showClickMarker(String deviceCode, boolean showFence) {
        final CollarInforDTO dto = DataCenter.getInforByCode(deviceCode);
        if (dto == null) {
            return;
        }

        if (dto.isHasPackage() == 0) {//无套餐
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"),
                    LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"),
                    LangComm.getString("Activate"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLog.Loge("点击去激活");
                            AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                        }
                    }, false);
        } else if (dto.isPkgTimeOut()) {
            //套餐过期
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                int isOwner = deviceInfo.getIsOwner();//1为个人，0为被授权的
                AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                if (isOwner == 1) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()), LangComm.getString("goto_pay"),
                            new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                    AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                                }
                            });
                } else {
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()),
                            LangComm.getString("confirm"), null);
                }
            }
        } else {
            Marker marker = getMarkerByCode(allMarkers, deviceCode);
            if (marker != null) {
                showClickMarker(marker, showFence);
            }
        }
    }

    /**
     * Track markers are matched first: a tap on one stores its snippet number in selectPos and
     * returns true, so it never switches devices. A tap on a collar marker makes that device the
     * selection and refreshes everything tied to it. An unknown marker returns false and leaves
     * handling to the map.
     */
    private boolean showClickMarker(Marker marker, boolean isMoveNoMark) {

        if (marker == null) {
            return false;
        }
        try {
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    //点击的是描点时，记录其选中位置
                    if (marker.equals(markers.get(i))) {
                        AppLog.Loge("点击的为描点");
                        String basalInfo = marker.getSnippet();
                        if (!AppUtils.IsNullString(basalInfo)) {
                            // A snippet that is not a number throws NumberFormatException, which
                            // is caught below, and the tap then falls through to the collar-marker
                            // path.
                            selectPos = Integer.parseInt(basalInfo);
                            return true;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        String code = allMarkers.get(marker);
        if (!TextUtils.isEmpty(code)) {
            // Selecting a device resets the drawn point count so its track is drawn afresh.
            mDevCode = code;
            historyShowMarkCount = 0;
            moveToSelectDev();
            mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            AppUtils.isShowServerTime(CollarMainGoogleActivity.this, code, DataCenter.collarList);
            AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);
            updateCollarFence(mDevCode);
            updateCollarLocation(mDevCode);
            CollarInforDTO collarInfo = DataCenter.getInforByCode(code);
            moveThePosition(collarInfo);
            showLocation(collarInfo, isMoveNoMark);
            setMarkBacnk();
            setTrackBacnk();

            // setAllMarkIcon re-adds every marker with the new selection styling before
            // AddOrModifyAllMarker reconciles positions.
            setAllMarkIcon();
            AddOrModifyAllMarker(DataCenter.collarList);

            upLoctionOrStatu(mDevCode);

            setMarkerTop(marker);
            checkCollRealOnline(mDevCode, false);

            tv_ceshi_step.setVisibility(View.GONE);
            tv_gpsSign.setVisibility(View.GONE);
            getLatestDevData(mDevCode);
            ShowInfoWindow(code);
            setFenceView(false);
        } else {
            return false;
        }
        return true;
    }

    /**
     * Writes the WGS-84 coordinates into the debug label, longitude first.
     */
    private void updateCollarLocation(String mDevCode) {
        CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
        if (inforDTO != null && inforDTO.getWorkInfo() != null) {
            tv_ceshi_location.setText("下发位置：<" + inforDTO.getWorkInfo().getLon() + "," + inforDTO.getWorkInfo().getLat() + ">");
        }
    }

    /**
     * Each call bumps the shared counter, so the marker just touched sits above every earlier one.
     */
    private void setMarkerTop(Marker marker) {
        GOOGLE_TOP++;
        marker.setZIndex(GOOGLE_TOP);
    }


    /**
     * With the fence "on", it fetches the fence list. When isRefresh is true, the device's
     * polygons are removed and the map redrawn, and then getIsOnFence decides in or out and draws
     * the shapes. With the fence off, every circle and the device's polygons are removed.
     */
    private void setFenceView(boolean isRefresh) {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null) {
            if ("on".equals(collarInforDTO.getFenceStatus())) {
                //开启状态，调接口获取电子围栏信息
                int bgId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_2_night : R.drawable.collar_main_fence_2;
                ll_Fence.setBackgroundResource(bgId);
                CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object o) {
                        fenceListBeans = (List<FenceListBean>) o;
                        DataHelper.setFenceListBean(fenceListBeans);
                        AppLog.Loge("获取围栏数据为:" + fenceListBeans.size());
                        if (isRefresh) {
                            removeOverly(false);
                            setAllDataInMap();
                        }
                        getIsOnFence(fenceListBeans, collarInforDTO);
                    }

                    @Override
                    public boolean onFail(int code, String error) {
                        return false;
                    }
                });
            } else {
                //关闭状态
                for (Circle circle : circleFenceList) {
                    circle.remove();
                }
                circleFenceList.clear();
                removeOverly(false);
                int bgId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_fence_1_night : R.drawable.collar_main_fence_1;
                ll_Fence.setBackgroundResource(bgId);
                layoutFenceWarn.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Collects the enabled fences and decides locally through PolyUtils.isOutFenceFollow whether
     * the device is outside. It then asks the server, once, for per-fence answers for all enabled
     * IDs, and draws each fence from that answer in either callback.
     */
    private void getIsOnFence(final List<FenceListBean> fenceListBeans, CollarInforDTO collarInforDTO) {
        final boolean isOut;
        final List<FenceListBean> onFenceList = new ArrayList<>();

        if (fenceListBeans != null && fenceListBeans.size() > 0) {
            for (int i = 0; i < fenceListBeans.size(); i++) {
                if (fenceListBeans.get(i).isStatus()) {
                    onFenceList.add(fenceListBeans.get(i));
                }
            }
            if (onFenceList.size() > 0) {

                for (int i = 0; i < onFenceList.size(); i++) {
                    // After the loop, type holds the last enabled fence's type, and only that
                    // value decides the follow flag.
                    type = onFenceList.get(i).getFenceType();

                }
                if (type == 2) {
                    if (collarInforDTO != null) {
                        collarInforDTO.setFollowFence(true);
                    }
                } else {
                    if (collarInforDTO != null) {
                        collarInforDTO.setFollowFence(false);

                    }
                    type = 1;
                }
            }
        }
        // Runs even when no fence is enabled; with an empty list the result still feeds the list
        // badge.
        isOut = PolyUtils.isOutFenceFollow(mContext, onFenceList, mDevCode, AppUtils.getUserToken(this));
        setLeftPetIcon(isOut, mDevCode);


        if (onFenceList.size() > 0) {
            //开启的状态的
            List<UpToCheckbean> checkFences = new ArrayList<>();
            // A single bean carries the device code of the last non-null fence and all enabled
            // IDs, so the JSON is an array of one object, for example
            // [{"deviceCode":"A","fenceIds":["f1","f2"]}].
            UpToCheckbean bean = new UpToCheckbean();
            List<String> fenceIds = new ArrayList<>();
            for (int i = 0; i < onFenceList.size(); i++) {
                FenceListBean fenceListBean = onFenceList.get(i);
                if (fenceListBean != null) {
                    bean.setDeviceCode(fenceListBean.getDeviceCode());
                    fenceIds.add(fenceListBean.getFenceID());
                }
            }
            bean.setFenceIds(fenceIds);
            checkFences.add(bean);
            if (checkFences.size() > 0) {
                String json = new Gson().toJson(checkFences);
                if (!StringUtils.isEmpty(json)) {
                    CollarBiz.checkFenceOut2(json, DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                        @Override
                        public void onSuccess(Object o) {
                            // Stored before drawing so judageFollowOrCommon and DrawPolygon can
                            // read it.
                            chenkOutFenceBeans = (List<ChenkOutFenceBean>) o;
                            AppLog.Loge("fence", chenkOutFenceBeans.toString());
                            for (Circle circle : circleFenceList) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shape = onFenceList.get(i).getShape();
                                int fenceType = onFenceList.get(i).getFenceType();
                                String fenceDatas = (String) onFenceList.get(i).getFenceData();
                                String fenceID = onFenceList.get(i).getFenceID();
                                AppLog.Loge("fence", "绘制的围栏样式，shap：" + shape + "---type:" + fenceType + "---围栏id:" + fenceID + "--围栏数据：" + fenceDatas);
                                // Shape 1 is drawn as a circle; any other shape is treated as a
                                // polygon.
                                if (shape == 1) {
                                    //圆
                                    if (!StringUtils.isEmpty(fenceDatas)) {
                                        judageFollowOrCommon(fenceDatas, fenceType, isOut, collarInforDTO, fenceID);
                                    }
                                } else {
                                    //多边形围栏
                                    if (!StringUtils.isEmpty(fenceDatas)) {
                                        DrawPolygon(fenceDatas, fenceType, isOut, collarInforDTO, fenceID);
                                    }
                                }
                            }
                        }

                        @Override
                        public boolean onFail(int code, String error) {
                            //获取接口不通，也要绘制出围栏
                            for (Circle circle : circleFenceList) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shape = onFenceList.get(i).getShape();
                                int fenceType = onFenceList.get(i).getFenceType();
                                String fenceDatas = (String) onFenceList.get(i).getFenceData();
                                String fenceID = onFenceList.get(i).getFenceID();
                                if (shape == 1) {
                                    //圆
                                    if (!StringUtils.isEmpty(fenceDatas)) {
                                        judageFollowOrCommon(fenceDatas, fenceType, isOut, collarInforDTO, fenceID);
                                    }
                                } else {
                                    //多边形围栏
                                    if (!StringUtils.isEmpty(fenceDatas)) {
                                        DrawPolygon(fenceDatas, fenceType, isOut, collarInforDTO, fenceID);
                                    }
                                }
                            }
                            return false;
                        }
                    });
                }
            }
            if (isOut) {
                showFenceWarn(collarInforDTO);
            }
        }


    }

    /**
     * For follow fences (type 2), the data is only a radius and the centre is the phone's current
     * position. For ordinary circles, centre and radius come from FenceDataBean. The server answer
     * decides the inside colour when present, and a local distance check is used otherwise.
     */
    private void judageFollowOrCommon(String fenceDatas, int fenceType, boolean isOut, CollarInforDTO collarInforDTO, String fenceID) {
        if (fenceType == 2) {
            //跟随围栏，以当前位置为圆心
            GeoPoint geoPoint = new GeoPoint();
            geoPoint.setLat(DataCenter.locationLat);
            geoPoint.setLon(DataCenter.locationLon);
            // The follow fence's data is a bare number; for example "200" gives a 200 metre radius
            // around the phone.
            Double circlerRadius = new Gson().fromJson(fenceDatas, Double.class);
            if (circlerRadius != null) {
                com.baidu.mapapi.model.LatLng centerPot = new com.baidu.mapapi.model.LatLng(DataCenter.locationLat, DataCenter.locationLon);
                com.baidu.mapapi.model.LatLng coo = new com.baidu.mapapi.model.LatLng(collarInforDTO.getWorkInfo().getLat(), collarInforDTO.getWorkInfo().getLon());
                //默认为在围栏内
                boolean isIn = true;
                if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                    for (int y = 0; y < chenkOutFenceBeans.size(); y++) {
                        if (mDevCode.equals(chenkOutFenceBeans.get(y).getDeviceCode())) {
                            if (!StringUtils.isEmpty(fenceID) && chenkOutFenceBeans.get(y).getFenceIsOutData() != null &&
                                    chenkOutFenceBeans.get(y).getFenceIsOutData().size() > 0 && chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID) != null) {
                                isIn = !chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID);
                            }
                        }
                    }
                } else {
                    // The local check is only used when the server gave no answers at all.
                    isIn = PolyUtils.isRange(centerPot, circlerRadius.intValue(), coo);
                }

                DrawCricle(circlerRadius.intValue(), geoPoint, isIn);

            }
        } else {
            //普通圆形围栏，圆心取自围栏数据
            FenceDataBean fenceDataBean = new Gson().fromJson(fenceDatas, FenceDataBean.class);
            if (fenceDataBean != null) {
                GeoPoint geoPoint = new GeoPoint();
                geoPoint.setLat(fenceDataBean.getGeoPoint().getLat());
                geoPoint.setLon(fenceDataBean.getGeoPoint().getLon());
                Double circlerRadius = fenceDataBean.getRadius();

                if (circlerRadius != null) {
                    com.baidu.mapapi.model.LatLng centerPot = new com.baidu.mapapi.model.LatLng(geoPoint.getLat(), geoPoint.getLon());
                    com.baidu.mapapi.model.LatLng coo = new com.baidu.mapapi.model.LatLng(collarInforDTO.getWorkInfo().getLat(), collarInforDTO.getWorkInfo().getLon());
                    boolean isIn = true;
                    if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                        for (int y = 0; y < chenkOutFenceBeans.size(); y++) {
                            if (mDevCode.equals(chenkOutFenceBeans.get(y).getDeviceCode())) {
                                if (!StringUtils.isEmpty(fenceID) && chenkOutFenceBeans.get(y).getFenceIsOutData() != null &&
                                        chenkOutFenceBeans.get(y).getFenceIsOutData().size() > 0 && chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID) != null) {
                                    isIn = !chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID);
                                }
                            }
                        }
                    } else {
                        isIn = PolyUtils.isRange(centerPot, circlerRadius.intValue(), coo);
                    }
                    DrawCricle(circlerRadius.intValue(), geoPoint, isIn);

                }
            }
        }
    }

    /**
     * Outside uses map_fill_color_red and inside uses map_fill_color_qing, and the stroke is
     * fence_red either way. Each circle is recorded so it can be removed before the next redraw.
     */
    private void DrawCricle(final int circlerRadius, GeoPoint geoPoint, boolean isIn) {
        if (geoPoint != null) {
            double[] GGL = GPSUtil.gps84_To_Gcj02(geoPoint.getLat(), geoPoint.getLon());
            LatLng latLng = new LatLng(GGL[0], GGL[1]);

            int fillColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.map_fill_color_red);
            int strokeColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.fence_red);

            if (isIn){
                fillColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.map_fill_color_qing);
                strokeColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.fence_red);
            }

            CircleOptions circleOptions = new CircleOptions()
                    .center(latLng)
                    .radius(circlerRadius)
                    .fillColor(fillColor)
                    .strokeColor(strokeColor)
                    .strokeWidth(2);
            Circle circle = googleMap.addCircle(circleOptions);
            circleFenceList.add(circle);

        }
    }


    /**
     * The vertices and the pet position are both converted to GCJ-02 before the point-in-polygon
     * test, so the test runs in one coordinate frame. Each polygon is stored with the current
     * device code so removeOverly can later remove it by device.
     */
    private void DrawPolygon(String fenceDatas, int fenceType, boolean isOut, CollarInforDTO collarInforDTO, String fenceID) {
        if (!StringUtils.isEmpty(fenceDatas)) {
            FenceDataBean fenceDataBean = new Gson().fromJson(fenceDatas, FenceDataBean.class);
            if (fenceDataBean != null) {
                List<FenceDataBean.Point> points = fenceDataBean.getGeoPoints();
                if (points != null && points.size() > 0) {
                    List<LatLng> pointsList = new ArrayList<>();
                    for (int i = 0; i < points.size(); i++) {
                        double[] GGL = GPSUtil.gps84_To_Gcj02(points.get(i).getLat(), points.get(i).getLon());
                        pointsList.add(new LatLng(GGL[0], GGL[1]));
                    }

                    if (pointsList.size() > 0) {
                        List<com.baidu.mapapi.model.LatLng> pointsList2 = new ArrayList<>();
                        for (int i = 0; i < pointsList.size(); i++) {
                            pointsList2.add(new com.baidu.mapapi.model.LatLng(pointsList.get(i).latitude, pointsList.get(i).longitude));
                        }
                        //判断宠物是否在围栏内
                        double[] GG = GPSUtil.gps84_To_Gcj02(collarInforDTO.getWorkInfo().getLat(), collarInforDTO.getWorkInfo().getLon());
                        com.baidu.mapapi.model.LatLng coo = new com.baidu.mapapi.model.LatLng(GG[0], GG[1]);
                        boolean isIn = true;
                        if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                            for (int y = 0; y < chenkOutFenceBeans.size(); y++) {
                                if (mDevCode.equals(chenkOutFenceBeans.get(y).getDeviceCode())) {
                                    if (!StringUtils.isEmpty(fenceID) && chenkOutFenceBeans.get(y).getFenceIsOutData() != null &&
                                            chenkOutFenceBeans.get(y).getFenceIsOutData().size() > 0 && chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID) != null) {
                                        isIn = !chenkOutFenceBeans.get(y).getFenceIsOutData().get(fenceID);
                                    }
                                }
                            }
                        } else {
                            // Only used when the server gave no answers at all.
                            isIn = PolyUtils.IsPtInPoly2(pointsList2, coo);
                        }

                        int fillColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.map_fill_color_red);
                        int strokeColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.fence_red);

                        if (isIn) {//在围栏内部
                            fillColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.map_fill_color_qing);
                            strokeColor = CollarMainGoogleActivity.this.getResources().getColor(R.color.fence_red);
                        }

                        PolygonOptions plOptions = new PolygonOptions()
                                .addAll(pointsList)
                                .fillColor(fillColor)
                                .strokeColor(strokeColor)
                                .strokeWidth(3);

                        Polygon polygon = googleMap.addPolygon(plOptions);

                        PolygonGoogleBean polygonBean = new PolygonGoogleBean();
                        polygonBean.setmDeviceCode(mDevCode);
                        polygonBean.setPolygon(polygon);
                        list_overlay.add(polygonBean);


                    }

                }
            }
        }
    }

    /**
     * 通过设备号删除地图上对应的围栏覆盖物
     */
    private void removeOverly(boolean isRemoveOther) {
        // With isRemoveOther true, polygons of other devices are removed from the map. With false,
        // only the current device's polygons are removed. Only the removed ones leave the list.
        if (list_overlay.size() > 0) {
            if (isRemoveOther) {
                // Walks backwards so that removing index i does not shift entries not yet visited.
                for (int i = list_overlay.size() - 1; i >= 0; i--) {
                    if (!list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getPolygon().remove();
                        list_overlay.remove(i);
                    }
                }
            } else {
                for (int i = list_overlay.size() - 1; i >= 0; i--) {
                    if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getPolygon().remove();
                        list_overlay.remove(i);
                    }
                }
            }
        }
        AppLog.Loge("yichu", list_overlay.toString());
    }


    /**
     * 设置设备是否在围栏外，并刷新宠物列表图标
     */
    private void setLeftPetIcon(boolean isOut, String mDevCode) {
        // Sets the out-of-fence flag on the matching device only, refreshes the pet list and then
        // re-evaluates the fence-warning animation.
        int size = DataCenter.collarList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);
                if (collarInforDTO != null && !AppUtils.IsNullString(collarInforDTO.getDeviceCode()) && collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    collarInforDTO.setOutFence(isOut);
                    break;
                }
            }
            myPetsListAdapter.notifyDataSetChanged();
        }
        dealWithFenceWarnGif();
    }

    /**
     * The warning animation only shows while the pet list is hidden; it is restarted from the
     * first frame and set to loop.
     */
    private void dealWithFenceWarnGif() {
        if (isNeedShowFenceGif()) {
            if (view_petShow.getVisibility() == View.GONE) {
                gif_fenceWarn.setVisibility(View.VISIBLE);
                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);
                GifDrawable gifFromResource = (GifDrawable) gif_fenceWarn.getDrawable();
                gifFromResource.reset();
                gifFromResource.setLoopCount(0xFFFF);
            } else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }
        } else {
            gif_fenceWarn.setVisibility(View.GONE);
        }
    }

    /**
     * 是否要显示围栏外警报动画
     */
    private boolean isNeedShowFenceGif() {
        // Only considered with more than one device. It returns true when any device has its fence
        // "on" and is flagged outside.
        int size = DataCenter.collarList.size();
        if (size > 1) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                if ("on".equals(DataCenter.collarList.get(i).getFenceStatus()) && DataCenter.collarList.get(i).isOutFence()) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 在地图上绘制已开启的圆形围栏
     */
    private void drawFence(List<GeoFenceDTO> list) {

        // Circles come from each enabled fence's CircularFence JSON. The radius is cast to int, so
        // 150.7 becomes 150. The fill and stroke follow the selected device's out-of-fence flag,
        // not each fence's own state.
        for (GeoFenceDTO fence : list) {

            if (fence != null && fence.getStatus()) {
                String fenceData = fence.getFenceData();

                CircularFence fenceMark = mGson.fromJson(fenceData, CircularFence.class);
                int radius = (int) fenceMark.getRadius();

                GeoPoint home = fenceMark.getGeoPoint();
                if (home != null) {

                    double toGps[] = GPSUtil.gps84_To_Gcj02(home.getLat(), home.getLon());

                    double latf = toGps[0];
                    double lonf = toGps[1];


                    LatLng latLng = new LatLng(latf, lonf);

                    int fillColor = getResources().getColor(R.color.transparent);
                    int strokeColor = getResources().getColor(R.color.fance_stroke);

                    CollarInforDTO inforDTO = DataCenter.getInforByCode(mDevCode);
                    if (inforDTO != null) {
                        if (!inforDTO.isOutFence()) {
                            fillColor = getResources().getColor(R.color.fance_fill);
                            strokeColor = getResources().getColor(R.color.fence_red);
                        }
                    }


                    CircleOptions circleOptions = new CircleOptions()
                            .center(latLng)
                            .radius(radius)
                            .fillColor(fillColor)
                            .strokeColor(strokeColor)
                            .strokeWidth(2);
                    Circle circle = googleMap.addCircle(circleOptions);
                    circleFenceList.add(circle);


                }
            }
        }
    }

    /**
     * 更换marker的icon
     */
    private void setAllMarkIcon() {
        // Every marker with a known device is removed and re-added at its current position with an
        // icon marking whether it is selected. The new markers go into a fresh map that replaces
        // allMarkers.
        Map<Marker, String> cach = new HashMap<>();
        for (Marker mm : allMarkers.keySet()) {
            String deviceCode = allMarkers.get(mm);

            CollarInforDTO externalInforBean = DataCenter.getInforByCode(deviceCode);

            String portraitUrl = "";
            if (externalInforBean != null) {
                if (externalInforBean.getPet() != null) {
                    if (externalInforBean.getPet().getPortrait() != null) {
                        portraitUrl = externalInforBean.getPet().getPortrait();
                    }
                }
            }

            boolean status = false;
            if (externalInforBean != null && externalInforBean.getWorkInfo() != null) {
                status = "on".equals(externalInforBean.getWorkInfo().getStatus());
            }
            //判断有没有选中
            boolean isChecked = false;
            if (deviceCode != null) {
                isChecked = deviceCode.equals(mDevCode);
            }

            AppLog.Loge("点击的头像：" + portraitUrl);
            if (externalInforBean != null) {

                mm.remove();
                double gpsValue[] = GPSUtil.gps84_To_Gcj02(externalInforBean.getWorkInfo().getLat(), externalInforBean.getWorkInfo().getLon());
                LatLng latLng = new LatLng(gpsValue[0], gpsValue[1]);
                BitmapDescriptor bitmapDescriptor = HomeSetGoogleMarkerIcon.getMyMarkerOptions(mContext, externalInforBean, isChecked);
                MarkerOptions markerOptions = new MarkerOptions()
                        .position(latLng)
                        .icon(bitmapDescriptor);
                Marker marker = googleMap.addMarker(markerOptions);
                cach.put(marker, deviceCode);


            }
        }
        allMarkers = cach;

    }

    /**
     * 显示设备的定位类型、电量、信号等信息
     */
    private void ShowInfoWindow(String devicesCode) {

        // The location JSON feeds the signal-type label, which only shows on the test and
        // production channels. workInfo provides battery, signal and charging. dealWithTitleShow
        // runs at the end even for an unknown device.
        CollarInforDTO externalInforBean = DataCenter.getInforByCode(devicesCode);

        if (externalInforBean != null) {


            if (!AppUtils.IsNullString(externalInforBean.getLocation())) {
                com.selnerel.platform.collar.dto.Location location = new Gson().fromJson(externalInforBean.getLocation(),
                        com.selnerel.platform.collar.dto.Location.class);

                if (!AppUtils.IsNullString(location.getType())) {
                    //正式和测试版本才显示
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

            setLastTime(externalInforBean);

            RealLocation workInfo = externalInforBean.getWorkInfo();

            if (workInfo != null) {

                int surplusPowerSupply = workInfo.getPower();//剩余电池百分比电池的百分比
                setBattery(surplusPowerSupply);

                int devSignal = workInfo.getSig();
                setDevSig(devSignal);

                //是否在充电
                if (workInfo.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }

            }

            updateLedLight(externalInforBean);

        }
        dealWithTitleShow();
    }

    private void dealWithTitleShow() {
        DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        String offLineString = "";
        // Status holds localised text, so the offline test compares against LangComm's "offline"
        // string. A device missing from AppContext1.DeviceList also counts as offline.
        if (info != null && !info.Status.equals(LangComm.getString("offline"))) {

        } else {
            offLineString = "(" + LangComm.getString("offline") + ")";
        }

        if (info != null) {
            if (!AppUtils.IsNullString(offLineString)) {
                tvTextTitle.setText(info.getNickName() + offLineString);
            } else {
                tvTextTitle.setText(info.getNickName());
            }
        }
        if (info != null && !info.Status.equals(LangComm.getString("offline"))) {
            view_offlineStatus.setVisibility(View.GONE);
        } else {
            view_offlineStatus.setVisibility(View.VISIBLE);
        }


        //左上角设备头像
        CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
        if (externalInforBean != null && externalInforBean.getPet() != null) {

            int imageId = R.drawable.icon_dog_defult;
            if (externalInforBean.getPet().getPetType() == 1) {
                imageId = R.drawable.icon_cat_defult;
            }
            if (externalInforBean.getPet().getPortrait() != null && !AppUtils.IsNullString(externalInforBean.getPet().getPortrait())) {
                ImageLoadUtil.setImageByUrl(externalInforBean.getPet().getPortrait(), iv_devLogo, imageId);
            } else {
                iv_devLogo.setImageResource(imageId);
            }
        } else {
            iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
        }

        //左上角设备状态 资源图片
        //只有开启围墙并且在围栏外，才显示出围栏图标
        if (externalInforBean != null && "on".equals(externalInforBean.getFenceStatus())) {

            // The avatar badge only shows when the fence is "on" and the device is outside.
            if (!externalInforBean.isOutFence()) {
                iv_devStatus.setImageResource(R.drawable.kong);
            } else {
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            }
        } else {
            iv_devStatus.setImageResource(R.drawable.kong);
        }
    }

    /**
     * 初始化控件
     */
    private void initControl() {

        // Binds every control and attaches the click handlers. initPetList runs before
        // setMarkBacnk and setTrackBacnk, which need the adapter and the track views.
        mylocationre = (RelativeLayout) findViewById(R.id.locationre);
        mylocationre.setVisibility(View.GONE);
        ztte = (TextView) findViewById(R.id.zhengzaite);
        timete = (TextView) findViewById(R.id.timegrya);
        baifebnte = (TextView) findViewById(R.id.baifebnte);
        horizontalProgressBar = (ZzHorizontalProgressBar) findViewById(R.id.pb);

        horizontalProgressBar.setBgColor(getResources().getColor(R.color.app_diliver_line));
        horizontalProgressBar.setProgressColor(getResources().getColor(R.color.main_status));
        horizontalProgressBar.setMax(100);

        // Draws up to 52 more two-digit strings until one falls in 32 to 40. If none does,
        // connectTime keeps its previous value, which starts at 33. A string such as "07" parses
        // to 7 and is rejected.
        String s = makeCheckCode();
        int parseInt = Integer.parseInt(s);
        for (int i = 0; i < 52; i++) {
            if (parseInt >= 32 && parseInt <= 40) {
                Log.e("lgq", "随机数==333== " + parseInt);
                connectTime = parseInt;
                break;
            } else {
                s = makeCheckCode();
                parseInt = Integer.parseInt(s);
            }
        }
        tv_last_location_time = (TextView)
                findViewById(R.id.tv_last_location_time);

        pet_other_infor = findViewById(R.id.pet_other_infor);

        ll_more_show = findViewById(R.id.ll_more_show);
        maxScrollView = findViewById(R.id.maxScrollView);

        view_petShow = findViewById(R.id.view_petShow);
        iv_pet_show = (ImageView) findViewById(R.id.iv_pet_show);
        view_rightShow = findViewById(R.id.view_rightShow);
        view_petBg = findViewById(R.id.view_petBg);

        iv_devLogo = (ImageView) findViewById(R.id.iv_devLogo);
        iv_devStatus = (ImageView) findViewById(R.id.iv_devStatus);

        gif_fenceWarn = (GifImageView) findViewById(R.id.gif_fenceWarn);
        gif_fenceWarn.setVisibility(View.GONE);


        view_rightShow.setOnClickListener(petHiddenClickListener);
        iv_devLogo.setOnClickListener(petHiddenClickListener);
        iv_pet_show.setOnClickListener(petHiddenClickListener);

        sv_Location_error = findViewById(R.id.sv_Location_error);

        lv_Location_error = (ListView) findViewById(R.id.lv_Location_error);

        // The close listener is attached before the adapter, so every row gets it.
        mLocationErrorAdapter = new LocationErrorAdapter(mContext);
        mLocationErrorAdapter.setCloseClickListener(closeClickListener);
        lv_Location_error.setAdapter(mLocationErrorAdapter);

        initLocationError();

        //轨迹回放
        ll_trackRecordShow = findViewById(R.id.ll_trackRecordShow);
        tv_trackRecordShow_tip = (TextView)
                findViewById(R.id.tv_trackRecordShow_tip);
        iv_trackRecordShow_tip = (ImageView) findViewById(R.id.iv_trackRecordShow_tip);
        ll_trackRecordShow.setVisibility(View.GONE);

        ivBatteryCtrl = (ImageView) findViewById(R.id.ivBatteryCtrl);
        ivBatteryCtrl.setVisibility(View.GONE); //默认不显示
        ivBattery = (ImageView) findViewById(R.id.ivBattery);
        ivBattery.setVisibility(View.GONE); //默认不显示
        tvBattery = (TextView) findViewById(R.id.tvBattery);

        ivSig = (ImageView) findViewById(R.id.ivSig);

        ivSigType = (TextView) findViewById(R.id.ivSigType);
        ivSigType.setVisibility(View.GONE); //默认不显示

        layoutFenceOpen = findViewById(R.id.layoutFenceOpen);
        tvFenceOpen = (TextView) findViewById(R.id.tvFenceOpen);
        tvFenceOpen.setText(LangComm.getString("fence_open"));


        layoutFenceWarn = findViewById(R.id.layoutFenceWarn);
        tvFenceWarn = (TextView) findViewById(R.id.tvFenceWarn);

        ll_led = findViewById(R.id.ll_led);
        ll_led.setOnClickListener(ledClickListener);

        initPetList();

        ll_mark = findViewById(R.id.ll_mark);
        setMarkBacnk();
        ll_trackRecord = findViewById(R.id.ll_trackRecord);
        setTrackBacnk();
        ll_trackRecord.setOnClickListener(trackRecordClickListener);


        ll_sports = findViewById(R.id.ll_sports);
        // Needs a cached DTO, a network and the sport service permission. showSportData then
        // checks whether a pet is bound before opening the page.
        ll_sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
                if (externalInforBean == null) {
                    return;
                }

                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                boolean performanceTimesAuth = PermisstionUtils.HasSportServie(CollarMainGoogleActivity.this, mDevCode);
                if (!performanceTimesAuth) {
                    return;
                }
                showSportData();
            }
        });

        iv_Location = (GifImageView) findViewById(R.id.iv_Location);
        int locationImg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c4_location_night : R.drawable.ic_c4_location;

        iv_Location.setImageResource(locationImg);
        ll_Location = findViewById(R.id.ll_Location);
        // In reminder mode the tap only shows the location tip. Otherwise the offline check shows
        // its dialog but does not stop the request. The tap recentres, and when no poll is running
        // it restarts the progress bar with a new random length and starts showLocation.
        ll_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowReminderNotice) {
                    clickReminder(CLICK_LOCATION);
                    return;
                }


                /************* 功能点统计 *******************/
                AppDataPointUtils.saveOnePoint(1, "positioning");

                DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                // The result is not checked here; showLocation repeats the offline check without a
                // dialog and stops there.
                EveryWhereCamera.isCollarOffline(CollarMainGoogleActivity.this, info);

                CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
                if (externalInforBean == null) {
                    return;
                }
                moveThePosition(externalInforBean);
                if (!isRunning) {
                    LgqLogPlus.e("开始定位");
                    timeCount = 0;
                    baifebnte.setText("0%");
                    horizontalProgressBar.setProgress(0);
                    String s = makeCheckCode();
                    int parseInt = Integer.parseInt(s);
                    for (int i = 0; i < 52; i++) {
                        if (parseInt >= 32 && parseInt <= 40) {
                            Log.e("lgq", "随机数==333== " + parseInt);
                            connectTime = parseInt;
                            break;
                        } else {
                            s = makeCheckCode();
                            parseInt = Integer.parseInt(s);
                        }
                    }
                    delayMillis = 100;
                    // Any leftover progress callback is removed first, so two loops never run at
                    // once.
                    handlerTime2.removeCallbacks(runnable);
                    if (handlerTime2 != null) {
                        handlerTime2.postDelayed(runnable, delayMillis);
                    }

                    mylocationre.setVisibility(View.VISIBLE);
                    showLocation(externalInforBean, true);
                }

            }
        });

        ll_Fence = findViewById(R.id.ll_Fence);
        // Needs no reminder mode, a network, a cached DTO, the fence service and location turned
        // on. Only then does it open or close fences.
        ll_Fence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowReminderNotice) {
                    clickReminder(CLICK_FENCE);
                    return;
                }

                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }

                CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
                if (externalInforBean == null) {
                    return;
                }

                boolean isAuto = PermisstionUtils.HasFenceServie(CollarMainGoogleActivity.this, mDevCode);
                if (!isAuto) {
                    return;
                }

                boolean jugeLocationStatus = judageLocationStatus(true);
                if (jugeLocationStatus) {
                    return;
                }


                onFenceClick(true);
            }
        });
        // Passes the same gates as the fence button with the track service. onOrMark then opens
        // find-pet mode or turns tracking on.
        ll_mark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (isShowReminderNotice) {
                    clickReminder(CLICK_MAEK);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                CollarInforDTO externalInforBean = DataCenter.getInforByCode(mDevCode);
                if (externalInforBean == null) {
                    return;
                }
                boolean isAuto = PermisstionUtils.HasTrackServie(CollarMainGoogleActivity.this, mDevCode);
                if (!isAuto) {
                    return;
                }

                boolean jugeLocationStatus = judageLocationStatus(true);
                if (jugeLocationStatus) {
                    return;
                }

                //添加标记
                flag_function = 0;
                onOrMark();

            }
        });

        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = (ImageView) findViewById(R.id.markerPostion);

    }

    /**
     * The offline banner's help link fades the explanation panel in over 300 ms, and its button
     * fades it out over 100 ms.
     */
    private void initOfflineStatus() {
        view_offlineStatus = findViewById(R.id.view_offlineStatus);
        tv_offlineStatus = (TextView) findViewById(R.id.tv_offlineStatus);
        view_offlineStatusHelp = findViewById(R.id.view_offlineStatusHelp);
        tv_offlineStatusHelp = (TextView) findViewById(R.id.tv_offlineStatusHelp);
        view_showOfflineDialog = findViewById(R.id.view_showOfflineDialog);
        tv_OfflineTitle = (TextView) findViewById(R.id.tv_OfflineTitle);
        tv_OfflineContent = (TextView) findViewById(R.id.tv_OfflineContent);
        tv_OfflineTips = (TextView) findViewById(R.id.tv_OfflineTips);
        btn_OfflineSure = (Button) findViewById(R.id.btn_OfflineSure);
        tv_offlineStatus.setText(LangComm.getString("device_no_online"));
        tv_offlineStatusHelp.setText(LangComm.getString("help"));
        tv_OfflineTitle.setText(LangComm.getString("OffineRemind"));
        tv_OfflineContent.setText(LangComm.getString("device_no_online"));
        tv_OfflineTips.setText(LangComm.getString("CollarOffineRemindContent"));
        btn_OfflineSure.setText(LangComm.getString("confirm"));
        view_offlineStatus.setVisibility(View.GONE);
        //帮助弹框默认隐藏
        view_showOfflineDialog.setVisibility(View.GONE);
        //屏蔽点击，防止触发地图点击事件
        view_showOfflineDialog.setOnClickListener(null);
        view_offlineStatusHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_SHOW, 300);
            }
        });
        btn_OfflineSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view_showOfflineDialog.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_HIDDEN, 100);
                }
            }
        });
    }

    /**
     * The service notice's button posts an EBFragment with type 1025 and closes this screen.
     */
    private void initPkgServerStatus() {
        view_noticeServer = findViewById(R.id.view_noticeServer);
        tv_noticeServerTitle = (TextView) findViewById(R.id.tv_noticeServerTitle);
        tv_noticeServerContent = (TextView) findViewById(R.id.tv_noticeServerContent);
        btn_noticeServer = (Button) findViewById(R.id.btn_noticeServer);
        view_noticeServer.setVisibility(View.GONE);
        tv_noticeServerTitle.setText(LangComm.getString("warn"));
        btn_noticeServer.setText(LangComm.getString("confirm"));
        //屏蔽点击，防止触发地图点击事件
        view_noticeServer.setOnClickListener(null);
        btn_noticeServer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new EBFragment(1025, null));
                finishAct();
            }
        });

    }

    /**
     * Returns early with one device or fewer. When the list is visible it fades out over 300 ms
     * and restores the warning animation if needed. Otherwise the warning animation is hidden and
     * the list fades in, refreshing its rows when done.
     */
    private void isShowScrollViewWay() {
        //如果只有一个设备，不显示宠物列表布局
        if (DataCenter.collarList != null && DataCenter.collarList.size() <= 1) {
            return;
        }
        if (view_petShow.getVisibility() == View.VISIBLE) {
            view_petShow.animate().translationY(0).alpha(0).setListener(new AnimatorListenerAdapter() {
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
                    if (isNeedShowFenceGif()) {
                        gif_fenceWarn.setVisibility(View.VISIBLE);
                    }
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        } else {
            //如果大于一个宠物才显示动画
            if (isNeedShowFenceGif()) {
                gif_fenceWarn.setVisibility(View.GONE);
            }
            if (DataCenter.collarList.size() == 1) {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
                if (infor == null) return;
                moveThePosition(infor);
            } else {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0);
                view_petShow.animate().translationY(0).alpha(0).translationY(AppUtils.dp2Px(mContext, 5)).alpha(1).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局显示");
                        isShowingPet = true;
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        view_petShow.setVisibility(View.VISIBLE);
                        //刷新列表数据
                        myPetsListAdapter.notifyDataSetChanged();
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(300);
            }
        }
    }

    /**
     * The bind result is cached as the string "true" or "false" under the device code in ACache.
     * Only a bound pet opens the sport page. Owners are offered binding, and other users only see
     * a notice.
     */
    private void showSportData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                Boolean isBind = (Boolean) result;
                ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(), isBind + "");
                if (isBind) {
                    LookCollarSportData();
                } else {
                    if (mDeviceInfo != null) {
                        if (mDeviceInfo.getIsOwner() == 1) {
                            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View arg0) {
                                    if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                        Intent intent = new Intent(CollarMainGoogleActivity.this, PetBindDevActivity.class);
                                        intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                        intent.putExtra("from", 3);
                                        startActivity(intent);
                                    }
                                }
                            });
                        } else {
                            AppLog.Loge("不是主人，未绑定宠物，点击无效");
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"), null);
                        }
                    }

                }
            }

            @Override
            public boolean onFail(int index, String message) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, index, message);
                return false;
            }
        });
    }

    /**
     * Opens the sport web page for mDevCode. The extra mode 19 is added only when the device has
     * getIsOpenStepRank equal to 1.
     */
    private void LookCollarSportData() {
        AppDataPointUtils.saveOnePoint(1, "activity");
        AppLog.Loge("点击C4，查看更多运动数据");
        Intent toOpen = new Intent(CollarMainGoogleActivity.this, WebViewSportDataActivity.class);
        toOpen.putExtra("title", LangComm.getString("CollarDataChat"));
        toOpen.putExtra("html", AppUtils.getC4DataChatUrlStr(mContext, mDevCode, AppUtils.getUserToken(mContext)));
        CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
        if (infor != null) {
            if (infor.getIsOpenStepRank() == 1) {
                toOpen.putExtra("mode", 19);
                AppLog.Loge("C4设备，显示排行榜");
            }
        }
        toOpen.putExtra("canOneStepBack", true);
        toOpen.putExtra("canSwipeFinish", false);
        CollarMainGoogleActivity.this.startActivity(toOpen);
    }

    // 不管是点击切换设备还是定位其他，定位位置都是以经纬度为准
    private void moveThePosition(CollarInforDTO infor) {
        // Prefers the cached last location of the device and falls back to the phone's own stored
        // position. The map zoom is kept. needJumpMark is consumed here after any pending jump.
        if (infor == null)
            return;
        if (isFirstShow) {
            if (googleMap == null) {
                return;
            }
        }
        //读取缓存
        CollarLocationCacheBean newlocationBean = CollarConstant.getCacheCollarNewLocation(mContext, infor.getDeviceCode());
        double[] money;
        if (newlocationBean != null) {
            money = GPSUtil.gps84_To_Gcj02(newlocationBean.getLat(), newlocationBean.getLon());
        } else {
            money = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        }
        LatLng sydney = new LatLng(money[0], money[1]);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(sydney, DataCenter.mapZoom));
        if (needJumpMark) {
            theMarkJump();
            needJumpMark = false;
        }
    }

    //请求当前录制数据，有数据时弹出保存录制的dialog
    private void getNowRecording(String devCode) {
        // Only a non-null response shows the save dialog. Any previous dialog is dismissed and
        // dropped first, so at most one is open.
        CollarBiz.getCollarNowRecodeData(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                RecodeNowBean mRecodeNow = (RecodeNowBean) result;
                if (mRecodeNow != null) {
                    //取消弹框
                    if (saveTrackRecodeDialog != null) {
                        if (!CollarMainGoogleActivity.this.isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                            saveTrackRecodeDialog.dismiss();
                        }
                        saveTrackRecodeDialog = null;
                    }
                    //弹框显示
                    saveTrackRecodeDialog = MyDialog.saveTrackRecodeDialog(mContext, mRecodeNow, CollarMainGoogleActivity.this);
                    if (!CollarMainGoogleActivity.this.isFinishing() && saveTrackRecodeDialog != null && !saveTrackRecodeDialog.isShowing()) {
                        saveTrackRecodeDialog.show();
                    }
                }
            }

            @Override
            public boolean onFail(int index, String message) {
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, index, message);
                return false;
            }
        });
    }

    /**
     * Safe to call when no dialog exists. The reference is cleared even when the activity is
     * finishing and the dismiss is skipped.
     */
    private void dissSaveTrackRecodeDialog() {
        //取消弹框
        if (saveTrackRecodeDialog != null) {
            if (!CollarMainGoogleActivity.this.isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                saveTrackRecodeDialog.dismiss();
            }
            saveTrackRecodeDialog = null;
        }
    }

    @Override
    public void cancelResponse() {
        AppDataPointUtils.saveOnePoint(1, "cancel");
        dissSaveTrackRecodeDialog();
    }

    /**
     * The save dialog closes first, and the deletion runs only after the user confirms a second
     * dialog.
     */
    @Override
    public void delectResponse(final RecodeNowBean mRecodeNow) {
        AppDataPointUtils.saveOnePoint(1, "delete");
        dissSaveTrackRecodeDialog();
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("isDeleteTrackRecode"), LangComm.getString("alumb_delete"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ondelectRecode(mRecodeNow);
                    }
                });
    }

    /**
     * The ID is sent as a one-element JSON array. On success, recording is marked off and the
     * success indicator stays up for 500 ms before closing.
     */
    private void ondelectRecode(RecodeNowBean mRecodeNow) {
        if (mRecodeNow != null) {
            List<Object> mTranscribeIdList = new ArrayList<Object>();
            mTranscribeIdList.add(mRecodeNow.getTranscribeId());
            String mTranscribeIds = new Gson().toJson(mTranscribeIdList);
            mProgressDialog.showProgress(LangComm.getString("loading"));
            CollarBiz.deleteTrackRecode(mDevCode, mTranscribeIds, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object result) {
                    mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                    //删除成功
                    CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
                    if (infor != null) {
                        infor.setRecording(false);
                        setTrackBacnk();
                    }
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        public void run() {
                            mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                        }

                    }, 500);
                }

                @Override
                public boolean onFail(int index, String message) {
                    mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                    HttpToast.ToastDefault(CollarMainGoogleActivity.this, index, message);
                    return false;
                }
            });
        }
    }

    /**
     * An empty remark does nothing. Otherwise recording stops with the remark, and the server
     * saves it.
     */
    @Override
    public void saveResponse(RecodeNowBean mRecodeNow, String remark) {
        if (!AppUtils.IsNullString(remark)) {
            AppDataPointUtils.saveOnePoint(1, "save");
            ctrlTrackRecord(false, 0l, remark);
        }
    }

    /**
     * enabledTranscribe true starts recording for enabledTranscribeMaxTime milliseconds; false
     * stops it with the remark. mapType is 1, or 2 when the app language is not "zh" and Google is
     * supported. On success the cached history is dropped and TaskRunnable is restarted or stopped
     * to match.
     */
    private void ctrlTrackRecord(final boolean enabledTranscribe, long enabledTranscribeMaxTime, String remark) {

        mProgressDialog.showProgress(LangComm.getString("loading"));
        int mapType = 1;
        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
            mapType = 2;
        }
        CollarBiz.setCollarTrackStatus(mDevCode, enabledTranscribe, enabledTranscribeMaxTime, mapType, remark, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                TrackStatusBean mTrackStatus = (TrackStatusBean) result;
                //取消所有录制弹框
                dissSaveTrackRecodeDialog();
                if (mTrackStatus != null) {
                    if (enabledTranscribe) {
                        AppLog.Loge("录制开关,开启成功,实际录制时间为：" + mTrackStatus.getEnabledTranscribeMaxTime());
                        DataCenter.getInforByCode(mDevCode).setRecording(true);
                        showTrackRecordStatus(true);
                        CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
                        if (infor != null) {
                            infor.setStartTranscribeTime(mTrackStatus.getStartTranscribeTime());
                        }
                    } else {
                        //关闭录制时，有可能有轨迹数据，也有可能没数据
                        boolean hasLocs = mTrackStatus.isHasLocs();
                        AppLog.Loge("录制开关,关闭成功,轨迹录制结束是否有定位点:" + hasLocs);
                        DataCenter.getInforByCode(mDevCode).setRecording(false);

                        // A stop with no points shows a failure dialog and resets the button at
                        // once instead of animating the status away.
                        if (!hasLocs) {
                            //如果没数据的话
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int nowBg;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                nowBg = R.drawable.track_record_normal_night;
                            } else {
                                nowBg = R.drawable.track_record_normal;
                            }
                            ll_trackRecord.setBackgroundResource(nowBg);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), LangComm.getString("trackRecodeSystemFail"), null);
                        } else {
                            showTrackRecordStatus(false);
                        }
                    }
                    if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                        historyLocationBeans.clear();

                    }

                    CollarInforDTO infor = DataCenter.getInforByCode(mDevCode);
                    if (infor != null) {
                        if (enabledTranscribe) {
                            infor.setRecording(true);
                            //录制开始时间
                            startTime = infor.getStartTranscribeTime();
                            taskRunnable.setFalg(0);
                            handler.removeCallbacks(taskRunnable);
                            handler.postDelayed(taskRunnable, 0);

                        } else {
                            infor.setStartTranscribeTime(0);
                            startTime = 0;
                            infor.setRecording(false);
                            // 通知定时任务停止
                            taskRunnable.setFalg(1);
                        }
                    }

                }
            }

            @Override
            public boolean onFail(int index, String message) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, index, message);
                return false;
            }
        });
    }


    /**
     * Builds the list of devices with no usable location: workInfo is missing or has no location.
     * The list is kept for the close buttons, while the error panel itself is made INVISIBLE.
     */
    private void initLocationError(){
        if (mLocationErrorList != null) {
            mLocationErrorList.clear();
        }
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                CollarInforDTO mCollarInforDTO = DataCenter.collarList.get(i);
                CollarLocationErrorBean mCollarLocationErrorBean = new CollarLocationErrorBean();
                mCollarLocationErrorBean.setDeviceCode(mCollarInforDTO.getDeviceCode());
                mCollarLocationErrorBean.setDeviceNickName(mCollarInforDTO.getDeviceName());
                mCollarLocationErrorBean.setClose(false);
                if (mCollarInforDTO.getWorkInfo() != null) {
                    if (!mCollarInforDTO.getWorkInfo().isHasLocation()) {
                        mLocationErrorList.add(mCollarLocationErrorBean);
                    }
                } else {
                    mLocationErrorList.add(mCollarLocationErrorBean);
                }
            }
        }
        if (myPetsListAdapter != null) {
            myPetsListAdapter.notifyDataSetChanged();
        }
        AppLog.Loge("出现定位异常的设备有："+mLocationErrorList.size()+"台");
        sv_Location_error.setVisibility(View.INVISIBLE);
    }

    /**
     * Refreshes each error row's name from the device list, since nicknames can change on other
     * screens.
     */
    private void updataLocationError() {
        if (mLocationErrorList != null && mLocationErrorList.size() > 0) {
            for (int i = 0; i < mLocationErrorList.size(); i++) {
                DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mLocationErrorList.get(i).getDeviceCode(), AppContext1.DeviceList);
                if (mDeviceInfo != null) {
                    AppLog.Loge("覆盖名字为：" + mDeviceInfo.getNickName());
                    mLocationErrorList.get(i).setDeviceNickName(mDeviceInfo.getNickName());
                }
            }
            mLocationErrorAdapter.setData(mLocationErrorList);
            mLocationErrorAdapter.notifyDataSetChanged();
        }
    }
    /**
     * Needs a network. A missing service shows the service dialog. Offline devices and disabled
     * location (with the dialog shown when isSleep is true) stop quietly. Otherwise, if no poll is
     * running, it starts in real mode with the animated icon.
     */
    private void showLocation(CollarInforDTO collarInforDTO,boolean isSleep) {
        if (!isNetworkConnected(mContext)){
            ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }
        if(null != collarInforDTO && !collarInforDTO.isHasService()){
            PermisstionUtils.HasServie(this,collarInforDTO.isHasService(),mDevCode);
        }else{
            DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
            if(EveryWhereCamera.isCollarOfflineNoDialog(CollarMainGoogleActivity.this,mDeviceInfo)){
                return;
            }
            if(judageLocationStatus(isSleep)){
                return;
            }
            if(!isRunning){
                locationMode = CollarBiz.operateCode_real;
                int resour = AppUtils.getDarkModeStatus(mContext)?R.drawable.ic_c4_location_gif_night:R.drawable.ic_c4_location_gif;
                iv_Location.setImageResource(resour);
                GifDrawable mGifDrawable = (GifDrawable) iv_Location.getDrawable();
                mGifDrawable.reset();
                mGifDrawable.setLoopCount(65535);
                needJumpMark = false;
                onCreateHeartCollarLocation_Dev();
            }
        }
    }
    /**
     * One poll step. Real mode sends the last known fix time so the server can tell whether a
     * newer one exists. A final real result finishes after a random 3 to 4 second pause. Otherwise
     * the mode switches to query, and a later server update time counts as a new fix while an
     * earlier one counts as failure.
     */
    private void getLocation(boolean needLoading) {
        DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
        if(EveryWhereCamera.isCollarOfflineNoDialog(CollarMainGoogleActivity.this,mDeviceInfo)){
            return;
        }

        AppLog.Loge("lcoation" , locationMode);
        if(needLoading){
            mProgressDialog.showProgress(LangComm.getString("GettingLocation"));
        }
        String locationTime = "";
        if(locationMode.equals(CollarBiz.operateCode_real)){
            CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
            if(null != collarInforDTO && null != collarInforDTO.getWorkInfo()){
                locationTime="" + collarInforDTO.getWorkInfo().getTime();
            }
        }

        CollarBiz.getCurLoction(mDevCode, locationMode,locationTime, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int state, String msg) {
                taskCount--;
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, state, msg);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                taskCount++;
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                LocationPushData mLocationPushData = (LocationPushData) object;
                if (null != mLocationPushData) {
                    if(locationMode.equals(CollarBiz.operateCode_real)){
                        lastLocUpdateTime_real = mLocationPushData.getLastLocUpdateTime();
                    }
                    AppLog.Loge("lcoation" , mLocationPushData.toString());
                    if(locationMode.equals(CollarBiz.operateCode_real) && mLocationPushData.isFinalResult() != null && mLocationPushData.isFinalResult()){
                        AppLog.Loge("定位对比----------重复real，认为新定位----------");
                        countTime_Location = 0;
                        if(null != mHandler_heartCollarLocation_Dev){
                            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);//彻底停止runnable
                        }
                        // nextInt(4000) gives 0 to 3999, modulo 1001 gives 0 to 1000, and adding
                        // 3000 gives a delay between 3000 and 4000 ms.
                        long delayTime = new Random().nextInt(4000) % (4000 -3000 + 1) + 3000;
                        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRunning = false;
                                successFindNewLocation(mLocationPushData);
                                EventBus.getDefault().postSticky(new EBFragment(1544,mLocationPushData));
                            }
                        },delayTime);
                    }else{
                        locationMode = CollarBiz.operateCode_query;
                        if(mLocationPushData.getLastLocUpdateTime() != 0){
                            // An equal time means nothing new yet, and polling simply continues
                            // until the 30 tick limit.
                            if(lastLocUpdateTime_real == mLocationPushData.getLastLocUpdateTime()){
                                AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                            }else if (lastLocUpdateTime_real < mLocationPushData.getLastLocUpdateTime()){
                                AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                                countTime_Location = 0;
                                isRunning = false;
                                if(null != mHandler_heartCollarLocation_Dev){
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);//彻底停止runnable
                                }
                                // A delay of 2 makes the progress runnable finish almost at once.
                                delayMillis = 2;
                                successFindNewLocation(mLocationPushData);
                                EventBus.getDefault().postSticky(new EBFragment(1544,mLocationPushData));
                            }else{
                                AppLog.Loge("定位对比----------时间不相等，认为定位失败----------");
                                updateLocationImage();
                                countTime_Location = 0;
                                isRunning = false;
                                if(null != mHandler_heartCollarLocation_Dev){
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);//彻底停止runnable
                                }
                                if(!isFinishing()&&actvityIsFront){
                                    ToastView.bottomShowCollor(CollarMainGoogleActivity.this, LangComm.getString("c6_getting_location_failure_tips"));
                                }
                                mylocationre.setVisibility(View.GONE);
                                // Failure parks the progress runnable and posts EBFragment 1545 as
                                // a sticky event with the device code.
                                delayMillis = 100000000;
                                EventBus.getDefault().postSticky(new EBFragment(1545,mDevCode));
                            }

                        }
                    }
                }
            }
        });
    }
    /**
     * Applies the fix and restores the idle icon. lastLocUpdateTime_real becomes the fix time.
     * When in front, it speeds the progress bar, shows the toast and recentres unless the user is
     * touching the map.
     */
    private void successFindNewLocation(LocationPushData mLocationPushData){
        setNewLocation(mLocationPushData);
        updateLocationImage();
        lastLocUpdateTime_real = mLocationPushData.getTime();
        if(!isFinishing() && actvityIsFront){
            delayMillis = 2;
            ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
            if(!isTouchMap){
                CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
                if(null != collarInforDTO){
                    moveThePosition(collarInforDTO);//自动移动位置
                }
            }
        }
    }

    /**
     * Writes the pushed coordinates and time into the device's workInfo, marks it located and
     * caches it. Only for the selected device does it update the signal-type label and redraw
     * marker and info.
     */
    private void setNewLocation(LocationPushData mLocationPushData) {
        if(mLocationPushData == null){
            return;
        }
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mLocationPushData.getDeviceCode());
        if(null == collarInforDTO){
            return;
        }
        RealLocation mRealLocation =  collarInforDTO.getWorkInfo();
        if(null != collarInforDTO && null != mRealLocation){
            mRealLocation.setLat(mLocationPushData.getLat());
            mRealLocation.setLon(mLocationPushData.getLon());
            mRealLocation.setTime(mLocationPushData.getTime());
            mRealLocation.setHasLocation(true);
            CollarConstant.setCacheCollarNewLocation(mContext,mLocationPushData.getDeviceCode(),mRealLocation);
        }
        if(mDevCode.equals(mLocationPushData.getDeviceCode())){
            if(!AppUtils.IsNullString(mLocationPushData.getType())){
                if(ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")){
                    ivSigType.setVisibility(View.VISIBLE);
                }else{
                    ivSigType.setVisibility(View.GONE);
                }
                ivSigType.setText(mLocationPushData.getType());
            }else{
                ivSigType.setVisibility(View.GONE);
            }
            if(null != collarInforDTO && null != collarInforDTO.getWorkInfo() && null != mRealLocation){
                upLoctionOrStatu(mLocationPushData.getDeviceCode());
            }
        }
    }

    /**
     * getOnOffTrack null or false gives the normal button; true gives the active one. It also
     * refreshes the device marker.
     */
    private void setMarkBacnk() {
        CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
        if(collarInforDTO != null){
            Boolean isOpen = collarInforDTO.getOnOffTrack();
            DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
            if(isOpen != null) {
                if(isOpen) {
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_night:R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resoure);
                } else {
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_normal_night:R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resoure);
                }
            } else {
                int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_normal_night:R.drawable.mark_record_normal;
                ll_mark.setBackgroundResource(resoure);
            }
            upMarker(collarInforDTO);
            if(EveryWhereCamera.isCollarOfflineNoDialog(CollarMainGoogleActivity.this,mDeviceInfo)){
            }
        }
    }

    /**
     * The button and status bar follow isRecording. When recording, TaskRunnable restarts from the
     * stored start time; otherwise it is told to stop and clear the drawn track.
     */
    private void setTrackBacnk() {
        CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
        if(collarInforDTO != null){
            Boolean isRecording = collarInforDTO.isRecording();
            if(isRecording != null) {
                if(isRecording) {
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_select_night:R.drawable.track_record_select;
                    ll_trackRecord.setBackgroundResource(resoure);
                    ll_trackRecordShow.setVisibility(View.VISIBLE);
                    showTrackRecordStatus(true);
                } else {
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_normal_night:R.drawable.track_record_normal;
                    ll_trackRecord.setBackgroundResource(resoure);
                    ll_trackRecordShow.setVisibility(View.GONE);
                }
            } else {
                int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.track_record_normal_night:R.drawable.track_record_normal;
                ll_trackRecord.setBackgroundResource(resoure);
                ll_trackRecordShow.setVisibility(View.GONE);
            }
            if (isRecording != null) {
                if(isRecording) {
                    startTime = collarInforDTO.getStartTranscribeTime();
                    taskRunnable.setFalg(0);
                    handler.removeCallbacks(taskRunnable);
                    handler.postDelayed(taskRunnable, 0);
                }else{
                    taskRunnable.setFalg(1);
                }
            }else{
                taskRunnable.setFalg(1);
            }

        }
    }

    /**
     * When tracking is already on, this only opens the find-pet screen. Otherwise it refuses
     * offline devices and turns tracking on through setTrackStatus.
     */
    private void onOrMark(){
        CollarInforDTO collarInforDTO =  DataCenter.getInforByCode(mDevCode);
        if(collarInforDTO == null){
            return;
        }
        Boolean isOpen = collarInforDTO.getOnOffTrack();
        if(isOpen != null) {
            if(isOpen){
                openCollarLookForPet();
            }
            else {
                DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
                if(EveryWhereCamera.isCollarOffline(this,mDeviceInfo)){
                    return;
                }
                setTrackStatus("on");
                AppDataPointUtils.saveOnePoint(1, "track");
            }
        } else {
            DeviceInfo mDeviceInfo =  EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,AppContext1.DeviceList);
            if(EveryWhereCamera.isCollarOffline(this,mDeviceInfo)){
                return;
            }
            setTrackStatus("on");
            AppDataPointUtils.saveOnePoint(1, "track");
        }


    }

    /**
     * The failure path resets the button to the state before the request. Turning on stores the
     * start time and compares the server's default duration with the cached one. When they differ,
     * the new value is cached and shown once before the find-pet screen opens, using backTime
     * divided by 60, so 1800 shows as 30.
     */
    public void setTrackStatus(final String onOrOff) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffMark(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int state, String msg) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, state, msg);
                if(onOrOff.equals("on")){
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_normal_night:R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resoure);
                }else{
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_night:R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resoure);
                }
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                CollarInforDTO mCollarInforDTO =  DataCenter.getInforByCode(mDevCode);
                if(onOrOff.equals("on")){
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_night:R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resoure);
                    MakerBean mMakerBean = (MakerBean) object;
                    if(null != mMakerBean && null != mCollarInforDTO){
                        mCollarInforDTO.setStartTrackTime(mMakerBean.getStartTrackTime());//设置寻宠模式开始时间
                        long backTime = mCollarInforDTO.getEnabledTrackMaxTime();//获取后台下发的寻宠模式默认持续时间
                        long cacheTime = SharedPreUtil.getLong(mContext,"COLLAR_TRACK_MAXTIME:" + mDevCode,0);
                        AppLog.Loge("获取寻宠缓存时间为："+cacheTime);
                        if(backTime != 0 && backTime != cacheTime){//当和后台下发的寻宠模式默认时长不一致，则弹窗通知给用户
                            SharedPreUtil.putLong(mContext,"COLLAR_TRACK_MAXTIME:"+mDevCode,backTime);
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            double backTimeNew = backTime;
                            String time = AppUtils.dealDoubleNumber(""+(backTimeNew/60D));//除以60，转换成分钟
                            String content = String.format(LangComm.getString("OpenLookForPetNotice"), time);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), content, LangComm.getString("I_Know"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCollarLookForPet();
                                }
                            });
                        }else{
                            openCollarLookForPet();
                        }
                    }
                }else{
                    showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    int resoure = AppUtils.getDarkModeStatus(mContext)?R.drawable.mark_record_normal_night:R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resoure);
                }
                upMarker(mCollarInforDTO);
                if(mCollarInforDTO != null){
                    if("on".equals(onOrOff)){
                        mCollarInforDTO.setOnOffTrack(true);
                    }else{
                        mCollarInforDTO.setStartTrackTime(0);//关闭时清除开始时间
                        mCollarInforDTO.setOnOffTrack(false);
                    }
                }
            }
        });
    }

	/**
	 * The query runs from AppUtils.dealWithTimeToday(zindexTime) to AppUtils.currentTimeAdd(1).
	 * Only a non-empty result is merged and drawn.
	 */
	public void getMarks(String devcode, long zindexTime) {
		long sTime = AppUtils.dealWithTimeToday(zindexTime);
		long eTime = AppUtils.currentTimeAdd(1);
		String stime = "" + sTime;
		String etime = "" + eTime;
		CollarBiz.getLocationHistory(devcode, stime, etime, AppUtils.getUserToken(CollarMainGoogleActivity.this), new MyNetBack() {

			@Override
			public boolean onFail(int reCode, String msg) {

				return false;
			}

			@Override
			public void onSuccess(Object object) {
				List<HistoryLocationBean> beans = (List<HistoryLocationBean>) object;

				if (beans != null && beans.size() > 0) {
					dealWithDuplicate(beans);
					setDataToMap(historyLocationBeans);
				}

			}
		});
	}

	/**
	 * Points are deduplicated by exact time. For example, existing times 100 and 200 with new
	 * times 200 and 300 add only 300. An empty history takes the whole list.
	 */
	private void dealWithDuplicate(List<HistoryLocationBean> pointList) {
		// 拿到list，检查时间点，和上一次比较，有重复的不要,然后再绘制轨迹
		if (historyLocationBeans != null) {
			if (historyLocationBeans.size() > 0) {
				for (int x = 0; x < pointList.size(); x++) {//新的点
					boolean isOld = false;
					long xTime = pointList.get(x).getTime();
					for (int y = 0; y < historyLocationBeans.size(); y++) {
						if (historyLocationBeans.get(y).getTime() == xTime) {
							isOld = true;//有重复了，不要
							break;
						}
					}
					if (!isOld) {
						historyLocationBeans.add(pointList.get(x));
					}

				}

			} else {
				historyLocationBeans.addAll(pointList);
			}
		}
	}

	/**
	 * Returns early when the point count equals the last drawn count, since nothing new arrived.
	 * Otherwise it removes the old track, uses the newest point as the device's location and start
	 * time, and redraws the numbered points.
	 */
	private void setDataToMap(List<HistoryLocationBean> historyLocationBeans) {
		AppLog.Loge("上次轨迹画点:" + historyShowMarkCount + "---实际轨迹画点：" + historyLocationBeans.size());
		if (historyShowMarkCount != 0) {
			if (historyShowMarkCount == historyLocationBeans.size()) {
				AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
				return;
			}

		}
		AppLog.Loge("重新绘制轨迹");
		historyShowMarkCount = historyLocationBeans.size();
		if (polyline != null) {
			polyline.remove();
		}
		if (markers != null && markers.size() > 0) {
			for (int x = 0; x < markers.size(); x++) {
				markers.get(x).remove();
			}
		}
		if (startMarker != null) {
			startMarker.remove();
		}
		if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
			// The newest point becomes both the device's location and the next query's start.
			HistoryLocationBean historyLocationBean = historyLocationBeans.get(historyLocationBeans.size() - 1);//取最后一个
			startTime = historyLocationBean.getTime();

			CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
			if (collarInforDTO == null) {
				return;
			}
			RealLocation realLocation = collarInforDTO.getWorkInfo();

			if (collarInforDTO != null && realLocation != null) {
				realLocation.setLat(historyLocationBean.getLat());
				realLocation.setLon(historyLocationBean.getLon());
				realLocation.setTime(historyLocationBean.getTime());
				realLocation.setHasLocation(true);
				CollarConstant.setCacheCollarNewLocation(mContext, mDevCode, realLocation);

				upLoctionOrStatu(mDevCode);
			}
		}

		drawTrackWithMark(historyLocationBeans);//画轨迹
	}

	/**
	 * Converts each point to BD-09 before passing it to drawTrack, which converts the first point
	 * back for the start marker.
	 */
	private void drawTrackNoRectify(List<HistoryLocationBean> historyLocationBeans) {
		List<LatLng> points = new ArrayList<LatLng>();
		if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
			for (int x = 0; x < historyLocationBeans.size(); x++) {
				HistoryLocationBean historyLocationBean = historyLocationBeans.get(x);
				double[] bdPoint = GPSUtil.gps84_To_bd09(historyLocationBean.getLat(), historyLocationBean.getLon());
				LatLng latLng = new LatLng(bdPoint[0], bdPoint[1]);
				points.add(latLng);
			}
		}
		drawTrack(points);
	}

	/**
	 * Sends WGS-84 points with times divided by 1000 to the track-correction service. An empty
	 * result or a failure falls back to drawTrackNoRectify.
	 */
	private void drawTrackRectify(List<HistoryLocationBean> historyLocationBeans) {
		final List<LatLng> points = new ArrayList<LatLng>();
		if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
			List<TrackrectIn> trackrectIns = new ArrayList<>();
			for (int x = 0; x < historyLocationBeans.size(); x++) {
				HistoryLocationBean historyLocationBean = historyLocationBeans.get(x);
				TrackrectIn trackrectIn = new TrackrectIn();
				trackrectIn.setCoord_type_input("wgs84");
				trackrectIn.setLatitude(historyLocationBean.getLat());
				trackrectIn.setLongitude(historyLocationBean.getLon());
				trackrectIn.setLoc_time(historyLocationBean.getTime() / 1000);
				trackrectIns.add(trackrectIn);
			}
			String trackPoints = new Gson().toJson(trackrectIns);
			AppLog.Loge("轨迹纠偏前点个数：" + trackrectIns.size() + "--纠偏的数据：\n" + trackPoints);
			CollarBiz.getTrackrectifyList(trackPoints, new MyNetBack() {
				@Override
				public boolean onFail(int reCode, String msg) {
					AppLog.Loge("轨迹纠偏接口失败,使用步纠偏方案");
					drawTrackNoRectify(historyLocationBeans);
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					AppLog.Loge("轨迹纠偏接口成功");
					TrackrectifyBean trackrectifyBean = (TrackrectifyBean) object;
					if (trackrectifyBean == null || trackrectifyBean.getPoints() == null || trackrectifyBean.getPoints().size() <= 0) {
						AppLog.Loge("纠偏结果数据为空,使用步纠偏方案");
						drawTrackNoRectify(historyLocationBeans);
						return;
					}

					List<Trackrect> resultPoint = trackrectifyBean.getPoints();
					AppLog.Loge("轨迹纠偏后点个数：" + resultPoint.size());
					for (int x = 0; x < resultPoint.size(); x++) {
						LatLng latLng = new LatLng(resultPoint.get(x).getLatitude(), resultPoint.get(x).getLongitude());
						points.add(latLng);
					}
					drawTrack(points);
				}
			});
		}
	}

	/**
	 * Adds the start marker, fits the camera once when isFirstShow is true, and then draws a 15 px
	 * polyline through the points as given.
	 */
	private void drawTrack(List<LatLng> points) {
		if (points != null && points.size() != 0) {
			double[] gps = GPSUtil.bd09_To_Gcj02(points.get(0).latitude, points.get(0).longitude);
			LatLng startRect = new LatLng(gps[0], gps[1]);
			BitmapDescriptor startIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_start);
			MarkerOptions sO = new MarkerOptions().position(startRect).icon(startIcon);
			startMarker = googleMap.addMarker(sO);
			if (isFirstShow) {
				// 画完了之后再移动到全屏显示，并更新参数
				isFirstShow = false;
				googleMap.animateCamera(SetLatLngBounds(mContext, points, googleMap));
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isTouchMap) {
							CollarInforDTO sdto = DataCenter.getInforByCode(mDevCode);
							if (sdto != null) {
								DataCenter.mapZoom = firstShowMapZoom;
								moveThePosition(sdto);
							}
						}
					}
				}, 2500);

			}

			if (points.size() > 0) {
				PolylineOptions rectOptions = new PolylineOptions().width(15).color(getResources().getColor(R.color.app_khaki)).addAll(points);
				polyline = googleMap.addPolyline(rectOptions);
			}

		} else {
			AppLog.Loge("轨迹画点过少，不能成功绘制");
		}
	}

	/**
	 * Draws one numbered 30 dp marker per point, titled with its time and carrying its number in
	 * the snippet. On the first draw after a restart it fits the camera to all points, and 2.5
	 * seconds later it returns to the device at the saved zoom unless the user touched the screen.
	 */
	private void drawTrackWithMark(List<HistoryLocationBean> historyLocationBeans) {
		if (markers != null && markers.size() > 0) {
			markers.clear();
		}
		if (historyLocationBeans != null && historyLocationBeans.size() != 0) {
			List<LatLng> points = new ArrayList<LatLng>();
			for (int x = 0; x < historyLocationBeans.size(); x++) {
				HistoryLocationBean historyLocationBean = historyLocationBeans.get(x);
				double[] gps = GPSUtil.gps84_To_Gcj02(historyLocationBean.getLat(), historyLocationBean.getLon());
				LatLng latLng = new LatLng(gps[0], gps[1]);
				points.add(latLng);
				BitmapDescriptor icon = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(x + 1, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
				MarkerOptions sO = new MarkerOptions().position(latLng).title(AppUtils.timeDateFormatNotSec(historyLocationBean.getTime() / 1000)).snippet((x + 1) + "").icon(icon);
				Marker mx = googleMap.addMarker(sO);
				markers.add(mx);
			}

			if (isFirstShow) {
				// 画完了之后再移动到全屏显示，并更新参数
				isFirstShow = false;
				googleMap.animateCamera(SetLatLngBounds(mContext, points, googleMap));
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {

					@Override
					public void run() {
						if (!isTouchMap) {
							CollarInforDTO sdto = DataCenter.getInforByCode(mDevCode);
							if (sdto != null) {
								DataCenter.mapZoom = firstShowMapZoom;
								moveThePosition(sdto);
							}
						}
					}
				}, 2500);

			}

		} else {
			AppLog.Loge("轨迹画点过少，不能成功绘制");
		}
	}

	/**
	 * Inflates the marker layout, measures it unconstrained, lays it out and returns its drawing
	 * cache. Numbers below 100 use one background and larger numbers use another, while a selected
	 * marker uses its own.
	 */
	public Bitmap getMarkViewBitmap(int num, boolean isSelect) {
		View customMarkerView = getLayoutInflater().inflate(R.layout.layout_mark, null);
		TextView tv_num = (TextView) customMarkerView.findViewById(R.id.tv_num);
		if (isSelect) {
			tv_num.setBackgroundResource(R.drawable.ic_mark_select);
			tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
		} else {
			if (num < 100) {
				tv_num.setBackgroundResource(R.drawable.ic_mark_1);
			} else {
				tv_num.setBackgroundResource(R.drawable.ic_mark_100);
			}
			tv_num.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
		}
		tv_num.setText("" + num);
		int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		customMarkerView.measure(measureSpec, measureSpec);
		customMarkerView.layout(0, 0, customMarkerView.getMeasuredWidth(), customMarkerView.getMeasuredHeight());
		customMarkerView.buildDrawingCache();
		return customMarkerView.getDrawingCache();
	}

	/**
	 * Positions are 1-based; 0 means nothing is selected. Selecting 3 after 1 restores marker
	 * index 0 to the normal icon, raises marker index 2 and shows its info window. Selecting the
	 * same position again does nothing.
	 */
	private void selectMarkPosition(int selectPos) {
		if (selectPos == 0) {
			return;
		}
		if (historyLocationBeans == null || historyLocationBeans.size() <= 0) {
			return;
		}
		HistoryLocationBean historyLocationBean = historyLocationBeans.get(selectPos - 1);
		if (selectPosOld == selectPos) {
			return;
		} else {
			if (markers == null || markers.size() <= 0) {
				return;
			}
			for (int x = 0; x < markers.size(); x++) {
				Marker marker = markers.get(x);
				if (x == selectPos - 1) {
					//将原来之前选中的icon设置回原样
					if (selectPosOld != 0) {
						markers.get(selectPosOld - 1).setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
					}

					setMarkerTop(marker);
					Bitmap bitmap = getMarkViewBitmap(selectPos, true);
					selectPosOld = selectPos;
					marker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(bitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
					showInfoWindow(marker);
					break;
				}
			}
		}
	}

	/**
	 * Replaces the map's info window adapter each time. The bubble shows the marker title, which
	 * is the point time, and getInfoContents is never reached because getInfoWindow returns a
	 * view.
	 */
	private void showInfoWindow(Marker xz) {
		googleMap.setInfoWindowAdapter(new GoogleMap.InfoWindowAdapter() {
			@Override
			public View getInfoWindow(Marker marker) {
				View xview = View.inflate(CollarMainGoogleActivity.this, R.layout.lay_map_info_window, null);
				final BubbleLayout bl = (BubbleLayout) xview.findViewById(R.id.bubble_control);
				TextView item_history_time = (TextView) xview.findViewById(R.id.item_history_time);
				String title = marker.getTitle();
				if (!StringUtils.isEmpty(title)) {
					item_history_time.setVisibility(View.VISIBLE);
					item_history_time.setText(title);
				}
				return xview;
			}

			@Override
			public View getInfoContents(Marker marker) {
				return null;
			}
		});
		xz.showInfoWindow();

	}

	/**
	 * Despite the name, px50 is 100 dp. It is passed as the width and height of the bounds view
	 * with zero padding.
	 */
	private CameraUpdate SetLatLngBounds(Context mContext, List<LatLng> points, GoogleMap googleMap) {
		/*********设定地图显示的区域*************/
		LatLngBounds.Builder builder = new LatLngBounds.Builder();
		for (LatLng latLng : points) {
			builder = builder.include(latLng);
		}
		//计算可视区域大小
		LatLngBounds bounds = builder.build();
		int px50 = AppUtils.dp2Px(mContext, 100);
		CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, px50, px50, 0);
		/*********设定地图显示的区域*************/
		return cameraUpdate;
	}

	/**
	 * After MapClear the old marker is hidden and no longer on the map. Finding it invisible is
	 * how this method knows to add a new one instead of just moving it.
	 */
	private void setMarkLocation() {
		double[] gps = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
		LatLng localRect = new LatLng(gps[0], gps[1]);
		if (myLocationMarker != null) {
			myLocationMarker.setPosition(localRect);
			if (!myLocationMarker.isVisible()) {
				myLocationMarker.remove();
				myLocationMarker = null;
				MarkerOptions mapOption = new MarkerOptions().position(localRect).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position));
				myLocationMarker = googleMap.addMarker(mapOption);
			}
		} else {
			MarkerOptions mapOption = new MarkerOptions().position(localRect).icon(BitmapDescriptorFactory.fromResource(R.drawable.my_position));
			myLocationMarker = googleMap.addMarker(mapOption);
		}
	}

	/**
	 * Failure sets the background back to the state before the tap. Success shows the new state, a
	 * toast, and stores on_off in the cached DTO.
	 */
	private void closeAllLedControl(final String on_off, String power, String times) {
		AppLog.Loge("灯的开关设置，---" + on_off);
		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.SetCollarLedControl(mDevCode, power, on_off, "", times,
				AppUtils.getUserToken(mContext), new MyNetBack() {

					@Override
					public boolean onFail(int reCode, String msg) {
						mProgressDialog.dismiss(CollarMainGoogleActivity.this);
						HttpToast.ToastDefault(CollarMainGoogleActivity.this, reCode, msg);
						if (!AppUtils.IsNullString(on_off)) {
							if (on_off.equals("on")) {
								final int localOk = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night
										:R.drawable.collar_main_led_sel;
								ll_led.setBackgroundResource(localOk);
							} else {
								final int localErr = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night
										:R.drawable.collar_main_led_2;
								ll_led.setBackgroundResource(localErr);
							}
						}
						return false;
					}

					@Override
					public void onSuccess(Object object) {
						mProgressDialog.dismiss(CollarMainGoogleActivity.this);
						AppLog.Loge("气氛灯总开关灯设置  成功");
						if (!AppUtils.IsNullString(on_off)) {
							if (on_off.equals("on")) {
								showHintInfo(LangComm.getString("atmosphereLamp_Open"));
								final int localOk = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night
										:R.drawable.collar_main_led_2;
								ll_led.setBackgroundResource(localOk);
							} else {
								showHintInfo(LangComm.getString("atmosphereLamp_Off"));
								final int localErr = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night
										:R.drawable.collar_main_led_sel;
								ll_led.setBackgroundResource(localErr);
							}
							CollarInforDTO collarInfo = DataCenter.getInforByCode(mDevCode);
							collarInfo.setOnoffClfLight(on_off);
						}


					}
				});
	}

	private void showHintInfo(String message) {
		ToastView.bottomShowCollor(this, message);
	}

	/**
	 * With no cached fence data it fetches first. When isClick is false, the fetch only warms the
	 * cache. When isClick is true, the cached list must contain this device before fences are
	 * toggled.
	 */
	private void onFenceClick(boolean isClick) {
		fenceListBeans = DataHelper.getFenceData();
		if (fenceListBeans.size() == 0) {
			getFenceListData(isClick);
			return;
		}
		if (isClick) {
			boolean isContain = false;
			if (!StringUtils.isEmpty(mDevCode)) {
				for (int x = 0; x < fenceListBeans.size(); x++) {
					FenceListBean xList = fenceListBeans.get(x);
					isContain = mDevCode.equals(xList.getDeviceCode());
				}
			}
			if (!isContain) {
				getFenceListData(isClick);
				return;
			}
			openOrCloseFence(fenceListBeans);
		}
	}

	/**
	 * Stores the list in DataHelper and the field, and continues to openOrCloseFence only for a
	 * user click.
	 */
	private void getFenceListData(final boolean isClick) {
		CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext),
				new MyNetBack() {
			@Override
			public boolean onFail(int reCode, String msg) {
				return false;
			}
			@Override
			public void onSuccess(Object object) {
				@SuppressWarnings("unchecked")
				List<FenceListBean> fenceList = (List<FenceListBean>) object;
				DataHelper.setFenceListBean(fenceList);
				fenceListBeans = fenceList;
				if (isClick) {
					openOrCloseFence(fenceListBeans);
				}
			}
		});
	}

	/**
	 * Always refetches before opening the popup, so the popup shows fresh fence states.
	 */
	private void reflashFenceDataShowPop(String deviceCode) {
		AppLog.Loge("刷新围栏列表，更新设备围栏数据");
		CollarBiz.getFenceListNew(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public void onSuccess(Object data) {
				List<FenceListBean> lst = (List<FenceListBean>) data;
				DataHelper.setFenceListBean(lst);
				openFenceClick();
			}

			@Override
			public boolean onFail(int code, String result) {
				return false;
			}
		});
	}

	/***
	 * 1.了解有无围栏开关打开，若打开，关闭 2.若没有，请求围栏列表，等拿到数据，更新状态
	 * 
	 * @param lst
	 */
	private void openOrCloseFence(List<FenceListBean> lst) {
		// With the fence on, it turns it off. Otherwise, a set GOOGLE_MAP_CACHE_KEY flag is
		// cleared and fenceShowDialog is shown first, and that dialog's button leads to
		// showOpenFence.
		CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
		if (dto == null) {
			return;
		}
		if ("on".equals(dto.getFenceStatus())) {
			// 若打开当前的围栏，则关闭当前的围栏
			contrlFence("off", dto);
			AppDataPointUtils.saveOnePoint(0, "fence");
		} else {
			boolean isOpen = SharedPreUtil.getBoolean(mContext, GOOGLE_MAP_CACHE_KEY + mDevCode, false);
			if (isOpen) {
				SharedPreUtil.putBoolean(mContext, GOOGLE_MAP_CACHE_KEY + mDevCode, false);
				// 展示Dialog 提示用户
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
		AppLog.Loge("点击弹出,开启围栏");
		hideInput(this);
		// 设备列表数据
		reflashFenceDataShowPop(mDevCode);
	}

	/**
	 * Skips a finishing or destroyed activity. The window is created once and then reused until a
	 * dismiss nulls it. dealWithPopFenceData must run before setFollowFence, setGudingFence and
	 * canClickOpenFenceBtn, because they use the mFencePopAdapter it creates.
	 */
	private void openFenceClick() {
		if (isFinishing()) {
			return;

		}
		if (Build.VERSION.SDK_INT >= 17) {
			if (isDestroyed()) {
				return;
			}
		}

		fencePopWinNeedShow = false;

		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}

		if (popupWindow == null || customView == null) {
			// 弹出层
			popupWindow = new PopupWindow(this);
			customView = getLayoutInflater().inflate(R.layout.item_fence_popup, null);
			// 设置最大宽度
			popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
			// 设置最大高度
			popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
			// 半透明背景
			ColorDrawable dw = new ColorDrawable(0XB0000000);
			popupWindow.setBackgroundDrawable(dw);
			// 设置菜单可以获得焦点
			popupWindow.setFocusable(true);

			popupWindow.setOutsideTouchable(false);

		}

		popupWindow.setContentView(customView);

		// 显示在中间
		popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);



		headView = customView.findViewById(R.id.ll_headView);

		mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(CollarMainGoogleActivity.this,
				R.anim.pop_enter_anim);
		mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(CollarMainGoogleActivity.this,
				R.anim.pop_exit_anim);
		headView.startAnimation(mAnimation_enter);

		((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));
		((TextView) customView.findViewById(R.id.dialog_cancel)).setText(LangComm.getString("cancel"));
		((TextView) customView.findViewById(R.id.dialog_confirm)).setText(LangComm.getString("setting"));
		((TextView) customView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppDataPointUtils.saveOnePoint(1, "cancelFence");

				if (popupWindow != null && popupWindow.isShowing()) {
					headView.startAnimation(mAnimation_exit);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});
		// 设置围栏
		((TextView) customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				AppDataPointUtils.saveOnePoint(1, "goFenceSet");

				fencePopWinNeedShow = true;
				CollarFenceSettingNewActvitiy.naviToAct(CollarMainGoogleActivity.this, mDevCode);
				if (popupWindow != null && popupWindow.isShowing()) {
					headView.startAnimation(mAnimation_exit);
					popupWindow.dismiss();
					popupWindow = null;
				}
			}
		});

		List<FenceListBean> dat = DataHelper.getFenceData();
		List<FenceListBean> lst = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
		final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);

		dealWithPopFenceData(lst, dto);

		// 设置跟随围栏
		setFollowFence(dat, dto);

		// 隐藏跟随围栏
		customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);

		// 设置当前固定id围栏对照
		setGudingFence(lst);

		// 开启围栏按钮显示
		canClickOpenFenceBtn();

		// 点击开启围栏按钮
		((Button) customView.findViewById(R.id.btn_openFence)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
				if (EveryWhereCamera.isCollarOffline(CollarMainGoogleActivity.this, device)) {
					return;
				}
				contrlFence("on", dto);
				AppDataPointUtils.saveOnePoint(1, "fence");
			}
		});

		// 弹出View的顶部触摸区域，取消弹出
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

	/***
	 * 跟随的代码
	 * 
	 * @param lstD
	 * @param dto
	 */
	private void setFollowFence(final List<FenceListBean> lstD, final CollarInforDTO dto) {

		// Stores the follow fence and its distance label and toggle state. A tap on the toggle
		// with the master fence on goes through needShowHint. With the master off, the tap turns
		// follow off, or, once GPS is confirmed, disables every fixed fence and turns follow on.
		fenceFollow = DataHelper.getFenceFollow(lstD);
		if (fenceFollow != null) {
			customView.findViewById(R.id.linear_follow).setVisibility(View.VISIBLE);
			((TextView) customView.findViewById(R.id.tv_fenceName)).setText(LangComm.getString("Frence_follow"));
			((TextView) customView.findViewById(R.id.tv_fenceDistance)).setText(LangComm.getString("Frence_distance"));
			((TextView) customView.findViewById(R.id.tv_fenceDistanceNubmer))
					.setText((AppUtils.dealDoubleMoneyTure(fenceFollow.getFenceData().toString()) + "m").toString());

			// 是否跟随开启
			followIsOn = fenceFollow.isStatus();
			if (followIsOn) {
				((ImageView) customView.findViewById(R.id.item_fenceFollowStatus))
						.setImageResource(R.drawable.toggle_btn_checked_min);
			} else {
				((ImageView) customView.findViewById(R.id.item_fenceFollowStatus))
						.setImageResource(R.drawable.toggle_btn_unchecked_min);
			}

		} else {
			customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
		}
		// 设置跟随监听
		customView.findViewById(R.id.ll_fenceFollowOnOroff).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {

				if (dto == null) {
					return;
				}
				if ("on".equals(dto.getFenceStatus())) {
					// 围栏总开关已开启，判断是否需要提示
					needShowHint(lstD, dto);
				} else {
					if (followIsOn) {
						onOffStatus(lstD, fenceFollow.getFenceID(), -1, "false", false, true);
					} else {
						if (openGps()) {
							// 开启稳定的跟随，在开启各个围栏之前，先关闭所有围栏
							offFenceStability(lstD, true);
						}
					}
				}
			}
		});
	}

	/**
	 * Below SDK 27 this returns true without checking.
	 */
	private boolean openGps() {

		if (Build.VERSION.SDK_INT < 27) {
			return true;
		}
		boolean isOPen = isOPen(mContext);
		if (!isOPen) {
			showGpsAlert(mContext);
		}
		return isOPen;
	}

	/***
	 * 提示打开GPS
	 *
	 * @param context
	 */
	public void showGpsAlert(Context context) {

		// The context is cast to Activity, so callers must pass one. The positive button opens the
		// system location settings.
		Activity activity = (Activity) context;
		if (activity.isFinishing()) {
			return;
		}

		AppDialog.showTwoButton(activity, LangComm.getString("setting"),LangComm.getString("open_the_gps"),  null,new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

				startActivity(intent);

			}
		});
	}

	/**
	 * 判断GPS是否开启
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public boolean isOPen(final Context context) {
		// Only the GPS provider is checked; network location does not count.
		LocationManager locationManager = (LocationManager) context.getApplicationContext()
				.getSystemService(Context.LOCATION_SERVICE);
		// gps定位
		boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

		if (gps) {
			return true;
		}
		return false;
	}

	/**
	 * 提示关闭全部围栏提示
	 * 
	 * @param dto
	 */
	private void needShowHint(final List<FenceListBean> lst, final CollarInforDTO dto) {
		// With any fence on, follow is turned off when it is on, or all fixed fences are turned
		// off and follow on. With none on, a confirmation dialog turns everything off and posts
		// "fence_main_off".
		if (dto == null) {
			return;
		}
		int onNumber = 0;
		if (lst.size() > 0) {
			for (int i = 0; i < lst.size(); i++) {
				if (lst.get(i).isStatus()) {
					onNumber++;
				}
			}
		}
		if (onNumber > 0) {
			if (followIsOn) {
				// 请求关闭关注
				onOffStatus(lst, fenceFollow.getFenceID(), -1, "false", false, true);

			} else {
				// 开启稳定的跟随，在开启各个围栏之前，先关闭所有围栏
				offFenceStability(lst, true);
			}

		}else {
			AppDialog.showTwoButtonOK(mContext,LangComm.getString("warn"),LangComm.getString("collar_Fence_Notice"),LangComm.getString("close_atOnce"),new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					offFenceStability(lst, false);
					EventBus.getDefault().post("fence_main_off");
				}
			});
		}
	}

	/***
	 * 判断最后一个是否有开启围栏
	 * 
	 * @param lstD
	 * @param dto
	 */
	private void judgeIsLastNoOffFence(List<FenceListBean> lstD, CollarInforDTO dto, int position, boolean isLast) {
		// When exactly one fence is on and the master fence is "on", the user must confirm before
		// it goes off. Every other case turns the fence at position off directly.
		if (dto == null) {
			return;
		}
		int onNumber = 0;
		if (lstD.size() > 0) {
			for (int i = 0; i < lstD.size(); i++) {
				if (lstD.get(i).isStatus()) {
					onNumber++;
				}
			}
		}
		if (onNumber == 1) {
			// 当前还剩最后一个开启的围栏
			String status = dto.getFenceStatus();
			if (!StringUtils.isEmpty(status)) {
				if ("on".equals(status)) {
					// 围栏总开关已开启，提示是否关闭围栏
					showUpDataInfo(lstD, position, isLast);
				} else {
					onOffStatus(lstD, lstD.get(position).getFenceID(), position, "false", isLast, false);
				}
			} else {
				onOffStatus(lstD, lstD.get(position).getFenceID(), position, "false", isLast, false);
			}
		} else {
			onOffStatus(lstD, lstD.get(position).getFenceID(), position, "false", isLast, false);
		}

	}

	/***
	 * 关闭已开启的跟随围栏
	 * 
	 * @param lstD
	 */
	private void onffFenceFollow(final List<FenceListBean> lstD) {
		// Only acts when a follow fence exists and is enabled.
		if (fenceFollow != null && fenceFollow.isStatus()) {
			onOffStatus(lstD, fenceFollow.getFenceID(), -1, "false", false, true);
		}
	}

	/***
	 * offFence
	 * 
	 * @param lstD
	 */
	private void offFenceStability(final List<FenceListBean> lstD, final boolean setFollowStatus) {

		// Collects the enabled IDs as a JSON array, such as ["f1","f3"], and disables them in one
		// batch. Then the follow fence takes setFollowStatus. When none are enabled, the follow
		// status is set directly.
		List<String> lstIds;
		if (lstD.size() > 0) {
			lstIds = new ArrayList<>();
			for (int i = 0; i < lstD.size(); i++) {
				if (lstD.get(i).isStatus()) {
					lstIds.add(lstD.get(i).getFenceID());
				}
			}
			if (lstIds.size() > 0) {
				Gson gson = new Gson();
				String ids = gson.toJson(lstIds);
				setOffFences(lstD, ids, setFollowStatus);
			} else {
				onOffStatus(lstD, fenceFollow.getFenceID(), -1, "" + setFollowStatus, setFollowStatus, true);
			}
		} else {
			// 设置关注围栏状态
			onOffStatus(lstD, fenceFollow.getFenceID(), -1, "" + setFollowStatus, setFollowStatus, true);

		}
	}

	/**
	 * On success every fence in the list is marked off locally, the popup list refreshes, and
	 * "refesh_fence" is posted so the map redraws.
	 */
	private void setOffFences(final List<FenceListBean> lstD, String ids, final boolean setFollowStatus) {
		if (!StringUtils.isEmpty(ids)) {
			CollarBiz.fenceDatch(mDevCode, ids, AppUtils.getUserToken(this), "false", new MyNetBack() {
				@Override
				public void onSuccess(Object data) {

					for (int i = 0; i < lstD.size(); i++) {
						if (lstD.get(i).isStatus()) {
							lstD.get(i).setStatus(false);
						}
					}
					EventBus.getDefault().post("refesh_fence");
					mFencePopAdapter.list.clear();
					mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(lstD));
					mFencePopAdapter.notifyDataSetChanged();
					canClickOpenFenceBtn();

					if (fenceFollow != null) {
						if (setFollowStatus) {
							onOffStatus(lstD, fenceFollow.getFenceID(), -1, "true", setFollowStatus, true);
						} else {
							onOffStatus(lstD, fenceFollow.getFenceID(), -1, "false", setFollowStatus, true);
						}
					}
				}

				@Override
				public boolean onFail(int errorCode, String result) {
					HttpToast.ToastDefault(CollarMainGoogleActivity.this, errorCode, result);
					return false;
				}
			});
		}
	}

	/***
	 * 打开围栏稳定性方案
	 *
	 * @param lstD
	 *            传入的围栏数据
	 * @param setFollowStatus
	 *            传入的关注开关状态
	 */
	private void onFenceStability(final List<FenceListBean> lstD, final boolean setFollowStatus) {
		// Mirror of offFenceStability: it collects the disabled IDs and enables them in one batch
		// before setting the follow status.
		List<String> lstIds;
		if (lstD.size() > 0) {
			lstIds = new ArrayList<>();
			for (int i = 0; i < lstD.size(); i++) {
				if (!lstD.get(i).isStatus()) {
					lstIds.add(lstD.get(i).getFenceID());
				}
			}
			if (lstIds.size() > 0) {
				Gson gson = new Gson();
				String ids = gson.toJson(lstIds);
				setOnFences(lstD, ids, setFollowStatus);
			} else {
				// 设置关注围栏状态
				onOffStatus(lstD, fenceFollow.getFenceID(), -1, "" + setFollowStatus, setFollowStatus, true);
			}
		} else {
			// 设置关注围栏状态
			onOffStatus(lstD, fenceFollow.getFenceID(), -1, "" + setFollowStatus, setFollowStatus, true);
		}
	}

	/**
	 * On success every fence in the list is marked on locally, and the follow status is then
	 * applied.
	 */
	private void setOnFences(final List<FenceListBean> lstD, String ids, final boolean setFollowStatus) {
		if (!StringUtils.isEmpty(ids)) {
			CollarBiz.fenceDatch(mDevCode, ids, AppUtils.getUserToken(this), "true", new MyNetBack() {
				@Override
				public void onSuccess(Object data) {

					for (int i = 0; i < lstD.size(); i++) {
						if (!lstD.get(i).isStatus()) {
							lstD.get(i).setStatus(true);
						}
					}
					EventBus.getDefault().post("refesh_fence");
					mFencePopAdapter.list.clear();
					mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(lstD));
					mFencePopAdapter.notifyDataSetChanged();
					canClickOpenFenceBtn();

					if (fenceFollow != null) {
						// 设置关注围栏状态
						if (setFollowStatus) {
							onOffStatus(lstD, fenceFollow.getFenceID(), -1, "true", setFollowStatus, true);
						} else {
							onOffStatus(lstD, fenceFollow.getFenceID(), -1, "false", setFollowStatus, true);
						}
					}

				}

				@Override
				public boolean onFail(int errorCode, String result) {
					HttpToast.ToastDefault(CollarMainGoogleActivity.this, errorCode, result);
					return false;
				}
			});
		}
	}

	/**
	 * Position -1 targets the follow fence, and any other value targets lstD at that index.
	 * Success stores setStatus there. Failure stores the opposite, so the toggle the user just
	 * flipped returns to its earlier state. When setFollow is true, the follow flag, the device
	 * DTO and the toggle image follow the new value.
	 */
	private void onOffStatus(final List<FenceListBean> lstD, String id, final int postion, String status,
			final boolean setStatus, final boolean setFollow) {

		mProgressDialog.showProgress(LangComm.getString("loading"));
		HashMap<String, String> parms = new HashMap<>();
		parms.put("fenceID", id);
		parms.put("status", status);
		CollarBiz.fenceUpdate(parms, AppUtils.getUserToken(this), new MyNetBack() {
			@Override
			public void onSuccess(Object data) {

				mProgressDialog.dismiss(CollarMainGoogleActivity.this);
				if (postion != -1) {
					lstD.get(postion).setStatus(setStatus);
				} else {
					fenceFollow.setStatus(setStatus);
				}

				EventBus.getDefault().post("refesh_fence");
				mFencePopAdapter.list.clear();
				mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(lstD));
				mFencePopAdapter.notifyDataSetChanged();
				canClickOpenFenceBtn();

				if (setFollow) {
					followIsOn = fenceFollow.isStatus();
					// 在设备列表中直接设置跟随围栏的开关状态
					CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
					if (dto != null) {
						dto.setFollowFence(setStatus);
					}
					if (setStatus) {
						((ImageView) customView.findViewById(R.id.item_fenceFollowStatus))
								.setImageResource(R.drawable.toggle_btn_checked_min);
					} else {
						((ImageView) customView.findViewById(R.id.item_fenceFollowStatus))
								.setImageResource(R.drawable.toggle_btn_unchecked_min);
					}
				}
			}

			@Override
			public boolean onFail(int errorCode, String result) {
				HttpToast.ToastDefault(CollarMainGoogleActivity.this, errorCode, result);
				if (postion != -1) {
					lstD.get(postion).setStatus(!setStatus);
				} else {
					fenceFollow.setStatus(!setStatus);
				}
				mFencePopAdapter.list.clear();
				mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(lstD));
				mFencePopAdapter.notifyDataSetChanged();
				canClickOpenFenceBtn();
				mProgressDialog.dismiss(CollarMainGoogleActivity.this);
				return false;
			}
		});
	}

	/***
	 * 提示关闭最后一个开启的围栏
	 *
	 * @param lstD
	 * @param postion
	 */
	private void showUpDataInfo(final List<FenceListBean> lstD, final int postion, final boolean isLast) {

		// Posts "fence_main_off" before sending, so reFreshFenc closes the master fence as well.
		AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 最后一个围栏，关闭

				// 发送EventBus，更新项圈界面状态
				EventBus.getDefault().post("fence_main_off");

				onOffStatus(lstD, lstD.get(postion).getFenceID(), postion, "false", isLast, false);
			}
		});


	}

    /**
     * Without a home fence, the fixed toggle only flashes the add-home hint in khaki for 300 ms.
     * With one, it disables every enabled fence when gudingIsOn is true and enables every disabled
     * fence when it is false.
     */
    private void setGudingFence(List<FenceListBean> listData) {
        //动态设置语言
        ((TextView) customView.findViewById(R.id.tv_fence_guding)).setText(LangComm.getString("Frence_stability"));//围栏固定
        ((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddHomeLabel"));//请添加家类标签
        ((Button) customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

        boolean hasHome = DataHelper.hasHomeFence(listData);
        if (hasHome) {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);
        } else {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    fencePopWinNeedShow = true;
                    toAotherActitvity(null, 3);
                }
            });
        }

        customView.findViewById(R.id.ll_fenceGudingOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasHome) {//没家标签提示添加
                    TextView tv_noSetHomeFence = ((TextView) customView.findViewById(R.id.tv_noSetHomeFence));
                    View line_noSetHomeFence = customView.findViewById(R.id.line_noSetHomeFence);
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
                if (gudingIsOn) {//如果已经有固定打开的
                    AppLog.Loge("点击批量关围栏");
                    offFenceStability(listData, false);//进行一键关围栏
                } else {
                    AppLog.Loge("点击批量开围栏");
                    onFenceStability(listData, false);//进行一键开围栏
                }
            }
        });
    }

    /**
     * 是否可以点击开启围栏
     * 移除跟随之后的数据
     * 有一个状态为on，就可以点击
     */
    private void canClickOpenFenceBtn() {
        //检查所有围栏的状态
        List<FenceListBean> noFollowFence = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        // The condition groups as (follow exists and is on) or at least one fixed fence is on.
        int totalOpenCount = 0;
        for (FenceListBean fenceListBean : noFollowFence) {
            if (fenceListBean.isStatus()) {
                totalOpenCount++;
            }
        }
        AppLog.Loge("有" + totalOpenCount + "个围栏设置选中,一共有围栏数：" + noFollowFence.size());

        if (totalOpenCount > 0) {//判断如果有一个就设置为可以点击开围栏
            gudingIsOn = true;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_checked_min);//设置为开启的状态
        } else {
            gudingIsOn = false;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);//设置为关闭的状态
        }

        mFencePopAdapter.setSelectGuDingFence(gudingIsOn);//把是否开启的状态传递给Adapter
        mFencePopAdapter.notifyDataSetChanged();//进行数据刷新

        if (fenceFollow != null && fenceFollow.isStatus() || totalOpenCount > 0) {
            //如果跟随状态打开则可以点击，如果有打开的围栏则可以点击
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(true);//设置为可点击
        } else {
            ((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
            ((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(false);
        }
    }

    /**
     * 全部处理围栏数据
     */
    private void dealWithPopFenceData(final List<FenceListBean> listData, final CollarInforDTO devicodeInfor) {
        // A new adapter is created on every popup open. Turning a fence on first turns follow off,
        // and turning one off goes through the last-fence check.
        mFencePopAdapter = new FencePopAdapter(mContext);

        ((ExListView) customView.findViewById(R.id.lv_fenceData)).setAdapter(mFencePopAdapter);

        //监听围栏状态
        mFencePopAdapter.setOnOrOffStatus(new FencePopAdapter.Status() {
            @Override
            public void onOrOff(int postion, boolean isChecked) {
                if (isChecked) {//如果当前状态是打开一个围栏状态
                    //先把跟随围栏关掉
                    onffFenceFollow(listData);
                    onOffStatus(listData, listData.get(postion).getFenceID(), postion, "true", isChecked, false);
                } else {//关掉围栏
                    judgeIsLastNoOffFence(listData, devicodeInfor, postion, isChecked);
                }
            }
        });

        if (listData.size() > 0) {//然后把数据给到列表，刷新界面
            mFencePopAdapter.list.clear();
            mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
            mFencePopAdapter.notifyDataSetChanged();
            canClickOpenFenceBtn();//设置开关状态
        }
    }

    /**
     * 其余跳转都通过这个方法
     *
     * @param mFenceListBean
     * @param followOrHome   跟随围栏,家类标签
     */
    private void toAotherActitvity(FenceListBean mFenceListBean, int followOrHome) {
        // Chinese language or no Google support opens the Baidu fence screen; otherwise the Google
        // one opens. followOrHome is passed through, and 3 is used for the home-tag path.
        Intent intentMap;
        if ("zh".equals(AppUtils.getAppCurLang(mContext)) || !AppUtils.isSuportGoogle(CollarMainGoogleActivity.this)) {
            intentMap = new Intent(this, CollarFenceNewBaiduActivity.class);
        } else {
            intentMap = new Intent(this, CollarFenceNewGoolgeActivity.class);
        }
        intentMap.putExtra("device_code", mDevCode);
        intentMap.putExtra("isFollowOrhome", followOrHome);
        if (mFenceListBean != null) {
            intentMap.putExtra("fenceBean", mFenceListBean);
        }

        startActivity(intentMap);
    }

    /**
     * 处理禁止定位位置弹出窗
     *
     * @param showDialog
     * @return
     */
    private boolean judageLocationStatus(boolean showDialog) {

        // Returns true when the device has location turned off, and callers then abort. The dialog
        // leads to CollarSetLocationActivity for this device.
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);

        if (collarInforDTO != null && !collarInforDTO.getOnOffLoc()) {//如果禁用定位
            if (showDialog) {
                AppDialog.showTwoButtonOK(this, LangComm.getString("warn")
                        , LangComm.getString("pleaseOpenLocation"), LangComm.getString("onFence"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CollarMainGoogleActivity.this, CollarSetLocationActivity.class);
                        intent.putExtra("device_code", mDevCode);
                        intent.putExtra("isMain", true);
                        startActivity(intent);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * 控制围栏
     *
     * @param finalOnOffStr
     */
    private void contrlFence(final String finalOnOffStr, final CollarInforDTO collarInforDTO) {
        // On success the status is stored on the DTO. Turning on checks fence state, closes the
        // popup, and caches the server's enabledFenceMaxTime under "COLLAR_FENCN_MIN:" when it is
        // non-zero and changed. Turning off removes the device's polygons and clears its out flag.
        AppLog.Loge("当前的围栏状态：" + finalOnOffStr);//实际设置围栏
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOffFence(mDevCode, finalOnOffStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                HttpToast.ToastDefault(CollarMainGoogleActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainGoogleActivity.this);
                EventBus.getDefault().post(new EBFragment(1282, "null"));
                AppLog.Loge("启用关闭围栏成功");
                collarInforDTO.setFenceStatus(finalOnOffStr);
                if ("on".equals(finalOnOffStr)) {
                    double[] latLon = {DataCenter.locationLat, DataCenter.locationLon};
                    checkCollarFenceStatus(latLon);
                    if (headView != null && mAnimation_exit != null && popupWindow != null && popupWindow.isShowing()) {
                        headView.startAnimation(mAnimation_exit);
                        popupWindow.dismiss();
                        popupWindow = null;
                    }


                    OnOffFenceDto onOffFenceDto = (OnOffFenceDto) result;
                    if (onOffFenceDto != null) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                        //处理围栏最短时间问题
                        int enabledFenceMaxTime = onOffFenceDto.getEnabledFenceMaxTime();
                        int t = SharedPreUtil.getInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, 0);
                        if (enabledFenceMaxTime != 0)//为0的时候不处理
                            if (enabledFenceMaxTime != t)
                                SharedPreUtil.putInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, enabledFenceMaxTime);
                    }
                } else {
                    removeOverly(false);//移除围栏总围栏
                    showHintInfo(LangComm.getString("fixedFrence_Off"));
                    collarInforDTO.setOutFence(false);
                }
                setFenceView(false);
                dealWithTitleShow();
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();//刷新列表
            }
        });
    }

    /**
     * Order matters: fences first, then markers re-added and reconciled, then the fence cache is
     * warmed without opening the popup.
     */
    private void setAllDataInMap() {
        setFenceView(false);
        setAllMarkIcon();
        AddOrModifyAllMarker(DataCenter.collarList);
        onFenceClick(false);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET) {
            // Result 601 clears the guide flag and resets the controls so guideIndicate runs the
            // guide again.
            if (resultCode == 601) {
                BleSharedPre.putBoolean(CollarMainGoogleActivity.this, "collar_indicate", false);
                ll_more_show.setVisibility(View.GONE);
                isShowingPet = true;
                view_petShow.setVisibility(View.GONE);
                showOrHideControl();
                guideIndicate();
            } else if (resultCode == 603) {
                AppLog.Loge("解绑项圈，返回");
            }
            reflashAllData();
            getServiceInfo(mDevCode);//刷新数据
        }
    }

    private void setLastTime(CollarInforDTO collarInforDTO) {
        // The time comes from the location cache. A cached time of 0 falls back to
        // AppUtils.getNowTime() times 1000, and with no cache entry the label shows "obtaining
        // location".
        if (collarInforDTO != null && collarInforDTO.getDeviceCode().equals(mDevCode)) {

            //显示地址时间
            CollarLocationCacheBean cacheBean = CollarConstant.getCacheCollarNewLocation(mContext, collarInforDTO.getDeviceCode());
            if (cacheBean != null) {
                long mTime = cacheBean.getTime();
                if (mTime == 0) {
                    mTime = AppUtils.getNowTime() * 1000L;
                }
                String times = AppUtils.dealWithTimeShow(mContext, mTime);
                tv_last_location_time.setText(LangComm.getString("last_location_time") + times);
            } else {
                String mObtain = LangComm.getString("ObtainingLocation");
                tv_last_location_time.setText(LangComm.getString("last_location_time") + mObtain);
            }
        }
    }

    /**
     * 设置项圈电量
     */
    private void setBattery(int power) {
        // Unless the device is known and its localised status equals "online", the icon and text
        // are forced to 0%.
        ivBattery.setVisibility(View.VISIBLE);//电量显示
        AppUtils.setBatteryApp(ivBattery, power);
        tvBattery.setText(power + "%");

        //根据项圈状态来显示电量信息
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(
                mDevCode, AppContext1.DeviceList);
        if (deviceInfo == null || !deviceInfo.Status.equals(LangComm.getString("online"))) {
            //找不到设备或设备不在线时显示为0
            ivBattery.setImageResource(R.drawable.battery_0);
            tvBattery.setText("0%");
        }
    }

    /**
     * 设置通信信号
     *
     * @param sig
     */
    private void setDevSig(int sig) {
        // 80 or more gives four bars, 60 to 79 three, 30 to 59 two, 1 to 29 one, and 0 or less
        // none. For example, 65 shows three bars.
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

    /**
     * 将显示指引元素显示到指定的Marker上面
     */
    private void showIndicate(Marker marker) {
        // Builds the selected-style icon for the marker's device and positions the guide over it.
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(allMarkers.get(marker));
        showIndicate(marker, HomeSetGoogleMarkerIcon.getMyMarkerBitmap(mContext, collarInforDTO, true));
    }

    //完成图形的传输和真实的位置显示
    private void showIndicate(Marker marker, Bitmap iconBitmap) {
        // Places ivMarkerPostion so its bottom centre sits on the marker: a marker at screen point
        // (540, 900) with an 80 by 100 view gets margins (500, 800). Guide steps are built 300 ms
        // later, and the marker step is left out when any input was missing.
        boolean isMarkerNull = false;
        if (marker == null || marker.getPosition() == null || mapProjection == null || iconBitmap == null) {
            AppLog.Loge("发现marker为空不能show操作指引");
            isMarkerNull = true;
        } else {
            //先设置图片
            ivMarkerPostion.setBackground(new BitmapDrawable(iconBitmap));
            ivMarkerPostion.requestLayout();

            Point point = googleMap.getProjection().toScreenLocation(marker.getPosition());
            ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            params.setMargins(point.x - ivMarkerPostion.getWidth() / 2
                    , point.y - ivMarkerPostion.getHeight(), 0, 0);
            ivMarkerPostion.setLayoutParams(params);
            ivMarkerPostion.requestLayout();
        }

        // 展示遮障层循环展示需要介绍的元素。
        final boolean finalIsMarkNull = isMarkerNull;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> pets = new ArrayList<>();
                if (!finalIsMarkNull) {
                    pets.add(new IndicateBean(findViewById(R.id.markerPostionMid), LangComm.getString("collar_guide0"), true));
                }
                pets.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
                pets.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));
                pets.add(new IndicateBean(findViewById(R.id.ll_mark), LangComm.getString("collar_guideTrack"), false));
                pets.add(new IndicateBean(findViewById(R.id.ll_trackRecord), LangComm.getString("collar_guide_TrackRecord"), false));
                pets.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar_guide7"), false));
                pets.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar_guide4"), false));
                pets.add(new IndicateBean(findViewById(R.id.iv_Location), LangComm.getString("collar_guide3"), false));
                pets.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar_guide5"), true));
                pets.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar_guide6"), true));

                isShowGuide = true;
                IndicateDialog.showIndicate(CollarMainGoogleActivity.this, pets, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int pos) {
                        Log.e("#########", "showBefoer:" + pos);
                    }

                    @Override
                    public void showAfter(int pos) {
                        Log.e("#########", "showAfter:" + pos);
                    }

                    @Override
                    public void complete() {
                        layoutIndicateMarker.setVisibility(View.GONE);
                        isShowGuide = false;
                        AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");//福利框的弹出
                        showFuli();
                    }
                });
            }
        }, 300);
    }


    /**
     * 显示轨迹记录状态
     *
     * @param isOnLine
     */
    private void showTrackRecordStatus(boolean isOnLine) {
        // Starting shows the red badge and the selected button. Stopping resets the button and
        // fades the status bar out after 2 seconds.
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        if (isOnLine) {
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));//记录轨迹状态变化
            int selectRes = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select;
            ll_trackRecord.setBackgroundResource(selectRes);
        } else {
            int normalRes = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(normalRes);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300L);
                }
            }, 2000);
        }
    }

    /**
     * Refreshes the device's marker. Only the selected device updates the info panel, and the
     * selected marker is raised so others at the same spot do not cover it.
     */
    private void upLoctionOrStatu( String deviceCode ){
        CollarInforDTO dto = DataCenter.getInforByCode(deviceCode);
        upMarker(dto);
        if (mDevCode != null && mDevCode.equals(deviceCode)){
            //刷新信息框 电量 gps 等信息
            ShowInfoWindow(deviceCode);
        }

        Marker marker = getMarkerByCode(allMarkers ,mDevCode);
        //当位置更新后把当前设备marker置顶，防止有其他设备在同一位置

        if (marker != null){
            setMarkerTop(marker);
        }

    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshFenc(String code) {
        if (!StringUtils.isEmpty(code)) {
            if (code.equals("refesh_fence")) {
                setFenceView(true);
            }

            if (code.equals("refresh_main")) {
                reflashAllData();
                getServiceInfo(mDevCode);
            }

            if(code.equals("fence_main_off")){
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto == null){
                    return;
                }

                String  fenceStatus = dto.getFenceStatus();
                if ("on".equals(fenceStatus)){
                    onFenceClick(true);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment ebFragment) {
        if(ebFragment.eventType == 1543){
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);

            if (dto != null){
                showLocation(dto,false);
            }
        }else if (ebFragment.eventType == 2323) {
            PushLedDTO pushLedDTO = (PushLedDTO) ebFragment.getData();

            if (pushLedDTO == null) {
                return;
            }
            AppLog.Loge("更新七彩灯的数据源");

            CollarInforDTO  dto = DataCenter.getInforByCode(pushLedDTO.getDeviceCode());
            if (dto != null) {
                dto.setOnoffClfLight(pushLedDTO.getStatus());
            }

            //更新页面的七彩灯UI
            if (mDevCode.equals(pushLedDTO.getDeviceCode())){
                AppLog.Loge("当前显示设备，更新七彩灯ui");
                if (!AppUtils.IsNullString(pushLedDTO.getStatus())) {
                    if (pushLedDTO.getStatus().equals("on")) {
                        showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                        int resId = R.drawable.collar_main_led_2;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.collar_main_led_2_night;
                        }
                        ll_led.setBackgroundResource(resId);
                    } else {
                        showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                        int resId = R.drawable.collar_main_led_sel;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            resId = R.drawable.collar_main_led_sel_night;
                        }
                        ll_led.setBackgroundResource(resId);
                    }
                }
            }
        } else if (ebFragment.eventType == 2306) {
            LocationPushData locationPushData = (LocationPushData) ebFragment.getData();
            if (locationPushData == null) {
                return;
            }

            setNewLocation(locationPushData);

            if (!AppUtils.IsNullString(locationPushData.getDeviceCode()) &&locationPushData.getDeviceCode().equals(mDevCode)){
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto == null){
                    return;
                }
                Boolean isTranscribing = dto.isRecording();
                // A pushed point joins the history and is drawn at once only while polling is
                // active and the device is recording.
                if (taskRunnable.getFalg() ==  0 && Boolean.TRUE.equals(isTranscribing)){
                    if (historyLocationBeans != null){
                        HistoryLocationBean mapHistoryBean = new HistoryLocationBean();
                        mapHistoryBean.setDeviceCode(mDevCode);
                        mapHistoryBean.setLat(locationPushData.getLat());
                        mapHistoryBean.setLon(locationPushData.getLon());
                        mapHistoryBean.setTime(locationPushData.getTime());
                        historyLocationBeans.add(mapHistoryBean);
                        setDataToMap(historyLocationBeans);
                    }
                }

                if (!isTouchMap){
                    moveThePosition(dto);
                }
            }


        } else if (ebFragment.eventType == 2307) {
            CollarOnOffline collarOnOffline = (CollarOnOffline) ebFragment.getData();
            if (collarOnOffline == null) {
                return;
            }

            // Only an "off" status for the selected device shows the track and recording notice.
            if (!AppUtils.IsNullString(collarOnOffline.getDeviceCode()) &&collarOnOffline.getDeviceCode().equals(mDevCode)){
                if (!AppUtils.IsNullString(collarOnOffline.getStatus())&&collarOnOffline.getStatus().equals("off")){
                    AppUtils.isNoticeTrackAndRecode(this ,mDevCode ,DataCenter.collarList);
                }
            }

            CollarInforDTO dto = DataCenter.getInforByCode( collarOnOffline.getDeviceCode());
            if (dto != null && dto.getWorkInfo() != null){
                RealLocation workInfo = dto.getWorkInfo();
                if (workInfo != null){
                    workInfo.setStatus( collarOnOffline.getStatus());
                    upLoctionOrStatu(collarOnOffline.getDeviceCode());
                    //重新设置一次marker，有的是在线marker 有的是离线marker
                }
                //更新数据源
                for (int i =0 ;i< myPetsListAdapter.getData().size() ;i++){
                    CollarInforDTO collarInforDTO = myPetsListAdapter.getData().get(i);
                    if (collarInforDTO.getDeviceCode().equals(collarOnOffline.getDeviceCode())){
                        myPetsListAdapter.getData().get(i).setStatus(collarOnOffline.getStatus());
                        myPetsListAdapter.getData().get(i).getWorkInfo().setStatus(collarOnOffline.getStatus());
                        break;
                    }
                }
                //更新列表显示
                myPetsListAdapter.notifyDataSetChanged();
                MapClear();
                setAllDataInMap();
            }else {
                //直接不初始化
                return;
            }
        } else if (ebFragment.eventType == 2305) {
            CollarAlarm collarAlarm = (CollarAlarm) ebFragment.getData();
            if (collarAlarm == null) {
                return;
            }

            // Type 40 marks the device outside and 41 inside; other alarm types are ignored.
            if (collarAlarm.getType() == 40 || collarAlarm.getType() == 41) {
                CollarInforDTO dto = DataCenter.getInforByCode(collarAlarm.getDeviceCode());
                if (dto == null){
                    return;
                }
                boolean isOutFence = collarAlarm.getType() == 40;
                dto.setOutFence(isOutFence);
                if (mDevCode.equals(collarAlarm.getDeviceCode())) {//如果是当前设备
                    if (collarAlarm.getType() == 40) {

                        showFenceWarn(dto);
                    } else {
                        layoutFenceWarn.setVisibility(View.GONE);
                    }
                }

                setFenceView(false);
                myPetsListAdapter.notifyDataSetChanged();
            }
        }else if(ebFragment.eventType == 2324){
            CollarHb collarHb = (CollarHb)ebFragment.getData();
            if (collarHb == null){
                return;
            }

            CollarInforDTO dto = DataCenter.getInforByCode(collarHb.getDeviceCode());
            if (dto != null && dto.getWorkInfo() != null){
                dto.getWorkInfo().setCharge(collarHb.isCharge());
                dto.getWorkInfo().setPower(collarHb.getPower());
                dto.getWorkInfo().setSig(collarHb.getSig());
            }
            if (mDevCode.equals(collarHb.getDeviceCode())){
                ShowInfoWindow(mDevCode);
            }
        }else if (ebFragment.eventType == 2325){
            CollarTrack collarTrack = (CollarTrack)ebFragment.getData();
            if (collarTrack == null){
                return;
            }
            CollarInforDTO dto = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (dto != null){
                String status = collarTrack.getStatus();
                //更新数据源
                if ( status.equals("on")){
                    dto.setOnOffTrack(true);
                    dto.setStartTrackTime(collarTrack.getStartTrackTime());
                }else {
                    dto.setStartTrackTime(0);
                    dto.setOnOffTrack(false);
                }

                if (mDevCode.equals( collarTrack.getDeviceCode())){
                    if ( status.equals("on")){
                        showHintInfo(LangComm.getString("clawTraceTracking_Open"));
                    }else {
                        showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    }
                    //更新UI
                    setMarkBacnk();
                }
            }
        } else if (ebFragment.eventType == 2328){
            CollarTrack collarTrack = (CollarTrack)ebFragment.getData();
            if (collarTrack == null){
                return;
            }

            CollarInforDTO dto = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (dto != null){
                String status = collarTrack.getStatus();
                //更新数据源
                dto.setFenceStatus(status);
                // The list badge shows only when the new status is "on" and the device is already
                // flagged outside.
                setLeftPetIcon(status.equals("on") && dto.isOutFence(), dto.getDeviceCode());
                //更新左边的按钮UI
                if (!AppUtils.IsNullString(dto.getDeviceCode())&&dto.getDeviceCode().equals(mDevCode)){
                    if (status.equals("on")){
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                    }else {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));
                    }
                    setFenceView(true);
                }

                if(! status.equals("on")){
                    dto.setOutFence(false);
                }else {
                    double[] myLaLon = {DataCenter.locationLat, DataCenter.locationLon};
                    checkCollarFenceStatus(myLaLon);
                }
                dealWithTitleShow();
                dealWithFenceWarnGif() ;
                myPetsListAdapter.notifyDataSetChanged();
            }
        }else if (ebFragment.eventType == 2329){//軌跡錄製開始或結束
            CollarTrack collarTrack = (CollarTrack)ebFragment.getData();
            if (collarTrack == null){
                return;
            }
            CollarInforDTO dto = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (dto != null){
                String status = collarTrack.getStatus();
                //更新数据源
               if ( "on".equals(status)){
                   dto.setRecording(true);
                   dto.setStartTranscribeTime(collarTrack.getStartTranscribeTime());
                   startTime = collarTrack.getStartTranscribeTime();
               }else {
                   dto.setRecording(false);
                   dto.setStartTranscribeTime(0);
                   startTime = 0;
               }
                setTrackBacnk();
                if (!AppUtils.IsNullString(dto.getDeviceCode()) && dto.getDeviceCode().equals(mDevCode)){
                        if ("on".equals(status)){//開始
                                showTrackRecordStatus(true);
                        }else {//結束
                           if (!collarTrack.isHasLocs()){
                                ll_trackRecordShow.setVisibility(View.GONE);
                                int res = R.drawable.track_record_normal;
                                if (AppUtils.getDarkModeStatus( mContext )){
                                    res = R.drawable.track_record_normal_night;
                                }
                                ll_trackRecord.setBackgroundResource(res);
                            }else{
                               showTrackRecordStatus(false);
                           }
                        }
                }
            }
        }
    }

    /**
     * The marker is hidden before clear so setMarkLocation sees it as invisible and re-adds it.
     */
    private void MapClear(){
        //先隐藏我的定位图标，再清除地图
        if (myLocationMarker!=null){
            myLocationMarker.setVisible(false);
        }

        googleMap.clear();
    }


    @Override
    public void onMyLocationClick(Location location) {
        AppLog.Loge("我的位置点击"+location.getLatitude()+location.getLongitude());
    }

    /**
     * 获取我的定位
     */
    public void getMyLocatino() {

        // Needs both the map and a fix. The fix is converted and saved, and the marker is moved. A
        // follow fence that is on also asks the server whether the device is now outside, since
        // the fence moves with the phone.
        if (googleMap != null && mLastLocation != null){
            DataCenter.saveMyLocation(GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude()));//直接保存
            setMarkLocation();
            AppLog.Loge("google 当前我的位置，纬度："+mLastLocation.getLatitude()+"--经度："+ mLastLocation.getLongitude());
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);

            if ( dto != null && "on".equals(dto.getFenceStatus()) && dto.isFollowFence() ){
                //开启了围栏且为跟随模式时，我的位置更新需要检测是否超出围栏
                String[] devCodes = {mDevCode};
                CollarBiz.checkFenceOut(new Gson().toJson(devCodes), DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                    @Override
                    public void onSuccess(Object response) {//查詢圍欄是否超出返回成功

                        setFenceView(true);

                        List<FenceStatus> fenceStatuses = (List<FenceStatus>) response;
                        if (fenceStatuses != null && fenceStatuses.size()>0){
                            for ( int i =0; i< fenceStatuses.size();i ++){
                                if (mDevCode.equals(fenceStatuses.get(i).getDeviceCode())){
                                    boolean isOutFence = fenceStatuses.get(i).isOutFence();
                                    dto.setOutFence(isOutFence);
                                    layoutFenceWarn.setVisibility(View.GONE);
                                    if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {
                                        showFenceWarn(dto);
                                    }
                                    setLeftPetIcon(isOutFence, mDevCode);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Refreshes at once, then checks fences and schedules the 30 second fence check and the
     * periodic info heartbeat. onConnectedCollarInfo needs the handler created just above.
     */
    public void onCreateHeartCollarInfo_Dev(){
        countTime=0;
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        heartCollarWays();

        mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper());
        if (handler_checkFenceOut != null) {//让其定时查询是否超出围栏
            double[] myLaLon = {DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(myLaLon);
            handler_checkFenceOut.postDelayed(CheckIsFenceStatus,30000);//每30秒
        }
        onConnectedCollarInfo();
    }

    /**
     * Polls every 2 seconds until 30 ticks. After that it restores the icon, stops the poll and,
     * when in front, hides the progress, shows the failure toast and posts sticky 1545.
     */
    private void heartCollarLocation()  {
        if (countTime_Location < 30) {
            isRunning = true;
            getLocation(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable,2000);
        } else {//退出更新定位
            updateLocationImage();
            countTime_Location=0;
            isRunning = false;
            if(mHandler_heartCollarLocation_Dev!=null){
                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
            }
            if (!isFinishing()&& actvityIsFront){
                mylocationre.setVisibility(View.GONE);
                delayMillis = 100000000;
                ToastView.bottomShowCollor(this, LangComm.getString("c6_getting_location_failure_tips"));
                //重置刷新按钮状态
                EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
            }

        }
    }

    /**
     * Restores the static icon and recentres unless the user is touching the screen.
     */
    private void updateLocationImage() {

        int resId =  R.drawable.ic_c4_location;
        if (AppUtils.getDarkModeStatus( mContext )){
            resId = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(resId);
        needJumpMark = true ;
        if (!isFinishing()&& !isTouchMap){
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            if (dto != null){
                moveThePosition(dto);
            }
        }
    }

    /**
     * Resets the tick count and replaces the handler before the first poll runs at once.
     */
    public void onCreateHeartCollarLocation_Dev(){
        countTime_Location=0;
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        }
        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper());
        heartCollarLocation();
    }

    /**
     * Requires an existing location handler. It restarts the poll after 4 seconds.
     */
    public void onConnectedCollarLocation(){
        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 4000);
    }

    public void onConnectedCollarInfo() {
        mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);
    }
    private void heartCollarWays(){
        sendDevCollarInfo();
    }

    /**
     * Sends all device codes as a JSON array. reflashAllData only runs when the list differs from
     * the last one sent.
     */
    private void sendDevCollarInfo() {//通过接口刷新项圈设备工作信息
        List<String> deviceCodes = new ArrayList<>();
        if ( DataCenter.collarList != null && DataCenter.collarList.size() > 0){
            for (int i =0 ;i< DataCenter.collarList.size() ;i ++){
                deviceCodes.add(DataCenter.collarList.get(i).getDeviceCode());
            }
            String deviceCodeJson = new Gson().toJson(deviceCodes);//将list转换成json传给后台
            AppLog.Loge( "---deviceCodeJson字符串:" + deviceCodeJson);
            if (!deviceCodeJson.equals(deviceCodeJsonSave)){
                AppLog.Loge("设备列表发生了变化，需要更新列表");
                reflashAllData();
                deviceCodeJsonSave = deviceCodeJson;
            }

            CollarBiz.updateCollarInfo(deviceCodeJson, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object response) {

                    List basicCollarInfoDtoList = (List) response;
                    AppLog.Loge("获取项圈设备工作信息  成功");
                    //更新数据源
                    updateCollarInfo( basicCollarInfoDtoList);
                }

                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }
            });
        }
    }

    /**
     * Moves the marker in a straight line over 500 ms in 16 ms frames. At 250 ms, t is 0.5 and the
     * marker sits halfway. At the end it is hidden or shown according to hideMarker.
     */
    public void animateMarker( final Marker marker, final LatLng toPosition, final boolean hideMarker) {
        if (googleMap == null){
            return;
        }
        final android.os.Handler handler = new android.os.Handler(Looper.getMainLooper());
        final long start = SystemClock.uptimeMillis();
        Projection proj = googleMap.getProjection();
        Point startPoint = proj.toScreenLocation(marker.getPosition());
        final LatLng startLatLng = proj.fromScreenLocation(startPoint);
        final long duration = 500;
        final Interpolator interpolator = new LinearInterpolator();
        handler.post(new Runnable() {
            @Override
            public void run() {
                long elapsed = SystemClock.uptimeMillis() - start;
                float t = interpolator.getInterpolation((float) elapsed
                        / duration);
                double lng = t * toPosition.longitude + (1 - t)
                        * startLatLng.longitude;
                double lat = t * toPosition.latitude + (1 - t)
                        * startLatLng.latitude;
                marker.setPosition(new LatLng(lat, lng));
                if (t < 1.0) {
                    handler.postDelayed(this, 16);
                } else {
                    if (hideMarker) {
                        marker.setVisible(false);
                    } else {
                        marker.setVisible(true);
                    }
                }
            }
        });

        setMarkerTop(marker);

    }


    /*************************************************************************************************/

    /**
     * 数据更新
     *
     * @param list
     */
    private void updateCollarInfo(List<BasicCollarInfoDto> list) {
        // For each known device it merges signal, power, charging and the location JSON, caching
        // the location. It maps the status string to localised text and handles upgrades. For the
        // selected device it also refreshes the panel and marker, and recentres when the user is
        // not touching the screen.
        for (int i = 0; i < list.size(); i++) {
            BasicCollarInfoDto basic = list.get(i);
            if (basic != null && !AppUtils.IsNullString(basic.getDeviceCode())) {
                CollarInforDTO infor = DataCenter.getInforByCode(basic.getDeviceCode());
                if (infor != null) {
                    if (basic.isNotBindUser()) {
                        AppLog.Loge("设备没有绑定用户:" + basic.getDeviceCode());
                        // Unbound selected device shows error 80015; any other unbound device
                        // reloads the list.
                        if (basic.getDeviceCode().equals(mDevCode)) {
                            HttpToast.ToastDefault(this, 80015, "");
                        } else {
                            reflashAllData();
                        }
                    }
                    //开始更新
                    if (infor.getWorkInfo() != null) {//信号,电量
                        infor.getWorkInfo().setSig(basic.getSig());//设备信号

                        infor.getWorkInfo().setPower(basic.getPower());//设备电量
                        infor.getWorkInfo().setCharge(basic.isChr());//设备是否充电中

                    }
                    if (!AppUtils.IsNullString(basic.getLocation())) {//定位集合
                        infor.setLocation(basic.getLocation());
                        com.selnerel.platform.collar.dto.Location location = new Gson().fromJson(infor.getLocation(), com.selnerel.platform.collar.dto.Location.class);
                        if (location != null) {
                            if (infor.getWorkInfo() != null) {
                                infor.getWorkInfo().setLat(location.getLat());
                                infor.getWorkInfo().setLon(location.getLon());
                                infor.getWorkInfo().setTime(location.getTime());
                            }
                            RealLocation realLocation = new RealLocation();
                            realLocation.setLat(location.getLat());
                            realLocation.setLon(location.getLon());
                            realLocation.setTime(location.getTime());
                            realLocation.setHasLocation(true);
                            CollarConstant.setCacheCollarNewLocation(mContext, basic.getDeviceCode(), realLocation);//缓存定位
                        }
                    }
                    //设备状态信息
                    DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(infor.getDeviceCode(), AppContext1.DeviceList);
                    if (deviceInfo != null) {
                        if ("off".equals(infor.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("offline"));
                        } else if ("on".equals(infor.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("online"));
                        } else if ("upgrade".equals(infor.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("upgrade_dev"));//设备正在升级中
                        } else if ("expire".equals(infor.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("expire_dev"));//设备已过期
                        } else {
                            deviceInfo.setStatus(LangComm.getString("offline"));
                        }
                    }
                    //设备升级状态更新
                    boolean isUpgrade = basic.isUpgrade();
                    if (deviceInfo != null && isUpgrade) {//设备是否升级中
                        deviceInfo.isUpgrading = true;
                        deviceInfo.Status = LangComm.getString("upgrade_dev");

                        //客人版上升级,退到首页主页
                        if (deviceInfo.getIsOwner() != 1) {//如果是客人版判断设备的升级状态,为升级状态则弹出提示框
                            if (basic.getDeviceCode().equals(mDevCode)) {
                                AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                                ExitAppUtils.getInstance().delAllSaveMainActivity();
                                EventBus.getDefault().post(new EBFragment(2340, mDevCode));
                            }
                        }
                    }
                    //当前选中设备时更新信息窗口
                    if (mDevCode.equals(infor.getDeviceCode())) {
                        ShowInfoWindow(mDevCode);//这里也更新设备信息
                    }
                    upMarker(infor); //更新标点
                    //没触摸地图，设备是当前选中设备的情况下,移动到设备点
                    if(!isTouchMap && mDevCode.equals(infor.getDeviceCode()))
                        moveThePosition(infor);
                }
            }
        }


        ShowInfoWindow(mDevCode);//这里也更新设备信息
    }


    /**
     * 检查服务器端返回设备是否掉电子围栏告警
     */
    private void checkCollarFenceStatus(double[] location) {
        // Only devices with fence "on" are checked. No request is sent when none qualify.
        List<String> devices = new ArrayList<>();
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                String fenceStatus = DataCenter.collarList.get(i).getFenceStatus();
                if (!AppUtils.IsNullString(fenceStatus) && fenceStatus.equals("on"))
                    devices.add(DataCenter.collarList.get(i).getDeviceCode());
            }
            if (devices.size() > 0) {
                String deviceCodes = new Gson().toJson(devices);
                AppLog.Loge("心跳 检查设备围栏的状态：" + deviceCodes);
                CollarBiz.checkFenceOut(deviceCodes, location[0], location[1], AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.Loge("获取设备围栏的状态作信息  成功");
                        @SuppressWarnings("unchecked")
                        List<FenceStatus> fenceStatuses = (List<FenceStatus>) obj;
                        updateCollarFenceStatus(fenceStatuses);
                    }

                    @Override
                    public boolean onFail(int taskId, String error) {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * 更新设备围栏状态
     */
    private void updateCollarFenceStatus(List<FenceStatus> fenceStatuses) {
        // Stores each device's out flag, refreshes the animation, list and warning, and redraws
        // the fences once at the end.
        for (int i = 0; i < fenceStatuses.size(); i++) {
            FenceStatus fenceStatus = fenceStatuses.get(i);
            if (fenceStatus != null && !AppUtils.IsNullString(fenceStatus.getDeviceCode())) {
                CollarInforDTO inforDTO = DataCenter.getInforByCode(fenceStatus.getDeviceCode());
                if (inforDTO != null) {
                    inforDTO.setOutFence(fenceStatus.isOutFence());

                    //列表中处理围栏gif
                    dealWithFenceWarnGif();
                    //通知adapter更新列表（围栏状态更新）
                    myPetsListAdapter.notifyDataSetChanged();

                    //地图中处理围栏
                    if (mDevCode.equals(fenceStatus.getDeviceCode())) {
                        layoutFenceWarn.setVisibility(View.GONE);//仅作默认
                        //围栏开启且在围栏外时显示告警
                        if ("on".equals(inforDTO.getFenceStatus()) && inforDTO.isOutFence()) {
                            showFenceWarn(inforDTO);//显示围栏告警布局
                        }
                    }

                }
            }
        }

        setFenceView(false);//设置围栏点/圈
        //通知adapter更新列表
        myPetsListAdapter.notifyDataSetChanged();
    }


    /**
     * 管理地图的声明周期
     */
    @Override
    protected void onStart() {
        // Connecting here lets onConnected start fused updates.
        mGoogleApiClient.connect();//连接上地图的api client
        super.onStart();

        myOrientationListener.star();//启动方向传感器
    }

    /**
     * Disconnects only when connected, and stops the compass.
     */
    @Override
    protected void onStop() {
        if (mGoogleApiClient.isConnected()) {//取消地图的api client
            mGoogleApiClient.disconnect();
        }
        super.onStop();

        myOrientationListener.stop();//反注册方向传感器
    }


    /**
     * Without any location permission it shows a toast and does nothing more. Otherwise it reads
     * the last fix, requests updates with the 20 second request, and applies the fix at once when
     * present.
     */
    @Override
    public void onConnected(@Nullable Bundle bundle) {
        Log.i("MapsActivity", "--onConnected--");
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ToastView.bottomShowCollor(this, LangComm.getString("location_author"));
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        //开启获取地理位置的频率
        LocationServices.FusedLocationApi.requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);
        if (mLastLocation != null) {
            getMyLocatino();
            if (!Geocoder.isPresent()) {
                ToastView.bottomShowCollor(this, "No geocoder available");
            }
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        mGoogleApiClient.connect();
    }

    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }

    @Override
    public void onLocationChanged(Location location) {
        AppLog.Loge("谷歌地图--onLocationChanged，" + location.toString());

        mLastLocation = location;

    }


    /**
     * 查找宠物
     */
    private void openCollarLookForPet() {
        // Parsed as (Chinese language and country CN) or no Google support, which opens the Baidu
        // screen; otherwise the Google one opens.
        Intent intent;
        String currentCountry = Locale.getDefault().getCountry();
        if("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(currentCountry) || !AppUtils.isSuportGoogle(this)) {
            intent = new Intent(mContext, CollarLookPetBaiduActivity.class);
        } else {
            intent = new Intent(mContext, CollarLookPetGoogleActivity.class);
        }
        Bundle bundle = new Bundle();
        bundle.putSerializable("mDeviceInfo", mDeviceInfo);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * 获取设备最新的信号、电量等状态
     */
    private void getLatestDevData(String mDevCode) {
        // Merges the latest power, signal and charging values into the cache.
        CollarBiz.getLatestCollarStatus(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("获取设备信号、电量等状态信息  成功;设备状态在心跳推送返回");
                CollarStatusBean bean = (CollarStatusBean) obj;
                updateCollarStatus(mDevCode, bean);
            }

            @Override
            public boolean onFail(int taskId, String error) {
                return false;
            }
        });
    }

    /**
     * 更新设备状态，测试渠道下显示步数和GPS信号
     */
    private void updateCollarStatus(String deviceCode, CollarStatusBean bean) {
        // The step and GPS labels show only on the test and production channels. The GPS values
        // are joined with commas, for example [12,30,7].
        if (bean != null) {
            boolean isTest = ManifestUtil.getChannel(mContext).equals("ceshi");
            if (!isTest && !ManifestUtil.getChannel(mContext).equals("production")) {
                tv_ceshi_step.setVisibility(View.GONE);
                tv_gpsSign.setVisibility(View.GONE);
            } else {
                tv_ceshi_step.setVisibility(View.VISIBLE);
                tv_gpsSign.setVisibility(View.VISIBLE);
            }
            CollarInforDTO inforDTO = DataCenter.getInforByCode(deviceCode);
            if (inforDTO != null) {
                if (bean.getChr() != null) {
                    inforDTO.getWorkInfo().setCharge(bean.getChr());
                }
                inforDTO.getWorkInfo().setPower(bean.getPower());
                inforDTO.getWorkInfo().setSig(bean.getSig());
                if (mDevCode.equals(deviceCode)) {
                    ShowInfoWindow(mDevCode);
                }
            }
            int stepCount = bean.getStepCount();
            tv_ceshi_step.setText("" + stepCount);
            int[] gpsSig = bean.getGpsSig();
            if (gpsSig != null && gpsSig.length > 0) {
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < gpsSig.length; i++) {
                    buffer.append(gpsSig[i]);
                    if (i != gpsSig.length - 1) {
                        buffer.append(",");
                    }
                }
                tv_gpsSign.setText("GPS信号：[" + buffer.toString() + "]");
            } else {
                tv_gpsSign.setText("GPS信号：[null]");
            }
        }
    }

    /**
     * 检查设备真实的在线状态
     */
    private void checkCollRealOnline(String deviceCode, boolean isFirst) {
        // Maps the server status to localised text on DeviceInfo. isFirst shows the offline
        // dialog, and the title is refreshed afterward.
        if (!AppUtils.IsNullString(deviceCode)) {
            CollarBiz.collarRealOnline(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    CollarOnlineDTO dto = (CollarOnlineDTO) obj;
                    if (dto != null) {
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            if ("off".equals(dto.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("offline"));
                            } else if ("on".equals(dto.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("online"));
                            } else if ("upgrade".equals(dto.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("upgrade_dev"));//设备正在升级中
                            } else if ("expire".equals(dto.getStatus())) {
                                deviceInfo.setStatus(LangComm.getString("expire_dev"));//设备已过期
                            } else {
                                deviceInfo.setStatus(LangComm.getString("offline"));
                            }
                            if (isFirst) {
                                EveryWhereCamera.isCollarOffline(CollarMainGoogleActivity.this, deviceInfo);
                            }
                            dealWithTitleShow();
                        }
                    }
                }

                @Override
                public boolean onFail(int taskId, String error) {
                    return false;
                }
            });
        }
    }


    /************************************************************************************/

    class MyTask extends TimerTask {
        /**
         * Runs on the Timer thread, so the UI work is posted to the main thread. After 120 ticks,
         * one per second, it clears isTouchMap, recentres and stops.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间：" + currentTime);
                    if (currentTime == 60 * 2) {
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                        if (dto != null)
                            moveThePosition(dto);
                        stopTimer();
                    }
                }
            });

        }
    }

    /**
     * Every down in this activity marks touching and stops the idle timer, and every up restarts
     * it, so the 120 second countdown starts from the last lift.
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

    private void initTimer() {
        task = new MyTask();
        timer = new Timer();
    }

    //开启定时器
    private void startTimer() {
        // A cancelled Timer cannot schedule again, so a new Timer and task are created each time.
        // The catch retries once with fresh ones.
        initTimer();
        try {
            timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000); // 1s后启动任务，每1s执行一次
        }
    }


    /**
     * 停止定时器
     */
    private void stopTimer() {
        // Resets the count so the next countdown starts from zero.
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * 获取随机2位数
     */
    public String makeCheckCode() {
        // Returns two random digits, "00" to "99", including a leading zero.
        StringBuffer checkCode = new StringBuffer();
        for (int i = 0; i < 2; i++) {
            checkCode.append(String.valueOf((int) (Math.random() * 10)));
        }
        return checkCode.toString();
    }


    /**
     * Polls the track history every 30 seconds while falg is 0 and startTime is set. falg 1 stops
     * it and clears the drawn track.
     */
    private class TaskRunnable implements Runnable {
        private int falg = 0;//0标识循环执行点的更新；1标识清空历史轨迹

        /**
         * 0 resets the counters, forces a fit-to-track on the next draw and remembers the zoom; 1
         * removes the line, the markers and the start marker. Both clear the history.
         */
        private void setFalg(int falg) {
            if (falg == 0) {
                historyShowMarkCount = 0;
                isFirstShow = true;
                firstShowMapZoom = DataCenter.mapZoom;//保存地图第一次加载时的缩放级别
                if (historyLocationBeans != null && historyLocationBeans.size() > 0)
                    historyLocationBeans.clear();
            } else if (falg == 1) {

                if (polyline != null) {
                    polyline.remove();
                }
                if (markers != null && markers.size() > 0) {
                    for (int i = 0; i < markers.size(); i++) {
                        markers.get(i).remove();
                    }
                }
                if (startMarker != null) {
                    startMarker.remove();
                }

                if (historyLocationBeans != null && historyLocationBeans.size() > 0)
                    historyLocationBeans.clear();
            }

            this.falg = falg;
        }

        public int getFalg() {
            return falg;
        }

        @Override
        public void run() {
            // The 30 second re-post keeps the loop going. With falg 1 or no start time, the
            // pending run is removed instead.
            if (falg == 0 && startTime != 0) {

                getMarks(mDevCode, startTime);

                AppLog.Loge("定位数据开始");
                handler.removeCallbacks(taskRunnable);//先取消掉正在执行的，再添加。
                handler.postDelayed(taskRunnable, 2 * 15 * 1000);//30秒后运行

                //记录轨迹中时跳动标点
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto != null) {
                    Boolean isRecording = dto.isRecording();
                    if (isRecording != null && isRecording) {
                        isFirstShow = false;
                        theMarkJump();
                    }
                }
            } else {
                handler.removeCallbacks(taskRunnable);//取消掉该线程的执行
            }
        }
    }

    private void theMarkJump() {
    }


    /**
     * 监听按下键
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key goes through finishAct so the exit uses the custom animation and a
        // cancelled result.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

}
