// Stand-in for the Baidu map SDK: the description of a circle.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class CircleOptions extends OverlayOptions {
    private LatLng center;
    private int radius, fillColor;
    private Stroke stroke;

    public CircleOptions center(LatLng c) { center = c; return this; }
    public CircleOptions radius(int r) { radius = r; return this; }
    public CircleOptions fillColor(int c) { fillColor = c; return this; }
    public CircleOptions stroke(Stroke s) { stroke = s; return this; }

    /**
     * Lacks Baidu's zIndex and extraInfo options, so circles get z-index 0.
     */
    @Override
    Overlay create() { return new Circle(center, radius, fillColor, stroke); }
}
