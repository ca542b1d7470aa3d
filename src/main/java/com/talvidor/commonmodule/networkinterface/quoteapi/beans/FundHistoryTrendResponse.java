package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The history trend of a ticker (api/fund/history/trend): its id, region and time zone and its
 * days, newest first.
 */
public class FundHistoryTrendResponse implements Serializable {
    public String tickerId;
    public Integer regionId;
    public String timeZone;
    public List<TickerCandleBase> tickerKDatas;

    /**
     * The trend as chart models read it. The days are a new list, so a model that reorders them
     * leaves this response as it came.
     */
    public TickerCandleListBase covertToTickerCandleListBase() {
        TickerCandleListBase base = new TickerCandleListBase();
        base.tickerId = tickerId;
        base.regionId = regionId;
        base.timeZone = timeZone;
        base.tickerKDatas = tickerKDatas == null ? new ArrayList<>() : new ArrayList<>(tickerKDatas);
        return base;
    }
}
