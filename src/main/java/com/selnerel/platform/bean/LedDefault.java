/*
 * Serializable set of LED default values: a string for each single-colour mode and an array for
 * each multi-colour mode, plus one singleValue and one multValue array, all null until set. Its
 * mode fields mirror KeyLedModel's, and it adds the two value fields.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

public class LedDefault implements Serializable {
    private String singleValue;
    private String singleLight;
    private String singleFlash;//闪烁
    private String singleFlow;//跑马
    private String[] multFlash;//闪烁
    private String[] multFlow;//跑马

    private String[] multValue;

    public String[] getMultValue() {
        return multValue;
    }

    /**
     * The array setters here store the passed reference rather than a copy, so the caller and this
     * object share one array.
     */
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
}
