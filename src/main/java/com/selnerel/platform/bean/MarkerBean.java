package com.selnerel.platform.bean;

import java.io.Serializable;

/** A point to mark on a map. */
public class MarkerBean implements Serializable {
    public double lat, lng;
    public String time;

    public MarkerBean(double lat, double lng, String time) { this.lat = lat; this.lng = lng; this.time = time; }
}
