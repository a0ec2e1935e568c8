package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A pushed change of a device's light: the device and the new status.
 */
public class PushLedDTO implements Serializable {
    private String deviceCode;
    private String status;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getStatus() {
        return status;
    }
}
