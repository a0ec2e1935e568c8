/*
 * Serializable record of a sound: name and alias buffers preallocated at 32 and 64 bytes, a play
 * time, a UTC time value and an index.
 */
package com.selnerel.platform.plan.bean;

import java.io.Serializable;

public class SoundBean implements Serializable {
    public byte[] soundName = new byte[32];
    public byte[] soundAliase = new byte[64];
    public int playTime;
    public long utctime;
    public int index;//索引


    public byte[] getSoundName() {
        return soundName;
    }

    /**
     * The setters store the caller's array as is, without copying it or checking its length, so
     * after a set the buffer need not be 32 or 64 bytes. The getters hand out that same live
     * array.
     */
    public void setSoundName(byte[] soundName) {
        this.soundName = soundName;
    }

    public byte[] getSoundAliase() {
        return soundAliase;
    }

    public void setSoundAliase(byte[] soundAliase) {
        this.soundAliase = soundAliase;
    }

    public int getPlayTime() {
        return playTime;
    }

    public void setPlayTime(int playTime) {
        this.playTime = playTime;
    }

    public long getUtctime() {
        return utctime;
    }

    public void setUtctime(long utctime) {
        this.utctime = utctime;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
