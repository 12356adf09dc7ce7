/*
 * Declares one callback, onSurface, which delivers a single String term.
 */
package com.ixvebex.app.listener;

public interface OnSurfaceListener {			
	void onSurface(String term);
}
