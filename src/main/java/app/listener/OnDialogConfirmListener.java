/*
 * Callback receiving an AlertDialog together with a mobile string and a code string.
 */
package app.listener;

import androidx.appcompat.app.AlertDialog;

public interface OnDialogConfirmListener {
    void onConfirm(AlertDialog alertDialog, String mobile, String code);
}
