package com.talvidor.commonmodule.trade.tickerapi.data;

import com.talvidor.financechats.chart2.BuySellRecordList;

/**
 * Told when the buy and sell records of a ticker's account (the marks a chart draws at its trades)
 * have been loaded or refreshed.
 */
public interface BuySellRecordListener {
    void onBuySellRecordsLoaded(BuySellRecordList records);
}
