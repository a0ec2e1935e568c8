/*
 * Pairs a collar's raw BLE reply and MAC with two ServerBean values, one in appServer and one in
 * defultServer; all four fields stay null until their setters are called, and the accessors do no
 * other work.
 */
package com.selnerel.platform.collar5.bean;

/**
 * Description：Ble模块上线，查询应用服务器地址，默认服务器地址
 */
public class BleQueryServerData {
    private String deviceData;
    private String mac;
    private ServerBean appServer;
    private ServerBean defultServer;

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

    public ServerBean getAppServer() {
        return appServer;
    }

    public void setAppServer(ServerBean appServer) {
        this.appServer = appServer;
    }

    public ServerBean getDefultServer() {
        return defultServer;
    }

    public void setDefultServer(ServerBean defultServer) {
        this.defultServer = defultServer;
    }
}
