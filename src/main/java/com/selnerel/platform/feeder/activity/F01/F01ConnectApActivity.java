/*
 * Provisions a feeder over its own Wi-Fi hotspot and then binds it to the user's account on the
 * server. It sends the home Wi-Fi credentials, plus the server host, port and token from BasicDto,
 * over UDP to the hotspot's gateway. The reply comes back through an EventBus event into mHandler,
 * and the phone then rejoins the home network. A one-second main-looper timer drives the rest: it
 * updates progress, waits until the phone's SSID no longer looks like a hotspot, and every sixth
 * tick asks the server for the device by token, which leads to the bind call. The flags isFindDev,
 * isOktoken, isOk and isConnError are shared by the timer, the handler and the network callbacks,
 * and at tick 120 they decide between the success and fail panels.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.BralaVo.www.WifiUtil.WifiConnectionPetAp;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.bean.ConfigRepBean;
import com.selnerel.platform.feeder.activity.F01.bean.GetDevByTokenDto;
import com.selnerel.platform.feeder.activity.F01.bean.ResponseData;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.activity.F01.udp.UdpClient;
import com.selnerel.platform.feeder.activity.F01.udp.UdpClientFactory;
import com.selnerel.platform.feeder.activity.F01.udp.UdpConnectOptions;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;
import com.google.gson.Gson;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.IOException;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Expects the extras ssid, pwd and bssid and a Serializable BasicDto named mBasicDto. The devmode
 * value, read from SharedPreferUtil in many places, selects model-specific names and images.
 */
public class F01ConnectApActivity extends BaseFatherAddDevicesActivity {

    /**
     * Home Wi-Fi credentials from the launching intent. The SSID and password go into the hotspot
     * payload, and the SSID is also used to rejoin the home network and to save the password after
     * binding.
     */
    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;

    /**
     * Server provisioning data. Its token is sent to the device, compared with the device reply,
     * and used for both the token lookup and the bind call.
     */
    private BasicDto mBasicDto;

    /**
     * Derived from the app UUID with a length argument of 10 and passed as the device password to
     * both bind calls.
     */
    private String strRandomPwd;
    private GetDevByTokenDto mGetDevByTokenDto;
    /**
     * Device code from the token lookup. While it is empty the timer keeps polling the server, and
     * once it is set the polling stops. It is also the data of the final success event.
     */
    private String mDeviceCode;
    String bindCode,bindUID;
    /**
     * Counted in timer ticks, not seconds. At 1000 ms per tick, 120 ticks is about two minutes,
     * but a bind success shortens the delay so the remaining ticks pass in a few seconds.
     */
    private static final long connectTime = 120;  //配网过程超时时间（计时次数）
    /**
     * Counts failed requests in reBindF01Dev. It is one counter for every retry chain started on
     * this screen.
     */
    int failnum;

    /**
     * 标题头控件
     */
    private TextView tvTextTitle;

    /**
     * 返回按钮
     */
    private ImageButton btnTitleBack;

    /**
     * 控件: 加载中
     */
    private LinearLayout ll_loading;

    /**
     * 控件：进度值
     */
    private TextView tvProgress;

    /**
     * 控件：配网中描述
     */
    private TextView tv_loading_tips;

    /**
     * 控件：加载进度条
     */
    private ImageView iv_loading;

    private GifImageView gif_ball;

    /**
     * 控件：成功提示
     */
    private LinearLayout ll_success;

    /**
     * 控件：加载成功
     */
    private ImageView iv_success;

    /**
     * 控件：成功描述
     */
    private TextView tv_success_tips;

    /**
     * 控件：失败提示
     */
    private LinearLayout ll_fail;

    /**
     * 控件：连接失败
     */
    private TextView tv_fail_title;

    /**
     * 按钮：重试
     */
    private Button btnRetry;

    /**
     * 文本：排查问题
     */
    private TextView tv_problem;


    /**
     * Set by connectError. It makes a back press leave without a dialog and makes connectOK return
     * early, so a fail panel already shown is never replaced by the success panel.
     */
    private boolean isConnError = false;

    /**
     * Set by either bind success path. It is read at tick 120 to choose connectOK over
     * connectError, and by reBindF01Dev to stop retrying.
     */
    private boolean isOk = false;  //控制连接成功后不在执行其他操作
    /**
     * True once a token lookup has returned a non-empty device code, after which the timer stops
     * calling getDevInfoByToken.
     */
    private boolean isOktoken = false;
    /**
     * Set right after the payload is sent and cleared only by a reply whose result is not 1000.
     * The timer does no server work while it is false.
     */
    private boolean isFindDev = false;  //表示是否已向设备发送配网指令
    /**
     * One-shot guard, so gotoBindDevice issues its bind request at most once even if a lookup
     * result arrives again.
     */
    private boolean isBindDev = false;

    /**
     * Used to rejoin the home Wi-Fi after the device reply and on timeout. ReconnectLastWifi
     * recreates it if it is null.
     */
    private WifiConnectionPetAp WifiApConnection;


    /***************  udp socket start  *************************************/

    private String SERVER_IP = "192.168.0.1";
    /**
     * UDP port of the device. The default SERVER_IP is replaced in startConnectApWifi by the
     * gateway of the current Wi-Fi.
     */
    private int SERVER_PORT = 7000;
    private int LOCAL_PORT = 7000;

    /**
     * Created in startConnectApWifi, used from the background thread started by sendData, and
     * closed by stopWay.
     */
    private UdpClient mUdpClient;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first so that onMessageEvent can receive the UDP reply events. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.f01_bind_connect);
        setCanSwipeFinish(false);

        WifiApConnection = new WifiConnectionPetAp(this);

        // The extras may be absent, which leaves the three Wi-Fi strings null.
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }

        // http 请求获取的基本数据
        mBasicDto = (BasicDto) this.getIntent().getSerializableExtra("mBasicDto");

        // finish() does not return from onCreate, so setup continues. startConnectF01 then sends
        // nothing, because it checks mBasicDto for null.
        if (mBasicDto == null) {
            LgqLogPlus.e("获取获取token等配网基础信息，失败");
            finish();
        }

        String key = AppUtils.getAppUUID(mContext);
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(key, 10);
        LgqLogPlus.e("F01蓝牙连接的设备为：---ssid：" + strWifiSSID + "---bssid:" + strWifiBSSID);
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "F01开始连接--热点方式");

        //初始化界面
        initViews();

        //初始化语言
        initLang();

        //初始化监听
        initListen();

        //初始化进度值
        timeCount = 0;
        // Resets the tick count and the delay, so each run starts at 0% with one-second ticks.
        delayMillis = 1000;
        if (handlerTime == null) {
            handlerTime = new Handler(Looper.getMainLooper());
        }
        // Clearing pending callbacks before posting keeps a second tick chain from running on the
        // same handler.
        handlerTime.removeCallbacks(runnable);          // 清除定时器
        handlerTime.postDelayed(runnable, delayMillis); // 暂停1秒发送请求

        // Kept in the field. getNetConfListForSSID and getWifiRouteIPAddress each fetch their own
        // WifiManager instead.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // 若当前wifi处于关闭状态，则打开
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        // The callback only logs; it is stored so that onDestroy can unregister it.
        listenConnectChance();


        // Runs synchronously after the first tick is scheduled, so tick 1 fires about a second
        // after the send thread has been started.
        startConnectApWifi();
    }


    @Override
    protected void onNewIntent(Intent intent) {
        // Only replaces the credentials and BasicDto. It neither resends the payload nor resets
        // the timer, so a running attempt keeps the data it already sent.
        super.onNewIntent(intent);
        AppLog.Loge("--onNewIntent--");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }
        mBasicDto = (BasicDto) intent.getSerializableExtra("mBasicDto");
        if (mBasicDto == null) {
            AppLog.Loge("获取获取token等配网基础信息，失败");
            finish();
        }

    }

    /**
     * Must run before initLang and before the first tick, because both write into these views.
     */
    protected void initViews() {

        tvTextTitle = getView(R.id.tvTextTitle);
        btnTitleBack = getView(R.id.btnTitleBack);

        ll_loading = getView(R.id.ll_loading);
        tvProgress = getView(R.id.tv_progress);
        tv_loading_tips = getView(R.id.tv_loading_tips);
        iv_loading = getView(R.id.iv_loading);
        gif_ball = getView(R.id.gif_ball);
        // The cast requires the layout's drawable to be a GifDrawable. Resetting it with a loop
        // count of 1000 keeps the animation running for the whole attempt.
        GifDrawable gifFromResource = (GifDrawable) gif_ball.getDrawable();
        gifFromResource.reset();
        gifFromResource.setLoopCount(500 * 2);

        ll_success = getView(R.id.ll_success);
        iv_success = getView(R.id.iv_success);
        tv_success_tips = getView(R.id.tv_success_tips);

        ll_fail = getView(R.id.ll_fail);
        tv_fail_title = getView(R.id.tv_fail_title);
        btnRetry = getView(R.id.btnRetry);
        tv_problem = getView(R.id.tv_problem);
        // The troubleshooting link stays hidden on this screen, although initListen attaches a
        // click listener to it.
        tv_problem.setVisibility(View.GONE);

        // Starting state: only the loading panel is visible. connectOK and connectError switch the
        // panels later.
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);

        showUi();
    }

    /**
     * Chooses the loading and success images through AppUtils from devmode, with 12 as the
     * fallback. connectOK later treats the success image as a GifDrawable.
     */
    private void showUi() {
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        int loadDrawable = AppUtils.getDevConnectResByMode(devmode);
        int successDrawable = AppUtils.getDevConnectSuccessResByMode(devmode);
        iv_loading.setImageResource(loadDrawable);
        iv_success.setImageResource(successDrawable);
    }

    /**
     * All texts come from LangComm. The loading and success tips share one key, and progress
     * starts at "0%".
     */
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));

        tvProgress.setText("0%" );
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        tv_problem.setText(LangComm.getString("tx_problem"));
    }

    protected void initListen() {

        // Retry does not restart provisioning here. It takes the same path as cancel: it closes
        // UDP, opens F01BindTwoActivity and finishes.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "点击重试，重新链接");
                connectCancel();
            }
        });

        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title arrow follows the system back path, including the confirmation dialog.
                onBackPressed();
            }
        });

        tv_problem.setOnClickListener(problemClickListener);
    }


    /**
     * Called only from the timer. The model name comes from devmode: 25 gives "F10", 29 gives
     * "F11", and 21 or any other value, including the fallback 12, gives "F01".
     */
    private void getDevInfoByToken() {
        if (mBasicDto != null) {
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            String factroyName = "F01";
            switch (devmode) {
                case 21:
                    factroyName = "F01";
                    break;
                case 25:
                    factroyName = "F10";
                    break;
                case 29:
                    factroyName = "F11";
                    break;
            }
            AppLog.Loge("调接口查询token:" + mBasicDto.getToken() +
                    "---url:" + Constant.NET_BASE_URL + "/service/device/info/feeder/getDevInfoByToken");
            F01Biz.getF01DevInfoByToken(mBasicDto.getToken(), AppUtils.getUserToken(mContext),
                    factroyName, new MyNetBack() {
                        @Override
                        public boolean onFail(int iStatus, String netToast) {
                            // A failure is only logged; the timer asks again six ticks later while
                            // isOktoken stays false.
                            AppLog.Loge("根据配网token获取设备信息，错误码：" + iStatus);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object obj) {
                            AppLog.Loge("查询token返回数据成功");
                            // The result goes to mHandler as code 3, so dealWithDevByToken runs on
                            // the main looper.
                            AppUtils.sendMessage(3, obj, mHandler);
                        }
                    });
        }
    }


    /**
     * Main-looper handler. Code 1 carries UDP reply text, code 2 carries toast text and code 3
     * carries the token lookup result.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 2:
                    String str = String.valueOf(msg.obj);
                    ToastView.centerShow(F01ConnectApActivity.this, str);
                    break;
                case 1://收到UDP指令
                    String strUdp = String.valueOf(msg.obj);
                    AppLog.Loge("F01收到消息:" + strUdp);
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, String.format("F01设备UDP结果接收为，%s", strUdp));
                    // Strips the framing from the device reply. For example,
                    // SELNEREL<{"result":1000,...deviceconfig...}> becomes the bare JSON text.
                    // Only the leading marker and the trailing ">" are removed.
                    String strData = strUdp;
                    if (strData.startsWith("SELNEREL<")) strData = strData.substring("SELNEREL<".length());
                    if (strData.endsWith(">")) strData = strData.substring(0, strData.length() - 1);
                    // Replies without "deviceconfig" are only logged and leave the UDP client
                    // open. For a matching reply, UDP is closed before the phone rejoins the home
                    // network, and then the JSON is parsed.
                    if (strData.contains("deviceconfig")) {
                        stopWay();

                        ReconnectLastWifi();

                        dealWithRevData(strData);
                    } else {
                        AppLog.Loge("待处理的指令" + strData);
                    }
                    break;
                case 3:
                    mGetDevByTokenDto = (GetDevByTokenDto) msg.obj;
                    dealWithDevByToken(mGetDevByTokenDto);
                    break;
            }
        }
    };

    /**
     * A non-empty device code sets mDeviceCode, which stops the timer's polling, and starts the
     * bind. A null DTO or an empty code is only logged, so the next sixth tick tries again.
     */
    private void dealWithDevByToken(GetDevByTokenDto mGetDevByTokenDto) {
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        if (mGetDevByTokenDto != null) {
            bindCode = mGetDevByTokenDto.getDeviceCode();
            if (!AppUtils.IsNullString(bindCode)) {
                mDeviceCode = bindCode;
                String devUid = mGetDevByTokenDto.getDevUid();
                isOktoken = true;

                AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s",
                        bindCode, devUid));
                LgqLogPlus.e("根据配网token获取设备信息,成功.获取的deviceCode：" + bindCode + "---设备devUId:" + devUid);
                gotoBindDevice(bindCode, devUid);
            } else {
                AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", null, null));
                LgqLogPlus.e("根据配网token获取设备信息,失败");
            }
        } else {
            AppLog.LogeDev(mContext, devmode, "根据配网token获取设备信息,失败");
            LgqLogPlus.e("根据配网token获取设备信息,失败");
        }
    }

    /**
     * Runs once because of isBindDev. The alias comes from devmode: 21 gives the F01 name, 25
     * gives F10, 29 gives F11, and any other value gives an empty alias.
     */
    private void gotoBindDevice(String bindCode, String mDeviceUId) {

        if (isBindDev) {
            return;
        }
        isBindDev = true;
        AppUtils.upLoadDevBindLocation(mContext);

        String strdevalias = "";
        // This fallback mode is 21, while most other reads fall back to 12 and the problem link
        // falls back to 18. An unset preference therefore yields different modes in different
        // places.
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 21);
        if (devmode == 21) {
            strdevalias = LangComm.getString("device_name_F01");
        } else if (devmode == 25) {
            strdevalias = LangComm.getString("device_name_F10");
        } else if (devmode == 29) {
            strdevalias = LangComm.getString("device_name_F11");
        }

        final String finalStrdevalias = strdevalias;
        AppLog.LogeDev(mContext, devmode, "F01开始调用服务器绑定");
        AppLog.Loge("dbg开始执行F01绑定接口调用");
        F01Biz.BindF01Dev(mContext, bindCode, strRandomPwd, strdevalias,
                mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int iStatus, String netToast) {
                        // Only a failure whose message equals the localized NET_TIME_OUT text
                        // enters reBindF01Dev. Any other failure shows a toast and the fail panel
                        // at once.
                        if (netToast.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                            reBindF01Dev(devmode, finalStrdevalias, mDeviceUId, bindCode);
                        } else {
                            HttpToast.ToastDefault(F01ConnectApActivity.this, iStatus, netToast);
                            AppLog.Loge("连接失败，原因绑定接口出现问题");
                            AppLog.LogeDev(mContext, devmode, String.format("服务器绑定失败:%s", iStatus));
                            connectError();
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.Loge("dbgF01绑定成功");
                        AppLog.LogeDev(mContext, devmode, "服务器绑定成功");
                        // The password is saved only when the remember setting is on; otherwise
                        // the SSID is saved with an empty password.
                        if (AppUtils.getRemeberWifiPwd(mContext)) {
                            AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                        } else {
                            AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                        }

                        AppUtils.initDevStatus(mContext,mDeviceUId);//添加设备成功,初始化设备为默认状态
                        // Posts 1025 with null data. connectOK later posts 1025 again, this time
                        // carrying the device code.
                        EventBus.getDefault().post(new EBFragment(1025, null));

                        isOk = true;
                        // Shortens ticks to 50 ms so the timer reaches 120 quickly. For example,
                        // if binding succeeds at tick 40, the remaining 80 ticks take about 4 s
                        // before connectOK runs.
                        delayMillis = 50;
                    }
                });
    }

    /**
     * Retries are chained from onFail rather than looped: each timed-out request starts the next
     * one. The isOk check stops the chain once either path has succeeded.
     */
    private void reBindF01Dev(int devMode, String strdevalias, String mDeviceUId, String bindCode) {
        if (isOk) {
            return;
        }
        F01Biz.BindF01Dev(mContext, bindCode, strRandomPwd, strdevalias,
                mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int iStatus, String netToast) {

                        Log.e(BlueOper.STAG, "reBindF01Dev onFail: iStatus=" + iStatus +
                                "  msg=" + netToast + "   default=" + LangComm.getString("NET_TIME_OUT"));
                        failnum++;
                        // After timeouts, failnum values 1 to 9 each start a new request, and the
                        // 10th failure shows the fail panel. A failure below that count that is
                        // not a timeout ends the chain without the panel, and tick 120 then shows
                        // the failure unless isOk is set.
                        if (failnum < 10) {
                            if (netToast.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                                reBindF01Dev(devMode, strdevalias, mDeviceUId, bindCode);
                            }
                        } else {
                            connectError();
                        }
                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        AppLog.Loge("F01绑定成功");
                        isOk = true;
                        AppLog.LogeDev(mContext, devMode, "服务器绑定成功");
                        if (AppUtils.getRemeberWifiPwd(mContext)) {
                            AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                        } else {
                            AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                        }

                        AppUtils.initDevStatus(mContext,mDeviceUId);//添加设备成功,初始化设备为默认状态
                        EventBus.getDefault().post(new EBFragment(1025, null));
                        // A 20 ms delay from tick 40 makes the remaining 80 ticks take about 1.6
                        // s.
                        delayMillis = 20;
                    }
                });
    }


    private void startConnectApWifi() {
        //2.------------------
        //连接F01热点，发配网指令
        //-----------------------------
        SERVER_IP = getWifiRouteIPAddress(mContext);

        AppLog.Loge("启动链接热点：" + getWifiRouteIPAddress(mContext) + "---端口：" + SERVER_PORT);
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 21);
        AppLog.LogeDev(mContext, devmode, String.format("启动热点UDP服务，地址：%s---端口：%s", SERVER_IP, SERVER_PORT));
        // UDP setup errors are only logged, and the payload step still runs afterwards.
        try {
            UdpConnectOptions options = new UdpConnectOptions(SERVER_IP, SERVER_PORT);
            UdpClientFactory mUdpClientFactory = new UdpClientFactory(options);
            mUdpClient = mUdpClientFactory.getClientInstance();
            mUdpClient.init();
        } catch (Exception e) {
            AppLog.Loge("UDP创建异常：" + e.getMessage());
            e.printStackTrace();
        }
        AppLog.Loge("F01设备连接成功");
        startConnectF01(mBasicDto);
    }


    /********************************** F01设备逻辑  send  start **********************************/

    private void startConnectF01(BasicDto mBasicDto) {
        // Both BasicDto and its server entry are required. Without them nothing is sent and
        // isFindDev stays false, so the timer does no server work and the attempt fails at tick
        // 120.
        if (mBasicDto != null && mBasicDto.getServer() != null) {
            String token = mBasicDto.getToken();
            String host = mBasicDto.getServer().getUrl();
            int port = mBasicDto.getServer().getPort();

            // F01BleOrderUtils builds the payload from the home SSID and password, the server host
            // and port, and the provisioning token.
            String strF01 = F01BleOrderUtils.configNetF01Data(strWifiSSID, strWifiPWD, host, port, token);
            AppLog.Loge("发送的F01 AP配网为：" + strWifiSSID + " " + host + ":" + port);

            int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, String.format("开始发送UDP广播指令：%s %s:%d", strWifiSSID, host, port));

            sendDataByAp(strF01);

            // Set without waiting for a reply, so the timer starts its SSID checks on the next
            // tick.
            isFindDev = true;
        }
    }

    private void sendDataByAp(String sendData) {
        sendData(sendData);
    }


    /**
     * Parses the unwrapped reply with Gson into ResponseData. Empty text is ignored. A parse
     * error, or a null token in the reply, throws inside the try and is only logged.
     */
    private void dealWithRevData(String dataStr) {
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        AppLog.Loge("F01 Ap配网数据返回成功，" + dataStr);
        try {
            if (!AppUtils.IsNullString(dataStr)) {
                Gson gson = new Gson();
                ResponseData data = gson.fromJson(dataStr, ResponseData.class);
                if (data != null) {
                    AppLog.LogeDev(mContext, devmode, String.format("UDP结果返回成功，%s", data.toString()));
                    // Any result other than 1000 fails fast: isFindDev is cleared and the fail
                    // panel is shown without waiting for the timeout.
                    if (data.getResult() == 1000) {

                        AppLog.LogeDev(mContext, devmode, "设备UDP结果读取成功");
                        AppLog.Loge("udp数据返回成功，结果也为成功");
                        ConfigRepBean configRepBean = data.getData();
                        if (configRepBean != null && mBasicDto != null) {
                            String tk = configRepBean.getToken();
                            String did = configRepBean.getDeviceid();
                            AppLog.Loge("获取指令返回的token为:" + tk + "---设备id:" + did + "---对比token：" + mBasicDto.getToken());
                            // A matching token only confirms isFindDev, which is already true from
                            // the send. A mismatch changes nothing, so the timer goes on as
                            // before.
                            if (tk.equals(mBasicDto.getToken())) {

                                AppLog.Loge("成功找到设备，设备devUid:" + did);

                                isFindDev = true;
                            }
                        }
                    } else {
                        AppLog.LogeDev(mContext, devmode, "设备UDP结果读取异常,快速失败");
                        AppLog.Loge("udp数据返回结果错误");
                        isFindDev = false;
                        connectError();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.Loge("F01 Ap配网数据解析数据异常，" + e.getMessage());
            e.printStackTrace();
        }
    }

    /********************************** F01设备逻辑  send  end **********************************/



    private void connectOK() {
        // The timer is stopped first so that no further tick runs. If a failure has already been
        // shown, the screen stays on the fail panel.
        stopHandlerTime();  //成功的时候也要停止进度的延迟加载
        if (isConnError) {
            return;
        }
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);

        try {
            GifDrawable gifFromResource = (GifDrawable) gif_ball.getDrawable();
            gifFromResource.stop();

            // The success image is expected to be a GifDrawable and is played once. Cast errors
            // are caught, so they do not block the delayed step.
            GifDrawable gifSuccess = (GifDrawable) iv_success.getDrawable();
            gifSuccess.reset();
            gifSuccess.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        //延迟3秒后跳转界面
        Handler handler = new Handler(Looper.getMainLooper());
        // After 3000 ms it clears the add-device activities and posts the final event. This
        // Handler is local and is not cancelled in onDestroy.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3000);
    }

    private void PetfunAddDevSuccess() {

        // Posts 1025 with mDeviceCode, which was set by the token lookup.
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, mDeviceCode));
    }


    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * 监听网络连接变化的回调
     */
    private void listenConnectChance() {
        try {
            // The NetworkCallback API needs Lollipop or later. The request is built with the
            // builder's defaults, and any exception is reported to Bugly as a caught exception.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager connectivityManager = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    connectivityManager.requestNetwork(new NetworkRequest.Builder().build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable" );
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            AppLog.Loge("onLost" );
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            AppLog.Loge("onLinkPropertiesChanged" );
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            AppLog.Loge("onCapabilitiesChanged" );
                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            AppLog.Loge("onLosing" );
                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            AppLog.Loge("onUnavailable" );
                        }
                    });
                }
            }
        } catch (Exception e) {
            CrashReport.postCatchedException(e);
        }
    }

    //获取连接wifi的路由ip
    private static String getWifiRouteIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        int ip_route = dhcpInfo.gateway;
        String ipaddress = Formatter.formatIpAddress(ip_route);
        AppLog.Loge("route ip wifi route ip：" + ipaddress);
        return ipaddress;
    }

    private void sendData(final String message) {
        if (!AppUtils.IsNullString(message)) {
            // Socket I/O runs on a new thread for each call, because Android rejects network
            // access on the main thread. A null or empty message is only logged.
            new Thread() {
                @Override
                public void run() {
                    try {
                        AppLog.Loge("发送数据");
                        mUdpClient.send(message.getBytes());
                        // Turns the receive loop on before it starts. onMessageEvent turns it off
                        // when a reply event arrives.
                        mUdpClient.setKeepRunning(true);
                        mUdpClient.startReceiveData();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }.start();
        } else {
            AppLog.Loge("发送内容不能为空");
        }
    }

    private WifiManager wifiManager;
    /**
     * 获取当前连接wifi ssid
     */
    private String getNetConfListForSSID() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (wifiManager == null) {
            return "";
        }
        String curSS = "";
        WifiInfo wifiinfo = wifiManager.getConnectionInfo();
        // Uses the SSID from the connection info when it is non-empty. Otherwise it scans the
        // saved configurations for the current network id, and if several match, the last one
        // wins.
        if (!AppUtils.IsNullString(wifiinfo.getSSID())) {
            curSS = wifiinfo.getSSID();
            AppLog.Loge("---直接获取ssid:" + curSS);
        } else {
            // 获取当前正在使用的wifi 的网络id
            int currentNetWorkId = wifiinfo.getNetworkId();
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks == null) {
                return "";
            }
            // 获取其中的指定网络id的wifi ssid
            for (WifiConfiguration temp : configuredNetworks) {
                if (temp.networkId == currentNetWorkId) {
                    curSS = temp.SSID;
                    AppLog.Loge("---间接获取ssid：" + curSS);
                }
            }
        }
        // Android reports SSIDs in double quotes, so "\"HomeNet\"" becomes HomeNet. Unquoted names
        // pass through unchanged, and an empty result stops the timer from moving on.
        if(curSS != null && curSS.startsWith("\"")) {
            curSS = curSS.substring(1);
        }
        if(curSS != null && curSS.endsWith("\"")) {
            curSS = curSS.substring(0, curSS.length() - 1);
        }
        return curSS;
    }

    @Override
    public void onBackPressed() {
        // In the fail state, back leaves at once. Otherwise a dialog appears, and only its confirm
        // button cancels the attempt.
        if (isConnError) {
            connectCancel();
        } else {
            AppDialog.showTwoButton(this, LangComm.getString("warn"),
                    LangComm.getString("back_dev_warn"), null,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int devmode = SharedPreferUtil.getIntVal(F01ConnectApActivity.this, "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, devmode, "连接中断返回");
                            connectCancel();
                        }
                    });
        }
    }


    /**
     * 配网失败
     */
    private void connectError() {
        // Only switches to the fail panel and stops ticking. UDP stays open and the screen remains
        // until retry or back calls connectCancel.
        isConnError = true;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        stopHandlerTime();
    }

    /**
     * 取消配网，退出界面
     */
    private void connectCancel() {
        // Stops the timer and UDP before opening F01BindTwoActivity, so no tick or reply runs
        // after this screen finishes.
        int devmode = SharedPreferUtil.getIntVal(F01ConnectApActivity.this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "连接失败返回，退出连接界面");
        stopHandlerTime();
        stopWay();
        Intent intent = new Intent(mContext, F01BindTwoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {

        // Unregisters the EventBus, the network callback, UDP and the timer. The callback field is
        // cleared even if unregistering throws.
        EventBus.getDefault().unregister(this);
        if (mNetworkCallback != null) {
            try {
                ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
                if (cm != null) {
                    cm.unregisterNetworkCallback(mNetworkCallback);
                }
            } catch (Exception e) {
                AppLog.Loge("unregisterNetworkCallback: " + e.getMessage());
            }
            mNetworkCallback = null;
        }
        stopWay();
        stopHandlerTime();
        super.onDestroy();
    }

    private void stopWay() {
        if (mUdpClient != null) {
            mUdpClient.close();
        }
    }

    private void stopHandlerTime() {
        if (handlerTime != null) {
            // Setting handlerTime to null is what ends the tick chain, because the runnable
            // re-posts only while it is non-null. In this instance, only onCreate's null check
            // would create a new handler.
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
    }

    private void ReconnectLastWifi() {
        AppLog.Loge("重新链接，原本的wifi");
        if (WifiApConnection == null) {
            WifiApConnection = new WifiConnectionPetAp(this);
        }

        // Both rejoin calls are made with the home SSID taken from the intent.
        WifiApConnection.connectLastWifi(this, strWifiSSID);
        WifiApConnection.connectLastWifiV2(this, strWifiSSID);
    }



    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Volatile because the bind callbacks write delayMillis while the tick reads it.
     */
    private volatile long timeCount = 0;
    private volatile long delayMillis = 1000;

    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // handler自带方法实现定时器
            timeCount += 1;

            // For example, tick 30 gives 30/120 = 0.25, shown as "25%". The highest value shown
            // here is 99% at tick 119; "100%" is set only on success.
            if (timeCount < connectTime) {
                double prss = (double) timeCount / (double) connectTime;

                tvProgress.setText(((int) (prss * 100)) + "%");


                if (isFindDev) {
                    String ssid = getNetConfListForSSID();

                    AppLog.Loge("对比wifi连接ssid,strWifiSSID:" + strWifiSSID + "---curSsid:" + ssid);
                    // The SSID is read on every tick once the payload has been sent. An empty
                    // reading just waits for the next tick.
                    if (!AppUtils.IsNullString(ssid)) {
                        // The phone is taken to be off the feeder hotspot once its SSID contains
                        // neither "SELNEREL_" nor "DNS_". Only then can the server lookup reach the
                        // backend.
                        if (!ssid.contains("SELNEREL_") && !ssid.contains("DNS_")) {
                            AppLog.Loge("wifi回连成功，进行下一步请求后台获取设备deviceCode:" + mDeviceCode);
                            if (AppUtils.IsNullString(mDeviceCode)) {
                                // At one-second ticks this polls the server about every 6 s, and
                                // only while no device code is known.
                                if ((timeCount % 6) == 0) {
                                    if (!isOktoken) {
                                        getDevInfoByToken();
                                    }
                                    if (isOktoken) {
                                        if (!isOk) {
                                            gotoBindDevice(bindCode, bindUID);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                AppLog.Loge("移除定时器，重新刷新数据");
                if (isOk) {
                    tvProgress.setText("100%" );
                    connectOK();
                } else {
                    AppLog.Loge("连接失败，超时绑定");
                    connectError();
                    // On timeout it also tries to rejoin the home Wi-Fi. If that call returns
                    // false, a network hint toast is shown.
                    boolean isConnect = WifiApConnection.connectLastWifi(F01ConnectApActivity.this, strWifiSSID);
                    if (!isConnect) {
                        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, devmode, "设备回连Wi-Fi不匹配");
                        ToastView.bottomShow(F01ConnectApActivity.this, LangComm.getString("Please_check_the_network_situation"), Toast.LENGTH_SHORT);
                    }
                }
            }

            // Uses the current delayMillis, so a bind success shortens the ticks that follow. When
            // connectOK or connectError has run in this same tick, handlerTime is null and the
            // loop ends.
            if (handlerTime != null) {
                handlerTime.postDelayed(this, delayMillis);
            }
        }
    };



    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            // The fallback mode here is 18. The arguments 3 and false are passed to AppUtils
            // unchanged.
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, devmode, "点击问题排查");
            AppUtils.toProblemActivity(mContext, devmode, 3,false);
        }
    };


    /**
     * log+bus显示结果
     * @param eventBusBean
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eventBusBean) {
        // Events of any other type are ignored. For type 1541, the data is treated as the UDP
        // reply text: the receive flag is cleared and the text goes to mHandler as code 1.
        if (eventBusBean.eventType == 1541){

            String strUdp = (String) eventBusBean.getData();
            AppLog.Loge("打印输出结果：" + strUdp);
            mUdpClient.setKeepRunning(false);
            AppUtils.sendMessage (1,strUdp,mHandler);

        }
    }
}
