/*
 * Builds the short text commands the app sends to an anti-drop device over Bluetooth LE, writes
 * them to the device, and routes the device's replies back into the app. Every builder returns a
 * frame that starts with '<', then the command word, then comma-separated fields, and ends with
 * '>'. sendOrder looks up the connection for a MAC address and writes the frame in one of two byte
 * layouts, chosen by the UUID of that connection's write characteristic. dealwithAntiDropRecv
 * strips the markers, splits on commas and picks a recv handler by the first field. Each handler
 * wraps the reply in a bean and posts it on the default EventBus under a numeric code. The one
 * piece of shared state is the static OTA flag, which blocks all sending while it is true.
 */
package com.selnerel.platform.antidrop.utils;

import com.selnerel.platform.antidrop.bean.AntiDropDetailDto;
import com.selnerel.platform.antidrop.bean.AntiDropFootStepsBean;
import com.selnerel.platform.antidrop.bean.AntiDropQueryBean;
import com.selnerel.platform.blue.ble.BlueOper;
import com.selnerel.platform.blue.dto.BlueThDTO;
import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.collar5.bean.BleNomalBean;
import com.selnerel.platform.collar5.utils.BluetoothRWByMac;
import com.selnerel.platform.utils.NetstrapPacket;
import com.selnerel.platform.selfview.web.EBFragment;
import com.selnerel.platform.feeder.AppContext1;
import com.selnerel.platform.test.LogToFileUtils;
import com.selnerel.platform.utils.AppLog;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Stateless apart from ANTIDROP_IS_OTA: all members are static, and each builder depends only on
 * its arguments.
 */
public class AntiDropBleOrderUtils {

    /**
     * Global send gate read by sendOrder. While it is true, every outgoing frame is dropped after
     * logging, including the automatic FINDMP reply sent from recvFindMp. Other code must set it
     * back to false, or the device gets no commands at all.
     */
    public static boolean ANTIDROP_IS_OTA = false;


    /**
     * Command words serve two purposes: each builder writes one as the first frame field, and
     * dealwithAntiDropRecv compares the first field of a reply against the same constants.
     * Changing a value therefore changes both what is sent and what is recognised.
     */
    private static final String CMD_BIND = "BIND";
    private static final String CMD_UNBIND = "UNBIND";
    private static final String CMD_QUERY = "QUERY";
    private static final String CMD_LIGHTOFF = "LIGHTOFF";
    private static final String CMD_LIGHTALWAYS = "LIGHTALWAYS";
    private static final String CMD_LIGHTBREATH = "LIGHTBREATH";
    private static final String CMD_LIGHTFLASH = "LIGHTFLASH";
    private static final String CMD_LIGHTPOS = "LIGHTPOS";
    private static final String CMD_LIGHTBUTTON = "LIGHTBUTTON";
    private static final String CMD_UKSET = "UKSET";
    private static final String CMD_RING = "RING";
    private static final String CMD_RINGOFF = "RINGOFF";
    private static final String CMD_FIND = "FIND";
    private static final String CMD_FINDMP = "FINDMP";
    private static final String CMD_SETTIME = "SETTIME";
    private static final String CMD_RESET = "RESET";
    private static final String CMD_STATUS = "STATUS";
    private static final String CMD_DCTSET = "DCTSET";
    private static final String CMD_FOOTSTEP = "FOOTSTEP";
    /**
     * The word written into the frame is BEEPFRE, not the constant's name.
     */
    private static final String CMD_BEEP = "BEEPFRE";
    /**
     * FOOTSTEPS, with the trailing S, is the reply word that dealwithAntiDropRecv parses into step
     * data. FOOTSTEP, without it, is the word the two step builders send, and the dispatcher has
     * no branch for it.
     */
    private static final String CMD_FOOTSTEPS = "FOOTSTEPS";

    /*
    灯光模式
     */
    public static final String MODE_LIGHT = "light";
    /**
     * Compared with LedDTO.getMode() in the three DTO-driven builders. An entry whose mode matches
     * none of the three is either skipped or produces no frame.
     */
    public static final String MODE_FLOW = "flow";
    public static final String MODE_FLASH = "flash";

    /*
    灯光状态
     */
    public static final String LEDSTRTUS_SINGLE = "single";
    /**
     * Compared with LedDTO.getLedStatus(). The value decides whether the single colour value or
     * the multi colour array is used.
     */
    public static final String LEDSTRTUS_MULT = "mult";

    /**
     * Frame start and end markers. On receive, every occurrence of these characters is removed,
     * not only the first and last.
     */
    public static final String CMD_ORDER_HEAD = "<";
    /**
     * The same comma separates command fields and the items inside a colour list. A receiver can
     * tell the items apart only by position and count.
     */
    private static final String CMD_ORDER_D = ",";
    public static final String CMD_ORDER_END = ">";
    /**
     * These match the 0 and 1 result values that the recv handler comments describe for device
     * replies.
     */
    public static final String CMD_ORDER_SUCCESS = "0";
    public static final String CMD_ORDER_FAILURE = "1";

    /*
    绑定防丢器
     */
    public static String bindAntiDrop(String deviceID, String sn) {
        // For example, sn "S1" gives "<BIND,S1>". The deviceID argument does not appear in the
        // frame.
        StringBuffer stringBuffer = new StringBuffer();
        return stringBuffer.append(CMD_ORDER_HEAD).append(CMD_BIND).append(CMD_ORDER_D).append(sn).append(CMD_ORDER_END).toString();
    }

    /*
    防丢器解绑
     */
    public static String unbindAntiDrop(String deviceID, String sn) {
        StringBuffer stringBuffer = new StringBuffer();
        // Same layout as bindAntiDrop with a different word; sn "S1" gives "<UNBIND,S1>".
        return stringBuffer.append(CMD_ORDER_HEAD).append(CMD_UNBIND).append(CMD_ORDER_D).append(sn).append(CMD_ORDER_END).toString();
    }


    /*
    防丢器:
    常亮护理模式：指定护理模式下的常亮颜色
    sn
    lightDelaySecond
    subTypes
     */
    public static String openLedAntiDropAlaways(String deviceID, String sn, long lightDelaySecond, List<String> subTypes) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_LIGHTALWAYS).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        // The delay is always written. The colour group follows only when colours exist, so no
        // comma is left dangling before '>'.
        stringBuffer.append(lightDelaySecond + "");
        // A null or empty list ends the frame right after the delay. For example, sn "S1", delay
        // 300 and no colours gives "<LIGHTALWAYS,S1,300>".
        if (subTypes != null && subTypes.size() > 0) {
            stringBuffer.append(CMD_ORDER_D);

            AppLog.Loge("找到对应的灯光数据");
            StringBuffer colorStringBuffer = new StringBuffer();
            // Joins the colours with commas and puts none after the last one. For example,
            // ["c1","c2"] becomes "c1,c2", so the full frame is "<LIGHTALWAYS,S1,300,c1,c2>".
            for (int i = 0; i < subTypes.size(); i++) {
                if (i == (subTypes.size() - 1)) {
                    colorStringBuffer.append(subTypes.get(i));
                } else {
                    colorStringBuffer.append(subTypes.get(i) + ",");
                }
            }
            stringBuffer.append(colorStringBuffer.toString());
        }
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    防丢器:
    呼吸护理模式：指定护理模式下的呼吸/闪烁颜色
    sn
    lightDelaySecond
    subTypes
     */
    public static String openLedAntiDropBreath(String deviceID, String sn, long lightDelaySecond, List<String> subTypes) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        // Identical layout to openLedAntiDropAlaways; only the command word differs. It is chosen
        // by openLedAntiDrop for MODE_FLOW.
        stringBuffer.append(CMD_LIGHTBREATH).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        stringBuffer.append(lightDelaySecond + "");
        if (subTypes != null && subTypes.size() > 0) {
            stringBuffer.append(CMD_ORDER_D);
            AppLog.Loge("找到对应的灯光数据");
            StringBuilder colorStringBuffer = new StringBuilder();
            for (int i = 0; i < subTypes.size(); i++) {
                if (i == (subTypes.size() - 1)) {
                    colorStringBuffer.append(subTypes.get(i));
                } else {
                    colorStringBuffer.append(subTypes.get(i) + ",");
                }
            }
            stringBuffer.append(colorStringBuffer.toString());
        }
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    指定按键勾选的灯效
    点亮指定护理模式
    deviceID
    sn
    lightDelaySecond
    mode
     */
    public static String openKeyLedAntiDrop(String deviceID, String sn, long lightDelaySecond, int mode) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        // Carries a single integer mode in place of a colour list. openLedAntiDropNew computes
        // that integer from the active LED entry; for example, delay 300 and mode 2 gives
        // "<LIGHTPOS,S1,300,2>".
        stringBuffer.append(CMD_LIGHTPOS).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        stringBuffer.append(lightDelaySecond + CMD_ORDER_D);
        stringBuffer.append(mode + "");
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    更新防丢器里面的userkey
     */
    public static String updateAntiDropUserKey(String deviceID, String sn, String userKey) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_UKSET).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        // The key is appended as given, so any comma inside it would split into extra fields on
        // the device side.
        stringBuffer.append(userKey);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    防丢器：
    灯光设置：使用指定按键的灯光设置；进行护理
     */
    public static String openAntiDropLedButton(String deviceID, String sn, long lightDelaySecond, List<String> single_light_m, List<String> single_flash_m,
                                               List<String> single_flow_m, List<String> multi_flash_m, List<String> multi_flow_m) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_LIGHTBUTTON).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        // Fixed group order after the delay: single light, single flash, single flow, multi flash,
        // multi flow. The receiver sees only a flat comma list.
        stringBuffer.append("" + lightDelaySecond);
        // A null or empty group is left out entirely, with no placeholder. With single light
        // ["a"], multi flow ["b","c"] and the rest empty, the result is
        // "<LIGHTBUTTON,S1,300,a,b,c>", so a missing group shifts every later value left.
        if (single_light_m != null && single_light_m.size() > 0) {
            stringBuffer.append(CMD_ORDER_D);
            StringBuffer colorStringBuffer = new StringBuffer();
            for (int i = 0; i < single_light_m.size(); i++) {
                if (i == (single_light_m.size() - 1)) {
                    colorStringBuffer.append(single_light_m.get(i));
                } else {
                    colorStringBuffer.append(single_light_m.get(i) + ",");
                }
            }
            stringBuffer.append(colorStringBuffer.toString());
            // Logs only the group just joined, which makes it possible to see what went into each
            // slot of the flat list.
            AppLog.Loge("单色常亮：" + colorStringBuffer.toString());
        }
        if (single_flash_m != null && single_flash_m.size() > 0) {
            stringBuffer.append(CMD_ORDER_D);
            StringBuffer colorStringBuffer = new StringBuffer();
            for (int i = 0; i < single_flash_m.size(); i++) {
                if (i == (single_flash_m.size() - 1)) {
                    colorStringBuffer.append(single_flash_m.get(i));
                } else {
                    colorStringBuffer.append(single_flash_m.get(i) + ",");
                }
            }
            stringBuffer.append(colorStringBuffer.toString());
            AppLog.Loge("单色闪烁：" + colorStringBuffer.toString());
        }
        if (single_flow_m != null && single_flow_m.size() > 0) {
            stringBuffer.append(CMD_ORDER_D);
            StringBuffer colorStringBuffer = new StringBuffer();
            for (int i = 0; i < single_flow_m.size(); i++) {
                if (i == (single_flow_m.size() - 1)) {
                    colorStringBuffer.append(single_flow_m.get(i));
                } else {
                    colorStringBuffer.append(single_flow_m.get(i) + ",");
                }
            }
            stringBuffer.append(colorStringBuffer.toString());
            AppLog.Loge("单色呼吸：" + colorStringBuffer.toString());
        }
        if (multi_flash_m != null && multi_flash_m.size() > 0) {
            stringBuffer.append(CMD_ORDER_D);
            StringBuffer colorStringBuffer = new StringBuffer();
            for (int i = 0; i < multi_flash_m.size(); i++) {
                if (i == (multi_flash_m.size() - 1)) {
                    colorStringBuffer.append(multi_flash_m.get(i));
                } else {
                    colorStringBuffer.append(multi_flash_m.get(i) + ",");
                }
            }
            stringBuffer.append(colorStringBuffer.toString());
            AppLog.Loge("多色闪烁：" + colorStringBuffer.toString());
        }
        if (multi_flow_m != null && multi_flow_m.size() > 0) {
            stringBuffer.append(CMD_ORDER_D);
            StringBuffer colorStringBuffer = new StringBuffer();
            for (int i = 0; i < multi_flow_m.size(); i++) {
                if (i == (multi_flow_m.size() - 1)) {
                    colorStringBuffer.append(multi_flow_m.get(i));
                } else {
                    colorStringBuffer.append(multi_flow_m.get(i) + ",");
                }
            }
            stringBuffer.append(colorStringBuffer.toString());
            AppLog.Loge("多色呼吸：" + colorStringBuffer.toString());
        }
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    防丢器:
    闪烁护理模式：指定护理模式下的呼吸/闪烁颜色
    sn
    lightDelaySecond
    subTypes
     */
    public static String openLedAntiDropFlash(String deviceID, String sn, long lightDelaySecond, List<String> subTypes) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        // Identical layout to the always-on and breath builders, using the LIGHTFLASH word;
        // openLedAntiDrop picks it for MODE_FLASH.
        stringBuffer.append(CMD_LIGHTFLASH).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        stringBuffer.append(lightDelaySecond + "");
        if (subTypes != null && subTypes.size() > 0) {
            stringBuffer.append(CMD_ORDER_D);

            AppLog.Loge("找到对应的灯光数据");
            StringBuffer colorStringBuffer = new StringBuffer();
            for (int i = 0; i < subTypes.size(); i++) {
                if (i == (subTypes.size() - 1)) {
                    colorStringBuffer.append(subTypes.get(i));
                } else {
                    colorStringBuffer.append(subTypes.get(i) + ",");
                }
            }
            stringBuffer.append(colorStringBuffer.toString());
        }
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    防丢器:
    灯光设置：使用指定按键的灯光设置；进行护理
     */
    public static String openAntiDropKeyLedButton(String deviceID, String sn, long lightDelaySecond,
                                                  String single_light, String single_flash,
                                                  String single_breath, String[] multi_flash, String[] multi_breath) {
        // The three single-colour lists always hold exactly one element, even when the argument is
        // null. Those three groups are therefore never dropped by openAntiDropLedButton's
        // emptiness check; only the two multi groups can be left out.
        List<String> single_light_m = new ArrayList<>();
        single_light_m.add(single_light);
        List<String> single_flash_m = new ArrayList<>();
        single_flash_m.add(single_flash);
        List<String> single_breath_m = new ArrayList<>();
        single_breath_m.add(single_breath);
        List<String> multi_flash_m = new ArrayList<>();
        // A null or empty multi_flash or multi_breath array just leaves that group out.
        if (multi_flash != null) {
            multi_flash_m.addAll(Arrays.asList(multi_flash));
        }
        List<String> multi_breath_m = new ArrayList<>();
        if (multi_breath != null) {
            multi_breath_m.addAll(Arrays.asList(multi_breath));
        }
        // The breath arguments go into the flow slots of openAntiDropLedButton, so breath and flow
        // name the same group here.
        return openAntiDropLedButton(deviceID, sn, lightDelaySecond, single_light_m, single_flash_m, single_breath_m,
                multi_flash_m, multi_breath_m);
    }

    /*
    防丢器：关闭防丢器里面的灯光
    deviceID
    sn
     */
    public static String closeLedAntiDrop(String deviceID, String sn) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_LIGHTOFF).append(CMD_ORDER_D);
        // The frame carries only the sn; for example, "<LIGHTOFF,S1>".
        stringBuffer.append(sn);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    开启防丢器声音
    ringDuration
     */
    public static String openRingAntiDrop(String deviceID, String sn, long ringDuration) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_RING).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        // The long duration is appended in decimal; for example, 10 gives "<RING,S1,10>".
        stringBuffer.append(ringDuration);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    关闭防丢器声音
     */
    public static String closeRingAntiDrop(String deviceID, String sn) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_RINGOFF).append(CMD_ORDER_D);
        stringBuffer.append(sn);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    APP下发寻宠
    sn
    findDuration
     */
    public static String findAntiDrop(String deviceID, String sn, long findDuration, String findObjType) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_FIND).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        // Field order is sn, duration, then object type, with the type written last as given; for
        // example, "<FIND,S1,30,t>".
        stringBuffer.append(findDuration + CMD_ORDER_D);
        stringBuffer.append(findObjType);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    寻找手机模式指令
     */
    public static String findMpAntiDrop(String deviceID, String sn) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_FINDMP).append(CMD_ORDER_D);
        // Same word as reqfindMpAntiDrop but carries the sn, while that method carries a status.
        stringBuffer.append(sn);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    寻找手机模式的状态指令
    deviceID
    status
     */
    public static String reqfindMpAntiDrop(String deviceID, String status) {
        // No sn field here: the status follows the command word directly. recvFindMp calls this
        // with "0", which gives "<FINDMP,0>".
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_FINDMP).append(CMD_ORDER_D);
        stringBuffer.append(status);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    统计设置
    type、isStatic、period
     */
    public static String setDctAntiDrop(String deviceID, String sn, int type, int isStatic, long period) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_DCTSET).append(CMD_ORDER_D);
        // Four fields in order after the word: sn, type, isStatic, period. For example, (S1, 1, 0,
        // 60) gives "<DCTSET,S1,1,0,60>".
        stringBuffer.append(sn + CMD_ORDER_D);
        stringBuffer.append(type + CMD_ORDER_D);
        stringBuffer.append(isStatic + CMD_ORDER_D);
        stringBuffer.append(period + "");
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    统计数据的   手动获取指令
    deviceID
    sn
     */
    public static String getFootSteppAntiDrop(String deviceId, String sn) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        // Produces "<FOOTSTEP,S1>"; the device answer is expected under the FOOTSTEPS word that
        // the dispatcher handles.
        stringBuffer.append(CMD_FOOTSTEP).append(CMD_ORDER_D);
        stringBuffer.append(sn);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    通知运动记录
     */
    public static String noticeFootStepsAntiDrop(String deviceId, String sn, String day, String feedNum, String footNum) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        // Uses the same FOOTSTEP word as getFootSteppAntiDrop but adds day, feedNum and footNum.
        // Only the field count tells the two frames apart.
        stringBuffer.append(CMD_FOOTSTEP).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        stringBuffer.append(day + CMD_ORDER_D);
        stringBuffer.append(feedNum + CMD_ORDER_D);
        stringBuffer.append(footNum);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    配置防丢器声音：
    sn
    beepFre 激活时设备声音的类型
     */
    public static String setBeepAntiDrop(String deviceId, String sn, long beepFre) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        // For example, beepFre 2 gives "<BEEPFRE,S1,2>".
        stringBuffer.append(CMD_BEEP).append(CMD_ORDER_D);
        stringBuffer.append(sn + CMD_ORDER_D);
        stringBuffer.append(beepFre + "");
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    防丢器 询问下发设置查询
     */
    public static String queryAntiDrop(String deviceId) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        // The only builder with no fields; the frame is always exactly "<QUERY>".
        stringBuffer.append(CMD_QUERY);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    防丢器  设备状态指令
     */
    public static String statusAntiDrop(String deviceId, String sn) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_STATUS).append(CMD_ORDER_D);
        stringBuffer.append(sn);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    恢复出厂设置
     */
    public static String resetAntiDrop(String deviceId, String sn) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append(CMD_ORDER_HEAD);
        stringBuffer.append(CMD_RESET).append(CMD_ORDER_D);
        stringBuffer.append(sn);
        stringBuffer.append(CMD_ORDER_END);
        return stringBuffer.toString();
    }

    /*
    设置时间指令，当前返回空字符串
     */
    public static String setTimeAntiDrop(String deviceId, String sn) {
        // Always returns an empty string, so callers get no SETTIME frame from here even though
        // replies with SETTIME are still dispatched.
        return "";
    }


    /*
    开启防丢器护理模式，及灯光接口封装
     */
    public static String openLedAntiDrop(String deviceID, String sn, AntiDropDetailDto antiDropDetailDto) {
        if (antiDropDetailDto != null) {
            // The stored minutes are converted to seconds for the frame; for example, 5 minutes
            // gives 300.
            long delaySecond = antiDropDetailDto.getLedMinute() * 60;
            List<LedDTO> ledDTOList = antiDropDetailDto.getLed();
            if (ledDTOList != null && ledDTOList.size() > 0) {
                LedDTO useLed = null;
                // The first entry with useStatus true wins, and later entries are ignored even if
                // they are also marked in use.
                for (int i = 0; i < ledDTOList.size(); i++) {
                    boolean isUse = ledDTOList.get(i).isUseStatus();
                    if (isUse) {
                        useLed = ledDTOList.get(i);
                        break;
                    }
                }
                if (useLed != null) {
                    String mode = useLed.getMode();
                    String ledstatus = useLed.getLedStatus();
                    // If the status is neither single nor mult, the list stays empty and the
                    // chosen builder emits a frame with only sn and delay.
                    List<String> subStrings = new ArrayList<>();
                    if (ledstatus.equals(LEDSTRTUS_SINGLE)) {
                        subStrings.add(useLed.getSingleValue());
                    } else if (ledstatus.equals(LEDSTRTUS_MULT)) {
                        subStrings.addAll(Arrays.asList(useLed.getMultValue()));
                    }
                    // A mode matching none of the three constants falls through and the method
                    // ends with an empty string.
                    if (mode.equals(MODE_LIGHT)) {//开启常亮护理模式
                        return openLedAntiDropAlaways(deviceID, sn, delaySecond, subStrings);
                    } else if (mode.equals(MODE_FLOW)) {
                        return openLedAntiDropBreath(deviceID, sn, delaySecond, subStrings);
                    } else if (mode.equals(MODE_FLASH)) {
                        return openLedAntiDropFlash(deviceID, sn, delaySecond, subStrings);
                    }
                }
            }
        }
        // The empty string covers every case where no frame is built: a null DTO, an empty or null
        // LED list, no entry in use, or an unmatched mode.
        return "";
    }

    /*
   开启防丢器护理模式，及灯光接口封装
    */
    public static String openLedAntiDropNew(String deviceID, String sn, AntiDropDetailDto antiDropDetailDto) {
        if (antiDropDetailDto != null) {
            long delaySecond = antiDropDetailDto.getLedMinute() * 60;
            List<LedDTO> ledDTOList = antiDropDetailDto.getLed();
            if (ledDTOList != null && ledDTOList.size() > 0) {
                LedDTO useLed = null;
                for (int i = 0; i < ledDTOList.size(); i++) {
                    boolean isUse = ledDTOList.get(i).isUseStatus();
                    if (isUse) {
                        useLed = ledDTOList.get(i);
                        break;
                    }
                }
                if (useLed != null) {
                    String mode = useLed.getMode();
                    String ledstatus = useLed.getLedStatus();
                    // Mapping from LED status and mode to the LIGHTPOS integer: single plus light
                    // gives 1, single plus flash 2, single plus flow 3, mult plus flash 4, and
                    // mult plus flow 5. Every other combination, including mult plus light, stays
                    // 0.
                    int alwaysMode = 0;
                    if (ledstatus.equals(LEDSTRTUS_SINGLE)) {
                        if (mode.equals(MODE_LIGHT)) {
                            alwaysMode = 1;
                        } else if (mode.equals(MODE_FLASH)) {
                            alwaysMode = 2;
                        } else if (mode.equals(MODE_FLOW)) {
                            alwaysMode = 3;
                        }
                    } else if (ledstatus.equals(LEDSTRTUS_MULT)) {
                        if (mode.equals(MODE_FLASH)) {
                            alwaysMode = 4;
                        } else if (mode.equals(MODE_FLOW)) {
                            alwaysMode = 5;
                        }
                    }
                    // Unlike openLedAntiDrop, a frame is returned once an entry in use is found,
                    // even when the mode works out to 0.
                    return openKeyLedAntiDrop(deviceID, sn, delaySecond, alwaysMode);
                }
            }
        }
        return "";
    }

    /*
    APP设置护理模式，详情设置接口
     */
    public static String setKeyLedButtonAntiDrop(String deviceID, String sn, AntiDropDetailDto antiDropDetailDto) {
        if (antiDropDetailDto != null) {
            List<LedDTO> ledDTOList = antiDropDetailDto.getLed();
            if (ledDTOList != null && ledDTOList.size() > 0) {
                String singleLight = null;
                String singleFlash = null;
                String singleBreath = null;
                String[] multiFlash = null;
                String[] multiBreath = null;
                // Walks every non-null entry without looking at use or LED status. A later entry
                // with the same mode overwrites the values taken from an earlier one, and
                // MODE_LIGHT takes only the single value.
                for (int i = 0; i < ledDTOList.size(); i++) {
                    LedDTO ledDTO = ledDTOList.get(i);
                    if (ledDTO != null) {
                        String mode = ledDTO.getMode();
                        if (mode.equals(MODE_LIGHT)) {
                            singleLight = ledDTO.getSingleValue();
                        } else if (mode.equals(MODE_FLASH)) {
                            singleFlash = ledDTO.getSingleValue();
                            multiFlash = ledDTO.getMultValue();
                        } else if (mode.equals(MODE_FLOW)) {
                            singleBreath = ledDTO.getSingleValue();
                            multiBreath = ledDTO.getMultValue();
                        }
                    }
                }
                // The delay is computed only once the list is non-empty, and is converted to
                // seconds exactly as in the other DTO builders.
                long delaySecond = antiDropDetailDto.getLedMinute() * 60;
                return openAntiDropKeyLedButton(deviceID, sn, delaySecond, singleLight, singleFlash, singleBreath, multiFlash, multiBreath);
            }
        }
        return "";
    }

    /*
    蓝牙发送数据
     */
    public static void sendOrder(String address, String content) {
        // The frame is logged before the OTA check, so blocked frames still show up in this log.
        LgqLogPlus.e("防丢器指令发送。。 ...... " + content);
        if (ANTIDROP_IS_OTA) {
            AppLog.Loge("正在升级状态，禁止防丢器指令发送");
            return;
        }
        // The file log is written before the connection lookup and the content check. A frame is
        // therefore recorded even if nothing is finally written.
        LogToFileUtils.writeToFileAntiDrop(AppContext1.getContext(), true, address, content);
        BlueThDTO blueDTO = BlueOper.getInstance().getBlueDTO(address);
        if (!AppUtils.IsNullString(content)) {
            // String.getBytes() without an argument uses the platform default charset.
            byte[] byteData = content.getBytes();
            if (blueDTO != null && blueDTO.getWriteCharacteristic() != null) {
                // The UUID of the write characteristic selects the byte layout. A characteristic
                // matching neither of the two UUIDs falls through both branches and nothing is
                // sent.
                if (blueDTO.getWriteCharacteristic().getUuid().toString().equalsIgnoreCase("0000BBB0-0000-1000-8000-00805F9B34FB")) {
                    AppLog.Loge("lgq防丢器 蓝牙旧C5的芯片");
                    // 旧芯片：末尾补 0 后再封包发送
                    byte[] bytes = new byte[byteData.length + 1];
                    for (int i = 0; i < byteData.length; i++) {
                        bytes[i] = byteData[i];
                    }
                    bytes[byteData.length] = (byte) 0;
                    // The padded bytes are wrapped by NetstrapPacket into a string, and that
                    // string's bytes are what is written, not the raw frame.
                    String base_code_data = NetstrapPacket.createBleStringPacket(bytes);
                    byte[] base_code_bytes = base_code_data.getBytes();
                    BluetoothRWByMac.getInstance(address).sendAntiDrop(base_code_bytes);
                } else if (blueDTO.getWriteCharacteristic().getUuid().toString().equalsIgnoreCase("0000ae01-0000-1000-8000-00805F9B34FB")) {
                    AppLog.Loge("lgq防丢器 蓝牙新的芯片");
                    // This layout sends the frame bytes unchanged, with no padding or packet
                    // wrapping.
                    BluetoothRWByMac.getInstance(address).sendAntiDrop(byteData);
                }
            }
        }

    }

    /**
     * Entry point for device replies. It logs the raw text, removes the frame markers, splits the
     * rest on commas, and calls one recv handler chosen by the first field. Most handlers receive
     * only the second field. QUERY, FOOTSTEPS, FINDMP and STATUS receive the whole original frame,
     * because they either parse several fields themselves or pass the text on unchanged.
     */
    public static void dealwithAntiDropRecv(AntiDropRecvNotifyEvent event) {
        if (event != null) {
            String address = event.address;
            // A null event is ignored silently; an event with empty data is only logged.
            if (!AppUtils.IsNullString(event.data)) {
                LogToFileUtils.writeToFileAntiDrop(AppContext1.getContext(), false, address, event.data);
                try {
                    // For example, "<BIND,0>" becomes "BIND,0" and then the array ["BIND","0"], so
                    // recvBind gets "0".
                    String dealData = event.data.replace(CMD_ORDER_HEAD, "").replace(CMD_ORDER_END, "");
                    // String.split drops trailing empty fields, so "<BIND,>" yields just ["BIND"].
                    // The inside_data[1] read that follows then throws, and the catch below
                    // handles it.
                    String[] inside_data = dealData.split(CMD_ORDER_D);
                    String cmd = inside_data[0];
                    if (cmd.equals(CMD_BIND)) {//绑定
                        recvBind(address, inside_data[1]);
                    } else if (cmd.equals(CMD_UNBIND)) {//解绑
                        recvUnBind(address, inside_data[1]);
                    } else if (cmd.equals(CMD_QUERY)) {//查询回调
                        // These four handlers receive event.data, the full frame with markers, not
                        // a single field.
                        recvQuery(address, event.data);
                    } else if (cmd.equals(CMD_FOOTSTEPS)) {//运动记录查询
                        recvFootSteps(address, event.data);
                    } else if (cmd.equals(CMD_LIGHTOFF)) {//关灯
                        recvLightOff(address, inside_data[1]);
                    } else if (cmd.equals(CMD_LIGHTALWAYS)) {//常亮
                        recvLightAlways(address, inside_data[1]);
                    } else if (cmd.equals(CMD_LIGHTBREATH)) {//护理灯：呼吸
                        recvLightBreath(address, inside_data[1]);
                    } else if (cmd.equals(CMD_LIGHTFLASH)) {//护理灯：闪烁
                        recvLightFlash(address, inside_data[1]);
                    } else if (cmd.equals(CMD_LIGHTPOS)) {//按键灯光，跳转到护理模式
                        recvLightOn(address, inside_data[1]);
                    } else if (cmd.equals(CMD_RING)) {//响铃
                        recvRing(address, inside_data[1]);
                    } else if (cmd.equals(CMD_RINGOFF)) {//关闭声音
                        recvRingOff(address, inside_data[1]);
                    } else if (cmd.equals(CMD_FIND)) {//APP寻宠
                        recvFind(address, inside_data[1]);
                    } else if (cmd.equals(CMD_FINDMP)) {//寻找手机
                        recvFindMp(address, event.data);
                    } else if (cmd.equals(CMD_SETTIME)) {
                        recvSetTime(address, inside_data[1]);
                    } else if (cmd.equals(CMD_RESET)) {//恢复出厂设置
                        recvReset(address, inside_data[1]);
                    } else if (cmd.equals(CMD_STATUS)) {//状态更新
                        recvStatus(address, event.data);
                    } else {
                        // Any word without a branch ends up here, for example FOOTSTEP, DCTSET,
                        // UKSET, LIGHTBUTTON or BEEPFRE.
                        AppLog.Loge("待处理的指令" + cmd);
                    }

                } catch (Exception e) {
                    // Any exception from parsing or from a handler, such as a reply with too few
                    // fields, is printed and not rethrown, so the caller never sees it.
                    e.printStackTrace();
                }
            } else {
                AppLog.Loge("防丢器 设备响应指令为空");
            }

        }
    }

    /*
    蓝牙绑定data数据处理
    0：成功
    1：失败
     */
    private static void recvBind(String address, String data) {
        AppLog.Loge("蓝牙绑定---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        // The bean carries the MAC address and the second reply field. Subscribers tell the
        // handlers apart by the EBFragment code, 1551 here.
        EventBus.getDefault().post(new EBFragment(1551, bleNomalBean));
    }

    /*
    蓝牙解绑data数据处理
     */
    private static void recvUnBind(String address, String data) {
        AppLog.Loge("蓝牙解绑---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        EventBus.getDefault().post(new EBFragment(1552, bleNomalBean));
    }

    /*
    蓝牙查询设备状态data数据处理
     */
    private static void recvQuery(String address, String data) {
        // Splits the raw frame again because this reply carries several fields. Expected order
        // after the word: sn, power, version, bind flag, LED status, voice status.
        String dealData = data.replace(CMD_ORDER_HEAD, "").replace(CMD_ORDER_END, "");
        String[] inside_data = dealData.split(CMD_ORDER_D);
        LgqLogPlus.e("蓝牙查询设备状态---响应：" + inside_data.length);
        AntiDropQueryBean antiDropQueryBean = new AntiDropQueryBean();
        antiDropQueryBean.setDeviceData(data);
        antiDropQueryBean.setMac(address);
        // Each field is parsed in its own try, so a missing or non-numeric field leaves only that
        // property unset. For example, "<QUERY,S1,80>" still sets sn and power, and the other
        // setters are skipped.
        try {
            antiDropQueryBean.setSn(inside_data[1]);
        } catch (Exception e) {

        }
        try {
            antiDropQueryBean.setPower(Integer.parseInt(inside_data[2]));
        } catch (Exception e) {

        }
        try {
            antiDropQueryBean.setVersion(inside_data[3]);
        } catch (Exception e) {

        }
        try {
            antiDropQueryBean.setIsBind(Integer.parseInt(inside_data[4]));
        } catch (Exception e) {

        }
        try {
            antiDropQueryBean.setLedStatus(Integer.parseInt(inside_data[5]));
        } catch (Exception e) {

        }
        try {
            antiDropQueryBean.setVoiceStatus(Integer.parseInt(inside_data[6]));
        } catch (Exception e) {

        }


        // Posted in every case, even when no field could be parsed, and the bean always carries
        // the raw frame and the MAC.
        EventBus.getDefault().post(new EBFragment(1563, antiDropQueryBean));
    }

    /*
   状态data数据处理
    */
    private static void recvStatus(String address, String data) {
        AppLog.Loge("蓝牙Status指令---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        // Receives the full frame, not one field, so subscribers to code 1568 have to parse it
        // themselves.
        EventBus.getDefault().post(new EBFragment(1568, bleNomalBean));
    }

    /*
    蓝牙运动记录查询data数据处理
     */
    private static void recvFootSteps(String address, String data) {
        AppLog.Loge("蓝牙运动记录指令---响应：" + data);
        AntiDropFootStepsBean antiDropFootStepsBean = new AntiDropFootStepsBean();
        antiDropFootStepsBean.setMac(address);
        antiDropFootStepsBean.setDeviceDatas(data);
        String dealData = data.replace(CMD_ORDER_HEAD, "").replace(CMD_ORDER_END, "");
        // Expected order after FOOTSTEPS: userkey, total, num and length as integers, then the
        // step data as a string.
        String[] inside_data = dealData.split(CMD_ORDER_D);
        try {
            // Each field is guarded on its own, so a non-numeric or missing value leaves only that
            // property at the bean's default.
            antiDropFootStepsBean.setUserkey(Integer.parseInt(inside_data[1]));
        } catch (Exception e) {

        }
        try {
            antiDropFootStepsBean.setTotal(Integer.parseInt(inside_data[2]));
        } catch (Exception e) {

        }
        try {
            antiDropFootStepsBean.setNum(Integer.parseInt(inside_data[3]));
        } catch (Exception e) {

        }
        try {
            antiDropFootStepsBean.setLength(Integer.parseInt(inside_data[4]));
        } catch (Exception e) {

        }
        try {
            antiDropFootStepsBean.setFootStepData(inside_data[5]);
        } catch (Exception e) {

        }

        // Posted under code 1564 even if every field failed; the raw frame and MAC are always set.
        EventBus.getDefault().post(new EBFragment(1564, antiDropFootStepsBean));
    }

    /*
    关闭护理灯data数据处理
    0：成功
    1：失败
     */
    private static void recvLightOff(String address, String data) {
        AppLog.Loge("蓝牙关灯---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        EventBus.getDefault().post(new EBFragment(1553, bleNomalBean));
    }

    /*
    打开护理灯 -- 常亮data数据处理
    0：成功
    1：失败
     */
    private static void recvLightAlways(String address, String data) {
        AppLog.Loge("蓝牙常亮---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        EventBus.getDefault().post(new EBFragment(1554, bleNomalBean));
    }

    /*
    打开护理灯 -- 呼吸data数据处理
    0：成功
    1：失败
     */
    private static void recvLightBreath(String address, String data) {
        AppLog.Loge("蓝牙呼吸---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        EventBus.getDefault().post(new EBFragment(1555, bleNomalBean));
    }

    /*
    打开护理灯 -- 闪烁data数据处理
    0：成功
    1：失败
     */
    private static void recvLightFlash(String address, String data) {
        AppLog.Loge("蓝牙闪烁---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        EventBus.getDefault().post(new EBFragment(1556, bleNomalBean));
    }

    /*
    设备按键打开 -- 跳到护理模式data数据处理
    0：成功
    1：失败
     */
    private static void recvLightOn(String address, String data) {
        AppLog.Loge("蓝牙按键开灯---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        // Same wrapping as the other single-field handlers. The EBFragment code here is 24896, not
        // one in the 1551 to 1568 range used by the others.
        EventBus.getDefault().post(new EBFragment(24896, bleNomalBean));
    }

    /*
    打开防丢器声音  -- data数据处理
    0：成功
    1：失败
     */
    private static void recvRing(String address, String data) {
        AppLog.Loge("蓝牙打开声音---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        EventBus.getDefault().post(new EBFragment(1557, bleNomalBean));
    }

    /*
   关闭防丢器声音  -- data数据处理
    0：成功
    1：失败
     */
    private static void recvRingOff(String address, String data) {
        AppLog.Loge("蓝牙关闭声音---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        EventBus.getDefault().post(new EBFragment(1558, bleNomalBean));
    }

    /*
    APP发起寻宠
     */
    private static void recvFind(String address, String data) {
        AppLog.Loge("蓝牙APP下发寻宠---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        EventBus.getDefault().post(new EBFragment(1559, bleNomalBean));
    }

    /*
    设备寻找 APP指令data数据处理
     */
    private static void recvFindMp(String address, String data) {
        AppLog.Loge("蓝牙设备按键开启寻找手机模式---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        // The bean carries the full FINDMP frame. The event is posted before the reply is sent.
        EventBus.getDefault().post(new EBFragment(1560, bleNomalBean));

        // Replies to the device at once with "<FINDMP,0>", passed through sendOrder, so the reply
        // is dropped while ANTIDROP_IS_OTA is true.
        AntiDropBleOrderUtils.sendOrder(address, AntiDropBleOrderUtils.reqfindMpAntiDrop(address, "0"));
    }

    /*
    设置用户时间 --- data数据处理
     */
    private static void recvSetTime(String address, String data) {
        AppLog.Loge("设置用户时间及时区---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        // Posted under code 1561 with the second reply field, although setTimeAntiDrop itself
        // never produces a SETTIME frame.
        EventBus.getDefault().post(new EBFragment(1561, bleNomalBean));
    }

    /*
    恢复出厂设置 --- data数据处理
     */
    private static void recvReset(String address, String data) {
        AppLog.Loge("恢复出厂设置---响应：" + data);
        BleNomalBean bleNomalBean = new BleNomalBean();
        bleNomalBean.setAddress(address);
        bleNomalBean.setData(data);
        // Posted under code 1562 with the second reply field, the same as the other single-field
        // handlers.
        EventBus.getDefault().post(new EBFragment(1562, bleNomalBean));
    }


}
