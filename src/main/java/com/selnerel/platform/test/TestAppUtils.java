/*
 * Keeps debug and server settings in the "debug_test" shared preferences file. Getters always read
 * the preference, with an empty string or false as the default. Several savers also copy the value
 * into a public static field, so code reading those fields sees the change at once. ceshiMode and
 * trueMode apply preset host and IP values. dealWithSysUrl copies the saved resource, H5 and
 * device push URLs into Constant, or falls back to defaults chosen by app language and build
 * channel.
 */
package com.selnerel.platform.test;

import android.content.Context;

import com.selnerel.platform.feeder.Constant.Constant;
import com.selnerel.platform.utils.AppUtils;
import com.selnerel.platform.utils.ManifestUtil;
import com.selnerel.platform.utils.SharedPreferencesUtil;

public class TestAppUtils {
    /**
     * Preference file name; the strings below it are the keys used inside that file.
     */
    public static String FILE_NAME = "debug_test";
    public static String DEBUG = "debug";
    public static String LANDCHANCE = "langChance";
    public static String DARK_MODE_THEME = "darkTheme";

    public static String ADMIN = "admin";
    public static String BASE_HOST = "base_host";
    public static String BASE_URL = "base_url";
    public static String CN_IP = "cn_ip";
    public static String US_IP = "us_ip";
    public static String RESOURCE = "res_server";
    public static String H5 = "h5_server";
    public static String DEVICE_PUSH = "devpush_server";
    public static String GARNODEX_SERVER = "garnodex_server";
    public static String PAYPAL_SERVER = "paypal_server";


    /**
     * These static values are only changed by the savers in this class; getters do not reload
     * them, so after a process restart they hold these initial values until a save call runs.
     */
    public static boolean OPEN_DEBUG = false;
    public static String NET_BASE_HOST = "vendor.example";
    public static String NET_CHINA_IP = "http://apicn.vendor.example:10000";
    public static String NET_OTHER_IP = "http://apius.vendor.example:10000";
    public static String RESOURCE_SERVER = "http://resourcecn.vendor.example:10004";
    public static String H5_SERVER = "https://h5cn.vendor.example";
    public static String DEVICE_PUSH_SERVER = "http://apicn.vendor.example:10000";

    // 测试环境
    public static void ceshiMode(Context context) {
        // Turns debug off and language switching off, which also clears the saved app language.
        // Sets the base host to the tunnel host and both regional IPs to the same test address.
        // Resource, H5 and push servers are left as they are.
        TestAppUtils.saveDebugMode(context, false);
        TestAppUtils.saveLangChance(context, false);
        TestAppUtils.saveNetBaseHost(context, TestAppUtils.NET_BASE_HOST = TestAppUtils.getBaseHost(true));
        TestAppUtils.saveNetChinaIp(context, "https://test.vendor.example:10443");
        TestAppUtils.saveNetOtherIp(context, "https://test.vendor.example:10443");
    }

    // 正式
    public static void trueMode(Context context) {
        // Same steps as ceshiMode, but with the plain base host and separate China and
        // other-region addresses.
        TestAppUtils.saveDebugMode(context, false);
        TestAppUtils.saveLangChance(context, false);
        TestAppUtils.saveNetBaseHost(context, TestAppUtils.NET_BASE_HOST = TestAppUtils.getBaseHost(false));
        TestAppUtils.saveNetChinaIp(context, "https://apicn.vendor.example:10443");
        TestAppUtils.saveNetOtherIp(context, "https://apius.vendor.example:10443");
    }

    public static String getGarnodexServerUrl(Context context) {
        return (String) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(GARNODEX_SERVER, "");
    }
    public static void saveGarnodexServerUrl(Context context, String url) {
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(GARNODEX_SERVER, url);
    }
    public static String getPaypalServerUrl(Context context) {
        return (String) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(PAYPAL_SERVER, "");
    }
    public static void savePaypalServerUrl(Context context, String url) {
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(PAYPAL_SERVER, url);
    }
    public static String getNetBaseHost(Context context) {
        return (String) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(BASE_HOST, "");
    }
    /**
     * Updates NET_BASE_HOST and the preference together, so the static field and the stored value
     * agree.
     */
    public static void saveNetBaseHost(Context context, String host) {
        NET_BASE_HOST = host;
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(BASE_HOST, host);
    }

    public static String getNetBaseUrl(Context context) {
        return (String) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(BASE_URL, "");
    }
    public static void saveNetBaseUrl(Context context, String host) {
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(BASE_URL, host);
    }

    public static String getNetChinaIp(Context context) {
        return (String) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(CN_IP, "");
    }
    public static void saveNetChinaIp(Context context, String ip) {
        NET_CHINA_IP = ip;
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(CN_IP, ip);
    }

    public static String getNetOtherIp(Context context) {
        return (String) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(US_IP, "");
    }
    public static void saveNetOtherIp(Context context, String ip) {
        NET_OTHER_IP = ip;
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(US_IP, ip);
    }

    public static String getNetResServer(Context context) {
        // The fallback passed here is an empty string, like the base host and IP getters use. The
        // H5 and device push getters do the same.
        return (String) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(RESOURCE, "");
    }
    public static void saveNetResServer(Context context, String url) {
        RESOURCE_SERVER = url;
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(RESOURCE, url);
    }


    public static String getNetH5Server(Context context) {
        return (String) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(H5, "");
    }
    public static void saveNetH5Server(Context context, String url) {
        H5_SERVER = url;
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(H5, url);
    }

    public static String getDevicePushServer(Context context) {
        return (String) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(DEVICE_PUSH, "");
    }
    public static void saveDevicePushServer(Context context, String url) {
        DEVICE_PUSH_SERVER = url;
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(DEVICE_PUSH, url);
    }


    public static void dealWithSysUrl(Context context) {
        if (!AppUtils.IsNullString(TestAppUtils.getNetResServer(context))) {
            Constant.RESOURCE_SERVER = TestAppUtils.getNetResServer(context);
        } else {
            if (AppUtils.getAppCurLang(context).equals("zh"))
                Constant.RESOURCE_SERVER = !ManifestUtil.getChannel(context).equals("ceshi")  ? "http://203.0.113.10:10004" : "http://192.168.0.185:10004" ;// 中国
            else
                Constant.RESOURCE_SERVER = !ManifestUtil.getChannel(context).equals("ceshi") ? "http://203.0.113.20:10004" : "http://192.168.0.185:10004"; // 其他
        }
        // The non-"zh" test fallback uses port 8091, while the other three H5 fallbacks use 8089.
        if (!AppUtils.IsNullString(TestAppUtils.getNetH5Server(context))) {
            Constant.H5_SERVER = TestAppUtils.getNetH5Server(context);
        } else {
            if (AppUtils.getAppCurLang(context).equals("zh"))
                Constant.H5_SERVER =  !ManifestUtil.getChannel(context).equals("ceshi") ? "http://203.0.113.10:8089" : "http://192.168.0.185:8089"; // 中国
            else
                Constant.H5_SERVER = !ManifestUtil.getChannel(context).equals("ceshi") ? "http://203.0.113.20:8089" : "http://192.168.0.185:8091";// 其他
        }
        // The push fallbacks are host names with ports rather than addresses; the test channel
        // uses port 10001 in both language branches.
        if (!AppUtils.IsNullString(TestAppUtils.getDevicePushServer(context))) {
            Constant.DEVICE_PUSH_SERVER = TestAppUtils.getDevicePushServer(context);
        } else {
            if (AppUtils.getAppCurLang(context).equals("zh"))
                Constant.DEVICE_PUSH_SERVER = !ManifestUtil.getChannel(context).equals("ceshi") ? "http://apicn.vendor.example:10000" : "http://pushtest.vendor.example:10001"; // 中国
            else
                Constant.DEVICE_PUSH_SERVER = !ManifestUtil.getChannel(context).equals("ceshi")  ? "http://apius.vendor.example:10000" : "http://pushtest.vendor.example:10001";// 其他
        }
    }

    public static boolean getAdminMode(Context context) {
        return (boolean) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(ADMIN, false);
    }

    public static void saveAdminMode(Context context, boolean bool) {
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(ADMIN, bool);
    }

    public static boolean getDebugMode(Context context) {
        return (boolean) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(DEBUG, false);
    }

    /**
     * Also sets OPEN_DEBUG, so the in-memory flag follows the stored value.
     */
    public static void saveDebugMode(Context context, boolean bool) {
        OPEN_DEBUG = bool;
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(DEBUG, bool);
    }

    public static boolean getLangChance(Context context) {
        return (boolean) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(LANDCHANCE, false);
    }

    /**
     * Turning language switching off also saves an empty app language through AppUtils; turning it
     * on leaves the saved language alone.
     */
    public static void saveLangChance(Context context, boolean bool) {
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(LANDCHANCE, bool);
        if (!bool) AppUtils.saveAppCurLang(context, "");
    }

    public static boolean getDarkModeTheme(Context context) {
        return (boolean) new SharedPreferencesUtil(context, FILE_NAME).getSPValue(DARK_MODE_THEME, false);
    }

    public static void saveDarkModeTheme(Context context, boolean bool) {
        new SharedPreferencesUtil(context,FILE_NAME).saveSPValue(DARK_MODE_THEME, bool);
    }

    /**
     * Matches the exact, case-sensitive simple class name against a fixed list of 18 names, so a
     * fully qualified name returns false. A null argument throws NullPointerException.
     */
    public static boolean belongTestActivity(String calssName) {
        return calssName.equals("AppLogActivity") || calssName.equals("Md5Activity") ||
                calssName.equals("SelectIpActivity") || calssName.equals("TestActivity") ||
                calssName.equals("LangCommActivity") || calssName.equals("DevUpdateControlActivity") ||  calssName.equals("PublicNoticeMsgTestActivity") ||
                calssName.equals("CompareLangActivity") || calssName.equals("DevListInfoTestActivity") || calssName.equals("AndroidPhoneInfoActivity") ||
                calssName.equals("UdpTestActivity") || calssName.equals("SmartConfigTestActivity") || calssName.equals("WifiClientActivity") ||
                calssName.equals("WifiServerActivity") || calssName.equals("BadgeTestActivity") || calssName.equals("DevResPwdControlActivity") ||
                calssName.equals("LockTestActivity")  || calssName.equals("Smart608ConfigTestActivity");
    }

    /**
     * true gives the tunnel host, false the plain host; ceshiMode and trueMode rely on this split.
     */
    public static String getBaseHost(boolean mode) {
        String baseHost = "vendor.example";
        if (mode) baseHost = "tunnel.vendor.example";
        return baseHost;
    }

}
