/*
 * Data holder for one collar heartbeat body, shaped like the JSON sample above: a charging flag,
 * the device code, and integer power, sig and step readings, with plain getters and setters.
 */
package com.selnerel.platform.getui.dto;

/**
 " body": {
 "charge": false,
 "deviceCode": "XA527B",
 "power": 75,
 "sig": 24,
 "step": 2128
 }
 */

/**
 * 项圈的心跳
 */
public class CollarHb {

    /**
     * Primitive fields default to false or 0, so a missing key reads the same as a real zero.
     */
    private boolean charge;
    private String deviceCode;
    private int power;
    private int sig;
    private int step;

    public boolean isCharge() {
        return charge;
    }

    public void setCharge(boolean charge) {
        this.charge = charge;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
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

    public int getStep() {
        return step;
    }

    public void setStep(int step) {
        this.step = step;
    }
}
