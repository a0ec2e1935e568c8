package com.selnerel.platform.bean;

import java.io.Serializable;

/** A Bluetooth device found while scanning: name, address, signal strength, whether it is connected. */
public class BleScanBean implements Serializable {
    public String name, mac;
    public int rssi;
    public boolean connect;

    public boolean isConnect() { return connect; }
    public void setConnect(boolean connect) { this.connect = connect; }
}
