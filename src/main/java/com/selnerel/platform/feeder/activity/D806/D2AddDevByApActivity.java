/*
 * Adds a feeder that has been switched into hotspot mode. It finds the device's UID over UDP
 * broadcast and sends it the home Wi-Fi SSID and password over UDP. It then rejoins the phone to
 * the home network, and adds, binds and sets the time zone of the device on the server. Worker
 * threads and SimpleTask jobs report back by posting numbered messages to the main-looper handler,
 * whose switch starts each next step; the NextKey_ fields carry the found UID and IP between
 * steps. A connectivity receiver resumes the flow once the phone is back on a non-device network,
 * while a separate ticker thread counts a percentage whose static STEP value picks the success or
 * failure screen.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.BralaVo.www.WifiUtil.WifiConnectionPetAp;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DnsSignalDev;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.SerUtils.bean.GetAddDevUidBySerJson;
import com.selnerel.platform.feeder.activity.AddDeviceConnet;
import com.selnerel.platform.feeder.activity.D806.AppBean.D2JsonBean;
import com.selnerel.platform.feeder.activity.D806.Device806.D2WifiAdminSimple;
import com.selnerel.platform.feeder.activity.D806.Device806.UdpfinderV2;
import com.selnerel.platform.feeder.activity.D806.Device806.util.UdpDisableSmartLinkUtil;
import com.selnerel.platform.feeder.activity.Debug.Acty.Util.IotCameraMethod;
import com.selnerel.platform.feeder.activity.Debug.Json.ManageDevJson;
import com.selnerel.platform.feeder.activity.Debug.Json.ReturnBean;
import com.selnerel.platform.feeder.utils.IntentUtil;
import com.selnerel.platform.feeder.utils.SecretCode;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.UdpWifiUtil;
import com.selnerel.platform.feeder.widget.OneBtnAlertDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.wifiConnet.WIFIConnectionManager;
import com.selnerel.platform.wifiConnet.WIFIStateReceiver;
import com.litesuits.android.async.SimpleTask;
import com.tutk.IOTC.Packet;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * The listener interface is how the UDP finder, built with this activity as an argument, hands its
 * results to receiveSearchData.
 */
public class D2AddDevByApActivity extends
        BaseFatherAddDevicesActivity implements UdpSearchReceiveListener {
    public static Context context;// 上下文
    public static final String BROADCAST_REQ_UDPFINDER = "udpRcvMsg";
    private final static String TAG = "dcg";
    public static int UDPFINDIER_TIMEOUT = 10000;
    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;
    /**
     * Built in onCreate and used on the add worker thread to package and send the add request; the
     * retry and success paths set it to null when leaving.
     */
    private ManageDevJson addDevjson = null;
    private final int OPT_GOTO_NEXT = 101;
    // 添加设备结果（服务器返回码）
    private static final int OPT_ADD_DEV_RESULT = 1009;

    /**
     * Also sent with the EventBus event posted in quitToLastActivity.
     */
    private String strDevcode;// 设备绑定到服务器后返回的devcode

    /**
     * 用于搜索设备
     * **/
    private UdpfinderV2 udpfinderclient;

    /**
     * Guards Register and unRegister so the connectivity receiver is added at most once and
     * removed only after it was added.
     */
    private boolean mIsBrocastInited = false;

    private D2WifiAdminSimple mWifiAdmin;
    /**
     * Created lazily by ReconnectLastWifi and reused for every later reconnect to the home
     * network.
     */
    private WifiConnectionPetAp WifiApConnection;
    private WIFIStateReceiver mWIFIStateReceiver;

    /**
     * Last UID reported by the UDP finder; each new finder task clears it when it starts.
     */
    private String resultPetfunUid;
    /**
     * UID and IP of the found device, written by the step handler and read by the online check,
     * the add call and the success path; an empty value sends the reconnect step back to
     * searching.
     */
    private String NextKey_strDevUid;
    private String NextKey_strDevVip;

    /**
     * Only FLAG_THREAD_FINISH is read here: as a STEP value it makes the ticker jump to 100 and
     * report failure.
     */
    private static final int FLAG_WIFI_WAIT_START = 1;
    private static final int FLAG_WIFI_WAIT_FINISH = 2;
    private static final int FLAG_WIFI_ERROR = 3;
    private static final int FLAG_THREAD_FINISH = 4;
    /**
     * 定时器相关
     **/
    private static final int OPT_TIMER = 99;
    private static final int TIMEUP = 1001;
    private static final int TICKER_RUNNING = 100;
    private final static int OPT_WIFI_ERROR = 108;
    private final static int OPT_WIFI_FINISH = 109;

    /**
     * Ticker limits: counting stops once progress passes max, so the last value shown is 100;
     * below FASTMODE_MAX_PROGRESS a tick takes 1.3 s normally or 15 ms in fast mode, above it 1 s,
     * and reaching FAILED_MAX_PROGRESS at normal pace marks failure.
     */
    private static final int max = 99;
    private static final int FASTMODE_MAX_PROGRESS = 97;
    private static final int FAILED_MAX_PROGRESS = 95;
    /**
     * Delay in milliseconds for the single timer post made by init_handler.
     */
    private static final int nOneSec = 300;
    /**
     * Static, so it is shared by every instance of this screen: 1 while running, 2 for a fast
     * finish after a successful add, FLAG_THREAD_FINISH for failure; resetAllValue puts it back to
     * 0. mIsFastModel is static for the same reason.
     */
    private static int STEP = 0;

    /**
     * Attempt limit for Th_SetWifiInfoByUdp.
     */
    private static final int MAX_SetWifiTimes = 5;
    private static final int Deault_Timer_Count = 5;
    private static boolean mIsFastModel;
    private LinearLayout ll_loading;
    private TextView tv_progress;
    private TextView tv_loading_tips;
    private ImageView iv_loading;
    private GifImageView gif_ball;

    private LinearLayout ll_success;
    private ImageView iv_success;
    private TextView tv_success_tips;

    private LinearLayout ll_fail;
    private ImageView iv_fail;
    private TextView tv_fail_tip1;

    private Button btn_Retry;
    private TextView tv_wifi_ssid;
    private TextView tv_wifiSSID;
    private TextView tv_wifi_pwd;
    private TextView tv_wifiPWD;

    private ImageButton btn_back;// 返回
    private TextView tv_title;
    private TextView tv_problem;

    /**
     * Set by the first gotoBindDevice call; later calls return at once, so the server bind runs at
     * most once per instance.
     */
    private boolean startBindFlag;

    @Override
    public Handler getHandler() {
        // Gives the base class access to the same main-thread step handler the workers post to.
        return handler;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flow's state lives only in fields and running threads, so a recreated instance
        // closes instead of trying to continue.
        if (savedInstanceState != null) {
            finish();
            return;
        }
        // Keeps the screen on for as long as this screen is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        this.setContentView(R.layout.add_dev_connecting_ap2);
        this.setCanSwipeFinish(false);
        mWifiAdmin = new D2WifiAdminSimple(this);
        addDevjson = new ManageDevJson();
        // Both start false so the ticker thread started by init_handler keeps looping and no add
        // is counted yet.
        isClickExit = false;
        isAddOk = false;

        // Without extras there are no Wi-Fi credentials to send, so the screen closes.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
            MLog.d(TAG, "strWifiBSSID[" + strWifiBSSID + "]");
            AppLog.Loge("新版喂食器AP链接,ssid:" + strWifiSSID + "----strWifiPWD:" + "***" + "--strWifiBSSID:" + strWifiBSSID);
            if (savedInstanceState != null) {
                finish();
                return;
            }
            initView();
            InitLoadingProgressDlg();
            tv_wifiSSID.setText(strWifiSSID);
            tv_wifiPWD.setText(strWifiPWD);
            // Starts the ticker and sets STEP to 1; from here the STEP value decides which end
            // screen the ticker shows.
            init_handler();// 开始定时器
            // UID mode means a hit goes to OPT_SET_WIFIINFO_BY_UDP, which sends the Wi-Fi settings
            // before any add is tried.
            GetDevUidAndSetWifiInfo();// 获取设备的UID和设置设备的wifi信息
            // Adds the connectivity receiver that continues the flow after the phone rejoins the
            // home network.
            Register();

        } else {
            finish();
        }
    }

    /**
     * Uses UID mode, so a found device first gets the Wi-Fi settings instead of being added right
     * away.
     */
    private void GetDevUidAndSetWifiInfo() {
        ThLite_GetUidWorker(UDP_MODE_GET_DEVUID);
    }

    private void initView() {

        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_problem = (TextView) getView(R.id.tv_problem);
        btn_back.setOnClickListener(backClickListener);
        tv_problem.setOnClickListener(problemClickListener);

        ll_loading = (LinearLayout) getView(R.id.ll_loading);
        tv_progress = (TextView) getView(R.id.tv_progress);
        tv_loading_tips = (TextView) getView(R.id.tv_loading_tips);
        iv_loading = (ImageView) getView(R.id.iv_loading);
        gif_ball = (GifImageView) getView(R.id.gif_ball);


        // 定义加载的GIF，控制加载的次数
        GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        // A loop count of 1000 keeps the animation going through the whole search;
        // ConnectOkChangeBtn stops it on success.
        gifDrawable.setLoopCount(1000);

        ll_success = (LinearLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        tv_success_tips = (TextView) getView(R.id.tv_success_tips);

        ll_fail = (LinearLayout) getView(R.id.ll_fail);
        iv_fail = (ImageView) getView(R.id.iv_fail);
        tv_fail_tip1 = (TextView) getView(R.id.tv_fail_tip1);

        btn_Retry = (Button) getView(R.id.btn_Retry);

        tv_wifi_ssid = (TextView) getView(R.id.tv_wifi_ssid);
        tv_wifiSSID = (TextView) getView(R.id.tv_wifiSSID);
        tv_wifi_pwd = (TextView) getView(R.id.tv_wifi_pwd);
        tv_wifiPWD = (TextView) getView(R.id.tv_wifiPWD);

        btn_Retry.setOnClickListener(retryClickListener);
        iniUI();
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        tv_problem.setVisibility(View.VISIBLE);
        tv_title.setText(LangComm.getString("addDevice"));
        showUi();
    }

    private void showUi() {
        // The model stored under key devmode in the SerInfo preferences, 12 when unset, picks the
        // loading and success pictures; the same lookup tags the log lines throughout this class.
        int devMode = SharedPreferUtil.getIntVal(getApplicationContext(),
                "devmode",
                "SerInfo", 12);
        int loadingRid = AppUtils.getDevConnectResByMode(devMode);
        int successRid = AppUtils.getDevConnectSuccessResByMode(devMode);
        iv_loading.setImageResource(loadingRid);
        iv_success.setImageResource(successRid);
    }

    private void iniUI() {
        tv_problem.setText(LangComm.getString("tx_problem"));
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_wifi_ssid.setText(LangComm.getString("tv_wifi_ssid"));
        tv_wifi_pwd.setText(LangComm.getString("tv_wifi_pwd"));
        String str1 = LangComm.getString("tx_fail_tip1");
        String str2 = LangComm.getString("tx_fail_tip2");
        // Both failure hints share one TextView, separated by a newline.
        String str3 = str1 + "\n" + str2;
        tv_fail_tip1.setText(str3);
        btn_Retry.setText(LangComm.getString("dev_re_connect"));
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed here so the hardware key follows the same confirm-or-quit rule as the
        // on-screen back button.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            bacckPress();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void bacckPress() {
        // Once the add has started or failure is shown, bAddFail is set and back quits at once;
        // before that, leaving a running connection needs a confirmation.
        if (bAddFail) {
            quit(true);
        } else {
            AppDialog.showTwoButton(D2AddDevByApActivity.this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int devMode = SharedPreferUtil.getIntVal(D2AddDevByApActivity.this,
                            "devmode",
                            "SerInfo", 12);
                    AppLog.LogeDev(mContext, devMode, "连接中断返回");
                    quit(true);
                }
            });
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cleared by Th_SetWifiInfoByUdpStop; the retry thread checks it before each attempt.
     */
    private boolean mIsThSetWifiInfoRunning;

    private void Th_SetWifiInfoByUdpStop() {
        mIsThSetWifiInfoRunning = false;
    }

    /**
     * Sends the Wi-Fi settings up to MAX_SetWifiTimes (5) times on a background thread and stops
     * at the first send that returns 1; each failed send asks the phone to rejoin the home network
     * and waits 1 s. Example: three failures then a success make four sends and about 3 s of
     * waiting.
     */
    private void Th_SetWifiInfoByUdp(final String wifissid, final String wifipwd, final String DefaultPort) {
        mIsThSetWifiInfoRunning = true;
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < MAX_SetWifiTimes; i++) {
                    if (mIsThSetWifiInfoRunning == false) {
                        return;
                    }
                    int iTempresualt = SetDevWifiByUdp(D2AddDevByApActivity.this, wifissid, wifipwd);
                    if (iTempresualt == 1) {
                        // 发送成功
                        break;
                    } else {
                        ReconnectLastWifi();
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).start();
    }


    /**
     * Sets mConnectWifiReqV2 before requesting the reconnect, so the receiver takes the next
     * non-device network it sees as the awaited home network and posts OPT_RECONNECT_LASTWIFI
     * once. A false result from connectLastWifi only shows a toast; the flag stays set.
     */
    private void ReconnectLastWifi() {
        AppLog.Loge("重新链接，原本的wifi");
        mConnectWifiReqV2 = true;
        if (WifiApConnection == null) {
            WifiApConnection = new WifiConnectionPetAp(this);
        }
        if (false == WifiApConnection.connectLastWifi(D2AddDevByApActivity.this, strWifiSSID)) {
            // 如果连接失败则发出提示
            String str1 = LangComm.getString("Please_check_the_network_situation");
            ToastView.bottomShow(this, str1, Toast.LENGTH_SHORT);

        }
    }

    /**
     * Selectors passed to AppUtils.getD2AddDevServerByNet; GetUidBySer treats every value other
     * than DEFAULT_SER_MODE and CUSTOM_SER_MODE as JK_SER_MODE.
     */
    private static int CUSTOM_SER_MODE = 2;
    private static int DEFAULT_SER_MODE = 1;
    private static int JK_SER_MODE = 3;
    private GetUidBySer SerFindDevCUSTOM;
    private GetUidBySer SerFindDevDEFAULT;
    private GetUidBySer SerFindDevJK;
    /**
     * The UDP search task and the server lookup task; stopSearchThread, quit and onDestroy cancel
     * them.
     */
    SimpleTask<Integer> Th_Findler;
    SimpleTask<Integer> Th_FindlerByServerDemon;

    /**
     * Linear scan by UID that stops at the first match; strDevUid must not be null because equals
     * is called on it.
     */
    private boolean CheckIsSameInList(String strDevUid, List<SearchResultEsp> tempList) {
        boolean resualt = false;
        for (SearchResultEsp item : tempList) {
            if (strDevUid.equals(item.UID)) {
                resualt = true;
                break;
            }
        }
        return resualt;
    }

    private boolean CheckIsAddThisUid(String uid) {
        return false;
    }

    /**
     * One server lookup of the device UID from the Wi-Fi string; the round-robin task runs the
     * same instance again and again. The handler is held through a WeakReference, so this runnable
     * does not keep it reachable.
     */
    private class GetUidBySer implements Runnable {
        String url;
        String appn;
        String strqr;
        WeakReference<Handler> mHandler;
        String totalurl;

        /**
         * The server address is chosen once, here, and stays fixed for every rerun of this
         * instance.
         */
        public GetUidBySer(int Ser, String appn, String strQR, Handler mhandler) {
            if (Ser == DEFAULT_SER_MODE) {
                this.url = AppUtils.getD2AddDevServerByNet(DEFAULT_SER_MODE);
            } else if (Ser == CUSTOM_SER_MODE) {
                this.url = AppUtils.getD2AddDevServerByNet(CUSTOM_SER_MODE);
            } else {
                this.url = AppUtils.getD2AddDevServerByNet(JK_SER_MODE);
            }

            this.appn = appn;
            strqr = strQR;
            mHandler = new WeakReference<Handler>(mhandler);
        }

        @Override
        public void run() {
            // Blocking network call on a pool thread; respCode 20000 counts as success and the msg
            // field carries the UID.
            GetAddDevUidBySerJson.GetAddDevUidBySerResp mResp = new GetAddDevUidBySerJson().GetAddDevUidBySer(mContext, url, appn, strqr, AppUtils.getUserToken(mContext));
            MLog.i(TAG, "addser[" + mResp.getCmd() + "]code[" + mResp.getRespCode() + "]");

            // Any other response code posts nothing, so the round-robin simply tries again on its
            // next turn.
            if (mResp.getRespCode() == 20000) {
                int devMode = SharedPreferUtil.getIntVal(D2AddDevByApActivity.this,
                        "devmode",
                        "SerInfo", 12);
                AppLog.LogeDev(mContext, devMode, String.format("通过服务器获取设备uid接口成功,--devuid:%s", mResp.getMsg()));

                AppLog.Loge("通过服务器获取设备uid成功,--devuid:" + mResp.getMsg());
                Message msg = mHandler.get().obtainMessage();
                Bundle mBundle = new Bundle();
                // An empty UID is ignored and polling goes on; a real UID cancels the server task
                // so no more lookups start, and hands the UID on with an empty IP.
                if (mResp.getMsg() != null && !mResp.getMsg().equals("")) {
                    // 添加到服务器
                    if (Th_FindlerByServerDemon != null) {
                        Th_FindlerByServerDemon.cancel(true);
                    }
                    MLog.i(TAG, "addser[" + mResp.getCmd() + "]code[" + mResp.getRespCode() + "]msg["
                            + mResp.getMsg());
                    mBundle.putString("devuid", mResp.getMsg());
                    mBundle.putString("devip", "");
                    msg.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                    msg.setData(mBundle);
                    mHandler.get().sendMessage(msg);
                }
            }
        }
    }

    /**
     * what values dispatched by the step handler below; each names the step that follows.
     */
    private static final int OPT_RECONNECT_LASTWIFI = 102;
    private static final int OPT_FINISH_SMARTLINK_GETUID = 113;
    private static final int OPT_FINISH_SMARTLINK_GETUID_BY_TCP = 117;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILED = 106;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_OK = 107;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2 = 112;
    private static final int OPT_SET_WIFIINFO_BY_UDP = 116;
    private int OPT_FINDER_GETDEVICE_NOFOUND = 101;
    int SearchTimes = 16 * 30;
    /**
     * UDP port of the device, used for the Wi-Fi settings packet and for the smart-link disable
     * broadcast.
     */
    private int DefaultPort = 9002;
    private final static int OPT_CHECK_NETWORK_DEV = 111;
    private final static int OPT_NOTICE_SELECT_WIFI = 110;
    /**
     * Command code that SMsgCommonSetUidUdp writes into the disable packet.
     */
    public final int COMMON_COMMAND_SET_DISSMARTLINK_REQ = 165;
    /**
     * Delay in milliseconds before the first server lookup.
     */
    private int WAIT_DEV_CONNECTTONET = 1000;
    /**
     * Number of lookups made by the server task: 60 rounds at 3 s each is about 3 minutes, 20 per
     * server.
     */
    private static final int FIND_BY_SERVER_TIMES = 60;
    boolean ThLite_Running = false;
    /**
     * SendMoiWorkerRunning is the stop request; SendMoiWorkerIsRunning tells whether the broadcast
     * thread is still alive, which Th_SetDevWifiByUdp waits on.
     */
    private boolean ThLite_SendMoiWorkerRunning = false;
    private boolean ThLite_SendMoiWorkerIsRunning = false;
    /**
     * Volatile because the ticker thread reads it as its stop signal while UI callbacks set it on
     * the main thread; every exit path sets it.
     */
    private volatile boolean isClickExit;
    private boolean isAddOk;

    /**
     * Action modes given to UdpfinderV2 and returned as opt in receiveSearchData, where they
     * choose the next step.
     */
    private static final int UDP_MODE_GET_DEVUID = 114;
    private static final int UDP_MODE_SEARTCH_DEVUID_IN_LAN = 115;
    /**
     * Running keeps a second server task from starting; Cancle lets onCancelled stop the lookup
     * loop between rounds.
     */
    boolean ThLiteGetUidBySer_Running = false;
    boolean ThLiteGetUidBySer_Cancle = false;

    /**
     * Volatile because ReconnectLastWifi can set it on a worker thread while the receiver reads it
     * on the main thread; the receiver clears it, so one reconnect request yields one step.
     */
    private volatile boolean mConnectWifiReqV2 = false;
    /**
     * Set when the add starts and when the failure screen shows; it blocks a second add and lets
     * back quit without a dialog.
     */
    private boolean bAddFail = false;

    /**
     * In both modes the UID is recorded, the search task is cancelled (its onCancelled posts no
     * failure), the broadcast thread is told to stop, and the next step is posted with UID and IP
     * in a Bundle. A LAN hit goes straight to adding; a hotspot hit first sends the Wi-Fi
     * settings.
     */
    @Override
    public void receiveSearchData(String result, String vip, int opt) {
        MLog.i(TAG, "获取接收到的设备  receiveSearchData[" + opt + "]");
        if (opt == UDP_MODE_SEARTCH_DEVUID_IN_LAN) {
            Bundle resultB = new Bundle();
            resultB.putString("devuid", result);
            resultB.putString("devip", vip);
            MLog.i(TAG, "last uid[" + resultPetfunUid + "]uid[" + result + "]");
            resultPetfunUid = result;

            Th_Findler.cancel(true);
            ThLite_SendMoiWorkerStop();
            Message msgtemp = this.handler.obtainMessage();
            msgtemp.what = OPT_FINISH_SMARTLINK_GETUID;
            msgtemp.setData(resultB);
            this.handler.sendMessage(msgtemp);

        } else if (opt == UDP_MODE_GET_DEVUID) {
            // 找 UID
            Bundle resultB = new Bundle();
            resultB.putString("devuid", result);
            resultB.putString("devip", vip);
            resultPetfunUid = result;
            Th_Findler.cancel(true);
            ThLite_SendMoiWorkerStop();
            Message msgtemp = this.handler.obtainMessage();
            msgtemp.what = OPT_SET_WIFIINFO_BY_UDP;
            msgtemp.setData(resultB);
            this.handler.sendMessage(msgtemp);
        }
    }

    /**
     * The bAddFail check and set on the calling thread let only the first UID report add the
     * device. The worker broadcasts the smart-link disable command for about 10 s, sends the add
     * request and posts its code as OPT_ADD_DEV_RESULT, and then binds the device whatever that
     * code was.
     */
    private void AddDevWorkerAndStopSmarkLink(final String userid, final String devid,
                                              final String devusr, final String devpwd, final String devconn,
                                              final String devchanl, final String stream, final String devalias,
                                              final String userToken, final String devMode, final Context context,
                                              final String devip, final int port, final String thirdPlatform) {
        if (bAddFail) {
            return;
        }
        bAddFail = true;
        new Thread() {
            @Override
            public void run() {
                AppLog.Loge("udp start add[" + devid + "]port[" + port + "]ip[" + devip + "]");
                DisableSmartConfig(D2AddDevByApActivity.this, devip, port);

                String snum = "123456";
                int mStatus = 0;
                addDevjson.packageData_AddDev(userid, devid,
                        thirdPlatform, devusr, snum, devconn, devchanl, stream,
                        devalias, userToken, mStatus, devMode);

                ReturnBean mReturnBean = null;
                try {
                    // The request code is also the id passed to sendMessage; the reply's code
                    // decides the handler's success or failure branch.
                    mReturnBean = addDevjson.sendMessage(OPT_ADD_DEV_RESULT);
                    Message msg = handler.obtainMessage();
                    msg.what = OPT_ADD_DEV_RESULT;
                    Bundle b1 = new Bundle();
                    b1.putString("requestDevice", devid);
                    b1.putInt("code", mReturnBean.getCode());
                    b1.putString("jsondata", mReturnBean.getMsg());
                    msg.setData(b1);
                    handler.sendMessage(msg);

                } catch (Exception e) {
                    // On any exception the request is sent once more and the step is reported with
                    // code 1, which the handler treats as failure; the second reply's message is
                    // kept if it came back.
                    try {
                        mReturnBean = addDevjson.sendMessage(OPT_ADD_DEV_RESULT);
                    } catch (Exception e1) {
                        mReturnBean = null;
                    }
                    Message msg = handler.obtainMessage();
                    msg.what = OPT_ADD_DEV_RESULT;
                    Bundle b1 = new Bundle();
                    b1.putString("requestDevice", devid);
                    b1.putInt("code", 1);
                    b1.putString("jsondata", mReturnBean != null ? mReturnBean.getMsg() : "");
                    msg.setData(b1);
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
                ResultLogin.getRURL();

                // Stops both search tasks before the bind starts.
                stopSearchThread();
                gotoBindDevice(devid, devpwd, devMode, devalias);
            }
        }.start();
    }

    /**
     * Binds the found device to the user's account. A good reply stores the device code and goes
     * on to set the time zone, whose result decides the outcome. A failed bind or a reply without
     * a device posts its code through HandlerMsg, so the OPT_ADD_DEV_RESULT case handles add, bind
     * and time-zone results alike.
     */
    private void gotoBindDevice(final String devid, final String devpwd,
                                final String devMode, final String devAlias) {
        if (startBindFlag == false) {
            startBindFlag = true;
        } else {
            return;
        }
        int devModuleID = SharedPreferUtil.getIntVal(D2AddDevByApActivity.this,
                "devmode",
                "SerInfo", 12);
        stopSearchThread();
        //添加设备的时候，上传经纬度
        AppUtils.upLoadDevBindLocation(mContext);
        String bindDevLog = String.format("开始与服务器进行绑定操作：%s", "环境：" + Constant.NET_BASE_URL) + "--设备uid:" + devid + "--密码：" + "***" + "--名字：" + devAlias;
        AppLog.LogeDev(mContext, devModuleID, bindDevLog);
        DevBiz.BindJiaKeDev(mContext, "FEEDER", devid, devpwd, devAlias, "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                HandlerMsg(iStatus, msg);
                AppLog.LogeDev(mContext, devModuleID, String.format("服务器绑定失败:%s", iStatus));
                return false;
            }

            @Override
            public void onSuccess(Object response) {
                // The Wi-Fi password is stored only when the user chose to remember it; otherwise
                // an empty password is stored for that SSID.
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }
                AppUtils.initDevStatus(mContext, devid);
                DnsSignalDev.DataBean mDat = (DnsSignalDev.DataBean) response;
                if (mDat == null || mDat.getDevice() == null) {
                    AppLog.LogeDev(mContext, devModuleID, "服务器绑定失败，后台返回结果为空");
                    HandlerMsg(-1, "");
                } else {
                    AppLog.LogeDev(mContext, devModuleID, "服务器绑定成功");
                    // Copied into strDevcode, which quitToLastActivity later sends with its
                    // success event.
                    strDevcode = new String(mDat.getDevice().getDeviceCode());
                    AppLog.Loge("设备绑定成功,设备的Devcode：" + strDevcode);

                    Serv_SetTimezoneByNet(Constant.NET_BASE_URL, devid, AppUtils.getUserToken(mContext));
                }
            }
        });
    }


    /**
     * Sends the home Wi-Fi settings to the device once, after the broadcast thread has stopped,
     * then asks the phone to rejoin the home network; the flow goes on in the receiver. The wait
     * is at most 10 × 500 ms = 5 s plus a fixed 500 ms, so the settings go out even if the
     * broadcaster is still alive.
     */
    private void Th_SetDevWifiByUdp() {
        int devMode = SharedPreferUtil.getIntVal(getApplicationContext(),
                "devmode",
                "SerInfo", 12);
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 等待UDP广播线程结束后，再给设备发送wifi信息
                for (int nCount = 0; nCount < 10; nCount++) {
                    if (ThLite_SendMoiWorkerIsRunning) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
                //整整半秒后，才开始。
                try {
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                MLog.i(TAG, "Th_SetDevWifiByUdp[" + ThLite_SendMoiWorkerIsRunning + "]");
                AppLog.Loge("通过UDP（192.168.4.1 -- 9002）帮助设备连接网络，告诉设备需要连接的wifi名字：" + strWifiSSID + "---密码：" + "***");
                String setWifiInfoLog = String.format("通过UDP（192.168.4.1 -- 9002）帮助设备连接网络，告诉设备连接的wifi名字：%s---密码：%s", strWifiSSID, "***");
                AppLog.LogeDev(mContext, devMode, setWifiInfoLog);

                // The send result is not checked here; whether the device joined shows up later in
                // the online check.
                SetDevWifiByUdp(D2AddDevByApActivity.this, strWifiSSID, strWifiPWD);
                ReconnectLastWifi();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    private void SearchDevByInLan() {
        ThLite_GetUidWorker(UDP_MODE_SEARTCH_DEVUID_IN_LAN);
    }

    /**
     * Cancels both search tasks; exceptions from cancel are swallowed so any step may call this.
     */
    private void stopSearchThread() {
        try {
            if (Th_Findler != null) {
                Th_Findler.cancel(true);
            }
            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Main-looper step handler: every worker reports through it, so UI changes and the next step
     * run on the main thread. Messages that carry no code read 0 from the Bundle.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            int devMode = SharedPreferUtil.getIntVal(getApplicationContext(),
                    "devmode",
                    "SerInfo", 12);
            Bundle mBundle = msg.getData();
            int code = mBundle.getInt("code");
            String requestDevice = mBundle.getString("requestDevice");// 请求绑定的设备

            switch (msg.what) {

                // Results of the add, bind, time-zone and rebind calls all land here. Codes 20000
                // and 1000 count as success and switch the ticker to fast mode, which ends on the
                // success screen. Other codes only log, with a dialog and toast on the ceshi
                // channel; the ticker then runs out at 95 and shows failure.
                case OPT_ADD_DEV_RESULT:
                    String strMsg = mBundle.getString("strmsg");
                    MLog.i("==getjson==", "mainactivity code[" + code + "] data [" + strMsg + "]");
                    showLoadingProgressDlg(false);
                    if (code == 20000) {
                        isAddOk = true;
                        View_ShowProgressQuickModel();
                    } else if (code == 1000) {
                        isAddOk = true;
                        View_ShowProgressQuickModel();
                    } else {
                        AppLog.LogeDev(mContext, devMode, String.format("连接失败原因:%s", strMsg));
                        if (ManifestUtil.getChannel(mContext).equals("ceshi")) {
                            if (!AppUtils.IsNullString(strMsg)) {
                                OneBtnAlertDialog.CreateCustomDialog(D2AddDevByApActivity.this, "", strMsg);
                                AppToast.showWrong(D2AddDevByApActivity.this, strMsg);
                            }
                        }
                    }
                    break;
                // Posted when the UDP search ran its full 36 s: stops the ticker with the failure
                // state and shows the failure screen at once.
                case OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2:
                    View_StopProgressRunning();
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                    break;
                case OPT_TIMER:
                    if (true == isClickExit) {
                    }
                    break;
                // Posted by the ticker when it ends in the failure state.
                case OPT_WIFI_ERROR:
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                    break;
                case OPT_WIFI_FINISH:
                    ConnectOkChangeBtn();
                    break;
                // Posted by the receiver once the phone is back on a non-device network. With a
                // known UID and IP the device is polled for online status up to 15 times; without
                // them the search restarts on the LAN and through the server.
                case OPT_RECONNECT_LASTWIFI: {
                    if (AppUtils.IsNullString(NextKey_strDevUid) || AppUtils.IsNullString(NextKey_strDevVip)) {
                        // 还没有设备uid时，重新查找设备
                        AppLog.LogeDev(mContext, devMode, "WI-fi回连成功开始连接，查找设备uid");
                        startConnectDev();
                    } else {
                        AppLog.LogeDev(mContext, devMode, "AP模式已经找到设备uid,开始判断设备在线状态");
                        ServCheck806DevOnline(NextKey_strDevUid, AppUtils.getUserToken(mContext), 15);
                    }
                }
                break;
                case OPT_SET_WIFIINFO_BY_UDP: {
                    NextKey_strDevUid = mBundle.getString("devuid");
                    NextKey_strDevVip = mBundle.getString("devip");
                    AppLog.LogeDev(mContext, devMode, String.format("通过找到OPT_SET_WIFIINFO_BY_UDP devuid:%s", NextKey_strDevUid));
                    AppLog.Loge("OPT_SET_WIFIINFO_BY_UDP 获取到devuid：" + NextKey_strDevUid + "---将设备添加到服务器");
                    Th_SetDevWifiByUdp();

                }

                break;
                case OPT_FINISH_SMARTLINK_GETUID: {
                    NextKey_strDevUid = mBundle.getString("devuid");
                    NextKey_strDevVip = mBundle.getString("devip");
                    AppLog.LogeDev(mContext, devMode, String.format("通过找到OPT_FINISH_SMARTLINK_GETUID devuid:%s", NextKey_strDevUid));
                    AppLog.Loge("OPT_FINISH_SMARTLINK_GETUID 获取到devuid：" + NextKey_strDevUid + "---将设备添加到服务器");
                    // A UID found in either way goes to the add step, always with DefaultPort.
                    addDeviceToServer(NextKey_strDevUid, NextKey_strDevVip, DefaultPort);
                    stopSearchThread();
                }
                break;
                case OPT_FINISH_SMARTLINK_GETUID_BY_TCP: {
                    NextKey_strDevUid = mBundle.getString("devuid");
                    NextKey_strDevVip = mBundle.getString("devip");
                    AppLog.LogeDev(mContext, devMode, String.format("通过找到OPT_FINISH_SMARTLINK_GETUID_BY_TCP devuid:%s", NextKey_strDevUid));
                    AppLog.Loge("OPT_FINISH_SMARTLINK_GETUID_BY_TCP 获取到devuid：" + NextKey_strDevUid + "---将设备添加到服务器");
                    addDeviceToServer(NextKey_strDevUid, NextKey_strDevVip, DefaultPort);
                    stopSearchThread();
                }
                break;
            }
        }
    };

    /**
     * Returns the current Wi-Fi SSID without quotes. When WifiInfo gives none, the configured
     * network with the same network id is used, the last match winning, and an empty string is
     * returned when there is no configured list. Example: an SSID stored in quotes as "Home" comes
     * back as Home.
     */
    private String getNetConfListForSSID() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String SSID = "";
        if (wifiManager != null) {

            WifiInfo info = wifiManager.getConnectionInfo();

            if (!AppUtils.IsNullString(info.getSSID())) {
                SSID = info.getSSID();
                AppLog.Loge("---直接获取ssid:" + SSID);

            } else {
                int netId = info.getNetworkId();


                List<WifiConfiguration> listnetid = wifiManager
                        .getConfiguredNetworks();
                if (listnetid == null) {
                    return "";
                }
                for (WifiConfiguration tnet : listnetid) {
                    if (tnet.networkId == netId) {
                        SSID = tnet.SSID;
                        AppLog.Loge("---间接获取ssid：" + SSID);
                    }
                }
            }
        }
        if (SSID != null && SSID.startsWith("\"")) {
            SSID = SSID.substring(1);
        }
        if (SSID != null && SSID.endsWith("\"")) {
            SSID = SSID.substring(0, SSID.length() - 1);
        }
        return SSID;
    }


    /**
     * Handles the CONNECTIVITY_CHANGE broadcasts added by Register; it runs on the main thread.
     */
    public class ReceiverWifiSignalMain extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, Intent arg1) {

            // wifi连接状态接收器，通过字符串识别更换后的wifi
            NetworkInfo.State wifi = ((ConnectivityManager) context.getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE))
                    .getNetworkInfo(ConnectivityManager.TYPE_WIFI).getState();

            if (wifi == NetworkInfo.State.CONNECTED) {

                WifiManager mWM = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
                WifiInfo mInfo = mWM.getConnectionInfo();

                MLog.i(TAG, "wifi ssid is " + mInfo.getSSID() + "]");

                String currentWiFiNic = getNetConfListForSSID();
                MLog.i(TAG, "获取到 wifi ssid is " + currentWiFiNic + "]");

                // A network counts as the device hotspot only if its SSID contains both "SELNEREL_"
                // and "DNS_". Any other connected SSID is taken as the return to the home network.
                if (!(currentWiFiNic.contains("SELNEREL_") && currentWiFiNic.contains("DNS_"))) {
                    // 请求回连原wifi后，继续后续流程
                    if (mConnectWifiReqV2) {
                        mConnectWifiReqV2 = false;
                        Message msg = handler.obtainMessage();
                        msg.what = OPT_RECONNECT_LASTWIFI;
                        handler.sendMessage(msg);
                    }
                }
            }
            // 开启系统wifi
            android.net.wifi.WifiManager wifiManager = (android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            // Every broadcast, connected or not, turns Wi-Fi back on if it is off, since both the
            // device hotspot and the home network need it.
            if (!wifiManager.isWifiEnabled()) {
                ((android.net.wifi.WifiManager) context.getSystemService(Context.WIFI_SERVICE)).setWifiEnabled(true);
            }
        }
    }

    private volatile boolean mIsReceiveUid = false;

    /**
     * Starts one UDP search: a new finder in the given mode, the broadcast thread, and a task that
     * runs the finder on a pool thread and checks it every 3 s, up to 12 times (36 s). When the
     * check loop ends, onPostExecute posts the failure step; a hit cancels the task first from
     * receiveSearchData.
     */
    private void ThLite_GetUidWorker(final int ActionMode) {
        MLog.i(TAG, "ThLite_GetUidWorker create");

        if (ThLite_Running) {
            return;
        }
        udpfinderclient = new UdpfinderV2(1, this, ActionMode);

        ThLite_SendMoiWorker();
        mIsReceiveUid = false;
        Th_Findler = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                resultPetfunUid = null;
                Executors.newCachedThreadPool().execute(udpfinderclient);
                for (int i = 0; i < 12; i++) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    if (udpfinderclient.getIsGetUid()) {
                        break;
                    }
                }
                // The finder is told to stop when the task ends, whether or not a UID was seen.
                udpfinderclient.setUdpLife(false);
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                ThLite_Running = false;
                ThLite_SendMoiWorkerStop();
                MLog.i(TAG, "THLite onCancelled");
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                ThLite_SendMoiWorkerStop();
                ThLite_Running = false;
                MLog.i(TAG, "THLite onPostExecute");
                Message msgtemp = handler.obtainMessage();
                msgtemp.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;
                handler.sendMessage(msgtemp);
            }
        };
        Th_Findler.execute();
    }

    /**
     * Broadcasts the fixed discovery message only once a search task has been created.
     */
    private void SendAndCheckResult() {
        if (Th_Findler != null) {
            UdpfinderV2.send(Constant.DEVUNBROAST_1, D2AddDevByApActivity.this);
        }
    }

    private void ThLite_SendMoiWorkerStop() {
        ThLite_SendMoiWorkerRunning = false;
    }

    /**
     * Broadcasts the discovery message every 500 ms, 120 times at most (about 60 s), until
     * ThLite_SendMoiWorkerStop clears the running flag; the is-running flag is cleared when the
     * loop ends.
     */
    private void ThLite_SendMoiWorker() {
        MLog.i(TAG, "ThLite_SendMoiWorker");
        new Thread(new Runnable() {
            @Override
            public void run() {
                int nCount = 0;
                ThLite_SendMoiWorkerRunning = true;
                ThLite_SendMoiWorkerIsRunning = true;
                while (ThLite_SendMoiWorkerRunning) {
                    nCount++;
                    if (nCount > 120) {
                        break;
                    } else {
                        SendAndCheckResult();
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                ThLite_SendMoiWorkerIsRunning = false;
            }
        }).start();
    }

    /**
     * Asks the server whether the device is online and counts nReadTime down by one per call. A
     * failed call or an offline or upgrading reply retries after 2 s on a new thread; an online
     * reply that is not upgrading adds the device. Example: from 15, up to 15 calls run about 2 s
     * apart, and the call with nReadTime 1 brings the count to 0 and gives up.
     */
    private void ServCheck806DevOnline(final String devuid, final String tokenApp,
                                       final int nReadTime) {
        int devMode = SharedPreferUtil.getIntVal(getApplicationContext(),
                "devmode",
                "SerInfo", 12);
        AppLog.LogeDev(mContext, devMode, String.format("查询设备在线调用，查询次数：%s", "" + nReadTime));

        DevBiz.GetD2GetOnlineStatus(Constant.NET_BASE_URL, devuid, tokenApp, new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                AppLog.LogeDev(mContext, devMode, String.format("查询设备在线，接口失败,错误码：%s", iStatus));
                int nTempReadTime = nReadTime - 1;
                if (nTempReadTime > 0) {
                    AppLog.LogeDev(mContext, devMode, "接口失败，继续查询设备离线");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Thread.sleep(2000);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            ServCheck806DevOnline(devuid, AppUtils.getUserToken(mContext), nTempReadTime);
                        }
                    }).start();
                } else {
                    startConnectDev();
                }
                return false;
            }

            @Override
            public void onSuccess(Object response) {
                D2JsonBean.CommonMsg mDat = (D2JsonBean.CommonMsg) response;

                MLog.i(TAG, "msg[" + mDat.getMsg() + "]");
                if (mDat.getMsg().equals("offline") || mDat.getUpgrading()) {
                    // 设备离线或正在升级
                    int nTempReadTime = nReadTime - 1;
                    if (nTempReadTime > 0) {
                        // 需要重试
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    Thread.sleep(2000);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                ServCheck806DevOnline(devuid, AppUtils.getUserToken(mContext), nTempReadTime);
                            }
                        }).start();
                    } else {
                        // On the last try the reply was offline or upgrading; only an upgrading
                        // device that reports online is added, and every other case restarts the
                        // search.
                        if ("online".equals(mDat.getMsg())) {
                            AppLog.LogeDev(mContext, devMode, String.format("check设备在线，开始连接服务器%s", ":1111"));
                            addDeviceToServer(NextKey_strDevUid, NextKey_strDevVip, DefaultPort);
                            stopSearchThread();
                        } else {
                            AppLog.LogeDev(mContext, devMode, String.format("check设备离线，重新开始查找连接"));
                            startConnectDev();
                        }

                    }
                } else {
                    // 走最终上线分支
                    AppLog.LogeDev(mContext, devMode, String.format("check设备在线，开始连接服务器%s", ":2222"));
                    addDeviceToServer(NextKey_strDevUid, NextKey_strDevVip, DefaultPort);
                    stopSearchThread();
                }
            }
        });

    }


    /**
     * Restarts discovery in two ways at once: a UDP search in LAN mode, and a server lookup keyed
     * by the SSID/PASS/BSSID string. The string's MD5 is cleared on the server first, and only a
     * successful clear starts the lookups, which send the plain string. Example: SSID Home,
     * password abc and BSSID b give SSID="Home"PASS="abc"BSSID="b".
     */
    private void startConnectDev() {
        SearchDevByInLan();

        String gStrUrl = "SSID=\"" + strWifiSSID + "\"PASS=\"" + strWifiPWD + "\"BSSID=\"" + strWifiBSSID + "\"";
        // 日志中不输出wifi密码
        String gStrUrlLog = "SSID=\"" + strWifiSSID + "\"PASS=\"***\"BSSID=\"" + strWifiBSSID + "\"";
        MLog.i(TAG, "gStrUrl[" + gStrUrlLog + "]");
        String qrCode = SecretCode.MD5Util.MD5(gStrUrl);
        AppLog.Loge("---gStrUrl[" + gStrUrlLog + "]----qrCpde:" + qrCode);
        delectQrCode(gStrUrl, qrCode);
    }


    private void delectQrCode(String gStrUrl, String qrCode) {
        int devMode = SharedPreferUtil.getIntVal(D2AddDevByApActivity.this,
                "devmode",
                "SerInfo", 12);

        AppLog.LogeDev(mContext, devMode, String.format("清除服务器的qrCode：%s", qrCode));
        AppLog.Loge("开始清除服务器上的qrCode");
        DevBiz.clearServerQrCode(qrCode, "ap", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                // A failed clear leaves only the LAN search running.
                AppLog.Loge("清除qrCode失败，iStatus：" + iStatus + "---msg:" + msg);
                AppLog.LogeDev(mContext, devMode, "清除qrCode失败");
                return false;
            }

            @Override
            public void onSuccess(Object response) {
                AppLog.Loge("清除qrCode成功，准备执行辅助配网");
                AppLog.LogeDev(mContext, devMode, String.format("清除qrCode成功，开始辅助配网:%s", qrCode));
                ThLite_GetDevUidByServerWorker(gStrUrl);
            }
        });
    }


    /**
     * Starts the round-robin server lookup unless one is already running; the three runnables are
     * rebuilt on each start with the same Wi-Fi string.
     */
    private void ThLite_GetDevUidByServerWorker(final String gStrUrl) {
        MLog.i(TAG, "ThLite_GetDevUidByServerWorker create");
        if (ThLiteGetUidBySer_Running) {
            return;
        }
        SerFindDevCUSTOM = new GetUidBySer(CUSTOM_SER_MODE, "dns", gStrUrl,
                this.handler);
        SerFindDevDEFAULT = new GetUidBySer(DEFAULT_SER_MODE, "dns", gStrUrl,
                this.handler);

        SerFindDevJK = new GetUidBySer(JK_SER_MODE, "dns", gStrUrl,
                this.handler);

        ThLiteGetUidBySer_Running = true;
        ThLiteGetUidBySer_Cancle = false;
        Th_FindlerByServerDemon = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                try {
                    // Gives the device time to join the network before the first lookup.
                    Thread.sleep(WAIT_DEV_CONNECTTONET);
                } catch (InterruptedException e2) {
                    e2.printStackTrace();
                }
                int nCount = 0;
                while (nCount < FIND_BY_SERVER_TIMES) {
                    if (ThLiteGetUidBySer_Cancle) {
                        break;
                    }
                    if (isCancelled()) {
                        break;
                    }
                    // 轮流向三个服务器查询

                    if ((nCount % 3) == 0) {
                        // nCount 0, 1 and 2 query CUSTOM, DEFAULT and JK, and 3 starts over with
                        // CUSTOM. Each lookup runs on a new cached pool and is not awaited, so a
                        // slow reply can overlap the next one.
                        Executors.newCachedThreadPool().execute(
                                SerFindDevCUSTOM);
                    } else if ((nCount % 3) == 1) {
                        Executors.newCachedThreadPool().execute(
                                SerFindDevDEFAULT);
                    } else {
                        Executors.newCachedThreadPool().execute(
                                SerFindDevJK);
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    nCount++;
                }
                return null;
            }

            @Override
            protected void onCancelled() {
                // Cancelling, from GetUidBySer or stopSearchThread, also sets the cancel flag so
                // no further lookups start.
                super.onCancelled();
                ThLiteGetUidBySer_Running = false;
                ThLiteGetUidBySer_Cancle = true;
                MLog.i(TAG, "ServerFinder onCancelled");
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                ThLiteGetUidBySer_Running = false;
                MLog.i(TAG, "ServerFinder onPostExecute");
            }
        };
        Th_FindlerByServerDemon.execute();

    }

    /**
     * Posts a code and message as OPT_ADD_DEV_RESULT; the bind, rebind and time-zone callbacks
     * report this way, with 1000 meaning success.
     */
    private void HandlerMsg(int code, String strMsg) {
        Bundle mBundle = new Bundle();
        mBundle.putInt("code", code);
        mBundle.putString("strmsg", strMsg);
        Message msg = handler.obtainMessage();
        msg.what = OPT_ADD_DEV_RESULT;
        msg.setData(mBundle);
        handler.sendMessage(msg);
    }

    /**
     * Binds by device code and then renames the device; a failure at either stage posts its
     * status, and only when both succeed is 1000 posted.
     */
    private void Handler_AddDevAddDevBind(String devCode, final String devid, String reserved1,
                                          final String devname, String reserved2) {
        DevBiz.SendReqBindDev(devCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                HandlerMsg(iStatus, msg);
                return false;
            }

            @Override
            public void onSuccess(Object response) {
                AppLog.Loge("通过devCode绑定设备后，修改设备名称：" + devname);
                DevBiz.SendReqUpDevName(Constant.NET_BASE_URL, "/device/feeders/updateDevName", devid, devname,
                        AppUtils.getUserToken(mContext), new MyNetBack() {
                            @Override
                            public boolean onFail(int iStatus, String msg) {
                                HandlerMsg(iStatus, msg);
                                return false;
                            }

                            @Override
                            public void onSuccess(Object response) {
                                HandlerMsg(1000, "");
                                AppLog.Loge("--修改设备名称成功--");
                            }
                        });
            }
        });
    }

    /**
     * Builds the command 169 packet from the SSID and password bytes in the default charset, with
     * type 0 and page fields 10 of 99, and sends it to the device on DefaultPort. Returns 1 only
     * when the send helper returns 1, otherwise 0.
     */
    private int SetDevWifiByUdp(Context context, String SSID, String PWD) {
        MLog.i(TAG, "SetDevWifiByUdp[" + SSID + "]pwd[" + "***" + "]p[" + "]");

        // These are process-wide system properties, so the 10 s connect and read timeouts stay in
        // force after this call.
        System.setProperty("sun.net.client.defaultConnectTimeout", String.valueOf(10 * 1000));
        System.setProperty("sun.net.client.defaultReadTimeout", String.valueOf(10 * 1000));

        byte type = 0;
        byte nCurrentPage = (byte) 10;
        byte nTotalPage = (byte) 99;

        // 169：设置设备wifi信息的命令
        byte[] wifidata = IotCameraMethod.SetUdpWifiParseContent(
                (short) 169, SSID.getBytes(),
                PWD.getBytes(), type, nCurrentPage, nTotalPage);
        int port = DefaultPort;

        int devMode = SharedPreferUtil.getIntVal(getApplicationContext(),
                "devmode",
                "SerInfo", 12);
        int status = UdpWifiUtil
                .SendWifiSettingByUdp(context, wifidata, port);

        // Both outcomes are also written to the per-model log.
        if (status == 1) {
            AppLog.LogeDev(mContext, devMode, "WI-fi回连成功之后，给设备wifi信息成功");
            return 1;
        } else {
            AppLog.LogeDev(mContext, devMode, "WI-fi回连成功之后，给设备wifi信息失败");

            return 0;
        }
    }

    /**
     * Sends the disable command to the device IP 50 times, 200 ms apart, which blocks the calling
     * thread for about 10 s; the result of each send is ignored.
     */
    private void DisableSmartConfig(Context context, String devip, int port) {
        byte[] wifidata = SMsgCommonSetUidUdp.parseContent((short) COMMON_COMMAND_SET_DISSMARTLINK_REQ);
        //连续广播50次
        for (int n = 0; n < 50; n++) {
            UdpDisableSmartLinkUtil.SendSettingByUdp(context, wifidata, port, devip);

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    // 监听网络变化，wifi回连后继续添加流程
    private void Register() {
        if (!mIsBrocastInited) {
            IntentFilter filter2 = new IntentFilter();
            filter2.addAction("android.net.conn.CONNECTIVITY_CHANGE");
            registerReceiver(receiver_broadcast_wifisignal, filter2);
            mIsBrocastInited = true;
        }
    }

    private void unRegister() {
        // unregisterReceiver throws if the receiver is not registered; the flag is reset either
        // way, so a later Register can add it again.
        try {
            if (mIsBrocastInited) {
                unregisterReceiver(receiver_broadcast_wifisignal);
                mIsBrocastInited = false;
            }
        } catch (Exception ex) {
            mIsBrocastInited = false;
        }
    }


    /**
     * 加载Dlg
     **/
    private ProgressDialog mLoginProgressDialog = null;
    private ProgressDialog mSearchProgressDialog = null;

    /**
     * mLoginProgressDialog must already have been built by InitLoadingProgressDlg.
     */
    private void showLoadingProgressDlg(boolean show) {
        if (show) {
            mLoginProgressDialog.show();
        } else {
            mLoginProgressDialog.dismiss();
        }
    }

    /**
     * Reuses an existing dialog and only resets its text and style; touching outside or pressing
     * back can dismiss it.
     */
    private void InitLoadingProgressDlg() {
        if (mLoginProgressDialog == null) {
            mLoginProgressDialog = new ProgressDialog(this);
        }
        mLoginProgressDialog.setMessage(LangComm.getString("please_wait"));
        mLoginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoginProgressDialog.setIndeterminate(false);
        mLoginProgressDialog.setCanceledOnTouchOutside(true);
        mLoginProgressDialog.setCancelable(true);
    }


    /**
     * Maps the UID prefix to a model name and code: dnf608 and dnf609 get their own, any other UID
     * gets empty strings. The user id falls back to the stored login id when ResultDataLogin has
     * none; the other device fields are fixed values.
     */
    private void addDeviceToServer(String devUid, String devIp, int port) {
        SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 16);
        String devName = "";
        String devMode = "";
        if (devUid.startsWith("dnf608")) {
            devName = LangComm.getString("dev_name_fx608");
            devMode = "DNS608";
        } else if (devUid.startsWith("dnf609")) {
            devName = LangComm.getString("dev_name_fx609");
            devMode = "DNS609";
        }

        MLog.i(TAG, "添加设备到服务器 log[" + devMode + "]");
        AddDevWorkerAndStopSmarkLink(AppUtils.IsNullString(ResultDataLogin.strUser) ? UserComm.getLoginUserID(mContext)
                        : ResultDataLogin.strUser,
                devUid, "admin", "123456", "p2p", "00", "main", devName,
                AppUtils.getUserToken(mContext), devMode, this, devIp, port, ResultDataLogin.strPlatform);
    }

    /**
     * Builds a 196-byte command packet: the ASCII tag MO_I in bytes 0–3 and the command code
     * little-endian in bytes 4–5, the rest zero. Example: 165 puts 0xA5 at offset 4 and 0x00 at
     * offset 5.
     */
    public static class SMsgCommonSetUidUdp {
        public static byte[] parseContent(short what) {
            byte[] byteNumNamePwd = new byte[196];

            System.arraycopy("MO_I".getBytes(), 0, byteNumNamePwd, 0, 4);// mo_i
            System.arraycopy(Packet.shortToByteArray_Little(what), 0,
                    byteNumNamePwd, 4, 2);
            return byteNumNamePwd;
        }
    }

    /**
     * Leaves the flow with RESULT_CANCELED. It removes the receiver, cancels the server lookup,
     * and disconnects and turns off Wi-Fi through WIFIConnectionManager. The result's from is 1002
     * when isRetry is true and 1006 otherwise, with isRestart false in both cases. resetAllValue
     * also ends the ticker thread through isClickExit.
     */
    public void quit(boolean isRetry) {
        Bundle b = new Bundle();
        unRegister();

        int devMode = SharedPreferUtil.getIntVal(D2AddDevByApActivity.this,
                "devmode",
                "SerInfo", 12);
        AppLog.LogeDev(mContext, devMode, "连接失败返回，退出连接界面");

        try {
            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        WIFIConnectionManager.getInstance(D2AddDevByApActivity.this).disconnect();
        WIFIConnectionManager.getInstance(D2AddDevByApActivity.this).closeWifi();
        if (isRetry) {
            b.putInt("from", 1002);
            b.putBoolean("isRestart", false);
        } else {
            b.putInt("from", 1006);
            b.putBoolean("isRestart", false);
        }
        Intent intent = new Intent();
        intent.putExtras(b);
        this.setResult(RESULT_CANCELED, intent);
        resetAllValue();
        this.finish();
    }


    /**
     * Sends the phone's current UTC offset for the device; success posts 1000, which ends the add
     * as a success, and failure posts the server status.
     */
    private void Serv_SetTimezoneByNet(String netUrl, String devid, String tokenApp) {

        int devMode = SharedPreferUtil.getIntVal(D2AddDevByApActivity.this,
                "devmode",
                "SerInfo", 12);

        Calendar cal = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        // Offset in seconds, with daylight saving included: UTC+8 gives 28800 and UTC−5 gives
        // -18000.
        int offset = TimeZone.getDefault().getOffset(cal.getTimeInMillis()) / 1000;

        DevBiz.GetD2UpdateTimeZone(netUrl, devid, String.valueOf(offset), tokenApp, new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                MLog.i(TAG, "msg[" + msg + "]");
                HandlerMsg(iStatus, msg);
                AppLog.LogeDev(mContext, devMode, "绑定成功后，修改时区失败");
                return false;
            }

            @Override
            public void onSuccess(Object response) {
                AppLog.LogeDev(mContext, devMode, "绑定成功后，修改时区成功");
                HandlerMsg(1000, "");
            }
        });
    }


    /**
     * Shows the failure screen; setting bAddFail makes back quit without asking. The logged reason
     * depends on whether the phone is on Wi-Fi.
     */
    private void ConnectFailureChangeBtn() {
        bAddFail = true;
        showLoadingProgressDlg(false);
        if (IntentUtil.getNetworkState(this) != ConnectivityManager.TYPE_WIFI) {
            AppLog.Loge("失败原因：" + LangComm.getString("Please_Check_WiFi_State"));
        } else {
            AppLog.Loge("失败原因：" + getResources().getText(R.string.Device_can_not_connect_the_cloud__make_sure_the_password_is_correct__and_retry_after_checking_your_device));
        }
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
    }

    /**
     * Shows the success screen, stops the loading animation and plays the success GIF once, then
     * leaves after 3 s; errors from the GIF casts are caught so the delayed exit still runs.
     */
    private void ConnectOkChangeBtn() {
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        tv_problem.setVisibility(View.GONE);
        try {
            GifDrawable gifDrawableloading = (GifDrawable) gif_ball.getDrawable();
            gifDrawableloading.stop();
            GifDrawable gifDraw = (GifDrawable) iv_success.getDrawable();
            gifDraw.reset();
            gifDraw.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Handler mHandler = new Handler(Looper.getMainLooper());
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                quitToLastActivity(true);
            }
        }, 3000);
    }

    /**
     * Stops the ticker and the receiver, calls DevicesUtils.delAllActivity through
     * PetfunAddDevSuccess, and posts EventBus event 1025 with the device code.
     */
    private void quitToLastActivity(boolean isOpenDev) {
        isClickExit = true;
        addDevjson = null;
        unRegister();
        PetfunAddDevSuccess(NextKey_strDevUid);
        EventBus.getDefault().post(new EBFragment(1025, strDevcode));
    }

    private void PetfunAddDevSuccess(String uid) {
        resetAllValue();
        DevicesUtils.getInstance().delAllActivity();
    }


    private Handler handler_timer = null;


    private int mRemainCount = Deault_Timer_Count;

    /**
     * Posts one OPT_TIMER message carrying TIMEUP; init_handler schedules it once, 300 ms after
     * start.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            MLog.e(TAG, " Deault_Timer_Count [" + mRemainCount + "]");
            Message msg = handler.obtainMessage();
            msg.what = OPT_TIMER;
            Bundle b1 = new Bundle();
            b1.putInt("code", TIMEUP);
            msg.setData(b1);
            handler.sendMessage(msg);
        }
    };

    /**
     * Starts the ticker thread and sets STEP to 1 through startPregressBar.
     */
    private void init_handler() {
        handler_timer = new Handler(Looper.getMainLooper());
        handler_timer.postDelayed(runnable, nOneSec);
        runningTicker = TICKER_RUNNING;
        mRemainCount = Deault_Timer_Count;
        startPregressBar();
    }

    private int runningTicker;


    private void setProgressFastModel() {
        mIsFastModel = true;
    }

    private void resetProgressFastModel() {
        mIsFastModel = false;
    }

    /**
     * STEP 1 is the normal running state; it ends in failure unless a successful add switches to
     * fast mode first.
     */
    private void startPregressBar() {
        CircleBar();
        STEP = 1;
    }

    /**
     * Fast mode together with STEP 2 makes the ticker race to 100 and end on the success screen.
     */
    private void startQuickModel() {
        setProgressFastModel();
        STEP = 2;
    }

    /**
     * STEP FLAG_THREAD_FINISH makes the next tick jump to 100 and end on the failure screen.
     */
    private void stopProgressBar() {
        resetProgressFastModel();
        STEP = FLAG_THREAD_FINISH;
    }

    private int progress;
    /**
     * Shows the percentage that the ticker thread sends with what 1.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int i = (Integer) msg.obj;
                tv_progress.setText(i + "%");
            }
        }

    };

    /**
     * Ticker thread that adds 1 per tick and posts the value for display. At normal pace a tick is
     * 1.3 s, so reaching 95 takes about 123 s; that tick sets STEP to FLAG_THREAD_FINISH, tellUi
     * jumps to 100 and the loop ends in failure. In fast mode ticks below 97 take 15 ms and skip
     * the 95 check, and 97 to 100 take 1 s each. Example: switched at 40, it reaches 97 in under 1
     * s and ends about 4 s later with STEP 2.
     */
    private void CircleBar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress <= max && !isClickExit) {
                    progress++;
                    //设置进度条，在线程中
                    AppUtils.sendMessage(1, progress, mHandler);

                    if (progress < FASTMODE_MAX_PROGRESS) {
                        if (!mIsFastModel) {
                            if (progress == FAILED_MAX_PROGRESS) {
                                STEP = FLAG_THREAD_FINISH;
                            }
                            try {
                                Thread.sleep(1300);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            try {
                                Thread.sleep(15);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    } else {
                        try {
                            Thread.sleep(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    tellUi();
                }
                // After a normal end the outcome is posted; an exit request skips it.
                if (!isClickExit) {
                    sendUiOk();
                }
            }
        }).start();
    }

    private void tellUi() {
        if (STEP == FLAG_THREAD_FINISH) {
            progress = 100;
        }
    }

    /**
     * Turns the end state into a screen: STEP 2 shows success, while FLAG_THREAD_FINISH or any
     * other value shows failure.
     */
    private void sendUiOk() {

        MLog.i(TAG, " STEP[" + STEP + "]");

        if (STEP == FLAG_THREAD_FINISH) {
            Message msgtemp = this.handler.obtainMessage();
            msgtemp.what = OPT_WIFI_ERROR;
            this.handler.sendMessage(msgtemp);
        } else if (STEP == 2) {
            Message msgtemp = this.handler.obtainMessage();
            msgtemp.what = OPT_WIFI_FINISH;
            this.handler.sendMessage(msgtemp);
        } else {

            StopAllThread();
            Message msgtemp = this.handler.obtainMessage();
            msgtemp.what = OPT_WIFI_ERROR;
            this.handler.sendMessage(msgtemp);
        }
    }

    private void StopAllThread() {
    }


    /**
     * Resets the static ticker state for the next instance; isClickExit true ends any ticker
     * thread still running.
     */
    private void resetAllValue() {
        STEP = 0;
        progress = 0;
        mIsFastModel = false;
        isClickExit = true;
    }

    private void View_ShowProgressQuickModel() {
        startQuickModel();
    }


    private void View_StopProgressRunning() {
        stopProgressBar();
    }

    // ///////////////////////////////////////////////
    // -----------------Listener定义区---------------
    // ///////////////////////////////////////////////
    private View.OnClickListener retryClickListener = new View.OnClickListener() {
        // Retry calls quit(true), which finishes this screen with a result, then asks to rejoin
        // the home network and opens AddDeviceConnet.
        @Override
        public void onClick(View v) {
            //重新连接，则跳转到连接设备界面
            int devMode = SharedPreferUtil.getIntVal(getApplicationContext(),
                    "devmode",
                    "SerInfo", 12);
            AppLog.LogeDev(mContext, devMode, "点击重试，重新链接");
            try {
                isClickExit = true;
                addDevjson = null;

                quit(true);
            } catch (Exception e) {
                AppLog.Loge("热点点击重新连接，crash:" + e.toString());

                e.printStackTrace();
            }

            ReconnectLastWifi();
            startActivity(new Intent(D2AddDevByApActivity.this, AddDeviceConnet.class));
            finish();
        }
    };

    /**
     * Opens troubleshooting through AppUtils.toProblemActivity for the model stored in
     * preferences.
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int devMode = SharedPreferUtil.getIntVal(getApplicationContext(),
                    "devmode",
                    "SerInfo", 12);
            AppLog.LogeDev(mContext, devMode, "点击问题排查");
            AppUtils.toProblemActivity(mContext, devMode, 4, true);
        }
    };

    private View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bacckPress();
        }
    };



    /**
     * The one receiver instance that Register and unRegister add and remove.
     */
    private ReceiverWifiSignalMain receiver_broadcast_wifisignal = new ReceiverWifiSignalMain();

    /**
     * Item type scanned by CheckIsSameInList.
     */
    private class SearchResultEsp {
        public String UID;
        public String IP;
        public boolean isAdded;

        public SearchResultEsp(String uid, String ip, boolean itemisAdd) {
            UID = uid;
            IP = ip;
            isAdded = itemisAdd;
        }
    }

    private class SearchResult2 {
        public String UID;
        public String IP;
        public String DevType;

        public SearchResult2(String uid, String ip, int port, String devType) {
            UID = uid;
            IP = ip;
            DevType = devType;
        }
    }

    /**
     * Stops the finder first, then both tasks and the broadcast thread, then the connectivity
     * receiver; exceptions while stopping are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWIFIStateReceiver != null) {
            unregisterReceiver(mWIFIStateReceiver);
        }
        // 首先停止设备搜索
        try {
            if (udpfinderclient != null) {
                udpfinderclient.setUdpLife(false);
            }
            if (Th_Findler != null) {
                Th_Findler.cancel(true);
                ThLite_SendMoiWorkerStop();
            }
            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }
        } catch (Exception e) {
        }
        unRegister();
        finish();
    }


}
