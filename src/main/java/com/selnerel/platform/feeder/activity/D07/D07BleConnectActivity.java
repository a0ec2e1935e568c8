/*
 * Adds a D07 device over Bluetooth LE. It links to the address passed as bleMac, fetches a
 * provisioning token and server address from the backend, and writes the Wi-Fi and server details
 * to the device. It then polls the backend by token for a device code and binds the device to the
 * user. A one-second progress timer, a 300 ms connection watchdog and a delayed connect step run
 * on the main looper, while EventBus events 307 and 1538 report the link and the device reply. The
 * flags isBleOk, isFindDev, isOk and isConnError gate each stage.
 */
package com.selnerel.platform.feeder.activity.D07;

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
import android.widget.RelativeLayout;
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
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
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
 * Only one of ll_loading, ll_success and ll_fail is visible at a time. initViews starts with
 * loading, and connectOK or connectError switch to the final panel.
 */
public class D07BleConnectActivity extends BaseFatherAddDevicesActivity {

    private ImageButton btnTitleBack;
    private RelativeLayout ll_loading;
    private GifImageView gif_ball;
    private ImageView iv_faile;
    private RelativeLayout ll_success;
    private TextView tv_problem;

    private TextView tvConnectSuccess;
    private TextView tvProgress;
    private TextView tvTextTitle;

    /**
     * Runs connectRunnable. stopHandlerTime sets it to null, so it is only usable until the flow
     * ends.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * connectRunnable runs 50 times at 300 ms, so one BLE connection attempt gets about 15 seconds
     * before it counts as failed.
     */
    private static final int CONNECT_TIMES = 50;
    private static final int CONNECT_INTERVAL = 300;
    /**
     * Set only by connectError. It makes connectOK return early and lets back press and onDestroy
     * drop the device without a dialog.
     */
    private boolean isConnError = false;
    private boolean isOk = false;// 连接完成
    private boolean isFindDev = false;// 已找到设备
    /**
     * Number of timer ticks to the deadline. At 1000 ms per tick that is 180 seconds, and the
     * progress label shows timeCount/180.
     */
    private static final long connectTime = 180;

    private String strWifiSSID;
    private String strWifiPWD;
    private String strWifiBSSID;
    private String bleMac;

    private BasicDto mBasicDto;
    /**
     * Computed once from the app UUID with length argument 10 and sent as the device password by
     * gotoBindDevice.
     */
    private String strRandomPwd;// 随机的密码

    private ImageView iv_success;
    private RelativeLayout ll_fail;
    private Button btnRetry;
    private TextView tv_fail_title;
    private String mDeviceCode;// 设备id
    /**
     * Guards gotoBindDevice so the bind request goes out once, even if token polling returns a
     * device code several times.
     */
    private boolean isBindDev = false;
    private GetDevByTokenDto mGetDevByTokenDto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d07_bleconnect);
        // Registered before any BLE work so that the 307 and 1538 events from connect and write
        // reach this screen. onDestroy unregisters.
        EventBus.getDefault().register(this);
        setCanSwipeFinish(false);

        LgqLogPlus.e("D07连接啦。。W D 。。。。");
        isBluethooSupport();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }

        bleMac = getIntent().getStringExtra("bleMac");

        String strUUid = AppUtils.getAppUUID(mContext);

        // strRandomPwd is fixed for the life of this screen and reused when binding.
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(strUUid, 10);

        AppLog.Loge("D07蓝牙连接的设备为：" + bleMac + "---ssid：" + strWifiSSID + "---pwd:***"
                + "---bssid:" + strWifiBSSID + "---设备密码：***");

        // Without a target address no scan or connect step can match a device, so the screen
        // closes before any view loads or timer starts.
        if (AppUtils.IsNullString(bleMac)) {
            finish();
            return;
        }

        {
            // devmode is read from preferences with default 12 and only tags the device log entry.
            // The same read repeats across the file.
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, devmode, "F01开始连接--蓝牙方式");
        }

        initViews();
        initLang();
        initListen();

        // Starts the one-second progress and deadline timer. The removeCallbacks call first keeps
        // a second copy of runnable from running.
        timeCount = 0L;
        delayMillis = 1000;
        if (handlerTime == null) {
            handlerTime = new Handler(Looper.getMainLooper());
        }
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);

        // Reset so the five-attempt retry budget in connectRunnable starts fresh.
        bleConnectCount = 0;
        connectBleDev();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only the Wi-Fi values and address are refreshed here. Timers and any connection already
        // running are left as they are.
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

    protected void initViews() {
        tvTextTitle = (TextView) getView(R.id.tvTextTitle);
        btnTitleBack = (ImageButton) getView(R.id.btnTitleBack);
        tvConnectSuccess = (TextView) getView(R.id.tebdcg);

        ll_loading = (RelativeLayout) getView(R.id.ll_loading);

        tvProgress = (TextView) getView(R.id.tv_progress);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        iv_faile = (ImageView) getView(R.id.iv_faile);
        // The failure image is a GIF drawable. It is reset here, and connectError restarts it with
        // a loop count of 1.
        GifDrawable gifDrawable = (GifDrawable) iv_faile.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000);

        ll_success = (RelativeLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);


        ll_fail = (RelativeLayout) getView(R.id.ll_fail);
        tv_fail_title = (TextView) getView(R.id.tv_fail_title);
        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);
        tv_problem.setVisibility(View.GONE);

        ll_loading.setVisibility(View.VISIBLE);

        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
    }

    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        tvProgress.setText("0%");

        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tvConnectSuccess.setText(LangComm.getString("dev_connect_success"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        tv_problem.setText(LangComm.getString("tx_problem"));

        // Tapping the failure title opens GonggaoxqActivity with type 8.
        tv_fail_title.setOnClickListener(v -> {
            Intent intent = new Intent(this, GonggaoxqActivity.class);
            intent.putExtra("type", 8);
            startActivity(intent);
        });
    }

    protected void initListen() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                {
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "点击重试，重新链接");
                }

                // Retry does not reconnect in place. connectCancel tears down the BLE link and
                // finishes this screen.
                connectCancel();
            }
        });
        btnTitleBack.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                onBackPressed();
            }
        });

        tv_problem.setOnClickListener(problemClickListener);
    }

    /**
     * Fast path: if the system already holds a GATT link to bleMac, scanning and connecting are
     * skipped and the provisioning data is fetched at once. Otherwise any stale BleManager entry
     * for the address is removed and disconnected before scanning, so the later connect starts
     * from a clean state.
     */
    private void connectBleDev() {
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, String.format("开始连接蓝牙，address:%s", bleMac));

        BluetoothManager manager = (BluetoothManager) getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        //连接到设备的 GATT 蓝牙所有对象
        List<BluetoothDevice> mDevices = manager.getConnectedDevices(BluetoothProfile.GATT);
        AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + mDevices.size());
        boolean blueStatus = false;
        for (int i = 0; i < mDevices.size(); i++) {
            BluetoothDevice tempDevice = mDevices.get(i);

            String address = tempDevice.getAddress();
            String name = mDevices.get(i).getName();
            AppLog.Loge("已经连接上蓝牙name:" + mDevices.get(i).getName() + "---address:" + mDevices.get(i).getAddress());
            if (!AppUtils.IsNullString(bleMac) && address.equalsIgnoreCase(bleMac)) {
                AppLog.Loge("发现蓝牙已经连接上");
                blueStatus = true;
                getD07ConfigDataByServer();
                break;
            }
        }

        if (!blueStatus) {
            AppLog.Loge("没有连接上设备，重新扫描");
            BleManager.getInstance().removeDev(bleMac);
            BleManager.getInstance().disConnect(bleMac);
            // Cleared so that scanStop keeps restarting the scan until the target address is seen.
            isFindBle = false;
            startScan();
        }

    }

    /**
     * Each scan lasts 10000 ms. bleScanBack restarts it when it ends without a match, so scanning
     * repeats until the device is found or stopHandlerTime ends it.
     */
    private void startScan() {
        // 开始扫描设备
        BlueScanOpera.getInstance(this).setScanTime(10000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    private BleScanBack bleScanBack = new BleScanBack() {

        @Override
        public void scanStop() {
            AppLog.Loge("扫描结束");
            // stopHandlerTime sets isFindBle to true before it calls this method, which ends the
            // restart loop.
            if (!isFindBle) {
                startScan();
            }
        }

        @Override
        public void scanResult(String address, String name, int rssi) {
            AppLog.Loge("扫描中，mac：" + address + "---名称：" + name + " D07");


            // Unnamed advertisers are not written to the device log, but they are still checked
            // against bleMac below.
            if (!AppUtils.IsNullString(name)) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("扫描蓝牙，name:%s----address:%s", name, address));
            }

            if (!AppUtils.IsNullString(bleMac) && bleMac.equalsIgnoreCase(address)) {
                isFindBle = true;

                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("找到对应蓝牙设备，address:%s。开始进行连接", bleMac));
                AppLog.Loge("连接:(" + address + ")");
                // isFindBle is set before stopScan, so any scanStop that follows does not start
                // another scan. The connect itself runs one second later in scanRunnable.
                if (!AppUtils.IsNullString(address)) {
                    BlueScanOpera.getInstance(D07BleConnectActivity.this).stopScan();
                    handler_scan.postDelayed(scanRunnable, 1000); // 延时执行，开始连接
                }
            }
        }
    };
    Handler handler_scan = new Handler(Looper.getMainLooper());
    boolean isFindBle = false;// 是否发现蓝牙设备
    /**
     * Starts the connect and arms the watchdog. isBleOk is cleared and iCurrConnTimes reset so
     * connectRunnable gets a full 50 ticks, and removeCallbacks keeps only one watchdog chain
     * alive.
     */
    Runnable scanRunnable = new Runnable() {
        @Override
        public void run() {
            AppLog.Loge("连接");
            BlueOper.getInstance().setTryAgain(true);
            BleManager.getInstance().connect(bleMac);
            isBleOk = false;

            iCurrConnTimes = 0;
            handler.removeCallbacks(connectRunnable);
            handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
        }
    };

    /**
     * Network callbacks deliver results here through AppUtils.sendMessage. what 1 carries the
     * provisioning BasicDto, 2 a text to toast, and 3 the device lookup by token. Handling them on
     * the main looper keeps UI and state changes there.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {

            int iType = msg.what;
            switch (iType) {
                case 1:
                    mBasicDto = (BasicDto) msg.obj;
                    startConnectD07(mBasicDto);
                    break;
                case 2:
                    String strMsg = String.valueOf(msg.obj);
                    ToastView.centerShow(D07BleConnectActivity.this, strMsg);
                    break;
                case 3:
                    mGetDevByTokenDto = (GetDevByTokenDto) msg.obj;
                    dealWithDevByToken(mGetDevByTokenDto);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Only a non-empty deviceCode moves on to binding. Storing it in mDeviceCode also stops the
     * timer's three-tick polling. A null DTO or an empty code is only logged, and polling goes on
     * until the deadline.
     */
    private void dealWithDevByToken(GetDevByTokenDto mGetDevByTokenDto) {

        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);

        if (mGetDevByTokenDto != null) {
            String deviceCode = mGetDevByTokenDto.getDeviceCode();
            if (!AppUtils.IsNullString(deviceCode)) {
                mDeviceCode = deviceCode;
                String devUid = mGetDevByTokenDto.getDevUid();

                {
                    AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", deviceCode, devUid));
                    AppLog.Loge("根据配网token获取设备信息,成功.获取的deviceCode：" + deviceCode + "---设备devUId:" + devUid);
                }

                // 进行绑定接口调用
                gotoBindDevice(deviceCode, devUid);
            } else {
                AppLog.LogeDev(mContext, devmode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", null, null));
                AppLog.Loge("根据配网token获取设备信息,失败");
            }

        } else {
            {
                AppLog.LogeDev(mContext, devmode, "根据配网token获取设备信息,失败");
                AppLog.Loge("根据配网token获取设备信息,失败");
            }

        }

    }

    private int iCurrConnTimes = 0;
    private boolean isBleOk = false;
    /**
     * Watchdog for one connection attempt. It reposts until iCurrConnTimes reaches 50, then checks
     * isBleOk, which the 307 event sets. On failure bleConnectCount grows and connectBleDev runs
     * again. Example: failures 1 to 4 retry, and failure 5 calls connectError.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;

            if (iCurrConnTimes < CONNECT_TIMES) {
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                // If the link came up, the chain simply stops without reposting.
                if (!isBleOk) {
                    bleConnectCount++;
                    AppLog.Loge("蓝牙连接失败（" + bleMac + ")" + bleConnectCount);
                    if (!AppUtils.IsNullString(bleMac)) {
                        if (bleConnectCount < 5) {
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
        }
    };

    int bleConnectCount = 0;

    /**
     * On state 200 the same address is reconnected at most twice over the screen's life. count
     * goes 0 to 1, then 1 to 2, after which count <= 1 is false. count is never reset.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        // 蓝牙状态改变

        if (event.state == 200) {
            if (!StringUtils.isEmpty(bleMac) && count <= 1) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);

                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("重试连接 address:%s", bleMac + "----count:" + count));

                BleManager.getInstance().connect(bleMac);
            }
        }
    }

    private int count = 0;

    /**
     * 获取token等配网基础信息
     */
    private void getD07ConfigDataByServer() {
        // Stops any scan still running, since this method is reached both from the
        // already-connected path in connectBleDev and from the 307 event.
        BlueScanOpera.getInstance(mContext).stopScan();
        D07Biz.getD07BasicBaseConfig(AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("获取token等配网基础信息失败：%s", code));
                HttpToast.ToastDefault(D07BleConnectActivity.this, code, msg);

                // A failure here ends the whole flow, with no retry.
                connectError();
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "获取token等配网基础信息成功");

                // Sends the BasicDto to mHandler as what 1, which stores it in mBasicDto and calls
                // startConnectD07.
                AppUtils.sendMessage(1, obj, mHandler);
            }
        });
    }

    /**
     * 根据创建的token，查询到设备信息
     */
    private void getDevInfoByToken() {
        // Needs the provisioning token, so it does nothing until the config fetch has succeeded. A
        // failed lookup is only logged, and the timer asks again three ticks later.
        if (null != mBasicDto) {
            D07Biz.getD07DevInfoByToken(mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
                @Override
                public boolean onFail(int code, String msg) {
                    AppLog.Loge("根据配网token获取设备信息，错误码：" + code);
                    return false;
                }

                @Override
                public void onSuccess(Object obj) {
                    AppLog.Loge("查询token返回数据成功");
                    // what 3 leads to dealWithDevByToken and, with a device code, to binding.
                    AppUtils.sendMessage(3, obj, mHandler);
                }
            });


        }
    }

    Handler handlerTime = new Handler(Looper.getMainLooper());
    private long timeCount = 0L;// 计时
    /**
     * One tick per delayMillis. Before the deadline it updates the percentage. Once the device has
     * the credentials and no device code is known, it also polls by token on every third tick
     * (timeCount 3, 6, 9). At the deadline it ends in connectOK if binding succeeded, else in
     * connectError.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            timeCount++;
            if (timeCount < connectTime) {
                // Example: timeCount 45 gives 45/180 = 0.25, shown as 25%. The cast truncates, so
                // tick 179 gives 99.4 and shows 99%.
                tvProgress.setText((int) (((double) timeCount / connectTime) * 100) + "%");// 当做进度来使用，把时间转成进度。

                if (isFindDev) {// 如果已经找到设备

                    AppLog.Loge("已经找到设备成功，根据配网token获取设备信息.--" + mDeviceCode);

                    // 每3秒钟进行一次mDeviceCode判断。
                    if (AppUtils.IsNullString(mDeviceCode)) {
                        if (timeCount % 3 == 0) {
                            getDevInfoByToken();
                        }
                    }
                }
            } else {// 3分钟
                AppLog.Loge("移除定时器，重新刷新数据");

                // After bind success delayMillis drops to 50 ms, so the remaining ticks run out
                // fast. From tick 100, the last 80 ticks take about 4 seconds before this branch
                // shows 100%.
                if (isOk) {
                    tvProgress.setText("100%");
                    connectOK();
                } else {
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "连接超时，连接失败");

                    connectError();
                }

            }

            // connectOK and connectError set handlerTime to null through stopHandlerTime, so this
            // check is what ends the repost chain.
            if (handlerTime != null) {
                handlerTime.postDelayed(this, delayMillis);
            }
        }
    };
    /**
     * Tick period for runnable: 1000 ms normally, 50 ms after bind success.
     */
    private long delayMillis = 1000;

    /**
     * 进行绑定操作
     *
     * @param strDeviceCode
     */
    private void gotoBindDevice(String strDeviceCode, String mDeviceUId) {

        // isBindDev is set before the request is made, so a second call is ignored even if the
        // first request later fails.
        if (isBindDev) {
            return;
        } else {
            isBindDev = true;
        }

        AppUtils.upLoadDevBindLocation(mContext);

        // Unlike the other reads, the default here is 24. Only devmode 24 gives a device name for
        // the bind request; any other value sends an empty name.
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 24);
        String strSort = "";
        if (devmode == 24) {
            strSort = LangComm.getString("deviceName_water_d07");
        }
        AppLog.LogeDev(mContext, devmode, "F01开始调用服务器绑定");

        // mBasicDto is non-null here, because this path is reached only through getDevInfoByToken,
        // which checks it.
        AppLog.Loge("开始执行D07绑定接口调用");
        // 调用绑定接口
        D07Biz.BindD07Dev(mContext, strDeviceCode, strRandomPwd, strSort, mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(D07BleConnectActivity.this, code, msg);

                AppLog.Loge("连接失败，原因绑定接口出现问题");
                AppLog.LogeDev(mContext, devmode, String.format("服务器绑定失败:%s", code));
                connectError();

                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                AppLog.Loge("D07绑定成功");
                AppLog.LogeDev(mContext, devmode, "服务器绑定成功");

                // The Wi-Fi password is stored only if the user chose to remember it. Otherwise
                // the SSID is saved with an empty password.
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }

                // 更新设备状态
                AppUtils.initDevStatus(mContext, mDeviceUId);
                // Event 1025 is posted here with null data. connectOK later posts the same type
                // with mDeviceCode.
                EventBus.getDefault().post(new EBFragment(1025, null));

                BleManager.getInstance().removeDev(bleMac);
                BleManager.getInstance().disConnect(bleMac);

                // isOk together with the 50 ms tick lets the timer reach its deadline quickly and
                // take the success branch, instead of waiting out all 180 ticks.
                isOk = true;
                delayMillis = 50;

            }
        });

    }

    /**
     * 开始配网，下发数据
     *
     * @param mBasicDto
     */
    private void startConnectD07(BasicDto mBasicDto) {
        // Without server details nothing is sent and no error is shown. The timer deadline then
        // ends the flow.
        if (mBasicDto == null || null == mBasicDto.getServer()) {
            return;
        }
        String token = mBasicDto.getToken();
        String url = mBasicDto.getServer().getUrl();
        int port = mBasicDto.getServer().getPort();
        // One payload is built from the Wi-Fi name and password plus the backend url, port and
        // token. The same string goes to whichever send method is chosen below.
        String strWriteInfo = F01BleOrderUtils.configNetF01Data(strWifiSSID, strWifiPWD, url, port, token);

        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, String.format("开始发送蓝牙指令：%s %s:%d", strWifiSSID, url, port));

        // Only getBleState value 3 counts as connected here, the same value the 307 handler
        // checks.
        int state = BleManager.getInstance().getBleState(bleMac);
        if (state != 3) {
            AppLog.LogeDev(mContext, devmode, "蓝牙离线，连接失败");
            connectError();
            AppLog.Loge("D07蓝牙离线");
        } else {
            AppLog.Loge("D07蓝牙在线");
            // The write runs on a new thread so the two-second sleep does not block the main
            // looper.
            Thread thread = new Thread() {
                @Override
                public void run() {
                    super.run();
                    try {
                        // 延迟两秒
                        Thread.sleep(2000);
                        AppLog.Loge("发送蓝牙指令");

                        BlueThDTO blueDTO = BlueOper.getInstance().getBlueDTO(bleMac);

                        // Without a write characteristic the thread returns and isFindDev stays
                        // unset by this path. Only a 1538 reply or the deadline can then move the
                        // flow.
                        if (blueDTO == null || blueDTO.getWriteCharacteristic() == null) {
                            return;
                        }
                        String writeUuid = blueDTO.getWriteCharacteristic().getUuid().toString();
                        AppLog.Loge("判断蓝牙写入的writeUuid:" + writeUuid + "--区分芯片类型");

                        // The write characteristic UUID picks the send method. One fixed UUID uses
                        // sendOrder, a second uses sendOrderF10, and any other UUID falls back to
                        // sendOrder.
                        if (writeUuid.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                            AppLog.Loge("---------F01---------");

                            F01BleOrderUtils.sendOrder(bleMac, strWriteInfo);
                        } else if (writeUuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")) {
                            AppLog.Loge("---------F10---------");

                            F01BleOrderUtils.sendOrderF10(bleMac, strWriteInfo);
                        } else {
                            F01BleOrderUtils.sendOrder(bleMac, strWriteInfo);
                        }
                        // Set after sending, which starts the timer's polling of the backend for
                        // the device code.
                        isFindDev = true;
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            };

            thread.start();

        }
    }

    /**
     * Stops the timers first, then returns without UI changes if an error has already happened, so
     * a late success never replaces the failure panel.
     */
    private void connectOK() {
        stopHandlerTime();

        if (isConnError) {
            return;
        }

        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);

        try {
            // GifImageView停止动画
            GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
            gifDrawable.stop();

            GifDrawable gifDrawableFail = (GifDrawable) iv_success.getDrawable();
            gifDrawableFail.reset();
            gifDrawableFail.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The success panel stays up for 3 seconds before the add-device activities are cleared.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3000);
    }

    private void PetfunAddDevSuccess() {
        // Clears the activities tracked by DevicesUtils, then posts event 1025 carrying the bound
        // device code.
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, mDeviceCode));
    }

    /**
     * devmode is read here with default 18 and passed to toProblemActivity together with 3 and
     * false.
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

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment ebFragment) {

        switch (ebFragment.eventType) {

            // Only a callback for bleMac with state 3 counts, and only while neither isOk nor
            // isBleOk is set. Repeated callbacks therefore do not fetch the config again.
            case 307:// 蓝牙连接回调
                String macAddress = (String) ebFragment.getData();
                AppLog.Loge("接到蓝牙的回调为：" + macAddress);
                if (!AppUtils.IsNullString(bleMac) && bleMac.equalsIgnoreCase(macAddress)) {

                    int state = BleManager.getInstance().getBleState(bleMac);
                    if (state == 3) {

                        {
                            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, devmode, String.format("蓝牙链接成功，address:%s", macAddress));
                        }

                        if (!isOk && !isBleOk) {
                            isBleOk = true;
                            AppLog.Loge("D07蓝牙连接成功，开始配网");
                            getD07ConfigDataByServer();// 调用服务器接口，获取配网信息
                        }
                    }
                }
                break;

            // 蓝牙指令接受到数据返回
            case 1538:
                int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);

                AppLog.Loge("蓝牙指令配网数据返回成功");
                RecvDto mRecvDto = (RecvDto) ebFragment.getData();
                if (null != mRecvDto) {
                    {
                        AppLog.LogeDev(mContext, devmode, String.format("蓝牙结果返回成功，%s", String.valueOf(mRecvDto.getData())));
                    }

                    // Replies from other devices are ignored. This compare is case-sensitive,
                    // unlike the address checks elsewhere.
                    if (!AppUtils.IsNullString(mRecvDto.getMac()) && mRecvDto.getMac().equals(bleMac)) {
                        ResponseData mResponseData = mRecvDto.getData();
                        if (null != mResponseData) {
                            int strResult = 0;
                            strResult = mResponseData.getResult();
                            // Result 1000 is treated as success. Any other result fails the flow
                            // at once instead of waiting for the deadline.
                            if (strResult == 1000) {
                                {
                                    AppLog.LogeDev(mContext, devmode, "设备蓝牙读取成功");
                                }
                                AppLog.Loge("蓝牙数据返回成功，结果也为成功");
                                ConfigRepBean mConfigRepBean = mRecvDto.getData().getData();
                                if (null != mConfigRepBean && null != mBasicDto) {

                                    String configToken = mConfigRepBean.getToken();
                                    AppLog.Loge("获取指令返回的token为:" + configToken + "---设备id:" + mConfigRepBean.getDeviceid() + "---对比token：" + mBasicDto.getToken());

                                    // A reply whose token does not match the current mBasicDto
                                    // leaves isFindDev unchanged.
                                    if (configToken != null && configToken.equals(mBasicDto.getToken())) {
                                        isFindDev = true;
                                    }
                                }

                            } else {
                                {
                                    AppLog.LogeDev(mContext, devmode, "设备蓝牙读取异常,快速失败");
                                }
                                AppLog.Loge("蓝牙数据返回结果错误");
                                connectError();
                            }
                        }
                    }

                }

                break;
            case 313:
                // After event 313 this screen receives no further EventBus events, including 307
                // and 1538.
                EventBus.getDefault().unregister(this);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {

        // After a failure there is nothing left to interrupt, so back exits at once. During a run
        // a two-button dialog asks first, and only its confirm button cancels.
        if (isConnError) {
            connectCancel();
        } else {// 弹窗提示用户是否要返回
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    {
                        int devmode = SharedPreferUtil.getIntVal(D07BleConnectActivity.this, "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, devmode, "连接中断返回");
                    }

                    connectCancel();
                }

            });
        }

    }

    /**
     * Marks the flow as failed before tearing down, so a later connectOK returns early. It then
     * disconnects, shows the fail panel, plays the fail GIF once, and stops all handlers and
     * scanning.
     */
    private void connectError() {
        isConnError = true;
        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);

        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);

        GifDrawable gifDrawableFail = (GifDrawable) iv_faile.getDrawable();
        gifDrawableFail.reset();
        gifDrawableFail.setLoopCount(1);
        stopHandlerTime();
    }

    /**
     * 取消连接，退出连接界面
     */
    private void connectCancel() {

        // Drops the link and timers and closes the screen. Retry, a confirmed back press, and back
        // after an error all end here.
        int devmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "连接失败返回，退出连接界面");

        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);
        stopHandlerTime();
        finish();
    }

    @Override
    protected void onDestroy() {

        // Only an errored run removes the device here. Binding success and connectCancel already
        // remove and disconnect it themselves.
        if (isConnError) {// 连接出现异常，移除蓝牙设备
            if (!AppUtils.IsNullString(bleMac)) {
                BleManager.getInstance().removeDev(bleMac);
                BleManager.getInstance().disConnect(bleMac);
            }
        }

        // 此处移除时间推送
        stopHandlerTime();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Can be called repeatedly: each handler is cleared and set to null on the first call.
     * isFindBle is set before scanStop so the scan callback does not start another scan. Setting
     * bleScanBack to null makes later calls skip that step.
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
