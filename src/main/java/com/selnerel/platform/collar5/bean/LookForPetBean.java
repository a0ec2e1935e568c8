/*
 * Holds the timing for a pet search session sent to a collar module: the end time as a string, the
 * start time as a long and the maximum duration. The accessors only read and write the fields, so
 * converting the end-time text is left to callers.
 */
package com.selnerel.platform.collar5.bean;

/**
 * Description：Ble寻狗模式画线发送模块数据类
 */
public class LookForPetBean {

    /**
     * 结束寻宠时间，（针对模块）
     */
    private String endUrgencyTimeStr;
    /**
     * 开始寻宠时间，（针对模块）
     */
    private long startUrgencyTime;
    /**
     * 最大寻宠时间,传入毫秒数(针对APP)
     */
    private long enabledUrgencyMaxTime;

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
