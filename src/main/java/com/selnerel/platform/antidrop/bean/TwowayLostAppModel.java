/*
 * Holds voice and shock int settings for AntiDropDetailDto's twowayLostAppModel, in the same shape
 * as AlarmAppModel; both default to 0.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

public class TwowayLostAppModel implements Serializable {

    private int voice;

    private int shock;

    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getShock() {
        return shock;
    }

    public void setShock(int shock) {
        this.shock = shock;
    }
}
