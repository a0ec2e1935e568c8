// Stand-in for the Baidu map SDK: the view that holds a BaiduMap. Its children are the map surface, the logo, the zoom controls and the scale bar; a tap goes to the map.
package com.baidu.mapapi.map;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final BaiduMap map = new BaiduMap(this);
    private final View zoomControls;

    public MapView(Context context) { this(context, null); }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
        for (int i = 0; i < 4; i++) addView(new View(context));
        zoomControls = getChildAt(2);
    }

    public BaiduMap getMap() { return map; }

    public void showZoomControls(boolean show) { zoomControls.setVisibility(show ? VISIBLE : GONE); }

    /** The length in metres that the scale bar stands for at the current zoom. */
    public int getMapLevel() { return map.scaleMetres(); }

    public void setMapCustomStylePath(String path) { }
    public void setMapCustomStyleEnable(boolean enable) { }

    public void onResume() { }
    public void onPause() { }
    public void onDestroy() { map.clear(); }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (e.getAction() == MotionEvent.ACTION_UP) map.onTap((int) e.getX(), (int) e.getY());
        return true;
    }
}
