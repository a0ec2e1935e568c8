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

/**
 * Map screen for the collar. It receives the map's load, status change, marker click and map click
 * callbacks itself.
 */
public class Collar5MainActivity extends BaseFatherFragmentActivity
        implements BaiduMap.OnMapLoadedCallback, BaiduMap.OnMapStatusChangeListener, BaiduMap.OnMarkerClickListener
        , BaiduMap.OnMapClickListener {
    private static final String APP_CLASS_NAME = "Collar5MainActivity";
    private static final int CONNECT_INTERVAL = 300;
    private static final int CONNECT_TIMES = 100;
    private static final int REQUEST_SET = 301;
    private MapView mapView;
    private BaiduMap baiduMap;
    private LocationClient mLocClient;
    private Gson mGson = new Gson();
    private MyLocationListenner myListener = new MyLocationListenner();
    private TextView tv_bleStatus;

    private String mDevCode;
    private DeviceInfo mDeviceInfo;
    private CommonListAdapter<Collar5InforDTO> myPetsListAdapter;
    private ListView myPetsLv;
    private TextView ivSigType;
    private ImageView ivBattery;
    private ImageView ivBatteryCtrl;
    private TextView tvBattery;
    private ImageView iv_devLogo;
    private ImageView iv_devStatus;
    private ImageView ivMarkerPostion;
    private ImageView iv_question;

    private ImageView btn_more;

    private GifImageView iv_Location;
    private ImageView iv_Location_ding;
    /**
     * These tags are passed to clickReminder so it knows which entry was tapped while the reminder
     * notice was showing.
     */
    private static String CLICK_LOCATION = "CLICK_LOCATION";
    private static String CLICK_FENCE = "CLICK_FENCE";
    private static String CLICK_TOW = "CLICK_TOW";
    private static String CLICK_LED = "CLICK_LED";
    private static String CLICK_PET = "CLICK_PET";
    private static String CLICK_LookForPet = "CLICK_LookForPet";
    private View iv_Fence_downRect;
    private View iv_tow_downRect;
    private View iv_led_downRect;
    private View iv_pet_downRect;

    private View iv_lookForPet_downRect;

    private MyOrientationListener myOrientationListener;
    private float mLastX;
    private PopupWindow popupWindow;
    private View pet_other_infor;
    private View customView;
    private View maxScrollView;

    private Animation mAnimation_enter;
    private Animation mAnimation_exit;

    private boolean isFirstLocation = true;
    /**
     * These handlers are bound to the main looper, so anything they post runs on the UI thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private Handler mHandler_heartCollarInfo_Dev;
    private Handler mHandler_heartCollarLocation_Dev;
    private List<OverlayBean> list_overlay;


    private boolean bOperaGuide = false;
    private boolean isShowGuide = false;

    /**
     * Maps each marker on the map to its string tag, so marker clicks can be resolved.
     */
    private Map<Marker, String> allMarkers = new HashMap<Marker, String>();
    private List<FenceListBean> fenceListBeans;
    List<ChenkOutFenceBean> chenkOutFenceBeans;
    private List<Circle> circleFenceList = new ArrayList<Circle>();
    private Dialog fenceShowDialog;
    private FencePopC5Adapter mFencePopAdapter;
    //轨迹回放轨迹绘制用集合
    List<Overlay> mPolyAllPostion;
    long startTime = 0L;
    private int flag_function = 0;
    private BDLocation myLocation = null;
    /**
     * Location mode starts as real-time.
     */
    private String locationMode = CollarBiz.operateCode_real;
    private long locationTime = 0;

    //当前是否是在前端活动，不是后台
    private boolean actvityIsFront = true;

    private View ll_more_show;

    private View ll_sports;
    private View ll_led;
    private View ll_Fence;
    private View ll_Tow;
    private View ll_LookForPet;
    private View ll_trackRecordShow;
    private View headView;

    private Projection mapProjection;

    private View view_more_bg;
    private TextView tvFenceWarn;
    private View layoutFenceWarn;
    private View layoutIndicateMarker;

    private GifImageView gif_fenceWarn;
    private ImageView iv_pet_show;
    private Timer timer;

    private TimerTask task;
    private TaskRunnable taskRunnable;

    Overlay mPolyline;//抽稀后运动轨迹对象
    int biannum;//裁剪后的集合大小
    boolean ifokre;//是否第一次重绘
    boolean ifshowyd;//是否显示运动

    Marker startMarker;

    private boolean isShowReminderNotice = false;
    private View view_down_rect;

    private TextView tv_trackRecordShow_tip;
    private ImageView iv_trackRecordShow_tip;
    private TextView tv_last_location_time;

    private TextView tv_remindersTitle, tv_remindersContent, tv_hiddenReminders;
    private TextView tv_noReminders;

    private View view_showOfflineDialog;
    private TextView tv_OfflineTitle, tv_OfflineContent, tv_OfflineTips;
    private Button btn_OfflineSure;

    private View view_offlineStatus;
    private TextView tv_offlineStatus;
    private View view_offlineStatusHelp;
    private TextView tv_offlineStatusHelp;

    private View view_noticeServer;
    private TextView tv_noticeServerTitle, tv_noticeServerContent;
    private Button btn_noticeServer;

    private List<String> mListTimes = new ArrayList<String>();


    private View view_showTip;

    private View view_petBg;

    private boolean isC5Mini = false;

    private View view_rightShow;

    private View view_petShow;

    String mymac;
    String mytype = "WIFI";
    Collar5InforDTO myinforDTO;
    List<Collar5InforDTO> mycollarList;

    //是否正在显示福利活动升级对话框
    private boolean isShowingFuli = false;

    private int grantedCount = 0;
    private PermissionDialog mPermissionDialog = null;

    private int type = 1;

    /**
     * Handler for the pet header. It does nothing when no cached info exists for mDevCode.
     * Otherwise it records the use, moves the map to the collar and updates the scroll view.
     */
    View.OnClickListener petHiddenClickListener = new View.OnClickListener()
    {
        @Override
        public void onClick(View v)
        {
            LgqLogPlus.d("点击了111");
            Collar5InforDTO inforC5 = DataCenterC5.getInforByCodeC5(mDevCode);
            if (inforC5 == null) return;
            AppDataPointUtils.saveOnePoint(1, "useDevice");
            moveThePosition(inforC5);
            isShowScrollViewWay();

        }
    };
    boolean isShowingPet = false;

    private boolean needJumpMark = false;//解析轨迹时是否要拖动地图

    /**
     * Handler for the electronic tow button. It checks, in order: the reminder overlay, the
     * network, then the stored tow state. Only after any branch completes does it reset the track
     * view and refresh the marker and warning text.
     */
    View.OnClickListener towClickListener = new View.OnClickListener()
    {
        public void onClick(View paramView)
        {

            AppLog.Loge("点击电子牵引");

            // While the reminder notice is up, the tap goes to the reminder with CLICK_TOW and the
            // tow state does not change.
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

            // Tow state is kept per device in shared preferences and defaults to off. For device
            // code "A1" the key is "COLLAR5_TOW_STATUS:A1".
            boolean isOpen = SharedPreUtil.getBoolean(mContext, "COLLAR5_TOW_STATUS:" + mDevCode, false);
            if (isOpen)
            {
                // The tow notification is cleared before tow is turned off.
                AlertUtil.getInstance().cleanNotificationById(mContext, DataCenterC5.COLLAR5_TOW_NOTIFY_ID);
                AppDataPointUtils.saveOnePoint(0, "bluetoothFollow");

                ctrlTowStatus(false);
                showHintInfo(LangComm.getString("TowStatus_off"));
            } else
            {
                Collar5InforDTO inforC5 = DataCenterC5.getInforByCodeC5(mDevCode);
                // Turning tow on is refused only when both info and work info are present and
                // power is 0 or less. Missing info does not block it.
                if (inforC5 != null && inforC5.getWorkInfo() != null && inforC5.getWorkInfo().getPower() <= 0)
                {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                    return;
                }
                if (!isBluethooSupport())
                    return;

                AppDataPointUtils.saveOnePoint(1, "bluetoothFollow");
                ctrlTowStatus(true);
                showHintInfo(LangComm.getString("TowStatus_open"));
            }


            setTrackBacnk();

            // The info is read again here because the earlier lookup lives only in the else
            // branch.
            Collar5InforDTO inforC5 = DataCenterC5.getInforByCodeC5(mDevCode);
            upMarker(inforC5);
            dealWithWarnText(inforC5);
        }
    };

    /**
     * Handler for the sport button. It needs cached info, a network and sport service. It then
     * asks the server whether a pet is bound before opening the sport data.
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

            if (PermisstionC5Utils.HasSportServie(Collar5MainActivity.this, mDevCode))
            {

                // The progress dialog is shown before the request and dismissed in both onFail and
                // onSuccess.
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
                        // Steps are synced only when the collar is BLE-connected (state 3). This
                        // runs before the bind result is read.
                        if (BleManager.getInstance().getBleState(getCurBleMac()) == 3)
                        {                            //同步步数
                            synCollar5FootStep(getCurBleMac());

                        }
                        mProgressDialog.dismiss(Collar5MainActivity.this);
                        Boolean isBind = (Boolean) data;
                        // The bind result is cached under the device code as the string "true" or
                        // "false".
                        ACache.get(AppContext1.getContext()).put(mDeviceInfo.getDeviceCode(), isBind + "");

                        if (isBind)
                        {
                            LookCollar5SportData();
                        } else
                        {
                            if (null == mDeviceInfo) return;
                            // Only the owner (getIsOwner() == 1) is offered the jump to pet
                            // binding. Others get a one-button notice.
                            if (mDeviceInfo.getIsOwner() == 1)
                            { //主人的设备
                                AppDialog.showTwoButton(mContext, LangComm.getString("warn"),
                                        LangComm.getString("Look_C5SportData_BindPet"),
                                        LangComm.getString("cancel"), LangComm.getString("device_ToBinding"), null, new View.OnClickListener()
                                        {
                                            @Override
                                            public void onClick(View view)
                                            {
                                                // The bind screen opens only when the device code is
                                                // non-empty. The "from" value 3 tells that screen
                                                // where it was opened from.
                                                if (!AppUtils.IsNullString(mDeviceInfo.getDeviceCode()))
                                                {
                                                    //当设备没有被绑定宠物的时候,并且护圈是自己的弹出框提示用户是否绑定宠物
                                                    Intent bindPethActivity = new Intent(Collar5MainActivity.this, PetBindDevActivity.class);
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

    private boolean isRunning = false;
    private int countTime_Location = 0;
    /**
     * The counter is incremented before each poll, so it equals the number of polls started.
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

    long lastLocUpdateTime_real = 0;

    private Handler handler = new Handler(Looper.getMainLooper());

    private Handler handler_checkFenceOut = new Handler(Looper.getMainLooper());
    private boolean isFirstShow = false;
    private float firstShowMapZoom = 0;

    private int historyShowMarkCount = 0;
    private int selectPos = 0;
    private int selectPosOld = 0;
    private List<Marker> markers = new ArrayList<>();

    private List<HistoryLocationBean> historyLocationBeans = new ArrayList<>();

    /**
     * Handler for the light button. Each check returns early, in this order: reminder, network,
     * cached info, service, offline state, Bluetooth support, BLE connection.
     */
    View.OnClickListener ledClickListener = new View.OnClickListener()
    {
        public void onClick(View paramView)
        {
            LgqLogPlus.e("控制灯,关闭===" + isShowReminderNotice);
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
            // With no cached info, the device details are requested and the tap is dropped. The
            // user has to tap again once they arrive.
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
            String onoffClfLight = inforC5.getOnoffClfLight();
            DeviceInfo deviceRemoveZu = EveryWhereCamera.GetDeviceByTraverseMainList(mDevCode, AppContext1.DeviceList);
            if (EveryWhereCamera.isCollarOffline(Collar5MainActivity.this, deviceRemoveZu)) return;
            if (!isBluethooSupport()) return;
            // The command goes over BLE, so it is sent only when the collar's BLE state is 3. The
            // sport handler uses the same value before syncing steps.
            if (BleManager.getInstance().getBleState(inforC5.getMac()) != 3)
            {
                ToastView.bottomShowCollor5(mContext, LangComm.getString("Collar5BleDisEnableNotice"));
                return;
            }
            LgqLogPlus.e("当前设备的，设备名字：" + inforC5.getDeviceName() + "---七彩灯开关:" + onoffClfLight);
            // The light counts as on only for the exact string "on". Null, empty or any other
            // value means off, so the tap sends "on".
            if (!AppUtils.IsNullString(onoffClfLight) && onoffClfLight.equals("on"))
            {


                if (inforC5.getWorkInfo().getPower() <= 0)
                {
                    ToastView.bottomShowCollor5(mContext, LangComm.getString("Power_Empty"));
                    return;
                }


                LgqLogPlus.e("控制灯,关闭");
                AppDataPointUtils.saveOnePoint(0, "light");
                closeAllLedControl(inforC5.getMac(), "off");
                // ifok is reset after either command is sent.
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

    private boolean fencePopWinNeedShow = false;

    private boolean gudingIsOn = false;

    boolean ifok = false;
    Handler handler_connect = new Handler(Looper.getMainLooper());
    Handler handler_scan = new Handler(Looper.getMainLooper());

    private int iCurrConnTimes = 0;
    private int count = 0;
    private boolean isOk = false;
    /**
     * This is a boxed Boolean that scanStop unboxes, so it must never be set to null or scanStop
     * throws.
     */
    private Boolean isConnect = false;
    private boolean bAddFail = false;
    /**
     * Starts at -1 and becomes 1 only when a scan stops without a connection.
     */
    private int scan_find = -1;

    private boolean isConnError = false;

    // 扫描接口
    private List<BleScanBean> mListBleScan = new ArrayList<BleScanBean>();

    /**
     * Scan callback that connects each device the first time its MAC is seen. A MAC already in
     * mListBleScan is ignored, so repeated advertisements from the same collar never start a
     * second connect. If the list is null or empty it is rebuilt, and the first result is added
     * and connected at once.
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
            if (mListBleScan != null && mListBleScan.size() > 0)
            {
                for (int i = 0; i < mListBleScan.size(); i++)
                {
                    // The MAC match is case-sensitive, so the same address reported in different
                    // letter case counts as a new device.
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

        // When the scan ends and no connection was made, the failure flags are set. If a
        // connection was made, bAddFail and scan_find keep their earlier values.
        @Override
        public void scanStop()
        {
            if (!isConnect)
            {
                bAddFail = true;
                scan_find = 1;
            }
        }
    };

}
