package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A round fence: its centre and radius in metres.
 */
public class CircularFence implements Serializable {
    private GeoPoint geoPoint;
    private double radius;

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public double getRadius() {
        return radius;
    }
}
