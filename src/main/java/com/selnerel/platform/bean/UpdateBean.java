/*
 * Plain holder for three int values: upgradeBar, wifiConStatus and status. Each defaults to zero,
 * so a field that was never set reads the same as a reported 0.
 */
package com.selnerel.platform.bean;

public class UpdateBean {
    /**
     * upgradeBar : 0
     * wifiConStatus : 1
     * status : 0
     */

    private int upgradeBar;
    private int wifiConStatus;
    private int status;

    public int getUpgradeBar() {
        return upgradeBar;
    }

    public void setUpgradeBar(int upgradeBar) {
        this.upgradeBar = upgradeBar;
    }

    public int getWifiConStatus() {
        return wifiConStatus;
    }

    public void setWifiConStatus(int wifiConStatus) {
        this.wifiConStatus = wifiConStatus;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
