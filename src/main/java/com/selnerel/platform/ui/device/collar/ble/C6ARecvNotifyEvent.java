package com.selnerel.platform.ui.device.collar.ble;

/**
 * Event pairing a device address with one decoded text packet; receive posts it for the c5 and
 * DgnsC6A types.
 */
public class C6ARecvNotifyEvent {
    public String address;
    public String data;

    public C6ARecvNotifyEvent(String address, String data) {
        this.address = address;
        this.data = data;
    }
}
