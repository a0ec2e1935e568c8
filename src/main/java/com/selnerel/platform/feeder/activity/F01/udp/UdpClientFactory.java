/*
 * Builds a new UdpClient on each getClientInstance call from the options held at that moment.
 * Replacing them with setConnectOptions affects only clients created afterward.
 */
package com.selnerel.platform.feeder.activity.F01.udp;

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
