/*
 * Holds the voice and led int alarm settings for AntiDropDetailDto's alarmDeviceModel; both
 * default to 0.
 */
package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

public class AlarmDeviceModel  implements Serializable {
    public int getVoice() {
        return voice;
    }

    public void setVoice(int voice) {
        this.voice = voice;
    }

    public int getLed() {
        return led;
    }

    public void setLed(int led) {
        this.led = led;
    }

    private int voice;

    private int led;
}
