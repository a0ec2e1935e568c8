/*
 * Read-only latitude and longitude pair with getters only.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A point the track-rectify service returns.
 */
public class Trackrect implements Serializable {
    /**
     * No setters or constructor arguments, so the values stay 0.0 unless the fields are filled
     * directly.
     */
    private double latitude;
    private double longitude;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
