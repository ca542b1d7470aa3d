// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the trade home's list of the user's brokerage accounts
 * with their totals, the account the user trades with by default, whether tickers trade in
 * fractions and the user's trade features (GlobalTradeApiInterface, whose paths the AU interface
 * shares), from the accounts of data/broker.json and the users' features of data/users.json.
 */
public class GlobalTradeMoreApi {

    /** The app's currency ids of the currencies the accounts keep. */
    private static final Map<String, Integer> CURRENCY_IDS = Map.of("USD", 247, "HKD", 1, "CNH", 2, "AUD", 159, "ZAR", 262);

    private final UserApi users;
    private final BrokerAccounts accounts;
    private final MarketData market;
    /** userId of each user to the secAccountId the user chose to trade with by default. */
    private final Map<String, Long> defaults = new ConcurrentHashMap<>();

    public GlobalTradeMoreApi(UserApi users, BrokerAccounts accounts, MarketData market) {
        this.users = users;
        this.accounts = accounts;
        this.market = market;
    }

    public void register(Routes routes) {
        // The user's accounts with their net value and unrealized gain (AccountBalanceResponse),
        // and the totals of those kept in the first account's currency.
        routes.get("api/trading/v1/global/home", r -> {
            List<BrokerAccounts.Account> mine = accounts.of(r);
            String currency = mine.isEmpty() ? "USD" : mine.get(0).currency();
            BigDecimal net = BigDecimal.ZERO, unrealized = BigDecimal.ZERO, cost = BigDecimal.ZERO;
            JsonArray list = new JsonArray();
            for (BrokerAccounts.Account a : mine) {
                JsonObject capital = accounts.capital(a, a.currency());
                JsonObject info = new JsonObject();
                info.addProperty("secAccountId", a.secAccountId());
                info.add("brokerId", a.row.get("brokerId"));
                info.add("brokerAccountId", a.row.get("brokerAccountId"));
                info.addProperty("currency", a.currency());
                if (CURRENCY_IDS.containsKey(a.currency())) info.addProperty("currencyId", CURRENCY_IDS.get(a.currency()));
                for (String key : new String[]{"netLiquidation", "unrealizedProfitLoss", "unrealizedProfitLossRate", "unrealizedProfitLossBase",
                        "totalProfitLoss", "dayProfitLoss", "totalCost"}) {
                    info.add(key, capital.get(key));
                }
                info.add("totalProfitLossRate", capital.get("totalProfitLossRatio"));
                list.add(info);
                if (a.currency().equals(currency)) {
                    net = net.add(new BigDecimal(capital.get("netLiquidation").getAsString()));
                    unrealized = unrealized.add(new BigDecimal(capital.get("unrealizedProfitLoss").getAsString()));
                    cost = cost.add(new BigDecimal(capital.get("totalCost").getAsString()));
                }
            }
            JsonObject result = new JsonObject();
            result.addProperty("netLiquidation", BrokerAccounts.money(net));
            result.addProperty("unrealizedProfitLoss", BrokerAccounts.money(unrealized));
            result.addProperty("unrealizedProfitLossRate", BrokerAccounts.ratio(unrealized, cost));
            if (CURRENCY_IDS.containsKey(currency)) result.addProperty("currencyId", CURRENCY_IDS.get(currency));
            result.add("accounts", list);
            return result;
        });
        // The account the user trades with by default: one of the user's own (ApiResponse2).
        routes.post("api/trade/account/{secAccountId}/asDefault", r -> {
            String id = r.pathVars.get("secAccountId");
            for (BrokerAccounts.Account a : accounts.of(r)) {
                if (String.valueOf(a.secAccountId()).equals(id)) {
                    defaults.put(users.user(r).get("userId").getAsString(), a.secAccountId());
                    JsonObject result = new JsonObject();
                    result.addProperty("success", true);
                    result.addProperty("code", "200");
                    result.addProperty("msg", "");
                    return result;
                }
            }
            throw new Routes.ApiError(404, "trade.account.not.exist", "no account " + id + " of yours");
        });
        // Whether each ticker of the body (a JSON list of ids) trades in fractions of a share
        // (TickerFractionInfo): the stocks and funds do, indices and coins do not.
        routes.post("api/trading/v1/global/ticker/fract", r -> {
            JsonArray out = new JsonArray();
            JsonElement body = r.jsonBody();
            if (body.isJsonArray()) {
                for (JsonElement e : body.getAsJsonArray()) {
                    MarketData.Ticker t = market.get(e.getAsString());
                    JsonObject info = new JsonObject();
                    info.addProperty("tickerId", e.getAsString());
                    info.addProperty("canFract", t != null && "stock".equals(t.identity.get("template").getAsString()));
                    out.add(info);
                }
            }
            return out;
        });
        // Each trade feature the body asks for (features) with whether it is on for the user
        // (UserFeatureBean): on when the user's features in the data file switch it on.
        routes.post("api/trading/v1/global/user/enabledFeatures", r -> {
            JsonObject user = users.user(r);
            JsonObject on = user.has("features") ? user.getAsJsonObject("features") : new JsonObject();
            JsonArray out = new JsonArray();
            JsonElement asked = r.json().get("features");
            if (asked != null && asked.isJsonArray()) {
                for (JsonElement e : asked.getAsJsonArray()) {
                    JsonObject bean = new JsonObject();
                    bean.add("feature", e);
                    bean.addProperty("enabled", on.has(e.getAsString()) && on.get(e.getAsString()).getAsBoolean());
                    out.add(bean);
                }
            }
            return out;
        });
    }
}
