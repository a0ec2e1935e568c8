// Stand-in for the Baidu map SDK: the description of a marker.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class MarkerOptions extends OverlayOptions {
    private LatLng position;
    private BitmapDescriptor icon;
    private Bundle extraInfo;
    private boolean draggable, perspective;
    private int zIndex, yOffset;
    private float anchorX = 0.5f, anchorY = 1f;

    public MarkerOptions position(LatLng p) { position = p; return this; }
    public MarkerOptions icon(BitmapDescriptor i) { icon = i; return this; }
    public MarkerOptions extraInfo(Bundle b) { extraInfo = b; return this; }
    public MarkerOptions draggable(boolean d) { draggable = d; return this; }
    public MarkerOptions perspective(boolean p) { perspective = p; return this; }
    public MarkerOptions zIndex(int z) { zIndex = z; return this; }
    /** Pixels the icon is drawn above its point. */
    public MarkerOptions yOffset(int y) { yOffset = y; return this; }
    /** The point of the icon (0..1 of its width and height) that sits on the position. */
    public MarkerOptions anchor(float x, float y) { anchorX = x; anchorY = y; return this; }

    @Override
    Overlay create() { return new Marker(position, icon, extraInfo, draggable, perspective, zIndex, yOffset); }
}
