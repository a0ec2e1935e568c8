/*
 * Carries one snapshot of a collar's state (battery, steps, signal, charging, light switch and a
 * GPS signal array), each read and written through plain accessors.
 */
package com.selnerel.platform.collar.dto;

public class CollarStatusBean {
    /**
     * 电量
     */
    private int power;

    /**
     * 步数
     */
    private int stepCount;

    /**
     * 信号
     */
    private int sig;
    /**
     * 是否充电
     */
    private Boolean chr;
    /**
     * 项圈灯光,on|off
     */
    private String onoffClfLight;
    /**
     * Stored by reference with no length check, so the array's size and element order are whatever
     * the code that fills it chose.
     */
    private int[] gpsSig;

    public int[] getGpsSig() {
        return gpsSig;
    }

    public void setGpsSig(int[] gpsSig) {
        this.gpsSig = gpsSig;
    }

    /**
     * Returns a Boolean that stays null when charging was never set, so unboxing it into a boolean
     * throws NullPointerException.
     */
    public Boolean getChr() {
        return chr;
    }

    public void setChr(Boolean chr) {
        this.chr = chr;
    }

    public String getOnoffClfLight() {
        return onoffClfLight;
    }

    public void setOnoffClfLight(String onoffClfLight) {
        this.onoffClfLight = onoffClfLight;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getStepCount() {
        return stepCount;
    }

    public void setStepCount(int stepCount) {
        this.stepCount = stepCount;
    }

    public int getSig() {
        return sig;
    }

    public void setSig(int sig) {
        this.sig = sig;
    }
}
