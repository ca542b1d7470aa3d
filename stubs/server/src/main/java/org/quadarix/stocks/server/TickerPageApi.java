// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Replacement server for the app's own APIs: the quote gateway (QUOTEAPI_GW) calls of the ticker page's tabs that
 * QuoteApi does not answer (FastjsonQuoteGwInterface): the analysis, quant rating, finance, peer, short interest and
 * chip distribution cards, which data/tickers.json has no figures for. They answer a known ticker with no rows, and the
 * page shows those cards empty; an unknown ticker is refused as the quote routes refuse it.
 */
public class TickerPageApi {

    private final MarketData market;

    public TickerPageApi(MarketData market) {
        this.market = market;
    }

    public void register(Routes routes) {
        // Cards whose figures the data files do not hold: the ticker is checked, no rows come back.
        routes.get("api/information/brief/shortInterest", r -> none(market.require(r.param("tickerId")), new JsonArray()));
        routes.get("api/quotes/chip/queryLatest", r -> chips(market.require(r.param("tickerId"))));
        routes.get("api/information/securities/analysis", r -> none(market.require(r.param("tickerId")), new JsonObject()));
        routes.get("api/analytics/rating/indicators", r -> none(market.require(r.param("tickerId")), new JsonObject()));
        routes.get("api/information/financial/getFinanceIndicator", r -> none(market.require(r.param("tickerId")), new JsonObject()));
        routes.get("api/information/financial/getPeerComparison", r -> none(market.require(r.param("tickerId")), new JsonObject()));
    }

    /**
     * No rows for a ticker the data knows (an unknown one has already been refused as the other routes refuse it).
     */
    private static Object none(MarketData.Ticker known, Object empty) {
        return empty;
    }

    /**
     * The chip distribution (CYQChartResData) in the ticker's time zone, with no days: holdings by price are not in
     * the data.
     */
    private static JsonObject chips(MarketData.Ticker t) {
        JsonObject res = new JsonObject();
        res.add("tz", t.identity.get("timeZone"));
        res.add("data", new JsonArray());
        return res;
    }
}
