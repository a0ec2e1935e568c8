/*
 * Runs one Bluetooth-based Wi-Fi setup attempt for an F01 or F10 device. It finds and connects the
 * device over BLE, fetches a setup token and server address from the backend, and writes the Wi-Fi
 * and server data to the device. It then polls the backend by token until a device code appears,
 * and binds that code to the user. Control passes through Handler runnables and EventBus events:
 * scan and connect callbacks lead to getF01ConfigDataByServer, mHandler message 1 leads to
 * startConnectF01, and message 3 leads to dealWithDevByToken and gotoBindDevice. A one-second
 * timer drives the progress text, periodic queries and resends, and the final success or timeout
 * decision, while shared flags carry state between callbacks.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.bean.ConfigRepBean;
import com.selnerel.platform.feeder.activity.F01.bean.GetDevByTokenDto;
import com.selnerel.platform.feeder.activity.F01.bean.RecvDto;
import com.selnerel.platform.feeder.activity.F01.bean.ResponseData;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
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
 * F01配网连接设备界面（兼容F10）
 */
public class F01ConnectActivity extends BaseFatherAddDevicesActivity {

    // 连接窗口超时时间
    private static final long connectTime = 180l;
    /**
     * Number of polling ticks connectRunnable waits before it judges a connect attempt; at 300 ms
     * per tick, 20 ticks is about 6 s. It is static and not final, so when onCreate raises it to
     * 30 for mode 25 (about 9 s), the new value also holds for later instances of this screen in
     * the same process.
     */
    private static int CONNECT_TIMES = 20;
    /**
     * Delay in milliseconds between connectRunnable ticks, and also the first delay after
     * scanRunnable starts a connect.
     */
    private static final int CONNECT_INTERVAL = 300;
    private TextView tvTextTitle;
    private TextView tv_loading_tips, tvProgress;
    private TextView tv_fail_title, tv_success_tips;
    private TextView tv_problem;
    private GifImageView gif_ball;
    private ImageButton btnTitleBack;
    private Button btnRetry;
    private ImageView iv_loading;
    private ImageView iv_success;
    private LinearLayout ll_loading;
    private LinearLayout ll_success;
    private LinearLayout ll_fail;
    // 向服务器发送获取设备信息参数解析
    private GetDevByTokenDto mGetDevByTokenDto;
    /**
     * Runs only connectRunnable; stopHandlerTime sets it to null, which is why callers check for
     * null before they use it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private String strWifiPWD, strWifiSSID, strWifiBSSID;
    /**
     * MAC of the target device from the launching intent. An empty value makes onCreate finish at
     * once; every BleManager call and callback match uses it.
     */
    private String bleMac;
    /**
     * Set once in onCreate from the app UUID and sent to the server as the device password on
     * every bind attempt.
     */
    private String strRandomPwd;
    /**
     * Token and server reply from the setup-config request. getDevInfoByToken, gotoBindDevice and
     * the 1538 token check all read it, so message 1 must have set it before those run.
     */
    private BasicDto mBasicDto;
    // 设备连接过程中是否有错或者是否连接成功
    private boolean isConnError = false, isOk = false, isOktoken = false, isFindDev = false;
    // 防止重复绑定设备
    private boolean isBindDev = false;
    /**
     * Set only when the backend returns a non-empty device code. While it is empty the timer keeps
     * querying by token; connectOK later posts it in the 1025 event.
     */
    private String mDeviceCode;
    String bindCode;
    String bindUID;

    /**
     * Moves backend results onto the main thread. What 1 carries a BasicDto and starts the
     * Bluetooth write, what 2 shows msg.obj as a toast, and what 3 carries a GetDevByTokenDto and
     * may start binding; other codes are ignored.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            int iStatus = msg.what;
            switch (iStatus) {
                case 1:
                    // 获取F01配网基础信息数据成功
                    mBasicDto = (BasicDto) msg.obj;
                    startConnectF01(mBasicDto);
                    break;
                case 2:
                    ToastView.centerShow(F01ConnectActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    // 根据配网token获取设备信息
                    mGetDevByTokenDto = (GetDevByTokenDto) msg.obj;
                    dealWithDevByToken(mGetDevByTokenDto);
                    break;
            }
        }

        ;
    };

    /**
     * Handles the token-query result. A non-empty device code is stored in mDeviceCode, which
     * stops the timer's token polling because that polling only runs while mDeviceCode is empty;
     * binding then starts. A null reply or an empty code is only logged, so the timer asks again
     * six ticks later.
     */
    private void dealWithDevByToken(GetDevByTokenDto mGetDevByTokenDto) {
        // Device mode from preferences, with a default of 12 here; it is used only to tag the log
        // lines.
        int devmode = SharedPreferUtil.getIntVal(mContext
                , "devmode", "SerInfo", 12);
        if (mGetDevByTokenDto != null) {
            bindCode = mGetDevByTokenDto.getDeviceCode();
            if (!AppUtils.IsNullString(bindCode)) {
                mDeviceCode = bindCode;
                bindUID = mGetDevByTokenDto.getDevUid();
                isOktoken = true;

                AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功." +
                        "获取的deviceCode：%s---设备devUId:%s", bindCode, bindUID));

                AppLog.Loge("根据配网token获取设备信息,成功." +
                        "获取的deviceCode：" + bindCode + "---设备devUId:" + bindUID);
                gotoBindDevice(bindCode, bindUID);
            } else {
                AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功." +
                        "获取的deviceCode：%s---设备devUId:%s", null, null));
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
        // Registers with EventBus before any connect starts, because the Bluetooth connect results
        // (307) and device replies (1538) arrive only as events.
        EventBus.getDefault().register(this);
        setCanSwipeFinish(false);

        isBluethooSupport();

        // When the stored blemac preference contains ok, three views are hidden; connectCancel
        // uses the same test to decide whether to return to F01BindTwoActivity.
        if (SharedPreUtil.getString("blemac", "").contains("ok")) {
            findViewById(R.id.f10bz22).setVisibility(View.GONE);
            findViewById(R.id.failbz).setVisibility(View.GONE);
            findViewById(R.id.f10cgbz).setVisibility(View.GONE);
        }

        Bundle mBundle = getIntent().getExtras();
        if (mBundle != null) {
            strWifiSSID = mBundle.getString("ssid");
            strWifiPWD = mBundle.getString("pwd");
            strWifiBSSID = mBundle.getString("bssid");
        }
        // bleMac is read outside the Bundle check, so it is taken even when the other extras are
        // missing.
        bleMac = getIntent().getStringExtra("bleMac");

        int mode = getIntent().getIntExtra("mode", -1);
        LgqLogPlus.e("连接F10......F01A.............2222===" + mode);
        // Mode 25 lengthens each connect wait from 20 to 30 polling ticks.
        if (mode == 25)
            CONNECT_TIMES = 30;   //延长f10的连接次数

        // 根据手机得uuid生成设备configPwd
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(
                AppUtils.getAppUUID(mContext), 10);  //手机uuid
        AppLog.Loge("F01蓝牙连接的设备为：" + bleMac + "---ssid：" + strWifiSSID + "---bssid:" + strWifiBSSID);
        // Without a target MAC nothing can be matched, so the screen closes before any views,
        // timer or scan are set up.
        if (AppUtils.IsNullString(bleMac)) {
            finish();
            return;
        }

        int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                , "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "F01开始连接--蓝牙方式");
        initViews();
        initLang();
        initListen();

        // Restarts the progress timer from zero at 1 s per tick. removeCallbacks runs first so a
        // copy of the runnable already queued cannot run alongside the new one.
        timeCount = 0l;
        delayMillis = 1000l;
        if (handlerTime == null) {
            handlerTime = new Handler(Looper.getMainLooper());
        }
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);

        // First connect attempt: isReConnect is false, so an existing GATT link to bleMac is
        // reused before any scan.
        bleConnectCount = 0;
        connectBleDev(false);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only refreshes the Wi-Fi extras and the MAC; no scan or connect restarts here, so the
        // running attempt picks up the new values the next time it reads them.
        super.onNewIntent(intent);
        AppLog.Loge("--onNewIntent--");
        Bundle mBundle = intent.getExtras();
        if (mBundle != null) {
            strWifiSSID = mBundle.getString("ssid");
            strWifiPWD = mBundle.getString("pwd");
            strWifiBSSID = mBundle.getString("bssid");
        }
        bleMac = intent.getStringExtra("bleMac");
    }

    /**
     * 初始化视图控件
     */
    protected void initViews() {
        // Binds the three panels and starts the loading GIF looping; the screen opens with only
        // the loading panel visible.
        tvTextTitle = (TextView) getView(R.id.tvTextTitle);
        btnTitleBack = (ImageButton) getView(R.id.btnTitleBack);

        ll_loading = (LinearLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        tv_loading_tips = (TextView) getView(R.id.tv_loading_tips);
        iv_loading = (ImageView) getView(R.id.iv_loading);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // The cast needs the layout to give gif_ball a GifDrawable; any other drawable type throws
        // here.
        GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000); //gif持续循环播放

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
     * Picks the connecting and success images for the device mode stored in preferences (default
     * 12); connectOK later treats the success image as a GIF.
     */
    private void showUi() {
        int mode = SharedPreferUtil.getIntVal(getApplicationContext()
                , "devmode", "SerInfo", 12);
        int devConnectRes = AppUtils.getDevConnectResByMode(mode);
        int successConnectRes = AppUtils.getDevConnectSuccessResByMode(mode);
        iv_loading.setImageResource(devConnectRes);
        iv_success.setImageResource(successConnectRes);
    }

    /**
     * 多语言文案设置
     */
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        // Progress starts at 0%; the timer runnable raises it on each tick.
        tvProgress.setText("0%");

        // 重试
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        // The success tip below reuses this same connecting-step text.
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        // 连接成功
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_fail_title.setText(LangComm.getString("platform_bind_failure"));
        tv_problem.setText(LangComm.getString("tx_problem"));
    }

    /**
     * 界面相关监听器
     */
    protected void initListen() {
        // 点击重试
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                        , "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "点击重试，重新链接");
                connectCancel();
            }
        });
        // The title back button goes through onBackPressed, so the same confirmation dialog
        // applies.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);
    }

    /**
     * 蓝牙连接设备
     */
    private void connectBleDev(boolean isReConnect) {
        // With isReConnect false, an existing GATT link to bleMac skips scanning and goes straight
        // to fetching the config. Otherwise the stale link is dropped, polling is cancelled, and
        // either a direct connect is queued after 1 s (reconnect) or a fresh scan starts (first
        // attempt).
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                , "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode,
                String.format("开始连接蓝牙，address:%s", bleMac));
        boolean hasConnected = false;
        BluetoothManager bluetoothManager = (BluetoothManager)
                getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        //获取已连接的蓝牙列表
        List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

        AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + devices.size());

        // Only the first attempt checks for an existing link; a reconnect always disconnects and
        // starts over, even if the device is still linked.
        if (!isReConnect) {
            for (int i = 0; i < devices.size(); i++) {
                BluetoothDevice device = devices.get(i);
                String mac = device.getAddress();
                String name = device.getName();

                AppLog.Loge("已经连接上蓝牙name:" + device.getName() + "---address:" + device.getAddress());

                if (!AppUtils.IsNullString(bleMac)
                        && mac.equalsIgnoreCase(bleMac)) {  //已经连接上
                    hasConnected = true;
                    AppLog.Loge("发现蓝牙已经连接上");
                    // Already linked, so the config request and Bluetooth write follow without
                    // waiting for a 307 connect event.
                    getF01ConfigDataByServer();
                    break;

                }
            }
        }

        if (!hasConnected) {
            AppLog.Loge("没有连接上设备，重新扫描");
            // Drops BleManager's record and link for this MAC first, so the next connect starts
            // from a clean state.
            BleManager.getInstance().removeDev(bleMac);  //移除断开的蓝牙
            BleManager.getInstance().disConnect(bleMac);

            // Cancels any running connect-wait loop so that two loops never count the same
            // attempt.
            if (handler != null) {
                handler.removeCallbacks(connectRunnable);
            }
            // A reconnect skips scanning and connects straight to the known MAC after 1 s; the
            // first attempt scans until the device is seen.
            if (isReConnect && !TextUtils.isEmpty(bleMac)) {
                //表示要连接
                handler_scan.postDelayed(scanRunnable, 1000);
            } else {
                startScan();
            }
        }


    }

    /**
     * Set when a scan sees bleMac. It stops scanStop from restarting the scan, and while it is
     * true a 307 event with state 0 does not trigger a reconnect.
     */
    boolean isFindBle = false;

    /**
     * 开始蓝牙扫描
     */
    private void startScan() {
        // 10000 is passed as the scan time; when the scan ends, scanStop restarts it until the
        // device has been found.
        BlueScanOpera.getInstance(this).setScanTime(10000);
        BlueScanOpera.getInstance(this)
                .startScan(bleScanBack);
    }

    /**
     * Runs scanRunnable, the delayed direct connect; stopHandlerTime removes any pending one.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());

    /**
     * 蓝牙开启或关闭状态广播
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        // Only state 200 acts here, and each time it triggers a reconnect. The check is count <=
        // 30 before the increment, so this event can cause at most 31 reconnects over the screen's
        // life.
        if (event.state == 200) {
            if (!StringUtils.isEmpty(bleMac) && count <= 30) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);

                int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                        , "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode,
                        String.format("重试连接 address:%s", bleMac + "----count:" + count));
                connectBleDev(true);
            }
        }
    }

    /**
     * 蓝牙主动断开通知
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BleStateNotifyEvent event) {
        // Marks the next non-connected 307 event for bleMac as expected, so that event only clears
        // the flag instead of reconnecting. This match is case-sensitive, unlike the 307 check.
        String address = event.address;
        if (bleMac != null && bleMac.equals(address)) {
            ismydisconnect = true;
        }
        LgqLogPlus.d("主动断开蓝牙=----- " + address);
    }

    /**
     * 蓝牙扫描
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi) {

            AppLog.Loge("扫描中，mac：" + mac + "---名称：" + name + " F01");
            // Every scan result goes to the plain log; only named devices also go to the device
            // log.
            if (!AppUtils.IsNullString(name)) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                        , "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode,
                        String.format("扫描蓝牙，name:%s----address:%s", name, mac));
            }

            // A match stops the scan and queues scanRunnable after 1 s instead of connecting
            // directly from the scan callback.
            if (!AppUtils.IsNullString(bleMac)
                    && bleMac.equalsIgnoreCase(mac)) {
                isFindBle = true;
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                        , "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode,
                        String.format("找到对应蓝牙设备，address:%s。开始进行连接", bleMac));
                AppLog.Loge("连接:(" + mac + ")");
                if (!AppUtils.IsNullString(mac)) {
                    BlueScanOpera.getInstance(F01ConnectActivity.this).stopScan();   //先停止当前的扫描
                    handler_scan.postDelayed(scanRunnable, 1000);
                }
            }
        }

        @Override
        public void scanStop() {
            AppLog.Loge("扫描结束");

            // Scanning restarts in a loop until bleMac is found; stopHandlerTime sets isFindBle
            // before it calls this method, so the loop ends there.
            if (!isFindBle) {
                // 重新扫描
                startScan();
            }
        }
    };

    /**
     * Starts one connect to bleMac and a fresh connect-wait loop. isBleOk and the tick count are
     * reset so connectRunnable judges only this attempt; a 307 event with state 3 sets isBleOk on
     * success.
     */
    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.Loge("连接");
            BlueOper.getInstance().setTryAgain(true);
            BleManager.getInstance().connect(bleMac);
            isBleOk = false;
            iCurrConnTimes = 0;
            if (handler != null) {
                handler.removeCallbacks(connectRunnable);
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            }
        }
    };
    /**
     * Counts failed connect waits across reconnects; the 15th failure ends the attempt with
     * connectError.
     */
    int bleConnectCount = 0;
    /**
     * Ticks every CONNECT_INTERVAL ms until the tick count reaches CONNECT_TIMES, then reconnects
     * or gives up if isBleOk is still false. With the defaults, each wait is 20 × 300 ms ≈ 6 s,
     * and failures 1 to 14 reconnect while the 15th calls connectError: about 90 s of waiting plus
     * the 1 s connect delays. If isBleOk is true when the count runs out, the loop simply stops.
     */
    private Runnable connectRunnable = new Runnable() {
        public void run() {
            iCurrConnTimes++;
            if (iCurrConnTimes < CONNECT_TIMES) {

                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                if (!isBleOk) {
                    // 蓝牙连接失败--再次连接一遍
                    bleConnectCount++;
                    AppLog.Loge("蓝牙连接失败（" + bleMac + ")" + bleConnectCount);
                    if (!AppUtils.IsNullString(bleMac)) {
                        if (bleConnectCount < 15) {
                            AppLog.Loge("再次启动连接流程");
                            connectBleDev(true);
                        } else {
                            int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                                    , "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, devmode, "设备蓝牙连接失败");
                            connectError();
                        }
                    }
                }
            }
        }
    };

    // 连接状态执行间隔
    private long delayMillis = 1000l;
    /**
     * Runs the progress timer. stopHandlerTime sets it to null, which stops the runnable from
     * posting itself again.
     */
    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Ticks elapsed; the attempt is decided when this reaches connectTime (180).
     */
    private long timeCount = 0l;
    /**
     * Each tick raises the progress text. Once the device has answered over Bluetooth (isFindDev)
     * but before any device code arrives, it also polls the backend and resends the config. At
     * tick 180 it shows success if binding finished (isOk) and fails otherwise. A bind success
     * lowers delayMillis to 10 or 20 ms, so the remaining ticks run out within about 3.6 s.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //定时器执行的任务代码
            timeCount++;
            if (timeCount < connectTime) {
                // 更新进度条
                tvProgress.setText((int) (timeCount * 1.0d / connectTime * 100) + "%");
                if (isFindDev) {
                    // 找到设备了
                    AppLog.Loge("已经找到设备成功，" +
                            "根据配网token获取设备信息." + "--" + mDeviceCode);
                    if (AppUtils.IsNullString(mDeviceCode)) {
                        // Every sixth tick (6, 12, 18, and so on) queries the backend by token
                        // until isOktoken is set.
                        if (timeCount % 6 == 0) {
                            if (!isOktoken) {

                                getDevInfoByToken();
                            }
                        }

                        // Every 40th tick (40, 80, 120, 160) writes the config again over
                        // Bluetooth, unless the device has already answered deviceconfig/success
                        // (ifdeviceconfig).
                        if (timeCount % 40 == 0 && !ifdeviceconfig) {
                            // 重新发送配网信息
                            new Thread() {
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(100);
                                        LgqLogPlus.e("发送蓝牙指令==== ");
                                        BlueThDTO blueThDTO = BlueOper.getInstance().getBlueDTO(bleMac);
                                        // Without a cached link or write characteristic for
                                        // bleMac, nothing is sent and no flag changes on this
                                        // pass.
                                        if (blueThDTO != null && blueThDTO.getWriteCharacteristic() != null) {
                                            getWriteUUID = blueThDTO.getWriteCharacteristic().getUuid().toString();
                                            AppLog.Loge("判断蓝牙写入的writeUuid:" + getWriteUUID + "--区分芯片类型");
                                            int type = 0;
                                            if (getWriteUUID.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                                                AppLog.Loge("---------F01---------");
                                                Log.e(BlueOper.STAG, "sendOrder: 111");
                                                type = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                            } else if (getWriteUUID.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
                                                AppLog.Loge("---------F10---------");
                                                F01BleOrderUtils.sendOrderF10(bleMac, configJson);
                                            } else {
                                                Log.e(BlueOper.STAG, "sendOrder: 000");
                                                type = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                            }
                                            // A result of -1 means the device is gone: isFindDev
                                            // is cleared, which pauses the polling above, and a
                                            // reconnect starts.
                                            if (type == -1) {  //已找不到对应的蓝牙设备
                                                isFindDev = false;
                                                connectBleDev(true);
                                            } else {
                                                isFindDev = true;
                                            }
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }

                    }
                }
            } else {
                // 查询硬件连接状态数据，时间超过连接超时时间
                AppLog.Loge("移除定时器，重新刷新数据");
                // Reached only when the 180 ticks run out; a bind success shortens the tick so
                // this branch comes quickly.
                if (isOk) {
                    tvProgress.setText("100%");
                    connectOK();
                } else {
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                            , "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "连接超时，连接失败");
                    connectError();
                }
            }

            // The runnable posts itself again after every tick until handlerTime is null.
            // connectOK and connectError both call stopHandlerTime, so the timer ends on either
            // outcome.
            if (handlerTime != null) {
                // 通过Handler发送消息到消息队列中
                handlerTime.postDelayed(this, delayMillis);
            }

        }
    };

    /**
     * Ticks counted by connectRunnable in the current wait; scanRunnable resets it.
     */
    private int iCurrConnTimes = 0;
    /**
     * Set only by a 307 event with state 3; it also stops a repeated state-3 event from fetching
     * the config twice.
     */
    private boolean isBleOk = false;      //蓝牙连接是否成功
    /**
     * Reconnects triggered by BluetoothStateEvent; it caps them at 31.
     */
    private int count = 0;

    /**
     * 点击问题排查
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        // Opens the troubleshooting screen with type 3; the device-mode default here is 18, unlike
        // the 12 used elsewhere in this class.
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                    , "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, devmode, "点击问题排查");

            int type = 3;
            AppUtils.toProblemActivity(mContext, devmode, type, false);
        }
    };

    /**
     * Requests the setup token and server address for the user; scanning stops first because the
     * device is already linked. Only mode 25 asks as F10; every other mode, including the default
     * 12, asks as F01. A timeout goes to reGetConfig, other failures show a toast and leave the
     * timer to end the attempt, and success posts message 1.
     */
    private void getF01ConfigDataByServer() {
        BlueScanOpera.getInstance(mContext).stopScan();
        // 根据手机token进行配网
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                , "devmode", "SerInfo", 12);
        String devType = "F01";
        if (devmode == 21)
            devType = "F01";
        else if (devmode == 25)
            devType = "F10";
        F01Biz.getF01BasicBaseConfig(AppUtils
                .getUserToken(mContext), devType, new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String strResponse) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                        , "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode,
                        String.format("获取token等配网基础信息失败：%s",
                                iStatus));

                // Compares the failure text with the localized timeout string, so only that exact
                // message counts as a timeout.
                if (strResponse.equalsIgnoreCase(LangComm
                        .getString("NET_TIME_OUT"))) {
                    reGetConfig();
                } else {
                    HttpToast.ToastDefault(F01ConnectActivity.this,
                            iStatus, strResponse);
                }
                return false;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object response) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                        , "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "获取token等配网基础信息成功");
                AppUtils.sendMessage(1, response, mHandler);
            }
        });

    }

    /**
     * Retry path for a config request that timed out. getConfignum counts failures across all
     * calls and is not reset here, so repeated timeouts give: failure 1 → retry, failure 2 →
     * retry, failure 3 → stop. That is at most two retries after this first one. Success posts the
     * same message 1 as the first request.
     */
    private void reGetConfig() {
        // 根据手机token进行配网
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                , "devmode", "SerInfo", 12);
        String devType = "F01";
        if (devmode == 21) {
            devType = "F01";
        }
        else if (devmode == 25) {
            devType = "F10";
        }
        F01Biz.getF01BasicBaseConfig(AppUtils
                .getUserToken(mContext), devType, new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String strResponse) {
                getConfignum++;
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                        , "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode,
                        String.format("获取token等配网基础信息失败：%s",
                                iStatus));

                if (strResponse.equalsIgnoreCase(LangComm
                        .getString("NET_TIME_OUT"))) {
                    // 重试一下
                    if (getConfignum < 3) {
                        reGetConfig();
                    }
                } else {
                    HttpToast.ToastDefault(F01ConnectActivity.this,
                            iStatus, strResponse);
                }
                return false;
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(Object response) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                        , "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "获取token等配网基础信息成功");
                AppUtils.sendMessage(1, response, mHandler);
            }
        });

    }

    /**
     * 根据配网token查询设备信息
     */
    private void getDevInfoByToken() {
        // Does nothing until the config reply has set mBasicDto, because the query needs its
        // token. Failures are only logged and the next sixth tick tries again; success posts
        // message 3.
        if (mBasicDto != null) {
            // 根据手机token进行配网
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                    , "devmode", "SerInfo", 12);
            String devType = "F01";
            if (devmode == 21) {
                devType = "F01";
            }
            else if (devmode == 25) {
                devType = "F10";
            }
            F01Biz.getF01DevInfoByToken(mBasicDto.getToken(),
                    AppUtils.getUserToken(mContext), devType, new MyNetBack() {
                        @Override
                        public boolean onFail(int iStatus, String strResponse) {
                            AppLog.Loge("根据配网token获取设备信息，错误码：" + iStatus);
                            return false;
                        }

                        @Override
                        public void onSuccess(Object response) {
                            AppLog.Loge("查询token返回数据成功");
                            AppUtils.sendMessage(3, response, mHandler);
                        }
                    });

        }
    }

    /**
     * 根据配网token获取设备信息成功后，绑定设备
     *
     * @param deviceCode
     * @param mDeviceUId 设备已绑定信息中的devuid
     */
    private void gotoBindDevice(String deviceCode, String mDeviceUId) {
        // 先判断有没有绑定

        if (isBindDev) {
            return;
        }
        // Set before the request goes out, so later token replies cannot start a second bind while
        // this one is pending; only reBindF01Dev sends the bind again.
        isBindDev = true;

        AppUtils.upLoadDevBindLocation(mContext);

        // Default mode here is 21, not 12 as elsewhere. It picks the alias sent with the bind: the
        // F01 name for 21, the F10 name for 25, and an empty string otherwise.
        final int devmode = SharedPreferUtil.getIntVal(mContext
                , "devmode", "SerInfo", 21);
        final String finalStrdevalias;
        if (devmode == 21) {
            finalStrdevalias = LangComm.getString("device_name_F01");
        } else {
            if (devmode == 25)
                finalStrdevalias = LangComm.getString("device_name_F10");
            else
                finalStrdevalias = "";
        }

        AppLog.LogeDev(mContext, devmode, "F01开始调用服务器绑定");

        AppLog.Loge("lgq开始执行F01绑定接口调用");
        // Binds deviceCode to the user with the phone-derived password, the alias and the setup
        // token. A timeout goes to reBindF01Dev; any other failure shows a toast and ends the
        // attempt with connectError.
        F01Biz.BindF01Dev(mContext, deviceCode,
                strRandomPwd, finalStrdevalias, mBasicDto.getToken(),
                AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int iStatus, String strResponse) {
                        if (strResponse.equalsIgnoreCase(LangComm
                                .getString("NET_TIME_OUT"))) {
                            reBindF01Dev(devmode, finalStrdevalias, mDeviceUId, deviceCode);
                        } else {
                            HttpToast.ToastDefault(F01ConnectActivity.this,
                                    iStatus, strResponse);
                            AppLog.Loge("连接失败，原因绑定接口出现问题");
                            AppLog.LogeDev(mContext, devmode,
                                    String.format("服务器绑定失败:%s", iStatus));
                            connectError();
                        }
                        return false;
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object response) {

                        AppLog.Loge("lgqF01绑定成功");
                        // isOk lets the timer's final tick call connectOK, and it turns later
                        // reBindF01Dev calls into no-ops.
                        isOk = true;
                        AppLog.LogeDev(mContext, devmode, "服务器绑定成功");

                        if (AppUtils.getRemeberWifiPwd(mContext)) {
                            // 记住已连接的wifi密码
                            AppUtils.saveWifiPassword(mContext,
                                    strWifiSSID, strWifiPWD);
                        } else {
                            // 不需要记住wifi密码,要清除已经保存过的wifi密码
                            AppUtils.saveWifiPassword(mContext,
                                    strWifiSSID, "");
                        }
                        // 设备上线初始化
                        AppUtils.initDevStatus(mContext, mDeviceUId);
                        // Posts event 1025 with null data here; connectOK later posts 1025 again
                        // with the device code.
                        EventBus.getDefault().post(new EBFragment(1025, null));

                        BleManager.getInstance().removeDev(bleMac);  //移除断开的蓝牙
                        BleManager.getInstance().disConnect(bleMac);

                        // Shortens each timer tick to 10 ms so the ticks left before 180 pass
                        // quickly. For example, from tick 60 the remaining 120 ticks take about
                        // 1.2 s before connectOK runs.
                        delayMillis = 10l;
                    }
                });
    }

    /**
     * Failed rebind attempts, counted across reBindF01Dev calls.
     */
    int failnum;
    /**
     * Failed config retries in reGetConfig.
     */
    int getConfignum;
    /**
     * Set by a BleStateNotifyEvent for bleMac and used up by the next non-connected 307 event,
     * which then does not reconnect.
     */
    boolean ismydisconnect;
    /**
     * Set when the device replies deviceconfig/success, which stops the 40-tick resend. An
     * unexpected link drop clears it so resends resume.
     */
    boolean ifdeviceconfig;

    /**
     * Sends the bind again after a timeout and returns at once if a bind has already succeeded.
     * failnum grows on every failure. Below 10, only timeout failures retry and other failures end
     * the retries without changing the screen. The 10th failure ends the attempt with
     * connectError. On success it does the same work as the first bind, but with a 20 ms tick.
     */
    private void reBindF01Dev(int devmode, String strdevalias, String mDeviceUId,
                              String deviceCode) {
        if (isOk) {
            return;
        }
        F01Biz.BindF01Dev(mContext, deviceCode,
                strRandomPwd, strdevalias, mBasicDto.getToken(),
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int iStatus, String strResponse) {

                        Log.e(BlueOper.STAG, "reBindF01Dev onFail: iStatus=" + iStatus + "  msg=" + strResponse + "   default=" + LangComm.getString("NET_TIME_OUT"));

                        failnum++;
                        if (failnum < 10) {
                            if (strResponse.equalsIgnoreCase(LangComm
                                    .getString("NET_TIME_OUT"))) {
                                reBindF01Dev(devmode, strdevalias,
                                        mDeviceUId, deviceCode);
                            }
                        } else {
                            connectError();
                        }
                        return false;
                    }

                    @SuppressWarnings("unchecked")
                    @Override
                    public void onSuccess(Object response) {

                        AppLog.Loge("F01绑定成功");
                        isOk = true;
                        AppLog.LogeDev(mContext, devmode, "服务器绑定成功");

                        if (AppUtils.getRemeberWifiPwd(mContext)) {
                            // 记住已连接的wifi密码
                            AppUtils.saveWifiPassword(mContext,
                                    strWifiSSID, strWifiPWD);
                        } else {
                            // 不需要记住wifi密码,要清除已经保存过的wifi密码
                            AppUtils.saveWifiPassword(mContext,
                                    strWifiSSID, "");
                        }
                        // 设备上线初始化
                        AppUtils.initDevStatus(mContext, mDeviceUId);
                        EventBus.getDefault().post(new EBFragment(1025, null));

                        BleManager.getInstance().removeDev(bleMac);  //移除断开的蓝牙
                        BleManager.getInstance().disConnect(bleMac);

                        delayMillis = 20l;
                    }

                });

    }

    /**
     * Builds configJson from the Wi-Fi credentials and the server URL, port and token. It writes
     * the config only if BleManager reports state 3 for bleMac; any other state fails the attempt
     * at once. A null reply, or one without a server, does nothing and leaves the timer to end the
     * attempt.
     */
    private void startConnectF01(BasicDto mBasicDto) {
        if (mBasicDto != null && mBasicDto.getServer() != null) {
            String devToken = mBasicDto.getToken();
            String strUrl = mBasicDto.getServer().getUrl();
            int strPort = mBasicDto.getServer().getPort();

            // Kept in a field because the timer resends it every 40 ticks.
            configJson = F01BleOrderUtils.configNetF01Data(strWifiSSID,
                    strWifiPWD, strUrl, strPort, devToken);
            int devmode = SharedPreferUtil.getIntVal(mContext
                    , "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, "开始发送蓝牙指令");
            // 向蓝牙发送配网数据
            int bleStatus = BleManager.getInstance().
                    getBleState(bleMac);
            if (bleStatus != 3) {
                AppLog.Loge("F01蓝牙离线");
                connectError();
                AppLog.LogeDev(mContext, devmode, "蓝牙离线，连接失败");
            } else {
                AppLog.Loge("F01蓝牙在线");
                // 发送配网指令
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000);
                            AppLog.Loge("发送蓝牙指令");
                            BlueThDTO blueThDTO = BlueOper.getInstance().getBlueDTO(bleMac);
                            if (blueThDTO != null && blueThDTO.getWriteCharacteristic() != null) {
                                String writeUuid = blueThDTO.getWriteCharacteristic().getUuid().toString();
                                AppLog.Loge("判断蓝牙写入的writeUuid:" + writeUuid + "--区分芯片类型");
                                int type;
                                if (writeUuid.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                                    AppLog.Loge("---------F01---------");
                                    Log.e(BlueOper.STAG, "sendOrder: 111");
                                    type = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                } else if (writeUuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
                                    AppLog.Loge("---------F10---------");
                                    type = F01BleOrderUtils.sendOrderF10(bleMac, configJson);
                                } else {
                                    Log.e(BlueOper.STAG, "sendOrder: 000");
                                    type = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                }
                                // A result of -1 clears isFindDev and reconnects. Any other result
                                // marks the device as found, which starts the timer's token
                                // polling.
                                if (type == -1) {  //已找不到对应的蓝牙设备
                                    isFindDev = false;
                                    connectBleDev(true);
                                } else {
                                    isFindDev = true;
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            }
        }
    }

    /**
     * Last config built by startConnectF01, reused by the timer's resends.
     */
    String configJson;
    /**
     * Write UUID seen on the last timer resend; only that resend reads it.
     */
    String getWriteUUID;

    /**
     * Handles three event types: 313 unregisters this screen from EventBus, 307 reports a
     * Bluetooth connection change for a MAC, and 1538 carries the device's reply to the config
     * write. All other types are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 313:
                EventBus.getDefault().unregister(this);
                break;
            case 307:  //蓝牙连接回调

                // The MAC in event 307 must match bleMac, ignoring case, or the event does
                // nothing.
                String acMac = (String) event.getData();
                AppLog.Loge("接到蓝牙的回调为：" + acMac);
                if (!AppUtils.IsNullString(bleMac) && bleMac.equalsIgnoreCase(acMac)) {
                    int bleState = BleManager.getInstance().
                            getBleState(bleMac);

                    // State 0 after a successful link, while isFindBle is false, clears the link
                    // flags and reconnects.
                    if (bleState == 0 && isBleOk && !isFindBle) {
                        isBleOk = false;
                        isFindBle = false;
                        connectBleDev(true);

                    } else if (bleState == 3) {
                        //判断设备是否已经连接
                        int devmode = SharedPreferUtil.getIntVal(getApplicationContext()
                                , "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, devmode,
                                String.format("蓝牙链接成功，address:%s", acMac));
                        // isBleOk stops a repeated state-3 event from fetching the config twice,
                        // and isOk stops a restart after binding.
                        if (!isOk && !isBleOk) {
                            isBleOk = true;
                            AppLog.Loge("F01蓝牙连接成功，开始配网");
                            getF01ConfigDataByServer();
                        }
                    } else {
                        // Any other state is a drop. An expected drop (ismydisconnect) is absorbed
                        // once; an unexpected one clears ifdeviceconfig so resends resume, and
                        // reconnects.
                        if (bleMac != null && bleMac.equals(acMac)) {
                            if (ismydisconnect) {
                                ismydisconnect = false;
                            } else {
                                ifdeviceconfig = false;
                                isBleOk = false;
                                connectBleDev(true);
                            }
                        }
                        LgqLogPlus.d("主动断开蓝牙2222=----- " + acMac + "........" + bleState);
                    }
                }
                break;
            case 1538:
                int devmode = SharedPreferUtil.getIntVal(mContext
                        , "devmode", "SerInfo", 12);
                AppLog.Loge("蓝牙指令配网数据返回成功");
                RecvDto mRecvDto = (RecvDto) event.getData();
                // The deviceconfig/success check runs before the MAC check below, so any 1538
                // reply with that content sets ifdeviceconfig.
                if (mRecvDto != null && mRecvDto.getData() != null) {
                    if ("deviceconfig".equals(mRecvDto.getData().getResponse()) &&
                            "success".equals(mRecvDto.getData().getMessage())) {
                        LgqLogPlus.e("蓝牙监听配网成功。。。断开连接断开。。。。");
                        ifdeviceconfig = true;
                    }

                    AppLog.LogeDev(mContext, devmode,
                            String.format("蓝牙结果返回成功，%s", mRecvDto.getData().toString()));

                    // The rest applies only to replies whose MAC exactly matches bleMac.
                    if (!AppUtils.IsNullString(mRecvDto.getMac()) &&
                            mRecvDto.getMac().equals(bleMac)) {
                        ResponseData mResponseData = mRecvDto.getData();
                        if (mResponseData != null) {
                            // A result of 1000 counts as success; any other result fails the
                            // attempt at once with a toast.
                            if (mResponseData.getResult() == 1000) {
                                AppLog.LogeDev(mContext, devmode, "设备蓝牙读取成功");

                                AppLog.Loge("蓝牙数据返回成功，结果也为成功");
                                // 设备蓝牙返回成功
                                ConfigRepBean mConfigRepBean = mRecvDto.getData().getData();
                                if (mConfigRepBean != null && mBasicDto != null) {
                                    String devToken = mConfigRepBean.getToken();
                                    AppLog.Loge("获取指令返回的token为:" + devToken + "---设备id:" + mConfigRepBean.getDeviceid()
                                            + "---对比token：" + mBasicDto.getToken());
                                    // 蓝牙返回数据中，获取到token对比成功，那么在服务器查询的token也要对比
                                    if (devToken != null && devToken.equals(mBasicDto.getToken())) {
                                        isFindDev = true;
                                    }
                                }

                            } else {
                                Toast.makeText(F01ConnectActivity.this,
                                        LangComm.getString("device") + LangComm.getString("distribution_network_failure"), Toast.LENGTH_LONG).show();

                                AppLog.LogeDev(mContext, devmode, "设备蓝牙读取异常,快速失败");
                                AppLog.Loge("蓝牙数据返回结果错误");
                                isFindDev = false;
                                connectError();
                            }


                        }
                    }
                }
                break;
        }
    }

    /**
     * 连接成功处理界面展示
     */
    private void connectOK() {
        // Timers stop first so the timeout branch cannot run again; if a failure is already
        // showing, the failure panel stays.
        stopHandlerTime();
        if (isConnError) {
            return;
        }
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);

        // The GIF calls are wrapped so that a drawable of another type does not stop the success
        // flow.
        try {
            GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
            gifDrawable.stop();
            GifDrawable gifDrawable2 = (GifDrawable) iv_success.getDrawable();
            gifDrawable2.reset();
            gifDrawable2.setLoopCount(1); //gif播放一次
        } catch (Exception e) {

            e.printStackTrace();
        }


        // Shows the success panel for 3 s before the add-device screens are closed.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3000);
    }

    private void PetfunAddDevSuccess() {
        // Closes the add-device screens, then posts 1025 with the bound device code.
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, mDeviceCode));
    }

    @Override
    public void onBackPressed() {
        // After a failure the screen leaves at once. During an attempt the user must confirm in a
        // dialog, and only the confirm button runs connectCancel.
        if (isConnError) {
            connectCancel();
        } else {
            AppDialog.showTwoButton(this,
                    LangComm.getString("warn"),
                    LangComm.getString("back_dev_warn"),
                    null
                    , new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int devmode = SharedPreferUtil.getIntVal(F01ConnectActivity.this
                                    , "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, devmode,
                                    "连接中断返回");
                            connectCancel();
                        }
                    });
        }
    }

    private void connectError() {
        // isConnError makes connectOK return without showing success, skips the back dialog, and
        // makes onDestroy close the link again. The timer, connect wait and scan all stop here.
        isConnError = true;
        BleManager.getInstance().removeDev(bleMac);  //移除断开的蓝牙
        BleManager.getInstance().disConnect(bleMac);
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        stopHandlerTime();
    }

    /**
     * 取消连接，退出连接界面
     */
    private void connectCancel() {
        int devmode = SharedPreferUtil.getIntVal(this
                , "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "连接失败返回，退出连接界面");
        BleManager.getInstance().removeDev(bleMac);  //移除断开的蓝牙
        BleManager.getInstance().disConnect(bleMac);
        stopHandlerTime();
        // Same blemac preference test as in onCreate: with ok the screen just closes, otherwise it
        // returns to F01BindTwoActivity.
        if (SharedPreUtil.getString("blemac", "").contains("ok")) {
            finish();
        } else {
            startActivity(new Intent(mContext, F01BindTwoActivity.class));
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // The link is closed here only after a failure; the success and cancel paths have already
        // closed it.
        if (isConnError && !AppUtils.IsNullString(bleMac)) {
            BleManager.getInstance().removeDev(bleMac);  //移除断开的蓝牙
            BleManager.getInstance().disConnect(bleMac);
        }
        stopHandlerTime();

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Ends every timer and the scan. The handlers are set to null so self-posting runnables stop.
     * isFindBle is set before scanStop so that callback does not start a new scan, and the
     * callback is dropped afterwards. Repeated calls skip these steps because the fields are
     * already null.
     */
    private void stopHandlerTime() {
//        停止定时器
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
        if (handler != null) {
            handler.removeCallbacks(connectRunnable);
            handler = null;
        }
        if (handler_scan != null)
            handler_scan.removeCallbacks(scanRunnable);
        if (bleScanBack != null) {
            isFindBle = true;

            bleScanBack.scanStop();
            bleScanBack = null;
        }

        BlueScanOpera.getInstance(mContext).stopScan();
    }

}
