/*
 * Plain serializable latitude and longitude pair with an empty constructor and one that sets both
 * values.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A point on the map (latitude, longitude).
 */
public class GeoPoint implements Serializable {
    private double lat;
    private double lon;

    /**
     * Leaves both coordinates at 0.0 until the setters fill them.
     */
    public GeoPoint() {
    }

    public GeoPoint(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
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
}
