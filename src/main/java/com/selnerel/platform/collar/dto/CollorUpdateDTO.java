/*
 * Holds three int values named upgradeBar, wifiConStatus and status, each 0 until set; the codes
 * they carry are not interpreted anywhere in this class.
 */
package com.selnerel.platform.collar.dto;

public class CollorUpdateDTO {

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
