/*
 * Adds fast scrolling to a RecyclerView by dragging along its right edge. The edge strip is 32 dp
 * wide; at density 3 that is 96 px. A press that starts in the strip while fast scroll is on is
 * intercepted. From then on, each down or move maps the touch's height to a fraction of the list,
 * and any other action ends the drag. For example, with 11 items, a touch at half the height
 * scrolls to position 0.5 × 10 = 5.
 */
package com.talvidor.portfoliosmodule.holding.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * A list that, with fast scroll on, jumps through its items when dragged along its right edge:
 * the touch's height picks the item in proportion.
 */
public class IndexableRecyclerView extends RecyclerView {
    private boolean fastScrollEnabled;
    private boolean fastScrolling;
    private final float edgeWidth;

    public IndexableRecyclerView(Context context) {
        this(context, null);
    }

    public IndexableRecyclerView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public IndexableRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        edgeWidth = 32 * context.getResources().getDisplayMetrics().density;
    }

    public void setFastScrollEnabled(boolean enabled) {
        this.fastScrollEnabled = enabled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Only a down inside the strip starts fast scrolling; a gesture begun elsewhere keeps the
        // normal scroll behaviour.
        if (fastScrollEnabled && e.getActionMasked() == MotionEvent.ACTION_DOWN && e.getX() >= getWidth() - edgeWidth) {
            fastScrolling = true;
            // Intercepting the down sends this gesture's events to this view's onTouchEvent, so
            // the first jump happens at once.
            return true;
        }
        return super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (!fastScrolling) {
            return super.onTouchEvent(e);
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                // Math.max(1, height) avoids dividing by zero before layout.
                scrollToFraction(e.getY() / Math.max(1, getHeight()));
                return true;
            default:
                // Up, cancel and any other action end the fast drag.
                fastScrolling = false;
                return true;
        }
    }

    private void scrollToFraction(float fraction) {
        Adapter adapter = getAdapter();
        if (adapter == null || adapter.getItemCount() == 0) {
            return;
        }
        // The fraction is clamped to 0..1, so a drag above or below the list stops at the first or
        // last item.
        int position = (int) (Math.max(0f, Math.min(1f, fraction)) * (adapter.getItemCount() - 1));
        if (getLayoutManager() instanceof LinearLayoutManager) {
            ((LinearLayoutManager) getLayoutManager()).scrollToPositionWithOffset(position, 0);
        } else {
            scrollToPosition(position);
        }
    }
}
