package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * Which kind of device (C5, tag, feeder…) is behind a MAC.
 */
public class BleTypeBean implements Serializable {
    private String address;
    private String type;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
