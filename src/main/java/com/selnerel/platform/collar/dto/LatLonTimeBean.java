/*
 * Pairs a Baidu map LatLng with a timestamp in one serializable holder.
 */
package com.selnerel.platform.collar.dto;

import com.baidu.mapapi.model.LatLng;
import java.io.Serializable;

/**
 * A map point and when it was taken (ms).
 */
public class LatLonTimeBean implements Serializable {
    /**
     * Stays null until setLatLng is called. time defaults to 0.
     */
    private LatLng latLng;
    private long time;

    public LatLng getLatLng() {
        return latLng;
    }

    public void setLatLng(LatLng latLng) {
        this.latLng = latLng;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }
}
