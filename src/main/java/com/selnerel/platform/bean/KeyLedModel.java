/*
 * Serializable holder of LED values: one string for each single-colour mode and a string array for
 * each multi-colour mode, all null until set.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

public class KeyLedModel implements Serializable {

    private String singleLight;
    private String singleFlash;
    private String singleFlow;
    private String[] multFlash;
    private String[] multFlow;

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

    /**
     * Stores the caller's array itself, not a copy, so later edits to that array show through
     * getMultFlash. The same holds for setMultFlow.
     */
    public void setMultFlash(String[] multFlash) {
        this.multFlash = multFlash;
    }

    public String[] getMultFlow() {
        return multFlow;
    }

    public void setMultFlow(String[] multFlow) {
        this.multFlow = multFlow;
    }
}
