/*
 * Describes one collar as a serializable record: identity (code, name, owner user id, password),
 * live readings (power, signal, charging), fence and location state, an upgradeBar value and light
 * settings. Every setter writes only its own field, so no value is derived from another.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

public class DeviceInfoBean implements Serializable {

    /**
     * 项圈电量
     */
    private int power;
    /**
     * 信号量
     */
    private int sig;
    private String deviceCode;

    private String deviceName;

    /**
     * Primitive long, so a record with no owner set reads user id 0, not null.
     */
    private long userId;

    private String password;
    /**
     * 充电状态
     */
    private boolean chr;
    /**
     * Fence state is held twice, as free text here and as the inFence flag below; the class does
     * not derive one from the other, so callers must set both to keep them consistent.
     */
    private String fenceStatus;
    private boolean inFence;
    private String location;
    private String status;
    private int upgradeBar;

    /**
     * Same on|off text convention as CollarStatusBean's onoffClfLight, held as a String, so any
     * other value passes through unchecked.
     */
    private String onoffClfLight;

    //呼吸灯开关
    private String onoffLed;
    //呼吸灯关灯时长
    private int ledMinute;
    //呼吸灯亮度
    private int ledBrightness;


    /**
     * Primitive ints default to 0, so a zero off-duration or brightness cannot be told apart from
     * a value never set.
     */
    public int getLedMinute() {
        return ledMinute;
    }

    public void setLedMinute(int ledMinute) {
        this.ledMinute = ledMinute;
    }

    public int getLedBrightness() {
        return ledBrightness;
    }

    public void setLedBrightness(int ledBrightness) {
        this.ledBrightness = ledBrightness;
    }

    public String getOnoffLed() {
        return onoffLed;
    }

    public void setOnoffLed(String onoffLed) {
        this.onoffLed = onoffLed;
    }

    public int getSig() {
        return sig;
    }

    public void setSig(int sig) {
        this.sig = sig;
    }

    /**
     * Primitive boolean, unlike the nullable Boolean in CollarStatusBean, so an unreported
     * charging state reads as false.
     */
    public boolean isChr() {
        return chr;
    }

    public void setChr(boolean chr) {
        this.chr = chr;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getOnoffClfLight() {
        return onoffClfLight;
    }

    public void setOnoffClfLight(String onoffClfLight) {
        this.onoffClfLight = onoffClfLight;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFenceStatus() {
        return fenceStatus;
    }

    public void setFenceStatus(String fenceStatus) {
        this.fenceStatus = fenceStatus;
    }

    public boolean isInFence() {
        return inFence;
    }

    public void setInFence(boolean inFence) {
        this.inFence = inFence;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getUpgradeBar() {
        return upgradeBar;
    }

    public void setUpgradeBar(int upgradeBar) {
        this.upgradeBar = upgradeBar;
    }
}
