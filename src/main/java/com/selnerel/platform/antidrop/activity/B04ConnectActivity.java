/*
 * Drives the Bluetooth pairing screen for an anti-drop device: from a bind-check DTO passed in the
 * launching intent, it scans for the device's MAC, connects once the device is seen, sends a bind
 * order carrying the user key, and on a "0" reply registers the binding with the server. A
 * main-thread handler ticks a simulated percentage from 1 to 100 every 300 ms; if no successful
 * bind reply has set isOk by the last tick, the failure screen is shown. Bluetooth progress
 * arrives through EventBus: a connection-state event with state 3 triggers the bind order, a 1551
 * reply triggers the server call, and state 200 triggers up to two reconnects. Shared flags
 * (isConnect, isConnError, isOk, startBindFlag, bAddFail) keep steps from repeating and decide how
 * failures and the back button behave. Loading, success and failure layouts are toggled by
 * visibility, and a successful server bind plays a one-shot animation, returns RESULT_OK, finishes
 * and posts event 1025 with the device code.
 */
package com.selnerel.platform.antidrop.activity;

import android.app.Activity;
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

public class B04ConnectActivity extends BaseAddDevicesActivity {

    /**
     * Delay in milliseconds between progress ticks; with CONNECT_TIMES of 100, the simulated
     * progress runs 100 × 300 ms, about 30 seconds, before the failure check.
     */
    private static final int CONNECT_INTERVAL = 300;
    /**
     * Number of ticks in the progress run; each tick adds one, so the counter doubles as the
     * percentage shown, ending at 100%.
     */
    private static final int CONNECT_TIMES = 100;

    private String deviceCode;
    private String mBleMac;
    private BindAntiDropCheckDTO mBindCheck;
    /**
     * Main-looper handler that drives connectRunnable; onDestroy removes that runnable so the
     * ticks stop with the screen.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Ticks completed by connectRunnable, which is also the displayed percentage; nothing in this
     * class resets it.
     */
    private int iCurrConnTimes = 0;

    private GifImageView gif_ball;
    private TextView tvProgress;
    private TextView tvConnecting, tvConnectSuccess;
    private UnderlineTextView tv_fail_title, addbhte;
    private TextView tv_problem;
    private TextView huote, tvScanCode;
    private Button btnRetry;
    private RelativeLayout ll_loading, ll_success, ll_fail;
    private ImageView iv_faile, iv_success;

    /**
     * Launches this screen with the bind-check DTO under the extra key mBindCheck, which
     * initCreate reads back, and a text extra sm that is only logged there.
     */
    public static void naviToActResult(android.content.Context context, BindAntiDropCheckDTO dto, String sm) {
        Intent intent = new Intent(context, com.selnerel.platform.antidrop.activity.B04ConnectActivity.class);
        intent.putExtra("mBindCheck", dto);
        intent.putExtra("sm", sm);
        context.startActivity(intent);
    }

    /**
     * Set by connectError when the progress run ends without a successful bind; while true,
     * connectOK ignores bind replies and onDestroy clears the device cache again. Only scanResult
     * clears it, and only before isConnect is set.
     */
    private boolean isConnError = false;

    @Override
    protected void onDestroy() {
        if (isConnError) {
            BleManager.getInstance().removeDev(mBleMac);
        }
        // Stopping the scan and clearing both handlers prevents pending ticks and the delayed
        // connect posted by scanResult from running after the screen is gone.
        BlueScanOpera.getInstance(mContext).stopScan();
        handler.removeCallbacks(connectRunnable);
        handler_scan.removeCallbacksAndMessages(null);

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Receives plain String events; with no thread mode, EventBus calls it on the posting thread,
     * and it finishes the screen only for the Constant.CLOSE text.
     */
    @Subscribe
    public void closeAcvity(String information) {

        if (!StringUtils.isEmpty(information) && information.equals(Constant.CLOSE)) {
            AppLog.Loge("fish");
            finish();
        }


    }

    /**界面初始化*/
    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.b04_connect_activity);
        EventBus.getDefault().register(this);
        // The launching intent must carry the DTO under mBindCheck, as naviToActResult does; the
        // following lines dereference it without a null check.
        com.selnerel.platform.antidrop.activity.B04ConnectActivity.this.mBindCheck = (BindAntiDropCheckDTO) getIntent().getSerializableExtra("mBindCheck");
        LgqLogPlus.e("BO1连接==w d === " + MyByteUtil.parseObjToJsonStr(mBindCheck) + "...." + getIntent().getStringExtra("sm"));

        // The MAC drives scanning, connecting and every Bluetooth order; deviceCode is used for
        // device-status setup in bindAntiDrop.
        com.selnerel.platform.antidrop.activity.B04ConnectActivity.this.mBleMac = mBindCheck.getMac();
        deviceCode = mBindCheck.getDeviceCode();

        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, "开始连接设备");
    }

    /**界面组件初始化*/
    @Override
    protected void initViews() {
        //加载中
        ll_loading = (RelativeLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        tvConnecting = (TextView) getView(R.id.teljz);
        tvConnectSuccess = (TextView) getView(R.id.tebdcg);
        addbhte = (UnderlineTextView) getView(R.id.addbhte);

        gif_ball = (GifImageView) getView(R.id.gif_ball);
        GifDrawable drawable = (GifDrawable) gif_ball.getDrawable();
        // Resetting the animation and allowing 1000 loops keeps it running through the whole
        // connect attempt; the cast assumes the layout sets a GifDrawable on gif_ball.
        drawable.reset();
        drawable.setLoopCount(1000);


        //成功
        ll_success = (RelativeLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);

        //失败
        ll_fail = (RelativeLayout) getView(R.id.ll_fail);
        tv_fail_title = (UnderlineTextView) getView(R.id.tv_fail_title);


        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);
        iv_faile = (ImageView) getView(R.id.iv_faile);

        tv_problem.setVisibility(View.GONE);

        huote = (TextView) getView(R.id.huote);
        tvScanCode = (TextView) getView(R.id.saoyisaote);
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);

        SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);

    }

    /**界面语言文本加载*/
    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));

        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));

        tvConnecting.setText(LangComm.getString("dev_connecting"));
        tvConnectSuccess.setText(LangComm.getString("dev_connect_success"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        tv_problem.setText(LangComm.getString("tx_problem"));
        addbhte.setText(LangComm.getString("enter_num_btn"));

        huote.setText(" " + LangComm.getString("or_title") + " ");
        tvScanCode.setText(LangComm.getString("scan_title"));

        // These links open ShibaiSaoyisaoActivity, GonggaoxqActivity with type 4, and
        // ShuruBianhaoActivity with type B0; this screen passes them no device data.
        tvScanCode.setOnClickListener(view -> startActivity(new Intent(this, ShibaiSaoyisaoActivity.class)));
        tv_fail_title.setOnClickListener(view -> {
            Intent intent = new Intent(this, GonggaoxqActivity.class);
            intent.putExtra("type", 4);
            startActivity(intent);
        });
        addbhte.setOnClickListener(view -> startActivity(new Intent(this, ShuruBianhaoActivity.class)
                .putExtra("type", "B0")));
    }

    /**事件监听*/
    @Override
    protected void initListen() {
        //重试连接
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "点击重试，重新链接");
                // Retry does not reconnect here: connectCancel clears the cached device and
                // finishes this screen.
                connectCancel();
            }
        });

        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "goBack");
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);

    }
    /**业务处理数据*/
    @Override
    protected void initData() {

        // Without a MAC there is nothing to scan for, so the failure screen is shown at once and
        // neither the scan nor the progress ticks start; bAddFail stays false, so back still asks
        // for confirmation.
        if (AppUtils.IsNullString(mBleMac)) {
            AppLog.Loge("AntiDrop 识别蓝牙MAC为空");

            ll_loading.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
            LgqLogPlus.e("连接失败了。。。。。。。");
            return;
        }

        // Scanning and the progress timer start together; the timer runs independently of scan
        // results and only consults isOk on its last tick.
        startScan();
        handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
    }


    private void startScan() {
        AppLog.Loge("lianjie1 待连接：" + mBleMac);
        // 蓝牙相关

        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, String.format(("开始连接蓝牙，address:%s"), mBleMac));
        BleManager.getInstance().removeDev(mBleMac); //连接前清楚缓存，避免连接出问题
        // Each scan window lasts 10 seconds; when it ends without a match, scanStop starts a new
        // one, so scanning repeats until the device is found or the screen closes.
        BlueScanOpera.getInstance(this).setScanTime(10 * 1000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }
    /**
     * 蓝牙扫描结果回调
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi_level) {

            AppLog.Loge("lianjie2.2:" + mac);
            if (!(AppUtils.IsNullString(name))) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format(("扫描蓝牙，name:%s----address:%s"), name, mac));
            }
            // MACs are compared ignoring case, so upper- and lower-case forms of the same address
            // match.
            if (!StringUtils.isEmpty(mBleMac) && mac.equalsIgnoreCase(mBleMac)) {
                // isConnect latches on the first match, so later hits for the same device,
                // including those from a restarted scan, never start a second connect.
                if (!isConnect) {
                    isConnect = true;
                    isConnError = false;
                    scan_find = -1;
                    BlueScanOpera.getInstance(com.selnerel.platform.antidrop.activity.B04ConnectActivity.this).stopScan();

                    // The connect is posted one second after the scan stops, on handler_scan,
                    // which onDestroy clears so a closed screen does not connect.
                    handler_scan.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, mode, String.format(("找到对应蓝牙设备，address:%s。开始进行连接"), mBleMac));
                            AppLog.Loge(("lianjie2"));
                            BleManager.getInstance().connect(mBleMac);
                        }
                    }, 1000);

                }

            }
        }

        @Override
        public void scanStop() {
            // Reached when a 10-second window ends; if the device was never seen, bAddFail lets
            // back exit without the confirmation dialog and the scan restarts immediately.
            if (!isConnect) {
                bAddFail = true;
                scan_find = 1;
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "蓝牙没找到，连接失败");
                LgqLogPlus.e("连接失败了。。。。。。。");
                startScan();
            }
        }
    };


    /**模拟蓝牙连接进度*/
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            // Trace: the first tick shows 1%, the 99th shows 99% and posts again, and the 100th
            // shows 100% and stops posting; only then is isOk checked.
            iCurrConnTimes++;
            tvProgress.setText(iCurrConnTimes + "%");
            if (iCurrConnTimes < CONNECT_TIMES) {
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                // isOk is set only by connectOK after a 0 bind reply, so a device that connected
                // but never confirmed the bind still ends in connectError.
                if (!isOk) {
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "设备蓝牙连接失败");
                    connectError();
                }
            }
        }
    };


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        // Only state 200 with a known MAC triggers a reconnect; other connection-state events are
        // just logged.
        if (event.state == 200 && !StringUtils.isEmpty(mBleMac)) {
            // count starts at 0: the first event raises it to 1, the second to 2, and from then on
            // the check fails, so at most two reconnects are attempted per screen.
            if (count <= 1) {
                count++;
                AppLog.Loge("重试连接 connet:" + count);

                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format(("重试连接 address:%s"), mBleMac + "----count:" + count));

                BleManager.getInstance().connect(mBleMac);
            }

        }
    }

    /**
     * Becomes true once the device acknowledges the bind order; it stops connectRunnable from
     * reporting failure at 100%.
     */
    private boolean isOk = false;

    private Boolean isConnect = false;
    /**
     * True once a scan window has ended with no match; onBackPressed then exits without asking.
     */
    private boolean bAddFail = false;
    private int count = 0;
    private int scan_find = -1;
    Handler handler_scan = new Handler(Looper.getMainLooper());

    /**
     * Guards bindAntiDrop so that repeated bind replies send the time order and the server request
     * only once.
     */
    private boolean startBindFlag = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment edMessage) {
        switch (edMessage.eventType) {
            // 关闭界面
            case 2401:
                finish();
                break;

            // 停止接收事件
            case 313:
                // After 313, this object receives no more EventBus events, including bind replies
                // and close requests, until it is registered again.
                EventBus.getDefault().unregister(this);
                break;

            // 蓝牙连接状态变化，数据为设备地址
            case 307:
                String address = (String) edMessage.getData();
                // Only a state change of this screen's device, compared ignoring case, is acted
                // on, and only state 3 sends the bind order.
                if (mBleMac != null && mBleMac.equalsIgnoreCase(address)) {
                    int state = BleManager.getInstance().getBleState(mBleMac);
                    if (state == 3) {

                        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, mode, String.format(("蓝牙链接成功，address:%s"), mBleMac));
                        // 发送绑定设备的指令
                        sendBleBindDev();
                    }
                }
                break;
            // 绑定指令的回复
            case 1551: {
                // The bind reply is accepted for any non-empty address. Data 0 leads to connectOK;
                // any other value shows the failure screen while the progress timer keeps running,
                // so connectError still follows at 100%.
                BleNomalBean nomalBean = (BleNomalBean) edMessage.getData();
                if (nomalBean != null && !AppUtils.IsNullString(nomalBean.getAddress())) {
                    if (nomalBean.getData().equals("0")) {
                        int mode1 = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, mode1, "蓝牙指令绑定成功");
                        connectOK();
                    } else {
                        int mode1 = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, mode1, "蓝牙指令绑定失败");

                        ll_loading.setVisibility(View.GONE);
                        ll_success.setVisibility(View.GONE);
                        ll_fail.setVisibility(View.VISIBLE);
                        LgqLogPlus.e("连接失败了。。。。。。。");
                    }
                }
            }
            break;
            // 时间时区设置的回复
            case 1561: {
                BleNomalBean nomalBean = (BleNomalBean) edMessage.getData();
                // The time-zone reply is only logged; here the address must equal mBleMac exactly,
                // including case.
                if (nomalBean != null && nomalBean.getAddress().equals(mBleMac)) {
                    if (nomalBean.getData().equals("0")) {
                        AppLog.Loge("配置时间时区成功");
                    } else {
                        AppLog.Loge("配置时间时区失败");
                    }
                }
            }
            break;
            default:
                break;
        }
    }


    /**
     * 发送连接蓝牙成功后的指令，绑定设备
     */
    private void sendBleBindDev() {
        if (mBindCheck != null) {
            // Concatenating with an empty string turns the key into text whatever its type; a null
            // key becomes the text null.
            String userKey = "" + mBindCheck.getUserKey();
            if (!AppUtils.IsNullString(userKey)) {
                AppLog.Loge("设备的userKey密码不为空");
                String instruction = AntiDropBleOrderUtils.bindAntiDrop(mBleMac, userKey);
                AntiDropBleOrderUtils.sendOrder(mBleMac, instruction);
            } else {
                AppLog.Loge("设备的userKey密码为空，蓝牙指令发送失败");
            }
        }
    }

    private void connectOK() {
        // Once connectError has run, a later bind reply does not bind; isConnError is cleared only
        // in scanResult while isConnect is still false.
        if (isConnError) {
            return;
        }
        // Setting isOk before the server call means the progress timer no longer fails the run,
        // even if the server request later fails; onFail shows the failure screen itself.
        isOk = true;
        bindAntiDrop(mBindCheck); // 向服务器提交绑定设备
    }

    /**
     * 向设备发送设置时间的指令
     */
    private void initAntiDrop(String mac) {
        if (mBindCheck != null) {
            String userKey = "" + mBindCheck.getUserKey(); // userKey转换为String类型
            String instruction = AntiDropBleOrderUtils.setTimeAntiDrop(mac, userKey);
            AppLog.Loge("绑定设备，发送蓝牙请求定位指令");
            AntiDropBleOrderUtils.sendOrder(mac, instruction);
        }
    }

    /**
     * 向服务器绑定设备，如果绑定失败，需要发送蓝牙解绑设备
     */
    private void bindAntiDrop(BindAntiDropCheckDTO dto) {
        if (startBindFlag) {
            return;
        }
        // Set before any other work, so a second 0 reply arriving during the server request
        // returns at once.
        startBindFlag = true;
        initAntiDrop(mBleMac); // 蓝牙设备初始化
        AppUtils.upLoadDevBindLocation(mContext); // app绑定设备时获取当前位置上传给服务器
        AppUtils.initDevStatus(mContext, deviceCode);
        // This local shadows the field from here on; the anonymous callback below captures it, so
        // event 1025 carries the DTO's device code.
        String deviceCode = dto.getDeviceCode();

        // Mode defaults to 22 here, unlike the 12 used for logging elsewhere; it selects
        // modelCode, while modelName comes from the DTO's devModel mapped under LOST.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
        String modelName = AppUtils.getDevNameByMode(CommonMethod.getDeviceMode("LOST", dto.getDevModel()));
        String modelCode = AppUtils.getDevModelByMode(mode);
        AppLog.LogeDev(mContext, mode, String.format("开始绑定设备deviceCode:%s", deviceCode));
        // 上传服务器绑定
        AntiDropBiz.bindAntiDrop(dto.getUserKey(), dto.getDeviceCode(), modelName, modelCode, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int ret, String msg) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("绑定接口失败，发送蓝牙指令解绑设备", ret));
                mProgressDialog.dismiss(B04ConnectActivity.this);
                HttpToast.ToastDefault(B04ConnectActivity.this, ret, msg);
                //发送蓝牙解绑
                if (mBindCheck != null) {
                    String instruction = AntiDropBleOrderUtils.unbindAntiDrop(mBindCheck.getMac(), "" + mBindCheck.getUserKey());
                    AntiDropBleOrderUtils.sendOrder(mBindCheck.getMac(), instruction);

                }
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
                LgqLogPlus.e("连接失败了。。。。。。。");

                // One loop makes the failure animation play once; the cast assumes iv_faile holds
                // a GifDrawable.
                GifDrawable drawable = (GifDrawable) iv_faile.getDrawable();
                drawable.reset();
                drawable.setLoopCount(1);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                mProgressDialog.dismiss(B04ConnectActivity.this);
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("服务器绑定成功"));
                AppLog.Loge("绑定宠物成功");
                CollarBindDTO bindDTO = (CollarBindDTO) object;
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                // Any exception in the animation setup is printed and swallowed; if it happens
                // before the listener is added, the success screen stays up without the delayed
                // finish.
                try {
                    ((GifDrawable) gif_ball.getDrawable()).stop();
                    GifDrawable drawable = (GifDrawable) iv_success.getDrawable();
                    drawable.reset();
                    drawable.setLoopCount(1);

                    drawable.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {

                            // The clear-data order is sent only after the success animation
                            // completes its single loop.
                            BleManager.getInstance().sendCleardata(mBleMac);

                            // After a further 500 ms, setResult comes before finish so the caller
                            // receives RESULT_OK; the 1025 event is posted last, after
                            // delAllActivity.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.Loge("绑定成功");
                                    final Intent intent = new Intent();
                                    setResult(Activity.RESULT_OK, intent);
                                    finish();
                                    overridePendingTransition(R.anim.push_in_no,
                                            R.anim.push_right_out);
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
     * 连接失败
     */
    private void connectError() {
        // This clears the device cache and drops the link before showing the failure screen.
        // Scanning then restarts; a later bind reply is refused by connectOK unless that scan
        // finds the device.
        isConnError = true;
        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);
        BlueScanOpera.getInstance(mContext).stopScan();

        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        LgqLogPlus.e("连接失败了。。。。。。。");
        startScan();


        // Restarting the failure animation with one loop plays it once each time this state
        // appears.
        GifDrawable drawable = (GifDrawable) iv_faile.getDrawable();
        drawable.reset();
        drawable.setLoopCount(1);
    }

    /**
     * 清除设备缓存，退出连接界面
     */
    private void connectCancel() {
        int mode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, "连接失败返回，退出连接界面");
        // connectCancel is shared by retry, back and the confirmation dialog, so each of them
        // drops the cached device entry before finishing.
        BleManager.getInstance().removeDev(mBleMac);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Until a scan window has failed, leaving asks for confirmation; after one has, back exits
        // straight away.
        if (bAddFail) {
            connectCancel();
        } else {
            // The second listener logs and calls connectCancel; no listener is passed for the
            // first button.
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mode = SharedPreferUtil.getIntVal(com.selnerel.platform.antidrop.activity.B04ConnectActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "连接中断返回");
                    connectCancel();

                }
            });
        }
    }

    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            AppLog.Loge("点击问题排查");
            // Mode defaults to 18 here and is passed to the troubleshooting screen together with 3
            // and false.
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, mode, "点击问题排查");
            AppUtils.toProblemActivity(mContext, mode, 3, false);
        }
    };


}
