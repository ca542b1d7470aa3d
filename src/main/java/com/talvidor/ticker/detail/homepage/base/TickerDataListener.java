/*
 * Callback for a ticker change state, implemented by both presenter bases.
 */
package com.talvidor.ticker.detail.homepage.base;

import com.talvidor.ticker.event.TickerChangeState;

public interface TickerDataListener  {
    void onTickerData(TickerChangeState state);
}
