package com.ixvebex.app.callback;

import android.support.v7.app.AlertDialog;

public interface OnVerifyCallback {

    void onVerify(AlertDialog alertDialog, String customerName, String customerPhone);
}
