/*
 * Listener that is given an AlertDialog together with a customer name and phone.
 */
package com.ixvebex.app.callback;

import androidx.appcompat.app.AlertDialog;

public interface OnVerifyCallback {

    void onVerify(AlertDialog alertDialog, String customerName, String customerPhone);
}
