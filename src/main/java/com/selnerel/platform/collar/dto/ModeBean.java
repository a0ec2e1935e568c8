/*
 * Describes one mode by name, whether it is in use and its frequency; inUse is a nullable Boolean
 * while freq is a primitive int that reads 0 when unset.
 */
package com.selnerel.platform.collar.dto;

public class ModeBean {
    private String mode;
    private Boolean inUse;
    private int freq;

    public int getFreq() {
        return freq;
    }

    public void setFreq(int freq) {
        this.freq = freq;
    }

    public Boolean getInUse() {
        return inUse;
    }

    public void setInUse(Boolean inUse) {
        this.inUse = inUse;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }
}
