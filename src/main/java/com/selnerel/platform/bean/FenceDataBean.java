/*
 * Describes a fence as a centre point with a radius or as polygon points; both forms can be set at
 * once.
 */
package com.selnerel.platform.bean;

import java.io.Serializable;
import java.util.List;

/** A collar fence: a circle (geoPoint, radius) or a polygon (geoPoints). */
public class FenceDataBean implements Serializable {
    public double radius;
    public Point geoPoint;
    public List<Point> geoPoints;

    public double getRadius() { return radius; }
    public void setRadius(double radius) { this.radius = radius; }
    public Point getGeoPoint() { return geoPoint; }
    public void setGeoPoint(Point geoPoint) { this.geoPoint = geoPoint; }
    public List<Point> getGeoPoints() { return geoPoints; }
    public void setGeoPoints(List<Point> geoPoints) { this.geoPoints = geoPoints; }

    /**
     * Inner and non-static: each Point keeps a reference to the FenceDataBean that created it, and
     * serializing a Point also serializes that outer object.
     */
    public class Point implements Serializable {
        public double lat, lon;
        public double getLat() { return lat; }
        public void setLat(double lat) { this.lat = lat; }
        public double getLon() { return lon; }
        public void setLon(double lon) { this.lon = lon; }
    }
}
