// Stand-in for the Baidu map SDK: something drawn on a map; it stays on the map until removed.
package com.baidu.mapapi.map;

import android.os.Bundle;

public class Overlay {
    BaiduMap owner;
    private Bundle extraInfo;
    private int zIndex;
    private boolean visible = true;

    Overlay(Bundle extraInfo, int zIndex) { this.extraInfo = extraInfo; this.zIndex = zIndex; }

    public void remove() { if (owner != null) owner.overlays.remove(this); owner = null; }

    public Bundle getExtraInfo() { return extraInfo; }
    public void setExtraInfo(Bundle extraInfo) { this.extraInfo = extraInfo; }
    public boolean isVisible() { return visible; }
    public void setVisible(boolean visible) { this.visible = visible; }
    public int getZIndex() { return zIndex; }
    public void setZIndex(int zIndex) { this.zIndex = zIndex; }
}
