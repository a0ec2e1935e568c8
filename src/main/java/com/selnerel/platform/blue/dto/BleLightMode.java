/*
 * Holds a light mode, an LED status and a color list for one mac, plus two flags that record
 * separately whether the mode and the colors have been uploaded; BleSetCahe caches it as JSON
 * under keys that start with "bba:".
 */
package com.selnerel.platform.blue.dto;

import java.util.ArrayList;

public class BleLightMode {

    private String mac;
    private String mode;
    private String ledStatus;
    /**
     * Gson names JSON keys after fields, so these capitalized names appear as they are in cached
     * entries and must keep matching them.
     */
    private boolean ModeUp;
    private boolean ColorsUp;
    private ArrayList<String> colorTempList;

    public boolean isModeUp() {
        return ModeUp;
    }

    public void setModeUp(boolean modeUp) {
        ModeUp = modeUp;
    }

    public boolean isColorsUp() {
        return ColorsUp;
    }

    public void setColorsUp(boolean colorsUp) {
        ColorsUp = colorsUp;
    }

    public ArrayList<String> getColorTempList() {
        return colorTempList;
    }

    public void setColorTempList(ArrayList<String> colorTempList) {
        this.colorTempList = colorTempList;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getLedStatus() {
        return ledStatus;
    }

    public void setLedStatus(String ledStatus) {
        this.ledStatus = ledStatus;
    }
}
