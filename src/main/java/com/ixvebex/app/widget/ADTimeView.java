/*
 * Text view that counts down seconds, starting from time. A Timer thread ticks once a second from
 * the moment startTimer is called. Each tick posts a message to the handler, which updates the
 * label or, at the end, stops the timer and calls TimeCallback. setTime and setTimeCallback should
 * be called before startTimer.
 */
package com.ixvebex.app.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import java.util.Timer;
import java.util.TimerTask;

public class ADTimeView extends AppCompatTextView {

    /**
     * Seconds left, 4 by default. The timer thread reads it and the handler decrements it.
     */
    private int time = 4;

    private Timer timer = null;

    public interface TimeCallback {
        void onCountdownFinished();
    }

    private TimeCallback timeCallback;

    public ADTimeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("HandlerLeak")
    private  Handler handler = new Handler() {
        @SuppressLint("SetTextI18n")
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    // With time 4, ticks at 0, 1 and 2 seconds show 3, 2 and 1. The tick at 3
                    // seconds sees 1 and sends message 1.
                    time--;
                    setText("跳过 " + time + "s");
                    break;
                case 1:
                    cancelTimer();
                    if (timeCallback != null) {
                        timeCallback.onCountdownFinished();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    //取消定时器
    public void cancelTimer() {
        // Nulling the field makes repeated calls harmless.
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    //开启定时器
    public void startTimer() {
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // A time of 1 or less makes the first tick, at delay 0, finish the countdown at
                // once.
                if(time > 1){
                    handler.sendMessage(handler.obtainMessage(0));
                } else {
                    handler.sendMessage(handler.obtainMessage(1));
                }
            }
        }, 0, 1000);
    }

    public ADTimeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /***
     * 设置秒数
     */
    public void setTime(int time) {
        this.time = time;
    }

    public void setTimeCallback(TimeCallback timeCallback) {
        this.timeCallback = timeCallback;
    }
}
