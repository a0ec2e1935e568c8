/*
 * One recording entry. audioId has the same field name that removeAudioF01 and playAudioF01 send
 * as a string.
 */
package com.selnerel.platform.feeder.activity.F01.bean;

/**
 * 设备上的一条录音
 */
public class F01RecodeData {
    private String audioId;
    private String audioName;
    private long audioDuration;

    public String getAudioId() {
        return audioId;
    }

    public String getAudioName() {
        return audioName;
    }

    public long getAudioDuration() {
        return audioDuration;
    }
}
