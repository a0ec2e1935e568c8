/*
 * Pairs a signal strength reading with the device address it came from.
 */
package com.selnerel.platform.universal.ble;

public class BleRssiNotifyEvent {

    public String address;
    public int rssi;

    public BleRssiNotifyEvent(String address, int rssi) {
        this.address = address;
        this.rssi = rssi;
    }
}
