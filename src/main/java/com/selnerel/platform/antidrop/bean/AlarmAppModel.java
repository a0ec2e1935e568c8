/*
 * Holds two int alarm settings, voice and shock, for AntiDropDetailDto's alarmAppModel; both
 * default to 0 until set.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

public class AlarmAppModel  implements Serializable {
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

    private int voice;

    private int shock;
}
