/*
 * Drives the last phase of adding a camera. It learns the device UID, tells the device to stop its
 * provisioning broadcast, registers the device with the account server, and shows a percentage bar
 * that ends on a success or failure panel. A UID in the launch extras skips discovery. Otherwise
 * two UDP finder tasks, a udpRcvMsg broadcast receiver and a TCP ReceiverThread on the extras'
 * local port all listen, and the main-thread handler accepts only the first UID through bIsGetDev.
 * disBroadcastAndSetNewPwd and AddDevWorkerAndStopSmarkLink run on worker threads, and the server
 * reply comes back as handler message 1009. The CircleBar thread, the handler and the quit path
 * share progress and the static STEP and mIsFastModel; a 20000 or 21401 reply switches to quick
 * mode, which ends on success, while a stop or the slow-mode cutoff ends on failure.
 */
package com.selnerel.platform.feeder.activity.Debug.Acty;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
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

import cn.BralaVo.www.FinderUtil.UdpDisableQrLinkUtil;
import cn.BralaVo.www.FinderUtil.UdpfinderQr;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.DeviceInfo;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.MyCamera;
import com.selnerel.platform.feeder.activity.Debug.Json.ManageDevJson;
import com.selnerel.platform.feeder.activity.Debug.Json.ReturnBean;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.OneBtnAlertDialog;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.litesuits.android.async.SimpleTask;
import com.tutk.IOTC.AVIOCTRLDEFs;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.tutk.IOTC.Packet;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class QrDAddDevActivity extends BaseFatherActivity implements IRegisterIOTCListener {

    private static boolean isCreate = false;

    private MyCamera mCamera;
    private int mSelectedChannel;
    private String mdevip;
    private String mDevuid;
    private String resultPetfunUid;

    /**
     * Upper-case hex digits, indexed by nibble value in getHex.
     */
    private static final String HEXES = "0123456789ABCDEF";
    private static final String TAG = "EsptouchPetfunDemoActivity";
    private int OPT_FINDER_GETDEVICE_NOFOUND = 101;
    private final int OPT_GOTO_NEXT = 101;
    private final int OPT_ORPHAN_CAM = 102;
    private final int OPT_FINSIH_ORPHAN = 103;
    private ManageDevJson addDevjson = null;
    public static final String BROADCAST_REQ_UDPFINDER = "udpRcvMsg";
    private static final int FLAG_WIFI_WAIT_START = 1;
    private static final int FLAG_WIFI_WAIT_FINISH = 2;
    private static final int FLAG_WIFI_ERROR = 3;
    private static final int FLAG_THREAD_FINISH = 4;
    private WifiManager.MulticastLock udplock;
    public static Context context = null;
    private DeviceInfo mDevice;
    private String strRandomPwd;
    private ProgressDialog mLoginProgressDialog = null;
    private ProgressDialog mSearchProgressDialog = null;
    private int DefaultPort = 9002;
    /**
     * UDP port that DisableSmartConfig targets on the device IP when the UID came by UDP.
     */
    private int DefaultDisablePort = 9002;
    private boolean mIsCOnnectFailueToLogin = false;
    private boolean isClickExit = false;

    /**
     * Set by broadcastReceiver on its first udpRcvMsg, so any later broadcast is ignored.
     */
    private boolean GetDevUidFromUdpBroadcast = false;
    /**
     * Holds -1 until the handler accepts its first UID message (113 or 114), then 1. A second
     * report from the other discovery path is then dropped, so disBroadcastAndSetNewPwd is not
     * started twice from here.
     */
    private int bIsGetDev = -1;

    /**
     * In quick mode CircleBar steps every 15 ms only while progress is below 97; from 97 on, each
     * step takes 1 s in either mode.
     */
    private static final int FASTMODE_MAX_PROGRESS = 97;
    /**
     * In slow mode, reaching 95 sets STEP to FLAG_THREAD_FINISH. That ends the bar on the failure
     * panel after about 95 × 1.3 s ≈ 124 s.
     */
    private static final int FAILED_MAX_PROGRESS = 95;
    /**
     * Copied into runningTicker by init_handler.
     */
    private static final int TICKER_RUNNING = 100;
    private static boolean mIsFastModel = false;
    private ImageView iv_loading;

    private LinearLayout ll_loading;
    private TextView tv_loading_tips;
    private TextView tv_problem;
    private TextView tv_progress;

    private GifImageView gif_ball;

    private LinearLayout ll_success;
    private TextView tv_wifiSSID;
    private TextView tv_wifiPWD;
    private ImageView iv_success;
    private TextView tv_success_tips;

    private LinearLayout ll_fail;
    private ImageView iv_fail;
    private TextView tv_fail_tip1;
    private TextView tv_fail_tip2;
    private TextView tv_wifi_ssid;
    private TextView tv_wifi_pwd;
    private Button btn_Retry;
    private TextView tv_chance_ap;

    private ImageButton btn_back;
    private ImageView ImgLeft;
    private TextView tv_title;
    /**
     * Loop bound for CircleBar: the bar runs while progress <= 99, so writing max + 1 = 100 into
     * progress ends it.
     */
    private static final int max = 99;
    /**
     * Static, so the progress thread and the UI thread share it. It is 0 after resetAllValue, 1
     * once the bar starts, 2 in quick mode (the same value as FLAG_WIFI_WAIT_FINISH) and 4
     * (FLAG_THREAD_FINISH) when stopped. sendUiOk chooses the final panel from it.
     */
    private static int STEP = 0;

    /**
     * Back arrow: tears down the receiver, both UDP finders, the tasks and the periodic sender
     * before leaving. Teardown exceptions are swallowed so quit still runs.
     */
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击返回");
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
            // A known UID makes quit put from 1002 in the result bundle; otherwise it puts 1003.
            if (mDevuid != null) {
                quit(true);
            } else {
                quit(false);
            }
        }
    };


    private static final int TIMEUP = 1001;
    private static final int Deault_Timer_Count = 5;
    /**
     * init_handler posts runnable with this 300 ms delay. Deault_Timer_Count seeds mRemainCount,
     * which runnable only logs.
     */
    private static final int nOneSec = 300;

    /**
     * Opens the troubleshooting screen for the stored device mode (default 12).
     * NoDoubleClickListener filters out repeated taps.
     */
    NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int devCategory = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppUtils.toProblemActivity(mContext, devCategory, 4, false);
        }

    };


    /**
     * Retry does not restart discovery here. It leaves the page through quit, with the same
     * 1002/1003 choice as the back arrow.
     */
    View.OnClickListener retryClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击连接重试");
            if (mDevuid != null) {
                quit(true);
            } else {
                quit(false);
            }

        }
    };
    View.OnClickListener chanceApClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            AppLog.Loge("点击切换热点");

        }
    };


    /**
     * Th_Findler runs and polls udpfinderclient in the background for up to FIND_BY_UDP_TIMES
     * rounds.
     */
    SimpleTask<Integer> Th_Findler;
    SimpleTask<Integer> Th_FindlerByServerDemon;

    /**
     * Guard that lets the disBroadcastAndSetNewPwd body run once. Th_disBroadcastAndSetNewPwd_Stop
     * clears it after a 819 success or on quit.
     */
    private boolean Th_disBroadcastAndSetNewPwd_Running = false;
    private final int checkwifiTimes = 20;
    /**
     * Default camera credentials used by init_camera and reconnect_camera. init_camera replaces
     * mPwd with the mode-11 default when the stored mode is 11.
     */
    private String mPwd = "pe8t-8u8";
    private String mName = "Camera";
    private String mAcc = "admin";
    /**
     * Command code that SMsgCommonSetUidUdp.parseContent packs into the UDP stop packet.
     */
    public final int COMMON_COMMAND_SET_DISSMARTLINK_REQ = 167;
    private int mRemainCount = 5;
    private static final int OPT_WIFI_FINISH = 109;
    private static final int OPT_WIFI_ERROR = 108;
    /**
     * Shared between CircleBar's thread, which increments it, and tellUi/resetAllValue, which jump
     * it to 100 to end the loop. It starts at 0 for each activity instance.
     */
    private int progress;

    private int runningTicker;
    private String devuid;
    private String devip;
    private boolean model;
    private String strWifiSSID;
    private String strWifiPWD;
    private int localport;
    private boolean isHideSSID;
    private String gStrUrl;
    private Handler handler_timer = null;
    private static final int OPT_TIMER = 99;
    private static final int OPT_CHECK_NETWORK_DEV = 111;
    private static final int OPT_FINISH_SMARTLINK_GETUID = 113;
    private static final int OPT_FINISH_SMARTLINK_GETUID_BY_TCP = 114;

    private static final int OPT_FINISH_SMARTLINK_REFESHUI = 104;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_STARTSEARCH = 105;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILED = 106;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_OK = 107;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2 = 112;
    private static final int OPT_NOTICE_SELECT_WIFI = 110;


    /**
     * 29 polls of 3 s each, so each UDP finder task gives up after about 87 s.
     */
    private static final int FIND_BY_UDP_TIMES = 29;

    /**
     * Lets a failed add request (code 1) be resent exactly once per activity.
     */
    private boolean ResendOnce;

    /**
     * UID from an accepted add reply; stored when the server returns 20000 or 21401.
     */
    private String NextKey_strDevUid;

    private ImageView img_cicle_ok;
    private ImageView img_cicle_error;
    public static int UDPFINDIER_TIMEOUT = 10000;
    /**
     * Set true only when the camera answers the set-password request (819) with status 0 or 5. The
     * test-channel failure dialog shows it.
     */
    private boolean isChangePwdOk;
    private UdpfinderQr udpfinderclientSingle;
    boolean ThLiteSingle_Running = false;
    boolean ThLiteGetUidBySer_Running = false;

    int SearchTimes = 480;

    private int kymp_model;


    /**
     * Posts OPT_TIMER with code TIMEUP to handler, once per init_handler call; the handler's
     * OPT_TIMER case does nothing with it.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            MLog.e(TAG, " Deault_Timer_Count [" + mRemainCount + "]");
            Message msg = handler.obtainMessage();
            msg.what = OPT_TIMER;
            Bundle bundle = new Bundle();
            bundle.putInt("code", TIMEUP);
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views and dialogs are created before init_handler starts CircleBar, because that thread
        // posts to tv_progress right away. Missing extras read as null, 0 or false.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.esptouch_demo_petfun_activity);
        addDevjson = new ManageDevJson();
        isClickExit = false;
        ResendOnce = false;
        GetDevUidFromUdpBroadcast = false;
        bIsGetDev = -1;

        initView();
        InitLoadingProgressDlg();
        InitRestoreProgressDlg();
        init_handler();

        Bundle bundle = getIntent().getExtras();
        localport = bundle.getInt("localport");
        gStrUrl = bundle.getString("strurl");

        devuid = bundle.getString("devuid");
        devip = bundle.getString("devip");
        model = bundle.getBoolean("model");
        kymp_model = bundle.getInt("kymp_model");
        strWifiSSID = bundle.getString("ssid");
        strWifiPWD = bundle.getString("pwd");


        // The default password is derived from the per-install app UUID. disBroadcastAndSetNewPwd
        // overwrites it with the mode's factory value before the add request.
        String uuid = AppUtils.getAppUUID(mContext);
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(uuid, 10);


        AppLog.Loge("自动连接进来获取的devuid为：" + devuid + "---devip为：" + devip + "---(UDP为TRUE，TCP为FALSE)model为:" + model);

        // A UID from the extras that passes CommonMethod.getIsErrorUid skips discovery entirely.
        // model true means it came over UDP, so the device is first told to stop broadcasting
        // (flag 1); TCP (flag 0) goes straight to the server add.
        if (devuid != null && !devuid.equals("") && CommonMethod.getIsErrorUid(devuid)) {
            mDevuid = devuid;
            if (model) {
                disBroadcastAndSetNewPwd(devuid, devip, 1);
            } else {
                disBroadcastAndSetNewPwd(devuid, devip, 0);
            }
        } else {
            // Otherwise all listeners start together: the broadcast UDP finder with its periodic
            // sender, the second finder built with 9002 and 10001, the udpRcvMsg receiver, and a
            // TCP server on localport.
            ThLite_GetWifiListWorker();
            ThLite_GetDevUidBySingleWorker();

            bindReceiver();
            receiveThread = new ReceiverThread(localport, handler);
            receiveThread.start();
        }

        if (gStrUrl == null) {
        }

    }

    /**
     * 初始化控件
     */
    private void initView() {
        // The screen stays on for the whole wait, which can last about two minutes.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        tv_problem = getView(R.id.tv_problem);

        btn_back.setOnClickListener(backClickListener);
        tv_problem.setOnClickListener(problemClickListener);
        tv_problem.setVisibility(View.GONE);


        ll_loading = getView(R.id.ll_loading);
        tv_loading_tips = getView(R.id.tv_loading_tips);
        tv_progress = getView(R.id.tv_progress);
        iv_loading = getView(R.id.iv_loading);
        gif_ball = getView(R.id.gif_ball);
        // The cast expects the layout to give gif_ball a GifDrawable. The loop count of 1000 keeps
        // the animation going across the full wait.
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
        tv_chance_ap = getView(R.id.tv_chance_ap);

        btn_Retry.setOnClickListener(retryClickListener);
        tv_chance_ap.setOnClickListener(chanceApClickListener);
        tv_chance_ap.setVisibility(View.GONE);

        iniUI();

        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        tv_problem.setVisibility(View.GONE);

        tv_title.setText(LangComm.getString("addDevice"));

        showUi();
    }

    /**
     * Loading and success images both depend on the stored device mode (default 12), so the same
     * screen serves several device types.
     */
    private void showUi() {
        int devCategory = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        int resByMode = AppUtils.getDevConnectResByMode(devCategory);
        int successRes = AppUtils.getDevConnectSuccessResByMode(devCategory);

        iv_loading.setImageResource(resByMode);
        iv_success.setImageResource(successRes);

    }

    /**
     * 让控件预加载文字
     */
    private void iniUI() {
        // Fills labels, the Wi-Fi fields and the retry button text, using LangComm localized
        // strings.
        tv_wifiSSID.setText(strWifiSSID);
        tv_wifiPWD.setText(strWifiPWD);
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
     * 配网失败，切换按钮
     */
    private void ConnectFailureChangeBtn() {
        // Failure panel: it also dismisses the spinner dialog and shows the troubleshooting link.
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        tv_problem.setVisibility(View.VISIBLE);

        showLoadingProgressDlg(false);

        // On the ceshi build channel, a diagnostic dialog shows the UID and isChangePwdOk.
        // substring(0, 5) expects a UID of at least five characters.
        if (ManifestUtil.getChannel(mContext).equals("ceshi")) {
            String head = mDevuid == null ? "0" : mDevuid.substring(0, 5);
            OneBtnAlertDialog.CreateCustomDialog(this, "", ",(" + head + ")   mDevuid[" + mDevuid + "]isChangePwdOk[" + isChangePwdOk + "]");
        }
    }

    /**
     * 配网成功，按钮改变
     */
    private void ConnectOkChangeBtn() {
        // Success panel. This only swaps panels and animations; it does not return a result or
        // finish the activity.
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        tv_problem.setVisibility(View.GONE);

        // Both casts need GifDrawable images, and any failure is caught so the panel swap above
        // still stands. The success animation restarts and plays once.
        try {
            GifDrawable loadingGif = (GifDrawable) gif_ball.getDrawable();
            loadingGif.stop();

            GifDrawable successGif = (GifDrawable) iv_success.getDrawable();
            successGif.reset();
            successGif.setLoopCount(1);


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Each call posts exactly one message 1009 to handler with requestDevice. The message carries
     * either the server code and message, or code 1 with the exception text; the handler maps code
     * 1 to a single resend.
     */
    private void AddDevWorkerAndStopSmarkLink(final String strUser, final String strDevUid, final String strDevuser,
                                              final String strDevPwd, final String dev_on, final String view_acc, final String view_pwd,
                                              final String strDevVisitort, final String currentToken, final String currentEffectiveTime, final Context thiscontext, final String Platform) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MLog.i(TAG, "0228 start add[" + strDevUid + "]devpwd[" + strDevPwd + "]devuser[" + strDevuser + "]");
                // Normally created in onCreate; recreated here only if it was cleared.
                if (addDevjson == null) {
                    addDevjson = new ManageDevJson();
                }

                addDevjson.packageData_AddDev(strUser,
                        strDevUid,
                        Platform,
                        strDevuser,
                        strDevPwd,
                        dev_on,
                        view_acc,
                        view_pwd,
                        strDevVisitort,
                        currentToken,
                        0,
                        currentEffectiveTime);


                try {
                    // Blocking request on this worker thread; its code and msg drive the 1009
                    // branch of handler.
                    ReturnBean data = addDevjson.sendMessage(1009);
                    Message msg = handler.obtainMessage();
                    Bundle bundle;
                    msg.what = 1009;
                    bundle = new Bundle();
                    bundle.putString("requestDevice", strDevUid);
                    bundle.putInt("code", data.getCode());
                    bundle.putString("jsondata", data.getMsg());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                } catch (Exception ex) {
                    Message msg = handler.obtainMessage();
                    Bundle bundle;
                    msg.what = 1009;
                    bundle = new Bundle();
                    bundle.putString("requestDevice", strDevUid);
                    bundle.putInt("code", 1);
                    bundle.putString("jsondata", ex.toString());
                    msg.setData(bundle);
                    handler.sendMessage(msg);
                    ex.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Main-thread dispatcher for every worker. Camera session states (1, 2, 3, 4, 8), IO-control
     * replies (819), add replies (1009), progress outcomes and discovered UIDs all arrive here
     * keyed by msg.what.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            // A message sent without data gets an empty bundle, so code reads 0 and requestDevice
            // reads null.
            Bundle bundle = msg.getData();
            int code = bundle.getInt("code");
            String requestDevice = bundle.getString("requestDevice");

            switch (msg.what) {
                // camera connecting
                case 1:
                    // Connecting: the device entry, if init_camera created one, is marked offline.
                    MLog.e(TAG, "0329 connect [" + msg.what + "]");
                    if (mDevice != null) {
                        mDevice.Status = LangComm.getString("connstus_connecting");
                        mDevice.Online = false;

                    }
                    break;
                // camera connection failed
                case 3:
                // Results 3, 4 and 8 all count as connection failures.
                case 4:
                case 8:
                    MLog.e(TAG, "0329 connect [" + msg.what + "]");
                    if (mDevice != null) {
                        mDevice.Status = LangComm.getString("dev_connect_fail");
                        mDevice.Online = false;
                    }
                    break;
                // camera connected
                case 2:
                    // Connected. Only a message from receiveChannelInfo carries sessionChannel;
                    // one from receiveSessionInfo reads -1 here, so no password is pushed.
                    MLog.e(TAG, "0329 connect [" + msg.what + "]");
                    if (mDevice != null) {
                        mDevice.Status = LangComm.getString("online");
                        mDevice.Online = true;
                    }
                    // Session channels are received
                    int ch = bundle.getInt("sessionChannel", -1);
                    if (ch == 0) {
                        // If the password was cleared, it is regenerated and mPwd is kept in step
                        // with the value about to be set.
                        if (strRandomPwd == null) {
                            String uuid = AppUtils.getAppUUID(mContext);
                            strRandomPwd = CommonStringUtils.genRandomNumByUUid(uuid, 10);
                            mPwd = strRandomPwd;
                        }
                        setDevNewPwd(strRandomPwd);
                    }
                    break;

                // add device response from the server
                case 1009: {
                    // The add reply always dismisses the spinner dialog first.
                    MLog.i("==getjson==", "mainactivity code[" + code + "] data [" + bundle.getString("jsondata") + "]");
                    showLoadingProgressDlg(false);

                    // Both 20000 and 21401 count as accepted. The bar switches to quick mode and
                    // reaches the success panel about four seconds after it passes 96.
                    if (code == 20000 || code == 21401) {

                        showRestoreProgressDlg(false);
                        NextKey_strDevUid = requestDevice;
                        View_ShowProgressQuickModel();

                    } else if (code == 21902) {
                        // 21902 shows a toast, then STEP 4 ends the bar on the failure panel.
                        ToastView.bottomShow(QrDAddDevActivity.this, "dev is add", 0);
                        View_StopProgressRunning();
                    } else if (code == 1) {
                        // Code 1 comes from the exception path of AddDevWorkerAndStopSmarkLink. It
                        // resends once when a UID is known; otherwise the bar keeps running to its
                        // own slow-mode cutoff.
                        if (!ResendOnce && mDevuid != null && mDevuid.length() > 0) {
                            ResendOnce = true;
                            addDeviceToServer(mDevuid);
                        }
                    } else {
                        // Any other code shows the code in a toast and stops the bar, which leads
                        // to the failure panel.
                        if (ManifestUtil.getChannel(mContext).equals("ceshi")) {

                            ToastView.bottomShow(QrDAddDevActivity.this, LangComm.getString("Please_check_the_network_situation") + "(" + code + ")", 0);
                        } else {
                            ToastView.bottomShow(QrDAddDevActivity.this, getText(R.string.Device_can_not_connect_the_cloud__make_sure_the_password_is_correct__and_retry_after_checking_your_device).toString() + "(" + code + ")", 0);
                        }
                        View_StopProgressRunning();
                    }
                }
                break;
                // A UDP finder task finished all its polls without being cancelled: show failure
                // now and stop the other searches.
                case OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2:
                    View_StopProgressRunning();
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                    break;
                // Both end messages come from sendUiOk. The circle icons are optional and are only
                // touched when both are present.
                case OPT_WIFI_ERROR:
                    if (img_cicle_ok != null && img_cicle_error != null) {
                        img_cicle_ok.setVisibility(View.GONE);
                        img_cicle_error.setVisibility(View.VISIBLE);
                    }
                    ConnectFailureChangeBtn();
                    stopSearchThread();
                    break;
                case OPT_WIFI_FINISH:
                    if (img_cicle_ok != null && img_cicle_error != null) {
                        img_cicle_error.setVisibility(View.GONE);
                        img_cicle_ok.setVisibility(View.VISIBLE);
                    }
                    ConnectOkChangeBtn();
                    stopSearchThread();
                    break;
                // set password response
                case 819:
                    // Reply to request 818. A first byte of 0 or 5 counts as success: the camera
                    // session is closed, and the device is added with strRandomPwd.
                    byte[] temp = bundle.getByteArray("data");

                    MLog.i("test", "pwd SETPASSWORD[" + temp[0] + "]");
                    if (temp[0] == 0 || temp[0] == 5) {
                        isChangePwdOk = true;
                        if (mCamera != null) {
                            Th_disBroadcastAndSetNewPwd_Stop();
                            mCamera.disconnect();
                            mCamera.unregisterIOTCListener(QrDAddDevActivity.this);
                        }
                        addDeviceToServer(mDevuid);
                    }
                    break;
                case OPT_TIMER:

                    break;
                // UID from the udpRcvMsg broadcast. Only the first UID message of either kind is
                // handled, and flag 1 makes disBroadcastAndSetNewPwd send the stop command to
                // dev_ip first.
                case OPT_FINISH_SMARTLINK_GETUID: {
                    String dev_ip = bundle.getString("devip");
                    String dev_uid = bundle.getString("devuid");

                    if (bIsGetDev != -1) {
                        return;
                    }
                    bIsGetDev = 1;
                    mdevip = dev_ip;
                    mDevuid = new String(dev_uid);
                    disBroadcastAndSetNewPwd(dev_uid, dev_ip, 1);
                }
                break;
                // UID from a TCP server thread. devip is empty, and flag 0 skips the UDP stop
                // command, which needs an IP.
                case OPT_FINISH_SMARTLINK_GETUID_BY_TCP: {
                    String dev_ip3 = bundle.getString("devip");
                    String dev_uid3 = bundle.getString("devuid");

                    if (bIsGetDev != -1) {
                        return;
                    }
                    bIsGetDev = 1;
                    mdevip = dev_ip3;
                    mDevuid = new String(dev_uid3);
                    disBroadcastAndSetNewPwd(dev_uid3, dev_ip3, 0);

                }
                break;

            }
        }
    };

    @Override
    public Handler getHandler() {
        return handler;
    }


    /**
     * Clearing the guard lets a later disBroadcastAndSetNewPwd call run; it does not interrupt a
     * run already past its check.
     */
    private void Th_disBroadcastAndSetNewPwd_Stop() {
        Th_disBroadcastAndSetNewPwd_Running = false;
    }

    /**
     * Runs on a new thread. With isenablebroacst 1, it sends the stop command to devip for about
     * 10 s (50 × 200 ms) and then waits 2.5 s more. It then picks the mode's factory password and
     * calls addDeviceToServer with mDevuid, which every shown caller sets to the same UID as
     * devuid.
     */
    private void disBroadcastAndSetNewPwd(final String devuid, final String devip, final int isenablebroacst) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                MLog.i(TAG, "disableBroadcastAndSetNewPwd[" + devuid + "]");


                if (Th_disBroadcastAndSetNewPwd_Running) {
                    return;
                }
                Th_disBroadcastAndSetNewPwd_Running = true;

                if (isenablebroacst == 1) {
                    DisableSmartConfig(QrDAddDevActivity.this, devip, DefaultDisablePort);
                    try {
                        Thread.sleep(2500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                MLog.i(TAG, "disableBroadcastAndSetNewPwd[go next]");
                // isChangePwdOk is reset just before the check, so the default-password branch
                // runs on every call that gets this far.
                isChangePwdOk = false;

                if (!isChangePwdOk) {
                    int devCategory = SharedPreferUtil.getIntVal(QrDAddDevActivity.this, "devmode", "SerInfo", 12);

                    // Mode 11 has its own factory password, and every other mode shares one; the
                    // add request registers the device with that value.
                    if (devCategory == 11) {
                        strRandomPwd = "888888";
                    } else {
                        strRandomPwd = "pe8t-8u8";
                    }
                    addDeviceToServer(mDevuid);

                }
            }
        }).start();
    }

    /**
     * Sends request 818 on channel 0, with the mode's factory password as the old one and
     * strRandomPwd1 as the new one. Nothing is sent unless the session is up; the reply arrives in
     * handler as 819.
     */
    private void setDevNewPwd(String strRandomPwd1) {
        MLog.i(TAG, "pwd[" + strRandomPwd1 + "]");
        if ((mCamera != null) && mCamera.isSessionConnected()) {
            String initialPwd = "pe8t-8u8";
            int devModel = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
            if (devModel == 11) {
                initialPwd = "888888";
            }

            // 818: set password request
            mCamera.sendIOCtrl(0, 818,
                    AVIOCTRLDEFs.SMsgAVIoctrlSetPasswdReq.parseContent(initialPwd, strRandomPwd1));
        }
    }

    /**
     * Creates the camera, records it as mDevice, registers this activity for callbacks and starts
     * connecting. Session and channel results come back through receiveSessionInfo and
     * receiveChannelInfo.
     */
    private void init_camera(String strUid) {
        mSelectedChannel = 0;
        mPwd = "pe8t-8u8";
        MLog.i(TAG, "init_camera uid[" + strUid + "]");

        mCamera = new MyCamera(mName, strUid, mAcc, mPwd);
        int devModel = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        if (devModel == 11) {
            mPwd = "888888";
        } else {
            mPwd = "pe8t-8u8";
        }

        // The camera object is built with the generic default password, but mDevice and start use
        // the mode-specific value chosen above.
        mDevice = new DeviceInfo(0L, mCamera.getUUID(), mName, strUid, mAcc, mPwd, "", 3, mSelectedChannel, null, devModel, "0", false, 1);

        mCamera.registerIOTCListener(this);
        // Mode 11 connects with connect_more_times instead of connect.
        if (devModel == 11) {
            mCamera.connect_more_times(strUid);
        } else {
            mCamera.connect(strUid);
        }
        mCamera.start(0, mAcc, mPwd);

    }

    /**
     * Cancels the finder tasks and interrupts the TCP server thread. An interrupt only ends
     * ReceiverThread's loop after accept returns or times out, which can take up to 50 s.
     */
    private void stopSearchThread() {
        if (Th_Findler != null) {
            Th_Findler.cancel(true);
            Th_FindlerSingleBroast.cancel(true);
        }
        if (Th_FindlerByServerDemon != null) {
            Th_FindlerByServerDemon.cancel(true);

        }
        if (receiveThread != null && receiveThread.isAlive()) {
            receiveThread.interrupt();
            receiveThread = null;
        }
    }

    /**
     * Returns RESULT_OK with from 1003, the UID, the password and the device mode. resetAllValue
     * runs first so the progress thread stops.
     */
    private void PetfunAddDevSuccess(String _uid) {
        Bundle bundle = new Bundle();
        MLog.i(TAG, "quit( jump to new ");
        bundle.putInt("from", 1003);
        bundle.putString("uid", _uid);
        resetAllValue();
        bundle.putString("pwd", strRandomPwd);
        int devModel = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        bundle.putInt("devmode", devModel);

        Intent intent = new Intent();
        intent.putExtras(bundle);

        setResult(RESULT_OK, intent);
        finish();
    }


    /**
     * Requires InitLoadingProgressDlg to have created the dialog.
     */
    private void showLoadingProgressDlg(boolean bIsShow) {
        if (bIsShow == true) {
            mLoginProgressDialog.show();
        } else {
            mLoginProgressDialog.dismiss();
        }
    }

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
     * Blocking GET of the device's /config endpoint with command=key, using 5 s timeouts; returns
     * the key field of the JSON body as text. A failure before the body is read returns an empty
     * string; a body that isn't JSON, or has no key field, is returned as read.
     */
    public String doGetKey(String host) {
        String url = "http://" + host + "/config?command=key";
        HttpURLConnection connection = null;
        InputStream in = null;
        ByteArrayOutputStream out = null;
        String response = "";
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setReadTimeout(5 * 1000);
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            int result = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == result) {
                in = connection.getInputStream();
            } else {
                MLog.i("==getjson==", "404 error ?+" + result);
                in = null;
            }

            // Reads the whole body in 128-byte chunks until end of stream.
            byte[] buf = new byte[128];
            int len;
            out = new ByteArrayOutputStream();
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            response = new String(out.toByteArray());
            JSONObject object = new JSONObject(response);
            Object ob = object.get("key");
            response = ob.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    /**
     * Same flow as doGetKey, but with command=wifi, and returns the token field.
     */
    public String doGetAuthorToken(String host) {
        String url = "http://" + host + "/config?command=wifi";
        HttpURLConnection connection = null;

        InputStream in = null;
        ByteArrayOutputStream out = null;
        String response = "";
        try {
            URL u = new URL(url);
            connection = (HttpURLConnection) u.openConnection();
            connection.setReadTimeout(5 * 1000);
            connection.setConnectTimeout(5 * 1000);
            connection.setRequestMethod("GET");
            int result = connection.getResponseCode();
            if (HttpURLConnection.HTTP_OK == result) {
                in = connection.getInputStream();
            } else {
                MLog.i("==getjson==", "404 error ?+" + result);
                in = null;
            }

            byte[] buf = new byte[128];
            int len;
            out = new ByteArrayOutputStream();
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            out.flush();
            response = new String(out.toByteArray());
            JSONObject object = new JSONObject(response);
            Object ob = object.get("token");
            response = ob.toString();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (Exception e) {
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return response;
    }

    /**
     * Ignores a missing dialog and any show or dismiss failure, such as after the window is gone.
     */
    private void showRestoreProgressDlg(boolean bIsShow) {
        if (mSearchProgressDialog == null) {
            return;
        }
        try {
            if (bIsShow == true) {
                mSearchProgressDialog.show();
            } else {
                mSearchProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }

    }

    private void InitRestoreProgressDlg() {
        if (mSearchProgressDialog == null) {
            mSearchProgressDialog = new ProgressDialog(this);
        }
        mSearchProgressDialog.setMessage(LangComm.getString("loading"));
        mSearchProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
    }

    /**
     * Registers mdevuid under the logged-in user, with account admin and password strRandomPwd,
     * plus mode and type fields derived from the stored device mode. The result comes back as
     * handler message 1009.
     */
    private void addDeviceToServer(String mdevuid) {
        int devModel = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        String strDevMode = CommonMethod.getDevMode(devModel);
        String devTypeAlias = CommonMethod.getDevTypeAlias(devModel);

        MLog.i(TAG, "ResultDataLogin [" + AppUtils.getUserToken(mContext) + "]");
        AddDevWorkerAndStopSmarkLink(ResultDataLogin.strUser, mdevuid, "admin", strRandomPwd,
                "p2p", "00", "main", devTypeAlias,
                AppUtils.getUserToken(mContext), strDevMode, this, ResultDataLogin.strPlatform);

    }

    /**
     * Hardware back always reports 1002, while the back arrow checks mDevuid first.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quit(true);
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Send the disable link command
     */
    private void DisableSmartConfig(Context context, String ip, int port) {
        // Sends the same 196-byte packet to ip:port 50 times, 200 ms apart, so the loop blocks its
        // thread for about 10 s.
        byte[] data = null;
        data = SMsgCommonSetUidUdp.parseContent((short) COMMON_COMMAND_SET_DISSMARTLINK_REQ);
        for (int i = 0; i < 50; i++) {
            UdpDisableQrLinkUtil.SendSettingByUdp(context, data, port, ip);

            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the stop-provisioning packet sent over UDP.
     */
    public static class SMsgCommonSetUidUdp {


        /**
         * Layout: bytes 0-3 hold the four ASCII tag bytes and bytes 4-5 the command in
         * little-endian order; the rest stays zero. For 167, bytes 4-5 are 0xA7 0x00.
         */
        public static byte[] parseContent(short duration) {
            byte[] result = new byte[196];
            byte[] head = "MO_I".getBytes();
            System.arraycopy(head, 0, result, 0, 4);
            System.arraycopy(Packet.shortToByteArray_Little(duration), 0, result, 4, 2);
            return result;
        }
    }

    /**
     * 完成此页面
     */
    public void quit(boolean isChangeUid) {
        // The caller gets RESULT_CANCELED, with from 1002 when a UID was known and 1003 otherwise;
        // isRestart is false in both cases.
        Bundle bundle = new Bundle();
        if (isChangeUid) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", false);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", false);
        }
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_CANCELED, intent);

        // resetAllValue pushes progress to 100 so CircleBar exits at its next check. Its final
        // sendUiOk then takes the STEP 0 branch and posts OPT_WIFI_ERROR.
        resetAllValue();
        stopSearchThread();
        Th_disBroadcastAndSetNewPwd_Stop();

        finish();

    }

    private void init_handler() {
        // Schedules runnable 300 ms out, then starts the progress thread.
        handler_timer = new Handler(Looper.getMainLooper());
        handler_timer.postDelayed(runnable, nOneSec);

        runningTicker = TICKER_RUNNING;
        mRemainCount = Deault_Timer_Count;

        startPregressBar();

    }

    /**
     * mIsFastModel is static, so every instance of this activity shares it.
     */
    private void setProgressFastModel() {
        mIsFastModel = true;
    }

    // 重置快速模式
    private void resetProgressFastModel() {
        mIsFastModel = false;
    }

    /**
     * 开始进度条
     */
    private void startPregressBar() {
        // CircleBar starts its thread before STEP becomes 1.
        CircleBar();
        STEP = 1;
    }

    /**
     * 开始进度条快速模式
     */
    private void startQuickModel() {
        // STEP 2 makes sendUiOk show success when the bar finishes.
        setProgressFastModel();
        STEP = 2;
    }

    /**
     * 结束进度条
     */
    private void stopProgressBar() {
        // STEP 4 makes tellUi end the loop at the next step, and sendUiOk then shows failure.
        resetProgressFastModel();
        STEP = FLAG_THREAD_FINISH;
    }

    /**
     * 开始进度条
     */
    private void CircleBar() {


        // Progress thread. Each pass adds one percent, posts it to mHandler and tv_progress,
        // sleeps, then lets tellUi cut the run short. Example: in slow mode, progress 95 sets STEP
        // 4; after the 1.3 s sleep, tellUi sets progress to 100, ending the loop with failure.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progress <= max) {
                    progress++;
                    // Message what 1 reaches the FLAG_WIFI_WAIT_START case of mHandler, which also
                    // writes the percentage.
                    AppUtils.sendMessage(1, progress, mHandler);
                    final int shownProgress = progress;
                    // TextViews may only be changed on the UI thread, so the text update is posted
                    // to the view.
                    tv_progress.post(new Runnable() {
                        @Override
                        public void run() {
                            tv_progress.setText(shownProgress + "%");
                        }
                    });
                    // Below 97, a step takes 1.3 s normally and 15 ms in quick mode; from 97 to
                    // 100, it takes 1 s whatever the mode.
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
                    // Checking STEP after the sleep lets stopProgressBar, or the slow-mode cutoff,
                    // end the bar within one step.
                    tellUi();
                }

                // Runs once the loop exits, whether progress counted up to 100 or jumped there.
                sendUiOk();
            }
        }).start();
    }

    private void tellUi() {
        if (STEP == FLAG_THREAD_FINISH) {
            // Jumping to max + 1 makes the loop condition progress <= 99 false.
            progress = max + 1;
        }
    }

    /**
     * 发送百分百信息
     */
    private void sendUiOk() {
        // STEP 4 shows the failure panel, and STEP 2 (quick mode) the success panel. Any other
        // value, such as 0 after resetAllValue, stops the searches and shows failure.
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
     * 重置全部值
     */
    private void resetAllValue() {
        // Also ends the progress thread, since progress 100 stops CircleBar's loop.
        STEP = 0;
        progress = max + 1;
        mIsFastModel = false;
        isClickExit = true;

    }

    private void StopAllThread() {
        stopSearchThread();
    }

    /**
     * Receives percentages from CircleBar. Only what 1 is handled, and its msg.obj must be an
     * Integer.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case FLAG_WIFI_WAIT_START: {
                    int delay = (Integer) msg.obj;
                    tv_progress.setText(delay + "%");

                }
            }
            super.handleMessage(msg);
        }
    };


    private void View_ShowProgressQuickModel() {
        startQuickModel();
    }

    private void View_StopProgressRunning() {
        stopProgressBar();
    }

    @Override
    protected void onDestroy() {
        // Repeats the back-arrow teardown and also interrupts the TCP server thread; failures are
        // ignored.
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

            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }
            if (udpfinderclientSingle != null) {
                udpfinderclientSingle.setUdpLife(false);
            }
            if (receiveThread != null) {
                receiveThread.interrupt();
                receiveThread = null;
            }

        } catch (Exception e) {

        }
        finish();

    }

    private UdpfinderQr udpfinderclient;
    boolean ThLite_Running = false;

    /**
     * Registration errors are swallowed, and unbindReceiver likewise ignores a receiver that isn't
     * registered, so both can be called more than once.
     */
    private void bindReceiver() {
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(BROADCAST_REQ_UDPFINDER);
            registerReceiver(broadcastReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unbindReceiver() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Handles only the first udpRcvMsg. It stops both UDP finder tasks and the periodic sender,
     * then forwards the broadcast extras (devip, devuid) to handler as
     * OPT_FINISH_SMARTLINK_GETUID.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BROADCAST_REQ_UDPFINDER)) {
                Bundle bundleRecv;
                bundleRecv = intent.getExtras();
                String dev_ip = bundleRecv.getString("devip");
                String devuid = bundleRecv.getString("devuid");

                MLog.i(TAG, "0305 EsptouchPetfunDemoActivity.BROADCAST_REQ_UDPFINDER[ recvbefbef" + devuid + "]devip[" + dev_ip + "]");
                if (GetDevUidFromUdpBroadcast) {
                    return;
                }
                GetDevUidFromUdpBroadcast = true;
                if (Th_Findler != null) {
                    Th_Findler.cancel(true);
                }
                if (Th_FindlerSingleBroast != null) {
                    Th_FindlerSingleBroast.cancel(true);
                }
                ThLite_SendMoiWorkerStop();

                MLog.i(TAG, "0305 EsptouchPetfunDemoActivity.BROADCAST_REQ_UDPFINDER[ recv" + devuid + "]devip[" + dev_ip + "]");
                Message msg = handler.obtainMessage();
                msg.what = OPT_FINISH_SMARTLINK_GETUID;
                msg.setData(bundleRecv);
                handler.sendMessage(msg);
            }
        }
    };

    private void ThLite_SendMoiWorkerStop() {
        // The sender thread sees this flag at its next 500 ms check and exits.
        ThLite_SendMoiWorkerRunning = false;
    }

    private boolean ThLite_SendMoiWorkerRunning = false;

    /**
     * Sends Constant.DEVUNBROAST_1 every 500 ms while the flag holds, at most 72 times (about 36
     * s).
     */
    private void ThLite_SendMoiWorker() {
        MLog.i(TAG, "ThLite_SendMoiWorker");

        new Thread(new Runnable() {
            @Override
            public void run() {
                ThLite_SendMoiWorkerRunning = true;
                int sendTiems = 0;
                while (ThLite_SendMoiWorkerRunning) {
                    sendTiems++;
                    if (sendTiems > 72) {
                        return;
                    }
                    // Does nothing until Th_Findler has been assigned, which happens just after
                    // this thread starts.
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

    SimpleTask<Integer> Th_FindlerSingleBroast;

    /**
     * Creates the broadcast UDP finder and its sender, then a task that runs the finder and polls
     * it.
     */
    private void ThLite_GetWifiListWorker() {
        MLog.i(TAG, "ThLite_GetWifiListWorker create");
        if (ThLite_Running) {
            return;
        }
        udpfinderclient = new UdpfinderQr(1, QrDAddDevActivity.this);
        ThLite_SendMoiWorker();
        Th_Findler = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                resultPetfunUid = null;
                // The finder runs on its own pool thread; this task only polls getIsGetUid every 3
                // s and stops the finder at the end.
                ExecutorService fixedThreadPool = Executors.newCachedThreadPool();
                fixedThreadPool.execute(udpfinderclient);
                int i = 0;
                while (i < FIND_BY_UDP_TIMES) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        // An interrupted sleep ends polling early.
                        break;
                    }
                    if (udpfinderclient.getIsGetUid()) {
                        break;
                    }
                    i++;
                }
                // The finder is stopped whether or not a UID was seen.
                udpfinderclient.setUdpLife(false);
                return null;
            }

            // Cancellation clears the running flag and stops the sender without posting failure.
            @Override
            protected void onCancelled() {
                super.onCancelled();
                ThLite_Running = false;
                ThLite_SendMoiWorkerStop();
                MLog.i(TAG, "THLite onCancelled");
            }

            // Completing without being cancelled counts as a failed search: the handler stops the
            // bar and shows failure.
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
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
     * Recreates the finder if it was cleared and sends one request packet through it.
     */
    private void SendAndCheckResult() {
        if (Th_Findler != null) {
            if (udpfinderclient == null) {
                udpfinderclient = new UdpfinderQr(1, QrDAddDevActivity.this);
            }
            udpfinderclient.send(Constant.DEVUNBROAST_1, QrDAddDevActivity.this);
        }
    }

    /**
     * Second finder, built with 9002 and 10001 and run the same way as Th_Findler, but without a
     * periodic sender of its own.
     */
    private void ThLite_GetDevUidBySingleWorker() {
        MLog.i(TAG, "ThLite_GetWifiListWorker create");
        if (ThLiteSingle_Running) {
            return;
        }
        udpfinderclientSingle = new UdpfinderQr(1, QrDAddDevActivity.this, 9002, 10001);
        ThLiteSingle_Running = true;

        Th_FindlerSingleBroast = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                resultPetfunUid = null;
                ExecutorService fixedThreadPool = Executors.newCachedThreadPool();
                fixedThreadPool.execute(udpfinderclientSingle);
                int i = 0;
                while (i < FIND_BY_UDP_TIMES) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    if (udpfinderclientSingle.getIsGetUid()) {
                        break;
                    }
                    i++;

                }
                udpfinderclientSingle.setUdpLife(false);
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                ThLiteSingle_Running = false;
                // Cancelling this task also stops the broadcast sender shared with Th_Findler.
                ThLite_SendMoiWorkerStop();
                MLog.i(TAG, "ThLiteSingle_Running onCancelled");
            }

            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                ThLite_SendMoiWorkerStop();
                ThLiteSingle_Running = false;
                MLog.i(TAG, "THLite onPostExecute");
                Message msg = handler.obtainMessage();
                msg.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;
                handler.sendMessage(msg);
            }
        };

        Th_FindlerSingleBroast.execute();

    }

    /**
     * Query the UID by opening the TCP port
     */

    static class ReceiveThreadDemon extends Thread {


        /**
         * Binary TCP protocol: bytes 0-3 hold the command (little-endian), 4-7 the JTCP head and
         * 12-31 a 20-byte UID. Command 3 delivers a UID, and the reply uses command 4.
         */
        private static final int COMMAND_TYPES_UID_REQ = 3;
        private final static String TCP_HEAD = "JTCP";

        ServerSocket serverSocket;
        int port;
        /**
         * Weak reference, so this thread holds no strong reference to the activity's handler.
         */
        WeakReference<Handler> mHandler;
        private static final int COMMAND_TYPES_UID_RESP = 4;
        private static final int COMMAND_TYPES_STOP_BROADCAST_REQ = 5;
        private static final int COMMAND_TYPES_STOP_BROADCAST_RESP = 6;

        public ReceiveThreadDemon(int port, Handler context) {
            this.port = port;
            mHandler = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {

                serverSocket = new ServerSocket(port);
                // accept throws SocketTimeoutException after 50 s without a client, which ends the
                // thread through the IOException catch.
                serverSocket.setSoTimeout(50000);
                while (!Thread.currentThread().isInterrupted()) {
                    Socket socket = serverSocket.accept();
                    OutputStream outputStream = socket.getOutputStream();
                    InputStream inputStream = socket.getInputStream();
                    if (outputStream != null && inputStream != null) {
                        byte resp[] = new byte[256];
                        // One read of up to 256 bytes per connection; data split across several
                        // reads is not put back together.
                        int length = inputStream.read(resp);
                        int cmdTypes = Packet.byteArrayToInt_Little(resp, 0);
                        MLog.i(TAG, "cmd[" + cmdTypes + "]length[" + length + "]");
                        // A command value of -1 moves on to the next client.
                        if (cmdTypes == -1) {
                            continue;
                        }
                        // For command 3, the stop reply is written before the UID is parsed, so
                        // the device gets its answer even when parsing fails.
                        if (cmdTypes == COMMAND_TYPES_UID_REQ) {
                            byte[] stopResp = PackageSendStopBroadcastData();
                            outputStream.write(stopResp, 0, stopResp.length);
                            getHex(resp, length);
                            String uid = parseUidByTcp(resp, length);
                            if (uid == null) {
                                socket.close();
                                continue;
                            }

                            // The UID goes to the activity as message 114 with an empty IP.
                            Message msg = mHandler.get().obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("devuid", uid);
                            bundle.putString("devip", "");
                            msg.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                            msg.setData(bundle);
                            mHandler.get().sendMessage(msg);

                        }
                        inputStream.close();
                        outputStream.close();
                        socket.close();
                    } else {
                        socket.close();
                        MLog.i(TAG, "cmd[continue]");
                    }


                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The listening socket is closed on every exit path, so the port can be bound
                // again.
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
         * Builds a 32-byte reply: 0-3 command 4, 4-7 JTCP, 8-11 the value 20, 12-18 the seven
         * OK_STOP bytes, and 19-31 zero.
         */
        private byte[] PackageSendStopBroadcastData() {

            byte[] szBuf = new byte[TCP_HEAD.length() + 8 + 20];

            System.arraycopy(Packet.intToByteArray_Little(COMMAND_TYPES_UID_RESP), 0,
                    szBuf, 0, 4);
            System.arraycopy(TCP_HEAD.getBytes(), 0, szBuf, 4, TCP_HEAD.length());

            System.arraycopy(
                    Packet.intToByteArray_Little(20), 0,
                    szBuf, 4 + TCP_HEAD.length(), 4);

            System.arraycopy("OK_STOP".getBytes(), 0, szBuf,
                    4 + TCP_HEAD.length() + 4, "OK_STOP".length());
            return szBuf;
        }


        /**
         * Returns the 20 bytes at offset 12 as UTF-8 text, trailing zero bytes included. Returns
         * null when len is below 12, the head isn't JTCP, the command isn't 3 or decoding fails.
         */
        private String parseUidByTcp(byte data[], int len) {
            if (len < 8 + 4) {
                return null;
            }
            try {
                int byteArrayToInt_Little = Packet.byteArrayToInt_Little(data, 0);

                byte getHead[] = new byte[4];
                System.arraycopy(data, 4, getHead, 0, 4);
                if (!new String(getHead, 0, 4, "UTF-8").equals(TCP_HEAD)) {
                    return null;
                }

                if (byteArrayToInt_Little == COMMAND_TYPES_UID_REQ) {
                    byte getBuf[] = new byte[20];
                    System.arraycopy(data, 4 + 8, getBuf, 0, 20);
                    return new String(getBuf, 0, 20, "UTF-8");
                }

            } catch (Exception e) {
            }
            return null;
        }
    }

    /**
     * A session state from the camera library becomes handler message what = resultCode, with no
     * sessionChannel.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        MLog.i(TAG, "receiveSessionInfo [" + resultCode + "]");
        Bundle bundle = new Bundle();
        bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
        Message msg = handler.obtainMessage();
        msg.what = resultCode;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Only the current camera's channel results are forwarded. They carry the channel so that case
     * 2 can push the new password on channel 0.
     */
    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        MLog.i(TAG, "receiveChannelInfo [" + avChannel + "]");
        if (mCamera == camera) {
            Bundle bundle = new Bundle();
            bundle.putString("requestDevice", ((MyCamera) camera).getUUID());
            bundle.putInt("sessionChannel", avChannel);
            Message msg = handler.obtainMessage();
            msg.what = resultCode;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveExtraInfo(Camera camera, int avChannel, int eventType, int recvData1, int recvData2) {

    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
    }

    /**
     * Every IO-control reply is forwarded with msg.what set to its message type; handler acts only
     * on 819.
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        Bundle bundle = new Bundle();
        bundle.putInt("sessionChannel", avChannel);
        bundle.putByteArray("data", data);

        MLog.i(TAG, "receiveIOCtrlData [" + avIOCtrlMsgType + "]");

        Message msg = new Message();
        msg.what = avIOCtrlMsgType;
        msg.setData(bundle);
        handler.sendMessage(msg);
    }

    /**
     * Reconnects the existing mCamera with the default credentials; init_camera must have created
     * it first.
     */
    private void reconnect_camera(String strUid) {
        mSelectedChannel = 0;
        mPwd = "pe8t-8u8";
        MLog.i(TAG, "init_camera uid[" + strUid + "]");

        mCamera.connect(strUid);
        mCamera.start(0, mAcc, mPwd);

    }


    /**
     * Text TCP server on localport. The first read of each client, if at least 20 bytes, is taken
     * whole as a UID, echoed back and sent to handler as 114; a shorter read ends the server.
     */
    static class ReceiverThread extends Thread {

        ServerSocket serverSocket;
        int port;
        WeakReference<Handler> mHandler;

        public ReceiverThread(int port, Handler context) {
            this.port = port;
            mHandler = new WeakReference<>(context);
        }

        @Override
        public void run() {
            try {
                serverSocket = new ServerSocket(port);

                serverSocket.setSoTimeout(50000);
                MLog.i(TAG, "read [start]p[" + port + "]");

                while (!Thread.currentThread().isInterrupted()) {
                    Socket socket = serverSocket.accept();
                    OutputStream outputStream = socket.getOutputStream();
                    InputStream inputStream = socket.getInputStream();
                    MLog.i(TAG, "read [start]raise");

                    if (outputStream != null && inputStream != null) {
                        byte resp[] = new byte[256];
                        int length = inputStream.read(resp);
                        String strUid = "";
                        // Example: a 20-byte read becomes a 20-character UID, while a 19-byte read
                        // leaves strUid empty and the loop breaks.
                        if (length >= 20) {
                            strUid = new String(resp, 0, length, "UTF-8");
                        }
                        MLog.i(TAG, "read : " + strUid);
                        if (strUid.length() >= 20) {

                            // The echo goes back to the client before the socket is closed.
                            outputStream.write(resp, 0, length);
                            inputStream.close();
                            outputStream.close();
                            socket.close();

                            Message msg = mHandler.get().obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("devuid", strUid);
                            bundle.putString("devip", "");

                            msg.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                            msg.setData(bundle);
                            mHandler.get().sendMessage(msg);
                        } else {
                            socket.close();
                            break;
                        }

                    } else {
                        socket.close();
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // The listening socket is closed on every exit path, whether by break, timeout or
                // error.
                synchronized (ReceiverThread.class) {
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
    }

    ReceiverThread receiveThread;

    /**
     * Formats up to len bytes of raw as upper-case hex pairs, each followed by a space; {0x1F,
     * 0xA0} with len 2 gives "1F A0 ". At least one byte is written when raw is non-empty, because
     * the count is checked after appending.
     */
    public static String getHex(byte[] raw, int len) {
        if (raw == null) {
            return null;
        }
        final StringBuilder hex = new StringBuilder(2 * raw.length);
        int lenCount = 0;
        for (final byte b : raw) {
            // The high nibble shifted down by four and the low nibble each pick one character from
            // HEXES.
            hex.append(HEXES.charAt((b & 0xF0) >> 4)).append(
                    HEXES.charAt((b & 0x0F))).append(" ");
            if (++lenCount >= len) {
                break;
            }
        }
        return hex.toString();
    }

}
