package com.talvidor.library.broker.common.search;

/**
 * Callback for a tapped search row, given its adapter position and item.
 */
public interface TickerClickListener {

    void onTickerClick(int position, SearchItem item);

}
