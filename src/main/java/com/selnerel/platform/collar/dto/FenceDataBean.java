package com.selnerel.platform.collar.dto;

import java.io.Serializable;
import java.util.List;

/**
 * The shape of a fence as the server stores it: a circle (geoPoint and radius in metres) or a
 * polygon (geoPoints, radius null).
 */
public class FenceDataBean implements Serializable {
    private Double radius;
    private Point geoPoint;
    private List<Point> geoPoints;

    public Double getRadius() {
        return radius;
    }

    public void setRadius(Double radius) {
        this.radius = radius;
    }

    public Point getGeoPoint() {
        return geoPoint;
    }

    public void setGeoPoint(Point geoPoint) {
        this.geoPoint = geoPoint;
    }

    public List<Point> getGeoPoints() {
        return geoPoints;
    }

    public void setGeoPoints(List<Point> geoPoints) {
        this.geoPoints = geoPoints;
    }

    /**
     * A corner or the centre of the fence (WGS84).
     */
    public class Point implements Serializable {
        private double lat;
        private double lon;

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
    }
}
