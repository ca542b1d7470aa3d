/*
 * Wraps NestedScrollView to tell one listener of each scroll and of each state change. Touch
 * events mark when a finger is down. A scroll while the finger is down sets the touch scroll
 * state, and lifting the finger turns that into fling. A 50 ms poll of the scroll position then
 * reports idle once the position stops moving.
 */
package com.talvidor.commonmodule.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.widget.NestedScrollView;

/**
 * A scroll view that reports every scroll and the changes of its scroll state: idle, dragged by
 * the finger, or flinging on after it.
 */
public class ObservableScrollView extends NestedScrollView {

    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_TOUCH_SCROLL = 1;
    public static final int SCROLL_STATE_FLING = 2;

    public interface OnScrollListener {
        /** isTouchScroll: the finger is on the view, so the user drives this scroll. */
        void onScrollChanged(ObservableScrollView scrollView, boolean isTouchScroll, int scrollX, int scrollY,
                             int oldScrollX, int oldScrollY);

        void onScrollStateChanged(ObservableScrollView scrollView, int newState);
    }

    private OnScrollListener onScrollListener;
    private int scrollState = SCROLL_STATE_IDLE;
    /**
     * True from a down or move event until up or cancel; listeners receive it as isTouchScroll.
     */
    private boolean touching;
    private final Runnable idleCheck = new Runnable() {
        // The scroll position seen at the previous run; -1 means no run yet, so the first run
        // records the position and waits another 50 ms.
        private int lastY = -1;

        @Override
        public void run() {
            // A finger put back down ends the poll; the next up starts it again.
            if (touching) {
                return;
            }
            if (lastY == getScrollY()) {
                lastY = -1;
                setScrollState(SCROLL_STATE_IDLE);
            } else {
                lastY = getScrollY();
                postDelayed(this, 50);
            }
        }
    };

    public ObservableScrollView(Context context) {
        super(context);
    }

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ObservableScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollListener(OnScrollListener listener) {
        this.onScrollListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                touching = true;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                // An up after a finger scroll is reported as fling even when the view stops at
                // once; the idle check turns it to idle about 50 ms later.
                if (scrollState == SCROLL_STATE_TOUCH_SCROLL) {
                    setScrollState(SCROLL_STATE_FLING);
                }
                // Removing the pending check first keeps only a single poll running after repeated
                // taps.
                removeCallbacks(idleCheck);
                post(idleCheck);
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (touching) {
            setScrollState(SCROLL_STATE_TOUCH_SCROLL);
        }
        if (onScrollListener != null) {
            onScrollListener.onScrollChanged(this, touching, l, t, oldl, oldt);
        }
    }

    private void setScrollState(int state) {
        // Only real changes reach the listener, so repeated scrolls in one state notify it once.
        if (scrollState != state) {
            scrollState = state;
            if (onScrollListener != null) {
                onScrollListener.onScrollStateChanged(this, state);
            }
        }
    }
}
