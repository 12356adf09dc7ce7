// Stands in for Baidu map's com.baidu.mapapi.map.OverlayOptions (not served): what BaiduMap.addOverlay
// turns into an Overlay.
package com.baidu.mapapi.map;

import android.os.Bundle;

public abstract class OverlayOptions {

    int zIndex;
    Bundle extraInfo;
    boolean visible = true;

    abstract Overlay create();

    Overlay fill(Overlay overlay) {
        overlay.zIndex = zIndex;
        overlay.extraInfo = extraInfo;
        overlay.visible = visible;
        return overlay;
    }
}
