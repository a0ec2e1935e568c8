/*
 * Groups integer constants shared by request code: two timeout values, command codes mostly in the
 * 1000 range plus one at 1200, and result codes from 20000 up. The class has no state or methods,
 * so callers compare against these values directly.
 */
package com.selnerel.platform.bean;

public class ResultLogin {
    /**
     * Two timeout values of 10000 and 15000; their unit is not fixed by this class.
     */
    public final static int SHORTREQ_TIMEOUT = 10000;
    public final static int LONGREQ_TIMEOUT = 15000;

    /**
     * These two codes sit below the 1000-range command codes, so they cannot collide with them.
     */
    public static final int CMD_REQ_TIMEOUT = 1;
    public static final int CMD_SER_PRESERVE = 499;

    public final static int CMD_CMDINF_CODE = 1000;
    public final static int CMD_REG_CODE = 1001;
    public final static int CMD_RANDOM_CODE = 1002;
    public final static int CMD_LOGIN_CODE = 1003;
    public final static int CMD_ALIVE_CODE = 1004;
    public final static int CMD_FINDPW_CODE = 1005;
    public final static int CMD_SETPW_CODE = 1006;
    public final static int CMD_SETMAIL_CODE = 1007;
    public final static int CMD_SHOWMAIL_CODE = 1008;
    public final static int CMD_ADDDEV_CODE = 1009;
    public final static int CMD_UPDATEDEV_CODE = 1010;
    public final static int CMD_DELDEV_CODE = 1011;


    /**
     * The numbering has gaps: 1016, 1017 and 1026 through 1037 have no constant except 1033. Also,
     * 1038 and 1033 are declared out of numeric order, so check the whole list before reusing a
     * number.
     */
    public final static int CMD_SELECTDEV_CODE = 1012;
    public final static int CMD_REGALARM_CODE = 1013;
    public final static int CMD_RAISEALARM_CODE = 1014;
    public final static int CMD_ADDNEWPET_CODE = 1015;
    public final static int CMD_MODIFYPET_CODE = 1018;
    public final static int CMD_DELETEPET_CODE = 1019;
    public final static int CMD_GETPETLIST_CODE = 1020;//宠物列表
    public final static int CMD_DAYFEED_CODE = 1021;
    public final static int CMD_WEEKFEED_CODE = 1022;
    public final static int CMD_MONFEED_CODE = 1023;
    public final static int CMD_TOTALFEED_CODE = 1024;
    public final static int CMD_UPLOADICON_CODE = 1025;
    public final static int CMD_SELFEEDPLAN_CODE = 1038;


    public final static int CMD_ALARMLOG_CODE = 1033;


    public final static int CMD_GETPULL_DEVUID_CODE = 1200;//获取拉黑

    /**
     * Result codes start at 20000 and do not overlap any command code above.
     */
    public final static int RET_SUCCESS = 20000;
    public final static int RET_DEVICE_OFFLINE = 20008;
    public final static int RET_RANDOM_NO_USERID = 21201;
}
