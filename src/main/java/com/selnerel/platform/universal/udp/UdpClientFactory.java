/*
 * Holds connection options and returns a new, uninitialised UdpClient on each getClientInstance
 * call, built from whichever options were set last.
 */
package com.selnerel.platform.universal.udp;

public class UdpClientFactory {
    UdpConnectOptions connectOptions;

    public UdpClientFactory(UdpConnectOptions connectOptions) {
        this.connectOptions = connectOptions;
    }

    public UdpClient getClientInstance() {
        return new UdpClient(connectOptions);
    }

    public void setConnectOptions(UdpConnectOptions connectOptions) {
        this.connectOptions = connectOptions;
    }

    public UdpConnectOptions getConnectOptions() {
        return connectOptions;
    }
}
