// Stands in for Baidu panorama's com.baidu.lbsapi.panoramaview.PanoramaViewListener (not served).
package com.baidu.lbsapi.panoramaview;

public interface PanoramaViewListener {

    void onLoadPanoramaBegin();

    void onLoadPanoramaEnd(String json);

    void onLoadPanoramaError(String error);

    void onDescriptionLoadEnd(String json);

    void onMessage(String msgName, int msgType);

    void onCustomMarkerClick(String key);

    void onMoveStart();

    void onMoveEnd();
}
