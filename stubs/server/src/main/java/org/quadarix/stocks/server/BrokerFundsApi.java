// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the money of a brokerage account (the cash
 * activity and currency exchange calls of the regional trade APIs). The cash activity lists the
 * account's ledger, newest first, with the balance of its currency after each line, filtered by
 * type; the exchange quotes the rates of data/broker.json between the account's currencies
 * (signed, so that an order must use the rate quoted) and an exchange moves the cash of both
 * currencies in the ledger.
 */
public class BrokerFundsApi {

    private static final String BASE = "api/trading/v1/";
    /** The ledger's types as the cash activity's type filter offers them, with their names. */
    private static final Map<String, String> TYPES = new LinkedHashMap<>();

    static {
        TYPES.put("all", "All");
        TYPES.put("DEPOSIT", "Deposit");
        TYPES.put("WITHDRAW", "Withdrawal");
        TYPES.put("BUY", "Buy");
        TYPES.put("SELL", "Sell");
        TYPES.put("EXCHANGE", "Currency exchange");
    }

    private final BrokerAccounts accounts;
    private final MarketData market;

    public BrokerFundsApi(BrokerAccounts accounts, MarketData market) {
        this.accounts = accounts;
        this.market = market;
    }

    public void register(Routes routes) {
        routes.post(BASE + "global/sg/cash_activity/list", r -> activity(accounts.account(r), r));
        routes.get(BASE + "currencyex/rates", r -> rates(accounts.account(r)));
        routes.post(BASE + "currencyex/exchange", r -> exchange(accounts.account(r), r));
        routes.get(BASE + "talvidor/funding/transfer/summary", r -> transfers(accounts.account(r)));
    }

    /**
     * The transfers page's overview (TransferAccountOverview): the account's deposits and
     * withdrawals so far; it has no linked bank accounts (its money moves through the broker's
     * web pages) and no transfer pending.
     */
    private JsonObject transfers(BrokerAccounts.Account a) {
        int count = 0;
        synchronized (accounts) {
            for (BrokerAccounts.Entry e : a.ledger) {
                if ("DEPOSIT".equals(e.type) || "WITHDRAW".equals(e.type)) count++;
            }
        }
        JsonObject overview = new JsonObject();
        overview.addProperty("bankAccountNum", 0);
        overview.addProperty("transferNum", count);
        overview.add("bankAccountList", new JsonArray());
        overview.add("recentActivityList", new JsonArray());
        return overview;
    }

    /**
     * One page of the cash activity (CapitalDetails): the type filter the page offers, and the
     * ledger lines of the chosen types (conditions [{key: "type", values: [...]}]; none or "all":
     * every type) between startDate and endDate (yyyy-MM-dd, when given), after the line whose
     * id is offset, pageSize of them.
     */
    private JsonObject activity(BrokerAccounts.Account a, Routes.Request r) {
        JsonObject body = r.json();
        List<String> types = new ArrayList<>();
        if (body.has("conditions")) {
            for (JsonElement group : body.getAsJsonArray("conditions")) {
                JsonObject g = group.getAsJsonObject();
                if (!"type".equals(g.get("key").getAsString())) continue;
                for (JsonElement v : g.getAsJsonArray("values")) types.add(v.getAsString());
            }
        }
        boolean all = types.isEmpty() || types.contains("all");
        String start = r.param("startDate", "");
        String end = r.param("endDate", "");
        String offset = r.param("offset", "");
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));

        // The balance of each line's currency after it, in ledger order.
        Map<BrokerAccounts.Entry, BigDecimal> balances = new LinkedHashMap<>();
        Map<String, BigDecimal> running = new LinkedHashMap<>();
        List<BrokerAccounts.Entry> ledger;
        synchronized (accounts) {
            ledger = new ArrayList<>(a.ledger);
        }
        for (BrokerAccounts.Entry e : ledger) {
            balances.put(e, running.merge(e.currency, e.amount, BigDecimal::add));
        }
        JsonArray items = new JsonArray();
        boolean skipping = !offset.isEmpty();
        for (int i = ledger.size() - 1; i >= 0 && items.size() < pageSize; i--) {
            BrokerAccounts.Entry e = ledger.get(i);
            if (skipping) {
                skipping = !e.id.equals(offset);
                continue;
            }
            String day = BrokerAccounts.time(e.time).substring(0, 10);
            if (!all && !types.contains(e.type)) continue;
            if (!start.isEmpty() && day.compareTo(start.substring(0, 10)) < 0) continue;
            if (!end.isEmpty() && day.compareTo(end.substring(0, 10)) > 0) continue;
            JsonObject item = new JsonObject();
            item.addProperty("name", TYPES.get(e.type));
            item.addProperty("categoryName", TYPES.get(e.type));
            item.addProperty("description", describe(e));
            item.addProperty("status", e.status);
            item.addProperty("amount", BrokerAccounts.money(e.amount));
            item.addProperty("totalAmount", BrokerAccounts.money(e.amount.abs()));
            item.addProperty("balance", BrokerAccounts.money(balances.get(e)));
            item.addProperty("currency", e.currency);
            item.addProperty("occurredTime", BrokerAccounts.time(e.time));
            item.addProperty("offset", e.id);
            items.add(item);
        }
        JsonArray conditions = new JsonArray();
        JsonObject typeGroup = new JsonObject();
        typeGroup.addProperty("groupKey", "type");
        typeGroup.addProperty("groupName", "Type");
        typeGroup.addProperty("multiple", false);
        JsonArray choices = new JsonArray();
        TYPES.forEach((value, name) -> {
            JsonObject c = new JsonObject();
            c.addProperty("name", name);
            c.addProperty("value", value);
            choices.add(c);
        });
        typeGroup.add("items", choices);
        conditions.add(typeGroup);
        JsonObject page = new JsonObject();
        page.addProperty("updateTime", BrokerAccounts.time(accounts.now()));
        page.addProperty("currencyId", currencyId(a.currency()));
        page.add("filterConditions", conditions);
        page.add("items", items);
        return page;
    }

    private String describe(BrokerAccounts.Entry e) {
        if (e.tickerId == null) return TYPES.get(e.type) + " " + e.currency;
        MarketData.Ticker t = market.get(e.tickerId);
        return (t == null ? e.tickerId : t.symbol()) + " " + e.quantity.abs().toPlainString() + " @ " + BrokerAccounts.money(e.price);
    }

    private int currencyId(String code) {
        for (MarketData.Ticker t : market.all()) {
            if (code.equals(t.identity.get("currencyCode").getAsString())) return t.identity.get("currencyId").getAsInt();
        }
        return 0;
    }

    /** The currencies the account can exchange between: its base currency and those of its rates. */
    private static List<String> currencies(BrokerAccounts.Account a) {
        List<String> list = new ArrayList<>();
        list.add(a.currency());
        JsonObject rates = a.settings.getAsJsonObject("exchangeRates");
        if (rates != null) list.addAll(rates.keySet());
        return list;
    }

    /** The rate from one currency to another: units of the second per unit of the first. */
    private static BigDecimal rate(BrokerAccounts.Account a, String from, String to) {
        return a.rate(to).divide(a.rate(from), 6, RoundingMode.HALF_UP);
    }

    private static String signature(BrokerAccounts.Account a, String from, String to, BigDecimal rate) {
        return UserApi.md5(a.secAccountId() + ":" + from + ":" + to + ":" + rate.toPlainString());
    }

    /**
     * For each of the account's currencies, the cash that can be exchanged and the rate to each
     * other currency (ExchangeRate2 list).
     */
    private JsonArray rates(BrokerAccounts.Account a) {
        BrokerAccounts.Book book = accounts.book(a);
        JsonArray list = new JsonArray();
        for (String from : currencies(a)) {
            JsonObject source = new JsonObject();
            source.addProperty("source", from);
            BigDecimal available = from.equals(a.currency()) ? accounts.buyingPower(a) : book.cash(from);
            source.addProperty("availableBalance", BrokerAccounts.money(available));
            JsonArray pairs = new JsonArray();
            for (String to : currencies(a)) {
                if (to.equals(from)) continue;
                BigDecimal rate = rate(a, from, to);
                JsonObject pair = new JsonObject();
                pair.addProperty("target", to);
                pair.addProperty("rate", rate.toPlainString());
                pair.addProperty("minAmount", "1");
                pair.addProperty("signature", signature(a, from, to, rate));
                pair.addProperty("maxExpireSecond", 60);
                pair.addProperty("expireIntervalSecond", 10);
                pairs.add(pair);
            }
            source.add("ratePairs", pairs);
            list.add(source);
        }
        return list;
    }

    /**
     * Exchanges fromAmount of fromCurrency into toCurrency at the quoted rate: the rate must be
     * the one the server quotes (its signature), and the cash must cover the amount.
     */
    private JsonObject exchange(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        String from = r.param("fromCurrency", "");
        String to = r.param("toCurrency", "");
        if (!currencies(a).contains(from) || !currencies(a).contains(to) || from.equals(to)) {
            throw new Routes.ApiError(400, "trade.exchange.currency", "this account cannot exchange " + from + " into " + to);
        }
        BigDecimal rate = rate(a, from, to);
        String signature = r.param("signature");
        String given = r.param("rate", "");
        if ((signature != null && !signature.equals(signature(a, from, to, rate)))
                || given.isEmpty() || new BigDecimal(given).compareTo(rate) != 0) {
            throw new Routes.ApiError(400, "trade.exchange.rate.expired", "the rate has changed; please ask again");
        }
        BigDecimal amount = new BigDecimal(r.param("fromAmount", "0"));
        if (amount.signum() <= 0) throw new Routes.ApiError(400, "trade.amount.invalid", "the amount must be above 0");
        if (from.equals(a.currency()) && amount.compareTo(accounts.buyingPower(a)) > 0) {
            throw new Routes.ApiError(400, "trade.cash.insufficient", "not enough cash");
        }
        BrokerAccounts.Entry out;
        synchronized (accounts) {
            out = accounts.transfer(a, "EXCHANGE", from, amount.negate());
            accounts.transfer(a, "EXCHANGE", to, amount.multiply(rate).setScale(2, RoundingMode.DOWN));
        }
        JsonObject result = new JsonObject();
        result.addProperty("id", out.id);
        return result;
    }
}
