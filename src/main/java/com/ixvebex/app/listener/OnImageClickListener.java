/*
 * Declares one callback, onImageClick, which hands a View to the implementer.
 */
package com.ixvebex.app.listener;

import android.view.View;

public interface OnImageClickListener {
	void onImageClick(View view);
}
