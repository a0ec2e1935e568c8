/*
 * Holds public int event codes and three string keys, grouped by the inline comments into sensor,
 * BLE device, push message, main screen and web JavaScript sections. Most codes are literals,
 * while others are derived from an earlier constant by a small offset, so a derived code moves
 * whenever its base changes. Each static int here is a compile-time constant, which Java copies
 * into every class that reads it, so those classes must be recompiled after a value here changes.
 * A small holder class for device info updates closes the file.
 */
package com.selnerel.platform.selfview.web;

public class EBConstant {

	/* 传感器设置返回标志 */
	public final static int SET_FEEDER_LIMIT_PRESS_WEIGHT=1286;
	/* 更新宠物信息返回标志 */
	public static final int UPDATAPET=1280;
	public static final int BUY_SERVER_SUCCESS_NOTICE=1287;
	/**
	 * Chained from UPDATAPET: 1280 + 1 = 1281. A derived constant must be declared after the one
	 * it names, because Java rejects a forward reference by simple name in a static field
	 * initializer.
	 */
	public static final int BLE_REFLASH_TIP=UPDATAPET+1;
	/**
	 * 1281 + 1 = 1282. UPDATAPET_PERSIONAL below adds 2 to get 1284 and UPDATA_LOCK_SUCCESS adds 1
	 * to get 1283, so the later declaration holds the lower value; with the literals 1285 to 1287
	 * these fill 1280 to 1287, right before the web codes at 1288.
	 */
	public static final int GET_COLLAR_FOLLOW_FENCE=BLE_REFLASH_TIP+1;
	/* 更新宠物信息返回标志 */
	public static final int UPDATAPET_PERSIONAL=GET_COLLAR_FOLLOW_FENCE+2;

	//买了一个C4项圈，添加成功提示
	public static final int UPDATA_LOCK_SUCCESS=GET_COLLAR_FOLLOW_FENCE+1;

	/* 智能固件返回状态提示 */
	public static final int BLE_REFLASH_STATE_CHANGE = 307;// 刷新设备状态

	/**
	 * String keys rather than int codes; anything matching against them sees only the literal
	 * text, so it is the value, such as "refesh_fence", and not the field name that a match
	 * depends on.
	 */
	public static final String REFRESH_COLLAR_MAIN = "refresh_main";
	public static final String REFRESH_FENCE = "refesh_fence";
	public static final String SET_COLLAR_OFF = "fence_main_off";

	//定时喂食设置保存成功提示
	public static final int UPDATE_FEEDER_D2_PLAN_SUEECSS=1285;//定时喂食ID
	/* udp通信发送成功后回调 */
	public final static int UDP_RECEIVE_SUCCESS = 1541;
	/**
	 * Chain from 1541: this is 1542, then REQ_LOOKFOR_PET_LOC 1543, its SUCCESS 1544 and FAIL
	 * 1545, UPDATE_TRACK_RECODE_SUCCESS 1546 and the three C5 codes 1547 to 1549, ending just
	 * below the literal 1550 of BLE_ANTIDROP_REC_DATA. Inserting a link anywhere in this chain
	 * shifts every later value and can reach 1550.
	 */
	public final static int NOTICE_LOADSUCCESS_UPDATE = UDP_RECEIVE_SUCCESS+1;
	//c4一次性获取经纬度
	
	public static final int REQ_LOOKFOR_PET_LOC = NOTICE_LOADSUCCESS_UPDATE+1;// 发送一次性经纬度获取请求
	public static final int REQ_LOOKFOR_PET_LOC_SUCCESS = REQ_LOOKFOR_PET_LOC+1;// 一次性获取到经纬度
	public static final int REQ_LOOKFOR_PET_LOC_FAIL=REQ_LOOKFOR_PET_LOC_SUCCESS+1;
	
	public static final int UPDATE_TRACK_RECODE_SUCCESS=REQ_LOOKFOR_PET_LOC_FAIL+1;//更新c4轨迹
	
	
	
	//c5一次性获取经纬度
	
	public static final int REQ_LOOKFOR_PET_LOC_C5 = UPDATE_TRACK_RECODE_SUCCESS+1;// 发送一次性经纬度获取请求
	public static final int REQ_LOOKFOR_PET_LOC_SUCCESS_C5 = REQ_LOOKFOR_PET_LOC_C5+1;// 一次性获取到经纬度
	public static final int REQ_LOOKFOR_PET_LOC_FAIL_C5=REQ_LOOKFOR_PET_LOC_SUCCESS_C5+1;// fail get loc 

	/* 接收广播的Action */
	public static final int BLE_ALERT_SWITCH = 0x0300;// 接收扫描到新设备
	/**
	 * 0x0300 above is 768, so this is 769 and the next four chain on to 773.
	 */
	public static final int BLE_SHOW_INDICATE = BLE_ALERT_SWITCH + 1;// 接收扫描到新设备
	public static final int BLE_LED_STATE = BLE_SHOW_INDICATE + 1;
	public static final int MOREFRAGMENT_GO_MAIN_LOGOUT = BLE_LED_STATE + 1;
	public static final int NOTICE_LOGOUT_GOTO_LOGIN = MOREFRAGMENT_GO_MAIN_LOGOUT + 1;
	public static final int NOTICE_SETTING_LOGOUT_GOTO_LOGIN = NOTICE_LOGOUT_GOTO_LOGIN + 1;

	/**
	 * The literals 310, 309 and 308 are declared in descending order; the chain from 310 then
	 * gives 311 to 314 for battery, light mode, add success and scan stop.
	 */
	public static final int BLE_REFLASH_MAIN_LIST = 310;
	public static final int BLE_REFLASH_VERSION = 309;
	public static final int BLE_UNBIND_SUCCESS = 308;
	public static final int BLE_REFLASH_BATTERY = BLE_REFLASH_MAIN_LIST + 1;// 刷新电量
	public static final int BLE_REFLASH_LIGHT_MODE = BLE_REFLASH_BATTERY + 1;// 刷新灯模式
	public static final int BLE_ADD_SUCCESS = BLE_REFLASH_LIGHT_MODE + 1;// 添加蓝牙成功
	public static final int BLE_BLE_SCAN_STOP = BLE_ADD_SUCCESS + 1;
	
	/**
	 * 306 and 307 (BLE_REFLASH_STATE_CHANGE above) sit just below 308, while 294 lies between
	 * MAIN_TO_LIVEVIEW_RELOADCAMERA (293) and MAIN_TO_DEVICE_UPDATEROMELIST (295) further down, so
	 * one numeric run spans several sections.
	 */
	public static final int FINISH_TWO = 306;
	public static final int MAINVIEW_UPDATE_DEV_RECONNECT_TO_LIVEVIEW_SHOW_PROBAR = 294;

	/* 消息推送 */
	public static final int GT_GETUI_MESSAGE = 2304;// 收到个推消息

	/**
	 * 请求纠察推动的eventTypestart
	 */
	// 蓝牙项圈第二次绑定项圈返回消息
	public static final int dd = 2361;
	/**
	 * This block, with the literals that follow, covers 1550 to 1574 without a gap, 1560 and 1565
	 * being declared ahead of their neighbours.
	 */
	public static final int BLE_NOTICE_ANTIDROP_QUERY = 1565;// 蓝牙项圈第二次绑定项圈返回消息
	public static final int BLE_GETINFOR_DATA = 1560;// 更新项圈版本号，电量等参数

	// 防丢器按钮请求事件上报到服务器返回值
	public static final int BLE_ANTIDROP_LIGHTON_DATA = 24896;// 防丢器按钮请求事件上报到服务器返回值

	public static final int BLE_ANTIDROP_REC_DATA = 1550;// 蓝牙项圈第一次绑定项圈返回消息 通知服务器绑定项圈接收并存储成功

	public static final int BLE_ANTIDROP_BIND_DATA = 1551;// 蓝牙项圈绑定 返回消息 包含返回码0、1

	public static final int BLE_ANTIDROP_UNBIND_DATA = 1552;// 蓝牙项圈解绑 返回消息 包含返回码0、1

	public static final int BLE_ANTIDROP_LIGHTOFF_DATA = 1553;// 手机上报推送到项圈 返回消息
																// 短期开灯 需要检测是否不在家的状态！

	public static final int BLE_ANTIDROP_LIGHTALWAYS_DATA = 1554;// 防丢器长期亮灯状态
																	// 长期常亮
																	// 是项圈点亮的灯

	public static final int BLE_ANTIDROP_LIGHTBREATH_DATA = 1555;// 防丢器呼吸灯状态
																	// 长期常亮
																	// 是项圈点亮的灯

	public static final int BLE_ANTIDROP_LIGHTFLASH_DATA = 1556;// 防丢器闪烁状态
																	// 长期常亮
																	// 是项圈点亮的灯

	public static final int BLE_ANTIDROP_RING_DATA = 1557;// 防丢器响铃状态(种蓝牙项圈响铃)
															// 长期常亮 是项圈点亮的灯

	public static final int BLE_ANTIDROP_RINGOFF_DATA = 1558;// 防丢器铃状态(种蓝牙项圈响铃)
																// 长期常亮 是项圈点亮的灯

	public static final int BLE_ANTIDROP_FIND_DATA = 1559;// 通知服务器寻找项圈返回数据 包含返回码0、1

	public static final int BLE_ANTIDROP_OPENLOST = 1561;// 请求开启丢狗模式状态

	public static final int BLE_ANTIDROP_OPENFIND = 1562;// 一次性寻找

	public static final int BLE_ANTIDROP_QUERY_DATA = 1563;// 主动返回项圈相关数据

	public static final int BLE_ANTIDROP_OPENLIGHT = 1564;// 开启防丢器： 首先手机发送推送
															// 项圈作出响应
	public static final int BLE_ANTIDROP_CONNECT_SUCCESS = 1566;// 与蓝牙项圈连接成功回调返回

	public static final int BLE_ANTIDROP_CONNECT = 1567;// 与蓝牙项圈连接断开回调返回

	public static final int BLE_ANTIDROP_STATUS_DATA = 1568;// 项圈状态查询返回
	public static final int BLE_NOTICE_D07_LED_DATA=1569;//D07发送告知灯的状态
	public static final int BLE_F10_SETLED_TIME_SUCCESS=1570;//F10设置led灯信息成功，请求一次getinfor
	public static final int BLE_NOTICE_F10_LED_DATA=1571;//F10 上报灯数据

	public static final int MAIN_HOME_NETWORK_AVAILABLE = 1572;
	public static final int MAIN_HOME_NETWORK_OFF = 1573;
	public static final int jieshusshengyin = 1574;

	/**
	 * 请求纠察推动的eventTypeend
	 */
	// C5推送命令
	public static final int BLE_C5_FOOTSTEP_DATA = 1295;// c5返回运行步数
	public static final int BLE_C5_LIGHTOFF_DATA = 1294;// c5返回关灯时间
	public static final int BLE_C5_LIGHTON_DATA = 1293;// C5返回开灯时间
	public static final int BLE_C5_CONGIF_DATA = 1292;// c5 DATA
	/**
	 * The C5 literals count down from 1295 to 1291 here, continuing the 1280 to 1290 run; 1309,
	 * 1323 and 1325 nearby are the only codes in this file between 1296 and 1535.
	 */
	public static final int BLE_C5_REC_DATA = 1291;
	public static final int BLE_C6A_REC_DATA= 1323;//C6A找宠按钮设置成功
	// C5响应命令return
	public static final int BLE_C5_QUERY_DATA = 1536;// c5查询设置

	/**
	 * With BLE_C5_QUERY_DATA above, 1536 to 1540 lead straight into UDP_RECEIVE_SUCCESS at 1541.
	 */
	public static final int BLE_F01_REC_DATA = 1537;// f01返回绑定结果码

	public static final int BLE_F01_CONGIF_DATA = 1538;// f01返回查询内容

	public static final int BLE_C5_OTA_END_SUCCESS = 1539;// c5ota升级成功

	public static final int BLE_C5_OTA_END_FAIL = 1540;// c5 ota升级成功失败

	public static final int BLE_C5_LIGHTON_DATAKK = 1309;//C5开灯结果返回

	public static final int BLE_C5_LIGHTON_DATAGG = 1325;//C5关灯结果返回
	/**
	 * 蓝牙 请求item跳转link设备弹框选择
	 */
	public static final int choutidianji = 2416;
	/**
	 * c6添加围栏
	 */

	public static final int c6addfence = 2423;
	/**
	 * The short lowercase-named codes take literals from 2385 to 2436 and are spread through the
	 * rest of the file; Java does not reject two constants with the same value, so a new literal
	 * in this range must be checked against all of them by hand.
	 */
	public static final int adapterclick = 2393;

	public static final int BLEJIANTING = 2407;

	public static final int dumiaoxunh = 2409;

	public static final int kongfh = 2408;

	public static final int gxyuyan = 2404;
	public static final int tobleactivity = 2403;
	public static final int quxiaozfcg = 2400;
	//支付成功
	public static final int C6ASYS = 2405;
	//真实蓝牙库C6A找宠
	public static final int C6Afhxx = 2406;

	public static final int gbi = 2401;

	public static final int wzfzfl = 2402;
	public static final int shuaxindata = 2424;

	public static final int maobaofhss = 2421;// 猫爆发红色闪烁

	public static final int wifistatus = 2434;

	/**个推的字段类型*/
	public static final int DERVIER_ADD_SUCCESS_Status = 0x0401;// 提线事件

	// 健康推送数据模块，标示
	public static final int HEALTH_ADD_SUCCESS = 1026;// 数据添加成功，通知服务器
	public static final int HEALTH_ADD = 1028;// 数据添加
	public static final int HEALTH_DELETE = 1029;// 数据删除
	public static final int HEALTH_UPDA = 1027;// 数据更新
	public static final int NOTES_UPDA = 1030;// 我的备忘

	// 服务器推送消息部分 2300+
	/* 推送消息的消息类型（1.服务器推送、2.用户指令回复） */
	public static final int GT_ONOFFLINE = 2307;// 项圈在后台处于登录状态
	/**
	 * Push codes start at GT_GETUI_MESSAGE (2304) and GT_ALERM (2305); no constant in this file
	 * takes 2314 to 2319 or 2330 to 2335.
	 */
	public static final int GT_LOCATION = 2306;// 获取到项圈返回的位置信息
	public static final int GT_DEVICEUNBIND = 2308;// 当前设备被其他用户绑定，本用户与设备已解绑
	public static final int GT_LOGINOUT = 2309;// 用户异地登录
	public static final int GT_PERMISSION = 2310;// 用户权限发生变化
	public static final int GT_ACCREDIT_HOST = 2311;// 设备授权请求, 收到此推送, thirdparty,
													// accreditId
	public static final int GT_ACCREDIT_GUEST = 2312;// 用户收到设备返回结果
	public static final int GT_ALERM = 2305;// 设备遇到危险（摔倒、低电量报警等）
	public static final int GT_PUBLIC_MESSAGE = 2313;// 广播信息
	public static final int GT_SERVICE_MESSAGE = 2321;// 客服消息
	public static final int GT_UNREAD_MESSAGE_COUNT = 2322;// 未读消息数
	public static final int GT_LED = 2323;// led状态

	public static final int GT_HB = 2324;// 项圈心跳
	public static final int GT_TRACK = 2325;// 获取项圈返回的轨迹

	public static final int GT_TERMINAL_AUTHORIZE = 2326;// 用户收到二维码分享返回结果（手机：哪个用户分享的）
	public static final int GT_QR_AUTHORIZE = 2327;
	public static final int GT_FENCE = 2328;// 围栏推送
	public static final int GT_TRANSCRIBE = 2329;// 历史透传推送
	/**
	 * Written as offsets from the C4 literals: 2339 + 8 = 2347 and 2340 + 8 = 2348, between
	 * GT_UPLOAD_LOC (2346) and GT_FEED_EVENT (2349). The bases are plain numbers, not
	 * GT_NOTICE_UPDATE_C4_STATUS, so changing that constant leaves these as they are.
	 */
	public static final int GT_NOTICE_UPDATE_F01_STATUS = 2339+8;// 通知更新F01状态
	public static final int GT_NOTICE_UPDATE_F01_STATUS_ACCREDIT = 2340+8;// 通知授权给对方的喂食器状态更新

	public static final int GT_NOTICE_MESSAGE = 2320;// 消息类型
	public static final int GT_NOTICE_UPDATE_C5_STATUS = 2342;
	public static final int GT_NOTICE_UPDATE_C5_STATUS_ACCREDIT = 2343;
	public static final int GT_NOTICE_C5_OUT_TOW = 2344;// c5达到最大二充次数
	public static final int GT_NOTICE_C5_IN_TOW = 2345;// 重新回到家里
	public static final int GT_UPLOAD_LOC = 2346;// c5上报轨迹点
	public static final int GT_NOTICE_UPDATE_C4_STATUS = 2339;// 通知更新C4状态
	public static final int GT_NOTICE_UPDATE_C4_STATUS_ACCREDIT = 2340;// 通知授权给对方的C4状态更新
	public static final int GT_URGENCY = 2341;

	public static final int GT_NOTICE_UPDATE_D2DEV_STATUS = 2336;// 通知更新D2设备状态
	public static final int GT_NOTICE_UPDATE_D2DEV_STATUS_ACCREDIT = 2337;// 通知授权给对方的D2设备状态更新
	public static final int GT_FEED_EVENT = 2349;// f01喂食事件上报
	
	public static final int GT_ANTIDROP_WARN_STOP = 2352;// 蓝牙项圈停止报警指令
	
	public static final int GT_UPDATE_FENCE_DATA = 2338;// 更新围栏信息

	public static final int GT_ANTIDROP_BLE_DISCONNECT = 2358;// 蓝牙项圈断开

	public static final int GT_BLE_LOCATION = 2359;// 蓝牙项圈上报经度、纬度
	
	public static final int GT_NOTICE_UPDATE_ANTIDROP_STATUS = 2353;// 蓝牙项圈状态发生改变
	
	public static final int GT_NOTICE_ANTIDROP_OUT = 2350;// 蓝牙项圈状态发生改变外出

	public static final int GT_UPLOAD_ANTIDROP_LOC = 2351;// 项圈上报轨迹点

	public static final int GT_NOTICE_UPDATE_D07_STATUS = 2354;// 喂养器状态改变
	
	public static final int GT_NOTICE_UPDATE_D07_STATUS_ACCREDIT = 2355;// 通知授权给对方的D07设备状态更新

	public static final int GT_NOTICE_UV_D07_STATUS=2356;
	
	public static final int GT_NOTICE_WATER_D07_STATUS=2357;

	// 一次 true db 更新
	public static final int UPDATE_PET = 2360;

	public static final int IS_BLE_DEVICE = 0x0201;

	// 蓝牙开始扫描
	// handle return 广播传递的信息

	public static final int DEVICE_TO_MAIN = 0x0102;// 设备界面点击回主界面更新数据
	/**
	 * 0x0102 above is 258, so this group runs 257 to 265 without a gap: 257, 258, 259, then 260
	 * and 261 by chain, 262, 263, 264, and 265 by chain.
	 */
	public static final int MAIN_TO_DEVICE = 257;// 点准备移入Rom的时候刷新主界面的设备列表
	public static final int DEVICE_TO_MAIN_ADDDEV = 259;// 离开开关添加界面刷新数据
	public static final int DEVICE_TO_MAIN_REFRESH = DEVICE_TO_MAIN_ADDDEV + 1;// 主动刷新主界面列表请求
	public static final int MAIN_TO_DEVICE_SENDDEVLIST = DEVICE_TO_MAIN_REFRESH + 1;// 发送一次主界面列表更新数据
	public static final int SIGNAL_TO_DEVICE_ITEM_ONCLICK = 263;// 离开新手界面刷新数据
	public static final int DEVICE_TO_MAIN_ITEM_ONCLICK = 262;// 主界面条目item点击，每次请求后需要清空data
	public static final int MAIN_TO_DEVICE_UPDATEDEVLIST = 264;// 由于需要刷新某些动态变化的数据项
	public static final int MOREFRAGMENT_TO_MAIN_UNBINDDEV = MAIN_TO_DEVICE_UPDATEDEVLIST + 1;
	public static final int MOREFRAGMENT_TO_MAIN_LOGOUT = 272;
	/*定时喂食界面拉取数据后的时区值，给人看，带给M1土特产返回数据map*/
	public static final int MAIN_TO_DEVICE_GETTIMEZONE_UPDATE_FEEDLIST = 274;
	public static final int M1FEEDFRAGMENT_TO_SINGALMAIN_QUIT = 273;
	/**
	 * 273 + 7 = 280 and CHANGE_SCREEN is 281; the numbers skipped by the offset, 274 to 279, are
	 * taken by the literals and chains just around it.
	 */
	public static final int MOREFRAGMENT_TO_MAIN_CHANGEPASSWORD = M1FEEDFRAGMENT_TO_SINGALMAIN_QUIT + 7;
	public static final int MOREFRAGMENT_TO_MAIN_CHANGE_SCREEN = MOREFRAGMENT_TO_MAIN_CHANGEPASSWORD + 1;
	public static final int MAIN_INTERVAL_30S_SIGNAL = 275;
	public static final int SIGNALE_TO_MAIN_REMOVE_DEVICE = MAIN_INTERVAL_30S_SIGNAL + 1;
	public static final int PETSETTING_TO_EVENT_TAB_UPDATE_PETINFO_AND_ICON_CHGANGENEW = 278;
	public static final int PETSETTING_TO_EVENT_TAB_UPDATE_MENORY_DATA = PETSETTING_TO_EVENT_TAB_UPDATE_PETINFO_AND_ICON_CHGANGENEW + 1;
	public static final int SIGNALE_TO_EVENT_INIT_TAB_UPDATE_PETINFO = 277;
	
	public static final int DEVNOTICE_TO_LINYUN_WEBSITE=289;
	/**
	 * 289 + 1 = 290; the chain from 291 gives 292 and 293 below, and with 288 and 294 to 297 this
	 * continues the main screen run.
	 */
	public static final int DEVNOTICE_TO_MAINVIEW_DEV_ITEM_UPDATEDEVNAME=DEVNOTICE_TO_LINYUN_WEBSITE+1;
	public static final int PETSETTING_TO_EVENT_TAB_UPDATE_PET_ICON_CHGANGENEW=288;// 通知换头像
	/**
	 * 4496 stands apart from the 257 to 297 range of the constants around it.
	 */
	public static final int MOREFRAGMENT_TO_MAIN_CHANGE_HOME = 4496;
	public static final int DEVICEFRAGMENT_TO_MAIN_SET_ROOM = 291;
	public static final int MAIN_TO_DEVICEFRAGMENT_UPDATE_EDGE_ROOME_LIST = DEVICEFRAGMENT_TO_MAIN_SET_ROOM + 1;
	public static final int MAIN_TO_LIVEVIEW_RELOADCAMERA = MAIN_TO_DEVICEFRAGMENT_UPDATE_EDGE_ROOME_LIST + 1;
	public static final int DEVICE_TO_MAIN_ITEM_ONLONGCLICK = 296;// 主界面点击刷新数据

	public static final int MAIN_TO_DEVICE_UPDATEROMELIST = 295;

	public static final int FEEDER_ALERT_PUSH_CHANGE = 297;
	/*
	 * page1添加F01设备成功后刷新设备列表
	 */
	public static final int REFLASH_MAIN_LIST = 0x0200;
	/**
	 * 0x0200 is 512, so this is 514; 513 is IS_BLE_DEVICE (0x0201) above.
	 */
	public static final int UP_DATA_SUCCESS = REFLASH_MAIN_LIST + 2;

	// 手机贴纸纠察器
	public static final int APPLICATION_TO_MAINVIEW_BACKGROUND = 0x0130;
	/**
	 * 0x0130 is 304, so this is 305, next to FINISH_TWO (306).
	 */
	public static final int APPLICATION_TO_MAINVIEW_BACKGROUND_FIVE = APPLICATION_TO_MAINVIEW_BACKGROUND + 1;

	/**
	 * 0x0508 to 0x050a are 1288 to 1290, between BUY_SERVER_SUCCESS_NOTICE (1287) and
	 * BLE_C5_REC_DATA (1291).
	 */
	public static final int WEB_JAVASCRIPT_GOBACK = 0x0508;
	public static final int WEB_JAVASCRIPT_GOHOME = 0x0509;
	public static final int WEB_JAVASCRIPT_NOTIFY_PAYPAL = 0x050a;

	/**
	 * 20641 to 20649 run in declaration order; weizhifuok below is 20657.
	 */
	public static final int WEB_JAVASCRIPT_OPENSERVICE = 20641;// 去续费
	public static final int WEB_JAVASCRIPT_UNBINDDEVICE = 20642;// 解绑
	public static final int WEB_JAVASCRIPT_PAY = 20643;// 第一次支付
	public static final int WEB_JAVASCRIPT_CONTIUEPAY = 20644;// 继续支付
	public static final int WEB_JAVASCRIPT_UPGRADEPAY = 20645;// 升级
	public static final int WEB_JAVASCRIPT_UNEMPOWER = 20646;// 解除授权
	public static final int WEB_JAVASCRIPT_REFUNAPP = 20647;// 退款
	public static final int WEB_JAVASCRIPT_CANCELORDERRETURN = 20648;// cancel
	public static final int WEB_nopay = 20649;// no pay

	public static final int weizhifuok = 20657;

	 public static final int  sm=2368 ;//shima扫码

	 /**
	  * 领养或者解绑返回
	  */
	 public static final int jiebangref = 2391 ;
	 public static final int lixianl = 2392 ;
	 
	 	

	 /**
	  * 提示
	  */
	 public static final int tishi = 2390 ;
	 public static final int ifbofno =2389;
	 public static final int ifbofok =2388;

	 public static final int czsp = 2387 ;
	 public static final int tosdtj =2386;
	 public static final int tosys =2385;
	 /**
	  * 565 to 569 form their own small run with the next four constants.
	  */
	 public static final int xianshiyindao = 565 ;

	 public static final int tangkuang =566;	
	 public static final int tangkuangbingd =567;	
	 
	//有人领养或者导航时候，停止报警
	 public static final int daohanjies1=568;
	 public static final int daohanjies2=569;
	 
	
	 
	 /**
	  * 猫警示弹窗
	  */
	 
	 public static final int tongzhikaiqluzhi =2419;
	 public static final int tongzhikaiqluzhiok =2420;
	 public static final int jiesuzhuizhonc6a =2417;
	 

	 public static final int shuaxinweilan =2418;
	 public static final int genxinweilan =2422;
	 
	/**
	 * 蓝牙 提线一次
	 */
	 public static final int BLE_C5_QUERY_SERVER = 24577;//C5发出离线消息
	 public static final int BLE_C5_OTA_FILE_FAIL=24641;//C5接受文件数据失败、
	 
	 public static final int SCREEN_ON = 2432;
	 public static final int T03ABLEBACK = 2433;
	 public static final int UPDATE_NAME = 2425;
	 public final static int timezone = 2436;

	 /**
	  * Plain holder for one device's id, nickname, portrait, mac and pet type, all public and
	  * mutable with only the default constructor, so a new instance starts with null strings and
	  * petType 0. As a static nested class it needs no EBConstant instance: new
	  * EBConstant.MsgDevInfoUPdate().
	  */
	 public static class MsgDevInfoUPdate {
		public String devid;
		public String nickname;
		public String portrait;
		public String mac;
		public int petType;
	 }
}
