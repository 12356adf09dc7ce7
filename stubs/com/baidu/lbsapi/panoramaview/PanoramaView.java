// Stands in for Baidu panorama's com.baidu.lbsapi.panoramaview.PanoramaView (street-view service,
// not served): a plain view. There are no panorama images here, so setPanorama reports the load as
// begun and then failed to the app's listener.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class PanoramaView extends FrameLayout {

    public enum ImageDefinition {
        ImageDefinitionLow,
        ImageDefinitionMiddle,
        ImageDefinitionHigh
    }

    private PanoramaViewListener listener;
    private ImageDefinition imageDefinition = ImageDefinition.ImageDefinitionMiddle;

    public PanoramaView(Context context) {
        super(context);
    }

    public PanoramaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setPanoramaViewListener(PanoramaViewListener listener) {
        this.listener = listener;
    }

    /**
     * The level is only stored. No panorama images load in this stub, so it changes nothing.
     */
    public void setPanoramaImageLevel(ImageDefinition definition) {
        imageDefinition = definition;
    }

    public void setPanorama(double longitude, double latitude) {
        if (listener != null) {
            listener.onLoadPanoramaBegin();
            listener.onLoadPanoramaError("no panorama at " + longitude + "," + latitude + ": panorama service not available");
        }
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void destroy() {
        listener = null;
    }
}
