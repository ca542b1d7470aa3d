package com.talvidor.core.framework.service.services.portfolio.bean.convert;

import com.google.gson.reflect.TypeToken;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.networkapi.logging.JsonUtils;

import java.lang.reflect.Type;
import java.util.Map;

/**
 * A watchlist entry as a quote row, as TickerBeanMapper makes a ticker of it: the shared fields
 * (the ticker's and the quote's: close, change, changeRatio, pPrice ...) go over by their JSON
 * names, secType and name by hand.
 */
public class TickerQuoteMapper {

    /**
     * Null for a null entry or one that does not parse.
     */
    public static TickerQuote toTickerQuote(PortfolioTicker ticker) {
        if (ticker == null) {
            return null;
        }
        Type type = new TypeToken<Map<String, Object>>() {}.getType();
        Map<String, Object> map = JsonUtils.fromJson(JsonUtils.toJson(ticker), type);
        if (map != null) {
            // secType is an int array there and secTypeArr here; it is set after parsing.
            map.remove("secType");
        }
        TickerQuote quote = JsonUtils.fromJson(JsonUtils.toJson(map), TickerQuote.class);
        if (quote != null) {
            quote.secType = ticker.secTypeArr;
            quote.name = ticker.symbolFullName;
        }
        return quote;
    }
}
