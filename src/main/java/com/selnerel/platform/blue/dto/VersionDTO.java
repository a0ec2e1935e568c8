package com.selnerel.platform.blue.dto;

import java.io.Serializable;

/**
 * The newest BLE collar firmware: its version number and download URL.
 */
public class VersionDTO implements Serializable {
    private int version;
    private String url;

    public int getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
