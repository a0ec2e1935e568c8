package com.selnerel.platform.universal.udp;

/**
 * UDP目标地址和端口（同 feeder.activity.F01.udp.UdpConnectOptions）
 */
public class UdpConnectOptions extends com.selnerel.platform.feeder.activity.F01.udp.UdpConnectOptions {

    public UdpConnectOptions(String ip, int port) {
        super(ip, port);
    }
}
