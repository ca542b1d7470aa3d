// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the recurring investment plans of a brokerage
 * account (the talvidor/recurring calls of the trade API). A plan buys a fixed amount of one
 * ticker on a schedule (every market day, a weekday each week or every other week, or a day of
 * each month) from the account's buying power. The plans of data/broker.json's recurringPlans
 * are the account's at the start; the user creates, changes and ends plans while the server runs.
 * A plan's next order date follows from its schedule and the session's day; the plans in the data
 * start after their creation day and have not come due yet, so none has bought anything.
 */
public class BrokerRecurringApi {

    private static final String BASE = "api/trading/v1/talvidor/recurring/";

    /** One plan: what it buys, how much, when, and whether it still runs (OPEN or TERMINATED). */
    static class Plan {
        String planId;
        String tickerId;
        BigDecimal amount;
        String periodUnit;
        String periodNumber;
        String paymentMethod;
        String status;
        LocalDate created;
    }

    private final BrokerAccounts accounts;
    private final MarketData market;
    private final Map<Long, List<Plan>> plans = new LinkedHashMap<>();

    public BrokerRecurringApi(BrokerAccounts accounts, MarketData market, JsonObject data) {
        this.accounts = accounts;
        this.market = market;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject settings = e.getAsJsonObject();
            List<Plan> list = new ArrayList<>();
            if (settings.has("recurringPlans")) {
                for (JsonElement p : settings.getAsJsonArray("recurringPlans")) {
                    JsonObject j = p.getAsJsonObject();
                    Plan plan = new Plan();
                    plan.planId = j.get("planId").getAsString();
                    plan.tickerId = j.get("tickerId").getAsString();
                    plan.amount = new BigDecimal(j.get("amount").getAsString());
                    plan.periodUnit = j.get("periodUnit").getAsString();
                    plan.periodNumber = j.get("periodNumber").getAsString();
                    plan.paymentMethod = j.get("paymentMethod").getAsString();
                    plan.status = j.get("status").getAsString();
                    plan.created = LocalDate.parse(j.get("createDate").getAsString());
                    list.add(plan);
                }
            }
            plans.put(settings.getAsJsonObject("account").get("secAccountId").getAsLong(), list);
        }
    }

    public void register(Routes routes) {
        routes.get(BASE + "plan/list", r -> summary(accounts.account(r), r));
        routes.get(BASE + "plan/detail", r -> detail(accounts.account(r), plan(accounts.account(r), r.param("planId"))));
        routes.get(BASE + "plan/date", r -> {
            accounts.account(r);
            JsonObject info = new JsonObject();
            info.addProperty("orderDate", next(r.param("periodUnit", "WEEK"), r.param("periodNumber", "1"), accounts.today(),
                    accounts.today()).toString());
            info.addProperty("earlyClose", false);
            return info;
        });
        routes.post(BASE + "plan/create", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            Plan plan = new Plan();
            plan.planId = accounts.nextId();
            plan.tickerId = market.require(r.param("tickerId")).id();
            plan.status = "OPEN";
            plan.created = accounts.today();
            change(plan, r);
            synchronized (plans) {
                plans.get(a.secAccountId()).add(plan);
            }
            return submitted(plan, r);
        });
        routes.post(BASE + "plan/update", r -> {
            Plan plan = plan(accounts.account(r), r.param("planId"));
            if (!"OPEN".equals(plan.status)) throw new Routes.ApiError(400, "trade.recurring.terminated", "the plan has ended");
            change(plan, r);
            return submitted(plan, r);
        });
        routes.post(BASE + "plan/cancel", r -> {
            plan(accounts.account(r), r.param("planId")).status = "TERMINATED";
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return result;
        });
        routes.get(BASE + "ticker/list", r -> tickers(accounts.account(r), r));
    }

    private Plan plan(BrokerAccounts.Account a, String planId) throws Routes.ApiError {
        synchronized (plans) {
            for (Plan p : plans.get(a.secAccountId())) {
                if (p.planId.equals(planId)) return p;
            }
        }
        throw new Routes.ApiError(404, "trade.recurring.not.exist", "no plan " + planId);
    }

    /** The amount and schedule the request gives; an amount under the least a plan buys is refused. */
    private static void change(Plan plan, Routes.Request r) throws Routes.ApiError {
        BigDecimal amount = new BigDecimal(r.param("amount", "0"));
        if (amount.compareTo(BigDecimal.valueOf(5)) < 0) throw new Routes.ApiError(400, "trade.recurring.amount", "the amount must be at least 5");
        plan.amount = amount;
        plan.periodUnit = r.param("periodUnit", "WEEK");
        plan.periodNumber = r.param("periodNumber", "1");
        plan.paymentMethod = r.param("paymentMethod", "BUYING_POWER");
    }

    private static JsonObject submitted(Plan plan, Routes.Request r) {
        JsonObject result = new JsonObject();
        result.addProperty("planId", plan.planId);
        result.addProperty("lastSerialId", r.param("serialId", ""));
        result.addProperty("result", true);
        return result;
    }

    /**
     * The first market day of the schedule after the given day, counted from the plan's start:
     * every market day (DAY), a weekday 1-7 (WEEK, or DOUBLE_WEEK every other week from the first
     * one after the start), or a day of the month (MONTH, the month's last day when it is
     * shorter); a day on a weekend moves to the Monday after.
     */
    static LocalDate next(String unit, String number, LocalDate start, LocalDate after) {
        int n = Integer.parseInt(number);
        LocalDate day;
        switch (unit) {
            case "DAY":
                day = after.plusDays(1);
                break;
            case "MONTH":
                day = after.withDayOfMonth(Math.min(n, after.lengthOfMonth()));
                if (!day.isAfter(after)) {
                    LocalDate month = after.plusMonths(1);
                    day = month.withDayOfMonth(Math.min(n, month.lengthOfMonth()));
                }
                break;
            case "DOUBLE_WEEK":
                day = start.plusDays(1);
                while (day.getDayOfWeek() != DayOfWeek.of(n)) day = day.plusDays(1);
                while (!day.isAfter(after)) day = day.plusWeeks(2);
                break;
            default:
                day = after.plusDays(1);
                while (day.getDayOfWeek() != DayOfWeek.of(n)) day = day.plusDays(1);
        }
        while (day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY) day = day.plusDays(1);
        return day;
    }

    private LocalDate nextOrder(Plan plan) {
        LocalDate today = accounts.today();
        return next(plan.periodUnit, plan.periodNumber, plan.created, plan.created.isAfter(today) ? plan.created : today);
    }

    private static long createTime(Plan plan) {
        return plan.created.atStartOfDay(MarketData.NEW_YORK).toInstant().toEpochMilli();
    }

    /**
     * The plans page (RecurringPlanSummary): the counts of open and ended plans, what they have
     * bought (nothing yet), the next order date of the open ones, and the plans, newest first,
     * created before lastCreateTime (when given), pageSize of them.
     */
    private JsonObject summary(BrokerAccounts.Account a, Routes.Request r) {
        long before = Long.parseLong(r.param("lastCreateTime", String.valueOf(Long.MAX_VALUE)));
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        List<Plan> list;
        synchronized (plans) {
            list = new ArrayList<>(plans.get(a.secAccountId()));
        }
        list.sort((x, y) -> y.created.compareTo(x.created) != 0 ? y.created.compareTo(x.created) : y.planId.compareTo(x.planId));
        JsonArray items = new JsonArray();
        int open = 0;
        LocalDate latest = null;
        for (Plan p : list) {
            if ("OPEN".equals(p.status)) {
                open++;
                LocalDate next = nextOrder(p);
                if (latest == null || next.isBefore(latest)) latest = next;
            }
            if (createTime(p) >= before || items.size() >= pageSize) continue;
            JsonObject item = new JsonObject();
            item.add("ticker", market.base(market.get(p.tickerId)));
            item.addProperty("amount", BrokerAccounts.money(p.amount));
            item.addProperty("periodUnit", p.periodUnit);
            item.addProperty("periodNumber", p.periodNumber);
            item.addProperty("status", p.status);
            item.addProperty("planId", p.planId);
            item.addProperty("lastCreateTime", createTime(p));
            items.add(item);
        }
        JsonObject s = new JsonObject();
        s.add("planVOList", items);
        s.addProperty("totalAmount", "0.00");
        s.addProperty("totalCount", list.size());
        s.addProperty("openCount", open);
        s.addProperty("terminatedCount", list.size() - open);
        s.addProperty("latestOrderDate", latest == null ? "" : latest.toString());
        return s;
    }

    /** One plan's page (RecurringDetailInfo): its schedule, its next order and its orders (none yet). */
    private JsonObject detail(BrokerAccounts.Account a, Plan p) {
        JsonObject d = new JsonObject();
        d.addProperty("planId", p.planId);
        d.addProperty("investedAmount", "0.00");
        d.addProperty("times", "0");
        d.addProperty("amount", BrokerAccounts.money(p.amount));
        d.addProperty("periodUnit", p.periodUnit);
        d.addProperty("periodNumber", p.periodNumber);
        d.add("recordVOList", new JsonArray());
        d.add("ticker", market.base(market.get(p.tickerId)));
        d.addProperty("status", p.status);
        if ("OPEN".equals(p.status)) d.addProperty("nextOrderDate", nextOrder(p).toString());
        d.addProperty("createDate", p.created.toString());
        d.addProperty("paymentMethod", p.paymentMethod);
        d.addProperty("scheduledDepositId", "");
        d.addProperty("investmentType", "NORMAL");
        return d;
    }

    /**
     * The tickers a plan can buy (those the account trades) whose symbol or name holds the key,
     * pageSize of them after the ticker tickerId (the last page's cursor; none or empty: from the
     * first).
     */
    private JsonArray tickers(BrokerAccounts.Account a, Routes.Request r) {
        String key = r.param("key", "").toLowerCase();
        String after = r.param("tickerId", "");
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        JsonArray list = new JsonArray();
        boolean skipping = !after.isEmpty();
        for (MarketData.Ticker t : market.all()) {
            if (skipping) {
                skipping = !t.id().equals(after);
                continue;
            }
            if (!BrokerOrderApi.trades(a, t) || list.size() >= pageSize) continue;
            if (t.symbol().toLowerCase().contains(key) || t.name().toLowerCase().contains(key)) list.add(market.base(t));
        }
        return list;
    }
}
