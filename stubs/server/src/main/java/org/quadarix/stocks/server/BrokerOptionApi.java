// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the option trading of a brokerage account (the
 * order/option and position/option calls of the regional trade APIs). The contracts are those
 * of data/options.json, priced as {@link OptionApi} prices them; an account holds the contracts
 * that the option fills of its ledger leave (a buy of its history or of the user), and the
 * value of those counts in its net value. An option order is checked against the buying power
 * or the contracts held (no writing of options), matched at once and at each minute of the
 * session like a stock order, and can be cancelled while it works. An exercise of contracts
 * held is kept as an instruction that the broker carries out after the day's close, so it stays
 * submitted while the replayed session runs and can be withdrawn.
 */
public class BrokerOptionApi {

    private static final String BASE = "api/trading/v1/";

    /** An exercise instruction: contracts of a holding to exercise early (EE). */
    static class Exercise {
        String id;
        String contractId;
        String type;
        BigDecimal quantity;
        long time;
        String status = "SUBMITTED";
    }

    private final BrokerAccounts accounts;
    private final MarketData market;
    private final OptionApi contracts;
    private final Map<Long, List<Exercise>> exercises = new LinkedHashMap<>();

    public BrokerOptionApi(BrokerAccounts accounts, MarketData market, OptionApi contracts) {
        this.accounts = accounts;
        this.market = market;
        this.contracts = contracts;
        accounts.options = this;
    }

    public void register(Routes routes) {
        routes.post(BASE + "order/option/place/check", r -> checked(accounts.account(r), r, null));
        routes.post(BASE + "order/option/modify/check", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            return checked(a, r, accounts.contractOrder(a, r.param("orderId")));
        });
        routes.post(BASE + "order/option/estimate", r -> estimate(accounts.account(r), order(new BrokerAccounts.Order(), r)));
        routes.post(BASE + "order/option/step", r -> {
            accounts.account(r);
            JsonObject info = new JsonObject();
            info.addProperty("dayTradesRemaining", 3);
            return info;
        });
        routes.post(BASE + "order/option/place", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            return result(accounts.placeContract(a, order(new BrokerAccounts.Order(), r)));
        });
        routes.post(BASE + "order/option/modify", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            synchronized (accounts) {
                BrokerAccounts.Order o = accounts.contractOrder(a, r.param("orderId"));
                if (!o.working()) throw new Routes.ApiError(400, "trade.order.cannot.modify", "the order is " + o.status);
                accounts.checkContract(a, order(copy(o), r), o);
                order(o, r);
                o.updateTime = accounts.now();
                accounts.matchContract(a, o);
                return result(o);
            }
        });
        routes.post(BASE + "order/option/cancel", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            synchronized (accounts) {
                BrokerAccounts.Order o = accounts.contractOrder(a, r.param("orderId"));
                if (!o.working()) throw new Routes.ApiError(400, "trade.order.cannot.cancel", "the order is " + o.status);
                o.status = "Cancelled";
                o.updateTime = accounts.now();
            }
            return null;
        });
        routes.get(BASE + "order/option/detail", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            return orderJson(a, accounts.contractOrder(a, r.param("orderId")));
        });
        routes.get(BASE + "position/option/detail", r -> position(accounts.account(r), r.param("mlegId", r.param("positionId"))));
        routes.get(BASE + "mleg/detail", r -> position(accounts.account(r), r.param("mlegId")));
        routes.get(BASE + "order/option/legin/strategy", r -> {
            accounts.account(r);
            return new JsonArray();
        });
        routes.post(BASE + "order/option/exercise/check", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            exercisable(a, r.param("tickerId"), new BigDecimal(r.param("quantity", "0")));
            JsonObject result = new JsonObject();
            result.addProperty("forward", true);
            result.add("checkResultList", new JsonArray());
            return result;
        });
        routes.post(BASE + "order/option/exercise/estimate", r -> exerciseEstimate(accounts.account(r), r.param("tickerId"), r.param("quantity")));
        routes.post(BASE + "order/option/exercise/save", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            BigDecimal quantity = new BigDecimal(r.param("quantity", "0"));
            exercisable(a, r.param("tickerId"), quantity);
            Exercise x = new Exercise();
            x.id = accounts.nextId();
            x.contractId = r.param("tickerId");
            x.type = r.param("exerciseType", "EE");
            x.quantity = quantity;
            x.time = accounts.now();
            synchronized (exercises) {
                exercises.computeIfAbsent(a.secAccountId(), k -> new ArrayList<>()).add(x);
            }
            JsonObject result = new JsonObject();
            result.addProperty("lastSerialId", r.param("serialId", ""));
            return result;
        });
        routes.post(BASE + "order/option/exercise/cancel", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            for (Exercise x : exercises(a)) {
                if (x.contractId.equals(r.param("tickerId")) && "SUBMITTED".equals(x.status)) x.status = "CANCELLED";
            }
            JsonObject result = new JsonObject();
            result.addProperty("lastSerialId", r.param("serialId", ""));
            return result;
        });
        routes.post(BASE + "order/option/exercise/list", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            JsonArray list = new JsonArray();
            for (Exercise x : exercises(a)) {
                if (r.param("tickerId") == null || x.contractId.equals(r.param("tickerId"))) list.add(exerciseJson(x));
            }
            return list;
        });
        // The results of exercises and assignments: none is carried out before the day's close.
        routes.post(BASE + "order/option/exercise_result_list", r -> {
            accounts.account(r);
            return new JsonArray();
        });
        routes.post(BASE + "webull/option/listExerciseResult", r -> {
            accounts.account(r);
            return new JsonArray();
        });
        routes.post(BASE + "order/option/exercise_result_detail", r -> {
            accounts.account(r);
            return new JsonArray();
        });
        routes.post(BASE + "webull/option/exerciseResultDetail", r -> new JsonArray());
    }

    // ---- the contracts, as the ledger needs them

    private OptionApi.Contract contract(String contractId) {
        if (contractId == null) return null;
        for (OptionApi.Contract c : contracts.contracts()) {
            if (String.valueOf(c.id).equals(contractId)) return c;
        }
        return null;
    }

    /** A contract's price a share at the end of a day (today: now), as the option chain prices it; null for no contract. */
    BigDecimal price(String contractId, LocalDate day) {
        OptionApi.Contract c = contract(contractId);
        if (c == null) return null;
        double s = accounts.close(c.under, day).doubleValue();
        double years = contracts.years(c, day.isBefore(c.under.today) ? day : c.under.today);
        return BigDecimal.valueOf(contracts.blackScholes(c, s, years)[0]);
    }

    /** The option holdings still held, as PositionGroups of one leg. */
    JsonArray groups(BrokerAccounts.Account a) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, BrokerAccounts.Holding> e : accounts.contractHoldings(a, Long.MAX_VALUE).entrySet()) {
            if (e.getValue().quantity.signum() == 0) continue;
            JsonObject leg = legJson(a, e.getKey(), e.getValue());
            JsonObject group = new JsonObject();
            group.addProperty("comboId", e.getKey());
            group.addProperty("comboTickerType", "OPTION");
            group.addProperty("optionStrategy", "Option");
            group.add("quantity", leg.get("quantity"));
            for (String key : new String[]{"marketValue", "unrealizedProfitLoss", "unrealizedProfitLossBase", "unrealizedProfitLossRate",
                    "costPrice", "lastPrice", "dayProfitLoss", "dayProfitLossRate"}) {
                group.add(key, leg.get(key));
            }
            JsonArray legs = new JsonArray();
            legs.add(leg);
            group.add("positions", legs);
            list.add(group);
        }
        return list;
    }

    /**
     * One option holding as a position leg (OptionPosition): the contract, its contracts, its cost
     * and value a share and in all, and its profit today and since it was bought.
     */
    private JsonObject legJson(BrokerAccounts.Account a, String contractId, BrokerAccounts.Holding h) {
        OptionApi.Contract c = contract(contractId);
        LocalDate today = accounts.today();
        BigDecimal size = BrokerAccounts.CONTRACT_SIZE;
        BigDecimal price = price(contractId, today);
        BigDecimal value = price.multiply(size).multiply(h.quantity);
        BigDecimal dayProfit = dayProfit(a, contractId, price);
        JsonObject p = new JsonObject();
        p.addProperty("id", contractId);
        p.addProperty("legId", contractId);
        p.addProperty("brokerId", a.row.get("brokerId").getAsInt());
        p.addProperty("tickerId", contractId);
        p.addProperty("belongTickerId", c.under.id());
        // A leg's ticker is its underlying's (the stock ticker a position is grouped under), its
        // symbol the underlying's option symbol, as the option chain's unSymbol.
        p.add("ticker", market.base(c.under));
        p.addProperty("tickerType", "OPTION");
        p.addProperty("assetType", "OPTION");
        p.addProperty("symbol", c.under.symbol());
        p.addProperty("underlyingSymbol", c.under.symbol());
        p.addProperty("action", "BUY");
        p.addProperty("side", "BUY");
        p.addProperty("optionType", c.call ? "call" : "put");
        p.addProperty("optionCategory", "AMERICAN");
        p.addProperty("optionExpireDate", c.expiry.toString());
        p.addProperty("optionExercisePrice", MarketData.money(c.strike));
        p.addProperty("optionContractMultiplier", size.toPlainString());
        p.addProperty("optionContractDeliverable", size.toPlainString());
        p.addProperty("optionCanExercise", 1);
        p.addProperty("expirationType", "MONTHLY");
        p.addProperty("remainDay", java.time.temporal.ChronoUnit.DAYS.between(today, c.expiry));
        p.addProperty("position", h.quantity.toPlainString());
        p.addProperty("quantity", h.quantity.toPlainString());
        p.addProperty("filledQuantity", h.quantity.toPlainString());
        BigDecimal submitted = BigDecimal.ZERO;
        for (Exercise x : exercises(a)) {
            if (x.contractId.equals(contractId) && "SUBMITTED".equals(x.status)) submitted = submitted.add(x.quantity);
        }
        p.addProperty("earlyExerciseQuantity", h.quantity.subtract(submitted).max(BigDecimal.ZERO).toPlainString());
        p.addProperty("notExerciseQuantity", h.quantity.toPlainString());
        p.addProperty("submitedDNEQuantity", "0");
        p.addProperty("lastPrice", BrokerAccounts.money(price));
        p.addProperty("costPrice", BrokerAccounts.money(h.costPrice().divide(size, 4, RoundingMode.HALF_UP)));
        p.addProperty("totalCost", BrokerAccounts.money(h.cost));
        p.addProperty("cost", BrokerAccounts.money(h.cost));
        p.addProperty("marketValue", BrokerAccounts.money(value));
        p.addProperty("unrealizedProfitLoss", BrokerAccounts.money(value.subtract(h.cost)));
        p.addProperty("unrealizedProfitLossBase", BrokerAccounts.money(value.subtract(h.cost)));
        p.addProperty("unrealizedProfitLossRate", BrokerAccounts.ratio(value.subtract(h.cost), h.cost));
        p.addProperty("realizedProfitLoss", BrokerAccounts.money(h.realized));
        p.addProperty("dayProfitLoss", BrokerAccounts.money(dayProfit));
        p.addProperty("dayProfitLossRate", BrokerAccounts.ratio(dayProfit, value.subtract(dayProfit)));
        p.addProperty("currency", a.currency());
        return p;
    }

    /**
     * Today's profit of a contract held: the change of its value since the last close, with
     * today's fills counted at their price.
     */
    private BigDecimal dayProfit(BrokerAccounts.Account a, String contractId, BigDecimal price) {
        LocalDate before = accounts.previous(accounts.today());
        long from = accounts.endOf(before);
        BrokerAccounts.Holding was = accounts.contractHoldings(a, from).getOrDefault(contractId, new BrokerAccounts.Holding());
        BrokerAccounts.Holding is = accounts.contractHoldings(a, Long.MAX_VALUE).getOrDefault(contractId, new BrokerAccounts.Holding());
        BigDecimal cashFlow = BigDecimal.ZERO;
        for (BrokerAccounts.Entry e : a.ledger) {
            if (e.time > from && e instanceof BrokerAccounts.ContractFill && ((BrokerAccounts.ContractFill) e).contractId.equals(contractId)) {
                cashFlow = cashFlow.add(e.amount);
            }
        }
        BigDecimal size = BrokerAccounts.CONTRACT_SIZE;
        return price.multiply(size).multiply(is.quantity).subtract(price(contractId, before).multiply(size).multiply(was.quantity)).add(cashFlow);
    }

    /**
     * An option holding's page (OptionPositionDetail): its one leg, with the underlying's price,
     * the fills of the contract and the exercise instructions given for it.
     */
    JsonObject position(BrokerAccounts.Account a, String contractId) throws Routes.ApiError {
        BrokerAccounts.Holding h = accounts.contractHoldings(a, Long.MAX_VALUE).get(contractId);
        OptionApi.Contract c = contract(contractId);
        if (h == null || c == null) throw new Routes.ApiError(404, "trade.position.not.exist", "no option position " + contractId);
        JsonObject leg = legJson(a, contractId, h);
        JsonArray fills = new JsonArray();
        synchronized (accounts) {
            for (int i = a.optionOrders.size() - 1; i >= 0; i--) {
                BrokerAccounts.Order o = a.optionOrders.get(i);
                if (!"Filled".equals(o.status) || !o.tickerId.equals(contractId)) continue;
                JsonObject fill = new JsonObject();
                fill.addProperty("orderId", o.orderId);
                fill.addProperty("action", o.action);
                fill.addProperty("side", o.action);
                fill.addProperty("filledQuantity", o.quantity.toPlainString());
                fill.addProperty("filledPrice", BrokerAccounts.money(o.filledPrice));
                fill.addProperty("avgFilledPrice", BrokerAccounts.money(o.filledPrice));
                fill.addProperty("filledTime", BrokerAccounts.time(o.filledTime));
                fill.addProperty("filledTime0", o.filledTime);
                fills.add(fill);
            }
        }
        leg.add("positionRecords", fills);
        JsonArray instructions = new JsonArray();
        for (Exercise x : exercises(a)) {
            if (x.contractId.equals(contractId)) instructions.add(exerciseJson(x));
        }
        leg.add("exerciseRecords", instructions);
        JsonObject d = new JsonObject();
        d.addProperty("comboId", contractId);
        d.addProperty("optionStrategy", "Option");
        d.add("underlyingSymbol", leg.get("underlyingSymbol"));
        for (String key : new String[]{"quantity", "costPrice", "lastPrice", "marketValue", "unrealizedProfitLoss", "unrealizedProfitLossRate",
                "dayProfitLoss", "dayProfitLossRate", "totalCost", "optionContractMultiplier", "currency"}) {
            d.add(key, leg.get(key));
        }
        JsonObject quote = market.quote(c.under);
        d.add("stockPrice", quote.get("close"));
        d.add("stockBid", quote.has("bidList") ? quote.get("close") : quote.get("close"));
        d.add("stockAsk", quote.get("close"));
        JsonArray legs = new JsonArray();
        legs.add(leg);
        d.add("positions", legs);
        return d;
    }

    // ---- orders

    /** The order the request asks for (its tickerId is the contract's), over what the order held. */
    private static BrokerAccounts.Order order(BrokerAccounts.Order o, Routes.Request r) {
        JsonObject leg = r.json().has("orders") && r.json().getAsJsonArray("orders").size() > 0
                ? r.json().getAsJsonArray("orders").get(0).getAsJsonObject() : r.json();
        o.tickerId = param(leg, r, "tickerId", o.tickerId);
        o.action = param(leg, r, "action", o.action == null ? "BUY" : o.action).toUpperCase();
        o.orderType = param(leg, r, "orderType", o.orderType == null ? "LMT" : o.orderType).toUpperCase();
        o.timeInForce = param(leg, r, "timeInForce", o.timeInForce == null ? "DAY" : o.timeInForce);
        String quantity = param(leg, r, "quantity", null);
        if (quantity != null && !quantity.isEmpty()) o.quantity = new BigDecimal(quantity);
        String limit = param(leg, r, "lmtPrice", null);
        o.lmtPrice = !o.orderType.contains("LMT") ? null : limit == null || limit.isEmpty() ? o.lmtPrice : new BigDecimal(limit);
        return o;
    }

    /** A field of the order's leg, else of the request. */
    private static String param(JsonObject leg, Routes.Request r, String name, String fallback) {
        if (leg.has(name) && !leg.get(name).isJsonNull()) return leg.get(name).getAsString();
        return r.param(name, fallback);
    }

    private static BrokerAccounts.Order copy(BrokerAccounts.Order o) {
        BrokerAccounts.Order c = new BrokerAccounts.Order();
        c.tickerId = o.tickerId;
        c.action = o.action;
        c.orderType = o.orderType;
        c.timeInForce = o.timeInForce;
        c.quantity = o.quantity;
        c.lmtPrice = o.lmtPrice;
        return c;
    }

    private static JsonObject result(BrokerAccounts.Order o) {
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        result.addProperty("orderId", o.orderId);
        result.addProperty("comboId", o.orderId);
        return result;
    }

    /** The check before an option order is placed or modified (OrderCheckResult). */
    private JsonObject checked(BrokerAccounts.Account a, Routes.Request r, BrokerAccounts.Order replaced) throws Routes.ApiError {
        BrokerAccounts.Order o = order(replaced == null ? new BrokerAccounts.Order() : copy(replaced), r);
        accounts.checkContract(a, o, replaced);
        String need = BrokerAccounts.money(o.buy() ? accounts.contractOrderValue(o) : BigDecimal.ZERO);
        JsonObject result = new JsonObject();
        result.addProperty("forward", true);
        result.add("checkResultList", new JsonArray());
        result.addProperty("reqDtbp", need);
        result.addProperty("reqOnBp", need);
        result.addProperty("openOrClose", o.buy() ? "OPEN" : "CLOSE");
        return result;
    }

    /**
     * What an option order would cost and how many contracts the account can buy or sell at its
     * price (OptionPreviewResult).
     */
    private JsonObject estimate(BrokerAccounts.Account a, BrokerAccounts.Order o) throws Routes.ApiError {
        if (price(o.tickerId, accounts.today()) == null) throw new Routes.ApiError(404, "ticker.not.exist", "no option contract " + o.tickerId);
        BigDecimal power = accounts.buyingPower(a);
        BigDecimal one = accounts.contractOrderValue(withQuantity(o, BigDecimal.ONE));
        BigDecimal amount = o.quantity == null ? BigDecimal.ZERO : accounts.contractOrderValue(o);
        JsonObject p = new JsonObject();
        p.addProperty("buyPower", BrokerAccounts.money(power));
        p.addProperty("cashBuyPower", BrokerAccounts.money(power));
        p.addProperty("availableSettledFunds", BrokerAccounts.money(power));
        p.addProperty("canBuyQuantity", one.signum() == 0 ? "0" : power.divide(one, 0, RoundingMode.DOWN).toPlainString());
        p.addProperty("canCashBuyQuantity", one.signum() == 0 ? "0" : power.divide(one, 0, RoundingMode.DOWN).toPlainString());
        p.addProperty("canSellQuantity", accounts.contractsSellable(a, o.tickerId).toPlainString());
        p.addProperty("canShortQuantity", "0");
        p.addProperty("liquidableQty", accounts.contractsSellable(a, o.tickerId).toPlainString());
        p.addProperty("isClosePos", !o.buy());
        p.addProperty("orderAmount", BrokerAccounts.money(amount));
        p.addProperty("totalCost", BrokerAccounts.money(amount));
        p.addProperty("reqOptionBp", BrokerAccounts.money(o.buy() ? amount : BigDecimal.ZERO));
        p.addProperty("fee", "0.00");
        p.addProperty("receivableFee", "0.00");
        p.addProperty("currency", a.currency());
        return p;
    }

    private static BrokerAccounts.Order withQuantity(BrokerAccounts.Order o, BigDecimal quantity) {
        BrokerAccounts.Order c = copy(o);
        c.quantity = quantity;
        return c;
    }

    /**
     * One option order (ComboOrder): the order's fields, with its contract as the one leg.
     */
    JsonObject orderJson(BrokerAccounts.Account a, BrokerAccounts.Order o) {
        OptionApi.Contract c = contract(o.tickerId);
        boolean filled = "Filled".equals(o.status);
        JsonObject leg = new JsonObject();
        leg.addProperty("orderId", o.orderId);
        // As a position leg: its underlying's ticker and option symbol.
        leg.add("ticker", market.base(c.under));
        leg.addProperty("tickerId", o.tickerId);
        leg.addProperty("belongTickerId", c.under.id());
        leg.addProperty("tickerType", "OPTION");
        leg.addProperty("symbol", c.under.symbol());
        leg.addProperty("underlyingSymbol", c.under.symbol());
        leg.addProperty("action", o.action);
        leg.addProperty("orderType", o.orderType);
        leg.addProperty("timeInForce", o.timeInForce);
        if (o.lmtPrice != null) leg.addProperty("lmtPrice", BrokerAccounts.money(o.lmtPrice));
        leg.addProperty("quantity", o.quantity.toPlainString());
        leg.addProperty("totalQuantity", o.quantity.toPlainString());
        leg.addProperty("filledQuantity", filled ? o.quantity.toPlainString() : "0");
        if (filled) {
            leg.addProperty("avgFilledPrice", BrokerAccounts.money(o.filledPrice));
            leg.addProperty("filledTime", BrokerAccounts.time(o.filledTime));
        }
        leg.addProperty("status", o.status);
        leg.addProperty("statusStr", o.status);
        leg.addProperty("currency", a.currency());
        leg.addProperty("optionType", c.call ? "call" : "put");
        leg.addProperty("optionCategory", "AMERICAN");
        leg.addProperty("optionExpireDate", c.expiry.toString());
        leg.addProperty("optionExercisePrice", MarketData.money(c.strike));
        leg.addProperty("optionContractMultiplier", BrokerAccounts.CONTRACT_SIZE.toPlainString());
        leg.addProperty("optionContractDeliverable", BrokerAccounts.CONTRACT_SIZE.toPlainString());
        leg.addProperty("expirationType", "MONTHLY");
        JsonObject j = new JsonObject();
        j.addProperty("orderId", o.orderId);
        j.addProperty("comboId", o.orderId);
        j.addProperty("comboType", "NORMAL");
        j.addProperty("comboTickerType", "OPTION");
        j.add("ticker", market.base(c.under));
        j.addProperty("optionStrategy", "Option");
        j.addProperty("action", o.action);
        j.addProperty("orderType", o.orderType);
        j.addProperty("timeInForce", o.timeInForce);
        if (o.lmtPrice != null) j.addProperty("lmtPrice", BrokerAccounts.money(o.lmtPrice));
        j.addProperty("quantity", o.quantity.toPlainString());
        j.addProperty("filledQuantity", filled ? o.quantity.toPlainString() : "0");
        if (filled) {
            j.addProperty("avgFilledPrice", BrokerAccounts.money(o.filledPrice));
            j.addProperty("filledTime", BrokerAccounts.time(o.filledTime));
        }
        j.addProperty("status", o.status);
        j.addProperty("statusStr", o.status);
        j.addProperty("currency", a.currency());
        j.addProperty("canModify", o.working());
        j.addProperty("canCancel", o.working());
        j.add("stockPrice", market.quote(c.under).get("close"));
        j.addProperty("orderTime", BrokerAccounts.time(o.createTime));
        j.addProperty("fee", "0.00");
        JsonArray legs = new JsonArray();
        legs.add(leg);
        j.add("orders", legs);
        return j;
    }

    /** The account's option orders, newest first, that the filter lets through. */
    JsonArray orders(BrokerAccounts.Account a, java.util.function.Predicate<BrokerAccounts.Order> filter) {
        JsonArray list = new JsonArray();
        synchronized (accounts) {
            for (int i = a.optionOrders.size() - 1; i >= 0; i--) {
                if (filter.test(a.optionOrders.get(i))) list.add(orderJson(a, a.optionOrders.get(i)));
            }
        }
        return list;
    }

    // ---- exercise

    private List<Exercise> exercises(BrokerAccounts.Account a) {
        synchronized (exercises) {
            return new ArrayList<>(exercises.getOrDefault(a.secAccountId(), new ArrayList<>()));
        }
    }

    /** An exercise needs contracts held that no other instruction already names. */
    private void exercisable(BrokerAccounts.Account a, String contractId, BigDecimal quantity) throws Routes.ApiError {
        BrokerAccounts.Holding h = accounts.contractHoldings(a, Long.MAX_VALUE).get(contractId);
        BigDecimal free = h == null ? BigDecimal.ZERO : h.quantity;
        for (Exercise x : exercises(a)) {
            if (x.contractId.equals(contractId) && "SUBMITTED".equals(x.status)) free = free.subtract(x.quantity);
        }
        if (quantity.signum() <= 0 || quantity.compareTo(free) > 0) {
            throw new Routes.ApiError(400, "trade.exercise.quantity", "not enough contracts to exercise");
        }
    }

    /**
     * What exercising the contracts asked for (all those held when no quantity is) needs
     * (PositionBuyingPower): a call's exercise buys the shares at the strike price with the buying
     * power; a put's sells shares held.
     */
    private JsonObject exerciseEstimate(BrokerAccounts.Account a, String contractId, String quantity) throws Routes.ApiError {
        OptionApi.Contract c = contract(contractId);
        BrokerAccounts.Holding h = accounts.contractHoldings(a, Long.MAX_VALUE).get(contractId);
        if (c == null || h == null) throw new Routes.ApiError(404, "trade.position.not.exist", "no option position " + contractId);
        BigDecimal power = accounts.buyingPower(a);
        BigDecimal asked = quantity == null || quantity.isEmpty() ? h.quantity : new BigDecimal(quantity);
        BigDecimal cost = c.call ? BigDecimal.valueOf(c.strike).multiply(BrokerAccounts.CONTRACT_SIZE).multiply(asked) : BigDecimal.ZERO;
        JsonObject p = new JsonObject();
        p.addProperty("belongPositionQuantity", accounts.sellable(a, c.under.id()).toPlainString());
        p.addProperty("buyingPower", BrokerAccounts.money(power));
        p.addProperty("costOfTrade", BrokerAccounts.money(cost));
        p.addProperty("buyingPowerEffect", BrokerAccounts.money(cost.negate()));
        // The contracts that can still be exercised or left to lapse (the names the position
        // page's quantity model reads): those held that no submitted instruction names.
        BigDecimal free = h.quantity, dne = BigDecimal.ZERO;
        for (Exercise x : exercises(a)) {
            if (!x.contractId.equals(contractId) || !"SUBMITTED".equals(x.status)) continue;
            free = free.subtract(x.quantity);
            if ("DNE".equals(x.type)) dne = dne.add(x.quantity);
        }
        p.addProperty("avlEEQuantity", free.max(BigDecimal.ZERO).toPlainString());
        p.addProperty("avlDNEQuantity", free.max(BigDecimal.ZERO).toPlainString());
        p.addProperty("submittedDNEQuantity", dne.toPlainString());
        return p;
    }

    private JsonObject exerciseJson(Exercise x) {
        OptionApi.Contract c = contract(x.contractId);
        JsonObject j = new JsonObject();
        j.addProperty("exerciseOrderId", x.id);
        j.addProperty("exerciseType", x.type);
        j.addProperty("tickerId", x.contractId);
        j.addProperty("belongTickerId", c.under.id());
        j.add("symbol", contracts.bean(c).get("symbol"));
        j.addProperty("optionType", c.call ? "call" : "put");
        j.addProperty("optionExpireDate", c.expiry.toString());
        j.addProperty("optionExercisePrice", MarketData.money(c.strike));
        j.addProperty("optionContractMultiplier", BrokerAccounts.CONTRACT_SIZE.toPlainString());
        j.addProperty("optionContractDeliverable", BrokerAccounts.CONTRACT_SIZE.toPlainString());
        j.addProperty("quantity", x.quantity.toPlainString());
        j.addProperty("submittedTime", BrokerAccounts.time(x.time));
        j.addProperty("status", x.status);
        j.addProperty("statusName", x.status);
        return j;
    }
}
