/*
 * Holds one device's daily activity summary: a device code, two sleep durations and three sport
 * durations split by intensity, set and read through plain accessors with no validation or unit
 * conversion.
 */
package com.selnerel.platform.collar.dto;

public class SportDTO {

    private String deviceCode;
    /**
     * The two sleep fields and the three sport fields are independent ints, so no total is derived
     * or checked here. A maintainer who needs a total must add the fields themselves.
     */
    private int sleepDepthDuration;
    private int sleepSimpleDuration;

    private int mildSportDuration;
    private int mediumSportDuration;
    private int severeSportDuration;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getSleepDepthDuration() {
        return sleepDepthDuration;
    }

    public void setSleepDepthDuration(int sleepDepthDuration) {
        this.sleepDepthDuration = sleepDepthDuration;
    }

    public int getSleepSimpleDuration() {
        return sleepSimpleDuration;
    }

    public void setSleepSimpleDuration(int sleepSimpleDuration) {
        this.sleepSimpleDuration = sleepSimpleDuration;
    }

    public int getMildSportDuration() {
        return mildSportDuration;
    }

    public void setMildSportDuration(int mildSportDuration) {
        this.mildSportDuration = mildSportDuration;
    }

    public int getMediumSportDuration() {
        return mediumSportDuration;
    }

    public void setMediumSportDuration(int mediumSportDuration) {
        this.mediumSportDuration = mediumSportDuration;
    }

    public int getSevereSportDuration() {
        return severeSportDuration;
    }

    public void setSevereSportDuration(int severeSportDuration) {
        this.severeSportDuration = severeSportDuration;
    }
}
