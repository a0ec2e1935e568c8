// Stand-in for the Baidu map SDK: map point <-> screen pixel, in Web Mercator metres at 2^(18 - zoom) metres a pixel, centred on the map's target.
package com.baidu.mapapi.map;

import android.graphics.Point;

import com.baidu.mapapi.model.LatLng;

/**
 * Ignores rotation and overlook; Baidu's projection accounts for both.
 */
public class Projection {
    private static final double R = 6378137;
    private final MapStatus status;
    private final int width, height;

    Projection(MapStatus status, int width, int height) { this.status = status; this.width = width; this.height = height; }

    static double x(double lon) { return R * Math.toRadians(lon); }

    static double y(double lat) { return R * Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)); }

    static double metresPerPixel(float zoom) { return Math.pow(2, 18 - zoom); }

    public Point toScreenLocation(LatLng p) {
        double mpp = metresPerPixel(status.zoom);
        return new Point((int) Math.round(width / 2.0 + (x(p.longitude) - x(status.target.longitude)) / mpp),
                (int) Math.round(height / 2.0 - (y(p.latitude) - y(status.target.latitude)) / mpp));
    }

    public LatLng fromScreenLocation(Point p) {
        double mpp = metresPerPixel(status.zoom);
        double mx = x(status.target.longitude) + (p.x - width / 2.0) * mpp;
        double my = y(status.target.latitude) - (p.y - height / 2.0) * mpp;
        return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(my / R)) - Math.PI / 2), Math.toDegrees(mx / R));
    }
}
