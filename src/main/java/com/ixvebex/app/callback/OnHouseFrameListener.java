/*
 * Listener that receives a photo URL, a frame index and a frame number.
 */
package com.ixvebex.app.callback;

public interface OnHouseFrameListener {

    void onHouseFrame(String photoUrl, int frameIndex, int frameNumber);
}
