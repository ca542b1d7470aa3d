/*
 * Lets a RecyclerView list be dragged past its first or last item: every scroll goes through
 * overScrollBy, which hands the part the plain linear scroll cannot use to offsetBy, shifting all
 * rows by half of it and keeping the total in overScrollOffset. A scroll listener added in the
 * constructor starts springBack whenever the state leaves dragging, and cancels it when a new drag
 * starts. A completed layout drops the offset.
 */
package com.talvidor.views.recyclerview;

import android.animation.ValueAnimator;
import android.view.animation.DecelerateInterpolator;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Linear layout manager whose list can be dragged past its first or last item by up to
 * maxOverScroll pixels, at half the finger's distance; the rows spring back when the drag ends.
 */
public class OverScrollLinearLayoutManager extends LinearLayoutManager {

    private static final int DEFAULT_MAX_OVER_SCROLL_DP = 60;
    private static final int SPRING_BACK_DURATION = 250;

    private final RecyclerView recyclerView;
    private int maxOverScroll;
    /**
     * Distance scrolled past the end, in the sign of the scroll that caused it.
     */
    private int overScrollOffset;
    private ValueAnimator springBack;

    public OverScrollLinearLayoutManager(RecyclerView recyclerView) {
        this(recyclerView, VERTICAL, false);
    }

    public OverScrollLinearLayoutManager(RecyclerView recyclerView, int orientation, boolean reverseLayout) {
        super(recyclerView.getContext(), orientation, reverseLayout);
        this.recyclerView = recyclerView;
        // 60 dp in pixels, truncated, e.g. 150 px at density 2.5.
        this.maxOverScroll = (int) (DEFAULT_MAX_OVER_SCROLL_DP * recyclerView.getResources().getDisplayMetrics().density);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int newState) {
                // Idle and settling both end the drag and start the return, and a new drag stops a
                // running return so the finger takes over the offset.
                if (newState != RecyclerView.SCROLL_STATE_DRAGGING) {
                    springBack();
                } else if (springBack != null) {
                    springBack.cancel();
                }
            }
        });
    }

    public void setMaxOverScroll(int maxOverScroll) {
        this.maxOverScroll = maxOverScroll;
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return overScrollBy(dy, recycler, state);
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return overScrollBy(dx, recycler, state);
    }

    private int superScrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return getOrientation() == VERTICAL
                ? super.scrollVerticallyBy(delta, recycler, state)
                : super.scrollHorizontallyBy(delta, recycler, state);
    }

    private int overScrollBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int consumed = 0;
        // A scroll back toward the content first takes back the over-scroll.
        if (overScrollOffset != 0 && delta != 0 && (delta > 0) != (overScrollOffset > 0)) {
            // Example: offset 30 and delta -50 give back -30, leaving -20 for the normal scroll;
            // delta -10 gives back -10, offsets to 20, and returns -10.
            int back = Math.abs(delta) >= Math.abs(overScrollOffset) ? -overScrollOffset : delta;
            offsetBy(back);
            consumed += back;
            delta -= back;
        }
        if (delta == 0) {
            return consumed;
        }
        int scrolled = superScrollBy(delta, recycler, state);
        consumed += scrolled;
        int rest = delta - scrolled;
        // Only a finger drag over-scrolls, and the whole rest is reported as consumed while the
        // rows move by half, clamped to ±maxOverScroll. Example: offset 0, rest 40, max 150 gives
        // 20; a rest of 1 halves to 0 and moves nothing.
        if (rest != 0 && maxOverScroll > 0
                && recyclerView.getScrollState() == RecyclerView.SCROLL_STATE_DRAGGING) {
            int target = Math.max(-maxOverScroll, Math.min(maxOverScroll, overScrollOffset + rest / 2));
            offsetBy(target - overScrollOffset);
            consumed += rest;
        }
        return consumed;
    }

    /**
     * The offset keeps the scroll's sign and the rows move the opposite way, so running past the
     * end moves them up (or left).
     */
    private void offsetBy(int delta) {
        overScrollOffset += delta;
        if (getOrientation() == VERTICAL) {
            offsetChildrenVertical(-delta);
        } else {
            offsetChildrenHorizontal(-delta);
        }
    }

    private void springBack() {
        if (springBack != null) {
            springBack.cancel();
        }
        if (overScrollOffset == 0) {
            return;
        }
        springBack = ValueAnimator.ofInt(overScrollOffset, 0);
        springBack.setDuration(SPRING_BACK_DURATION);
        springBack.setInterpolator(new DecelerateInterpolator());
        // Each frame moves by the animated value minus the current offset, so the offset ends at
        // exactly zero.
        springBack.addUpdateListener(animation -> offsetBy((Integer) animation.getAnimatedValue() - overScrollOffset));
        springBack.start();
    }

    @Override
    public void onLayoutCompleted(RecyclerView.State state) {
        super.onLayoutCompleted(state);
        // A new layout puts the rows back in place.
        if (springBack != null) {
            springBack.cancel();
        }
        overScrollOffset = 0;
    }
}
