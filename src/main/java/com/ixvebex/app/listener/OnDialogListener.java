/*
 * Declares one callback, onDialog, which receives an int from its caller.
 */
package com.ixvebex.app.listener;

public interface OnDialogListener {
	public void onDialog(int num);
}
