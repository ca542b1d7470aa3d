// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the options market (FastjsonQuoteGwInterface and
 * IUnusualQuoteGwInterface api/wlas/option/..., api/bgw/market/option/index) and the option
 * screener, over the option contracts data/options.json describes for the tickers: each contract
 * priced with the Black-Scholes formula from its underlying's quote, with its greeks, and the
 * underlying's day volume and open interest spread over the contracts (most near the money and at
 * the first expiry) plus the data's block trades; the risk-free rate they are priced at is the
 * app's risk-free rate curve. The user's saved option screeners are kept in memory.
 */
public class OptionApi {

    private static final DateTimeFormatter OCC = DateTimeFormatter.ofPattern("yyMMdd");

    /** One option contract. */
    static class Contract {
        final MarketData.Ticker under;
        final JsonObject spec;
        final LocalDate expiry;
        final int expiryIndex, offset;
        final double strike;
        final boolean call;
        final long id;

        Contract(MarketData.Ticker under, JsonObject spec, LocalDate expiry, int expiryIndex, int offset, double strike, boolean call, long id) {
            this.under = under;
            this.spec = spec;
            this.expiry = expiry;
            this.expiryIndex = expiryIndex;
            this.offset = offset;
            this.strike = strike;
            this.call = call;
            this.id = id;
        }

        String symbol() {
            return under.symbol().replace(".", "") + OCC.format(expiry) + (call ? "C" : "P") + String.format("%08d", Math.round(strike * 1000));
        }
    }

    private final MarketData market;
    private final UserApi users;
    private final JsonObject data;
    private final Map<String, JsonObject> rules = new LinkedHashMap<>();
    private final JsonArray strategies;
    private int nextStrategy = 1;

    public OptionApi(MarketData market, UserApi users, JsonObject data) {
        this.market = market;
        this.users = users;
        this.data = data;
        this.strategies = data.getAsJsonArray("strategies");
        for (JsonElement g : data.getAsJsonObject("screener").getAsJsonArray("groups")) {
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("rules")) rules.put(r.getAsJsonObject().get("id").getAsString(), r.getAsJsonObject());
        }
    }

    public void register(Routes routes) {
        // The options overview (MarketExploreResponse): the index cards and the most traded
        // underlyings.
        routes.get("api/bgw/market/option/index", r -> overview());
        // Rankings (MarketTopOptionResponse): contracts by volume, open interest (position) or
        // turnover, underlyings by their total volume or open interest; the indices' options.
        routes.get("api/wlas/option/rank/list", r -> rank(r, r.param("rankType", "volume"), false));
        routes.get("api/wlas/option/rank/index", r -> rank(r, "totalVolume", true));
        // The risk-free rate curve (RiskFreeRateBean list: date yyyyMMdd, rate in percent) the
        // option calculator interpolates: the one rate the contracts are priced at, at each expiry.
        routes.get("api/quotes/riskFreeRate/queryLatest", r -> {
            String percent = new java.math.BigDecimal(data.get("riskFreeRate").getAsString()).movePointRight(2).toPlainString();
            JsonArray curve = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("expiries")) {
                JsonObject point = new JsonObject();
                point.addProperty("date", e.getAsString().replace("-", ""));
                point.addProperty("rate", percent);
                curve.add(point);
            }
            return curve;
        });
        // The option chain of an underlying (GetTickerOptionWithStrategyResponse): its expiries,
        // and for the one asked for (the expireDate header or body; the first when none) the
        // contracts' quotes and one strike row a strike, whose call and put legs are those quotes
        // (fastjson references, so a quote refreshed in the chain's map is the one its row shows).
        routes.post("api/quote/option/strategy/list", this::chain);
        // The quotes of contracts by their ids (TickerOptionBean list), as the chain refreshes them.
        routes.get("api/quote/option/quotes/queryBatch", r -> {
            JsonArray list = new JsonArray();
            List<String> ids = List.of(r.param("derivativeIds", "").split(","));
            for (Contract c : contracts()) {
                if (ids.contains(String.valueOf(c.id))) list.add(bean(c));
            }
            return list;
        });
        // An option page's detail (TickerOptionDetailInfoBean): the underlying's quote with the
        // contracts of derivativeIds.
        routes.get("api/quote/option/quotes/detail", r -> {
            JsonObject detail = market.quote(market.require(r.param("tickerId", "")));
            JsonArray list = new JsonArray();
            List<String> ids = List.of(r.param("derivativeIds", "").split(","));
            for (Contract c : contracts()) {
                if (ids.contains(String.valueOf(c.id)) && c.under.id().equals(detail.get("tickerId").getAsString())) list.add(bean(c));
            }
            if (list.isEmpty()) throw new Routes.ApiError(404, "option.not.exist", "no option " + r.param("derivativeIds", ""));
            detail.add("derivativeList", list);
            return detail;
        });
        // The quotes of an underlying's contracts by their ids (TickerOptionDetailBean), as the
        // pages of one position or order refresh their legs: the underlying (its quote when
        // loadUnderlyingQuotes is 1) with the contracts as data.
        routes.get("api/quote/option/query/list", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId", ""));
            JsonObject detail = "1".equals(r.param("loadUnderlyingQuotes", "0")) ? market.quote(t) : market.base(t);
            JsonArray list = new JsonArray();
            List<String> ids = List.of(r.param("derivativeIds", "").split(","));
            for (Contract c : contracts()) {
                if (c.under == t && ids.contains(String.valueOf(c.id))) list.add(bean(c));
            }
            detail.add("data", list);
            return detail;
        });
        // An underlying's expiries (OptionExpireDateBean list): the days to each, its option
        // symbol; none of the data's expiries is a weekly one.
        routes.get("api/quote/option/query/exeDates", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId", ""));
            JsonArray list = new JsonArray();
            for (LocalDate expiry : expiries(t)) {
                JsonObject date = new JsonObject();
                date.addProperty("expireDate", expiry.toString());
                date.addProperty("days", ChronoUnit.DAYS.between(t.today, expiry));
                date.addProperty("weekly", 0);
                date.addProperty("unSymbol", t.symbol());
                date.addProperty("tickerId", t.id());
                date.addProperty("expirationType", expirationType(t));
                list.add(date);
            }
            return list;
        });
        // The strikes of an underlying's expiries asked for (OptionDateStrikes list, in the order
        // asked): each strike, lowest first, with its call and put; none for another option symbol.
        routes.get("api/quote/option/query/options", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId", ""));
            String unSymbol = r.param("unSymbol", "");
            List<Contract> all = contracts();
            JsonArray list = new JsonArray();
            for (String asked : r.param("expireDate", "").split(",")) {
                if (asked.isEmpty()) continue;
                Map<Double, JsonObject> strikes = new java.util.TreeMap<>();
                for (Contract c : all) {
                    if (c.under != t || !c.expiry.toString().equals(asked) || !(unSymbol.isEmpty() || unSymbol.equals(t.symbol()))) continue;
                    JsonObject strike = strikes.computeIfAbsent(c.strike, k -> new JsonObject());
                    strike.addProperty("expireDate", asked);
                    strike.addProperty("strikePrice", MarketData.money(c.strike));
                    strike.add(c.call ? "call" : "put", bean(c));
                }
                JsonArray options = new JsonArray();
                strikes.values().forEach(options::add);
                JsonObject date = new JsonObject();
                date.addProperty("expireDate", asked);
                date.addProperty("unSymbol", t.symbol());
                date.add("options", options);
                list.add(date);
            }
            return list;
        });
        // Whether a contract has a best bid and offer to show ("true"/"false", as text), and that
        // best bid and offer (InsideQuote), the levels its quote carries.
        routes.get("api/quote/option/query/hasDepth", r -> {
            // The app reads the body as plain text.
            Contract c = contract(r.param("derivativeId", ""));
            JsonObject b = c == null ? null : bean(c);
            return new com.google.gson.JsonPrimitive(b != null && b.getAsJsonArray("askList").size() > 0 && b.getAsJsonArray("bidList").size() > 0);
        });
        routes.get("api/quote/option/query/depth", r -> {
            JsonObject b = bean(require(r.param("derivativeId", "")));
            JsonObject q = new JsonObject();
            q.add("bids", b.get("bidList"));
            q.add("asks", b.get("askList"));
            q.add("bboBidList", b.get("bidList"));
            q.add("bboAskList", b.get("askList"));
            return q;
        });
        // An option's chart (KLineData list): its bars, the underlying's bars with each price the
        // contract's at that time; a day's minutes (mdata, by period) or bars of a type (kdata).
        routes.get("api/quote/option/chart/hasMinuteK", r -> contract(r.param("derivativeId", "")) != null);
        routes.get("api/quote/option/chart/mdata", r -> chart(r, true));
        routes.get("api/quote/option/chart/kdata", r -> chart(r, false));
        // An option's trades (OptionDealBean): one a minute of today's session, newest first, at
        // the contract's price then and its share of that minute's volume.
        routes.get("api/statistic/option/queryDeals", r -> optionDeals(require(r.param("tickerId", "")),
                Long.parseLong(r.param("timestamp", "0")), Integer.parseInt(r.param("count", "20"))));
        // Today's bought, sold and neutral volume of an option at its prices (OptionDealVolumeBean):
        // a minute whose price rose counts as bought, one that fell as sold, in twenty price bands.
        routes.get("api/statistic/option/queryVolumeAnalysis", r -> volumeAnalysis(require(r.param("tickerId", ""))));
        // Today's money flow of an option (OptionMoneyFlow): the turnover of its minutes that
        // rose, bought in, and that fell, sold out, as the volume analysis counts them.
        routes.get("api/statistic/option/queryOrderFlow", r -> orderFlow(require(r.param("tickerId", ""))));
        // Unusual activity (UnusualOptionResponse): contracts traded more than their open interest.
        routes.post("api/wlas/option/rank/unusal-activity", this::unusual);
        routes.get("api/wlas/option/optionsactiveity/distribution", r -> {
            List<Double> values = new ArrayList<>();
            for (MarketData.Ticker t : underlyings()) {
                Double v = underlyingValue(t, r.param("rule", "volume"));
                if (v != null) values.add(v);
            }
            return buckets(values);
        });
        routes.get("api/wlas/option/optionsactiveity/count", r -> {
            int n = 0;
            for (MarketData.Ticker t : underlyings()) {
                Double v = underlyingValue(t, r.param("rule", "volume"));
                if (v == null) continue;
                String start = r.param("start"), end = r.param("end");
                if (start != null && !start.isEmpty() && v < Double.parseDouble(start)) continue;
                if (end != null && !end.isEmpty() && v > Double.parseDouble(end)) continue;
                n++;
            }
            JsonObject count = new JsonObject();
            count.addProperty("total", n);
            return count;
        });

        // The option screener: its configuration, count, results and value spread, and the
        // user's saved screeners.
        routes.get("api/wlas/option/screener/conf", r -> {
            JsonObject conf = data.getAsJsonObject("screener").deepCopy();
            for (JsonElement g : conf.getAsJsonArray("groups")) {
                for (JsonElement rule : g.getAsJsonObject().getAsJsonArray("rules")) rule.getAsJsonObject().remove("field");
            }
            return conf;
        });
        routes.post("api/wlas/option/screener/count", r -> {
            JsonObject count = new JsonObject();
            count.addProperty("total", screen(filterOf(r.json())).size());
            return count;
        });
        routes.post("api/wlas/option/screener/query", this::screenerQuery);
        routes.get("api/wlas/option/screener/distribution", r -> {
            JsonObject rule = rules.get(r.param("intervalDistributeRule", ""));
            if (rule == null || !"range".equalsIgnoreCase(rule.get("ruleType").getAsString())) {
                throw new Routes.ApiError(400, "screener.rule.unknown", "no range rule " + r.param("intervalDistributeRule", ""));
            }
            List<Double> values = new ArrayList<>();
            for (Contract c : contracts()) values.add(Double.parseDouble(value(c, rule.get("field").getAsString())));
            return buckets(values);
        });
        routes.get("api/wlas/option/screener/list", r -> {
            String me = users.user(r).get("userId").getAsString();
            JsonArray list = new JsonArray();
            for (int i = strategies.size() - 1; i >= 0; i--) {
                JsonObject s = strategies.get(i).getAsJsonObject();
                if (!s.get("userId").getAsString().equals(me)) continue;
                JsonObject bean = s.deepCopy();
                bean.remove("userId");
                bean.addProperty("total", screen(strategyFilter(s)).size());
                list.add(bean);
            }
            return list;
        });
        routes.post("api/wlas/option/screener/save", this::save);
        routes.post("api/wlas/option/screener/rename", r -> {
            JsonObject s = strategy(r, r.param("id", ""));
            s.addProperty("name", r.param("name", s.get("name").getAsString()));
            return null;
        });
        routes.post("api/wlas/option/screener/delete", r -> {
            JsonObject s = strategy(r, r.param("id", ""));
            strategies.remove(s);
            return s.get("id");
        });
    }

    // ------------------------------------------------------------------ contracts

    private List<MarketData.Ticker> underlyings() {
        List<MarketData.Ticker> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("underlyings")) {
            MarketData.Ticker t = market.get(e.getAsJsonObject().get("tickerId").getAsString());
            if (t != null) list.add(t);
        }
        return list;
    }

    /** The expiries of an underlying's contracts, soonest first. */
    private List<LocalDate> expiries(MarketData.Ticker t) {
        java.util.TreeSet<LocalDate> set = new java.util.TreeSet<>();
        for (Contract c : contracts()) {
            if (c.under == t) set.add(c.expiry);
        }
        return new ArrayList<>(set);
    }

    private JsonObject spec(MarketData.Ticker t) {
        for (JsonElement e : data.getAsJsonArray("underlyings")) {
            if (e.getAsJsonObject().get("tickerId").getAsString().equals(t.id())) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * Every contract: each underlying's strikes around the strike nearest its previous close, at
     * each expiry still ahead of the session's day, calls and puts.
     */
    List<Contract> contracts() {
        List<Contract> list = new ArrayList<>();
        int n = data.get("strikes").getAsInt();
        JsonArray expiries = data.getAsJsonArray("expiries");
        int u = 0;
        for (JsonElement e : data.getAsJsonArray("underlyings")) {
            JsonObject spec = e.getAsJsonObject();
            MarketData.Ticker t = market.get(spec.get("tickerId").getAsString());
            u++;
            if (t == null) continue;
            double step = Double.parseDouble(spec.get("strikeStep").getAsString());
            double atm = Math.round(market.preClose(t) / step) * step;
            for (int x = 0; x < expiries.size(); x++) {
                LocalDate expiry = LocalDate.parse(expiries.get(x).getAsString());
                if (expiry.isBefore(t.today)) continue;
                for (int k = -n; k <= n; k++) {
                    for (int side = 1; side <= 2; side++) {
                        long id = 900000000L + u * 100000L + x * 1000L + (k + n) * 10L + side;
                        list.add(new Contract(t, spec, expiry, x, k, atm + k * step, side == 1, id));
                    }
                }
            }
        }
        return list;
    }

    static double cdf(double x) {
        // Abramowitz and Stegun 26.2.17.
        double t = 1 / (1 + 0.2316419 * Math.abs(x));
        double d = Math.exp(-x * x / 2) / Math.sqrt(2 * Math.PI);
        double p = d * t * (0.319381530 + t * (-0.356563782 + t * (1.781477937 + t * (-1.821255978 + t * 1.330274429))));
        return x >= 0 ? 1 - p : p;
    }

    double years(Contract c, LocalDate day) {
        return Math.max(1, ChronoUnit.DAYS.between(day, c.expiry)) / 365.0;
    }

    /**
     * The Black-Scholes price and greeks (delta, gamma, theta a day, vega and rho per point) of
     * the contract with its underlying at s, t years before expiry.
     */
    double[] blackScholes(Contract c, double s, double t) {
        double r = Double.parseDouble(data.get("riskFreeRate").getAsString());
        double v = Double.parseDouble(c.spec.get("iv").getAsString());
        double d1 = (Math.log(s / c.strike) + (r + v * v / 2) * t) / (v * Math.sqrt(t));
        double d2 = d1 - v * Math.sqrt(t);
        double disc = Math.exp(-r * t);
        double pdf = Math.exp(-d1 * d1 / 2) / Math.sqrt(2 * Math.PI);
        double price = c.call ? s * cdf(d1) - c.strike * disc * cdf(d2) : c.strike * disc * cdf(-d2) - s * cdf(-d1);
        double delta = c.call ? cdf(d1) : cdf(d1) - 1;
        double gamma = pdf / (s * v * Math.sqrt(t));
        double theta = (-s * pdf * v / (2 * Math.sqrt(t)) - (c.call ? 1 : -1) * r * c.strike * disc * cdf(c.call ? d2 : -d2)) / 365;
        double vega = s * pdf * Math.sqrt(t) / 100;
        double rho = (c.call ? 1 : -1) * c.strike * t * disc * cdf(c.call ? d2 : -d2) / 100;
        return new double[]{Math.max(0.01, price), delta, gamma, theta, vega, rho};
    }

    private double share(Contract c, double strikeSpread, double[] expiryWeights) {
        double w = Math.exp(-Math.abs(c.offset) / strikeSpread) * expiryWeights[Math.min(c.expiryIndex, expiryWeights.length - 1)] / 2;
        double total = 0;
        int n = data.get("strikes").getAsInt();
        for (int k = -n; k <= n; k++) total += Math.exp(-Math.abs(k) / strikeSpread);
        return w / total;
    }

    private long openInterest(Contract c) {
        return Math.round(c.spec.get("openInterest").getAsLong() * share(c, 3, new double[]{0.4, 0.35, 0.25}));
    }

    /**
     * Today's volume so far: the day's volume spread over the contracts, in the share of the
     * session's minutes gone, calls more traded on a rising day and puts on a falling one, and the
     * block trades on the contract.
     */
    private long volume(Contract c) {
        double session = (double) market.todayMinutes(c.under).size() / c.under.minutes.size();
        double tilt = Math.max(-0.4, Math.min(0.4, 5 * market.changeRatio(c.under)));
        long volume = Math.round(c.spec.get("dailyVolume").getAsLong() * share(c, 1.5, new double[]{0.6, 0.3, 0.1}) * session
                * (c.call ? 1 + tilt : 1 - tilt));
        for (JsonElement e : data.getAsJsonArray("blockTrades")) {
            JsonObject b = e.getAsJsonObject();
            if (b.get("tickerId").getAsString().equals(c.under.id()) && LocalDate.parse(b.get("expiry").getAsString()).equals(c.expiry)
                    && b.get("strikeOffset").getAsInt() == c.offset && "call".equals(b.get("direction").getAsString()) == c.call) {
                volume += b.get("volume").getAsLong();
            }
        }
        return volume;
    }

    /**
     * The contract as the app's TickerOptionBean.
     */
    JsonObject bean(Contract c) {
        double s = market.price(c.under);
        double[] now = blackScholes(c, s, years(c, c.under.today));
        double pre = blackScholes(c, market.preClose(c.under), years(c, c.under.today.minusDays(1)))[0];
        JsonObject q = market.quote(c.under);
        JsonObject b = new JsonObject();
        b.addProperty("tickerId", String.valueOf(c.id));
        b.addProperty("derivativeId", String.valueOf(c.id));
        b.addProperty("symbol", c.symbol());
        b.addProperty("unSymbol", c.under.symbol());
        b.addProperty("stockSymbol", c.under.symbol());
        b.addProperty("belongTickerId", c.under.id());
        b.addProperty("direction", c.call ? "call" : "put");
        b.addProperty("expireDate", c.expiry.toString());
        b.addProperty("strikePrice", MarketData.money(c.strike));
        b.addProperty("close", MarketData.money(now[0]));
        b.addProperty("preClose", MarketData.money(pre));
        b.addProperty("change", MarketData.money(now[0] - pre));
        b.addProperty("changeRatio", MarketData.ratio((now[0] - pre) / pre));
        b.addProperty("volume", String.valueOf(volume(c)));
        b.addProperty("openInterest", String.valueOf(openInterest(c)));
        b.addProperty("impVol", c.spec.get("iv").getAsString());
        b.addProperty("delta", String.format("%.4f", now[1]));
        b.addProperty("gamma", String.format("%.4f", now[2]));
        b.addProperty("theta", String.format("%.4f", now[3]));
        b.addProperty("vega", String.format("%.4f", now[4]));
        b.addProperty("rho", String.format("%.4f", now[5]));
        double otm = c.call ? (c.strike - s) / s : (s - c.strike) / s;
        b.addProperty("otm", MarketData.ratio(otm));
        b.addProperty("itm", MarketData.ratio(-otm));
        // The day's open, high and low: the contract priced at the underlying's (a call's high at
        // the underlying's high, a put's at its low); one level each side a cent off the price.
        MarketData.Bar day = market.todayBar(c.under);
        double t = years(c, c.under.today);
        double atHigh = blackScholes(c, day.high, t)[0], atLow = blackScholes(c, day.low, t)[0];
        b.addProperty("open", MarketData.money(blackScholes(c, day.open, t)[0]));
        b.addProperty("high", MarketData.money(Math.max(atHigh, atLow)));
        b.addProperty("low", MarketData.money(Math.min(atHigh, atLow)));
        b.add("askList", depth(now[0] + 0.01));
        b.add("bidList", depth(Math.max(0.01, now[0] - 0.01)));
        b.addProperty("expirationType", expirationType(c.under));
        b.addProperty("quoteMultiplier", "100");
        b.addProperty("quoteLotSize", "1");
        b.addProperty("weekly", "0");
        b.addProperty("derivativeStatus", "1");
        b.add("tradeStatus", q.get("tradeStatus"));
        b.add("tradeTime", q.get("tradeTime"));
        b.add("tradeStamp", q.get("tradeStamp"));
        b.add("timeZone", c.under.identity.get("timeZone"));
        b.add("tzName", c.under.identity.get("timeZone"));
        b.add("currencyId", c.under.identity.get("currencyId"));
        b.add("currency", c.under.identity.get("currencyCode"));
        b.addProperty("regionId", c.under.identity.get("regionId").getAsString());
        return b;
    }

    private static JsonArray depth(double price) {
        JsonObject level = new JsonObject();
        level.addProperty("price", MarketData.money(price));
        level.addProperty("volume", "10");
        JsonArray list = new JsonArray();
        list.add(level);
        return list;
    }

    /** "1" for the AM-settled expiries of an index's options, "0" for a stock's (PM-settled). */
    private static String expirationType(MarketData.Ticker t) {
        return t.identity.get("type").getAsInt() == 1 ? "1" : "0";
    }

    // ------------------------------------------------------------------ one contract

    Contract contract(String id) {
        for (Contract c : contracts()) {
            if (String.valueOf(c.id).equals(id)) return c;
        }
        return null;
    }

    private Contract require(String id) throws Routes.ApiError {
        Contract c = contract(id);
        if (c == null) throw new Routes.ApiError(404, "option.not.exist", "no option " + id);
        return c;
    }

    /** The contract's price with its underlying at s on the day of the epoch second. */
    private double priceAt(Contract c, double s, long second) {
        LocalDate day = java.time.Instant.ofEpochSecond(second).atZone(java.time.ZoneId.of(c.under.identity.get("timeZone").getAsString())).toLocalDate();
        return blackScholes(c, s, years(c, day))[0];
    }

    /** The contract's share of its underlying's volume: today's volume over the underlying's. */
    private double volumeShare(Contract c) {
        return (double) volume(c) / Math.max(1, market.volume(c.under));
    }

    JsonArray chart(Routes.Request r, boolean period) throws Routes.ApiError {
        Contract c = require(r.param("derivativeId", ""));
        MarketData.Ticker t = c.under;
        int count = Integer.parseInt(r.param("count", "0"));
        List<String> rows = period ? market.periodRows(t, r.param("period", "")) : market.rows(t, r.param("type", "d1"), count);
        double share = volumeShare(c);
        List<String> priced = new ArrayList<>();
        for (String row : rows) {
            String[] f = row.split(",");
            long second = Long.parseLong(f[0]);
            double open = priceAt(c, Double.parseDouble(f[1]), second), close = priceAt(c, Double.parseDouble(f[2]), second);
            double atHigh = priceAt(c, Double.parseDouble(f[3]), second), atLow = priceAt(c, Double.parseDouble(f[4]), second);
            double high = Math.max(atHigh, atLow), low = Math.min(atHigh, atLow);
            long volume = Math.round(Long.parseLong(f[6]) * share);
            double typical = (high + low + close) / 3;
            priced.add(second + "," + MarketData.money(open) + "," + MarketData.money(close) + "," + MarketData.money(high) + ","
                    + MarketData.money(low) + "," + MarketData.money(priceAt(c, Double.parseDouble(f[5]), second)) + "," + volume
                    + "," + MarketData.money(typical * volume * 100));
        }
        JsonObject kline = market.kline(t, priced);
        JsonObject bean = bean(c);
        kline.addProperty("tickerId", String.valueOf(c.id));
        kline.add("preClose", bean.get("preClose"));
        kline.add("realPreClose", bean.get("preClose"));
        String p = r.param("period", "");
        if (period && (p.isEmpty() || p.startsWith("d"))) {
            // A day's minute line carries its trading session (times of day in the zone).
            JsonObject session = new JsonObject();
            session.addProperty("type", "T");
            session.addProperty("start", t.minutes.get(0).time.toLocalTime() + ":00");
            session.addProperty("end", t.minutes.get(t.minutes.size() - 1).time.toLocalTime().plusMinutes(1) + ":00");
            session.addProperty("avgShow", 1);
            JsonArray dates = new JsonArray();
            dates.add(session);
            kline.add("dates", dates);
        }
        JsonArray list = new JsonArray();
        list.add(kline);
        return list;
    }

    private JsonObject optionDeals(Contract c, long timestamp, int count) {
        List<MarketData.Bar> m = market.todayMinutes(c.under);
        double share = volumeShare(c);
        JsonArray datas = new JsonArray();
        long last = 0;
        for (int i = m.size() - 1; i >= 0 && datas.size() < count; i--) {
            MarketData.Bar b = m.get(i);
            java.time.ZonedDateTime time = b.time.plusSeconds(59);
            long stamp = time.toInstant().toEpochMilli();
            if (timestamp != 0 && stamp >= timestamp) continue;
            double open = priceAt(c, b.open, time.toEpochSecond()), close = priceAt(c, b.close, time.toEpochSecond());
            JsonObject deal = new JsonObject();
            deal.addProperty("deal", MarketData.money(close));
            deal.addProperty("volume", String.valueOf(Math.max(1, Math.round(b.volume * share))));
            deal.addProperty("tradeTime", MarketData.iso(time));
            deal.addProperty("tradeBsFlag", close > open ? "B" : close < open ? "S" : "N");
            datas.add(deal);
            last = stamp;
        }
        JsonObject response = new JsonObject();
        response.addProperty("tickerId", c.id);
        response.addProperty("belongTickerId", Long.parseLong(c.under.id()));
        response.addProperty("lastTimestamp", last);
        response.add("datas", datas);
        return response;
    }

    private JsonObject orderFlow(Contract c) {
        List<MarketData.Bar> m = market.todayMinutes(c.under);
        double share = volumeShare(c);
        double in = 0, out = 0;
        for (MarketData.Bar b : m) {
            long second = b.time.toEpochSecond();
            double open = priceAt(c, b.open, second), close = priceAt(c, b.close, second);
            double amount = close * Math.round(b.volume * share) * 100;
            if (close > open) in += amount;
            else if (close < open) out += amount;
        }
        JsonObject flow = new JsonObject();
        flow.addProperty("tickerId", String.valueOf(c.id));
        flow.addProperty("date", c.under.today.toString());
        flow.addProperty("inflow", MarketData.money(in));
        flow.addProperty("outflow", MarketData.money(out));
        flow.addProperty("netInflow", MarketData.money(in - out));
        return flow;
    }

    private JsonObject volumeAnalysis(Contract c) {
        List<MarketData.Bar> m = market.todayMinutes(c.under);
        double share = volumeShare(c);
        double[] prices = new double[m.size()];
        double lowest = Double.MAX_VALUE, highest = 0;
        for (int i = 0; i < m.size(); i++) {
            prices[i] = priceAt(c, m.get(i).close, m.get(i).time.toEpochSecond());
            lowest = Math.min(lowest, prices[i]);
            highest = Math.max(highest, prices[i]);
        }
        double step = Math.max(0.01, (highest - lowest) / 20);
        java.util.TreeMap<Integer, double[]> bands = new java.util.TreeMap<>(java.util.Comparator.reverseOrder());
        double buy = 0, sell = 0, neutral = 0, amount = 0;
        for (int i = 0; i < m.size(); i++) {
            double volume = Math.round(m.get(i).volume * share);
            double open = priceAt(c, m.get(i).open, m.get(i).time.toEpochSecond());
            double[] band = bands.computeIfAbsent((int) ((prices[i] - lowest) / step), k -> new double[3]);
            if (prices[i] > open) {
                buy += volume;
                band[0] += volume;
            } else if (prices[i] < open) {
                sell += volume;
                band[1] += volume;
            } else {
                neutral += volume;
            }
            band[2] += volume;
            amount += prices[i] * volume;
        }
        double total = buy + sell + neutral;
        JsonArray datas = new JsonArray();
        for (Map.Entry<Integer, double[]> e : bands.entrySet()) {
            JsonObject band = new JsonObject();
            band.addProperty("price", MarketData.money(lowest + step * e.getKey()));
            band.addProperty("buy", e.getValue()[0]);
            band.addProperty("sell", e.getValue()[1]);
            band.addProperty("volume", e.getValue()[2]);
            band.addProperty("ratio", MarketData.ratio(total == 0 ? 0 : e.getValue()[2] / total));
            datas.add(band);
        }
        JsonArray dates = new JsonArray();
        dates.add(c.under.today.toString());
        JsonObject response = new JsonObject();
        response.addProperty("avgPrice", MarketData.money(total == 0 ? Double.parseDouble(bean(c).get("close").getAsString()) : amount / total));
        response.addProperty("totalNum", m.size());
        response.addProperty("totalVolume", total);
        response.addProperty("buyVolume", buy);
        response.addProperty("sellVolume", sell);
        response.addProperty("neutralVolume", neutral);
        response.add("datas", datas);
        response.add("dates", dates);
        return response;
    }

    // ------------------------------------------------------------------ chain

    /**
     * The chain of the request's tickerId: every expiry ahead (TickerOptionExpireDateBean), and for
     * the expiry asked for (the first when none is; every one when onlySpecifiedDateData is false)
     * its contracts on the side asked for (direction call, put or all), its strikes, and its strike
     * rows, lowest first, each leg the contract's quote by reference.
     */
    private JsonObject chain(Routes.Request r) throws Routes.ApiError {
        JsonObject body = r.json();
        // The app sends the id as a JSON number, which may come written as 10001.0.
        String tickerId = r.param("tickerId", "");
        if (tickerId.matches("[0-9.]+")) tickerId = new java.math.BigDecimal(tickerId).stripTrailingZeros().toPlainString();
        MarketData.Ticker t = market.require(tickerId);
        String asked = r.header("expireDate");
        if (asked == null || asked.isEmpty()) asked = r.param("expireDate", "");
        String unSymbol = r.param("unSymbol", "");
        String direction = r.param("direction", "all");
        boolean onlyAsked = !body.has("onlySpecifiedDateData") || body.get("onlySpecifiedDateData").getAsBoolean();
        Map<LocalDate, List<Contract>> byExpiry = new java.util.TreeMap<>();
        for (Contract c : contracts()) {
            if (c.under == t) byExpiry.computeIfAbsent(c.expiry, k -> new ArrayList<>()).add(c);
        }
        JsonArray expireDateList = new JsonArray();
        int scale = 0;
        for (Map.Entry<LocalDate, List<Contract>> e : byExpiry.entrySet()) {
            JsonObject from = new JsonObject();
            from.addProperty("date", e.getKey().toString());
            from.addProperty("unSymbol", t.symbol());
            from.addProperty("quoteMultiplier", "100");
            from.addProperty("days", String.valueOf(ChronoUnit.DAYS.between(t.today, e.getKey())));
            from.addProperty("weekly", "0");
            from.addProperty("expirationType", expirationType(t));
            JsonObject group = new JsonObject();
            group.add("from", from);
            int index = expireDateList.size();
            boolean wanted = asked.isEmpty() ? index == 0 || !onlyAsked : asked.equals(e.getKey().toString());
            if (wanted && (unSymbol.isEmpty() || unSymbol.equals(t.symbol()))) {
                JsonArray data = new JsonArray();
                JsonArray strikes = new JsonArray();
                JsonArray rows = new JsonArray();
                List<Contract> contracts = new ArrayList<>(e.getValue());
                contracts.sort(Comparator.comparingDouble((Contract c) -> c.strike).thenComparing(c -> !c.call));
                JsonObject row = null;
                for (Contract c : contracts) {
                    if (!"all".equals(direction) && !direction.equals(c.call ? "call" : "put")) continue;
                    String strike = MarketData.money(c.strike);
                    scale = Math.max(scale, Math.max(0, new java.math.BigDecimal(strike).stripTrailingZeros().scale()));
                    if (row == null || !strike.equals(strikes.get(strikes.size() - 1).getAsString())) {
                        strikes.add(strike);
                        row = new JsonObject();
                        rows.add(row);
                    }
                    JsonObject ref = new JsonObject();
                    ref.addProperty("$ref", "$.expireDateList[" + index + "].data[" + data.size() + "]");
                    JsonObject leg = new JsonObject();
                    leg.addProperty("action", 1);
                    leg.addProperty("gravity", 1);
                    leg.add("tickerOptionBean", ref);
                    JsonArray side = new JsonArray();
                    side.add(leg);
                    row.add(c.call ? "call" : "put", side);
                    data.add(bean(c));
                }
                group.add("data", data);
                group.add("strikesSet", strikes);
                group.add("groups", rows);
            }
            expireDateList.add(group);
        }
        JsonArray name = new JsonArray();
        if (!"put".equals(direction)) name.add("call");
        if (!"call".equals(direction)) name.add("put");
        JsonObject response = new JsonObject();
        response.add("name", name);
        response.add("tickerRealtimeV2", market.quote(t));
        response.addProperty("strikePoint", scale);
        response.add("expireDateList", expireDateList);
        response.addProperty("vol1y", MarketData.ratio(yearlyVolatility(t)));
        response.addProperty("tickerType", t.identity.get("type").getAsString());
        return response;
    }

    /** The deviation of the daily closes' log changes, made yearly (times the root of 252 days). */
    private double yearlyVolatility(MarketData.Ticker t) {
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
        return Math.sqrt((n > 1 ? (sumSq - sum * sum / n) / (n - 1) : 0) * 252);
    }

    /**
     * A contract's value of a screener field.
     */
    String value(Contract c, String field) {
        switch (field) {
            case "underlying":
                return c.under.id();
            case "direction":
                return c.call ? "call" : "put";
            case "expireDays":
                return String.valueOf(ChronoUnit.DAYS.between(c.under.today, c.expiry));
            case "price":
                return bean(c).get("close").getAsString();
            case "volume":
                return String.valueOf(volume(c));
            case "openInterest":
                return String.valueOf(openInterest(c));
            default:
                return bean(c).get(field).getAsString();
        }
    }

    // ------------------------------------------------------------------ rankings

    /**
     * The underlying's totals over its contracts: volume, open interest and their call-to-put
     * ratios, with its quote's price and change.
     */
    private JsonObject totals(MarketData.Ticker t, List<Contract> all) {
        long callVol = 0, putVol = 0, callOi = 0, putOi = 0;
        for (Contract c : all) {
            if (c.under != t) continue;
            if (c.call) {
                callVol += volume(c);
                callOi += openInterest(c);
            } else {
                putVol += volume(c);
                putOi += openInterest(c);
            }
        }
        JsonObject q = market.quote(t);
        JsonObject values = new JsonObject();
        values.add("price", q.get("price"));
        values.add("change", q.get("change"));
        values.add("changeRatio", q.get("changeRatio"));
        values.addProperty("volume", String.valueOf(callVol + putVol));
        values.addProperty("position", String.valueOf(callOi + putOi));
        values.addProperty("volumeCallPutRatio", putVol == 0 ? "--" : String.format("%.2f", (double) callVol / putVol));
        values.addProperty("positionCallPutRatio", putOi == 0 ? "--" : String.format("%.2f", (double) callOi / putOi));
        return values;
    }

    private JsonObject overview() {
        List<Contract> all = contracts();
        JsonArray index = new JsonArray();
        JsonArray top = new JsonArray();
        List<JsonObject> rows = new ArrayList<>();
        for (MarketData.Ticker t : underlyings()) {
            JsonObject row = new JsonObject();
            row.add("ticker", market.quote(t));
            row.add("values", totals(t, all));
            if (t.identity.get("type").getAsInt() == 1 || t.identity.get("secType").toString().contains("61")) index.add(row);
            rows.add(row);
        }
        rows.sort(Comparator.comparingLong((JsonObject row) -> row.getAsJsonObject("values").get("volume").getAsLong()).reversed());
        rows.forEach(top::add);
        JsonObject indexCard = new JsonObject();
        indexCard.addProperty("id", "optionIndex");
        indexCard.addProperty("type", "optionIndex");
        indexCard.addProperty("name", "Index Options");
        indexCard.addProperty("data", index.toString());
        indexCard.addProperty("hasOpraPermission", false);
        indexCard.addProperty("hasCsmi", false);
        JsonObject topCard = new JsonObject();
        topCard.addProperty("id", "topOption");
        topCard.addProperty("type", "topOption");
        topCard.addProperty("name", "Most Active Options");
        topCard.add("tabs", tabs("totalVolume"));
        topCard.addProperty("data", top.toString());
        JsonArray groups = new JsonArray();
        groups.add(indexCard);
        groups.add(topCard);
        JsonObject response = new JsonObject();
        response.add("groups", groups);
        return response;
    }

    private static JsonArray tabs(String selected) {
        JsonArray tabs = new JsonArray();
        String[][] all = {{"totalVolume", "Total Volume"}, {"totalPosition", "Total Open Interest"}, {"volume", "Volume"}, {"position", "Open Interest"}, {"turnover", "Turnover"}};
        for (String[] t : all) {
            JsonObject tab = new JsonObject();
            tab.addProperty("id", "topOption." + t[0]);
            tab.addProperty("name", t[1]);
            tab.addProperty("checked", t[0].equals(selected));
            tabs.add(tab);
        }
        return tabs;
    }

    private JsonObject rank(Routes.Request r, String rankType, boolean indicesOnly) {
        String type = rankType.substring(rankType.indexOf('.') + 1);
        List<Contract> all = contracts();
        List<JsonObject> rows = new ArrayList<>();
        String sortKey;
        if (type.startsWith("total")) {
            sortKey = "totalPosition".equals(type) ? "position" : "volume";
            for (MarketData.Ticker t : underlyings()) {
                if (indicesOnly && t.identity.get("type").getAsInt() != 1) continue;
                JsonObject row = new JsonObject();
                row.add("ticker", market.quote(t));
                row.add("values", totals(t, all));
                rows.add(row);
            }
        } else {
            sortKey = type;
            for (Contract c : all) {
                JsonObject b = bean(c);
                JsonObject values = new JsonObject();
                values.add("volume", b.get("volume"));
                values.add("position", b.get("openInterest"));
                values.addProperty("turnover", MarketData.money(volume(c) * Double.parseDouble(b.get("close").getAsString()) * 100));
                values.add("price", b.get("close"));
                values.add("change", b.get("change"));
                values.add("changeRatio", b.get("changeRatio"));
                JsonObject row = new JsonObject();
                row.add("ticker", market.quote(c.under));
                row.add("derivative", b);
                row.add("values", values);
                rows.add(row);
            }
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> number(row.getAsJsonObject("values"), sortKey)).reversed());
        return page(r, "topOption." + type, rows, tabs(type));
    }

    private static double number(JsonObject values, String key) {
        try {
            return Double.parseDouble(values.get(key).getAsString());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    private JsonObject page(Routes.Request r, String rankType, List<JsonObject> rows, JsonArray tabs) {
        JsonObject body = r.json();
        int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", body.has("pageIndex") ? body.get("pageIndex").getAsString() : "1")));
        int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", body.has("pageSize") ? body.get("pageSize").getAsString() : "20")));
        int from = Math.min(rows.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JsonArray data = new JsonArray();
        rows.subList(from, to).forEach(data::add);
        JsonObject response = new JsonObject();
        response.addProperty("rankType", rankType);
        response.addProperty("direction", -1);
        response.addProperty("hasMore", to < rows.size());
        response.addProperty("latestUpdateTime", market.quote(market.all().iterator().next()).get("tradeStamp").getAsLong());
        response.add("tabs", tabs);
        response.add("data", data);
        response.addProperty("hasOpraPermission", false);
        return response;
    }

    /**
     * The contracts whose volume today passes their open interest, highest ratio first, kept by
     * the filters sent (direction call or put; the underlying's minimum volume and price).
     */
    private JsonObject unusual(Routes.Request r) {
        JsonObject body = r.json();
        String direction = body.has("direction") ? body.get("direction").getAsString() : "";
        List<Contract> all = contracts();
        List<JsonObject> rows = new ArrayList<>();
        for (Contract c : all) {
            long volume = volume(c), oi = openInterest(c);
            if (oi == 0 || volume <= oi) continue;
            if (!direction.isEmpty() && !"all".equals(direction) && !direction.equals(c.call ? "call" : "put")) continue;
            if (!passesRange(body, "volume", (double) market.volume(c.under)) || !passesRange(body, "close", market.price(c.under))) continue;
            JsonObject b = bean(c);
            JsonObject values = totals(c.under, all);
            values.add("volume", b.get("volume"));
            values.add("openInterest", b.get("openInterest"));
            values.addProperty("volOpenIntRatio", String.format("%.2f", (double) volume / oi));
            values.addProperty("pulseIndex", String.format("%.2f", (double) volume / Math.max(1, oi) * Math.abs(Double.parseDouble(b.get("delta").getAsString()))));
            values.add("price", b.get("close"));
            values.add("change", b.get("change"));
            values.add("changeRatio", b.get("changeRatio"));
            JsonObject row = new JsonObject();
            row.add("ticker", market.quote(c.under));
            row.add("derivative", b);
            row.add("values", values);
            rows.add(row);
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> number(row.getAsJsonObject("values"), "volOpenIntRatio")).reversed());
        return page(r, body.has("rankType") ? body.get("rankType").getAsString() : "unusualOptionsActivity", rows, new JsonArray());
    }

    /**
     * A filter sent as "start,end" (either may be empty) on an underlying's value.
     */
    private static boolean passesRange(JsonObject body, String key, double value) {
        if (!body.has(key) || body.get(key).getAsString().isEmpty()) return true;
        String[] bounds = body.get(key).getAsString().split(",", -1);
        if (!bounds[0].isEmpty() && value < Double.parseDouble(bounds[0])) return false;
        return bounds.length < 2 || bounds[1].isEmpty() || value <= Double.parseDouble(bounds[1]);
    }

    private Double underlyingValue(MarketData.Ticker t, String rule) {
        switch (rule) {
            case "volume":
                return (double) market.volume(t);
            case "close":
                return market.price(t);
            default:
                return null;
        }
    }

    private static JsonArray buckets(List<Double> values) {
        JsonArray out = new JsonArray();
        if (values.isEmpty()) return out;
        double min = values.stream().mapToDouble(Double::doubleValue).min().getAsDouble();
        double max = values.stream().mapToDouble(Double::doubleValue).max().getAsDouble();
        int n = 10;
        double step = max > min ? (max - min) / n : 1;
        int[] counts = new int[n];
        for (double v : values) counts[Math.min(n - 1, (int) ((v - min) / step))]++;
        for (int i = 0; i < n; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("value", MarketData.ratio(min + step * i));
            item.addProperty("count", counts[i]);
            out.add(item);
        }
        return out;
    }

    // ------------------------------------------------------------------ screener

    /**
     * The rule id -> value conditions of a request's filter (or of the saved screener its
     * screenerId names).
     */
    private Map<String, String> filterOf(JsonObject body) throws Routes.ApiError {
        Map<String, String> out = new LinkedHashMap<>();
        if (!body.has("filter") || !body.get("filter").isJsonObject()) return out;
        JsonObject filter = body.getAsJsonObject("filter");
        if (filter.has("screenerId")) {
            for (JsonElement e : strategies) {
                if (e.getAsJsonObject().get("id").getAsString().equals(filter.get("screenerId").getAsString())) return strategyFilter(e.getAsJsonObject());
            }
            throw new Routes.ApiError(404, "screener.not.exist", "no screener " + filter.get("screenerId").getAsString());
        }
        for (Map.Entry<String, JsonElement> e : filter.entrySet()) {
            if (!e.getValue().isJsonNull()) out.put(e.getKey(), e.getValue().getAsString());
        }
        return out;
    }

    private static Map<String, String> strategyFilter(JsonObject strategy) {
        Map<String, String> out = new LinkedHashMap<>();
        JsonElement parsed = JsonParser.parseString(strategy.get("strategyStr").getAsString());
        if (!parsed.isJsonObject()) return out;
        for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
            if (e.getValue().isJsonPrimitive()) {
                out.put(e.getKey(), e.getValue().getAsString());
                continue;
            }
            if (!e.getValue().isJsonObject()) continue;
            JsonObject c = e.getValue().getAsJsonObject();
            for (String key : new String[]{"rangeValue", "multipleValue", "listValue", "mapValue", "customRuleValue"}) {
                if (c.has(key) && !c.get(key).isJsonNull() && !c.get(key).getAsString().isEmpty()) {
                    out.put(e.getKey(), c.get(key).getAsString());
                    break;
                }
            }
        }
        return out;
    }

    private List<Contract> screen(Map<String, String> conditions) throws Routes.ApiError {
        List<Contract> found = new ArrayList<>();
        for (Contract c : contracts()) {
            boolean ok = true;
            for (Map.Entry<String, String> e : conditions.entrySet()) {
                JsonObject rule = rules.get(e.getKey());
                if (rule == null) throw new Routes.ApiError(400, "screener.rule.unknown", "no screener rule " + e.getKey());
                ok &= ScreenerApi.test(rule, value(c, rule.get("field").getAsString()), e.getValue());
            }
            if (ok) found.add(c);
        }
        return found;
    }

    /**
     * ScreenerOptionResultList: the columns (the rules asked for that are ranges, and the
     * default-view ones), the first fetchSize contracts (20 when none) sorted by page.sort, and
     * the page counts.
     */
    private JsonObject screenerQuery(Routes.Request r) throws Routes.ApiError {
        JsonObject body = r.json();
        Map<String, String> conditions = filterOf(body);
        List<Contract> found = screen(conditions);
        JsonObject page = body.has("page") && body.get("page").isJsonObject() ? body.getAsJsonObject("page") : new JsonObject();
        if (page.has("sort") && page.get("sort").isJsonArray() && page.getAsJsonArray("sort").size() > 0) {
            JsonObject sort = page.getAsJsonArray("sort").get(0).getAsJsonObject();
            JsonObject rule = rules.get(sort.has("name") ? sort.get("name").getAsString() : "");
            if (rule != null && "range".equalsIgnoreCase(rule.get("ruleType").getAsString())) {
                String field = rule.get("field").getAsString();
                Comparator<Contract> by = Comparator.comparingDouble(c -> Double.parseDouble(value(c, field)));
                found.sort(sort.has("order") && sort.get("order").getAsInt() < 0 ? by.reversed() : by);
            }
        }
        List<String> columns = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : rules.entrySet()) {
            JsonObject rule = e.getValue();
            boolean range = "range".equalsIgnoreCase(rule.get("ruleType").getAsString());
            if (range && (conditions.containsKey(e.getKey()) || rule.get("defaultView").getAsBoolean())) columns.add(e.getKey());
        }
        int wanted = page.has("fetchSize") && page.get("fetchSize").getAsInt() > 0 ? page.get("fetchSize").getAsInt() : 20;
        int shown = Math.min(wanted, found.size());
        JsonArray datas = new JsonArray();
        for (Contract c : found.subList(0, shown)) {
            JsonObject values = new JsonObject();
            for (String column : columns) values.addProperty(column, ScreenerApi.cell(rules.get(column), value(c, rules.get(column).get("field").getAsString())));
            JsonObject item = new JsonObject();
            item.add("derivative", bean(c));
            item.add("values", values);
            item.addProperty("newly", false);
            datas.add(item);
        }
        JsonObject counts = new JsonObject();
        counts.addProperty("total", found.size());
        counts.addProperty("fetch", shown);
        counts.addProperty("nextFetch", Math.min(20, found.size() - shown));
        JsonArray ruleIds = new JsonArray();
        columns.forEach(ruleIds::add);
        JsonObject result = new JsonObject();
        result.add("page", counts);
        result.add("rules", ruleIds);
        result.add("datas", datas);
        return result;
    }

    private JsonObject strategy(Routes.Request r, String id) throws Routes.ApiError {
        String me = users.user(r).get("userId").getAsString();
        for (JsonElement e : strategies) {
            JsonObject s = e.getAsJsonObject();
            if (s.get("id").getAsString().equals(id) && s.get("userId").getAsString().equals(me)) return s;
        }
        throw new Routes.ApiError(404, "screener.not.exist", "no screener " + id);
    }

    private synchronized JsonObject save(Routes.Request r) throws Routes.ApiError {
        String me = users.user(r).get("userId").getAsString();
        String id = r.param("id", "");
        JsonObject s;
        if (id.isEmpty()) {
            s = new JsonObject();
            s.addProperty("id", "o" + me + "_" + nextStrategy++);
            s.addProperty("userId", me);
            strategies.add(s);
        } else {
            s = strategy(r, id);
        }
        s.addProperty("name", r.param("name", s.has("name") ? s.get("name").getAsString() : "Option screener"));
        s.addProperty("strategyStr", r.param("strategyStr", s.has("strategyStr") ? s.get("strategyStr").getAsString() : "{}"));
        JsonObject bean = s.deepCopy();
        bean.remove("userId");
        bean.addProperty("total", screen(strategyFilter(s)).size());
        return bean;
    }
}
