/*
 * Maps between the server's device type and model strings, the app's integer device modes and
 * their alias strings. It also adds UID validation, a 5 GHz Wi-Fi check and a mobile network
 * generation check on top of the inherited helpers. The mappings are not symmetric: getDevMode
 * recognises only three modes and sends every other mode to the DNSPF01 string, so a mode from
 * getDeviceMode does not always map back to its original type.
 */
package com.selnerel.platform.feeder.utils;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.selnerel.platform.base.util.WifiUtil;
import com.selnerel.platform.feeder.Constant.NetToLocalConstant;

/**
 * 旧版通用方法；字符串/版本/地址方法继承自utils.CommonMethod
 */
public class CommonMethod extends com.selnerel.platform.utils.CommonMethod {

    /**
     * 服务器设备类型+型号 转 本地设备模式，未知返回-1
     */
    public static int getDeviceMode(String type, String model) {
        // A null type returns the default mode without looking at the model.
        if (type == null) {
            return NetToLocalConstant.MODE_DEV_INT_DEFULT;
        }
        // Type and model are compared upper-cased, so "feeder" with "f10x" matches FEEDER and F10.
        // A null model becomes empty and falls to each type's fallback.
        String m = model == null ? "" : model.toUpperCase();
        switch (type.toUpperCase()) {
            case "ROBOT":
                return NetToLocalConstant.MODE_DEV_INT_COMPANION;
            case "DISPENSER":
                return NetToLocalConstant.MODE_DEV_INT_DNSDC01;
            case "BREAD":
                return NetToLocalConstant.MODE_DEV_INT_BREAD;
            case "BLUETOOTH":
                return NetToLocalConstant.MODE_DEV_INT_BLE_BRAND;
            case "WATER":
                return NetToLocalConstant.MODE_DEV_INT_WATER_D07;
            case "TAG":
                return NetToLocalConstant.MODE_DEV_INT_TAG;
            case "FEEDER":
                // FEEDER models are matched by prefix in order; an unlisted or empty model gives
                // the DNSPF01 mode.
                if (m.startsWith("F01")) return NetToLocalConstant.MODE_DEV_INT_FX01;
                if (m.startsWith("F10")) return NetToLocalConstant.MODE_DEV_INT_F10;
                if (m.startsWith("F11")) return NetToLocalConstant.MODE_DEV_INT_F11;
                if (m.startsWith("FX608")) return NetToLocalConstant.MODE_DEV_INT_FX608N;
                if (m.startsWith("FX609")) return NetToLocalConstant.MODE_DEV_INT_FX609N;
                return NetToLocalConstant.MODE_DEV_INT_DNSPF01;
            case "COLLAR":
                // C5M is tested before C5 because "C5M..." also starts with "C5"; in the reverse
                // order a C5M model would map to plain C5.
                if (m.startsWith("C5M")) return NetToLocalConstant.MODE_DEV_INT_COLLAR_C5_MINI;
                if (m.startsWith("C5")) return NetToLocalConstant.MODE_DEV_INT_COLLAR_C5;
                if (m.startsWith("C6A")) return NetToLocalConstant.MODE_DEV_INT_C6A;
                return NetToLocalConstant.MODE_DEV_INT_COLLAR;
            case "LOST":
                // LOST models starting B02, B03 and B04 get their own modes; any other prefix
                // gives the general ANTIDROP mode.
                if (m.startsWith("B02")) return NetToLocalConstant.MODE_DEV_INT_ANTIDROP_COLLAR_B02;
                if (m.startsWith("B03")) return NetToLocalConstant.MODE_DEV_INT_ANTIDROP_COLLAR_B03;
                if (m.startsWith("B04")) return NetToLocalConstant.MODE_DEV_INT_ANTIDROP_EASY;
                return NetToLocalConstant.MODE_DEV_INT_ANTIDROP;
        }
        // Unknown types fall through the switch to the default mode.
        return NetToLocalConstant.MODE_DEV_INT_DEFULT;
    }

    /**
     * 本地设备模式 转 服务器设备类型（绑定时上传）
     */
    public static String getDevMode(int mode) {
        switch (mode) {
            case NetToLocalConstant.MODE_DEV_INT_COMPANION:
                return NetToLocalConstant.MODE_DEV_STR_COMPANION;
            case NetToLocalConstant.MODE_DEV_INT_DNSDC01:
                return NetToLocalConstant.MODE_DEV_STR_DNSDC01;
            case NetToLocalConstant.MODE_DEV_INT_BREAD:
                return NetToLocalConstant.MODE_DEV_STR_BREAD;
        }
        // Every mode other than the three listed, including the feeder and collar modes, is sent
        // as the DNSPF01 string.
        return NetToLocalConstant.MODE_DEV_STR_DNSPF01;
    }

    /**
     * 本地设备模式 转 设备别名
     */
    public static String getDevTypeAlias(int mode) {
        switch (mode) {
            case NetToLocalConstant.MODE_DEV_INT_COMPANION:
                return NetToLocalConstant.MODE_DEV_ROBOTBREFEEDER;
            case NetToLocalConstant.MODE_DEV_INT_DNSDC01:
                return NetToLocalConstant.MODE_DEV_DISFEEDER;
            case NetToLocalConstant.MODE_DEV_INT_BREAD:
                return NetToLocalConstant.MODE_DEV_BREFEEDER;
            case NetToLocalConstant.MODE_DEV_INT_FX608N:
                return NetToLocalConstant.MODE_DEV_MINIFEEDER;
            case NetToLocalConstant.MODE_DEV_INT_FX609N:
                return NetToLocalConstant.MODE_DEV_BIGFEEDER;
            case NetToLocalConstant.MODE_DEV_INT_FX01:
                return NetToLocalConstant.MODE_DEV_F01;
            case NetToLocalConstant.MODE_DEV_INT_F10:
                return NetToLocalConstant.MODE_DEV_F10;
            case NetToLocalConstant.MODE_DEV_INT_F11:
                return NetToLocalConstant.MODE_DEV_F11;
        }
        // Modes outside the eight listed, such as the collar and tag modes, get the generic feeder
        // alias.
        return NetToLocalConstant.MODE_DEV_FEEDER;
    }

    /**
     * 设备上报的uid不是20位大写字母数字时为错误uid，需向服务器重新获取
     */
    public static boolean getIsErrorUid(String uid) {
        // The UID is trimmed before matching, so " ABCDEFGHIJ0123456789 " passes, while 19
        // characters or any lowercase letter fails; null counts as an error.
        return uid == null || !uid.trim().matches("[A-Z0-9]{20}");
    }

    public static boolean isWifi5G(Context context) {
        return WifiUtil.is5GWifi(context);
    }

    /**
     * 移动网络制式：2/3/4/5 代表2G/3G/4G/5G，未知为0
     */
    public static int getNetWorkClass(Context context) {
        int type;
        try {
            type = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getNetworkType();
        } catch (Exception e) {
            // Any exception while reading the network type reports 0.
            return 0;
        }
        switch (type) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            case TelephonyManager.NETWORK_TYPE_NR:
                return 5;
            case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                return 0;
        }
        // Every other type code, including those for UMTS and HSPA, counts as 3G.
        return 3;
    }
}
