/*
 * Carries the values a collar module reports over BLE when it comes online: identity strings such
 * as MAC, SN, IMEI, ICCID and version, status numbers for battery, signal, LED and search mode,
 * and timing values for step uploads, search stop and the device clock. Every accessor only reads
 * or writes its field; nothing is checked or converted.
 */
package com.selnerel.platform.collar5.bean;

/**
 * Description：Ble模块上线，查询所需数据并返回数据解析类
 */
public class BleQueryBean {
    private String deviceData;  //'设备发送给手机数据'
    private String mac;         //'当前设备MAC'
    private String sn;          //'设备SN'
    private String imei;        //'设备IMEI'
    private String iccid;       //'设备ICCID'
    /**
     * Numeric fields start at 0 and strings at null, so a field the reply never filled reads as 0,
     * which cannot be told apart from a real zero.
     */
    private int power;          //'模块电量百分比 如：75'
    private int sig;            //'设备信号值'
    private String version;     //'设备模块升级版本号'
    private int ledStatus;      //'led灯状态：0关灯，1开灯'
    private long urgencyFootstep;   //寻狗时上传步数频率，单位
    private long normalFootstep;    //正常步数上传频率时间
    private int isUrgency;          //'是否在寻狗状态：0非寻狗读取正常数据，1 寻狗读取寻狗数据'
    private long stopUrgencyTime;   //寻狗停止设备时间
    private long uploadFootstepInterval; //最小上传步数间隔
    private long devNowTime;         //设备当前时间
    private int devTimeZone;         //设备当前时区
    private int wifiMaxCount;       //配网次数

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

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getIccid() {
        return iccid;
    }

    public void setIccid(String iccid) {
        this.iccid = iccid;
    }

    public int getPower() {
        return power;
    }

    /**
     * The value is stored as given; nothing keeps it between 0 and 100.
     */
    public void setPower(int power) {
        this.power = power;
    }

    public int getSig() {
        return sig;
    }

    public void setSig(int sig) {
        this.sig = sig;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(int ledStatus) {
        this.ledStatus = ledStatus;
    }

    public long getUrgencyFootstep() {
        return urgencyFootstep;
    }

    public void setUrgencyFootstep(long urgencyFootstep) {
        this.urgencyFootstep = urgencyFootstep;
    }

    public long getNormalFootstep() {
        return normalFootstep;
    }

    public void setNormalFootstep(long normalFootstep) {
        this.normalFootstep = normalFootstep;
    }

    public int getIsUrgency() {
        return isUrgency;
    }

    /**
     * The flag is an int, so callers compare it with 0 or 1; any other value is kept as set.
     */
    public void setIsUrgency(int isUrgency) {
        this.isUrgency = isUrgency;
    }

    public long getStopUrgencyTime() {
        return stopUrgencyTime;
    }

    public void setStopUrgencyTime(long stopUrgencyTime) {
        this.stopUrgencyTime = stopUrgencyTime;
    }

    public long getUploadFootstepInterval() {
        return uploadFootstepInterval;
    }

    public void setUploadFootstepInterval(long uploadFootstepInterval) {
        this.uploadFootstepInterval = uploadFootstepInterval;
    }

    public long getDevNowTime() {
        return devNowTime;
    }

    /**
     * Device time and time zone are kept apart, time as a long and zone as an int, so combining
     * them is left to the caller.
     */
    public void setDevNowTime(long devNowTime) {
        this.devNowTime = devNowTime;
    }

    public int getDevTimeZone() {
        return devTimeZone;
    }

    public void setDevTimeZone(int devTimeZone) {
        this.devTimeZone = devTimeZone;
    }

    public int getWifiMaxCount() {
        return wifiMaxCount;
    }

    public void setWifiMaxCount(int wifiMaxCount) {
        this.wifiMaxCount = wifiMaxCount;
    }
}
