/*
 * Runs the Bluetooth connect-and-bind step for a collar device. It scans for the MAC carried in
 * the BindCheckDTO extra and connects once that address is seen. On a connection event it sends
 * location and server orders to the device, then binds the device on the server. Two main-thread
 * handlers drive the timing: one ticks a 0–100% counter that fails the attempt after about 30
 * seconds unless isOk is set, and the other delays the connect after a scan hit. Results arrive
 * through EventBus, and the loading, success and fail panels are toggled so one is visible at a
 * time.
 */
package com.selnerel.platform.collar5.activity;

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

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.antidrop.activity.ShuruBianhaoActivity;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.utils.GPSUtil;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.UnderlineTextView;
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

public class C5BleConnectActivity extends BaseAddDevicesActivity {

    private RelativeLayout ll_loading;
    private TextView tebdcg;
    private TextView tvProgress;
    private TextView teljz;
    private GifImageView gif_ball;
    private GifImageView loadgif;
    private ImageView cgimg;
    private ImageView sbimg;
    private RelativeLayout ll_success;
    private ImageView iv_success;
    private RelativeLayout ll_fail;
    private Button btnRetry;
    private TextView tv_problem;
    private UnderlineTextView addbhte;
    private UnderlineTextView tv_fail_title;
    private TextView huote;
    private TextView saoyisaote;
    private ImageView iv_faile;

    private ConstraintLayout topbzcl;

    /**
     * One progress tick every 300 ms; with CONNECT_TIMES at 100 the counter reaches 100% after 100
     * ticks, about 30 seconds, which is the connect timeout.
     */
    private static final int CONNECT_INTERVAL = 300; // 间隔时间
    private static final int CONNECT_TIMES = 100; // 超时次数
    /**
     * Runs connectRunnable; onDestroy clears both this handler and handler_scan so no tick or
     * delayed connect runs after the screen is gone.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Doubles as the percentage shown in tvProgress, since each tick adds exactly one.
     */
    private int iCurrConnTimes = 0; // 当前连接次数

    private String mBleMac;
    private String deviceCode;

    private BindCheckDTO mBindCheck;

    /**
     * Once connectError sets this, connectOK returns at once and no code in this class clears it,
     * so a late success event cannot start a bind. It also makes onDestroy remove the device
     * entry.
     */
    private boolean isConnError = false; //连接错误
    /**
     * Set when a scan ends without finding the device; onBackPressed then leaves without the
     * confirmation dialog.
     */
    private boolean bAddFail = false; //添加失败标志

    /**
     * True once the target MAC has been seen, so later scan hits and scanStop do nothing.
     */
    private Boolean isConnect = false;   // 记录是否连接上
    private int scan_find = -1;
    Handler handler_scan = new Handler(Looper.getMainLooper());
    /**
     * Set by connectOK; when the counter reaches 100 it keeps the timeout from calling
     * connectError.
     */
    private boolean isOk = false;

    /**
     * Number of reconnects made after a state-200 event, capped at two by BluetoothStateBus.
     */
    private int count = 0;

    /**
     * Passes the bind-check DTO as a Serializable extra and s under "sm". The DTO must be present,
     * because initCreate calls getMac on it without a null check, and the retry button checks
     * whether "sm" contains "ok".
     */
    public static void naviToActResult(Context context, BindCheckDTO bindCheckDTO, String s) {
        Intent intent = new Intent(context, C5BleConnectActivity.class);
        intent.putExtra("mBindCheck", bindCheckDTO);
        intent.putExtra("sm", s);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pending ticks and delayed connects are dropped first so none of them touches views after
        // destroy.
        handler.removeCallbacksAndMessages(null);
        handler_scan.removeCallbacksAndMessages(null);
        // Marks the device as found so a scan result delivered while the scan stops cannot post a
        // new connect.
        isConnect = true;
        BlueScanOpera.getInstance(this).stopScan();
        // After a failure the device entry is removed here as well as in connectError.
        if (isConnError) {
            BleManager.getInstance().removeDev(mBleMac);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Any String posted on the default bus reaches this method; null or empty strings are ignored,
     * and only Constant.CLOSE closes the screen.
     */
    @Subscribe
    public void closeAcvity(String Event) {
        if (!StringUtils.isEmpty(Event)) {
            if (Event.equals(Constant.CLOSE)) {
                AppLog.Loge("fish");
                finish();
            }
        }
    }


    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            // Reads the device mode with a default of 18, unlike the 12 used elsewhere, and opens
            // the troubleshooting screen for that mode.
            final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, sbmod, "点击问题排查");
            AppUtils.toProblemActivity(mContext, sbmod, 3, false);

        }
    };
    /**
     * Every result with a name is logged, but only the first result whose address equals mBleMac,
     * compared ignoring case, leads to a connect.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String bleId,String bleName, int Rssi) {
            AppLog.Loge("lianjie2.2:" + bleId);
            if (!AppUtils.IsNullString(bleName)) {
                final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, sbmod, String.format("扫描蓝牙，name:%s----address:%s", bleName, bleId));
            }
            if (!StringUtils.isEmpty(mBleMac)) {
                if (bleId.equalsIgnoreCase(mBleMac)) {
                    if (!isConnect) {
                        // Set before stopping the scan so a repeat hit for the same address, or
                        // the scanStop that follows, is ignored.
                        isConnect = true;
                        scan_find = -1;
                        BlueScanOpera.getInstance(C5BleConnectActivity.this).stopScan();
                        // The connect runs one second after the scan stops rather than at once;
                        // posting it on handler_scan lets onDestroy cancel it.
                        handler_scan.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                                AppLog.LogeDev(mContext, sbmod, String.format("找到对应蓝牙设备，address:%s。开始进行连接", mBleMac));
                                AppLog.Loge("lianjie2");
                                BleManager.getInstance().connect(mBleMac);
                            }
                        }, 1000);

                    }
                }
            }

        }

        @Override
        public void scanStop() {
            if (!isConnect) {
                bAddFail = true;
                scan_find = 1;
                final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, sbmod, "蓝牙没找到，连接失败");
                LgqLogPlus.e("连接失败了。，。。。。。");
                startScan();
                // Replays the fail animation once; the cast requires iv_faile to hold a
                // GifDrawable.
                GifDrawable gifDrawable = (GifDrawable) iv_faile.getDrawable();
                gifDrawable.reset();
                gifDrawable.setLoopCount(1);

            }
        }
    };

    /**
     * Each run adds one percent and reposts itself 300 ms later. Example: after initData, run 1
     * shows 1% at 0.3 s, and run 100 shows 100% at 30 s and stops reposting, calling connectError
     * if isOk is still false.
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
                    final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, sbmod, "设备蓝牙连接失败");
                    connectError();
                }
            }
        }
    };

    private boolean startBindFlag = false;

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.c5ble_connect_activity);
        // Registered here; onDestroy unregisters, and event 313 can unregister earlier.
        EventBus.getDefault().register(this);
        mBindCheck = (BindCheckDTO) getIntent().getSerializableExtra("mBindCheck");
        mBleMac = mBindCheck.getMac();
        deviceCode = mBindCheck.getDeviceCode();
        LgqLogPlus.e("C5连接界面。。。。444。。。。。wd\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002\u3002"+getIntent().getStringExtra("sm"));
        
    }

    @Override
    protected void initViews() {
        ll_loading = (RelativeLayout) getView(R.id.ll_loading);
        tebdcg = (TextView) getView(R.id.tebdcg);
        tvProgress = (TextView) getView(R.id.tv_progress);
        teljz = (TextView) getView(R.id.teljz);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        loadgif = (GifImageView) getView(R.id.loadgif);
        cgimg = (ImageView) getView(R.id.cgimg);
        sbimg = (ImageView) getView(R.id.sbimg);

        int sbId = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        // Mode 23 swaps in other images for cgimg and sbimg and another animation for loadgif;
        // other modes keep the layout defaults.
        if (sbId == 23) {
            cgimg.setImageResource(R.drawable.c5mbgpng);
            sbimg.setImageResource(R.drawable.c5mbgpng);
            loadgif.setImageResource(R.drawable.c5mbggif);
        }

        // Loop count 1000 keeps the ball animating through the whole wait; the bind success
        // handler stops it.
        GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000);

        ll_success = (RelativeLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        ll_fail = (RelativeLayout) getView(R.id.ll_fail);
        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);
        tv_fail_title = (UnderlineTextView) getView(R.id.tv_fail_title);
        addbhte = (UnderlineTextView) getView(R.id.addbhte);
        tv_problem.setVisibility(View.GONE);

        iv_faile = (ImageView) getView(R.id.iv_faile);
        huote = (TextView) getView(R.id.huote);
        saoyisaote = (TextView) getView(R.id.saoyisaote);
        // The screen starts in the loading state.
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);

        topbzcl = (ConstraintLayout) getView(R.id.topbzcl);

    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        // Resets the progress label before the first tick arrives.
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        teljz.setText(LangComm.getString("dev_connecting"));
        tebdcg.setText(LangComm.getString("dev_connect_success"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        tv_problem.setText(LangComm.getString("tx_problem"));
        addbhte.setText(LangComm.getString("enter_num_btn"));
        huote.setText(" " + LangComm.getString("or_title") + " ");
        saoyisaote.setText(LangComm.getString("scan_title"));
        saoyisaote.setOnClickListener(view -> {
            startActivity(new Intent(this, ShibaiSaoyisaoActivity.class));
        });

        tv_fail_title.setOnClickListener(view -> {
            int sbId = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            // The fail title opens the help page with type 11 for mode 23 and type 7 for every
            // other mode.
            if (sbId==23){
                Intent intent= new Intent(this, GonggaoxqActivity.class);
                intent.putExtra("type",11);
                startActivity(intent);
            }else {
                Intent intent= new Intent(this, GonggaoxqActivity.class);
                intent.putExtra("type",7);
                startActivity(intent);
            }
        });

        addbhte.setOnClickListener(view -> {
            // Opens manual entry of the device number, with "C5" in the type extra.
            startActivity(new Intent(this, ShuruBianhaoActivity.class).putExtra("type", "C5"));
        });
    }

    @Override
    protected void initListen() {
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // If "sm" contains "ok", retry only closes the screen. Otherwise, including when
                // "sm" is absent, it logs and calls connectCancel, which also removes the device
                // entry before finishing.
                if (getIntent().getStringExtra("sm") != null) {
                    if (getIntent().getStringExtra("sm").contains("ok")) {
                        finish();
                    } else {
                        final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, sbmod, "点击重试，重新链接");
                        connectCancel();
                    }
                } else {
                    final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, sbmod, "点击重试，重新链接");
                    connectCancel();
                }
            }
        });
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppDataPointUtils.saveOnePoint(1, "goBack");
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);
    }

    @Override
    protected void initData() {
        // Without a MAC there is nothing to scan for, so the fail panel shows at once and neither
        // the scan nor the timer starts; bAddFail stays false, so back still asks for
        // confirmation.
        if (AppUtils.IsNullString(mBleMac)) {
            LgqLogPlus.e("连接失败了。，。。。。。");
            AppLog.Loge("C5识别蓝牙MAC为空");
            ll_loading.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
            return;
        }
        // The scan and the timeout run side by side, and the first tick comes 300 ms after start.
        startScan();
        handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
    }

    /**
     * Clears any entry BleManager holds for the MAC, then starts a 10-second scan whose results go
     * to bleScanBack. scanStop and connectError also call it to start over.
     */
    private void startScan() {
        AppLog.Loge("lianjie1 待连接：" + mBleMac);
        final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, sbmod, String.format("开始连接蓝牙，address:%s", mBleMac));
        BleManager.getInstance().removeDev(mBleMac);
        BlueScanOpera.getInstance(this).setScanTime(10 * 1000L);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        AppLog.Loge("connet:" + count);
        // State 200 triggers a reconnect, at most twice. count goes from 0 to 1 and from 1 to 2;
        // at 2 the check count <= 1 fails, and later 200 events are only logged.
        if (event.state == 200) {
            if (!StringUtils.isEmpty(mBleMac)) {

                if (count <= 1) {
                    count += 1;
                    AppLog.Loge("重试连接 connet:" + count);
                    final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, sbmod, String.format("重试连接 address:%s", mBleMac + "----count:" + count));
                    BleManager.getInstance().connect(mBleMac);
                }

            }
        }
    }

    /**
     * 推送经纬度
     */
    private void pushLoca(String deviceCode) {
        mProgressDialog.showProgress(LangComm.getString("loading"));
        // Converts the AppContext1 coordinates with GPSUtil.bd09_To_gps84 and passes result
        // element 1 before element 0 to the upload.
        double[] ls = GPSUtil.bd09_To_gps84(AppContext1.latop, AppContext1.lontop);
        CollarBiz.pushLocaC5(deviceCode, ls[1] + "", ls[0] + "",
                AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public boolean onFail(int code, String msg) {
                        // Only called after a successful bind, so a failure here just dismisses
                        // the dialog and shows a toast without changing the panels.
                        mProgressDialog.dismiss(C5BleConnectActivity.this);
                        HttpToast.ToastDefault(C5BleConnectActivity.this, code, msg);
                        return false;
                    }

                    @Override
                    public void onSuccess(Object object) {
                        mProgressDialog.dismiss(C5BleConnectActivity.this);
                        LgqLogPlus.e("上传定位成功。。。。");
                    }
                });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment msg) {
        String address;
        BleNomalBean bleNomalBean;
        // 313 stops bus delivery to this screen, 307 reports a connection change for an address,
        // 1292 carries a BleNomalBean reply from the device, and 2401 closes the screen.
        switch (msg.eventType) {
            case 313:
                EventBus.getDefault().unregister(this);
                break;
            case 307:
                address = (String) msg.getData();
                // Only this screen's MAC counts, compared ignoring case, and the link is treated
                // as up only when BleManager reports state 3 for it.
                if (mBleMac != null && mBleMac.equalsIgnoreCase(address)) {
                    int state = BleManager.getInstance().getBleState(mBleMac);
                    if (state == 3) {
                        final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, sbmod, String.format("蓝牙链接成功，address:%s", mBleMac));
                        connectOK();
                    }
                }
                break;
            case 1292:
                bleNomalBean = (BleNomalBean) msg.getData();
                if (bleNomalBean != null) {
                    // Unlike event 307, this address comparison is case-sensitive; data "0" means
                    // success, and any other value goes to connectError.
                    if (bleNomalBean.getAddress().equals(mBleMac)) {
                        if (bleNomalBean.getData().equals("0")) {
                            AppLog.Loge("初始化配置成功");
                            // connectOK may already have run from event 307; startBindFlag in
                            // bindC5 keeps the server bind to one request.
                            connectOK();
                        } else {
                            AppLog.Loge("初始化配置失败");
                            final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, sbmod, "设备指令Config失败");
                            connectError();
                        }
                    }
                }
                break;
            case 2401:
                finish();
                break;
        }
    }

    private void initCollar5Ble() {
        if (mBindCheck != null) {
            if (!AppUtils.IsNullString(mBleMac)) {
                String bleConfig = BleOrderUtils.initDevCollar5(mBleMac, mBindCheck.getUrgencyFootstep(),
                        mBindCheck.getNormalFootstep(), mBindCheck.getUploadFootstepInterval(), "10");
                AppLog.Loge("绑定成功，发送指令初始化蓝牙设备");
                BleOrderUtils.sendOrder(mBleMac, bleConfig);
            }
        }
    }

    /**
     * Ignored once a failure is recorded. Otherwise it sets isOk so the timeout will not fail,
     * then sends the location order and the server config to the device before the server bind. If
     * both 307 and 1292 arrive, the two orders go out twice, but the bind still runs once.
     */
    private void connectOK() {
        if (isConnError) return;
        isOk = true;
        requestCollar5Loc(mBleMac);
        setCollar5ServerPortAndHost(mBleMac);
        setBindC5();
    }

    private void requestCollar5Loc(String Mac) {
        // The order string is built by BleOrderUtils and sent over the same link.
        String isLocOrder = BleOrderUtils.locCollar5(Mac);
        LgqLogPlus.e("绑定设备，发送蓝牙请求定位指令=== " + isLocOrder);
        BleOrderUtils.sendOrder(Mac, isLocOrder);
    }

    /**
     * 设置域名和端口
     */
    private void setCollar5ServerPortAndHost(String Mac) {
        //设置域名和端口配置
        if (mBindCheck != null) {
            // When the DTO has no server, nothing is sent to the device and only a log line
            // records it.
            if (mBindCheck.getServer() != null) {
                String url = mBindCheck.getServer().getUrl();
                int port = mBindCheck.getServer().getPort();
                AppLog.Loge("发送蓝牙,设置服务器地址，url:" + url + "---port:" + port);
                String config = BleOrderUtils.setServerCollar5(Mac, url, port);
                LgqLogPlus.e("蓝牙连接了。参数。。。" + config);
                BleOrderUtils.sendOrder(Mac, config);
            } else {
                AppLog.Loge("配置服务器地址为空，无需配置");
            }
        }
    }

    /**
     * Every branch calls initDevStatus and then bindC5; they differ only in timeOut, which is true
     * only when the device has a package that isInvalid reports as expired. Example: hasPackage
     * true and invalid true give bindC5(dto, true), while hasPackage false gives false whatever
     * invalid says.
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

    private void bindC5(BindCheckDTO checkDTO, final boolean timeOut) {
        // The flag is set before the request and not cleared on failure, so this screen sends at
        // most one bind request.
        if (startBindFlag) return;
        startBindFlag = true;
        final String deviceCode = checkDTO.getDeviceCode();
        String modelEn  =mBindCheck.getDevModel();
        int modelMode=  CommonMethod.getDeviceMode("COLLAR", modelEn);
        LgqLogPlus.e("绑定    设备的类型："+modelMode);
        // Model mode 23 selects the mini device name sent to the server; any other mode selects
        // the standard name.
        String tnc= modelMode ==23?LangComm.getString("device_name_C5_mini"):LangComm.getString("device_name_C5");
        final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, sbmod, String.format("开始绑定设备deviceCode:%s", deviceCode));
        CollarBiz.bindC5(checkDTO.getDeviceCode(), tnc, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String errmsg) {
                final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, sbmod, String.format("服务器绑定失败:%s", code));
                mProgressDialog.dismiss(C5BleConnectActivity.this);
                HttpToast.ToastDefault(C5BleConnectActivity.this, code, errmsg);
                LgqLogPlus.e("连接失败了。，fw。。。。。");
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
                GifDrawable gifDrawable = (GifDrawable) iv_faile.getDrawable();
                gifDrawable.reset();
                gifDrawable.setLoopCount(1);
                return false;
            }

            @Override
            public void onSuccess(Object object) {
                // Starts the location upload, swaps the loading panel for the success panel, stops
                // the ball and plays the success animation once; closing waits for that animation
                // to finish.
                mProgressDialog.dismiss(C5BleConnectActivity.this);
                pushLoca(deviceCode);
                final int sbmod = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, sbmod, String.format("服务器绑定成功"));
                AppLog.Loge("绑定宠物成功");
                CollarBindDTO collarBindDTO = (CollarBindDTO) object;
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                // If a cast or the listener setup throws, only a stack trace is printed and no
                // completion listener is attached.
                try {
                    GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
                    gifDrawable.stop();
                    GifDrawable gifDrawable1 = (GifDrawable) iv_success.getDrawable();
                    gifDrawable1.reset();
                    gifDrawable1.setLoopCount(1);

                    gifDrawable1.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            // Once the animation ends, a clear-data command goes to the device.
                            // 500 ms later the result is set to RESULT_OK, the screen slides out
                            // and DevicesUtils closes its tracked activities.
                            BleManager.getInstance().sendCleardata(mBleMac);
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    AppLog.Loge("绑定成功");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                                    DevicesUtils.getInstance().delAllActivity();
                                    // Event 1025 carries the device code when the package is valid
                                    // or absent. When it has expired, it carries null and the
                                    // package service screen opens for the device.
                                    if (!timeOut) {
                                        //没过期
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

    /**
     * Reached from the timeout or a config reply other than "0". It marks the error so connectOK
     * is blocked, drops and disconnects the device, shows the fail panel with its animation played
     * once, then scans again.
     */
    private void connectError() {
        LgqLogPlus.e("连接失败了。，。。。。。");
        isConnError = true;
        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        GifDrawable gifDrawable = (GifDrawable) iv_faile.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1);
        startScan();
    }

    private void connectCancel() {
        final int sbmod = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, sbmod, "连接失败返回，退出连接界面");
        // The device entry is cleared before finishing, so it is not left in BleManager after the
        // screen closes.
        BleManager.getInstance().removeDev(mBleMac);
        finish();
    }

    @Override
    public void onBackPressed() {
        // After a scan miss the user leaves directly; while an attempt is still running, a
        // two-button warning is shown and only its confirm button cancels.
        if (bAddFail) {
            connectCancel();
        } else {
            AppDialog.showTwoButton(this, LangComm.getString("warn"),
                    LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            final int sbmod = SharedPreferUtil.getIntVal(C5BleConnectActivity.this, "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, sbmod, "连接中断返回");
                            connectCancel();
                        }
                    });
        }
    }
}
