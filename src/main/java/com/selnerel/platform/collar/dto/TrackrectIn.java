/*
 * Write-only point sent to the service: the four fields are set through setters and have no
 * getters.
 */
package com.selnerel.platform.collar.dto;

import java.io.Serializable;

/**
 * A point sent to the track-rectify service; the field names are the service's.
 */
public class TrackrectIn implements Serializable {
    private double latitude;
    private double longitude;
    private String coord_type_input;
    /**
     * A long timestamp. It is never checked or converted here.
     */
    private long loc_time;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setCoord_type_input(String coord_type_input) {
        this.coord_type_input = coord_type_input;
    }

    public void setLoc_time(long loc_time) {
        this.loc_time = loc_time;
    }
}
