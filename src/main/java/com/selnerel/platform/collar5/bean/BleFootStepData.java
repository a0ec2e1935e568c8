/*
 * Holds one step-count reply from a collar over BLE: the raw device data, the MAC, the device time
 * as text and the step entries as strings, with plain getters and setters that check nothing.
 */
package com.selnerel.platform.collar5.bean;

import java.util.List;

/**
 * Description：Ble获取 上传步数频率，正常/寻狗模式计步 数据 并返回数据解析类
 */
public class BleFootStepData {
    private String deviceData;  //'设备发送给手机数据'
    private String mac;         //'当前MAC'
    private String devTime;     //'当前时区下设备时间yyyy-MM-dd HH:mm:ss'
    private List<String> stepData;  //步数信息 [] byte 4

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

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<String> getStepData() {
        return stepData;
    }

    public void setStepData(List<String> stepData) {
        this.stepData = stepData;
    }
}
