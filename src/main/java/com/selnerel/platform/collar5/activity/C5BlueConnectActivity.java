/*
 * Pairs a collar over Bluetooth and then binds it on the server. It scans for the MAC from the
 * bind-check data in the intent and connects once that address shows up. A main-thread handler
 * ticks a progress counter every 300 ms and falls into the failure panel if no success was flagged
 * by the last tick. EventBus delivers the connection results: event 307 with BLE state 3, or event
 * 1292 with data "0", leads to connectOK, which sends the location and server orders and then
 * starts the server bind. When the success animation finishes, the screen closes and posts event
 * 1025. The flags isConnect, isOk, isConnError and startBindFlag stop the scan hit, the timeout
 * and the bind from acting twice.
 */
package com.selnerel.platform.collar5.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.collar.biz.CollarBiz;
import com.selnerel.platform.collar.dto.BindCheckDTO;
import com.selnerel.platform.collar.dto.CollarBindDTO;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.utils.BleOrderUtils;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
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
 * C5蓝牙连接
 */
public class C5BlueConnectActivity extends BaseAddDevicesActivity {

    /**
     * Number of polling ticks before the timeout. Progress shows the tick count as a percent, so
     * tick 100 reads "100%", and 100 ticks at CONNECT_INTERVAL take 100 × 300 ms = 30 s.
     */
    private final static int CONNECT_TIMES = 100;//连接总时间：30秒
    private final static int CONNECT_INTERVAL = 300;//连接时间间隔300毫秒
    /**
     * Runs connectRunnable on the main thread. onDestroy clears it so no tick runs on a finished
     * screen.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Incremented once per tick by connectRunnable and never reset, so polling runs only once per
     * screen.
     */
    private int iCurrConnTimes = 0;//当前轮询次数

    /**
     * Set only by connectError. Once true, connectOK returns at once and onDestroy removes the
     * device from BleManager again.
     */
    private boolean isConnError = false;
    /**
     * Set only when a scan ends without finding the MAC. While true, back press exits without the
     * confirmation dialog.
     */
    private boolean bAddFail = false;
    private TextView tv_problem;
    private ConstraintLayout topbzcl;

    private BindCheckDTO mBindCheck;

    private String mBleMac;//蓝牙设备MAC
    private String deviceCode;//设备码

    /**
     * loading进度界面
     */
    private LinearLayout ll_loading;
    private TextView tvProgress;
    private TextView tv_loading_tips;
    private ImageView iv_loading;
    private GifImageView gif_ball;

    /**
     * 成功界面
     */
    private LinearLayout ll_success;
    private ImageView iv_success;
    private TextView tv_success_tips;


    /**
     * 失败页面
     */
    private LinearLayout ll_fail;
    private TextView tv_fail_title;
    private Button btnRetry;

    /**
     * Packs the bind-check DTO, which is read back with getSerializableExtra, and the "sm" string,
     * which this screen only logs.
     */
    public static void naviToActResult(Context mContext, BindCheckDTO mBindCheckDTO, String sm) {
        Intent intent = new Intent(mContext, C5BlueConnectActivity.class);
        intent.putExtra("mBindCheck", mBindCheckDTO);
        intent.putExtra("sm", sm);
        mContext.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Both handlers are cleared so that neither the progress tick nor the delayed connect can
        // fire after the activity is gone.
        handler.removeCallbacksAndMessages(null);
        handler_scan.removeCallbacksAndMessages(null);
        BlueScanOpera.getInstance(this).stopScan();
        //销毁，清除连接
        if (isConnError) {
            // The device is removed from BleManager only after a failed connection. A successful
            // or pending one is left alone.
            BleManager.getInstance().removeDev(mBleMac);
        }
        super.onDestroy();
        // Unregisters the EventBus subscriber that initCreate registered.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any String posted on EventBus reaches this method, but only one equal to Constant.CLOSE
     * finishes the screen.
     */
    @Subscribe
    public void closeAcvity(String string) {
        if (!StringUtils.isEmpty(string) && string.equals(Constant.CLOSE)) {
            AppLog.Loge("fish");
            finish();
        }
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.c5_blueconnect);
        // Registration comes before any scan or connect, so no connection or reply event is
        // missed.
        EventBus.getDefault().register(this);
        //获取数据
        mBindCheck = (BindCheckDTO) getIntent().getSerializableExtra("mBindCheck");
        // mBindCheck must be present in the intent. Without it, getMac throws before any view is
        // set up.
        mBleMac = mBindCheck.getMac();
        deviceCode = mBindCheck.getDeviceCode();
        LgqLogPlus.e("C5连接界面。。www。。444。。。。。。。。。。。。。。。。" + getIntent().getStringExtra("sm"));
        // Each log call reads "devmode" from preferences afresh, with 12 as the default when it is
        // unset.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, "开始连接设备");
    }

    @Override
    protected void initViews() {

        //初始化loading视图
        ll_loading = (LinearLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        tv_loading_tips = (TextView) getView(R.id.tv_loading_tips);
        iv_loading = (ImageView) getView(R.id.iv_loading);

        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // Assumes the layout gives gif_ball a GifDrawable. Reset restarts it, and a loop count of
        // 1000 keeps it animating through the whole wait.
        GifDrawable gifFromResource = (GifDrawable) gif_ball.getDrawable();
        gifFromResource.reset();
        gifFromResource.setLoopCount(1000);

        //初始化连接成功界面
        ll_success = (LinearLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        tv_success_tips = (TextView) getView(R.id.tv_success_tips);

        //初始化连接失败界面
        ll_fail = (LinearLayout) getView(R.id.ll_fail);
        tv_fail_title = (TextView) getView(R.id.tv_fail_title);
        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);
        // The troubleshooting link starts hidden, and nothing in this class makes it visible.
        tv_problem.setVisibility(View.GONE);

        //初始化loading
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);

        //update ui by devmode
        showUi();
    }

    private void showUi() {
        // Both the loading and success images come from the same devmode value, so they always
        // match one device family.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        //加载中
        int bgResId = AppUtils.getDevConnectResByMode(mode);
        //连接成功
        int sucBgResId = AppUtils.getDevConnectSuccessResByMode(mode);
        iv_loading.setImageResource(bgResId);
        iv_success.setImageResource(sucBgResId);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        // Starts at "0%". connectRunnable then overwrites the text on every tick.
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_fail_title.setText(LangComm.getString("platform_bind_failure"));
        tv_problem.setText(LangComm.getString("tx_problem"));
    }

    @Override
    protected void initListen() {
        //重试：退出连接界面
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "点击重试，重新链接");
                // Retry does not reconnect. connectCancel drops the device and closes the screen,
                // so the user starts again upstream.
                connectCancel();
            }
        });
        //返回
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the data point, then routes through onBackPressed so the title button
                // gets the same confirmation logic as the system back key.
                AppDataPointUtils.saveOnePoint(1, "goBack");
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);
    }

    @Override
    protected void initData() {
        // An empty MAC goes straight to the failure panel with no scan and no polling. bAddFail
        // stays false here, so back still asks for confirmation.
        if (AppUtils.IsNullString(mBleMac)) {
            AppLog.Loge("C5识别蓝牙MAC为空");
            ll_loading.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
        } else {
            // The scan and the progress polling start together. The 30 s polling timeout runs
            // independently of the 10 s scan window.
            startScan();
            handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
        }
    }

    /**
     * A separate handler holds only the delayed connect after a scan match, and onDestroy clears
     * it too.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());

    private void startScan() {
        AppLog.Loge("lianjie1 待连接：" + mBleMac);
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, String.format("开始连接蓝牙，address:%s", mBleMac));
        // Drops any earlier BleManager entry for this MAC so the coming connect starts fresh.
        BleManager.getInstance().removeDev(mBleMac);
        // Ten-second scan window. When it ends, scanStop runs.
        BlueScanOpera.getInstance(this).setScanTime(10 * 1000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    /**
     * Set to -1 on a scan match and to 1 when the scan ends without a match.
     */
    private int scan_find = -1;
    /**
     * Set by connectOK. The timeout reports an error only while this is still false.
     */
    private boolean isOk = false;

    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String address, String name, int rssi) {
            AppLog.Loge("lianjie2.2:" + address);
            if (!AppUtils.IsNullString(name)) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("扫描蓝牙，name:%s----address:%s", name, address));
            }
            if (!StringUtils.isEmpty(mBleMac)) {
                String mac2 = address;
                // Addresses are compared case-insensitively, so "aa:bb:…" matches "AA:BB:…".
                if (mac2.equalsIgnoreCase(mBleMac)) {
                    // Only the first matching result acts. Later hits for the same address find
                    // isConnect true and are ignored.
                    if (isConnect == false) {
                        isConnect = true;
                        scan_find = -1;
                        // The scan stops first, then the connect runs one second later on
                        // handler_scan.
                        BlueScanOpera.getInstance(C5BlueConnectActivity.this).stopScan();
                        handler_scan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                                AppLog.LogeDev(mContext, mode, String.format("找到对应蓝牙设备，address:%s。开始进行连接", mBleMac));
                                AppLog.Loge("lianjie2");
                                BleManager.getInstance().connect(mBleMac);
                            }
                        }, 1 * 1000);
                    }
                }
            }
        }

        @Override
        public void scanStop() {

            // Acts only when no match was found. After a match isConnect is true, so a stop event
            // changes nothing.
            if (isConnect == false) {
                bAddFail = true;
                scan_find = 1;
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, "蓝牙没找到，连接失败");
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 轮询更新进度，超时后判断连接是否成功
     */
    private Runnable connectRunnable = new Runnable() {

        @Override
        public void run() {
            // The counter drives the progress text. For example, the 50th tick, at about 15 s,
            // shows "50%".
            iCurrConnTimes++;
            tvProgress.setText(iCurrConnTimes + "%");
            // The tick reschedules itself until the 100th run, which stops polling. Only then, and
            // only if isOk is still false, does connectError run.
            if (iCurrConnTimes < CONNECT_TIMES) {
                //未超时，继续轮询
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                //超时处理
                if (!isOk) {
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "设备蓝牙连接失败");
                    connectError();
                }
            }
        }
    };

    /**
     * Counts reconnect attempts after disconnect events and is never reset.
     */
    private int count = 0;

    /**
     * 蓝牙连接监听
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        //断开后最多重试两次
        if (event.state == 200) {
            if (!StringUtils.isEmpty(mBleMac)) {
                if (count <= 1) {
                    count++;
                    AppLog.Loge("重试连接 connet:" + count);
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, String.format("重试连接 address:%s", mBleMac + "----count:" + count));
                    BleManager.getInstance().connect(mBleMac);
                }
            }

        }
    }

    /**
     * Boxed flag shared by the scan callback. It becomes true on the first address match and stays
     * true.
     */
    private Boolean isConnect = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment message) {
        // Event codes decide the branch. Codes not listed here fall through the switch untouched.
        switch (message.eventType) {
            case 313://退出事件

                // Event 313 stops all further EventBus delivery to this screen, including CLOSE
                // strings and connection events.
                EventBus.getDefault().unregister(this);
                break;

            case 307://蓝牙连接事件
                // For event 307 the payload is the connected device's address as a String.
                String address1 = (String) message.getData();
                String ss1 = mBleMac;

                // Case-insensitive match against this screen's MAC, as in the scan callback.
                if (ss1 != null && ss1.equalsIgnoreCase(address1)) {
                    // The address alone is not enough: BleManager must also report state 3 for
                    // this MAC, otherwise the event is dropped and the timeout decides.
                    if (BleManager.getInstance().getBleState(mBleMac) == 3) {
                        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, mode, String.format("蓝牙连接成功，address:%s", mBleMac));
                        connectOK();
                    }
                }

                break;

            //获取设备配置结果
            case 1292:
                // Event 1292 carries the device's reply to the config order. Its address is
                // compared case-sensitively, unlike events 307 and the scan.
                BleNomalBean bleNomalBean = (BleNomalBean) message.getData();
                if (bleNomalBean != null) {
                    if (bleNomalBean.getAddress().equals(mBleMac)) {
                        // Data "0" counts as success. Any other value tears the connection down
                        // through connectError.
                        if (bleNomalBean.getData().equals("0")) {//初始化成功
                            AppLog.Loge("初始化配置成功");
                            connectOK();
                        } else {//初始化失败
                            AppLog.Loge("初始化配置失败");
                            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, mode, String.format("设备指令Config失败"));
                            connectError();
                        }
                    }
                }
                break;
        }
    }

    /**
     * Builds the config order from the bind-check footstep settings plus the fixed value "10", and
     * sends it only when both the DTO and the MAC are present.
     */
    private void initCollar5Ble() {
        //初始化配置，发送指令
        if (mBindCheck != null && !AppUtils.IsNullString(mBleMac)) {
            String initOrder = BleOrderUtils.initDevCollar5(mBleMac, mBindCheck.getUrgencyFootstep(), mBindCheck.getNormalFootstep(), mBindCheck.getUploadFootstepInterval(), "10");
            AppLog.Loge("绑定成功，发送指令初始化蓝牙设备");
            BleOrderUtils.sendOrder(mBleMac, initOrder);
        }
    }

    private void connectOK() {
        // Nothing proceeds after an error. connectOK can still run more than once, through events
        // 307 and 1292, and each run resends the orders; only bindC5 guards against a repeat.
        if (isConnError) return;
        // Marks success before the orders are sent, so a timeout that fires in between does not
        // show the failure panel.
        isOk = true;
        //开始发送蓝牙请求定位指令，发送请求
        requestCollar5Loc(mBleMac);
        //初始化。主要设置下服务器相关
        setCollar5ServerPortAndHost(mBleMac);
        //绑定
        setBindC5();
    }

    /**
     * 向蓝牙设备发送请求定位指令
     *
     * @param mBleMac
     */
    private void requestCollar5Loc(String mBleMac) {
        // Builds the location-request order for this MAC and sends it through the same
        // BleOrderUtils channel as the other orders.
        String orderLoc = BleOrderUtils.locCollar5(mBleMac);
        AppLog.Loge("绑定设备，发送蓝牙请求定位指令");
        BleOrderUtils.sendOrder(mBleMac, orderLoc);
    }

    private void setCollar5ServerPortAndHost(String mBleMac) {
        if (mBindCheck != null) {
            // With no server entry in the bind-check data, no server order is sent and only a log
            // line is written.
            if (mBindCheck.getServer() != null) {
                String url = mBindCheck.getServer().getUrl();
                int port = mBindCheck.getServer().getPort();
                AppLog.Loge("发送蓝牙,设置服务器地址，url:" + url + "---port:" + port);
                String orderService = BleOrderUtils.setServerCollar5(mBleMac, url, port);
                com.selnerel.platform.utils.LgqLogPlus.e("蓝牙连接了。参数。。。" + orderService);
                BleOrderUtils.sendOrder(mBleMac, orderService);
            } else {
                AppLog.Loge("配置服务器地址为空，无需配置");
            }
        }
    }

    /**
     * Uploads the bind location, then calls initDevStatus and bindC5 on every branch. Only the
     * isEnd argument differs: it is true only when the device has a package and that package is
     * invalid.
     */
    private void setBindC5() {
        if (mBindCheck != null) {
            AppUtils.upLoadDevBindLocation(mContext);
            if (mBindCheck.isHasPackage()) {
                AppLog.Loge("设备在线，并且有套餐，直接绑定");
                if (mBindCheck.isInvalid()) {
                    AppLog.Loge("该设备有套餐，但是过期了");
                    AppUtils.initDevStatus(mContext, deviceCode);
                    bindC5(mBindCheck, true);
                } else {
                    AppLog.Loge("该设备有套餐，没过期了，直接绑定：" + deviceCode);
                    AppUtils.initDevStatus(mContext, deviceCode);
                    bindC5(mBindCheck, false);
                }
            } else {
                AppLog.Loge("设备在线，并且无套餐");
                AppUtils.initDevStatus(mContext, deviceCode);
                bindC5(mBindCheck, false);
            }
        }
    }

    /**
     * Set on the first bindC5 call and never reset in this class, so after a server failure only
     * leaving the screen allows another bind.
     */
    private boolean startBindFlag = false;

    /**
     * 绑定C5
     *
     * @param mBindCheck
     */
    private void bindC5(BindCheckDTO mBindCheck, boolean isEnd) {
        if (startBindFlag) return;
        startBindFlag = true;
        mProgressDialog.showProgress(LangComm.getString("loading"));
        String deviceCode = mBindCheck.getDeviceCode();
        // The device type comes from the model. Type 23 selects the "device_name_C5_mini" label,
        // and any other type selects "device_name_C5".
        int devType = CommonMethod.getDeviceMode("COLLAR", this.mBindCheck.getDevModel());
        AppLog.Loge("设备的类型：" + devType);
        String deviceName = LangComm.getString(devType == 23 ? "device_name_C5_mini" : "device_name_C5");
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, String.format("开始绑定设备deviceCode:%s", deviceCode));
        // The server bind uses the device code, the localized name and the user token. Its outcome
        // decides between the success and failure panels.
        CollarBiz.bindC5(mBindCheck.getDeviceCode(), deviceName, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("服务器绑定失败:%s", code));
                mProgressDialog.dismiss(C5BlueConnectActivity.this);
                HttpToast.ToastDefault(C5BlueConnectActivity.this, code, msg);
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public void onSuccess(Object o) {

                mProgressDialog.dismiss(C5BlueConnectActivity.this);
                // Starts the location upload, which opens its own progress dialog, before the
                // success UI is shown.
                pushLoca(deviceCode);
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, mode, String.format("服务器绑定成功"));
                AppLog.Loge("绑定宠物成功");
                CollarBindDTO result = (CollarBindDTO) o;
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                try {

                    // Stops the ball GIF and plays the success GIF once. If either drawable is not
                    // a GifDrawable, the cast throws, the catch prints it, and the screen stays on
                    // the success panel without closing.
                    GifDrawable gifFromResource = (GifDrawable) gif_ball.getDrawable();
                    gifFromResource.stop();
                    GifDrawable suc = (GifDrawable) iv_success.getDrawable();
                    suc.reset();
                    suc.setLoopCount(1);
                    suc.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            //动画执行完发送清除数据，然后跳转结束绑定界面
                            BleManager.getInstance().sendCleardata(mBleMac);
                            // Waits 500 ms after the animation and the clear-data command before
                            // finishing.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.Loge("绑定成功");

                                    Intent intentClose = new Intent();
                                    // Returns RESULT_OK to a caller started for a result.
                                    setResult(Activity.RESULT_OK, intentClose);

                                    finish();
                                    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                                    // Closes the other activities tracked by DevicesUtils so the
                                    // whole add-device flow ends together.
                                    DevicesUtils.getInstance().delAllActivity();
                                    // With a valid package, event 1025 carries the device code.
                                    // With an invalid package it carries null, and the
                                    // package-service screen opens for the code.
                                    if (!isEnd) {
                                        EventBus.getDefault().post(new EBFragment(1025, deviceCode));
                                    } else {
                                        AppLog.Loge("套餐过期");
                                        EventBus.getDefault().post(new EBFragment(1025, null));
                                        AppUtils.getOpenPackageServiceActivity(mContext, deviceCode);
                                    }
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

    private void pushLoca(String deviceCode) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Converts the stored latitude and longitude with bd09_To_gps84, then sends element 1
        // followed by element 0 as strings to the location upload.
        double[] loca = GPSUtil.bd09_To_gps84(AppContext1.latop, AppContext1.lontop);
        CollarBiz.pushLocaC5(deviceCode, loca[1] + "", loca[0] + "", AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                mProgressDialog.dismiss(C5BlueConnectActivity.this);
                HttpToast.ToastDefault(C5BlueConnectActivity.this, code, msg);
                return false;
            }

            @Override
            public void onSuccess(Object result) {

                mProgressDialog.dismiss(C5BlueConnectActivity.this);
                com.selnerel.platform.utils.LgqLogPlus.e("上传定位成功。。。。");
            }
        });
    }

    /**
     * 蓝牙连接失败
     */
    private void connectError() {
        // The flag is set first, so any later success event is ignored by connectOK.
        isConnError = true;
        // The device is removed from BleManager, then disconnected, and the failure panel is
        // shown. The polling tick keeps running until its last tick.
        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);
        //显示失败界面
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
    }


    /**
     * 取消连接
     */
    private void connectCancel() {
        // Shared exit path for retry, for back after a scan failure and for a confirmed back
        // press. It drops the device and finishes.
        int mode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, "连接失败返回，退出连接界面");
        BleManager.getInstance().removeDev(mBleMac);
        finish();
    }

    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            // This one preference read uses 18 as the default instead of 12. The resulting mode
            // goes to the troubleshooting screen along with 3 and false.
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, mode, "点击问题排查");
            AppUtils.toProblemActivity(mContext, mode, 3, false);

        }
    };


    @Override
    public void onBackPressed() {
        // After a scan failure there is nothing to interrupt, so back exits at once. Otherwise a
        // two-button dialog asks first, and only its second button cancels the connection.
        if (bAddFail) {
            connectCancel();
        } else {
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mode = SharedPreferUtil.getIntVal(C5BlueConnectActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "连接中断返回");

                    connectCancel();
                }
            });
        }
    }
}
