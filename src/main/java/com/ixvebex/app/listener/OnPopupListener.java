/*
 * Declares a callback that is handed two ListViews, a group list and a child list.
 */
package com.ixvebex.app.listener;

import android.widget.ListView;

public interface OnPopupListener {
	
	void getFiltrateData(ListView grouplListView,ListView childListView);
	
}
