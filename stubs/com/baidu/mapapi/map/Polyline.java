// Stand-in for the Baidu map SDK: a line on a map.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

/**
 * Fixed once made; Baidu's Polyline can later change its points, width and colour.
 */
public class Polyline extends Overlay {
    private final List<LatLng> points;
    private final int width, color;
    private final boolean dotted;
    private final List<BitmapDescriptor> textures;
    private final List<Integer> textureIndex;

    Polyline(List<LatLng> points, int width, int color, boolean dotted, List<BitmapDescriptor> textures, List<Integer> textureIndex) {
        super(null, 0);
        this.points = points; this.width = width; this.color = color; this.dotted = dotted;
        this.textures = textures; this.textureIndex = textureIndex;
    }

    public List<LatLng> getPoints() { return points; }
}
