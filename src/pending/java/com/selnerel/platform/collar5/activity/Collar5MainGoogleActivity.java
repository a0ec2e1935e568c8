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
import com.selnerel.platform.collar.utils.MyOrientationListener;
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

/*
 * Main Google-map screen for the Collar 5 tracker.
 */
public class Collar5MainGoogleActivity extends BaseFatherFragmentActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleMap.OnMyLocationChangeListener, GoogleMap.OnMapClickListener,
        GoogleMap.OnMarkerClickListener, GoogleMap.OnMyLocationClickListener,
        GoogleApiClient.OnConnectionFailedListener, GoogleApiClient.ConnectionCallbacks, LocationListener {
    /**
     * These keys are passed to clickReminder to tell which button was tapped while the reminder
     * bar was showing. That tap goes to the reminder instead of running the button's own action.
     */
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_PET = "CLICK_PET";
    private static String CLICK_TOW = "CLICK_TOW";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_LookForPet = "CLICK_LookForPet";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private static int GOOGLE_TOP;

    private ImageView btn_more;
    private Projection mapProjection;//坐标
    private float mapRoation;

    private GoogleMap googleMap;
    private ImageView ivMarkerPostion;//图片覆盖物 定位图标
    private Marker myLocationMarker;//正在定位的覆盖物
    private Marker startMarker;
    private Polyline polyline;
    private Gson mGson = new Gson();
    private boolean isFirstLocation = true;//是否是第一次定位
    private boolean isOk = false;
    /**
     * This handler is bound to the main looper, so anything posted to it runs on the UI thread and
     * can touch views directly.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean bOperaGuide = false;
    private boolean isShowGuide = false;

    private GoogleApiClient mGoogleApiClient;
    private LocationRequest mLocationRequest;
    private Location mLastLocation;
    private static final int REQUEST_SET = 301;
    private Button btn_noticeServer;
    private Button btn_OfflineSure;
    private View view_noticeServer;
    List<ChenkOutFenceBean> chenkOutFenceBeans;
    private View view_offlineStatus;
    private View view_offlineStatusHelp;
    private View view_more_bg;
    private TextView tv_OfflineTips, tv_OfflineTitle, tv_OfflineContent;
    private TextView tv_noticeServerTitle, tv_noticeServerContent;
    private List<Circle> circleFenceList = new ArrayList<Circle>();
    private Map<Marker, String> allMarkers = new HashMap<>();
    private List<PolygonGoogleBean> list_overlay;

    private String mDevCode;
    private DeviceInfo mDeviceInfo;
    long startTime = 0L;
    private int flag_function = 0;
    private String locationMode = CollarBiz.operateCode_real;
    private long locationTime = 0L;
    private List<String> mListTimes = new ArrayList<>();
    private boolean isC5Mini = false;
    private int grantedCount = 0;
    private int type = 1;

    //界面UI
    private TextView tv_bleStatus;
    private View view_petBg, view_petShow;
    private View view_down_rect, view_showTip;
    private ImageView iv_devLogo;
    private ImageView iv_Location_ding;
    private View ll_more_show, ll_Tow, maxScrollView;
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
    private GifImageView gif_fenceWarn;
    private View layoutFenceWarn, view_showOfflineDialog;
    private TextView tvFenceWarn;
    private PopupWindow popupWindow;
    private View customView;
    private Dialog fenceShowDialog;
    private View headView;
    private ListView myPetsLv;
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


    private Handler mHandler_heartCollarInfo_Dev;//定时获取当前布丁信息
    private Handler mHandler_heartCollarLocation_Dev;//定时获取当前布丁最新定位
    private List<FenceListBean> fenceListBeans;
    private MyOrientationListener myOrientationListener;
    private float mLastX;
    private View layoutIndicateMarker;//坐标点的时候，显示的布局
    private Timer timer;
    private TimerTask task;
    private TaskRunnable taskRunnable;

    private FencePopC5Adapter mFencePopAdapter;

    /**
     * 开始定位Runnbale
     */
    Runnable runnableGetLocation = new Runnable() {
        @Override
        public void run() {
            // The method name is spelled this way in the code, so keep it as is when calling it.
            getMyLocatino();
        }
    };

    //点击LED按钮，也就是快捷七彩灯的控制
    View.OnClickListener ledClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            //提醒栏显示的时候，无法点击下方
            if (isShowReminderNotice) {
                // Taps are redirected while the reminder bar is up. The checks below run in a
                // fixed order: reminder, network, device record, service, offline, Bluetooth
                // support, Bluetooth connected. Each failed check stops the action, and most of
                // them show a toast first.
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
            // Without the service, the user gets the service prompt and the light is not touched.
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
            // Any value other than "on" counts as off, including null or empty, so the else branch
            // sends "on".
            if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on"))//当前已开，要关闭
            {
                //如果设备电量小于等于0 ,不允许切换状态
                if (collarInfor.getWorkInfo().getPower() <= 0) {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                    return;
                }
                AppLog.Loge("\u63a7\u5236\u706f,\u5173\u95ed");
                AppDataPointUtils.saveOnePoint(0, "light");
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
    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());

    /*---------------------------辅助开始-----------------------------*/
    private int countTime = 0;
    private Runnable heartCollarInfo_DevRunnable = new Runnable() {
        @Override
        public void run() {
            countTime++;
            AppLog.Loge("\u5fc3\u8df3\u83b7\u53d6\u8bbe\u5907\u4fe1\u606f\uff0c\u66f4\u65b0\u8bbe\u5907\u7535\u91cf\u3001\u4fe1\u53f7\u3001\u5145\u7535\u3001\u5b9a\u4f4d\u4fe1\u606f\u72b6\u6001");
            // The Bluetooth check runs on every sixth tick only. So it runs at six times the
            // DataCenter.COLLAR_BASIC_RELFSH_TIME interval, while heartCollarWays runs on every
            // tick.
            if (countTime % 6 == 0) {
                AppLog.Loge("\u5fc3\u8df3\u68c0\u6d4b\u5f53\u524d\u84dd\u7259\u7684\u94fe\u63a5\u72b6\u6001\uff0c30\u79d2\u68c0\u6d4b");
                for (int i = 0; i < DataCenterC5.collarListC5.size(); i++) {
                    Collar5InforDTO inforFirst = DataCenterC5.collarListC5.get(i);
                    // Null entries in the shared collar list are skipped rather than ending the
                    // loop.
                    if (inforFirst == null) {
                        continue;
                    }
                    // Every listed collar that is not in state 3 is removed from the manager and
                    // then connected again. This covers all collars in the list, not only
                    // mDevCode.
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
            // The runnable reposts itself, so the heartbeat keeps running until its callbacks are
            // removed from mHandler_heartCollarInfo_Dev.
            mHandler_heartCollarInfo_Dev.postDelayed(this, DataCenter.COLLAR_BASIC_RELFSH_TIME);
        }
    };

    private Runnable CheckIsFenceStatus = new Runnable() {
        @Override
        public void run() {
            // The position is read from DataCenter on each run, so every check uses the latest
            // stored fix. The order is latitude first, then longitude.
            double[] locationLatLng = new double[]{DataCenter.locationLat, DataCenter.locationLon};
            checkCollarFenceStatus(locationLatLng);
            // Handler delays are in milliseconds, so 30000L repeats the fence check every 30
            // seconds until it is removed from handler_checkFenceOut.
            handler_checkFenceOut.postDelayed(this, 30000L);
        }
    };

    String mytype = "WIFI";
    private boolean actvityIsFront = true;

    private boolean isShowingFuli = false;
    /*---------------------------辅助结束-----------------------------*/
    private PermissionDialog mPermissionDialog = null;
    private boolean isShowReminderNotice = false;
    View.OnClickListener petHiddenClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Without a record for mDevCode, the tap does nothing and records no data point.
            Collar5InforDTO dtoByCode = DataCenterC5.getInforByCodeC5(mDevCode);
            if(dtoByCode==null){
                return;
            }
            AppDataPointUtils.saveOnePoint(1, "useDevice");
            // The camera moves to the device before the scroll view state is toggled.
            moveThePosition(dtoByCode);
            isShowScrollViewWay();

        }
    };


    boolean isShowingPet = false;

    private boolean needJumpMark = false;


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

                // Turning towing off also clears the tow notification for
                // DataCenterC5.COLLAR5_TOW_NOTIFY_ID.
                AlertUtil.getInstance().cleanNotificationById(mContext, DataCenterC5.COLLAR5_TOW_NOTIFY_ID);
                AppDataPointUtils.saveOnePoint(0, "bluetoothFollow");
                ctrlTowStatus(false);
                showHintInfo(LangComm.getString("TowStatus_off"));
            }
            //打开
            else {
                Collar5InforDTO mDataInfor = DataCenterC5.getInforByCodeC5(mDevCode);
                // The power check applies only when both the record and its work info exist. If
                // either is null, towing is turned on without it.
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
            // Both branches fall through to here. The record is fetched again so the marker and
            // warning text reflect the state just set.
            Collar5InforDTO dto = DataCenterC5.getInforByCodeC5(mDevCode);
            upMarker(dto);
            //刷新声音状态
            dealWithWarnText(dto);
        }
    };

    View.OnClickListener sportClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The order is device record, then network, then the sport service. The bind-pet
            // request is sent only when the service check passes.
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
                        // The bind result is cached as the string "true" or "false", keyed by
                        // device code.
                        ACache.get(AppContext1.getContext()).put(
                                mDeviceInfo.getDeviceCode(), "" + isBindPet);
                        if (isBindPet) {
                            LookCollar5SportData();
                        } else {
                            if (mDeviceInfo != null) {
                                // Only an owner (getIsOwner() == 1) is offered the path to bind a
                                // pet. Other users see a one-button notice only.
                                if (mDeviceInfo.getIsOwner() == 1) {
                                    AppDialog.showTwoButton(mContext,
                                            LangComm.getString("warn"),
                                            LangComm.getString("Look_C5SportData_BindPet"),
                                            LangComm.getString("cancel"),
                                            LangComm.getString("device_ToBinding"), null, new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    // The bind screen opens only when a device code
                                                    // exists. It receives the code and a from value of
                                                    // 3.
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

    private boolean isRunning = false;

    private int countTime_Location = 0;
    /**
     * Unlike the info heartbeat, this runnable does not repost itself, so each post runs it
     * exactly once.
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

    long lastLocUpdateTime_real = 0L;

    /*---------------------------链接开始-----------------------------*/
    private static final int CONNECT_INTERVAL = 300;
    private static final int CONNECT_TIMES = 100;
    Handler handler_connect = new Handler(Looper.getMainLooper());
    Handler handler_scan = new Handler(Looper.getMainLooper());
    private int iCurrConnTimes = 0;
    private int count = 0;
    private Boolean isConnect = false;// 是否链接上
    private boolean bAddFail = false;// 添加失败
    /*-----------三个标志位---*/
    private int scan_find = -1;// 0:连接成功，1：连接失败，-1：查找中
    private boolean isConnError = false;// 链接失败

    private List<BleScanBean> mListBleScan = new ArrayList<>();//蓝牙扫描结果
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
                // A null or empty list is replaced with a fresh one. Because of this, the first
                // hit is always added and connected.
                mListBleScan = new ArrayList<>();
                mListBleScan.add(dev);
                connectBleDev(dev.getMac());
            }
        }

        @Override
        public void scanStop() {
            // If the scan ends with no connection, the attempt is marked as failed and scan_find
            // becomes 1. A scan that ends after connecting leaves both flags unchanged.
            if (!isConnect) {
                bAddFail = true;
                scan_find = 1;
            }
        }

    };

}
