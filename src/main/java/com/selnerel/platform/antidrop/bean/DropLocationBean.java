package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * The last position an anti-drop tag reported (WGS84, time in ms).
 */
public class DropLocationBean implements Serializable {
    private double lat;
    private double lon;
    private long time;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getTime() {
        return time;
    }
}
