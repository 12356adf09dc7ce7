/*
 * Declares one callback, onNews, which receives a single int count.
 */
package com.ixvebex.app.listener;

public interface OnNewsListener {			
	void onNews(int newsCount);
}
