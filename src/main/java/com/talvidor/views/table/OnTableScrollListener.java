package com.talvidor.views.table;

/**
 * Told when a table's horizontally scrolling part (header or row) moves.
 */
public interface OnTableScrollListener {

    void onScrollChanged(TableCustomHorizontalScrollView scrollView, int x, int y, int oldx, int oldy);
}
