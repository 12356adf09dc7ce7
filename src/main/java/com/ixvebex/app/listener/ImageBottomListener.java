/*
 * Declares one callback, changeImageStype, which receives a View from its caller.
 */
package com.ixvebex.app.listener;

import android.view.View;

public interface ImageBottomListener {
	public  void changeImageStype(View view);
}
