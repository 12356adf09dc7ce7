// Stands in for Baidu map's com.baidu.mapapi.map.MapStatusUpdate (not served): a change of the map
// status, applied by BaiduMap.
package com.baidu.mapapi.map;

public final class MapStatusUpdate {

    interface Change {
        MapStatus.Builder apply(MapStatus current);
    }

    final Change change;

    MapStatusUpdate(Change change) {
        this.change = change;
    }
}
