/*
 * Holds the shared constants for network calls and device messages: result codes from the server,
 * connection timeouts, input length limits, device status strings, feeder response codes with
 * their wait times, and defaults used when registering a user or a pet. Nothing here is computed,
 * so each value must match what the server or the device sends, and changing one changes every
 * comparison that reads it.
 */
package com.selnerel.platform.utils;

public class NetConstant {
    public static final String mOstype = "android";
    /**
     * The local codes 0, 1 and 2 share no value with NET_SUCCESS (1000) or the server codes 3019,
     * 3026 and 80017.
     */
    public static final int NET_ERROR = 0;
    public static final int NET_ERROR_DATA = 1;
    public static final int NET_ERROR_MESSAGE = 2;
    public static final int NET_SUCCESS = 1000;
    public static final int NET_EMAIL_NOT_ACTIVITY = 3026;  //邮箱未激活
    public static final int NET_INVALID_TOKEN = 3019;

    /**
     * Both timeouts are in milliseconds: 10000 ms is the 10 s the comments give.
     */
    public static final int NetConnectTimeout = 10000;//net连接的超时时间，10s
    public static final int NetReadTimeout = 10000;//net读取的超时时间，10s
    public static final int MAX_PASSWORD_LEN = 12; //最大的密码长度

    public static final int MIN_PASSWORD_LEN = 6;  //最小的密码长度

    public static final int MAX_ACCOUNT_LEN = 128;  //最大的账号长度

    public static final int MIN_ACCOUNT_LEN = 3;  //最小的账号长度

//  对接平台    STR_806_ONLINE:在线    STR_806_OFFLINE:不在线    STR_806N_LOWPOWER:低电量    STR_806N_LACKFOOD:缺粮
public static final String STR_806_ONLINE = "online";

    /**
     * These status words are matched as exact lower-case strings; the combined ones join a power
     * state and an audio state with an underscore, e.g. "lowpower" + "_" + "audionone".
     */
    public static final String STR_806_OFFLINE = "offline";
    public static final String STR_806N_LOWPOWER = "lowpower";
    public static final String STR_806N_LACKFOOD = "lackfood";
    public static final String STR_806N_AUDIONONE = "audionone";
    public static final String STR_806N_AUDIOEXIST = "audioexist";
    public static final String STR_806N_LOWPOWER_AUDIONONE = "lowpower_audionone";
    public static final String STR_806N_LOWPOWER_AUDIOEXIST = "lowpower_audioexist";



    public static final String IPCAM_DEV="ipcam" ;
    public static final String SAFE_DEV="safe" ;

    /**
     * The feed trigger is a one-digit string, "1" for manual and "2" for automatic, not an int.
     */
    public static final String STR_HANDLER_MANUAL_FEED = "1";// 手动喂食
    public static final String STR_HANDLER_AUTO_FEED = "2";// 自动喂食

    public static final int SerResp_806_SUCCESS = 10;// 喂食成功

    public static final int SerResp_806_FAILURE = 11;// 喂食失败

    public static final int SerResp_806_NOFOOD = 12;// 缺粮

    public static final int SerResp_806_FOODOUT_ERROR = 13;// 出粮异常

    public static final int SerResp_806_DEVICE_WARNING = 14;// 设备警告

    public static final int SerResp_806_NORESP = 15;// 未响应

    public static final int SerResp_806_PLAYINGMUSICE = 16;// 正在播放音乐

    public static final int SerResp_806_FEEDING = 17;// 喂食

    public static final int SerResp_806_UPDATE_ENABLE = 18;//升级可用

    public static final int SerResp_806_UPDATE_DISENABLE = 19;//升级不可用

    /**
     * The timer values below are seconds, not response codes; SerResp_806_NORESP_15_TIMER and
     * SerResp_806_NORESP are both 15, so a check must know which of the two groups a value belongs
     * to.
     */
    public static final int SerResp_806_NORESP_15_TIMER = 15;// 15秒

    public static final int SerResp_806_NORESP_30_TIMER = 30;// 30秒

    public static final int SerResp_806_NORESP_60_TIMER = 60;// 60秒


    //30秒超时
    public static final int SerResp_Timeout_times = 30;

    public static final int N_MODE_SAFE = 0; //宠物安全模式

    /**
     * N_MODE_CAMERA and N_MODE_DEFAULT are both 1, so the default mode is camera mode and a test
     * against either name matches the same value.
     */
    public static final int N_MODE_CAMERA = 1;//默认模式
    public static final int N_MODE_DEFAULT = 1;
    //120秒
    public static final int SerResp_806_NORESP_120_TIMER = 120;

    /**
     * Push and feed flags are the strings "yes" and "no"; JSONKEY_ALLOWPUSH holds the same "yes"
     * as JSONKEY_VALUE_ALLOWPUSH.
     */
    public static final String JSONKEY_ALLOWPUSH = "yes";
    public static final String SCENSE_DEFAULT_VERIFYPWD = "123456";
    public static final String JSONKEY_VALUE_ALLOWPUSH = "yes";
    public static final String JSONKEY_VALUE_DISALLOWPUSH = "no";
    public static final String JSONKEY_VALUE_ALLOWFEED = "yes";

    public static final String DEFAULT_REG_ADMINPHONE_NUM_ = "";
    public static final String DEFAULT_REG_PANCELPHONE_NUM = "";

    //默认注册方式
    public static final String DEFAULT_REG_PLATFORM = "mail";

    //默认注册是否推送
    public static final String DEFAULT_REG_ALLOWPUSH = "yes";
    //默认宠物类型
    public static final int INT_DEFAULT_PET_TYPE = 3;
    //默认宠物品种
    public static final String STR_DEFAULT_PET_VARIETY = "- -";
    public static final String STR_DEFAULT_PET_VARIETY_DOG = "Akita Dog";
    /**
     * STR_DEFAULT_PET_TYPE is the text form of INT_DEFAULT_PET_TYPE (3), so the two must change
     * together.
     */
    public static final String STR_DEFAULT_PET_TYPE = "3";
    public static final String STR_LINYUN_PET_LATTIC_BIG = "big";
    public static final String STR_LINYUN_PET_LATTIC_SMALL = "small";
    /**
     * Each pet limit exists as a string and as an int with the same number, 1000 for weight and
     * 100 for age; change both forms together.
     */
    public static final String STR_PET_INFO_MAX_WEIGHT = "1000";
    public static final String STR_PET_INFO_MAX_AGE = "100";
    public static final int INT_PET_INFO_MAX_WEIGHT = 1000;
    public static final int INT_PET_INFO_MAX_AGE = 100;


    public static final int NET_PERMISSION_NOT = 80017; //没有权限
}
