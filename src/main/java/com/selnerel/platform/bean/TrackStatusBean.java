/*
 * Mutable status holder with a start transcribe time (long), a maximum enabled transcribe time
 * (int) and a hasLocs flag. Each starts at zero or false until its setter runs, and no field is
 * derived from another.
 */
package com.selnerel.platform.bean;

public class TrackStatusBean {
    private long startTranscribeTime;
    private int enabledTranscribeMaxTime;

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

    private boolean hasLocs;
}
