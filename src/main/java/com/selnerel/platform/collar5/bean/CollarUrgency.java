package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * A push about a C5's urgent ("look for pet") mode: on or off, when it began (ms) and when it ends.
 */
public class CollarUrgency implements Serializable {
    private String deviceCode;
    private String status;
    private long startUrgencyTime;
    private String endUrgencyTimeStr;

    public String getDeviceCode() {
        return deviceCode;
    }

    public String getStatus() {
        return status;
    }

    public long getStartUrgencyTime() {
        return startUrgencyTime;
    }

    public String getEndUrgencyTimeStr() {
        return endUrgencyTimeStr;
    }
}
