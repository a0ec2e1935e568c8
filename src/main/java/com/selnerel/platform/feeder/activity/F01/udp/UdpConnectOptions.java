/*
 * Holds one UDP target's IP string and port, set only by the constructor and read through getters.
 */
package com.selnerel.platform.feeder.activity.F01.udp;

/**
 * UDP目标地址和端口
 */
public class UdpConnectOptions {
    private String ip;
    private int port;

    public UdpConnectOptions(String ip, int port) {
        this.ip = ip;
        this.port = port;
    }

    public String getIp() {
        return ip;
    }

    public int getPort() {
        return port;
    }
}
