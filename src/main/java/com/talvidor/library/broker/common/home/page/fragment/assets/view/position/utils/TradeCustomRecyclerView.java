/*
 * A RecyclerView that decides for each gesture whether a drag is vertical or horizontal and passes
 * that decision to its TradeLayoutV2Manager, which gates scrolling. A down in idle state allows
 * both directions, and a down outside the table range then turns horizontal off. The first move
 * past the touch slop along its dominant axis turns off the other axis and notifies the listener
 * with 0 for horizontal or 1 for vertical. The view itself reports that it cannot scroll
 * horizontally.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.views.table.TableRangeKt;
import com.talvidor.views.table.TableCustomRecyclerView;

public class TradeCustomRecyclerView extends RecyclerView {
    /**
     * Set only on ACTION_DOWN, so each move's deltas are measured from the down point, not from
     * the previous move.
     */
    private float lastTouchY;
    private float lastTouchX;
    /**
     * The platform's scaled touch slop, in pixels.
     */
    private int touchSlop;
    private TradeLayoutV2Manager layoutManager;
    /**
     * Both flags are true from the down until one axis wins.
     */
    private boolean verticalPending = false, horizontalPending = false;
    private TableCustomRecyclerView.OnScrollDirectionChangeListener scrollDirectionListener;

    public TradeCustomRecyclerView(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TradeCustomRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public TradeCustomRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * Only a TradeLayoutV2Manager is stored. Other managers go to RecyclerView but do not replace
     * the stored reference.
     */
    @Override
    public void setLayoutManager(LayoutManager layout) {
        super.setLayoutManager(layout);
        if (layout instanceof TradeLayoutV2Manager) {
            this.layoutManager = (TradeLayoutV2Manager) layout;
        }
    }

    public void setOnScrollDirectionChangeListener(TableCustomRecyclerView.OnScrollDirectionChangeListener listener) {
        this.scrollDirectionListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getY();
                lastTouchX = ev.getX();
                // While a fling or drag is still running, a down does not reset the flags, so the
                // direction chosen earlier stays in force.
                if (getScrollState() == SCROLL_STATE_IDLE) {
                    beginTouchTracking();
                }
                // Runs after beginTouchTracking, so it can turn horizontal back off for a touch
                // outside the table range.
                endHorizontalTouchIfOutside(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                final float y = ev.getY();
                final float x = ev.getX();
                float deltaX = Math.abs(x - lastTouchX);
                float deltaY = Math.abs(y - lastTouchY);
                // A decision is made only while both flags are pending, so at most one axis is
                // locked per gesture. Example with a slop of 8: a down at (100,100) then a move to
                // (112,103) gives deltaX 12 and deltaY 3, which disables vertical and reports 0.
                if (layoutManager != null && verticalPending && horizontalPending) {
                    if (deltaX > touchSlop && deltaX > deltaY) {
                        verticalPending = false;
                        layoutManager.setVerticalScrollAllowed(verticalPending);
                        if (scrollDirectionListener != null) {
                            // horizontal
                            scrollDirectionListener.onDirectionChanged(0);
                        }
                    }
                    if (deltaY > touchSlop && deltaX < deltaY) {
                        horizontalPending = false;
                        layoutManager.setHorizontalScrollAllowed(horizontalPending);
                        if (scrollDirectionListener != null) {
                            // vertical
                            scrollDirectionListener.onDirectionChanged(1);
                        }
                    }
                }
                break;
        }
        // The flags are updated before super runs, so the manager already sees the new permissions
        // for this same event.
        return super.dispatchTouchEvent(ev);
    }

    /**
     * The range test is delegated to TableRangeKt.isInTableRange.
     */
    private void endHorizontalTouchIfOutside(MotionEvent ev) {
        if (!TableRangeKt.isInTableRange(this, ev)) {
            horizontalPending = false;
            if (layoutManager != null) {
                layoutManager.setHorizontalScrollAllowed(horizontalPending);
            }
        }
    }

    private void beginTouchTracking() {
        verticalPending = true;
        horizontalPending = true;
        if (layoutManager != null) {
            layoutManager.setHorizontalScrollAllowed(true);
            layoutManager.setVerticalScrollAllowed(verticalPending);
        }
    }

    /**
     * Always false in both directions, whatever the layout manager allows.
     */
    @Override
    public boolean canScrollHorizontally(int direction) {
        return false;
    }
}
