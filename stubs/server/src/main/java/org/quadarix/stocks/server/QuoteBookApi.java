// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.List;

/**
 * Replacement server for the app's own APIs: a ticker's book as the watchlist rows, the order
 * ticket and the total view read it (FastjsonQuoteGwInterface getTickerOrderBook, getNbboPrice,
 * getNoiiData, getBrokerInfoList), a crypto's introduction (getCryptoBrief) and the home page's
 * index card (queryIndexList, saveCardTickers), from the minute bars of data/tickers.json and
 * data/quotes.json.
 */
public class QuoteBookApi {

    /** The auction's imbalance is shown over the ten minutes before the cross. */
    private static final int AUCTION_MINUTES = 10;

    private final MarketData market;
    private final JsonObject quotes;
    private final UserApi users;

    public QuoteBookApi(MarketData market, JsonObject quotes, UserApi users) {
        this.market = market;
        this.quotes = quotes;
        this.users = users;
    }

    public void register(Routes routes) {
        // The watchlist rows' best ask and bid (OrderBookItem), for the tickers of ids.
        routes.get("api/bgw/quote/orderBook", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.param("ids", "").split(",")) {
                MarketData.Ticker t = market.get(id);
                if (t == null) continue;
                JsonObject item = new JsonObject();
                item.addProperty("tickerId", t.id());
                item.add("askList", QuoteApi.levels(market, t, 1, 0.01));
                item.add("bidList", QuoteApi.levels(market, t, 1, -0.01));
                list.add(item);
            }
            return list;
        });
        // The order ticket's national best bid and offer with the last trade (QuoteSnapshot).
        routes.get("api/quotes/ticker/getPrice", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            List<MarketData.Bar> m = market.todayMinutes(t);
            JsonObject snapshot = new JsonObject();
            snapshot.addProperty("close", MarketData.money(market.price(t)));
            snapshot.addProperty("tradeVol", String.valueOf(m.get(m.size() - 1).volume));
            snapshot.add("trdEx", t.identity.get("exchangeCode"));
            snapshot.add("askList", QuoteApi.levels(market, t, 1, 0.01));
            snapshot.add("bidList", QuoteApi.levels(market, t, 1, -0.01));
            // The best bid and ask are quoted at the ticker's own exchange.
            for (String side : new String[]{"askList", "bidList"}) {
                snapshot.getAsJsonArray(side).get(0).getAsJsonObject().add("quoteEx", t.identity.get("exchangeCode"));
            }
            return snapshot;
        });
        routes.get("api/quotes/noii/query", r -> noii(market.require(r.param("tickerId")), r.param("status")));
        // The brokers' names of the broker queue (HkFinderNameEntry), from data/quotes.json.
        routes.get("api/quote/broker/list", r -> quotes.get("brokers"));
        // A crypto's introduction (CryptoBriefBean), from data/quotes.json.
        routes.get("api/bgw/crypto/brief", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            JsonObject brief = new JsonObject();
            if (quotes.getAsJsonObject("cryptoBriefs").has(t.id())) brief.add("cryptoBrief", quotes.getAsJsonObject("cryptoBriefs").get(t.id()));
            return brief;
        });
        // The tickers of the home page's index card (CardIndexCheckResponse) with their quotes in
        // their order: the user's own once saved (each save moves the version on), else
        // data/quotes.json's at version 0; result tells whether the version asked with is behind.
        routes.get("api/personal/card/check", r -> {
            JsonObject user = users.userOrNull(r);
            JsonArray ids = user != null && user.has("cardTickers") ? user.getAsJsonArray("cardTickers") : quotes.getAsJsonArray("indexCard");
            int version = user != null && user.has("cardVersion") ? user.get("cardVersion").getAsInt() : 0;
            JsonArray list = new JsonArray();
            for (JsonElement id : ids) {
                MarketData.Ticker t = market.get(id.getAsString());
                if (t == null) continue;
                JsonObject quote = market.quote(t);
                quote.addProperty("sortOrder", list.size());
                list.add(quote);
            }
            JsonObject response = new JsonObject();
            response.addProperty("result", version != Integer.parseInt(r.param("version", "-1")));
            response.addProperty("version", version);
            response.add("tickerList", list);
            return response;
        });
        routes.post("api/personal/card/save", r -> {
            JsonObject user = users.user(r);
            java.util.List<JsonObject> tickers = new java.util.ArrayList<>();
            if (r.json().has("tickers")) {
                for (JsonElement e : r.json().getAsJsonArray("tickers")) tickers.add(e.getAsJsonObject());
            }
            tickers.sort(java.util.Comparator.comparingInt(o -> o.has("sortOrder") ? o.get("sortOrder").getAsInt() : 0));
            JsonArray ids = new JsonArray();
            for (JsonObject ticker : tickers) ids.add(market.require(ticker.get("tickerId").getAsString()).id());
            synchronized (user) {
                user.add("cardTickers", ids);
                user.addProperty("cardVersion", user.has("cardVersion") ? user.get("cardVersion").getAsInt() + 1 : 1);
            }
            return null;
        });
    }

    /**
     * The net order imbalance of the opening cross (status open: the session's first ten minutes)
     * or of the closing cross (close, the default once the session has reached its last ten
     * minutes: those so far). Each minute is a point: the reference price its close, the near price
     * the volume-weighted price of the period so far and the far price the close moved by the
     * minute's range towards the imbalance; the imbalance is the volume of the rising minutes less
     * that of the falling ones, bought when positive.
     */
    private JsonObject noii(MarketData.Ticker t, String status) {
        List<MarketData.Bar> today = market.todayMinutes(t);
        int closeFrom = t.minutes.size() - AUCTION_MINUTES;
        boolean open = status == null || status.isEmpty() ? today.size() <= closeFrom : "open".equals(status);
        List<MarketData.Bar> period = open ? today.subList(0, Math.min(AUCTION_MINUTES, today.size()))
                : today.size() > closeFrom ? today.subList(closeFrom, today.size()) : today.subList(0, 0);
        long bought = 0, sold = 0, volume = 0;
        double amount = 0;
        JsonArray points = new JsonArray();
        String near = null, far = null, ref = null;
        for (MarketData.Bar b : period) {
            if (b.close > b.open) bought += b.volume;
            if (b.close < b.open) sold += b.volume;
            volume += b.volume;
            amount += b.close * b.volume;
            double side = Math.signum(bought - sold);
            ref = MarketData.money(b.close);
            near = MarketData.money(amount / volume);
            far = MarketData.money(b.close + side * (b.high - b.low));
            JsonObject point = new JsonObject();
            point.addProperty("imbRefPrice", ref);
            point.addProperty("imbNearPrice", near);
            point.addProperty("imbFarPrice", far);
            point.addProperty("tradeTime", b.time.plusMinutes(1).toInstant().toEpochMilli());
            points.add(point);
        }
        List<MarketData.Bar> window = open ? t.minutes.subList(0, AUCTION_MINUTES) : t.minutes.subList(closeFrom, t.minutes.size());
        JsonObject date = new JsonObject();
        date.addProperty("status", open ? "open" : "close");
        date.addProperty("start", window.get(0).time.toInstant().toEpochMilli());
        date.addProperty("end", window.get(window.size() - 1).time.plusMinutes(1).toInstant().toEpochMilli());
        JsonArray dates = new JsonArray();
        dates.add(date);
        JsonObject bean = new JsonObject();
        bean.addProperty("tickerId", Long.parseLong(t.id()));
        bean.addProperty("imbActTp", open ? "O" : "C");
        bean.addProperty("imbRefPrice", ref);
        bean.addProperty("imbNearPrice", near);
        bean.addProperty("imbFarPrice", far);
        bean.addProperty("imbVarIndicator", 0);
        bean.addProperty("imbShares", String.valueOf(Math.abs(bought - sold)));
        bean.addProperty("pairedShares", String.valueOf(Math.min(bought, sold)));
        bean.addProperty("imbSide", bought > sold ? 1 : bought < sold ? 2 : 0);
        if (!period.isEmpty()) bean.addProperty("imbTime", period.get(period.size() - 1).time.plusMinutes(1).toInstant().toEpochMilli());
        bean.addProperty("show", period.isEmpty() ? 0 : 1);
        bean.addProperty("start", window.get(0).time.toInstant().toEpochMilli());
        bean.addProperty("totalCount", points.size());
        bean.addProperty("utcOffset", "-05:00");
        bean.add("dates", dates);
        bean.add("datas", points);
        return bean;
    }
}
