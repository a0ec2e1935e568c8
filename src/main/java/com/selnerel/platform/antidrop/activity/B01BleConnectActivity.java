/*
 * Drives the last step of adding an anti-drop device over Bluetooth. It scans for the MAC returned
 * by the server check, connects, and sends a bind command carrying the user key. When the device
 * replies positively, it asks the server to bind the device and then closes the add-device
 * screens. A main-thread handler ticks a progress counter for about 30 seconds and shows the
 * failure view unless a bind success has set isOk first. Scan results come through a callback,
 * while connection and bind results arrive as EventBus events. Flags shared by these paths
 * (isConnect, isConnError, isOk, startBindFlag, count) decide which step may run next.
 */
package com.selnerel.platform.antidrop.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.UnderlineTextView;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.collar.dto.CollarBindDTO;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.scan.ShibaiSaoyisaoActivity;
import com.selnerel.platform.utils.AppDataPointUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseAddDevicesActivity;
import com.selnerel.platform.utils.DevicesUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.AnimationListener;
import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * Screen opened by naviToActResult once a BindAntiDropCheckDTO exists; the base class hooks below
 * set it up, and initData starts the scan and the timer.
 */
public class B01BleConnectActivity extends BaseAddDevicesActivity {

    private TextView tvProgress, tvConnecting, tvConnectSuccess;
    private Button btnRetry;
    private RelativeLayout ll_loading, ll_success, ll_fail;
    private UnderlineTextView tv_fail_title, addbhte;
    private TextView huote, tvScanCode;
    private TextView tv_problem;
    private ImageView iv_success,iv_faile;
    private GifImageView gif_ball;


    /**
     * Tick period of connectRunnable in milliseconds; with CONNECT_TIMES it bounds the wait at
     * about 100 × 300 ms = 30 s before connectError runs.
     */
    private static final int CONNECT_INTERVAL = 300; //连接间隔
    /**
     * Number of ticks, one percent each, so the progress text climbs from 1% to 100%; after tick
     * 50 it reads 50% at roughly 15 s.
     */
    private static final int CONNECT_TIMES = 100; //连接次数
    /**
     * Runs connectRunnable on the main thread so it may update tvProgress; onDestroy clears all
     * its callbacks so the ticks stop with the screen.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private int iCurrConnTimes = 0; // 当前连接次数
    /**
     * Set by connectError when the timer runs out without success; while true, connectOK ignores
     * bind replies. scanResult clears it only when it starts a new connection, and onDestroy uses
     * it to drop the device.
     */
    private boolean isConnError = false; // 连接失败
    /**
     * Set only when a scan round ends without seeing the target MAC; it lets the back key leave
     * without the confirmation dialog.
     */
    private boolean bAddFail = false; // 配网失败，明确标志

    /**
     * Result of the server check passed in the intent; it supplies the MAC, device code, user key
     * and device model used below.
     */
    private BindAntiDropCheckDTO mBindCheck;
    private String mBleMac; // 服务器查询到的蓝牙信息
    private String deviceCode;  // 用户绑定条码

    /**
     * Puts the check DTO and the sm string into the intent; initCreate reads the DTO back with
     * getSerializableExtra, so it must be Serializable.
     */
    public static void naviToActResult(Context context, BindAntiDropCheckDTO dto, String sm) {
        Intent i = new Intent(context, B01BleConnectActivity.class);
        i.putExtra("mBindCheck", dto);
        i.putExtra("sm", sm);
        context.startActivity(i);
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.b01ble_connect_activity);
        // Registered before any scan starts, so connection and bind events posted later reach this
        // screen; onDestroy unregisters.
        EventBus.getDefault().register(this); // 注册绑定

        mBindCheck = (BindAntiDropCheckDTO) getIntent().getSerializableExtra("mBindCheck");
        LgqLogPlus.e("BO1连接==w d === "+ MyByteUtil.parseObjToJsonStr(mBindCheck) +"...."+ getIntent().getStringExtra("sm"));
        // mBindCheck is dereferenced without a null check, so the intent must carry the DTO.
        mBleMac = mBindCheck.getMac();
        deviceCode = mBindCheck.getDeviceCode();

        int serverInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, serverInfo, "开始连接设备");
    }

    @Override
    protected void initViews() {
        ll_loading = getView(R.id.ll_loading);
        tvProgress = getView(R.id.tv_progress);
        tvConnecting = getView(R.id.teljz);
        tvConnectSuccess = getView(R.id.tebdcg);

        gif_ball = getView(R.id.gif_ball);
        // The loading GIF is restarted and set to loop 1000 times so it keeps playing through the
        // wait; the server success branch stops it.
        GifDrawable drawable = (GifDrawable) gif_ball.getDrawable();
        drawable.reset();
        drawable.setLoopCount(1000);

        ll_success = getView(R.id.ll_success);
        iv_success = getView(R.id.iv_success);

        ll_fail = getView(R.id.ll_fail);
        tv_fail_title = getView(R.id.tv_fail_title);
        addbhte = getView(R.id.addbhte);
        btnRetry = getView(R.id.btnRetry);
        tv_problem = getView(R.id.tv_problem);
        iv_faile = getView(R.id.iv_faile);
        tv_problem.setVisibility(View.GONE);

        huote = getView(R.id.huote);
        tvScanCode = getView(R.id.saoyisaote);

        // Starts in the loading state; each outcome later shows exactly one of ll_success or
        // ll_fail and hides the other two views.
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);

        SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tvConnecting.setText(LangComm.getString("dev_connecting"));
        tvConnectSuccess.setText(LangComm.getString("dev_connect_success"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        addbhte.setText(LangComm.getString("enter_num_btn"));
        tv_problem.setText(LangComm.getString("tx_problem"));

        huote.setText(" " + LangComm.getString("or_title") + " ");

        tvScanCode.setText(LangComm.getString("scan_title"));
        // Alternatives offered from the failure view: scan a code again, open a notice page with
        // type 5, or enter the number by hand with type B0.
        tvScanCode.setOnClickListener(v -> startActivity(new Intent(this, ShibaiSaoyisaoActivity.class)));
        tv_fail_title.setOnClickListener(v -> {
            Intent intent = new Intent(this, GonggaoxqActivity.class);
            intent.putExtra("type",5);
            startActivity(intent);
        });
        addbhte.setOnClickListener(v -> startActivity(new Intent(this, ShuruBianhaoActivity.class).putExtra("type", "B0")));
    }

    @Override
    protected void initListen() {
        // Retry does not restart scanning here: it calls connectCancel, which removes the device
        // from BleManager and finishes the screen.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, serInfo, "点击重试，重新链接");

                connectCancel();
            }
        });
        // The title-bar back button records a goBack data point, then goes through onBackPressed,
        // so the same confirmation rule applies.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "goBack");
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);
    }

    /**
     * Opens the problem screen with the stored SerInfo value, read here with default 18 instead of
     * 12.
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, serInfo,"点击问题排查");
            AppUtils.toProblemActivity(mContext, serInfo, 3, false);
        }
    };

    @Override
    protected void initData() {
        // The scan and the timer start together. Without a MAC there is nothing to scan for, so
        // the failure view appears at once and the timer never starts.
        if (!AppUtils.IsNullString(mBleMac)) {
            startScan(); // 连接蓝牙
            handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
        } else {
            AppLog.Loge("AntiDrop 识别蓝牙MAC为空");
            ll_loading.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
            LgqLogPlus.e("连接失败了。。。。。。。");
        }
    }

    /**
     * 开始连接蓝牙，以及扫描蓝牙
     */
    private void startScan() {
        AppLog.Loge("lianjie1 待连接：" + mBleMac);
        int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, serInfo, String.format("开始连接蓝牙，address:%s", mBleMac));

        // Drops any cached entry for this MAC so each scan round starts fresh; scanStop and
        // connectError both call startScan again, so this runs on every retry.
        BleManager.getInstance().removeDev(mBleMac);

        // Each round lasts 10000 ms. When a round ends with the device still unseen, scanStop
        // starts another, so scanning repeats until the device is seen or onDestroy stops it.
        BlueScanOpera.getInstance(this).setScanTime(10000L);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }


    /**
     * One-shot guard for bindAntiDrop. It is never cleared, so at most one server bind request is
     * made per screen, even after a failed request or a repeated device success.
     */
    private boolean startBindFlag = false;

    /**
     * A Bluetooth state event with state 200 triggers a reconnect to the target MAC. count starts
     * at 0 and is never reset, so the count <= 1 test allows two reconnects (0→1, then 1→2) and
     * ignores later events.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        if (event.state == 200 && !StringUtils.isEmpty(mBleMac)) {
            if (count <= 1) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);
                int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, serInfo, String.format("重试连接 address:%s", mBleMac + "----count:" + count));
                BleManager.getInstance().connect(mBleMac);
            }
        }
    }

    /**
     * Set when connectOK proceeds after a positive bind reply; the last timer tick reads it to
     * decide whether to call connectError.
     */
    private boolean isOk = false;
    private int count = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msg) {
        switch (msg.eventType) {
            /* 连接结果 */
            case 307:
                String address = (String) msg.getData();
                // The bind command is sent only when the event's address equals the target MAC,
                // ignoring case, and BleManager reports state 3 for it. Events for other devices
                // or states are ignored.
                if (mBleMac != null && mBleMac.equalsIgnoreCase(address)
                        && BleManager.getInstance().getBleState(mBleMac) == 3) {
                    int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, serInfo, String.format("蓝牙链接成功，address:%s", mBleMac));
                    sendBleBindDev();
                }
                break;

            /* 绑定结果 */
            case 1551:
                // Device reply to the bind command. Data "0" leads to connectOK; any other value
                // shows the failure view, but the timer keeps running and still calls connectError
                // at 100%.
                BleNomalBean bp = (BleNomalBean) msg.getData();
                if (bp != null && !AppUtils.IsNullString(bp.getAddress())){
                    if (bp.getData().equals("0")) {
                        int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, serInfo, "蓝牙指令绑定成功");
                        connectOK();
                    } else {
                        int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, serInfo, "蓝牙指令绑定失败");
                        ll_loading.setVisibility(View.GONE);
                        ll_success.setVisibility(View.GONE);
                        ll_fail.setVisibility(View.VISIBLE);
                        LgqLogPlus.e("连接失败了。。。。。。。");
                    }
                }
                break;

            /* 配置时间时区 */
            case 1561:
                BleNomalBean b_s = (BleNomalBean) msg.getData();
                // The address is compared case-sensitively here, unlike case 307. Either outcome
                // is only logged and does not change the flow.
                if (b_s != null && b_s.getAddress().equals(mBleMac)) {
                    if (b_s.getData().equals("0")) {
                        AppLog.Loge("配置时间时区成功");
                    }else {
                        AppLog.Loge("配置时间时区失败");
                    }
                }
                break;

            case 313:
                // Stops all EventBus delivery to this screen early, including later connection and
                // bind results; onDestroy unregisters again at teardown.
                EventBus.getDefault().unregister(this);
                break;

            case 2401:
                finish();
                break;
        }
    }

    /**
     * Scan callbacks from BlueScanOpera; the connection to the device is started from here, not
     * from startScan.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String address, String name, int rssi) {
            AppLog.Loge("lianjie2.2:" + address);

            if (!AppUtils.IsNullString(name)) {
                int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, serInfo, String.format("扫描蓝牙，name:%s----address:%s", name, address));
            }

            // 扫到对应设备，连接
            if (!StringUtils.isEmpty(mBleMac) && address.equalsIgnoreCase(mBleMac)) {
                // The first sighting wins and later results are ignored. Nothing sets isConnect
                // back to false, so a rescan started by connectError never reaches this branch
                // again.
                if (!isConnect) { // 连接状态标志
                    isConnect = true;
                    isConnError = false;
                    scan_find = -1;
                    // Scanning stops before connecting, and the connect waits 1000 ms on
                    // handler_scan; onDestroy clears that handler, so a closed screen does not
                    // connect.
                    BlueScanOpera.getInstance(B01BleConnectActivity.this).stopScan();
                    handler_scan.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, serInfo, String.format("找到对应蓝牙设备，address:%s。开始进行连接", mBleMac));

                            AppLog.Loge("lianjie2");
                            BleManager.getInstance().connect(mBleMac);
                        }
                    }, 1000L);
                }
            }
        }

        @Override
        public void scanStop() {
            // A round ended without the target. The flag that lets back skip the dialog is set,
            // then scanning restarts at once; the loading view stays until the timer expires.
            if (!isConnect) {
                bAddFail = true;//蓝牙没找到
                scan_find = 1;
                int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, serInfo, "蓝牙没找到，连接失败");
                LgqLogPlus.e("连接失败了。。。。。。。");


                startScan();
            }

        }
    };

    /**
     * Boxed Boolean read through auto-unboxing; it starts at false, so the unboxing never meets
     * null.
     */
    private Boolean isConnect = false;
    private int scan_find = -1;
    Handler handler_scan = new Handler(Looper.getMainLooper());

    /**
     * Each run adds one percent and reposts itself until CONNECT_TIMES. At the hundredth tick it
     * stops reposting and fails only if isOk is still false, so after a success the counter simply
     * runs out.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;
            tvProgress.setText(iCurrConnTimes + "%");
            if (iCurrConnTimes < CONNECT_TIMES) {
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                if (!isOk) {
                    int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, serInfo, "设备蓝牙连接失败");
                    connectError();
                }
            }
        }
    };

    /**
     * Receives plain String events on the posting thread, since no thread mode is given. Only
     * Constant.CLOSE finishes the screen; any other string is ignored.
     */
    @Subscribe
    public void closeAcvity(String msg) {
        if (!StringUtils.isEmpty(msg) && msg.equals(Constant.CLOSE)) {
            AppLog.Loge("fish");
            finish();
        }
    }


    private void connectOK() {
        // After the timeout has shown the failure view, a late bind success does not start server
        // binding, until a new scan finds the device.
        if (isConnError)
            return;
        // isOk is set before the server call, so the timer will not show the failure view while
        // the request is running; a server failure shows it through its own callback.
        isOk = true;

        bindAntiDrop(mBindCheck); // 绑定服务器
    }

    /**
     * Sends the time-setting order built from the address and the user key; it is skipped when the
     * check DTO is absent.
     */
    private void initAntiDrop(String address) {
        if (mBindCheck != null){
            String btOrder = AntiDropBleOrderUtils.setTimeAntiDrop(address, mBindCheck.getUserKey() + "");
            AppLog.Loge("绑定设备，发送蓝牙请求定位指令");
            AntiDropBleOrderUtils.sendOrder(address, btOrder);
        }
    }

    /**
     * Runs after the device accepted the bind. It initialises the device over BLE, uploads the
     * bind location and initialises the device status. Then it asks the server to bind with the
     * user key, device code, a nickname from the LOST model and a model name from the stored
     * SerInfo.
     */
    private void bindAntiDrop(final BindAntiDropCheckDTO dto) {
        if (startBindFlag){
            return;
        }
        startBindFlag = true;

        initAntiDrop(mBleMac); // 定位器初始化

        AppUtils.upLoadDevBindLocation(mContext);
        AppUtils.initDevStatus(mContext, deviceCode); // 定位器初始化

        // This final local shadows the deviceCode field so the success callback can post it; both
        // come from the same DTO, because connectOK passes mBindCheck.
        final String deviceCode = dto.getDeviceCode();
        //提交服务器
        int serverInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
        String nikeName = AppUtils.getDevNameByMode(CommonMethod.getDeviceMode("LOST",dto.getDevModel()));
        String dev_model = AppUtils.getDevModelByMode(serverInfo);
        AppLog.LogeDev(mContext, serverInfo, String.format("开始绑定设备deviceCode:%s", deviceCode));
        AntiDropBiz.bindAntiDrop(dto.getUserKey(), dto.getDeviceCode(), nikeName, dev_model, AppUtils.getUserToken(mContext),
                new MyNetBack() {
                    @Override
                    public boolean onFail(int error_code, String msg) {
                        int devInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, devInfo, String.format("绑定接口失败，发送蓝牙指令解绑设备", error_code));
                        mProgressDialog.dismiss(B01BleConnectActivity.this);
                        HttpToast.ToastDefault(B01BleConnectActivity.this, error_code, msg);
                        // 解绑蓝牙
                        if (mBindCheck != null) {
                            String btOrder =
                                    AntiDropBleOrderUtils.unbindAntiDrop(mBindCheck.getMac(), mBindCheck.getUserKey() + "");
                            AntiDropBleOrderUtils.sendOrder(mBindCheck.getMac(), btOrder);
                        }

                        ll_loading.setVisibility(View.GONE);
                        ll_success.setVisibility(View.GONE);
                        ll_fail.setVisibility(View.VISIBLE);
                        LgqLogPlus.e("连接失败了。。。。。。。");

                        GifDrawable drawable = (GifDrawable) iv_faile.getDrawable();
                        drawable.reset();
                        drawable.setLoopCount(1);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object baseResponse) {
                        mProgressDialog.dismiss(B01BleConnectActivity.this);
                        int serInfo = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, serInfo, String.format("服务器绑定成功"));
                        AppLog.Loge("绑定宠物成功");

                        CollarBindDTO collarBindDTO = (CollarBindDTO) baseResponse;
                        ll_loading.setVisibility(View.GONE);
                        ll_success.setVisibility(View.VISIBLE);
                        ll_fail.setVisibility(View.GONE);

                        try {
                            GifDrawable drawable = (GifDrawable) gif_ball.getDrawable();
                            drawable.stop();
                            drawable = (GifDrawable) iv_success.getDrawable();
                            drawable.reset();
                            drawable.setLoopCount(1);
                            drawable.addAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationCompleted(int i) {
                                    BleManager.getInstance().sendCleardata(mBleMac);
                                    new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            AppLog.Loge("绑定成功");
                                            Intent mIntent = new Intent();
                                            setResult(RESULT_OK, mIntent);
                                            finish();
                                            overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                                            DevicesUtils.getInstance().delAllActivity();
                                            EventBus.getDefault().post(new EBFragment(1025, deviceCode));
                                        }
                                    }, 500L);
                                }
                            });
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                });

    }

    // 连接失败
    private void connectError() {
        // Called only from the last timer tick when no success arrived. It marks the error so late
        // bind replies are ignored, drops and disconnects the device, shows the failure view and
        // starts a fresh scan round.
        isConnError = true;
        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);

        BlueScanOpera.getInstance(mContext).stopScan();

        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        LgqLogPlus.e("连接失败了。。。。。。。");

        // Scanning resumes behind the failure view; BluetoothStateBus can still trigger
        // reconnects, while scanResult cannot, because isConnect stays true once set.
        startScan();

        GifDrawable drawable = (GifDrawable) iv_faile.getDrawable();
        drawable.reset();
        drawable.setLoopCount(1);
    }


    // 连接失败，返回
    private void connectCancel() {
        // Common exit for retry, back and the dialog. The device is removed from BleManager before
        // finishing; onDestroy then stops the timers and scanning.
        int serInfo = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, serInfo, "连接失败返回，退出连接界面");

        BleManager.getInstance().removeDev(mBleMac);
        finish();
    }


    @Override
    public void onBackPressed() {
        // After a scan round has ended without finding the device, back leaves directly. Before
        // that, a two-button dialog appears: its first listener is null and the second calls
        // connectCancel.
        if (bAddFail) {
            connectCancel();
            return;
        }

        // 尚未明确失败，确认后再退出
        AppDialog.showTwoButton(B01BleConnectActivity.this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"),
                null, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int serInfo = SharedPreferUtil.getIntVal(B01BleConnectActivity.this, "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, serInfo, "连接中断返回");
                        connectCancel();

                    }
                });
    }


    @Override
    protected void onDestroy() {
        // The device is dropped here only after a timeout; after a server success it stays in
        // BleManager, and connectCancel has already removed it on the other exits.
        if (isConnError) {
            BleManager.getInstance().removeDev(mBleMac);
        }

        // Both handlers are cleared so no pending tick or delayed connect runs after the screen is
        // gone.
        handler.removeCallbacksAndMessages(null);
        handler_scan.removeCallbacksAndMessages(null);
        BlueScanOpera.getInstance(mContext).stopScan();
        super.onDestroy();
        EventBus.getDefault().unregister(this); // 销毁绑定
    }

    private void sendBleBindDev() {
        // Called when the target reports connected; the device's answer is handled in case 1551.
        // The user key is made a string by concatenation before the emptiness check.
        if (mBindCheck != null){
            String userKey = mBindCheck.getUserKey() + "";
            if (!AppUtils.IsNullString(userKey)) {
                // The key itself is kept out of the log.
                AppLog.Loge("设备的userKey密码为***");
                String order = AntiDropBleOrderUtils.bindAntiDrop(mBleMac, userKey);
                AntiDropBleOrderUtils.sendOrder(mBleMac, order);
            } else {
                AppLog.Loge("设备的userKey密码为空，蓝牙指令发送失败");
            }
        }

    }


}
