package com.talvidor.commonmodule.trade.tickerapi.data;

import com.talvidor.financechats.chart2.BuySellRecord;

import java.util.List;

/**
 * Told when the trades of a ticker that a shared chart marks as tips have been loaded; null when
 * they are cleared.
 */
public interface TickerTipsListener {
    void onBuySellTipsLoaded(List<BuySellRecord> tips);
}
