package com.talvidor.marketmodule.list.view.base;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.bean.TickerQuote;

/**
 * Turns the ticker of a market list row into a quote of its own, so that a detail list can change
 * its price or change ratio without touching the row it came from.
 */
public class TickerConvertUtils {

    /**
     * A copy of the ticker's base and quote fields; null gives null.
     */
    public static TickerQuote convertTicker(TickerQuote ticker) {
        if (ticker == null) {
            return null;
        }
        return JSON.parseObject(JSON.toJSONString(ticker), TickerQuote.class);
    }
}
