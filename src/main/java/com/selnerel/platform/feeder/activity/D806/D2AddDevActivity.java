/*
 * Runs the feeder's Wi-Fi provisioning screen, using the router SSID, password and BSSID taken
 * from the launching intent. It broadcasts the credentials with Esptouch, then looks for the new
 * device's uid in three ways at once: UDP discovery through UdpfinderV2, a TCP listener on port
 * 18881 that the device connects to, and polling of three add-device servers with the credentials
 * string. Each path that yields a uid posts to the main-thread handler, which sends a UDP command
 * to stop smart-link, registers the device, binds it to the account and pushes the phone's
 * time-zone offset. A background counter drives the percentage, and the static STEP value it reads
 * decides whether the success or failure panel appears at the end. Back, retry, the hotspot link
 * and onDestroy cancel the searches and reset that shared state before leaving.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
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
import com.selnerel.platform.feeder.activity.D806.Device806.D2WifiAdminSimple;
import com.selnerel.platform.feeder.activity.D806.Device806.UdpfinderV2;
import com.selnerel.platform.feeder.activity.D806.Device806.util.UdpDisableSmartLinkUtil;
import com.selnerel.platform.feeder.activity.Debug.Json.ManageDevJson;
import com.selnerel.platform.feeder.activity.Debug.Json.ReturnBean;
import com.selnerel.platform.feeder.activity.LyNewFeedApGuideActivity;
import com.selnerel.platform.feeder.utils.SecretCode;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.OneBtnAlertDialog;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.selnerel.platform.universal.esptouch.EsptouchTask;
import com.selnerel.platform.universal.esptouch.IEsptouchListener;
import com.selnerel.platform.universal.esptouch.IEsptouchResult;
import com.selnerel.platform.universal.esptouch.IEsptouchTask;
import com.litesuits.android.async.SimpleTask;
import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/*
 *
 * 主板Wifi配网原方案界面
 *
 * 主要流程：
 * 1，Esptouch ConfigNet
 * 2，Udp 查找设备
 * 2，Tcp 设置结果
 * 3，服务器 查询设备
 *
 * */


public class D2AddDevActivity extends BaseFatherAddDevicesActivity implements UdpSearchReceiveListener {
    private static final String TAG = "dcg";
    /**
     * Filled by packageData_AddDev and sent with sendMessage(1009) on the add-device worker
     * thread, so it holds the request of the most recent add attempt.
     */
    private ManageDevJson addDevjson = null;

    private int runningTicker = 0;
    private static final int TICKER_RUNNING = 100;
    private static final int Deault_Timer_Count = 5;
    private final int OPT_GOTO_NEXT = 101;


    private IEsptouchTask mEsptouchTask;//get esptouch task

    private ProgressDialog mLoginProgressDialog = null;
    private ProgressDialog mSearchProgressDialog = null;

    public static Context context;
    public final static String BROADCAST_REQ_UDPFINDER = "udpRcvMsg";

    private D2WifiAdminSimple mWifiAdmin;//配网的方式


    private ReceiveThreadDemon receiveThread;

    /**
     * Both directions of the TCP exchange carry this 4-byte tag at offset 4. parseUidByTcp rejects
     * a request whose bytes 4-7 differ, and PackageSendStopBroadcastData writes it into the reply.
     */
    private static final String TCP_HEAD = "JTCP";
    /**
     * Port on which ReceiveThreadDemon accepts the device's TCP uid report after the device joins
     * the router.
     */
    private static final int LOCAL_PORT = 18881;
    private static final int COMMAND_TYPES_STOP_BROADCAST_RESP = 6;

    /**
     * Set by resetAllValue; once true, an OPT_TIMER message that arrives is dropped at once.
     */
    private boolean isClickExit = false;
    private boolean isAddOk = false;


    /**
     * Command words in the first four little-endian bytes of a TCP frame: 3 is the device's uid
     * request that ReceiveThreadDemon acts on, and 4 is written at the start of the reply.
     */
    private static final int COMMAND_TYPES_UID_REQ = 3;
    private static final int COMMAND_TYPES_UID_RESP = 4;

    private static final int COMMAND_TYPES_STOP_BROADCAST_REQ = 5;

    private int errorStep = -1;
    private String errorMsg = "";

    /**
     * Created in ThLite_GetWifiListWorker. Every exit path calls setUdpLife(false) on it so that
     * its search loop can end.
     */
    private UdpfinderV2 udpfinderclient;
    public static int UDPFINDIER_TIMEOUT = 10 * 1000;

    /**
     * Cleared when the UDP search task starts and set to the uid passed to receiveSearchData.
     */
    private String resultPetfunUid;
    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;
    private String strDevcode;
    /**
     * Uid of the device being added, set by each uid-found handler case and handed to
     * PetfunAddDevSuccess after the success animation.
     */
    private String NextKey_strDevUid;
    /**
     * STEP and mIsFastModel are static, so the progress thread and every instance of this activity
     * in the process read and write the same values. STEP holds one of the FLAG_* values, and
     * sendUiOk uses it to decide between success and failure.
     */
    private static int STEP;
    private static boolean mIsFastModel;


    /**
     * CircleBar keeps looping while progress is at most this value, so the bar always finishes by
     * showing 100.
     */
    private static final int max = 99;
    private static final int nOneSec = 300;

    private boolean isOk = false;

    /**
     * Server selectors for GetUidBySer: 1, 2 and 3 choose AppUtils.getD2AddDevServerByNet(1), (2)
     * and (3).
     */
    private static int DEFAULT_SER_MODE = 1;
    private static int CUSTOM_SER_MODE = 2;
    private static int JK_SER_MODE = 3;

    /**
     * Upper bound on server polls in ThLite_GetDevUidByServerWorker. At one poll every 3 s after
     * the first 10 s wait, the server search lasts at most about 190 s.
     */
    private static final int FIND_BY_SERVER_TIMES = 60;
    private static final int CONFIG_TIME_OUT = 100;

    /**
     * One Runnable per server. The polling loop reuses these three objects in turn instead of
     * building new requests.
     */
    private GetUidBySer SerFindDevDEFAULT;
    private GetUidBySer SerFindDevCUSTOM;
    private GetUidBySer SerFindDevJK;

    /**
     * Runs the Esptouch broadcast. StopAllThread cancels it when the progress thread ends with a
     * STEP that is neither finished nor success.
     */
    private EsptouchAsyncTask3 taskEsp3;

    /**
     * In CircleBar, fast mode moves progress below 97 at 15 ms per step. In slow mode, reaching 95
     * marks the run as failed. From 97 on, every step waits 1 s in either mode.
     */
    private static final int FASTMODE_MAX_PROGRESS = 97;
    private static final int FAILED_MAX_PROGRESS = 95;

    /**
     * Values of STEP. sendUiOk maps 4 to OPT_WIFI_ERROR and 2 to OPT_WIFI_FINISH; any other value
     * cancels Esptouch and also posts OPT_WIFI_ERROR.
     */
    private static final int FLAG_WIFI_WAIT_START = 1;
    private static final int FLAG_WIFI_WAIT_FINISH = 2;
    private static final int FLAG_WIFI_ERROR = 3;
    private static final int FLAG_THREAD_FINISH = 4;

    private static final int OPT_TIMER = 99;

    /**
     * Message codes for handler. 117, 116 and 113 each carry devuid and devip, from the TCP
     * listener, a server poll and the UDP finder respectively.
     */
    private static final int OPT_NOTICE_SELECT_WIFI = 110;
    private static final int OPT_WIFI_FINISH = 109;
    private static final int OPT_WIFI_ERROR = 108;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_OK = 107;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILED = 106;
    private static final int OPT_FINISH_SMARTLINK_GETUID = 113;
    private static final int OPT_FINISH_SMARTLINK_GETUID_BY_TCP = 116;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2 = 112;
    private static final int OPT_FINISH_BY_TCP_GETUID = 117;
    private static final int OPT_CHECK_NETWORK_DEV = 111;

    /**
     * Set when gotoBindDevice starts a bind or when the failure panel appears. After that,
     * gotoBindDevice returns at once and Back quits without asking.
     */
    private boolean bAddFail = false;

    /**
     * Gives the base class the same main-thread handler that drives this screen's states.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Main-thread handler that the progress thread, the UDP finder, the TCP listener, the server
     * polls and the network callbacks all post to, so view changes and the start of the add-device
     * step happen on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // The device mode only tags the per-device log lines here; 12 is the fallback when
            // none is stored.
            int devModel = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);

            // Message.getData never returns null, so a message sent without a bundle reads code 0
            // and null strings.
            Bundle nDataPackage = msg.getData();
            int nCode = nDataPackage.getInt("code");
            String requestDevice = nDataPackage.getString("requestDevice");
            String devipStr;
            String devuidStr;
            switch (msg.what) {
                // Sent once by runnable 300 ms after init_handler. Nothing follows the exit check,
                // so this message changes no state.
                case OPT_TIMER: {
                    if (isClickExit) {
                        return;
                    }
                }
                break;
                // Posted by sendUiOk when the progress thread ends while STEP is
                // FLAG_WIFI_WAIT_FINISH, which is set only after the bind chain reports success.
                case OPT_WIFI_FINISH: {
                    ConnectOkChangeBtn();
                }
                break;

                // Posted when the progress thread ends in the failed step. The search tasks are
                // cancelled so that a late uid cannot start an add after the failure panel is
                // shown.
                case OPT_WIFI_ERROR: {
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                }
                break;

                // Posted when the UDP search task completes. Forcing STEP to finished makes the
                // progress thread jump to 100 and end, and the failure panel is shown at once.
                case OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2: {
                    View_StopProgressRunning();
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                }
                break;

                // The three uid cases do the same work: store the uid, start the add-device worker
                // with DefaultPort as the UDP port for the disable command, and cancel the search
                // tasks. This case comes from the TCP listener and carries the device's IP taken
                // from the socket.
                case OPT_FINISH_BY_TCP_GETUID: {
                    devipStr = nDataPackage.getString("devip");
                    devuidStr = nDataPackage.getString("devuid");
                    NextKey_strDevUid = devuidStr;
                    AppLog.LogeDev(mContext, devModel, String.format("通过找到OPT_FINISH_BY_TCP_GETUID devuid:%s", NextKey_strDevUid));
                    AppLog.Loge("OPT_FINISH_BY_TCP_GETUID 获取到devuid：" + NextKey_strDevUid + "---将设备添加到服务器");
                    addDeviceToServer(devuidStr, devipStr, DefaultPort);
                    stopSearchThread();
                }
                break;
                // Comes from a successful server poll. devip is empty here because the server
                // returns only the uid.
                case OPT_FINISH_SMARTLINK_GETUID_BY_TCP: {
                    devipStr = nDataPackage.getString("devip");
                    devuidStr = nDataPackage.getString("devuid");
                    NextKey_strDevUid = devuidStr;
                    AppLog.LogeDev(mContext, devModel, String.format("通过找到OPT_FINISH_SMARTLINK_GETUID_BY_TCP devuid:%s", NextKey_strDevUid));
                    AppLog.Loge("OPT_FINISH_SMARTLINK_GETUID_BY_TCP 获取到devuid：" + NextKey_strDevUid + "---将设备添加到服务器");
                    addDeviceToServer(devuidStr, devipStr, DefaultPort);
                    stopSearchThread();

                }
                break;
                // Comes from the UDP finder through receiveSearchData, with the IP the finder
                // reported.
                case OPT_FINISH_SMARTLINK_GETUID: {
                    devipStr = nDataPackage.getString("devip");
                    devuidStr = nDataPackage.getString("devuid");
                    NextKey_strDevUid = devuidStr;
                    AppLog.LogeDev(mContext, devModel, String.format("通过找到OPT_FINISH_SMARTLINK_GETUID devuid:%s", NextKey_strDevUid));
                    AppLog.Loge("OPT_FINISH_SMARTLINK_GETUID 获取到devuid：" + NextKey_strDevUid + "---将设备添加到服务器");
                    addDeviceToServer(NextKey_strDevUid, devipStr, DefaultPort);
                    stopSearchThread();
                }
                break;

                // Code 1009 carries either the add-device request result, tagged with
                // requestDevice by AddDevWorkerAndStopSmarkLink, or a bind-stage result from
                // HandlerMsg, which has no requestDevice.
                case 1009: {
                    String strCurDev = nDataPackage.getString("strmsg");
                    MLog.i("==getjson==", "mainactivity code[" + nCode + "] data [" + strCurDev + "]");
                    showLoadingProgressDlg(false);
                    // A successful add-device request is only an intermediate step, so it is
                    // ignored. The bind that runs right after it posts its own 1009.
                    if (requestDevice != null && (nCode == 1000 || nCode == 20000)) {
                        break;
                    }
                    // Success arrives here from HandlerMsg(1000, "") after the time-zone update;
                    // 20000 also counts as success. Switching to fast mode lets the progress
                    // thread end as a success. For example, from 40 % the steps up to 96 take 15
                    // ms each (about 0.84 s), then 97 to 100 take about 1 s each.
                    if (nCode == 1000 || nCode == 20000) {
                        isAddOk = true;
                        View_ShowProgressQuickModel();
                    } else {
                        // Any other code is a failure, and it is only logged. On the channel
                        // reading ceshi, a dialog and a toast also show the text. For add-device
                        // results the text is stored under jsondata, so strmsg is null and nothing
                        // is shown. The panel changes only when the progress thread ends.
                        AppLog.LogeDev(mContext, devModel, String.format("连接失败原因:%s", strCurDev));
                        if (ManifestUtil.getChannel(mContext).equals("ceshi") && !AppUtils.IsNullString(strCurDev)) {
                            OneBtnAlertDialog.CreateCustomDialog(D2AddDevActivity.this, "", strCurDev);
                            AppToast.showWrong(D2AddDevActivity.this, strCurDev);
                        }
                    }
                }
                break;
                default:
                    break;
            }


        }
    };


    /**
     * Startup order: views, dialog, progress thread, Esptouch plus UDP search, the server-qr clear
     * (whose success starts server polling), then the TCP listener. From here on all of these run
     * concurrently and report through handler.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LgqLogPlus.e("进入了。www。。。。。。");

        setContentView(R.layout.esptouch_demo_petfun_activity2);
        setCanSwipeFinish(false);

        mWifiAdmin = new D2WifiAdminSimple(this);
        addDevjson = new ManageDevJson();
        isClickExit = false;
        isAddOk = false;

        // The Wi-Fi credentials come only from the launching intent. Without extras there is
        // nothing to provision, so the screen closes.
        Bundle bundle = getIntent().getExtras();

        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        } else {
            finish();
            return;
        }
        AppLog.Loge("连接传进来的，strWifiSSID：" + strWifiSSID + "----strWifiPWD:***" + "--strWifiBSSID:" + strWifiBSSID);
        mWifiAdmin = new D2WifiAdminSimple(this);
        isClickExit = false;
        isAddOk = false;
        // A recreated activity is closed instead of continuing, because the workers and sockets of
        // the earlier run are not rebuilt for it.
        if (savedInstanceState != null) {
            finish();
            return;
        }


        initView();

        InitLoadingProgressDlg();
        init_handler();

        int devmode = SharedPreferUtil.getIntVal(D2AddDevActivity.this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "开始连接");

        searchDeviceByEsp();

        // Credentials string used twice: hashed, it names the server qr record; unhashed, it is
        // the query content sent to the add-device servers. For the SSID home it begins
        // SSID="home"PASS=.
        String gStrUrl = "SSID=" + "\"" + strWifiSSID + "\"" + "PASS=" + "\"" + strWifiPWD + "\"" + "BSSID=" + "\"" + strWifiBSSID + "\"";
        // same content with the password masked, for logging only
        String gStrUrlLog = "SSID=" + "\"" + strWifiSSID + "\"" + "PASS=" + "\"***\"" + "BSSID=" + "\"" + strWifiBSSID + "\"";

        MLog.i(TAG, "gStrUrl[" + gStrUrlLog + "]");
        // The MD5 hex of the credentials string identifies this provisioning run in the
        // server-side clear request.
        String qrCode = SecretCode.MD5Util.MD5(gStrUrl);
        AppLog.Loge("---gStrUrl[" + gStrUrlLog + "]" + "----qrCpde:" + qrCode);

        // The server search starts only if clearing the old qr record succeeds. On failure, only
        // the UDP and TCP paths remain.
        delectQrCode(gStrUrl, qrCode);

        String strCurDev = String.format("开始Tcp配网");
        AppLog.LogeDev(mContext, devmode, strCurDev);
        // The listener receives handler so it can post OPT_FINISH_BY_TCP_GETUID back to the UI
        // thread.
        receiveThread = new ReceiveThreadDemon(D2AddDevActivity.this, LOCAL_PORT, handler);
        receiveThread.start();
    }

    /**
     * Asks the server to clear the qr record in smartlink mode. On success, it starts server
     * polling with the plain credentials string, not its hash. On failure, it only logs.
     */
    private void delectQrCode(String gstr, String qrCode) {
        int devmode = SharedPreferUtil.getIntVal(D2AddDevActivity.this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, String.format("清除服务器的qrCode：%s", qrCode));
        AppLog.Loge("开始清除服务器上的qrCode");
        DevBiz.clearServerQrCode(qrCode, "smartlink", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(final int iStatus, final String msg) {
                AppLog.Loge("清除qrCode失败，iStatus：" + iStatus + "---msg:" + msg);
                AppLog.LogeDev(mContext, devmode, "清除qrCode失败");
                return false;
            }


            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("清除qrCode成功，准备执行辅助配网");
                AppLog.LogeDev(mContext, devmode, String.format("清除qrCode成功，开始辅助配网:%s", qrCode));
                ThLite_GetDevUidByServerWorker(gstr);
            }
        });
    }

    /**
     * Keeps the screen on for the whole run, binds every view, restarts the loading gif with 1000
     * loops, and shows only the loading panel.
     */
    private void initView() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_problem = (TextView) getView(R.id.tv_problem);
        btn_back.setOnClickListener(backClickListener);
        tv_problem.setOnClickListener(problemClickListener);
        tv_problem.setVisibility(View.GONE);
        ll_loading = (LinearLayout) getView(R.id.ll_loading);
        tv_loading_tips = (TextView) getView(R.id.tv_loading_tips);
        tv_progress = (TextView) getView(R.id.tv_progress);
        iv_loading = (ImageView) getView(R.id.iv_loading);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        final GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000);
        ll_success = (LinearLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        tv_success_tips = (TextView) getView(R.id.tv_success_tips);
        ll_fail = (LinearLayout) getView(R.id.ll_fail);
        iv_fail = (ImageView) getView(R.id.iv_fail);
        tv_fail_tip1 = (TextView) getView(R.id.tv_fail_tip1);
        tv_fail_tip2 = (TextView) getView(R.id.tv_fail_tip2);
        tv_wifi_ssid = (TextView) getView(R.id.tv_wifi_ssid);
        tv_wifiSSID = (TextView) getView(R.id.tv_wifiSSID);
        tv_wifi_pwd = (TextView) getView(R.id.tv_wifi_pwd);
        tv_wifiPWD = (TextView) getView(R.id.tv_wifiPWD);
        btn_Retry = (Button) getView(R.id.btn_Retry);
        rl_chance_ap = (RelativeLayout) getView(R.id.rl_chance_ap);
        tv_chance_ap = (TextView) getView(R.id.tv_chance_ap);
        btn_Retry.setOnClickListener(retryClickListener);
        rl_chance_ap.setOnClickListener(chanceApClickListener);
        rl_chance_ap.setVisibility(View.VISIBLE);
        tv_wifiSSID.setText(strWifiSSID);
        tv_wifiPWD.setText(strWifiPWD);

        iniUI();

        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        tv_problem.setVisibility(View.GONE);
        tv_title.setText(LangComm.getString("addDevice"));

        showUi();
    }

    /**
     * Picks the loading and success images that AppUtils maps to the stored device mode.
     */
    private void showUi() {
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        int devLoadingResId = AppUtils.getDevConnectResByMode(devmode);
        int devSuccessResId = AppUtils.getDevConnectSuccessResByMode(devmode);

        iv_loading.setImageResource(devLoadingResId);
        iv_success.setImageResource(devSuccessResId);
    }

    /**
     * Fills the labels from LangComm strings; the loading and success tips share one key.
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
     * Once bAddFail is set, the run has failed or a bind has started, so Back leaves at once.
     * Otherwise a confirmation dialog guards the running search.
     */
    private void backPressed() {
        if (bAddFail) {
            //说明已经绑定失败了：。
            quit(true);
        } else {
            AppDialog.showTwoButton(this, LangComm.getString("warn"),
                    LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int devmode = SharedPreferUtil.getIntVal(D2AddDevActivity.this, "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, devmode, "连接中断返回");
                            quit(true);
                        }
                    });
        }
    }

    /**
     * The title-bar button and the hardware Back key (through onKeyDown) both go through
     * backPressed.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击返回");
            backPressed();
        }
    };

    /**
     * NoDoubleClickListener filters repeated taps before the troubleshooting screen is opened with
     * the stored device mode.
     */
    NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int devModel = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devModel, "点击问题排查");
            AppUtils.toProblemActivity(mContext, devModel, 4, false);
        }
    };
    /**
     * Switches to hotspot provisioning. It stops the UDP search, its sender and Esptouch, resets
     * the shared progress state, and starts LyNewFeedApGuideActivity with the same credentials
     * under request 1003. An OK result from that activity is forwarded in onActivityResult.
     */
    View.OnClickListener chanceApClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击热点链接");

            try {
                if (udpfinderclient != null) {
                    udpfinderclient.setUdpLife(false);
                }

                if (Th_Findler != null) {
                    Th_Findler.cancel(true);
                    ThLite_SendMoiWorkerStop();
                }

                if (mEsptouchTask != null) {
                    mEsptouchTask.interrupt();
                }
            } catch (Exception e) {
            }

            resetAllValue();

            Bundle bundle = new Bundle();
            bundle.putString("ssid", strWifiSSID);
            bundle.putString("pwd", strWifiPWD);
            bundle.putString("bssid", strWifiBSSID);
            bundle.putInt("kymp", 0);

            Intent intent = new Intent();
            intent.putExtras(bundle);
            intent.setClass(D2AddDevActivity.this, LyNewFeedApGuideActivity.class);
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, "切换热点连接");
            AppLog.Loge("返回第二步骤  在这里启动 新版喂食器 热点链接：ssid："+strWifiSSID+"--WifiPWD:***"+"--bssid:"+strWifiBSSID);
            startActivityForResult(intent, 1003);
        }
    };
    /**
     * Cancels every search, resets the shared state and restarts the flow at AddDeviceConnet. This
     * screen finishes, so the next attempt runs in a fresh instance.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击连接重试");
            try {
                if (Th_FindlerByServerDemon != null) {
                    Th_FindlerByServerDemon.cancel(true);
                }
            } catch (Exception e) {
            }

            try {
                if (udpfinderclient != null) {
                    udpfinderclient.setUdpLife(false);
                }

                if (Th_Findler != null) {
                    Th_Findler.cancel(true);
                    ThLite_SendMoiWorkerStop();
                }

                if (mEsptouchTask != null) {
                    mEsptouchTask.interrupt();
                }
            } catch (Exception e) {
            }

            resetAllValue();

            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, "点击重试，重新链接");
            startActivity(new Intent(D2AddDevActivity.this, AddDeviceConnet.class));

            finish();
        }
    };

    private static final int TIMEUP = 1001;

    /**
     * Esptouch per-result callback. The results are also returned by executeForResults to
     * EsptouchAsyncTask3, which only logs them.
     */
    private IEsptouchListener myListener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
            // 配网成功的回调
        }
    };
    /**
     * UDP command word sent by DisableSmartConfig. parseContent writes it little-endian at bytes
     * 4-5, so those bytes read A5 00.
     */
    public final int COMMON_COMMAND_SET_DISSMARTLINK_REQ = 0xA5;
    private Handler handler_timer = null;
    private int mRemainCount = 5;
    /**
     * Posted once by init_handler. It sends OPT_TIMER with code TIMEUP to handler.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            MLog.e(TAG, " Deault_Timer_Count [" + mRemainCount + "]");
            Message msg = handler.obtainMessage();
            msg.what = OPT_TIMER;
            Bundle date = new Bundle();
            date.putInt("code", TIMEUP);
            msg.setData(date);
            handler.sendMessage(msg);
        }
    };
    /**
     * Receives progress values from the CircleBar thread (what 1, obj an Integer) and shows them
     * as a percentage on the UI thread.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                int data1 = (Integer) msg.obj;
                tv_progress.setText(data1 + "%");

            }
        }
    };
    /**
     * The UDP search task and the server search task. stopSearchThread and each exit path cancel
     * them.
     */
    SimpleTask<Integer> Th_Findler;
    SimpleTask<Integer> Th_FindlerByServerDemon;
    int SearchTimes = 120 * 2 * 2;
    boolean ThLite_Running = false;
    private int OPT_FINDER_GETDEVICE_NOFOUND = 101;
    private boolean ThLite_SendMoiWorkerRunning = false;
    /**
     * Schedules the single timer message and starts the progress thread, which begins in slow mode
     * with STEP set to waiting.
     */
    private void init_handler() {
        handler_timer = new Handler(Looper.getMainLooper());
        handler_timer.postDelayed(runnable, 300);


        runningTicker = TICKER_RUNNING;
        mRemainCount = Deault_Timer_Count;

        startPregressBar();
    }

    private static void setProgressFastModel() {
        mIsFastModel = true;
    }

    private static void resetProgressFastModel() {
        mIsFastModel = false;
    }

    /**
     * Starts the progress thread and marks the run as waiting for the device.
     */
    private void startPregressBar() {
        CircleBar();
        STEP = FLAG_WIFI_WAIT_START;
    }

    /**
     * Called when the bind chain reports success. Fast mode shortens the steps, and
     * FLAG_WIFI_WAIT_FINISH makes sendUiOk report success.
     */
    private void startQuickModel() {
        setProgressFastModel();
        STEP = FLAG_WIFI_WAIT_FINISH;
    }


    /**
     * Forces the finished step. On the thread's next pass, tellUi sets progress to 100 so that the
     * loop ends in failure.
     */
    private void stopProgressBar() {
        resetProgressFastModel();
        STEP = FLAG_THREAD_FINISH;
    }

    /**
     * Shared between the progress thread, which increments it, and resetAllValue, which sets it
     * back to 0.
     */
    private int progress = 0;
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_problem;
    private LinearLayout ll_loading;
    private TextView tv_loading_tips;
    private ImageView iv_loading;
    private TextView tv_progress;
    private LinearLayout ll_success;
    private ImageView iv_success;
    private TextView tv_success_tips;
    private LinearLayout ll_fail;
    private ImageView iv_fail;
    private TextView tv_fail_tip1;
    private TextView tv_fail_tip2;
    private TextView tv_wifi_ssid;
    private TextView tv_wifiSSID;
    private TextView tv_wifi_pwd;
    private TextView tv_wifiPWD;
    private Button btn_Retry;
    private RelativeLayout rl_chance_ap;
    private TextView tv_chance_ap;
    private GifImageView gif_ball;

    /**
     * Each pass increments progress, publishes it, sleeps, then lets tellUi jump to 100 if STEP is
     * finished. In slow mode, progress 95 marks the run finished, so after 95 passes of 1.3 s
     * (about 123.5 s) the loop ends and sendUiOk reports failure.
     */
    private void CircleBar() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                while (progress <= max) {
                    progress++;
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
                    // Checked after every sleep, so a finished step set from another thread ends
                    // the loop within one sleep.
                    tellUi();
                }
                // Runs on the progress thread and only posts messages, so the panels change on the
                // UI thread.
                sendUiOk();
            }
        }).start();
    }

    /**
     * Setting progress to 100 exceeds max, which ends the CircleBar loop after this pass.
     */
    private void tellUi() {
        if (STEP == FLAG_THREAD_FINISH) {
            progress = 100;
        }
    }

    /**
     * Turns the final STEP into a UI message: 4 means failure and 2 means success. Any other
     * value, such as 1, or 0 after resetAllValue, first cancels Esptouch and then also reports
     * failure.
     */
    private void sendUiOk() {
        MLog.i(TAG, " STEP[" + STEP + "]");
        if (STEP == FLAG_THREAD_FINISH) {
            Message msg = handler.obtainMessage();
            msg.what = OPT_WIFI_ERROR;
            handler.sendMessage(msg);
        } else if (STEP == FLAG_WIFI_WAIT_FINISH) {
            Message msg = handler.obtainMessage();
            msg.what = OPT_WIFI_FINISH;
            handler.sendMessage(msg);
        } else {
            StopAllThread();
            Message msg = handler.obtainMessage();
            msg.what = OPT_WIFI_ERROR;
            handler.sendMessage(msg);
        }
    }


    /**
     * Returns the shared progress state to zero, and isClickExit makes a pending OPT_TIMER message
     * do nothing. A progress thread that is still running then counts again from 0.
     */
    private void resetAllValue() {
        STEP = 0;
        progress = 0;
        mIsFastModel = false;
        isClickExit = true;
    }

    /**
     * Only Esptouch is cancelled here; stopSearchThread stops the search tasks.
     */
    private void StopAllThread() {
        if (taskEsp3 != null) {
            //执行设备配网任务的线程 关闭
            taskEsp3.cancel(true);
        }
    }

    private void View_ShowProgressQuickModel() {
        startQuickModel();
    }

    private void View_StopProgressRunning() {
        stopProgressBar();
    }



    //    使用上的前提：搜索的时候，需要的是获取到路由器的 信息--ssid  bssid  password
    private void searchDeviceByEsp() {
        // Esptouch uses the BSSID of the phone's current connection, not the one from the intent.
        // An empty SSID ends the screen as a failure.
        String apSsid = strWifiSSID;
        String apPassword = strWifiPWD;

        if (apSsid == null || apSsid.length() == 0) {
            quit(true);
            return;
        }
        String apBssid = mWifiAdmin.getWifiConnectedBssid();

        AppLog.Loge("--smartLink上报的bssid:" + apBssid);
        Boolean isSsidHidden = true;
        MLog.d(TAG, "mBtnConfirm is clicked, mEdtApSsid = " + apSsid + ", " + " mEdtApPassword = ***");
        int devModel = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devModel, String.format("启动连接%s", "--启动连接，查找设备ByEsp使用Bssid连接---apSsid：" + apSsid + "--apBssid:" + apBssid + "--apPassword:***"));


        AppLog.Loge("--新版喂食器启动连接，查找设备ByEsp使用Bssid连接---apSsid：" + apSsid + "--apBssid:" + apBssid + "--apPassword:***");

        // The parameters are positional for EsptouchAsyncTask3: SSID, BSSID, password, the hidden
        // flag as YES or NO, and the number of results to wait for, here 1.
        taskEsp3 = new EsptouchAsyncTask3();
        taskEsp3.execute(apSsid, apBssid, apPassword, isSsidHidden ? "YES" : "NO", "1");


        // UDP discovery starts alongside Esptouch, not after it has finished.
        ThLite_GetWifiListWorker();
    }

    /**
     * Builds a 196-byte UDP frame: MO_I in bytes 0-3, the command as a little-endian short in
     * bytes 4-5, and zeros in the rest.
     */
    public static class SMsgCommonSetUidUdp {
        public static byte[] parseContent(short cmd) {
            String startFlag = "MO_I";
            int packetLength = 100 + 96;
            byte[] sendBuffer = new byte[packetLength];
            System.arraycopy(startFlag.getBytes(), 0, sendBuffer, 0, 4);// 添加startflag值

            System.arraycopy(Packet.shortToByteArray_Little(cmd), 0, sendBuffer, 4, 2);// 添加cmd
            return sendBuffer;
        }
    }

    /**
     * Runs on its own thread because every step blocks: about 10 s of UDP disable commands, then
     * the add-device request, then the server bind. The add result is posted as 1009 tagged with
     * requestDevice. gotoBindDevice runs after it whether the add succeeded or not.
     */
    private void AddDevWorkerAndStopSmarkLink(final String strUserID, final String strUid, final String strUser, final String strPwd,
                                              final String strConnMode, final String strChannel, final String strPlayFlag,
                                              final String strDevName, final String strVersion, final String strDevModeldesc,
                                              final Context mContext, final String mdevIp, final int SetDRmode,final String  platform) {
        new Thread() {
            public void run() {
                MLog.i("==getjson==", "udp start add[" + strUid + "]port[" + SetDRmode + "]ip[" + mdevIp + "]");
                AppLog.Loge("udp连接，发送50次,--ip地址:" + mdevIp + "--port端口：" + SetDRmode);
                // Sent before the add request so that the device leaves smart-link mode. On the
                // server path, the IP passed here is the empty string.
                DisableSmartConfig(D2AddDevActivity.this, mdevIp, SetDRmode);
                // A fixed password string goes into the add request. strPwd is used later, for the
                // bind. The version slot receives the user token set in addDeviceToServer.
                addDevjson.packageData_AddDev(strUserID, strUid, platform, strUser, "123456", strConnMode, strChannel, strPlayFlag, strDevName, strVersion, 0, strDevModeldesc);
                ReturnBean basebean = null;
                try {
                    basebean = addDevjson.sendMessage(1009);
                    Message msg = handler.obtainMessage();
                    msg.what = 1009;
                    Bundle datauiList = new Bundle();
                    // Both branches post the same bundle; the handler decides by the code.
                    if (basebean.getCode() == 1000) {
                        datauiList.putString("requestDevice", strUid);
                        datauiList.putInt("code", basebean.getCode());
                        datauiList.putString("jsondata", basebean.getMsg());
                        msg.setData(datauiList);
                        handler.sendMessage(msg);
                    } else {
                        datauiList.putString("requestDevice", strUid);
                        datauiList.putInt("code", basebean.getCode());
                        datauiList.putString("jsondata", basebean.getMsg());
                        msg.setData(datauiList);
                        handler.sendMessage(msg);
                    }
                } catch (Exception e) {
                    // Any exception during the request is reported as code 1, which the handler
                    // treats as failure.
                    Message msg = handler.obtainMessage();
                    msg.what = 1009;
                    Bundle datauiList = new Bundle();
                    datauiList.putString("requestDevice", strUid);
                    datauiList.putInt("code", 1);
                    datauiList.putString("jsondata", basebean != null ? basebean.getMsg() : "");
                    msg.setData(datauiList);
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }
                String rurl = ResultLogin.getRURL();
                // The search tasks are cancelled again from this worker thread before the bind
                // starts.
                stopSearchThread();

                gotoBindDevice(strUid, strPwd, strDevModeldesc, strDevName);

            }
        }.start();
    }

    /**
     * Binds the uid to the account as a FEEDER device. After the first call sets bAddFail, later
     * calls return at once, so a uid found by a second path does not start another bind. It runs
     * on the add worker thread, and its callbacks report through HandlerMsg as 1009 messages.
     */
    private void gotoBindDevice(final String strUid, final String strDevPwd, final String devGenre, final String strDevName) {
        if (bAddFail) {
            //绑定服务器发生过失败，可以不用再绑定了。
            return;
        }

        bAddFail = true;
        int devModel = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        stopSearchThread();

        AppUtils.upLoadDevBindLocation(mContext);

        AppLog.LogeDev(mContext, devModel, String.format("开始与服务器进行绑定操作：%s", "环境：" + Constant.NET_BASE_URL) + "--设备uid:" + strUid + "--密码：***" + "--名字：" + strDevName);
        DevBiz.BindJiaKeDev(mContext, "FEEDER", strUid, strDevPwd, strDevName, "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(final int iStatus, final String msg) {
                HandlerMsg(iStatus, msg);
                AppLog.LogeDev(mContext, devModel, String.format("服务器绑定失败:%s", iStatus));
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // On success, the Wi-Fi password is stored only if the user chose to remember it;
                // otherwise an empty password replaces it.
                if (AppUtils.getRemeberWifiPwd(mContext)) {//记住wifi密码
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");//不记住wifi密码
                }
                //绑定成功，更新本地绑定状态
                AppUtils.initDevStatus(mContext, strUid);

                // The callback data is cast to DnsSignalDev.DataBean. A missing bean or device is
                // treated as a failed bind with code -1.
                final DnsSignalDev.DataBean dataBean = (DnsSignalDev.DataBean) data;

                if (dataBean != null && dataBean.getDevice() != null) {
                    AppLog.LogeDev(mContext, devModel, "服务器绑定成功");
                    strDevcode = new String(dataBean.getDevice().getDeviceCode());

                    AppLog.Loge("设备绑定成功,设备的Devcode：" + strDevcode);
                    // The time-zone update is the last step. Its result, not the bind's, posts the
                    // final 1009 that decides success.
                    Serv_SetTimezoneByNet(Constant.NET_BASE_URL, strUid, AppUtils.getUserToken(mContext));
                } else {
                    AppLog.LogeDev(mContext, devModel, "服务器绑定失败，后台返回结果为空");
                    HandlerMsg(-1, "");
                }
            }
        });
    }

    /**
     * Cancels the UDP and server search tasks and ignores any exception from that, so callers can
     * use it at any stage.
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
     * Final success step. It clears the shared state, closes the add-device activity stack through
     * DevicesUtils, and posts event 1025 with the device code from the bind.
     */
    private void PetfunAddDevSuccess(String uid) {
        resetAllValue();
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, strDevcode));
    }

    private void showLoadingProgressDlg(boolean bshow) {
        if (bshow) {
            mLoginProgressDialog.show();
        } else {
            mLoginProgressDialog.dismiss();
        }
    }

    /**
     * Creates the spinner dialog once. It is cancelable, and touching outside dismisses it.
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
     * Used as the UDP port for DisableSmartConfig for every uid source.
     */
    private int DefaultPort = 9002;/*配置网络的端口号*/

    /**
     * Derives the display name and model from the uid prefix. For example, a uid beginning dnf609
     * gets the dev_name_fx609 string and model DNS609; other prefixes leave both empty. The user
     * id comes from ResultDataLogin.strUser when set, otherwise from UserComm.
     */
    private void addDeviceToServer(String devuidStr, String devipStr, int serverportStr) {
        SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 16);

        String strDevAlias = "";
        String strDevModelDesc = "";
        if (devuidStr.startsWith("dnf608")) {
            strDevAlias = LangComm.getString("dev_name_fx608");
            strDevModelDesc = "DNS608";
        } else if (devuidStr.startsWith("dnf609")) {
            strDevAlias = LangComm.getString("dev_name_fx609");
            strDevModelDesc = "DNS609";
        }
        String strUser = "admin";
        String strPwd = "123456";
        String strConnMode = "p2p";
        String strChannel = "00";
        String strStreamtype = "main";
        String strVersion = AppUtils.getUserToken(mContext);
        AppLog.Loge("添加设备到服务器，默认账号：admin，密码：123456，用户id:" + ResultDataLogin.strUser);

        String strUserID;
        if (AppUtils.IsNullString(ResultDataLogin.strUser)) {
            strUserID = UserComm.getLoginUserID(mContext);
        } else {
            strUserID = ResultDataLogin.strUser;
        }
        MLog.i("dcg", "log[" + strDevModelDesc + "]");



        AddDevWorkerAndStopSmarkLink(
                strUserID,
                devuidStr,
                strUser,
                strPwd,
                strConnMode,
                strChannel,
                strStreamtype,
                strDevAlias,
                strVersion,
                strDevModelDesc,
                this,
                devipStr,
                serverportStr,
                ResultDataLogin.strPlatform

        );
    }

    /**
     * Sends the same frame 50 times, 200 ms apart, so the command goes out for about 10 s. Nothing
     * confirms receipt, so repetition is the device's only chance to catch a copy.
     */
    private void DisableSmartConfig(Context context, String devip, int SetDRmode) {
        byte[] myUdpCmd = SMsgCommonSetUidUdp.parseContent((short) COMMON_COMMAND_SET_DISSMARTLINK_REQ);
        for (int i = 0; i < 50; i++) {
            UdpDisableSmartLinkUtil.SendSettingByUdp(context, myUdpCmd, SetDRmode, devip);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The Back key is consumed, so backPressed decides instead of the default finish.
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
     * Stops every search and reports the outcome to the caller as result 0 (RESULT_CANCELED). The
     * from code is 1002 for failure and 1005 otherwise, and isRestart is false in both cases. It
     * then resets the shared state and finishes.
     */
    public void quit(boolean fail) {
        int devmode = SharedPreferUtil.getIntVal(D2AddDevActivity.this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "连接失败返回，退出连接界面");

        try {
            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }

            if (udpfinderclient != null) {
                udpfinderclient.setUdpLife(false);
            }

            if (Th_Findler != null) {
                Th_Findler.cancel(true);
                ThLite_SendMoiWorkerStop();
            }

            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        } catch (Exception e) {
        }
        Bundle bundle = new Bundle();
        if (fail) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 1005);
            bundle.putBoolean("isRestart", false);
        }

        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(0, intent);

        resetAllValue();
        finish();
    }

    /**
     * Shows the failure panel and the troubleshooting link. Setting bAddFail blocks a later bind
     * and lets Back quit directly.
     */
    private void ConnectFailureChangeBtn() {
        bAddFail = true;

        AppLog.Loge("--连接失败--");
        this.isOk = false;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        tv_problem.setVisibility(View.VISIBLE);

        showLoadingProgressDlg(false);
    }

    /**
     * Shows the success panel, stops the loading gif and plays the success gif once; a failed gif
     * cast is only logged. It then disables Back and, after 3 s, finishes the flow through
     * PetfunAddDevSuccess.
     */
    private void ConnectOkChangeBtn() {
        AppLog.Loge("--连接完成--");
        this.isOk = true;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        tv_problem.setVisibility(View.GONE);
        try {
            GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
            gifDrawable.stop();
            GifDrawable gifDrawableSucc = (GifDrawable) iv_success.getDrawable();
            gifDrawableSucc.reset();
            gifDrawableSucc.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        btn_back.setEnabled(false);

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        PetfunAddDevSuccess(NextKey_strDevUid);
                    }
                }, 3000);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Cancels every worker. Closing the ServerSocket makes a blocked accept in ReceiveThreadDemon
     * throw, which ends that thread.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (udpfinderclient != null) {
                udpfinderclient.setUdpLife(false);
            }

            if (Th_Findler != null) {
                Th_Findler.cancel(true);
                ThLite_SendMoiWorkerStop();
            }

            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }

            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }

            if (receiveThread != null) {
                ServerSocket receiveSocket = receiveThread.serverSocket;
                if (receiveSocket != null) {
                    receiveSocket.close();
                }
            }
        } catch (Exception e) {
        }
        finish();
    }

    /**
     * Runs the blocking Esptouch broadcast off the UI thread. mEsptouchTask is assigned here in
     * the background, so the exit paths on the UI thread can interrupt it once it exists.
     */
    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {
        private final Object mLock = new Object();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount = -1;
            // Only the construction of the task is done under mLock. executeForResults is called
            // outside it with the requested result count.
            synchronized (mLock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                String isSsidHiddenStr = params[3];
                String taskResultCountStr = params[4];
                boolean isSsidHidden = isSsidHiddenStr.equals("YES");
                taskResultCount = Integer.parseInt(taskResultCountStr);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, D2AddDevActivity.this);
                mEsptouchTask.setEsptouchListener(myListener);
            }
            List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(taskResultCount);
            return resultList;
        }

        /**
         * Only logs up to five results. The uid itself comes from the UDP, TCP and server paths,
         * not from these results.
         */
        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            IEsptouchResult firstResult = result.get(0);
            // check whether the task is cancelled and no results received
            if (!firstResult.isCancelled()) {
                int count = 0;
                // max results to be displayed, if it is more than maxDisplayCount,
                // just show the count of redundant ones
                final int maxDisplayCount = 5;
                // the task received some results including cancelled while
                // executing before receiving enough results
                if (firstResult.isSuc()) {
                    StringBuilder sb = new StringBuilder();
                    for (IEsptouchResult resultInList : result) {
                        sb.append("Esptouch success, bssid = "
                                + resultInList.getBssid()
                                + ",InetAddress = "
                                + resultInList.getInetAddress()
                                .getHostAddress() + "\n");
                        MLog.i(TAG, "mBtnConfirm[" + sb + "]");
                        count++;
                        if (count >= maxDisplayCount) {
                            break;
                        }
                    }
                    if (count < result.size()) {
                        sb.append("\nthere's " + (result.size() - count)
                                + " more result(s) without showing\n");
                    }
                } else {
                    MLog.i(TAG, "mBtnConfirm[2]");
                }
            }
        }
    }

    /**
     * Callback from UdpfinderV2 when it reports a device. It stops the UDP task and its sender,
     * then hands the uid and IP to handler as OPT_FINISH_SMARTLINK_GETUID. setMode is only logged.
     */
    @Override
    public void receiveSearchData(final String uid, final String devip, final int setMode) {
        Bundle datauiList = new Bundle();
        datauiList.putString("devuid", uid);
        datauiList.putString("devip", devip);

        resultPetfunUid = uid;
        final String strUid = uid;
        final String strDevip = devip;
        Th_Findler.cancel(true);
        ThLite_SendMoiWorkerStop();


        AppLog.Loge("查找到的设备数据，devuid：" + strUid + "--devip:" + strDevip + "---setmode:" + setMode);

        Message msg = handler.obtainMessage();
        msg.what = OPT_FINISH_SMARTLINK_GETUID;
        msg.setData(datauiList);
        handler.sendMessage(msg);
    }


    private void ThLite_SendMoiWorkerStop() {
        ThLite_SendMoiWorkerRunning = false;
    }

    /**
     * On its own thread, broadcasts DEVUNBROAST_1 every 500 ms for at most 120 rounds (about 60
     * s), or until ThLite_SendMoiWorkerStop clears the flag.
     */
    private void ThLite_SendMoiWorker() {
        MLog.i(TAG, "ThLite_SendMoiWorker");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThLite_SendMoiWorkerRunning = true;
                int iCount = 0;

                while (ThLite_SendMoiWorkerRunning) {
                    if (++iCount > 120) {
                        break;
                    }

                    SendAndCheckResult();
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }


    /**
     * Starts UDP discovery: first the broadcast sender, then a task that waits 5 s, runs the
     * finder on a pool thread, and checks every 3 s, up to 30 times (about 95 s in all), whether
     * the finder has a uid. When the task ends, it shuts the finder down. A found uid arrives
     * separately through receiveSearchData.
     */
    private void ThLite_GetWifiListWorker() {
        MLog.i(TAG, "ThLite_GetWifiListWorker create");
        if (ThLite_Running == true) {
            return;
        }

        AppLog.Loge("通过udp获取设备uid");

        udpfinderclient = new UdpfinderV2(1, this, UDP_MODE_GET_DEVUID);
        ThLite_SendMoiWorker();
        Th_Findler = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {

                resultPetfunUid = null;

                try {
                    Thread.sleep(5000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                ExecutorService Thread_Pool = Executors.newCachedThreadPool();
                Thread_Pool.execute(udpfinderclient);

                int iCount = 0;
                while (iCount++ < 30) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                    // getIsGetUid only ends the polling early; the uid is delivered through the
                    // finder's callback, not read here.
                    if (udpfinderclient.getIsGetUid()) {
                        break;
                    }
                }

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

            // Whenever this callback runs, it posts FAILEDV2, which ends the progress bar and
            // shows the failure panel.
            @Override
            protected void onPostExecute(final Integer result) {
                super.onPostExecute(result);

                ThLite_SendMoiWorkerStop();
                ThLite_Running = false;
                MLog.i(TAG, "THLite onPostExecute");
                Message msg = handler.obtainMessage();
                msg.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;
                handler.sendMessage(msg);
            }
        };

        Th_Findler.execute();
    }

    /**
     * Broadcasts only while the UDP task object exists.
     */
    private void SendAndCheckResult() {
        if (Th_Findler != null) {
            UdpfinderV2.send(Constant.DEVUNBROAST_1, this);
        }
    }

    /**
     * Static class that holds only weak references, so the thread does not keep the activity
     * alive. It accepts connections on the local port, answers the first valid uid request with
     * the stop frame, posts the uid, and exits.
     */
    static class ReceiveThreadDemon extends Thread {

        WeakReference<D2AddDevActivity> activity;
        WeakReference<Handler> mHandler;
        int port;
        ServerSocket serverSocket;

        public ReceiveThreadDemon(D2AddDevActivity activity, int port, Handler handler) {
            this.port = port;
            this.mHandler = new WeakReference<Handler>(handler);
            this.activity = new WeakReference<D2AddDevActivity>(activity);
        }

        @Override
        public void run() {
            try {
                serverSocket = new ServerSocket(port);
                // accept waits at most 100 s. The SocketTimeoutException it then throws is an
                // IOException, so the thread ends through the finally block.
                serverSocket.setSoTimeout(100000);
                while (true) {
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    Socket socket = serverSocket.accept();
                    OutputStream out = socket.getOutputStream();
                    InputStream in = socket.getInputStream();
                    if (null == out || null == in) {
                        socket.close();
                        MLog.i(TAG, "cmd[continue]");
                        continue;
                    } else {
                        byte[] data = new byte[256];
                        // A single read of up to 256 bytes. At end of stream len is -1 and the
                        // buffer stays zero, so cmd reads 0 and the connection is closed.
                        int len = in.read(data);
                        // The command word is the first four bytes, little-endian: 03 00 00 00
                        // reads as 3.
                        int cmd = Packet.byteArrayToInt_Little(data, 0);
                        if (cmd == -1) {
                            socket.close();
                            continue;
                        }
                        if (cmd == COMMAND_TYPES_UID_REQ) {
                            getHex(data, len);
                            String devuid = parseUidByTcp(data, len);
                            if (mHandler == null) {
                                socket.close();
                                break;
                            }
                            // A missing handler or an invalid uid frame ends the listener instead
                            // of waiting for another connection.
                            if (devuid == null) {
                                socket.close();
                                break;
                            }
                            try {
                                String socketIp = socket.getRemoteSocketAddress().toString();
                                String devip = socketIp.substring(socketIp.indexOf("/") + 1, socketIp.indexOf(":"));

                                // The reply tells the device its uid request was received.
                                byte[] myUdpCmd = PackageSendStopBroadcastData();
                                out.write(myUdpCmd, 0, myUdpCmd.length);

                                Message msg = mHandler.get().obtainMessage();
                                Bundle datauiList = new Bundle();
                                datauiList.putString("devuid", devuid);
                                datauiList.putString("devip", devip);

                                msg.what = OPT_FINISH_BY_TCP_GETUID;
                                msg.setData(datauiList);
                                mHandler.get().sendMessage(msg);
                            } catch (Exception e) {
                                AppLog.Loge("异常拦截：" + e.getMessage());
                            }
                            socket.close();
                            // The listener stops after the first uid request it handles.
                            break;
                        } else {
                            in.close();
                            out.close();
                            socket.close();
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes and clears the socket under the class lock; onDestroy may also close the
                // same socket from the UI thread.
                synchronized (ReceiveThreadDemon.class) {
                    if (serverSocket != null) {
                        try {
                            serverSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        serverSocket = null;
                    }
                }
            }
        }

        private static final String HEXES = "0123456789ABCDEF";

        /**
         * Formats the first len bytes as upper-case hex pairs, each followed by a space: bytes 03
         * 00 with len 2 give "03 00 ". With len 0 or less, one byte is still written, because the
         * count is checked after appending.
         */
        public static String getHex(byte[] raw, int len) {
            if (raw == null) {
                return null;
            }
            final StringBuilder hex = new StringBuilder(2 * raw.length);
            int cnt = 0;
            for (final byte b : raw) {
                hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(HEXES.charAt((b & 0x0F))).append(" ");
                cnt++;
                if (cnt >= len) {
                    break;
                }
            }
            return hex.toString();
        }

        /**
         * 32-byte reply: command 4 little-endian in bytes 0-3, JTCP in bytes 4-7, length 20
         * little-endian in bytes 8-11, OK_STOP in bytes 12-18, zeros after.
         */
        private byte[] PackageSendStopBroadcastData() {
            byte[] tcpBuffer = new byte[32];
            System.arraycopy(Packet.intToByteArray_Little(COMMAND_TYPES_UID_RESP), 0, tcpBuffer, 0, 4);
            final byte[] tcp = TCP_HEAD.getBytes();
            System.arraycopy(tcp, 0, tcpBuffer, 4, tcp.length);
            System.arraycopy(Packet.intToByteArray_Little(20), 0, tcpBuffer, 8, 4);
            final byte[] data = "OK_STOP".getBytes();
            System.arraycopy(data, 0, tcpBuffer, 12, data.length);
            return tcpBuffer;
        }

        /**
         * Accepts a frame of at least 12 bytes whose bytes 4-7 read JTCP and whose command is 3,
         * and returns bytes 12-31 as a 20-character UTF-8 string. A shorter uid keeps its zero
         * padding as NUL characters. The copy stays inside the 256-byte buffer even when len is
         * below 32.
         */
        private String parseUidByTcp(byte[] data, int len) {
            if (len < 12) {
                return null;
            }
            try {
                int cmd = Packet.byteArrayToInt_Little(data, 0);
                byte[] tmp = new byte[4];
                System.arraycopy(data, 4, tmp, 0, 4);
                String ret = new String(tmp, 0, 4, "UTF-8");
                if (!ret.equals(TCP_HEAD)) {
                    return null;
                }
                if (cmd == COMMAND_TYPES_UID_REQ) {
                    tmp = new byte[20];
                    System.arraycopy(data, 12, tmp, 0, 20);
                    ret = new String(tmp, 0, 20, "UTF-8");
                    return ret;
                }
            } catch (Exception e) {
            }
            return null;
        }
    }


    /**
     * After a 10 s wait for the device to reach the network, polls one server every 3 s in the
     * order custom, default, JK, for up to 60 polls. For example, the poll with iCount 4 gives 4 %
     * 3 = 1, so it goes to the default server. Polling stops on cancel, on the cancel flag, or on
     * an interrupted sleep. A successful GetUidBySer cancels this task itself.
     */
    private void ThLite_GetDevUidByServerWorker(String mExQrContent) {
        MLog.i(TAG, "ThLite_GetDevUidByServerWorker create");
        if (ThLiteGetUidBySer_Running == true) {
            return;
        }
        SerFindDevCUSTOM = new GetUidBySer(CUSTOM_SER_MODE, "dns", mExQrContent, handler);
        SerFindDevDEFAULT = new GetUidBySer(DEFAULT_SER_MODE, "dns", mExQrContent, handler);
        SerFindDevJK = new GetUidBySer(JK_SER_MODE, "dns", mExQrContent, handler);

        ThLiteGetUidBySer_Running = true;
        ThLiteGetUidBySer_Cancle = false;
        Th_FindlerByServerDemon = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                //wait 10s
                try {
                    Thread.sleep(WAIT_DEV_CONNECTTONET);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                int iCount = 0;
                while (iCount < FIND_BY_SERVER_TIMES) {
                    if (ThLiteGetUidBySer_Cancle || isCancelled()) {
                        break;
                    }
                    ExecutorService Thread_Pool = Executors.newCachedThreadPool();
                    if ((iCount % 3) == 0) {
                        Thread_Pool.execute(SerFindDevCUSTOM);
                    } else if ((iCount % 3) == 1) {
                        Thread_Pool.execute(SerFindDevDEFAULT);
                    } else {
                        Thread_Pool.execute(SerFindDevJK);
                    }

                    iCount++;
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                }

                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();

                ThLiteGetUidBySer_Running = false;
                ThLiteGetUidBySer_Cancle = true;
                MLog.i(TAG, "ServerFinder onCancelled");
            }

            @Override
            protected void onPostExecute(final Integer result) {
                super.onPostExecute(result);
                ThLiteGetUidBySer_Running = false;
                MLog.i(TAG, "ServerFinder onPostExecute");
            }
        };

        Th_FindlerByServerDemon.execute();
    }

    private class SearchResultEsp {
        public String UID, IP;
        public boolean isAdded;

        public SearchResultEsp(String uid, String ip, boolean add) {
            UID = uid;
            IP = ip;
            isAdded = add;
        }
    }

    private class SearchResult2 {
        public String IP, UID, DevType;

        public SearchResult2(String uid, String ip, int locallUid, String devtype) {
            UID = uid;
            IP = ip;
            DevType = devtype;
        }
    }

    /**
     * Sends one request to an add-device server with the credentials string. A response code of
     * 20000 with a non-empty msg is taken as the uid. It runs on a pool thread and reaches the UI
     * only through the weakly held handler.
     */
    private class GetUidBySer implements Runnable {
        String url;
        String totalurl;
        WeakReference<Handler> mHandler;
        String appn;
        String strqr;

        public GetUidBySer(int serType, String appn, String strqr, Handler handler) {
            if (serType == DEFAULT_SER_MODE) {
                url = (AppUtils.getD2AddDevServerByNet(1));
            } else if (serType == CUSTOM_SER_MODE) {
                url = (AppUtils.getD2AddDevServerByNet(2));
            } else {
                url = (AppUtils.getD2AddDevServerByNet(3));
            }
            this.appn = appn;
            this.strqr = strqr;
            mHandler = new WeakReference<Handler>(handler);
        }

        public void run() {
            GetAddDevUidBySerJson mGet = new GetAddDevUidBySerJson();


            GetAddDevUidBySerJson.GetAddDevUidBySerResp resp = mGet.GetAddDevUidBySer(mContext, url, appn, strqr, AppUtils.getUserToken(mContext));

            MLog.i(TAG, "addser[" + resp.getCmd() + "]code[" + resp.getRespCode() + "]");

            if (resp.getRespCode() == 20000) {
                int devmode = SharedPreferUtil.getIntVal(D2AddDevActivity.this, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("通过服务器获取设备uid接口成功,--devuid:%s", resp.getMsg()));
                AppLog.Loge("通过服务器获取设备uid成功,--devuid:" + resp.getMsg());
                if (mHandler != null) {
                    Message msg = mHandler.get().obtainMessage();
                    Bundle datauiList = new Bundle();
                    // An empty uid leaves the search running, so later polls can try again.
                    if (resp.getMsg() == null || resp.getMsg().equals("")) {
                        return;
                    }
                    if (Th_FindlerByServerDemon != null) {
                        Th_FindlerByServerDemon.cancel(true);
                    }
                    datauiList.putString("devuid", resp.getMsg());
                    datauiList.putString("devip", "");

                    msg.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                    msg.setData(datauiList);
                    mHandler.get().sendMessage(msg);
                }
            }
        }
    }

    /**
     * Mode passed to UdpfinderV2 to request the device uid.
     */
    private static final int UDP_MODE_GET_DEVUID = 114;
    private static final int UDP_MODE_SEARTCH_DEVUID_IN_LAN = 115;

    /**
     * Delay in milliseconds before the first server poll.
     */
    private int WAIT_DEV_CONNECTTONET = 10000;
    boolean ThLiteGetUidBySer_Running = false;
    boolean ThLiteGetUidBySer_Cancle = false;

    /**
     * Passes the hotspot flow's result extras back to this screen's caller as RESULT_OK, then
     * finishes with the given transition animations.
     */
    private void TruckDataByApAdd(Bundle nData) {
        Bundle bundle = nData;
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // Only an OK return from the hotspot guide (request 1003) is forwarded; any other result
        // leaves this screen running.
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1003) {
            if (resultCode == RESULT_OK) {
                TruckDataByApAdd(data.getExtras());
            }
        }
    }

    /**
     * Wraps a bind-stage result as a 1009 message without requestDevice, so the handler treats
     * 1000 or 20000 as overall success and any other code as failure.
     */
    private void HandlerMsg(int nCode, String strResult) {
        Bundle dataList = new Bundle();
        dataList.putInt("code", nCode);
        dataList.putString("strmsg", strResult);

        Message msg = handler.obtainMessage();
        msg.what = 1009;
        msg.setData(dataList);
        handler.sendMessage(msg);
    }

    /**
     * Sends the default time zone's current UTC offset in seconds, including any daylight saving
     * now in effect. For example, UTC+8 gives 28800000 ms, sent as "28800". Both outcomes report
     * through HandlerMsg, success as 1000.
     */
    private void Serv_SetTimezoneByNet(String serverurl, String devuid, String sessionid) {

        int devModel = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);

        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        long timezone = TimeZone.getDefault().getOffset(calendar.getTimeInMillis());

        DevBiz.GetD2UpdateTimeZone(serverurl, devuid, String.valueOf((timezone / 1000)), sessionid, new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                MLog.i(TAG, "msg[" + msg + "]");
                HandlerMsg(iStatus, msg);
                AppLog.LogeDev(mContext, devModel, "绑定成功后，修改时区失败");
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.LogeDev(mContext, devModel, "绑定成功后，修改时区成功");
                HandlerMsg(1000, "");
            }
        });
    }

    /**
     * Binds by device code, then renames the device through updateDevName. Each failure posts its
     * status through HandlerMsg, and only the rename's success posts 1000.
     */
    private void Handler_AddDevAddDevBind(String strDeviceCode, String strDevuid, String strDevPwd, String strDevName, String strDevModel) {
        DevBiz.SendReqBindDev(strDeviceCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(final int iStatus, final String msg) {
                HandlerMsg(iStatus, msg);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                AppLog.Loge("通过devCode绑定设备后，修改设备名称：" + strDevName);
                DevBiz.SendReqUpDevName(Constant.NET_BASE_URL, "/device/feeders/updateDevName", strDevuid, strDevName, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(final int iStatus, final String msg) {
                        HandlerMsg(iStatus, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object data) {
                        HandlerMsg(1000, "");
                        AppLog.Loge("--修改设备名称成功--");
                    }
                });
            }
        });
    }
}
