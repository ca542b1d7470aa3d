// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: what the trade tab's account card asks of a US-style
 * account beside its overview (the {broker} segment is the broker path of the app's trade
 * interfaces): today's profit by ticker, the credit and operation messages (none in the data), the
 * monitor's prompt (none), the tips of an account with no trading password yet (none) and the
 * broker's configuration values (none set, so the app keeps its own defaults), and the daily
 * window in which crypto orders pause; and the message settings' switch for news of IPO offerings
 * (off until switched on, kept while the server runs).
 */
public class BrokerTradeHomeApi {

    private static final String BASE = "api/trading/v1/";

    private final BrokerAccounts accounts;
    private final MarketData market;
    private final JsonObject data;
    /** The accounts whose holder asked to be told of new IPO offerings (the message settings' switch). */
    private final Set<Long> newOfferingSubscribers = ConcurrentHashMap.newKeySet();

    public BrokerTradeHomeApi(BrokerAccounts accounts, MarketData market, JsonObject data) {
        this.accounts = accounts;
        this.market = market;
        this.data = data;
    }

    public void register(Routes routes) {
        routes.get(BASE + "{broker}/profitloss/account/todaySummary", r -> todaySummary(accounts.account(r)));
        routes.get(BASE + "{broker}/asset/creditMessage", r -> {
            // A cash account has no credit to report on: no status, no message.
            accounts.account(r);
            JsonObject message = new JsonObject();
            message.add("creditStatus", null);
            message.add("message", null);
            return message;
        });
        routes.post(BASE + "{broker}/asset/updateCreditMessageDisplayTime", r -> {
            accounts.account(r);
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return result;
        });
        routes.get(BASE + "{broker}/account/getLampMessage", r -> {
            accounts.account(r);
            JsonObject messages = new JsonObject();
            messages.add("lampMessageList", new JsonArray());
            messages.add("popMessageList", new JsonArray());
            return messages;
        });
        routes.get(BASE + "talvidor/assistant/monitor/alert", r -> {
            // No prompt: frequency -1 is the app's own "none".
            accounts.account(r);
            JsonObject prompt = new JsonObject();
            prompt.addProperty("title", "");
            prompt.addProperty("subTitle", "");
            prompt.addProperty("content", "");
            prompt.addProperty("action", "");
            prompt.addProperty("frequency", -1);
            return prompt;
        });
        routes.get(BASE + "{broker}/asset/arriveTips", r -> {
            accounts.account(r);
            return new JsonObject();
        });
        routes.get(BASE + "{broker}/ipo/user/getNewOfferingSubscribe", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            JsonObject result = new JsonObject();
            result.addProperty("result", newOfferingSubscribers.contains(a.secAccountId()));
            return result;
        });
        routes.post(BASE + "{broker}/ipo/user/subscribeNewOffering", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            if ("1".equals(r.param("status"))) newOfferingSubscribers.add(a.secAccountId());
            else newOfferingSubscribers.remove(a.secAccountId());
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return result;
        });
        routes.get(BASE + "{broker}/crypto/getCryptoSuspendTime", r -> {
            // The daily pause of crypto orders (broker.json's cryptoSuspendTime).
            JsonObject time = data.getAsJsonObject("cryptoSuspendTime").deepCopy();
            time.remove("_comment");
            return time;
        });
        routes.post(BASE + "{broker}/config/getConfigs", r -> {
            accounts.account(r);
            return new JsonObject();
        });
    }

    /**
     * Today's profit of the account (DayProfitLossBean): the whole in the base currency and, for
     * each holding, its quantity, price, today's profit, what today's sales realised and its rate on the value it started the
     * day with.
     */
    private JsonObject todaySummary(BrokerAccounts.Account a) {
        JsonObject capital = accounts.capital(a, null);
        JsonObject account = new JsonObject();
        account.addProperty("secAccountId", a.row.get("secAccountId").getAsLong());
        account.add("proftilossBase", capital.get("dayProfitLossBase"));
        JsonArray tickers = new JsonArray();
        BrokerAccounts.Book dayStart = accounts.book(a, accounts.endOf(accounts.previous(accounts.today())));
        for (Map.Entry<String, BrokerAccounts.Holding> e : accounts.book(a).holdings.entrySet()) {
            if (e.getValue().quantity.signum() == 0) continue;
            MarketData.Ticker t = market.get(e.getKey());
            if (t == null) continue;
            BigDecimal price = BigDecimal.valueOf(market.price(t));
            BigDecimal day = accounts.dayProfitOf(a, e.getKey());
            BigDecimal started = price.multiply(e.getValue().quantity).subtract(day);
            JsonObject ticker = new JsonObject();
            ticker.addProperty("tickerId", e.getKey());
            ticker.addProperty("quantity", e.getValue().quantity.toPlainString());
            ticker.addProperty("realPrice", BrokerAccounts.money(price));
            ticker.addProperty("dayProfitLoss", BrokerAccounts.money(day));
            ticker.addProperty("dayProfitLossBase", BrokerAccounts.money(day));
            BrokerAccounts.Holding was = dayStart.holdings.get(e.getKey());
            BigDecimal realized = e.getValue().realized.subtract(was == null ? BigDecimal.ZERO : was.realized);
            ticker.addProperty("dayRealizedProfitloss", BrokerAccounts.money(realized));
            ticker.addProperty("dayYeildRateBase", BrokerAccounts.ratio(day, started));
            ticker.addProperty("isRefresh", false);
            tickers.add(ticker);
        }
        JsonObject summary = new JsonObject();
        summary.add("account", account);
        summary.add("tickers", tickers);
        return summary;
    }
}
