package com.talvidor.library.broker.common.home.view.state.active.overview.position.view;

/**
 * Receives new and previous scroll offsets, in pixels, from TradeCustomHorizontalScrollView.
 */
public interface HorizontalScrollListener {
    /**
     * Called when the scroll view scrolls.
     *
     * @param scrollView the TradeCustomHorizontalScrollView
     * @param x          Current scroll position on the x
     * @param y          Current scroll position on the y
     * @param oldX       Previous scroll position on the x
     * @param oldY       Previous scroll position on the y
     */
    void onScrolled(TradeCustomHorizontalScrollView scrollView, int x, int y, int oldX, int oldY);
}
