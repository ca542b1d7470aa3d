package com.talvidor.commonmodule.trade.tickerapi;

import com.talvidor.commonmodule.trade.tickerapi.data.TickerTipsListener;

import java.util.Date;

/**
 * The account's trades in one ticker as a chart marks them: setTime picks the account the records
 * are queried for, setDate the day from which on, and the callback gets the records each time they
 * load.
 */
public interface TickerChartApi {

    void setTime(long time);

    void setDate(Date filterDate);

    void setChartCallback(TickerTipsListener dataCallback);
}
