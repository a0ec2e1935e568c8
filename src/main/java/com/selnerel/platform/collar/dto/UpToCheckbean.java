package com.selnerel.platform.collar.dto;

import java.io.Serializable;
import java.util.List;

/**
 * Asks the server whether a device is outside any of the given fences.
 */
public class UpToCheckbean implements Serializable {
    private String deviceCode;
    private List<String> fenceIds;

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setFenceIds(List<String> fenceIds) {
        this.fenceIds = fenceIds;
    }
}
