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
 * data/market.json and data/news.json; a quote's stats from data/forecast.json and data/calendar.json too.
 */
public class QuoteApi {

    private final MarketData market;
    private final JsonObject marketConfig;
    private final JsonObject news;
    private final MarketMoreApi lists;
    private final OptionApi options;
    private final JsonObject forecast;
    private final JsonObject calendar;

    public QuoteApi(MarketData market, JsonObject marketConfig, JsonObject news, MarketMoreApi lists, OptionApi options,
                    JsonObject forecast, JsonObject calendar) {
        this.market = market;
        this.marketConfig = marketConfig;
        this.news = news;
        this.lists = lists;
        this.options = options;
        this.forecast = forecast;
        this.calendar = calendar;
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

        // One ticker's quote with orderSize levels of bid/ask (getRealTimeTickerV3 / V4; an option
        // contract's quote with its best bid and ask) and several (getRealTimeTickersV6).
        routes.get("api/quotes/ticker/getTickerRealTime", r -> options.contract(r.param("tickerId")) != null
                ? options.bean(options.contract(r.param("tickerId")))
                : depthQuote(market.require(r.param("tickerId")), Integer.parseInt(r.param("orderSize", "1"))));
        // A fund's (market.json funds, its fundId the tickerId) from its net asset values.
        routes.get("api/stock/tickerRealTime/getQuote", r -> fund(r.param("tickerId")) != null ? fundQuote(fund(r.param("tickerId")))
                : depthQuote(market.require(r.param("tickerId")), Integer.parseInt(r.param("orderSize", "1"))));
        routes.get("api/bgw/quote/realtime", r -> quotes(r.param("ids", r.param("tickerIds"))));
        routes.get("api/stock/tickerRealTime/batchTickerRealTime", r -> quotes(r.param("tickerIds", r.param("ids"))));

        // The ticker page's bid/ask (BboInsidequoteModel, NtvDepthModel), tick-by-tick
        // (BaseTickerDealModel) and trade statistics (TradeRatioModel).
        routes.get("api/stock/tickerRealTime/insidequote", r -> insideQuote(market.require(r.param("tickerId"))));
        routes.get("api/stock/tickerRealTime/getDepth", r -> ntvDepth(market.require(r.param("tickerId")),
                Integer.parseInt(r.param("orderSize", "10")), Integer.parseInt(r.param("ntvSize", "0"))));
        routes.get("api/stock/capitalflow/deals", r -> deals(market.require(r.param("tickerId")),
                Long.parseLong(r.param("timestamp", "0")), Integer.parseInt(r.param("count", "20"))));
        routes.get("api/stock/capitalflow/stat", r -> tradeStat(market.require(r.param("tickerId"))));
        // The names of the quote sources that depth levels carry (NtvNameListModel): the levels
        // served here name none.
        routes.get("api/quotes/ticker/queryNtvMktName", r -> new JsonObject());
        // The bottom bar's related tickers (TickerRelTickerlModel) and the header's market value
        // in other currencies (MarketMultiValueModel).
        routes.get("api/wlas/relatedQuote", r -> fund(r.param("tickerId")) != null ? new JsonArray() : related(market.require(r.param("tickerId"))));
        routes.get("api/quotes/rate/getExchangeRateList", r -> exchangeRates(market.require(r.param("tickerId"))));

        // Charts: bars by period key (type/count) or by period code (period).
        routes.get("api/quote/charts/query", this::charts);
        routes.get("api/quote/charts/kdata/latest", this::charts);
        routes.get("api/quote/charts/queryMinutes", this::charts);
        routes.get("api/quote/charts/queryMinutesMin", this::charts);
        // A day's minute line asked for at a time of the chart (MiniUsChartModel's pending switch).
        routes.get("api/quote/charts/customMinutes", this::charts);

        // A crypto's quote and charts (the crypto ticker page, its charts and the share card) as
        // a stock's, and the other cryptos (TickerCryptoListModel) without the one shown.
        routes.get("api/crypto/quote/getCryptoRealTime", r -> depthQuote(market.require(r.param("tickerId")),
                Integer.parseInt(r.param("orderSize", "1"))));
        routes.get("api/crypto/charts/query", this::charts);
        routes.get("api/crypto/charts/kdata/latest", this::charts);
        routes.get("api/crypto/mcharts/query", this::charts);
        routes.get("api/bgw/crypto/hotCcy", r -> {
            JsonArray list = new JsonArray();
            for (MarketData.Ticker t : market.all()) {
                if ("crypto".equals(t.identity.get("template").getAsString()) && !t.id().equals(r.param("excludeTickerId"))) {
                    list.add(market.quote(t));
                }
            }
            return list;
        });

        // A warrant's quote, charts and tick by tick (the warrant ticker page) as a stock's.
        routes.get("api/warrant/quotes/getWarrantRealTime", r -> depthQuote(market.require(r.param("tickerId")),
                Integer.parseInt(r.param("orderSize", "1"))));
        routes.get("api/warrant/charts/query", this::charts);
        routes.get("api/warrant/quotes/deals", r -> deals(market.require(r.param("tickerId")),
                Long.parseLong(r.param("timestamp", "0")), Integer.parseInt(r.param("count", "20"))));
    }

    /**
     * levels price levels on each side of the last price, one tick apart; each level's size
     * falls off with its distance from the last minute's volume.
     */
    static JsonArray levels(MarketData market, MarketData.Ticker t, int levels, double step) {
        List<MarketData.Bar> m = market.todayMinutes(t);
        long base = Math.max(100, m.get(m.size() - 1).volume / 100 / 100 * 100);
        JsonArray list = new JsonArray();
        for (int i = 1; i <= levels; i++) {
            JsonObject level = new JsonObject();
            level.addProperty("price", MarketData.money(market.price(t) + step * i));
            level.addProperty("volume", String.valueOf(Math.max(100, base / i / 100 * 100)));
            list.add(level);
        }
        return list;
    }

    /**
     * The best bid and ask (InsideQuote), from the last price.
     */
    private JsonObject insideQuote(MarketData.Ticker t) {
        JsonObject q = new JsonObject();
        q.add("bids", levels(market, t, 1, -0.01));
        q.add("asks", levels(market, t, 1, 0.01));
        q.add("bboBidList", levels(market, t, 1, -0.01));
        q.add("bboAskList", levels(market, t, 1, 0.01));
        return q;
    }

    /**
     * The quote with orderSize levels of depth on each side (at most 10).
     */
    private JsonObject depthQuote(MarketData.Ticker t, int orderSize) {
        JsonObject q = statsQuote(t);
        int n = Math.max(1, Math.min(10, orderSize));
        q.add("askList", levels(market, t, n, 0.01));
        q.add("bidList", levels(market, t, n, -0.01));
        return q;
    }

    /**
     * The depth of the total view (NtvDepthModel): the quote with orderSize levels, which are its NTV book when ntvSize
     * levels were asked for; ntvSize tells how many levels the book holds (0: none asked).
     */
    private JsonObject ntvDepth(MarketData.Ticker t, int orderSize, int ntvSize) {
        JsonObject q = depthQuote(t, orderSize);
        q.addProperty("ntvSize", String.valueOf(Math.min(Math.max(0, ntvSize), q.getAsJsonArray("askList").size())));
        return q;
    }

    /**
     * The ticker's trades, newest first, before timestamp (0: from the latest), count of them
     * (TickerDealV5): one trade per minute bar of the session so far, at its close, bought when
     * the minute rose and sold when it fell.
     */
    private JsonObject deals(MarketData.Ticker t, long timestamp, int count) {
        List<MarketData.Bar> m = market.todayMinutes(t);
        JsonArray data = new JsonArray();
        long last = 0;
        for (int i = m.size() - 1; i >= 0 && data.size() < count; i--) {
            MarketData.Bar b = m.get(i);
            long stamp = b.time.plusSeconds(59).toInstant().toEpochMilli();
            if (timestamp != 0 && stamp >= timestamp) continue;
            JsonObject deal = new JsonObject();
            deal.addProperty("tickerId", t.id());
            deal.addProperty("tradeStamp", stamp);
            // The trade's time of day at its exchange, as the tick-by-tick rows show it (HH:mm:ss).
            String time = b.time.plusSeconds(59).toLocalTime().format(java.time.format.DateTimeFormatter.ofPattern("HH:mm:ss"));
            deal.addProperty("tradeTime", time);
            deal.addProperty("time", time);
            deal.addProperty("price", MarketData.money(b.close));
            deal.addProperty("volume", String.valueOf(b.volume));
            deal.addProperty("trdBs", b.close > b.open ? "B" : b.close < b.open ? "S" : "N");
            deal.addProperty("direction", b.close > b.open ? "+" : b.close < b.open ? "-" : "");
            data.add(deal);
            last = stamp;
        }
        JsonObject response = new JsonObject();
        response.addProperty("tickerId", Integer.parseInt(t.id()));
        response.addProperty("lastTimestamp", last);
        response.add("data", data);
        response.addProperty("showTrdEx", 0);
        return response;
    }

    /**
     * Today's buy, sell and neutral volume and the volume at each price (TradeRadioDetail), from
     * the minute bars so far: a rising minute counts as bought, a falling one as sold, at its
     * close, in twenty price bands.
     */
    private JsonObject tradeStat(MarketData.Ticker t) {
        List<MarketData.Bar> m = market.todayMinutes(t);
        MarketData.Bar day = market.todayBar(t);
        double step = Math.max(0.01, (day.high - day.low) / 20);
        java.util.TreeMap<Integer, double[]> bands = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        double buy = 0, sell = 0, neutral = 0, amount = 0;
        for (MarketData.Bar b : m) {
            double[] band = bands.computeIfAbsent((int) ((b.close - day.low) / step), k -> new double[3]);
            if (b.close > b.open) {
                buy += b.volume;
                band[0] += b.volume;
            } else if (b.close < b.open) {
                sell += b.volume;
                band[1] += b.volume;
            }
            if (b.close == b.open) neutral += b.volume;
            band[2] += b.volume;
            amount += b.close * b.volume;
        }
        double total = buy + sell + neutral, maxT = 0;
        JsonArray stats = new JsonArray();
        for (java.util.Map.Entry<Integer, double[]> e : bands.entrySet()) {
            double[] band = e.getValue();
            maxT = Math.max(maxT, band[2]);
            JsonObject stat = new JsonObject();
            stat.addProperty("price", MarketData.money(day.low + step * e.getKey()));
            stat.addProperty("b", band[0]);
            stat.addProperty("s", band[1]);
            stat.addProperty("t", band[2]);
            stat.addProperty("ratio", MarketData.ratio(total == 0 ? 0 : band[2] / total));
            stats.add(stat);
        }
        JsonObject date = new JsonObject();
        date.addProperty("date", t.today.toString());
        date.addProperty("type", 0);
        JsonArray dates = new JsonArray();
        dates.add(date);
        JsonObject detail = new JsonObject();
        detail.addProperty("avePrice", MarketData.money(total == 0 ? market.price(t) : amount / total));
        detail.addProperty("totalNum", m.size());
        detail.addProperty("totalVolume", (long) total);
        detail.addProperty("buyVolume", buy);
        detail.addProperty("sellVolume", sell);
        detail.addProperty("nVolume", neutral);
        detail.addProperty("maxT", maxT);
        detail.add("stats", stats);
        detail.add("dates", dates);
        return detail;
    }

    /**
     * The tickers related to one (market.json): for a stock the indices that hold it, for an ETF
     * the index it tracks, for an index its ETFs.
     */
    private JsonArray related(MarketData.Ticker t) {
        List<String> ids = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : marketConfig.getAsJsonObject("indexComponents").entrySet()) {
            for (JsonElement id : e.getValue().getAsJsonArray()) {
                if (id.getAsString().equals(t.id())) ids.add(e.getKey());
            }
        }
        for (java.util.Map.Entry<String, JsonElement> e : marketConfig.getAsJsonObject("etfs").entrySet()) {
            String index = e.getValue().getAsJsonObject().get("index").getAsString();
            if (e.getKey().equals(t.id())) ids.add(index);
            if (index.equals(t.id())) ids.add(e.getKey());
        }
        JsonArray list = new JsonArray();
        for (String id : ids) {
            MarketData.Ticker related = market.get(id);
            if (related != null) list.add(market.quote(related));
        }
        return list;
    }

    /**
     * The ticker's currency and its rates to other currencies (MarketValueExchangeRate): the data
     * holds no exchange rates, so the list is empty.
     */
    private JsonObject exchangeRates(MarketData.Ticker t) {
        String currency = t.identity.get("currencyCode").getAsString();
        JsonObject rate = new JsonObject();
        rate.addProperty("tickerId", t.id());
        rate.addProperty("currency", currency);
        rate.addProperty("icon", "");
        rate.addProperty("currencyName", currency);
        rate.add("exchangeRatePairList", new JsonArray());
        return rate;
    }

    /** A fund of market.json by its fundId, or null. */
    private JsonObject fund(String id) {
        for (JsonElement e : marketConfig.getAsJsonArray("funds")) {
            if (e.getAsJsonObject().get("fundId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /** A fund's quote: its last net asset value, its change from the one before and the day it was given. */
    private JsonObject fundQuote(JsonObject fund) {
        List<java.util.Map.Entry<String, JsonElement>> navs = new ArrayList<>(fund.getAsJsonObject("navs").entrySet());
        double last = navs.get(navs.size() - 1).getValue().getAsDouble();
        double before = navs.size() > 1 ? navs.get(navs.size() - 2).getValue().getAsDouble() : last;
        JsonObject q = new JsonObject();
        q.add("tickerId", fund.get("fundId"));
        q.add("name", fund.get("name"));
        q.addProperty("template", "mutf_trade");
        q.addProperty("currencyId", 247);
        q.addProperty("currencyCode", "USD");
        q.addProperty("close", MarketData.ratio(last));
        q.addProperty("price", MarketData.ratio(last));
        q.addProperty("preClose", MarketData.ratio(before));
        q.addProperty("change", MarketData.ratio(last - before));
        q.addProperty("changeRatio", MarketData.ratio((last - before) / before));
        q.addProperty("tradeTime", navs.get(navs.size() - 1).getKey());
        q.addProperty("tzName", "America/New_York");
        return q;
    }

    /**
     * The quote with the stats of the ticker page (HandicapFieldMaps' fields of TickerQuote): the day's traded
     * amount, the mean daily volume of the last three months and the beta to the index an ETF of market.json tracks;
     * for a stock with shares (tickers.json) its value at the price, that of its outstanding shares and the day's
     * turnover of them; from forecast.json's latest reported year its EPS, book value a share and sales, with the
     * price's ratios to them (the forward P/E to the analysts' mean EPS of the year after); from calendar.json its
     * last dividend four times a year, its yield and ex-date, and its next earnings day.
     */
    private JsonObject statsQuote(MarketData.Ticker t) {
        JsonObject q = market.quote(t);
        double price = market.price(t), amount = 0;
        for (MarketData.Bar b : market.todayMinutes(t)) amount += (b.high + b.low + b.close) / 3 * b.volume;
        q.addProperty("dealAmount", MarketData.money(amount));
        long volume = 0;
        int days = 0;
        for (MarketData.Bar b : t.daily) {
            if (b.time.toLocalDate().isAfter(t.today.minusMonths(3))) {
                volume += b.volume;
                days++;
            }
        }
        q.addProperty("avgVol3M", String.valueOf(days == 0 ? 0 : volume / days));
        for (java.util.Map.Entry<String, JsonElement> e : marketConfig.getAsJsonObject("etfs").entrySet()) {
            String index = e.getValue().getAsJsonObject().get("index").getAsString();
            JsonArray held = marketConfig.getAsJsonObject("indexComponents").getAsJsonArray(index);
            if (e.getKey().equals(t.id()) || held != null && held.contains(new com.google.gson.JsonPrimitive(t.id()))) {
                q.addProperty("beta", MarketData.money(beta(t, market.get(index))));
                break;
            }
        }
        double shares = t.identity.has("totalShares") ? t.identity.get("totalShares").getAsDouble() : 0;
        if (shares > 0) {
            double outstanding = t.identity.get("outstandingShares").getAsDouble();
            q.addProperty("marketValue", MarketData.money(price * shares));
            q.addProperty("negMarketValue", MarketData.money(price * outstanding));
            q.addProperty("turnoverRate", MarketData.ratio(market.volume(t) / outstanding));
        }
        if (forecast.has(t.id())) {
            JsonArray figures = forecast.getAsJsonObject(t.id()).getAsJsonArray("figures");
            String year = FinanceApi.latestYear(forecast, t.id());
            String next = String.valueOf(Integer.parseInt(year) + 1);
            java.util.Map<String, Double> last = new java.util.HashMap<>();
            Double forwardEps = null;
            for (JsonElement e : figures) {
                JsonObject figure = e.getAsJsonObject();
                String id = figure.get("id").getAsString();
                if (figure.getAsJsonObject("reported").has(year)) last.put(id, figure.getAsJsonObject("reported").get(year).getAsDouble());
                if ("dilutedEPSInclExtraItems".equals(id) && figure.getAsJsonObject("estimates").has(next)) {
                    JsonArray all = figure.getAsJsonObject("estimates").getAsJsonArray(next);
                    double sum = 0;
                    for (JsonElement v : all) sum += v.getAsDouble();
                    forwardEps = sum / all.size();
                }
            }
            Double eps = last.get("dilutedEPSInclExtraItems");
            if (eps != null) {
                q.addProperty("epsTtm", MarketData.money(eps));
                q.addProperty("peTtm", MarketData.money(price / eps));
            }
            if (forwardEps != null) q.addProperty("forwardPe", MarketData.money(price / forwardEps));
            if (shares > 0 && last.containsKey("totalAssets") && last.containsKey("totalLiabilities")) {
                double bps = (last.get("totalAssets") - last.get("totalLiabilities")) / shares;
                q.addProperty("bps", MarketData.money(bps));
                q.addProperty("pb", MarketData.money(price / bps));
            }
            if (shares > 0 && last.containsKey("totalRevenue")) q.addProperty("ps", MarketData.money(price * shares / last.get("totalRevenue")));
        }
        JsonObject dividend = null;
        for (JsonElement e : calendar.getAsJsonArray("dividends")) {
            JsonObject d = e.getAsJsonObject();
            if (d.get("tickerId").getAsString().equals(t.id())
                    && (dividend == null || d.get("exDate").getAsString().compareTo(dividend.get("exDate").getAsString()) > 0)) dividend = d;
        }
        if (dividend != null) {
            double yearly = dividend.get("dividend").getAsDouble() * 4;
            q.addProperty("dividend", MarketData.money(yearly));
            q.addProperty("yield", MarketData.ratio(yearly / price));
            q.add("latestDividendDate", dividend.get("exDate"));
        }
        String earnings = null;
        for (JsonElement e : calendar.getAsJsonArray("earnings")) {
            JsonObject event = e.getAsJsonObject();
            String release = event.get("releaseDate").getAsString();
            if (event.get("tickerId").getAsString().equals(t.id()) && release.compareTo(t.today.toString()) >= 0
                    && (earnings == null || release.compareTo(earnings) < 0)) earnings = release;
        }
        if (earnings != null) {
            q.addProperty("nextEarningDay", earnings);
            q.addProperty("estimateEarningsDate", earnings);
        }
        return q;
    }

    /**
     * How the ticker's daily changes follow the index's over the days of both: their covariance over the index's
     * variance.
     */
    private static double beta(MarketData.Ticker t, MarketData.Ticker index) {
        List<MarketData.Bar> a = t.daily, b = index.daily;
        int n = Math.min(a.size(), b.size()) - 1;
        double sx = 0, sy = 0, sxy = 0, sxx = 0;
        for (int i = 1; i <= n; i++) {
            double x = b.get(b.size() - i).close / b.get(b.size() - i - 1).close - 1;
            double y = a.get(a.size() - i).close / a.get(a.size() - i - 1).close - 1;
            sx += x;
            sy += y;
            sxy += x * y;
            sxx += x * x;
        }
        return (sxy - sx * sy / n) / (sxx - sx * sx / n);
    }

    private JsonArray quotes(String ids) throws Routes.ApiError {
        JsonArray list = new JsonArray();
        if (ids == null) return list;
        for (String id : ids.split(",")) {
            MarketData.Ticker t = market.get(id);
            if (t != null) list.add(statsQuote(t));
            else if (options.contract(id) != null) list.add(options.bean(options.contract(id)));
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
            JsonObject fund = fund(id);
            if (fund != null) {
                // A fund has no bars of a day, only its net asset values.
                JsonObject kline = new JsonObject();
                kline.add("tickerId", fund.get("fundId"));
                kline.addProperty("timeZone", "America/New_York");
                kline.add("preClose", fundQuote(fund).get("preClose"));
                kline.addProperty("hasMore", 0);
                kline.add("data", new JsonArray());
                list.add(kline);
                continue;
            }
            MarketData.Ticker t = market.require(id);
            String period = r.param("period");
            List<String> rows = period != null && !period.isEmpty()
                    ? market.periodRows(t, period)
                    : market.rows(t, r.param("type", "d1"), count);
            JsonObject kline = market.kline(t, rows);
            if (period != null && (period.startsWith("d") || "F".equals(period) || "A".equals(period))) {
                // A day's minute line carries its trading session (times of day in the ticker's zone).
                JsonObject session = new JsonObject();
                session.addProperty("type", "T");
                session.addProperty("start", t.minutes.get(0).time.toLocalTime() + ":00");
                session.addProperty("end", t.minutes.get(t.minutes.size() - 1).time.toLocalTime().plusMinutes(1) + ":00");
                session.addProperty("avgShow", 1);
                JsonArray dates = new JsonArray();
                dates.add(session);
                kline.add("dates", dates);
            }
            list.add(kline);
        }
        return list;
    }

    /**
     * The cards of one region, in the order market.json gives them; each card's data is the JSON
     * text its converter parses: the tickers for an index card, ranked items with their values
     * for the rankings, and the first rows of its list for a card that names one.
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
                    // The value the card ranks by, which its rows show (MarketRankItem.values.rankValue).
                    values.add("rankValue", quote.get(c.get("rank").getAsString()));
                    item.add("values", values);
                    data.add(item);
                }
            } else if (c.has("list")) {
                data = lists.cardRows(c.get("list").getAsString(), c.has("size") ? c.get("size").getAsInt() : 5);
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
