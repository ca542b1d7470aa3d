// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.time.YearMonth;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Replacement server for the app's own APIs: the profit and loss of a brokerage account (the P/L
 * page of the trade tab, realised profit by ticker, a ticker's profit, its orders and trend, the
 * account's interest and fees, the account details' charts) and the money pages' account facts
 * (what can be withdrawn, deposits on their way, the holder, the countries of a wire bank). Every
 * figure follows from the account's ledger in {@link BrokerAccounts} and the tickers' closes: a
 * period (startDate and endDate, yyyy-MM-dd, both optional) starts at the end of the trading day
 * before its first day (or before the account's first ledger line) and ends with its last day, or
 * now when that is today or later. The {broker} segment is the broker path of the app's trade
 * interfaces.
 */
public class BrokerProfitApi {

    private static final String BASE = "api/trading/v1/";

    private final UserApi users;
    private final BrokerAccounts accounts;
    private final MarketData market;
    private final JsonObject marketConfig;

    public BrokerProfitApi(UserApi users, BrokerAccounts accounts, MarketData market, JsonObject marketConfig) {
        this.users = users;
        this.accounts = accounts;
        this.market = market;
        this.marketConfig = marketConfig;
    }

    public void register(Routes routes) {
        // The account details' net value chart and its day profits (AccountDailyProfit).
        routes.get(BASE + "{broker}/profitloss/account/listNetLiquidationTrend", r -> dailyProfits(accounts.account(r), r));
        routes.get(BASE + "{broker}/profitloss/account/listDaysProfitloss", r -> dailyProfits(accounts.account(r), r));
        routes.get(BASE + "{broker}/profitloss/account/getProfitlossAccountSummary", r -> accountSummary(accounts.account(r), r));
        routes.get(BASE + "talvidor/profitloss/account/period", r -> periods(accounts.account(r), r));
        routes.get(BASE + "{broker}/profitloss/ticker/listTickerPL", r -> tickerProfits(accounts.account(r), r));
        routes.get(BASE + "talvidor/profitloss/account/trades", r -> tradingProfits(accounts.account(r), r));
        routes.get(BASE + "{broker}/profitloss/ticker/listTickerRealizedPL", r -> realizedProfits(accounts.account(r), r));
        routes.get(BASE + "{broker}/profitloss/ticker/tickerDetail", r -> tickerDetail(accounts.account(r), r));
        routes.get(BASE + "talvidor/profitloss/ticker/trend/v2", r -> tickerTrend(accounts.account(r), r));
        routes.get(BASE + "{broker}/profitloss/ticker/orderList", r -> tickerOrders(accounts.account(r), r));
        routes.get(BASE + "talvidor/profitloss/account/interest", r -> cashFlows(accounts.account(r), r, "INTEREST"));
        routes.get(BASE + "talvidor/profitloss/account/interestincome", r -> cashFlows(accounts.account(r), r, "INTEREST_INCOME"));
        routes.get(BASE + "talvidor/profitloss/account/otherfee", r -> fees(accounts.account(r), r));
        routes.get(BASE + "{broker}/asset/getAvailableToWithdraw", r -> availableToWithdraw(accounts.account(r)));
        routes.get(BASE + "{broker}/account/baseBrokerAccountInfo", r -> holder(accounts.account(r), r));
        routes.get(BASE + "global/basedata/hasChildRegions", r -> {
            // The countries a wire bank may be in: the regions of market.json.
            JsonArray list = new JsonArray();
            for (JsonElement e : marketConfig.getAsJsonArray("regions")) {
                JsonObject region = e.getAsJsonObject();
                JsonObject country = new JsonObject();
                country.addProperty("id", region.get("id").getAsInt());
                country.add("name", region.get("name"));
                country.add("countryCallingCode", region.get("countryCallingCode"));
                country.add("isoCode", region.get("isoCode"));
                list.add(country);
            }
            return list;
        });
    }

    // ---- periods

    /** A period: the day whose end it starts from, its last day and its trading days. */
    private static final class Period {
        LocalDate base;
        LocalDate last;
        final List<LocalDate> days = new ArrayList<>();
    }

    private Period period(BrokerAccounts.Account a, Routes.Request r) {
        LocalDate from = date(r.param("startDate"));
        LocalDate to = date(r.param("endDate"));
        LocalDate opening = accounts.beforeOpening(a);
        LocalDate today = accounts.today();
        Period p = new Period();
        p.base = from == null || !accounts.previous(from).isAfter(opening) ? opening : accounts.previous(from);
        p.last = to == null || to.isAfter(today) ? today : to;
        if (p.last.isBefore(p.base)) p.last = p.base;
        for (LocalDate day : accounts.days()) {
            if (day.isAfter(p.base) && !day.isAfter(p.last)) p.days.add(day);
        }
        return p;
    }

    private static LocalDate date(String text) {
        return text == null || text.length() < 10 ? null : LocalDate.parse(text.substring(0, 10));
    }

    /**
     * One day of a period: the net value at its end, its profit, and since the period's start the
     * profit, the realised profit, the time-weighted rate (each day's profit on the value it
     * started with and the money moved in that day, chained) and the money-weighted rate (the
     * profit on the value at the start and the money moved in since).
     */
    private static final class Day {
        LocalDate date;
        BigDecimal net;
        BigDecimal profit;
        BigDecimal rate;
        BigDecimal totalProfit;
        BigDecimal totalRealized;
        BigDecimal timeRate;
        BigDecimal cashRate;
    }

    private List<Day> days(BrokerAccounts.Account a, Period p) {
        List<Day> list = new ArrayList<>();
        BigDecimal startRealized = realized(a, p.base);
        BigDecimal prevNet = accounts.netValue(a, p.base);
        BigDecimal prevTransfers = accounts.book(a, accounts.endOf(p.base)).netTransfers;
        BigDecimal capital = prevNet;
        BigDecimal growth = BigDecimal.ONE;
        BigDecimal total = BigDecimal.ZERO;
        for (LocalDate date : p.days) {
            Day d = new Day();
            d.date = date;
            d.net = accounts.netValue(a, date);
            BigDecimal transfers = accounts.book(a, accounts.endOf(date)).netTransfers;
            BigDecimal moved = transfers.subtract(prevTransfers);
            d.profit = d.net.subtract(prevNet).subtract(moved);
            BigDecimal invested = prevNet.add(moved.max(BigDecimal.ZERO));
            d.rate = rate(d.profit, invested);
            growth = growth.multiply(BigDecimal.ONE.add(d.rate));
            capital = capital.add(moved.max(BigDecimal.ZERO));
            total = total.add(d.profit);
            d.totalProfit = total;
            d.totalRealized = realized(a, date).subtract(startRealized);
            d.timeRate = growth.subtract(BigDecimal.ONE);
            d.cashRate = rate(total, capital);
            list.add(d);
            prevNet = d.net;
            prevTransfers = transfers;
        }
        return list;
    }

    private static BigDecimal rate(BigDecimal profit, BigDecimal on) {
        return on.signum() <= 0 ? BigDecimal.ZERO : profit.divide(on, 8, RoundingMode.HALF_UP);
    }

    private static String percent(BigDecimal rate) {
        return rate.setScale(4, RoundingMode.HALF_UP).toPlainString();
    }

    /** The profit the account's sales realised up to the end of a day. */
    private BigDecimal realized(BrokerAccounts.Account a, LocalDate day) {
        BigDecimal total = BigDecimal.ZERO;
        for (BrokerAccounts.Holding h : accounts.book(a, accounts.endOf(day)).holdings.values()) total = total.add(h.realized);
        return total;
    }

    // ---- the account

    /** Each trading day of the period with its net value and profit (AccountDailyProfit). */
    private JsonArray dailyProfits(BrokerAccounts.Account a, Routes.Request r) {
        JsonArray list = new JsonArray();
        for (Day d : days(a, period(a, r))) {
            JsonObject point = new JsonObject();
            point.addProperty("date", d.date.toString());
            point.addProperty("netLiquidation", BrokerAccounts.money(d.net));
            point.addProperty("profitLoss", BrokerAccounts.money(d.profit));
            point.addProperty("currency", a.currency());
            point.addProperty("currencyId", currencyId(a.currency()));
            list.add(point);
        }
        return list;
    }

    /**
     * The P/L page (AccountProfitBean): the profit of the period with its line of days, what it is
     * made of (trading, interest, interest income, the rest), and the rates against the index
     * that indexTickerId names (none for a ticker the data lacks).
     */
    private JsonObject accountSummary(BrokerAccounts.Account a, Routes.Request r) {
        Period p = period(a, r);
        List<Day> days = days(a, p);
        Day last = days.isEmpty() ? null : days.get(days.size() - 1);
        BigDecimal total = last == null ? BigDecimal.ZERO : last.totalProfit;

        JsonObject trend = new JsonObject();
        trend.addProperty("currency", a.currency());
        trend.addProperty("currencyId", currencyId(a.currency()));
        trend.addProperty("totalProfitLoss", BrokerAccounts.money(total));
        trend.addProperty("totalYieldRate", percent(last == null ? BigDecimal.ZERO : last.cashRate));
        trend.addProperty("totalRealizedProfitLoss", BrokerAccounts.money(last == null ? BigDecimal.ZERO : last.totalRealized));
        trend.addProperty("usTotalProfitLoss", BrokerAccounts.money(total));
        JsonArray items = new JsonArray();
        for (Day d : days) {
            JsonObject item = new JsonObject();
            item.addProperty("date", d.date.toString());
            item.addProperty("totalProfitLoss", BrokerAccounts.money(d.totalProfit));
            item.addProperty("totalYieldRate", percent(d.cashRate));
            item.addProperty("totalRealizedProfitLoss", BrokerAccounts.money(d.totalRealized));
            items.add(item);
        }
        trend.add("datas", items);

        BigDecimal trading = BigDecimal.ZERO;
        for (String tickerId : tickers(a, p)) trading = trading.add(accounts.tickerProfit(a, tickerId, p.base, p.last));
        BigDecimal interest = sum(accounts.lines(a, p.base, p.last, "INTEREST"));
        BigDecimal interestIncome = sum(accounts.lines(a, p.base, p.last, "INTEREST_INCOME"));
        JsonObject parts = new JsonObject();
        parts.addProperty("currency", a.currency());
        parts.addProperty("currencyId", currencyId(a.currency()));
        parts.addProperty("tradeProfitLoss", BrokerAccounts.money(trading));
        parts.addProperty("equityProfitLoss", BrokerAccounts.money(trading));
        parts.addProperty("dividendProfitLoss", "0.00");
        parts.addProperty("interestProfitLoss", BrokerAccounts.money(interest));
        parts.addProperty("interestIncomeProfitLoss", BrokerAccounts.money(interestIncome));
        parts.addProperty("otherProfitLoss", BrokerAccounts.money(total.subtract(trading).subtract(interest).subtract(interestIncome)));

        MarketData.Ticker index = market.get(r.param("indexTickerId", ""));
        JsonArray rates = new JsonArray();
        for (Day d : days) {
            JsonObject item = new JsonObject();
            item.addProperty("date", d.date.toString());
            item.addProperty("profitLoss", BrokerAccounts.money(d.totalProfit));
            item.addProperty("yieldRate", percent(d.timeRate));
            item.addProperty("totalCashYieldRate", percent(d.cashRate));
            if (index != null) {
                item.addProperty("indexYieldRate", percent(rate(accounts.close(index, d.date).subtract(accounts.close(index, p.base)),
                        accounts.close(index, p.base))));
            }
            rates.add(item);
        }

        JsonObject bean = new JsonObject();
        bean.add("accountTrend", trend);
        bean.add("constitute", parts);
        bean.add("yieldRateTrend", rates);
        return bean;
    }

    /**
     * The P/L calendar (PeriodStatisticsInfo): with periodType day, each trading day of the
     * period; with month, each month from startDate's to this one (periodName yyyy.Mm).
     */
    private JsonArray periods(BrokerAccounts.Account a, Routes.Request r) {
        JsonArray list = new JsonArray();
        if ("month".equals(r.param("periodType"))) {
            LocalDate from = date(r.param("startDate"));
            LocalDate opening = accounts.beforeOpening(a);
            LocalDate today = accounts.today();
            for (YearMonth m = YearMonth.from(from == null ? opening : from); !m.isAfter(YearMonth.from(today)); m = m.plusMonths(1)) {
                LocalDate base = accounts.previous(m.atDay(1));
                LocalDate last = m.atEndOfMonth().isAfter(today) ? today : m.atEndOfMonth();
                if (!last.isAfter(opening)) continue;
                if (base.isBefore(opening)) base = opening;
                BigDecimal moved = accounts.book(a, accounts.endOf(last)).netTransfers
                        .subtract(accounts.book(a, accounts.endOf(base)).netTransfers);
                BigDecimal profit = accounts.dayProfit(a, last, base);
                JsonObject item = new JsonObject();
                item.addProperty("periodName", m.getYear() + ".M" + m.getMonthValue());
                item.addProperty("profitLoss", BrokerAccounts.money(profit));
                item.addProperty("yieldRate", percent(rate(profit, accounts.netValue(a, base).add(moved.max(BigDecimal.ZERO)))));
                list.add(item);
            }
            return list;
        }
        for (Day d : days(a, period(a, r))) {
            JsonObject item = new JsonObject();
            item.addProperty("periodName", d.date.toString());
            item.addProperty("profitLoss", BrokerAccounts.money(d.profit));
            item.addProperty("yieldRate", percent(d.rate));
            list.add(item);
        }
        return list;
    }

    // ---- tickers

    /** The tickers held at the period's start or end, or traded in it. */
    private Set<String> tickers(BrokerAccounts.Account a, Period p) {
        Set<String> ids = new LinkedHashSet<>();
        for (String when : new String[]{"base", "last"}) {
            BrokerAccounts.Book book = accounts.book(a, accounts.endOf(when.equals("base") ? p.base : p.last));
            book.holdings.forEach((id, h) -> {
                if (h.quantity.signum() != 0) ids.add(id);
            });
        }
        for (BrokerAccounts.Entry e : accounts.lines(a, p.base, p.last)) {
            if (e.tickerId != null) ids.add(e.tickerId);
        }
        return ids;
    }

    /** Each ticker's profit in the period (ProfitLossSummary). */
    private JsonObject tickerProfits(BrokerAccounts.Account a, Routes.Request r) {
        Period p = period(a, r);
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (String tickerId : tickers(a, p)) {
            MarketData.Ticker t = market.get(tickerId);
            BigDecimal profit = accounts.tickerProfit(a, tickerId, p.base, p.last);
            total = total.add(profit);
            JsonObject item = new JsonObject();
            item.add("ticker", market.base(t));
            item.addProperty("tickerId", tickerId);
            item.addProperty("symbol", t.symbol());
            item.addProperty("profitLoss", BrokerAccounts.money(profit));
            item.addProperty("optionProfitLoss", "0.00");
            item.addProperty("currencyId", currencyId(a.currency()));
            items.add(item);
        }
        JsonObject summary = new JsonObject();
        summary.add("items", items);
        summary.addProperty("equityProfitLoss", BrokerAccounts.money(total));
        summary.addProperty("optionProfitLoss", "0.00");
        summary.addProperty("cryptoProfitLoss", "0.00");
        summary.addProperty("otherDerivativeProfitLoss", "0.00");
        summary.addProperty("currencyId", currencyId(a.currency()));
        return summary;
    }

    /**
     * The trading part of the P/L page's profit, by ticker (TickerProfitLossSummary): each
     * ticker's profit in the period, as listTickerPL gives it.
     */
    private JsonObject tradingProfits(BrokerAccounts.Account a, Routes.Request r) {
        Period p = period(a, r);
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        for (String tickerId : tickers(a, p)) {
            BigDecimal profit = accounts.tickerProfit(a, tickerId, p.base, p.last);
            total = total.add(profit);
            JsonObject item = new JsonObject();
            item.add("ticker", market.base(market.get(tickerId)));
            item.addProperty("currency", a.currency());
            item.addProperty("currencyId", currencyId(a.currency()));
            item.addProperty("totalProfitLoss", BrokerAccounts.money(profit));
            item.addProperty("totalEquityProfitLoss", BrokerAccounts.money(profit));
            item.addProperty("totalOptionProfitLoss", "0.00");
            item.addProperty("totalDividend", "0.00");
            items.add(item);
        }
        JsonObject summary = new JsonObject();
        summary.add("items", items);
        summary.addProperty("totalProfitLoss", BrokerAccounts.money(total));
        summary.addProperty("currencyId", currencyId(a.currency()));
        return summary;
    }

    /** The profit realised by the sales of each ticker sold in the period (TickerRealizedResponse). */
    private JsonObject realizedProfits(BrokerAccounts.Account a, Routes.Request r) {
        Period p = period(a, r);
        JsonArray items = new JsonArray();
        BigDecimal total = BigDecimal.ZERO;
        Set<String> sold = new LinkedHashSet<>();
        for (BrokerAccounts.Entry e : accounts.lines(a, p.base, p.last, "SELL")) sold.add(e.tickerId);
        for (String tickerId : sold) {
            BigDecimal realized = accounts.realized(a, tickerId, p.base, p.last);
            total = total.add(realized);
            JsonObject item = new JsonObject();
            item.add("ticker", market.base(market.get(tickerId)));
            item.addProperty("realizedProfitLoss", BrokerAccounts.money(realized));
            item.addProperty("currency", a.currency());
            items.add(item);
        }
        JsonObject result = new JsonObject();
        result.addProperty("totalRealizedProfitLoss", BrokerAccounts.money(total));
        result.add("items", items);
        return result;
    }

    /** One ticker's profit in the period (TickerProfitLossSummaryResponse; no dividends in the data). */
    private JsonObject tickerDetail(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        String tickerId = market.require(r.param("tickerId")).id();
        Period p = period(a, r);
        BigDecimal profit = accounts.tickerProfit(a, tickerId, p.base, p.last);
        JsonObject result = new JsonObject();
        result.addProperty("totalProfitLoss", BrokerAccounts.money(profit));
        result.addProperty("totalEquityProfitLoss", BrokerAccounts.money(profit));
        result.addProperty("totalOptionProfitLoss", "0.00");
        result.addProperty("currency", a.currency());
        result.add("dividendItems", new JsonArray());
        return result;
    }

    /** One ticker's profit since the period's start at the end of each of its days. */
    private JsonArray tickerTrend(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        String tickerId = market.require(r.param("tickerId")).id();
        Period p = period(a, r);
        JsonArray list = new JsonArray();
        for (LocalDate day : p.days) {
            JsonObject item = new JsonObject();
            item.addProperty("date", day.toString());
            item.addProperty("profitLoss", BrokerAccounts.money(accounts.tickerProfit(a, tickerId, p.base, day)));
            item.addProperty("currency", a.currency());
            list.add(item);
        }
        return list;
    }

    /**
     * One ticker's fills in the period, newest first, limit at a time (TickerPLSummayTradeInfo):
     * a page starts before the time maxTransactTime names, and names the time of its last fill
     * while older ones remain.
     */
    private JsonObject tickerOrders(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        MarketData.Ticker t = market.require(r.param("tickerId"));
        Period p = period(a, r);
        int limit = Integer.parseInt(r.param("limit", "20"));
        long before = Long.parseLong(r.param("maxTransactTime", String.valueOf(Long.MAX_VALUE)));
        List<BrokerAccounts.Entry> fills = accounts.lines(a, p.base, p.last, "BUY", "SELL");
        JsonArray list = new JsonArray();
        String next = "";
        long last = 0;
        for (int i = fills.size() - 1; i >= 0; i--) {
            BrokerAccounts.Entry e = fills.get(i);
            if (!t.id().equals(e.tickerId) || e.time >= before) continue;
            if (list.size() >= limit) {
                next = String.valueOf(last);
                break;
            }
            last = e.time;
            JsonObject item = new JsonObject();
            item.addProperty("symbol", t.symbol());
            item.addProperty("subSymbol", t.name());
            item.addProperty("action", e.type);
            item.addProperty("quantity", e.quantity.abs().toPlainString());
            item.addProperty("filledPrice", BrokerAccounts.money(e.price));
            item.addProperty("fee", "0.00");
            item.addProperty("filledTime", BrokerAccounts.time(e.time));
            list.add(item);
        }
        JsonObject page = new JsonObject();
        page.add("orderList", list);
        page.addProperty("maxTransactTime", next);
        return page;
    }

    // ---- interest and fees

    private static BigDecimal sum(List<BrokerAccounts.Entry> lines) {
        BigDecimal total = BigDecimal.ZERO;
        for (BrokerAccounts.Entry e : lines) total = total.add(e.amount);
        return total;
    }

    /** The ledger's lines of one kind of interest in the period, newest first (CashFlowInfo). */
    private JsonObject cashFlows(BrokerAccounts.Account a, Routes.Request r, String type) {
        Period p = period(a, r);
        List<BrokerAccounts.Entry> lines = accounts.lines(a, p.base, p.last, type);
        JsonArray items = new JsonArray();
        for (int i = lines.size() - 1; i >= 0; i--) {
            BrokerAccounts.Entry e = lines.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("amount", BrokerAccounts.money(e.amount));
            item.addProperty("currency", e.currency);
            item.addProperty("currencyId", currencyId(e.currency));
            item.addProperty("type", e.type);
            item.addProperty("occurredTime", BrokerAccounts.at(e.time).toLocalDate().toString());
            item.addProperty("actualOccurredTime", BrokerAccounts.time(e.time));
            items.add(item);
        }
        JsonObject info = new JsonObject();
        info.addProperty("totalAmount", BrokerAccounts.money(sum(lines)));
        info.addProperty("currency", a.currency());
        info.addProperty("currencyId", currencyId(a.currency()));
        info.add("items", items);
        return info;
    }

    /** The ledger's fee lines in the period, newest first (CashDetailList). */
    private JsonObject fees(BrokerAccounts.Account a, Routes.Request r) {
        Period p = period(a, r);
        List<BrokerAccounts.Entry> lines = accounts.lines(a, p.base, p.last, "FEE");
        JsonArray items = new JsonArray();
        for (int i = lines.size() - 1; i >= 0; i--) {
            BrokerAccounts.Entry e = lines.get(i);
            JsonObject item = new JsonObject();
            item.addProperty("amount", BrokerAccounts.money(e.amount));
            item.addProperty("currency", e.currency);
            item.addProperty("currencyId", currencyId(e.currency));
            item.addProperty("category", e.type);
            item.addProperty("tradeDate", BrokerAccounts.at(e.time).toLocalDate().toString());
            items.add(item);
        }
        JsonObject list = new JsonObject();
        list.addProperty("totalAmount", BrokerAccounts.money(sum(lines)));
        list.addProperty("currency", a.currency());
        list.addProperty("currencyId", currencyId(a.currency()));
        list.add("item", items);
        return list;
    }

    // ---- money pages

    /**
     * The base currency's cash and what of it can be withdrawn (AvailableFundsInfo): all but what
     * working buys hold.
     */
    private JsonObject availableToWithdraw(BrokerAccounts.Account a) {
        BigDecimal cash = accounts.book(a).cash(a.currency());
        BigDecimal held = accounts.held(a).min(cash);
        JsonObject info = new JsonObject();
        info.addProperty("totalCashValue", BrokerAccounts.money(cash));
        info.addProperty("settledFunds", BrokerAccounts.money(cash));
        info.addProperty("availableToWithdraw", BrokerAccounts.money(cash.subtract(held)));
        info.addProperty("nonAvailableToWithdraw", BrokerAccounts.money(held));
        JsonArray details = new JsonArray();
        if (held.signum() > 0) {
            JsonObject detail = new JsonObject();
            detail.addProperty("name", "Open orders");
            detail.addProperty("amount", BrokerAccounts.money(held));
            detail.addProperty("desc", "Cash held for buy orders not yet filled");
            details.add(detail);
        }
        info.add("nonWithdrawDetails", details);
        return info;
    }

    /** The account and its holder (BrokerAccountInfo), as a wire transfer names them. */
    private JsonObject holder(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        JsonObject info = new JsonObject();
        info.add("brokerAccountId", a.row.get("brokerAccountId"));
        info.add("brokerId", a.row.get("brokerId"));
        info.add("brokerName", a.row.get("brokerName"));
        info.add("email", user.get("email"));
        info.add("phone", user.get("phone"));
        info.add("displayName", user.get("nickName"));
        info.add("accountTypeName", a.row.getAsJsonArray("accountTypes").get(0));
        return info;
    }

    private int currencyId(String code) {
        for (MarketData.Ticker t : market.all()) {
            if (code.equals(t.identity.get("currencyCode").getAsString())) return t.identity.get("currencyId").getAsInt();
        }
        return 0;
    }
}
