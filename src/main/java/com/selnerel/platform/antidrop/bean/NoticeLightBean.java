package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * Tells the screens that a device's light was switched: its MAC or code and the new LED status.
 */
public class NoticeLightBean implements Serializable {
    private String address;
    private String deviceCode;
    private String ledStatus;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(String ledStatus) {
        this.ledStatus = ledStatus;
    }
}
