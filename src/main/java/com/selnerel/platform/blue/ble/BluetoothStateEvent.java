/*
 * Pairs an action string with an integer state as one event object.
 */
package com.selnerel.platform.blue.ble;

public class BluetoothStateEvent {

    public String action;
    public int state;

    public BluetoothStateEvent(String action, int state) {
        this.action = action;
        this.state = state;
    }
}
