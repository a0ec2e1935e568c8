/*
 * A plain serializable holder filled through one setter per field. It does no parsing or checking,
 * so the code that builds it decides how a reply is split into these fields.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * One "footsteps" reply of an anti-drop tag: the raw reply, the user key, the packet count and number, and the step data.
 */
public class AntiDropFootStepsBean implements Serializable {
    /**
     * The address of the tag the reply came from, stored next to the decoded values.
     */
    private String mac;
    private String deviceDatas;
    private int userkey;
    private int total;
    private int num;
    /**
     * Set separately from footStepData, and nothing here keeps the two consistent.
     */
    private int length;
    private String footStepData;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDeviceDatas() {
        return deviceDatas;
    }

    public void setDeviceDatas(String deviceDatas) {
        this.deviceDatas = deviceDatas;
    }

    public int getUserkey() {
        return userkey;
    }

    public void setUserkey(int userkey) {
        this.userkey = userkey;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getNum() {
        return num;
    }

    public void setNum(int num) {
        this.num = num;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public String getFootStepData() {
        return footStepData;
    }

    public void setFootStepData(String footStepData) {
        this.footStepData = footStepData;
    }
}
