/*
 * Shows a countdown in its own text: startCountDown sets the counting flag and shows the value
 * from setCountDown, then a main-thread handler steps it down once a second until zero, which
 * clears the flag and calls the finish listener if one is set.
 */
package com.business.linestool.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Counts down from the set number, one second a step (3, 2, 1), then tells the listener.
 */
public class RecordCountDownView extends TextView {

    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Read only when startCountDown runs, since each step carries its own remaining value, so a
     * later setCountDown does not change a count already running.
     */
    private int countDown;
    private boolean counting;
    private OnCountDownFinishListener listener;

    public RecordCountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCountDown(int countDown) {
        this.countDown = countDown;
    }

    public void setOnCountDownFinishListener(OnCountDownFinishListener listener) {
        this.listener = listener;
    }

    public boolean isCounting() {
        return counting;
    }

    public void startCountDown() {
        counting = true;
        show(countDown);
    }

    private void show(int left) {
        if (left <= 0) {
            counting = false;
            if (listener != null) {
                listener.onCountDownFinished();
            }
            return;
        }
        setText(String.valueOf(left));
        // From 3 it shows 3, then 2 and 1 a second apart, and the step to 0 a second later calls
        // the listener while 1 stays on screen; a start value of 0 or less finishes at once.
        handler.postDelayed(() -> show(left - 1), 1000);
    }

    public interface OnCountDownFinishListener {

        void onCountDownFinished();
    }
}
