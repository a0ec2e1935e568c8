// Stand-in for the Baidu map SDK: map status changes; fitting bounds uses the Web Mercator scale.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;

public final class MapStatusUpdateFactory {
    /** A status without a target keeps the current one. */
    public static MapStatusUpdate newMapStatus(MapStatus s) {
        return new MapStatusUpdate((c, w, h) -> s.target == null ? new MapStatus(c.target, s.zoom) : s);
    }

    public static MapStatusUpdate newLatLng(LatLng p) { return new MapStatusUpdate((c, w, h) -> new MapStatus(p == null ? c.target : p, c.zoom)); }

    public static MapStatusUpdate zoomTo(float zoom) { return new MapStatusUpdate((c, w, h) -> new MapStatus(c.target, zoom)); }

    public static MapStatusUpdate zoomBy(float amount) { return new MapStatusUpdate((c, w, h) -> new MapStatus(c.target, c.zoom + amount)); }

    public static MapStatusUpdate newLatLngBounds(LatLngBounds b, int width, int height) {
        return new MapStatusUpdate((c, w, h) -> b == null ? c : fit(b, width, height));
    }

    /** The centre of the bounds at the largest zoom at which they fit into width x height pixels. */
    static MapStatus fit(LatLngBounds b, int width, int height) {
        double dx = Projection.x(b.northeast.longitude) - Projection.x(b.southwest.longitude);
        double dy = Projection.y(b.northeast.latitude) - Projection.y(b.southwest.latitude);
        double mpp = Math.max(dx / Math.max(1, width), dy / Math.max(1, height));
        float zoom = mpp <= 0 ? BaiduMap.MAX_ZOOM : (float) Math.floor(18 - Math.log(mpp) / Math.log(2));
        return new MapStatus(b.getCenter(), zoom);
    }
}
