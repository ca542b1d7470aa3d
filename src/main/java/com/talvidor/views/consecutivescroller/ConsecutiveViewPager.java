/*
 * Works out which nested scrolling list a ConsecutiveScrollerLayout should follow inside this
 * pager. getCurrentScrollerView picks the page under the pager's scroll offset and searches it for
 * a scroller, falling back to the pager itself. getScrolledViews collects one scroller per
 * attached page. Both rely on findScroller's depth-first search.
 */
package com.talvidor.views.consecutivescroller;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager for use inside ConsecutiveScrollerLayout: the list on the page in view is the one that
 * scrolls on with the layout.
 */
public class ConsecutiveViewPager extends ViewPager implements ConsecutiveScrollable {

    public ConsecutiveViewPager(Context context) {
        super(context);
    }

    public ConsecutiveViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The page whose left edge is at the pager's scroll offset is the one shown.
     */
    @Override
    public View getCurrentScrollerView() {
        for (int i = 0; i < getChildCount(); i++) {
            View page = getChildAt(i);
            // The span is half-open, so on a page boundary only the next page matches: with
            // 1080-pixel pages and scrollX 1080, page 0 covers [0,1080) and fails, while page 1
            // covers [1080,2160) and matches.
            if (page.getLeft() <= getScrollX() && getScrollX() < page.getRight()) {
                View scroller = findScroller(page);
                if (scroller != null) {
                    return scroller;
                }
            }
        }
        // Reached when no page spans the offset or the matching page holds no scroller.
        return this;
    }

    @Override
    public List<View> getScrolledViews() {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < getChildCount(); i++) {
            // Covers every page currently attached as a child, not only the one in view.
            View scroller = findScroller(getChildAt(i));
            if (scroller != null) {
                views.add(scroller);
            }
        }
        return views;
    }

    private static View findScroller(View view) {
        // The search is depth-first in child order and stops at the first match. A nested
        // ConsecutiveScrollable answers for itself instead of being searched further.
        if (view instanceof RecyclerView || view instanceof ConsecutiveScrollable) {
            return view instanceof ConsecutiveScrollable
                    ? ((ConsecutiveScrollable) view).getCurrentScrollerView() : view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View found = findScroller(group.getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
