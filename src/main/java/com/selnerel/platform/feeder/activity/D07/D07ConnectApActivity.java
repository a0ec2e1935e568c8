/*
 * Runs hotspot-mode network setup for a D07 device: while the phone is on the device's access
 * point, it sends the home Wi-Fi credentials, server address and setup token over UDP to the Wi-Fi
 * gateway. It then waits for the phone to return to the home network, asks the backend for the
 * device code tied to that token, and binds the device. A one-second timer on the main looper
 * drives a 120-tick progress bar and, once the SSID no longer looks like a device hotspot, polls
 * the backend every third tick. UDP replies arrive as EventBus event 1541 and, like backend
 * results, pass through mHandler so parsing and UI changes run on the main thread. The flags
 * isFindDev, isBindDev, isOk and isConnError carry state between these paths; a failure or timeout
 * switches to the failure panel and stops the timer.
 */
package com.selnerel.platform.feeder.activity.D07;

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
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.BralaVo.www.WifiUtil.WifiConnectionPetAp;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.F01.F01BleOrderUtils;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.bean.ConfigRepBean;
import com.selnerel.platform.feeder.activity.F01.bean.GetDevByTokenDto;
import com.selnerel.platform.feeder.activity.F01.bean.ResponseData;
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
 * D07设备-热点配网
 */
public class D07ConnectApActivity extends BaseFatherAddDevicesActivity {

    private ImageButton btnTitleBack;
    private TextView tvTextTitle;
    private LinearLayout ll_loading,ll_success,ll_fail;
    private ImageView iv_loading;
    private GifImageView gif_ball;
    private TextView tvProgress,tv_loading_tips, tv_success_tips, tv_fail_title;
    private Button btnRetry;
    private TextView tv_problem;

    private ImageView iv_success;//成功图标
    /**
     * Set by connectError; once true, connectOK returns without showing success and the back
     * button cancels without a confirm dialog.
     */
    private boolean isConnError = false;

    private BasicDto mBasicDto;
    /**
     * The Wi-Fi fields come from the launching intent extras; strRandomPwd is built once in
     * onCreate and sent as the device password in the bind request.
     */
    private String strWifiSSID,strWifiPWD,strWifiBSSID,strRandomPwd;

    /**
     * Used to rejoin the home network named by strWifiSSID after the device answers or the wait
     * times out.
     */
    private WifiConnectionPetAp WifiApConnection;

    private UdpClient mUdpClient;
    /**
     * Becomes true only when the server bind succeeds; the timer checks it when the 120 ticks run
     * out to choose success or failure.
     */
    private boolean isOk = false;
    /**
     * Turns on once the setup packet is sent, which lets the timer start checking the SSID and
     * polling the backend.
     */
    private boolean isFindDev = false;
    /**
     * Guards gotoBindDevice so overlapping token queries bind at most once.
     */
    private boolean isBindDev = false;
    private GetDevByTokenDto mGetDevByTokenDto;
    private String mDeviceCode;
    /**
     * Replaced in startConnectApWifi by the current Wi-Fi gateway address, so packets go to the
     * phone's current access point.
     */
    private String SERVER_IP = "192.168.0.1";
    private int SERVER_PORT = 7000;
    private int LOCAL_PORT = 7000;
    private WifiManager wifiManager;

    /**
     * Runs on the main looper; what 1 carries a raw UDP reply, what 2 a text to toast, and what 3
     * a GetDevByTokenDto from the backend.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String strMsg = String.valueOf(msg.obj);
                    AppLog.Loge("D07收到消息:" + strMsg);
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, String.format("F01设备UDP结果接收为，%s", strMsg));

                    // Strips the SELNEREL<...> wrapper so the JSON body can be parsed: only the
                    // leading marker and the closing '>'.
                    String RevData = strMsg;
                    if (RevData.startsWith("SELNEREL<")) RevData = RevData.substring("SELNEREL<".length());
                    if (RevData.endsWith(">")) RevData = RevData.substring(0, RevData.length() - 1);
                    // Only a reply containing deviceconfig ends the UDP stage: the socket is
                    // closed first, the phone is sent back to the home Wi-Fi, then the body is
                    // parsed; other replies are only logged and the socket stays open.
                    if (RevData.contains("deviceconfig")) {
                        stopWay();
                        ReconnectLastWifi();//重新连接一下原本wifi
                        dealWithRevData(RevData);
                    } else {
                        AppLog.Loge("待处理的指令" + RevData);
                    }
                    break;
                case 2:
                    String strMsg2 = String.valueOf(msg.obj);
                    ToastView.centerShow(D07ConnectApActivity.this,strMsg2);
                    break;
                case 3:
                    // The cast matches what getDevInfoByToken posts; any other object type sent as
                    // what 3 would throw ClassCastException.
                    mGetDevByTokenDto = (GetDevByTokenDto)msg.obj;
                    dealWithDevByToken(mGetDevByTokenDto);
                    break;
            }
        }
    };

    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, devmode, "点击问题排查");
            AppUtils.toProblemActivity(mContext, devmode,3,false);
        }
    };

    /**
     * Number of timer ticks; at the normal 1000 ms per tick the wait lasts about 120 s.
     */
    private static final long connectTime = 120; //加入设备时间
    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * timeCount counts ticks since onCreate; delayMillis is the gap to the next tick and drops to
     * 50 after a successful bind.
     */
    private volatile long timeCount = 0;
    private volatile long delayMillis = 1000;
    /**
     * Ticks on the main looper and reposts itself until stopHandlerTime nulls handlerTime.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            timeCount++;
            if (timeCount < connectTime) { //加入设备中
                // Example: tick 30 gives 30/120*100 = 25, shown as 25%; the int cast truncates, so
                // tick 1 (0.83) shows 0%.
                tvProgress.setText((int)(((double) timeCount / connectTime) * 100) + "%");
                if (isFindDev){
                    String curSsid = getNetConfListForSSID();
                    AppLog.Loge("对比wifi连接ssid,strWifiSSID:" + strWifiSSID + "---curSsid:" + curSsid);
                    if (!AppUtils.IsNullString(curSsid)) {
                        // The phone counts as back on the home network when the current SSID
                        // contains neither "SELNEREL_" nor "DNS_".
                        if (!curSsid.contains("SELNEREL_") && !curSsid.contains("DNS_")) {
                            AppLog.Loge("wifi回连成功，进行下一步请求后台获取设备deviceCode:" + mDeviceCode);
                            if (AppUtils.IsNullString(mDeviceCode)){
                                // Ticks 3, 6, 9 and so on, so at 1000 ms per tick the backend is
                                // asked about every 3 s until a device code arrives.
                                if (timeCount % 3 == 0) {
                                    getDevInfoByToken();
                                }
                            }
                        }
                    }
                }
            } else {
                // Reached at tick 120; connectOK and connectError both call stopHandlerTime, so
                // the repost at the end of run is skipped.
                AppLog.Loge("移除定时器，重新刷新数据");
                if (isOk){
                    tvProgress.setText("100%");
                    connectOK();
                }else{
                    AppLog.Loge("连接失败，超时绑定");
                    connectError();
                    // If connectLastWifi returns false for the saved home SSID, a toast asks the
                    // user to check the network.
                    if (!WifiApConnection.connectLastWifi(D07ConnectApActivity.this,strWifiSSID)){
                        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, devmode, "设备回连Wi-Fi不匹配");
                        ToastView.bottomShow(D07ConnectApActivity.this, LangComm.getString("Please_check_the_network_situation"), 0);
                    }
                }
            }

            // handlerTime is null after stopHandlerTime, which is how the tick loop ends.
            if( handlerTime != null){
                handlerTime.postDelayed(this, delayMillis);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before UDP starts so the 1541 reply events are not missed.
        EventBus.getDefault().register(this);
        setContentView(R.layout.f01_bind_connect);
        setCanSwipeFinish(false);
        WifiApConnection = new WifiConnectionPetAp(this);
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }
        // The setup token and server address come from this BasicDto; without it there is nothing
        // to send or bind with.
        mBasicDto = (BasicDto) getIntent().getSerializableExtra("mBasicDto");
        if (mBasicDto == null){
            AppLog.Loge("获取获取token等配网基础信息，失败");
            finish();
        }

        // Generated from the app UUID with a length argument of 10, then passed as the device
        // password to BindD07Dev.
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(AppUtils.getAppUUID(mContext),10);

        AppLog.Loge("D07蓝牙连接的设备为：---ssid："+strWifiSSID+"---pwd:***---bssid:"+strWifiBSSID+"---设备密码：***");

        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "F01开始连接--热点方式");

        initViews();
        initLang();
        initListen();

        //开启进度条
        timeCount = 0;
        delayMillis = 1000;
        if (handlerTime == null){
            handlerTime = new Handler(Looper.getMainLooper());
        }
        // Clears any pending tick before posting the first one, so only one timer chain runs.
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Wi-Fi is switched on if it is off, since both the gateway lookup and the UDP exchange go
        // over Wi-Fi.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        // The callback only logs, but it is kept in mNetworkCallback so onDestroy can unregister
        // it.
        listenConnectChance();

        //开始发送udp
        startConnectApWifi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        AppLog.Loge("--onNewIntent--");
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }
        mBasicDto = (BasicDto) intent.getSerializableExtra("mBasicDto");
        if (mBasicDto == null){
            AppLog.Loge("获取获取token等配网基础信息，失败");
            finish();
        }
    }

    protected void initViews() {
        tvTextTitle = (TextView) getView(R.id.tvTextTitle);
        btnTitleBack = (ImageButton) getView(R.id.btnTitleBack);
        ll_loading = (LinearLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        tv_loading_tips = (TextView) getView(R.id.tv_loading_tips);
        iv_loading = (ImageView) getView(R.id.iv_loading);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // The layout must supply a GifDrawable here or this cast throws; a loop count of 1000
        // keeps the loading ball animating for the whole wait.
        GifDrawable gifFromDrawable = (GifDrawable) gif_ball.getDrawable();
        gifFromDrawable.reset();
        gifFromDrawable.setLoopCount(1000);

        ll_success = (LinearLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        tv_success_tips = (TextView) getView(R.id.tv_success_tips);

        ll_fail = (LinearLayout) getView(R.id.ll_fail);
        tv_fail_title = (TextView) getView(R.id.tv_fail_title);
        btnRetry = (Button) getView(R.id.btnRetry);

        tv_problem = (TextView) getView(R.id.tv_problem);
        tv_problem.setVisibility(View.GONE);

        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);


        showUi();
    }

    /**
     * Icons depend on the stored devmode, read with default 12 when unset.
     */
    private void showUi() {
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        int connectIcon = AppUtils.getDevConnectResByMode(devmode);//连接设备的icon图片
        int connectSuccessIcon = AppUtils.getDevConnectSuccessResByMode(devmode);//设备连接成功的icon图片
        iv_loading.setImageResource(connectIcon);
        iv_success.setImageResource(connectSuccessIcon);
    }

    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        tv_problem.setText(LangComm.getString("tx_problem"));
    }

    protected void initListen() {
        // Retry does not restart in place: connectCancel closes UDP and returns to
        // D07BindTwoActivity.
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
                onBackPressed();
            }
        });

        tv_problem.setOnClickListener(problemClickListener);
    }

    /**
     * 查询软件商deviceCode与devUId
     */
    private void getDevInfoByToken() {
        // Without a BasicDto nothing is sent, and the timer simply tries again on a later third
        // tick.
        if (mBasicDto != null) {
            AppLog.Loge("调接口查询token:" + mBasicDto.getToken() + "---url:" + Constant.NET_BASE_URL + "/service/device/info/water/getDevInfoByToken");
            D07Biz.getD07DevInfoByToken(mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int errorCode, String msg) {
                    AppLog.Loge("根据配网token获取设备信息，错误码：" + errorCode);
                    // Failures are only logged; the timer keeps polling while the device code is
                    // empty.
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
                    AppLog.Loge("查询token返回数据成功");
                    // Routes the result through mHandler as what 3, so dealWithDevByToken runs on
                    // the main thread.
                    AppUtils.sendMessage(3,result,mHandler);
                }
            });
        }
    }

    /**
     * Only a non-empty deviceCode is kept and moves on to binding; a null dto or empty code is
     * logged, and the next poll tries again.
     */
    private void dealWithDevByToken(GetDevByTokenDto getDevByTokenDto){
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        if (getDevByTokenDto != null){
            String deviceCode = getDevByTokenDto.getDeviceCode();
            if (!AppUtils.IsNullString(deviceCode)){
                // Storing the code stops further polls, since the timer only queries while
                // mDeviceCode is empty.
                mDeviceCode = deviceCode;
                String devUid = getDevByTokenDto.getDevUid();
                AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s",deviceCode,devUid));
                AppLog.Loge("根据配网token获取设备信息,成功.获取的deviceCode：" + deviceCode + "---设备devUId:" + devUid);
                gotoBindDevice(deviceCode,devUid);
            }else{
                AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s",null,null));
                AppLog.Loge("根据配网token获取设备信息,失败");
            }
        }else{
            AppLog.LogeDev(mContext, devmode, "根据配网token获取设备信息,失败");
            AppLog.Loge("根据配网token获取设备信息,失败");
        }
    }

    private void gotoBindDevice(String deviceCode,final String mDeviceUId) {
        // isBindDev is set before the request, so a second call while the first bind is pending
        // returns at once, as does every call after a failed bind.
        if (isBindDev)
            return;
        isBindDev = true;
        AppUtils.upLoadDevBindLocation(mContext);
        String device_name = "";
        // The default here is 24; only devmode 24 gets the D07 water device name, and any other
        // mode sends an empty name.
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 24);
        if (devmode == 24) {
            device_name = LangComm.getString("deviceName_water_d07");
        }
        AppLog.LogeDev(mContext, devmode, "F01开始调用服务器绑定");
        AppLog.Loge("开始执行D07绑定接口调用");
        D07Biz.BindD07Dev(mContext, deviceCode, strRandomPwd, device_name, mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String msg) {
                HttpToast.ToastDefault(D07ConnectApActivity.this, errorCode, msg);
                AppLog.Loge("连接失败，原因绑定接口出现问题");
                AppLog.LogeDev(mContext, devmode, String.format("服务器绑定失败:%s", errorCode));
                // A bind failure shows the failure panel and stops the timer, which ends the flow.
                connectError();
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("D07绑定成功");
                AppLog.LogeDev(mContext, devmode, "服务器绑定成功");
                // The password is saved only when the remember-password setting is on; otherwise
                // the SSID is stored with an empty password.
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }

                //初始化宠物设备状态
                AppUtils.initDevStatus(mContext,mDeviceUId);
                // Posts event 1025 with null data here; PetfunAddDevSuccess posts the same event
                // type later, carrying the device code.
                EventBus.getDefault().post(new EBFragment(1025, null));


                isOk = true;
                // Speeds the timer to its end: with 50 ms per tick, a bind at tick 60 leaves 60
                // ticks, about 3 s, before tick 120 calls connectOK.
                delayMillis = 50;
            }
        });
    }

    private void startConnectApWifi() {
        // Uses the DHCP gateway of the current Wi-Fi as the UDP target, with SERVER_PORT 7000.
        SERVER_IP = getWifiRouteIPAddress(mContext);
        AppLog.Loge("启动链接热点：" + getWifiRouteIPAddress(mContext) + "---端口：" + SERVER_PORT);
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 24);
        AppLog.LogeDev(mContext, devmode, String.format("启动热点UDP服务，地址：%s---端口：%s", SERVER_IP, SERVER_PORT));
        // A failure to create or init the client is only logged; startConnectD07 still runs
        // afterwards.
        try {
            UdpConnectOptions mUdpConnectOptions = new UdpConnectOptions(SERVER_IP, SERVER_PORT);
            mUdpClient = new UdpClientFactory(mUdpConnectOptions).getClientInstance();
            mUdpClient.init();
        } catch (Exception e) {
            AppLog.Loge("UDP创建异常：" + e.getMessage());
            e.printStackTrace();
        }

        AppLog.Loge("D07设备连接成功");
        startConnectD07(mBasicDto);
    }

    private void startConnectD07(BasicDto data) {
        // Needs both the BasicDto and its server entry; otherwise nothing is sent and isFindDev
        // stays false, so the timer only counts down to the timeout.
        if (data != null && data.getServer() != null) {
            String token = data.getToken();
            String eip = data.getServer().getUrl();
            int eport = data.getServer().getPort();
            // Packs the home SSID, password, server host and port, and the setup token into the
            // payload sent to the device.
            String config = F01BleOrderUtils.configNetF01Data(strWifiSSID, strWifiPWD, eip, eport, token);
            AppLog.Loge("发送的D07 AP配网为：" + strWifiSSID + " " + eip + ":" + eport);
            int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, String.format("开始发送UDP广播指令：%s %s:%d", strWifiSSID, eip, eport));
            sendDataByAp(config);
            // Set as soon as the send thread is started, without waiting for a reply; this turns
            // on the SSID check in the timer.
            isFindDev = true;
        }
    }

    private void sendDataByAp(String message) {
        sendData(message);
    }


    /**
     * Parses the unwrapped reply with Gson into ResponseData; result 1000 counts as success, and
     * any other result fails fast through connectError.
     */
    private void dealWithRevData(String RevData) {


        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);

        AppLog.Loge("D07 Ap配网数据返回成功，" + RevData);
        try {
            if (!AppUtils.IsNullString(RevData)) {
                Gson mGson = new Gson();
                ResponseData mResponseData = mGson.fromJson(RevData, ResponseData.class);
                if (mResponseData != null) {
                    AppLog.LogeDev(mContext, devmode, String.format("UDP结果返回成功，%s",mResponseData.toString()));
                    if (mResponseData.getResult() == 1000) {
                        AppLog.LogeDev(mContext, devmode, "设备UDP结果读取成功");
                        AppLog.Loge("udp数据返回成功，结果也为成功");
                        ConfigRepBean data = mResponseData.getData();
                        if (data != null && mBasicDto != null) {
                            String token = data.getToken();
                            String deviceid = data.getDeviceid();
                            AppLog.Loge("获取指令返回的token为:" + token + "---设备id:" + deviceid + "---对比token：" + mBasicDto.getToken());
                            // The device only counts as found when the echoed token matches the
                            // one sent; a null token throws and ends in the catch below, which
                            // only logs.
                            if (token.equals(mBasicDto.getToken())) {
                                AppLog.Loge("成功找到设备，设备devUid:" + deviceid);
                                isFindDev = true;
                            }
                        }
                    } else {
                        AppLog.LogeDev(mContext, devmode, "设备UDP结果读取异常,快速失败");
                        AppLog.Loge("udp数据返回结果错误");
                        connectError();
                    }
                }
            }
        } catch (Exception e) {
            AppLog.Loge("D07 Ap配网数据解析数据异常，" + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Runs when the timer ends after a bind; stopping the timer comes first so the runnable does
     * not repost.
     */
    private void connectOK(){
        stopHandlerTime();
        // An earlier error wins, and the failure panel stays up.
        if (isConnError)
            return;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);

        try {
            GifDrawable gifFromDrawable = (GifDrawable) gif_ball.getDrawable();
            gifFromDrawable.stop();

            // iv_success must hold a GifDrawable, which plays once; cast or GIF errors are caught
            // so the success panel still shows and the delayed step still runs.
            GifDrawable success = (GifDrawable) iv_success.getDrawable();
            success.reset();
            success.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Leaves the success animation up for 3 s before leaving the flow.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3 * 1000);
    }

    private void PetfunAddDevSuccess() {
        // Clears the activities tracked by DevicesUtils, then posts event 1025 carrying the bound
        // device code.
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, mDeviceCode));
    }

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    /**
     * 监听wifi连接时机
     */
    private void listenConnectChance() {
        try {
            String serviceName = Context.CONNECTIVITY_SERVICE;
            // NetworkRequest and NetworkCallback need API 21; older systems skip registration, and
            // mNetworkCallback stays null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ConnectivityManager manager = (ConnectivityManager) getApplicationContext()
                        .getSystemService(serviceName);
                if(null != manager){
                    NetworkRequest request = new NetworkRequest.Builder()
                            .build();
                    // Assigning inside the call keeps the callback so onDestroy can unregister it.
                    manager.requestNetwork(request, mNetworkCallback = new ConnectivityManager.NetworkCallback(){
                        /**
                         * 这方法会在系统连接上网络的时候调用
                         * @param network
                         */
                        @Override
                        public void onAvailable(Network network) {
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable");
                        }

                        /**
                         * 这方法会在失去连接的时候回调，
                         * @param network
                         */
                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            AppLog.Loge("onLost");
                        }

                        /**
                         * 这个方法会在刚开始注册callback的时候回调，也会在网络连接状态改变的时候回调
                         * @param network
                         * @param linkProperties
                         */
                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            AppLog.Loge("onLinkPropertiesChanged");
                        }

                        /**
                         * 这方法会在刚开始注册callback的时候回调，也会在网络的网络功能（NetworkCapabilities）被改变之后回调
                         * @param network
                         * @param networkCapabilities
                         */
                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            AppLog.Loge("onCapabilitiesChanged");
                        }

                        /**
                         * 网络即将断开的时候会回调
                         * @param network
                         * @param maxMsToLive
                         */
                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            AppLog.Loge("onLosing");
                        }

                        /**
                         * 当设备不能连接任何网络的时候调用
                         */
                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            AppLog.Loge("onUnavailable");
                        }
                    });
                }

            }
        }catch (Exception e){
            // Any failure while registering is reported through Bugly instead of crashing the
            // screen.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Formatter.formatIpAddress turns the int gateway from DhcpInfo into dotted form.
     */
    private static String getWifiRouteIPAddress(Context context) {
        WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
        String routeIP = Formatter.formatIpAddress(dhcpInfo.gateway);
        AppLog.Loge("route ip wifi route ip：" + routeIP);
        return routeIP;
    }


    /**
     * Runs the send and the receive loop on a new thread so the blocking socket calls stay off the
     * main thread; each call starts one more thread.
     */
    private void sendData(final String msg) {
        if (!AppUtils.IsNullString(msg)) {
            Thread mSendThread = new Thread() {
                @Override
                public void run() {

                    try {
                        AppLog.Loge("发送数据");
                        mUdpClient.send(msg.getBytes());
                        // keepRunning stays true until onMessageEvent handles event 1541.
                        mUdpClient.setKeepRunning(true);
                        mUdpClient.startReceiveData();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };
            mSendThread.start();
        } else {
            AppLog.Loge("发送内容不能为空");
        }
    }

    /**
     * 获取连接中的wifiSSID
     *
     * @return 去掉引号的ssid
     */
    private String getNetConfListForSSID() {
        // Reads the SSID from the current connection info and, when that is empty, falls back to
        // the configured network whose id matches the current one; surrounding quotes are
        // stripped, so "HomeNet" with quotes becomes HomeNet.
        List<WifiConfiguration> mWifiConfiguration = null;
        WifiManager mWifiManager;
        String mCurrentWifiSSID = "";
        mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (mWifiManager != null) {
            WifiInfo mWifiInfo = mWifiManager.getConnectionInfo(); // 获得当前连接的wifi

            //直接获取
            if (!AppUtils.IsNullString(mWifiInfo.getSSID())) {
                mCurrentWifiSSID = mWifiInfo.getSSID();
                AppLog.Loge("---直接获取ssid:" + mCurrentWifiSSID);
            } else {
                //间接获取
                int currentId = mWifiInfo.getNetworkId();
                mWifiConfiguration = mWifiManager.getConfiguredNetworks();
                // With no configured list there is no answer; the empty string returned makes the
                // timer treat the phone as not yet reconnected.
                if (mWifiConfiguration == null) {
                    return "";
                }
                // If several entries shared the id, the last match would win.
                for (WifiConfiguration configuration : mWifiConfiguration) {
                    if (configuration.networkId == currentId) {
                        mCurrentWifiSSID = configuration.SSID;
                        AppLog.Loge("---间接获取ssid：" + mCurrentWifiSSID);
                    }
                }
            }

        }
        if (mCurrentWifiSSID != null) {
            if (mCurrentWifiSSID.startsWith("\"")) {
                mCurrentWifiSSID = mCurrentWifiSSID.substring(1);
            }
        }

        if (mCurrentWifiSSID != null) {
            if (mCurrentWifiSSID.endsWith("\"")) {
                mCurrentWifiSSID = mCurrentWifiSSID.substring(0, mCurrentWifiSSID.length() - 1);
            }
        }
        return mCurrentWifiSSID;
    }


    @Override
    public void onBackPressed() {
        // After a failure there is nothing to interrupt, so back leaves at once; otherwise the
        // user must confirm in a dialog first.
        if (isConnError) {
            connectCancel();
            return;
        }
        AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int devmode = SharedPreferUtil.getIntVal(D07ConnectApActivity.this, "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "连接中断返回");
                connectCancel();
            }
        });
    }

    /**
     * Shows the failure panel and stops the timer; isConnError also blocks a later connectOK and
     * changes back-button handling.
     */
    private void connectError() {
        isConnError = true;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);

        stopHandlerTime();

    }

    /**
     * Ends this attempt in order: timer, then UDP socket, then opens D07BindTwoActivity and
     * finishes this screen.
     */
    private void connectCancel() {
        int devmode = SharedPreferUtil.getIntVal(D07ConnectApActivity.this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "连接失败返回，退出连接界面");
        stopHandlerTime();
        stopWay();
        startActivity(new Intent(mContext, D07BindTwoActivity.class));
        finish();
    }

    @Override
    protected void onDestroy() {
        // EventBus is unregistered first so no UDP reply event reaches a closing activity; then
        // the network callback, the UDP client and the timer are released.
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

    /**
     * Closes the UDP client if one was created; it is called on reply, cancel and destroy, so it
     * can run more than once.
     */
    private void stopWay() {
        if (mUdpClient != null)
            mUdpClient.close();
    }


    /**
     * Nulling handlerTime makes the runnable's repost check fail and makes later calls do nothing;
     * onCreate is the only place that starts the timer.
     */
    private void stopHandlerTime() {
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
    }




    /**
     * Creates the helper if needed and asks it to rejoin strWifiSSID; the result is ignored here,
     * unlike on the timeout path.
     */
    private void ReconnectLastWifi() {
        AppLog.Loge("重新链接，原本的wifi");
        if (WifiApConnection == null) {
            WifiApConnection = new WifiConnectionPetAp(this);
        }
        WifiApConnection.connectLastWifi(D07ConnectApActivity.this, strWifiSSID);
    }

    /**
     * Only event type 1541 is handled: its String data is the raw UDP reply, receiving is switched
     * off, and the text goes to mHandler as what 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        if (event.eventType == 1541) {
            String data = (String) event.getData();
            AppLog.Loge("打印输出结果：" + data);
            mUdpClient.setKeepRunning(false);
            AppUtils.sendMessage(1,data,mHandler);
        }
    }


}
