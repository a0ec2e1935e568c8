/*
 * Adds a device to the user's account over Wi‑Fi. startConnect sends the network credentials to
 * the device with EsptouchTask, then runs three searches for the device uid at once: a UDP finder,
 * polling of three servers, and a TCP listener on LOCAL_PORT. Whichever search reports a uid first
 * posts to the main-thread handler, which cancels the other searches, sends the device a repeated
 * UDP command, registers it through the add-device JSON call, binds it to the account and sets its
 * timezone. A background loop raises the progress reported through GetConnectDataBack, and the
 * shared STEP value decides whether that loop ends in success or failure. getInstance must run
 * first, because it sets the static context and callback that every later step uses.
 */
package com.selnerel.platform.feeder.activity.D806;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.feeder.AppBean.DnsSignalDev;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.ResultLogin;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.DevBiz;
import com.selnerel.platform.feeder.SerUtils.bean.GetAddDevUidBySerJson;
import com.selnerel.platform.feeder.activity.D806.Device806.D2WifiAdminSimple;
import com.selnerel.platform.feeder.activity.D806.Device806.UdpfinderV2;
import com.selnerel.platform.feeder.activity.D806.Device806.util.UdpDisableSmartLinkUtil;
import com.selnerel.platform.feeder.activity.Debug.Json.ManageDevJson;
import com.selnerel.platform.feeder.activity.Debug.Json.ReturnBean;
import com.selnerel.platform.feeder.utils.SecretCode;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.OneBtnAlertDialog;
import com.selnerel.platform.user2.UserComm;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ManifestUtil;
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
import java.util.concurrent.Executors;

/**
 * Singleton: every attempt uses the same object, so startConnect resets the flags it relies on,
 * and stopConnect and quit clear progress through resetAllValue.
 */
public class D2AddDevActivityImpl implements UdpSearchReceiveListener, D2AddDevActivityCallBack {
    private static final String TAG = "dcg";
    private static D2AddDevActivityImpl instance = new D2AddDevActivityImpl();
    private ManageDevJson addDevjson = null;
    private static final int OPT_NOTICE_SELECT_WIFI = 110;
    private static final int OPT_CHECK_NETWORK_DEV = 111;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILED = 106;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2 = 112;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_OK = 107;
    private static final int OPT_FINISH_SMARTLINK_GETUID = 113;
    public static final String BROADCAST_REQ_UDPFINDER = "udpRcvMsg";
    private static final int UDP_MODE_GET_DEVUID = 114;
    private static final int UDP_MODE_SEARTCH_DEVUID_IN_LAN = 115;
    private static final int OPT_FINISH_SMARTLINK_GETUID_BY_TCP = 116;
    private static final int OPT_FINISH_BY_TCP_GETUID = 117;
    private static final int OPT_WIFI_ERROR = 108;
    private static final int OPT_WIFI_FINISH = 109;
    int SearchTimes = 240 * 2;
    private static final int FIND_BY_SERVER_TIMES = 60;
    private final static int OPT_TIMER = 99;
    private final int OPT_GOTO_NEXT = 101;
    private final static int TIMEUP = 1001;
    private static final int TICKER_RUNNING = 100;
    /**
     * progress is the value, 0 to 100, that the CircleBar thread raises. progressRun is a
     * generation number: each CircleBar run captures it and stops once resetAllValue or a newer
     * run changes it.
     */
    private volatile int progress;
    private volatile int progressRun;
    private static final int Deault_Timer_Count = 5;
    private static final int CONFIG_TIME_OUT = 100;
    public static Context context;
    private ProgressDialog mLoginProgressDialog = null;
    private ProgressDialog mSearchProgressDialog = null;
    private static final String TCP_HEAD = "JTCP";
    private static final int COMMAND_TYPES_UID_REQ = 3;
    private static final int COMMAND_TYPES_UID_RESP = 4;
    private static final int COMMAND_TYPES_STOP_BROADCAST_REQ = 5;
    private static final int COMMAND_TYPES_STOP_BROADCAST_RESP = 6;
    private static final int LOCAL_PORT = 18881;
    private static final int max = 99;
    private final static int nOneSec = 300;
    private final static int FASTMODE_MAX_PROGRESS = 97;
    private final static int FAILED_MAX_PROGRESS = 95;
    private int runningTicker;
    private static final int FLAG_WIFI_WAIT_START = 1;
    private static final int FLAG_WIFI_WAIT_FINISH = 2;
    private static final int FLAG_WIFI_ERROR = 3;
    private static final int FLAG_THREAD_FINISH = 4;
    /**
     * Written by both the progress thread and the main thread. Its value when the progress loop
     * ends picks the message sendUiOk posts: FLAG_WIFI_WAIT_FINISH means success, and any other
     * value means failure.
     */
    private static volatile int STEP = 0;
    private static boolean mIsFastModel = false;
    private String strWifiSSID;
    private String strWifiPWD;
    private String strDevcode;
    private ReceiveThreadDemon receiveThread;
    private String NextKey_strDevUid;
    private String strWifiBSSID;
    private boolean isClickExit = false;
    private static Context mContext = null;
    /**
     * Static, so each getInstance call replaces it for the shared instance. All host feedback goes
     * through it, so it must be set before any handler message or worker runs.
     */
    private static GetConnectDataBack mGetConnectDataBack;
    private boolean isAddOk = false;
    private int errorStep = -1;
    private String errorMsg = "";
    private boolean isOk = false;
    /**
     * Set by the first gotoBindDevice call and by a failure. While it is true, later
     * gotoBindDevice calls return at once, so a uid reported by a second search path cannot start
     * a second bind.
     */
    private boolean bAddFail = false;
    private Handler handler_timer;
    private int mRemainCount = Deault_Timer_Count;
    private UdpfinderV2 udpfinderclient;
    /**
     * Main-thread dispatcher for worker results. Each case reads its data from the message Bundle;
     * a message sent without data sees code 0 and null strings, because getData returns an empty
     * Bundle.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle obj = msg.getData();
            int code = obj.getInt("code");
            String ssid = obj.getString("requestDevice");
            switch (msg.what) {
                case OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2:
                    View_StopProgressRunning();
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                    break;
                // UDP finder result, posted by receiveSearchData. This case and the two below
                // share the same steps: record the uid, tell the host, start the add and bind
                // chain with the device IP and port 9002, then cancel the remaining search tasks.
                case OPT_FINISH_SMARTLINK_GETUID:
                    String udpdevip = obj.getString("devip");
                    String udpdevuid = obj.getString("devuid");
                    NextKey_strDevUid = udpdevuid;
                    mGetConnectDataBack.findDevUid(NextKey_strDevUid);
                    AppLog.Loge("OPT_FINISH_SMARTLINK_GETUID 获取到devuid：" + NextKey_strDevUid + "---将设备添加到服务器");
                    addDeviceToServer(udpdevuid, udpdevip, DefaultPort);
                    stopSearchThread();
                    break;
                // Server polling result from GetUidBySer. Its devip is always the empty string,
                // because the server reply carries only the uid.
                case OPT_FINISH_SMARTLINK_GETUID_BY_TCP:
                    String tcpdevip = obj.getString("devip");
                    String tcpdevuid = obj.getString("devuid");
                    NextKey_strDevUid = tcpdevuid;
                    mGetConnectDataBack.findDevUid(NextKey_strDevUid);
                    AppLog.Loge("OPT_FINISH_SMARTLINK_GETUID_BY_TCP 获取到devuid：" + NextKey_strDevUid + "---将设备添加到服务器");
                    addDeviceToServer(tcpdevuid, tcpdevip, DefaultPort);
                    stopSearchThread();
                    break;
                // TCP listener result, with the IP taken from the connecting socket's address.
                case OPT_FINISH_BY_TCP_GETUID:
                    String tcpsearchdevip = obj.getString("devip");
                    String tcpsearchdevuid = obj.getString("devuid");
                    NextKey_strDevUid = tcpsearchdevuid;
                    mGetConnectDataBack.findDevUid(NextKey_strDevUid);
                    AppLog.Loge("OPT_FINISH_BY_TCP_GETUID 获取到devuid：" + NextKey_strDevUid + "---将设备添加到服务器");
                    addDeviceToServer(tcpsearchdevuid, tcpsearchdevip, DefaultPort);
                    stopSearchThread();
                    break;
                // Posted by sendUiOk when the progress loop ends without success.
                case OPT_WIFI_ERROR:
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                    break;
                case OPT_WIFI_FINISH:
                    ConnectOkChangeBtn();
                    break;
                // The one-shot tick posted from init_handler's runnable arrives here; nothing is
                // done with it beyond the exit check.
                case OPT_TIMER:
                    if (isClickExit) {
                        return;
                    }
                    break;
                case 1009:
                    String strmsg = obj.getString("strmsg");
                    MLog.i("==getjson==", "mainactivity code[" + code + "] data [" + strmsg + "]");
                    showLoadingProgressDlg(false);
                    // Two senders share code 1009: the add-device thread sets requestDevice to the
                    // uid, and HandlerMsg sets no requestDevice. A success that carries
                    // requestDevice is ignored here, because binding still follows. Only a success
                    // from HandlerMsg, such as the 1000 posted after the timezone update, marks
                    // the add as done and switches the progress bar to quick mode.
                    if (ssid != null && (code == 1000 || code == 20000)) {
                        break;
                    }
                    if (code == 1000 || code == 20000) {
                        isAddOk = true;
                        View_ShowProgressQuickModel();
                    } else {
                        // Failures are shown only on the "ceshi" build channel. On other channels
                        // a failure leaves the progress bar in slow mode, so it runs out and
                        // reports failure.
                        if (ManifestUtil.getChannel(mContext).equals("ceshi")) {
                            if (!AppUtils.IsNullString(strmsg)) {
                                OneBtnAlertDialog.CreateCustomDialog(mContext, "", strmsg);
                                AppToast.showWrong((Activity) mContext, strmsg);
                            }
                        }
                    }
                    break;
            }
        }
    };

    public Handler getHandler() {
        return handler;
    }

    /**
     * Rebinds the static context and callback on every call and returns the one shared instance.
     * Call it before startConnect, because the handler and every worker read these statics.
     */
    public static D2AddDevActivityImpl getInstance(Context cxt, GetConnectDataBack l) {
        D2AddDevActivityImpl.mGetConnectDataBack = l;
        D2AddDevActivityImpl.mContext = cxt;
        return instance;
    }

    private D2AddDevActivityImpl() {

    }

    /**
     * Order matters here. The progress loop and the ESP and UDP searches start before the server
     * code is cleared, and server polling starts only from the clear callback. The previous TCP
     * listener is closed first, so the new one can bind LOCAL_PORT again.
     */
    @Override
    public void startConnect(String strWifiSSID, String strWifiPWD, String strWifiBSSID) {
        this.mWifiAdmin = new D2WifiAdminSimple(mContext);
        addDevjson = new ManageDevJson();
        isClickExit = false;
        isAddOk = false;
        bAddFail = false;
        this.strWifiSSID = strWifiSSID;
        this.strWifiPWD = strWifiPWD;
        this.strWifiBSSID = strWifiBSSID;
        AppLog.Loge("连接传进来的，strWifiSSID：" + strWifiSSID + "--strWifiBSSID:" + strWifiBSSID);
        this.mWifiAdmin = new D2WifiAdminSimple(mContext);
        isClickExit = false;
        isAddOk = false;
        InitLoadingProgressDlg();
        init_handler();
        searchDeviceByEsp();
        // Credential string in the form SSID="…"PASS="…"BSSID="…". Its MD5 is the code cleared on
        // the server, and GetUidBySer sends the plain string itself when polling.
        String gStrUrl = "SSID=" + "\"" + strWifiSSID + "\"" + "PASS=" + "\"" + strWifiPWD + "\"" + "BSSID=" + "\"" + strWifiBSSID + "\"";
        // gStrUrl holds the Wi-Fi password, so only the SSID is logged
        MLog.i(TAG, "gStrUrl SSID[" + strWifiSSID + "]");
        String qrCode = SecretCode.MD5Util.MD5(gStrUrl);
        AppLog.Loge("---qrCpde:" + qrCode);
        delectQrCode(gStrUrl, qrCode);
        // TCP listener that receives the device uid
        if (receiveThread != null) {
            // Closing the old socket makes its blocking accept throw, which ends that thread's
            // loop. The lock matches the one in its finally block, so this close and that close
            // never overlap.
            synchronized (ReceiveThreadDemon.class) {
                if (receiveThread.serverSocket != null) {
                    try {
                        receiveThread.serverSocket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        receiveThread = new ReceiveThreadDemon(this, LOCAL_PORT, handler);
        receiveThread.start();
    }

    private EsptouchAsyncTask3 taskEsp3;
    private D2WifiAdminSimple mWifiAdmin;
    private IEsptouchTask mEsptouchTask;

    /**
     * 清除服务器上的qrCode，成功后通过服务器查找设备uid
     *
     * @param qrCode
     */
    private void delectQrCode(final String gStrUrl, String qrCode) {
        AppLog.Loge("开始清除服务器上的qrCode");
        DevBiz.clearServerQrCode(qrCode, "smartlink", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String strError) {
                // A failure here only logs. Server polling then never starts, and the uid must
                // come from the UDP or TCP path.
                AppLog.Loge("清除qrCode失败，iStatus：" + iStatus + "---msg:" + strError);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("清除qrCode成功，准备执行辅助配网");
                ThLite_GetDevUidByServerWorker(gStrUrl);
            }
        });

    }

    /**
     * Starts the credential broadcast and the UDP uid finder together. An empty SSID calls
     * quit(true) instead, which cancels workers and resets progress, and neither search starts.
     */
    private void searchDeviceByEsp() {
        String apSsid = strWifiSSID;
        if (apSsid == null || apSsid.length() == 0) {
            quit(true);
            return;
        }
        // The ESP task gets the BSSID of the phone's current connection, not the strWifiBSSID
        // passed to startConnect.
        String apBssid = this.mWifiAdmin.getWifiConnectedBssid();
        AppLog.Loge("--smartLink上报的bssid:" + apBssid);
        String apPassword = strWifiPWD;
        Boolean isSsidHiddenb = true;
        String isSsidHiddens = isSsidHiddenb ? "YES" : "NO";
        // The ESP task waits for a single device result.
        String deviceCount = "1";
        MLog.d(TAG, "mBtnConfirm is clicked, mEdtApSsid = " + apSsid);
        AppLog.Loge("--新版喂食器启动连接，查找设备ByEsp使用Bssid连接---apSsid：" + apSsid + "--apBssid:" + apBssid);
        taskEsp3 = new EsptouchAsyncTask3();
        taskEsp3.execute(apSsid, apBssid, apPassword, isSsidHiddens, deviceCount);
        ThLite_GetWifiListWorker();
    }

    // Queries the three servers in turn for the uid the device reported after joining the network
    private void ThLite_GetDevUidByServerWorker(String gStrUrl) {
        MLog.i(TAG, "ThLite_GetDevUidByServerWorker create");
        // Keeps a second polling task from starting while one runs. The flag is cleared in
        // onPostExecute or onCancelled.
        if (ThLiteGetUidBySer_Running)
            return;
        SerFindDevCUSTOM = new GetUidBySer(CUSTOM_SER_MODE, "dns", gStrUrl, handler);
        SerFindDevDEFAULT = new GetUidBySer(DEFAULT_SER_MODE, "dns", gStrUrl, handler);
        SerFindDevJK = new GetUidBySer(JK_SER_MODE, "dns", gStrUrl, handler);
        ThLiteGetUidBySer_Running = true;
        ThLiteGetUidBySer_Cancle = false;
        Th_FindlerByServerDemon = new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                try {
                    // Gives the device WAIT_DEV_CONNECTTONET, 10 s, to join the network before the
                    // first query.
                    Thread.sleep(WAIT_DEV_CONNECTTONET);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                // 60 rounds, 3 s apart, rotate through the servers: rounds 0, 3, 6… go to CUSTOM,
                // rounds 1, 4… to DEFAULT, and rounds 2, 5… to JK. Each server is asked 20 times
                // over about 180 s, or about 190 s counting the first wait. Each round hands the
                // same Runnable to a new cached pool, so a slow reply does not delay the next
                // round.
                for (int nCount = 0; nCount < FIND_BY_SERVER_TIMES; nCount++) {
                    if (ThLiteGetUidBySer_Cancle || isCancelled())
                        break;
                    if (nCount % 3 == 0) {
                        Executors.newCachedThreadPool().execute(SerFindDevCUSTOM);
                    } else if (nCount % 3 == 1) {
                        Executors.newCachedThreadPool().execute(SerFindDevDEFAULT);
                    } else {
                        Executors.newCachedThreadPool().execute(SerFindDevJK);
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupt, such as the one from cancel(true), ends polling at once.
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
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                ThLiteGetUidBySer_Running = false;
                MLog.i(TAG, "ServerFinder onPostExecute");
            }
        };
        Th_FindlerByServerDemon.execute();
    }

    private GetUidBySer SerFindDevCUSTOM;
    private GetUidBySer SerFindDevDEFAULT;
    private GetUidBySer SerFindDevJK;
    /**
     * Mode numbers for GetUidBySer, which passes the same number, 1, 2 or 3, as the server index.
     */
    private static int DEFAULT_SER_MODE = 1;
    private static int CUSTOM_SER_MODE = 2;
    private static int JK_SER_MODE = 3;
    boolean ThLite_Running = false;
    private int DefaultPort = 9002;
    private int OPT_FINDER_GETDEVICE_NOFOUND = 101;
    SimpleTask<Integer> Th_Findler;
    private String resultPetfunUid;
    private boolean ThLite_SendMoiWorkerRunning = false;
    SimpleTask<Integer> Th_FindlerByServerDemon;
    boolean ThLiteGetUidBySer_Running = false;
    boolean ThLiteGetUidBySer_Cancle = false;
    private int WAIT_DEV_CONNECTTONET = 10 * 1000;

    private IEsptouchListener myListener = new IEsptouchListener() {
        @Override
        public void onEsptouchResultAdded(final IEsptouchResult result) {
        }
    };

    /**
     * Runs the EsptouchTask off the main thread. Its arguments come in order: SSID, BSSID,
     * password, hidden flag, result count. mEsptouchTask is kept so quit and stopConnect can
     * interrupt it.
     */
    private class EsptouchAsyncTask3 extends AsyncTask<String, Void, List<IEsptouchResult>> {
        private final Object mLock = new Object();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<IEsptouchResult> doInBackground(String... params) {
            int taskResultCount = -1;
            synchronized (mLock) {
                String apSsid = params[0];
                String apBssid = params[1];
                String apPassword = params[2];
                String isSsidHiddenb = params[3];
                String taskResultCountStr = params[4];
                isSsidHiddenb.equals("YES");
                // searchDeviceByEsp passes "1", so executeForResults is asked for one device.
                taskResultCount = Integer.parseInt(taskResultCountStr);
                mEsptouchTask = new EsptouchTask(apSsid, apBssid, apPassword, mContext);
                mEsptouchTask.setEsptouchListener(myListener);
            }
            List<IEsptouchResult> resultList = mEsptouchTask.executeForResults(taskResultCount);
            return resultList;
        }

        @Override
        protected void onPostExecute(List<IEsptouchResult> result) {
            // Results are only logged here. The uid itself comes from the UDP, TCP or server
            // paths.
            IEsptouchResult firstResult = result.get(0);
            if (!firstResult.isCancelled()) {
                if (firstResult.isSuc()) {
                    int count = 0;
                    // only show at most 5 responses
                    int maxDisplayCount = 5;
                    StringBuilder sb = new StringBuilder();
                    for (IEsptouchResult resultInList : result) {
                        sb.append("Esptouch success, bssid = "
                                + resultInList.getBssid() + ","
                                + "InetAddress = "
                                + resultInList.getInetAddress()
                                .getHostAddress() + "\n");
                        count++;
                        MLog.i(TAG, "mBtnConfirm[" + sb + "]");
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
     * Runs on its own thread, because DisableSmartConfig blocks for about 10 s (50 sends, 200 ms
     * apart) before the add request. The add result goes to the handler as code 1009, tagged with
     * the uid. Binding then follows whether the add succeeded or threw.
     */
    private void AddDevWorkerAndStopSmarkLink(final String userid, final String devid, final String devuser,
                                              final String devpwd, final String devconn, final String devchnl,
                                              final String stream, final String devalias, final String random, final String devmode,
                                              final Context context, final String ip, final int port, final String platform) {
        new Thread() {
            @Override
            public void run() {
                MLog.i("==getjson==", "udp start add[" + devid + "]port[" + port + "]ip[" + ip + "]");
                AppLog.Loge("udp连接，发送" + 50 + "次,--ip地址:" + ip + "--port端口：" + port);
                DisableSmartConfig(mContext, ip, port);

                // The add request is packed with a fixed password literal; devpwd is used only for
                // the bind call below.
                addDevjson.packageData_AddDev(
                        userid,
                        devid,
                        platform,
                        devuser,
                        "123456",
                        devconn,
                        devchnl,
                        stream,
                        devalias,
                        random,
                        0,
                        devmode);
                try {
                    ReturnBean returnBean = addDevjson.sendMessage(1009);
                    Message msg = handler.obtainMessage(1009);
                    Bundle obj = new Bundle();
                    obj.putString("requestDevice", devid);
                    obj.putInt("code", returnBean.getCode());
                    obj.putString("strmsg", returnBean.getMsg());
                    msg.setData(obj);
                    handler.sendMessage(msg);
                } catch (Exception e) {
                    // Any exception becomes a code 1 result, so the handler sees a failure, and on
                    // the "ceshi" channel it shows the exception message.
                    Message msg = handler.obtainMessage(1009);
                    Bundle obj = new Bundle();
                    obj.putString("requestDevice", devid);
                    obj.putInt("code", 1);
                    obj.putString("strmsg", e.getMessage());
                    msg.setData(obj);
                    handler.sendMessage(msg);
                    e.printStackTrace();
                }

                ResultLogin.getRURL();

                stopSearchThread();
                gotoBindDevice(devid, devpwd, devmode, devalias);
            }
        }.start();
    }

    /**
     * Binds the uid to the account. bAddFail acts as a run-once latch: it is set before the
     * request, so a later call in this attempt, or a failure already reported, returns early. A
     * bind failure, a missing device record and the timezone result all reach the handler through
     * HandlerMsg.
     */
    private void gotoBindDevice(final String devid, final String devpwd, final String devmode, final String devalias) {
        if (bAddFail) {
            return;
        }
        bAddFail = true;
        mGetConnectDataBack.getbAddFailStatus(bAddFail);
        stopSearchThread();
        AppUtils.upLoadDevBindLocation(mContext);
        DevBiz.BindJiaKeDev(mContext, "FEEDER", devid, devpwd, devalias, "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String strError) {
                HandlerMsg(iStatus, strError);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                // Stores the SSID with its password only when the user chose to remember it;
                // otherwise an empty password is stored.
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }
                AppUtils.initDevStatus(mContext, devid);
                final DnsSignalDev.DataBean dev = (DnsSignalDev.DataBean) result;
                // On success with a device record, the device code is kept for ConnectOkChangeBtn,
                // and the timezone update is the last server step.
                if (dev != null && dev.getDevice() != null) {
                    strDevcode = new String(dev.getDevice().getDeviceCode());
                    AppLog.Loge("设备绑定成功,设备的Devcode：" + strDevcode);
                    Serv_SetTimezoneByNet(Constant.NET_BASE_URL, devid, AppUtils.getUserToken(mContext));
                } else {
                    HandlerMsg(-1, "");
                }
            }
        });
    }

    /**
     * Cancels the UDP wait task and the server polling task; either may still be null if its path
     * never started. It does not touch the ESP task or the TCP listener.
     */
    private void stopSearchThread() {
        try {
            if (Th_Findler != null) {
                Th_Findler.cancel(true);
            }
            if (Th_FindlerByServerDemon != null)
                Th_FindlerByServerDemon.cancel(true);
        } catch (Exception e) {

        }
    }

    /**
     * mLoginProgressDialog must already exist, so InitLoadingProgressDlg has to run first, as it
     * does in startConnect.
     */
    private void showLoadingProgressDlg(boolean bShow) {
        if (bShow) {
            mLoginProgressDialog.show();
        } else {
            mLoginProgressDialog.dismiss();
        }
    }

    /**
     * Creates the dialog once and reuses it; its settings are applied again on every start.
     */
    private void InitLoadingProgressDlg() {
        if (mLoginProgressDialog == null) {
            mLoginProgressDialog = new ProgressDialog(mContext);
        }

        mLoginProgressDialog.setMessage(LangComm.getString("please_wait"));
        mLoginProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        mLoginProgressDialog.setIndeterminate(false);
        mLoginProgressDialog.setCanceledOnTouchOutside(true);
        mLoginProgressDialog.setCancelable(true);
    }

    /**
     * Here ssid holds the device uid and s its IP. The uid prefix picks the alias and model: a uid
     * starting dnf608 gets model DNS608, dnf609 gets DNS609, and any other gets an empty alias and
     * model. The user id falls back to the stored login id when ResultDataLogin.strUser is empty.
     */
    private void addDeviceToServer(String ssid, String s, int port) {
        String devalias = "";
        String devmode = "";
        mGetConnectDataBack.addDevToServer(ssid, s, port);
        SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 16);
        if (ssid.startsWith("dnf608")) {
            devalias = LangComm.getString("dev_name_fx608");
            devmode = "DNS608";
        } else if (ssid.startsWith("dnf609")) {
            devalias = LangComm.getString("dev_name_fx609");
            devmode = "DNS609";
        }
        AppLog.Loge("添加设备到服务器，默认账号：admin，密码：123456，用户id:" + ResultDataLogin.strUser);
        MLog.i(TAG, "log[" + devmode + "]");
        String user = AppUtils.IsNullString(ResultDataLogin.strUser) ? UserComm.getLoginUserID(mContext) : ResultDataLogin.strUser;
        // The user token goes into the random slot of the add request.
        AddDevWorkerAndStopSmarkLink(user,
                ssid, "admin", "123456", "p2p",
                "00", "main", devalias, AppUtils.getUserToken(mContext), devmode, mContext, s, port, ResultDataLogin.strPlatform);
    }


    /**
     * Sends the same command packet 50 times, 200 ms apart, so delivery does not depend on any
     * single UDP datagram. This blocks the calling thread for about 10 s.
     */
    private void DisableSmartConfig(Context mContext, String ip, int port) {
        byte[] content = SMsgCommonSetUidUdp.parseContent((short) COMMON_COMMAND_SET_DISSMARTLINK_REQ);
        for (int i = 0; i < 50; i++) {
            UdpDisableSmartLinkUtil.SendSettingByUdp(mContext, content, port, ip);
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }

    }

    public final int COMMON_COMMAND_SET_DISSMARTLINK_REQ = 165;

    public static class SMsgCommonSetUidUdp {
        /**
         * Builds a 196-byte packet: the four ASCII bytes MO_I, then the command as a little-endian
         * short at offsets 4 and 5, and zeros after. For 165 the command bytes are 0xA5 and 0x00.
         */
        public static byte[] parseContent(short enumCmdType) {
            byte[] bys = new byte[196];
            System.arraycopy("MO_I".getBytes(), 0, bys, 0, 4);
            byte[] b = Packet.shortToByteArray_Little(enumCmdType);
            System.arraycopy(b, 0, bys, 4, 2);
            return bys;
        }
    }

    /**
     * Stops the server polling, the UDP finder and its broadcaster, and the ESP task, but not the
     * TCP listener. It then resets progress and marks the attempt as exited through resetAllValue.
     * Exceptions from the cancels are swallowed, so the reset still runs.
     */
    public void quit(boolean isWifiError) {
        try {
            if (Th_FindlerByServerDemon != null)
                Th_FindlerByServerDemon.cancel(true);
            if (udpfinderclient != null)
                udpfinderclient.setUdpLife(false);
            if (Th_Findler != null) {
                Th_Findler.cancel(true);
                ThLite_SendMoiWorkerStop();
            }
            if (mEsptouchTask != null) {
                mEsptouchTask.interrupt();
            }
        } catch (Exception e) {

        }
        Bundle mBundle = new Bundle();
        if (isWifiError) {
            mBundle.putInt("from", 1002);
            mBundle.putBoolean("isRestart", false);
        } else {
            mBundle.putInt("from", 1005);
            mBundle.putBoolean("isRestart", false);
        }
        Intent localIntent = new Intent();
        localIntent.putExtras(mBundle);
        resetAllValue();
    }

    public static int UDPFINDIER_TIMEOUT = 10 * 1000;

    /**
     * Sends the device the phone's current UTC offset in seconds, as a string. The offset is taken
     * for the present instant, so daylight saving is included: UTC+8 gives 28800000 ms / 1000 =
     * "28800", and UTC-5 gives "-18000". Success posts code 1000, which the handler treats as the
     * add being finished.
     */
    private void Serv_SetTimezoneByNet(String url, String devcode, String userToken) {
        Calendar taiBei = Calendar.getInstance(TimeZone.getTimeZone(TimeZone.getDefault().getID()));
        String timeZone = String.valueOf(TimeZone.getDefault().getOffset(taiBei.getTimeInMillis()) / 1000);
        DevBiz.GetD2UpdateTimeZone(url, devcode, timeZone, userToken, new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String strError) {
                MLog.i(TAG, "msg[" + strError + "]");
                HandlerMsg(iStatus, strError);
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                HandlerMsg(1000, "");
            }

        });
    }

    /**
     * Also sets bAddFail, which blocks any later gotoBindDevice in this attempt.
     */
    @Override
    public void ConnectFailureChangeBtn() {
        mGetConnectDataBack.connectFailureBtn();
        bAddFail = true;
        AppLog.Loge("--连接失败--");
        mGetConnectDataBack.getbAddFailStatus(bAddFail);
        isOk = false;
        showLoadingProgressDlg(false);
    }

    /**
     * strDevcode is set by the bind success, which comes before the timezone step that leads here.
     */
    @Override
    public void ConnectOkChangeBtn() {

        mGetConnectDataBack.connectSuccessBtn(strDevcode);
        AppLog.Loge("--连接完成--");
        isOk = true;
    }

    /**
     * Posts one tick 300 ms later (1 × nOneSec) and starts the progress loop in slow mode.
     */
    private void init_handler() {
        handler_timer = new Handler(Looper.getMainLooper());
        handler_timer.postDelayed(runnable, 1 * nOneSec);
        runningTicker = TICKER_RUNNING;
        mRemainCount = Deault_Timer_Count;
        startPregressBar();
    }

    private void setProgressFastModel() {
        mIsFastModel = true;
    }

    private void resetProgressFastModel() {
        mIsFastModel = false;
    }

    private void startPregressBar() {
        CircleBar();
        STEP = FLAG_WIFI_WAIT_START;
    }

    /**
     * FLAG_WIFI_WAIT_FINISH with fast stepping lets the loop rush to 97 and then finish with
     * success.
     */
    private void startQuickModel() {
        setProgressFastModel();
        STEP = FLAG_WIFI_WAIT_FINISH;
    }

    /**
     * FLAG_THREAD_FINISH makes the next tellUi jump progress to 100, so the loop ends within one
     * sleep and reports failure.
     */
    private void stopProgressBar() {
        resetProgressFastModel();
        STEP = FLAG_THREAD_FINISH;
    }


    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            MLog.e(TAG, " Deault_Timer_Count [" + mRemainCount + "]");
            Message msg = handler.obtainMessage();
            msg.what = OPT_TIMER;
            Bundle obj = new Bundle();
            obj.putInt("code", TIMEUP);
            msg.setData(obj);
            handler.sendMessage(msg);
        }
    };

    /**
     * Forwards progress values from the CircleBar thread to the host on the main thread. It
     * expects what 1, with the value boxed as an Integer in obj.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(android.os.Message msg) {

            if (msg.what == 1) {
                int nProgress = (Integer) msg.obj;
                mGetConnectDataBack.backConnectProgress(nProgress);

            }

        }
    };

    /**
     * Each run takes its runId from progressRun and stops as soon as that number changes. Slow
     * mode sleeps 1.3 s a step and sets FLAG_THREAD_FINISH at 95, so an attempt with no result
     * fails after about 95 × 1.3 s ≈ 124 s. Fast mode sleeps 15 ms a step below 97, and from 97
     * every step sleeps 1 s. Starting fast mode at 40, steps 41 to 96 take about 0.8 s and steps
     * 97 to 100 about 4 s.
     */
    private void CircleBar() {
        final int runId = ++progressRun;
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress <= max && runId == progressRun) {
                    progress++;
                    AppUtils.sendMessage(1, progress, mHandler);
                    // The check at 95 sits only in the slow branch. Once fast mode is on, the loop
                    // runs on to 100, and STEP stays FLAG_WIFI_WAIT_FINISH unless stopProgressBar
                    // changes it.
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
                // A stale run, one that was replaced or reset, exits quietly without posting a
                // result.
                if (runId == progressRun)
                    sendUiOk();
            }
        }).start();
    }

    /**
     * Forces progress past max, so the while condition fails after the current step.
     */
    private void tellUi() {
        if (STEP == FLAG_THREAD_FINISH) {
            progress = 100;
        }
    }

    /**
     * Maps the final STEP to a handler message: FLAG_THREAD_FINISH gives OPT_WIFI_ERROR,
     * FLAG_WIFI_WAIT_FINISH gives OPT_WIFI_FINISH, and any other value also gives OPT_WIFI_ERROR
     * after cancelling the ESP task.
     */
    private void sendUiOk() {
        MLog.i(TAG, " STEP[" + STEP + "]");
        if (STEP == FLAG_THREAD_FINISH) {
            Message msg;
            msg = handler.obtainMessage();
            msg.what = OPT_WIFI_ERROR;
            handler.sendMessage(msg);
        } else if (STEP == FLAG_WIFI_WAIT_FINISH) {
            Message msg;
            msg = handler.obtainMessage();
            msg.what = OPT_WIFI_FINISH;
            handler.sendMessage(msg);
        } else {
            StopAllThread();
            Message msg;
            msg = handler.obtainMessage();
            msg.what = OPT_WIFI_ERROR;
            handler.sendMessage(msg);
        }
    }

    /**
     * Bumping progressRun retires the running progress loop. isClickExit is set so a late
     * OPT_TIMER is ignored; startConnect clears it again.
     */
    private void resetAllValue() {
        progressRun++;
        STEP = 0;
        progress = 0;
        mGetConnectDataBack.backConnectProgress(0);
        mIsFastModel = false;
        isClickExit = true;
    }

    /**
     * Cancels only the ESP task.
     */
    private void StopAllThread() {
        if (taskEsp3 != null) {
            taskEsp3.cancel(true);
        }
    }

    private void View_ShowProgressQuickModel() {
        startQuickModel();
    }

    private void View_StopProgressRunning() {
        stopProgressBar();
    }


    /**
     * Cancels the UDP finder, its wait task and broadcaster, the ESP task and the server polling,
     * then resets progress. The TCP listener keeps running until its accept times out or the next
     * startConnect closes it.
     */
    @Override
    public void stopConnect() {
        try {
            if (udpfinderclient != null)
                udpfinderclient.setUdpLife(false);
            if (Th_Findler != null) {
                Th_Findler.cancel(true);
                ThLite_SendMoiWorkerStop();
            }
            if(mEsptouchTask!=null){
                mEsptouchTask.interrupt();
            }
            if (Th_FindlerByServerDemon != null)
                Th_FindlerByServerDemon.cancel(true);
            resetAllValue();
        } catch (Exception e) {

        }

    }

    /**
     * Called by UdpfinderV2 when it finds a device. Th_Findler is assigned before the finder runs,
     * since the finder is submitted only from inside that task, so the cancel here has a target.
     * The wait task and the broadcaster are stopped before the uid is posted to the handler.
     */
    @Override
    public void receiveSearchData(String udpdevuid, String udpdevip, int foundNunber) {
        Bundle bundle = new Bundle();
        bundle.putString("devuid", udpdevuid);
        bundle.putString("devip", udpdevip);
        this.resultPetfunUid = udpdevuid;

        Th_Findler.cancel(true);
        ThLite_SendMoiWorkerStop();
        AppLog.Loge("查找到的设备数据，devuid：" + udpdevuid + "--devip:" + udpdevip + "---setmode:" + foundNunber);
        Message msg;
        msg = handler.obtainMessage();
        msg.what = OPT_FINISH_SMARTLINK_GETUID;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * The broadcaster thread checks this flag before each send, so it stops within one 0.5 s
     * sleep.
     */
    private void ThLite_SendMoiWorkerStop() {
        ThLite_SendMoiWorkerRunning = false;
    }

    // Broadcasts the UDP query every 0.5s, at most 120 times
    private void ThLite_SendMoiWorker() {
        MLog.i(TAG, "ThLite_SendMoiWorker");
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThLite_SendMoiWorkerRunning = true;
                int nSendTimes = 0;
                while (ThLite_SendMoiWorkerRunning) {
                    nSendTimes++;
                    // 120 sends × 500 ms limit the broadcast to about 60 s.
                    if (nSendTimes > 120) {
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
     * Starts the UDP uid search: a broadcaster thread, plus a task that waits 5 s, runs the
     * UdpfinderV2 listener, then checks every 3 s, up to 30 times (about 90 s), whether a uid has
     * arrived. When the task returns normally, it posts OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2,
     * which stops the progress bar and reports failure.
     */
    private void ThLite_GetWifiListWorker() {
        MLog.i(TAG, "ThLite_GetWifiListWorker create");
        if (ThLite_Running) {
            return;
        }
        AppLog.Loge("通过udp获取设备uid");
        udpfinderclient = new UdpfinderV2(1, mContext, this, UDP_MODE_GET_DEVUID);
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
                Executors.newCachedThreadPool().execute(udpfinderclient);
                // wait for the uid over udp
                for (int i = 0; i < 30; i++) {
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
                // The finder is shut down however the wait ended.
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
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                ThLite_SendMoiWorkerStop();
                ThLite_Running = false;
                MLog.i(TAG, "THLite onPostExecute");
                Message msg;
                msg = handler.obtainMessage();
                msg.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;
                handler.sendMessage(msg);
            }

        };
        Th_Findler.execute();
    }

    /**
     * Broadcasts only once Th_Findler has been assigned; the broadcaster thread is started just
     * before that assignment.
     */
    private void SendAndCheckResult() {
        if (Th_Findler != null)
            UdpfinderV2.send(Constant.DEVUNBROAST_1, mContext);
    }

    /**
     * TCP listener on LOCAL_PORT, where a device can announce its uid. Each accepted connection is
     * read into a 256-byte buffer, and the first four bytes, little-endian, are the command.
     * Command 3 ends the thread after handling. Any other command closes that connection, and the
     * loop accepts the next one.
     */
    static class ReceiveThreadDemon extends Thread {
        ServerSocket serverSocket = null;
        int port;
        WeakReference<D2AddDevActivityImpl> activity;
        WeakReference<Handler> mHandler;
        private static final String HEXES = "0123456789ABCDEF";

        /**
         * Formats up to count bytes as two uppercase hex digits plus a space each: {0x03, 0x4A}
         * with count 2 gives "03 4A ". For a non-empty array at least one byte is written, even
         * when count is 0 or less, because the check comes after the append.
         */
        public static String getHex(byte[] raw, int count) {
            if (raw == null) {
                return null;
            }
            final StringBuilder hex = new StringBuilder(2 * raw.length);
            int cmpCount = 0;
            for (final byte b : raw) {
                hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(
                        HEXES.charAt((b & 0x0F))).append(" ");
                ++cmpCount;
                if (cmpCount >= count)
                    break;

            }
            return hex.toString();

        }

        public ReceiveThreadDemon(D2AddDevActivityImpl activity, int port, Handler mHandler) {
            this.port = port;
            this.mHandler = new WeakReference<Handler>(mHandler);
            this.activity = new WeakReference<D2AddDevActivityImpl>(activity);
        }

        @Override
        public void run() {
            try {
                OutputStream writer = null;
                InputStream reader = null;
                byte[] buffer = null;
                serverSocket = new ServerSocket(port);
                // accept waits at most 100 s. The timeout arrives as an IOException, caught below,
                // which ends the loop and closes the socket in finally.
                serverSocket.setSoTimeout(100000);
                while (true) {
                    if (Thread.currentThread().isInterrupted())
                        break;
                    try {
                        Socket socket = serverSocket.accept();
                        writer = socket.getOutputStream();
                        reader = socket.getInputStream();
                        if (writer == null || reader == null) {
                            socket.close();
                            MLog.i(TAG, "cmd[continue]");
                            continue;
                        }
                        buffer = new byte[256];
                        // Only one read is made, so the parsing below sees whatever arrived in it,
                        // up to 256 bytes.
                        int receive = reader.read(buffer);
                        int cmd = Packet.byteArrayToInt_Little(buffer, 0);
                        if (cmd == -1) {
                            socket.close();
                            continue;
                        }
                        String devUid = null;
                        switch (cmd) {
                            case 3:
                                getHex(buffer, receive);
                                devUid = parseUidByTcp(buffer, receive);
                                // any uid request ends the listener, with or without a valid uid
                                if (mHandler != null) {
                                    if (devUid == null) {
                                        socket.close();
                                        return;
                                    }
                                    // The remote address string has the form /a.b.c.d:port, so the
                                    // IP is the text between the slash and the colon.
                                    String strfrom = socket.getRemoteSocketAddress().toString();
                                    String devip = strfrom.substring(strfrom.indexOf("/") + 1,
                                            strfrom.indexOf(":"));
                                    // The reply is written before the handler is told, so the
                                    // device gets its answer even though the thread returns right
                                    // after.
                                    byte[] bys = PackageSendStopBroadcastData();
                                    writer.write(bys, 0, bys.length);
                                    Message msg = mHandler.get().obtainMessage();
                                    Bundle bundle = new Bundle();
                                    bundle.putString("devuid", devUid);
                                    bundle.putString("devip", devip);
                                    msg.what = OPT_FINISH_BY_TCP_GETUID;
                                    msg.setData(bundle);
                                    mHandler.get().sendMessage(msg);
                                }
                                socket.close();
                                return;
                        }
                        reader.close();
                        writer.close();
                        socket.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                        break;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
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

        /**
         * 32-byte reply: command 4 (UID_RESP) as a little-endian int at bytes 0–3, JTCP at 4–7,
         * the int 20 at 8–11, the ASCII text OK_STOP at 12–18, and zeros after.
         */
        private byte[] PackageSendStopBroadcastData() {
            byte[] data = new byte[32];
            int index = 0;
            System.arraycopy(Packet.intToByteArray_Little(COMMAND_TYPES_UID_RESP), 0, data, index, 4);
            index += 4;
            byte[] bytesTcpHead = TCP_HEAD.getBytes();
            System.arraycopy(bytesTcpHead, 0, data, index, bytesTcpHead.length);
            index += bytesTcpHead.length;
            System.arraycopy(Packet.intToByteArray_Little(20), 0, data, index, 4);
            index += 4;
            byte[] bytesCotent = "OK_STOP".getBytes();
            System.arraycopy(bytesCotent, 0, data, index, bytesCotent.length);
            return data;
        }

        /**
         * Expects the same layout as the reply: command at bytes 0–3, JTCP at 4–7, and the uid in
         * the 20 bytes at 12–31; bytes 8–11 are not read. Fewer than 12 bytes, a wrong header or a
         * command other than 3 gives null, and so does any exception while decoding.
         */
        private String parseUidByTcp(byte[] data, int len) {
            if (len < 12)
                return null;
            try {
                int cmd = Packet.byteArrayToInt_Little(data, 0);
                byte[] bytesTcpHead = new byte[4];
                System.arraycopy(data, 4, bytesTcpHead, 0, 4);
                String tcpHead = new String(bytesTcpHead, 0, 4, "UTF-8");
                if (!tcpHead.equals(TCP_HEAD)) {
                    return null;
                }


                switch (cmd) {
                    case COMMAND_TYPES_UID_REQ:
                        byte[] uidBytes = new byte[20];
                        System.arraycopy(data, 12, uidBytes, 0, 20);
                        return new String(uidBytes, 0, 20, "UTF-8");
                }
            } catch (Exception e) {
            }
            return null;
        }

    }

    /**
     * One query to one of the three add-device servers, sending the credential string and the app
     * name. Every polling round for that server reuses the same instance.
     */
    private class GetUidBySer implements Runnable {
        String totalurl;
        String url = "";
        String appn = "";
        String strqr = "";
        WeakReference<Handler> mHandler;

        public GetUidBySer(int server, String appname, String qr, Handler handler) {
            if (server == DEFAULT_SER_MODE) {
                url = AppUtils.getD2AddDevServerByNet(1);
            } else if (server == CUSTOM_SER_MODE) {
                url = AppUtils.getD2AddDevServerByNet(2);
            } else {
                url = AppUtils.getD2AddDevServerByNet(3);
            }
            appn = appname;
            strqr = qr;
            mHandler = new WeakReference<Handler>(handler);
        }

        @Override
        public void run() {
            GetAddDevUidBySerJson.GetAddDevUidBySerResp resp = new GetAddDevUidBySerJson().GetAddDevUidBySer(mContext, url, appn, strqr, AppUtils.getUserToken(mContext));
            MLog.i(TAG, "addser[" + resp.getCmd() + "]code[" + resp.getRespCode() + "]");
            // Only respCode 20000 with a non-empty msg counts as found, and the msg is the uid. A
            // hit cancels the polling task so no further rounds start, then posts the uid with an
            // empty IP.
            if (resp.getRespCode() == 20000) {
                AppLog.Loge("通过服务器获取设备uid成功,--devuid:" + resp.getMsg());
                Message msg = mHandler.get().obtainMessage();
                Bundle bundle = new Bundle();
                if (resp.getMsg() == null || resp.getMsg().equals(""))
                    return;
                if (Th_FindlerByServerDemon != null)
                    Th_FindlerByServerDemon.cancel(true);
                bundle.putString("devuid", resp.getMsg());
                bundle.putString("devip", "");
                msg.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                msg.setData(bundle);
                mHandler.get().sendMessage(msg);
            }
        }
    }

    /**
     * Posts code 1009 without a requestDevice entry. That is how the handler tells bind and
     * timezone results apart from the add-device result.
     */
    private void HandlerMsg(int iStatus, String strError) {
        Bundle obj = new Bundle();
        obj.putInt("code", iStatus);
        obj.putString("strmsg", strError);
        Message msg = handler.obtainMessage(1009);
        msg.setData(obj);
        handler.sendMessage(msg);
    }

    /**
     * Holder for a search hit's uid, IP and device type; the port argument is not stored.
     */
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

    private class SearchResultEsp {
        public String UID;
        public String IP;
        public boolean isAdded;

        public SearchResultEsp(String uid, String ip, boolean isAdded) {
            UID = uid;
            IP = ip;
            this.isAdded = isAdded;
        }
    }

    /**
     * Host callbacks. findDevUid and addDevToServer run when a uid is found, backConnectProgress
     * on each progress step and with 0 on reset, connectFailureBtn or connectSuccessBtn at the
     * end, and getbAddFailStatus whenever bAddFail becomes true.
     */
    public interface GetConnectDataBack {
        void addDevToServer(String devUid, String devIp, int port);

        void backConnectProgress(int progress);

        void connectFailureBtn();

        void connectSuccessBtn(String devCode);

        void findDevUid(String devUid);

        void getbAddFailStatus(boolean addFail);
    }

}
