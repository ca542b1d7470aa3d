// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

/**
 * Replacement server for the app's own APIs: the holdings the user records in a watchlist (the
 * api/position calls of FastjsonQuoteGwInterface): each transaction (buy type 1 or sell type 2,
 * shares, price, fees, date) and each cash entry is kept in the watchlist's "tradings" and "cash"
 * in data/users.json, and every gain is computed from them and the quotes: the shares held and
 * their average cost, the market value, today's and the total gain, and the value's history.
 */
public class HoldingApi {

    private final UserApi users;
    private final MarketData market;

    public HoldingApi(UserApi users, MarketData market) {
        this.users = users;
        this.market = market;
    }

    public void register(Routes routes) {
        routes.post("api/position/addTickerTrading", r -> saveTrading(r, false));
        routes.post("api/position/updateTickerTrading", r -> saveTrading(r, true));
        routes.delete("api/position/deleteTickerTrading", r -> {
            JsonArray list = tradings(portfolio(r), r.param("tickerId", ""));
            String tradingId = r.param("tradingId", "");
            for (int i = 0; i < list.size(); i++) {
                if (list.get(i).getAsJsonObject().get("tradingId").getAsString().equals(tradingId)) {
                    list.remove(i);
                    return null;
                }
            }
            throw new Routes.ApiError(404, "trading.not.exist", "no transaction " + tradingId);
        });
        routes.post("api/position/addOrUpdatePortfolioCash", this::saveCash);
        routes.delete("api/position/deletePortfolioCash", r -> {
            JsonArray cash = cash(portfolio(r));
            for (int i = 0; i < cash.size(); i++) {
                if (cash.get(i).getAsJsonObject().get("id").getAsString().equals(r.param("id", ""))) {
                    cash.remove(i);
                    return null;
                }
            }
            throw new Routes.ApiError(404, "cash.not.exist", "no cash entry " + r.param("id", ""));
        });
        routes.put("api/position/updatePortfolioCurrency", r -> {
            JsonObject user = users.user(r);
            int currencyId = Integer.parseInt(r.param("portfolioCurrencyId", "247"));
            for (JsonElement p : user.getAsJsonArray("portfolios")) p.getAsJsonObject().addProperty("currencyId", currencyId);
            return null;
        });
        // StockPageInfo: one holding's gain and its transactions, newest first.
        routes.get("api/position/stockPageInfo", r -> {
            JsonObject p = portfolio(r);
            MarketData.Ticker t = market.require(r.param("tickerId"));
            JsonArray list = new JsonArray();
            JsonArray tradings = tradings(p, t.id());
            for (int i = tradings.size() - 1; i >= 0; i--) list.add(tradings.get(i));
            JsonObject page = new JsonObject();
            page.add("tickerGain", gain(t, tradings));
            page.add("tradingList", list);
            return page;
        });
        // PortfolioGainBase of one watchlist and AllPortfolioGainBase of them all.
        routes.get("api/position/portfolioGain", r -> {
            JsonObject gain = total(List.of(portfolio(r)));
            gain.remove("hasTrade");
            return gain;
        });
        routes.get("api/position/totalGain", r -> {
            List<JsonObject> all = new ArrayList<>();
            users.user(r).getAsJsonArray("portfolios").forEach(e -> all.add(e.getAsJsonObject()));
            JsonObject gain = total(all);
            gain.addProperty("totalHasTrade", gain.get("hasTrade").getAsBoolean());
            gain.remove("hasTrade");
            gain.addProperty("currencyId", 247);
            return gain;
        });
        // PortfolioHistoryGainItemBase: the watchlist's gain at each day's close of the scope
        // (ChartScope: 1 five days, 2 one month, 3 three months, 4 six months, 5 this year, 6 one year, 7 all),
        // counting the transactions made by that day.
        routes.get("api/position/portfolioHistoryGain", r -> history(portfolio(r), r.param("scope", "7")));
    }

    private JsonObject portfolio(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        String id = r.param("portfolioId", "");
        for (JsonElement e : user.getAsJsonArray("portfolios")) {
            if (e.getAsJsonObject().get("portfolioId").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "portfolio.not.exist", "no watchlist " + id);
    }

    private static JsonArray tradings(JsonObject portfolio, String tickerId) {
        if (!portfolio.has("tradings")) portfolio.add("tradings", new JsonObject());
        JsonObject all = portfolio.getAsJsonObject("tradings");
        if (!all.has(tickerId)) all.add(tickerId, new JsonArray());
        return all.getAsJsonArray(tickerId);
    }

    private static JsonArray cash(JsonObject portfolio) {
        if (!portfolio.has("cash")) portfolio.add("cash", new JsonArray());
        return portfolio.getAsJsonArray("cash");
    }

    private static String text(JsonObject o, String key, String fallback) {
        return o.has(key) && !o.get(key).isJsonNull() && !o.get(key).getAsString().isEmpty() ? o.get(key).getAsString() : fallback;
    }

    /**
     * Adds or changes a transaction (TransactionRemoteBean: type, amount, price, commission,
     * date) of the ticker in the watchlist; a sale of more shares than are held is refused.
     */
    private synchronized Object saveTrading(Routes.Request r, boolean update) throws Routes.ApiError {
        JsonObject p = portfolio(r);
        MarketData.Ticker t = market.require(r.param("tickerId"));
        JsonObject body = r.json();
        String tradingId = update ? r.param("tradingId", "") : r.param("tickerObjId", text(body, "tradingId", ""));
        if (tradingId.isEmpty()) throw new Routes.ApiError(400, "param.error", "a transaction id is needed");
        JsonObject trading = new JsonObject();
        trading.addProperty("tradingId", tradingId);
        trading.addProperty("tickerId", Integer.parseInt(t.id()));
        trading.addProperty("type", Integer.parseInt(text(body, "type", "1")));
        trading.addProperty("amount", text(body, "amount", "0"));
        trading.addProperty("price", text(body, "price", "0"));
        trading.addProperty("commission", text(body, "commission", "0"));
        trading.addProperty("date", text(body, "date", t.today.toString()));
        try {
            if (Double.parseDouble(trading.get("amount").getAsString()) <= 0 || Double.parseDouble(trading.get("price").getAsString()) <= 0) {
                throw new Routes.ApiError(400, "trading.invalid", "shares and price must be above 0");
            }
        } catch (NumberFormatException e) {
            throw new Routes.ApiError(400, "trading.invalid", "shares and price must be numbers");
        }
        JsonArray list = tradings(p, t.id());
        JsonArray next = new JsonArray();
        boolean found = false;
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("tradingId").getAsString().equals(tradingId)) {
                next.add(trading);
                found = true;
            } else {
                next.add(e);
            }
        }
        if (update && !found) throw new Routes.ApiError(404, "trading.not.exist", "no transaction " + tradingId);
        if (!found) next.add(trading);
        if (shares(next) < 0) throw new Routes.ApiError(400, "trading.oversold", "more shares sold than held");
        while (list.size() > 0) list.remove(0);
        next.forEach(list::add);
        return null;
    }

    private synchronized Object saveCash(Routes.Request r) throws Routes.ApiError {
        JsonObject p = portfolio(r);
        JsonObject body = r.json();
        JsonArray cash = cash(p);
        String id = text(body, "id", "");
        JsonObject entry = new JsonObject();
        entry.addProperty("id", id.isEmpty() ? "cash" + (cash.size() + 1) : id);
        entry.addProperty("amount", text(body, "amount", "0"));
        entry.addProperty("type", Integer.parseInt(text(body, "type", "1")));
        entry.addProperty("date", text(body, "date", market.all().iterator().next().today.toString()));
        for (int i = 0; i < cash.size(); i++) {
            if (cash.get(i).getAsJsonObject().get("id").getAsString().equals(entry.get("id").getAsString())) {
                cash.set(i, entry);
                return null;
            }
        }
        cash.add(entry);
        return null;
    }

    private static double shares(JsonArray tradings) {
        double shares = 0;
        for (JsonElement e : tradings) {
            JsonObject t = e.getAsJsonObject();
            double amount = Double.parseDouble(t.get("amount").getAsString());
            shares += t.get("type").getAsInt() == 2 ? -amount : amount;
        }
        return shares;
    }

    /**
     * The shares held (holdings), their average cost and what they cost (totalCost), market value, today's gain and the total
     * gain (market value, plus what sales brought in, less what purchases and fees cost).
     */
    private JsonObject gain(MarketData.Ticker t, JsonArray tradings) {
        double shares = 0, bought = 0, boughtShares = 0, flow = 0;
        for (JsonElement e : tradings) {
            JsonObject tr = e.getAsJsonObject();
            double amount = Double.parseDouble(tr.get("amount").getAsString());
            double price = Double.parseDouble(tr.get("price").getAsString());
            double fee = Double.parseDouble(tr.get("commission").getAsString());
            if (tr.get("type").getAsInt() == 2) {
                shares -= amount;
                flow += amount * price - fee;
            } else {
                shares += amount;
                bought += amount * price + fee;
                boughtShares += amount;
                flow -= amount * price + fee;
            }
        }
        double value = shares * market.price(t);
        double total = value + flow;
        JsonObject gain = new JsonObject();
        gain.addProperty("tickerId", Integer.parseInt(t.id()));
        gain.addProperty("holdings", shares == Math.rint(shares) ? String.valueOf((long) shares) : String.valueOf(shares));
        gain.addProperty("costPrice", MarketData.money(boughtShares == 0 ? 0 : bought / boughtShares));
        gain.addProperty("totalCost", MarketData.money(boughtShares == 0 ? 0 : shares * bought / boughtShares));
        gain.addProperty("marketValue", MarketData.money(value));
        gain.addProperty("dayGain", MarketData.money(shares * (market.price(t) - market.preClose(t))));
        gain.addProperty("dayGainRatio", MarketData.ratio(market.changeRatio(t)));
        gain.addProperty("totalGain", MarketData.money(total));
        gain.addProperty("totalGainRatio", MarketData.ratio(bought == 0 ? 0 : total / bought));
        return gain;
    }

    private JsonObject total(List<JsonObject> portfolios) {
        double value = 0, day = 0, total = 0, cost = 0, dayBase = 0;
        boolean hasTrade = false;
        for (JsonObject p : portfolios) {
            if (!p.has("tradings")) continue;
            for (java.util.Map.Entry<String, JsonElement> e : p.getAsJsonObject("tradings").entrySet()) {
                MarketData.Ticker t = market.get(e.getKey());
                JsonArray list = e.getValue().getAsJsonArray();
                if (t == null || list.isEmpty()) continue;
                hasTrade = true;
                JsonObject g = gain(t, list);
                value += Double.parseDouble(g.get("marketValue").getAsString());
                day += Double.parseDouble(g.get("dayGain").getAsString());
                total += Double.parseDouble(g.get("totalGain").getAsString());
                dayBase += Double.parseDouble(g.get("holdings").getAsString()) * market.preClose(t);
                cost += Double.parseDouble(g.get("costPrice").getAsString()) * Double.parseDouble(g.get("holdings").getAsString());
            }
        }
        JsonObject gain = new JsonObject();
        gain.addProperty("marketValue", MarketData.money(value));
        gain.addProperty("dayGain", MarketData.money(day));
        gain.addProperty("dayGainRatio", MarketData.ratio(dayBase == 0 ? 0 : day / dayBase));
        gain.addProperty("totalGain", MarketData.money(total));
        gain.addProperty("totalGainRatio", MarketData.ratio(cost == 0 ? 0 : total / cost));
        gain.addProperty("hasTrade", hasTrade);
        return gain;
    }

    private JsonArray history(JsonObject p, String scope) {
        MarketData.Ticker first = market.all().iterator().next();
        LocalDate today = first.today;
        LocalDate from;
        switch (scope) {
            case "1":
                from = first.daily.get(Math.max(0, first.daily.size() - 5)).time.toLocalDate();
                break;
            case "2":
                from = today.minusMonths(1);
                break;
            case "3":
                from = today.minusMonths(3);
                break;
            case "4":
                from = today.minusMonths(6);
                break;
            case "5":
                from = today.withDayOfYear(1);
                break;
            case "6":
                from = today.minusYears(1);
                break;
            default:
                from = LocalDate.MIN;
        }
        JsonArray out = new JsonArray();
        if (!p.has("tradings")) return out;
        for (MarketData.Bar day : first.daily) {
            LocalDate date = day.time.toLocalDate();
            if (date.isBefore(from)) continue;
            double gain = 0, cost = 0;
            for (java.util.Map.Entry<String, JsonElement> e : p.getAsJsonObject("tradings").entrySet()) {
                MarketData.Ticker t = market.get(e.getKey());
                if (t == null) continue;
                double close = 0;
                for (MarketData.Bar b : t.daily) if (!b.time.toLocalDate().isAfter(date)) close = b.close;
                double shares = 0, flow = 0;
                for (JsonElement tr : e.getValue().getAsJsonArray()) {
                    JsonObject o = tr.getAsJsonObject();
                    if (LocalDate.parse(o.get("date").getAsString().substring(0, 10)).isAfter(date)) continue;
                    double amount = Double.parseDouble(o.get("amount").getAsString()), price = Double.parseDouble(o.get("price").getAsString());
                    boolean sell = o.get("type").getAsInt() == 2;
                    shares += sell ? -amount : amount;
                    flow += sell ? amount * price : -amount * price;
                    if (!sell) cost += amount * price;
                }
                gain += shares * close + flow;
            }
            JsonObject point = new JsonObject();
            point.addProperty("date", day.time.toInstant().toEpochMilli());
            point.addProperty("dateStr", date.toString());
            point.addProperty("gain", MarketData.money(gain));
            point.addProperty("gainRatio", MarketData.ratio(cost == 0 ? 0 : gain / cost));
            out.add(point);
        }
        return out;
    }

    /**
     * The shares the watchlist holds of a ticker by its transactions, or null when it has none.
     */
    static String holdings(JsonObject portfolio, String tickerId) {
        if (!portfolio.has("tradings") || !portfolio.getAsJsonObject("tradings").has(tickerId)) return null;
        JsonArray list = portfolio.getAsJsonObject("tradings").getAsJsonArray(tickerId);
        if (list.isEmpty()) return null;
        double shares = shares(list);
        return shares == Math.rint(shares) ? String.valueOf((long) shares) : String.valueOf(shares);
    }
}
