// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the brokerage accounts of data/broker.json, which
 * the brokerage routes read and change. Each account keeps its row for the account list, its
 * trading password, cash and positions while the server runs; a user reaches the accounts whose
 * secAccountId users.json lists under brokerAccounts.
 */
public class BrokerAccounts {

    /**
     * One brokerage account as the data file gives it, with its cash and its positions by ticker.
     */
    public static class Account {
        final JsonObject row;
        final JsonObject settings;
        BigDecimal cash;
        final Map<String, Holding> positions = new LinkedHashMap<>();

        Account(JsonObject settings) {
            this.settings = settings;
            this.row = settings.getAsJsonObject("account");
            cash = new BigDecimal(settings.get("cash").getAsString());
            for (JsonElement e : settings.getAsJsonArray("positions")) {
                JsonObject p = e.getAsJsonObject();
                Holding h = new Holding();
                h.quantity = new BigDecimal(p.get("quantity").getAsString());
                h.cost = h.quantity.multiply(new BigDecimal(p.get("costPrice").getAsString()));
                positions.put(p.get("tickerId").getAsString(), h);
            }
        }

        public long secAccountId() {
            return row.get("secAccountId").getAsLong();
        }

        public String currency() {
            return settings.get("currency").getAsString();
        }
    }

    /**
     * A holding of one ticker: its quantity and what it cost.
     */
    public static class Holding {
        BigDecimal quantity = BigDecimal.ZERO;
        BigDecimal cost = BigDecimal.ZERO;
    }

    private final UserApi users;
    private final List<Account> accounts = new ArrayList<>();

    public BrokerAccounts(UserApi users, JsonObject data) {
        this.users = users;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            accounts.add(new Account(e.getAsJsonObject()));
        }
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
}
