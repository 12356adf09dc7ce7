package com.ixvebex.app.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/**
 * A phone field that shows the number in groups: splitA digits, then groups of splitB digits
 * (3 and 4 give "138 1234 5678"). The listener gets the digits without the spaces.
 */
public class SplitPhoneEditText extends AppCompatEditText {
    private int splitA = 3;
    private int splitB = 4;
    private PhoneChangeListener phoneChangeListener;
    private boolean formatting;

    public interface PhoneChangeListener {
        void onPhoneChanged(String phoneNum);
    }

    public SplitPhoneEditText(Context context) {
        this(context, null);
    }

    public SplitPhoneEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.editTextStyle);
    }

    public SplitPhoneEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setInputType(InputType.TYPE_CLASS_PHONE);
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // s.replace below runs this watcher again; the flag makes that nested call return
                // at once.
                if (formatting) return;
                // Only spaces are stripped; other characters stay and are grouped like digits.
                String digits = s.toString().replace(" ", "");
                String grouped = group(digits);
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    // The whole text is replaced even when only one character changed.
                    s.replace(0, s.length(), grouped);
                    formatting = false;
                }
                // The nested call returns before reaching here, so the listener runs once per edit
                // with the bare digits.
                if (phoneChangeListener != null) phoneChangeListener.onPhoneChanged(digits);
            }
        });
    }

    /**
     * A new split applies from the next edit; text already shown is not regrouped.
     */
    public void setSplitA(int splitA) {
        this.splitA = splitA;
    }

    public void setSplitB(int splitB) {
        this.splitB = splitB;
    }

    public void setCurrentPhoneListener(PhoneChangeListener listener) {
        this.phoneChangeListener = listener;
    }

    private String group(String digits) {
        StringBuilder grouped = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // With splitA 3 and splitB 4, spaces go before index 3, 7, 11 and so on: "13812345678"
            // becomes "138 1234 5678".
            if (i == splitA || (i > splitA && (i - splitA) % splitB == 0)) grouped.append(' ');
            grouped.append(digits.charAt(i));
        }
        return grouped.toString();
    }
}
