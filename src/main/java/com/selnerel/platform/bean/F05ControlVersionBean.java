/*
 * Upgrade-check record holding status, current and new version strings, a force-update flag and a
 * timeout value, all as boxed types, so a value that never arrived stays null instead of taking a
 * default.
 */
package com.selnerel.platform.bean;

/**
 * F05新设备升级
 */

public class F05ControlVersionBean {

    /**
     * updateStatus : 0
     * curVersion : 1.8.0
     * newVersion : 1.0.8.0
     * isForceUpdate : true
     * feederUpgradeTimeout : 1664210826552
     */

    private Integer updateStatus;
    private String curVersion;
    private String newVersion;
    private Boolean isForceUpdate;
    private Long feederUpgradeTimeout;

    public String getNewVersion() {
        return newVersion;
    }

    public void setNewVersion(String newVersion) {
        this.newVersion = newVersion;
    }

    public Integer getUpdateStatus() {
        return updateStatus;
    }

    public void setUpdateStatus(Integer updateStatus) {
        this.updateStatus = updateStatus;
    }

    /**
     * Returns Boolean, so if (bean.getForceUpdate()) throws NullPointerException when the value
     * was never set, while Boolean.TRUE.equals(bean.getForceUpdate()) treats null as false.
     */
    public Boolean getForceUpdate() {
        return isForceUpdate;
    }

    public void setForceUpdate(Boolean forceUpdate) {
        isForceUpdate = forceUpdate;
    }

    public String getCurVersion() {
        return curVersion;
    }

    public void setCurVersion(String curVersion) {
        this.curVersion = curVersion;
    }

    /**
     * May be null; unboxing it into a long throws NullPointerException in that case.
     */
    public Long getFeederUpgradeTimeout() {
        return feederUpgradeTimeout;
    }

    public void setFeederUpgradeTimeout(Long feederUpgradeTimeout) {
        this.feederUpgradeTimeout = feederUpgradeTimeout;
    }
}
