// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.DayOfWeek;
import java.time.LocalDate;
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
 * currencies in the ledger. Deposits and withdrawals go through the bank accounts linked to the
 * account (data/broker.json's bankAccounts, and the wire banks the user adds): an ACH deposit is
 * pending until it arrives settlementDays trading days later (the replayed day does not move, so it
 * stays pending while the server runs, and can be cancelled), a withdrawal leaves the cash at once.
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
        // The linked bank accounts: the deposit and withdrawal pages' choice (DepositChannels), the
        // list, one account, and the wire banks the user adds or removes.
        routes.get(BASE + "talvidor/funding/relationship/list/v2", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            if (r.param("id") != null) return bankJson(a, bank(a, r.param("id")));
            JsonObject channels = new JsonObject();
            channels.add("achList", banks(a, "ACH"));
            channels.add("wireList", banks(a, "WIRE"));
            channels.add("paypal", null);
            return channels;
        });
        routes.get(BASE + "webull/funding/relationship/listBankAccount", r -> banks(accounts.account(r), null));
        routes.get(BASE + "webull/funding/relationship/getBankAccount", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            return bankJson(a, bank(a, r.param("id")));
        });
        routes.get(BASE + "webull/funding/relationship/getAccessChannel", r -> {
            // No bank-login service links a bank instantly: a new ACH bank is verified by micro-deposits.
            accounts.account(r);
            JsonObject channel = new JsonObject();
            channel.addProperty("iavChannel", "");
            channel.addProperty("microDeposit", true);
            return channel;
        });
        routes.get(BASE + "webull/asset/creditBpAndLimit", r -> {
            // What a deposit on its way lends to the buying power: only a margin account is lent it.
            BrokerAccounts.Account a = accounts.account(r);
            boolean margin = a.row.has("supportMargin") && a.row.get("supportMargin").getAsBoolean();
            BigDecimal pending = BigDecimal.ZERO;
            synchronized (accounts) {
                for (BrokerAccounts.Entry e : a.ledger) {
                    if ("DEPOSIT".equals(e.type) && "PENDING".equals(e.status)) pending = pending.add(e.amount);
                }
            }
            JsonObject credit = new JsonObject();
            credit.addProperty("creditBp", BrokerAccounts.money(margin ? pending : BigDecimal.ZERO));
            credit.addProperty("creditBpUplimit", BrokerAccounts.money(margin ? pending : BigDecimal.ZERO));
            credit.addProperty("creditShow", margin);
            return credit;
        });
        routes.post(BASE + "webull/funding/relationship/createWireBank", r -> addWireBank(accounts.account(r), r));
        routes.post(BASE + "webull/funding/relationship/cancelWireBank", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            JsonObject removed = unlink(a, r.param("id"));
            JsonObject result = new JsonObject();
            result.add("id", removed.get("id"));
            result.addProperty("result", true);
            return result;
        });
        routes.post(BASE + "webull/funding/relationship/achCancel", r -> {
            unlink(accounts.account(r), r.param("id"));
            return null;
        });
        // Transfers: the check before one, an ACH deposit, an ACH or wire withdrawal, the list,
        // one transfer, the last and the pending deposit, and cancelling a pending one.
        routes.post(BASE + "talvidor/funding/transfer/check", r -> check(accounts.account(r), r));
        routes.post(BASE + "webull/funding/transfer/achIn", r -> deposit(accounts.account(r), r));
        routes.post(BASE + "webull/funding/transfer/achOut/v2", r -> withdraw(accounts.account(r), r));
        routes.post(BASE + "webull/funding/transfer/wireOut/v2", r -> withdraw(accounts.account(r), r));
        routes.get(BASE + "talvidor/funding/transfer/list", r -> transferList(accounts.account(r), r));
        routes.get(BASE + "talvidor/funding/transfer/detail", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            return record(a, transfer(a, r.param("id")));
        });
        routes.get(BASE + "talvidor/funding/transfer/last/incoming", r -> lastDeposit(accounts.account(r)));
        routes.get(BASE + "{broker}/funding/transfer/pendingIncoming", r -> pendingDeposit(accounts.account(r)));
        routes.post(BASE + "talvidor/funding/transfer/cancel", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            BrokerAccounts.Entry e = transfer(a, r.param("id"));
            synchronized (accounts) {
                if (!"PENDING".equals(e.status)) {
                    throw new Routes.ApiError(400, "trade.transfer.cannot.cancel", "only a transfer on its way can be cancelled");
                }
                e.status = "CANCELED";
            }
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return result;
        });
    }

    // ---- linked bank accounts

    /** The account's linked bank accounts, as data/broker.json gives them and as the user changes them. */
    private static JsonArray linked(BrokerAccounts.Account a) {
        if (!a.settings.has("bankAccounts")) a.settings.add("bankAccounts", new JsonArray());
        return a.settings.getAsJsonArray("bankAccounts");
    }

    private JsonObject bank(BrokerAccounts.Account a, String id) throws Routes.ApiError {
        synchronized (accounts) {
            for (JsonElement e : linked(a)) {
                if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
            }
        }
        throw new Routes.ApiError(404, "trade.bank.not.exist", "no linked bank account " + id);
    }

    /** The linked bank accounts of a type (ACH or WIRE; null: all), as AchAccount beans. */
    private JsonArray banks(BrokerAccounts.Account a, String type) {
        JsonArray list = new JsonArray();
        synchronized (accounts) {
            for (JsonElement e : linked(a)) {
                JsonObject b = e.getAsJsonObject();
                if (type == null || type.equals(b.get("type").getAsString())) list.add(bankJson(a, b));
            }
        }
        return list;
    }

    /** One linked bank account as the app's AchAccount: an ACH one is the default both ways. */
    private JsonObject bankJson(BrokerAccounts.Account a, JsonObject b) {
        JsonObject o = b.deepCopy();
        boolean ach = "ACH".equals(b.get("type").getAsString());
        o.add(ach ? "achId" : "wireId", b.get("id"));
        o.addProperty("status", "NORMAL");
        o.addProperty("isFrozen", false);
        o.addProperty("defaultIn", ach);
        o.addProperty("defaultOut", ach);
        if (!o.has("name")) o.add("name", b.get("bankName"));
        o.addProperty("estimatedSettlementDate", settlement(a, b).toString());
        o.remove("settlementDays");
        return o;
    }

    /** The day a transfer made now through the bank account arrives: its settlementDays weekdays on. */
    private LocalDate settlement(BrokerAccounts.Account a, JsonObject b) {
        int days = b.has("settlementDays") ? b.get("settlementDays").getAsInt() : 1;
        LocalDate day = accounts.today();
        while (days > 0) {
            day = day.plusDays(1);
            if (day.getDayOfWeek() != DayOfWeek.SATURDAY && day.getDayOfWeek() != DayOfWeek.SUNDAY) days--;
        }
        return day;
    }

    /**
     * Links a wire bank (BankAccountInfo as the wire bank page fills it): ABA is a domestic wire,
     * SWIFT an international one, each with its fee of wireFees.
     */
    private JsonObject addWireBank(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        String account = r.param("bankAccount", "");
        String name = r.param("bankName", "");
        if (account.isEmpty() || name.isEmpty()) {
            throw new Routes.ApiError(400, "trade.param.invalid", "the bank's name and account number are needed");
        }
        String method = "SWIFT".equals(r.param("bankType")) ? "International Wire" : "Domestic Wire";
        JsonObject fees = a.settings.getAsJsonObject("wireFees");
        JsonObject b = new JsonObject();
        b.addProperty("id", accounts.nextId());
        b.addProperty("type", "WIRE");
        b.addProperty("bankName", name);
        b.addProperty("accountNum", account);
        b.addProperty("accountCode", r.param("bankCode", ""));
        b.addProperty("bankCountry", r.param("bankCountry", ""));
        b.addProperty("transferMethod", method);
        b.addProperty("transferFees", fees != null && fees.has(method) ? fees.get(method).getAsString() : "0");
        b.addProperty("chargedBy", "BROKER");
        synchronized (accounts) {
            linked(a).add(b);
        }
        JsonObject result = new JsonObject();
        result.add("id", b.get("id"));
        result.add("wireId", b.get("id"));
        result.addProperty("result", true);
        result.addProperty("transferMethod", method);
        result.add("transferFees", b.get("transferFees"));
        result.add("chargedBy", b.get("chargedBy"));
        result.addProperty("estimatedSettlementDate", settlement(a, b).toString());
        return result;
    }

    private JsonObject unlink(BrokerAccounts.Account a, String id) throws Routes.ApiError {
        JsonObject b = bank(a, id);
        synchronized (accounts) {
            for (BrokerAccounts.Entry e : a.ledger) {
                if (id.equals(e.bankId) && "PENDING".equals(e.status)) {
                    throw new Routes.ApiError(400, "trade.bank.transfer.pending", "a transfer through this bank is on its way");
                }
            }
            linked(a).remove(b);
        }
        return b;
    }

    // ---- transfers

    /** The bank account a transfer request names: its id, or (ACH) its achId. */
    private JsonObject bankOf(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        String id = r.param("id");
        return bank(a, id == null || id.isEmpty() ? r.param("achId") : id);
    }

    private static BigDecimal amount(Routes.Request r) throws Routes.ApiError {
        BigDecimal amount;
        try {
            amount = new BigDecimal(r.param("amount", "0").replace(",", ""));
        } catch (NumberFormatException e) {
            amount = BigDecimal.ZERO;
        }
        if (amount.signum() <= 0) throw new Routes.ApiError(400, "trade.amount.invalid", "the amount must be above 0");
        return amount;
    }

    /**
     * What a transfer would do (AchTransferInfo): the bank it goes through and when it arrives. A
     * deposit needs an ACH bank; a withdrawal must be covered by what can be withdrawn, with the
     * wire's fee.
     */
    private JsonObject check(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        JsonObject b = bankOf(a, r);
        BigDecimal amount = amount(r);
        if ("OUT".equals(r.param("direction"))) {
            covered(a, b, amount);
        } else if (!"ACH".equals(b.get("type").getAsString())) {
            throw new Routes.ApiError(400, "trade.transfer.method.unsupported", "deposits come in through an ACH bank");
        }
        JsonObject info = new JsonObject();
        info.add("transferMethod", b.get("transferMethod"));
        info.add("bankName", b.get("bankName"));
        info.add("accountNum", b.get("accountNum"));
        info.add("achId", b.get("id"));
        info.add("bankAccountType", b.get("achTypeName"));
        info.add("holderName", a.row.get("brokerName"));
        info.addProperty("estimatedArrivalTime", settlement(a, b).toString());
        info.addProperty("savingConfirm", false);
        info.add("riskTips", new JsonArray());
        return info;
    }

    private void covered(BrokerAccounts.Account a, JsonObject b, BigDecimal amount) throws Routes.ApiError {
        BigDecimal fee = new BigDecimal(b.has("transferFees") ? b.get("transferFees").getAsString() : "0");
        if (amount.add(fee).compareTo(accounts.buyingPower(a)) > 0) {
            throw new Routes.ApiError(400, "trade.withdraw.amount.exceed", "more than can be withdrawn");
        }
    }

    /** An ACH deposit: pending in the ledger until it arrives. */
    private JsonObject deposit(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        JsonObject b = bankOf(a, r);
        if (!"ACH".equals(b.get("type").getAsString())) {
            throw new Routes.ApiError(400, "trade.transfer.method.unsupported", "deposits come in through an ACH bank");
        }
        BrokerAccounts.Entry e;
        synchronized (accounts) {
            e = accounts.transfer(a, "DEPOSIT", a.currency(), amount(r));
            e.status = "PENDING";
            e.bankId = b.get("id").getAsString();
        }
        return transferResult(a, b, e);
    }

    /** A withdrawal to an ACH or wire bank: the amount and the wire's fee leave the cash at once. */
    private JsonObject withdraw(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        JsonObject b = bankOf(a, r);
        BigDecimal amount = amount(r);
        BrokerAccounts.Entry e;
        synchronized (accounts) {
            covered(a, b, amount);
            BigDecimal fee = new BigDecimal(b.has("transferFees") ? b.get("transferFees").getAsString() : "0");
            e = accounts.transfer(a, "WITHDRAW", a.currency(), amount.add(fee).negate());
            e.bankId = b.get("id").getAsString();
        }
        return transferResult(a, b, e);
    }

    private JsonObject transferResult(BrokerAccounts.Account a, JsonObject b, BrokerAccounts.Entry e) {
        JsonObject result = new JsonObject();
        result.addProperty("id", e.id);
        result.addProperty("transferId", e.id);
        result.add("achId", b.get("id"));
        result.addProperty("result", true);
        result.add("transferMethod", b.get("transferMethod"));
        result.add("transferFees", b.get("transferFees"));
        result.addProperty("estimatedSettlementDate", settlement(a, b).toString());
        return result;
    }

    private BrokerAccounts.Entry transfer(BrokerAccounts.Account a, String id) throws Routes.ApiError {
        synchronized (accounts) {
            for (BrokerAccounts.Entry e : a.ledger) {
                if (e.id.equals(id) && ("DEPOSIT".equals(e.type) || "WITHDRAW".equals(e.type))) return e;
            }
        }
        throw new Routes.ApiError(404, "trade.transfer.not.exist", "no transfer " + id);
    }

    /** The linked bank a ledger line went through, if it is still linked. */
    private JsonObject bankOf(BrokerAccounts.Account a, BrokerAccounts.Entry e) {
        if (e.bankId == null) return null;
        synchronized (accounts) {
            for (JsonElement b : linked(a)) {
                if (b.getAsJsonObject().get("id").getAsString().equals(e.bankId)) return b.getAsJsonObject();
            }
        }
        return null;
    }

    /** A deposit or withdrawal of the ledger as a TransferRecord2. */
    private JsonObject record(BrokerAccounts.Account a, BrokerAccounts.Entry e) {
        JsonObject b = bankOf(a, e);
        JsonObject o = new JsonObject();
        o.addProperty("id", e.id);
        o.addProperty("type", b == null ? null : b.get("type").getAsString());
        o.addProperty("direction", "DEPOSIT".equals(e.type) ? "IN" : "OUT");
        o.addProperty("status", "SUCCESS".equals(e.status) ? "COMPLETED" : e.status);
        o.addProperty("amountStr", BrokerAccounts.money(e.amount.abs()));
        o.addProperty("currency", e.currency);
        o.addProperty("createTime", String.valueOf(e.time));
        o.addProperty("createTimeStr", BrokerAccounts.time(e.time));
        o.addProperty("updateTime", String.valueOf(e.time));
        o.addProperty("updateTimeStr", BrokerAccounts.time(e.time));
        if ("PENDING".equals(e.status) && b != null) o.addProperty("availableTime", settlement(a, b).toString());
        if (b != null) {
            o.add("bankName", b.get("bankName"));
            String number = b.get("accountNum").getAsString();
            o.addProperty("bankAccount", number.substring(Math.max(0, number.length() - 4)));
            o.add("achType", b.get("achType"));
            o.add("achTypeName", b.get("achTypeName"));
        }
        return o;
    }

    /** The deposits and withdrawals, newest first, of a direction (IN, OUT; none: both), after lastRecordId. */
    private JsonArray transferList(BrokerAccounts.Account a, Routes.Request r) {
        String direction = r.param("direction", "");
        String last = r.param("lastRecordId", "");
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        List<BrokerAccounts.Entry> ledger;
        synchronized (accounts) {
            ledger = new ArrayList<>(a.ledger);
        }
        JsonArray list = new JsonArray();
        boolean skipping = !last.isEmpty();
        for (int i = ledger.size() - 1; i >= 0 && list.size() < pageSize; i--) {
            BrokerAccounts.Entry e = ledger.get(i);
            if (!"DEPOSIT".equals(e.type) && !"WITHDRAW".equals(e.type)) continue;
            if (skipping) {
                skipping = !e.id.equals(last);
                continue;
            }
            JsonObject o = record(a, e);
            if (direction.isEmpty() || direction.equals(o.get("direction").getAsString())) list.add(o);
        }
        return list;
    }

    /** The newest deposit that has not been cancelled, or none. */
    private BrokerAccounts.Entry latestDeposit(BrokerAccounts.Account a, boolean pendingOnly) {
        synchronized (accounts) {
            for (int i = a.ledger.size() - 1; i >= 0; i--) {
                BrokerAccounts.Entry e = a.ledger.get(i);
                if (!"DEPOSIT".equals(e.type) || "CANCELED".equals(e.status)) continue;
                if (!pendingOnly || "PENDING".equals(e.status)) return e;
            }
        }
        return null;
    }

    /** The last deposit page's figure (LastDepositInfo): the newest deposit and its bank. */
    private JsonObject lastDeposit(BrokerAccounts.Account a) {
        BrokerAccounts.Entry e = latestDeposit(a, false);
        JsonObject info = new JsonObject();
        if (e == null) return info;
        JsonObject b = bankOf(a, e);
        info.addProperty("transferId", e.id);
        info.addProperty("amount", BrokerAccounts.money(e.amount));
        info.addProperty("status", "SUCCESS".equals(e.status) ? "COMPLETED" : e.status);
        info.addProperty("isIncomeAvailable", "SUCCESS".equals(e.status));
        if (b != null) {
            info.add("ralationshipId", b.get("id"));
            info.addProperty("type", b.get("type").getAsString().toLowerCase());
            info.add("achType", b.get("achType"));
            String number = b.get("accountNum").getAsString();
            info.addProperty("showName", b.get("bankName").getAsString() + " (" + number.substring(Math.max(0, number.length() - 4)) + ")");
            info.addProperty("isFrozen", false);
        }
        return info;
    }

    /** The deposit on its way (PendingDepositInfo): the newest pending one, or an empty one. */
    private JsonObject pendingDeposit(BrokerAccounts.Account a) {
        BrokerAccounts.Entry e = latestDeposit(a, true);
        JsonObject b = e == null ? null : bankOf(a, e);
        JsonObject pending = new JsonObject();
        pending.addProperty("id", e == null ? "" : e.id);
        pending.addProperty("amount", e == null ? "" : BrokerAccounts.money(e.amount));
        pending.addProperty("type", b == null ? "" : b.get("type").getAsString().toLowerCase());
        return pending;
    }

    /**
     * The transfers page's overview (TransferAccountOverview): the account's deposits and
     * withdrawals so far, its linked bank accounts and the newest transfer on its way.
     */
    private JsonObject transfers(BrokerAccounts.Account a) {
        int count = 0;
        BrokerAccounts.Entry pending = null;
        synchronized (accounts) {
            for (BrokerAccounts.Entry e : a.ledger) {
                if ("DEPOSIT".equals(e.type) || "WITHDRAW".equals(e.type)) count++;
                if (("DEPOSIT".equals(e.type) || "WITHDRAW".equals(e.type)) && "PENDING".equals(e.status)) pending = e;
            }
        }
        JsonArray banks = banks(a, null);
        JsonObject overview = new JsonObject();
        overview.addProperty("bankAccountNum", banks.size());
        overview.addProperty("transferNum", count);
        overview.add("latestPendingTransfer", pending == null ? null : record(a, pending));
        overview.add("bankAccountList", banks);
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
