/*
 * A debug screen that acts as a UDP client to the current Wi-Fi gateway on port 7000. On start it
 * creates the UdpClient, then polls for datagrams on a main-looper timer and appends each reply to
 * the receive log. The user types or generates a command in the input box and sends it. Sending
 * and receiving each run on a short-lived background thread and post their text back with
 * runOnUiThread. The config button, after login, fetches server settings that arrive through
 * mHandler and become a network-config command placed in the input box but not sent. The back
 * button, the back key or onDestroy close the client and stop the timer.
 */
package com.selnerel.platform.test.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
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
import com.selnerel.platform.feeder.activity.F01.udp.UdpClient;
import com.selnerel.platform.feeder.activity.F01.udp.UdpClientFactory;
import com.selnerel.platform.feeder.activity.F01.udp.UdpConnectOptions;
import com.selnerel.platform.feeder.utils.CommonStringUtils;
import com.selnerel.platform.feeder.utils.SharedPreferUtil;
import com.selnerel.platform.feeder.widget.ToastView;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.BaseFatherActivity;

import java.io.IOException;
import java.net.DatagramPacket;

public class UdpTestActivity extends BaseFatherActivity{
    private ImageButton btn_back;
    private TextView tv_title,tv_titleTip,tv_sendData,tv_getData,tv_cleanSendData,tv_cleanGetData;
    private EditText et_order;
    private Button send_order,btn_config,btn_testShort,btn_testLong;
    private UdpClient mUdpClient;
    /**
     * startConnectApWifi overwrites this with the gateway address from the DHCP info; only the
     * port keeps its initial value.
     */
    private String SERVER_IP = "192.168.0.1";
    private int SERVER_PORT = 7000;
    /**
     * Holds the most recent config that arrived through mHandler.
     */
    private BasicDto mBasicDto;
    /**
     * Runs on the main looper, so results from network callbacks can reach the views here. What 1
     * carries the BasicDto that getF01ConfigDataByServer posts with sendMessage(1, ...) and leads
     * to startConnectF01. What 2 shows msg.obj as a centered toast.
     */
    Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    mBasicDto = (BasicDto) msg.obj;
                    startConnectF01(mBasicDto);
                    break;
                case 2:
                    ToastView.centerShow(mContext,String.valueOf(msg.obj));
                    break;
            }
        }
    };
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_udp_test);
        setCanSwipeFinish(false);
        initView();
        // Resets the poll state before starting. removeCallbacks comes first so that running this
        // again never queues a second chain of the runnable, and the first tick fires after
        // delayMillis, which is 1000 ms.
        timeCount = 0;
        delayMillis = 1000;
        if(handlerTime==null){
            handlerTime= new Handler(Looper.getMainLooper());
        }
        handlerTime.removeCallbacks(runnable);
        handlerTime.postDelayed(runnable, delayMillis);
        // Runs after initView because it writes the address into tv_titleTip.
        startConnectApWifi();
    }
    private void initView(){
        btn_back = (ImageButton) getView(R.id.btn_back);
        tv_title = (TextView) getView(R.id.tv_title);
        tv_titleTip = (TextView) getView(R.id.tv_titleTip);
        btn_back.setOnClickListener(backClickListener);

        tv_title.setText("UDP调试(客户端)");

        et_order = (EditText) getView(R.id.et_order);
        send_order = (Button) getView(R.id.send_order);
        tv_sendData =(TextView) getView(R.id.tv_sendData);
        tv_getData =(TextView) getView(R.id.tv_getData);
        tv_sendData.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_getData.setMovementMethod(ScrollingMovementMethod.getInstance());
        tv_sendData.setText("");
        tv_getData.setText("");
        tv_sendData.append("发送:\n");
        tv_getData.append("接收:\n");
        tv_cleanSendData =(TextView) getView(R.id.tv_cleanSendData);
        tv_cleanGetData =(TextView) getView(R.id.tv_cleanGetData);

        btn_config = (Button) getView(R.id.btn_config);
        btn_testShort = (Button) getView(R.id.btn_testShort);
        btn_testLong = (Button) getView(R.id.btn_testLong);
        tv_cleanSendData.setOnClickListener(cleanSendDataClickListener);
        tv_cleanGetData.setOnClickListener(cleanGetDataClickListener);
        send_order.setOnClickListener(sendOrderClickListener);
        btn_config.setOnClickListener(configClickListener);
        btn_testShort.setOnClickListener(testShortClickListener);
        btn_testLong.setOnClickListener(testLongClickListener);
    }
    View.OnClickListener cleanSendDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Clearing puts back only the header line, so later appends start below it.
            tv_sendData.setText("发送：\n");
        }
    };
    View.OnClickListener cleanGetDataClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            tv_getData.setText("接收：\n");
        }
    };
    View.OnClickListener sendOrderClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // The same trimmed text is both checked and sent. String.getBytes() encodes it as
            // UTF-8 on Android, which matches the UTF-8 decoding in the receive loop.
            String orderStr =  et_order.getText().toString().trim();
            if(!AppUtils.IsNullString(orderStr)){
                // send() runs on its own thread because network I/O is not allowed on the main
                // thread; the sent text is shown back on the main thread.
                new Thread(){
                    public void run() {
                        try {
                            AppLog.Loge("发送数据："+orderStr);
                            mUdpClient.send(orderStr.getBytes());
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    tv_sendData.append(AppUtils.onLoadTime()+"  "+orderStr+"\n");
                                }
                            });
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    };
                }.start();
            }else{
                ToastView.bottomShow(mContext,"发送内容不能为空");
            }
        }
    };
    View.OnClickListener configClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Fetching the config needs the user token, so it is offered only after login.
            if(AppUtils.IsLogin(mContext)){
                getF01ConfigDataByServer();
            }else{
                ToastView.bottomShow(mContext,"请先登录APP");
            }
        }
    };
    View.OnClickListener testShortClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Only fills the input box with a generated command; a separate tap on send_order
            // sends it.
            String common= F01BleOrderUtils.testOrderF01Data("123");
            AppLog.Loge("发送的F01蓝牙指令为："+common);
            et_order.setText(common);
        }
    };
    View.OnClickListener testLongClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Same as the short test, but with a 26-character payload to exercise a longer
            // command.
            String common= F01BleOrderUtils.testOrderF01Data("qwertyuiopasdfghjklmnbvcxz");
            AppLog.Loge("发送的F01蓝牙指令为："+common);
            et_order.setText(common);
        }
    };
    View.OnClickListener backClickListener =  new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finishAct();
        }
    };
    /**
     * stopHandlerTime sets this to null, and the runnable checks it before re-posting; that check
     * is what ends the loop.
     */
    Handler  handlerTime = new Handler(Looper.getMainLooper());
    /**
     * Only the remainder modulo 3 matters: ticks 3, 6 and 9 start a receive, while ticks 1, 2, 4
     * and 5 only re-post.
     */
    private volatile long timeCount = 0;
    private volatile long delayMillis = 1000;
    /**
     * Runs on the main looper every delayMillis (1000 ms). Only every third tick (3 s) starts a
     * thread that blocks in receive(), so a slow reply never stalls the UI; what it receives is
     * shown on the main thread.
     */
    Runnable runnable = new Runnable () {
        public void run () {
            timeCount++;
            if(timeCount%3==0){
                new Thread(){
                    public void run() {
                        try {
                            // Nothing is received if creation in startConnectApWifi threw before
                            // mUdpClient was assigned, or if init did not report success; the tick
                            // then ends quietly.
                            if(null!=mUdpClient&&mUdpClient.isInitSuccess()){
                                DatagramPacket recvPacket = mUdpClient.receive();// 从服务器得到数据
                                // Only the first getLength() bytes are decoded, because the packet
                                // buffer can be larger than the datagram that arrived.
                                String recvStr = new String(recvPacket.getData(), 0, recvPacket.getLength(), "UTF-8");
                                AppLog.Loge("打印输出结果："+recvStr);
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        tv_getData.append(AppUtils.onLoadTime()+"  "+recvStr+"\n");
                                    }
                                });
                            }
                        } catch (IOException e) {
                            AppLog.Loge("F01接收异常,"+e.getMessage());
                            e.printStackTrace();
                        }
                    };
                }.start();
            }
            // Re-posting itself keeps the one-second cadence going until stopHandlerTime nulls the
            // handler.
            if(handlerTime != null){
                handlerTime.postDelayed(this,delayMillis);
            }
        }
    };
    private  void startConnectApWifi(){
        // The target is the Wi-Fi gateway, so the device must be joined to the network whose
        // router runs the UDP server.
        SERVER_IP = getWifiRouteIPAddress(mContext);
        AppLog.Loge("启动链接热点："+SERVER_IP+"---端口："+SERVER_PORT);
        tv_titleTip.setText("当前ip："+SERVER_IP+"  端口："+SERVER_PORT);
        tv_titleTip.setVisibility(View.VISIBLE);
        // Any exception here is only logged and the screen stays open; the isInitSuccess guard
        // keeps the poller from receiving on a client that did not initialise.
        try {
            UdpConnectOptions udpConnectOptions = new UdpConnectOptions(SERVER_IP,SERVER_PORT);
            UdpClientFactory udpClientFactory = new UdpClientFactory(udpConnectOptions);
            mUdpClient = udpClientFactory.getClientInstance();
            mUdpClient.init();
        } catch (Exception e) {
            AppLog.Loge("UDP创建异常："+e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * 通过服务器获取F01配置文件
     */
    private void getF01ConfigDataByServer(){
        // The saved devmode picks the device type: 25 selects F10, while 21, the default 12 and
        // any other value keep F01.
        int devmode = SharedPreferUtil.getIntVal(getApplicationContext(), "devmode", "SerInfo", 12);
        String mType = "F01";
        if (devmode == 21) {
            mType = "F01";
        } else if (devmode == 25) {
            mType = "F10";
        }
        String userToken = AppUtils.getUserToken(mContext);
        // On success the result goes through mHandler with what 1 to reach startConnectF01 on the
        // main thread. On failure the code and message are shown as a toast.
        F01Biz.getF01BasicBaseConfig(userToken,mType,new MyNetBack() {
            @Override
            public boolean onFail(int code, String msg) {
                HttpToast.ToastDefault(UdpTestActivity.this,code,msg);
                return false;
            }

            @Override
            public void onSuccess(Object obj) {
                AppUtils.sendMessage(1,obj,mHandler);
            }
        });
    }
    private void startConnectF01(BasicDto mBasicDto){
        // Both the DTO and its server entry are required; without them the input box is left
        // unchanged.
        if(null!=mBasicDto&&null!=mBasicDto.getServer()){
            String token = mBasicDto.getToken();
            String server =  mBasicDto.getServer().getUrl();
            int port =  mBasicDto.getServer().getPort();
            String num = AppUtils.getAppUUID(mContext);
            String uid = CommonStringUtils.genRandomNumByUUid(num,10);
            // Builds the config command from fixed network arguments plus the server URL, port and
            // token from the response. It only fills et_order; the user still taps send.
            String configOrder = F01BleOrderUtils.configNetF01Data("testap3","WIFI_PASSWORD_PLACEHOLDER",server,port,token);
            AppLog.Loge("发送的F01蓝牙指令为："+configOrder);
            et_order.setText(configOrder);
        }
    }
    /**
     * Tears down the socket and the timer before finish() so that no later tick or receive thread
     * touches a closing screen. The result is always RESULT_CANCELED with an empty intent.
     */
    private  void finishAct(){
        stopWay();
        stopHandlerTime();
        setResult(Activity.RESULT_CANCELED, new Intent());
        finish();
        overridePendingTransition(R.anim.push_in_no,R.anim.push_right_out);
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Routes the back key through finishAct so that it gets the same teardown and exit
        // animation as the back button; returning true consumes the key.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishAct();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
    @Override
    protected void onDestroy() {
        // Repeats the teardown for exits that bypass finishAct. stopHandlerTime does nothing the
        // second time because handlerTime is already null.
        stopWay();
        stopHandlerTime();
        super.onDestroy();
    }
    private  void stopWay(){
        if(mUdpClient!=null){
            mUdpClient.close();
        }
    }
    private  void stopHandlerTime(){
        if(handlerTime != null){
            // removeCallbacks drops the pending tick, and nulling the handler stops a tick that is
            // already running from posting again.
            handlerTime.removeCallbacks(runnable);
            handlerTime = null;
        }
    }

    private static String getWifiRouteIPAddress(Context context) {
        WifiManager wifi_service = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        // getDhcpInfo gives the gateway as an int with the first octet in the low byte, so
        // Formatter turns 0x0100A8C0 into 192.168.0.1.
        DhcpInfo dhcpInfo = wifi_service.getDhcpInfo();
        //DhcpInfo中的gateway是一个int型的变量，通过Formatter将其转化为字符串IP地址
        String routeIp = Formatter.formatIpAddress(dhcpInfo.gateway);
        AppLog.Loge("route ip wifi route ip："+routeIp);
        return routeIp;
    }
}
