/*
 * Carries a device address and a received data string together as one event object.
 */
package com.selnerel.platform.blue.ble;

public class BleRecvNotifyEvent {

    public String address;
    public String data;

    public BleRecvNotifyEvent(String address, String data) {
        this.address = address;
        this.data = data;
    }
}
