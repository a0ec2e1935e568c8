/*
 * Runs the Bluetooth binding flow for an anti-loss tag. It scans for the MAC carried in the
 * passed-in check DTO and connects once an advertisement matches. After the connection comes up it
 * sends a bind command built from the user key, and a "0" reply triggers a server bind. A 300 ms
 * progress timer ticks from 1% to 100%; if no accepted bind reply has set isOk by then, the
 * attempt is marked failed and the fail panel is shown. Connection states, command replies and
 * close requests arrive through EventBus. The flags isConnect, isConnError, isOk and startBindFlag
 * keep repeated events from starting a second connect or bind.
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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.bean.BindAntiDropCheckDTO;
import com.selnerel.platform.antidrop.biz.AntiDropBiz;
import com.selnerel.platform.antidrop.utils.AntiDropBleOrderUtils;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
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
 * 防丢器连接蓝牙界面
 */
public class AntiDropBlueConnectActivity extends BaseAddDevicesActivity {
    /**
     * 100 ticks at 300 ms each give the progress display roughly 30 seconds. Tick 100 shows "100%"
     * and is the only tick that checks for a timeout.
     */
    private static final int CONNECT_TIMES = 100; //连接进度循环次数

    /**
     * Milliseconds between progress ticks. It is also the delay before the first tick, which
     * initData posts.
     */
    private static final int CONNECT_INTERVAL = 300;//连接进度刷新间隔

    /**
     * Main-looper handler that only ever carries connectRunnable, so clearing it in onDestroy
     * stops the progress timer.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ImageView iv_success;
    private ImageView iv_loading;
    private TextView tvProgress;//当前进度
    private LinearLayout ll_loading;
    private LinearLayout ll_success;
    private LinearLayout ll_fail;//连接失败
    private Button btnRetry;//重试
    private TextView tv_loading_tips;//蓝牙连接提示语
    private TextView tv_success_tips;//连接成功提示语
    private TextView tv_fail_title;//绑定失败提示语
    private TextView tv_problem;//问题排查

    /**
     * Raised by one on each tick of connectRunnable and shown directly as the percentage.
     */
    private int iCurrConnTimes = 0;//用于做进度展示 当前连接循环次数

    private String mBleMac;//蓝牙设备mac地址
    private BindAntiDropCheckDTO mBindCheck;// 设备信息对象
    /**
     * Set by connectError when the timer runs out. It makes connectOK ignore later bind replies
     * and makes onDestroy remove the device again; a scan match sets it back to false.
     */
    private boolean isConnError = false;//是否连接失败
    /**
     * Set when a scan round ends without a match. Once true, back navigation exits without the
     * warning dialog.
     */
    private boolean bAddFail = false; //是否添加绑定失败 主要用于返回界面使用
    private GifImageView gif_ball;
    private View view_step_connect_3;
    private View view_step_connect_4;
    private View view_step_success_3;
    private View view_step_success_4;
    private View view_step_error_3;
    private View view_step_error_4;
    /**
     * Device code from the DTO, passed to initDevStatus. bindAntiDrop uses its own local copy for
     * the success event.
     */
    private String deviceCode;

    /**
     * The DTO must be Serializable to travel as an extra. The "sm" string must be non-null,
     * because showUi calls contains on it directly to look for "ok" and "B04".
     */
    public static void naviToActResult(Context context, BindAntiDropCheckDTO mBindCheck,String sm) {
        Intent intent = new Intent(context, AntiDropBlueConnectActivity.class);
        intent.putExtra("mBindCheck", mBindCheck);
        intent.putExtra("sm", sm);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Only a timed-out attempt removes the device here; a successful bind or a plain cancel
        // does not repeat the removal.
        if (isConnError) {
            BleManager.getInstance().removeDev(mBleMac);
        }
        //确保取消扫描
        BlueScanOpera.getInstance(mContext).stopScan();
        // Clearing both handlers stops the progress timer and any pending delayed connect from
        // running after the screen is gone.
        handler.removeCallbacksAndMessages(null);
        handler_scan.removeCallbacksAndMessages(null);
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Subscriber for plain String events with the default thread mode; any part of the add-device
     * flow can close this screen by posting Constant.CLOSE.
     */
    @Subscribe
    public void closeAcvity(String data) {
        if (!StringUtils.isEmpty(data) && data.equals(Constant.CLOSE)) {
            AppLog.Loge("fish");
            finish();
        }
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.antidrop_bind_connect);
        // Registering here lets BluetoothStateBus, onMessageEvent and closeAcvity receive events;
        // both event 313 and onDestroy unregister.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        // The DTO is used with no null check on the next lines, so every caller must supply the
        // "mBindCheck" extra.
        mBindCheck = (BindAntiDropCheckDTO) intent.getSerializableExtra("mBindCheck");
        LgqLogPlus.e("BO1连接===== "+ MyByteUtil.parseObjToJsonStr(mBindCheck)+"...."+getIntent().getStringExtra("sm"));
        mBleMac = mBindCheck.getMac();//蓝牙MAC地址
        deviceCode = mBindCheck.getDeviceCode();
        // The stored device mode, with fallback 12, only tags log entries here. Other methods read
        // the same key with fallbacks of 22 or 18.
        int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, deviceMode, "开始连接设备");

    }

    @Override
    protected void initViews() {
        ll_loading = (LinearLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        tv_loading_tips = (TextView) getView(R.id.tv_loading_tips);
        iv_loading = (ImageView) getView(R.id.iv_loading);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // The cast requires the layout's drawable to be a GifDrawable; reset restarts it before it
        // loops during connection.
        GifDrawable eventGifDrawable = (GifDrawable) gif_ball.getDrawable();
        eventGifDrawable.reset();
        eventGifDrawable.setLoopCount(1000);// 重复次数
        ll_success = (LinearLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        tv_success_tips = (TextView) getView(R.id.tv_success_tips);
        ll_fail = (LinearLayout) getView(R.id.ll_fail);
        tv_fail_title = (TextView) getView(R.id.tv_fail_title);
        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);

        // The troubleshooting link starts hidden even though initListen still attaches its click
        // listener.
        tv_problem.setVisibility(View.GONE); //暂时无用
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);

        view_step_connect_3 = getView(R.id.view_step_connect_3);
        view_step_connect_4 = getView(R.id.view_step_connect_4);
        view_step_success_3 = getView(R.id.view_step_success_3);
        view_step_success_4 = getView(R.id.view_step_success_4);
        view_step_error_3 = getView(R.id.view_step_error_3);
        view_step_error_4 = getView(R.id.view_step_error_4);

        // The fallback here is 22, so a missing preference picks the step-4 views. Modes 22, 26
        // and 27 show the step-4 views and mode 28 shows the step-3 views; any other mode keeps
        // the layout's own visibility.
        int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
        if (deviceMode == 22 || deviceMode == 26 || deviceMode == 27) {
            view_step_connect_3.setVisibility(View.GONE);
            view_step_connect_4.setVisibility(View.VISIBLE);
            view_step_success_3.setVisibility(View.GONE);
            view_step_success_4.setVisibility(View.VISIBLE);
            view_step_error_3.setVisibility(View.GONE);
            view_step_error_4.setVisibility(View.VISIBLE);
        } else if (deviceMode == 28) {
            view_step_connect_3.setVisibility(View.VISIBLE);
            view_step_connect_4.setVisibility(View.GONE);
            view_step_success_3.setVisibility(View.VISIBLE);
            view_step_success_4.setVisibility(View.GONE);
            view_step_error_3.setVisibility(View.VISIBLE);
            view_step_error_4.setVisibility(View.GONE);
        }
        // showUi runs after the mode-based choice, so its hiding wins. For example, mode 28 with
        // an sm containing "B04" first shows step-3 and hides step-4, then hides step-3 as well,
        // leaving all six step views hidden.
        showUi();
    }


    private void showUi() {
        // This read falls back to 12, unlike the 22 used in initViews. With no stored mode, the
        // icons and the step views are therefore chosen from different modes.
        int deviceMode= SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        int loadingResId = AppUtils.getDevConnectResByMode(deviceMode);
        int successResId = AppUtils.getDevConnectSuccessResByMode(deviceMode);
        iv_loading.setImageResource(loadingResId);
        iv_success.setImageResource(successResId);
        // "ok" hides the three step-4 views and "B04" hides the three step-3 views; a string
        // holding both hides all six.
        if (getIntent().getStringExtra("sm").contains("ok")){
            LgqLogPlus.e("隐藏啦。。。。");
            findViewById(R.id.view_step_error_4).setVisibility(View.GONE);
            findViewById(R.id.view_step_success_4).setVisibility(View.GONE);
            findViewById(R.id.view_step_connect_4).setVisibility(View.GONE);
        }
        if (getIntent().getStringExtra("sm").contains("B04")) {
            LgqLogPlus.e("隐藏啦。。。。");
            findViewById(R.id.view_step_error_3).setVisibility(View.GONE);
            findViewById(R.id.view_step_success_3).setVisibility(View.GONE);
            findViewById(R.id.view_step_connect_3).setVisibility(View.GONE);
        }
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        // The success tip deliberately shows the same "connect device" text as the loading tip.
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev") );
        tv_fail_title.setText(LangComm.getString("platform_bind_failure"));
        tv_problem.setText(LangComm.getString("tx_problem"));
    }

    @Override
    protected void initListen() {
        // Retry does not reconnect. connectCancel removes the device from the manager and closes
        // the screen.
        btnRetry.setOnClickListener(new View.OnClickListener() { //重试
            @Override
            public void onClick(View v) {
                int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, deviceMode, "点击重试，重新链接");
                connectCancel();
            }
        });
        // Routed through onBackPressed so the title-bar back button follows the same dialog rule
        // as the system back key.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {  //返回按钮
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1,"goBack");
                onBackPressed();
            }
        });

        tv_problem.setOnClickListener(problemClickListener);//点击问题排查
    }

    @Override
    protected void initData() {
        // With no MAC, the fail panel shows at once and neither the scan nor the timer starts.
        // bAddFail stays false, so leaving still asks for confirmation.
        if (AppUtils.IsNullString(mBleMac)) {//防丢器蓝牙地址为空
            AppLog.Loge("AntiDrop 识别蓝牙MAC为空");
            ll_loading.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
            LgqLogPlus.e("连接失败了。。。。。。。");
        } else {//防丢器蓝牙地址不为空
            // Scan and timer start together but run independently, so the 100-tick timeout can
            // fire while scan rounds are still repeating.
            startScan();
            //连接进度补充
            handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
        }
    }

    private void startScan() {//扫描蓝牙
        AppLog.Loge("lianjie1 待连接：" + mBleMac);
        int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, deviceMode, String.format("开始连接蓝牙，address:%s", mBleMac));
        // Drops any entry the manager holds for this MAC before scanning, the same call
        // connectCancel and connectError make.
        BleManager.getInstance().removeDev(mBleMac);
        // Limits each scan round. When a round ends, scanStop decides whether another round
        // starts.
        BlueScanOpera.getInstance(this).setScanTime(10000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    /**
     * Latches on the first matching advertisement, so later adverts from the same device do not
     * schedule further connects.
     */
    private Boolean isConnect = false;
    private int scan_find = -1;
    /**
     * A separate handler for the delayed connect, so onDestroy can cancel a pending connect
     * without touching the progress timer.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String address, String name, int rssi) {
            AppLog.Loge("lianjie2.2:" + address);
            // The name is used only for logging; matching below relies on the address alone.
            if (!AppUtils.IsNullString(name)) {//蓝牙名称不为空
                int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, deviceMode, String.format("扫描蓝牙，name:%s----address:%s", name, address));
            }
            if (StringUtils.isEmpty(mBleMac)) {//待连接的蓝牙地址为空时不处理
                return;
            }
            // The comparison ignores case, so an advertised "aa:bb:cc:dd:ee:ff" matches a stored
            // "AA:BB:CC:DD:EE:FF".
            if (address.equalsIgnoreCase(mBleMac)) {//扫描到的蓝牙跟当前蓝牙地址符合
                if (!isConnect) {
                    isConnect = true;
                    isConnError = false;
                    scan_find = -1;
                    // Scanning is stopped before connecting, and the connect call is then delayed
                    // by 1000 ms on handler_scan.
                    BlueScanOpera.getInstance(AntiDropBlueConnectActivity.this).stopScan();//扫描成功停止扫描
                    handler_scan.postDelayed(new Runnable() { //跟设备握手
                        @Override
                        public void run() {
                            //蓝牙连接
                            int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, deviceMode, String.format("找到对应蓝牙设备，address:%s。开始进行连接", mBleMac));
                            AppLog.Loge("lianjie2");
                            BleManager.getInstance().connect(mBleMac);
                        }
                    }, 1000);
                }
            }
        }

        @Override
        public void scanStop() {
            //扫描结束未找到
            if (!isConnect) {
                // A round without a match marks the add as failed, allowing a quiet back exit, and
                // startScan begins another round. Scanning therefore continues round after round
                // while nothing matches.
                bAddFail = true;
                scan_find = 1;
                int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, deviceMode, "蓝牙没找到，连接失败");
                LgqLogPlus.e("连接失败了。。。。。。。");
                startScan();
            }
        }
    };

    /**
     * Number of reconnects triggered by BluetoothStateEvent; nothing in this class sets it back to
     * zero.
     */
    private int count = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent evemt) {
        AppLog.Loge("connet:" + count);
        // On state 200 it reconnects while count is at most 1. The first event moves count 0→1 and
        // the second 1→2, so the third event and any later ones are ignored, capping extra
        // connects at two.
        if (evemt.state == 200) {
            if (!StringUtils.isEmpty(mBleMac)) {
                if (count <= 1) {
                    count++;
                    AppLog.Loge("重试连接 connet:" + count);
                    int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, deviceMode, String.format("重试连接 address:%s", mBleMac + "----count:" + count));
                    BleManager.getInstance().connect(mBleMac);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msg) {
        // All cases run on the main thread because of the MAIN thread mode, so each one can change
        // views directly.
        switch (msg.eventType) {
            case 1551://蓝牙绑定指令返回
                BleNomalBean bleNomalBeanCmd = (BleNomalBean) msg.getData();
                if (bleNomalBeanCmd != null) {
                    if (!AppUtils.IsNullString(bleNomalBeanCmd.getAddress())) {
                        // A reply of "0" proceeds to connectOK. Any other value shows the fail
                        // panel but leaves the timer running and isOk false, so at tick 100
                        // connectError still runs.
                        if (bleNomalBeanCmd.getData().equals("0")) {
                            int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, deviceMode, "蓝牙指令绑定成功");
                            //蓝牙发送绑定成功
                            connectOK();
                        } else {//蓝牙连接比配失败
                            int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, deviceMode, "蓝牙指令绑定失败");
                            ll_loading.setVisibility(View.GONE);
                            ll_success.setVisibility(View.GONE);
                            ll_fail.setVisibility(View.VISIBLE);
                            LgqLogPlus.e("连接失败了。。。。。。。");
                        }
                    }
                }
                break;
            case 307://蓝牙连接状态改变
                String bleChangeMac = (String) msg.getData();
                // Ignores state changes for other devices; the address comparison ignores case.
                if (mBleMac != null && mBleMac.equalsIgnoreCase(bleChangeMac)) {
                    // The bind command is sent only when the manager reports state 3 for this MAC;
                    // other states do nothing here.
                    if (BleManager.getInstance().getBleState(mBleMac) == 3) {//蓝牙连接成功
                        int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, deviceMode, String.format("蓝牙链接成功，address:%s", mBleMac));
                        sendBleBindDev();
                    }
                }
                break;
            case 1561: {
                //配置时间时区
                BleNomalBean bleNomalBean = (BleNomalBean) msg.getData();
                // Unlike the 307 case, this address check is case-sensitive. The outcome is only
                // logged and does not affect the flow.
                if (bleNomalBean != null && bleNomalBean.getAddress().equals(mBleMac)) {
                    if (bleNomalBean.getData().equals("0")) {
                        AppLog.Loge("配置时间时区成功");
                    } else {
                        AppLog.Loge("配置时间时区失败");
                    }
                }
                break;
            }
            case 313:
                // Event 313 stops this screen from receiving any later connection or reply events.
                // onDestroy then calls unregister once more.
                EventBus.getDefault().unregister(this);
                break;
        }
    }

    private void sendBleBindDev() { //跟设备进行握手 建立联系
        if (mBindCheck != null) {
            // Concatenating with "" yields a String whatever type getUserKey returns, and that
            // String is what the command builder receives.
            String deviceKey = mBindCheck.getUserKey() + "";
            if (!AppUtils.IsNullString(deviceKey)) {
                AppLog.Loge("设备的userKey密码为 ***");
                // The command is built for this MAC from the key and then sent; the device's
                // answer comes back as event 1551.
                String orderBind = AntiDropBleOrderUtils.bindAntiDrop(mBleMac, deviceKey);
                AntiDropBleOrderUtils.sendOrder(mBleMac, orderBind);

            } else {
                AppLog.Loge("设备的userKey密码为空，蓝牙指令发送失败");
            }
        }
    }

    private boolean isOk = false;

    private void connectOK() {
        //如果已经出现失败了。。就别执行设置了
        if (isConnError) return;
        // Set before the server call, so the progress timer does not report a timeout while the
        // request runs, nor after the server rejects it.
        isOk = true;
        //绑定防丢器
        bindAntiDrop(mBindCheck);
    }

    //蓝牙设置时间和时区
    private void initAntiDrop(String mBleMac) {
        if (mBindCheck != null) {
            String order = AntiDropBleOrderUtils.setTimeAntiDrop(mBleMac, mBindCheck.getUserKey() + "");
            AppLog.Loge("绑定设备，发送蓝牙请求定位指令");
            AntiDropBleOrderUtils.sendOrder(mBleMac, order);
        }

    }

    private boolean startBindFlag = false;

    //绑定防丢器
    private void bindAntiDrop(final BindAntiDropCheckDTO bindDevCheck) {
        // Guards against repeated "0" replies starting a second server bind. Nothing clears it, so
        // a failed server bind is not retried from this method.
        if (startBindFlag) return;

        startBindFlag = true;
        //考虑时间时区问题
        initAntiDrop(mBleMac);

        //上报服务端当前地点
        AppUtils.upLoadDevBindLocation(mContext);
        //初始化状态
        AppUtils.initDevStatus(mContext, deviceCode);

        mProgressDialog.showProgress(LangComm.getString("loading"));
        // This local copy hides the field and is the code carried by the success event.
        final String deviceCode = bindDevCheck.getDeviceCode();

        int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 22);
        // The device name comes from the DTO's model through CommonMethod, while the model string
        // comes from the stored mode with fallback 22. The two can therefore reflect different
        // sources.
        String deviceName = AppUtils.getDevNameByMode(CommonMethod.getDeviceMode("LOST", bindDevCheck.getDevModel())); //防丢器名称
        String devModel = AppUtils.getDevModelByMode(deviceMode);  //设备型号

        AppLog.LogeDev(mContext, deviceMode, String.format("开始绑定设备deviceCode:%s", deviceCode));

        AntiDropBiz.bindAntiDrop(bindDevCheck.getUserKey(), bindDevCheck.getDeviceCode(),
                deviceName, devModel, AppUtils.getUserToken(mContext), new MyNetBack<CollarBindDTO>() {


                    @Override
                    public boolean onFail(int failCode, String error) {
                        int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, deviceMode, String.format("绑定接口失败，发送蓝牙指令解绑设备", failCode));
                        mProgressDialog.dismiss(AntiDropBlueConnectActivity.this);
                        HttpToast.ToastDefault(AntiDropBlueConnectActivity.this, failCode, error);
                        if (null != mBindCheck) {
                            String order = AntiDropBleOrderUtils.unbindAntiDrop(mBindCheck.getMac(), mBindCheck.getUserKey() + "");
                            AntiDropBleOrderUtils.sendOrder(mBindCheck.getMac(), order);
                        }
                        ll_loading.setVisibility(View.GONE);
                        ll_success.setVisibility(View.GONE);
                        ll_fail.setVisibility(View.VISIBLE);

                        LgqLogPlus.e("连接失败了。。。。。。。");
                        //服务端绑定失败
                        return false;
                    }

                    @Override
                    public void onSuccess(CollarBindDTO response) {
                        // Dismisses the loading dialog and switches to the success panel before
                        // starting the animation.
                        mProgressDialog.dismiss(AntiDropBlueConnectActivity.this);
                        int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, deviceMode, String.format("服务器绑定成功"));
                        AppLog.Loge("绑定宠物成功");
                        ll_loading.setVisibility(View.GONE);
                        ll_success.setVisibility(View.VISIBLE);
                        ll_fail.setVisibility(View.GONE);

                        // If either drawable is not a GifDrawable, the exception is caught. The
                        // screen then stays on the success panel and never finishes on its own.
                        try {
                            GifDrawable eventGifDrawable = (GifDrawable) gif_ball.getDrawable();
                            eventGifDrawable.stop();
                            GifDrawable eventGifDrawable2 = (GifDrawable) iv_success.getDrawable();
                            eventGifDrawable2.reset();
                            // Plays the success GIF once; the listener fires when that single loop
                            // ends.
                            eventGifDrawable2.setLoopCount(1);
                            eventGifDrawable2.addAnimationListener(new AnimationListener() {
                                @Override
                                public void onAnimationCompleted(int loopNumber) {
                                    // When the animation ends, the clear-data command is sent, and
                                    // 500 ms later the screen closes with RESULT_OK.
                                    BleManager.getInstance().sendCleardata(mBleMac);
                                    Handler handler_result = new Handler(Looper.getMainLooper());
                                    handler_result.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            // 页面跳转
                                            AppLog.Loge("绑定成功");
                                            //关闭页面
                                            Intent intent = new Intent();
                                            setResult(RESULT_OK, intent);
                                            finish();
                                            overridePendingTransition(R.anim.push_in_no,R.anim.push_right_out);
                                            // Closes the other add-device screens, then posts
                                            // event 1025 carrying the bound device code to any
                                            // subscribers.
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
     * 连接进度显示
     */
    private Runnable connectRunnable = new Runnable() {
        // Each run adds 1% and reposts itself until the count reaches 100. For example, run 99
        // shows "99%" and reposts, while run 100 shows "100%", stops reposting and calls
        // connectError only if isOk is still false.
        @Override
        public void run() {
            iCurrConnTimes++;
            tvProgress.setText(iCurrConnTimes + "%");

            if (iCurrConnTimes < CONNECT_TIMES) {//进度未走完，继续刷新
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                if (!isOk) {//进度走完仍未重试成功
                    int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, deviceMode, "设备蓝牙连接失败");
                    connectError();
                }
            }
        }
    };

    /**
     * Marks the attempt failed, which makes connectOK ignore late replies and makes onDestroy
     * remove the device again. It then disconnects, stops scanning and shows the fail panel. It
     * does not set bAddFail, so back still asks unless a scan round had already missed.
     */
    private void connectError() {
        isConnError = true;
        //移除设备
        BleManager.getInstance().removeDev(mBleMac);
        //连接失败，防丢器主动断开连接
        BleManager.getInstance().disConnect(mBleMac);
        BlueScanOpera.getInstance(mContext).stopScan();
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        LgqLogPlus.e("连接失败了。。。。。。。");
        //连接失败
    }

    /**
     * 退出连接界面
     */
    private void connectCancel() {
        // Reads the mode with the activity as context, where most other reads use the application
        // context; it is still only used for logging.
        int deviceMode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, deviceMode, "连接失败返回，退出连接界面");

        //移除设备
        BleManager.getInstance().removeDev(mBleMac);
        // finish leads to onDestroy, which stops the scan and clears both handlers.
        finish();
    }

    @Override
    public void onBackPressed() {
        // bAddFail becomes true only when a scan round ends without finding the device.
        if (bAddFail) {//只有绑定失败才可以返回，否则都需要弹框提示
            connectCancel();
        } else {
            final String title = LangComm.getString("warn");
            final String text = LangComm.getString("back_dev_warn");
            // Only the confirming button of the two-button dialog carries a listener, and that
            // listener cancels and leaves the screen.
            AppDialog.showTwoButton(this, title, text, null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int deviceMode = SharedPreferUtil.getIntVal(AntiDropBlueConnectActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, deviceMode, "连接中断返回");
                    connectCancel();
                }
            });
        }
    }


    /**
     * Opens the troubleshooting screen for the stored mode, with fallback 18.
     * NoDoubleClickListener filters out rapid repeat taps.
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int deviceMode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, deviceMode, "点击问题排查");

            AppUtils.toProblemActivity(mContext, deviceMode, 3, false);
        }
    };
}
