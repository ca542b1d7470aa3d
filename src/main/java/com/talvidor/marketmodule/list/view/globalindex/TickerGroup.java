package com.talvidor.marketmodule.list.view.globalindex;

import com.talvidor.core.framework.bean.Ticker;

import java.io.Serializable;
import java.util.List;

/**
 * One group of the global index card's data: the index tickers of one area of the map.
 */
public class TickerGroup implements Serializable {
    public List<Ticker> tickerTuples;
}
