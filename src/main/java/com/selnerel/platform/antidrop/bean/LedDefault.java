/*
 * Holds default LED values as single strings and string arrays: singleValue and multValue,
 * alongside the light, flash and flow fields that KeyLedModel also has. The fields are declared
 * after their accessors, which changes nothing about how they behave.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

public class LedDefault  implements Serializable {

    private String[] multValue;
    private String singleValue;

    /**
     * The array getters and setters pass the same array reference in and out, so edits made by
     * either side are shared with this object.
     */
    public String[] getMultValue() {
        return multValue;
    }

    public void setMultValue(String[] multValue) {
        this.multValue = multValue;
    }

    public String getSingleValue() {
        return singleValue;
    }

    public void setSingleValue(String singleValue) {
        this.singleValue = singleValue;
    }

    public String getSingleLight() {
        return singleLight;
    }

    public void setSingleLight(String singleLight) {
        this.singleLight = singleLight;
    }

    public String getSingleFlash() {
        return singleFlash;
    }

    public void setSingleFlash(String singleFlash) {
        this.singleFlash = singleFlash;
    }

    public String getSingleFlow() {
        return singleFlow;
    }

    public void setSingleFlow(String singleFlow) {
        this.singleFlow = singleFlow;
    }

    public String[] getMultFlash() {
        return multFlash;
    }

    public void setMultFlash(String[] multFlash) {
        this.multFlash = multFlash;
    }

    public String[] getMultFlow() {
        return multFlow;
    }

    public void setMultFlow(String[] multFlow) {
        this.multFlow = multFlow;
    }

    /**
     * All seven fields are null until their setters run.
     */
    private String singleLight;

    private String singleFlash;

    private String singleFlow;

    private String[] multFlash;
    private String[] multFlow;

}
