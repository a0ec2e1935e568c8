/*
 * Plain holder for a device's identity data (version, Bluetooth and Wi-Fi addresses, ids, firmware
 * and password) plus a nested device record and a new flag; getters and setters just read and
 * write the fields, and toString prints them all.
 */
package com.selnerel.platform.bean;

/**
 * Unlike the detail beans it is not Serializable, so it can't be written with Java serialization.
 */
public class DataBean {

    private int id;
    private String version;
    private String bluetoothMac;
    private String bluetoothUuid;
    private String wxBlueId;
    private String wifiMac;
    private String devUid;
    private String fwVer;
    private String password;
    /**
     * device is a nested HomeDevice.DeviceBean held by reference; it is null until set.
     */
    private HomeDevice.DeviceBean device;
    /**
     * isNew starts false until setIsNew is called.
     */
    private boolean isNew;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getBluetoothMac() {
        return bluetoothMac;
    }

    public void setBluetoothMac(String bluetoothMac) {
        this.bluetoothMac = bluetoothMac;
    }

    public String getBluetoothUuid() {
        return bluetoothUuid;
    }

    public void setBluetoothUuid(String bluetoothUuid) {
        this.bluetoothUuid = bluetoothUuid;
    }

    public String getWxBlueId() {
        return wxBlueId;
    }

    public void setWxBlueId(String wxBlueId) {
        this.wxBlueId = wxBlueId;
    }

    public String getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(String wifiMac) {
        this.wifiMac = wifiMac;
    }

    public String getDevUid() {
        return devUid;
    }

    public void setDevUid(String devUid) {
        this.devUid = devUid;
    }

    public String getFwVer() {
        return fwVer;
    }

    public void setFwVer(String fwVer) {
        this.fwVer = fwVer;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public HomeDevice.DeviceBean getDevice() {
        return device;
    }

    public void setDevice(HomeDevice.DeviceBean device) {
        this.device = device;
    }

    /**
     * The boolean getter is named getIsNew, so JavaBeans tools report a property called isNew.
     */
    public boolean getIsNew() {
        return isNew;
    }

    public void setIsNew(boolean isNew) {
        this.isNew = isNew;
    }

    @Override
    public String toString() {
        // All eleven fields appear; strings are quoted, null values print as null, and device is
        // shown through its own toString.
        return "DataBean{" +
                "id=" + id +
                ", version='" + version + '\'' +
                ", bluetoothMac='" + bluetoothMac + '\'' +
                ", bluetoothUuid='" + bluetoothUuid + '\'' +
                ", wxBlueId='" + wxBlueId + '\'' +
                ", wifiMac='" + wifiMac + '\'' +
                ", devUid='" + devUid + '\'' +
                ", fwVer='" + fwVer + '\'' +
                ", password='" + password + '\'' +
                ", device=" + device +
                ", isNew=" + isNew +
                '}';
    }
}
