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
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Replacement server for the app's own APIs: the brokerage accounts of data/broker.json, which
 * the brokerage routes read and change. Each account keeps a ledger: the deposits, withdrawals,
 * exchanges and fills of its history in the data file, then those the user makes while the
 * server runs. Cash, positions, realised profit and the net value on any past day all follow
 * from the ledger and the tickers' prices; orders are matched against the replayed session at
 * each minute, and a fill is written to the ledger. A user reaches the accounts whose
 * secAccountId users.json lists under brokerAccounts.
 */
public class BrokerAccounts {

    static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DATE = DateTimeFormatter.ISO_LOCAL_DATE;
    /** The time of day at which the data file's history happened (New York). */
    private static final LocalTime HISTORY_TIME = LocalTime.of(10, 0);

    /**
     * One line of an account's ledger: a change of cash in one currency and, for a fill, of the
     * holding of one ticker.
     */
    public static class Entry {
        final String id;
        final long time;
        final String type;
        final String currency;
        final BigDecimal amount;
        final String tickerId;
        final BigDecimal quantity;
        final BigDecimal price;
        final String orderId;
        String status = "SUCCESS";
        /** For a deposit or withdrawal, the id of the linked bank account it went through (or null). */
        String bankId;

        Entry(String id, long time, String type, String currency, BigDecimal amount, String tickerId, BigDecimal quantity,
              BigDecimal price, String orderId) {
            this.id = id;
            this.time = time;
            this.type = type;
            this.currency = currency;
            this.amount = amount;
            this.tickerId = tickerId;
            this.quantity = quantity;
            this.price = price;
            this.orderId = orderId;
        }
    }

    /**
     * A holding of one ticker as the ledger gives it up to some time: quantity, what the shares
     * held cost (average cost), and the profit realised by sales.
     */
    public static class Holding {
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
        BigDecimal realized = BigDecimal.ZERO;

        BigDecimal costPrice() {
            return quantity.signum() == 0 ? BigDecimal.ZERO : cost.divide(quantity, 4, RoundingMode.HALF_UP);
        }
    }

    /**
     * One stock order: what the user asked for and where it stands.
     */
    public static class Order {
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

        boolean working() {
            return "Working".equals(status);
        }

        boolean buy() {
            return "BUY".equals(action);
        }
    }

    /**
     * The state of the ledger up to some time: cash by currency and holdings by ticker.
     */
    public static class Book {
        final Map<String, BigDecimal> cash = new LinkedHashMap<>();
        final Map<String, Holding> holdings = new LinkedHashMap<>();
        BigDecimal netTransfers = BigDecimal.ZERO;

        BigDecimal cash(String currency) {
            return cash.getOrDefault(currency, BigDecimal.ZERO);
        }
    }

    /**
     * One brokerage account as the data file gives it, with its ledger and its orders.
     */
    public static class Account {
        final JsonObject row;
        final JsonObject settings;
        final List<Entry> ledger = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        /** The option orders, whose tickerId is the contract's. */
        final List<Order> optionOrders = new ArrayList<>();

        Account(JsonObject settings) {
            this.settings = settings;
            this.row = settings.getAsJsonObject("account");
        }

        public long secAccountId() {
            return row.get("secAccountId").getAsLong();
        }

        public String currency() {
            return settings.get("currency").getAsString();
        }

        /** The rate of one unit of the base currency in the given currency (1 for the base). */
        BigDecimal rate(String currency) {
            if (currency.equals(currency())) return BigDecimal.ONE;
            JsonObject rates = settings.getAsJsonObject("exchangeRates");
            return rates != null && rates.has(currency) ? new BigDecimal(rates.get(currency).getAsString()) : null;
        }

        Order order(String orderId) throws Routes.ApiError {
            for (Order o : orders) {
                if (o.orderId.equals(orderId)) return o;
            }
            throw new Routes.ApiError(404, "trade.order.not.exist", "no order " + orderId);
        }
    }

    private final UserApi users;
    private final MarketData market;
    private final List<Account> accounts = new ArrayList<>();
    private final AtomicLong ids = new AtomicLong(System.currentTimeMillis() / 1000 * 1000);

    public BrokerAccounts(UserApi users, MarketData market, JsonObject data) {
        this.users = users;
        this.market = market;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            Account a = new Account(e.getAsJsonObject());
            for (JsonElement h : a.settings.getAsJsonArray("history")) {
                replay(a, h.getAsJsonObject());
            }
            accounts.add(a);
        }
    }

    /**
     * One event of the data file's history: a DEPOSIT or WITHDRAW of an amount, or a BUY or SELL
     * of a quantity at a price, on a date (a fill is also listed as a filled order).
     */
    private void replay(Account a, JsonObject h) {
        long time = LocalDate.parse(h.get("date").getAsString()).atTime(HISTORY_TIME).atZone(MarketData.NEW_YORK)
                .toInstant().toEpochMilli();
        String type = h.get("type").getAsString();
        String currency = h.has("currency") ? h.get("currency").getAsString() : a.currency();
        if (h.has("contractId")) {
            replayContract(a, h, type, time);
        } else if (type.equals("BUY") || type.equals("SELL")) {
            Order o = new Order();
            o.orderId = nextId();
            o.tickerId = h.get("tickerId").getAsString();
            o.action = type;
            o.orderType = "LMT";
            o.timeInForce = "DAY";
            o.quantity = new BigDecimal(h.get("quantity").getAsString());
            o.lmtPrice = new BigDecimal(h.get("price").getAsString());
            o.createTime = time;
            a.orders.add(o);
            fill(a, o, o.lmtPrice, time);
        } else {
            BigDecimal amount = new BigDecimal(h.get("amount").getAsString());
            Entry e = new Entry(nextId(), time, type, currency, type.equals("WITHDRAW") ? amount.negate() : amount,
                    null, null, null, null);
            if (h.has("bankId")) e.bankId = h.get("bankId").getAsString();
            a.ledger.add(e);
        }
    }

    /** A BUY or SELL of option contracts in the history: a filled option order. */
    private void replayContract(Account a, JsonObject h, String type, long time) {
        Order o = new Order();
        o.orderId = nextId();
        o.tickerId = h.get("contractId").getAsString();
        o.action = type;
        o.orderType = "LMT";
        o.timeInForce = "DAY";
        o.quantity = new BigDecimal(h.get("quantity").getAsString());
        o.lmtPrice = new BigDecimal(h.get("price").getAsString());
        o.createTime = time;
        o.status = "Filled";
        o.filledPrice = o.lmtPrice;
        o.filledTime = time;
        o.updateTime = time;
        a.optionOrders.add(o);
        BigDecimal value = o.lmtPrice.multiply(CONTRACT_SIZE).multiply(o.quantity);
        a.ledger.add(new ContractFill(nextId(), time, type, a.currency(), o.buy() ? value.negate() : value, o.tickerId,
                o.buy() ? o.quantity : o.quantity.negate(), o.lmtPrice, o.orderId));
    }

    String nextId() {
        return String.valueOf(ids.incrementAndGet());
    }

    MarketData market() {
        return market;
    }

    /**
     * The signed-in user's accounts, in the order users.json lists them.
     */
    public List<Account> of(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        List<Account> list = new ArrayList<>();
        if (!user.has("brokerAccounts")) return list;
        for (JsonElement id : user.getAsJsonArray("brokerAccounts")) {
            for (Account a : accounts) {
                if (a.secAccountId() == id.getAsLong()) list.add(a);
            }
        }
        return list;
    }

    /** The account of broker.json with that secAccountId, or null. */
    Account byId(long secAccountId) {
        for (Account a : accounts) {
            if (a.secAccountId() == secAccountId) return a;
        }
        return null;
    }

    /**
     * The signed-in user's account that the request's secAccountId names; without one, the
     * user's first account.
     */
    public Account account(Routes.Request r) throws Routes.ApiError {
        List<Account> mine = of(r);
        String id = r.param("secAccountId", r.param("accountId"));
        for (Account a : mine) {
            if (id == null || String.valueOf(a.secAccountId()).equals(id)) return a;
        }
        throw new Routes.ApiError(404, "trade.account.not.exist", "no brokerage account " + id);
    }

    // ---- the session's clock

    /**
     * The time the replayed session has reached (the end of its current minute bar).
     */
    long now() {
        MarketData.Ticker first = market.all().iterator().next();
        List<MarketData.Bar> minutes = market.todayMinutes(first);
        return minutes.get(minutes.size() - 1).time.plusMinutes(1).toInstant().toEpochMilli();
    }

    LocalDate today() {
        return Instant.ofEpochMilli(now()).atZone(MarketData.NEW_YORK).toLocalDate();
    }

    static String time(long millis) {
        return TIME.format(Instant.ofEpochMilli(millis).atZone(MarketData.NEW_YORK));
    }

    /**
     * A ticker's price at the end of a day: its daily close, or the session's price today.
     */
    BigDecimal close(MarketData.Ticker t, LocalDate day) {
        if (!day.isBefore(t.today)) return BigDecimal.valueOf(market.price(t));
        BigDecimal close = null;
        for (MarketData.Bar b : t.daily) {
            if (b.time.toLocalDate().isAfter(day)) break;
            close = BigDecimal.valueOf(b.close);
        }
        return close == null ? BigDecimal.ZERO : close;
    }

    /** The trading days of the data, oldest first, today last. */
    List<LocalDate> days() {
        MarketData.Ticker first = market.all().iterator().next();
        List<LocalDate> days = new ArrayList<>();
        for (MarketData.Bar b : first.daily) days.add(b.time.toLocalDate());
        days.add(first.today);
        return days;
    }

    // ---- the ledger

    /**
     * The account's cash and holdings after every ledger line up to the given time.
     */
    synchronized Book book(Account a, long until) {
        Book book = new Book();
        for (Entry e : a.ledger) {
            if (e.time > until || !"SUCCESS".equals(e.status)) continue;
            book.cash.merge(e.currency, e.amount, BigDecimal::add);
            if (e.type.equals("DEPOSIT") || e.type.equals("WITHDRAW")) {
                book.netTransfers = book.netTransfers.add(e.amount.multiply(inverse(a, e.currency)));
            }
            if (e.tickerId == null) continue;
            Holding h = book.holdings.computeIfAbsent(e.tickerId, k -> new Holding());
            if (e.quantity.signum() > 0) {
                h.cost = h.cost.add(e.price.multiply(e.quantity));
                h.quantity = h.quantity.add(e.quantity);
            } else {
                BigDecimal sold = e.quantity.negate();
                BigDecimal avgCost = h.costPrice();
                h.realized = h.realized.add(e.price.subtract(avgCost).multiply(sold));
                h.cost = h.cost.subtract(avgCost.multiply(sold));
                h.quantity = h.quantity.subtract(sold);
                if (h.quantity.signum() == 0) h.cost = BigDecimal.ZERO;
            }
        }
        return book;
    }

    Book book(Account a) {
        return book(a, Long.MAX_VALUE);
    }

    /** What one unit of the currency is worth in the base currency. */
    private static BigDecimal inverse(Account a, String currency) {
        BigDecimal rate = a.rate(currency);
        return rate == null || rate.signum() == 0 ? BigDecimal.ZERO : BigDecimal.ONE.divide(rate, 8, RoundingMode.HALF_UP);
    }

    /** The cash of every currency in the base currency. */
    BigDecimal cashValue(Account a, Book book) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, BigDecimal> e : book.cash.entrySet()) {
            total = total.add(e.getValue().multiply(inverse(a, e.getKey())));
        }
        return total;
    }

    /** The market value of the book's holdings at the end of a day. */
    BigDecimal marketValue(Book book, LocalDate day) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Holding> e : book.holdings.entrySet()) {
            MarketData.Ticker t = market.get(e.getKey());
            if (t != null) total = total.add(close(t, day).multiply(e.getValue().quantity));
        }
        return total;
    }

    /** The end of a day's session in milliseconds (today: now). */
    long endOf(LocalDate day) {
        if (!day.isBefore(today())) return now();
        return day.atTime(16, 0).atZone(MarketData.NEW_YORK).toInstant().toEpochMilli();
    }

    /** The account's net value (cash and holdings, in its base currency) at the end of a day. */
    BigDecimal netValue(Account a, LocalDate day) {
        Book book = book(a, endOf(day));
        return cashValue(a, book).add(marketValue(book, day)).add(contractsValue(a, day));
    }

    /**
     * The profit of a day: the change of net value since the day before, less the money moved in
     * or out on that day.
     */
    BigDecimal dayProfit(Account a, LocalDate day, LocalDate before) {
        BigDecimal transfers = book(a, endOf(day)).netTransfers.subtract(book(a, endOf(before)).netTransfers);
        return netValue(a, day).subtract(netValue(a, before)).subtract(transfers);
    }

    /** The trading day before the given one. */
    LocalDate previous(LocalDate day) {
        LocalDate before = null;
        for (LocalDate d : days()) {
            if (!d.isBefore(day)) break;
            before = d;
        }
        return before == null ? day.minusDays(1) : before;
    }

    // ---- profit over a period (the P/L pages)

    /**
     * One ticker's profit from the end of one day to the end of another: the change of its
     * holding's value between the two closes, with the cash its fills moved in between.
     */
    synchronized BigDecimal tickerProfit(Account a, String tickerId, LocalDate from, LocalDate to) {
        MarketData.Ticker t = market.get(tickerId);
        Holding was = book(a, endOf(from)).holdings.getOrDefault(tickerId, new Holding());
        Holding is = book(a, endOf(to)).holdings.getOrDefault(tickerId, new Holding());
        BigDecimal cashFlow = BigDecimal.ZERO;
        for (Entry e : lines(a, from, to)) {
            if (tickerId.equals(e.tickerId)) cashFlow = cashFlow.add(e.amount);
        }
        return close(t, to).multiply(is.quantity).subtract(close(t, from).multiply(was.quantity)).add(cashFlow);
    }

    /** The profit that a ticker's sales realised from the end of one day to the end of another. */
    synchronized BigDecimal realized(Account a, String tickerId, LocalDate from, LocalDate to) {
        Holding was = book(a, endOf(from)).holdings.getOrDefault(tickerId, new Holding());
        Holding is = book(a, endOf(to)).holdings.getOrDefault(tickerId, new Holding());
        return is.realized.subtract(was.realized);
    }

    /**
     * The ledger's lines from the end of one day to the end of another, oldest first; with types,
     * only those of these types.
     */
    synchronized List<Entry> lines(Account a, LocalDate from, LocalDate to, String... types) {
        long start = endOf(from);
        long end = endOf(to);
        List<Entry> list = new ArrayList<>();
        for (Entry e : a.ledger) {
            if (e.time <= start || e.time > end || !"SUCCESS".equals(e.status)) continue;
            if (types.length == 0 || java.util.Arrays.asList(types).contains(e.type)) list.add(e);
        }
        return list;
    }

    /** The day before the account's first ledger line: its net value then was nothing. */
    LocalDate beforeOpening(Account a) {
        return a.ledger.isEmpty() ? today() : at(a.ledger.get(0).time).toLocalDate().minusDays(1);
    }

    /** The cash that orders not yet filled hold back from buying. */
    synchronized BigDecimal held(Account a) {
        BigDecimal held = BigDecimal.ZERO;
        for (Order o : a.orders) {
            if (o.working() && o.buy()) held = held.add(orderPrice(o).multiply(o.quantity));
        }
        for (Order o : a.optionOrders) {
            if (o.working() && o.buy()) held = held.add(contractOrderValue(o));
        }
        if (ipos != null) held = held.add(ipos.held(a));
        return held;
    }

    /** What cash can still buy: the base currency's cash less what working buys hold. */
    BigDecimal buyingPower(Account a) {
        return book(a).cash(a.currency()).subtract(held(a)).max(BigDecimal.ZERO);
    }

    /** The shares of a ticker not yet offered by working sells. */
    synchronized BigDecimal sellable(Account a, String tickerId) {
        Holding h = book(a).holdings.get(tickerId);
        BigDecimal free = h == null ? BigDecimal.ZERO : h.quantity;
        for (Order o : a.orders) {
            if (o.working() && !o.buy() && o.tickerId.equals(tickerId)) free = free.subtract(o.quantity);
        }
        return free.max(BigDecimal.ZERO);
    }

    BigDecimal orderPrice(Order o) {
        if (o.lmtPrice != null) return o.lmtPrice;
        if (o.auxPrice != null) return o.auxPrice;
        return BigDecimal.valueOf(market.price(market.get(o.tickerId)));
    }

    /**
     * A deposit, withdrawal or one side of an exchange made now, as the signed change of one
     * currency's cash; what is taken out must be covered by that cash.
     */
    synchronized Entry transfer(Account a, String type, String currency, BigDecimal amount) throws Routes.ApiError {
        if (amount == null || amount.signum() == 0) throw new Routes.ApiError(400, "trade.amount.invalid", "the amount must not be 0");
        if (amount.signum() < 0 && book(a).cash(currency).add(amount).signum() < 0) {
            throw new Routes.ApiError(400, "trade.cash.insufficient", "not enough cash");
        }
        Entry e = new Entry(nextId(), now(), type, currency, amount, null, null, null, null);
        a.ledger.add(e);
        return e;
    }

    // ---- orders

    /**
     * Places an order after checking it; it is matched at once.
     */
    synchronized Order place(Account a, Order o) throws Routes.ApiError {
        check(a, o, null);
        o.orderId = nextId();
        o.createTime = now();
        o.updateTime = o.createTime;
        a.orders.add(o);
        match(a, o);
        return o;
    }

    /**
     * A buy must be covered by the buying power and a sell by the shares held (no short
     * selling); when an order is modified, what it held itself counts as free.
     */
    synchronized void check(Account a, Order o, Order replaced) throws Routes.ApiError {
        market.require(o.tickerId);
        if (o.quantity == null || o.quantity.signum() <= 0) throw new Routes.ApiError(400, "trade.order.quantity", "the quantity must be above 0");
        if (o.orderType.contains("LMT") && o.lmtPrice == null) throw new Routes.ApiError(400, "trade.order.price", "a limit order needs a limit price");
        if (o.orderType.startsWith("STP") && o.auxPrice == null) throw new Routes.ApiError(400, "trade.order.price", "a stop order needs a stop price");
        if (o.buy()) {
            BigDecimal power = buyingPower(a);
            if (replaced != null && replaced.buy()) power = power.add(orderPrice(replaced).multiply(replaced.quantity));
            if (orderPrice(o).multiply(o.quantity).compareTo(power) > 0) {
                throw new Routes.ApiError(400, "trade.cash.insufficient", "not enough buying power for this order");
            }
        } else {
            BigDecimal free = sellable(a, o.tickerId);
            if (replaced != null && !replaced.buy()) free = free.add(replaced.quantity);
            if (o.quantity.compareTo(free) > 0) {
                throw new Routes.ApiError(400, "trade.position.insufficient", "not enough shares to sell");
            }
        }
    }

    /**
     * Fills a working order if the current price allows: a market order at once; a limit order
     * when the price is at or better than its limit; a stop order first triggers when the price
     * crosses its stop price. After the replayed session's last bar, its last price stays.
     */
    synchronized void match(Account a, Order o) {
        if (!o.working()) return;
        BigDecimal price = BigDecimal.valueOf(market.price(market.get(o.tickerId)));
        if (o.orderType.startsWith("STP") && !o.triggered) {
            o.triggered = o.buy() ? price.compareTo(o.auxPrice) >= 0 : price.compareTo(o.auxPrice) <= 0;
            if (!o.triggered) return;
        }
        if (o.orderType.contains("LMT")) {
            boolean ok = o.buy() ? price.compareTo(o.lmtPrice) <= 0 : price.compareTo(o.lmtPrice) >= 0;
            if (!ok) return;
        }
        fill(a, o, price, now());
    }

    private void fill(Account a, Order o, BigDecimal price, long time) {
        BigDecimal value = price.multiply(o.quantity);
        a.ledger.add(new Entry(nextId(), time, o.action, a.currency(), o.buy() ? value.negate() : value, o.tickerId,
                o.buy() ? o.quantity : o.quantity.negate(), price, o.orderId));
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
            for (Order o : a.orders) match(a, o);
            for (Order o : a.optionOrders) matchContract(a, o);
        }
    }

    // ---- the beans the app reads

    static String money(BigDecimal v) {
        return v.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    static String ratio(BigDecimal part, BigDecimal whole) {
        if (whole.signum() == 0) return "0.0000";
        return part.divide(whole, 4, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * One order in the app's Order2 shape.
     */
    JsonObject orderJson(Account a, Order o) {
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("comboId", o.orderId);
        j.addProperty("comboType", "NORMAL");
        j.addProperty("brokerId", a.row.get("brokerId").getAsInt());
        j.add("ticker", market.base(market.get(o.tickerId)));
        j.addProperty("tickerId", o.tickerId);
        j.addProperty("action", o.action);
        j.addProperty("orderType", o.orderType);
        j.addProperty("assetType", "stock");
        j.addProperty("timeInForce", o.timeInForce);
        j.addProperty("outsideRegularTradingHour", o.outsideRth);
        j.addProperty("status", o.status);
        j.addProperty("statusCode", o.status);
        j.addProperty("statusStr", o.status);
        if (o.lmtPrice != null) j.addProperty("lmtPrice", money(o.lmtPrice));
        if (o.auxPrice != null) j.addProperty("auxPrice", money(o.auxPrice));
        j.addProperty("totalQuantity", o.quantity.toPlainString());
        j.addProperty("quantity", o.quantity.toPlainString());
        boolean filled = "Filled".equals(o.status);
        j.addProperty("filledQuantity", filled ? o.quantity.toPlainString() : "0");
        j.addProperty("remainQuantity", o.working() ? o.quantity.toPlainString() : "0");
        j.addProperty("placeAmount", money(orderPrice(o).multiply(o.quantity)));
        if (filled) {
            j.addProperty("avgFilledPrice", money(o.filledPrice));
            j.addProperty("filledValue", money(o.filledPrice.multiply(o.quantity)));
            j.addProperty("filledAmount", money(o.filledPrice.multiply(o.quantity)));
            j.addProperty("filledTime", time(o.filledTime));
            j.addProperty("filledTime0", o.filledTime);
        }
        j.addProperty("createTime", time(o.createTime));
        j.addProperty("createTime0", o.createTime);
        j.addProperty("orderTime", time(o.createTime));
        j.addProperty("updateTime", time(o.updateTime));
        j.addProperty("updateTime0", o.updateTime);
        j.addProperty("canModify", o.working());
        j.addProperty("canCancel", o.working());
        j.addProperty("fee", "0.00");
        j.addProperty("currency", a.currency());
        j.addProperty("tradeCurrency", a.currency());
        return j;
    }

    /**
     * One order as the app's ComboOrder list holds it: the order's fields, with the order itself
     * as the combination's one leg.
     */
    JsonObject comboJson(Account a, Order o) {
        JsonObject order = orderJson(a, o);
        JsonObject combo = order.deepCopy();
        combo.addProperty("comboTickerType", "stock");
        JsonArray legs = new JsonArray();
        legs.add(order);
        combo.add("orders", legs);
        return combo;
    }

    /**
     * One holding in the app's Position shape, valued at the session's price.
     */
    JsonObject positionJson(Account a, String tickerId, Holding h) {
        MarketData.Ticker t = market.get(tickerId);
        BigDecimal price = BigDecimal.valueOf(market.price(t));
        BigDecimal value = price.multiply(h.quantity);
        BigDecimal day = dayProfitOf(a, tickerId);
        JsonObject p = new JsonObject();
        p.addProperty("id", tickerId);
        p.addProperty("brokerId", a.row.get("brokerId").getAsInt());
        p.add("ticker", market.base(t));
        p.addProperty("tickerId", tickerId);
        p.addProperty("assetType", "stock");
        p.addProperty("position", h.quantity.toPlainString());
        p.addProperty("quantity", h.quantity.toPlainString());
        p.addProperty("lastPrice", money(price));
        p.addProperty("marketValue", money(value));
        p.addProperty("cost", money(h.cost));
        p.addProperty("costPrice", money(h.costPrice()));
        p.addProperty("unrealizedProfitLoss", money(value.subtract(h.cost)));
        p.addProperty("unrealizedProfitLossBase", money(value.subtract(h.cost)));
        p.addProperty("unrealizedProfitLossRate", ratio(value.subtract(h.cost), h.cost));
        p.addProperty("realizedProfitLoss", money(h.realized));
        p.addProperty("profitLoss", money(day));
        p.addProperty("dayProfitLoss", money(day));
        p.addProperty("todayProfitLossRatio", ratio(day, value.subtract(day)));
        p.addProperty("changeRatio", MarketData.ratio(market.changeRatio(t)));
        p.addProperty("currency", a.currency());
        p.addProperty("exchangeRate", 1);
        p.addProperty("tickerLotSize", 1);
        return p;
    }

    /**
     * Today's profit of one ticker: the change of its holding's value since the last close,
     * with today's fills counted at their price.
     */
    synchronized BigDecimal dayProfitOf(Account a, String tickerId) {
        LocalDate today = today();
        LocalDate before = previous(today);
        MarketData.Ticker t = market.get(tickerId);
        Book start = book(a, endOf(before));
        Book end = book(a);
        Holding was = start.holdings.getOrDefault(tickerId, new Holding());
        Holding is = end.holdings.getOrDefault(tickerId, new Holding());
        BigDecimal cashFlow = BigDecimal.ZERO;
        long from = endOf(before);
        for (Entry e : a.ledger) {
            if (e.time > from && tickerId.equals(e.tickerId)) cashFlow = cashFlow.add(e.amount);
        }
        return close(t, today).multiply(is.quantity).subtract(close(t, before).multiply(was.quantity)).add(cashFlow);
    }

    /**
     * A holding as the app's PositionGroup list holds it: the totals of the group with the
     * holding as its one leg.
     */
    JsonObject groupJson(Account a, String tickerId, Holding h) {
        JsonObject position = positionJson(a, tickerId, h);
        JsonObject group = new JsonObject();
        group.addProperty("comboId", tickerId);
        group.addProperty("comboTickerType", "stock");
        group.addProperty("quantity", h.quantity.toPlainString());
        for (String key : new String[]{"marketValue", "unrealizedProfitLoss", "unrealizedProfitLossBase", "unrealizedProfitLossRate",
                "costPrice", "lastPrice", "dayProfitLoss"}) {
            group.add(key, position.get(key));
        }
        BigDecimal value = new BigDecimal(position.get("marketValue").getAsString());
        BigDecimal day = new BigDecimal(position.get("dayProfitLoss").getAsString());
        group.addProperty("dayProfitLossRate", ratio(day, value.subtract(day)));
        JsonArray legs = new JsonArray();
        legs.add(position);
        group.add("positions", legs);
        return group;
    }

    /** The holdings still held, as PositionGroups. */
    JsonArray groups(Account a) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, Holding> e : book(a).holdings.entrySet()) {
            if (e.getValue().quantity.signum() > 0) list.add(groupJson(a, e.getKey(), e.getValue()));
        }
        if (options != null) list.addAll(options.groups(a));
        return list;
    }

    /**
     * The account's totals in the app's capital shape (WbAssetsBean, AccountDetail and their
     * kin read these names), in the base currency or, when given and the account has a rate for
     * it, in another currency.
     */
    synchronized JsonObject capital(Account a, String in) {
        String shown = in == null || in.isEmpty() || a.rate(in) == null ? a.currency() : in;
        BigDecimal factor = a.rate(shown);
        Book book = book(a);
        LocalDate today = today();
        LocalDate before = previous(today);
        BigDecimal cash = cashValue(a, book);
        BigDecimal marketValue = marketValue(book, today).add(contractsValue(a, today));
        BigDecimal cost = BigDecimal.ZERO;
        for (Holding h : book.holdings.values()) cost = cost.add(h.cost);
        for (Holding h : contractHoldings(a, Long.MAX_VALUE).values()) cost = cost.add(h.cost);
        BigDecimal net = cash.add(marketValue);
        BigDecimal dayPl = dayProfit(a, today, before);
        BigDecimal totalPl = net.subtract(book.netTransfers);
        BigDecimal power = buyingPower(a);
        JsonObject c = new JsonObject();
        c.addProperty("currency", shown);
        c.addProperty("accountType", a.row.getAsJsonArray("accountTypes").get(0).getAsString());
        c.addProperty("netLiquidationValue", money(net.multiply(factor)));
        c.addProperty("netLiquidation", money(net.multiply(factor)));
        c.addProperty("totalMarketValue", money(marketValue.multiply(factor)));
        c.addProperty("totalCashValue", money(cash.multiply(factor)));
        c.addProperty("totalCash", money(cash.multiply(factor)));
        c.addProperty("buyingPower", money(power.multiply(factor)));
        c.addProperty("cashBuyingPower", money(power.multiply(factor)));
        c.addProperty("dayBuyingPower", money(power.multiply(factor)));
        c.addProperty("overnightBuyingPower", money(power.multiply(factor)));
        c.addProperty("settledFunds", money(book.cash(a.currency()).multiply(factor)));
        c.addProperty("unsettleFunds", "0.00");
        c.addProperty("totalHeldAmount", money(held(a).multiply(factor)));
        c.addProperty("totalCost", money(cost.multiply(factor)));
        c.addProperty("unrealizedProfitLoss", money(marketValue.subtract(cost).multiply(factor)));
        c.addProperty("unrealizedProfitLossBase", money(marketValue.subtract(cost).multiply(factor)));
        c.addProperty("unrealizedProfitLossRate", ratio(marketValue.subtract(cost), cost));
        c.addProperty("todayProfitLoss", money(dayPl.multiply(factor)));
        c.addProperty("dayProfitLoss", money(dayPl.multiply(factor)));
        c.addProperty("dayProfitLossBase", money(dayPl.multiply(factor)));
        c.addProperty("todayProfitLossRatio", ratio(dayPl, net.subtract(dayPl)));
        c.addProperty("dayProfitLossRate", ratio(dayPl, net.subtract(dayPl)));
        c.addProperty("totalProfitLoss", money(totalPl.multiply(factor)));
        c.addProperty("totalProfitLossRatio", ratio(totalPl, book.netTransfers));
        JsonArray currencies = new JsonArray();
        for (Map.Entry<String, BigDecimal> e : book.cash.entrySet()) {
            JsonObject one = new JsonObject();
            one.addProperty("currency", e.getKey());
            one.addProperty("totalCash", money(e.getValue()));
            one.addProperty("buyingPower", money(e.getKey().equals(a.currency()) ? power : e.getValue()));
            one.addProperty("marketValue", money(e.getKey().equals(a.currency()) ? marketValue : BigDecimal.ZERO));
            currencies.add(one);
        }
        c.add("currencyCapital", currencies);
        return c;
    }

    // ---- option contracts

    /** The option contracts' prices and beans (the contracts are those of data/options.json). */
    BrokerOptionApi options;

    /** The IPO subscriptions, whose pending amounts the buying power holds back. */
    BrokerIpoApi ipos;

    /** The shares of one option contract. */
    static final BigDecimal CONTRACT_SIZE = BigDecimal.valueOf(100);

    /**
     * A fill of an option order: the cash it moves, and the contracts bought (positive) or sold
     * at a price a share of the contract. It holds no ticker of MarketData, so that the stock
     * holdings leave it out.
     */
    static class ContractFill extends Entry {
        final String contractId;

        ContractFill(String id, long time, String type, String currency, BigDecimal amount, String contractId,
                     BigDecimal quantity, BigDecimal price, String orderId) {
            super(id, time, type, currency, amount, null, quantity, price, orderId);
            this.contractId = contractId;
        }
    }

    /** The option contracts held up to a time, by contract: contracts, cost and realised profit. */
    synchronized Map<String, Holding> contractHoldings(Account a, long until) {
        Map<String, Holding> holdings = new LinkedHashMap<>();
        if (options == null) return holdings;
        for (Entry e : a.ledger) {
            if (!(e instanceof ContractFill) || e.time > until) continue;
            Holding h = holdings.computeIfAbsent(((ContractFill) e).contractId, k -> new Holding());
            BigDecimal unit = e.price.multiply(CONTRACT_SIZE);
            if (e.quantity.signum() > 0) {
                h.cost = h.cost.add(unit.multiply(e.quantity));
                h.quantity = h.quantity.add(e.quantity);
            } else {
                BigDecimal sold = e.quantity.negate();
                BigDecimal avgCost = h.costPrice();
                h.realized = h.realized.add(unit.subtract(avgCost).multiply(sold));
                h.cost = h.cost.subtract(avgCost.multiply(sold));
                h.quantity = h.quantity.subtract(sold);
                if (h.quantity.signum() == 0) h.cost = BigDecimal.ZERO;
            }
        }
        return holdings;
    }

    /** The value of the option contracts held at the end of a day. */
    BigDecimal contractsValue(Account a, LocalDate day) {
        BigDecimal total = BigDecimal.ZERO;
        for (Map.Entry<String, Holding> e : contractHoldings(a, endOf(day)).entrySet()) {
            BigDecimal price = options.price(e.getKey(), day);
            if (price != null) total = total.add(price.multiply(CONTRACT_SIZE).multiply(e.getValue().quantity));
        }
        return total;
    }

    /** The contracts of a contract not yet offered by working option sells. */
    synchronized BigDecimal contractsSellable(Account a, String contractId) {
        Holding h = contractHoldings(a, Long.MAX_VALUE).get(contractId);
        BigDecimal free = h == null ? BigDecimal.ZERO : h.quantity;
        for (Order o : a.optionOrders) {
            if (o.working() && !o.buy() && o.tickerId.equals(contractId)) free = free.subtract(o.quantity);
        }
        return free.max(BigDecimal.ZERO);
    }

    /** What an option order's contracts cost at its limit price (a market order: the price now). */
    BigDecimal contractOrderValue(Order o) {
        BigDecimal price = o.lmtPrice != null ? o.lmtPrice : options.price(o.tickerId, today());
        return price.multiply(CONTRACT_SIZE).multiply(o.quantity);
    }

    /**
     * Places an option order: a buy must be covered by the buying power, a sell by the contracts
     * held (no writing of options); it is matched at once.
     */
    synchronized Order placeContract(Account a, Order o) throws Routes.ApiError {
        checkContract(a, o, null);
        o.orderId = nextId();
        o.createTime = now();
        o.updateTime = o.createTime;
        a.optionOrders.add(o);
        matchContract(a, o);
        return o;
    }

    synchronized void checkContract(Account a, Order o, Order replaced) throws Routes.ApiError {
        if (options == null || options.price(o.tickerId, today()) == null) {
            throw new Routes.ApiError(404, "ticker.not.exist", "no option contract " + o.tickerId);
        }
        if (o.quantity == null || o.quantity.signum() <= 0) throw new Routes.ApiError(400, "trade.order.quantity", "the quantity must be above 0");
        if (o.orderType.contains("LMT") && o.lmtPrice == null) throw new Routes.ApiError(400, "trade.order.price", "a limit order needs a limit price");
        if (o.buy()) {
            BigDecimal power = buyingPower(a);
            if (replaced != null && replaced.buy()) power = power.add(contractOrderValue(replaced));
            if (contractOrderValue(o).compareTo(power) > 0) {
                throw new Routes.ApiError(400, "trade.cash.insufficient", "not enough buying power for this order");
            }
        } else {
            BigDecimal free = contractsSellable(a, o.tickerId);
            if (replaced != null && !replaced.buy()) free = free.add(replaced.quantity);
            if (o.quantity.compareTo(free) > 0) {
                throw new Routes.ApiError(400, "trade.position.insufficient", "not enough contracts to sell");
            }
        }
    }

    /** Fills a working option order when the contract's price allows (as {@link #match} a stock's). */
    synchronized void matchContract(Account a, Order o) {
        if (!o.working()) return;
        BigDecimal price = options.price(o.tickerId, today()).setScale(2, RoundingMode.HALF_UP);
        if (o.orderType.contains("LMT")) {
            boolean ok = o.buy() ? price.compareTo(o.lmtPrice) <= 0 : price.compareTo(o.lmtPrice) >= 0;
            if (!ok) return;
        }
        long time = now();
        BigDecimal value = price.multiply(CONTRACT_SIZE).multiply(o.quantity);
        a.ledger.add(new ContractFill(nextId(), time, o.action, a.currency(), o.buy() ? value.negate() : value, o.tickerId,
                o.buy() ? o.quantity : o.quantity.negate(), price, o.orderId));
        o.status = "Filled";
        o.filledPrice = price;
        o.filledTime = time;
        o.updateTime = time;
    }

    /** The stock and option orders, in the order they were placed. */
    synchronized List<Order> allOrders(Account a) {
        List<Order> all = new ArrayList<>(a.orders);
        all.addAll(a.optionOrders);
        all.sort((x, y) -> Long.compare(x.createTime, y.createTime));
        return all;
    }

    Order contractOrder(Account a, String orderId) throws Routes.ApiError {
        for (Order o : a.optionOrders) {
            if (o.orderId.equals(orderId)) return o;
        }
        throw new Routes.ApiError(404, "trade.order.not.exist", "no order " + orderId);
    }

    /** A moment as a New York date and time. */
    static ZonedDateTime at(long millis) {
        return Instant.ofEpochMilli(millis).atZone(MarketData.NEW_YORK);
    }
}
