/*
 * Splits taps into single and double clicks. A first tap is held back for the system double-tap
 * timeout. A second tap within that window cancels the held tap and fires onDoubleClick instead.
 * Subclasses implement both callbacks.
 */
package com.talvidor.ticker.detailsub.option.adapter;

import android.view.View;
import android.view.ViewConfiguration;

import java.lang.ref.WeakReference;

public abstract class DoubleClickListener implements View.OnClickListener {
    // 两次点击之间判定为双击的最大时间间隔
    private final int doubleTapTimeout;

    public DoubleClickListener() {
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
    }

    /**
     * Zero means no tap is pending, so the next tap always starts a new wait.
     */
    private long lastClickTime = 0;
    /**
     * Held weakly so the pending runnable does not keep the view reachable while it waits.
     */
    private WeakReference<View> lastView;
    private Runnable delayedClick = new Runnable() {
        @Override
        public void run() {
            lastClickTime = 0;
            View view = lastView.get();
            if (view != null) {
                DoubleClickListener.this.onSingleClick(view);
            }
        }
    };

    @Override
    public final void onClick(View v) {
        lastView = new WeakReference<>(v);
        long currentTime = System.currentTimeMillis();
        long timeGap = currentTime - lastClickTime;
        // With a 300 ms timeout, taps at 1000 and 1200 give a gap of 200 and fire a double click.
        // A second tap at 1400 comes after the single click has already run and reset
        // lastClickTime, so it starts a new wait.
        if (timeGap < doubleTapTimeout) {
            //双击事件
            v.removeCallbacks(delayedClick);
            lastClickTime = 0;
            onDoubleClick(v);
        } else {
            lastClickTime = currentTime;
            v.postDelayed(delayedClick, doubleTapTimeout);
        }
    }

    public abstract void onSingleClick(View v);

    public abstract void onDoubleClick(View v);
}
