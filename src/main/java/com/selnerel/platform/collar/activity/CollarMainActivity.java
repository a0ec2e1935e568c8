/*
 * Runs the main map screen for one selected pet collar: every collar is a Baidu map marker, and
 * the selected one gets status readouts plus buttons for on-demand location, tracking, track
 * recording, the light and geofences. Data arrives through CollarBiz HTTP callbacks, EventBus
 * events in onEvent and reFreshFenc, and main-thread Handler polling loops. Shared state is
 * DataCenter.collarList, whose entries are changed in place and then redrawn, and mDevCode, the
 * selected device code. Positions stay WGS84 in data and are converted to BD09 by GPSUtil only for
 * drawing. onCreate binds views before polling starts, and onDestroy removes posted runnables
 * before destroying the map.
 */
package com.selnerel.platform.collar.activity;

import android.app.Dialog;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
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
import com.selnerel.platform.collar.dto.OverlayBean;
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
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import me.zhouzhuo.zzhorizontalprogressbar.ZzHorizontalProgressBar;
import pl.droidsonroids.gif.GifImageView;
import android.os.Build;
import android.os.Bundle;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.selnerel.platform.R;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.collar.CollarConstant;
import com.selnerel.platform.utils.ManifestUtil;
import org.greenrobot.eventbus.EventBus;
import android.content.Intent;
import com.baidu.mapapi.map.MapPoi;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.comm.BleSharedPre;
import com.selnerel.platform.collar.MapCustomType;
import com.selnerel.platform.collar.comm.HomeSetMarkerIcon;
import com.selnerel.platform.collar.dialog.CollarWelfareDialog;
import com.selnerel.platform.collar.dto.RealLocation;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.pet.PetBindDevActivity;
import java.util.Iterator;
import android.Manifest;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.widget.AdapterView;
import com.baidu.location.LocationClientOption;
import com.selnerel.platform.blue.adapter.base.ViewHolder;
import com.selnerel.platform.collar.dto.CollarServiceBean;
import com.selnerel.platform.collar.dto.DataHelper;
import com.selnerel.platform.feeder.widget.CircularImageView;
import com.selnerel.platform.utils.AnimationUtils;
import com.tbruyelle.rxpermissions2.Permission;
import com.tbruyelle.rxpermissions2.RxPermissions;
import io.reactivex.functions.Consumer;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import android.text.TextUtils;
import com.baidu.mapapi.map.PolygonOptions;
import com.baidu.mapapi.map.Stroke;
import com.selnerel.platform.collar.dto.FenceDataBean;
import com.selnerel.platform.collar.dto.UpToCheckbean;
import com.selnerel.platform.collar.experience.PolyUtils;
import pl.droidsonroids.gif.GifDrawable;
import com.baidu.mapapi.map.CircleOptions;
import com.selnerel.platform.base.util.ImageLoadUtil;
import com.selnerel.platform.collar.dto.GeoPoint;
import com.selnerel.platform.collar.dto.Location;
import java.util.Set;
import android.content.Context;
import android.content.res.Configuration;
import com.selnerel.platform.collar.dto.CollarLocationCacheBean;
import com.selnerel.platform.collar.dto.RecodeNowBean;
import com.selnerel.platform.collar.dto.TrackStatusBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.device.collar.WebViewSportDataActivity;
import com.selnerel.platform.pet.PetBiz;
import java.util.Locale;
import org.afinal.simplecache.ACache;
import com.selnerel.platform.collar.dto.MakerBean;
import com.selnerel.platform.getui.dto.LocationPushData;
import java.util.Random;
import android.graphics.Bitmap;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLngBounds;
import com.selnerel.platform.base.widget.BubbleLayout;
import com.selnerel.platform.collar.dto.Trackrect;
import com.selnerel.platform.collar.dto.TrackrectIn;
import com.selnerel.platform.collar.dto.TrackrectifyBean;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import com.selnerel.platform.base.widget.IndicateDialog;
import com.selnerel.platform.bean.IndicateBean;
import com.selnerel.platform.collar.dto.OnOffFenceDto;
import com.selnerel.platform.feeder.widget.ExListView;
import com.selnerel.platform.collar.dto.BasicCollarInfoDto;
import com.selnerel.platform.collar.dto.PushLedDTO;
import com.selnerel.platform.getui.dto.CollarAlarm;
import com.selnerel.platform.getui.dto.CollarHb;
import com.selnerel.platform.getui.dto.CollarOnOffline;
import com.selnerel.platform.getui.dto.CollarTrack;
import com.selnerel.platform.utils.ExitAppUtils;
import android.view.KeyEvent;
import com.baidu.location.BDLocationListener;
import com.selnerel.platform.collar.dto.CollarOnlineDTO;
import com.selnerel.platform.collar.dto.CollarStatusBean;
import com.selnerel.platform.collar.dto.FenceStatus;

public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
    private static final String APP_CLASS_NAME = "CollarMainActivity";
    /**
     * Request code for the settings screen opened from btn_more. onActivityResult acts only on
     * this code, and any result from that screen reloads all collars and services.
     */
    private static final int REQUEST_SET = 301;
    /**
     * Notice dialog created once in onCreate. openOrCloseFence shows it when a per-device notice
     * flag is set and clears that flag, so it appears once per flag; its button closes it and
     * opens the fence popup through showOpenFence.
     */
    private Dialog fenceShowDialog;

    private TextView ztte;
    private TextView timete;
    private TextView baifebnte; //所占比例
    /**
     * Overlay holding the progress bar and percentage while an on-demand location request runs.
     * showLocation shows it; the progress runnable at 99%, a timeout or a failed comparison hides
     * it.
     */
    private RelativeLayout mylocationre;
    private ZzHorizontalProgressBar horizontalProgressBar;  //进度条



    private ImageView ivMarkerPostion;
    private ImageView btn_more;
    /**
     * Device code of the collar currently shown. It starts from the intent's DeviceInfo. It
     * changes when a marker or list row is chosen, and in reflashAllData when the device is gone
     * from the server list. Most lookups go through DataCenter.getInforByCode(mDevCode), which can
     * return null for a code the shared list does not hold.
     */
    private String mDevCode;

    private View headView;

    /**
     * Scrolling container of the pet list. It is visible only when there are two or more collars,
     * and moveToSelectDev scrolls it so the selected row is near the top.
     */
    private View maxScrollView;

    /**
     * 地图相关
     */
    private MapView mapView;
    //Start Map
    private BaiduMap baiduMap;
    /**
     * Phone location client. It is started after the location permission is granted, restarted
     * with a 20 s interval by getServiceInfo, stopped in onStop and unregistered in onDestroy. Its
     * results reach MyLocationListenner.
     */
    private LocationClient mLocClient;

    private View ll_Location;
    private View ll_mark;
    private View ll_led;
    /**
     * Button panel. In reminder mode clickReminder also uses it as the dim mask by giving it the
     * mask colour and making it clickable, which swallows taps on the map below.
     */
    private View ll_more_show;

    private View ll_Fence;
    private View ll_trackRecord;
    private View ll_trackRecordShow;
    private ImageView iv_devLogo;
    private TextView tvBattery;
    private TextView tv_gpsSign;
    private TextView ivSigType;
    private ImageView ivSig;
    private ImageView ivBattery;
    private ImageView ivBatteryCtrl;
    private ImageView iv_devStatus;
    private ImageView iv_trackRecordShow_tip;
    private View iv_track_downRect;
    private TextView tv_trackRecordShow_tip;

    private View iv_location_downRect;
    private GifImageView iv_Location;
    private View iv_led_downRect;

    private TextView tv_OfflineContent;
    private View iv_mark_downRect;
    private View iv_Fence_downRect;
    private TextView tv_OfflineTitle;
    private TextView tv_OfflineTips;


    private View view_down_rect;
    private View view_noticeServer;
    private View pet_other_infor;
    private Button btn_noticeServer;

    private ListView myPetsLv;

    /**
     * Adapter built over DataCenter.collarList itself, not a copy, so reflashAllData refills that
     * same list in place and a notifyDataSetChanged shows the change.
     */
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;


    /**
     * Holder for ivMarkerPostion, the image placed exactly over the selected marker so the guide
     * can point at it; it is visible only from guideIndicate until the guide completes.
     */
    private View layoutIndicateMarker;

    private View view_offlineStatus;
    private View view_offlineStatusHelp;


    private Button btn_OfflineSure;
    private TextView tv_noticeServerTitle;
    private TextView tv_noticeServerContent;
    private TextView tv_offlineStatus;
    private TextView tv_offlineStatusHelp;
    private TextView tv_last_location_time;

    private ImageView iv_question;
    private ImageView iv_pet_show;
    private View view_petBg;

    private View view_showOfflineDialog;
    private View view_rightShow;
    private View view_petShow;
    private TextView tv_ceshi_location;
    private TextView tv_ceshi_step;
    private View view_showTip;
    private View sv_Location_error;
    private ListView lv_Location_error;
    private View customView;
    private PopupWindow popupWindow;

    private LocationErrorAdapter mLocationErrorAdapter;
    /**
     * Collars that have no usable location, built by initLocationError from the shared list. A
     * close tap removes a row; updataLocationError renames rows with current nicknames.
     */
    private List<CollarLocationErrorBean> mLocationErrorList = new ArrayList<>();

    /**
     * Last accepted phone position from MyLocationListenner. The client is asked for bd09ll, so
     * these coordinates go to the map unconverted. It is null until the first accepted result, and
     * heading changes are ignored until then.
     */
    private BDLocation myLocation = null;

    /**
     * Mode sent with each location poll. It starts as operateCode_real; after the first real reply
     * that is not final, getLocation switches to operateCode_query. showLocation and a list-row
     * tap set it back to real.
     */
    private String locationMode = CollarBiz.operateCode_real;
    private long locationTime = 0; // 当前定位记录时间
    private boolean actvityIsFront = true; // 当前Activity是否在前台
    private FencePopAdapter mFencePopAdapter; // 地理围栏弹出列表

    private TextView tv_hiddenReminders;
    private TextView tv_noReminders;
    private TextView tv_remindersTitle;
    private TextView tv_remindersContent;

    /**
     * True while reminder mode is on. Taps on location, track, mark, light and fence buttons then
     * only show that button's explanation instead of acting. The question button enters this mode;
     * the hide and never-remind buttons leave it.
     */
    private boolean isShowReminderNotice = false;


    /**
     * Screen projection taken once the map has loaded. showIndicate needs it to turn the marker
     * position into screen pixels, and skips the marker step of the guide while it is null.
     */
    private Projection mapProjection;

    private View layoutFenceWarn;
    private TextView tvFenceWarn;

    private View layoutFenceOpen;
    private TextView tvFenceOpen;

    /**
     * Keys passed to clickReminder to choose which button's explanation and arrow appear. Any
     * other key keeps the mask but hides the explanation box.
     */
    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_MAEK = "CLICK_MAEK";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_TRACK = "CLICK_TRACK"; // 轨迹记录，开启/关闭

    private List<FenceListBean> fenceListBeans;//地理围栏列表
    /**
     * Last per-device result of checkFenceOut2, where each entry maps fence IDs to an out-of-fence
     * flag. When it holds entries, DrawPolygon and judageFollowOrCommon take inside or outside
     * from it instead of testing the geometry locally.
     */
    List<ChenkOutFenceBean> chenkOutFenceBeans;


    /**
     * Mirror of the follow fence's enabled state inside the fence popup. setFollowFence sets it
     * when the popup opens, and a successful follow-fence update refreshes it.
     */
    private boolean followIsOn = false;


    private boolean bOperaGuide = false; // 操作指引
    private boolean isShowGuide = false; // 是否显示操作指引
    /**
     * Main-thread handler for the guide. It runs showIndicate after the camera stops and delays
     * the guide dialog by 300 ms.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());

    /**
     * 地图上所有项圈Marker及其设备号
     */
    private Map<Marker, String> allMarkers = new HashMap<>();
    /**
     * Circle overlays for circular fences and follow fences. Each fence redraw removes and clears
     * them before drawing again, and switching the fence off removes them all.
     */
    private List<Circle> circleFenceList = new ArrayList<>();
    private Overlay lineShow;
    /**
     * Polygon fence overlays, each tagged with the device code it was drawn for, so removeOverly
     * can drop either the selected collar's polygons or those of every other collar.
     */
    private List<OverlayBean> list_overlay;
    /**
     * Numbered track point markers added by drawTrackWithMark. setDataToMap removes them before
     * each redraw, and TaskRunnable.setFalg(1) removes them when recording stops.
     */
    List<Overlay> mPolyAllPostion;
    /**
     * Dotted textured line drawn by drawTrack; removed before each redraw and when recording
     * stops.
     */
    Overlay mPolyline;
    /**
     * Start-point marker drawn by drawTrack; removed with the rest of the track.
     */
    Marker startMarker;


    /**
     * Start time for track history polling. It is set from the recording start time when recording
     * starts, and setDataToMap then moves it to the newest drawn point's time for the next fetch.
     * While it is zero, TaskRunnable does not fetch.
     */
    long startTime = 0;
    /**
     * Set to 0 by the mark button before tracking is toggled and exposed through getFlag_function;
     * no other code in this class changes it.
     */
    private int flag_function = 0;

    private boolean isFirstLocation = true;

    /**
     * Follow fence found by DataHelper.getFenceFollow when the popup opens. Its ID is used
     * whenever the follow fence is switched, and its status is updated after each switch.
     */
    private FenceListBean fenceFollow;

    /**
     * True when at least one fixed fence in the popup is enabled. canClickOpenFenceBtn computes
     * it, and the fixed-fence toggle reads it to choose between batch-off and batch-on.
     */
    private boolean gudingIsOn = false;
    /**
     * Battery value from the last getLatestDevData reply. dealWithTitleShow shows it while the
     * collar is online and shows 0 otherwise.
     */
    int dianlian;

    private View ll_sports;

    private Animation mAnimation_enter;
    private Animation mAnimation_exit;


    private boolean fencePopWinNeedShow = false; // 地理围栏数据返回后，列表弹出框是否需要显示

    /**
     * Latest compass heading from the orientation listener, reused as the direction in every
     * my-location update, including those from MyLocationListenner.
     */
    private float mLastX;
    private MyOrientationListener myOrientationListener;


    /**
     * DeviceInfo of the selected collar: from the intent in onCreate, then looked up in
     * AppContext1.DeviceList when another marker is chosen. Its online flag decides whether
     * setBattery shows the real percentage, and it is passed on to the look-for-pet screen.
     */
    private DeviceInfo mDeviceInfo;

    private GifImageView gif_fenceWarn;


    /**
     * Handler for the basic-info heartbeat. onCreateHeartCollarInfo_Dev removes the old runnable
     * and creates a new handler before scheduling again.
     */
    private Handler mHandler_heartCollarInfo_Dev;
    /**
     * Handler for location polling. Each new request removes the old callbacks and messages and
     * creates a fresh handler.
     */
    private Handler mHandler_heartCollarLocation_Dev;

    private Gson mGson = new Gson();
    private MyLocationListenner myListener = new MyLocationListenner();

    /**
     * Timer and task behind the two-minute idle countdown. startTimer builds new ones for every
     * touch lift and stopTimer cancels the current timer.
     */
    private Timer timer;
    private TimerTask task;
    /**
     * Track history poller. Its flag, set through setFalg, chooses between polling every 30 s and
     * stopping with cleanup.
     */
    private TaskRunnable taskRunnable;


    /**
     * Fence type of the last enabled fence seen in getIsOnFence, normalised there to 2 for a
     * follow fence or 1 for anything else.
     */
    private int type = 1;

    /**
     * Set when the welfare dialog opens. Nothing in this class clears it, so the dialog opens at
     * most once per activity instance.
     */
    private boolean isShowingFuli = false;
    /**
     * Records whether showOrHideControl last showed (true) or hid (false) the control panel.
     */
    boolean myifshow = true;

    /**
     * Counts granted location results in checkPermission; the count is reset at each request.
     */
    private int grantedCount = 0;
    /**
     * Created lazily on the first denial and reused for both the rationale prompt and the settings
     * prompt.
     */
    private PermissionDialog mPermissionDialog = null;

    /**
     * Shared by the right status panel, the pet avatar and the show button. It recentres the
     * camera on the selected collar and opens or closes the pet list. A collar unknown to
     * DataCenter leaves everything unchanged.
     */
    View.OnClickListener petHiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO == null) {
                return;
            }
            AppDataPointUtils.saveOnePoint(1, "useDevice");
            moveThePosition(collarInforDTO);
            isShowScrollViewWay();
        }
    };

    /**
     * True while the pet list panel is meant to be open. showOrHideControl reads it to hide that
     * panel with the buttons and to bring it back when the buttons return.
     */
    boolean isShowingPet = false;

    /**
     * Set by updateLocationImage after a location result. The next moveThePosition calls
     * theMarkJump once and clears it.
     */
    private boolean needJumpMark = false;


    /**
     * Track record button. In reminder mode it only explains. Otherwise it needs network, a collar
     * known to DataCenter and the record service. While recording it fetches the current record so
     * the user can save or delete it; when idle it checks the collar is online and asks for a
     * duration.
     */
    View.OnClickListener trackRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            AppLog.Loge("点击录制爪迹");
            AppDataPointUtils.saveOnePoint(1, "record");
            if (isShowReminderNotice) {
                clickReminder(CLICK_TRACK);
                LgqLogPlus.e("保存类型。。1。 ");
            } else {
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }

                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (collarInforDTO == null) {
                    return;
                }
                // 没有开通服务
                if (!PermisstionUtils.HasRecordServie(CollarMainActivity.this, mDevCode)) {
                    return;
                }

                if (collarInforDTO.isRecording()) {
                    // 关闭
                    AppLog.Loge("正在录制，需要关闭");
                    getNowRecording(mDevCode);
                } else {
                    // 开启
                    DeviceInfo singleDevInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                    if (EveryWhereCamera.isCollarOffline(CollarMainActivity.this, singleDevInfo)) {
                        return;
                    }

                    LgqLogPlus.e("保存类型。。2。 ");
                    AppLog.Loge("未录制，正在开启");


                    MyDialog.showTrackRecodeTimeVerticaleanDialog(mContext, LangComm.getString("ChioceTrackRecordingTime"), mListTimes, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            AppDataPointUtils.saveOnePoint(1, "startRecord");
                            // The chosen duration in minutes is read from preference trackTimeKey,
                            // 30 when absent. ctrlTrackRecord takes milliseconds, so 30 minutes
                            // becomes 30 * 60 * 1000 = 1,800,000.
                            int saveTime = SharedPreferUtil.getIntVal(mContext, "trackTimeKey", "collar", 30);
                            AppLog.Loge("选择的录制时长为：" + saveTime + "分钟");
                            ctrlTrackRecord(true, saveTime * 60 * 1000, "");
                        }
                    });

                }
            }
        }
    };

    /**
     * Save-or-delete dialog for a finished recording. At most one is kept: getNowRecording
     * dismisses the old one before showing a new one, and the recording-state reply and onDestroy
     * dismiss it.
     */
    private Dialog saveTrackRecodeDialog = null;


    /**
     * Close button of a location error row, with the row's bean in the view tag. Every list entry
     * with that device code is marked closed and the last such entry is removed before the adapter
     * is refreshed. A null tag or an empty list leaves everything unchanged.
     */
    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CollarLocationErrorBean data = (CollarLocationErrorBean) view.getTag();
            int index = -1;

            if (null != data && null != mLocationErrorList && mLocationErrorList.size() > 0) {

                for (int i = 0; i < mLocationErrorList.size(); i++) {
                    if (mLocationErrorList.get(i).getDeviceCode().equals(data.getDeviceCode())) {
                        mLocationErrorList.get(i).setClose(true);
                        index = i;
                    }
                }

                if (index != -1) {
                    mLocationErrorList.remove(index);
                    mLocationErrorAdapter.setData(mLocationErrorList);
                    mLocationErrorAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Server update time saved from the real-mode reply. Later query replies compare their update
     * time with it: larger means a new position, equal means the same old one and keeps polling,
     * smaller means failure. successFindNewLocation then overwrites it with the new position's
     * time.
     */
    long lastLocUpdateTime_real = 0;


    /**
     * Runs TaskRunnable, the track history poller.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Runs CheckIsFenceStatus every 30 s from the first call of onCreateHeartCollarInfo_Dev until
     * onDestroy.
     */
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    /**
     * True from the start of a recording until the first track is drawn. While true,
     * moveThePosition does nothing, so the first draw can fit the whole track on screen before the
     * camera returns to the collar.
     */
    private boolean isFirstShow = false;
    /**
     * Zoom saved when a recording starts; restored 2.5 s after the first track draw fits the
     * camera.
     */
    private float firstShowMapZoom = 0;

    /**
     * Track points of the current recording in arrival order. dealWithDuplicate merges fetched
     * history into it by timestamp, and location events for the selected collar append to it while
     * recording.
     */
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    /**
     * Point count of the last drawn track. setDataToMap skips a redraw while the count is
     * unchanged; zero forces the next redraw.
     */
    private int historyShowMarkCount = 0;

    private int selectPos = 0;
    /**
     * 1-based index of the highlighted track point marker; 0 means none is highlighted.
     */
    private int selectPosOld = 0;

    /**
     * Track point markers in drawing order; index i holds the marker numbered i + 1.
     */
    private List<Marker> markers=new ArrayList<>();

    /**
     * Light button. After the reminder, network and known-collar checks, a collar without service
     * gets the service prompt. Otherwise, if the collar is online, the stored light state decides
     * the request: only the exact string on counts as lit and sends off; anything else, null
     * included, sends on.
     */
    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {

            if (isShowReminderNotice) {
                clickReminder(CLICK_LED);
                return;
            }

            if (!isNetworkConnected(mContext)) {
                ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                return;
            }

            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO == null) return;

            if (!collarInforDTO.isHasService()) {
                PermisstionUtils.HasServie(CollarMainActivity.this, collarInforDTO.isHasService(), mDevCode);
            } else {
                String onoffClfLight = collarInforDTO.getOnoffClfLight();
                DeviceInfo singleDevInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                if (EveryWhereCamera.isCollarOffline(CollarMainActivity.this, singleDevInfo)) {
                    return;
                }

                AppLog.Loge("当前设备的，设备名字：" + collarInforDTO.getDeviceName() + "---七彩灯开关:" + onoffClfLight);
                // 当前开关状态
                if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on")) {
                    // 关闭
                    AppLog.Loge("控制灯,关闭");
                    AppDataPointUtils.saveOnePoint(0, "light");
                    closeAllLedControl("off", "", "");
                } else {
                    // 开启
                    AppLog.Loge("控制灯,开启");
                    AppDataPointUtils.saveOnePoint(1, "light");
                    closeAllLedControl("on", "", "");
                }
            }


        }
    }; // end ledClickListener

    /**
     * Number of basic-info heartbeats run since onCreateHeartCollarInfo_Dev last reset it.
     */
    private int countTime = 0;
    /**
     * Basic-info heartbeat: requests info for all collars, then reposts itself every
     * DataCenter.COLLAR_BASIC_RELFSH_TIME until onDestroy removes it.
     */
    private Runnable heartCollarInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            AppLog.Loge("心跳获取设备信息，更新设备电量、信号、充电、定位信息状态");
            heartCollarWays();
            // 重新延迟

            mHandler_heartCollarInfo_Dev.postDelayed(this, DataCenter.COLLAR_BASIC_RELFSH_TIME);

        }
    }; // heartCollarInfo_DevRunnable

    /**
     * Fence heartbeat: sends the phone's last WGS84 position from DataCenter with every collar
     * whose fence is on, so the server can report who is out, then repeats every 30 s.
     */
    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            double[] pointsDouble = new double[2];
            pointsDouble[0] = DataCenter.locationLat;
            pointsDouble[1] = DataCenter.locationLon;

            checkCollarFenceStatus(pointsDouble);
            handler_checkFenceOut.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * Number of location polls made in the current request. heartCollarLocation gives up when it
     * reaches 30, which at one poll every 2 s is about one minute.
     */
    private int countTime_Location = 0;
    /**
     * Each run counts one poll before polling again, so the limit in heartCollarLocation is
     * reached after 30 scheduled runs.
     */
    private Runnable heartCollarLocation_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime_Location++;
            AppLog.Loge("心跳获取设备最新定位状态");
            heartCollarLocation();
        }
    }; // heartCollarLocation_DevRunnable


    /**
     * True while a location request is polling. showLocation will not start a second one; success,
     * failure or timeout clear it, and a list-row tap clears it too.
     */
    private boolean isRunning = false;

    /**
     * JSON of the device code list sent in the previous heartbeat. A different list, which
     * includes the first heartbeat since the initial value is never a JSON array, triggers a full
     * reload through reflashAllData.
     */
    private String deviceCodeJsonSave = "";


    /**
     * Set by any touch anywhere in the activity and cleared two minutes after the last lift. While
     * set, automatic recentring on the collar is skipped so the user's map view stays put.
     */
    private boolean isTouchMap = false;

    /**
     * Seconds counted by MyTask since the last touch lift; stopTimer resets it.
     */
    private int currentTime = 0;
    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Random value between 32 and 40 chosen for each location request. The progress bar fills over
     * connectTime * 18 ticks, for example 35 * 18 = 630 ticks of 100 ms, about 63 s. If no draw
     * lands in range it keeps its previous value, initially 33.
     */
    private long connectTime = 33;
    /**
     * Ticks counted by the progress runnable since showLocation reset it to 0.
     */
    private long timeCount = 0;
    /**
     * 进度条刷新的延时步长(毫秒)
     */
    private long delayMillis = 100;


    /**
     * Progress bar ticker. The shown percentage is timeCount / (connectTime * 18) * 100,
     * truncated; with connectTime 35 it reads 50% at tick 315. After a successful location
     * delayMillis is 2 and the percentage is multiplied by 6, so the bar races to the end. A
     * reading of exactly 96 is shown as 98.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            if (timeCount < connectTime * 18) {
                double dVal = (double) timeCount;
                double userNum = ((double) connectTime) * 18d;
                int temp = (int) ((dVal / userNum) * 100);

                if (delayMillis == 2l) {
                    temp = temp * 6;
                }

                if (temp == 96) {
                    temp = temp + 2;
                }
                baifebnte.setText(temp + "%");
                horizontalProgressBar.setProgress(temp);

                // At 99% or more the ticker toasts, removes itself, hides the overlay and sets the
                // delay to 100,000,000 ms, about 28 hours.
                if (temp >= 99) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
                    handlerTime.removeCallbacks(runnable);
                    mylocationre.setVisibility(View.GONE);
                    delayMillis = 100000000;
                }
            }
            // This repost runs even after the stop above, which is why the stop branch first sets
            // a huge delay; after the tick limit is passed nothing is drawn but reposting
            // continues.
            if (handlerTime != null) {
                handlerTime.postDelayed(this, delayMillis);
            }
        }
    };

    static final int REFRESH_COMPLETE = 4370;
    private boolean running = false;
    int i = 0;

    // Advances the progress bar by one step per REFRESH_COMPLETE message until it reaches 100
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == REFRESH_COMPLETE) {
                if (i == 100) {
                    running = false;
                }
                Log.i("lgq", "...====" + i);
                horizontalProgressBar.setProgress(i++);
            }
        }
    };

    /**
     * Duration choices for a track recording, as strings, filled in onCreate.
     */
    private List<String> mListTimes = new ArrayList<>();

    /**
     * Binds views, sets up the map and the polling loops, and sends the first requests. The intent
     * extras must carry a DeviceInfo under mDeviceInfo; its code becomes mDevCode. The saved map
     * centre and zoom are read into DataCenter before initMap, so the camera opens there when the
     * collar has no work info.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.collar_activity_main);
        setCanSwipeFinish(false);
        LgqLogPlus.d("进来。。。。。。。C6主页。。。。。fffddd");

        initSuperCreate();

        // The dialog's button first dismisses it and then opens the fence popup.
        fenceShowDialog = MyDialog.fenceShowC5Dialog(mContext, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fenceShowDialog.dismiss();
                //跳转到设置地理围栏的页面
                showOpenFence();
            }
        });


        findViewById(R.id.layoutBaidu).setVisibility(View.VISIBLE);
        btn_more = (ImageView) findViewById(R.id.btn_more);
        mylocationre = (RelativeLayout) findViewById(R.id.locationre);
        mylocationre.setVisibility(View.GONE);
        ztte = (TextView) findViewById(R.id.zhengzaite);
        timete = (TextView) findViewById(R.id.timegrya);
        baifebnte = (TextView) findViewById(R.id.baifebnte);
        horizontalProgressBar = (ZzHorizontalProgressBar) findViewById(R.id.pb);

        horizontalProgressBar.setBgColor(getResources().getColor(R.color.app_diliver_line));//设置背景颜色
        horizontalProgressBar.setProgressColor(getResources().getColor(R.color.main_status));//设置进度颜色
        horizontalProgressBar.setMax(100);//设置最大进度

        //随机选取32到40之间的连接时间
        int ss = Integer.parseInt(makeCheckCode());
        // Two random digits give 0..99, so each try lands in 32..40 with chance 9 in 100; after 52
        // misses connectTime keeps its current value.
        for (int i = 0; i < 52; i++) {
            if (ss >= 32 && ss <= 40) {
                Log.e("lgq", "随机数==333== " + ss);
                connectTime = ss;
                break;
            }
            ss = Integer.parseInt(makeCheckCode());
        }


        btn_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1,"setting");
                CollarSetingActivity.naviActForResult(CollarMainActivity.this, REQUEST_SET, mDevCode, mDeviceInfo);
            }
        });


        if (mListTimes != null && mListTimes.size() > 0) {
            mListTimes.clear();
        }
        // Eight entries: 30, 60, 90, 120, 150, 180, 210 and 240.
        for (int i = 0; i < 8; i++) {
            mListTimes.add((i + 1) * 30 + "");
        }
        // Precondition: the extras bundle and the serialized DeviceInfo must both be present.
        mDeviceInfo = (DeviceInfo) getIntent().getExtras().getSerializable("mDeviceInfo");
        mDevCode = mDeviceInfo.getDeviceCode();
        AppLog.Loge("C3的设备号：" + mDevCode);

        AppUtils.isShowServerTime(this, mDevCode, DataCenter.collarList);
        // The stored centre is WGS84; initMap converts it to BD09 before moving the camera.
        DataCenter.mapLat = SharedPreUtil.getDouble(this, "mapLat", DataCenter.DEF_LAT);
        DataCenter.mapLon = SharedPreUtil.getDouble(this, "mapLon", DataCenter.DEF_LON);
        DataCenter.mapZoom = SharedPreUtil.getFloat(this, "mapZoom", 18);

        initData();
        initMap();
        initControl();
        initNoticeShow();
        initOfflineStatus();
        initPkgServerStatus();
        dealWithTitleShow();

        // Starts a silent location request when CollarConstant says this collar needs one; isClick
        // false suppresses the location-off dialog.
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null) {
            if (CollarConstant.isNeedAutoUpdateCollarLocation(mContext, mDevCode,
                    collarInforDTO.getWorkInfo())) {
                showLocation(collarInforDTO, false);
            }
        }

        // Registered before any request whose reply can post events, and unregistered in
        // onDestroy.
        EventBus.getDefault().register(this);

        AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);
        updateCollarFence(mDevCode);

        moveToSelectDev();

        // Starts the info heartbeat, an immediate fence check and the 30 s fence loop, then tells
        // the server which collars are on the main screen.
        onCreateHeartCollarInfo_Dev();
        inMainScreenCollar(true);

        initOrientationListener();

        //请求网路接口 获取--坐标、步数、电量、工作信息、在线状态
        getLatestDevData(mDevCode);
        updateCollarLocation(mDevCode);
        checkCollRealOnline(mDevCode, true);

    }

    /**
     * 项圈在主页
     */
    private void inMainScreenCollar(boolean isInMain) {
        // Sends all collar codes as one comma-separated string, for example A1,B2,C3 for three
        // collars, with true from onCreate and false from onDestroy. Nothing is sent when the list
        // is empty, and the reply is only logged.
        StringBuffer stringBuffer = new StringBuffer();
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int a = 0; a < DataCenter.collarList.size(); a++) {
                stringBuffer.append(DataCenter.collarList.get(a).getDeviceCode());
                if (a != DataCenter.collarList.size() - 1) {
                    stringBuffer.append(",");
                }
            }

            CollarBiz.isCollarInMainScreen(stringBuffer.toString(), isInMain, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object t) {
                    AppLog.Loge("获取项圈设备工作信息  成功");
                }

                @Override
                public boolean onFail(int errorType, String msg) {
                    return false;
                }
            });

        }
    }

    //更新电子围栏状态
    private void updateCollarFence(String collarId) {
        // Sets the fence button background from the collar's fence status, picking the night
        // variant in dark mode; an unknown collar leaves the button unchanged.
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarId);
        if (collarInforDTO != null) {
            if ("on".equals(collarInforDTO.getFenceStatus())) {
                //主页设备电子围栏开启状态图标
                int resid = R.drawable.collar_main_fence_2;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resid = R.drawable.collar_main_fence_2_night;
                }
                ll_Fence.setBackgroundResource(resid);

            } else {
                int resid = R.drawable.collar_main_fence_1;
                //主页设备电子围栏关闭状态图标
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resid = R.drawable.collar_main_fence_1_night;
                }
                ll_Fence.setBackgroundResource(resid);
            }
        }
    }

    /**
     * 初始化 提醒提示控件
     */
    private void initNoticeShow() {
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
        // Debug readouts such as the reported position appear only in the ceshi and production
        // channels.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")
                || ManifestUtil.getChannel(mContext).equals("production")) {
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

        ztte.setText(LangComm.getString("c6_getting_location_pop_title"));
        timete.setText(LangComm.getString("c6_getting_location_pop_message"));

        ll_more_show.setBackgroundResource(R.color.transparent);
        ll_more_show.setClickable(false);

        // The question button, which enters reminder mode, shows only while the stored remind
        // setting is on.
        boolean isShow = AppUtils.getOpenRemind(mContext);
        if (isShow) {
            iv_question.setVisibility(View.VISIBLE);
        } else {
            iv_question.setVisibility(View.GONE);
        }
        iv_question.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppLog.Loge("点击展开提醒");
                if (!isShowReminderNotice) {
                    clickReminder(CLICK_MAEK);
                }

            }
        });
        // Never remind: leaves reminder mode and stores the setting off, which hides the question
        // button on later visits too.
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
        // Hide: leaves reminder mode for now; the question button stays for another try.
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
     * Enters reminder mode and shows one explanation with an arrow over the chosen button, hiding
     * the other arrows. An unknown key keeps the mask but hides the explanation box; callers that
     * leave reminder mode reset the flag and the mask right after calling it.
     */
    private void clickReminder(String status) {
        isShowReminderNotice = true;
        ll_more_show.setBackgroundResource(R.color.colorMask);
        ll_more_show.setClickable(true);

        if (status.equals(CLICK_LOCATION)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.VISIBLE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeLocationTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLocationContent"));
        } else if (status.equals(CLICK_TRACK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.VISIBLE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeTrackRecodeTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeTrackRecodeContent"));

        } else if (status.equals(CLICK_MAEK)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.VISIBLE);
            iv_led_downRect.setVisibility(View.GONE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeMarkTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeMarkContent"));
        } else if (status.equals(CLICK_LED)) {
            view_down_rect.setVisibility(View.VISIBLE);
            iv_location_downRect.setVisibility(View.GONE);
            iv_track_downRect.setVisibility(View.GONE);
            iv_mark_downRect.setVisibility(View.GONE);
            iv_led_downRect.setVisibility(View.VISIBLE);
            iv_Fence_downRect.setVisibility(View.GONE);
            view_showTip.setVisibility(View.VISIBLE);

            tv_remindersTitle.setText(LangComm.getString("NoticeLedTitle"));
            tv_remindersContent.setText(LangComm.getString("NoticeLedContent"));

        } else if (status.equals(CLICK_FENCE)) {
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
     * Seeds the my-location dot at the last stored phone position with fixed accuracy and
     * direction of 100, sets the dot icon, then feeds compass headings into it. Headings redraw
     * the dot only once myLocation exists, using its BD09 coordinates unconverted.
     */
    private void initOrientationListener() {
        // 使用第一个重载函数定制精度圈、定位图标样式-------------设置定位图片
        double[] pint = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        MyLocationData locData = new MyLocationData.Builder().accuracy(100).direction(100)
                .latitude(pint[0]).longitude(pint[1]).build();
        baiduMap.setMyLocationData(locData);
        BitmapDescriptor mCurrentMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position);

        MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
        MyLocationConfiguration config = new MyLocationConfiguration(
                mCurrentMode, true, mCurrentMarker, 0, 0);
        baiduMap.setMyLocationConfiguration(config);

        myOrientationListener = new MyOrientationListener(this);
        myOrientationListener.setmOnOrientationListener(new MyOrientationListener.OnOrientationListener() {
            /**
             * 当方向发送改变时调用的方法
             *
             * @param x
             */
            @Override
            public void onOrientationChanged(float x) {
                mLastX = x;
                if (myLocation != null) {
                    MyLocationData locData = new MyLocationData.Builder()
                            .accuracy(myLocation.getRadius())
                            // 此处设置开发者获取到的方向信息，顺时针0-360
                            .direction(mLastX).latitude(myLocation.getLatitude())
                            .longitude(myLocation.getLongitude()).build();
                    baiduMap.setMyLocationData(locData);
                }
            }
        });
    }

    /**
     * Refreshes the list and, 500 ms later, scrolls so the selected collar sits near the top:
     * index i scrolls to (i - 1) * 50 dp, so index 3 scrolls 100 dp and index 0 or 1 scrolls to
     * the top. Exceptions are caught and printed.
     */
    private void moveToSelectDev() {
        try {
            if (myPetsListAdapter != null && myPetsListAdapter.getData() != null && myPetsListAdapter.getData().size() > 0) {
                myPetsListAdapter.notifyDataSetChanged();
            }

            maxScrollView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        if (DataCenter.collarList.get(i).getDeviceCode().equals(mDevCode)) {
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
     * Restarts the phone location client and the compass only when the client is not already
     * running; the first start normally comes from checkPermission.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 开启定位
        if (mLocClient != null && !mLocClient.isStarted()) {
            mLocClient.start();
            myOrientationListener.star();
        }
    }

    /**
     * Stops phone positioning and the compass while the screen is hidden; onStart restarts them.
     */
    @Override
    protected void onStop() {
        // 退出时停止定位
        super.onStop();
        mLocClient.stop();
        myOrientationListener.stop();
    }

    /**
     * Marks the screen as in the background so location failure toasts are suppressed.
     */
    @Override
    protected void onPause() {
        actvityIsFront = false;
        super.onPause();
    }

    /**
     * Rechecks GPS, applies the battery-number setting to the right panel, reopens the fence popup
     * when coming back from fence settings, and refreshes the selected collar's details, status,
     * online state and status panel. The pet list shows only for two or more collars.
     */
    @Override
    protected void onResume() {
        super.onResume();

        openGps23();

        LgqLogPlus.e("黑暗了吗==== " + getDarkModeStatus(this));

        if (tvBattery != null) {
            if (AppUtils.getShowDeviceBatteryNumStatus(mContext)) {
                tvBattery.setVisibility(View.VISIBLE);
                int resid = R.drawable.main_collar_right_bg;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resid = R.drawable.main_collar_right_bg_night;
                }
                view_rightShow.setBackgroundResource(resid);
            } else {
                tvBattery.setVisibility(View.GONE);
                int resid = R.drawable.main_collar_right_bg_small;
                if (AppUtils.getDarkModeStatus(mContext)) {
                    resid = R.drawable.main_collar_right_bg_small_night;
                }
                view_rightShow.setBackgroundResource(resid);
            }
        }

        // Set just before fence settings opened, so the popup comes back on return; openFenceClick
        // clears it.
        if (fencePopWinNeedShow) {
            showOpenFence();
        }
        updataLocationError();
        actvityIsFront = true;
        getCollarDetail(mDevCode);

        //请求网路接口 获取--坐标、步数、电量、工作信息、在线状态
        getLatestDevData(mDevCode);
        setMarkBacnk();
        checkCollRealOnline(mDevCode, false);
        ShowInfoWindow(mDevCode);
        layoutFenceWarn.setVisibility(View.GONE);

        if (isShowPetList(DataCenter.collarList)) {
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
     * 手机GPS开关状态判断(android6以上)
     */
    private boolean openGps23() {
        // Below API 23 this returns true without checking GPS.
        boolean isOpen = true;
        if (Build.VERSION.SDK_INT >= 23) {
            isOpen = isOPen(mContext);

            if (!isOpen) {
                showGpsAlert(mContext);
            }
        }
        return isOpen;
    }

    /**
     * Fetches one collar's detail behind a progress dialog, updates the light button and copies
     * order, package and service fields into the DataCenter entry, where setShowNotHavePermission
     * reads them. The two Boolean fields are copied only when present, so an absent value keeps
     * the old one.
     */
    private void getCollarDetail(String code) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.getCollarDevDetail(code, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                CollarInforDTO collarBean = (CollarInforDTO) obj;
                LgqLogPlus.e("详情===== " + MyByteUtil.parseObjToJsonStr(collarBean));
                if (collarBean != null) {
                    if (collarBean.getWorkInfo() != null) collarBean.getWorkInfo().getTime();
                    updateLedLight(collarBean);

                    // c5项圈，设置是否购买首单，是否有套餐，是否有套餐超时
                    CollarInforDTO inDto = DataCenter.getInforByCode(collarBean.getDeviceCode());
                    if (inDto != null) {
                        inDto.setIsBuyingFirstOrder(collarBean.getIsBuyingFirstOrder());
                        if (collarBean.isPkgTimeOut() != null) {
                            inDto.setPkgTimeOut(collarBean.isPkgTimeOut());
                        }
                        if (collarBean.isHasService() != null) {
                            inDto.setHasService(collarBean.isHasService());
                        }
                        inDto.setHasPackage(collarBean.isHasPackage());
                        setShowNotHavePermission(inDto);
                    }
                }
            }

        });
    }

    /**
     * Sends the stored AppContext1 position, converted from BD09 to WGS84, to the server for this
     * collar, longitude first and then latitude as strings, and reloads the detail on success.
     */
    private void pushLoca(final String code) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        double model[] = GPSUtil.bd09_To_gps84(AppContext1.latop, AppContext1.lontop);
        CollarBiz.pushLocaC5(code, model[1] + "", model[0] + "", AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                getCollarDetail(code);
            }

        });
    }

    /**
     * Lit background only when the light state is exactly on; anything else, including null, gets
     * the unlit one. Dark mode picks the night variants.
     */
    private void updateLedLight(CollarInforDTO collarBean) {
        if (collarBean != null) {
            String onoff = collarBean.getOnoffClfLight();
            if (!AppUtils.IsNullString(onoff) && onoff.equals("on")) {
                int resID = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_2_night : R.drawable.collar_main_led_2;
                ll_led.setBackgroundResource(resID);
            } else {
                int resID = AppUtils.getDarkModeStatus(mContext) ? R.drawable.collar_main_led_sel_night : R.drawable.collar_main_led_sel;
                ll_led.setBackgroundResource(resID);
            }
        }
    }


    /**
     * Stops every loop this screen started, saves the map centre and zoom for the next visit, and
     * releases the map. The progress handler is set to null so a late tick cannot repost itself.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
        inMainScreenCollar(false);
        // 保存地图中心点
        double latlon[] = {DataCenter.mapLat, DataCenter.mapLon};
        SharedPreUtil.putDouble(this, "mapLat", latlon[0]);
        SharedPreUtil.putDouble(this, "mapLon", latlon[1]);
        SharedPreUtil.putFloat(this, "mapZoom", DataCenter.mapZoom);
        EventBus.getDefault().unregister(this);
        isFirstShow = false;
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
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        }
        dissSaveTrackRecodeDialog();
        if (null != mLocClient) {
            mLocClient.stop();
            mLocClient.unRegisterLocationListener(myListener);
        }
        stopTimer();
        mapView.onDestroy();
    }

    /**
     * Creates the track poller and the fence and overlay lists. It must run before initControl,
     * whose setTrackBacnk calls the poller, and before any fence drawing.
     */
    private void initData() {
        taskRunnable = new TaskRunnable();
        fenceListBeans = new ArrayList<FenceListBean>();
        list_overlay = new ArrayList<OverlayBean>();
    }

    // 福利
    private void showFuli() {
        // Recentres on the collar, then shows the welfare dialog when the per-device welfare flag
        // is set and gift text exists, or else the bind-pet prompt on first binding. With a known
        // collar the welfare flag is cleared every time, so the dialog is offered once.
        boolean showWelfareDialog = SharedPreUtil.getBoolean(this, "COLLAR_FULI:" + mDevCode, false);
        boolean bBindDevFirst = CollarConstant.getC3BindFirst(this, mDevCode);
        CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
        moveThePosition(bean);
        if (bean != null && !isFinishing()) {
            String content = bean.getGiftContent();
            showWelfareDialog = showWelfareDialog && !AppUtils.IsNullString(content) ? true : false;
            AppLog.Loge("是否有福利：" + showWelfareDialog + "--是否第一次绑定宠物：" + bBindDevFirst + "--福利内容：" + content);
            SharedPreUtil.putBoolean(this, "COLLAR_FULI:" + mDevCode, false);
            if (showWelfareDialog) {
                if (!isShowingFuli) {
                    isShowingFuli = true;
                    CollarWelfareDialog.ShowWelfareDialog(mContext, mDevCode, bBindDevFirst);
                }
            } else if (bBindDevFirst) {//不存在福利但是第一次绑定项圈
                showBindPetDialog();
            }
        }
    }

    /**
     * For owners only: clears the first-bind flag before showing, so the prompt appears once;
     * confirming opens pet binding with the device code and from set to 3.
     */
    private void showBindPetDialog() {
        // 提示绑定设备和宠物
        if (mDeviceInfo != null && mDeviceInfo.getIsOwner() == 1) {
            CollarConstant.saveC3BindFirst(this, mDevCode, false);// 保存状态，是否第一次绑定宠物
            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("device_Whether_bindingPet")
                    + "?", LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    AppDataPointUtils.saveOnePoint(1, "cancelBindPet");
                }
            }, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (mDeviceInfo != null && !AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                        AppDataPointUtils.saveOnePoint(1, "goBindPet");
                        Intent intent = new Intent(CollarMainActivity.this, PetBindDevActivity.class);
                        intent.putExtra("deviceCode", mDeviceInfo.getDeviceCode());
                        intent.putExtra("from", 3);
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /***
     * 操作指引
     */
    private void guideIndicate() {

        // Runs the operation guide once per stored flag. When done already, and no guide is
        // showing, it goes to the welfare check. Otherwise it sets the flag, recentres and sets
        // bOperaGuide; onMapStatusChangeFinish sees that once the camera settles and starts
        // showIndicate, so the guide points at the marker's final screen position.
        if (BleSharedPre.getBoolean(this, "collar_indicate", false)) {
            AppLog.Loge("不需要开启操作指引");
            AppLog.Loge("正在，不允许判断福利宠物,bOperaGuide:" + bOperaGuide + "--isShowGuide:" + isShowGuide);
            if (!isShowGuide) {
                showFuli();
            }
        } else {
            AppLog.Loge("需要开启操作指引");
            BleSharedPre.putBoolean(this, "collar_indicate", true);// 操作指引标志（true already have guided，false not guide）
            moveThePosition(DataCenter.getInforByCode(mDevCode));
            bOperaGuide = true;
            layoutIndicateMarker.setVisibility(View.VISIBLE);
            ivMarkerPostion.setBackgroundResource(R.drawable.kong);
        }
    }

    /**
     * Syncs map markers with a collar list. Markers whose device is no longer listed are removed
     * from both the Baidu map and allMarkers; listed collars with work info are added or moved by
     * upMarker. A null or empty list only empties allMarkers.
     */
    private void AddOrModifyAllMarker(List<CollarInforDTO> collarInfoList) {
        if (collarInfoList == null || collarInfoList.size() == 0) {
            Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator();
            while (it.hasNext()) {
                it.next();
                it.remove();
            }
            return;
        }
        // 删除多余的marker
        Iterator<Map.Entry<Marker, String>> it = allMarkers.entrySet().iterator();
        while (it.hasNext()) {// All Markers
            Map.Entry<Marker, String> entry = it.next();
            String markCode = entry.getValue();
            boolean bdel = true;

            for (CollarInforDTO bean : collarInfoList) {
                if (bean != null && bean.getDeviceCode() != null && bean.getDeviceCode().equals(markCode)) {
                    bdel = false;
                }
            }
            if (bdel) {
                entry.getKey().remove();
                it.remove();
            }
        }
        AppLog.Loge("添加宠物Marker标注");
        // 添加我的宠物Marker
        for (CollarInforDTO bean : collarInfoList) {
            if (bean != null && bean.getWorkInfo() != null) {
                upMarker(bean);
            }
        }
    }

    /**
     * Places one collar's marker. An existing marker moves to the work-info position converted to
     * BD09; a new marker is created only when work info exists. The icon is then rebuilt either
     * way, highlighted when the collar is the selected one.
     */
    private void upMarker(CollarInforDTO collarBean) {
        if (collarBean == null)
            return;
        if (baiduMap == null)
            return;

        Marker marker = null;
        String devcode = collarBean.getDeviceCode();

        // containsValue scans every entry; getMarkerByCode then scans again to find the matching
        // key.
        if (allMarkers.containsValue(devcode)) {
            LatLng point;
            RealLocation location = collarBean.getWorkInfo();

            if (location != null) {
                double model[] = GPSUtil.gps84_To_bd09(location.getLat(), location.getLon());
                AppLog.Loge("location_maker", model[0] + "---" + model[1]);
                point = new LatLng(model[0], model[1]);
                marker = getMarkerByCode(allMarkers, devcode);
                marker.setPosition(point);
            }
        } else {
            LatLng point;
            RealLocation location = collarBean.getWorkInfo();
            if (location == null)
                return;
            double model[] = GPSUtil.gps84_To_bd09(location.getLat(), location.getLon());
            point = new LatLng(model[0], model[1]);
            String portrait = "";
            if (collarBean.getPet() != null && collarBean.getPet().getPortrait() != null) {
                portrait = collarBean.getPet().getPortrait();
            }

            boolean recLive = false;
            String status = collarBean.getStatus();
            if (!StringUtils.isEmpty(status) && !"on".equals(status)) {
                recLive = true;
            } else {
                recLive = false;
            }
            BitmapDescriptor bitmapDesMarker = HomeSetMarkerIcon.getMyMarkerOptions(mContext, collarBean, false);
            MarkerOptions markerOptions = new MarkerOptions().position(point).icon(bitmapDesMarker);
            marker = (Marker) baiduMap.addOverlay(markerOptions);
            allMarkers.put(marker, collarBean.getDeviceCode());
        }
        if (marker == null)
            return;
        marker.setDraggable(false);
        marker.setPerspective(false);
        String portrait = "";
        if (collarBean.getPet() != null && collarBean.getPet().getPortrait() != null) {
            portrait = collarBean.getPet().getPortrait();
        }
        boolean recLive = false;
        if (!AppUtils.IsNullString(collarBean.getStatus())) {
            if ("on".equals(collarBean.getStatus())) {
                recLive = false;
            } else {
                recLive = true;
            }
        }

        boolean isCurrentDev = false;
        if (devcode != null && devcode.equals(mDevCode)) {
            isCurrentDev = true;
        }
        marker.setIcon(HomeSetMarkerIcon.getMyMarkerOptions(mContext, collarBean, isCurrentDev));
    }

    /**
     * Binds the map and registers this activity for load, click, marker and camera callbacks,
     * picks the day or night map style, registers the phone location listener and requests
     * permissions. The camera then opens on the selected collar's work info, or else on the saved
     * centre, at the saved zoom.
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
        mLocClient.registerLocationListener(myListener); // 注册监听函数
        checkPermission();
        if (!isTouchMap) {
            LatLng latlng = null;
            CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
            if (bean != null && bean.getWorkInfo() != null) {
                double model[] = GPSUtil.gps84_To_bd09(bean.getWorkInfo().getLat(), bean.getWorkInfo().getLon());
                latlng = new LatLng(model[0], model[1]);
            } else {
                double latlon[] = GPSUtil.gps84_To_bd09(DataCenter.mapLat, DataCenter.mapLon);
                latlng = new LatLng(latlon[0], latlon[1]);
            }
            MapStatus.Builder builder = new MapStatus.Builder();
            builder.target(latlng).zoom(DataCenter.mapZoom);
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(builder.build()));
        }
    }

    /**
     * Any tap on blank map toggles the control panels; the logs print the tapped point and its
     * screen position.
     */
    @Override
    public void onMapClick(LatLng latLng) {
        Log.e("##########", "onMapClick latLng:" + latLng.toString());
        Log.e("##########", "point:" + baiduMap.getProjection().toScreenLocation(latLng).toString());
        showOrHideControl();
    }

    @Override
    public void onMapPoiClick(MapPoi mapPoi) {
        showOrHideControl();
    }

    /**
     * Saves the projection for the guide, then starts the full collar reload and the service fetch
     * once the map is ready for markers.
     */
    @Override
    public void onMapLoaded() {
        Log.e("##########", "----------onMapLoaded+++++++++");
        mapProjection = baiduMap.getProjection();

        reflashAllData();
        getServiceInfo(mDevCode);
    }

    /**
     * Reloads every collar and rebuilds state from the reply. An empty list closes the screen. If
     * the selected collar is gone, the first returned collar becomes selected. Then it caches each
     * location, sets pet list visibility, checks fences, syncs markers, may start the guide, and
     * updates the selected collar's notices and buttons.
     */
    private void reflashAllData() {
        CollarBiz.collarInfoList(AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String err) {
                HttpToast.ToastDefault(CollarMainActivity.this, code, err);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                List<CollarInforDTO> collarInfoList = (List<CollarInforDTO>) obj;

                LgqLogPlus.e("所有数据。。。 " + MyByteUtil.parseObjToJsonStr(collarInfoList));
                // 查看当前设备是否还存在
                boolean bNotExist = true;
                // No collars remain for this user: clear the shared list and close the screen.
                if (collarInfoList.size() == 0) {
                    DataCenter.collarList.clear();
                    CollarMainActivity.this.finish();
                    return;
                }
                // Refills the shared list in place rather than replacing it, so the pet adapter,
                // which holds this same list, sees the new data.
                DataCenter.collarList.clear();
                DataCenter.collarList.addAll(collarInfoList);
                for (int i = 0; i < DataCenter.collarList.size(); i++) {
                    CollarInforDTO bean = DataCenter.collarList.get(i);
                    if (bean != null && bean.getDeviceCode().equals(mDevCode)) {
                        bNotExist = false;
                        break;
                    }
                }
                if (bNotExist) {
                    AppLog.Loge("设备已经被删除了，mDevCode：" + mDevCode);
                    mDevCode = collarInfoList.get(0).getDeviceCode();
                }
                if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
                    for (int i = 0; i < DataCenter.collarList.size(); i++) {
                        // 保存最新数据
                        CollarInforDTO collarBean = DataCenter.collarList.get(i);
                        String code = collarBean.getDeviceCode();
                        RealLocation location = collarBean.getWorkInfo();
                        // The cache lets moveThePosition and setLastTime use the newest position
                        // even when work info is replaced later.
                        CollarConstant.setCacheCollarNewLocation(mContext, code, location);
                    }
                }
                // 宠物列表控件
                if (isShowPetList(DataCenter.collarList)) {
                    maxScrollView.setVisibility(View.VISIBLE);
                } else {
                    maxScrollView.setVisibility(View.GONE);
                }
                // 项圈越界检查
                double[] locationLatLon = new double[2];
                locationLatLon[0] = DataCenter.locationLat;
                locationLatLon[1] = DataCenter.locationLon;
                checkCollarFenceStatus(locationLatLon);
                myPetsListAdapter.notifyDataSetChanged();
                AddOrModifyAllMarker(collarInfoList);
                Log.e("##########", "----------collarInfoList========");
                guideIndicate();
                getLocationTime();

                CollarInforDTO bean = DataCenter.getInforByCode(mDevCode);
                setShowNotHavePermission(bean);
                setMarkBacnk();
                setTrackBacnk();
            }

        });
    }

    public void getLocationTime() {
        if (!StringUtils.isEmpty(mDevCode)) {
            CollarInforDTO inDto = DataCenter.getInforByCode(mDevCode);
            if (inDto != null && inDto.getWorkInfo() != null) {
                locationTime = inDto.getWorkInfo().getTime();
            }
        }
    }

    /**
     * Stores each settled camera centre, converted back to WGS84, and its zoom in DataCenter;
     * onDestroy persists them. When a guide is pending it starts showIndicate on the next
     * main-loop pass, after the camera has stopped.
     */
    @Override
    public void onMapStatusChangeFinish(MapStatus mapStatus) {
        Log.e("#############", "onMapStatusChangeFinish---------");
        double[] doubles = GPSUtil.bd09_To_gps84(mapStatus.target.latitude, mapStatus.target.longitude);
        DataCenter.mapLat =  doubles[0];
        DataCenter.mapLon = doubles[1];
        DataCenter.mapZoom = mapStatus.zoom;
        if (bOperaGuide) {
            bOperaGuide = false;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                     Marker markerByCode = getMarkerByCode(allMarkers, mDevCode);
                    showIndicate(markerByCode);
                }
            });
        }
    }
    /**
     * Selects the tapped collar and returns false, which does not consume the event.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        AppDataPointUtils.saveOnePoint(1,"switch");
        showClickMarker(marker,false);
        return false;
    }
    /**
     * Toggles the control panel. Hiding: if the pet list is open it fades first, then the buttons
     * slide up and the sports button slides right in 200 ms; otherwise both slide in 300 ms.
     * Showing reverses this, reopening the pet list when it was open. The right panel fades out or
     * in within 200 ms either way.
     */
    private void showOrHideControl(){
        AppDataPointUtils.saveOnePoint(1,"clickMap");
        if (ll_more_show.getVisibility() == View.VISIBLE) {//按钮面板正在显示
            myifshow = false;
            LgqLogPlus.d("隐藏");
            if(isShowingPet && view_petShow.getVisibility()==View.VISIBLE){
                LgqLogPlus.d("隐藏2222");
                view_petShow.animate().translationY(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        AppLog.Loge("布局隐藏");
                        if(isShowPetList(DataCenter.collarList)) {
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_more_bg);
                        }else{
                            view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                        }
                        view_petShow.setVisibility(View.GONE);
                        AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 200);
                        AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 200);
                        super.onAnimationEnd(animation);
                    }
                }).setDuration(200);
            }else{
                LgqLogPlus.d("隐藏33333");
                AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_HIDDEN_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_HIDDEN_RIGHT, 300);
            }
            //hide
            view_rightShow.animate().translationX(0).alpha(0).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局隐藏");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);

        } else {
            myifshow=true;
            //show
            LgqLogPlus.d("显示。。。");
            if(isShowingPet && view_petShow.getVisibility()!=View.VISIBLE) {
                LgqLogPlus.d("显示2222。。。");
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0);
                view_petShow.animate().translationY(0).alpha(0).translationY(AppUtils.dp2Px(mContext,5)).alpha(1).setListener(new AnimatorListenerAdapter() {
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
            }else{
                LgqLogPlus.d("显示333333。。。");
                AnimationUtils.showAndHiddenAnimation(ll_more_show, AnimationUtils.AnimationState.STATE_SHOW_UP, 300);
                AnimationUtils.showAndHiddenAnimation(ll_sports, AnimationUtils.AnimationState.STATE_SHOW_RIGHT, 300);
            }
            //show
            view_rightShow.setAlpha(0);
            view_rightShow.animate().translationX(AppUtils.dp2Px(mContext,10)).alpha(0).translationX(0).alpha(1).setListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    AppLog.Loge("rightShow布局显示");
                    super.onAnimationEnd(animation);
                }
            }).setDuration(200);
        }
    }
    /**
     * Location starts once the location permission in this request is granted. The counter is
     * reset here so a repeated call counts from zero. requestEach reports each permission
     * separately; only the location result is acted on.
     */
    private void checkPermission() {
        String[] strPer = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION};
        grantedCount = 0;
        RxPermissions rxPermission = new RxPermissions(this);
        rxPermission
                .requestEach(strPer)
                .subscribe(new Consumer<Permission>() {
                    @Override
                    public void accept(Permission permission) {
                        // Only the location result drives the location client and the dialog.
                        if (!Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission.name)) {
                            return;
                        }
                        if (permission.granted) {
                            grantedCount++;
                            LocationClientOption option = new LocationClientOption();
                            option.setOpenGps(true);
                            option.setCoorType("bd09ll");
                            option.setScanSpan(20 * 1000);
                            option.setNeedDeviceDirect(true);
                            mLocClient.setLocOption(option);
                            mLocClient.start();
                        } else if (permission.shouldShowRequestPermissionRationale) {
                            ShowPermissionDialog(LangComm.getString("location_author"));
                        } else {
                            ShowPermissionDialog(LangComm.getString("android_check_permissions"));
                        }
                    }
                });
    }

    /**
     * One PermissionDialog is reused; nothing is shown when its inner dialog is missing or already
     * showing, so repeated denials do not stack dialogs.
     */
    private void ShowPermissionDialog(String content) {
        if (mPermissionDialog == null) {
            mPermissionDialog = new PermissionDialog(CollarMainActivity.this);
        }
        if (mPermissionDialog.mDialog == null || mPermissionDialog.mDialog.isShowing()) {
            return;
        }
        mPermissionDialog.showPermissDialog(LangComm.getString("tips"), content, LangComm.getString("confirm"), null);
    }
    /**
     * Builds the pet list over DataCenter.collarList and handles row taps; initControl calls it
     * before the mark and track buttons are set up.
     */
    private void initPetList() {
        myPetsLv = findViewById(R.id.lv_my_pets);
        //加载adpater
        myPetsListAdapter= new CommonListAdapter<CollarInforDTO>(this, DataCenter.collarList, R.layout.collar_main_list_item) {
            // Binds one row from DataCenter.collarList at the row position: avatar by URL with a
            // cat default for pet type 1 and a dog default otherwise, an out-of-fence badge only
            // when the fence is on and the pet is out, a selection badge for mDevCode, and a lock
            // overlay when status is set and not on.
            @Override
            public void convert(final ViewHolder holder, CollarInforDTO dto, final int position) {
                //填充数据
                CollarInforDTO mDeviceInfo = DataCenter.collarList.get(position);
                //加载头像
                if (mDeviceInfo != null && mDeviceInfo.getPet() != null) {
                    int default_drawable = R.drawable.icon_cat_defult;
                    if (mDeviceInfo.getPet().getPetType() == 1) {//猫
                        default_drawable = R.drawable.icon_cat_defult;
                    } else {
                        default_drawable = R.drawable.icon_dog_defult;
                    }
                    if (mDeviceInfo.getPet().getPortrait() != null && !AppUtils.IsNullString(mDeviceInfo.getPet().getPortrait())) {
                        holder.setImageByUrl(R.id.civ_item_pet_avatar, mDeviceInfo.getPet().getPortrait(), default_drawable);
                    } else {
                        ((ImageView) holder.getView(R.id.civ_item_pet_avatar)).setImageResource(default_drawable);
                    }
                } else {
                    ((ImageView) holder.getView(R.id.civ_item_pet_avatar)).setImageResource(R.drawable.ic_pet_logo);
                }
                if (mDeviceInfo != null) {
                    //加载围栏状态
                    if ("on".equals(mDeviceInfo.getFenceStatus())) {
                        if (!mDeviceInfo.isOutFence()) {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                        } else {
                            ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.avtor_out_fence);
                        }
                    } else {
                        ((ImageView) holder.getView(R.id.civ_fence_status)).setImageResource(R.drawable.kong);
                    }
                }
                //加载当前选中标志
                if (mDeviceInfo.getDeviceCode().equals(mDevCode)) {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.select_dev_c3);
                } else {
                    ((ImageView) holder.getView(R.id.civ_select_status)).setImageResource(R.drawable.kong);
                }
                //加载头像上的锁
                if (StringUtils.isEmpty(mDeviceInfo.getStatus())) {

                } else {
                    if ("on".equals(mDeviceInfo.getStatus())) {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.GONE);
                    } else {
                        ((CircularImageView) holder.getView(R.id.item_view)).setVisibility(View.VISIBLE);
                    }
                }
            }
        };
        myPetsLv.setAdapter(myPetsListAdapter);
        myPetsLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // A row tap checks the package first: no package offers activation, an expired package
            // offers renewal to owners or a notice to shared users. Otherwise it resets location
            // state and fence warnings, switches mDevCode, clears fence data, and selects the
            // collar through showClickMarker before fetching its services.
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (DataCenter.collarList == null) return;
                  final CollarInforDTO dto = DataCenter.collarList.get(position);
                AppDataPointUtils.saveOnePoint(1,"switch");
                if (dto.isHasPackage() == 0) {//未开通服务

                    AppLog.Loge("设备未激活,无套餐");
                    AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"),
                            LangComm.getString("NoActivateDevice"),
                            LangComm.getString("NeedActivateDeviceToWork"),
                            LangComm.getString("cancel"), LangComm.getString("Activate"), null, new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppLog.Loge("点击去激活");
                                    //去激活套餐
                                    AppUtils.getActivitePackageActivity(mContext, dto.getDeviceCode());
                                }
                            }, false);

                } else if (dto.isPkgTimeOut()) {//套餐过期
                    //判断是否是自己的设备
                    //1.通过查询主设备列表，判断是否是共享的设备还是自己的设备。
                    DeviceInfo diip = EveryWhereCamera.GetDeviceByTraverseMainList(dto.getDeviceCode(), AppContext1.DeviceList);
                    if (diip != null) {
                        int isOwner = diip.getIsOwner();
                        AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                        if (isOwner == 1) {
                            AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), dto.getDeviceName()), LangComm.getString("goto_pay"), new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    AppLog.Loge("该设备购买过套餐，前往购买：" + dto.getDeviceCode());
                                    AppUtils.getOpenPackageServiceActivity(mContext, dto.getDeviceCode());
                                }
                            });
                        } else {
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"), dto.getDeviceName()), LangComm.getString("confirm"), null);
                        }
                    }
                } else {//正常使用
                    //更新:闪灯状态
                    updateLedLight(dto);
                    //将时间会到默认时间
                    getLocationTime();
                    //实时模式
                    locationMode = CollarBiz.operateCode_real;
                    isRunning = false;
                    //刷新：ui
                    layoutFenceWarn.setVisibility(View.GONE);
                    if ("on".equals(dto.getFenceStatus())) {
                        if (dto.isOutFence()) {
                            showFenceWarn(dto);
                        }
                    }
                    if (dto != null) {
                        String deviceCode = dto.getDeviceCode();
                        mDevCode = deviceCode;
                        fenceListBeans.clear();
                        // Clearing the cached fences makes the following onFenceClick(false) fetch
                        // the new collar's fences without toggling anything; removeOverly(true)
                        // first drops the polygons of every collar except the new one.
                        DataHelper.getFenceData().clear();
                        //移除地图所有图层
                        removeOverly(true);
                        //hide
                        onFenceClick(false);
                        //重置布局
                        showClickMarker(deviceCode, false);
                        getServiceInfo(deviceCode);//服务权限
                    }

                }

            }
        });

    }

    /**
     * Decides from DataCenter.collarList alone: true for two or more collars, false for none or
     * one.
     */
    private boolean isShowPetList(List<CollarInforDTO> myPetsData) {
        return (DataCenter.collarList!=null&&DataCenter.collarList.size()!=0 && DataCenter.collarList.size() != 1);
    }
    /**
     * Shows at most one blocking notice in priority order: first order needed, then no package,
     * then expired package. Without those, a missing service shows the service prompt only when
     * AppUtils says it is due. A null collar leaves the notice hidden.
     */
    private void setShowNotHavePermission(CollarInforDTO deviceInfo) {
        view_noticeServer.setVisibility(View.GONE);
        if (deviceInfo != null) {
            if (deviceInfo.getIsBuyingFirstOrder()==1) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("EquipmentActivationDes"));
            } else if (deviceInfo.isHasPackage()==0) {
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("NeedActivateDeviceToWork"));
            } else if (deviceInfo.isPkgTimeOut()){
                view_noticeServer.setVisibility(View.VISIBLE);
                tv_noticeServerContent.setText(LangComm.getString("PakServerTimeOut"));
            }else if(deviceInfo.isHasService()==false){
                if(AppUtils.isNeedUpdateServerDlg(this,mDevCode)) {
                    PermisstionUtils.HasServie(this, deviceInfo.isHasService(), mDevCode);
                }
            }
        }
    }

    public String getDeviceCode(){
        return  mDevCode;
    }

    public int getFlag_function() {
        return flag_function;
    }

    /**
     * Fetches the collar's service permissions into DataCenter: track service, follow-fence
     * frequency, highest-package flag and, when nonzero, the fence limit. On any non-null reply it
     * stops the phone location client if running and restarts it with a 20 s scan interval.
     */
    public  void getServiceInfo(String deviceCode){

        if(!StringUtils.isEmpty(deviceCode)){
            CollarBiz.getCollarPermission(deviceCode, AppUtils.getUserToken(this), new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String errorMsg) {
                    HttpToast.ToastDefault(CollarMainActivity.this,errorCode,errorMsg);
                    return false;
                }
                @Override
                public void onSuccess(Object resultObj) {
                    CollarServiceBean collarServiceBean = (CollarServiceBean) resultObj;
                    if(collarServiceBean!=null){
                        if (collarServiceBean.getAppServices() != null) {
                            DataCenter.collarServiceBean = collarServiceBean;
                            CollarServiceBean.Services appServices = collarServiceBean.getAppServices();
                            //************保存服务类型到缓存********************
                            DataCenter.trackService = appServices.isTrackService();
                            DataCenter.followFenceFrequency=collarServiceBean.getFollowFenceFrequency();
                            if(appServices.getFenceCount()!=0){
                                DataHelper.FENCE_NUMBER = appServices.getFenceCount();
                            }
                            //************是否是尊贵套餐********************
                            DataCenter.isHighestPac=collarServiceBean.isHighestPac();
                        }

                        //重新设置一下获取时间

                        LocationClientOption option = new LocationClientOption();
                        option.setOpenGps(true);
                        option.setCoorType("bd09ll");
                        option.setScanSpan(1 * 20 * 1000);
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


        private void showFenceWarn(CollarInforDTO deviceInfo) {
            String name = "";
            if (deviceInfo != null && deviceInfo.getPet() != null && !AppUtils.IsNullString(deviceInfo.getPet().getName()))
                name = deviceInfo.getPet().getName();

            layoutFenceWarn.setVisibility(View.GONE);
            tvFenceWarn.setText(LangComm.getString("fence_out_warn"));

        }



        /**
         * Linear search of the marker map for the first marker whose device code equals s; returns
         * null when there is none. Every stored value must be non-null, because equals is called
         * on it.
         */
        public static Marker getMarkerByCode(Map<Marker, String> map, String s) {
            Iterator<Marker> iter = map.keySet().iterator();
            while (iter.hasNext()) {
                Marker marker = iter.next();
                if (map.get(marker).equals(s)) {
                    return marker;
                }
            }
            return null;
        }



    /**
     * String events on the main thread. refesh_fence redraws fences after removing this collar's
     * polygons; refresh_main reloads all collars and services; fence_main_off switches the master
     * fence off through onFenceClick when it is on. Other strings are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void reFreshFenc(String fenceId) {
        if(!StringUtils.isEmpty(fenceId)) {
            if (fenceId.equals("refesh_fence")) {
                setFenceView(true);
            }
            if (fenceId.equals("refresh_main")) {
                //刷新数据
                reflashAllData();
                getServiceInfo(mDevCode);
            }

            if(fenceId.equals("fence_main_off")) {
                CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
                if(inforByCode==null){
                    return;
                }
                if ("on".equals(inforByCode.getFenceStatus())) {
                    onFenceClick(true);
                }
            }
        }
    }

    /**
     * Selects a collar by code when its package allows. No package offers activation; an expired
     * package offers renewal to owners or a notice to shared users; otherwise the collar's marker
     * is selected. A collar without a marker yet is not selected.
     */
    private void showClickMarker(String model, boolean mustClickMyselfDev) {
        CollarInforDTO collarInfo = DataCenter.getInforByCode(model);
        if (collarInfo == null) {
            return;
        }
        if (collarInfo.isHasPackage() == 0) {
            AppLog.Loge("设备未激活,无套餐");
            AppDialog.showContentGrayTipsTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("NoActivateDevice"), LangComm.getString("NeedActivateDeviceToWork"), LangComm.getString("cancel"), LangComm.getString("Activate"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AppLog.Loge("点击去激活");
                    AppUtils.getActivitePackageActivity(mContext,collarInfo.getDeviceCode());
                }
            },false);
        } else if (collarInfo.isPkgTimeOut()) {
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(collarInfo.getDeviceCode(), AppContext1.DeviceList);//查找baseinfo
            if (deviceInfo != null) {
                int isOwner = deviceInfo.getIsOwner();
                AppLog.Loge("该设备是个人还是被授权的（1为个人，0为被授权的）：" + isOwner);
                if (isOwner == 1) {//个人 可以续费
                    AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut"), collarInfo.getDeviceName()), LangComm.getString("goto_pay"), new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            AppLog.Loge("该设备购买过套餐，前往购买：" + collarInfo.getDeviceCode());
                            AppUtils.getOpenPackageServiceActivity(mContext,collarInfo.getDeviceCode());
                        }
                    });
                } else
                    AppDialog.showOneButton(mContext, LangComm.getString("warn"), String.format(LangComm.getString("pkgTimeOut_accredit"), collarInfo.getDeviceName()), LangComm.getString("confirm"), null);//被授权的
            }
        } else {
            Marker marker = getMarkerByCode(allMarkers, model);
            if (marker != null) {
                showClickMarker(marker, mustClickMyselfDev);
            }
        }
    }

    /**
     * Makes the marker's collar the selected one and refreshes everything tied to mDevCode: list
     * scroll, DeviceInfo, notices, fence button, camera, a location request, track and mark
     * buttons, marker icons, online check, status data, status panel and fence drawing. A marker
     * missing from allMarkers changes nothing.
     */
    private void showClickMarker(Marker marker, boolean mustClickMyselfDev) {
        if (marker == null) {
            return;
        }
        String dev = allMarkers.get(marker);
        if (!TextUtils.isEmpty(dev)) {
            mDevCode = dev;
            historyShowMarkCount = 0;
            moveToSelectDev();
            mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            AppUtils.isShowServerTime(this, dev, DataCenter.collarList);
            AppUtils.isNoticeTrackAndRecode(this, mDevCode, DataCenter.collarList);
            updateCollarFence(mDevCode);
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(dev);
            updateCollarLocation(mDevCode);
            moveThePosition(collarInforDTO);
            showLocation(collarInforDTO, mustClickMyselfDev);
            setMarkBacnk();
            setTrackBacnk();
            setAllMarkIcon();
            marker.setToTop();
            checkCollRealOnline(mDevCode, false);
            tv_ceshi_step.setVisibility(View.GONE);
            tv_gpsSign.setVisibility(View.GONE);
            getLatestDevData(mDevCode);
            ShowInfoWindow(dev);
            setFenceView(false);
        }

    }

    /**
     * Debug readout of the collar's reported position, longitude first. The parameter shadows the
     * field of the same name.
     */
    private void updateCollarLocation(String mDevCode) {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null) {
            if (collarInforDTO.getWorkInfo() != null)
                tv_ceshi_location.setText("下发位置：<" + collarInforDTO.getWorkInfo().getLon() + "," + collarInforDTO.getWorkInfo().getLat() + ">");
        }
    }

    /**
     * Redraws the selected collar's fences. With the fence on it fetches the fence list, caches it
     * in DataHelper, removes this collar's polygons when asked, and hands over to getIsOnFence.
     * With it off it removes all circles and this collar's polygons and hides the warning.
     */
    private void setFenceView(boolean needRemoveOverly) {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if(collarInforDTO==null)return;
        if ("on".equals(collarInforDTO.getFenceStatus())) {//开启状态
            int backGroundId;
            if (AppUtils.getDarkModeStatus(mContext))
                backGroundId = R.drawable.collar_main_fence_2_night;
            else
                backGroundId = R.drawable.collar_main_fence_2;
            ll_Fence.setBackgroundResource(backGroundId);
            CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object obj) {
                    List<FenceListBean> b = (List<FenceListBean>) obj;
                    DataHelper.setFenceListBean(b);
                    fenceListBeans = b;

                    AppLog.Loge("获取围栏数据为:" + fenceListBeans.size());
                    if (needRemoveOverly){
                        removeOverly(false);
                    }

                    getIsOnFence(fenceListBeans, collarInforDTO);

                }

                @Override
                public boolean onFail(int failCode, String msg) {
                    return false;
                }
            });

        } else {//关闭状态
            // Circles carry no device tag, so every circle is removed, not only this collar's.
            for (Circle circle : circleFenceList
            ) {
                circle.remove();

            }
            circleFenceList.clear();
            removeOverly(false);
            int backGroundId;
            if (AppUtils.getDarkModeStatus(mContext))
                backGroundId = R.drawable.collar_main_fence_1_night;
            else
                backGroundId = R.drawable.collar_main_fence_1;
            ll_Fence.setBackgroundResource(backGroundId);
            layoutFenceWarn.setVisibility(View.GONE);
        }
    }

    /**
     * isOther true removes polygons of every other device. False removes only the current device's
     * polygons. In both modes only the removed entries are dropped from list_overlay.
     */
    private void removeOverly(boolean isOther) {
        if (list_overlay.size() > 0) {
            for (int i = list_overlay.size() - 1; i >= 0; i--) {
                if (isOther) {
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

    /**
     * Draws the enabled fences. It keeps enabled ones, marks the collar as follow or fixed from
     * the last fence's type, asks PolyUtils for the out-of-fence flag used by the list badge, then
     * asks the server which fences the collar is outside. Success and failure both redraw all
     * enabled fences; on failure the previous server result, or local geometry, decides the
     * colours.
     */
    private void getIsOnFence(List<FenceListBean> fenceListBeans, CollarInforDTO collarInforDTO) {
        List<FenceListBean> onFenceList = new ArrayList<>();//启用的围栏
        if (fenceListBeans != null && fenceListBeans.size() > 0) {
            for (int i = 0; i < fenceListBeans.size(); i++) {
                if (fenceListBeans.get(i).isStatus()) {//启用状态
                    onFenceList.add(fenceListBeans.get(i));
                }
            }
            if (onFenceList.size() > 0) {

                // Only the last enabled fence's type survives this loop; types [1, 2] give 2 and
                // [2, 1] give 1.
                for (int i = 0; i < onFenceList.size(); i++) {
                    type = onFenceList.get(i).getFenceType();
                }
                if (type == 2) {//跟随围栏
                    if (collarInforDTO != null)
                        collarInforDTO.setFollowFence(true);
                    type = 2;
                } else {
                    if (collarInforDTO != null)
                        collarInforDTO.setFollowFence(false);
                    type = 1;
                }

            }
        }

        boolean isOutFenceTime = PolyUtils.isOutFenceFollow(mContext, onFenceList, mDevCode, AppUtils.getUserToken(this));
        setLeftPetIcon(isOutFenceTime, mDevCode);


        if (onFenceList.size() > 0) {

            // One request object holds every enabled fence ID together with the device code of the
            // last fence read.
            List<UpToCheckbean> upToCheckbeanList = new ArrayList<>();
            UpToCheckbean upToCheckbean = new UpToCheckbean();
            List<String> fenceIdList = new ArrayList<>();

            for (int i = 0; i < onFenceList.size(); i++) {
                FenceListBean fenceListBean = onFenceList.get(i);
                if (fenceListBean != null) {
                    String deviceCode = fenceListBean.getDeviceCode();
                    upToCheckbean.setDeviceCode(deviceCode);
                    fenceIdList.add(fenceListBean.getFenceID());
                }
            }

            upToCheckbean.setFenceIds(fenceIdList);
            upToCheckbeanList.add(upToCheckbean);
            if (upToCheckbeanList.size() > 0) {
                String deviceCodeList = new Gson().toJson(upToCheckbeanList);
                if (!StringUtils.isEmpty(deviceCodeList)) {

                    // Sends the phone's WGS84 position, which is also the centre of any follow
                    // fence.
                    CollarBiz.checkFenceOut2(deviceCodeList, DataCenter.locationLat, DataCenter.locationLon, AppUtils.getUserToken(this), new MyNetBack() {
                        @Override
                        public void onSuccess(Object obj) {

                            chenkOutFenceBeans = (List<ChenkOutFenceBean>) obj;
                            AppLog.Loge("fence", chenkOutFenceBeans.toString());

                            for (Circle circle : circleFenceList
                            ) {
                                circle.remove();
                            }
                            circleFenceList.clear();


                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shap = onFenceList.get(i).getShape();
                                int type = onFenceList.get(i).getFenceType();
                                String fenceData = (String) onFenceList.get(i).getFenceData();
                                String onFenceId = onFenceList.get(i).getFenceID();
                                AppLog.Loge("fence", "绘制的围栏样式，shap：" + shap + "---type:" + type + "---围栏id:" + onFenceId + "--围栏数据：" + fenceData);

                                if (shap == 1) {//圆圈
                                    if (!StringUtils.isEmpty(fenceData)) {
                                        judageFollowOrCommon(fenceData, type, isOutFenceTime, collarInforDTO, onFenceId);
                                    }

                                } else {
                                    if (!StringUtils.isEmpty(fenceData)) {
                                        AppLog.Loge("多边形" + i, chenkOutFenceBeans.toString());
                                        AppLog.Loge("多边形数据" + i, fenceData);
                                        DrawPolygon(fenceData, type, isOutFenceTime, collarInforDTO, onFenceId);
                                    }
                                }


                            }

                        }

                        @Override
                        public boolean onFail(int failCode, String msg) {
                            for (Circle circle : circleFenceList
                            ) {
                                circle.remove();
                            }
                            circleFenceList.clear();
                            for (int i = 0; i < onFenceList.size(); i++) {
                                int shap = onFenceList.get(i).getShape();
                                int type = onFenceList.get(i).getFenceType();
                                if (shap == 1) {//圆圈
                                    String fenceData = (String) onFenceList.get(i).getFenceData();
                                    String onFenceId = onFenceList.get(i).getFenceID();
                                    if (!StringUtils.isEmpty(fenceData)) {
                                        judageFollowOrCommon(fenceData, type, isOutFenceTime, collarInforDTO, onFenceId);
                                    }

                                } else {
                                    String fenceData = (String) onFenceList.get(i).getFenceData();
                                    String onFenceId = onFenceList.get(i).getFenceID();
                                    if (!StringUtils.isEmpty(fenceData)) {
                                        DrawPolygon(fenceData, type, isOutFenceTime, collarInforDTO, onFenceId);
                                    }
                                }


                            }
                            return false;
                        }
                    });

                }

            }


            if (isOutFenceTime) {
                showFenceWarn(collarInforDTO);
            }
        }

    }

    /**
     * Stores the out-of-fence flag only on the collar with the matching code, refreshes the list
     * badges, then updates the warning animation. An empty list skips straight to the animation.
     */
    private void setLeftPetIcon(boolean outFence, String devCode) {
        int size = DataCenter.collarList.size();
        if ((size > 0)) {
            for (int i = 0; i < size; i++) {
                CollarInforDTO dto = DataCenter.collarList.get(i);
                if (dto != null) {
                    String deviceCode = dto.getDeviceCode();
                    if (!AppUtils.IsNullString(deviceCode)) {
                        if (deviceCode.equals(devCode)) {
                            dto.setOutFence(outFence);
                            break;
                        }
                    }
                }
            }

            myPetsListAdapter.notifyDataSetChanged();
        }

        dealWithFenceWarnGif();

    }

    /**
     * Shows the looping warning animation only when some collar is out and the pet list panel is
     * closed; with the panel open it hides it, and isShowScrollViewWay brings it back when the
     * panel closes.
     */
    private void dealWithFenceWarnGif() {
        if (isNeedShowFenceGif()) {
            if (view_petShow.getVisibility() == View.GONE) {
                gif_fenceWarn.setVisibility(View.VISIBLE);
                gif_fenceWarn.setImageResource(R.drawable.gif_fence_warn);
                GifDrawable gifDrawable = (GifDrawable) gif_fenceWarn.getDrawable();
                gifDrawable.reset();
                gifDrawable.setLoopCount(65535);
            } else {
                AppLog.Loge("布局显示中，先隐藏围栏警报");
                gif_fenceWarn.setVisibility(View.GONE);
            }

        } else
            gif_fenceWarn.setVisibility(View.GONE);
    }

    /**
     * True only with more than one collar and at least one whose fence is on and who is out; with
     * a single collar it is always false.
     */
    private boolean isNeedShowFenceGif() {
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
     * Draws one polygon fence from JSON geoPoints in WGS84, converted to BD09. Inside or outside
     * comes from the server result for this collar and fence ID, where a missing entry counts as
     * inside; with no server result at all it is tested locally against the collar's converted
     * position. Inside draws a cyan fill with a blue border, outside red.
     */
    private void DrawPolygon(String fenceData, int type, boolean outFenceTime, CollarInforDTO collarInforDTO, String onFenceId) {
        if (!StringUtils.isEmpty(fenceData)) {

            FenceDataBean fenceDataBean = new Gson().fromJson(fenceData, FenceDataBean.class);
            if (fenceDataBean == null)
                return;
            List<FenceDataBean.Point> geoPoints = fenceDataBean.getGeoPoints();
            if (geoPoints == null || geoPoints.size() <= 0)
                return;

            double latitude;
            double longitude;
            List<LatLng> ligonList = new ArrayList<>();

            for (int i = 0; i < geoPoints.size(); i++) {

                latitude = geoPoints.get(i).getLat();
                longitude = geoPoints.get(i).getLon();

                double[] Points = GPSUtil.gps84_To_bd09(latitude, longitude);
                LatLng ligon = new LatLng(Points[0], Points[1]);

                ligonList.add(ligon);

            }

            if (ligonList.size() <= 0)
                return;

            // Precondition: the collar must have work info here.
            double[] Points = GPSUtil.gps84_To_bd09(collarInforDTO.getWorkInfo().getLat(), collarInforDTO.getWorkInfo().getLon());

            LatLng latLng = new LatLng(Points[0], Points[1]);

            boolean inFence = true;
            if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                for (int i = 0; i < chenkOutFenceBeans.size(); i++) {
                    if (mDevCode.equals(chenkOutFenceBeans.get(i).getDeviceCode())) {
                        if (!StringUtils.isEmpty(onFenceId)) {
                            if (chenkOutFenceBeans.get(i).getFenceIsOutData() != null && chenkOutFenceBeans.get(i).getFenceIsOutData().size() > 0) {
                                if (chenkOutFenceBeans.get(i).getFenceIsOutData().get(onFenceId) != null) {
                                    inFence = !chenkOutFenceBeans.get(i).getFenceIsOutData().get(onFenceId);
                                }
                            }

                        }

                    }
                }
            } else {
                inFence = PolyUtils.IsPtInPoly2(ligonList, latLng);//是否在围栏内
            }

            AppLog.Loge("fence", "围栏的状态，fenceId：" + onFenceId + "---状态（true围栏内 false围栏外）：" + inFence);

            final int fillColor;
            final int lineColor;


            if (inFence) {
                fillColor = getResources().getColor(R.color.map_fill_color_qing);//填充色
                lineColor = getResources().getColor(R.color.fence_blue22);//边界色

            } else {
                fillColor = getResources().getColor(R.color.map_fill_color_red);
                lineColor = getResources().getColor(R.color.fence_red22);

            }


            PolygonOptions mPolygonOptions = new PolygonOptions().points(ligonList) //顶点
                    .fillColor(fillColor).stroke(new Stroke(4, lineColor));

            // Removes this collar's existing polygons before adding the new one. Additions are
            // posted 500 ms later, so when several polygons are drawn in one pass every removal
            // runs before any addition and all new polygons stay.
            if (list_overlay.size() > 0) {
                for (int i = list_overlay.size() - 1; i >= 0; i--) {
                    if (list_overlay.get(i).getmDeviceCode().equals(mDevCode)) {
                        list_overlay.get(i).getOverlay().remove();
                        list_overlay.remove(i);
                    }

                }

            }

            AppLog.Loge("多边形个数", inFence + "--" + fenceData);


            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    Overlay overlay = baiduMap.addOverlay(mPolygonOptions);
                    OverlayBean overlayBean = new OverlayBean();
                    overlayBean.setmDeviceCode(mDevCode);
                    overlayBean.setOverlay(overlay);
                    list_overlay.add(overlayBean);
                }
            }, 500);
        }
    }

    /**
     * Draws a circular fence. Type 2 stores only a radius, as a JSON number, and is centred on the
     * phone's WGS84 position; any other type stores a centre and radius. Inside or outside comes
     * from the server result, else from PolyUtils.isRange on raw WGS84 values, and DrawCricle
     * paints it.
     */
    private void judageFollowOrCommon(String jsonValue, int mapType, boolean isMarkerPostion, CollarInforDTO mData, String id) {
        if (mapType == 2) {//圆
            GeoPoint geoPoint = new GeoPoint();
            double[] point = {DataCenter.locationLat, DataCenter.locationLon};
            geoPoint.setLat(point[0]);
            geoPoint.setLon(point[1]);
            // The radius is truncated when drawn; for example JSON 150.7 becomes 150 through
            // intValue.
            Double radius = new Gson().fromJson(jsonValue, Double.class);
            if (radius != null) {
                LatLng latLng1 = new LatLng(point[0], point[1]);
                LatLng latLng2 = new LatLng(mData.getWorkInfo().getLat(), mData.getWorkInfo().getLon());
                boolean isInfence = true;
                if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                    for (int i = 0; i < chenkOutFenceBeans.size(); i++) {
                        if (mDevCode.equals(chenkOutFenceBeans.get(i).getDeviceCode())) {
                            if (!StringUtils.isEmpty(id)) {
                                if (chenkOutFenceBeans.get(i).getFenceIsOutData() != null && chenkOutFenceBeans.get(i).getFenceIsOutData().size() > 0) {
                                    if (chenkOutFenceBeans.get(i).getFenceIsOutData().get(id) != null) {
                                        isInfence = !chenkOutFenceBeans.get(i).getFenceIsOutData().get(id);
                                    }
                                }
                            }
                        }
                    }
                } else {
                    isInfence = PolyUtils.isRange(latLng1, radius.intValue(), latLng2);
                }
                DrawCricle(radius.intValue(), geoPoint, isInfence);
            }
        } else {
            FenceDataBean fenceDataBean = new Gson().fromJson(jsonValue, FenceDataBean.class);
            if (fenceDataBean != null) {
                GeoPoint geoPoint = new GeoPoint();
                geoPoint.setLat(fenceDataBean.getGeoPoint().getLat());
                geoPoint.setLon(fenceDataBean.getGeoPoint().getLon());
                Double radius = fenceDataBean.getRadius();
                if (radius != null) {
                    LatLng latLng1 = new LatLng(geoPoint.getLat(), geoPoint.getLon());
                    LatLng latLng2 = new LatLng(mData.getWorkInfo().getLat(), mData.getWorkInfo().getLon());
                    boolean isInfence = true;
                    if (chenkOutFenceBeans != null && chenkOutFenceBeans.size() > 0) {
                        for (int i = 0; i < chenkOutFenceBeans.size(); i++) {
                            if (mDevCode.equals(chenkOutFenceBeans.get(i).getDeviceCode())) {
                                if (!StringUtils.isEmpty(id)) {
                                    if (chenkOutFenceBeans.get(i).getFenceIsOutData() != null && chenkOutFenceBeans.get(i).getFenceIsOutData().size() > 0) {
                                        if (chenkOutFenceBeans.get(i).getFenceIsOutData().get(id) != null) {
                                            isInfence = !chenkOutFenceBeans.get(i).getFenceIsOutData().get(id);
                                        }
                                    }
                                }
                            }
                        }
                    } else {
                        isInfence = PolyUtils.isRange(latLng1, radius.intValue(), latLng2);
                    }
                    DrawCricle(radius.intValue(), geoPoint, isInfence);
                }
            }
        }
    }

    /**
     * Adds a circle at the WGS84 centre converted to BD09, red with a red border by default and
     * cyan with a blue border when inside, and records it in circleFenceList for later removal. A
     * null centre draws nothing.
     */
    private void DrawCricle(int radiuss, GeoPoint geoPoint, boolean isInfence) {
        if (geoPoint == null) {
            return;
        }
        double[] bd_point = GPSUtil.gps84_To_bd09(geoPoint.getLat(), geoPoint.getLon());
        double lat = bd_point[0];
        double lon = bd_point[1];
        AppLog.Loge("location_dw1", lat + "---" + lon);
        LatLng center = new LatLng(lat, lon);
        int fillColor = getResources().getColor(R.color.map_fill_color_red);
        int strokeColor = getResources().getColor(R.color.fence_red22);
        if (isInfence) {
            fillColor = getResources().getColor(R.color.map_fill_color_qing);
            strokeColor = getResources().getColor(R.color.fence_blue22);
        }

        // 定义圆形的边框样式
        CircleOptions options = new CircleOptions().center(center)
                .radius(radiuss).fillColor(fillColor)
                .stroke(new Stroke(4, strokeColor));
        // 在地图上添加圆形
        Circle circle = (Circle) baiduMap.addOverlay(options);
        circleFenceList.add(circle);
    }

    /**
     * Rebuilds every marker icon so that only the selected collar's marker is drawn highlighted.
     */
    private void setAllMarkIcon() {
        Set<Marker> marks = allMarkers.keySet();
        for (Marker mark : marks) {
            String devCode = allMarkers.get(mark);
            String url = null;
            CollarInforDTO mData = DataCenter.getInforByCode(devCode);
            if (mData != null && mData.getPet() != null) {
                if (mData.getPet() != null) {
                    if (mData.getPet().getPortrait() != null) {
                        url = mData.getPet().getPortrait();
                    }
                }
            }
            Boolean isonMove = null;
            if (mData != null && mData.getWorkInfo() != null) {
                String str = mData.getWorkInfo().getStatus();
                isonMove = "on".equals(str);
            }
            boolean isCurrentPet = false;
            if (devCode != null && devCode.equals(mDevCode)) {
                isCurrentPet = true;
            }
            mark.setIcon(HomeSetMarkerIcon.getMyMarkerOptions(mContext, mData, isCurrentPet));
        }
    }

    /**
     * Refreshes the selected collar's status panel: location type label on debug channels, last
     * location time, signal, charging icon and light button, then the title, battery and avatar
     * through dealWithTitleShow. The location JSON is parsed only when it is present.
     */
    private void ShowInfoWindow(String devCode) {
        CollarInforDTO mData = DataCenter.getInforByCode(devCode);
        if (mData != null) {
            if (!AppUtils.IsNullString(mData.getLocation())) {
                Location location = new Gson().fromJson(mData.getLocation(), Location.class);
                if (!AppUtils.IsNullString(location.getType())) {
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
            setLastTime(mData);
            RealLocation workInfo = mData.getWorkInfo();
            if (workInfo != null) {
                int dsignal = workInfo.getSig();
                setDevSig(dsignal);
                if (workInfo.isCharge()) {
                    ivBatteryCtrl.setVisibility(View.VISIBLE);
                } else {
                    ivBatteryCtrl.setVisibility(View.GONE);
                }

            }
            updateLedLight(mData);
        }

        dealWithTitleShow();


    }

    /**
     * The title is the nickname, with an offline suffix when AppContext1 marks the device offline.
     * The avatar uses the pet portrait, or a cat default for pet type 1 and a dog default
     * otherwise, and the fence badge shows only when the fence is on and the pet is out.
     */
    private void dealWithTitleShow() {
        String OfflineValue = "";
        DeviceInfo mDeviceInfo1 = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (mDeviceInfo1 != null && mDeviceInfo1.Status.equals(LangComm.getString("offline"))) {
            OfflineValue = "(" + LangComm.getString("offline") + ")";
        }
        if (mDeviceInfo1 != null) {
            if (!AppUtils.IsNullString(OfflineValue)) {
                tvTextTitle.setText(mDeviceInfo1.getNickName() + OfflineValue);
            } else {
                tvTextTitle.setText(mDeviceInfo1.getNickName());
            }
        }
        // A device missing from AppContext1.DeviceList is treated as offline. That shows the
        // offline bar and a battery of 0.
        if (mDeviceInfo1 != null && !mDeviceInfo1.Status.equals(LangComm.getString("offline"))) {
            if (mDeviceInfo != null)
                mDeviceInfo.setOnline(true);
            view_offlineStatus.setVisibility(View.GONE);
            setBattery(dianlian);
        } else {
            view_offlineStatus.setVisibility(View.VISIBLE);
            if (mDeviceInfo != null)
                mDeviceInfo.setOnline(false);
            setBattery(0);
        }

        CollarInforDTO mDataInfor = DataCenter.getInforByCode(mDevCode);
        if (mDataInfor != null && mDataInfor.getPet() != null) {
            int defaultResID = R.drawable.icon_dog_defult;
            if (mDataInfor.getPet().getPetType() == 1) {
                defaultResID = R.drawable.icon_cat_defult;
            }
            if (mDataInfor.getPet().getPortrait() != null && !AppUtils.IsNullString(mDataInfor.getPet().getPortrait())) {
                String petLogo = mDataInfor.getPet().getPortrait();
                ImageLoadUtil.setImageByUrl(petLogo, iv_devLogo, defaultResID);
            } else {
                iv_devLogo.setImageResource(defaultResID);
            }
        } else {
            iv_devLogo.setImageResource(R.drawable.ic_pet_logo);
        }
        if (mDataInfor != null && "on".equals(mDataInfor.getFenceStatus())) {
            if (!mDataInfor.isOutFence()) {
                iv_devStatus.setImageResource(R.drawable.kong);
            } else {
                iv_devStatus.setImageResource(R.drawable.avtor_out_fence);
            }
        } else {
            iv_devStatus.setImageResource(R.drawable.kong);
        }
    }


    /**
     * Binds panels and buttons and wires their listeners. initPetList runs before setMarkBacnk and
     * setTrackBacnk, and those need the map from initMap and the poller from initData.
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
        iv_devStatus = (ImageView) findViewById(R.id.iv_devStatus);
        gif_fenceWarn = (GifImageView) findViewById(R.id.gif_fenceWarn);
        gif_fenceWarn.setVisibility(View.GONE);
        view_rightShow.setOnClickListener(petHiddenClickListener);
        iv_devLogo.setOnClickListener(petHiddenClickListener);
        iv_pet_show.setOnClickListener(petHiddenClickListener);


        sv_Location_error = findViewById(R.id.sv_Location_error);
        lv_Location_error = (ListView) findViewById(R.id.lv_Location_error);
        mLocationErrorAdapter = new LocationErrorAdapter(mContext);
        mLocationErrorAdapter.setCloseClickListener(closeClickListener);
        lv_Location_error.setAdapter(mLocationErrorAdapter);
        initLocationError();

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
        setMarkBacnk();
        ll_trackRecord = findViewById(R.id.ll_trackRecord);
        setTrackBacnk();
        ll_trackRecord.setOnClickListener(trackRecordClickListener);

        ll_sports = findViewById(R.id.ll_sports);
        ll_sports.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollarInforDTO mData = DataCenter.getInforByCode(mDevCode);
                if (mData == null) {
                    return;
                }
                if (!isNetworkConnected(mContext)) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
                    return;
                }
                if (PermisstionUtils.HasSportServie(CollarMainActivity.this, mDevCode)) {
                    showSportData();
                }
            }
        });
        iv_Location = (GifImageView) findViewById(R.id.iv_Location);
        int locationForID = R.drawable.ic_c4_location;
        if (AppUtils.getDarkModeStatus(mContext)) {
            locationForID = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(locationForID);
        ll_Location = findViewById(R.id.ll_Location);
        // Location button. In reminder mode it only explains; otherwise it recentres and starts a
        // location request unless one is running, with isClick true so a disabled location setting
        // shows its dialog.
        ll_Location.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowReminderNotice) {
                    clickReminder(CLICK_LOCATION);
                    return;
                }
                //数据打点
                AppDataPointUtils.saveOnePoint(1, "positioning");
                CollarInforDTO mData = DataCenter.getInforByCode(mDevCode);
                if (mData == null) {
                    return;
                }
                moveThePosition(mData);
                if (!isRunning) {
                    showLocation(mData, true);
                }

            }
        });
        ll_Fence = findViewById(R.id.ll_Fence);
        // Fence button. It needs network, a known collar and the fence service; when the collar's
        // own location setting is off it shows that dialog instead; otherwise it toggles the
        // master fence through onFenceClick(true).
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
                CollarInforDTO mData = DataCenter.getInforByCode(mDevCode);
                if (mData == null) {
                    return;
                }
                if (PermisstionUtils.HasFenceServie(CollarMainActivity.this, mDevCode)) {
                    if (judageLocationStatus(true)) {
                        return;
                    }
                    onFenceClick(true);
                }
            }
        });
        // Mark button. It needs network, a known collar, the track service and location enabled on
        // the collar; then onOrMark opens the look-for-pet screen or turns tracking on.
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
                CollarInforDTO mData = DataCenter.getInforByCode(mDevCode);
                if (mData == null) {
                    return;
                }
                if (PermisstionUtils.HasTrackServie(CollarMainActivity.this, mDevCode)) {
                    if (judageLocationStatus(true)) {
                        return;
                    }
                    flag_function = 0;
                    onOrMark();
                }
            }
        });

        layoutIndicateMarker = findViewById(R.id.layoutIndicateMarker);
        ivMarkerPostion = (ImageView) findViewById(R.id.markerPostion);
    }

    /**
     * The help link fades the offline explanation in over 300 ms, and its confirm button fades it
     * out over 100 ms.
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
     * The notice's confirm button posts an EBFragment with type 1025 and closes this screen.
     */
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
            public void onClick(View v) {
                EventBus.getDefault().post(new EBFragment(1025, null));
                finishAct();
            }
        });
    }


    /**
     * Opens or closes the pet list with a 300 ms fade. Closing restores the background and the
     * fence warning animation and clears isShowingPet; opening hides the animation and sets
     * isShowingPet when the fade ends. With one or no collars it does nothing.
     */
    private void isShowScrollViewWay() {
        if (DataCenter.collarList != null && DataCenter.collarList.size() <= 1) {
            return;
        }
        if (view_petShow.getVisibility() == View.VISIBLE) {
            view_petShow.animate().translationY(0).alpha(0.0f).setListener(new AnimatorListenerAdapter() {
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
            if (isNeedShowFenceGif()) {
                gif_fenceWarn.setVisibility(View.GONE);
            }
            if (DataCenter.collarList.size() == 1) {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.GONE);
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                if (null == collarInforDTO) {
                    return;
                }
                moveThePosition(collarInforDTO);
            } else {
                view_petBg.setBackgroundResource(R.drawable.main_collar_pet_bg);
                view_petShow.setVisibility(View.VISIBLE);
                view_petShow.setAlpha(0.0f);
                view_petShow.animate().translationY(0).alpha(0.0f).translationY(AppUtils.dp2Px(mContext, 5.0f)).alpha(1.0f).setListener(new AnimatorListenerAdapter() {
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
     * Asks whether the collar has a bound pet, caches the answer as text under the device code,
     * and opens the sports page when bound. Otherwise owners get a bind prompt and shared users a
     * notice.
     */
    private void showSportData() {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        PetBiz.GetDevIsBindPet(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                Boolean isBind = (Boolean) result;
                ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(),isBind + "");

                if (isBind) {
                    LookCollarSportData();
                } else {
                    if (mDeviceInfo != null) {
                        if (mDeviceInfo.getIsOwner() == 1) {
                            AppDialog.showTwoButton(mContext, LangComm.getString("warn"), LangComm.getString("Look_C5SportData_BindPet"),
                                    LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), null,
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode())) {
                                                Intent intent = new Intent(CollarMainActivity.this, PetBindDevActivity.class);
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
            public boolean onFail(int errType, String errMsg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, errType, errMsg);
                return false;
            }
        });

    }

    /**
     * Opens the sports web page with a chart URL built from the device code and the user token.
     */
    private void LookCollarSportData() {
        AppDataPointUtils.saveOnePoint(1, "activity");

        AppLog.Loge("点击C4，查看更多运动数据");
        Intent intent2WebViewActivity = new Intent(this, WebViewSportDataActivity.class);
        intent2WebViewActivity.putExtra("title", LangComm.getString("CollarDataChat"));
        intent2WebViewActivity.putExtra("html", AppUtils.getC4DataChatUrlStr(mContext, mDevCode, AppUtils.getUserToken(mContext)));
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null && collarInforDTO.getIsOpenStepRank() == 1) {
            intent2WebViewActivity.putExtra("mode", 19);
            AppLog.Loge("C4设备，显示排行榜");
        }
        // Mode 19 is set here for every collar, whether or not the step-rank flag is on.
        intent2WebViewActivity.putExtra("mode", 19);
        intent2WebViewActivity.putExtra("canOneStepBack", true);
        intent2WebViewActivity.putExtra("canSwipeFinish", false);
        startActivity(intent2WebViewActivity);

    }

    /**
     * Animates the camera over 1 s to the collar's cached newest position, or to the phone's
     * stored position when nothing is cached, at the saved zoom. It does nothing while isFirstShow
     * is set, so the first track fit is not overridden.
     */
    private void moveThePosition(CollarInforDTO collarInforDTO) {
        if (collarInforDTO == null) {
            return;
        }
        if (isFirstShow) {

            return;
        }
        double[] lonDoubles;

        CollarLocationCacheBean lastLoc = CollarConstant.getCacheCollarNewLocation(mContext, collarInforDTO.getDeviceCode());
        if (lastLoc != null) {
            lonDoubles = GPSUtil.gps84_To_bd09(lastLoc.getLat(), lastLoc.getLon());
        } else {
            lonDoubles = GPSUtil.gps84_To_bd09(DataCenter.locationLat, DataCenter.locationLon);
        }

        double targetLat = lonDoubles[0];
        double targetLon = lonDoubles[1];

        LatLng targetLatLng = new LatLng(targetLat, targetLon);

        MapStatus mapStatus = new MapStatus.Builder().target(targetLatLng).zoom(DataCenter.mapZoom).build();
        baiduMap.animateMapStatus(MapStatusUpdateFactory.newMapStatus(mapStatus), 1000);
        if (needJumpMark) {
            theMarkJump();
            needJumpMark = false;
        }
    }


    /**
     * True when the night bits of the current configuration equal night-yes.
     */
    public static boolean getDarkModeStatus(Context context) {
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        return mode == Configuration.UI_MODE_NIGHT_YES;
    }


    /**
     * 轨迹记录结束，获取本次记录的数据
     */
    private void getNowRecording(String devCode) {
        // When a recording is being stopped, fetches the current record and shows a fresh
        // save-or-delete dialog, dismissing any earlier one; this activity receives the dialog's
        // cancel, delete and save callbacks.
        CollarBiz.getCollarNowRecodeData(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                RecodeNowBean mRecodeNow = (RecodeNowBean) result;
                if (mRecodeNow != null) {
                    if (saveTrackRecodeDialog != null) {
                        if (!isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                            saveTrackRecodeDialog.dismiss();
                        }
                        saveTrackRecodeDialog = null;
                    }

                    saveTrackRecodeDialog = MyDialog.saveTrackRecodeDialog(mContext, mRecodeNow, CollarMainActivity.this);
                    if (!isFinishing() && saveTrackRecodeDialog != null && !saveTrackRecodeDialog.isShowing()) {
                        saveTrackRecodeDialog.show();
                    }
                }
            }

            @Override
            public boolean onFail(int errType, String errMsg) {
                HttpToast.ToastDefault(CollarMainActivity.this, errType, errMsg);
                return false;
            }
        });
    }

    /**
     * Dismisses the save dialog only when showing and the activity is not finishing, then drops
     * the reference either way.
     */
    private void dissSaveTrackRecodeDialog() {
        if (saveTrackRecodeDialog != null) {
            if (!isFinishing() && saveTrackRecodeDialog != null && saveTrackRecodeDialog.isShowing()) {
                saveTrackRecodeDialog.dismiss();
            }
            saveTrackRecodeDialog = null;
        }
    }

    /**
     * Cancel in the save dialog only closes it; the recording keeps running.
     */
    @Override
    public void cancelResponse() {
        AppDataPointUtils.saveOnePoint(1, "cancel");

        dissSaveTrackRecodeDialog();
    }

    /**
     * Closes the save dialog, then asks for confirmation before deleting the record.
     */
    @Override
    public void delectResponse(RecodeNowBean mRecodeNow) {
        AppDataPointUtils.saveOnePoint(1, "delete");

        dissSaveTrackRecodeDialog();
        AppDialog.showTwoButtonOK(mContext, LangComm.getString("warn"), LangComm.getString("isDeleteTrackRecode"),
                LangComm.getString("alumb_delete"), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ondelectRecode(mRecodeNow);
                    }
                });
    }

    /**
     * Deletes by sending the record ID inside a JSON array, for example [123]. On success the
     * collar is marked not recording, the track button resets and a success mark shows for 500 ms.
     */
    private void ondelectRecode(RecodeNowBean mRecodeNow) {
        if (mRecodeNow != null) {
            List<Object> listDelectid = new ArrayList<>();
            listDelectid.add(mRecodeNow.getTranscribeId());
            String jsonTrackrecod = new Gson().toJson(listDelectid);

            mProgressDialog.showProgress(LangComm.getString("loading"));
            CollarBiz.deleteTrackRecode(mDevCode, jsonTrackrecod, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object result) {
                    CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                    if (collarInforDTO != null) {
                        collarInforDTO.setRecording(false);
                        setTrackBacnk();
                    }
                    mProgressDialog.showRightProgress(LangComm.getString("delect_Success"));
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            mProgressDialog.dismiss(CollarMainActivity.this);
                        }
                    }, 500);

                }

                @Override
                public boolean onFail(int errType, String errMsg) {
                    mProgressDialog.dismiss(CollarMainActivity.this);
                    HttpToast.ToastDefault(CollarMainActivity.this, errType, errMsg);
                    return false;
                }
            });
        }
    }

    /**
     * An empty track string ignores the save; otherwise the recording is stopped with that string.
     */
    @Override
    public void saveResponse(RecodeNowBean mRecodeNow, String gpsTPStr) {
        if (AppUtils.IsNullString(gpsTPStr)) {
            return;
        }

        AppDataPointUtils.saveOnePoint(1, "save");

        ctrlTrackRecord(false, 0, gpsTPStr);
    }

    /**
     * Starts (enable, with time in ms) or stops a recording. outputLangType is 1 by default, 2 for
     * a non-zh app language with Google support, and back to 1 when any China hint matches: stored
     * phone code containing 86, locale country CN or stored country name. Example: English app,
     * Google supported, locale US and code 1 gives 2.
     */
    private void ctrlTrackRecord(boolean enable, long time, String gpsTPStr) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        int outputLangType=1;
        String lang = AppUtils.getAppCurLang(mContext);

        if (!"zh".equals(lang)) {//非中文

            if (AppUtils.isSuportGoogle(this)) {//支持谷歌
                outputLangType=2;
            }
        }
        String countryStr = Locale.getDefault().getCountry();
        String countPhoneName = SharedPreUtil.getString("countName", "");
        String countPhoneCode = SharedPreUtil.getString("guonw", "");
        if (countPhoneCode.contains("86") || countryStr.equals("CN") || countPhoneName.contains("中国")) {
            outputLangType = 1;
        }

        LgqLogPlus.e("保存类型。。3。 "+outputLangType+"...."+countPhoneCode+"....."+countryStr);

        CollarBiz.setCollarTrackStatus(mDevCode, enable, time, outputLangType, gpsTPStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                TrackStatusBean mTrackStatusDTO = (TrackStatusBean) result;
                dissSaveTrackRecodeDialog();//这里不受轨迹记录的开关的影响，都关闭
                if (mTrackStatusDTO != null) {
                    if (enable) {
                        AppLog.Loge("录制开关,开启成功,实际录制时间为：" + mTrackStatusDTO.getEnabledTranscribeMaxTime());
                        DataCenter.getInforByCode(mDevCode).setRecording(true);
                        showTrackRecordStatus(true);
                        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                        if (collarInforDTO != null) {
                            collarInforDTO.setStartTranscribeTime(mTrackStatusDTO.getStartTranscribeTime());
                        }
                    } else {

                        boolean flagHasLocs = mTrackStatusDTO.isHasLocs();
                        AppLog.Loge("录制开关,关闭成功,轨迹录制结束是否有定位点:" + flagHasLocs);
                        DataCenter.getInforByCode(mDevCode).setRecording(false);
                        if (!flagHasLocs) {
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int pic = R.drawable.track_record_normal;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                pic = R.drawable.track_record_normal_night;
                            }
                            ll_trackRecord.setBackgroundResource(pic);

                            AppDialog.showOneButton(mContext, LangComm.getString("warn"),
                                    LangComm.getString("trackRecodeSystemFail"), null);

                        } else {//正常关闭
                            showTrackRecordStatus(false);
                        }
                    }

                    if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                        historyLocationBeans.clear();
                    }
                    // Enabling clears the drawn history and runs the poller at once with the new
                    // start time; disabling resets the start time and tells the poller to stop and
                    // clean up.
                    final CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                    if (collarInforDTO != null) {
                        if (enable) {
                            collarInforDTO.setRecording(true);
                            startTime = collarInforDTO.getStartTranscribeTime();
                            taskRunnable.setFalg(0);
                            handler.removeCallbacks(taskRunnable);
                            handler.postDelayed(taskRunnable, 0);
                        } else {
                            collarInforDTO.setStartTranscribeTime(0);
                            startTime = 0;
                            collarInforDTO.setRecording(false);
                            taskRunnable.setFalg(1);
                        }
                    }
                }
            }

            @Override
            public boolean onFail(int errType, String errMsg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, errType, errMsg);
                return false;
            }
        });
    }

    /**
     * Lists collars with no work info or with work info lacking a location; the error list view
     * starts invisible.
     */
    private void initLocationError() {
        if (mLocationErrorList != null) {
            mLocationErrorList.clear();
        }
        if ((DataCenter.collarList != null) && (DataCenter.collarList.size() > 0)) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                CollarInforDTO collarInforDTO = DataCenter.collarList.get(i);
                CollarLocationErrorBean mLocationError = new CollarLocationErrorBean();
                mLocationError.setDeviceCode(collarInforDTO.getDeviceCode());
                mLocationError.setDeviceNickName(collarInforDTO.getDeviceName());
                mLocationError.setClose(false);
                if (collarInforDTO.getWorkInfo() != null) {
                    if (!collarInforDTO.getWorkInfo().isHasLocation()) {
                        mLocationErrorList.add(mLocationError);
                    }
                } else {
                    mLocationErrorList.add(mLocationError);
                }
            }
        }
        AppLog.Loge("出现定位异常的设备有：" + mLocationErrorList.size() + "台");
        sv_Location_error.setVisibility(View.INVISIBLE);

    }

    /**
     * Replaces row names with the current nicknames from AppContext1.DeviceList, then refreshes
     * the rows.
     */
    private void updataLocationError() {
        if ((mLocationErrorList != null) && (mLocationErrorList.size() > 0)) {
            for (int i = 0; i < mLocationErrorList.size(); i++) {
                DeviceInfo mDevice = EveryWhereCamera.GetDeviceByTraverseMainList(mLocationErrorList.get(i).getDeviceCode(), AppContext1.DeviceList);
                if (mDevice != null) {
                    AppLog.Loge("覆盖名字为：" + mDevice.getNickName());
                    mLocationErrorList.get(i).setDeviceNickName(mDevice.getNickName());
                }
            }
            mLocationErrorAdapter.setData(mLocationErrorList);
            mLocationErrorAdapter.notifyDataSetChanged();
        }
    }


    /**
     * Starts an on-demand location request for the selected collar. It stops early without
     * network, without service, when the collar is offline, when the collar's location setting is
     * off (dialog only when isClick) or while a request runs. Then it picks a new connectTime,
     * restarts the progress ticker at 0%, shows the overlay, sets real mode and starts polling.
     */
    private void showLocation(CollarInforDTO collarInforDTO, final boolean isClick) {

        if (!isNetworkConnected(mContext)) {
            ToastView.bottomShowCollor(mContext, LangComm.getString("NetworkErrorPleaseCheck"));
            return;
        }
        //判断服务是否过期
        if(collarInforDTO != null && !collarInforDTO.isHasService()){
            PermisstionUtils.HasServie(this,collarInforDTO.isHasService(),mDevCode);
            return;
        }

        //判断是否离线
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (EveryWhereCamera.isCollarOfflineNoDialog(this, mDeviceInfo)) {
            return;
        }

        /**判断定位是否打开*/
        if (judageLocationStatus(isClick)) return;

        if (isRunning) {
            //有正在进行的定位进程
            return;
        } else {
            timeCount = 0l;
            baifebnte.setText("0%");
            horizontalProgressBar.setProgress(0);
        }

        /**生成连接设备时间*/
        int timeConnect = Integer.parseInt(this.makeCheckCode());
        for (int i = 0; i < 52; i++) {

            if (timeConnect >= 32 && timeConnect <= 40) {

                Log.e("lgq", "随机数==333== " + timeConnect);
                connectTime = timeConnect;
                break;
            } else {
                timeConnect = Integer.parseInt(this.makeCheckCode());
            }
        }

        // A 100 ms tick restores the normal fill speed after an earlier success or stop changed
        // the delay.
        delayMillis = 100l;
        handlerTime.removeCallbacks(runnable);
        if (handlerTime != null) {
            handlerTime.postDelayed(runnable, delayMillis);
        }


        mylocationre.setVisibility(View.VISIBLE);
        locationMode = CollarBiz.operateCode_real;
        LgqLogPlus.d("开始定位");
        AppUtils.getDarkModeStatus(mContext);
        needJumpMark = false;
        this.onCreateHeartCollarLocation_Dev();
    }


    /**
     * One poll of the location request, skipped unless the device is marked online. Real mode
     * sends the collar's last work-info time; a final real reply counts as success after a random
     * 3000..4000 ms delay. Otherwise the mode switches to query, and each later reply's update
     * time is compared with lastLocUpdateTime_real.
     */
    private void getLocation(final boolean isClick) {


        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (deviceInfo != null && deviceInfo.Status.equals(LangComm.getString("online"))) {
            AppLog.Loge("lcoation", locationMode);
        } else {
            return;
        }

        if (isClick) mProgressDialog.showProgress(LangComm.getString("GettingLocation"));
        //如果为real模式，则带上时间
        String time = "";
        if (locationMode.equals(CollarBiz.operateCode_real)) {
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if(collarInforDTO!=null && collarInforDTO.getWorkInfo()!=null)
            time = collarInforDTO.getWorkInfo().getTime()+"";

        }
        CollarBiz.getCurLoction(mDevCode, locationMode, time
                , AppUtils.getUserToken(mContext)
                , new MyNetBack() {
                    @Override
                    public boolean onFail(int status, String msg) {
                        mProgressDialog.dismiss(CollarMainActivity.this);
                        if (isClick) HttpToast.ToastDefault(CollarMainActivity.this, status, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object o) {
                        //定位成功.就取消定位转盘的显示
                        mProgressDialog.dismiss(CollarMainActivity.this);
                        final LocationPushData data = (LocationPushData) o;
                        if (data == null) return;
                        /**real模式下记录上次更新时间，之后对比更新时间判断是否为最新的定位*/
                        if (locationMode.equals(CollarBiz.operateCode_real)) {
                            lastLocUpdateTime_real = data.getLastLocUpdateTime();
                        }

                        AppLog.Loge("lcoation",data.toString());
                        if (locationMode.equals(CollarBiz.operateCode_real) && data.isFinalResult() != null && data.isFinalResult()) {
                            AppLog.Loge("定位对比----------重复real，认为新定位----------");
                            countTime_Location = 0;
                            if (mHandler_heartCollarLocation_Dev != null) {
                                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                            }
                            Random random = new Random();
                            // nextInt(4000) gives 0..3999 and % 1001 maps that to 0..1000, so the
                            // delay is 3000..4000 ms.
                            long delay = (random.nextInt(4000) % 1001 + 3000);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    isRunning = false;
                                   LgqLogPlus.d("开始定位成功");
                                    // A 2 ms tick with the sixfold percentage makes the bar finish
                                    // almost at once.
                                    delayMillis = 2l;
                                    EventBus.getDefault().post(new EBFragment(258, 0));

                                    /**只要成功了就该更新地图的位置*/
                                    successFindNewLocation(data);

                                    EventBus.getDefault().postSticky(new EBFragment(1544, data));

                                }
                            }, delay);

                        } else {
                            locationMode = CollarBiz.operateCode_query;
                            // An update time of 0 means the server has no position yet; polling
                            // continues.
                            if (data.getLastLocUpdateTime() == 0L) return;
                            // An equal update time is the same old position; polling continues
                            // until the count limit.
                            if (lastLocUpdateTime_real == data.getLastLocUpdateTime()) {
                                AppLog.Loge("定位对比----------和更新时间相等，认为旧定位----------");
                            } else if (lastLocUpdateTime_real < data.getLastLocUpdateTime()) {
                                AppLog.Loge("定位对比----------时间相等，认为新定位----------");
                                countTime_Location = 0;
                                isRunning = false;
                                if (mHandler_heartCollarLocation_Dev != null) {
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                }
                                EventBus.getDefault().post(new EBFragment(258, 0));
                                LgqLogPlus.d("开始定位成功11");
                                delayMillis = 2l;

                                successFindNewLocation(data);
                                EventBus.getDefault().postSticky(new EBFragment(1544, data));
                            } else {   //定位失败
                                AppLog.Loge("定位对比----------时间不相等，认为定位失败----------locationTime："
                                        + locationTime + "---LastLoc:" + data.getLastLocUpdateTime());
                                updateLocationImage();

                                countTime_Location = 0;
                                isRunning = false;
                                if (mHandler_heartCollarLocation_Dev != null) {
                                    mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                                    mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
                                }

                                LgqLogPlus.d("开始定位失败");
                                mylocationre.setVisibility(View.GONE);
                                delayMillis = 100000000l;
                                if (!isFinishing()) {
                                    if (actvityIsFront)
                                        ToastView.bottomShowCollor(CollarMainActivity.this, LangComm.getString("c6_getting_location_failure_tips"));
                                }
                                //发送定位失败事件
                                EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
                                return;
                            }
                        }
                    }
                });
    }


    /**
     * 成功找到新的定位位置
     *
     * @param data
     */
    private void successFindNewLocation(LocationPushData data) {
        setNewLocation(data);
        updateLocationImage();
        lastLocUpdateTime_real = data.getTime();
        if (!isFinishing() && actvityIsFront && !isTouchMap) {
            /**获取定位成功后要移动到宠物所在的位置*/
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO != null) moveThePosition(collarInforDTO);

        }
    }

    /**
     * The mark button shows tracking on only when onOffTrack is true; null counts as off. It also
     * refreshes the collar's marker.
     */
    private void setMarkBacnk() {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO == null) return;
        /**根据数据显示标记*/
        Boolean onOffTrack = collarInforDTO.getOnOffTrack();
        DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (onOffTrack != null) {
            if (onOffTrack) {
                int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                ll_mark.setBackgroundResource(resId);
            } else {
                int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                ll_mark.setBackgroundResource(resId);
            }
        } else {
            int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
            ll_mark.setBackgroundResource(resId);
        }

        upMarker(collarInforDTO);
        if (EveryWhereCamera.isCollarOfflineNoDialog(this, mDeviceInfo)) {

        }

    }

    /**
     * The track button and status strip follow isRecording, with null counting as off. While
     * recording, the poller restarts at once from the stored start time; otherwise it is told to
     * stop and clears the drawn track.
     */
    private void setTrackBacnk() {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO == null) return;
        /**根据数据显示标记*/
        Boolean onOffTrack = collarInforDTO.isRecording();
        if (onOffTrack != null) {
            if (onOffTrack) {
                int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select;
                ll_trackRecord.setBackgroundResource(resId);
                ll_trackRecordShow.setVisibility(View.VISIBLE);
                this.showTrackRecordStatus(true);
            } else {
                int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
                ll_trackRecord.setBackgroundResource(resId);
                ll_trackRecordShow.setVisibility(View.GONE);
            }
        } else {
            int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal;
            ll_trackRecord.setBackgroundResource(resId);
            ll_trackRecordShow.setVisibility(View.GONE);
        }
        if (onOffTrack != null) {
            if (onOffTrack) {
                startTime = collarInforDTO.getStartTranscribeTime();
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
     * Returns true, meaning the action is blocked, when the collar's location setting is off; the
     * dialog leading to location settings appears only when isClick. Unknown collars are not
     * blocked.
     */
    private boolean judageLocationStatus(boolean isClick) {
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO != null && !collarInforDTO.getOnOffLoc()) {
            if (isClick) {
                AppDialog.showTwoButtonOK(this, LangComm.getString("warn"), LangComm.getString("pleaseOpenLocation"), LangComm.getString("onFence"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(CollarMainActivity.this, CollarSetLocationActivity.class);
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

    //标记
    private void onOrMark() {

        // Tracking already on opens the look-for-pet screen; otherwise, if the collar is online,
        // tracking is turned on. This button never turns tracking off.
        CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
        if (collarInforDTO == null) return;
        Boolean onOffTrack = collarInforDTO.getOnOffTrack();
        if (onOffTrack != null) {
            if (onOffTrack) {
                this.openCollarLookForPet();
            } else {
                //判断是否离线
                DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                if (EveryWhereCamera.isCollarOffline(this, mDeviceInfo))
                    return;
                setTrackStatus("on");
                AppDataPointUtils.saveOnePoint(1, "track");
            }
        } else {
            //判断是否离线
            DeviceInfo mDeviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(this, mDeviceInfo))
                return;
            setTrackStatus("on");
            AppDataPointUtils.saveOnePoint(1, "track");
        }

    }

    /**
     * 开启或者关闭追踪
     *
     * @param onOrOff 开启 on 关闭 off
     */
    public void setTrackStatus(final String onOrOff) {

        // Shows progress, then asks the server to switch tracking to onOrOff.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.onOrOffMark(mDevCode, onOrOff, AppUtils.getUserToken(this), new MyNetBack() {
            @Override
            public boolean onFail(int status, String msg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, status, msg);
                // On failure the mark button returns to the state it had before the request.
                if (onOrOff.equals("on")) {
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resId);
                } else {
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resId);
                }
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (onOrOff.equals("on")) {
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_night : R.drawable.mark_record;
                    ll_mark.setBackgroundResource(resId);
                    MakerBean makerBean = (MakerBean) o;
                    //标记成功后 获取缓存的时间
                    if (makerBean != null && dto != null) {
                        dto.setStartTrackTime(makerBean.getStartTrackTime());
                        //缓存开启跟踪的最长时间并弹框提示
                        long maxtime = dto.getEnabledTrackMaxTime();
                        long mycache = SharedPreUtil.getLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, 0L);

                        AppLog.Loge("获取寻宠缓存时间为：" + mycache);
                        // Both branches store maxtime per device and show it divided by 60, so
                        // 1800 is shown as 30; the dialog's button opens the look-for-pet screen.
                        if (maxtime == 0 || maxtime == mycache) {
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, maxtime);
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            String timeShow = AppUtils.dealDoubleNumber((double)maxtime/(double)60 +"");
                            String format = String.format(LangComm.getString("OpenLookForPetNotice"), timeShow);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), format,
                                    LangComm.getString("I_Know"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openCollarLookForPet();
                                        }
                                    });
                        }else {
                            SharedPreUtil.putLong(mContext, "COLLAR_TRACK_MAXTIME:" + mDevCode, maxtime);
                            AppLog.Loge("寻宠缓存时间与下发不一致，弹窗提醒");
                            String timeShow = AppUtils.dealDoubleNumber((double)maxtime/(double)60 +"");
                            String format = String.format(LangComm.getString("OpenLookForPetNotice"), timeShow);
                            AppDialog.showOneButton(mContext, LangComm.getString("warn"), format,
                                    LangComm.getString("I_Know"), new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            openCollarLookForPet();
                                        }
                                    });

                        }
                    }
                } else {
                    showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    int resId = AppUtils.getDarkModeStatus(mContext) ? R.drawable.mark_record_normal_night : R.drawable.mark_record_normal;
                    ll_mark.setBackgroundResource(resId);
                }
                // The marker is refreshed before the DTO's tracking flag changes below.
                upMarker(dto);

                if (dto != null) {
                    if ("on".equals(onOrOff)) {
                        dto.setOnOffTrack(true);
                    } else {
                        dto.setStartTrackTime(0L);
                        dto.setOnOffTrack(false);
                    }
                }
            }
        });

    }

    /**
     * Chooses the Baidu screen when the app is zh with locale CN, when Google is unsupported, or
     * when any China hint matches; otherwise the Google screen. The selected DeviceInfo goes along
     * as a serializable extra.
     */
    private void openCollarLookForPet() {
        String locale = Locale.getDefault().getCountry();

        String guonw = SharedPreUtil.getString("guonw", "");
        String countName = SharedPreUtil.getString("countName", "");
        Intent intent;
        if (("zh".equals(AppUtils.getAppCurLang(mContext)) && "CN".equalsIgnoreCase(locale)) || !AppUtils.isSuportGoogle(this)) {
            intent = new Intent(mContext, CollarLookPetBaiduActivity.class);
        } else if (guonw.contains("86") || countName.contains("中国") || locale.equals("CN")) {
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
     * Fetches history from a start derived by AppUtils.dealWithTimeToday(selectTime) up to
     * AppUtils.currentTimeAdd(1), merges the new points and redraws. Empty replies and failures
     * change nothing.
     */
    public void getMarks(String devCode,long selectTime){
        long startTime = AppUtils.dealWithTimeToday(selectTime);
        long endTime = AppUtils.currentTimeAdd(1);
        String start = startTime+"";
        String end = endTime+"";

        CollarBiz.getLocationHistory(devCode, start, end, AppUtils.getUserToken(this),
                new MyNetBack(){
                    @Override
                    public void onSuccess(Object data) {
                        List<HistoryLocationBean> tmpHistoryLocationBeans = (List<HistoryLocationBean>)data;
                        if(tmpHistoryLocationBeans!=null&&tmpHistoryLocationBeans.size()>0){
                            dealWithDuplicate(tmpHistoryLocationBeans);//处理重复的点
                            setDataToMap(historyLocationBeans);
                        }
                    }

                    @Override
                    public boolean onFail(int errorNo, String message) {
                        return false;
                    }
                });
    }



 /*
    处理重复的点
    只把时间点在旧轨迹中不存在的新点追加到旧轨迹后边，同一个时间点的数据不能出现两次
     */

    private void dealWithDuplicate(List<HistoryLocationBean> tmpHistoryLocationBeans){
        // Appends fetched points whose time is not already present, comparing against the growing
        // list, so repeats inside one reply are dropped too. Example: stored times [10, 20] and
        // fetched [20, 30, 30] leave [10, 20, 30]. When nothing is stored yet, the whole reply is
        // added as it came.
        if(historyLocationBeans!=null){
            boolean isDuplicate = false;
            if(historyLocationBeans.size()>0){
                for(int i = 0;i<tmpHistoryLocationBeans.size();i++){
                    for(int j = 0;j<historyLocationBeans.size();j++){
                        if(historyLocationBeans.get(j).getTime()==tmpHistoryLocationBeans.get(i).getTime()){
                            isDuplicate = true;
                            break;
                        }else {
                            isDuplicate = false;
                        }
                    }
                    if(!isDuplicate){
                        historyLocationBeans.add(tmpHistoryLocationBeans.get(i));
                    }

                }
            }else {
                historyLocationBeans.addAll(tmpHistoryLocationBeans);
            }
        }



    }


    /**
     * Redraws the track only when the point count changed. It removes the old line, point markers
     * and start marker, treats the last point as the collar's newest position (updating work info,
     * the cache and the marker), sets startTime to that point's time for the next fetch, then
     * draws numbered markers.
     */
    private void setDataToMap(List<HistoryLocationBean> locationBeanList){
        AppLog.Loge("上次轨迹画点:"+historyShowMarkCount+"---实际轨迹画点："+locationBeanList.size());
        if(historyShowMarkCount!=0&&historyShowMarkCount==locationBeanList.size()){
            AppLog.Loge("轨迹画点和上次的一样，不重复绘制轨迹");
            return;
        }else {
            AppLog.Loge("重新绘制轨迹");
            this.historyShowMarkCount = locationBeanList.size();

            //绘制轨迹前，移除所有线路和点
            if(mPolyline!=null){
                mPolyline.remove();
            }
            if(mPolyAllPostion!=null){
                for(int i = 0;i<mPolyAllPostion.size();i++){
                    mPolyAllPostion.get(i).remove();
                }
            }
            if(startMarker!=null){
                startMarker.remove();
            }

            if(locationBeanList!=null&&locationBeanList.size()>0){
                HistoryLocationBean historyLocationBean = locationBeanList.get(locationBeanList.size()-1);
                startTime = historyLocationBean.getTime();
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
                if(collarInforDTO==null){
                    return;
                }
                RealLocation realLocation = collarInforDTO.getWorkInfo();

                if(collarInforDTO!=null&&realLocation!=null){
                    realLocation.setLat(historyLocationBean.getLat());
                    realLocation.setLon(historyLocationBean.getLon());
                    realLocation.setTime(historyLocationBean.getTime());
                    realLocation.setHasLocation(true);
                    CollarConstant.setCacheCollarNewLocation(mContext,mDevCode,realLocation);
                    upLoctionOrStatu(mDevCode);
                }
            }
            drawTrackWithMark(locationBeanList);
        }
    }

    /*
     轨迹绘制不纠偏
     */
    private void drawTrackNoRectify(List<HistoryLocationBean> historyLocationBeans){
        // Converts each WGS84 point to BD09 and draws the line through them in order.
        List<LatLng> latLngList = new ArrayList<>();
        if(historyLocationBeans!=null&&historyLocationBeans.size()>0){
            for(int i = 0;i<historyLocationBeans.size();i++){
                HistoryLocationBean historyLocationBean = historyLocationBeans.get(i);
                double[] bdPoint = GPSUtil
                        .gps84_To_bd09(historyLocationBean.getLat(), historyLocationBean.getLon());
                LatLng latLng = new LatLng(bdPoint[0], bdPoint[1]);
                latLngList.add(latLng);
            }
        }
        drawTrack(latLngList);
    }

    /*
     轨迹绘制的纠偏方案
     */
    private void drawTrackRectify(final List<HistoryLocationBean> historyLocationBeans){
        // Sends the points as wgs84 with times in seconds (ms / 1000) to the rectify service and
        // draws the returned points as they come; an empty result or a failure falls back to the
        // unrectified drawing.
        final List<LatLng> latLngList = new ArrayList<>();

        if(historyLocationBeans!=null&&historyLocationBeans.size()>0){

            List<TrackrectIn> trackrectInList = new ArrayList<>();
            for(int i = 0;i<historyLocationBeans.size();i++){
                HistoryLocationBean historyLocationBean = historyLocationBeans.get(i);
                TrackrectIn trackrectIn = new TrackrectIn();
                trackrectIn.setCoord_type_input("wgs84");
                trackrectIn.setLatitude(historyLocationBean.getLat());
                trackrectIn.setLongitude(historyLocationBean.getLon());
                trackrectIn.setLoc_time(historyLocationBean.getTime()/1000);
                trackrectInList.add(trackrectIn);
            }
            String drawData = new Gson().toJson(trackrectInList);
            AppLog.Loge("轨迹纠偏前点个数："+trackrectInList.size()+"--纠偏的数据：\n"+drawData);
            //请求轨迹纠偏接口，失败或无结果时不纠偏绘制
            CollarBiz.getTrackrectifyList(drawData,
                    new MyNetBack(){
                        @Override
                        public void onSuccess(Object data) {
                            AppLog.Loge("轨迹纠偏接口成功");
                            TrackrectifyBean trackrectifyBean = (TrackrectifyBean)data;
                            if(trackrectifyBean!=null&&trackrectifyBean.getPoints()!=null&&trackrectifyBean.getPoints().size()>0){
                                List<Trackrect> trackrectList = trackrectifyBean.getPoints();
                                AppLog.Loge("轨迹纠偏后点个数："+trackrectList.size());
                                for(int i = 0;i<trackrectList.size();i++){
                                    LatLng latLng = new LatLng(trackrectList.get(i).getLatitude(),trackrectList.get(i).getLongitude());
                                    latLngList.add(latLng);
                                }

                                drawTrack(latLngList);
                            }else {
                                AppLog.Loge("纠偏结果数据为空,使用步纠偏方案");
                                drawTrackNoRectify(historyLocationBeans);
                            }

                        }

                        @Override
                        public boolean onFail(int errorNo, String message) {
                            AppLog.Loge("轨迹纠偏接口失败,使用步纠偏方案");
                            drawTrackNoRectify(historyLocationBeans);
                            return false;
                        }
                    });
        }


    }


    /*
     绘制虚线的运动轨迹并做缩放
     */
    private void drawTrack(List<LatLng> latLngList) {
        // Adds a start marker on the first point. On the first draw of a recording it fits the
        // camera to all points, then after 2.5 s restores the saved zoom and recentres unless the
        // screen was touched. At least two points are needed for the dotted textured line.
        if(latLngList == null || latLngList.size() ==0){
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }

        LatLng startLatLng = latLngList.get(0);
        // 设置起点标注的icon
        BitmapDescriptor startMarkDescriptor = BitmapDescriptorFactory
                .fromResource(R.drawable.ic_mark_start);

        OverlayOptions startMarkOverlayOptions = new MarkerOptions().position(startLatLng)
                .icon(startMarkDescriptor);
        startMarker = (Marker) (baiduMap.addOverlay(startMarkOverlayOptions));
        startMarker.setDraggable(false);
        startMarker.setPerspective(false);
        if(isFirstShow){
            isFirstShow = false;
            baiduMap.animateMapStatus(SetLatLngBounds(mContext,latLngList,mapView));
            final Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(

                    new Runnable() {
                        @Override
                        public void run() {
                            if(!isTouchMap) {
                                CollarInforDTO mCollarInfor = DataCenter.getInforByCode(mDevCode);
                                if(mCollarInfor!=null) {
                                    DataCenter.mapZoom = firstShowMapZoom;
                                    moveThePosition(mCollarInfor);
                                }
                            }
                        }
                    }, 2500);

        }
        if(latLngList.size()<2){
            return;
        }
        List<BitmapDescriptor> textureList = new ArrayList<>();
        textureList.add(BitmapDescriptorFactory.fromAsset("icon_red_road.png"));

        // 设置每个点的纹理为第一张
        List<Integer> textureIndexList = new ArrayList<Integer>();
        for (int i = 0; i < latLngList.size(); i++) {
            textureIndexList.add(0);
        }
        //绘制
        PolylineOptions polylineOptions = new PolylineOptions()
                .customTextureList(textureList)
                .textureIndex(textureIndexList)
                .dottedLine(true)
                .width(15)
                .color(getResources().getColor(R.color.app_khaki))
                .points(latLngList);

        mPolyline = baiduMap.addOverlay(polylineOptions);

    }

    /**
     * Adds one numbered marker per point, 30 dp square, with its formatted time and 1-based
     * position stored as extra info, in a single addOverlays call. The first draw of a recording
     * fits the camera and later recentres, as drawTrack does.
     */
    private void drawTrackWithMark(List<HistoryLocationBean> historyLocationBeans) {
        if(markers!=null&&markers.size()>0){
            markers.clear();
        }
        if(historyLocationBeans == null || historyLocationBeans.size() ==0){
            AppLog.Loge("轨迹画点过少，不能成功绘制");
            return;
        }


        List<LatLng> latLngList = new ArrayList<>();
        List<OverlayOptions> mPolyAllPostionTmp = new ArrayList<OverlayOptions>();
        for (int i = 0; i < historyLocationBeans.size(); i++) {
            HistoryLocationBean historyLocationBean = historyLocationBeans.get(i);
            double[] bdPoint = GPSUtil
                    .gps84_To_bd09(historyLocationBean.getLat(),  historyLocationBean.getLon());
            LatLng latLng = new LatLng(bdPoint[0], bdPoint[1]);
            latLngList.add(latLng);
            BitmapDescriptor bdA = BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(i + 1, false),
                    AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30)));
            Bundle bundle = new Bundle();
            bundle.putString("time", AppUtils.timeDateFormatNotSec(historyLocationBean.getTime()/1000));
            bundle.putInt("position",i + 1);
            // 给标记设置额外信息
            mPolyAllPostionTmp.add(new MarkerOptions().position(latLng).extraInfo(bundle).draggable(false).perspective(false).icon(bdA));
        }
        mPolyAllPostion = baiduMap.addOverlays(mPolyAllPostionTmp);
        for (int i = 0; i < mPolyAllPostion.size(); i++) {
            markers.add((Marker) mPolyAllPostion.get(i));
        }

        if (isFirstShow) {
            isFirstShow = false;
            baiduMap.animateMapStatus(SetLatLngBounds(mContext, latLngList, mapView));
            final Handler mHandler = new Handler(Looper.getMainLooper());
            mHandler.postDelayed(

                    new Runnable() {
                        @Override
                        public void run() {
                            if (!isTouchMap) {
                                CollarInforDTO mCollarInfor = DataCenter.getInforByCode(mDevCode);
                                if (mCollarInfor != null) {
                                    DataCenter.mapZoom = firstShowMapZoom;
                                    moveThePosition(mCollarInfor);
                                }
                            }
                        }
                    }, 2500);

        }


    }

    /**
     * Renders the number badge layout off-screen: numbers below 100 use the small background and
     * 100 or more the wide one, while a selected badge uses its own background and text colour.
     * The view is measured with unspecified size, laid out and captured from its drawing cache.
     */
    public Bitmap getMarkViewBitmap(int i,boolean isSelect){
        View markView = getLayoutInflater()
                .inflate(R.layout.layout_mark, null);
        TextView tvMarkNum = (TextView) markView.findViewById(R.id.tv_num);
        if(!isSelect) {
            if (i < 100) {
                tvMarkNum.setBackgroundResource(R.drawable.ic_mark_1);
            } else {
                tvMarkNum.setBackgroundResource(R.drawable.ic_mark_100);
            }
            tvMarkNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_unselect));
        }else {

            tvMarkNum.setBackgroundResource(R.drawable.ic_mark_select);
            tvMarkNum.setTextColor(mContext.getResources().getColor(R.color.app_mark_select));
        }

        tvMarkNum.setText(i + "");
        int markWidth = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int markHeight = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        markView.measure(markWidth, markHeight);
        markView.layout(0, 0, markView.getMeasuredWidth(),
                markView.getMeasuredHeight());
        markView.buildDrawingCache();
        return markView.getDrawingCache();
    }


    /**
     * Highlights track marker pos, counted from 1: resets the previously selected badge, raises
     * and highlights the new one, and shows its time bubble. Position 0, the same position again,
     * or an empty history does nothing.
     */
    private void selectMarkPosition(int pos){
        if (pos == 0||historyLocationBeans==null||historyLocationBeans.size()<=0) {
            return;
        }
        HistoryLocationBean historyLocationBean = historyLocationBeans.get(pos - 1);
        if(selectPosOld!=pos){
            if(markers!=null&&markers.size()>0){
                for (int i = 0; i < markers.size(); i++) {
                    Marker mMarker = markers.get(i);
                    if (i == pos - 1) {
                        if(selectPosOld!=0) {
                            markers.get(selectPosOld - 1).setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(getMarkViewBitmap(selectPosOld, false),
                                    AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
                        }
                        mMarker.setToTop();
                        Bitmap mMarkerBitmap = getMarkViewBitmap(pos, true);
                        selectPosOld = pos;
                        mMarker.setIcon(BitmapDescriptorFactory.fromBitmap(AppUtils.imageScale(mMarkerBitmap, AppUtils.dp2Px(mContext, 30), AppUtils.dp2Px(mContext, 30))));
                        showInfoWindow(mMarker);
                        break;
                    }
                }
            }
        }


    }

    /**
     * Shows a bubble with the marker's stored time above it, using a y offset of -70.
     */
    private void showInfoWindow(Marker marker){
        View view = View.inflate(this, R.layout.lay_map_info_window, null);
        BubbleLayout bubbleLayout = (BubbleLayout) view.findViewById(R.id.bubble_control);
        TextView tvTime = (TextView) view.findViewById(R.id.item_history_time);
        Bundle extraInfo = marker.getExtraInfo();
        String time = extraInfo.getString("time");
        final int position = extraInfo.getInt("position");
        if (extraInfo != null && !StringUtils.isEmpty(time)) {

            tvTime.setVisibility(View.VISIBLE);
            tvTime.setText(time);
        }

        InfoWindow mInfoWindow = new InfoWindow(view, marker.getPosition(), -70);

        baiduMap.showInfoWindow(mInfoWindow);
    }
    /**
     * Fits bounds over all points into the map size minus 200 dp on each axis; for example a 1080
     * px wide map at 3 px per dp leaves 480 px of width.
     */
    private MapStatusUpdate SetLatLngBounds(Context varContext, List<LatLng> varPoints, MapView varMapView) {
        LatLngBounds.Builder bounds = new LatLngBounds.Builder();
        for (LatLng var : varPoints)
            bounds = bounds.include(var);
        LatLngBounds llBounds = bounds.build();
        int width = AppUtils.dp2Px(varContext, 200);
        MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory
                .newLatLngBounds(llBounds, varMapView.getWidth() - width,
                        varMapView.getHeight() - width);
        return mapStatusUpdate;
    }



    /**
     * Adds a plain my_position marker at the point with the given index.
     */
    private void setMark(List<LatLng> varLatLngs, int varIndex, boolean varIsOriginal) {
        LatLng latLng = varLatLngs.get(varIndex);
        // 设置标注的icon
        BitmapDescriptor descriptor = varIsOriginal ? BitmapDescriptorFactory
                .fromResource(R.drawable.my_position) : BitmapDescriptorFactory
                .fromResource(R.drawable.my_position);
        // 标注参数
        OverlayOptions markerOptions = new MarkerOptions().position(latLng)
                .icon(descriptor);
        // 在地图上添加标注
        baiduMap.addOverlay(markerOptions);
    }



    /*
    设置气氛灯总开关
     */
    private void closeAllLedControl(final String onoffLed, String onSp, String offSp){
        // Sends the light switch behind a progress dialog. On success it toasts, sets the button
        // and stores the new state on the collar DTO; on failure it sets the button to the
        // opposite of the requested state, which is how it looked before the tap.
        AppLog.Loge("灯的开关设置，---"+onoffLed);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        CollarBiz.SetCollarLedControl(mDevCode, onSp, onoffLed, "", offSp, AppUtils.getUserToken(mContext),
                new MyNetBack(){
                    @Override
                    public void onSuccess(Object data) {
                        mProgressDialog.dismiss(CollarMainActivity.this);
                        AppLog.Loge("气氛灯总开关灯设置  成功");
                        if(!AppUtils.IsNullString(onoffLed)){
                            if(onoffLed.equals("on")){
                                showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                                int bgRes = AppUtils.getDarkModeStatus(mContext)? R.drawable.collar_main_led_2_night:R.drawable.collar_main_led_2;
                                ll_led.setBackgroundResource(bgRes);
                            }else {
                                showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                                int bgRes = AppUtils.getDarkModeStatus(mContext)? R.drawable.collar_main_led_sel_night:R.drawable.collar_main_led_sel;
                                ll_led.setBackgroundResource(bgRes);

                            }
                            CollarInforDTO mCollarInfor = DataCenter.getInforByCode(mDevCode);
                            mCollarInfor.setOnoffClfLight(onoffLed);
                        }



                    }

                    @Override
                    public boolean onFail(int errorNo, String message) {
                        mProgressDialog.dismiss(CollarMainActivity.this);
                        HttpToast.ToastDefault(CollarMainActivity.this, errorNo, message);
                        if(!AppUtils.IsNullString(onoffLed)){
                            if(onoffLed.equals("on")){
                                int bgRes = AppUtils.getDarkModeStatus(mContext)? R.drawable.collar_main_led_sel_night:R.drawable.collar_main_led_sel;
                                ll_led.setBackgroundResource(bgRes);
                            }else {
                                int bgRes = AppUtils.getDarkModeStatus(mContext)? R.drawable.collar_main_led_2_night:R.drawable.collar_main_led_2;
                                ll_led.setBackgroundResource(bgRes);
                            }
                        }
                        return false;
                    }
                });
    }

    /**
     * Shows a bottom toast in the collar style.
     */
    private void showHintInfo(String hintInfo){
        ToastView.bottomShowCollor(CollarMainActivity.this, hintInfo);
    }

    /**
     * Works from the fence list cached in DataHelper. An empty cache is fetched first, toggling
     * afterwards only when isAim. With a cache, isAim toggles the master fence when the cache
     * holds this collar's fences and refetches first when it does not; isAim false then does
     * nothing.
     */
    private void onFenceClick(boolean isAim) {
        fenceListBeans = DataHelper.getFenceData();
        if(fenceListBeans.size() == 0){
            getFenceListData(isAim);
        }else{
            if(isAim) {
                boolean isGet = false;
                if(!StringUtils.isEmpty(mDevCode)){
                    for (int i = 0; i < fenceListBeans.size(); i++) {
                        if (mDevCode.equals(fenceListBeans.get(i).getDeviceCode())) {
                            isGet = true;
                        }
                    }
                }
                if(!isGet){
                    getFenceListData(isAim);
                }else{
                    openOrCloseFence(fenceListBeans);
                }
            }

        }
    }

    /**
     * Fetches the fence list, caches it in DataHelper and this field, and toggles the master fence
     * afterwards only when isClick.
     */
    private void getFenceListData(final boolean isClick) {
        CollarBiz.getFenceListNew(mDevCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                List<FenceListBean> fenceListBeans = (List<FenceListBean>) result;
                DataHelper.setFenceListBean(fenceListBeans);
                CollarMainActivity.this.fenceListBeans = fenceListBeans;
                AppLog.Loge("围栏数据", CollarMainActivity.this.fenceListBeans.toString());
                if (isClick) {
                    openOrCloseFence(CollarMainActivity.this.fenceListBeans);
                }
            }
        });

    }

    /**
     * Refetches fences for deviceId, caches them and then builds the fence popup; a failure shows
     * nothing.
     */
    private void reflashFenceDataShowPop(final String deviceId) {
        AppLog.Loge("刷新围栏列表，更新设备围栏数据");
        CollarBiz.getFenceListNew(deviceId, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                List<FenceListBean> fenceListBeans = (List<FenceListBean>) result;
                DataHelper.setFenceListBean(fenceListBeans);
                openFenceClick();
            }
        });
    }

    //开启或者关闭围栏
    private void openOrCloseFence(List<FenceListBean> listData) {
        // Master fence on: switch it off. Off: when the per-device notice flag is set, clear it
        // and show the notice dialog once; otherwise open the fence popup. listData is not read.
        final CollarInforDTO topBar = DataCenter.getInforByCode(mDevCode);
        if (topBar == null) {
            return;
        }
        String fenceStatus = topBar.getFenceStatus();
        if ("on".equals(fenceStatus)) {
            contrlFence("off", topBar);//关闭围栏
            AppDataPointUtils.saveOnePoint(0, "fence");
        } else {
            if (SharedPreUtil.getBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false)) {
                SharedPreUtil.putBoolean(mContext, "COLLAR_FENCE_NOTICE:" + mDevCode, false);
                if (!isFinishing() && fenceShowDialog != null && !fenceShowDialog.isShowing()) {
                    fenceShowDialog.show();
                }
            } else {
                showOpenFence();
            }
        }
    }

    /**
     * Hides the soft keyboard, then refetches fences and opens the popup.
     */
    private void showOpenFence() {
        AppLog.Loge("点击弹出,开启围栏");
        hideInput(this);
        reflashFenceDataShowPop(mDevCode);
    }

    /**
     * 打开围栏
     */
    private void openFenceClick() {
        // Nothing is shown while finishing or, from API 17, once destroyed, because a popup needs
        // a live window.
        if (isFinishing()) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 17 && isDestroyed()) {
            return;
        }
        // The pending reopen requested before fence settings opened is used up here.
        fencePopWinNeedShow = false;

        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // Every dismiss path sets popupWindow to null, so the popup and its content view are
        // rebuilt on the next open.
        if (popupWindow == null || customView == null) {
            popupWindow = new PopupWindow(this);
            customView = getLayoutInflater().inflate(R.layout.item_fence_popup, null);
            popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
            // Translucent black background over the whole screen behind the fence panel.
            ColorDrawable colorDrawable = new ColorDrawable(0xb0000000);
            popupWindow.setBackgroundDrawable(colorDrawable);
            popupWindow.setFocusable(true);
            popupWindow.setOutsideTouchable(false);
        }
        popupWindow.setContentView(customView);

        popupWindow.showAtLocation(customView, Gravity.CENTER, 0, 0);
        headView = customView.findViewById(R.id.ll_headView);
        mAnimation_enter = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_enter_anim);
        mAnimation_exit = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.pop_exit_anim);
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
        ((TextView) customView.findViewById(R.id.dialog_confirm)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LgqLogPlus.d("quwei");
                AppDataPointUtils.saveOnePoint(1, "goFenceSet");
                fencePopWinNeedShow = true;
                CollarFenceSettingNewActvitiy.naviToAct(CollarMainActivity.this, mDevCode);
                if (popupWindow != null && popupWindow.isShowing()) {
                    headView.startAnimation(mAnimation_exit);
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });

        // The follow fence row is hidden right after setFollowFence, so it stays hidden in this
        // popup even when a follow fence exists.
        final List<FenceListBean> fenceListBeans = DataHelper.getFenceData();
        List<FenceListBean> newdata = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
        dealWithPopFenceData(newdata, dto);
        setFollowFence(fenceListBeans, dto);
        customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        setGudingFence(newdata);
        canClickOpenFenceBtn();
        ((Button) customView.findViewById(R.id.btn_openFence)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfo collarMainBeanTemp = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
                if (EveryWhereCamera.isCollarOffline(CollarMainActivity.this, collarMainBeanTemp)) {
                    return;
                }
                contrlFence("on", dto);//开启围栏
                AppDataPointUtils.saveOnePoint(1, "fence");
            }
        });

        // Touching the top area dismisses the popup; returning false leaves the touch unconsumed.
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
     * Fills the follow fence row from DataHelper.getFenceFollow and wires its toggle. The toggle:
     * with the master fence on it goes through needShowHint; with follow on it turns follow off;
     * otherwise, when GPS is on, it turns every fixed fence off and the follow fence on.
     */
    private void setFollowFence(final List<FenceListBean> listData, final CollarInforDTO dto) {
        fenceFollow = DataHelper.getFenceFollow(listData);
        if (fenceFollow != null) {
            customView.findViewById(R.id.linear_follow).setVisibility(View.VISIBLE);
            ((TextView) customView.findViewById(R.id.tv_fenceName)).setText(LangComm.getString("Frence_follow"));
            ((TextView) customView.findViewById(R.id.tv_fenceDistance)).setText(LangComm.getString("Frence_distance") + " ");
            ((TextView) customView.findViewById(R.id.tv_fenceDistanceNubmer)).setText(AppUtils.dealDoubleMoneyTure(fenceFollow.getFenceData().toString()) + "m");
            followIsOn = fenceFollow.isStatus();
            if (fenceFollow.isStatus()) {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
            } else {
                ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
            }
        } else {
            customView.findViewById(R.id.linear_follow).setVisibility(View.GONE);
        }


        customView.findViewById(R.id.ll_fenceFollowOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (dto == null) {
                    return;
                }
                if ("on".equals(dto.getFenceStatus())) {
                    needShowHint(listData, dto);
                } else if (followIsOn) {
                    onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
                } else {
                    if (openGps()) {
                        offFenceStability(listData, true);
                    }
                }
            }
        });


    }

    /**
     * Checks GPS only on API 27 and above, prompting when it is off; lower levels return true.
     */
    private boolean openGps() {
        if (Build.VERSION.SDK_INT >= 27) {
            boolean open = isOPen(mContext);
            if (!open) {
                showGpsAlert(mContext);
                return open;
            }
        }
        return true;
    }

    /**
     * 提示用户打开GPS，并可跳转到定位设置页
     */
    public void showGpsAlert(final Context context) {


        // The context must be an Activity; nothing is shown while it is finishing.
        if (((Activity) context).isFinishing()) {
            return;
        }

        AppDialog.showTwoButton(((Activity) context), LangComm.getString("setting"), LangComm.getString("open_the_gps"),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                        startActivity(intent);
                    }
                });
    }

    /***
     * @功能： 判断GPS是否是开启状态
     * @参数： context:上下文信息
     * @返回值： boolean:true为GPS是开启状态,false GPS不是开启状态
     */
    public boolean isOPen(final Context context) {
        LocationManager locationManager = (LocationManager) context.getApplicationContext().getSystemService(Context.LOCATION_SERVICE);
        boolean gps = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        return gps;

    }


    /**
     * Follow toggle while the master fence is on. With no enabled fences everything is switched
     * off and fence_main_off turns the master off. Otherwise the follow fence turns off when on,
     * or fixed fences turn off and follow turns on.
     */
    private void needShowHint(List<FenceListBean> listData, CollarInforDTO dto) {
        if (dto == null) {
            return;
        }
        int countOn = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    countOn++;
                }
            }

        }
        if (countOn == 0) {//如果筛选后为0则全部关闭围栏
            //全部关闭围栏接口
            offFenceStability(listData, false);
            EventBus.getDefault().post("fence_main_off");
        } else {
            if (followIsOn) {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
            } else {
                offFenceStability(listData, true);
            }
        }
    }

    /**
     * 关闭指定围栏；如果它是最后一个开启的围栏且围栏总开关已开启，则先弹出提示
     */

    private void judgeIsLastNoOffFence(List<FenceListBean> listData, CollarInforDTO dto, int postion, boolean isChecked) {
        // Counts enabled fences in listData to decide whether the one being switched off is the
        // last.
        if (dto == null) {
            return;
        }
        int countOn = 0;
        if (listData.size() > 0) {
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    countOn++;
                }
            }

        }
        // One enabled fence with the master on asks to switch the master off first; an empty or
        // off status just disables the fence.
        if (countOn == 1) {//如果筛选后为一则认为是最后一个围搁
            String fenceStatus = dto.getFenceStatus();
            if (!StringUtils.isEmpty(fenceStatus)) {
                if ("on".equals(fenceStatus)) {
                    showUpDataInfo(listData, postion, isChecked);//提示请先关闭围栏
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
     * 跟随围栏处理
     *
     * @param listData
     */

    private void onffFenceFollow(List<FenceListBean> listData) {

        // Called before a fixed fence is enabled, so follow and fixed fences are not left on
        // together.
        if (fenceFollow != null) {
            if (fenceFollow.isStatus()) {//如果跟随围栏开启，则关闭
                //跟随围栏停止监护
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", false, true);
            }
        }
    }

    /**
     * Batch-disables the enabled fences in listData, then sets the follow fence to b; when none
     * are enabled only the follow fence is set.
     */
    private void offFenceStability(List<FenceListBean> listData, boolean b) {
        if (listData.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (listData.get(i).isStatus()) {
                    ids.add(listData.get(i).getFenceID());
                }
            }
            if (ids.size() > 0) {
                Gson gson = new Gson();
                setOffFences(listData, gson.toJson(ids), b);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + b, b, true);
            }
        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + b, b, true);
        }
    }

    /**
     * On success marks every fence in listData off, posts refesh_fence, refreshes the adapter and
     * buttons, then sets the follow fence to setFollowStatus.
     */
    private void setOffFences(final List<FenceListBean> listData, String fenceIds, final boolean setFollowStatus) {
        if (!StringUtils.isEmpty(fenceIds)) {
            CollarBiz.fenceDatch(mDevCode, fenceIds, AppUtils.getUserToken(this), "false", new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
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
                    if (fenceFollow != null) {
                        if (setFollowStatus) {
                            onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", setFollowStatus, true);
                        } else {
                            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", setFollowStatus, true);
                        }
                    }
                }
            });
        }
    }

    /**
     * 一键开启围栏
     */

    private void onFenceStability(List<FenceListBean> listData, boolean b) {
        // Counterpart of offFenceStability: batch-enables disabled fences, then sets the follow
        // fence to b; when none are disabled only the follow fence is set.
        if (listData.size() > 0) {
            List<String> ids = new ArrayList<>();
            for (int i = 0; i < listData.size(); i++) {
                if (!listData.get(i).isStatus()) {
                    ids.add(listData.get(i).getFenceID());
                }
            }
            if (ids.size() > 0) {
                Gson gson = new Gson();
                setOnFences(listData, gson.toJson(ids), b);
            } else {
                onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + b, b, true);
            }
        } else {
            onOffStatus(listData, fenceFollow.getFenceID(), -1, "" + b, b, true);
        }
    }

    /**
     * On success marks every fence in listData on, posts refesh_fence, refreshes the adapter and
     * buttons, then sets the follow fence to setFollowStatus.
     */
    private void setOnFences(final List<FenceListBean> listData, String fenceIds, final boolean setFollowStatus) {
        if (!StringUtils.isEmpty(fenceIds)) {
            CollarBiz.fenceDatch(mDevCode, fenceIds, AppUtils.getUserToken(this), "true", new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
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
                    if (fenceFollow != null) {
                        if (setFollowStatus) {
                            onOffStatus(listData, fenceFollow.getFenceID(), -1, "true", setFollowStatus, true);
                        } else {
                            onOffStatus(listData, fenceFollow.getFenceID(), -1, "false", setFollowStatus, true);
                        }
                    }

                }
            });
        }
    }

    /**
     * 围栏的开启或者关闭（postion为-1时为跟随围栏）
     *
     * @param listData
     * @param fenceID
     * @param isFollowFence
     */
    private void onOffStatus(final List<FenceListBean> listData, final String fenceID, final int postion, String status,
                             final boolean isChecked, final boolean isFollowFence) {

        // Sends one fence's new status as the text status with its ID; postion -1 targets
        // fenceFollow instead of a list entry.
        mProgressDialog.showProgress(LangComm.getString("loading"));
        HashMap<String, String> params = new HashMap<>();
        params.put("fenceID", fenceID);
        params.put("status", status);
        CollarBiz.fenceUpdate(params, AppUtils.getUserToken(this), new MyNetBack() {

            // Failure sets the local flag to !isChecked, so the list and toggles show the state
            // from before the tap.
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(CollarMainActivity.this, code, msg);
                if (postion != -1) {
                    listData.get(postion).setStatus(!isChecked);
                } else {
                    fenceFollow.setStatus(!isChecked);
                }
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                mProgressDialog.dismiss(CollarMainActivity.this);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                if (postion != -1) {
                    listData.get(postion).setStatus(isChecked);
                } else {
                    fenceFollow.setStatus(isChecked);
                }
                EventBus.getDefault().post("refesh_fence");
                mFencePopAdapter.list.clear();
                mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(listData));
                mFencePopAdapter.notifyDataSetChanged();
                canClickOpenFenceBtn();
                // Only follow-fence updates change followIsOn, the collar's follow flag and the
                // follow toggle image.
                if (isFollowFence) {
                    followIsOn = fenceFollow.isStatus();
                    CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
                    if (inforByCode != null) {
                        inforByCode.setFollowFence(isChecked);
                    }
                    if (isChecked) {
                        ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
                    } else {
                        ((ImageView) customView.findViewById(R.id.item_fenceFollowStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
                    }
                }
            }
        });
    }

    /**
     * Confirming posts fence_main_off, which switches the master fence off, then disables the
     * chosen fence.
     */
    private void showUpDataInfo(final List<FenceListBean> listData, final int postion, final boolean isChecked) {
        AppDialog.showTwoButtonOK(mContext,
                LangComm.getString("warn"),
                LangComm.getString("collar_Fence_Notice"),
                LangComm.getString("close_atOnce"), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        EventBus.getDefault().post("fence_main_off");
                        onOffStatus(listData, listData.get(postion).getFenceID(), postion, "false", isChecked, false);
                    }
                });
    }

    /**
     * Fixed fence section. Without a home fence the row invites adding one, and a toggle tap
     * flashes that text khaki for 300 ms. With one, the toggle batch-disables when any fixed fence
     * is on and batch-enables otherwise, turning follow off either way.
     */
    private void setGudingFence(List<FenceListBean> Data) {
        ((TextView) customView.findViewById(R.id.tv_fence_guding)).setText(LangComm.getString("Frence_stability"));
        ((TextView) customView.findViewById(R.id.tv_noSetHomeFence)).setText(LangComm.getString("pleaseAddHomeLabel"));
        ((Button)customView.findViewById(R.id.btn_openFence)).setText(LangComm.getString("openFence"));

        boolean hasHome = DataHelper.hasHomeFence(Data);
        if (hasHome) {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.GONE);
        } else {
            customView.findViewById(R.id.view_hasFence).setVisibility(View.GONE);
            customView.findViewById(R.id.view_noSetHomeFence).setVisibility(View.VISIBLE);
            customView.findViewById(R.id.view_noSetHomeFence).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    fencePopWinNeedShow = true;
                    toAotherActitvity(null, 3);
                }
            });
        }
        customView.findViewById(R.id.ll_fenceGudingOnOroff).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!hasHome) {
                    TextView tv = customView.findViewById(R.id.tv_noSetHomeFence);
                    View line = customView.findViewById(R.id.line_noSetHomeFence);
                    tv.setTextColor(mContext.getResources().getColor(R.color.app_khaki));
                    line.setBackgroundResource(R.color.app_khaki);
                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int textColorID = AppUtils.getDarkModeStatus(mContext) ? R.color.app_text_black_night : R.color.app_text_black;
                            tv.setTextColor(mContext.getResources().getColor(textColorID));
                            line.setBackgroundResource(R.color.app_text_black);
                        }
                    }, 300);
                    return;
                }

                if (gudingIsOn) {
                    AppLog.Loge("点击批量关围栏");
                    offFenceStability(Data, false);
                } else {
                    AppLog.Loge("点击批量开围栏");
                    onFenceStability(Data, false);
                }
            }
        });
    }

    /**
     * Counts enabled fixed fences; one or more sets gudingIsOn and the toggle image. The open
     * button is enabled when the follow fence is on or any fixed fence is on, and greyed and
     * disabled otherwise.
     */
    private void canClickOpenFenceBtn() {
        List<FenceListBean> listP = DataHelper.getRemoveFollowFence(DataHelper.getFenceData());
        int sum = 0;
        for (FenceListBean f : listP) {
            if (f.isStatus()) {
                sum++;
            }
        }
        AppLog.Loge("有"+sum+"个围栏设置选中,一共有围栏数："+listP.size());

        if (sum > 0) {
            gudingIsOn = true;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_checked_min);
        } else {
            gudingIsOn = false;
            ((ImageView) customView.findViewById(R.id.item_fenceGudingStatus)).setImageResource(R.drawable.toggle_btn_unchecked_min);
        }
        mFencePopAdapter.setSelectGuDingFence(gudingIsOn);
        mFencePopAdapter.notifyDataSetChanged();

        if (fenceFollow !=null && fenceFollow.isStatus() || sum>0){
            ((Button)customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_blue_light_angle_selected);
            ((Button)customView.findViewById(R.id.btn_openFence)).setEnabled(true);
        }else {
            ((Button)customView.findViewById(R.id.btn_openFence)).setBackgroundResource(R.drawable.btnbg_gray_angle);
            ((Button)customView.findViewById(R.id.btn_openFence)).setEnabled(false);
        }
    }

    /**
     * Builds a new adapter for each popup. Turning a fence on first turns the follow fence off;
     * turning one off goes through judgeIsLastNoOffFence. The list fills only when Data is
     * non-empty.
     */
    private void dealWithPopFenceData(List<FenceListBean> Data, CollarInforDTO dto) {
        mFencePopAdapter = new FencePopAdapter(mContext);
        ((ExListView) customView.findViewById(R.id.lv_fenceData)).setAdapter(mFencePopAdapter);

        mFencePopAdapter.setOnOrOffStatus(new FencePopAdapter.Status() {
            @Override
            public void onOrOff(int pos, boolean ischecked) {
                if (ischecked) {
                    onffFenceFollow(Data);
                    onOffStatus(Data, Data.get(pos).getFenceID(), pos, "true", ischecked, false);
                } else {
                    judgeIsLastNoOffFence(Data, dto, pos, ischecked);
                }
            }
        });
        if (Data.size() > 0) {
            mFencePopAdapter.list.clear();
            mFencePopAdapter.setData(DataHelper.getRemoveFollowFence(Data));
            mFencePopAdapter.notifyDataSetChanged();
            canClickOpenFenceBtn();
        }
    }
    /**
     * Opens the fence editor: the Google version only for a non-zh app with Google support and no
     * China hint, the Baidu version otherwise. Passes the device code, i as isFollowOrhome and an
     * optional fence bean.
     */
    private void toAotherActitvity(FenceListBean bean, int i) {
        String countryCode = Locale.getDefault().getCountry();
        String guonwString = SharedPreUtil.getString("guonw", "");
        String countryString = SharedPreUtil.getString("countName", "");

        if (!"zh".equals(AppUtils.getAppCurLang(mContext)) && AppUtils.isSuportGoogle(this)) {
            Intent intent = new Intent(this, CollarFenceNewGoolgeActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", i);
            if (bean != null) {
                intent.putExtra("fenceBean", bean);
            }
            if (!guonwString.contains("86") && !countryString.contains("中国") && !countryCode.equals("CN")) {
                startActivity(intent);
            } else {
                Intent intent1 = new Intent(this, CollarFenceNewBaiduActivity.class);
                intent1.putExtra("device_code", mDevCode);
                intent1.putExtra("isFollowOrhome", i);
                if (bean != null) {
                    intent1.putExtra("fenceBean", bean);
                }
                startActivity(intent1);
            }
        } else {
            Intent intent = new Intent(this, CollarFenceNewBaiduActivity.class);
            intent.putExtra("device_code", mDevCode);
            intent.putExtra("isFollowOrhome", i);
            if (bean != null) {
                intent.putExtra("fenceBean", bean);
            }
            startActivity(intent);
        }
    }

    /**
     * Switches the master fence. On success it posts an EBFragment with type 1282 and stores the
     * status on dto. On: fence check, popup closed, toast, and a new nonzero enabledFenceMaxTime
     * stored per device. Off: this collar's polygons removed, toast when in front, out-of-fence
     * cleared. Then drawing, title, warning and list refresh.
     */
    private void contrlFence(String status, CollarInforDTO dto) {
        AppLog.Loge("当前的围栏状态：" + status);
        mProgressDialog.showProgress(LangComm.getString("loading"));
        String finalOnOffStr = status;
        CollarBiz.onOffFence(mDevCode, finalOnOffStr, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ResultCode, String msg) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                HttpToast.ToastDefault(CollarMainActivity.this, ResultCode, msg);
                return false;
            }

            @Override
            public void onSuccess(Object t) {
                mProgressDialog.dismiss(CollarMainActivity.this);
                EventBus.getDefault().post(new EBFragment(1282, "null"));
                AppLog.Loge("启用关闭围栏成功");
                dto.setFenceStatus(finalOnOffStr);
                if ("on".equals(finalOnOffStr)) {
                    double[] location = new double[]{DataCenter.locationLat, DataCenter.locationLon};
                    checkCollarFenceStatus(location);
                    if (headView != null && mAnimation_exit != null) {
                        if (popupWindow != null && popupWindow.isShowing()) {
                            headView.startAnimation(mAnimation_exit);
                            popupWindow.dismiss();
                            popupWindow = null;
                        }
                    }
                    OnOffFenceDto openFence = ((OnOffFenceDto) t);
                    if (openFence != null) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));//固定围栏已启用
                        int fence_min = openFence.getEnabledFenceMaxTime();
                        int ms = SharedPreUtil.getInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, 0);
                        if (fence_min != 0 && fence_min != ms) {
                            SharedPreUtil.putInt(mContext, "COLLAR_FENCN_MIN:" + mDevCode, fence_min);
                        }
                    }
                } else {
                    removeOverly(false);
                    if (BaseFatherFragmentActivity.isFront) {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));//固定围栏已关闭
                    }
                    dto.setOutFence(false);
                }
                setFenceView(false);
                dealWithTitleShow();
                dealWithFenceWarnGif();

                myPetsListAdapter.notifyDataSetChanged();
            }
        });
    }

    /**
     * Any result from settings reloads collars and services; 601 also resets the guide flag and
     * reopens the panels so the guide runs again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SET) {
            if (resultCode == 601) {
                BleSharedPre.putBoolean(this, "collar_indicate", false);
                ll_more_show.setVisibility(View.GONE);
                isShowingPet = true;
                view_petShow.setVisibility(View.GONE);
                showOrHideControl();
                guideIndicate();
            } else if (resultCode == 603) {
                AppLog.Loge("解绑项圈，返回");
            }
            reflashAllData();
            getServiceInfo(mDevCode);
        }
    }
    /**
     * Shows the cached position time for the selected collar, using the current time (seconds
     * times 1000) when the cached time is 0; without a cache it shows the obtaining-location text.
     * Other collars are ignored.
     */
    private void setLastTime(CollarInforDTO data1) {
        if (data1 != null && data1.getDeviceCode().equals(mDevCode)) {
            CollarLocationCacheBean locationBean = CollarConstant.getCacheCollarNewLocation(mContext, data1.getDeviceCode());
            if (null != locationBean) {
                long lastTime = locationBean.getTime();
                if (lastTime == 0) {
                    lastTime = AppUtils.getNowTime() * 1000L;
                }
                String lastLocationStr = AppUtils.dealWithTimeShow(mContext, lastTime);
                tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + lastLocationStr);//最后定位时间
            } else {
                String tt = LangComm.getString("ObtainingLocation");
                tv_last_location_time.setText(LangComm.getString("last_location_time") + " " + tt);//最后定位时间，定位中。。。
                LgqLogPlus.e("最后时间11。3333。。。。。" + tt);
            }
        }
    }

    /**
     * Shows the given percentage only when mDeviceInfo is online; otherwise an empty battery icon
     * and 0%.
     */
    private void setBattery(int batteryNum) {
        ivBattery.setVisibility(View.VISIBLE);
        if (mDeviceInfo != null && mDeviceInfo.isOnline()) {
            AppUtils.setBatteryApp(ivBattery, batteryNum);
            tvBattery.setText(batteryNum + "%");
        } else {
            ivBattery.setImageResource(R.drawable.c5_battery_0);
            tvBattery.setText("0%");
        }
    }

    /**
     * Maps signal to five icons: 80 and up four bars, 60 three, 30 two, above 0 one, else none; 65
     * gives three. A device not marked online, or missing from DeviceList, always shows none.
     */
    private void setDevSig(int devSig) {
        if (devSig >= 80) {
            ivSig.setImageResource(R.drawable.sig4);
        } else if (devSig >= 60) {
            ivSig.setImageResource(R.drawable.sig3);
        } else if (devSig >= 30) {
            ivSig.setImageResource(R.drawable.sig2);
        } else if (devSig > 0) {
            ivSig.setImageResource(R.drawable.sig1);
        } else {
            ivSig.setImageResource(R.drawable.sig0);
        }

        DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
        if (null != deviceInfo) {
            if (!deviceInfo.Status.equals(LangComm.getString("online"))) {
                ivSig.setImageResource(R.drawable.sig0);
            }
        } else {
            ivSig.setImageResource(R.drawable.sig0);
        }
    }

    /**
     * Puts a copy of the marker's icon over the marker: left = x - width / 2 and top = y - height,
     * so the copy's bottom centre sits on the point. After 300 ms it builds the guide steps, the
     * marker step only when placed, and shows them; completion hides the copy and runs showFuli.
     */
    private void showIndicate(final Marker marker) {
        boolean isMarkNull = false;
        if (marker == null || marker.getPosition() == null || mapProjection == null) {
            AppLog.Loge("发现marker为空不能show操作指引");
            isMarkNull = true;
        } else {
            ivMarkerPostion.setBackground(new BitmapDrawable(marker.getIcon().getBitmap()));
            ivMarkerPostion.requestLayout();

            Point p = mapProjection.toScreenLocation(marker.getPosition());
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) ivMarkerPostion.getLayoutParams();
            layoutParams.setMargins(p.x - ivMarkerPostion.getWidth() / 2, p.y - ivMarkerPostion.getHeight(), 0, 0);
            ivMarkerPostion.setLayoutParams(layoutParams);
            ivMarkerPostion.requestLayout();
        }

        BleSharedPre.putBoolean(this, "CollarMainActivity", false);
        final boolean finalIsMarkNull = isMarkNull;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ArrayList<IndicateBean> list = new ArrayList<>();
                if (!finalIsMarkNull) {
                    list.add(new IndicateBean(ivMarkerPostion, LangComm.getString("collar_guide0"), true));
                }
                list.add(new IndicateBean(findViewById(R.id.view_rightShow), LangComm.getString("collar_guide1"), true));
                list.add(new IndicateBean(findViewById(R.id.view_petBg), LangComm.getString("collar_guide2"), true));
                list.add(new IndicateBean(findViewById(R.id.ll_mark), LangComm.getString("collar_guideTrack"), false));
                list.add(new IndicateBean(findViewById(R.id.ll_trackRecord), LangComm.getString("collar_guide_TrackRecord"), false));
                list.add(new IndicateBean(findViewById(R.id.ll_led), LangComm.getString("collar_guide7"), false));
                list.add(new IndicateBean(findViewById(R.id.ll_Fence), LangComm.getString("collar_guide4"), false));
                list.add(new IndicateBean(findViewById(R.id.iv_Location), LangComm.getString("collar_guide3"), false));
                list.add(new IndicateBean(findViewById(R.id.ll_sports), LangComm.getString("collar_guide5"), true));
                list.add(new IndicateBean(findViewById(R.id.btn_more), LangComm.getString("collar_guide6"), true));
                isShowGuide = true;
                IndicateDialog.showIndicate(CollarMainActivity.this, list, new IndicateDialog.CompleteListen() {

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
                        AppLog.Loge("引导完成后弹出福利框或者绑定宠物提示");
                        showFuli();
                    }
                });
            }
        }, 300);
    }

    /**
     * Shows the recording strip. On sets the red badge and recording text; off resets the button
     * and fades the strip out 2 s later.
     */
    private void showTrackRecordStatus(boolean isTraceOn) {
        ll_trackRecordShow.setVisibility(View.VISIBLE);
        if (isTraceOn) {//正记录
            iv_trackRecordShow_tip.setImageResource(R.drawable.badge_track_red);
            tv_trackRecordShow_tip.setText(LangComm.getString("trackTipRecording"));
            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_select_night : R.drawable.track_record_select; //判断白天还是晚上
            ll_trackRecord.setBackgroundResource(bg);
        } else {
            int bg = AppUtils.getDarkModeStatus(mContext) ? R.drawable.track_record_normal_night : R.drawable.track_record_normal; //判断白天还是晚上
            ll_trackRecord.setBackgroundResource(bg);
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    AnimationUtils.showAndHiddenAnimation(ll_trackRecordShow, AnimationUtils.AnimationState.STATE_HIDDEN, 300L);
                }
            }, 2000);
        }
    }

    /**
     * Refreshes one collar's marker, its status panel when it is the selected one, and keeps the
     * selected marker on top.
     */
    private void upLoctionOrStatu(String deviceCode) {
        CollarInforDTO data1 = DataCenter.getInforByCode(deviceCode);
        upMarker(data1);
        if (mDevCode != null && mDevCode.equals(deviceCode)) {
            ShowInfoWindow(deviceCode);
        }
        Marker marker = getMarkerByCode(allMarkers, mDevCode);
        if (marker != null) marker.setToTop();
    }

    /**
     * Handles EBFragment events on the main thread by eventType; each branch casts the data to the
     * type it expects. Type 1543 starts a silent location request for the selected collar.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(EBFragment event) {
        // 获取到定位信息
        if (event.eventType == 1543) {
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            if (dto != null) {
                showLocation(dto, false);
            }
        } else if (event.eventType == 2323) {
            // Light state arrives for any collar and is stored on it; the toast and button change
            // only for the selected collar.
            PushLedDTO pushLedDTO = (PushLedDTO) event.getData();
            if (pushLedDTO == null) {
                return;
            }
            AppLog.Loge("更新七彩灯的数据源");
            DataCenter.getInforByCode(pushLedDTO.getDeviceCode()).setOnoffClfLight(pushLedDTO.getStatus());
            if (mDevCode.equals(pushLedDTO.getDeviceCode())) {
                AppLog.Loge("当前显示设备，更新七彩灯ui");
                if (!AppUtils.IsNullString(pushLedDTO.getStatus())) {
                    if (pushLedDTO.getStatus().equals("on")) {
                        showHintInfo(LangComm.getString("atmosphereLamp_Open"));
                        int drawableLLedSel = R.drawable.collar_main_led_2;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            drawableLLedSel = R.drawable.collar_main_led_2_night;
                        }
                        ll_led.setBackgroundResource(drawableLLedSel);
                    } else {
                        showHintInfo(LangComm.getString("atmosphereLamp_Off"));
                        int drawableLLedSel = R.drawable.collar_main_led_sel;
                        if (AppUtils.getDarkModeStatus(mContext)) {
                            drawableLLedSel = R.drawable.collar_main_led_sel_night;
                        }
                        ll_led.setBackgroundResource(drawableLLedSel);
                    }
                }
            }
        } else if (event.eventType == 2306) {
            // Location update: stored on the collar; for the selected collar while the poller runs
            // and recording is on, the point is appended to the track and redrawn, then the camera
            // follows unless touched.
            LocationPushData locationPushData = (LocationPushData) event.getData();
            setNewLocation(locationPushData);
            if (!AppUtils.IsNullString(locationPushData.getDeviceCode()) && locationPushData.getDeviceCode().equals(mDevCode)) {
                CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
                if (dto != null) {
                    Boolean isRecording = dto.isRecording();
                    if (taskRunnable.getFalg() == 0 && Boolean.TRUE.equals(isRecording) && historyLocationBeans != null) {
                        HistoryLocationBean historyLocationBean = new HistoryLocationBean();
                        historyLocationBean.setDeviceCode(mDevCode);
                        historyLocationBean.setLat(locationPushData.getLat());
                        historyLocationBean.setLon(locationPushData.getLon());
                        historyLocationBean.setTime(locationPushData.getTime());
                        historyLocationBeans.add(historyLocationBean);
                        setDataToMap(historyLocationBeans);
                    }
                    if (!isTouchMap) {
                        moveThePosition(dto);
                    }
                }
            }
        } else if (event.eventType == 2307) {
            // Online status: a selected collar going off gets the track-and-record notice; the
            // status goes into work info, the marker, the list row and the marker set.
            CollarOnOffline collarOnOffline = (CollarOnOffline) event.getData();
            if (collarOnOffline == null) {
                return;
            }
            if (!AppUtils.IsNullString(collarOnOffline.getDeviceCode()) && collarOnOffline.getDeviceCode().equals(mDevCode) && (!AppUtils.IsNullString(collarOnOffline.getStatus()) && collarOnOffline.getStatus().equals("off"))) {
                AppUtils.isNoticeTrackAndRecode(CollarMainActivity.this, mDevCode, DataCenter.collarList);
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarOnOffline.getDeviceCode());
            if (collarInforDTO == null || collarInforDTO.getWorkInfo() == null) {
                return;
            }
            RealLocation realLocation = collarInforDTO.getWorkInfo();
            if (realLocation != null) {
                realLocation.setStatus(collarOnOffline.getStatus());
                upLoctionOrStatu(collarOnOffline.getDeviceCode());
            }
            for (int i = 0; i < myPetsListAdapter.getData().size(); i++) {
                if (myPetsListAdapter.getData().get(i).getDeviceCode().equals(collarOnOffline.getDeviceCode())) {
                    myPetsListAdapter.getData().get(i).setStatus(collarOnOffline.getStatus());
                    myPetsListAdapter.getData().get(i).getWorkInfo().setStatus(collarOnOffline.getStatus());
                    break;
                }
            }
            myPetsListAdapter.notifyDataSetChanged();
            AddOrModifyAllMarker(DataCenter.collarList);
        } else if (event.eventType == 2305) {
            // Alarm types 40 and 41 set the out-of-fence flag true and false; the selected
            // collar's warning and every fence drawing are refreshed.
            CollarAlarm collarAlarm = (CollarAlarm) event.getData();
            if (collarAlarm == null) {
                return;
            }
            if (collarAlarm.getType() == 40 || collarAlarm.getType() == 41) {
                CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarAlarm.getDeviceCode());
                if (collarInforDTO != null) {
                    collarInforDTO.setOutFence(collarAlarm.getType() == 40);
                    if (mDevCode.equals(collarAlarm.getDeviceCode())) {
                        if (collarAlarm.getType() == 40) {
                            showFenceWarn(collarInforDTO);
                        } else {
                            layoutFenceWarn.setVisibility(View.GONE);
                        }
                    }
                    setFenceView(false);
                    myPetsListAdapter.notifyDataSetChanged();
                    AppLog.Loge("chuweilan", "" + collarAlarm.getType());
                }
            }
        } else if (event.eventType == 2324) {
            // Heartbeat data: charge, power and signal go into work info, and the panel refreshes
            // for the selected collar.
            CollarHb collarHb = (CollarHb) event.getData();
            if (collarHb == null) {
                return;
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarHb.getDeviceCode());
            if (collarInforDTO != null && collarInforDTO.getWorkInfo() != null) {
                collarInforDTO.getWorkInfo().setCharge(collarHb.isCharge());
                LgqLogPlus.d("电量值======  " + collarHb.getPower());
                collarInforDTO.getWorkInfo().setPower(collarHb.getPower());
                collarInforDTO.getWorkInfo().setSig(collarHb.getSig());
            }
            if (mDevCode.equals(collarHb.getDeviceCode())) {
                ShowInfoWindow(mDevCode);
            }
        } else if (event.eventType == 2325) {
            // Tracking status: stored with its start time or reset to 0; the selected collar also
            // gets a toast and mark button update.
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) {
                return;
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                if (status.equals("on")) {
                    collarInforDTO.setOnOffTrack(true);
                    collarInforDTO.setStartTrackTime(collarTrack.getStartTrackTime());
                } else {
                    collarInforDTO.setStartTrackTime(0L);
                    collarInforDTO.setOnOffTrack(false);
                }
                if (mDevCode.equals(collarTrack.getDeviceCode())) {
                    if (status.equals("on")) {
                        showHintInfo(LangComm.getString("clawTraceTracking_Open"));
                    } else {
                        showHintInfo(LangComm.getString("clawTraceTracking_Off"));
                    }
                    setMarkBacnk();
                }
            }
        } else if (event.eventType == 2328) {
            // Master fence status: stored; on triggers a new fence check and off clears
            // out-of-fence. The selected collar also gets a toast and a redraw.
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) {
                return;
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                collarInforDTO.setFenceStatus(status);
                setLeftPetIcon(status.equals("on") && collarInforDTO.isOutFence(), collarInforDTO.getDeviceCode());
                if (!AppUtils.IsNullString(collarInforDTO.getDeviceCode()) && collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    if (status.equals("on")) {
                        showHintInfo(LangComm.getString("fixedFrence_Open"));
                    } else {
                        showHintInfo(LangComm.getString("fixedFrence_Off"));
                    }
                    setFenceView(true);
                }
                if (!status.equals("on")) {
                    collarInforDTO.setOutFence(false);
                } else {
                    //电子栅栏开关是开再请求一次电子栅栏状态
                    checkCollarFenceStatus(new double[]{DataCenter.locationLat, DataCenter.locationLon});
                }
                dealWithTitleShow();
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
            }
        } else if (event.eventType == 2329) {
            // Recording status: stored with its start time and copied into startTime, then the
            // track button and poller follow it; for the selected collar the strip shows, or
            // resets when the recording has no points.
            CollarTrack collarTrack = (CollarTrack) event.getData();
            if (collarTrack == null) {
                return;
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarTrack.getDeviceCode());
            if (collarInforDTO != null) {
                String status = collarTrack.getStatus();
                collarInforDTO.setRecording("on".equals(status));
                if ("on".equals(status)) {
                    collarInforDTO.setStartTranscribeTime(collarTrack.getStartTranscribeTime());
                    startTime = collarTrack.getStartTranscribeTime();
                } else {
                    collarInforDTO.setStartTranscribeTime(0L);
                    startTime = 0;
                }
                setTrackBacnk();
                if (!AppUtils.IsNullString(collarInforDTO.getDeviceCode()) && collarInforDTO.getDeviceCode().equals(mDevCode)) {
                    //开启成功显示计时
                    if ("on".equals(status)) {
                        showTrackRecordStatus(true);
                    } else {
                        if (collarTrack.isHasLocs()) {
                            showTrackRecordStatus(false);
                        } else {
                            ll_trackRecordShow.setVisibility(View.GONE);
                            int resNormal = R.drawable.track_record_normal;
                            if (AppUtils.getDarkModeStatus(mContext)) {
                                resNormal = R.drawable.track_record_normal_night;
                            }
                            ll_trackRecord.setBackgroundResource(resNormal);
                        }
                    }
                }
            }
        }
    }

    /**
     * Writes the new position into work info and the cache, then for the selected collar updates
     * the location type label and marker. Collars without work info only get the label update.
     */
    private void setNewLocation(LocationPushData locationPushData) {
        if (locationPushData == null) {
            return;
        }
        CollarInforDTO collarInforDTO1 = DataCenter.getInforByCode(locationPushData.getDeviceCode());
        if (collarInforDTO1 == null) {
            return;
        }
        RealLocation real = collarInforDTO1.getWorkInfo();
        if (collarInforDTO1 != null && real != null) {
            real.setLat(locationPushData.getLat());
            real.setLon(locationPushData.getLon());
            real.setTime(locationPushData.getTime());
            real.setHasLocation(true);
            //缓存最新坐标
            CollarConstant.setCacheCollarNewLocation(mContext, locationPushData.getDeviceCode(), real);
        }
        if (mDevCode.equals(locationPushData.getDeviceCode())) {
            if (!AppUtils.IsNullString(locationPushData.getType())) {
                if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                    ivSigType.setVisibility(View.VISIBLE);
                } else {
                    ivSigType.setVisibility(View.GONE);
                }
                ivSigType.setText(locationPushData.getType());
            } else {
                ivSigType.setVisibility(View.GONE);
            }
            if (collarInforDTO1 != null && real != null) {
                if (real != null) {
                    upLoctionOrStatu(locationPushData.getDeviceCode());
                }
            }
        }
    }

    /**
     * Runs the info heartbeat once now, runs a fence check and schedules the 30 s fence loop, then
     * schedules the next info heartbeat.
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
            //先请求一次电子栅栏状态，之后每30秒检查一次
            checkCollarFenceStatus(new double[]{DataCenter.locationLat, DataCenter.locationLon});
            handler_checkFenceOut.postDelayed(CheckIsFenceStatus, 30000L);
        }
        onConnectedCollarInfo();
    }

    /**
     * Removes any pending heartbeat and schedules the next one after
     * DataCenter.COLLAR_BASIC_RELFSH_TIME.
     */
    public void onConnectedCollarInfo() {
        mHandler_heartCollarInfo_Dev.removeCallbacks(heartCollarInfo_DevRunnable);
        mHandler_heartCollarInfo_Dev.postDelayed(heartCollarInfo_DevRunnable, DataCenter.COLLAR_BASIC_RELFSH_TIME);
    }


    /**
     * 刷新当前设备的坐标
     * 包括：
     * 1、获取坐标
     * 2、移动到坐标上
     * 3、处理按钮图片的问题
     */
    public void onCreateHeartCollarLocation_Dev() {
        countTime_Location = 0;
        if (mHandler_heartCollarLocation_Dev != null) {
            mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
            mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
        }
        // A new handler per request; the old handler's callbacks and messages were removed just
        // above.
        mHandler_heartCollarLocation_Dev = new Handler(Looper.getMainLooper()) {
        };
        heartCollarLocation();
    }

    /**
     * Runs the next location poll right away instead of after the 2 s gap.
     */
    public void onConnectedCollarLocation() {
        mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
        mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 0L);
    }

    /**
     * Polls every 2 s while fewer than 30 polls have run. At 30 it gives up: the location button
     * resets and polling stops; when in front it also stops the ticker, hides the overlay, toasts,
     * and posts an EBFragment with type 1545 sticky.
     */
    private void heartCollarLocation() {
        if (countTime_Location < 30) {
            isRunning = true;
            getLocation(false);
            mHandler_heartCollarLocation_Dev.postDelayed(heartCollarLocation_DevRunnable, 2000L);
        } else {
            updateLocationImage();
            countTime_Location = 0;
            if (mHandler_heartCollarLocation_Dev != null) {
                mHandler_heartCollarLocation_Dev.removeCallbacks(heartCollarLocation_DevRunnable);
                mHandler_heartCollarLocation_Dev.removeCallbacksAndMessages(null);
            }
            isRunning = false;
            //如果当前页面不可见（activity的onStop）则不弹提示
            if (!isFinishing() && actvityIsFront) {
                handlerTime.removeCallbacks(runnable);
                mylocationre.setVisibility(View.GONE);
                delayMillis = 100000000L;
                ToastView.bottomShowCollor(CollarMainActivity.this, LangComm.getString("c6_getting_location_failure_tips"));
                //通过eventBus告诉fragment
                EventBus.getDefault().postSticky(new EBFragment(1545, mDevCode));
            }
        }
    }

    /**
     * Resets the location icon, arms needJumpMark and recentres on the collar unless the screen
     * was touched.
     */
    private void updateLocationImage() {
        int resLocation = R.drawable.ic_c4_location;
        if (AppUtils.getDarkModeStatus(mContext)) {
            resLocation = R.drawable.ic_c4_location_night;
        }
        iv_Location.setImageResource(resLocation);
        needJumpMark = true;
        if (!isFinishing() && !isTouchMap) {
            CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            if (dto != null) {
                moveThePosition(dto);
            }
        }
    }

    /**
     * 轮询请求http的方式获取数据
     */
    private void heartCollarWays() {
        sendDevCollarInfo();
    }

    /**
     * 请求所有项圈的基本信息
     */
    private void sendDevCollarInfo() {
        // Sends the collar codes as a JSON array such as ["A1","B2"]. A list that differs from the
        // last one sent also triggers a full reload; failures are ignored.
        List<String> deviceCodes = new ArrayList<>();
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                deviceCodes.add(DataCenter.collarList.get(i).getDeviceCode());
            }
            String deviceCodeJson = new Gson().toJson(deviceCodes);
            if (!deviceCodeJson.equals(deviceCodeJsonSave)) {
                AppLog.Loge("设备列表发生了变化，需要更新列表");
                //设备列表出现变化,需要更新原始的列表数据
                reflashAllData();
                deviceCodeJsonSave = deviceCodeJson;
            }
            CollarBiz.updateCollarInfo(deviceCodeJson, AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object o) {
                    List<BasicCollarInfoDto> basicCollarInfoDto = (List<BasicCollarInfoDto>) o;
                    updateCollarInfo(basicCollarInfoDto);
                }

                @Override
                public boolean onFail(int code, String msg) {
                    return false;
                }
            });
        }
    }

    /**
     * Applies basic info per collar, skipping nulls, blank codes and collars unknown to
     * DataCenter. It updates signal, power, charge and location with its cache, maps the stored
     * status to the DeviceInfo status text, handles upgrades, and refreshes the marker, panel and
     * camera for the selected collar.
     */
    private void updateCollarInfo(List<BasicCollarInfoDto> result) {
        for (int i = 0; i < result.size(); i++) {
            BasicCollarInfoDto collarDto = result.get(i);
            if (collarDto == null) {
                continue;
            }
            /**
             * 更新项圈等信息
             */
            if (AppUtils.IsNullString(collarDto.getDeviceCode())) {
                continue;
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(collarDto.getDeviceCode());
            if (collarInforDTO == null) {
                continue;
            }
            // 设备没有绑定用户
            if (collarDto.isNotBindUser()) {
                // An unbound selected collar gets a toast with code 80015; any other unbound
                // collar triggers a full reload.
                AppLog.Loge("设备没有绑定用户:" + collarDto.getDeviceCode());
                if (collarDto.getDeviceCode().equals(mDevCode)) {
                    HttpToast.ToastDefault(CollarMainActivity.this, 80015, "");
                } else {
                    reflashAllData();
                }
            }
            if (collarInforDTO.getWorkInfo() != null) {
                collarInforDTO.getWorkInfo().setSig(collarDto.getSig());
                collarInforDTO.getWorkInfo().setPower(collarDto.getPower());
                collarInforDTO.getWorkInfo().setCharge(collarDto.isChr());
            }
            if (!AppUtils.IsNullString(collarDto.getLocation())) {
                collarInforDTO.setLocation(collarDto.getLocation());
                Location location = new Gson().fromJson(collarInforDTO.getLocation(), Location.class);
                if (location != null) {
                    if (collarInforDTO.getWorkInfo() != null) {
                        collarInforDTO.getWorkInfo().setLat(location.getLat());
                        collarInforDTO.getWorkInfo().setLon(location.getLon());
                        collarInforDTO.getWorkInfo().setTime(location.getTime());
                    }
                    RealLocation realLocation = new RealLocation();
                    realLocation.setLat(location.getLat());
                    realLocation.setLon(location.getLon());
                    realLocation.setTime(location.getTime());
                    realLocation.setHasLocation(true);
                    //缓存最新坐标
                    CollarConstant.setCacheCollarNewLocation(mContext, collarDto.getDeviceCode(), realLocation);
                }
            }
            DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(collarDto.getDeviceCode(), AppContext1.DeviceList);
            if (deviceInfo != null) {
                // Status mapping: off, on, upgrade and expire get their own texts; any other value
                // counts as offline.
                if ("off".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("offline"));
                } else if ("on".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("online"));
                } else if ("upgrade".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("upgrade_dev"));
                } else if ("expire".equals(collarInforDTO.getStatus())) {
                    deviceInfo.setStatus(LangComm.getString("expire_dev"));
                } else {
                    deviceInfo.setStatus(LangComm.getString("offline"));
                }
            }
            //处理项圈升级相关内容
            boolean isUpgrading = collarDto.isUpgrade();
            //设备在升级中
            if (deviceInfo != null && isUpgrading) {
                // An upgrading collar is marked on its DeviceInfo; a shared user viewing it has
                // saved main activities cleared and an EBFragment with type 2340 posted.
                deviceInfo.isUpgrading = true;
                deviceInfo.Status = LangComm.getString("upgrade_dev");
                if (deviceInfo.getIsOwner() != 1 && collarDto.getDeviceCode().equals(mDevCode)) {
                    AppLog.Loge("客人接收到升级中指令，客人弹出提示框");
                    ExitAppUtils.getInstance().delAllSaveMainActivity();
                    EventBus.getDefault().post(new EBFragment(2340, mDevCode));
                }
            }
            /**
             * 更新界面显示
             * 如果是当前显示的设备就刷新信息窗口
             */
            if (mDevCode.equals(collarInforDTO.getDeviceCode())) {
                ShowInfoWindow(mDevCode);
            }
            upMarker(collarInforDTO);
            if (!isTouchMap && mDevCode.equals(collarInforDTO.getDeviceCode())) {
                moveThePosition(collarInforDTO);
            }
        }
        ShowInfoWindow(mDevCode);
    }

    /**
     * arr is [lat, lon] in WGS84. Only collars whose fence status is exactly on are sent, and
     * nothing is sent when none are.
     */
    private void checkCollarFenceStatus(final double[] arr) {// 获取所有开启围栏的项圈的状态
        List<String> list = new ArrayList();
        if (DataCenter.collarList != null && DataCenter.collarList.size() > 0) {
            for (int i = 0; i < DataCenter.collarList.size(); i++) {
                String status = DataCenter.collarList.get(i).getFenceStatus();
                if (AppUtils.IsNullString(status)) {
                    continue;
                }
                if (status.equals("on")) {
                    list.add(DataCenter.collarList.get(i).getDeviceCode());
                }
            }
            if (list.size() > 0) {
                String arrStr = new Gson().toJson(list);
                AppLog.Loge("心跳 检查设备围栏的状态：" + arrStr);
                CollarBiz.checkFenceOut(arrStr, arr[0], arr[1], AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object SmileCode) {
                        AppLog.Loge("获取设备围栏的状态作信息  成功");
                        List<FenceStatus> fenceBeanList = (List<FenceStatus>) SmileCode;
                        updateCollarFenceStatus(fenceBeanList);
                    }

                    @Override
                    public boolean onFail(int status, String msg) {
                        return false;
                    }
                });
            }
        }
    }

    /**
     * Stores each collar's out-of-fence flag and refreshes the animation and list per entry; for
     * the selected collar the warning follows the flag. Fences are redrawn once at the end.
     */
    private void updateCollarFenceStatus(List<FenceStatus> fenceBeanList) {
        for (int i = 0; i < fenceBeanList.size(); i++) {
            FenceStatus fenceBean = fenceBeanList.get(i);
            if (fenceBean == null || AppUtils.IsNullString(fenceBean.getDeviceCode())) {
                continue;
            }
            CollarInforDTO inforByCode = DataCenter.getInforByCode(fenceBean.getDeviceCode());
            if (inforByCode != null) {
                inforByCode.setOutFence(fenceBean.isOutFence());
                dealWithFenceWarnGif();
                myPetsListAdapter.notifyDataSetChanged();
                if (mDevCode.equals(fenceBean.getDeviceCode())) {
                    layoutFenceWarn.setVisibility(View.GONE);
                    if ("on".equals(inforByCode.getFenceStatus()) && inforByCode.isOutFence()) {// 围栏开并且宠物不在围栏内
                        AppLog.Loge("显示警告，宠物不在设定范围内");
                        showFenceWarn(inforByCode);
                    }
                }
            }
        }
        AppLog.Loge("weilan","weilan");
        setFenceView(false);//更新地图上的围栏显示
        myPetsListAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps the reported power in dianlian for dealWithTitleShow, shows it, then updates the other
     * status fields.
     */
    private void getLatestDevData(final String deviceCode) {
        CollarBiz.getLatestCollarStatus(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("获取设备信号、电量等状态信息  成功;设备状态在心跳推送返回");
                CollarStatusBean devStatus = (CollarStatusBean) result;
                LgqLogPlus.d("电池信息===  " + MyByteUtil.parseObjToJsonStr(devStatus));
                dianlian = devStatus.getPower();
                setBattery(devStatus.getPower());
                updateCollarStatus(deviceCode, devStatus);
            }

            @Override
            public boolean onFail(int status, String msg) {
                return false;
            }
        });
    }

    /**
     * The parameter shadows the field; the panel refreshes only when it equals the selected code.
     */
    private void updateCollarStatus(String mDevCode, CollarStatusBean devStatus) {
        if (devStatus != null) {
            if (ManifestUtil.getChannel(mContext).equals("ceshi") || ManifestUtil.getChannel(mContext).equals("production")) {
                tv_ceshi_step.setVisibility(View.VISIBLE);
                tv_gpsSign.setVisibility(View.VISIBLE);
            } else {
                tv_ceshi_step.setVisibility(View.GONE);
                tv_gpsSign.setVisibility(View.GONE);
            }
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO != null) {
                if (devStatus.getChr() != null) {
                    collarInforDTO.getWorkInfo().setCharge(devStatus.getChr());//充电状态
                }
                LgqLogPlus.d("电量值======  " + devStatus.getPower() + MyByteUtil.parseObjToJsonStr(mDeviceInfo));
                collarInforDTO.getWorkInfo().setPower(devStatus.getPower());
                collarInforDTO.getWorkInfo().setSig(devStatus.getSig());//设备信号
                if (this.mDevCode.equals(mDevCode)) {
                    ShowInfoWindow(this.mDevCode);
                }
            }
            int stepCount = devStatus.getStepCount();
            tv_ceshi_step.setText("" + stepCount);
            int[] gpsSig = devStatus.getGpsSig();
            // Debug readout of GPS signals joined with commas, for example GPS信号：[30,25,40].
            if (gpsSig != null && gpsSig.length > 0) {
                StringBuffer stringBuffer = new StringBuffer();
                for (int z = 0; z < gpsSig.length; z++) {
                    stringBuffer.append(gpsSig[z]);
                    if (z != gpsSig.length - 1)
                        stringBuffer.append(",");
                }
                tv_gpsSign.setText("GPS信号：[" + stringBuffer.toString() + "]");
            } else {
                tv_gpsSign.setText("GPS信号：[null]");
            }
        }
    }

    /**
     * Writes the collar's real online status into its DeviceInfo status text, counting unknown
     * values as offline, then refreshes the title. When dog is true it also calls
     * EveryWhereCamera.isCollarOffline and ignores its result.
     */
    private void checkCollRealOnline(final String deviceCode, final boolean dog) {
        if (AppUtils.IsNullString(deviceCode)) {
            return;
        }
        CollarBiz.collarRealOnline(deviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object result) {
                CollarOnlineDTO onlineDTO = (CollarOnlineDTO) result;
                if (onlineDTO != null) {

                    DeviceInfo deviceInfo = EveryWhereCamera.GetDeviceByTraverseMainList(deviceCode, AppContext1.DeviceList); //通过deviceCode获得实实在在的device

                    if (deviceInfo != null) {
                        if ("off".equals(onlineDTO.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("offline"));//设备离线
                        } else if ("on".equals(onlineDTO.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("online"));//设备在线
                        } else if ("upgrade".equals(onlineDTO.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("upgrade_dev"));//设备升级
                        } else if ("expire".equals(onlineDTO.getStatus())) {
                            deviceInfo.setStatus(LangComm.getString("expire_dev"));//设备过期
                        } else {
                            deviceInfo.setStatus(LangComm.getString("offline"));//设备离线
                        }
                        // dog为true，需要检测在线状态
                        if (dog) {
                            EveryWhereCamera.isCollarOffline(CollarMainActivity.this, deviceInfo);
                        }

                        /**
                         * 设备在线/离线更新顶部状态标题
                         */
                        dealWithTitleShow();
                    }
                }
            }

            @Override
            public boolean onFail(int status, String msg) {
                return false;
            }
        });
    }


    /**
     * Every touch anywhere marks the map as touched and stops the idle timer; lifting starts a
     * fresh one-second timer. Two minutes after the last lift MyTask clears isTouchMap and
     * recentres.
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
                break;

        }


        return super.dispatchTouchEvent(event);
    }


    //创建定时任务和定时器
    private void initTimer() {
        // A new Timer and task each time, because a cancelled Timer or a used TimerTask cannot be
        // scheduled again.
        task = new MyTask();
        timer = new Timer();
    }


    //开启定时器，1秒后开始，每秒执行一次
    private void startTimer() {
        // First tick after 1 s, then one per second.
        initTimer();
        try {
            timer.schedule(task, 1000, 1000);
        } catch (IllegalStateException e) {
            // Scheduling can throw IllegalStateException; the retry uses a fresh timer and task.
            e.printStackTrace();
            initTimer();
            timer.schedule(task, 1000, 1000);
        }


    }

    //停止定时器，并重置计时
    private void stopTimer() {
        if (timer != null) {
            timer.cancel();
        }
        currentTime = 0;
    }

    /**
     * Finishes with RESULT_CANCELED and a slide-out animation; the back key and the notice button
     * both use it.
     */
    private void finishAct() {
        setResult(RESULT_CANCELED, new Intent());
        finish();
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

    // 生成两位随机数字
    public String makeCheckCode() {
        // Digits are concatenated, so 0 and 7 give 07, which callers parse as 7.
        StringBuffer stringBuffer = new StringBuffer();
        for (int i = 0; i < 2; i++) {
            stringBuffer.append((int) (Math.random() * 10));
        }
        return stringBuffer.toString();
    }


    /**
     * Track history poller. Flag 0 means poll: run fetches history from startTime every 30 s while
     * startTime is nonzero. Flag 1 stops it at its next run, and setFalg(1) removes the drawn
     * track at once.
     */
    private class TaskRunnable implements Runnable {
        private int falg = 0;

        public int getFalg() {
            return falg;
        }

        /**
         * 0 prepares a fresh recording: redraw forced, first fit armed, zoom saved, history
         * cleared. 1 removes the line, point markers and start marker and clears history. Both
         * refresh the selected marker, and the new value is stored last.
         */
        private void setFalg(int falg) {
            if (falg == 0) {
                historyShowMarkCount = 0;
                isFirstShow = true;
                firstShowMapZoom = DataCenter.mapZoom;
                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
            } else if (falg == 1) {
                if (mPolyline != null) {
                    mPolyline.remove();
                }
                if (mPolyAllPostion != null) {
                    for (int i = 0; i < mPolyAllPostion.size(); i++) {
                        Overlay overlay = mPolyAllPostion.get(i);
                        overlay.remove();
                    }
                }

                if (startMarker != null) {
                    startMarker.remove();
                }

                if (historyLocationBeans != null && historyLocationBeans.size() > 0) {
                    historyLocationBeans.clear();
                }
            }

            CollarInforDTO coverLatestLoc = DataCenter.getInforByCode(mDevCode);
            upMarker(coverLatestLoc);

            this.falg = falg;
        }

        @Override
        public void run() {

            // Removing before posting keeps a single pending run, however often the poller is
            // started.
            if (falg == 0 && startTime != 0) {
                getMarks(mDevCode, startTime);//每30秒拉取一次
                AppLog.Loge("定位数据开始");
                handler.removeCallbacks(taskRunnable);
                handler.postDelayed(taskRunnable, 30 * 1000);

                CollarInforDTO coverLatestLoc = DataCenter.getInforByCode(mDevCode);
                if (coverLatestLoc != null) {
                    Boolean isRecording = coverLatestLoc.isRecording();
                    if (isRecording != null && isRecording) {
                        isFirstShow = false;
                        theMarkJump();
                    }
                }

            } else {
                handler.removeCallbacks(taskRunnable);
            }

        }
    }


    //定时器运行的task
    class MyTask extends TimerTask {
        /**
         * Counts seconds on the UI thread; at 120 it clears isTouchMap, recentres on the selected
         * collar and stops the timer.
         */
        @Override
        public void run() {
            runOnUiThread(new Runnable() {      // UI thread
                @Override
                public void run() {

                    currentTime = currentTime + 1;


                    AppLog.Loge("手势手指离开多少时间：" + currentTime);

                    if (currentTime == 120) {

                        isTouchMap = false;

                        AppLog.Loge("手势手指离开，触发地图移动回中心点");

                        CollarInforDTO coverLatestLoc = DataCenter.getInforByCode(mDevCode);
                        if (coverLatestLoc != null) {
                            moveThePosition(coverLatestLoc);
                        }

                        stopTimer();

                    }
                }
            });

        }
    }

    private void theMarkJump() {
    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0) {

    }

    @Override
    public void onMapStatusChangeStart(MapStatus arg0, int arg1) {

    }

    @Override
    public void onMapStatusChange(MapStatus arg0) {

    }


    /**
     * Receives phone positions, skips the listed location types, updates the my-location dot and
     * stores the position as WGS84 in DataCenter. When the selected collar has its fence on with a
     * follow fence, it asks the server whether the collar is out and redraws fences and warnings.
     */
    public class MyLocationListenner implements BDLocationListener {
        @Override
        public void onReceiveLocation(BDLocation location) {

            AppLog.Loge("定位回调", location + "");

            if (location == null || baiduMap == null) {
                return;
            }

            int locType = location.getLocType();
            // 定位失败或异常的返回码，不处理
            if (locType == 0
                    || locType == 162
                    || locType == 167
                    || locType == 505
                    || locType == 62
                    || locType == 63
                    || locType == 67
                    || locType == 68) {

                return;
            }

            AppLog.Loge("当前我的位置，纬度：" + location.getLatitude() + "--经度：" + location.getLongitude() + "---定位方式：" + locType);

            myLocation = location;


            // 此处设置开发者获取到的方向信息，顺时针0-360
            MyLocationData locData = new MyLocationData.Builder().accuracy(myLocation.getRadius())
                    .direction(mLastX).latitude(myLocation.getLatitude())
                    .longitude(myLocation.getLongitude()).build();
            baiduMap.setMyLocationData(locData);

            if (myLocation.getLocationWhere() == 1) {
                AppLog.Loge("在国内");

            } else {
                AppLog.Loge("在海外");
            }
            /**
             * 获取最新gps84坐标，更新围栏状态
             */
            double[] arr = GPSUtil.bd09_To_gps84(location.getLatitude(), location.getLongitude());
            // Stored as WGS84 because fence checks and follow-fence centres use it in that system.
            DataCenter.locationLat = arr[0];
            DataCenter.locationLon = arr[1];

            final CollarInforDTO dto = DataCenter.getInforByCode(mDevCode);
            // Only a follow fence moves with the phone, so only then is a check sent for each new
            // position.
            if (dto != null && "on".equals(dto.getFenceStatus()) && dto.isFollowFence()) {
                String[] jsonStrs = {mDevCode};//string数组
                String listToJson = new Gson().toJson(jsonStrs);

                //定位完成后，判断当前在不在圈内
                CollarBiz.checkFenceOut(listToJson, arr[0], arr[1], AppUtils.getUserToken(CollarMainActivity.this), new MyNetBack() {
                    @Override
                    public void onSuccess(Object result) {
                        List<FenceStatus> dogs = (List<FenceStatus>) result;
                        if (dogs != null && dogs.size() > 0) {
                            for (int i = 0; i < dogs.size(); i++) {
                                if (mDevCode.equals(dogs.get(i).getDeviceCode())) {
                                    boolean isOutFence = dogs.get(i).isOutFence();
                                    dto.setOutFence(isOutFence);
                                    layoutFenceWarn.setVisibility(View.GONE);

                                    if ("on".equals(dto.getFenceStatus()) && dto.isOutFence()) {// 围栏开并且宠物不在围栏内
                                        showFenceWarn(dto);
                                    }

                                    /**
                                     * 更新地图上的围栏状态
                                     */
                                    setFenceView(true);
                                    //根据当前围栏状态显示头像边框颜色
                                    setLeftPetIcon(isOutFence, mDevCode);
                                }
                            }
                        }
                    }

                    @Override
                    public boolean onFail(int status, String msg) {
                        return false;
                    }
                });
            }

            if (isFirstLocation) {
                isFirstLocation = false;
            }

        }

    }

}
