package com.selnerel.platform.collar5.bean;

import java.io.Serializable;

/**
 * A short BLE reply of a C5 or tag: the device MAC and the reply's value ("0" is success).
 */
public class BleNomalBean implements Serializable {
    private String address;
    private String data;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
