/*
 * Holds one batch of step data from a device: the raw data text, the device mac, its time as a
 * string and a list of step entries as strings, each with a plain getter and setter.
 */
package com.selnerel.platform.bean;

import java.util.List;

public class BleFootStepData {
    private String deviceData;
    private String mac;
    private String devTime;
    private List<String> stepData;

    public String getDeviceData() {
        return deviceData;
    }

    public void setDeviceData(String deviceData) {
        this.deviceData = deviceData;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevTime() {
        return devTime;
    }

    public void setDevTime(String devTime) {
        this.devTime = devTime;
    }

    public List<String> getStepData() {
        return stepData;
    }

    /**
     * Keeps the caller's list itself, not a copy.
     */
    public void setStepData(List<String> stepData) {
        this.stepData = stepData;
    }
}
