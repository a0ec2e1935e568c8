/*
 * Constants for device communication and feeding: handler and permission request codes, a
 * network-configuration command pair, timeouts and retry counts, pet-list cache states, feeding
 * limits, tank prices and a fixed list of uids used for filtering. There is no logic, and every
 * field is static final.
 */
package com.selnerel.platform.utils;

public class DevConstant {

    /**
     * openAPI 参数配置
     */
    public static final int G_HANDLER_REQ_CMD = 0x5003;
    public static final int G_HANDLER_REQ_CMD_UI = 0x5004;
    public static final int OPT_REQUEST_CODE_PREMISSION = 0x5001;
    public static final int OPT_REQUEST_CODE_PREMISSION_DANAGER = 0x5002;


    /**
     * The response code is the request plus one, 0xa9 (169) to 0xaa (170). The request is a short
     * while the response is an int.
     */
    public final static short CONFIG_SET_SSID = 0x00a9;   // 配置网络
    public final static int CONFIG_SET_SSID_RESP = 0x00aa;   // 配置网络 返回

    public static final int SMARTCONF_RECV_TIME_OUT = 5000;
    public static final int SMARTCONF_SEND_TIME_OUT = 80000;

    public final static int CHECK_ONLINE_TIMES = 1;
    public final static int MAX_TIMES_CHECK_ONLINE = 2;

    public static final int COMMON_PET_NAME_SETTING = 0x00000024;

    // 默认数据
    public static final String ERROR_UID = "123456789";
    public static final int P2PTimeOutCount = 10000;        // uid 检测
    public static final int P2PLongTimeOutCount = 20000;        // 通道建立超时
    /**
     * Three cache states for the pet list: -1 when none is held yet, 1 when fetched from the
     * network, 2 when read from the device.
     */
    public static final int CACHE_PETLIST_NO_VALUE = -1;
    public static final int CACHE_PETLIST_HAD_GETBY_NET = 1;        // 网路获取 petList
    public static final int CACHE_PETLIST_HAD_GETBY_DEVICE = 2;        // 设备获取 petList


    public static final int DEFAULT_INT_SELECT_INDEX = 1;

    /**
     * 动物科学 定义字符串,号码值
     */
    public static final String DEFINE_STR_SOUND_INDEX = "1";

    // 喂食类型
    public final static int FEEDTYPE_MANUAL_TYPE = 0;     // 手动喂食
    public final static int FEEDTYPE_AUTO_TYPE = 1;       // 自动喂食

    /**
     * SET/GET 设备未点击的时候,默认加载的设备,
     */
    public final static int SETDEV = 1;
    public final static int GETDEV = 0;

    // 机场喂食顺序值
    public final static int MAX_FEED_ITEM = 6;
    /**
     * 24 and 60 equal the hours in a day and the minutes in an hour.
     */
    public final static int MAX_FEED_HOUR = 24;
    public final static int MAX_FEED_MIN = 60;
    public final static int MAX_WEIGHT_G = 390;

    // 水箱价格
    public final static int SMALL_TANK_PRICE = 5;
    public final static int BIG_TANK_PRICE = 10;

    /**
     * 过滤对象
     */
    public static final String[] TEMP_UID = {"MKJ4AY31FXV2WJ2G111A", "4R4U44CPLYLSZ7WD111A", "ERUVYYHKAG6KJ7YK111A",
            "JS9D9VZS4FM6UHM6111A", "ND3AWWG8PP7K1LYE111A", "GXWL5VG5LJDDVYLX111A", "3927ZFS8HJ89C9WC111A",
            "LAT3X72XCLF98TLM111A", "81X38SN571K5VSGD111A", "ADB3S8WK65RYALFP111A", "GZBD9BWV8X1XAXCR111A",
            "ZUYK5XW8FD5MX1EW111A", "SCSN2H567CN36RNB111A", "N9W29XZ5ZHCA5ALH111A", "W4ZWCUBV513JCRY8111A",
            "7R5WPY8M9FXAA85D111A", "DKCPZMNX1JDGBA63111A", "AT46U8E1MY56N3ZA111A", "SRJ7EURD4422VCHC111A",
            "Y8GGH3J856Y7Y5R2111A", "CUK78RBXBMRXXCBA111A", "WA2JP7ARSBMBGE66111A", "T4ZZURPCWX4B48BR111A",
            "G7TECWD5MMGG773C111A", "SRAYA7FPYS1FP1NR111A", "S7W8ZWPSPAZX5HXK111A", "TAPFU1G4B376Z3EJ111A",
            "761G5BP11LKCGY1A111A", "48GKRP7U246AJNP6111A", "BEDTMGFUAN3WA4BS111A", "CKLMUXFAPHM6VJSU111A",
            "K61SWKW75F5UJNYA111A", "CRLXLDWJCZMSLRLD111A"};
    public static final String NEW_API_VER = "1.0.0.11";
    /**
     * These are the literal strings "null" and "invalid", not Java null, so compare them with
     * equals.
     */
    public static final String FILTER_ERROR_LOCATION = "null";
    public static final String FILTER_DEFAULT_LOCATION = "invalid";

    // 806N,index从 1开始, 长度为 6000
    public static final int DEFAULT_SOUND_806N_INDEX = 1; // 录音从 1 开始
    public static final int DEFAULT_SOUND_806N_DURATION = 6000;
    public static final int DEFAULT_TIMEZONE_VALUE_NO_INIT = -1;

    public static final String EspDevFinderKeyName = "PET";

}
