package com.selnerel.platform.bean;

import java.io.Serializable;

/**
 * One light mode shown in a light settings list: mode and ledStatus are what is sent, modeName is shown, imgResou is its icon, ifON whether the light is on.
 */
public class LightShowBean implements Serializable {

    private String mode;
    private String ledStatus;
    private String modeName;
    private boolean select;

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

    public String getModeName() {
        return modeName;
    }

    public void setModeName(String modeName) {
        this.modeName = modeName;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

    public int imgResou;
    public boolean ifON;

    public boolean getSelect() {
        return select;
    }

}
