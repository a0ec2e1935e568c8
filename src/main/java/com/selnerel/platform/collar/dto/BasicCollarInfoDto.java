/*
 * Mutable holder for a collar's summary state: a device code, power and sig as ints, the chr,
 * notBindUser and isUpgrade flags, and location and online status as strings. Each field has a
 * plain getter and setter with no checks, so ints start at 0, flags at false and strings at null
 * until set.
 */
package com.selnerel.platform.collar.dto;

public class BasicCollarInfoDto {

    private String deviceCode;
    private int power;
    private int sig;
    private boolean chr;
    private String location;
    private String onlineStatus;
    private boolean notBindUser;
    /**
     * Accessed as isUpgrade() and setUpgrade(), so bean-style tools see the property as upgrade
     * rather than isUpgrade.
     */
    private boolean isUpgrade;


    public boolean isUpgrade() {
        return isUpgrade;
    }

    public void setUpgrade(boolean upgrade) {
        isUpgrade = upgrade;
    }

    public boolean isNotBindUser() {
        return notBindUser;
    }

    public void setNotBindUser(boolean notBindUser) {
        this.notBindUser = notBindUser;
    }

    public String getOnlineStatus() {
        return onlineStatus;
    }

    public void setOnlineStatus(String onlineStatus) {
        this.onlineStatus = onlineStatus;
    }

    public int getSig() {
        return sig;
    }

    public void setSig(int sig) {
        this.sig = sig;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public boolean isChr() {
        return chr;
    }

    public void setChr(boolean chr) {
        this.chr = chr;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }
}
