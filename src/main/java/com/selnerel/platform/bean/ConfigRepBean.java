/*
 * Reads a feeder's setup reply: its token and device id, both public and also reachable through
 * getters and setters.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** A feeder's reply to the network setup command. */
public class ConfigRepBean implements Serializable {
    public String token, deviceid;

    public String getToken() { return token; }
    public String getDeviceid() { return deviceid; }
    public void setToken(String token) { this.token = token; }
    public void setDeviceid(String deviceid) { this.deviceid = deviceid; }
}
