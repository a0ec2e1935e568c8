/*
 * Mutable serializable record of one track point. It carries an id, the device code, coordinates
 * and a timestamp, each with a getter and setter.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * One point of a recorded track (WGS84, time in ms).
 */
public class TrackDetailBean implements Serializable {
    /**
     * Primitive int, so a point whose id was never set reads 0.
     */
    private int id;
    private String deviceCode;
    private double lat;
    private double lon;
    /**
     * A long so millisecond timestamps fit. It defaults to 0 when unset.
     */
    private long time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDeviceCode() {
        return deviceCode;
    }

    public void setDeviceCode(String deviceCode) {
        this.deviceCode = deviceCode;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
