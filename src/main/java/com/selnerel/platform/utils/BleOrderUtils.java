/*
 * Builds the text commands sent to collar devices over Bluetooth, turns a command string into a
 * byte packet, and parses the devices' text replies. Each builder is a static method that
 * concatenates a fixed command name and its arguments in a set order, with no shared state between
 * calls. sendOrder adds a zero terminator to a built string and wraps it in a packet. Replies
 * enter through dealwithC5Recv, which strips the brackets, splits on commas and dispatches on the
 * first field to a recv handler. Some handlers fill a bean and post it on the default EventBus
 * inside an EBFragment with a numeric code, and others only log.
 */
package com.selnerel.platform.utils;

import android.text.TextUtils;

import com.selnerel.platform.bean.BleFootStepData;
import com.selnerel.platform.bean.BleQueryBean;
import com.selnerel.platform.bean.Collar5InformationBean;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.bean.ServerBean;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.ui.device.collar.ble.BleNomalBean;
import com.selnerel.platform.ui.device.collar.ble.BleQueryServerData;
import com.selnerel.platform.ui.device.collar.ble.C5RecvNotifyEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 蓝牙指令生成
 */
public class BleOrderUtils {
    /**
     * Every command is framed as CMD_ORDER_HEAD, the command name, then optional arguments each
     * preceded by CMD_ORDER_D, then CMD_ORDER_END, e.g. "<LIGHTCTRL,30>". The reply parsers reuse
     * these constants to strip and split, except recvFootDtep, which uses the literal brackets.
     * Changing a constant therefore changes both the outgoing framing and most of the parsing.
     */
    public static final String CMD_ORDER_END = ">";
    public static final String CMD_ORDER_HEAD = "<";
    public static final String CMD_ORDER_D = ",";

    public static final String CMD_ORDER_SUCCESS = "0";
    public static final String CMD_ORDER_FAILURE = "1";

    //--蓝牙指令
    private static final String CMD_CONFIG = "CONFIG";//设备初始化参数
    public static String CTRL_BLE_UPLOC="1";

    public static final String CMD_LIGHTON = "LIGHTON";//打开灯
    public static final String CMD_LIGHTOFF = "LIGHTOFF";//关闭灯
    /**
     * In dealwithC5Recv the whole first field of a reply is compared with String.equals, so QUERY
     * and QUERYSERVER never match each other as prefixes, and case must match exactly.
     */
    private static final String CMD_QUERY = "QUERY";//查询设备当前状态

    private static final String CMD_FOOTSTEP = "FOOTSTEP";//步数同步

    private static final String CMD_FINDON = "FINDON";//打开寻宠模式
    private static final String CMD_FINDOFF = "FINDOFF";//关闭寻宠模式

    private static final String CMD_POWEROFF = "POWEROFF";//关机
    private static final String CMD_RESET = "RESET";//恢复出厂设置


    private static final String CMD_UPGRADE = "UPGRADE";//设备升级(固件蓝牙通道升级)
    private static final String CMD_NTREG = "NTREG";//设置注网等待时长

    private static final String CMD_LIGHTCTRL = "LIGHTCTRL";//设置灯灭时间

    public static final String CMD_SETSERVER = "SETSERVER";//设置服务器地址
    private static final String CMD_QUERYSERVER = "QUERYSERVER";//查询服务器地址

    private static final String CMD_LOC = "LOC";//获取定位
    private static final String CMD_AGPS = "AGPS";//设置GPS
    private static final String CMD_QUERYAGPS = "QUERYAGPS";//查询GPS

    private static final String CMD_APN = "APN";//设置APN
    private static final String CMD_QUERYAPN = "QUERYAPN";//查询APN


    //    C9 -- 配置
    private static final String CMD_AUTOSTEP = "AUTOSTEP";
    private static final String CMD_WORKSTATUS = "WORKSTATUS";//设置工作状态

    /**
     * Unlike CMD_FOOTSTEP, this one carries a date argument (see footStepCollar9), and
     * dealwithC5Recv has no branch for its name, so a reply carrying it reaches only the
     * unhandled-command log.
     */
    private static final String C9_CMD_FOOTSTEP = "REQFOOTSTEP";//获取运动数据

    //C9箱蓝牙升级
    public static final String C9_CMD_START_UP = "UPDATESTART";
    public static final String C9_CMD_END_UP = "UPDATEEND";
    public static final String C9_CMD_RESTART = "RESTART";


    //初始化C5设备参数
    public static String initDevCollar5(String deviceName, int wifiNum, String distanceStep,
                                        String swingAmplitude, String uploadTime, String timezone, String mac) {
        // Writes "<CONFIG," followed by seven comma-separated values in append order: distance
        // step, swing amplitude, upload time, current time, timezone, wifi count, then mac with no
        // trailing separator. The time field is taken when the string is built, not when it is
        // sent. Double.parseDouble throws NumberFormatException for a non-numeric timezone and
        // NullPointerException for null, so timezone must be numeric text such as "8" or "-5.5".
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_CONFIG)
                .append(CMD_ORDER_D)
                .append(distanceStep + CMD_ORDER_D)//距离 触发步数值
                .append(swingAmplitude + CMD_ORDER_D)//摇摆幅度值
                .append(uploadTime + CMD_ORDER_D)//定位上传频率
                .append(AppUtils.timeDateForC5Init(AppUtils.getNowTime()) + CMD_ORDER_D)//设置当前设备时间
                .append(AppUtils.dealWithNumber(Double.parseDouble(timezone)) + CMD_ORDER_D) //时区
                .append(wifiNum + CMD_ORDER_D)//wifi最大缓存组数
                .append(mac)//位置方式
                .append(CMD_ORDER_END)
                .toString();
    }

    //初始化C9设备参数
    public static String initDevCollar9(String deviceName, int wifiNum, String distanceStep,
                                        String swingAmplitude, String uploadTime, String timezone, String isMacConLoc,
                                        String outSleepStepConfig, String outSleepTimeConfig, String intoSleepConfig) {
        // Same layout as initDevCollar5 up to the wifi count. After it come isMacConLoc,
        // outSleepStepConfig, outSleepTimeConfig and intoSleepConfig in place of mac, giving ten
        // values after CONFIG. String arguments are appended as-is, so null becomes the text
        // "null", and a value containing a comma would shift every later field by one.
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_CONFIG)
                .append(CMD_ORDER_D)
                .append(distanceStep + CMD_ORDER_D)//距离 触发步数值
                .append(swingAmplitude + CMD_ORDER_D)//摇摆幅度值
                .append(uploadTime + CMD_ORDER_D)//定位上传频率
                .append(AppUtils.timeDateForC5Init(AppUtils.getNowTime()) + CMD_ORDER_D)//设置当前设备时间
                .append(AppUtils.dealWithNumber(Double.parseDouble(timezone)) + CMD_ORDER_D) //时区
                .append(wifiNum + CMD_ORDER_D)//wifi最大缓存组数
                .append(isMacConLoc + CMD_ORDER_D)//是否使用mac上传定位
                .append(outSleepStepConfig + CMD_ORDER_D)//出睡眠步数配置
                .append(outSleepTimeConfig + CMD_ORDER_D)//出睡眠时长配置
                .append(intoSleepConfig)//入睡眠配置
                .append(CMD_ORDER_END)
                .toString();
    }


    //LOC
    public static String locCollar5(String deviceName) {
        AppLog.Loge("C5发送蓝牙指令获取定位");
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_LOC)
                .append(CMD_ORDER_END)
                .toString();
    }

    //发送蓝牙指令设置APN
    public static String setAPNCollar5(String deviceName, String apn) {
        // The apn is inserted verbatim. A comma inside it would read as extra fields on the
        // receiving side's comma split.
        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_APN)
                .append(CMD_ORDER_D)
                .append(apn)
                .append(CMD_ORDER_END);

        AppLog.Loge("C5发送蓝牙指令设置APN");
        return sb.toString();
    }

    //发送查询apn指令
    public static String getAPNCollar5(String deviceName) {

        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_QUERYAPN)
                .append(CMD_ORDER_END);

        AppLog.Loge("C5发送蓝牙指令查询APN");
        return sb.toString();
    }

    /**
     * The duration is written exactly as given, with no unit conversion, e.g. 30 gives
     * "<LIGHTON,30>". The bean-based openLedCollar5 instead multiplies its argument by 60.
     */
    public static String openLedCollar5Test(String deviceName, long openTime) {
        //打开灯,持续时长(单位秒)
        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_LIGHTON)
                .append(CMD_ORDER_D)
                .append(openTime + "")
                .append(CMD_ORDER_END);
        return sb.toString();
    }

    /**
     * Chooses a colour list from the bean's stored LED settings and passes it, with openTime
     * multiplied by 60, to the list overload. For example, openTime 5 becomes 300 in the duration
     * field.
     */
    public static String openLedCollar5(String deviceName, int openTime, Collar5InformationBean collarBean) {
        //打开灯,持续时长(单位秒),颜色1 ~ 颜色N
        List<String> guangqiu = new ArrayList<>();

        // When the stored LED value is null or empty, parsing is skipped and currentUseLed stays
        // null, so the command carries only the duration.
        String valueLed = collarBean.getLedValue();
        LedDTO currentUseLed = null;
        if(!TextUtils.isEmpty(valueLed)){
            Gson gson = new Gson();
            // A TypeToken is needed so that Gson builds a List of LedDTO rather than untyped maps.
            // Malformed JSON makes Gson throw JsonSyntaxException out of this method.
            List<LedDTO> treeList = gson.fromJson(valueLed, new TypeToken<List<LedDTO>>() {}.getType());
            if(treeList != null && treeList.size() > 0 ){
                AppLog.Loge("获取C5灯光值成功");

                // The first entry whose isUseStatus is true is chosen, and any later entries that
                // are also marked are ignored.
                for (int i = 0; i < treeList.size(); i++) {
                    if(treeList.get(i).isUseStatus()){
                        currentUseLed = treeList.get(i);
                        break;
                    }
                }

            } else{
                AppLog.Loge("获取C5灯光值失败");
            }
        }

        //筛选完成 开始组装指令

        int shichangMiao = openTime * 60;
        // When no entry is in use, guangqiu stays empty and the result is just "<LIGHTON,300>" for
        // a five-unit openTime.
        if(currentUseLed != null){
            AppLog.Loge("找到对应的灯光数据");

            // There are three colour cases. "light" with "single" adds one colour, "flash" with
            // "single" adds the same colour twice, and "flash" with "mult" adds every device
            // colour. Any other combination adds none. getMode() and getLedStatus() are
            // dereferenced directly, so both must be non-null.
            if(currentUseLed.getMode().equals("light")){
                //持续
                if(currentUseLed.getLedStatus().equals("single")){
                    //单色
                    AppLog.Loge("single单色为："+currentUseLed.getSingleValue());
                    guangqiu.add(currentUseLed.getSingleValue());
                }
            } else if(currentUseLed.getMode().equals("flash")){
                if(currentUseLed.getLedStatus().equals("single")){
                    //单色
                    guangqiu.add(currentUseLed.getSingleValue());
                    // Adding the single colour twice gives, for a colour c, "<LIGHTON,300,c,c>".
                    guangqiu.add(currentUseLed.getSingleValue());
                    AppLog.Loge("single单色为："+currentUseLed.getSingleValue());
                } else if(currentUseLed.getLedStatus().equals("mult")) {
                    //彩色
                    if(collarBean.getC5LightColors() != null
                            && collarBean.getC5LightColors().getDevice() != null) {
                        String [] ledColor = collarBean.getC5LightColors().getDevice();
                        for (int i = 0; i < ledColor.length; i++) {
                            guangqiu.add(ledColor[i]);
                        }
                    }


                }
            }
        }

        String content = openLedCollar5(deviceName, shichangMiao, guangqiu);
        AppLog.Loge("打印出来的开灯指令为："+content);
        return content;
    }


    public static String openLedCollar5(String deviceName, long openTime, List<String> lightTypes) {
        //打开灯,持续时长(单位秒),颜色1 ~ 颜色N
        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_LIGHTON)
                .append(CMD_ORDER_D)
                .append(openTime);
        // A null or empty list adds no separator, so the output is "<LIGHTON,300>" and never has a
        // trailing comma before ">".
        if (lightTypes != null && lightTypes.size() > 0) {
            sb.append(CMD_ORDER_D);

            AppLog.Loge("找到对应的灯光数据");
            //获取指令
            StringBuffer orderBuf = new StringBuffer();
            for (int i = 0; i < lightTypes.size(); i++) {
                // A separator follows every element except the last, e.g. ["a","b","c"] is written
                // as "a,b,c".
                if (i == (lightTypes.size() - 1)) {
                    orderBuf.append(lightTypes.get(i));
                } else {
                    String nameS = lightTypes.get(i);
                    orderBuf.append(nameS).append(CMD_ORDER_D);
                }
            }
            sb.append(orderBuf.toString());
        }


        sb.append(CMD_ORDER_END);
        return sb.toString();
    }


    /**
     * The date is appended verbatim, so its format is whatever the caller passes.
     */
    public static String footStepCollar9(String deviceName, String date) {
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(C9_CMD_FOOTSTEP)
                .append(CMD_ORDER_D)
                .append(date)
                .append(CMD_ORDER_END)
                .toString();
    }

    //设置工作状态, time in seconds
    public static String testWorkStatus(String deviceName, int status, long time) {
        // Produces two arguments in order, status then time. For example, status 1 and time 600
        // give "<WORKSTATUS,1,600>".
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_WORKSTATUS)
                .append(CMD_ORDER_D)
                .append(status)
                .append(CMD_ORDER_D)
                .append(time)
                .append(CMD_ORDER_END)
                .toString();
    }

    //步数同步
    public static String footStepCollar5(String deviceName) {
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_FOOTSTEP)
                .append(CMD_ORDER_END)
                .toString();
    }

    /**
     * C5开启寻宠模式
     * CMD_FINDON
     */
    public static String openUrgencyCollar5(String deviceName, String time) {
        // Concatenating with "" turns a null time into the text "null" in the command.
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_FINDON)
                .append(CMD_ORDER_D)
                .append(time + "")
                .append(CMD_ORDER_END)
                .toString();
    }

    /**
     * C5关闭寻宠模式
     * <p>
     * CMD_FINDOFF
     */
    public static String closeUrgencyCollar5(String deviceName) {
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_FINDOFF)
                .append(CMD_ORDER_END)
                .toString();
    }

    /**
     * C5蓝牙发起向设备发送升级指令
     * <p>
     * UPGRADE
     */
    public static String upgradeCollar5(String deviceName, String fileName, double fileLength) {
        // fileLength goes through Double.toString. So 1024 is written as "1024.0", and values of
        // ten million or more switch to exponent form, e.g. "1.0E7".
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_UPGRADE)
                .append(CMD_ORDER_D)
                .append(fileName + CMD_ORDER_D)//升级固件文件名称
                .append(fileLength + "")//升级固件文件长度
                .append(CMD_ORDER_END)
                .toString();
    }

    /**
     * C5设置注网等待时长
     * <p>
     * CMD_NTREG
     */
    public static String ntregTimeCollar5(String deviceName, int time) {
        // The int wait time is written in decimal, e.g. 60 gives "<NTREG,60>".
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_NTREG)
                .append(CMD_ORDER_D)
                .append(time + "")//等待时长
                .append(CMD_ORDER_END)
                .toString();
    }

    /**
     * C5设置灯灭时间
     * <p>
     * CMD_LIGHTCTRL
     */
    public static String lightCtrlCollar5(String deviceName, int time) {
        // The int time is written in decimal, e.g. 30 gives "<LIGHTCTRL,30>".
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_LIGHTCTRL)
                .append(CMD_ORDER_D)
                .append(time + "")//灯灭时间
                .append(CMD_ORDER_END)
                .toString();
    }


    /**
     * C5设置服务器地址
     * <p>
     * CMD_SETSERVER
     */
    public static String setServerCollar5(String deviceName, String ip, int port) {
        // Writes an ip,port pair, e.g. "<SETSERVER,host,8080>". recvQueryServer reads the
        // QUERYSERVER reply as the same kind of url/port pairs.
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_SETSERVER)
                .append(CMD_ORDER_D)
                .append(ip + CMD_ORDER_D)
                .append(port + "")
                .append(CMD_ORDER_END)
                .toString();
    }

    public static String queryServerCollar5(String deviceName) {
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_QUERYSERVER)
                .append(CMD_ORDER_END)
                .toString();
    }

    public static String resetCollar5(String deviceName) {
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_RESET)
                .append(CMD_ORDER_END)
                .toString();
    }

    //发送查询指令
    public static String checkStatusCollar5(String deviceName) {
        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_QUERY)
                .append(CMD_ORDER_END);

        return sb.toString();
    }


    //发送C9蓝牙升级开始指令
    public static String c9upgradeStart(String deviceName) {

        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(C9_CMD_START_UP)
                .append(CMD_ORDER_END);

        return sb.toString();
    }

    //发送C9蓝牙升级结束指令
    public static String c9upgradeEnd(String deviceName) {

        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(C9_CMD_END_UP)
                .append(CMD_ORDER_END);

        return sb.toString();
    }

    //发送C9箱重启指令
    public static String c9reStart(String deviceName) {

        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(C9_CMD_RESTART)
                .append(CMD_ORDER_END);

        return sb.toString();
    }

    //发送C5关机指令
    public static String shutDownCollar5(String deviceName) {

        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_POWEROFF)
                .append(CMD_ORDER_END);

        return sb.toString();
    }

    //发送C5蓝牙关灯指令
    public static String closeLedCollar5(String deviceName) {

        StringBuffer sb = new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_LIGHTOFF)
                .append(CMD_ORDER_END);

        return sb.toString();
    }


    /**
     * C5设备设置AGps
     * <p>
     * CMD_AGPS
     */
    public static String setAGpsCollar5(String deviceName, String status) {
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_AGPS)
                .append(CMD_ORDER_D)
                .append("" + status)
                .append(CMD_ORDER_END)
                .toString();
    }


    public static String queryAGpsCollar5(String deviceName) {
        return new StringBuffer()
                .append(CMD_ORDER_HEAD)
                .append(CMD_QUERYAGPS)
                .append(CMD_ORDER_END)
                .toString();
    }


    //步数开关控制,当前不生成指令
    public static String stepCtrlCollar5(String deviceName, int open) {
        return "";
    }


    /**
     * 指令末尾补0后封装为蓝牙数据包
     *
     * @param deviceName
     * @param data
     * @return
     */
    public static byte[] sendOrder(String deviceName, String data) {
        // getBytes uses the platform default charset, so the byte count can exceed the character
        // count for non-ASCII text.
        byte[] content = data.getBytes();
        // One extra slot holds the terminator. For example, "<LOC>" (5 bytes) becomes a 6-byte
        // array whose last byte is 0. Java already zero-fills new arrays, and the explicit
        // assignment below states that intent.
        byte[] bValue = new byte[content.length + 1];
        for (int i = 0; i < content.length; i++) {
            bValue[i] = content[i];
        }
        //最后一位补 0x00
        int terminator = 0x00;
        bValue[content.length] = (byte) terminator;

        // The zero-terminated bytes are passed to NetstrapPacket.createBleStringPacket. The return
        // value is the byte form of that packet, not bValue itself.
        byte[] order = NetstrapPacket.createBleStringPacket(bValue).getBytes();
        AppLog.Loge("c5指令", new String(order));
        return order;
    }

    //	<sn>,<imei>,<iccid>,<power>,<sig>,<ver>,<light>,<footStep1>,<footStep2>,<urgencyMode>,<stopTime>

    public static String[] dealWithC5Data(String deviceData) {
        // replace removes every '<' and '>' anywhere in the text, not only at the ends.
        deviceData = deviceData.replace(CMD_ORDER_HEAD, "");
        deviceData = deviceData.replace(CMD_ORDER_END, "");

        // String.split drops trailing empty strings, so "<QUERY,a,,>" yields ["QUERY","a"] and the
        // later indices are simply absent.
        String[] accepts = deviceData.split(CMD_ORDER_D);
        return accepts;
    }

    //带有设备标识的数据解析
    public static BleQueryBean acceptC5Data(String mac, String deviceData) {

        // Index 0 holds the command name, so the fields start at index 1. Each setter has its own
        // try, so a missing index or a NumberFormatException skips only that field. For example, a
        // six-element reply fills sn through sig and leaves the rest unset.
        String[] accepts = dealWithC5Data(deviceData);
        BleQueryBean queryBean = new BleQueryBean();
        queryBean.setDeviceData(deviceData);
        queryBean.setMac(mac);


        try {
            queryBean.setSn(accepts[1]);
        } catch (Exception e) {
        }
        try {
            queryBean.setImei(accepts[2]);
        } catch (Exception e) {
        }
        try {
            queryBean.setIccid(accepts[3]);
        } catch (Exception e) {
        }
        // An empty or non-numeric power value fails parseInt and leaves power unset. Every numeric
        // field below behaves the same way.
        try {
            queryBean.setPower(Integer.parseInt(accepts[4]));
        } catch (Exception e) {
        }

        try {
            queryBean.setSig(Integer.parseInt(accepts[5]));
        } catch (Exception e) {
        }


        try {
            queryBean.setVersion(accepts[6]);
        } catch (Exception e) {
        }
        try {
            queryBean.setLedStatus(Integer.parseInt(accepts[7]));
        } catch (Exception e) {
        }

        // The step counts and times below are parsed as long, so values beyond the int range still
        // fit.
        try {
            queryBean.setUrgencyFootstep(Long.parseLong(accepts[8]));
        } catch (Exception e) {
        }

        try {
            queryBean.setNormalFootstep(Long.parseLong(accepts[9]));
        } catch (Exception e) {
        }
        try {
            queryBean.setIsUrgency(Integer.parseInt(accepts[10]));
        } catch (Exception e) {
        }
        try {
            queryBean.setStopUrgencyTime(Long.parseLong(accepts[11]));
        } catch (Exception e) {
        }

        try {
            queryBean.setUploadFootstepInterval(Long.parseLong(accepts[12]));
        } catch (Exception e) {
        }

        try {
            queryBean.setDevNowTime(Long.parseLong(accepts[13]));
        } catch (Exception e) {
        }

        try {
            queryBean.setDevTimeZone(Integer.parseInt(accepts[14]));
        } catch (Exception e) {
        }

        try {
            queryBean.setWifiMaxCount(Integer.parseInt(accepts[15]));
        } catch (Exception e) {
        }


        return queryBean;
    }

    //            处理c5系列返回的数据
    public static void dealwithC5Recv(C5RecvNotifyEvent event) {
        // A null event is ignored without logging.
        if (event != null) {

            String mac = event.address;
            // An empty reply is logged and returned before any parsing.
            if (AppUtils.IsNullString(event.data)) {
                AppLog.Loge("C5 设备响应指令为空");
                return;
            }
            try {
                String data = event.data;
                data = data.replace(CMD_ORDER_HEAD, "");
                data = data.replace(CMD_ORDER_END, "");

                String accept[] = data.split(CMD_ORDER_D);
                String cmd = accept[0];
                // For CONFIG, LIGHTON, LIGHTOFF and the status-only commands, only accept[1], the
                // status field, is passed on. QUERY, FOOTSTEP and QUERYSERVER pass the raw
                // event.data, because their handlers re-split every field. A reply with no second
                // field throws ArrayIndexOutOfBoundsException here, and the catch below logs it.
                if (cmd.equals(CMD_CONFIG)) {
                    //初始化设备
                    recvConfig(mac, accept[1]);
                } else if (cmd.equals(CMD_LIGHTON)) {
                    recvLightOn(mac, accept[1]);
                } else if (cmd.equals(CMD_LIGHTOFF)) {
                    recvLightOff(mac, accept[1]);
                } else if (cmd.equals(CMD_QUERY)) {
                    recvQuery(mac, event.data);
                } else if (cmd.equals(CMD_FOOTSTEP)) {
                    recvFootDtep(mac, event.data);
                } else if (cmd.equals(CMD_FINDON)) {
                    //<FINDON,成功>
                    recvFinOn(mac, accept[1]);
                } else if (cmd.equals(CMD_FINDOFF)) {
                    // <FINDOFF,成功>
                    recvFinOff(mac, accept[1]);
                } else if (cmd.equals(CMD_POWEROFF)) {
                    // <POWEROFF,成功>
                    recvPowerOff(mac, accept[1]);
                } else if (cmd.equals(CMD_RESET)) {
                    // <RESET,成功>
                    recvRecvRest(mac, accept[1]);
                } else if (cmd.equals(CMD_UPGRADE)) {
                    // <UPGRADE,成功>
                    recvUpgrade(mac, accept[1]);
                } else if (cmd.equals(CMD_NTREG)) {
                    // <NTREG,成功>
                    recvNtreg(mac, accept[1]);
                } else if (cmd.equals(CMD_QUERYSERVER)) {
                    //QUERYSERVER
                    recvQueryServer(mac, event.data);
                } else {
                    // Any unmatched name, including a reply to a C9 command, is only logged.
                    AppLog.Loge("待处理的指令" + cmd);
                }
            } catch (Exception e) {
                // Exceptions from stripping, splitting, indexing or a handler all end here and are
                // not rethrown, so a malformed reply never reaches the caller.
                e.printStackTrace();
                AppLog.Loge("C5指令接收异常：" + e.getMessage());
            }

        }
    }


    //初始化C5
    private static void recvConfig(String mac, String msg) {
        AppLog.Loge("蓝牙：", "蓝牙初始化设备参数--C5蓝牙-响应：" + msg);

        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(mac);
        bleNomalBean.setData(msg);
        // Subscribers tell replies apart by the EBFragment code. Here 1292 is CONFIG, and the
        // other handlers use 1293 for LIGHTON, 1294 for LIGHTOFF, 1295 for FOOTSTEP, 1536 for
        // QUERY and 24577 for QUERYSERVER.
        EventBus.getDefault().post(new EBFragment(1292, bleNomalBean));
    }


    //开灯
    private static void recvLightOn(String mac, String msg) {
        AppLog.Loge("蓝牙开灯---C5蓝牙响应：" + msg);

        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(mac);
        bleNomalBean.setData(msg);
        EventBus.getDefault().post(new EBFragment(1293, bleNomalBean));
    }

    //关灯
    private static void recvLightOff(String mac, String msg) {
        AppLog.Loge("蓝牙关灯-C5蓝牙--响应：" + msg);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(mac);
        bleNomalBean.setData(msg);
        EventBus.getDefault().post(new EBFragment(1294, bleNomalBean));
    }

    //查询设备状态
    //QUERY
    private static void recvQuery(String mac, String deviceData) {

        // This repeats the index mapping of acceptC5Data, so a change to a field position must be
        // made in both places.
        String stripped = deviceData.replace(CMD_ORDER_HEAD, "");
        stripped = stripped.replace(CMD_ORDER_END, "");

        String[] versions = stripped.split(CMD_ORDER_D);

        AppLog.Loge("蓝牙查询设备状态-C5蓝牙返回--响应：" + versions.length);

        BleQueryBean queryBean = new BleQueryBean();
        // The stored deviceData is the raw reply with its brackets still present.
        queryBean.setDeviceData(deviceData);
        queryBean.setMac(mac);

        try {
            queryBean.setSn(versions[1]);
        } catch (Exception e) {
        }
        try {
            queryBean.setImei(versions[2]);
        } catch (Exception e) {
        }
        try {
            queryBean.setIccid(versions[3]);
        } catch (Exception e) {
        }
        try {
            queryBean.setPower(Integer.parseInt(versions[4]));
        } catch (Exception e) {
        }

        try {
            queryBean.setSig(Integer.parseInt(versions[5]));
        } catch (Exception e) {
        }


        try {
            queryBean.setVersion(versions[6]);
        } catch (Exception e) {
        }
        try {
            queryBean.setLedStatus(Integer.parseInt(versions[7]));
        } catch (Exception e) {
        }

        try {
            queryBean.setUrgencyFootstep(Long.parseLong(versions[8]));
        } catch (Exception e) {
        }

        try {
            queryBean.setNormalFootstep(Long.parseLong(versions[9]));
        } catch (Exception e) {
        }
        try {
            queryBean.setIsUrgency(Integer.parseInt(versions[10]));
        } catch (Exception e) {
        }
        try {
            queryBean.setStopUrgencyTime(Long.parseLong(versions[11]));
        } catch (Exception e) {
        }

        try {
            queryBean.setUploadFootstepInterval(Long.parseLong(versions[12]));
        } catch (Exception e) {
        }

        try {
            queryBean.setDevNowTime(Long.parseLong(versions[13]));
        } catch (Exception e) {
        }

        try {
            queryBean.setDevTimeZone(Integer.parseInt(versions[14]));
        } catch (Exception e) {
        }

        try {
            queryBean.setWifiMaxCount(Integer.parseInt(versions[15]));
        } catch (Exception e) {
        }


        // The bean is posted even when every field failed to parse, so subscribers can receive a
        // bean with only the mac and raw data set.
        EventBus.getDefault().post(new EBFragment(1536, queryBean));
    }


    //步数同步
    private static void recvFootDtep(String mac, String deviceData) {
        // Literal brackets are used here instead of CMD_ORDER_HEAD and CMD_ORDER_END.
        String stripped = deviceData.replace("<", "");
        stripped = stripped.replace(">", "");
        String[] versions = stripped.split(CMD_ORDER_D);

        //步数数据
        BleFootStepData data = new BleFootStepData();
        data.setDeviceData(deviceData);
        data.setMac(mac);
        // When the reply holds only the command name, neither the device time nor the step list is
        // set.
        if (versions != null && versions.length > 1) {
            data.setDevTime(versions[1]);
            //获取步数数据,从0开始,所以要跳过前两个数据
            List<String> foots = new ArrayList<>();
            // Index 0 is the command and index 1 the device time, so steps start at index 2. For
            // example, "<FOOTSTEP,t,10,20>" gives devTime "t" and steps ["10","20"], kept as
            // strings.
            for (int i = 0; i < versions.length; i++) {
                if (i != 0 && i != 1) {
                    //跳过0和1
                    AppLog.Loge("步数数据:" + i + "---" + versions[i]);
                    foots.add(versions[i]);
                }
            }
            data.setStepData(foots);
        }

        AppLog.Loge("蓝牙同步运动数据---响应：" + data.getStepData().size());
        EventBus.getDefault().post(new EBFragment(1295, data));
    }


    //开启关闭寻宠模式
    private static void recvFinOn(String mac, String msg) {
        // This handler only logs. Like the power-off, reset, upgrade and NTREG handlers below, it
        // posts no event.
        AppLog.Loge("蓝牙打开寻宠模式---响应：" + msg);
    }

    private static void recvFinOff(String mac, String msg) {
        AppLog.Loge("蓝牙关闭寻宠模式---响应：" + msg);
    }


    //设备关机
    private static void recvPowerOff(String mac, String msg) {
        AppLog.Loge("蓝牙关机---响应：" + msg);
    }

    //恢复出厂设置
    private static void recvRecvRest(String mac, String msg) {
        AppLog.Loge("蓝牙恢复出厂设置---响应：" + msg);
    }


    //设备升级(固件蓝牙通道升级)
    private static void recvUpgrade(String mac, String msg) {
        AppLog.Loge("蓝牙固件蓝牙通道升级---响应：" + msg);
    }


    //设置注网等待时长
    private static void recvNtreg(String mac, String msg) {
        AppLog.Loge("蓝牙设置注网等待时长---响应：" + msg);
    }


    //查询设备服务器地址
    //1-服务器地址1, 2-服务器地址1端口, 3-服务器地址2, 4-服务器地址2端口
    private static void recvQueryServer(String mac, String deviceData) {
        // The first pair (indices 1 and 2) becomes the app server, and the second pair (3 and 4)
        // becomes the default server.
        AppLog.Loge("查询设备服务器地址,数据返回：" + deviceData);

        String stripped = deviceData.replace(CMD_ORDER_HEAD, "");
        stripped = stripped.replace(CMD_ORDER_END, "");

        String[] versions = stripped.split(CMD_ORDER_D);

        BleQueryServerData data = new BleQueryServerData();
        data.setDeviceData(deviceData);
        data.setMac(mac);

        // Each pair has its own try, so a missing second pair or a non-numeric port leaves only
        // that server unset while the other pair is kept.
        try {
            if (!AppUtils.IsNullString(versions[1])
                    && !AppUtils.IsNullString(versions[2])) {

                String url = versions[1];
                int port = Integer.parseInt(versions[2]);
                ServerBean bean = new ServerBean();
                bean.setUrl(url);
                bean.setPort(port);
                data.setAppServer(bean);
            }

        } catch (Exception e) {
        }

        try {
            if (!AppUtils.IsNullString(versions[3])
                    && !AppUtils.IsNullString(versions[4])) {
                String url = versions[3];
                int port = Integer.parseInt(versions[4]);
                ServerBean bean = new ServerBean();
                bean.setUrl(url);
                bean.setPort(port);
                data.setDefultServer(bean);
            }

        } catch (Exception e) {
        }


        AppLog.Loge("蓝牙查询服务器地址---响应：" + deviceData);
        // The event is posted with code 24577 whether or not either server was filled.
        EventBus.getDefault().post(new EBFragment(24577, data));
    }


}
