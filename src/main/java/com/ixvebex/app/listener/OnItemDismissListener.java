/*
 * Declares a callback that receives a drop-down view together with an int position.
 */
package com.ixvebex.app.listener;

import android.view.View;

public interface OnItemDismissListener {
	void onItemDismiss(View dropDownView, int position);
}
