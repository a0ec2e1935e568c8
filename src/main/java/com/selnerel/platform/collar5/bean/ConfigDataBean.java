/*
 * Serializable holder for first-time configuration values with public fields read and written
 * directly; every field is a String except the int wifiCount.
 */
package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * 首次初始化 查询配置参数
 */
public class ConfigDataBean implements Serializable {
    // 上传步数频率
    public String uploadFootstepFreq;
    public String timezone;// 时区
    public String isMacConLoc;
    public int wifiCount;// 配网次数
    public String normalFootstep;// 正常走路上传步数频率
    public String urgencyFootstep; // 寻宠上传步数频率
    public String intoSleepConfig;
    public String outSleepStepConfig;
    public String outSleepTimeConfig;
}
