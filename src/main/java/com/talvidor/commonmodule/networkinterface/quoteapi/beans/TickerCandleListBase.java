package com.talvidor.commonmodule.networkinterface.quoteapi.beans;

import java.io.Serializable;
import java.util.List;

/**
 * A ticker's trend chart: its id, region and time zone, and its days, newest first.
 */
public class TickerCandleListBase implements Serializable {
    public String tickerId;
    public Integer regionId;
    public String timeZone;
    public List<TickerCandleBase> tickerKDatas;
}
