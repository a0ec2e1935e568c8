// Stand-in for the Baidu map SDK: a map that keeps its overlays, status, location layer and info window, and tells its listeners when its status changes. It draws no map tiles.
package com.baidu.mapapi.map;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class BaiduMap {
    static final float MIN_ZOOM = 4, MAX_ZOOM = 21, DEFAULT_ZOOM = 12;
    /** Reason given to onMapStatusChangeStart for a change the app asked for. */
    public static final int REASON_DEVELOPER_ANIMATION = 3;

    public interface OnMapStatusChangeListener {
        default void onMapStatusChangeStart(MapStatus status) { }
        default void onMapStatusChangeStart(MapStatus status, int reason) { }
        default void onMapStatusChange(MapStatus status) { }
        default void onMapStatusChangeFinish(MapStatus status) { }
    }

    public interface OnMarkerClickListener { boolean onMarkerClick(Marker marker); }

    public interface OnMapClickListener {
        void onMapClick(LatLng point);
        void onMapPoiClick(MapPoi poi);
    }

    public interface OnMapLoadedCallback { void onMapLoaded(); }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    final List<Overlay> overlays = new CopyOnWriteArrayList<>();
    private final MapView view;
    private MapStatus status = new MapStatus(new LatLng(0, 0), DEFAULT_ZOOM);
    private boolean myLocationEnabled;
    private MyLocationData myLocationData;
    private MyLocationConfiguration myLocationConfiguration;
    private InfoWindow infoWindow;
    private OnMapStatusChangeListener statusListener;
    private OnMarkerClickListener markerClickListener;
    private OnMapClickListener mapClickListener;

    BaiduMap(MapView view) { this.view = view; }

    public Overlay addOverlay(OverlayOptions options) {
        Overlay o = options.create();
        o.owner = this;
        overlays.add(o);
        return o;
    }

    public List<Overlay> addOverlays(List<OverlayOptions> options) {
        List<Overlay> added = new ArrayList<>();
        for (OverlayOptions o : options) added.add(addOverlay(o));
        return added;
    }

    /** Removes every overlay and the info window. */
    public void clear() {
        for (Overlay o : overlays) o.owner = null;
        overlays.clear();
        infoWindow = null;
    }

    public MapStatus getMapStatus() { return status; }

    public void setMapStatus(MapStatusUpdate update) { move(update); }

    public void animateMapStatus(MapStatusUpdate update) { move(update); }

    /** There is no animation; the new status holds at once and the listener hears of it. */
    public void animateMapStatus(MapStatusUpdate update, int durationMs) { move(update); }

    private void move(MapStatusUpdate update) {
        status = update.change.apply(status, view.getWidth(), view.getHeight());
        final MapStatus s = status;
        final OnMapStatusChangeListener l = statusListener;
        if (l != null) MAIN.post(() -> {
            l.onMapStatusChangeStart(s);
            l.onMapStatusChangeStart(s, REASON_DEVELOPER_ANIMATION);
            l.onMapStatusChange(s);
            l.onMapStatusChangeFinish(s);
        });
        view.invalidate();
    }

    public Projection getProjection() { return new Projection(status, view.getWidth(), view.getHeight()); }

    /** Metres covered by 50 pixels at the current zoom. */
    int scaleMetres() { return (int) Math.round(50 * Projection.metresPerPixel(status.zoom)); }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean enabled) { myLocationEnabled = enabled; }
    public void setMyLocationData(MyLocationData data) { myLocationData = data; }
    public void setMyLocationConfiguration(MyLocationConfiguration c) { myLocationConfiguration = c; }

    public void showInfoWindow(InfoWindow w) { infoWindow = w; }
    public void hideInfoWindow() { infoWindow = null; }

    public void setOnMapStatusChangeListener(OnMapStatusChangeListener l) { statusListener = l; }
    public void setOnMarkerClickListener(OnMarkerClickListener l) { markerClickListener = l; }
    public void setOnMapClickListener(OnMapClickListener l) { mapClickListener = l; }

    /** The map has nothing to load, so it is ready at once. */
    public void setOnMapLoadedCallback(OnMapLoadedCallback c) { if (c != null) MAIN.post(c::onMapLoaded); }

    /** A tap at a screen point: a marker drawn there gets it first, else the map. */
    void onTap(int x, int y) {
        Projection p = getProjection();
        for (int i = overlays.size() - 1; i >= 0; i--) {
            Overlay o = overlays.get(i);
            if (o instanceof Marker && o.isVisible() && markerClickListener != null) {
                android.graphics.Point at = p.toScreenLocation(((Marker) o).getPosition());
                if (Math.abs(at.x - x) < 48 && Math.abs(at.y - y) < 48 && markerClickListener.onMarkerClick((Marker) o)) return;
            }
        }
        if (mapClickListener != null) mapClickListener.onMapClick(p.fromScreenLocation(new android.graphics.Point(x, y)));
    }
}
