/*
 * Each touch passes through dispatchTouchEvent before the normal handling. A down stores its
 * point, and on later moves the longer of the two distances from that point picks an axis. That
 * choice is pushed to the TableLinearLayoutManager as an allow flag and reported to the listener.
 * A down while the list is still scrolling, as in a fling, keeps the previous gesture's lock.
 */
package com.talvidor.views.table;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The list of a table. Each gesture is locked to one axis: the first move past touch slop turns
 * the other axis off in the TableLinearLayoutManager until the list is idle again.
 */
public class TableCustomRecyclerView extends RecyclerView {
    /**
     * Where the current gesture's first finger went down; each move is measured from here, not
     * from the previous move.
     */
    private float downX;
    private float downY;
    /**
     * The platform's drag threshold in pixels, scaled to the screen; a move shorter than this
     * locks nothing.
     */
    private final int touchSlop;
    /**
     * Null when the layout manager is of another type; then no axis is ever locked.
     */
    private TableLinearLayoutManager tableLayoutManager;
    /**
     * Both pending flags are true while the gesture has picked no axis; the lock clears one of
     * them, so the choice is made at most once per gesture.
     */
    private boolean verticalPending;
    private boolean horizontalPending;
    private OnScrollDirectionChangeListener scrollDirectionListener;

    public TableCustomRecyclerView(Context context) {
        this(context, null);
    }

    public TableCustomRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TableCustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        tableLayoutManager = layout instanceof TableLinearLayoutManager ? (TableLinearLayoutManager) layout : null;
    }

    public void setOnScrollDirectionChangeListener(OnScrollDirectionChangeListener listener) {
        this.scrollDirectionListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Flags are reset only when no scroll is running, so a finger put down on a
                // flinging list keeps the axis that fling was locked to.
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    verticalPending = true;
                    horizontalPending = true;
                    if (tableLayoutManager != null) {
                        tableLayoutManager.setVerticalScrollAllowed(true);
                        tableLayoutManager.setHorizontalScrollAllowed(true);
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Worked case with a slop of 8: a move of 12 across and 5 down gives 12 > 8 and 12
                // > 5, so vertical scrolling is turned off and HORIZONTAL is reported; 6 and 4
                // pick nothing yet.
                float deltaX = Math.abs(ev.getX() - downX);
                float deltaY = Math.abs(ev.getY() - downY);
                if (tableLayoutManager != null && verticalPending && horizontalPending) {
                    // Equal distances past the slop match neither branch, so the choice waits for
                    // a later move.
                    if (deltaX > touchSlop && deltaX > deltaY) {
                        verticalPending = false;
                        tableLayoutManager.setVerticalScrollAllowed(false);
                        if (scrollDirectionListener != null) {
                            scrollDirectionListener.onDirectionChanged(OnScrollDirectionChangeListener.HORIZONTAL);
                        }
                    } else if (deltaY > touchSlop && deltaY > deltaX) {
                        horizontalPending = false;
                        tableLayoutManager.setHorizontalScrollAllowed(false);
                        if (scrollDirectionListener != null) {
                            scrollDirectionListener.onDirectionChanged(OnScrollDirectionChangeListener.VERTICAL);
                        }
                    }
                }
                break;
        }
        // Every event is passed on; the lock only changes what the layout manager allows.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Parents asking about horizontal scrolling get false, so a pager around the table keeps its
     * swipe; the rows are moved by the layout manager alone.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }

    /**
     * Told which axis a gesture was locked to: 0 horizontal, 1 vertical.
     */
    public interface OnScrollDirectionChangeListener {
        int HORIZONTAL = 0;
        int VERTICAL = 1;

        void onDirectionChanged(int direction);
    }
}
