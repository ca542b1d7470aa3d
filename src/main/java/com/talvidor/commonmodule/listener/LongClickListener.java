package com.talvidor.commonmodule.listener;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

/**
 * Long press with repeat, for +/- steppers: on a long press {@link #onLongClick()} is called once,
 * then {@link #onLongClickRepeat()} every {@link #getRepeatInterval()} ms until the finger is
 * lifted. The other callbacks are the names some screens override: onLongPressed / onLongPress /
 * onLongClickAction go with the first call, onRepeat with each repeat.
 */
public abstract class LongClickListener implements View.OnLongClickListener {

    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean repeating;

    private final Runnable repeat = new Runnable() {
        @Override
        public void run() {
            if (!repeating) {
                return;
            }
            onLongClickRepeat();
            onRepeat();
            handler.postDelayed(this, getRepeatInterval());
        }
    };

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onLongClick(View v) {
        onLongClick();
        onLongPressed();
        onLongPress();
        onLongClickAction();
        repeating = true;
        v.setOnTouchListener((view, event) -> {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                stopRepeat();
                view.setOnTouchListener(null);
            }
            return false;
        });
        handler.postDelayed(repeat, getRepeatInterval());
        return true;
    }

    /** Stops the repeats (also done when the finger is lifted). */
    public void stopRepeat() {
        repeating = false;
        handler.removeCallbacks(repeat);
    }

    /** Milliseconds between repeats. */
    protected long getRepeatInterval() {
        return 100L;
    }

    public void onLongClick() {
    }

    public void onLongClickRepeat() {
    }

    public void onRepeat() {
    }

    public void onLongPressed() {
    }

    public void onLongPress() {
    }

    public void onLongClickAction() {
    }
}
