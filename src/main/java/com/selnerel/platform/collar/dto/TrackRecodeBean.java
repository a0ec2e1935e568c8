package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A recorded track: id, name, start (ms), length (ms), state, share link and icon, and whether it is ticked in the list.
 */
public class TrackRecodeBean implements Serializable {
    private int id;
    private String transcribeName;
    private long startTime;
    private long length;
    private int state;
    private String shareUrl;
    private String iconUrl;
    private boolean select;

    public int getId() {
        return id;
    }

    public String getTranscribeName() {
        return transcribeName;
    }

    public void setTranscribeName(String transcribeName) {
        this.transcribeName = transcribeName;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getLength() {
        return length;
    }

    public int getState() {
        return state;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }
}
