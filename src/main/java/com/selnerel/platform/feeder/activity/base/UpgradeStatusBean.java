/*
 * Holds an upgrade status as a nullable Integer with a plain getter and setter.
 */
package com.selnerel.platform.feeder.activity.base;

/**
 * 升级状态
 */

public class UpgradeStatusBean {

    /**
     * 升级状态
     */

    private Integer upgradeStatus;


    /**
     * Returns null until setUpgradeStatus is called.
     */
    public Integer getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(Integer upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
