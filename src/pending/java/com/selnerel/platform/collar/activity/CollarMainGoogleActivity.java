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
import com.selnerel.platform.collar.utils.MyOrientationListener;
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

/**
 * Map screen for one collar on Google Maps. The activity itself serves as the map, marker,
 * my-location and GoogleApiClient callback, as the fused LocationListener, and as the
 * track-recording save hook for MyDialog.
 */
public class CollarMainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback
        , GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener, GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks,
        LocationListener, MyDialog.SaveTrackRecodeImpl {
    private static final int REQUEST_SET = 301;

    /**
     * Keys passed to clickReminder to say which button the reminder notice intercepted.
     */
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_MAEK = "CLICK_MAEK";
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_TRACK = "CLICK_TRACK";
    private RelativeLayout mylocationre;//定位动画的布局
    private View layoutIndicateMarker;
    private ZzHorizontalProgressBar horizontalProgressBar;
    private TextView baifebnte;
    private TextView timete;
    private TextView ztte;
    long startTime = 0;

    private Gson mGson = new Gson();

    private boolean actvityIsFront = true;
    private String mDevCode;

    private boolean isShowReminderNotice = false;
    private List<String> mListTimes = new ArrayList<>();
    private int grantedCount = 0;



    private int type = 1;

    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // While the reminder notice is shown, every click goes to clickReminder with the
            // button's key and does nothing else.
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
                // Without service, the click only leads to the service prompt and the light is not
                // touched.
                if (!inforByCode.isHasService()) {
                    PermisstionUtils.HasServie(CollarMainGoogleActivity.this, inforByCode.isHasService(), mDevCode);
                } else {
                    String isOn = inforByCode.getOnoffClfLight();
                    AppLog.Loge("当前设备的，设备名字：" + inforByCode.getDeviceName() + "---七彩灯开关:" + isOn);
                    // Only the exact value "on" counts as lit. Null, empty or any other value is
                    // treated as off, so the click switches the light on. The data point records 0
                    // for off and 1 for on.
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


    private boolean isFirstShow = false;


    /**
     * 围栏警告、守卫等数据
     */
    private List<PolygonGoogleBean> list_overlay;


    //是否是第一次定位
    private boolean isFirstLocation = true;

    private float mapRoation;//地图旋转角度
    private Projection mapProjection;
    private float mLastX;

    private View layoutFenceOpen;
    private View layoutFenceWarn;


    /**
     * Starts in real-time mode.
     */
    private String locationMode = CollarBiz.operateCode_real;
    private long locationTime = 0;

    /**
     * Static, so the count is shared by every instance of this screen and outlives any one of
     * them.
     */
    private static int countTime_Location = 0;

    private int currentTime = 0;

    /**
     * All handlers here use the main looper, so their runnables can update views directly.
     */
    Handler handlerTime2 = new Handler(Looper.getMainLooper());
    private long connectTime = 33, timeCount = 0;
    private long delayMillis = 100;
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;

            // Each tick adds one to timeCount, and the bar fills over connectTime * 18 ticks,
            // which is 594 with the value 33. At 100 ms per tick that takes about 59 seconds. For
            // example, tick 297 shows 50%. Once timeCount passes 594 the text stops changing, but
            // the runnable keeps posting itself.
            if (timeCount < connectTime * 15 + connectTime * 3) {
                int mpersent = (int) (((double) timeCount / (double) (connectTime * 15 + connectTime * 3)) * 100);
                // With a 2 ms delay the percentage is multiplied by 6, so it can jump past 100. At
                // tick 17 it gives 102, which ends the animation at once.
                if (delayMillis == 2) {
                    mpersent = mpersent * 6;
                }
                // 96 is shown as 98, so the bar never stops at 96.
                if (mpersent == 96) {
                    mpersent = mpersent + 2;
                }

                baifebnte.setText(mpersent + "%");
                horizontalProgressBar.setProgress(mpersent);
                // Integer truncation means 99 is first reached at tick 589 (589/594 gives 99.16).
                // The bar hides here and delayMillis becomes 100000000 ms, roughly 27.8 hours, so
                // the repost below fires only after that long.
                if (mpersent >= 99) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
                    handlerTime2.removeCallbacks(runnable);
                    mylocationre.setVisibility(View.GONE);
                    delayMillis = 100000000;
                }
            }
            if (handlerTime2 != null) {
                handlerTime2.postDelayed(this, delayMillis);
            }
        }
    };


    private Polyline polyline;

    private List<CollarLocationErrorBean> mLocationErrorList = new ArrayList<>();
    private LocationErrorAdapter mLocationErrorAdapter;

    long lastLocUpdateTime_real = 0; //持续心跳定时器的锁

    private Handler mHandler_heartCollarLocation_Dev;

    /**
     * 定时获取设备信息
     */
    private Handler mHandler_heartCollarInfo_Dev;

    private Handler handlerTime = new Handler(Looper.getMainLooper());

    Runnable runnableGetLocation = new Runnable() {
        @Override
        public void run() {
            // The next run is queued before getMyLocatino is called, so polling continues every 20
            // seconds whatever that call does.
            handlerTime.postDelayed(this, 20 * 1000);
            getMyLocatino();
        }
    };

    private int countTime = 0;
    private Runnable heartCollarInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            AppLog.Loge("心跳获取设备信息，更新设备电量、信号、充电、定位信息状态");
            heartCollarWays();
            // The next info poll is scheduled after heartCollarWays returns, at the interval set
            // by DataCenter.COLLAR_BASIC_RELFSH_TIME.
            mHandler_heartCollarInfo_Dev.postDelayed(this, DataCenter.COLLAR_BASIC_RELFSH_TIME);
        }
    };
    List<ChenkOutFenceBean> chenkOutFenceBeans;

    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            // Fence status is checked against the last position stored in DataCenter, every 30
            // seconds.
            double[] mPostion = {DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(mPostion);
            handler_checkFenceOut.postDelayed(this, 30 * 1000);
        }
    };

    /**
     * Linear scan over the map that returns the first marker whose device code equals code, or
     * null if none does. Values must not be null, because equals is called on them. If several
     * markers share a code, which one comes back depends on HashMap iteration order.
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

    View.OnClickListener trackRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("点击录制爪迹");
            // The data point is saved before the reminder check, so intercepted clicks are counted
            // too.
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
                    // A click while recording stops the recording. Otherwise an offline collar
                    // makes the click return silently, and an online one opens the duration
                    // picker.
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
                                // The duration is stored in minutes and defaults to 30 when unset.
                                // It is converted to milliseconds, so 30 becomes 1,800,000.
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


    private Dialog saveTrackRecodeDialog = null;

    View.OnClickListener petHiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            CollarInforDTO inforByCode = DataCenter.getInforByCode(mDevCode);
            // Nothing happens until DataCenter holds info for the current device code.
            if (inforByCode == null) {
                return;
            }
            AppDataPointUtils.saveOnePoint(1, "useDevice");
            moveThePosition(inforByCode);
            isShowScrollViewWay();

        }
    };

    boolean isShowingPet = false;
    private boolean isShowingFuli = false;
    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>(); //历史位置点

    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The view tag must be a CollarLocationErrorBean, or the cast throws.
            CollarLocationErrorBean tag = (CollarLocationErrorBean) view.getTag();
            if (tag == null || mLocationErrorList == null || mLocationErrorList.size() <= 0) {
                return;
            }
            int setclosePositoin = -1;
            // The loop runs to the end, so every entry with the tapped device code is flagged
            // closed. Only the last matching index is removed from the list.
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

    private int historyShowMarkCount = 0;

    /**
     * 记录选中的位置和旧的位置
     */
    private int selectPos = 0, selectPosOld = 0;
    private List<Marker> markers = new ArrayList<>();

    int defaltLogo = R.drawable.ic_pet_logo;



    private boolean fencePopWinNeedShow = false;


    private boolean gudingIsOn=false;

    /**
     * Unlike the other heartbeat runnables, this one does not post itself again. Each location
     * poll needs its own post.
     */
    private Runnable heartCollarLocation_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime_Location++;
            AppLog.Loge("心跳获取设备最新定位状态");
            heartCollarLocation();
        }
    };


    private String deviceCodeJsonSave = "";

    private TaskRunnable taskRunnable;
    private boolean isRunning = false;
    private Handler handler = new Handler(Looper.getMainLooper());
    private TimerTask task;
    private Timer timer;
    private int taskCount = 0;

    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());


    private float firstShowMapZoom = 0;
    private boolean isTouchMap = false;

    private ImageView iv_pet_show;
    private View pet_other_infor, view_petShow, view_petBg, view_rightShow, view_down_rect;
    private TextView tv_OfflineTitle, tv_OfflineTips, tv_OfflineContent;

    private boolean followIsOn = false;

    private GifImageView iv_Location;
    private TextView ivSigType;
    private ImageView ivSig;
    private ImageView ivBattery;
    private TextView tvBattery;
    private ImageView ivMarkerPostion;
    private View ll_mark, ll_led, ll_trackRecord, ll_Location, ll_more_show,
            ll_Fence, ll_sports, ll_trackRecordShow;

    private GifImageView gif_fenceWarn;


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
    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;
    private FencePopAdapter mFencePopAdapter;

    private Animation mAnimation_enter;
    private Animation mAnimation_exit;


    private Handler mHandler = new Handler(Looper.getMainLooper());

    private View customView;


    private Dialog fenceShowDialog;
    private FenceListBean fenceFollow;

    private boolean bOperaGuide = false;//是否正在执行引导操作
    private boolean isShowGuide = false;//为了后续轮询，不断检查当前是否引导中设备的状态需求
    /**
     * Maps each marker to its device code. getMarkerByCode searches it by value.
     */
    private Map<Marker, String> allMarkers = new HashMap<>();

    private int flag_function = 0;


    private List<FenceListBean> fenceListBeans;
    /**
     * 定位异常列表
     */
    private ListView lv_Location_error;

    private View sv_Location_error;


    private static int GOOGLE_TOP = 0;

    private GoogleApiClient mGoogleApiClient;


    private Location mLastLocation;
    private Marker startMarker;

    private ListView myPetsLv;
    private LocationRequest mLocationRequest;


    private PermissionDialog mPermissionDialog = null;

}
