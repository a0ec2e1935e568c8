/*
 * Holds the app's shared settings as static members of one class: relative REST paths for
 * accounts, pets, feeders, collars, water fountains, anti-loss tags, orders and notes, plus
 * response codes, storage keys, intent actions and request codes. Relative paths are plain strings
 * that are appended to a base address. That base is either one of the mutable host fields here or
 * the value returned by getBaseUrl. Most members are final compile-time constants, but the host,
 * cache, marker and battery-threshold fields are non-final and shared across the whole process.
 * setBaseUrl overwrites three of the host fields from TestAppUtils, so any read before that call
 * sees the literals written here.
 */
package com.selnerel.platform.feeder.Constant;

import android.content.Context;

import com.selnerel.platform.test.TestAppUtils;
import com.selnerel.platform.utils.LgqLogPlus;

/**
 * Has only static members and no constructor of its own, so nothing here depends on an instance.
 * Final primitive and String fields set from literals are compile-time constants, and javac copies
 * their values into every class that reads them. Changing one of those therefore means rebuilding
 * the readers. Non-final fields are read at run time and can be reassigned from anywhere.
 */
public class Constant {
    /**
     * Non-final and shared across the whole process, so any class may flip it. Nothing in this
     * class reads or writes it after it starts out as true.
     */
    public static boolean ADD_ADVANCE_SUCCESS=true;
    /**
     * An int compile-time constant of 10; this class gives it no unit or allowed range.
     */
    public static final int DEFAULT_PRIENCE_WEIGHT=10;
    /**
     * The connect and read limits share the value 5000, and the code gives no unit. Check the HTTP
     * client that consumes them before changing either one.
     */
    public static final int NetConnectTimeout=5000;
    public static final int NetReadTimeout=5000;
    /**
     * A mutable String, unlike the final paths, so whatever value was last assigned is what
     * readers see.
     */
    public static String OS="android";
    /**
     * Host name with no scheme or port, unlike NET_BASE_URL. setBaseUrl replaces it with
     * TestAppUtils.NET_BASE_HOST.
     */
    public static String NET_BASE_HOST="vendor.example";
    /**
     * Full base address with scheme and port but no trailing slash. Appending any path below that
     * starts with '/', such as NET_BASE_LOGOUT, therefore yields exactly one slash between the
     * port and the path. setBaseUrl does not assign this field, and getBaseUrl returns
     * TestAppUtils values instead of it. It keeps this literal unless other code assigns it.
     */
    public static String NET_BASE_URL="http://apicn.vendor.example:10000";
    /**
     * Resource server base address. setBaseUrl overwrites it and then logs the new value, so the
     * log shows what was actually chosen.
     */
    public static String RESOURCE_SERVER="http://203.0.113.20:10004";
    /**
     * File upload path under '/service/resource/fastdfs/upload/'. NET2_IMAGE_UP further down
     * shares that prefix and ends in 'image/sample' instead of 'files'.
     */
    public static final String RESOURCES_ADD ="/service/resource/fastdfs/upload/files";
    /**
     * A storage key, not a URL: its value is the same text as its own name. APP_LANG,
     * APP_VERSION_CODE, APP_SHOW_BATTERY_NUM and the SHARE_TOKEN_* keys follow the same pattern.
     * Renaming the Java constant alone therefore leaves the stored key unchanged.
     */
    public static final String CHECK_NEED_SPLASH_GUIDE_KEY="CHECK_NEED_SPLASH_GUIDE_KEY";


    /**
     * Paths from here down to DEV_UPDATE mostly lack the '/service' prefix that most later paths
     * carry. A few start with '/ClientServer' or '/device' instead, so the two groups use
     * different path layouts.
     */
    public static final String NET_BASE_REGISTER="/registerSendEmail";//邮箱注册
    public static final String NET_MOB_REGISTER="/mobRegister";//手机注册
    public static final String NET_UP_APP_INFO="/inputTerminalInfo";//上传App 信息
    public static final String NET_BASE_LOGIN="/authentication/login";//登陆
    public static final String NET_BASE_INIT="/systemInit";//初始化内容
    public static final String NET_CHECK_VERSION="/checkVersion";//检测版本更新
    public static final String NET_BASE_LOGOUT="/logout";//注销
    public static final String NET_BASE_CHANGEPWD="/updateUserInfo";//修改密码
    /**
     * NET_FORGET_PWD_EMAIL below holds exactly the same path string. Both names reach one
     * endpoint, but editing one constant leaves the other unchanged.
     */
    public static final String NET_BASE_FINDPWD="/send_reset_pass_link";//找回密码
    public static final String NET_BASE_SETDEVNAME="/device/feeders/updateDevName";
    public static final String NET_BASE_BINDDEV="/device/devices/bind";
    public static final String NET_BASE_BINDPET="/device/devices/bindPet";
    /**
     * Unlike most of its neighbours, this path already carries the '/service/api' prefix.
     * NET_BASE_UNBINDDEV and SET_DEVICE_UPDATE_FWVER in this block do too.
     */
    public static final String NET_BASE_GETDEVLIST="/service/api/device/permission/list_all_device_by_user";
    public static final String NET_BASE_GETDEVCODE="/ClientServer/feeders/findByDevUid";
    public static final String NET_GET_USER_BY_TOKEN="/getLoginUser";
    public static final String NET_BASE_GETPETINFO="/device/devices/getPetByDevice";
    public static final String NET_BASE_UNBINDDEV="/service/api/device/unbind_device";
    public static final String NET_USER_EXIST="/existByUser";
    public static final String NET_MOB_VERIFY="/mobValidate";
    public static final String NET_THIRD_LOGIN="/social";
    public static final String NET_FORGET_PWD_MOBILE="/updatePasswordByMobile";
    public static final String NET_FORGET_PWD_EMAIL="/send_reset_pass_link";
    public static final String NET_GET_COUNTRY="/countrys/all";
    //设备新绑定
    public static final String NET_DEV_NEW_BIND="/device/devices/bindDevice";
    //设备升级
    public static final String SET_DEVICE_UPDATE_FWVER="/service/api/device/update_fwVer";
    public static final String DEV_UPDATE="/device/devices/update";
    /**
     * Response codes are ints, kept apart from the path strings. 1000 is the success value, the
     * two negative values are named for general failure and server error, and the two 3000-range
     * values for token and email cases. No two of the five share a value.
     */
    public static final int NET_STATUS_SUCCESS=1000;
    public static final int NET_STATUS_Fail=-1;
    public static final int NET_STATUS_SERVER_ERROR=-2;
    public static final int NET_STATUS_INVALID_TOKEN=3019;
    public static final int NET_STATUS_EMAIL_NOT_ACTIVITY=3026;
    //宠物信息
    public static final String NET_PET_ADD_URL = "/service/api/device/pet/add_pet";//添加宠物
    /**
     * This path and NET_PET_ADD_URL above use the '/service/api/device' layout. The pet paths
     * NET_BASE_PET_ADDPET and NET_BASE_PET_SETPET further down use '/ClientServer/pets/info'
     * instead.
     */
    public static final String NET_PET_BIND_DEV_URL = "/service/api/device/bind_pet";	//绑定设备

    public static final String  NET_GET_USER_ALLPET="/service/api/device/pet/list_pet_by_user";//根据userId 获取宠物信息
    public static final String NET_PET_INFO_BY_PETID_URL = "/service/api/device/pet/get_pet_by_petid";//petId 获取宠物信息
    public static final String NET_GET_PET_BY_DEVCODE_URL = "/service/api/device/pet/get_pet_by_devicecode";//根据设备devicecode 获取宠物信息
    public static final String NET_GET_DEV_ISBINDPET_URL = "/service/api/device/is_bind_pet";//根据设备devicecode 判断设备是否绑定宠物了
    public static final String UPDATE_DEV_PASSWD_URL = "/service/api/device/update_passwd";//更新设备密码
    public static final String NET_PET_UPDATE_URL = "/service/api/device/pet/update_pet";	//更新宠物信息
    public static final String NET_GET_ALLPET_TYPE_URL ="/service/api/device/pet/breed_list";	//获取所有宠物类型
    public static final String NET_GET_HEALTH_ADD_URL = "/service/api/health_remind/update";//添加健康提醒
    public static final String NET_GET_HEALTH_DELETE_URL = "/service/api/health_remind/delete";//删除健康提醒
    public static final String NET_GET_HEALTH_REMIND_URL = "/service/api/health_remind/list";//根据宠物id获取健康提醒
    public static final String NET_GET_HEALTH_LIST_URL = "/service/api/health_remind_title/list";//查询所有分类的健康提醒标题

    public static final String  NET_PET_DELECT_URL="/service/api/device/pet/delete";



    /**
     * The cache markers are non-final, so they are not compile-time constants and each read sees
     * the current value. Compare against them with equals, since a reassigned value would be a
     * different String object.
     */
    public static  String YES_CACHE="yes_cache";
    public static  String NO_CACHE="no_cache";
    public static final String APP_LANG="APP_LANG";
    public static final String APP_VERSION_CODE="APP_VERSION_CODE";
    public static final String APP_SHOW_BATTERY_NUM="APP_SHOW_BATTERY_NUM";
    /**
     * Push server base address. It is mutable, but setBaseUrl leaves it untouched, so it keeps
     * this literal unless other code changes it.
     */
    public static  String DEVICE_PUSH_SERVER="http://203.0.113.10:10000";

    /**
     * Holds the same text as NETD2_C_ADD_FENCE further down, so both names reach one endpoint.
     */
    public static final String ADDFENCE="/service/api/fence/add";
    /**
     *  添加宠物
     */
    public static final String  NET_BASE_PET_ADDPET="/ClientServer/pets/info/addPet";
    /**
     *  设置宠物
     */
    public static final String  NET_BASE_PET_SETPET="/ClientServer/pets/info/updatePet";
    /**
     * 订阅消息列表
     */
    public static final String  NET_GET_NOTICE_MESSAGE_URL="/service/api/notice/list/noticeIdGreaterThan";
    /**
     * 全局广播消息
     */
    public static final String  NET_GET_PUBLIC_MESSAGE_URL="/service/api/system/publish/get";
    /**
     * 应用宠管家服务未读
     */
    public static final String NET_GET_SERVICE_UNREAD_COUNT_URL="/service/user/extend_userinfo/get";
    /**
     * 获取用户二维码
     */
    public static final String  NET_GETUSER_QR="/service/user/qr/url/get";

    /**
     * 获取系统二维码
     */
    public static final String  NET_GETSYSTEM_QR="/service/api/system/about/qr";
    /**
     * 获取用户信息里面包括token和时间
     */
    public static final String  NET2_GETINFO_BYUSERID_URL="/service/user/qr/userinfo/get_by_token";
    /**
     * 意见反馈
     */
    public static final String ADVISE_ADD = "/service/api/system/feedback/add";
    /**
     * 获取app显示的设备列表
     */
    public static final String NET_GET_APP_DEV_LIST_URL = "/service/api/system/app/displayDevList";
    /**
     * 扫码查询
     */
    public static final String NET_GET_SCAN_WHETHER = "/service/api/search/scan/whether";
    /**
     * 获取所有广告
     */
    public static final String NET2_GET_ALL_ADVERT = "/service/api/advert/all/show_";
    /**
     * 添加广告展示
     */
    public static final String NET2_ADD_SHOW_ADVERT = "/service/api/statistic/show/add_";
    /**
     * 添加广告转发
     */
    public static final String NET2_ADD_FORWARD_ADVERT = "/service/api/statistic/forward/add_";
    /**
     * 添加广告点击
     */
    public static final String NET2_ADD_CLICK_ADVERT = "/service/api/statistic/click/add_";
    /**
     * 添加广告展示时长
     */
    public static final String NET2_ADD_DURATION_ADVERT = "/service/api/statistic/duration/add_";
    /**
     * 获取app语言文件列表
     */
    public static final String NET2_GET_LANG_FILE = "/service/operate/appLanguageInfo/getByVersionAndLang";
    /**
     * 获取所需国家列表
     */
    public static final String NET2_GET_COUNTRY = "/service/basic/countrys/all";
    /**
     * 获取设备配置
     */
    public static final String NET2_DEVICE_CONFIG_URL = "/service/device/config/deviceConfig_";
    /**
     * 注册账户
     */
    public static final String NET2_USER_REGIST = "/service/authentication/register/default";
    /**
     * 登录
     */
    public static final String NET2_USER_LOGIN = "/service/authentication/login";
    /**
     * 退出登录
     */
    public static final String NET2_USER_LOGOUT = "/service/authentication/logout";
    /**
     * 设用户登录密码
     */
    public static final String NET2_SET_USER_PWD = "/service/authentication/password/set";
    /**
     * 重置用户登录密码
     */
    public static final String NET2_SET_USER_RESET_PWD = "/service/authentication/password/reset";
    /**
     * 修改用户登录密码
     */
    public static final String NET2_USER_CHANG_PWD = "/service/authentication/password/update";
    /**
     * 判断账户名是否存在
     */
    public static final String NET2_USER_EXIST = "/service/user/account/exist";
    /**
     * 刷新token接口
     */
    public static final String NET2_USER_REFLASH_TOKEN = "/service/authentication/token/refresh";
    /**
     * 第三方登录
     */
    public static final String NET2_THIRD_LOGIN = "/service/authentication/login/social";
    /**
     * 第三方绑定
     */
    public static final String NET2_THIRD_BIND = "/service/authentication/relation/social";
    /**
     * 获取用户登录信息
     */
    public static final String NET2_USER_LOGIN_INFO = "/service/user/authUserInfo/get";
    /**
     * 获取图片上传路径
     */
    public static final String NET2_IMAGE_UP = "/service/resource/fastdfs/upload/image/sample";
    /**
     * 更新用户基本信息
     */
    public static final String NET2_USER_SET_INFOR = "/service/user/basicUser/info/set";
    /**
     * 更新设备绑定地理位置
     */
    public static final String NETD2_SET_BIND_DEV_LOCATION = "/service/user/basic/save_location";
    /**
     * 用户获取二维码认证列表
     */
    public static final String NETD2_GET_QR_AUTH_TERMINAL_INFO = "/service/authentication/qr/auth_list";
    /**
     * 二维码认证列表查看详情
     */
    public static final String NETD2_GET_QR_AUTH_DETAIL_LIST = "/service/authentication/qr/auth_list/details";
    /**
     * 验证码有效性验证
     */
    public static final String NET2_USER_VAILD_CODE = "/service/authentication/vaildCode/vaild";
    /**
     * 第三方验证账户
     */
    public static final String NETD2_GET_AUTH = "/service/authentication/relation/info";
    /**
     * D2 code/密码 登录
     */
    public static final String NET2_USER_LOGIN_PWD = "/service/authentication/login/password";
    /**
     * D2 code/密码 登录验证码
     */
    public static final String NET2_USER_LOGIN_CAPTCHA = "/service/authentication/login/verify_code";
    /**
     * D2 code/密码 登录测试
     */
    public static final String NET2_USER_LOGIN_PWD_TEST = "/service/authentication/login/password/test";
    /**
     * 二维码认证列表移除
     */
    public static final String NETD2_Qr_AUTH_TERMINAL_REMOVE = "/service/authentication/qr/auth_list/remove";
    /**
     * 获取授权列表
     */
    public static final String NETD2_GET_AUTH_TERMINAL_INFO = "/service/authentication/terminal/info";
    /**
     * 授权终端
     */
    public static final String NET2_AUTHORIZE_TERMINAL = "/service/authentication/terminal/authorize";
    /**
     * 终端被动退出
     */
    public static final String NETD2_TERMINAL_REMOVE = "/service/authentication/terminal/remove";
    /**
     * D2获取配置信息
     */
    public static final String NET2_INIT_GET_URL = "/service/api/system/init";
    /**
     * 授权初始化获取配置信息
     */
    public static final String NET2_INIT_BYAUTH_GET_URL = "/service/api/system/initByAuth";
    /**
     * 验证码发送
     */
    public static final String NET2_USER_SEND_CODE = "/service/authentication/vaildCode/send";
    /**
     * 指定手机注册
     */
    public static final String NETD2_REGISTER_MOBILE = "/service/authentication/register/mobile";
    /**
     * 指定手机绑定
     */
    public static final String NETD2_BIND_MOBILE = "/service/authentication/relation/mobile";
    /**
     * 指定邮箱绑定
     */
    public static final String NETD2_BIND_EMAIL = "/service/authentication/relation/email";
    /**
     * 解除绑定
     */
    public static final String NETD2_UNBIND_AUTH = "/service/authentication/relation/unbind";
    /**
     * 安全方式开关
     */
    public static final String NETD2_SET_TERMINAL_SECURITY = "/service/authentication/terminal/security/enable";
    /**
     * 查询设备在线状态
     */
    public static final String NETD2_GET_ONLINESTATUS = "/service/api/device/feederhandle/get_online_status";
    /**
     * 根据设备查询授权列表
     */
    public static final String NET2_AUTHORIZED_LIST_URL = "/service/api/device/permission/list_authorized_by_devicecode";
    /**
     *根据设备授权全部权限
     */
    public static final String NET2_ADD_ALL_PERMISSION_URL = "/service/api/device/permission/grant_all_permissions";
    /**
     * 用户主动取消权限
     */
    public static final String NET2_CANCEL_PERMISSION_URL = "/service/api/device/permission/owner_cancel_permission";
    /**
     * 用户邮箱验证码
     */
    public static final String NET2_USER_EMAIL_CODE = "/service/authentication/vaildCode/send/by_token";
    /**
     * 设置邮箱
     */
    public static final String NET2_USER_VALID_EMAIL = "/service/authentication/email/set";
    /**
     * token 显示二维码
     */
    public static final String NET2_QR_STATE = "/service/api/device/qr";
    /**
     * 根据二维码清除服务器数据
     */
    public static final String NET2_CLEAR_SERVER_QRCODE = "/service/api/device/clear_by_qrcode";
    /**
     * 床头灯开关（all）
     */
    public static final String NETD2_SET_ALL_LED_CLOSE = "/service/api/device/feeder/led/on_off";
    /**
     * 查询床头灯的亮度
     */
    public static final String NETD2_GET_FEED_LED_MODE = "/service/api/device/feeder/led/get_modes";
    /**
     * 修改led 的值
     */
    public static final String NETD2_SET_LED_STATUS = "/service/api/device/feeder/led/set_ledvalue";
    /**
     * 修改设备浏览权限名称
     */
    public static final String NET2_UPDATE_DEV_NAME = "/service/api/device/update_devicename";
    /**
     * 获取重量计划
     */
    public static final String NETD2_GET_WEIGHT_PLAN = "/service/api/device/feeder/list_feed_plan";
    /**
     * 根据天的重量
     */
    public static final String NETD2_GET_DATE_PLAN_BYDAY = "/service/api/device/feeder/record/plan_feed";
    /**
     * 获取投食数据（all）
     */
    public static final String NETD2_GET_FINDDATE_BYDAY = "/service/api/device/feeder/record/day_list";
    /**
     * 获取数据(all)
     */
    public static final String NETD2_GET_FINDDATE = "/service/api/device/feeder/findByDate";
    /**
     * 获取t投食数据时间(all)
     */
    public static final String NETD2_GET_FEED_TIME = "/service/api/device/feeder/get_time";
    /**
     * 获取设备时间(D2)
     */
    public static final String NETD2_GET_DEVICE_TIME = "/service/api/device/feederhandle/get_device_time";
    /**
     * 设备时间同步(D2)
     */
    public static final String NETD2_SYN_DEVICE_TIME = "/service/api/device/feederhandle/syn_device_time";
    /**
     * 投食(dog2)
     */
    public static final String NETD2_HANDLE_FEED_PLAN = "/service/api/device/feederhandle/hand_feed";
    /**设置床头灯
     *
     */
    public static final String NETD2_SET_LED = "/service/api/device/feederhandle/set_led";
    /**获取床头灯的状态
     *
     */
    public static final String NETD2_GET_LED = "/service/api/device/feederhandle/get_led";
    /**
     * 重启设备D2
     */
    public static final String NETD2_SET_REBOOT = "/service/api/device/feederhandle/reboot";
    /**
     * 设置时区
     */
    public static final String NETD2_UPDATE_TIMEZONE = "/service/api/device/feederhandle/update_time_zone";

    /**
     * 获取时区
     */
    public static final String NETD2_GET_TIMEZONE = "/service/api/device/feederhandle/get_time_zone";
    /**
     * 分阶段g更新版本
     */
    public static final String NETD2_UPDATE_VERSION = "/service/api/device/feederhandle/version/update";
    /**
     * 更新版本
     */
    public static final String NETD2_UPDATE_VER = "/service/api/device/feederhandle/updateVersion";
    /**
     * 更新版本(feeder)
     */
    public static final String NETD2_UPDATE_VERSION_NEW = "/service/device/control/feeder/upgrade";
    /**
     * 分阶段更新版本（版本获取）
     */
    public static final String NETD2_CHECK_VERSION = "/service/api/device/feederhandle/version/check_ota";
    /**获取wifi 信息
     *
     */
    public static final String NETD2_GET_WIFIINFO = "/service/api/device/feederhandle/get_wifi_info";
    /**
     *获取固件版本
     */
    public static final String NETD2_GET_FIRMWARE_VERSION = "/service/api/device/feederhandle/get_firmware_version";
    /**
     * Holds exactly the same path as NETD2_GET_FIRMWARE_VERSION just above. The two are
     * independent constants, so changing the path means editing both if they are to stay equal.
     */
    public static final String NETD2_GET_FIRMWARE_VER = "/service/api/device/feederhandle/get_firmware_version";
    /**
     *获取固件更新版本进度
     */
    public static final String NETD2_GET_UPDATE_VER = "/service/api/device/feederhandle/getUpdateVersion";
    /**
     * 设置设备播放录音次数
     */
    public static final String NETD2_PLAY_AUDIO = "/service/api/device/feederhandle/play_audio";
    /**
     * 开始录音
     */
    public static final String NETD2_START_RECORD = "/service/api/device/feederhandle/start_record";
    /**激活产品key
     *
     */
    public static final String NETD2_GET_CKEY = "/service/api/device/feederhandle/get_ckey_result";
    /**
     * f01投喂保存
     */
    public static final String NETD2_SET_FEED_PLAN = "/service/api/device/feederhandle/set_feed_plan";
    /***
     * f01 投喂时间绑定
     */
    public static final String NETD2_SET_FEED_PLAN_URL = "/service/api/device/feederhandle/set_all_plan";
    /**
     *设置f01灯打开关闭
     */
    public static final String NETD2_SET_LED_CLOSE = "/service/api/device/feeder/led/set_status";
    /**
     *投食f01投喂查询
     */
    public static final String NETD2_GET_FEED_PLAN = "/service/api/device/feederhandle/get_feed_plan";
    /**
     *删除f01.f12录音
     */
    public static final String NETD2_DEL_AUDIO = "/service/api/device/feederhandle/del_audio";
    /**
     * An int interval of 5000. Like the network timeouts, its unit is not stated in this class.
     */
    public static final int REFRESHINTEVAL_NOTIFICATION=5000;
    /**
     * 删除所有投喂数据
     */
    public static final String NETD2_FEED_DELETE = "/service/api/device/feederhandle/delete";
    /**
     * Android matches intent actions as whole strings, so senders and receivers must use these
     * exact values. The three share one prefix and differ only in their last segment.
     */
    public static final String INTENT_ACTION_FEEDINFO_NOTICE = "cn.JK.P2PNetCamAUROCAM.FEEDINFO";
    public static final String INTENT_ACTION_NOTICE = "cn.JK.P2PNetCamAUROCAM.APPWIDGET_UPDATE";
    public static final String INTENT_ACTION_LIVEVIEW_NOTICE = "cn.JK.P2PNetCamAUROCAM.LIVEVIEW_INFO";
    //app名字
    public static final String SERVICE_APKNAME = "cn.BralaVo.www";
    /**
     * Network-type preference values: 1 for the Wi-Fi name and 2 for the 3G name, both plain ints.
     */
    public static final int PIROR_WIFI = 1;
    public static final int PIROR_3G = 2;
    //H5 加载
    public static String H5_SERVER = "https://h5.vendor-network.example";    //H5地址
    /**
     * Ends with '?', so anything appended becomes the query string; for example, appending 'a=1'
     * gives a query of 'a=1'. setBaseUrl does not update this field, unlike H5_SERVER.
     */
    public static String H5_SERVERBD = "http://testcn.vendor.example:8089/device/qr?";
    /**
     * Storage key names for the two tokens, not token values. Each token also has its own expiry
     * key below, giving four keys in all.
     */
    public static final String SHARE_TOKEN_REFLASH = "SHARE_TOKEN_REFLASH";//刷新token
    public static final String SHARE_TOKEN_ACCESS = "SHARE_TOKEN_ACCESS";//认证token
    /**
     * This is the String "0", not an int. A status held as a number must be converted to text
     * before comparing, because "0".equals(Integer.valueOf(0)) is false.
     */
    public static final String NO_WEIGHT_STATUS = "0";
    public static final String SHARE_TOKEN_REFLASH_DEADTIME = "SHARE_TOKEN_REFLASH_DEADTIME";//刷新Token的过期时间
    public static final String SHARE_TOKEN_ACCESS_DEADTIME = "SHARE_TOKEN_ACCESS_DEADTIME";//认证Token的过期时间
    /**
     * An int code of 888. It does not collide with 1000, -1, -2, 3019 or 3026 above.
     */
    public static final int LOGINOUT_NOTICE=888;

    /**
     * A mutable String with the value 'cancel'. Any class may reassign it, so readers get whatever
     * was last written.
     */
    public static String isCancleSave="cancel";
    public static final String INTENT_LAST_LOGIN_TIME = "INTENT_LAST_LOGIN_TIME";
    /**
     * 获取设备最新状态数据
     */
    public static final String NETD2_C_COLLAR_INFO = "/service/device/info/collar/index_info";
    /**
     * C5 variants insert 'C5/' after '/collar/' in otherwise matching paths. NETD2_C_COLLAR_INFO
     * and NETD2_C5_COLLAR_INFO follow this pattern, as do NETD2_C_DETAILS_BYDVCODE and
     * NETD2_C5_DETAILS_BYDVCODE.
     */
    public static final String NETD2_C5_COLLAR_INFO = "/service/device/info/collar/C5/index_info";
    //C5获取总数据
    public static final String NETD2_C5_DETAILS_BYDVCODE="/service/device/info/collar/C5/details";
    public static final String NETD2_C_DETAILS_BYDVCODE="/service/device/info/collar/details";
    /**
     * 获取设备权限详情
     */
    public static final String NETD2_C_GET_DEVDETAIL_BYCODE="/service/api/device/get_dev_perm";
    //C5的上传地图数据
    public static final String NETD2_C5_UPLOAD_FOOTSTEP="/service/device/info/collar/C5/uploadFootstepData";
    //C5上传设备数据
    public static final String NETD2_C5_UPLOAD_DEVDATA="/service/device/info/collar/C5/uploadDeviceData";
    //直接绑定
    public static final String NETD2_C5_BIND="/service/api/device/C5/bindDevice";
    public static final String NETD2_C5_UPLOAD_LOCATION="/service/device/info/collar/C5/uploadLocation";
    /**
     * bindDeviceC6A and bindUserDiaopai use camelCase, unlike the upper-case constants around
     * them. The C6A bind path sits under '/collar/C6A/', while the C5 bind above uses
     * '/api/device/C5/'.
     */
    public static final String bindDeviceC6A="/service/device/info/collar/C6A/bindDevice";
    public static final String bindUserDiaopai="/service/api/clientservice/base/device/bindUser";
    /**
     * 获取C5升级信息
     */
    public static final String NETD2_C5_UPGRADE_START="/service/device/info/collar/C5/upgrade/start";
    /**
     * Start and end upgrade paths for C5 come as a pair. NETD2_ANTIDROP_UPGRADE_START and
     * NETD2_ANTIDROP_UPGRADE_END further down use the same start/end shape.
     */
    public static final String NETD2_C5_UPGRADE_END="/service/device/info/collar/C5/upgrade/end";

    /**
     * 获取警告记录
     */
    public static final String NETD2_C_ALERM_RECORD="/service/device/info/collar/alarm/select";
    /**
     * 获取远程配置信息并更新
     */
    public static final String NETD2_C_BASICINFO="/service/device/info/collar/basic";
    /**
     * 获取设备真实在线状态
     */
    public static final String NETD2_C_COLLAR_REALONLINE="/service/device/control/collar/realOnlineStatus";
    /**
     * 进入/退出主页面
     */
    public static final String NETD2_C_INOUT_SCREEN="/service/device/info/collar/inMainScreen";
    /**
     * 获取围栏列表
     */
    public static final String NETD2_C_FENCE_LIST="/service/api/fence/list";
    /**
     * 添加围栏
     */
    public static final String NETD2_C_ADD_FENCE="/service/api/fence/add";
    /**
     * 删除围栏
     */
    public static final String NETD2_C_FENCE_DELETE="/service/api/fence/delete";
    /**
     * 修改围栏
     */
    public static final String NETD2_C_FENCE_UPDATE="/service/api/fence/update";
    /**
     * 批量开关设备围栏
     */
    public static final String SET_BATCH="/service/api/fence/batchOnOffDevFence";
    /**
     * 检测是否出围栏
     */
    public static final String CHECK_FENCE_OUT="/service/device/info/collar/checkFenceOut";
    /**
     * Versioned variant of CHECK_FENCE_OUT: the same path with 'v2/' inserted before
     * 'checkFenceOut'. Each name therefore reaches a different endpoint.
     */
    public static final String CHEACK_OUT_FENCE="/service/device/info/collar/v2/checkFenceOut";


    public static final String queryWaitPayQrder="/service/order/package/queryWaitPayQrder";

    /**
     * SETLOCATION and ONOROFF are on/off controls under '/service/device/control/collar/'.
     * SETLOCATION is a separate constant from SET_LOCATION below, which points at
     * setMasterLocation.
     */
    public static final String SETLOCATION="/service/device/control/collar/onOffLocation";
    public static final String ONOROFF="/service/device/control/collar/onOffTrack";

    //上传app场景
    public static final String setAppStatus="/service/device/control/collar/mainPageOperation";



    /**
     * 更改设置位置模式
     */
    public static final String UPDATE_LOCATION_MODE="/service/device/control/collar/changeMode";
    /**
     * 设置定位模式频率
     */
    public static final String UPDATE_LOCATION_TIME="/service/device/control/collar/setLocModeFreq";
    /**
     * 设置主人位置
     */
    public static final String SET_LOCATION="/service/device/control/collar/setMasterLocation";
    /**
     * 查询开启围栏
     */
    public static final String GET_OPPEN_FENCE="/service/device/info/collar/getOpenFollowFenceDevList";
    /**
     * 开关围栏
     */
    public static final String NETD2_C_COLLAR_ONOFF_FENCE="/service/device/control/collar/onoff_fence";
    /**
     * 获取地图位置历史轨迹
     */
    public static final String  GET_LOCATION_HISTORY="/service/device/info/collar/locHistory";
    /**
     * 获取版本更新
     */
    public static final String NETD2_C_CHECK_VERSION="/service/device/info/collar/checkVersion";

    /**
     * 获取WIFI更新状态D2
     */
    public static final String NETD2_C_CHECK_UPGRADESTATUS="/service/device/info/collar/checkUpgradeProgress";
    /**
     * 震动关闭蓝灯开启C5
     */
    public static final String NETD2_C5_ONOFF_URGENCY = "/service/device/control/collar/onOffUrgency";
    /**
     * 分页获取位置历史
     */
    public static final String  GET_LOCATION_PAGING_HISTORY="/service/device/info/collar/pageLocHistory";
    /**
     * 查询c5和c6的开关
     */
    public static final String GET_COLLAR_PERSSION = "/service/device/info/collar/getDevCfg";
    /**
     * 地址转字符串 c5
     */
    public static final String  URL_LOCATION_TO_STRING="/service/device/info/collar/locationsToString";
    /**
     * Marker text, not a path. Being final, it is inlined wherever it is read.
     */
    public static final String StrInvalidLocation="invalid";


    //c5 aimodel的设置
    //查看ai 设置模块
    public static final String AI_LIST = "/service/api/speaker/devSpeakList";
    //ai 模块设置
    public static final String AI_SETTING = "/service/api/speaker/setCfg";
    //创建支付记录
    public static final String createPaymentRecord="/service/payment/createPaymentRecord";


    //判断是否已绑定
    public static final String juageBindWeChat="/service/authentication/relation/if";


    //获取banner
    public static final String NET2_BANNER = "/service/api/banner/get";

    //设置App推送设置
    public static final String  NET2_PUSH_INFO="/service/authentication/push_info/set";

    /**
     * Note paths all live under '/service/api/pet/notes/'. Tag paths add '/tag/' after that
     * prefix, and the 'add/mult' form is the multi-tag add.
     */
    public static final String NOTES_GET_LIST=  "/service/api/pet/notes/listByPage";//获取笔记列表
    public static final String NOTES_ADD="/service/api/pet/notes/add";//添加笔记

    public static final String NOTES_UPDATE="/service/api/pet/notes/update";//更新笔记
    public static final String NOTES_DELETE="/service/api/pet/notes/delete";//删除笔记
    public static final String NOTES_SERACH="/service/api/pet/notes/search";//搜索笔记
    /****************************tag标签******************************************************************/
    public static final String NOTES_TAG_ADD="/service/api/pet/notes/tag/add";//添加新标签

    public static final String NOTES_TAG_DELETE="/service/api/pet/notes/delete";//删除标签

    public static final String NOTES_TAG_UPDATE="/service/api/pet/notes/tag/update";//更新标签

    public static final String NOTES_TAG_LIST_ADD=  "/service/api/pet/notes/tag/add/mult";//批量添加标签
    public static final String NOTES_TAGS_LIST="/service/api/pet/notes/tag/list";//获取用户所有标签
    public static final String NOTEE_TAG_DELETE="/service/api/pet/notes/tag/delete";//删除笔记标签
    /**
     * Points to the activities endpoint under '/service/api/activities/', not a notes path, even
     * though it is declared among them.
     */
    public static final String YOUHUIQUAN="/service/api/activities/getActivities";//获取活动信息
    /****************************uv/水阀等控制开关******************************************************************/
    public static final String NETD2_D07_CTRL_LED="/service/device/control/water/led/";//D07灯控制
    /**
     * Ends with '/', as do NETD2_D07_CTRL_LED and NETD2_D07_CTRL_WATER, so appended text starts a
     * new path segment. For example, appending a segment s gives
     * '/service/device/control/water/sterilize/s'.
     */
    public static final String NETD2_D07_CTRL_UV= "/service/device/control/water/sterilize/";//D07杀菌控制
    public static final String NETD2_D07_CTRL_WATER= "/service/device/control/water/valve/";//D07加氧和制冷控制
    public static final String NETD2_D07_CLEAN_NOTICE_READ="/service/device/info/water/readCleanNotice";//d07标点是否已读
    public static final String NETD2_D07_WATER_NOTICE_READ="/service/device/info/water/readWaterShortageNotice";//d07标点是否已读缺水
    /**
     * A camelCase name like the other mixed-case constants. It sits under '/service/api/device/'
     * rather than the water paths around it.
     */
    public static final String getDevAllDetail="/service/api/device/getDevAllDetail";//获取对应设备的所有信息
    /*uv灯设置*/
    public static final String NETD2_D07_SET_MODE_UV="/service/device/control/water/sterilize/set";//uv灯设置模式
    /*加氧*/
    public static final String NETD2_D07_SET_MODE_WATER="/service/device/control/water/valve/setMode";//水阀制冷 加氧
    /*灯设置*/
    public static final String NETD2_D07_LED_SETMODE="/service/device/control/water/led/setMode";//设置led灯常规模式
    /**
     *  自定义
     */
    public static final String NETD2_D07_LED_SETVALUE="/service/device/control/water/led/set";//设置led灯自定义
    /**
     * 获取版本更新
     */
    public static final String NETD2_D07_GET_UPGRADE_STATUS="/service/device/info/water/version/getupgradestatus";//D07获取WIFI更新状态
    /**
     * Direct-bind paths for F01 and D07 share one shape, '/service/device/info/<type>/bind', with
     * 'feeder' or 'water' as the type segment. The unbind, check, generateBasicInfo, details and
     * getDevInfoByToken paths for both devices follow the same shape.
     */
    public static final String NETD2_F01_BIND="/service/device/info/feeder/bind";//F01直接绑定
    public static final String NETD2_D07_BIND="/service/device/info/water/bind";//D07直接绑定
    /*******************************d07滤芯管理*************************************************************************************/
    /**
     * 滤芯管理
     */
    /* D07获取过滤芯*/
    public static final String NETD2_D07_FILTER_RECODE_LIST="/service/device/info/water/filterRecord/list";//D07滤芯记录
/***************************************************计划管理 ***********************************/
    public static final String NETD2_D07_LEDPLAN_ADD=	"/service/device/control/water/ledPlan/add";//计划增加
    /**
     * The D07 LED plan paths are split by action. Add, delete and update sit under 'control',
     * while list sits under 'info'.
     */
    public static final String NETD2_D07_LEDPLAN_DELETE="/service/device/control/water/ledPlan/delete";	//计划删除
    public static final String NETD2_D07_LEDPLAN_LIST=	"/service/device/info/water/ledPlan/list";//计划查找
    public static final String NETD2_D07_LEDPLAN_UPDATE="/service/device/control/water/ledPlan/update";//计划更新

    /**
     * The D07 upgrade path is under 'control', while its version check and upgrade-status paths
     * are under 'info'.
     */
    public static final String NETD2_D07_UPGRADE="/service/device/control/water/version/upgrade";//更新操作d07

    public static final String NETD2_D07_CHECK_VERSION="/service/device/info/water/version/checkVersion";//更新版本d07
    public static final String NETD2_D07_CHECK="/service/device/info/water/check";
    public static final String NETD2_D07_CONFIG_BASIC="/service/device/info/water/generateBasicInfo";



    public static final String NETD2_D07_UNBIND="/service/device/info/water/unbind";
    public static final String NETD2_D07_GET_DEVINFO_BYTOKEN="/service/device/info/water/getDevInfoByToken";
    public static final String NETD2_D07_GET_DETAILS="/service/device/info/water/details";

    public static final String NETD2_D07_CTRL_CLEAN="/service/device/info/water/clean/onoff";
    public static final String NETD2_D07_RESET_FILTER="/service/device/info/water/filter/reset";

/*******************************设置时间*************************************************************************************/
    public static final String NETD2_D07_GET_TIME="/service/device/control/water/getTime";
    /**
     * Getting and setting the D07 time both sit under 'control'. NETD2_F01_GET_TIME and
     * NETD2_F01_SET_TIME use the same shape with 'feeder' in place of 'water'.
     */
    public static final String NETD2_D07_SET_TIME="/service/device/control/water/setTime";
    /**
     * 根据IP获取位置信息
     */
    public static final String NETD2_GET_APP_LOCATION_BYIP="/service/device/loc/getLocInfoByIp";


    /**
     * Collar light paths share '/collar/clflight/'. Listing the modes goes under 'info', and the
     * three setters go under 'control'.
     */
    public static final String NETD2_C_GET_LED_DETAIL="/service/device/info/collar/clflight/list_mode";//获取当前设备下的灯
    public static final String NETD2_C_SET_LED_CLOSE="/service/device/control/collar/clflight/set_modemsg";//设置当前设备下的灯常规模式
    public static final String NETD2_C_LED_CONTROL="/service/device/control/collar/clflight/control";//设置灯的开关
    public static final String NETD2_C_SET_LEDVALUE="/service/device/control/collar/clflight/set_value";//自定义
    public static final String NETD2_C_SPORT_RECORD="/service/device/control/collar/reqSport";

    //C5 设置目标
    public static final String NETD2_C_PET_SET_TARGET="/service/device/info/collar/sport/target/set";
    /**
     * The traction, current-location, shutdown and upgrade collar paths are under 'control', and
     * the bind check and Wi-Fi status check are under 'info'. NETD2_C_BIND instead uses
     * '/service/api/c3/bind'.
     */
    public static final String NETD2_C5_TOW_INOUT="/service/device/control/collar/traction/inOut";
    public static final String NETD2_C_COLLAR_LOCATIN="/service/device/control/collar/current_location";
    public static final String NETD2_C_BIND="/service/api/c3/bind";
    public static final String NETD2_C_SHUTDOWN="/service/device/control/collar/shutdown";//关机
    public static final String NETD2_C_BIND_CHECK="/service/device/info/collar/check";//绑定前判断
    public static final String NETD2_C_UPGRADE="/service/device/control/collar/upgrade";//升级
    public static final String NETD2_C_CHECK_WIFISTATUS="/service/device/info/collar/checkWifistat";//检测wifi状态
    //F10
    public static final String NETD2_UPDATE_BASICINFO="/updateBasicInfo";//修改f01 basiC信息
    /**
     * The setMode and set paths match the D07 light ones with 'feeder' in place of 'water'. The
     * on/off path here ends in 'led/onoff', while the D07 light path ends with a bare 'led/'.
     */
    public static final String NETD2_F10_LED_CONTROL="/service/device/control/feeder/led/onoff";//设置灯开关
    public static final String NETD2_F10_LED_SETMODE="/service/device/control/feeder/led/setMode";//设置灯模式
    public static final String  NETD2_F10_LED_SETVALUE="/service/device/control/feeder/led/set";//自定义设置

    /***********************************WIFI*****************************************************************/
    public static final String QRCODE_SMARTLINK = "smartlink";//一键
    /**
     * Lower-case setup mode tags. Comparing them with equals is case-sensitive, so 'AP' would not
     * match QRCODE_AP.
     */
    public static final String QRCODE_AP = "ap";//ap
    /**
     * Two name prefixes, both ending in an underscore. A check that accepts both must test each
     * one, for example with startsWith.
     */
    public static final String StrWIFIAP_PETFUN = "SELNEREL_";
    public static final String StrWIFIAP_PETFUN_2 = "DNS_";

    /**
     * Non-final ints 0 and 1. As mutable statics they are read at run time, so a reassignment
     * anywhere changes what every reader sees.
     */
    public static int DEVBROAST_0=0;
    public static int DEVUNBROAST_1=1;
    /**
     * A long of 500. Assigning it to an int variable needs an explicit cast.
     */
    public static final long AppToast_DissTime=500;
    /**
     * Non-final marker Strings, so each read returns the current value rather than an inlined
     * literal. BLE_DATA and BLE_TARGET carry a 'ble_' prefix, while BLE_ALERT, BLE_TIME, BLE_PET
     * and CLOSE do not.
     */
    public static String BLE_DATA="ble_data";
    public static String BLE_ALERT="alert";//只显示
    public static String BLE_TARGET="ble_target";
    public static String BLE_TIME="time";
    public static String BLE_PET="PET";
    public static String CLOSE="close";
    /**
     * Skin names as final lower-case words; an equals check against them is case-sensitive.
     */
    public static final String WEB_SKIN_WHITE = "white";
    public static final String WEB_SKIN_BLACK = "black";

    /**
     * 1010 sits apart from the FROM_STEP_* run of 1001 to 1006 at the end of the class. It does
     * not clash with any of them, and no constant here uses 1007 to 1009.
     */
    public static final int FROM_STEP_ADD_FEED_QR=1010;
    /**
     * Pet-bind origin values are 0, 1 and 3; no constant here takes the value 2.
     */
    public static final int PET_FIRST_BIND_FROM_DEV=3;
    public static final int PET_BIND_FROM_MAIN=1;
    public static final int PET_BIND_FROM_FEED=0;
    //C5
    public static int C5RedWarnPower=10;
    /**
     * The C5 thresholds are 10 for red and 20 for yellow, and the C6 ones are 20 and 30. Red is
     * thus 10 below yellow for both models, and each C6 value is 10 above the matching C5 one. All
     * four are non-final and can change at run time.
     */
    public static int C5YellowWarnPower=20;
    //C6:
    public static int C6RedWarnPower=20;
    public static int C6YellowWarnPower=30;

    /**
     * Bluetooth setting paths sit under '/service/api/device/bluetooth/'. Setters use
     * 'update_bluetooth/' and getters use 'get_bluetooth/', for example ledMinute in
     * BLE_SET_LIGHT_TIME and BLE_GET_LIGHT_TIME.
     */
    public static final String BLE_BIND_BY_USER="/service/api/device/bluetooth/bind_bluetooth_user";
    public static final String BLE_SET_SPORT="/service/api/device/bluetooth/update_bluetooth/sportMinute";
    public static final String BLE_SET_LIGHT_TIME="/service/api/device/bluetooth/update_bluetooth/ledMinute";
    public static final String BLE_GET_LIGHT_TIME="/service/api/device/bluetooth/get_bluetooth/ledMinute";

    public static final String BLE_GETLIGHT_MODE_LIST="/service/api/device/bluetooth/list_led_mode";
    public static final String BLE_SET_LIGHT_MODE="/service/api/device/bluetooth/set_led_status";
    public static final String BLE_SET_LIGHT_COLOR="/service/api/device/bluetooth/set_led_ledvalue";


    //BLE

    public static final String BLE_GET_VERSION="/ClientServer/bluetooth/getVersion";
    /**
     * BLE_GET_STEP and BLE_UPDATE lack the '/service/api' prefix. BLE_GET_SPORTS,
     * BLE_GET_FEED_TIP, BLE_UP_STEP, BLE_DEL_STEP and QR_STATE carry it.
     */
    public static final String BLE_GET_SPORTS="/service/api/device/bluetooth/record/list";
    public static final String BLE_GET_FEED_TIP="/service/api/device/bluetooth/getFeedTip";
    public static final String BLE_GET_STEP="/ClientServer/record/findByDate";
    public static final String BLE_UP_STEP="/service/api/device/bluetooth/update_all_record";
    public static final String BLE_DEL_STEP="/service/api/device/bluetooth/delete_record";
    public static final String BLE_UPDATE="/device/bluetooth/update";
    /**
     * This is a different path from NET2_QR_STATE, which is '/service/api/device/qr' without the
     * 'bluetooth' segment.
     */
    public static final String QR_STATE="/service/api/device/bluetooth/qr";
    /**
     * A non-final int that starts at -1 and is shared by every reader in the process.
     */
    public static int C5AppLocStepCount=-1;
/*被授权人取消权限*/
    public static  final  String NET_OWNER_CANCEL_PERMISSION="/service/api/device/permission/authorized_cancel_permission";


    //共享token
    public static final String URL_GET_AUTHORIZE_QR ="/service/authentication/login/authorized/qr";
    /**
     * The authorized-login paths share '/service/authentication/login/authorized/'. The two cache
     * paths add '/qr/cache/' and end in 'check' and 'auth'.
     */
    public static final String URL_LOGIN_AUTHORIZE_SCANNED ="/service/authentication/login/authorized/scanned";
    public static final String URL_LOGIN_AUTHORIZE_CONFIRM ="/service/authentication/login/authorized/confirm";
    public static final String URL_LOGIN_AUTHORIZE_TOKEN ="/service/authentication/login/authorized/token";
    public static final String URL_LOGIN_AUTHORIZE_CACHE_CHECK ="/service/authentication/login/authorized/qr/cache/check";
    public static final String URL_LOGIN_AUTHORIZE_CACHE_LOGIN ="/service/authentication/login/authorized/qr/cache/auth";
    //用户注销
    public static final String NET2_USER_ACCOUNT_DELETE ="/service/authentication/account/delete";
    //用户注情况说明
    public static final String NET2_USER_REASONS_DELETE ="/service/authentication/account/delete/reasons";
    //用户注销验证验证码
    public static final String NET2_USER_ACCOUNT_VERIFY ="/service/authentication/account/delete/verify";
    public static final String NETD2_F01_UNBIND="/service/device/info/feeder/unbind";//F01解绑
    public static final String NETD2_F01_CHECK="/service/device/info/feeder/check";
    public static final String NETD2_F01_CONFIG_BASIC="/service/device/info/feeder/generateBasicInfo";
    public static final String NETD2_F01_GET_DETAILS="/service/device/info/feeder/details";
    public static final String NETD2_F01_GET_DEVINFO_BYTOKEN="/service/device/info/feeder/getDevInfoByToken";
    /**
     * Holds the same path as NETD2_CONTROL_FEEDER_VERSION further down; the two are independent
     * copies of one string.
     */
    public static final String NETD2_F01_CHECK_VERSION="/service/device/control/feeder/checkversion";
    /*播放记录*/
    public static final String NETD2_F01_ADD_AUDIO="/service/device/control/feeder/addAudio";//添加播放
    /**
     * This path and NETD2_STARTAUDIOF11 are the only ones here that extend
     * '/service/device/control/feeder/' with an 'f11/' segment.
     */
    public static final String NETD2_GET_queryaudiof11="/service/device/control/feeder/f11/queryaudio";//获取F11自定义播放
    //重置F12密码(F01)
    public static final String NETD2_F01_RESET_TUTKPWD="/service/device/control/feeder/resetTutkPwd";
    //F01接口的数据
    public static final String NETD2_F01_GET_AUDIO_LIST="/service/device/control/feeder/listAudio";
    public static final String NETD2_F01_FEED="/service/device/control/feeder/feed";
    public static final String NETD2_F01_GET_FOODSTATUS="/service/device/control/feeder/getFoodStatus";
    /**
     * Holds the same path as NETD2_UPDATE_VERSION_NEW, which is declared much earlier in the
     * class.
     */
    public static final String NETD2_F01_UPGRADE="/service/device/control/feeder/upgrade";
    public static final String NETD2_F01_GET_UPGRADE_STATUS="/service/device/control/feeder/getupgradestatus";

    public static final String NETD2_F01_PLAY_AUDIO="/service/device/control/feeder/playAudio";
    /**F01时间*/
    public static final String NETD2_F01_GET_TIME="/service/device/control/feeder/getTime";//获取时间
    public static final String NETD2_F01_SET_TIME="/service/device/control/feeder/setTime";//设置时间
    /**F11=F01**/
    public static final String NETD2_F01_REMOVE_AUDIO="/service/device/control/feeder/rmAudio";
    public static final String NETD2_STARTAUDIOF11="/service/device/control/feeder/f11/audio";//F11发送
    //修改出粮器设备名称
    public static final String UPDATE_DISPENSER_NAME_URL="/service/api/device/dispenser/update_dispenser_user/deviceName";


    /****************************************新增定位数据并添加历史*********************************************/
    /**
     * 添加设备定位数据
     */
    public static final String PUSHLocation="/service/device/info/collar/uploadLocation";
    /**
     * Collar order and payment paths are spread over '/service/order/', '/service/payment/' and
     * '/service/goods/'. Paths for one purchase can therefore have different prefixes.
     */
    public static final String NETD2_C_ORDER_LIST="/service/order/package/buy/record";//获取订单
    public static final String NETD2_C_PACKAGE_BUY="/service/order/package/buy";//购买套餐 优惠券
    public static final String NETD2_C_AMOUNT_PAYMENT="/service/order/package/compute_amount";//生成优惠
    /**
     * 生成支付并生成二维码
     */
    public static final String NETD2_C_ORDER_STATUS="/service/order/status";//二维码支付查询
    public static final String NETD2_C_GENERATE_PAYMENT="/service/payment/generate_payment";//生成二维码
    /**
     * c5订单支付查询
     */
    public static final String NETD2_C_QUERY_ORDER="/service/payment/queryOrder";//订单支付查询
    public static final String NETD2_C_GETCURPAC_LIST="/service/goods/package/list";

    public static final String NETD2_C_GETCURPAC_DETAIL="/service/goods/package/curPacDetail";
    public static final String NETD2_C_ORDER_ISPAY="/service/order/isPay";//根据商务跟单id查询成功与否


    /**
     * 获取C5 套餐列表
     */
    public static final String NETD2_C5_GETCURPAC_LIST="/service/goods/meal/C5/list";
    /**
     * NETD2_C5_CURPAC_DETAIL further down holds the same string as this constant.
     */
    public static final String NETD2_C5_GETCURPAC_DETAIL="/service/goods/meal/C5/curPacDetail";
    public static final String NETD2_C5_PACKAGE_DES="/service/goods/package/C5/args/description";

    public static final String NETD2_C5_PACKAGE_BUY="/service/order/meal/C5/buy";//购买套餐 优惠券
    public static final String NETD2_C5_ORDER_LIST="/service/order/meal/C5/buy/record";
    public static final String NETD2_C5_AMOUNT_PAYMENT="/service/order/meal/C5/compute_amount";//生成优惠

    /**
     * 替换终端uuid
     */
    public static final String NET2_REPLACE_UUID_URL="/service/authentication/terminal/replace";

    public static final String GETLOCATIONLIST="/service/device/info/collar/getLocModeSelectMsg";
    /**
     * 数据追踪接口
     */
    //查看某个设备的数据列表
    public static final String NETD2_DATA_TRACK_LIST="/service/device/control/collar/track/transcribe/list";
    /**
     * Track recording paths share '/collar/track/transcribe/' and differ only in their last
     * segment: list, delete, update, enable, getRecordingData and details.
     */
    public static final String NETD2_DATA_TRACK_DELETE="/service/device/control/collar/track/transcribe/delete";
    public static final String NETD2_UPDATE_TRACK_RECODE="/service/device/control/collar/track/transcribe/update";
    public static final String NETD2_CONTROL_TRACK_STATUS="/service/device/control/collar/track/transcribe/enable";
    public static final String NETD2_GET_RECORDING_DATA="/service/device/control/collar/track/transcribe/getRecordingData";
    public static final String NETD2_GET_COLLAR_STATUS="/service/device/control/collar/reqCollarStatus";
    public static final String NETD2_C5_CURPAC_DETAIL="/service/goods/meal/C5/curPacDetail";
    public static final String GET_DATA_TRACK_DETAILS="/service/device/control/collar/track/transcribe/details";

    public static final String NETD2_CONTROL_FEEDER_VERSION="/service/device/control/feeder/checkversion";



    /**
     * Anti-loss paths share '/service/device/info/lost/'. Their LED setters and upgrade start/end
     * stay under 'info', while the water and feeder light setters use 'control'.
     */
    public static final String NETD2_ANTIDROP_BIND="/service/device/info/lost/bind";
    public static final String NETD2_ANTIDROP_BIND_CHECK="/service/device/info/lost/check";
    public static final String NETD2_ANTIDROP_CHECK_VERSION="/service/device/info/lost/upgrade/checkVersion";
    public static final String NETD2_ANTIDROP_DETAILS = "/service/device/info/lost/details";
    public static final String NETD2_ANTIDROP_UNBIND="/service/device/info/lost/unbind";
    public static final String NETD2_ANTIDROP_UPGRADE_START="/service/device/info/lost/upgrade/start";
    public static final String NETD2_ANTIDROP_UPGRADE_END="/service/device/info/lost/upgrade/end";
    public static final String NETD2_ANTIDROP_SET_APPMODEL="/service/device/info/lost/alarm/setAlarmAppModel";
    public static final String NETD2_ANTIDROP_UPLOAD_STATUS="/service/device/info/lost/cmd/status";
    public static final String NETD2_ANTIDROP_UPLOAD_QUERY="/service/device/info/lost/cmd/query";
    public static final String NETD2_ANTIDROP_SET_TWOLOST_STATUS="/service/device/info/lost/alarm/setTwowayLostStatus";
    public static final String NETD2_ANTIDROP_SET_TWOLOST_APPMODEL="/service/device/info/lost/alarm/setTwowayLostAppModel";
    public static final String NETD2_ANTIDROP_SET_DEVMODEL="/service/device/info/lost/alarm/setAlarmDeviceModel";
    public static final String NETD2_ANTIDROP_ALARMSTATUS="/service/device/info/lost/alarm/setAlarmStatus";
    public static final String NET2_ANTIDROP_UPDATE_KEYLED_URL="/service/device/info/lost/keyled/update";
    public static final String NETD2_ANTIDROP_GET_LOC_HISTORY = "/service/device/info/lost/loc/pageHistory";
    public static final String NETD2_ANTIDROP_LIST_DETAIL = "/service/device/info/lost/list/detail";
    public static final String NETD2_ANTIDROP_SET_SENSITIVITY = "/service/device/info/lost/alarm/setSensitivity";
    /**
     * The footstep upload path is versioned with 'v2/', while the location upload path beside it
     * is not.
     */
    public static final String NET2_ANTIDROP_FOOTSTEP_RECODE_URL = "/service/device/info/lost/v2/footstep/uploadFootstepsData";
    public static final String NETD2_ANTIDROP_UPLOAD_LOC = "/service/device/info/lost/loc/upload";
    public static final String NETD2_ANTIDROP_LED_SETMODE="/service/device/info/lost/led/setModemsg";
    public static final String NETD2_ANTIDROP_LED_SETVALUE="/service/device/info/lost/led/setValue";
    public static final String NETD2_ANTIDROP_LED_CONTROL="/service/device/info/lost/led/control";
    /**
     * Ends with '_', as do NET2_GET_ALL_ADVERT, the four NET2_ADD_*_ADVERT paths and
     * NET2_DEVICE_CONFIG_URL. Appended text therefore joins the last segment instead of starting a
     * new one; appending 'x' gives '.../addRecord_x'.
     */
    public static final String NET2_ADDPOINT_RECODE_URL = "/service/basic/databurypoint/addRecord_";
    /**
     * The request codes run from 51 to 53 and the FROM_STEP_* values from 1001 to 1006. The two
     * groups never share a value, and each value within a group is distinct.
     */
    public static final int REQUEST_CODE_STEP_ONE=51;
    public static final int REQUEST_CODE_STEP_TWO=52;
    public static final int REQUEST_CODE_STEP_ADD_AP=53;
    public static final int FROM_STEP_ONE=1001;
    public static final int FROM_STEP_TWO=1002;
    public static final int FROM_STEP_ADD_AP=1003;
    public static final int FROM_STEP_ADD_QR=1004;
    public static final int FROM_STEP_ADD_ERROR_BY_SMARTWIFI=1005;
    public static final int FROM_STEP_ADD_ERROR_BY_AP=1006;

    //两种情况下均使用TestAppUtils中的地址
    public static void setBaseUrl(Context context, boolean isChina) {
        // Each branch assigns RESOURCE_SERVER first, so the log line records the new value before
        // H5_SERVER and NET_BASE_HOST change. NET_BASE_URL, DEVICE_PUSH_SERVER and H5_SERVERBD are
        // left as they were.
        if (isChina) {
            RESOURCE_SERVER = TestAppUtils.RESOURCE_SERVER;
            // Logs the freshly assigned value, so the output reflects TestAppUtils and not the
            // literal the field started with.
            LgqLogPlus.e("添加宠物------111111111-----" + RESOURCE_SERVER);
            H5_SERVER = TestAppUtils.H5_SERVER;
            NET_BASE_HOST = TestAppUtils.NET_BASE_HOST;
        } else {
            RESOURCE_SERVER = TestAppUtils.RESOURCE_SERVER;
            LgqLogPlus.e("添加宠物------111111111-----" + RESOURCE_SERVER);
            H5_SERVER = TestAppUtils.H5_SERVER;
            NET_BASE_HOST = TestAppUtils.NET_BASE_HOST;
        }
    }

    /**
     * Returns a base from TestAppUtils rather than any field here: NET_CHINA_IP for true and
     * NET_OTHER_IP for false. It neither reads nor updates NET_BASE_URL. Callers using that field
     * and callers using this method can therefore end up with different bases.
     */
    public static String getBaseUrl(boolean isChina) {
        return isChina ? TestAppUtils.NET_CHINA_IP : TestAppUtils.NET_OTHER_IP;
    }

}
