/*
 * Builds the text commands sent to a C5 collar over Bluetooth and parses the replies it sends
 * back. Every command has the form "<NAME>" or "<NAME,arg1,arg2,...>", built from the head, end
 * and comma constants below. The builder methods only return the string; sendOrder must then be
 * called with it to null-terminate it, wrap it in a packet and write it to the device at the given
 * address. Replies go to dealwithC5Recv, which strips the brackets, splits on commas and picks a
 * recv method by the first token. Some of those methods post a bean on the default EventBus inside
 * an EBFragment with a numeric code, and the rest only log.
 */
package com.selnerel.platform.collar5.utils;

import com.selnerel.platform.collar.dto.Collar5InforDTO;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.collar5.bean.BleFootStepData;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.bean.BleQueryBean;
import com.selnerel.platform.collar5.bean.BleQueryServerData;
import com.selnerel.platform.collar5.bean.ServerBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.NetstrapPacket;
import com.selnerel.platform.utils.LgqLogPlus;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class BleOrderUtils {

    /**
     * Frame delimiters. Every outgoing command starts with HEAD and ends with END. dealwithC5Recv
     * removes every occurrence of both before it splits a reply, so neither character can appear
     * inside an argument without changing how the reply parses.
     */
    public static final String CMD_ORDER_HEAD = "<";
    public static final String CMD_ORDER_END = ">";
    /**
     * Separates the command name from its arguments and the arguments from each other. Replies are
     * split on the same character, so an argument that contains a comma, such as an APN or a
     * server URL, shifts every later field by one.
     */
    private static final String CMD_ORDER_D = ",";
    /**
     * Command names. Each one is the first token of an outgoing command, and for replies it is the
     * token dealwithC5Recv compares to choose a handler.
     */
    private static final String CMD_CONFIG = "CONFIG";
    private static final String CMD_LOC = "LOC";
    private static final String CMD_LIGHTON = "LIGHTON";
    private static final String CMD_LIGHTOFF = "LIGHTOFF";
    private static final String CMD_QUERY = "QUERY";
    private static final String CMD_FOOTSTEP = "FOOTSTEP";
    private static final String CMD_FINDON = "FINDON";
    private static final String CMD_FINDOFF = "FINDOFF";
    private static final String CMD_POWEROFF = "POWEROFF";
    private static final String CMD_RESET = "RESET";
    private static final String CMD_UPGRADE = "UPGRADE";
    private static final String CMD_NTREG = "NTREG";
    private static final String CMD_LIGHTCTRL = "LIGHTCTRL";

    /**
     * Of this group, only QUERYSERVER has a reply branch in dealwithC5Recv.
     */
    private static final String CMD_APN = "APN";
    private static final String CMD_QUERYAPN = "QUERYAPN";
    private static final String CMD_AUTOSTEP = "AUTOSTEP";
    private static final String CMD_SETSERVER = "SETSERVER";
    private static final String CMD_QUERYSERVER = "QUERYSERVER";
    private static final String CMD_AGPS = "AGPS";
    private static final String CMD_QUERYAGPS = "QUERYAGPS";


    public static final String CMD_ORDER_SUCCESS = "0";
    public static final String CMD_ORDER_FAILURE = "1";


    /**
     * 是否发送基站定位
     * 1有
     * 0没有
     */
    public static String CTRL_BLE_UPLOC = "1";



    /**
     * 初始化设备
     */
    public static String initDevCollar5(String address, String ctrlIntervalNomal, String ctrlIntervalFeet, String ctrlIntervalSend,String step) {

        // Each interval falls back to 300 when AppUtils.IsNullString flags it or when it parses to
        // zero or less, so "0" or "-5" becomes "300" and "12.5" is kept. A non-numeric value such
        // as "abc" makes parseDouble throw; the catch only prints the stack trace, so the original
        // string is kept and still sent.
        int newCtrlIntervalNomal = 300;
        try {
            if (AppUtils.IsNullString(ctrlIntervalNomal)||Double.parseDouble(ctrlIntervalNomal)<=0){
                ctrlIntervalNomal = newCtrlIntervalNomal+"";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int newCtrlIntervalFeet = 300;
        try {
            if (AppUtils.IsNullString(ctrlIntervalFeet)||Double.parseDouble(ctrlIntervalFeet)<=0){
                ctrlIntervalFeet = newCtrlIntervalFeet+"";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        int newCtrlIntervalSend = 300;
        try {
            if (AppUtils.IsNullString(ctrlIntervalSend)||Double.parseDouble(ctrlIntervalSend)<=0){
                ctrlIntervalSend = newCtrlIntervalSend+"";
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        // The field order is fixed: CONFIG, normal interval, foot interval, send interval, the
        // current time as AppUtils.timeDateForC5Init formats it, AppUtils.getTzSec, step, then
        // CTRL_BLE_UPLOC, giving for example "<CONFIG,300,300,300,T,Z,S,1>". The step argument
        // gets no default like the intervals do.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_CONFIG+CMD_ORDER_D);
        cmd.append(AppUtils.dealDoubleNumber(ctrlIntervalNomal)+CMD_ORDER_D);
        cmd.append(AppUtils.dealDoubleNumber(ctrlIntervalFeet)+CMD_ORDER_D);
        cmd.append(AppUtils.dealDoubleNumber(ctrlIntervalSend)+CMD_ORDER_D);
        cmd.append(AppUtils.timeDateForC5Init(AppUtils.getNowTime())+CMD_ORDER_D);
        cmd.append(AppUtils.getTzSec() +CMD_ORDER_D);
        cmd.append(AppUtils.dealDoubleNumber(step)+CMD_ORDER_D);
        // CTRL_BLE_UPLOC is a public, non-final static, so the value other code last assigned to
        // it is what gets sent. It is the last field, so no comma follows it.
        cmd.append(CTRL_BLE_UPLOC);
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 获取定位
     */
    public static String locCollar5(String address) {

            // Produces the fixed string "<LOC>" and logs; the actual sending happens in sendOrder.
            StringBuffer cmd = new StringBuffer();
            cmd.append(CMD_ORDER_HEAD);
            cmd.append(CMD_LOC);
            cmd.append(CMD_ORDER_END);

            AppLog.Loge("C5发送蓝牙指令获取定位");
            return cmd.toString();
    }

    /**
     * APN修改
     */
    public static String setAPNCollar5(String address,String ctrlApn) {

        // The APN is inserted as given, so "internet" produces "<APN,internet>".
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_APN+CMD_ORDER_D);
        cmd.append(ctrlApn);
        cmd.append(CMD_ORDER_END);

        AppLog.Loge("C5发送蓝牙指令设置APN");
        return cmd.toString();
    }

    /**
     * 查询APN
     */
    public static String getAPNCollar5(String address) {

        // The device's answer, named QUERYAPN, has no branch in dealwithC5Recv and is only logged
        // as unhandled.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_QUERYAPN);
        cmd.append(CMD_ORDER_END);

        AppLog.Loge("C5发送蓝牙指令查询APN");
        return cmd.toString();
    }

    /**
     * 计步控制，当前不发送任何指令
     */
    public static String stepCtrlCollar5(String address, int step) {
        // Returns an empty string instead of a command. Passing it to sendOrder would still build
        // a packet from the single zero terminator byte.
        return "";
    }

    /**
     * 开灯  测试接口
     */
    public static String openLedCollar5Test(String address,long times) {
        // The duration is sent exactly as given, with no minutes-to-seconds conversion and no
        // colour fields, so times 30 gives "<LIGHTON,30>".
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_LIGHTON+CMD_ORDER_D);
        cmd.append(times+"");
        cmd.append(CMD_ORDER_END);
        return cmd.toString();
    }

    /**
     * 开灯，时长单位为分钟
     */
    public static String openLedCollar5(String address,long times, Collar5InforDTO c5InforBean) {

        // Colour values for the command. The list stays empty when no stored LED entry applies,
        // and then only the duration is sent.
        List<String> rgb = new ArrayList<>();

        /**
         *单色
         * {light:single,SingleValue}
         *双色{flash:mult,
         * mult{Device}}
         */
        LedDTO ledEntity = null;
        // The collar's stored LED settings are a JSON array of LedDTO. The first entry whose
        // isUseStatus is true is used, and any later active entries are ignored.
        String ledValue = c5InforBean.getLedValue();
        if (!AppUtils.IsNullString(ledValue)){


            Gson gson = new Gson();
            List<LedDTO> newLedList = gson.fromJson(ledValue, new TypeToken<List<LedDTO>>() {}.getType());
            if (newLedList!=null&&newLedList.size()>0){
                AppLog.Loge("获取C5灯光值成功");
                for (int i = 0; i < newLedList.size(); i++) {
                    if (newLedList.get(i).isUseStatus()){
                        ledEntity = newLedList.get(i);
                        break;
                    }
                }
            } else {
                AppLog.Loge("获取C5灯光值失败");
            }
        }
        // Converts the duration from minutes to the seconds sent to the device, so times 5 becomes
        // 300. This runs before the LED lookup result is checked, so it applies on every path.
        times = times*60;
        if (ledEntity!=null){
            AppLog.Loge("找到对应的灯光数据");
            // light with single adds the single value once. flash with single adds it twice. flash
            // with mult adds every entry of the collar's device colour array in order. Any other
            // combination leaves rgb empty. For example, flash, single and value V for 5 minutes
            // gives "<LIGHTON,300,V,V>".
            if (ledEntity.getMode().equals("light")){
                if (ledEntity.getLedStatus().equals("single")){//单色
                    AppLog.Loge("single单色为："+ledEntity.getSingleValue());
                        rgb.add(ledEntity.getSingleValue());
                }
            } else if (ledEntity.getMode().equals("flash")){//闪灯

                if (ledEntity.getLedStatus().equals("single")){//单色
                    rgb.add(ledEntity.getSingleValue());
                    rgb.add(ledEntity.getSingleValue());
                    AppLog.Loge("single单色为："+ledEntity.getSingleValue());
                } else if (ledEntity.getLedStatus().equals("mult")){//mult双色
                    if (c5InforBean.getC5LightColors()!=null&&c5InforBean.getC5LightColors().getDevice()!=null){
                        String[] device = c5InforBean.getC5LightColors().getDevice();
                        for (int i = 0; i < device.length; i++) {
                            rgb.add(device[i]);
                        }
                    }
                }
            }
        }

        String cmd = openLedCollar5(address,times, rgb);
        AppLog.Loge("打印出来的开灯指令为："+cmd);
        return cmd;
    }

    /**
     * 开灯
     */
    public static String openLedCollar5(String address,long times, List<String> rgb) {

        // Joins rgb after the duration with commas, so times 120 and ["A","B"] give
        // "<LIGHTON,120,A,B>". A null or empty list gives just "<LIGHTON,120>".
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_LIGHTON + CMD_ORDER_D);
        cmd.append(times);

        if (rgb!=null&&rgb.size()>0){
            cmd.append(CMD_ORDER_D);
            AppLog.Loge("找到对应的灯光数据");
            StringBuffer stringBuffer = new StringBuffer();
            // The last element is appended without a separator, so the frame ends with a value and
            // not with a comma.
            for (int i = 0; i < rgb.size(); i++) {
                if (i==(rgb.size()-1)){
                    stringBuffer.append(rgb.get(i));
                } else {
                    stringBuffer.append(rgb.get(i)+CMD_ORDER_D);
                }
            }
            cmd.append(stringBuffer.toString());
        }

        cmd.append(CMD_ORDER_END);
        return cmd.toString();
    }

    /**
     * 关灯
     */
    public static String closeLedCollar5(String address) {

        // Fixed "<LIGHTOFF>". The reply's first field is posted on EventBus code 1294 by
        // recvLightOff.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_LIGHTOFF);
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }


    /**
     * 查询设备的当前状态
     */
    public static String checkStatusCollar5(String address) {

        // The device answers with a QUERY reply, which recvQuery parses field by field.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_QUERY);
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 同步计步器
     */
    public static String footStepCollar5(String address) {

        // The device answers with a FOOTSTEP reply, which recvFootDtep turns into step data.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_FOOTSTEP);
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }


    /**
     * 寻宠大招
     */
    public static String openUrgencyCollar5(String address, String millis) {

        // millis is inserted as given, so "60000" gives "<FINDON,60000>". recvFinOn only logs the
        // reply.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_FINDON+ CMD_ORDER_D);
        cmd.append(millis);
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 关闭寻宠大招
     */
    public static String closeUrgencyCollar5(String address) {

        // Fixed "<FINDOFF>". recvFinOff only logs the reply.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_FINDOFF);
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 关机
     */
    public static String shutDownCollar5(String address) {

        // Fixed "<POWEROFF>". recvPowerOff only logs the reply.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_POWEROFF);
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 恢复出厂设置
     */
    public static String resetCollar5(String address) {

        // Fixed "<RESET>". recvRecvRest only logs the reply.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_RESET);
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 固件蓝牙通道升级
     */
    public static String upgradeCollar5(String address, String version, double size) {

        // size is a double, so 1024 is sent as "1024.0", and values of ten million or more appear
        // in E notation such as "1.0E7".
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_UPGRADE+CMD_ORDER_D);
        cmd.append(version +CMD_ORDER_D);
        cmd.append(size+"");
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 设置注网等待时长
     */
    public static String ntregTimeCollar5(String address, int timeNum) {

        // timeNum 120 gives "<NTREG,120>". No range check is made here.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_NTREG + CMD_ORDER_D);
        cmd.append(timeNum + "");
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 设置LED灯模式
     */
    public static String lightCtrlCollar5(String address, int lightCtrl) {

        // lightCtrl 2 gives "<LIGHTCTRL,2>". A LIGHTCTRL reply has no branch in dealwithC5Recv and
        // is logged as unhandled.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_LIGHTCTRL + CMD_ORDER_D);
        cmd.append(lightCtrl + "");
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }


    /**
     * 设置服务器
     */
    public static String setServerCollar5(String address, String url,int port) {

        // The URL and port are written without checks as the two arguments, so "host" and 9000
        // give "<SETSERVER,host,9000>". A SETSERVER reply is logged as unhandled.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_SETSERVER + CMD_ORDER_D);
        cmd.append(url + CMD_ORDER_D);
        cmd.append(port + "");
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 查询服务器
     */
    public static String queryServerCollar5(String address) {

        // The answer, QUERYSERVER, is parsed by recvQueryServer into two host and port pairs.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_QUERYSERVER );
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * agps设置
     */
    public static String setAGpsCollar5(String address, String auto) {

        // auto + "" turns a null argument into the text "null".
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_AGPS + CMD_ORDER_D);
        cmd.append(auto + "");
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }

    /**
     * 查询agps
     */
    public static String queryAGpsCollar5(String address) {

        // Fixed "<QUERYAGPS>". The reply has no branch in dealwithC5Recv and is logged as
        // unhandled.
        StringBuffer cmd = new StringBuffer();
        cmd.append(CMD_ORDER_HEAD);
        cmd.append(CMD_QUERYAGPS);
        cmd.append(CMD_ORDER_END);

        return cmd.toString();
    }




    //=======================================  发送  <接收  >>>>>>>>>>>>>>>>

    /**
     * 发送C5蓝牙指令，末尾补0
     *
     * @param order 指令
     */
    public static void sendOrder(String address, String order) {


        // getBytes uses the platform default charset, so for ASCII commands each character becomes
        // one byte. A zero byte is then appended as a terminator, so "<LOC>" (5 bytes) becomes 6
        // bytes ending in 0.
        byte[] bytes = order.getBytes();
        byte[] bs = new byte[bytes.length+1];
        for (int i = 0; i < bytes.length; i++) {
            bs[i] = bytes[i];
        }
        bs[bytes.length] = 0;


        // The terminated bytes are wrapped by NetstrapPacket.createBleStringPacket. The packet's
        // bytes go to the BluetoothRWByMac instance obtained for this address. Replies are handled
        // by dealwithC5Recv, not here.
        byte[] datas = NetstrapPacket.createBleStringPacket(bs).getBytes();
        BluetoothRWByMac.getInstance(address).sendC5(datas);
    }


    /**
     * C5处理信息
     *
     * @param notify
     */
    public static void dealwithC5Recv(C5RecvNotifyEvent notify) {
        // A null event is ignored. An empty data string is logged and dropped before any parsing.
        if (notify != null){

            String currentAddress = notify.address;

            //过滤异常数据
            if (AppUtils.IsNullString(notify.data)){
                AppLog.Loge("C5 设备响应指令为空");
                return;
            }

            try {

                // Every "<" and ">" is removed, not just the outer pair, and the rest is split on
                // commas. For example, "<LIGHTON,0>" becomes ["LIGHTON","0"] and recvLightOn
                // receives "0". Java's split drops trailing empty fields, so "<LIGHTON,>" yields
                // one element, cmd[1] throws, and the catch below logs it.
                String[] cmd = notify.data.replace(CMD_ORDER_HEAD, "").replace(CMD_ORDER_END, "").split(CMD_ORDER_D);

                // Plain acknowledgements pass on only the first argument. QUERY, FOOTSTEP and
                // QUERYSERVER pass the whole raw reply, because their handlers split it again and
                // need every field.
                if (cmd[0].equals(CMD_CONFIG)) {//初始化配置
                    BleOrderUtils.recvConfig(currentAddress,cmd[1]);

                } else if (cmd[0].equals(CMD_LIGHTON)) {//开灯
                    BleOrderUtils.recvLightOn(currentAddress,cmd[1]);

                } else if (cmd[0].equals(CMD_LIGHTOFF)) {//关灯
                    BleOrderUtils.recvLightOff(currentAddress,cmd[1]);

                } else if (cmd[0].equals(CMD_QUERY)) {//查询设备状态
                    BleOrderUtils.recvQuery(currentAddress,notify.data);

                } else if (cmd[0].equals(CMD_FOOTSTEP)) {//同步计步器数据
                    BleOrderUtils.recvFootDtep(currentAddress,notify.data);

                } else if (cmd[0].equals(CMD_FINDON)) {//开启寻宠大招
                    BleOrderUtils.recvFinOn(currentAddress,cmd[1]);

                } else if (cmd[0].equals(CMD_FINDOFF)) {//关闭寻宠大招
                    BleOrderUtils.recvFinOff(currentAddress,cmd[1]);

                } else if (cmd[0].equals(CMD_POWEROFF)) {//关机
                    BleOrderUtils.recvPowerOff(currentAddress,cmd[1]);

                } else if (cmd[0].equals(CMD_RESET)) {//恢复出厂设置
                    BleOrderUtils.recvRecvRest(currentAddress,cmd[1]);

                } else if (cmd[0].equals(CMD_UPGRADE)) {//固件蓝牙通道升级
                    BleOrderUtils.recvUpgrade(currentAddress,cmd[1]);

                } else if (cmd[0].equals(CMD_NTREG)) {//设置注网等待时长
                    BleOrderUtils.recvNtreg(currentAddress,cmd[1]);

                } else if (cmd[0].equals(CMD_QUERYSERVER)) {//查询服务器地址
                    BleOrderUtils.recvQueryServer(currentAddress,notify.data);

                } else {
                    // Replies whose name has no branch here, such as LOC, APN, QUERYAPN,
                    // LIGHTCTRL, SETSERVER, AGPS and QUERYAGPS, are only logged.
                    AppLog.Loge("待处理的指令"+cmd[0]);
                }
            } catch (Exception e) {
                // Any exception from parsing or from a handler, including an index past the end of
                // the fields, is caught and logged, so one malformed reply does not propagate to
                // the caller.
                e.printStackTrace();
                AppLog.Loge("C5指令接收异常："+e.getMessage());
            }
        }
    }

    /**
     * 接收 初始化设备的指令
     * @param cmd
     */
    private static void recvConfig(String mac, String cmd) {

        // Posts the device address and the reply's first argument as a BleNomalBean on EventBus
        // code 1292.
        LgqLogPlus.e("蓝牙初始化设备参数--C5蓝牙-响应：" + cmd);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(mac);
        bleNomalBean.setData(cmd);
        EventBus.getDefault().post(new EBFragment(1292,bleNomalBean));
    }


    /**
     * 接收 开灯指令
     *
     */
    private static void recvLightOn(String mac, String cmd) {

        // Same shape as recvConfig, but posted on code 1293.
        LgqLogPlus.e("蓝牙开灯---C5蓝牙响应：" + cmd);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(mac);
        bleNomalBean.setData(cmd);
        EventBus.getDefault().post(new EBFragment(1293,bleNomalBean));
    }

    /**
     * 接收 关灯指令
     *
     */
    private static void recvLightOff(String mac, String cmd) {
        // Same shape as recvConfig, but posted on code 1294.
        LgqLogPlus.e("蓝牙关灯-C5蓝牙--响应：" + cmd);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(mac);
        bleNomalBean.setData(cmd);
        EventBus.getDefault().post(new EBFragment(1294,bleNomalBean));

    }

    /**
     * 接收 查询设备的当前状态
     *
     */
    private static void recvQuery(String mac, String cmd) {

        // Splits the full reply again. Index 0 is the QUERY name, and indexes 1 to 15 map in order
        // to sn, imei, iccid, power, sig, version, LED status, urgency steps, normal steps,
        // urgency flag, urgency stop time, step upload interval, device time, time zone and wifi
        // max count.
        String[] xxx = cmd.replace(BleOrderUtils.CMD_ORDER_HEAD, "").replace(BleOrderUtils.CMD_ORDER_END, "").split(BleOrderUtils.CMD_ORDER_D);

        LgqLogPlus.e("蓝牙查询设备状态-C5蓝牙返回--响应："+xxx.length);

        //解析当前状态，缺失或无效的字段忽略
        BleQueryBean data = new BleQueryBean();
        data.setDeviceData(cmd);
        data.setMac(mac);

        // Each field has its own try, so a short reply or an unparsable number leaves only that
        // field unset. A reply with six parts sets sn through sig and nothing after. The raw reply
        // is always kept in deviceData.
        try {
            data.setSn(xxx[1]);
        }catch (Exception e){

        }
        try {
            data.setImei(xxx[2]);
        }catch (Exception e){

        }
        try {
            data.setIccid(xxx[3]);
        }catch (Exception e){

        }
        try {
            data.setPower(Integer.parseInt( xxx[4] ));
        }catch (Exception e){

        }
        try {
            data.setSig(Integer.parseInt( xxx[5] ));
        }catch (Exception e){

        }
        try {
            data.setVersion(xxx[6]);
        }catch (Exception e){

        }
        try {
            data.setLedStatus(Integer.parseInt( xxx[7]));
        }catch (Exception e){

        }
        try {
            data.setUrgencyFootstep(Long.parseLong( xxx[8] ));
        }catch (Exception e){

        }
        try {
            data.setNormalFootstep(Long.parseLong( xxx[9] ));
        }catch (Exception e){

        }
        try {
            data.setIsUrgency(Integer.parseInt( xxx[10]));
        }catch (Exception e){

        }
        try {
            data.setStopUrgencyTime(Long.parseLong( xxx[11] ));
        }catch (Exception e){

        }
        try {
            data.setUploadFootstepInterval(Long.parseLong( xxx[12] ));
        }catch (Exception e){

        }
        try {
            data.setDevNowTime(Long.parseLong( xxx[13] ));
        }catch (Exception e){

        }
        try {
            data.setDevTimeZone(Integer.parseInt( xxx[14]));
        }catch (Exception e){

        }
        try {
            data.setWifiMaxCount(Integer.parseInt( xxx[15]));
        }catch (Exception e){

        }

        // The bean is posted on code 1536 even when every field failed to parse.
        EventBus.getDefault().post(new EBFragment(1536,data));

    }

    /**
     * 接收 同步计步器数据
     *
     */
    private static void recvFootDtep(String mac, String cmd) {


        // Splits the raw reply. Index 0 is FOOTSTEP, index 1 is the device time, and each later
        // element is one step entry, kept as a string in its original order.
        String[] xxx = cmd.replace(BleOrderUtils.CMD_ORDER_HEAD, "").replace(BleOrderUtils.CMD_ORDER_END, "").split(",");

        //解析当前状态
        BleFootStepData data = new BleFootStepData();
        data.setDeviceData(cmd);
        data.setMac(mac);

        // For example, "<FOOTSTEP,T,10,20>" gives devTime "T" and step data ["10","20"]. A reply
        // holding only the name sets neither the time nor the list.
        if (xxx!=null&&xxx.length>1){

            data.setDevTime(xxx[1]);
            List<String> listStep = new ArrayList<>();

            for (int i = 0; i < xxx.length; i++) {

                if (i==0||i==1){
                    continue;
                }

                AppLog.Loge("步数数据:"+i+"---"+xxx[i]);
                listStep.add(xxx[i]);
            }
            data.setStepData(listStep);
        }

        AppLog.Loge("蓝牙同步运动数据---响应：" + data.getStepData().size());
        // Posted on code 1295 with the device address and the raw reply attached.
        EventBus.getDefault().post(new EBFragment(1295,data));
    }

    /**
     * 接收 开启寻宠大招
     *
     */
    private static void recvFinOn(String mac, String cmd) {
        // Only logs; no event is posted for a FINDON reply.
        AppLog.Loge("蓝牙打开寻宠模式---响应：" + cmd);

    }

    /**
     * 接收 关闭寻宠大招
     *
     */
    private static void recvFinOff(String mac, String cmd) {
        // Only logs; no event is posted for a FINDOFF reply.
        AppLog.Loge("蓝牙关闭寻宠模式---响应：" + cmd);

    }

    /**
     * 接收 关机指令
     *
     */
    private static void recvPowerOff(String mac, String cmd) {
        // Only logs; no event is posted for a POWEROFF reply.
        AppLog.Loge("蓝牙关机---响应：" + cmd);
    }

    /**
     * 接收 恢复出厂设置
     *
     */
    private static void recvRecvRest(String mac, String cmd) {
        // Only logs; no event is posted for a RESET reply.
        AppLog.Loge("蓝牙恢复出厂设置---响应：" + cmd);
    }

    /**
     * 接收 固件蓝牙通道升级
     *
     */
    private static void recvUpgrade(String mac, String cmd) {
        // Only logs; no event is posted for an UPGRADE reply.
        AppLog.Loge("蓝牙固件蓝牙通道升级---响应：" + cmd);
    }

    /**
     * 接收 设置注网等待时长
     *
     */
    private static void recvNtreg(String mac, String cmd) {
        // Only logs; no event is posted for an NTREG reply.
        AppLog.Loge("蓝牙设置注网等待时长---响应：" + cmd);
    }

    /**
     * 接收 查询服务器地址
     *
     */
    private static void recvQueryServer(String mac, String cmd){

        AppLog.Loge("查询设备服务器地址,数据返回："+cmd);

        // Indexes 1 and 2 hold the app server host and port, and indexes 3 and 4 the default
        // server. For example, "<QUERYSERVER,a,9000,b,80>" yields a:9000 and b:80.
        String[] split = cmd.replace(BleOrderUtils.CMD_ORDER_HEAD, "").replace(BleOrderUtils.CMD_ORDER_END, "").split(",");
        //解析当前状态
        BleQueryServerData data = new BleQueryServerData();
        data.setDeviceData(cmd);
        data.setMac(mac);

        // A pair is stored only when both parts pass AppUtils.IsNullString and the port parses as
        // an int. A missing index or a bad port leaves that server unset, and the other pair is
        // still tried.
        try {

            if (!AppUtils.IsNullString(split[1])
                    &&!AppUtils.IsNullString(split[2])){
                String url = split[1];
                int port = Integer.parseInt(split[2]);
                ServerBean appServerBean = new ServerBean();
                appServerBean.setUrl(url);
                appServerBean.setPort(port);
                data.setAppServer(appServerBean);
            }
        }catch (Exception e){

        }

        try {
            if (!AppUtils.IsNullString(split[3])
                    &&!AppUtils.IsNullString(split[4])){
                String url = split[3];
                int port = Integer.parseInt(split[4]);
                ServerBean appServerBean = new ServerBean();
                appServerBean.setUrl(url);
                appServerBean.setPort(port);
                data.setDefultServer(appServerBean);
            }
        }catch (Exception e){

        }


        AppLog.Loge("蓝牙查询服务器地址---响应：" + cmd);
        // Posted on code 24577 even when neither server was filled in.
        EventBus.getDefault().post(new EBFragment(24577,data));
    }


}
