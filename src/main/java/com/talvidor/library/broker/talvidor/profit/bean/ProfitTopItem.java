package com.talvidor.library.broker.talvidor.profit.bean;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;

/**
 * One row of a P/L ranking: the ticker and its P/L value as the server's string.
 */
public class ProfitTopItem implements Serializable {

    public TickerBase tickerTuple;

    public String value;
}
