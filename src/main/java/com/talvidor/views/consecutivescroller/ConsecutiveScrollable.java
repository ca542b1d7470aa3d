package com.talvidor.views.consecutivescroller;

import android.view.View;

import java.util.List;

/**
 * A child of ConsecutiveScrollerLayout that holds its own scrolling view (a list inside a card,
 * say). The layout scrolls the view named here once the child's top reaches the layout's top.
 */
public interface ConsecutiveScrollable {

    /**
     * The view that scrolls now.
     */
    View getCurrentScrollerView();

    /**
     * Every view inside this child that scrolls vertically.
     */
    List<View> getScrolledViews();
}
