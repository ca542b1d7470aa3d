/*
 * Forwards every onScrollChanged to one optional listener after the platform has updated its own
 * state, passing itself along so that one listener shared by many rows can tell which row moved.
 */
package com.talvidor.portfoliosmodule.list.view.horizontal;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

/**
 * A horizontal scroll view that reports each change of its scroll offset, so that the rows of the
 * landscape watchlist can scroll together.
 */
public class CustomHorizontalScrollView extends HorizontalScrollView {
    private OnHorizontalScrollListener scrollListener;

    public CustomHorizontalScrollView(Context context) {
        super(context);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomHorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Only one listener is held; a new call replaces the old one, and null stops the reports.
     */
    public void setOnHorizontalScrollListener(OnHorizontalScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so getScrollX() already returns x when the listener is called.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollListener != null) {
            scrollListener.onScroll(this, x, y, oldX, oldY);
        }
    }

    public interface OnHorizontalScrollListener {
        /**
         * x and y are the new scroll offsets and oldX and oldY the previous ones, in pixels.
         */
        void onScroll(CustomHorizontalScrollView view, int x, int y, int oldX, int oldY);
    }
}
