/*
 * Carries a track-recording status: when recording started, the allowed maximum recording time and
 * whether any locations exist, with plain accessors.
 */
package com.selnerel.platform.collar.dto;

public class TrackStatusBean {

    /**
     * Kept as a long while the maximum is an int, so the start time and the limit are not in the
     * same type.
     */
    private long startTranscribeTime;
    private int enabledTranscribeMaxTime;
    private boolean hasLocs;

    public long getStartTranscribeTime() {
        return startTranscribeTime;
    }

    public void setStartTranscribeTime(long startTranscribeTime) {
        this.startTranscribeTime = startTranscribeTime;
    }

    public int getEnabledTranscribeMaxTime() {
        return enabledTranscribeMaxTime;
    }

    public void setEnabledTranscribeMaxTime(int enabledTranscribeMaxTime) {
        this.enabledTranscribeMaxTime = enabledTranscribeMaxTime;
    }

    public boolean isHasLocs() {
        return hasLocs;
    }

    public void setHasLocs(boolean hasLocs) {
        this.hasLocs = hasLocs;
    }

}
