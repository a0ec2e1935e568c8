/*
 * Holds the numbers for device-side exchanges: UID lookup, feeding actions, recording and
 * playback, firmware version and upgrade, Wi-Fi info, pet icons, and results. Response codes sit
 * in the 100s, commands in the 1000s and results in the 20000s. An int's magnitude therefore shows
 * which group it belongs to.
 */
package com.selnerel.platform.feeder.Constant;

public class ResultServer {
	
	/* 超时 */
	public static final int CMD_REQ_TIMEOUT = 1;
	public static final String STR_STEP = "YOUR_SIGNING_KEY"; //关键字
	public static final String STR_APPN = "dns"; //软件型号(cat 猫广告，dns 萌犬宠物喂食器)
 
	public static final int CMD_REG_CODE = 1001;
	
	
	
	
	public static final int CMD_GET_UID_CODE = 1401;
	public static final int CMD_GET_UID = 1402;
	public static final int RET_DEVID_ADDED = 21902; //ResourceTypedef
	
	
	
	/**
	 * The feeding responses use 101 to 104 but are declared out of order. Among the response
	 * codes, 105, 106, 111 to 116 and 118 to 120 are unused.
	 */
	public static final int RESP_HANDLE_FEED = 102;
	public static final int RESP_SET_FEED_PLAN = 101;
	public static final int RESP_FEED_ADD = 104;
	public static final int RESP_FEED_DELETE = 103;
	
	//录音上传
	public static final int RESP_START_RECORD = 117;
	public static final int RESP_DELWAV_CODE = 107;
	public static final int RESP_GET_PLAY_AUDIO = 108;
	public static final int RESP_GET_FIRMWARE_VERSION = 109;
	public static final int RESP_GET_UPDATE_VERSION = 121;
	public static final int RESP_UPDATE_VERSION = 122;
	public static final int RESP_GET_WIFI_WIFIINFO = 110;
	
	public static final int CMD_GETPETICONNAME_CODE = 1026;
	
	public static final int CMD_SHOWPETICON_CODE = 1027;


	public static final int RET_SUCCESS = 20000;	//ResourceTypedef
	/**
	 * RET_NO_RECORD and RET_NOALARMRECORD are codes separate from RET_FAILURE. A check for 20001
	 * alone does not catch them.
	 */
	public static final int RET_FAILURE = 20001;
	public static final int RET_NO_RECORD = 22101;	//ResourceTypedef
	public static final int RET_NOALARMRECORD = 24302;
	
}
