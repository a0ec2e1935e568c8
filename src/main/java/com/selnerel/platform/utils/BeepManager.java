/*
 * Plays a short notification-stream beep through a ToneGenerator created on first use and reused
 * until releaseRing frees it; a later startRing builds a new one.
 */
package com.selnerel.platform.utils;

import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;

/**
 * A short beep, e.g. when a code has been scanned.
 */
public class BeepManager {
    private ToneGenerator tone;

    public BeepManager(Context context) {
    }

    public void startRing() {
        try {
            // Volume 80 of 100; if creating or playing the tone fails with a RuntimeException, it
            // is logged instead.
            if (tone == null) tone = new ToneGenerator(AudioManager.STREAM_NOTIFICATION, 80);
            tone.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
        } catch (RuntimeException e) {
            AppLog.Loge("提示音无法播放：" + e.getMessage());
        }
    }

    public void releaseRing() {
        if (tone != null) tone.release();
        tone = null;
    }
}
