/*
 * Mutable record of one device's activity figures for a date, all held as ints: run and walk step
 * counts, rest, sleep and awake time, and sport minutes, plus the mac and Bluetooth UUID the data
 * belongs to. Each field has a plain getter and setter with no validation, so any int, negatives
 * included, is stored as given. Int fields read 0 and the two strings read null until they are
 * set.
 */
package com.selnerel.platform.ui.device.collar.ble;

public class BleStepData {
    private String mac;
    /**
     * 日期
     */
    private int date;
    /**
     * 跑步步数
     */
    private int run;
    /**
     * 走路步数
     */
    private int step;
    /**
     * 休息时间
     */
    private int rest;
    /**
     * 睡眠时间 ，分钟
     */
    private int sleep;
    /**
     * 清醒时间，分钟
     */
    private int up ;


    //蓝牙连接的UUID
    private String bluetoothUuid;

    private int sportMinute;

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

    /**
     * The date is kept as a bare int; nothing here checks or converts its format.
     */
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
        // Builds one line naming every field; unset strings print as null and unset ints as 0.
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
