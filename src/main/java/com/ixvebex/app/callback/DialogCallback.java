/*
 * Single-method listener that is handed a phone string through onDialog.
 */
package com.ixvebex.app.callback;

public interface DialogCallback {

    void onDialog(String phone);
}
