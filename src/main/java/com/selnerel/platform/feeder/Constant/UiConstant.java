/*
 * Collects values the UI layer shares. These include request and broadcast codes passed between
 * screens, tab and network-type ids, feed-screen callback ids, default pet and feeding values, and
 * feed limits. A few mutable statics hold runtime state, such as the last manual feed portion, the
 * new-user and auto-test flags, and the device grade. All codes are plain ints, and several groups
 * reuse the same numbers, so a code only has meaning together with the group it was sent under.
 */
package com.selnerel.platform.feeder.Constant;

public class UiConstant {
	/**
	 * A mutable portion count that starts at 1, the same value as PET_DEFUALT_MANUAL_FEED_PRIECE.
	 * As a plain static it is shared by every screen in the process.
	 */
	public static int GLastManualFeedPriece = 1;
	public static final int CAMERA_MAX_LIMITS = 15;
	public static final int NOTICEMODE_QUIET = 0; 	//静音
	public static final String SNAPSHOT_CACHE_DIR = "Cache";
	public static final String SNAPSHOT_CACHE_FILENAME = "tpic.jpeg";
	/**
	 * Holds the four-letter text "null", not a null reference. Comparing with it only matches a
	 * location string that contains those letters.
	 */
	public static final String FILTER_ERROR_LOCATION = "null";
	public static final String FILTER_DEFAULT_LOCATION = "invalid";
	//进入照片预览显示
	public static final int BROADCAST_REQUEST_CODE_SAVE_PHOTO = 107; 
	public static final int BROADCAST_REQEUST_CODE_LIVEVIEW_LOGOUT = 16; 
	public static final int BROADCAST_REQEUST_CODE_LIVEVIEW = 15; 
	public static final int BROADCAST_REQEUST_CODE_UNBIND = 14; 
	/**
	 * 0 means unknown, 1 Wi-Fi and 2 to 4 the cellular generations, so each value identifies one
	 * network class.
	 */
	public static final int NETWORK_WIFI = 1; 
	public static final int NETWORK_CLASS_UNKNOWN = 0;  
	public static final int NETWORK_CLASS_2_G = 2;  
	public static final int NETWORK_CLASS_3_G = 3;  
	public static final int NETWORK_CLASS_4_G = 4;  
	
	public static final int MAINVIEW_REQUEST_CODE_GETTOKEN_BY_NET = 21; 	//发送Token
	public static final int MAINVIEW_REQUEST_CODE_LOGOUT_BY_NET = 22; 		//退出登录向服务器请求
	public static final int MAINVIEW_REQUEST_CODE_GETTOKEN_BY_LOCAL = 20;	//通过本地
	public static final int MAINVIEW_REQUEST_CODE_USER_CENTER = 19; 		//让用户返回到用户中心
	public static final int MAINVIEW_REQUEST_CODE_LOGIN = 11; 				//登录成功后
	public static final int MAINVIEW_REQUEST_CODE_SET_ROOM = 25; 			//房间设置返回
	public static final int MAINVIEW_REQUEST_CODE_CHANGEPWD = 18; 			//更改密码
	public static final int MAINVIEW_REQUEST_CODE_TO_SIGNAL_DEVICE = 14; 	//退出设备
	public static final int MAINVIEW_REQUEST_CODE_ADD_DEVICE = 13; 			//添加设备		
	public static final int REQUEST_CODE_SWITCH_MAINVIEW = 16; 	//切入主页面请求
	public static final int MAINVIEW_UPDATE_DEV_RECONNECT = 28; 			//更新设备，从无网到有网重新连接
	public static final int MAINVIEW_UPDATE_DEV_RECONNECT_TO_LIVEVIEW = 29; //从LiveViewActivity返回更新会话令牌到mainView
	public static final int MAINVIEW_UPDATE_DEV_RECONNECT_TOOFAST = 31; //本地会话检测次数太多，从服务器请求SessionToken
	
	public static final int MAINVIEW_BLE_SETCAHE = 34; 
	
	/**
	 * Within the screen request codes, 11 to 29 plus 31 and 34 are each used once.
	 */
	public static final int REQUEST_CODE_CAMERA_VIEW = 12; 
	public static final int REQUEST_CODE_CAMERA_DELDEV = 15; 
	//退出登录
	public static final int REQUEST_CODE_CAMERA_LOGOUT = 17; 
	//修改密码
	public static final int REQUEST_CODE_CHANGEPWD_SUCCESS = 23; 
	//退出房间
	public static final int REQUEST_CODE_FINISH_DISCONNECT = 24; 
	//房间添加设备请求码
	public static final int REQUEST_CODE_ROOM_ADD = 26; 
	//房间设置请求码
	public static final int REQUEST_CODE_ROOM_SET = 27; 


	/**
	 * 201 to 206 lie outside the 11 to 34 range used above, so they cannot collide with those
	 * screen codes.
	 */
	public static final int REQUEST_CODE_EDIT_MEAL = 201;
	public static final int REQUEST_CODE_ADD_MEAL= 202;
	public static final int REQUEST_CODE_ADD_MEAL_NEXT= 203;
	public static final int REQUEST_CODE_ADD_MEAL_FINISH= 204;
	public static final int REQUEST_MANUAL_SET_WEIGHT= 205;
	public static final int REQUEST_CODE_NOTIFICATION = 206;


	/**static-从启动界面跳转*/
	public static final int ACTIVITY_FROM_SPLASH = 53; 
	/**static-从登录界面跳转*/
	public static final int ACTIVITY_FROM_LOGIN = 51; 
	/**static-从AddDev跳转，退出登录，设置成账号为空*/
	public static final int ACTIVITY_FROM_ADD_DEV = 52; 
	/**设置界面*/
	public static final int ACTIVITY_FROM_RECORD_SET = 1; 
	
	public static boolean gIsNewUser = false;
	
	/**
	 * Eight hex digits in #AARRGGBB form; the leading FF makes the colour fully opaque.
	 */
	public static final String gTitleColor = "#FF71B2F1";			//标题颜色
	public static boolean mEnable_AutoTest = false;					//启动数据连通测试选项
	public static boolean gIsRefreshSysUpgrade = false;
	/** 改变密码返回码*/
	public static final int OPT_CHANGEPWD = 82;
	public static final int OPT_REFRESH_ENABLE_MEAL_STATE = 80;
	public static final int OPT_START_NEXT_FEED_ANIM = 81;
	public static final int OPT_DEVICE_UNBIND = 1;
	public static final int OPT_DEVICE_CANCEL_PREMISSION = 2;
	public static final int DEV_GO_MAIN_ACTIVITY = 32;
	public static final int LOGOUT_GOTO_LOGIN = 33;
	/** 设备状态没检测过*/
	public static final int DEVSTATE_NOHANDLE = 0;
	/** 设备状态检测过已处理*/
	public static final int DEVSTATE_HANDLED = 1;	
	public static final int ISTABSHOW = 1;
	public static final int ISTABHIDE = 2;
	public static final int SELECT_DEVINFOTAB = 1;
	public static final int SELECT_NOTICEINFOTAB = 2;
	public static final int SELECT_MOREINFOTAB = 3;
	/**
	 * Bound to SELECT_DEVINFOTAB at compile time, so changing that constant moves the default tab
	 * with it.
	 */
	public static final int DEVAULT_DEVINFOTAB = SELECT_DEVINFOTAB;
	
	/**
	 * A twenty-digit string used as the default device id. As a static final String literal it is
	 * inlined into callers, so changing it requires recompiling every class that uses it.
	 */
	public static final String DefaultDev = "12345678901234567890";  
	public static final String EspDevFinderKeyName = "PET";

  	/**
  	 * Non-final, so unlike the final timeouts in this package its value can be changed at runtime.
  	 */
  	public static int UDPFINDIER_TIMEOUT = 10000;
  	
  	// 设备类型更新
  	public final static int UPGRADE_NOTNEED = 0;
  	/**
  	 * The negative UPGRADE_READ_ERROR keeps a read failure apart from the three non-error states
  	 * 0, 1 and 2.
  	 */
  	public final static int UPGRADE_NEED_SYS = 1;
  	public final static int UPGRADE_NEED = 2;
  	public final static int UPGRADE_READ_ERROR = -1;
  	
  	/**默认数据*/
  	public static final int NONE_LOGIN = 1;	//未登录
  	/**
  	 * LOGIN_ERROR is a mutable field that starts at 1, equal to NONE_LOGIN. LOGIN_FROM_MAIN is 2,
  	 * equal to OK_LOGIN. Comparing values across these groups can therefore match by accident.
  	 */
  	public static final int OK_LOGIN = 2;   //登录成功
  	/**登录错误码*/
  	public static int LOGIN_ERROR = 1;
  	public static int LOGIN_FROM_SPLASH = 0;
  	public static int LOGIN_FROM_MAIN = 2;

  	
  	//升级策略,true,高等猫选高套餐，低等猫选低套餐
  	public static boolean DisHighDevTypeDefLowMode = true;
	public static final int PET_DEV_HIGH_GRADE = 0;
	public static final int PET_DEV_LOW_GRADE = 1;
	/**
	 * Starts at PET_DEV_LOW_GRADE (1); the high grade is 0.
	 */
	public static int GDevGrade = PET_DEV_LOW_GRADE;
	
	public final static int DEFUALT_MUSIC_NONE_CODE = 10;//增加宠物语音，0-9，10 无语音
	/**
	 * Holds the same 10 as DEFUALT_MUSIC_NONE_CODE, but the two are not tied together. Changing
	 * one leaves the other at 10.
	 */
	public static final int DEFAULT_EMPTY_MUSICE_INDEX = 10;
	private static final int DEFAULT_EMPTY_HOUR = 0;
	private static final int DEFAULT_EMPTY_MIN = 0;
	private static final int DEFAULT_EMPTY_WEIGHT = 0;
    //投喂宠物坏掉的数据范围限定
	private static final int ERRORWEIGHT_ONE_PORTION_WEIGHT_G = 10;//一份10克
	private static final int ERRORWEIGHT_MAX_WEIGHT_PART = 10;//最多10份
	private static final int ERRORWEIGHT_MAX_HOUR_PART = 24;//最多24小时
	private static final int ERRORWEIGHT_MAX_MINUTE_PART = 60;//最多60分钟
	//投喂循环类型
	public static final int FEEDTYPE_MANUAL_TYPE = 0;//手动投喂
	public static final int FEEDTYPE_AUTO_TYPE = 1; //自动循环
	
	//投喂时间按钮
	public static final int CMD_REMAIN_FEED = 90;
	public static final int CMD_QUIT_FEED = 91;
	public static final int CMD_NOW_FEED = 92;
	
	public static final int CALLBACK_FROM_NEXTFEED = 90;
	public static final int CALLBACK_FROM_TODAYFEED = 91;
	public static final int CALLBACK_FROM_RESIDUALFEED = 92;
	
	/**
	 * These continue at 93 and 94, but the next-feed creation callback jumps to 101.
	 */
	public static final int CALLBACK_STATE_FINISH_CREATE_FEEDINFOVIEW = 93;
	public static final int CALLBACK_STATE_FINISH_CREATE_PETINFOVIEW = 94;
	public static final int CALLBACK_FROM_NEXTFEED_FINISH_CREATE = 101;
	
	//投喂宠物坏掉的数据默认
	public final static String  DEFAULT_NOSET_PETVALUE = "0";
	public static final String  DEFAULT_NOSET_STRING_PETVALUE = "--";
	/**
	 * The default manual feed is 1 portion of 10 g, so 1 × 10 = 10 g.
	 */
	public static final int  PET_DEFUALT_MANUAL_FEED_PRIECE_WEIGHT = 10;// 一份10克
	public static final int  PET_DEFUALT_MANUAL_FEED_PRIECE = 1;// 一份10克
	//储存同步宠物状态
	public static final int PET_NO_BIND = 600;
	public static final int DEFAULT_PETINFO_AVAIL = 1;
	public static final int DEFAULT_PETINFO_NOAVAIL = 2;
	/** 宠物信息是否需要更新标识符*/
	public static final int  PETINFO_HAD_UPDATE_PIC = 1;
	public static final int  PETINFO_HAD_UPDATE_PETINFO = 2;
	public static final int  PETINFO_HAD_UPDATE_PIC_PETINFO = 3;
	public static final int  PETINFO_NO_NEED_UPDATE = -1;
	
	/**
	 * The list callbacks use 70 to 73 and the pet icon callback continues at 74. The residual-feed
	 * tab codes use 110 and 111.
	 */
	public static final int CALLBACK_LISTVIEW_ONCLICK = 70;
	public static final int CALLBACK_LISTVIEW_ONLONGCLICK = 71;
	public static final int CALLBACK_LISTVIEW_TOGBTN = 72;
	public static final int CALLBACK_LISTVIEW_MOREITEMBTN = 73;

	public static final int CALLBACK_PETICON_ONCLICK = 74;
	
	public static final int TAB_RESIDUALFEED_SHOW = 110;
	public static final int TAB_RESIDUALFEED_ONLONGCLICK = 111;
	
}
