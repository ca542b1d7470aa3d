package com.talvidor.financechats.trade.listener;

/**
 * Told when the trade panel under the full-screen chart opens or closes (TradeLayoutManager), so the
 * chart parts can follow the new height.
 */
public interface TradeListener {
    /**
     * @param expand  true when the panel opened
     * @param animate true when the change is animated
     */
    void onExpandStateChanged(boolean expand, boolean animate);
}
