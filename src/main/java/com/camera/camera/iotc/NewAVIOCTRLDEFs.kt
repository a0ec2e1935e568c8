/*
 * Command type codes sent to and received from the camera, grouped as request and response pairs
 * for microphone state, external GPIO level, load check, silent recording and smart socket timing.
 * In every pair the response code is the request code plus one.
 */
package com.camera.camera.iotc

object NewAVIOCTRLDEFs {
    const val IOTYPE_USER_IPCAM_SET_OR_GRT_MIC_STATE_REQ = 0x5013 //设置获取麦克风状态请求
    const val IOTYPE_USER_IPCAM_SET_OR_GRT_MIC_STATE_RESP = 0x5014 //设置获取麦克风状态返回

    //获取设置摄像机控制na口电平信号请求
    const val IOTYPE_USER_IPCAM_SET_EXTERNAL_GPIO_REQ = 0x5035
    //设置获取摄像机信号返回
    const val IOTYPE_USER_IPCAM_SET_EXTERNAL_GPIO_RESP = 0x5036

    //查询 设备的负载
    const val IOTYPE_USER_IPCAM_CHECK_LOAD_REQ =	0x503B	//请求
    const val IOTYPE_USER_IPCAM_CHECK_LOAD_RESP =	0x503c	//返回

    //设备 无声录制
    const val IOTYPE_USER_IPCAM_SET_OR_GET_SILENT_RECORD_REQ =	0x503F //请求
    const val IOTYPE_USER_IPCAM_SET_OR_GET_SILENT_RECORD_RESP =	0x5040 //返回

    //智能插座定时
    const val IOTYPE_USER_IPCAM_SMART_SOCKET_TIMING_SWITCH_REQ =	0x5055 //请求
    const val IOTYPE_USER_IPCAM_SMART_SOCKET_TIMING_SWITCH_RESP =	0x5056 //返回
}
