/*
 * Holds one collar's tracking state: device code, status text, start times for tracking and
 * recording, and whether locations exist, with plain getters and setters.
 */
package com.selnerel.platform.bean;

public class CollarTrack {
    private String deviceCode;
    private String status;
    /**
     * startTrackTime and startTranscribeTime are longs with no unit fixed here; both read 0 until
     * set.
     */
    private long startTrackTime;
    /**
     * Read by isHasLocs; false until set.
     */
    private boolean hasLocs;
    private long startTranscribeTime;// 开始录音时间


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
