/*
 * Carries one received text payload and the device address it came from; BleC5Manager receives it
 * as an EventBus event.
 */
package com.selnerel.platform.ui.device.collar.ble;

public class AntiDropRecvNotifyEvent {
    public AntiDropRecvNotifyEvent( String address,String data) {
        this.address = address;
        this.data = data;
    }
    public String address;
    public String data;
}
