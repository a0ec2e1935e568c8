package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * A push asking the app to upload a C5's position.
 */
public class CollarUpLoc implements Serializable {
    private String deviceCode;

    public String getDeviceCode() {
        return deviceCode;
    }
}
