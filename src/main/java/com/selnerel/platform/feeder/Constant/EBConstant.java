/*
 * Defines named int codes, plus three String keys, that the existing comments tie to event-bus
 * messages, along with a device-info holder class. Each value is a compile-time constant, so Java
 * copies it into every class that uses it, and a changed value needs those classes recompiled.
 * Constants are grouped by topic, not by number. Nothing in the class stops two names from sharing
 * a value, so a new code should be checked against the whole list before it is added.
 */
package com.selnerel.platform.feeder.Constant;

public class EBConstant {


    //摄像设备
    public final static int DEVICE_TO_MAIN = 258;//eventbus from device to main
    /**
     * MAIN_TO_DEVICE is 257, one below DEVICE_TO_MAIN; the series rises by one up to 265, then
     * jumps to 272 and 280.
     */
    public final static int MAIN_TO_DEVICE = 257;
    public final static int DEVICE_TO_MAIN_ADDDEV = 259;
    public final static int DEVICE_TO_MAIN_REFRESH = 260;
    public final static int MAIN_TO_DEVICE_SENDDEVLIST = 261;
    public final static int DEVICE_TO_MAIN_ITEM_ONCLICK = 262;
    public final static int SIGNAL_TO_DEVICE_ITEM_ONCLICK = 263;
    public final static int MAIN_TO_DEVICE_UPDATEDEVLIST = 264;
    public final static int MOREFRAGMENT_TO_MAIN_UNBINDDEV = 265;
    public final static int MOREFRAGMENT_TO_MAIN_LOGOUT = 272;
    public final static int MOREFRAGMENT_TO_MAIN_CHANGEPASSWORD = 280;
    public final static int MOREFRAGMENT_TO_MAIN_CHANGE_SCREEN = 281;
    /**
     * 4496 lies far outside the 257–305 range of its neighbours.
     */
    public final static int MOREFRAGMENT_TO_MAIN_CHANGE_HOME = 4496;
    /**
     * The logout navigation codes 771–773 continue directly after the BLE codes 768–770 declared
     * further down.
     */
    public final static int MOREFRAGMENT_GO_MAIN_LOGOUT = 771;
    public final static int NOTICE_LOGOUT_GOTO_LOGIN = 772;
    public final static int NOTICE_SETTING_LOGOUT_GOTO_LOGIN = 773;
    public final static int DEVNOTICE_TO_LINYUN_WEBSITE = 289;
    public final static int DEVNOTICE_TO_MAINVIEW_DEV_ITEM_UPDATEDEVNAME = 290;
    public final static int DEVICEFRAGMENT_TO_MAIN_SET_ROOM = 291;
    public final static int MAIN_TO_DEVICEFRAGMENT_UPDATE_EDGE_ROOME_LIST = 292;
    public final static int MAIN_TO_LIVEVIEW_RELOADCAMERA = 293;
    public final static int MAINVIEW_UPDATE_DEV_RECONNECT_TO_LIVEVIEW_SHOW_PROBAR = 294;
    public final static int MAIN_TO_DEVICE_UPDATEROMELIST = 295;
    public final static int FEEDER_ALERT_PUSH_CHANGE = 297;
    public final static int APPLICATION_TO_MAINVIEW_BACKGROUND = 304;
    public final static int APPLICATION_TO_MAINVIEW_BACKGROUND_RECOVER = 305;

    //喂食类
    public final static int M1FEEDFRAGMENT_TO_SINGALMAIN_QUIT = 273;
    /**
     * Declared among the feeding codes, but its value 296 belongs to the device series above.
     */
    public final static int DEVICE_TO_MAIN_ITEM_ONLONGCLICK = 296;
    public final static int MAIN_TO_DEVICE_GETTIMEZONE_UPDATE_FEEDLIST = 274;
    /**
     * The web-page bridge codes run from 20641 to 20649 in steps of one, while go-back, go-home
     * and the payment notice use 1288–1290.
     */
    public final static int WEB_JAVASCRIPT_OPENSERVICE = 20641;
    public final static int WEB_JAVASCRIPT_UNBINDDEVICE = 20642;
    public final static int WEB_JAVASCRIPT_PAY = 20643;
    public final static int WEB_JAVASCRIPT_CONTIUEPAY = 20644;
    public final static int WEB_JAVASCRIPT_UPGRADEPAY = 20645;
    public final static int WEB_JAVASCRIPT_UNEMPOWER = 20646;
    public final static int WEB_JAVASCRIPT_REFUNAPP = 20647;
    public final static int WEB_JAVASCRIPT_CANCELORDERRETURN = 20648;
    public final static int WEB_nopay = 20649;
    public final static int WEB_JAVASCRIPT_GOBACK = 1288;
    public final static int WEB_JAVASCRIPT_GOHOME = 1289;
    public final static int WEB_JAVASCRIPT_NOTIFY_PAYPAL = 1290;
    /**
     * 1287 is declared last here but sits just below 1288, and just above the 1280–1286 codes
     * declared further down.
     */
    public final static int BUY_SERVER_SUCCESS_NOTICE = 1287;

    public static final int BLE_C5_REC_DATA = 1291;
    /**
     * Same value, 1291, as BLE_C5_REC_DATA, so a comparison against either name matches both.
     */
    public static final int BLE_C6A_REC_DATA = 1291;
    public static final int BLE_C5_CONGIF_DATA = 1292;
    public static final int BLE_C5_LIGHTON_DATA = 1293;
    /**
     * These two extra light-on codes, 1309 and 1325, are 16 and 32 above the 1293 of
     * BLE_C5_LIGHTON_DATA.
     */
    public static final int BLE_C5_LIGHTON_DATAKK = 1309;
    public static final int BLE_C5_LIGHTON_DATAGG = 1325;
    public static final int BLE_C5_LIGHTOFF_DATA = 1294;
    public static final int BLE_C5_FOOTSTEP_DATA = 1295;
    /**
     * From 1536 the codes rise by one up to 1573, apart from the three declared in the 24000
     * range.
     */
    public static final int BLE_C5_QUERY_DATA = 1536;
    public static final int BLE_F01_REC_DATA = 1537;
    public static final int BLE_F01_CONGIF_DATA = 1538;
    public static final int BLE_C5_OTA_END_SUCCESS = 1539;
    public static final int BLE_C5_OTA_END_FAIL = 1540;
    /**
     * 24641 and 24577 break the sequential run around them, and 24577 is lower though declared
     * second.
     */
    public static final int BLE_C5_OTA_FILE_FAIL = 24641;
    public static final int BLE_C5_QUERY_SERVER = 24577;
    public static final int UDP_RECEIVE_SUCCESS = 1541;
    public static final int NOTICE_LOADSUCCESS_UPDATE = 1542;
    public static final int REQ_LOOKFOR_PET_LOC = 1543;
    public static final int REQ_LOOKFOR_PET_LOC_SUCCESS = 1544;
    public static final int REQ_LOOKFOR_PET_LOC_FAIL = 1545;
    public static final int UPDATE_TRACK_RECODE_SUCCESS = 1546;
    public static final int REQ_LOOKFOR_PET_LOC_C5 = 1547;
    public static final int REQ_LOOKFOR_PET_LOC_SUCCESS_C5 = 1548;
    public static final int REQ_LOOKFOR_PET_LOC_FAIL_C5 = 1549;


    public static final int BLE_ANTIDROP_REC_DATA = 1550;
    public static final int BLE_ANTIDROP_BIND_DATA = 1551;
    public static final int BLE_ANTIDROP_UNBIND_DATA = 1552;
    public static final int BLE_ANTIDROP_LIGHTOFF_DATA = 1553;
    public static final int BLE_ANTIDROP_LIGHTALWAYS_DATA = 1554;
    public static final int BLE_ANTIDROP_LIGHTBREATH_DATA = 1555;
    public static final int BLE_ANTIDROP_LIGHTFLASH_DATA = 1556;
    public static final int BLE_ANTIDROP_RING_DATA = 1557;
    public static final int BLE_ANTIDROP_RINGOFF_DATA = 1558;
    public static final int BLE_ANTIDROP_FIND_DATA = 1559;
    public static final int BLE_ANTIDROP_FINDMP_DATA = 1560;
    public static final int BLE_ANTIDROP_SETTIME_DATA = 1561;
    public static final int BLE_ANTIDROP_RESET_DATA = 1562;
    public static final int BLE_ANTIDROP_QUERY_DATA = 1563;

    public static final int BLE_ANTIDROP_FOOTSTEPS_DATA = 1564;
    public static final int BLE_NOTICE_ANTIDROP_LED_DATA = 1565;
    public static final int BLE_ANTIDROP_SETLED_TIME_SUCCESS = 1566;
    public static final int BLE_ANTIDROP_REFRESH_MAIN = 1567;//刷新主界面的ui
    /**
     * 24896 lies outside the 1550–1568 block it is declared in.
     */
    public static final int BLE_ANTIDROP_LIGHTON_DATA = 24896;
    public static final int BLE_ANTIDROP_STATUS_DATA = 1568;//刷新主界面防丢器主界面里面的包情况

    public static final int BLE_NOTICE_D07_LED_DATA = 1569;
    public static final int BLE_F10_SETLED_TIME_SUCCESS = 1570;
    public static final int BLE_NOTICE_F10_LED_DATA = 1571;
    public static final int MAIN_HOME_NETWORK_AVAILABLE = 1572;
    public static final int jieshusshengyin = 1573;
    /**
     * The 1280–1286 codes are declared out of order here, and each value appears once.
     */
    public final static int UPDATAPET = 1280;
    public final static int SET_FEEDER_LIMIT_PRESS_WEIGHT = 1286;
    public final static int UPDATAPET_PERSIONAL = 1284;
    public final static int GET_COLLAR_FOLLOW_FENCE = 1282;
    public final static int BLE_REFLASH_TIP = 1281;
    public final static int UPDATA_LOCK_SUCCESS = 1283;
    public final static int UPDATE_FEEDER_D2_PLAN_SUEECSS = 1285;

    /**
     * These Bluetooth refresh codes, 306–314, follow 305, the value of
     * APPLICATION_TO_MAINVIEW_BACKGROUND_RECOVER.
     */
    public final static int BLE_REFLASH_TODAY_SETP = 306;
    public final static int BLE_REFLASH_STATE_CHANGE = 307;
    public final static int BLE_UNBIND_SUCCESS = 308;
    public final static int BLE_REFLASH_VERSION = 309;
    public final static int BLE_REFLASH_MAIN_LIST = 310;
    public final static int BLE_REFLASH_BATTERY = 311;
    public final static int BLE_REFLASH_LIGHT_MODE = 312;
    public final static int BLE_ADD_SUCCESS = 313;
    public final static int BLE_BLE_SCAN_STOP = 314;
    /**
     * 768–770 are consecutive and are followed by the logout codes 771–773 declared earlier.
     */
    public final static int BLE_ALERT_SWITCH = 768;
    public final static int BLE_SHOW_INDICATE = 769;
    public final static int BLE_LED_STATE = 770;

    /**
     * 1025–1030 are consecutive.
     */
    public final static int DERVIER_ADD_SUCCESS_Status = 1025;
    public final static int HEALTH_ADD_SUCCESS = 1026;
    public final static int HEALTH_UPDA = 1027;
    public final static int HEALTH_ADD = 1028;
    public final static int HEALTH_DELETE = 1029;
    public final static int NOTES_UPDA = 1030;


    /**
     * These codes fill the 275–279 and 288 values that the earlier device series skips.
     */
    public final static int SIGNALE_TO_EVENT_INIT_TAB_UPDATE_PETINFO = 277;
    public final static int PETSETTING_TO_EVENT_TAB_UPDATE_PETINFO_AND_ICON_CHGANGENEW = 278;
    public final static int PETSETTING_TO_EVENT_TAB_UPDATE_MENORY_DATA = 279;
    public final static int PETSETTING_TO_EVENT_TAB_UPDATE_PET_ICON_CHGANGENEW = 288;
    public final static int SIGNALE_TO_MAIN_REMOVE_DEVICE = 276;
    public final static int MAIN_INTERVAL_30S_SIGNAL = 275;

    //默认
    public final static String REFRESH_COLLAR_MAIN = "refresh_main";//eventbus mode from device to main
    /**
     * Unlike the int codes around them, these three are Strings, so a switch on int cannot test
     * them alongside the other constants.
     */
    public final static String REFRESH_FENCE = "refesh_fence";
    public final static String SET_COLLAR_OFF = "fence_main_off";
    /**
     * 513 and 514 continue upward from the 512 of REFLASH_MAIN_LIST, which is declared after them.
     */
    public final static int IS_BLE_DEVICE = 513;
    public final static int UP_DATA_SUCCESS = 514;

    //消息
    public final static int REFLASH_MAIN_LIST = 512;

    /**
     * The GT_ codes start at 2304 and rise by one but skip 2314–2319 and 2330–2335. 2320 and 2321
     * are declared in reverse order.
     */
    public final static int GT_GETUI_MESSAGE = 2304;
    public final static int GT_ALERM = 2305;
    public final static int GT_LOCATION = 2306;
    public final static int GT_ONOFFLINE = 2307;
    public final static int GT_DEVICEUNBIND = 2308;
    public final static int GT_LOGINOUT = 2309;
    public final static int GT_PERMISSION = 2310;
    public final static int GT_ACCREDIT_HOST = 2311;
    public final static int GT_ACCREDIT_GUEST = 2312;
    public final static int GT_PUBLIC_MESSAGE = 2313;
    public final static int GT_SERVICE_MESSAGE = 2321;
    public final static int GT_NOTICE_MESSAGE = 2320;
    public final static int GT_UNREAD_MESSAGE_COUNT = 2322;
    public final static int GT_LED = 2323;
    public final static int GT_HB = 2324;
    public final static int GT_TRACK = 2325;
    public final static int GT_TERMINAL_AUTHORIZE = 2326;
    public final static int GT_QR_AUTHORIZE = 2327;
    public final static int GT_FENCE = 2328;
    public final static int GT_TRANSCRIBE = 2329;
    /**
     * 2338 is declared before 2336 and 2337 although it is higher, so the 2336–2341 group is not
     * in declaration order.
     */
    public final static int GT_UPDATE_FENCE_DATA = 2338;   //update partfence
   public final static int GT_NOTICE_UPDATE_D2DEV_STATUS = 2336; //update d2dev detail msg
     public final static int  GT_NOTICE_UPDATE_D2DEV_STATUS_ACCREDIT = 2337;//update d2dev detail msg (accredit)
  public final static int  GT_NOTICE_UPDATE_C4_STATUS = 2339;//update c4 detail msg
    public final static int  GT_NOTICE_UPDATE_C4_STATUS_ACCREDIT = 2340;//update c4 detail msg (accredit)
    public final static int GT_URGENCY = 2341;//update c4 urgency msg

    /**
     * From 2342 the codes rise by one, with no gaps, up to 2361.
     */
    public final static int GT_NOTICE_UPDATE_C5_STATUS = 2342;//update c5 detail msg
    public final static int GT_NOTICE_UPDATE_C5_STATUS_ACCREDIT = 2343;//update c5 detail msg (accredit)
    public final static int GT_NOTICE_C5_OUT_TOW = 2344;
    public final static int GT_NOTICE_C5_IN_TOW = 2345;
    public final static int GT_UPLOAD_LOC = 2346;
    public final static int GT_NOTICE_UPDATE_F01_STATUS = 2347;
    public final static int GT_NOTICE_UPDATE_F01_STATUS_ACCREDIT = 2348;
    public final static int GT_FEED_EVENT = 2349;
    public final static int GT_NOTICE_ANTIDROP_OUT = 2350;
    public final static int GT_UPLOAD_ANTIDROP_LOC = 2351;
    public final static int GT_ANTIDROP_WARN_STOP = 2352;
    public final static int GT_NOTICE_UPDATE_ANTIDROP_STATUS = 2353;
    public final static int GT_NOTICE_UPDATE_D07_STATUS = 2354;
    public final static int GT_NOTICE_UPDATE_D07_STATUS_ACCREDIT = 2355;//共享查询
    public final static int GT_NOTICE_UV_D07_STATUS = 2356;
    public final static int GT_NOTICE_WATER_D07_STATUS = 2357;
    public final static int GT_ANTIDROP_BLE_DISCONNECT = 2358;
    public final static int GT_BLE_CONNECT = 2359;
    public final static int ss = 2360;
    public final static int dd = 2361;
    /**
     * These five navigation codes use 565–569, well below the GT_ range they sit in; 565 is the
     * lowest though declared third.
     */
    public final static int tangkuang = 566;
    public final static int tangkuangbingd = 567;
    public final static int xianshiyindao = 565;
    public final static int daohanjies1 = 568;
    public final static int daohanjies2 = 569;
    public final static int sm = 2368;
    public final static int sm22 = 2369;

    /**
     * 2387 is declared before 2385 and 2386; the block 2385–2393 has no gaps.
     */
    public final static int czsp = 2387;//查询上传

    public final static int tosys = 2385;//弹框到添加设备
    public final static int tosdtj = 2386;//到添加设备扫描界面
   public final static int ifbofok = 2388;//是否绑失败界面然后解绑
   public final static int ifbofno = 2389;//跳到页面不解绑
    public final static int tishi = 2390;//提示解绑 成功 或者失败
    public final static int jiebangref = 2391;//防丢器超過範圍提示
    public final static int lixianl =2392;//防丢器离线列表
    public final static int adapterclick = 2393;//离线列表点击
    /**
     * 2402 down to 2400 are declared in descending order, then 2403–2408 follow, with 2407
     * declared after 2408.
     */
    public final static int  wzfzfl = 2402;//去支付宝
    public final static int gbi = 2401; //跳到识别二维码界面
    public final static int  quxiaozfcg = 2400;//取消支付成功
    public final static int   tobleactivity =2403;//跳到搜索蓝牙界面
   public final static int   gxyuyan = 2404;//更新语言

    public final static int  C6ASYS = 2405;

    public final static int  C6Afhxx= 2406;//防护服

    public final static int  kongfh= 2408;//控制rt

   public final static int  BLEJIANTING= 2407;//扫描蓝牙


    /**
     * 20657 lies just above the 20641–20649 web bridge block.
     */
    public final static int weizhifuok= 20657;

    /**
     * Same three String fields as DevConstant's class of this name, but a separate type; each
     * field is null until assigned.
     */
    public static class MsgDevInfoUPdate{
        public String devid;
        public String mac;
        public String nickname;
    }

}
