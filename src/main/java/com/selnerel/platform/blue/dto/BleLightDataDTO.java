/*
 * Groups light settings for one device in plain fields: its mac, an up value, a light time and a
 * list of BleLightModeDTO entries.
 */
package com.selnerel.platform.blue.dto;

import java.util.ArrayList;

public class BleLightDataDTO {

    private int up;
    private String mac;
    private int lightTime;
    /**
     * Starts as an empty list, so getLightModeDTOS returns null only after setLightModeDTOS has
     * been given null.
     */
    private ArrayList<BleLightModeDTO> lightModeDTOS = new ArrayList<>();

    public int getUp() {
        return up;
    }

    public void setUp(int up) {
        this.up = up;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public int getLightTime() {
        return lightTime;
    }

    public void setLightTime(int lightTime) {
        this.lightTime = lightTime;
    }

    public ArrayList<BleLightModeDTO> getLightModeDTOS() {
        return lightModeDTOS;
    }

    public void setLightModeDTOS(ArrayList<BleLightModeDTO> lightModeDTOS) {
        this.lightModeDTOS = lightModeDTOS;
    }
}
