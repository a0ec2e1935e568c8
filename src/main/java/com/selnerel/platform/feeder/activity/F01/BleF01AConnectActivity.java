/*
 * Drives the Bluetooth Wi-Fi provisioning of one feeder whose BLE address arrives in the intent.
 * It scans for that address, connects over GATT, fetches a provisioning token and server address
 * from the backend, writes the Wi-Fi and server settings to the device, then polls the backend by
 * token until a device code appears and binds it to the user. A once-per-second countdown runnable
 * on handlerTime owns the schedule: it advances the percentage, triggers token polls and periodic
 * resends of the settings, and ends the flow at 240 ticks. Connection and device-reply progress
 * arrives as EventBus events handled on the main thread, network results come back as mHandler
 * messages, and plain boolean flags shared by these callbacks gate each step. connectOK,
 * connectError and connectCancel all call stopHandlerTime, which cancels every pending runnable
 * and the scan.
 */
package com.selnerel.platform.feeder.activity.F01;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.base.widget.AppDialog;
import com.selnerel.platform.base.widget.UnderlineTextView;
import com.selnerel.platform.blue.ble.BleManager;
import com.selnerel.platform.blue.ble.BleStateNotifyEvent;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.ble.BlueScanOpera;
import com.selnerel.platform.blue.ble.BluetoothStateEvent;
import com.selnerel.platform.blue.callback.BleScanBack;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.activity.AddDevStepTwoActivity;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.bean.ConfigRepBean;
import com.selnerel.platform.feeder.activity.F01.bean.F01RecvNotifyEvent;
import com.selnerel.platform.feeder.activity.F01.bean.GetDevByTokenDto;
import com.selnerel.platform.feeder.activity.F01.bean.RecvDto;
import com.selnerel.platform.feeder.activity.F01.bean.ResponseData;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.MyByteUtil;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.utils.StringUtils;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.mine.activity.GonggaoxqActivity;
import com.selnerel.platform.scan.ShibaiSaoyisaoActivity;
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
 * F01a添加设备流程
 */
public class BleF01AConnectActivity extends BaseFatherAddDevicesActivity {
    /**
     * Number of 300 ms polling ticks connectRunnable runs after each connect request before it
     * checks isBleOk; 20 × 300 ms gives roughly 6 seconds per attempt.
     */
    private static final int CONNECT_TIMES = 20;
    /**
     * Delay in milliseconds between connectRunnable ticks, and also the first delay after
     * scanRunnable issues the connect.
     */
    private static final int CONNECT_INTERVAL = 300;
    /**
     * Counted in ticks of the countdown runnable, not seconds. With delayMillis at 1000 the 240
     * ticks take about four minutes, but after a successful bind delayMillis drops to 10 or 20 ms,
     * so the remaining ticks run out quickly.
     */
    private static final long connectTime = 240; //超时为4分钟

    /**
     * Posts connectRunnable; stopHandlerTime sets it to null, after which scanRunnable no longer
     * starts the polling loop.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private ImageButton btnTitleBack;
    private UnderlineTextView tv_fail_title;
    private RelativeLayout ll_loading;
    private RelativeLayout ll_success;
    private RelativeLayout ll_fail;
    private TextView tvTextTitle;
    private TextView tvProgress;
    private GifImageView gif_ball;
    private ImageView iv_success;
    private ImageView iv_faile;
    private Button btnRetry;
    private TextView tv_problem;

    private BasicDto mBasicDto;
    private GetDevByTokenDto mGetDevByTokenDto;
    private String mDeviceCode;
    private String strWifiSSID;
    private String strWifiPWD;
    private String bleMac;
    private String strWifiBSSID;

    /**
     * Device password sent with the bind requests; generated once in onCreate from the app UUID
     * with a length argument of 10.
     */
    private String strRandomPwd;
    /**
     * Set by connectError; it makes connectOK return early and makes back navigation exit without
     * the confirmation dialog.
     */
    private boolean isConnError = false;
    /**
     * Set only when a server bind succeeds; at the final countdown tick it chooses connectOK over
     * connectError, and reBindF01Dev returns early once it is set.
     */
    private boolean isOk = false;
    /**
     * Set when the token query returns a device code, which stops further token queries.
     */
    private boolean isOktoken=false;
    /**
     * Set when a settings write did not return -1, or when the device echoed the expected token;
     * while true, the countdown runs its polling block.
     */
    private boolean isFindDev=false;//蓝牙是否配网成功
    /**
     * Guard that keeps gotoBindDevice from starting a second bind when more than one token reply
     * arrives.
     */
    private boolean isBindDev=false;
    /**
     * Set when the device replies with result 1000. While false, the countdown resends the
     * settings every 40 ticks and the timeout shows a toast.
     */
    boolean ifdeviceconfig;//设备是否返回配网成功

    private TextView tebdcg;
    private TextView teljz;
    private TextView torediante;
    private TextView huote;
    private TextView saoyisaote;

    /**
     * Runs network results on the main looper: what 1 carries the BasicDto with token and server
     * into startConnectF01, what 3 carries the token query result into dealWithDevByToken, and
     * what 2 shows its object as a centered toast.
     */
    Handler mHandler=new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    mBasicDto = (BasicDto) msg.obj;
                    startConnectF01(mBasicDto);
                    break;
                case 2:
                    ToastView.centerShow(BleF01AConnectActivity.this, String.valueOf(msg.obj));
                    break;
                case 3:
                    mGetDevByTokenDto = (GetDevByTokenDto) msg.obj;
                    LgqLogPlus.e("获取tokenshuj =====" + MyByteUtil.parseObjToJsonStr(mGetDevByTokenDto));
                    dealWithDevByToken(mGetDevByTokenDto);
                    break;
            }
        }
    };

    String bindCode;
    String bindUID;
    /**
     * Set when the scan reports the target address. While false, every scan stop restarts the
     * scan; stopHandlerTime sets it true so its own scanStop call does not start another.
     */
    boolean isFindBle=false;//是否扫描到目标蓝牙
    Handler handler_scan=new Handler(Looper.getMainLooper());

    /**
     * Scan callback for startScan; the scan runs in 7000 ms windows and this callback keeps it
     * going until the target address is seen.
     */
    private BleScanBack bleScanBack=new BleScanBack() {
        @Override
        public void scanResult(String address, String name, int rssi) {
            AppLog.Loge("扫描中，mac："+address+"---名称："+name+" F01");

            // Only named devices are written to the device log; the mode read from preferences
            // defaults to 12.
            if (!AppUtils.IsNullString(name)){
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                String str = String.format("扫描蓝牙，name:%s----address:%s", name, address);
                AppLog.LogeDev(mContext, mode, str);
            }

            // Addresses are compared ignoring case, so a lower-case MAC from the intent still
            // matches.
            if (!AppUtils.IsNullString(bleMac)&&bleMac.equalsIgnoreCase(address)){
                isFindBle = true;
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                String str = String.format("找到对应蓝牙设备，address:%s。开始进行连接",bleMac);
                AppLog.LogeDev(mContext, mode, str);
                AppLog.Loge("连接:("+address+")");
                //先停止搜索，再进行连接
                if (!AppUtils.IsNullString(address)){
                    // The scan is stopped first and the connect is posted one second later, so the
                    // connect does not run while the scanner is active.
                    BlueScanOpera.getInstance(BleF01AConnectActivity.this).stopScan();
                    handler_scan.postDelayed(scanRunnable,1000);
                }
            }
        }

        @Override
        public void scanStop() {
            AppLog.Loge("扫描结束");
            // Chains scans back to back: each 7 s window that ends without a match starts a new
            // one, with no cap on how many.
            if (!isFindBle){
                startScan();
            }
        }
    };

    /**
     * Starts one connect attempt: it marks the link as not ready, resets the tick count and
     * restarts connectRunnable from zero, so an earlier polling loop cannot overlap this one.
     */
    Runnable scanRunnable=new Runnable() {
        @Override
        public void run() {
            AppLog.Loge("连接");
            BlueOper.getInstance().setTryAgain(true);
            BleManager.getInstance().connect(bleMac);
            isBleOk = false;
            iCurrConnTimes = 0;
            // Skipped once stopHandlerTime has nulled handler, so a connect posted just before the
            // flow ended starts no polling.
            if (connectRunnable != null && handler != null) {
                handler.removeCallbacks(connectRunnable);
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            }
        }
    };

    /**
     * Ticks run by connectRunnable for the current attempt; reset to 0 by scanRunnable.
     */
    private int iCurrConnTimes = 0;
    /**
     * Set only when an event-307 status of 3 arrives for bleMac; connectRunnable reads it after
     * its last tick to decide on a retry.
     */
    private boolean isBleOk = false;

    private boolean isJiantingOk = false;
    /**
     * Timed-out attempts counted by connectRunnable; reset in onCreate.
     */
    int bleConnectCount=0;
    /**
     * Retries triggered by BluetoothStateEvent state 200; it only grows here, so at most 31 such
     * retries happen for the activity's life.
     */
    private int count=0;//重试连接次数
    /**
     * Counts to 20 and checks once: ticks 1 to 19 repost, tick 20 ends the loop and, if no
     * connection was reported, either retries or fails. bleConnectCount values 1 to 14 call
     * connectBleDev(true); the 15th timed-out attempt calls connectError, so about 14 retries of
     * roughly 1 s delay plus 6 s polling each come before failure.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;
            if (iCurrConnTimes < CONNECT_TIMES) {
                // 连接不到20次，保持原来的频率，每300毫秒执行一次
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            }else {
                if (!isBleOk) {
                    bleConnectCount++;
                    AppLog.Loge("重新蓝牙连接失败（" + bleMac + ")"+bleConnectCount);

                    // With no target address there is nothing to retry, so the loop simply ends
                    // without showing failure.
                    if (!AppUtils.IsNullString(bleMac)) {
                        LgqLogPlus.e("再次启动连接流程断开连接==="+bleConnectCount);
                        if (bleConnectCount<15){
                            LgqLogPlus.e("再次启动连接流程断开连接==="+bleConnectCount);
                            connectBleDev(true);
                        }else {
                            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                            AppLog.LogeDev(mContext, mode, "设备蓝牙连接失败");
                            connectError();
                        }
                    }
                }
            }
        }
    };

    //点击问题排查
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            // Here the preference default is 18 rather than 12; the mode is passed to the
            // troubleshooting screen together with 3 and false.
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 18);
            AppLog.LogeDev(mContext, mode, "点击问题排查");
            AppUtils.toProblemActivity(mContext,mode,3,false);
        }
    };

    /**
     * Main-looper handler for the countdown; nulled by stopHandlerTime so the runnable stops
     * rescheduling itself.
     */
    Handler handlerTime = new Handler(Looper.getMainLooper());
    private long timeCount = 0;
    private long delayMillis = 1000;

    /**
     * Countdown tick: each run adds one to timeCount and updates the percentage. Once settings
     * were accepted (isFindDev) but no device code is known, it polls the server and resends
     * settings; at tick 240 it ends the flow with connectOK or connectError depending on isOk.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            timeCount++;
            if (timeCount < connectTime) { //4分钟
                // Integer percentage of the 240 ticks, e.g. tick 60 gives 60 / 240 × 100 = 25,
                // shown as "25%"; 100% is written only at the final tick.
                tvProgress.setText((int)(timeCount / (double)connectTime * 100) + "%");
                if (isFindDev){
                    AppLog.Loge("已经找到设备成功，根据配网token获取设备信息."+"--"+mDeviceCode);
                    // Once dealWithDevByToken stores a device code, both polling and resending
                    // stop, while the countdown keeps running until it reaches connectTime.
                    if (AppUtils.IsNullString(mDeviceCode)){
                        // One query every 6 ticks, e.g. ticks 6, 12, 18; isOktoken stops them
                        // after a code arrives.
                        if (timeCount % 6 == 0&&!isOktoken) {//设备配网成功后，查询服务器绑定的设备id
                            getDevInfoByToken();
                        }
                        //判断是否发送蓝牙指令，读取配网状态
                        if (timeCount % 40 == 0&&!ifdeviceconfig) {//间隔40秒
                            //重新发送配网指令
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(100);
                                        int res;
                                        LgqLogPlus.e("发送蓝牙指令==== ");
                                        // Without a stored DTO or write characteristic, nothing is
                                        // sent and isFindDev stays unchanged.
                                        BlueThDTO bluDto = BlueOper.getInstance().getBlueDTO(bleMac);
                                        if (bluDto!=null&&bluDto.getWriteCharacteristic()!=null){
                                            getWriteUUID=bluDto.getWriteCharacteristic().getUuid().toString();
                                            AppLog.Loge("判断蓝牙写入的writeUuid:"+getWriteUUID+"--区分芯片类型");
                                            // The write characteristic's UUID picks the send
                                            // routine; sendOrderF10 returns no status, so that
                                            // branch always counts as success, and any other UUID
                                            // falls back to sendOrder.
                                            if (getWriteUUID.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")){//F01
                                                AppLog.Loge("---------F01---------");
                                                Log.e(BlueOper.STAG, "sendOrder: 111" );
                                                res = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                            }else if (getWriteUUID.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")){//F10
                                                AppLog.Loge("---------F10---------");
                                                F01BleOrderUtils.sendOrderF10(bleMac, configJson);
                                                res=0;
                                            }else {
                                                Log.e(BlueOper.STAG, "sendOrder: 000" );
                                                res = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                            }
                                            // A result of -1 clears isFindDev, which pauses the
                                            // polling block, and starts a reconnect whose status-3
                                            // event can lead back to a fresh send through
                                            // getF01ConfigDataByServer.
                                            if (res==-1){
                                                isFindDev=false;
                                                connectBleDev(true);
                                            }else {
                                                isFindDev=true;
                                            }
                                        }
                                    }catch (InterruptedException e){
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                }
            } else {
                AppLog.Loge("移除定时器，重新刷新数据");
                // isOk is set only by a successful bind, whose callback also shortens delayMillis
                // so this branch comes soon after.
                if (isOk) {
                    tvProgress.setText("100%");
                    connectOK();
                } else {
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "连接超时，连接失败");

                    // Toast only when the device never confirmed the settings; the text depends on
                    // whether a BLE connection was ever reported.
                    if (!ifdeviceconfig){
                        if (!isBleOk){
                            Toast.makeText(BleF01AConnectActivity.this,LangComm.getString("C5UpdateBleConnetFailed"),Toast.LENGTH_LONG).show();
                        }else {
                            Toast.makeText(BleF01AConnectActivity.this,LangComm.getString("distribution_network_failure"),Toast.LENGTH_LONG).show();
                        }
                    }
                    connectError();
                }
            }
            // After connectOK or connectError has run stopHandlerTime, handlerTime is null and the
            // loop ends here.
            if (handlerTime != null) {
                handlerTime.postDelayed(this, delayMillis);
            }
        }
    };

    /**
     * Handles the token query result: a non-empty device code is stored in mDeviceCode, which ends
     * polling, and starts the bind. An empty code or a null result is only logged, so the
     * countdown queries again 6 ticks later.
     */
    private void dealWithDevByToken(GetDevByTokenDto getDev) {
        int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
        if (getDev!=null){
            bindCode = getDev.getDeviceCode();
            if (!AppUtils.IsNullString(bindCode)){
                mDeviceCode = bindCode;
                bindUID = getDev.getDevUid();
                isOktoken=true;
                String str = String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", bindCode, bindUID);
                AppLog.LogeDev(mContext, mode, str);
                AppLog.Loge("lgq根据配网token获取设备信息,成功.获取的deviceCode：" + bindCode + "---设备devUId:" + bindUID);

                gotoBindDevice(bindCode, bindUID);
            }else {
                String str = String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s", null, null);
                AppLog.LogeDev(mContext, mode, str);
                AppLog.Loge("lgq根据配网token获取设备信息,失败");
            }
        }else {
            String str = "根据配网token获取设备信息,失败";
            AppLog.LogeDev(mContext, mode, str);
            AppLog.Loge("lgq根据配网token获取设备信息,失败2222");
        }
    }

    /**
     * Reads Wi-Fi credentials and the target BLE address from the intent, then starts the
     * countdown and the first connect. EventBus is registered before the address check, so even
     * the early finish for an empty address leaves onDestroy to unregister it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ble_f01a_connectactivity);
        EventBus.getDefault().register(this);
        setCanSwipeFinish(false);
        LgqLogPlus.e("连接F10A...................2222");
        isBluethooSupport();

        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }

        bleMac = getIntent().getStringExtra("bleMac");

        strRandomPwd = CommonStringUtils.genRandomNumByUUid(AppUtils.getAppUUID(mContext), 10);
        AppLog.Loge("F01蓝牙连接的设备为：" + bleMac + "---ssid：" + strWifiSSID + "---pwd:" + "***"
                + "---bssid:" + strWifiBSSID + "---设备密码：" + "***");
        // Without an address there is nothing to scan for; returning here also skips the
        // countdown, so no timer runs.
        if (AppUtils.IsNullString(bleMac)) {
            finish();
            return;
        }

        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, "F01开始连接--蓝牙方式");

        initViews();
        initLang();
        initListen();

        // The countdown restarts from zero at 1 s per tick; removing callbacks first leaves only a
        // single pending tick.
        timeCount = 0;
        delayMillis = 1000;
        if (handlerTime == null)
            handlerTime = new Handler(Looper.getMainLooper());
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);

        bleConnectCount=0;//启动重复连接蓝牙次数

        // Passing false lets connectBleDev reuse a GATT link that is already open to the device
        // instead of scanning.
        connectBleDev(false);
    }

    /**
     * Only replaces the stored Wi-Fi values and address; no connect step starts here, so the
     * running flow uses the new values the next time it reads them.
     */
    @Override
    protected void onNewIntent(Intent intent) {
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
        tvTextTitle = getView(R.id.tvTextTitle);
        btnTitleBack = getView(R.id.btnTitleBack);
        ll_loading = getView(R.id.ll_loading);
        tvProgress = getView(R.id.tv_progress);
        gif_ball = getView(R.id.gif_ball);
        GifDrawable gifDrawable = (GifDrawable) gif_ball.getDrawable();
        gifDrawable.reset();
        gifDrawable.setLoopCount(1000);

        ll_success = getView(R.id.ll_success);
        teljz = getView(R.id.teljz);
        iv_success = getView(R.id.iv_success);

        tebdcg = getView(R.id.tebdcg);

        ll_fail = getView(R.id.ll_fail);
        btnRetry = getView(R.id.btnRetry);
        tv_problem = getView(R.id.tv_problem);
        tv_fail_title = getView(R.id.tv_fail_title);
        iv_faile = getView(R.id.iv_faile);

        torediante = getView(R.id.torediante);
        huote = getView(R.id.huote);
        saoyisaote = getView(R.id.saoyisaote);

        // Only the loading panel is visible at start; connectOK and connectError switch to the
        // success or failure panel.
        tv_problem.setVisibility(View.GONE);
        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);
    }

    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));

        teljz.setText(LangComm.getString("dev_connecting"));
        tv_fail_title.setText(LangComm.getString("dev_connect_fail"));
        tebdcg.setText(LangComm.getString("dev_connect_success"));
        torediante.setText(LangComm.getString("tv_chance_ap"));
        huote.setText(" " + LangComm.getString("or_title") + " ");
        saoyisaote.setText(LangComm.getString("scan_title"));

        tv_problem.setText(LangComm.getString("tx_problem"));

        // Tapping the failure title opens GonggaoxqActivity with type 3.
        tv_fail_title.setOnClickListener(v -> {
            Intent intent = new Intent(BleF01AConnectActivity.this, GonggaoxqActivity.class);
            intent.putExtra("type", 3);
            startActivity(intent);
        });

        saoyisaote.setOnClickListener(v -> startActivity(new Intent(BleF01AConnectActivity.this, ShibaiSaoyisaoActivity.class)));
        // Switches to access-point provisioning by opening AddDevStepTwoActivity with isAp set,
        // the current mode and request code 52.
        torediante.setOnClickListener(v -> {

            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            String str = "切换热点连接";
            AppLog.LogeDev(mContext, mode, str);
            LgqLogPlus.e("mode =----- " + mode);
            Intent intent = new Intent();
            intent.putExtra("isAp", true);
            intent.putExtra("mode", mode);
            intent.setClass(BleF01AConnectActivity.this, AddDevStepTwoActivity.class);
            startActivityForResult(intent, 52);
        });

    }

    protected void initListen() {
        // Retry does not reconnect in place: it logs and calls connectCancel, which disconnects
        // and finishes this activity.
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                String str = "点击重试，重新链接";
                AppLog.LogeDev(mContext, mode, str);
                connectCancel();
            }
        });
        // Routes through onBackPressed so the back arrow gets the same confirmation dialog as the
        // system back key.
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);
    }

    /**
     * Starts or restarts the connection. With isAgain false, an open GATT link to bleMac is reused
     * and the config fetch starts at once. Otherwise, or when no such link exists, the device is
     * dropped from BleManager and disconnected, polling is cancelled, and either a connect is
     * posted after 1 s (retry with a known address) or a fresh scan begins.
     */
    private void connectBleDev(boolean isAgain) {


        int mode1 = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        String hintlong1 = String.format("开始连接蓝牙，address:%s", bleMac);
        AppLog.LogeDev(mContext, mode1, hintlong1);

        BluetoothManager manager = (BluetoothManager) getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        List<BluetoothDevice> devices = manager.getConnectedDevices(BluetoothProfile.GATT);
        LgqLogPlus.e("重新连接目前已经连接上的蓝牙个数Connected Devices: " + devices.size());

        boolean hasConnect = false;
        if (!isAgain) {
            for (int i = 0; i < devices.size(); i++) {
                BluetoothDevice bluetoothDevice = devices.get(i);
                String address = bluetoothDevice.getAddress();
                String name = bluetoothDevice.getName();
                AppLog.Loge("已经连接上蓝牙name:" + bluetoothDevice.getName() + "---address:" + bluetoothDevice.getAddress());
                if (!AppUtils.IsNullString(bleMac) && address.equalsIgnoreCase(bleMac)) {
                    AppLog.Loge("发现蓝牙已经连接上");
                    hasConnect = true;
                    getF01ConfigDataByServer();
                    break;
                }
            }
        }

        if (!hasConnect) {
            AppLog.Loge("没有连接上设备，重新扫描");
            // Dropping and disconnecting first lets the next connect start from a closed link.
            BleManager.getInstance().removeDev(bleMac);
            BleManager.getInstance().disConnect(bleMac);

            if (handler != null) {
                // Cancels the previous attempt's polling so the old loop cannot fire a second
                // retry alongside the new one.
                handler.removeCallbacks(connectRunnable);
            }

            if (isAgain && !TextUtils.isEmpty(bleMac)){
                handler_scan.postDelayed(scanRunnable,1000);
            }else {
                startScan();
            }


        }
    }

    /**
     * Each scan window lasts 7000 ms; results and the end of the window go to bleScanBack, whose
     * scanStop starts the next window while the device is missing.
     */
    private void startScan(){
        LgqLogPlus.d("开始搜索蓝牙11");
        BlueScanOpera.getInstance(this).setScanTime(7000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    //蓝牙状态事件推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        // State 200 triggers a full reconnect, limited by count: values 0 to 30 pass the check, so
        // up to 31 retries; this limit is separate from bleConnectCount.
        if (event.state == 200) {
            if (!StringUtils.isEmpty(bleMac)){
                if (count<=30){
                    count=count+1;
                    AppLog.Loge("重试连接 connet:"+count);

                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    String str = String.format("重试连接 address:%s", bleMac+"----count:"+count);
                    AppLog.LogeDev(mContext, mode, str);

                    connectBleDev(true);
                }
            }

        }

    }

    boolean ismydisconnect;
    //蓝牙状态事件推送
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BleStateNotifyEvent event) {
        // Flags one disconnect of bleMac as announced, so the next matching 307 status other than
        // 0 or 3 is consumed without reconnecting; equals is used here, so case must match.
        String mac = event.address;
        if (bleMac != null && bleMac.equals(mac)) {
            ismydisconnect = true;
        }
        LgqLogPlus.d("主动断开蓝牙=----- " + mac);
    }


    /**
     * 从服务器获取配网信息
     */
    private void getF01ConfigDataByServer() {
        //连接成功后，停止扫描
        BlueScanOpera.getInstance(mContext).stopScan();
        // Runs when a BLE link is ready: the scan is stopped, the device type comes from the
        // stored mode (21 gives F01, 25 gives F10, anything else, including the default 12, gives
        // F01), and the base config request goes out; success hands the result to startConnectF01
        // through message 1.
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        //配网前调用获取相关信息
        String strDevType = "";
        switch (mode) {
            case 21:
                strDevType = "F01";
                break;
            case 25:
                strDevType = "F10";
                break;
            default:
                strDevType = "F01";
        }
        F01Biz.getF01BasicBaseConfig(AppUtils.getUserToken(mContext), strDevType, new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                String str = "获取token等配网基础信息成功";
                AppLog.LogeDev(mContext, mode, str);

                AppUtils.sendMessage(1, object, mHandler);
            }

            @Override
            public boolean onFail(int iStatus, String iMessage) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                String str = String.format("获取token等配网基础信息失败：%s", iStatus);
                AppLog.LogeDev(mContext, mode, str);

                // Only a failure whose message equals the localized timeout text leads to
                // reGetConfig; other failures just show a toast and the flow waits for the
                // countdown.
                if (iMessage.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))){
                    reGetConfig();
                }else {
                    HttpToast.ToastDefault(BleF01AConnectActivity.this, iStatus, iMessage);
                }
                return false;
            }
        });

    }

    /**
     * Failures counted by reGetConfig over the activity's life, not per retry chain.
     */
    int getConfignum=0;
    /**
     * Repeats the base config request after a timeout. getConfignum is raised before the check, so
     * a fresh chain retries after failures 1 and 2 and stops at the third, three calls in all;
     * once the counter reaches 3, a later chain makes a single call.
     */
    private void reGetConfig(){
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        //配网前调用获取相关信息
        String strDevType = "";
        switch (mode) {
            case 21:
                strDevType = "F01";
                break;
            case 25:
                strDevType = "F10";
                break;
            default:
                strDevType = "F01";
        }
        F01Biz.getF01BasicBaseConfig(AppUtils.getUserToken(mContext), strDevType, new MyNetBack() {
            @Override
            public void onSuccess(Object object) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                String str = "获取token等配网基础信息成功";
                AppLog.LogeDev(mContext, mode, str);

                AppUtils.sendMessage(1, object, mHandler);
            }

            @Override
            public boolean onFail(int iStatus, String iMessage) {
                getConfignum++;
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                String str = String.format("获取token等配网基础信息失败：%s", iStatus);
                AppLog.LogeDev(mContext, mode, str);

                if (iMessage.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))){
                    if (getConfignum<3){
                        reGetConfig();
                    }
                }else {
                    HttpToast.ToastDefault(BleF01AConnectActivity.this, iStatus, iMessage);
                }
                return false;
            }
        });
    }

    //根据配网token获取设备信息
    private void getDevInfoByToken(){
        // Does nothing until message 1 has stored mBasicDto, since the query is keyed by its
        // token; failures are only logged and the countdown tries again 6 ticks later.
        if (mBasicDto!=null){
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            String strDevType = "";
            switch (mode) {
                case 21:
                    strDevType = "F01";
                    break;
                case 25:
                    strDevType = "F10";
                    break;
                default:
                    strDevType = "F01";
            }
            F01Biz.getF01DevInfoByToken(mBasicDto.getToken(), AppUtils.getUserToken(mContext), strDevType, new MyNetBack() {
                @Override
                public void onSuccess(Object object) {
                    LgqLogPlus.e("查询token返回数据成功");
                    AppUtils.sendMessage(3, object, mHandler);
                }

                @Override
                public boolean onFail(int iStatus, String iMessage) {
                    LgqLogPlus.e("根据配网token获取设备信息，错误码：" + iStatus);
                    return false;
                }
            });
        }
    }

    /**
     * Binds the device code to the user with the random device password, the provisioning token
     * and an alias chosen by mode. On success it sets isOk, stores the Wi-Fi password (empty when
     * remembering is off), posts event 1025, drops the BLE link and sets delayMillis to 10 so the
     * remaining ticks finish quickly, e.g. 140 left ticks take about 1.4 s.
     */
    private void gotoBindDevice(String deviceCode,String mDeviceUId) {
        if (isBindDev)return;
        isBindDev=true;

        AppUtils.upLoadDevBindLocation(mContext); //绑定设备前上传位置信息
        // This preference read defaults to 21, unlike the 12 used elsewhere; modes other than 21
        // and 25 leave the alias empty.
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 21);
        String strdevalias = "";
        if (devmode == 21) {
            strdevalias = LangComm.getString("device_name_F01");
        } else if (devmode == 25) {
            strdevalias = LangComm.getString("device_name_F10");
        }
        String finalStrdevalias = strdevalias;

        String hint = "F01开始调用服务器绑定";
        AppLog.LogeDev(mContext, devmode, hint);
        AppLog.Loge("lgq开始执行F01绑定接口调用");
        F01Biz.BindF01Dev(mContext, deviceCode, strRandomPwd, strdevalias,
                mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object object) {
                        AppLog.Loge("lgqF01绑定成功");


                        isOk = true;
                        String hint = "服务器绑定成功";
                        AppLog.LogeDev(mContext, devmode, hint);

                        if (AppUtils.getRemeberWifiPwd(mContext)) {
                            AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                        } else {
                            AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                        }
                        //初始化设备状态
                        AppUtils.initDevStatus(mContext,mDeviceUId);

                        EventBus.getDefault().post(new EBFragment(1025, null));
                        BleManager.getInstance().removeDev(bleMac);
                        BleManager.getInstance().disConnect(bleMac);
                        delayMillis = 10;
                    }

                    @Override
                    public boolean onFail(int iStatus, String iMessage) {
                        // A timeout starts reBindF01Dev; any other failure shows the error and
                        // ends the flow through connectError.
                        if (iMessage.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))){
                            reBindF01Dev(devmode,finalStrdevalias,mDeviceUId,deviceCode);
                        }else {
                            HttpToast.ToastDefault(BleF01AConnectActivity.this, iStatus, iMessage);
                            AppLog.Loge("连接失败，原因绑定接口出现问题");
                            String hint = String.format("服务器绑定失败:%s", iStatus);
                            AppLog.LogeDev(mContext, devmode, hint);
                            connectError();
                        }
                        return false;
                    }
                });

    }

    /**
     * Failed rebind attempts over the activity's life.
     */
    int failnum=0;
    /**
     * Retries the bind after timeouts. failnum is raised first: failures 1 to 9 retry only when
     * the message is the timeout text, other messages end the chain and leave the outcome to the
     * countdown, and the 10th failure calls connectError. Success mirrors gotoBindDevice but sets
     * delayMillis to 20.
     */
    private void reBindF01Dev(int devmode, String strdevalias, String mDeviceUId,String deviceCode){
        // Returns once any bind has succeeded.
        if (isOk)return;
        F01Biz.BindF01Dev(mContext, deviceCode, strRandomPwd, strdevalias,
                mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
                    @Override
                    public void onSuccess(Object object) {
                        AppLog.Loge("F01绑定成功");
                        isOk = true;
                        String hint = "服务器绑定成功";
                        AppLog.LogeDev(mContext, devmode, hint);

                        if (AppUtils.getRemeberWifiPwd(mContext)) {
                            AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                        } else {
                            AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                        }
                        //初始化设备状态
                        AppUtils.initDevStatus(mContext,mDeviceUId);
                        EventBus.getDefault().post(new EBFragment(1025, null));
                        BleManager.getInstance().removeDev(bleMac);
                        BleManager.getInstance().disConnect(bleMac);
                        delayMillis = 20;
                    }

                    @Override
                    public boolean onFail(int iStatus, String iMessage) {
                        Log.e(BlueOper.STAG, "reBindF01Dev onFail: iStatus="+iStatus+"  msg="+iMessage+"   default="+LangComm.getString("NET_TIME_OUT"));
                        failnum++;
                        if (failnum<10){
                            if (iMessage.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))){
                                reBindF01Dev(devmode,strdevalias,mDeviceUId,deviceCode);
                            }
                        }else {
                            connectError();
                        }
                        return false;
                    }
                });
    }

    //发送蓝牙指令配网信息
    String configJson;

    /**
     * Builds the settings payload from the Wi-Fi credentials and the server URL, port and token,
     * keeps it in configJson for the countdown's resends, then writes it over BLE if getBleState
     * reports 3. Any other state only logs, leaving recovery to the countdown and the connection
     * events.
     */
    private void startConnectF01(BasicDto mBasicDto) {
        if (mBasicDto != null) {
            if (mBasicDto.getServer() != null) {
                String strToken = mBasicDto.getToken();
                String strDomain = mBasicDto.getServer().getUrl();
                int servePort = mBasicDto.getServer().getPort();

                configJson = F01BleOrderUtils.configNetF01Data(strWifiSSID, strWifiPWD, strDomain, servePort, strToken);
                int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                String hintlong = String.format("开始发送蓝牙指令：%s %s:%d", strWifiSSID, strDomain, servePort);
                AppLog.LogeDev(mContext, mode, hintlong);

                if (BleManager.getInstance().getBleState(bleMac) == 3) {
                    AppLog.Loge("F01蓝牙在线");
                    new Thread() {
                        @Override
                        public void run() {
                            super.run();
                            try {
                                // Waits 2 s before the first write; the countdown's 40-tick resend
                                // waits 100 ms instead.
                                Thread.sleep(2000);
                                int res;
                                LgqLogPlus.e("发送蓝牙指令==蓝牙监听== ");
                                BlueThDTO bluDto = BlueOper.getInstance().getBlueDTO(bleMac);
                                if (bluDto!=null&&bluDto.getWriteCharacteristic()!=null){
                                    getWriteUUID=bluDto.getWriteCharacteristic().getUuid().toString();

                                    AppLog.Loge("判断蓝牙写入的writeUuid:"+getWriteUUID+"--区分芯片类型");
                                    if (getWriteUUID.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")){//F01
                                        AppLog.Loge("---------F01---------");
                                        Log.e(BlueOper.STAG, "sendOrder: 111" );
                                        res = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                    }else if (getWriteUUID.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")){//F10
                                        AppLog.Loge("---------F10---------");
                                        F01BleOrderUtils.sendOrderF10(bleMac, configJson);
                                        res=0;
                                    }else {
                                        Log.e(BlueOper.STAG, "sendOrder: 000" );
                                        res = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                    }
                                    // Same outcome handling as the countdown resend: -1 clears
                                    // isFindDev and reconnects, anything else sets isFindDev so
                                    // token polling starts at the next multiple of 6 ticks.
                                    if (res==-1){
                                        isFindDev=false;
                                        connectBleDev(true);
                                    }else {
                                        isFindDev=true;
                                    }
                                }
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    }.start();
                } else {
                    String str = "蓝牙离线，连接失败";
                    AppLog.LogeDev(mContext, mode, str);
                    AppLog.Loge("F01蓝牙离线");
                }
            }
        }
    }

    /**
     * Write characteristic UUID last read before a send; written from the worker threads.
     */
    String getWriteUUID;

    /**
     * Dispatches EventBus messages by eventType: 313 unregisters, 2401 finishes, 307 reports a BLE
     * status change, 2407 refetches config when the link is ready, 1538 carries the device's reply
     * to the settings, and 1537 only casts its data.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment ebFragment) {
        switch (ebFragment.eventType) {
            case 313:
                EventBus.getDefault().unregister(BleF01AConnectActivity.this);
                break;

            case 1537:
                F01RecvNotifyEvent notifyEvent = (F01RecvNotifyEvent) ebFragment.getData();
                break;
            case 307:
                String mac = (String) ebFragment.getData();//蓝牙MAC
                LgqLogPlus.e("蓝牙监听在线：......" + BleManager.getInstance().getBleState(bleMac));
                // Events for other addresses are ignored; the status is read again from BleManager
                // rather than taken from the event.
                if (!AppUtils.IsNullString(bleMac)&&bleMac.equalsIgnoreCase(mac)){
                    int status = BleManager.getInstance().getBleState(bleMac);
                    // A status of 0 reconnects here only when a link was reported before and the
                    // scan had not matched; with isFindBle set, a status of 0 falls to the last
                    // branch instead.
                    if (status == 0 && isBleOk&&!isFindBle) {
                        isBleOk = false;
                        isFindBle=false;
                        connectBleDev(true);
                    }else if (status==3){
                        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                        String str = String.format("蓝牙链接成功，address:%s", mac);
                        AppLog.LogeDev(mContext, mode, str);
                        // The first status 3 after a connect sets isBleOk and fetches config;
                        // later ones are ignored until isBleOk is cleared, and none act after a
                        // successful bind.
                        if (!isOk&&!isBleOk){
                            isBleOk = true;
                            AppLog.Loge("F01蓝牙连接成功，开始配网");
                            getF01ConfigDataByServer();
                        }
                    }else {
                        if (bleMac!=null&&bleMac.equals(mac)){
                            // A disconnect flagged by BleStateNotifyEvent is consumed once;
                            // otherwise the link counts as lost, ifdeviceconfig is cleared so the
                            // 40-tick resends resume, and a reconnect starts.
                            if (ismydisconnect){
                                ismydisconnect=false;
                            }else {
                                isBleOk = false;
                                ifdeviceconfig=false;
                                connectBleDev(true);
                            }
                        }
                        LgqLogPlus.d("主动断开蓝牙22222=----- " +mac+"........" + status);
                    }
                }
                break;
            case 2407:
                String listenMac = (String) ebFragment.getData();
                LgqLogPlus.e("蓝牙监听==22==== " + listenMac);
                if (!AppUtils.IsNullString(bleMac)&&bleMac.equalsIgnoreCase(listenMac)){
                    isJiantingOk = true;
                    // Refetches config only when a link is already reported; otherwise the later
                    // status-3 event does the fetch.
                    if (isBleOk){
                        getF01ConfigDataByServer();
                    }
                }
                break;
            // Device reply to the settings, matched to bleMac by exact string equality.
            case 1538: //收到配网蓝牙数据
                int mode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);

                String strtt = "蓝牙指令配网数据返回成功";
                AppLog.Loge(strtt);

                RecvDto recvData = (RecvDto) ebFragment.getData();
                if (recvData != null) {
                    AppLog.LogeDev(mContext, mode, String.format("蓝牙结果返回成功，%s", String.valueOf(recvData.getData())));

                    if (!AppUtils.IsNullString(recvData.getMac())) {
                        if (recvData.getMac().equals(bleMac)) {
                            ResponseData data = recvData.getData();
                            if (data != null) {
                                // Result 1000 stops the periodic resends; isFindDev is set only
                                // when the returned token equals the one from the base config, so
                                // a reply with a different token leaves it unchanged. Any other
                                // result ends the flow at once with a toast and connectError.
                                if (data.getResult() == 1000) {
                                    LgqLogPlus.e("蓝牙监听配网成功。。。断开连接断开。。。。" + MyByteUtil.parseObjToJsonStr(data));
                                    ifdeviceconfig=true;
                                    AppLog.LogeDev(mContext, mode, "设备蓝牙读取成功");

                                    ConfigRepBean configRepBean = recvData.getData().getData();
                                    if (configRepBean != null && mBasicDto != null) {
                                        String strToken = configRepBean.getToken();
                                        String strDeviceId = configRepBean.getDeviceid();

                                        AppLog.Loge("获取指令返回的token为:" + strToken + "---设备id:" + strDeviceId + "---对比token："+mBasicDto.getToken());

                                        if (strToken != null && strToken.equals(mBasicDto.getToken())) {
                                            isFindDev=true;
                                        }
                                    }
                                } else {
                                    AppLog.LogeDev(mContext, mode, "设备蓝牙读取异常,快速失败");
                                    LgqLogPlus.e("断开连接蓝牙数据返回结果错误");
                                    isFindDev=false;
                                    Toast.makeText(this, LangComm.getString("device") + LangComm.getString("distribution_network_failure"), Toast.LENGTH_LONG).show();
                                    connectError();
                                }
                            }
                        }
                    }
                }
                break;

            case 2401:
                finish();
                break;
        }
    }

    /**
     * Stops all timers, then shows success unless an error already switched to the failure panel;
     * after 3 s PetfunAddDevSuccess runs.
     */
    private void connectOK() {
        stopHandlerTime();
        if (isConnError) {
            return;
        }
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);
        // A failed cast or drawable call is caught, so the success panel still shows and the
        // delayed step still runs.
        try {
            ((GifDrawable) gif_ball.getDrawable()).stop();
            GifDrawable successGifDrawable = (GifDrawable) iv_success.getDrawable();
            successGifDrawable.reset();
            successGifDrawable.setLoopCount(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Handler delayTimer = new Handler(Looper.getMainLooper());
        delayTimer.postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        }, 3000);
    }

    /**
     * Closes the activities tracked by DevicesUtils and posts event 1025 with the bound device
     * code.
     */
    private void PetfunAddDevSuccess() {
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, mDeviceCode));
    }

    /**
     * After a failure back exits directly; during the flow a two-button dialog asks first, and
     * only its confirm button cancels, since the other listener is null.
     */
    @Override
    public void onBackPressed() {
        if (isConnError) {
            connectCancel();
        } else {
            AppDialog.showTwoButton(this, LangComm.getString("warn"), LangComm.getString("back_dev_warn"), null, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mode = SharedPreferUtil.getIntVal(BleF01AConnectActivity.this, "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "连接中断返回");

                    connectCancel();
                }
            });
        }
    }

    /**
     * Marks the run as failed, drops the BLE link, shows the failure panel with its animation
     * played once, and stops all timers so the countdown cannot later call connectOK.
     */
    private void connectError() {
        isConnError = true;
        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);

        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        GifDrawable failGifDrawable = (GifDrawable) iv_faile.getDrawable();
        failGifDrawable.reset();
        failGifDrawable.setLoopCount(1);
        stopHandlerTime();
    }

    /**
     * Leaves the flow from any state: drops the BLE link, stops timers and scan, and finishes the
     * activity.
     */
    private void connectCancel() {
        int mode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        String hint = "连接失败返回，退出连接界面";
        AppLog.LogeDev(mContext, mode, hint);
        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);
        stopHandlerTime();
        finish();
    }

    @Override
    protected void onDestroy() {
        // After a failure the link is dropped again when an address is known; stopHandlerTime runs
        // on every path and EventBus is unregistered after super.onDestroy.
        if (isConnError) {
            if (!AppUtils.IsNullString(bleMac)) {
                BleManager.getInstance().removeDev(bleMac);
                BleManager.getInstance().disConnect(bleMac);
            }
        }
        stopHandlerTime();
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Cancels the countdown, the connect polling and any pending connect, then stops scanning.
     * handlerTime and handler are nulled so their runnables stop rescheduling, and a second call
     * skips those parts.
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
        if (handler_scan!=null){
            handler_scan.removeCallbacks(scanRunnable);
        }
        if (bleScanBack!=null){
            // isFindBle is set before calling scanStop so the callback does not start another
            // scan; clearing the field afterwards makes repeated calls skip this step.
            isFindBle=true;
            bleScanBack.scanStop();
            bleScanBack=null;
        }
        BlueScanOpera.getInstance(mContext).stopScan();
    }

}
