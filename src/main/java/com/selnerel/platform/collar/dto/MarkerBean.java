package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A marker for the map: its position and the time shown on it.
 */
public class MarkerBean implements Serializable {
    private double lat;
    private double lng;
    private String time;

    public MarkerBean(double lat, double lng, String time) {
        this.lat = lat;
        this.lng = lng;
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public String getTime() {
        return time;
    }
}
