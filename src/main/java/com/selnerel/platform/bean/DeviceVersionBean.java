/*
 * Serializable version-check record: a status code, current and new version strings, a download
 * URL, a device code, an otaMinPower value and a remark, each behind a getter/setter pair, with a
 * toString for logging.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/**
 * 升级
 */

public class DeviceVersionBean implements Serializable {

    /**
     * updateStatus : 0
     * curVersion : 1.0.1
     * newVersion : 1.0.2
     * deviceCode : MBZY0000000001
     * otaMinPower : 2000
     */

    private int updateStatus;
    private String curVersion;
    private String newVersion;
    private String newVerDownloadUrl;
    private String deviceCode;
    /**
     * Kept as a String although the sample shows a number, so callers needing a number must parse
     * it first, for example with Integer.parseInt, which throws on null or non-numeric text.
     */
    private String otaMinPower;
    /**
     * The only field left out of toString, so it never appears in logged output.
     */
    private String remark;

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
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

    /**
     * A plain int defaulting to 0, so a status that was never set and a status of 0 look the same.
     */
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

    @Override
    public String toString() {
        return "DeviceVersionBean{" +
                "updateStatus=" + updateStatus +
                ", curVersion='" + curVersion + '\'' +
                ", newVersion='" + newVersion + '\'' +
                ", newVerDownloadUrl='" + newVerDownloadUrl + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", otaMinPower='" + otaMinPower + '\'' +
                '}';
    }
}
