// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.TreeSet;

/**
 * Replacement server for the app's own APIs: the market tab's detail lists (FastjsonQuoteGwInterface
 * rankings of gainers, losers, actives and 52-week highs and lows, the calendars, the IPO centre
 * and calendar, an index's tickers), ranked and filtered from data/tickers.json and
 * data/calendar.json. Each ranking answers a MarketRankResponse: rows of a ticker with its quote
 * and the row's values as text, paged by pageIndex (from 1) and pageSize, sorted by order and
 * direction.
 */
public class MarketListApi {

    private final MarketData market;
    private final JsonObject calendar;
    private final JsonObject marketConfig;
    private final JsonObject news;
    private final UserApi users;
    private final JsonObject posts;

    public MarketListApi(MarketData market, JsonObject calendar, JsonObject marketConfig, JsonObject news, UserApi users, JsonObject posts) {
        this.market = market;
        this.users = users;
        this.posts = posts;
        this.calendar = calendar;
        this.marketConfig = marketConfig;
        this.news = news;
    }

    public void register(Routes routes) {
        // Gainers and losers, from the broker gateway and from the ranking service alike.
        routes.get("api/bgw/market/topGainers", r -> change(r, "gainers"));
        routes.get("api/wlas/ranking/topGainers", r -> change(r, "gainers"));
        routes.get("api/bgw/market/dropGainers", r -> change(r, "dropers"));
        routes.get("api/wlas/ranking/dropGainers", r -> change(r, "dropers"));
        routes.get("api/wlas/ranking/topActive", this::actives);
        routes.get("api/wlas/ranking/52weeks", this::weeks52);
        // A list of the region's tickers that the data groups (rankType: a sector's, concept's or index's id of
        // market.json; the pre- and after-market movers, FFFE, and other lists hold none, as the data has no trades
        // outside the session); the earnings surprises (rankType beyond or below: the reported earnings of
        // calendar.json above or below the estimate); the tickers the users follow most (popularty: the watchlists
        // holding them and the posts about them).
        routes.get("api/wlas/ranking/common", r -> rankResponse(r, r.param("rankType", ""), groupRows(r.param("rankType", "")), new JsonArray()));
        routes.get("api/wlas/ranking/earnings", r -> rankResponse(r, r.param("rankType", "beyond"), surprises(r.param("rankType", "beyond")), new JsonArray()));
        routes.get("api/wlas/ranking/popular", r -> rankResponse(r, "popular", popular(r), new JsonArray()));
        // An exchange's gainers, losers and most traded (rankType nasdaq.* or nyse.*: its stocks of the region).
        routes.get("api/wlas/ranking/exchangeGainers", this::exchangeRank);
        // The OTC lists (otc.volume, otc.turnoverRate) and the OTC stocks a broker trades: the tickers of exchange OTC
        // or PINC.
        routes.get("api/wlas/ranking/otclist", r -> otc(r, r.param("rankType", "otc.volume")));
        routes.get("api/wlas/ranking/tradeableotc", r -> otc(r, r.param("rankType", "otc.volume")));
        // The technical ranks: each stock's signals from its daily closes against their 5- and 20-day averages.
        routes.get("api/wlas/ranking/tc-rank", this::technical);
        // The stocks that market.json's fractionalShares lets one buy in fractions: the guide's list in the data's
        // order (fractional-relation) and the ranking (fractional), each with what 5 of its currency buy.
        routes.get("api/wlas/ranking/fractional-relation", r -> rankResponse(r, "fractional", fractionalRows(r), new JsonArray()));
        routes.get("api/wlas/ranking/fractional", r -> {
            String rankType = r.param("rankType", "fractional.volume");
            return rankResponse(r, rankType, fractionalRows(r), tabs("fractional", rankType.substring(rankType.indexOf('.') + 1),
                    "volume", "Volume", "turnoverRatio", "Turnover Rate", "range", "Range"));
        });

        // The calendars (MarketCalendarEarnings/Dividend/StockSplitsModel).
        routes.get("api/bgw/explore/calendar/earnings", r -> calendarRank(r, "earnings", "releaseDate"));
        routes.get("api/bgw/explore/calendar/dividend", r -> calendarRank(r, "dividends", "exDate"));
        routes.get("api/bgw/explore/calendar/splits", r -> calendarRank(r, "splits", "exDate"));
        // The financial calendar by day (CalendarNewsModel).
        routes.get("api/information/financial/overall", this::calendarOverall);

        // The IPO centre (MarketIPOCenterModel, MarketIPOCenterBuyingListModel), the IPO calendar
        // (IpoCalendarBeforeModel, IpoCalendarAfterModel, EventDateModel) and a ticker's IPO
        // (TickerIpoInfoModel).
        routes.get("api/bgw/ipo/listIpo", this::ipoCenter);
        routes.get("api/wlas/ipo/pricingList", this::ipoPricing);
        // A region's IPO centre by tab (type buying, upcoming or filing: MarketIPOCenterList, every IPO in items); the
        // data holds US IPOs only.
        routes.get("api/bgw/market/ipolist", r -> {
            JsonArray items = new JsonArray();
            for (JsonObject ipo : "6".equals(r.param("regionId", "6")) ? ipos(r.param("type", "upcoming")) : new ArrayList<JsonObject>()) {
                JsonObject bean = ipoBean(ipo);
                if ("buying".equals(r.param("type"))) bean.addProperty("closeDays", closeDays(ipo));
                items.add(bean);
            }
            JsonObject response = new JsonObject();
            response.add("applyBuyItems", new JsonArray());
            response.add("items", items);
            response.add("bannerIpos", new JsonArray());
            return response;
        });
        routes.get("api/information/ipo/recently", this::ipoBefore);
        routes.get("api/information/ipo/recently/listed", r -> ipoListed());
        routes.get("api/information/financial/eventDate", this::eventDates);
        routes.get("api/information/ipo/queryIpo", r -> ipoInfo(r.param("tickerId", "")));
        // The ticker page's coming events (TickerEventRemindModel).
        routes.get("api/information/remind/list", r -> eventRemind(market.require(r.param("tickerId"))));

        // An index's stocks or the ETFs that track it (RelatedStocksModel, EtfListModel).
        routes.get("api/information/index/component", this::indexComponents);

        // The ETF zone: the finder's lists (HotEtfNavigationModel) and one list's ETFs
        // (GetEtfFinderModel).
        routes.get("api/wlas/etfinder/conf", r -> etfFinders());
        routes.post("api/wlas/etfinder/finder", this::etfFinder);
    }

    // ------------------------------------------------------------------ rankings

    /**
     * A ranking's response: the page asked for of rows sorted by order (a value name or a quote
     * field) and direction (-1 descending, 1 ascending, none: as ranked).
     */
    private JsonObject rankResponse(Routes.Request r, String rankType, List<JsonObject> rows, JsonArray tabs) {
        String order = r.param("order");
        int direction = Integer.parseInt(r.param("direction", "0"));
        if (order != null && !order.isEmpty() && direction != 0) {
            Comparator<JsonObject> by = Comparator.comparingDouble(row -> number(row, order));
            rows.sort(direction < 0 ? by.reversed() : by);
        }
        int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        int from = Math.min(rows.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JsonArray data = new JsonArray();
        rows.subList(from, to).forEach(data::add);
        JsonObject response = new JsonObject();
        response.addProperty("rankType", rankType);
        response.add("data", data);
        response.add("tabs", tabs);
        response.addProperty("hasMore", to < rows.size());
        response.addProperty("latestUpdateTime", market.quote(market.all().iterator().next()).get("tradeStamp").getAsLong());
        response.addProperty("hasOtcPermission", false);
        return response;
    }

    /**
     * The number a row sorts by: its value of that name, else its ticker's quote field.
     */
    private static double number(JsonObject row, String field) {
        JsonElement e = row.getAsJsonObject("values").get(field);
        if (e == null) e = row.getAsJsonObject("ticker").get(field);
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    private JsonObject row(MarketData.Ticker t, JsonObject values) {
        JsonObject row = new JsonObject();
        row.add("ticker", market.quote(t));
        row.add("values", values);
        return row;
    }

    /**
     * The tickers of a sector, concept or index of market.json, each with its quote.
     */
    private List<JsonObject> groupRows(String groupId) {
        List<JsonObject> rows = new ArrayList<>();
        JsonArray ids = new JsonArray();
        for (String kind : new String[] {"sectors", "concepts"}) {
            for (JsonElement e : marketConfig.getAsJsonArray(kind)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(groupId)) ids = e.getAsJsonObject().getAsJsonArray("tickerIds");
            }
        }
        if (marketConfig.getAsJsonObject("indexComponents").has(groupId)) ids = marketConfig.getAsJsonObject("indexComponents").getAsJsonArray(groupId);
        for (JsonElement id : ids) {
            MarketData.Ticker t = market.get(id.getAsString());
            if (t != null) rows.add(row(t, new JsonObject()));
        }
        return rows;
    }

    /**
     * The reported earnings of calendar.json that beat (beyond) or missed (below) the estimate, largest surprise
     * first: surpriseRatio against the estimate, eps, fiscal year and quarter, releaseDate, and afterLast the change
     * of the price since the last close before the release (the day before for one before the open).
     */
    private List<JsonObject> surprises(String rankType) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : calendar.getAsJsonArray("earnings")) {
            JsonObject event = e.getAsJsonObject();
            MarketData.Ticker t = market.get(event.get("tickerId").getAsString());
            if (t == null || !event.has("eps")) continue;
            double eps = Double.parseDouble(event.get("eps").getAsString());
            double estimate = Double.parseDouble(event.get("epsEstimate").getAsString());
            if ("below".equals(rankType) ? eps >= estimate : eps <= estimate) continue;
            java.time.LocalDate release = java.time.LocalDate.parse(event.get("releaseDate").getAsString());
            boolean beforeOpen = "BMO".equals(event.get("qualifier").getAsString());
            double before = t.daily.get(0).close;
            for (MarketData.Bar b : t.daily) {
                java.time.LocalDate day = b.time.toLocalDate();
                if (day.isBefore(release) || (!beforeOpen && day.equals(release))) before = b.close;
            }
            JsonObject values = new JsonObject();
            values.addProperty("surpriseRatio", MarketData.ratio((eps - estimate) / Math.abs(estimate)));
            values.add("eps", event.get("eps"));
            values.add("fiscalYear", event.get("year"));
            values.add("quarter", event.get("quarter"));
            values.add("releaseDate", event.get("releaseDate"));
            values.addProperty("afterLast", MarketData.ratio(market.price(t) / before - 1));
            rows.add(row(t, values));
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> Math.abs(number(row, "surpriseRatio"))).reversed());
        return rows;
    }

    /**
     * The region's stocks the users follow, most followed first: popularty, the number of users whose watchlists hold
     * it and of the posts about it (no analysts' ratings are in the data).
     */
    private List<JsonObject> popular(Routes.Request r) {
        java.util.Map<String, Integer> watchers = new java.util.HashMap<>();
        for (JsonObject user : users.all()) {
            java.util.Set<String> watched = new java.util.HashSet<>();
            for (JsonElement p : user.getAsJsonArray("portfolios")) {
                p.getAsJsonObject().getAsJsonArray("tickerIds").forEach(id -> watched.add(id.getAsString()));
            }
            watched.forEach(id -> watchers.merge(id, 1, Integer::sum));
        }
        for (JsonElement p : posts.getAsJsonArray("posts")) {
            p.getAsJsonObject().getAsJsonArray("tickerIds").forEach(id -> watchers.merge(id.getAsString(), 1, Integer::sum));
        }
        List<JsonObject> rows = new ArrayList<>();
        for (MarketData.Ticker t : stocks(r)) {
            if (!watchers.containsKey(t.id())) continue;
            JsonObject values = new JsonObject();
            values.addProperty("popularty", String.valueOf(watchers.get(t.id())));
            rows.add(row(t, values));
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> number(row, "popularty")).reversed());
        return rows;
    }

    /**
     * The stocks (not the indices) of the region asked for.
     */
    private List<MarketData.Ticker> stocks(Routes.Request r) {
        String regionId = r.param("regionId", "6");
        List<MarketData.Ticker> list = new ArrayList<>();
        for (MarketData.Ticker t : market.all()) {
            if (t.identity.get("type").getAsInt() == 2 && regionId.equals(t.identity.get("regionId").getAsString())) {
                list.add(t);
            }
        }
        return list;
    }

    private static JsonArray tabs(String group, String selected, String... keysAndNames) {
        JsonArray tabs = new JsonArray();
        for (int i = 0; i < keysAndNames.length; i += 2) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", group + "." + keysAndNames[i]);
            tab.addProperty("name", keysAndNames[i + 1]);
            tab.addProperty("checked", keysAndNames[i].equals(selected));
            tabs.add(tab);
        }
        return tabs;
    }

    /**
     * The close the change of a period is measured from: the day before the period began. The
     * data holds no pre- or after-market trades, so those periods have none (null).
     */
    private Double periodBase(MarketData.Ticker t, String rankType) {
        List<MarketData.Bar> daily = t.daily;
        switch (rankType) {
            case "1d":
                return market.preClose(t);
            case "5min": {
                List<MarketData.Bar> m = market.todayMinutes(t);
                return m.get(Math.max(0, m.size() - 6)).close;
            }
            case "5d":
                return daily.get(Math.max(0, daily.size() - 5)).close;
            case "1m":
                return daily.get(Math.max(0, daily.size() - 21)).close;
            case "3m":
                return daily.get(Math.max(0, daily.size() - 63)).close;
            case "52w":
                return daily.get(0).close;
            default:
                return null;
        }
    }

    /**
     * Top gainers or losers over the period of rankType: only rising (or falling) stocks, largest
     * move first; values change, changeRatio and price.
     */
    private JsonObject change(Routes.Request r, String group) {
        String rankType = r.param("rankType", "1d");
        boolean gainers = "gainers".equals(group);
        List<JsonObject> rows = new ArrayList<>();
        for (MarketData.Ticker t : stocks(r)) {
            Double base = periodBase(t, rankType);
            if (base == null) continue;
            double price = market.price(t);
            double ratio = (price - base) / base;
            if (gainers ? ratio <= 0 : ratio >= 0) continue;
            JsonObject values = new JsonObject();
            values.addProperty("change", MarketData.money(price - base));
            values.addProperty("changeRatio", MarketData.ratio(ratio));
            values.addProperty("price", MarketData.money(price));
            rows.add(row(t, values));
        }
        Comparator<JsonObject> by = Comparator.comparingDouble(row -> number(row, "changeRatio"));
        rows.sort(gainers ? by.reversed() : by);
        return rankResponse(r, rankType, rows, tabs(group, rankType, "preMarket", "Pre-Market", "afterMarket",
                "After Hours", "5min", "5 Min", "1d", "1 Day", "5d", "5 Days", "1m", "1 Month", "3m", "3 Months",
                "52w", "52 Weeks"));
    }

    /**
     * The most active stocks by rankType: volume, turnover (traded amount), range (high to low
     * over the previous close) or rvol10d (volume over the 10-day average); values rankValue and
     * isRatio. The data holds no share counts, so turnoverRatio has no rows.
     */
    private JsonObject actives(Routes.Request r) {
        String rankType = r.param("rankType", "volume");
        List<JsonObject> rows = new ArrayList<>();
        for (MarketData.Ticker t : stocks(r)) {
            JsonObject quote = market.quote(t);
            MarketData.Bar day = market.todayBar(t);
            String value;
            boolean isRatio = false;
            switch (rankType) {
                case "volume":
                    value = String.valueOf(day.volume);
                    break;
                case "turnover": {
                    double amount = 0;
                    for (MarketData.Bar b : market.todayMinutes(t)) amount += (b.high + b.low + b.close) / 3 * b.volume;
                    value = MarketData.money(amount);
                    break;
                }
                case "range":
                    value = quote.get("vibrateRatio").getAsString();
                    isRatio = true;
                    break;
                case "rvol10d":
                    value = MarketData.money((double) day.volume / Math.max(1, quote.get("avgVol10D").getAsLong()));
                    break;
                default:
                    continue;
            }
            JsonObject values = new JsonObject();
            values.addProperty("rankValue", value);
            values.addProperty("isRatio", String.valueOf(isRatio));
            rows.add(row(t, values));
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> number(row, "rankValue")).reversed());
        return rankResponse(r, rankType, rows, tabs("actives", rankType, "volume", "Volume", "turnover", "Turnover",
                "turnoverRatio", "Turnover Rate", "range", "Range", "rvol10d", "Relative Volume"));
    }

    /**
     * New or near 52-week highs and lows: newHigh where today's high passes the high of the days
     * before (newLow likewise), nearHigh and nearLow within 5% of it without passing it. Values
     * weeksPrice (the 52-week high or low with today), historyPrice (the one before today) and
     * lastChangeRatio (today's change).
     */
    private JsonObject weeks52(Routes.Request r) {
        String rankType = r.param("rankType", "newHigh");
        boolean high = rankType.endsWith("High");
        boolean near = rankType.startsWith("near");
        List<JsonObject> rows = new ArrayList<>();
        for (MarketData.Ticker t : stocks(r)) {
            double history = high ? Double.MIN_VALUE : Double.MAX_VALUE;
            for (MarketData.Bar b : t.daily) history = high ? Math.max(history, b.high) : Math.min(history, b.low);
            MarketData.Bar day = market.todayBar(t);
            double today = high ? day.high : day.low;
            boolean isNew = high ? today > history : today < history;
            double price = market.price(t);
            boolean isNear = !isNew && (high ? price >= history * 0.95 : price <= history * 1.05);
            if (near ? !isNear : !isNew) continue;
            JsonObject values = new JsonObject();
            values.addProperty("weeksPrice", MarketData.money(high ? Math.max(today, history) : Math.min(today, history)));
            values.addProperty("historyPrice", MarketData.money(history));
            values.addProperty("lastChangeRatio", MarketData.ratio(market.changeRatio(t)));
            rows.add(row(t, values));
        }
        Comparator<JsonObject> by = Comparator.comparingDouble(row -> number(row, "lastChangeRatio"));
        rows.sort(high ? by.reversed() : by);
        return rankResponse(r, rankType, rows, tabs("52whl", rankType, "newHigh", "New 52-Week High", "newLow",
                "New 52-Week Low", "nearHigh", "Near 52-Week High", "nearLow", "Near 52-Week Low"));
    }

    private JsonObject exchangeRank(Routes.Request r) {
        String rankType = r.param("rankType", "nasdaq.topGainers");
        String exchange = rankType.startsWith("nyse") ? "NYSE" : "NASDAQ";
        List<JsonObject> rows = new ArrayList<>();
        for (MarketData.Ticker t : stocks(r)) {
            if (!t.identity.get("disExchangeCode").getAsString().startsWith(exchange)) continue;
            double ratio = market.changeRatio(t);
            if (rankType.endsWith("topGainers") ? ratio <= 0 : rankType.endsWith("topLosers") && ratio >= 0) continue;
            JsonObject values = new JsonObject();
            values.addProperty("lastChangeRatio", MarketData.ratio(ratio));
            values.addProperty("change", MarketData.money(market.price(t) - market.preClose(t)));
            values.addProperty("lastPrice", MarketData.money(market.price(t)));
            values.addProperty("volume", String.valueOf(market.volume(t)));
            rows.add(row(t, values));
        }
        Comparator<JsonObject> by = Comparator.comparingDouble(row -> number(row, rankType.endsWith("Losers") || rankType.endsWith("Gainers") ? "lastChangeRatio" : "volume"));
        rows.sort(rankType.endsWith("topLosers") ? by : by.reversed());
        String prefix = exchange.equals("NYSE") ? "nyse" : "nasdaq";
        return rankResponse(r, rankType, rows, tabs(prefix, rankType.substring(rankType.indexOf('.') + 1),
                "topGainers", "Top Gainers", "topLosers", "Top Losers", "volume", "Volume"));
    }

    private JsonObject otc(Routes.Request r, String rankType) {
        List<JsonObject> rows = new ArrayList<>();
        for (MarketData.Ticker t : market.otc()) {
            if (!r.param("regionId", "6").equals(t.identity.get("regionId").getAsString())) continue;
            JsonObject values = new JsonObject();
            values.addProperty("volume", String.valueOf(market.volume(t)));
            rows.add(row(t, values));
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> number(row, "volume")).reversed());
        return rankResponse(r, rankType, rows, tabs("otc", rankType.substring(rankType.indexOf('.') + 1), "volume", "Volume"));
    }

    /**
     * Each stock's signals on its last close: above or below its 5-day and 20-day averages and the 5-day above or
     * below the 20-day; score the bullish ones of the three, type 1 (bullish, 2 or 3), 2 (bearish, 0) or 3; the
     * latest signal the last day its close crossed its 20-day average.
     */
    private JsonObject technical(Routes.Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (MarketData.Ticker t : stocks(r)) {
            List<MarketData.Bar> days = t.daily;
            double price = market.price(t);
            double ma5 = average(days, days.size(), 5), ma20 = average(days, days.size(), 20);
            int score = (price > ma5 ? 1 : 0) + (price > ma20 ? 1 : 0) + (ma5 > ma20 ? 1 : 0);
            String type = score >= 2 ? "1" : score == 0 ? "2" : "3";
            if (r.param("type") != null && !r.param("type").equals(type)) continue;
            String signal = "";
            for (int i = 20; i < days.size(); i++) {
                boolean above = days.get(i).close > average(days, i + 1, 20), before = days.get(i - 1).close > average(days, i, 20);
                if (above != before) signal = (above ? "Crossed above" : "Crossed below") + " its 20-day average on " + days.get(i).time.toLocalDate();
            }
            JsonObject values = new JsonObject();
            values.addProperty("score", String.valueOf(score));
            values.addProperty("lastestSignal", signal);
            values.addProperty("changeRatio", MarketData.ratio(market.changeRatio(t)));
            values.addProperty("volume", String.valueOf(market.volume(t)));
            rows.add(row(t, values));
        }
        String rankType = r.param("rankType", "technical");
        return rankResponse(r, rankType, rows, new JsonArray());
    }

    private static double average(List<MarketData.Bar> days, int end, int count) {
        double sum = 0;
        int from = Math.max(0, end - count);
        for (int i = from; i < end; i++) sum += days.get(i).close;
        return sum / Math.max(1, end - from);
    }

    private List<JsonObject> fractionalRows(Routes.Request r) {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : marketConfig.getAsJsonArray("fractionalShares")) {
            MarketData.Ticker t = market.get(e.getAsJsonObject().get("tickerId").getAsString());
            if (t == null || !r.param("regionId", "6").equals(t.identity.get("regionId").getAsString())) continue;
            JsonObject quote = market.quote(t);
            double price = market.price(t);
            JsonObject values = new JsonObject();
            values.addProperty("close", MarketData.money(price));
            values.addProperty("shares", java.math.BigDecimal.valueOf(5 / price).setScale(5, java.math.RoundingMode.DOWN).toPlainString());
            values.add("comment", e.getAsJsonObject().get("comment"));
            values.add("changeRatio", quote.get("changeRatio"));
            values.add("high", quote.get("high"));
            values.add("low", quote.get("low"));
            values.add("volume", quote.get("volume"));
            values.add("vibrateRatio", quote.get("vibrateRatio"));
            values.add("range", quote.get("vibrateRatio"));
            rows.add(row(t, values));
        }
        return rows;
    }

    // ------------------------------------------------------------------ calendars

    private static boolean inRange(String date, String start, String end) {
        return date != null && (start == null || date.compareTo(start) >= 0) && (end == null || date.compareTo(end) <= 0);
    }

    /**
     * One calendar's events between startDate and endDate (both optional), by date; each row the
     * ticker's quote and the event's fields as values.
     */
    private JsonObject calendarRank(Routes.Request r, String kind, String dateField) {
        String start = r.param("startDate"), end = r.param("endDate");
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : calendar.getAsJsonArray(kind)) {
            JsonObject event = e.getAsJsonObject();
            MarketData.Ticker t = market.get(event.get("tickerId").getAsString());
            if (t == null || !inRange(event.get(dateField).getAsString(), start, end)) continue;
            JsonObject values = new JsonObject();
            for (String key : event.keySet()) {
                if (!"tickerId".equals(key)) values.add(key, event.get(key));
            }
            if ("dividends".equals(kind)) {
                double dividend = Double.parseDouble(event.get("dividend").getAsString());
                values.addProperty("grossDividend", event.get("dividend").getAsString());
                values.addProperty("yield", MarketData.ratio(dividend * 4 / market.price(t)));
            }
            rows.add(row(t, values));
        }
        rows.sort(Comparator.comparing(row -> row.getAsJsonObject("values").get(dateField).getAsString()));
        return rankResponse(r, kind, rows, new JsonArray());
    }

    /**
     * A ticker's coming events (TickerEventRemindAll): its next earnings release from the
     * session's day on and its latest news item; no earnings calls or rating changes are in the
     * data.
     */
    private JsonObject eventRemind(MarketData.Ticker t) {
        String today = t.today.toString();
        String zone = t.identity.get("timeZone").getAsString();
        JsonArray earnings = new JsonArray();
        for (JsonElement e : calendar.getAsJsonArray("earnings")) {
            JsonObject event = e.getAsJsonObject();
            if (!event.get("tickerId").getAsString().equals(t.id()) || event.get("releaseDate").getAsString().compareTo(today) < 0) continue;
            JsonObject remind = new JsonObject();
            remind.add("eventDate", event.get("releaseDate"));
            remind.addProperty("name", t.name());
            remind.add("fiscalYear", event.get("year"));
            remind.add("fiscalPeriod", event.get("quarter"));
            remind.add("qualifier", event.get("qualifier"));
            remind.addProperty("timeZone", zone);
            remind.addProperty("tzName", zone);
            remind.addProperty("currencyCode", t.identity.get("currencyCode").getAsString());
            earnings.add(remind);
        }
        JsonArray latest = new JsonArray();
        for (JsonElement e : news.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (latest.size() > 0 || !item.getAsJsonArray("tickerIds").contains(new com.google.gson.JsonPrimitive(t.id()))) continue;
            JsonObject remind = new JsonObject();
            remind.add("newsId", item.get("id"));
            remind.add("newsTitle", item.get("title"));
            remind.add("newsUrl", item.get("url"));
            remind.add("siteType", item.get("siteType"));
            latest.add(remind);
        }
        JsonObject all = new JsonObject();
        all.addProperty("timeZone", zone);
        all.addProperty("tzName", zone);
        all.add("earnings", earnings);
        all.add("earningsLives", new JsonArray());
        all.add("news", latest);
        all.add("recommendation", new JsonArray());
        all.add("changes", new JsonArray());
        return all;
    }

    /**
     * The financial calendar (CalendarEvent per day, its events grouped by kind): earnings as
     * financialReport, dividends and splits as exDividend, IPO listings as ipo; the data holds no
     * economic releases or market holidays. eventType "all" or a comma list picks the kinds;
     * days between startDate and endDate, from offset hasNum, pageSize days.
     */
    private JsonArray calendarOverall(Routes.Request r) {
        String start = r.param("startDate"), end = r.param("endDate");
        String types = r.param("eventType", "all");
        java.util.TreeMap<String, java.util.LinkedHashMap<String, JsonArray>> days = new java.util.TreeMap<>();
        java.util.function.BiConsumer<String, JsonObject> add = (date, event) -> {
            String kind = event.remove("_kind").getAsString();
            if (("all".equals(types) || java.util.Arrays.asList(types.split(",")).contains(kind)) && inRange(date, start, end)) {
                days.computeIfAbsent(date, d -> new java.util.LinkedHashMap<>()).computeIfAbsent(kind, k -> new JsonArray()).add(event);
            }
        };
        for (JsonElement e : calendar.getAsJsonArray("earnings")) {
            JsonObject c = e.getAsJsonObject();
            MarketData.Ticker t = market.get(c.get("tickerId").getAsString());
            if (t == null) continue;
            JsonObject event = calendarEvent("financialReport", t);
            event.add("releaseDate", c.get("releaseDate"));
            event.add("projEps", c.get("epsEstimate"));
            event.addProperty("isLive", false);
            add.accept(c.get("releaseDate").getAsString(), event);
        }
        for (JsonElement e : calendar.getAsJsonArray("dividends")) {
            JsonObject c = e.getAsJsonObject();
            MarketData.Ticker t = market.get(c.get("tickerId").getAsString());
            if (t == null) continue;
            JsonObject event = calendarEvent("exDividend", t);
            JsonObject bonus = new JsonObject();
            bonus.add("perCash", c.get("dividend"));
            bonus.add("currencyCode", t.identity.get("currencyCode"));
            event.add("bonus", bonus);
            add.accept(c.get("exDate").getAsString(), event);
        }
        for (JsonElement e : calendar.getAsJsonArray("splits")) {
            JsonObject c = e.getAsJsonObject();
            MarketData.Ticker t = market.get(c.get("tickerId").getAsString());
            if (t == null) continue;
            JsonObject event = calendarEvent("exDividend", t);
            String[] ratio = c.get("splitRatio").getAsString().split(":");
            JsonObject split = new JsonObject();
            split.addProperty("splitFrom", ratio[1]);
            split.addProperty("splitTo", ratio[0]);
            event.add("split", split);
            add.accept(c.get("exDate").getAsString(), event);
        }
        for (JsonObject ipo : ipos(null)) {
            if (!ipo.has("listDate") || market.get(ipo.get("tickerId").getAsString()) != null) continue;
            JsonObject event = new JsonObject();
            event.addProperty("_kind", "ipo");
            event.add("tickerTuple", ipoBean(ipo));
            event.add("releaseDate", ipo.get("listDate"));
            add.accept(ipo.get("listDate").getAsString(), event);
        }
        int offset = Integer.parseInt(r.param("hasNum", "0"));
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray list = new JsonArray();
        int i = 0;
        for (java.util.Map.Entry<String, java.util.LinkedHashMap<String, JsonArray>> day : days.entrySet()) {
            if (i++ < offset || list.size() >= pageSize) continue;
            JsonArray items = new JsonArray();
            day.getValue().forEach((kind, events) -> {
                JsonObject item = new JsonObject();
                item.addProperty("eventType", kind);
                item.add("eventList", events);
                items.add(item);
            });
            JsonObject event = new JsonObject();
            event.addProperty("occurDate", day.getKey());
            event.add("itemList", items);
            list.add(event);
        }
        return list;
    }

    private JsonObject calendarEvent(String kind, MarketData.Ticker t) {
        JsonObject event = new JsonObject();
        event.addProperty("_kind", kind);
        event.add("tickerTuple", market.quote(t));
        event.addProperty("regionISOCode", "US");
        return event;
    }

    // ------------------------------------------------------------------ IPOs

    /**
     * An IPO as the app's MarketIPOCenterBean (a ticker with its offering): a listed one carries
     * its ticker's quote and the change since its issue price.
     */
    private JsonObject ipoBean(JsonObject ipo) {
        MarketData.Ticker listed = market.get(ipo.get("tickerId").getAsString());
        JsonObject bean = listed != null ? market.quote(listed) : new JsonObject();
        for (String key : ipo.keySet()) {
            if (!"status".equals(key)) bean.add(key, ipo.get(key));
        }
        if (listed == null) {
            bean.addProperty("regionId", 6);
            bean.addProperty("disSymbol", ipo.get("symbol").getAsString());
            bean.addProperty("type", 2);
            bean.addProperty("currencyCode", "USD");
            bean.addProperty("listStatus", 0);
        }
        bean.add("companyName", bean.get("name"));
        if (ipo.has("issueDownLimit")) {
            bean.addProperty("issuePriceStr", "$" + ipo.get("issueDownLimit").getAsString() + "-" + ipo.get("issueUpLimit").getAsString());
        }
        if (listed != null && ipo.has("issuePrice")) {
            double issue = Double.parseDouble(ipo.get("issuePrice").getAsString());
            bean.addProperty("issuePriceStr", "$" + ipo.get("issuePrice").getAsString());
            bean.addProperty("lastPrice", MarketData.money(market.price(listed)));
            bean.addProperty("changeRatioSincePriced", MarketData.ratio(market.price(listed) / issue - 1));
            bean.addProperty("totalChangeRatio", MarketData.ratio(market.price(listed) / issue - 1));
        }
        bean.add("source", new JsonArray());
        return bean;
    }

    private List<JsonObject> ipos(String status) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : calendar.getAsJsonArray("ipos")) {
            JsonObject ipo = e.getAsJsonObject();
            if (status == null || status.equals(ipo.get("status").getAsString())) list.add(ipo);
        }
        return list;
    }

    /**
     * The IPO centre's list of one status (filing, upcoming, pricing; buying gives the IPOs open
     * for subscription as applyBuyItems); no banners.
     */
    private JsonObject ipoCenter(Routes.Request r) {
        String status = r.param("status", "upcoming");
        JsonArray items = new JsonArray();
        JsonArray applyBuyItems = new JsonArray();
        for (JsonObject ipo : ipos(status)) {
            JsonObject bean = ipoBean(ipo);
            if ("buying".equals(status)) {
                bean.addProperty("closeDays", closeDays(ipo));
                applyBuyItems.add(bean);
            } else {
                items.add(bean);
            }
        }
        JsonObject response = new JsonObject();
        response.add("applyBuyItems", applyBuyItems);
        response.add("items", items);
        response.add("bannerIpos", new JsonArray());
        return response;
    }

    /**
     * The IPO centre's priced tab (HKIPOPricingListInfo): the region's priced and listed IPOs, a listed one with its
     * close and its change from the issue price at the close of its first, 30th and 60th trading day; sorted by order
     * (listDate, issuePrice, close or a change) and direction (1 up, else down; latest listing first by default), paged
     * by pageIndex (from 1) and pageSize. The data holds US IPOs only.
     */
    private JsonObject ipoPricing(Routes.Request r) {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject ipo : "6".equals(r.param("regionId", "6")) ? ipos(null) : new ArrayList<JsonObject>()) {
            String status = ipo.get("status").getAsString();
            if (!"pricing".equals(status) && !"listed".equals(status)) continue;
            JsonObject bean = ipoBean(ipo);
            MarketData.Ticker listed = market.get(ipo.get("tickerId").getAsString());
            if (listed != null && ipo.has("issuePrice")) {
                double issue = Double.parseDouble(ipo.get("issuePrice").getAsString());
                int first = 0;
                while (first < listed.daily.size() && listed.daily.get(first).time.toLocalDate().toString().compareTo(ipo.get("listDate").getAsString()) < 0) first++;
                String[] keys = {"changeRatioList1Day", "changeRatioList30Day", "changeRatioList60Day"};
                int[] days = {1, 30, 60};
                for (int i = 0; i < keys.length; i++) {
                    int at = first + days[i] - 1;
                    if (at < listed.daily.size()) bean.addProperty(keys[i], MarketData.ratio(listed.daily.get(at).close / issue - 1));
                }
            }
            beans.add(bean);
        }
        String order = r.param("order", "listDate");
        boolean up = "1".equals(r.param("direction", "-1"));
        Comparator<JsonObject> by = "listDate".equals(order)
                ? Comparator.comparing((JsonObject b) -> b.has("listDate") ? b.get("listDate").getAsString() : "")
                : Comparator.comparingDouble((JsonObject b) -> {
                    String key = "issuePrice".equals(order) && !b.has("issuePrice") ? "issueUpLimit" : order;
                    return b.has(key) ? Double.parseDouble(b.get(key).getAsString()) : Double.NEGATIVE_INFINITY;
                });
        beans.sort(up ? by : by.reversed());
        int pageIndex = Integer.parseInt(r.param("pageIndex", "1"));
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray items = new JsonArray();
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        for (int i = from; i < Math.min(beans.size(), from + pageSize); i++) items.add(beans.get(i));
        JsonObject response = new JsonObject();
        response.add("items", items);
        response.addProperty("hasMore", from + pageSize < beans.size());
        return response;
    }

    /**
     * The days left to subscribe, counted from the session's day.
     */
    private int closeDays(JsonObject ipo) {
        java.time.LocalDate today = market.all().iterator().next().today;
        java.time.LocalDate end = java.time.LocalDate.parse(ipo.get("purchaseEndDate").getAsString());
        return (int) java.time.temporal.ChronoUnit.DAYS.between(today, end);
    }

    /**
     * The IPOs not listed yet whose list date falls between startDate and endDate (IpoBeforeBean).
     */
    private JsonArray ipoBefore(Routes.Request r) {
        String start = r.param("startDate"), end = r.param("endDate");
        JsonArray list = new JsonArray();
        for (JsonObject ipo : ipos(null)) {
            if (market.get(ipo.get("tickerId").getAsString()) != null) continue;
            if (!ipo.has("listDate") || !inRange(ipo.get("listDate").getAsString(), start, end)) continue;
            list.add(ipoBean(ipo));
        }
        return list;
    }

    /**
     * The listed IPOs, latest listing first, with their change since the issue price
     * (IpoListedBean).
     */
    private JsonArray ipoListed() {
        List<JsonObject> beans = new ArrayList<>();
        for (JsonObject ipo : ipos("listed")) beans.add(ipoBean(ipo));
        beans.sort(Comparator.comparing((JsonObject b) -> b.get("listDate").getAsString()).reversed());
        JsonArray list = new JsonArray();
        beans.forEach(list::add);
        return list;
    }

    /**
     * The days between startDate and endDate that have an event (IpoEventDateBean): eventType 99
     * is the IPO listings; the others the earnings, dividend and split dates.
     */
    private JsonArray eventDates(Routes.Request r) {
        String start = r.param("startDate"), end = r.param("endDate");
        TreeSet<String> dates = new TreeSet<>();
        for (String type : r.param("eventTypes", "99").split(",")) {
            if ("99".equals(type.trim())) {
                for (JsonObject ipo : ipos(null)) {
                    if (ipo.has("listDate")) dates.add(ipo.get("listDate").getAsString());
                }
            } else {
                for (JsonElement e : calendar.getAsJsonArray("earnings")) dates.add(e.getAsJsonObject().get("releaseDate").getAsString());
                for (JsonElement e : calendar.getAsJsonArray("dividends")) dates.add(e.getAsJsonObject().get("exDate").getAsString());
                for (JsonElement e : calendar.getAsJsonArray("splits")) dates.add(e.getAsJsonObject().get("exDate").getAsString());
            }
        }
        JsonArray list = new JsonArray();
        for (String date : dates) {
            if (!inRange(date, start, end)) continue;
            JsonObject bean = new JsonObject();
            bean.addProperty("eventDate", date);
            list.add(bean);
        }
        return list;
    }

    /**
     * A ticker's IPO (TickerIpoInfo): its offering's life cycle, step 1 filed, 2 priced or open
     * for subscription, 3 listed.
     */
    private JsonObject ipoInfo(String tickerId) throws Routes.ApiError {
        for (JsonObject ipo : ipos(null)) {
            if (!ipo.get("tickerId").getAsString().equals(tickerId)) continue;
            String status = ipo.get("status").getAsString();
            JsonObject life = new JsonObject();
            life.addProperty("step", "filing".equals(status) ? 1 : "listed".equals(status) ? 3 : 2);
            for (String key : new String[]{"prospectusPublishDate", "issuePrice", "issueShares", "purchaseStartDate", "purchaseEndDate", "listDate"}) {
                if (ipo.has(key)) life.add(key, ipo.get(key));
            }
            if (ipo.has("issueDownLimit")) {
                life.addProperty("issuePriceRange", ipo.get("issueDownLimit").getAsString() + "-" + ipo.get("issueUpLimit").getAsString());
            }
            life.addProperty("timeZone", "America/New_York");
            life.addProperty("listStatus", "listed".equals(status) ? 1 : 0);
            JsonObject indicator = new JsonObject();
            if (ipo.has("listedSectorName")) indicator.add("industry", ipo.get("listedSectorName"));
            JsonObject info = new JsonObject();
            info.add("lifeCycle", life);
            info.add("indicator", indicator);
            return info;
        }
        throw new Routes.ApiError(404, "ipo.not.exist", "no IPO for ticker " + tickerId);
    }

    // ------------------------------------------------------------------ ETFs

    /**
     * The finder's lists of market.json (HotEtfFinderResponse), each tab with the quote of the
     * index its ETFs track.
     */
    private JsonObject etfFinders() {
        JsonArray finders = new JsonArray();
        for (JsonElement e : marketConfig.getAsJsonArray("etfFinders")) {
            JsonObject finder = e.getAsJsonObject().deepCopy();
            for (JsonElement tab : finder.getAsJsonArray("tabs")) {
                String queryId = tab.getAsJsonObject().get("queryId").getAsString();
                MarketData.Ticker index = market.get(queryId.substring(queryId.indexOf('.') + 1));
                if (index != null) tab.getAsJsonObject().add("tickerTuple", market.quote(index));
            }
            finders.add(finder);
        }
        JsonObject response = new JsonObject();
        response.addProperty("version", 1);
        response.add("finders", finders);
        return response;
    }

    /**
     * The ETFs of one finder list (queryId index.<tickerId>: the ETFs that track that index),
     * kept by the options direction and leveraged ("all" keeps every one) and sorted by
     * sort.field, largest first when sort.desc.
     */
    private JsonArray etfFinder(Routes.Request r) {
        JsonObject query = r.json();
        String queryId = query.has("queryId") ? query.get("queryId").getAsString() : "";
        String index = queryId.substring(queryId.indexOf('.') + 1);
        JsonObject options = query.has("options") && query.get("options").isJsonObject() ? query.getAsJsonObject("options") : new JsonObject();
        List<JsonObject> list = new ArrayList<>();
        for (java.util.Map.Entry<String, JsonElement> e : marketConfig.getAsJsonObject("etfs").entrySet()) {
            JsonObject etf = e.getValue().getAsJsonObject();
            MarketData.Ticker t = market.get(e.getKey());
            if (t == null || !index.equals(etf.get("index").getAsString())) continue;
            boolean kept = true;
            for (String option : new String[]{"direction", "leveraged"}) {
                String wanted = options.has(option) && !options.get(option).isJsonNull() ? options.get(option).getAsString() : "all";
                kept &= "all".equals(wanted) || wanted.equals(etf.get(option).getAsString());
            }
            if (kept) list.add(market.quote(t));
        }
        if (query.has("sort") && query.get("sort").isJsonObject()) {
            JsonObject sort = query.getAsJsonObject("sort");
            String field = sort.has("field") ? sort.get("field").getAsString() : "changeRatio";
            Comparator<JsonObject> by = Comparator.comparingDouble(q -> q.has(field) ? Double.parseDouble(q.get(field).getAsString()) : 0);
            list.sort(sort.has("desc") && sort.get("desc").getAsBoolean() ? by.reversed() : by);
        }
        JsonArray out = new JsonArray();
        list.forEach(out::add);
        return out;
    }

    // ------------------------------------------------------------------ index

    /**
     * The stocks (type 2) of an index or the ETFs (type 3) that track it (no futures, type 4), by
     * change ratio (direction -1: largest first), from offset hasNum, pageSize of them.
     */
    private JsonArray indexComponents(Routes.Request r) throws Routes.ApiError {
        String tickerId = r.param("tickerId", "");
        int type = Integer.parseInt(r.param("type", "2"));
        int direction = Integer.parseInt(r.param("direction", "-1"));
        int offset = Integer.parseInt(r.param("hasNum", "0"));
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonObject components = marketConfig.getAsJsonObject("indexComponents");
        List<MarketData.Ticker> list = new ArrayList<>();
        if (type == 2 && components.has(tickerId)) {
            for (JsonElement id : components.getAsJsonArray(tickerId)) list.add(market.require(id.getAsString()));
        } else if (type == 3) {
            for (java.util.Map.Entry<String, JsonElement> e : marketConfig.getAsJsonObject("etfs").entrySet()) {
                if (tickerId.equals(e.getValue().getAsJsonObject().get("index").getAsString())) list.add(market.require(e.getKey()));
            }
        }
        Comparator<MarketData.Ticker> by = Comparator.comparingDouble(market::changeRatio);
        list.sort(direction < 0 ? by.reversed() : by);
        JsonArray out = new JsonArray();
        for (int i = Math.max(0, offset); i < list.size() && out.size() < pageSize; i++) out.add(market.quote(list.get(i)));
        return out;
    }
}
