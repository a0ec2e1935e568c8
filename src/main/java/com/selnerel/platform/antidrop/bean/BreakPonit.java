package com.selnerel.platform.antidrop.bean;

import java.io.Serializable;

/**
 * A place where an anti-drop tag lost its link: address, time (ms) and WGS84 position.
 */
public class BreakPonit implements Serializable {
    private String address;
    private long time;
    private double lat;
    private double lon;

    public String getAddress() {
        return address;
    }

    public long getTime() {
        return time;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
