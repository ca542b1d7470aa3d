/*
 * Callback contract through which the search list reports a tapped row's position and item.
 */
package com.talvidor.trade.simulated.search;

public interface SearchItemClickListener {
    void onItemClick(int position, SimulatedTradeSearchItem item);
}
