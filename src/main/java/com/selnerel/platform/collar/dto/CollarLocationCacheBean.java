/*
 * Stores one device's last coordinates and time through setters; lat, lon and time are read back
 * through getters, while deviceCode can only be set.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * The last known position of a device, kept between visits (WGS84, time in ms).
 */
public class CollarLocationCacheBean implements Serializable {
    private String deviceCode;
    /**
     * These are primitive doubles, so an unset position reads as 0,0 rather than null.
     */
    private double lat;
    private double lon;
    private long time;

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
