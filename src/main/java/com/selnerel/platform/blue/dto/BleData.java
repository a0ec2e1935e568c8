package com.selnerel.platform.blue.dto;

import java.util.ArrayList;
import java.util.List;

/**
 * What the app has read from one BLE collar: battery, light state and mode, firmware version and
 * the activity of each day (date as yyyyMMdd).
 */
public class BleData {
    private int battery;
    private int state;
    private int ledMode;
    private int version;
    private List<BleStepData> stepDataList = new ArrayList<>();

    public int getBattery() {
        return battery;
    }

    public void setBattery(int battery) {
        this.battery = battery;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setLedMode(int ledMode) {
        this.ledMode = ledMode;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public List<BleStepData> getStepDataList() {
        return stepDataList;
    }

    // null when that day has no entry yet
    public BleStepData getBleStepDateByDate(int date) {
        for (BleStepData data : stepDataList) {
            if (data.getDate() == date) return data;
        }
        return null;
    }

    // puts the day's entry in place of the one with the same date, or adds it
    public void setBleStepDateByDate(BleStepData stepData) {
        for (int i = 0; i < stepDataList.size(); i++) {
            if (stepDataList.get(i).getDate() == stepData.getDate()) {
                stepDataList.set(i, stepData);
                return;
            }
        }
        stepDataList.add(stepData);
    }
}
