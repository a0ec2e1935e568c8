// Stand-in for the Baidu map SDK: the description of a polygon.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolygonOptions extends OverlayOptions {
    private List<LatLng> points;
    private int fillColor;
    private Stroke stroke;

    /**
     * Accepts null or too few points; Baidu's throws for those.
     */
    public PolygonOptions points(List<LatLng> p) { points = p; return this; }
    public PolygonOptions fillColor(int c) { fillColor = c; return this; }
    public PolygonOptions stroke(Stroke s) { stroke = s; return this; }

    @Override
    Overlay create() { return new Polygon(points == null ? new ArrayList<>() : new ArrayList<>(points), fillColor, stroke); }
}
