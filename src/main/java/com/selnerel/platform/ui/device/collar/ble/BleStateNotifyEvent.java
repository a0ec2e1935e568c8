/*
 * Event carrying a device address and an int connection state; isMain starts false and changes
 * only through setMain or direct assignment.
 */
package com.selnerel.platform.ui.device.collar.ble;

public class BleStateNotifyEvent {
    public String address;
    public int state;// 连接状态

    public boolean isMain = false;

    public BleStateNotifyEvent(String address, int state) {
        this.address = address;
        this.state = state;
    }

    public void setMain(boolean isMain) {
        this.isMain = isMain;
    }
}
