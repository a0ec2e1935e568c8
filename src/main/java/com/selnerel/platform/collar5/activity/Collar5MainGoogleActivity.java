/*
 * Runs the Google-map home screen for the user's Collar 5 trackers. It draws each collar as a
 * marker along with its fences and track, and turns bottom-bar taps (light, tow, look-for-pet,
 * fence, locate, sports) into CollarBiz server calls and BleOrderUtils Bluetooth orders. The
 * collar on screen is the code in mDevCode, looked up in the shared DataCenterC5.collarListC5
 * list, which most methods read and several callbacks rewrite. Main-looper Handlers run a
 * device-info heartbeat, a 30-second fence check, a 2-second location poll and a 300 ms Bluetooth
 * watchdog, and onDestroy clears them all. Server pushes and Bluetooth replies arrive as EventBus
 * events on the main thread.
 */
package com.selnerel.platform.collar5.activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.PermissionDialog;
import com.selnerel.platform.blue.adapter.base.CommonListAdapter;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.collar.DataCenter;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.ChenkOutFenceBean;
import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.collar.dto.FenceListBean;
import com.selnerel.platform.collar.dto.PolygonGoogleBean;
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
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.afinal.simplecache.ACache;
import pl.droidsonroids.gif.GifImageView;
import android.os.Bundle;
import com.selnerel.platform.R;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.collar.dto.HistoryLocationBean;
import com.selnerel.platform.feeder.widget.MyDialog;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import java.util.Iterator;
import org.greenrobot.eventbus.EventBus;
import android.graphics.Point;
import android.util.Log;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.collar5.comm.HomeSetGoogleMarkerIconC5;
import com.selnerel.platform.collar5.dialog.CollarWelfareC5Dialog;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.pm.PackageManager;
import android.widget.AdapterView;
import androidx.core.app.ActivityCompat;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.utils.AnimationUtils;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.UiSettings;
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
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.dto.CircularFence;
import com.selnerel.platform.collar.dto.GeoFenceDTO;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.MarkerOptions;
import pl.droidsonroids.gif.GifDrawable;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.getui.dto.LocationPushData;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.comm.CommData;
import com.selnerel.platform.collar5.bean.BleFootStepData;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.bean.BleQueryBean;
import com.selnerel.platform.collar5.bean.BleQueryServerData;
import com.selnerel.platform.collar5.bean.ServerBean;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.collar5.utils.C5RecvNotifyEvent;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.collar5.bean.QueryBean;
import java.util.Locale;
import android.graphics.Bitmap;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.collar5.bean.LookForPetBean;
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
import android.graphics.drawable.BitmapDrawable;
import android.view.ViewGroup;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.collar.activity.CollarSetLocationActivity;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.feeder.widget.ExListView;
import android.os.SystemClock;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;
import com.selnerel.platform.collar.dto.FenceStatus;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.collar5.bean.CollarUrgency;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import android.location.Geocoder;
import android.view.KeyEvent;
import com.selnerel.platform.collar.dto.BasicCollarInfoDto;
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.utils.ExitAppUtils;
import com.google.android.gms.common.ConnectionResult;

/*
 * Main Google-map screen for the Collar 5 tracker.
 */
public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
    /**
     * Tags passed to clickReminder while the reminder overlay is open. Each tag picks which arrow
     * and help text appear, so tapping a bottom-bar button explains that button instead of running
     * it.
     */
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_PET = "CLICK_PET";
    private static String CLICK_TOW = "CLICK_TOW";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_LookForPet = "CLICK_LookForPet";
    private static String CLICK_FENCE = "CLICK_FENCE";
    /**
     * Z-index counter for setMarkerTop. Each call pre-increments it, so the marker raised most
     * recently always sits above every marker raised before it. Because the field is static, the
     * count keeps climbing across instances of this screen.
     */
    private static int GOOGLE_TOP;

    private ImageView btn_more;
    /**
     * Set once in onMapReady and never refreshed afterwards. showIndicate uses it to turn a
     * marker's LatLng into screen pixels for the guide overlay.
     */
    private Projection mapProjection;//坐标
    /**
     * Camera bearing in degrees, written by onCameraChange. It is subtracted from the compass
     * heading so the phone marker points the right way on a rotated map.
     */
    private float mapRoation;

    private GoogleMap googleMap;
    private ImageView ivMarkerPostion;//图片覆盖物 定位图标
    /**
     * Phone-position marker created by setMarkLocation. MapClear only hides it, because
     * googleMap.clear() has already taken it off the map; when setMarkLocation finds it hidden, it
     * adds a fresh marker.
     */
    private Marker myLocationMarker;//正在定位的覆盖物
    /**
     * Start pin and line of the drawn track. setDataToMap and TaskRunnable.setFalg(1) remove them
     * before a redraw and when urgency mode ends.
     */
    private Marker startMarker;
    private Polyline polyline;
    private Gson mGson = new Gson();
    private boolean isFirstLocation = true;//是否是第一次定位
    /**
     * Set by tipsBleBleState once the current collar reports state 3. connectRunnable marks the
     * collar disconnected only while this is still false.
     */
    private boolean isOk = false;
    /**
     * Main-looper Handler for one-off delayed jobs, such as starting the guide and applying the
     * delayed final location. onDestroy drops all of its messages.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * bOperaGuide is armed by guideIndicate and consumed by the next onCameraChange, which then
     * starts the guide. isShowGuide stays true while the guide dialog is open and keeps
     * guideIndicate from opening the welfare dialog at the same time.
     */
    private boolean bOperaGuide = false;
    private boolean isShowGuide = false;

    //位置获取类
    private GoogleApiClient mGoogleApiClient;
    /**
     * Fused-location request built by createLocationRequest and used in onConnected. mLastLocation
     * holds the newest phone fix from onConnected or onLocationChanged, and getMyLocatino reads
     * it.
     */
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    /**
     * Request code for the settings screen opened by btn_more. onActivityResult acts only on
     * results that carry it.
     */
    private static final int REQUEST_SET = 301;
    private Button btn_noticeServer;
    private Button btn_OfflineSure;
    //******* 服务器通知控件 *********
    private View view_noticeServer;
    /**
     * Per-fence out-of-bounds results from the last successful checkFenceOut2 call. While this
     * list is non-empty, the drawing methods colour each fence from it instead of testing the
     * position against the shape locally.
     */
    List<ChenkOutFenceBean> chenkOutFenceBeans;
    private View view_offlineStatus;
    private View view_offlineStatusHelp;
    private View view_more_bg;
    private TextView tv_OfflineTips, tv_OfflineTitle, tv_OfflineContent;
    private TextView tv_noticeServerTitle, tv_noticeServerContent;
    /**
     * Fence circles currently on the map. Every redraw removes them and clears the list first, so
     * circles never stack up.
     */
    private List<Circle> circleFenceList = new ArrayList<Circle>();
    /**
     * Maps each marker to its device code. Lookups by code go through getMarkerByCode, which walks
     * the whole map. setAllMarkIcon swaps in a new map, and MapClear empties this one together
     * with googleMap.clear().
     */
    private Map<Marker, String> allMarkers = new HashMap<>();
    /**
     * Drawn polygons, each tagged with the device code it belongs to, so removeOverly can drop
     * either one collar's shapes or every other collar's.
     */
    private List<PolygonGoogleBean> list_overlay;
    /**
     * 表明当前显示的设备指针
     */
    private String mDevCode=null;
    /**
     * mDevCode, just above, is the collar on screen. Marker taps, list taps and reflashAllData
     * (when that collar disappears) all change it, and almost every refresh reads it. mDeviceInfo
     * is the same collar's DeviceInfo: it comes from the intent and is replaced when a collar
     * marker is selected.
     */
    private DeviceInfo mDeviceInfo;
    /**
     * Start time of urgency mode, copied from the DTO or from a push. setDataToMap also overwrites
     * it with the time of the newest track point.
     */
    long startTime = 0L;
    /**
     * Reset to 0 before onOrMark runs and exposed through getFlag_function.
     */
    private int flag_function = 0;
    //*** 底栏


    private String locationMode = CollarBiz.operateCode_real;
    /**
     * locationMode, just above, is the query mode sent to getCurLoction. showLocation resets it to
     * real, and getLocationC5 switches it to query after the first reply that is not a final
     * real-mode result. locationTime is a copy of the selected collar's work-info time, set by
     * getLocationTime.
     */
    private long locationTime = 0L;
    /**
     * Filled in onCreate with the strings for 30 to 240 in steps of 30.
     */
    private List<String> mListTimes = new ArrayList<>();
    /**
     * Set from the isC5Mini intent extra. It picks the mini layout, drops the light step from the
     * guide, and sends sports-page mode 23 instead of 20.
     */
    private boolean isC5Mini = false;
    /**
     * Counts granted permissions; checkPermission resets it before each request.
     */
    private int grantedCount = 0;
    /**
     * Fence type of the last enabled fence seen in getIsOnFence: 2 for a follow fence, otherwise
     * 1.
     */
    private int type = 1;

    //界面UI
    private TextView tv_bleStatus;
    private View view_petBg, view_petShow;
    private View view_down_rect, view_showTip;
    private ImageView iv_devLogo;
    private ImageView iv_Location_ding;
    private View ll_more_show, ll_Tow, maxScrollView;
    //工作
    private GifImageView iv_Location;
    private TextView ivSigType, tv_gpsSign;
    private TextView tvBattery, tv_offlineStatus, tv_ceshi_location;
    private TextView tv_last_location_time, tv_ceshi_step, tv_offlineStatusHelp;
    private ImageView ivBatteryCtrl, iv_devStatus, ivBattery;

    private View ll_Fence, iv_Fence_downRect;
    private View ll_LookForPet, iv_lookForPet_downRect;
    private View ll_led, iv_led_downRect;
    private View ll_sports, iv_pet_downRect;
    private View iv_tow_downRect;
    private View pet_other_infor, view_rightShow;
    //带头像的
    private GifImageView gif_fenceWarn;
    private View layoutFenceWarn, view_showOfflineDialog;
    private TextView tvFenceWarn;
    private PopupWindow popupWindow;
    private View customView;
    private Dialog fenceShowDialog;
    private View headView;
    private ListView myPetsLv;
    //******* 服务器通知控件 *********


    //*** 底栏
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    private ImageView iv_pet_show;
    private ImageView iv_trackRecordShow_tip;
    private View ll_trackRecordShow;
    private ImageView iv_question;
    private TextView tv_trackRecordShow_tip;
    private TextView tv_hiddenReminders;
    private TextView tv_noReminders;
    private TextView tv_remindersTitle, tv_remindersContent;
    private Animation mAnimation_enter;
    private Animation mAnimation_exit;


    /**
     * Heartbeat Handler, created by onCreateHeartCollarInfo_Dev. It is null until then, which is
     * why onDestroy checks it before use.
     */
    private Handler mHandler_heartCollarInfo_Dev;//定时获取当前布丁信息
    //**** 定位！！！
    private Handler mHandler_heartCollarLocation_Dev;//定时获取当前布丁最新定位
    /**
     * Fence list of the selected collar, taken from the DataHelper cache or fetched from the
     * server.
     */
    private List<FenceListBean> fenceListBeans;
    /**
     * Compass listener, started in onStart and stopped in onStop. mLastX keeps its latest heading
     * for rotating the phone marker.
     */
    private MyOrientationListener myOrientationListener;
    private float mLastX;
    /**
     * Overlay shown during the first-run guide; showIndicate places a copy of the selected
     * marker's icon in it.
     */
    private View layoutIndicateMarker;//坐标点的时候，显示的布局
    /**
     * Timer and task that count seconds after the finger leaves the screen. startTimer builds a
     * new pair every time, because a cancelled Timer cannot be scheduled again.
     */
    private Timer timer;
    private TimerTask task;
    private TaskRunnable taskRunnable;

    /**
     * Rebuilt by dealWithPopFenceData each time the fence popup opens. The fence switch callbacks
     * and canClickOpenFenceBtn call methods on it, so the popup must have been built before they
     * run.
     */
    private FencePopC5Adapter mFencePopAdapter;

    /**
     * 开始定位Runnbale
     */
    Runnable runnableGetLocation = new Runnable() {
        // Posting this Runnable runs getMyLocatino, which uses the newest phone fix.
        @Override
        public void run() {
            getMyLocatino();
        }
    };

    //点击LED按钮，也就是快捷七彩灯的控制
    View.OnClickListener ledClickListener = new View.OnClickListener() {
        // Toggles the collar light over Bluetooth. The checks run in order: an open reminder turns
        // the tap into help text; then a network connection, a known DTO, an active service,
        // online status, Bluetooth support and a state-3 link must all pass. The stored
        // onoffClfLight decides the direction: on sends off, and anything else, including empty,
        // sends on. The button is not changed here; the 1293 or 1294 reply event notifies the
        // server and updates the icon.
        @Override
        public void onClick(View v) {
            //提醒栏显示的时候，无法点击下方
            if (isShowReminderNotice) {
                clickReminder(CLICK_LED);
                return;
            }
            if (!isNetworkConnected(mContext)) {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }
            Collar5InforDTO collarInfor = DataCenterC5.getInforByCodeC5(mDevCode);
            if (collarInfor == null) {
                return;
            }
            if (!collarInfor.isHasService()) {
                PermisstionC5Utils.HasServie(Collar5MainGoogleActivity.this, collarInfor.isHasService(), mDevCode);
                return;
            }
            /*---------服务权限的介入------------end*/
            String onoffClfLight = collarInfor.getOnoffClfLight();
            //如果是离线，不控制

            DeviceInfo mCollarInfor = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(Collar5MainGoogleActivity.this, mCollarInfor)) {
                return;
            }
            if (!isBluethooSupport()) {
                return;
            }
            //判断蓝牙的状态，3 为已连接
            if (BleManager.getInstance().getBleState(collarInfor.getMac()) != 3) {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
                return;
            }

            AppLog.Loge("\u5f53\u524d\u8bbe\u5907\u7684\uff0c\u8bbe\u5907\u540d\u5b57\uff1a" + collarInfor.getDeviceName() + "---\u4e03\u5f69\u706f\u5f00\u5173:" + onoffClfLight);
            if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on"))//当前已开，要关闭
            {
                //如果设备电量小于等于0 ,不允许切换状态
                if (collarInfor.getWorkInfo().getPower() <= 0) {
                    // While the light is on, power at or below 0 blocks switching it off and shows
                    // a toast.
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                    return;
                }
                AppLog.Loge("\u63a7\u5236\u706f,\u5173\u95ed");
                // Records a light data point: 0 for switching off, 1 for switching on.
                AppDataPointUtils.saveOnePoint(0, "light");
                // closeAllLedControl shows a progress dialog and sends the Bluetooth order; the
                // matching reply event dismisses the dialog.
                closeAllLedControl(collarInfor.getMac(), "off");
            } else {
                AppLog.Loge("\u63a7\u5236\u706f,\u5f00\u542f");
                AppDataPointUtils.saveOnePoint(1, "light");
                closeAllLedControl(collarInfor.getMac(), "on");
            }
        }
    };

    // 电子围栏即时状态（高频）
    private Handler handler = new Handler(Looper.getMainLooper());
	/**
	 * 每隔30秒检查一次设备的围栏状态
	 */
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());

    /*---------------------------辅助开始-----------------------------*/
    private int countTime = 0;
    /**
     * Heartbeat job; countTime, just above, counts its ticks. On every sixth tick (6, 12, 18 ...)
     * each collar whose link is not state 3 is removed from BleManager and connected again. Then
     * the work info of all collars is requested, and the job reposts itself after
     * DataCenter.COLLAR_BASIC_RELFSH_TIME. It keeps running until onDestroy removes it;
     * onCreateHeartCollarInfo_Dev resets the counter.
     */
    private Runnable heartCollarInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            AppLog.Loge("\u5fc3\u8df3\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u66f4\u65b0\u8bbe\u5907\u7535\u91cf\u3001\u4fe1\u53f7\u3001\u5145\u7535\u3001\u5b9a\u4f4d\u4fe1\u606f\u72b6\u6001");
            if (countTime % 6 == 0) {
                AppLog.Loge("\u5fc3\u8df3\u68c0\u6d4b\u5f53\u524d\u84dd\u7259\u7684\u94fe\u63a5\u72b6\u6001\uff0c30\u79d2\u68c0\u6d4b");
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    Collar5InforDTO inforFirst = DataCenterC5.collarListC5.get(i);
                    if (inforFirst == null) {
                        continue;
                    }
                    if (BleManager.getInstance().getBleState(inforFirst.getMac()) != 3) {
                        AppLog.Loge("\u84dd\u7259\u72b6\u6001\uff1a\u79bb\u7ebf");
                        BleManager.getInstance().removeDev(inforFirst.getMac());
                        BleManager.getInstance().connect(inforFirst.getMac());
                    } else {
                        AppLog.Loge("\u84dd\u7259\u72b6\u6001\uff1a\u5728\u7ebf");
                    }
                }
            }
            //心跳获取所有的，因为蓝牙是可以设置的，WiFi也是，所以心跳必须全部覆盖到
            heartCollarWays();
            mHandler_heartCollarInfo_Dev.postDelayed(this, DataCenter.COLLAR_BASIC_RELFSH_TIME);
        }
    };

    /**
     * Fence check job. It sends the DataCenter location together with the codes of all fenced
     * collars, then reposts itself every 30000 ms. onCreateHeartCollarInfo_Dev makes the first
     * post.
     */
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            double[] locationLatLng = new double[]{DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(locationLatLng);
            handler_checkFenceOut.postDelayed(this, 30000L);
        }
    };

    /**
     * Location type string parsed from the DTO's location JSON. getCollarDetail and onMapReady set
     * it, and this class only logs it.
     */
    String mytype = "WIFI";
    /**
     * False between onPause and onResume. Bluetooth light replies and location-failure toasts are
     * ignored while it is false.
     */
    private boolean actvityIsFront = true;

    /**
     * Keeps the welfare dialog from opening twice on this screen; nothing in this class resets it.
     */
    private boolean isShowingFuli = false;
    /*---------------------------辅助结束-----------------------------*/
    private PermissionDialog mPermissionDialog = null;
    /**
     * True while the reminder overlay is open; the bottom-bar buttons then show help instead of
     * acting.
     */
    private boolean isShowReminderNotice = false;
    /**
     * Tapping the avatar or the right panel centres the map on the selected collar and toggles the
     * pet list.
     */
    View.OnClickListener petHiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Collar5InforDTO dtoByCode = DataCenterC5.getInforByCodeC5(mDevCode);
            if(dtoByCode==null){
                return;
            }
            AppDataPointUtils.saveOnePoint(1, "useDevice");
            moveThePosition(dtoByCode);
            isShowScrollViewWay();

        }
    };


    /**
     * Whether the pet list panel is open. It is set in isShowScrollViewWay's animation callbacks
     * and read by showOrHideControl.
     */
    boolean isShowingPet = false;

    /**
     * Set by updateLocationImage and consumed by the next moveThePosition, which then calls
     * theMarkJump.
     */
    private boolean needJumpMark = false;


    /**
     * Toggles tow mode. Its state lives in shared preferences under COLLAR5_TOW_STATUS: plus the
     * device code, the same key that setTrackBacnk and dealWithWarnText read. Turning tow off also
     * clears the tow notification. Turning it on is refused when power is at or below 0 or
     * Bluetooth is unsupported. After either change the button, marker and warning text are
     * refreshed; the warning gains a tow line while tow is on and the link is not state 3.
     */
    View.OnClickListener towClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("\u70b9\u51fb\u7535\u5b50\u7275\u5f15");
            //提醒栏显示的时候，无法点击下方
            if (isShowReminderNotice) {
                clickReminder(CLICK_TOW);
                return;
            }
            if (!isNetworkConnected(mContext)) {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }
            //关闭
            if (SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false)) {

                AlertUtil.getInstance().cleanNotificationById(mContext, DataCenterC5.COLLAR5_TOW_NOTIFY_ID);
                AppDataPointUtils.saveOnePoint(0, "bluetoothFollow");
                ctrlTowStatus(false);
                showHintInfo(LangComm.getString("TowStatus_off"));
            }
            //打开
            else {
                Collar5InforDTO mDataInfor = DataCenterC5.getInforByCodeC5(mDevCode);
                // The refusal needs both the DTO and its work info; if either is missing, the
                // switch goes ahead.
                if (mDataInfor != null && mDataInfor.getWorkInfo() != null && mDataInfor.getWorkInfo().getPower() <= 0) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                    return;
                }
                if (!isBluethooSupport()) {
                    return;
                }
                AppDataPointUtils.saveOnePoint(1, "bluetoothFollow");
                ctrlTowStatus(true);
                showHintInfo(LangComm.getString("TowStatus_open"));
            }
            //刷新打开的播放的UI声音显示的状态图标
            setTrackBacnk();
            // Read again because the lookup may return null; upMarker and dealWithWarnText both
            // accept null.
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            upMarker(dto);
            //刷新声音状态
            dealWithWarnText(dto);
        }
    };

    /**
     * Opens the sports page. After the DTO, network and sports-service checks, it asks the server
     * whether a pet is bound. On success it syncs steps over Bluetooth if linked and caches the
     * answer in ACache under the device code as the text true or false. If a pet is bound it opens
     * the page. Otherwise owners get a button to PetBindDevActivity with from set to 3, and others
     * only an explanation.
     */
    View.OnClickListener sportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
            if (collar5InforDTO == null) {
                return;
            }
            if (!isNetworkConnected(mContext)) {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }
            //是否有服务
            if (PermisstionC5Utils.HasSportServie(Collar5MainGoogleActivity.this,mDevCode)){
                mProgressDialog.showProgress(LangComm.getString("loading"));
                //通过后台再判断是否绑定了宠物
                PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int responseCode, String responseStr) {
                        mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                        HttpToast.ToastDefault(Collar5MainGoogleActivity.this, responseCode, responseStr);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object responseStr) {

                        //蓝牙已连接时同步步数
                        if (BleManager.getInstance().getBleState(getCurBleMac()) == 3) {
                            synCollar5FootStep(getCurBleMac());
                        }
                        mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                        Boolean isBindPet = (Boolean) responseStr;
                        ACache.get(AppContext1.getContext()).put(
                                mDeviceInfo.getDeviceCode(), "" + isBindPet);
                        if (isBindPet) {
                            LookCollar5SportData();
                        } else {
                            if (mDeviceInfo != null) {
                                if (mDeviceInfo.getIsOwner() == 1) {
                                    AppDialog.showTwoButton(mContext,
                                            LangComm.getString("warn"),
                                            LangComm.getString("Look_C5SportData_BindPet"),
                                            LangComm.getString("cancel"),
                                            LangComm.getString("device_ToBinding"), null, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                                        Intent intent = new Intent(Collar5MainGoogleActivity.this, PetBindDevActivity.class);
                                                        intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                                        intent.putExtra("from", 3);
                                                        startActivity(intent);
                                                    }
                                                }
                                            });
                                } else {
                                    AppLog.Loge("\u4e0d\u662f\u4e3b\u4eba\uff0c\u672a\u7ed1\u5b9a\u5ba0\u7269\uff0c\u70b9\u51fb\u65e0\u6548");
                                    AppDialog.showOneButton(mContext,
                                            LangComm.getString("warn"),
                                            LangComm.getString("Look_C5SportData_BindPet"),
                                            null);
                                }
                            }
                        }
                    }
                });
            }
        }
    };

    /**
     * True while a location poll is running. showLocation refuses to start a second poll, and only
     * the poll's end paths clear the flag.
     */
    private boolean isRunning = false;

    /**
     * Number of poll ticks so far; heartCollarLocation gives up at 30.
     */
    private int countTime_Location = 0;
    /**
     * One poll tick: it increments the count, then lets heartCollarLocation decide whether to
     * query again and repost.
     */
    private Runnable heartCollarLocation_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime_Location++;
            AppLog.Loge("\u5fc3\u8df3\u83b7\u53d6\u8bbe\u5907\u6700\u65b0\u5b9a\u4f4d\u72b6\u6001");
            //心跳获取设备最新定位状态
            heartCollarLocation();
        }
    };

    /**
     * Server time of the last location update. Query-mode replies are compared with it to decide
     * whether they carry a newer fix.
     */
    long lastLocUpdateTime_real = 0L;

    /*---------------------------链接开始-----------------------------*/
    private static final int CONNECT_INTERVAL = 300;
    private static final int CONNECT_TIMES = 100;
    /**
     * handler_connect runs the connection watchdog, and handler_scan runs the delayed connect in
     * connectCollar5Ble. onDestroy clears both.
     */
    Handler handler_connect = new Handler(Looper.getMainLooper());
    Handler handler_scan = new Handler(Looper.getMainLooper());
    /**
     * iCurrConnTimes counts watchdog ticks since the last start. count is the retry counter for
     * BluetoothStateBus, and only startScan resets it.
     */
    private int iCurrConnTimes = 0;
    private int count = 0;
    /**
     * isConnect becomes true once the scan finds the current collar. If it never does, scanStop
     * sets bAddFail and sets scan_find to 1, which lets the watchdog mark the collar disconnected.
     */
    private Boolean isConnect = false;// 是否链接上
    private boolean bAddFail = false;// 添加失败
    /*-----------三个标志位---*/
    private int scan_find = -1;// 0:连接成功，1：连接失败，-1：查找中
    /**
     * Set when the watchdog gives up. tipsBleBleState then ignores a later connected state until
     * startScan clears the flag.
     */
    private boolean isConnError = false;// 链接失败

    /**
     * Scan results plus the GATT devices that were already connected when the scan started, kept
     * unique by MAC. Each new MAC is passed to connectBleDev.
     */
    private List<BleScanBean> mListBleScan = new ArrayList<>();//蓝牙扫描结果
    /**
     * scanResult adds any MAC it has not seen yet and tries to connect it. A MAC already in
     * mListBleScan, including one seeded by startScan, is ignored.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String bleAddress, String bleName, int bleRssi) {
            AppLog.Loge("#####", "\u84dd\u7259\u626b\u63cf\u7ed3\u679clianjie1.0:" + bleAddress + "---name:" + bleName + "---rssi:" + bleRssi);
            BleScanBean dev = new BleScanBean();
            dev.setMac(bleAddress);
            dev.setName(bleName);
            dev.setRssi(bleRssi);
            dev.setConnect(false);
            //存入到设备中
            if (mListBleScan != null && mListBleScan.size() > 0) {
                boolean isHave = false;
                for (int i = 0; i < mListBleScan.size(); i++) {
                    if (mListBleScan.get(i).getMac().equals(bleAddress)) {
                        isHave = true;
                        break;
                    }
                }
                if (!isHave) {
                    mListBleScan.add(dev);
                    connectBleDev(dev.getMac());
                }
            } else {
                mListBleScan = new ArrayList<>();
                mListBleScan.add(dev);
                connectBleDev(dev.getMac());
            }
        }

        @Override
        public void scanStop() {
            // The scan ended without connectBleDev matching the shown collar. bAddFail and
            // scan_find 1 let connectRunnable mark the collar disconnected when it finishes.
            if (!isConnect) {
                bAddFail = true;
                scan_find = 1;
            }
        }

    };

    // Re-checks every 300 ms; after 100 checks, a collar that was found but never connected is marked disconnected
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;
            if (iCurrConnTimes < 100) {
                handler_connect.postDelayed(connectRunnable, 300);
            } else if (scan_find == 1 && !isOk) {
                // Because iCurrConnTimes starts at 0, the 100th run lands in this branch, about
                // 100 × 300 ms = 30 s after the start. Nothing is posted after it, so the watchdog
                // stops whether or not it marks the collar.
                isConnError = true;
                BleManager.getInstance().removeDev(getCurBleMac());
                BleManager.getInstance().disConnect(getCurBleMac());
                AppLog.Loge("蓝牙离线：" + getCurBleMac());
                tv_bleStatus.setText("DISCONNECT");
                int drawRes = AppUtils.getDarkModeStatus(mContext) ? R.drawable.light_gray_night : R.drawable.light_gray;
                ll_led.setBackgroundResource(drawRes);
                tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.red));
            }
        }
    };

    /**
     * Number of track points drawn last time. setDataToMap skips a redraw when the new count
     * matches, and switching collars resets it to 0.
     */
    private int historyShowMarkCount = 0;
    /**
     * selectPos is the 1-based index of the tapped track point, read from its marker snippet.
     * selectPosOld is the previously highlighted point, or 0 for none.
     */
    private int selectPos = 0;
    private int selectPosOld = 0;
    /**
     * Numbered track-point markers from drawTrackWithMark. showClickMarker checks each tap against
     * them before treating the marker as a collar.
     */
    private List<Marker> markers = new ArrayList<>();

	// set when the user leaves to add a fence, so the fence popup can be shown again
    private boolean fencePopWinNeedShow = false;
    /**
     * True while at least one fixed fence is enabled; it is passed to the popup adapter.
     */
    private boolean gudingIsOn = false;

    /**
     * JSON of the device codes sent on the last heartbeat; a different JSON on the next beat
     * triggers reflashAllData.
     */
    private String deviceCodeJsonSave = "";
    /**
     * When true, the next track draw fits the camera to the whole track and re-centres 2.5 s
     * later. The centre button and each fit clear it.
     */
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0.0f;
    /**
     * Track points merged by time from history queries and from location pushes during urgency
     * mode. Cleared when urgency mode ends.
     */
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    /**
     * True from a finger-down anywhere on the screen until 120 timer ticks after the finger lifts.
     * While it is true, location updates leave the camera alone.
     */
    private boolean isTouchMap = false;
    /**
     * Seconds counted by MyTask since the finger lifted; stopTimer resets it.
     */
    private int currentTime = 0;

    /**
     * Reverse lookup in a marker-to-code map. It walks every entry and returns the first marker
     * whose code equals deviceCode, or null if none matches. The cost grows with the map, which
     * here holds one entry per collar.
     */
    public static Marker getMarkerByCode(Map<Marker, String> markerPetMap, String deviceCode) {

        Iterator<Marker> itor = markerPetMap.keySet().iterator();
        while (itor.hasNext()) {
            Marker key = itor.next();
            if (markerPetMap.get(key).equals(deviceCode))
                return key;
        }
        return null;
    }

    /**
     * Builds the screen for the collar passed in the mDeviceInfo extra, which must be present. Map
     * centre and zoom are restored into DataCenter before initMap, so onMapReady can use them.
     * initData must run before initControl, whose setUrgency uses taskRunnable, and initControl
     * before initNoticeShow, which uses the view_more_bg that initControl finds. EventBus
     * registers once the views exist; then the heartbeat, the Bluetooth scan and the first server
     * refreshes start.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LgqLogPlus.d("进来了   -0000000  C5");
        isC5Mini = getIntent().getBooleanExtra("isC5Mini",false);
        if(isC5Mini) {
            setContentView(R.layout.collar5_activity_main_google_mini);
        }else {
            setContentView(R.layout.collar5_activity_main_google);
        }
        setCanSwipeFinish(false);

        initSuperCreate();
        // Built up front so openOrCloseFence can show it; its button dismisses it and opens the
        // fence popup.
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
                showOpenFence();//查看围栏
            }
        });

        // Only the Google container is used on this screen; the Baidu container is hidden.
        findViewById(R.id.layoutGoogle).setVisibility(View.VISIBLE);
        findViewById(R.id.layoutBaidu).setVisibility(View.GONE);

        btn_more = (ImageView) findViewById(R.id.btn_more);
        btn_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                AppDataPointUtils.saveOnePoint(1, "setting");
                Collar5SetingActivity.naviActForResult(Collar5MainGoogleActivity.this, REQUEST_SET, mDevCode,mDeviceInfo);
            }

        });

        if (mListTimes != null && mListTimes.size() > 0) {
            mListTimes.clear();
        }
        // Fills 30, 60, ... 240: i = 0 gives 30 and i = 7 gives 240.
        for (int i = 0; i < 8; i++) {
            mListTimes.add((i + 1) * 30 + "");
        }
        // Both getExtras() and the mDeviceInfo extra must be non-null here.
        mDeviceInfo = ((DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo"));
        mDevCode = mDeviceInfo.getDeviceCode();

        // Restores the map centre in the GPS84 form that onCameraChange writes, with a default
        // zoom of 18.
        DataCenter.mapLat=SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon=SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom=SharedPreUtil.getFloat(this, "mapZoom", 18f);

        initOrientation();
        initData();
        initMap();
        initControl();
        initNoticeShow();
        initOfflineStatus();
        initPkgServerStatus();
        AppLog.Loge("C5的设备号：" + mDevCode);
        AppUtils.isShowServerTimeC5(this, mDevCode, DataCenterC5.collarListC5);

        dealWithTitleShow();
        Collar5InforDTO c5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
        if (c5InforDTO != null) {
            // Starts a location query right away when CollarConstant says the collar's position is
            // due for an update.
            if (CollarConstant.isNeedAutoUpdateCollarLocation(mContext, mDevCode, c5InforDTO.getWorkInfo())) {
                showLocation(c5InforDTO, false);
            }
        }

        // Every @Subscribe method in this class is active from here until onDestroy unregisters.
        EventBus.getDefault().register(this);

        AppUtils.isNoticeTrackAndRecodeC5(this, mDevCode, DataCenterC5.collarListC5);
        updateCollarFence(mDevCode);

        moveToSelectDev();

        // Starts the heartbeat and the fence check, tells the server which collars are on screen,
        // starts a Bluetooth scan for this collar, and fetches its details and online state. The
        // true flag lets checkCollRealOnline show the offline dialog.
        onCreateHeartCollarInfo_Dev();
        inMainScreenCollar(true);
        startScan(mDevCode);
        updateDevInfo(mDevCode);
        checkCollRealOnline(mDevCode, true);
    }

    /**
     * Tells the server whether the user's collars are on screen. It joins every device code with
     * commas (collars A, B and C become A,B,C) and sends the result with the flag. With no collars
     * nothing is sent. onCreate passes true and onDestroy passes false; the reply is only logged.
     */
    private void inMainScreenCollar(boolean isInMainActivity) {
        StringBuffer sbCode = new StringBuffer();
        if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                sbCode.append(DataCenterC5.collarListC5.get(i).getDeviceCode());
                if (i != DataCenterC5.collarListC5.size() - 1) {
                    sbCode.append(",");
                }
            }
            CollarBiz.isCollarInMainScreen(sbCode.toString(), isInMainActivity, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object response) {
                    AppLog.Loge("获取项圈设备工作信息  成功");
                }

                @Override
                public boolean onFail(int code, String message) {
                    return false;
                }
            });
        }
    }

    /**
     * Sets the fence button to its on or off drawable, each with a night variant, from the
     * collar's fenceStatus. Only the exact text on counts as on, and an unknown code leaves the
     * button untouched.
     */
    private void updateCollarFence(String currCode) {
        Collar5InforDTO itemCollar = DataCenterC5.getInforByCodeC5(currCode);
        if (itemCollar != null) {
            if ("on".equals(itemCollar.getFenceStatus())) {
                int drawRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.collar_main_fence_2_night : R.drawable.collar_main_fence_2;
                ll_Fence.setBackgroundResource(drawRes);
            } else {
                int drawRes = AppUtils.getDarkModeStatus(mContext)?R.drawable.collar_main_fence_1_night : R.drawable.collar_main_fence_1;
                ll_Fence.setBackgroundResource(drawRes);
            }
        }
    }

    /**
     * Finds the reminder views and starts with every arrow and tip hidden. The Bluetooth status
     * text shows only on the ceshi and production channels, and the question icon only while the
     * stored reminder setting is on. It uses view_more_bg, which initControl finds, so it must run
     * after initControl.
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
        if(ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")){
            tv_bleStatus.setVisibility(View.VISIBLE);
        }else {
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

        view_more_bg.setBackgroundResource(R.color.transparent);
        view_more_bg.setClickable(false);
        if (AppUtils.getOpenRemindC5(mContext)) {
            iv_question.setVisibility(View.VISIBLE);
        } else {
            iv_question.setVisibility(View.GONE);
        }

        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击展开提醒");
                if (!isShowReminderNotice) {
                    clickReminder(CLICK_LookForPet);
                }
            }
        });

        tv_noReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击不再提醒");
                // clickReminder with an empty tag hides the arrows and tip but sets the flag and
                // mask again, so the lines below undo those two.
                clickReminder("");
                isShowReminderNotice = false;
                view_more_bg.setBackgroundResource(R.color.transparent);
                view_more_bg.setClickable(false);
                // Stored as off, so the icon also stays hidden on later visits.
                AppUtils.saveOpenRemindC5(mContext, false);
                iv_question.setVisibility(View.GONE);
            }
        });

        tv_hiddenReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击隐藏提醒");
                clickReminder("");
                isShowReminderNotice = false;
                view_more_bg.setBackgroundResource(R.color.transparent);
                view_more_bg.setClickable(false);
            }
        });
    }

    /**
     * Opens the reminder overlay for one button. It always sets isShowReminderNotice and the mask,
     * then shows the arrow and text for the tag; PET and LOCATION share the same arrow and text.
     * Any other tag, including an empty one, hides the arrow row and tip but leaves the flag and
     * mask on, so callers that close the overlay reset those afterwards.
     */
    private void clickReminder(String remindType) {
        isShowReminderNotice = true;
        view_more_bg.setBackgroundResource(R.color.colorMask);
        view_more_bg.setClickable(true);
        if (remindType.equals(CLICK_PET)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.VISIBLE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Location"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Location"));
        } else if (remindType.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.VISIBLE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Location"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Location"));
        } else if (remindType.equals(CLICK_TOW)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.VISIBLE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Tow"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Tow"));
        } else if (remindType.equals(CLICK_LookForPet)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_LookForPet"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_LookForPet"));
        } else if (remindType.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_pet_downRect.setVisibility(View.GONE);
            iv_tow_downRect.setVisibility(View.GONE);
            iv_lookForPet_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);
            tv_remindersTitle.setText(LangComm.getString("C5_FunctionalControl_Light"));
            tv_remindersContent.setText(LangComm.getString("C5_FunctionalDescription_Light"));
        } else if (remindType.equals(CLICK_FENCE)) {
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
     * Each compass reading is stored in mLastX and applied to the phone marker at once.
     */
    private void initOrientation() {
        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                setMyLocationMarkerRoation();
            }
        });
    }

    /**
     * Scrolls the pet list so the selected collar sits near the top, assuming rows are 50 dp tall:
     * index 3 scrolls to 2 × 50 dp, and indexes 0 and 1 both scroll to 0. The 500 ms delay gives
     * the list time to lay out, and exceptions are only printed.
     */
    private void moveToSelectDev() {
        try {
            if (myPetsListAdapter != null && myPetsListAdapter.getData() != null && myPetsListAdapter.getData().size() > 0) {
                myPetsListAdapter.notifyDataSetChanged();
            }
            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        if (DataCenterC5.collarListC5.get(i).getDeviceCode().equals(mDevCode)) {
                            AppLog.Loge("滚动到指定位置：" + i);
                            if (i >= 1) {
                                maxScrollView.scrollTo(0, AppUtils.dp2Px(mContext, 50) * (i - 1));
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
     * Marks the screen as in the background before the base class pauses.
     */
    @Override
    protected void onPause() {
        actvityIsFront = false;
        super.onPause();
    }


    /**
     * Refreshes everything that may have changed while the screen was away: the battery text and
     * its background from the stored setting, the fence popup if fencePopWinNeedShow is armed,
     * details, online state without a dialog, the info panel, the map layers (once the map is
     * ready), the warning text and the urgency button. The pet list panel stays visible only with
     * two or more collars.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (tvBattery != null) {
            if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
                tvBattery.setVisibility(View.VISIBLE);
                int drawRes = AppUtils.getDarkModeStatus(mContext) ?  R.drawable.main_collar_c5_right_bg_night: R.drawable.main_collar_c5_right_bg;
                view_rightShow.setBackgroundResource(drawRes);
            } else {
                tvBattery.setVisibility(View.GONE);
                int drawRes = AppUtils.getDarkModeStatus(mContext) ?  R.drawable.main_collar_c5_right_bg_small_night :R.drawable.main_collar_c5_right_bg_small;
                view_rightShow.setBackgroundResource(drawRes);
            }
        }
        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        actvityIsFront = true;
        getCollarDetail(mDevCode);
        checkCollRealOnline(mDevCode, false);
        ShowInfoWindow(mDevCode);
        // MapClear runs first so setAllDataInMap does not add a second marker for each collar.
        if (googleMap != null) {
            MapClear();
            setAllDataInMap();
        }
        dealWithWarnText(DataCenterC5.getInforByCodeC5(mDevCode));
        setUrgency();

        if (isShowPetList(DataCenterC5.collarListC5)) {
            maxScrollView.setVisibility(View.VISIBLE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
            view_petShow.setVisibility(View.GONE);
        } else {
            maxScrollView.setVisibility(View.GONE);
            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
            view_petShow.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches one collar's details. It parses the location type, updates the light button, then
     * copies the first-order, package and service fields into the shared DTO and re-evaluates the
     * service banner. pkgTimeOut and hasService are copied only when the reply includes them; a
     * missing value keeps the old one.
     */
    private void getCollarDetail(String devCode) {
        String token = AppUtils.getUserToken(mContext);
        CollarBiz.getCollar5DevDetail(devCode, token, new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                Collar5InforDTO infoDTO = (Collar5InforDTO) obj;
                Gson gson = new Gson();
                com.selnerel.platform.collar.dto.Location mRealLocation = gson.fromJson(infoDTO.getLocation(),
                        com.selnerel.platform.collar.dto.Location.class);
                if (mRealLocation != null) {
                    mytype = mRealLocation.getType();
                }
                LgqLogPlus.e("详情-=------ " + mytype);
                if (infoDTO != null) {
                    //1、刷新LED灯的状态
                    updateLedLight(infoDTO);


                    Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(infoDTO.getDeviceCode());
                    if (collar5 != null) {
                        collar5.setIsBuyingFirstOrder(infoDTO.getIsBuyingFirstOrder());

                        if (infoDTO.isPkgTimeOut() != null) {
                            collar5.setPkgTimeOut(infoDTO.isPkgTimeOut());
                        }
                        if (infoDTO.isHasService() != null) {
                            collar5.setHasService(infoDTO.isHasService());
                        }
                        collar5.setHasPackage(infoDTO.isHasPackage());

                        //2、显示 续费激活
                        setShowNotHavePermission(collar5);
                    }

                }
            }

            @Override
            public boolean onFail(int errorCode, String errorMsg) {
                return false;
            }
        });
    }

    /**
     * Ignores its argument and checks the shared list: true only for two or more collars, false
     * for a null, empty or one-item list.
     */
    private boolean isShowPetList(List<Collar5InforDTO> collarListC5) {
    	if(DataCenterC5.collarListC5==null || DataCenterC5.collarListC5.size()==0 || DataCenterC5.collarListC5.size()==1){
    		return false;
    	}
    	
    	return true;
	}

    /**
     * 设置无服务状态
     */
    private void setShowNotHavePermission(Collar5InforDTO infoC5) {
        // Hides the banner, then shows the first case that matches, in priority order: first-order
        // flag 1, no package (0), expired package. Without a service, only the service dialog can
        // show, and only when AppUtils.isNeedUpdateServerDlg allows it. A null DTO, or one
        // matching none of these cases, leaves the banner hidden.
        view_noticeServer.setVisibility(View.GONE);
        if (infoC5 != null) {
            if (infoC5.getIsBuyingFirstOrder() == 1) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            } else if (infoC5.isHasPackage() == 0) {//未激活
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            } else if (infoC5.isPkgTimeOut()) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            } else if (!infoC5.isHasService()) {
                if (AppUtils.isNeedUpdateServerDlg(this, mDevCode)) {
                    PermisstionC5Utils.HasServie(this, infoC5.isHasService(), mDevCode);
                }
            }
        }
    }

    /**
     * 更新灯光
     */
    private void updateLedLight(Collar5InforDTO infoDTO) {
        // Three looks, each with a night variant: grey when the link is not state 3, the lit
        // drawable when connected with onoffClfLight on, and the selectable drawable when
        // connected and off. A null DTO changes nothing.
        if (infoDTO != null) {
            // 3：蓝牙已连接
            if (BleManager.getInstance().getBleState(infoDTO.getMac()) == 3) {
                String onoffClfLight = infoDTO.getOnoffClfLight();
                if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                    int resid = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                    ll_led.setBackgroundResource(resid);
                } else {
                    int resid = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                    ll_led.setBackgroundResource(resid);
                }
            } else {

                int resid = AppUtils.getDarkModeStatus(mContext) ? R.drawable.light_gray_night : R.drawable.light_gray;
                ll_led.setBackgroundResource(resid);
            }
        }
    }

    /**
     * Tells the server the screen is gone and saves the DataCenter map centre and zoom for the
     * next onCreate. Every self-reposting job is removed (heartbeat, fence check, location poll,
     * watchdog, delayed connect, mHandler jobs) so none of them touches destroyed views, and the
     * touch timer is cancelled.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        inMainScreenCollar(false);

        double[] map = new double[]{DataCenter.mapLat, DataCenter.mapLon};
        SharedPreUtil.putDouble(this, "mapLat", map[0]);
        SharedPreUtil.putDouble(this, "mapLon", map[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        EventBus.getDefault().unregister(this);
        isFirstShow = false;

        if (handler != null) {
            handler.removeCallbacks(taskRunnable);
        }


        if (handler_checkFenceOut != null) {
            handler_checkFenceOut.removeCallbacks(CheckIsFenceStatus);
        }
        if (mHandler_heartCollarInfo_Dev != null){
            mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        }
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }
        handler_connect.removeCallbacks(connectRunnable);
        handler_scan.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        stopTimer();
    }

    /**
     * Creates taskRunnable and the fence lists. It must run before initControl, whose setUrgency
     * calls taskRunnable.
     */
    private void initData() {
        taskRunnable = new TaskRunnable();
        fenceListBeans = new ArrayList<>();
        list_overlay = new ArrayList<>();
    }

    /**
     * Moves the camera to the collar, then chooses between the welfare dialog and the bind-pet
     * prompt. The welfare flag under COLLAR_FULI: plus the code is cleared right after it is read,
     * so each time the flag is set the dialog shows at most once. The dialog needs both the flag
     * and non-empty gift content. Otherwise, the bind prompt shows when
     * CollarConstant.getC3BindFirst is true.
     */
    private void showFuli() {

        boolean haveFuli = SharedPreUtil.getBoolean(this, "COLLAR_FULI:" + mDevCode, false);
        boolean relaBind = CollarConstant.getC3BindFirst(this, mDevCode);//获取设备是否是第一次绑定
        Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
        moveThePosition(collar5);

        if (collar5 != null) {
            if (!isFinishing()) {

                String giftContent = collar5.getGiftContent();
                boolean show_fuli = true;
                if (!haveFuli || AppUtils.IsNullString(giftContent)) {
                    show_fuli = false;
                }

                AppLog.Loge("是否有福利：" + show_fuli + "--" + "是否第一次绑定宠物：" + relaBind + "--" + "福利内容：" + giftContent);
                SharedPreUtil.putBoolean(this, "COLLAR_FULI:" + mDevCode, false);
                if (show_fuli) {

                    if (!isShowingFuli) {
                        isShowingFuli = true;
                        CollarWelfareC5Dialog.ShowWelfareDialog(mContext, mDevCode, relaBind);
                    }
                } else {
                    //显示绑定宠物的弹框
                    if (relaBind) {
                        showBindPetDialog();
                    }
                }
            }
        }

    }

    /**
     * Only owners (isOwner 1) get the prompt. The first-bind flag is cleared before the prompt
     * shows, so it will not repeat. Confirm opens PetBindDevActivity with the device code and from
     * set to 3, and both buttons record a data point.
     */
    private void showBindPetDialog() {
        if (mDeviceInfo != null) {
            // isOwener 1：设备主人    0：非设备主人
            int isOwener = mDeviceInfo.getIsOwner();
            if (isOwener == 1) {
                CollarConstant.saveC3BindFirst(this, mDevCode, false);
                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                        LangComm.getString("device_Whether_bindingPet") + "?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                            }
                        }, new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                    AppDataPointUtils.saveOnePoint(1, "goBindPet");
                                    Intent intent = new Intent(Collar5MainGoogleActivity.this, PetBindDevActivity.class);
                                    intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                                    intent.putExtra("from", 3);
                                    startActivity(intent);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 操作指引
     */
    private void guideIndicate() {
        // The first-run guide is shown once, until onActivityResult resets the collar_indicate_c5
        // key. If the guide was already shown, this goes straight to showFuli unless the guide
        // dialog is open. Otherwise it stores the key, moves the camera to the collar and arms
        // bOperaGuide, so the resulting camera change starts the guide 800 ms later. The overlay
        // shows with an empty image until showIndicate fills it.
        boolean is = BleSharedPre.getBoolean(this, "collar_indicate_c5", false);
        if (is) {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:" + isShowGuide);
            if (!isShowGuide) {
                showFuli();
            }
        } else {
            BleSharedPre.putBoolean(this, "collar_indicate_c5", true);
            Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
            moveThePosition(collar5);

            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);
        }
    }

    /**
     * 修改所有服务器返回来的地图Marker图标
     */
    private void AddOrModifyAllMarker(List<Collar5InforDTO> listAllDog) {
        // Syncs the collar markers with a list. First it removes every marker whose code is not in
        // the list. Then upMarker moves or adds one marker for each collar that has work info.
        // Example: markers for A and B with the list [A, C] removes B, moves A and adds C. With a
        // null or empty list only allMarkers is emptied; no Marker.remove() call is made here.
        if (listAllDog != null && listAllDog.size() != 0) {

            Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<Marker, String> next = iterator.next();

                String deviceCode = next.getValue();
                boolean isHasDevice = true;
                for (int j = 0; j < listAllDog.size(); j++) {
                    Collar5InforDTO data = listAllDog.get(j);
                    if (data != null) {
                        if (data.getDeviceCode() != null) {
                            if (data.getDeviceCode().equals(deviceCode)) {
                                isHasDevice = false;
                            }
                        }
                    }
                }
                if (isHasDevice) {
                    // Removes the marker from the map, then removes the entry through the
                    // iterator, which avoids a ConcurrentModificationException while allMarkers is
                    // being walked.
                    next.getKey().remove();
                    iterator.remove();
                }
            }


            AppLog.Loge("添加宠物Marker标注");
            for (Iterator<Collar5InforDTO> it = listAllDog.iterator(); it.hasNext(); ) {
                Collar5InforDTO dog = it.next();
                if (dog != null && dog.getWorkInfo() != null) {
                    upMarker(dog);
                }
            }
            myPetsListAdapter.notifyDataSetChanged();
        } else {
            //清空所有marker标注
            Iterator<Map.Entry<Marker, String>> iterator = allMarkers.entrySet().iterator();
            while (iterator.hasNext()) {
                iterator.next();
                iterator.remove();
            }
        }
    }

    /**
     * Moves or adds one collar's marker. If the code is already in allMarkers, the marker gets a
     * position converted with GPSUtil.gps84_To_Gcj02 (the form every map position on this screen
     * uses) and a fresh icon. A new code with work info gets a new marker, which is stored in
     * allMarkers. Only mDevCode's icon is highlighted. Nothing happens before the map is ready or
     * for a null DTO.
     */
    private void upMarker(Collar5InforDTO data) {
        if (data != null && (googleMap != null)) {
            String deviceCode = data.getDeviceCode();
            //如果存在，更新
            if (allMarkers.containsValue(deviceCode)) {//更新

                Marker marker = null;
                RealLocation workInfo = data.getWorkInfo();
                if (workInfo != null) {
                    //坐标转换为GCJ-02

                    double[] point = GPSUtil.gps84_To_Gcj02(workInfo.getLat(), workInfo.getLon());
                    AppLog.Loge("location_maker", point[0] + "---" + point[1]);
                    LatLng lng = new LatLng(point[0], point[1]);

                    // The lookup finds a marker here because containsValue has just confirmed the
                    // code is in the map.
                    marker = getMarkerByCode(allMarkers, deviceCode);
                    marker.setPosition(lng);
                }


                if (data.getPet() != null) {
                    if (data.getPet().getPortrait() != null) {
                        String portrait = data.getPet().getPortrait();

                    }
                }

                String status = data.getStatus();
                if (!AppUtils.IsNullString(status)) {
                    if ("on".equals(status)) {
                        //设备定位 （定位开关开启）
                    } else {
                        //停止定位

                    }
                }

                boolean is = (deviceCode == null ? false : (deviceCode.equals(mDevCode) ? true : false));
                marker.setIcon(HomeSetGoogleMarkerIconC5.getMyMarkerOptions(mContext, data, is));
            } else if (data.getWorkInfo() != null) {//新增

                RealLocation workInfo = data.getWorkInfo();
                double[] point = GPSUtil.gps84_To_Gcj02(workInfo.getLat(), workInfo.getLon());
                LatLng lng = new LatLng(point[0], point[1]);
                boolean is = deviceCode != null && deviceCode.equals(mDevCode);
                Marker marker = googleMap.addMarker(new MarkerOptions().position(lng)
                        .icon(HomeSetGoogleMarkerIconC5.getMyMarkerOptions(mContext, data, is)));
                allMarkers.put(marker, deviceCode);
                if (data.getPet() != null) {
                    if (data.getPet().getPortrait() != null) {
                        String portrait = data.getPet().getPortrait();

                    }
                }

                String status = data.getStatus();
                if (!StringUtils.isEmpty(status)) {
                    if ("on".equals(status)) {

                    } else {

                    }
                }
            }
        }
    }

    /**
     * Builds the Play services client once, with the location API; onStart connects it and
     * onConnected starts updates. The map fragment calls onMapReady once the map can be used.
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
        SupportMapFragment supportMapFragment = (SupportMapFragment) getSupportFragmentManager()
                .findFragmentById(R.id.googleMap);
        supportMapFragment.getMapAsync(this);
    }

    /**
     * 定位请求
     */
    private void createLocationRequest() {
        // High-accuracy updates every 20000 ms. The fastest interval is the same, so fixes never
        // arrive more often than that.
        mLocationRequest = LocationRequest.create();
        mLocationRequest.setInterval(20000);
        mLocationRequest.setFastestInterval(20000);
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

    }

    /**
     * 地图view中点击
     */
    @Override
    public void onMapClick(LatLng latLng) {
        // A tap on empty map toggles the control layer; the screen-point conversion is only
        // logged.
        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        Point onscreen = googleMap.getProjection().toScreenLocation(latLng);
        Log.e("##########", "point:" + onscreen.toString());
        showOrHideControl();//显示或隐藏控制层


    }


    /*****************************************************************************************************************************
     * 集团宠物更新
     *****************************************************************************************************************************/
    private void reflashAllData() {
        //刷新所有数据
        String token = AppUtils.getUserToken(mContext);
        // Reloads all collars of this model. An empty reply removes each collar from BleManager,
        // empties the shared list and closes the screen. Otherwise the list is replaced in place,
        // and if the shown collar was removed the first entry takes over. Each location is cached,
        // then fences, list, markers, guide, banner, urgency and tow button refresh before the
        // selected marker is raised.
        CollarBiz.collar5InfoList(token, mDeviceInfo.getDevModel(), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorMsg) {
                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errorCode, errorMsg);
                return false;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object obj) {

                List<Collar5InforDTO> listAllDog = (List<Collar5InforDTO>) obj;

                if (listAllDog.size() == 0) {//宠物列表为空时，移除所有设备并关闭界面

                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        Collar5InforDTO info = DataCenterC5.collarListC5.get(i);
                        BleManager.getInstance().removeDev(info.getMac());
                    }
                    DataCenterC5.collarListC5.clear();
                    finish();
                } else {
                    // Replaced in place because the list adapter's convert reads rows straight
                    // from DataCenterC5.collarListC5.
                    DataCenterC5.collarListC5.clear();
                    DataCenterC5.collarListC5.addAll(listAllDog);


                    boolean bDelete = true;
                    for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                        Collar5InforDTO info = DataCenterC5.collarListC5.get(i);
                        if (info != null) {
                            if (info.getDeviceCode().equals(mDevCode)) {
                                bDelete = false;
                                break;
                            }
                        }
                    }

                    // The shown collar is no longer in the account, so the first collar of the
                    // reply takes its place.
                    if (bDelete) {
                        AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                        mDevCode = listAllDog.get(0).getDeviceCode();
                    }


                    //保存位置数据
                    if (DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() > 0) {
                        //添加位置点，用于栅栏报警
                        for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                            Collar5InforDTO data = DataCenterC5.collarListC5.get(i);
                            String deviceCode = data.getDeviceCode();
                            RealLocation realLocation = data.getWorkInfo();

                            CollarConstant.setCacheCollarNewLocation(mContext, deviceCode, realLocation);


                        }

                    }

                    /*****************************in fence*******************************************************************/
                    //1、刷新围栏异常
                    double[] points = new double[]{DataCenter.locationLat, DataCenter.locationLon};
                    //围栏异常处理逻辑
                    checkCollarFenceStatus(points);

                    //2、刷新列表
                    myPetsListAdapter.notifyDataSetChanged();

                    //3、修改或者添加宠物
                    AddOrModifyAllMarker(listAllDog);
                    Log.e("##########", "----------collarInfoList========");


                    //4、操作指引
                    /*****************************Indicatre*********************************************************/
                    guideIndicate();

                    //获取时间
                    getLocationTime();

                    Collar5InforDTO infoByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
                    setShowNotHavePermission(infoByCodeC5);//设置无服务状态

                    setUrgency();//判断追踪模块是否需要初始化

                    setTrackBacnk();

                    //返回界面 - 移动坐标和标注到指定位置
                    if (allMarkers != null) {
                        for (Iterator<Map.Entry<Marker, String>> it = allMarkers
                                .entrySet().iterator(); it.hasNext(); ) {
                            Map.Entry<Marker, String> entry = it.next();
                            String value = entry.getValue();
                            if (value.equals(mDevCode)) {
                                Marker key = entry.getKey();
                                //设置Marker在最上层
                                setMarkerTop(key);
                                break;
                            }
                        }
                    }
                }
            }

        });
    }

    /**
     * Copies the selected collar's work-info time into locationTime; it stays unchanged when the
     * code is empty or the data is missing.
     */
    public void getLocationTime() {
        if (!StringUtils.isEmpty(mDevCode)) {
            Collar5InforDTO infoByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
            if (infoByCodeC5 != null && infoByCodeC5.getWorkInfo() != null) {
                RealLocation workInfo = infoByCodeC5.getWorkInfo();
                locationTime = workInfo.getTime();
            }

        }
    }

    /**
     * 地图上点击Marker
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // Records a data point and delegates. Returning true tells the map the tap is handled,
        // which skips the default centring and info window; returning false lets them run for
        // unknown markers.
        AppDataPointUtils.saveOnePoint(1, "switch");
        return showClickMarker(marker, false);
    }

    /**
     * 地图视角变化
     */
    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
        // Stores the camera centre (converted back to GPS84 with GPSUtil.gcj02_To_Gps84), zoom and
        // bearing, and re-rotates the phone marker. If the guide is armed, it disarms it and shows
        // the guide 800 ms later, pointing at the selected collar's marker.
        Log.e("#############", "onMapStatusChangeFinish---------");
        //更新全局经纬度(为了保持一致和地图一致，修改成为Gps84)
        double[] lonlatsive = GPSUtil.gcj02_To_Gps84(cameraPosition.target.latitude,
                cameraPosition.target.longitude);
        DataCenter.mapLat = lonlatsive[0];
        DataCenter.mapLon = lonlatsive[1];
        DataCenter.mapZoom = cameraPosition.zoom;
        mapRoation = cameraPosition.bearing;
        setMyLocationMarkerRoation();

        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {

                    Marker marker = getMarkerByCode(allMarkers, mDevCode);
                    //指向当前选中的宠物
                    showIndicate(marker);

                }
            }, 800);
        }

    }

    /**
     * 更新地图界面图像与Marker的角度
     */
    private void setMyLocationMarkerRoation() {
        // Marker rotation is the compass heading minus the map bearing: a heading of 90 with a
        // bearing of 30 gives 60. The centre anchor makes the marker spin about its middle.
        if (myLocationMarker != null) {
            myLocationMarker.setRotation(mLastX - mapRoation);
            myLocationMarker.setAnchor(0.5f, 0.5f);
            AppLog.Loge("rotation", mLastX + "--" + mapRoation);
        }

    }

    /**
     * 手机定位变化
     */
    @Override
    public void onMyLocationChange(Location location) {
        // Saves the phone fix through DataCenter.saveMyLocation, converted to GPS84 like the
        // collars' own positions.
        if (location != null) {
            AppLog.Loge("谷歌地图--onMyLocationChange，" + location.toString());
            DataCenter.saveMyLocation(GPSUtil.gcj02_To_Gps84(location.getLatitude(), location.getLongitude()));//保存手机的定位经纬度
        }
    }
	/**
	 * Builds the collar list. Each row shows the pet avatar (the cat default for petType 1, the
	 * dog default otherwise), an out-of-fence badge only when the fence is on and the collar is
	 * out, a selection badge for mDevCode, and an overlay when the status is not on. A tap checks
	 * the package and then its expiry; if both pass, the screen switches to that collar: fences
	 * are cleared, the map is redrawn, the marker is selected and the camera moves.
	 */
	private void initPetList() {
		myPetsLv = (ListView) findViewById(R.id.lv_my_pets);
		myPetsListAdapter = new CommonListAdapter<Collar5InforDTO>(this, DataCenterC5.collarListC5, R.layout.collar_main_list_item) {
			@Override
			public void convert(ViewHolder holder, Collar5InforDTO devicesBean, int position) {
				Collar5InforDTO dto=DataCenterC5.collarListC5.get(position);
				if(dto!=null&&dto.getPet()!=null){
					int petType;
					if(dto.getPet().getPetType()==1){
						petType=R.drawable.icon_cat_defult;
					}else {
						petType=R.drawable.icon_dog_defult ;
					}

					if(dto.getPet().getPortrait()!=null&&!AppUtils.IsNullString(dto.getPet().getPortrait())){
						holder.setImageByUrl(R.id.civ_item_pet_avatar, dto.getPet().getPortrait(), petType);
					}else {
						ImageView imageView=holder.getView(R.id.civ_item_pet_avatar);
						imageView.setImageResource(petType);
					}
				}else {
					ImageView imageView=holder.getView(R.id.civ_item_pet_avatar);
					imageView.setImageResource(R.drawable.ic_pet_logo);
				}

				if(dto!=null) {
					if("on".equals(dto.getFenceStatus())) {
						if (dto.isOutFence()) {
							((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_out_fence);
						} else {
							((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
						}
					}else {
						((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
					}
				}

				if(dto.getDeviceCode().equals(mDevCode)){
					((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.select_dev_c3);
				}else{
					((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.kong);
				}

				if(!StringUtils.isEmpty(dto.getStatus())) {
					if("on".equals(dto.getStatus())){
						((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.GONE);
					}else{
						((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.VISIBLE);
					}
				}


			}
		};

		myPetsLv.setAdapter(myPetsListAdapter);
		myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				if(DataCenterC5.collarListC5!=null){
					final Collar5InforDTO dto=DataCenterC5.collarListC5.get(position);
					AppDataPointUtils.saveOnePoint(1, "switch");
					// isHasPackage 0 shows the activate dialog, and the collar is not switched.
					if(dto.isHasPackage()==0){//没有套餐，弹框提醒去激活
						AppLog.Loge("设备未激活,无套餐");
						AppDialog.showContentGrayTipsTwoButton(mContext,LangComm.getString("warn"),LangComm.getString("NoActivateDevice"),LangComm.getString("NeedActivateDeviceToWork"),LangComm.getString("cancel"), LangComm.getString("Activate"), null, new View.OnClickListener() {
							public void onClick(View v) {
								AppLog.Loge("点击去激活");
								AppUtils.getActivitePackageActivity(mContext,dto.getDeviceCode());
							}
						},false);
					}else if(dto.isPkgTimeOut()){
						DeviceInfo info=EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(),AppContext1.DeviceList);
						if(info!=null){
							int isOwner=info.getIsOwner();
							AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）："+isOwner);
							// Owners (isOwner 1) get a pay button; shared users get only an
							// explanation.
							if(isOwner==1){
								AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"),dto.getDeviceName()),LangComm.getString("goto_pay"), new View.OnClickListener() {
									public void onClick(View v) {
										AppLog.Loge("该设备购买过套餐，前往购买："+dto.getDeviceCode());
										AppUtils.getOpenPackageServiceActivity(mContext,dto.getDeviceCode());
									}
								});
							}else{
								AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"),dto.getDeviceName()), LangComm.getString("confirm"), null);
							}
						}
					}else{

						updateLedLight(dto);
						getLocationTime();
						// The new collar's location queries start in real mode again.
						locationMode = CollarBiz.operateCode_real;
						dealWithWarnText(dto);
						if(dto!=null){
							final String deviceCode=dto.getDeviceCode();
							mDevCode=deviceCode;
							fenceListBeans.clear();
							// Clears the DataHelper fence cache so onFenceClick fetches fences for
							// the new collar.
							DataHelper.getFenceData().clear();;//切换设备时，清除当前地图上围栏数据
							if(googleMap!=null){
								MapClear();
								// Drops the polygons of every collar except the new mDevCode.
								removeOverly(true);
								setAllDataInMap();
								showClickMarker(deviceCode,false);
								double[] location=GPSUtil.gps84_To_Gcj02(dto.getWorkInfo().getLat(),dto.getWorkInfo().getLon());
								LatLng latlng=new LatLng(location[0],location[1]);
								googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(latlng, DataCenter.mapZoom));
							}
							getServiceInfo(deviceCode);
						}
					}
				}

			}
		});
	}

	/**
	 * Code of the collar currently on screen.
	 */
	public String getDeviceCode() {
		return mDevCode;
	}

	public int getFlag_function() {
		return flag_function;
	}

	/**
	 * Stores the map and its projection and applies the day or night style. Unless the screen is
	 * being touched, the camera jumps to the collar's position or to the saved centre, both
	 * converted to the map's form. Then come permissions, map settings, a clear followed by a full
	 * redraw, a server reload of all collars, and the service info. The clear must come before the
	 * redraw, or the markers are doubled.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		this.googleMap = googleMap;
		mapProjection = googleMap.getProjection();
		if(AppUtils.getDarkModeStatus(mContext)){
			MapCustomType.setGoogleMapType(mContext,this.googleMap,true);
		}else{
			MapCustomType.setGoogleMapType(mContext,this.googleMap,false);
		}
		if (!isTouchMap) {
			Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
			com.selnerel.platform.collar.dto.Location location = dto == null ? null
					: new Gson().fromJson(dto.getLocation(), com.selnerel.platform.collar.dto.Location.class);
			if (location != null) {
				mytype = location.getType();
			}
			LatLng latLng;
			if (dto != null && dto.getWorkInfo() != null) {
				double[] GoogleMap = GPSUtil.gps84_To_Gcj02(dto.getWorkInfo().getLat(), dto.getWorkInfo().getLon());
				latLng = new LatLng(GoogleMap[0], GoogleMap[1]);
			} else {
				double[] gps = GPSUtil.gps84_To_Gcj02(DataCenter.mapLat, DataCenter.mapLon);
				latLng = new LatLng(gps[0], gps[1]);
			}
			googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(latLng, DataCenter.mapZoom));
		}
		checkPermission();
		setMapUIsetting();
		MapClear();
		setAllDataInMap();
		reflashAllData();
		getServiceInfo(mDevCode);
	}

	/**
	 * Turns off the map's own toolbar, zoom and location buttons. The location layer stays off;
	 * setMyLocationEnabled requires a location permission, hence the check. This activity is then
	 * registered for camera, location, marker and tap callbacks.
	 */
	private void setMapUIsetting() {
		UiSettings uiSettings = googleMap.getUiSettings();
		uiSettings.setMapToolbarEnabled(false);//关闭默认的Goole地图的工具
		uiSettings.setZoomControlsEnabled(false);//关闭右下角的 + - 放大缩小按钮
		uiSettings.setMyLocationButtonEnabled(false); 	//设置定位按钮，用我们自己的
		if (ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
				|| ActivityCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
			googleMap.setMyLocationEnabled(false);
		}
		googleMap.setOnCameraChangeListener(this);	//设置完成自动缩放调整后的回调事件接口
		googleMap.setOnMyLocationChangeListener(this);
		googleMap.setOnMarkerClickListener(this);
		googleMap.setOnMapClickListener(this);
		googleMap.setOnMyLocationClickListener(this);
	}

	/**
	 * Copies the collar's service data into DataCenter globals. The fence count replaces
	 * DataHelper.FENCE_NUMBER only when it is non-zero, so a 0 keeps the earlier limit.
	 * followFenceFrequency is copied whenever the bean exists.
	 */
	public void getServiceInfo(String deviceCode) {
		if (!StringUtils.isEmpty(deviceCode)) {
			CollarBiz.getCollarPermission(deviceCode, AppUtils.getUserToken(this), new MyNetBack() {
				@Override
				public boolean onFail(int code, String errorString) {
					HttpToast.ToastDefault(Collar5MainGoogleActivity.this, code, errorString);
					return false;
				}

				@Override
				public void onSuccess(Object object) {
					CollarServiceBean collarServiceBean = (CollarServiceBean) object;
					if (collarServiceBean != null) {
						if (collarServiceBean.getAppServices() != null) {
							DataCenter.collarServiceBean = collarServiceBean;
							CollarServiceBean.Services info = collarServiceBean.getAppServices();
							DataCenter.trackService = info.isTrackService();
							if (info.getFenceCount() != 0) {
								DataHelper.FENCE_NUMBER = info.getFenceCount();
							}
							DataCenter.isHighestPac = collarServiceBean.isHighestPac();
						}
						DataCenter.followFenceFrequency = collarServiceBean.getFollowFenceFrequency();
					}

				}
			});

		}
	}

	/**
	 * Toggles the control layer based on ll_more_show's visibility. Hiding fades out the open pet
	 * panel and hides the other panels in its end callback (or at once if the panel is closed),
	 * while the right panel fades out. Showing reverses this: the panel and right view fade back
	 * in over 200 ms, and the list refreshes once the panel appears.
	 */
	private void showOrHideControl() {
		AppDataPointUtils.saveOnePoint(1, "clickMap");
		if (ll_more_show.getVisibility() == View.VISIBLE) {
			if (isShowingPet && view_petShow.getVisibility() == View.VISIBLE) {
				view_petShow.animate().translationY(0f).alpha(0).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						AppLog.Loge("布局隐藏");
						if (isShowPetList(DataCenterC5.collarListC5)) {
							view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
						} else {
							view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
						}
						view_petShow.setVisibility(View.GONE);
						hiddenOtherView();
						super.onAnimationEnd(animation);
					}
				}).setDuration(200);

			} else {
				hiddenOtherView();
			}
			view_rightShow.animate().translationX(0f).alpha(0).setListener(new AnimatorListenerAdapter() {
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
				view_petShow.animate().translationY(0f).alpha(0).translationY(AppUtils.dp2Px(mContext, 5)).alpha(1).setListener(new AnimatorListenerAdapter() {
					@Override
					public void onAnimationEnd(Animator animation) {
						AppLog.Loge("布局显示");
						view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
						view_petShow.setVisibility(View.VISIBLE);
						showOtherView();
						myPetsListAdapter.notifyDataSetChanged();
						super.onAnimationEnd(animation);
					}
				}).setDuration(200);

			} else {
				showOtherView();
			}
			view_rightShow.setAlpha(0f);
			view_rightShow.animate().translationX(AppUtils.dp2Px(mContext, 10)).alpha(0).translationX(0f).alpha(1).setListener(new AnimatorListenerAdapter() {
				@Override
				public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");
					super.onAnimationEnd(animation);
				}
			}).setDuration(200);
		}

	}

	/**
	 * Slides the three control panels in, each over 300 ms and from its own direction.
	 */
	private void showOtherView() {
		AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
		AnimationUtils.showAndHiddenAnimation(pet_other_infor, AnimationUtils.AnimationState.STATE_SHOW_DOWN, 300);
		AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
	}

	/**
	 * The reverse of showOtherView: slides the same three panels out over 300 ms.
	 */
	private void hiddenOtherView() {
		AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
		AnimationUtils.showAndHiddenAnimation(pet_other_infor, AnimationUtils.AnimationState.STATE_HIDDEN_DOWN, 300);
		AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);
	}
	/**
	 * Asks for storage plus fine and coarse location through RxPermissions, which emits one result
	 * per permission.
	 */
	private void checkPermission() {
		String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION,
				Manifest.permission.ACCESS_COARSE_LOCATION};
		grantedCount = 0;
		new RxPermissions(this).requestEach(strPer)
				.subscribe(new Consumer<Permission>() {
					@Override
					public void accept(Permission permission) {
						// Only the location result drives the location layer and the dialog.
						if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
							return;
						}
						if (permission.granted) {
							grantedCount++;
							// requestEach emits one Permission per requested name; only the coarse
							// location result is counted. grantedCount is a field because the
							// callback cannot change a local, and it is reset before each request.
							if (googleMap != null) {
								googleMap.setMyLocationEnabled(false);
							}
						} else if (permission.shouldShowRequestPermissionRationale) {
							// A denial that can still be explained gets the location text; a
							// permanent denial gets the generic check-permissions text.
							ShowPermissionDialog(LangComm.getString("location_author"));
						} else {
							ShowPermissionDialog(LangComm.getString("android_check_permissions"));
						}
					}
				});
	}

	/**
	 * Creates the dialog once and shows it only when its inner dialog exists and is not already
	 * open, so repeated denials do not stack dialogs.
	 */
	private void ShowPermissionDialog(String msg){
		if (mPermissionDialog == null) {
			mPermissionDialog = new PermissionDialog(this);
		}
		if (mPermissionDialog.mDialog != null && !mPermissionDialog.mDialog.isShowing()) {
			mPermissionDialog.showPermissDialog(LangComm.getString("tips"), msg, LangComm.getString("confirm"), null);
		}
	}

	/**
	 * Refreshes the warning text for a collar that left its fence; it simply calls
	 * dealWithWarnText.
	 */
	private void showFenceWarn(Collar5InforDTO dto) {
		dealWithWarnText(dto);
	}

	/**
	 * Builds the scrolling warning line, for the selected collar only. The name is the pet name,
	 * or the device name if that is empty. Up to three parts follow one another, each ending in
	 * three spaces: urgency on (using the device name), out of fence, and tow on while the link is
	 * not state 3. Out of fence with tow on gives the fence text, then the tow text. The TextView
	 * is updated only when the text changed, and an empty result leaves the old text.
	 */
	private void dealWithWarnText(Collar5InforDTO dto) {
		if (dto != null && dto.getDeviceCode().equals(mDevCode)) {
			layoutFenceWarn.setVisibility(View.GONE);
			StringBuffer result = new StringBuffer();
			String petName = "";
			if (dto.getPet() != null && !AppUtils.IsNullString(dto.getPet().getName())) {
				petName = dto.getPet().getName();
			}
			if (AppUtils.IsNullString(petName)) {
				petName = dto.getDeviceName();
			}
            if(dto.getOnOffUrgency()!=null&&dto.getOnOffUrgency()){
                result.append(String.format(LangComm.getString("TopShowLookForPetNotice"), dto.getDeviceName()));
                result.append("   ");
            }
			if (dto.isOutFence()) {
                result.append(String.format(LangComm.getString("fence_out_warn_c5"), petName));
                result.append("   ");
			}
			if (SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false) &&
					BleManager.getInstance().getBleState(dto.getMac()) != 3) {
				result.append(String.format(LangComm.getString("tow_out_warn_c5"), petName));
				result.append("   ");
			}

			String resultS = result.toString();
			if (!AppUtils.IsNullString(resultS)) {
				layoutFenceWarn.setVisibility(View.GONE);
				String oldText = tvFenceWarn.getText().toString();
				AppLog.Loge("旧的内容：" + oldText + "---新的内容：" + resultS);
				if (!oldText.equals(resultS)) {//内容不一致，才需要更新文本内容
					AppLog.Loge("内容不一致，需要更新文本");
					tvFenceWarn.setText(resultS);
				}
			}
		}
	}

    /**
     * Selects a collar by code with the same package checks as a list tap. No package shows the
     * activate dialog, and an expired package shows the pay or explanation dialog. Only an active
     * collar that has a marker is passed on to the marker version.
     */
    private void showClickMarker(String deviceCode, boolean isRefresh) {
        final Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(deviceCode);
        if (dto == null) {
            return;
        }
        if (dto.isHasPackage() == 0) {
            //未开通套餐
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"),
                    LangComm.getString("NoActivateDevice"), LangComm.getString("NeedActivateDeviceToWork"),
                    LangComm.getString("cancel"), LangComm.getString("Activate"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View arg0) {
                            AppLog.Loge("点击去激活");
                            AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                        }
                    }, false);
        } else if (dto.isPkgTimeOut()) {
            final DeviceInfo device = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
            if (device == null) {
                return;
            }
            int isOwner = device.getIsOwner();
            AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
            if (isOwner == 1) {
                AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                        String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()), LangComm.getString("goto_pay"), new View.OnClickListener() {
                            @Override
                            public void onClick(View arg0) {
                                AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                            }
                        });
            } else {
                AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                        String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()), LangComm.getString("confirm"), null);

            }
        } else {
            Marker mark = getMarkerByCode(allMarkers, deviceCode);
            if (mark != null) {
                showClickMarker(mark, isRefresh);
            }
        }
    }

    /**
     * Handles a marker tap. Track-point markers carry a 1-based index in their snippet; a parsable
     * index is stored in selectPos and the tap is consumed. A collar marker makes its code the
     * shown collar and refreshes everything for it, including the Bluetooth scan. Any other marker
     * returns false, so the map's default handling runs.
     */
    private boolean showClickMarker(Marker mark, boolean isRefresh) {
        if (mark == null) {
            return false;
        }
        try {
            //选择的位置点
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    if (mark.equals(markers.get(i))) {
                        String snippet = mark.getSnippet();
                        AppLog.Loge("点击的为描点," + snippet);
                        if (!AppUtils.IsNullString(snippet)) {
                            selectPos = Integer.parseInt(snippet);
                            return true;
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            // A non-numeric snippet falls through to the collar lookup below.
            e.printStackTrace();
        }
        String deviceCode = allMarkers.get(mark);
        if (!TextUtils.isEmpty(deviceCode)) {
            // Set first, because every refresh below reads mDevCode.
            mDevCode = deviceCode;
            historyShowMarkCount = 0;
            moveToSelectDev();
            mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            AppUtils.isShowServerTimeC5(this, deviceCode, DataCenterC5.collarListC5);
            AppUtils.isNoticeTrackAndRecodeC5(this, mDevCode, DataCenterC5.collarListC5);
            updateCollarFence(mDevCode);
            Collar5InforDTO inforByCode = DataCenterC5.getInforByCodeC5(deviceCode);
            moveThePosition(inforByCode);
            showLocation(inforByCode, isRefresh);
            setUrgency();
            setTrackBacnk();
            setAllMarkIcon();
            //全部描点
            AddOrModifyAllMarker(DataCenterC5.collarListC5);
            upLoctionOrStatu(mDevCode);
            setMarkerTop(mark);
            checkCollRealOnline(mDevCode, false);
            startScan(mDevCode);
            ShowInfoWindow(deviceCode);
            setFenceView(false);
            return true;
        }
        return false;
    }

    /**
     * 将当前描点置顶
     *
     * @param mark
     */
    private void setMarkerTop(Marker mark) {
        // Pre-increments GOOGLE_TOP, so the first call gives z-index 1 and each later call a value
        // higher than any before.
        int markerZIndex = ++GOOGLE_TOP;
        mark.setZIndex(markerZIndex);
    }

    /**
     * 点击地图设置图上的正圆或者不规则图形，如果在范围之内就是青色，不在就是红色
     *
     * @param newData 点击去获取描点信息 需要刷新数据
     */
    private void setFenceView(final boolean newData) {
        // Draws the selected collar's fences. With the fence on, it sets the on button and fetches
        // the fence list into DataHelper and fenceListBeans. When newData is true it also clears
        // this collar's polygons and redraws, then classifies and draws through getIsOnFence. With
        // the fence off, it removes every circle and this collar's polygons, sets the off button
        // and refreshes the warning text.
        final Collar5InforDTO inforBycode = DataCenterC5.getInforByCodeC5(mDevCode);
        if (inforBycode != null) {
            String fenceStatus = inforBycode.getFenceStatus();
            if ("on".equals(fenceStatus)) {
                int drawble = R.drawable.collar_main_fence_2;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    drawble = R.drawable.collar_main_fence_2_night;
                }
                ll_Fence.setBackgroundResource(drawble);
                //获取当前设备的围栏数据
                CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object o) {
                        List<FenceListBean> listBeans = (List<FenceListBean>) o;
                        DataHelper.setFenceListBean(listBeans);
                        fenceListBeans = listBeans;
                        AppLog.Loge("获取围栏数据为:" + fenceListBeans.size());
                        if (newData) {
                            removeOverly(false);
                            setAllDataInMap();
                        }
                        getIsOnFence(fenceListBeans, inforBycode);
                    }

                    @Override
                    public boolean onFail(int i, String s) {
                        return false;
                    }
                });
            } else {
                //如果关闭的话 清空图上所有的圈
                for (Circle c : circleFenceList) {
                    c.remove();
                }
                circleFenceList.clear();
                removeOverly(false);
                int drawble = R.drawable.collar_main_fence_1;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    drawble = R.drawable.collar_main_fence_1_night;
                }
                ll_Fence.setBackgroundResource(drawble);
                //还要处理红圈数据
                dealWithWarnText(inforBycode);
            }
        }
    }

    /**
     * 先选出开启状态的围栏数据，然后通过开启状态的进行调接口判断收是否出纠
     *
     * @param fenceListBeans
     */
    private void getIsOnFence(List<FenceListBean> fenceListBeans, final Collar5InforDTO inforBycode) {
        // Works only on enabled fences. A local check through PolyUtils.isOutFenceFollowC5 sets
        // the avatar badges at once. Then a single UpToCheckbean, holding the device code and all
        // enabled fence IDs, is sent as a one-element JSON list with the DataCenter location. On
        // success the server results are stored and each fence is redrawn from them. On failure
        // the fences are still drawn, coloured by any earlier results or by local geometry.
        final List<FenceListBean> onFenceList = new ArrayList<>();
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
                if (type == 2) {
                    //跟随围栏
                    if (inforBycode != null) {
                        inforBycode.setFollowFence(true);
                    }
                    type = 2;
                } else {
                    //普通围栏
                    if (inforBycode != null) {
                        inforBycode.setFollowFence(false);
                    }
                    type = 1;
                }
            }
        }
        // 判断设备在所有的圈内是否出界
        final boolean isOutFence = PolyUtils.isOutFenceFollowC5(mContext, onFenceList, mDevCode, AppUtils.getUserToken(this));
        AppLog.Loge("C5判断设备在所有围栏里是否出界:"+isOutFence);
        //设置左侧宠物头像显示哪一种颜色
        setLeftPetIcon(isOutFence, mDevCode);
        //这是获取到的开启的围栏数据 要等于判断出界和区分展示
        if (onFenceList.size() > 0) {
            List<UpToCheckbean> upList = new ArrayList<>();
            UpToCheckbean checkbean = new UpToCheckbean();
            List<String> fenceIds = new ArrayList<>();
            for (int i = 0; i < onFenceList.size(); i++) {

                FenceListBean fenceListBean = onFenceList.get(i);
                if (fenceListBean != null) {
                    checkbean.setDeviceCode(fenceListBean.getDeviceCode());
                    fenceIds.add(fenceListBean.getFenceID());
                }
            }
            checkbean.setFenceIds(fenceIds);
            upList.add(checkbean);
            if (upList.size() > 0) {
                String json = new Gson().toJson(upList);
                if (!StringUtils.isEmpty(json)) {
                    CollarBiz.checkFenceOut2(json, DataCenter.locationLat, DataCenter.locationLon,
                            AppUtils.getUserToken(this), new MyNetBack() {
                                @Override
                                public void onSuccess(Object o) {
                                    chenkOutFenceBeans = (List<ChenkOutFenceBean>) o;
                                    AppLog.Loge("fence", chenkOutFenceBeans.toString());
                                    // Old circles are removed first so the redraw does not stack
                                    // copies.
                                    for (Circle c : circleFenceList) {
                                        c.remove();
                                    }
                                    circleFenceList.clear();
                                    //开始绘图
                                    for (int x = 0; x < onFenceList.size(); x++) {
                                        int shape = onFenceList.get(x).getShape();
                                        int fenceType = onFenceList.get(x).getFenceType();
                                        String fenceData = (String) onFenceList.get(x).getFenceData();
                                        String fenceID = onFenceList.get(x).getFenceID();
                                        AppLog.Loge("fence", "绘制的围栏样式，shap：" + shape + "---type:" + fenceType + "---围栏id:" + fenceID + "--围栏数据：" + fenceData);
                                        // Shape 1 is drawn as a circle; every other shape is drawn
                                        // as a polygon.
                                        if (shape == 1) {//正圆
                                            if (!StringUtils.isEmpty(fenceData)) {
                                                judageFollowOrCommon(fenceData, fenceType, isOutFence, inforBycode, fenceID);
                                            }
                                        } else {
                                            if (!StringUtils.isEmpty(fenceData)) {
                                                DrawPolygon(fenceData, fenceType, isOutFence, inforBycode, fenceID);
                                            }
                                        }
                                    }

                                }

                                @Override
                                public boolean onFail(int i, String s) {
                                    for (Circle c : circleFenceList) {
                                        c.remove();
                                    }
                                    circleFenceList.clear();
                                    //开始绘图
                                    for (int x = 0; x < onFenceList.size(); x++) {
                                        int shape = onFenceList.get(x).getShape();
                                        int fenceType = onFenceList.get(x).getFenceType();
                                        if (shape == 1) {//正圆
                                            String fenceData = (String) onFenceList.get(x).getFenceData();
                                            String fenceID = onFenceList.get(x).getFenceID();
                                            if (!StringUtils.isEmpty(fenceData)) {
                                                judageFollowOrCommon(fenceData, fenceType, isOutFence, inforBycode, fenceID);
                                            }
                                        } else {
                                            String fenceData = (String) onFenceList.get(x).getFenceData();
                                            String fenceID = onFenceList.get(x).getFenceID();
                                            if (!StringUtils.isEmpty(fenceData)) {
                                                DrawPolygon(fenceData, fenceType, isOutFence, inforBycode, fenceID);
                                            }
                                        }
                                    }
                                    return false;
                                }
                            });
                }
            }
            // Only an out result changes the flag here; an in result leaves the earlier flag as it
            // was.
            if (isOutFence) {
                /**
                 * 可以跳转 报警 也可以直接显示描点对话框 当前就显示出界对话框
                 */
                inforBycode.setOutFence(true);
                showFenceWarn(inforBycode);
            }
        }
    }


    /**
     * 进行绘制，区分正圆跟随 否则就正常画
     *
     * @param fenceData
     * @param fenceType
     * @param inforBycode
     */
    private void judageFollowOrCommon(String fenceData, int fenceType, boolean isOutFence, Collar5InforDTO inforBycode, String fenceId) {
        // Draws one circular fence. For fenceType 2 the fence data is only a radius, and the
        // circle is centred on DataCenter.locationLat and locationLon. For other types the data is
        // a FenceDataBean with its own centre and radius. In or out comes from the server results
        // for this fence ID whenever any results exist (in if the ID is missing); otherwise
        // PolyUtils.isRange checks the radius. A server result of true for this ID makes isRange
        // false and the circle red.
        if (fenceType == 2) {
            //跟随类型，以当前定位为圆心
            GeoPoint geoPoint = new GeoPoint();
            geoPoint.setLat(DataCenter.locationLat);
            geoPoint.setLon(DataCenter.locationLon);
            Double radius = new Gson().fromJson(fenceData, Double.class);
            if (radius != null) {
                com.baidu.mapapi.model.LatLng devicePos = new com.baidu.mapapi.model.LatLng(DataCenter.locationLat, DataCenter.locationLon);
                com.baidu.mapapi.model.LatLng targetPos = new com.baidu.mapapi.model.LatLng(inforBycode.getWorkInfo().getLat(), inforBycode.getWorkInfo().getLon());
                boolean isRange;
                if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                    isRange = true;
                    for (int k = 0; k < chenkOutFenceBeans.size(); k++) {
                        if (mDevCode.equals(chenkOutFenceBeans.get(k).getDeviceCode())) {
                            if (!StringUtils.isEmpty(fenceId) && chenkOutFenceBeans.get(k).getFenceIsOutData() != null && chenkOutFenceBeans.get(k).getFenceIsOutData().size() > 0) {
                                if (chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId) != null) {
                                    isRange = !chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId);
                                }
                            }
                        }
                    }
                } else {
                    isRange = PolyUtils.isRange(devicePos, radius.intValue(), targetPos);
                }
                // The radius is truncated to whole units: 120.9 becomes 120.
                DrawCricle(radius.intValue(), geoPoint, isRange);
            }
        } else {
            FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
            if (fenceDataBean != null) {
                GeoPoint geoPoint = new GeoPoint();
                geoPoint.setLat(fenceDataBean.getGeoPoint().getLat());
                geoPoint.setLon(fenceDataBean.getGeoPoint().getLon());
                Double radius = fenceDataBean.getRadius();
                if (radius != null) {
                    com.baidu.mapapi.model.LatLng devicePos = new com.baidu.mapapi.model.LatLng(geoPoint.getLat(), geoPoint.getLon());
                    com.baidu.mapapi.model.LatLng targetPos = new com.baidu.mapapi.model.LatLng(inforBycode.getWorkInfo().getLat(), inforBycode.getWorkInfo().getLon());
                    boolean isRange;
                    if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                        isRange = true;
                        for (int k = 0; k < chenkOutFenceBeans.size(); k++) {
                            if (mDevCode.equals(chenkOutFenceBeans.get(k).getDeviceCode())) {
                                if (!StringUtils.isEmpty(fenceId) && chenkOutFenceBeans.get(k).getFenceIsOutData() != null && chenkOutFenceBeans.get(k).getFenceIsOutData().size() > 0) {
                                    if (chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId) != null) {
                                        isRange = !chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId);
                                    }
                                }
                            }
                        }
                    } else {
                        isRange = PolyUtils.isRange(devicePos, radius.intValue(), targetPos);
                    }
                    //用围栏圆心画圆
                    DrawCricle(radius.intValue(), geoPoint, isRange);
                }
            }
        }
    }

    /**
     * geo里面放着的是圆点经度纬度     radius 是半径
     *
     * @param radius
     * @param geoPoint 放着的是圆点经度纬度
     * @param isRange  是否在范围之内，范围外为红色
     */
    private void DrawCricle(int radius, GeoPoint geoPoint, boolean isRange) {
        // Adds one circle at the converted centre; CircleOptions takes the radius in metres. The
        // fill is red unless isRange picks the qing colour, and the stroke is fence_red either
        // way. The circle is kept in circleFenceList so it can be removed later.
        if (geoPoint != null) {
            LatLng circlelatlgn;
            double[] doubleLatLng = GPSUtil.gps84_To_Gcj02(geoPoint.getLat(), geoPoint.getLon());
            circlelatlgn = new LatLng(doubleLatLng[0], doubleLatLng[1]);

            int color = getResources().getColor(R.color.map_fill_color_red);
            int lineColor = getResources().getColor(R.color.fence_red);
            if (isRange) {
                color = getResources().getColor(R.color.map_fill_color_qing);
                lineColor = getResources().getColor(R.color.fence_red);
            }
            CircleOptions options = new CircleOptions()
                    .center(circlelatlgn)
                    .radius(radius)
                    .fillColor(color)
                    .strokeColor(lineColor)
                    .strokeWidth(2);
            Circle circle = googleMap.addCircle(options);
            circleFenceList.add(circle);
        }
    }

    /**
     * 绘制经纬度集合对应的多边形,并且将polygon综合放在list_overlay
     *
     * @param fenceData
     */
    private void DrawPolygon(String fenceData, int fenceType, boolean isOutFence, Collar5InforDTO inforBycode, String fenceId) {
        // Draws one polygon fence. Vertices and the collar position are both converted with
        // gps84_To_Gcj02, so the point-in-polygon test compares like with like. As with circles,
        // server results win over that test when present. The polygon is tagged with mDevCode in
        // list_overlay so removeOverly can find it.
        if (!StringUtils.isEmpty(fenceData)) {
            FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
            if (fenceDataBean != null) {
                List<FenceDataBean.Point> geoPoints = fenceDataBean.getGeoPoints();
                if (geoPoints != null && geoPoints.size() > 0) {
                    List<LatLng> latLngList = new ArrayList<>();
                    for (int v = 0; v < geoPoints.size(); v++) {
                        double[] doubleLatLng = GPSUtil.gps84_To_Gcj02(geoPoints.get(v).getLat(), geoPoints.get(v).getLon());
                        LatLng latlng = new LatLng(doubleLatLng[0], doubleLatLng[1]);
                        latLngList.add(latlng);
                    }

                    if (latLngList.size() > 0) {
                        boolean isRange;
                        List<com.baidu.mapapi.model.LatLng> latLngs = new ArrayList<>();
                        for (int x = 0; x < latLngList.size(); x++) {
                            latLngs.add(new com.baidu.mapapi.model.LatLng(latLngList.get(x).latitude, latLngList.get(x).longitude));
                        }
                        double[] gcjPos = GPSUtil.gps84_To_Gcj02(inforBycode.getWorkInfo().getLat(), inforBycode.getWorkInfo().getLon());
                        //计算该设备位置和当前目标点位置   目标点是主要宠物的数据
                        com.baidu.mapapi.model.LatLng targetPos = new com.baidu.mapapi.model.LatLng(gcjPos[0], gcjPos[1]);
                        if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                            isRange = true;
                            for (int k = 0; k < chenkOutFenceBeans.size(); k++) {
                                if (mDevCode.equals(chenkOutFenceBeans.get(k).getDeviceCode())) {
                                    if (!StringUtils.isEmpty(fenceId) && chenkOutFenceBeans.get(k).getFenceIsOutData() != null && chenkOutFenceBeans.get(k).getFenceIsOutData().size() > 0) {
                                        if (chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId) != null) {
                                            isRange = !chenkOutFenceBeans.get(k).getFenceIsOutData().get(fenceId);
                                        }
                                    }
                                }
                            }
                        } else {
                            isRange = PolyUtils.IsPtInPoly2(latLngs, targetPos);
                        }
                        int color = getResources().getColor(R.color.map_fill_color_red);
                        int lineColor = getResources().getColor(R.color.fence_red);
                        if (isRange) {
                            color = getResources().getColor(R.color.map_fill_color_qing);
                            lineColor = getResources().getColor(R.color.fence_red);
                        }
                        PolygonOptions PolygonOptions = new PolygonOptions()
                                .addAll(latLngList)
                                .fillColor(color)
                                .strokeColor(lineColor)
                                .strokeWidth(3);
                        Polygon addPolygon = googleMap.addPolygon(PolygonOptions);
                        PolygonGoogleBean overlay = new PolygonGoogleBean();
                        overlay.setmDeviceCode(mDevCode);
                        overlay.setPolygon(addPolygon);
                        list_overlay.add(overlay);


                    }
                }

            }
        }
    }

    /**
     * true :移除其他设备的多边形
     * false：移除当前设备的多边形
     * 之后从list_overlay中移除已移除的项
     *
     * @param tag
     */
    private void removeOverly(boolean tag) {
        // Walks backwards so removing index i never shifts an entry that has not been checked yet:
        // in a list of three, index 2 goes before 1 and 0.
        if (list_overlay.size() > 0) {
            if (tag) {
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
     * Finds the main views and wires up the bottom bar. initPetList creates myPetsListAdapter,
     * which many later callbacks refresh. setUrgency needs taskRunnable from initData, and it
     * changes the marker only once the map exists. Each button shows help instead of acting while
     * the reminder overlay is open.
     */
    private void initControl() {
        tv_last_location_time = (TextView) findViewById(R.id.tv_last_location_time);
        pet_other_infor = findViewById(R.id.pet_other_infor);pet_other_infor.setVisibility(View.VISIBLE);
        ll_more_show = findViewById(R.id.ll_more_show);
        view_more_bg = findViewById(R.id.view_more_bg);

        maxScrollView = findViewById(R.id.maxScrollView);
        view_petShow = findViewById(R.id.view_petShow);
        iv_pet_show = (ImageView) findViewById(R.id.iv_pet_show);
        view_rightShow = findViewById(R.id.view_rightShow);
        view_petBg = findViewById(R.id.view_petBg);
        iv_devLogo = (ImageView) findViewById(R.id.iv_devLogo);
        iv_devStatus = (ImageView) findViewById(R.id.iv_devStatus);
        gif_fenceWarn = (GifImageView) findViewById(R.id.gif_fenceWarn);gif_fenceWarn.setVisibility(View.GONE);
        view_rightShow.setOnClickListener(petHiddenClickListener);
        iv_devLogo.setOnClickListener(petHiddenClickListener);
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
        ivSigType = (TextView) findViewById(R.id.ivSigType);
        ivSigType.setVisibility(View.GONE);
        layoutFenceWarn = findViewById(R.id.layoutFenceWarn);
        tvFenceWarn = (TextView) findViewById(R.id.tvFenceWarn);
        layoutFenceWarn.setVisibility(View.GONE);
        tvFenceWarn.setSelected(true);
        //开灯
        ll_led = findViewById(R.id.ll_led);
        ll_led.setOnClickListener(ledClickListener);

        //初始化pets列表
        initPetList();

        //追踪urgency
        ll_LookForPet = findViewById(R.id.ll_LookForPet);
        setUrgency();

        //拖尾trackbank
        ll_Tow = findViewById(R.id.ll_Tow);
        setTrackBacnk();
        ll_Tow.setOnClickListener(towClickListener);
        ll_sports = findViewById(R.id.ll_sports);
        ll_sports.setOnClickListener(sportClickListener);

        //定位
        iv_Location = (GifImageView) findViewById(R.id.iv_Location);
        int locationImgId = AppUtils.getDarkModeStatus(mContext)?R.drawable.ic_c5_location_night:R.drawable.ic_c5_location;
        iv_Location.setImageResource(locationImgId);
        // Locate button. The offline check shows its dialog, but its result is not used;
        // showLocation checks online state again without a dialog. An empty battery only shows a
        // toast; otherwise the camera moves and a query starts with isClick true.
        iv_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice){
                    clickReminder(CLICK_LOCATION);
                    return;
                }
                AppDataPointUtils.saveOnePoint(1,"positioning");
                DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                EveryWhereCamera.isCollarOffline(Collar5MainGoogleActivity.this, info);

                Collar5InforDTO dto =  DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto==null)return;

                moveThePosition(dto);
                int recentPower = dto.getWorkInfo().getPower();
                if(recentPower<=0){
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                }else {
                    showLocation(dto, true);
                }
            }
        });
        iv_Location_ding = (ImageView) findViewById(R.id.iv_Location_ding);
        int locationDingImgId = AppUtils.getDarkModeStatus(mContext)?R.drawable.ic_c5_location_ding_night:R.drawable.ic_c5_location_ding;
        iv_Location_ding.setImageResource(locationDingImgId);
        // Centre button. It clears isFirstShow so a pending track fit cannot pull the camera away,
        // then moves to the collar and asks for a location without the click toast.
        iv_Location_ding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Collar5InforDTO dto =  DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto==null)return;
                AppDataPointUtils.saveOnePoint(1,"center");
                isFirstShow = false;
                moveThePosition(dto);
                showLocation(dto, false);
            }
        });
        //围栏
        ll_Fence = findViewById(R.id.ll_Fence);
        // Fence button. After the reminder, network, DTO and fence-service checks, a collar whose
        // location is off gets the location dialog instead; otherwise onFenceClick(true) toggles
        // the fence.
        ll_Fence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice){
                    clickReminder(CLICK_FENCE);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                Collar5InforDTO dto =  DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto==null)return;
                if (PermisstionC5Utils.HasFenceServie(Collar5MainGoogleActivity.this, mDevCode)){
                    if (judageLocationStatus(true))return;
                    onFenceClick(true);
                }
            }

        });

        //设定urgency
        ll_LookForPet.setOnClickListener(new View.OnClickListener() {
            // Look-for-pet button. It runs the same checks against the urgency service, then
            // onOrMark either starts urgency or opens the tracking page.
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice){
                    clickReminder(CLICK_LookForPet);
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                Collar5InforDTO dto =  DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto==null)return;
                if (PermisstionC5Utils.HasUrgencyServie(Collar5MainGoogleActivity.this, mDevCode)){
                    if (judageLocationStatus(true)) return;
                    flag_function = 0;
                    onOrMark();
                }
            }

        });
        // Guide overlay, and the image placed over the selected marker.
        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = (ImageView) findViewById(R.id.markerPostion);
    }
    /**
     * Sets the offline bar and help texts and hides both. The help link shows the explanation
     * overlay over 300 ms, and its confirm button hides it over 100 ms.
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
        view_showOfflineDialog.setVisibility(View.GONE);
        // A null listener still makes the overlay clickable, so taps on it are consumed by the
        // overlay instead of reaching the views beneath.
        view_showOfflineDialog.setOnClickListener(null);
        //离线帮助
        view_offlineStatusHelp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog,AnimationUtils.AnimationState.STATE_SHOW,300L);
            }
        });
        btn_OfflineSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (view_showOfflineDialog.getVisibility()==View.VISIBLE){
                    AnimationUtils.showAndHiddenAnimation(view_showOfflineDialog, AnimationUtils.AnimationState.STATE_HIDDEN, 100L);
                }
            }
        });
    }
    /**
     * Draws each enabled circular fence from GeoFenceDTO data. The fill is transparent with the
     * fance_stroke line, unless the selected collar is known and inside, which uses fance_fill
     * with fence_red. Entries that are null, disabled or lack a centre are skipped.
     */
    private void drawFence(List<GeoFenceDTO> fenceList){
        for (GeoFenceDTO fenceDTO:fenceList){
            if (fenceDTO==null)continue;
            if (!fenceDTO.getStatus())continue;
            CircularFence fence = mGson.fromJson(fenceDTO.getFenceData(), CircularFence.class);
            int r =(int) fence.getRadius();
            GeoPoint g = fence.getGeoPoint();
            if (g==null)continue;
            double[] latLng = GPSUtil.gps84_To_Gcj02(g.getLat(),g.getLon());
            LatLng latLng1 = new LatLng(latLng[0],latLng[1]);
            CircleOptions circleOptions = new CircleOptions().center(latLng1).radius(r);
            int fillColor = getResources().getColor(R.color.transparent);
            int fillLineColor = getResources().getColor(R.color.fance_stroke);
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            if (dto!=null){
                if (!dto.isOutFence()){
                    //未围栏外
                    fillColor = getResources().getColor(R.color.fance_fill);
                    fillLineColor = getResources().getColor(R.color.fence_red);
                }
            }
            circleOptions.fillColor(fillColor);
            circleOptions.strokeColor(fillLineColor);
            circleOptions.strokeWidth(2f);//外边框的宽
            Circle circle = googleMap.addCircle(circleOptions);
            circleFenceList.add(circle);
        }
    }
    /**
     * Stores the out flag on the first collar with that code, refreshes the list badges, then
     * updates the fence warning animation.
     */
    private void setLeftPetIcon(final boolean isFence, final String devCode){
        int size = DataCenterC5.collarListC5.size();
        if (size>0){
            for (int i = 0; i < size; i++) {
                Collar5InforDTO collar5InforDTO = DataCenterC5.collarListC5.get(i);
                if (collar5InforDTO==null)continue;
                if (AppUtils.IsNullString(collar5InforDTO.getDeviceCode()))continue;
                if (collar5InforDTO.getDeviceCode().equals(devCode)){
                    collar5InforDTO.setOutFence(isFence);
                    break;
                }
            }
            myPetsListAdapter.notifyDataSetChanged();
        }
        dealWithFenceWarnGif();
    }

    /**
     * Shows the fence alarm animation only while some collar needs it and the pet list panel is
     * closed. The drawable is reset and given a loop count, so it restarts from its first frame
     * each time.
     */
    private void dealWithFenceWarnGif() {
        if (!isNeedShowFenceGif()){
            gif_fenceWarn.setVisibility(View.GONE);
        }else {
            if (view_petShow.getVisibility()==View.GONE){
                gif_fenceWarn.setVisibility(View.VISIBLE);
                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);
                GifDrawable drawable = (GifDrawable)gif_fenceWarn.getDrawable();
                drawable.reset();
                drawable.setLoopCount(65535);
            }else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }
        }
    }

    /**
     * True only when there is more than one collar and at least one has its fence on and is out; a
     * single collar never triggers the animation.
     */
    private boolean isNeedShowFenceGif() {
        int size = DataCenterC5.collarListC5.size();
        if (size>1){
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if ("on".equals(DataCenterC5.collarListC5.get(i).getFenceStatus())){
                    if (DataCenterC5.collarListC5.get(i).isOutFence())return true;
                }
            }
        }
        return false;
    }

    /**
     * Rebuilds every collar marker so that only mDevCode carries the highlighted icon. Each old
     * marker with a known DTO is removed, and a new one is added at the converted position. The
     * new markers go into a new map that replaces allMarkers, because the old map is being walked.
     * A code with no DTO is left out of the new map.
     */
    private void setAllMarkIcon(){
        Collar5InforDTO collar5InforDTO=null;
        Map<Marker,String> newMarkerMap=new HashMap<>();
        for(Marker marker:allMarkers.keySet()){
            String devCode= allMarkers.get(marker);
            collar5InforDTO = DataCenterC5.getInforByCodeC5(devCode);
            String pic_url = "";
            if (collar5InforDTO!=null){
                if (collar5InforDTO.getPet()!=null){
                    if (collar5InforDTO.getPet().getPortrait()!=null){
                        pic_url = collar5InforDTO.getPet().getPortrait();
                    }
                }
            }
            boolean status_work = false;
            if (collar5InforDTO!=null&&collar5InforDTO.getWorkInfo()!=null){
                String workStatus = collar5InforDTO.getWorkInfo().getStatus();
                status_work = "on".equals(workStatus);
            }
            boolean isClick = false;
            if (devCode!=null&&devCode.equals(mDevCode))isClick=true;
            AppLog.Loge("点击的头像："+pic_url);
            if (collar5InforDTO!=null){
                marker.remove();
                double[] latLngs = GPSUtil.gps84_To_Gcj02(collar5InforDTO.getWorkInfo().getLat(), collar5InforDTO.getWorkInfo().getLon());
                LatLng latLng = new LatLng(latLngs[0], latLngs[1]);
                BitmapDescriptor bitmapDescriptor = HomeSetGoogleMarkerIconC5.getMyMarkerOptions(mContext, collar5InforDTO,isClick);
                MarkerOptions options = new MarkerOptions().position(latLng).icon(bitmapDescriptor);
                Marker newMark = googleMap.addMarker(options);
                newMarkerMap.put(newMark,devCode);
            }
        }
        this.allMarkers =newMarkerMap;
    }

    /**
     * Fills the info panel for one collar: signal type (shown only on the ceshi and production
     * channels), last location time, battery, charging icon and light button. The title and avatar
     * are refreshed for the selected collar in every case.
     */
    private void ShowInfoWindow(String devCode){
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(devCode);
        if (dto !=null){
            if(!AppUtils.IsNullString(dto.getLocation())){
                com.selnerel.platform.collar.dto.Location location = new Gson().fromJson(dto.getLocation(), com.selnerel.platform.collar.dto.Location.class);
                if(!AppUtils.IsNullString(location.getType())){
                    if(ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")){
                        ivSigType.setVisibility(View.VISIBLE);
                    }else {
                        ivSigType.setVisibility(View.GONE);
                    }
                    ivSigType.setText(location.getType());
                }else{
                    ivSigType.setVisibility(View.GONE);
                }
            }
            setLastTime(dto);
            RealLocation realLocation = dto.getWorkInfo();
            if(realLocation!=null){
                setBattery(realLocation.getPower());
                if(realLocation.isCharge()){
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                }else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }
            }
            updateLedLight(dto);
        }
        dealWithTitleShow();
    }

    /**
     * The title is the device nickname, with the offline word in brackets appended whenever the
     * device's Status equals the localized offline text; no title is set when the device is
     * unknown. The avatar uses the pet portrait or a cat or dog default. The corner badge shows
     * out-of-fence only when the fence is on and the collar is out.
     */
    private void dealWithTitleShow() {
        DeviceInfo info = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        String offLine = "";
        if (info!=null&&!info.Status.equals(LangComm.getString("offline"))){
            //在线
        }else {
            //离线
            offLine ="("+LangComm.getString("offline")+")";
        }
        if(info!=null){
            if (!AppUtils.IsNullString(offLine)){
                tvTextTitle.setText(info.getNickName().trim()+offLine);
            }else {
                tvTextTitle.setText(info.getNickName().trim()+"");
            }
        }
        //下面左右角设置头像
        Collar5InforDTO collar5InforDTO =  DataCenterC5.getInforByCodeC5(mDevCode);
        if (collar5InforDTO!=null&&collar5InforDTO.getPet()!=null){
            int defaultId = collar5InforDTO.getPet().getPetType()==1?R.drawable.icon_cat_defult:R.drawable.icon_dog_defult;
            if (collar5InforDTO.getPet().getPortrait()!=null&&!AppUtils.IsNullString(collar5InforDTO.getPet().getPortrait())){
                ImageLoadUtil.setImageByUrl(collar5InforDTO.getPet().getPortrait(),iv_devLogo,defaultId);
            }else {
                iv_devLogo.setImageResource(defaultId);
            }
        }else {
            iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
        }
        //判断是否围栏外面
        if (collar5InforDTO!=null&&"on".equals(collar5InforDTO.getFenceStatus())){
            if (!collar5InforDTO.isOutFence()){
                iv_devStatus.setImageResource(R.drawable.kong);
            }else {
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            }
        }else {
            iv_devStatus.setImageResource(R.drawable.kong);
        }
    }

    /**
     * 服务器通知控件初始化
     */
    private void initPkgServerStatus(){
        // Sets the service banner texts and hides the banner. Its confirm button posts an
        // EBFragment of type 1025 and closes this screen. The null listener keeps taps on the
        // banner from reaching the map.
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
            public void onClick(View v) {
                //点击确认提醒，全局通知跳转充值页面
                // 发送EB消息，充值卡片页面跳转充值页面
                EventBus.getDefault().post(new EBFragment(1025,null));
                finishAct();
            }
        });
    }
    /**
     * 底部滑动控件显示
     */
    private void isShowScrollViewWay() {
        // Toggles the pet list panel; with one collar or fewer it does nothing. Hiding animates
        // the panel out over 300 ms, then sets it GONE, clears isShowingPet and brings back the
        // fence animation if needed. Showing hides that animation, makes the panel visible, fades
        // it in and sets isShowingPet at the end.
        if(DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size() <= 1)
            return;
        if(view_petShow.getVisibility() == View.VISIBLE){
//隐藏S
            view_petShow.animate().translationY(0).alpha(0)
                    .setListener(new AnimatorListenerAdapter()
            {
                public void onAnimationEnd(Animator animation)
                {
                    AppLog.Loge("布局隐藏");
                    isShowingPet = false;
                    if(isShowPetList(DataCenterC5.collarListC5)){
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                    }else{
                        view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                    }

                    view_petShow.setVisibility(View.GONE);
                    if(isNeedShowFenceGif())
                        gif_fenceWarn.setVisibility(View.VISIBLE);//如果有电子围栏，显示围栏图像
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        }else{

//显示
            if(isNeedShowFenceGif())
                gif_fenceWarn.setVisibility(View.GONE); //如果有电子围栏，隐藏围栏图像

            if(DataCenterC5.collarListC5.size() == 1){
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
                if(collar5 == null){
                    return;
                }
                moveThePosition(collar5);
                return;
            }else{
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
            }




            view_petShow.setAlpha(0);
            view_petShow.animate()
                    .translationY(0)
                    .alpha(0)
                    .translationY(AppUtils.dp2Px(mContext,5))
                    .alpha(1)
                    .setListener(new AnimatorListenerAdapter()
            {
                public void onAnimationEnd(Animator animation)
                {
                    AppLog.Loge("布局显示");
                    isShowingPet = true;
                    view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                    view_petShow.setVisibility(View.VISIBLE);
                    myPetsListAdapter.notifyDataSetChanged();//更新adapter
                    super.onAnimationEnd(animation);
                }
            }).setDuration(300);
        }
    }

    /**
     * 蓝牙在线时，把手机定位同步为设备位置
     */
    private void sycnPosition(String mac) {
        // For the collar found by MAC, sends the DataCenter location to the server as the collar's
        // location; the reply is only logged.
        Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5Mac(mac);

        if(collar5 != null){
            CollarBiz.updateCollar5Location(collar5.getDeviceCode(), DataCenter.locationLat+"","" + DataCenter.locationLon, AppUtils.getUserToken(AppContext1.getContext()), new MyNetBack() {
                @Override
                public void onSuccess(Object jData) {
                    AppLog.Loge("蓝牙在线 定位同步成功");
                }

                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }
            });
        }
    }

    /**
     * @功能：查看更多运动数据
     **/
    private void LookCollar5SportData() {
        // Opens the sports web page for the selected collar, with a URL built by AppUtils. When
        // step ranking is on (getIsOpenStepRank returns 1), the mode extra is 23 on the mini and
        // 20 otherwise; without ranking no mode is set.
        AppDataPointUtils.saveOnePoint(1,"activity");
        AppLog.Loge("点击C5，查看更多运动数据");
        Intent intent = new Intent(Collar5MainGoogleActivity.this, WebViewSportDataActivity.class);
        intent.putExtra("title", LangComm.getString("CollarDataChat"));
        String complteUrl = AppUtils.getC5DataChatUrlStr(mContext,mDevCode,AppUtils.getUserToken(mContext));
        intent.putExtra("html", complteUrl);
        Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
        if(collar5 != null && collar5.getIsOpenStepRank() == 1) {
            if(isC5Mini)
                intent.putExtra("mode", 23);       //  有排行榜的活动 --C5MINI跳转
            else
                intent.putExtra("mode", 20);       //  有排行榜的活动
            AppLog.Loge("C5设备，显示排行榜");
        }
        intent.putExtra("canOneStepBack", true);                                         //  有周、月切换的页面可以按返回键返回上一步
        intent.putExtra("canSwipeFinish", false);
        startActivity(intent);
    }














    /**
     * @功能：地图移动到设备位置
     **/
    private void moveThePosition(Collar5InforDTO collar5) {
        // Animates the camera to the collar at the current zoom, using the cached newest location
        // or, failing that, DataCenter.locationLat and locationLon. The centre button then gets
        // its completed icon, which dispatchTouchEvent swaps back on the next finger move. A
        // pending needJumpMark is consumed.
        if(collar5 == null)
            return;
        // A missing map means the camera cannot be moved yet.
        if(googleMap == null)
            return;

        CollarLocationCacheBean collarNewLocationCacheBean = CollarConstant.getCacheCollarNewLocation(mContext,collar5.getDeviceCode());

        double[] location;

        if(collarNewLocationCacheBean != null){
            location = GPSUtil.gps84_To_Gcj02(collarNewLocationCacheBean.getLat(), collarNewLocationCacheBean.getLon());
        }else {
            location = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat,DataCenter.locationLon);
        }

        LatLng ll = new LatLng(location[0], location[1]);
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(ll,DataCenter.mapZoom));



        int drawableImage = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_ding_comple_night : R.drawable.ic_c5_location_ding_comple;
        iv_Location_ding.setImageResource(drawableImage);

        if(needJumpMark){
            theMarkJump();
            needJumpMark = false;
        }

    }











    /**
     * @功能：保存塔台状态
     **/
    private void ctrlTowStatus(boolean isOnLine) {
        // Stores tow mode under the same key that the tow button, setTrackBacnk and
        // dealWithWarnText read.
        String key = "COLLAR5_TOW_STATUS"+":"+mDevCode;
        SharedPreUtil.putBoolean(mContext,key,isOnLine);
    }

    /**
     * @功能：获取新的位置
     **/
    private void showLocation(Collar5InforDTO collar5, boolean isClick) {
        // Starts a location query for the collar. Guards run in order: network, service (with its
        // dialog), offline (no dialog), expired service, collar location switched off, empty
        // battery, and a poll already running (which shows a toast when isClick is true). Then the
        // mode resets to real, the animated icon restarts and the poll begins. With a state-3 link
        // the collar is also asked directly over Bluetooth.
        if(!isNetworkConnected(mContext)) {
            ToastView.bottomShowCollor5(mContext,LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }
        if(collar5 != null && !collar5.isHasService()){
            PermisstionC5Utils.HasServie(Collar5MainGoogleActivity.this,collar5.isHasService(),mDevCode);
            return;
        }
        if(EveryWhereCamera.isCollarOfflineNoDialog(this,EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList))){
            return;
        }
        if(AppUtils.isCollarServerTimeOutC5(Collar5MainGoogleActivity.this,mDevCode,DataCenterC5.collarListC5)){
            return;
        }
        //当前定位状态不允许查位置
        if(judageLocationStatus(isClick))
            return;
        //低电量定位时判断
        if(collar5 != null && collar5.getWorkInfo() != null && collar5.getWorkInfo().getPower()<=0){
            return;
        }

        if(isClick && isRunning){
            ToastView.bottomShowCollor5(mContext,LangComm.getString("UpdataDeviceLocation"));
        }

        if(isRunning)
            return;


        locationMode = CollarBiz.operateCode_real;      //查位置之前，清除模式
        int drawableImage = AppUtils.getDarkModeStatus(mContext) ? R.drawable.ic_c5_location_gif_night : R.drawable.ic_c5_location_gif;
        iv_Location.setImageResource(drawableImage);

        //重新播放gif动画
        GifDrawable gifDrawable = (GifDrawable)iv_Location.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(65535);

        needJumpMark = false;
        onCreateHeartCollarLocation_Dev();
        //使用蓝牙的话
        if(BleManager.getInstance().getBleState(getCurBleMac()) == 3 && collar5!=null){
            requestCollar5Loc(collar5.getMac());
        }
    }

    /**
     * 重新开始定位轮询
     **/
    public void onCreateHeartCollarLocation_Dev(){
        // Restarts the poll from zero: old callbacks are dropped, a new Handler is created and the
        // first query runs at once.
        countTime_Location = 0;
        if(mHandler_heartCollarLocation_Dev!=null){
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }
        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper()){};
        heartCollarLocation();
    }
    /**
     * 定位轮询：每2秒查询一次，超过次数则认为定位失败
     **/
    private void heartCollarLocation() {
        // Allows 30 queries 2000 ms apart, about 60 s in total. Counts 0 to 29 send a query and
        // repost. At 30 the icon is restored and the poll stops; while the screen is in front, a
        // failure toast and a sticky EBFragment 1549 with the device code are posted.
        if(countTime_Location < 30){
            isRunning = true;
            getLocationC5(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable,2000L);
        }else{
            {
                updateLocationImage();  //定位错误，修改标记
                countTime_Location = 0;
                if(mHandler_heartCollarLocation_Dev!=null){
                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                }
                isRunning = false;
                if(!isFinishing() && actvityIsFront){
                    ToastView.bottomShowCollor5(Collar5MainGoogleActivity.this,LangComm.getString("get_location_failure"));
                    EventBus.getDefault().postSticky(new EBFragment(1549,mDevCode));    //地图发送 实时定位信息、定位页面是否显示
                }
            }
            return;
        }
    }

    /**
     * 获取位置信息
     */
    private void getLocationC5(final boolean isClick) {
        // One poll query, sent only while the device status equals the localized online text. Real
        // mode passes the collar's current work-info time; query mode passes an empty time. A
        // final real-mode result stops polling and is applied after 5000 ms. Any other reply
        // switches to query mode and compares its update time with lastLocUpdateTime_real. With a
        // baseline of 1000: 0 is ignored, 1000 keeps polling, 1200 is a new fix, and 900 ends as a
        // failure.
        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if(deviceInfo == null || !deviceInfo.Status.equals(LangComm.getString("online")))
            return;
        AppLog.Loge("lcoation",locationMode);
        if(isClick)
            mProgressDialog.showProgress(LangComm.getString("GettingLocation"));

        String lastLocUpdateTime = "";
        if(locationMode.equals(CollarBiz.operateCode_real)) {   //实时模式传设备当前位置时间
            Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
            if(collar5 != null && collar5.getWorkInfo() != null)
                lastLocUpdateTime = collar5.getWorkInfo().getTime()+"";
        }
        CollarBiz.getCurLoction(mDevCode,locationMode,lastLocUpdateTime, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object jData) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);

                final LocationPushData newLocationPushData = (LocationPushData) jData;
                if(newLocationPushData != null) {/**获取位置Http接口请求成功**/
                    // In real mode the baseline takes the reply's own time before the comparison
                    // below. A non-final real reply therefore always compares equal and keeps
                    // polling; only later query replies can differ.
                    if (locationMode.equals(CollarBiz.operateCode_real))        //备注最新更新时间
                        lastLocUpdateTime_real = newLocationPushData.getLastLocUpdateTime();
                    AppLog.Loge("lcoation",newLocationPushData.toString());

                    if (locationMode.equals(CollarBiz.operateCode_real)&& newLocationPushData.isFinalResult()!=null && newLocationPushData.isFinalResult()) {
                        AppLog.Loge("定位对比----------重复real，认为新定位----------");
                        countTime_Location = 0;//实时模式返回最终结果，认为是新定位
                        if (mHandler_heartCollarLocation_Dev != null) {
                            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                        }

                        // mHandler is separate from the polling Handler,
                        // so clearing the polling Handler never cancels it. isRunning stays true
                        // for the 5000 ms before the final real-mode result is applied, which
                        // keeps showLocation from starting a new query in that window.
                        mHandler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                isRunning = false;
                                successFindNewLocation(newLocationPushData);
                                EventBus.getDefault().postSticky(new EBFragment(1548, newLocationPushData));    //地图发送 实时定位信息、定位页面是否显示
                            }
                        },5000);

                    } else {

                        locationMode = CollarBiz.operateCode_query;  //之后就是query模式

                        // The server sent no update time, so the reply is ignored and the poll
                        // continues.
                        if(newLocationPushData.getLastLocUpdateTime() == 0)         //后台没有更新时间放弃
                            return;

                        if (lastLocUpdateTime_real == newLocationPushData.getLastLocUpdateTime()) {
                            //定位时间没有更新
                            AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                        } else if(lastLocUpdateTime_real < newLocationPushData.getLastLocUpdateTime()) {
                            //有更新时间了，结束点跳
                            AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                            countTime_Location = 0;
                            isRunning = false;
                            if (mHandler_heartCollarLocation_Dev != null) {
                                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                            }
                            successFindNewLocation(newLocationPushData);
                            EventBus.getDefault().postSticky(new EBFragment(1548, newLocationPushData));    //地图发送 实时定位信息、定位页面是否显示

                        }else {
                            //暂停定位，定位失败
                            AppLog.Loge("定位对比----------时间不相等，认为定位失败----------"+"locationTime："+locationTime+"---LastLoc:"+newLocationPushData.getLastLocUpdateTime());
                            updateLocationImage();
                            countTime_Location = 0;
                            isRunning = false;
                            if(mHandler_heartCollarLocation_Dev!=null){
                                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                            }

                            if (!isFinishing() && actvityIsFront) {
                                ToastView.bottomShowCollor5(Collar5MainGoogleActivity.this,LangComm.getString("get_location_failure"));
                                EventBus.getDefault().postSticky(new EBFragment(1549,mDevCode));    //地图发送 实时定位信息、定位页面是否显示
                            }
                        }
                    }
                }
            }

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                if(isClick)
                    HttpToast.ToastDefault(Collar5MainGoogleActivity.this,code,msg);
                return false;
            }
        });
    }




    /**
     * @功能：查找到新的位置
     * @param newLocationPushData
     **/
    private void successFindNewLocation(LocationPushData newLocationPushData){
        // Applies a new fix: updates the DTO and cache, restores the icon, and makes the fix's
        // time the new baseline. The camera follows the collar only while the screen is in front,
        // not finishing and not being touched.
        setNewLocation(newLocationPushData);
        updateLocationImage();

        lastLocUpdateTime_real = newLocationPushData.getTime();     //获取最后时间
        if(isFinishing() || !actvityIsFront || isTouchMap)          //离开页面 || 定位页面没显示 || 点击地图时
            return;
        Collar5InforDTO collar5 = DataCenterC5.getInforByCodeC5(mDevCode);
        if(collar5 != null)
            moveThePosition(collar5);
    }

    /**
     * Handles Bluetooth link changes. On state 0 (skipped during an upgrade), a listed collar is
     * removed from BleManager and reconnected; if it was connected before and is the shown collar,
     * the status turns to CONNECTING and the light button grey. On state 3 after a different
     * previous state, the shown collar shows CONNECT and its light state. Every event ends by
     * refreshing the shown collar's marker and warning.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void StateMessageBus(BleStateNotifyEvent event) {
        if (event == null) {
            return;
        }
        //0：断开
        if (event.state == 0) {
            //升级过程中不需要做自动重连操作
            if (CommData.sBleUpSysSet.contains(event.address)) {
                //如果在升级过程当中，一些状态操作就不需要处理
                return;
            }

            boolean isOwn = false;
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if (DataCenterC5.collarListC5.get(i) != null
                        && !AppUtils.IsNullString(DataCenterC5.collarListC5.get(i).getMac())
                        && DataCenterC5.collarListC5.get(i).getMac().equalsIgnoreCase(event.address)) {
                    isOwn = true;

                    break;
                }
            }
            if (isOwn) {
                AppLog.Loge("设备主界面断线，自动链接蓝牙");

                BleManager.getInstance().removeDev(event.address);

                BleManager.getInstance().connect(event.address);

            }

            //判断之前的状态是否为已连接
            int oldState = BlueOper.getInstance().getBleDevOldState(event.address);
            //3：已连接
            if (oldState == 3) {

                boolean findDev = false;
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    if (DataCenterC5.collarListC5.get(i).getMac().equals(event.address)) {
                        findDev = true;

                        break;
                    }
                }

                if (!findDev) {
                    return;
                }
                if (DataCenterC5.getInforByCodeC5Mac(event.address) != null
                        && event.address.equalsIgnoreCase(getCurBleMac())) {

                    //当前设备，设为灰色
                    tv_bleStatus.setText("CONNECTING");
                    //判断是否是夜间模式
                    int led;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        led = R.drawable.light_gray_night;
                    }else{
                        led = R.drawable.light_gray;
                    }
                    ll_led.setBackgroundResource(led);
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));


                }

            }
        }

        //3：已连接
        if (event.state == 3) {
            boolean findDev = false;
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                if (DataCenterC5.collarListC5.get(i).getMac().equals(event.address)) {
                    findDev = true;

                    break;
                }
            }

            if (!findDev) {
                return;
            }

            //不等于之前的状态，增加处理，防止重复发
            int oldState = BlueOper.getInstance().getBleDevOldState(event.address);
            //监听连接状态
            if (oldState != 3) {
                if (DataCenterC5.getInforByCodeC5Mac(event.address) != null
                        && event.address.equalsIgnoreCase(getCurBleMac())) {

                    //当前设备
                    tv_bleStatus.setText("CONNECT");
                    updateLedLight(DataCenterC5.getInforByCodeC5Mac(event.address));
                    tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.blue_light_color));

                }
            }


        }

        Collar5InforDTO collarDto = DataCenterC5.getInforByCodeC5(mDevCode);
        upMarker(collarDto);
        dealWithWarnText(collarDto);

    }


    /**
     * 处理界面提示信息，设备离线变在线
     */
    private void dealWithOutTowClose(Collar5InforDTO collarDto) {
        // Refreshes the warning text only when tow mode is on for that collar.
        AppLog.Loge("C5操作界面处理，设备离线变在线");

        boolean isOut = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + collarDto.getDeviceCode(), false);
        if (!isOut) {
            return;
        }

        dealWithWarnText(collarDto);
    }


    /**
     * 处理界面提示信息，设备在线变离线
     */
    private void dealWithOutTow(Collar5InforDTO collarDto) {
        // Same as dealWithOutTowClose: the warning text is refreshed only for a collar with tow
        // mode on.
        AppLog.Loge("C5操作界面处理，设备在线变离线");

        boolean isOut = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + collarDto.getDeviceCode(), false);
        if (!isOut) {
            return;
        }
        dealWithWarnText(collarDto);

    }

    /**
     * Handles the Bluetooth-side EBFragment types. EventBus also delivers every EBFragment to
     * onEvent below, which handles a separate set of types, so a new type belongs in only one of
     * the two. Type 307 carries a MAC: the shown collar gets its status displayed, while any other
     * connected collar gets init, a server query and a step sync. 1536 and 1295 upload query and
     * step data; 1292 and 1291 are only logged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {

        String msg;
        switch (event.eventType) {

            case 307:
                msg = (String) event.getData();
                String bleMac = msg;
                AppLog.Loge("C5界面  蓝牙状态回调地址："
                        + bleMac + "----当前的地址为：" + getCurBleMac());

                if (DataCenterC5.getInforByCodeC5Mac(bleMac) == null) {
                    return;
                }

                if (AppUtils.IsNullString(bleMac)) {
                    return;
                }

                if (getCurBleMac().equals(bleMac)) {
                    tipsBleBleState(bleMac);
                } else {
                    int sta = BleManager.getInstance().getBleState(bleMac);
                    //为连接的情况，自动发起查询
                    if (sta == 3) {

                        initCollar5Ble(bleMac);
                        queryCollar5Server(bleMac);
                        synCollar5FootStep(bleMac);

                    }
                }
                break;
            case 1536:
                uploadCollar5Query((BleQueryBean) event.getData());
                break;
            case 1292:
                //收到初始化配置蓝牙回调
                BleNomalBean bleInitData = (BleNomalBean) event.getData();
                if (bleInitData == null) {
                    return;
                }
                String devMacInit = bleInitData.getAddress();
                if (AppUtils.IsNullString(devMacInit)) {
                    return;
                }
                if (bleInitData.getData().equals("0")) {
                    AppLog.Loge("初始化配置成功");
                } else {
                    AppLog.Loge("初始化配置失败");
                }
                break;
            // 1293 and 1294 are light replies. They are handled only while in front and only for
            // the shown collar's MAC; data 0 leads to notifying the server of on or off.
            case 1293:
                if (actvityIsFront == false) {
                    //界面不在前台，不处理
                    return;
                }
                //收到开灯蓝牙回调
                BleNomalBean bledata2 = (BleNomalBean) event.getData();
                if (bledata2 == null) {
                    return;
                }
                String devMac2 = bledata2.getAddress();
                if (!devMac2.equals(getCurBleMac())) {
                    return;
                }
                //开灯成功后上报服务器
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                if (bledata2.getData().equals("0")) {
                    AppLog.Loge("指令蓝牙 开灯成功");
                    notifyServerLedStatus("on");
                } else {
                    AppLog.Loge("蓝牙 开灯失败");
                }
                break;
            case 1294:
                //主要为了解决，离开界面，蓝牙回调还要处理界面的情况
                if (actvityIsFront == false) {
                    //界面不在前台，不处理
                    return;
                }
                //收到关灯蓝牙回调
                BleNomalBean bledata3 = (BleNomalBean) event.getData();
                if (bledata3 == null) {
                    return;
                }
                String devMac3 = bledata3.getAddress();
                if (!devMac3.equals(getCurBleMac())) {
                    return;
                }
                //关灯成功后上报服务器
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                if (bledata3.getData().equals("0")) {
                    AppLog.Loge("指令蓝牙 关灯成功");
                    notifyServerLedStatus("off");
                } else {
                    AppLog.Loge("蓝牙 关灯失败");
                }
                break;

            // 24577 compares the server address the collar reports with the configured one. The
            // set-server order is sent only when the URL or port differs, and nothing happens if
            // no server is configured.
            case 24577:
                BleQueryServerData bleServerData = (BleQueryServerData) event.getData();
                if (bleServerData != null) {
                    AppLog.Loge("蓝牙查询服务地址数据的回调为：" + bleServerData.getDeviceData());
                    String macServer = bleServerData.getMac();
                    //拿到当前mac对象dto
                    Collar5InforDTO dto = DataCenterC5.getInforByCodeC5Mac(macServer);
                    if (dto == null) {
                        return;
                    }
                    boolean isNeedSend = true;
                    //拿到用户设置的
                    if (dto.getServer() != null) {
                        String url = dto.getServer().getUrl();
                        int port = dto.getServer().getPort();
                        //拿到查询蓝牙的
                        ServerBean bleServer = bleServerData.getAppServer();
                        if (bleServer != null
                                && url.equals(bleServer.getUrl())
                                && port == bleServer.getPort()) {
                            AppLog.Loge("查询服务器地址已经存在，不需要重复");
                            isNeedSend = false;
                        }
                        bleServer = bleServerData.getAppServer();
                        if (bleServer != null
                                && url.equals(bleServer.getUrl())
                                && port == bleServer.getPort()) {
                            AppLog.Loge("查询服务器地址已经存在，不需要重复");
                            isNeedSend = false;
                        }
                        if (isNeedSend == true) {
                            AppLog.Loge("发送蓝牙,设置服务器地址，url:" + url + "---port:" + port);
                            String orderServer = BleOrderUtils.setServerCollar5(macServer,
                                    url, port);
                            BleOrderUtils.sendOrder(macServer, orderServer);
                        }
                    } else {
                        AppLog.Loge("配置服务器地址参数为空，不需要查询操作");
                    }
                }
                break;
            case 1295:
                BleFootStepData bleFootData = (BleFootStepData) event.getData();
                uploadCollar5FootStep(bleFootData);
                break;
            case 1291:
                C5RecvNotifyEvent betaData = (C5RecvNotifyEvent) event.getData();
                if (betaData != null) {
                    AppLog.Loge("蓝牙数据的回调为：" + betaData.data);
                }
                break;
        }
    }

    /**
     * Reports the light state to the server after the collar replied. On failure the button still
     * shows the requested state while the link is state 3, and grey otherwise. On success it does
     * the same, adds a toast while the screen is in front, and updates the DTO's onoffClfLight,
     * but only while the link is state 3.
     */
    private void notifyServerLedStatus(final String onoffClfLight) {
        String deviceCodeTemp = mDevCode;

        CollarBiz.SetCollarLedControl(deviceCodeTemp, "", onoffClfLight, "", "", AppUtils.getUserToken(mContext),
                new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {

                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, code, msg);
                //通知界面
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto == null) {
                    return false;
                }

                int state = BleManager.getInstance().getBleState(dto.getMac());

                if (state != 3) {
                    //判断是否是夜间模式
                    int led;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        led = R.drawable.light_gray_night;
                    }else{
                        led = R.drawable.light_gray;
                    }
                    ll_led.setBackgroundResource(led);

                    return false;
                }


                if (!AppUtils.IsNullString(onoffClfLight)) {
                    if (onoffClfLight.equals("on")) {
                        //判断是否是夜间模式
                        int led;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            led = R.drawable.collar_main_led_2_night;
                        }else{
                            led = R.drawable.collar_main_led_2;
                        }
                        ll_led.setBackgroundResource(led);

                    } else {
                        //判断是否是夜间模式
                        int led;
                        if (AppUtils.getDarkModeStatus(mContext)){
                            led = R.drawable.collar_main_led_sel_night;
                        }else{
                            led = R.drawable.collar_main_led_sel;
                        }

                        ll_led.setBackgroundResource(led);
                    }

                }


                return false;
            }

            @Override
            public void onSuccess(Object result) {

                AppLog.Loge("气氛灯总开关灯设置  成功");
                //通知界面
                Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
                if (dto == null) {
                    return;
                }
                int state = BleManager.getInstance().getBleState(dto.getMac());
                if (state == 3) {

                    if (!AppUtils.IsNullString(onoffClfLight)) {

                        if (onoffClfLight.equals("on")) {
                            //判断是否是夜间模式
                            int led;
                            if (AppUtils.getDarkModeStatus(mContext)){
                                led = R.drawable.collar_main_led_2_night;
                            }else{
                                led = R.drawable.collar_main_led_2;
                            }

                            ll_led.setBackgroundResource(led);
                            if (actvityIsFront) {
                                //界面打开了，才打印信息
                                showHintInfo(LangComm.getString("collar5_led_Open"));

                            }
                        } else {
                            //判断是否是夜间模式
                            int led;
                            if (AppUtils.getDarkModeStatus(mContext)){
                                led = R.drawable.collar_main_led_sel_night;
                            }else{
                                led = R.drawable.collar_main_led_sel;
                            }
                            ll_led.setBackgroundResource(led);
                            if (actvityIsFront) {
                                //界面打开了，才打印信息
                                showHintInfo(LangComm.getString("collar5_led_Off"));
                            }

                        }

                        dto.setOnoffClfLight(onoffClfLight);

                    }
                } else {
                    //判断是否是夜间模式
                    int led;
                    if (AppUtils.getDarkModeStatus(mContext)){
                        led = R.drawable.light_gray_night;
                    }else{
                        led = R.drawable.light_gray;
                    }
                    ll_led.setBackgroundResource(led);
                }

            }
        });

    }
    /**
     * 蓝牙状态显示 
     */
    private void tipsBleBleState(String ble) {
        // Shows one MAC's link state. State 3, unless the watchdog already gave up, sets isOk,
        // shows CONNECT with the light state, and runs init, a server query and a step sync. State
        // 0 shows a red DISCONNECT and any other state a grey CONNECTING; both turn the light
        // button grey.
        int sta = BleManager.getInstance().getBleState(ble);

        if (sta == 3) {
            AppLog.Loge("蓝牙在线：" + ble);
            //连接出错时不处理
            if (isConnError == true) {
                return;
            }
            //标志蓝牙连接上了，不要查询了
            isOk = true;

            tv_bleStatus.setText("CONNECT");
            
            //根据开关状态，更新总开关灯
            updateLedLight(DataCenterC5.getInforByCodeC5Mac(ble));
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.blue_light_color));

            //请求操作
            initCollar5Ble(ble);
            queryCollar5Server(ble);
            synCollar5FootStep(ble);

        } else if (sta == 0) {
            tv_bleStatus.setText("DISCONNECT");
            //判断是否是夜间模式
            int led;
            if (AppUtils.getDarkModeStatus(mContext)){
                led = R.drawable.light_gray_night;
            }else{
                led = R.drawable.light_gray;
            }
            ll_led.setBackgroundResource(led);
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.red));
        } else {
            tv_bleStatus.setText("CONNECTING");
            //判断是否是夜间模式
            int led;
            if (AppUtils.getDarkModeStatus(mContext)){
                led = R.drawable.light_gray_night;
            }else{
                led = R.drawable.light_gray;
            }
            ll_led.setBackgroundResource(led);
            tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
        }
    }


    /**
     * 蓝牙连接成功后：发送初始化参数，并查询设备状态
     */
    private void initCollar5Ble(String ble) {

        // Sends the init order only when at least one of the urgency, normal or upload footstep
        // settings is set; the Wi-Fi count alone does not trigger it. A status query follows in
        // every case.
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5Mac(ble);
        if (dto != null) {

            String qtime = dto.getUrgencyFootstep();
            String normalTime = dto.getNormalFootstep();
            String uqtsTime = dto.getUploadFootstepInterval();
            String wifiMaxCount = dto.getNotUpdateLocationWifiMaxCount();

            //参数为动态配置，配置了才发，没配置不发。
            if (AppUtils.IsNullString(qtime)
                    && AppUtils.IsNullString(normalTime)
                    && AppUtils.IsNullString(uqtsTime)
            ) {
                AppLog.Loge("初始化参数为空，默认不初始化");
            } else {

                String initOrder = BleOrderUtils.initDevCollar5(ble, qtime, normalTime, uqtsTime, wifiMaxCount);
                AppLog.Loge("在线，发送指令初始化蓝牙设备");
                BleOrderUtils.sendOrder(ble, initOrder);
            }
        }

        queryCollar5Status(ble);

    }


    /**
     * 查询服务器地址
     */
    private void queryCollar5Server(String ble) {

        //查询蓝牙的服务器地址
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5Mac(ble);

        // Asks the collar for its server address only when a server is configured; the 24577 reply
        // is then compared with that configuration.
        if (dto == null) {
            return;
        }

        if (dto.getServer() != null) {

            String url = dto.getServer().getUrl();
            int port = dto.getServer().getPort();
            AppLog.Loge("有配置服务器地址参数,发送指令设置服务器地址，url:" + url + "---port:" + port);
            String orderServer = BleOrderUtils.queryServerCollar5(ble);
            BleOrderUtils.sendOrder(ble, orderServer);
        } else {
            AppLog.Loge("配置服务器地址参数为空，不需要查询操作");
        }

    }//end  method

    /**
     * 处理位置
     */
    private void requestCollar5Loc(String ble) {

        // Asks the collar for its position over Bluetooth; the reply is handled elsewhere.
        String locOrder = BleOrderUtils.locCollar5(ble);
        AppLog.Loge("在线，发送蓝牙请求定位指令");
        BleOrderUtils.sendOrder(ble, locOrder);


    }

    /**
     * 处理运动数据
     */
    private void synCollar5FootStep(String ble) {

        // Asks the collar over Bluetooth for its step data; the reply arrives as event 1295.
        String footStepOrder = BleOrderUtils.footStepCollar5(ble);
        AppLog.Loge("在线，发送蓝牙同步运动数据指令");
        BleOrderUtils.sendOrder(ble, footStepOrder);
    }


    /**
     * 查询设备状态
     */
    private void queryCollar5Status(String ble) {
        // Asks the collar over Bluetooth for its status; the reply arrives as event 1536.
        String statusOrder = BleOrderUtils.checkStatusCollar5(ble);
        AppLog.Loge("在线，发送蓝牙查询设备状态指令");
        BleOrderUtils.sendOrder(ble, statusOrder);
    }


    /**
     * Uploads the raw step data from a Bluetooth reply under the code of the collar that owns the
     * MAC. A null bean or an unknown MAC is ignored.
     */
    private void uploadCollar5FootStep(BleFootStepData bean) {
        if (bean == null) {
            return;
        }


        AppLog.Loge("获取的蓝牙步数数据size为：" + bean.getStepData().size() + "---时间：" + bean.getDevTime());
        //判断是否是当前设备

        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5Mac(bean.getMac());
        if (dto == null) {
            return;
        }
        CollarBiz.updateCollar5FootStep(dto.getDeviceCode(), bean.getDeviceData(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("C5上报运动数据 成功");
            }

            @Override
            public boolean onFail(int code, String msg) {
                return false;
            }
        });


    }

    /**
     * Handles a status reply. ledStatus 1 stores on and anything else stores off, and the light
     * button refreshes. The raw data goes to the server; the battery level in the server's reply
     * is shown, followed by a detail refresh.
     */
    private void uploadCollar5Query(final BleQueryBean bleQueryBean) {
        if (bleQueryBean == null) return;

        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5Mac(bleQueryBean.getMac());
        if (inforByCodeC5 == null) return;
        final String deviceCode = inforByCodeC5.getDeviceCode();

        AppLog.Loge("蓝牙查询设备状态,数据返回成功，" + bleQueryBean.getMac());
        bleQueryBean.getSn();
        bleQueryBean.getImei();
        bleQueryBean.getIccid();
        bleQueryBean.getPower();
        bleQueryBean.getSig();
        bleQueryBean.getVersion();
        int ledStatus = bleQueryBean.getLedStatus();
        bleQueryBean.getUrgencyFootstep();
        bleQueryBean.getNormalFootstep();
        bleQueryBean.getIsUrgency();
        bleQueryBean.getStopUrgencyTime();
        bleQueryBean.getUploadFootstepInterval();
        bleQueryBean.getDevNowTime();
        bleQueryBean.getDevTimeZone();
        bleQueryBean.getWifiMaxCount();

        inforByCodeC5.setOnoffClfLight(ledStatus == 1 ? "on" : "off");
        updateLedLight(inforByCodeC5);

        CollarBiz.updateCollar5QueryData(deviceCode, bleQueryBean.getDeviceData(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int err, String des) {
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("C5上报设备数据 成功");
                QueryBean queryBean = (QueryBean) object;
                if (queryBean != null) {
                    int battery = queryBean.getBattery();
                    setBattery(battery);
                    updateDevInfo(deviceCode);
                }
            }
        });


    }

    /**
     * Fetches one collar's details and passes them to DataCenterC5.addCollarC5. It copies
     * location, pet, urgency and fence fields into the list entry for the code, then refreshes the
     * info panel and the urgency button.
     */
    private void updateDevInfo(final String deviceCode) {
        CollarBiz.getCollar5DevDetail(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int err, String des) {
                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, err, des);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                Collar5InforDTO dto = (Collar5InforDTO) object;

                DataCenterC5.addCollarC5(dto);

                Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(deviceCode);
                if (inforByCodeC5 != null) {
                    inforByCodeC5.setLocation(dto.getLocation());
                    inforByCodeC5.setPet(dto.getPet());
                    inforByCodeC5.setOnOffUrgency(dto.getOnOffUrgency());
                    inforByCodeC5.setStartUrgencyTime(dto.getStartUrgencyTime());
                    inforByCodeC5.setOnOffFence(dto.getOnOffFence());
                    inforByCodeC5.setOutFence(dto.isOutFence());
                }

                ShowInfoWindow(deviceCode);
                setUrgency();

            }
        });

    }

    /**
     * 获取当前蓝牙
     */
    private String getCurBleMac() {
        // MAC of the shown collar, or an empty string when the collar is not in the list.
        String mBleMac = "";

        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);

        if (inforByCodeC5 != null) {
            mBleMac = inforByCodeC5.getMac();
        }

        return mBleMac;
    }

    /**
     * 蓝牙扫描
     */
    private void startScan(String devCode) {
        // Connects the collar's Bluetooth by scanning. It needs BLE supported and switched on,
        // plus a MAC in the DeviceInfo. A collar already in state 3 only has its state shown.
        // Otherwise all connection flags reset, the scan list is seeded, a 10 s scan starts and,
        // for the shown collar, the status shows CONNECTING and the watchdog starts.
        if (!isBLESupported() || !isBLEEnabled()) {
            return;
        }
        String curBleMac;
        DeviceInfo mDev = EveryWhereCamera.GetDeviceByTraverseMainList(devCode, AppContext1.DeviceList);
        if (mDev != null) {
            curBleMac = mDev.getMac();
            if (AppUtils.IsNullString(curBleMac)) {
                AppLog.Loge("蓝牙地址为空");
                return;
            }
            int bleState = BleManager.getInstance().getBleState(curBleMac);
            if (bleState == 3) {
                tipsBleBleState(curBleMac);
                return;
            }
            iCurrConnTimes = 0;
            count = 0;
            isOk = false;
            isConnect = false;
            bAddFail = false;
            scan_find = -1;
            isConnError = false;


            AppLog.Loge("点击当前的蓝牙：" + curBleMac);

            if (mListBleScan != null && mListBleScan.size() > 0) {
                mListBleScan.clear();
            }

            // GATT devices that are already connected are seeded into mListBleScan, so scanResult
            // treats their MACs as seen and does not connect them again.
            BluetoothManager bluetoothManager = (BluetoothManager) AppContext1.getInstance().getSystemService(Context.BLUETOOTH_SERVICE);
            if (bluetoothManager != null) {
                List<BluetoothDevice> mDevices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
                AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + mDevices.size());
                for (int i = 0; i < mDevices.size(); i++) {
                    BluetoothDevice bluetoothDevice = mDevices.get(i);
                    BleScanBean bleScanBean = new BleScanBean();
                    bleScanBean.setMac(bluetoothDevice.getAddress());
                    bleScanBean.setName(bluetoothDevice.getName());
                    bleScanBean.setConnect(true);

                    AppLog.Loge("蓝牙name:" + bluetoothDevice.getName() + "---address:" + bluetoothDevice.getAddress());

                    mListBleScan.add(bleScanBean);
                }
            }

            // Scans for 10 × 1000 ms = 10 s.
            BlueScanOpera.getInstance(mContext).setScanTime(10 * 1000L);
            BlueScanOpera.getInstance(mContext).startScan(bleScanBack);

            // Only the collar now on screen gets the CONNECTING look and the watchdog.
            if (curBleMac.equalsIgnoreCase(getCurBleMac())) {
                tv_bleStatus.setText("CONNECTING");
                int drawable;
                if (!AppUtils.getDarkModeStatus(mContext)){
                    drawable=  R.drawable.light_gray;
                }else {
                    drawable=  R.drawable.light_gray_night;
                }
                ll_led.setBackgroundResource(drawable);

                tv_bleStatus.setTextColor(mContext.getResources().getColor(R.color.app_text_gray));
                handler_connect.removeCallbacks(connectRunnable);
                handler_connect.postDelayed(connectRunnable, 300);
            }
        }
    }

    /**
     * 连接蓝牙
     */
    private void connectBleDev(String curBleMac) {

        // Called for each new scan hit; MACs that no collar in the list owns are ignored.
        for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
            if (DataCenterC5.collarListC5.get(i).getMac().equals(curBleMac)) {
                // The shown collar goes through the delayed connect with the watchdog; any other
                // listed collar is reconnected at once.
                if (curBleMac.equalsIgnoreCase(getCurBleMac())) {
                    AppLog.Loge("匹配成功，开始连接蓝牙");

                    isConnect = true;
                    scan_find = -1;
                    connectCollar5Ble(getCurBleMac());
                } else {
                    BleManager.getInstance().removeDev(curBleMac);
                    BleManager.getInstance().connect(curBleMac);
                }
            }
        }
    }

    /**
     * C5蓝牙连接
     */
    private void connectCollar5Ble(final String mac) {
        // Removes the MAC from BleManager, then after 1000 ms connects it, clears isOk and
        // restarts the watchdog from 0.
        if (AppUtils.IsNullString(mac)) {
            return;
        }

        BleManager.getInstance().removeDev(mac);
        handler_scan.postDelayed(new Runnable() {
            @Override
            public void run() {
                AppLog.Loge("连接");
                BleManager.getInstance().connect(mac);
                isOk = false;
                iCurrConnTimes = 0;
                handler_connect.removeCallbacks(connectRunnable);
                handler_connect.postDelayed(connectRunnable, 300);
            }
        }, 1000);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent bluetoothStateEvent) {
        AppLog.Loge("connet:" + count);
        // on state 200, retry connecting to the current collar at most twice
        if (bluetoothStateEvent.state == 200 && !StringUtils.isEmpty(getCurBleMac())) {
            // count is reset only in startScan, so after two retries (count 0 and 1) further
            // state-200 events are ignored until a new scan.
            if (count <= 1) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);
                BleManager.getInstance().connect(getCurBleMac());
            }
        }
    }

    /**
     * 新位置更新
     */
    private void setNewLocation(LocationPushData info) {
        // Applies a pushed or polled fix to any listed collar: the work info and location cache
        // take the new position and time. For the shown collar, the signal type label is updated
        // (visible only on ceshi and production), and the marker and info panel refresh.
        if (info == null) {
            return;
        }
        String deviceCode = info.getDeviceCode();

        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(deviceCode);

        if(inforByCodeC5 == null){
            return;
        }

        RealLocation workInfo = inforByCodeC5.getWorkInfo();

        if (inforByCodeC5 != null && workInfo != null) {
            workInfo.setLat(info.getLat());
            workInfo.setLon(info.getLon());
            workInfo.setTime(info.getTime());
            workInfo.setHasLocation(true);
            CollarConstant.setCacheCollarNewLocation(mContext, info.getDeviceCode(), workInfo);
        }
        if (mDevCode.equals(deviceCode)) {

            String type = info.getType();
            if(!AppUtils.IsNullString(type)){
                // the signal type is only shown on the "ceshi" and "production" channels
                if(ManifestUtil.getChannel(mContext).equals("ceshi")||ManifestUtil.getChannel(mContext).equals("production")){
                    ivSigType.setVisibility(View.VISIBLE);
                }else{
                    ivSigType.setVisibility(View.GONE);
                }

                ivSigType.setText(type);
            }else{
                ivSigType.setVisibility(View.GONE);
            }

            if (workInfo == null) {
                return;
            }

            upLoctionOrStatu(info.getDeviceCode());
        }
    }

    /**
     * 设置追踪按钮状态
     */
    private void setUrgency() {
        // Syncs the look-for-pet button with the collar's urgency flag (null counts as off) and
        // refreshes its marker. For an online collar, urgency on records the start time, sets flag
        // 0 and posts taskRunnable; urgency off sets flag 1, which clears the track. An offline
        // collar keeps its flag as it was.
        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
        if (inforByCodeC5 == null) {
            return;
        }

        Boolean onOffUrgency = inforByCodeC5.getOnOffUrgency();
        DeviceInfo deviceByDevCode = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);

        if (onOffUrgency != null) {
            if (onOffUrgency.booleanValue()) {
                int resXmlUltraLookingId;
                if (!AppUtils.getDarkModeStatus(mContext)){
                    resXmlUltraLookingId=  R.drawable.mark_record;
                }else {
                    resXmlUltraLookingId=  R.drawable.mark_record_night;
                }
                ll_LookForPet.setBackgroundResource(resXmlUltraLookingId);
                dealWithWarnText(inforByCodeC5);

            } else {
                int resXmlUltraLookingId;
                if (!AppUtils.getDarkModeStatus(mContext)){
                    resXmlUltraLookingId=  R.drawable.mark_record_normal;
                }else {
                    resXmlUltraLookingId=  R.drawable.mark_record_normal_night;
                }
                ll_LookForPet.setBackgroundResource(resXmlUltraLookingId);

            }
        } else {
            int resXmlUltraLookingId;
            if (!AppUtils.getDarkModeStatus(mContext)){
                resXmlUltraLookingId=  R.drawable.mark_record_normal;
            }else {
                resXmlUltraLookingId=  R.drawable.mark_record_normal_night;
            }
            ll_LookForPet.setBackgroundResource(resXmlUltraLookingId);
        }
        upMarker(inforByCodeC5);

        //检查设备状态
        if (EveryWhereCamera.isCollarOfflineNoDialog(this, deviceByDevCode)) {
            return;
        }
        if (onOffUrgency != null) {
            if (onOffUrgency.booleanValue()) {
                startTime = inforByCodeC5.getStartUrgencyTime();
                taskRunnable.setFalg(0);
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 0);
            } else {
                taskRunnable.setFalg(1);
            }
        } else {
            taskRunnable.setFalg(1);
        }
    }

    /**
     * Picks the tow button look from the stored tow state, with night variants.
     */
    private void setTrackBacnk() {
        int resXmlFollowId;
        if (SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false)) {
            if (!AppUtils.getDarkModeStatus(mContext)){
                resXmlFollowId=  R.drawable.tow;
            }else {
                resXmlFollowId=  R.drawable.tow_night;
            }

        } else {
            if (!AppUtils.getDarkModeStatus(mContext)){
                resXmlFollowId=  R.drawable.tow_normal;
            }else {
                resXmlFollowId=  R.drawable.tow_normal_night;
            }
        }
        ll_Tow.setBackgroundResource(resXmlFollowId);
    }

    /**
     * 点击daozhao
     *
     */
    private void onOrMark() {
        // If urgency is already on, opens the tracking page; if it is off or null, starts urgency.
        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
        if (inforByCodeC5 == null) {
            return;
        }
        Boolean onOffUrgency = inforByCodeC5.getOnOffUrgency();

        if (onOffUrgency != null) {
            if (onOffUrgency.booleanValue()) {
                openCollarLookForPet();
                return;
            } else {
                openLookForPet();
                return;
            }
        } else {
            openLookForPet();
            return;
        }
    }

    /**
     * Opens the tracking page for mDeviceInfo, choosing the Baidu or Google variant.
     */
    private void openCollarLookForPet() {
        Locale locale = Locale.getDefault();
        String country = locale.getCountry();
        Intent intent;
        // && binds tighter than ||, so the Baidu page opens for app language zh with country CN,
        // or whenever Google is unsupported.
        if ("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(country) || !AppUtils.isSuportGoogle(this)) {
            //百度
            intent = new Intent(mContext, Collar5LookPetBaiduActivity.class);
        } else {
            //谷歌
            intent = new Intent(mContext, Collar5LookPetGoogleActivity.class);
        }

        Bundle bundle = new Bundle();
        bundle.putSerializable("mDeviceInfo", mDeviceInfo);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    /**
     * 点击daozhao
     *
     */
    private void openLookForPet() {
        // Starts urgency after the offline check (with dialog) and the battery checks.
        DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        //检查设备状态
        if (EveryWhereCamera.isCollarOffline(this, mDevice)) {
            return;
        }

        Collar5InforDTO inforByCodeC5 = DataCenterC5.getInforByCodeC5(mDevCode);
        if (inforByCodeC5 != null) {
            int power = inforByCodeC5.getWorkInfo().getPower();
            if (power <= 0){
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                return;
            }
            // A positive threshold blocks lower power: a threshold of 20 with power 15 shows the
            // dialog, and a threshold of 0 disables the check.
            if (inforByCodeC5.getOffUrgencyMinBattery() > 0) {
                if (power < inforByCodeC5.getOffUrgencyMinBattery() ) {
                    String msgTem = LangComm.getString("SearchPet_LowBattery");
                    String msg = String.format(msgTem,inforByCodeC5.getDeviceName(), inforByCodeC5.getOffUrgencyMinBattery()+"%");
                    AppDialog.showOneButton(mContext,LangComm.getString("warn"),msg,LangComm.getString("confirm"),null);
                    return;
                }
            }
        }
        setUrgencyStatus("on");
        AppDataPointUtils.saveOnePoint(1, "track");

    }

    /**
     * 开启/关闭寻宠模式 onOrOff 开启值为on关闭值为off
     */
    public void setUrgencyStatus(final String onOrOff) {
        // Switches urgency on the server, with onOrOff set to on or off. On success the button,
        // DTO, Bluetooth order, marker and warning update, and the collected track is cleared. The
        // order is sent only with a state-3 link and, when switching on, only if an end time is
        // known.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffLookForPet(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {

            @Override
            public boolean onFail(int errCode, String errMsg) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errCode, errMsg);
                if (onOrOff.equals("on")){
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_LookForPet.setBackgroundResource(resId);
                }else {
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_LookForPet.setBackgroundResource(resId);
                }
                return false;
            }
            @Override
            public void onSuccess(Object bean) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                Collar5InforDTO collarData = DataCenterC5.getInforByCodeC5(mDevCode);
                if (onOrOff.equals("on")) {
                    showHintInfo(LangComm.getString("LookForPet_Open"));
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_LookForPet.setBackgroundResource(resId);

                    LookForPetBean lookForPetBean = (LookForPetBean) bean;
                    if (lookForPetBean != null) {
                        AppLog.Loge("开启寻宠模式时长为：" + lookForPetBean.getEnabledUrgencyMaxTime());
                        if (collarData != null) {
                            collarData.setOnOffUrgency(true);
                            collarData.setStartUrgencyTime(lookForPetBean.getStartUrgencyTime());
                        }
                        /*** 蓝牙操作 **/
                        int state = BleManager.getInstance().getBleState(getCurBleMac());
                        if (state == 3) {
                            /*** 加判空，当没获取到最大结束时间时，直接不发送指令 **/
                            String lookForPetTime = lookForPetBean.getEndUrgencyTimeStr();
                            if (!AppUtils.IsNullString(lookForPetTime)) {
                                String order = BleOrderUtils.openUrgencyCollar5(getCurBleMac(), lookForPetTime);
                                AppLog.Loge("蓝牙在线，打开寻宠模式");
                                BleOrderUtils.sendOrder(getCurBleMac(), order);
                            }
                        }
                        /** 此处使用在app上缓存的maxTime 与下发的maxTime比较，判断是否要提醒 */
                        long maxTime = SharedPreUtil.getLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, 0L);
                        AppLog.Loge("获取寻宠缓存时间为：" + maxTime);
                        /*** 此处提醒时间单位为小时 **/
                        if (collarData != null && collarData.getOffUrgencySeconds() > 0 && !(collarData.getOffUrgencySeconds() == maxTime)) {
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, collarData.getOffUrgencySeconds());
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            String timeStr = "" + (collarData.getOffUrgencySeconds() / 60.0 / 60.0);
                            timeStr = AppUtils.dealDoubleNumber(timeStr);
                            final String warnStr = String.format(LangComm.getString("OpenLookForPetNotice"), timeStr);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), warnStr, LangComm.getString("I_Know"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    openCollarLookForPet();
                                }
                            });
                        } else {
                            openCollarLookForPet();
                        }

                    }
                } else {
                    showHintInfo(LangComm.getString("LookForPet_Close"));
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_LookForPet.setBackgroundResource(resId);
                    /*** 蓝牙操作 **/
                    int state = BleManager.getInstance().getBleState(getCurBleMac());
                    if (state == 3) {
                        String order = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());
                        AppLog.Loge("蓝牙在线，关闭寻宠模式");
                        BleOrderUtils.sendOrder(getCurBleMac(), order);
                    }
                    if (collarData != null) {
                        collarData.setOnOffUrgency(false);
                    }

                }
                upMarker(collarData);
                dealWithWarnText(collarData);
                if (historyLocationBeans != null && historyLocationBeans.size() > 0){
                    historyLocationBeans.clear();
                }

                if (collarData != null) {
                    if ("on".equals(onOrOff)) {
                        collarData.setOnOffUrgency(true);
                        startTime = collarData.getStartUrgencyTime();
                        taskRunnable.setFalg(0);
                        handler.removeCallbacks(taskRunnable);
                        handler.postDelayed(taskRunnable, 0);
                    } else {
                        collarData.setStartUrgencyTime(0);
                        startTime = 0;
                        collarData.setOnOffUrgency(false);

                        taskRunnable.setFalg(1);
                    }
                }
            }
        });
    }

    /**
     * 获取轨迹
     *
     * @param devCode
     * @param time
     */
    public void getMarks(String devCode, long time) {
        long startTime = AppUtils.dealWithTimeToday(time);
        long endTime = AppUtils.currentTimeAdd(1);
        CollarBiz.getLocationHistory(devCode , "" + startTime, "" + endTime, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int errCode, String errMsg) {
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                List<HistoryLocationBean> data = (List<HistoryLocationBean>) obj;
                if (data != null && data.size() > 0) {
                    dealWithDuplicate(data);
                    setDataToMap(historyLocationBeans);
                }
            }
        });
    }

    /**
     * 处理重复的轨迹问题
     *
     * @param data
     */
    private void dealWithDuplicate(List<HistoryLocationBean> data) {
        boolean isDuplication = false;
        if (historyLocationBeans != null) {
            if (historyLocationBeans.size() > 0) {
                for (int i = 0; i < data.size(); i++) {
                    isDuplication = false;
                    for (int j = 0; j < historyLocationBeans.size(); j++) {
                        if (historyLocationBeans.get(j).getTime() == data.get(i).getTime()) {
                            isDuplication = true;
                            break;
                        }
                    }
                    if (!isDuplication) {
                        historyLocationBeans.add(data.get(i));
                    }
                }
            } else {
                historyLocationBeans.addAll(data);
            }
        }

    }

    private void setDataToMap(List<HistoryLocationBean> data) {
        AppLog.Loge("上次轨迹画点:" + historyShowMarkCount + "---实际轨迹画点：" + data.size());
        if (historyShowMarkCount != 0) {
            if (data.size() == historyShowMarkCount) {
                AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
                return;
            }
        }
        AppLog.Loge("重新绘制轨迹");

        historyShowMarkCount = data.size();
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

        if (data != null && data.size() > 0) {
            /*** 显示最后一个点的数据 **/
            HistoryLocationBean locationBean = data.get(data.size() - 1);
            startTime = locationBean.getTime();
            Collar5InforDTO collarData = DataCenterC5.getInforByCodeC5(mDevCode);
            if (collarData == null) return;
            RealLocation realLocation = collarData.getWorkInfo();
            if (collarData != null && realLocation != null) {
                realLocation.setLat(locationBean.getLat());
                realLocation.setLon(locationBean.getLon());
                realLocation.setTime(locationBean.getTime());
                realLocation.setHasLocation(true);
                CollarConstant.setCacheCollarNewLocation(mContext, mDevCode, realLocation);

                upLoctionOrStatu(mDevCode);
            }
        }
        drawTrackWithMark(data);
    }

    /**
     * 绘制轨迹 未纠偏
     */
    private void drawTrackNoRectify(List<HistoryLocationBean> latLngData) {
        List<LatLng> list = new ArrayList<>();
        if (latLngData != null && latLngData.size() > 0) {

            for (int i = 0; i < latLngData.size(); i++) {
                HistoryLocationBean bean = latLngData.get(i);
                /*** 坐标转换 传下来的是GPS84的坐标 **/
                double[] lonAndLat = GPSUtil.gps84_To_bd09(bean.getLat(), bean.getLon());
                list.add(new LatLng(lonAndLat[0], lonAndLat[1]));
            }

        }

        drawTrack(list);
    }

    private void drawTrack(List<LatLng> list) {
        if (list == null || list.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }
        /** 画起点 **/
        double[] gcjLatlVr = GPSUtil.bd09_To_Gcj02(list.get(0).latitude, list.get(0).longitude);
        LatLng latLng3 = new LatLng(gcjLatlVr[0], gcjLatlVr[1]);
        BitmapDescriptor bit3 = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_mark_start);
        MarkerOptions options3 = new MarkerOptions()
                .position(latLng3)
                .icon(bit3);
        startMarker = googleMap.addMarker(options3);

        if (isFirstShow){
            isFirstShow = false;

            CameraUpdate cameraUpdate = SetLatLngBounds(mContext,list,googleMap);
            googleMap.animateCamera(cameraUpdate);

            /*** 第一次进来时到最终位置有一个动画变动的过程 此时，如果用户触摸了地图，就不再执行移动操作了 **/
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap){
                        /** 把当前查询到的位置移动到地图中间 **/
                        Collar5InforDTO collarInforDto = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (collarInforDto != null){
                            /*** 修改DataCenter里的值 **/
                            DataCenter.mapZoom = firstShowMapZoom;
                            /*** 执行位置移动及状态提醒机制 **/
                            moveThePosition(collarInforDto);
                        }
                    }
                }
            },2500);
        }

        if (list.size() > 0) {
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width(15)
                    .color(getResources().getColor(R.color.app_khaki))
                    .addAll(list);
            polyline = googleMap.addPolyline(polylineOptions);
        }
    }

    /**
     * 绘制轨迹 带标记位置
     *
     * @param latLngData
     */
    private void drawTrackWithMark(List<HistoryLocationBean> latLngData) {
        if (markers != null && markers.size() > 0) {
            markers.clear();
        }
        if (latLngData == null || latLngData.size() == 0) {
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }

        List<LatLng> latLngs = new ArrayList<>();
        for (int i = 0; i < latLngData.size(); i++) {
            HistoryLocationBean bean = latLngData.get(i);

            /*** 坐标转换 传下来的是GPS84的坐标 **/
            double[] lonAndLat = GPSUtil.gps84_To_Gcj02(bean.getLat(), bean.getLon());
            LatLng latLng = new LatLng(lonAndLat[0], lonAndLat[1]);
            latLngs.add(latLng);

            int pos = i + 1;
            Bitmap bitmap = getMarkViewBitmap(pos, false);
            bitmap = AppUtils.imageScale(bitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30));
            BitmapDescriptor markEndIcon = BitmapDescriptorFactory.fromBitmap(bitmap);
                /*** title 和 snippet 是点击后显示的值 pos用来定位点击的坐标 **/
            MarkerOptions options = new MarkerOptions()
                    .position(latLng)
                    .title(AppUtils.timeDateFormatNotSec(bean.getTime() / 1000))
                    .snippet("" + pos)
                    .icon(markEndIcon);
            Marker marker = googleMap.addMarker(options);
            markers.add(marker);
        }

        if (isFirstShow){
            isFirstShow = false;
            CameraUpdate cameraUpdate = SetLatLngBounds(mContext,latLngs,googleMap);
            googleMap.animateCamera(cameraUpdate);

            /*** 第一次进来时到最终位置有一个动画变动的过程 此时，如果用户触摸了地图，就不再执行移动操作了 **/
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (!isTouchMap){
                        /** 把当前查询到的位置移动到地图中间 **/
                        Collar5InforDTO collarInforDto = DataCenterC5.getInforByCodeC5(mDevCode);
                        if (collarInforDto != null){
                            /*** 修改DataCenter里的值 **/
                            DataCenter.mapZoom = firstShowMapZoom;
                            /*** 执行位置移动及状态提醒机制 **/
                            moveThePosition(collarInforDto);
                        }
                    }
                }
            },2500);
        }
    }

    /**
     * 获取marker点的bitmap
     *
     * @param num
     */
    public Bitmap getMarkViewBitmap(int num, boolean isSelect) {
        View view = getLayoutInflater().inflate(R.layout.layout_mark, null);
        TextView textView = (TextView) view.findViewById(R.id.tv_num);
        if (!isSelect) {
            if (num < 100) {
                textView.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                textView.setBackgroundResource(R.drawable.ic_mark_100);
            }
            textView.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        } else {
            textView.setBackgroundResource(R.drawable.ic_mark_select);
            textView.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }
        textView.setText(num + "");
        int measureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(measureSpec, measureSpec);
        int height = view.getMeasuredHeight();
        int width = view.getMeasuredWidth();
        view.layout(0, 0, width, height);
        view.buildDrawingCache();
        return view.getDrawingCache();
    }

    /**
     * 选中位置图片变化
     *
     * @param selectPos
     */
    private void selectMarkPosition(int selectPos) {
        if (selectPos == 0) {
            return;
        }
        if (historyLocationBeans == null || historyLocationBeans.size() <= 0) {
            return;
        }
        HistoryLocationBean locationBean = historyLocationBeans.get(selectPos - 1);
        if (selectPosOld != selectPos) {
            if (markers != null && markers.size() > 0) {
                for (int i = 0; i < markers.size(); i++) {
                    Marker marker = markers.get(i);
                    if (i == selectPos - 1) {
                        /*** 恢复上次选中的位置 **/
                        if (selectPosOld != 0) {
                            Marker lastMarker = markers.get(selectPosOld - 1);
                            BitmapDescriptor markEndIcon = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false), AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
                            lastMarker.setIcon(markEndIcon);
                        }
                        /*** 移动图片位置到最上方 **/
                        setMarkerTop(marker);

                        Bitmap bitmap = getMarkViewBitmap(selectPos, true);
                        selectPosOld = selectPos;
                        BitmapDescriptor markEndIcon = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(bitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
                        marker.setIcon(markEndIcon);
                        showInfoWindow(marker);
                        break;
                    }
                }
            }
        }
    }

    /**
     * 显示InfoWindow
     * @param marker
     */
    private void showInfoWindow(Marker marker) {
        GoogleMap.InfoWindowAdapter windowAdapter = new GoogleMap.InfoWindowAdapter() {

            @Override
            public View getInfoWindow(Marker marker) {
                final View infoWindow = View.inflate(Collar5MainGoogleActivity.this, R.layout.lay_map_info_window, null);
                BubbleLayout bubbleLayout = (BubbleLayout) infoWindow.findViewById(R.id.bubble_control);
                TextView item_history_time = (TextView) infoWindow.findViewById(R.id.item_history_time);
                String time = marker.getTitle();
                if(!StringUtils.isEmpty(time)){
                    item_history_time.setVisibility(View.VISIBLE);
                    item_history_time.setText(time);
                }
                return infoWindow;
            }
            @Override
            public View getInfoContents(Marker marker) {
                return null;
            }
        };
        googleMap.setInfoWindowAdapter(windowAdapter);
        marker.showInfoWindow();
    }

    /**
     * 设置轨迹范围
     */
    private CameraUpdate SetLatLngBounds(Context mContext, List<LatLng> locations, GoogleMap mGoogleMap) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (LatLng latLng : locations) {
            builder = builder.include(latLng);
        }
        LatLngBounds bounds = builder.build();

        int padding = AppUtils.dp2Px(mContext, 100);
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, padding, padding, 0);

        return cameraUpdate;
    }

    private void setMarkLocation() {
        LatLng latLng = null;
        double[] arrayData = GPSUtil.gps84_To_Gcj02(DataCenter.locationLat, DataCenter.locationLon);
        latLng = new LatLng(arrayData[0], arrayData[1]);
        MarkerOptions options;
        if (myLocationMarker != null) {
            // 如果存在，移动到新位置
            myLocationMarker.setPosition(latLng);
            if (!myLocationMarker.isVisible()) {
                myLocationMarker.remove();
                myLocationMarker = null;
                options = new MarkerOptions().position(latLng).icon(
                        BitmapDescriptorFactory
                                .fromResource(R.drawable.my_position_c5));
                myLocationMarker = googleMap.addMarker(options);
            }
        } else {
            options = new MarkerOptions().position(latLng).icon(
                    BitmapDescriptorFactory.fromResource(R.drawable.my_position_c5));
            myLocationMarker = googleMap.addMarker(options);
        }
    }

    /**
     * @param controlDev 被操作的设备
     * @param offOn      开关灯操作
     */
    private void closeAllLedControl(final String controlDev, String offOn) {
        AppLog.Loge("灯的开关设置，---" + offOn);
        Collar5InforDTO deviceStatus = DataCenterC5.getInforByCodeC5Mac(controlDev);// 设备实时状态
        if (!AppUtils.IsNullString(offOn)) {
            mProgressDialog.showProgress(LangComm.getString("loading"));
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                }
            }, 10000);
            if (offOn.equals("on")) {
                if (deviceStatus != null) {
                    AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制："
                            + deviceStatus.getLedMinute() + "分钟");
                    String str = BleOrderUtils.openLedCollar5(controlDev, deviceStatus.getLedMinute(), deviceStatus);
                    BleOrderUtils.sendOrder(controlDev, str);
                }
            } else {
                String str = BleOrderUtils.closeLedCollar5(controlDev);
                AppLog.Loge("蓝牙在线，关闭灯光");
                BleOrderUtils.sendOrder(controlDev, str);
            }
        }
    }

    private void showHintInfo(String hint) {
        ToastView.bottomShowCollor5(this, hint);
    }

    private void onFenceClick(boolean isClick) {
        fenceListBeans = DataHelper.getFenceData();
        if (fenceListBeans.size() == 0) {
            getFenceListData(isClick);
        } else {
            if (isClick) {
                boolean isHasThisDevice = false;
                if (StringUtils.isEmpty(mDevCode)) {
                    isHasThisDevice = false;
                } else {
                    // 以列表最后一项为准
                    for (int i = 0; i < fenceListBeans.size(); i++) {
                        isHasThisDevice = mDevCode.equals(fenceListBeans.get(i).getDeviceCode());
                    }
                }
                if (!isHasThisDevice) {
                    getFenceListData(isClick);
                } else {
                    openOrCloseFence(fenceListBeans);
                }
            }
        }
    }

    private void getFenceListData(final boolean isClick) {
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                List<FenceListBean> data = (List<FenceListBean>) obj;
                DataHelper.setFenceListBean(data);
                fenceListBeans = data;
                if (isClick) {
                    openOrCloseFence(fenceListBeans);
                }
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                return false;
            }
        });
    }

    private void reflashFenceDataShowPop(String traceNo) {
        AppLog.Loge("刷新围栏列表，更新设备围栏数据");
        CollarBiz.getFenceListNew(traceNo, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                List<FenceListBean> data = (List<FenceListBean>) obj;
                DataHelper.setFenceListBean(data);
                openFenceClick();
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                return false;
            }
        });
    }

    private void openOrCloseFence(List<FenceListBean> listData) {
        Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);// 设备实时状态
        if (dto == null) {
            return;
        }
        if ("on".equals(dto.getFenceStatus())) {
            contrlFence("off", dto);
            AppDataPointUtils.saveOnePoint(0, "fence");
        } else {
            if (dto.getWorkInfo().getPower() <= 0) {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                return;
            }
            if (SharedPreUtil.getBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false)) {
                SharedPreUtil.putBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false);
                // 需要提醒
                if (!isFinishing() && null != fenceShowDialog && !fenceShowDialog.isShowing()) {
                    fenceShowDialog.show();
                }
            } else {
                showOpenFence();// 开启电子围栏
            }
        }
    }

    private void showOpenFence() {
        AppLog.Loge("点击弹出,开启围栏");
        hideInput(this);
        reflashFenceDataShowPop(mDevCode);
    }

    private void openFenceClick() {
        if (isFinishing() || (Build.VERSION.SDK_INT >= 17 && isDestroyed())) {
            return;
        }
        fencePopWinNeedShow = false;
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            //自定义弹出框效果
            customView = getLayoutInflater().inflate(R.layout.item_fence_popup_c5, null);
            popupWindow.setWidth(-1);
            popupWindow.setHeight(-1);
            // 半透明背景
            ColorDrawable dw = new ColorDrawable(0xB0000000);
            popupWindow.setBackgroundDrawable(dw);
            // 获取焦点
            popupWindow.setFocusable(true);
            // 不允许在外点击消失
            popupWindow.setOutsideTouchable(false);

        }
        //公共弹出框部分
        popupWindow.setContentView(customView);
        // 设置好参数之后再show
        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);

        headView = customView.findViewById(R.id.ll_headView);
        mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
        headView.startAnimation(mAnimation_enter);

        ((TextView) customView.findViewById(R.id.dialog_title)).setText(LangComm.getString("seleceFenceLabel"));
        // //获取取消按钮并设置点击效果
        TextView cancel = (TextView) customView.findViewById(R.id.dialog_cancel);
        cancel.setText(LangComm.getString("cancel"));
        cancel.setOnClickListener(new View.OnClickListener() {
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
        //确认按钮并设置点击效果
        TextView confirm = (TextView) customView.findViewById(R.id.dialog_confirm);
        confirm.setText(LangComm.getString("setting"));
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "goFenceSet");
                fencePopWinNeedShow = true;
                Collar5FenceSettingNewActvitiy.naviToAct(Collar5MainGoogleActivity.this,mDevCode);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        DataHelper.getFenceData();
        List<FenceListBean> removeFollowFence = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        final Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);// 设备实时状态
        dealWithPopFenceData(removeFollowFence, dto);
        setGudingFence(removeFollowFence);

        //底部栏部分
        canClickOpenFenceBtn();
        final Button btnOpenFence = (Button) customView.findViewById(R.id.btn_openFence);
        btnOpenFence.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                if (EveryWhereCamera.isCollarOffline(Collar5MainGoogleActivity.this,deviceInfo)) return;
                contrlFence("on", dto);
                AppDataPointUtils.saveOnePoint(1, "fence");
            }
        });

        customView.findViewById(R.id.view_top).setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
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
     * 检测gps是否开启
     */
    private boolean openGps() {
        if (Build.VERSION.SDK_INT >= 27) {
            // 检测GPS是否打开
            boolean isOpenGps = isOPen(mContext);
            if (!isOpenGps) {
                showGpsAlert(mContext);
                return false;
            }
        }
        return true;
    }

    /**
     * 提示打开GPS
     */
    public void showGpsAlert(Context context) {
        // 先判断Activity是否已经finish
        Activity activity = (Activity) context;
        if (activity.isFinishing()) {
            return;
        }
        AppDialog.showTwoButton(activity, LangComm.getString("setting"),
                LangComm.getString("open_the_gps"), null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // 转到手机设置界面，用户设置GSP;
                        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }
    public boolean isOPen(Context context) {
        LocationManager lm = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }
    private void judgeIsLastNoOffFence(List<FenceListBean> listData, Collar5InforDTO dto, int position, boolean isChecked) {
        if (dto == null) {
            return;
        }
        int onFenceCount = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    onFenceCount = onFenceCount + 1;
                }
            }
        }
        if (onFenceCount == 1) {
            String fenceStatus = dto.getFenceStatus();
            if (!StringUtils.isEmpty(fenceStatus)) {
                if ("on".equals(fenceStatus)) {
                    showUpDataInfo(listData, position, isChecked);// 关闭围栏开关提示
                } else {
                    onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isChecked);
                }
            } else {
                onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isChecked);
            }
        } else {
            onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isChecked);
        }
    }

    private void offFenceStability(List<FenceListBean> listData) {// 一键关闭所有开启的电子围栏
        if (listData.size() > 0) {
            List<String> offOnFence = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    offOnFence.add(listData.get(i).getFenceID());
                }
            }
            if (offOnFence.size() > 0) {
                String listToJson = new Gson().toJson(offOnFence);
                setOffFences(listData, listToJson);
            }
        }
    }

    private void setOffFences(final List<FenceListBean> listData, final String fenceIds) {
        if (!StringUtils.isEmpty(fenceIds)) {
            CollarBiz.fenceDatch(mDevCode, fenceIds, AppUtils.getUserToken(this), "false", new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    for (int i = 0; i < listData.size(); i++) {
                        if (listData.get(i).isStatus()) {
                            listData.get(i).setStatus(false);
                        }
                    }
                    EventBus.getDefault().post("refesh_fence");
                    mFencePopAdapter.list.clear();
                    mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                    mFencePopAdapter.notifyDataSetChanged();
                    canClickOpenFenceBtn();
                }

                @Override
                public boolean onFail(int errCode, String errMsg) {
                    HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errCode, errMsg);
                    return false;
                }
            });
        }
    }

    private void setOnFences(final List<FenceListBean> listData, final String fenceIds, boolean isChecked) {
        if (!StringUtils.isEmpty(fenceIds)) {
            CollarBiz.fenceDatch(mDevCode, fenceIds, AppUtils.getUserToken(this), "true", new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    for (int i = 0; i < listData.size(); i++) {
                        if (!listData.get(i).isStatus()) {
                            listData.get(i).setStatus(true);
                        }
                    }
                    EventBus.getDefault().post("refesh_fence");
                    mFencePopAdapter.list.clear();
                    mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                    mFencePopAdapter.notifyDataSetChanged();
                    canClickOpenFenceBtn();
                }

                @Override
                public boolean onFail(int errCode, String errMsg) {
                    HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errCode, errMsg);
                    return false;
                }
            });
        }
    }

    private void onOffStatus(final List<FenceListBean> listData, String fenceId, final int position, String onAndOff, final boolean isChecked) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        HashMap<String, String> map = new HashMap<>();
        map.put("fenceID", fenceId);
        map.put("status", onAndOff);
        CollarBiz.fenceUpdate(map, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                if (position != -1) {
                    listData.get(position).setStatus(isChecked);
                }
                //发通知了刷新所有关于关于围栏的数据
                EventBus.getDefault().post("refesh_fence");

                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();

                canClickOpenFenceBtn();
            }

            @Override
            public boolean onFail(int errCode, String errMsg) {
                HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errCode, errMsg);
                if (position != -1) {
                    listData.get(position).setStatus(!isChecked);
                }
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
                return false;
            }
        });
    }

    private void showUpDataInfo(final List<FenceListBean> listData, final int position, final boolean isChecked) {
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"),
                LangComm.getString("collar_Fence_Notice"), LangComm.getString("close_atOnce"),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post("fence_main_off");
                        onOffStatus(listData, listData.get(position).getFenceID(), position, "false", isChecked);
                    }
                }
        );
    }

	private void setGudingFence(List<FenceListBean> fenceList) {
		((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddC5FenceLabel"));
		((Button) customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

		customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				fencePopWinNeedShow = true;
				toAotherActitvity(null, 1);
			}
		});

		customView.findViewById(R.id.view_SetHomeFenceView).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				final TextView tv_noSetHomeFence = (TextView) customView.findViewById(R.id.tv_noSetHomeFence);
				final View line_noSetHomeFence = customView.findViewById(R.id.line_noSetHomeFence);

				tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
				line_noSetHomeFence.setBackgroundResource(R.color.app_khaki);

				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {

						int defColor = R.color.app_text_black;
						if (AppUtils.getDarkModeStatus(mContext)) {
							defColor = R.color.app_text_black_night;
						}

						tv_noSetHomeFence.setTextColor(mContext.getResources().getColor(defColor));
						line_noSetHomeFence.setBackgroundResource(R.color.app_text_black);
					}
				}, 300);
			}
		});

		if (fenceList.size() > 0) {
			customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
			customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);
		}
		else {
			customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
			customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * Enables the open-fence button only when at least one fixed fence is selected.
	 */
	private void canClickOpenFenceBtn() {
		List<FenceListBean> hasFenceList = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
		int count = 0;
		for (FenceListBean bean : hasFenceList) {
			if (bean.isStatus()) {
				count++;
			}
		}
		AppLog.Loge("\u6709" + count + "\u4e2a\u56f4\u680f\u8bbe\u7f6e\u9009\u4e2d,\u4e00\u5171\u6709\u56f4\u680f\u6570\uff1a" + hasFenceList.size());
		if (count > 0) {
			gudingIsOn = true;
		}
		else {
			gudingIsOn = false;
		}

		mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
		mFencePopAdapter.notifyDataSetChanged();

		if (count > 0) {
			((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
			((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(true);
		}
		else {
			((Button) customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
			((Button) customView.findViewById(R.id.btn_openFence)).setEnabled(false);
		}
	}

	/**
	 * Fills the fence list of the popup.
	 *
	 * @param listData
	 */
	private void dealWithPopFenceData(final List<FenceListBean> listData, final Collar5InforDTO dto) {

		mFencePopAdapter = new FencePopC5Adapter(mContext);
		((ExListView) customView.findViewById(R.id.lv_fenceData)).setAdapter(mFencePopAdapter);
		mFencePopAdapter.setOnOrOffStatus(new FencePopC5Adapter.Status() {
			@Override
			public void onOrOff(int postion, boolean isChecked) {
				if (isChecked) {
					onOffStatus(listData, listData.get(postion).getFenceID(), postion, "true", isChecked);
				}
				else {
					judgeIsLastNoOffFence(listData, dto, postion, isChecked);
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
	 * Opens the fence editor, Google or Baidu depending on language and availability.
	 */
	private void toAotherActitvity(FenceListBean fenceListBean, int positionType_Follow_or_Home) {
		if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
			Intent intent = new Intent(this, Collar5FenceNewGoolgeActivity.class);
			intent.putExtra("device_code", mDevCode);
			intent.putExtra("isFollowOrhome", positionType_Follow_or_Home);
			if (fenceListBean != null)
				intent.putExtra("fenceBean", fenceListBean);
			startActivity(intent);
		}
		else {
			Intent intent = new Intent(this, Collar5FenceNewBaiduActivity.class);
			intent.putExtra("device_code", mDevCode);
			intent.putExtra("isFollowOrhome", positionType_Follow_or_Home);
			if (fenceListBean != null)
				intent.putExtra("fenceBean", fenceListBean);
			startActivity(intent);
		}
	}

	/**
	 * Checks whether location is switched off for the current collar.
	 *
	 * @param isNeedShowHint whether to show a dialog that leads to the location settings
	 * @return true if location is off
	 */
	private boolean judageLocationStatus(boolean isNeedShowHint) {

		Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
		if (dto != null) {
			if (!dto.getOnOffLoc()) {
				if (isNeedShowHint) {
					AppDialog.showTwoButtonOK(
							this, LangComm.getString("warn"),
							LangComm
									.getString("pleaseOpenLocation"),
							LangComm.getString("onFence"),
							new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									Intent intent = new Intent(
											Collar5MainGoogleActivity.this,
											CollarSetLocationActivity.class);
									intent.putExtra("device_code", mDevCode);
									intent.putExtra("isMain", true);
									startActivity(intent);
								}
							});
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Shows the time of the last cached location of the current collar.
	 */
	private void setLastTime(Collar5InforDTO info) {
		if (info != null && info.getDeviceCode().equals(mDevCode)) {
			CollarLocationCacheBean locationBean = CollarConstant.getCacheCollarNewLocation(mContext, info.getDeviceCode());
			if (locationBean != null) {
				String lastTime = "";
				long time = locationBean.getTime();

				if (time == 0) {
					time = AppUtils.getNowTime() * 1000L;
				}
				lastTime = AppUtils.dealWithTimeShow(mContext, time);

				String textLocation = LangComm.getString("last_location_time");
				tv_last_location_time.setText(textLocation + " " + lastTime);
			}
			else {

				String locationStatus = LangComm.getString("ObtainingLocation");
				tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + locationStatus);
			}
		}
	}

	/**
	 * Shows the battery level; an unknown or offline device shows 0%.
	 */
	private void setBattery(int battery) {
		ivBattery.setVisibility(View.VISIBLE);
		AppUtils.setBatteryApp(ivBattery, battery);
		tvBattery.setText(battery + "%");

		DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);

		if (deviceInfo == null || !deviceInfo.Status.equals(LangComm.getString("online"))) {
			ivBattery.setImageResource(R.drawable.c5_battery_0);
			tvBattery.setText("0%");
		}
	}

	private void showIndicate(Marker marker) {
		Collar5InforDTO petInfo = DataCenterC5.getInforByCodeC5(mDevCode);
		Bitmap bitmap = HomeSetGoogleMarkerIconC5.getMyMarkerBitmap(mContext, petInfo, true);
		showIndicate(marker, bitmap);
	}

	/**
	 * Places a copy of the marker icon over the marker and shows the guide overlay.
	 *
	 * @param marker
	 * @param bitmap
	 */
	private void showIndicate(Marker marker, final Bitmap bitmap) {

		final boolean finalIsMarkNull;
		if (marker != null && marker.getPosition() != null && mapProjection != null && bitmap != null) {

			ivMarkerPostion.setBackground(new BitmapDrawable(bitmap));
			ivMarkerPostion.requestLayout();

			Point p = mapProjection.toScreenLocation(marker.getPosition());
			ViewGroup.MarginLayoutParams marker1 = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
			marker1.setMargins(p.x - ivMarkerPostion.getWidth() / 2, p.y - ivMarkerPostion.getHeight(), 0, 0);
			ivMarkerPostion.setLayoutParams(marker1);
			ivMarkerPostion.requestLayout();

			finalIsMarkNull = false;
		}
		else {

			finalIsMarkNull = true;
			AppLog.Loge("\u53d1\u73b0marker\u4e3a\u7a7a\u4e0d\u80fdshow\u64cd\u4f5c\u6307\u5f15");
		}

		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {

				ArrayList<IndicateBean> strArray = new ArrayList<>();

				if (!finalIsMarkNull)
					strArray.add(new IndicateBean(findViewById(R.id.markerPostionMid), LangComm.getString("collar5_guide0"), true));

				strArray.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
				strArray.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));

				strArray.add(new IndicateBean(findViewById(R.id.ll_LookForPet), LangComm.getString("collar5_guide1"), false));

				if (!isC5Mini)
					strArray.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar5_guide2"), false, true));

				strArray.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar5_guide4"), false, true));
				strArray.add(new IndicateBean(findViewById(R.id.ll_Tow), LangComm.getString("collar5_guide5"), false, true));
				strArray.add(new IndicateBean(findViewById(R.id.iv_Location_ding), LangComm.getString("collar5_guide6"), false, true));
				strArray.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar5_guide7"), true, false));

				strArray.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar5_guide8"), true, false));

				isShowGuide = true;
				IndicateDialog.showIndicate(Collar5MainGoogleActivity.this, strArray, new IndicateDialog.CompleteListen() {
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

						AppLog.Loge("\u5f15\u5bfc\u5b8c\u6210\u540e\u5f39\u51fa\u798f\u5229\u6846\u6216\u8005\u7ed1\u5b9a\u5ba0\u7269\u63d0\u793a");
						showFuli();
					}
				});
			}
		}, 300);
	}

	/**
	 * Shows whether a track is being recorded.
	 */
	private void showTrackRecordStatus(boolean isRecoding) {
		ll_trackRecordShow.setVisibility(View.VISIBLE);

		if (isRecoding) {
			iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
			tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));

			int red = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_night : R.drawable.tow;
			ll_Tow.setBackgroundResource(red);
		}
		else {

			int normal = AppUtils.getDarkModeStatus(mContext) ? R.drawable.tow_normal_night : R.drawable.tow_normal;
			ll_Tow.setBackgroundResource(normal);

			// hide ll_trackRecordShow after 2 s
			Handler localhHandler = new Handler(Looper.getMainLooper());
			localhHandler.postDelayed(new Runnable() {
				@Override
				public void run() {
					AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
				}
			}, 2000);
		}
	}

	/**
	 * Updates the marker of a device after a location or status change.
	 *
	 * @param deviceCode
	 */
	private void upLoctionOrStatu(String deviceCode) {
		upMarker(DataCenterC5.getInforByCodeC5(deviceCode));
		if (mDevCode != null && mDevCode.equals(deviceCode)) {
			ShowInfoWindow(deviceCode);
		}

		// keep the current device's marker on top
		Marker mainDeviceMarker = getMarkerByCode(allMarkers, mDevCode);
		if (mainDeviceMarker != null) {
			setMarkerTop(mainDeviceMarker);
		}
	}

	/**
	 * EventBus
	 *
	 * @param value
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void reFreshFenc(String value) {
		if (!StringUtils.isEmpty(value)) {
			if (value.equals("refesh_fence")) {
				setFenceView(true);
			}
			if (value.equals("refresh_main")) {
				reflashAllData();
				getServiceInfo(mDevCode);
			}
			if (value.equals("fence_main_off")) {
				Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
				if (dto == null) {
					return;
				}
				if ("on".equals(dto.getFenceStatus())) {
					onFenceClick(true);
				}
			}
		}
	}

	/**
	 * Switches the fence of the current collar on or off.
	 *
	 * @param onOrOffStr "on" or "off"
	 */
	private void contrlFence(final String onOrOffStr, final Collar5InforDTO collarInfo) {

		final String finalOnOffStr = onOrOffStr;
		AppLog.Loge("\u5f53\u524d\u7684\u56f4\u680f\u72b6\u6001\uff1a" + finalOnOffStr);

		if (AppUtils.isCollarServerTimeOutC5(Collar5MainGoogleActivity.this, mDevCode, DataCenterC5.collarListC5)) {
			return;
		}

		mProgressDialog.showProgress(LangComm.getString("loading"));
		CollarBiz.onOffFence(mDevCode, finalOnOffStr, AppUtils.getUserToken(mContext), new MyNetBack() {
			@Override
			public boolean onFail(int errorCode, String errorMsg) {
				mProgressDialog.dismiss(Collar5MainGoogleActivity.this);
				HttpToast.ToastDefault(Collar5MainGoogleActivity.this, errorCode, errorMsg);
				return false;
			}

			@Override
			public void onSuccess(Object baseEntity) {
				mProgressDialog.dismiss(Collar5MainGoogleActivity.this);

				EventBus.getDefault().post(new EBFragment(1282, "null"));
				AppLog.Loge("\u542f\u7528\u5173\u95ed\u56f4\u680f\u6210\u529f");
				collarInfo.setFenceStatus(finalOnOffStr);

				if ("on".equals(finalOnOffStr)) {

					final double[] location = new double[2];
					location[0] = DataCenter.locationLat;
					location[1] = DataCenter.locationLon;
					checkCollarFenceStatus(location);

					// close the fence popup
					if (headView != null && mAnimation_exit != null && popupWindow != null && popupWindow.isShowing()) {
						headView.startAnimation(mAnimation_exit);
						popupWindow.dismiss();
						popupWindow = null;
					}

					// remember the maximum fence time returned by the server
					OnOffFenceDto fenceDto = (OnOffFenceDto) baseEntity;
					if (fenceDto != null) {
						showHintInfo(LangComm.getString("fixedFrence_Open"));
						int maxFence = fenceDto.getEnabledFenceMaxTime();
						int minFence = SharedPreUtil.getInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, 0);

						if (maxFence != 0 && maxFence != minFence) {
							SharedPreUtil.putInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, maxFence);
						}
					}
				}
				else {
					removeOverly(false);
					showHintInfo(LangComm.getString("fixedFrence_Off"));
					collarInfo.setOutFence(false);
				}

				setFenceView(false);
				dealWithTitleShow();
				dealWithFenceWarnGif();
				myPetsListAdapter.notifyDataSetChanged();
			}
		});
	}

	private void setAllDataInMap() {
		setFenceView(false);
		setAllMarkIcon();
		AddOrModifyAllMarker(DataCenterC5.collarListC5);
		onFenceClick(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_SET) {
			if (resultCode == 601) {

				BleSharedPre.putBoolean(this, "collar_indicate_c5", false);
				ll_more_show.setVisibility(View.GONE);

				isShowingPet = true;
				view_petShow.setVisibility(View.GONE);

				showOrHideControl();
				guideIndicate();
			}
			else if (resultCode == 603) {
				AppLog.Loge("\u89e3\u7ed1\u9879\u5708\uff0c\u8fd4\u56de");
			}
			reflashAllData();
			getServiceInfo(mDevCode);
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(EBFragment eb) {
		if (eb.eventType == 1547) {
			Collar5InforDTO infor = DataCenterC5.getInforByCodeC5(mDevCode);
			if (infor!=null){
				showLocation(infor,false);
			}
		}else if (eb.eventType== 2323) {
			//修改灯光状态
			PushLedDTO pushLedDTO= (PushLedDTO) eb.getData();
			if (pushLedDTO==null){
				return;
			}
			AppLog.Loge("更新七彩灯的数据源");
			Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(pushLedDTO.getDeviceCode());
            if (dto != null) {
				String mac=dto.getMac();

				 dto.setOnoffClfLight(pushLedDTO.getStatus());
				if (mDevCode.equals(pushLedDTO.getDeviceCode())){
					AppLog.Loge("当前显示设备，更新七彩灯ui");
					//改变灯的状态
					if (BleManager.getInstance().getBleState(dto.getMac())==3){
						if (!AppUtils.IsNullString(pushLedDTO.getStatus())){
							if(pushLedDTO.getStatus().equals("on")){
								int resId =  AppUtils.getDarkModeStatus(mContext) ?
                                        R.drawable.collar_main_led_2_night:
                                        R.drawable.collar_main_led_2;
								ll_led.setBackgroundResource(resId);
								AppLog.Loge("蓝牙在线，开启灯光;开灯时间控制："+dto.getLedMinute()+"分钟");
								BleOrderUtils.sendOrder(mac,BleOrderUtils.openLedCollar5(mac,dto.getLedMinute(),dto));
							}else{
								int resId =  AppUtils.getDarkModeStatus(mContext) ?
                                        R.drawable.collar_main_led_sel_night:
                                        R.drawable.collar_main_led_sel;
								ll_led.setBackgroundResource(resId);
								String order = BleOrderUtils.closeLedCollar5(mac);
								AppLog.Loge("蓝牙在线，关闭灯光");
								BleOrderUtils.sendOrder(mac,order);
							}
						}

					}else {
						int resId = AppUtils.getDarkModeStatus(mContext) ?
                                R.drawable.light_gray_night:
                                R.drawable.light_gray;
						ll_led.setBackgroundResource(resId);
					}
				}
			}

		}else if (eb.eventType== 2306) {
			LocationPushData locationPushData = (LocationPushData) eb.getData();
			setNewLocation(locationPushData);
			if (!AppUtils.IsNullString(locationPushData.getDeviceCode())) {
				if (locationPushData.getDeviceCode().equals(mDevCode)) {
					Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
					if (dto != null) {
						Boolean onOffUrgency = dto.getOnOffUrgency();
						if (taskRunnable.getFalg() == 0 && Boolean.TRUE.equals(onOffUrgency)) {
							if (historyLocationBeans != null) {
								HistoryLocationBean historyLocationBean = new HistoryLocationBean();
								historyLocationBean.setDeviceCode(mDevCode);
								historyLocationBean.setLat(locationPushData.getLat());
								historyLocationBean.setLon(locationPushData.getLon());
								historyLocationBean.setTime(locationPushData.getTime());
								historyLocationBeans.add(historyLocationBean);
							}
						}

						if (!isTouchMap) {
                            moveThePosition(dto);
                        }
					}
				}
			}
		}else if (eb.eventType== 2307) {//设备状态改变。开机或者关机
			CollarOnOffline data = (CollarOnOffline) eb.getData();
			if (data==null){
				return;
			}
				if (!AppUtils.IsNullString(data.getDeviceCode())){
					if(data.getDeviceCode().equals(mDevCode)){
						if (!AppUtils.IsNullString(data.getStatus())){
							if (data.getStatus().equals("off")) {
								AppUtils.isNoticeTrackAndRecodeC5(this,mDevCode,DataCenterC5.collarListC5);
							}
						}
					}
				}
			Collar5InforDTO infor = DataCenterC5.getInforByCodeC5( data.getDeviceCode());
			if (infor != null) {
				if (infor.getWorkInfo() != null) {
					RealLocation real = infor.getWorkInfo();
					if (real != null) {
						real.setStatus(data.getStatus());
						//关机时直接显示设备的最后一次的位置
						upLoctionOrStatu( data.getDeviceCode());
					}
					for (int i = 0; i < myPetsListAdapter.getData().size(); i++) {
						if (myPetsListAdapter.getData().get(i).getDeviceCode().equals(data.getDeviceCode())) {
							myPetsListAdapter.getData().get(i).setStatus(data.getStatus());
							myPetsListAdapter.getData().get(i).getWorkInfo().setStatus(data.getStatus());
							break;
						}
					}
					myPetsListAdapter.notifyDataSetChanged();
					MapClear();//不清除会造成地图出现两个宠物位置的问题
					setAllDataInMap();
				}
			}
		}else if (eb.eventType == 2305) {//电子围栏报条信息
			CollarAlarm data = (CollarAlarm) eb.getData();
			if (data==null){
				return;
			}
			if (data.getType()==40||data.getType()==41) {//离开或者进入电子围栏


				Collar5InforDTO info = DataCenterC5.getInforByCodeC5(data.getDeviceCode());
				if (info!=null) {
					info.setOutFence(data.getType()==40 ? true : false);//离开围栏
					if (mDevCode.equals(data.getDeviceCode())) {//电子围栏播报动画，如果是当前页面的数据才播放电子围栏动画
						if (data.getType() == 40) {//离开电子围栏
							showFenceWarn(info);
						} else {
							dealWithWarnText(info);//进入电子围栏
						}
					}
					setFenceView(false);
					myPetsListAdapter.notifyDataSetChanged();
				}
			}
		}else if (eb.eventType == 2324) {
			//电量状态
			CollarHb collarHb = (CollarHb) eb.getData();
			if (collarHb==null){
				return;
			}
			Collar5InforDTO infor = DataCenterC5.getInforByCodeC5( collarHb.getDeviceCode());
			if (infor != null) {//更新设备的电量信息
				if (infor.getWorkInfo()!=null){
					 RealLocation work = infor.getWorkInfo();
					work.setCharge(collarHb.isCharge());
					work.setPower(collarHb.getPower());
					work.setSig(collarHb.getSig());

				}
			}
			if (mDevCode.equals(collarHb.getDeviceCode())){
				ShowInfoWindow(mDevCode);
			}

		}else if (eb.eventType== 2341) {
			//寻宠模式状态改变
			CollarUrgency collarUrgency = (CollarUrgency) eb.getData();
			if (collarUrgency==null){
				return;
			}

			Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(collarUrgency.getDeviceCode());
			if (dto != null) {
				String mac=dto.getMac();
				String status=collarUrgency.getStatus();
				if(status.equals("on")){
					dto.setOnOffUrgency(true);
					dto.setStartUrgencyTime(collarUrgency.getStartUrgencyTime());
					startTime=collarUrgency.getStartUrgencyTime();
					if (BleManager.getInstance().getBleState(mac)==3){
						if (!AppUtils.IsNullString(collarUrgency.getEndUrgencyTimeStr())) {
							String order = BleOrderUtils.openUrgencyCollar5(getCurBleMac(),collarUrgency.getEndUrgencyTimeStr());
							AppLog.Loge("蓝牙在线，打开寻宠模式");
							BleOrderUtils.sendOrder(getCurBleMac(),order);


						}
					}
				}
				else{
					dto.setStartUrgencyTime(0);
					startTime=0;
					dto.setOnOffUrgency(false);
					if (BleManager.getInstance().getBleState(mac)==3){
							String order = BleOrderUtils.closeUrgencyCollar5(getCurBleMac());
							AppLog.Loge("蓝牙在线，关闭寻宠模式");
						BleOrderUtils.sendOrder(getCurBleMac(),order);
					}
				}
				if (mDevCode.equals(collarUrgency.getDeviceCode())){
					if (status.equals("on")){
						showHintInfo(LangComm.getString("LookForPet_Open"));

					}else{

						showHintInfo(LangComm.getString("LookForPet_Close"));

					}
					setUrgency();//设置巡宠模式
				}
				dealWithWarnText(dto);//进入或者退出巡宠模式
			}
		}else if (eb.eventType == 2328) {//追踪模式与围栏模式改变
			CollarTrack collarTrack = (CollarTrack) eb.getData();
			if (collarTrack==null){
				return;
			}
			Collar5InforDTO dto=DataCenterC5.getInforByCodeC5(collarTrack.getDeviceCode());
            if (dto != null) {
				String status=collarTrack.getStatus();
				dto.setFenceStatus(status);
				setLeftPetIcon(status.equals("on") && dto.isOutFence(),dto.getDeviceCode());
				if (!AppUtils.IsNullString(dto.getDeviceCode())){
					if (dto.getDeviceCode().equals(mDevCode)) {
						//电子围栏发送状态更改
						if (status.equals("on")) {
							showHintInfo(LangComm.getString("fixedFrence_Open"));
						} else {
							showHintInfo(LangComm.getString("fixedFrence_Off"));
						}
						setFenceView(true);
					}
				}
				if(!status.equals("on")){
					dto.setOutFence(false);
				}else {
					checkCollarFenceStatus(new double[] {DataCenter.locationLat, DataCenter.locationLon});
				}
				dealWithTitleShow();
				dealWithFenceWarnGif();
				myPetsListAdapter.notifyDataSetChanged();
			}
		}else if (eb.eventType == 2329) {//轨迹记录
			CollarTrack collarTrack = (CollarTrack) eb.getData();
			if (collarTrack==null){
				return;
			}
			Collar5InforDTO dto=DataCenterC5.getInforByCodeC5(collarTrack.getDeviceCode());
            if (dto != null) {
                String status=collarTrack.getStatus();
				dto.setRecording("on".equals(status)? true : false);
				if (!AppUtils.IsNullString(dto.getDeviceCode())){
					if (dto.getDeviceCode().equals(mDevCode)){
						if ("on".equals(status)){
							showTrackRecordStatus(true);
						}else{
							if(!collarTrack.isHasLocs()) {
								ll_trackRecordShow.setVisibility(View.GONE);
								int resId =  AppUtils.getDarkModeStatus(mContext) ?
										R.drawable.tow_normal_night:
										R.drawable.tow_normal;
								ll_Tow.setBackgroundResource(resId);
							}else{
								showTrackRecordStatus(false);
							}
						}
					}
				}
			}
		}
	}
	private void MapClear(){
		if( myLocationMarker!=null){
			myLocationMarker.setVisible(false);
		}
        googleMap.clear();
        allMarkers.clear();
    }

	/**
	 * 当我的位置点击时
	 */
	@Override
	public void onMyLocationClick(Location location) {
	    AppLog.Loge("我的位置点击"+location.getLatitude()+""+location.getLongitude());
	}
	public void getMyLocatino(){
		if(googleMap!=null){
			if (mLastLocation!=null){
                DataCenter.saveMyLocation(GPSUtil.gcj02_To_Gps84(mLastLocation.getLatitude(), mLastLocation.getLongitude()));
				setMarkLocation();


				AppLog.Loge("当前我的位置，纬度："+mLastLocation.getLatitude()+"--经度："+mLastLocation.getLongitude());
				final Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
				if (dto!=null){
					if ("on".equals(dto.getFenceStatus())){
						if (dto.isFollowFence()) {
							final String[] deviceCodes = {mDevCode};
							CollarBiz.checkFenceOut(new Gson().toJson(deviceCodes), DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
										@Override
										public void onSuccess (Object obj){
											setFenceView(true);
											if (obj != null) {
												List<FenceStatus> list = (List<FenceStatus>) obj;
												if (list != null) {
													if (list.size() > 0) {
														for (int i = 0; i < list.size(); i++) {
															if (mDevCode.equals(list.get(i).getDeviceCode())) {
                                                                boolean out = list.get(i).isOutFence();
                                                                dto.setOutFence(out);
																dealWithWarnText(dto);//处理围栏状态
                                                                /*设置离开围栏图标*/
                                                                setLeftPetIcon(out, mDevCode);
															}
														}
													}
												}
											}
										}

										@Override
										public boolean onFail ( int i, String s){
											return false;
										}

									}

							);
						}
					}
				}
			}
		}
	}
	public void onCreateHeartCollarInfo_Dev(){
		countTime = 0;
		if (  mHandler_heartCollarInfo_Dev != null) {
			mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
		}
		heartCollarWays();//第一次执行
		mHandler_heartCollarInfo_Dev = new Handler(Looper.getMainLooper()) {
        };

		if (handler_checkFenceOut != null) {
			checkCollarFenceStatus(new double[] {DataCenter.locationLat, DataCenter.locationLon});
			handler_checkFenceOut.postDelayed(CheckIsFenceStatus, 30 * 1000);
		}
		onConnectedCollarInfo();
	}

	private void updateLocationImage() {
		int resId = AppUtils.getDarkModeStatus(mContext) ?
				R.drawable.ic_c5_location_night:
				R.drawable.ic_c5_location;
		iv_Location.setImageResource(resId);
		needJumpMark = true;
		if(!isFinishing()){
			if (!isTouchMap) {
				Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
				if (dto!=null) {// 定位到当前宠物的位置
					moveThePosition(dto);
				}
			}
		}
	}

	/**
	 * 定时请求数据
	 */
	public void onConnectedCollarInfo() {
		mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
		mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);

	}
	private void heartCollarWays(){
		sendDevCollarInfo();
	}
	private void sendDevCollarInfo() {
		List<String> list = new ArrayList<>();
		if (DataCenterC5.collarListC5!=null) {
			if (DataCenterC5.collarListC5.size() > 0) {
				for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
					list.add(DataCenterC5.collarListC5.get(i).getDeviceCode());
				}
				String deviceCodeJson = new Gson().toJson(list);
				AppLog.Loge("---deviceCodeJson字符串:"+deviceCodeJson);
				if(!deviceCodeJson.equals(deviceCodeJsonSave)){
				    AppLog.Loge("设备列表发生了变化，需要更新列表");
					reflashAllData();
					deviceCodeJsonSave = deviceCodeJson ;
				}
				CollarBiz.updateCollarInfo(deviceCodeJson, AppUtils.getUserToken(mContext), new MyNetBack() {
					@Override
					public void onSuccess(Object result) {
						List collarList = (List) result;
						AppLog.Loge("获取项圈设备工作信息  成功");
                        updateCollarInfo(collarList);

					}

					@Override
					public boolean onFail(int i, String s) {

						return false;
					}
				});
			}
		}
	}


	/**
	 * 更新marker的位置，连续跳动。
	 *
	 * @param marker
	 *            the marker to animate
	 * @param toPosition
	 *            the final position of the marker
	 * @param hideMarker
	 *            whether to hide the marker
	 */
	public void animateMarker(final Marker marker, final com.google.android.gms.maps.model.LatLng toPosition,
                              final boolean hideMarker) {
		if (googleMap == null) {
			return;
		}
		final Handler handler = new Handler(Looper.getMainLooper());
		final long start = SystemClock.uptimeMillis();
		Projection proj = googleMap.getProjection();
		com.google.android.gms.maps.model.LatLng startLatLng = proj
				.fromScreenLocation(proj.toScreenLocation(marker
						.getPosition()));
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
				marker.setPosition(new com.google.android.gms.maps.model.LatLng(lat, lng));

				if (t < 1.0) {
					// Post again 16ms later.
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




    private void updateCollarInfo(List<BasicCollarInfoDto> workInfo) {
        for (int i = 0; i < workInfo.size(); i++) {
            BasicCollarInfoDto basicCollarInfoDto = workInfo.get(i);

            if (basicCollarInfoDto != null && !AppUtils.IsNullString(basicCollarInfoDto.getDeviceCode())) {
                Collar5InforDTO inforDTO = DataCenterC5.getInforByCodeC5(basicCollarInfoDto.getDeviceCode());

                if (inforDTO != null) {

                    if (basicCollarInfoDto.isNotBindUser()) {
                        AppLog.Loge("设备没有绑定用户:"+ basicCollarInfoDto.getDeviceCode());
                        //当前设备不是现在选中的设备，直接更新项圈列表
                        if (basicCollarInfoDto.getDeviceCode().equals(mDevCode)){
                            HttpToast.ToastDefault(this, 80015,"");
                        }else {
                            reflashAllData();
                        }
                    }

                    if (inforDTO.getWorkInfo() != null) {
                        inforDTO.getWorkInfo().setSig(basicCollarInfoDto.getSig());
                        inforDTO.getWorkInfo().setPower(basicCollarInfoDto.getPower());
                        inforDTO.getWorkInfo().setCharge(basicCollarInfoDto.isChr());
                    }

                    if(!AppUtils.IsNullString(basicCollarInfoDto.getLocation())){
                        inforDTO.setLocation(basicCollarInfoDto.getLocation());
                        com.selnerel.platform.collar.dto.Location location = new Gson().fromJson(inforDTO.getLocation(), com.selnerel.platform.collar.dto.Location.class);
                        if(location != null){
                            if (inforDTO.getWorkInfo() != null){
                                inforDTO.getWorkInfo().setLat(location.getLat());
                                inforDTO.getWorkInfo().setLon(location.getLon());
                                inforDTO.getWorkInfo().setTime(location.getTime());
                            }

                            RealLocation realLocation = new RealLocation();
                            realLocation.setLat(location.getLat());
                            realLocation.setLon(location.getLon());
                            realLocation.setTime(location.getTime());
                            realLocation.setHasLocation(true);

                            //缓存项圈的定位信息 位置和时间
                            CollarConstant.setCacheCollarNewLocation(mContext,basicCollarInfoDto.getDeviceCode(),realLocation);
                        }
                    }


                    DeviceInfo aDeivce = EveryWhereCamera.GetDeviceByTraverseMainList(inforDTO.getDeviceCode(), AppContext1.DeviceList);
                    if (aDeivce != null) {//更新设备在线还是离线状态
                        if ("off".equals(inforDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("offline"));
                        } else if ("on".equals(inforDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("online"));
                        } else if ("upgrade".equals(inforDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("upgrade_dev"));
                        } else if ("expire".equals(inforDTO.getStatus())) { //锁定状态
                            aDeivce.setStatus(LangComm.getString("expire_dev"));
                        } else {
                            aDeivce.setStatus(LangComm.getString("offline"));
                        }
                    }

                    boolean isUpgrade = basicCollarInfoDto.isUpgrade();
                    if (aDeivce != null && isUpgrade) {
                        aDeivce.isUpgrading = true;
                        aDeivce.Status = LangComm.getString("upgrade_dev");

                        //isOwner : 0 客人，
                        if (aDeivce.getIsOwner() != 1 && basicCollarInfoDto.getDeviceCode().equals(mDevCode)) {
                            AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                            //客人弹出提示框，并且返回到设备列表

                            ExitAppUtils.getInstance().delAllSaveMainActivity();
                            EventBus.getDefault().post(new EBFragment(2343, mDevCode));
                        }
                    }

                    //更新Marker
                    if(mDevCode.equals(inforDTO.getDeviceCode())){//保证选中的项圈才更新信息
                        ShowInfoWindow(mDevCode);
                    }
                    upMarker(inforDTO);

                    //更新地图数据及Marker位置
                    if(!isTouchMap){//手势移动时，不执行地图更新位置操作
                        if(mDevCode.equals(inforDTO.getDeviceCode())) {//如果是当前选中的项圈
                            moveThePosition(inforDTO);
                        }
                    }
                }
            }

        }

        //更新信息窗口信息
        ShowInfoWindow(mDevCode);
    }


    //检查开启围栏的项圈是否在围栏外
    private void checkCollarFenceStatus(double[] location) {

        List<String> devicecodes = new ArrayList<>();

        if(DataCenterC5.collarListC5 != null && DataCenterC5.collarListC5.size()>0){
            for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                String fencestatus = DataCenterC5.collarListC5.get(i).getFenceStatus();
                if(!AppUtils.IsNullString(fencestatus) && fencestatus.equals("on")){
                    devicecodes.add(DataCenterC5.collarListC5.get(i).getDeviceCode());
                }
            }

            if(devicecodes != null && devicecodes.size() > 0) {
                String Devicecodes = new Gson().toJson(devicecodes);
                AppLog.Loge("心跳 检查设备围栏的状态："+Devicecodes);
                CollarBiz.checkFenceOut(Devicecodes, location[0], location[1], AppUtils.getUserToken(mContext), new MyNetBack() {

                    @Override
                    public void onSuccess(Object object) {
                        AppLog.Loge("获取设备围栏的状态作信息  成功");
                        List<FenceStatus> fenceStatuses = (List<FenceStatus>) object;
                        updateCollarFenceStatus(fenceStatuses);
                    }

                    @Override
                    public boolean onFail(int code, String message) {
                        return false;
                    }
                });
            }
        }

    }

    //更新项圈的围栏状态
    private void updateCollarFenceStatus(List<FenceStatus> outFence){
        for (int i = 0; i < outFence.size(); i++) {
            FenceStatus basicCollarInfoDto = outFence.get(i);

            if (basicCollarInfoDto != null && !AppUtils.IsNullString(basicCollarInfoDto.getDeviceCode())) {
                Collar5InforDTO inforDTO = DataCenterC5.getInforByCodeC5(basicCollarInfoDto.getDeviceCode());

                if (inforDTO != null) {

                    inforDTO.setOutFence(basicCollarInfoDto.isOutFence());

                    dealWithFenceWarnGif();
                    myPetsListAdapter.notifyDataSetChanged();

                    if(mDevCode.equals(basicCollarInfoDto.getDeviceCode())) {//如果是当前选中的项圈,处理文字
                        dealWithWarnText(inforDTO);
                    }
                }
            }
        }
        setFenceView(false);
        myPetsListAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onStart() {
        mGoogleApiClient.connect();
        super.onStart();
        myOrientationListener.star();
    }

    @Override
    protected void onStop() {
        //断开API客户端连接
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
        super.onStop();
        myOrientationListener.stop();
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i("MapsActivity", "--onConnected--");

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION ) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION  ) != PackageManager.PERMISSION_GRANTED ) {
            ToastView.bottomShowCollor5(this, LangComm.getString("location_author"));
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        LocationServices.FusedLocationApi
                .requestLocationUpdates(mGoogleApiClient, mLocationRequest, this);

        if (mLastLocation != null) {
            getMyLocatino();

            if (!Geocoder.isPresent()) {
                ToastView.bottomShowCollor5(this, "No geocoder available");
                return;
            }
        }




    }

    @Override
    public void onLocationChanged(Location location) {
        AppLog.Loge("谷歌地图--onLocationChanged，"+location.toString());
        mLastLocation = location;
    }

    @Override
    public void onConnectionSuspended(int i) {
        //连接中断时，重新连接谷歌
        mGoogleApiClient.connect();
    }


    class MyTask extends TimerTask {

        @Override
        public void run() {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    currentTime ++;

                    AppLog.Loge("手势手指离开多少时间："+currentTime);

                    if(currentTime == 120){
                        isTouchMap = false;
                        AppLog.Loge("手势手指离开，触发地图移动回中心点");

                        Collar5InforDTO collar5InforDTO = DataCenterC5.getInforByCodeC5(mDevCode);
                        if(collar5InforDTO != null){
                            moveThePosition(collar5InforDTO);
                        }

                        stopTimer();
                    }
                }
            });

        }

    }

    private class TaskRunnable implements Runnable{

        private int falg = 0;

        private void setFalg(int falg){
            switch (falg){
                case 0:
                    break;
                case 1:
                    if(polyline != null){
                        polyline.remove();
                    }
                    if(markers != null && markers.size() > 0){
                        for (int i = 0; i < markers.size(); i++) {
                            markers.get(i).remove();
                        }

                    }
                    if(startMarker != null){
                        startMarker.remove();
                    }
                    if(historyLocationBeans != null && historyLocationBeans.size() > 0){
                        historyLocationBeans.clear();
                    }
                    break;
            }
            this.falg = falg;
        }

        public int getFalg(){
            return falg;
        }

        @Override
        public void run() {
            if(falg != 0){
                handler.removeCallbacks(taskRunnable);
            }
        }
    }

    private void initTimer(){
        task = new MyTask();
        timer = new Timer();
    }

    //开启定时器
    private void startTimer(){
        initTimer();
        try {
            timer.schedule(task,1000,1000);
        } catch (IllegalStateException e) {
            e.printStackTrace();
            initTimer();
            timer.schedule(task,1000,1000);

        }
    }

    //停止定时器
    private void stopTimer(){
        if (timer != null){
            timer.cancel();
        }
        currentTime = 0;
    }

    //更新指定项圈的实时状态
    private void checkCollRealOnline(String devicecode, boolean isReflash) {

        if(AppUtils.IsNullString(devicecode)){
            return;
        }

        CollarBiz.collarRealOnline(devicecode, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public void onSuccess(Object object) {
                CollarOnlineDTO onlineDTO = (CollarOnlineDTO) object;
                if(onlineDTO != null){
                    DeviceInfo aDeivce = EveryWhereCamera.GetDeviceByTraverseMainList(devicecode, AppContext1.DeviceList);
                    if (aDeivce != null) {//更新设备在线还是离线状态
                        if ("off".equals(onlineDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("offline"));
                        } else if ("on".equals(onlineDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("online"));
                        } else if ("upgrade".equals(onlineDTO.getStatus())) {
                            aDeivce.setStatus(LangComm.getString("upgrade_dev"));
                        } else if ("expire".equals(onlineDTO.getStatus())) { //锁定状态
                            aDeivce.setStatus(LangComm.getString("expire_dev"));
                        } else {
                            aDeivce.setStatus(LangComm.getString("offline"));
                        }

                        if(isReflash){
                            EveryWhereCamera.isCollarOffline(Collar5MainGoogleActivity.this, aDeivce);
                        }

                        dealWithTitleShow();
                    }

                }
            }

            @Override
            public boolean onFail(int code, String message) {
                return false;
            }
        });
    }


    //手势触摸监听分发
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        switch (ev.getAction()){
            case MotionEvent.ACTION_DOWN:
                isTouchMap = true;
                AppLog.Loge("手势按下");
                stopTimer();
                break;
            case MotionEvent.ACTION_UP:
                AppLog.Loge("手势抬起");
                startTimer();
                break;
            case MotionEvent.ACTION_MOVE:
                int resid = R.drawable.ic_c5_location_ding;
                boolean isNight = AppUtils.getDarkModeStatus(mContext);
                if(isNight){
                    resid = R.drawable.ic_c5_location_ding_night;
                }
                iv_Location_ding.setImageResource(resid);
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private void theMarkJump() {

    }


    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {

    }

    private void finishAct(){
        setResult(RESULT_CANCELED,new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                finishAct();
                return true;
        }
        return super.onKeyDown(keyCode, event);

    }

}
