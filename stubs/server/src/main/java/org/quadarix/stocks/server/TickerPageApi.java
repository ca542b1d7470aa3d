// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.ZonedDateTime;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the quote gateway (QUOTEAPI_GW) calls of the ticker page's tabs that
 * QuoteApi does not answer (FastjsonQuoteGwInterface): the company profile (the company's name from data/tickers.json),
 * and the sector, holders, analysis, quant rating, finance, peer, short interest, money flow and chip distribution
 * cards, which the data files have no figures for. Those answer a known ticker with no rows, and the page shows the cards
 * empty; an unknown ticker is refused as the quote routes refuse it. The user's notes on tickers (UserApiInterface's memos) are kept in memory and
 * read back.
 */
public class TickerPageApi {

    private final MarketData market;
    private final UserApi users;
    /**
     * User id to ticker id to that user's note on the ticker (Memo).
     */
    private final Map<String, Map<String, JsonObject>> memos = new ConcurrentHashMap<>();

    public TickerPageApi(MarketData market, UserApi users) {
        this.market = market;
        this.users = users;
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
        routes.get("api/information/financial/getPeerComparison", r -> none(market.require(r.param("tickerId")), new JsonObject()));
        // The signed-in user's notes (NotesEditActivity): those on one ticker, or all of them.
        routes.get("api/user/v1/memos/queryAll", r -> {
            Map<String, JsonObject> own = memos(r);
            JsonArray list = new JsonArray();
            String tickerId = r.param("tickerId", "");
            own.forEach((id, memo) -> {
                if (tickerId.isEmpty() || id.equals(tickerId)) list.add(memo);
            });
            return list;
        });
        routes.post("api/user/v1/memos/saveOrUpdate", this::saveMemo);
    }

    private Map<String, JsonObject> memos(Routes.Request r) throws Routes.ApiError {
        return memos.computeIfAbsent(users.user(r).get("userId").getAsString(), k -> new ConcurrentHashMap<>());
    }

    /**
     * Keeps the note the request sends on its ticker (which must be known), replacing the user's earlier one there; it
     * keeps its first creation time and takes the time of this save as its update time.
     */
    private JsonObject saveMemo(Routes.Request r) throws Routes.ApiError {
        JsonObject sent = r.json();
        MarketData.Ticker t = market.require(String.valueOf(sent.get("tickerId").getAsLong()));
        Map<String, JsonObject> own = memos(r);
        JsonObject before = own.get(t.id());
        String now = MarketData.iso(ZonedDateTime.now());
        JsonObject memo = new JsonObject();
        memo.addProperty("tickerId", Long.parseLong(t.id()));
        memo.addProperty("tickerName", sent.has("tickerName") && !sent.get("tickerName").isJsonNull() ? sent.get("tickerName").getAsString() : t.name());
        memo.add("symbol", t.identity.get("symbol"));
        memo.add("content", sent.get("content"));
        memo.addProperty("type", sent.has("type") ? sent.get("type").getAsInt() : 0);
        memo.addProperty("createTime", before == null ? now : before.get("createTime").getAsString());
        memo.addProperty("updateTime", now);
        own.put(t.id(), memo);
        return memo;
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
