/*
 * Shows a QR code holding the Wi-Fi SSID, password, a security marker, the phone's IP and a random
 * port, then learns the scanning device's UID over parallel channels: a UDP broadcast finder, a
 * single-port UDP listener, a TCP server on that port plus 20000, and rotating polls of three
 * add-device servers. Each result is posted to the main-thread handler, whose gotoNextConnect
 * opens QrAddDevActivity for the first one only. A UID flagged as an error first passes a server
 * refresh chain: opcode, new UID and MAC, a UDP push to the device, server confirmation and
 * restart packets. setQrImg must run before discovery, since it sets localPort and totlaUrl.
 */
package com.selnerel.platform.feeder.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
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
import com.selnerel.platform.feeder.MLog;
import com.selnerel.platform.feeder.SerUtils.bean.CheckUidGetCodeJson;
import com.selnerel.platform.feeder.SerUtils.bean.GetAddDevUidBySerJson;
import com.selnerel.platform.feeder.SerUtils.bean.GetNewUidByNetJson;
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
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import pl.droidsonroids.gif.GifImageView;

/**
 * Implements UdpReceiveListener so that replies to the UdpfinderSetting set-MAC/UID request arrive
 * in receiveData.
 */
public class ShowQrcodeActivity extends BaseFatherAddDevicesActivity implements UdpReceiveListener {
    private static final String TAG = "dcg";
    private ImageView qriv;
    private RelativeLayout rl_nothing_heard;
    /**
     * Each UDP worker polls this many times with 3 s sleeps, so it listens for about 29 × 3 = 87 s
     * unless a UID arrives first.
     */
    private final static int FIND_BY_UDP_TIMES = 29;
    /**
     * Random base port from 6000 to 8999, written as the last line of the QR content; the TCP
     * ReceiverThread listens on this value plus 20000, so 7123 gives 27123.
     */
    private int localPort;
    private int localport;
    private TextView tv_nothing_heard, tv_title, tv_step_title, tv_point_to_camera, tv_qr_phone_length, tv_tips1, tv_tips2;
    /**
     * The server worker runs this many 3 s rounds after its initial wait, rotating over three
     * servers, so each server is asked 20 times.
     */
    private final static int FIND_BY_SERVER_TIMES = 60;
    /**
     * Brightness on the 0–255 scale, captured in onCreate and restored when the user leaves
     * through the AP path or the activity is destroyed.
     */
    private int screenlight = 50;
    private final static int CONFIG_TIME_OUT = 50;
    /**
     * Counter read by gotoNextConnect: only the call that raises it to exactly 1 opens the next
     * screen, so later UID results from other channels are dropped.
     */
    private int userOnlyOne = 0;
    private String strWifiSSID = "";
    private String strWifiPWD = "";
    private String strWifiBSSID = "";
    /**
     * Finder for the broadcast channel; setUdpLife(false) stops it and getIsGetUid reports whether
     * it has a UID.
     */
    private UdpfinderQr udpfinderclient;
    /**
     * Finder bound to the fixed ports given in ThLite_GetWifiListBySingleWorker; it is stopped the
     * same way as udpfinderclient.
     */
    private UdpfinderQr udpfinderclientSingle;
    private TextView tv_showNoticeTitle, tv_showNoticeContent, tv_showNoticeSure;
    private View view_showNotice;
    private GifImageView gif_showNotice;
    private ImageView iv_showGuide_small;
    private ImageView iv_colseShowGuide;

    private View view_showGuide_small;
    private View view_showGuide_big;
    private View v_showGuide_content;

    private ImageView iv_showGuide_big;
    /**
     * Gates the start of discovery in onCreate and the extra stopSearchThread calls in
     * TruckDataByApAdd and gotoAddByAp.
     */
    private boolean autoLink = false;

    private ImageButton btn_back_activity;

    int mode;
    private static String serviceURI = "http://203.0.113.10:8088/RescueServer/server.php";
    private static String serviceURI_1 = "http://203.0.113.11:8088/RescueServer/server.php";
    private static String serviceURI_2 = "http://203.0.113.12:8088/RescueServer/server.php";
    /**
     * Indexed by getUrlTime % 3 in the UID refresh chain, so each failed attempt moves on to the
     * next server and wraps after the third.
     */
    private static final String serviceUris[] = {serviceURI, serviceURI_1, serviceURI_2};
    // Server modes used to look up the device UID
    private static int DEFAULT_SER_MODE = 1;
    private static int CUSTOM_SER_MODE = 2;
    private static int JK_SER_MODE = 3;
    // TCP command types
    private static final int COMMAND_TYPES_STOP_BROADCAST_REQ = 0x05;
    /**
     * Written as the first field of the reply packet built by PackageSendStopBroadcastData.
     */
    private static final int COMMAND_TYPES_STOP_BROADCAST_RESP = 0x06;
    /**
     * ReceiverThread and parseUidByTcp act only on this command value, the latter by comparing
     * with the literal 3.
     */
    private static final int COMMAND_TYPES_UID_REQ = 0x03;
    private static final int COMMAND_TYPES_UID_RESP = 0x04;
    private String gStrUrl;
    /**
     * Static so that the static ReceiverThread can read it; the value 11 switches that thread to a
     * plain-text UID instead of a JTCP packet.
     */
    private static int mDevmode;
    /**
     * Four-byte tag expected at bytes 4–7 of incoming packets and written at the same offset in
     * the reply.
     */
    private static final String TCP_HEAD = "JTCP";

    // Server lookups for the device UID
    private GetUidBySer SerFindDevCUSTOM;
    private GetUidBySer SerFindDevDEFAULT;
    private GetUidBySer SerFindDevJK;
    private Button btn_nothing_heaed_du;

    private final int OPT_GOTO_NEXT = 101;
    private final static int OPT_CHECK_UID_FROM_NET_OK = 116;     //New UID obtained
    private final static int OPT_CHECK_UID_FROM_NET_ERROR = 115;
    private final static int OPT_FINISH_SMARTLINK_GETUID = 113;   //Device UID received by UDP broadcast
    private final static int OPT_FINISH_SMARTLINK_GETUID_BY_TCP = 114;  //Device UID received by TCP or from the server
    private final static int OPT_FINISH_SMARTLINK_REFESHUI_FAILED = 106;
    private final static int OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2 = 112; // UDP search finished without a UID
    private final static int OPT_WIFI_ERROR = 108;     //Failed
    private final static int OPT_WIFI_FINISH = 109;   //Success
    /**
     * Last UID taken from a handler message before it is handed to gotoNextConnect.
     */
    private String mDevuid;

    /**
     * Broadcast finder task; SendAndCheckResult sends only while this field is non-null.
     */
    SimpleTask<Integer> Th_Findler;
    ReceiverThread receiveThread;

    SimpleTask<Integer> Th_FindlerByServerDemon;   //Server-assisted UID lookup
    SimpleTask<Integer> Th_FindlerSingleBroast;   //Single-port UDP listener task
    /**
     * Passed as the platform argument to every refresh-chain server call.
     */
    String mStrPlatform = "mail";
    /**
     * Guard checked when ThLite_GetWifiListWorker starts and reset when the task finishes or is
     * cancelled.
     */
    boolean ThLite_Running = false;

    /**
     * Binds the views, records the current brightness, raises the window to 153 of 255 so the
     * camera can read the code, reads the Wi-Fi extras, draws the QR image and adapts hints to the
     * stored dev mode.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acty_showqr);
        // Keeps the display on while the device camera is aimed at the screen.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_step_title = (TextView) getView(R.id.tv_step_title);
        tv_step_title.setText(LangComm.getString("connect_step_netConfig"));
        tv_tips1 = (TextView) getView(R.id.tv_tips1);
        tv_tips2 = (TextView) getView(R.id.tv_tips2);
        tv_point_to_camera = (TextView) getView(R.id.tv_point_to_camera);
        tv_point_to_camera.setText(LangComm.getString("qr_point_camera"));
        tv_qr_phone_length = (TextView) getView(R.id.tv_qr_phone_length);
        // After recreation the value saved in onSaveInstanceState is reused instead of rereading
        // the system setting.
        if (savedInstanceState != null) {
            screenlight = savedInstanceState.getInt("screenlight");
        } else {
            screenlight = getSystemBrightness();
        }

        qriv = (ImageView) this.findViewById(R.id.ivqrcode);
        btn_back_activity = (ImageButton) this.findViewById(R.id.btn_title_back);
        btn_back_activity.setOnClickListener(btn_back_activityOnClickListener);

        tv_nothing_heard = (TextView) this.findViewById(R.id.tv_nothing_heard);
        rl_nothing_heard = (RelativeLayout) this.findViewById(R.id.rl_nothing_heard);
        rl_nothing_heard.setOnClickListener(tv_nothing_heardOnClickListener);

        view_showGuide_small = this.findViewById(R.id.view_showGuide_small);
        iv_showGuide_small = (ImageView) this.findViewById(R.id.iv_showGuide_small);
        view_showGuide_big = this.findViewById(R.id.view_showGuide_big);
        v_showGuide_content = this.findViewById(R.id.v_showGuide_content);
        iv_showGuide_big = (ImageView) this.findViewById(R.id.iv_showGuide_big);
        iv_colseShowGuide = (ImageView) this.findViewById(R.id.iv_colseShowGuide);

        // Picks the guide image for the stored dev mode before the guide listeners are wired.
        initshowGuideUi();
        view_showGuide_small.setOnClickListener(showGuideClickListener);
        iv_colseShowGuide.setOnClickListener(closeGuideClickListener);
        view_showGuide_big.setOnClickListener(closeGuideClickListener);
        // Setting a listener, even null, makes the content clickable, so taps inside the guide are
        // consumed and do not reach the close listener on view_showGuide_big.
        v_showGuide_content.setOnClickListener(null);

        hideGuide();

        btn_nothing_heaed_du = (Button) this.findViewById(R.id.btn_nothing_heaed_du);
        btn_nothing_heaed_du.setText(LangComm.getString("nothing_heaed_du"));
        btn_nothing_heaed_du.setOnClickListener(btn_nextOnClickListener);
        // 153 / 255 = 0.6, a window-only override that leaves the system setting untouched.
        setScreenBrightness(153);
        // The launching intent must carry extras with ssid, pwd, kymp and bssid; getExtras is
        // dereferenced without a null check.
        Bundle receiveData = getIntent().getExtras();
        strWifiSSID = receiveData.getString("ssid");
        strWifiPWD = receiveData.getString("pwd");
        kymp_model = receiveData.getInt("kymp");
        strWifiBSSID = receiveData.getString("bssid");

        //To determine which platform
        mode = getIntent().getIntExtra("mode", -1);
        // Initialize the UI texts
        iniUI();
        // Also chooses localPort and fills totlaUrl, which the TCP server, the server lookups and
        // the next screen all read, so it must come before any discovery starts.
        setQrImg(strWifiSSID, strWifiPWD, kymp_model, qriv);


        // Dev mode lives in the "SerInfo" preferences with 12 as the default; mode 11 hides the
        // nothing-heard entry and mode 13 shows the LED notice below.
        int dev_mode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        if (dev_mode == 11) {
            rl_nothing_heard.setVisibility(View.INVISIBLE);
            tv_nothing_heard.setVisibility(View.INVISIBLE);
        }
        // LED status notice
        view_showNotice = this.findViewById(R.id.view_showNotice);
        tv_showNoticeTitle = (TextView) this.findViewById(R.id.tv_showNoticeTitle);
        gif_showNotice = (GifImageView) this.findViewById(R.id.gif_showNotice);
        tv_showNoticeSure = (TextView) this.findViewById(R.id.tv_showNoticeSure);
        tv_showNoticeContent = (TextView) this.findViewById(R.id.tv_showNoticeContent);
        tv_showNoticeTitle.setText(LangComm.getString("warn"));
        tv_showNoticeSure.setText(LangComm.getString("confirm"));
        tv_showNoticeContent.setText(Html.fromHtml(LangComm.getString("connectDeviceLedStatus_dcq")));
        if (dev_mode == 13) {
            view_showNotice.setVisibility(View.VISIBLE);
            gif_showNotice.setImageResource(R.drawable.gif_dcq_show);
        } else {
            view_showNotice.setVisibility(View.GONE);
        }

        // Same clickable trick as the guide content: the notice overlay swallows taps until its
        // confirm text is pressed.
        view_showNotice.setOnClickListener(null);// Consume clicks so they do not reach the views below
        tv_showNoticeSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                view_showNotice.setVisibility(View.GONE);
            }
        });

        // Reset the single-shot guard of gotoNextConnect
        userOnlyOne = 0;
        // Discovery is started here only when autoLink is set; otherwise the user drives the flow
        // with the buttons.
        if (autoLink) {
            startBroadcastGetDevUid();
        }
    }

    View.OnClickListener showGuideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            showGuide();

        }
    };
    View.OnClickListener closeGuideClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            hideGuide();
        }
    };

    /**
     * Animates the large guide out over 300 ms, only when it is currently visible, so repeated
     * taps do not replay the animation.
     */
    private void hideGuide() {
        if (view_showGuide_big.getVisibility() == View.VISIBLE) {
            AnimationUtils.showAndHiddenAnimation(view_showGuide_big, AnimationUtils.AnimationState.STATE_HIDDEN, 300);
        }
    }

    /**
     * Shows the large guide only from the GONE state, so a visible or INVISIBLE guide is left as
     * it is.
     */
    private void showGuide() {
        if (view_showGuide_big.getVisibility() == View.GONE) {
            AnimationUtils.showAndHiddenAnimation(view_showGuide_big, AnimationUtils.AnimationState.STATE_SHOW, 300);
        }
    }

    /**
     * Maps dev modes 11, 12, 13 and 15 to their guide image; any other mode keeps the images set
     * in the layout.
     */
    private void initshowGuideUi() {
        int dev_mode = SharedPreferUtil.getIntVal(this, "devmode", "SerInfo", 12);
        switch (dev_mode) {
            case 12: {
                iv_showGuide_small.setImageResource(R.drawable.ic_dnspf01_guide);
                iv_showGuide_big.setImageResource(R.drawable.ic_dnspf01_guide);
                break;
            }
            case 13: {
                iv_showGuide_small.setImageResource(R.drawable.ic_ds01_guide);
                iv_showGuide_big.setImageResource(R.drawable.ic_ds01_guide);
                break;
            }
            case 11: {
                iv_showGuide_small.setImageResource(R.drawable.ic_dnsdc02_guide);
                iv_showGuide_big.setImageResource(R.drawable.ic_dnsdc02_guide);
                break;
            }
            case 15: {
                iv_showGuide_small.setImageResource(R.drawable.ic_dnsdcbreak_guide);
                iv_showGuide_big.setImageResource(R.drawable.ic_dnsdcbreak_guide);
                break;
            }
            default:
                break;
        }
    }

    /**
     * Fills the static texts from LangComm; the second tip is hidden so that only the success hint
     * shows.
     */
    private void iniUI() {
        tv_title.setText(LangComm.getString("addDevice"));
        tv_tips1.setText(LangComm.getString("qr_success_du"));
        tv_tips2.setVisibility(View.INVISIBLE);
        tv_qr_phone_length.setText(LangComm.getString("qr_phone_length"));
        tv_nothing_heard.setText(LangComm.getString("dev_no_head"));

    }

    /**
     * Tapping the nothing-heard area leaves the QR flow for the problem/AP screen and restores the
     * brightness saved in onCreate.
     */
    private View.OnClickListener tv_nothing_heardOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int dev_mode = SharedPreferUtil.getIntVal(ShowQrcodeActivity.this, "devmode", "SerInfo", 12);
            // Logs the tap against the current dev mode before switching flows.
            AppLog.LogeDev(mContext, dev_mode, "\u4ec0\u4e48\u4e5f\u6ca1\u542c\u89c1");
            gotoAddByAp();
            setScreenBrightness(screenlight);
        }
    };
    private View.OnClickListener btn_back_activityOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            quitBack();
        }
    };

    /**
     * Used when the user heard the device beep: searching stops and QrAddDevActivity opens at step
     * 4 with an empty UID and IP, so that screen finds the device itself using the TCP port and QR
     * content passed here.
     */
    private View.OnClickListener btn_nextOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            final int dev_mode = SharedPreferUtil.getIntVal(ShowQrcodeActivity.this, "devmode", "SerInfo", 12);
            AppLog.LogeDev(ShowQrcodeActivity.this.mContext, dev_mode, "5.点击铃声“嘟”按钮,开始连接");
            stopSearchThread();
            // Jump to the Connection Settings page
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // Passes the actual TCP port, the base port plus 20000, matching what ReceiverThread
            // would bind.
            bundle.putInt("localport", localPort + 20000);
            bundle.putString("strurl", totlaUrl == null ? "" : totlaUrl);
            bundle.putString("devuid", "");
            bundle.putString("devip", "");
            bundle.putBoolean("model", false);
            bundle.putInt("kymp_model", kymp_model);
            bundle.putString("ssid", strWifiSSID);
            bundle.putString("pwd", strWifiPWD);
            bundle.putString("bssid", strWifiBSSID);
            bundle.putInt("from", 1003);
            intent.putExtras(bundle);
            intent.putExtra("step", 4);
            intent.setClass(ShowQrcodeActivity.this, QrAddDevActivity.class);
            // Request code 52 is the one onActivityResult uses to tell results from
            // QrAddDevActivity apart.
            ShowQrcodeActivity.this.startActivityForResult(intent, 52);
            stopSearchThread();
        }
    };

    /**
     * Back finishes the activity after stopping searches, and the key event is still passed to
     * super.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            quitBack();
        }
        return super.onKeyDown(keyCode, event);
    }

    private void quitBack() {
        stopSearchThread();
        this.finish();
    }

    /**
     * Stops each discovery channel: both UDP finders get setUdpLife(false), the three tasks are
     * cancelled with interruption and the broadcast send loop flag is cleared; exceptions are
     * swallowed so callers are not interrupted.
     */
    private void stopSearchThread() {
        try {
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
        } catch (Exception e) {
        }
    }

    //QR code content built from the Wi-Fi data, the local IP and a free local port
    String totlaUrl = null;

    /**
     * Builds the content from IP, a free port and the Wi-Fi data, then renders a square QR as wide
     * as the screen. For SSID Home, password pw123 and port 7123 the lines are s=Home, p=pw123,
     * t=NULL, i= and the phone IP, and a final 7123; any exception leaves totlaUrl as it was.
     */
    private String setQrImg(String strWifi, String strWifiPWD, int model, ImageView imageView) {
        try {
            String localIpAddress = getLocalIpAddress(this);
            // An empty IP makes getFreePort4UdpServer return 0, which the QR then carries as its
            // port.
            localPort = getFreePort4UdpServer(localIpAddress);
            String strQrUrl = packageQrUrl(strWifi, strWifiPWD, model, localPort);
            totlaUrl = strQrUrl;
            int dev_mode = SharedPreferUtil.getIntVal(ShowQrcodeActivity.this, "devmode", "SerInfo", 12);
            AppLog.LogeDev(ShowQrcodeActivity.this.mContext, dev_mode, String.format("4.获取二维码数据，二维码数据:%s", strQrUrl));
            Display currentDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            // Screen width in pixels becomes the bitmap side, so the code fills the width of the
            // display.
            int dw = currentDisplay.getWidth();
            int stripetrue = dw;
            imageView.setImageBitmap(QREncoding.createQRCode(strQrUrl, stripetrue));
        } catch (Exception e) {
            e.printStackTrace();
        }

        return totlaUrl;

    }

    /**
     * Copied from the "kymp" extra and forwarded to the next screens as kymp_model or kymp.
     */
    int kymp_model;

    // Builds the QR content: SSID, password, security type and local IP
    private String packageQrUrl(String Wifi, String kpid, int model) {
        String wifi = "s=" + Wifi + "\n";
        String pwd = "p=" + kpid + "\n";
        // "OPEN" when the password is null or empty, otherwise the literal "NULL".
        String mode = "t=" + ((kpid == null || kpid.length() == 0 ? "OPEN" : "NULL")) + "\n";
        String ip = "i=" + getLocalIpAddress(this);
        return wifi + pwd + mode + ip;
    }

    public String getLocalIpAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intTo255Ip(ipAddress);
        return ip;
    }

    private String intTo255Ip(int i) {
        int i1 = i & 0xFF;
        int i2 = i >> 8 & 0xFF;
        int i3 = i >> 16 & 0xFF;
        int i4 = i >> 24 & 0xFF;
        String ip = i1 + "." + i2 + "." + i3 + "." + i4;
        return ip;
    }

    /**
     * Unregisters the UDP broadcast receiver and stops the same channels as stopSearchThread
     * before restoring the window brightness.
     */
    @Override
    protected void onDestroy() {
        unbindReceiver();
        try {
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
        } catch (Exception e) {
        }
        super.onDestroy();
        setScreenBrightness(screenlight);
    }

    /**
     * Maps 0–255 to the window's 0.0–1.0 brightness override, e.g. 153 becomes 0.6; only this
     * window is affected.
     */
    private void setScreenBrightness(int v) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow.getAttributes();
        float f = v / 255.0F;
        localLayoutParams.screenBrightness = f;
        localWindow.setAttributes(localLayoutParams);
    }

    /**
     * Reads the system brightness setting on its 0–255 scale and returns 0 when the setting is not
     * found.
     */
    private int getSystemBrightness() {
        try {
            int v = Settings.System.getInt(getContentResolver(), "screen_brightness");
            return v;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }

        return 0;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("screenlight", screenlight);
    }

    // Add device success, returns to the main interface
    private void TruckDataByApAdd(Bundle bundle) {
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_OK, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_out_no);

        AppLog.Loge("添加成功，关闭二维码界面");
        if (autoLink) {
            stopSearchThread();
        }
    }

    /**
     * Returns RESULT_CANCELED to the caller with from 1002 for the AP path or 1003 otherwise,
     * carrying over isRestart and a fixed devmode of 12.
     */
    public void quit(boolean isAp, Bundle recevieData2) {
        Bundle bundle = new Bundle();
        boolean isRestart = recevieData2.getBoolean("isRestart");
        if (isAp) {
            bundle.putInt("from", 1002);
            bundle.putBoolean("isRestart", isRestart);
        } else {
            bundle.putInt("from", 1003);
            bundle.putBoolean("isRestart", isRestart);
        }
        bundle.putInt("devmode", 12);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        setResult(Activity.RESULT_CANCELED, intent);
        stopSearchThread();
        this.finish();
    }

    /**
     * Hands the collected Wi-Fi details to the problem screen with from 1004, the launch mode and
     * the value 3, without finishing this activity.
     */
    public void gotoAddByAp() {
        Bundle bundle = new Bundle();
        bundle.putInt("from", 1004);
        bundle.putBoolean("isRestart", false);
        bundle.putInt("devmode", 12);
        bundle.putString("ssid", strWifiSSID);
        bundle.putString("pwd", strWifiPWD);
        bundle.putString("bssid", strWifiBSSID);
        bundle.putInt("kymp", kymp_model);

        AppUtils.qeCodeToProblemActivity(this, mode, 3, bundle);
        if (autoLink) {
            stopSearchThread();
        }

    }

    /**
     * Builds the QR content including the local port the device reports back to.
     */
    private String packageQrUrl(String wifi, String kpid, int model,
                                int localport) {
        String strWifi = "s=" + wifi + "\n";
        String strPwd = "p=" + kpid + "\n";
        // Same security marker rule as the three-argument variant: "OPEN" for a null or empty
        // password, else "NULL".
        String strMode = "t=" + ((kpid == null || kpid.length() == 0 ? "OPEN" : "NULL")) + "\n";
        String strIp = "i=" + getLocalIpAddress(this) + "\n";
        // The port is the last line, with no key and no trailing newline, unlike the keyed lines
        // above it.
        String strPort = String.valueOf(localport);
        return strWifi + strPwd + strMode + strIp + strPort;
    }

    /**
     * Getting an unused local port
     *
     * @param udpServerIp
     * @return
     */
    private int getFreePort4UdpServer(String udpServerIp) {
        int port = 0;
        if (TextUtils.isEmpty(udpServerIp)) {
            return port;
        }

        do {
            // 6000~8999
            port = 6000 + (int) (Math.random() * 3000);
            if (isUsableLocalPort(udpServerIp, port)) {
                return port;
            }
        } while (true);
    }

    /**
     * Determines the port is available
     *
     * @param localIp
     * @param localPort
     * @return
     */
    private boolean isUsableLocalPort(String localIp, int localPort) {
        try {
            new ServerSocket(localPort + 20000).close();
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    /**
     * Runs on the main looper so that every channel, whatever thread it uses, ends in
     * gotoNextConnect on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            String ip = "";
            int code = data.getInt("code");
            String requestDevice = data.getString("requestDevice");
            switch (msg.what) {
                // UDP broadcast result: the device IP comes with the UID and the next screen is
                // told so through model = true.
                case OPT_FINISH_SMARTLINK_GETUID:
                    ip = data.getString("devip");
                    String devuid = data.getString("devuid");
                    mDevuid = new String(devuid);
                    gotoNextConnect(mDevuid, ip, true);
                    MLog.e(TAG, "getDevUid通过udp广播接收获取 devuid:" + devuid);
                    break;
                // TCP or server-lookup result: no IP is known, so "" is passed with model = false.
                case OPT_FINISH_SMARTLINK_GETUID_BY_TCP:
                    ip = data.getString("devip");
                    String devUid = data.getString("devuid");
                    MLog.e(TAG, "getDevUid通过Tcp服务器配网获取 devuid:" + devUid);
                    mDevuid = new String(devUid);
                    gotoNextConnect(devUid, ip, false);
                    break;
                // Both refresh outcomes reach the next screen with the UID in msg.obj and no IP.
                case OPT_CHECK_UID_FROM_NET_ERROR: // Refresh failed, add device failed
                case OPT_CHECK_UID_FROM_NET_OK:  //Refresh success, use new UID
                    MLog.e(TAG, "add dev failed");
                    String uid = (String) msg.obj;
                    MLog.e(TAG, "通过udp广播接收，错误uid中刷新获取，此时设备面临重启 devuid:" + uid);
                    gotoNextConnect(uid, "", false);
                    break;

                default:
                    break;
            }
        }
    };
    String mOpcode;

    /**
     * Exposes the main-thread handler; Th_SetMacUidSuccess posts through this accessor.
     */
    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Starts every discovery channel at once. The receiver is bound before results can arrive, and
     * mDevmode is set before ReceiverThread starts because that thread reads it.
     */
    private void startBroadcastGetDevUid() {
        ThLite_GetWifiListWorker();     //UDP broadcast UID
        ThLite_GetWifiListBySingleWorker(); //Listen for the UID on the single assigned port
        bindReceiver();
        //Server assist the network to get UID
        mDevmode = SharedPreferUtil.getIntVal(ShowQrcodeActivity.this, "devmode", "SerInfo", 12);
        // Same base-plus-20000 port that isUsableLocalPort probed and that was sent to the next
        // screen.
        int localport = localPort + 20000;
        gStrUrl = totlaUrl == null ? "" : totlaUrl;
        ThLite_GetDevUidByServerWorker(gStrUrl);
        receiveThread = new ReceiverThread(localport, handler);
        receiveThread.start();
    }

    @Override
    protected void onResume() {
        // Read by broadcastReceiver so that a UDP result is acted on only while this screen is in
        // the foreground.
        isOnResume = true;
        super.onResume();
    }

    private boolean isOnResume = false;

    @Override
    protected void onPause() {
        isOnResume = false;
        super.onPause();
    }

    /**
     * Set-once latch: only the first "udpRcvMsg" broadcast in the activity's lifetime is handled.
     */
    private boolean GetDevUidFromUdpBroadcast = false;

    /**
     * Listens for the "udpRcvMsg" action carrying the device's server, alias, UID and IP; failures
     * are ignored.
     */
    private void bindReceiver() {
        try {
            IntentFilter intentFilter = new IntentFilter("udpRcvMsg");
            registerReceiver(broadcastReceiver, intentFilter);
        } catch (Exception e) {
        }
    }

    /**
     * onDestroy calls this even when bindReceiver never ran; the IllegalArgumentException that
     * unregisterReceiver then throws is swallowed.
     */
    private void unbindReceiver() {
        try {
            unregisterReceiver(broadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * Ends the UDP channels on the first device report. An error UID goes to the refresh chain
     * while the server lookup keeps running; any other UID cancels the server lookup and is
     * forwarded to the handler. The latch is set before the foreground check, so a broadcast
     * arriving while paused is consumed without action.
     */
    private BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context context, Intent intent) {
            //devserver ## devalias ## devuid ## devip
            if (intent.getAction().equals("udpRcvMsg")) {
                AppLog.Loge("广播接收成功,通过UDP获取devuid成功~~~");
                Bundle bundle = intent.getExtras();

                String devip = bundle.getString("devip");
                String devuid = bundle.getString("devuid");
                String devserver = bundle.getString("devserver");
                String devalias = bundle.getString("devalias");
                if (GetDevUidFromUdpBroadcast) {
                    return;
                }
                GetDevUidFromUdpBroadcast = true;
                AppLog.Loge("通过UDP获取devuid成功，数据返回--devip：" + devip + "--devuid:" + devuid + "--devserver:" + devserver + "--devalias:" + devalias);

                if (isOnResume) {
                    if (Th_Findler != null) {
                        Th_Findler.cancel(true);    //Drop UDP broadcast to get UID
                    }

                    if (Th_FindlerSingleBroast != null) {
                        Th_FindlerSingleBroast.cancel(true);    //Drop the single-port listener
                    }
                    ThLite_SendMoiWorkerStop();

                    // CommonMethod.getIsErrorUid decides whether the device reported a UID that
                    // must first be replaced through the servers.
                    if (devuid != null && CommonMethod.getIsErrorUid(devuid)) {
                        Th_GetDevOpCode(ResultDataLogin.strUser, devip, devalias, devserver, devuid, mStrPlatform);
                    } else {
                        if (Th_FindlerByServerDemon != null) {
                            Th_FindlerByServerDemon.cancel(true);    //Cancel the server-assisted lookup
                        }
                        // The broadcast bundle is forwarded as it is, since it already holds the
                        // devip and devuid keys the handler reads.
                        Message requestMsg = handler.obtainMessage();
                        requestMsg.what = OPT_FINISH_SMARTLINK_GETUID;
                        requestMsg.setData(bundle);
                        handler.sendMessage(requestMsg);
                    }
                }
            }
        }
    };
    /**
     * Guard for the single-port worker, reset when it finishes or is cancelled.
     */
    boolean ThLiteSingle_Running = false;

    //Listens on a dedicated UDP port for the device's UID reply
    private void ThLite_GetWifiListBySingleWorker() {
        if (ThLiteSingle_Running) {
            return;
        }
        udpfinderclientSingle = new UdpfinderQr(1, this, 9002, 10001);  //Receive UDP responses on a specific port

        Th_FindlerSingleBroast = new SimpleTask<Integer>() {
            @Override
            protected Integer doInBackground() {
                // A new cached pool per run hosts the finder, which keeps running until
                // setUdpLife(false).
                ExecutorService executorService = Executors.newCachedThreadPool();
                executorService.execute(udpfinderclientSingle);
                // The loop ends early when cancel(true) interrupts the sleep or when the finder
                // reports a UID.
                for (int i = 0; i < FIND_BY_UDP_TIMES; i++) {
                    try {
                        Thread.sleep(3000L);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }

                    if (udpfinderclientSingle.getIsGetUid()) {
                        break;
                    }
                }
                // Reached on every exit from the loop, so the listener never outlives the task.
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
                Message msg = handler.obtainMessage();
                msg.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;
                handler.sendMessage(msg);
            }
        };
        Th_FindlerSingleBroast.execute();
    }


    /**
     * Broadcasts the UID discovery request and receives the replies
     */
    private void ThLite_GetWifiListWorker() {
        if (ThLite_Running) {
            return;
        }
        udpfinderclient = new UdpfinderQr(1, this);
        ThLite_SendMoiWorker();
        Th_Findler = new SimpleTask<Integer>() {

            @Override
            protected Integer doInBackground() {
                ExecutorService executorService = Executors.newCachedThreadPool();
                executorService.execute(udpfinderclient);
                for (int i = 0; i < FIND_BY_UDP_TIMES; i++) {
                    try {
                        Thread.sleep(3000L);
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
                ThLite_Running = false;
                ThLite_SendMoiWorkerStop();
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);
                ThLite_SendMoiWorkerStop();
                ThLite_Running = false;
                Message msg = handler.obtainMessage();
                msg.what = OPT_FINISH_SMARTLINK_REFESHUI_FAILEDV2;
                handler.sendMessage(msg);
            }
        };
        Th_Findler.execute();

    }

    /**
     * Run flag shared by the send thread and every stop call; clearing it ends the send loop
     * before its next send.
     */
    private boolean ThLite_SendMoiWorkerRunning = false;

    private void ThLite_SendMoiWorkerStop() {
        ThLite_SendMoiWorkerRunning = false;
    }

    //Sends the UID discovery broadcast every 500 ms, at most 72 times
    private void ThLite_SendMoiWorker() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                ThLite_SendMoiWorkerRunning = true;
                int n = 0;
                // The flag is tested before the counter, and ++n <= 72 allows at most 72 sends,
                // about 72 × 0.5 = 36 s.
                for (; ThLite_SendMoiWorkerRunning && ++n <= 72; ) {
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

    //Broadcast and get UID
    private void SendAndCheckResult() {
        if (Th_Findler != null) {
            if (udpfinderclient == null) {
                udpfinderclient = new UdpfinderQr(1, this);
            }
            udpfinderclient.send(Constant.DEVUNBROAST_1, this);
        }
    }

    /**
     * Asks server getUrlTime % 3 for an opcode on a new thread. A response code of 1 is retried
     * once on the same server; 20000 stores mOpcode, resets the index and continues on this thread
     * with GetNewUidInfoByNet. Other codes advance the index: servers 0, 1 and 2 failing in turn
     * bring it to 3, which posts OPT_CHECK_UID_FROM_NET_ERROR and resets it to 0.
     */
    private void Th_GetDevOpCode(final String userid, final String ip, final String devalias, final String devserver, final String devuid, final String platform) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    String strUrl = serviceUris[getUrlTime % 3];
                    CheckUidGetCodeJson json = new CheckUidGetCodeJson();
                    CheckUidGetCodeJson.CheckUidGetCodeResp fromJson = json.CheckUidGetCodeResp(strUrl, userid, platform, "dns");
                    if (fromJson.getRespCode() == 1) {
                        fromJson = json.CheckUidGetCodeResp(strUrl, userid, platform, "dns");
                    }
                    MLog.e(TAG, "错误UID，通过错误UID获取新的正确uid，地址： " + strUrl + "---结果返回：" + fromJson.toString());

                    if (fromJson.getRespCode() == 20000) {
                        getUrlTime = 0;
                        mOpcode = fromJson.getOpcode();
                        AppLog.Loge("通过成功,刷新获取最新的devuid,返回的mOpcode:" + mOpcode);
                        // The index was reset just above, so the next step starts again at server
                        // 0.
                        GetNewUidInfoByNet(userid, ip, devalias, devserver, platform, mOpcode);
                    } else {
                        getUrlTime++;
                        if (getUrlTime >= 3) {
                            getUrlTime = 0;
                            Message msg = handler.obtainMessage();
                            msg.what = OPT_CHECK_UID_FROM_NET_ERROR;
                            handler.sendMessage(msg);
                        } else {
                            // Each retry waits 500 ms and starts a fresh thread against the next
                            // server.
                            Thread.sleep(500L);
                            Th_GetDevOpCode(userid, ip, devalias, devserver, devuid, platform);
                        }
                    }

                } catch (Exception e) {
                }
            }

        }).start();
    }

    /**
     * Runs on the caller's thread. Success needs response code 20000 plus a non-null UID and MAC;
     * it stores mUid and pushes both to the device. Otherwise the same three-server rotation
     * applies, recursing on this thread after 500 ms until three failures post the error message.
     */
    private void GetNewUidInfoByNet(final String userid, final String ip, final String devalias, final String devserver, final String platform, final String opcode) {
        try {
            String strUrl = serviceUris[getUrlTime % 3];
            GetNewUidByNetJson json = new GetNewUidByNetJson();
            GetNewUidByNetJson.GetNewUidByNetResp fromJson = json.UpdateFeedItemResp(strUrl, userid, platform, "dns", devalias, devserver, opcode);
            if (fromJson.getRespCode() == 1) {
                fromJson = json.UpdateFeedItemResp(strUrl, userid, platform, "dns", devalias, devserver, opcode);
            }
            MLog.e(TAG, "通过错误uid,刷新newDevuid 结果返回： " + fromJson.toString());

            if (fromJson.getRespCode() == 20000) {
                String devuid = fromJson.getDevid();
                String devmac = fromJson.getMac();
                MLog.e(TAG, "成功刷新，获得的uid:" + devuid + "---mac:" + devmac);
                if (devuid != null && devmac != null) {
                    getUrlTime = 0;
                    mUid = devuid;
                    AppLog.Loge("通过错误uid,获取到的devUid:" + mUid);
                    SetUidByUdp(devuid, devmac, ip);
                } else {
                    getUrlTime++;
                    if (getUrlTime >= 3) {
                        getUrlTime = 0;
                        Message msg = handler.obtainMessage();
                        msg.what = OPT_CHECK_UID_FROM_NET_ERROR;
                        handler.sendMessage(msg);
                    } else {
                        Thread.sleep(500L);
                        GetNewUidInfoByNet(userid, ip, devalias, devserver, platform, opcode);
                    }
                }
            } else {
                getUrlTime++;
                if (getUrlTime >= 3) {
                    getUrlTime = 0;
                    Message msg = handler.obtainMessage();
                    msg.what = OPT_CHECK_UID_FROM_NET_ERROR;
                    handler.sendMessage(msg);
                } else {
                    Thread.sleep(500L);
                    GetNewUidInfoByNet(userid, ip, devalias, devserver, platform, opcode);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    // Send the new uid to the device up to 10 times
    private void SetUidByUdp(final String devuid, final String devmac, final String ip) {
        new Thread(new Runnable() {

            @Override
            public void run() {

                AppLog.Loge("10次通过UDP发送消息，监听链接，成功接收getSetUidByUdpListener为true");
                for (int i = 1; i <= 10; i++) {
                    if (getSetUidByUdpListener == false) {
                        UdpfinderSetting.send(1, ip, devuid, devmac, ShowQrcodeActivity.this, ShowQrcodeActivity.this);
                        try {
                            Thread.sleep(6000L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    } else {
                        break;
                    }
                }
                MLog.e(TAG, "10次通过UDP发送请求后， SetUidByUdp [" + getSetUidByUdpListener + "]");
                if (getSetUidByUdpListener == false) {     //No reply from the device, confirm with the server anyway
                    isSetUIDFailed = true;
                    AppLog.Loge("SetMacUidSuccess成功");
                    Th_SetMacUidSuccess(ResultDataLogin.strUser, mStrPlatform, mOpcode, devuid, ip);
                }


            }
        }).start();

    }

    /**
     * Set once by the first set-MAC/UID reply; it stops the resend loop in SetUidByUdp.
     */
    private boolean getSetUidByUdpListener = false;
    /**
     * Server rotation index shared by the refresh steps; each success resets it to 0.
     */
    int getUrlTime = 0;
    private final int setUIDByUdpTime = 10;
    /**
     * Set when all 10 UDP pushes went unanswered, so receiveData ignores any later reply.
     */
    private boolean isSetUIDFailed = false;

    //Handles the device's reply to the set-MAC/UID request
    @Override
    public void receiveData(int netWorkType, byte[] context, String remoteIP) {
        if (netWorkType == UdpfinderSetting.DEVICE_NEW_SET_MACUID_RESP) {
            MLog.e(TAG, "receiveData isSetUIDFailed[" + isSetUIDFailed + "],getSetUidByUdpListener[" + getSetUidByUdpListener + "],result[" + context[0] + "]");
            if (isSetUIDFailed == false) {
                if (getSetUidByUdpListener == false) {
                    getSetUidByUdpListener = true;
                    int result = context[0];
                    if (result == 0) {   //The device accepted the uid
                        AppLog.Loge("SetMacUidSuccess成功");
                        Th_SetMacUidSuccess(ResultDataLogin.strUser, mStrPlatform, mOpcode, mUid, remoteIP);
                    }
                }
            }
        }
    }

    private String mUid;

    //Confirms the uid change with the server, then restarts the device
    private void Th_SetMacUidSuccess(final String userid, final String platform, final String opcode, final String devuid, final String ip) {
        new Thread(new Runnable() {

            @Override
            public void run() {
                // Returns early only when the stored opcode, the user and the platform are all
                // null.
                if (mOpcode == null && userid == null && platform == null) {

                    return;
                }
                try {
                    String strUrl = serviceUris[getUrlTime % 3];
                    ConfirmJson json = new ConfirmJson();
                    ConfirmJson.ConfirmResp fromJson = json.ConfirmRespJson(strUrl, userid, platform, "dns", opcode, devuid);
                    if (fromJson.getRespCode() == 1) {
                        fromJson = json.ConfirmRespJson(strUrl, userid, platform, "dns", opcode, devuid);
                    }
                    MLog.e(TAG, "Th_SetMacUidSuccess " + fromJson.toString());

                    if (fromJson.getRespCode() == 20000) {
                        {//Issued a restart packet
                            AppLog.Loge("发送10次消息。设备重启");
                            for (int i = 0; i < 10; i++) {
                                // Restart payload built from the DEVICE_SET_RESTART command and
                                // sent over UDP to the given IP.
                                byte[] sendContent = UdpfinderSetting.parseContent((short) UdpfinderSetting.DEVICE_SET_RESTART);
                                UdpfinderSetting.sendRestart(ShowQrcodeActivity.this, ip, 1, sendContent);
                                Thread.sleep(100L);
                            }
                        }

                        getUrlTime = 0;
                        Message msg = handler.obtainMessage();
                        msg.obj = devuid;
                        msg.what = OPT_CHECK_UID_FROM_NET_OK;
                        ShowQrcodeActivity.this.getHandler().sendMessage(msg);
                    } else {
                        getUrlTime++;
                        if (getUrlTime >= 3) {
                            Message msg = handler.obtainMessage();
                            msg.what = OPT_CHECK_UID_FROM_NET_ERROR;
                            msg.obj = devuid;
                            handler.sendMessage(msg);
                        } else {
                            Thread.sleep(500L);
                            Th_SetMacUidSuccess(userid, platform, opcode, devuid, ip);
                        }
                    }

                } catch (Exception e) {
                }
            }

        }).start();

    }

    /**
     * Static so that it holds no reference to the activity; the handler is kept through a
     * WeakReference. It accepts TCP connections on the base port plus 20000 and turns a UID in a
     * connection's first read into a handler message.
     */
    static class ReceiverThread extends Thread {

        ServerSocket serverSocket;
        int port;
        WeakReference<Handler> mHandler;

        public ReceiverThread(int port, Handler handler) {
            this.port = port;
            mHandler = new WeakReference<Handler>(handler);
        }

        @Override
        public void run() {
            try {

                serverSocket = new ServerSocket(port);
                // accept() throws SocketTimeoutException after 50 s without a connection; being an
                // IOException, it ends the thread through the catch below.
                serverSocket.setSoTimeout(50000);
                String recvedStr;
                MLog.i(TAG, "read [start]p[" + port + "]");
                while (true) {
                    // Interruption is checked only between connections, not while accept() is
                    // blocked.
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                    Socket clntSocket = serverSocket.accept();
                    OutputStream outputStream = clntSocket.getOutputStream();
                    InputStream inputStream = clntSocket.getInputStream();
                    MLog.i(TAG, "read [start]raise");
                    if (outputStream != null && inputStream != null) {
                        // A single read of up to 256 bytes; the whole message is expected to
                        // arrive in that one read.
                        byte[] buffer = new byte[256];
                        int length = inputStream.read(buffer);
                        recvedStr = "";
                        // In dev mode 11 the payload is the UID as UTF-8 text, accepted only when
                        // at least 20 bytes arrive.
                        if (mDevmode == 11) {
                            if (length >= 20) {
                                recvedStr = new String(buffer, 0, length, "UTF-8");
                            }
                        } else {
                            // Other modes use the JTCP packet, whose first four bytes are a
                            // little-endian command.
                            int cmd = Packet.byteArrayToInt_Little(buffer, 0);
                            MLog.i(TAG, "cmd[" + cmd + "]length[" + length + "]");
                            if (cmd == -1) {
                                continue;
                            }
                            // The stop reply is written before parsing, so the device is told to
                            // stop whether or not its UID parses.
                            if (cmd == COMMAND_TYPES_UID_REQ) {
                                //Send stop broadcast
                                byte[] stopCmd = PackageSendStopBroadcastData();
                                outputStream.write(stopCmd, 0, stopCmd.length);
                                CommonStringUtils.bytesToHexString(buffer, length);
                                recvedStr = parseUidByTcp(buffer, length);
                                // An unparsable packet closes this connection and the server waits
                                // for the next one.
                                if (recvedStr == null) {
                                    clntSocket.close();
                                    continue;
                                }
                                if (mHandler == null) {
                                    return;
                                }
                                // Posts the UID as a TCP result with an empty IP.
                                Message request = mHandler.get().obtainMessage();
                                Bundle bundle = new Bundle();
                                bundle.putString("devuid", recvedStr);
                                bundle.putString("devip", "");
                                request.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                                request.setData(bundle);
                                mHandler.get().sendMessage(request);
                            }
                        }


                        MLog.i(TAG, "read : " + recvedStr);
                        // Here recvedStr is the parsed UID or "", and anything shorter than 20
                        // characters ends the accept loop. A valid binary UID passes and is posted
                        // a second time below; the userOnlyOne guard in gotoNextConnect absorbs
                        // that repeat.
                        if (recvedStr.length() < 20) {
                            clntSocket.close();
                            break;
                        }
                        // Echoes the received bytes back before closing the connection.
                        outputStream.write(buffer, 0, length);
                        inputStream.close();
                        outputStream.close();
                        clntSocket.close();
                        if (mHandler == null) {
                            return;
                        }
                        // Error UIDs from TCP are not forwarded; the server waits for another
                        // connection.
                        if (recvedStr != null && CommonMethod.getIsErrorUid(recvedStr)) {
                            continue;
                        }
                        Message request = mHandler.get().obtainMessage();
                        Bundle bundle = new Bundle();
                        bundle.putString("devuid", recvedStr);
                        bundle.putString("devip", "");
                        request.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                        request.setData(bundle);
                        mHandler.get().sendMessage(request);
                    } else {
                        clntSocket.close();
                    }
                }

            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Closes the listening socket once and clears the field under the class lock,
                // whatever way the loop ended.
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
     * Builds the 32-byte reply: bytes 0–3 the little-endian command 0x04, 4–7 "JTCP", 8–11 the
     * payload length 20, 12–18 "OK_STOP", and zeros through byte 31, so 12 header bytes plus 20
     * payload bytes.
     */
    private static byte[] PackageSendStopBroadcastData() {
        byte[] packet = new byte[32];
        // 1st field: command type
        byte[] byOrder = Packet.intToByteArray_Little(
                COMMAND_TYPES_UID_RESP);
        System.arraycopy(byOrder, 0, packet, 0, 4);

        // 2nd field: packet tag, JTCP
        byte byLength[] = TCP_HEAD.getBytes();
        System.arraycopy(byLength, 0, packet, 4, byLength.length);

        // 3rd field: payload length, 20
        byOrder = Packet.intToByteArray_Little(20);
        System.arraycopy(byOrder, 0, packet, 8, 4);

        // 4th field: payload, OK_STOP
        byLength = "OK_STOP".getBytes();
        System.arraycopy(byLength, 0, packet, 12, byLength.length);

        return packet;
    }

    //Parses the device UID from a JTCP UID request packet
    private static String parseUidByTcp(byte[] buffer, int length) {
        if (length < 12 + 20 || length > buffer.length) {
            return null;
        } else {
            try {
                int order = Packet.byteArrayToInt_Little(buffer, 0);
                String tag = "";
                byte[] tags = new byte[4];
                System.arraycopy(buffer, 4, tags, 0, 4);
                tag = new String(tags, 0, 4, "UTF-8");
                if (tag.equals(TCP_HEAD)) {
                    if (order == 3) {
                        byte[] uid = new byte[20];
                        System.arraycopy(buffer, 12, uid, 0, 20);
                        return new String(uid, 0, 20, "UTF-8");
                    }
                } else {
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }
        return null;
    }

    /**
     * One lookup against one add-device server, chosen by mode: 1 and 2 select server 1 or 2, any
     * other value selects 3. It sends the QR content with the user token; response code 20000 with
     * a non-empty message is the UID, which cancels the server worker and is posted as a TCP-type
     * result.
     */
    private class GetUidBySer implements Runnable {
        String url;
        String totalurl;
        String appn;
        String strqr;
        WeakReference<Handler> mHandler;

        public GetUidBySer(int serMode, String appn, String strqr, Handler handler) {
            if (serMode == DEFAULT_SER_MODE) {
                url = AppUtils.getAddDevServerByNet(1);
            } else if (serMode == CUSTOM_SER_MODE) {
                url = AppUtils.getAddDevServerByNet(2);
            } else {
                url = AppUtils.getAddDevServerByNet(3);
            }
            this.appn = appn;
            this.strqr = strqr;
            mHandler = new WeakReference<Handler>(handler);
        }

        @Override
        public void run() {
            GetAddDevUidBySerJson json1 = new GetAddDevUidBySerJson();
            GetAddDevUidBySerJson.GetAddDevUidBySerResp addser = json1.GetAddDevUidBySer(mContext, url, appn, strqr, AppUtils.getUserToken(mContext));

            MLog.i(TAG, "addser[" + addser.getCmd() + "]code[" + addser.getRespCode() + "]");
            if (addser.getRespCode() == 20000) {
                AppLog.Loge("通过服务器获取设备uid成功，(防止服务器配网3个接口返回20000成功，却没有给到devUid)," + "--devuid:" + addser.getMsg());
                if (!AppUtils.IsNullString(addser.getMsg())) {
                    if (Th_FindlerByServerDemon != null) {
                        Th_FindlerByServerDemon.cancel(true);    //Stop the server-assisted lookup
                    }
                    Message msg = mHandler.get().obtainMessage();

                    Bundle bundle = new Bundle();
                    bundle.putString("devuid", addser.getMsg());
                    bundle.putString("devip", "");
                    msg.what = OPT_FINISH_SMARTLINK_GETUID_BY_TCP;
                    msg.setData(bundle);
                    mHandler.get().sendMessage(msg);
                }
            }
        }
    }

    /**
     * Delay before the first server poll, giving the device 30 s to join the network after
     * scanning.
     */
    private int WAIT_DEV_CONNECTTONET = 30000;
    boolean ThLiteGetUidBySer_Running = false;
    /**
     * Set by onCancelled and checked at the start of each polling round.
     */
    boolean ThLiteGetUidBySer_Cancle = false;

    /**
     * By server search mode to obtain UID
     */
    private void ThLite_GetDevUidByServerWorker(final String url) {
        MLog.i(TAG, "通过服务器获取设备uid---------------开始---------------");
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
                    // An interrupt from cancel(true) during this wait is only logged; the
                    // isCancelled() check at the first round then stops the polling.
                    Thread.sleep(WAIT_DEV_CONNECTTONET);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                for (int i = 0; i < FIND_BY_SERVER_TIMES; i++) {
                    if (!ThLiteGetUidBySer_Cancle && !isCancelled()) {
                        if (i % 3 == 0) {
                            ExecutorService executorService = Executors.newCachedThreadPool();
                            executorService.execute(SerFindDevCUSTOM);
                            MLog.i(TAG, "服务器辅助配网 addser running[i" + i + "]"
                                    + "  连接url:" + SerFindDevCUSTOM.url + "--连接是否成功：" + ThLiteGetUidBySer_Cancle);
                        } else if (i % 3 == 1) {
                            ExecutorService executorService = Executors.newCachedThreadPool();
                            executorService.execute(SerFindDevDEFAULT);
                        } else {
                            ExecutorService executorService = Executors.newCachedThreadPool();
                            executorService.execute(SerFindDevJK);
                        }
                        try {
                            Thread.sleep(1000 * 3);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                            break;
                        }
                        MLog.i(TAG, "ThLite_GetDevUidByServerWorker addser running[i" + i + "]" + "  ThLiteGetUidBySer_Cancle:" + ThLiteGetUidBySer_Cancle);
                    } else {
                        break;
                    }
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
     * Opens QrAddDevActivity only for the first call, after stopping every search; later calls
     * just raise the counter. Unlike the manual button path, this bundle carries the found UID, IP
     * and model flag but no step or bssid.
     */
    private void gotoNextConnect(String devuid, final String devIp, final boolean model) {
        userOnlyOne++;
        if (userOnlyOne == 1) {
            stopSearchThread();
            final Intent intent = new Intent();
            Bundle bundle = new Bundle();
            bundle.putInt("localport", localPort + 20000);
            bundle.putString("strurl", totlaUrl == null ? "" : totlaUrl);
            bundle.putString("devuid", devuid);
            bundle.putString("devip", devIp);
            bundle.putBoolean("model", model);
            bundle.putInt("kymp_model", kymp_model);
            bundle.putString("ssid", strWifiSSID);
            bundle.putString("pwd", strWifiPWD);
            bundle.putInt("from", 1003);
            intent.putExtras(bundle);
            intent.setClass(ShowQrcodeActivity.this, QrAddDevActivity.class);
            ShowQrcodeActivity.this.startActivityForResult(intent, 52);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (data == null || data.equals("")) {
            return;
        }

        Bundle bundle = data.getExtras();
        // A result without a "from" extra is treated as 52, which matches neither 1003 nor 1002,
        // so only the request-code check can act on it.
        int from = bundle.getInt("from", 52);
        if (from == 1003) {
            if (resultCode == Activity.RESULT_OK && requestCode != 52) {
                TruckDataByApAdd(data.getExtras());
            } else if (resultCode == Activity.RESULT_CANCELED) {
                quit(false, data.getExtras());
            }
        }

        if (from == 1002) {
            if (resultCode == Activity.RESULT_CANCELED) {
                quitBack();
            }
        }

        if (requestCode == 52) {
            if (data != null) {
                Bundle intentBundle = data.getExtras();
                if (intentBundle != null) {
                    // For request 52 a missing "from" counts as 1003, the value QrAddDevActivity
                    // is launched with.
                    int froms = intentBundle.getInt("from", 1003);
                    if (froms == 1003) {
                        if (resultCode == Activity.RESULT_CANCELED) {
                            AppLog.Loge("点击重新链接，返回此页面先进行销毁");
                            quitBack();
                        } else if (resultCode == Activity.RESULT_OK) {
                            int result = data.getIntExtra("gotoAP", 0);
                            AppLog.Loge("热点设置，返回AddDevStepTwoActivity,gotoAP:" + result);
                            if (result == 1) {
                                gotoAddByAp();
                            } else {
                                TruckDataByApAdd(data.getExtras());
                            }
                        }
                    }
                }
            }

        }
        super.onActivityResult(requestCode, resultCode, data);
    }

}
