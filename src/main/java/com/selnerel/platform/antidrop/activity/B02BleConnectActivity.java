/*
 * Drives the Bluetooth pairing screen for an anti-drop device: it scans for the MAC held in the
 * bind-check object, connects once that device appears, sends a bind command over BLE, and on a
 * "0" reply registers the bind with the server. A 300 ms ticker shows progress and fails the
 * attempt after 100 ticks unless the bind has already succeeded. Scan, connect and command replies
 * arrive as EventBus events handled on the main thread. Three panels (loading, success, fail) swap
 * visibility to show the outcome, while the flags isConnect, isConnError, isOk, startBindFlag and
 * bAddFail are shared across callbacks so each step runs once and the exit behaviour fits the
 * state.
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

public class B02BleConnectActivity extends BaseAddDevicesActivity {
    private RelativeLayout ll_loading, ll_success, ll_fail;
    /**
     * Main-looper handler that drives connectRunnable, so each tick can update the progress text
     * directly.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    private TextView tvProgress, tvConnecting, tvConnectSuccess, huote, tvScanCode;
    private UnderlineTextView tv_fail_title, addbhte;
    private Button btnRetry;
    /**
     * Number of progress ticks run so far; it starts at 0 and is never reset, so the ticker runs
     * only once per activity.
     */
    private int iCurrConnTimes = 0;
    /**
     * Tick limit; because each tick adds 1 to the shown percentage, the progress text reaches
     * exactly "100%" on the last tick.
     */
    private final static int CONNECT_TIMES = 100;
    /**
     * Delay between ticks in milliseconds; 100 ticks × 300 ms gives a connection budget of about
     * 30 seconds.
     */
    private final static int CONNECT_INTERVAL = 300;
    private boolean isConnError = false;//蓝牙连接发生错误时，需要在页面退出时将其清空
    /**
     * Set when a scan window ends without finding the device; after that, back exits at once
     * without the confirmation dialog.
     */
    private boolean bAddFail = false;

    private String mBleMac;
    private BindAntiDropCheckDTO mBindCheck;

    private String deviceCode;
    private GifImageView gif_ball;
    private TextView tv_problem;
    private ImageView iv_success, iv_faile;


    /**
     * The "sm" extra is only logged; the connection always uses the MAC inside mBindCheck.
     */
    public static void naviToActResult(Context context, BindAntiDropCheckDTO mBindCheck, String MAC) {
        Intent intent = new Intent(context, B02BleConnectActivity.class);
        intent.putExtra("mBindCheck", mBindCheck);
        intent.putExtra("sm", MAC);
        context.startActivity(intent);
    }


    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.b02ble_connect_activity);
        // Registration must be paired with the unregister in onDestroy, or events would still
        // reach a finished activity.
        EventBus.getDefault().register(this);


        mBindCheck = (BindAntiDropCheckDTO) getIntent().getSerializableExtra("mBindCheck");
        LgqLogPlus.e("BO1连接==w d === " + MyByteUtil.parseObjToJsonStr(mBindCheck) + "...." + getIntent().getStringExtra("sm"));
        // mBindCheck must be present in the intent, because getMac is called on it with no null
        // check.
        mBleMac = mBindCheck.getMac();
        deviceCode = mBindCheck.getDeviceCode();
        int fish2 = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, fish2, "开始连接设备");
    }

    @Override
    protected void initViews() {
        ll_loading = (RelativeLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        tvConnecting = (TextView) getView(R.id.teljz);
        tvConnectSuccess = (TextView) getView(R.id.tebdcg);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // Assumes the layout gives gif_ball a GifDrawable; the high loop count keeps the loading
        // ball moving for the whole connection attempt.
        GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000);//设置重复执行的次数
        ll_success = (RelativeLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        ll_fail = (RelativeLayout) getView(R.id.ll_fail);
        tv_fail_title = (UnderlineTextView) getView(R.id.tv_fail_title);
        addbhte = (UnderlineTextView) getView(R.id.addbhte);
        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);
        iv_faile = (ImageView) getView(R.id.iv_faile);
        tv_problem.setVisibility(View.GONE);
        huote = (TextView) getView(R.id.huote);
        tvScanCode = (TextView) getView(R.id.saoyisaote);


        // Starts with only the loading panel visible; each later outcome sets all three panels so
        // that exactly one is shown.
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
        tvScanCode.setOnClickListener(v -> {
            Intent intent1 = new Intent(this, ShibaiSaoyisaoActivity.class);
            startActivity(intent1);
        });
        tv_fail_title.setOnClickListener(v -> {
            Intent intent2 = new Intent(this, GonggaoxqActivity.class);
            intent2.putExtra("type", 6);
            startActivity(intent2);
        });
        addbhte.setOnClickListener(v -> {
            // Manual number entry is opened with type "B0"; neither this link nor the scan link
            // closes this page.
            Intent intent2 = new Intent(this, ShuruBianhaoActivity.class).putExtra("type", "B0");
            startActivity(intent2);
        });
    }

    @Override
    protected void initListen() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, fish, "点击重试，重新链接");
                // Retry does not reconnect here; connectCancel drops the device and finishes the
                // page, so the user goes back to the previous screen.
                connectCancel();
            }
        });

        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title back goes through onBackPressed, so it gets the same confirm-or-exit
                // choice as the system back key.
                AppDataPointUtils.saveOnePoint(1, "goBack");
                //蓝牙连接页面，点击返回
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);
    }

    @Override
    protected void initData() {
        // With no MAC there is nothing to scan for, so the fail panel shows at once; the ticker
        // never starts and the progress stays at "0%".
        if (AppUtils.IsNullString(mBleMac)) {
            AppLog.Loge("AntiDrop 识别蓝牙MAC为空");
            ll_loading.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
            LgqLogPlus.e("连接失败了。。。。。。。");
            return;
        }
        startScan();
        // The ticker runs independently of scan results; only isOk decides whether reaching 100
        // ticks counts as a failure.
        handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
    }

    /**
     * 开始蓝牙扫描
     */
    private void startScan() {
        AppLog.Loge("lianjie1 待连接：" + mBleMac);
        int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, fish, String.format("开始连接蓝牙，address:%s", mBleMac));
        // Drops the manager's entry for this MAC before scanning, so the new attempt does not
        // begin from an earlier connection record.
        BleManager.getInstance().removeDev(mBleMac);
        // Each scan window lasts 10000 ms; when a window ends, scanStop is called.
        BlueScanOpera.getInstance(this).setScanTime(10000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String address, String name, int rssi) {
            AppLog.Loge("lianjie2.2:" + address);
            if (!AppUtils.IsNullString(name)) {
                int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, fish, String.format("扫描蓝牙，name:%s----address:%s", name, address));
            }
            /*扫描到目标设备后停止扫描，延时连接*/
            if (!StringUtils.isEmpty(mBleMac) && address.equalsIgnoreCase(mBleMac)) {
                // The scanner can report the same device many times; this guard lets only the
                // first match stop the scan and schedule a connect.
                if (!isConnect) {
                    isConnect = true;
                    isConnError = false;
                    scan_find = -1;
                    BlueScanOpera.getInstance(B02BleConnectActivity.this).stopScan();
                    // Connects 1 s after stopping the scan; the task is posted on handler_scan so
                    // onDestroy can cancel it if the page closes first.
                    handler_scan.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, fish, String.format("找到对应蓝牙设备，address:%s。开始进行连接", mBleMac));
                            AppLog.Loge("lianjie2");
                            BleManager.getInstance().connect(mBleMac);
                        }
                    }, 1000);
                }
            }
        }

        @Override
        public void scanStop() {
            // When a window ends with no match, the scan restarts, so scanning repeats in 10 s
            // windows until the device is found or the page is destroyed; the panels are left for
            // the ticker to change.
            if (!isConnect) {
                bAddFail = true;
                scan_find = 1;
                int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, fish, "蓝牙没找到，连接失败");
                LgqLogPlus.e("连接失败了。。。。。。。");
                startScan();
            }
        }
    };
    /**
     * Set to -1 after a match and to 1 after a window that found nothing.
     */
    private int scan_find = -1;
    /**
     * Holds only the delayed connect task, so onDestroy can clear all of its messages at once.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());

    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: tick 1 shows "1%" and reschedules; tick 99 still reschedules because 99 <
            // 100; tick 100 shows "100%" and stops.
            iCurrConnTimes += 1;
            tvProgress.setText(iCurrConnTimes + "%");
            if (iCurrConnTimes < CONNECT_TIMES) {
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                // isOk is set by connectOK, so a bind confirmed before the last tick stops the
                // timeout from showing the fail panel.
                if (!isOk) {
                    int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, fish, "设备蓝牙连接失败");
                    connectError();
                }
            }
        }
    };

    /**
     * Set on the first scan match and not cleared anywhere in this class, so it stays true for the
     * rest of the activity.
     */
    private Boolean isConnect = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        // State 200 triggers a new connect call only while count ≤ 1: count 0 becomes 1, count 1
        // becomes 2, and count 2 stops, giving at most two retries.
        if (event.state == 200 && !StringUtils.isEmpty(mBleMac) && count <= 1) {
            count += 1;
            AppLog.Loge("重试连接 connet:" + count);
            int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, fish, String.format("重试连接 address:%s", mBleMac + "----count:" + count));
            BleManager.getInstance().connect(mBleMac);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment message) {
        switch (message.eventType) {
            // Connection notice carrying an address; the bind command is sent only for this page's
            // MAC and only when the manager reports state 3 for it.
            case 307:
                String beanAddress = (String) message.getData();
                if (mBleMac != null && mBleMac.equalsIgnoreCase(beanAddress)) {
                    if (BleManager.getInstance().getBleState(mBleMac) == 3) {
                        int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, fish, String.format("蓝牙链接成功，address:%s", mBleMac));
                        sendBleBindDev();
                    }

                }
                break;
            // Reply to the bind command; data "0" means the device accepted it and moves on to the
            // server bind, while any other value shows the fail panel.
            case 1551:
                BleNomalBean bleNomalBean = (BleNomalBean) message.getData();
                if (bleNomalBean != null && !AppUtils.IsNullString(bleNomalBean.getAddress())) {
                    if (bleNomalBean.getData().equals("0")) {
                        int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, fish, "蓝牙指令绑定成功");
                        connectOK();
                    } else {
                        int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, fish, "蓝牙指令绑定失败");
                        ll_loading.setVisibility(View.GONE);
                        ll_success.setVisibility(View.GONE);
                        ll_fail.setVisibility(View.VISIBLE);

                        LgqLogPlus.e("连接失败了。。。。。。。");
                    }
                }
                break;
            // Reply to the time command sent by initAntiDrop; the result is only logged and does
            // not change the page.
            case 1561://蓝牙配置时间时区回调
                BleNomalBean bleNomalBean5 = (BleNomalBean) message.getData();
                if (bleNomalBean5 != null && bleNomalBean5.getAddress().equals(mBleMac)) {
                    if (bleNomalBean5.getData().equals("0")) {
                        AppLog.Loge("配置时间时区成功");
                    } else {
                        AppLog.Loge("配置时间时区失败");
                    }
                }
                break;
            // 2401 closes the page; 313 stops event delivery before the page is destroyed.
            case 2401:
                finish();
                break;
            case 313:
                EventBus.getDefault().unregister(this);
                break;
        }
    }


    /**
     * Builds the bind command from the MAC and userKey; the device's answer comes back as event
     * 1551.
     */
    private void sendBleBindDev() {
        if (mBindCheck != null) {
            String userKey = mBindCheck.getUserKey() + "";
            if (!AppUtils.IsNullString(userKey)) {
                AppLog.Loge("设备的userKey密码已获取");
                String orderBind = AntiDropBleOrderUtils.bindAntiDrop(mBleMac, userKey);
                AntiDropBleOrderUtils.sendOrder(mBleMac, orderBind);
            } else {
                AppLog.Loge("设备的userKey密码为空，蓝牙指令发送失败");
            }
        }
    }

    /**
     * 当前链接成功
     */
    private void connectOK() {
        // A success arriving after connectError has run, before a new scan finds the device, is
        // ignored, so no server bind happens for that timed-out attempt.
        if (isConnError) {
            return;
        }
        // Must be set before the server call so that a tick reaching 100 during the request does
        // not run connectError.
        isOk = true;
        bindAntiDrop(mBindCheck);
    }

    /**
     * 初始化 AntiDrop，发送设置时间指令
     */

    private void initAntiDrop(String mBleMac) {
        // Sends the time command; its answer comes back as event 1561.
        if (mBindCheck != null) {
            String userKey = mBindCheck.getUserKey() + "";
            String order = AntiDropBleOrderUtils.setTimeAntiDrop(mBleMac, userKey);
            AppLog.Loge("绑定设备，发送蓝牙请求定位指令");
            AntiDropBleOrderUtils.sendOrder(mBleMac, order);
        }
    }


    /**
     * Guards bindAntiDrop so that repeated success replies start only one server bind per
     * activity.
     */
    private boolean startBindFlag = false;
    /**
     * True once the device accepted the bind command; read by connectRunnable at the final tick.
     */
    private boolean isOk = false;

    private void bindAntiDrop(final BindAntiDropCheckDTO mDog) {
        if (startBindFlag) {
            return;
        }
        startBindFlag = true;
        initAntiDrop(mBleMac);
        AppUtils.upLoadDevBindLocation(mContext);
        AppUtils.initDevStatus(mContext, deviceCode);

        // This local shadows the field; it is read from mDog and is the value later posted with
        // event 1025.
        String deviceCode = mDog.getDeviceCode();
        // Read with default 22 here (other reads default to 12); this value selects the model
        // string sent to the server.
        int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
        // The device name comes from the "LOST" family and the model in the bind check, not from
        // the stored mode above.
        int devName = CommonMethod.getDeviceMode("LOST", mDog.getDevModel());
        String devName1 = AppUtils.getDevNameByMode(devName);
        String devModel = AppUtils.getDevModelByMode(fish);
        AppLog.LogeDev(mContext, fish, String.format("开始绑定设备deviceCode:%s", deviceCode));
        AntiDropBiz.bindAntiDrop(mDog.getUserKey(), mDog.getDeviceCode(), devName1, devModel, AppUtils.getUserToken(mContext), new MyNetBack() {

            @Override
            public boolean onFail(int code, String msg) {
                int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, fish, String.format("绑定接口失败，发送蓝牙指令解绑设备", code));
                mProgressDialog.dismiss(B02BleConnectActivity.this);
                HttpToast.ToastDefault(B02BleConnectActivity.this, code, msg);


                // When the server refuses the bind, an unbind command is sent so the device does
                // not stay bound over BLE with no matching server record.
                if (mBindCheck != null) {
                    String orderString = AntiDropBleOrderUtils.unbindAntiDrop(mBindCheck.getMac(), mBindCheck.getUserKey() + "");
                    AntiDropBleOrderUtils.sendOrder(mBindCheck.getMac(), orderString);
                }
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);

                LgqLogPlus.e("连接失败了。。。。。。。");
                // Plays the failure GIF once from its first frame.
                final GifDrawable drawable = (GifDrawable) iv_faile.getDrawable();
                drawable.reset();
                drawable.setLoopCount(1);
                return false;
            }

            @Override
            public void onSuccess(Object bean) {
                mProgressDialog.dismiss(B02BleConnectActivity.this);
                int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, fish, String.format("服务器绑定成功"));
                AppLog.Loge("绑定宠物成功");
                CollarBindDTO dto = (CollarBindDTO) bean;

                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                /*成功动画结束后关闭页面并发送绑定成功事件*/
                try {
                    GifDrawable drawable = (GifDrawable) gif_ball.getDrawable();
                    drawable.stop();
                    drawable = (GifDrawable) iv_success.getDrawable();
                    drawable.reset();
                    drawable.setLoopCount(1);
                    drawable.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            // After the animation ends, the manager is told to clear data for this
                            // MAC, and the page closes 500 ms later.
                            BleManager.getInstance().sendCleardata(mBleMac);
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.Loge("绑定成功");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                                    // Closes the other add-device screens tracked by DevicesUtils
                                    // and posts event 1025 with the bound device code for
                                    // listeners to pick up.
                                    DevicesUtils.getInstance().delAllActivity();
                                    EventBus.getDefault().post(new EBFragment(1025, deviceCode));
                                }
                            }, 500);

                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Number of reconnects made after state-200 events; it caps retries at two.
     */
    private int count = 0;

    /**
     * 连接失败，提示状态并重新扫描
     */
    private void connectError() {
        // Makes connectOK ignore later bind replies, and makes onDestroy drop the device again.
        isConnError = true;
        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);
        BlueScanOpera.getInstance(mContext).stopScan();
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        LgqLogPlus.e("连接失败了。。。。。。。");
        // Scanning restarts, but the ticker does not, so the progress text stays at "100%" while
        // the fail panel is shown.
        startScan();
        final GifDrawable drawable = (GifDrawable) iv_faile.getDrawable();
        drawable.reset();
        drawable.setLoopCount(1);
    }

    /**
     * 取消当前连接，移除蓝牙设备并退出页面
     */
    private void connectCancel() {
        // Logs the exit, drops the device from the manager and finishes; used by retry, direct
        // back, and the confirm button of the back dialog.
        int fish = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, fish, "连接失败返回，退出连接界面");
        BleManager.getInstance().removeDev(mBleMac);
        finish();
    }

    /**
     * 问题排查
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int fish = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, fish, "点击问题排查");
            // Opens the troubleshooting page using the mode value read with default 18 and the
            // fixed arguments 3 and false.
            AppUtils.toProblemActivity(mContext, fish, 3, false);
        }
    };

    @Override
    public void onBackPressed() {
        // After a failed scan window, back exits at once; otherwise a two-button warning is shown,
        // and only its confirm button cancels and exits.
        if (bAddFail) {
            connectCancel();
        } else {
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int fish = SharedPreferUtil.getIntVal(B02BleConnectActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, fish, "连接中断返回");
                    connectCancel();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Only an attempt that timed out is removed here; other exits have already removed the
        // device in connectCancel or left it in place after a successful bind.
        if (isConnError) {
            BleManager.getInstance().removeDev(mBleMac);
        }

        handler.removeCallbacks(connectRunnable);
        // Cancels a connect that is still waiting in its 1 s delay, so it cannot fire after the
        // page is gone.
        handler_scan.removeCallbacksAndMessages(null);
        BlueScanOpera.getInstance(mContext).stopScan();
        super.onDestroy();
        // Drops the registration made in initCreate; event 313 may already have done this earlier.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Uses EventBus's default posting mode, so it runs on whatever thread posts the string; the
     * Constant.CLOSE string finishes the page.
     */
    @Subscribe
    public void closeAcvity(String str) {

        if (!StringUtils.isEmpty(str)) {
            if (str.equals(Constant.CLOSE)) {
                AppLog.Loge("fish");
                finish();
            }
        }

    }
}
