// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Predicate;

/**
 * Replacement server for the app's own APIs: paper trading's option orders and positions, and the
 * profit of one ticker, of the accounts of {@link PaperTradeApi}. An option order names its legs
 * (contracts of data/options.json, priced as {@link OptionApi} prices them); it is listed among the
 * account's orders and is matched like a stock order, at its net price a share of one combo (a
 * buy pays it, a sell receives it). A fill moves the cash and an option position: a single leg's
 * is kept by its contract, a combo's by the order that opened it, and an order of the same
 * contracts the other way closes it. Contracts are written only against contracts bought in the
 * same combo. A ticker's profit over a period (startDate, endDate) is the change of the value of
 * what was held of it and its options, less what their fills paid.
 */
public class PaperOptionApi {

    private static final String BASE = "talvidor-paper-center/api/paper/";
    private static final BigDecimal CONTRACT_SIZE = new BigDecimal(100);
    private static final DateTimeFormatter CHART_TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ssZ");

    /** One leg of an option order: contracts of one option, bought or sold. */
    static class Leg {
        String tickerId;
        String action;
        BigDecimal quantity;
        BigDecimal filledPrice;

        BigDecimal sign() {
            return "SELL".equals(action) ? BigDecimal.ONE.negate() : BigDecimal.ONE;
        }

        /** The shares the leg's contracts stand for, less for a sale. */
        BigDecimal units() {
            return sign().multiply(quantity).multiply(CONTRACT_SIZE);
        }
    }

    /** An option position: its contracts held (written, below zero), the combos they make and their cost. */
    static class Holding {
        String id;
        String strategy;
        String underlying;
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        final Map<String, BigDecimal> legs = new LinkedHashMap<>();
        /** The orders whose fills opened, added to or closed it. */
        final List<PaperTradeApi.Order> orders = new ArrayList<>();
    }

    private final PaperTradeApi paper;
    private final MarketData market;
    private final OptionApi contracts;

    public PaperOptionApi(PaperTradeApi paper, MarketData market, OptionApi contracts) {
        this.paper = paper;
        this.market = market;
        this.contracts = contracts;
        paper.options = this;
    }

    public void register(Routes routes) {
        routes.post(BASE + "v1/order/optionPlace", r -> place(paper.account(r), r));
        routes.post(BASE + "v1/order/optionReplace", r -> modify(paper.account(r), r));
        routes.get(BASE + "v1/order/optionDetail", r -> {
            PaperTradeApi.Account a = paper.account(r);
            synchronized (paper) {
                return orderJson(paper.findOrder(a, r.param("orderId")));
            }
        });
        routes.get(BASE + "v1/order/getOptionAccountDetailAndPosition", r -> balance(paper.account(r), r.param("tickerId")));
        routes.get(BASE + "v1/position/mlegDetail", r -> position(paper.account(r), r.param("positionId")));
        routes.get(BASE + "v1/position/mLeg/detail", r -> position(paper.account(r), r.param("positionId")));
        routes.get(BASE + "v1/position/nextOrders", r -> nextOrders(paper.account(r), r));
        routes.get(BASE + "v1/profitLoss/ticker/tickerDetail", r -> tickerSummary(paper.account(r), r));
        routes.get(BASE + "v1/profitLoss/ticker/statistics", r -> tickerStatistics(paper.account(r), r));
        routes.get(BASE + "v1/profitLoss/ticker/trend", r -> tickerTrend(paper.account(r), r));
        routes.get(BASE + "v1/profitLoss/ticker/trades", r -> tickerTrades(paper.account(r), r));
        routes.get(BASE + "v1/profitLoss/ticker/options", r -> tickerOptions(paper.account(r), r));
        routes.get(BASE + "v1/profitLoss/ticker/dividends", r -> tickerDividends(paper.account(r), r));
        routes.get(BASE + "v1/profitLoss/ticker/raceProfList", r -> paper.tickerProfits(paper.account(r)));
        routes.get(BASE + "v1/profitLoss/account/trades", r -> accountTrades(paper.account(r), r));
        routes.get(BASE + "v1/profitLoss/account/dividends", r -> accountDividends(paper.account(r), r));
    }

    // ---- prices

    private OptionApi.Contract contract(String id) {
        return contracts.contract(id);
    }

    /** A contract's price a share at the end of a day (today: now), or a stock's. */
    BigDecimal close(String tickerId, LocalDate day) {
        OptionApi.Contract c = contract(tickerId);
        if (c == null) return paper.close(market.get(tickerId), day);
        LocalDate at = day.isBefore(c.under.today) ? day : c.under.today;
        double s = paper.close(c.under, day).doubleValue();
        return BigDecimal.valueOf(contracts.blackScholes(c, s, contracts.years(c, at))[0]).setScale(2, RoundingMode.HALF_UP);
    }

    /** What the order's fill paid (less what it received). */
    BigDecimal paid(PaperTradeApi.Order o) {
        BigDecimal paid = BigDecimal.ZERO;
        for (Leg l : o.legs) paid = paid.add(l.filledPrice.multiply(l.units()));
        return paid;
    }

    /** The order's net price a share of one combo at the legs' prices now, as its side sees it. */
    private BigDecimal netPrice(PaperTradeApi.Order o) {
        BigDecimal net = BigDecimal.ZERO;
        for (Leg l : o.legs) net = net.add(close(l.tickerId, paper.today()).multiply(l.sign()).multiply(l.quantity));
        net = net.divide(o.quantity, 2, RoundingMode.HALF_UP);
        return "SELL".equals(o.action) ? net.negate() : net;
    }

    // ---- orders

    private JsonObject place(PaperTradeApi.Account a, Routes.Request r) throws Routes.ApiError {
        PaperTradeApi.Order o = new PaperTradeApi.Order();
        o.orderId = paper.nextOrderId();
        o.createTime = System.currentTimeMillis();
        fill(o, r);
        synchronized (paper) {
            check(a, o);
            a.orders.add(o);
            match(a, o);
            paper.changed(a, o);
        }
        return result(o);
    }

    private JsonObject modify(PaperTradeApi.Account a, Routes.Request r) throws Routes.ApiError {
        synchronized (paper) {
            PaperTradeApi.Order o = paper.findOrder(a, r.param("orderId", r.param("comboId")));
            if (!"Working".equals(o.status) || o.legs == null) throw new Routes.ApiError(400, "paper.order.cannot.modify", "the order is " + o.status);
            fill(o, r);
            check(a, o);
            match(a, o);
            paper.changed(a, o);
            return result(o);
        }
    }

    private static JsonObject result(PaperTradeApi.Order o) {
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        result.addProperty("orderId", o.orderId);
        result.addProperty("comboId", o.orderId);
        return result;
    }

    /**
     * The fields of a place or replace body (the app's TradeOrderRequest): the combo's price and
     * quantity, and its legs (orders) as placed; a replace that names no legs keeps them, scaled to
     * its new quantity.
     */
    private void fill(PaperTradeApi.Order o, Routes.Request r) throws Routes.ApiError {
        JsonObject body = r.json();
        BigDecimal before = o.quantity;
        o.action = r.param("action", o.action == null ? "BUY" : o.action).toUpperCase();
        o.orderType = r.param("orderType", o.orderType == null ? "LMT" : o.orderType).toUpperCase();
        o.timeInForce = r.param("timeInForce", o.timeInForce == null ? "DAY" : o.timeInForce);
        o.strategy = r.param("optionStrategy", o.strategy == null ? "Option" : o.strategy);
        String quantity = r.param("quantity");
        if (quantity != null && !quantity.isEmpty()) o.quantity = new BigDecimal(quantity);
        String lmt = r.param("lmtPrice");
        o.lmtPrice = !o.orderType.contains("LMT") ? null : lmt == null || lmt.isEmpty() ? o.lmtPrice : new BigDecimal(lmt);
        String aux = r.param("auxPrice");
        o.auxPrice = !o.orderType.startsWith("STP") ? null : aux == null || aux.isEmpty() ? o.auxPrice : new BigDecimal(aux);
        if (o.quantity == null || o.quantity.signum() <= 0) throw new Routes.ApiError(400, "paper.order.quantity", "quantity must be above 0");
        if (o.orderType.contains("LMT") && o.lmtPrice == null) throw new Routes.ApiError(400, "paper.order.price", "a limit order needs lmtPrice");
        if (o.orderType.startsWith("STP") && o.auxPrice == null) throw new Routes.ApiError(400, "paper.order.price", "a stop order needs auxPrice");
        JsonArray orders = body.has("orders") && body.get("orders").isJsonArray() ? body.getAsJsonArray("orders") : new JsonArray();
        if (!orders.isEmpty()) {
            List<Leg> legs = new ArrayList<>();
            for (JsonElement e : orders) {
                JsonObject leg = e.getAsJsonObject();
                Leg l = new Leg();
                l.tickerId = leg.has("tickerId") && !leg.get("tickerId").isJsonNull() ? leg.get("tickerId").getAsString() : "";
                l.action = leg.has("action") && !leg.get("action").isJsonNull() ? leg.get("action").getAsString().toUpperCase() : o.action;
                l.quantity = leg.has("quantity") && !leg.get("quantity").isJsonNull() ? new BigDecimal(leg.get("quantity").getAsString()) : o.quantity;
                OptionApi.Contract c = contract(l.tickerId);
                if (c == null) throw new Routes.ApiError(400, "paper.option.leg", "paper trading takes option legs only, not " + l.tickerId);
                if (l.quantity.signum() <= 0) throw new Routes.ApiError(400, "paper.order.quantity", "a leg's quantity must be above 0");
                legs.add(l);
            }
            o.legs = legs;
        } else if (o.legs == null) {
            throw new Routes.ApiError(400, "paper.option.leg", "an option order needs its legs (orders)");
        } else if (before != null && before.compareTo(o.quantity) != 0) {
            for (Leg l : o.legs) l.quantity = l.quantity.multiply(o.quantity).divide(before, 0, RoundingMode.HALF_UP);
        }
        String underlying = contract(o.legs.get(0).tickerId).under.id();
        for (Leg l : o.legs) {
            if (!contract(l.tickerId).under.id().equals(underlying)) throw new Routes.ApiError(400, "paper.option.leg", "the legs are of different underlyings");
        }
        o.tickerId = underlying;
        o.updateTime = System.currentTimeMillis();
    }

    /** The position the order closes: one holding the same contracts the other way, or null. */
    private Holding closes(PaperTradeApi.Account a, PaperTradeApi.Order o) {
        for (Holding h : a.optionPositions.values()) {
            if (h.legs.size() != o.legs.size()) continue;
            boolean all = true;
            for (Leg l : o.legs) {
                BigDecimal held = h.legs.get(l.tickerId);
                all &= held != null && held.signum() == -l.sign().signum();
            }
            if (all) return h;
        }
        return null;
    }

    /**
     * A buy must be covered by the cash; an order that closes a position by the combos held; one
     * that opens writes no more contracts than it buys.
     */
    private void check(PaperTradeApi.Account a, PaperTradeApi.Order o) throws Routes.ApiError {
        BigDecimal price = o.lmtPrice != null ? o.lmtPrice : netPrice(o);
        if ("BUY".equals(o.action) && price.multiply(o.quantity).multiply(CONTRACT_SIZE).compareTo(a.cash) > 0) {
            throw new Routes.ApiError(400, "paper.cash.insufficient", "not enough cash for this order");
        }
        Holding h = closes(a, o);
        if (h != null) {
            if (h.quantity.compareTo(o.quantity) < 0) throw new Routes.ApiError(400, "paper.position.insufficient", "not enough contracts to close");
            return;
        }
        BigDecimal bought = BigDecimal.ZERO, sold = BigDecimal.ZERO;
        for (Leg l : o.legs) {
            if (l.sign().signum() > 0) bought = bought.add(l.quantity);
            else sold = sold.add(l.quantity);
        }
        if (sold.compareTo(bought) > 0) throw new Routes.ApiError(400, "paper.position.insufficient", "not enough contracts to sell");
    }

    /**
     * Fills a working option order if its net price allows (as a stock order's price does), with
     * the cash to pay it and the position it closes still there.
     */
    void match(PaperTradeApi.Account a, PaperTradeApi.Order o) {
        BigDecimal price = netPrice(o);
        boolean buy = "BUY".equals(o.action);
        if (o.orderType.startsWith("STP") && !o.triggered) {
            o.triggered = buy ? price.compareTo(o.auxPrice) >= 0 : price.compareTo(o.auxPrice) <= 0;
            if (!o.triggered) return;
        }
        if (o.orderType.contains("LMT") && (buy ? price.compareTo(o.lmtPrice) > 0 : price.compareTo(o.lmtPrice) < 0)) return;
        for (Leg l : o.legs) l.filledPrice = close(l.tickerId, paper.today());
        BigDecimal paid = paid(o);
        if (paid.compareTo(a.cash) > 0) return;
        Holding h = closes(a, o);
        if (h == null && o.legs.size() == 1 && o.legs.get(0).sign().signum() < 0) return;
        if (h != null && h.quantity.compareTo(o.quantity) < 0) return;
        a.cash = a.cash.subtract(paid);
        if (h != null) {
            BigDecimal share = o.quantity.divide(h.quantity, 8, RoundingMode.HALF_UP);
            h.cost = h.cost.subtract(h.cost.multiply(share));
            h.quantity = h.quantity.subtract(o.quantity);
            for (Leg l : o.legs) h.legs.merge(l.tickerId, l.sign().multiply(l.quantity), BigDecimal::add);
            h.orders.add(o);
            if (h.quantity.signum() == 0) a.optionPositions.remove(h.id);
        } else {
            String id = o.legs.size() == 1 ? o.legs.get(0).tickerId : o.orderId;
            h = a.optionPositions.computeIfAbsent(id, k -> new Holding());
            h.id = id;
            h.strategy = o.strategy;
            h.underlying = o.tickerId;
            h.quantity = h.quantity.add(o.quantity);
            h.cost = h.cost.add(paid);
            for (Leg l : o.legs) h.legs.merge(l.tickerId, l.sign().multiply(l.quantity), BigDecimal::add);
            h.orders.add(o);
        }
        o.status = "Filled";
        o.filledDay = paper.today();
        o.filledPrice = buy ? paid.divide(o.quantity.multiply(CONTRACT_SIZE), 2, RoundingMode.HALF_UP)
                : paid.negate().divide(o.quantity.multiply(CONTRACT_SIZE), 2, RoundingMode.HALF_UP);
        o.filledTime = System.currentTimeMillis();
        o.updateTime = o.filledTime;
    }

    /** One option leg of an order or a position, with its contract's facts. */
    private JsonObject contractJson(String contractId) {
        OptionApi.Contract c = contract(contractId);
        JsonObject j = new JsonObject();
        j.add("ticker", market.base(c.under));
        j.addProperty("tickerId", contractId);
        j.addProperty("belongTickerId", c.under.id());
        j.addProperty("tickerType", "OPTION");
        j.addProperty("assetType", "OPTION");
        j.addProperty("symbol", c.under.symbol());
        j.addProperty("underlyingSymbol", c.under.symbol());
        j.addProperty("optionType", c.call ? "call" : "put");
        j.addProperty("optionCategory", "AMERICAN");
        j.addProperty("optionExpireDate", c.expiry.toString());
        j.addProperty("optionExercisePrice", MarketData.money(c.strike));
        j.addProperty("optionContractMultiplier", CONTRACT_SIZE.toPlainString());
        j.addProperty("optionContractDeliverable", CONTRACT_SIZE.toPlainString());
        j.addProperty("expirationType", "MONTHLY");
        j.addProperty("currency", "USD");
        return j;
    }

    /** An option order as the app's ComboOrder (and Order2 for a position's fills), its legs as orders. */
    JsonObject orderJson(PaperTradeApi.Order o) {
        boolean filled = "Filled".equals(o.status);
        boolean working = "Working".equals(o.status);
        JsonArray legs = new JsonArray();
        for (Leg l : o.legs) {
            JsonObject leg = contractJson(l.tickerId);
            leg.addProperty("orderId", o.orderId);
            leg.addProperty("action", l.action);
            leg.addProperty("quantity", l.quantity.toPlainString());
            leg.addProperty("totalQuantity", l.quantity.toPlainString());
            leg.addProperty("filledQuantity", filled ? l.quantity.toPlainString() : "0");
            if (filled) {
                leg.addProperty("avgFilledPrice", PaperTradeApi.money(l.filledPrice));
                leg.addProperty("filledTime", PaperTradeApi.time(o.filledTime));
            }
            leg.addProperty("orderType", o.orderType);
            leg.addProperty("timeInForce", o.timeInForce);
            if (o.lmtPrice != null) leg.addProperty("lmtPrice", PaperTradeApi.money(o.lmtPrice));
            if (o.auxPrice != null) leg.addProperty("auxPrice", PaperTradeApi.money(o.auxPrice));
            leg.addProperty("status", o.status);
            leg.addProperty("statusCode", o.status);
            leg.addProperty("statusStr", o.status);
            leg.addProperty("canModify", "Working".equals(o.status));
            leg.addProperty("canCancel", "Working".equals(o.status));
            leg.addProperty("brokerId", 100001);
            leg.addProperty("createTime", PaperTradeApi.time(o.createTime));
            leg.addProperty("createTime0", o.createTime);
            leg.addProperty("updateTime", PaperTradeApi.time(o.updateTime));
            legs.add(leg);
        }
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("comboId", o.orderId);
        j.addProperty("comboType", "NORMAL");
        j.addProperty("comboTickerType", "OPTION");
        j.addProperty("brokerId", 100001);
        j.add("ticker", market.base(market.get(o.tickerId)));
        j.addProperty("tickerId", o.legs.size() == 1 ? o.legs.get(0).tickerId : o.tickerId);
        j.addProperty("tickerType", "OPTION");
        j.addProperty("optionStrategy", o.strategy);
        j.addProperty("action", o.action);
        j.addProperty("orderType", o.orderType);
        j.addProperty("timeInForce", o.timeInForce);
        if (o.lmtPrice != null) j.addProperty("lmtPrice", PaperTradeApi.money(o.lmtPrice));
        if (o.auxPrice != null) j.addProperty("auxPrice", PaperTradeApi.money(o.auxPrice));
        j.addProperty("quantity", o.quantity.toPlainString());
        j.addProperty("totalQuantity", o.quantity.toPlainString());
        j.addProperty("filledQuantity", filled ? o.quantity.toPlainString() : "0");
        if (filled) {
            j.addProperty("avgFilledPrice", PaperTradeApi.money(o.filledPrice));
            j.addProperty("filledValue", PaperTradeApi.money(paid(o).abs()));
            j.addProperty("filledAmount", PaperTradeApi.money(paid(o).abs()));
            j.addProperty("filledTime", PaperTradeApi.time(o.filledTime));
            j.addProperty("filledTime0", o.filledTime);
        }
        j.addProperty("status", o.status);
        j.addProperty("statusCode", o.status);
        j.addProperty("statusStr", o.status);
        j.addProperty("currency", "USD");
        j.addProperty("canModify", working);
        j.addProperty("canCancel", working);
        j.add("stockPrice", market.quote(market.get(o.tickerId)).get("close"));
        j.addProperty("createTime", PaperTradeApi.time(o.createTime));
        j.addProperty("createTime0", o.createTime);
        j.addProperty("orderTime", PaperTradeApi.time(o.createTime));
        j.addProperty("updateTime", PaperTradeApi.time(o.updateTime));
        j.addProperty("updateTime0", o.updateTime);
        j.addProperty("fee", "0.00");
        j.add("orders", legs);
        return j;
    }

    // ---- positions

    /**
     * The profit today of contracts held: their value now, less their value at the last close of
     * those held then and what today's fills of the contract paid.
     */
    private BigDecimal dayProfit(Holding h, String contractId, BigDecimal contractsHeld) {
        LocalDate today = paper.today();
        BigDecimal units = contractsHeld.multiply(CONTRACT_SIZE), paid = BigDecimal.ZERO, before = units;
        for (PaperTradeApi.Order o : h.orders) {
            for (Leg l : o.legs) {
                if (!l.tickerId.equals(contractId) || !o.filledDay.equals(today)) continue;
                paid = paid.add(l.filledPrice.multiply(l.units()));
                before = before.subtract(l.units());
            }
        }
        return close(contractId, today).multiply(units).subtract(close(contractId, paper.previous(today)).multiply(before)).subtract(paid);
    }

    /** A holding's value and cost in all, and its profit today: {value, cost, day}. */
    private BigDecimal[] worth(Holding h) {
        BigDecimal value = BigDecimal.ZERO, day = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> e : h.legs.entrySet()) {
            value = value.add(close(e.getKey(), paper.today()).multiply(e.getValue()).multiply(CONTRACT_SIZE));
            day = day.add(dayProfit(h, e.getKey(), e.getValue()));
        }
        return new BigDecimal[]{value, h.cost, day};
    }

    /** One contract held, as a position leg (OptionPosition). */
    private JsonObject legJson(Holding h, String contractId, BigDecimal contractsHeld) {
        LocalDate today = paper.today();
        BigDecimal price = close(contractId, today);
        BigDecimal value = price.multiply(contractsHeld).multiply(CONTRACT_SIZE);
        BigDecimal day = dayProfit(h, contractId, contractsHeld);
        JsonObject p = contractJson(contractId);
        p.addProperty("id", contractId);
        p.addProperty("legId", contractId);
        p.addProperty("brokerId", 100001);
        String side = contractsHeld.signum() < 0 ? "SELL" : "BUY";
        p.addProperty("action", side);
        p.addProperty("side", side);
        p.addProperty("optionCanExercise", 1);
        p.addProperty("remainDay", java.time.temporal.ChronoUnit.DAYS.between(today, contract(contractId).expiry));
        p.addProperty("position", contractsHeld.toPlainString());
        p.addProperty("quantity", contractsHeld.toPlainString());
        p.addProperty("filledQuantity", contractsHeld.abs().toPlainString());
        p.addProperty("lastPrice", PaperTradeApi.money(price));
        p.addProperty("marketValue", PaperTradeApi.money(value));
        p.addProperty("dayProfitLoss", PaperTradeApi.money(day));
        p.addProperty("dayProfitLossRate", PaperTradeApi.ratio(day, value.subtract(day).abs()));
        if (h.legs.size() == 1) {
            p.addProperty("costPrice", PaperTradeApi.money(h.cost.divide(contractsHeld.multiply(CONTRACT_SIZE), 4, RoundingMode.HALF_UP)));
            p.addProperty("totalCost", PaperTradeApi.money(h.cost));
            p.addProperty("cost", PaperTradeApi.money(h.cost));
            p.addProperty("unrealizedProfitLoss", PaperTradeApi.money(value.subtract(h.cost)));
            p.addProperty("unrealizedProfitLossBase", PaperTradeApi.money(value.subtract(h.cost)));
            p.addProperty("unrealizedProfitLossRate", PaperTradeApi.ratio(value.subtract(h.cost), h.cost.abs()));
        }
        return p;
    }

    /** A holding's figures as a position group or detail carries them, its legs as positions. */
    private JsonObject holdingJson(Holding h) {
        BigDecimal[] w = worth(h);
        BigDecimal profit = w[0].subtract(w[1]);
        JsonObject g = new JsonObject();
        g.addProperty("comboId", h.id);
        g.addProperty("comboTickerType", "OPTION");
        g.addProperty("optionStrategy", h.strategy);
        g.addProperty("underlyingSymbol", market.get(h.underlying).symbol());
        g.addProperty("quantity", h.quantity.toPlainString());
        g.addProperty("costPrice", PaperTradeApi.money(w[1].divide(h.quantity.multiply(CONTRACT_SIZE), 4, RoundingMode.HALF_UP)));
        g.addProperty("lastPrice", PaperTradeApi.money(w[0].divide(h.quantity.multiply(CONTRACT_SIZE), 4, RoundingMode.HALF_UP)));
        g.addProperty("marketValue", PaperTradeApi.money(w[0]));
        g.addProperty("totalCost", PaperTradeApi.money(w[1]));
        g.addProperty("unrealizedProfitLoss", PaperTradeApi.money(profit));
        g.addProperty("unrealizedProfitLossBase", PaperTradeApi.money(profit));
        g.addProperty("unrealizedProfitLossRate", PaperTradeApi.ratio(profit, w[1].abs()));
        g.addProperty("dayProfitLoss", PaperTradeApi.money(w[2]));
        g.addProperty("dayProfitLossRate", PaperTradeApi.ratio(w[2], w[0].subtract(w[2]).abs()));
        g.addProperty("optionContractMultiplier", CONTRACT_SIZE.toPlainString());
        g.addProperty("currency", "USD");
        JsonArray legs = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : h.legs.entrySet()) legs.add(legJson(h, e.getKey(), e.getValue()));
        g.add("positions", legs);
        return g;
    }

    /**
     * Adds the account's option positions to the paper summary's position groups; their value,
     * cost and profit today in all.
     */
    BigDecimal[] groups(PaperTradeApi.Account a, JsonArray positions) {
        BigDecimal[] all = {BigDecimal.ZERO, BigDecimal.ZERO, BigDecimal.ZERO};
        for (Holding h : a.optionPositions.values()) {
            positions.add(holdingJson(h));
            BigDecimal[] w = worth(h);
            for (int i = 0; i < 3; i++) all[i] = all[i].add(w[i]);
        }
        return all;
    }

    /** An option position's page (OptionPositionDetail), with its underlying's price. */
    private JsonObject position(PaperTradeApi.Account a, String positionId) throws Routes.ApiError {
        synchronized (paper) {
            Holding h = a.optionPositions.get(positionId);
            if (h == null) throw new Routes.ApiError(404, "paper.position.not.exist", "no option position " + positionId);
            JsonObject d = holdingJson(h);
            JsonElement close = market.quote(market.get(h.underlying)).get("close");
            d.add("stockPrice", close);
            d.add("stockBid", close);
            d.add("stockAsk", close);
            return d;
        }
    }

    /**
     * A position's fills, newest first (Order2): a stock's by its ticker id, an option position's
     * those of its contracts; a page of pageSize filled before filledTime0 (or lastFilledTime).
     */
    private JsonArray nextOrders(PaperTradeApi.Account a, Routes.Request r) {
        String positionId = r.param("positionId", "");
        long before = Long.parseLong(r.param("filledTime0", r.param("lastFilledTime", "0")));
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray list = new JsonArray();
        synchronized (paper) {
            Holding h = a.optionPositions.get(positionId);
            for (int i = a.orders.size() - 1; i >= 0 && list.size() < pageSize; i--) {
                PaperTradeApi.Order o = a.orders.get(i);
                if (!"Filled".equals(o.status) || before > 0 && o.filledTime >= before) continue;
                if (o.legs == null && o.tickerId.equals(positionId)) list.add(paper.orderJson(o));
                if (o.legs != null && h != null && h.orders.contains(o)) list.add(orderJson(o));
            }
        }
        return list;
    }

    /**
     * Cash, and the contracts held of the underlying's options by contract (AccountBalance), for
     * the option order page.
     */
    private JsonObject balance(PaperTradeApi.Account a, String tickerId) {
        JsonObject b = new JsonObject();
        JsonArray list = new JsonArray();
        synchronized (paper) {
            for (String key : new String[]{"totalCashValue", "buyingPower", "overnightBuyingPower", "dayBuyingPower", "availableFunds",
                    "availableSettledFunds"}) {
                b.addProperty(key, PaperTradeApi.money(a.cash));
            }
            Map<String, BigDecimal> held = new LinkedHashMap<>();
            for (Holding h : a.optionPositions.values()) {
                if (tickerId == null || h.underlying.equals(tickerId)) h.legs.forEach((k, v) -> held.merge(k, v, BigDecimal::add));
            }
            for (Map.Entry<String, BigDecimal> e : held.entrySet()) {
                JsonObject info = new JsonObject();
                info.addProperty("assetType", "OPTION");
                info.addProperty("tickerId", e.getKey());
                info.addProperty("lotSize", 1);
                info.addProperty("quantityIncrease", 1);
                info.addProperty("quantity", e.getValue().toPlainString());
                info.addProperty("sellAvailable", e.getValue().max(BigDecimal.ZERO).toPlainString());
                info.addProperty("currencyId", 247);
                list.add(info);
            }
        }
        b.addProperty("currency", a.settings.get("currency").getAsString());
        b.addProperty("tickerLotSize", 1);
        b.addProperty("canSellShort", false);
        b.add("positionList", list);
        return b;
    }

    // ---- profit over a period

    /** One fill: shares of a stock or contracts of an option bought or sold (below zero). */
    private static final class Fill {
        String tickerId;
        String underlying;
        BigDecimal units;
        BigDecimal price;
        LocalDate day;
        long time;
        String action;
        BigDecimal quantity;
    }

    private List<Fill> fills(PaperTradeApi.Account a) {
        List<Fill> list = new ArrayList<>();
        for (PaperTradeApi.Order o : a.orders) {
            if (!"Filled".equals(o.status)) continue;
            if (o.legs == null) {
                Fill f = new Fill();
                f.tickerId = f.underlying = o.tickerId;
                f.action = o.action;
                f.quantity = o.quantity;
                f.units = "BUY".equals(o.action) ? o.quantity : o.quantity.negate();
                f.price = o.filledPrice;
                f.day = o.filledDay;
                f.time = o.filledTime != 0 ? o.filledTime : o.createTime;
                list.add(f);
                continue;
            }
            for (Leg l : o.legs) {
                Fill f = new Fill();
                f.tickerId = l.tickerId;
                f.underlying = o.tickerId;
                f.action = l.action;
                f.quantity = l.quantity;
                f.units = l.units();
                f.price = l.filledPrice;
                f.day = o.filledDay;
                f.time = o.filledTime;
                list.add(f);
            }
        }
        return list;
    }

    /** A period of the request: the day whose end it starts from and its last day. */
    private LocalDate[] period(PaperTradeApi.Account a, Routes.Request r) {
        String from = r.param("startDate"), to = r.param("endDate");
        LocalDate today = paper.today();
        LocalDate base = from == null || from.length() < 10 ? a.opened : paper.previous(LocalDate.parse(from.substring(0, 10)));
        if (base.isBefore(a.opened)) base = a.opened;
        LocalDate last = to == null || to.length() < 10 ? today : LocalDate.parse(to.substring(0, 10));
        if (last.isAfter(today)) last = today;
        if (last.isBefore(base)) last = base;
        return new LocalDate[]{base, last};
    }

    /** The profit of the fills let through from the end of base to the end of last. */
    private BigDecimal profit(PaperTradeApi.Account a, Predicate<Fill> which, LocalDate base, LocalDate last) {
        Map<String, BigDecimal> atBase = new LinkedHashMap<>(), atLast = new LinkedHashMap<>();
        BigDecimal paid = BigDecimal.ZERO;
        for (Fill f : fills(a)) {
            if (!which.test(f) || f.day.isAfter(last)) continue;
            atLast.merge(f.tickerId, f.units, BigDecimal::add);
            if (!f.day.isAfter(base)) atBase.merge(f.tickerId, f.units, BigDecimal::add);
            else paid = paid.add(f.price.multiply(f.units));
        }
        BigDecimal profit = paid.negate();
        for (Map.Entry<String, BigDecimal> e : atLast.entrySet()) profit = profit.add(close(e.getKey(), last).multiply(e.getValue()));
        for (Map.Entry<String, BigDecimal> e : atBase.entrySet()) profit = profit.subtract(close(e.getKey(), base).multiply(e.getValue()));
        return profit;
    }

    /** The profit of each underlying's options (or stock, when options is false) in the period, by underlying. */
    Map<String, BigDecimal> profits(PaperTradeApi.Account a, LocalDate base, LocalDate last, boolean options) {
        Map<String, BigDecimal> profits = new LinkedHashMap<>();
        for (Fill f : fills(a)) {
            if (f.day.isAfter(last) || profits.containsKey(f.underlying) || f.tickerId.equals(f.underlying) == options) continue;
            profits.put(f.underlying, profit(a, x -> x.underlying.equals(f.underlying) && x.tickerId.equals(x.underlying) != options, base, last));
        }
        return profits;
    }

    /** The dividends paid to the account in the period, of one ticker (or all, for null). */
    private List<JsonObject> dividends(PaperTradeApi.Account a, LocalDate[] p, String tickerId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject d : a.dividends) {
            LocalDate paid = LocalDate.parse(d.get("payDate").getAsString());
            if (paid.isAfter(p[0]) && !paid.isAfter(p[1]) && (tickerId == null || tickerId.equals(d.get("tickerId").getAsString()))) list.add(d);
        }
        return list;
    }

    private static BigDecimal sum(List<JsonObject> dividends) {
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject d : dividends) total = total.add(new BigDecimal(d.get("amount").getAsString()));
        return total;
    }

    private String tickerId(Routes.Request r) throws Routes.ApiError {
        return market.require(r.param("tickerId")).id();
    }

    /** A ticker's profit in the period (TickerProfitLossSummaryResponse): its stock's, its options' and its dividends. */
    private JsonObject tickerSummary(PaperTradeApi.Account a, Routes.Request r) throws Routes.ApiError {
        String tickerId = tickerId(r);
        LocalDate[] p = period(a, r);
        BigDecimal equity, option;
        JsonArray items = new JsonArray();
        synchronized (paper) {
            equity = profit(a, f -> f.tickerId.equals(tickerId), p[0], p[1]);
            option = profit(a, f -> f.underlying.equals(tickerId) && !f.tickerId.equals(tickerId), p[0], p[1]);
            for (JsonObject d : dividends(a, p, tickerId)) items.add(dividendJson(d));
        }
        BigDecimal dividend = BigDecimal.ZERO;
        for (JsonElement e : items) dividend = dividend.add(new BigDecimal(e.getAsJsonObject().get("totalAmount").getAsString()));
        JsonObject result = new JsonObject();
        result.addProperty("totalProfitLoss", PaperTradeApi.money(equity.add(option).add(dividend)));
        result.addProperty("totalEquityProfitLoss", PaperTradeApi.money(equity));
        result.addProperty("totalOptionProfitLoss", PaperTradeApi.money(option));
        result.addProperty("currency", "USD");
        result.add("dividendItems", items);
        return result;
    }

    /** A ticker's profit in the period in all, and its dividends (TickerProfitDetail). */
    private JsonObject tickerStatistics(PaperTradeApi.Account a, Routes.Request r) throws Routes.ApiError {
        String tickerId = tickerId(r);
        LocalDate[] p = period(a, r);
        BigDecimal profit, dividend;
        synchronized (paper) {
            profit = profit(a, f -> f.underlying.equals(tickerId), p[0], p[1]);
            dividend = sum(dividends(a, p, tickerId));
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalProfitLoss", PaperTradeApi.money(profit.add(dividend)));
        result.addProperty("totalDividend", PaperTradeApi.money(dividend));
        result.addProperty("totalHtbInterest", "0.00");
        result.addProperty("currencyId", 247);
        return result;
    }

    /** A ticker's profit from the period's start to the end of each of its days (ChartPoint). */
    private JsonArray tickerTrend(PaperTradeApi.Account a, Routes.Request r) throws Routes.ApiError {
        String tickerId = tickerId(r);
        LocalDate[] p = period(a, r);
        JsonArray list = new JsonArray();
        synchronized (paper) {
            for (LocalDate day : paper.days()) {
                if (!day.isAfter(p[0]) || day.isAfter(p[1])) continue;
                BigDecimal profit = profit(a, f -> f.underlying.equals(tickerId), p[0], day)
                        .add(sum(dividends(a, new LocalDate[]{p[0], day}, tickerId)));
                JsonObject point = new JsonObject();
                point.addProperty("value", profit.setScale(2, RoundingMode.HALF_UP));
                point.addProperty("date", CHART_TIME.format(day.atTime(16, 0).atZone(MarketData.NEW_YORK)));
                point.addProperty("label", day.toString());
                point.addProperty("extra", PaperTradeApi.money(profit));
                list.add(point);
            }
        }
        return list;
    }

    /** The fills of a ticker and its options in the period, newest first, a page (pageIndex from 1) at a time (OrderFillRecord). */
    private JsonArray tickerTrades(PaperTradeApi.Account a, Routes.Request r) throws Routes.ApiError {
        String tickerId = tickerId(r);
        LocalDate[] p = period(a, r);
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        int skip = Math.max(0, Integer.parseInt(r.param("pageIndex", "1")) - 1) * pageSize;
        JsonArray list = new JsonArray();
        synchronized (paper) {
            List<Fill> fills = fills(a);
            for (int i = fills.size() - 1; i >= 0 && list.size() < pageSize; i--) {
                Fill f = fills.get(i);
                if (!f.underlying.equals(tickerId) || !f.day.isAfter(p[0]) || f.day.isAfter(p[1]) || skip-- > 0) continue;
                OptionApi.Contract c = contract(f.tickerId);
                JsonObject item = new JsonObject();
                item.addProperty("symbol", c != null ? c.symbol() : market.get(f.tickerId).symbol());
                item.addProperty("subSymbol", c != null ? c.under.symbol() : market.get(f.tickerId).name());
                item.addProperty("action", f.action);
                item.addProperty("quantity", f.quantity.toPlainString());
                item.addProperty("filledPrice", PaperTradeApi.money(f.price));
                item.addProperty("fee", "0.00");
                item.addProperty("filledTime", PaperTradeApi.time(f.time));
                item.addProperty("currency", "USD");
                list.add(item);
            }
        }
        return list;
    }

    /** The profit of each option of a ticker traded in the period (SymbolProfitLoss). */
    private JsonArray tickerOptions(PaperTradeApi.Account a, Routes.Request r) throws Routes.ApiError {
        String tickerId = tickerId(r);
        LocalDate[] p = period(a, r);
        JsonArray list = new JsonArray();
        synchronized (paper) {
            List<String> seen = new ArrayList<>();
            for (Fill f : fills(a)) {
                if (!f.underlying.equals(tickerId) || f.tickerId.equals(tickerId) || f.day.isAfter(p[1]) || seen.contains(f.tickerId)) continue;
                seen.add(f.tickerId);
                OptionApi.Contract c = contract(f.tickerId);
                JsonObject item = new JsonObject();
                item.addProperty("tickerId", f.tickerId);
                item.addProperty("profitLoss", PaperTradeApi.money(profit(a, x -> x.tickerId.equals(f.tickerId), p[0], p[1])));
                item.addProperty("symbol", c.symbol());
                item.addProperty("subSymbol", c.under.symbol());
                item.addProperty("currency", "USD");
                item.addProperty("currencyId", 247);
                list.add(item);
            }
        }
        return list;
    }

    /** The account's profit in the period by ticker, stocks and options (TickerProfitLossSummary). */
    private JsonObject accountTrades(PaperTradeApi.Account a, Routes.Request r) {
        LocalDate[] p = period(a, r);
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        synchronized (paper) {
            Map<String, BigDecimal> equity = profits(a, p[0], p[1], false);
            Map<String, BigDecimal> option = profits(a, p[0], p[1], true);
            for (String tickerId : option.keySet()) equity.putIfAbsent(tickerId, BigDecimal.ZERO);
            for (Map.Entry<String, BigDecimal> e : equity.entrySet()) {
                BigDecimal o = option.getOrDefault(e.getKey(), BigDecimal.ZERO);
                total = total.add(e.getValue()).add(o);
                JsonObject item = new JsonObject();
                item.add("ticker", market.base(market.get(e.getKey())));
                item.addProperty("currency", "USD");
                item.addProperty("currencyId", 247);
                item.addProperty("tickerType", "stock");
                item.addProperty("totalProfitLoss", PaperTradeApi.money(e.getValue().add(o)));
                item.addProperty("totalEquityProfitLoss", PaperTradeApi.money(e.getValue()));
                item.addProperty("totalOptionProfitLoss", PaperTradeApi.money(o));
                items.add(item);
            }
        }
        JsonObject summary = new JsonObject();
        summary.add("items", items);
        summary.addProperty("totalProfitLoss", PaperTradeApi.money(total));
        summary.addProperty("currencyId", 247);
        return summary;
    }

    private JsonObject dividendJson(JsonObject d) {
        JsonObject item = new JsonObject();
        item.addProperty("paidDate", d.get("payDate").getAsString());
        item.add("quantity", d.get("quantity"));
        item.add("amount", d.get("dividend"));
        item.add("totalAmount", d.get("amount"));
        item.addProperty("remark", "");
        item.addProperty("currency", "USD");
        return item;
    }

    /** A ticker's dividends paid in the period, newest first (DividendDetailBean). */
    private JsonArray tickerDividends(PaperTradeApi.Account a, Routes.Request r) throws Routes.ApiError {
        String tickerId = tickerId(r);
        JsonArray list = new JsonArray();
        synchronized (paper) {
            List<JsonObject> paid = dividends(a, period(a, r), tickerId);
            for (int i = paid.size() - 1; i >= 0; i--) list.add(dividendJson(paid.get(i)));
        }
        return list;
    }

    /** The account's dividends paid in the period, newest first (DividendPaymentList). */
    private JsonObject accountDividends(PaperTradeApi.Account a, Routes.Request r) {
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        synchronized (paper) {
            List<JsonObject> paid = dividends(a, period(a, r), null);
            for (int i = paid.size() - 1; i >= 0; i--) {
                JsonObject item = dividendJson(paid.get(i));
                item.add("ticker", market.base(market.get(paid.get(i).get("tickerId").getAsString())));
                item.addProperty("currencyId", 247);
                items.add(item);
            }
            total = sum(paid);
        }
        JsonObject list = new JsonObject();
        list.addProperty("totalAmount", PaperTradeApi.money(total));
        list.addProperty("currency", "USD");
        list.addProperty("currencyId", 247);
        list.add("items", items);
        return list;
    }
}
