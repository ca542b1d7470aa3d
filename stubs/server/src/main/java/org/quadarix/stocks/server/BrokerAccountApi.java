// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;

/**
 * Replacement server for the app's own APIs: the signed-in user's brokerage accounts and their
 * overview (the regional trade APIs share these paths: TRADEAPI_AU, SG, GLOBAL ...). The account
 * list by which the app shows its trade tab (getSecAccountList) holds the accounts of
 * data/broker.json that the user's "brokerAccounts" in users.json name; a user with none (a paper
 * account only) gets an empty list, and the tab is displayed only to a user with an account. The
 * assets summary, account details, home card and net value trend are computed by
 * {@link BrokerAccounts} from the account's ledger and the session's prices; the account's
 * agreements, feature list and broker settings are those of the data file (none to sign, no test
 * features).
 */
public class BrokerAccountApi {

    private final BrokerAccounts accounts;

    public BrokerAccountApi(BrokerAccounts accounts) {
        this.accounts = accounts;
    }

    public void register(Routes routes) {
        routes.get("api/trading/v1/global/tradetab/display", r -> {
            JsonArray summaries = new JsonArray();
            for (BrokerAccounts.Account a : accounts.of(r)) {
                summaries.add(a.row.deepCopy());
            }
            JsonObject result = new JsonObject();
            result.add("summaries", summaries);
            result.addProperty("tradeTabDisplay", summaries.size() > 0);
            return result;
        });
        routes.get("api/trading/v1/assets/summary", r -> summary(accounts.account(r), r.param("currency")));
        routes.get("api/trading/v1/order/open_order_count", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            JsonObject result = new JsonObject();
            result.addProperty("count", (int) accounts.allOrders(a).stream().filter(BrokerAccounts.Order::working).count());
            return result;
        });
        routes.get("api/trading/v1/global/account/together/info_v1", r -> details(accounts.account(r), r.param("currency")));
        routes.get("api/trading/v1/talvidor/account/summary", r -> accountSummary(accounts.account(r)));
        routes.get("api/trading/v1/profitloss/account/capital", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            JsonObject capital = accounts.capital(a, null);
            JsonObject card = new JsonObject();
            for (String key : new String[]{"dayProfitLoss", "dayProfitLossBase", "dayProfitLossRate", "currency", "unrealizedProfitLoss",
                    "unrealizedProfitLossRate", "netLiquidation"}) {
                card.add(key, capital.get(key));
            }
            card.add("positions", accounts.groups(a));
            return card;
        });
        routes.get("api/trading/v1/profitloss/account/netLiquidationTrend", r -> trend(accounts.account(r),
                r.param("startDate"), r.param("endDate")));
        routes.get("api/trading/v1/global/application/user_mark", r -> {
            // Whether the account holder is a local (not a foreign) customer.
            BrokerAccounts.Account a = accounts.account(r);
            return new JsonPrimitive(!"FOREIGN".equals(a.row.get("customerType").getAsString()));
        });
        routes.get("api/trading/v1/webull/account/checkTaxBillPermission", r -> {
            // Whether the account has tax bills to show (taxBills in the data file; none unless set).
            BrokerAccounts.Account a = accounts.account(r);
            return new JsonPrimitive(a.settings.has("taxBills") && a.settings.get("taxBills").getAsBoolean());
        });
        routes.get("api/trading/v1/talvidor/account/restriction/result", r -> {
            // Whether the account's money or trading is restricted (RestrictionInfo): by the code
            // asked for, or by any, among the account's restrictions in the data file.
            BrokerAccounts.Account a = accounts.account(r);
            String code = r.param("restrictionCode", "");
            boolean restricted = false;
            if (a.settings.has("restrictions")) {
                for (JsonElement e : a.settings.getAsJsonArray("restrictions")) restricted |= code.isEmpty() || code.equals(e.getAsString());
            }
            JsonObject info = new JsonObject();
            info.addProperty("hasRestriction", restricted);
            return info;
        });
        routes.get("api/trading/v1/global/agreement/all", r -> {
            accounts.account(r);
            return new JsonArray();
        });
        routes.get("api/trading/v1/global/agreement/info", r -> {
            accounts.account(r);
            JsonObject config = new JsonObject();
            config.addProperty("enable", false);
            return config;
        });
        routes.get("api/trading/v1/global/in_white_list", r -> {
            accounts.account(r);
            return new JsonArray();
        });
        routes.post("api/trading/v1/global/broker/config", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            JsonObject settings = new JsonObject();
            settings.add("gtcExpireDays", a.settings.get("gtcExpireDays"));
            return settings;
        });
    }

    /**
     * The assets summary (WbAssetsSummaryInfo): the capital (in the currency asked for), the
     * holdings and the open orders.
     */
    private JsonObject summary(BrokerAccounts.Account a, String currency) {
        JsonObject summary = new JsonObject();
        summary.add("capital", accounts.capital(a, currency));
        summary.add("positions", accounts.groups(a));
        summary.addProperty("openOrderQty", (int) accounts.allOrders(a).stream().filter(BrokerAccounts.Order::working).count());
        summary.addProperty("openIPOQty", accounts.ipos == null ? 0 : accounts.ipos.pending(a));
        return summary;
    }

    /**
     * The account details page (AccountDetail).
     */
    private JsonObject details(BrokerAccounts.Account a, String currency) {
        JsonObject capital = accounts.capital(a, currency);
        JsonObject d = new JsonObject();
        d.addProperty("secAccountId", a.secAccountId());
        d.add("brokerAccountId", a.row.get("brokerAccountId"));
        d.add("brokerId", a.row.get("brokerId"));
        d.addProperty("baseCurrency", a.currency());
        for (String key : new String[]{"netLiquidationValue", "totalCash", "totalMarketValue", "totalProfitLoss", "totalProfitLossRatio",
                "totalHeldAmount", "dayProfitLoss", "dayProfitLossRate", "unrealizedProfitLoss", "unrealizedProfitLossRate",
                "buyingPower", "cashBuyingPower", "settledFunds", "unsettleFunds", "currencyCapital"}) {
            d.add(key, capital.get(key));
        }
        // What the net value is made of (the stocks, then the cash of each currency), and each
        // currency's cash and buying power.
        JsonArray ratios = new JsonArray();
        JsonObject stocks = new JsonObject();
        stocks.addProperty("currency", a.currency());
        stocks.addProperty("name", "Stocks");
        stocks.add("value", capital.get("totalMarketValue"));
        stocks.add("baseValue", capital.get("totalMarketValue"));
        ratios.add(stocks);
        JsonObject byCurrency = new JsonObject();
        for (JsonElement e : capital.getAsJsonArray("currencyCapital")) {
            JsonObject c = e.getAsJsonObject();
            String code = c.get("currency").getAsString();
            BigDecimal cash = new BigDecimal(c.get("totalCash").getAsString());
            JsonObject ratio = new JsonObject();
            ratio.addProperty("currency", code);
            ratio.addProperty("name", "Cash " + code);
            ratio.addProperty("value", BrokerAccounts.money(cash));
            ratio.addProperty("baseValue", BrokerAccounts.money(cash.divide(a.rate(code), 8, RoundingMode.HALF_UP)));
            ratios.add(ratio);
            JsonObject one = new JsonObject();
            one.addProperty("totalCashValue", BrokerAccounts.money(cash));
            one.add("buyingPower", c.get("buyingPower"));
            one.add("equityBuyPower", c.get("buyingPower"));
            one.add("availableToWithdraw", c.get("buyingPower"));
            byCurrency.add(code, one);
        }
        d.add("assetRatioList", ratios);
        d.add("currencyCapitalMap", byCurrency);
        d.add("accountType", capital.get("accountType"));
        return d;
    }

    /**
     * The account's settings page summary (WbAccountSummary): its number and type, its totals,
     * what it is made of and the profit realised by sales.
     */
    private JsonObject accountSummary(BrokerAccounts.Account a) {
        JsonObject details = details(a, null);
        BigDecimal realized = BigDecimal.ZERO;
        for (BrokerAccounts.Holding h : accounts.book(a).holdings.values()) realized = realized.add(h.realized);
        JsonObject s = new JsonObject();
        s.addProperty("secAccountId", a.secAccountId());
        s.add("brokerId", a.row.get("brokerId"));
        s.add("accountType", details.get("accountType"));
        s.add("accountTypeName", details.get("accountType"));
        s.add("accountNumber", a.row.get("brokerAccountId"));
        s.addProperty("currency", a.currency());
        s.add("netLiquidationValue", details.get("netLiquidationValue"));
        s.add("totalMarketValue", details.get("totalMarketValue"));
        s.add("longMarketValue", details.get("totalMarketValue"));
        s.addProperty("shortMarketValue", "0.00");
        s.add("totalCashValue", details.get("totalCash"));
        s.add("dayBuyingPower", details.get("buyingPower"));
        s.add("overnightBuyingPower", details.get("buyingPower"));
        s.add("unrealizedProfitLoss", details.get("unrealizedProfitLoss"));
        s.add("unrealizedProfitLossRate", details.get("unrealizedProfitLossRate"));
        s.addProperty("profitLoss", BrokerAccounts.money(realized));
        s.add("assetRatioList", details.get("assetRatioList"));
        s.add("settledFunds", details.get("settledFunds"));
        s.addProperty("unsettledFunds", "0.00");
        s.add("availableWithdraw", details.get("buyingPower"));
        s.addProperty("incomingFunds", "0.00");
        s.addProperty("isPdt", false);
        s.addProperty("allowChange", false);
        s.addProperty("dayTradesRemaining", 0);
        return s;
    }

    /**
     * The net value and profit of each trading day from startDate to endDate (yyyy-MM-dd; both
     * ends optional) on which the account existed.
     */
    private JsonArray trend(BrokerAccounts.Account a, String start, String end) {
        LocalDate from = start == null || start.isEmpty() ? LocalDate.MIN : LocalDate.parse(start.substring(0, 10));
        LocalDate to = end == null || end.isEmpty() ? LocalDate.MAX : LocalDate.parse(end.substring(0, 10));
        long opened = a.ledger.isEmpty() ? Long.MAX_VALUE : a.ledger.get(0).time;
        JsonArray list = new JsonArray();
        LocalDate before = null;
        for (LocalDate day : accounts.days()) {
            if (accounts.endOf(day) >= opened && !day.isBefore(from) && !day.isAfter(to)) {
                BigDecimal profit = before == null ? BigDecimal.ZERO : accounts.dayProfit(a, day, before);
                JsonObject point = new JsonObject();
                point.addProperty("date", day.toString());
                point.addProperty("netLiquidation", BrokerAccounts.money(accounts.netValue(a, day)));
                point.addProperty("profitLoss", BrokerAccounts.money(profit));
                point.addProperty("currency", a.currency());
                list.add(point);
            }
            before = day;
        }
        return list;
    }
}
