/*
 * A sticky-header linear layout manager whose scroll directions are gated by flags that
 * TradeCustomRecyclerView sets during each touch. Horizontal scrolling is passed to each visible
 * row's scroll_layout instead of moving the list. By default vertical is allowed and horizontal is
 * not, and scrollEnabled switches off both directions when false.
 */
package com.talvidor.library.broker.common.home.page.fragment.assets.view.position.utils;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.library.broker.common.home.view.state.active.overview.position.view.TradeCustomHorizontalScrollView;
import com.talvidor.library.trade.R;
import com.talvidor.views.table.StickyHeadersLinearLayoutManager;
import com.talvidor.views.table.TableHeaderHost;

/**
 * T must be both an adapter and a TableHeaderHost, as the superclass requires.
 */
public class TradeLayoutV2Manager<T extends RecyclerView.Adapter & TableHeaderHost> extends StickyHeadersLinearLayoutManager<T> {
    private boolean verticalScrollAllowed = true;
    private boolean horizontalScrollAllowed = false;
    /**
     * A master switch: when it is false, both canScroll methods return false whatever the
     * direction flags say.
     */
    private boolean scrollEnabled = true;

    public TradeLayoutV2Manager(Context context) {
        super(context);
    }

    public void setVerticalScrollAllowed(boolean verticalScrollAllowed) {
        this.verticalScrollAllowed = verticalScrollAllowed;
    }

    public void setHorizontalScrollAllowed(boolean horizontalScrollAllowed) {
        this.horizontalScrollAllowed = horizontalScrollAllowed;
    }

    public void setScrollEnabled(boolean scrollEnabled) {
        this.scrollEnabled = scrollEnabled;
    }

    @Override
    public boolean canScrollHorizontally() {
        return scrollEnabled && horizontalScrollAllowed;
    }

    @Override
    public boolean canScrollVertically() {
        return scrollEnabled && verticalScrollAllowed;
    }

    /**
     * Each visible row whose scroll_layout is a TradeCustomHorizontalScrollView is scrolled by dx.
     * Rows whose scroll_layout is missing or of another type are skipped.
     */
    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        int firstPos = findFirstVisibleItemPosition();
        int lastPos = findLastVisibleItemPosition();
        boolean allCanScroll = true;
        for (int pos = firstPos; pos <= lastPos; pos++) {
            View itemView = findViewByPosition(pos);
            if (itemView == null) {
                continue;
            }
            View localScrollView = itemView.findViewById(R.id.scroll_layout);
            if (localScrollView instanceof TradeCustomHorizontalScrollView) {
                localScrollView.scrollBy(dx, 0);
                // canScrollHorizontally is checked after the scroll, so it tells whether that row
                // can still move further. Once a row reports false, later rows are still scrolled
                // but no longer checked. For example, with three rows, dx 20 and the middle row at
                // its end, the method returns 0.
                if (allCanScroll) {
                    allCanScroll = localScrollView.canScrollHorizontally(dx);
                }
            }

        }
        // Reports the whole dx as consumed only while every row can still scroll that way, else none.
        return allCanScroll ? dx : 0;
    }
}
