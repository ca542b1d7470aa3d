/*
 * Single-method callback that passes a BaseTickerTradeLayout to the caller.
 */
package com.talvidor.commonmodule.trade.tickerapi.listener;

import com.talvidor.commonmodule.trade.tickerapi.view.BaseTickerTradeLayout;

public interface TickerTradeLayoutListener {
    void onLayoutAttached(BaseTickerTradeLayout layout);
}
