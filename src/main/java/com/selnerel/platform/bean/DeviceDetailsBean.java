/*
 * Holds one device's detail state: LED, video cloud, motion, feed plan and detect settings, plus a
 * pet and an LED list. Most fields are private with getter and setter pairs, but several are
 * public and can be set directly, and power and chr are reachable only as public fields. No method
 * derives one value from another, so each property holds whatever was last stored.
 */
package com.selnerel.platform.bean;

import com.selnerel.platform.pet.bean.PetInfo;

import java.io.Serializable;
import java.util.List;

/**
 * No serialVersionUID is declared, so one is derived from the class shape; PetInfo, LedDefault,
 * LedDTO, HomeDevice.FeederPlanRecord and DeviceInfo.NearFeederPlan must be Serializable when set
 * for writing to succeed.
 */
public class DeviceDetailsBean implements Serializable {

    private String deviceCode;
    private String deviceName;
    private String mcuVer;
    /**
     * videoDeadline, status, ledStatus and foodLedStatus are public as well as having accessors,
     * so a direct write skips the setter and both paths see the same field.
     */
    public long videoDeadline;

    public String status;
    private int ledMinute;
    public String ledStatus;
    public String foodLedStatus;
    private LedDefault ledDefault;
    /**
     * power and chr have no getters or setters; code must read and write them as fields.
     */
    public int power;
    public int chr;
    private PetInfo pet;
    private List<LedDTO> led;
    private String videoCloudStatus;

    /**
     * videoCloudDeadline is kept apart from videoDeadline; nothing here links the two.
     */
    private long videoCloudDeadline;

    private String motionStatus;

    private String feedPlanStatus;
    private int foodStatus;
    private int feedPlanLength;

    /**
     * Feed-plan data uses a nested type of HomeDevice, while nearFeederPlan below uses one of
     * DeviceInfo.
     */
    private HomeDevice.FeederPlanRecord feedPlanRecordData;

    public long getVideoDeadline() {
        return videoDeadline;
    }

    public void setVideoDeadline(long videoDeadline) {
        this.videoDeadline = videoDeadline;
    }

    public String getFoodLedStatus() {
        return foodLedStatus;
    }

    public void setFoodLedStatus(String foodLedStatus) {
        this.foodLedStatus = foodLedStatus;
    }

    public String getVideoCloudStatus() {
        return videoCloudStatus;
    }

    public void setVideoCloudStatus(String videoCloudStatus) {
        this.videoCloudStatus = videoCloudStatus;
    }

    public String getMotionStatus() {
        return motionStatus;
    }

    public void setMotionStatus(String motionStatus) {
        this.motionStatus = motionStatus;
    }

    public String getFeedPlanStatus() {
        return feedPlanStatus;
    }

    public void setFeedPlanStatus(String feedPlanStatus) {
        this.feedPlanStatus = feedPlanStatus;
    }

    public int getDetectLength() {
        return detectLength;
    }

    public void setDetectLength(int detectLength) {
        this.detectLength = detectLength;
    }

    public int getDetectInterval() {
        return detectInterval;
    }

    public void setDetectInterval(int detectInterval) {
        this.detectInterval = detectInterval;
    }

    /**
     * Declared after their accessors, which Java allows; like other unset ints they read as 0.
     */
    private int detectLength;
    private int detectInterval;


    public int getFeedPlanLength() {
        return feedPlanLength;
    }

    public void setFeedPlanLength(int feedPlanLength) {
        this.feedPlanLength = feedPlanLength;
    }

    /**
     * Public with accessors too; null until assigned.
     */
    public DeviceInfo.NearFeederPlan nearFeederPlan;

    public DeviceInfo.NearFeederPlan getNearFeederPlan() {
        return nearFeederPlan;
    }

    public void setNearFeederPlan(DeviceInfo.NearFeederPlan nearFeederPlan) {
        this.nearFeederPlan = nearFeederPlan;
    }

    public HomeDevice.FeederPlanRecord getFeedPlanRecordData() {
        return feedPlanRecordData;
    }

    public void setFeedPlanRecordData(HomeDevice.FeederPlanRecord feedPlanRecordData) {
        this.feedPlanRecordData = feedPlanRecordData;
    }
    private String deviceMode;

    public String getDeviceMode() {
        return deviceMode;
    }

    public void setDeviceMode(String deviceMode) {
        this.deviceMode = deviceMode;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getMcuVer() {
        return mcuVer;
    }

    public int getFoodStatus() {
        return foodStatus;
    }

    public void setFoodStatus(int foodStatus) {
        this.foodStatus = foodStatus;
    }

    public void setMcuVer(String mcuVer) {
        this.mcuVer = mcuVer;
    }

    public PetInfo getPet() {
        return pet;
    }

    public void setPet(PetInfo pet) {
        this.pet = pet;
    }

    public int getLedMinute() {
        return ledMinute;
    }

    public void setLedMinute(int ledMinute) {
        this.ledMinute = ledMinute;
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

    public LedDefault getLedDefault() {
        return ledDefault;
    }

    public void setLedDefault(LedDefault ledDefault) {
        this.ledDefault = ledDefault;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        // Only thirteen fields are printed; the video cloud, motion, feed plan, detect,
        // deviceMode, foodStatus and nearFeederPlan fields stay out of its output. videoDeadline
        // is printed inside quotes like the strings, e.g. videoDeadline='0' for an unset bean.
        return "DeviceDetailsBean{" +
                "status='" + status + '\'' +
                ", deviceCode='" + deviceCode + '\'' +
                ", led=" + led +
                ", ledStatus='" + ledStatus + '\'' +
                ", foodLedStatus='" + foodLedStatus + '\'' +
                ", videoDeadline='" + videoDeadline + '\'' +
                ", ledDefault=" + ledDefault +
                ", ledMinute=" + ledMinute +
                ", power=" + power +
                ", chr=" + chr +
                ", pet=" + pet +
                ", deviceName='" + deviceName + '\'' +
                ", mcuVer='" + mcuVer + '\'' +
                '}';
    }

    /**
     * A long like videoDeadline, yet not shown by toString.
     */
    public long getVideoCloudDeadline() {
        return videoCloudDeadline;
    }

    public void setVideoCloudDeadline(long videoCloudDeadline) {
        this.videoCloudDeadline = videoCloudDeadline;
    }

}
