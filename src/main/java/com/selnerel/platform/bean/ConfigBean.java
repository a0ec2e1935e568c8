/*
 * Holds the settings placed in a network setup command; setters fill ssid, pwd, server, token and
 * port, while sleeptime has no setter and stays 0 unless assigned directly.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** The Wi-Fi and server settings in a network setup command. */
public class ConfigBean implements Serializable {
    public String ssid, pwd, server, token;
    public int port, sleeptime;

    public void setSsid(String ssid) { this.ssid = ssid; }
    public void setPwd(String pwd) { this.pwd = pwd; }
    public void setServer(String server) { this.server = server; }
    public void setToken(String token) { this.token = token; }
    public String getToken() { return token; }
    public void setPort(int port) { this.port = port; }
}
