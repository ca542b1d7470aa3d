// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: stock orders and positions of a brokerage account
 * (the api/trading/v1 order, position and ticker calls of the regional trade APIs). An order is
 * checked against the account's buying power and shares, listed at once and matched against the
 * replayed session (see {@link BrokerAccounts#match}); a working order can be modified or
 * cancelled. The lists, the order and position details and the place-order page's balances
 * are read from the account's orders and ledger.
 */
public class BrokerOrderApi {

    private static final String BASE = "api/trading/v1/";

    private final BrokerAccounts accounts;
    private final MarketData market;

    public BrokerOrderApi(BrokerAccounts accounts, MarketData market) {
        this.accounts = accounts;
        this.market = market;
    }

    public void register(Routes routes) {
        routes.post(BASE + "order/equity/place/check", r -> checked(r, null));
        routes.post(BASE + "order/equity/modify/check", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            return checked(r, a.order(r.param("orderId")));
        });
        Routes.Handler place = r -> {
            BrokerAccounts.Account a = accounts.account(r);
            BrokerAccounts.Order o = accounts.place(a, fill(new BrokerAccounts.Order(), r));
            return result(o);
        };
        Routes.Handler modify = r -> {
            BrokerAccounts.Account a = accounts.account(r);
            synchronized (accounts) {
                BrokerAccounts.Order o = a.order(r.param("orderId"));
                if (!o.working()) throw new Routes.ApiError(400, "trade.order.cannot.modify", "the order is " + o.status);
                BrokerAccounts.Order changed = fill(copy(o), r);
                accounts.check(a, changed, o);
                fill(o, r);
                o.triggered = false;
                o.updateTime = accounts.now();
                accounts.match(a, o);
                return result(o);
            }
        };
        Routes.Handler cancel = r -> {
            BrokerAccounts.Account a = accounts.account(r);
            synchronized (accounts) {
                BrokerAccounts.Order o = a.order(r.param("orderId"));
                if (!o.working()) throw new Routes.ApiError(400, "trade.order.cannot.cancel", "the order is " + o.status);
                o.status = "Cancelled";
                o.updateTime = accounts.now();
            }
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return result;
        };
        routes.post(BASE + "order/equity/place", place);
        routes.post(BASE + "order/equity/modify", modify);
        routes.post(BASE + "order/equity/cancel", cancel);
        // A US-style account's order ticket: the same check, placing, change and cancelling.
        routes.post(BASE + "{broker}/order/stockOrderCheck", r -> checked(r, null));
        routes.post(BASE + "{broker}/order/stockOrderPlace", place);
        routes.post(BASE + "{broker}/order/stockOrderModify", modify);
        routes.get(BASE + "{broker}/order/stockOrderCancel", cancel);
        routes.get(BASE + "{broker}/order/listCanCancelOrders", r -> cancellable(accounts.account(r), r.param("tickerId", "")));
        routes.post(BASE + "{broker}/order/cancelAll", r -> cancelAll(accounts.account(r), r));
        routes.post(BASE + "{broker}/order/option/cancelAll", r -> cancelAll(accounts.account(r), r));
        routes.post(BASE + "order/equity/estimate", r -> estimate(accounts.account(r), fill(new BrokerAccounts.Order(), r)));
        routes.post(BASE + "order/list", r -> list(accounts.account(r), r));
        routes.get(BASE + "order/detail", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            return accounts.orderJson(a, a.order(r.param("orderId")));
        });
        routes.get(BASE + "order/summary", r -> summary(accounts.account(r)));
        routes.post(BASE + "order/filled_orders", r -> filled(accounts.account(r), r));
        routes.get(BASE + "order/open_order_position", r -> openOrdersAndPositions(accounts.account(r), r.param("tickerId")));
        routes.get(BASE + "order/open_order_position_summary", r -> openOrdersAndPositions(accounts.account(r), r.param("tickerId")));
        routes.get(BASE + "assets/bp_position", r -> balance(accounts.account(r), r.param("tickerId")));
        routes.get(BASE + "position/detail", r -> {
            // The option position page asks the same path with the contract as its positionId.
            String id = r.param("tickerId", r.param("positionId"));
            if (accounts.options != null && accounts.options.price(id, accounts.today()) != null) {
                return accounts.options.position(accounts.account(r), id);
            }
            return position(accounts.account(r), id);
        });
        routes.get(BASE + "position/equity/detail", r -> position(accounts.account(r), r.param("tickerId", r.param("positionId"))));
        // The same lists and pages as a US-style account's trade interfaces ask them.
        routes.post(BASE + "talvidor/order/list", r -> list(accounts.account(r), r));
        routes.get(BASE + "talvidor/order/detail", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            BrokerAccounts.Order o = a.order(r.param("orderId"));
            return a.optionOrders.contains(o) ? accounts.options.orderJson(a, o) : accounts.orderJson(a, o);
        });
        routes.get(BASE + "talvidor/order/summary", r -> summary(accounts.account(r)));
        routes.get(BASE + "{broker}/ticker/openOrderAndPositions", r -> openOrdersAndPositions(accounts.account(r), r.param("tickerId")));
        routes.get(BASE + "{broker}/asset/bpAndPosition", r -> balance(accounts.account(r), r.param("tickerId")));
        routes.get(BASE + "{broker}/bbsProfitloss/ticker/orderList", r -> {
            // The chart's buy and sell marks, a page of 20 at or before maxTransactTime.
            JsonArray fills = chartFills(accounts.account(r), r.param("tickerId", ""),
                    Long.parseLong(r.param("maxTransactTime", String.valueOf(Long.MAX_VALUE))), 20);
            JsonObject page = new JsonObject();
            page.add("orderList", fills);
            page.addProperty("maxTransactTime", fills.size() < 20 ? 0
                    : fills.get(fills.size() - 1).getAsJsonObject().get("transactTime").getAsLong() - 1);
            return page;
        });
        routes.get(BASE + "{broker}/bbsProfitloss/ticker/trades", r -> chartFills(accounts.account(r), r.param("tickerId", ""),
                Long.MAX_VALUE, Integer.parseInt(r.param("limit", "200"))));
        routes.get(BASE + "talvidor/ticker/summary", r -> tickerSummary(accounts.account(r), r.param("tickerId")));
        routes.get(BASE + "global/ticker/permission", r -> permission(r));
        routes.post(BASE + "global/ticker/search", r -> search(r));
    }

    /**
     * The order fields of a place, modify, check or estimate body (the app's TradeOrderParams).
     */
    private BrokerAccounts.Order fill(BrokerAccounts.Order o, Routes.Request r) throws Routes.ApiError {
        o.tickerId = market.require(r.param("tickerId", o.tickerId)).id();
        o.action = r.param("action", o.action == null ? "BUY" : o.action).toUpperCase();
        o.orderType = r.param("orderType", o.orderType == null ? "MKT" : o.orderType).toUpperCase();
        o.timeInForce = r.param("timeInForce", o.timeInForce == null ? "DAY" : o.timeInForce);
        o.outsideRth = Boolean.parseBoolean(r.param("outsideRegularTradingHour", String.valueOf(o.outsideRth)));
        String quantity = r.param("quantity");
        if (quantity != null && !quantity.isEmpty()) o.quantity = new BigDecimal(quantity);
        o.lmtPrice = price(r.param("lmtPrice"), o.lmtPrice, o.orderType.contains("LMT"));
        o.auxPrice = price(r.param("auxPrice"), o.auxPrice, o.orderType.startsWith("STP"));
        return o;
    }

    private static BigDecimal price(String given, BigDecimal before, boolean used) {
        if (!used) return null;
        return given == null || given.isEmpty() ? before : new BigDecimal(given);
    }

    private static BrokerAccounts.Order copy(BrokerAccounts.Order o) {
        BrokerAccounts.Order c = new BrokerAccounts.Order();
        c.tickerId = o.tickerId;
        c.action = o.action;
        c.orderType = o.orderType;
        c.timeInForce = o.timeInForce;
        c.outsideRth = o.outsideRth;
        c.quantity = o.quantity;
        c.lmtPrice = o.lmtPrice;
        c.auxPrice = o.auxPrice;
        return c;
    }

    private static JsonObject result(BrokerAccounts.Order o) {
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        result.addProperty("orderId", o.orderId);
        result.addProperty("comboId", o.orderId);
        return result;
    }

    /**
     * The check before an order is placed or modified (OrderCheckResult): passes with what the
     * order needs of the buying power, or refuses it as the place call would.
     */
    private JsonObject checked(Routes.Request r, BrokerAccounts.Order replaced) throws Routes.ApiError {
        BrokerAccounts.Account a = accounts.account(r);
        BrokerAccounts.Order o = fill(replaced == null ? new BrokerAccounts.Order() : copy(replaced), r);
        accounts.check(a, o, replaced);
        JsonObject result = new JsonObject();
        result.addProperty("forward", true);
        result.add("checkResultList", new JsonArray());
        String need = BrokerAccounts.money(o.buy() ? accounts.orderPrice(o).multiply(o.quantity) : BigDecimal.ZERO);
        result.addProperty("reqDtbp", need);
        result.addProperty("reqOnBp", need);
        result.addProperty("openOrClose", o.buy() ? "OPEN" : "CLOSE");
        return result;
    }

    /**
     * What an order would cost and how many shares the account can buy or sell at its price
     * (OrderPreviewResult).
     */
    private JsonObject estimate(BrokerAccounts.Account a, BrokerAccounts.Order o) {
        BigDecimal price = accounts.orderPrice(o);
        BigDecimal power = accounts.buyingPower(a);
        BigDecimal canBuy = price.signum() == 0 ? BigDecimal.ZERO : power.divide(price, 0, RoundingMode.DOWN);
        JsonObject p = new JsonObject();
        p.addProperty("buyPower", BrokerAccounts.money(power));
        p.addProperty("equityCashBuyPower", BrokerAccounts.money(power));
        p.addProperty("canBuyQuantity", canBuy.toPlainString());
        p.addProperty("canCashBuyQuantity", canBuy.toPlainString());
        p.addProperty("canSellQuantity", accounts.sellable(a, o.tickerId).toPlainString());
        p.addProperty("canSellShortQuantity", "0");
        p.addProperty("estimateQuantity", o.quantity == null ? "0" : o.quantity.toPlainString());
        BigDecimal amount = o.quantity == null ? BigDecimal.ZERO : price.multiply(o.quantity);
        p.addProperty("orderAmount", BrokerAccounts.money(amount));
        p.addProperty("totalCost", BrokerAccounts.money(amount));
        p.addProperty("fee", "0.00");
        p.addProperty("tcFee", "0.00");
        p.addProperty("commission", "0.00");
        p.addProperty("currency", a.currency());
        return p;
    }

    /**
     * The orders, newest first, as the app's ComboOrder list: status picks Working, Filled or
     * Cancelled ones (none: all), action BUY or SELL, tickerId one ticker; lastId (the last order
     * of the page before) and pageSize page through them.
     */
    private JsonArray list(BrokerAccounts.Account a, Routes.Request r) {
        String status = r.param("status", "");
        String action = r.param("action", "");
        String tickerId = r.param("tickerId", "");
        String lastId = r.param("lastId", "");
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray list = new JsonArray();
        synchronized (accounts) {
            boolean skipping = !lastId.isEmpty();
            java.util.List<BrokerAccounts.Order> orders = accounts.allOrders(a);
            for (int i = orders.size() - 1; i >= 0 && list.size() < pageSize; i--) {
                BrokerAccounts.Order o = orders.get(i);
                if (skipping) {
                    skipping = !o.orderId.equals(lastId);
                    continue;
                }
                if (!status.isEmpty() && !status.equalsIgnoreCase("all") && !o.status.equalsIgnoreCase(status)) continue;
                if (!action.isEmpty() && !o.action.equalsIgnoreCase(action)) continue;
                if (!tickerId.isEmpty() && !o.tickerId.equals(tickerId)) continue;
                list.add(combo(a, o));
            }
        }
        return list;
    }

    /** A stock or option order as the app's ComboOrder lists hold it. */
    private JsonObject combo(BrokerAccounts.Account a, BrokerAccounts.Order o) {
        return a.optionOrders.contains(o) ? accounts.options.orderJson(a, o) : accounts.comboJson(a, o);
    }

    /**
     * The orders page (WbOrderSummary): the working orders and those placed today.
     */
    private JsonObject summary(BrokerAccounts.Account a) {
        JsonArray open = new JsonArray();
        JsonArray today = new JsonArray();
        long start = accounts.endOf(accounts.previous(accounts.today()));
        synchronized (accounts) {
            java.util.List<BrokerAccounts.Order> orders = accounts.allOrders(a);
            for (int i = orders.size() - 1; i >= 0; i--) {
                BrokerAccounts.Order o = orders.get(i);
                if (o.working()) open.add(combo(a, o));
                if (o.createTime > start) today.add(combo(a, o));
            }
        }
        JsonObject summary = new JsonObject();
        summary.add("openOrders", open);
        summary.add("todayOrders", today);
        summary.add("openIpoOrders", new JsonArray());
        return summary;
    }

    /**
     * The filled orders of one ticker, newest first (the position page's transactions), paged by
     * lastId and pageSize.
     */
    private JsonArray filled(BrokerAccounts.Account a, Routes.Request r) {
        String tickerId = r.param("tickerId", "");
        String lastId = r.param("lastId", "");
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray list = new JsonArray();
        synchronized (accounts) {
            boolean skipping = !lastId.isEmpty();
            java.util.List<BrokerAccounts.Order> orders = accounts.allOrders(a);
            for (int i = orders.size() - 1; i >= 0 && list.size() < pageSize; i--) {
                BrokerAccounts.Order o = orders.get(i);
                if (skipping) {
                    skipping = !o.orderId.equals(lastId);
                    continue;
                }
                if (!"Filled".equals(o.status) || (!tickerId.isEmpty() && !o.tickerId.equals(tickerId))) continue;
                list.add(a.optionOrders.contains(o) ? accounts.options.orderJson(a, o) : accounts.orderJson(a, o));
            }
        }
        return list;
    }

    /**
     * A ticker's holding and working orders in the account (PositionSummary); without a ticker,
     * all of them.
     */
    private JsonObject openOrdersAndPositions(BrokerAccounts.Account a, String tickerId) {
        JsonArray positions = new JsonArray();
        BigDecimal value = BigDecimal.ZERO, cost = BigDecimal.ZERO;
        for (Map.Entry<String, BrokerAccounts.Holding> e : accounts.book(a).holdings.entrySet()) {
            if (e.getValue().quantity.signum() == 0 || (tickerId != null && !tickerId.equals(e.getKey()))) continue;
            JsonObject group = accounts.groupJson(a, e.getKey(), e.getValue());
            positions.add(group);
            value = value.add(new BigDecimal(group.get("marketValue").getAsString()));
            cost = cost.add(e.getValue().cost);
        }
        JsonArray orders = new JsonArray();
        synchronized (accounts) {
            for (int i = a.orders.size() - 1; i >= 0; i--) {
                BrokerAccounts.Order o = a.orders.get(i);
                if (o.working() && (tickerId == null || tickerId.equals(o.tickerId))) orders.add(accounts.comboJson(a, o));
            }
        }
        JsonObject s = new JsonObject();
        s.addProperty("currency", a.currency());
        s.addProperty("totalMarketValue", BrokerAccounts.money(value));
        s.addProperty("totalCost", BrokerAccounts.money(cost));
        s.addProperty("unrealizedProfitLoss", BrokerAccounts.money(value.subtract(cost)));
        s.addProperty("unrealizedProfitLossRate", BrokerAccounts.ratio(value.subtract(cost), cost));
        s.add("positions", positions);
        s.add("orders", orders);
        return s;
    }

    /**
     * A ticker's fills as its chart marks them (BuySellRecord), newest first, filled at or before
     * the given time, at most limit of them.
     */
    private JsonArray chartFills(BrokerAccounts.Account a, String tickerId, long until, int limit) {
        JsonArray list = new JsonArray();
        String today = accounts.today().toString();
        synchronized (accounts) {
            java.util.List<BrokerAccounts.Order> orders = accounts.allOrders(a);
            for (int i = orders.size() - 1; i >= 0 && list.size() < limit; i--) {
                BrokerAccounts.Order o = orders.get(i);
                if (!"Filled".equals(o.status) || !o.tickerId.equals(tickerId) || o.filledTime > until) continue;
                JsonObject fill = new JsonObject();
                fill.addProperty("action", o.action);
                fill.addProperty("filledPrice", BrokerAccounts.money(o.filledPrice));
                fill.addProperty("filledTime", BrokerAccounts.time(o.filledTime));
                fill.addProperty("quantity", o.quantity.toPlainString());
                fill.addProperty("transactTime", o.filledTime);
                fill.addProperty("buySellDay", BrokerAccounts.time(o.filledTime).startsWith(today));
                list.add(fill);
            }
        }
        return list;
    }

    /**
     * The working orders that a cancel-all would take back (Order2 list), newest first; of one
     * ticker when one is given.
     */
    private JsonArray cancellable(BrokerAccounts.Account a, String tickerId) {
        JsonArray list = new JsonArray();
        synchronized (accounts) {
            java.util.List<BrokerAccounts.Order> orders = accounts.allOrders(a);
            for (int i = orders.size() - 1; i >= 0; i--) {
                BrokerAccounts.Order o = orders.get(i);
                if (!o.working() || (!tickerId.isEmpty() && !o.tickerId.equals(tickerId))) continue;
                list.add(a.optionOrders.contains(o) ? accounts.options.orderJson(a, o) : accounts.orderJson(a, o));
            }
        }
        return list;
    }

    /**
     * Cancels the orders the body's orderIds name (CancelAllResult): each working one is
     * cancelled, one that no longer works or is unknown fails.
     */
    private JsonObject cancelAll(BrokerAccounts.Account a, Routes.Request r) {
        JsonArray results = new JsonArray();
        JsonElement ids = r.json().get("orderIds");
        synchronized (accounts) {
            if (ids != null && ids.isJsonArray()) {
                for (JsonElement id : ids.getAsJsonArray()) {
                    boolean success = false;
                    for (BrokerAccounts.Order o : accounts.allOrders(a)) {
                        if (o.orderId.equals(id.getAsString()) && o.working()) {
                            o.status = "Cancelled";
                            o.updateTime = accounts.now();
                            success = true;
                        }
                    }
                    JsonObject item = new JsonObject();
                    item.addProperty("orderId", id.getAsString());
                    item.addProperty("success", success);
                    results.add(item);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.add("results", results);
        return result;
    }

    /**
     * A ticker's part of the account as its page shows it (PositionSumBean): the holding and
     * working orders, and the filled orders newest first.
     */
    private JsonObject tickerSummary(BrokerAccounts.Account a, String tickerId) {
        JsonObject positions = openOrdersAndPositions(a, tickerId);
        JsonObject s = new JsonObject();
        positions.add("marketValue", positions.get("totalMarketValue"));
        s.add("positionSummary", positions);
        s.add("openOrders", positions.get("orders"));
        JsonArray filled = new JsonArray();
        synchronized (accounts) {
            java.util.List<BrokerAccounts.Order> orders = accounts.allOrders(a);
            for (int i = orders.size() - 1; i >= 0; i--) {
                BrokerAccounts.Order o = orders.get(i);
                if (!"Filled".equals(o.status) || !o.tickerId.equals(tickerId)) continue;
                JsonObject order = accounts.orderJson(a, o);
                JsonObject fill = new JsonObject();
                fill.addProperty("symbol", market.get(o.tickerId).symbol());
                fill.add("action", order.get("action"));
                fill.add("quantity", order.get("quantity"));
                fill.add("filledPrice", order.get("avgFilledPrice"));
                fill.add("fee", order.get("fee"));
                fill.add("currency", order.get("currency"));
                fill.add("filledTime", order.get("filledTime"));
                filled.add(fill);
            }
        }
        s.add("filledOrders", filled);
        s.add("dividends", new JsonArray());
        s.add("fundsOpenOrders", new JsonArray());
        return s;
    }

    /**
     * The place-order page's balances (AccountBalance): cash, buying power and, for a ticker, the
     * holding of it.
     */
    private JsonObject balance(BrokerAccounts.Account a, String tickerId) {
        BrokerAccounts.Book book = accounts.book(a);
        BigDecimal power = accounts.buyingPower(a);
        JsonObject b = new JsonObject();
        b.addProperty("totalCashValue", BrokerAccounts.money(book.cash(a.currency())));
        b.addProperty("buyingPower", BrokerAccounts.money(power));
        b.addProperty("overnightBuyingPower", BrokerAccounts.money(power));
        b.addProperty("dayBuyingPower", BrokerAccounts.money(power));
        b.addProperty("availableFunds", BrokerAccounts.money(power));
        b.addProperty("availableSettledFunds", BrokerAccounts.money(power));
        b.addProperty("currency", a.currency());
        b.addProperty("tickerLotSize", 1);
        b.addProperty("canSellShort", false);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BrokerAccounts.Holding> e : book.holdings.entrySet()) {
            if (e.getValue().quantity.signum() == 0) continue;
            JsonObject info = tickerInfo(a, e.getKey(), e.getValue());
            list.add(info);
            if (e.getKey().equals(tickerId)) b.add("position", info);
        }
        b.add("positionList", list);
        return b;
    }

    private JsonObject tickerInfo(BrokerAccounts.Account a, String tickerId, BrokerAccounts.Holding h) {
        MarketData.Ticker t = market.get(tickerId);
        JsonObject info = new JsonObject();
        info.addProperty("assetType", "stock");
        info.addProperty("tickerId", tickerId);
        info.addProperty("tickerName", t.name());
        info.addProperty("lotSize", 1);
        info.addProperty("quantityIncrease", 1);
        info.addProperty("quantity", h.quantity.toPlainString());
        info.addProperty("sellAvailable", accounts.sellable(a, tickerId).toPlainString());
        info.addProperty("costPrice", BrokerAccounts.money(h.costPrice()));
        info.addProperty("currencyId", t.identity.get("currencyId").getAsInt());
        return info;
    }

    /**
     * A ticker's page in the account (Position): the holding (none: zero shares), its realised
     * profit and its filled orders.
     */
    private JsonObject position(BrokerAccounts.Account a, String tickerId) throws Routes.ApiError {
        MarketData.Ticker t = market.require(tickerId);
        BrokerAccounts.Holding h = accounts.book(a).holdings.getOrDefault(t.id(), new BrokerAccounts.Holding());
        JsonObject p = accounts.positionJson(a, t.id(), h);
        JsonArray filled = new JsonArray();
        JsonArray orders = new JsonArray();
        synchronized (accounts) {
            for (int i = a.orders.size() - 1; i >= 0; i--) {
                BrokerAccounts.Order o = a.orders.get(i);
                if (!"Filled".equals(o.status) || !o.tickerId.equals(t.id())) continue;
                filled.add(accounts.comboJson(a, o));
                orders.add(accounts.orderJson(a, o));
            }
        }
        p.add("filledOrders", filled);
        p.add("orders", orders);
        return p;
    }

    /**
     * Which of the user's accounts can trade a ticker (TickerPermission): each account whose
     * ticker types hold the ticker's region and type; its options can be traded where the account's option trading
     * is opened (optionOpenStatus COMPLETED).
     */
    private JsonObject permission(Routes.Request r) throws Routes.ApiError {
        MarketData.Ticker t = market.require(r.param("tickerId"));
        JsonArray permissions = new JsonArray();
        for (BrokerAccounts.Account a : accounts.of(r)) {
            if (!trades(a, t)) continue;
            JsonObject p = new JsonObject();
            p.add("brokerId", a.row.get("brokerId"));
            p.add("accountSN", a.row.get("accountSN"));
            p.addProperty("types", "only_long");
            p.addProperty("lotSize", "1");
            p.addProperty("tradeDeny", false);
            p.addProperty("sellAvailable", accounts.sellable(a, t.id()).toPlainString());
            p.addProperty("optionCanTrade", a.row.has("optionOpenStatus") && "COMPLETED".equals(a.row.get("optionOpenStatus").getAsString()));
            permissions.add(p);
        }
        JsonObject result = new JsonObject();
        result.add("ticker", market.base(t));
        result.add("permissions", permissions);
        return result;
    }

    static boolean trades(BrokerAccounts.Account a, MarketData.Ticker t) {
        for (JsonElement e : a.row.getAsJsonArray("tickerTypes")) {
            JsonObject type = e.getAsJsonObject();
            if (type.get("regionId").getAsInt() == t.identity.get("regionId").getAsInt()
                    && type.get("tickerType").getAsInt() == t.identity.get("type").getAsInt()) return true;
        }
        return false;
    }

    /**
     * The tradable tickers whose symbol or name holds the key, a page at a time
     * (TickerSearchResponse).
     */
    private JsonObject search(Routes.Request r) throws Routes.ApiError {
        BrokerAccounts.Account a = accounts.account(r);
        String key = r.param("key", "").toLowerCase();
        int from = Integer.parseInt(r.param("hasNumber", "0"));
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray tickers = new JsonArray();
        int found = 0;
        for (MarketData.Ticker t : market.all()) {
            if (!trades(a, t)) continue;
            if (!t.symbol().toLowerCase().contains(key) && !t.name().toLowerCase().contains(key)) continue;
            if (found++ < from || tickers.size() >= pageSize) continue;
            JsonObject info = new JsonObject();
            info.add("ticker", market.base(t));
            JsonArray brokers = new JsonArray();
            brokers.add(a.row.get("brokerId"));
            info.add("brokerIds", brokers);
            tickers.add(info);
        }
        JsonObject result = new JsonObject();
        result.addProperty("clientOrder", Integer.parseInt(r.param("clientOrder", "0")));
        result.add("tickers", tickers);
        return result;
    }
}
