// Stand-in for the Baidu map SDK: a change of a map's status, worked out against the current one.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {
    interface Change { MapStatus apply(MapStatus current, int width, int height); }

    final Change change;

    MapStatusUpdate(Change change) { this.change = change; }
}
