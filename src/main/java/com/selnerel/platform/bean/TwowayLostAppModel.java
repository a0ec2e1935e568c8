/*
 * Serializable pair of int settings, voice and shock, with plain accessors; both default to zero
 * until set.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/**
 * 双向防丢Model
 */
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
