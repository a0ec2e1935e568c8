// Stand-in for the Baidu map SDK: a marker on a map.
package com.baidu.mapapi.map;

import android.os.Bundle;

import com.baidu.mapapi.model.LatLng;

public class Marker extends Overlay {
    private LatLng position;
    private BitmapDescriptor icon;
    private boolean draggable, perspective;
    private int yOffset;
    private boolean flat;

    Marker(LatLng position, BitmapDescriptor icon, Bundle extraInfo, boolean draggable, boolean perspective, int zIndex, int yOffset) {
        super(extraInfo, zIndex);
        this.position = position; this.icon = icon; this.draggable = draggable; this.perspective = perspective; this.yOffset = yOffset;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }
    public BitmapDescriptor getIcon() { return icon; }
    public void setIcon(BitmapDescriptor icon) { this.icon = icon; }
    public boolean isDraggable() { return draggable; }
    public void setDraggable(boolean draggable) { this.draggable = draggable; }
    public boolean isPerspective() { return perspective; }
    /** The same as isPerspective; callers use both names. */
    public boolean getPerspective() { return perspective; }
    public void setPerspective(boolean perspective) { this.perspective = perspective; }
    /** Pixels the icon is drawn above its point. */
    public int getYOffset() { return yOffset; }
    public void setYOffset(int yOffset) { this.yOffset = yOffset; }
    /** A flat marker lies on the map instead of facing the viewer. */
    public boolean isFlat() { return flat; }
    public void setFlat(boolean flat) { this.flat = flat; }

    /** Draws this marker above the others. */
    public void setToTop() {
        if (owner == null) return;
        int top = getZIndex();
        for (Overlay o : owner.overlays) if (o != this) top = Math.max(top, o.getZIndex() + 1);
        setZIndex(top);
    }

    /** Animations run on the map's renderer, which this map does not have. */
    public void startAnimation() { }
}
