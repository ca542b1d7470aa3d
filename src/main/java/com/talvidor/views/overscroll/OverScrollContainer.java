/*
 * Wraps a scrolling view made by a subclass and lets it be dragged past either end along one axis.
 * onInterceptTouchEvent stores the down point and takes over the gesture when a drag passes the
 * touch slop, beats the cross-axis movement, and pushes into an end that the subclass reports as
 * reached. onTouchEvent then translates the wrapped view by half the distance from the down point.
 * On release or cancel it animates the view back to zero. The two handlers share downX, downY and
 * overScrolling.
 */
package com.talvidor.views.overscroll;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

/**
 * Wraps one scrolling view (made by the subclass) and lets it be pulled past its first or last
 * item: the content follows the finger at half the distance and springs back on release.
 */
public abstract class OverScrollContainer extends FrameLayout {

    private static final float DRAG_RATE = 0.5f;
    private static final int SPRING_BACK_DURATION = 300;

    private final View overScrollView;
    private final int touchSlop;
    private float downX;
    private float downY;
    private boolean overScrolling;

    public OverScrollContainer(Context context) {
        this(context, null);
    }

    public OverScrollContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // This runs inside the base constructor, before the subclass constructor body. Fields that
        // the subclass initialises are therefore not yet set when createScrollView runs.
        overScrollView = createScrollView();
        addView(overScrollView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    protected abstract View createScrollView();

    protected abstract boolean isAtTop();

    protected abstract boolean isAtBottom();

    protected abstract ScrollDirection getOverScrollDirection();

    /**
     * The wrapped scrolling view.
     */
    public View getOverScrollView() {
        return overScrollView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Deltas are measured from this point for the whole gesture, not from the previous
                // move.
                downX = ev.getX();
                downY = ev.getY();
                overScrolling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float delta = getDelta(ev);
                float cross = getCrossDelta(ev);
                // Positive delta means the finger moved right or down, which pulls at the start
                // edge. For example, with a slop of 16, a vertical axis and a move of dy=20, dx=5
                // at the top, the gesture is taken over; dy=-20 needs isAtBottom instead.
                if (Math.abs(delta) > touchSlop && Math.abs(delta) > Math.abs(cross)
                        && ((delta > 0 && isAtTop()) || (delta < 0 && isAtBottom()))) {
                    overScrolling = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overScrolling = false;
                break;
        }
        // Returning true takes the rest of the gesture from the child, which then receives a
        // cancel.
        return overScrolling;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Claiming the down keeps move and up events coming here when no child consumed
                // the down.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (overScrolling) {
                    // A 200-pixel drag from the down point gives a 100-pixel translation.
                    float offset = getDelta(ev) * DRAG_RATE;
                    // The pull stays on the side it started from.
                    if ((offset > 0 && !isAtTop()) || (offset < 0 && !isAtBottom())) {
                        // A drag back past the start point stops at zero instead of pulling at the
                        // opposite end.
                        offset = 0;
                    }
                    setOffset(offset);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                overScrolling = false;
                springBack();
                return true;
        }
        // Other actions, such as extra pointers, go to FrameLayout's handling.
        return super.onTouchEvent(ev);
    }

    private float getDelta(MotionEvent ev) {
        // Positive results mean right or down movement since the down event.
        return getOverScrollDirection() == ScrollDirection.Horizontal ? ev.getX() - downX : ev.getY() - downY;
    }

    private float getCrossDelta(MotionEvent ev) {
        return getOverScrollDirection() == ScrollDirection.Horizontal ? ev.getY() - downY : ev.getX() - downX;
    }

    private void setOffset(float offset) {
        // Stops a running spring-back so it does not fight the new offset from the finger.
        overScrollView.animate().cancel();
        if (getOverScrollDirection() == ScrollDirection.Horizontal) {
            overScrollView.setTranslationX(offset);
        } else {
            overScrollView.setTranslationY(offset);
        }
    }

    private void springBack() {
        // Both axes are reset whatever the direction, so a translation on either axis returns to
        // zero.
        overScrollView.animate()
                .translationX(0)
                .translationY(0)
                .setDuration(SPRING_BACK_DURATION)
                .setInterpolator(new DecelerateInterpolator())
                .start();
    }
}
