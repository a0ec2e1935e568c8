package com.selnerel.platform.getui.dto;

/**
 * The push as the old screens name it; it is the bean of the same name, so a post of it reaches
 * the subscribers of either.
 */
public class CollarOnOffline extends com.selnerel.platform.bean.CollarOnOffline {
    // the device and "on" or "off"
    private String deviceCode;
    private String status;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getStatus() {
        return status;
    }
}
