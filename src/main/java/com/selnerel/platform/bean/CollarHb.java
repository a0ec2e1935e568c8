/*
 * Holds one collar status report: a charge flag, the device code, and power, signal and step
 * readings, each with a plain unchecked getter and setter.
 */
package com.selnerel.platform.bean;

public class CollarHb {
    private boolean charge;
    private String deviceCode;
    /**
     * power, sig and step are ints with no range checks, so an unset value reads 0.
     */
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
