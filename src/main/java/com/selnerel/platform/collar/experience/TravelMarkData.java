package com.selnerel.platform.collar.experience;

import com.selnerel.platform.collar.dto.GeoPoint;
import java.io.Serializable;

/**
 * A mark the demo collar leaves on its walk: when and where.
 */
public class TravelMarkData implements Serializable {
    private long time;
    private GeoPoint geoPoint;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public GeoPoint getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(GeoPoint geoPoint) {
        this.geoPoint = geoPoint;
    }
}
