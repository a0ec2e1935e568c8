/*
 * Event carrying a device address and the text data received from it, both public fields.
 */
package com.selnerel.platform.ui.device.collar.ble;

public class BleRecvNotifyEvent {
    public String address;
    public String data;

    public BleRecvNotifyEvent(String address, String data) {
        this.address = address;
        this.data = data;
    }
}
