package com.ixvebex.app.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * The "send code" button of the SMS forms: start() disables it and counts 60 seconds down in its
 * text; when the time is up, or on stop(), it shows its own text again and can be pressed.
 */
public class TimerView extends AppCompatTextView {
    private static final long COUNTDOWN_MILLIS = 60 * 1000;
    private CountDownTimer timer;
    private CharSequence idleText;

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TimerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void start() {
        // A running countdown is never restarted, so repeated taps don't reset the 60 seconds or
        // save a countdown text as idleText.
        if (timer != null) return;
        // Saved before the first tick overwrites the text, so both onFinish and stop() can put it
        // back.
        idleText = getText();
        setEnabled(false);
        timer = new CountDownTimer(COUNTDOWN_MILLIS, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Rounds up so the label never reads 0s while time is left. For example, 59400 ms
                // left shows 60s and 400 ms left shows 1s.
                setText((millisUntilFinished + 999) / 1000 + "s");
            }

            @Override
            public void onFinish() {
                // Cleared so that start() can run again.
                timer = null;
                setText(idleText);
                setEnabled(true);
            }
        };
        timer.start();
    }

    public void stop() {
        if (timer == null) return;
        timer.cancel();
        timer = null;
        setText(idleText);
        setEnabled(true);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancels the timer so no further ticks change the text of a view that has left the
        // window.
        stop();
        super.onDetachedFromWindow();
    }
}
