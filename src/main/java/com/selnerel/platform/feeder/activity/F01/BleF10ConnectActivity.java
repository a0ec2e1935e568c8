/*
 * Runs Bluetooth network setup for F01/F10 feeders. It finds and connects to the BLE device named
 * by the bleMac extra, fetches a setup token and server from the backend, and writes the Wi-Fi and
 * server settings to the device over BLE. It then polls the backend by token until a device code
 * appears and binds that device to the user. A one-second timer drives both the progress
 * percentage and the polling, and ends the flow in success or failure after 180 ticks. BLE state
 * arrives through EventBus callbacks and network results are posted to mHandler for main-thread
 * handling, while shared boolean flags gate each step.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.UnderlineTextView;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.bean.ConfigRepBean;
import com.selnerel.platform.feeder.activity.F01.bean.GetDevByTokenDto;
import com.selnerel.platform.feeder.activity.F01.bean.RecvDto;
import com.selnerel.platform.feeder.activity.F01.bean.ResponseData;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.scan.ShibaiSaoyisaoActivity;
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
 * F01、F10设备配网流程
 */
public class BleF10ConnectActivity extends BaseFatherAddDevicesActivity {

    private TextView tvTextTitle;
    private ImageButton btnTitleBack;

    /**
     * Setup token and server returned by the backend; set in mHandler case 1 and read by the token
     * poll, both bind calls and the token check in event 1538.
     */
    private BasicDto mBasicDto;

    /**
     * Wi-Fi credentials from the launching intent's extras; sent to the device inside the config
     * payload and saved after a successful bind.
     */
    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;
    /**
     * Address of the target BLE device; compared case-insensitively with scan results and
     * system-connected devices, and an empty value makes onCreate finish at once.
     */
    private String bleMac;

    private GetDevByTokenDto mGetDevByTokenDto;

    /**
     * Set only when the token lookup returns a non-empty device code; once set, the timer stops
     * polling and resending, and the code is posted on final success.
     */
    private String mDeviceCode;
    /**
     * Derived from the app UUID with length argument 10 in onCreate and passed as the bind
     * password in both bind calls.
     */
    private String strRandomPwd;
    private RelativeLayout ll_loading;
    private TextView tvProgress;
    private GifImageView gif_ball;
    private RelativeLayout ll_success;
    private TextView teljz;
    private ImageView iv_success;
    private TextView tebdcg;
    private RelativeLayout ll_fail;
    private Button btnRetry;
    private TextView tv_problem;
    private TextView torediante;
    private TextView huote;
    private TextView saoyisaote;
    private UnderlineTextView tv_fail_title;
    private ImageView iv_faile;

    /**
     * Connect watch window: 30 checks 300 ms apart, so about 9 seconds per attempt before
     * connectRunnable counts a failure.
     */
    private final static int CONNECT_TIMES = 30;
    private final static int CONNECT_INTERVAL = 300;
    /**
     * Number of progress-timer ticks before the flow ends; at the default one-second delay this is
     * about three minutes.
     */
    private final static long connectTime = 180L;
    /**
     * Runs connectRunnable; stopHandlerTime sets it to null, after which the null checks elsewhere
     * skip scheduling on it.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by connectError; makes back press leave without the dialog, keeps connectOK from
     * showing success, and makes onDestroy disconnect the device.
     */
    private boolean isConnError = false;
    /**
     * Set when either bind call succeeds; the timer's final tick shows success only if this is
     * true, and it stops further rebind retries.
     */
    private boolean isOk = false;
    /**
     * Set once the token lookup yields a device code, which stops the six-tick polling.
     */
    private boolean isOktoken = false;

    /**
     * True once the config payload counts as delivered (send result not -1) or the device echoes
     * the matching token; the timer polls the backend only while it is true.
     */
    private boolean isFindDev = false;

    /**
     * Guards gotoBindDevice so the first bind request is made at most once, even if the token
     * lookup returns several times.
     */
    private boolean isBindDev = false;

    /**
     * Moves network callback results onto the main thread: what 1 carries the setup config and
     * starts the BLE send, 3 carries the token lookup result, 2 shows its object as a toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mBasicDto = (BasicDto) msg.obj;
                    startConnectF01(mBasicDto);
                    break;
                case 2:
                    ToastView.centerShow(BleF10ConnectActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    mGetDevByTokenDto = (GetDevByTokenDto) msg.obj;
                    dealWithDevByToken(mGetDevByTokenDto);
                    break;
            }
        }
    };

    /**
     * Set when a scan result matches bleMac; scanStop restarts scanning only while it is false,
     * and stopHandlerTime sets it to end that loop.
     */
    boolean isFindBle = false;

    /**
     * Gets the device connected or reuses an existing connection. With isscan false, a GATT
     * connection the system already holds to bleMac skips straight to fetching the config.
     * Otherwise any stale link is dropped and the connect watch is cancelled. Then either a direct
     * connect is scheduled after one second (isscan true with a known address) or a fresh scan
     * starts.
     */
    private void connectBleDev(boolean isscan) {
        // Stored device mode, default 12, used here only to tag the diagnostic log; the same read
        // repeats throughout the class.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, String.format("开始连接蓝牙，address:%s", bleMac));
        boolean isFind = false;

        // 获取已经通过GATT连接上系统的蓝牙设备
        BluetoothManager bluetoothManager = (BluetoothManager) getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        AppLog.Loge("lgq目前已经连接上的蓝牙个数Connected Devices: " + devices.size());
        // Only the first attempt from onCreate reuses a system connection; retries always go
        // through a reconnect.
        if (!isscan) {  //非扫描才获取系统连接
            for (int i = 0; i < devices.size(); i++) {
                BluetoothDevice devic = devices.get(i);
                String sta_address = devic.getAddress();
                String name = devic.getName();
                AppLog.Loge("已经连接上蓝牙name:" + devic.getName() + "---address:" + devic.getAddress());
                if (!AppUtils.IsNullString(bleMac) && sta_address.equalsIgnoreCase(bleMac)) {
                    isFind = true;
                    AppLog.Loge("发现蓝牙已经连接上");
                    getF01ConfigDataByServer();
                    break;
                }
            }
        }

        if (!isFind) {
            AppLog.Loge("没有连接上设备，重新扫描");
            // Dropping the device from BleManager and disconnecting before reconnecting gives the
            // next connect a clean start.
            BleManager.getInstance().removeDev(bleMac);
            BleManager.getInstance().disConnect(bleMac);
            if (handler != null) {
                // Cancels a pending watch so two connectRunnable chains never run at once;
                // scanRunnable starts a new one.
                handler.removeCallbacks(connectRunnable);
            }

            if (isscan && !TextUtils.isEmpty(bleMac)){
                handler_scan.postDelayed(scanRunnable, 1000);
            }else {
                startScan();
            }
        }
    }

    /**
     * Scans for ten seconds per round; matches and the end of each round come back through
     * bleScanBack.
     */
    private void startScan() {
        BlueScanOpera.getInstance(BleF10ConnectActivity.this).setScanTime(10 * 1000);
        BlueScanOpera.getInstance(BleF10ConnectActivity.this).startScan(bleScanBack);
    }

    Handler handler_scan = new Handler(Looper.getMainLooper());

    //连接设备
    private BleScanBack bleScanBack = new BleScanBack() {
        // Each result is compared case-insensitively with bleMac; on a match the scan is stopped
        // and a connect is scheduled one second later through scanRunnable.
        @Override
        public void scanResult(String address_blue, String name, int rssi) {
            AppLog.Loge("扫描中，mac：" + address_blue + "---名称：" + name + " F01");
            if (!AppUtils.IsNullString(name)) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("扫描蓝牙，name:%s----address:%s", name, address_blue));
            }
            if (!AppUtils.IsNullString(bleMac) && bleMac.equalsIgnoreCase(address_blue)) {
                isFindBle = true;
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("找到对应蓝牙设备，address:%s。开始进行连接", bleMac));
                AppLog.Loge("连接:(" + address_blue + ")");

                if (!AppUtils.IsNullString(address_blue)) {
                    BlueScanOpera.getInstance(BleF10ConnectActivity.this).stopScan();

                    handler_scan.postDelayed(scanRunnable, 1000);
                }
            }
        }
        // When a round ends without finding the device, another ten-second round starts, so
        // scanning continues until a match or until stopHandlerTime.
        @Override
        public void scanStop() {
            AppLog.Loge("扫描结束");
            if (!isFindBle) {
                startScan();
            }
        }
    };

    /**
     * Starts a connect with BleManager and arms a fresh 9-second watch; isBleOk and the tick
     * counter are reset first so the watch judges only this attempt.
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
     * Ticks counted by connectRunnable in the current attempt; reset by scanRunnable.
     */
    private int iCurrConnTimes = 0;
    /**
     * Set when event 307 reports state 3 for bleMac; the watch counts a failure only while it is
     * false.
     */
    private boolean isBleOk = false;

    /**
     * Failed connect attempts since onCreate; the fifteenth ends the flow with connectError.
     */
    int bleConnectCount = 0;
    /**
     * Ticks every 300 ms while below 30; at the 30th tick, if the link is still not up, it counts
     * a failure. For example, with bleConnectCount at 14 the next failure makes it 15, which is no
     * longer below 15, so connectError runs instead of another connectBleDev(true). If the link is
     * up by then, the chain simply ends.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;
            if (iCurrConnTimes < CONNECT_TIMES) {
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                if (!isBleOk) {
                    bleConnectCount ++;
                    AppLog.Loge("蓝牙连接失败（" + bleMac + ")" + bleConnectCount);
                    if (!AppUtils.IsNullString(bleMac)) {
                        if (bleConnectCount < 15) {
                            AppLog.Loge("再次启动连接流程");
                            connectBleDev(true);
                        }else{
                            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, mode, "设备蓝牙连接失败");
                            connectError();
                        }
                    }
                }
            }
        }
    };

    /**
     * Config payload built in startConnectF01; the timer resends it every 40 ticks while the
     * device has not confirmed it.
     */
    String configJson;
    /**
     * Counts reBindF01Dev failures; reaching 10 ends the flow.
     */
    int failnum;
    /**
     * Reads the Wi-Fi extras and bleMac, and finishes at once without a device address. It then
     * builds the views, starts the one-second progress timer and makes the first connect attempt,
     * which may reuse an existing GATT connection.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_f10connectactivity);

        // Registered before any connect work so BLE state and device report events are not missed.
        EventBus.getDefault().register(this);
        setCanSwipeFinish(false);
        LgqLogPlus.e("连接F10A...................2222");
        isBluethooSupport();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }

        bleMac = getIntent().getStringExtra("bleMac");
        String uid = AppUtils.getAppUUID(mContext);
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(uid, 10);

        AppLog.Loge("F01蓝牙连接的设备为：" + bleMac + "---ssid：" + strWifiSSID + "---bssid:" + strWifiBSSID);

        // Without a target address nothing can connect; the return keeps the timer and the scan
        // from starting.
        if (AppUtils.IsNullString(bleMac)) {
            finish();
            return;
        }

        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, "F01开始连接--蓝牙方式");

        initViews();
        initLang();
        initListen();

        // Resetting the tick count and delay before posting makes the progress bar start at zero
        // with one-second steps.
        timeCount = 0;
        delayMillis = 1000;
        if (handlerTime == null) {
            handlerTime = new Handler(Looper.getMainLooper());
        }
        // Removing before posting keeps a single timer chain.
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);

        bleConnectCount = 0;
        connectBleDev(false);
    }

    /**
     * Only replaces the Wi-Fi fields and bleMac and starts nothing, so the new values are used by
     * whichever connect or send step runs next.
     */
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

        bleMac = intent.getStringExtra("bleMac");
    }

    /**
     * Looks up the views and shows only the loading layout; the loading GIF is reset with a loop
     * count of 1000 so it keeps playing through the wait.
     */
    protected void initViews() {
        tvTextTitle = (TextView) getView(R.id.tvTextTitle);
        btnTitleBack = (ImageButton) getView(R.id.btnTitleBack);
        ll_loading = (RelativeLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);

        gif_ball = (GifImageView) getView(R.id.gif_ball);
        GifDrawable mGifDrawable_home = (GifDrawable) gif_ball.getDrawable();
        mGifDrawable_home.reset();
        mGifDrawable_home.setLoopCount(1000);

        ll_success = (RelativeLayout) getView(R.id.ll_success);
        teljz = (TextView) getView(R.id.teljz);
        iv_success = (ImageView) getView(R.id.iv_success);
        tebdcg = (TextView) getView(R.id.tebdcg);

        ll_fail = (RelativeLayout) getView(R.id.ll_fail);
        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);
        torediante = (TextView) getView(R.id.torediante);
        huote = (TextView) getView(R.id.huote);
        saoyisaote = (TextView) getView(R.id.saoyisaote);
        tv_fail_title = (UnderlineTextView) getView(R.id.tv_fail_title);
        iv_faile = (ImageView) getView(R.id.iv_faile);

        tv_problem.setVisibility(View.GONE);

        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
    }

    /**
     * Sets the localized texts and wires the links on the failure layout: the scan link, the fail
     * title (opens the notice page with type 2) and the switch to hotspot setup.
     */
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        teljz.setText(LangComm.getString("dev_connecting"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        tebdcg.setText(LangComm.getString("dev_connect_success"));
        torediante.setText(LangComm.getString("tv_chance_ap"));
        huote.setText(" " + LangComm.getString("or_title") + " ");
        saoyisaote.setText(LangComm.getString("scan_title"));

        tv_problem.setText(LangComm.getString("tx_problem"));
        saoyisaote.setOnClickListener(view -> {
            Intent intent = new Intent(BleF10ConnectActivity.this, ShibaiSaoyisaoActivity.class);
            startActivity(intent);
        });
        tv_fail_title.setOnClickListener(view -> {
            Intent intent = new Intent(BleF10ConnectActivity.this, GonggaoxqActivity.class);
            intent.putExtra("type", 2);
            startActivity(intent);
        });
        // Hands off to AddDevStepTwoActivity in AP mode, passing the stored device mode, with
        // request code 52.
        torediante.setOnClickListener(view -> {
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, mode, "切换热点连接");
            LgqLogPlus.e("mode =----- " + mode);
            Intent intent = new Intent();
            intent.putExtra("isAp", true);
            intent.putExtra("mode", mode);
            intent.setClass(BleF10ConnectActivity.this, AddDevStepTwoActivity.class);
            startActivityForResult(intent, 52);
        });
    }

    /**
     * Retry calls connectCancel directly, while back goes through onBackPressed's confirmation
     * unless the flow has already failed.
     */
    protected void initListen() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "点击重试，重新链接");
                connectCancel();
            }
        });
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        /*问题排查*/
        tv_problem.setOnClickListener(problemClickListener);
    }

    /**
     * On a state-200 event, reconnects through connectBleDev(true) while count is at most 30, so
     * this event triggers at most 31 retries, since count is never reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        if (event.state == 200) {
            if (!StringUtils.isEmpty(bleMac) && count <= 30) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("重试连接 address:%s", bleMac + "----count:" + count));
                connectBleDev(true);
            }
        }
    }
    boolean ismydisconnect;
    private int count = 0;
    boolean ifdeviceconfig;
    /**
     * Marks that bleMac was disconnected on purpose, so the next non-connected state change for it
     * in the 307 handler is swallowed instead of triggering a reconnect.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BleStateNotifyEvent event) {
        String mac = event.address;
        if (bleMac != null && bleMac.equals(mac)){
            ismydisconnect = true;
        }
        LgqLogPlus.d("主动断开蓝牙=----- "+mac);
    }
    /**
     * Stops scanning and requests the setup token and server for the device type: mode 25 asks for
     * F10 and every other mode for F01. Success goes to mHandler with what 1. A failure whose
     * message equals the localized timeout text is retried through reGetConfig, and any other
     * failure shows a toast and leaves the timer to time out.
     */
    private void getF01ConfigDataByServer() {
        BlueScanOpera.getInstance(mContext).stopScan();
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        String type = "F01";
        if (mode == 21) {
            type = "F01";
        } else if (mode == 25) {
            type = "F10";
        }
        F01Biz.getF01BasicBaseConfig(AppUtils.getUserToken(mContext), type, new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                LgqLogPlus.d("getConfig失败==== " + msg);
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("获取token等配网基础信息失败：%s",  iStatus));
                if (msg.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                    //超时后重新获取
                    reGetConfig();
                } else {
                    HttpToast.ToastDefault(BleF10ConnectActivity.this, iStatus, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "获取token等配网基础信息成功");
                AppUtils.sendMessage(1, result, mHandler);
            }
        });
    }
    int getConfignum;
    /**
     * Same request with a bounded retry: getConfignum counts failures and is never reset, so
     * timeouts retry until the third failure. Trace: fail → 1, retry; fail → 2, retry; fail → 3,
     * stop. After that only the 180-tick timeout ends the flow.
     */
    private void reGetConfig() {
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        String type = "F01";
        if (mode == 21) {
            type = "F01";
        } else if (mode == 25) {
            type = "F10";
        }
        F01Biz.getF01BasicBaseConfig(AppUtils.getUserToken(mContext), type, new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                LgqLogPlus.d("getConfig失败==== " + msg);
                getConfignum++;
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("获取token等配网基础信息失败：%s",  iStatus));
                if (msg.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                    if (getConfignum<3){
                        reGetConfig();
                    }
                } else {
                    HttpToast.ToastDefault(BleF10ConnectActivity.this, iStatus, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "获取token等配网基础信息成功");
                AppUtils.sendMessage(1, result, mHandler);
            }
        });
    }

    /**
     * Builds the Wi-Fi and server payload. If BleManager reports state 3 for bleMac, it sends the
     * payload on a background thread after a two-second pause; any other state ends in
     * connectError. A null config or server does nothing.
     */
    private void startConnectF01(BasicDto basicDto) {
        if (basicDto != null && basicDto.getServer() != null) {
            String token = basicDto.getToken();
            String server = basicDto.getServer().getUrl();
            int port = basicDto.getServer().getPort();
            configJson = F01BleOrderUtils.configNetF01Data(strWifiSSID, strWifiPWD, server, port, token);
            int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, mode, String.format("开始发送蓝牙指令：%s %s:%d", strWifiSSID, server, port));
            if (BleManager.getInstance().getBleState(bleMac) == 3){
                AppLog.Loge("F01蓝牙在线");
                new Thread() {
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000);
                            AppLog.Loge("发送蓝牙指令");
                            BlueThDTO mBlue = BlueOper.getInstance().getBlueDTO(bleMac);
                            if (mBlue != null && mBlue.getWriteCharacteristic() != null) {
                                int stateCode = 0;
                                // The write characteristic's UUID picks the send routine: one UUID
                                // uses sendOrder, another uses sendOrderF10, and any other falls
                                // back to sendOrder.
                                String uuid = mBlue.getWriteCharacteristic().getUuid().toString();
                                AppLog.Loge("判断蓝牙写入的writeUuid:" + uuid + "--区分芯片类型");
                                if (uuid.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")){
                                    AppLog.Loge("---------F01---------");
                                    Log.e(BlueOper.STAG, "sendOrder: 111");
                                    stateCode = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                }else if (uuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")){
                                    AppLog.Loge("---------F10---------");
                                    // The sendOrderF10 result is not kept, so stateCode stays 0
                                    // and this path counts as delivered.
                                    F01BleOrderUtils.sendOrderF10(bleMac, configJson);
                                }else{
                                    Log.e(BlueOper.STAG, "sendOrder: 000");
                                    stateCode = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                }
                                if (stateCode == -1) {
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
            }else{
                AppLog.LogeDev(mContext, mode, "蓝牙离线，连接失败");
                connectError();
                AppLog.Loge("F01蓝牙离线");
            }
        }
    }

    /**
     * Once the flow has failed, back leaves at once; otherwise a two-button warning dialog asks
     * first, and only its confirm button cancels.
     */
    @Override
    public void onBackPressed() {
        if (isConnError) {
            connectCancel();
        } else {
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mode = SharedPreferUtil.getIntVal(BleF10ConnectActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "连接中断返回");
                    connectCancel();
                }
            });
        }
    }

    /**
     * Opens the troubleshooting page; the stored mode here defaults to 18, not 12 as elsewhere.
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            AppLog.Loge("点击问题排查");
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, mode, "点击问题排查");
            AppUtils.toProblemActivity(mContext, mode, 3, false);
        }
    };
    /**
     * Drives the one-second progress timer; stopHandlerTime sets it to null, which stops the
     * self-repost at the end of runnable.
     */
    Handler handlerTime = new Handler(Looper.getMainLooper());
    private long timeCount = 0;
    /**
     * Tick delay; the bind success callbacks lower it to 10 or 20 ms so the remaining ticks run
     * out quickly.
     */
    private long delayMillis = 1000;
    /**
     * Each tick advances timeCount and shows timeCount/180 as a whole percent; for example, tick
     * 45 shows 25%. While isFindDev is true and no device code is known, it polls the backend
     * every 6th tick and resends the config every 40th tick unless the device confirmed it. At
     * tick 180 it shows success if the device is bound, otherwise it fails.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            timeCount++;
            if (timeCount < connectTime) {
                //每隔delayMillis循环执行run方法
                tvProgress.setText(((int) ((double) timeCount / (double) connectTime * 100)) + "%");
                if (isFindDev) {
                    AppLog.Loge("已经找到设备成功，根据配网token获取设备信息.--" + mDeviceCode);
                    if (AppUtils.IsNullString(mDeviceCode)) {
                        // At tick 120 both conditions hold, so a poll and a resend happen on the
                        // same tick.
                        if (timeCount % 6 == 0 && !isOktoken) {
                            getDevInfoByToken();
                        }
                        // ifdeviceconfig is set by a state-3 connect event or by the device's
                        // deviceconfig success report, and cleared on an unexpected disconnect.
                        if (timeCount % 40 == 0 && !ifdeviceconfig) {
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(100);
                                        LgqLogPlus.e("发送蓝牙指令==== ");
                                        BlueThDTO mBlue = BlueOper.getInstance().getBlueDTO(bleMac);
                                        if (mBlue != null && mBlue.getWriteCharacteristic() != null) {
                                            int stateCode = 0;
                                            String uuid = mBlue.getWriteCharacteristic().getUuid().toString();
                                            AppLog.Loge("判断蓝牙写入的writeUuid:" + uuid + "--区分芯片类型");
                                            if (uuid.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")){
                                                AppLog.Loge("---------F01---------");
                                                Log.e(BlueOper.STAG, "sendOrder: 111");
                                                stateCode = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                            }else if (uuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")){
                                                AppLog.Loge("---------F10---------");
                                                F01BleOrderUtils.sendOrderF10(bleMac, configJson);
                                            }else{
                                                Log.e(BlueOper.STAG, "sendOrder: 000");
                                                stateCode = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                            }
                                            if (stateCode == -1) {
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
                // Both outcomes call stopHandlerTime, which nulls handlerTime, so the repost below
                // is skipped and the timer ends.
                AppLog.Loge("移除定时器，重新刷新数据");
                if (isOk) {
                    tvProgress.setText("100%");
                    connectOK();
                } else {
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "连接超时，连接失败");
                    connectError();
                }
            }

            // Reposts with the current delayMillis; once a bind sets it to 10 ms, a flow at tick
            // 60 finishes its remaining 120 ticks in about 1.2 seconds.
            if (handlerTime != null) {
                handlerTime.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * Asks the backend which device reported with the setup token; nothing happens before
     * mBasicDto is set. Failures are only logged because the timer asks again six ticks later;
     * success goes to mHandler with what 3.
     */
    private void getDevInfoByToken() {
        if (mBasicDto != null) {
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            String type = "F01";
            if (mode == 21) {
                type = "F01";
            } else if (mode == 25) {
                type = "F10";
            }
            F01Biz.getF01DevInfoByToken(mBasicDto.getToken(), AppUtils.getUserToken(mContext), type, new MyNetBack() {
                @Override
                public boolean onFail(int iStatus, String msg) {
                    /*token未返回数据，由定时器重新请求*/
                    AppLog.Loge("根据配网token获取设备信息，错误码：" + iStatus);
                    return false;
                }

                @Override
                public void onSuccess(Object result) {
                    AppLog.Loge("查询token返回数据成功");
                    AppUtils.sendMessage(3, result, mHandler);
                }
            });
        }
    }

    /**
     * A null result or an empty device code is logged and ignored, so polling continues. A
     * non-empty code is stored in mDeviceCode, which stops the timer's polling and resending, and
     * then starts the bind.
     */
    private void dealWithDevByToken(GetDevByTokenDto result) {
        int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        if (result != null) {
            String deviceCode = result.getDeviceCode();
            bindCode = deviceCode;
            if (!AppUtils.IsNullString(deviceCode)) {
                mDeviceCode = deviceCode;
                bindUID = result.getDevUid();
                isOktoken = true;
                AppLog.LogeDev(mContext, mode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", deviceCode, bindUID));
                AppLog.Loge("lgq根据配网token获取设备信息,成功.获取的deviceCode：" + deviceCode + "---设备devUId:" + bindUID);
                gotoBindDevice(deviceCode, bindUID);
            } else {
                AppLog.LogeDev(mContext, mode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", null, null));
                AppLog.Loge("根据配网token获取设备信息,失败");
            }
        } else {
            AppLog.LogeDev(mContext, mode, "根据配网token获取设备信息,失败");
            AppLog.Loge("根据配网token获取设备信息,失败");
        }
    }


    String bindUID;
    String bindCode;
    /**
     * Binds the device to the user once. The alias is the F01 name for mode 21, the F10 name for
     * 25 and empty otherwise; the mode defaults to 21 here. A timeout failure moves to
     * reBindF01Dev, and any other failure ends the flow.
     */
    private void gotoBindDevice(String deviceCode, String mDeviceUId) {
        if (isBindDev) {
            return;
        }
        isBindDev = true;
        AppUtils.upLoadDevBindLocation(mContext);

        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 21);
        String strdevalias = "";
        if (devmode == 21) {
            strdevalias = LangComm.getString("device_name_F01");
        } else if (devmode == 25) {
            strdevalias = LangComm.getString("device_name_F10");
        }
        String finalStrdevalias = strdevalias;
        AppLog.LogeDev(mContext, devmode, "F01开始调用服务器绑定");
        AppLog.Loge("lgq开始执行F01绑定接口调用");
        F01Biz.BindF01Dev(mContext, deviceCode, strRandomPwd, finalStrdevalias, mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                LgqLogPlus.d("绑定失败====" + msg);
                if (msg.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                    //超时后重新绑定
                    reBindF01Dev(devmode, finalStrdevalias, mDeviceUId, deviceCode);
                } else {
                    HttpToast.ToastDefault(BleF10ConnectActivity.this, iStatus, msg);
                    AppLog.Loge("连接失败，原因绑定接口出现问题");
                    AppLog.LogeDev(mContext, devmode, String.format("服务器绑定失败:%s", iStatus));
                    connectError();
                }
                return false;
            }

            // Marks success and saves the Wi-Fi password, which is empty unless the user chose to
            // remember it. It then posts a 1025 refresh with no data, disconnects the device and
            // speeds up the timer so its final tick shows success soon.
            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("lgqF01绑定成功");
                isOk = true;
                AppLog.LogeDev(mContext, devmode, "服务器绑定成功");
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);

                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }

                AppUtils.initDevStatus(mContext, mDeviceUId);

                //界面刷新
                EventBus.getDefault().post(new EBFragment(1025, null));

                //连接成功了。断开已经配对的蓝牙
                BleManager.getInstance().removeDev(bleMac);
                BleManager.getInstance().disConnect(bleMac);
                //缩短定时间隔，尽快进入成功流程
                delayMillis = 10;
            }
        });
    }

    /**
     * Retries the bind after timeouts until it succeeds or failnum reaches 10, then fails the
     * flow. A non-timeout failure below ten neither retries nor fails, leaving the 180-tick
     * timeout to decide. Returns early once isOk is set.
     */
    private void reBindF01Dev(int devmode, String strdevalias, String mDeviceUId, String deviceCode) {
        if (isOk) {
            return;
        }

        F01Biz.BindF01Dev(mContext, deviceCode, strRandomPwd, strdevalias, mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int iStatus, String msg) {
                LgqLogPlus.d("绑定失败====" + msg);
                Log.e(BlueOper.STAG, "lgqreBindF01Dev onFail: iStatus="+iStatus+"  msg="+msg+"   default="+LangComm.getString("NET_TIME_OUT"));
                failnum++;
                if (failnum<10) {
                    if (msg.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                        //超时后重新绑定
                        reBindF01Dev(devmode, strdevalias, mDeviceUId, deviceCode);
                    }
                }else{
                    connectError();
                }
                return false;
            }

            @Override
            public void onSuccess(Object result) {
                AppLog.Loge("F01绑定成功");
                isOk = true;
                AppLog.LogeDev(mContext, devmode, "服务器绑定成功");
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);

                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }

                AppUtils.initDevStatus(mContext, mDeviceUId);

                //界面刷新
                EventBus.getDefault().post(new EBFragment(1025, null));

                //连接成功了。断开已经配对的蓝牙
                BleManager.getInstance().removeDev(bleMac);
                BleManager.getInstance().disConnect(bleMac);
                //缩短定时间隔，尽快进入成功流程
                delayMillis = 20;
            }
        });
    }

    /**
     * Disconnects here only after a failure, since success and cancel disconnect on their own. It
     * then stops all timers and scanning and unregisters from EventBus.
     */
    @Override
    protected void onDestroy() {
        if (isConnError) {
            if (!AppUtils.IsNullString(bleMac)) {
                BleManager.getInstance().removeDev(bleMac);
                BleManager.getInstance().disConnect(bleMac);
            }
        }
        stopHandlerTime();
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles events on the main thread: 307 for BLE connection changes and 1538 for device
     * replies over BLE. 313 unregisters from further events, and 2401 finishes the screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        String mac;
        switch (event.eventType) {
            case 307://蓝牙连接状态变化
                mac = (String) event.getData();
                AppLog.Loge("接到蓝牙的回调为：" + mac);
                if (!AppUtils.IsNullString(bleMac) && bleMac.equalsIgnoreCase(mac)) {
                    // State 3 is treated as connected here and in startConnectF01.
                    int state = BleManager.getInstance().getBleState(bleMac);
                    // Reconnects on state 0 only if the link had been up and no scan match is
                    // recorded; a state 0 that fails this test falls through to the last branch.
                    if (state == 0 && isBleOk && !isFindBle) {
                        isBleOk = false;
                        isFindBle = false;
                        connectBleDev(true);
                    } else if (state == 3) {
                        ifdeviceconfig = true;
                        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, mode, String.format("蓝牙链接成功，address:%s", mac));
                        // isBleOk keeps repeated state-3 events from fetching the config more than
                        // once per connection, and nothing is fetched after binding.
                        if (!isOk && !isBleOk) {
                            isBleOk = true;
                            AppLog.Loge("F01蓝牙连接成功，开始配网");
                            getF01ConfigDataByServer();
                        }
                    } else if (bleMac != null && bleMac.equals(mac)){
                        if (ismydisconnect){
                            ismydisconnect = false;
                        }else{
                            LgqLogPlus.d("主动断开蓝牙22222=----- "+mac+"........"+state);
                            ifdeviceconfig = false;
                            isBleOk = false;
                            connectBleDev(true);
                        }
                    }
                }
                break;

            case 1538://设备上报消息返回
                int mode2 = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                AppLog.Loge("蓝牙指令配网数据返回成功");
                RecvDto recvDto = (RecvDto) event.getData();
                if (recvDto != null && recvDto.getData() != null) {
                    // A deviceconfig/success reply stops the timer's 40-tick resend even if the
                    // MAC check below fails.
                    if ("deviceconfig".equals(recvDto.getData().getResponse()) && "success".equals(recvDto.getData().getMessage())){
                        ifdeviceconfig = true;
                        LgqLogPlus.e("蓝牙监听配网成功。。。断开连接断开。。。。"+MyByteUtil.parseObjToJsonStr(recvDto));
                    }
                    AppLog.LogeDev(mContext, mode2, String.format("蓝牙结果返回成功，%s", recvDto.getData().toString()));
                    if (!AppUtils.IsNullString(recvDto.getMac()) && recvDto.getMac().equals(this.bleMac)) {
                        ResponseData responseData = recvDto.getData();
                        if (responseData != null) {
                            // Result 1000 is the success case, and the device's echoed token must
                            // equal the one from the backend before isFindDev is set. Any other
                            // result fails the flow at once.
                            if (responseData.getResult() == 1000) {
                                AppLog.LogeDev(mContext, mode2, "设备蓝牙读取成功");
                                AppLog.Loge("蓝牙数据返回成功，结果也为成功");
                                ConfigRepBean configRepBean = recvDto.getData().getData();
                                if (configRepBean != null && mBasicDto != null) {
                                    String repToken = configRepBean.getToken();
                                    AppLog.Loge("获取指令返回的token为:" + repToken + "---设备id:" + configRepBean.getDeviceid() + "---对比token：" + mBasicDto.getToken());
                                    if (repToken != null && repToken.equals(mBasicDto.getToken())) {
                                        isFindDev = true;
                                    }
                                }
                            } else {
                                AppLog.LogeDev(mContext, mode2, "设备蓝牙读取异常,快速失败");
                                LgqLogPlus.e("lgq蓝牙数据返回结果错误=====" + MyByteUtil.parseObjToJsonStr(recvDto));
                                isFindDev = false;
                                connectError();
                            }
                        }
                    }
                }
                break;
            case 313:
                EventBus.getDefault().unregister(this);
                break;
            case 2401:
                finish();
                break;
        }
    }

    /**
     * Posts event 258 and stops the timers, and a flow that has already failed keeps its failure
     * screen. Otherwise it shows the success layout, plays the success GIF once and finishes the
     * flow after three seconds.
     */
    private void connectOK() {
        EventBus.getDefault().post(new EBFragment(258, 0));
        stopHandlerTime();
        if (isConnError) {
            return;
        }
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        // The GIF handling sits in try/catch because the drawables are cast to GifDrawable.
        try {
            GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
            gifDrawable.stop();

            GifDrawable mGifDrawable_success = (GifDrawable) iv_success.getDrawable();
            mGifDrawable_success.reset();
            mGifDrawable_success.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        //3s关闭配网流程
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3000);
    }

    /**
     * Closes the other setup activities through DevicesUtils and posts 1025 with the device code.
     */
    private void PetfunAddDevSuccess() {
        DevicesUtils.getInstance().delAllActivity(); // 彻底关闭掉其他配网流程
        EventBus.getDefault().post(new EBFragment(1025, mDeviceCode));
    }

    /**
     * Marks the failure, disconnects and shows the fail layout with its GIF played once. It then
     * stops all timers and scanning, so no later tick or watch can run.
     */
    private void connectError() {
        isConnError = true;

        //连接失败了。断开已经配对的蓝牙
        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        GifDrawable gifDrawable = (GifDrawable) iv_faile.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1);
        stopHandlerTime();
    }

    /**
     * Leaves the flow at any stage: disconnects, stops the timers and scanning, and finishes.
     */
    private void connectCancel() {
        int mode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, "连接失败返回，退出连接界面");

        //退出前断开已经配对的蓝牙
        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);

        stopHandlerTime();
        finish();
    }

    /**
     * Stops every timer and the scan. handlerTime and handler are nulled so their null checks skip
     * future posts, while handler_scan stays usable. Setting isFindBle before calling scanStop
     * keeps that callback from starting a new scan, and nulling bleScanBack afterwards detaches
     * it.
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
            isFindBle = true;
            bleScanBack.scanStop();
            bleScanBack = null;
        }

        BlueScanOpera.getInstance(mContext).stopScan();
    }
}
