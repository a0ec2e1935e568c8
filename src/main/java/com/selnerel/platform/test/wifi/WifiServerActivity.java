/*
 * Runs a Wi-Fi socket test screen that acts as both ends of a link on port 7000. onCreate reads
 * the device's wlan IPv4 address, starts a ListenerThread on the port, then a worker thread opens
 * a client socket to that address and wraps it in a ConnectThread. Both threads share one
 * main-looper Handler, which logs each event with a timestamp in the receive view and, on
 * DEVICE_CONNECTING, wraps the listener's socket in another ConnectThread. A received deviceconfig
 * message is turned into a JSON reply in the send box, and the send button pushes that box's text
 * through the ConnectThread stored last; leaving the screen closes both threads.
 */
package com.selnerel.platform.test.wifi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.format.Formatter;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.selnerel.platform.R;
import com.selnerel.platform.bean.CodeData;
import com.selnerel.platform.bean.ConfigRepBean;
import com.selnerel.platform.feeder.activity.F01.bean.ResponseData;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.test.wifi.thread.ConnectThread;
import com.selnerel.platform.test.wifi.thread.ListenerThread;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;
import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

public class WifiServerActivity extends BaseFatherActivity {

    //定义状态
    public static final int DEVICE_CONNECTING  = 1;
    /**
     * These are the msg.what codes that handleMessage switches on; the same Handler is passed to
     * ListenerThread and ConnectThread.
     */
    public static final int DEVICE_CONNECTED = 2;
    public static final int SEND_MSG_SUCCSEE = 3;
    public static final int SEND_MSG_ERROR = 4;
    public static final int GET_MSG = 6;


    private ListenerThread listenerThread;
    /**
     * Overwritten each time a ConnectThread is built, from the client thread in startConnectWifi
     * or the DEVICE_CONNECTING case, so sends use the most recent one; null before that and after
     * finishAct.
     */
    private ConnectThread connectThread;

    private EditText send_msg;
    private TextView text_state,status_init,tv_cleanSendData;
    /**
     * Used both for the listener and for the client connect, so when the client targets this
     * device's own wlan address it reaches its own listener.
     */
    private static final int PORT = 7000;
    private WifiManager wifiManager;
    /**
     * Filled in onCreate by getWifiConnectedSsid; stays empty when no configured network matches
     * the current one.
     */
    private String WIFI_HOTSPOT_SSID = "";
    private ImageButton btn_back;
    private  TextView tv_title;

    @Override
    public Handler getHandler() {
        return handler;
    }

    /**
     * Bound to the main looper, so handleMessage runs on the UI thread and may append to
     * text_state even when the message was posted from a worker thread.
     */
    private Handler handler  = new Handler(Looper.getMainLooper()) {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case DEVICE_CONNECTED:
                    text_state.append("设备连接成功");
                    text_state.append("   " + AppUtils.timeDate(AppUtils.getNowTime()) + "\n");

                    break;
                case DEVICE_CONNECTING:
                    // Wraps the socket held by the listener in a new ConnectThread and replaces
                    // the field, so later sends go to this peer.
                    connectThread = new ConnectThread(listenerThread.getSocket(), handler);
                    connectThread.start();
                    break;
                case SEND_MSG_SUCCSEE:
                    // The text travels in the message Bundle under the key "MSG"; if that key is
                    // absent getString yields null and the log shows "null".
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
                    // After logging, the raw text is parsed for commands; with no break this case
                    // runs on into default, which only breaks.
                    dealwithF01Recv(msg.getData().getString("MSG"));
                default:
                    break;
            }
        };
    };

    /**
     * Does nothing when AppUtils.IsNullString reports the content as empty; any exception from
     * unwrapping or parsing is caught and printed here, so a malformed message only leaves a stack
     * trace.
     */
    private void dealwithF01Recv(String content){
        if(!AppUtils.IsNullString(content)) {
            try {
                // Strips the SELNEREL<...> envelope: only the leading marker and the closing ">";
                // "SELNEREL<{\"seq\":2}>" becomes "{\"seq\":2}".
                String info = content;
                if (info.startsWith("SELNEREL<")) info = info.substring("SELNEREL<".length());
                if (info.endsWith(">")) info = info.substring(0, info.length() - 1);
                //处理每种类型指令
               if(info.contains("deviceconfig")){
                   recvConfig(info);
               }else{
                   AppLog.Loge("待处理的指令"+info);
               }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 收到配网指令，生成给设备的成功响应，并填入发送框
     * @param info  设备传回
     */
    private void recvConfig(String info){
        AppLog.Loge("处理F01配网的指令："+info);
        Gson gson =  new Gson();
        // Gson throws on malformed JSON; that exception is caught in dealwithF01Recv.
        CodeData codeData =  gson.fromJson(info,CodeData.class);
        // When the JSON has no data object, nothing is written to the send box.
        if(codeData!=null&&codeData.getData()!=null) {
            String token=codeData.getData().getToken();
            int seq=codeData.getSeq();  //序号
            //序号 seq 和设备一样返回这个数值
            ResponseData responseData=new ResponseData();
            responseData.setResponse("deviceconfig");  //指令名response  配网统一deviceconfig
            // The reply echoes the device's sequence number, e.g. a request with seq 2 gets seq 2
            // back.
            responseData.setSeq(seq);
            responseData.setResult(1000);
            responseData.setMessage("success");
            ConfigRepBean configRepBean=new ConfigRepBean();
            // The device id is fixed while the token is copied from the request, so the reply
            // carries back the token the device sent.
            configRepBean.setDeviceid("123456");
            configRepBean.setToken(token);
            responseData.setData(configRepBean);
            //发送的消息序列化
             String json=new Gson().toJson(responseData);
             AppLog.Loge("需要回应的json为："+json);
             // The reply is only placed in the send box; it goes out when the send button is
             // pressed.
             send_msg.setText(json);
        }


    }




    //按钮点击监听
    View.OnClickListener sendDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            String msg_info = send_msg.getText().toString();
            if(!AppUtils.IsNullString(msg_info)) {
                if (connectThread != null) {
                    // The toast appears before sendData runs, so it shows whatever the send's
                    // outcome.
                    ToastView.centerShow(mContext,"发送成功");
                    connectThread.sendData(msg_info);
                    // hideInput comes from BaseFatherActivity and dismisses the keyboard after a
                    // send.
                    hideInput(WifiServerActivity.this);
                } else {
                    AppLog.Loge("connectThread == null");
                }
            }else{
                ToastView.centerShow(mContext,"发送内容不能为空");
            }
        }
    };

    //按钮点击监听
    View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wifi_server_test);
        btn_back=(ImageButton) getView(R.id.btn_back);
        tv_title=(TextView) getView(R.id.tv_title);
        btn_back.setOnClickListener(backClickListener);
        send_msg = (EditText)getView(R.id.send_msg);
        status_init=(TextView) getView(R.id.status_init);
        tv_cleanSendData=(TextView) getView(R.id.tv_cleanSendData);
        // Preloads a sample deviceconfig reply so the send button works before any request
        // arrives.
        send_msg.setText("{\"response\":\"deviceconfig\",\"seq\":0,\"result\":1000,\"message\":\"success\",\"data\":{\"deviceid\":\"123456789\",\"token\":\"123456\"}}");
        tv_title.setText("AP服务端");
        WIFI_HOTSPOT_SSID=getWifiConnectedSsid();
        // When no wlan IPv4 address exists, getWifiApIpAddress returns null and string
        // concatenation shows "null".
        status_init.setText("路由地址："+getWifiApIpAddress());

        findViewById(R.id.send).setOnClickListener(sendDataClickListener);
        text_state = (TextView)findViewById(R.id.receive);
        text_state.setMovementMethod(ScrollingMovementMethod.getInstance());
        // Application context is used for the system service; this manager is what getIp and
        // getRouterIp read.
        wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        tv_cleanSendData.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                text_state.setText("");
            }
        });
        // Runs last, after text_state is bound, because a failed connect appends to that view.
        startConnectWifi();
    }

    private void startConnectWifi(){
        listenerThread = new ListenerThread(PORT, handler);
        listenerThread.start();
        try {
            // Blocks the calling thread, the UI thread when reached from onCreate, for one second
            // after the listener thread starts and before the client thread is launched.
            Thread.sleep(1000);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // The socket is opened off the main thread because Android throws
        // NetworkOnMainThreadException for network I/O there.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Socket socket = null;
                try {
                    AppLog.Loge("ip getWifiApIpAddress()"+getWifiApIpAddress());
                    String wifi_ip = null;
                     wifi_ip = getWifiApIpAddress();
                    if (wifi_ip == null){
                        // Fallback address used only when no IPv4 address was found on a wlan
                        // interface.
                        wifi_ip = "192.168.43.1";
                    }

                    socket = new Socket(wifi_ip, PORT);
                    connectThread = new ConnectThread(socket, handler);
                    connectThread.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    // The failure is logged through runOnUiThread because views may only be
                    // touched from the UI thread.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            text_state.append("创建通信失败");
                            text_state.append("   " + AppUtils.timeDate(AppUtils.getNowTime()) + "\n");
                        }
                    });
                }
            }
        }).start();
    }




    /**
     * 当app有wifi热点的情况下 获取热点地址，WIFI是wlan开头
     * @return  热点地址
     */
    public String getWifiApIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en.hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                // Matches any interface whose name contains "wlan", such as wlan0 or wlan1; others
                // are skipped.
                if (intf.getName().contains("wlan")) {
                    for (Enumeration<InetAddress> enumIpAddr = intf.getInetAddresses(); enumIpAddr.hasMoreElements();) {
                        InetAddress inetAddress = enumIpAddr.nextElement();
                        // A four-byte address is IPv4; the first non-loopback one in enumeration
                        // order is returned, so IPv6 addresses are never chosen.
                        if (!inetAddress.isLoopbackAddress() && inetAddress.getAddress().length == 4) {
                            AppLog.Loge("Main"+ inetAddress.getHostAddress());
                            return inetAddress.getHostAddress();
                        }
                    }
                }
            }
        } catch (SocketException ex) {
            AppLog.Loge("Main"+ ex.toString());
        }
        return null;
    }



    private String getIp() {
        if (!wifiManager.isWifiEnabled()) {
            // Turns Wi-Fi on if it is off before reading the connection info.
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        // getIpAddress packs the address with the first octet in the lowest byte, which is what
        // intToIp unpacks.
        int ipAddress = wifiInfo.getIpAddress();
        String ip = intToIp(ipAddress);
        return ip;
    }

    private String getRouterIp() {
        if (!wifiManager.isWifiEnabled()) {
            wifiManager.setWifiEnabled(true);
        }
        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
        int ipAddress = wifiInfo.getIpAddress();
        String routeIp = intToRouterIp(ipAddress);
        return routeIp;
    }


    private String intToIp(int i) {
        return (i & 0xFF) + "." +
                ((i >> 8) & 0xFF) + "." +
                ((i >> 16) & 0xFF) + "." +
                (i >> 24 & 0xFF);
    }


    private String intToRouterIp(int i) {
        return (i & 0xFF)+ "." +
                ((i >> 8) & 0xFF)+ "." +
                ((i >> 16) & 0xFF) + ".1";
    }

    // 获取已连接手机的ip
    private ArrayList<String> getConnectedIP() {
        ArrayList<String> connectedIP = new ArrayList<String>();
        try {
            // Reads the kernel ARP table line by line; any read error is printed and the addresses
            // collected so far are returned.
            BufferedReader br = new BufferedReader(new FileReader(
                    "/proc/net/arp"));
            String line;
            while ((line = br.readLine()) != null) {
                // Columns are separated by runs of spaces; each line with at least four columns
                // contributes its first column, the IP field.
                String[] splitted = line.split(" +");
                if ((splitted != null) && (splitted.length >= 4)) {
                    connectedIP.add(splitted[0]);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return connectedIP;
    }


    private static String getWifiRouteIPAddress(Context context) {
        WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // The gateway comes from the DHCP lease rather than from the interface address.
        DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
        @SuppressWarnings("deprecation")
        String routeIp = Formatter.formatIpAddress(dhcpInfo.gateway);
        AppLog.Loge("route ip wifi route ip：" + routeIp);
        return routeIp;
    }


    /**
     * Finds the configured network whose networkId equals the current connection's and takes its
     * SSID; returns an empty string when the manager is null, the list is null or nothing matches.
     */
    public String getWifiConnectedSsid() {
        WifiManager wifiManager = (WifiManager) mContext.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        String wifiid = "";
        if (wifiManager != null) {
            WifiInfo info = wifiManager.getConnectionInfo();
            int netID = info.getNetworkId();
            List<WifiConfiguration> wifiConfigurations = wifiManager.getConfiguredNetworks();
            if (wifiConfigurations != null) {
                for (WifiConfiguration wifiConfiguration : wifiConfigurations) {
                    if (wifiConfiguration.networkId == netID) {
                        wifiid = wifiConfiguration.SSID;
                    }
                }
            }
        }

        // 针对获取到的wifi名称 需要去除前后的双引号
        if (wifiid != null && wifiid.startsWith("\"")) {
            // For example "\"Office\"" loses its leading and trailing quote to become Office.
            wifiid = wifiid.substring(1);
        }
        if (wifiid != null && wifiid.endsWith("\"")) {
            wifiid = wifiid.substring(0, wifiid.length() - 1);
        }
        return wifiid;
    }



    private void finishAct(){
        // Closes the ConnectThread before the listener, and nulls each field so a second call
        // skips the closes.
        if(connectThread!=null){
            connectThread.close();
            connectThread=null;
        }

        if(listenerThread!=null){
            listenerThread.close();
            // Interrupts the listener as well as closing it, unless it is already interrupted.
            if (!listenerThread.isInterrupted()){
                listenerThread.interrupt();
            }
            listenerThread=null;
        }
        Intent mIntent = new Intent();
        // Always reports RESULT_CANCELED with an empty Intent to the caller.
        setResult(Activity.RESULT_CANCELED,mIntent);
        finish();
        overridePendingTransition(R.anim.push_in_no,
                R.anim.push_right_out);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed here so it goes through finishAct and its thread cleanup
        // instead of the default finish.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            finishAct();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
