package com.tutk.IOTC.status

/**
 * 事件通知的状态类型枚举类
 */
enum class EventMode(val value: Int) {

    /** 全部的移动侦测消息类型  */
    ALL(0),

    /** 移动侦测报警  */
    MOTIONDECT(1),

    /** 视频丢失报警  */
    VIDEOLOST(2),

    /** 外部IO报警  */
    IOALARM(3),

    /** 取消移动侦测通知  */
    MOTIONPASS(4),

    /** 取消视频丢失报警  */
    VIDEORESUME(5),

    /** 恢复外部IO通知  */
    IOALARMPASS(6),

    /** 摄像机重启  */
    EXPT_REBOOT(0x10),

    /** SDcard故障  */
    SDFAULT(0x11),

    /** 门铃呼叫  */
    DOOR_BELL(0x12);

}
