/*
 * Makes the list take over a gesture only once the tracked pointer has moved farther than
 * touchSlop along a direction the layout manager can scroll. DOWN, POINTER_DOWN and POINTER_UP
 * only record which pointer is tracked and where it started. MOVE measures from that start point,
 * and only a passing slop test lets RecyclerView's own interception run. touchSlop starts at the
 * system's scaled value and is recomputed whenever setScrollingTouchSlop receives a known
 * constant.
 */
package com.talvidor.commonmodule.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.core.view.MotionEventCompat;
import androidx.core.view.ViewConfigurationCompat;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 只有在 LayoutManager 可滚动的方向上移动超过 touchSlop 时，才拦截 ACTION_MOVE 事件。
 */
public class BetterRecyclerView extends RecyclerView {

    /**
     * Pointer whose movement is measured against initialX/initialY. It is replaced on every DOWN
     * and POINTER_DOWN, and on POINTER_UP of the tracked pointer.
     */
    private int activePointerId = MotionEvent.INVALID_POINTER_ID;
    /**
     * Start position of the tracked pointer, rounded to whole pixels, used as the origin for dx
     * and dy on MOVE.
     */
    private int initialX;
    private int initialY;
    /**
     * Pixel distance a drag must exceed before this view will intercept it.
     */
    private int touchSlop;

    public BetterRecyclerView(Context context) {
        this(context, null);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BetterRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    @Override
    public void setScrollingTouchSlop(int slopConstant) {
        super.setScrollingTouchSlop(slopConstant);
        final ViewConfiguration vc = ViewConfiguration.get(getContext());
        // Only the two known constants update touchSlop; any other value leaves it as it was.
        switch (slopConstant) {
            case TOUCH_SLOP_DEFAULT:
                touchSlop = vc.getScaledTouchSlop();
                break;
            case TOUCH_SLOP_PAGING:
                touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(vc);
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        final int action = MotionEventCompat.getActionMasked(ev);
        final int actionIndex = MotionEventCompat.getActionIndex(ev);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(ev, 0);
                // Adding 0.5f before truncating rounds a non-negative coordinate to the nearest
                // pixel, for example 10.6 becomes 11 and 10.4 becomes 10.
                initialX = (int) (ev.getX() + 0.5f);
                initialY = (int) (ev.getY() + 0.5f);
                return super.onInterceptTouchEvent(ev);
            case MotionEventCompat.ACTION_POINTER_DOWN:
                // A newly pressed finger becomes the tracked pointer, so the slop distance is
                // measured again from where that finger landed.
                activePointerId = MotionEventCompat.getPointerId(ev, actionIndex);
                initialX = (int) (MotionEventCompat.getX(ev, actionIndex) + 0.5f);
                initialY = (int) (MotionEventCompat.getY(ev, actionIndex) + 0.5f);
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_POINTER_UP:
                if (MotionEventCompat.getPointerId(ev, actionIndex) == activePointerId) {
                    // When the tracked finger lifts, tracking moves to index 1 if it was at index
                    // 0 and to index 0 otherwise, and the start point resets to that pointer's
                    // position.
                    final int newIndex = actionIndex == 0 ? 1 : 0;
                    activePointerId = MotionEventCompat.getPointerId(ev, newIndex);
                    initialX = (int) (MotionEventCompat.getX(ev, newIndex) + 0.5f);
                    initialY = (int) (MotionEventCompat.getY(ev, newIndex) + 0.5f);
                }
                return super.onInterceptTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                final int index = MotionEventCompat.findPointerIndex(ev, activePointerId);
                // The tracked pointer is absent from this event, for example while the id is still
                // INVALID_POINTER_ID, so the move is not intercepted and RecyclerView is not
                // consulted.
                if (index < 0) {
                    return false;
                }

                final int x = (int) (MotionEventCompat.getX(ev, index) + 0.5f);
                final int y = (int) (MotionEventCompat.getY(ev, index) + 0.5f);
                // The slop test only guards the start of a drag; once RecyclerView is dragging,
                // its own interception decides.
                if (getScrollState() != SCROLL_STATE_DRAGGING) {
                    final int dx = x - initialX;
                    final int dy = y - initialY;
                    boolean startScroll = false;
                    final boolean canScrollHorizontally = getLayoutManager().canScrollHorizontally();
                    final boolean canScrollVertically = getLayoutManager().canScrollVertically();
                    // For dx=20, dy=30 and slop 8, a list that scrolls only horizontally fails
                    // this test because |dx| < |dy|, while a list that scrolls both ways passes
                    // it.
                    if (canScrollHorizontally && Math.abs(dx) > touchSlop && (Math.abs(dx) >= Math.abs(dy) || canScrollVertically)) {
                        startScroll = true;
                    }
                    if (canScrollVertically && Math.abs(dy) > touchSlop && (Math.abs(dy) >= Math.abs(dx) || canScrollHorizontally)) {
                        startScroll = true;
                    }
                    // super is consulted only when the slop test passed; a smaller or cross-axis
                    // move returns false without reaching RecyclerView.
                    return startScroll && super.onInterceptTouchEvent(ev);
                }
                return super.onInterceptTouchEvent(ev);
            default:
                return super.onInterceptTouchEvent(ev);
        }
    }

}
