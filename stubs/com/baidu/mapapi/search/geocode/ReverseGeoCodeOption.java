// Stand-in for the Baidu map SDK: what to look an address up for.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;

public class ReverseGeoCodeOption {
    LatLng location;
    int radius;

    public ReverseGeoCodeOption location(LatLng l) { location = l; return this; }
    public ReverseGeoCodeOption radius(int metres) { radius = metres; return this; }
}
