/*
 * Holds a device address paired with a show flag, exposed only through plain getters and setters
 * that add no logic of their own.
 */
package com.selnerel.platform.blue.dto;

public class BleAlertBean {

    private String address;
    private boolean isShow;

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
