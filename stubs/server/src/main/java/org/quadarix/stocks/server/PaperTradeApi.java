// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.Instant;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.YearMonth;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement server for the app's own APIs: paper trading (ACTAPI, the talvidor-paper-center
 * calls of FastJsonActApiInterface) for the accounts of data/paper.json. An order placed is listed
 * at once; a market order fills at the ticker's current price, a limit or stop order when the
 * price allows (checked again at each minute of the session), and a fill moves the position and
 * the cash. An account starts with its initial cash at the end of the trading day before its first
 * past fill (data/paper.json's history, listed as filled orders); its profit over time follows
 * from its fills and the tickers' closes.
 */
public class PaperTradeApi {

    private static final String BASE = "talvidor-paper-center/api/paper/";
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    /** The time of day at which the data file's past fills happened (New York). */
    private static final LocalTime HISTORY_TIME = LocalTime.of(10, 0);

    /**
     * One paper account: its settings as the data file gives them, its cash, its positions by
     * ticker and its orders, newest last; it held its starting cash alone at the end of the trading
     * day opened.
     */
    static class Account {
        final JsonObject settings;
        BigDecimal cash;
        BigDecimal startCash;
        LocalDate opened;
        final Map<String, Holding> positions = new LinkedHashMap<>();
        final List<Order> orders = new ArrayList<>();
        /** The profit realised by sales, by ticker. */
        final Map<String, BigDecimal> realized = new LinkedHashMap<>();
        /** The option positions, by position id (see {@link PaperOptionApi}). */
        final Map<String, PaperOptionApi.Holding> optionPositions = new LinkedHashMap<>();
        /** The dividends paid to the account, oldest first. */
        final List<JsonObject> dividends = new ArrayList<>();

        Account(JsonObject settings) {
            this.settings = settings;
        }

        void reset(BigDecimal amount, LocalDate opened) {
            cash = amount;
            startCash = amount;
            this.opened = opened;
            positions.clear();
            orders.clear();
            realized.clear();
            optionPositions.clear();
            dividends.clear();
        }

        String id() {
            return settings.get("id").getAsString();
        }

        String paperId() {
            return settings.get("paperId").getAsString();
        }
    }

    static class Holding {
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
    }

    static class Order {
        String orderId;
        String tickerId;
        String action;
        String orderType;
        String timeInForce;
        BigDecimal quantity;
        BigDecimal lmtPrice;
        BigDecimal auxPrice;
        boolean outsideRth;
        String status = "Working";
        boolean triggered;
        BigDecimal filledPrice;
        long createTime;
        long filledTime;
        long updateTime;
        /** The trading day of the fill. */
        LocalDate filledDay;
        /** An option order's legs (null for a stock order, whose tickerId is then its stock's). */
        List<PaperOptionApi.Leg> legs;
        String strategy;
    }

    private final UserApi users;
    private final MarketData market;
    private final List<Account> accounts = new ArrayList<>();
    private final AtomicLong orderIds = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);
    private OrderPush push;
    /** The option orders' side, which sets itself here. */
    PaperOptionApi options;

    public PaperTradeApi(UserApi users, MarketData market, JsonObject data) {
        this.users = users;
        this.market = market;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            Account a = new Account(e.getAsJsonObject());
            JsonArray history = a.settings.getAsJsonArray("history");
            LocalDate first = history.isEmpty() ? today() : LocalDate.parse(history.get(0).getAsJsonObject().get("date").getAsString());
            a.reset(new BigDecimal(a.settings.get("initialCash").getAsString()), previous(first));
            for (JsonElement h : history) {
                JsonObject fill = h.getAsJsonObject();
                Order o = new Order();
                o.orderId = String.valueOf(orderIds.incrementAndGet());
                o.tickerId = market.get(fill.get("tickerId").getAsString()).id();
                o.action = fill.get("action").getAsString();
                o.orderType = "MKT";
                o.timeInForce = "DAY";
                o.quantity = new BigDecimal(fill.get("quantity").getAsString());
                o.filledDay = LocalDate.parse(fill.get("date").getAsString());
                o.createTime = o.filledDay.atTime(HISTORY_TIME).atZone(MarketData.NEW_YORK).toInstant().toEpochMilli();
                book(a, o, new BigDecimal(fill.get("price").getAsString()), o.createTime);
                a.orders.add(o);
            }
            for (JsonElement d : a.settings.has("dividends") ? a.settings.getAsJsonArray("dividends") : new JsonArray()) {
                pay(a, d.getAsJsonObject());
            }
            accounts.add(a);
        }
    }

    /**
     * A dividend of data/paper.json paid by its payDate (up to today): the dividend a share on the
     * shares held at the end of the day before its exDate goes to the cash.
     */
    private void pay(Account a, JsonObject dividend) {
        LocalDate exDate = LocalDate.parse(dividend.get("exDate").getAsString());
        if (LocalDate.parse(dividend.get("payDate").getAsString()).isAfter(today())) return;
        String tickerId = market.get(dividend.get("tickerId").getAsString()).id();
        BigDecimal quantity = BigDecimal.ZERO;
        for (Order o : a.orders) {
            if (!"Filled".equals(o.status) || o.legs != null || !o.tickerId.equals(tickerId) || !o.filledDay.isBefore(exDate)) continue;
            quantity = "BUY".equals(o.action) ? quantity.add(o.quantity) : quantity.subtract(o.quantity);
        }
        if (quantity.signum() <= 0) return;
        BigDecimal amount = new BigDecimal(dividend.get("dividend").getAsString()).multiply(quantity);
        a.cash = a.cash.add(amount);
        JsonObject paid = dividend.deepCopy();
        paid.addProperty("tickerId", tickerId);
        paid.addProperty("quantity", quantity.toPlainString());
        paid.addProperty("amount", money(amount));
        a.dividends.add(paid);
    }

    String nextOrderId() {
        return String.valueOf(orderIds.incrementAndGet());
    }

    /**
     * Each change of an order goes to the order push of the account's user.
     */
    public void pushTo(OrderPush push) {
        this.push = push;
    }

    public void register(Routes routes) {
        routes.get(BASE + "v1/account/myaccounts", r -> myAccounts(r));
        routes.get(BASE + "v1/account/summary", r -> summary(account(r)));
        routes.get(BASE + "v1/account/reset", r -> reset(r));
        routes.get(BASE + "v1/order/getAccountDetailAndPosition", r -> balance(account(r), r.param("tickerId")));
        routes.get(BASE + "{paperId}/tickerPool/get/{tickerId}", r -> {
            MarketData.Ticker t = tickerByIdOrSymbol(r.pathVars.get("tickerId"));
            JsonObject result = new JsonObject();
            result.addProperty("data", t != null && t.identity.get("type").getAsInt() == 2);
            return result;
        });
        routes.post(BASE + "{paperId}/acc/{accountId}/search/ticker", r -> search(r));
        routes.get(BASE + "v1/profitLoss/account/todaySummary", r -> {
            JsonObject account = new JsonObject();
            account.add("dayProfitLoss", summary(account(r)).getAsJsonObject("capital").get("todayProfitLoss"));
            JsonObject holder = new JsonObject();
            holder.add("account", account);
            return holder;
        });
        routes.post(BASE + "v1/order/place", r -> place(r));
        routes.post(BASE + "v1/order/rePlace", r -> modify(r));
        routes.post(BASE + "v1/order/cancel", r -> cancel(r));
        routes.get(BASE + "v1/order/list", r -> orderList(r));
        routes.get(BASE + "v1/order/detail", r -> {
            Account a = account(r);
            return orderJson(findOrder(a, r.param("orderId")));
        });
        routes.get(BASE + "v1/position/detail", r -> positionDetail(account(r), r.param("positionId")));
        routes.get(BASE + "v1/profitLoss/ticker/list", r -> tickerProfits(account(r)));
        routes.get(BASE + "v1/profitLoss/account/summary", r -> profitSummary(account(r)));
        routes.get(BASE + "v1/profitLoss/account/dayStatistics", r -> dayStatistics(account(r), market.get(r.param("tickerId"))));
        routes.get(BASE + "v1/profitLoss/account/periodStatistics", r -> periodStatistics(account(r), "month".equals(r.param("periodType"))));
    }

    private MarketData.Ticker tickerByIdOrSymbol(String key) {
        MarketData.Ticker t = market.get(key);
        if (t != null) return t;
        for (MarketData.Ticker each : market.all()) {
            if (each.symbol().equalsIgnoreCase(key)) return each;
        }
        return null;
    }

    /**
     * The signed-in user's account named by the request's accountId (or, without one, by its
     * paperId).
     */
    Account account(Routes.Request r) throws Routes.ApiError {
        String userId = users.user(r).get("userId").getAsString();
        String accountId = r.param("accountId");
        String paperId = r.param("paperId");
        for (Account a : accounts) {
            if (!a.settings.get("userId").getAsString().equals(userId)) continue;
            if (accountId != null ? a.id().equals(accountId) : paperId == null || a.paperId().equals(paperId)) return a;
        }
        throw new Routes.ApiError(404, "paper.account.not.exist", "no paper account " + accountId);
    }

    private JsonArray myAccounts(Routes.Request r) throws Routes.ApiError {
        String userId = users.user(r).get("userId").getAsString();
        JsonArray list = new JsonArray();
        for (Account a : accounts) {
            if (!a.settings.get("userId").getAsString().equals(userId)) continue;
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"id", "paperId", "currency", "paperName", "paperTickerPoolCode", "supportOutsideRth",
                    "status", "paperType", "orderTypes", "timeInForces"}) {
                bean.add(key, a.settings.get(key));
            }
            list.add(bean);
        }
        return list;
    }

    private JsonObject reset(Routes.Request r) throws Routes.ApiError {
        Account a = account(r);
        synchronized (this) {
            a.reset(new BigDecimal(r.param("amount", a.settings.get("initialCash").getAsString())), previous(today()));
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", "true");
        result.addProperty("totalCashValue", money(a.cash));
        return result;
    }

    /**
     * The stocks whose symbol or name holds the key, a page at a time, in the app's
     * SymbolSearchResult shape.
     */
    private JsonObject search(Routes.Request r) {
        String key = r.param("key", "").toLowerCase();
        int from = Integer.parseInt(r.param("hasNumber", "0"));
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray tickers = new JsonArray();
        int found = 0;
        for (MarketData.Ticker t : market.all()) {
            if (t.identity.get("type").getAsInt() != 2) continue;
            if (!t.symbol().toLowerCase().contains(key) && !t.name().toLowerCase().contains(key)) continue;
            if (found++ < from || tickers.size() >= pageSize) continue;
            tickers.add(market.base(t));
        }
        JsonObject unit = new JsonObject();
        unit.addProperty("searchKey", r.param("key", ""));
        unit.add("tickers", tickers);
        JsonObject result = new JsonObject();
        result.add("unit", unit);
        result.addProperty("clientOrder", Integer.parseInt(r.param("clientOrder", "0")));
        result.addProperty("hasNumber", from + tickers.size());
        return result;
    }

    // ---- orders ----

    private JsonObject place(Routes.Request r) throws Routes.ApiError {
        Account a = account(r);
        Order o = new Order();
        o.orderId = String.valueOf(orderIds.incrementAndGet());
        o.createTime = System.currentTimeMillis();
        fill(o, r);
        synchronized (this) {
            check(a, o);
            a.orders.add(o);
            match(a, o);
            changed(a, o);
        }
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        result.addProperty("orderId", o.orderId);
        return result;
    }

    private Object modify(Routes.Request r) throws Routes.ApiError {
        Account a = account(r);
        synchronized (this) {
            Order o = findOrder(a, r.param("orderId"));
            if (!"Working".equals(o.status)) throw new Routes.ApiError(400, "paper.order.cannot.modify", "the order is " + o.status);
            fill(o, r);
            check(a, o);
            match(a, o);
            changed(a, o);
        }
        return null;
    }

    private Object cancel(Routes.Request r) throws Routes.ApiError {
        Account a = account(r);
        synchronized (this) {
            Order o = findOrder(a, r.param("orderId"));
            if (!"Working".equals(o.status)) throw new Routes.ApiError(400, "paper.order.cannot.cancel", "the order is " + o.status);
            o.status = "Cancelled";
            o.updateTime = System.currentTimeMillis();
            changed(a, o);
        }
        return null;
    }

    /**
     * The order fields of a place or modify body (the app's BaseSubmitOrderModel params).
     */
    private void fill(Order o, Routes.Request r) throws Routes.ApiError {
        String tickerId = r.param("tickerId", o.tickerId);
        o.tickerId = market.require(tickerId).id();
        o.action = r.param("action", o.action == null ? "BUY" : o.action).toUpperCase();
        o.orderType = r.param("orderType", o.orderType == null ? "MKT" : o.orderType).toUpperCase();
        o.timeInForce = r.param("timeInForce", o.timeInForce == null ? "DAY" : o.timeInForce);
        o.outsideRth = Boolean.parseBoolean(r.param("outsideRegularTradingHour", String.valueOf(o.outsideRth)));
        String quantity = r.param("quantity");
        if (quantity != null && !quantity.isEmpty()) o.quantity = new BigDecimal(quantity);
        String lmt = r.param("lmtPrice");
        o.lmtPrice = lmt == null || lmt.isEmpty() ? o.lmtPrice : new BigDecimal(lmt);
        String aux = r.param("auxPrice");
        o.auxPrice = aux == null || aux.isEmpty() ? o.auxPrice : new BigDecimal(aux);
        if (o.quantity == null || o.quantity.signum() <= 0) throw new Routes.ApiError(400, "paper.order.quantity", "quantity must be above 0");
        if (o.orderType.contains("LMT") && o.lmtPrice == null) throw new Routes.ApiError(400, "paper.order.price", "a limit order needs lmtPrice");
        if (o.orderType.startsWith("STP") && o.auxPrice == null) throw new Routes.ApiError(400, "paper.order.price", "a stop order needs auxPrice");
        o.updateTime = System.currentTimeMillis();
    }

    /**
     * A buy must be covered by the cash and a sell by the position (no short selling).
     */
    private void check(Account a, Order o) throws Routes.ApiError {
        BigDecimal price = o.lmtPrice != null ? o.lmtPrice : BigDecimal.valueOf(market.price(market.require(o.tickerId)));
        if ("BUY".equals(o.action)) {
            if (price.multiply(o.quantity).compareTo(a.cash) > 0) {
                throw new Routes.ApiError(400, "paper.cash.insufficient", "not enough cash for this order");
            }
        } else {
            Holding h = a.positions.get(o.tickerId);
            if (h == null || h.quantity.compareTo(o.quantity) < 0) {
                throw new Routes.ApiError(400, "paper.position.insufficient", "not enough shares to sell");
            }
        }
    }

    /**
     * Fills a working order if the current price allows: market at once; limit when the price is
     * at or better than the limit; a stop first triggers when the price crosses its stop price.
     */
    private void match(Account a, Order o) {
        if (!"Working".equals(o.status)) return;
        if (o.legs != null) {
            options.match(a, o);
            return;
        }
        BigDecimal price = BigDecimal.valueOf(market.price(market.get(o.tickerId)));
        boolean buy = "BUY".equals(o.action);
        if (o.orderType.startsWith("STP") && !o.triggered) {
            o.triggered = buy ? price.compareTo(o.auxPrice) >= 0 : price.compareTo(o.auxPrice) <= 0;
            if (!o.triggered) return;
        }
        if (o.orderType.contains("LMT")) {
            boolean ok = buy ? price.compareTo(o.lmtPrice) <= 0 : price.compareTo(o.lmtPrice) >= 0;
            if (!ok) return;
        }
        if (buy && price.multiply(o.quantity).compareTo(a.cash) > 0) return;
        Holding h = a.positions.get(o.tickerId);
        if (!buy && (h == null || h.quantity.compareTo(o.quantity) < 0)) return;
        o.filledDay = today();
        book(a, o, price, System.currentTimeMillis());
    }

    /**
     * Fills the order at the price: the cash, the position and the profit realised move by it.
     */
    private static void book(Account a, Order o, BigDecimal price, long time) {
        BigDecimal value = price.multiply(o.quantity);
        Holding h = a.positions.computeIfAbsent(o.tickerId, k -> new Holding());
        if ("BUY".equals(o.action)) {
            a.cash = a.cash.subtract(value);
            h.cost = h.cost.add(value);
            h.quantity = h.quantity.add(o.quantity);
        } else {
            BigDecimal avg = h.quantity.signum() == 0 ? BigDecimal.ZERO : h.cost.divide(h.quantity, 8, RoundingMode.HALF_UP);
            a.cash = a.cash.add(value);
            a.realized.merge(o.tickerId, price.subtract(avg).multiply(o.quantity), BigDecimal::add);
            h.cost = h.cost.subtract(avg.multiply(o.quantity));
            h.quantity = h.quantity.subtract(o.quantity);
            if (h.quantity.signum() == 0) a.positions.remove(o.tickerId);
        }
        o.status = "Filled";
        o.filledPrice = price;
        o.filledTime = time;
        o.updateTime = time;
    }

    /**
     * Called at each minute of the session: working orders are matched against the new prices.
     */
    public synchronized void onMinute() {
        for (Account a : accounts) {
            for (Order o : a.orders) {
                String before = o.status;
                match(a, o);
                if (!o.status.equals(before)) changed(a, o);
            }
        }
    }

    void changed(Account a, Order o) {
        if (push != null) push.orderChanged(a.settings.get("userId").getAsString(), a.id(), o.orderId, o.tickerId, o.status);
    }

    Order findOrder(Account a, String orderId) throws Routes.ApiError {
        for (Order o : a.orders) {
            if (o.orderId.equals(orderId)) return o;
        }
        throw new Routes.ApiError(404, "paper.order.not.exist", "no order " + orderId);
    }

    /**
     * The orders, newest first, as the app's ComboOrder list; status picks working, filled or
     * cancelled ones, startTime and endTime (yyyy-MM-dd) the days they were placed in, and
     * lastCreateTime0/pageSize page through them.
     */
    private synchronized JsonArray orderList(Routes.Request r) throws Routes.ApiError {
        Account a = account(r);
        String status = r.param("status", "all");
        long before = Long.parseLong(r.param("lastCreateTime0", r.param("lastCreateTime", "0")));
        String from = r.param("startTime", ""), to = r.param("endTime", "");
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray list = new JsonArray();
        for (int i = a.orders.size() - 1; i >= 0 && list.size() < pageSize; i--) {
            Order o = a.orders.get(i);
            if (before > 0 && o.createTime >= before) continue;
            String day = time(o.createTime).substring(0, 10);
            if (from.length() == 10 && day.compareTo(from) < 0 || to.length() == 10 && day.compareTo(to) > 0) continue;
            if (!"all".equalsIgnoreCase(status) && !o.status.equalsIgnoreCase(status)) continue;
            list.add(comboJson(o));
        }
        return list;
    }

    private JsonObject comboJson(Order o) {
        if (o.legs != null) return options.orderJson(o);
        JsonObject order = orderJson(o);
        JsonObject combo = order.deepCopy();
        combo.addProperty("comboTickerType", "stock");
        JsonArray orders = new JsonArray();
        orders.add(order);
        combo.add("orders", orders);
        return combo;
    }

    /**
     * One order in the app's Order2 shape.
     */
    JsonObject orderJson(Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("comboId", o.orderId);
        j.addProperty("comboType", "NORMAL");
        j.addProperty("brokerId", 100001);
        j.add("ticker", market.base(market.get(o.tickerId)));
        j.addProperty("action", o.action);
        j.addProperty("orderType", o.orderType);
        j.addProperty("assetType", "stock");
        j.addProperty("timeInForce", o.timeInForce);
        j.addProperty("outsideRegularTradingHour", o.outsideRth);
        j.addProperty("statusCode", o.status);
        j.addProperty("statusStr", o.status);
        if (o.lmtPrice != null) j.addProperty("lmtPrice", money(o.lmtPrice));
        if (o.auxPrice != null) j.addProperty("auxPrice", money(o.auxPrice));
        j.addProperty("totalQuantity", o.quantity.toPlainString());
        j.addProperty("quantity", o.quantity.toPlainString());
        boolean filled = "Filled".equals(o.status);
        j.addProperty("filledQuantity", filled ? o.quantity.toPlainString() : "0");
        j.addProperty("remainQuantity", "Working".equals(o.status) ? o.quantity.toPlainString() : "0");
        if (filled) {
            j.addProperty("avgFilledPrice", money(o.filledPrice));
            j.addProperty("filledValue", money(o.filledPrice.multiply(o.quantity)));
            j.addProperty("filledAmount", money(o.filledPrice.multiply(o.quantity)));
            j.addProperty("filledTime", time(o.filledTime));
            j.addProperty("filledTime0", o.filledTime);
        }
        j.addProperty("createTime", time(o.createTime));
        j.addProperty("createTime0", o.createTime);
        j.addProperty("updateTime", time(o.updateTime));
        j.addProperty("updateTime0", o.updateTime);
        j.addProperty("canModify", "Working".equals(o.status));
        j.addProperty("canCancel", "Working".equals(o.status));
        j.addProperty("fee", "0.00");
        j.addProperty("tradeCurrency", "USD");
        return j;
    }

    static String time(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(MarketData.NEW_YORK));
    }

    // ---- positions and balances ----

    private synchronized JsonObject summary(Account a) {
        BigDecimal marketValue = BigDecimal.ZERO, cost = BigDecimal.ZERO, dayPl = BigDecimal.ZERO;
        JsonArray positions = new JsonArray();
        for (Map.Entry<String, Holding> e : a.positions.entrySet()) {
            MarketData.Ticker t = market.get(e.getKey());
            Holding h = e.getValue();
            BigDecimal price = BigDecimal.valueOf(market.price(t));
            BigDecimal value = price.multiply(h.quantity);
            BigDecimal day = price.subtract(BigDecimal.valueOf(market.preClose(t))).multiply(h.quantity);
            marketValue = marketValue.add(value);
            cost = cost.add(h.cost);
            dayPl = dayPl.add(day);
            JsonObject position = positionJson(t, h);
            JsonObject group = new JsonObject();
            group.addProperty("comboId", t.id());
            group.addProperty("comboTickerType", "stock");
            group.addProperty("quantity", h.quantity.toPlainString());
            for (String key : new String[]{"marketValue", "unrealizedProfitLoss", "unrealizedProfitLossBase", "unrealizedProfitLossRate",
                    "costPrice", "lastPrice"}) {
                group.add(key, position.get(key));
            }
            group.addProperty("dayProfitLoss", money(day));
            group.addProperty("dayProfitLossRate", ratio(day, value.subtract(day)));
            JsonArray legs = new JsonArray();
            legs.add(position);
            group.add("positions", legs);
            positions.add(group);
        }
        BigDecimal[] held = options.groups(a, positions);
        marketValue = marketValue.add(held[0]);
        cost = cost.add(held[1]);
        dayPl = dayPl.add(held[2]);
        BigDecimal netValue = a.cash.add(marketValue);
        BigDecimal initial = new BigDecimal(a.settings.get("initialCash").getAsString());
        JsonObject capital = new JsonObject();
        capital.addProperty("currency", a.settings.get("currency").getAsString());
        capital.addProperty("netLiquidationValue", money(netValue));
        capital.addProperty("totalMarketValue", money(marketValue));
        capital.addProperty("totalCashValue", money(a.cash));
        capital.addProperty("buyingPower", money(a.cash));
        capital.addProperty("dayBuyingPower", money(a.cash));
        capital.addProperty("overnightBuyingPower", money(a.cash));
        capital.addProperty("settledFunds", money(a.cash));
        capital.addProperty("unsettleFunds", "0.00");
        capital.addProperty("totalCost", money(cost));
        capital.addProperty("unrealizedProfitLoss", money(marketValue.subtract(cost)));
        capital.addProperty("unrealizedProfitLossBase", money(marketValue.subtract(cost)));
        capital.addProperty("unrealizedProfitLossRate", ratio(marketValue.subtract(cost), cost));
        capital.addProperty("todayProfitLoss", money(dayPl));
        capital.addProperty("dayProfitLossBase", money(dayPl));
        capital.addProperty("todayProfitLossRatio", ratio(dayPl, netValue.subtract(dayPl)));
        capital.addProperty("totalProfitLoss", money(netValue.subtract(initial)));
        capital.addProperty("totalProfitLossRatio", ratio(netValue.subtract(initial), initial));
        JsonArray open = new JsonArray();
        for (Order o : a.orders) {
            if ("Working".equals(o.status)) open.add(comboJson(o));
        }
        JsonObject summary = new JsonObject();
        summary.add("capital", capital);
        summary.add("positions", positions);
        summary.add("openOrders", open);
        summary.addProperty("openOrderQty", open.size());
        summary.addProperty("openIPOQty", 0);
        return summary;
    }

    /**
     * One holding in the app's Position shape.
     */
    private JsonObject positionJson(MarketData.Ticker t, Holding h) {
        BigDecimal price = BigDecimal.valueOf(market.price(t));
        BigDecimal value = price.multiply(h.quantity);
        BigDecimal costPrice = h.quantity.signum() == 0 ? BigDecimal.ZERO : h.cost.divide(h.quantity, 4, RoundingMode.HALF_UP);
        BigDecimal day = price.subtract(BigDecimal.valueOf(market.preClose(t))).multiply(h.quantity);
        JsonObject p = new JsonObject();
        p.addProperty("id", t.id());
        p.addProperty("brokerId", 100001);
        p.add("ticker", market.base(t));
        p.addProperty("tickerId", t.id());
        p.addProperty("assetType", "stock");
        p.addProperty("position", h.quantity.toPlainString());
        p.addProperty("quantity", h.quantity.toPlainString());
        p.addProperty("lastPrice", money(price));
        p.addProperty("marketValue", money(value));
        p.addProperty("cost", money(h.cost));
        p.addProperty("costPrice", money(costPrice));
        p.addProperty("unrealizedProfitLoss", money(value.subtract(h.cost)));
        p.addProperty("unrealizedProfitLossBase", money(value.subtract(h.cost)));
        p.addProperty("unrealizedProfitLossRate", ratio(value.subtract(h.cost), h.cost));
        p.addProperty("profitLoss", money(day));
        p.addProperty("todayProfitLossRatio", ratio(day, value.subtract(day)));
        p.addProperty("changeRatio", MarketData.ratio(market.changeRatio(t)));
        p.addProperty("currency", "USD");
        p.addProperty("exchangeRate", 1);
        return p;
    }

    /**
     * The profit of each ticker held or sold (TickerProfitLossInfo): the holding's unrealised
     * profit at the current price and what its sales realised, with its options' profit and the
     * dividends it paid.
     */
    synchronized JsonArray tickerProfits(Account a) {
        Map<String, BigDecimal> profits = new LinkedHashMap<>(a.realized);
        for (Map.Entry<String, Holding> e : a.positions.entrySet()) {
            BigDecimal value = BigDecimal.valueOf(market.price(market.get(e.getKey()))).multiply(e.getValue().quantity);
            profits.merge(e.getKey(), value.subtract(e.getValue().cost), BigDecimal::add);
        }
        Map<String, BigDecimal> optionProfits = options.profits(a, a.opened, today(), true);
        Map<String, BigDecimal> dividends = new LinkedHashMap<>();
        for (JsonObject d : a.dividends) dividends.merge(d.get("tickerId").getAsString(), new BigDecimal(d.get("amount").getAsString()), BigDecimal::add);
        for (String tickerId : optionProfits.keySet()) profits.putIfAbsent(tickerId, BigDecimal.ZERO);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : profits.entrySet()) {
            BigDecimal option = optionProfits.getOrDefault(e.getKey(), BigDecimal.ZERO);
            BigDecimal dividend = dividends.getOrDefault(e.getKey(), BigDecimal.ZERO);
            JsonObject info = new JsonObject();
            info.add("ticker", market.base(market.get(e.getKey())));
            info.addProperty("currency", "USD");
            info.addProperty("currencyId", 247);
            info.addProperty("tickerType", "stock");
            info.addProperty("totalProfitLoss", money(e.getValue().add(option).add(dividend)));
            info.addProperty("totalEquityProfitLoss", money(e.getValue()));
            info.addProperty("totalOptionProfitLoss", money(option));
            info.addProperty("totalDividend", money(dividend));
            list.add(info);
        }
        return list;
    }

    // ---- profit over time

    LocalDate today() {
        return market.all().iterator().next().today;
    }

    /** The trading days of the data, oldest first, today last. */
    List<LocalDate> days() {
        MarketData.Ticker first = market.all().iterator().next();
        List<LocalDate> days = new ArrayList<>();
        for (MarketData.Bar b : first.daily) days.add(b.time.toLocalDate());
        days.add(first.today);
        return days;
    }

    /** The trading day before the given one. */
    LocalDate previous(LocalDate day) {
        LocalDate before = day.minusDays(1);
        for (LocalDate d : days()) {
            if (d.isBefore(day)) before = d;
        }
        return before;
    }

    /** A ticker's price at the end of a day: its daily close, or the session's price today. */
    BigDecimal close(MarketData.Ticker t, LocalDate day) {
        if (!day.isBefore(t.today)) return BigDecimal.valueOf(market.price(t));
        BigDecimal close = BigDecimal.ZERO;
        for (MarketData.Bar b : t.daily) {
            if (b.time.toLocalDate().isAfter(day)) break;
            close = BigDecimal.valueOf(b.close);
        }
        return close;
    }

    /** The account's days, from the one it opened at to today. */
    private List<LocalDate> accountDays(Account a) {
        List<LocalDate> days = new ArrayList<>();
        for (LocalDate d : days()) {
            if (!d.isBefore(a.opened)) days.add(d);
        }
        return days;
    }

    /**
     * The account's net value at the end of a day: its starting cash moved by its fills up to that
     * day, and what it then held at the day's closes.
     */
    private BigDecimal netValue(Account a, LocalDate day) {
        BigDecimal value = a.startCash;
        Map<String, BigDecimal> held = new LinkedHashMap<>();
        for (Order o : a.orders) {
            if (!"Filled".equals(o.status) || o.filledDay.isAfter(day)) continue;
            if (o.legs != null) {
                value = value.subtract(options.paid(o));
                for (PaperOptionApi.Leg l : o.legs) held.merge(l.tickerId, l.units(), BigDecimal::add);
                continue;
            }
            boolean buy = "BUY".equals(o.action);
            BigDecimal amount = o.filledPrice.multiply(o.quantity);
            value = buy ? value.subtract(amount) : value.add(amount);
            held.merge(o.tickerId, buy ? o.quantity : o.quantity.negate(), BigDecimal::add);
        }
        for (Map.Entry<String, BigDecimal> e : held.entrySet()) {
            value = value.add(options.close(e.getKey(), day).multiply(e.getValue()));
        }
        for (JsonObject d : a.dividends) {
            if (!LocalDate.parse(d.get("payDate").getAsString()).isAfter(day)) value = value.add(new BigDecimal(d.get("amount").getAsString()));
        }
        return value;
    }

    /**
     * The account's profit since it opened (AccountProfitLoss), with its net value at the end of
     * each day.
     */
    private synchronized JsonObject profitSummary(Account a) {
        BigDecimal last = a.startCash;
        JsonArray items = new JsonArray();
        for (LocalDate d : accountDays(a)) {
            last = netValue(a, d);
            JsonObject point = new JsonObject();
            point.addProperty("date", d.toString());
            point.addProperty("value", money(last));
            items.add(point);
        }
        JsonObject history = new JsonObject();
        history.addProperty("currencyId", 247);
        history.addProperty("initialValue", money(a.startCash));
        history.addProperty("finalValue", money(last));
        history.add("items", items);
        JsonObject summary = new JsonObject();
        summary.addProperty("profitLoss", money(last.subtract(a.startCash)));
        summary.addProperty("yeildRate", ratio(last.subtract(a.startCash), a.startCash));
        summary.add("netLiquidationHistories", history);
        return summary;
    }

    /**
     * The account's profit and yield from its opening to the end of each day (DailyYield), beside
     * the change of the ticker it is compared with (none for a ticker the data lacks).
     */
    private synchronized JsonArray dayStatistics(Account a, MarketData.Ticker index) {
        JsonArray list = new JsonArray();
        for (LocalDate d : accountDays(a)) {
            BigDecimal profit = netValue(a, d).subtract(a.startCash);
            JsonObject day = new JsonObject();
            day.addProperty("date", d.toString());
            day.addProperty("profitLoss", money(profit));
            day.addProperty("yieldRate", ratio(profit, a.startCash));
            if (index != null) {
                BigDecimal base = close(index, a.opened);
                day.addProperty("indexYieldRate", ratio(close(index, d).subtract(base), base));
            }
            list.add(day);
        }
        return list;
    }

    /**
     * The account's profit in each trading day, or each month, since it opened (PeriodStatisticsInfo),
     * and its yield on the net value at the period's start.
     */
    private synchronized JsonArray periodStatistics(Account a, boolean monthly) {
        List<LocalDate> days = accountDays(a);
        JsonArray list = new JsonArray();
        LocalDate start = days.get(0);
        for (int i = 1; i < days.size(); i++) {
            LocalDate end = days.get(i);
            if (monthly && i + 1 < days.size() && YearMonth.from(days.get(i + 1)).equals(YearMonth.from(end))) continue;
            BigDecimal before = netValue(a, start);
            BigDecimal profit = netValue(a, end).subtract(before);
            JsonObject period = new JsonObject();
            period.addProperty("periodName", monthly ? YearMonth.from(end).toString() : end.toString());
            period.addProperty("profitLoss", money(profit));
            period.addProperty("yieldRate", ratio(profit, before));
            list.add(period);
            start = end;
        }
        return list;
    }

    private synchronized JsonObject positionDetail(Account a, String tickerId) throws Routes.ApiError {
        MarketData.Ticker t = market.require(tickerId);
        Holding h = a.positions.getOrDefault(t.id(), new Holding());
        JsonObject p = positionJson(t, h);
        JsonArray active = new JsonArray();
        JsonArray filled = new JsonArray();
        JsonArray all = new JsonArray();
        for (int i = a.orders.size() - 1; i >= 0; i--) {
            Order o = a.orders.get(i);
            if (!o.tickerId.equals(t.id()) || o.legs != null) continue;
            all.add(orderJson(o));
            if ("Working".equals(o.status)) active.add(orderJson(o));
            if ("Filled".equals(o.status)) filled.add(comboJson(o));
        }
        p.add("orders", all);
        p.add("activeOrders", active);
        p.add("filledOrders", filled);
        return p;
    }

    /**
     * Cash and, for a ticker, the holding of it, in the app's AccountBalance shape.
     */
    private synchronized JsonObject balance(Account a, String tickerId) {
        JsonObject b = new JsonObject();
        b.addProperty("totalCashValue", money(a.cash));
        b.addProperty("buyingPower", money(a.cash));
        b.addProperty("overnightBuyingPower", money(a.cash));
        b.addProperty("dayBuyingPower", money(a.cash));
        b.addProperty("availableFunds", money(a.cash));
        b.addProperty("availableSettledFunds", money(a.cash));
        b.addProperty("currency", a.settings.get("currency").getAsString());
        b.addProperty("tickerLotSize", 1);
        b.addProperty("canSellShort", false);
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Holding> e : a.positions.entrySet()) {
            JsonObject info = tickerInfo(market.get(e.getKey()), e.getValue());
            list.add(info);
            if (e.getKey().equals(tickerId)) b.add("position", info);
        }
        b.add("positionList", list);
        return b;
    }

    private static JsonObject tickerInfo(MarketData.Ticker t, Holding h) {
        JsonObject info = new JsonObject();
        info.addProperty("assetType", "stock");
        info.addProperty("tickerId", t.id());
        info.addProperty("tickerName", t.name());
        info.addProperty("lotSize", 1);
        info.addProperty("quantityIncrease", 1);
        info.addProperty("quantity", h.quantity.toPlainString());
        info.addProperty("sellAvailable", h.quantity.toPlainString());
        info.addProperty("costPrice", money(h.quantity.signum() == 0 ? BigDecimal.ZERO : h.cost.divide(h.quantity, 4, RoundingMode.HALF_UP)));
        info.addProperty("currencyId", 247);
        return info;
    }

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String ratio(BigDecimal part, BigDecimal whole) {
        if (whole.signum() == 0) return "0.0000";
        return part.divide(whole, 4, RoundingMode.HALF_UP).toPlainString();
    }
}
