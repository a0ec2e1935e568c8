/*
 * Pairs a device onto Wi‑Fi over Bluetooth. It reaches the BLE device whose MAC comes in the
 * intent, either already connected or found by scanning. It then fetches a pairing token and
 * server address from the backend, writes a network-configuration command over BLE, and polls the
 * backend with that token until a device code appears, which it binds to the user. Control moves
 * through main-thread Handler runnables (a 1-second progress timer, a 300 ms connection poll, a
 * delayed connect after a scan hit) and EventBus events from the Bluetooth layer, with network
 * callbacks handed back through mHandler. Shared flags stop each stage from running twice and
 * decide how the timer ends. connectOK, connectError and connectCancel each call stopHandlerTime
 * to halt timers and scanning.
 */
package com.selnerel.platform.feeder.activity.D07;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.D07.biz.D07Biz;
import com.selnerel.platform.feeder.activity.F01.F01BleOrderUtils;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.bean.ConfigRepBean;
import com.selnerel.platform.feeder.activity.F01.bean.GetDevByTokenDto;
import com.selnerel.platform.feeder.activity.F01.bean.RecvDto;
import com.selnerel.platform.feeder.activity.F01.bean.ResponseData;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 配网连接页面D07连接页面
 */
public class D07ConnectActivity extends BaseFatherAddDevicesActivity {
    private TextView tvTextTitle;
    private ImageButton btnTitleBack;

    private LinearLayout ll_loading;
    private TextView tvProgress;
    private TextView tv_loading_tips;
    private ImageView iv_loading;
    private GifImageView gif_ball;

    private LinearLayout ll_success;
    private ImageView iv_success;
    private TextView tv_success_tips;

    private LinearLayout ll_fail;
    private TextView tv_fail_title;
    private Button btnRetry;
    private TextView tv_problem;

    private String strWifiSSID;//连接的WIFI名称
    private String strWifiPWD;//连接的WIFI密码
    private String strWifiBSSID;//连接wifi的bssid

    /**
     * 设备连接接口创建的随机密码
     */
    private String strRandomPwd;

    private String bleMac;//连接的蓝牙地址
    /**
     * Counted in timer ticks, not real seconds: it equals 180 s only while delayMillis stays 1000,
     * and after a successful bind the ticks run at 50 ms.
     */
    private final static long connectTime = 180;//连接时间180s
    /**
     * One connection round is 50 polls of CONNECT_INTERVAL ms, so about 50 × 300 ms = 15 s before
     * connectRunnable judges the round.
     */
    private final static int CONNECT_TIMES = 50;//蓝牙连接总次数
    private final static int CONNECT_INTERVAL = 300;//蓝牙连接间歇时间
    /**
     * Drives connectRunnable; stopHandlerTime sets it to null, so it cannot be reused after the
     * page has failed, succeeded or been cancelled.
     */
    private Handler handler = new Handler(Looper.getMainLooper());//连接的Handler
    private boolean isConnError = false;//是否连接错误
    /**
     * Set only by a successful bind; the timer reads it on its last tick to choose connectOK over
     * connectError.
     */
    private boolean isOk = false;//是否配网连接上
    /**
     * Set either once the config command has been written over BLE or when the device echoes the
     * pairing token back; it makes the timer start polling for the device code.
     */
    private boolean isFindDev = false;//是否找到设备的蓝牙指令回调
    /**
     * Guards gotoBindDevice so repeated token polls that return a device code bind only once.
     */
    private boolean isBindDev = false;//是否已经调用过绑定接口


    private BasicDto mBasicDto;//获取配网基础信息基础信息
    private GetDevByTokenDto mGetDevByTokenDto;//获取token查询设备信息接口的信息
    private String mDeviceCode;

    /**
     * Moves network callback results onto the main thread: what 1 carries the pairing config and
     * starts the BLE write, what 2 shows obj as a toast, and what 3 carries the device looked up
     * by token.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mBasicDto = (BasicDto) msg.obj;
                    startConnectD07(mBasicDto);
                    break;
                case 2:
                    ToastView.centerShow(D07ConnectActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    mGetDevByTokenDto = (GetDevByTokenDto) msg.obj;
                    dealWithDevByToken(mGetDevByTokenDto);
                    break;
            }
        }
    };

    //处理根据Token查询设备信息
    private void dealWithDevByToken(GetDevByTokenDto getDevByTokenDto) {
        // devmode is read here only to tag the log lines.
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        if (null != getDevByTokenDto) {
            String deviceCode = getDevByTokenDto.getDeviceCode();
            // A null or empty device code means the device has not yet reported to the server, so
            // nothing is stored and the timer keeps polling every third tick.
            if (!AppUtils.IsNullString(deviceCode)) {
                // Storing the code also stops the timer's polling, which only runs while
                // mDeviceCode is empty.
                mDeviceCode = deviceCode;
                String devUid = getDevByTokenDto.getDevUid();
                AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", deviceCode, devUid));
                AppLog.Loge("根据配网token获取设备信息,成功.获取的deviceCode：" + deviceCode + "---设备devUId:" + devUid);
                gotoBindDevice(deviceCode, devUid);
            } else {
                AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", null, null));
                AppLog.Loge("根据配网token获取设备信息,失败");
            }
        } else {
            AppLog.LogeDev(mContext, devmode, "根据配网token获取设备信息,失败");
            AppLog.Loge("根据配网token获取设备信息,失败");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f01_bind_connect);
        // Registered before the bleMac check, so an early finish still relies on onDestroy to
        // unregister.
        EventBus.getDefault().register(this);
        setCanSwipeFinish(false);
        LgqLogPlus.e("D07连接啦。。。。。。");
        isBluethooSupport();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }
        bleMac = getIntent().getStringExtra("bleMac");
        // Derived from the app UUID with a length argument of 10; it is later sent to the server
        // as the device password in the bind call.
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(AppUtils.getAppUUID(mContext), 10);//D07设备密码
        AppLog.Loge("D07蓝牙连接的设备为：" + bleMac + "---ssid：" + strWifiSSID + "---bssid:" + strWifiBSSID);
        // Without a target MAC nothing can be paired, so the page closes before any view, timer or
        // scan is started.
        if (AppUtils.IsNullString(bleMac)) {
            finish();
            return;
        }

        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "F01开始连接--蓝牙方式");

        initViews();
        initLang();
        initListen();
        //开始倒计时
        timeCount = 0;
        delayMillis = 1000L;

        if (handlerTime == null) {
            handlerTime = new Handler(Looper.getMainLooper());
        }
        // Removing any pending tick first keeps exactly one timer chain running.
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);//启动
        // Each onCreate starts a fresh budget of connection rounds for connectRunnable.
        bleConnectCount = 0;
        connectBleDev();
    }

    /**
     * 重新启动页面时更新wifi信息和蓝牙地址
     *
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replacing the intent makes getIntent return the new extras below. Only the fields are
        // refreshed; timers and the connection flow already in progress are not restarted.
        setIntent(intent);
        AppLog.Loge("--onNewIntent--");
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }
        bleMac = getIntent().getStringExtra("bleMac");

    }

    protected void initViews() {
        tvTextTitle = (TextView) getView(R.id.tvTextTitle);
        btnTitleBack = (ImageButton) getView(R.id.btnTitleBack);
        ll_loading = (LinearLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        tv_loading_tips = (TextView) getView(R.id.tv_loading_tips);
        iv_loading = (ImageView) getView(R.id.iv_loading);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // The layout's drawable is cast to GifDrawable, so a non-GIF drawable here would throw
        // ClassCastException during onCreate.
        GifDrawable gifFromResource = (GifDrawable) gif_ball.getDrawable();
        gifFromResource.reset();
        // A loop count of 1000 keeps the loading ball animating for the whole connection wait.
        gifFromResource.setLoopCount(1000);

        ll_success = (LinearLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        tv_success_tips = (TextView) getView(R.id.tv_success_tips);

        ll_fail = (LinearLayout) getView(R.id.ll_fail);
        tv_fail_title = (TextView) getView(R.id.tv_fail_title);
        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);
        tv_problem.setVisibility(View.GONE);

        // Only one of the loading, success and fail panels is visible at a time; the page starts
        // on loading.
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        showUi();
    }

    private void showUi() {
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        // The loading and success images depend on the device mode stored in preferences.
        int connectResByMode = AppUtils.getDevConnectResByMode(devmode);
        int connectSuccessResByMode = AppUtils.getDevConnectSuccessResByMode(devmode);
        iv_loading.setImageResource(connectResByMode);
        iv_success.setImageResource(connectSuccessResByMode);
    }

    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_fail_title.setText(LangComm.getString("platform_bind_failure"));
        tv_problem.setText(LangComm.getString("tx_problem"));
    }

    protected void initListen() {
        btnRetry.setOnClickListener(v -> {
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, "点击重试，重新链接");
            // Retry does not reconnect in place: connectCancel disconnects and returns to the bind
            // page, from which the flow starts again.
            connectCancel();
        });

        btnTitleBack.setOnClickListener(v -> onBackPressed());
        tv_problem.setOnClickListener(problemClickListener);
    }

    /**
     * NoDoubleClickListener filters rapid repeat taps so the troubleshooting page opens once.
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, devmode, "点击问题排查");
            AppUtils.toProblemActivity(mContext, devmode, 3, false);
        }
    };

    /**
     * 蓝牙连接流程已重试的次数
     */
    int bleConnectCount = 0;

    /**
     * Reacts to a Bluetooth state event with code 200 by asking BleManager to connect again, in
     * addition to the connect made from scanRunnable.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        if (event.state == 200 && !StringUtils.isEmpty(bleMac)) {
            // count caps these extra connects at two: count 0 becomes 1, then 1 becomes 2, after
            // which the test fails and later events are ignored.
            if (count <= 1) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("重试连接 address:%s", bleMac + "----count:" + count));
                BleManager.getInstance().connect(bleMac);//开启连接流程---调用第一次
            }
        }
    }

    private void connectBleDev() {
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, String.format("开始连接蓝牙，address:%s", bleMac));
        //首先判断设备和手机的连接情况
        BluetoothManager bluetoothManager = (BluetoothManager) getApplication().getSystemService(Context.BLUETOOTH_SERVICE);

        // Lists devices the phone already holds a GATT connection to; if the target is among them,
        // scanning is skipped and the flow goes straight to the server config request.
        List<BluetoothDevice> bondeds = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + bondeds.size());
        boolean isConnect = false;
        for (int i = 0; i < bondeds.size(); i++) {
            BluetoothDevice bluetoothDevice = bondeds.get(i);
            String address = bluetoothDevice.getAddress();
            String name = bluetoothDevice.getName();
            AppLog.Loge("已经连接上蓝牙name:" + bluetoothDevice.getName() + "---address:" + bluetoothDevice.getAddress());
            // MAC addresses are compared ignoring case, since the intent value and the system
            // value may differ in letter case.
            if (!AppUtils.IsNullString(bleMac) && address.equalsIgnoreCase(bleMac)) {
                AppLog.Loge("发现蓝牙已经连接上");
                isConnect = true;
                getD07ConfigDataByServer();
                break;
            }
        }
        if (!isConnect) {//没有找到对应设备，重新进行连接
            AppLog.Loge("没有连接上设备，重新扫描");
            //尝试去连接
            BleManager.getInstance().removeDev(bleMac);
            BleManager.getInstance().disConnect(bleMac);
            // Cleared so that scanStop keeps restarting the scan until the target is seen.
            isFindBle = false;
            startScan();
        }
    }

    @SuppressLint("HandlerLeak")
    Handler handlerTime = new Handler(Looper.getMainLooper());
    private long timeCount = 0;
    private long delayMillis = 1000;//每次倒计时间隔1秒
    /**
     * One-second progress tick. It updates the percentage, polls the server for the device code
     * once the command is sent, and on reaching connectTime ends the flow as success or timeout.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            // handler自带方法实现定时器
            timeCount++;
            if (timeCount < connectTime) {
                //更新一下ui
                double v = timeCount / (connectTime * 1.0) * 100;
                int integer = (int) v;
                tvProgress.setText(integer + "%");
                if (isFindDev) {
                    AppLog.Loge("已经找到设备成功，根据配网token获取设备信息.--" + mDeviceCode);
                    if (AppUtils.IsNullString(mDeviceCode)) {
                        // Polls roughly every 3 s at normal pace; the lookup result is handled on
                        // the main thread through mHandler what 3.
                        if (timeCount % 3 == 0) {
                            getDevInfoByToken();
                        }
                    }
                }
            } else {
                AppLog.Loge("移除定时器，重新刷新数据");
                // With isOk set, the 50 ms ticks after a bind make the bar run quickly to the end.
                // For example, 120 remaining ticks take about 6 s.
                if (isOk) {
                    tvProgress.setText("100%");
                    connectOK();
                } else {
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "连接超时，连接失败");
                    connectError();
                }
            }

            // connectOK and connectError both call stopHandlerTime, which sets handlerTime to
            // null, so the final tick does not post itself again.
            if (handlerTime != null) {//有可能在执行完后台操作之后已经onDestroy()了，这是Handler就是null，应该判断一下。
                handlerTime.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * Counts extra connect attempts made by BluetoothStateBus.
     */
    private int count = 0;
    /**
     * 扫描蓝牙
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String address, String name, int rssi) {
            AppLog.Loge("扫描中，mac：" + address + "---名称：" + name + " D07");
            if (!AppUtils.IsNullString(name)) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("扫描蓝牙，name:%s----address:%s", name, address));
            }
            if (!AppUtils.IsNullString(bleMac)) {
                // Matches ignoring case; scan results for other devices are only logged.
                if (bleMac.equalsIgnoreCase(address)) {
                    isFindBle = true;
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, String.format("找到对应蓝牙设备，address:%s。开始进行连接", bleMac));
                    AppLog.Loge("连接:(" + address + ")");
                    if (!AppUtils.IsNullString(address)) {
                        BlueScanOpera.getInstance(D07ConnectActivity.this).stopScan();
                        // The connect is delayed 1 s after the scan is stopped rather than started
                        // inside the scan callback.
                        handler_scan.postDelayed(scanRunnable, 1000);//启动
                    }
                }
            }
        }

        @Override
        public void scanStop() {
            AppLog.Loge("扫描结束");
            if (!isFindBle) {
                startScan();
            }
        }
    };
    /**
     * Read by scanStop to decide whether to rescan; stopHandlerTime sets it to true so its final
     * scanStop call cannot start a new scan.
     */
    boolean isFindBle = false;
    Handler handler_scan = new Handler(Looper.getMainLooper());
    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.Loge("连接");
            // Sets BlueOper's retry flag before connecting.
            BlueOper.getInstance().setTryAgain(true);
            BleManager.getInstance().connect(bleMac);//开启连接流程,调用第二次
            // Resetting isBleOk and the poll counter starts a new 15 s round; the 307 event sets
            // isBleOk when the link comes up.
            isBleOk = false;
            iCurrConnTimes = 0;
            // Removing a pending poll first keeps only one polling chain when a new round begins.
            handler.removeCallbacks(connectRunnable);
            handler.postDelayed(connectRunnable, CONNECT_INTERVAL);//启动连接
        }
    };

    private void startScan() {
        // Each scan window lasts 10 × 1000 ms = 10 s.
        BlueScanOpera.getInstance(D07ConnectActivity.this).setScanTime(10 * 1000);
        BlueScanOpera.getInstance(D07ConnectActivity.this).startScan(bleScanBack);//启动扫描蓝牙
    }

    /**
     * 轮询蓝牙连接状态，超过次数仍未连接则重试或失败
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;
            // First run is 300 ms after scanRunnable. Runs 1 to 49 repost; run 50 (about 15 s)
            // decides. If isBleOk is already true, the chain simply stops there.
            if (iCurrConnTimes < CONNECT_TIMES) {//连接没有超过CONNECT_TIMES次
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);//启动连接
            } else {//超过了循环次数
                if (!isBleOk) {//配网操作没有成功
                    bleConnectCount++;
                    AppLog.Loge("蓝牙连接失败（" + bleMac + ")" + bleConnectCount);
                    if (AppUtils.IsNullString(bleMac)) {//设备异常，为空
                        return;
                    }
                    // Rounds 1 to 4 restart from connectBleDev; the fifth failed round shows the
                    // error page.
                    if (bleConnectCount < 5) {//重新执行连接流程
                        AppLog.Loge("再次启动连接流程");
                        connectBleDev();
                    } else {
                        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, devmode, "设备蓝牙连接失败");
                        connectError();
                    }
                }
            }
        }
    };

    /**
     * Set by the 307 event when the link is confirmed. It keeps getD07ConfigDataByServer from
     * being requested twice, and connectRunnable reads it to skip a retry.
     */
    private boolean isBleOk = false;
    private int iCurrConnTimes = 0;//当前蓝牙连接次数

    /**
     * 从服务器上获取对应设备的基础配网信息，主要配网token等
     */
    private void getD07ConfigDataByServer() {
        // Scanning is stopped first because the device is already connected at this point, whether
        // found in the GATT list or confirmed by a 307 event.
        BlueScanOpera.getInstance(mContext).stopScan();//停止扫描
        String user_token = AppUtils.getUserToken(mContext);//获取用户token

        D07Biz.getD07BasicBaseConfig(user_token, new MyNetBack() {
            @Override
            public void onSuccess(Object sucObj) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "获取token等配网基础信息成功");
                // The config object goes through mHandler as what 1, so startConnectD07 runs on
                // the main thread.
                AppUtils.sendMessage(1, sucObj, mHandler);
            }

            @Override
            public boolean onFail(int failCode, String failMsg) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("获取token等配网基础信息失败：%s", failCode));
                HttpToast.ToastDefault(D07ConnectActivity.this, failCode, failMsg);
                // A failed config request ends the flow at once instead of waiting for the timer.
                connectError();
                return false;
            }
        });
    }

    /**
     * 查询token返回的信息数据
     */
    private void getDevInfoByToken() {
        // No lookup is made before the config has arrived, because the query needs its token.
        if (mBasicDto != null) {
            D07Biz.getD07DevInfoByToken(mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public void onSuccess(Object sucObj) {
                    AppLog.Loge("查询token返回数据成功");
                    AppUtils.sendMessage(3, sucObj, mHandler);
                }

                @Override
                public boolean onFail(int failCode, String failMsg) {
                    // Failures are only logged; the timer asks again three ticks later.
                    AppLog.Loge("根据配网token获取设备信息，错误码：" + failCode);
                    return false;
                }
            });
        }
    }

    private void gotoBindDevice(String deviceCode, String devUId) {
        if (isBindDev) {
            return;
        }
        // Set before the request, so a second device-code result arriving while this bind is in
        // flight is ignored.
        isBindDev = true;// 一旦呼出，置为true，不准二度调用
        AppUtils.upLoadDevBindLocation(mContext);//上传设备定位
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 24);
        String showName = "";
        // The lookup default is 24, the same as this test, so a missing setting still selects the
        // D07 display name; other modes send an empty name.
        if (devmode == 24) {
            showName = LangComm.getString("deviceName_water_d07");
        }
        AppLog.LogeDev(mContext, devmode, "F01开始调用服务器绑定");
        AppLog.Loge("开始执行D07绑定接口调用");//开始调用
        D07Biz.BindD07Dev(mContext, deviceCode, strRandomPwd, showName, mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                AppLog.Loge("D07绑定成功");
                AppLog.LogeDev(mContext, devmode, "服务器绑定成功");
                // The Wi‑Fi password is kept only when the user opted to remember it; otherwise
                // the SSID is saved with an empty password.
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);//保存wifi的账号和密码
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }
                AppUtils.initDevStatus(mContext, devUId);
                //发送通知刷新列表
                EventBus.getDefault().post(new EBFragment(1025, null));

                //从manager中去掉对应设备
                BleManager.getInstance().removeDev(bleMac);
                BleManager.getInstance().disConnect(bleMac);
                // Success is not shown here. The timer finishes it: at 50 ms per tick it reaches
                // connectTime soon, then calls connectOK.
                isOk = true;
                delayMillis = 50;
            }

            @Override
            public boolean onFail(int failCode, String failMsg) {
                HttpToast.ToastDefault(D07ConnectActivity.this, failCode, failMsg);
                AppLog.Loge("连接失败，原因绑定接口出现问题");
                AppLog.LogeDev(mContext, devmode, String.format("服务器绑定失败:%s", failCode));
                //从manager中去掉对应设备
                connectError();
                return false;
            }
        });
    }


    /**
     * 连接成功
     */
    private void connectOK() {
        // Timers stop first. If an error has already been shown, the success panel is suppressed.
        stopHandlerTime();
        //connect success
        if (isConnError) {
            return;
        }
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        // Both casts assume GIF drawables; a ClassCastException is caught so the success panel
        // still shows.
        try {
            GifDrawable socketConnectgifDra = (GifDrawable) gif_ball.getDrawable();
            socketConnectgifDra.stop();
            GifDrawable successGifDra = (GifDrawable) iv_success.getDrawable();
            successGifDra.reset();
            // The success animation plays once.
            successGifDra.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Handler handler1 = new Handler(Looper.getMainLooper());
        // Waits 3 s so the success animation is visible before the screens close.
        handler1.postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3000L);
    }

    /**
     * 配网成功通知HomeActi刷新数据
     */
    private void PetfunAddDevSuccess() {
        //将所有显示在屏幕上的Activity关闭
        DevicesUtils.getInstance().delAllActivity();
        // This 1025 event carries the bound device code, unlike the one posted on bind success,
        // which carries null.
        EventBus.getDefault().post(new EBFragment(1025, mDeviceCode));
    }

    @Override
    public void onBackPressed() {

        // Once an error is shown, back leaves at once; during a connection it first asks for
        // confirmation, and only the confirm button cancels.
        if (isConnError) {//在错误页面才允许用户点击返回
            connectCancel();
        } else {
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int devmode = SharedPreferUtil.getIntVal(D07ConnectActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "连接中断返回");
                    connectCancel();
                }
            });
        }
    }

    private void startConnectD07(BasicDto basicDto) {
        // If the config or its server is null, nothing is sent and the flow waits until the timer
        // times out.
        if (basicDto != null && basicDto.getServer() != null) {
            String token = basicDto.getToken();
            String url = basicDto.getServer().getUrl();
            int port = basicDto.getServer().getPort();
            //生成指令，发送给f01设备硬件
            String mCmd = F01BleOrderUtils.configNetF01Data(strWifiSSID, strWifiPWD, url, port, token);

            int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, "开始发送蓝牙指令");
            // State 3 is the same value the 307 handler requires before it treats the link as up.
            if (BleManager.getInstance().getBleState(bleMac) == 3) {
                AppLog.Loge("D07蓝牙在线");
                // A background thread waits 2 s before writing so the main thread is not blocked.
                Thread timer = new Thread() {
                    public void run() {
                        super.run();
                        try {
                            sleep(2000);
                            AppLog.Loge("发送蓝牙指令");
                            BlueThDTO blueThDTO = BlueOper.getInstance().getBlueDTO(bleMac);
                            // With no write characteristic, nothing is sent and isFindDev stays
                            // false, so the timer never starts polling.
                            if (blueThDTO != null && blueThDTO.getWriteCharacteristic() != null) {
                                String writeUuid = blueThDTO.getWriteCharacteristic().getUuid().toString();
                                AppLog.Loge("判断蓝牙写入的writeUuid:" + writeUuid + "--区分芯片类型");
                                // The write characteristic's UUID selects sendOrder or
                                // sendOrderF10; any other UUID falls back to sendOrder.
                                if (writeUuid.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                                    AppLog.Loge("---------F01---------");
                                    F01BleOrderUtils.sendOrder(bleMac, mCmd);
                                } else if (writeUuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
                                    AppLog.Loge("---------F10---------");
                                    F01BleOrderUtils.sendOrderF10(bleMac, mCmd);
                                } else {
                                    //默认采用F01蓝牙
                                    F01BleOrderUtils.sendOrder(bleMac, mCmd);
                                }
                                // Set after sending, not after a device reply, so token polling
                                // starts even if the 1538 reply never comes.
                                isFindDev = true;
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                };
                timer.start();
            } else {
                AppLog.LogeDev(mContext, devmode, "蓝牙离线，连接失败");
                // If the link dropped while the config was being fetched, the flow fails at once.
                connectError();
                AppLog.Loge("D07蓝牙离线");
            }
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 307://接收到蓝牙的回调
                String mac = (String) event.getData();
                AppLog.Loge("接到蓝牙的回调为：" + mac);
                if (!AppUtils.IsNullString(bleMac)) {
                    if (bleMac.equalsIgnoreCase(mac)) {//连接的蓝牙地址保持一致
                        //判断蓝牙是否还是处于连接状态
                        if (BleManager.getInstance().getBleState(bleMac) == 3) {
                            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, devmode, String.format("蓝牙链接成功，address:%s", mac));
                            // Skipped after a successful bind or if the config was already
                            // requested for this round.
                            if (!isOk && !isBleOk) {
                                isBleOk = true;
                                //避免多次调用
                                AppLog.Loge("D07蓝牙连接成功，开始配网");
                                //发送服务器连接请求，请求token等配网基础信息
                                getD07ConfigDataByServer();
                            }
                        }
                    }
                }

                break;
            case 313://F01确定连接上Wifi
                // After this, the page gets no more 307 or 1538 events and no Bluetooth state
                // events.
                EventBus.getDefault().unregister(this);
                break;
            case 1538://收到蓝牙指令的返回数据
                int devmode1 = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                //收到了蓝牙的回调，表示手机已经和蓝牙设备连接成功
                AppLog.Loge("蓝牙指令配网数据返回成功");
                RecvDto dataDto = (RecvDto) event.getData();
                if (dataDto != null) {
                    AppLog.LogeDev(mContext, devmode1, String.format("蓝牙结果返回成功，%s", String.valueOf(dataDto.getData())));
                    if (!AppUtils.IsNullString(dataDto.getMac())) {
                        // Compared case-sensitively here, unlike the equalsIgnoreCase checks used
                        // for scan and 307 events.
                        if (dataDto.getMac().equals(bleMac)) {
                            ResponseData data = dataDto.getData();
                            if (data != null) {
                                // Result 1000 is treated as success; any other result fails the
                                // flow at once instead of waiting for the timeout.
                                if (data.getResult() == 1000) {
                                    AppLog.LogeDev(mContext, devmode1, "设备蓝牙读取成功");
                                    AppLog.Loge("蓝牙数据返回成功，结果也为成功");
                                    ConfigRepBean repBean = dataDto.getData().getData();
                                    if (repBean != null && mBasicDto != null) {
                                        String token = repBean.getToken();
                                        AppLog.Loge("获取指令返回的token为:" + token + "---设备id:" + repBean.getDeviceid() + "---对比token：" + mBasicDto.getToken());
                                        // Only a reply echoing this session's pairing token marks
                                        // the device as found.
                                        if (token != null && token.equals(mBasicDto.getToken())) {
                                            isFindDev = true;
                                        }
                                    }
                                } else {//返回结果错误
                                    AppLog.LogeDev(mContext, devmode1, "设备蓝牙读取异常,快速失败");
                                    AppLog.Loge("蓝牙数据返回结果错误");
                                    connectError();
                                }
                            }
                        }
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // On the success path, bind success has already removed and disconnected the device, so
        // this cleanup only covers exits after an error.
        if (isConnError && !AppUtils.IsNullString(bleMac)) {//处理异常退出页面
            BleManager.getInstance().removeDev(bleMac);
            BleManager.getInstance().disConnect(bleMac);
        }
        stopHandlerTime();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 连接异常显示UI
     */
    private void connectError() {
        // The flag makes back leave at once, makes onDestroy clean up the device, and blocks a
        // later connectOK from showing success.
        isConnError = true;//标记连接错误
        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        // Stops the timer so it cannot later call connectOK or connectError again.
        stopHandlerTime();
    }

    /**
     * 取消连接，返回绑定页面
     */
    private void connectCancel() {
        int devmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "连接失败返回，退出连接界面");
        // Disconnects before leaving so the bind page starts with the device released.
        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);
        stopHandlerTime();
        // Opens the earlier bind step and closes this page, which is how both retry and back leave
        // the flow.
        startActivity(new Intent(mContext, D07BindTwoActivity.class));
        finish();
    }

    /**
     * Stops every chain: the progress timer and poll handler are set to null, the pending delayed
     * connect is removed, the scan callback is retired and scanning stops. It can run more than
     * once, because each step checks for null first.
     */
    private void stopHandlerTime() {
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
        if (handler != null) {
            handler.removeCallbacks(connectRunnable);
            handler = null;
        }
        if (handler_scan != null) {
            handler_scan.removeCallbacks(scanRunnable);
        }
        if (bleScanBack != null) {
            // isFindBle is set first so the scanStop call below does not start a new scan; the
            // callback is then set to null so it cannot run again.
            isFindBle = true;
            bleScanBack.scanStop();
            bleScanBack = null;
        }
        BlueScanOpera.getInstance(mContext).stopScan();
    }
}
