/*
 * Carries one step record from a device: its mac and Bluetooth UUID, a day as an int, the activity
 * counts, sport minutes and an up value, plus a toString for logging.
 */
package com.selnerel.platform.blue.dto;

public class BleStepData {

    private String mac;
    /**
     * Kept as an int here, while BleSportsBean keeps its date as a hyphenated string;
     * BleSetCahe.getSportByDay turns an int day into that form, so 12345678 becomes "1234-56-78".
     */
    private int date;
    private int run;                //跑步
    private int step;               //走路
    private int rest;               //休息
    private int sleep;              //睡觉
    /**
     * An int here, whereas BleTargetBean keeps its up flag as a boolean; nothing in this class
     * limits its range.
     */
    private int up;
    private int sportMinute;
    private String bluetoothUuid;

    public String getBluetoothUuid() {
        return bluetoothUuid;
    }

    public void setBluetoothUuid(String bluetoothUuid) {
        this.bluetoothUuid = bluetoothUuid;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getDate() {
        return date;
    }

    public void setDate(int date) {
        this.date = date;
    }

    public int getRun() {
        return run;
    }

    public void setRun(int run) {
        this.run = run;
    }

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }

    public int getRest() {
        return rest;
    }

    public void setRest(int rest) {
        this.rest = rest;
    }

    public int getSleep() {
        return sleep;
    }

    public void setSleep(int sleep) {
        this.sleep = sleep;
    }

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public int getSportMinute() {
        return sportMinute;
    }

    public void setSportMinute(int sportMinute) {
        this.sportMinute = sportMinute;
    }

    @Override
    public String toString() {
        // Prints all nine fields and quotes the two strings, so a null mac shows as 'null'.
        return "BleStepData{" +
                "mac='" + mac + '\'' +
                ", date=" + date +
                ", run=" + run +
                ", step=" + step +
                ", rest=" + rest +
                ", sleep=" + sleep +
                ", up=" + up +
                ", sportMinute=" + sportMinute +
                ", bluetoothUuid='" + bluetoothUuid + '\'' +
                '}';
    }
}
