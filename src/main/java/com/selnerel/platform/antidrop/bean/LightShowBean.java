package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * One light effect in the list: mode, LED status, its shown name and whether it is chosen.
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
}
