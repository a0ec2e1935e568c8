/*
 * Holds key-linked LED settings as three single strings and two string arrays, in light, flash and
 * flow form; LedDefault carries the same five fields plus two more.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

public class KeyLedModel  implements Serializable {

    private String singleLight;

    private String singleFlash;

    private String singleFlow;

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

    /**
     * Returns the stored array itself, so a caller that edits its elements edits this model.
     */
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
     * Both arrays are null until set.
     */
    private String[] multFlash;
    private String[] multFlow;

}
