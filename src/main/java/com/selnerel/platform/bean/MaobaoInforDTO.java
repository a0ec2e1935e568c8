package com.selnerel.platform.bean;

import java.io.Serializable;

/**
 * Serializable holder with public fields. Unset strings are null and unset booleans are false, so
 * false cannot be told apart from absent.
 */
public class MaobaoInforDTO implements Serializable {
    public String fwVer; //	Y 5400	固件版本号
    public String mac;   //	Y 5400	设备可以读取到的 Wi-Fi MAC 地址（去掉冒号）
    public String userKey; //Y 5400	服务用户唯一标识
    public String ledColor;  //N 1100	灯色
    public String temperature; //N 1100	舌苔负载 nfc 或 手动输入
    public String deviceCode;  //N 1100
    public String macName;    //	Y 5400	设备名称
    public String lightDuration; //N 1100	灯打开时长
    public String devModel;  //	Y 5400
    public String mode; //	N 1100	当前模式 normal 常规; fast 急速；dry 干燥

    // 是否吸出空气
    public boolean disinfect; //N 1100	硬件消杀和吹干 true 为是 false 为否
    //是否照射光线
    public boolean ledStatus; //N 1100	灯状态 true 为是 false 为否
    //开机档位 3 快速模式默认命令, 其他对应两次还原到默认值，同时只能有一个在做P值的赋值，其余都需要先还原
    public String manualGear;

}
