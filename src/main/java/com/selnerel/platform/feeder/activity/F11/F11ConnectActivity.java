/*
 * Runs the Bluetooth setup screen for a feeder: it finds the device whose MAC came in the intent,
 * connects over BLE, fetches a config token and server address, writes Wi-Fi and server settings
 * to the device, then asks the server which device reported that token and binds it to the user.
 * Control moves between scan callbacks, the connectRunnable poll, EventBus events and mHandler
 * messages posted by network callbacks. Shared flags record how far it has got: isBleOk,
 * isFindDev, isOktoken, isOk and isConnError. A one-second timer runnable shows progress, repeats
 * the token lookup and the config write, and after 180 ticks shows success if the bind succeeded
 * or failure if not. connectOK, connectError, connectCancel and onDestroy all end it through
 * stopHandlerTime.
 */
package com.selnerel.platform.feeder.activity.F11;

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

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.base.com.SharedPreUtil;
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
import com.selnerel.platform.feeder.activity.F01.F01BleOrderUtils;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.bean.ConfigRepBean;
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

public class F11ConnectActivity  extends BaseFatherAddDevicesActivity {
    /**
     * Drives connectRunnable. stopHandlerTime sets it to null, which is why its users check for
     * null first.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Set only by connectError. Once true, connectOK no longer shows the success panel, back goes
     * straight to connectCancel, and onDestroy drops the BLE link.
     */
    private boolean isConnError = false;
    /**
     * Set by either bind callback on success. The timer reads it when time runs out to choose
     * success or failure, reBindF01Dev stops retrying once it is set, and an online event does not
     * fetch the config again after binding.
     */
    private boolean isOk =false; //绑定接口是否成功
    /**
     * Becomes true once the token lookup returns a non-empty device code, which stops the timer's
     * six-second lookups.
     */
    private boolean isOktoken =false; //根据token获取设备信息是否成功
    /**
     * True after a config write that did not return -1, or after a device reply whose token
     * matches mBasicDto. The timer only polls the server and rewrites the config while this is
     * true.
     */
    private boolean isFindDev =false; //设备是否已收到配网数据
    /**
     * Lets gotoBindDevice send the bind request only once for the life of this activity. Later
     * calls return at once.
     */
    private boolean isBindDev=false; //绑定设备接口
    private TextView tv_problem, tvProgress;
    private Button btnRetry;
    private RelativeLayout ll_loading,ll_success, ll_fail;
    private UnderlineTextView tv_fail_title;
    private ImageButton btnTitleBack;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.f11_bind_connect);
        // Subscribes the three @Subscribe methods below. They are unsubscribed in onDestroy or
        // when event 313 arrives.
        EventBus.getDefault().register(this);
        setCanSwipeFinish(false);

        LgqLogPlus.e("连接F10A...................2222");
        isBluethooSupport();

        // A missing bundle leaves the SSID, password and BSSID null, and those values later go
        // into the config JSON.
        Bundle bundle = getIntent().getExtras();
        if(bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }
        bleMac = getIntent().getStringExtra("bleMac");
        //根据终端的uuid生成设备密码
        String uuid = AppUtils.getAppUUID(mContext);
        // This value is sent as the device password in both bind requests. It is derived from the
        // app's UUID, so it is the same each time for the same install.
        strRandomPwd = CommonStringUtils.genRandomNumByUUid(uuid, 10);

        LgqLogPlus.e("F01蓝牙连接的设备为："+bleMac+"---ssid："+strWifiSSID
                +"---bssid:"+strWifiBSSID+"..uuid..." + uuid);
        if(AppUtils.IsNullString(bleMac))
            finish();

        // The devmode preference, which defaults to 12 here, only tags the log entry in this
        // method.
        int mode= SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext,mode, "F01开始连接--蓝牙方式");

        initViews();
        initLang();
        initListen();

        //开始连接
        timeCount = 0;
        delayMillis = 1000;

        if(handlerTime == null)
            handlerTime =  new Handler(Looper.getMainLooper());
        // Removing before posting leaves only one copy of the timer queued.
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);

        // Resets the count of failed connect rounds before the first round. Passing false lets an
        // existing OS-level GATT link be reused.
        bleConnectCount=0;
        connectBleDev(false);
    }

    /**
     * 重新读取启动参数中的wifi信息和蓝牙mac
     * @param intent
     */
    @Override
    protected void onNewIntent(Intent intent) {
        // Only refreshes the Wi-Fi and MAC fields. The running scan, poll and timer carry on with
        // the new values the next time they read them.
        super.onNewIntent(intent);
        AppLog.Loge( "--onNewIntent--");
        Bundle bundle = intent.getExtras();
        if(bundle != null) {
            strWifiSSID = bundle.getString("ssid");
            strWifiPWD = bundle.getString("pwd");
            strWifiBSSID = bundle.getString("bssid");
        }
        bleMac = intent.getStringExtra("bleMac");
    }

    private TextView tvTextTitle;

    private GifImageView gif_ball;
    private ImageView iv_faile,iv_success,gif_success,gif_faile;
    private TextView tebdcg,teljz,torediante,saoyisaote,huote;

    /**
     * Looks up the views of the three panels: loading, success and failure. It starts the loading
     * GIF and shows only the loading panel.
     */
    protected void initViews() {
        tvTextTitle = (TextView)getView(R.id.tvTextTitle);
        btnTitleBack = (ImageButton)getView(R.id.btnTitleBack);

        ll_loading = (RelativeLayout)getView(R.id.ll_loading);
        tvProgress = (TextView)getView(R.id.tv_progress);
        gif_ball = (GifImageView) getView(R.id.gif_ball);
        // The cast works only if the GifImageView in the layout holds a GifDrawable. A loop count
        // of 1000 keeps the ball animating for the whole three-minute wait.
        GifDrawable animatable = (GifDrawable) gif_ball.getDrawable();
        //调用reset()方法让动画重新开始播放
        animatable.reset();
        animatable.setLoopCount(1000);

        //连接成功界面
        ll_success = (RelativeLayout)getView(R.id.ll_success);
        teljz = (TextView)getView(R.id.teljz);
        iv_success = (ImageView) getView(R.id.iv_success);
        tebdcg = (TextView)getView(R.id.tebdcg);
        gif_success = (ImageView) getView(R.id.successgifv);
        //连接失败界面
        ll_fail = (RelativeLayout)getView(R.id.ll_fail);
        btnRetry = (Button)getView(R.id.btnRetry);
        tv_problem = (TextView)getView(R.id.tv_problem);

        tv_fail_title =  (UnderlineTextView)getView(R.id.tv_fail_title);
        iv_faile = (ImageView) getView(R.id.iv_faile);
        torediante = (TextView) getView(R.id.torediante);
        huote= (TextView) getView(R.id.huote);
        saoyisaote = (TextView) getView(R.id.saoyisaote);

        gif_faile = (ImageView) getView(R.id.failegifv);

        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
            }
        },5000);

        tv_problem.setVisibility(View.GONE);

        ll_loading.setVisibility(View.VISIBLE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.GONE);

    }

    /**
     * Sets localized texts and wires the links on the failure panel: the help notice, the scan
     * screen, and switching to hotspot setup.
     */
    protected void initLang() {
        tvTextTitle.setText(LangComm.getString("connect_step_connectDev"));
        tvProgress.setText("0%");
        btnRetry.setText(LangComm.getString("dev_re_connect"));
        teljz.setText( LangComm.getString("dev_connecting"));

        tv_fail_title.setText( LangComm.getString("dev_connect_fail"));
        tebdcg.setText(LangComm.getString("dev_connect_success"));

        torediante.setText( LangComm.getString("tv_chance_ap"));
        huote.setText( " "+LangComm.getString("or_title")+" ");
        saoyisaote.setText(LangComm.getString("scan_title"));
        tv_problem.setText(LangComm.getString("tx_problem"));

        // Opens the notice screen with type 3 when the failure title is tapped.
        tv_fail_title.setOnClickListener(v -> {
            Intent  intent = new Intent(F11ConnectActivity.this, GonggaoxqActivity.class);
            intent.putExtra("type",3);
            startActivity(intent);
        });
        saoyisaote.setOnClickListener(v -> {
            startActivity(new Intent(F11ConnectActivity.this, ShibaiSaoyisaoActivity.class));
        });
        // Starts the hotspot flow on AddDevStepTwoActivity. It passes isAp=true and the current
        // devmode, with request code 52.
        torediante.setOnClickListener(v -> {
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext,mode,"切换热点连接");
            LgqLogPlus.e("mode =----- "+mode);
            Intent intent = new Intent();
            intent.putExtra("isAp",true);
            intent.putExtra("mode",mode);
            intent.setClass(F11ConnectActivity.this, AddDevStepTwoActivity.class);
            startActivityForResult(intent,52);
        });
    }

    /**
     * Retry does not restart setup on this screen. connectCancel drops the BLE link, stops every
     * timer and finishes the activity.
     */
    protected  void  initListen(){
        btnRetry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int mode=SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,mode,"点击重试，重新链接");
                connectCancel();
            }
        });
        btnTitleBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        tv_problem.setOnClickListener(problemClickListener);
    }



    /////////////////////////////////////////////////以下处理 蓝牙////////////////////////////////////////////////////////////////////
    String strDeviceCode;//绑定设备Code。
    /**
     * Holds the device code from the token lookup. The timer checks it: once it is set, the
     * lookups and config rewrites stop.
     */
    private String deviceCode;
    String mDeviceUId;
    private String strRandomPwd;
    private String strWifiSSID, strWifiPWD, strWifiBSSID;
    private String bleMac;//需要获取他的bleMac 才连接的蓝牙
    /**
     * 连接蓝牙设备
     */
    private void connectBleDev(boolean issend) {
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        AppLog.LogeDev(mContext, mode, String.format("开始连接蓝牙，address:%s", bleMac));

        BluetoothManager bluetoothManager = (BluetoothManager) getApplication().getSystemService(Context.BLUETOOTH_SERVICE);
        // Returns every device the OS holds a GATT connection to, including ones other apps
        // opened.
        List<BluetoothDevice> list = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);
        AppLog.Loge("目前已经连接上的蓝牙个数Connected Devices: " + list.size());
        //判断此设备是否已经连接，重新连接时直接重新扫描
        boolean isConnect=false;
        if (!issend) {
            for (int i = 0; i < list.size(); i++) {
                BluetoothDevice blu = list.get(i);
                String mac = blu.getAddress();
                String name = blu.getName();
                AppLog.Loge("已经连接上蓝牙name:" + blu.getName() + "---address:" + blu.getAddress());
                if (!AppUtils.IsNullString(bleMac) && mac.equalsIgnoreCase(bleMac)) {
                    AppLog.Loge("发现蓝牙已经连接上");
                    isConnect=true;
                    getF01ConfigDataByServer();
                    break;
                }
            }
        }
        if (!isConnect) {
            AppLog.Loge("没有连接上设备，重新扫描");
            // Clears any stale link for this MAC so the next connect starts fresh.
            BleManager.getInstance().removeDev(bleMac);
            BleManager.getInstance().disConnect(bleMac);
            if (handler != null) {
                handler.removeCallbacks(connectRunnable);
            }
            // On a retry the MAC is already known, so it connects directly after one second and
            // does not scan.
            if (issend && !TextUtils.isEmpty(bleMac)) {
                handler_scan.postDelayed(scanRunnable, 1 * 1000);
            } else {
                startScan();
            }
        }
    }

    /**
     * Each scan lasts 10 seconds. scanStop starts it again until the device is found, so scanning
     * repeats every 10 seconds.
     */
    private void startScan() {
        BlueScanOpera.getInstance(this).setScanTime(10 * 1000);
        BlueScanOpera.getInstance(this).startScan(bleScanBack);
    }

    Handler handler_scan = new Handler(Looper.getMainLooper());
    /**
     * Set when the scan sees bleMac, and also set by stopHandlerTime. While it is true, scanStop
     * does not start another scan.
     */
    boolean isFindBle = false;
    /**
     * Matches scan results to bleMac by address alone, ignoring case. The device name is only used
     * for logging.
     */
    private BleScanBack bleScanBack = new BleScanBack() {
        @Override
        public void scanResult(String address, String deviceName, int rssi) {
            AppLog.Loge("扫描中，mac：" + address + "---名称：" + deviceName +" F01");
            if (!AppUtils.IsNullString(deviceName)){
                int mode=SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,mode, String.format("扫描蓝牙，name:%s----address:%s",deviceName,address));
            }
            if (!AppUtils.IsNullString(bleMac)&&bleMac.equalsIgnoreCase(address)) {
                isFindBle = true;
                int mode=SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                AppLog.LogeDev(mContext,mode, String.format("找到对应蓝牙设备，address:%s。开始进行连接",bleMac));
                AppLog.Loge("连接:(" + address + ")");
                // Stops the scan before connecting, then gives the stack one second before
                // scanRunnable calls connect.
                if (!AppUtils.IsNullString(address)) {
                    BlueScanOpera.getInstance(F11ConnectActivity.this).stopScan();
                    handler_scan.postDelayed(scanRunnable, 1 * 1000);
                }
            }
        }

        @Override
        public void scanStop() {
            AppLog.Loge("扫描结束");
            // An unsuccessful scan window simply starts the next one. Scanning goes on until the
            // device turns up or stopHandlerTime runs.
            if (!isFindBle){
                startScan();
            }
        }
    };
    /**
     * Asks BleManager to connect, then starts a new polling round. It clears isBleOk and the tick
     * counter so the round can see the online event, and restarts connectRunnable 300 ms later.
     */
    Runnable scanRunnable= new Runnable() {
        @Override
        public void run() {
            AppLog.Loge("连接");
            BlueOper.getInstance().setTryAgain(true);
            BleManager.getInstance().connect(bleMac);
            isBleOk=false;
            iCurrConnTimes=0;
            if (handler != null) {
                handler.removeCallbacks(connectRunnable);
                handler.postDelayed(connectRunnable,CONNECT_INTERVAL);
            }
        }
    };

    /**
     * One round is 20 polls 300 ms apart, about 6 seconds. The progress timer lasts 180 one-second
     * ticks, three minutes.
     */
    private static final int CONNECT_TIMES = 20;
    private static final int CONNECT_INTERVAL = 300;//ms
    private static final long connectTime = 3 * 60;//秒

    private int iCurrConnTimes = 0;
    private boolean isBleOk = false;
    /**
     * Counts connect rounds that ended without an online event. It is reset only in onCreate, so
     * it adds up across every reconnect.
     */
    int bleConnectCount = 0;

    /**
     * Polls until the 20th tick, which comes about 6 seconds after scanRunnable. If isBleOk is
     * still false by then, the round counts as failed: under 15 failures it reconnects through
     * connectBleDev(true), adding another one-second delay; on the 15th it shows failure. For
     * example, 15 rounds of about 7 seconds each take roughly 105 seconds, inside the 180-second
     * timer. If isBleOk is true, polling just stops.
     */
    private Runnable connectRunnable = new Runnable() {
        @Override
        public void run() {
            iCurrConnTimes++;
            if (iCurrConnTimes < CONNECT_TIMES) {
                handler.postDelayed(connectRunnable, CONNECT_INTERVAL);
            } else {
                if (!isBleOk) {
                    bleConnectCount = bleConnectCount + 1;
                    AppLog.Loge("蓝牙连接失败（" + bleMac + ")"+bleConnectCount);
                    // With no MAC nothing is retried and no error is shown. The progress timer
                    // then ends the attempt.
                    if (!AppUtils.IsNullString(bleMac)) {
                        if (bleConnectCount < 15) {
                            AppLog.Loge("再次启动连接流程");
                            connectBleDev(true);
                        } else {
                            int mode=SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo", 12);
                            AppLog.LogeDev(mContext,mode,"设备蓝牙连接失败");
                            connectError();
                        }
                    }


                }

            }
        }
    };

    /**
     * Counts reconnects triggered by state events. The check comes before the increment, so at
     * most 42 happen (count 0 to 41).
     */
    private int count=0;
    int failnum,getConfignum;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BluetoothStateEvent event) {
        // Only BluetoothStateEvent with state 200 triggers a direct connect to bleMac. Other
        // states are ignored.
        if (event.state == 200) {
            if (!StringUtils.isEmpty(bleMac)&&count<=41) {
                count++;
                    AppLog.Loge("dbg重试连接 connet:" + count);
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, String.format("重试连接 address:%s", bleMac+"----count:"+count));
                    BleManager.getInstance().connect(bleMac);
                }
        }
    }
    /**
     * Set when a BleStateNotifyEvent names bleMac. The next non-online 307 event clears it once
     * and skips the reconnect.
     */
    boolean ismydisconnect;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void BluetoothStateBus(BleStateNotifyEvent event) {
        String address = event.address;
        if (bleMac!= null && bleMac.equals(address)) {
            ismydisconnect = true;
        }
        LgqLogPlus.d("主动断开蓝牙=----- " + address);
    }
    /**
     * 获取F01配网基础信息，包括server和token
     * 注意区分产品，
     */
    private void getF01ConfigDataByServer() {
        BlueScanOpera.getInstance(mContext).stopScan();
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        String product="F01";
        switch (mode){
            case 25:
                product="F10";
                break;
            case 29:
                product="F11";
                break;
        }
        F01Biz.getF01BasicBaseConfig(AppUtils.getUserToken(mContext), product, new MyNetBack() {
            @Override
            public boolean onFail(int status, String msg) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo", 12);
                AppLog.LogeDev(mContext,mode, String.format("获取token等配网基础信息失败：%s", status));
                // Timeouts are recognised only by comparing the message text with the localized
                // NET_TIME_OUT string, ignoring case.
                if (msg.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                    reGetConfig();
                }else{
                    HttpToast.ToastDefault(F11ConnectActivity.this, status, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo", 12);
                AppLog.LogeDev(mContext,mode, "获取token等配网基础信息成功");
                AppUtils.sendMessage(1, o, mHandler);
            }
        });
    }
    /**
     * Repeats the config request after a timeout. getConfignum is never reset and goes up on every
     * failure, so at most three retries follow the first request: it counts 1 and 2 before
     * retrying and stops at 3. Other failures show a toast and are not retried.
     */
    private void reGetConfig() {
        int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        String product="F01";
        // Maps devmode as the first request does: 25 gives F10, 29 gives F11, anything else F01.
        switch (mode){
            case 25:
                product="F10";
                break;
            case 29:
                product="F11";
                break;
        }
        F01Biz.getF01BasicBaseConfig(AppUtils.getUserToken(mContext), product, new MyNetBack() {
            @Override
            public boolean onFail(int status, String msg) {
                getConfignum++;
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo", 12);
                AppLog.LogeDev(mContext,mode, String.format("获取token等配网基础信息失败：%s", status));
                if (msg.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                    if (getConfignum < 3) {
                        reGetConfig();
                    }
                }else{
                    HttpToast.ToastDefault(F11ConnectActivity.this, status, msg);
                }
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo", 12);
                AppLog.LogeDev(mContext,mode, "获取token等配网基础信息成功");
                AppUtils.sendMessage(1, o, mHandler);
            }
        });
    }
    /**
     * Asks the server which device reported the config token from mBasicDto. It does nothing until
     * that config has arrived. On success mHandler gets message 3. Failures are only logged,
     * because the timer asks again every six ticks.
     */
    private void getDevInfoByToken() {
        if (mBasicDto!= null) {
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
            String product="F01";
            switch (mode){
                case 25:
                    product="F10";
                    break;
                case 29:
                    product="F11";
                    break;
            }
            F01Biz.getF01DevInfoByToken(mBasicDto.getToken(), AppUtils.getUserToken(mContext), product, new MyNetBack() {
                @Override
                public boolean onFail(int status, String msg) {
                    AppLog.Loge("根据配网token获取设备信息，错误码："+status);
                    return false;
                }

                @Override
                public void onSuccess(Object o) {
                    AppLog.Loge("查询token返回数据成功");
                    AppUtils.sendMessage(3, o, mHandler);
                }
            });
        }
    }

    /**
     * 调用服务器绑定设备
     */
    private void gotoBindDevice(String deviceCode, String mDeviceUId) {
        if (isBindDev) {
            return;
        }
        isBindDev = true;
        AppUtils.upLoadDevBindLocation(mContext);
        int devmode = SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 21);
        String finalStrdevalias;
        if (devmode == 21) {
            finalStrdevalias = LangComm.getString("device_name_F01");
        } else if (devmode == 25) {
            finalStrdevalias = LangComm.getString("device_name_F10");
        } else if (devmode == 29) {
            finalStrdevalias = LangComm.getString("device_name_F11");
        } else {
            finalStrdevalias = "";
        }
        AppLog.LogeDev(mContext, devmode, "F01开始调用服务器绑定");
        AppLog.Loge("dbg开始执行F01绑定接口调用");
        F01Biz.BindF01Dev(mContext, deviceCode, strRandomPwd, finalStrdevalias, mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int status, String msg) {
                if (msg.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                    reBindF01Dev(devmode, finalStrdevalias, mDeviceUId, deviceCode);
                } else {
                    HttpToast.ToastDefault(F11ConnectActivity.this, status, msg);
                    AppLog.Loge("连接失败，原因绑定接口出现问题");
                    AppLog.LogeDev(mContext, devmode, String.format("服务器绑定失败:%s", status));
                    connectError();
                }
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                AppLog.Loge("dbgF01绑定成功");
                isOk = true;
                AppLog.LogeDev(mContext, devmode, "服务器绑定成功");
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }
                AppUtils.initDevStatus(mContext, mDeviceUId);
                LgqLogPlus.e("绑定了哪个设备。。。。 " + mDeviceUId);
                SharedPreUtil.putString("bd1", mDeviceUId);
                SharedPreUtil.putString("bd2", "0");
                EventBus.getDefault().post(new EBFragment(1025, null));
                BleManager.getInstance().removeDev(bleMac);
                BleManager.getInstance().disConnect(bleMac);
                // Speeds the timer up so the remaining ticks finish quickly. For example, at tick
                // 60 the other 120 ticks at 10 ms take about 1.2 s, and then the timeout branch
                // sees isOk and calls connectOK.
                delayMillis = 10;
            }
        });
    }

    /**
     * 绑定超时后重新绑定
     */
    private void reBindF01Dev(int devmode, String strdevalias, String mDeviceUId, String deviceCode) {
        if (isOk) {
            return;
        }
        F01Biz.BindF01Dev(mContext, deviceCode, strRandomPwd, strdevalias, mBasicDto.getToken(), AppUtils.getUserToken(mContext), new MyNetBack() {
            @Override
            public boolean onFail(int status, String msg) {
                Log.e(BlueOper.STAG, "reBindF01Dev onFail: iStatus=" + status + "  msg=" + msg + "   default=" + LangComm.getString("NET_TIME_OUT"));
                failnum++;
                if (failnum < 10) {
                    if (msg.equalsIgnoreCase(LangComm.getString("NET_TIME_OUT"))) {
                        reBindF01Dev(devmode, strdevalias, mDeviceUId, deviceCode);
                    }
                } else {
                    connectError();
                }
                return false;
            }

            @Override
            public void onSuccess(Object o) {
                AppLog.Loge("F01绑定成功");
                isOk = true;
                AppLog.LogeDev(mContext, devmode, "服务器绑定成功");
                if (AppUtils.getRemeberWifiPwd(mContext)) {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, strWifiPWD);
                } else {
                    AppUtils.saveWifiPassword(mContext, strWifiSSID, "");
                }
                AppUtils.initDevStatus(mContext, mDeviceUId);
                EventBus.getDefault().post(new EBFragment(1025, null));
                BleManager.getInstance().removeDev(bleMac);
                BleManager.getInstance().disConnect(bleMac);
                // As after the first bind, this shortens the tick period so the timer reaches its
                // end and calls connectOK.
                delayMillis = 20;
            }
        });
    }

    /**
     * 处理配网接口返回的消息
     */
    private GetDevByTokenDto mGetDevByTokenDto;
    /**
     * Runs the network results on the main thread. Message 1 carries the BasicDto and starts the
     * BLE write, 3 carries the token lookup result, and 2 shows msg.obj as a centred toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1://F01基础配网信息返回
                    {
                    mBasicDto = (BasicDto) msg.obj;
                    startConnectF01(mBasicDto);
                }
                    break;
                case 3: //根据配网token获取设备信息返回
                    mGetDevByTokenDto = (GetDevByTokenDto)msg.obj;
                    LgqLogPlus.e("获取tokenshuj =====" + MyByteUtil.parseObjToJsonStr(mGetDevByTokenDto));
                    dealWithDevByToken(mGetDevByTokenDto);
                    break;


                case 2:
                    ToastView.centerShow(F11ConnectActivity.this, String.valueOf(msg.obj));
                    break;

            }
        }
    };

    /**
     * A non-empty device code stores the code and uid, sets isOktoken and starts the bind. An
     * empty code or a null DTO is only logged, so the timer's next six-tick check asks again.
     */
    private void dealWithDevByToken(GetDevByTokenDto mGetDevByTokenDto) {
        int mode=SharedPreferUtil.getIntVal(mContext,"devmode", "SerInfo", 12);
        if (mGetDevByTokenDto != null) {
            strDeviceCode = mGetDevByTokenDto.getDeviceCode();
            if (!AppUtils.IsNullString(strDeviceCode)) {
                deviceCode = strDeviceCode;
                mDeviceUId = mGetDevByTokenDto.getDevUid();
                isOktoken = true;
                AppLog.LogeDev(mContext, mode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s",strDeviceCode,mDeviceUId));
                AppLog.Loge("根据配网token获取设备信息,成功.获取的deviceCode：" + strDeviceCode + "---设备devUId:" + mDeviceUId);
                gotoBindDevice(strDeviceCode, mDeviceUId);
            } else {
                AppLog.LogeDev(mContext, mode, String.format("根据配网token获取设备信息,成功.获取的deviceCode：%s---设备devUId:%s",null,null));
                AppLog.Loge("根据配网token获取设备信息,失败");
            }
        } else {
            AppLog.LogeDev(mContext, mode, "根据配网token获取设备信息,失败");
            AppLog.Loge("根据配网token获取设备信息,失败");
        }
    }
    String configJson;
    private BasicDto mBasicDto;
    /**
     * 发送wifi配网数据
     */
    private void startConnectF01(BasicDto basicDto) {
        if (basicDto != null && basicDto.getServer() != null) {
            //获取指令配网地址等信息
            String strF01Token = basicDto.getToken();
            String strServerIP = basicDto.getServer().getUrl();
            int iServerport = basicDto.getServer().getPort();
            configJson = F01BleOrderUtils.configNetF01Data(strWifiSSID, strWifiPWD, strServerIP, iServerport, strF01Token);
            int mode=SharedPreferUtil.getIntVal(mContext,"devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext,mode, String.format("开始发送蓝牙指令：%s %s:%d",strWifiSSID, strServerIP, iServerport));
            //判断蓝牙是否在线
            if (BleManager.getInstance().getBleState(bleMac) == 3) {
                AppLog.Loge("F01蓝牙在线");
                // Runs on a worker thread because it sleeps two seconds before writing. If the
                // device entry or its write characteristic is missing, nothing is sent and no flag
                // changes.
                new Thread(){
                    @Override
                    public void run() {
                        super.run();
                        try {
                            Thread.sleep(2000);
                            AppLog.Loge("发送蓝牙指令");
                            LgqLogPlus.e("发送蓝牙指令==蓝牙监听== ");
                            BlueThDTO blueDTO = BlueOper.getInstance().getBlueDTO(bleMac);
                            int result = -1;
                            if (blueDTO != null) {
                                if (blueDTO.getWriteCharacteristic() != null) {
                                    String writeUuid = blueDTO.getWriteCharacteristic().getUuid().toString();
                                    AppLog.Loge("判断蓝牙写入的writeUuid:" + writeUuid+"--区分芯片类型");
                                    //根据写入的UUID区分芯片类型
                                    if (writeUuid.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                                        //如果是f01 则发送F01的指令
                                        AppLog.Loge("---------F01---------");
                                        Log.e(BlueOper.STAG, "sendOrder: 111");
                                        result = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                    } else if (writeUuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")){
                                        AppLog.Loge("---------F10---------");
                                        result = 0;
                                        F01BleOrderUtils.sendOrderF10(bleMac, configJson);
                                    } else {
                                        Log.e(BlueOper.STAG, "sendOrder: 000");
                                        result = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                    }
                                    if (result == -1) {
                                        isFindDev=false;
                                        connectBleDev(true);
                                    } else {
                                        isFindDev=true;
                                    }
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();

            } else {
                AppLog.LogeDev(mContext,mode,"蓝牙离线，连接失败");
                connectError();
                AppLog.Loge("F01蓝牙离线");
            }
        }
    }

    /**
     * Set when the device answers with response "deviceconfig" and message "success". While it is
     * true, the timer's 40-tick rewrite is skipped. It is cleared on each online or reconnect
     * event.
     */
    boolean ifdeviceconfig;
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(EBFragment event) {
        switch (event.eventType) {
            case 307:  //蓝牙在线
                String mac = (String) event.getData();
                AppLog.Loge("接到蓝牙的回调为：" + mac);
                if (!AppUtils.IsNullString(bleMac)&&bleMac.equalsIgnoreCase(mac)){
                    int status = BleManager.getInstance().getBleState(bleMac);
                    LgqLogPlus.d("在线========" + mac + "......"+status);
                    if (status == 3) {
                        LgqLogPlus.d("在线ok========" + mac);
                        ifdeviceconfig=false;
                        int mode=SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo", 12);
                        AppLog.LogeDev(mContext,mode, String.format("蓝牙链接成功，address:%s", mac));
                        // Only the first online event of a connect round fetches the config, and
                        // none does after binding. scanRunnable clears isBleOk, so a reconnect
                        // fetches the config again and the write is repeated.
                        if(!isOk && !isBleOk){
                            isBleOk=true;
                            AppLog.Loge("F01蓝牙连接成功，开始配网");
                            getF01ConfigDataByServer();
                        }
                    } else {
                        if (bleMac!= null && bleMac.equals(mac)) {
                            // A disconnect recorded by BleStateNotifyEvent is used up here. Only
                            // that one offline event skips the reconnect.
                            if (ismydisconnect) {  //主动断开蓝牙，不重新连接
                                ismydisconnect=false;
                            } else {
                                ifdeviceconfig=false;
                                isBleOk=false;
                                connectBleDev(true);
                            }
                        }
                        LgqLogPlus.d("主动断开蓝牙22222=----- " + mac + "........"+status);
                    }
                    }
                break;
            case 1538: //蓝牙交互的返回结果
                int mode=SharedPreferUtil.getIntVal(mContext, "devmode", "SerInfo", 12);
                RecvDto recvDto = (RecvDto) event.getData();
                LgqLogPlus.e("蓝牙指令配网数据返回成功===="+MyByteUtil.parseObjToJsonStr(recvDto));
                if (recvDto != null && recvDto.getData() != null) {
                    // This check runs before the MAC comparison below, so ifdeviceconfig is set by
                    // any reply with these values.
                    if ("deviceconfig".equals(recvDto.getData().getResponse()) && "success".equals(recvDto.getData().getMessage())) {
                        LgqLogPlus.e("蓝牙监听配网成功。。。断开连接断开。。。。"+MyByteUtil.parseObjToJsonStr(recvDto));
                        ifdeviceconfig=true;
                    }
                    AppLog.LogeDev(mContext,mode, String.format("蓝牙结果返回成功，%s", recvDto.getData().toString()));
                    // Only replies from bleMac update isFindDev or cause a failure.
                    if (!AppUtils.IsNullString(recvDto.getMac()) && recvDto.getMac().equals(bleMac)) {
                        ResponseData data = recvDto.getData();
                        if (data != null) {
                            if (data.getResult() == 1000) { //相应成功，数据内容正确
                                AppLog.LogeDev(mContext,mode, String.format("设备蓝牙读取成功"));
                                AppLog.Loge("蓝牙数据返回成功，结果也为成功");
                                ConfigRepBean bean = recvDto.getData().getData();
                                // The reply is accepted only if its token equals the token from
                                // the base config. Without mBasicDto or a reply bean, nothing
                                // changes.
                                if (bean != null && mBasicDto != null) {
                                    String basicToken = mBasicDto.getToken();
                                    String readToken = bean.getToken();
                                    AppLog.Loge("获取指令返回的token为:" + readToken + "---设备id:" + bean.getDeviceid()+"---对比token："+basicToken);
                                    //返回的token和请求基础信息返回的token一致时数据有效
                                    if (readToken != null && readToken.equals(basicToken)) {
                                        isFindDev=true;
                                    }
                                }
                            } else {
                                // A reply from this device with a result other than 1000 ends
                                // setup at once with the failure panel.
                                AppLog.LogeDev(mContext,mode, String.format("设备蓝牙读取异常,快速失败"));
                                AppLog.Loge("蓝牙数据返回结果错误");
                                isFindDev=false;
                                connectError();
                            }
                        }
                    }
                }
                break;
            case 313:
                //注销指令
                EventBus.getDefault().unregister(this);
                break;
            case 2401:
                finish();
                break;
        }
    }



    /**
     * The tick count is compared with connectTime (180). delayMillis is read each time the timer
     * runnable reposts itself, so changing it alters the pace from the next tick.
     */
    private long timeCount = 0L;//记录时间
    private long delayMillis = 1000L;

    /**
     * stopHandlerTime sets this to null. That ends the timer, because the runnable only reposts
     * itself while the handler exists.
     */
    Handler handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Each tick adds one to timeCount and updates the percentage, for example tick 45 gives 45/180
     * = 0.25, shown as 25%. The highest value shown this way is 99%, at tick 179. Once the device
     * has the config but no device code has come back, the tick also drives the retries. At tick
     * 180 it shows success if the bind succeeded, otherwise failure.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {

            timeCount = timeCount + 1;
            if (timeCount < connectTime) {
                double acc = timeCount / (double) connectTime;
                int pro = (int) (acc * 100);
                tvProgress.setText(pro + "%");
                if (isFindDev) {
                    AppLog.Loge("已经找到设备成功，根据配网token获取设备信息." + "--" + deviceCode);
                    if (AppUtils.IsNullString(deviceCode)) { //如果没有获取到deviceCode则每6秒请求一次获取deviceCode
                        // Runs on ticks 6, 12, 18 and so on, every six seconds at the normal pace,
                        // until a lookup returns a device code.
                        if(timeCount % 6 == 0 && !isOktoken){
                            getDevInfoByToken();
                        }
                        //设备未返回配网成功时每40秒重发一次配网指令
                        if (timeCount % 40 == 0 && !ifdeviceconfig) {
                            // Runs on a worker thread. It waits 100 ms and repeats the UUID-based
                            // write from startConnectF01. A result of -1 reconnects and clears
                            // isFindDev, which pauses these retries until a later write succeeds
                            // or a matching reply arrives.
                            new Thread(){
                                @Override
                                public void run() {
                                    super.run();
                                    try {
                                        Thread.sleep(100);
                                        LgqLogPlus.e("发送蓝牙指令==== ");
                                        BlueThDTO blueDTO = BlueOper.getInstance().getBlueDTO(bleMac);
                                        int result = -1;
                                        if (blueDTO != null) {
                                            if (blueDTO.getWriteCharacteristic() != null) {
                                                String writeUuid = blueDTO.getWriteCharacteristic().getUuid().toString();
                                                AppLog.Loge("判断蓝牙写入的writeUuid:" + writeUuid+"--区分芯片类型");
                                                if (writeUuid.equalsIgnoreCase("000000A2-0000-1000-8000-00805F9B34FB")) {
                                                    //如果是f01 则发送F01的指令
                                                    AppLog.Loge("---------F01---------");
                                                    result = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                                } else if (writeUuid.equalsIgnoreCase("0000FFF2-0000-1000-8000-00805F9B34FB")){
                                                    AppLog.Loge("---------F10---------");
                                                    F01BleOrderUtils.sendOrderF10(bleMac, configJson);
                                                    result = 0;
                                                } else {
                                                    result = F01BleOrderUtils.sendOrder(bleMac, configJson);
                                                }
                                                Log.d(BlueOper.STAG,"send wifi data result = "+result);
                                                if (result == -1) {
                                                    connectBleDev(true);
                                                    isFindDev=false;
                                                }else {
                                                    isFindDev=true;
                                                }
                                            }
                                        }
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                }
                            }.start();
                        }
                    }
                }
            } else {
                AppLog.Loge("移除定时器，重新刷新数据");
                if (isOk) {
                    tvProgress.setText("100%");
                    connectOK();
                } else {
                    int mode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
                    AppLog.LogeDev(mContext, mode, "连接超时，连接失败");
                    connectError();
                }
            }
            // Reposts itself with the current delayMillis, 1000 ms normally, or 10 or 20 after a
            // bind. It stops only when handlerTime is null.
            if (handlerTime != null) {
                handlerTime.postDelayed(this, delayMillis);
            }
        }
    };
    /**
     * Stops every timer before anything else. If failure is already showing, it leaves the failure
     * panel up. Otherwise it shows the success panel, stops the loading GIF, plays the success GIF
     * once, and after three seconds finishes through PetfunAddDevSuccess.
     */
    private void connectOK() {
        stopHandlerTime();
        if (isConnError) return;
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.VISIBLE);
        ll_fail.setVisibility(View.GONE);

        // A failed drawable cast only prints a stack trace, so the success panel still shows.
        try {
            // 停止播放
            ((GifDrawable) gif_ball.getDrawable()).stop();

            GifDrawable ballgifimage = (GifDrawable) iv_success.getDrawable();
            //调用reset()方法让动画重新开始播放
            ballgifimage.reset();
            //调用setLoopCount()方法设置动画播放的次数
            ballgifimage.setLoopCount(1);

        } catch (Exception e) {
            e.printStackTrace();
        }
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                PetfunAddDevSuccess();
            }
        },3000);

    }
    /**
     * Restarts the GIF of the given view and sets it to play once. Any exception, such as a
     * drawable that is not a GifDrawable, is only printed.
     */
    private void updateGifLoopOne(GifImageView gifImageView) {
        LgqLogPlus.e("设置动画了。。。。88888888");
        try {
            GifDrawable gifDrawable  = (GifDrawable) gifImageView.getDrawable();
            gifDrawable.reset();
            gifDrawable.setLoopCount(1);//循环1次
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Closes the activities that DevicesUtils keeps, then posts event 1025 with the bound device
     * code.
     */
    private void PetfunAddDevSuccess() {
        DevicesUtils.getInstance().delAllActivity();
        EventBus.getDefault().post(new EBFragment(1025, deviceCode));
    }

    /**
     * The devmode read here defaults to 18. It is passed to the problem screen with 3 and false.
     */
    private NoDoubleClickListener problemClickListener = new NoDoubleClickListener() {
        @Override
        public void onNoDoubleClick(View v) {
            AppLog.Loge("点击问题排查");
            int mode = SharedPreferUtil.getIntVal(getApplicationContext(),"devmode","SerInfo", 18);
            AppLog.LogeDev(mContext, mode, "点击问题排查");
            AppUtils.toProblemActivity(mContext, mode, 3, false);
        }
    };

    /**
     * After a failure, back leaves at once through connectCancel. While setup is running, it first
     * asks in a two-button dialog, and only the confirm button cancels.
     */
    @Override
    public void onBackPressed() {
        if (isConnError) {
            connectCancel();
        } else {
            AppDialog.showTwoButton(this,LangComm.getString("warn"),LangComm.getString("back_dev_warn"),null , new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int mode=SharedPreferUtil.getIntVal(F11ConnectActivity.this,"devmode","SerInfo", 12);
                    AppLog.LogeDev(mContext,mode, "连接中断返回");
                    connectCancel();
                }
            });
        }
    }


    /**
     * Marks the failure, drops the BLE link for the MAC, shows only the failure panel with its GIF
     * played once, and stops every timer. Calling it again repeats the same steps, since
     * stopHandlerTime allows handlers that are already null.
     */
    private void connectError() {
        isConnError = true;
        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);
        ll_loading.setVisibility(View.GONE);
        ll_success.setVisibility(View.GONE);
        ll_fail.setVisibility(View.VISIBLE);
        GifDrawable failegifdrawable = (GifDrawable) iv_faile.getDrawable();
        failegifdrawable.reset();
        failegifdrawable.setLoopCount(1);//循环1次

        stopHandlerTime();
    }

    /**
     * Leaves the setup screen: drops the BLE link, stops timers and scans, and finishes the
     * activity.
     */
    private void connectCancel() {
        int mode=SharedPreferUtil.getIntVal(this,"devmode","SerInfo", 12);
        AppLog.LogeDev(mContext,mode, "连接失败返回，退出连接界面");
        BleManager.getInstance().removeDev(bleMac);
        BleManager.getInstance().disConnect(bleMac);
        stopHandlerTime();
        finish();
    }

    @Override
    protected void onDestroy() {
        // The BLE link is dropped here only after a failure. A successful bind and connectCancel
        // have already disconnected it.
        if (isConnError && !AppUtils.IsNullString(bleMac)) {
            BleManager.getInstance().removeDev(bleMac);
            BleManager.getInstance().disConnect(bleMac);
        }
        stopHandlerTime();
        super.onDestroy();
        EventBus.getDefault().unregister(this);//注销EventBus
    }
    /**
     * Cancels the queued runnables and sets the timer and connect handlers to null so their
     * runnables stop reposting. handler_scan stays, so only its pending connect is removed.
     * isFindBle is set before the final scanStop call so that call does not start a new scan. The
     * callback is then cleared and any running scan is stopped.
     */
    private void stopHandlerTime() {
        //停止定时任务
        if (handlerTime != null) {
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
        if (handler != null) {
            handler.removeCallbacks(connectRunnable);
            handler = null;
        }
        if (handler_scan != null) {
            handler_scan.removeCallbacks(scanRunnable);
        }
        if (bleScanBack != null) {
            isFindBle = true;
            bleScanBack.scanStop();
            bleScanBack = null;
        }
        BlueScanOpera.getInstance(mContext).stopScan();

    }


}
