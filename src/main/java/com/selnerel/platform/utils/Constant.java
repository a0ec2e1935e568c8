/*
 * Holds app-wide constants: string keys and values passed between screens or stored, fixed option
 * names such as modes, terminals and skins, and numeric request, result and push-message codes.
 * There is no logic. The only mutable shared state is the two alarm maps and the few fields not
 * declared final, which any code can change at run time.
 */
package com.selnerel.platform.utils;

import java.util.HashMap;

public class Constant {
    public static final String S_TOKEN = "mySToken--";
    /**
     * YES_CACHE is not final, so an assignment anywhere changes the value for every later reader
     * in the process.
     */
    public static String YES_CACHE = "yes_cache";
    public static final String MODE_LIGHT = "light";
    public static final String MODE_FLOW = "flow";
    public static final String MODE_FLASH = "flash";
    /**
     * Pet sex values are lowercase while the user sex values below are uppercase "MALE" and
     * "WOMAN", so the two sets never compare equal and must not be mixed.
     */
    public static final String PET_SEX_MALE = "male";
    public static final String PET_SEX_WOMAN = "female";
    public final static String TERMINAL_WEB = "web";
    public static final String TERMINAL_PHONE = "phone";
    public static final String TERMINAL_PAD = "pad";
    public static final String TERMINAL_PC = "pc";
    public static final String WEB_SKIN_WHITE = "white";
    public static final String WEB_SKIN_BLACK = "black";
    public static final String LEDSTRTUS_MULT = "mult";
    public static final String LEDSTRTUS_SINGLE = "single";
    public static final String C5_FENCE = "c5_fence";
    public static final String DEFAULT_NAME = "default_name";
    // 3d 地图 需要用到
    public static final float MARK_VIEW_SIZE = 25;
    public final static String IS_THIRD_LOGIN = "is_third_login";
    public final static String IS_AP = "is_ap";
    public final static String IS_LOGIN = "is_login";
    public final static String UPGRADE = "upgrade";
    public final static String TYPE_NAME = "type_name";
    public final static String REFRESH_TOKEN = "refresh_token";
    public final static String ACCESS_TOKEN = "accessToken";
    public final static String DEVICE_CODE = "deviceCode";
    public final static String PET_ID = "petId";
    public final static String USER_SEX_MALE = "MALE";
    public final static String USER_SEX_WOMAN = "WOMAN";
    public static final String PET_REPLACE = "petReplace";
    public static final String SPEAKER_TYPE = "speakerType";
    public final static String DEVICE_MODE = "device_mode";
    public static final String AD_TYPE_BANNER = "banner";

    public static final String DNS_NET = "www.petdevice.example";
    public static final String F05_VERSION = "f05_version";
    public static final String IS_F05_EDIT_FEED_PLAN = "isF05EditFeedPlan";
    public static final String ON = "on";
    public static final String OFF = "off";

    public static final String TOKEN_TIME = "token_time";
    public static final String EXPIRE = "expire";
    public static final String SELECT_COUNTRY = "select_country";
    public static final int RESULT_SELECT_COUNTRY = 0x00000065; // 十进制101

    /**
     * tag
     */
    public static final String TAG_DELETE_ACCOUNT = "DELETE_ACCOUNT";
    public static final String TAG_CODE_DEFULT = "VAILD_CODE_DEFULT";
    public static final String TAG_VAILD_CODE_LOGIN = "VAILD_CODE_LOGIN";
    public static final String TAG_VAILD_PASSWORD_LOGIN = "VAILD_PASSWORD_LOGIN";
    public static final String TAG_RESET_PWD = "RESET_PWD";
    public static final String TAG_RELATION_ACCOUNT_EMAIL = "RELATION_ACCOUNT_EMAIL";
    public static final String TAG_RELATION_ACCOUNT_MOBILE = "RELATION_ACCOUNT_MOBILE";

    /**
     * Password length bounds of 6 and 24 characters.
     */
    public static final int USER_PWD_MIN = 6;
    public static final int USER_PWD_MAX = 24;
    public static final String FROM_RESET_PWD = "from_reset_pwd"; // 忘记密码
    public static final String FROM_CREATE_ACCOUNT = "from_create_account";//关联账户
    public static final String SET_PWD = "from_set_pwd"; // 设置密码
    public static final String FROM_FLAG = "from_flag";
    public static final String SET_UID = "uid";

    /**
     * This is the only negative value here, so it cannot equal any of the positive request, result
     * or message codes in this class.
     */
    public static final int YZM_SUCCEED = -101;     // 验证码发送成功,领取成功

    public static final Boolean CLOUD_STATUS = false;
    public static final Boolean HD_WARING_STATUS = true;
    /**
     * 请求码
     **/
    public static int GPS_REQUEST_CODE = 0x00000228;
    public static int BLUE_REQUEST_CODE = 0x00000227;
    public static int REQUEST_PER = 0x00000229; // 权限请求码
    /**
     * 报警开关  灯光报警  户外报警
     **/
    public static final HashMap<String, Boolean> ALTER_IN = new HashMap<>();
    public static final HashMap<String, Boolean> ALTER_OUT = new HashMap<>();


    // 升级
    public static final int UPGRADE_NEED = 2;   // 需要升级的模块类型

    /**
     * 彩虹6 局部更新ota
     */
    public static final int C5M_OTA_SUCCESS = 1010;
    public static final int C5M_OTA_CANCEL = 1011;

    public static final int C5M_OTA_START = 1012; // ota 升级中


    /**
     * Push message type codes fall in 2304–2313, 2320–2329 and 2336–2359, and each value is
     * distinct. They are not declared in numeric order: 2329 comes before 2328, and 2341 sits
     * between 2344 and 2345. Check the whole list before adding a new code.
     */
    public static final int GT_GETUI_MESSAGE = 2304;        // 个推
    public static final int GT_ALERM = 2305;                // 报警
    public static final int GT_LOCATION = 2306;             // 定位信息
    public static final int GT_ON_OFF_LINE = 2307;          // 设备上下线   --- 通知服务端
    public static final int GT_DEVICE_UNBIND = 2308;        // 设备解绑
    public static final int GT_LOGIN_OUT = 2309;            // 退出登录

    /**
     * 888 here and 600 for HD_PAY_SUCCESS lie outside the push code ranges, so they cannot be
     * confused with the GT_ codes.
     */
    public static final int LOGINOUT_NOTICE = 888;

    public static final int GT_PERMISSION = 2310;           // 共享接受
    public static final int GT_ACCREDIT_HOST = 2311;        // 授权
    public static final int GT_ACCREDIT_GUEST = 2312;       // 授权

    public static final int GT_PUBLIC_MESSAGE = 2313;

    public static final int GT_NOTICE_MESSAGE = 2320;           // 消息频道通知
    public static final int GT_SERVICE_MESSAGE = 2321;          // 在线客服
    public static final int GT_UNREAD_MESSAGE_COUNT = 2322;     // 未读消息数

    public static final int GT_TERMINAL_AUTHORIZE = 2326;       // 跨终端
    public static final int GT_QR_AUTHORIZE = 2327;             // 跨终端出现二维码
    public static final int GT_TRANSCRIBE = 2329;               // 转交宠物主人
    public static final int GT_FENCE = 2328;                    // 电子围栏相关

    public static final int HD_PAY_SUCCESS = 600;

    public static final int GT_LED = 2323;              // led 状态   openAPI c4 获取使用
    public static final int GT_HB = 2324;               // 心跳
    public static final int GT_TRACK = 2325;            // C4 定时运动数据信息

    /**
     * Each owner status code is followed by its authorized-account variant one higher: D2
     * 2336/2337, C4 2339/2340, C5 2342/2343, F01 2347/2348 and D07 2354/2355.
     */
    public static final int GT_NOTICE_UPDATE_D2DEV_STATUS = 2336; // 移动版 获取设备状态 ,主人账号接受推送
    public static final int GT_NOTICE_UPDATE_D2DEV_STATUS_ACCREDIT = 2337; // 移动版 获取设备状态 ,授权账号接受
    public static final int GT_UPDATE_FENCE_DATA = 2338; // 电子围栏的数据更新
    public static final int GT_NOTICE_UPDATE_C4_STATUS = 2339; // C4 获取设备状态 ,主人账号接受推送
    public static final int GT_NOTICE_UPDATE_C4_STATUS_ACCREDIT = 2340; // C4 获取设备状态 ,授权账号接受

    public static final int GT_NOTICE_UPDATE_C5_STATUS = 2342; // C5 获取设备状态 ,主人账号接受推送
    public static final int GT_NOTICE_UPDATE_C5_STATUS_ACCREDIT = 2343; // C5 获取设备状态 ,授权账号接受
    public static final int GT_NOTICE_C5_OUT_TOW = 2344;    // 是否拖车
    public static final int GT_URGENCY = 2341;              // 通知APP 想尽办法定位
    public static final int GT_NOTICE_C5_IN_TOW = 2345;     // 是否放弃拖车
    public static final int GT_UPLOAD_LOC = 2346;           // 通知设备上传定位信息

    public static final int GT_NOTICE_UPDATE_F01_STATUS = 2347; // F01 获取设备状态 ,主人账号接受推送
    public static final int GT_NOTICE_UPDATE_F01_STATUS_ACCREDIT = 2348; // F01 获取设备状态 ,授权账号接受
    public static final int GT_FEED_EVENT = 2349;           // F01 喂食事件接受

    public static final int GT_NOTICE_UPDATE_D07_STATUS = 2354; // D07 获取设备状态 ,主人账号接受推送
    public static final int GT_NOTICE_UPDATE_D07_STATUS_ACCREDIT = 2355; // D07 获取设备状态 ,授权账号接受

    // 防丢器-----------------------
    public static final int GT_NOTICE_ANTIDROP_OUT = 2350;              // 防丢器超过设置范围,服务端收到后接受，通知APP 设备超过设置范围
    public static final int GT_UPLOAD_ANTIDROP_LOC = 2351;              // APP 向防丢器请求位置信息
    public static final int GT_ANTIDROP_WARN_STOP = 2352;               // APP 中断防丢器报警
    public static final int GT_NOTICE_UPDATE_ANTIDROP_STATUS = 2353; // 防丢器 获取设备状态 ,下发运动数据,设备状态同步
    // 防丢器-----------------------

    // D07 杀菌灯状态-----------------------
    public static final int GT_NOTICE_UV_D07_STATUS = 2356; // D07 获取设备状态 ,杀菌灯数据
    public static final int GT_NOTICE_WATER_D07_STATUS = 2357; // D07 获取设备状态 ,喝水指数
    // D07 杀菌灯状态-----------------------

    public static final int GT_ANTIDROP_BLE_DISCONNECT = 2358;         // 防丢 ,APP 蓝牙连接 防丢器被动断开
    public static final int GT_BLE_CONNECT = 2359;         // APP 可以连接蓝牙
}
