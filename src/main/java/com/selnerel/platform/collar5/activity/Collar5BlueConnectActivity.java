/*
 * Runs the Bluetooth connect-and-bind flow for a collar device whose bind-check data arrives in
 * the launching intent. It scans for the device's MAC and connects shortly after the device is
 * found. A main-thread timer counts a percentage up to 100, and EventBus events report connection
 * and config results. A confirmed connection sends location and server-address commands over
 * Bluetooth, then binds the device on the server and shows the success or failure panel. Boolean
 * fields shared by the scan callback, the timer, the event handlers and onDestroy keep connect,
 * success, failure and bind from running more than once. initData needs mBleMac from initCreate
 * and the views from initViews, so those must run first.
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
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
 * C5连接界面
 */
public class Collar5BlueConnectActivity extends BaseAddDevicesActivity {

    /**
     * 连接进度刷新间隔（毫秒）
     */
    private static final int CONNECT_INTERVAL = 300;
    /**
     * 进度总次数，用于显示进度
     */
    private static final int CONNECT_TIMES = 100;

    /**
     * ll_loading, ll_success and ll_fail are the three result panels. Every code path that changes
     * them shows exactly one and hides the other two.
     */
    private LinearLayout ll_loading;
    private TextView tvProgress;
    private TextView tv_loading_tips;
    private ImageView iv_loading;
    private GifImageView gif_ball;

    private LinearLayout ll_success;
    private ImageView iv_success;
    private TextView tv_success_tips;

    private LinearLayout ll_fail;
    private TextView tv_fail_title;
    private Button btnRetry;
    private TextView tv_problem;

    /**
     * Read from the "mBindCheck" intent extra. initCreate dereferences it with no null check, so
     * the extra must always be supplied.
     */
    private BindCheckDTO mBindCheck;
    private String mBleMac;
    private String deviceCode;

    /**
     * In initViews these three RelativeLayouts are made INVISIBLE when the "sm" extra contains
     * "ok", and VISIBLE otherwise.
     */
    private ConstraintLayout topBarLayout;
    private RelativeLayout relativeLayout;
    private RelativeLayout loadycre;
    private  RelativeLayout successContainer;

    /**
     * 问题排查点击
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View view) {
            AppLog.Loge("点击问题排查");
            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, devmode, "点击问题排查");
            AppUtils.toProblemActivity(mContext, devmode, 3, false);
        }
    };

    /**
     * The DTO goes in under "mBindCheck" and must be Serializable, because initCreate reads it
     * back with getSerializableExtra. The string goes in under "sm", and a value containing "ok"
     * switches the layout and the retry button to their alternate behaviour.
     */
    public static void naviToActResult(Context context, BindCheckDTO checkDTO ,String s) {
        Intent intent = new Intent(context, Collar5BlueConnectActivity.class);
        intent.putExtra("mBindCheck", checkDTO);
        intent.putExtra("sm",s);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Dropping the queued callbacks stops connectRunnable and the delayed connect from running
        // against a destroyed activity.
        handler.removeCallbacksAndMessages(null);
        handler_scan.removeCallbacksAndMessages(null);
        // Setting isConnect makes any scan result that arrives late skip the connect branch in
        // bleScanBack.
        isConnect = true;
        BlueScanOpera.getInstance(this).stopScan();
        // The device is dropped from BleManager here only after connectError has run. On success
        // it stays registered.
        if (isConnError) {
            BleManager.getInstance().removeDev(mBleMac);
        }
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void closeAcvity(String s){
        if (!StringUtils.isEmpty(s)&&s.equals(Constant.CLOSE)) {
            AppLog.Loge("fish");
            finish();
        }
    }

    @Override
    protected void initCreate(Bundle savedInstanceState) {
        setContentView(R.layout.c5_bind_connect);
        // Registered here and unregistered in onDestroy, or earlier on event type 313 in
        // onMessageEvent.
        EventBus.getDefault().register(this);
        mBindCheck = (BindCheckDTO) getIntent().getSerializableExtra("mBindCheck");
        // Throws if the extra was missing, because mBindCheck would be null.
        mBleMac = mBindCheck.getMac();
        deviceCode=mBindCheck.getDeviceCode();
        LgqLogPlus.e("C5连接界面。。。。444。。。。。wd。。。。。。。。。。。"+getIntent().getStringExtra("sm"));
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "开始连接设备");


    }

    @Override
    protected void initViews() {
        ll_loading = (LinearLayout) getView(R.id.ll_loading);
        tvProgress = (TextView) getView(R.id.tv_progress);
        tv_loading_tips = (TextView) getView(R.id.tv_loading_tips);
        iv_loading = (ImageView) getView(R.id.iv_loading);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // The view's drawable must be a GifDrawable or this cast throws. reset restarts the
        // animation, and the loop count of 1000 keeps the ball animating for the whole connect
        // phase.
        GifDrawable gifFromAsset = (GifDrawable) gif_ball.getDrawable();
        gifFromAsset.reset();
        gifFromAsset.setLoopCount(1000);


        ll_success = (LinearLayout) getView(R.id.ll_success);
        iv_success = (ImageView) getView(R.id.iv_success);
        tv_success_tips = (TextView) getView(R.id.tv_success_tips);

        ll_fail = (LinearLayout) getView(R.id.ll_fail);
        tv_fail_title = (TextView) getView(R.id.tv_fail_title);
        btnRetry = (Button) getView(R.id.btnRetry);
        tv_problem = (TextView) getView(R.id.tv_problem);
        tv_problem.setVisibility(View.GONE);

        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
        // showUi only touches iv_loading and iv_success, which are already looked up above, so it
        // can run before the remaining lookups.
        showUi();
        topBarLayout=(ConstraintLayout) getView(R.id.topbzcl);
         relativeLayout=(RelativeLayout) getView (R.id.ycre);
         loadycre=(RelativeLayout) getView(R.id.loadycre);
         successContainer=(RelativeLayout) getView(R.id.cgycre);

        // The extra is read twice. A null "sm" takes the else branch and leaves all three layouts
        // visible.
        if(getIntent().getStringExtra("sm")!=null&&getIntent().getStringExtra("sm").contains("ok")){
            relativeLayout.setVisibility(View.INVISIBLE);
            loadycre.setVisibility(View.INVISIBLE);
            successContainer.setVisibility(View.INVISIBLE);
            LgqLogPlus.e("C5连接界面。。。。444。。。。。。。gggggg。。。。。。。。。");
        }else{
            relativeLayout.setVisibility(View.VISIBLE);
            loadycre.setVisibility(View.VISIBLE);
            successContainer.setVisibility(View.VISIBLE);
            LgqLogPlus.e("C5连接界面。。。。444。。。。。。vvvvvvv。。。。。。。。。。");
        }



    }

    /**
     * 界面根据模式的不同
     */
    private void showUi() {
        // The stored mode, 12 when nothing is stored, selects both drawables. AppUtils maps it to
        // resource ids.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);


        int connectRes = AppUtils.getDevConnectResByMode(mode);
        int connectSuccessRes = AppUtils.getDevConnectSuccessResByMode(mode);


        iv_loading.setImageResource(connectRes);
        iv_success.setImageResource(connectSuccessRes);
    }

    @Override
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("addDevice"));
        // The progress text starts at 0%, and connectRunnable then raises it by one point per
        // tick.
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
            public void onClick(View v) {
                // Both branches close the screen. In "ok" mode it just finishes, and otherwise
                // connectCancel also removes the device from BleManager before finishing.
                if(getIntent().getStringExtra("sm")!=null&&getIntent().getStringExtra("sm").contains("ok")){
                    finish();
                }else{
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "点击重试，重新链接");
                    connectCancel();
                }
            }
        });
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppDataPointUtils.saveOnePoint(1, "goBack");
                // Routing through onBackPressed makes the title back button show the same
                // confirmation dialog as the system back key.
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);
    }

    @Override
    protected void initData() {
        //先进行蓝牙连接
        if (AppUtils.IsNullString(mBleMac)) {
            LgqLogPlus.e("连接失败了。，。。。。。");
            AppLog.Loge("C5识别蓝牙MAC为空");
            ll_loading.setVisibility(View.GONE);
            ll_success.setVisibility(View.GONE);
            ll_fail.setVisibility(View.VISIBLE);
        } else {
            startScan();
            // The first timer tick runs 300 ms after scanning begins.
            handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
        }
    }

    /**
     * 开始连接
     */
    private void startScan() {
        //开始进行蓝牙连接
        AppLog.Loge("lianjie1 待连接：" + mBleMac);
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, String.format("开始连接蓝牙，address:%s", mBleMac));
        // Removing the device first clears any entry BleManager already holds for this MAC before
        // the new attempt.
        BleManager.getInstance().removeDev(mBleMac);
        // Each scan window lasts 10 000 ms. scanStop restarts it while no match has been seen, so
        // scanning repeats in 10-second windows.
        BlueScanOpera.getInstance(this).setScanTime(10 * 1000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    /**
     * Set to -1 when the target is found and to 1 when a scan window ends without it.
     */
    private int scan_find = -1;
    /**
     * Carries only the delayed connect posted from scanResult, and onDestroy clears it.
     */
    Handler handler_scan = new Handler(Looper.getMainLooper());

    /**
     * Set only by connectOK. connectRunnable checks it on its final tick to decide whether to
     * report failure.
     */
    private boolean isOk = false;
    /**
     * Counts reconnect attempts made on state 200. It is never reset, so the limit covers the
     * whole life of the activity.
     */
    private int count = 0;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {//重连，最多重试两次
        AppLog.Loge("connet:" + count);
        if (event.state == 200) {
            if (StringUtils.isEmpty(mBleMac)) {
                return;
            }
            // Trace of the limit: count 0 becomes 1 and reconnects, count 1 becomes 2 and
            // reconnects, and from count 2 on every further state-200 event is ignored.
            if (count <= 1) {

                count++;
                AppLog.Loge("重试连接 connet:" + count);
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("重试连接 address:%s", mBleMac + "----count:" + count));
                BleManager.getInstance().connect(mBleMac);
            }
        }
    }


    /**
     * A boxed Boolean that guards the connect branch. Once true, it is never set back to false.
     */
    private Boolean isConnect = false;
    /**
     * 蓝牙扫描监听
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String blueMac, String name, int rssi) {
            //扫描到目标设备后停止扫描并开始连接
            AppLog.Loge("lianjie2.2:" + blueMac);

            // Only devices that advertise a non-empty name are logged. Matching uses the address
            // alone.
            if (!AppUtils.IsNullString(name)) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("扫描蓝牙，name:%s----address:%s", name, blueMac));
            }

            // blueMac is dereferenced, so the scanner must deliver a non-null address. The
            // comparison ignores case.
            if (!StringUtils.isEmpty(mBleMac) && blueMac.equalsIgnoreCase(mBleMac)) {
                //连接到对应设备上
                if (!isConnect) {
                    // Setting the flag before anything else makes duplicate advertisements from
                    // the same device start only one connect.
                    isConnect = true;
                    scan_find = -1;
                    BlueScanOpera.getInstance(Collar5BlueConnectActivity.this).stopScan();
                    // The scan is stopped first, and the connect runs 1000 ms later on the main
                    // looper.
                    handler_scan.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, devmode, String.format("找到对应蓝牙设备，address:%s。开始进行连接", mBleMac));
                            AppLog.Loge("lianjie2");
                            BleManager.getInstance().connect(mBleMac);
                        }
                    }, 1000);
                }
            }
        }

        @Override
        public void scanStop() {
            // This runs only when a window ends without a match. Setting bAddFail lets back exit
            // without the confirmation dialog, and startScan opens another window.
            if (!isConnect) {
                bAddFail = true;
                scan_find = 1;
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, "蓝牙没找到，连接失败");
                LgqLogPlus.e("连接失败了。，。。。。。");
                startScan();
            }

        }
    };

    private Handler handler = new Handler(Looper.getMainLooper());
    private int iCurrConnTimes = 0;
    //连接定时器
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;
            tvProgress.setText(iCurrConnTimes + "%");
            if (iCurrConnTimes < CONNECT_TIMES) {

                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                //还是没连接上
                if (!isOk) {
                    int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "设备蓝牙连接失败");
                    connectError();
                }
            }
        }
    };

    /**
     * Set only by connectError. Once true, connectOK does nothing, and onDestroy removes the
     * device.
     */
    private boolean isConnError = false;
    /**
     * Set only by scanStop. connectError leaves it false, so back still asks for confirmation
     * after a timer failure.
     */
    private boolean bAddFail = false;

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment eb) {
        switch (eb.eventType) {
            case 313:
                // After event type 313 this activity gets no further events, including the CLOSE
                // string and the connection results below.
                EventBus.getDefault().unregister(this);
                break;
            case 307:
                //蓝牙状态广播
                String bleMac = (String) eb.getData();
                // Payload is the MAC. connectOK runs only when BleManager reports state 3 for this
                // device, and the MAC comparison ignores case.
                if (mBleMac != null && mBleMac.equalsIgnoreCase(bleMac)) {
                    if (BleManager.getInstance().getBleState(mBleMac) == 3) {
                        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, devmode, String.format("蓝牙链接成功，address:%s", mBleMac));
                        connectOK();
                        return;
                    }
                }
                break;

            case 1292:
                BleNomalBean bleNormalBean= (BleNomalBean) eb.getData();
                // Unlike the 307 branch, this address comparison is case-sensitive. getData must
                // be non-null, and "0" is treated as success while any other value calls
                // connectError.
                if(bleNormalBean!=null&&bleNormalBean.getAddress().equals(mBleMac)){
                    if(bleNormalBean.getData().equals("0")){
                        AppLog.Loge("初始化配置成功");
                        // connectOK can run from both the 307 and the 1292 branch. Each call
                        // resends the location and server commands, but bindC5 is guarded so the
                        // server bind runs once.
                        connectOK();
                    }else{
                        AppLog.Loge("初始化配置失败");
                        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        AppLog.LogeDev(mContext, devmode, "设备指令Config失败");
                        connectError();
                    }
                }
                break;
        }
    }

    /**
     * 蓝牙连接成功
     */
    private void connectOK() {
        // A success event that arrives after a failure was declared is ignored.
        if (isConnError) {
            return;
        }
        isOk = true;
        //请求一次设备位置
        requestCollar5Loc(mBleMac);
        setCollar5ServerPortAndHost(mBleMac);
        setBindC5();
    }


    /**
     * 设备属性设置
     */
    private void initCollar5Ble() {
        // Returns without sending anything when there is no bind-check data or no MAC. The command
        // is built from the DTO's three footstep values and "10".
        if (mBindCheck == null || AppUtils.IsNullString(mBleMac)) {
            return;
        }
        //请求配置参数
        String cmd = BleOrderUtils.initDevCollar5(mBleMac, mBindCheck.getUrgencyFootstep(), mBindCheck.getNormalFootstep(), mBindCheck.getUploadFootstepInterval(), "10");
        AppLog.Loge("绑定成功，发送指令初始化蓝牙设备");
        BleOrderUtils.sendOrder(mBleMac, cmd);
    }

    /**
     * 请求Collar最后一次位置
     *
     * @param mBleMac
     */
    private void requestCollar5Loc(String mBleMac) {
        // The parameter shadows the field of the same name, so the command goes to whichever MAC
        // the caller passes.
        String request = BleOrderUtils.locCollar5(mBleMac);
        AppLog.Loge("绑定设备，发送蓝牙请求定位指令");
        BleOrderUtils.sendOrder(mBleMac, request);
    }

    /**
     * 设置Collar5服务地址、端口
     *
     * @param mBleMac
     */
    private void setCollar5ServerPortAndHost(String mBleMac) {
        // Nothing is sent when either the DTO or its server info is null. Only a missing server is
        // logged.
        if (mBindCheck != null) {
            if (mBindCheck.getServer() != null) {
                String url = mBindCheck.getServer().getUrl();
                int port = mBindCheck.getServer().getPort();
                AppLog.Loge("发送蓝牙,设置服务器地址，url:" + url + "---port:" + port);
                String order = BleOrderUtils.setServerCollar5(mBleMac, url, port);
                LgqLogPlus.e("蓝牙连接了。参数。。。"+order);
                BleOrderUtils.sendOrder(mBleMac, order);
            } else {
                AppLog.Loge("配置服务器地址为空，无需配置");
            }
        }
    }

    private void setBindC5() {
        if (mBindCheck == null) {
            return;
        }
        //上传手机位置给服务器
        AppUtils.upLoadDevBindLocation(mContext);
        //判断绑定 有没有套餐过期等
        if (mBindCheck.isHasPackage()) {
            //设备在线，并且有套餐，直接绑定
            AppLog.Loge("设备在线，并且有套餐，直接绑定");
            // Only a package that exists and is invalid passes true. A device without a package
            // passes false whatever isInvalid returns. Every branch calls initDevStatus first.
            if (mBindCheck.isInvalid()) {
                //套餐过期
                AppLog.Loge("该设备有套餐，但是过期了");
                AppUtils.initDevStatus(mContext,deviceCode);
                bindC5(mBindCheck, true);
            } else {
                AppLog.Loge("该设备有套餐，没过期了，直接绑定：" + deviceCode);
                AppUtils.initDevStatus(mContext,deviceCode);
                bindC5(mBindCheck, false);
            }
        } else {
            //设备在线，并且无套餐
            AppLog.Loge("设备在线，并且无套餐");
            AppUtils.initDevStatus(mContext,deviceCode);
            bindC5(mBindCheck, false);

        }
    }

    private boolean startBindFlag = false;

    /**
     * 绑定C5
     *
     * @param bindCheck
     * @param bt 套餐是否过期
     */
    private void bindC5(BindCheckDTO bindCheck, boolean bt) {
        // startBindFlag makes the server bind one-shot. It is never cleared, so a failed bind is
        // not retried by a later connectOK.
        if (startBindFlag) {
            return;
        }
        startBindFlag = true;
        mProgressDialog.showProgress(LangComm.getString("loading"));
        final String devCode = bindCheck.getDeviceCode();
        //设置设备名称
        int mode = CommonMethod.getDeviceMode("COLLAR", mBindCheck.getDevModel());
        AppLog.Loge("设备的类型：" + mode);
        String devName;
        // The device model maps through CommonMethod to a mode, and mode 23 takes the
        // "device_name_C5_mini" name key. Every other mode takes "device_name_C5".
        if (mode == 23) {
            devName = LangComm.getString("device_name_C5_mini");
        } else {
            devName = LangComm.getString("device_name_C5");
        }
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, String.format("开始绑定设备deviceCode:%s", devCode));
        CollarBiz.bindC5(bindCheck.getDeviceCode(), devName, AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("服务器绑定失败:%s", code));
                mProgressDialog.dismiss(Collar5BlueConnectActivity.this);
                HttpToast.ToastDefault(Collar5BlueConnectActivity.this, code, msg);
                LgqLogPlus.e("连接失败了。，fw。。。。。");
                // A failed bind hides the loading panel and shows the fail panel, and the progress
                // dialog is dismissed before the toast.
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.GONE);
                ll_fail.setVisibility(View.VISIBLE);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                mProgressDialog.dismiss(Collar5BlueConnectActivity.this);
                int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext, devmode, String.format("服务器绑定成功"));
                AppLog.Loge("绑定宠物成功");
                CollarBindDTO bindDTO = (CollarBindDTO) obj;
                ll_loading.setVisibility(View.GONE);
                ll_success.setVisibility(View.VISIBLE);
                ll_fail.setVisibility(View.GONE);
                // The casts sit inside the try. If either drawable is not a GifDrawable, the
                // exception is only printed, no completion listener is added, and the activity
                // stays on the success panel.
                try {
                    GifDrawable gifFromAsset = (GifDrawable) gif_ball.getDrawable();
                    gifFromAsset.stop();
                    GifDrawable gifFromAsset2 = (GifDrawable) iv_success.getDrawable();
                    gifFromAsset2.reset();
                    // With one loop, the listener fires once, after the success animation has
                    // played through.
                    gifFromAsset2.setLoopCount(1);
                    gifFromAsset2.addAnimationListener(new AnimationListener() {
                        @Override
                        public void onAnimationCompleted(int loopNumber) {
                            //动画结束后延时关闭界面并刷新设备
                            BleManager.getInstance().sendCleardata(mBleMac);
                            // 500 ms after the animation, the activity sets RESULT_OK, finishes
                            // and clears the add-device activity stack. A valid package posts
                            // event 1025 with the device code, while an expired one posts 1025
                            // with null and opens the package-service screen for the device.
                            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                                public void run() {
                                    AppLog.Loge("绑定成功");
                                    Intent intent = new Intent();
                                    setResult(RESULT_OK, intent);
                                    finish();
                                    overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
                                    DevicesUtils.getInstance().delAllActivity();
                                    if (!bt) {
                                        EventBus.getDefault().post(new EBFragment(1025, devCode));
                                    } else {
                                        AppLog.Loge("套餐过期");
                                        EventBus.getDefault().post(new EBFragment(1025,null));
                                        AppUtils.getOpenPackageServiceActivity(mContext, devCode);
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
     * 连接失败
     */
    private void connectError() {
        LgqLogPlus.e("连接失败了。，。。。。。");
        // Setting the flag first makes any success event still in flight get ignored by connectOK.
        isConnError=true;
        BleManager.getInstance().removeDev(mBleMac);
        BleManager.getInstance().disConnect(mBleMac);
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        // Scanning restarts, but once isConnect is true neither scanResult nor scanStop acts
        // again. A reconnect can only come from the state-200 handler.
        startScan();
    }

    @Override
    public void onBackPressed() {
        // Until a scan window has ended without a match, leaving needs confirmation. The dialog's
        // other button gets a null listener, and confirming calls connectCancel.
        if (!bAddFail) {
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int devmode = SharedPreferUtil.getIntVal(Collar5BlueConnectActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, devmode, "连接中断返回");
                    connectCancel();
                }
            });
        } else {
            connectCancel();
        }
    }

    /**
     * 取消连接并退出界面
     */
    private void connectCancel() {
        // This is the single exit path for back and retry. It removes the device from BleManager
        // and then finishes, and onDestroy does the remaining cleanup.
        int devmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, devmode, "连接失败返回，退出连接界面");
        BleManager.getInstance().removeDev(mBleMac);
        finish();
    }
}
