/*
 * Moves a page root with a downward pull, then slides it out or back. A pull that starts on a
 * child is taken over in onInterceptTouchEvent once it passes the touch slop at a point where
 * nothing under the finger can scroll up. A gesture that no child took arrives straight at
 * onTouchEvent. Both paths share downY, lastY and dragging for the current gesture and meet in
 * startDrag and release.
 */
package com.talvidor.commonmodule.drag;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewConfiguration;
import android.widget.RelativeLayout;

/**
 * A page root that can be pulled down to close it. While drag is enabled, a downward pull moves
 * the layout with the finger; letting go past a third of its height slides it out and tells
 * onDragClose, otherwise it slides back and tells onDragReset.
 */
public class DragRelativeLayout extends RelativeLayout {
    private static final long ANIM_DURATION = 200L;
    /**
     * With a height of 900 px, the pull must be over 300 px to close.
     */
    private static final float CLOSE_RATIO = 1f / 3f;

    public interface DragListener {
        void onDragStart();

        /**
         * @param downMove the last move went down
         */
        void onDragStateChanged(boolean downMove);

        void onDragClose();

        void onDragReset();
    }

    private DragListener dragListener;
    private boolean dragEnable = true;
    private boolean dragging;
    private float downY;
    private float lastY;
    /**
     * Smallest move in px, scaled to the screen, that counts as a pull rather than a tap.
     */
    private final int touchSlop;

    public DragRelativeLayout(Context context) {
        this(context, null);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setDragListener(DragListener listener) {
        dragListener = listener;
    }

    public void setDragEnable(boolean enable) {
        dragEnable = enable;
    }

    private boolean canDrag() {
        return dragEnable && isEnabled();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canDrag()) {
            return super.onInterceptTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates do not shift as the layout itself is translated, so the
                // measured distance stays true while it moves.
                downY = ev.getRawY();
                lastY = downY;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a downward pull that no child can scroll further starts a drag.
                if (ev.getRawY() - downY > touchSlop && !canScrollVertically(-1)
                        && !childCanScrollUp(this, ev.getRawX(), ev.getRawY())) {
                    startDrag(ev.getRawY());
                    // Taking the gesture sends a cancel to the child and sends the later moves of
                    // the gesture to onTouchEvent.
                    return true;
                }
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!canDrag()) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                lastY = downY;
                // Claiming the down here, when no child did, is what lets the later moves of the
                // gesture arrive.
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    // Until the pull passes the slop nothing moves, and an upward move never
                    // starts a drag.
                    if (event.getRawY() - downY <= touchSlop) {
                        return true;
                    }
                    startDrag(event.getRawY());
                }
                float y = event.getRawY();
                // Adds the finger's step since lastY and clamps at 0, so the layout follows the
                // finger back up but never rises above its place: at 30 px, a 20 px step up gives
                // 10, and the next gives 0, not -10.
                setTranslationY(Math.max(0f, getTranslationY() + y - lastY));
                if (dragListener != null) {
                    dragListener.onDragStateChanged(y > lastY);
                }
                lastY = y;
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A gesture that never passed the slop ends with no animation and no callback.
                if (dragging) {
                    release();
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Walks the children from the last drawn, on top, down to the first, skipping hidden ones and
     * those whose screen bounds miss the point. Returns true as soon as one of them, or a
     * descendant under the point, can scroll up.
     */
    private boolean childCanScrollUp(ViewGroup parent, float rawX, float rawY) {
        int[] loc = new int[2];
        for (int i = parent.getChildCount() - 1; i >= 0; i--) {
            View child = parent.getChildAt(i);
            if (child.getVisibility() != VISIBLE) {
                continue;
            }
            child.getLocationOnScreen(loc);
            if (rawX < loc[0] || rawX >= loc[0] + child.getWidth()
                    || rawY < loc[1] || rawY >= loc[1] + child.getHeight()) {
                continue;
            }
            if (child.canScrollVertically(-1)) {
                return true;
            }
            if (child instanceof ViewGroup && childCanScrollUp((ViewGroup) child, rawX, rawY)) {
                return true;
            }
        }
        return false;
    }

    private void startDrag(float y) {
        dragging = true;
        // Measuring from here rather than from downY keeps the first move from jumping by the slop
        // distance.
        lastY = y;
        if (dragListener != null) {
            dragListener.onDragStart();
        }
    }

    private void release() {
        dragging = false;
        if (getTranslationY() > getHeight() * CLOSE_RATIO) {
            // The callbacks run only when the animation ends, and they use the listener set at
            // that time.
            animate().translationY(getHeight()).setDuration(ANIM_DURATION).withEndAction(() -> {
                if (dragListener != null) {
                    dragListener.onDragClose();
                }
            }).start();
        } else {
            animate().translationY(0f).setDuration(ANIM_DURATION).withEndAction(() -> {
                if (dragListener != null) {
                    dragListener.onDragReset();
                }
            }).start();
        }
    }
}
