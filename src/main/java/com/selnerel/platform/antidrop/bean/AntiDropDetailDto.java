/*
 * Collects one anti-drop device's details: identity, alarm and LED settings, power, last location,
 * pet, and key and two-way lost options. Access is through plain getters and setters with no
 * checks or logic. The class is Serializable, as are AlarmDeviceModel, AlarmAppModel, LedDefault,
 * KeyLedModel and TwowayLostAppModel, so serializing the whole object also relies on LedDTO,
 * PetInfo and DropLocationBean being serializable.
 */
package com.selnerel.platform.antidrop.bean;

import com.selnerel.platform.bean.LedDTO;
import com.selnerel.platform.pet.bean.PetInfo;

import java.io.Serializable;
import java.util.List;

public class AntiDropDetailDto implements Serializable {

    private String deviceName;

    private String imei;

    private String devModel;

    /**
     * Default LED values in single and multi-value form; null until set, like every object field
     * here.
     */
    private LedDefault ledDefault;

    private String alarmStatus;

    /**
     * A plain int, so an absent value reads as 0 rather than null.
     */
    private int alarmSensitivity;

    /**
     * Device-side and app-side alarm settings are separate objects: voice plus led here, and voice
     * plus shock in alarmAppModel.
     */
    private AlarmDeviceModel alarmDeviceModel;

    private AlarmAppModel alarmAppModel;

    /**
     * The list is stored and returned by reference, so changes made through getLed() show in this
     * object.
     */
    private List<LedDTO> led;

    private String ledStatus;

    /**
     * power and ledMinute are ints that default to 0, so an unset value cannot be told apart from
     * an explicit zero.
     */
    private int power;

    private int ledMinute;

    private String macName;

    private DropLocationBean lastLoc;

    private PetInfo pet;

    private String mac;

    private String deviceCode;

    private String userKey;

    /**
     * A boxed Boolean, so it stays null when never set; unboxing it into a boolean then throws
     * NullPointerException.
     */
    private Boolean userKeySensitivity;

    /**
     * keyLed has the five light, flash and flow fields of ledDefault, but not multValue or
     * singleValue.
     */
    private KeyLedModel keyLed;

    /**
     * A string status kept apart from twowayLostAppModel, which holds voice and shock as ints.
     */
    private String twowayLostStatus;

    private TwowayLostAppModel twowayLostAppModel;

    private int isOpenStepRank;

    private int rssi;

    public Boolean getUserKeySensitivity() {
        return userKeySensitivity;
    }

    public void setUserKeySensitivity(Boolean userKeySensitivity) {
        this.userKeySensitivity = userKeySensitivity;
    }

    public KeyLedModel getKeyLed() {
        return keyLed;
    }

    public void setKeyLed(KeyLedModel keyLed) {
        this.keyLed = keyLed;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    public int getIsOpenStepRank() {
        return isOpenStepRank;
    }

    public void setIsOpenStepRank(int isOpenStepRank) {
        this.isOpenStepRank = isOpenStepRank;
    }

    public TwowayLostAppModel getTwowayLostAppModel() {
        return twowayLostAppModel;
    }

    public void setTwowayLostAppModel(TwowayLostAppModel twowayLostAppModel) {
        this.twowayLostAppModel = twowayLostAppModel;
    }

    public String getTwowayLostStatus() {
        return twowayLostStatus;
    }

    public void setTwowayLostStatus(String twowayLostStatus) {
        this.twowayLostStatus = twowayLostStatus;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getImei() {
        return imei;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public LedDefault getLedDefault() {
        return ledDefault;
    }

    public void setLedDefault(LedDefault ledDefault) {
        this.ledDefault = ledDefault;
    }

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public int getAlarmSensitivity() {
        return alarmSensitivity;
    }

    public void setAlarmSensitivity(int alarmSensitivity) {
        this.alarmSensitivity = alarmSensitivity;
    }

    public AlarmDeviceModel getAlarmDeviceModel() {
        return alarmDeviceModel;
    }

    public void setAlarmDeviceModel(AlarmDeviceModel alarmDeviceModel) {
        this.alarmDeviceModel = alarmDeviceModel;
    }

    public AlarmAppModel getAlarmAppModel() {
        return alarmAppModel;
    }

    public void setAlarmAppModel(AlarmAppModel alarmAppModel) {
        this.alarmAppModel = alarmAppModel;
    }

    public List<LedDTO> getLed() {
        return led;
    }

    public void setLed(List<LedDTO> led) {
        this.led = led;
    }

    public String getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(String ledStatus) {
        this.ledStatus = ledStatus;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getLedMinute() {
        return ledMinute;
    }

    public void setLedMinute(int ledMinute) {
        this.ledMinute = ledMinute;
    }

    public String getMacName() {
        return macName;
    }

    public void setMacName(String macName) {
        this.macName = macName;
    }

    public DropLocationBean getLastLoc() {
        return lastLoc;
    }

    public void setLastLoc(DropLocationBean lastLoc) {
        this.lastLoc = lastLoc;
    }

    public PetInfo getPet() {
        return pet;
    }

    public void setPet(PetInfo pet) {
        this.pet = pet;
    }

    /**
     * Public fields with no accessors, read and written directly; online defaults to false and UID
     * to null.
     */
    public boolean online;

    public String UID;

    /**
     * mac, macName and deviceCode are three separate strings; nothing here derives one from
     * another.
     */
    public String getMac() {
        return mac;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getUserKey() {
        return userKey;
    }

    public void setUserKey(String userKey) {
        this.userKey = userKey;
    }
}
