package com.selnerel.platform.collar.dto;

import com.google.android.gms.maps.model.Polygon;
import java.io.Serializable;

/**
 * A fence drawn on the Google map and the device it belongs to.
 */
public class PolygonGoogleBean implements Serializable {
    private Polygon polygon;
    private String mDeviceCode;

    public Polygon getPolygon() {
        return polygon;
    }

    public void setPolygon(Polygon polygon) {
        this.polygon = polygon;
    }

    public String getmDeviceCode() {
        return mDeviceCode;
    }

    public void setmDeviceCode(String mDeviceCode) {
        this.mDeviceCode = mDeviceCode;
    }
}
