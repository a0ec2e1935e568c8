package com.selnerel.platform.test.bean;

/**
 * A Bluetooth device found while scanning, as the old screens read it through getters; it is the
 * current BleScanBean.
 */
public class BleScanBean extends com.selnerel.platform.bean.BleScanBean {

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
