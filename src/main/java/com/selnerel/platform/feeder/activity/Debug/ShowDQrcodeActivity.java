/*
 * Shows a QR code that holds the Wi-Fi name, the Wi-Fi password, the phone's IP address and a free
 * local port, so a device can scan it and join the network. It then looks for the device's uid
 * over several channels at once: two UDP finder tasks with a sender thread, a TCP listener on the
 * port from the QR code, and a task that polls three add-device servers. Every channel reports to
 * the main-thread handler. The first uid that reaches gotoNextConnect stops all searching and
 * opens the next add-device screen with request code 52. If a UDP reply carries an error uid, a
 * chain of server calls (opcode, new uid, mac binding and confirmation) first gets a new uid
 * before moving on. The threads share plain fields: latches, running flags and the getUrlTime
 * counter that picks which of the three servers to try.
 */
package com.selnerel.platform.feeder.activity.Debug;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.BralaVo.www.FinderUtil.UdpfinderQr;

import com.selnerel.platform.R;
import com.selnerel.platform.base.com.LangComm;
import com.selnerel.platform.feeder.AppBean.ConfirmJson;
import com.selnerel.platform.feeder.AppBean.ResultDataLogin;
import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.bean.CheckUidGetCodeJson;
import com.selnerel.platform.feeder.SerUtils.bean.GetAddDevUidBySerJson;
import com.selnerel.platform.feeder.SerUtils.bean.GetNewUidByNetJson;
import com.selnerel.platform.feeder.activity.Debug.Acty.QrDAddDevActivity;
import com.selnerel.platform.feeder.activity.ExampleActivity;
import com.selnerel.platform.feeder.activity.QrAddDevActivity;
import com.selnerel.platform.feeder.utils.CommonMethod;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.QREncoding;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.utils.UdpReceiveListener;
import com.selnerel.platform.utils.UdpfinderSetting;
import com.selnerel.platform.utils.AnimationUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherAddDevicesActivity;
import com.litesuits.android.async.SimpleTask;
import com.tutk.IOTC.Packet;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements UdpReceiveListener so UdpfinderSetting replies come back through receiveData.
 * getHandler exposes the same main-looper handler that every discovery path posts its result to.
 */
public class ShowDQrcodeActivity extends BaseFatherAddDevicesActivity implements UdpReceiveListener {
    /**
     * Static because the static nested ReceiverThread reads it and has no outer instance.
     * startBroadcastGetDevUid writes it before the thread starts. Value 11 makes the thread read a
     * raw text uid; any other value makes it read framed packets.
     */
    private static int mDevmode;
    private TextView tv_title;
    private TextView tv_step_title;
    private TextView tv_tips1;
    private TextView tv_tips2;
    private TextView tv_point_to_camera;
    private TextView tv_qr_phone_length;
    /**
     * Brightness on the 0–255 scale used by setScreenBrightness. It is captured once (or restored
     * from saved state) and written back when the finish dialog opens and in onDestroy.
     */
    private int screenlight = 50;
    private ImageView qriv;
    private Button btn_nothing_heaed_du;
    private ImageButton btn_back_activity;
    private TextView tv_nothing_heard;
    private RelativeLayout rl_nothing_heard;


    private View view_showGuide_small;
    private View view_showGuide_big;
    private View v_showGuide_content;
    private ImageView iv_showGuide_small;
    private ImageView iv_showGuide_big;
    private ImageView iv_colseShowGuide;

    private View view_showNotice;
    private TextView tv_showNoticeSure;
    private TextView tv_showNoticeTitle;
    private TextView tv_showNoticeContent;
    private GifImageView gif_showNotice;

    String strWifiSSID;
    String strWifiPWD;
    private String mDevuid;

    private int localport;
    ReceiverThread receiveThread;
    String strurl;
    private Dialog mSelectDevDialog;
    private Dialog mDerviceGuideDialog;
    /**
     * Message codes for the handler. Only 113, 114, 115 and 116 have cases in handleMessage. The
     * 112 that the UDP finder tasks post when they end falls to the default branch.
     */
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILED = 106;

    private static final int OPT_WIFI_ERROR = 108;
    private static final int OPT_WIFI_FINISH = 109;
    private static final int OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2 = 112;
    private static final int OPT_FINISH_SMARTLINK_GETUID = 113;
    private static final int OPT_FINISH_SMARTLINK_GETUID_BY_TCP = 114;
    private static final int OPT_CHECK_UID_FROM_NET_ERROR = 115;
    private static final int OPT_CHECK_UID_FROM_NET_OK = 116;

    private int kymp_model;
    String strWifiBSSID = "";
    private String mUid;

    /**
     * Re-entry guard checked by ThLite_GetWifiListWorker. The task's onCancelled and onPostExecute
     * clear it.
     */
    boolean ThLite_Running = false;
    /**
     * Each UDP finder task polls every 3000 ms at most 29 times, so it gives up after about 87
     * seconds: 29 × 3 s.
     */
    private static final int FIND_BY_UDP_TIMES = 29;
    /**
     * The server poll runs at most 60 rounds of 3 s after the initial 30 s wait, about 210 s in
     * all. The rounds rotate over three servers, so each is queried 20 times.
     */
    private static final int FIND_BY_SERVER_TIMES = 60;
    private static final int CONFIG_TIME_OUT = 50;
    private final int OPT_GOTO_NEXT = 101;


    private UdpfinderQr udpfinderclient;

    /**
     * Loop condition of the sender thread started by ThLite_SendMoiWorker.
     * ThLite_SendMoiWorkerStop clears it, and that thread sets it true again when it starts
     * running.
     */
    private boolean ThLite_SendMoiWorkerRunning = false;


    //protocol byTcp
    private static final String TAG = "dcg";
    /**
     * Four-byte marker at offset 4 of each TCP frame. parseUidByTcp rejects any frame without it,
     * and PackageSendStopBroadcastData writes it into the reply.
     */
    private static final String TCP_HEAD = "JTCP";
    /**
     * ReceiverThread acts only on command 3. The stop frame it sends back starts with 4, the same
     * value as COMMAND_TYPES_UID_RESP.
     */
    private static final int COMMAND_TYPES_UID_REQ = 3;
    private static final int COMMAND_TYPES_UID_RESP = 4;
    private static final int COMMAND_TYPES_STOP_BROADCAST_REQ = 5;
    private static final int COMMAND_TYPES_STOP_BROADCAST_RESP = 6;

    private UdpfinderQr udpfinderclientSingle;

    /**
     * One-shot latch so only the first udpRcvMsg broadcast is acted on. It is set before the
     * isOnResume check, so a broadcast received while paused still blocks later ones.
     */
    private boolean GetDevUidFromUdpBroadcast = false;

    String localIp;
    /**
     * Port picked in onCreate. It is put in the QR code, bound by ReceiverThread, and forwarded to
     * the next screen as "localport".
     */
    int localPort;
    /**
     * Tracks whether the activity is in the foreground. The UDP broadcast receiver acts on a uid
     * only while this is true.
     */
    private boolean isOnResume = false;
    /**
     * Gates startBroadcastGetDevUid in onCreate and the stopSearchThread calls after gotoAddByAp
     * and TruckDataByApAdd.
     */
    private boolean autoLink = false;

    /** 配网后，最好让设备有个时间去连接路由器。*/
    private int WAIT_DEV_CONNECTTONET = 30 * 1000;
    /**
     * Th_Findler and Th_FindlerSingleBroast hold the two UDP finder tasks, and
     * Th_FindlerByServerDemon holds the server poll. stopSearchThread and onDestroy cancel them.
     */
    SimpleTask<Integer> Th_Findler;
    SimpleTask<Integer> Th_FindlerSingleBroast;
    SimpleTask<Integer> Th_FindlerByServerDemon;
    /**
     * Passed as the strqr argument of each GetUidBySer and sent in the add-device server query.
     */
    private String gStrUrl;
    private static final String serviceURI = "http://203.0.113.1:8088/RescueServer/server.php";
    private static final String serviceURI_1 = "http://203.0.113.2:8088/RescueServer/server.php";
    private static final String serviceURI_2 = "http://203.0.113.3:8088/RescueServer/server.php";
    /**
     * Retries pick a server as serviceUris[getUrlTime % 3], so each failed attempt moves on to the
     * next of the three addresses.
     */
    private static final String[] serviceUris = {serviceURI, serviceURI_1, serviceURI_2};
    /**
     * Server modes for GetUidBySer: modes 1, 2 and 3 select AppUtils.getAddDevServerByNet(1), (2)
     * and (3).
     */
    private static int DEFAULT_SER_MODE = 1;
    private static int CUSTOM_SER_MODE = 2;
    private static int JK_SER_MODE = 3;
    private GetUidBySer SerFindDevDEFAULT;
    private GetUidBySer SerFindDevCUSTOM;
    private GetUidBySer SerFindDevJK;

    /**
     * Call counter for gotoNextConnect. Only the call that raises it to 1 moves on, so duplicate
     * uid reports from parallel channels are ignored.
     */
    private int userOnlyOne = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_showqr);
        // Keeps the screen on while the QR code is shown, so the display does not dim or lock
        // while the device is scanning.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getWidth();
        tv_title = getView(R.id.tv_title);
        tv_step_title = getView(R.id.tv_step_title);
        tv_step_title.setText(LangComm.getString("connect_step_netConfig"));
        tv_tips1 = getView(R.id.tv_tips1);
        tv_tips2 = getView(R.id.tv_tips2);
        tv_point_to_camera = getView(R.id.tv_point_to_camera);
        tv_point_to_camera.setText(LangComm.getString("qr_point_camera"));
        tv_qr_phone_length = getView(R.id.tv_qr_phone_length);

        // A recreated activity reuses the brightness recorded at first creation rather than
        // reading it again after this screen raised it to 153.
        if (savedInstanceState != null) {
            screenlight = savedInstanceState.getInt("screenlight");
        } else {
            screenlight = getSystemBrightness();
        }
        qriv = (ImageView) findViewById(R.id.ivqrcode);
        btn_back_activity = (ImageButton) findViewById(R.id.btn_title_back);
        btn_back_activity.setOnClickListener(btn_back_activityOnClickListener);
        tv_nothing_heard = (TextView) findViewById(R.id.tv_nothing_heard);
        rl_nothing_heard = (RelativeLayout) findViewById(R.id.rl_nothing_heard);
        rl_nothing_heard.setOnClickListener(tv_nothing_heardOnClickListener);

        view_showGuide_small = findViewById(R.id.view_showGuide_small);
        iv_showGuide_small = (ImageView) findViewById(R.id.iv_showGuide_small);
        view_showGuide_big = findViewById(R.id.view_showGuide_big);
        v_showGuide_content = findViewById(R.id.v_showGuide_content);
        iv_showGuide_big = (ImageView) findViewById(R.id.iv_showGuide_big);
        iv_colseShowGuide = (ImageView) findViewById(R.id.iv_colseShowGuide);

        initshowGuideUi();
        view_showGuide_small.setOnClickListener(showGuideClickListener);
        iv_colseShowGuide.setOnClickListener(closeGuideClickListener);
        view_showGuide_big.setOnClickListener(closeGuideClickListener);
        // Setting a null listener still makes the view clickable, so taps on the guide content are
        // consumed and do not reach view_showGuide_big, which would close the guide.
        v_showGuide_content.setOnClickListener(null);

        // The big guide starts hidden. Only a tap on the small guide view shows it.
        hideGuide();

        btn_nothing_heaed_du = (Button) findViewById(R.id.btn_nothing_heaed_du);
        btn_nothing_heaed_du.setText(LangComm.getString("nothing_heaed_du"));
        btn_nothing_heaed_du.setOnClickListener(btn_nextOnClickListener);
        // Sets window brightness to 153 / 255 = 0.6 for this window only, so the device camera can
        // read the code. onDestroy restores screenlight.
        setScreenBrightness(153);
        // The activity needs intent extras. ssid, pwd, kymp and bssid are read from them without a
        // null check.
        Bundle b = getIntent().getExtras();
        strWifiSSID = b.getString("ssid");
        strWifiPWD = b.getString("pwd");
        kymp_model = b.getInt("kymp");
        strWifiBSSID = b.getString("bssid");
        mode = getIntent().getIntExtra("mode", -1);

        // Order matters: the port search needs a non-empty IP, and the QR payload embeds that
        // port. setQrImg returns "" if encoding fails, and that empty string is what gets
        // forwarded as strurl.
        localIp = getLocalIpAddress(this);
        localPort = getFreePort4UdpServer(localIp);
        strurl = setQrImg(strWifiSSID, strWifiPWD, kymp_model, this.qriv, localPort);
        iniUI();
        int GravityType = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);

        view_showNotice = findViewById(R.id.view_showNotice);
        tv_showNoticeTitle = (TextView) findViewById(R.id.tv_showNoticeTitle);
        gif_showNotice = (GifImageView) findViewById(R.id.gif_showNotice);
        tv_showNoticeSure = (TextView) findViewById(R.id.tv_showNoticeSure);
        tv_showNoticeContent = (TextView) findViewById(R.id.tv_showNoticeContent);
        tv_showNoticeTitle.setText(LangComm.getString("warn"));
        tv_showNoticeSure.setText(LangComm.getString("confirm"));
        tv_showNoticeContent.setText(Html.fromHtml(LangComm.getString("connectDeviceLedStatus_dcq")));

        // Device mode 13 opens the LED-status notice overlay with its GIF. Any other mode keeps
        // the overlay hidden.
        if (GravityType == 13) {
            view_showNotice.setVisibility(View.VISIBLE);
            gif_showNotice.setImageResource(R.drawable.gif_dcq_show);
        } else {
            view_showNotice.setVisibility(View.GONE);
        }

        // Makes the notice overlay clickable so touches behind it are swallowed until the confirm
        // button hides it.
        view_showNotice.setOnClickListener(null);
        tv_showNoticeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_showNotice.setVisibility(View.GONE);
            }
        });
        // Reset so the first uid found after this screen is created moves on to the next screen.
        userOnlyOne = 0;
        if (autoLink){
            startBroadcastGetDevUid();
        }
    }

    /**
     * hideGuide and showGuide play a 300 ms hide or show animation on the big guide view.
     */
    private void hideGuide() {
        AnimationUtils.showAndHiddenAnimation(view_showGuide_big, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
    }

    private void showGuide() {
        AnimationUtils.showAndHiddenAnimation(view_showGuide_big, AnimationUtils.AnimationState.STATE_SHOW, 300);
    }

    /**
     * Picks the guide picture for device modes 11, 12, 13 and 15. Any other mode leaves the images
     * as set in the layout.
     */
    private void initshowGuideUi() {
        int devMode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        switch (devMode) {
            case 11:
                iv_showGuide_small.setImageResource(R.drawable.ic_dnsdc02_guide);
                iv_showGuide_big.setImageResource(R.drawable.ic_dnsdc02_guide);
                break;
            case 12:
                iv_showGuide_small.setImageResource(R.drawable.ic_dnspf01_guide);
                iv_showGuide_big.setImageResource(R.drawable.ic_dnspf01_guide);
                break;
            case 13:
                iv_showGuide_small.setImageResource(R.drawable.ic_ds01_guide);
                iv_showGuide_big.setImageResource(R.drawable.ic_ds01_guide);
                break;
            case 15:
                iv_showGuide_small.setImageResource(R.drawable.ic_dnsdcbreak_guide);
                iv_showGuide_big.setImageResource(R.drawable.ic_dnsdcbreak_guide);
                break;
            default:
                break;
        }
    }

    private void iniUI() {
        tv_title.setText(LangComm.getString("addDevice"));
        tv_tips1.setText(LangComm.getString("qr_success_du"));
        tv_tips2.setVisibility(View.INVISIBLE);
        tv_qr_phone_length.setText(LangComm.getString("qr_phone_length"));
        tv_nothing_heard.setText(LangComm.getString("dev_no_head"));
    }

    private View.OnClickListener showGuideClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            showGuide();
        }
    };

    private View.OnClickListener closeGuideClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            hideGuide();
        }
    };

    private View.OnClickListener guideClickListener = new View.OnClickListener() {
        public void onClick(View v) {
            AppLog.Loge("点击操作示例");
            // The first click and later clicks both go through initDervierGuideDialog only while
            // mDerviceGuideDialog is null, and that method opens ExampleActivity instead of
            // building a dialog.
            if (mDerviceGuideDialog == null) {
                initDervierGuideDialog();
            } else {
                if (!isFinishing()) {
                    if (!mDerviceGuideDialog.isShowing()) {
                        mDerviceGuideDialog.show();
                    }
                }
            }
        }
    };

    /**
     * Manual path taken after the user hears the device's beep. Searching stops and the next
     * screen gets an empty uid and IP with model false, so it must find the device itself. Unlike
     * gotoNextConnect, this path also forwards kymp_model and bssid.
     */
    private View.OnClickListener btn_nextOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int mDevmode = SharedPreferUtil.getIntVal(ShowDQrcodeActivity.this, "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, mDevmode, "5.点击铃声“嘟”按钮,开始连接");
            stopSearchThread();
            Intent intent = new Intent();
            Bundle bb = new Bundle();
            bb.putInt("localport", localPort);
            bb.putString("strurl", strurl);
            bb.putString("devuid", "");
            bb.putString("devip", "");
            bb.putBoolean("model", false);
            bb.putInt("kymp_model", kymp_model);
            bb.putString("ssid", strWifiSSID);
            bb.putString("pwd", strWifiPWD);
            bb.putString("bssid", strWifiBSSID);
            intent.putExtras(bb);
            // The target screen depends on the global server setting: QrDAddDevActivity for
            // SER_JK, QrAddDevActivity otherwise. The result returns through onActivityResult with
            // request code 52.
            if (NetToLocalConstant.CURRENT_SER == NetToLocalConstant.SER_JK) {
                intent.setClass(ShowDQrcodeActivity.this, QrDAddDevActivity.class);
            } else {
                intent.setClass(ShowDQrcodeActivity.this, QrAddDevActivity.class);
            }

            startActivityForResult(intent, 52);
        }
    };

    private View.OnClickListener tv_nothing_heardOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int mDevmode = SharedPreferUtil.getIntVal(ShowDQrcodeActivity.this, "devmode", "SerInfo", 12);
            AppLog.LogeDev(mContext, mDevmode, "什么也没听见");
            // Opens the problem screen with the mode from the launching intent and the fixed value
            // 3.
            AppUtils.toProblemActivity(ShowDQrcodeActivity.this,mode,3,false);
        }
    };
    private View.OnClickListener btn_back_activityOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            quitBack();
        }
    };

    /**
     * Launch mode from the "mode" intent extra, -1 when absent. It is passed only to the problem
     * screen.
     */
    int mode;

    private void initDervierGuideDialog() {
        startActivity(new Intent(this, ExampleActivity.class));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back stops the searches before finishing. The key event still goes to super, which
        // handles back as well.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void quitBack() {
        stopSearchThread();
        finish();
    }

    /**
     * Calling interrupt does not unblock ServerSocket.accept, so ReceiverThread ends only when
     * accept times out after 50 s or a read fails. Th_FindlerSingleBroast is cancelled only inside
     * the Th_Findler null check.
     */
    private void stopSearchThread() {
        if (Th_Findler != null) {
            Th_Findler.cancel(true);
            Th_FindlerSingleBroast.cancel(true);
        }
        if (Th_FindlerByServerDemon != null) {
            Th_FindlerByServerDemon.cancel(true);
        }
        if (receiveThread != null && receiveThread.isAlive()) {
            receiveThread.interrupt();
            receiveThread = null;
        }
    }

    /**
     * Builds the payload and draws it as a square bitmap as wide as the screen. Any exception from
     * encoding or drawing returns "" and leaves the image view unchanged.
     */
    private String setQrImg(String SSID, String PWD, int kymp, ImageView qriv, int localPort) {
        String strurl = "";
        try {

            strurl = packageQrUrl(SSID, PWD, kymp, localPort);
            int mDevmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
            // the Wi-Fi password is masked before logging
            AppLog.LogeDev(mContext, mDevmode, String.format("4.获取二维码数据，二维码数据:%s",
                    strurl.replace("PASS=" + PWD, "PASS=***")));
            Bitmap b = QREncoding.createQRCode(strurl,
                    ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
            qriv.setImageBitmap(b);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        return strurl;
    }

    private String packageQrUrl(String SSID, String PWD, int kymp, int localPort) {

        String mPort = "6001";
        if (localPort > 0) {
            mPort = String.valueOf(localPort);
        }
        String mQrMsg = "SSID=" + SSID + "PASS=" + PWD + "IP=" + getLocalIpAddress(this) + "PORT=" + mPort;

        return mQrMsg;
    }

    public String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getSystemService(WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int i = wifiInfo.getIpAddress();
        String ip = intTo255Ip(i);
        MLog.i("udpclient", "ip[" + ip + "]");
        return ip;
    }

    private String intTo255Ip(int addr) {
        String adddre = "";
        adddre += addr & 0xFF;
        adddre += ".";
        adddre += (addr >> 8) & 0xff;
        adddre += ".";
        adddre += (addr >> 16) & 0xff;
        adddre += ".";
        adddre += (addr >> 24) & 0xff;
        return adddre;
    }


    @Override
    protected void onDestroy() {
        // Every stop step sits in one try block that swallows exceptions, so super.onDestroy and
        // the brightness restore still run. A failure in an earlier step skips the steps after it.
        try {
            unbindReceiver();
            if (udpfinderclient != null) {
                udpfinderclient.setUdpLife(false);
            }
            if (Th_Findler != null) {
                Th_Findler.cancel(true);
                ThLite_SendMoiWorkerStop();
            }
            if (Th_FindlerSingleBroast != null) {
                Th_FindlerSingleBroast.cancel(true);
            }
            if (udpfinderclientSingle != null) {
                udpfinderclientSingle.setUdpLife(false);
            }
            if (Th_FindlerByServerDemon != null) {
                Th_FindlerByServerDemon.cancel(true);
            }
        } catch (Exception ex) {
        }

        super.onDestroy();
        setScreenBrightness(screenlight);

    }

    private void setScreenBrightness(int paramInt) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        // Window brightness is a 0–1 fraction, so the 0–255 value is divided by 255. For example,
        // 153 gives 0.6.
        localLayoutParams.screenBrightness = (paramInt / 255.0F);
        localWindow.setAttributes(localLayoutParams);
    }

    /**
     * Reads the system brightness setting (0–255). If the setting is missing it returns 0, and
     * onDestroy would later apply that.
     */
    private int getSystemBrightness() {
        int systemBrightness = 0;
        try {
            systemBrightness = Settings.System.getInt(getContentResolver(),
                    Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return systemBrightness;
    }


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("screenlight", screenlight);
    }

    /**
     * Returns to the caller with result code 0 (RESULT_CANCELED). "from" is 1002 when isUSE is
     * true and 1003 otherwise, and isRestart and devmode are copied in. data must not be null.
     */
    public void quit(boolean isUSE, Bundle data) {
        boolean isRestart = data.getBoolean("isRestart");
        Bundle bb = new Bundle();
        if (isUSE == true) {
            bb.putInt("from", 1002);
            bb.putBoolean("isRestart", isRestart);
        } else {
            bb.putInt("from", 1003);
            bb.putBoolean("isRestart", isRestart);
        }
        int mDevmod = SharedPreferUtil.getIntVal(this.getApplicationContext(), "devmode", "SerInfo", 12);

        bb.putInt("devmode", mDevmod);
        Intent intent = new Intent();
        intent.putExtras(bb);
        setResult(0, intent);
        finish();
    }

    /**
     * Asks the caller to switch to hotspot (AP) adding: from = 1004 with RESULT_OK.
     */
    public void gotoAddByAp() {
        int mDevmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        Bundle bb = new Bundle();
        bb.putInt("from", 1004);
        bb.putBoolean("isRestart", false);
        bb.putInt("devmode", mDevmode);
        Intent intent = new Intent();
        intent.putExtras(bb);
        setResult(RESULT_OK, intent);
        finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
        if (autoLink) {
            stopSearchThread();
        }
    }

    /**
     * The dialog is built once and then reused. Opening it also puts back the original brightness,
     * because the QR code is no longer needed.
     */
    private void showFinishDialog() {
        if (mSelectDevDialog == null) {
            initSelDevDialog();
        }
        mSelectDevDialog.show();

        setScreenBrightness(screenlight);
    }

    /**
     * Full-screen, cancelable dialog at the bottom. Its picture depends on device mode: 13 and 11
     * have their own drawables, and every other mode uses feeder_feeder1.
     */
    private void initSelDevDialog() {
        mSelectDevDialog = new Dialog(this, R.style.dialog_fullscreen);
        mSelectDevDialog.setCanceledOnTouchOutside(true);
        mSelectDevDialog.setCancelable(true);
        Window window = mSelectDevDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);

        View view = View.inflate(this, R.layout.dialog_sel_ap_addmode, null);
        view.findViewById(R.id.btn_back_activity).setOnClickListener(
                new View.OnClickListener() {

                    public void onClick(View v) {
                        if (mSelectDevDialog != null && mSelectDevDialog.isShowing()) {
                            mSelectDevDialog.dismiss();
                        }
                    }
                });
        view.findViewById(R.id.btn_goto_add_by_ap).setOnClickListener(
                new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        if (mSelectDevDialog != null && mSelectDevDialog.isShowing()) {
                            mSelectDevDialog.dismiss();
                            gotoAddByAp();
                        }
                    }
                });
        int mDevmode = SharedPreferUtil.getIntVal(this.getApplicationContext(), "devmode", "SerInfo", 12);
        if (mDevmode == 13) {
            ((ImageView) view.findViewById(R.id.iv_feeder_type))
                    .setImageResource(R.drawable.feeder_feeder2);
        } else if (mDevmode == 11) {
            ((ImageView) view.findViewById(R.id.iv_feeder_type))
                    .setImageResource(R.drawable.robot_icon);
        } else {
            ((ImageView) view.findViewById(R.id.iv_feeder_type))
                    .setImageResource(R.drawable.feeder_feeder1);
        }
        window.setContentView(view);
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Tries random ports in 6000–8999 (Math.random() * 3000 truncates to 0–2999) until one can be
     * bound. An empty IP returns 0, which packageQrUrl turns into 6001. The ip argument does not
     * affect the check, because the probe binds on all interfaces.
     */
    private int getFreePort4UdpServer(String ip) {
        if (TextUtils.isEmpty(ip)) {
            return 0;
        }
        int port;
        do {
            port = 6000 + Integer.valueOf((int) (Math.random() * 3000));
        } while (!isUsableLocalPort(ip, port));
        return port;
    }


    /**
     * Probes a port by opening and closing a TCP ServerSocket on it. Any failure, such as the port
     * being in use, counts as unusable.
     */
    private boolean isUsableLocalPort(String localIP, int localPort) {
        try {
            new ServerSocket(localPort).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Bound to the main looper, so gotoNextConnect and the activity start run on the UI thread
     * whichever thread posted the message.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle bundle = msg.getData();
            bundle.getInt("code");
            bundle.getString("requestDevice");
            String ip;
            String uid;

            switch (msg.what) {
                // Both outcomes of the error-uid repair chain move on with model true and no IP.
                // msg.obj holds the uid when Th_SetMacUidSuccess posts. The error posts from
                // Th_GetDevOpCode and GetNewUidInfoByNet set no obj, so errorUid is null then.
                case OPT_CHECK_UID_FROM_NET_ERROR:
                case OPT_CHECK_UID_FROM_NET_OK:
                    MLog.e(TAG, "add dev failed");
                    String errorUid = (String) msg.obj;
                    MLog.e(TAG, "通过udp广播接收，错误uid中刷新获取，此时设备面临重启 devuid:" + errorUid);
                    gotoNextConnect(errorUid, "", true);
                    break;
                case OPT_FINISH_SMARTLINK_GETUID:
                    ip = bundle.getString("devip");
                    uid = bundle.getString("devuid");
                    // The UDP path moves on with model true and the device IP from the broadcast.
                    mDevuid = new String(uid);
                    gotoNextConnect(mDevuid, ip, true);
                    MLog.e(TAG, "getDevUid通过udp广播接收获取 devuid:" + uid);
                    break;
                case OPT_FINISH_SMARTLINK_GETUID_BY_TCP:
                    ip = bundle.getString("devip");
                    uid = bundle.getString("devuid");
                    MLog.e(TAG, "getDevUid通过Tcp服务器配网获取 devuid:" + uid);
                    mDevuid = new String(uid);
                    // The TCP listener and server-poll path moves on with model false. Both of its
                    // senders put an empty devip in the bundle.
                    gotoNextConnect(uid, ip, false);
                    break;
                default:
                    break;
            }
        }

    };

    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is compared before any extra is read. devip, devuid, devserver and
            // devalias are the keys that the handler and the repair chain use.
            if (intent.getAction().equals("udpRcvMsg")) {
                AppLog.Loge("广播接收成功,通过UDP获取devuid成功~~~");
                Bundle bundle = intent.getExtras();
                String ip = bundle.getString("devip");
                String uid = bundle.getString("devuid");
                String server = bundle.getString("devserver");
                String alias = bundle.getString("devalias");
                if (GetDevUidFromUdpBroadcast) {
                    return;
                }
                GetDevUidFromUdpBroadcast = true;
                AppLog.Loge("通过UDP获取devuid成功，数据返回--devip：" + ip + "--devuid:" + uid
                        + "--devserver:" + server + "--devalias:" + alias);
                // A uid found while paused is dropped, and the latch is already set. On resume
                // this path is closed, and the TCP and server channels keep running.
                if (isOnResume) {
                    if (Th_Findler != null) {
                        Th_Findler.cancel(true);
                    }
                    if (Th_FindlerSingleBroast != null) {
                        Th_FindlerSingleBroast.cancel(true);
                    }
                    ThLite_SendMoiWorkerStop();
                    // An error uid starts the server repair chain using the logged-in user, and
                    // the server poll keeps running. A good uid stops the server poll and forwards
                    // the broadcast's own bundle, whose devip and devuid keys match what the
                    // handler reads.
                    if (uid != null && CommonMethod.getIsErrorUid(uid)) {
                        Th_GetDevOpCode(ResultDataLogin.strUser, ip, alias, server, uid, mStrPlatform);
                    } else {
                        if (Th_FindlerByServerDemon != null) {
                            Th_FindlerByServerDemon.cancel(true);
                        }
                        Message message = handler.obtainMessage();
                        message.what = OPT_FINISH_SMARTLINK_GETUID;
                        message.setData(bundle);
                        handler.sendMessage(message);
                    }
                }
            }
        }
    };

    @Override
    public Handler getHandler() {
        return this.handler;
    }

    /**
     * Starts all discovery channels. mDevmode is assigned before ReceiverThread starts because the
     * thread reads it for every connection. The server poll gets gStrUrl, and the listener binds
     * the port from the QR code.
     */
    private void startBroadcastGetDevUid() {
        ThLite_GetWifiListWorker();
        ThLite_GetWifiListBySingleWorker();
        bindReceiver();
        mDevmode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        int localPort = this.localPort;
        ThLite_GetDevUidByServerWorker(gStrUrl);
        receiveThread = new ReceiverThread(localPort, handler);
        receiveThread.start();
    }

    @Override
    protected void onResume() {
        isOnResume = true;

        super.onResume();
    }

    @Override
    protected void onPause() {
        isOnResume = false;
        super.onPause();
    }

    private void bindReceiver() {

        // Exceptions from registering are swallowed. If registration fails, UDP broadcast results
        // are never received and only the TCP and server channels can report.
        try {
            IntentFilter filter = new IntentFilter("udpRcvMsg");
            registerReceiver(broadcastReceiver, filter);
        } catch (Exception e) {
        }
    }

    private void unbindReceiver() {
        // unregisterReceiver throws IllegalArgumentException when the receiver was never
        // registered, which happens when discovery was not started. The catch absorbs it in
        // onDestroy.
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    private void ThLite_GetWifiListWorker() {

        // Returns early while a previous run is still marked as running.
        if (ThLite_Running) {
            return;
        }

        // The sender thread starts before Th_Findler is assigned. Because SendAndCheckResult sends
        // only once Th_Findler is set, its first turns may send nothing.
        udpfinderclient = new UdpfinderQr(1, this);
        //广播报文
        ThLite_SendMoiWorker();
        Th_Findler = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                // The finder client runs on its own pool thread. This loop only watches
                // getIsGetUid every 3 s and stops the client with setUdpLife(false) once a uid is
                // seen or the 29 tries run out.
                Executor executorService = Executors.newCachedThreadPool();
                executorService.execute(udpfinderclient);
                for (int i = 0; i < FIND_BY_UDP_TIMES; i++) {
                    try {
                        // An interrupted sleep ends the wait loop early, and the client is still
                        // shut down afterwards.
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    if (udpfinderclient.getIsGetUid()) {
                        break;
                    }
                }

                udpfinderclient.setUdpLife(false);
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                // On cancel or normal end the running flag and the sender loop are both cleared.
                // onPostExecute also posts 112, which the handler ignores.
                ThLite_Running = false;
                ThLite_SendMoiWorkerStop();
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                ThLite_SendMoiWorkerStop();
                ThLite_Running = false;
                Message message = handler.obtainMessage();
                message.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;

                handler.sendMessage(message);
            }
        };
        Th_Findler.execute();
    }

    private void ThLite_SendMoiWorkerStop() {
        ThLite_SendMoiWorkerRunning = false;
    }

    /***
     * 向建立局域网的设备发送广播
     */


    private void ThLite_SendMoiWorker() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ThLite_SendMoiWorkerRunning = true;
                int nTime = 0;
                while (ThLite_SendMoiWorkerRunning) {
                    nTime++;
                    if (nTime > 72) {
                        break;
                    }
                    SendAndCheckResult();
                    try {
                        Thread.sleep(500);

                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
    }

    /**
     * Sends the Constant.DEVUNBROAST_1 payload through the main finder client. The client is
     * created again if it is null, so sends can go on after a reset.
     */
    private void SendAndCheckResult() {
        if (Th_Findler != null) {
            if (udpfinderclient == null) {
                udpfinderclient = new UdpfinderQr(1, this);
            }
            udpfinderclient.send(Constant.DEVUNBROAST_1, this);
        }
    }

    /**
     * Second finder that works like the first. It uses its own client, built with the extra
     * arguments 9002 and 10001, and its own ThLiteSingle_Running guard. When it ends it also
     * clears the shared sender flag.
     */
    private void ThLite_GetWifiListBySingleWorker() {

        if (ThLiteSingle_Running) {
            return;
        }
        udpfinderclientSingle = new UdpfinderQr(1, this, 9002, 10001);
        Th_FindlerSingleBroast = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {


                Executor executorService = Executors.newCachedThreadPool();
                executorService.execute(udpfinderclientSingle);
                for (int i = 0; i < FIND_BY_UDP_TIMES; i++) {
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    if (udpfinderclientSingle.getIsGetUid()) {
                        break;
                    }
                }

                udpfinderclientSingle.setUdpLife(false);
                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                ThLiteSingle_Running = false;
                ThLite_SendMoiWorkerStop();

            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                ThLite_SendMoiWorkerStop();
                ThLiteSingle_Running = false;
                Message message = handler.obtainMessage();
                message.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;

                handler.sendMessage(message);


            }
        };
        Th_FindlerSingleBroast.execute();
    }

    /**
     * 通过错误uid，刷新获取最新的uid
     *
     * @param devuid
     */
    private void Th_GetDevOpCode(String userid, String ip, String alias, String server, String devuid, String platform) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String serverUri = serviceUris[getUrlTime % 3];//循环队列
                    CheckUidGetCodeJson jsonItem = new CheckUidGetCodeJson();
                    CheckUidGetCodeJson.CheckUidGetCodeResp resp = jsonItem.CheckUidGetCodeResp(serverUri, userid, platform, "dns");
                    if (resp.getRespCode() == 1) {
                        resp = jsonItem.CheckUidGetCodeResp(serverUri, userid, platform, "dns");
                    }

                    MLog.e(TAG, "错误UID，通过错误UID获取新的正确uid，地址： " + serverUri + "---结果返回：" + resp.toString());

                    if (resp.getRespCode() == 20000) {
                        getUrlTime = 0;
                        mOpcode = resp.getOpcode();
                        AppLog.Loge("通过成功,刷新获取最新的devuid,返回的mOpcode:" + mOpcode);
                        GetNewUidInfoByNet(userid, ip, alias, server, platform, mOpcode);
                    } else {
                        getUrlTime++;
                        if (getUrlTime >= 3) {
                            getUrlTime = 0;
                            Message message = handler.obtainMessage();
                            message.what = OPT_CHECK_UID_FROM_NET_ERROR;
                            handler.sendMessage(message);
                        } else {
                            Thread.sleep(500);
                            Th_GetDevOpCode(userid, ip, alias, server, devuid, platform);
                        }

                    }
                } catch (Exception e) {
                    // Any exception ends the chain at once: the counter resets and 115 is posted
                    // with no uid attached.
                    e.printStackTrace();
                    getUrlTime = 0;
                    Message message = handler.obtainMessage();
                    message.what = OPT_CHECK_UID_FROM_NET_ERROR;
                    handler.sendMessage(message);
                }
            }

        }).

                start();
    }

    /**
     * Runs on the caller's thread, and its retries recurse on that same thread. Success needs code
     * 20000 with a non-null uid and mac. It then resets getUrlTime, stores the uid in mUid for
     * receiveData, and starts the UDP binding. Three failures in a row post 115.
     */
    private void GetNewUidInfoByNet(String userid, String ip, String alias, String server, String platform, String opcode) {
        try {
            String serverUri = serviceUris[getUrlTime % 3];//循环队列
            GetNewUidByNetJson getNewUidByNetJson = new GetNewUidByNetJson();
            GetNewUidByNetJson.GetNewUidByNetResp resp = getNewUidByNetJson.UpdateFeedItemResp(serverUri, userid, platform, "dns", alias, server, opcode);

            if (resp.getRespCode() == 1) {
                resp = getNewUidByNetJson.UpdateFeedItemResp(serverUri, userid, platform, "dns", alias, server, opcode);
            }
            MLog.e(TAG, "通过错误uid,刷新newDevuid 结果返回： " + resp.toString());
            if (resp.getRespCode() == 20000) {//服务器接收返回确认信息正常
                String uid = resp.getDevid();
                String mac = resp.getMac();
                MLog.e(TAG, "成功刷新，获得的uid:" + uid + "---mac:" + mac);
                if (uid != null && mac != null) {
                    getUrlTime = 0;
                    mUid = uid;
                    AppLog.Loge("通过错误uid,获取到的devUid:" + mUid);
                    SetUidByUdp(uid, mac, ip);
                } else {
                    getUrlTime++;
                    if (getUrlTime >= 3) {
                        getUrlTime = 0;
                        Message message = handler.obtainMessage();
                        message.what = OPT_CHECK_UID_FROM_NET_ERROR;
                        handler.sendMessage(message);
                    } else {
                        Thread.sleep(500);
                        GetNewUidInfoByNet(userid, ip, alias, server, platform, opcode);
                    }
                }

            } else {
                getUrlTime++;
                if (getUrlTime >= 3) {
                    getUrlTime = 0;
                    Message message = handler.obtainMessage();
                    message.what = OPT_CHECK_UID_FROM_NET_ERROR;
                    handler.sendMessage(message);
                } else {
                    Thread.sleep(500);
                    GetNewUidInfoByNet(userid, ip, alias, server, platform, opcode);
                }

            }
        } catch (Exception e) {
            // An exception here is only logged. No message is posted, so the handler hears nothing
            // from this chain.
            e.printStackTrace();
        }

    }


    /**
     * Shared retry counter for the three server steps. It selects the server and counts failures,
     * and each step resets it on success, so the next step starts again at the first server.
     */
    private int getUrlTime = 0;
    /**
     * Up to 10 UDP binding requests, 6000 ms apart, so the loop waits about 60 s before falling
     * back.
     */
    private static final int setUIDByUdpTime = 10;
    /**
     * Set by receiveData when the device answers the binding request. It stops the send loop and
     * keeps later replies from confirming a second time.
     */
    private boolean getSetUidByUdpListener = false;
    private String mOpcode;
    /**
     * Set when the send loop runs out. receiveData then ignores late replies, so only the timeout
     * path confirms.
     */
    private boolean isSetUIDFailed = false;

    //通过UDP获取mac，然后和uid绑定
    private void SetUidByUdp(final String uid, final String mac, final String ip) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                AppLog.Loge("10次通过UDP发送消息，监听链接，成功接收getSetUidByUdpListener为true");
                for (int i = 1; i <= setUIDByUdpTime; i++) {
                    if (getSetUidByUdpListener) {
                        break;
                    }
                    UdpfinderSetting.send(1, ip, uid, mac, ShowDQrcodeActivity.this, ShowDQrcodeActivity.this);
                    try {
                        Thread.sleep(6000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                MLog.e(TAG, "10次通过UDP发送请求后， SetUidByUdp [" + getSetUidByUdpListener + "]");
                if (!getSetUidByUdpListener) {
                    isSetUIDFailed = true;
                    AppLog.Loge("SetMacUidSuccess成功");
                    Th_SetMacUidSuccess(ResultDataLogin.strUser, mStrPlatform, mOpcode, uid, ip);
                }
            }
        }).start();
    }

    /**
     * Fixed platform value sent in every repair-chain request.
     */
    String mStrPlatform = "mail";

    @Override
    public void receiveData(int state, byte[] b, String remoteIP) {
        if (state == UdpfinderSetting.DEVICE_NEW_SET_MACUID_RESP) {
            MLog.e(TAG, "receiveData isSetUIDFailed[" + isSetUIDFailed + "],getSetUidByUdpListener[" + getSetUidByUdpListener + "],result[" + b[0] + "]");
            if (isSetUIDFailed) {
                return;
            }
            if (getSetUidByUdpListener) {
                return;
            }
            getSetUidByUdpListener = true;
            if (b[0] == 0) {
                AppLog.Loge("SetMacUidSuccess成功");
                Th_SetMacUidSuccess(ResultDataLogin.strUser, mStrPlatform, mOpcode, mUid, remoteIP);
            }
        }
    }

    //通知绑定mac和uid
    private void Th_SetMacUidSuccess(String userid, String platform, String opcode, String uid, String ip) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                if (mOpcode == null && userid == null && platform == null) {
                    return;
                }
                try {
                    String serverUri = serviceUris[getUrlTime % 3];//循环队列
                    ConfirmJson jsonItem = new ConfirmJson();
                    ConfirmJson.ConfirmResp resp = jsonItem.ConfirmRespJson(serverUri, userid, platform, "dns", opcode, uid);

                    if (resp.getRespCode() == 1) {
                        resp = jsonItem.ConfirmRespJson(serverUri, userid, platform, "dns", opcode, uid);
                    }
                    MLog.e(TAG, "Th_SetMacUidSuccess " + resp.toString());
                    // On code 20000 it sends the restart packet 10 times, 100 ms apart, to the
                    // device IP, then posts 116 with the uid. The handler treats that like an
                    // error and moves on with the uid.
                    if (resp.getRespCode() == 20000) {
                        AppLog.Loge("发送10次消息。设备重启");
                        for (int ii = 0; ii < 10; ii++) {
                            UdpfinderSetting.sendRestart(ShowDQrcodeActivity.this, ip, 1, UdpfinderSetting.parseContent((short) UdpfinderSetting.DEVICE_SET_RESTART));
                            Thread.sleep(100);
                        }
                        getUrlTime = 0;
                        Message message = handler.obtainMessage();
                        message.obj = uid;
                        message.what = OPT_CHECK_UID_FROM_NET_OK;
                        handler.sendMessage(message);
                    } else {
                        // A failure rotates to the next server after 500 ms on a fresh thread.
                        // Once three tries fail it posts 115 with the uid attached.
                        getUrlTime++;
                        if (getUrlTime >= 3) {
                            Message message = handler.obtainMessage();
                            message.what = OPT_CHECK_UID_FROM_NET_ERROR;
                            message.obj = uid;
                            handler.sendMessage(message);
                        } else {
                            Thread.sleep(500);
                            Th_SetMacUidSuccess(userid, platform, opcode, uid, ip);
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = handler.obtainMessage();
                    message.what = OPT_CHECK_UID_FROM_NET_ERROR;
                    message.obj = uid;
                    handler.sendMessage(message);
                }

            }

        }).start();
    }

    /**
     * 通过服务器轮询获取设备uid
     *
     * @param url
     */
    private void ThLite_GetDevUidByServerWorker(String url) {
        MLog.i(TAG, "通过服务器获取设备uid---------------开始---------------");
        // Returns early while an earlier poll is still marked as running. The task's onCancelled
        // or onPostExecute clears the flag.
        if (ThLiteGetUidBySer_Running) {
            return;
        }
        SerFindDevCUSTOM = new GetUidBySer(CUSTOM_SER_MODE, "dns", url, handler);
        SerFindDevDEFAULT = new GetUidBySer(DEFAULT_SER_MODE, "dns", url, handler);
        SerFindDevJK = new GetUidBySer(JK_SER_MODE, "dns", url, handler);
        ThLiteGetUidBySer_Running = true;
        ThLiteGetUidBySer_Cancle = false;

        Th_FindlerByServerDemon = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {

                try {
                    // An interrupt during the initial wait is only logged. The loop's own cancel
                    // check then stops it before the first query.
                    Thread.sleep(WAIT_DEV_CONNECTTONET);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }

                for (int i = 0; i < FIND_BY_SERVER_TIMES; i++) {

                    // Checked at the start of every round. Cancelling the task or a successful
                    // GetUidBySer ends the loop within one 3 s sleep.
                    if (ThLiteGetUidBySer_Cancle || isCancelled()) {
                        break;
                    }
                    Executor executorService = Executors.newCachedThreadPool();
                    if (i % 3 == 0) {
                        executorService.execute(SerFindDevCUSTOM);
                    } else if (i % 3 == 1) {
                        executorService.execute(SerFindDevDEFAULT);
                    } else {
                        executorService.execute(SerFindDevJK);
                    }
                    try {
                        Thread.sleep(3000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    MLog.i(TAG, "ThLite_GetDevUidByServerWorker addser running[i" + i + "]" + "  ThLiteGetUidBySer_Cancle:" + ThLiteGetUidBySer_Cancle);
                }

                return null;
            }

            @Override
            protected void onCancelled() {
                super.onCancelled();
                ThLiteGetUidBySer_Running = false;
                ThLiteGetUidBySer_Cancle = true;
                MLog.i(TAG, "ServerFinder onCancelled ThLiteGetUidBySer_Cancle:" + ThLiteGetUidBySer_Cancle);
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                ThLiteGetUidBySer_Running = false;
                MLog.i(TAG, "ServerFinder onPostExecute");
            }
        };
        Th_FindlerByServerDemon.execute();

    }

    /**
     * 通过服务器循环获取uid结束标志
     */
    boolean ThLiteGetUidBySer_Running = false;
    /**
     * Set by onCancelled and cleared when a new poll starts. The loop reads it together with
     * isCancelled.
     */
    boolean ThLiteGetUidBySer_Cancle = false;
    boolean ThLiteSingle_Running = false;

    /**
     * One server query per run, on an executor thread. The server address is fixed when the object
     * is built. Code 20000 with a non-empty message counts as a uid: the poll task is cancelled
     * and 114 is posted with that uid and an empty IP. An empty message with code 20000 is
     * ignored.
     */
    private class GetUidBySer implements Runnable {
        String url;
        String totalurl;
        String appn;
        String strqr;
        WeakReference<Handler> mHandler;

        /**
         * @param serMode DEFAULT_SER_MODE、CUSTOM_SER_MODE 或 JK_SER_MODE
         * @param appn
         * @param strqr
         * @param handler
         */
        public GetUidBySer(int serMode, String appn, String strqr, Handler handler) {
            if (serMode == DEFAULT_SER_MODE) {
                this.url = AppUtils.getAddDevServerByNet(1);
            } else if (serMode == CUSTOM_SER_MODE) {
                this.url = AppUtils.getAddDevServerByNet(2);
            } else {
                this.url = AppUtils.getAddDevServerByNet(3);
            }
            this.appn = appn;
            this.strqr = strqr;
            this.mHandler = new WeakReference<Handler>(handler);
        }

        @Override
        public void run() {
            GetAddDevUidBySerJson jsonItem = new GetAddDevUidBySerJson();
            GetAddDevUidBySerJson.GetAddDevUidBySerResp resp = jsonItem.GetAddDevUidBySer(mContext, this.url, this.appn, this.strqr, AppUtils.getUserToken(mContext));
            MLog.i(TAG, "addser[" + resp.getCmd() + "]code[" + resp.getRespCode() + "]");
            if (resp.getRespCode() == 20000) {
                AppLog.Loge("通过服务器获取设备uid成功，(防止服务器配置3个接口返回20000成功，却没有给到devUid),--devuid:" + resp.getMsg());
                if (!AppUtils.IsNullString(resp.getMsg())) {
                    if (Th_FindlerByServerDemon != null) {
                        Th_FindlerByServerDemon.cancel(true);
                    }
                    Message message = mHandler.get().obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("devuid", resp.getMsg());
                    bundle.putString("devip", "");

                    message.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                    message.setData(bundle);
                    mHandler.get().sendMessage(message);
                }
            }
        }
    }

    /**
     * Static TCP listener on the port from the QR code. It holds the handler weakly and reads the
     * outer mDevmode. One thread serves connections one after another until it is interrupted, it
     * gets a frame it cannot parse, or accept times out.
     */
    static class ReceiverThread extends Thread {

        int port;
        ServerSocket serverSocket;
        WeakReference<Handler> mHandler;

        public ReceiverThread(int port, Handler handler) {
            this.port = port;
            mHandler = new WeakReference<Handler>(handler);
        }

        @Override
        public void run() {
            try {
                serverSocket = new ServerSocket(port);
                // Each accept waits at most 50 s. On timeout accept throws SocketTimeoutException,
                // which is an IOException, so the loop ends through the catch and the finally
                // block closes the socket.
                serverSocket.setSoTimeout(50000);
                MLog.i(TAG, "read [start]p[" + port + "]");
                while (!Thread.currentThread().isInterrupted()) {
                    Socket socket = serverSocket.accept();
                    OutputStream outputStream = socket.getOutputStream();
                    InputStream inputStream = socket.getInputStream();
                    MLog.i(TAG, "read [start]raise");
                    if (outputStream == null || inputStream == null) {
                        socket.close();
                        continue;
                    }
                    // A single read of up to 256 bytes into a fresh, zero-filled buffer. A frame
                    // split over several TCP segments is read only as far as the first read
                    // returns.
                    byte[] inData = new byte[256];
                    String uid = "";
                    int length = inputStream.read(inData);
                    // In device mode 11 the whole read is the uid as UTF-8 text, and fewer than 20
                    // bytes leaves the uid empty.
                    if (mDevmode == 11) {
                        if (length >= 20) {
                            uid = new String(inData, 0, length, "UTF-8");
                        }
                    } else {
                        // Other modes read a little-endian command word at offset 0. When a frame
                        // is command 3, the thread answers with the stop frame and parses the uid.
                        int cmd = Packet.byteArrayToInt_Little(inData, 0);
                        MLog.i(TAG, "cmd[" + cmd + "]" + "length[" + length + "]");
                        if (cmd == -1) {
                            continue;
                        }
                        if (cmd == COMMAND_TYPES_UID_REQ) {
                            byte[] outData = PackageSendStopBroadcastData();
                            outputStream.write(outData, 0, outData.length);
                            CommonStringUtils.bytesToHexString(inData, length);

                            uid = parseUidByTcp(inData, length);
                            // An unparseable frame closes this connection and ends the listener.
                            if (uid == null) {
                                socket.close();
                                break;
                            }

                            if (mHandler == null) {
                                break;
                            }
                            // Posts the parsed uid at once. The shared tail below then echoes the
                            // frame and, unless the uid is an error uid, posts 114 again.
                            // userOnlyOne in gotoNextConnect absorbs the duplicate.
                            Message message = mHandler.get().obtainMessage();
                            Bundle bundle = new Bundle();
                            bundle.putString("devuid", uid);
                            bundle.putString("devip", "");

                            message.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                            message.setData(bundle);
                            mHandler.get().sendMessage(message);
                        }
                    }
                    MLog.i(TAG, "read : " + uid);
                    // a reply shorter than a uid ends the listener
                    if (uid.length() < 20) {
                        socket.close();
                        break;
                    }
                    // The raw bytes go back to the sender before the connection closes.
                    outputStream.write(inData, 0, length);
                    inputStream.close();
                    outputStream.close();
                    socket.close();
                    if (mHandler == null) {
                        break;
                    }
                    // Error uids are not forwarded from here, and the listener waits for the next
                    // connection.
                    if (uid != null && CommonMethod.getIsErrorUid(uid)) {
                        continue;
                    }
                    Message message = mHandler.get().obtainMessage();
                    Bundle bundle = new Bundle();
                    bundle.putString("devuid", uid);
                    bundle.putString("devip", "");
                    message.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                    message.setData(bundle);
                    mHandler.get().sendMessage(message);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                synchronized (ReceiverThread.class) {
                    if (serverSocket != null) {
                        try {
                            serverSocket.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        serverSocket = null;
                    }
                }
            }
        }
    }
    /**
     * 停止某次请求端口接入正常的返回数据
     */
    private static byte[] PackageSendStopBroadcastData() {
        byte date[] = new byte[32];
        byte temp[] = Packet.intToByteArray_Little(4);
        System.arraycopy(temp, 0, date, 0, 4);
        temp = TCP_HEAD.getBytes();
        System.arraycopy(temp, 0, date, 4, temp.length);
        temp = Packet.intToByteArray_Little(16 + 4);
        System.arraycopy(temp, 0, date, 8, 4);
        temp = "OK_STOP".getBytes();
        System.arraycopy(temp, 0, date, 12, temp.length);

        return date;
    }

    /**
     * Expects a command word at offset 0, "JTCP" at offset 4 and, for command 3, a 20-byte uid at
     * offset 12. For example, a 32-byte frame 03 00 00 00, 'J' 'T' 'C' 'P', then 4 more bytes and
     * then the uid gives that uid. Frames shorter than 12 bytes, with the wrong marker, with
     * another command, or that fail to decode return null. A frame between 12 and 31 bytes long
     * takes the missing uid bytes from the zero-filled buffer.
     */
    private static String parseUidByTcp(byte[] data, int length) {
        if (length < 12) {
            return null;
        }
        try {
            int cmd = Packet.byteArrayToInt_Little(data, 0);
            byte temp[] = new byte[4];
            System.arraycopy(data, 4, temp, 0, 4);
            String mPlatform = new String(temp, 0, 4, "UTF-8");

            if (!mPlatform.equals(TCP_HEAD)) {
                return null;
            }

            if (cmd == COMMAND_TYPES_UID_REQ) {
                byte temp2[] = new byte[20];
                System.arraycopy(data, 12, temp2, 0, 20);
                String mUid = new String(temp2, 0, 20, "UTF-8");
                return mUid;
            }
        } catch (Exception ee) {
        }
        return null;
    }

    /**
     * Only the first call goes on; later calls just raise the counter. It stops every search, then
     * opens the same screen the manual path opens, with the found uid, IP and model flag, but
     * without kymp_model or bssid.
     */
    private void gotoNextConnect( String devuid, String ip, boolean model) {
        userOnlyOne++;
        if (userOnlyOne != 1) {
            return;
        }
        stopSearchThread();
        Intent intent = new Intent();
        Bundle bb = new Bundle();
        bb.putInt("localport", localPort);
        bb.putString("strurl", strurl);
        bb.putString("devuid", devuid);
        bb.putString("devip", ip);
        bb.putBoolean("model", model);
        bb.putString("ssid", strWifiSSID);
        bb.putString("pwd", strWifiPWD);
        intent.putExtras(bb);
        if (NetToLocalConstant.CURRENT_SER == NetToLocalConstant.SER_JK) {
            intent.setClass(ShowDQrcodeActivity.this, QrDAddDevActivity.class);
        } else {
            intent.setClass(ShowDQrcodeActivity.this, QrAddDevActivity.class);
        }

        startActivityForResult(intent, 52);
    }

    /**
     * Passes the child screen's extras back unchanged with RESULT_OK and closes with the no-motion
     * transition.
     */
    private void TruckDataByApAdd( Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(RESULT_OK, intent);
        finish();
        this.overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);
        AppLog.Loge("添加成功，关闭二维码界面");
        if (autoLink) {
            stopSearchThread();
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent extras) {
        // A child that returns no data is ignored completely, and super is not called.
        if (extras == null) {
            return;
        }
        int tag = extras.getExtras().getInt("from", 52);
        // A child that returns from = 1002 with RESULT_CANCELED makes this screen close as well,
        // whatever the request code.
        if (tag == 1002 && resultCode == Activity.RESULT_CANCELED) {
            quitBack();
        }
        // For request 52 with from = 1003 (also the default when the extra is missing), RESULT_OK
        // with gotoAP = 1 goes to hotspot adding. Any other gotoAP value passes the result back to
        // the caller. RESULT_CANCELED closes this screen so that reconnecting starts fresh.
        if (requestCode == 52) {
            int paySucess = extras.getExtras().getInt("from", 1003);
            if (paySucess == 1003) {
                if (resultCode == RESULT_OK) {
                    int gotoAP = extras.getIntExtra("gotoAP", 0);
                    AppLog.Loge("热点设置，返回AddDevStepTwoActivity,gotoAP:"+gotoAP);
                    if (gotoAP == 1) {
                        gotoAddByAp();
                    } else {
                        TruckDataByApAdd(extras.getExtras());
                    }

                } else if (resultCode == RESULT_CANCELED) {
                    AppLog.Loge("点击重新链接，返回此页面先进行销毁");
                    quitBack();//如果是重新链接
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, extras);
    }

}
