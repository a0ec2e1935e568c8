/*
 * Pairs a feeder device over its Wi-Fi access point, then binds it on the backend. onCreate starts
 * a one-second ticker, opens a UDP client toward the gateway of the current Wi-Fi, and sends a
 * config payload built from the target SSID, password, server and token. The device reply arrives
 * as EventBus event 1541 and is relayed to mHandler, which closes UDP, reconnects the earlier
 * Wi-Fi and parses the result. The ticker then polls the backend by token for a device code and
 * binds the device. The flags isFindDev, isOktoken, isBindDev, isOk and isConnError carry progress
 * between these steps.
 */
package com.selnerel.platform.feeder.activity.F11;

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
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.BralaVo.www.WifiUtil.WifiConnectionPetAp;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.F01.F01BleOrderUtils;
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

public class F11ConnectApActivity extends BaseFatherAddDevicesActivity {

    private TextView tvTextTitle; // 标题栏
    private ImageButton btnTitleBack; // 返回按钮
    private RelativeLayout ll_loading; // 正在连接

    private GifImageView gif_ball; // gif图片
    private TextView tvProgress; // 进度条
    private RelativeLayout ll_success; // 连接成功
    private ImageView iv_success; // 连接成功图片
    //連接失敗
    private RelativeLayout ll_fail;
    private Button btnRetry;
    private ImageView iv_faile;
    private TextView tv_problem;
    /**
     * Helper that restores the phone's earlier Wi-Fi. It is created in onCreate, and again lazily
     * in ReconnectLastWifi if it is null.
     */
    private WifiConnectionPetAp WifiApConnection;
    /**
     * Set only by connectError. Once true, connectOK leaves the failure view in place and the back
     * button exits without the confirm dialog.
     */
    private boolean isConnError = false;
    /**
     * Set when a bind call succeeds. At timeout the ticker then takes the success branch instead
     * of calling connectError.
     */
    private boolean isOk = false;
    /**
     * Set by dealWithDevByToken once the backend returns a non-empty device code. After that the
     * ticker sends no more token queries.
     */
    private boolean isOktoken = false;
    /**
     * Set true right after the config payload is sent, and set false when the device reports a
     * non-1000 result. The ticker polls the backend only while it is true.
     */
    private boolean isFindDev = false; //热点方式，是否搜索到自己设备
    /**
     * Set before the first bind request goes out, so later calls to gotoBindDevice return at once.
     * Retries go through reBindF01Dev instead.
     */
    private boolean isBindDev = false; //是否已经绑定
    /**
     * Number of ticks before timeout. With the default 1000 ms delay this is about 120 seconds,
     * and it is shorter once a bind success lowers delayMillis.
     */
    private static final long connectTime = 120;

    private WifiManager wifiManager;
    private BasicDto mBasicDto;
    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;
    private String strRandomPwd;
    private UdpClient mUdpClient;
    /**
     * Default only. startConnectApWifi replaces it with the gateway address of the current Wi-Fi
     * before the UDP client is built.
     */
    private String SERVER_IP= "192.168.0.1";
    private int SERVER_PORT = 7000;//服务器端监听的端口
    private int LOCAL_PORT = 7000;

    /**
     * Filled from the token lookup. The ticker passes these values to gotoBindDevice.
     */
    String bindUID;
    String bindCode;
    private String mDeviceCode;
    private GetDevByTokenDto mGetDevByTokenDto;
    /**
     * Counts failed rebind attempts across reBindF01Dev calls. The tenth failure ends the attempt
     * with connectError.
     */
    int failnum;
    /**
     * Runs on the main looper, so replies and backend results reach the views on the UI thread.
     * what 1 carries a device reply text, 2 an error text to toast, and 3 the GetDevByTokenDto
     * from getDevInfoByToken.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    String strR = String.valueOf(msg.obj);
                    AppLog.Loge("F01收到消息:" + strR);
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    String strmsg = String.format("F01设备UDP结果接收为，%s", strR);
                    AppLog.LogeDev(mContext, devmode, strmsg);
                    // Only the leading marker and the trailing '>' are removed, so a '>' inside
                    // the payload is kept for JSON parsing.
                    final String CONTROL = "SELNEREL<";
                    if (strR.startsWith(CONTROL)) strR = strR.substring(CONTROL.length());
                    final String strEnd = ">";
                    if (strR.endsWith(strEnd)) strR = strR.substring(0, strR.length() - strEnd.length());
                    // Only a reply containing deviceconfig ends the UDP phase. The socket is
                    // closed before switching Wi-Fi back, and the reply is parsed last. Any other
                    // text is only logged.
                    if (strR.contains("deviceconfig")) {
                        //1.停止udp广播
                        stopWay();
                        //close socket and show next dev connect UI
                        //2.恢复之前的wifi链接
                        ReconnectLastWifi();
                        //3.开始处理indexdata获取
                        dealWithRevData(strR);
                    } else {
                        AppLog.Loge("待处理的指令" + strR);
                    }
                    break;
                case 2:
                    String strError = String.valueOf(msg.obj);
                    ToastView.centerShow(F11ConnectApActivity.this, strError);
                    break;
                case 3:
                    // The cast relies on getDevInfoByToken posting its success object with what 3.
                    mGetDevByTokenDto = (GetDevByTokenDto)msg.obj;
                    dealWithDevByToken(mGetDevByTokenDto);
                    break;
            }
        }
    };

    /**
     * 点击问题排查
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            String strmsg = "点击问题排查";
            AppLog.LogeDev(mContext, devmode, strmsg);
            AppUtils.toProblemActivity(mContext, devmode, 3, false);
        }
    };

    /**
     * 定时器
     */
    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Tick counter, read and written by the ticker. onCreate resets it to 0.
     */
    private volatile long timeCount = 0;
    /**
     * Interval between ticks in ms. A bind success lowers it to 50 or 20 so the remaining ticks up
     * to connectTime run quickly.
     */
    private volatile long delayMillis = 1000;
    /**
     * Ticker posted on handlerTime. Each run reschedules itself at the end, so it stops only when
     * stopHandlerTime clears handlerTime.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            if(timeCount<connectTime){
                // Progress as a truncated share of connectTime. For example, tick 30 gives
                // 30/120*100 = 25, and tick 119 gives 99.
                int number = (int)(timeCount/(double)connectTime*100);
                tvProgress.setText(number + "%");
                 //接入wifi的时候才进行时间的请求
                if(isFindDev) {
                    String curSsid = getNetConfListForSSID();
                    AppLog.Loge("对比wifi连接ssid," + "strWifiSSID:" + strWifiSSID + "---curSsid:" + curSsid);
                    // Polling waits until the phone reports an SSID that contains neither
                    // SELNEREL_ nor DNS_. No backend call is made while it is still on such a
                    // network.
                    if (!AppUtils.IsNullString(curSsid) && !curSsid.contains("SELNEREL_") && !curSsid.contains("DNS_")) {
                        AppLog.Loge("wifi回连成功，进行下一步请求后台获取设备deviceCode:" + mDeviceCode);
                        //3.开始请求后台获取设备DeviceCode，如果获取到，结束
                        if (AppUtils.IsNullString(mDeviceCode)) {
                            // Runs every sixth tick, about every 6 s at the default delay, so the
                            // first query happens no earlier than tick 6.
                            if(timeCount%6==0){
                                if(!isOktoken){
                                    //调用获取devinfo接口
                                    getDevInfoByToken();
                                }
                                // gotoBindDevice returns at once after its first call, so this
                                // line only binds if dealWithDevByToken has not already started
                                // it.
                                if (isOktoken && !isOk) {
                                    gotoBindDevice(bindCode, bindUID);
                                }
                            }
                        }
                    }
                }
            }else{
                //超时
                AppLog.Loge("移除定时器，重新刷新数据");
                // Example: a bind succeeds at tick 40 and sets delayMillis to 50. The remaining 80
                // ticks then take about 4 s before this branch shows 100%.
                if(isOk){
                    //连接成功
                    tvProgress.setText("100%");
                    connectOK();
                }else{
                    //连接失败
                    AppLog.Loge("连接失败，超时绑定");
                    connectError();
                    // After marking the failure, asks the helper to reconnect the target SSID. A
                    // false return adds a log entry and shows a network-check toast.
                    if (!WifiApConnection.connectLastWifi(F11ConnectApActivity.this, strWifiSSID)) {
                        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        String strMsg = "设备回连Wi-Fi不匹配";
                        AppLog.LogeDev(mContext, devmode, strMsg);
                        ToastView.bottomShow(F11ConnectApActivity.this, LangComm.getString("Please_check_the_network_situation"), 0);
                    }
                }
            }
            // connectOK and connectError both null handlerTime, so after either runs the ticker
            // does not reschedule.
            if(handlerTime!=null){
                handlerTime.postDelayed(this,delayMillis);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered before anything is sent, so the 1541 reply event can be received. It is
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        setContentView(R.layout.f11apconnect);
        setCanSwipeFinish(false);
        WifiApConnection = new WifiConnectionPetAp(this);
        Bundle bundleIn = getIntent().getExtras();
        if (bundleIn != null) {
            strWifiSSID = bundleIn.getString("ssid");
            strWifiPWD = bundleIn.getString("pwd");
            strWifiBSSID = bundleIn.getString("bssid");
        }

        // finish() only requests closing, so the rest of onCreate still runs. startConnectF01
        // sends nothing while mBasicDto is null.
        mBasicDto = (BasicDto) getIntent().getSerializableExtra("mBasicDto");
        if (mBasicDto == null) {
            LgqLogPlus.e("获取获取token等配网基础信息，失败");
            finish();
        }

        String strUuId =  AppUtils.getAppUUID(mContext);
        // Ten-character value derived from the app UUID. It is sent as the device password on each
        // bind request.
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(strUuId, 10);
        LgqLogPlus.e("F11热点设备为：" + "---ssid：" + strWifiSSID + "---bssid:" + strWifiBSSID);
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        String strmsg = "F01开始连接--热点方式";
        AppLog.LogeDev(mContext, devmode, strmsg);
        // Views must be bound before the ticker starts, because each tick writes tvProgress.
        initViews();
        initLang();
        initListen();

        //2.开启计时等待
        timeCount = 0;
        delayMillis = 1000;
        // handlerTime is null after an earlier stopHandlerTime. Removing the runnable before
        // posting keeps only one pending tick.
        if(handlerTime == null){
            handlerTime = new Handler(Looper.getMainLooper());
        }
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);

        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // Turns Wi-Fi on if it is off, before the gateway lookup in startConnectApWifi.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        //监听网络连接
        listenConnectChance();
        //3.链接AP热点
        startConnectApWifi();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The ticker and UDP session started in onCreate are not restarted here; only the fields
        // change.
        super.onNewIntent(intent);
        AppLog.Loge("--onNewIntent--");

        // Reads the extras of the new intent. The ssid, pwd, bssid and mBasicDto fields are
        // overwritten only when present.
        Bundle bundleIn = intent.getExtras();
        if (bundleIn != null) {
            strWifiSSID = bundleIn.getString("ssid");
            strWifiPWD = bundleIn.getString("pwd");
            strWifiBSSID = bundleIn.getString("bssid");
        }

        mBasicDto = (BasicDto) intent.getSerializableExtra("mBasicDto");
        if (mBasicDto == null) {
            AppLog.Loge("获取获取token等配网基础信息，失败");
            finish();
        }
    }

    protected void initViews() {
        // 标题栏
        tvTextTitle = (TextView) getView(R.id.tvTextTitle);
        btnTitleBack = (ImageButton) getView(R.id.btnTitleBack);

        // 进度条
        ll_loading = (RelativeLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);

        // gif图片
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // Restarts the waiting animation and lets it loop up to 1000 times while the ticker runs.
        final GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000);

        // 连接成功
        ll_success = (RelativeLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success); // 连接成功图片

        //连接失败
        ll_fail = (RelativeLayout) getView(R.id.ll_fail);
        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView)getView(R.id.tv_problem);
        // The troubleshooting link stays hidden, although initListen still attaches its click
        // handler.
        tv_problem.setVisibility(View.GONE);
        iv_faile = (ImageView) getView(R.id.iv_faile);

        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
    }

    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice")); // 标题栏
        tvProgress.setText("0" + "%"); // 进度条
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tv_problem.setText(LangComm.getString("tx_problem"));
    }

    protected void initListen() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                String strmsg = "点击重试，重新链接";
                AppLog.LogeDev(mContext, devmode, strmsg);
                // Retry leaves this screen through connectCancel rather than restarting the
                // attempt here.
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
     * 调用F11 getDevByToken 接口
     */
    private void getDevInfoByToken(){
        // Does nothing without mBasicDto, since the lookup key is its token.
        if(mBasicDto!=null){
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            String strInfo = "F01";
            // devmode 21 or any unlisted value maps to F01, 25 to F10 and 29 to F11. The fallback
            // value 12 therefore sends F01.
            if(devmode == 21){
                strInfo = "F01";
            }else if(devmode == 25){
                strInfo = "F10";
            }else if(devmode == 29){
                strInfo = "F11";
            }
            String strUrl = Constant.NET_BASE_URL + "/service/device/info/feeder/getDevInfoByToken";
            AppLog.Loge("调接口查询token:" + mBasicDto.getToken() + "---url:" + strUrl);
            F01Biz.getF01DevInfoByToken(mBasicDto.getToken(), AppUtils.getUserToken(mContext), strInfo, new MyNetBack() {
                @Override
                public boolean onFail(int iStatus, String msg) {
                    AppLog.Loge("根据配网token获取设备信息，错误码：" + iStatus);
                    // A failure is only logged. The ticker asks again on its next sixth tick while
                    // isOktoken is false.
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("查询token返回数据成功");
                    // The result goes through mHandler with what 3, so dealWithDevByToken runs on
                    // the main thread.
                    AppUtils.sendMessage(3, obj, mHandler);
                }
            });
        }
    }

    private void dealWithDevByToken(GetDevByTokenDto dto){
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        String strmsg = "";
        if(dto !=null){
             bindCode = dto.getDeviceCode();
            // An empty device code leaves isOktoken false and mDeviceCode empty, so the ticker
            // keeps polling.
            if(!AppUtils.IsNullString(bindCode)) {
                // Setting mDeviceCode stops the ticker's polling branch, and the bind request
                // starts at once below.
                mDeviceCode = bindCode;
                bindUID = dto.getDevUid();
                isOktoken = true;
                strmsg = String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", bindCode,bindUID);
                AppLog.LogeDev(mContext, devmode, strmsg);
                LgqLogPlus.e("根据配网token获取设备信息,成功.获取的deviceCode：" + bindCode + "---设备devUId:" + bindUID);
                gotoBindDevice(bindCode, bindUID);
            }else{
                strmsg = String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", null,null);
                AppLog.LogeDev(mContext, devmode, strmsg);
                LgqLogPlus.e("根据配网token获取设备信息,失败");
            }
        }else{
            strmsg = "根据配网token获取设备信息,失败";
            AppLog.LogeDev(mContext, devmode, strmsg);
            LgqLogPlus.e("根据配网token获取设备信息,失败");
        }
    }

    /**
     * F01绑定设备
     * @param deviceCode
     */
    private void gotoBindDevice(String deviceCode,String mDeviceUId) {
        // Guards against repeated calls from the ticker and dealWithDevByToken. The flag is set
        // before the request, so it stays true even if this bind fails.
        if(isBindDev){
            return;
        }
        isBindDev = true;
        AppUtils.upLoadDevBindLocation(mContext);
        // The fallback here is 21, so an unset devmode picks the F01 name. Unlisted modes get an
        // empty alias.
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 21);
        final String strdevalias;
        if(devmode == 21){
            strdevalias = LangComm.getString("device_name_F01");
        }else if(devmode == 25){
            strdevalias = LangComm.getString("device_name_F10");
        }else if(devmode == 29){
            strdevalias = LangComm.getString("device_name_F11");
        }else{
            strdevalias = "";
        }
        String strmsg = "F01开始调用服务器绑定";
        AppLog.LogeDev(mContext, devmode, strmsg);
        AppLog.Loge("lgq开始执行F01绑定接口调用");
        F01Biz.BindF01Dev(mContext, deviceCode, strRandomPwd, strdevalias, mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                final String defaultMsg = LangComm.getString("NET_TIME_OUT");
                // Only a failure whose message equals the localized timeout text, ignoring case,
                // is retried. Any other failure shows the error and ends with connectError.
                if (msg.equalsIgnoreCase(defaultMsg)) {
                    reBindF01Dev(devmode, strdevalias, mDeviceUId, deviceCode);
                }else{
                    HttpToast.ToastDefault(F11ConnectApActivity.this, iStatus, msg);
                    AppLog.Loge("连接失败，原因绑定接口出现问题");
                    String strError = String.format("服务器绑定失败:%s", iStatus);
                    AppLog.LogeDev(mContext, devmode, strError);
                    connectError();
                }
                return false;
            }
            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("lgqF01绑定成功");
                String strmsg = "服务器绑定成功";
                AppLog.LogeDev(mContext, devmode, strmsg);
                //保存密码
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }
                AppUtils.initDevStatus(mContext, mDeviceUId); //初始化设备附属属性
                // Event 1025 asks the device list to refresh.
                EventBus.getDefault().post(new EBFragment(1025, null)); //更新设备列表

                isOk = true;
                // Shortens the tick interval so the ticker reaches connectTime quickly and shows
                // success there.
                delayMillis = 50;
            }
        });
    }

    private void reBindF01Dev(final int devmode,  final String strdevalias, final  String mDeviceUId,final String deviceCode) {
        // Stops retrying once a bind has succeeded.
        if(isOk){
            return ;
        }
        F01Biz.BindF01Dev(mContext, deviceCode, strRandomPwd, strdevalias, mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                final String defaultMsg = LangComm.getString("NET_TIME_OUT");
                Log.e(BlueOper.STAG, "reBindF01Dev onFail: iStatus="+iStatus + "  msg=" + msg + "   default=" + defaultMsg);

                // Example: each of the first nine timeout failures triggers another call, and the
                // tenth failure calls connectError. A non-timeout failure before ten stops
                // retrying and leaves the outcome to the ticker's timeout.
                failnum += 1;
                if(failnum < 10){
                    if (msg.equalsIgnoreCase(defaultMsg)) {
                        reBindF01Dev(devmode, strdevalias, mDeviceUId, deviceCode);
                    }
                }else{
                    connectError();

                }
                return false;
            }
            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("F01绑定成功");
                isOk = true;
                String strmsg = "服务器绑定成功";
                AppLog.LogeDev(mContext, devmode, strmsg);

                //保存密码
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }
                AppUtils.initDevStatus(mContext, mDeviceUId); //初始化设备附属属性
                EventBus.getDefault().post(new EBFragment(1025, null)); //更新设备列表
                // Plays the same role as the 50 ms step in gotoBindDevice, so the remaining ticks
                // run every 20 ms.
                delayMillis = 20;
            }
        });
    }

    /**
     * 开始连接设备wifi
     */
    private void startConnectApWifi() {
        // The gateway of the Wi-Fi the phone is on becomes the device address for UDP.
        SERVER_IP = getWifiRouteIPAddress(mContext);
        AppLog.Loge("启动链接热点：" + getWifiRouteIPAddress(mContext) + "---端口：" + SERVER_PORT);
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 21);
        String strmsg = String.format("启动热点UDP服务，地址：%s---端口：%s", SERVER_IP, SERVER_PORT);
        AppLog.LogeDev(mContext, devmode,strmsg);
        // A UDP setup error is only logged, and startConnectF01 is still called below.
        try{
            UdpConnectOptions options = new UdpConnectOptions(SERVER_IP, SERVER_PORT);
            UdpClientFactory factory = new UdpClientFactory(options);
            mUdpClient = factory.getClientInstance();
            mUdpClient.init();
        }catch (Exception ex){
            AppLog.Loge( "UDP创建异常：" + ex.getMessage());
            ex.printStackTrace();
        }

        AppLog.Loge("F01设备连接成功");
        startConnectF01(mBasicDto); //无论是什么设备，都是这个流程
    }

    private void startConnectF01(BasicDto basicDto) {
        // Without a server entry nothing is sent and isFindDev stays false. The ticker then never
        // polls, and the attempt times out.
        if(basicDto!=null && basicDto.getServer()!=null) {
            String token = basicDto.getToken();
            String mMqUrl = basicDto.getServer().getUrl();
            int mMqPort = basicDto.getServer().getPort();

            String strUdpData = F01BleOrderUtils.configNetF01Data(strWifiSSID, strWifiPWD, mMqUrl, mMqPort, token);
            AppLog.Loge("发送的F01 AP配网为：" + strWifiSSID + " " + mMqUrl + ":" + mMqPort);
            int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
            String strmsg = String.format("开始发送UDP广播指令：%s %s:%d", strWifiSSID, mMqUrl, mMqPort);
            AppLog.LogeDev(mContext, devmode, strmsg);
            sendDataByAp(strUdpData);

            // Enables the ticker's backend polling right after sending, without waiting for the
            // device reply.
            isFindDev = true;
        }
    }

    //发送当前环境为AP模式
    private void sendDataByAp(String strUdpData) {
        sendData(strUdpData);
    }

    /**
     * 处理设备通过UDP返回的配网结果
     */
    private void dealWithRevData(String strMsg){
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        AppLog.Loge("F01 Ap配网数据返回成功，" + strMsg);
        // Any parse error, including a null token in the reply, is caught and only logged.
        try {
            if(!AppUtils.IsNullString(strMsg)) {
                Gson gson = new Gson();
                ResponseData mResponseData = gson.fromJson(strMsg, ResponseData.class);
                if(mResponseData!=null){
                    strMsg = String.format("UDP结果返回成功，%s", mResponseData.toString());
                    AppLog.LogeDev(mContext, devmode,strMsg);
                    // 1000 is the success result; any other value ends the attempt at once.
                    if(mResponseData.getResult() == 1000){
                        strMsg = "设备UDP结果读取成功";
                        AppLog.LogeDev(mContext, devmode,strMsg);
                        AppLog.Loge("udp数据返回成功，结果也为成功");
                        ConfigRepBean mConfigRepBean = mResponseData.getData();
                        if(mConfigRepBean!=null && mBasicDto!=null){
                            String rcToken = mConfigRepBean.getToken(); //指令返回的token;
                            String rcDevId = mConfigRepBean.getDeviceid(); //设备返回的id
                            String strTip = String.format("获取指令返回的token为:%s---设备id:%s---对比token：%s", rcToken, rcDevId, mBasicDto.getToken());
                            AppLog.Loge(strTip);
                            // isFindDev is already true after sending, so a match only confirms
                            // it, and a mismatch changes nothing.
                            if(rcToken.equals(mBasicDto.getToken())){
                                //表示两次token是相等
                                AppLog.Loge("成功找到设备，设备devUid:" + rcDevId);
                                isFindDev = true;
                            }
                        }
                    }else{
                        strMsg = String.format("设备UDP结果读取异常,快速失败");
                        AppLog.LogeDev(mContext, devmode,strMsg);
                        AppLog.Loge("udp数据返回结果错误");
                        isFindDev = false;
                        connectError();
                    }
                }
            }
        }catch (Exception ex){
            AppLog.Loge("F01 Ap配网数据解析数据异常，" + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * 连接成功
     */
    private void connectOK(){
        // Stops the ticker first. If a failure was already shown, the success view is not shown.
        stopHandlerTime();
        if(isConnError){
            return ;
        }

        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        try {
            GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
            gifDrawable.stop();
            GifDrawable gifDrawable2 = (GifDrawable) iv_success.getDrawable();
            gifDrawable2.reset();
            // The success animation plays once, and the page change follows after 3 s.
            gifDrawable2.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }

        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3000);
    }

    /**
     * gif动画停止，跳转成功页面
     */
    private void PetfunAddDevSuccess() {
        // Closes the activities tracked by DevicesUtils, then posts event 1025 with the device
        // code.
        DevicesUtils.getInstance().delAllActivity();
        //重新获取设备列表
        EventBus.getDefault().post(new EBFragment(1025, mDeviceCode)); //更新设备列表
    }

    private ConnectivityManager.NetworkCallback mNetworkCallback;

    private void listenConnectChance() {
        try {
            if (Build.VERSION.SDK_INT >= 21) {
                //API大于21
                ConnectivityManager connectivityManager = (ConnectivityManager)getApplicationContext()
                        .getSystemService(Context.CONNECTIVITY_SERVICE);

                //只有大于21才有
                NetworkRequest networkRequest = new NetworkRequest.Builder().build();
                if (connectivityManager != null) {
                    // The callback is kept in mNetworkCallback so onDestroy can unregister it. Its
                    // methods only log.
                    connectivityManager.requestNetwork(networkRequest, mNetworkCallback = new ConnectivityManager.NetworkCallback() {
                        @Override
                        public void onAvailable(Network network) {
                            //已经连上wifi
                            super.onAvailable(network);
                            AppLog.Loge("onAvailable");
                        }

                        @Override
                        public void onLost(Network network) {
                            super.onLost(network);
                            //wifi连接断开
                            AppLog.Loge("onLost");
                        }

                        @Override
                        public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                            super.onLinkPropertiesChanged(network, linkProperties);
                            AppLog.Loge("onLinkPropertiesChanged");
                        }

                        @Override
                        public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                            super.onCapabilitiesChanged(network, networkCapabilities);
                            AppLog.Loge("onCapabilitiesChanged");
                        }

                        @Override
                        public void onLosing(Network network, int maxMsToLive) {
                            super.onLosing(network, maxMsToLive);
                            AppLog.Loge("onLosing");
                            //wifi即将断开
                        }

                        @Override
                        public void onUnavailable() {
                            super.onUnavailable();
                            AppLog.Loge("onUnavailable");
                        }
                    });
                }
            }
        } catch (Exception ex) {
            // Errors while registering are reported to the crash service and otherwise ignored.
            CrashReport.postCatchedException(ex);
        }
    }


    /**
     * 获取网关IP
     * @param context
     * @return
     */
    private static String getWifiRouteIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifiManager.getDhcpInfo();
        // 网关地址
        String address = Formatter.formatIpAddress(dhcpInfo.gateway);
        AppLog.Loge("route ip wifi route ip：" + address);
        return address;
    }

    /**
     * 发送数据
     *
     * @param message
     */
    private void sendData(final String message) {
        if (!AppUtils.IsNullString(message)) {
            // The send runs on its own thread because Android forbids network I/O on the main
            // thread. After sending, the client is set to keep running and starts receiving
            // replies.
            new Thread() {
                @Override
                public void run() {
                    try {
                        AppLog.Loge("发送数据");
                        mUdpClient.send(message.getBytes());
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

    private String getNetConfListForSSID() {
        WifiManager mWifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String netid = "";
        if (mWifiManager != null) {
            WifiInfo wifiInfo = mWifiManager.getConnectionInfo();
            // Uses the SSID from WifiInfo when it is non-empty. Otherwise it takes the SSID of the
            // configured network with the same networkId.
            if (!AppUtils.IsNullString(wifiInfo.getSSID())) {
                netid = wifiInfo.getSSID();
                AppLog.Loge("---直接获取ssid:" + netid);
            } else {
                int networkId = wifiInfo.getNetworkId();
                List<WifiConfiguration> configurations = mWifiManager.getConfiguredNetworks();
                if (configurations == null) {
                    return "";
                }
                for (WifiConfiguration config : configurations) {
                    if (config.networkId == networkId) {
                        netid = config.SSID;
                        AppLog.Loge("---间接获取ssid：" + netid);
                    }
                }
            }
        }
        // Surrounding quotes are stripped, so a value of "Home" with its quotes becomes Home.
        if (netid != null && netid.startsWith("\"")) {
            netid = netid.substring(1);
        }
        if (netid != null && netid.endsWith("\"")) {
            netid = netid.substring(0, netid.length() - 1);
        }
        return netid;
    }

    @Override
    public void onBackPressed() {
        // After a failure, back leaves at once; otherwise a confirm dialog must be accepted first.
        if(isConnError){
            connectCancel();
        }else{
            // 弹框
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int devmode = SharedPreferUtil.getIntVal(F11ConnectApActivity.this, "devmode", "SerInfo", 12);
                    String strmsg = "连接中断返回";
                    AppLog.LogeDev(mContext, devmode,strmsg);
                    connectCancel();
                }
            });
        }
    }

    /**
     * 连接失败
     */
    private void connectError(){
        // Set before the views change, so a later connectOK does not show success.
        isConnError = true;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        final GifDrawable gifDrawable = (GifDrawable) iv_faile.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1);

        // The second call finds handlerTime already null and does nothing.
        stopHandlerTime(); //删除计时器
        stopHandlerTime(); //删除计时器
    }

    private void connectCancel(){
        int devmode = SharedPreferUtil.getIntVal(F11ConnectApActivity.this, "devmode", "SerInfo", 12);
        String strmsg = "连接失败返回，退出连接界面";
        AppLog.LogeDev(mContext, devmode,strmsg);
        // Stops the ticker and UDP before leaving, then opens F11BindTwoActivity in place of this
        // screen.
        stopHandlerTime(); //删除计时器
        stopWay(); //结束udp请求
        Intent intent = new Intent(mContext, F11BindTwoActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        // Unregisters the network callback and clears it, so it is not unregistered again.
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
        stopWay(); //结束udp请求
        stopHandlerTime(); //删除计时器
        super.onDestroy();
    }

    /**
     * 停止发送指令
     */
    private void stopWay(){
        if (mUdpClient != null) {
            mUdpClient.close();
        }
    }

    /**
     * 停止计时
     */
    private void stopHandlerTime() {
        // Clearing handlerTime is what stops the ticker, since the runnable reposts only when it
        // is non-null. onCreate creates a new handler if needed.
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
    }
    /**
     * 回连原来的wifi
     */
    private void ReconnectLastWifi() {
        AppLog.Loge("重新链接，原本的wifi");
        if(WifiApConnection==null){
            WifiApConnection = new WifiConnectionPetAp(this);
        }
        // Both helper methods are called with the target SSID, one after the other.
        WifiApConnection.connectLastWifi(this, strWifiSSID);
        WifiApConnection.connectLastWifiV2(this, strWifiSSID);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eb) {
        switch (eb.eventType) {
            case 1541:
                // 连接成功，收到消息后，结束发送
                String msg = (String)  eb.getData();
                AppLog.Loge("打印输出结果：" + msg);
                // Turns off the client's keep-running state before the reply is handled. mHandler
                // then processes the reply as what 1 after this event returns.
                mUdpClient.setKeepRunning(false); //取消，子线程一直发包
                AppUtils.sendMessage(1,msg, mHandler);
                break;
        }
    }
}
