package com.selnerel.platform.ui.device.collar.ble;

/**
 * Event pairing an action string with an int connection state, both public fields.
 */
public class BluetoothStateEvent {
    public String action;
    public int state;// 连接状态

    public BluetoothStateEvent(String action, int state) {
        this.action = action;
        this.state = state;
    }
}
