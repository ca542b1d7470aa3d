// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Replacement server for the app's own APIs: the quote gateway (QUOTEAPI_GW) calls of the market
 * tab, the ticker page and its charts, and the region list (FastjsonQuoteGwInterface,
 * QuotesGwApiInterface, SocialApiInterfaceV8.getMarketNew), all computed from data/tickers.json,
 * data/market.json and data/news.json.
 */
public class QuoteApi {

    private final MarketData market;
    private final JsonObject marketConfig;
    private final JsonObject news;

    public QuoteApi(MarketData market, JsonObject marketConfig, JsonObject news) {
        this.market = market;
        this.marketConfig = marketConfig;
        this.news = news;
    }

    public void register(Routes routes) {
        // Regions (basicdata QuotesGwApiInterface).
        routes.get("api/market/region/all", r -> marketConfig.get("regions"));
        routes.get("api/bgw/market/list", r -> marketConfig.get("regions"));
        routes.get("api/market/region/id", r -> marketConfig.get("userRegionId"));

        // The market tab's cards (FastjsonQuoteGwInterface.getMarketHomeListV6).
        routes.get("api/bgw/market/index", this::marketHome);
        // The market tab's news (SocialApiInterfaceV8.getMarketNew).
        routes.get("api/information/news/regionNews", this::regionNews);

        // One ticker's quote (getRealTimeTickerV3 / V4) and several (getRealTimeTickersV6).
        routes.get("api/quotes/ticker/getTickerRealTime", r -> market.quote(market.require(r.param("tickerId"))));
        routes.get("api/stock/tickerRealTime/getQuote", r -> market.quote(market.require(r.param("tickerId"))));
        routes.get("api/bgw/quote/realtime", r -> quotes(r.param("ids", r.param("tickerIds"))));
        routes.get("api/stock/tickerRealTime/batchTickerRealTime", r -> quotes(r.param("tickerIds", r.param("ids"))));

        // Charts: bars by period key (type/count) or by period code (period).
        routes.get("api/quote/charts/query", this::charts);
        routes.get("api/quote/charts/kdata/latest", this::charts);
        routes.get("api/quote/charts/queryMinutes", this::charts);
        routes.get("api/quote/charts/queryMinutesMin", this::charts);
    }

    private JsonArray quotes(String ids) throws Routes.ApiError {
        JsonArray list = new JsonArray();
        if (ids == null) return list;
        for (String id : ids.split(",")) {
            MarketData.Ticker t = market.get(id);
            if (t != null) list.add(market.quote(t));
        }
        return list;
    }

    /**
     * Every ticker asked for, by tickerIds or tickerId, as one KLineData each. A period code gives
     * that period's rows; otherwise type and count do.
     */
    private JsonArray charts(Routes.Request r) throws Routes.ApiError {
        String ids = r.param("tickerIds", r.param("tickerId"));
        if (ids == null) throw new Routes.ApiError(400, "param.error", "tickerId is required");
        int count = 0;
        try {
            count = Integer.parseInt(r.param("count", "0"));
        } catch (NumberFormatException ignored) {
            // No count: every row.
        }
        JsonArray list = new JsonArray();
        for (String id : ids.split(",")) {
            MarketData.Ticker t = market.require(id);
            String period = r.param("period");
            List<String> rows = period != null && !period.isEmpty()
                    ? market.periodRows(t, period)
                    : market.rows(t, r.param("type", "d1"), count);
            list.add(market.kline(t, rows));
        }
        return list;
    }

    /**
     * The cards of one region, in the order market.json gives them; each card's data is the JSON
     * text its converter parses: the tickers for an index card, and ranked items with their
     * values for the lists.
     */
    private JsonObject marketHome(Routes.Request r) {
        String regionId = r.param("regionId", "6");
        JsonObject cards = marketConfig.getAsJsonObject("cards");
        JsonArray groups = new JsonArray();
        JsonArray config = cards.has(regionId) ? cards.getAsJsonArray(regionId) : new JsonArray();
        for (JsonElement e : config) {
            JsonObject c = e.getAsJsonObject();
            JsonObject card = new JsonObject();
            card.add("id", c.get("id"));
            card.add("name", c.get("name"));
            card.add("type", c.get("type"));
            if (c.has("tabs")) card.add("tabs", c.get("tabs"));
            card.addProperty("hasMore", false);
            JsonArray data = new JsonArray();
            if (c.has("tickers")) {
                for (JsonElement id : c.getAsJsonArray("tickers")) {
                    MarketData.Ticker t = market.get(id.getAsString());
                    if (t != null) data.add(market.quote(t));
                }
            } else if (c.has("rank")) {
                for (MarketData.Ticker t : ranked(c)) {
                    JsonObject item = new JsonObject();
                    JsonObject quote = market.quote(t);
                    item.add("ticker", quote);
                    JsonObject values = new JsonObject();
                    values.add("change", quote.get("change"));
                    values.add("changeRatio", quote.get("changeRatio"));
                    values.add("price", quote.get("price"));
                    values.add("volume", quote.get("volume"));
                    item.add("values", values);
                    data.add(item);
                }
            }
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
     * only falling ones.
     */
    private List<MarketData.Ticker> ranked(JsonObject card) {
        String rank = card.get("rank").getAsString();
        boolean desc = !card.has("order") || "desc".equals(card.get("order").getAsString());
        String type = card.get("type").getAsString();
        int size = card.has("size") ? card.get("size").getAsInt() : 5;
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

    private JsonArray regionNews(Routes.Request r) {
        String regionId = r.param("regionId", "6");
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray list = new JsonArray();
        for (JsonElement e : news.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (!regionId.equals(item.get("regionId").getAsString()) || list.size() >= pageSize) continue;
            list.add(newsBean(item));
        }
        return list;
    }

    /**
     * A news item in the app's MarketNewsBean shape.
     */
    static JsonObject newsBean(JsonObject item) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "title", "url", "siteType", "newsTime", "sourceName", "mainPic", "summary"}) {
            if (item.has(key)) bean.add(key, item.get(key));
        }
        return bean;
    }
}
