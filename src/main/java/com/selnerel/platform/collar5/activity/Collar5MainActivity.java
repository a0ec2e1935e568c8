/*
 * Runs the collar main screen. It shows a map with one marker per collar in the shared
 * DataCenterC5.collarListC5, buttons for light, fence, tow, pet search and sports, and a pet list
 * that switches the collar held in mDevCode. onCreate loads the intent's DeviceInfo, requests the
 * collar list and binds the views. It then starts the heartbeat, fence-check and Bluetooth-scan
 * loops on main-looper handlers. Commands reach the collar through BleOrderUtils when BleManager
 * reports state 3, results are mirrored to the server through CollarBiz, and EventBus subscribers
 * apply push and Bluetooth events to the shared records.
 */
package com.selnerel.platform.collar5.activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.Circle;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Projection;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.collar.dto.OverlayBean;
import com.selnerel.platform.utils.MyOrientationListener;
import com.selnerel.platform.collar5.adapter.FencePopC5Adapter;
import com.selnerel.platform.collar5.utils.DataCenterC5;
import com.selnerel.platform.collar5.utils.PermisstionC5Utils;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.comm.EveryWhereCamera;
import com.selnerel.platform.feeder.utils.AlertUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.pet.PetBindDevActivity;
import com.selnerel.platform.pet.PetBiz;
import com.selnerel.platform.test.bean.BleScanBean;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherFragmentActivity;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.afinal.simplecache.ACache;
import pl.droidsonroids.gif.GifImageView;
import android.os.Bundle;
import com.selnerel.platform.R;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.ManifestUtil;
import org.greenrobot.eventbus.EventBus;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.collar.dto.Location;
import com.selnerel.platform.collar5.dialog.CollarWelfareC5Dialog;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.utils.AnimationUtils;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.util.Log;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.comm.HomeSetMarkerIconC5;
import com.selnerel.platform.feeder.utils.StringUtils;
import java.util.Iterator;
import android.Manifest;
import android.widget.AdapterView;
import com.baidu.location.LocationClientOption;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.TextUtils;
import com.baidu.mapapi.map.CircleOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.UpToCheckbean;
import com.selnerel.platform.collar.experience.PolyUtils;
import pl.droidsonroids.gif.GifDrawable;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.PolylineOptions;
import com.selnerel.platform.collar.activity.CollarSetLocationActivity;
import com.selnerel.platform.collar5.bean.LookForPetBean;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import java.util.Locale;
import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.ViewGroup;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.model.LatLngBounds;
import com.selnerel.platform.base.widget.BubbleLayout;
import android.location.LocationManager;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.feeder.widget.ExListView;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar5.bean.CollarUrgency;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.collar5.bean.BleFootStepData;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.bean.BleQueryBean;
import com.selnerel.platform.collar5.bean.BleQueryServerData;
import com.selnerel.platform.collar5.utils.C5RecvNotifyEvent;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.collar5.bean.QueryBean;
import android.view.KeyEvent;
import com.baidu.location.BDLocationListener;
import com.selnerel.platform.collar.dto.BasicCollarInfoDto;
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.utils.ExitAppUtils;

/**
 * The activity itself is the map's load, status-change, marker-click and map-click listener.
 * initMap registers it for all four callbacks on the same BaiduMap, so every map event lands in
 * the methods further down this class.
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity
        implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener
        , BaiduMap.OnMapClickListener {
    private static final String APP_CLASS_NAME = "Collar5MainActivity";
    private static final int CONNECT_INTERVAL = 300;
    private static final int CONNECT_TIMES = 100;
    /**
     * Request code for the settings screen that btn_more opens. onActivityResult acts only on
     * results that come back with this code, and every such result reloads the collar list and the
     * service info.
     */
    private static final int REQUEST_SET = 301;
    /**
     * Bound in initMap. SetLatLngBounds reads its width and height to fit a drawn track into the
     * visible area.
     */
    private MapView mapView;
    //围栏部分（画围栏）
    private BaiduMap baiduMap;
    // 初始化百度定位
    private LocationClient mLocClient;
    private Gson mGson = new Gson();
    /**
     * Receives the phone's own location fixes once initMap registers it on mLocClient. It writes
     * DataCenter.locationLat/Lon in GPS84, which every fence check in this screen reads.
     */
    private MyLocationListenner myListener = new MyLocationListenner();
    /**
     * Text readout of the selected collar's Bluetooth link: CONNECT, CONNECTING or DISCONNECT.
     * initNoticeShow makes it visible only when the build channel is "ceshi" or "production".
     */
    private TextView tv_bleStatus;

    /**
     * Code of the collar being shown. It starts from the intent's DeviceInfo and changes on marker
     * clicks, on list clicks, and in reflashAllData when the code is no longer in the server's
     * list. Nearly every lookup into DataCenterC5 keys on it.
     */
    private String mDevCode;
    /**
     * Starts as the DeviceInfo from the intent. showClickMarker replaces it with the entry from
     * AppContext1.DeviceList for the newly selected code, and that entry can be null.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Adapter built over DataCenterC5.collarListC5 itself, so notifyDataSetChanged shows whatever
     * the shared list holds at that moment.
     */
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    private ListView myPetsLv;
    /**
     * Shows the location type string taken from the collar's location JSON or from a location
     * push. It is visible only on the "ceshi" and "production" channels.
     */
    private TextView ivSigType;
    private ImageView ivBattery;
    /**
     * Shown while the selected collar's work info reports charging. ShowInfoWindow toggles it on
     * every refresh.
     */
    private ImageView ivBatteryCtrl;
    /**
     * Battery percentage text. When the battery-number setting is on, onResume shows it and
     * switches view_rightShow to the wider background; otherwise it hides the text and uses the
     * small background.
     */
    private TextView tvBattery;
    private ImageView iv_devLogo;
    /**
     * Badge over the pet avatar. It shows the out-of-fence icon when the fence is on and the
     * collar is outside, and the empty drawable otherwise.
     */
    private ImageView iv_devStatus;
    //operate_guide
    private ImageView ivMarkerPostion;
    /**
     * Opens the function-reminder overlay. It is hidden for good once the user taps the
     * no-reminders option, which stores the choice through AppUtils.saveOpenRemindC5.
     */
    private ImageView iv_question;

    /**
     * Opens Collar5SetingActivity for a result under REQUEST_SET.
     */
    private ImageView btn_more;

    /***
     * 当前项圈定位状态图片
     */
    private GifImageView iv_Location;
    /***
     * 图钉
     */
    private ImageView iv_Location_ding;
    /**
     * Tags passed to clickReminder to choose which button's pointer and text the reminder overlay
     * shows. CLICK_PET and CLICK_LOCATION produce the same content.
     */
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_TOW = "CLICK_TOW";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_PET = "CLICK_PET";
    private static String CLICK_LookForPet = "CLICK_LookForPet";
    /**
     * Pointer views under each control button. clickReminder makes only the one for the chosen tag
     * visible and hides the rest.
     */
    private View iv_Fence_downRect;
    private View iv_tow_downRect;
    private View iv_led_downRect;
    private View iv_pet_downRect;

    private View iv_lookForPet_downRect;

    /**
     * Feeds the compass heading into mLastX. It is started in onStart and stopped in onStop.
     */
    private MyOrientationListener myOrientationListener;
    /**
     * Last compass heading. It is reused as the direction of the my-location dot whenever a new
     * phone fix arrives.
     */
    private float mLastX;
    /**
     * Fence selection popup. The cancel, confirm and outside-area paths set it to null after
     * dismissing, so the next openFenceClick inflates a fresh window and content view.
     */
    private PopupWindow popupWindow;
    private View pet_other_infor;
    /**
     * Content view of the fence popup. Its child views are looked up by id each time they are
     * needed rather than cached.
     */
    private View customView;
    /**
     * Scrollable pet list container. moveToSelectDev scrolls it so the selected collar's row comes
     * into view.
     */
    private View maxScrollView;

    /**
     * Enter and exit animations for the popup header. They are loaded again each time
     * openFenceClick runs.
     */
    private Animation mAnimation_enter;
    private Animation mAnimation_exit;

    // 定位相关变量
    private boolean isFirstLocation = true;
    /**
     * Main-thread handler for the delayed location apply in getLocationC5, the guide trigger in
     * onMapStatusChangeFinish and showIndicate's 300 ms post. onDestroy drops all its pending
     * callbacks.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Created in onCreateHeartCollarInfo_Dev. It carries heartCollarInfo_DevRunnable, which
     * reposts itself every DataCenter.COLLAR_BASIC_RELFSH_TIME.
     */
    private Handler mHandler_heartCollarInfo_Dev;
    /**
     * Replaced by a new Handler on every onCreateHeartCollarLocation_Dev, after the old one's
     * callbacks are removed, so only one location poll is scheduled at a time.
     */
    private Handler mHandler_heartCollarLocation_Dev;
    /**
     * Polygon fence overlays, each tagged with the device code it was drawn for. removeOverly and
     * DrawPolygon use the tag to remove them per device.
     */
    private List<OverlayBean> list_overlay;


    /**
     * Set by guideIndicate when the guide is due. onMapStatusChangeFinish consumes it once, after
     * the map has finished moving to the collar, and then shows the guide.
     */
    private boolean bOperaGuide = false;
    //操作引导
    private boolean isShowGuide = false;

    /**
     * Maps each collar marker to its device code. Lookups by code go through getMarkerByCode,
     * which is a linear scan over the keys.
     */
    private Map<Marker, String> allMarkers = new HashMap<Marker, String>();
    /**
     * Fence list of the selected collar, filled from CollarBiz.getFenceListNew or from
     * DataHelper's cache.
     */
    private List<FenceListBean> fenceListBeans;
    /**
     * Last answer to checkFenceOut2. While it holds any entries, DrawPolygon and
     * judageFollowOrCommon take its per-fence out flags instead of testing the geometry locally.
     */
    List<ChenkOutFenceBean> chenkOutFenceBeans;
    /**
     * Fence circles now on the map. They are removed and the list cleared before every redraw, so
     * circles do not stack up.
     */
    private List<Circle> circleFenceList = new ArrayList<Circle>();
    /**
     * Fence notice dialog built once in onCreate. openOrCloseFence shows it when a fence is turned
     * on while the per-device notice flag is set.
     */
    private Dialog fenceShowDialog;
    /**
     * Adapter of the fence popup list, recreated in dealWithPopFenceData. The fence on/off
     * callbacks refill it after every server reply.
     */
    private FencePopC5Adapter mFencePopAdapter;
    //轨迹回放轨迹绘制用集合
    List<Overlay> mPolyAllPostion;
    //寻宠开启时间
    long startTime = 0L;
    /**
     * Read through getFlag_function. The pet-search button sets it to 0 before calling onOrMark.
     */
    private int flag_function = 0;
    /**
     * Last phone fix from the location SDK. It is in bd09ll because every LocationClientOption
     * here asks for that type, so the orientation callback redraws the dot from it without
     * converting.
     */
    private BDLocation myLocation = null;
    /**
     * Starts in the real mode. getLocationC5 switches it to query after the first reply that is
     * not final; showLocation and list clicks put it back to real.
     */
    private String locationMode = CollarBiz.operateCode_real;
    /**
     * Time of the selected collar's last work-info fix, refreshed by getLocationTime.
     */
    private long locationTime = 0;

    //当前是否是在前端活动，不是后台
    private boolean actvityIsFront = true;

    /**
     * Bar of control buttons. showOrHideControl reads its visibility to decide whether the next
     * map tap hides or shows the controls.
     */
    private View ll_more_show;

    private View ll_sports;
    private View ll_led;
    private View ll_Fence;
    private View ll_Tow;
    /***
     * 当前查看宠物功能按钮
     */
    private View ll_LookForPet;
    /**
     * Badge that reports whether a track recording is running. showTrackRecordStatus shows it and
     * the 2329 push handler hides it.
     */
    private View ll_trackRecordShow;
    private View headView;

    /**
     * Captured in onMapLoaded. showIndicate needs it to turn the marker position into screen
     * pixels, and skips placing the marker overlay while it is null.
     */
    private Projection mapProjection;

    /**
     * Mask behind the reminder overlay. clickReminder colours it and makes it clickable so taps do
     * not reach the controls; the hide paths make it transparent and non-clickable again.
     */
    private View view_more_bg;
    private TextView tvFenceWarn;
    /**
     * Container of the scrolling warning text. dealWithWarnText sets it to GONE each time it runs.
     */
    private View layoutFenceWarn;
    /**
     * Holds ivMarkerPostion. It is visible from guideIndicate until the guide completes.
     */
    private View layoutIndicateMarker;

    /***
     * 电子围栏gif图
     */
    private GifImageView gif_fenceWarn;
    /**
     * Tapping it runs petHiddenClickListener, the same listener as view_rightShow and iv_devLogo.
     */
    private ImageView iv_pet_show;
    /**
     * Idle timer started when a touch ends. See dispatchTouchEvent and MyTask.
     */
    private Timer timer;

    private TimerTask task;
    // -----------寻宠模式 开始
    private TaskRunnable taskRunnable;

    /**
     * Removed and redrawn by setDataToMap, and removed by TaskRunnable when its flag becomes 1.
     */
    Overlay mPolyline;//抽稀后运动轨迹对象
    /**
     * Also counts the ShowInfoWindow calls that find a location JSON. From the eleventh such call
     * on, the location time is copied into mDeviceInfo.lastLocTime.
     */
    int biannum;//裁剪后的集合大小
    /**
     * Set once the upload in uploadCollar5Query succeeds. onCreate's 2 s check skips its own
     * status query when it is already true.
     */
    boolean statusReported;//是否第一次重绘
	/**
	 * True once showIndicate has run, so a later map-status change does not start the guide a
	 * second time. It is reset in onCreate and when the settings screen returns 601.
	 */
	boolean ifshowyd = false;

    /**
     * Start-of-track marker from drawTrack. It is removed before each redraw and when the track is
     * cleared.
     */
    Marker startMarker;

    /**
     * While true, the light, fence, tow, location and pet-search buttons open their reminder text
     * instead of acting.
     */
    private boolean isShowReminderNotice = false;
    private View view_down_rect;

    private TextView tv_trackRecordShow_tip;
    private ImageView iv_trackRecordShow_tip;
    private TextView tv_last_location_time;

    /**
     * Title and body of the reminder card, and the option that hides it for now.
     */
    private TextView tv_remindersTitle, tv_remindersContent, tv_hiddenReminders;
    /**
     * Option that hides the reminder for good and stores that choice.
     */
    private TextView tv_noReminders;

    /*
    离线处理
     */
    private View view_showOfflineDialog;
    /**
     * Texts of the offline help card, filled in initOfflineStatus.
     */
    private TextView tv_OfflineTitle, tv_OfflineContent, tv_OfflineTips;
    private Button btn_OfflineSure;

    /**
     * Offline strip and its help link. The help link opens the offline card.
     */
    private View view_offlineStatus;
    private TextView tv_offlineStatus;
    private View view_offlineStatusHelp;
    private TextView tv_offlineStatusHelp;

    /**
     * Banner asking the user to activate or renew. setShowNotHavePermission picks its text, and
     * its button leaves the screen.
     */
    private View view_noticeServer;
    private TextView tv_noticeServerTitle, tv_noticeServerContent;
    private Button btn_noticeServer;

    /**
     * Eight strings, "30" through "240" in steps of 30, built in onCreate.
     */
    private List<String> mListTimes = new ArrayList<String>();


    /**
     * Reminder card container. It is shown only while a reminder tag is chosen.
     */
    private View view_showTip;

    /***
     * 宠物气泡布局外边
     */
    private View view_petBg;

    /**
     * Read from the intent extra. It picks the mini layout, sends mode 23 instead of 20 to the
     * sports page, and leaves the light step out of the guide.
     */
    private boolean isC5Mini = false;

    /**
     * Right-hand info panel with battery and signal. It fades with the controls, and tapping it
     * opens the pet strip.
     */
    private View view_rightShow;

    /***
     * 宠物滚动图view
     */
    private View view_petShow;

    /**
     * MAC of the selected collar, stored by getCollarDetail. onResume reconnects it after 3 s if
     * BleManager does not report state 3.
     */
    String mymac;
    /**
     * Coordinate mode. Wherever it equals "APP", raw latitude and longitude are used as map
     * coordinates instead of going through GPSUtil's GPS84/BD09 conversion. It is also passed as
     * "type" to the pet-search screen.
     */
    String mytype = "WIFI";
    /**
     * Last detail answer from updateDevInfo. showFuli treats a pet on it as a sign that a pet was
     * already bound.
     */
    Collar5InforDTO myinforDTO;
    /**
     * Collar list from the last collar5InfoList reply. Many methods copy it back into
     * DataCenterC5.collarListC5 whenever they find the shared list empty.
     */
    List<Collar5InforDTO> mycollarList;

    //是否正在显示福利活动升级对话框
    private boolean isShowingFuli = false;

    /**
     * Counts the permissions granted during one checkPermission run. The location client starts
     * when the count reaches the number requested.
     */
    private int grantedCount = 0;
    /**
     * Created on first use and then reused, so repeated denials do not stack dialogs.
     */
    private PermissionDialog mPermissionDialog = null;

    /**
     * Fence type of the last enabled fence seen by getIsOnFence. It ends as 2 for a follow fence
     * and 1 otherwise.
     */
    private int type = 1;

    /**
     * Attached to view_rightShow, iv_devLogo and iv_pet_show. It recentres the map on the selected
     * collar, then toggles the pet strip.
     */
    View.OnClickListener petHiddenClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            LgqLogPlus.d("点击了111");
            Collar5InforDTO inforC5 = DataCenterC5.getInforByCodeC5(mDevCode);
            // Without a cached record for the selected code there is nothing to centre on.
            if (inforC5 == null) return;
            AppDataPointUtils.saveOnePoint(1, "useDevice");
            moveThePosition(inforC5);
            // isShowScrollViewWay only toggles the strip when more than one collar is known.
            isShowScrollViewWay();

        }
    };
    /**
     * Set once the pet strip has been shown by the guide or by isShowScrollViewWay.
     * showOrHideControl animates the strip only while it is set.
     */
    boolean isShowingPet = false;

    //宠物定位是否需要跳动
    private boolean needJumpMark = false;//解析轨迹时是否要拖动地图

    /**
     * Toggles tow mode, a per-device flag kept only in SharedPreUtil under "COLLAR5_TOW_STATUS:"
     * plus the device code. Turning it on is refused when power is 0 or less or Bluetooth is
     * unsupported. Turning it off also clears the tow notification.
     */
    View.OnClickListener towClickListener = new View.OnClickListener()
    {
        public void onClick(View paramView)
        {

            AppLog.Loge("点击电子牵引");

            // In reminder mode the tap shows the tow description instead of toggling.
            if (isShowReminderNotice)
            {
                clickReminder(CLICK_TOW);
                return;
            }
            if (!isNetworkConnected(mContext))
            {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }

            // The same key is read by setTrackBacnk, dealWithWarnText and the two tow warning
            // helpers, and written by ctrlTowStatus.
            boolean isOpen = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false);
            if (isOpen)
            {
                // Clears the tow notification by its fixed id before the flag is cleared.
                AlertUtil.getInstance().cleanNotificationById(mContext, DataCenterC5.COLLAR5_TOW_NOTIFY_ID);
                AppDataPointUtils.saveOnePoint(0, "bluetoothFollow");

                ctrlTowStatus(false);
                showHintInfo(LangComm.getString("TowStatus_off"));
            } else
            {
                Collar5InforDTO inforC5 = DataCenterC5.getInforByCodeC5(mDevCode);
                // Without work info the power check is skipped and the toggle goes ahead.
                if (inforC5 != null && inforC5.getWorkInfo() != null && inforC5.getWorkInfo().getPower() <= 0)
                {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                    return;
                }
                // Returns without changing the flag when Bluetooth is not available.
                if (!isBluethooSupport())
                    return;

                AppDataPointUtils.saveOnePoint(1, "bluetoothFollow");
                ctrlTowStatus(true);
                showHintInfo(LangComm.getString("TowStatus_open"));
            }


            // Runs after either branch so the button, marker and warning text follow the new flag.
            // The warning includes the tow text only while the flag is on and the link is not in
            // state 3.
            setTrackBacnk();

            Collar5InforDTO inforC5 = DataCenterC5.getInforByCodeC5(mDevCode);
            upMarker(inforC5);
            dealWithWarnText(inforC5);
        }
    };

    /**
     * Opens the sports page only for a collar with the sport service and a bound pet. The
     * GetDevIsBindPet answer is cached in ACache under the device code as "true" or "false". With
     * no pet, the owner is offered PetBindDevActivity and anyone else gets a notice.
     */
    View.OnClickListener sportClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {

            Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
            if (collar5InforDTO == null) return;

            if (!isNetworkConnected(mContext))
            {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }

            // HasSportServie shows its own prompt when the service is missing.
            if (PermisstionC5Utils.HasSportServie(Collar5MainActivity.this, mDevCode))
            {

                mProgressDialog.showProgress(LangComm.getString("loading"));


                PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack()
                {
                    @Override
                    public boolean onFail(int errorNo, String strMsg)
                    {
                        mProgressDialog.dismiss(Collar5MainActivity.this);
                        HttpToast.ToastDefault(Collar5MainActivity.this, errorNo, strMsg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data)
                    {
                        // Asks a connected collar to sync its step data before the page opens. The
                        // step data comes back as event 1295 and is uploaded there.
                        if (BleManager.getInstance().getBleState(getCurBleMac()) == 3)
                        {                            //同步步数
                            synCollar5FootStep(getCurBleMac());

                        }
                        mProgressDialog.dismiss(Collar5MainActivity.this);
                        Boolean isBind = (Boolean) data;
                        ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(), isBind + "");

                        if (isBind)
                        {
                            LookCollar5SportData();
                        } else
                        {
                            if (null == mDeviceInfo) return;
                            // getIsOwner() equal to 1 marks the user's own device. Only then can a
                            // pet be bound from this dialog.
                            if (mDeviceInfo.getIsOwner() == 1)
                            { //主人的设备
                                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                                        LangComm.getString("Look_C5SportData_BindPet"),
                                        LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), null, new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode()))
                                                {
                                                    //当设备没有被绑定宠物的时候,并且护圈是自己的弹出框提示用户是否绑定宠物
                                                    Intent bindPethActivity = new Intent(Collar5MainActivity.this, PetBindDevActivity.class);
                                                    // The extras are the device code and a "from" value
                                                    // of 3, the same pair that showBindPetDialog sends.
                                                    bindPethActivity.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                                    bindPethActivity.putExtra("from", 3);
                                                    startActivity(bindPethActivity);
                                                }
                                            }
                                        });
                            } else
                            {
                                AppLog.Loge("不是主人，未绑定宠物，点击无效");
                                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                        LangComm.getString("Look_C5SportData_BindPet"), null);
                            }
                        }
                    }
                });
            }
        }
    };

    //正在定位
    private boolean isRunning = false;
    /**
     * 定位计时
     */
    private int countTime_Location = 0;
    /**
     * One tick of the location poll. It counts up, then calls heartCollarLocation, which reposts
     * this runnable every 2 s until the count reaches 30, about a minute in all.
     */
    private Runnable heartCollarLocation_DevRunnable = new Runnable()
    {
        @Override
        public void run()
        {
            countTime_Location++;
            AppLog.Loge("心跳获取设备最新定位状态");
            heartCollarLocation();
        }
    };

    //定位最后一条数据
    long lastLocUpdateTime_real = 0;

    /**
     * Runs taskRunnable for the pet-search track. onDestroy removes it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //获取电子围栏
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    /**
     * 首次显示轨迹时缩放地图到可见全部轨迹点，
     * 2.5秒后若用户没有触摸地图，则移动地图到设备当前位置
     */
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0;

    /**
     * Point count of the track last drawn. setDataToMap skips a redraw when a new list has the
     * same non-zero count; selecting a collar resets it to 0 so the next list always draws.
     */
    private int historyShowMarkCount = 0;
    private int selectPos = 0;
    /**
     * One-based index of the highlighted track marker, or 0 when none is highlighted.
     * selectMarkPosition restores its icon before highlighting another.
     */
    private int selectPosOld = 0;
    /**
     * Markers of the numbered track points in drawing order, so index i holds point i + 1.
     */
    private List<Marker> markers = new ArrayList<>();

    /**
     * Track points gathered for pet search. dealWithDuplicate de-duplicates them by time, and they
     * are cleared whenever pet search stops.
     */
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();

    /**
     * Toggles the collar light over Bluetooth. The checks run in order: network, cached record,
     * service, online, Bluetooth support, link state 3. The first failing check stops the tap with
     * its own message. With no cached record it fetches the detail with toclick true, and that
     * callback repeats the same checks and toggles.
     */
    View.OnClickListener ledClickListener = new View.OnClickListener()
    {
        public void onClick(View paramView)
        {
            LgqLogPlus.e("控制灯,关闭===" + isShowReminderNotice);
            // In reminder mode the tap only shows the light description.
            if (isShowReminderNotice)
            {
                clickReminder(CLICK_LED);
                return;
            }
            LgqLogPlus.e("控制灯,关闭2");
            if (!isNetworkConnected(mContext))
            {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }
            LgqLogPlus.e("控制灯,关闭3");
            Collar5InforDTO inforC5 = DataCenterC5.getInforByCodeC5(mDevCode);
            if (inforC5 == null)
            {
                getCollarDetail(mDevCode, true);
                return;
            }
            LgqLogPlus.e("控制灯,关闭4");
            if (!inforC5.isHasService())
            {
                PermisstionC5Utils.HasServie(Collar5MainActivity.this, inforC5.isHasService(), mDevCode);
                return;
            }
            // The light state as last stored. A stored "on" leads to the off command; anything
            // else, null included, leads to the on command.
            String onoffClfLight = inforC5.getOnoffClfLight();
            DeviceInfo deviceRemoveZu = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, deviceRemoveZu)) return;
            if (!isBluethooSupport()) return;
            // The command goes out only over a live link, so any state other than 3 stops here
            // with a notice.
            if (BleManager.getInstance().getBleState(inforC5.getMac()) != 3)
            {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
                return;
            }
            LgqLogPlus.e("当前设备的，设备名字：" + inforC5.getDeviceName() + "---七彩灯开关:" + onoffClfLight);
            if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on"))
            {


                // Power at 0 or below stops the off command with the Power_Empty toast.
                if (inforC5.getWorkInfo() != null && inforC5.getWorkInfo().getPower() <= 0)
                {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                    return;
                }


                LgqLogPlus.e("控制灯,关闭");
                AppDataPointUtils.saveOnePoint(0, "light");
                closeAllLedControl(inforC5.getMac(), "off");
                // Cleared after the command goes out. closeAllLedControl's 10 s timeout then
                // reports a failure unless a 1293 or 1294 reply with data "0" sets it first.
                ifok = false;
            } else
            {
                LgqLogPlus.e("控制灯,开启");
                AppDataPointUtils.saveOnePoint(1, "light");
                closeAllLedControl(inforC5.getMac(), "on");
                ifok = false;
            }
        }
    };

    /**
     * Set when the user leaves for fence settings from the popup. onResume reopens the popup while
     * it is true, and openFenceClick clears it.
     */
    private boolean fencePopWinNeedShow = false;

    /**
     * True while at least one fixed fence is enabled. canClickOpenFenceBtn hands it to the popup
     * adapter.
     */
    private boolean gudingIsOn = false;

    //关闭或者打开灯
    boolean ifok = false;
    /*
     *******  Collar 5 蓝牙 Start ************************************
     */
    Handler handler_connect = new Handler(Looper.getMainLooper());
    /**
     * Runs the delayed connect in connectCollar5Ble. onDestroy clears it, together with
     * handler_connect's connectRunnable.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());

    /**
     * Watchdog ticks since the current connect attempt started. connectRunnable stops reposting at
     * 100.
     */
    private int iCurrConnTimes = 0;
    /**
     * Retries made by BluetoothStateBus. startScan resets it, and no retry is made once it has
     * passed 1.
     */
    private int count = 0;
    /**
     * Set when tipsBleBleState sees the selected collar connected. connectRunnable declares a
     * failure only while it is still false.
     */
    private boolean isOk = false;
    /**
     * Set when a scan result matches the selected collar. scanStop records a failure only if it
     * stayed false.
     */
    private Boolean isConnect = false;
    private boolean bAddFail = false;
    /**
     * -1 while scanning or after a match, and 1 after the scan stopped without one.
     * connectRunnable needs 1 to give up.
     */
    private int scan_find = -1;

    /**
     * Set when connectRunnable gives up. tipsBleBleState then ignores a later connected report
     * until startScan clears it.
     */
    private boolean isConnError = false;

    // 扫描接口
    private List<BleScanBean> mListBleScan = new ArrayList<BleScanBean>();

    /**
     * Scan callbacks. Each MAC is handled only on its first sighting. startScan pre-seeds the list
     * with devices already connected over GATT, so those are not connected again from scan
     * results.
     */
    private BleScanBack bleScanBack = new BleScanBack()
    {
        @Override
        public void scanResult(String mac, String name, int rssi)
        {
            AppLog.Loge("#####", "蓝牙扫描结果lianjie1.1:" + mac + "---name:" + name + "---rssi:" + rssi);
            BleScanBean bluetooth = new BleScanBean();
            bluetooth.setMac(mac);
            bluetooth.setName(name);
            bluetooth.setRssi(rssi);
            bluetooth.setConnect(false);

            boolean contain = false;
            // An empty or null list means nothing has been seen yet, so the result is recorded and
            // connected directly.
            if (mListBleScan != null && mListBleScan.size() > 0)
            {
                for (int i = 0; i < mListBleScan.size(); i++)
                {
                    if (mListBleScan.get(i).getMac()
                            .equals(mac))
                    {
                        contain = true;
                        break;
                    }
                }
                if (!contain)
                {
                    mListBleScan.add(bluetooth);
                    connectBleDev(bluetooth.getMac());
                }
            } else
            {
                mListBleScan = new ArrayList<BleScanBean>();
                mListBleScan.add(bluetooth);
                connectBleDev(bluetooth.getMac());
            }
        }

        @Override
        public void scanStop()
        {
            // A scan that ends without matching the selected collar marks the attempt failed for
            // the watchdog.
            if (!isConnect)
            {
                bAddFail = true;
                scan_find = 1;
            }
        }
    };
    // 连接超时检测：超过次数仍未连上则断开蓝牙
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {

            // Reposts every 300 ms while fewer than 100 ticks have passed, so the check gives up
            // after about 100 × 300 ms = 30 s.
            iCurrConnTimes++;
            if(iCurrConnTimes < 100){
                handler_connect.postDelayed(connectRunnable,300);
            }else{
                // Gives up only when the scan ended without a match and no connection was
                // confirmed. The collar is then dropped from BleManager and disconnected, and the
                // light button turns gray.
                if(scan_find == 1 && !isOk){
                    isConnError = true;
                    BleManager.getInstance().removeDev(getCurBleMac());
                    BleManager.getInstance().disConnect(getCurBleMac());
                    AppLog.Loge("蓝牙离线：" + getCurBleMac());
                    tv_bleStatus.setText("DISCONNECT");// 蓝牙显示
                    int ledBg = AppUtils.getDarkModeStatus(mContext)?R.drawable.light_gray_night:R.drawable.light_gray;
                    ll_led.setBackgroundResource(ledBg);
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.red));
                }
            }
        }
    };
    /**
     * Heartbeat ticks since onCreateHeartCollarInfo_Dev. Every sixth tick also checks each
     * collar's Bluetooth link.
     */
    private int countTime = 0;
    /**
     * Periodic refresh that reposts itself every DataCenter.COLLAR_BASIC_RELFSH_TIME. On every
     * sixth tick it walks all collars and removes and reconnects in BleManager any collar not in
     * state 3.
     */
    private Runnable heartCollarInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;

            AppLog.Loge("心跳获取设备信息，更新设备电量、信号、充电、定位信息状态");
            if(countTime % 6 ==0){// 每6次心跳检测一次蓝牙连接
                AppLog.Loge("心跳检测当前蓝牙的链接状态，30秒检测");
                // The shared list can be emptied elsewhere, so it is refilled from this screen's
                // last collar list before it is walked. The same refill appears in several methods
                // below.
                if (DataCenterC5.collarListC5.isEmpty()) {
                    DataCenterC5.collarListC5.clear();
                    DataCenterC5.collarListC5.addAll(mycollarList);
                }
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    Collar5InforDTO dto = DataCenterC5.collarListC5.get(i);
                    if (null != dto){
                        if(BleManager.getInstance().getBleState(dto.getMac())!=3){
                            AppLog.Loge("蓝牙状态：离线");
                            BleManager.getInstance().removeDev(dto.getMac());
                            BleManager.getInstance().connect(dto.getMac());
                        }else{
                            AppLog.Loge("蓝牙状态：在线");
                        }
                    }
                }
            }

            heartCollarWays();// 心跳获取设备信息
            mHandler_heartCollarInfo_Dev.postDelayed(this, DataCenter.COLLAR_BASIC_RELFSH_TIME);// 定时获取设备基础信息

        }
    };
    /**
     * Fence check with the phone's current position. It repeats every 30 s on
     * handler_checkFenceOut until onDestroy removes it.
     */
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            double[] ds = {DataCenter.locationLat,DataCenter.locationLon};
            checkCollarFenceStatus(ds);
            handler_checkFenceOut.postDelayed(this, 30000);
        }
    };
    /**
     * Last device-code JSON sent by sendDevCollarInfo, kept to tell when the collar list changed.
     */
    private String deviceCodeJsonSave = "";
    /**
     * Set by any touch-down on the screen. While it is true, automatic recentring after location
     * updates is skipped. MyTask clears it 120 s after the last touch ends.
     */
    private boolean isTouchMap = false;
    /**
     * Seconds counted by MyTask since the last touch ended. stopTimer resets it.
     */
    private int currentTime = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be read before setContentView, since it chooses the layout.
        isC5Mini = getIntent().getBooleanExtra("isC5Mini", false);
        mycollarList = new ArrayList<>();
        ifshowyd = false;
        // Registered before any network call, so replies and push events can reach the
        // subscribers. onDestroy unregisters.
        EventBus.getDefault().register(this);
        if(isC5Mini){
            setContentView(R.layout.collar5_activity_main_mini);
        }else{
            setContentView(R.layout.collar5_activity_main);
        }

        // After 3 s, if no guide is running and the stored guide flag is still false, it collapses
        // the controls and runs guideIndicate. Writing false here leaves the flag as it was; only
        // showIndicate sets it true.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LgqLogPlus.e("显示引导22-=-=111=== "+isShowGuide);
                boolean guideShown = BleSharedPre.getBoolean(Collar5MainActivity.this, "collar_indicate_c5", false);
                LgqLogPlus.e("显示引导22-=-==== "+guideShown);
                if(!isShowGuide && !guideShown){
                    BleSharedPre.putBoolean(Collar5MainActivity.this, "collar_indicate_c5", false);
                    ll_more_show.setVisibility(View.GONE);
                    isShowingPet = true;
                    view_petShow.setVisibility(View.GONE);
                    showOrHideControl();
                    guideIndicate();
                }
            }
        }, 3000);

        setCanSwipeFinish(false);//是否支持滑动进行关掉当前activity
        // Base-class setup. The views bound below depend on the layout chosen above.
        initSuperCreate(); //视图初始化
        // Built once. Its button dismisses it and goes straight to the fence selection popup.
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext,new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fenceShowDialog.dismiss();
                showOpenFence();//打开地图直接跳转去选择围栏
            }
        });

        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "setting");
                Collar5SetingActivity.naviActForResult(Collar5MainActivity.this, REQUEST_SET, mDevCode, mDeviceInfo);
            }
        });

        if (mListTimes != null && mListTimes.size() > 0) {
            mListTimes.clear();
        }
        // Fills "30", "60", … "240": (i + 1) × 30 for i = 0 to 7.
        for (int i = 0; i < 8; i++) {
            mListTimes.add((i + 1) * 30 + "");
        }
        // 获取设备信息
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        // mDevCode comes from the DeviceInfo that the intent must carry as a serializable under
        // "mDeviceInfo".
        mDevCode = mDeviceInfo.getDeviceCode();

        LgqLogPlus.d("进来了C5首页=== " + isC5Mini + "....."+mDevCode);

        // Restores the last map centre, stored in GPS84, and the zoom. The defaults are
        // DataCenter.DEF_LAT/DEF_LON and zoom 18.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18f);

        reflashAllData();
        // initData must run before initControl, because setUrgency inside initControl calls
        // taskRunnable.setFalg.
        initData();//数据初始化
        initMap();// 地图
        // initControl binds view_more_bg, which initNoticeShow styles next.
        initControl(); // 控制按钮
        initNoticeShow();//通知功能
        initOfflineStatus(); //离线状态
        initPkgServerStatus();//服务到期状态
        AppLog.Loge("C5的设备号：" + mDevCode);

        AppUtils.isShowServerTimeC5(this,mDevCode,DataCenterC5.collarListC5);
        // 标题栏不同动态处理
        dealWithTitleShow();
        // 获取设备具体信息
        final Collar5InforDTO info = DataCenterC5.getInforByCodeC5(mDevCode);

        // Asks for a fresh location only when CollarConstant decides the cached one needs
        // updating.
        if (info != null && CollarConstant.isNeedAutoUpdateCollarLocation(mContext, mDevCode, info.getWorkInfo())) {
            showLocation(info, false); // 定位具体位置
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                SharedPreUtil.getInt(Collar5MainActivity.this, "diyic5", 0);
            }
        }, 1000);

        // Without a cached record, the fence state, heartbeat, orientation, Bluetooth scan and
        // online check are not started here.
        if (info == null) {
            return;
        }

        AppUtils.isNoticeTrackAndRecodeC5(this, mDevCode,DataCenterC5.collarListC5);

        // 围栏状态更新
        updateCollarFence(mDevCode);

        // 移动地图到选中设备
        moveToSelectDev();

        //心跳更新设备信息....
        onCreateHeartCollarInfo_Dev();

        //再去获取设备是否在作工里
        inMainScreenCollar(true);
        //方向监听
        initOrientationListener();
        //蓝牙是否在在线状态
        startScan(mDevCode);
        //检查项圈是否在线
        checkCollRealOnline(mDevCode, true);
        //项圈当前工作状态查询
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LgqLogPlus.e("去查么腌-=-==== "+statusReported);
                // The status query runs only if statusReported is still false after 2 s, and it
                // uses the MAC from the intent's DeviceInfo.
                if(!statusReported){
                    queryCollar5Status(mDeviceInfo.getMac());
                }
            }
        }, 2000);
    }



    /**
     * Reports the codes of all known collars joined by commas, such as "D1,D2,D3". isFitst is true
     * from onCreate and false from onDestroy, and the reply is only logged.
     */
    private void inMainScreenCollar(boolean isFitst){
        StringBuffer buffer = new StringBuffer();
        if (DataCenterC5.collarListC5.isEmpty()) {
            DataCenterC5.collarListC5.clear();
            DataCenterC5.collarListC5.addAll(mycollarList);
        }
        if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                buffer.append(DataCenterC5.collarListC5.get(i).getDeviceCode());
                if (i != DataCenterC5.collarListC5.size() - 1) {
                    buffer.append(",");
                }
            }
            //1.获取互联网数据
            CollarBiz.isCollarInMainScreen(buffer.toString(), isFitst, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("获取项圈设备工作信息  成功");
                }

                @Override
                public boolean onFail(int type, String error) {
                    return false;
                }
            });
        }
    }

    /**
     * Only sets the fence button's on or off background from the cached fenceStatus. Nothing
     * happens when the code has no record.
     */
    private void updateCollarFence(String code) {
        Collar5InforDTO info = DataCenterC5.getInforByCodeC5(code);
        if (info != null) {
            if ("on".equals(info.getFenceStatus())) {
                int fenceBg = AppUtils.getDarkModeStatus(mContext)?R.drawable.collar_main_fence_2_night:R.drawable.collar_main_fence_2;
                ll_Fence.setBackgroundResource(fenceBg);
            } else {
                int fenceBg = AppUtils.getDarkModeStatus(mContext)?R.drawable.collar_main_fence_1_night:R.drawable.collar_main_fence_1;
                ll_Fence.setBackgroundResource(fenceBg);
            }
        }
    }

    /**
     * Binds the reminder overlay, hides every pointer and the card, and wires the question,
     * no-reminders and hide buttons.
     */
    private void initNoticeShow() {
        iv_question = getView(R.id.iv_question);
        view_down_rect = getView(R.id.view_down_rect);

        iv_pet_downRect = getView(R.id.iv_pet_downRect);
        iv_tow_downRect = getView(R.id.iv_tow_downRect);
        iv_lookForPet_downRect = getView(R.id.iv_lookForPet_downRect);
        iv_led_downRect = getView(R.id.iv_led_downRect);
        iv_Fence_downRect = getView(R.id.iv_Fence_downRect);

        view_showTip = getView(R.id.view_showTip);
        tv_noReminders = getView(R.id.tv_noReminders);
        tv_hiddenReminders = getView(R.id.tv_hiddenReminders);
        tv_remindersTitle = getView(R.id.tv_remindersTitle);
        tv_remindersContent = getView(R.id.tv_remindersContent);

        tv_bleStatus = getView(R.id.tv_bleStatus);

        // The link readout appears only for the "ceshi" and "production" channels.
        if(ManifestUtil.getChannel(mContext).equals("ceshi")|| ManifestUtil.getChannel(mContext).equals("production")){
            tv_bleStatus.setVisibility(View.VISIBLE);
        }else{
            tv_bleStatus.setVisibility(View.GONE);
        }

        view_down_rect.setVisibility(View.GONE);
        iv_pet_downRect.setVisibility(View.GONE);
        iv_tow_downRect.setVisibility(View.GONE);
        iv_lookForPet_downRect.setVisibility(View.GONE);
        iv_led_downRect.setVisibility(View.GONE);
        iv_Fence_downRect.setVisibility(View.GONE);
        view_showTip.setVisibility(View.GONE);

        tv_noReminders.setText(LangComm.getString("noReminders"));
        tv_hiddenReminders.setText(LangComm.getString("hiddenReminders"));

        // view_more_bg was bound in initControl, which onCreate runs first.
        view_more_bg.setBackgroundResource(R.color.transparent);
        view_more_bg.setClickable(false);

        // The question button appears only while the stored reminder setting is on.
        if(AppUtils.getOpenRemindC5(mContext)){
            iv_question.setVisibility(View.VISIBLE);
        }else{
            iv_question.setVisibility(View.GONE);
            LgqLogPlus.d("隐藏");
        }

        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.e("点击展开提醒");
                // A second tap while the overlay is up does nothing.
                if (!isShowReminderNotice) {
                    clickReminder(CLICK_LookForPet);
                }
            }
        });

        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击不再提醒");
                // clickReminder("") hides the pointer and card but sets isShowReminderNotice to
                // true, so the flag is cleared after the call.
                clickReminder("");
                isShowReminderNotice = false;
                view_more_bg.setBackgroundResource(R.color.transparent);
                view_more_bg.setClickable(false);

                //点击不再提醒，本地保存
                AppUtils.saveOpenRemindC5(mContext,false);
                iv_question.setVisibility(View.GONE);

            }
        });
        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击隐藏提醒");
                // Same reset as the no-reminders option, without changing the stored setting.
                clickReminder("");
                isShowReminderNotice = false;
                view_more_bg.setBackgroundResource(R.color.transparent);
                view_more_bg.setClickable(false);
            }
        });
    }

    /**
     * Shows the reminder for one tag: it turns the mask on, shows the pointer under the matching
     * button and fills the card. An unknown tag, such as the empty string, hides the pointer and
     * card but still sets the flag and the mask, so callers reset those afterwards.
     */
    private void clickReminder(String flag) {
        isShowReminderNotice = true;
        view_more_bg.setBackgroundResource(R.color.colorMask);
        view_more_bg.setClickable(true);
        if (flag.equals(CLICK_PET)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.VISIBLE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Location"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Location"));
        } else if (flag.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.VISIBLE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Location"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Location"));
        } else if (flag.equals(CLICK_TOW)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.VISIBLE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Tow"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Tow"));
        } else if (flag.equals(CLICK_LookForPet)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_LookForPet"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_LookForPet"));
        } else if (flag.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Light"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Light"));
        } else if (flag.equals(CLICK_FENCE)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.VISIBLE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Fence"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Fence"));
        } else {
            view_down_rect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.GONE);
        }
    }

    /**
     * Places the my-location dot once, using DataCenter's GPS84 phone position converted to BD09
     * with a fixed accuracy and direction of 100. From then on the compass keeps its heading
     * current.
     */
    private void initOrientationListener() {
        //在自己的位置上画一个可以动的图标
        //1.获取自己的位置信息
        // 经纬度转换,gps84 转换成 bd09坐标
        double[] latLon = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        //2.初始化自已的位置信息
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(100f)
                .direction(100f)// 此处设置开发者获取到的方向信息，顺时针0-360
                .latitude(latLon[0])
                .longitude(latLon[1])
                .build();
        //3.设置自已的位置信息
        baiduMap.setMyLocationData(locData);
        //4.定义图标信息
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5);
        // true turns on the direction display for the custom icon. The two zeros are the accuracy
        // circle's fill and stroke colours, so that circle is fully transparent.
        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        MyLocationConfiguration config = new MyLocationConfiguration(mCurrentMode, true, mCurrentMarker, 0, 0);
        //5.设置配置
        baiduMap.setMyLocationConfiguration(config);

        // Heading updates reuse myLocation, which the SDK already delivers in bd09ll, so no
        // conversion is needed. Until the first fix arrives, the dot keeps the initial values set
        // above.
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                if (myLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            .direction(mLastX)// 此处设置开发者获取到的方向信息，顺时针0-360
                            .latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude())
                            .build();
                    baiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    /**
     * After 500 ms, scrolls the pet list so the selected row sits one row below the top. Index i
     * scrolls to (i − 1) × 50 dp, so index 3 gives 100 dp and index 0 stays at the top.
     */
    private void moveToSelectDev() {
        try {
            if (myPetsListAdapter != null && myPetsListAdapter.getData() != null && myPetsListAdapter.getData().size() > 0) {
                LgqLogPlus.d("刷新列表11");
            }
            // Posted on maxScrollView so the scroll runs after the list has had a chance to lay
            // out.
            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (DataCenterC5.collarListC5.isEmpty()) {
                        DataCenterC5.collarListC5.clear();
                        DataCenterC5.collarListC5.addAll(mycollarList);
                    }
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        if (DataCenterC5.collarListC5.get(i).getDeviceCode().equals(mDevCode)) {
                            AppLog.Loge("滚动到指定位置：" + i);
                            if (i >= 1) {
                                maxScrollView.scrollTo(0, (i - 1) * AppUtils.dp2Px(mContext, 50));
                            } else {
                                maxScrollView.scrollTo(0, 0);
                            }
                            break;
                        }
                    }
                }
            }, 500);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restarts the phone location client and the compass when the screen becomes visible again.
     * onStop stops both.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
        }
        if (myOrientationListener != null) {
            myOrientationListener.star();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLocClient != null) {
            mLocClient.stop();
        }
        if (myOrientationListener != null) {
            myOrientationListener.stop();
        }
    }

    /**
     * Marks the screen as in the background. Toasts and sticky location events check
     * actvityIsFront.
     */
    @Override
    protected void onPause() {
        actvityIsFront = false;
        super.onPause();
    }

    /**
     * Refreshes the selected collar on every return: Bluetooth status query, server detail,
     * battery view, a pending fence popup, online state, info panel, pet-search state and pet-list
     * visibility. It then retries the Bluetooth link after 3 s.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Status query over Bluetooth to mDeviceInfo's MAC.
        queryCollar5Status(mDeviceInfo.getMac());
        updateDevInfo(mDevCode);//更新当前设备信息
        // Slides the control bar back in each time the screen returns.
        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
        if (tvBattery != null) {
            if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
                tvBattery.setVisibility(View.VISIBLE);
                int resId1 = R.drawable.main_collar_c5_right_bg;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId1 = R.drawable.main_collar_c5_right_bg_night;
                }
                view_rightShow.setBackgroundResource(resId1);
            } else {
                tvBattery.setVisibility(View.GONE);
                int resId1 = R.drawable.main_collar_c5_right_bg_small;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId1 = R.drawable.main_collar_c5_right_bg_small_night;
                }
                view_rightShow.setBackgroundResource(resId1);
            }
        }
        // Coming back from fence settings reopens the selection popup.
        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        actvityIsFront = true;
        // A detail fetch without toclick only refreshes the cache and the banners.
        getCollarDetail(mDevCode, false);
        checkCollRealOnline(mDevCode, false);
        //设置infowindows信息
        ShowInfoWindow(mDevCode);
        //更新最近的一个设备信息
        DataCenterC5.getInforByCodeC5(mDevCode);
        //更新加急状态
        setUrgency();
        // maxScrollView is bound in initControl.
        if (maxScrollView == null) {
            return;
        }
        if (isShowPetList(DataCenterC5.collarListC5)) {
            maxScrollView.setVisibility(View.VISIBLE);
            LgqLogPlus.d("出现0-00000");
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        } else {
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }
        // mymac stays null until getCollarDetail's first success.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mymac != null) {
                    // 3: 蓝牙已连接
                    if (BleManager.getInstance().getBleState(mymac) != 3) {
                        BleManager.getInstance().connect(mymac);
                    }
                }
            }
        }, 3000);

    }

    /**
     * Fetches server detail for one collar and merges it into the shared cache with
     * DataCenterC5.addCollarC5, then works on the cached object it reads back. With toclick true
     * it runs the light toggle, with the same checks as ledClickListener, and returns. Otherwise
     * it copies the package and service flags into the cache and refreshes the activation banner.
     */
    private void getCollarDetail(String deviceCode, boolean toclick) {
        CollarBiz.getCollar5DevDetail(deviceCode, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public void onSuccess(Object ret) {
                        Collar5InforDTO dto = (Collar5InforDTO) ret;
                        if (dto != null) {
                            //刷新单个设备的信息
                            DataCenterC5.addCollarC5(dto);
                            //解析定位
                            Gson gson = new Gson();
                            Location locationKeepC5 = gson.fromJson(dto.getLocation(), Location.class);
                            LgqLogPlus.e("C5详情===== " + MyByteUtil.parseObjToJsonStr(dto));
                            updateLedLight(dto);
                            Collar5InforDTO delInforByCodeC5 = DataCenterC5.getInforByCodeC5(dto.getDeviceCode());
                            LgqLogPlus.e("C5详情=22222==== " + MyByteUtil.parseObjToJsonStr(delInforByCodeC5));
                            // Remembers the MAC for onResume's delayed reconnect, and connects now
                            // unless the link is in state 3.
                            mymac = delInforByCodeC5.getMac();
                            if (BleManager.getInstance().getBleState(delInforByCodeC5.getMac()) != 3) {
                                BleManager.getInstance().connect(delInforByCodeC5.getMac());
                            }
                            if (toclick) {
                                if (delInforByCodeC5 != null) {

                                    Collar5InforDTO delC5InforByCode = DataCenterC5.getInforByCodeC5(deviceCode);
                                    LgqLogPlus.e("控制灯,关闭4");
                                    if (!delC5InforByCode.isHasService()) {
                                        PermisstionC5Utils.HasServie(Collar5MainActivity.this,
                                                delC5InforByCode.isHasService(), deviceCode);
                                    } else {
                                        //去控制灯,//查询当前的设备对象
                                        String onoffClfLight = delC5InforByCode.getOnoffClfLight();
                                        //需要判断当前的设备是处于on还是以处于off状态
                                        DeviceInfo sDeviceById = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList);
                                        //判断当前的设备是否处于离线状态
                                        boolean collarOffline = EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, sDeviceById);
                                        if (collarOffline) {
                                            return;
                                        }
                                        //当前设备是否开启蓝牙
                                        if (!isBluethooSupport()) {
                                            return;
                                        }
                                        if (BleManager.getInstance().getBleState(delC5InforByCode.getMac()) != 3) {
                                            ToastView.bottomShowCollor5(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
                                            return;
                                        }
                                        LgqLogPlus.e("当前设备的，设备名字：" + delC5InforByCode.getDeviceName() + "---七彩灯开关:" + onoffClfLight);
                                        // Same decision as the light button: a stored "on" sends
                                        // off, anything else sends on.
                                        if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                                            if (delC5InforByCode.getWorkInfo() != null && delC5InforByCode.getWorkInfo().getPower() <= 0) {
                                                ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                                                return;
                                            }
                                            LgqLogPlus.e("控制灯,关闭");
                                            AppDataPointUtils.saveOnePoint(0, "light");
                                            closeAllLedControl(delC5InforByCode.getMac(), "off");
                                            ifok = false;
                                        } else {
                                            LgqLogPlus.e("控制灯,开启");
                                            AppDataPointUtils.saveOnePoint(1, "light");
                                            closeAllLedControl(delC5InforByCode.getMac(), "on");
                                            ifok = false;
                                        }
                                    }
                                }
                                return;
                            }
                            if (delInforByCodeC5 != null) {
                                // The fields are copied onto the cached object read back above.
                                delInforByCodeC5.setIsBuyingFirstOrder(dto.getIsBuyingFirstOrder());
                                // isPkgTimeOut and isHasService return nullable Booleans, so only
                                // values the server actually sent overwrite the cache.
                                if (dto.isPkgTimeOut() != null) {
                                    delInforByCodeC5.setPkgTimeOut(dto.isPkgTimeOut());
                                }
                                if (dto.isHasService() != null) {
                                    delInforByCodeC5.setHasService(dto.isHasService());
                                }
                                delInforByCodeC5.setHasPackage(dto.isHasPackage());
                                setShowNotHavePermission(delInforByCodeC5);
                            }

                        }

                    }

                    @Override
                    public boolean onFail(int error_code, String msg) {
                        return false;
                    }
                });
    }

    /**
     * Sets the light button for three cases. It is gray when the collar's link is not in state 3,
     * lit when connected with the stored state "on", and idle when connected otherwise. Dark mode
     * picks the night variants.
     */
    private void updateLedLight(Collar5InforDTO collarInfor) {
        if (collarInfor != null) {
            if (BleManager.getInstance().getBleState(collarInfor.getMac()) == 3) {
                String onoffClfLight = collarInfor.getOnoffClfLight();
                AppLog.Loge("获取的设备灯光状态值为：" + onoffClfLight);
                if (ll_led == null) return;
                if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                    AppLog.Loge("111111111111111111");
                    int resId = R.drawable.collar_main_led_2;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.collar_main_led_2_night;
                    }
                    ll_led.setBackgroundResource(resId);
                } else {
                    AppLog.Loge("222222222222222222222222");
                    int resId = R.drawable.collar_main_led_sel;
                    if (AppUtils.getDarkModeStatus(mContext)) {
                        resId = R.drawable.collar_main_led_sel_night;
                    }
                    ll_led.setBackgroundResource(resId);
                }
            } else {
                int resId = R.drawable.light_gray;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId = R.drawable.light_gray_night;
                }
                if (ll_led != null) {
                    ll_led.setBackgroundResource(resId);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The map centre is saved as onMapStatusChangeFinish stored it, already converted back
        // from BD09. Zoom is saved unchanged.
        inMainScreenCollar(false);//退出页面首页不再监听
        double[] latLon = {DataCenter.mapLat, DataCenter.mapLon};
        SharedPreUtil.putDouble(this, "mapLat", latLon[0]);
        SharedPreUtil.putDouble(this, "mapLon", latLon[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        // Stops EventBus deliveries to this instance; registration happened in onCreate.
        EventBus.getDefault().unregister(this);
        isFirstShow = false;
        // Cancels every loop this screen started: the pet-search runnable, the 30 s fence check,
        // the heartbeat, the location poll, the Bluetooth watchdog, the delayed connect and
        // mHandler's posts.
        if (handler != null) {
            handler.removeCallbacks(taskRunnable);
        }
        if (handler_checkFenceOut != null) {
            handler_checkFenceOut.removeCallbacks(CheckIsFenceStatus);
        }
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        if (mHandler_heartCollarLocation_Dev != null) {
            // removeCallbacksAndMessages(null) clears everything pending on the handler, whatever
            // runnable or token it was posted with.
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }
        handler_connect.removeCallbacks(connectRunnable);
        handler_scan.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (mLocClient != null) {
            mLocClient.stop();
        }
        // Also cancels the touch idle timer, so MyTask does not fire after destruction.
        stopTimer();
    }

    /**
     * Creates objects that later setup steps use; it must run before initControl.
     */
    private void initData() {
        taskRunnable = new TaskRunnable();
        fenceListBeans = new ArrayList<>();
        list_overlay = new ArrayList<>();
    }

    /**
     * Decides which prompt follows the guide. A stored "COLLAR_FULI:" flag with non-empty gift
     * content shows the welfare dialog. Otherwise a first bind with no pet known shows the bind
     * prompt. The welfare flag is written back as false on every pass that finds a record.
     */
    private void showFuli() {
        boolean isHaveFuli = SharedPreUtil.getBoolean(this, "COLLAR_FULI:" + mDevCode, false);
        // The first-bind flag counts only while no pet is known, either from the cache or from
        // updateDevInfo's last answer.
        boolean isFirstOrder = CollarConstant.getC3BindFirst(this, mDevCode);
        Collar5InforDTO collar3InforByCode = DataCenterC5.getInforByCodeC5(mDevCode);
        if (collar3InforByCode != null && collar3InforByCode.getPet() != null) {
            isFirstOrder = false;//已绑定过宠物，则不再是第一次绑定
        }
        if (myinforDTO != null && myinforDTO.getPet() != null) {
            isFirstOrder = false;//已绑定过宠物，则不再是第一次绑定
        }
        // The map moves to the collar first, even when no dialog follows.
        moveThePosition(collar3InforByCode);
        if (collar3InforByCode != null && !isFinishing()) {
            String giftContent = collar3InforByCode.getGiftContent();
            boolean isHaveFuliToShow = false;
            if (isHaveFuli && !AppUtils.IsNullString(giftContent)) {
                isHaveFuliToShow = true;
            }
            AppLog.Loge("是否有福利：" + isHaveFuliToShow + "--是否第一次绑定宠物：" + isFirstOrder + "--福利内容：" + giftContent);
            SharedPreUtil.putBoolean(this, "COLLAR_FULI:" + mDevCode, false);
            if (isHaveFuliToShow) {
                // isShowingFuli is only ever set to true, so the welfare dialog appears at most
                // once per activity instance.
                if (!isShowingFuli) {
                    isShowingFuli = true;
                    CollarWelfareC5Dialog.ShowWelfareDialog(mContext, mDevCode, isFirstOrder);
                }
            } else {
                if (isFirstOrder) {
                    showBindPetDialog();
                }
            }
        }
    }

    /**
     * Only the owner, with getIsOwner() equal to 1, gets the prompt. The first-bind flag is
     * cleared before the prompt shows, so it is offered once.
     */
    private void showBindPetDialog() {
        //只有自已的设备，可以绑定
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
            CollarConstant.saveC3BindFirst(Collar5MainActivity.this, mDevCode, false);
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet") + "?",
                    LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mDeviceInfo == null || AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                return;
                            }
                            AppDataPointUtils.saveOnePoint(1, "goBindPet");
                            Intent intent = new Intent(Collar5MainActivity.this, PetBindDevActivity.class);
                            intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                            intent.putExtra("from", 3);
                            startActivity(intent);
                        }
                    }
            );
        }
    }

    /**
     * With the stored guide flag false, it marks the guide as pending and moves the map to the
     * selected collar; the guide itself starts from onMapStatusChangeFinish once that move ends.
     * With the flag true it goes straight to showFuli, unless a guide is on screen.
     */
    private void guideIndicate() {
        boolean showGuide = BleSharedPre.getBoolean(this, "collar_indicate_c5",false);

        if (!showGuide) {
            AppLog.Loge("需要开启操作指引");

            Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);

            moveThePosition(collar5InforDTO);

            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            // Kept blank until showIndicate copies the marker bitmap into it.
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);

        } else {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:"
                    + isShowGuide);

            if (!isShowGuide) {

                showFuli();

            }
        }
    }



    /**
     * 更新Marker
     */
    private void AddOrModifyAllMarker(List<Collar5InforDTO> collarListInfoDTOs) {
        // Brings the markers in line with a collar list. Markers whose code is not in the list are
        // removed from the map and from allMarkers, and every collar with work info is added or
        // moved by upMarker.
        LgqLogPlus.d( "更新图标");

        // A null or empty list clears allMarkers and stops.
        if (collarListInfoDTOs == null || collarListInfoDTOs.size() == 0){

            for (Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator(); it.hasNext();) {
                it.next();
                it.remove();
            }
            return;
        }

        /* 清除无用Marker */
        for (Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator(); it.hasNext();) {
            // A marker is kept only if some collar in the list has its code. The others are
            // removed through the iterator, which allows removal during the walk.
            Map.Entry<Marker, String> marker = it.next();
            String code = marker.getValue();
            boolean shouldDel = true;
            for (Collar5InforDTO petInfo : collarListInfoDTOs) {
                if (petInfo != null && petInfo.getDeviceCode() != null
                        && petInfo.getDeviceCode().equals(code)) {
                    shouldDel = false;
                    break;
                }
            }
            if (shouldDel) {
                marker.getKey().remove();
                it.remove();
            }
        }
        AppLog.Loge("添加宠物Marker标注");

        /* 添加Marker */
        for (Collar5InforDTO petInfo : collarListInfoDTOs) {
            // Collars without work info have no position, so upMarker would add nothing for them.
            if (petInfo != null && petInfo.getWorkInfo()!=null) {
                upMarker(petInfo);
            }
        }
    }

    /**
     * 添加/修改marker,上对应的宠物列表
     */
    private void upMarker(Collar5InforDTO petInfo){
        // Adds or moves the map marker for one collar, then resets its icon, using the selected
        // variant when the code equals mDevCode. A collar already in allMarkers is moved to its
        // converted work position; a new collar needs work info to get a marker.
        if (petInfo == null){
            return;
        }
        if (baiduMap == null) {
            return;
        }
        LatLng point  = null;

        Marker mMarker = null;
        String devCode = petInfo.getDeviceCode();

        // containsValue scans every entry, and getMarkerByCode below scans again to find the
        // Marker.
        if (allMarkers.containsValue(devCode)) {


            RealLocation operateUserInfoDTO = petInfo.getWorkInfo();
            if (operateUserInfoDTO != null) {

                // Work positions are GPS84 and the map expects BD09, so they are converted unless
                // mytype is "APP".
                double[] ints = GPSUtil.gps84_To_bd09(operateUserInfoDTO.getLat(), operateUserInfoDTO.getLon());
                if(mytype.equals("APP")){
                    ints[0] = operateUserInfoDTO.getLat();
                    ints[1] = operateUserInfoDTO.getLon();
                }
                AppLog.Loge("location_maker", ints[0] + "---" + ints[1]);

                point = new LatLng(ints[0], ints[1]);
                /* 根据指定的code查询Marker */
                mMarker = getMarkerByCode(allMarkers, devCode);
                /* 修改Marker位置 */
                mMarker.setPosition(point);
            }
        } else if (petInfo.getWorkInfo() != null) {
            /* 添加新的Marker */
            RealLocation operateUserInfoDTO = petInfo.getWorkInfo();
            // New markers are converted whatever mytype holds.
            double[] ints = GPSUtil.gps84_To_bd09(operateUserInfoDTO.getLat(), operateUserInfoDTO.getLon());
            point = new LatLng(ints[0], ints[1]);
            String pickUrl = "";
            if (petInfo.getPet() != null && petInfo.getPet().getPortrait() != null) {
                pickUrl = petInfo.getPet().getPortrait();
            }
            String status = petInfo.getStatus();
            boolean online = false;
            if (!StringUtils.isEmpty(status)) {
                online = "on".equals(status);
            }

            BitmapDescriptor bitmapDescriptor = HomeSetMarkerIconC5.getMyMarkerOptions(mContext, petInfo, false);

            MarkerOptions options = new MarkerOptions().position(point).icon(bitmapDescriptor);
            mMarker = (Marker) baiduMap.addOverlay(options);
            // Registering the marker lets later calls move it instead of adding another.
            allMarkers.put(mMarker,  petInfo.getDeviceCode());
        }
        // Stays null when the device has no work info, so its icon is left as it was (or none is added).
        if (mMarker == null){
            return;
        }
        mMarker.setDraggable(false);
        mMarker.setPerspective(false);
        String pickUrl = "";
        if (petInfo.getPet() != null && petInfo.getPet().getPortrait() != null) {
            pickUrl = petInfo.getPet().getPortrait();
        }
        boolean online = false;
        if (!AppUtils.IsNullString(petInfo.getStatus())) {
            online = "on".equals(petInfo.getStatus());
        }
        boolean isCurrentClick = false;
        if (devCode != null && devCode.equals(mDevCode)) {
            isCurrentClick = true;
        }

        // isCurrentClick picks the selected icon for the collar being shown.
        mMarker.setIcon(HomeSetMarkerIconC5.getMyMarkerOptions(mContext, petInfo,isCurrentClick));

    }


    /**
     * 初始化百度地图
     */
    private void initMap() {

        // Binds the map, registers this activity for its callbacks and applies the day or night
        // style. It then creates the phone location client, asks for location permission, and
        // centres on the collar's last work position or on the stored map centre.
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


        // The client is started only once permission is granted in checkPermission, and again from
        // getServiceInfo.
        mLocClient = new LocationClient(getApplicationContext());

        mLocClient.registerLocationListener(myListener);
        checkPermission();//一上来检测
        if (!isTouchMap) {

            Collar5InforDTO Collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
            LgqLogPlus.e("详情。。。。。过来的==== " + MyByteUtil.parseObjToJsonStr(Collar5InforDTO));
            LatLng point;
            if (Collar5InforDTO != null && Collar5InforDTO.getWorkInfo() != null) {

                double[] ints_old = GPSUtil.gps84_To_bd09(Collar5InforDTO.getWorkInfo().getLat(),
                        Collar5InforDTO.getWorkInfo().getLon());
                if(mytype.equals("APP")){
                    ints_old[0] = Collar5InforDTO.getWorkInfo().getLat();
                    ints_old[1] = Collar5InforDTO.getWorkInfo().getLon();

                }
                point = new LatLng(ints_old[0], ints_old[1]);
            } else {
                // 地图的位置，就是全局定位的位置
                double[] ints_old = GPSUtil.gps84_To_bd09(DataCenter.mapLat, DataCenter.mapLon);
                // DataCenter.mapLat/mapLon are stored in GPS84 by onMapStatusChangeFinish, so
                // converting them here lands back on the same map point.
                if(mytype.equals("APP")){
                    ints_old[0] = DataCenter.mapLat;
                    ints_old[1] = DataCenter.mapLon;
                }
                point = new LatLng(ints_old[0], ints_old[1]);
            }
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(point).zoom(DataCenter.mapZoom);
            // Uses the stored zoom, 18 on first run.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }

    }


    @Override
    public void onMapClick(LatLng latLng) {

        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        if (baiduMap != null) {
            Log.e("##########", "point:" + baiduMap.getProjection().toScreenLocation(latLng).toString());
        }
        // Any tap on the empty map toggles the control bars.
        showOrHideControl();

    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        showOrHideControl();
    }

    @Override
    public void onMapLoaded() {
        Log.e("##########", "----------onMapLoaded+++++++++");

        // Stored for showIndicate, which needs screen coordinates.
        mapProjection = baiduMap.getProjection();


        LgqLogPlus.d("获取 设备点数据");

        // Fetching the service info also restarts the phone location client with its settings.
        getServiceInfo(mDevCode);



    }




    /**
     * 获取定位列表
     */
    private void reflashAllData() {

        // Reloads the collar list for this device model. An empty reply removes every known collar
        // from BleManager, clears the shared list and closes the screen. Otherwise the shared list
        // is replaced, and the selection falls back to the first collar if its code is gone. Each
        // collar's work info is cached as its newest location, then fences, markers, guide,
        // banners and the pet list are refreshed.
        CollarBiz.collar5InfoList(AppUtils.getUserToken(mContext), mDeviceInfo.getDevModel(), new MyNetBack() {


            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(Collar5MainActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mycollarList = (List<Collar5InforDTO>) result;
                LgqLogPlus.e("hh设备点数据=== " + MyByteUtil.parseObjToJsonStr(mycollarList));
                if (mycollarList.size() == 0) {
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        Collar5InforDTO collarIfno = DataCenterC5.collarListC5.get(i);
                        /* 删除设备信息 */
                        BleManager.getInstance().removeDev(collarIfno.getMac());
                    }

                    DataCenterC5.collarListC5.clear();
                    // With no collars left there is nothing to show.
                    finish();
                    return;
                }
                DataCenterC5.collarListC5.clear();
                DataCenterC5.collarListC5.addAll(mycollarList);

                boolean isDelete = true;
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    Collar5InforDTO collarIfno = DataCenterC5.collarListC5.get(i);
                    if (collarIfno != null && collarIfno.getDeviceCode().equals(mDevCode)) {
                        isDelete = false;
                        break;
                    }
                }
                if (isDelete) {
                    // 设备已经被删除了
                    AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                    // The selected collar was removed, so the first one in the reply takes its
                    // place.
                    mDevCode = mycollarList.get(0).getDeviceCode();
                }


                //再次更新了存储最新的位置
                if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        Collar5InforDTO collarIfno = DataCenterC5.collarListC5.get(i);
                        String mdevCodei = collarIfno.getDeviceCode();
                        RealLocation realLocation = collarIfno.getWorkInfo();
                        // Caches each collar's current work info as its newest location;
                        // moveThePosition reads this cache before anything else.
                        CollarConstant.setCacheCollarNewLocation(mContext, mdevCodei, realLocation);

                    }

                }



                double[] userLocationLatLng = {DataCenter.locationLat,DataCenter.locationLon};
                // Fence check with the phone's GPS84 position.
                checkCollarFenceStatus(userLocationLatLng);




                if (myPetsListAdapter != null) {
                    myPetsListAdapter.notifyDataSetChanged();
                }
                LgqLogPlus.d("刷新列表11=======" + mycollarList.size());

                AddOrModifyAllMarker(mycollarList);
                Log.e("##########", "----------collar5InfoList========");
                // 引导界面
                guideIndicate();
                getLocationTime();

                Collar5InforDTO Collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);

                //权限
                setShowNotHavePermission(Collar5InforDTO);
                setUrgency();
                setTrackBacnk();

                // Raises the selected collar's marker above the others.
                if (allMarkers != null) {
                    for (Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<Marker, String> marker = it.next();
                        String code = marker.getValue();
                        if (code.equals(mDevCode)) {
                            marker.getKey().setToTop();
                            break;
                        }
                    }
                }

                // The pet list container shows only when more than one collar is known.
                if (isShowPetList(DataCenterC5.collarListC5)) {
                    maxScrollView.setVisibility(View.VISIBLE);
                    LgqLogPlus.d("出现0-00000");
                    view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                    view_petShow.setVisibility(View.GONE);
                } else {
                    maxScrollView.setVisibility(View.GONE);
                    view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                    view_petShow.setVisibility(View.GONE);
                }

            }
        });
    }


    /**
     * 获取上次时间
     */
    public void getLocationTime() {
        // Copies the selected collar's work-info time into locationTime. It returns early with an
        // empty code or no cached record.
        if (StringUtils.isEmpty(mDevCode)) {
            return;
        }
        Collar5InforDTO Collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (Collar5InforDTO == null) {
            return;
        }
        if (Collar5InforDTO.getWorkInfo() != null) {
            locationTime = Collar5InforDTO.getWorkInfo().getTime();
        }

    }


    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Log.e("#############", "onMapStatusChangeFinish---------");

        // Stores where the user left the map. The centre is converted from BD09 back to GPS84
        // unless mytype is "APP", so initMap and onDestroy can treat it as GPS84.
        double[] ints_old = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        if(mytype.equals("APP")){
            ints_old[0] = mapStatus.target.latitude;
            ints_old[1] = mapStatus.target.longitude;
        }
        DataCenter.mapLat = ints_old[0];
        DataCenter.mapLon = ints_old[1];
        DataCenter.mapZoom = mapStatus.zoom;

        // The pending guide runs once, posted so it starts after this callback returns, and only
        // if showIndicate has not run already.
        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {


                    Marker mMarker = getMarkerByCode(allMarkers, mDevCode);
                    if (!ifshowyd) {
                        showIndicate(mMarker);
                    }
                }
            });
        }
    }

    @Override
    public boolean onMarkerClick(Marker marker) {

        AppDataPointUtils.saveOnePoint(1, "switch");
        showClickMarker(marker, false);
        // false reports the click as not consumed.
        return false;
    }

    /**
     * 显示隐藏控件
     */
    private void showOrHideControl() {
        // Toggles the control overlay based on ll_more_show's visibility. Hiding fades the pet
        // strip first when it is showing, and hides the bars when that fade ends. Showing fades
        // the strip in when it was hidden, then shows the bars. The right panel fades at the same
        // time in both cases.
        AppDataPointUtils.saveOnePoint(1, "clickMap");
        if (ll_more_show.getVisibility() == View.VISIBLE) {
            // The pet strip takes part only after it has been shown at least once.
            if(isShowingPet&&view_petShow.getVisibility() == View.VISIBLE){
                view_petShow.animate().translationY(0f).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {

                        AppLog.Loge("布局隐藏");
                        if (isShowPetList(DataCenterC5.collarListC5)) {
                            LgqLogPlus.d(  "出现0-00000");
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                        } else {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        }
                        view_petShow.setVisibility(View.GONE);
                        hiddenOtherView();
                        super.onAnimationEnd(animation);
                    }


                }).setDuration(200);
            }else {
                hiddenOtherView();
            }
            // translationX(0) keeps the panel in place while its alpha drops to 0 over 200 ms.
            view_rightShow.animate().translationX(0f).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {

                    AppLog.Loge("rightShow布局隐藏");
                    super.onAnimationEnd(animation);
                }


            }).setDuration(200);
        } else {
            if(isShowingPet&&view_petShow.getVisibility() != View.VISIBLE){
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0f);
               // The strip starts visible at alpha 0 and ends at full alpha with a 5 dp downward
               // translation after 200 ms. Its background, the bars and the list refresh when the
               // fade ends.
               view_petShow.animate().translationY(0f).alpha(0f).translationY(AppUtils.dp2Px(mContext,5)).alpha(1f).setListener(new AnimatorListenerAdapter() {

                   @Override
                   public void onAnimationEnd(Animator animation) {
                       AppLog.Loge("布局显示");
                       view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                       view_petShow.setVisibility(View.VISIBLE);
                       showOtherView();
                       myPetsListAdapter.notifyDataSetChanged();
                       LgqLogPlus.d( "刷新列表11");
                       super.onAnimationEnd(animation);
                   }


               }).setDuration(200);
            }else {
                showOtherView();
            }
            view_rightShow.setAlpha(0f);
            // The panel starts at alpha 0 and ends at translation 0 and full alpha after 200 ms.
            view_rightShow.animate().translationX(AppUtils.dp2Px(mContext,10)).alpha(0f).translationX(0f).alpha(1f).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");

                    super.onAnimationEnd(animation);
                }


            }).setDuration(200);
        }
    }

    /**
     * Shows the three control groups with 300 ms slide-in animations. hiddenOtherView is its
     * inverse.
     */
    private void showOtherView() {
        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);//显示隐藏的更多按钮
        AnimationUtils.showAndHiddenAnimation(pet_other_infor, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);//其它宠物按钮
        AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
    }

    /**
     * 隐藏其他不相关界面
     */
    private void hiddenOtherView() {
        AnimationUtils.showAndHiddenAnimation(ll_more_show,
                AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
        AnimationUtils.showAndHiddenAnimation(pet_other_infor,
                AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
        AnimationUtils.showAndHiddenAnimation(ll_sports,
                AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);
    }

    /**
     * Requests coarse location. Once every requested permission is granted it configures and
     * starts the phone location client with GPS on, bd09ll coordinates, a fix every 1000 × 20 ms =
     * 20 s, and the device heading included. A denial shows the rationale text, or the
     * go-to-settings text when the system will not ask again.
     */
    private void checkPermission() {
        //申请定位权限, 全部授权后启动定位
        final String[] strPer = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION};

        grantedCount = 0;
        RxPermissions rxPermissions = new RxPermissions(this);
        rxPermissions.requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        if (permission.granted) {
                            grantedCount++;

                            // strPer holds one permission, so this fires on the first grant.
                            if (grantedCount == strPer.length) {
                                LocationClientOption option = new LocationClientOption();
                                option.setOpenGps(true);          //打开gps
                                option.setCoorType("bd09ll");     //设置坐标类型
                                option.setScanSpan(1000 * 20);
                                option.setNeedDeviceDirect(true);// 返回的定位结果包含手机机头的方向
                                mLocClient.setLocOption(option);
                                mLocClient.start();
                            }

                        } else {
                            if (permission.shouldShowRequestPermissionRationale) {//deneid! but  you can request again!
                                ShowPermissionDialog(LangComm.getString("location_author"));
                            } else {//deneid! you must set it authorization youself!
                                ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                            }
                        }
                    }
                });
    }

    /**
     * Reuses a single PermissionDialog and shows it only when its inner dialog exists and is not
     * already up, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String content) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(this);
        }
        if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
            mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
        }
    }

    /**
     * Builds the pet list over the shared collar list and handles selection. Each row shows the
     * avatar, a fence badge, a tick for the selected code and an offline cover. Tapping a row
     * switches the screen to that collar, unless it is not activated or its package has expired.
     */
    private void initPetList() {
        myPetsLv = findViewById(R.id.lv_my_pets);

        //设置宠物列表数据源,监听和选中设备的处理
        myPetsListAdapter = new CommonListAdapter<Collar5InforDTO>(
                Collar5MainActivity.this, DataCenterC5.collarListC5,
                R.layout.collar_main_list_item) {
            @Override
            public void convert(ViewHolder holder, Collar5InforDTO collarInforDTO, int pos) {

                // Reads the shared list by position rather than using the item argument.
                Collar5InforDTO collarInforDTO2 = DataCenterC5.collarListC5.get(pos);
                int dogIcon;
                if (collarInforDTO2 == null || collarInforDTO2.getPet() == null) {
                    ((ImageView) holder.getView(R.id.civ_item_pet_avatar)).setImageResource(R.drawable.ic_pet_logo);
                } else {
                    // petType 1 picks the cat placeholder and anything else the dog one; a
                    // portrait URL replaces it once loaded.
                    if (collarInforDTO2.getPet().getPetType() == 1) {
                        dogIcon = R.drawable.icon_cat_defult;
                    } else {
                        dogIcon = R.drawable.icon_dog_defult;
                    }
                    if (collarInforDTO2.getPet().getPortrait() == null || AppUtils.IsNullString(collarInforDTO2.getPet().getPortrait())) {
                        ((ImageView) holder.getView(R.id.civ_item_pet_avatar)).setImageResource(dogIcon);
                    } else {
                        holder.setImageByUrl(R.id.civ_item_pet_avatar, collarInforDTO2.getPet().getPortrait(), dogIcon);
                    }
                }

                if (collarInforDTO2 != null) {
                    // The out-of-fence badge appears only while the fence is on and the collar is
                    // outside.
                    if ("on".equals(collarInforDTO2.getFenceStatus())) {
                        if (!collarInforDTO2.isOutFence()) {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                        } else {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                    }
                }

                if (collarInforDTO2.getDeviceCode().equals(mDevCode)) {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.select_dev_c3);
                } else {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.kong);
                }

                // The offline cover hides for "on" and shows for any other non-empty status. An
                // empty status leaves the view as it was.
                if (!StringUtils.isEmpty(collarInforDTO2.getStatus())) {
                    if ("on".equals(collarInforDTO2.getStatus())) {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.GONE);
                    } else {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.VISIBLE);
                    }
                }

            }
        };
        myPetsLv.setAdapter(myPetsListAdapter);

        myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Rejects collars with no package, where isHasPackage() is 0, or an expired one, each
            // with its dialog. Otherwise it switches the selection: new mDevCode, cleared fence
            // caches, other collars' polygons removed, fences reloaded, marker selected and
            // service info fetched.
            public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3) {
                if (DataCenterC5.collarListC5.isEmpty()) {
                    DataCenterC5.collarListC5.clear();
                    DataCenterC5.collarListC5.addAll(mycollarList);
                }

                if (DataCenterC5.collarListC5 != null) {
                    final Collar5InforDTO dto = DataCenterC5.collarListC5.get(pos);

                    AppDataPointUtils.saveOnePoint(1, "switch");

                    if (dto.isHasPackage() == 0) {
                        AppLog.Loge("设备未激活,无套餐");
                        AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"),
                                LangComm.getString("NoActivateDevice"), LangComm.getString("NeedActivateDeviceToWork"),
                                LangComm.getString("cancel"), LangComm.getString("Activate"),
                                null, new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        AppLog.Loge("点击去激活");
                                        AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                                    }
                                }, false);
                        return;
                    }

                    // An expired package shows the pay dialog to the owner and a notice to others,
                    // and the row is not selected.
                    if (dto.isPkgTimeOut()) {
                        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                        if (deviceInfo != null) {
                            int isOwner = deviceInfo.getIsOwner();
                            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                            if (isOwner == 1) {
                                AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()),
                                        LangComm.getString("goto_pay"), new View.OnClickListener() {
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
                        return;
                    }

                    //刷新信息(接受推送,切换设备是刷新)
                    updateLedLight(dto);
                    getLocationTime();

                    //刷新围栏界面等,以及围栏信息
                    locationMode = CollarBiz.operateCode_real;
                    dealWithWarnText(dto);

                    final String deviceCode;
                    if (dto != null) {
                        deviceCode = dto.getDeviceCode();
                        // The switch happens here; the steps below all act on the new code.
                        mDevCode = deviceCode;
                        myPetsListAdapter.notifyDataSetChanged();
                        // Clears the local fence list and the list that DataHelper.getFenceData
                        // returns before the new collar's fences load.
                        fenceListBeans.clear();
                        DataHelper.getFenceData().clear();

                        //清除围栏
                        removeOverly(true);

                        // With isClick false, onFenceClick fetches only when DataHelper's list is
                        // empty, and never toggles.
                        onFenceClick(false);

                        //设置切换设备后的图标
                        showClickMarker(deviceCode, false);

                        //刷新服务信息
                        getServiceInfo(deviceCode);
                    }
                }
            }
        });
    }

    /**
     * 是否显示宠物列表(多于一个设备时显示)
     *
     * @return
     */
    private boolean isShowPetList(List<Collar5InforDTO> listDevice) {
        // Reads the shared collar list rather than the argument, and is true only when that list
        // holds two or more collars.
        if (DataCenterC5.collarListC5 == null || DataCenterC5.collarListC5.size() == 0
                ||
                DataCenterC5.collarListC5.size() == 1
        ) {
            return false;
        } else if (DataCenterC5.collarListC5.size() > 1) {
            return true;
        }
        return false;
    }

    //是否需要提示激活或开通服务
    private void setShowNotHavePermission(Collar5InforDTO collar5InforDTO) {
        // Hides the banner, then shows it with the first matching reason: a pending first order
        // (getIsBuyingFirstOrder() is 1), no package, or an expired package. When none of these
        // apply and the service is missing, the service dialog appears only if AppUtils says it is
        // due.
        view_noticeServer.setVisibility(View.GONE);
        if (collar5InforDTO != null) {

            if (collar5InforDTO.getIsBuyingFirstOrder() == 1) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            } else if (collar5InforDTO.isHasPackage() == 0) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            } else if (collar5InforDTO.isPkgTimeOut()) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            } else {
                //服务检测
                if (!collar5InforDTO.isHasService()) {

                    //检查服务是否需要更新
                    if (AppUtils.isNeedUpdateServerDlg(this, mDevCode)) {

                        PermisstionC5Utils.HasServie(this, collar5InforDTO.isHasService(), mDevCode);
                    }
                }
            }
        }
    }

    //选中设备后显示对应的地图标记,未激活或套餐过期时弹出提示
    private void showClickMarker(String deviceCode, boolean model) {
        // Applies the same package and expiry gates as the pet list, then looks up the collar's
        // marker and selects it. A collar without a marker is ignored.
        final Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(deviceCode);

        if (dto == null)                       //没有推送设备,dto ==null
            return;
        if (dto.isHasPackage() == 0) {
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"),
                    LangComm.getString("NoActivateDevice"), LangComm.getString("NeedActivateDeviceToWork"),
                    LangComm.getString("cancel"), LangComm.getString("Activate"),
                    null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLog.Loge("点击去激活");
                            AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                        }
                    }, false);
            return;
        }
        if (dto.isPkgTimeOut()) {
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                int isOwner = deviceInfo.getIsOwner();
                AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                if (isOwner == 1) {
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()),
                            LangComm.getString("goto_pay"), new View.OnClickListener() {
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
            return;
        } else {
            Marker MyMarker = getMarkerByCode(allMarkers, deviceCode);
            if (MyMarker != null)
                showClickMarker(MyMarker, model);
        }
    }

    public String getDeviceCode() {
        return mDevCode;
    }

    public int getFlag_function() {
        return flag_function;
    }

    //获取用户信息和套餐信息
    public void getServiceInfo(String deviceCode) {
        // Loads the collar's service package. When app services are present it publishes them
        // through DataCenter and DataHelper, keeping the previous fence count when the reply says
        // 0. For any non-null reply it restarts the phone location client with bd09ll and a 20 s
        // interval.
        if (!StringUtils.isEmpty(deviceCode)) {
            CollarBiz.getCollarPermission(deviceCode, AppUtils.getUserToken(Collar5MainActivity.this), new MyNetBack() {

                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    HttpToast.ToastDefault(Collar5MainActivity.this, errorCode, errorMsg);
                    return false;
                }

                @Override
                public void onSuccess(Object t) {

                    CollarServiceBean collarServiceBean = (CollarServiceBean) t;
                    if (collarServiceBean != null) {
                        CollarServiceBean.Services appServices = null;
                        if (collarServiceBean.getAppServices() != null) {
                            DataCenter.collarServiceBean = collarServiceBean;

                            appServices = collarServiceBean.getAppServices();
                            DataCenter.trackService = appServices.isTrackService();
                            DataCenter.followFenceFrequency = collarServiceBean.getFollowFenceFrequency();

                            if (appServices.getFenceCount() != 0) {
                                DataHelper.FENCE_NUMBER = appServices.getFenceCount();           //围栏个数
                            }

                            DataCenter.isHighestPac = collarServiceBean.isHighestPac();
                        }

                        //重新启动定位
                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");
                        option.setScanSpan(1000 * 20);
                        // A running client is stopped first, then given the new option and
                        // started.
                        if (mLocClient.isStarted()) {
                            mLocClient.stop();
                        }
                        mLocClient.setLocOption(option);
                        mLocClient.start();
                    }
                }
            });
        }

    }

    /**
     * 围栏警告文字处理
     *
     * @param dto
     */
    private void showFenceWarn(Collar5InforDTO dto) {
        dealWithWarnText(dto);
    }

    /**
     * Builds the scrolling warning text for the selected collar from up to three parts, each
     * followed by three spaces: pet search on, outside the fence, and tow mode while the link is
     * not in state 3. A collar other than the selected one is ignored.
     */
    private void dealWithWarnText(Collar5InforDTO dto) {
        if (dto == null)
            return;
        if (!dto.getDeviceCode().equals(mDevCode)) {        //只处理当前选中的设备
            return;
        }
        String petName;
        String deviceName = dto.getDeviceName();
        layoutFenceWarn.setVisibility(View.GONE);
        StringBuffer sb = new StringBuffer();

        if (dto.getPet() == null || AppUtils.IsNullString(dto.getPet().getName())) {
            petName = "";
        } else {
            petName = dto.getPet().getName();
        }
        // The device name stands in when the pet has no name.
        if (AppUtils.IsNullString(petName)) {
            petName = deviceName;
        }

        if (dto.getOnOffUrgency() != null && dto.getOnOffUrgency()) {
            String realTimeContent = String.format(LangComm.getString("TopShowLookForPetNotice"), deviceName);
            sb.append(realTimeContent).append("   ");
        }

        if (dto.isOutFence()) {
            String outFenceStr = String.format(LangComm.getString("fence_out_warn_c5"), petName);
            sb.append(outFenceStr).append("   ");
        }
        //已记录拖走状态且蓝牙未处于连接状态时,显示拖走提示
        if (SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false)) {
            if (BleManager.getInstance().getBleState(dto.getMac()) != 3) {
                String outFenceStr2 = String.format(LangComm.getString("tow_out_warn_c5"), petName);
                sb.append(outFenceStr2).append("   ");
            }
        }

        // Example: search on and outside the fence give the search text, three spaces, the fence
        // text and three more spaces. With no parts, the old text stays as it was.
        String msgContent = sb.toString();
        if (!AppUtils.IsNullString(msgContent)) {
            layoutFenceWarn.setVisibility(View.GONE);

            String oldContentStr = tvFenceWarn.getText().toString();
            AppLog.Loge("旧的内容：" + oldContentStr + "---新的内容：" + msgContent);
            // The text is replaced only when it differs from what is showing.
            if (!oldContentStr.equals(msgContent)) {
                AppLog.Loge("内容不一致，需要更新文本");

                tvFenceWarn.setText(msgContent);
            }
        }
    }

    /**
     * Returns the first marker mapped to targetCode, or null. Every value in the map must be
     * non-null, since each is compared with equals.
     */
    public static Marker getMarkerByCode(Map<Marker, String> all, String targetCode) {
        Marker result = null;
        for (Marker marker : all.keySet()) {
            if (all.get(marker).equals(targetCode)) {
                result = marker;
                break;
            }
        }
        return result;
    }

    /**
     * 处理围栏刷新、主页刷新和关闭围栏的事件
     *
     * @param msg
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshFenc(String msg) {
        // Handles plain String events, including ones this screen posts itself. "refesh_fence"
        // redraws fences from the server, "refresh_main" reloads the collar list and service info,
        // and "fence_main_off" turns the fence off through onFenceClick when it is on.
        if (!StringUtils.isEmpty(msg)) {

            if (msg.equals("refesh_fence")) {
                setFenceView(true);                                   //刷新云端围栏数据
            }

            if (msg.equals("refresh_main")) {
                reflashAllData();
                LgqLogPlus.d("获取 设备点数据");
                getServiceInfo(mDevCode);
            }

            if (msg.equals("fence_main_off")) {
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto == null) {
                    return;
                } else {
                    if ("on".equals(dto.getFenceStatus())) {
                        // onFenceClick(true) ends in openOrCloseFence, which turns an "on" fence
                        // off.
                        onFenceClick(true);                  //围栏已开启
                    }
                }
            }

        }

    }

    /**
     * 点击Marker显示名称和镜头移动到该设备点，刷新底部的信息
     */
    private void showClickMarker(Marker marker, boolean fisrtEnter) {
        // Switches the screen to the marker's collar. It resets the track count, scrolls the list
        // and swaps mDeviceInfo, then refreshes fence, position, urgency, tow, icons, online
        // state, Bluetooth scan, info panel and fences. A marker not in allMarkers is ignored.
        if (marker == null) {
            return;
        }
        String code = allMarkers.get(marker);
        if (TextUtils.isEmpty(code)) {
            return;
        }
        mDevCode = code;
        historyShowMarkCount = 0;
        moveToSelectDev();
        // mDeviceInfo follows the selection. It becomes null when AppContext1.DeviceList has no
        // entry for the code.
        mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        AppUtils.isShowServerTimeC5(this,code,DataCenterC5.collarListC5);
        AppUtils.isNoticeTrackAndRecodeC5(this,mDevCode,DataCenterC5.collarListC5);
        //请求围栏数据
        updateCollarFence(mDevCode);
        Collar5InforDTO collarSingle = DataCenterC5.getInforByCodeC5(code);
        moveThePosition(collarSingle);
        showLocation(collarSingle, fisrtEnter);
        setUrgency();  //设置紧急追踪
        setTrackBacnk();
        setAllMarkIcon();  //mark的切换
        marker.setToTop();
        checkCollRealOnline(mDevCode, false);//检测单个是否在线
        // Starts a scan and connect for the new collar's MAC unless its link is already in state
        // 3.
        startScan(mDevCode);  //开启扫描设备
        ShowInfoWindow(code);
        setFenceView(false);
    }
    private void setFenceView(boolean isReStart) {
        Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);
        if (infor == null) {
            return;
        }
        if ("on".equals(infor.getFenceStatus())) {
            //安全区域
            int drawableId = R.drawable.collar_main_fence_2;
            if (AppUtils.getDarkModeStatus(mContext)) {
                drawableId = R.drawable.collar_main_fence_2_night;
            }
            ll_Fence.setBackgroundResource(drawableId);
        } else {
            //安全区域关闭时移除圆形和多边形图层
            for (Circle circle : circleFenceList) {
                circle.remove();
            }
            circleFenceList.clear();
            removeOverly(false);
            int drawableId = R.drawable.collar_main_fence_1;
            if (AppUtils.getDarkModeStatus(mContext)) {
                drawableId = R.drawable.collar_main_fence_1_night;
            }
            ll_Fence.setBackgroundResource(drawableId);
            //处理出围就告警
            dealWithWarnText(infor);
            return;
        }
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                List<FenceListBean> data = (List<FenceListBean>) object;
                DataHelper.setFenceListBean(data);
                fenceListBeans = data;
                if (isReStart) {
                    removeOverly(false);
                }
                getIsOnFence(fenceListBeans, infor);
            }

            @Override
            public boolean onFail(int state, String data) {
                return false;
            }
        });
    }

    /**
     * With isAdd true this removes overlays of other devices, and with false those of the current
     * device. In both cases only the removed entries are dropped from the list.
     */
    private void removeOverly(boolean isAdd) {
        if (list_overlay.size() > 0) {
            for (int i = list_overlay.size() - 1; i >= 0; i--) {
                if (isAdd) {
                    if (!list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                        list_overlay.remove(i);
                    }
                } else {
                    if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                        list_overlay.remove(i);
                    }
                }
            }
        }
        AppLog.Loge("yichu", list_overlay.toString());
    }

    private void getIsOnFence(final List<FenceListBean> fenceListBeans, Collar5InforDTO infor) {
        final List<FenceListBean> onFenceList = new ArrayList<>();
        // Only fences with status true are checked and drawn. With a null or empty list onFenceList
        // stays empty, and no check request or warning follows.
        if (fenceListBeans != null && fenceListBeans.size() > 0) {
            for (int i = 0; i < fenceListBeans.size(); i++) {
                if (fenceListBeans.get(i).isStatus()) {
                    onFenceList.add(fenceListBeans.get(i));
                }
            }
            if (onFenceList.size() > 0) {
                for (int i = 0; i < onFenceList.size(); i++) {
                    type = onFenceList.get(i).getFenceType();
                }
                if (type == 2) { //跟随围栏
                    if (infor != null) {
                        infor.setFollowFence(true);
                    }
                    type = 2;
                } else {
                    if (infor != null) {
                        infor.setFollowFence(false);
                    }
                    type = 1;
                }
            }
        }
        final boolean isOnFence = PolyUtils.isOutFenceFollowC5(mContext, onFenceList, mDevCode, AppUtils.getUserToken(this));
        //处理左侧宠物图标
        setLeftPetIcon(isOnFence,mDevCode);//赋值isOutFence的值
        if (onFenceList.size() > 0) {
            final List<UpToCheckbean> listParts = new ArrayList<>();
            UpToCheckbean checkbean = new UpToCheckbean();
            List<String> list = new ArrayList<>();
            for (int i = 0; i < onFenceList.size(); i++) {
                FenceListBean bean = onFenceList.get(i);
                if (bean != null) {
                    checkbean.setDeviceCode(bean.getDeviceCode());
                    list.add(bean.getFenceID());
                }
            }
            checkbean.setFenceIds(list);
            listParts.add(checkbean);
            //批量查询设备是否出围
            if (listParts.size() > 0) {
                Gson gson = new Gson();
                final String json = gson.toJson(listParts);
                if (!StringUtils.isEmpty(json)) {
                    CollarBiz.checkFenceOut2(json, DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                        @Override
                        public boolean onFail(int state, String data) {
                            for (Circle circle : circleFenceList) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shape = onFenceList.get(i).getShape();
                                int type = onFenceList.get(i).getFenceType();
                                if (shape == 1) {
                                    //圆形
                                    String centerLat_Lon = (String) onFenceList.get(i).getFenceData();
                                    String fenId = onFenceList.get(i).getFenceID();
                                    if (!StringUtils.isEmpty(centerLat_Lon)) {
                                        judageFollowOrCommon(centerLat_Lon, type, isOnFence, infor, fenId);
                                    }
                                } else {
                                    //多边形
                                    String dataBean = (String) onFenceList.get(i).getFenceData();
                                    String fenId = onFenceList.get(i).getFenceID();
                                    if (!StringUtils.isEmpty(dataBean)) {
                                        DrawPolygon(dataBean, type, isOnFence, infor, fenId);
                                    }
                                }
                            }
                            return false;
                        }

                        @Override
                        public void onSuccess(Object object) {
                            chenkOutFenceBeans = (List<ChenkOutFenceBean>) object;
                            AppLog.Loge("fence", chenkOutFenceBeans.toString());
                            for (Circle circle : circleFenceList) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shape = onFenceList.get(i).getShape();
                                int type = onFenceList.get(i).getFenceType();
                                String dataBean = (String) onFenceList.get(i).getFenceData();
                                String fenId = onFenceList.get(i).getFenceID();
                                LgqLogPlus.e("fence", "绘制的围栏样式，shap：" + shape + "---type:" + type + "---围栏id:" + fenId + "--围栏数据：" + dataBean);
                                if (shape == 1) {
                                    //圆形
                                    if (!StringUtils.isEmpty(dataBean)) {
                                        judageFollowOrCommon(dataBean, type, isOnFence, infor, fenId);
                                    }
                                } else {
                                    //多边形
                                    if (!StringUtils.isEmpty(dataBean)) {
                                        AppLog.Loge("多边形" + i, chenkOutFenceBeans.toString());
                                        AppLog.Loge("多边形数据" + i, dataBean);
                                        DrawPolygon(dataBean, type, isOnFence, infor, fenId);
                                    }
                                }

                            }
                        }
                    });
                }
            }
            if (isOnFence) {
                infor.setOutFence(true);
                LgqLogPlus.e("出界了。。。。。true");
                showFenceWarn(infor);
            }
        }
    }

    private void setLeftPetIcon(boolean isOnFence,String mDevCode) {
        int collarSizeC5 = DataCenterC5.collarListC5.size();
        if (collarSizeC5 > 0) {
            for (int i = 0; i < collarSizeC5; i++) {
                Collar5InforDTO bean = DataCenterC5.collarListC5.get(i);
                if (bean != null) {
                    if (!AppUtils.IsNullString(bean.getDeviceCode())) {
                        if (bean.getDeviceCode().equals(mDevCode)) {
                            bean.setOutFence(isOnFence);
                            break;
                        }
                    }
                }
            }
            LgqLogPlus.d("刷新列表11");
        }
        dealWithFenceWarnGif();
    }

    /**
     * 处理围栏告警
     */
    private void dealWithFenceWarnGif() {
        if (isNeedShowFenceGif()) {
            if (view_petShow.getVisibility() == View.GONE) {
                //当前没有界面在显示时才显示
                gif_fenceWarn.setVisibility(View.VISIBLE);
                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);
                GifDrawable drawable = ((GifDrawable) gif_fenceWarn.getDrawable());
                drawable.reset(); // reset frame position to 0 in case it ended
                drawable.setLoopCount(65535);
            } else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }
        } else {
            gif_fenceWarn.setVisibility(View.GONE);
        }
    }

    /**
     * 是否需要显示围栏警报
     */
    private boolean isNeedShowFenceGif() {
        int size = DataCenterC5.collarListC5.size();
        if (size > 1) {
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if ("on".equals(DataCenterC5.collarListC5.get(i).getFenceStatus()) && DataCenterC5.collarListC5.get(i).isOutFence()) {
                    return true;
                }
            }
        }
        return false;
    }

    private void DrawPolygon(String listMessage, int type, boolean isOnFence, Collar5InforDTO infor, String fenId) {
        if (!StringUtils.isEmpty(listMessage)) {
            Gson gson = new Gson();
            FenceDataBean bean = gson.fromJson(listMessage, FenceDataBean.class);
            if (bean == null)
                return;
            List<FenceDataBean.Point> geoPoints = bean.getGeoPoints();
            if (geoPoints != null && geoPoints.size() > 0) {
                final List<LatLng> list = new ArrayList<>();
                for (int i = 0; i < geoPoints.size(); i++) {
                    double lat = geoPoints.get(i).getLat();
                    double lng = geoPoints.get(i).getLon();
                    double[] bdPoints = GPSUtil.gps84_To_bd09(lat, lng);
                    list.add(new LatLng(bdPoints[0], bdPoints[1]));
                }
                if (list.size() > 0) {
                    double[] doubles = GPSUtil.gps84_To_bd09(infor.getWorkInfo().getLat(), infor.getWorkInfo().getLon());
                    LatLng point = new LatLng(doubles[0], doubles[1]);//宠物的坐标点（百度坐标）
                    boolean result = true;
                    //true：围栏内 false：围栏外
                    if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                        for (int j = 0; j < chenkOutFenceBeans.size(); j++) {
                            if (mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())) {
                                if (!StringUtils.isEmpty(fenId)) {
                                    if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                        if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId) != null) {
                                            result = !chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        result = PolyUtils.IsPtInPoly2(list, point);
                    }
                    AppLog.Loge("fence", "围栏的状态，fenceId：" + fenId + "---状态（true围栏内 false围栏外）：" + result);
                    int fill_color_qing = getResources().getColor(R.color.map_fill_color_red);
                    int stroke_color = getResources().getColor(R.color.fence_red);
                    if (result) {
                        fill_color_qing = getResources().getColor(R.color.map_fill_color_qing);
                        stroke_color = getResources().getColor(R.color.fence_red);
                    }
                    final PolygonOptions mPolygonOptions = new PolygonOptions()
                            .points(list)
                            .fillColor(fill_color_qing) //填充颜色
                            .stroke(new Stroke(3, stroke_color));
                    if (list_overlay.size() > 0) {
                        for (int i = list_overlay.size() - 1; i >= 0; i--) {
                            if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                                list_overlay.get(i).getOverlay().remove();
                                list_overlay.remove(i);
                            }
                        }
                    }
                    AppLog.Loge("多边形个数", result + "--" + listMessage);
                    //延迟500毫秒添加多边形
                    Handler handler = new Handler(Looper.getMainLooper());
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Overlay overlay = baiduMap.addOverlay(mPolygonOptions);
                            OverlayBean bean = new OverlayBean();
                            bean.setmDeviceCode(mDevCode);
                            bean.setOverlay(overlay);
                            list_overlay.add(bean);
                        }
                    }, 500);
                }
            }
        }
    }

    private void judageFollowOrCommon(String dataBean, int type, boolean isOnFence, Collar5InforDTO infor, String fenId) {
        Gson gson = new Gson();
        if (type == 2) {//跟随围栏
            GeoPoint geoPoint = new GeoPoint();
            double[] doubles = new double[]{DataCenter.locationLat, DataCenter.locationLon};//gps的经纬度
            geoPoint.setLat(doubles[0]);
            geoPoint.setLon(doubles[1]);
            Double radius = gson.fromJson(dataBean, Double.class);//半径，米
            if (radius == null) {
                return;
            }
            LatLng yuan = new LatLng(doubles[0], doubles[1]);
            LatLng point = new LatLng(infor.getWorkInfo().getLat(), infor.getWorkInfo().getLon());
            boolean result = true;
            //true：围栏内 false：围栏外
            if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                for (int j = 0; j < chenkOutFenceBeans.size(); j++) {
                    if (mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())) {
                        if (!StringUtils.isEmpty(fenId)) {
                            if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId) != null) {
                                    result = !chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId);
                                }
                            }
                        }
                    }
                }
            } else {
                result = PolyUtils.isRange(yuan, radius.intValue(), point);
            }
            DrawCricle(radius.intValue(), geoPoint, result);
        } else {
            FenceDataBean bean = gson.fromJson(dataBean, FenceDataBean.class);
            if (bean == null) return;
            GeoPoint point = new GeoPoint();
            point.setLat(bean.getGeoPoint().getLat());
            point.setLon(bean.getGeoPoint().getLon());
            Double radius = bean.getRadius();
            if (radius == null) {
                return;
            }
            LatLng yuan = new LatLng(point.getLat(), point.getLon());
            LatLng point2 = new LatLng(infor.getWorkInfo().getLat(), infor.getWorkInfo().getLon());
            boolean result = true;
            //true：围栏内 false：围栏外
            if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                for (int j = 0; j < chenkOutFenceBeans.size(); j++) {
                    if (mDevCode.equals(chenkOutFenceBeans.get(j).getDeviceCode())) {
                        if (!StringUtils.isEmpty(fenId)) {
                            if (chenkOutFenceBeans.get(j).getFenceIsOutData() != null && chenkOutFenceBeans.get(j).getFenceIsOutData().size() > 0) {
                                if (chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId) != null) {
                                    result = !chenkOutFenceBeans.get(j).getFenceIsOutData().get(fenId);
                                }
                            }
                        }
                    }
                }
            } else {
                result = PolyUtils.isRange(yuan, radius.intValue(), point2);
            }
            DrawCricle(radius.intValue(), point, result);
        }
    }


    /**
     * 绘制圆形
     */
    private void DrawCricle(int radius, GeoPoint point, boolean isOnFence) {
        if (point != null) {
            double[] doubles = GPSUtil.gps84_To_bd09(point.getLat(), point.getLon());
            double lat = doubles[0];
            double lng = doubles[1];
            AppLog.Loge("location_dw1", lat + "---" + lng);
            LatLng geoPoint = new LatLng(lat, lng);
            int fill_color_qing = getResources().getColor(R.color.map_fill_color_red);
            int stroke_color = getResources().getColor(R.color.fence_red);
            if (isOnFence) {
                fill_color_qing = getResources().getColor(R.color.map_fill_color_qing);
                stroke_color = getResources().getColor(R.color.fence_red);
            }
            OverlayOptions options = new CircleOptions()
                    .center(geoPoint)
                    .radius(radius)
                    .fillColor(fill_color_qing) //填充颜色
                    .stroke(new Stroke(2, stroke_color));
            Circle circle = (Circle) baiduMap.addOverlay(options);
            circleFenceList.add(circle);
            LgqLogPlus.e("显示围栏个数0000000000000====="+circleFenceList.size());
        }
    }

    private void setAllMarkIcon() {
        for (Marker mMarker : allMarkers.keySet()) {
            String devID = allMarkers.get(mMarker);
            boolean status = false;
            Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(devID);
            if (mCollar5InforDTO != null && mCollar5InforDTO.getPet() != null && mCollar5InforDTO.getPet() != null && mCollar5InforDTO.getPet().getPortrait() != null) {
                mCollar5InforDTO.getPet().getPortrait();
            }
            if (mCollar5InforDTO != null && mCollar5InforDTO.getWorkInfo() != null) {
                RealLocation taskStatusDTO = mCollar5InforDTO.getWorkInfo();
                if ("on".equals(taskStatusDTO.getStatus())) {
                    status = true;
                }
            }
            status = false;
            if (devID != null && devID.equals(mDevCode)) {
                status = true;
            }
            if (mCollar5InforDTO != null) {
                BitmapDescriptor bitmapDescriptor = HomeSetMarkerIconC5.getMyMarkerOptions(mContext, mCollar5InforDTO, status);
                mMarker.setIcon(bitmapDescriptor);
            }
        }
    }

    private void ShowInfoWindow(String mDevCode) {
        Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCollar5InforDTO != null) {
            if (!AppUtils.IsNullString(mCollar5InforDTO.getLocation())) {
                Location mCollar5Location = new Gson().fromJson(mCollar5InforDTO.getLocation(), Location.class);
                biannum++;
                if (biannum > 10) {
                    mDeviceInfo.lastLocTime = mCollar5Location.getTime();
                }
                if (ivSigType == null) {
                    return;
                }
                if (!AppUtils.IsNullString(mCollar5Location.getType())) {
                    if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                        ivSigType.setVisibility(View.VISIBLE);
                    } else {
                        ivSigType.setVisibility(View.GONE);
                    }
                    ivSigType.setText(mCollar5Location.getType());
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
            }
            setLastTime(mCollar5InforDTO);
            RealLocation mRealLocation = mCollar5InforDTO.getWorkInfo();
            if (mRealLocation != null) {
                setBattery(mRealLocation.getPower());
                if (mRealLocation.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }
            }
            updateLedLight(mCollar5InforDTO);
        }
        dealWithTitleShow();
    }

    private void dealWithTitleShow() {
        LgqLogPlus.d("\u6765\u663e\u793a");
        String status = "";
        DeviceInfo newCollarInfor = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (newCollarInfor != null && !newCollarInfor.Status.equals(LangComm.getString("offline"))) {
            status = "";
        } else {
            status = "(" + LangComm.getString("offline") + ")";
        }
        if (newCollarInfor != null) {
            if (!AppUtils.IsNullString(status)) {
                tvTextTitle.setText(newCollarInfor.getNickName().trim() + status);
            } else {
                tvTextTitle.setText(newCollarInfor.getNickName().trim());
            }

        }
        //设置宠物头像
        Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (mCollar5InforDTO != null && mCollar5InforDTO.getPet() != null) {
            int resId = R.drawable.icon_dog_defult;
            if (mCollar5InforDTO.getPet().getPetType() == 1) {
                resId = R.drawable.icon_cat_defult;
            } else {
                resId = R.drawable.icon_dog_defult;
            }
            if (mCollar5InforDTO.getPet().getPortrait() != null && !AppUtils.IsNullString(mCollar5InforDTO.getPet().getPortrait())) {
                ImageLoadUtil.setImageByUrl(mCollar5InforDTO.getPet().getPortrait(), iv_devLogo, resId);
            } else {
                if (iv_devLogo != null) {
                    iv_devLogo.setImageResource(resId);
                }
            }
        } else {
            if (iv_devLogo != null) {
                iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
            }
        }
        if (mCollar5InforDTO != null && "on".equals(mCollar5InforDTO.getFenceStatus())) {
            if (mCollar5InforDTO.isOutFence()) {
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            } else {
                iv_devStatus.setImageResource(R.drawable.kong);
            }
        } else {
            if (iv_devLogo != null) {
                iv_devStatus.setImageResource(R.drawable.kong);
            }
        }
    }

    private void initControl() {


        tv_last_location_time = findViewById(R.id.tv_last_location_time);
        pet_other_infor = findViewById(R.id.pet_other_infor);
        pet_other_infor.setVisibility(View.VISIBLE);
        ll_more_show = findViewById(R.id.ll_more_show);
        view_more_bg = findViewById(R.id.view_more_bg);
        maxScrollView = findViewById(R.id.maxScrollView);
        view_petShow = findViewById(R.id.view_petShow);
        iv_pet_show = findViewById(R.id.iv_pet_show);
        view_rightShow = findViewById(R.id.view_rightShow);
        view_petBg = findViewById(R.id.view_petBg);
        iv_devLogo = findViewById(R.id.iv_devLogo);
        LgqLogPlus.d("\u6765\u663e\u793a111");
        iv_devStatus = findViewById(R.id.iv_devStatus);
        gif_fenceWarn = findViewById(R.id.gif_fenceWarn);
        gif_fenceWarn.setVisibility(View.GONE);
        view_rightShow.setOnClickListener(petHiddenClickListener);
        iv_devLogo.setOnClickListener(petHiddenClickListener);
        iv_pet_show.setOnClickListener(petHiddenClickListener);

//历史轨迹有关
        ll_trackRecordShow = findViewById(R.id.ll_trackRecordShow);
        tv_trackRecordShow_tip = findViewById(R.id.tv_trackRecordShow_tip);
        iv_trackRecordShow_tip = findViewById(R.id.iv_trackRecordShow_tip);
        ll_trackRecordShow.setVisibility(View.GONE);

        ivBatteryCtrl = findViewById(R.id.ivBatteryCtrl);
        ivBatteryCtrl.setVisibility(View.GONE);

        ivBattery = findViewById(R.id.ivBattery);
        ivBattery.setVisibility(View.GONE);
        tvBattery = findViewById(R.id.tvBattery);

        ivSigType = findViewById(R.id.ivSigType);
        ivSigType.setVisibility(View.GONE);

        layoutFenceWarn = findViewById(R.id.layoutFenceWarn);
        tvFenceWarn = findViewById(R.id.tvFenceWarn);
        layoutFenceWarn.setVisibility(View.GONE);
        tvFenceWarn.setSelected(true);

        ll_led = findViewById(R.id.ll_led);
        ll_led.setOnClickListener(ledClickListener);
        initPetList();

        //紧急呼叫
        ll_LookForPet = findViewById(R.id.ll_LookForPet);
        setUrgency();
        //追踪追回
        ll_Tow = findViewById(R.id.ll_Tow);
        setTrackBacnk();
        ll_Tow.setOnClickListener(towClickListener);
        //运动状况
        ll_sports = findViewById(R.id.ll_sports);
        ll_sports.setOnClickListener(sportClickListener);
        iv_Location = findViewById(R.id.iv_Location);
        iv_Location.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_night : R.drawable.ic_c5_location);
        iv_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShowReminderNotice) {
                    clickReminder(CLICK_LOCATION);
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "positioning");
                DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, mDevice);

                Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mCollar5InforDTO == null) {
                    return;
                }
                moveThePosition(mCollar5InforDTO);
                if (mCollar5InforDTO.getWorkInfo() != null && mCollar5InforDTO.getWorkInfo().getPower() <= 0) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                    return;
                }
                showLocation(mCollar5InforDTO, true);
            }
        });

        iv_Location_ding = findViewById(R.id.iv_Location_ding);
        iv_Location_ding.setImageResource(AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_ding_night : R.drawable.ic_c5_location_ding);
        iv_Location_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.d("\u70b9\u51fb\u4e86");
                Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mCollar5InforDTO == null) {
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "center");
                isFirstShow = false;
                moveThePosition(mCollar5InforDTO);
                showLocation(mCollar5InforDTO, false);
            }
        });
        ll_Fence = findViewById(R.id.ll_Fence);
        ll_Fence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice) {
                    clickReminder(CLICK_FENCE);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                Collar5InforDTO mCollar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mCollar5InforDTO == null) {//加载失败，或者数据中断，重新获取
                    getCollarDetail(mDevCode, false);
                } else {
                    if (PermisstionC5Utils.HasFenceServie(Collar5MainActivity.this, mDevCode)) {
                        if (!judageLocationStatus(true)) {
                            onFenceClick(true);
                        }
                    }
                }
            }
        });
        ll_LookForPet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice) {
                    clickReminder(CLICK_LookForPet);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                if (DataCenterC5.getInforByCodeC5(mDevCode) == null) {//没有设备数据
                    return;
                } else {
                    if (PermisstionC5Utils.HasUrgencyServie(Collar5MainActivity.this, mDevCode)) {
                        if (!judageLocationStatus(true)) {
                            flag_function = 0;
                            onOrMark();
                        }
                    }
                }
            }
        });
        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = findViewById(R.id.markerPostion);
    }

    private void initOfflineStatus() {
        view_offlineStatus = findViewById(R.id.view_offlineStatus);
        tv_offlineStatus = findViewById(R.id.tv_offlineStatus);

        view_offlineStatusHelp = findViewById(R.id.view_offlineStatusHelp);
        tv_offlineStatusHelp = findViewById(R.id.tv_offlineStatusHelp);

        view_showOfflineDialog = findViewById(R.id.view_showOfflineDialog);
        tv_OfflineTitle = findViewById(R.id.tv_OfflineTitle);
        tv_OfflineContent = findViewById(R.id.tv_OfflineContent);
        tv_OfflineTips = findViewById(R.id.tv_OfflineTips);
        btn_OfflineSure = findViewById(R.id.btn_OfflineSure);
        tv_offlineStatus.setText(LangComm.getString("device_no_online"));
        tv_offlineStatusHelp.setText(LangComm.getString("help"));
        tv_OfflineTitle.setText(LangComm.getString("OffineRemind"));
        tv_OfflineContent.setText(LangComm.getString("device_no_online"));
        tv_OfflineTips.setText(LangComm.getString("CollarOffineRemindContent"));
        btn_OfflineSure.setText(LangComm.getString("confirm"));
        view_offlineStatus.setVisibility(View.GONE);
        view_showOfflineDialog.setVisibility(View.GONE);
        view_showOfflineDialog.setOnClickListener(null);
        view_offlineStatusHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_SHOW, 300L);
            }
        });
        btn_OfflineSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (view_showOfflineDialog.getVisibility() == View.VISIBLE) {
                    AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_HIDDEN, 100L);
                }
            }
        });
    }

    private void initPkgServerStatus() {
        view_noticeServer = findViewById(R.id.view_noticeServer);
        tv_noticeServerTitle = findViewById(R.id.tv_noticeServerTitle);
        tv_noticeServerContent = findViewById(R.id.tv_noticeServerContent);
        btn_noticeServer = findViewById(R.id.btn_noticeServer);
        view_noticeServer.setVisibility(View.GONE);
        tv_noticeServerTitle.setText(LangComm.getString("warn"));
        btn_noticeServer.setText(LangComm.getString("confirm"));
        view_noticeServer.setOnClickListener(null);
        btn_noticeServer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EBFragment(1025, null));
                finishAct();
            }
        });
    }


    /**
     * C5滚动宠物布局的弹出和隐藏
     */

    private void isShowScrollViewWay() {

        if (DataCenterC5.collarListC5 == null || DataCenterC5.collarListC5.size() > 1) {
            /** do nothing **/
        } else {
            return;
        }


        //把滚动图显示或者隐藏
        if (view_petShow.getVisibility() == View.VISIBLE) {

            view_petShow.animate()
                    .translationY(0)   //无操作
                    .alpha(0f)
                    .setListener(new AnimatorListenerAdapter() {
                        @Override
                        public void onAnimationEnd(Animator animation) {
                            AppLog.Loge("布局隐藏");
                            isShowingPet = false;
                            //调换布局
                            if (isShowPetList(DataCenterC5.collarListC5)) {
                                LgqLogPlus.d("出现0-00000");
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                            } else {
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                            }
                            view_petShow.setVisibility(View.GONE);
                            //电子围栏布局
                            if (isNeedShowFenceGif()) {
                                gif_fenceWarn.setVisibility(View.VISIBLE);
                            }

                            super.onAnimationEnd(animation);
                        }
                    })
                    .setDuration(300);

        } else {
            if (isNeedShowFenceGif()) {
                gif_fenceWarn.setVisibility(View.GONE);
            }


            if (DataCenterC5.collarListC5.size() == 1) { //如果就单个设备点击直接定位剧中

                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);

                if(dto == null){
                    return;
                }
                moveThePosition(dto);
            } else {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0f);
                //弹出效果
                view_petShow.animate()
                        .translationY(0)
                        .alpha(0f)
                        .translationY(AppUtils.dp2Px(mContext, 5.0F))
                        .alpha(1f)
                        .setListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                AppLog.Loge("布局显示");
                                isShowingPet = true;
                                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                                view_petShow.setVisibility(View.VISIBLE);
                                myPetsListAdapter.notifyDataSetChanged();
                                LgqLogPlus.d("刷新列表11");
                                super.onAnimationEnd(animation);
                            }
                        })
                        .setDuration(300);

            }
        }

    }

    /***
     * 蓝牙在线时同步定位到服务器
     */
    private void sycnPosition(String mac) {
        Collar5InforDTO dto_main = DataCenterC5.getInforByCodeC5Mac(mac);

        if (dto_main != null) {

            CollarBiz.updateCollar5Location(dto_main.getDeviceCode(), DataCenter.locationLat + "", DataCenter.locationLon + ""
                    , AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                        @Override
                        public void onSuccess(Object o) {
                            AppLog.Loge("蓝牙在线 定位同步成功");
                        }

                        @Override
                        public boolean onFail(int result, String msg) {
                            return false;
                        }
                    });

        }

    }

    /***
     * 查看C5运动数据
     */
    private void LookCollar5SportData() {
        AppDataPointUtils.saveOnePoint(1, "activity");
        AppLog.Loge("点击C5，查看更多运动数据");
        Intent intent = new Intent(this, WebViewSportDataActivity.class);
        intent.putExtra("title", LangComm.getString("CollarDataChat"));
        intent.putExtra("html", AppUtils.getC5DataChatUrlStr(mContext, mDevCode, AppUtils.getUserToken(mContext)));
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto != null && dto.getIsOpenStepRank() == 1) {//1是开，0是关
            if (isC5Mini) {
                intent.putExtra("mode", 23);
            } else {
                intent.putExtra("mode", 20);
            }
            AppLog.Loge("C5设备，显示排行榜");
        }
        intent.putExtra("canOneStepBack", true);
        intent.putExtra("canSwipeFinish", false);
        startActivity(intent);
    }


    /***
     * 百度地图移动到定位点
     */
    private void moveThePosition(Collar5InforDTO dto) {

        if (dto == null) {
            return;
        }
        if (isFirstShow) {
            return;  //首次定位不移动
        }

        //移动到该点
        CollarLocationCacheBean mCollarNewLocation = CollarConstant.getCacheCollarNewLocation(mContext, dto.getDeviceCode());

        double[] b;

        if (mCollarNewLocation != null) {
            b = GPSUtil.gps84_To_bd09(mCollarNewLocation.getLat(), mCollarNewLocation.getLon());
        } else {
            b = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        }

        if (mytype.equals("APP")) {
            if (mCollarNewLocation != null) {
                b[0] = mCollarNewLocation.getLat();
                b[1] = mCollarNewLocation.getLon();
            } else {
                b[0] = DataCenter.locationLat;
                b[1] = DataCenter.locationLon;
            }
        }

        double latLat = b[0];
        double latLon = b[1];

        LatLng latLng = new LatLng(latLat, latLon);
        MapStatus mapStatus = new MapStatus.Builder()
                .target(latLng) // 地图操作的中心点
                .zoom(DataCenter.mapZoom) // 地图缩放级别
                .build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), 1000);

        int resId;

        if (AppUtils.getDarkModeStatus(mContext)) {
            resId = R.drawable.ic_c5_location_ding_comple_night;
        } else {
            resId = R.drawable.ic_c5_location_ding_comple;
        }

        iv_Location_ding.setImageResource(resId);

        if (needJumpMark) {
            theMarkJump();
            needJumpMark = false;
        }

    }

    /***
     * 保存当前设备的TOW状态
     */
    private void ctrlTowStatus(boolean isOpen) {
        SharedPreUtil.putBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, isOpen);
    }

    /**
     * 点击定位出查看
     */
    private void showLocation(Collar5InforDTO dto, boolean isShow) {

        if (!isNetworkConnected(mContext)) {
            //提示网络断开了
            ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }

        //没权限 弹出权限框
        if (dto != null && !dto.isHasService()) {
            PermisstionC5Utils.HasServie(this, dto.isHasService(), mDevCode);
            return;
        }

        //是否在线
        DeviceInfo dtDevi = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (EveryWhereCamera.isCollarOfflineNoDialog(this, dtDevi)) {
            return;
        }
        //服务是否过期
        if (AppUtils.isCollarServerTimeOutC5(this, mDevCode, DataCenterC5.collarListC5)) {
            return;
        }

        //自己内部的在线状态，或者是否为实时的两个状态
        if (judageLocationStatus(isShow)) {
            return;
        }

        //C5 判断电量
        if (dto != null && dto.getWorkInfo() != null && dto.getWorkInfo().getPower() <= 0) {
            return;
        }

        if (isShow && isRunning) {
            ToastView.bottomShowCollor5(mContext, LangComm.getString("UpdataDeviceLocation"));
        }

        if (!isRunning) {
            locationMode = CollarBiz.operateCode_real;  //定位模式为 实时


            int resId = R.drawable.ic_c5_location_gif;

            if (AppUtils.getDarkModeStatus(mContext)) {
                resId = R.drawable.ic_c5_location_gif_night;
            } else {
                resId = R.drawable.ic_c5_location_gif;
            }

            //更新GIF图片
            iv_Location.setImageResource(resId);
            GifDrawable drawable = (GifDrawable) iv_Location.getDrawable();

            drawable.reset();//重置动画
            drawable.setLoopCount(65535);//设置循环次数


            needJumpMark = false;
            //设置定位请求图标
            onCreateHeartCollarLocation_Dev();

            // 判断蓝牙状态，3为已连接
            if (BleManager.getInstance().getBleState(getCurBleMac()) == 3 &&
                    dto != null) {
                requestCollar5Loc(dto.getMac());
            }
            return;
        }
    }

    /**
     * 定位
     */

    public void onCreateHeartCollarLocation_Dev() {


        countTime_Location = 0;
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }
        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper()) {
        };
        heartCollarLocation();
    }

    /**
     * 定位 心跳包
     */

    private void heartCollarLocation() {

        if (countTime_Location < 30) {
            isRunning = true;
            getLocationC5(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 2 * 1000);//实时2秒一次

        } else {
            updateLocationImage();
            countTime_Location = 0;
            if (mHandler_heartCollarLocation_Dev != null) {
                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
            }
            isRunning = false;
            if (!isFinishing() && actvityIsFront) {
                EventBus.getDefault().postSticky(new EBFragment(1549, mDevCode));
            }
        }
    }


    private void getLocationC5(final boolean isClick) {
        //设备的在线不在线
        DeviceInfo dtDevi = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (dtDevi == null || !dtDevi.Status.equals(LangComm.getString("online"))) {
            return;
        }

        AppLog.Loge("lcoation", locationMode);

        if (isClick) {
            mProgressDialog.showProgress(LangComm.getString("GettingLocation"));
        }

        String WorkTime = "";
        // WorkTime is sent as an empty string unless the mode is real and the collar's record and
        // work info are found.
        if (locationMode.equals(CollarBiz.operateCode_real)) {
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            if (dto != null && dto.getWorkInfo() != null) {
                WorkTime = dto.getWorkInfo().getTime() + "";
            }
        }

        CollarBiz.getCurLoction(mDevCode, locationMode, WorkTime, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                if (isClick) {
                    HttpToast.ToastDefault(Collar5MainActivity.this, code, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                LocationPushData locationPushData = (LocationPushData) result;
                if (locationPushData != null) {
                    if (locationMode.equals(CollarBiz.operateCode_real)) {
                        lastLocUpdateTime_real = locationPushData.getLastLocUpdateTime();
                    }

                    if (locationMode.equals(CollarBiz.operateCode_real) && locationPushData.isFinalResult() != null
                            && locationPushData.isFinalResult()) {
                        //此处为实时里面  为重复实时 直接认定为定位成功
                        AppLog.Loge("定位对比----------重复real，认为新定位----------");
                        countTime_Location = 0;
                        if (mHandler_heartCollarLocation_Dev != null) {
                            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                        }
                        final LocationPushData finalDto = locationPushData;
                        // Polling stops at once, but the fix is applied only 5 seconds later on
                        // mHandler. The removeCallbacks calls above do not cancel this post, and
                        // isRunning stays true until it runs.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRunning = false;
                                successFindNewLocation(finalDto);
                                EventBus.getDefault().postSticky(new EBFragment(1548, finalDto));
                            }
                        }, 5000);

                    } else {

                        locationMode = CollarBiz.operateCode_query;     //如果不想等则 新模式为查询
                        if (locationPushData.getLastLocUpdateTime() != 0) {
                            //判断时间
                            if (lastLocUpdateTime_real == locationPushData.getLastLocUpdateTime()) {
                                //相等则认为是原来的定位
                                AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                            } else if (lastLocUpdateTime_real < locationPushData.getLastLocUpdateTime()) {
                                AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                                countTime_Location = 0;
                                isRunning = false;
                                //说明时间不同-重新赋值 并 成功
                                if (mHandler_heartCollarLocation_Dev != null) {
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                }
                                successFindNewLocation(locationPushData);
                                EventBus.getDefault().postSticky(new EBFragment(1548, locationPushData));

                            } else {
                                AppLog.Loge("定位对比----------时间不相等，认为定位失败----------locationTime：" + locationTime + "---LastLoc:" + locationPushData.getLastLocUpdateTime());
                                updateLocationImage();
                                countTime_Location = 0;
                                isRunning = false;
                                if (mHandler_heartCollarLocation_Dev != null) {
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                }
                                if (!isFinishing() && actvityIsFront) {
                                    ToastView.bottomShowCollor5(Collar5MainActivity.this, LangComm.getString("get_location_failure")+"是是是");
                                    EventBus.getDefault().postSticky(new EBFragment(1549, mDevCode));

                                }
                            }
                        }
                    }
                }
            }
        });

    }

    private void successFindNewLocation(LocationPushData locationPushData) {

        //设置新值
        setNewLocation(locationPushData);

        updateLocationImage();
        lastLocUpdateTime_real = locationPushData.getTime();


        if (!isFinishing() && actvityIsFront) {   //在前台的时候才处理数据
            if (!isTouchMap) {

                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto != null) {
                    moveThePosition(dto);
                }
            }

        }
    }

    /***
     * 设置紧急情况
     */
    private void setUrgency() {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto == null) {
            return;
        }

        Boolean isFlasing = dto.getOnOffUrgency();

        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (ll_LookForPet == null) return;

        int resId = R.drawable.mark_record_normal_night;

        if (isFlasing != null) {
            if (isFlasing) {

                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId = R.drawable.mark_record_night;
                } else {
                    resId = R.drawable.mark_record;
                }
                ll_LookForPet.setBackgroundResource(resId);
                dealWithWarnText(dto);

            } else {

                if (AppUtils.getDarkModeStatus(mContext)) {
                    resId = R.drawable.mark_record_normal_night;
                } else {
                    resId = R.drawable.mark_record_normal;
                }
                ll_LookForPet.setBackgroundResource(resId);
            }

        } else {
            if (AppUtils.getDarkModeStatus(mContext)) {
                resId = R.drawable.mark_record_normal_night;
            } else {
                resId = R.drawable.mark_record_normal;
            }
            ll_LookForPet.setBackgroundResource(resId);
        }

        upMarker(dto);

        if (EveryWhereCamera.isCollarOfflineNoDialog(this, deviceInfo)) {
            return;
        }

        if (isFlasing != null) {
            if (isFlasing) {
                startTime = dto.getStartUrgencyTime();
                taskRunnable.setFalg(0);
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 0);  //立即走动画
            } else {
                taskRunnable.setFalg(1);
            }
        } else {
            taskRunnable.setFalg(1);
        }
    }

    private void setTrackBacnk() {
        boolean isTow = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false);
        if (isTow) {
            int towBg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_night : R.drawable.tow;
            ll_Tow.setBackgroundResource(towBg);
        } else {
            int towBg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_normal_night : R.drawable.tow_normal;
            ll_Tow.setBackgroundResource(towBg);
        }
    }

    /**
     * 判断定位的总开关是否打开
     * true :是关闭的
     * false: 是打开的
     */
    private boolean judageLocationStatus(boolean isShow) {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto != null && !dto.getOnOffLoc()) {
            if (isShow) {
                AppDialog.showTwoButtonOK(Collar5MainActivity.this, LangComm.getString("warn"), LangComm.getString("pleaseOpenLocation"), LangComm.getString("onFence"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent it = new Intent(Collar5MainActivity.this, CollarSetLocationActivity.class);
                        it.putExtra("device_code", mDevCode);
                        it.putExtra("isMain", true);
                        startActivity(it);
                    }
                });
            }
            return true;
        }
        return false;
    }

    /**
     * 点击寻宠
     */
    private void onOrMark() {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto == null) {
            return;
        }
        Boolean onOffUrgency = dto.getOnOffUrgency();
        if (onOffUrgency != null) {
            if (onOffUrgency) {
                // 当前已是寻宠模式，直接跳转到寻宠页面
                openCollarLookForPet();
            } else {//不在寻宠模式，点击打开寻宠功能
                openLookForPet();
            }
        } else {
            openLookForPet();
        }
    }

    /**
     * 打开寻宠模式
     */
    private void openCollarLookForPet() {
        // 谷歌地图和百度地图按照国家选择
        String countryCode = Locale.getDefault().getCountry();
        String NW = SharedPreUtil.getString("guonw", "");
        String countName = SharedPreUtil.getString("countName", "");
        Intent it;
        if (("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(countryCode)) || !AppUtils.isSuportGoogle(this)) {
            it = new Intent(mContext, Collar5LookPetBaiduActivity.class);
        } else {
            if (NW.contains("86") || countName.contains("中国") || countryCode.equals("CN")) {
                it = new Intent(mContext, Collar5LookPetBaiduActivity.class);
            } else {
                it = new Intent(mContext, Collar5LookPetGoogleActivity.class);
            }
        }
        Bundle b = new Bundle();
        b.putSerializable("mDeviceInfo", mDeviceInfo);
        b.putString("type", mytype);
        it.putExtras(b);
        startActivity(it);
    }

    /**
     * 手动开启寻宠：设备离线、没电或电量低于寻宠最低电量时不开启
     */
    private void openLookForPet() {
        boolean isOutLine = EveryWhereCamera.isCollarOffline(this, EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList));
        if (isOutLine) {
            return;
        }
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if (dto != null && dto.getWorkInfo() != null) {
            int power = dto.getWorkInfo().getPower();
            if (power <= 0) {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                return;
            }
            int offUrgencyMinBattery = dto.getOffUrgencyMinBattery();
            if (offUrgencyMinBattery > 0 && power < offUrgencyMinBattery) {
                String msg = String.format(LangComm.getString("SearchPet_LowBattery"), dto.getDeviceName(), dto.getOffUrgencyMinBattery() + "%");
                AppDialog.showOneButton(mContext, LangComm.getString("warn"), msg, LangComm.getString("confirm"), null);
                return;
            }
        }
        // With no DTO or work info cached, the battery checks are skipped and the request is still sent.
        setUrgencyStatus("on");
        AppDataPointUtils.saveOnePoint(1, "track");
    }

    /**
     * 设置寻宠
     *
     * @param onOrOff on 打开 ； off关闭
     */
    public void setUrgencyStatus(String onOrOff) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffLookForPet(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {

            @Override
            public boolean onFail(int id, String msg) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                HttpToast.ToastDefault(Collar5MainActivity.this, id, msg);
                if (onOrOff.equals("on")) {//开启失败 变成 关闭状态 背景
                    int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_LookForPet.setBackgroundResource(bg);
                } else {
                    int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_LookForPet.setBackgroundResource(bg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (onOrOff.equals("on")) {
                    showHintInfo(LangComm.getString("LookForPet_Open"));
                    int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_LookForPet.setBackgroundResource(bg);
                    LookForPetBean bean = (LookForPetBean) obj;
                    if (bean != null) {
                        AppLog.Loge("开启寻宠模式时长为：" + bean.getEnabledUrgencyMaxTime());
                        if (dto != null) {
                            dto.setOnOffUrgency(true);
                            dto.setStartUrgencyTime(bean.getStartUrgencyTime());
                        }
                        // 蓝牙状态 3 为已连接
                        if (BleManager.getInstance().getBleState(getCurBleMac()) == 3) {
                            String endTimeStr = bean.getEndUrgencyTimeStr();
                            if (!AppUtils.IsNullString(endTimeStr)) {
                                String keyStr = BleOrderUtils.openUrgencyCollar5(getCurBleMac(), endTimeStr);
                                AppLog.Loge("蓝牙在线，打开寻宠模式");
                                BleOrderUtils.sendOrder(getCurBleMac(), keyStr);
                            }
                        }
                        //返回的寻宠时长大于0，且与app缓存的最大寻宠时长不同时 提醒用户
                        long COLLAR_TRACK_MAXTIME = SharedPreUtil.getLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, 0);
                        AppLog.Loge("获取寻宠缓存时间为：" + COLLAR_TRACK_MAXTIME);
                        if (dto == null || dto.getOffUrgencySeconds() <= 0 || dto.getOffUrgencySeconds() == COLLAR_TRACK_MAXTIME) {
                            openCollarLookForPet();
                        } else {
                            //给出弹窗提示
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, dto.getOffUrgencySeconds());
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            String timeStr = AppUtils.dealDoubleNumber(dto.getOffUrgencySeconds() * 1.0 / 60 / 60 + "");
                            String msg = String.format(LangComm.getString("OpenLookForPetNotice"), timeStr);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), msg, LangComm.getString("I_Know"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCollarLookForPet();
                                }
                            });

                        }
                    }
                } else {
                    showHintInfo(LangComm.getString("LookForPet_Close"));
                    int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_LookForPet.setBackgroundResource(bg);
                    if (BleManager.getInstance().getBleState(getCurBleMac()) == 3) {
                        String keyStr = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());
                        AppLog.Loge("蓝牙在线，关闭寻宠模式");
                        BleOrderUtils.sendOrder(getCurBleMac(), keyStr);
                    }
                    if (dto != null) {
                        dto.setOnOffUrgency(false);
                    }
                }
                upMarker(dto);
                dealWithWarnText(dto);
                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
                if (dto == null) {
                    return;
                }
                if ("on".equals(onOrOff)) {
                    dto.setOnOffUrgency(true);
                    startTime = dto.getStartUrgencyTime();
                    taskRunnable.setFalg(0);
                    handler.removeCallbacks(taskRunnable);
                    handler.postDelayed(taskRunnable, 0);
                } else {
                    dto.setStartUrgencyTime(0);
                    startTime = 0;
                    dto.setOnOffUrgency(false);
                    taskRunnable.setFalg(1);
                }
            }
        });
    }


    /**
     * 请求寻宠点
     */
    public void getMarks(String deviceID, long startTime) {
        startTime = AppUtils.dealWithTimeToday(startTime);
        long end = AppUtils.currentTimeAdd(1);
        CollarBiz.getLocationHistory(deviceID, startTime + "", end + "", AppUtils.getUserToken(Collar5MainActivity.this), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                List<HistoryLocationBean> historyLocationBeanList = (List<HistoryLocationBean>) obj;
                if (historyLocationBeanList != null && historyLocationBeanList.size() > 0) {
                    dealWithDuplicate(historyLocationBeanList);//过滤掉重复数据
                    setDataToMap(historyLocationBeans);//把数据展示到地图上
                }
            }

            @Override
            public boolean onFail(int id, String msg) {
                return false;
            }

        });
    }

    /**
     * 处理定位数据 重复的就不要再加入列表中
     * **/
    private void dealWithDuplicate(List<HistoryLocationBean> app_pets) {
        boolean isRepetition;
        if (historyLocationBeans != null) {
            if (historyLocationBeans.size() > 0) {
                for (int i = 0; i < app_pets.size(); i++) {
                    isRepetition = false;
                    for (int j = 0; j < historyLocationBeans.size(); j++) {
                        if (historyLocationBeans.get(j).getTime() == app_pets.get(i).getTime()) {
                            isRepetition = true;
                            break;
                        }
                    }
                    if (!isRepetition) {//不重复才加上列表
                        historyLocationBeans.add(app_pets.get(i));
                    }
                }
            } else {
                historyLocationBeans.addAll(app_pets);
            }
        }
    }

    /**
     * 把数据设置到地图，同时用最后一个点更新设备的最新定位缓存
     * ***/
    private void setDataToMap(List<HistoryLocationBean> app_pets) {
        AppLog.Loge("上次轨迹画点:" + historyShowMarkCount + "---实际轨迹画点：" + app_pets.size());
        if (historyShowMarkCount != 0 && historyShowMarkCount == app_pets.size()) {
            AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
            return;
        }
        AppLog.Loge("重新绘制轨迹");
        historyShowMarkCount = app_pets.size();

        if (mPolyline != null) {
            mPolyline.remove();
        }
        if (mPolyAllPostion != null) {
            for (int i = 0; i < mPolyAllPostion.size(); i++) {
                mPolyAllPostion.get(i).remove();
            }
        }
        if (startMarker != null) {
            startMarker.remove();
        }

        if (app_pets != null && app_pets.size() > 0) {
            HistoryLocationBean app_pet = app_pets.get(app_pets.size() - 1);
            startTime = app_pet.getTime();
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            if (dto == null) {
                return;
            }
            RealLocation pos = dto.getWorkInfo();
            if (dto != null && pos != null) {
                pos.setLat(app_pet.getLat());
                pos.setLon(app_pet.getLon());
                pos.setTime(app_pet.getTime());
                pos.setHasLocation(true);
                CollarConstant.setCacheCollarNewLocation(mContext, mDevCode, pos);
                upLoctionOrStatu(mDevCode);
            }
        }
        drawTrackWithMark(app_pets);
    }



    /**
     * 不做偏差矫正
     * ***/
    private void drawTrackNoRectify(List<HistoryLocationBean> new_postionBeans) {
        List<LatLng> points = new ArrayList<>();
        if (new_postionBeans != null && new_postionBeans.size() > 0) {
            for (int i = 0; i < new_postionBeans.size(); i++) {
                HistoryLocationBean historyLocationBean = new_postionBeans.get(i);
                double[] doubles = GPSUtil.gps84_To_bd09(historyLocationBean.getLat(), historyLocationBean.getLon());
                LatLng ltLongPoint = new LatLng(doubles[0], doubles[1]);
                points.add(ltLongPoint);
            }
        }
        drawTrack(points);//绘制轨迹
    }


    private void drawTrack(List<LatLng> points) {
        if (points == null || points.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }
        //-----画位置开始点
        LatLng startPoint = points.get(0);
        BitmapDescriptor bdA = BitmapDescriptorFactory.fromResource(R.drawable.ic_mark_start);
        MarkerOptions optionB = new MarkerOptions().position(startPoint).icon(bdA);
        startMarker = (Marker) (baiduMap.addOverlay(optionB));
        startMarker.setDraggable(false);
        startMarker.setPerspective(false);//设置是否需要根据地图的缩放大小 来控制Maker缩小放大操作 ，该操作计算量较大，为false减少渲染时计算量

        //-----元素居中
        if (isFirstShow) {
            isFirstShow = false;
            MapStatusUpdate mapstate = SetLatLngBounds(mContext, points, mapView);
            baiduMap.animateMapStatus(mapstate);

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap) {//如果用户没有手动操作地图，则跳转到最后一个定位点
                        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (dto == null) {
                            return;
                        }
                        DataCenter.mapZoom = firstShowMapZoom;
                        moveThePosition(dto);
                    }
                }
            }, 2500);
        }
        // ------绘制轨迹
        if (points.size() >= 2) {
            // 轨迹虚线纹理
            List<BitmapDescriptor> l = new ArrayList<>();
            l.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));
            List<Integer> l2 = new ArrayList<>();
            for (int i = 0; i < points.size(); i++) {
                l2.add(0);
            }

            PolylineOptions options = new PolylineOptions().textureIndex(l2).customTextureList(l).dottedLine(true).color(getResources().getColor(R.color.app_khaki)).width(15).points(points);
            mPolyline = baiduMap.addOverlay(options);
        }

    }
    /**
     * 画上带序号标记点的轨迹
     */
    private void drawTrackWithMark(List<HistoryLocationBean> historyLocationBeans) {
        if(markers != null && markers.size() >0){
            markers.clear();
        }
        if (historyLocationBeans == null || historyLocationBeans.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }
        List<LatLng> pointsAll = new ArrayList<>();
        List<OverlayOptions> addOverlay = new ArrayList<>();
        double[] gpsAll;
        for (int i = 0; i < historyLocationBeans.size(); i++) {
            HistoryLocationBean bean = historyLocationBeans.get(i);
            gpsAll = GPSUtil.gps84_To_bd09(bean.getLat(), bean.getLon());
            if(mytype.equals("APP")){
                gpsAll[0]=bean.getLat();
                gpsAll[1]=bean.getLon();
            }
            LatLng latLng = new LatLng(gpsAll[0], gpsAll[1]);
            pointsAll.add(latLng);

            BitmapDescriptor bitmapDescriptor = BitmapDescriptorFactory.fromBitmap(
                    AppUtils.imageScale(getMarkViewBitmap(i + 1, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
            Bundle bundle = new Bundle();
            String timeSelect = AppUtils.timeDateFormatNotSec(bean.getTime() / 1000);
            bundle.putString("time", timeSelect);
            bundle.putInt("position", (i + 1));
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .extraInfo(bundle)
                    .draggable(false)
                    .perspective(false)
                    .icon(bitmapDescriptor);
            addOverlay.add(options);
        }
        mPolyAllPostion = baiduMap.addOverlays(addOverlay);
        for (int i = 0; i < mPolyAllPostion.size(); i++) {
            Marker marker = (Marker) mPolyAllPostion.get(i);
            markers.add(marker);
        }

        //第一次缩放地图到可见走迹的最佳缩放比，只执行一次
        if (isFirstShow) {
            isFirstShow = false;
            MapStatusUpdate mapUpdate = SetLatLngBounds(mContext, pointsAll, mapView);
            baiduMap.animateMapStatus(mapUpdate);
            //延迟后移动地图到设备当前位置
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap) {//2.5s后若用户还没有触屏地图，则移动到中心点位置，否则不移动
                        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (dto != null) {
                            DataCenter.mapZoom = firstShowMapZoom;
                            moveThePosition(dto);
                        }
                    }
                }
            }, 2500);
        }
    }
    //获取标记点marker的View转化的Bitmap
    public Bitmap getMarkViewBitmap(int number, boolean isSelect) {
        //通过inflate获得的view没有设置layoutparams属性，宽高均为0，需要调用view.measure（）方法
        View view = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView tvNum = view.findViewById(R.id.tv_num);


        //若是被选中的数字，则改变数字背景图
        if (!isSelect) {
            if (number < 100) {
                tvNum.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tvNum.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tvNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            tvNum.setBackgroundResource(R.drawable.ic_mark_select);
            tvNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        tvNum.setText(number + "");
        //此处的两个0表示View的模式，此处为任意大小模式，还有固定大小模式，如精确模式为View.MeasureSpec.EXACTLY
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        //此语句作用是重新指定给定view及其子view的大小
        view.measure(w, h);
        // 设置view的布局，即左、顶、右、底的坐标
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        view.buildDrawingCache();//开启view的cache，此方法是关键
        Bitmap bitmap = view.getDrawingCache();//得到一个bitmap对象
        return bitmap;
    }
    /**
     * 走到某一位置时, 显示相关信息
     */
    private void selectMarkPosition(int position) {
        if (position == 0) {
            return;
        }
        if (historyLocationBeans == null || historyLocationBeans.size() <= 0) {
            return;
        }

        HistoryLocationBean bean = historyLocationBeans.get(position - 1);
        if (selectPosOld == position) {
            return;
        }
        if (markers == null || markers.size() <= 0) {
            return;
        }

        //改变marker图标
        for (int i = 0; i < markers.size(); i++) {
            //第一步：地图遍历找到所有的marker，拿到上一个选中的marker、当前selectPosition所在的marker
            Marker marker = markers.get(i);

            if (i == position - 1) {
                if (selectPosOld != 0) {//如果是第一次单击的时候，不改变这个点
                    //第二步：取消上一个选中的marker的数字的显示颜色及背景图-改回原来的状态
                    Marker markerOld = markers.get(selectPosOld - 1);
                    Bitmap mapOld = getMarkViewBitmap(selectPosOld, false);
                    markerOld.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(mapOld, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));

                }

                //第三步：改变当前所在的marker
                marker.setToTop();
                Bitmap mapNew = getMarkViewBitmap(position, true);
                selectPosOld = position;
                marker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(mapNew, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
                //展示maker的详情
                this.showInfoWindow(marker);
                return;

            }
        }




    }

    /**
     * 在marker上方显示该点的时间
     */
    private void showInfoWindow(Marker marker) {
        View view = View.inflate(this, R.layout.lay_map_info_window, null);
        BubbleLayout bubbleLayout = view.findViewById(R.id.bubble_control);
        TextView tvTime = view.findViewById(R.id.item_history_time);
        Bundle extraInfo = marker.getExtraInfo();
        String time = extraInfo.getString("time");
        extraInfo.getInt("position");
        if (extraInfo != null && !StringUtils.isEmpty(time)) {
            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        }
        InfoWindow infoWindow = new InfoWindow(view, marker.getPosition(), -70);
        baiduMap.showInfoWindow(infoWindow);
    }

    /**
     * 走过这条轨迹所需的最佳缩放比对象
     */
    private MapStatusUpdate SetLatLngBounds(Context context, List<LatLng> LatLngList, MapView mapLocation) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : LatLngList) {
            builder = builder.include(latLng);
        }
        LatLngBounds latLngBounds = builder.build();
        //map缩放到展示所有需要显示的点的中心，&点外预留200边距
        int distanceDp = AppUtils.dp2Px(context, 200);
        MapStatusUpdate mapUpdate = MapStatusUpdateFactory.newLatLngBounds(latLngBounds,
                mapLocation.getWidth() - distanceDp, mapLocation.getHeight() - distanceDp);
        return mapUpdate;
    }
    //设置镖旗
    private void setMark(List<LatLng> latlngs, int i, boolean isChoice) {
        LatLng mDotLatLng = latlngs.get(i);
        BitmapDescriptor bitmap;
        if (isChoice) {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5);
        } else {
            bitmap = BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5);
        }
        MarkerOptions ooA2 = new MarkerOptions().position(mDotLatLng).icon(bitmap);
        baiduMap.addOverlay(ooA2);
    }
    private void closeAllLedControl(final String mDevCode, final String string) {
        AppLog.Loge("灯的开关设置，---" + string);


        final Collar5InforDTO inforByCodeC5Mac = DataCenterC5.getInforByCodeC5Mac(mDevCode);

        if(!AppUtils.IsNullString(string)){
            mProgressDialog.showProgress(LangComm.getString("loading"));

            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    //隐藏滚轮

                    if(!ifok){
                        ToastView.bottomShowCollor5(mContext,LangComm.getString("http_error_2003"));
                    }
                    mProgressDialog.dismiss(Collar5MainActivity.this);

                }
            },10000);
            if (string.equals("on")) {
                if (inforByCodeC5Mac != null) {
                    int ledMinute = inforByCodeC5Mac.getLedMinute();
                    AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制："+ledMinute+"分钟");
                    BleOrderUtils.sendOrder(mDevCode, BleOrderUtils.openLedCollar5(mDevCode, ledMinute, inforByCodeC5Mac));
                }
            } else {
                String order = BleOrderUtils.closeLedCollar5(mDevCode);
                AppLog.Loge("蓝牙在线，关闭灯光");
                BleOrderUtils.sendOrder(mDevCode, order);
            }
        }
    }


    private void reflashFenceDataShowPop(String mDevCode) {
        /**
         * 刷新围栏列表后再弹出开启围栏窗口
         */
            LgqLogPlus.e("刷新围栏列表，更新设备围栏数据");
            CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object resultData) {
                    DataHelper.setFenceListBean((List<FenceListBean>) resultData);
                    openFenceClick();
                }

                @Override
                public boolean onFail(int status, String msg) {
                    return false;
                }
            });
    }

    //底部提示信息
    private void showHintInfo(String context){
        ToastView.bottomShowCollor5(this, context);
    }

    private void onFenceClick(boolean isClick) {
        /**
         * 本地没有围栏数据，或最后一条围栏不属于当前设备时，重新请求围栏列表
         */
        fenceListBeans = DataHelper.getFenceData();
        if(fenceListBeans.size()==0){
            getFenceListData(isClick);
        }else if(isClick){
            boolean isFence=false;
            if(!StringUtils.isEmpty(mDevCode)) {
                for(int i=0;i<fenceListBeans.size();i++){
                    isFence=mDevCode.equals(fenceListBeans.get(i).getDeviceCode());
                }
            }
            if(!isFence){
                getFenceListData(isClick);
            }else {
                openOrCloseFence(fenceListBeans);
            }
        }
    }

    private void getFenceListData(final boolean isClick) {
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object resultData) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                List<FenceListBean> list = (List<FenceListBean>) resultData;
                DataHelper.setFenceListBean(list);
                fenceListBeans = list;
                LgqLogPlus.e("围栏数据=== ", fenceListBeans.toString());
                if (isClick) {
                    openOrCloseFence(fenceListBeans);
                }
            }

            @Override
            public boolean onFail(int status, String msg) {
                mProgressDialog.dismiss(Collar5MainActivity.this);
                return false;
            }
        });
    }

    /**
     * 开关围栏
     */
    private void openOrCloseFence(List<FenceListBean> fenceList) {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
        if(dto==null){
            return;
        }
        String fenceStatus = dto.getFenceStatus();



        if ("on".equals(fenceStatus)) {
            /**
             *  关围栏
             */
            contrlFence("off",dto);
            AppDataPointUtils.saveOnePoint(0, "fence");

        } else {
            /***
             * 电量为零，不能唤起
             */
            // A battery power of 0 or below blocks turning the fence on; missing work info does not.
            if(dto.getWorkInfo() != null && dto.getWorkInfo().getPower()<=0){
                ToastView.bottomShowCollor5(mContext,LangComm.getString("Power_Empty"));
                return;
            }

            /**
             *  判断是否需要显示围栏提示
             */
            boolean showFenceDialog = SharedPreUtil.getBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false);
            if (showFenceDialog) {
                //不再提示
                SharedPreUtil.putBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false);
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
        LgqLogPlus.e("点击弹出,开启围栏");

        hideInput(this);

        reflashFenceDataShowPop(mDevCode);
    }
    private void openFenceClick() {
        if (isFinishing() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && isDestroyed()) {
            return;
        }
        fencePopWinNeedShow = false;
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            LayoutInflater layoutInflater = getLayoutInflater();
            customView = layoutInflater.inflate(R.layout.item_fence_popup_c5, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            int mColor = 0xb0000000;
            ColorDrawable colorDrawable = new ColorDrawable(mColor);
            popupWindow.setBackgroundDrawable(colorDrawable);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        headView = customView.findViewById(R.id.ll_headView);
        //显示动画
        mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        ((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));
        ((TextView) customView.findViewById(R.id.dialog_cancel)).setText(LangComm.getString("cancel"));
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setText(LangComm.getString("setting"));

        (customView.findViewById(R.id.dialog_cancel)).setOnClickListener(new View.OnClickListener() {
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
        (customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "goFenceSet");

                fencePopWinNeedShow = true;
                Collar5FenceSettingNewActvitiy.naviToAct(Collar5MainActivity.this, mDevCode);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        List<FenceListBean> fenceListData = DataHelper.getFenceData();
        //过滤掉跟随围栏
        List<FenceListBean> followFence = DataHelper.getRemoveFollowFence(fenceListData);
        //设置围栏当前状态与是否可以多选
        final Collar5InforDTO dto=DataCenterC5.getInforByCodeC5(mDevCode);
        dealWithPopFenceData(followFence,dto);

        setGudingFence(followFence);

        canClickOpenFenceBtn();
        (customView.findViewById(R.id.btn_openFence)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            /**
             * 若当前狗圈离线，不允许执行开围栏操作
             */
                DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                if (EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, deviceInfo)) {
                    return;
                }

                contrlFence("on",dto);

            }
        });

        /**
         *  popWIndow 上面黑色区域可点击
         */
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
     * 判断gps是否开启，未开启时提示去设置
     */
    private boolean openGps(){
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O_MR1){
            boolean open = isOPen(mContext);
            if(!open){
                showGpsAlert(mContext);
                return open;
            }else{
                return true;
            }
        }else{
            return true;
        }
    }

    public void showGpsAlert(Context context){
        Activity activity=((Activity)context);
        if(activity.isFinishing())
            return;
        AppDialog.showTwoButton(activity, LangComm.getString("setting"), LangComm.getString("open_the_gps")
                , null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("android.settings.LOCATION_SOURCE_SETTINGS");
                        startActivity(intent);
                    }
                });
    }



	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SET) {
			if (resultCode == 601) {
				BleSharedPre.putBoolean(Collar5MainActivity.this,
						"collar_indicate_c5", false);
				ifshowyd = false;
				ll_more_show.setVisibility(View.GONE);
				isShowingPet = true;
				view_petShow.setVisibility(View.GONE);
				showOrHideControl();
				guideIndicate();
			} else if (resultCode == 603) {
				AppLog.Loge("解绑项圈，返回");
			}
			// 刷ui
			LgqLogPlus.d("获取 设备点数据");
			reflashAllData();

			//获取服务信息，判断当前状态
			this.getServiceInfo(mDevCode);

		}

	}

	private void needShowHint(List<FenceListBean> listData,
			Collar5InforDTO collarDTO) {
		if (collarDTO == null) {
			return;
		}
		// 获取所有圈栏开启数量 是否为0个
		int openCount = 0;
		if (listData.size() > 0) {
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).isStatus()) {
					openCount++;
				}
			}
		}
		// 所有开启的 都需要关闭
		if (openCount == 0) {
			offFenceStability(listData);
			EventBus.getDefault().post("fence_main_off");
		} else {
			offFenceStability(listData);
		}

	}

	// 设置 off圈栏
	private void offFenceStability(List<FenceListBean> listData) {
		if (listData.size() > 0) {
			List<String> fenceOpenDogAllDog = new ArrayList<>();
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).isStatus()) {// 开启的圈栏
					fenceOpenDogAllDog.add(listData.get(i).getFenceID());
				}
			}
			if (fenceOpenDogAllDog.size() > 0) {
				setOffFences(listData, new Gson().toJson(fenceOpenDogAllDog));
			}
		}

	}

	private void judgeIsLastNoOffFence(List<FenceListBean> listData,
			Collar5InforDTO collarDTO, final int postion, final boolean isChecked) {
		if (collarDTO == null) {
			return;
		}
		// 获取开启的圈栏数量 是否为1个
		int openCount = 0;
		if (listData.size() > 0) {
			for (int i = 0; i < listData.size(); i++) {
				if (listData.get(i).isStatus()) {
					openCount++;
				}
			}
		}
		if (openCount == 1) {
			// 关闭最后一个开启的圈栏时，围栏开启状态下先弹框确认
			String fenceStatus = collarDTO.getFenceStatus();
			if (!StringUtils.isEmpty(fenceStatus)) {
				if ("on".equals(fenceStatus)) {
					showUpDataInfo(listData, postion, isChecked);
				} else {
					onOffStatus(listData, listData.get(postion).getFenceID(),
							postion, "false", isChecked);
				}
			} else {
				onOffStatus(listData, listData.get(postion).getFenceID(),
						postion, "false", isChecked);
			}
		} else {
			onOffStatus(listData, listData.get(postion).getFenceID(), postion,
					"false", isChecked);
		}
	}

	private void setOffFences(final List<FenceListBean> listData,
			String jsonString) {

		if (StringUtils.isEmpty(jsonString)) {
			return;
		}
		CollarBiz.fenceDatch(mDevCode, jsonString,
				AppUtils.getUserToken(Collar5MainActivity.this), "false",
				new MyNetBack() {
					@Override
					public boolean onFail(int errno, String errmsg) {
						// 显示错误信息
						HttpToast.ToastDefault(Collar5MainActivity.this,
								errno, errmsg);
						return false;
					}

					@SuppressWarnings("unused")
					@Override
					public void onSuccess(Object data) {
						// 关闭所有圈栏
						for (int i = 0; i < listData.size(); i++) {
							if (listData.get(i).isStatus()) {
								listData.get(i).setStatus(false);
							}
						}
						// 发送广播关闭 正在开启的 圈栏 主界面也需要更新
						EventBus.getDefault().post("refesh_fence");
						// 刷新列表
						mFencePopAdapter.list.clear();
						mFencePopAdapter.setData(DataHelper
								.getRemoveFollowFence(listData));
						mFencePopAdapter.notifyDataSetChanged();
						// 可以点后的设置开启
						canClickOpenFenceBtn();

					}
				});
	}

	private void setOnFences(final List<FenceListBean> listData,
			String jsonString) {
		if (StringUtils.isEmpty(jsonString)) {
			return;
		}
		CollarBiz.fenceDatch(mDevCode, jsonString,
				AppUtils.getUserToken(Collar5MainActivity.this), "true",
				new MyNetBack() {
					@Override
					public boolean onFail(int errno, String errmsg) {
						// 显示错误信息
						HttpToast.ToastDefault(Collar5MainActivity.this,
								errno, errmsg);
						return false;
					}

					@SuppressWarnings("unused")
					@Override
					public void onSuccess(Object data) {
						// 打开所有圈栏
						for (int i = 0; i < listData.size(); i++) {
							if (!listData.get(i).isStatus()) {
								listData.get(i).setStatus(true);
							}
						}

						// 发送广播打开 正在开启的 圈栏 主界面也需要更新
						EventBus.getDefault().post("refesh_fence");
						// 刷新列表
						mFencePopAdapter.list.clear();

						mFencePopAdapter.setData(DataHelper
								.getRemoveFollowFence(listData));
						mFencePopAdapter.notifyDataSetChanged();
						canClickOpenFenceBtn();

					}
				});
	}

	/**
	 * 圈栏开启关闭接口 false 关 true 开
	 */
	private void onOffStatus(final List<FenceListBean> listData,
			String fenceID, final int postion, String status,
			final boolean isChecked) {
		mProgressDialog.showProgress(LangComm.getString("loading"));
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("fenceID", fenceID);
		params.put("status", status);
		CollarBiz.fenceUpdate(params,
				AppUtils.getUserToken(Collar5MainActivity.this),
				new MyNetBack() {
					@Override
					public boolean onFail(int errno, String errmsg) {
						// 显示错误信息，恢复开关状态
						HttpToast.ToastDefault(Collar5MainActivity.this,
								errno, errmsg);
						if (postion != -1) {
							listData.get(postion).setStatus(!(isChecked));
						}
						mFencePopAdapter.list.clear();
						mFencePopAdapter.setData(DataHelper
								.getRemoveFollowFence(listData));
						mFencePopAdapter.notifyDataSetChanged();
						canClickOpenFenceBtn();
						mProgressDialog.dismiss(Collar5MainActivity.this);
						return false;
					}

					@SuppressWarnings("unused")
					@Override
					public void onSuccess(Object data) {
						mProgressDialog.dismiss(Collar5MainActivity.this);
						if (postion != -1) {
							listData.get(postion).setStatus(isChecked);
						}

						// 通知fence fragment 也要更新
						EventBus.getDefault().post("refesh_fence");
						mFencePopAdapter.list.clear();
						mFencePopAdapter.setData(DataHelper
								.getRemoveFollowFence(listData));
						mFencePopAdapter.notifyDataSetChanged();
						canClickOpenFenceBtn();
					}
				});
	}

	private void showUpDataInfo(final List<FenceListBean> listData,
			final int postion, final boolean isChecked) {
		AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
				LangComm.getString("collar_Fence_Notice"),
				LangComm.getString("close_atOnce"),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// 发送广播
						EventBus.getDefault().post("fence_main_off");
						onOffStatus(listData, listData.get(postion)
								.getFenceID(), postion, "false", isChecked);
					}
				});
	}

	/**
	 * 设置指定的固定圈栏
	 */
	private void setGudingFence(List<FenceListBean> listData) {
		TextView tv_bottom = (TextView) customView
				.findViewById(R.id.tv_noSetHomeFence);
		tv_bottom.setText(LangComm.getString("pleaseAddC5FenceLabel"));
		Button btnOpen = (Button) customView.findViewById(R.id.btn_openFence);
		btnOpen.setText(LangComm.getString("openFence"));
		customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						fencePopWinNeedShow = true;
						Collar5MainActivity.this.toAotherActitvity(null, 1);
					}
				});
		customView.findViewById(R.id.view_SetHomeFenceView)
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {

						// 点击高亮，300ms 后恢复颜色
						final TextView tv_noSetHomeFence = (TextView) customView
								.findViewById(R.id.tv_noSetHomeFence);
						final View line_noSetHomeFence = customView
								.findViewById(R.id.line_noSetHomeFence);
						tv_noSetHomeFence.setTextColor(mContext.getResources()
								.getColor(R.color.app_khaki));
						line_noSetHomeFence
								.setBackgroundResource(R.color.app_khaki);
						new Handler(Looper.getMainLooper()).postDelayed(
								new Runnable() {

									@Override
									public void run() {
										int mPWColor;
										if (AppUtils.getDarkModeStatus(mContext)) {
											mPWColor = R.color.app_text_black_night;
										} else {
											mPWColor = R.color.app_text_black;
										}
										tv_noSetHomeFence
												.setTextColor(mContext
														.getResources()
														.getColor(mPWColor));
										line_noSetHomeFence
												.setBackgroundResource(R.color.app_text_black);
									}
								}, 300);
					}
				});

		// 有圈栏显示列表，否则显示添加提示
		if (listData.size() > 0) {
			customView.findViewById(R.id.view_hasFence).setVisibility(
					View.VISIBLE);
			customView.findViewById(R.id.view_noSetHomeFence).setVisibility(
					View.GONE);
		} else {
			customView.findViewById(R.id.view_hasFence)
					.setVisibility(View.GONE);
			customView.findViewById(R.id.view_noSetHomeFence).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * 可以点后的设置开启
	 */
	private void canClickOpenFenceBtn() {

		// 获取固定圈栏（去掉跟随圈栏）
		List<FenceListBean> listData = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());

		// 统计开启的圈栏数量
		int openCount = 0;
		for (FenceListBean bean : listData) {
			if (bean.isStatus()) {
				openCount++;
			}
		}
		AppLog.Loge("有" + openCount + "个围栏设置选中,一共有围栏数："+listData.size());
		if (openCount > 0) {
			gudingIsOn = true;
		} else {
			gudingIsOn = false;
		}
		mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
		mFencePopAdapter.notifyDataSetChanged();
		if (openCount > 0) {
			((Button) customView.findViewById(R.id.btn_openFence))
					.setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
			((Button) customView.findViewById(R.id.btn_openFence))
					.setEnabled(true);

		} else {
			((Button) customView.findViewById(R.id.btn_openFence))
					.setBackgroundResource(R.drawable.btnbg_gray_angle);
			((Button) customView.findViewById(R.id.btn_openFence))
					.setEnabled(false);
		}
	}

	/**
	 * 填充数据
	 */
	private void dealWithPopFenceData(final List<FenceListBean> listData,
			final Collar5InforDTO collarDTO) {
		// 填充数据进去，必须是固定的圈栏数据
		mFencePopAdapter = new FencePopC5Adapter(mContext);
		ExListView eview = (ExListView) customView
				.findViewById(R.id.lv_fenceData);
		eview.setAdapter(mFencePopAdapter);

		mFencePopAdapter
				.setOnOrOffStatus(new FencePopC5Adapter.Status() {

					@Override
					public void onOrOff(int postion, boolean isChecked) {
						if (isChecked) {
							onOffStatus(listData, listData.get(postion)
									.getFenceID(), postion, "true", isChecked);
						} else {

							judgeIsLastNoOffFence(listData, collarDTO,
									postion, isChecked);
						}
					}
				});
		if (listData.size() > 0) {
			// 获取固定的圈栏
			mFencePopAdapter.list.clear();
			mFencePopAdapter
					.setData(DataHelper.getRemoveFollowFence(listData));
			mFencePopAdapter.notifyDataSetChanged();
			canClickOpenFenceBtn();

		}

	}

	private void toAotherActitvity(FenceListBean fenceBean,
			int isFollowOrhome) {

		String country = Locale.getDefault().getCountry();
		String guonw = SharedPreUtil.getString("guonw", "");
		String user_country = SharedPreUtil.getString("countName", "");

		// 不是中文且谷歌可用，且不在中国时跳转到 google
		if (!"zh"
				.equals(AppUtils.getAppCurLang(mContext))
				&& AppUtils.isSuportGoogle(Collar5MainActivity.this)) {

			Intent intent = new Intent(Collar5MainActivity.this,
					Collar5FenceNewGoolgeActivity.class);
			intent.putExtra("device_code", mDevCode);
			intent.putExtra("isFollowOrhome", isFollowOrhome);
			if (fenceBean != null) {
				intent.putExtra("fenceBean", fenceBean);
			}
			if (!guonw.contains("86") && !user_country.contains("中国")
					&& !country.equals("CN")) {
				startActivity(intent);
			} else {

				Intent intentBaidu = new Intent(Collar5MainActivity.this,
						Collar5FenceNewBaiduActivity.class);
				intentBaidu.putExtra("device_code", mDevCode);
				intentBaidu.putExtra("isFollowOrhome", isFollowOrhome);
				if (fenceBean != null) {
					intentBaidu.putExtra("fenceBean", fenceBean);
				}
				startActivity(intentBaidu);

			}
		} else {
			// 跳转到 Baidu
			Intent intent = new Intent(Collar5MainActivity.this,
					Collar5FenceNewBaiduActivity.class);
			intent.putExtra("device_code", mDevCode);
			intent.putExtra("isFollowOrhome", isFollowOrhome);
			if (fenceBean != null) {
				intent.putExtra("fenceBean", fenceBean);
			}
			startActivity(intent);
		}
	}

	private void contrlFence(final String finalOnOffStr,
			final Collar5InforDTO collarDTO) {
		LgqLogPlus.e("lgq当前的围栏状态：" + finalOnOffStr);

		if (AppUtils.isCollarServerTimeOutC5(Collar5MainActivity.this,
				mDevCode, DataCenterC5.collarListC5)) {
			return;
		}

		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.onOffFence(mDevCode, finalOnOffStr,
				AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public boolean onFail(int errno, String errmsg) {
						mProgressDialog.dismiss(Collar5MainActivity.this);
						// 显示错误信息
						HttpToast.ToastDefault(Collar5MainActivity.this,
								errno, errmsg);
						return false;
					}

					@Override
					public void onSuccess(Object data) {
						mProgressDialog.dismiss(Collar5MainActivity.this);
						EventBus.getDefault().post(
								new EBFragment(1282, "null"));
						LgqLogPlus.e("lgq启用关闭围栏成功");
						// 刷ui

						reflashAllData();

						LgqLogPlus.d("获取 设备点数据");
						// 数据改变
						collarDTO.setFenceStatus(finalOnOffStr);
						if ("on".equals(finalOnOffStr)) {
							double[] lanLotArr = new double[] {
									DataCenter.locationLat,
									DataCenter.locationLon };

							checkCollarFenceStatus(lanLotArr);
							// 关闭正在显示的弹窗
							if (headView != null && mAnimation_exit != null && popupWindow != null && popupWindow.isShowing()) {
								
								headView.startAnimation(mAnimation_exit);
								popupWindow.dismiss();
								popupWindow = null;
								
							}

							OnOffFenceDto fenceDto = (OnOffFenceDto) data;
							if (fenceDto != null) {
								showHintInfo(LangComm
										.getString("fixedFrence_Open"));
								int maxFlyTime = fenceDto
										.getEnabledFenceMaxTime();

								int saveFenceMin = SharedPreUtil.getInt(
										mContext, "COLLAR_FENCN_MIN:"
												+ mDevCode, 0);

								if (maxFlyTime != 0
										&& maxFlyTime != saveFenceMin) {
									// 不为0时候进行缓存
									SharedPreUtil.putInt(mContext,
											"COLLAR_FENCN_MIN:" + mDevCode,
											maxFlyTime);
								}
							}
						} else {
							removeOverly(false);

							if (isFront) {
								showHintInfo(LangComm.getString("fixedFrence_Off"));
							}

							collarDTO.setOutFence(false);
							LgqLogPlus.e("出界了。。。。。false");
						}
						setFenceView(false);
						dealWithTitleShow();
						dealWithFenceWarnGif();

						myPetsListAdapter.notifyDataSetChanged();

						LgqLogPlus.d("刷新列表11");
					}
				});

	}

	private void setLastTime(Collar5InforDTO collarDTO) {
		if (collarDTO != null) {
			if (!collarDTO.getDeviceCode().equals(mDevCode)) {
				return;
			}
		} else {
			return;
		}
		if (CollarConstant.getCacheCollarNewLocation(mContext, collarDTO.getDeviceCode()) != null) {
			long int_time = mDeviceInfo.lastLocTime;
			String timeShow = AppUtils.dealWithTimeShow(mContext, int_time);
			if (mDeviceInfo.lastLocTime < 1) {
				String nativeStr = LangComm.getString("ObtainingLocation");
				tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + nativeStr);

			} else {
				tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + timeShow);
			}

		} else {
			String nativeStr = LangComm.getString("ObtainingLocation");
			tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + nativeStr);
		}
		tv_last_location_time.setVisibility(View.VISIBLE);
	}

	private void setBattery(int batteryOld) {
		LgqLogPlus.e("电量===== " + batteryOld);
		ivBattery.setVisibility(View.VISIBLE);
		AppUtils.setBatteryApp(ivBattery, batteryOld);

		tvBattery.setText(batteryOld + "%");
		EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode,
				AppContext1.DeviceList);
		if (batteryOld <= 0) {
			ivBattery.setImageResource(R.drawable.c5_battery_0);
			tvBattery.setText(0 + "%");
		}

	}

	/**
	 * 是否打开gps
	 * 
	 * @param context
	 * @return true 表示开启
	 */
	public boolean isOPen(final Context context) {
		LocationManager locationManager = (LocationManager) context
				.getApplicationContext().getSystemService(
						Context.LOCATION_SERVICE);
		// gps定位
		boolean isGpsProvider = locationManager
				.isProviderEnabled(LocationManager.GPS_PROVIDER);
		if (isGpsProvider) {
			return true;
		}
		return false;
	}


    private void showIndicate(Marker marker) {
        boolean isMarkNull = true;

        ifshowyd = true;
        if (marker != null && marker.getPosition() != null && mapProjection != null) {
            ivMarkerPostion.setBackground(new BitmapDrawable(marker.getIcon().getBitmap()));
            ivMarkerPostion.requestLayout();
            Point markLocation = mapProjection.toScreenLocation(marker.getPosition());
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            mlp.setMargins(markLocation.x - ivMarkerPostion.getWidth() / 2, markLocation.y - ivMarkerPostion.getHeight(),
                    0, 0);
            ivMarkerPostion.setLayoutParams(mlp);
            ivMarkerPostion.requestLayout();
            isMarkNull = false;
        } else {
            AppLog.Loge("发现marker为空不能show操作指引");
        }


        //更新引导标记
        BleSharedPre.putBoolean(Collar5MainActivity.this, "Collar5MainActivity", false);

        final boolean finalIsMarkNull = isMarkNull;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> dataList = new ArrayList<>();

                if (!finalIsMarkNull) {
                    dataList.add(new IndicateBean(ivMarkerPostion, LangComm.getString("collar5_guide0"), true, false));
                }

                dataList.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
                dataList.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));
                dataList.add(new IndicateBean(findViewById(R.id.ll_LookForPet), LangComm.getString("collar5_guide1"), false, true));
                if (!isC5Mini) {
                    dataList.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar5_guide2"), false, true));
                }
                dataList.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar5_guide4"), false, true));
                dataList.add(new IndicateBean(findViewById(R.id.ll_Tow), LangComm.getString("collar5_guide5"), false, true));
                dataList.add(new IndicateBean(findViewById(R.id.iv_Location_ding), LangComm.getString("collar5_guide6"), false, true));
                dataList.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar5_guide7"), true, false));
                dataList.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar5_guide8"), true, false));

                //更新引导标记
                BleSharedPre.putBoolean(Collar5MainActivity.this, "collar_indicate_c5", true);
                LgqLogPlus.e("显示引导22-=-=888=== ");

                isShowGuide = true;

                IndicateDialog.showIndicate(Collar5MainActivity.this, dataList, new IndicateDialog.CompleteListen() {
                    @Override
                    public void showBefoer(int position) {
                        Log.e("#########", "showBefoer:" + position);
                    }

                    @Override
                    public void showAfter(int position) {
                        Log.e("#########", "showAfter:" + position);
                    }

                    @Override
                    public void complete() {
                        layoutIndicateMarker.setVisibility(View.GONE);
                        isShowGuide = false;


                        AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");
                        showFuli();
                    }
                });
            }
        }, 300);
    }
    //operate_guide end==========================

    //显示追踪状态
    private void showTrackRecordStatus(boolean isRecord) {
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        if (isRecord) {
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));
            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_night : R.drawable.tow;
            ll_Tow.setBackgroundResource(bg);//追踪路线
        } else {
            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_normal_night : R.drawable.tow_normal;
            ll_Tow.setBackgroundResource(bg);
            //定时2s自动隐藏小提示框
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
                }
            }, 2000);
        }

    }

    // 抽出来当前设备更新数据源方法
    private void upLoctionOrStatu(String deviceCode) {
        Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(deviceCode);
        upMarker(mycollar);

        if (mDevCode != null && mDevCode.equals(deviceCode)) {
            ShowInfoWindow(deviceCode);
        }

        Marker markerSelected = getMarkerByCode(allMarkers, mDevCode);
        if (markerSelected != null) {
            markerSelected.setToTop();//必须放在上面，不然视觉层会被其他marker给覆盖了
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
//     UI主线程
    public void onEvent(EBFragment event) {
        if (event.eventType == 1547) {
            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(mDevCode);
            if (mycollar != null) {
                showLocation(mycollar, false);
            }
            return;
        }

        if (event.eventType == 2323) {//更新灯状态
            PushLedDTO led = (PushLedDTO) event.getData();
            if (led == null) {
                return;
            }
            AppLog.Loge("更新七彩灯的数据源");
            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(led.getDeviceCode());
            if (mycollar != null) {
                String mCode = mycollar.getMac();
                mycollar.setOnoffClfLight(led.getStatus());
                if (mDevCode.equals(led.getDeviceCode())) {
                    AppLog.Loge("当前显示设备，更新七彩灯ui");
                    int clfLightIcon;
                    String ledOnOff = null;
                    //3：蓝牙已连接
                    if (BleManager.getInstance().getBleState(mycollar.getMac()) == 3) {
                        if (AppUtils.IsNullString(led.getStatus())) {
                            return;
                        }

                        if (led.getStatus().equals("on")) {
                            clfLightIcon = R.drawable.collar_main_led_2;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                clfLightIcon = R.drawable.collar_main_led_2_night;
                            }

                            ll_led.setBackgroundResource(clfLightIcon);
                            AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制：" + mycollar.getLedMinute() + "分钟");
                            ledOnOff = BleOrderUtils.openLedCollar5(mCode, mycollar.getLedMinute(), mycollar);//打开灯火
                        } else {
                            clfLightIcon = R.drawable.collar_main_led_sel;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                clfLightIcon = R.drawable.collar_main_led_sel_night;
                            }
                            ll_led.setBackgroundResource(clfLightIcon);
                            ledOnOff = BleOrderUtils.closeLedCollar5(mCode);//关闭灯填
                            AppLog.Loge("蓝牙在线，关闭灯光");
                        }
                        BleOrderUtils.sendOrder(mCode, ledOnOff);
                    } else {
                        clfLightIcon = R.drawable.light_gray;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            clfLightIcon = R.drawable.light_gray_night;
                        }

                        ll_led.setBackgroundResource(clfLightIcon);
                    }
                }
            }

            return;
        }


        if (event.eventType == 2306) {
            LocationPushData futureCollarSetDTO = (LocationPushData) event.getData();
            setNewLocation(futureCollarSetDTO);
            if (!AppUtils.IsNullString(futureCollarSetDTO.getDeviceCode()) && futureCollarSetDTO.getDeviceCode().equals(mDevCode)) {
                //足迹第一个点从推送来
                Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(mDevCode);
                if (mycollar != null) {

                    Boolean isFootPrint = mycollar.getOnOffUrgency();
                    //当前没有画足迹，并且寻宠已开启
                    if (taskRunnable.getFalg() == 0 && isFootPrint) {
                        if (historyLocationBeans != null) {
                            HistoryLocationBean bean = new HistoryLocationBean();
                            bean.setDeviceCode(mDevCode);
                            bean.setLat(futureCollarSetDTO.getLat());
                            bean.setLon(futureCollarSetDTO.getLon());
                            bean.setTime(futureCollarSetDTO.getTime());
                            historyLocationBeans.add(bean);
                        }

                    }

                    if (!isTouchMap) {
                        //移动到当前点位置
                        moveThePosition(mycollar);
                    }


                }//endif  !=null
            }//endif 有定位

            return;
        }


        if (event.eventType == 2307) {//项圈上下线
            CollarOnOffline off = (CollarOnOffline) event.getData();
            if (off == null) {
                return;
            }
            if (!AppUtils.IsNullString(off.getDeviceCode()) && off.getDeviceCode().equals(mDevCode)
                    && !AppUtils.IsNullString(off.getStatus()) && off.getStatus().equals("off")
            ) {//离线，如果在追踪和画圈，弹出提示框
                AppUtils.isNoticeTrackAndRecodeC5(this, mDevCode, DataCenterC5.collarListC5);

            }
            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(off.getDeviceCode());
            if (mycollar != null && mycollar.getWorkInfo() != null) {
                RealLocation base = mycollar.getWorkInfo();
                if (base != null) {
                    base.setStatus(off.getStatus());//在线/离线
                    upLoctionOrStatu(off.getDeviceCode());
                }


                //更新下列表数据源
                for (int i = 0; i < myPetsListAdapter.getData().size(); i++) {
                    if (myPetsListAdapter.getData().get(i).getDeviceCode().equals(off.getDeviceCode())) {//更新当前数据源
                        myPetsListAdapter.getData().get(i).setStatus(off.getStatus());
                        myPetsListAdapter.getData().get(i).getWorkInfo().setStatus(off.getStatus());
                        break;
                    }
                }//更新完成数据源

                //刷新ui
                LgqLogPlus.d("刷新列表11");
                myPetsListAdapter.notifyDataSetChanged();
                //数据源为空时用列表数据补上
                if (DataCenterC5.collarListC5.isEmpty()) {
                    DataCenterC5.collarListC5.clear();
                    DataCenterC5.collarListC5.addAll(mycollarList);
                }
                AddOrModifyAllMarker(DataCenterC5.collarListC5);//刷新marker

            }
            return;
        }


        if (event.eventType == 2305) {//项圈报警
            CollarAlarm alarm = (CollarAlarm) event.getData();
            if (alarm == null) {
                return;
            }
            if (alarm.getType() == 400 || alarm.getType() == 410) {
                //数据源保存
                Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(alarm.getDeviceCode());
                if (mycollar != null) {
                    mycollar.setOutFence(alarm.getType() == 400);
                    LgqLogPlus.e("出界了。。。。。" + (alarm.getType() == 400));

                    if (mDevCode.equals(alarm.getDeviceCode())) {//当前选中设备
                        if (alarm.getType() == 400) {//出界报警
                            showFenceWarn(mycollar);
                        } else {//在界内报警
                            dealWithWarnText(mycollar);
                        }
                    }//当前选中设备

                    setFenceView(false);

                    myPetsListAdapter.notifyDataSetChanged();
                    LgqLogPlus.d("刷新列表11");
                    AppLog.Loge("chuweilan", alarm.getType() + "");
                }
            }//项圈状态
            return;
        }

        if (event.eventType == 2324) {//充电、电量与信号
            CollarHb hb = (CollarHb) event.getData();
            if (hb == null) {
                return;
            }

            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(hb.getDeviceCode());
            if (mycollar != null && mycollar.getWorkInfo() != null) {
                mycollar.getWorkInfo().setCharge(hb.isCharge());//充电
                mycollar.getWorkInfo().setPower(hb.getPower());//电量
                mycollar.getWorkInfo().setSig(hb.getSig());//信道强度
            }

            if (mDevCode.equals(hb.getDeviceCode())) {
                ShowInfoWindow(mDevCode);
            }

            return;
        }
        if (event.eventType == 2341) {//寻宠开关
            CollarUrgency urgency = (CollarUrgency) event.getData();
            if (urgency == null) {
                return;
            }

            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(urgency.getDeviceCode());
            if (mycollar != null) {
                String btCode = mycollar.getMac();
                String urgencyOnOff = urgency.getStatus();
                if (urgencyOnOff.equals("on")) {//开启寻宠
                    mycollar.setOnOffUrgency(true);
                    long startTime = urgency.getStartUrgencyTime();
                    mycollar.setStartUrgencyTime(startTime);
                    this.startTime = startTime;//标记当前开关寻宠时间

                    if (BleManager.getInstance().getBleState(btCode) == 3) {
                        String findPet = null;
                        String timeStr = urgency.getEndUrgencyTimeStr();//不从设备中获取，使用服务器的
                        if (!AppUtils.IsNullString(timeStr)) {
                            findPet = BleOrderUtils.openUrgencyCollar5(getCurBleMac(), timeStr);//开启寻宠
                            AppLog.Loge("蓝牙在线，打开寻宠模式");
                            BleOrderUtils.sendOrder(getCurBleMac(), findPet);
                        }
                    }

                } else {//关闭寻宠
                    mycollar.setStartUrgencyTime(0);//每次关闭都重置

                    this.startTime = 0;

                    mycollar.setOnOffUrgency(false);
                    if (BleManager.getInstance().getBleState(btCode) == 3) {
                        String findPet = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());//关闭寻宠
                        AppLog.Loge("蓝牙在线，关闭寻宠模式");
                        BleOrderUtils.sendOrder(getCurBleMac(), findPet);
                    }
                }

                if (mDevCode.equals(urgency.getDeviceCode())) {
                    if (urgencyOnOff.equals("on")) {
                        showHintInfo(LangComm.getString("LookForPet_Open"));
                    } else {
                        showHintInfo(LangComm.getString("LookForPet_Close"));
                    }
                    setUrgency();
                }
                //为了更新右边框显示UI的处理
                dealWithWarnText(mycollar);
            }
            return;
        }

        if (event.eventType == 2328) {//围栏开关
            CollarTrack warn = (CollarTrack) event.getData();
            if (warn == null) {
                return;
            }


            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(warn.getDeviceCode());
            if (mycollar != null) {
                String onOrOff = warn.getStatus();
                mycollar.setFenceStatus(onOrOff);//围栏状态数据源
                boolean on = onOrOff.equals("on");

                setLeftPetIcon(on && mycollar.isOutFence(), mycollar.getDeviceCode());

                if (!AppUtils.IsNullString(mycollar.getDeviceCode()) && mycollar.getDeviceCode().equals(mDevCode)) {
                    if (onOrOff.equals("on")) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                    } else {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));
                    }
                    setFenceView(true);
                }

                if (!onOrOff.equals("on")) {//所以没有围栏直接清空异常状态
                    mycollar.setOutFence(false);
                    LgqLogPlus.e("出界了。。44。。。" + false);
                } else {//将当前经纬度注入判断是否协处理出界or显示在围栏内
                    checkCollarFenceStatus(new double[]{DataCenter.locationLat, DataCenter.locationLon});
                }

                dealWithTitleShow();
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
                LgqLogPlus.d("刷新列表11");
            }

            return;
        }

        //追踪路线 启动
        if (event.eventType == 2329) {


            CollarTrack warn = (CollarTrack) event.getData();
            if (warn == null) {
                return;
            }
            Collar5InforDTO mycollar = DataCenterC5.getInforByCodeC5(warn.getDeviceCode());
            if (mycollar != null) {
                String status = warn.getStatus();
                //追踪数据源
                mycollar.setRecording("on".equals(status));
                //指定设备界面处理
                if (!AppUtils.IsNullString(mycollar.getDeviceCode()) && mycollar.getDeviceCode().equals(mDevCode)) {
                    if ("on".equals(status)) {
                        showTrackRecordStatus(true);
                    } else {
                        if (!warn.isHasLocs()) {//是否有足迹，没有足迹提示
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_normal_night : R.drawable.tow_normal;
                            ll_Tow.setBackgroundResource(bg);
                        } else {
                            showTrackRecordStatus(false);
                        }
                    }
                }
            }
            return;
        }
    }


    /**蓝牙状态广播回调***/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent event) {
        if (event == null) {
            return;
        }
        if (event.state == 0) {
            //设备主界面断线，自动重连蓝牙设备
            if (CommData.sBleUpSysSet.contains(event.address)) {
                return;
            }
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                Collar5InforDTO inforDTO = DataCenterC5.collarListC5.get(i);
                if (inforDTO != null) {
                    String mac = inforDTO.getMac();
                    if (!AppUtils.IsNullString(mac)) {
                        if (mac.equalsIgnoreCase(event.address)) {
                            AppLog.Loge("设备主界面断线，自动链接蓝牙");
                            BleManager.getInstance().removeDev(event.address);
                            BleManager.getInstance().connect(event.address);
                            break;
                        }
                    }
                }
            }
            if (BlueOper.getInstance().getBleDevOldState(event.address) == 3) {
                int flagDevIsExisted = 0;
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    if (DataCenterC5.collarListC5.get(i).getMac().equals(event.address)) {
                        flagDevIsExisted = 1;
                        break;
                    }
                }
                if (flagDevIsExisted == 0) {
                    return;
                }
                Collar5InforDTO inforDTO = DataCenterC5.getInforByCodeC5Mac(event.address);
                if (inforDTO != null && event.address.equalsIgnoreCase(getCurBleMac())) {
                    tv_bleStatus.setText("CONNECTING");
                    boolean flagNightStatus = AppUtils.getDarkModeStatus(mContext);
                    int resId = 0;
                    if (flagNightStatus) {
                        resId = R.drawable.light_gray_night;
                    } else {
                        resId = R.drawable.light_gray;
                    }
                    ll_led.setBackgroundResource(resId);
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                }
            }
        }
        if (event.state == 3) {
            int flagDevIsExisted = 0;
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if (DataCenterC5.collarListC5.get(i).getMac().equals(event.address)) {
                    flagDevIsExisted = 1;
                    break;
                }
            }
            if (flagDevIsExisted == 0) {
                return;
            }
            if (BlueOper.getInstance().getBleDevOldState(event.address) != 3) {
                Collar5InforDTO inforDTO = DataCenterC5.getInforByCodeC5Mac(event.address);
                if (inforDTO != null && event.address.equalsIgnoreCase(getCurBleMac())) {
                    tv_bleStatus.setText("CONNECT");
                    //修改灯光响应
                    updateLedLight(inforDTO);
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.blue_light_color));
                }
            }
        }
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        upMarker(collar5InforDTO);
        //处理出线警告框
        dealWithWarnText(collar5InforDTO);


    }


    /**
     * 设备离线变在线，出线遛狗开启时处理警告提示
     *
     * @param collar5InforDTO
     */
    private void dealWithOutTowClose(Collar5InforDTO collar5InforDTO) {
        AppLog.Loge("C5操作界面处理，设备离线变在线");
        boolean flagStartTow = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS" + ":" +
                collar5InforDTO.getDeviceCode(), false);
        if (!flagStartTow) {
            return;
        }
        dealWithWarnText(collar5InforDTO);
    }

    /**
     * 设备在线变离线，出线遛狗开启时处理警告提示
     */
    private void dealWithOutTow(Collar5InforDTO collar5InforDTO) {
        AppLog.Loge("C5操作界面处理，设备在线变离线");
        boolean flagStartTow = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS" +
                ":" + collar5InforDTO.getDeviceCode(), false);
        if (!flagStartTow) {
            return;
        }
        dealWithWarnText(collar5InforDTO);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment obj) {
        switch (obj.eventType) {
            case 307:
                //蓝牙状态回调
                String address = (String) obj.getData();
                AppLog.Loge("C5界面  蓝牙状态回调地址：" + address + "----当前的地址为：" + getCurBleMac());
                Collar5InforDTO collar5InforDTO =
                        DataCenterC5.getInforByCodeC5Mac(address);
                if (collar5InforDTO == null) {
                    return;
                }
                if (AppUtils.IsNullString(address)) {
                    return;
                }
                if (getCurBleMac().equals(address)) {
                    tipsBleBleState(address);
                } else {
                    if (BleManager.getInstance().getBleState(address) == 3) {
                        initCollar5Ble(address);//在线，发送设备初始化指令给蓝牙
                        queryCollar5Server(address);
                        synCollar5FootStep(address);
                    }
                }
                break;
            case 1325:
                //关灯成功回调来查询
                isShowReminderNotice = false;
                LgqLogPlus.e("关灯了。。。");
                queryCollar5Status(mDeviceInfo.getMac());
                break;
            case 1291:
                C5RecvNotifyEvent c5RecvNotifyEvent = (C5RecvNotifyEvent) obj.getData();
                if (c5RecvNotifyEvent != null) {
                    //数据回调
                    String strInfor = c5RecvNotifyEvent.data;
                    AppLog.Loge("蓝牙数据的回调为：" + strInfor);
                }
                break;
            case 1292:
                //初始化配置
                BleNomalBean bleNomalBean = (BleNomalBean) obj.getData();
                if (bleNomalBean != null) {
                    if (AppUtils.IsNullString(bleNomalBean.getAddress())) {
                        return;
                    }
                    String data = bleNomalBean.getData();
                    if (data.equals("0")) {
                        //初始化配置成功
                        AppLog.Loge("初始化配置成功");
                    } else {
                        //初始化配置失败
                        AppLog.Loge("初始化配置失败");
                    }
                }
                break;
            case 1293:
                //data 为0，开灯成功
                if (!actvityIsFront) {
                    return;
                }
                BleNomalBean bleReqConnBeanOff = (BleNomalBean) obj.getData();
                if (bleReqConnBeanOff == null) {
                    return;
                }
                if (!bleReqConnBeanOff.getAddress().equals(getCurBleMac())) {
                    return;
                }
                mProgressDialog.dismiss(this);
                String data = bleReqConnBeanOff.getData();
                if (data.equals("0")) {
                    LgqLogPlus.e("指令蓝牙 开灯成功");
                    ifok = true;
                    notifyServerLedStatus("on");
                } else {
                    AppLog.Loge("蓝牙 开灯失败");
                }
                break;
            case 1294:
                //data 为0，关灯成功
                if (!actvityIsFront) {
                    return;
                }
                BleNomalBean bleReqConnBeanOn = (BleNomalBean) obj.getData();
                if (bleReqConnBeanOn == null) {
                    return;
                }
                if (!bleReqConnBeanOn.getAddress().equals(getCurBleMac())) {
                    return;
                }
                mProgressDialog.dismiss(this);
                data = bleReqConnBeanOn.getData();
                if (data.equals("0")) {
                    LgqLogPlus.e("指令蓝牙 关灯成功");
                    ifok = true;
                    notifyServerLedStatus("off");
                } else {
                    AppLog.Loge("蓝牙 关灯失败");
                }
                break;
            case 1295://运动数据
                //运动数据同步
                BleFootStepData bleFootStepData = (BleFootStepData) obj.getData();
                uploadCollar5FootStep(bleFootStepData);
                break;
            case 1536:
                BleQueryBean bleQueryBean = (BleQueryBean) obj.getData();
                uploadCollar5Query(bleQueryBean);

                break;
            case 24577:

                //查询蓝牙服务地址数据
                BleQueryServerData bleQueryServerData = (BleQueryServerData) obj.getData();
                if (bleQueryServerData != null) {
                    AppLog.Loge("蓝牙查询服务地址数据的回调为：" + bleQueryServerData.getDeviceData());
                    String mac = bleQueryServerData.getMac();
                    //如果地址不对应的话就重新设置，如果是一样则return
                    Collar5InforDTO collar5InforDTO1 = DataCenterC5.getInforByCodeC5Mac(mac);
                    if (collar5InforDTO1 == null) {
                        return;
                    }
                    if (collar5InforDTO1.getServer() == null) {
                        AppLog.Loge("配置服务器地址参数为空，不需要查询操作");
                        return;
                    }
                    String url = collar5InforDTO1.getServer().getUrl();
                    int port = collar5InforDTO1.getServer().getPort();
                    boolean ifSet = true;
                    if (bleQueryServerData.getAppServer() != null) {
                        if (url.equals(bleQueryServerData.getAppServer().getUrl()) && port == bleQueryServerData.getAppServer().getPort()) {
                            AppLog.Loge("查询服务器地址已经存在，不需要重复");
                            ifSet = false;
                        }
                    }
                    if (bleQueryServerData.getAppServer() != null) {
                        if (url.equals(bleQueryServerData.getAppServer().getUrl()) && port == bleQueryServerData.getAppServer().getPort()) {
                            AppLog.Loge("查询服务器地址已经存在，不需要重复");
                            ifSet = false;
                        }
                    }
                    if (!ifSet) {
                        return;
                    }
                    AppLog.Loge("发送蓝牙,设置服务器地址，url:" + url + "---" + "port:" + port);
                    String strServerOrder = BleOrderUtils.
                            setServerCollar5(mac, url, port);
                    BleOrderUtils.sendOrder(mac, strServerOrder);
                }
                break;
        }
    }

    /**
     * 灯光状态上传到服务器
     *
     * @param onoffClfLight
     */
    private void notifyServerLedStatus(String onoffClfLight) {
        CollarBiz.SetCollarLedControl(mDevCode, "", onoffClfLight, "", "",
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String errMsg) {
                        HttpToast.ToastDefault(Collar5MainActivity.this, code, errMsg);
                        //统一服务器返回状态
                        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (collar5InforDTO == null) {
                            return false;
                        }
                        int flagConnect = BleManager.getInstance().getBleState(collar5InforDTO.getMac());
                        if (flagConnect != 3) {
                            int resId = 0;
                            boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                            if (bgColor) {
                                resId = R.drawable.light_gray_night;
                            } else {
                                resId = R.drawable.light_gray;
                            }
                            ll_led.setBackgroundResource(resId);
                            return false;
                        }
                        if (!AppUtils.IsNullString(onoffClfLight)) {
                            if (onoffClfLight.equals("on")) {
                                int resId = 0;
                                //开灯
                                boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                                if (bgColor) {
                                    resId = R.drawable.collar_main_led_2_night;
                                } else {
                                    resId = R.drawable.collar_main_led_2;
                                }
                                ll_led.setBackgroundResource(resId);
                            } else {
                                int resId = 0;
                                //关灯
                                boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                                if (bgColor) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                } else {
                                    resId = R.drawable.collar_main_led_sel;
                                }
                                ll_led.setBackgroundResource(resId);
                            }
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(Object datas) {
                        AppLog.Loge("气氛灯总开关灯设置  成功");
                        //统一服务器返回状态
                        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (collar5InforDTO == null) {
                            return;
                        }
                        int flagConnect = BleManager.getInstance().getBleState(collar5InforDTO.getMac());
                        if (flagConnect != 3) {
                            int resId = 0;
                            boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                            if (bgColor) {
                                resId = R.drawable.light_gray_night;
                            } else {
                                resId = R.drawable.light_gray;
                            }
                            ll_led.setBackgroundResource(resId);
                            return;
                        }
                        if (!AppUtils.IsNullString(onoffClfLight)) {
                            if (onoffClfLight.equals("on")) {
                                int resId = 0;
                                //开灯
                                boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                                if (bgColor) {
                                    resId = R.drawable.collar_main_led_2_night;
                                } else {
                                    resId = R.drawable.collar_main_led_2;
                                }
                                ll_led.setBackgroundResource(resId);
                                if (actvityIsFront) {
                                    showHintInfo(LangComm.getString("collar5_led_Open"));
                                }

                            } else {
                                int resId = 0;
                                //关灯
                                boolean bgColor = AppUtils.getDarkModeStatus(mContext);
                                if (bgColor) {
                                    resId = R.drawable.collar_main_led_sel_night;
                                } else {
                                    resId = R.drawable.collar_main_led_sel;
                                }
                                ll_led.setBackgroundResource(resId);
                                if (actvityIsFront) {
                                    showHintInfo(LangComm.getString("collar5_led_Off"));
                                }

                            }
                            collar5InforDTO.setOnoffClfLight(onoffClfLight);
                        }

                    }

                });
    }

    /**
     * C5
     * 蓝牙状态提示工作
     */
    private void tipsBleBleState(String bleMac) {
        int stateFrontB = BleManager.getInstance().getBleState(bleMac);
        if (stateFrontB == 3) {
            AppLog.Loge("蓝牙在线：" + bleMac);
            if (isConnError) {
                return;
            }
            isOk = true;
            tv_bleStatus.setText("CONNECT");
            //修改灯光响应
            updateLedLight(DataCenterC5.getInforByCodeC5Mac(bleMac));
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.blue_light_color));
            //在线，发送指令初始化蓝牙设备，发送紧急步数，正常步数，初始化间隔
            initCollar5Ble(bleMac);
            queryCollar5Server(bleMac);
            synCollar5FootStep(bleMac);
        } else if (stateFrontB == 0) {
            tv_bleStatus.setText("DISCONNECT");
            int resId = 0;
            boolean bgColor = AppUtils.getDarkModeStatus(mContext);
            if (bgColor) {
                resId = R.drawable.light_gray_night;
            } else {
                resId = R.drawable.light_gray;
            }
            ll_led.setBackgroundResource(resId);
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_bleStatus.setText("CONNECTING");
            int resId = 0;
            boolean bgColor = AppUtils.getDarkModeStatus(mContext);
            if (bgColor) {
                resId = R.drawable.light_gray_night;
            } else {
                resId = R.drawable.light_gray;
            }
            ll_led.setBackgroundResource(resId);
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
        }
    }

    /**
     * 发送紧急步数，正常步数，初始化间隔 进行初始化
     *
     * @param bleMac
     */
    private void initCollar5Ble(String bleMac) {
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5Mac(bleMac);
        if (collar5InforDTO != null) {
            String paraZhuangtai = collar5InforDTO.getUrgencyFootstep();
            String paraDonghuacishu = collar5InforDTO.getNormalFootstep();
            String paraStepInterval = collar5InforDTO.getUploadFootstepInterval();
            String paraMaxCount = collar5InforDTO.getNotUpdateLocationWifiMaxCount();
            if (AppUtils.IsNullString(paraZhuangtai) && AppUtils.IsNullString(paraDonghuacishu) && AppUtils.IsNullString(paraStepInterval)) {
                AppLog.Loge("初始化参数为空，默认不初始化");
            } else {
                //初始化设备
                String strInitOrder = BleOrderUtils.
                        initDevCollar5(bleMac, paraZhuangtai, paraDonghuacishu,
                                paraStepInterval, paraMaxCount);
                AppLog.Loge("在线，发送指令初始化蓝牙设备");
                BleOrderUtils.sendOrder(bleMac, strInitOrder);
            }
        }
        //查询设置状态是否被改动
        queryCollar5Status(bleMac);
    }

    /**
     * 如果有配置服务器地址参数则需要发送指令进行操作
     *
     * @param bleMac
     */
    private void queryCollar5Server(String bleMac) {
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5Mac(bleMac);
        if (collar5InforDTO == null) {
            return;
        }

        if (collar5InforDTO.getServer() == null) {
            AppLog.Loge("配置服务器地址参数为空，不需要查询操作");
        } else {
            AppLog.Loge("有配置服务器地址参数,发送指令设置服务器地址，url:" +
                    collar5InforDTO.getServer().getUrl() + "---" + "port:"
                    + collar5InforDTO.getServer().getPort());
            String strServerOrder = BleOrderUtils.queryServerCollar5(bleMac);
            BleOrderUtils.sendOrder(bleMac, strServerOrder);
        }
    }

    /**
     * 在线时，请求蓝牙定位指令
     *
     * @param bleMac
     */
    private void requestCollar5Loc(String bleMac) {
        String strLocOrder = BleOrderUtils.locCollar5(bleMac);
        AppLog.Loge("在线，发送蓝牙请求定位指令");
        BleOrderUtils.sendOrder(bleMac, strLocOrder);
    }

    /**
     * 在线时，请求蓝牙同步运动数据指令
     *
     * @param bleMac
     */
    private void synCollar5FootStep(String bleMac) {
        String strFootStepOrder = BleOrderUtils.footStepCollar5(bleMac);
        AppLog.Loge("在线，发送蓝牙同步运动数据指令");
        BleOrderUtils.sendOrder(bleMac, strFootStepOrder);
    }

    /**
     * 在线时，请求蓝牙查询设备状态(总开关，等信息)
     *
     * @param bleMac
     */
    private void queryCollar5Status(String bleMac) {
        String strCheckStatus = BleOrderUtils.checkStatusCollar5(bleMac);
        LgqLogPlus.e("在线，发送蓝牙查询设备状态指令C5蓝牙C5发送==" + strCheckStatus);
        BleOrderUtils.sendOrder(bleMac, strCheckStatus);
        if (DataCenterC5.collarListC5.isEmpty()) {
            DataCenterC5.collarListC5.clear();
            DataCenterC5.collarListC5.addAll(mycollarList);
        }
    }

    /*
     ******* Collar5相关操作 Start ******************************************
     */
    public void onCreateHeartCollarInfo_Dev() {
        countTime = 0;
        if (mHandler_heartCollarInfo_Dev != null) {
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        heartCollarWays();
        mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper()) {

        };
        if (handler_checkFenceOut != null) {
            double[] location_dev = {DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(location_dev);
            this.handler_checkFenceOut.postDelayed(CheckIsFenceStatus, 30000L);
        }
        onConnectedCollarInfo();
    }

    public void onConnectedCollarInfo() {
        mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);
    }

    private void uploadCollar5FootStep(BleFootStepData bleData) {
        if (bleData != null) {
            AppLog.Loge("获取的蓝牙步数数据size为：" + bleData.getStepData().size()+"---时间："+bleData.getDevTime());
            Collar5InforDTO localCollar5InforDTO = DataCenterC5.getInforByCodeC5Mac(bleData.getMac());
            if (localCollar5InforDTO == null) {
                return;
            }
            CollarBiz.updateCollar5FootStep(localCollar5InforDTO.getDeviceCode(), bleData.getDeviceData(),
                    AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object position) {
                            AppLog.Loge("C5上报运动数据 成功");
                        }
                        @Override
                        public boolean onFail(int errorCode, String errorInfo) {
                            return false;
                        }
                    });
        }
    }


    private void uploadCollar5Query(BleQueryBean bleData) {
        if (bleData != null) {
            Collar5InforDTO localCollar5InforDTO = DataCenterC5.getInforByCodeC5Mac(bleData.getMac());
            if (localCollar5InforDTO == null) {
                return;
            }
            String dev_code_result1 = localCollar5InforDTO.getDeviceCode();
            AppLog.Loge("蓝牙查询设备状态,数据返回成功，" + bleData.getMac());
            bleData.getSn();
            bleData.getImei();
            bleData.getIccid();
            bleData.getPower();
            bleData.getSig();
            bleData.getVersion();
            int bleLedStatus = bleData.getLedStatus();
            bleData.getUrgencyFootstep();
            bleData.getNormalFootstep();
            bleData.getIsUrgency();
            bleData.getStopUrgencyTime();
            bleData.getUploadFootstepInterval();
            bleData.getDevNowTime();
            bleData.getDevTimeZone();
            bleData.getWifiMaxCount();
            //平台灯状态开关状态要和蓝牙一致
            localCollar5InforDTO.setOnoffClfLight(bleLedStatus==1?"on" : "off");
            updateLedLight(localCollar5InforDTO);

            CollarBiz.updateCollar5QueryData(dev_code_result1, bleData.getDeviceData(),
                    AppUtils.getUserToken(mContext), new MyNetBack() {
                        @Override
                        public void onSuccess(Object position) {
                            statusReported = true;
                            LgqLogPlus.e("C5C5蓝牙上报设备数据 成功");
                            QueryBean back = (QueryBean) position;
                            if (back != null) {
                                int battery = back.getBattery();
                                setBattery(battery);
                            }
                        }

                        @Override
                        public boolean onFail(int errorCode, String errorInfo) {
                            return false;
                        }
                    });
        }
    }


    //获取设备详情
    private void updateDevInfo(String mDevCode) {
        CollarBiz.getCollar5DevDetail(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorInfo) {
                HttpToast.ToastDefault(Collar5MainActivity.this, errorCode, errorInfo);
                return false;
            }

            @Override
            public void onSuccess(Object position) {
                Collar5InforDTO collar5infor = (Collar5InforDTO) position;
                myinforDTO = collar5infor;
                LgqLogPlus.e("C5详情====== " + MyByteUtil.parseObjToJsonStr(myinforDTO));
                DataCenterC5.addCollarC5(collar5infor);
                Collar5InforDTO myinforDTO1 = DataCenterC5.getInforByCodeC5(mDevCode);
                LgqLogPlus.e("C5详情===22223333=== " + MyByteUtil.parseObjToJsonStr(myinforDTO1));
                if (myinforDTO1 != null) {
                    myinforDTO1.setLocation(collar5infor.getLocation());
                    myinforDTO1.setPet(collar5infor.getPet());
                    myinforDTO1.setOnOffUrgency(collar5infor.getOnOffUrgency());
                    myinforDTO1.setStartUrgencyTime(collar5infor.getStartUrgencyTime());
                    myinforDTO1.setOnOffFence(collar5infor.getOnOffFence());
                    myinforDTO1.setOutFence(collar5infor.isOutFence());
                }
                ShowInfoWindow(mDevCode);
                setUrgency();
            }

        });
    }

    private String getCurBleMac() {
        String ble_mac = "";
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (collar5InforDTO!=null) {
            ble_mac = collar5InforDTO.getMac();

        }
        return ble_mac;
    }


    /**
     * 扫描蓝牙设备
     *
     * @param dev_code
     */
    private void startScan(String dev_code) {
        if (!isBLESupported()) {
            // 判断硬件是否支持BLE
        } else if (!isBLEEnabled()) {
            // 判断BLE是否启用
        } else {
            DeviceInfo mInfo = EveryWhereCamera.GetDeviceByTraverseMainList(dev_code, AppContext1.DeviceList);
            if (null == mInfo) {
                return;
            }
            String ble_mac = mInfo.getMac();
            if (AppUtils.IsNullString(ble_mac)) {
                AppLog.Loge("蓝牙地址为空");
                return;
            }
            int bleStatus = BleManager.getInstance().getBleState(ble_mac);
            LgqLogPlus.e("在线状态==== " + bleStatus);
            if (bleStatus == 3) {
                tipsBleBleState(ble_mac);
                return;
            }
            iCurrConnTimes = 0;
            count = 0;
            isOk = false;
            isConnect = false;
            bAddFail = false;
            scan_find = -1;
            isConnError = false;
            // 获取这个蓝牙设备的地址
            AppLog.Loge("点击当前的蓝牙：" + ble_mac);
            if (mListBleScan != null && mListBleScan.size() > 0) {
                mListBleScan.clear();
            }
            BluetoothManager mBluetoothManager = (BluetoothManager) AppContext1.getInstance()
                    .getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager != null) {
                List<BluetoothDevice> mListBle = mBluetoothManager
                        .getConnectedDevices(BluetoothProfile.GATT);
                AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + mListBle.size());

                if (mListBle != null && mListBle.size() > 0) {
                    for (int jj = 0; jj < mListBle.size(); jj++) {
                        BluetoothDevice mBluetoothDevice = mListBle.get(jj);
                        BleScanBean mScanBean = new BleScanBean();
                        mScanBean.setMac(mBluetoothDevice.getAddress());
                        mScanBean.setName(mBluetoothDevice.getName());
                        mScanBean.setConnect(true);
                        AppLog.Loge("蓝牙name:" + mBluetoothDevice.getName() + "---address:" + mBluetoothDevice.getAddress());
                        mListBleScan.add(mScanBean);
                    }
                }
            }

            BlueScanOpera.getInstance(mContext).setScanTime(10 * 1000);
            BlueScanOpera.getInstance(mContext).startScan(bleScanBack);
            String ble_mac_temp = ble_mac;
            String cur_mac = getCurBleMac();
            //当前显示设备
            if (ble_mac_temp.equalsIgnoreCase(cur_mac)) {
                tv_bleStatus.setText("CONNECTING");
                int idr = AppUtils.getDarkModeStatus(mContext) ? R.drawable.light_gray_night : R.drawable.light_gray;
                ll_led.setBackgroundResource(idr);
                tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                handler_connect.removeCallbacks(connectRunnable);
                handler_connect.postDelayed(connectRunnable, 300);
            }
        }
    }

    /***
     * 连接蓝牙
     *
     * @param mac_temp
     */
    private void connectBleDev(String mac_temp) {
        if (!AppUtils.IsNullString(mac_temp) && DataCenterC5.collarListC5 != null
                && DataCenterC5.collarListC5.size() > 0) {
            for (int ii = 0; ii < DataCenterC5.collarListC5.size(); ii++) {
                if (!AppUtils.IsNullString(DataCenterC5.collarListC5.get(ii).getMac())) {
                    if (DataCenterC5.collarListC5.get(ii).getMac().equals(mac_temp)) {
                        if (mac_temp.equalsIgnoreCase(getCurBleMac())) {
                            AppLog.Loge("匹配成功，开始连接蓝牙");
                            isConnect = true;
                            scan_find = -1;
                            connectCollar5Ble(getCurBleMac());
                        } else {
                            // 移除后重新连接
                            BleManager.getInstance().removeDev(mac_temp);
                            BleManager.getInstance().connect(mac_temp);
                        }
                    }
                }
            }
        }
    }

    /**
     * 延迟连接当前设备的蓝牙
     *
     * @param mac_temp
     */
    private void connectCollar5Ble(final String mac_temp) {
        if (AppUtils.IsNullString(mac_temp)) {
            return;
        }
        BleManager.getInstance().removeDev(mac_temp);
        handler_scan.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.Loge("连接");
                // 连接
                BleManager.getInstance().connect(mac_temp);
                isOk = false;
                iCurrConnTimes = 0;
                handler_connect.removeCallbacks(connectRunnable);
                handler_connect.postDelayed(connectRunnable, 300);
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        if (event.state == 200) {
            if (StringUtils.isEmpty(getCurBleMac()))
                return;
            //count=0,1
            if (count <= 1) {
                count = count + 1;
                AppLog.Loge("重试连接 connet:" + count);
                BleManager.getInstance().connect(getCurBleMac());
            }
        }
    }


    // 设备消息推送过来
    private void setNewLocation(LocationPushData pushData) {
        if (pushData == null)
            return;
        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(
                pushData.getDeviceCode());
        if (collar5InforDTO == null) {
            return;
        }
        RealLocation location6 = collar5InforDTO.getWorkInfo();
        if (collar5InforDTO != null && location6 != null) {
            location6.setLat(pushData.getLat());
            location6.setLon(pushData.getLon());
            location6.setTime(pushData.getTime());
            location6.setHasLocation(true);
            CollarConstant.setCacheCollarNewLocation(mContext, pushData.getDeviceCode(), location6);
        }
        if (mDevCode.equals(pushData.getDeviceCode())) {
            if (!AppUtils.IsNullString(pushData.getType())) {
                if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                    ivSigType.setVisibility(View.VISIBLE);
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
                ivSigType.setText(pushData.getType());
            } else {
                ivSigType.setVisibility(View.GONE);
            }
            if (location6 == null) {
                return;
            }
            upLoctionOrStatu(pushData.getDeviceCode());
        }
    }

    private void updateLocationImage() {
        if (AppUtils.getDarkModeStatus(mContext)) {
            iv_Location.setImageResource(R.drawable.ic_c5_location_night);
        } else {
            iv_Location.setImageResource(R.drawable.ic_c5_location);
        }
        needJumpMark = true;
        if (!isFinishing() && !isTouchMap) {
            Collar5InforDTO collarInfor = DataCenterC5.getInforByCodeC5(mDevCode);
            if (collarInfor != null) {
                moveThePosition(collarInfor);
            }
        }
    }
    /*
     *******  Collar5相关操作 end ******************************************
     */

    /**
     * 主动更新信息
     */
    private void sendDevCollarInfo() {
        List<String> deviceCodeList = new ArrayList<>();
        if (DataCenterC5.collarListC5.isEmpty()) {
            DataCenterC5.collarListC5.clear();
            DataCenterC5.collarListC5.addAll(mycollarList);
        }
        if (null != DataCenterC5.collarListC5 && DataCenterC5.collarListC5.size() > 0) {
            for(int i=0;i<DataCenterC5.collarListC5.size();i++){
                deviceCodeList.add(DataCenterC5.collarListC5.get(i).getDeviceCode());
            }
            String deviceCodeJson = new Gson().toJson(deviceCodeList);
            AppLog.Loge("---deviceCodeJson字符串:"+deviceCodeJson);
            //判断设备列表是否变化
            if(!deviceCodeJson.equals(deviceCodeJsonSave)){
                AppLog.Loge("设备列表发生了变化，需要更新列表");
                LgqLogPlus.d("获取 设备点数据");
                deviceCodeJsonSave = deviceCodeJson;
            }
            CollarBiz.updateCollarInfo(deviceCodeJson, AppUtils.getUserToken(mContext),
                    new MyNetBack() {
                        @Override
                        public void onSuccess(Object position) {
                            List collarInfo1 = (List) position;
                            updateCollarInfo(collarInfo1);
                        }
                        @Override
                        public boolean onFail(int errorCode, String errorInfo) {
                            return false;
                        }
                    });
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
                return;
            }

            int locType = location.getLocType();
            if (locType == 0 || locType == 162 || locType == 167 || locType == 505 || locType == 62 || locType == 63
                    || locType == 67 || locType == 68) {
                return;
            }

            AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + location.getLocType());
            myLocation = location;

            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(myLocation.getRadius()).direction(mLastX)
                    .latitude(myLocation.getLatitude())
                    .longitude(myLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);

            if (myLocation.getLocationWhere() == BDLocation.LOCATION_WHERE_IN_CN) {
                AppLog.Loge("在国内");

            } else {
                AppLog.Loge("在海外");

            }

            double[] latLon = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());

            if(mytype.equals("APP")){
                latLon[0] = location.getLatitude();
                latLon[1] = location.getLongitude();
            }

            DataCenter.locationLat = latLon[0];
            DataCenter.locationLon = latLon[1];

            Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);//得到当前设备项
            //开启了围栏且围栏跟随手机时，检查是否出界
            if (infor != null && "on".equals(infor.getFenceStatus()) && infor.isFollowFence()) {

                String[] devices = new String[1];
                devices[0] = mDevCode;

                CollarBiz.checkFenceOut(new Gson().toJson(devices), latLon[0], latLon[1]
                        , AppUtils.getUserToken(Collar5MainActivity.this), new MyNetBack() {
                            @Override
                            public void onSuccess(Object model) {
                                List<FenceStatus> fenceStatusList = (List<FenceStatus>) model;

                                if (fenceStatusList != null && fenceStatusList.size() > 0) {
                                    for(int i = 0;i<fenceStatusList.size();i++){
                                        if(mDevCode.equals(fenceStatusList.get(i).getDeviceCode())){
                                            boolean outfenced = fenceStatusList.get(i).isOutFence();
                                            infor.setOutFence(outfenced);
                                            LgqLogPlus.e("出界了。。。。。" + outfenced);
                                            dealWithWarnText(infor);
                                            setFenceView(true);
                                            setLeftPetIcon(outfenced,mDevCode);
                                        }
                                    }
                                }
                            }

                            @Override
                            public boolean onFail(final int errorCode, String errorMsg) {
                                return false;
                            }
                        });
            }

            //定位成功后，改变首次定位标识状态
            if (isFirstLocation) {
                isFirstLocation = false;
            }
        }
    }
    private class TaskRunnable implements Runnable {
        private int falg = 0;
        private void  setFalg(int falg){
            if(falg != 0 ){
                if (falg == 1 ){
                    if (mPolyline != null) {
                        mPolyline.remove();
                    }
                    if (mPolyAllPostion != null){
                        for (int i = 0; i < mPolyAllPostion.size(); i++) {
                            mPolyAllPostion.get(i).remove();
                        }
                    }
                    if (startMarker !=null) {
                        startMarker.remove();
                    }
                    if (historyLocationBeans!=null && historyLocationBeans.size()>0){
                        historyLocationBeans.clear();
                    }
                }
            }
            Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);
            upMarker(infor);
            this.falg = falg;
        }
        public int getFalg(){
            return falg;
        }
        @Override
        public void run() {
            if (falg != 0) {
                handler.removeCallbacks(taskRunnable);
            }
        }
    }

    //同步C5项圈在线状态
    private void updateCollarInfo(List<BasicCollarInfoDto> collarList) {
        for (int i = 0; i < collarList.size(); i++) {
            BasicCollarInfoDto basicCollarInfoDto = collarList.get(i);
            if (basicCollarInfoDto == null || AppUtils.IsNullString(basicCollarInfoDto.getDeviceCode())) {
                continue;
            }
            Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(basicCollarInfoDto.getDeviceCode());//得到当前设备项
            if (collar5InforDTO == null) {
                continue;
            }

            if(basicCollarInfoDto.isNotBindUser() == true){//设备没有绑定用户
                AppLog.Loge("设备没有绑定用户:"+ basicCollarInfoDto.getDeviceCode());
                if(basicCollarInfoDto.getDeviceCode().equals(mDevCode)){
                    HttpToast.ToastDefault(this, 80015, "");
                }else{
                    reflashAllData();
                    LgqLogPlus.d("获取 设备点数据");
                }
            }

            //更新电量及信号强度
            if (collar5InforDTO.getWorkInfo() != null) {
                collar5InforDTO.getWorkInfo().setSig(basicCollarInfoDto.getSig());
                collar5InforDTO.getWorkInfo().setPower(basicCollarInfoDto.getPower());
                collar5InforDTO.getWorkInfo().setCharge(basicCollarInfoDto.isChr());
            }

            //更新圆心的经纬度
            if (!AppUtils.IsNullString(basicCollarInfoDto.getLocation())) {//有定位时再进行刷新
                collar5InforDTO.setLocation(basicCollarInfoDto.getLocation());
                Location location = new Gson().fromJson(collar5InforDTO.getLocation(), Location.class);
                if (location != null) {
                    if (collar5InforDTO.getWorkInfo() != null) {
                        collar5InforDTO.getWorkInfo().setLat(location.getLat());
                        collar5InforDTO.getWorkInfo().setLon(location.getLon());
                        collar5InforDTO.getWorkInfo().setTime(location.getTime());
                    }

                    RealLocation realLocation = new RealLocation();
                    realLocation.setLat(location.getLat());
                    realLocation.setLon(location.getLon());
                    realLocation.setTime(location.getTime());
                    realLocation.setHasLocation(true);
                    CollarConstant.setCacheCollarNewLocation(mContext,basicCollarInfoDto.getDeviceCode(),realLocation);//重新设置项圈经纬度缓存
                }
            }

            //在线状态
            final DeviceInfo infor = EveryWhereCamera.GetDeviceByTraverseMainList(basicCollarInfoDto.getDeviceCode(), AppContext1.DeviceList);
            if (infor != null) {
                if ("off".equals(collar5InforDTO.getStatus())) {
                    infor.setStatus(LangComm.getString("offline"));
                } else if ("on".equals(collar5InforDTO.getStatus())) {
                    infor.setStatus(LangComm.getString("online"));
                } else if ("upgrade".equals(collar5InforDTO.getStatus())) {
                    infor.setStatus(LangComm.getString("upgrade_dev"));
                } else if ("expire".equals(collar5InforDTO.getStatus())) {
                    infor.setStatus(LangComm.getString("expire_dev"));
                } else {
                    infor.setStatus(LangComm.getString("offline"));
                }
            }

            //升级状态
            final boolean isUpgrade = basicCollarInfoDto.isUpgrade();
            if(infor != null){
                if(isUpgrade == true){//当前设备处于升级状态
                    infor.isUpgrading = true;
                    infor.Status = LangComm.getString("upgrade_dev");
                    if (infor.getIsOwner() != 1/*非本人*/ && basicCollarInfoDto.getDeviceCode().equals(mDevCode))/*刚好是当前设备*/ {
                        AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                        ExitAppUtils.getInstance().delAllSaveMainActivity();
                        EventBus.getDefault().post(new EBFragment(2343, mDevCode));
                    }
                }
            }

            if (mDevCode.equals(collar5InforDTO.getDeviceCode())){
                ShowInfoWindow(mDevCode);
            }
            upMarker(collar5InforDTO);
            if (!isTouchMap&&mDevCode.equals(collar5InforDTO.getDeviceCode())){
                moveThePosition(collar5InforDTO);
            }
        }
        ShowInfoWindow(mDevCode);
    }

    /**
     * 功  能：获取当前设备的围栏状态   --用于心跳
     *
     * @param location 当前手机定位的经纬度
     */
    private void checkCollarFenceStatus(final double[] location) {
        List<String> devicesC5 = new ArrayList<String>();
        if (DataCenterC5.collarListC5.isEmpty()) {
            DataCenterC5.collarListC5.clear();
            DataCenterC5.collarListC5.addAll(mycollarList);
        }
        if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                String fenceStatus = DataCenterC5.collarListC5.get(i).getFenceStatus();
                if (!AppUtils.IsNullString(fenceStatus)) {//有开启电子围栏的
                    if (fenceStatus.equals("on")) {
                        devicesC5.add(DataCenterC5.collarListC5.get(i).getDeviceCode());
                    }
                }
            }
            if (devicesC5.size() > 0) {
                String collarCodes = new Gson().toJson(devicesC5);
                AppLog.Loge("心跳 检查设备围栏的状态：" + collarCodes);
                CollarBiz.checkFenceOut(collarCodes, location[0], location[1]
                        , AppUtils.getUserToken(mContext), new MyNetBack() {
                            @Override
                            public void onSuccess(Object model) {
                                List<FenceStatus> fenceStatusList = (List<FenceStatus>) model;
                                LgqLogPlus.e("获取设备围栏的状态作信息  成功=== " + fenceStatusList.size());
                                updateCollarFenceStatus(fenceStatusList);
                            }

                            @Override
                            public boolean onFail(final int errorCode, String errorMsg) {

                                return false;
                            }
                        });
            }
        }
    }

    /**
     * 功  能：同步c5项圈的围栏状态   --用于心跳
     */
    private void updateCollarFenceStatus(List<FenceStatus> fenceStatusList) {
        for (int i = 0; i < fenceStatusList.size(); i++) {
            FenceStatus fenceStatus = fenceStatusList.get(i);
            if (fenceStatus == null || AppUtils.IsNullString(fenceStatus.getDeviceCode())) {
                continue;
            }
            Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(fenceStatus.getDeviceCode());//得到当前设备项
            if (collar5InforDTO == null) {
                continue;
            }
            collar5InforDTO.setOutFence(fenceStatus.isOutFence());
            dealWithFenceWarnGif();
            LgqLogPlus.d("刷新列表11");
            if (mDevCode.equals(fenceStatus.getDeviceCode())){
                dealWithWarnText(collar5InforDTO);
            }
        }
        LgqLogPlus.e("weilan","weilan");
        setFenceView(false);
        LgqLogPlus.e("更新围栏显示");

        LgqLogPlus.d("刷新列表11");
    }
    
    /**
     * 功  能：检查设备实时在线状态
     */
    private void checkCollRealOnline(final String deviceCode,final  boolean istipreminder) {
        if (AppUtils.IsNullString(deviceCode)) {
            return;
        }

        CollarBiz.collarRealOnline(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object model) {
                CollarOnlineDTO collarOnlineDTO = (CollarOnlineDTO) model;

                if (collarOnlineDTO != null) {
                    final DeviceInfo infor = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList);
                    if (infor != null) {
                        if ("off".equals(collarOnlineDTO.getStatus())) {
                            infor.setStatus(LangComm.getString("offline"));
                        } else if ("on".equals(collarOnlineDTO.getStatus())) {
                            infor.setStatus(LangComm.getString("online"));
                        } else if ("upgrade".equals(collarOnlineDTO.getStatus())) {
                            infor.setStatus(LangComm.getString("upgrade_dev"));
                        } else if ("expire".equals(collarOnlineDTO.getStatus())) {
                            infor.setStatus(LangComm.getString("expire_dev"));
                        } else {
                            infor.setStatus(LangComm.getString("offline"));
                        }

                        if(istipreminder){
                            EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, infor);
                        }
                        dealWithTitleShow();
                    }
                }

            }

            @Override
            public boolean onFail(final int errorCode, String errorMsg) {

                return false;
            }
        });
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                int id = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_ding_night : R.drawable.ic_c5_location_ding;
                iv_Location_ding.setImageResource(id);
                break;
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

        return super.dispatchTouchEvent(event);
    }
    private void initTimer(){
        task = new MyTask();
        timer = new Timer();
    }
    class MyTask extends TimerTask {
        @Override
        public void run() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    currentTime++;
                    AppLog.Loge("手势手指离开多少时间："+currentTime);
                    if (currentTime == 120){
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");
                        Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);//得到当前设备项
                        if(infor!=null){
                            moveThePosition(infor);
                        }
                        stopTimer();
                    }
                }
            });
        }
    }
    private void startTimer(){
        try{
            initTimer();
            timer.schedule(task, 1000, 1000);
        }catch(IllegalStateException e){
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }
    }
    private void stopTimer(){
        if (timer!=null){
            timer.cancel();
        }
        currentTime = 0;
    }
    
    /*****************************************点击back按钮返回**********************************************/
    private void finishAct() {
        Intent intent = new Intent();
        setResult(RESULT_CANCELED, intent);
        finish();
        //使用自定义动画
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    /*****************************************点击back按钮返回**********************************************/

    private void heartCollarWays() {
    }

    private void theMarkJump() {
    }

    //------地图操作区----------------------------------------------------
    @Override
    public void onMapStatusChange(MapStatus mapStatus) {
    }
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus) {
    }
    @Override
    public void onMapStatusChangeStart(MapStatus mapStatus, int i) {

    }

}
