// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement server for the app's own APIs: the ticker page's sub-pages (FastjsonQuoteGwInterface
 * and CommunitySocialApiInterface). A ticker's money flow (api/stock/capitalflow/ticker), computed
 * from the same trades the tick-by-tick list shows (one a minute bar, bought when the minute rose,
 * sold when it fell), sorted by size against the day's mean; the analysts' forecast of its
 * statements (api/information/financial/forecast) from data/forecast.json; its price, one-year
 * volatility and next option expiry for the probability analysis
 * (api/quote/option/query/expireDateList); its daily trend over a range
 * (api/fund/history/trend), as the multi-ticker chart compares it; and the chart snapshots a post
 * carries (api/social/feed/snapshot/...), kept in memory.
 */
public class TickerSubApi {

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");
    /** A trade this many times the day's mean volume or more is a large order. */
    private static final double LARGE = 1.5;
    /** A trade this many times the day's mean volume or more (and not large) is a medium order. */
    private static final double MEDIUM = 0.75;
    private static final int HISTORY_DAYS = 5;

    private final MarketData market;
    private final UserApi users;
    private final JsonObject forecast;
    private final JsonObject options;
    private final Map<String, String> snapshots = new ConcurrentHashMap<>();
    private final AtomicLong nextSnapshot = new AtomicLong(1);

    public TickerSubApi(MarketData market, UserApi users, JsonObject forecast, JsonObject options) {
        this.market = market;
        this.users = users;
        this.forecast = forecast;
        this.options = options;
    }

    public void register(Routes routes) {
        routes.get("api/stock/capitalflow/ticker", r -> capitalFlow(market.require(r.param("tickerId"))));
        routes.get("api/information/financial/forecast", r -> forecast(r.param("tickerId", ""), r.param("statementType", "1")));
        routes.get("api/quote/option/query/expireDateList", r -> probabilityLot(market.require(r.param("tickerId")),
                Integer.parseInt(r.param("offsetDays", "0"))));
        routes.get("api/fund/history/trend", r -> trend(market.require(r.param("tickerId")), r.param("trendType", "m1")));
        routes.post("api/social/feed/snapshot/upload", this::uploadSnapshot);
        routes.get("api/social/feed/snapshot/{snapShotId}", r -> snapshot(r.pathVars.get("snapShotId")));
    }

    /**
     * Today's flow so far (latest) with its share of each kind, and the last days' flows
     * (historical, oldest first, today last) in the ticker's currency (CapitalFlow). A past day,
     * of which the data holds only the daily bar, counts as one large trade, its amount in and out
     * as the close lies in the day's range.
     */
    private JsonObject capitalFlow(MarketData.Ticker t) {
        JsonObject flow = new JsonObject();
        flow.addProperty("currencyId", t.identity.get("currencyId").getAsString());
        flow.addProperty("clear", false);
        JsonObject today = new JsonObject();
        today.addProperty("date", t.today.format(DAY));
        today.add("item", todayFlow(market.todayMinutes(t)));
        flow.add("latest", today);
        JsonArray historical = new JsonArray();
        List<MarketData.Bar> days = t.daily.subList(Math.max(0, t.daily.size() - (HISTORY_DAYS - 1)), t.daily.size());
        for (MarketData.Bar b : days) {
            double amount = b.volume * (b.open + b.high + b.low + b.close) / 4;
            double share = b.high > b.low ? (b.close - b.low) / (b.high - b.low) : 0.5;
            JsonObject item = new JsonObject();
            item.addProperty("majorInflow", amount * share);
            item.addProperty("majorOutflow", amount * (1 - share));
            JsonObject day = new JsonObject();
            day.addProperty("date", b.time.toLocalDate().format(DAY));
            day.add("item", item);
            historical.add(day);
        }
        historical.add(today.deepCopy());
        flow.add("historical", historical);
        return flow;
    }

    /**
     * The money of today's trades by size (large, medium, small) and side, each with its share of
     * all six; the main flow is the large orders'.
     */
    private static JsonObject todayFlow(List<MarketData.Bar> minutes) {
        double mean = 0;
        for (MarketData.Bar b : minutes) mean += b.volume;
        mean = minutes.isEmpty() ? 0 : mean / minutes.size();
        // in and out for large, medium, small
        double[] in = new double[3];
        double[] out = new double[3];
        for (MarketData.Bar b : minutes) {
            int size = b.volume >= LARGE * mean ? 0 : b.volume >= MEDIUM * mean ? 1 : 2;
            double amount = b.close * b.volume;
            if (b.close > b.open) in[size] += amount;
            else if (b.close < b.open) out[size] += amount;
        }
        double total = in[0] + in[1] + in[2] + out[0] + out[1] + out[2];
        JsonObject item = new JsonObject();
        String[] names = {"newLarge", "medium", "small"};
        for (int i = 0; i < 3; i++) {
            item.addProperty(names[i] + "Inflow", round(in[i]));
            item.addProperty(names[i] + "InflowRatio", total == 0 ? 0 : in[i] / total);
            item.addProperty(names[i] + "Outflow", round(out[i]));
            item.addProperty(names[i] + "OutflowRatio", total == 0 ? 0 : out[i] / total);
        }
        item.addProperty("majorInflow", round(in[0]));
        item.addProperty("majorOutflow", round(out[0]));
        return item;
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100d;
    }

    /**
     * The figures of one statement of the ticker (IncomeForecastBean), each year in order with the
     * value reported (none for a year to come) and the analysts' mean estimate (none when nobody
     * estimated it). A ticker the data has no forecast of has none.
     */
    private JsonArray forecast(String tickerId, String statementType) {
        JsonArray list = new JsonArray();
        if (!forecast.has(tickerId)) return list;
        JsonObject company = forecast.getAsJsonObject(tickerId);
        for (JsonElement e : company.getAsJsonArray("figures")) {
            JsonObject figure = e.getAsJsonObject();
            if (!statementType.equals(figure.get("statementType").getAsString())) continue;
            JsonObject reported = figure.getAsJsonObject("reported");
            JsonObject estimates = figure.getAsJsonObject("estimates");
            TreeMap<String, JsonObject> years = new TreeMap<>();
            for (Map.Entry<String, JsonElement> r : reported.entrySet()) {
                point(years, r.getKey()).addProperty("value", r.getValue().getAsBigDecimal().toPlainString());
            }
            for (Map.Entry<String, JsonElement> r : estimates.entrySet()) {
                JsonArray all = r.getValue().getAsJsonArray();
                java.math.BigDecimal sum = java.math.BigDecimal.ZERO;
                for (JsonElement v : all) sum = sum.add(v.getAsBigDecimal());
                point(years, r.getKey()).addProperty("forecast",
                        sum.divide(java.math.BigDecimal.valueOf(all.size()), 2, java.math.RoundingMode.HALF_UP).toPlainString());
            }
            JsonObject bean = new JsonObject();
            bean.add("name", figure.get("name"));
            bean.add("currency", company.get("currency"));
            JsonArray points = new JsonArray();
            years.values().forEach(points::add);
            bean.add("points", points);
            list.add(bean);
        }
        return list;
    }

    private static JsonObject point(TreeMap<String, JsonObject> years, String year) {
        return years.computeIfAbsent(year, y -> {
            JsonObject p = new JsonObject();
            p.addProperty("date", y);
            return p;
        });
    }

    /**
     * The underlying's last price, its volatility over the daily closes of the data made yearly
     * (the deviation of the day's log change times the root of 252 trading days) and the first
     * option expiry at least offsetDays after today (ProbabilityLotData); a ticker without options
     * has none.
     */
    private JsonObject probabilityLot(MarketData.Ticker t, int offsetDays) throws Routes.ApiError {
        boolean underlying = false;
        for (JsonElement u : options.getAsJsonArray("underlyings")) {
            if (u.getAsJsonObject().get("tickerId").getAsString().equals(t.id())) underlying = true;
        }
        if (!underlying) throw new Routes.ApiError(404, "option.not.exist", "no options of " + t.id());
        String expireDate = null;
        LocalDate from = t.today.plusDays(offsetDays);
        for (JsonElement e : options.getAsJsonArray("expiries")) {
            LocalDate expiry = LocalDate.parse(e.getAsString());
            if (!expiry.isBefore(from) && (expireDate == null || expiry.isBefore(LocalDate.parse(expireDate)))) {
                expireDate = expiry.toString();
            }
        }
        List<Double> closes = new ArrayList<>();
        for (MarketData.Bar b : t.daily) closes.add(b.close);
        closes.add(market.price(t));
        double sum = 0, sumSq = 0;
        int n = closes.size() - 1;
        for (int i = 1; i < closes.size(); i++) {
            double change = Math.log(closes.get(i) / closes.get(i - 1));
            sum += change;
            sumSq += change * change;
        }
        double variance = n > 1 ? (sumSq - sum * sum / n) / (n - 1) : 0;
        JsonObject lot = new JsonObject();
        lot.addProperty("tickerId", t.id());
        lot.addProperty("close", MarketData.money(market.price(t)));
        lot.addProperty("vol1y", MarketData.ratio(Math.sqrt(variance * 252)));
        lot.addProperty("expireDate", expireDate);
        return lot;
    }

    /**
     * The ticker's days over the trend range (m1, m3, m6 months, y0 this year, y1, y5 years, all),
     * newest first, today as far as the session has come (FundHistoryTrendResponse).
     */
    private JsonObject trend(MarketData.Ticker t, String trendType) {
        List<MarketData.Bar> days = new ArrayList<>(t.daily);
        days.add(market.todayBar(t));
        LocalDate from;
        switch (trendType) {
            case "m3":
                from = t.today.minusMonths(3);
                break;
            case "m6":
                from = t.today.minusMonths(6);
                break;
            case "y0":
                from = t.today.withDayOfYear(1);
                break;
            case "y1":
                from = t.today.minusYears(1);
                break;
            case "y5":
                from = t.today.minusYears(5);
                break;
            case "all":
                from = LocalDate.MIN;
                break;
            default:
                from = t.today.minusMonths(1);
        }
        JsonArray list = new JsonArray();
        for (int i = days.size() - 1; i >= 0; i--) {
            MarketData.Bar b = days.get(i);
            if (b.time.toLocalDate().isBefore(from)) break;
            JsonObject prices = new JsonObject();
            prices.addProperty("open", MarketData.money(b.open));
            prices.addProperty("close", MarketData.money(b.close));
            prices.addProperty("high", MarketData.money(b.high));
            prices.addProperty("low", MarketData.money(b.low));
            if (i > 0) prices.addProperty("preClose", MarketData.money(days.get(i - 1).close));
            JsonObject day = new JsonObject();
            day.addProperty("tradeTime", MarketData.iso(b.time));
            day.add("noneKData", prices);
            day.addProperty("volume", String.valueOf(b.volume));
            list.add(day);
        }
        JsonObject response = new JsonObject();
        response.addProperty("tickerId", t.id());
        response.add("regionId", t.identity.get("regionId"));
        response.add("timeZone", t.identity.get("timeZone"));
        response.add("tickerKDatas", list);
        return response;
    }

    /**
     * Keeps a signed-in user's chart snapshot (its type and its data, the JSON the chart is drawn
     * from) and answers the uuid a post's component names it by.
     */
    private JsonObject uploadSnapshot(Routes.Request r) throws Routes.ApiError {
        users.user(r);
        JsonObject body = r.json();
        if (!body.has("snapshotData") || body.get("snapshotData").isJsonNull()
                || body.get("snapshotData").getAsString().isEmpty()) {
            throw new Routes.ApiError(400, "param.error", "a snapshot needs its data");
        }
        String uuid = "snap" + nextSnapshot.getAndIncrement();
        snapshots.put(uuid, body.get("snapshotData").getAsString());
        JsonObject response = new JsonObject();
        response.addProperty("uuid", uuid);
        return response;
    }

    private JsonObject snapshot(String uuid) throws Routes.ApiError {
        String data = snapshots.get(uuid);
        if (data == null) throw new Routes.ApiError(404, "snapshot.not.exist", "no snapshot " + uuid);
        JsonObject bean = new JsonObject();
        bean.addProperty("uuid", uuid);
        bean.addProperty("snapshotData", data);
        return bean;
    }
}
