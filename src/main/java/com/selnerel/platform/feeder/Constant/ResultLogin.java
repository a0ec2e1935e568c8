/*
 * Supplies the two login-side server URLs and the protocol numbers for account, device, pet and
 * feeding-statistics requests. It defines command codes in the 1000s, result codes in the 20000s
 * and two request timeouts. The URLs are private and can only be read through synchronized static
 * getters, which share the class lock.
 */
package com.selnerel.platform.feeder.Constant;

public class ResultLogin {
	
	private static String RURL = "http://203.0.113.10/DonesyTest/server.php";
	private static String ADDRURL = "http://203.0.113.20/Addr_Server/server.php";
	
	/**
	 * Synchronized on the class object, the same lock that getADDURL uses. No code in this class
	 * reassigns RURL or ADDRURL, so the lock only serializes the readers.
	 */
	public static synchronized String getRURL() {
		return RURL;
	}

	public static synchronized String getADDURL() {
		return ADDRURL;
	}

	/* 超时 */
	public static final int CMD_REQ_TIMEOUT = 1;
	public static final String STR_STEP = "YOUR_SIGNING_KEY"; //关键字
	public static final String STR_APPN = "dns"; //软件型号(cat 猫广告，dns 萌犬宠物喂食器)
	public static final String DEFUALPWD = "YOUR_DEFAULT_PASSWORD";

	
	/**
	 * The command codes are unique but skip 1016, 1017, 1026 to 1032 and 1034 to 1037.
	 * ResultServer uses 1026 and 1027, and both classes define CMD_REG_CODE as 1001.
	 */
	public static final int CMD_CMDINF_CODE = 1000;
	public static final int CMD_REG_CODE = 1001;
	public static final int CMD_RANDOM_CODE = 1002;
	public static final int CMD_LOGIN_CODE = 1003;
	public static final int CMD_ALIVE_CODE = 1004;
	public static final int CMD_FINDPW_CODE = 1005;
	public static final int CMD_SETPW_CODE = 1006;
	public static final int CMD_SETMAIL_CODE = 1007;
	public static final int CMD_SHOWMAIL_CODE = 1008;
	public static final int CMD_ADDDEV_CODE = 1009;
	public static final int CMD_UPDATEDEV_CODE = 1010;
	public static final int CMD_DELDEV_CODE = 1011;
	public static final int CMD_SELECTDEV_CODE = 1012;
	public static final int CMD_REGALARM_CODE = 1013;
	public static final int CMD_RAISEALARM_CODE = 1014;
	public static final int CMD_ADDNEWPET_CODE = 1015;
    public static final int CMD_MODIFYPET_CODE = 1018;
    public static final int CMD_DELETEPET_CODE = 1019;
    public static final int CMD_GETPETLIST_CODE = 1020;
    public static final int CMD_DAYFEED_CODE = 1021;
    public static final int CMD_WEEKFEED_CODE = 1022;
    public static final int CMD_MONFEED_CODE = 1023;
    public static final int CMD_TOTALFEED_CODE = 1024;
    public static final int CMD_UPLOADICON_CODE = 1025;
    public static final int CMD_ALARMLOG_CODE = 1033;
    public static final int CMD_SELFEEDPLAN_CODE = 1038;

	
    public static final int CMD_GETPULL_DEVUID_CODE = 1200;
    
	
	public static final int CMD_SER_PRESERVE = 499; //预留

	/* 设备离线 */
	public static final int RET_DEVICE_OFFLINE = 20008;
	/**
	 * ResultServer also defines RET_SUCCESS as 20000, so results checked against either class
	 * compare with the same success value.
	 */
	public static final int RET_SUCCESS = 20000;
	public static final int RET_RANDOM_NO_USERID = 21201;

	/**
	 * 15*1000 gives 15000 and 10*1000 gives 10000, so the long timeout allows 5000 more than the
	 * short one.
	 */
	public static final int LONGREQ_TIMEOUT = 15*1000;
	public static final int SHORTREQ_TIMEOUT = 10*1000; //超时时间设置
}
