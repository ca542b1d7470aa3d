package com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market;

import com.talvidor.core.framework.bean.Ticker;

import java.io.Serializable;
import java.util.Map;

/**
 * One row of a market list (rankings, calendars, dividends ...): the ticker with its quote, and
 * the row's own columns by name ("changeRatio", "releaseDate", "dividend" ...) as text.
 */
public class MarketCommonItemBean implements Serializable {
    public Ticker ticker;
    public Map<String, String> values;
}
