/*
 * Built fluently: with() takes the activity's input manager and preferences, the setters record
 * the panel, content view and EditText and attach listeners, and build() puts the window into
 * hidden-keyboard, resize mode. Every switch follows the same order: lockContentHeight freezes the
 * content at its current pixel height, then the panel or the keyboard changes, then
 * unlockContentHeightDelayed gives the content its weight back 200 ms later. setEmotionView must
 * be called before any touch, click or back press, because those listeners read emotionLayout.
 */
package com.ixvebex.library.emotion.emotionkeyboardview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

/**
 * Switches between the soft keyboard and the emotion panel under one EditText. The panel takes the
 * keyboard's last height (kept in preferences), and the content view's height is held while one
 * replaces the other so the screen does not jump.
 */
public class EmotionKeyboard {

    private static final String PREFS = "EmotionKeyboard";
    private static final String SOFT_INPUT_HEIGHT = "soft_input_height";
    /**
     * The panel height in pixels used when no keyboard height has ever been measured or stored.
     */
    private static final int DEFAULT_HEIGHT = 787;

    private Activity activity;
    private InputMethodManager inputManager;
    private SharedPreferences prefs;
    private View emotionLayout;
    private View contentView;
    /**
     * May be null; then the focus and keyboard calls are skipped.
     */
    private EditText editText;

    public static EmotionKeyboard with(Activity activity) {
        EmotionKeyboard keyboard = new EmotionKeyboard();
        keyboard.activity = activity;
        keyboard.inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        keyboard.prefs = activity.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        return keyboard;
    }

    public EmotionKeyboard setEmotionView(View emotionView) {
        emotionLayout = emotionView;
        return this;
    }

    public EmotionKeyboard bindToContent(View contentView) {
        this.contentView = contentView;
        return this;
    }

    /** A touch on the EditText while the panel is open brings the keyboard back in its place. */
    public EmotionKeyboard bindToEditText(EditText editText) {
        this.editText = editText;
        if (editText == null) {
            return this;
        }
        // Focus is taken as soon as the EditText is bound.
        editText.requestFocus();
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Acts only on release and only while the panel is open; a tap while the keyboard
                // is already up passes straight through.
                if (event.getAction() == MotionEvent.ACTION_UP && emotionLayout.isShown()) {
                    lockContentHeight();
                    hideEmotionLayout(true);
                    unlockContentHeightDelayed();
                }
                // Returning false lets the EditText still handle the touch itself, for example to
                // place the cursor.
                return false;
            }
        });
        return this;
    }

    /** The button opens the panel (closing the keyboard) or, when it is open, the keyboard again. */
    public EmotionKeyboard bindToEmotionButton(View emotionButton) {
        emotionButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lockContentHeight();
                if (emotionLayout.isShown()) {
                    hideEmotionLayout(true);
                } else {
                    showEmotionLayout();
                }
                unlockContentHeightDelayed();
            }
        });
        return this;
    }

    public EmotionKeyboard build() {
        // The keyboard starts hidden, and the resize mode makes the window shrink for it, which is
        // the shrink getSoftInputHeight measures.
        activity.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN
                | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        hideSoftInput();
        return this;
    }

    /** True when the back press only closed the panel. */
    public boolean interceptBackPress() {
        if (emotionLayout.isShown()) {
            // Passing false keeps the keyboard closed, so back only closes the panel.
            hideEmotionLayout(false);
            return true;
        }
        return false;
    }

    private void showEmotionLayout() {
        // Measured before hideSoftInput, because once the keyboard is hidden the measurement reads
        // 0. A 0 falls back to the stored height, and then to the default.
        int height = getSoftInputHeight();
        if (height == 0) {
            height = prefs.getInt(SOFT_INPUT_HEIGHT, DEFAULT_HEIGHT);
        }
        hideSoftInput();
        emotionLayout.getLayoutParams().height = height;
        emotionLayout.setVisibility(View.VISIBLE);
    }

    private void hideEmotionLayout(boolean showSoftInput) {
        emotionLayout.setVisibility(View.GONE);
        if (showSoftInput && editText != null) {
            editText.requestFocus();
            // Posted, so showSoftInput runs on a later pass of the main loop, after the focus
            // request has been handled.
            editText.post(new Runnable() {
                @Override
                public void run() {
                    inputManager.showSoftInput(editText, 0);
                }
            });
        }
    }

    private void lockContentHeight() {
        if (contentView != null && contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            // Frozen at the current pixel height with weight 0, so the content neither stretches
            // nor shrinks while the keyboard and the panel swap.
            params.height = contentView.getHeight();
            params.weight = 0f;
        }
    }

    private void unlockContentHeightDelayed() {
        if (contentView != null && contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            // The weight returns to 1 only after 200 ms, so the content keeps its locked height
            // across the swap. Only LinearLayout parents are handled; content in any other parent
            // is never locked.
            contentView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1f;
                }
            }, 200L);
        }
    }

    private void hideSoftInput() {
        if (editText != null) {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /** The keyboard's height from the window's visible frame, 0 when it is hidden; a height seen is kept. */
    private int getSoftInputHeight() {
        Rect frame = new Rect();
        View decorView = activity.getWindow().getDecorView();
        decorView.getWindowVisibleDisplayFrame(frame);
        // With a root height of 2340, frame.bottom 1300 and a 126 px bar, the result is 914, which
        // is stored. With the keyboard hidden, frame.bottom is 2214, and 126 - 126 gives 0.
        int height = decorView.getRootView().getHeight() - frame.bottom;
        height -= getSoftButtonsBarHeight();
        if (height > 0) {
            // Only positive heights are stored, so a hidden keyboard never overwrites the last
            // good value.
            prefs.edit().putInt(SOFT_INPUT_HEIGHT, height).apply();
        }
        return Math.max(height, 0);
    }

    /** Height of the on-screen navigation bar, 0 when there is none. */
    private int getSoftButtonsBarHeight() {
        // getRealMetrics exists only from API 17, so older devices count no bar.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return 0;
        }
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        // A real height of 2340 and a usable height of 2214 give 126; equal heights give 0.
        return realHeight > usableHeight ? realHeight - usableHeight : 0;
    }
}
