/*
 * Pairs a device code with whether that device is outside its fence; the flag is declared after
 * its accessors and defaults to false.
 */
package com.selnerel.platform.collar.dto;

public class FenceStatus {
    private String deviceCode;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public boolean isOutFence() {
        return isOutFence;
    }

    public void setOutFence(boolean outFence) {
        isOutFence = outFence;
    }

    private boolean isOutFence;
}
