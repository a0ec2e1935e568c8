/*
 * Builds text command frames for F01-family feeders, sends them over Bluetooth to the device with
 * a given MAC, and handles the replies. Outgoing commands are either a raw test string or a
 * Gson-serialized CodeData, wrapped in the head and end markers. Incoming data arrives as an
 * F01RecvNotifyEvent and is unwrapped. A reply that mentions the network-config code is parsed
 * into a ResponseData and posted on the default EventBus. All methods are static and keep no
 * state, so callers may use them from any screen without setup.
 */
package com.selnerel.platform.feeder.activity.F01;

import com.selnerel.platform.collar5.utils.BluetoothRWByMac;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.bean.CodeData;
import com.selnerel.platform.bean.ConfigBean;
import com.selnerel.platform.feeder.activity.F01.bean.F01RecvNotifyEvent;
import com.selnerel.platform.feeder.activity.F01.bean.RecvDto;
import com.selnerel.platform.feeder.activity.F01.bean.ResponseData;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.google.gson.Gson;

import org.greenrobot.eventbus.EventBus;

/**
 *
 * 命令交互的处理类
 */
public class F01BleOrderUtils {

    /**
     * Every frame is HEAD + payload + END, e.g. testOrderF01Data("abc") gives "SELNEREL<abc>";
     * dealwithF01Recv strips the same markers, so both sides must change together.
     */
    public static final String CMD_ORDER_HEAD = "SELNEREL<";
    public static final String CMD_ORDER_END = ">";

    //配网
    public static final String CMD_DEV_CONFIG = "deviceconfig";

    /**
     * 配网
     *
     * 下发数据：
     * {"code": "deviceconfig","seq": 1,
     * "data": {"ssid": "xxxx","pwd": "xxxx","token":"xxxxxxxx","server": "server","port": xxxx}}
     */
    public static String configNetF01Data(String ssid, String pwd, String server, int port, String token) {
        StringBuffer sbf = new StringBuffer();
        sbf.append(CMD_ORDER_HEAD);

        ConfigBean bean = new ConfigBean();
        bean.setSsid(ssid);
        bean.setPwd(pwd);
        bean.setServer(server);
        bean.setPort(port);
        bean.setToken(token);

        CodeData codeData = new CodeData();
        codeData.setCode(CMD_DEV_CONFIG);
        // The sequence number is always 1, so replies cannot be told apart by seq; dealwithF01Recv
        // matches them by the code text instead.
        codeData.setSeq(1);
        codeData.setData(bean);

        // Gson omits null fields by default, so a null ssid, pwd, server or token is left out of
        // the JSON instead of being sent as null.
        String configstr = new Gson().toJson(codeData);

        sbf.append(configstr);
        sbf.append(CMD_ORDER_END);
        return sbf.toString();
    }


    /**
     * 测试通信用
     */
    public static String testOrderF01Data(String order) {
        StringBuffer sbf = new StringBuffer();
        sbf.append(CMD_ORDER_HEAD);
        sbf.append(order);
        sbf.append(CMD_ORDER_END);
        return sbf.toString();
    }



    /**
     * 发送F01的命令
     */
    public static int sendOrder(String bleMac, String order) {
        AppLog.Loge("dcgble", "F01指令发送  mac:" + bleMac + "----" + order);
        // getBytes() with no argument uses the platform default charset, so non-ASCII text is
        // encoded with that charset; the int returned is whatever sendF01 reports.
        byte[] bytes = order.getBytes();
        return BluetoothRWByMac.getInstance(bleMac).sendF01(bytes);
    }

    public static int sendOrder2(String bleMac, String order){
        AppLog.Loge("dcgble","F01指令发送  mac:" + bleMac + "----" + order);
        byte[] bytes = order.getBytes();
        return BluetoothRWByMac.getInstance(bleMac).sendF01(bytes);
    }

    /**
     * 发送F10的命令
     */
    public static int sendOrderF10(String bleMac, String order) {
        AppLog.Loge("dcgble", "F10指令发送  mac:" + bleMac + "----" + order);
        byte[] bytes = order.getBytes();
        // Same framing path as sendOrder, but it writes through sendF10 on the same per-MAC
        // BluetoothRWByMac instance.
        return BluetoothRWByMac.getInstance(bleMac).sendF10(bytes);
    }


    /**
     * F01设备的接收数据,处理返回的回执事件
     */
    public static void dealwithF01Recv(F01RecvNotifyEvent recvEvent) {
        // A null event is dropped silently; null or empty data is logged and dropped.
        if (recvEvent != null) {
            String mac = recvEvent.address;
            String devData = recvEvent.data;
            if (AppUtils.IsNullString(devData)) {
                AppLog.Loge("F01 设备响应指令为空");
                return;
            }
            try {
                //解析是什么命令
                if (devData.startsWith(CMD_ORDER_HEAD)) devData = devData.substring(CMD_ORDER_HEAD.length());
                if (devData.endsWith(CMD_ORDER_END)) devData = devData.substring(0, devData.length() - CMD_ORDER_END.length());
                AppLog.Loge("F01接收到蓝牙响应为：" + devData);

                // This is a substring test on the whole payload, so any reply whose text contains
                // deviceconfig anywhere, even inside a value, goes to recvConfig; all others are
                // only logged.
                if (devData.contains(CMD_DEV_CONFIG)) {
                    recvConfig(mac, devData);
                } else {
                    AppLog.Loge( "待处理的指令" + devData);
                }

            } catch (Exception e) {
                // Any exception while routing is caught here, so a bad frame never reaches the
                // code that delivered the event.
                e.printStackTrace();
            }
        }
    }


    private static void recvConfig(String mac, String res) {
        AppLog.Loge("F01蓝牙响应配网参数---响应：" + res);
        try {
            RecvDto recvDto = new RecvDto();
            // If parsing fails, the catch below logs the error and no event is posted. On success,
            // listeners for code 1538 receive the MAC together with the parsed response.
            ResponseData responseData = new Gson().fromJson(res, ResponseData.class);
            recvDto.setMac(mac);
            recvDto.setData(responseData);
            EventBus.getDefault().post(new EBFragment(1538, recvDto));
        } catch (Exception e) {
            AppLog.Loge("F01 蓝牙配网数据解析数据异常，" + e.getMessage());
            e.printStackTrace();
        }
    }

}
