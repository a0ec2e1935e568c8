/*
 * Wi-Fi communication test screen for a phone that has joined an access point. It opens TCP
 * sockets to port 7000 on the DHCP gateway and on addresses from the ARP table, listens on the
 * same port, and writes a timestamped log into a scrolling text view. mHandler runs on the main
 * looper. It receives the server's config result and network-callback events, and both lead into
 * the same connect step. handler is given to ConnectThread and ListenerThread and turns their
 * message codes into log lines. connectThread is shared by the main thread and the background
 * connect threads, and finishAct closes both socket threads before the activity finishes.
 */
package com.selnerel.platform.test.wifi;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.DhcpInfo;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.base.http.HttpToast;
import com.selnerel.platform.base.http.MyNetBack;
import com.selnerel.platform.feeder.activity.F01.F01BleOrderUtils;
import com.selnerel.platform.feeder.activity.F01.bean.BasicDto;
import com.selnerel.platform.feeder.activity.F01.biz.F01Biz;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.test.wifi.thread.ConnectThread;
import com.selnerel.platform.test.wifi.thread.ListenerThread;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

/**
 * Wifi通讯测试：AP客户端
 */
public class WifiClientActivity extends BaseFatherActivity
{
    /**
     * Port used for every outgoing socket (gateway and ARP addresses) and for the ListenerThread
     * started in onCreate.
     */
    private static final int PORT = 7000;
    /**
     * Refreshed with the current SSID each time a connect attempt finds a non-empty one.
     */
    private String WIFI_HOTSPOT_SSID = "";
    private ListenerThread listenerThread;
    /**
     * Current socket thread, reassigned both on the main thread (DEVICE_CONNECTING) and on
     * background connect threads; sendData and finishAct act on whichever one was stored last.
     */
    private ConnectThread connectThread;
    private ImageButton btn_back;
    private TextView tv_title;
    private TextView tv_cleanSendData;
    private Button btn_config;
    private EditText send_msg;
    private TextView status_init;
    private WifiManager wifiManager;
    private BasicDto mBasicDto;

    /**
     * Message codes for handler. The values 1 and 2 equal codes mHandler uses with other meanings,
     * but a message only reaches the Handler it was sent to, so the two sets never mix.
     */
    public static final int DEVICE_CONNECTING = 0x001;
    public static final int DEVICE_CONNECTED = 0x002;
    public static final int SEND_MSG_SUCCSEE = 0x003;
    public static final int SEND_MSG_ERROR = 0x004;
    public static final int GET_MSG = 0x006;
    private TextView text_state;

    /**
     * Returns the main-looper handler that takes the server config result and the network-callback
     * events, not the socket-event handler.
     */
    @Override
    public Handler getHandler() {
        return mHandler;
    }

    /**
     * Dispatches code 1 (config result, or network available with a null obj) and code 2 (network
     * lost), both of which end in the connect step.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
                // Case 1 has no break, so after building the command it falls into case 2 and
                // attempts the socket connection as well.
                case 1:
                    // onAvailable posts code 1 with a null obj, so this cast gives null and
                    // startConnectF01 does nothing. Only a server result carries a BasicDto.
                    mBasicDto = (BasicDto) msg.obj;
                    startConnectF01(mBasicDto);
                    // 继续执行连接流程

                case 2:

                    // An empty SSID means the current network id matched no configured network, so
                    // the failure text is shown instead of scanning.
                    if (!AppUtils.IsNullString(getWifiConnectedSsid())) {
                        WIFI_HOTSPOT_SSID = getWifiConnectedSsid();
                        status_init.setText("已连接到：" + getWifiConnectedSsid() + "\nIP:" + getIp() + "\n路由：" + getWifiRouteIPAddress(WifiClientActivity.this));

                        // Sockets are opened on a worker because new Socket blocks while
                        // connecting, and Android rejects network I/O on the main thread.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // The first line of /proc/net/arp is a header that also splits
                                    // into four or more tokens, so "IP" is in the list. The
                                    // contains(".") check drops it. Each address that connects
                                    // replaces connectThread, so only the last one is kept. An
                                    // IOException on any address ends the loop, so later entries
                                    // are not tried. A replaced connectThread is closed first.
                                    for (String str : getConnectedIP()) {

                                        if (str.contains(".")) {
                                            AppLog.Loge("IP:" + str);
                                            Socket socket = new Socket(str, PORT);
                                            if (connectThread != null) connectThread.close();
                                            connectThread = new ConnectThread(socket, handler);
                                            connectThread.start();
                                        }
                                    }

                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    } else {
                        status_init.setText("请开启wifi,链接热点");
                        text_state.append("设备连接失败");
                        text_state.append("   " + AppUtils.timeDate(AppUtils.getNowTime()) + "\n");
                    }
                    break;

                // Codes other than 1 and 2 go straight to the base Handler, whose handleMessage
                // does nothing by default.
                default:
                    super.handleMessage(msg);
                    return;
            }

            super.handleMessage(msg);

        }
    };

    /**
     * Runs on the main looper so the socket threads can update text_state through it. Each log
     * line ends with a timestamp from AppUtils.timeDate.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case DEVICE_CONNECTING:
                    // Wraps the socket held by listenerThread in a new ConnectThread, making an
                    // incoming connection the current send target. listenerThread must still be
                    // non-null here; finishAct sets it to null.
                    connectThread = new ConnectThread(listenerThread.getSocket(), handler);
                    connectThread.start();
                    break;
                case DEVICE_CONNECTED:
                    text_state.append("设备连接成功");
                    text_state.append("   " + AppUtils.timeDate(AppUtils.getNowTime()) + "\n");
                    break;
                case SEND_MSG_SUCCSEE:
                    // Message text travels in the Bundle under key "MSG"; if the key is absent,
                    // the concatenation appends "null".
                    text_state.append("发送消息成功:" + msg.getData().getString("MSG"));
                    text_state.append("   " + AppUtils.timeDate(AppUtils.getNowTime()) + "\n");
                    break;
                case SEND_MSG_ERROR:
                    text_state.append("发送消息失败:" + msg.getData().getString("MSG"));
                    text_state.append("   " + AppUtils.timeDate(AppUtils.getNowTime()) + "\n");
                    break;
                case GET_MSG:
                    text_state.append("收到消息:" + msg.getData().getString("MSG"));
                    text_state.append("   " + AppUtils.timeDate(AppUtils.getNowTime()) + "\n");
                    break;
                default:
                    break;
            }
        }
    };


    View.OnClickListener configClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Fetching config needs the user token, so without a login only a toast is shown.
            if (AppUtils.IsLogin(mContext)) {
                getF01ConfigDataByServer();
            } else {
                ToastView.bottomShow(mContext, "请先登录APP");
            }
        }
    };
    View.OnClickListener sendDataClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            String msg = send_msg.getText().toString();

            // Empty input is rejected before any socket thread is consulted.
            if (!AppUtils.IsNullString(msg)) {
                if (connectThread != null) {
                    // The toast appears as soon as the text is handed to sendData; the real
                    // outcome arrives later in handler as SEND_MSG_SUCCSEE or SEND_MSG_ERROR.
                    ToastView.centerShow(mContext, "发送成功");
                    connectThread.sendData(msg);
                    hideInput(WifiClientActivity.this);
                } else {
                    // With no socket thread yet, the text is dropped and only logged.
                    AppLog.Loge("connectThread == null");
                }
            } else {
                ToastView.centerShow(mContext, "发送内容不能为空");
            }

        }
    };

    /**
     * Same connect step as mHandler case 2, plus a toast when no SSID is found.
     */
    View.OnClickListener connectClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {

            if (!AppUtils.IsNullString(getWifiConnectedSsid())) {
                WIFI_HOTSPOT_SSID = getWifiConnectedSsid();
                status_init.setText("已连接到：" + getWifiConnectedSsid() + "\nIP:" + getIp() + "\n路由：" + getWifiRouteIPAddress(WifiClientActivity.this));

                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            for (String str : getConnectedIP()) {

                                if (str.contains(".")) {
                                    AppLog.Loge("IP:" + str);
                                    Socket socket = new Socket(str, PORT);
                                    if (connectThread != null) connectThread.close();
                                    connectThread = new ConnectThread(socket, handler);
                                    connectThread.start();
                                }
                            }

                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }).start();
            } else {
                ToastView.centerShow(mContext, "连接失败");
                status_init.setText("请开启wifi,链接热点");
                text_state.append("设备连接失败");
                text_state.append("   " + AppUtils.timeDate(AppUtils.getNowTime()) + "\n");
            }

        }
    };

    View.OnClickListener backClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            finishAct();
        }
    };


    /**
     * Order matters: views are bound first, the network callback is registered next, then a
     * gateway connect is started on a worker, and finally the listener opens PORT.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_client_test);
        btn_back = getView(R.id.btn_back);
        tv_title = getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);

        send_msg = getView(R.id.send_msg);
        tv_cleanSendData = getView(R.id.tv_cleanSendData);
        btn_config = getView(R.id.btn_config);
        btn_config.setOnClickListener(configClickListener);
        tv_title.setText("AP客户端");

        WIFI_HOTSPOT_SSID = getWifiConnectedSsid();
        findViewById(R.id.send).setOnClickListener(sendDataClickListener);
        findViewById(R.id.connect).setOnClickListener(connectClickListener);
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // On newer Android releases setWifiEnabled no longer toggles Wi-Fi for ordinary apps and
        // just returns false.
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }

        text_state = (TextView) findViewById(R.id.status_info);
        // Lets the log view scroll as lines are appended.
        text_state.setMovementMethod(ScrollingMovementMethod.getInstance());
        status_init = (TextView) findViewById(R.id.status_init);

        tv_cleanSendData.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                text_state.setText("");
            }
        });


        // Registered before the sockets start, so later network changes rerun the connect step
        // through mHandler.
        listenConnectChance();


        // First attempt targets the DHCP gateway on PORT. If it fails, only a log line is added,
        // and the listener below still starts.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    AppLog.Loge("-----ip:" + getWifiRouteIPAddress(WifiClientActivity.this) + "---端口：" + PORT);
                    Socket socket = new Socket(getWifiRouteIPAddress(WifiClientActivity.this), PORT);
                    connectThread = new ConnectThread(socket, handler);
                    connectThread.start();
                } catch (IOException e) {
                    AppLog.Loge("Socket异常：" + e.getMessage());
                    e.printStackTrace();
                    // text_state may only be touched on the UI thread, hence runOnUiThread from
                    // this worker.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            text_state.append("通信连接失败");
                            text_state.append("   " + AppUtils.timeDate(AppUtils.getNowTime()) + "\n");
                        }
                    });
                }
            }
        }).start();
        // Listens on PORT for incoming connections and reports them to handler, which builds a
        // ConnectThread from the accepted socket on DEVICE_CONNECTING.
        listenerThread = new ListenerThread(PORT, handler);
        listenerThread.start();
    }


    private String getIp() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToIp(ipAddress);
    }

    private String getRouterIp() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        return intToRouterIp(ipAddress);
    }

    /**
     * getIpAddress stores the first octet in the lowest byte. For 0x642BA8C0: & 0xFF gives 192,
     * >>8 gives 168, >>16 gives 43, >>24 gives 100, which yields 192.168.43.100. The mask after
     * >>24 removes sign extension.
     */
    private String intToIp(int i) {
        return (i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + (i >> 24 & 0xFF);
    }

    /**
     * Same byte order as intToIp, but the fourth octet is always 1.
     */
    private String intToRouterIp(int i) {
        return ((i & 0xFF) + "." + ((i >> 8) & 0xFF) + "." + ((i >> 16) & 0xFF) + "." + 1);
    }

    /***
     * 获取路由IP地址
     */
    private static String getWifiRouteIPAddress(Context context) {
        WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
        String routeIp = Formatter.formatIpAddress(dhcpInfo.gateway);
        AppLog.Loge("route ip wifi route ip：" + routeIp);
        return routeIp;
    }

    /***
     * 获取F01配网信息
     */
    private void getF01ConfigDataByServer() {
        // The device type defaults to 12 when unset. 25 selects tag "F10"; 21, 12 and any other
        // value keep "F01".
        int mDevType = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        String tag = "F01";
        switch (mDevType) {
            case 21:
                break;
            case 25:
                tag = "F10";
                break;
            default:
                break;
        }
        F01Biz.getF01BasicBaseConfig(AppUtils.getUserToken(mContext), tag, new MyNetBack() {
            @Override
            public boolean onFail(int arg0, String arg1) {
                HttpToast.ToastDefault(WifiClientActivity.this, arg0, arg1);
                return false;
            }

            @Override
            public void onSuccess(Object data) {
                // Posting moves the result onto the main looper, where mHandler case 1 casts it to
                // BasicDto, builds the command, and falls through to connect.
                AppUtils.sendMessage(1, data, mHandler);

            }
        });
    }

    /***
     * 拿到F01配网信息后生成配网指令
     */
    private void startConnectF01(BasicDto mBasicDto) {
        // Both the DTO and its server must be non-null; otherwise the send box is left unchanged.
        if (mBasicDto != null) {
            if (mBasicDto.getServer() != null) {
                String mToken = mBasicDto.getToken();
                String mServerUrl = mBasicDto.getServer().getUrl();
                int mPort = mBasicDto.getServer().getPort();
                CommonStringUtils.genRandomNumByUUid(AppUtils.getAppUUID(mContext), 10);
                // The command is only placed into send_msg, and it is sent when the user presses
                // send.
                String msg = F01BleOrderUtils.configNetF01Data("test_ap3", "YOUR_WIFI_PASSWORD", mServerUrl, mPort,
                        mToken);
                AppLog.Loge("发送的F01蓝牙指令为：" + msg);
                send_msg.setText(msg);
            }
        }


    }

    /**
     * 从/proc/net/arp读取当前网络下所有设备的IP
     */
    private ArrayList<String> getConnectedIP() {
        // Reads the kernel ARP table and returns the first column of each row that has at least
        // four space-separated fields.
        ArrayList<String> connectedIP = new ArrayList<>();
        try (BufferedReader br = new BufferedReader(new FileReader("/proc/net/arp"))) {
            String line;
            while ((line = br.readLine()) != null) {
                String[] splitted = line.split(" +");
                if (splitted != null && splitted.length >= 4) {
                    connectedIP.add(splitted[0]);
                }
            }
        } catch (Exception e) {
            // A read failure is only printed, so the caller gets the entries read so far, possibly
            // an empty list.
            e.printStackTrace();
        }

        return connectedIP;
    }

    /*直接获取到ssid*/
    public String getWifiConnectedSsid() {
        // Looks up the SSID by matching the current network id against the configured networks,
        // and returns "" when nothing matches.
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext()
                .getSystemService(Context.WIFI_SERVICE);
        String result = "";
        if (wifiManager != null) {
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            // getNetworkId is -1 when not connected, which matches no configured network and
            // leaves the result empty.
            int wifiId = wifiInfo.getNetworkId();
            List<WifiConfiguration> configuredNetworks = wifiManager.getConfiguredNetworks();
            if (configuredNetworks != null) {
                for (WifiConfiguration wifiConfiguration : configuredNetworks) {
                    if (wifiConfiguration.networkId == wifiId) {
                        // The loop does not stop at the first match, so the last matching
                        // configuration wins.
                        result = wifiConfiguration.SSID;
                    }
                }
            }
        }
        // Configured SSIDs are stored in quotes: "\"MyAp\"" becomes "MyAp". A null SSID from a
        // match is passed through as null.
        if (result != null && result.startsWith("\"")) {
            result = result.substring(1);
        }
        if (result != null && result.endsWith("\"")) {
            result = result.substring(0, result.length() - 1);
        }
        return result;
    }

    /**
     * Set by listenConnectChance and unregistered in onDestroy; it stays null below Lollipop.
     */
    private ConnectivityManager.NetworkCallback mNetworkCallback;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The callback is unregistered only if one was registered, so below Lollipop nothing is
        // called.
        if (mNetworkCallback != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ConnectivityManager cm = (ConnectivityManager) getApplicationContext().getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                cm.unregisterNetworkCallback(mNetworkCallback);
            }
            mNetworkCallback = null;
        }
    }

    /***
     * 监听连接状况
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void listenConnectChance() {
        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
                return;
            ConnectivityManager mConnectivityManager = (ConnectivityManager) getApplicationContext()
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (mConnectivityManager == null)
                return;
            // A default builder requests any network with the default capabilities, so the
            // callbacks below fire for Wi-Fi and for other transports.
            NetworkRequest.Builder builder = new NetworkRequest.Builder();
            // ConnectivityManager calls these methods on its own thread, so they reach the UI only
            // by posting to mHandler.
            mConnectivityManager.requestNetwork(builder.build(), mNetworkCallback = new ConnectivityManager.NetworkCallback() {

                @Override
                public void onAvailable(Network mNetwork) {
                    super.onAvailable(mNetwork);
                    AppLog.Loge("onAvailable");
                    // A null obj makes mHandler skip the command build and go straight to the
                    // connect step.
                    AppUtils.sendMessage(1, null, mHandler);
                }

                @Override
                public void onLost(Network network) {
                    super.onLost(network);
                    AppLog.Loge("onLost");
                    // Losing a network also triggers the connect step; when no SSID remains, that
                    // step shows the failure text.
                    AppUtils.sendMessage(2, null, mHandler);
                }

                @Override
                public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties) {
                    // The remaining callbacks only write to the log.
                    super.onLinkPropertiesChanged(network, linkProperties);
                    AppLog.Loge("onLinkPropertiesChanged");
                }

                @Override
                public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
                    super.onCapabilitiesChanged(network, networkCapabilities);
                    AppLog.Loge("onCapabilitiesChanged");
                }

                @Override
                public void onLosing(Network network, int maxMsToLive) {
                    super.onLosing(network, maxMsToLive);
                    AppLog.Loge("onLosing");
                }

                @Override
                public void onUnavailable() {
                    super.onUnavailable();
                    AppLog.Loge("onUnavailable");
                }
            });
        } catch (Exception e) {
            // Any exception during registration is reported to the crash service instead of
            // crashing the screen.
            CrashReport.postCatchedException(e);
        }
    }

    /**
     * Closes and clears both socket threads before finishing, so no thread keeps PORT open after
     * this screen leaves.
     */
    private void finishAct() {
        if (connectThread != null) {
            connectThread.close();
            connectThread = null;
        }
        if (listenerThread != null) {
            listenerThread.close();
            // interrupt also wakes the listener if it is blocked in a way that close does not end.
            if (!listenerThread.isInterrupted()) {
                listenerThread.interrupt();
            }
            listenerThread = null;
        }
        Intent intent = new Intent();
        // A result code of 0 equals Activity.RESULT_CANCELED.
        setResult(0, intent);
        finish();
        overridePendingTransition(R.anim.push_in_no, R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through finishAct so the sockets are closed; returning true stops the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
