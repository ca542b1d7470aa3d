// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Replacement server for the app's own APIs: the quote gateway (QUOTEAPI_GW) calls of the ticker page's tabs that
 * QuoteApi does not answer (FastjsonQuoteGwInterface): the company profile (the company's name from data/tickers.json),
 * and the sector, holders, analysis, quant rating, finance, peer, short interest and chip distribution cards, which the data files
 * have no figures for. Those answer a known ticker with no rows, and the page shows the cards empty; an unknown ticker is
 * refused as the quote routes refuse it.
 */
public class TickerPageApi {

    private final MarketData market;

    public TickerPageApi(MarketData market) {
        this.market = market;
    }

    public void register(Routes routes) {
        // The company tab's profile (CompanyProfileHome): the company's name; no description, holders or officers are
        // in the data.
        routes.get("api/information/company/queryProfileHome", r -> profile(market.require(r.param("tickerId"))));
        routes.get("api/information/company/queryIndustrySector", r -> none(market.require(r.param("tickerId")), new JsonArray()));
        // The company's holders page (CompanyHoldingsActivity): no institutional or insider holdings are in the data.
        routes.get("api/information/company/queryHoldDetail", r -> none(market.require(r.param("tickerId")), new JsonObject()));
        routes.get("api/information/company/queryInsiderDetail", r -> none(market.require(r.param("tickerId")), new JsonObject()));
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

    private static JsonObject profile(MarketData.Ticker t) {
        JsonObject about = new JsonObject();
        about.addProperty("companyName", t.name());
        JsonObject home = new JsonObject();
        home.add("about", about);
        return home;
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
