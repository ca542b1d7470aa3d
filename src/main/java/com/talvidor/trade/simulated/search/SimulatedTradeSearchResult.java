/*
 * Serializable search reply holding its clientOrder tag, the returned tickers and whether more
 * pages follow.
 */
package com.talvidor.trade.simulated.search;

import com.talvidor.core.framework.bean.TickerBase;

import java.io.Serializable;
import java.util.List;

public class SimulatedTradeSearchResult implements Serializable {
    public String clientOrder;
    public List<TickerBase> data;
    public boolean hasMore;
}
