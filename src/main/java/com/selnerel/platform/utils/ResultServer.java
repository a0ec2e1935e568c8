/*
 * Lists the numeric codes used to match device replies and server results: 1xx values name replies
 * to feeder, audio and firmware commands, 20000-range values are server result codes, and 10xx and
 * 14xx values are command codes. The values are not in numeric order, so a new code must be
 * checked against the whole list for clashes.
 */
package com.selnerel.platform.utils;

public class ResultServer {

    public static final int RESP_SET_FEED_PLAN = 101; // 设置喂食方案结果
    public static final int RESP_HANDLE_FEED = 102; // 立即喂食
    public static final int RESP_FEED_DELETE = 103; //删除喂食方案
    public static final int RESP_FEED_ADD   = 104; //添加喂食方案
    public static final int RESP_START_RECORD   = 117;// 开始语音播放
    public static final int RESP_DELWAV_CODE = 107;// 删除wav成功后的返回值

    public static final int CMD_GETPETICONNAME_CODE = 1026;

    public static final int CMD_SHOWPETICON_CODE = 1027;
    public static final int RESP_GET_PLAY_AUDIO = 108; // 获取当前播放状态

    public static final int CMD_REG_CODE = 1001;

    public static final int RESP_GET_FIRMWARE_VERSION = 109; //获取当前硬件版本的响应

    public static final int RESP_GET_WIFI_WIFIINFO = 110; //获取wifi信息

    public static final int RESP_GET_UPDATE_VERSION = 121; //进入升级状态
    public static final int RESP_UPDATE_VERSION = 122; //已经处于升级状态，不可重复进入


    public static final int RET_SUCCESS = 20000;  //成功

    public static final int RET_FAILURE = 20001;  //失败
    public static final int RET_DEVID_ADDED = 21902;  //之前添加过设备
    public static final int RET_NO_RECORD = 22101;  //没有记录
    public static final int RET_NOALARMRECORD = 24302;  //之前无数据
    /**
     * At 1, the timeout code lies outside every other range in this class.
     */
    public static final int CMD_REQ_TIMEOUT = 1;//请求超时


    public static final int CMD_GET_UID_CODE = 1401;
    public static final int CMD_GET_UID = 1402;//获取设备的UID


}
