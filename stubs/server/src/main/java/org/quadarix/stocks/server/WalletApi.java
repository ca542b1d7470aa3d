// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.time.Instant;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the users' reward-cash wallets (WalletApiInterface),
 * one a currency, from the entries of data/account.json's wallet (a wallet's balance is the sum of
 * its entries). A withdrawal to one of the user's withdrawal accounts (the wallet's accounts, which
 * AccountApi keeps) is kept as a new entry going out, so it is listed and lowers the wallet.
 */
public class WalletApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx");

    private final JsonObject wallet;
    private final UserApi users;
    private final AccountApi accountApi;
    /** The requestId of each withdrawal taken, so that a resent one is taken once. */
    private final Set<String> requests = ConcurrentHashMap.newKeySet();

    public WalletApi(JsonObject account, UserApi users, AccountApi accountApi) {
        this.wallet = account.getAsJsonObject("wallet");
        this.users = users;
        this.accountApi = accountApi;
    }

    public void register(Routes routes) {
        // The user's wallets (WalletListResult): each currency with its balance.
        routes.get("api/wallet/list", r -> {
            JsonArray list = new JsonArray();
            for (Map.Entry<String, BigDecimal> w : balances(users.user(r)).entrySet()) {
                JsonObject bean = new JsonObject();
                bean.addProperty("currencySymbol", w.getKey());
                bean.addProperty("amounts", w.getValue().setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                list.add(bean);
            }
            JsonObject result = new JsonObject();
            result.add("walletList", list);
            return result;
        });
        // A wallet's money in and out (WalletHistoryResult), newest first, a page of pageSize
        // (page from 1).
        routes.get("api/wallet/detail/{currencySymbol}", r -> {
            List<JsonObject> entries = entries(users.user(r), r.pathVars.get("currencySymbol"));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            int page = Math.max(1, Integer.parseInt(r.param("page", "1")));
            JsonArray list = new JsonArray();
            for (int i = entries.size() - 1 - (page - 1) * pageSize; i >= 0 && list.size() < pageSize; i--) {
                JsonObject e = entries.get(i);
                BigDecimal amount = new BigDecimal(e.get("amount").getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("type", 8001);
                item.add("tip", e.get("tip"));
                item.addProperty("createStamp", ZonedDateTime.parse(e.get("time").getAsString(), TIME).toInstant().toEpochMilli());
                item.addProperty("amount", amount.abs().setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
                item.addProperty("income", amount.signum() > 0);
                list.add(item);
            }
            JsonObject result = new JsonObject();
            result.add("detailList", list);
            return result;
        });
        // What a withdrawal starts from (PreDrawCashResult): the balance, the least that may be
        // withdrawn, the user's first withdrawal account and verified names.
        routes.get("api/wallet/preDrawCash/{currencySymbol}", r -> {
            JsonObject user = users.user(r);
            String currency = r.pathVars.get("currencySymbol");
            JsonObject result = new JsonObject();
            result.addProperty("amounts", balance(user, currency).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
            result.addProperty("limit", minimum(currency).toPlainString());
            JsonObject info = new JsonObject();
            info.addProperty("symbol", currency);
            result.add("currencyInfo", info);
            JsonArray accounts = accountApi.withdrawAccounts(user, "");
            result.add("drawAccount", accounts.isEmpty() ? null : accounts.get(0));
            result.add("realNameList", accountApi.realNames(user));
            return result;
        });
        routes.post("api/wallet/drawCash", this::drawCash);
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private List<JsonObject> entries(JsonObject user, String currency) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : wallet.getAsJsonArray("entries")) {
            JsonObject entry = e.getAsJsonObject();
            if (entry.get("userId").getAsString().equals(id(user)) && (currency == null || entry.get("currency").getAsString().equals(currency))) {
                out.add(entry);
            }
        }
        return out;
    }

    private Map<String, BigDecimal> balances(JsonObject user) {
        Map<String, BigDecimal> out = new LinkedHashMap<>();
        for (JsonObject e : entries(user, null)) {
            out.merge(e.get("currency").getAsString(), new BigDecimal(e.get("amount").getAsString()), BigDecimal::add);
        }
        return out;
    }

    private BigDecimal balance(JsonObject user, String currency) {
        return balances(user).getOrDefault(currency, BigDecimal.ZERO);
    }

    private BigDecimal minimum(String currency) {
        JsonObject minimum = wallet.getAsJsonObject("minimum");
        return minimum.has(currency) ? new BigDecimal(minimum.get(currency).getAsString()) : BigDecimal.ZERO;
    }

    /**
     * A withdrawal (DrawCashBody: accountNo, amount, requestId, pin). The cash page fills the
     * body's fields with the wallet's currency, the withdrawal account's id and the amount, in
     * the order its presenter takes them, so each is found by what it is: the value naming one of
     * the user's wallets, the one naming one of the user's withdrawal accounts, and the number.
     */
    private synchronized Object drawCash(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        Map<String, BigDecimal> balances = balances(user);
        String currency = null, accountId = null;
        BigDecimal amount = null;
        JsonObject target = null;
        for (String key : new String[]{"accountNo", "amount", "pin"}) {
            String value = r.param(key, "");
            if (balances.containsKey(value)) {
                currency = value;
                continue;
            }
            for (JsonElement a : accountApi.withdrawAccounts(user, "")) {
                if (a.getAsJsonObject().get("id").getAsString().equals(value)) {
                    accountId = value;
                    target = a.getAsJsonObject();
                }
            }
            if (value.equals(accountId)) continue;
            try {
                amount = new BigDecimal(value);
            } catch (NumberFormatException ignored) {
                // Not the amount.
            }
        }
        if (currency == null) throw new Routes.ApiError(400, "wallet.not.exist", "no such wallet");
        if (target == null) throw new Routes.ApiError(400, "wallet.account.not.exist", "no such withdrawal account");
        if (amount == null || amount.signum() <= 0) throw new Routes.ApiError(400, "wallet.amount.invalid", "no amount to withdraw");
        if (amount.compareTo(minimum(currency)) < 0) {
            throw new Routes.ApiError(400, "wallet.amount.too.small", "at least " + minimum(currency).toPlainString() + " " + currency + " may be withdrawn");
        }
        if (amount.compareTo(balances.get(currency)) > 0) throw new Routes.ApiError(400, "wallet.balance.not.enough", "the wallet holds less");
        String requestId = r.param("requestId", "");
        if (!requestId.isEmpty() && !requests.add(id(user) + ":" + requestId)) return new JsonPrimitive("success");
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", id(user));
        entry.addProperty("currency", currency);
        entry.addProperty("amount", amount.negate().setScale(2, java.math.RoundingMode.HALF_UP).toPlainString());
        entry.addProperty("tip", "Withdrawal to " + target.get("account").getAsString());
        entry.addProperty("time", TIME.format(Instant.now().atZone(MarketData.NEW_YORK)));
        wallet.getAsJsonArray("entries").add(entry);
        return new JsonPrimitive("success");
    }
}
