/*
 * Shows alert dialogs, progress dialogs and toasts through one shared instance from getInstance.
 * Every dialog starts from createBuilder and takes its back-press and outside-touch behaviour from
 * the cancelable flag, which disableCancel turns off for all later dialogs. Button and item
 * listeners first dismiss the dialog, then call the caller's listener if it is not null, then
 * report the click to the analytics helper. Only the two progress dialogs are kept in the dialog
 * field for dismissProgress; the others are shown and forgotten. Each dialog method casts its
 * context to Activity and shows nothing once that Activity is finishing.
 */
package app.dialog2;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.ixvebex.library.R;
import com.ixvebex.library.widget.numberprogress.NumberProgressBar;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

import listener.ConfirmListener;
import listener.ItemSelectListener;
import listener.MultiChoiceListener;

import util.CollectionUtils;

public class DialogManager {
    private static final Object lock = new Object();
    private static DialogManager instance;
    /**
     * Starts true and only disableCancel changes it; nothing here sets it back, so one call
     * affects every later dialog from the shared instance.
     */
    private boolean cancelable = true;
    /**
     * Holds the latest dialog from showNumberProgress or showProgressCircle; the other show
     * methods never store theirs, so dismissProgress cannot close them.
     */
    public AlertDialog dialog;

    /**
     * Double-checked lazy creation: the outer test skips the lock once the instance exists, and
     * the inner test stops two threads that both passed the outer test from each creating one.
     */
    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    public void showConfirm(Context context, String message, ConfirmListener listener) {
        // The context must be an Activity, since the cast throws ClassCastException otherwise; a
        // finishing Activity gets no dialog.
        if (((Activity) context).isFinishing()) return;

        AlertDialog.Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) listener.onPositive();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        // The negative button only closes the dialog; no listener method runs for it, nor for a
        // back press or outside touch.
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
    }

    public void showMultiChoice(Context context, final String[] items, final String cmpMulti, final MultiChoiceListener callback) {
        if (((Activity) context).isFinishing()) return;

        // Indices of checked items kept as decimal strings, seeded from cmpMulti and then updated
        // by every click.
        final List<String> selected = new ArrayList();
        boolean[] checkedItems = null;
        // A null or empty cmpMulti leaves checkedItems null, so the list opens with nothing
        // checked.
        if (!TextUtils.isEmpty(cmpMulti)) {
            checkedItems = new boolean[items.length];
            for (int i = 0; i < items.length; i++) {
                checkedItems[i] = false;
            }

            // the selection string has the form "-0-2-5-": strip the outer separators
            String depid = cmpMulti.substring(1);
            // For "-0-2-5-" this yields "0-2-5", and the split gives 0, 2 and 5. A cmpMulti
            // shorter than two characters makes this substring throw.
            depid = depid.substring(0, depid.length() - 1);
            String[] dep = depid.split("-");
            for (int i = 0; i < dep.length; i++) {
                try {
                    if (TextUtils.isEmpty(dep[i]) || "".equals(dep[i])) {
                        continue;
                    }
                    // An index outside the items array is caught and ignored; a non-numeric entry
                    // throws NumberFormatException out of the method.
                    selected.add(dep[i]);
                    checkedItems[Integer.valueOf(dep[i])] = true;
                } catch (ArrayIndexOutOfBoundsException ex) {
                }
            }
        }

        AlertDialog.Builder builder = createBuilder(context);
        builder.setMultiChoiceItems(items, checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                if (isChecked) {
                    // Uses the same string form as the seeded entries, so remove on uncheck
                    // matches entries from either source.
                    selected.add(which + "");
                } else {
                    selected.remove(which + "");
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (callback != null) {
                    // Maps each selected index back to its item text. For example, selected "0"
                    // and "2" with items A, B, C give "-A-C-". The order follows the selected
                    // list, not the item order, and entries that fail to parse or index are
                    // skipped.
                    String depCmp = "-";
                    if (!CollectionUtils.isEmpty(selected)) {
                        for (int i = 0; i < selected.size(); i++) {
                            try {
                                depCmp = depCmp + items[Integer.parseInt(selected.get(i))] + "-";
                            } catch (Exception e) {
                            }
                        }
                        callback.onSelected(selected, depCmp);
                    } else {
                        // With nothing selected, the callback gets a null list and an empty string
                        // rather than "-".
                        callback.onSelected(null, "");
                    }
                }
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
    }

    public NumberProgressBar showNumberProgress(Context context, final ConfirmListener listener) {
        // The bar is inflated and coloured before the finishing check, so the caller always gets a
        // bar, even when no dialog is shown.
        View contentView = View.inflate(context, R.layout.lib_dialog_progress_number, null);
        NumberProgressBar npb_number = (NumberProgressBar) contentView.findViewById(R.id.npb_number);
        npb_number.setProgressTextColor(context.getResources().getColor(R.color.green_500));
        npb_number.setReachedBarColor(context.getResources().getColor(R.color.green_500));

        if (((Activity) context).isFinishing()) return npb_number;
        AlertDialog.Builder builder = createBuilder(context);
        builder.setView(contentView).setTitle("正在下载");
        // The single button exists only while dialogs are cancelable; without it, this dialog
        // closes only by a call such as dismissProgress.
        if (cancelable) {
            builder.setPositiveButton("后台下载", new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    if (listener != null) listener.onPositive();
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            });
        }

        // Stored without calling dismissProgress first, so an earlier tracked dialog that is still
        // showing drops out of the field.
        dialog = builder.create();
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelable);
        dialog.show();
        return npb_number;
    }

    public void showProgressCircle(Context context, String message) {
        if (((Activity) context).isFinishing()) return;

        View contentView = View.inflate(context, R.layout.lib_dialog_progress_circle, null);
        TextView txt_content = (TextView) contentView.findViewById(R.id.txt_content);
        // A null or empty message falls back to the wait string resource.
        if (!TextUtils.isEmpty(message)) {
            txt_content.setText(message);
        } else {
            txt_content.setText(R.string.wait);
        }
        // Replaces the tracked dialog. An earlier progress dialog that is still showing is
        // closed first, so it is not left on screen untracked.
        dismissProgress();
        dialog = createBuilder(context).setView(contentView).create();
        dialog.setCancelable(cancelable);
        // Outside touches never close this dialog; a back press still follows cancelable.
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public void showMessage(final Context context, String message, final ConfirmListener listener) {
        if (((Activity) context).isFinishing()) return;

        AlertDialog.Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) listener.onPositive();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
    }

    public void showTitledMessage(final Context context, String title, String message, final ConfirmListener listener) {
        if (((Activity) context).isFinishing()) return;

        AlertDialog.Builder builder = createBuilder(context);
        builder.setMessage(message);
        builder.setTitle(title);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) listener.onPositive();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
    }

    public void showSingleChoice(Context context, String[] items, int checkedItem, final ItemSelectListener listener) {
        if (((Activity) context).isFinishing()) return;

        AlertDialog.Builder builder = createBuilder(context);
        // checkedItem marks the preselected row, and -1 marks none. Tapping any row closes the
        // dialog and reports its index at once, with no confirm step.
        builder.setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) listener.onItemSelected(which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
    }

    public void showListChoice(Context context, String[] items, final ItemSelectListener listener) {
        if (((Activity) context).isFinishing()) return;

        AlertDialog.Builder builder = createBuilder(context);
        // Plain list without radio buttons; a tap dismisses the dialog and reports the row index.
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (listener != null) listener.onItemSelected(which);
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackDialog(dialog, which);
            }
        });
        Dialog alertDialog = builder.create();
        alertDialog.setCancelable(cancelable);
        alertDialog.setCanceledOnTouchOutside(cancelable);
        alertDialog.show();
    }

    public void dismissProgress() {
        // Closes and clears the tracked dialog only while it is showing. One already closed by the
        // user stays referenced until the next progress dialog replaces it.
        if (dialog != null && dialog.isShowing() && dialog.getContext() != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    public void showLoading(Context context) {
        // A null message makes showProgressCircle use the wait string.
        showProgressCircle(context, null);
    }

    /**
     * Returns this so calls can be chained, for example
     * getInstance().disableCancel().showLoading(context); the change stays on the shared instance.
     */
    public DialogManager disableCancel() {
        this.cancelable = false;
        return this;
    }

    /**
     * Every dialog in this class starts from this builder, so R.style.AlertDialogStyle applies to
     * all of them.
     */
    public AlertDialog.Builder createBuilder(Context context) {
        return new AlertDialog.Builder(context, R.style.AlertDialogStyle);
    }

    /**
     * Toasts accept any Context and skip the Activity cast and the finishing check that the
     * dialogs use.
     */
    public void showToastResource(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
