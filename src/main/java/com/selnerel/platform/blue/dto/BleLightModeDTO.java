/*
 * Describes one light mode entry: whether it is in use, its mode and LED status, and either a
 * single value or a list of values; the class only stores these and checks nothing.
 */
package com.selnerel.platform.blue.dto;

import java.util.ArrayList;

public class BleLightModeDTO {

    private boolean useStatus;
    private String mode;
    private String ledStatus;
    private String singleValue;
    /**
     * Nothing here ties multValue to singleValue, so both can be set, or both null, at the same
     * time.
     */
    private ArrayList<String> multValue;

    public String getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(String ledStatus) {
        this.ledStatus = ledStatus;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public ArrayList<String> getMultValue() {
        return multValue;
    }

    public void setMultValue(ArrayList<String> multValue) {
        this.multValue = multValue;
    }

    public String getSingleValue() {
        return singleValue;
    }

    public void setSingleValue(String singleValue) {
        this.singleValue = singleValue;
    }

    public boolean isUseStatus() {
        return useStatus;
    }

    public void setUseStatus(boolean useStatus) {
        this.useStatus = useStatus;
    }
}
