package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A device whose position could not be had, with the name shown in the notice and whether the user closed it.
 */
public class CollarLocationErrorBean implements Serializable {
    private String deviceCode;
    private String deviceNickName;
    private boolean close;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceNickName() {
        return deviceNickName;
    }

    public void setDeviceNickName(String deviceNickName) {
        this.deviceNickName = deviceNickName;
    }

    public boolean isClose() {
        return close;
    }

    public void setClose(boolean close) {
        this.close = close;
    }
}
