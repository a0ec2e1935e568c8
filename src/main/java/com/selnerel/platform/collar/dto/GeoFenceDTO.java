package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A fence of a device: whether it is on, and its shape as JSON (FenceDataBean).
 */
public class GeoFenceDTO implements Serializable {
    private boolean status;
    private String fenceData;

    public boolean getStatus() {
        return status;
    }

    public String getFenceData() {
        return fenceData;
    }
}
