/*
 * Stores a device's sport time target together with its mac, device code and an uploaded flag;
 * BleSetCahe reads and writes it as JSON.
 */
package com.selnerel.platform.blue.dto;

public class BleTargetBean {

    /**
     * Gson keys the JSON by field name, so cached entries use "isUp", "device_code" and
     * "sport_time".
     */
    private boolean isUp;
    private String mac;
    private String device_code;
    private int sport_time;

    public boolean isUp() {
        return isUp;
    }

    public void setUp(boolean up) {
        isUp = up;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getDevice_code() {
        return device_code;
    }

    public void setDevice_code(String device_code) {
        this.device_code = device_code;
    }

    public int getSport_time() {
        return sport_time;
    }

    public void setSport_time(int sport_time) {
        this.sport_time = sport_time;
    }
}
