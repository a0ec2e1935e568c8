// Stand-in for the Baidu map SDK: a circle on a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public class Circle extends Overlay {
    private LatLng center;
    private int radius, fillColor;
    private Stroke stroke;

    Circle(LatLng center, int radius, int fillColor, Stroke stroke) {
        super(null, 0);
        this.center = center; this.radius = radius; this.fillColor = fillColor; this.stroke = stroke;
    }

    public LatLng getCenter() { return center; }
    /**
     * Setters just store values and ask for no redraw; a Baidu circle updates on screen when set.
     */
    public void setCenter(LatLng center) { this.center = center; }
    public int getRadius() { return radius; }
    public void setRadius(int radius) { this.radius = radius; }
    public int getFillColor() { return fillColor; }
    public void setFillColor(int fillColor) { this.fillColor = fillColor; }
    public Stroke getStroke() { return stroke; }
    public void setStroke(Stroke stroke) { this.stroke = stroke; }
}
