/*
 * Holds the network endpoints the app calls. The absolute parts are the base server URLs, picked
 * at startup from a private debug flag, and a per-user choice between two video-service hosts and
 * realms. The rest is a long list of relative request paths, grouped by device family. The base
 * URL fields are plain mutable properties, so any caller can repoint them at runtime, and the
 * paths are meant to be appended to such a base. The two video-service getters read the stored
 * user ID from ShareUtil on every access, so that ID must be saved before either is read. Only the
 * B01 upgrade entry is joined to a base here, and it is fixed when the object is first
 * initialized.
 */
package com.selnerel.platform.api

import com.selnerel.platform.ui.pet.utils.ShareUtil

/**
 * As a Kotlin object there is a single instance, and every property initializer below runs once,
 * top to bottom, on first access from Kotlin or Java.
 */
object HttpApi {

    /**
     * Read only by the initializers of NET_BASE_URL, NET_BASE_URL_CN and NET_BASE_URL_US, and only
     * during object initialization. Nothing shown reassigns it, so it fixes which hosts those
     * three start with. It must stay declared above them, because initializers run in declaration
     * order and a flag placed below would not yet hold its set value when they read it.
     */
    private  var isDebug: Boolean=false

    /**
     * Private, so it is reached only through the two functions below. Kotlin generates no
     * accessors for a private property with default accessors, so those explicitly named functions
     * don't clash with generated getters on the JVM.
     */
    private  var NET_BASE_URL_TEST: String = "https://test.service.example:10443"
    @JvmField
    var     NET_BASE_URL: String = if (isDebug)"https://test.service.example:10443" else "https://apicn.service.example:10443"

    /**
     * Returns the separately kept test base, which starts equal to the debug branch of
     * NET_BASE_URL. Setting it changes neither NET_BASE_URL nor the CN and US bases.
     */
    fun getNET_BASE_URL_TEST():String{
        return NET_BASE_URL_TEST
    }

    /**
     * Replaces the test base for later calls to the getter. The text is stored without any check,
     * so the getter returns exactly what was passed.
     */
    fun setNET_BASE_URL_TEST(text:String){
        NET_BASE_URL_TEST=text
    }

    /**
     * The tests here are negated compared with NET_BASE_URL. With isDebug false, CN and US each
     * get their own regional host; with true, both collapse onto the test host.
     */
    var NET_BASE_URL_CN: String = if (!isDebug)"https://apicn.service.example:10443" else "https://test.service.example:10443"
    var NET_BASE_URL_US: String = if (!isDebug)"https://apius.service.example:10443" else "https://test.service.example:10443"

    // 资源服务器
    var RESOURCE_SERVER: String = "https://resourcecn.service.example:10014"
    // H5服务器
    @JvmField
    var H5_SERVER: String = "https://h5cn.service.example"

    // 用户ID以1开头的走国内服务器
    val vsaasUrl:String
        get() {
            // Computed on every read with no backing field, so it follows whichever user ID
            // ShareUtil holds at that moment. Only the first character decides: an ID such as
            // "1024" picks VSAAS_URL_CN, while "2048", or any other first character, picks
            // VSAAS_URL_US. The stored ID must be non-empty, because index 0 is read directly.
            var string = ShareUtil.getString(ShareUtil.USER_ID, "")
            val charArray: CharArray = string.toCharArray()
            return if (charArray[0]=='1') VSAAS_URL_CN else VSAAS_URL_US

        }

    val vsassRealm:String
        get() {
            // Applies the same first-character rule as vsaasUrl, so for one stored ID the URL and
            // realm always come from the same region. Keep the two tests in step if either
            // changes.
            var string = ShareUtil.getString(ShareUtil.USER_ID, "")
            val charArray: CharArray = string.toCharArray()

            return if (charArray[0]=='1') VSASS_REALM_CN else VSASS_REALM_US
        }


    /**
     * Private const, reachable only through vsaasUrl. Its value is inlined at compile time
     * wherever it is used.
     */
    private  const val VSAAS_URL_CN: String ="https://cn-vpapi-tutk-stg.kalay.net.cn"

    private  const val VSAAS_URL_US: String ="https://asia-vpapi-tutk-stg.kalay.us"

    /**
     * Returned verbatim by vsassRealm for IDs starting with '1', paired with VSAAS_URL_CN.
     */
    private  const val VSASS_REALM_CN: String ="<VSAAS_REALM_CN>"

    private   const val VSASS_REALM_US: String ="<VSAAS_REALM_US>"

      /**
       * Absolute, like the base URLs above, unlike the slash-prefixed paths that follow. It is a
       * separate var, so reassigning a base URL does not affect it.
       */
      var DEVICE_PUSH_SERVER: String = "http://203.0.113.10:10000"

    /**
     * The paths from here on start with a slash and carry no host. Joined to a base with no
     * trailing slash, such as NET_BASE_URL, they give exactly one separator: NET_BASE_URL plus
     * this path ends in ":10443/service/basic/countrys/all".
     */
    var NET2_GET_COUNTRY: String = "/service/basic/countrys/all"
    var NET2_USER_EXIST: String = "/service/user/account/exist"
    @JvmField
    var NET2_USER_SEND_CODE: String = "/service/authentication/vaildCode/send"
    var NET2_USER_VAILD_CODE = "/service/authentication/vaildCode/vaild"
    var NETD2_REGISTER_MOBILE = "/service/authentication/register/mobile"
    var NET2_USER_REGIST: String = "/service/authentication/register/default"
    var NET2_USER_LOGIN_PWD = "/service/authentication/login/password"
    /**
     * Same string as NET2_USER_LOGIN_PWD plus a "/test" segment. The two are independent vars, so
     * changing one leaves the other as it was.
     */
    var NET2_USER_LOGIN_PWD_TEST = "/service/authentication/login/password/test"
    var NET2_USER_LOGIN_CAPTCHA = "/service/authentication/login/verify_code"
    var NET2_SET_USER_RESET_PWD = "/service/authentication/password/reset"
    var NET2_THIRD_LOGIN = "/service/authentication/login/social"
    var NETD2_BIND_MOBILE = "/service/authentication/relation/mobile"
    var NET_GETUSER_QR = "/service/user/qr/url/get"
    var NET_GETSYSTEM_QR = "/service/api/system/about/qr"
    var NET2_USER_LOGIN_INFO = "/service/user/authUserInfo/get"
    /**
     * This entry and the next lack the "/service" prefix most paths share, so the full URL depends
     * only on the base they are appended to.
     */
    var NETD2_UPDATE_BASICINFO = "/updateBasicInfo"
    var NET_CHECK_VERSION = "/checkVersion"
    var NETD2_GET_AUTH = "/service/authentication/relation/info"
    var NET2_THIRD_BIND = "/service/authentication/relation/social"
    var NETD2_GET_AUTH_TERMINAL_INFO = "/service/authentication/terminal/info"
    var NETD2_SET_TERMINAL_SECURITY = "/service/authentication/terminal/security/enable"
    var NETD2_TERMINAL_REMOVE = "/service/authentication/terminal/remove"
    var NET2_USER_EMAIL_CODE = "/service/authentication/vaildCode/send/by_token"
    var NETD2_BIND_EMAIL = "/service/authentication/relation/email"
    var NET2_USER_CHANG_PWD = "/service/authentication/password/update"
    var NET2_USER_REASONS_DELETE = "/service/authentication/account/delete/reasons"
    var NET2_USER_ACCOUNT_DELETE = "/service/authentication/account/delete"
    var SET_PUSH_STATUS = "/service/api/usermessage/setting"
    var QUERY_PUSH = "/service/api/usermessage/query"

    //----------------device-------------
    // 所有设备
    var NET_BASE_GETDEVLIST = "/service/api/device/permission/list_all_device_by_user"
    var NET_GET_APP_DEV_LIST_URL: String =
        "/service/api/system/app/displayDevList" //根据app获取显示的设备列表
    // k03设备检测
    var K03_CHECK: String = "/service/device/info/catbag/check"
    var K03_BIND: String = "/service/device/info/catbag/instructions"
    // b01设备检测
    var B01_CHECK: String = "/service/device/info/lost/check"
    var B01_BIND: String = "/service/device/info/lost/bind"
    // 喂食器
    var DEVICE_CHECK = "/service/device/info/feeder/check"
    var GET_FEEDER_BIND_INFORMATION = "/service/device/info/feeder/generateBasicInfo"
    var GET_FEEDER_INFORMATION = "/service/device/info/feeder/getDevInfoByToken"
    var FEEDER_BIND = "/service/device/info/feeder/bind"
    var USER_LOGOUT = "/service/authentication/logout"
    var FEED_NOW = "/service/device/control/feeder/feed"
    var HANDLE_FEED_PLAN = "/service/api/device/feederhandle/hand_feed"
    var FEEDER_CHECK_VERSION = "/service/device/control/feeder/checkversion"
    var DEVICE_DETAILS = "/service/device/info/feeder/details"
    var UPDATE_DEV_NAME = "/service/api/device/update_devicename"
    var GET_FEED_PLAN = "/service/api/device/feeder/list_feed_plan"
    var SET_FEED_PLAN = "/service/api/device/feederhandle/set_feed_plan"
    var NETD2_SET_FEED_PLAN_F156 = "/service/device/control/feeder/feedplan/week/set"

    var FEED_DELETE = "/service/api/device/feederhandle/delete"
    var CHECK_DEV_ALL_DETAIL: String = "/service/api/device/getDevAllDetail"
    var FEEDER_UNBIND: String = "/service/device/info/feeder/unbind"

    var ADD_AUDIO: String = "/service/device/control/feeder/addAudio"
    var GET_AUDIO_LIST: String = "/service/device/control/feeder/listAudio"
    var PLAY_AUDIO: String = "/service/device/control/feeder/playAudio"
    var REMOVE_AUDIO: String = "/service/device/control/feeder/rmAudio"
    var AUTHORIZED_LIST_URL =
        "/service/api/device/permission/list_authorized_by_devicecode"  // 授权用户列表
    var ADD_ALL_PERMISSION_URL =
        "/service/api/device/permission/grant_all_permissions"      // 增加授权用户
    var CANCEL_PERMISSION_URL =
        "/service/api/device/permission/owner_cancel_permission"    // 取消授权用户

    var LED_CONTROL: String = "/service/device/control/feeder/led/onoff"
    var LED_SETVALUE: String = "/service/device/control/feeder/led/set"
    var LED_SETMODE: String = "/service/device/control/feeder/led/setMode"

    //----------------------- 饲喂记指令
    var FINDDATE_BYDAY: String = "/service/api/device/feeder/record/day_list"
    var GET_TIME: String = "/service/device/control/feeder/getTime"
    var GET_FOODSTATUS: String = "/service/device/control/feeder/getFoodStatus"
    // 获取公告信息
    var GET_PUBLIC_MESSAGE_URL: String =
        "/service/api/system/publish/get"   // 发布信息
    var GET_NOTICE_MESSAGE_URL: String =
        "/service/api/notice/list/noticeIdGreaterThan"    // 获取最新的公告
    var CLEAR_SERVER_QRCODE: String = "/service/api/device/clear_by_qrcode"   // 根据二维码清除服务器数据
    /**
     * Like NET_UP_APP_INFO, this starts with "/device" rather than "/service", so a base that
     * already ends in "/service" would not suit it.
     */
    var DEV_NEW_BIND: String = "/device/devices/bindDevice"           // 新版设备绑定接口
    /**
     * Holds exactly the same string as F05_SET_TZ. They are separate declarations, so editing one
     * leaves the other unchanged, and this one can also be reassigned at runtime while the const
     * cannot.
     */
    var UPDATE_TIMEZONE: String = "/service/api/device/feederhandle/update_time_zone"

    // ---------------pet----------------------
    var NET_GET_USER_ALLPET: String = "/service/api/device/pet/list_pet_by_user"     // 宠物列表
    var NET_PET_UPDATE_URL: String = "/service/api/device/pet/update_pet"             // 更新宠物信息
    var NET_PET_ADD_URL: String = "/service/api/device/pet/add_pet"                   // 增加宠物信息
    var UPLOAD_IMAGE_UPDATE_URL: String = "/service/resource/fastdfs/upload/image/sample"     // 上传图片信息
    var NET_PET_DELECT_URL: String = "/service/api/device/pet/delete"                 // 删除宠物信息
    var GET_CKEY: String = "/service/api/device/feederhandle/get_ckey_result"
    var GET_ONLINESTATUS: String = "/service/api/device/feederhandle/get_online_status"

    var NOTES_SERACH: String = "/service/api/pet/notes/search"
    // 获取宠物种类列表
    var NET_GET_ALLPET_TYPE_URL: String = "/service/api/device/pet/breed_list"          // 宠物种类
    // 获取某个宠物的健康提醒列表
    var NET_GET_HEALTH_REMIND_URL: String =
        "/service/api/health_remind/list" // 提醒列表
    // 健康提醒标题列表
    var NET_GET_HEALTH_LIST_URL: String = "/service/api/health_remind_title/list"
    // 删除健康提醒
    var NET_GET_HEALTH_DELETE_URL: String =
        "/service/api/health_remind/delete"  // 取消提醒
    /**
     * Batch counterpart of NET_GET_HEALTH_DELETE_URL. Both sit under the health_remind prefix, so
     * moving that prefix means changing both, as well as the list and update paths.
     */
    var NET_GET_HEALTH_DELETE_URL2: String =
        "/service/api/health_remind/batchdelete" // 取消列表提醒
    // 添加健康提醒
    var NET_GET_HEALTH_ADD_URL: String =
        "/service/api/health_remind/update"          // 提醒更新
    var NET_PET_BIND_DEV_URL: String = "/service/api/device/bind_pet"                 // 绑定宠物信息
    var UNBIND_DEV: String = "/service/api/device/unbind_device"                      // 解绑设备

    // -----------------------D07-------------------------------
    // 设备检测
    var D07_CHECK: String = "/service/device/info/water/check"
    // 配网地址
    var D07_CONFIG_BASIC: String = "/service/device/info/water/generateBasicInfo"
    // 通过token获取设备信息
    var D07_GET_DEVINFO_BYTOKEN: String = "/service/device/info/water/getDevInfoByToken"
    // 将配网后获取的token返回后台实现绑定
    var D07_BIND: String = "/service/device/info/water/bind"
    // 设备详情
    var D07_GET_DETAILS: String = "/service/device/info/water/details"
    //通过(设备编码,主人id)获取宠物信息
    var GET_PET_BY_DEVCODE_URL: String = "/service/api/device/pet/get_pet_by_devicecode"
    //  控制 LED
    var D07_CTRL_LED: String = "/service/device/control/water/led/"
    //  控制 水阀
    var D07_CTRL_WATER: String = "/service/device/control/water/valve/"
    //  设置模式
    var D07_SET_MODE_WATER: String = "/service/device/control/water/valve/setMode"
    //  复位
    var D07_RESET_FILTER: String = "/service/device/info/water/filter/reset"
    //  过滤网记录
    var D07_FILTER_RECODE_LIST: String = "/service/device/info/water/filterRecord/list"
    //  设备检查版本
    val D07_CHECK_VERSION: String = "/service/device/info/water/version/checkVersion"
    //  设置亮度模式
    var D07_LED_SET_MODE: String = "/service/device/control/water/led/setMode"
    //  设置led 亮度
    val D07_LED_SET_VALUE: String = "/service/device/control/water/led/set"

    // 解绑
    var D07_UNBIND: String = "/service/device/info/water/unbind"

    //查询固件版本
    var GET_FIRMWARE_VER: String = "/service/api/device/feederhandle/get_firmware_version"
    //查询LED亮度指令
    var GET_LED: String = "/service/api/device/feederhandle/get_led"
    //设置LED亮度指令
    var SET_LED: String = "/service/api/device/feederhandle/set_led"
    //查询运行模式和"是否单独开/关LED灯"及"分段式LED设置情况"
    var GET_FEED_LED_MODE: String = "/service/api/device/feeder/led/get_modes"
    //一键开关所有的LED灯
    var SET_ALL_LED_CLOSE: String = "/service/api/device/feeder/led/on_off"
    //单独开/关LED等
    var SET_LED_CLOSE: String = "/service/api/device/feeder/led/set_status"
    //分段式LED情况设置
    var SET_LED_STATUS: String = "/service/api/device/feeder/led/set_ledvalue"

    var AI_LIST: String = "/service/api/speaker/devSpeakList"      // AI配置列表
    var AI_SETTING: String = "/service/api/speaker/setCfg"        // AI配置设置

    var QUERY_AUDIO_F11: String = "/service/device/control/feeder/f11/queryaudio"     // 查询语音记录列表
    var START_AUDIO_F11: String = "/service/device/control/feeder/f11/audio"           // 开始语音录制

    //提交推送 token
    var SET_PUSH_INFO: String = "/service/authentication/push_info/set"

    /**
     * Carries a fixed query string. It must be joined as-is, and any extra parameters appended
     * with '&' rather than a second '?'.
     */
    var INIT_GET_URL: String = "/service/api/system/init?sslVersion=20250817"                      // 获取初始化URL
    var INIT_BY_AUTH_GET_URL: String = "/service/api/system/initByAuth"                // 获取二次初始化URL

    var USER_SET_INFOR: String = "/service/user/basicUser/info/set"                   // 用户信息设置

    // C5项圈
    var C5_DETAILS: String = "/service/device/info/collar/C5/details"
    /**
     * Sits under the collar info prefix shared with C5_DETAILS and C_CHECK_VERSION.
     */
    var C_ALTER_RECORD: String = "/service/device/info/collar/alarm/select"
    // 项圈检查版本
    var C_CHECK_VERSION: String = "/service/device/info/collar/checkVersion"
    var NOTES_TAGS_LIST: String = "/service/api/pet/notes/tag/list"
    //添加宠物备注
    var NOTES_ADD: String = "/service/api/pet/notes/add"
    var NOTES_UPDATE: String = "/service/api/pet/notes/update"
    var ADVISE_ADD: String = "/service/api/system/feedback/add"

    // K03
    var CATBAG_DATA: String = "/service/device/info/catbag/details"

    // 项圈
    var C_LED_CONTROL: String = "/service/device/control/collar/clflight/control"
    /**
     * The collar light paths split across two prefixes: reads such as this one use
     * /service/device/info/collar, while writes use /service/device/control/collar.
     */
    var C_GET_LED_DETAIL: String = "/service/device/info/collar/clflight/list_mode"
    var C_GET_DEV_DETAIL: String = "/service/api/device/get_dev_perm"
    var C_SET_LED_VALUE: String = "/service/device/control/collar/clflight/set_value"
    var C_SET_LED_CLOSE: String = "/service/device/control/collar/clflight/set_modemsg" // 设置 LED 模式 白灯/闪灯/关灯

    var GET_LOCATION_HISTORY: String = "/service/device/info/collar/locHistory"
    //项圈获取栅栏列表
    var C_FENCE_LIST: String = "/service/api/fence/list"
    //生成支付记录
    var createPaymentRecord: String = "/service/payment/createPaymentRecord"
    //订单状态
    var NETD2_C_ORDER_STATUS: String = "/service/order/status"
    //生成支付记录
    var C_GENERATE_PAYMENT: String = "/service/payment/generate_payment"
    //验证每个宠物是否有有效订单
    var C_ORDER_IS_PAY: String = "/service/order/isPay"
    //项圈 删除
    var C_FENCE_DELETE: String = "/service/api/fence/delete"
    //项圈 更新
    var C_FENCE_UPDATE: String = "/service/api/fence/update"
    //围栏添加接口
    var ADD_FENCE: String = "/service/api/fence/add"

    // -------------------- 防丢器
    // 防丢器详情
    var NETD2_ANTIDROP_DETAILS: String = "/service/device/info/lost/details"
    // 设置报警状态
    var NETD2_ANTIDROP_ALARMSTATUS: String = "/service/device/info/lost/alarm/setAlarmStatus"
    //获取蓝牙最新版本
    var NETD2_ANTIDROP_CHECK_VERSION: String = "/service/device/info/lost/upgrade/checkVersion"
    // 项圈当前位置
    var C_COLLAR_LOCATION: String = "/service/device/control/collar/current_location"
    // 查询设备当前是否绑定了宠物
    var GET_DEV_IS_BIND_PET: String = "/service/api/device/is_bind_pet"

    // 项圈紧急模式
    var C9_ONOFF_URGENCY: String = "/service/device/control/collar/onOffUrgency"      // C9的项圈紧急模式
    /**
     * Holds the onOffTrack path rather than an urgency one, as the trailing comment notes.
     * C9_ONOFF_URGENCY and this entry are therefore different endpoints.
     */
    var C6_ONOFF_URGENCY: String = "/service/device/control/collar/onOffTrack"         // C6的项圈紧急模式（现该模式与追踪合二为一）

    // 项圈详情
    var C_COLLAR_INFO: String = "/service/device/info/collar/index_info"
    var C5_COLLAR_INFO: String = "/service/device/info/collar/C5/index_info"

    /**
     * The NETD2_ANTIDROP_ entries all sit under /service/device/info/lost, the same prefix as
     * B01_CHECK, B01_BIND and GET_FOOTSTEP.
     */
    var NETD2_ANTIDROP_LED_SETMODE: String = "/service/device/info/lost/led/setModemsg"
    var NETD2_ANTIDROP_LED_SETVALUE: String = "/service/device/info/lost/led/setValue"
    var NETD2_ANTIDROP_GET_LOC_HISTORY: String = "/service/device/info/lost/loc/pageHistory"
    var NETD2_ANTIDROP_UPLOAD_LOC: String = "/service/device/info/lost/loc/upload"
    var NETD2_ANTIDROP_LED_CONTROL: String = "/service/device/info/lost/led/control"
    var C5_UPLOAD_DEV_DATA: String = "/service/device/info/collar/C5/uploadDeviceData"
    var C_COLLAR_ONOFF_FENCE: String = "/service/device/control/collar/onoff_fence"
    var C_BIND_CHECK: String = "/service/device/info/collar/check"
    /**
     * A val rather than a var: it stays fixed for the process, while its var neighbours can be
     * reassigned by any caller.
     */
    val C5_BIND: String = "/service/api/device/C5/bindDevice"


    /**
     * The v2 segment makes this a distinct endpoint from the other footstep paths under the lost
     * prefix.
     */
    val NET2_ANTIDROP_FOOTSTEP_RECODE_URL: String = "/service/device/info/lost/v2/footstep/uploadFootstepsData"
    var NETD2_ANTIDROP_UNBIND: String = "/service/device/info/lost/unbind"

    //项圈电子围栏外部查询
    var CHECK_FENCE_OUT: String = "/service/device/info/collar/checkFenceOut"

    /**验证当前设备绑定的宠物是否是当前宠物*/
    var NET_GET_DEV_ISBINDPET_URL:String = "/service/api/device/is_bind_pet"
    
    /** T03A配网*/
    var T03A_CHECK:String = "/service/device/info/dispenser/check"

    /**授权人 取消自己的设备授权*/
    var OWNER_CANCEL_PERMISSION = "/service/api/device/permission/authorized_cancel_permission"

    /**多个删除*/
    var FEED_DELETES = "/service/api/device/feederhandle/batchDelete"

    /**终端鉴权*/
    var AUTHORIZE_TERMINAL = "/service/authentication/terminal/authorize"

    /** 防丢器 计步获取*/
    var GET_FOOTSTEP:String = "/service/device/info/lost/footstep/data"

    //通过id 获取宠物信息
    var GETPET_INFO:String = "/service/search/index/pets/info/getPet"

    /**项圈获取步数*/
    var GET_FOOTSTEP_COLLAR:String = "/service/device/control/collar/footstep/data"
    /**开始录音 F03*/
    var START_RECORD = "/service/api/device/feederhandle/start_record"
    /**f03 del audio*/
    var DEL_AUDIO = "/service/api/device/feederhandle/del_audio"
    /**播放录音 f03*/
    var F03_PLAY_AUDIO = "/service/api/device/feederhandle/play_audio"
    /**上传app 登录设备信息*/
    var NET_UP_APP_INFO = "/inputTerminalInfo"

    /**喂食计划全天设置*/
    var SET_FEED_PLAN_URL = "/service/api/device/feederhandle/set_all_plan"
    /**
     * The only relative path already joined to a base here. NET_BASE_URL is read once, when this
     * initializer runs, so with isDebug false it holds the apicn base followed by
     * /service/device/info/lost/upgrade/start. It relies on NET_BASE_URL being declared above it.
     * Callers must use it without prepending another base, or the host would appear twice.
     */
    var B01_START_UPGRADE_URL = NET_BASE_URL+"/service/device/info/lost/upgrade/start"


    /** F01升级接口*/
    val F10_UPGRADE:String = "/service/device/control/feeder/upgrade"
    /** F01获取升级状态*/
    val F10_GET_UPGRADE_STATUS:String = "/service/device/control/feeder/getupgradestatus"

    /**防丢C06 基本信息*/
    val C_BASIC_INFO:String = "/service/device/info/collar/basic"
    /** C6A 首次绑定项圈数据接口*/
    val BIND_DEVICE_C6A = "/service/device/info/collar/C6A/bindDevice"
    /** C6A 获取所有详情信息接口 */
    val C9_COLLAR_INFO_All:String = "/service/device/info/collar/C6A/index_info"
    /** C6A 步数数据推送*/
    val C9_UPLOAD_FOOTSTEP:String = "/service/device/info/collar/C6A/uploadFootstepData"
    /** C6A 设备数据推送*/
    const val C9_UPLOAD_DATA:String = "/service/device/info/collar/C6A/uploadDeviceData"
    /** C5 步数数据推送*/
    const val C5_UPLOAD_FOOTSTEP:String = "/service/device/info/collar/C5/uploadFootstepData"
    /**C5开始盲升级*/
    val C5_UPGRADE_START:String = "/service/device/info/collar/C5/upgrade/start"
    /**C09开始盲升级*/
    val C9_UPGRADE_START:String = "/service/device/info/collar/C6A/upgrade/start"
    /**C09结束盲升级*/
    const val C9_UPGRADE_END:String = "/service/device/info/collar/C6A/upgrade/end"
    /**C5结束盲升级*/
    const val C5_UPGRADE_END:String = "/service/device/info/collar/C5/upgrade/end"
    /**C09查询设备详情*/
    const val C9_DETAILS_BYDVCODE:String = "/service/device/info/collar/C6A/details"
    /**F05 获取时区*/
    const val F05_GET_TZ = "/service/api/device/feederhandle/get_time_zone"
    /**F05 设置时区*/
    const val F05_SET_TZ = "/service/api/device/feederhandle/update_time_zone"
    /**F01 设置时区*/
    const val F01_SET_TIME = "/service/device/control/feeder/setTime"
    /** 项圈提交的追踪转录 ：列表*/
    const val TRACK_LIST = "/service/device/control/collar/track/transcribe/list"
    /** 追踪状态开关*/
    const val CONTROL_TRACK_STATUS = "/service/device/control/collar/track/transcribe/enable"
/** 提交转录内容*/
    const val UPDATE_TRACK_RECODE = "/service/device/control/collar/track/transcribe/update"

    /**
     * Like its const neighbours, this value is inlined into callers at compile time. Changing it
     * needs those callers to be rebuilt, and it cannot be reassigned at runtime.
     */
    const val DATA_TRACK_DELETE = "/service/device/control/collar/track/transcribe/delete"

    const val GET_DATA_TRACK_DETAILS = "/service/device/control/collar/track/transcribe/details"

    /**
     * Shares the track/transcribe prefix with TRACK_LIST, CONTROL_TRACK_STATUS,
     * UPDATE_TRACK_RECODE and the two entries above, so a prefix change must touch all six.
     */
    const val GET_RECORDING_DATA = "/service/device/control/collar/track/transcribe/getRecordingData"


    // 获取banner
    const val NET_BANNER = "/service/api/banner/get"

    // 查询token
    const val GET_TOKEN = "/vsaas/api/v1/auth/oauth_token"
    //刷新token
    const val REFRESH_TOKEN:String = "/vsaas/api/v1/auth/refresh_token"

    //点播和直播赋值
    const val VSASS_ASK:String = "/vsaas_stream/api/v1/ask"



    //获取code
    const val GET_CODE:String = "/service/authentication/oauth/code"

    //创建设备
    const val CREATE_DEV:String = "/vsaas/api/v1/be"

    //设置回看云配置
    const val CLOUD_SET:String = "/service/device/control/feeder/videocloud/cfg/set"
    // 增值回看/验证支付
    const val GET_ORDER:String = "/service/order/videocloud/devOrderList"

    /**
     * Differs from GET_ORDER only in the videodef segment in place of videocloud.
     */
    const val GET_ORDER_LIST:String = "/service/order/videodef/devOrderList"

    /**
     * Same path as INIT_GET_URL without its query string. Being const, it is embedded in callers
     * at compile time, while INIT_GET_URL is a var read at runtime.
     */
    const val NET2_INIT_GET_URL_TEST:String = "/service/api/system/init"

    //获取对应语言 关联版本 语言m包
    const val    GET_LANG_FILE:String = "/service/operate/appLanguageInfo/getByVersionAndLang"

    //资源服务器上传文件
    const val RESOURCES_ADD:String = "/service/resource/fastdfs/upload/files"

    //更新token
    const val REFLASH_TOKEN :String= "/service/authentication/token/refresh"

    const val BIND_TAG = "/service/api/clientservice/base/device/bindUser"

    /**
     * Shares the account/delete prefix with NET2_USER_REASONS_DELETE and NET2_USER_ACCOUNT_DELETE,
     * but adds a verify segment, so it is a separate endpoint.
     */
    const val USER_ACCOUNT_VERIFY = "/service/authentication/account/delete/verify" //注销账户获取验证码


}
