package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A device position as the server sends it (WGS84, time in ms, and its source such as GPS, WIFI or LBS).
 */
public class Location implements Serializable {
    private double lat;
    private double lon;
    private long time;
    private String type;

    public Location() {
    }

    public Location(double lon, double lat, long time, String type) {
        this.lon = lon;
        this.lat = lat;
        this.time = time;
        this.type = type;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getTime() {
        return time;
    }

    public String getType() {
        return type;
    }
}
