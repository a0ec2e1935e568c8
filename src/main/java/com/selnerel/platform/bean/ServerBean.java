package com.selnerel.platform.bean;

import java.io.Serializable;

/** A server address and port a device is told to use. */
public class ServerBean implements Serializable {
    public String url;
    public int port;

    public void setUrl(String url) { this.url = url; }
    public void setPort(int port) { this.port = port; }
}
