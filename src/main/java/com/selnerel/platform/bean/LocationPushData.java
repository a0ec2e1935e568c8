/*
 * Carries one pushed position with its time; lastLocUpdateTime has no getter and is read only
 * through the field.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;

/** A collar's new position (push). */
public class LocationPushData implements Serializable {
    public String deviceCode;
    public double lat, lon;
    public long time, lastLocUpdateTime;

    public String getDeviceCode() { return deviceCode; }
    public double getLat() { return lat; }
    public double getLon() { return lon; }
    public long getTime() { return time; }
}
