/*
 * The reply type of getF01BasicBaseConfig and getD07BasicBaseConfig. The server address is split
 * into a url string and an int port in the nested Server.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

import java.io.Serializable;

/**
 * 配网前从服务器取到的基础配置：设备上报用的token和服务器地址
 */
public class BasicDto implements Serializable {
    private String token;
    private Server server;

    public String getToken() {
        return token;
    }

    public Server getServer() {
        return server;
    }

    public static class Server implements Serializable {
        private String url;
        private int port;

        public String getUrl() {
            return url;
        }

        public int getPort() {
            return port;
        }
    }
}
