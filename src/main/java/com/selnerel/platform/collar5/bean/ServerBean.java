package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * The server a C5 is told to report to.
 */
public class ServerBean implements Serializable {
    private String url;
    private int port;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
}
