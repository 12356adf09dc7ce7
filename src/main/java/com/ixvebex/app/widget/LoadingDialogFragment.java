package com.ixvebex.app.widget;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import com.ixvebex.app.R;

/**
 * The loading dialog of FccsBaseActivity: a spinner with a message, or the default wait text when
 * the message is empty.
 */
public class LoadingDialogFragment extends DialogFragment {
    /**
     * Read only in onCreateDialog, so it must be set before showing. It is not saved, so a
     * recreated fragment shows the default text.
     */
    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(requireContext(), R.layout.lib_dialog_progress_circle, null);
        TextView content = view.findViewById(R.id.txt_content);
        if (!TextUtils.isEmpty(message)) {
            content.setText(message);
        } else {
            content.setText(R.string.wait);
        }
        Dialog dialog = new AlertDialog.Builder(requireContext(), R.style.AlertDialogStyle).setView(view).create();
        // Touches outside do not close the dialog. Cancelling with back is still allowed, since
        // cancelable is left at its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
