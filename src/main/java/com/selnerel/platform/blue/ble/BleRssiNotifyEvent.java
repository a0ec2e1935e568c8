/*
 * Pairs a device address with a signal strength reading as one event object.
 */
package com.selnerel.platform.blue.ble;

public class BleRssiNotifyEvent {

    public String address;
    public int rssi;

    public BleRssiNotifyEvent(String address, int rssi) {
        this.address = address;
        this.rssi = rssi;
    }
}
