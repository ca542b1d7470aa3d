package com.talvidor.ticker.detail.tab.indices.etf.listener;

import com.talvidor.commonmodule.position.model.TickerItemData;

/**
 * Hears pushed quote changes of a ticker list, by the row's position in the list. Each list model
 * reports through one of the two callbacks, so both have empty defaults.
 */
public interface EtfListener {
    default void onQuoteChanged(int changeIndex, TickerItemData data) {
    }

    default void onItemChanged(int index, TickerItemData data) {
    }
}
