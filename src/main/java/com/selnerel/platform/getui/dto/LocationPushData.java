package com.selnerel.platform.getui.dto;

/**
 * The push as the old screens name it; it is the bean of the same name, so a post of it reaches
 * the subscribers of either.
 */
public class LocationPushData extends com.selnerel.platform.bean.LocationPushData {
    // the source of the fix (GPS, WIFI, LBS) and whether the device is done locating
    private String type;
    private Boolean finalResult;

    public long getLastLocUpdateTime() {
        return lastLocUpdateTime;
    }

    public String getType() {
        return type;
    }

    public Boolean isFinalResult() {
        return finalResult;
    }
}
