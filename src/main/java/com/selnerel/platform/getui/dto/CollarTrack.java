/*
 * Data holder describing whether a collar sends position data: its device code, a status string,
 * two times held as long, and a hasLocs flag, matching the field notes inside the class. Values
 * pass only through getters and setters, with no checks or conversion.
 */
package com.selnerel.platform.getui.dto;

/**
 * 项圈是否发送位置数据
 */
public class CollarTrack {

    /**
     "deviceCode": "L7543"
     "status":""
     "startTranscribeTime":?, // 跟踪结束时间:项圈中的时间，单位:s
     "hasLocs": true, //是否上传位置
     "startTrackTime":?, // 跟踪开始时间
     */

    private String deviceCode;
    private String status;
    /**
     * Primitive long, so an absent time reads as 0 rather than null.
     */
    private long startTranscribeTime;
    private boolean hasLocs;
    private long startTrackTime;

    public long getStartTranscribeTime() {
        return startTranscribeTime;
    }

    public void setStartTranscribeTime(long startTranscribeTime) {
        this.startTranscribeTime = startTranscribeTime;
    }

    public boolean isHasLocs() {
        return hasLocs;
    }

    public void setHasLocs(boolean hasLocs) {
        this.hasLocs = hasLocs;
    }

    public long getStartTrackTime() {
        return startTrackTime;
    }

    public void setStartTrackTime(long startTrackTime) {
        this.startTrackTime = startTrackTime;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
