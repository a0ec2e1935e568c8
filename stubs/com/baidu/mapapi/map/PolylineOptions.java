// Stand-in for the Baidu map SDK: the description of a line.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class PolylineOptions extends OverlayOptions {
    private List<LatLng> points;
    private int width = 5, color = 0xff000000;
    private boolean dotted;
    private List<BitmapDescriptor> textures;
    private List<Integer> textureIndex;

    /**
     * Accepts null or fewer than two points; Baidu's throws an exception for those.
     */
    public PolylineOptions points(List<LatLng> p) { points = p; return this; }
    public PolylineOptions width(int w) { width = w; return this; }
    public PolylineOptions color(int c) { color = c; return this; }
    public PolylineOptions dottedLine(boolean d) { dotted = d; return this; }
    public PolylineOptions customTextureList(List<BitmapDescriptor> t) { textures = t; return this; }
    public PolylineOptions textureIndex(List<Integer> i) { textureIndex = i; return this; }

    @Override
    Overlay create() {
        return new Polyline(points == null ? new ArrayList<>() : new ArrayList<>(points), width, color, dotted, textures, textureIndex);
    }
}
