// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Replacement server for the app's own APIs: the calls that only the tablet build makes. The tablet
 * market tab's cards (FastjsonQuoteGwInterface.getPadMarketHomeList) are the region's cards of
 * data/market.json, as the phone's market tab gets them, each with up to topNum rows (the tablet's
 * cards are taller).
 */
public class PadApi {

    private final MarketData market;
    private final JsonObject marketConfig;
    private final MarketMoreApi lists;

    public PadApi(MarketData market, JsonObject marketConfig, MarketMoreApi lists) {
        this.market = market;
        this.marketConfig = marketConfig;
        this.lists = lists;
    }

    public void register(Routes routes) {
        routes.get("api/bgw/market/padIndex", this::padIndex);
    }

    private JsonObject padIndex(Routes.Request r) {
        String regionId = r.param("regionId", "6");
        int topNum = Integer.parseInt(r.param("topNum", "5"));
        JsonObject cards = marketConfig.getAsJsonObject("cards");
        JsonArray groups = new JsonArray();
        for (JsonElement e : cards.has(regionId) ? cards.getAsJsonArray(regionId) : new JsonArray()) {
            JsonObject c = e.getAsJsonObject();
            JsonObject card = new JsonObject();
            card.add("id", c.get("id"));
            card.add("name", c.get("name"));
            card.add("type", c.get("type"));
            if (c.has("tabs")) card.add("tabs", c.get("tabs"));
            JsonArray data = new JsonArray();
            if (c.has("tickers")) {
                for (JsonElement id : c.getAsJsonArray("tickers")) {
                    MarketData.Ticker t = market.get(id.getAsString());
                    if (t != null) data.add(market.quote(t));
                }
            } else if (c.has("rank")) {
                for (MarketData.Ticker t : ranked(c, topNum)) {
                    JsonObject quote = market.quote(t);
                    JsonObject values = new JsonObject();
                    values.add("change", quote.get("change"));
                    values.add("changeRatio", quote.get("changeRatio"));
                    values.add("price", quote.get("price"));
                    values.add("volume", quote.get("volume"));
                    values.add("rankValue", quote.get(c.get("rank").getAsString()));
                    JsonObject item = new JsonObject();
                    item.add("ticker", quote);
                    item.add("values", values);
                    data.add(item);
                }
            } else if (c.has("list")) {
                data = lists.cardRows(c.get("list").getAsString(), topNum);
            }
            card.addProperty("hasMore", false);
            card.addProperty("data", data.toString());
            groups.add(card);
        }
        JsonObject response = new JsonObject();
        response.addProperty("regionId", regionId);
        response.add("groups", groups);
        return response;
    }

    /**
     * The stocks (not the indices) ranked by the card's rank key, gainers only rising and droppers
     * only falling ones, at most size of them.
     */
    private List<MarketData.Ticker> ranked(JsonObject card, int size) {
        String rank = card.get("rank").getAsString();
        boolean desc = !card.has("order") || "desc".equals(card.get("order").getAsString());
        String type = card.get("type").getAsString();
        List<MarketData.Ticker> list = new ArrayList<>();
        for (MarketData.Ticker t : market.all()) {
            if (t.identity.get("type").getAsInt() != 2) continue;
            double ratio = market.changeRatio(t);
            if ("gainers".equals(type) && ratio <= 0) continue;
            if ("dropers".equals(type) && ratio >= 0) continue;
            list.add(t);
        }
        Comparator<MarketData.Ticker> by = "volume".equals(rank)
                ? Comparator.comparingLong(market::volume)
                : Comparator.comparingDouble(market::changeRatio);
        list.sort(desc ? by.reversed() : by);
        return list.size() > size ? list.subList(0, size) : list;
    }
}
