/*
 * Plain holder that pairs the text a device sent when asking for server details with that device's
 * mac and two ServerBean values, one named app and one named defult. Each field is only stored and
 * returned through its setter and getter, with no checks.
 */
package com.selnerel.platform.ui.device.collar.ble;

import com.selnerel.platform.bean.ServerBean;

public class BleQueryServerData {
    private String deviceData;//设备返回请求服务器信息的数据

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
