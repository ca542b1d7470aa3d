// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Replacement server for the app's own APIs: a ticker's sector with its tickers and a ticker's
 * chip distribution by day (FastjsonQuoteGwInterface), its ADR (TickerQuoteGwInterface) and the
 * simple option search (KFastjsonQuoteGwiInterface), from data/tickers.json's bars,
 * data/market.json's sectors and data/options.json's contracts.
 */
public class QuoteMoreApi {

    /** How many days of trading a day's chips are spread over, and how much of the chips a day's trading turns over. */
    private static final int CHIP_DAYS = 40;
    private static final double TURNOVER = 0.08;

    private final MarketData market;
    private final OptionApi options;
    private final JsonObject marketConfig;

    public QuoteMoreApi(MarketData market, OptionApi options, JsonObject marketConfig) {
        this.market = market;
        this.options = options;
        this.marketConfig = marketConfig;
    }

    public void register(Routes routes) {
        // A sector or concept of market.json (RelatedSectorDetail): its average change with the
        // counts of its tickers up, down and flat, and a page of its tickers' quotes (pageIndex
        // from 1) by change, falling first with direction 1.
        routes.get("api/information/sector/getMarketSectorInfo", r -> {
            JsonObject group = null;
            for (String kind : new String[]{"sectors", "concepts"}) {
                for (com.google.gson.JsonElement e : marketConfig.getAsJsonArray(kind)) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(r.param("sectorId", ""))) group = e.getAsJsonObject();
                }
            }
            if (group == null) throw new Routes.ApiError(404, "sector.not.exist", "no sector " + r.param("sectorId", ""));
            List<JsonObject> quotes = new ArrayList<>();
            int up = 0, down = 0, flat = 0;
            double sum = 0;
            for (com.google.gson.JsonElement id : group.getAsJsonArray("tickerIds")) {
                MarketData.Ticker t = market.get(id.getAsString());
                if (t == null) continue;
                double ratio = market.changeRatio(t);
                sum += ratio;
                if (ratio > 0) up++;
                else if (ratio < 0) down++;
                else flat++;
                quotes.add(market.quote(t));
            }
            Comparator<JsonObject> byChange = Comparator.comparingDouble(q -> Double.parseDouble(q.get("changeRatio").getAsString()));
            quotes.sort("1".equals(r.param("direction", "-1")) ? byChange : byChange.reversed());
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < quotes.size() && page.size() < pageSize; i++) page.add(quotes.get(i));
            JsonObject head = new JsonObject();
            head.addProperty("changeRatio", MarketData.ratio(quotes.isEmpty() ? 0 : sum / quotes.size()));
            head.addProperty("upNumber", up);
            head.addProperty("downNumber", down);
            head.addProperty("flatNum", flat);
            JsonObject result = new JsonObject();
            result.add("marketSector", head);
            result.add("tickerTupleList", page);
            return result;
        });
        // The call and put volume of an underlying's options today (OptionStatisticResponse): bought
        // at the ask on a rising day, sold at the bid on a falling one, a tenth neutral; and by
        // strike, the calls' and puts' volume with their shares.
        routes.get("api/statistic/option/queryCallPutRatio", r -> {
            MarketData.Ticker t = ticker(r.param("tickerId", ""));
            double up = Math.max(0.1, Math.min(0.8, 0.45 + 5 * market.changeRatio(t)));
            long[] volume = new long[2];
            long openInterest = 0;
            java.util.TreeMap<Double, long[]> byStrike = new java.util.TreeMap<>();
            for (OptionApi.Contract c : options.contracts()) {
                if (c.under != t) continue;
                JsonObject bean = options.bean(c);
                long v = bean.get("volume").getAsLong();
                volume[c.call ? 0 : 1] += v;
                openInterest += bean.get("openInterest").getAsLong();
                byStrike.computeIfAbsent(c.strike, k -> new long[2])[c.call ? 0 : 1] += v;
            }
            JsonObject flow = new JsonObject();
            long total = volume[0] + volume[1];
            for (int side = 0; side < 2; side++) {
                String name = side == 0 ? "call" : "put";
                long all = volume[side];
                long ask = Math.round(all * up), neutral = Math.round(all * 0.1), bid = Math.max(0, all - ask - neutral);
                flow.addProperty(name + "Ask", String.valueOf(ask));
                flow.addProperty(name + "Bid", String.valueOf(bid));
                flow.addProperty(name + "Neutral", String.valueOf(neutral));
                flow.addProperty(name + "AskRatio", MarketData.ratio(all == 0 ? 0 : ask / (double) all));
                flow.addProperty(name + "BidRatio", MarketData.ratio(all == 0 ? 0 : bid / (double) all));
                flow.addProperty(name + "NeutralRatio", MarketData.ratio(all == 0 ? 0 : neutral / (double) all));
                flow.addProperty(name + "TotalVolume", String.valueOf(all));
            }
            flow.addProperty("totalVolume", String.valueOf(total));
            flow.addProperty("totalOpenInterest", String.valueOf(openInterest));
            JsonArray profiles = new JsonArray();
            for (java.util.Map.Entry<Double, long[]> e : byStrike.entrySet()) {
                long sum = e.getValue()[0] + e.getValue()[1];
                JsonObject profile = new JsonObject();
                profile.addProperty("strikes", MarketData.money(e.getKey()));
                profile.addProperty("calls", String.valueOf(e.getValue()[0]));
                profile.addProperty("puts", String.valueOf(e.getValue()[1]));
                profile.addProperty("callsRatio", MarketData.ratio(sum == 0 ? 0 : e.getValue()[0] / (double) sum));
                profile.addProperty("putsRatio", MarketData.ratio(sum == 0 ? 0 : e.getValue()[1] / (double) sum));
                profile.addProperty("totalVolume", String.valueOf(sum));
                profiles.add(profile);
            }
            JsonArray dates = new JsonArray();
            dates.add(t.today.toString());
            JsonObject result = new JsonObject();
            result.addProperty("tickerId", t.id());
            result.add("dates", dates);
            result.add("callPutFlow", flow);
            result.add("callPutProfiles", profiles);
            result.add("lastTimestamp", market.quote(t).get("tradeStamp"));
            return result;
        });
        // The listed options ranked by their change today (MarketTopOptionResponse): rankType
        // topGainer rising ones first, topLoser falling ones first, a page of pageSize from
        // pageIndex 1.
        routes.get("api/wlas/option/rank/cboeGainers", r -> {
            String type = r.param("rankType", "topGainer");
            boolean losers = "topLoser".equals(type);
            List<JsonObject> rows = new ArrayList<>();
            for (OptionApi.Contract c : options.contracts()) {
                JsonObject bean = options.bean(c);
                double ratio = Double.parseDouble(bean.get("changeRatio").getAsString());
                if (losers ? ratio >= 0 : ratio <= 0) continue;
                JsonObject values = new JsonObject();
                values.add("volume", bean.get("volume"));
                values.add("position", bean.get("openInterest"));
                values.add("price", bean.get("close"));
                values.add("change", bean.get("change"));
                values.add("changeRatio", bean.get("changeRatio"));
                JsonObject row = new JsonObject();
                row.add("ticker", market.quote(c.under));
                row.add("derivative", bean);
                row.add("values", values);
                rows.add(row);
            }
            Comparator<JsonObject> byChange = Comparator.comparingDouble(row -> row.getAsJsonObject("values").get("changeRatio").getAsDouble());
            rows.sort(losers ? byChange : byChange.reversed());
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            int from = Math.min(rows.size(), (Math.max(1, Integer.parseInt(r.param("pageIndex", "1"))) - 1) * pageSize);
            int to = Math.min(rows.size(), from + pageSize);
            JsonArray data = new JsonArray();
            rows.subList(from, to).forEach(data::add);
            JsonArray tabs = new JsonArray();
            for (String[] t : new String[][]{{"topGainer", "Top Gainers"}, {"topLoser", "Top Losers"}}) {
                JsonObject tab = new JsonObject();
                tab.addProperty("id", "cboe." + t[0]);
                tab.addProperty("name", t[1]);
                tab.addProperty("checked", t[0].equals(losers ? "topLoser" : "topGainer"));
                tabs.add(tab);
            }
            JsonObject response = new JsonObject();
            response.addProperty("rankType", losers ? "topLoser" : "topGainer");
            response.addProperty("direction", losers ? 1 : -1);
            response.addProperty("hasMore", to < rows.size());
            response.add("latestUpdateTime", market.quote(market.all().iterator().next()).get("tradeStamp"));
            response.add("tabs", tabs);
            response.add("data", data);
            response.addProperty("hasOpraPermission", false);
            return response;
        });
        // An option contract's bars (the watchlist's and the share card's option charts): the option chart's
        // bars of the period code (period) or key (type, count), named by the contract.
        routes.get("api/quote/option/chart/query", r -> {
            JsonArray list = options.chart(r, r.param("period") != null);
            list.get(0).getAsJsonObject().addProperty("derivativeId", r.param("derivativeId"));
            return list;
        });
        // The chip distribution of each day from startDate to endDate (CYQChartResData).
        routes.get("api/quotes/chip/query", r -> {
            MarketData.Ticker t = ticker(r.param("tickerId", ""));
            LocalDate start = date(r.param("startDate", ""), LocalDate.MIN);
            LocalDate end = date(r.param("endDate", ""), LocalDate.MAX);
            JsonArray days = new JsonArray();
            for (int i = 0; i < t.daily.size(); i++) {
                LocalDate day = t.daily.get(i).time.toLocalDate();
                if (day.isBefore(start) || day.isAfter(end)) continue;
                days.add(chips(t, i));
            }
            JsonObject result = new JsonObject();
            result.add("tz", t.identity.get("timeZone"));
            result.add("data", days);
            return result;
        });
        // A ticker's ADR (AdrResponse): the ticker and its listing abroad with the ratio of
        // shares and the exchange rate, when the data gives it one (adr: {tickerId, ratio,
        // usdhkdForexRate}); without, the ADR is empty and the page shows none.
        routes.get("api/quotes/ticker/adr", r -> {
            MarketData.Ticker t = ticker(r.param("tickerId", ""));
            JsonObject result = new JsonObject();
            result.addProperty("tickerId", t.id());
            result.addProperty("symbol", t.symbol());
            JsonObject adr = new JsonObject();
            if (t.identity.has("adr")) {
                JsonObject given = t.identity.getAsJsonObject("adr");
                MarketData.Ticker listing = market.get(given.get("tickerId").getAsString());
                if (listing != null) {
                    adr.addProperty("tickerId", listing.id());
                    adr.addProperty("symbol", listing.symbol());
                    adr.addProperty("price", MarketData.money(market.price(listing)));
                    adr.add("ratio", given.get("ratio"));
                    adr.add("usdhkdForexRate", given.get("usdhkdForexRate"));
                }
            }
            result.add("adr", adr);
            return result;
        });
        // The options of an underlying, side (direction call or put) and expiry (date) ranked for a
        // target price of the underlying at expiry (price): each option bought at its price now,
        // with pop the chance it ends in profit, por the chance the underlying reaches the target
        // and prr the return if it ends at the target, ordered by orderBy (POP_D, POP_A, POR_D,
        // POR_A, PRR_D, PRR_A).
        routes.get("api/quote/option/query/simpleList", r -> {
            MarketData.Ticker t = ticker(r.param("tickerId", ""));
            boolean call = !"put".equalsIgnoreCase(r.param("direction", "call"));
            String date = r.param("date", "");
            double target = Double.parseDouble(r.param("price", String.valueOf(market.price(t))));
            double s = market.price(t);
            List<double[]> ranked = new ArrayList<>();
            List<OptionApi.Contract> found = new ArrayList<>();
            for (OptionApi.Contract c : options.contracts()) {
                if (c.under != t || c.call != call || !c.expiry.toString().equals(date)) continue;
                double years = options.years(c, t.today);
                double premium = options.blackScholes(c, s, years)[0];
                double iv = Double.parseDouble(c.spec.get("iv").getAsString());
                double breakEven = call ? c.strike + premium : c.strike - premium;
                double pop = beyond(s, breakEven, iv, years, call);
                double por = beyond(s, target, iv, years, call);
                double payoff = Math.max(0, call ? target - c.strike : c.strike - target);
                ranked.add(new double[]{found.size(), pop, por, (payoff - premium) / premium});
                found.add(c);
            }
            String orderBy = r.param("orderBy", "POP_D");
            int column = orderBy.startsWith("POR") ? 2 : orderBy.startsWith("PRR") ? 3 : 1;
            Comparator<double[]> order = Comparator.comparingDouble(x -> x[column]);
            ranked.sort(orderBy.endsWith("_A") ? order : order.reversed());
            JsonArray out = new JsonArray();
            for (double[] row : ranked) {
                OptionApi.Contract c = found.get((int) row[0]);
                JsonObject bean = options.bean(c);
                JsonObject item = new JsonObject();
                item.add("tickerId", bean.get("tickerId"));
                item.addProperty("title", t.symbol() + " " + MarketData.money(c.strike) + " " + (call ? "Call" : "Put"));
                item.addProperty("resultSubTitle", c.expiry + " · Buy " + (call ? "call" : "put"));
                item.add("close", bean.get("close"));
                item.addProperty("midPrice", bean.get("close").getAsString());
                item.add("change", bean.get("change"));
                item.add("changeRatio", bean.get("changeRatio"));
                item.addProperty("pop", MarketData.ratio(row[1]));
                item.addProperty("por", MarketData.ratio(row[2]));
                item.addProperty("prr", MarketData.ratio(row[3]));
                out.add(item);
            }
            return out;
        });
    }

    private MarketData.Ticker ticker(String id) throws Routes.ApiError {
        MarketData.Ticker t = market.get(id);
        if (t == null) throw new Routes.ApiError(404, "ticker.not.exist", "no ticker " + id);
        return t;
    }

    private static LocalDate date(String text, LocalDate fallback) {
        try {
            return LocalDate.parse(text.length() >= 10 ? text.substring(0, 10) : text);
        } catch (RuntimeException e) {
            return fallback;
        }
    }

    /**
     * The chance (lognormal, at the implied volatility) that the underlying, now at s, ends above
     * (up) or below the level after the years.
     */
    private static double beyond(double s, double level, double iv, double years, boolean up) {
        if (level <= 0) return up ? 1 : 0;
        double z = Math.log(level / s) / (iv * Math.sqrt(years)) + iv * Math.sqrt(years) / 2;
        double above = 1 - OptionApi.cdf(z);
        return up ? above : 1 - above;
    }

    /**
     * The chips held at the close of day i (CYQChartData): each of the last days' trading puts
     * chips at that day's average price in its volume, and each later day's trading turns over a
     * share of the older ones; from them the average cost, the share in profit at the close and
     * the price ranges holding the middle 90% and 70% of the chips, with their concentration
     * ((end - start) / (end + start)).
     */
    private JsonObject chips(MarketData.Ticker t, int i) {
        int from = Math.max(0, i - CHIP_DAYS + 1);
        List<double[]> held = new ArrayList<>();
        double total = 0, cost = 0;
        for (int k = from; k <= i; k++) {
            MarketData.Bar b = t.daily.get(k);
            double weight = b.volume * Math.pow(1 - TURNOVER, i - k);
            double price = (b.high + b.low + b.close) / 3;
            held.add(new double[]{price, weight});
            total += weight;
            cost += price * weight;
        }
        MarketData.Bar day = t.daily.get(i);
        double inProfit = 0;
        for (double[] h : held) if (h[0] <= day.close) inProfit += h[1];
        held.sort(Comparator.comparingDouble(h -> h[0]));
        double[] r90 = {level(held, total, 0.05), level(held, total, 0.95)};
        double[] r70 = {level(held, total, 0.15), level(held, total, 0.85)};
        JsonObject d = new JsonObject();
        d.addProperty("tradeStamp", String.valueOf(day.time.toInstant().toEpochMilli()));
        d.addProperty("avgCost", MarketData.money(total == 0 ? day.close : cost / total));
        d.addProperty("close", MarketData.money(day.close));
        d.addProperty("closeProfitRatio", String.format("%.4f", total == 0 ? 0 : inProfit / total));
        d.addProperty("chip90Start", MarketData.money(r90[0]));
        d.addProperty("chip90End", MarketData.money(r90[1]));
        d.addProperty("chip90Ratio", String.format("%.4f", (r90[1] - r90[0]) / (r90[1] + r90[0])));
        d.addProperty("chip70Start", MarketData.money(r70[0]));
        d.addProperty("chip70End", MarketData.money(r70[1]));
        d.addProperty("chip70Ratio", String.format("%.4f", (r70[1] - r70[0]) / (r70[1] + r70[0])));
        d.addProperty("totalShares", String.valueOf(Math.round(total)));
        return d;
    }

    /**
     * The price below which the share of the chips (sorted by price) lies.
     */
    private static double level(List<double[]> sorted, double total, double share) {
        double seen = 0;
        for (double[] h : sorted) {
            seen += h[1];
            if (seen >= share * total) return h[0];
        }
        return sorted.get(sorted.size() - 1)[0];
    }
}
