// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * The chart screens' calls that QuoteApi does not serve (FastjsonQuoteGwInterface): the replay of
 * a ticker's trading day, from the minute bars of data/tickers.json, and the trading days of an
 * exchange, from its tickers' daily bars.
 */
public class ChartApi {

    /** The replay takes a minute as 20 trades, 3 s apart. */
    private static final int TRADES_PER_MINUTE = 20;

    private final MarketData market;
    private final UserApi users;

    public ChartApi(MarketData market, UserApi users) {
        this.market = market;
        this.users = users;
    }

    public void register(Routes routes) {
        // The replay screen (ReplayChartModel): the day's trades, newest first.
        routes.get("api/information/replay/ticker", r -> replay(market.require(r.param("tickerId")), r.param("date")));
        // The trading calendar (TradeCalendarModel): the days up to endDate.
        routes.get("api/quotes/tradeCalendar/queryPeriod", r -> calendar(r.param("exchangeCode"), r.param("endDate"),
                Boolean.parseBoolean(r.param("includeEnd", "true")), Integer.parseInt(r.param("days", "30"))));
        // The second charts (type s1, s5, s15): count bars of each ticker of tickerIds, the newest
        // ones or, with direction -1 and a timestamp, those before it.
        routes.get("api/quote/charts/seconds", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.param("tickerIds", r.param("tickerId", "")).split(",")) {
                MarketData.Ticker t = market.require(id);
                list.add(market.kline(t, seconds(t, r.param("type", "s1"), Integer.parseInt(r.param("count", "800")),
                        "-1".equals(r.param("direction")) ? Long.parseLong(r.param("timestamp", "0")) : 0)));
            }
            return list;
        });
        // The chart's technical summary and support and resistance (UsChartData, POST tickerId and
        // version): from the daily bars, at the version of the last day's date (yyyymmdd).
        routes.post("api/analytics/events/active", r -> technical(market.require(r.param("tickerId"))));
        routes.get("api/position/compTickerHistoryGain", r -> {
            users.user(r);
            return indexLine(market.require(r.param("tickerId")), r.param("scope", "7"));
        });
        // The signed-in user's drawings on a ticker's chart (ChartParams, its config the drawings'
        // JSON gzipped): kept by ticker, each drawing by its id; a save replaces the drawings it
        // holds, a removal drops those of recordIds, and either moves the set's version on by one.
        routes.get("api/draw/quote/charts/queryDraw", r -> {
            JsonObject set = drawings(users.user(r), market.require(r.param("tickerId")).id());
            JsonObject params = new JsonObject();
            params.addProperty("tickerId", r.param("tickerId"));
            params.addProperty("config", gzip(set.getAsJsonObject("items").entrySet().stream().map(e -> e.getValue())
                    .collect(JsonArray::new, JsonArray::add, JsonArray::addAll).toString()));
            params.add("version", set.get("version"));
            return params;
        });
        routes.post("api/draw/quote/charts/saveDraw", r -> {
            JsonObject set = drawings(users.user(r), market.require(r.param("tickerId")).id());
            com.google.gson.JsonElement config = com.google.gson.JsonParser.parseString(r.param("config", "[]"));
            if (!config.isJsonArray()) throw new Routes.ApiError(400, "param.error", "config is no list of drawings");
            synchronized (set) {
                for (com.google.gson.JsonElement e : config.getAsJsonArray()) {
                    JsonObject drawing = e.getAsJsonObject();
                    if (drawing.has("id")) set.getAsJsonObject("items").add(drawing.get("id").getAsString(), drawing);
                }
                return version(set);
            }
        });
        routes.post("api/draw/quote/charts/removeDraw", r -> {
            JsonObject set = drawings(users.user(r), market.require(r.param("tickerId")).id());
            synchronized (set) {
                if (r.json().has("recordIds")) {
                    for (com.google.gson.JsonElement id : r.json().getAsJsonArray("recordIds")) {
                        set.getAsJsonObject("items").remove(id.getAsString());
                    }
                }
                return version(set);
            }
        });
    }

    /**
     * The technical view of the daily bars: for the short (last 5 days), intermediate (20) and
     * long term (all) the rising and falling days, the direction the term's close moved and its
     * strength 1 to 4 by how one-sided the days were; the lowest low (support) and highest high
     * (resistance) of the last 100, 250 and 500 days, the 100 in use. The data hold no technical
     * events, so there are none.
     */
    private JsonObject technical(MarketData.Ticker t) {
        List<MarketData.Bar> days = t.daily;
        JsonObject summary = new JsonObject();
        summary.addProperty("id", t.id());
        String[] terms = {"shortTerm", "intermediateTerm", "longTerm"};
        int[] lengths = {5, 20, days.size()};
        for (int k = 0; k < terms.length; k++) {
            List<MarketData.Bar> term = days.subList(Math.max(0, days.size() - lengths[k]), days.size());
            int up = 0, down = 0;
            for (MarketData.Bar b : term) {
                if (b.close > b.open) up++;
                if (b.close < b.open) down++;
            }
            double move = term.get(term.size() - 1).close - term.get(0).open;
            double share = up + down == 0 ? 0.5 : up / (double) (up + down);
            JsonObject info = new JsonObject();
            info.addProperty("bullishCount", up);
            info.addProperty("bearishCount", down);
            info.addProperty("direction", move > 0 ? "bullish" : move < 0 ? "bearish" : "neutral");
            info.addProperty("score", 1 + (int) Math.min(3, Math.floor(Math.abs(share - 0.5) * 8)));
            info.addProperty("stateCode", share >= 0.9 ? "exclusivelyBullish" : share >= 0.7 ? "predominantlyBullish"
                    : share > 0.55 ? "generallyBullish" : share >= 0.45 ? "balanced" : share > 0.3 ? "generallyBearish"
                    : share > 0.1 ? "predominantlyBearish" : "exclusivelyBearish");
            summary.add(terms[k], info);
        }
        JsonObject support = new JsonObject();
        JsonObject resistance = new JsonObject();
        for (int length : new int[]{100, 250, 500}) {
            double low = Double.MAX_VALUE, high = 0;
            for (MarketData.Bar b : days.subList(Math.max(0, days.size() - length), days.size())) {
                low = Math.min(low, b.low);
                high = Math.max(high, b.high);
            }
            support.addProperty("length" + length, Double.parseDouble(MarketData.money(low)));
            resistance.addProperty("length" + length, Double.parseDouble(MarketData.money(high)));
        }
        support.add("curUseLength", support.get("length100"));
        resistance.add("curUseLength", resistance.get("length100"));
        JsonObject levels = new JsonObject();
        levels.addProperty("pricePeriod", "day");
        levels.add("support", support);
        levels.add("resistance", resistance);
        JsonArray supportAndResistance = new JsonArray();
        supportAndResistance.add(levels);
        JsonObject data = new JsonObject();
        data.addProperty("version", Long.parseLong(days.get(days.size() - 1).time.toLocalDate().toString().replace("-", "")));
        data.add("summary", summary);
        data.add("supportandresistance", supportAndResistance);
        data.add("events", new JsonArray());
        return data;
    }

    /**
     * An index's line beside a watchlist's gains (PortfolioIndexPkBean), for the signed-in user:
     * the index's gain at each day's close of the scope (1 five days, 2 one month, 3 three months,
     * 4 six months, 5 this year, 6 one year, 7 all), from the close before the scope's first day.
     */
    private JsonArray indexLine(MarketData.Ticker index, String scope) {
        List<MarketData.Bar> days = index.daily;
        LocalDate last = days.get(days.size() - 1).time.toLocalDate();
        LocalDate from;
        switch (scope) {
            case "1":
                from = days.get(Math.max(0, days.size() - 5)).time.toLocalDate();
                break;
            case "2":
                from = last.minusMonths(1);
                break;
            case "3":
                from = last.minusMonths(3);
                break;
            case "4":
                from = last.minusMonths(6);
                break;
            case "5":
                from = last.withDayOfYear(1);
                break;
            case "6":
                from = last.minusYears(1);
                break;
            default:
                from = LocalDate.MIN;
        }
        JsonArray line = new JsonArray();
        double base = 0;
        for (MarketData.Bar day : days) {
            LocalDate date = day.time.toLocalDate();
            if (date.isBefore(from)) {
                base = day.close;
                continue;
            }
            if (base == 0) base = day.open;
            JsonObject point = new JsonObject();
            point.addProperty("date", day.time.toInstant().toEpochMilli());
            point.addProperty("dateStr", date.toString());
            point.addProperty("gainRatio", MarketData.ratio(day.close / base - 1));
            line.add(point);
        }
        return line;
    }

    /** The user's drawing set of a ticker ({version, items by id}), an empty one at version 0 at first. */
    private static synchronized JsonObject drawings(JsonObject user, String tickerId) {
        if (!user.has("drawings")) user.add("drawings", new JsonObject());
        JsonObject all = user.getAsJsonObject("drawings");
        if (!all.has(tickerId)) {
            JsonObject set = new JsonObject();
            set.addProperty("version", 0L);
            set.add("items", new JsonObject());
            all.add(tickerId, set);
        }
        return all.getAsJsonObject(tickerId);
    }

    /** The text gzipped, its bytes as the chars of a string (ISO-8859-1), as the drawings' reader unpacks it. */
    private static String gzip(String text) {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (java.util.zip.GZIPOutputStream out = new java.util.zip.GZIPOutputStream(bytes)) {
            out.write(text.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        return new String(bytes.toByteArray(), java.nio.charset.StandardCharsets.ISO_8859_1);
    }

    /** Moves the set's version on and answers it as DrawingResponse does. */
    private static JsonObject version(JsonObject set) {
        set.addProperty("version", set.get("version").getAsLong() + 1);
        JsonObject response = new JsonObject();
        response.addProperty("version", set.get("version").getAsString());
        return response;
    }

    /**
     * The second bars of the session so far, oldest first: each minute bar split into bars of
     * size seconds (type s1, s5 or s15) whose prices go from its open to its high, its low and its
     * close as the replay's trades do, each with an even part of its volume; the last count of
     * them that start before the timestamp (seconds; 0 for none).
     */
    private List<String> seconds(MarketData.Ticker t, String type, int count, long before) {
        int size = Math.max(1, Integer.parseInt("0" + type.replaceAll("\\D", "")));
        int parts = Math.max(1, 60 / size);
        List<String> rows = new ArrayList<>();
        double amount = 0;
        long volume = 0;
        for (MarketData.Bar bar : market.todayMinutes(t)) {
            long part = Math.max(1, bar.volume / parts);
            double last = bar.open;
            for (int i = 0; i < parts; i++) {
                long second = bar.time.toEpochSecond() + (long) size * i;
                if (before > 0 && second >= before) break;
                double close = priceAt(bar, (int) Math.round((i + 1) * (TRADES_PER_MINUTE - 1) / (double) parts));
                amount += close * part;
                volume += part;
                rows.add(second + "," + MarketData.money(last) + "," + MarketData.money(close) + ","
                        + MarketData.money(Math.max(last, close)) + "," + MarketData.money(Math.min(last, close)) + ","
                        + MarketData.money(amount / volume) + "," + part + "," + MarketData.money(close * part));
                last = close;
            }
        }
        return count > 0 && rows.size() > count ? rows.subList(rows.size() - count, rows.size()) : rows;
    }

    /**
     * The trades of the ticker's day so far (only the last day has minute bars; another date has
     * none): each minute bar gives a trade every 3 s (the step the replay plays), whose prices go
     * from its open to its high, its low and its close, with an even part of its volume each and
     * the running average price. Rows are "seconds,price,volume,average".
     */
    private JsonObject replay(MarketData.Ticker t, String date) {
        JsonObject response = new JsonObject();
        response.addProperty("preClose", MarketData.money(market.preClose(t)));
        response.addProperty("timeZone", MarketData.NEW_YORK.getId());
        JsonArray rows = new JsonArray();
        JsonArray dates = new JsonArray();
        if (date == null || date.isEmpty() || LocalDate.parse(date).equals(t.today)) {
            List<MarketData.Bar> minutes = market.todayMinutes(t);
            List<String> trades = new ArrayList<>();
            double turnover = 0;
            long volume = 0;
            for (MarketData.Bar bar : minutes) {
                long second = bar.time.toEpochSecond();
                long part = Math.max(1, bar.volume / TRADES_PER_MINUTE);
                for (int i = 0; i < TRADES_PER_MINUTE; i++) {
                    double price = priceAt(bar, i);
                    turnover += price * part;
                    volume += part;
                    trades.add((second + 3L * i) + "," + MarketData.money(price) + "," + part + ","
                            + MarketData.money(turnover / volume));
                }
            }
            for (int i = trades.size() - 1; i >= 0; i--) {
                rows.add(trades.get(i));
            }
            if (!t.minutes.isEmpty()) {
                JsonObject session = new JsonObject();
                session.addProperty("start", t.minutes.get(0).time.toEpochSecond());
                session.addProperty("end", t.minutes.get(t.minutes.size() - 1).time.toEpochSecond());
                dates.add(session);
            }
        }
        response.add("data", rows);
        response.add("dates", dates);
        return response;
    }

    /** The price of a minute's i-th trade: straight lines from open to high (i 0 to 6), to low (13), to close (19). */
    private static double priceAt(MarketData.Bar bar, int i) {
        double[] anchors = {bar.open, bar.high, bar.low, bar.close};
        int[] at = {0, 6, 13, TRADES_PER_MINUTE - 1};
        for (int k = 1; k < at.length; k++) {
            if (i <= at[k]) {
                double f = (i - at[k - 1]) / (double) (at[k] - at[k - 1]);
                return anchors[k - 1] + (anchors[k] - anchors[k - 1]) * f;
            }
        }
        return bar.close;
    }

    /**
     * The days the exchange's tickers traded up to endDate (with it when includeEnd), the last
     * `days` of them, oldest first.
     */
    private JsonObject calendar(String exchangeCode, String endDate, boolean includeEnd, int days) {
        LocalDate end = endDate == null || endDate.isEmpty() ? null : LocalDate.parse(endDate.substring(0, 10));
        List<String> found = new ArrayList<>();
        for (MarketData.Ticker t : market.all()) {
            if (exchangeCode != null && !exchangeCode.equals(t.identity.get("exchangeCode").getAsString())) continue;
            List<LocalDate> tickerDays = new ArrayList<>();
            for (MarketData.Bar bar : t.daily) tickerDays.add(bar.time.toLocalDate());
            tickerDays.add(t.today);
            for (LocalDate day : tickerDays) {
                if (end != null && (day.isAfter(end) || (!includeEnd && day.equals(end)))) continue;
                if (!found.contains(day.toString())) found.add(day.toString());
            }
        }
        found.sort(null);
        List<String> last = found.subList(Math.max(0, found.size() - days), found.size());
        JsonObject response = new JsonObject();
        response.addProperty("tz", MarketData.NEW_YORK.getId());
        response.addProperty("exchangeCode", exchangeCode);
        response.addProperty("startDate", last.isEmpty() ? null : last.get(0));
        response.addProperty("endDate", last.isEmpty() ? null : last.get(last.size() - 1));
        JsonArray dates = new JsonArray();
        last.forEach(dates::add);
        response.add("dates", dates);
        return response;
    }
}
