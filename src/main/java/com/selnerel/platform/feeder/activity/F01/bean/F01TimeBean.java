/*
 * The reply type of getF01Time and getD07Time. The set calls send time and timeZone back as
 * strings.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

/**
 * 设备时间（毫秒）和时区
 */
public class F01TimeBean {
    private long time;
    private int timezone;

    public long getTime() {
        return time;
    }

    public int getTimezone() {
        return timezone;
    }
}
