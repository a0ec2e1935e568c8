/*
 * Describes a device's version state as plain serializable fields: its code, an int update status,
 * current and new version strings, a download URL for the new version and an OTA minimum power.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

public class CollorVersionDTO implements Serializable {
    private String deviceCode;

    private int updateStatus;

    private String curVersion;

    private String newVersion;

    private String newVerDownloadUrl;

    /**
     * Kept as a String, unlike the int power fields elsewhere, so comparing it with a battery
     * level needs Integer.parseInt, which throws NumberFormatException on null or non-numeric
     * text.
     */
    private String otaMinPower;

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
