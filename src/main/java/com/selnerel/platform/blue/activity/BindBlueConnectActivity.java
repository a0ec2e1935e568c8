/*
 * Drives the connecting screen of a Bluetooth device-add flow: it scans for one MAC address,
 * connects when that address appears, and shows a loading, success or failure panel. initData
 * starts a scan and a progress ticker that adds 1% every 300 ms, up to 100 (about 30 s). The scan
 * callback starts the connect. A later 307 event for this MAC with BleManager state 3 leads to
 * connectOK, which opens BindBlueLightActivity for a result after 1.5 s. That result, retry or
 * back ends this screen. The fields isConnect, isOk, isConnError and scan_find decide which of
 * these paths may still fire.
 */
package com.selnerel.platform.blue.activity;

import android.app.Activity;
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
import com.selnerel.platform.base.com.BaseActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.AppToast;
import com.selnerel.platform.blue.biz.BleAlertBiz;
import com.selnerel.platform.blue.biz.BleBiz;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.activity.LinyuMainFragmentActy;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

/**
 * 连接中界面
 */

public class BindBlueConnectActivity extends BaseActivity {

    /**
     * Main-thread handler for the progress ticker and the delayed navigation after success;
     * onDestroy removes all its callbacks.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    /**
     * 100 ticks of 300 ms give the roughly 30-second timeout, shown as 0% to 100%.
     */
    private static final int CONNECT_TIMES = 100;
    private static final int CONNECT_INTERVAL = 300;
    /**
     * Both request codes are handled alike in onActivityResult: the child's result is forwarded to
     * this screen's caller.
     */
    private static final int REQUEST_BLE_LIGHT = 1222;
    private static final int REQUEST_TARGET = 1112;

    /**
     * Tick count, also shown directly as the percentage text.
     */
    private int iCurrConnTimes = 0;
    private String mBleMac;
    private boolean isMoreBle;
    /**
     * Once true, connectOK does nothing and onDestroy removes the device again.
     */
    private boolean isConnError = false;
    /**
     * Set when the scan stops without a match, so back cancels at once without the warning dialog.
     */
    private boolean bAddFail = false;
    /**
     * Read from the intent extras; 0 makes connectOK send a clear-data command and is passed on to
     * BindBlueLightActivity.
     */
    private int BeforeOwner;

    private LinearLayout ll_loading;
    private LinearLayout ll_success;
    private LinearLayout ll_fail;
    private ImageView iv_loading;
    private ImageView iv_success;
    private GifImageView gif_ball;

    private TextView tv_loading_tips;
    private TextView tv_success_tips;
    private TextView tv_fail_title;
    private TextView tvProgress;

    private Button btnRetry;
    private TextView tv_problem;

    /**
     * Starts this screen for a result; initCreate reads the extras back under the same keys, with
     * defaults false and 0.
     */
    public static void naviToActResult(Activity mActivity, int code, String mBleMac, boolean isMoreBle, int beforeOwner) {
        Intent intent = new Intent(mActivity, BindBlueConnectActivity.class);
        intent.putExtra("bleMac", mBleMac);
        intent.putExtra("moreBle", isMoreBle);
        intent.putExtra("BeforeOwner", beforeOwner);
        mActivity.startActivityForResult(intent, code);
    }

    @Override
    protected void onDestroy() {
        // Teardown cancels both handlers and the scan, so no pending tick or delayed connect runs
        // after the screen closes.
        if (isConnError) {
            BleManager.getInstance().removeDev(mBleMac);
        }
        handler.removeCallbacksAndMessages(null);
        handler_scan.removeCallbacksAndMessages(null);
        BlueScanOpera.getInstance(BindBlueConnectActivity.this).stopScan();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Finishes on any posted String equal to Constant.CLOSE; null or empty strings are ignored.
     */
    @Subscribe
    public void closeAcvity(String event) {
        if (!StringUtils.isEmpty(event)) {
            if (event.equals(Constant.CLOSE)) {
                AppLog.Loge("fish");
                finish();
            }
        }
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble2_bind_connect);
        // Registered before initData starts scanning, so connection events from the attempt reach
        // the subscribers below.
        EventBus.getDefault().register(this);

        mBleMac = getIntent().getStringExtra("bleMac");
        isMoreBle = getIntent().getBooleanExtra("moreBle", false);
        BeforeOwner = getIntent().getIntExtra("BeforeOwner", 0);

        // Device-mode value (default 12) used only as the tag for this log entry.
        int toleType = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, toleType, "开始连接设备");
    }

    @Override
    protected void initViews() {
        SharedPreUtil.getString("mac", "");
        ll_loading = getView(R.id.ll_loading);

        tvProgress = getView(R.id.tv_progress);
        tv_loading_tips = getView(R.id.tv_loading_tips);
        iv_loading = getView(R.id.iv_loading);
        gif_ball = getView(R.id.gif_ball);
        // Assumes the view holds a GifDrawable; it is reset and set to loop 1000 times for the
        // wait.
        GifDrawable gifDrawable1 = (GifDrawable) gif_ball.getDrawable();
        gifDrawable1.reset();//重置到gif初始状态
        gifDrawable1.setLoopCount(1000);//设置播放次数

        ll_success = getView(R.id.ll_success);
        iv_success = getView(R.id.iv_success);
        tv_success_tips = getView(R.id.tv_success_tips);

        ll_fail = getView(R.id.ll_fail);
        tv_fail_title = getView(R.id.tv_fail_title);
        btnRetry = getView(R.id.btnRetry);
        tv_problem = getView(R.id.tv_problem);

        // Only the loading panel shows at start; connectOK, connectError and scanStop swap in the
        // others.
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tv_loading_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_success_tips.setText(LangComm.getString("connect_step_connectDev"));
        tv_fail_title.setText(LangComm.getString("platform_bind_failure"));
        tv_problem.setText(LangComm.getString("tx_problem"));
    }

    @Override
    protected void initListen() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int toleType = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, toleType, "点击重试，重新链接");
                // Retry does not reconnect: connectCancel removes the device and closes this
                // screen.
                connectCancel();
            }
        });
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);
    }

    @Override
    protected void initData() {
        // Scan and ticker start together, and the first tick comes 300 ms later.
        startScan();
        handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
    }

    /**
     * 启动扫描
     */
    private void startScan() {
        AppLog.Loge("lianjie1");
        // Calls removeBlueThDTO for this MAC first, then sets the scan time to 10 * 1000 and
        // starts scanning with bleScanBack.
        BlueOper.getInstance().removeBlueThDTO(mBleMac);
        BlueScanOpera.getInstance(this).setScanTime(10 * 1000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    /**
     * 扫描回调，扫到目标设备后发起连接
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String mac, String name, int rssi) {
            AppLog.Logd("lianjie2.2蓝牙扫描结果:==" + mac);
            // Compares MACs ignoring case; isConnect lets only the first matching result start a
            // connect, so repeated results are ignored.
            if (!StringUtils.isEmpty(mBleMac) && mac.equalsIgnoreCase(mBleMac) && !isConnect) {
                isConnect = true;
                // Keeps scan_find at -1 so the ticker can still report a timeout if success never
                // arrives.
                scan_find = -1;
                BlueScanOpera.getInstance(BindBlueConnectActivity.this).stopScan();
                // Connects 1000 ms after stopping the scan, on handler_scan, which onDestroy
                // clears if the screen closes first.
                handler_scan.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        AppLog.Loge("lianjie2");
                        BlueOper.getInstance().setTryAgain(true);
                        BleManager.getInstance().connect(mBleMac);
                    }
                }, 1000);
            }
        }

        @Override
        public void scanStop() {
            // If the scan ends with no match, the fail panel shows and scan_find becomes 1, which
            // later stops the ticker from calling connectError.
            if (!isConnect) {
                bAddFail = true;
                scan_find = 1;
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            }
        }
    };
    /**
     * Separate handler for the delayed connect; onDestroy clears it together with the ticker
     * handler.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());
    private boolean isOk = false;
    private Boolean isConnect = false;
    /**
     * -1 while scanning or after a match, 1 once the scan ended unmatched; only -1 lets the
     * timeout call connectError.
     */
    private int scan_find = -1;

    /**
     * Counts reconnects started by state-200 events.
     */
    private int count = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        // 200：蓝牙状态事件，最多重连两次
        if (event.state == 200) {
            if (!StringUtils.isEmpty(mBleMac)) {
                // count goes 0→1, then 1→2; after that, 200 events are logged but ignored.
                if (count <= 1) {
                    count++;
                    AppLog.Loge("connet:" + count);
                    BleManager.getInstance().connect(mBleMac);
                }

            }

        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            // 307 carries a MAC string, and connectOK runs only if it is this device and
            // BleManager reports state 3 for it.
            case 307:
                String message = (String) event.getData();
                if (mBleMac != null && mBleMac.equalsIgnoreCase(message)) {
                    BleManager mBleManager = BleManager.getInstance();
                    int bleState = mBleManager.getBleState(mBleMac);
                    if (bleState == 3) {
                        connectOK();
                    }
                }
                break;
            // 313 stops all further event delivery to this screen; setBindBle posts it with this
            // device's MAC.
            case 313:
                EventBus.getDefault().unregister(this);
                break;
        }

    }

    /**
     * 连接成功
     */
    private void connectOK() {
        // Makes success one-shot and ignores it once a timeout error has been shown.
        if (isConnError || isOk) {
            return;
        }
        isOk = true;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        // Casts are wrapped so that a drawable of another type only prints a stack trace and the
        // flow continues.
        try {
            GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
            gifDrawable.stop();//停止播放

            GifDrawable gifDrawable2 = (GifDrawable) iv_success.getDrawable();
            gifDrawable2.reset();//重置到gif初始状态
            gifDrawable2.setLoopCount(1);//设置播放次数
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only when the intent extra was 0 is the clear-data command sent before moving on.
        if (BeforeOwner == 0) {
            BleManager.getInstance().sendCleardata(mBleMac);
        }

        //跳转灯提示界面
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 1500 ms after the success panel shows; the light screen's result returns
                // through REQUEST_BLE_LIGHT and closes this one.
                BindBlueLightActivity.naviToActResult(
                        BindBlueConnectActivity.this,
                        REQUEST_BLE_LIGHT,
                        mBleMac, BeforeOwner);
            }
        }, 1500);

    }

    /**
     * Binds the device through BleBiz with 80, the MAC and the localized device name. On success
     * it returns RESULT_OK, finishes, and calls BleAlertBiz.setAlert with false. It then calls
     * bleDelStep with the current day for both time and state.
     */
    public void setBindBle() {
        BleBiz.BindBlueDev(80, mBleMac, LangComm.getString("bluetoothDevice"), this,
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object obj) {
                        setResult(RESULT_OK);
                        finish();
                        BleAlertBiz.setAlert(BindBlueConnectActivity.this, mBleMac, false);

                        long currTimeM = System.currentTimeMillis();
                        // The current time is formatted as yyyyMMdd and parsed to an int, then
                        // turned back into a string for both arguments.
                        int currTimeDay = StringUtils.parseInt(StringUtils.FormatTimeToString("yyyyMMdd", currTimeM));
                        String mStep_state = currTimeDay + "";
                        String mStep_time = currTimeDay + "";
                        BleBiz.bleDelStep(mBleMac, mStep_time, mStep_state, AppUtils.getUserToken(mContext), new MyNetBack() {
                            @Override
                            public void onSuccess(Object obj) {
                                mProgressDialog.dismiss(BindBlueConnectActivity.this);
                                //如果不为空要传入的MAC地址
                                if (!StringUtils.isEmpty(AppContext1.bluetooth_ble_mac)) {
                                    EventBus.getDefault().post(new EBFragment(313, mBleMac));
                                    EventBus.getDefault().post(new EBFragment(513, AppContext1.bluetooth_ble_mac));
                                    Intent intent = new Intent(BindBlueConnectActivity.this, LinyuMainFragmentActy.class);
                                    startActivity(intent);
                                }

                            }

                            @Override
                            public boolean onFail(int code, String msg) {
                                mProgressDialog.dismiss(BindBlueConnectActivity.this);
                                if (!StringUtils.isEmpty(AppContext1.bluetooth_ble_mac)) {
                                    EventBus.getDefault().post(new EBFragment(313, mBleMac));
                                    EventBus.getDefault().post(new EBFragment(513, AppContext1.bluetooth_ble_mac));
                                    Intent intent = new Intent(BindBlueConnectActivity.this, LinyuMainFragmentActy.class);
                                    startActivity(intent);
                                }

                                return false;
                            }
                        });
                    }

                    @Override
                    public boolean onFail(int code, String msg) {
                        mProgressDialog.dismiss(BindBlueConnectActivity.this);
                        // Code 80002 shows its own toast and returns true; any other code goes to
                        // HttpToast and returns false.
                        if (code == 80002) {
                            AppToast.show(BindBlueConnectActivity.this, LangComm.getString("dev_no_gov"));
                            return true;
                        }
                        HttpToast.ToastDefault(BindBlueConnectActivity.this, code, msg);
                        return false;
                    }
                });
    }

    /**
     * 连接错误
     */
    private void connectError() {
        // Setting this blocks any later connectOK and makes onDestroy remove the device again; it
        // is removed and disconnected here as well.
        isConnError = true;

        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);

        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
    }

    /**
     * 返回/取消连接
     */
    private void connectCancel() {
        int toleType = SharedPreferUtil.getIntVal(BindBlueConnectActivity.this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, toleType, "连接失败返回，退出连接界面");
        // Shared by retry, back and the back-warning confirm: the device is removed from
        // BleManager before the screen finishes.
        BleManager.getInstance().removeDev(mBleMac);
        finish();
    }

    /**
     * 连接超时  约30s
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick adds 1%. At 100 it stops rescheduling and calls connectError only if the
            // scan did not end unmatched and success never came.
            iCurrConnTimes++;
            tvProgress.setText(iCurrConnTimes + "%");
            if (iCurrConnTimes < CONNECT_TIMES) {
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                if (scan_find == -1 && !isOk) {
                    connectError();
                }

            }
        }
    };

    @Override
    public void onBackPressed() {
        // After an unmatched scan, back leaves at once; otherwise a two-button warning asks first,
        // and only its confirm button cancels.
        if (bAddFail) {
            connectCancel();
        } else {
            //正在连接设备可以取消
            AppDialog.showTwoButton(this, LangComm.getString("warn"),
                    LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int toleType = SharedPreferUtil.getIntVal(BindBlueConnectActivity.this, "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, toleType, "连接中断返回");
                            connectCancel();
                        }
                    });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Either child result is passed unchanged to this screen's caller, then this screen
        // closes; other request codes are ignored.
        switch (requestCode) {
            case REQUEST_BLE_LIGHT:
            case REQUEST_TARGET:
                setResult(resultCode);
                finish();
                break;
        }
    }

    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            // Default 18 here; the value is passed to toProblemActivity with 3 and false.
            int toleType = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, toleType, "点击问题排查");
            AppUtils.toProblemActivity(mContext, toleType, 3, false);
        }
    };
}
