/*
 * Like the step-time record, the address is fixed in the constructor and only rssi can change, so
 * each tag's entry is updated in place.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * The last signal strength seen from one tag.
 */
public class RssiBean implements Serializable {
    private String address;
    private int rssi;

    public RssiBean(String address, int rssi) {
        this.address = address;
        this.rssi = rssi;
    }

    public String getAddress() {
        return address;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }
}
