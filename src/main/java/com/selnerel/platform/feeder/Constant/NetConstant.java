/*
 * Collects fixed values for network calls: timeouts in milliseconds, result codes, account and
 * password length bounds, registration defaults, device status strings, server response codes and
 * pet info defaults. All are compile-time constants, which Java copies into each class that uses
 * them.
 */
package com.selnerel.platform.feeder.Constant;

public class NetConstant {

    /**
     * Both timeouts are 10000 ms, ten seconds.
     */
    public static final int NetReadTimeout = 10000;
    public static final int NetConnectTimeout = 10000;

    public static final String mOstype = "android";

    public static final int NET_ERROR = 0;
    public static final int NET_ERROR_DATA = 1;
    public static final int NET_ERROR_MESSAGE = 2;
    /**
     * NET_ERROR_DATA is 1 and success is 1000, so a success check must compare against NET_SUCCESS
     * rather than treat any non-zero value as success.
     */
    public static final int NET_SUCCESS = 1000;
    public static final int MAX_ACCOUNT_LEN = 128;
    /** 最小用户名长度 */
    public static final int MIN_ACCOUNT_LEN = 3;

    /**
     * Password bounds are 6 and 12, next to account bounds of 3 and 128.
     */
    public static final int MAX_PASSWORD_LEN = 12;
    public static final int MIN_PASSWORD_LEN = 6;

    public static final String DEFAULT_REG_ALLOWPUSH = "yes";
    public static final String DEFAULT_REG_PLATFORM = "mail";
    public static final String DEFAULT_REG_ADMINPHONE_NUM_ = "";
    public static final String DEFAULT_REG_PANCELPHONE_NUM = "";

    public static final String JSONKEY_ALLOWPUSH = "yes";
    public static final String JSONKEY_VALUE_ALLOWFEED = "yes";
    public static final String JSONKEY_VALUE_ALLOWPUSH = "yes";
    public static final String JSONKEY_VALUE_DISALLOWPUSH = "no";

    public static final String STR_806_ONLINE = "online";
    public static final String STR_806_OFFLINE = "offline";
    public static final String STR_806N_AUDIOEXIST = "audioexist";
    public static final String STR_806N_AUDIONONE = "audionone";
    public static final String STR_806N_LACKFOOD = "lackfood";
    public static final String STR_806N_LOWPOWER = "lowpower";
    public static final String STR_806N_LOWPOWER_AUDIOEXIST = "lowpower_audioexist";
    public static final String STR_806N_LOWPOWER_AUDIONONE = "lowpower_audionone";

    public static final String SAFE_DEV = "safe";
    public static final String IPCAM_DEV = "ipcam";
    public static final int N_MODE_CAMERA = 1;
    public static final int N_MODE_SAFE = 0;
    /**
     * Resolves to camera mode, value 1.
     */
    public static final int N_MODE_DEFAULT = N_MODE_CAMERA;

    public static final String SCENSE_DEFAULT_VERIFYPWD = "123456";

    public static final int SerResp_806_PLAYINGMUSICE = 16;
    public static final int SerResp_806_FEEDING = 17;
    public static final int SerResp_806_UPDATE_ENABLE = 18;
    public static final int SerResp_806_UPDATE_DISENABLE = 19;
    public static final int SerResp_806_NORESP = 15;
    public static final int SerResp_806_DEVICE_WARNING = 14;
    public static final int SerResp_806_FOODOUT_ERROR = 13;
    public static final int SerResp_806_NOFOOD = 12;
    public static final int SerResp_806_FAILURE = 11;
    /**
     * The plain response codes cover every value from 10 to 19.
     */
    public static final int SerResp_806_SUCCESS = 10;
    /**
     * Repeats 15, the value of SerResp_806_NORESP, so the two cannot be told apart by value. The
     * timer values then double: 15, 30, 60, 120.
     */
    public static final int SerResp_806_NORESP_15_TIMER = 15;
    public static final int SerResp_806_NORESP_30_TIMER = 30;
    public static final int SerResp_806_NORESP_60_TIMER = 60;
    public static final int SerResp_806_NORESP_120_TIMER = 120;

    public static final int SerResp_Timeout_times = 30;
    public static final String STR_LINYUN_PET_LATTIC_BIG = "big";
    public static final String STR_LINYUN_PET_LATTIC_SMALL = "small";
    public static final String STR_HANDLER_MANUAL_FEED = "1";
    public static final String STR_HANDLER_AUTO_FEED = "2";

    public final static int NET_EMAIL_NOT_ACTIVITY = 3026;
    public final static int NET_INVALID_TOKEN = 3019;
    public final static int NET_PERMISSION_NOT = 80017;

    public static final int INT_PET_INFO_MAX_AGE = 100;
    public static final int INT_PET_INFO_MAX_WEIGHT = 1000;

    /**
     * These strings hold the same numbers, 100 and 1000, as the int limits above, but as separate
     * literals, so a change to one form must be repeated in the other.
     */
    public static final String STR_PET_INFO_MAX_AGE = "100";
    public static final String STR_PET_INFO_MAX_WEIGHT = "1000";
    public static final int INT_DEFAULT_PET_TYPE = 3;
    public static final String STR_DEFAULT_PET_VARIETY_DOG = "Akita Dog";
    /**
     * Matches INT_DEFAULT_PET_TYPE, 3, in string form.
     */
    public static final String STR_DEFAULT_PET_TYPE = "3";
    public static final String STR_DEFAULT_PET_VARIETY = "- -";

}
