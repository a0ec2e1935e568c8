/*
 * Pairs a sender MAC with its parsed ResponseData. Both fields are mutable and stay null until
 * their setters run.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

/**
 * 蓝牙收到的一条回执：发送方mac和解析后的回执
 */
public class RecvDto {
    private String mac;
    private ResponseData data;

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public ResponseData getData() {
        return data;
    }

    public void setData(ResponseData data) {
        this.data = data;
    }
}
