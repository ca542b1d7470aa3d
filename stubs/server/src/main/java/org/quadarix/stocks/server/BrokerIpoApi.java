// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: IPO subscriptions of a brokerage account (the
 * talvidor/ipo calls of the trade API). The IPOs are those of data/calendar.json; one whose
 * status is buying takes subscriptions until its purchaseEndDate. A subscription asks for an
 * amount of money (at least the offering's minAmount, a fee added) and holds it from the
 * buying power while it waits for the allocation, which comes after the subscription closes,
 * so it stays pending while the session runs and can be changed or cancelled until then.
 * An account subscribes once its IPO account is opened (broker.json's ipoAccountOpened, or
 * talvidor/ipo/user/create).
 */
public class BrokerIpoApi {

    private static final String BASE = "api/trading/v1/talvidor/ipo/";
    /** The least a subscription asks for, and its fee. */
    private static final BigDecimal MIN_AMOUNT = BigDecimal.valueOf(100);
    private static final BigDecimal CHARGE = BigDecimal.ZERO;

    /** One subscription: the IPO, the money asked for, and where it stands (PENDING or CANCELLED). */
    static class Subscription {
        String id;
        String tickerId;
        BigDecimal amount;
        String source;
        String status = "PENDING";
        long placeTime;
    }

    private final BrokerAccounts accounts;
    private final JsonObject calendar;
    private final Map<Long, Boolean> opened = new LinkedHashMap<>();
    private final Map<Long, List<Subscription>> orders = new LinkedHashMap<>();

    public BrokerIpoApi(BrokerAccounts accounts, JsonObject calendar, JsonObject data) {
        this.accounts = accounts;
        this.calendar = calendar;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject settings = e.getAsJsonObject();
            opened.put(settings.getAsJsonObject("account").get("secAccountId").getAsLong(),
                    settings.has("ipoAccountOpened") && settings.get("ipoAccountOpened").getAsBoolean());
        }
        accounts.ipos = this;
    }

    public void register(Routes routes) {
        routes.get(BASE + "info/rule", r -> {
            accounts.account(r);
            JsonObject rule = new JsonObject();
            rule.addProperty("distributionRule", "");
            rule.addProperty("punishRule", "");
            rule.addProperty("popFlag", false);
            return rule;
        });
        routes.get(BASE + "user/info", r -> info(accounts.account(r), ipo(r.param("tickerId"))));
        routes.post(BASE + "user/create", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            synchronized (opened) {
                opened.put(a.secAccountId(), true);
            }
            return null;
        });
        routes.post(BASE + "order/place", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            JsonObject ipo = ipo(r.param("tickerId"));
            if (!Boolean.TRUE.equals(opened.get(a.secAccountId()))) {
                throw new Routes.ApiError(400, "trade.ipo.account.not.open", "the IPO account is not opened");
            }
            Subscription s = new Subscription();
            s.id = accounts.nextId();
            s.tickerId = ipo.get("tickerId").getAsString();
            s.source = r.param("source", "TalvidorIPO");
            s.placeTime = accounts.now();
            synchronized (accounts) {
                check(a, ipo, amount(r), null);
                s.amount = amount(r);
                subscriptions(a).add(s);
            }
            return s.id;
        });
        routes.post(BASE + "order/modify", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            synchronized (accounts) {
                Subscription s = subscription(a, r.param("orderId"));
                if (!open(s)) throw new Routes.ApiError(400, "trade.ipo.order.cannot.modify", "the subscription is " + s.status);
                check(a, ipo(s.tickerId), amount(r), s);
                s.amount = amount(r);
                return s.id;
            }
        });
        routes.post(BASE + "order/cancel", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            synchronized (accounts) {
                Subscription s = subscription(a, r.param("orderId"));
                if (!open(s)) throw new Routes.ApiError(400, "trade.ipo.order.cannot.cancel", "the subscription is " + s.status);
                s.status = "CANCELLED";
            }
            return null;
        });
        routes.post(BASE + "order/reconfirm", r -> {
            subscription(accounts.account(r), r.param("orderId"));
            return null;
        });
        routes.get(BASE + "order/info", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            return orderJson(subscription(a, r.param("orderId")));
        });
        routes.get(BASE + "order/list", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            JsonArray list = new JsonArray();
            synchronized (accounts) {
                List<Subscription> mine = subscriptions(a);
                for (int i = mine.size() - 1; i >= 0; i--) {
                    Subscription s = mine.get(i);
                    String status = r.param("status");
                    if (status == null || status.isEmpty() || status.equalsIgnoreCase(s.status)) list.add(orderJson(s));
                }
            }
            return list;
        });
    }

    // ---- the IPOs of the calendar

    private JsonObject ipo(String tickerId) throws Routes.ApiError {
        for (JsonElement e : calendar.getAsJsonArray("ipos")) {
            if (e.getAsJsonObject().get("tickerId").getAsString().equals(tickerId)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "ipo.not.exist", "no IPO for ticker " + tickerId);
    }

    /** Whether the IPO takes subscriptions on the session's day. */
    private boolean buying(JsonObject ipo) {
        return "buying".equals(ipo.get("status").getAsString())
                && !accounts.today().isAfter(LocalDate.parse(ipo.get("purchaseEndDate").getAsString()));
    }

    /** The IPO's ticker as the app's Ticker bean (it is not listed yet). */
    private static JsonObject ticker(JsonObject ipo) {
        JsonObject t = new JsonObject();
        t.add("tickerId", ipo.get("tickerId"));
        t.add("symbol", ipo.get("symbol"));
        t.add("disSymbol", ipo.get("symbol"));
        t.add("name", ipo.get("name"));
        t.add("exchangeCode", ipo.get("exchangeCode"));
        t.add("disExchangeCode", ipo.get("disExchangeCode"));
        t.addProperty("regionId", 6);
        t.addProperty("type", 2);
        t.addProperty("currencyCode", "USD");
        t.addProperty("listStatus", 0);
        return t;
    }

    /**
     * What the subscription page needs (IpoStockInfo): the offering's price range, shares and
     * dates, whether the account can subscribe and with how much, and its pending subscription.
     */
    private JsonObject info(BrokerAccounts.Account a, JsonObject ipo) {
        JsonObject i = new JsonObject();
        for (String key : new String[]{"listDate", "issueUpLimit", "issueDownLimit", "issueShares", "purchaseEndDate"}) {
            if (ipo.has(key)) i.add(key, ipo.get(key));
        }
        i.addProperty("applyDeadline", !buying(ipo));
        i.addProperty("availableToOrder", buying(ipo));
        i.addProperty("availableAmount", BrokerAccounts.money(accounts.buyingPower(a)));
        i.addProperty("minAmount", BrokerAccounts.money(MIN_AMOUNT));
        i.addProperty("charge", BrokerAccounts.money(CHARGE));
        i.addProperty("currency", a.currency());
        i.addProperty("offeringType", "IPO");
        i.addProperty("showPriceType", "ISSUE_PRICE");
        i.addProperty("source", "TalvidorIPO");
        boolean open = Boolean.TRUE.equals(opened.get(a.secAccountId()));
        i.addProperty("openTalvidorPartnerUser", open);
        i.addProperty("openPartnerUser", open);
        synchronized (accounts) {
            for (Subscription s : subscriptions(a)) {
                if (open(s) && s.tickerId.equals(ipo.get("tickerId").getAsString())) {
                    i.addProperty("orderStatus", true);
                    i.addProperty("orderId", s.id);
                }
            }
        }
        return i;
    }

    // ---- subscriptions

    private List<Subscription> subscriptions(BrokerAccounts.Account a) {
        return orders.computeIfAbsent(a.secAccountId(), k -> new ArrayList<>());
    }

    private Subscription subscription(BrokerAccounts.Account a, String id) throws Routes.ApiError {
        synchronized (accounts) {
            for (Subscription s : subscriptions(a)) {
                if (s.id.equals(id)) return s;
            }
        }
        throw new Routes.ApiError(404, "trade.order.not.exist", "no IPO order " + id);
    }

    private static boolean open(Subscription s) {
        return "PENDING".equals(s.status);
    }

    private static BigDecimal amount(Routes.Request r) throws Routes.ApiError {
        try {
            return new BigDecimal(r.param("requestAmount", "0"));
        } catch (NumberFormatException e) {
            throw new Routes.ApiError(400, "trade.ipo.amount", "no amount");
        }
    }

    /**
     * A subscription needs an IPO that takes them, at least the least amount, and buying power
     * for it and its fee (less what the subscription it replaces already holds).
     */
    private void check(BrokerAccounts.Account a, JsonObject ipo, BigDecimal amount, Subscription replaced) throws Routes.ApiError {
        if (!buying(ipo)) {
            throw new Routes.ApiError(400, "trade.talvidor.IPO_OUT_OF_ACTIVE_WINDOW_VALIDITY", "the IPO takes no subscriptions");
        }
        if (amount.compareTo(MIN_AMOUNT) < 0) {
            throw new Routes.ApiError(400, "trade.ipo.amount.too.small", "the amount must be at least " + BrokerAccounts.money(MIN_AMOUNT));
        }
        BigDecimal power = accounts.buyingPower(a).add(replaced == null ? BigDecimal.ZERO : replaced.amount.add(CHARGE));
        if (amount.add(CHARGE).compareTo(power) > 0) {
            throw new Routes.ApiError(400, "trade.insufficient.buying.power", "the buying power is " + BrokerAccounts.money(power));
        }
    }

    /** The money that pending subscriptions hold back from buying. */
    BigDecimal held(BrokerAccounts.Account a) {
        BigDecimal held = BigDecimal.ZERO;
        for (Subscription s : subscriptions(a)) {
            if (open(s)) held = held.add(s.amount).add(CHARGE);
        }
        return held;
    }

    /** The subscriptions that wait for their allocation. */
    int pending(BrokerAccounts.Account a) {
        int n = 0;
        for (Subscription s : subscriptions(a)) {
            if (open(s)) n++;
        }
        return n;
    }

    /**
     * One subscription (IpoOrder): the amount asked for, the shares it may buy at the ends of the
     * price range, the offering's dates, and whether it can still be changed.
     */
    private JsonObject orderJson(Subscription s) throws Routes.ApiError {
        JsonObject ipo = ipo(s.tickerId);
        JsonObject o = new JsonObject();
        o.addProperty("id", s.id);
        o.addProperty("tickerId", s.tickerId);
        o.add("ticker", ticker(ipo));
        o.addProperty("requestAmount", BrokerAccounts.money(s.amount));
        o.addProperty("allocateAmount", "0.00");
        o.addProperty("allocateQuantity", "0");
        o.addProperty("status", s.status);
        o.addProperty("statusName", "PENDING".equals(s.status) ? "Pending" : "Cancelled");
        o.addProperty("placeTime", BrokerAccounts.time(s.placeTime));
        o.addProperty("currency", "USD");
        o.addProperty("currencyCode", "USD");
        o.addProperty("charge", BrokerAccounts.money(CHARGE));
        o.addProperty("source", s.source);
        o.addProperty("ipoType", "IPO");
        BigDecimal low = ipo.has("issueDownLimit") ? new BigDecimal(ipo.get("issueDownLimit").getAsString()) : null;
        BigDecimal high = ipo.has("issueUpLimit") ? new BigDecimal(ipo.get("issueUpLimit").getAsString()) : null;
        if (low != null && high != null) {
            o.addProperty("minExpectQuantity", s.amount.divide(high, 0, RoundingMode.DOWN).toPlainString());
            o.addProperty("maxExpectQuantity", s.amount.divide(low, 0, RoundingMode.DOWN).toPlainString());
        }
        boolean canOperate = open(s) && buying(ipo);
        o.addProperty("canOperate", canOperate);
        o.addProperty("canCancel", canOperate);
        o.addProperty("canModify", canOperate);
        JsonObject detail = new JsonObject();
        if (low != null) detail.addProperty("minPrice", low.toPlainString());
        if (high != null) detail.addProperty("maxPrice", high.toPlainString());
        if (ipo.has("listDate")) detail.add("listDate", ipo.get("listDate"));
        if (ipo.has("purchaseEndDate")) detail.add("closeDate", ipo.get("purchaseEndDate"));
        detail.addProperty("includeWarrant", 0);
        o.add("ipoInfo", detail);
        return o;
    }
}
