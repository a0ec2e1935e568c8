/*
 * Holds one device's firmware version state: MAC, device code, current and new versions, a
 * download URL for the new version, a minimum power value and an update status. There is no logic
 * beyond getters and setters.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

public class AntiDropVersionDTO implements Serializable {

    private String mac;

    /**
     * Kept as a String, while power in AntiDropDetailDto is an int, so comparing the two needs a
     * parse.
     */
    private String otaMinPower;

    private String deviceCode;

    /**
     * An int, so it reads as 0 when never set.
     */
    private int updateStatus;

    private String curVersion;

    private String newVersion;

    private String newVerDownloadUrl;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getOtaMinPower() {
        return otaMinPower;
    }

    public void setOtaMinPower(String otaMinPower) {
        this.otaMinPower = otaMinPower;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(int updateStatus) {
        this.updateStatus = updateStatus;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public String getNewVerDownloadUrl() {
        return newVerDownloadUrl;
    }

    public void setNewVerDownloadUrl(String newVerDownloadUrl) {
        this.newVerDownloadUrl = newVerDownloadUrl;
    }
}
