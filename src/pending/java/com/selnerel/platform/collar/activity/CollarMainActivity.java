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

/**
 * Registers itself as the listener for map load, map status change, marker click and map click
 * events. It also receives the track-record save callback from MyDialog.
 */
public class CollarMainActivity extends BaseFatherFragmentActivity implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener, BaiduMap.OnMapClickListener, MyDialog.SaveTrackRecodeImpl {
    private static final String APP_CLASS_NAME = "CollarMainActivity";
    private static final int REQUEST_SET = 301;
    private Dialog fenceShowDialog;

    private TextView ztte;
    private TextView timete;
    private TextView baifebnte; //所占比例
    private RelativeLayout mylocationre;
    private ZzHorizontalProgressBar horizontalProgressBar;  //进度条



    private ImageView ivMarkerPostion;
    private ImageView btn_more;
    private String mDevCode;

    private View headView;

    private View maxScrollView;

    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient mLocClient;

    private View ll_Location;
    private View ll_mark;
    private View ll_led;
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

    private CommonListAdapter<CollarInforDTO> myPetsListAdapter;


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
    private List<CollarLocationErrorBean> mLocationErrorList = new ArrayList<>();

    private BDLocation myLocation = null;

    private String locationMode = CollarBiz.operateCode_real;
    private long locationTime = 0; // 当前定位记录时间
    private boolean actvityIsFront = true; // 当前Activity是否在前台
    private FencePopAdapter mFencePopAdapter; // 地理围栏弹出列表

    private TextView tv_hiddenReminders;
    private TextView tv_noReminders;
    private TextView tv_remindersTitle;
    private TextView tv_remindersContent;

    private boolean isShowReminderNotice = false;


    private Projection mapProjection;

    private View layoutFenceWarn;
    private TextView tvFenceWarn;

    private View layoutFenceOpen;
    private TextView tvFenceOpen;

    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_MAEK = "CLICK_MAEK";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_TRACK = "CLICK_TRACK"; // 轨迹记录，开启/关闭

    private List<FenceListBean> fenceListBeans;//地理围栏列表
    List<ChenkOutFenceBean> chenkOutFenceBeans;


    private boolean followIsOn = false;


    private boolean bOperaGuide = false; // 操作指引
    private boolean isShowGuide = false; // 是否显示操作指引
    private Handler mHandler = new Handler(Looper.getMainLooper());

    private Map<Marker, String> allMarkers = new HashMap<>();
    private List<Circle> circleFenceList = new ArrayList<>();
    private Overlay lineShow;
    private List<OverlayBean> list_overlay;
    List<Overlay> mPolyAllPostion;
    Overlay mPolyline;
    Marker startMarker;


    long startTime = 0;
    private int flag_function = 0;

    private boolean isFirstLocation = true;

    private FenceListBean fenceFollow;
    private boolean gudingIsOn;
    int dianlian;

    private View ll_sports;

    private Animation mAnimation_enter;
    private Animation mAnimation_exit;


    private boolean fencePopWinNeedShow = false; // 地理围栏数据返回后，列表弹出框是否需要显示

    private float mLastX;
    private MyOrientationListener myOrientationListener;


    private DeviceInfo mDeviceInfo;

    private GifImageView gif_fenceWarn;


    private Handler mHandler_heartCollarInfo_Dev;
    private Handler mHandler_heartCollarLocation_Dev;

    private Gson mGson = new Gson();
    private MyLocationListenner myListener = new MyLocationListenner();

    private Timer timer;
    private TimerTask task;
    private TaskRunnable taskRunnable;


    private int type = 1;

    private boolean isShowingFuli = false;
    boolean myifshow = true;

    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    View.OnClickListener petHiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            // Does nothing if DataCenter has no info for the current device code.
            CollarInforDTO collarInforDTO = DataCenter.getInforByCode(mDevCode);
            if (collarInforDTO == null) {
                return;
            }
            AppDataPointUtils.saveOnePoint(1, "useDevice");
            moveThePosition(collarInforDTO);
            isShowScrollViewWay();
        }
    };

    boolean isShowingPet = false;

    private boolean needJumpMark = false;


    View.OnClickListener trackRecordClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View arg0) {
            AppLog.Loge("点击录制爪迹");
            AppDataPointUtils.saveOnePoint(1, "record");
            // While the reminder notice is showing, a tap only dismisses the reminder. No
            // recording action runs.
            if (isShowReminderNotice) {
                clickReminder(CLICK_TRACK);
                LgqLogPlus.e("保存类型。。1。 ");
            } else {
                // The checks run in order: network, known device, record service. Any failure ends
                // the tap with no state change.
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

                // A tap toggles recording. When already recording, it stops without the offline
                // check, which applies only to starting.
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
                            // The stored duration is in minutes and defaults to 30. For example,
                            // 30 * 60 * 1000 = 1,800,000 ms. This is int arithmetic, so values
                            // over 35791 minutes overflow.
                            int saveTime = SharedPreferUtil.getIntVal(mContext, "trackTimeKey", "collar", 30);
                            AppLog.Loge("选择的录制时长为：" + saveTime + "分钟");
                            ctrlTrackRecord(true, saveTime * 60 * 1000, "");
                        }
                    });

                }
            }
        }
    };

    private Dialog saveTrackRecodeDialog = null;


    View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The close button's tag must hold a CollarLocationErrorBean, otherwise the cast
            // throws.
            CollarLocationErrorBean data = (CollarLocationErrorBean) view.getTag();
            int index = -1;

            if (null != data && null != mLocationErrorList && mLocationErrorList.size() > 0) {

                // Every entry with the same device code is marked closed, but index keeps only the
                // last match. Only that entry is removed from the list.
                for (int i = 0; i < mLocationErrorList.size(); i++) {
                    if (mLocationErrorList.get(i).getDeviceCode().equals(data.getDeviceCode())) {
                        mLocationErrorList.get(i).setClose(true);
                        index = i;
                    }
                }

                // The adapter is refreshed only when a match was found.
                if (index != -1) {
                    mLocationErrorList.remove(index);
                    mLocationErrorAdapter.setData(mLocationErrorList);
                    mLocationErrorAdapter.notifyDataSetChanged();
                }
            }
        }
    };

    long lastLocUpdateTime_real = 0;


    /**
     * Fence checks use their own handler. Removing callbacks on handler_checkFenceOut stops only
     * the fence loop and leaves handler's posts in place.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0;

    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();
    private int historyShowMarkCount = 0;

    private int selectPos = 0;
    private int selectPosOld = 0;

    private List<Marker> markers=new ArrayList<>();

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

            // Without a service, the tap only shows the service prompt and the light is not
            // changed.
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

    private int countTime = 0;
    /**
     * Reposts itself on mHandler_heartCollarInfo_Dev every DataCenter.COLLAR_BASIC_RELFSH_TIME.
     * That handler must be assigned before the first run, and polling stops only when this
     * runnable is removed from it.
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
     * Every 30 s, checks the last collar position in DataCenter against the fences. The array
     * order is latitude first, then longitude. It keeps reposting on handler_checkFenceOut until
     * that handler's callbacks are removed.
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

    private int countTime_Location = 0;
    /**
     * Unlike the info heartbeat, this runnable does not repost itself. Each location poll needs
     * its own post on mHandler_heartCollarLocation_Dev.
     */
    private Runnable heartCollarLocation_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime_Location++;
            AppLog.Loge("心跳获取设备最新定位状态");
            heartCollarLocation();
        }
    }; // heartCollarLocation_DevRunnable


    private boolean isRunning = false;

    private String deviceCodeJsonSave = "";


    private boolean isTouchMap = false;

    private int currentTime = 0;
    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * connectTime and delayMillis together set the progress duration. The tick limit is
     * connectTime * 18, spaced delayMillis ms apart.
     */
    private long connectTime = 33;
    private long timeCount = 0;
    private long delayMillis = 100;


    /**
     * Drives the location-refresh progress bar. Each tick adds one to timeCount and reposts itself
     * after delayMillis, so the bar fills over connectTime * 18 ticks. With the defaults that is
     * 33 * 18 = 594 ticks of 100 ms, about 59.4 s.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            // Once timeCount reaches 594 the body is skipped, but the runnable still reposts
            // itself every delayMillis.
            if (timeCount < connectTime * 18) {
                double dVal = (double) timeCount;
                double userNum = ((double) connectTime) * 18d;
                // Percentage of the 594 ticks elapsed, truncated. For example, tick 297 gives 297
                // / 594 * 100 = 50.
                int temp = (int) ((dVal / userNum) * 100);

                // With a 2 ms delay the percentage is multiplied by 6, so it moves in steps of 6.
                // Tick 96 gives 16 * 6 = 96, which becomes 98 below, and tick 102 gives 17 * 6 =
                // 102, which ends the run.
                if (delayMillis == 2l) {
                    temp = temp * 6;
                }

                // A computed 96 is shown as 98. At 100 ms ticks, 96 is first reached at tick 571,
                // and 99 follows at tick 589.
                if (temp == 96) {
                    temp = temp + 2;
                }
                baifebnte.setText(temp + "%");
                horizontalProgressBar.setProgress(temp);

                // The finish step shows the toast and hides the progress layout. After
                // removeCallbacks, the post below still schedules one more run, but with
                // delayMillis set to 100000000 ms (about 27.8 hours).
                if (temp >= 99) {
                    ToastView.bottomShowCollor(mContext, LangComm.getString("PetLocationHasBeenUpdated"));
                    handlerTime.removeCallbacks(runnable);
                    mylocationre.setVisibility(View.GONE);
                    delayMillis = 100000000;
                }
            }
            if (handlerTime != null) {
                handlerTime.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * This is the message what that mHandler2 reacts to. Any other what is ignored.
     */
    static final int REFRESH_COMPLETE = 4370;
    private boolean running = false;
    int i = 0;

    // Advances the progress bar by one step per REFRESH_COMPLETE message until it reaches 100
    private Handler mHandler2 = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Reaching 100 only clears running. Every REFRESH_COMPLETE message still sets the
            // progress and increments i past 100, so any stop depends on the sender checking
            // running.
            if (msg.what == REFRESH_COMPLETE) {
                if (i == 100) {
                    running = false;
                }
                Log.i("lgq", "...====" + i);
                horizontalProgressBar.setProgress(i++);
            }
        }
    };

    private List<String> mListTimes = new ArrayList<>();

}
