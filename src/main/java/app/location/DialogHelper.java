package app.location;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.NumberPicker;

import androidx.appcompat.app.AlertDialog;

import com.ixvebex.app.bean.User;
import com.ixvebex.app.bean.code.CodeUser;
import com.ixvebex.app.callback.OrderWatchCallback;
import com.ixvebex.app.widget.TimerView;

import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import app.condition.SmsCodeHelper;
import app.dialog2.DialogManager;
import app.listener.OnCodeUserSelectedListener;
import app.listener.OnDialogConfirmListener;
import app.listener.OnInfoSubmitListener;
import app.listener.OnPairSelectListener;
import app.listener.OnTripleSelectListener;
import app.listener.OnValueChangedListener;
import listener.ConfirmListener;
import listener.ItemSelectListener;
import listener.TextResultListener;

/**
 * The input dialogs the filters and forms open: a custom range, contact details for a booking or
 * a notice, an intention with an SMS code, a house type, a date, one line of text.
 */
public class DialogHelper {

    /**
     * Two numbers, low and high, handed over as typed.
     */
    public static void showRangeDialog(Context context, final OnPairSelectListener listener) {
        // Horizontal, so field() gives the two fields equal widths.
        LinearLayout layout = form(context, LinearLayout.HORIZONTAL);
        final EditText low = field(layout, "最低", InputType.TYPE_CLASS_NUMBER);
        final EditText high = field(layout, "最高", InputType.TYPE_CLASS_NUMBER);
        DialogManager.getInstance().createBuilder(context)
                .setTitle("自定义")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Either value may be an empty string. Parsing and ordering are left to
                        // the listener.
                        listener.onPairSelect(low.getText().toString().trim(), high.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    public static void showContactDialog(Context context, OnTripleSelectListener listener) {
        showContactDialog(context, listener, false);
    }

    /**
     * Name, mobile and a remark; without the remark field when noRemark is true (the price-drop
     * notice), and the remark is then "".
     */
    public static void showContactDialog(final Context context, final OnTripleSelectListener listener, boolean noRemark) {
        LinearLayout layout = form(context, LinearLayout.VERTICAL);
        final EditText name = field(layout, "您的姓名", InputType.TYPE_CLASS_TEXT);
        final EditText mobile = field(layout, "您的手机号", InputType.TYPE_CLASS_PHONE);
        final EditText remark = noRemark ? null : field(layout, "备注", InputType.TYPE_CLASS_TEXT);
        submitDialog(context, layout, new Runnable() {
            @Override
            public void run() {
                listener.onSelect(name.getText().toString().trim(), mobile.getText().toString().trim(),
                        remark == null ? "" : remark.getText().toString().trim());
            }
        });
    }

    /**
     * Name, mobile with a button that sends an SMS code to it, the code, and an explanation.
     */
    public static void showIntentionDialog(final Context context, final OnInfoSubmitListener listener) {
        LinearLayout layout = form(context, LinearLayout.VERTICAL);
        final EditText name = field(layout, "您的姓名", InputType.TYPE_CLASS_TEXT);
        final EditText mobile = field(layout, "您的手机号", InputType.TYPE_CLASS_PHONE);
        // The mobile is read when the send button is tapped, so the code goes to whatever number
        // is typed at that moment.
        final EditText code = codeRow(context, layout, new CodeSender() {
            @Override
            public void send(TimerView timerView) {
                SmsCodeHelper.sendSmsCode(context, mobile.getText().toString().trim(), timerView);
            }
        });
        final EditText explain = field(layout, "购房说明", InputType.TYPE_CLASS_TEXT);
        submitDialog(context, layout, new Runnable() {
            @Override
            public void run() {
                listener.onSubmit(name.getText().toString().trim(), mobile.getText().toString().trim(),
                        code.getText().toString().trim(), explain.getText().toString().trim());
            }
        });
    }

    /**
     * Name, mobile, arrival time and a message for a viewing appointment.
     */
    public static void showOrderWatchDialog(final Context context, final OrderWatchCallback callback) {
        LinearLayout layout = form(context, LinearLayout.VERTICAL);
        final EditText name = field(layout, "您的姓名", InputType.TYPE_CLASS_TEXT);
        final EditText mobile = field(layout, "您的手机号", InputType.TYPE_CLASS_PHONE);
        final EditText arriveTime = field(layout, "到访时间", InputType.TYPE_CLASS_TEXT);
        final EditText message = field(layout, "留言", InputType.TYPE_CLASS_TEXT);
        submitDialog(context, layout, new Runnable() {
            @Override
            public void run() {
                callback.onOrderWatch(name.getText().toString().trim(), mobile.getText().toString().trim(),
                        arriveTime.getText().toString().trim(), message.getText().toString().trim());
            }
        });
    }

    /**
     * A new mobile and the SMS code sent to it. The dialog stays open: the listener gets it and
     * closes it once the number is bound.
     */
    public static void showBindMobileDialog(final Context context, final User user, final OnDialogConfirmListener listener) {
        LinearLayout layout = form(context, LinearLayout.VERTICAL);
        final EditText mobile = field(layout, "请输入手机号", InputType.TYPE_CLASS_PHONE);
        final EditText code = codeRow(context, layout, new CodeSender() {
            @Override
            public void send(TimerView timerView) {
                // The number is read at tap time and sent together with the user's id.
                SmsCodeHelper.sendSmsCodeForUser(context, user.getUserId(), mobile.getText().toString().trim(), timerView);
            }
        });
        // With setCancelable(false) and no negative button, only the listener can close this
        // dialog.
        final AlertDialog dialog = DialogManager.getInstance().createBuilder(context)
                .setTitle("绑定手机号")
                .setView(layout)
                .setCancelable(false)
                .setPositiveButton("确定", null)
                .show();
        // getButton returns the button only after show(). This click listener replaces the one
        // AlertDialog sets up to dismiss on click, so a tap keeps the dialog open.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onConfirm(dialog, mobile.getText().toString().trim(), code.getText().toString().trim());
            }
        });
    }

    /**
     * Rooms (1 to 9, handed over as text), halls and toilets (0 to 9). Rentals pass true for
     * forRent and owned houses false; both get the same picker.
     */
    public static void showHouseTypePicker(Context context, boolean forRent, final OnValueChangedListener listener) {
        LinearLayout layout = form(context, LinearLayout.HORIZONTAL);
        // Rooms run from 1 and never 0. All three pickers open at 1.
        final NumberPicker rooms = picker(layout, 1, 9, 1);
        final NumberPicker halls = picker(layout, 0, 9, 1);
        final NumberPicker toilets = picker(layout, 0, 9, 1);
        DialogManager.getInstance().createBuilder(context)
                .setTitle("室 厅 卫")
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Rooms go out as a string, halls and toilets as ints.
                        listener.onValueChanged(String.valueOf(rooms.getValue()), halls.getValue(), toilets.getValue());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * The accounts of one mobile number, listed by user id; the tapped one goes to the listener.
     */
    public static void showCodeUserDialog(Context context, final List<CodeUser> users, final OnCodeUserSelectedListener listener) {
        // Items keep the users' order, so the tapped position indexes users directly.
        String[] items = new String[users.size()];
        for (int i = 0; i < users.size(); i++) {
            items[i] = String.valueOf(users.get(i).getUserId());
        }
        DialogManager.getInstance().showListChoice(context, items, new ItemSelectListener() {
            @Override
            public void onItemSelected(int position) {
                listener.onCodeUserSelected(users.get(position));
            }
        });
    }

    public static void showConfirmDialog(Context context, ConfirmListener listener) {
        DialogManager.getInstance().showConfirm(context, "确定提交吗？", listener);
    }

    /**
     * One line of text; hint is shown in the empty field.
     */
    public static void showInputDialog(Context context, String hint, final TextResultListener listener) {
        LinearLayout layout = form(context, LinearLayout.VERTICAL);
        final EditText input = field(layout, hint, InputType.TYPE_CLASS_TEXT);
        DialogManager.getInstance().createBuilder(context)
                .setView(layout)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Trimmed and possibly empty; the listener gets it either way.
                        listener.onResult(input.getText().toString().trim());
                    }
                })
                .setNegativeButton("取消", null)
                .show();
    }

    /**
     * date is "yyyy-MM-dd" (today when empty or not in that form); the picked date comes back in
     * the same form.
     */
    public static void showDatePicker(Context context, String date, final TextResultListener listener) {
        Calendar calendar = Calendar.getInstance();
        // Defaults to today. Calendar months are 0-based.
        int year = calendar.get(Calendar.YEAR), month = calendar.get(Calendar.MONTH), day = calendar.get(Calendar.DAY_OF_MONTH);
        if (!TextUtils.isEmpty(date)) {
            // A yyyy-MM-dd value splits into three parts, and the month is kept 0-based, so "03"
            // becomes 2.
            String[] parts = date.split("-");
            // Anything that does not split into exactly three parts keeps today.
            if (parts.length == 3) {
                try {
                    year = Integer.parseInt(parts[0].trim());
                    month = Integer.parseInt(parts[1].trim()) - 1;
                    day = Integer.parseInt(parts[2].trim());
                } catch (NumberFormatException e) {
                    year = calendar.get(Calendar.YEAR);
                    month = calendar.get(Calendar.MONTH);
                    day = calendar.get(Calendar.DAY_OF_MONTH);
                }
            }
        }
        new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int month, int dayOfMonth) {
                // The picker's month is 0-based, hence + 1. Zero padding gives the yyyy-MM-dd form
                // that showDatePicker reads back. The fixed locale keeps the output independent of
                // the device's locale.
                listener.onResult(String.format(Locale.CHINA, "%04d-%02d-%02d", year, month + 1, dayOfMonth));
            }
        }, year, month, day).show();
    }

    private interface CodeSender {
        void send(TimerView timerView);
    }

    /**
     * Shows the form with 提交 and 取消; 提交 closes it and then runs onSubmit.
     */
    private static void submitDialog(Context context, LinearLayout layout, final Runnable onSubmit) {
        // The positive button's listener is null here and is set after show(), so a tap runs only
        // the handler below.
        final AlertDialog dialog = DialogManager.getInstance().createBuilder(context)
                .setView(layout)
                .setPositiveButton("提交", null)
                .setNegativeButton("取消", null)
                .show();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog closes before onSubmit runs, even when fields are empty; checking the
                // values is left to the listener.
                dialog.dismiss();
                onSubmit.run();
            }
        });
    }

    private static LinearLayout form(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(orientation);
        // 16 dp is 32 px at density 2. The bottom padding stays 0.
        int padding = dp(context, 16);
        layout.setPadding(padding, padding, padding, 0);
        return layout;
    }

    private static EditText field(LinearLayout layout, String hint, int inputType) {
        EditText editText = new EditText(layout.getContext());
        editText.setHint(hint);
        editText.setInputType(inputType);
        editText.setSingleLine(true);
        // In a row, width 0 with weight 1 shares the width equally among the fields. In a column,
        // each field spans the full width.
        boolean row = layout.getOrientation() == LinearLayout.HORIZONTAL;
        layout.addView(editText, new LinearLayout.LayoutParams(row ? 0 : ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, row ? 1 : 0));
        return editText;
    }

    private static EditText codeRow(Context context, LinearLayout layout, final CodeSender sender) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // The code field takes the row's remaining width through its weight, and the timer keeps
        // its own width.
        EditText code = field(row, "验证码", InputType.TYPE_CLASS_NUMBER);
        final TimerView timerView = new TimerView(context);
        timerView.setText("获取验证码");
        timerView.setPadding(dp(context, 8), 0, 0, 0);
        timerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sending is left to the sender, which also gets the timer view.
                sender.send(timerView);
            }
        });
        row.addView(timerView);
        layout.addView(row);
        return code;
    }

    private static NumberPicker picker(LinearLayout layout, int min, int max, int value) {
        NumberPicker picker = new NumberPicker(layout.getContext());
        picker.setMinValue(min);
        picker.setMaxValue(max);
        picker.setValue(value);
        // Blocks focus on the picker's inner text field, so no keyboard opens and values change
        // only by scrolling.
        picker.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        layout.addView(picker, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return picker;
    }

    private static int dp(Context context, int value) {
        // Truncates: 16 dp at density 1.5 is 24 px, and 10 dp at density 1.33 is 13 px.
        return (int) (value * context.getResources().getDisplayMetrics().density);
    }
}
