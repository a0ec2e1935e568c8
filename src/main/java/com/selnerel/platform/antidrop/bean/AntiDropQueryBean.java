/*
 * A serializable holder filled field by field through setters, with no checks. mac and deviceData
 * are kept next to the decoded values.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * The anti-drop tag's answer to the "query" command: serial number, battery, firmware version, bind, light and voice state.
 */
public class AntiDropQueryBean implements Serializable {
    private String mac;
    private String deviceData;
    private String sn;
    /**
     * Battery level as an int; no range is enforced here.
     */
    private int power;
    private String version;
    /**
     * The bind, light and voice states are ints, and the setters store whatever number they are
     * given.
     */
    private int isBind;
    private int ledStatus;
    private int voiceStatus;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setIsBind(int isBind) {
        this.isBind = isBind;
    }

    public void setLedStatus(int ledStatus) {
        this.ledStatus = ledStatus;
    }

    public void setVoiceStatus(int voiceStatus) {
        this.voiceStatus = voiceStatus;
    }
}
