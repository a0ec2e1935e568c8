/*
 * Holds two identifiers for one device, a devUid and a device code, each read and written through
 * an unchecked getter and setter.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

public class GetDevByTokenDto {
    private String devUid;
    private String deviceCode;

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }
}
