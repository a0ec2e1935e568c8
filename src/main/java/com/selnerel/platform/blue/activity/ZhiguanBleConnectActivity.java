/*
 * Runs the connect step for one Bluetooth LE device whose MAC arrives in the launching intent.
 * initData starts a scan and a progress ticker together. A scan hit stops the scan and connects a
 * second later, and a connected event (type 307 with state 0x03) shows success, then opens
 * BindBlueLightActivity, whose result is passed back to the caller. A full progress count without
 * success, or a scan that ends without a hit, shows the failure panel instead. The flags
 * isConnect, isOk, isConnError, bAddFail and scan_find are shared by these callbacks and decide
 * which path wins.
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
import android.widget.RelativeLayout;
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
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;
import com.selnerel.platform.utils.NoDoubleClickListener;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pl.droidsonroids.gif.GifDrawable;
import pl.droidsonroids.gif.GifImageView;

public class ZhiguanBleConnectActivity extends BaseActivity {

    /**
     * This main-looper handler runs the progress ticks and the delayed jump to the bind page.
     * onDestroy clears all its callbacks, so neither runs after the screen is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    //进度条变化频率 毫秒
    private final static int CONNECT_INTERVAL = 300;

    //连接超时（进度跳转）
    private final static int CONNECT_TIMES = 100;
    //当前连接进度
    private int iCurrConnTimes = 0;
    //是否发现该蓝牙
    private int scan_find = -1;
    //是否系统异常
    private boolean isConnError = false;
    //添加是否失败
    private boolean bAddFail = false;
    //蓝牙连接的mac
    private String mBleMac;
    private int BeforeOwner;//0 首次绑定 1 二次绑定
    private boolean isMoreBle;

    /**
     * Set on the first scan hit for mBleMac, so later hits do not schedule a second connect.
     * scanStop checks it, so a scan that already found the device does not show failure.
     */
    private Boolean isConnect = false;

    private RelativeLayout ll_loading;
    private TextView tvProgress;
    private GifImageView gif_ball;

    private RelativeLayout ll_success;
    private ImageView iv_success;
    private TextView tvConnectSuccess;

    private RelativeLayout ll_fail;
    private ImageView iv_faile;
    private TextView tv_fail_title, tv_problem;
    private Button btnRetry;
    private static final int REQUEST_TARGET = 1112;
    //跳转到绑定智光页面
    private static final int REQUEST_BLE_LIGHT = 1222;
    /**
     * The troubleshooting link opens GonggaoxqActivity with extra type 14.
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            AppLog.Loge("点击问题排查");
            Intent intent = new Intent(ZhiguanBleConnectActivity.this, GonggaoxqActivity.class);
            intent.putExtra("type", 14);
            startActivity(intent);
        }
    };

    /**
     * A separate main-looper handler for the delayed connect after a scan hit. onDestroy clears
     * it, so a pending connect is dropped when the screen closes.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String bluetoothMac, String deviceName, int rssi) {
            AppLog.Logd("lianjie2.2蓝牙扫描结果:==" + bluetoothMac);
            // With a null or empty target MAC every result is ignored. The comparison ignores
            // case, so upper- and lower-case forms of the same MAC match.
            if (!StringUtils.isEmpty(mBleMac)) {
                if (bluetoothMac.equalsIgnoreCase(mBleMac)) {
                    // Only the first hit schedules a connect. scan_find returns to -1 so the
                    // progress timeout can still report failure if the connection never arrives.
                    if (!isConnect) {
                        isConnect = true;
                        scan_find = -1;
                        //扫到了1秒之后去连接
                        BlueScanOpera.getInstance(ZhiguanBleConnectActivity.this).stopScan();
                        handler_scan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                AppLog.Loge("lianjie2");
                                BlueOper.getInstance().setTryAgain(true);
                                BleManager.getInstance().connect(mBleMac);
                            }
                        }, 1000L);
                    }
                }
            }

        }

        @Override
        public void scanStop() {
            // Reached when the scan ends without a hit. bAddFail lets the back button leave
            // without a dialog, and scan_find = 1 keeps the progress timeout from also calling
            // connectError.
            if (!isConnect) {
                bAddFail = true;
                scan_find = 1;
                // The failure image must hold a GifDrawable or this cast throws. Reset plus a loop
                // count of one plays the failure animation once from the start.
                GifDrawable gifDrawable1 = (GifDrawable) iv_faile.getDrawable();
                gifDrawable1.reset();
                gifDrawable1.setLoopCount(1);
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
            }
        }

    };

    private boolean isOk = false;
    /**
     * Each tick adds one to the counter, shows it as a percent, and reposts itself every
     * CONNECT_INTERVAL ms until CONNECT_TIMES. With 300 and 100, the first tick lands at 300 ms
     * and the hundredth at 30000 ms, so 100% arrives after about 30 seconds.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;
            tvProgress.setText(iCurrConnTimes + "%");
            if (iCurrConnTimes < CONNECT_TIMES) {
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                // At 100 the ticker stops rescheduling. connectError runs only if scanStop has not
                // already shown failure (scan_find 1) and connectOK has not set isOk.
                if (scan_find == -1 && !isOk) {
                    connectError();
                }
            }

        }
    };

    /**
     * The three extras are read back in initCreate under the same keys. The final result reaches
     * the caller under requestCode.
     */
    public static void naviToActResult(Activity activity, int requestCode, String mBleMac, boolean isMoreBle, int beforeOwner) {
        Intent intent = new Intent(activity, ZhiguanBleConnectActivity.class);
        intent.putExtra("bleMac", mBleMac);
        intent.putExtra("moreBle", isMoreBle);
        intent.putExtra("BeforeOwner", beforeOwner);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onDestroy() {
        // Both handlers are emptied first, so no tick, delayed connect or delayed navigation fires
        // into a destroyed activity. removeDev is repeated here only when connectError marked the
        // attempt as failed.
        handler.removeCallbacksAndMessages(null);
        handler_scan.removeCallbacksAndMessages(null);
        BlueScanOpera.getInstance(ZhiguanBleConnectActivity.this).stopScan();
        if (isConnError) {
            BleManager.getInstance().removeDev(mBleMac);
        }
        super.onDestroy();
        //移除消息
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void closeAcvity(String eventType) {
        if (!StringUtils.isEmpty(eventType)) {
            if (eventType.equals(Constant.CLOSE)) {
                AppLog.Loge("fish");
                finish();
            }
        }
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.ble_zhiguanconnect);
        // Registration here pairs with the unregister in onDestroy or on event 313.
        EventBus.getDefault().register(this);
        // If extras are absent, moreBle defaults to false and BeforeOwner to 0.
        mBleMac = getIntent().getStringExtra("bleMac");
        isMoreBle = getIntent().getBooleanExtra("moreBle", false);
        BeforeOwner = getIntent().getIntExtra("BeforeOwner", 0);
        // devmode is read with a default of 12 and only passed to the device log call.
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "开始连接设备");
    }

    @Override
    protected void initViews() {
        LgqLogPlus.e("智光连======= " + SharedPreUtil.getString("mac", ""));
        ll_loading = (RelativeLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        iv_faile = (ImageView) getView(R.id.iv_faile);
        //小球
        GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000);

        ll_success = (RelativeLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        tvConnectSuccess = (TextView) getView(R.id.tebdcg);

        ll_fail = (RelativeLayout) getView(R.id.ll_fail);
        tv_fail_title = (TextView) getView(R.id.tv_fail_title);
        // The failure title is hidden from the start, and no code in this class makes it visible
        // again; only its panel is toggled.
        tv_fail_title.setVisibility(View.GONE);

        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);

        // The screen starts in the loading state; connectOK, connectError and scanStop switch to
        // success or failure.
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);

    }

    @Override
    protected void initLang() {
        // initLang uses views fetched in initViews, such as tvProgress, so it must run after them.
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        // The progress reads 0% until the first tick at 300 ms.
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        tvConnectSuccess.setText(LangComm.getString("dev_connect_success"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        tv_problem.setText(LangComm.getString("tx_problem"));
    }

    @Override
    protected void initListen() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "点击重试，重新链接");

                // Retry does not reconnect in place. connectCancel removes the device and closes
                // the screen, so the caller receives no RESULT_OK.
                connectCancel();
            }
        });
        //监听返回
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        //问题排查
        tv_problem.setOnClickListener(problemClickListener);

    }

    @Override
    protected void initData() {
        // The scan and the ticker start together, so the roughly 30-second timeout covers both
        // scanning and connecting.
        startScan();

        handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
    }

    /**
     * 添加
     * 1.扫描设备
     */
    private void startScan() {
        AppLog.Loge("lianjie1");
        // Any stored entry for this MAC is removed before the scan begins.
        BlueOper.getInstance().removeBlueThDTO(mBleMac);
        // The scan time is set on the shared scanner just before startScan is called.
        BlueScanOpera.getInstance(ZhiguanBleConnectActivity.this).setScanTime(10000L);
        BlueScanOpera.getInstance(ZhiguanBleConnectActivity.this).startScan(bleScanBack);
    }

    /**
     * Counts reconnects made by BluetoothStateBus. Events with state 200 reconnect while count is
     * at most 1, so count goes from 0 to 1 and from 1 to 2, and a third such event is ignored. The
     * counter is never reset.
     */
    private int count = 0;

    /**
     * 蓝牙状态变化时重新连接（最多两次）
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        if (event.state == 200) {
            if (!StringUtils.isEmpty(mBleMac) && count <= 1) {
                count++;
                AppLog.Loge("connet:" + count);
                BleManager.getInstance().connect(mBleMac);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 307://连接
                // The event data is cast to String and compared ignoring case. A null mBleMac
                // skips the check.
                String eventMac = (String) event.getData();
                if (mBleMac != null && mBleMac.equalsIgnoreCase(eventMac)) {
                    //查询是否是
                    int ble_state = BleManager.getInstance().getBleState(mBleMac);
                    // connectOK runs only when BleManager reports 0x03 for this MAC. Other states
                    // leave the ticker running toward its timeout.
                    if (ble_state == 0x03) {
                        connectOK();
                    }
                }
                break;
            case 313:
                // After 313, no further connect or state events reach this screen; onDestroy later
                // calls unregister again.
                EventBus.getDefault().unregister(this);
                break;
        }
    }

    /**
     * 连接成功回调
     */
    private void connectOK() {
        // A success that arrives after the timeout has already shown failure is ignored, and the
        // failure panel stays.
        if (isConnError) {
            //已判定连接失败后又连接成功，不处理
        } else {
            // isOk stops the ticker's timeout from calling connectError.
            isOk = true;
            ll_loading.setVisibility(View.GONE);
            ll_success.setVisibility(View.VISIBLE);
            ll_fail.setVisibility(View.GONE);
            // The animation calls are wrapped so that a drawable of another type only prints a
            // stack trace instead of aborting the success path.
            try {
                GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
                gifDrawable.stop();
                GifDrawable gifDrawable1 = (GifDrawable) iv_success.getDrawable();
                gifDrawable1.reset();
                gifDrawable1.setLoopCount(1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Data is cleared only when BeforeOwner is 0, which is also the default when the extra
            // is missing.
            if (BeforeOwner == 0) {
                BleManager.getInstance().sendCleardata(mBleMac);//清除二次绑定的数据
            }
            // The 1500 ms delay lets the success animation show first. onDestroy removes this
            // runnable if the screen closes earlier. The bind page's result returns under
            // REQUEST_BLE_LIGHT.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    BindBlueLightActivity.naviToActResult(ZhiguanBleConnectActivity.this, REQUEST_BLE_LIGHT, mBleMac, BeforeOwner);
                }
            }, 1500);
        }
    }


    /**
     * 绑定智光设备
     */
    public void setBindBle() {
        // Registers the device with the server, using type 80 and the localized device name. On
        // failure, code 80002 gets its own toast and returns true; any other code goes to the
        // default toast and returns false.
        BleBiz.BindBlueDev(80, mBleMac, LangComm.getString("bluetoothDevice"), this, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int errorCode, String errorInfo) {
                mProgressDialog.dismiss(ZhiguanBleConnectActivity.this);
                if (errorCode == 80002) {
                    AppToast.show(ZhiguanBleConnectActivity.this, LangComm.getString("dev_no_gov"));
                    return true;
                }
                HttpToast.ToastDefault(ZhiguanBleConnectActivity.this, errorCode, errorInfo);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                // setResult and finish come first. finish does not end this method, so the alert
                // setup and bleDelStep still run with this activity as context.
                setResult(RESULT_OK);
                finish();
                BleAlertBiz.setAlert(ZhiguanBleConnectActivity.this, mBleMac, false);
                // Today's date is formatted as yyyyMMdd, passed through parseInt and back to a
                // string, and then used as both the start and the end of the bleDelStep range.
                String currentTime = StringUtils.FormatTimeToString("yyyyMMdd", System.currentTimeMillis());
                String currentTime2 = String.valueOf(StringUtils.parseInt(currentTime));
                BleBiz.bleDelStep(mBleMac, currentTime2, currentTime2, AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int errorCode, String errorInfo) {
                        mProgressDialog.dismiss(ZhiguanBleConnectActivity.this);
                        // Both bleDelStep callbacks act the same way. When the global MAC is set,
                        // they post 313 with this MAC (which also unregisters this screen if it is
                        // still registered), post 513 with the global MAC, and open the main
                        // screen. Otherwise they only dismiss the dialog.
                        if (!StringUtils.isEmpty(AppContext1.bluetooth_ble_mac)) {
                            //结束添加界面，返回首页
                            EventBus.getDefault().post(new EBFragment(313, mBleMac));

                            EventBus.getDefault().post(new EBFragment(513, AppContext1.bluetooth_ble_mac));

                            Intent intent = new Intent(ZhiguanBleConnectActivity.this, LinyuMainFragmentActy.class);
                            startActivity(intent);
                        }

                        return false;
                    }

                    @Override
                    public void onSuccess(Object obj) {
                        mProgressDialog.dismiss(ZhiguanBleConnectActivity.this);
                        if (!StringUtils.isEmpty(AppContext1.bluetooth_ble_mac)) {
                            //结束添加界面，返回首页
                            EventBus.getDefault().post(new EBFragment(313, mBleMac));

                            EventBus.getDefault().post(new EBFragment(513, AppContext1.bluetooth_ble_mac));

                            Intent intent = new Intent(ZhiguanBleConnectActivity.this, LinyuMainFragmentActy.class);
                            startActivity(intent);
                        }

                    }
                });


            }
        });
    }

    /**
     * 连接错误回调
     */
    private void connectError() {
        // isConnError is set first, so a late connectOK is ignored and onDestroy removes the
        // device again. bAddFail is left unchanged, so back still asks for confirmation.
        isConnError = true;
        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);

        // Same rule as in scanStop: the drawable must be a GifDrawable and plays once.
        GifDrawable gifDrawable = (GifDrawable) iv_faile.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1);
    }

    /**
     * 添加失败/连接失败
     */
    private void connectCancel() {
        // finish is called without setResult, so the caller receives Android's default
        // RESULT_CANCELED.
        int devmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "连接失败返回，退出连接界面");
        BleManager.getInstance().removeDev(mBleMac);
        finish();
    }

    @Override
    public void onBackPressed() {
        // bAddFail is true only after a scan ends without a hit. Otherwise a two-button dialog
        // appears, and only its confirm action has a listener, which leads to connectCancel.
        if (bAddFail) {
            connectCancel();
        } else {
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int devmode = SharedPreferUtil.getIntVal(ZhiguanBleConnectActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "连接中断返回");
                    connectCancel();
                }
            });
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both request codes are handled the same way: the child's result code is passed on
        // unchanged and this screen closes, so the bind page's outcome reaches the original
        // caller.
        if (requestCode == REQUEST_BLE_LIGHT || requestCode == REQUEST_TARGET) {
            setResult(resultCode);
            finish();
        }
    }

}
