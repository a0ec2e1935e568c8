/*
 * Pairs a device address with an integer state; isMain starts false and changes only through
 * setMain.
 */
package com.selnerel.platform.blue.ble;

public class BleStateNotifyEvent {

    public String address;
    public int state;
    public boolean isMain = false;

    public BleStateNotifyEvent(String address, int state) {
        this.address = address;
        this.state = state;
    }

    public void setMain(boolean isMain) {
        this.isMain = isMain;
    }
}
