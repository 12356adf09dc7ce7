package com.ixvebex.app.listener;

/**
 * Declares a callback for a boolean checked state; OnSwitchListener invokes it after each change.
 */
public interface OnSwitchChangeListener {			
	void onSwitchChanged(boolean isChecked);
}
