/*
 * Holds device configuration as public fields with no accessors; it implements Serializable, and
 * every value except the int wifiCount is kept as text, so callers parse them.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

public class ConfigDataBean implements Serializable {
    public String timezone;                //时区
    public int wifiCount;                  //上传Wifi采样次数
    public String isMacConLoc;             //是否上传Wifi定位
    public String intoSleepConfig;         //按照时间和步数进入休眠
    public String outSleepTimeConfig;      //按照时间退出休眠
    public String outSleepStepConfig;      //按照时间范围和步数退出休眠
    public String normalFootstep;          //非长按步数阈值
    public String uploadFootstepFreq;      //非长按模式上传步数频率
    public String urgencyFootstep;		   //长按步数阈值
}
