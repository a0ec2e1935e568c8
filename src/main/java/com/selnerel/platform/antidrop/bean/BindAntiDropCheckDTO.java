package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * The server's bind check of an anti-drop tag: its code, model, MAC and name, the user key for the BLE bind, and the bind status.
 */
public class BindAntiDropCheckDTO implements Serializable {
    public String deviceCode;
    private String devModel;
    private String mac;
    private String macName;
    private String userKey;
    private int status;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getDevModel() {
        return devModel;
    }

    public String getMac() {
        return mac;
    }

    public String getMacName() {
        return macName;
    }

    public String getUserKey() {
        return userKey;
    }

    public int getStatus() {
        return status;
    }
}
