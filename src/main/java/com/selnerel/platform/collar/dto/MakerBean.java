/*
 * Holds a marker's tracking start and maximum length in different units, so its end is
 * startTrackTime + enabledTrackMaxTime * 1000L; for example a start of 1,000,000 ms with a 60 s
 * maximum ends at 1,060,000 ms.
 */
package com.selnerel.platform.collar.dto;

/**
 * 标记点
 */
public class MakerBean {
    //ms为单位的时间戳
    private long startTrackTime;
    //开启标记点状态最大时长，单位秒
    private int enabledTrackMaxTime;

    public long getStartTrackTime() {
        return startTrackTime;
    }

    public void setStartTrackTime(long startTrackTime) {
        this.startTrackTime = startTrackTime;
    }

    public int getEnabledTrackMaxTime() {
        return enabledTrackMaxTime;
    }

    public void setEnabledTrackMaxTime(int enabledTrackMaxTime) {
        this.enabledTrackMaxTime = enabledTrackMaxTime;
    }
}
