/*
 * Pairs a newly configured camera with the user's account in three steps: it learns the device
 * uid, changes the device's default password over a camera session, then binds the device on the
 * server. The uid can come from several sources, and whichever answers first is used: the intent
 * extras, two UDP finders reporting through the udpRcvMsg broadcast, a TCP listener on localport,
 * or polling of three add-device servers. A uid flagged as erroneous is repaired through the
 * rescue servers instead, and the device is then restarted. Every result is posted as a Message to
 * the main-looper handler, which drives the steps and sets the static STEP that a separate
 * progress thread reads. When that thread ends, STEP decides between the success screen and the
 * failure screen. The success screen stores the new password and posts an EventBus event; the
 * failure screen shows mErrorStep, the last stage reached.
 */
package com.selnerel.platform.feeder.activity;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.BralaVo.www.FinderUtil.UdpDisableQrLinkUtil;
import cn.BralaVo.www.FinderUtil.UdpfinderQr;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.feeder.AppBean.ConfirmJson;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.DnsSignalDev;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.SerUtils.bean.CheckUidGetCodeJson;
import com.selnerel.platform.feeder.SerUtils.bean.GetAddDevUidBySerJson;
import com.selnerel.platform.feeder.SerUtils.bean.GetNewUidByNetJson;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.UdpReceiveListener;
import com.selnerel.platform.utils.UdpfinderSetting;
import com.selnerel.platform.feeder.widget.OneBtnAlertDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.litesuits.android.async.SimpleTask;
import com.stx.xhb.xbanner.OnDoubleClickListener;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Implements the camera listener so session, channel and IO control results reach handler.
 * Implements the UDP receive listener so the device's set-uid reply from UdpfinderSetting reaches
 * receiveData.
 */
public class QrAddDevActivity extends BaseFatherAddDevicesActivity implements IRegisterIOTCListener, UdpReceiveListener {
    /**
     * Delay in milliseconds before the single OPT_TIMER message is posted from init_handler.
     */
    private static final int nOneSec = 300;
    /**
     * Upper bound of the CircleBar loop; the loop stops once progress passes it, so 100 is the
     * last value shown.
     */
    private static final int max = 99;
    /**
     * Number of stop-smart-config packets DisableSmartConfig sends; at 200 ms apart that takes
     * about 10 seconds.
     */
    private static final int CONFIG_TIME_OUT = 50;
    String mOpcode;
    private static final String TAG = "EsptouchPetfunDemoActivity";
    private static final int FLAG_WIFI_WAIT_START = 1;
    private static final int FLAG_WIFI_WAIT_FINISH = 2;
    private static final int FLAG_WIFI_ERROR = 3;
    private static final int FLAG_THREAD_FINISH = 4;
    /**
     * Below this value the slow or fast step times apply. From here up to 100 each step takes one
     * second, so a bound device spends about four seconds going from 97% to 100%.
     */
    private static final int FASTMODE_MAX_PROGRESS = 97;
    /**
     * In slow mode, reaching this value sets STEP to FLAG_THREAD_FINISH. At three seconds a step,
     * that is about 285 seconds after progress starts at 0, and the next tellUi then ends the run
     * as a failure.
     */
    private static final int FAILED_MAX_PROGRESS = 95;
    private static final int TIMEUP = 1001;
    private ImageView iv_loading, iv_success, iv_fail;
    private LinearLayout ll_loading, ll_success, ll_fail;
    private TextView tv_loading_tips, tv_progress, tv_success_tips, tv_fail_tip1, tv_fail_tip2;
    private TextView tv_wifi_ssid, tv_wifiSSID, tv_wifi_pwd, tv_wifiPWD, tv_chance_ap;
    private ImageButton btn_back;
    private Button btn_Retry;
    private TextView tv_title, tv_problem;
    /**
     * Static progress state shared with the CircleBar thread. It is FLAG_WIFI_WAIT_START while
     * searching, FLAG_WIFI_WAIT_FINISH after the server bind succeeds and FLAG_THREAD_FINISH on
     * failure; sendUiOk reads it once the loop ends.
     */
    private static int STEP = 0;
    private RelativeLayout rl_chance_ap;
    private GifImageView gif_ball;
    /**
     * TCP port that ReceiverThread listens on, taken from the intent extras.
     */
    private int localport;
    /**
     * QR string from the intent, passed to each GetUidBySer as the query to the add-device
     * servers.
     */
    private String gStrUrl = "";
    private String devuid = "";
    private String devip = "";
    /**
     * True when the uid in the extras came over UDP. That path sends stop-smart-config packets to
     * devip before connecting; the TCP path does not.
     */
    private boolean model = true;
    private int kymp_model;
    private String strWifiSSID = "";
    private String strWifiPWD = "";
    private String strWifiBSSID = "";
    private final int OPT_GOTO_NEXT = 101;
    /**
     * Last stage reached, shown in the failure text: 1 UDP search ended, 2 progress ended without
     * a bind, 3 uid from TCP or server, 4 uid from UDP broadcast, 5 password change refused, 6 uid
     * repair finished, 7 bind failed, 8 bind succeeded, 11 bind result not accepted.
     */
    private static int mErrorStep = 0;
    // once the device is bound the progress bar runs to the end quickly
    private static boolean mIsFastModel = false;
    private ProgressDialog mLoginProgressDialog = null;
    private String strDevcode;
    /**
     * UDP port the stop-smart-config packets are sent to.
     */
    private int DefaultDisablePort = 9002;
    private String strRandomPwd;
    private boolean isClickExit = false;
    private String NextKey_strDevUid;
    private MyCamera mCamera;
    private int mSelectedChannel;
    /**
     * Set by the first udpRcvMsg broadcast so that later broadcasts are ignored.
     */
    private boolean GetDevUidFromUdpBroadcast = false;
    private DeviceInfo mDevice;
    /**
     * Set when the server bind starts and when the failure screen shows. It stops a second bind
     * and lets back leave without the confirm dialog.
     */
    private boolean bAddFail = false;
    private boolean bIsNewApi = false;
    private String mDevuid;
    private String mUid;
    /**
     * Firmware version from the device info reply. It keeps this default unless devmode is 11,
     * because only then is device info requested; it is sent to the server when binding.
     */
    private String mDevVerSys = "0.0.0.0";
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILED = 106;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2 = 112;
    private static final int OPT_WIFI_ERROR = 108;
    private static final int OPT_WIFI_FINISH = 109;
    private static final int OPT_FINISH_SMARTLINK_GETUID = 113;
    private static final int OPT_FINISH_SMARTLINK_GETUID_BY_TCP = 114;
    private static final int OPT_CHECK_UID_FROM_NET_ERROR = 115;
    private static final int OPT_CHECK_UID_FROM_NET_OK = 116;

    private static final int OPT_TIMER = 99;

    /**
     * Server selectors for GetUidBySer; ThLite_GetDevUidByServerWorker cycles through them in the
     * order CUSTOM, DEFAULT, JK.
     */
    private static int DEFAULT_SER_MODE = 1;
    private static int CUSTOM_SER_MODE = 2;
    private static int JK_SER_MODE = 3;
    /**
     * Static copy of devmode so the static ReceiverThread can choose how to read the TCP payload;
     * 11 selects the plain-text uid format.
     */
    private static int mDevmode;
    public static Context context;

    /**
     * Command type at offset 0 of a TCP packet that carries the device uid; ReceiverThread answers
     * it with PackageSendStopBroadcastData.
     */
    private static final int COMMAND_TYPES_UID_REQ = 3;
    private static final int COMMAND_TYPES_UID_RESP = 4;
    private static final int COMMAND_TYPES_STOP_BROADCAST_REQ = 5;
    private static final int COMMAND_TYPES_STOP_BROADCAST_RESP = 6;
    /**
     * Polls of the UDP finder at three seconds each, so each UDP task gives up after about 300
     * seconds.
     */
    private static final int FIND_BY_UDP_TIMES = 100;
    /**
     * Rounds of server polling at three seconds each, run after the initial WAIT_DEV_CONNECTTONET
     * wait.
     */
    private static final int FIND_BY_SERVER_TIMES = 100;
    private final static String serviceURI_1 = "http://203.0.113.1:8088/RescueServer/server.php";
    private final static String serviceURI_2 = "http://203.0.113.2:8088/RescueServer/server.php";
    private final static String serviceURI_3 = "http://203.0.113.3:8088/RescueServer/server.php";
    /**
     * Rescue servers used in turn by the uid repair steps, picked as serviceUris[getUrlTime % 3].
     */
    private final static String[] serviceUris = {serviceURI_1, serviceURI_2, serviceURI_3};
    private final static String serviceURI = "http://203.0.113.1:8088/RescueServer/server.php";
    /**
     * Four-byte marker that every TCP packet must carry at offset 4 for parseUidByTcp to accept
     * it.
     */
    private static final String TCP_HEAD = "JTCP";
    /**
     * Passes of the password loop at 500 ms each, about 70 seconds in all.
     */
    private final int checkwifiTimes = 140;
    /**
     * Passes waiting for the device info reply at 500 ms each, about 20 seconds in all.
     */
    private final int CHECKDEVICEINFO_TIMEOUT_COUNT = 40;
    /**
     * Set by the handler when the device accepts the new password; once it is true the password
     * loop stops resending.
     */
    private boolean isChangePwdOk = false;
    /**
     * Set when the device info reply arrives; with devmode 11 the password is only sent after
     * this.
     */
    private boolean mIsReceiveDeviceInfo = false;
    /**
     * Default session credentials; init_camera and reconnect_camera overwrite mPwd according to
     * devmode before connecting.
     */
    private String mPwd = "pe8t-8u8";
    private String mName = "Camera";
    private String mAcc = "admin";
    /**
     * Command code placed in the SMsgCommonSetUidUdp packet that DisableSmartConfig sends.
     */
    public final int COMMON_COMMAND_SET_DISSMARTLINK_REQ = 0xA7;
    private Handler handler_timer = null;
    /**
     * Percentage shown by CircleBar, written by that thread. resetAllValue sets it back to 0 while
     * the thread keeps running, which restarts the count.
     */
    private int progress = 0;
    /**
     * Shared retry counter and server index for the uid repair stages; each stage resets it to 0
     * on success or after its third failure.
     */
    int getUrlTime = 0;
    /**
     * Number of set-uid UDP sends, six seconds apart, before SetUidByUdp gives up.
     */
    private final int setUIDByUdpTime = 10;
    /**
     * Set by receiveData when the device answers the set-uid request. Together with isSetUIDFailed
     * it lets only one of receiveData and the SetUidByUdp timeout go on to the confirm step.
     */
    private boolean getSetUidByUdpListener = false;
    private boolean isSetUIDFailed = false;
    /**
     * Guards that keep ThLite_GetWifiListWorker and ThLite_GetWifiListBySingleWorker from starting
     * twice; addDeviceToServer sets both so no new UDP search starts after binding begins.
     */
    boolean ThLite_Running = false;
    boolean ThLiteSingle_Running = false;
    private boolean ThLite_SendMoiWorkerRunning = false;
    boolean ThLiteGetUidBySer_Running = false;
    /**
     * Checked every round by the server polling task and set by its onCancelled.
     */
    boolean ThLiteGetUidBySer_Cancle = false;
    /**
     * One runnable per server mode, created by ThLite_GetDevUidByServerWorker and reused for every
     * round.
     */
    private GetUidBySer SerFindDevCUSTOM;
    private GetUidBySer SerFindDevDEFAULT;
    private GetUidBySer SerFindDevJK;

    /**
     * TCP listener, started from onCreate only when the intent carried no usable uid.
     */
    ReceiverThread receiveThread;

    /**
     * Milliseconds the server polling task waits before its first query.
     */
    private int WAIT_DEV_CONNECTTONET = 30000;
    /**
     * UDP finders; every stop path ends them with setUdpLife(false).
     */
    private UdpfinderQr udpfinderclientSingle;
    private UdpfinderQr udpfinderclient;

    /**
     * Multicast UDP search task, cancelled by the broadcast receiver, stopSearchThread,
     * backAllPage and onDestroy.
     */
    SimpleTask<Integer> Th_Findler;
    SimpleTask<Integer> Th_FindlerSingleBroast;
    SimpleTask<Integer> Th_FindlerByServerDemon;
    /**
     * Reads the pairing inputs from the intent, then starts either the password step or all of the
     * uid searches.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esptouch_demo_petfun_activity);
        // Swipe-to-close is turned off, so leaving goes through the back key or the back button,
        // both of which call backPressed.
        setCanSwipeFinish(false);
        isClickExit = false;
        GetDevUidFromUdpBroadcast = false;
        mErrorStep = 0;
        // initView must run before the extras are read, because the SSID and password views filled
        // below are looked up there.
        initView();
        InitLoadingProgressDlg();
        // Starts the progress thread and the one-off timer message, so the percentage starts
        // counting as soon as the screen opens.
        init_handler();

        Intent ii = getIntent();
        Bundle bundle = ii.getExtras();
        localport = bundle.getInt("localport");
        gStrUrl = bundle.getString("strurl");
        devuid = bundle.getString("devuid");
        devip = bundle.getString("devip");
        model = bundle.getBoolean("model");
        kymp_model = bundle.getInt("kymp_model");
        strWifiSSID = bundle.getString("ssid");
        strWifiPWD = bundle.getString("pwd");
        strWifiBSSID = bundle.getString("bssid");
        AppLog.Loge("\u83b7\u53d6\u4f20\u8fdb\u6765\u7684wifi--strWifiSSID:" + strWifiSSID);
        tv_wifiSSID.setText(strWifiSSID);
        tv_wifiPWD.setText(strWifiPWD);
        // devmode is read with a default of 12. Mode 11 hides the switch-to-hotspot row; other
        // modes offer falling back to the access-point flow through gotoBackAddByAp.
        mDevmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        if (mDevmode == 11) {
            tv_chance_ap.setVisibility(View.GONE);
            rl_chance_ap.setVisibility(View.GONE);
        } else {
            tv_chance_ap.setVisibility(View.VISIBLE);
            rl_chance_ap.setVisibility(View.VISIBLE);
        }
        // new device password set after pairing
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(AppUtils.getAppUUID(mContext), 10);
        int devmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "\u5f00\u59cb\u8fde\u63a5");
        AppLog.LogeDev(mContext, devmode, String.format("\u8fde\u63a5\u8bbe\u5907\uff0c\u968f\u673a\u5bc6\u7801\u8bbe\u7f6e\u4e3a\uff1a%s", "******"));
        AppLog.Loge("\u81ea\u52a8\u8fde\u63a5\u8fdb\u6765\u83b7\u53d6\u7684devuid\u4e3a\uff1a" + devuid + "---devip\u4e3a\uff1a" + devip + "---(UDP\u4e3aTRUE\uff0cTCP\u4e3aFALSE)model\u4e3a:" + model);
        // A uid from the extras that is non-empty and not flagged by CommonMethod.getIsErrorUid
        // goes straight to the password step. Otherwise every search path starts at once, and the
        // first one to report a uid wins.
        if (devuid != null && !devuid.equals("") && !CommonMethod.getIsErrorUid(devuid)) {
            mDevuid = devuid;
            // resetAllValue also zeroes progress and STEP while the progress thread started in
            // init_handler keeps running, so the count starts again from 0.
            resetAllValue();
            // model true means the uid arrived over UDP, so the device also gets the
            // stop-smart-config packets.
            if (model) {
                disBroadcastAndSetNewPwd(devuid, devip, 1);
            } else {
                disBroadcastAndSetNewPwd(devuid, devip, 0);
            }
        } else {
            AppLog.LogeDev(mContext, devmode, "\u4f18\u5148\u4f7f\u7528udp\u8fde\u63a5");
            // Both UDP searches report through the udpRcvMsg broadcast, so the receiver is
            // registered right after they start.
            ThLite_GetWifiListWorker();
            ThLite_GetWifiListBySingleWorker();
            bindReceiver();
            AppLog.LogeDev(mContext, devmode, String.format("\u518d\u4f7f\u7528http\u8fde\u63a5:%s", gStrUrl));
            // Server polling waits WAIT_DEV_CONNECTTONET before its first query, giving the device
            // time to join the network.
            ThLite_GetDevUidByServerWorker(gStrUrl);

            AppLog.LogeDev(mContext, devmode, String.format("\u518d\u4f7f\u7528tcp\u8fde\u63a5,\u7aef\u53e3:%s", localport + ""));
            // ReceiverThread holds the handler through a weak reference and posts
            // OPT_FINISH_SMARTLINK_GETUID_BY_TCP when a device sends its uid.
            receiveThread = new ReceiverThread(localport, handler);
            receiveThread.start();
        }
    }

    private void initView() {
        // Keeps the screen on for as long as this window is shown.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tv_problem = getView(R.id.tv_problem);
        btn_back.setOnClickListener(backClickListener);
        tv_problem.setOnClickListener(problemClickListener);
        ll_loading = getView(R.id.ll_loading);
        tv_loading_tips = getView(R.id.tv_loading_tips);
        tv_progress = getView(R.id.tv_progress);
        iv_loading = getView(R.id.iv_loading);
        gif_ball = getView(R.id.gif_ball);
        // The searching animation is reset and set to loop up to 1000 times; ConnectOkChangeBtn
        // stops it on success.
        GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000);
        ll_success = getView(R.id.ll_success);
        iv_success = getView(R.id.iv_success);
        tv_success_tips = getView(R.id.tv_success_tips);
        ll_fail = getView(R.id.ll_fail);
        iv_fail = getView(R.id.iv_fail);
        tv_fail_tip1 = getView(R.id.tv_fail_tip1);
        tv_fail_tip2 = getView(R.id.tv_fail_tip2);
        tv_wifi_ssid = getView(R.id.tv_wifi_ssid);
        tv_wifiSSID = getView(R.id.tv_wifiSSID);
        tv_wifi_pwd = getView(R.id.tv_wifi_pwd);
        tv_wifiPWD = getView(R.id.tv_wifiPWD);
        btn_Retry = getView(R.id.btn_Retry);
        rl_chance_ap = getView(R.id.rl_chance_ap);
        tv_chance_ap = getView(R.id.tv_chance_ap);

        btn_Retry.setOnClickListener(retryClickListener);
        rl_chance_ap.setOnClickListener(chanceApClickListener);

        // Labels come from LangComm; the loading layout is then shown and the success and failure
        // layouts are hidden.
        iniUI();
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        tv_problem.setVisibility(View.VISIBLE);
        tv_title.setText(LangComm.getString("addDevice"));
        showUi();
    }

    /**
     * Chooses the loading and success images that match the stored devmode, which defaults to 12.
     */
    private void showUi() {
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        int imgRes = AppUtils.getDevConnectResByMode(devmode);
        int imgSuccess = AppUtils.getDevConnectSuccessResByMode(devmode);
        iv_loading.setImageResource(imgRes);
        iv_success.setImageResource(imgSuccess);
    }

    /**
     * Fills every label from LangComm by key.
     */
    private void iniUI() {
        tv_problem.setText(LangComm.getString("tx_problem"));
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_fail_tip1.setText(LangComm.getString("tx_fail_tip1"));
        tv_fail_tip2.setText(LangComm.getString("tx_fail_tip2"));
        tv_wifi_ssid.setText(LangComm.getString("tv_wifi_ssid"));
        tv_wifi_pwd.setText(LangComm.getString("tv_wifi_pwd"));
        tv_chance_ap.setText(LangComm.getString("tv_chance_ap"));
        btn_Retry.setText(LangComm.getString("dev_re_connect"));
    }

    /**
     * The on-screen back button and the hardware back key both go through backPressed.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            AppLog.Loge("\u70b9\u51fb\u8fd4\u56de");
            backPressed();
        }
    };
    /**
     * Opens the troubleshooting screen for the stored devmode, passing 4 and false to
     * AppUtils.toProblemActivity.
     */
    NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("\u70b9\u51fb\u95ee\u9898\u6392\u67e5");
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, "\u70b9\u51fb\u95ee\u9898\u6392\u67e5");
            AppUtils.toProblemActivity(mContext, devmode, 4, false);
        }
    };
    /**
     * Stops the server polling, the search threads and the password loop, then restarts pairing
     * from AddDeviceConnet and closes this screen.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("\u70b9\u51fb\u8fde\u63a5\u91cd\u8bd5");
            try {
                if (Th_FindlerByServerDemon != null) {
                    Th_FindlerByServerDemon.cancel(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            resetAllValue();
            stopSearchThread();
            Th_disBroadcastAndSetNewPwd_Stop();
            int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, "\u70b9\u51fb\u91cd\u8bd5\uff0c\u91cd\u65b0\u94fe\u63a5");
            startActivity(new Intent(QrAddDevActivity.this, AddDeviceConnet.class));
            finish();
        }
    };
    /**
     * Switches to the hotspot flow; this row is only visible when devmode is not 11.
     */
    View.OnClickListener chanceApClickListener = new OnDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("\u70b9\u51fb\u5207\u6362\u70ed\u70b9");
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, "\u5207\u6362\u70ed\u70b9\u8fde\u63a5");
            gotoBackAddByAp();
        }
    };

    /**
     * Main-looper handler that runs every step of the flow. Its what values mix camera session
     * result codes, IO control message types 817 and 819, the bind result 1009 and the OPT_ codes,
     * so a new code must not reuse any of these numbers.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // devmode is read again for each message and is used only for logging.
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            Bundle bundle = msg.getData();
            bundle.getInt("code");
            // requestDevice is filled only by the camera callbacks and is used only in a log line.
            String requestDevice = bundle.getString("requestDevice");
            switch (msg.what) {
                case 1:
                    // session is connecting
                    if (mDevice != null) {
                        mDevice.Status = LangComm.getString("connstus_connecting");
                        mDevice.Online = false;
                        AppLog.LogeDev(mContext, devmode, String.format("\u7ed1\u5b9a\u8fc7\u7a0b\u4e2d,\u8bbe\u5907\u72b6\u6001\uff1a%s", mDevice.Status));
                    }
                    break;
                case 2:
                    // session is online
                    if (mDevice != null) {
                        mDevice.Status = LangComm.getString("online");
                        mDevice.Online = true;
                        AppLog.LogeDev(mContext, devmode, String.format("\u7ed1\u5b9a\u8fc7\u7a0b\u4e2d,\u8bbe\u5907\u72b6\u6001\uff1a%s", mDevice.Status));
                    }
                    break;
                case 3:
                case 4:
                case 8:
                    // session failed to connect
                    if (mDevice != null) {
                        mDevice.Status = LangComm.getString("dev_connect_fail");
                        mDevice.Online = false;
                        AppLog.LogeDev(mContext, devmode, String.format("\u7ed1\u5b9a\u8fc7\u7a0b\u4e2d,\u8bbe\u5907\u72b6\u6001\uff1a%s", mDevice.Status));
                    }
                    break;
                case OPT_TIMER:
                    if (isClickExit) {
                        return;
                    }
                    break;
                case 817: {
                    // device info response, firmware version at offset 32
                    int version = Packet.byteArrayToInt_Little(bundle.getByteArray("data"), 32);
                    mDevVerSys = new String(CommonMethod.getVersion(version));
                    // Releases the wait loop in disBroadcastAndSetNewPwd, which then sends the new
                    // password.
                    mIsReceiveDeviceInfo = true;
                    MLog.i(TAG, "]mDevVerSys[" + mDevVerSys + "]");
                    break;
                }
                case 819: {
                    // set password response
                    byte[] data = bundle.getByteArray("data");
                    AppLog.Loge("\u5bc6\u7801\u4fee\u6539\u6307\u4ee4\u63a5\u6536\u6210\u529f");
                    // A result byte of 0 or 5 counts as accepted. Any other value leaves
                    // isChangePwdOk false, so the password loop resends every 15 seconds until its
                    // 70 seconds run out.
                    if (data[0] == 0 || data[0] == 5) {
                        isChangePwdOk = true;
                        if (mCamera != null) {
                            // Clearing the loop flag first stops the password thread; the session
                            // is then dropped and reopened with strRandomPwd, the password just
                            // accepted.
                            Th_disBroadcastAndSetNewPwd_Stop();
                            mCamera.disconnect();
                            mCamera.unregisterIOTCListener(QrAddDevActivity.this);
                            reconnectCamera(mDevuid, strRandomPwd);
                            AppLog.LogeDev(mContext, devmode, String.format("\u5bc6\u7801\u4fee\u6539\u6210\u529f,\u8bbe\u5907\u65ad\u8fde\u4f7f\u7528\u65b0\u5bc6\u7801\u91cd\u8fde\uff1a%s", "******"));
                        }
                        AppLog.LogeDev(mContext, devmode, "\u8bbe\u5907\u5bc6\u7801\u4fee\u6539\u6210\u529f");
                        // Binding starts whether or not mCamera was set; addDeviceToServer blocks
                        // a second call through bAddFail.
                        addDeviceToServer(mDevuid);
                    } else {
                        mErrorStep = 5;
                        AppLog.LogeDev(mContext, devmode, "\u8bbe\u5907\u5bc6\u7801\u4fee\u6539\u5931\u8d25");
                    }
                    break;
                }
                case 1009: {
                    // result of binding the device on the server
                    int code = bundle.getInt("code");
                    String strmsg = bundle.getString("strmsg");
                    MLog.i(TAG, "fiish add dev[" + code + "]devid[" + requestDevice + "]");
                    // 1000 is the code HandlerMsg receives for a successful bind. Quick mode lets
                    // the progress thread finish with STEP at FLAG_WIFI_WAIT_FINISH, which leads
                    // to the success screen.
                    if (code == 1000) {
                        NextKey_strDevUid = mDevuid;
                        View_ShowProgressQuickModel();
                    } else {
                        // Any other code, including -1 for a reply without a device, shows the
                        // server message, ends the progress run and shows the failure screen.
                        mErrorStep = 11;
                        ToastView.centerShow(QrAddDevActivity.this, strmsg);
                        View_StopProgressRunning();
                        ConnectFailureChangeBtn();
                        stopSearchThread();
                    }
                    break;
                }
                // Posted by sendUiOk when the progress run ends without a successful bind.
                case OPT_WIFI_ERROR:
                    mErrorStep = 2;
                    MLog.i(TAG, "mDevuid[" + mDevuid + "]isChangePwdOk[" + isChangePwdOk + "]");
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                    break;
                // Posted by sendUiOk once the progress run ends with STEP at
                // FLAG_WIFI_WAIT_FINISH.
                case OPT_WIFI_FINISH:
                    ConnectOkChangeBtn();
                    stopSearchThread();
                    break;
                // Posted when a UDP search task finishes without being cancelled, either after its
                // polls run out or once its finder reports a uid.
                case OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2:
                    View_StopProgressRunning();
                    mErrorStep = 1;
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                    break;
                // UDP path: the receiver forwards the broadcast bundle, so devip holds the device
                // address that DisableSmartConfig will target.
                case OPT_FINISH_SMARTLINK_GETUID: {
                    String ip = bundle.getString("devip");
                    String uid = bundle.getString("devuid");
                    mDevuid = new String(uid);
                    mErrorStep = 4;
                    MLog.e(TAG, "OPT_FINISH_SMARTLINK_GETUID devuid:" + uid);
                    AppLog.LogeDev(mContext, devmode, String.format("\u901a\u8fc7\u627e\u5230SMARTLINK_GETUID devuid:%s", uid));
                    disBroadcastAndSetNewPwd(uid, ip, 1);
                    break;
                }
                // The TCP and server paths carry an empty devip and pass 0, so no
                // stop-smart-config packets are sent.
                case OPT_FINISH_SMARTLINK_GETUID_BY_TCP: {
                    String ip = bundle.getString("devip");
                    String uid = bundle.getString("devuid");
                    MLog.e(TAG, "OPT_FINISH_SMARTLINK_GETUID_BY_TCP devuid:" + uid);
                    AppLog.LogeDev(mContext, devmode, String.format("\u901a\u8fc7\u627e\u5230UID_BY_TCP devuid:%s", uid));
                    mDevuid = new String(uid);
                    mErrorStep = 3;
                    disBroadcastAndSetNewPwd(uid, ip, 0);
                    break;
                }
                // Both outcomes end the uid repair here. After a confirmed repair the device has
                // been restarted, and this attempt still shows the failure screen with step 6.
                case OPT_CHECK_UID_FROM_NET_ERROR:
                case OPT_CHECK_UID_FROM_NET_OK:
                    MLog.e(TAG, "add dev failed");
                    View_StopProgressRunning();
                    mErrorStep = 6;
                    AppLog.LogeDev(mContext, devmode, "\u68c0\u9a8cCHECK_UID\u5931\u8d25");
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Before any failure or bind start, asks for confirmation. Once bAddFail is set, leaves at
     * once through backAllPage.
     */
    private void backPressed() {
        if (bAddFail) {
            backAllPage();
        } else {
            AppDialog.showTwoButton(QrAddDevActivity.this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "\u8fde\u63a5\u4e2d\u65ad\u8fd4\u56de");
                    backAllPage();
                }
            });
        }
    }

    /**
     * Unregisters the receiver and stops both UDP finders, their tasks, the sender thread and the
     * server task, ignoring any exception. quit then sets the result and closes the screen.
     */
    private void backAllPage() {
        unbindReceiver();
        try {
            if (udpfinderclient != null) {
                udpfinderclient.setUdpLife(false);
            }
            if (Th_Findler != null) {
                Th_Findler.cancel(true);
                ThLite_SendMoiWorkerStop();

            }
            if (Th_FindlerSingleBroast != null) {
                Th_FindlerSingleBroast.cancel(true);
            }
            if (udpfinderclientSingle != null) {
                udpfinderclientSingle.setUdpLife(false);
            }
            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }

        } catch (Exception e) {
        }
        quit();
    }

    /**
     * Also sets bAddFail, so a later back press skips the confirm dialog and addDeviceToServer
     * will not start a bind.
     */
    private void ConnectFailureChangeBtn() {
        bAddFail = true;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        showLoadingProgressDlg(false);
        // The error text holds mErrorStep and the first five characters of the uid. For example, a
        // uid starting with ABCDE found over TCP gives 3,(ABCDE) followed by the full uid and the
        // password flag.
        String strErr = mErrorStep + ",(" + (mDevuid == null ? "0" : mDevuid.substring(0, 5)) + ")   ";
        strErr += "mDevuid[" + mDevuid + "]isChangePwdOk[" + isChangePwdOk + "]";
        // The dialog appears only for the ceshi channel read from the manifest; other builds only
        // log the text.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")) {
            OneBtnAlertDialog.CreateCustomDialog(QrAddDevActivity.this, "", strErr);
        }
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, String.format("\u8fde\u63a5\u5931\u8d25\u539f\u56e0:%s", strErr));
    }

    /**
     * Shows the success layout, stops the searching animation, plays the success image once and
     * disables back. It then saves strRandomPwd for mDevuid and, after three seconds, runs
     * PetfunAddDevSuccess.
     */
    private void ConnectOkChangeBtn() {
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "\u8fde\u63a5\u5168\u90e8\u6210\u529f");
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        try {
            GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
            gifDrawable.stop();
            GifDrawable gifDrawable1 = (GifDrawable) iv_success.getDrawable();
            gifDrawable1.reset();
            gifDrawable1.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        btn_back.setEnabled(false);
        // The new password is stored locally before leaving, so later sessions use the password
        // the device accepted.
        AppUtils.UpdateDevPwd(mDevuid, strRandomPwd);
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess(mDevuid);
            }
        }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    /**
     * Only clears the flag; the password thread sees it at its next 500 ms check and leaves its
     * loop.
     */
    private void Th_disBroadcastAndSetNewPwd_Stop() {
        Th_disBroadcastAndSetNewPwd_Running = false;
    }

    /**
     * Set by the password thread when it starts; a second disBroadcastAndSetNewPwd call returns at
     * once while it is set.
     */
    private boolean Th_disBroadcastAndSetNewPwd_Running = false;

    /**
     * Runs the password step on a new thread: optional stop-smart-config packets, a camera session
     * with the default password, a wait for device info when devmode is 11, then the password
     * request resent until the handler's 819 case stops it. isenablebroacst 1 adds about 12.5
     * seconds before connecting: 50 packets at 200 ms plus a 2.5-second pause.
     */
    private void disBroadcastAndSetNewPwd(final String devuid, final String devip, final int isenablebroacst) {
        Thread ThConnect = new Thread(new Runnable() {
            @Override
            public void run() {
                if (Th_disBroadcastAndSetNewPwd_Running) {
                    return;
                }
                // Once both the password change and the device info have succeeded, there is
                // nothing left to do.
                if (isChangePwdOk && mIsReceiveDeviceInfo) {
                    return;
                }
                Th_disBroadcastAndSetNewPwd_Running = true;
                if (isenablebroacst == 1) {
                    DisableSmartConfig(QrAddDevActivity.this, devip, DefaultDisablePort);
                    // isChangePwdOk is cleared only on the UDP path, after the packets are sent.
                    isChangePwdOk = false;
                    try {
                        Thread.sleep(2500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // init_camera replaces mCamera and mDevice with a fresh session that uses the
                // default password.
                init_camera(devuid);
                // give the camera time to connect
                try {
                    Thread.sleep(2500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
                MLog.i(TAG, "start]mDevVerSys[" + devmode + "]");
                // Only devmode 11 asks for device info first; other modes go straight to
                // setDevNewPwd with mDevVerSys left at its default.
                if (devmode == 11) {
                    getDevInfo();
                    int count = 0;
                    // Waits up to 40 times at 500 ms. Every tenth pass (5 seconds) an offline
                    // session is torn down and reconnected, and every fifteenth pass (7.5 seconds)
                    // the info request is sent again; pass 30, for example, does both.
                    while (count < CHECKDEVICEINFO_TIMEOUT_COUNT) {
                        if (!Th_disBroadcastAndSetNewPwd_Running) {
                            break;
                        }
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        MLog.i(TAG, "start--]mDevVerSys[" + count + "]");
                        // wait for the device info response
                        if (mIsReceiveDeviceInfo) {
                            break;
                        }
                        if (count % 10 == 0 && count != 0) {
                            if (mCamera != null && mDevice != null) {
                                if (!mDevice.Status.equals(LangComm.getString("online"))) {
                                    mCamera.disconnect();
                                    mCamera.stop(0);
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    reconnect_camera(devuid);
                                }
                            }
                        }
                        if (count % 15 == 0 && count != 0) {
                            if (mCamera != null && mDevice != null) {
                                getDevInfo();
                            }
                        }
                        count++;
                    }
                    // If no device info arrived, the thread returns here and no password is sent.
                    if (!mIsReceiveDeviceInfo) {
                        return;
                    }
                }
                setDevNewPwd(strRandomPwd);
                // reconnect while offline and resend the password until it is confirmed
                for (int nCount = 0; nCount < checkwifiTimes; nCount++) {
                    if (!Th_disBroadcastAndSetNewPwd_Running) {
                        break;
                    }
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    if (nCount % 20 == 0 && nCount != 0) {
                        if (mCamera != null && mDevice != null) {
                            if (!mDevice.Status.equals(LangComm.getString("online"))) {
                                mCamera.disconnect();
                                mCamera.stop(0);
                                try {
                                    Thread.sleep(100);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                reconnect_camera(devuid);
                            }
                        }
                    }
                    if (nCount % 30 == 0 && nCount != 0) {
                        if (isChangePwdOk) {
                            continue;
                        } else {
                            setDevNewPwd(strRandomPwd);
                        }
                    }

                }


            }
        });
        ThConnect.start();
    }

    /**
     * Sends IO control 818 carrying the devmode's default password as the old one and newPwd; the
     * reply comes back as 819 through receiveIOCtrlData. Does nothing until init_camera has
     * created mCamera.
     */
    private void setDevNewPwd(String newPwd) {
        MLog.e(TAG, "setDevNewPwd:******");
        if (mCamera != null) {
            String oldPwd = "pe8t-8u8";
            int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
            if (devmode == 11) {
                oldPwd = "888888";
            }
            AppLog.LogeDev(mContext, devmode, String.format("\u53d1\u9001\u6307\u4ee4\uff0c\u8bbe\u5907\u5bc6\u7801\u4fee\u6539\u4e3a\uff1a%s", "******"));
            mCamera.sendIOCtrl(0, 818, AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(oldPwd, newPwd));
        }
    }

    /**
     * Requests device info with IO control 816; the reply reaches the handler as 817.
     */
    private void getDevInfo() {
        if (mCamera != null) {
            if (mCamera != null) {
                mCamera.sendIOCtrl(0, 816, AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
            }
        }
    }


    /**
     * Creates a new camera and DeviceInfo for uid on channel 0 with the devmode's default
     * password, registers this activity for callbacks and opens the session. devmode 11 uses
     * connect_more_times; other modes use connect.
     */
    private void init_camera(String uid) {
        mSelectedChannel = 0;
        int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
        if (devmode == 11) {
            mPwd = "888888";
        } else {
            mPwd = "pe8t-8u8";
        }
        mCamera = new MyCamera(mName, uid, mAcc, mPwd);
        AppLog.LogeDev(mContext, devmode, "\u521d\u59cb\u5316\u8bbe\u5907\uff0c\u8d4b\u4e88\u521d\u59cb\u5bc6\u7801\u8fde\u63a5");
        // mDevice holds the status text the handler updates; the password loops compare it with
        // the online string to decide whether to reconnect.
        mDevice = new DeviceInfo(0, mCamera.getUUID(), mName, uid, mAcc, mPwd, "", 3, mSelectedChannel, null, devmode, "", false, 1);
        mCamera.registerIOTCListener(this);
        if (devmode == 11) {
            mCamera.connect_more_times(uid);
        } else {
            mCamera.connect(uid);
        }
        mCamera.start(0, mAcc, mPwd);
    }


    /**
     * Cancels the UDP tasks and the server task and interrupts the TCP listener, ignoring
     * exceptions, so it can be called whether or not those tasks exist yet.
     */
    private void stopSearchThread() {
        try {
            if (Th_Findler != null) {
                Th_Findler.cancel(true);
                Th_FindlerSingleBroast.cancel(true);
            }
            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }
            if (receiveThread != null) {
                if (receiveThread.isAlive()) {
                    receiveThread.interrupt();
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Clears the progress state, stops the searches and closes every activity that DevicesUtils
     * tracks. It then posts EBFragment event 1025 with the device code the server returned.
     */
    private void PetfunAddDevSuccess(String devuid) {
        resetAllValue();
        stopSearchThread();
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, strDevcode));
    }

    /**
     * true shows the waiting dialog and false dismisses it; InitLoadingProgressDlg must have run
     * first.
     */
    private void showLoadingProgressDlg(boolean issetMessage) {

        if (issetMessage == true)
            mLoginProgressDialog.show();
        else
            mLoginProgressDialog.dismiss();
    }

    /**
     * Creates the dialog only once; the user can cancel it by touching outside it or pressing
     * back.
     */
    private void InitLoadingProgressDlg() {

        if (mLoginProgressDialog == null)
            mLoginProgressDialog = new ProgressDialog(this);
        mLoginProgressDialog.setMessage(LangComm.getString("please_wait"));
        mLoginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoginProgressDialog.setIndeterminate(false);
        mLoginProgressDialog.setCanceledOnTouchOutside(true);
        mLoginProgressDialog.setCancelable(true);

    }

    /**
     * Binds the device on the server using strRandomPwd, the mode and alias for the devmode, and
     * mDevVerSys. Each outcome is reported through HandlerMsg as message 1009: the server's code
     * on failure, 1000 when the reply holds a device, and -1 when it does not.
     */
    private void addDeviceToServer(String devuid) {
        if (bAddFail) {
            return;
        }
        bAddFail = true;
        int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
        String devMode = CommonMethod.getDevMode(devmode);
        String alias = CommonMethod.getDevTypeAlias(devmode);
        // Marking both UDP workers as running keeps their start methods from launching new
        // searches once the bind has started.
        ThLite_Running = true;
        ThLiteSingle_Running = true;
        stopSearchThread();
        AppUtils.upLoadDevBindLocation(mContext);
        AppLog.LogeDev(mContext, devmode, String.format("\u5f00\u59cb\u4e0e\u670d\u52a1\u5668\u8fdb\u884c\u7ed1\u5b9a\u64cd\u4f5c\uff1a%s", "\u73af\u5883\uff1a" + Constant.NET_BASE_URL)
                + "--\u8bbe\u5907uid:" + devuid + "--\u5bc6\u7801\uff1a" + "******" + "--\u540d\u5b57\uff1a" + alias);
        DevBiz.BindJiaKeDev(mContext, devMode, devuid, strRandomPwd, alias, mDevVerSys, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String strMsg) {
                HandlerMsg(code, strMsg);
                AppLog.LogeDev(mContext, devmode, String.format("\u670d\u52a1\u5668\u7ed1\u5b9a\u5931\u8d25:%s", code + ""));
                mErrorStep = 7;
                // Setting STEP here makes the progress loop end as a failure after its current
                // sleep, even if the 1009 message has not been handled yet.
                STEP = FLAG_THREAD_FINISH;
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                mErrorStep = 8;
                // STEP is set before the reply is checked; a reply without a device is then turned
                // into a failure by the 1009 case.
                STEP = FLAG_WIFI_WAIT_FINISH;
                // The Wi-Fi password is stored only when the user chose to remember it; otherwise
                // the SSID is saved with an empty password.
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }
                AppUtils.initDevStatus(mContext, devuid);
                DnsSignalDev.DataBean item = (DnsSignalDev.DataBean) result;
                if (null != item) {
                    if (null != item.getDevice()) {
                        AppLog.LogeDev(mContext, devmode, "\u670d\u52a1\u5668\u7ed1\u5b9a\u6210\u529f");
                        strDevcode = new String(item.getDevice().getDeviceCode());
                        bIsNewApi = CommonMethod.getDevIsNewApi(mDevVerSys, "1.0.0.11");
                        HandlerMsg(1000, "");
                    } else {
                        AppLog.LogeDev(mContext, devmode, "\u670d\u52a1\u5668\u7ed1\u5b9a\u5931\u8d25\uff0c\u540e\u53f0\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a");
                        HandlerMsg(-1, "");
                    }
                } else {
                    AppLog.LogeDev(mContext, devmode, "\u670d\u52a1\u5668\u7ed1\u5b9a\u5931\u8d25\uff0c\u540e\u53f0\u8fd4\u56de\u7ed3\u679c\u4e3a\u7a7a");
                    HandlerMsg(-1, "");
                }
            }
        });
    }

    /**
     * Sends the stop-smart-config command to ipaddr:port 50 times, 200 ms apart, blocking the
     * calling thread for about 10 seconds. Returns at once when mDevuid is flagged as an error
     * uid.
     */
    private void DisableSmartConfig(Context context, String ipaddr, int port) {
        if (CommonMethod.getIsErrorUid(mDevuid)) {
            return;
        }
        // The packet built by SMsgCommonSetUidUdp is 196 bytes long, with the marker at offset 0
        // and the command as a little-endian short at offset 4.
        byte[] marr = SMsgCommonSetUidUdp.parseContent((short) COMMON_COMMAND_SET_DISSMARTLINK_REQ);
        // tell the device over UDP to stop smart config, 50 times
        for (int i = 0; i < CONFIG_TIME_OUT; i++) {
            MLog.e(TAG, "send stop smart config");
            UdpDisableQrLinkUtil.SendSettingByUdp(context, marr, port, ipaddr);

            try {
                Thread.sleep(200);
            } catch (InterruptedException E) {
                E.printStackTrace();
            }
        }
    }

    /**
     * The back key is consumed and handled like the on-screen back button.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            backPressed();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Stops the server task, the search threads and the password loop, then finishes. The caller
     * gets result code 0 with from set to 1002 and isRestart set to false.
     */
    public void quit() {
        int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "\u8fde\u63a5\u5931\u8d25\u8fd4\u56de\uff0c\u9000\u51fa\u8fde\u63a5\u754c\u9762");
        try {
            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1002);
        bundle.putBoolean("isRestart", false);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(0, intent);
        resetAllValue();
        stopSearchThread();
        Th_disBroadcastAndSetNewPwd_Stop();
        finish();
    }

    /**
     * Posted once, 300 ms after init_handler, to send OPT_TIMER with code TIMEUP. The handler
     * returns early for that message once isClickExit is set.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            Message msg = handler.obtainMessage();
            msg.what = OPT_TIMER;
            Bundle bundle = new Bundle();
            bundle.putInt("code", TIMEUP);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };

    // updates the progress text
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 1:
                    // msg.obj carries the boxed progress value sent by CircleBar.
                    int showProgress = (int) msg.obj;
                    tv_progress.setText(showProgress + "%");
                    break;
            }
        }
    };


    /**
     * Posts the timer message and starts the progress thread.
     */
    private void init_handler() {
        handler_timer = new Handler(Looper.getMainLooper());
        handler_timer.postDelayed(runnable, nOneSec);
        startPregressBar();
    }

    private void setProgressFastModel() {
        mIsFastModel = true;
    }

    private void resetProgressFastModel() {
        mIsFastModel = false;
    }

    /**
     * STEP is set after the thread starts; the thread first reads it only after its first sleep.
     */
    private void startPregressBar() {
        CircleBar();
        STEP = FLAG_WIFI_WAIT_START;
    }

    /**
     * Quick mode cuts the wait for each step below 97 to 15 ms and marks the run as successful.
     */
    private void startQuickModel() {
        setProgressFastModel();
        STEP = FLAG_WIFI_WAIT_FINISH;
    }

    /**
     * Ends the run as a failure: the next tellUi sets progress to 100, the loop exits and sendUiOk
     * posts OPT_WIFI_ERROR.
     */
    private void stopProgressBar() {
        resetProgressFastModel();
        STEP = FLAG_THREAD_FINISH;

    }

    /**
     * Counts progress up to 100 on a background thread, posting each value to mHandler. Steps
     * below 97 take 3 seconds, or 15 ms in quick mode, and each step from 97 on takes 1 second.
     * Example: if the bind succeeds at 40%, steps 41 to 96 take 56 × 15 = 840 ms, steps 97 to 100
     * take four seconds, and sendUiOk then sees FLAG_WIFI_WAIT_FINISH.
     */
    private void CircleBar() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress <= max) {
                    progress++;
                    AppUtils.sendMessage(1, progress, mHandler);
                    if (progress < FASTMODE_MAX_PROGRESS) {
                        if (mIsFastModel) {
                            try {
                                Thread.sleep(15);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        } else {
                            // reaching the limit in slow mode counts as a failure
                            if (progress == FAILED_MAX_PROGRESS) {
                                STEP = FLAG_THREAD_FINISH;
                            }
                            try {
                                Thread.sleep(3000);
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
                    // tellUi jumps progress to 100 once STEP is FLAG_THREAD_FINISH, which ends the
                    // loop at the next check.
                    tellUi();
                    AppLog.Loge("dccg", "\u94fe\u63a5\u8fdb\u5ea6\uff1a" + progress + "--STEP:" + STEP + "---mErrorStep:" + mErrorStep);
                }
                // Runs once, on the progress thread, after the loop ends.
                sendUiOk();
            }
        }).start();
    }

    private void tellUi() {
        if (STEP == FLAG_THREAD_FINISH) {
            progress = 100;
        }
    }

    /**
     * Turns the final STEP into a handler message. FLAG_WIFI_WAIT_FINISH gives OPT_WIFI_FINISH and
     * FLAG_THREAD_FINISH gives OPT_WIFI_ERROR; any other value stops the search threads first and
     * then also gives OPT_WIFI_ERROR.
     */
    private void sendUiOk() {
        AppLog.Loge("\u8fde\u63a5\u7684\u6b65\u68f8\uff1a" + STEP);
        if (STEP == FLAG_THREAD_FINISH) {
            android.os.Message msg = handler.obtainMessage();
            msg.what = OPT_WIFI_ERROR;
            handler.sendMessage(msg);
            return;
        }
        if (STEP == FLAG_WIFI_WAIT_FINISH) {
            android.os.Message msg = handler.obtainMessage();
            msg.what = OPT_WIFI_FINISH;
            handler.sendMessage(msg);
            return;
        } else {
            StopAllThread();
        }
        android.os.Message msg = handler.obtainMessage();
        msg.what = OPT_WIFI_ERROR;
        handler.sendMessage(msg);
    }

    /**
     * Puts the progress state back to the start and shows the loading layout. It also sets
     * isClickExit, which makes the handler ignore OPT_TIMER. It touches views, so it must run on
     * the main thread.
     */
    private void resetAllValue() {
        STEP = 0;
        progress = 0;
        mIsFastModel = false;
        isClickExit = true;
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
    }

    private void StopAllThread() {
        stopSearchThread();
    }

    /**
     * Called by the 1009 case after a successful bind to switch the progress run into quick mode.
     */
    private void View_ShowProgressQuickModel() {
        startQuickModel();
    }


    /**
     * Called from the failure cases of the handler to end the progress run.
     */
    private void View_StopProgressRunning() {
        stopProgressBar();
    }


    /**
     * Stops the same receiver, finders, tasks and sender thread as backAllPage, ignoring any
     * exception.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unbindReceiver();
        try {
            if (udpfinderclient != null) {
                udpfinderclient.setUdpLife(false);
            }
            if (Th_Findler != null) {
                Th_Findler.cancel(true);
                ThLite_SendMoiWorkerStop();
            }
            if (Th_FindlerSingleBroast != null) {
                Th_FindlerSingleBroast.cancel(true);
            }
            if (udpfinderclientSingle != null) {
                udpfinderclientSingle.setUdpLife(false);
            }
            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }

        } catch (Exception e) {
        }
        this.finish();

    }

    private String getTempUserInfo(String key) {
        SharedPreferences pref_Userinfo = getSharedPreferences("UserInfo", Context.MODE_PRIVATE);
        String value = pref_Userinfo.getString(key, "");
        if (value == null) {
            value = null;
        } else {
            value = value;
        }
        return value;
    }


    /**
     * Asks the rescue server for an opcode for a device that reported an invalid uid.
     */
    private void Th_GetDevOpCode(final String strUser, final String ip, final String alias, final String server, final String uid, final String platform) {
        Thread Th = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // getUrlTime picks the server, moving to the next one after each failure. A
                    // response code of 1 is retried once against the same server before the result
                    // is judged.
                    String serviceURI = serviceUris[getUrlTime % 3];
                    CheckUidGetCodeJson mCheckUidGetCodeJson = new CheckUidGetCodeJson();
                    CheckUidGetCodeJson.CheckUidGetCodeResp checkUidGetCodeResp = mCheckUidGetCodeJson.CheckUidGetCodeResp(serviceURI, strUser, platform, "dns");
                    if (checkUidGetCodeResp.getRespCode() == 1) {
                        checkUidGetCodeResp = mCheckUidGetCodeJson.CheckUidGetCodeResp(serviceURI, strUser, platform, "dns");
                    }
                    int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, String.format("\u901a\u8fc7\u9519\u8befUID\u83b7\u53d6\u6b63\u786e\u7684devuid,\u8bf7\u6c42\uff1a%s", "\u5730\u5740\uff1a " + serviceURI + "---\u7ed3\u679c\u8fd4\u56de\uff1a" + checkUidGetCodeResp.toString()));
                    MLog.e(TAG, "\u9519\u8befUID\uff0c\u901a\u8fc7\u9519\u8befUID\u83b7\u53d6\u65b0\u7684\u6b63\u786euid\uff0c\u5730\u5740\uff1a " + serviceURI + "---\u7ed3\u679c\u8fd4\u56de\uff1a" + checkUidGetCodeResp.toString());
                    // 20000 means success. The counter resets and the opcode is used at once, on
                    // this same thread, to fetch a new uid and mac.
                    if (checkUidGetCodeResp.getRespCode() == 20000) {
                        getUrlTime = 0;
                        mOpcode = checkUidGetCodeResp.getOpcode();
                        AppLog.Loge("\u901a\u8fc7\u6210\u529f,\u5237\u65b0\u83b7\u53d6\u6700\u65b0\u7684devuid,\u8fd4\u56de\u7684mOpcode:" + mOpcode);
                        GetNewUidInfoByNet(strUser, ip, alias, server, platform, checkUidGetCodeResp.getOpcode());
                    } else {
                        // Each failure moves to the next server on a new thread after 500 ms, and
                        // the third failure resets the counter and posts
                        // OPT_CHECK_UID_FROM_NET_ERROR. Example: failures on servers 0 and 1
                        // followed by success on server 2 still continue to GetNewUidInfoByNet.
                        getUrlTime++;
                        if (getUrlTime < 3) {
                            // retry with the next server
                            Thread.sleep(500);
                            Th_GetDevOpCode(strUser, ip, alias, server, uid, platform);
                        } else {
                            getUrlTime = 0;
                            android.os.Message msg = handler.obtainMessage();
                            msg.what = OPT_CHECK_UID_FROM_NET_ERROR;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
        Th.start();
    }


    /**
     * Fetches a new uid and mac for the device using the opcode.
     */
    private void GetNewUidInfoByNet(String strUser, String ip, String alias, String server, String platform, String opCode) {
        // Runs on the caller's thread and retries by recursion 500 ms apart, moving through the
        // servers with getUrlTime. The opcode from Th_GetDevOpCode is sent along with the user,
        // platform, alias and server.
        try {
            String serviceURI = serviceUris[getUrlTime % 3];
            GetNewUidByNetJson mGetNewUidByNetJson = new GetNewUidByNetJson();
            GetNewUidByNetJson.GetNewUidByNetResp getNewUidByNetResp = mGetNewUidByNetJson.UpdateFeedItemResp(serviceURI, strUser, platform, "dns", alias, server, opCode);
            if (getNewUidByNetResp.getRespCode() == 1) {
                getNewUidByNetResp = mGetNewUidByNetJson.UpdateFeedItemResp(serviceURI, strUser, platform, "dns", alias, server, opCode);
            }
            MLog.e(TAG, "\u901a\u8fc7\u9519\u8befuid,\u5237\u65b0newDevuid \u7ed3\u679c\u8fd4\u56de\uff1a " + getNewUidByNetResp.toString());
            if (getNewUidByNetResp.getRespCode() == 20000) {
                String newUid = getNewUidByNetResp.getDevid();
                String newMac = getNewUidByNetResp.getMac();
                MLog.e(TAG, "\u6210\u529f\u5237\u65b0\uff0c\u83b7\u5f97\u7684uid:" + newUid + "---mac:" + newMac);
                // Both a uid and a mac are required; a 20000 reply missing either counts as a
                // failure like any other code.
                if (newUid != null && newMac != null) {
                    getUrlTime = 0;
                    mUid = newUid;
                    // mUid keeps the new uid for receiveData, which confirms it on the server if
                    // the device accepts it.
                    SetUidByUdp(newUid, newMac, ip);
                } else {
                    getUrlTime++;
                    if (getUrlTime < 3) {
                        Thread.sleep(500);
                        GetNewUidInfoByNet(strUser, ip, alias, server, platform, opCode);
                    } else {
                        getUrlTime = 0;
                        android.os.Message msg = handler.obtainMessage();
                        msg.what = OPT_CHECK_UID_FROM_NET_ERROR;
                        handler.sendMessage(msg);
                    }
                }
            } else {
                getUrlTime++;
                if (getUrlTime < 3) {
                    Thread.sleep(500);
                    GetNewUidInfoByNet(strUser, ip, alias, server, platform, opCode);
                } else {
                    getUrlTime = 0;
                    android.os.Message msg = handler.obtainMessage();
                    msg.what = OPT_CHECK_UID_FROM_NET_ERROR;
                    handler.sendMessage(msg);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the new uid and mac to the device at ip up to 10 times, six seconds apart, stopping
     * early once receiveData has seen the reply. This takes at most about 60 seconds.
     */
    private void SetUidByUdp(final String newUid, final String newMac, final String ip) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                AppLog.Loge("" + setUIDByUdpTime + "\u6b21\u901a\u8fc7UDP\u53d1\u9001\u6d88\u606f\uff0c\u76d1\u542c\u94fe\u63a5\uff0c\u6210\u529f\u63a5\u6536getSetUidByUdpListener\u4e3ature");
                for (int i = 1; i <= setUIDByUdpTime; i++) {
                    if (!getSetUidByUdpListener) {
                        UdpfinderSetting.send(1, ip, newUid, newMac, QrAddDevActivity.this, QrAddDevActivity.this);
                    } else {
                        break;
                    }
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                MLog.e(TAG, setUIDByUdpTime + "\u6b21\u901a\u8fc7UDP\u53d1\u9001\u8bf7\u6c42\u540e\uff0c SetUidByUdp [" + getSetUidByUdpListener + "]");
                // With no reply, isSetUIDFailed makes receiveData ignore late replies, and the new
                // uid is confirmed on the server anyway.
                if (!getSetUidByUdpListener) {
                    isSetUIDFailed = true;
                    Th_SetMacUidSuccess(ResultDataLogin.strUser, mStrPlatform, mOpcode, newUid, ip);
                }
            }
        }).start();
    }

    /**
     * Only the first DEVICE_NEW_SET_MACUID_RESP that arrives before the SetUidByUdp timeout
     * counts, and it also ends the send loop. A result byte of 0 confirms mUid on the server; any
     * other value ends the exchange without confirming.
     */
    @Override
    public void receiveData(int type, byte[] data, String ip) {
        if (type == UdpfinderSetting.DEVICE_NEW_SET_MACUID_RESP) {
            MLog.e(TAG, "receiveData " + "isSetUIDFailed[" + isSetUIDFailed + "]," + "getSetUidByUdpListener[" + getSetUidByUdpListener + "],result[" + data[0] + "]");
            if (!isSetUIDFailed && !getSetUidByUdpListener) {
                getSetUidByUdpListener = true;
                if (data[0] == 0) {
                    Th_SetMacUidSuccess(ResultDataLogin.strUser, mStrPlatform, mOpcode, mUid, ip);
                }
            }
        }
    }

    /**
     * Confirms the new uid and opcode on the rescue servers, retrying like the earlier stages. A
     * code of 1 is retried once, other failures move to the next server after 500 ms, and the
     * third failure posts OPT_CHECK_UID_FROM_NET_ERROR.
     */
    private void Th_SetMacUidSuccess(final String strUser, final String platform, final String opCode, final String uid, final String ip) {
        Thread Th = new Thread(new Runnable() {
            @Override
            public void run() {
                // Returns without any message only when the opcode, user and platform are all
                // null.
                if (mOpcode == null && strUser == null && platform == null) {
                    return;
                }
                try {
                    String serviceURI = serviceUris[getUrlTime % 3];
                    ConfirmJson mConfirmJson = new ConfirmJson();
                    ConfirmJson.ConfirmResp mConfirmRespJson = mConfirmJson.ConfirmRespJson(serviceURI, strUser, platform, "dns", opCode, uid);
                    if (mConfirmRespJson.getRespCode() == 1) {
                        mConfirmRespJson = mConfirmJson.ConfirmRespJson(serviceURI, strUser, platform, "dns", opCode, uid);
                    }
                    MLog.e(TAG, "Th_SetMacUidSuccess " + mConfirmRespJson.toString());
                    if (mConfirmRespJson.getRespCode() == 20000) {
                        // confirmed, restart the device
                        AppLog.Loge("\u53d1\u900110\u6b21\u6d88\u606f\u3002\u8bbe\u5907\u91cd\u542f");
                        // Sends ten restart packets 100 ms apart, about one second in all, before
                        // OPT_CHECK_UID_FROM_NET_OK is posted.
                        for (int i = 0; i < 10; i++) {
                            UdpfinderSetting.sendRestart(QrAddDevActivity.this, ip, 1, UdpfinderSetting.parseContent((short) UdpfinderSetting.DEVICE_SET_RESTART));
                            Thread.sleep(100);
                        }
                        getUrlTime = 0;
                        android.os.Message msg = handler.obtainMessage();
                        msg.what = OPT_CHECK_UID_FROM_NET_OK;
                        handler.sendMessage(msg);
                    } else {
                        getUrlTime++;
                        if (getUrlTime < 3) {
                            Thread.sleep(500);
                            Th_SetMacUidSuccess(strUser, platform, opCode, uid, ip);
                        } else {
                            android.os.Message msg = handler.obtainMessage();
                            msg.what = OPT_CHECK_UID_FROM_NET_ERROR;
                            handler.sendMessage(msg);
                        }
                    }
                } catch (Exception ex) {

                }
            }
        });
        Th.start();
    }

    /**
     * On API 33 and later the receiver is registered with RECEIVER_NOT_EXPORTED, so other apps
     * cannot deliver udpRcvMsg to it. Registration failures are ignored.
     */
    private void bindReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter("udpRcvMsg");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(broadcastReceiver, intentFilter, Context.RECEIVER_NOT_EXPORTED);
            } else {
                registerReceiver(broadcastReceiver, intentFilter);
            }
        } catch (Exception e) {

        }

    }

    /**
     * unregisterReceiver throws if the receiver is not registered, so the exception is swallowed;
     * backAllPage and onDestroy can both call this.
     */
    private void unbindReceiver() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {

        }

    }

    /**
     * The sender thread checks this flag before each send.
     */
    private void ThLite_SendMoiWorkerStop() {
        ThLite_SendMoiWorkerRunning = false;
    }

    /**
     * Calls SendAndCheckResult every 500 ms, up to 72 times (about 36 seconds), or until the flag
     * is cleared.
     */
    private void ThLite_SendMoiWorker() {
        Thread ThLite_SendMoiWorker = new Thread(new Runnable() {
            @Override
            public void run() {
                ThLite_SendMoiWorkerRunning = true;
                int TotalTimes = 0;
                while (ThLite_SendMoiWorkerRunning && (++TotalTimes) <= 72) {
                    SendAndCheckResult();

                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        ThLite_SendMoiWorker.start();

    }


    /**
     * Starts the multicast UDP search: first the sender thread, then a task that runs
     * udpfinderclient on a pool thread. The task polls getIsGetUid every three seconds, up to 100
     * times, before shutting the finder down.
     */
    private void ThLite_GetWifiListWorker() {
        if (ThLite_Running == true) return;
        udpfinderclient = new UdpfinderQr(1, this);
        // The sender starts before Th_Findler is assigned, so its first passes may send nothing
        // until the task exists.
        ThLite_SendMoiWorker();
        Th_Findler = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                // Each run creates its own cached thread pool for the finder.
                Executors.newCachedThreadPool().execute(udpfinderclient);
                for (int i = 0; i < FIND_BY_UDP_TIMES; i++) {
                    try {
                        Thread.sleep(3000);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    if (udpfinderclient.getIsGetUid()) {
                        break;
                    }
                }
                udpfinderclient.setUdpLife(false);
                return null;
            }

            // Cancellation, from the broadcast receiver or stopSearchThread, frees the guard and
            // stops the sender without posting a failure.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                ThLite_Running = false;
                ThLite_SendMoiWorkerStop();
            }

            // A normal finish, after 100 polls or once getIsGetUid is true, posts
            // OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2, which the handler shows as failure step 1.
            // The udpRcvMsg receiver calls cancel(true) on this task when a uid arrives.
            @Override
            protected void onPostExecute(Integer err) {
                super.onPostExecute(err);
                ThLite_SendMoiWorkerStop();
                ThLite_Running = false;
                Message udpmsg = handler.obtainMessage();
                udpmsg.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;
                handler.sendMessage(udpmsg);
            }
        };
        Th_Findler.execute();
    }

    /**
     * Sends Constant.DEVUNBROAST_1 through udpfinderclient, creating a finder if none exists. It
     * does nothing while Th_Findler is null.
     */
    private void SendAndCheckResult() {
        if (Th_Findler != null) {
            if (udpfinderclient == null) {
                udpfinderclient = new UdpfinderQr(1, QrAddDevActivity.this);
            }
            udpfinderclient.send(Constant.DEVUNBROAST_1, this);
        }
    }

    /**
     * Runs the same search as ThLite_GetWifiListWorker, but with a finder built on ports 9002 and
     * 10001 and no sender thread of its own.
     */
    private void ThLite_GetWifiListBySingleWorker() {
        if (ThLiteSingle_Running == true) return;
        udpfinderclientSingle = new UdpfinderQr(1, this, 9002, 10001);
        Th_FindlerSingleBroast = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                Executors.newCachedThreadPool().execute(udpfinderclientSingle);
                for (int i = 0; i < 100; i++) {
                    try {
                        Thread.sleep(3000);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    if (udpfinderclientSingle.getIsGetUid()) {
                        break;
                    }
                }
                udpfinderclientSingle.setUdpLife(false);
                return null;
            }

            // Its onCancelled also stops the shared sender thread.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                ThLiteSingle_Running = false;
                ThLite_SendMoiWorkerStop();
            }

            @Override
            protected void onPostExecute(Integer err) {
                super.onPostExecute(err);
                ThLite_SendMoiWorkerStop();
                ThLiteSingle_Running = false;
                Message udpmsg = handler.obtainMessage();
                udpmsg.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;
                handler.sendMessage(udpmsg);
            }
        };
        Th_FindlerSingleBroast.execute();
    }


    /**
     * Platform name sent with every rescue server request.
     */
    String mStrPlatform = "mail";
    /**
     * Receives udpRcvMsg from the UDP finders with the device's ip, uid, server and alias. The
     * first broadcast cancels both UDP tasks and the sender. It then starts the uid repair for an
     * erroneous uid, or otherwise cancels server polling and hands the same bundle to the handler
     * as OPT_FINISH_SMARTLINK_GETUID.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("udpRcvMsg")) {
                AppLog.Loge("\u5e7f\u64ad\u63a5\u6536\u6210\u529f,\u901a\u8fc7UDP\u83b7\u53d6devuid\u6210\u529f~~~");
                Bundle bundle = intent.getExtras();
                String devip = bundle.getString("devip");
                String devuid = bundle.getString("devuid");
                String devserver = bundle.getString("devserver");
                String devalias = bundle.getString("devalias");
                // The first broadcast wins; later ones, from either finder, return here.
                if (GetDevUidFromUdpBroadcast) {
                    return;
                } else {
                    GetDevUidFromUdpBroadcast = true;
                }
                int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("\u901a\u8fc7\u5e7f\u64ad\u83b7\u53d6 devuid:%s", devuid));
                AppLog.Loge("\u901a\u8fc7UDP\u83b7\u53d6devuid\u6210\u529f\uff0c\u6570\u636e\u8fd4\u56de--devip\uff1a" + devip + "--devuid:" + devuid + "--devserver:" + devserver + "--devalias:" + devalias);
                if (Th_Findler != null) {
                    Th_Findler.cancel(true);
                }
                if (Th_FindlerSingleBroast != null) {
                    Th_FindlerSingleBroast.cancel(true);

                }
                ThLite_SendMoiWorkerStop();

                // For an erroneous uid, server polling is left running while the repair goes on.
                if (devuid != null && CommonMethod.getIsErrorUid(devuid)) {
                    Th_GetDevOpCode(ResultDataLogin.strUser, devip, devalias, devserver, devuid, mStrPlatform);
                } else {
                    if (Th_FindlerByServerDemon != null) {
                        Th_FindlerByServerDemon.cancel(true);
                    }
                    AppLog.Loge("devuid\u53ef\u4ee5\u4f7f\u7528\u60c5\u51b5");
                    Message udpmsg = handler.obtainMessage();
                    udpmsg.what = OPT_FINISH_SMARTLINK_GETUID;
                    udpmsg.setData(bundle);
                    handler.sendMessage(udpmsg);
                }

            }
        }
    };


    /**
     * Forwards the session result code as the message what; the handler's cases 1, 2, 3, 4 and 8
     * turn it into the status of mDevice.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        android.os.Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Forwards channel results only for the current mCamera, also with the result code as what.
     */
    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
            bundle.putInt("sessionChannel", avChannel);
            android.os.Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    /**
     * Forwards IO control replies with the message type as what and the raw payload under data;
     * this is how 817 and 819 reach the handler.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        Bundle bundle = new Bundle();
        bundle.putInt("sessionChannel", avChannel);
        bundle.putByteArray("data", data);
        Message msg = new Message();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int eventType, int recvFrame, int dispFrame) {

    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNum, int frameCount, int incompleteFrameCount) {

    }

    /**
     * Reconnects the existing camera with the default password.
     *
     * @param devuid
     */
    private void reconnect_camera(String devuid) {
        // Reuses the existing mCamera, so init_camera must have run first. Its only callers are
        // the two wait loops in disBroadcastAndSetNewPwd, which run before the new password is
        // accepted.
        mSelectedChannel = 0;
        int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
        if (devmode == 11) {
            mPwd = "888888";
        } else {
            mPwd = "pe8t-8u8";
        }

        if (devmode == 11) {
            mCamera.connect_more_times(devuid);
        } else {
            mCamera.connect(devuid);
        }
        mCamera.start(0, mAcc, mPwd);
    }

    /**
     * Reconnects the camera with the new password.
     *
     * @param devuid
     */
    private void reconnectCamera(String devuid, String pwd) {
        // A camera and DeviceInfo are created and registered only when mCamera is null. Otherwise
        // the existing camera, which the 819 case has just disconnected and unregistered, is
        // reopened with pwd.
        int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
        if (mCamera == null) {
            mCamera = new MyCamera(mName, devuid, mAcc, pwd);
            mDevice = new DeviceInfo(0, mCamera.getUUID(), mName, devuid, mAcc, pwd, "", 3, 0, null, devmode, "", false, 1);
            mCamera.registerIOTCListener(this);
        }
        if (devmode == 11) {
            mCamera.connect_more_times(devuid);
        } else {
            mCamera.connect(devuid);
        }
        mCamera.start(0, "admin", pwd);
        AppLog.LogeDev(mContext, devmode, "\u53d1\u9001\u6307\u4ee4,\u4f7f\u7528\u65b0\u5bc6\u7801\u91cd\u8fde\u8bbe\u5907");
    }

    /**
     * Packs the bind result into message 1009, so it is handled on the main looper like the other
     * events.
     */
    private void HandlerMsg(int code, String msgstr) {
        Bundle bundle = new Bundle();
        bundle.putInt("code", code);
        bundle.putString("strmsg", msgstr);
        Message msg = handler.obtainMessage();
        msg.what = 1009;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }


    /**
     * Starts the server search: three GetUidBySer runnables, one per server mode, and a task that
     * waits 30 seconds and then runs one of them every three seconds. Up to 100 rounds take about
     * 330 seconds in all.
     */
    private void ThLite_GetDevUidByServerWorker(String gStrUrl) {
        MLog.i(TAG, "ThLite_GetDevUidByServerWorker create");
        if (ThLiteGetUidBySer_Running == true) return;
        SerFindDevCUSTOM = new GetUidBySer(CUSTOM_SER_MODE, "dns", gStrUrl, handler);
        SerFindDevDEFAULT = new GetUidBySer(DEFAULT_SER_MODE, "dns", gStrUrl, handler);
        SerFindDevJK = new GetUidBySer(JK_SER_MODE, "dns", gStrUrl, handler);
        ThLiteGetUidBySer_Running = true;
        ThLiteGetUidBySer_Cancle = false;
        Th_FindlerByServerDemon = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                try {
                    Thread.sleep(WAIT_DEV_CONNECTTONET);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // Rounds stop on the cancel flag, on isCancelled, or on an interrupt during the
                // three-second sleep.
                for (int i = 0; i < FIND_BY_SERVER_TIMES; i++) {
                    if (ThLiteGetUidBySer_Cancle) {
                        break;
                    }

                    if (isCancelled()) {
                        break;
                    }
                    // Round i uses i % 3 (0 is CUSTOM, 1 is DEFAULT, 2 is JK), so each server is
                    // asked once every nine seconds.
                    if (i % 3 == 0) {
                        Executors.newCachedThreadPool().execute(SerFindDevCUSTOM);
                    } else if (i % 3 == 1) {
                        Executors.newCachedThreadPool().execute(SerFindDevDEFAULT);
                    } else {
                        Executors.newCachedThreadPool().execute(SerFindDevJK);
                    }
                    try {
                        Thread.sleep(3 * 1000);
                    } catch (final InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    MLog.i(TAG, "ThLite_GetDevUidByServerWorker addser running[i" + i + "]  ThLiteGetUidBySer_Cancle:" + ThLiteGetUidBySer_Cancle);
                }
                return null;
            }

            // onCancelled sets ThLiteGetUidBySer_Cancle, so the loop also stops at its next check.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                ThLiteGetUidBySer_Running = false;
                ThLiteGetUidBySer_Cancle = true;
                MLog.i(TAG, "ServerFinder onCancelled ThLiteGetUidBySer_Cancle:" + ThLiteGetUidBySer_Cancle);
            }

            @Override
            protected void onPostExecute(Integer err) {
                super.onPostExecute(err);
                ThLiteGetUidBySer_Running = false;
                MLog.i(TAG, "ServerFinder onPostExecute");
            }
        };
        Th_FindlerByServerDemon.execute();
    }

    // reply telling the device to stop broadcasting: cmd, "JTCP", length, "OK_STOP"
    private static byte[] PackageSendStopBroadcastData() {
        // The 32-byte reply holds little-endian int 4 at offset 0, JTCP at 4, little-endian int 20
        // at 8 and the seven bytes of OK_STOP at 12; bytes 19 to 31 stay zero.
        byte[] smartMessage = new byte[32];
        byte[] length = Packet.intToByteArray_Little(4);
        System.arraycopy(length, 0, smartMessage, 0, length.length);
        byte[] head = TCP_HEAD.getBytes();
        System.arraycopy(head, 0, smartMessage, 4, head.length);
        byte[] id;
        id = Packet.intToByteArray_Little(20);
        System.arraycopy(id, 0, smartMessage, 8, id.length);
        String response_key = "OK_STOP";
        byte[] response_key_bytes = response_key.getBytes();
        System.arraycopy(response_key_bytes, 0, smartMessage, 12, response_key_bytes.length);
        return smartMessage;
    }

    /**
     * TCP server on the given port. It accepts devices one at a time, reads up to 256 bytes once
     * per connection and posts any uid to the weakly held handler. A 50-second accept timeout
     * throws an IOException, which ends the thread, and finally closes the server socket.
     */
    static class ReceiverThread extends Thread {
        int port;
        ServerSocket serverSocket;
        WeakReference<Handler> mHandler;

        public ReceiverThread(int port, Handler mHandler) {
            super();
            this.port = port;
            this.mHandler = new WeakReference<Handler>(mHandler);
        }

        @Override
        public void run() {
            super.run();
            try {
                serverSocket = new ServerSocket(port);
                serverSocket.setSoTimeout(50000);
                MLog.i(TAG, "read [start]p[" + port + "]");
                // An interrupt from stopSearchThread is only checked here, between connections.
                while (!Thread.currentThread().isInterrupted()) {
                    Socket client = serverSocket.accept();
                    OutputStream out = client.getOutputStream();
                    InputStream in = client.getInputStream();
                    MLog.i(TAG, "read [start]raise");
                    if (null != out && null != in) {
                        byte[] serverBuffer = new byte[256];
                        int count = in.read(serverBuffer);
                        String uid = "";
                        // devmode 11 devices send the uid as plain text; a read of 20 or more
                        // bytes is taken as the uid.
                        if (QrAddDevActivity.mDevmode == 11) {
                            if (count >= 20) {
                                uid = new String(serverBuffer, 0, count, "UTF-8");
                            }
                        } else {
                            // Other devices send a binary packet with a little-endian command at
                            // offset 0; only COMMAND_TYPES_UID_REQ gets an answer.
                            int cmdType = -1;
                            cmdType = Packet.byteArrayToInt_Little(serverBuffer, 0);
                            MLog.i(TAG, "cmd[" + cmdType + "]length[" + count + "]");
                            if (cmdType == -1) {
                                continue;
                            }
                            if (cmdType == COMMAND_TYPES_UID_REQ) {
                                // The stop-broadcast reply is written before the uid is parsed.
                                byte[] stopbackData = QrAddDevActivity.PackageSendStopBroadcastData();
                                out.write(stopbackData, 0, stopbackData.length);
                                CommonStringUtils.bytesToHexString(serverBuffer, count);
                                uid = QrAddDevActivity.parseUidByTcp(serverBuffer, count);
                                // A packet that parseUidByTcp rejects closes the client and ends
                                // the listener.
                                if (uid == null) {
                                    client.close();
                                    break;
                                }

                                // If the handler is gone, the thread returns and finally closes
                                // the server socket.
                                if (mHandler == null || mHandler.get() == null) {
                                    return;
                                } else {
                                    Message msg = mHandler.get().obtainMessage();
                                    Bundle packageData = new Bundle();
                                    packageData.putString("devuid", uid);
                                    packageData.putString("devip", "");
                                    msg.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                                    msg.setData(packageData);
                                    mHandler.get().sendMessage(msg);
                                }
                            }
                        }
                        MLog.i(TAG, "read : " + uid);
                        // A uid shorter than 20 characters closes the client and ends the
                        // listener. This includes the empty uid left when the command type is not
                        // answered.
                        if (uid.length() < 20) {
                            client.close();
                            break;
                        }
                        // The received bytes are echoed back before the connection is closed.
                        out.write(serverBuffer, 0, count);
                        in.close();
                        out.close();
                        client.close();
                        if (mHandler == null) {
                            return;
                        }
                        // A usable uid is posted here as well, so a binary uid request can post it
                        // twice. disBroadcastAndSetNewPwd returns at once for the second post
                        // while its first run is in progress.
                        if (uid == null || !CommonMethod.getIsErrorUid(uid)) {
                            Message msg = mHandler.get().obtainMessage();
                            Bundle packageData = new Bundle();
                            packageData.putString("devuid", uid);
                            packageData.putString("devip", "");
                            msg.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                            msg.setData(packageData);
                            mHandler.get().sendMessage(msg);
                        }
                    } else {
                        client.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                synchronized (ReceiverThread.class) {
                    if (serverSocket != null) {
                        try {
                            serverSocket.close();
                        } catch (IOException ex) {
                            ex.printStackTrace();
                        }
                        serverSocket = null;
                    }
                }
            }
        }
    }

    /**
     * Reads the device uid from a TCP packet: cmd, "JTCP" head, then a 20 byte uid at offset 12.
     *
     * @param recvBytes
     * @param datalen
     * @return the uid, or null if the packet is not a uid request
     */
    private static String parseUidByTcp(byte[] recvBytes, int datalen) {
        int cmdType = -1;
        // The command and head need 12 bytes. The 20-byte uid copy reads past datalen into the
        // caller's buffer, which in ReceiverThread is 256 bytes.
        if (datalen < 12) {
            return null;
        }
        String uid = null;
        try {
            int index = 0;
            cmdType = Packet.byteArrayToInt_Little(recvBytes, index);
            index += 4;
            byte[] jtcp_bytes = new byte[4];
            System.arraycopy(recvBytes, index, jtcp_bytes, 0, jtcp_bytes.length);
            String mTcpHead = new String(jtcp_bytes, 0, 4, "UTF-8");
            if (!mTcpHead.equals(TCP_HEAD)) {
                return null;
            }
            index = 12;
            // Example: a packet starting with command 3, then JTCP, then any four bytes, then 20
            // uid bytes yields those 20 bytes as a UTF-8 string. Command 4 with the same layout
            // yields null.
            if (cmdType == COMMAND_TYPES_UID_REQ) {
                byte[] devUidByte = new byte[20];
                System.arraycopy(recvBytes, index, devUidByte, 0, devUidByte.length);
                uid = new String(devUidByte, 0, 20, "UTF-8");
                return uid;
            }

        } catch (Exception e) {

        }


        return null;
    }

    /**
     * Opens ApNewGuideActivity for result 1003 with the Wi-Fi credentials, kymp and devmode 12,
     * then stops the searches. putExtras runs after putExtra, so the bundle's from value of 1004
     * replaces 1003.
     */
    public void gotoBackAddByAp() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1004);
        bundle.putBoolean("isRestart", false);
        bundle.putInt("devmode", 12);
        bundle.putString("ssid", strWifiSSID);
        bundle.putString("pwd", strWifiPWD);
        bundle.putString("bssid", strWifiBSSID);
        bundle.putInt("kymp", kymp_model);
        Intent intent = new Intent(QrAddDevActivity.this, ApNewGuideActivity.class);
        intent.putExtra("gotoAP", 1);
        intent.putExtra("from", 1003);
        intent.putExtras(bundle);
        intent.putExtra("step", 4);
        startActivityForResult(intent, 1003);
        QrAddDevActivity.this.stopSearchThread();
    }

    /**
     * One query to an add-device server chosen by mode through AppUtils.getAddDevServerByNet. A
     * reply of 20000 with a non-empty message is taken as the uid: it cancels server polling and
     * posts OPT_FINISH_SMARTLINK_GETUID_BY_TCP with an empty ip.
     */
    private class GetUidBySer implements Runnable {

        String totalurl;
        WeakReference<Handler> mHandler;
        String url;
        String appn;
        String strqr;

        public GetUidBySer(int mode, String appn, String strqr, Handler mHandler) {
            super();
            if (mode == DEFAULT_SER_MODE) {
                url = AppUtils.getAddDevServerByNet(1);
            } else if (mode == CUSTOM_SER_MODE) {
                url = AppUtils.getAddDevServerByNet(2);
            } else {
                url = AppUtils.getAddDevServerByNet(3);
            }
            this.appn = appn;
            this.strqr = strqr;
            this.mHandler = new WeakReference<Handler>(mHandler);
        }

        @Override
        public void run() {
            GetAddDevUidBySerJson mADDSer = new GetAddDevUidBySerJson();
            // The user token is read again on each run.
            String token = AppUtils.getUserToken(mContext);
            GetAddDevUidBySerJson.GetAddDevUidBySerResp resp = mADDSer.GetAddDevUidBySer(mContext, url, appn, strqr, token);
            MLog.i(TAG, "addser[" + resp.getCmd() + "]code[" + resp.getRespCode() + "]");
            if (resp.getRespCode() == 20000) {
                int devmode = SharedPreferUtil.getIntVal(QrAddDevActivity.this, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("\u901a\u8fc7\u670d\u52a1\u5668\u83b7\u53d6\u8bbe\u5907uid\u63a5\u53e3\u6210\u529f,--devuid:%s", resp.getMsg()));
                AppLog.Loge("\u901a\u8fc7\u670d\u52a1\u5668\u83b7\u53d6\u8bbe\u5907uid\u6210\u529f\uff0c(\u9632\u6b62\u670d\u52a1\u5668\u914d\u7f513\u4e2a\u63a5\u53e3\u8fd4\u56de20000\u6210\u529f\uff0c\u5374\u6ca1\u6709\u7ed9\u5230devUid),--devuid:" + resp.getMsg());
                if (!AppUtils.IsNullString(resp.getMsg())) {
                    if (Th_FindlerByServerDemon != null) {
                        Th_FindlerByServerDemon.cancel(true);
                    }
                    Message msg = mHandler.get().obtainMessage();
                    Bundle packageData = new Bundle();
                    packageData.putString("devuid", resp.getMsg());
                    packageData.putString("devip", "");
                    msg.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                    msg.setData(packageData);
                    mHandler.get().sendMessage(msg);
                }

            }
        }

    }


    /**
     * Builds the 196-byte UDP command packet: the four marker bytes at offset 0, the command as a
     * little-endian short at offset 4, and zeros after that.
     */
    public static class SMsgCommonSetUidUdp {

        public static byte[] parseContent(short cmd) {
            byte[] mData = new byte[196];
            byte[] P = "MO_I".getBytes();
            byte[] str_bytes1 = Packet.shortToByteArray_Little(cmd);
            System.arraycopy(P, 0, mData, 0, P.length);
            System.arraycopy(str_bytes1, 0, mData, 4, str_bytes1.length);
            return mData;
        }
    }

}
