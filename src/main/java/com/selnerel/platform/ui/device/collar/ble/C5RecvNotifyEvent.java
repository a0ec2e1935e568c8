package com.selnerel.platform.ui.device.collar.ble;

/**
 * Event carrying a device address and received text data, both public, mutable fields.
 */
public class C5RecvNotifyEvent {
    public String address;
    public String data;

    public C5RecvNotifyEvent(String address, String data) {
        this.address = address;
        this.data = data;
    }
}
