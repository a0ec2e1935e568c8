package com.selnerel.platform.bean;

import java.io.Serializable;

/** A collar's emergency tracking switched on or off (push). */
public class CollarUrgency implements Serializable {
    public String deviceCode, status;

    public String getDeviceCode() { return deviceCode; }
    public String getStatus() { return status; }
}
