// Stand-in for the Baidu map SDK: a polygon on a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class Polygon extends Overlay {
    private final List<LatLng> points;
    private final int fillColor;
    private final Stroke stroke;

    Polygon(List<LatLng> points, int fillColor, Stroke stroke) {
        super(null, 0);
        this.points = points; this.fillColor = fillColor; this.stroke = stroke;
    }

    public List<LatLng> getPoints() { return points; }
}
