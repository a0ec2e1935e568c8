/*
 * Serializable holder for one anti-lost tag's details: identity (code, name, model, MAC, user
 * key), alarm state and its AlarmDeviceModel, LED list, status and minutes, power, chr, the linked
 * PetInfo and a step-rank setting. Each field is public and also has a getter and setter pair,
 * with no logic or checks. Java serialization of this object also writes alarmDeviceModel, each
 * LedDTO in led and pet, so those types must be Serializable for it to succeed.
 */
package com.selnerel.platform.bean;

import com.selnerel.platform.pet.bean.PetInfo;

import com.selnerel.platform.antidrop.bean.AlarmDeviceModel;
import java.io.Serializable;
import java.util.List;

/**
 * One B01-B04 anti-lost tag's details from the server, as the current screens read them.
 */
public class AntiDropDetailDto implements Serializable {

    public String deviceCode;
    public String deviceName;
    public String devModel;
    public String mac;
    public String userKey;
    public String alarmStatus;
    public AlarmDeviceModel alarmDeviceModel;
    /**
     * The list is kept as given; a setter stores the caller's list itself, so later changes to
     * that list show through this object.
     */
    public List<LedDTO> led;
    public String ledStatus;
    public int ledMinute;
    public int power;
    public int chr;
    public PetInfo pet;
    /**
     * Kept as an int with int accessors, not a boolean, so any value the source sends is held
     * unchanged.
     */
    public int isOpenStepRank;

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDevModel() {
        return devModel;
    }

    public void setDevModel(String devModel) {
        this.devModel = devModel;
    }

    public String getMac() {
        return mac;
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

    public String getAlarmStatus() {
        return alarmStatus;
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public AlarmDeviceModel getAlarmDeviceModel() {
        return alarmDeviceModel;
    }

    public void setAlarmDeviceModel(AlarmDeviceModel alarmDeviceModel) {
        this.alarmDeviceModel = alarmDeviceModel;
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

    public int getLedMinute() {
        return ledMinute;
    }

    public void setLedMinute(int ledMinute) {
        this.ledMinute = ledMinute;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getChr() {
        return chr;
    }

    public void setChr(int chr) {
        this.chr = chr;
    }

    public PetInfo getPet() {
        return pet;
    }

    public void setPet(PetInfo pet) {
        this.pet = pet;
    }

    public int getIsOpenStepRank() {
        return isOpenStepRank;
    }

    public void setIsOpenStepRank(int isOpenStepRank) {
        this.isOpenStepRank = isOpenStepRank;
    }
}
