/*
 * Holds what a device reports back to a query: the raw text the device forwarded, identity values
 * such as mac, sn, imei and iccid, readings such as power and sig, step thresholds and timing
 * settings, and the reply's alarm, light, location, battery and status text. It is a plain holder
 * with one unchecked getter and setter per field and a toString for logging.
 */
package com.selnerel.platform.bean;

public class BleQueryBean {
    /**
     * deviceData holds the forwarded text as one String; nothing in this class parses it into the
     * other fields.
     */
    private String deviceData;//device转发的原始数据
    private String mac;        //mac地址
    private String sn;         //序列号
    /**
     * imei and iccid are stored as given, with no length or digit check.
     */
    private String imei;
    private String iccid;
    /**
     * power, sig, ledStatus and the int settings below are primitives, so an unset value reads 0
     * and cannot be told apart from a reported 0.
     */
    private int power;
    private int sig;
    private String version;
    private int ledStatus;
    /**
     * urgencyFootstep and normalFootstep are longs here, while Collar5InformationBean keeps the
     * same settings as Strings.
     */
    private long urgencyFootstep;
    private long normalFootstep;
    /**
     * isUrgency is an int, so values other than 0 and 1 are stored unchanged.
     */
    private int isUrgency;// 1:表示长按模式 0:表示非长按模式
    /**
     * stopUrgencyTime, uploadFootstepInterval and devNowTime are longs with no unit fixed in this
     * class.
     */
    private long stopUrgencyTime;//长按模式停止时间
    private long uploadFootstepInterval;//上传步数间隔
    private long devNowTime;//终端当前时间
    /**
     * devTimeZone is an int; nothing here limits its range or fixes the unit it counts in.
     */
    private int devTimeZone;//终端时区
    /**
     * An int with no range check; it reads 0 until set.
     */
    private int wifiMaxCount;
    /**
     * alarm through status are kept as text exactly as received; turning loc's two parts or the
     * battery value into numbers is left to callers.
     */
    private String alarm;           // alarm state in the reply
    private String lightRemainTime; // seconds the light stays on
    private String loc;             // "satellites,accuracy" of the last fix
    private String electric;        // battery, as a C9 status reply gives it
    private String status;          // work status, as a C9 status reply gives it

    public String getElectric() {
        return electric;
    }

    public void setElectric(String electric) {
        this.electric = electric;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getAlarm() {
        return alarm;
    }

    public void setAlarm(String alarm) {
        this.alarm = alarm;
    }

    public String getLightRemainTime() {
        return lightRemainTime;
    }

    public void setLightRemainTime(String lightRemainTime) {
        this.lightRemainTime = lightRemainTime;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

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

    /**
     * Builds a one-line dump for logs; string values are wrapped in single quotes and nulls print
     * as null.
     */
    @Override
    public String toString() {
        return "BleQueryBean{" +
                "deviceData='" + deviceData + '\'' +
                ", mac='" + mac + '\'' +
                ", sn='" + sn + '\'' +
                ", imei='" + imei + '\'' +
                ", iccid='" + iccid + '\'' +
                ", power=" + power +
                ", sig=" + sig +
                ", version='" + version + '\'' +
                ", ledStatus=" + ledStatus +
                ", urgencyFootstep=" + urgencyFootstep +
                ", normalFootstep=" + normalFootstep +
                ", isUrgency=" + isUrgency +
                ", stopUrgencyTime=" + stopUrgencyTime +
                ", uploadFootstepInterval=" + uploadFootstepInterval +
                ", devNowTime=" + devNowTime +
                ", devTimeZone=" + devTimeZone +
                ", wifiMaxCount=" + wifiMaxCount +
                '}';
    }
}
