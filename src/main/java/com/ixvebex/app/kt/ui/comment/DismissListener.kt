/*
 * Dialog button listener that only closes the dialog, doing nothing when it is null.
 */
package com.ixvebex.app.kt.ui.comment

import android.content.DialogInterface

object DismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog?.dismiss()
    }

}
