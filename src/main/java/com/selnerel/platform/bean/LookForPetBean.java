/*
 * Holds the pet-finding state: the longest allowed urgency countdown, the text shown when it ends,
 * and its start timestamp. Nothing here derives a remaining time or checks the values; each is
 * stored and returned exactly as set, and the numbers read 0 until assigned.
 */
package com.selnerel.platform.bean;

public class LookForPetBean {
    //紧急倒计时的最长允许值，单位：ms 毫秒
    private long enabledUrgencyMaxTime;
    //寻宠开关结束的文字提示
    private String endUrgencyTimeStr;
    //寻宠开关开始的时间戳 ，单位：ms 毫秒，为0时代表未开启
    private long startUrgencyTime;

    public String getEndUrgencyTimeStr() {
        return endUrgencyTimeStr;
    }

    public void setEndUrgencyTimeStr(String endUrgencyTimeStr) {
        this.endUrgencyTimeStr = endUrgencyTimeStr;
    }

    public long getStartUrgencyTime() {
        return startUrgencyTime;
    }

    public void setStartUrgencyTime(long startUrgencyTime) {
        this.startUrgencyTime = startUrgencyTime;
    }

    public long getEnabledUrgencyMaxTime() {
        return enabledUrgencyMaxTime;
    }

    public void setEnabledUrgencyMaxTime(long enabledUrgencyMaxTime) {
        this.enabledUrgencyMaxTime = enabledUrgencyMaxTime;
    }
}
