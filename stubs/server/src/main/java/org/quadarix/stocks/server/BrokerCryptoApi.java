// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.ByteBuffer;
import java.time.Instant;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * Replacement server for the app's own APIs: the coin wallet of a crypto account (the
 * talvidor/crypto/wallet calls of the US trade API, UsCoinApiInterface) and the crypto position
 * page's account routes. An account of data/broker.json whose accountTypes hold CRYPTO holds
 * coins (tickers of type 9) bought in its history; its "wallet" names the coins it can send and
 * receive (each one's network and service fee in coins, the least and most value one transfer
 * may have and a day's limit, the address pattern of its network and the account's own receiving
 * address), the directions restricted on it, the secret of its authenticator (the six-digit codes
 * a transfer out asks for, RFC 6238) and its past transfers. A transfer out takes its quantity
 * and its fees from the holding in the account's ledger, at its cost, so the coins left and the
 * position page follow from it; it is listed among the transfers at once, completed.
 */
public class BrokerCryptoApi {

    private static final String BASE = "api/trading/v1/";
    private static final String WALLET = BASE + "talvidor/crypto/wallet/coin/";

    /** One transfer of coins in or out of an account. */
    static class Transfer {
        String id;
        String direction;
        String tickerId;
        BigDecimal quantity;
        BigDecimal networkFee = BigDecimal.ZERO;
        BigDecimal serviceFee = BigDecimal.ZERO;
        BigDecimal price;
        String receiveAddress;
        String blockchainHash;
        String remark;
        long time;
    }

    /** The fees a transfer out was checked with, by the feeEstimateId handed out. */
    private final Map<String, BigDecimal[]> estimates = new HashMap<>();
    private final Map<Long, List<Transfer>> transfers = new HashMap<>();
    private final Set<String> serials = new HashSet<>();
    private final BrokerAccounts accounts;
    private final MarketData market;

    public BrokerCryptoApi(BrokerAccounts accounts, MarketData market, JsonObject data) {
        this.accounts = accounts;
        this.market = market;
        for (JsonElement e : data.getAsJsonArray("accounts")) {
            JsonObject settings = e.getAsJsonObject();
            if (!settings.has("wallet")) continue;
            long id = settings.getAsJsonObject("account").get("secAccountId").getAsLong();
            BrokerAccounts.Account a = accounts.byId(id);
            List<Transfer> list = new ArrayList<>();
            for (JsonElement t : settings.getAsJsonObject("wallet").getAsJsonArray("transfers")) {
                JsonObject j = t.getAsJsonObject();
                Transfer transfer = new Transfer();
                transfer.direction = j.get("direction").getAsString();
                transfer.tickerId = j.get("tickerId").getAsString();
                transfer.quantity = new BigDecimal(j.get("quantity").getAsString());
                transfer.receiveAddress = j.get("receiveAddress").getAsString();
                transfer.blockchainHash = j.get("blockchainHash").getAsString();
                transfer.time = LocalDate.parse(j.get("date").getAsString()).atTime(10, 0).atZone(MarketData.NEW_YORK)
                        .toInstant().toEpochMilli();
                if ("OUT".equals(transfer.direction)) {
                    try {
                        JsonObject coin = coin(a, transfer.tickerId);
                        transfer.networkFee = new BigDecimal(coin.get("networkFee").getAsString());
                        transfer.serviceFee = new BigDecimal(coin.get("serviceFee").getAsString());
                    } catch (Routes.ApiError err) {
                        throw new IllegalArgumentException("broker.json: " + err.getMessage());
                    }
                }
                book(a, transfer);
                list.add(transfer);
            }
            transfers.put(id, list);
        }
    }

    public void register(Routes routes) {
        routes.get(WALLET + "checkrestrict", r -> {
            BrokerAccounts.Account a = crypto(r);
            String direction = r.param("direction", "OUT");
            for (JsonElement d : wallet(a).getAsJsonArray("restrictedDirections")) {
                if (d.getAsString().equals(direction)) {
                    throw new Routes.ApiError(400, "trade.talvidor.CRYPTO_TRANSFER_" + direction + "_RESTRICT",
                            "Transfers " + direction.toLowerCase() + " are restricted on this account");
                }
            }
            return new JsonPrimitive(direction);
        });
        routes.get(BASE + "global/ticker/tradeQuantityType", r -> {
            // A coin's quantity rules (TickerQuantityCache): the least quantity and its step, in the
            // coin's units, as the user's crypto account trades it.
            for (BrokerAccounts.Account a : accounts.of(r)) {
                if (!a.settings.has("wallet")) continue;
                for (JsonElement c : wallet(a).getAsJsonArray("coins")) {
                    JsonObject coin = c.getAsJsonObject();
                    if (!coin.get("tickerId").getAsString().equals(r.param("tickerId"))) continue;
                    JsonObject info = new JsonObject();
                    info.addProperty("quantityType", "QTY");
                    info.add("minQuantity", coin.get("minQuantity"));
                    info.add("minQuantityInc", coin.get("quantityIncrement"));
                    JsonArray infos = new JsonArray();
                    infos.add(info);
                    JsonObject rules = new JsonObject();
                    rules.add("tickerId", coin.get("tickerId"));
                    rules.addProperty("lastUpdateTime", System.currentTimeMillis());
                    rules.add("infos", infos);
                    return rules;
                }
            }
            throw new Routes.ApiError(404, "trade.ticker.not.support", "no quantity rules for " + r.param("tickerId"));
        });
        routes.post(WALLET + "support/list", r -> supportList(crypto(r), r.param("direction", "OUT")));
        routes.post(WALLET + "config", r -> config(crypto(r), r.param("tickerId")));
        routes.post(BASE + "webull/crypto/wallet/coin/in/receiveAddress", r -> {
            JsonObject address = new JsonObject();
            address.add("receiveAddress", coin(crypto(r), r.param("tickerId")).get("receiveAddress"));
            return address;
        });
        routes.post(BASE + "webull/crypto/wallet/coin/out/checkDayLimit", r -> {
            BrokerAccounts.Account a = crypto(r);
            checkAmount(a, r.param("tickerId"), new BigDecimal(r.param("quantity", "0")), new BigDecimal(r.param("amount", "0")));
            return new JsonPrimitive("OK");
        });
        routes.post(WALLET + "out/check", r -> estimate(crypto(r), r));
        routes.post(WALLET + "out/create", r -> create(crypto(r), r));
        routes.post(WALLET + "list", r -> list(crypto(r), r));
        routes.get(WALLET + "detail", r -> {
            BrokerAccounts.Account a = crypto(r);
            for (Transfer t : transfers(a)) {
                if (t.id.equals(r.param("id"))) return record(t);
            }
            throw new Routes.ApiError(404, "trade.talvidor.CRYPTO_TRANSFER_NOT_EXIST", "no transfer " + r.param("id"));
        });
        routes.post(BASE + "webull/config/enabledFeatures", r -> {
            // The account's test features that the app asks about (grayBizTypes), switched on
            // when the data file lists them under the account's features.
            BrokerAccounts.Account a = accounts.account(r);
            JsonArray configs = new JsonArray();
            JsonElement asked = r.json().get("grayBizTypes");
            if (asked == null || !asked.isJsonArray()) return configs;
            for (JsonElement type : asked.getAsJsonArray()) {
                JsonObject config = new JsonObject();
                config.add("feature", type);
                config.addProperty("enabled", a.settings.has("features") && a.settings.getAsJsonArray("features").contains(type));
                configs.add(config);
            }
            return configs;
        });
        // The position page of a US account (its crypto position among them).
        routes.get(BASE + "talvidor/position/detail", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            MarketData.Ticker t = market.require(r.param("tickerId", r.param("id")));
            JsonObject p = accounts.positionJson(a, t.id(), accounts.book(a).holdings.getOrDefault(t.id(), new BrokerAccounts.Holding()));
            if (market.base(t).get("type").getAsInt() == 9) p.addProperty("assetType", "crypto");
            return p;
        });
        routes.get(BASE + "webull/order/filledOrders", r -> {
            BrokerAccounts.Account a = accounts.account(r);
            String tickerId = r.param("tickerId", "");
            String lastId = r.param("id", "");
            JsonArray list = new JsonArray();
            synchronized (accounts) {
                boolean skipping = !lastId.isEmpty();
                for (int i = a.orders.size() - 1; i >= 0 && list.size() < 20; i--) {
                    BrokerAccounts.Order o = a.orders.get(i);
                    if (skipping) {
                        skipping = !o.orderId.equals(lastId);
                        continue;
                    }
                    if ("Filled".equals(o.status) && (tickerId.isEmpty() || o.tickerId.equals(tickerId))) list.add(accounts.orderJson(a, o));
                }
            }
            return list;
        });
    }

    /** The signed-in user's crypto account that the request names. */
    private BrokerAccounts.Account crypto(Routes.Request r) throws Routes.ApiError {
        BrokerAccounts.Account a = accounts.account(r);
        if (!a.row.getAsJsonArray("accountTypes").contains(new JsonPrimitive("CRYPTO")) || !a.settings.has("wallet")) {
            throw new Routes.ApiError(400, "trade.talvidor.CRYPTO_ACCOUNT_NOT_OPEN", "the account trades no crypto");
        }
        return a;
    }

    private static JsonObject wallet(BrokerAccounts.Account a) {
        return a.settings.getAsJsonObject("wallet");
    }

    private static JsonObject coin(BrokerAccounts.Account a, String tickerId) throws Routes.ApiError {
        for (JsonElement c : wallet(a).getAsJsonArray("coins")) {
            if (c.getAsJsonObject().get("tickerId").getAsString().equals(tickerId)) return c.getAsJsonObject();
        }
        throw new Routes.ApiError(400, "trade.talvidor.CRYPTO_COIN_NOT_SUPPORT", "the wallet does not send or receive " + tickerId);
    }

    private List<Transfer> transfers(BrokerAccounts.Account a) {
        synchronized (transfers) {
            return transfers.computeIfAbsent(a.secAccountId(), k -> new ArrayList<>());
        }
    }

    private BigDecimal held(BrokerAccounts.Account a, String tickerId) {
        BrokerAccounts.Holding h = accounts.book(a).holdings.get(tickerId);
        return h == null ? BigDecimal.ZERO : h.quantity;
    }

    private BigDecimal price(String tickerId) {
        return BigDecimal.valueOf(market.price(market.get(tickerId)));
    }

    /**
     * A transfer written to the ledger: coins in at the price of the day, or out (with their fees)
     * at the holding's average cost, which realises no profit.
     */
    private void book(BrokerAccounts.Account a, Transfer t) {
        BigDecimal total = t.quantity.add(t.networkFee).add(t.serviceFee);
        boolean out = "OUT".equals(t.direction);
        BrokerAccounts.Holding h = accounts.book(a, t.time).holdings.getOrDefault(t.tickerId, new BrokerAccounts.Holding());
        t.id = accounts.nextId();
        t.price = out ? h.costPrice() : price(t.tickerId);
        synchronized (accounts) {
            a.ledger.add(new BrokerAccounts.Entry(t.id, t.time, out ? "COIN_OUT" : "COIN_IN", a.currency(), BigDecimal.ZERO,
                    t.tickerId, out ? total.negate() : total, t.price, null));
        }
    }

    /** The coins the account can send (those it holds) or receive (all of the wallet's). */
    private JsonObject supportList(BrokerAccounts.Account a, String direction) {
        JsonArray coins = new JsonArray();
        for (JsonElement c : wallet(a).getAsJsonArray("coins")) {
            String tickerId = c.getAsJsonObject().get("tickerId").getAsString();
            BigDecimal quantity = held(a, tickerId);
            if ("OUT".equals(direction) && quantity.signum() <= 0) continue;
            JsonObject item = new JsonObject();
            item.add("tickerBase", market.base(market.get(tickerId)));
            item.addProperty("quantity", quantity.stripTrailingZeros().toPlainString());
            item.addProperty("marketValue", BrokerAccounts.money(quantity.multiply(price(tickerId))));
            coins.add(item);
        }
        JsonObject info = new JsonObject();
        info.add("supportCoin", coins);
        return info;
    }

    /** What one transfer out of a coin may be: the coins held less the fees, its value's range, the price. */
    private JsonObject config(BrokerAccounts.Account a, String tickerId) throws Routes.ApiError {
        JsonObject coin = coin(a, tickerId);
        BigDecimal fees = new BigDecimal(coin.get("networkFee").getAsString()).add(new BigDecimal(coin.get("serviceFee").getAsString()));
        JsonObject config = new JsonObject();
        config.addProperty("quantityMax", held(a, tickerId).subtract(fees).max(BigDecimal.ZERO).toPlainString());
        config.addProperty("tradePrice", BrokerAccounts.money(price(tickerId)));
        config.add("amountMin", coin.get("amountMin"));
        config.add("amountMax", coin.get("amountMax"));
        JsonObject validation = new JsonObject();
        validation.add("regex", coin.get("addressRegex"));
        validation.addProperty("errorText", "Enter a " + market.get(tickerId).name() + " network address");
        config.add("addressValidation", validation);
        return config;
    }

    /**
     * A transfer out's quantity and value against the coins held with the fees, the range of one
     * transfer's value and what is left of the day's limit.
     */
    private void checkAmount(BrokerAccounts.Account a, String tickerId, BigDecimal quantity, BigDecimal amount) throws Routes.ApiError {
        JsonObject coin = coin(a, tickerId);
        BigDecimal fees = new BigDecimal(coin.get("networkFee").getAsString()).add(new BigDecimal(coin.get("serviceFee").getAsString()));
        if (quantity.signum() <= 0 || quantity.add(fees).compareTo(held(a, tickerId)) > 0) {
            throw new Routes.ApiError(400, "trade.talvidor.CRYPTO_TRANSFER_OUT_AMOUNT_LIMIT", "Not enough coins for this transfer and its fees");
        }
        if (amount.compareTo(new BigDecimal(coin.get("amountMin").getAsString())) < 0
                || amount.compareTo(new BigDecimal(coin.get("amountMax").getAsString())) > 0) {
            throw new Routes.ApiError(400, "trade.talvidor.CRYPTO_TRANSFER_OUT_AMOUNT_LIMIT", "A transfer's value must be from "
                    + coin.get("amountMin").getAsString() + " to " + coin.get("amountMax").getAsString() + " USD");
        }
        BigDecimal today = BigDecimal.ZERO;
        LocalDate day = accounts.today();
        for (Transfer t : transfers(a)) {
            if ("OUT".equals(t.direction) && Instant.ofEpochMilli(t.time).atZone(MarketData.NEW_YORK).toLocalDate().equals(day)) {
                today = today.add(t.quantity.multiply(price(t.tickerId)));
            }
        }
        if (today.add(amount).compareTo(new BigDecimal(coin.get("dayLimit").getAsString())) > 0) {
            throw new Routes.ApiError(400, "trade.talvidor.CRYPTO_TRANSFER_OUT_EXCEED_AMOUNT_LIMIT", "The day's transfer limit is reached");
        }
    }

    /** A transfer out checked with its address: its fees, under an id the submit names. */
    private JsonObject estimate(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        String tickerId = r.param("tickerId");
        BigDecimal quantity = new BigDecimal(r.param("quantity", "0"));
        checkAmount(a, tickerId, quantity, quantity.multiply(price(tickerId)).setScale(2, RoundingMode.HALF_UP));
        JsonObject coin = coin(a, tickerId);
        String address = r.param("receiveAddress", "");
        if (!address.matches(coin.get("addressRegex").getAsString())) {
            throw new Routes.ApiError(400, "trade.talvidor.CRYPTO_TRANSFER_OUT_ADDRESS_INVALID", "This is not an address of the coin's network");
        }
        if (address.equals(coin.get("receiveAddress").getAsString())) {
            throw new Routes.ApiError(400, "trade.talvidor.CRYPTO_TRANSFER_OUT_ADDRESS_OWN", "This is the account's own address");
        }
        BigDecimal networkFee = new BigDecimal(coin.get("networkFee").getAsString());
        BigDecimal serviceFee = new BigDecimal(coin.get("serviceFee").getAsString());
        String id = accounts.nextId();
        synchronized (estimates) {
            estimates.put(id, new BigDecimal[]{networkFee, serviceFee});
        }
        BigDecimal total = quantity.add(networkFee).add(serviceFee);
        JsonObject request = new JsonObject();
        request.addProperty("receiveAddress", address);
        request.addProperty("quantity", quantity.toPlainString());
        request.addProperty("feeEstimateId", id);
        request.addProperty("networkFee", networkFee.toPlainString());
        request.addProperty("talvidorFee", serviceFee.toPlainString());
        request.addProperty("usdRate", BrokerAccounts.money(price(tickerId)));
        request.addProperty("totalQuantity", total.toPlainString());
        request.addProperty("isClosingPosition", total.compareTo(held(a, tickerId)) == 0);
        return request;
    }

    /**
     * Sends a transfer out: the trading password's token and the authenticator's code are asked
     * for, a request (serialId) is sent once, and the fees are those of its estimate.
     */
    private JsonObject create(BrokerAccounts.Account a, Routes.Request r) throws Routes.ApiError {
        JsonElement pwd = r.json().get("tradePwd");
        if (pwd == null || !pwd.isJsonObject() || !pwd.getAsJsonObject().has("pwd") || pwd.getAsJsonObject().get("pwd").getAsString().isEmpty()) {
            throw new Routes.ApiError(400, "trade.token.invalid", "Enter the trading password");
        }
        if (!codeMatches(wallet(a).get("googleAuthSecret").getAsString(), r.param("verifyCode", ""))) {
            throw new Routes.ApiError(400, "trade.talvidor.TRADE_CRYPTO_TRANSFER_2FA_VERIFY_FAIL", "The verification code is wrong");
        }
        BigDecimal[] fees;
        synchronized (estimates) {
            fees = estimates.get(r.param("feeEstimateId", ""));
        }
        if (fees == null) throw new Routes.ApiError(400, "trade.talvidor.CRYPTO_FEE_ESTIMATE_EXPIRED", "The fees have changed; check them again");
        synchronized (serials) {
            if (!serials.add(r.param("serialId", ""))) {
                throw new Routes.ApiError(400, "trade.talvidor.DUPLICATED_TASK_REQUEST", "This transfer has been sent");
            }
        }
        String tickerId = r.param("tickerId");
        BigDecimal quantity = new BigDecimal(r.param("quantity", "0"));
        checkAmount(a, tickerId, quantity, quantity.multiply(price(tickerId)).setScale(2, RoundingMode.HALF_UP));
        Transfer t = new Transfer();
        t.direction = "OUT";
        t.tickerId = tickerId;
        t.quantity = quantity;
        t.networkFee = fees[0];
        t.serviceFee = fees[1];
        t.receiveAddress = r.param("receiveAddress", "");
        t.remark = r.param("remark");
        t.time = accounts.now();
        book(a, t);
        synchronized (transfers) {
            transfers(a).add(t);
        }
        JsonObject result = record(t);
        result.addProperty("status", "COMPLETED");
        result.addProperty("feeEstimateId", r.param("feeEstimateId"));
        result.addProperty("usdRate", BrokerAccounts.money(price(tickerId)));
        result.addProperty("isClosingPosition", held(a, tickerId).signum() == 0);
        result.add("tickerBase", market.base(market.get(tickerId)));
        return result;
    }

    /** The account's transfers, newest first, after lastRecordId, as the filters keep them. */
    private JsonArray list(BrokerAccounts.Account a, Routes.Request r) {
        int pageSize = Integer.parseInt(r.param("pageSize", "20"));
        String lastId = r.param("lastRecordId", "");
        String symbol = r.param("symbol", "");
        String direction = r.param("direction", "");
        String status = r.param("status", "");
        String start = r.param("startDate", "");
        String end = r.param("endDate", "");
        JsonArray list = new JsonArray();
        List<Transfer> all;
        synchronized (transfers) {
            all = new ArrayList<>(transfers(a));
        }
        all.sort((x, y) -> Long.compare(y.time, x.time));
        boolean skipping = !lastId.isEmpty();
        for (Transfer t : all) {
            if (skipping) {
                skipping = !t.id.equals(lastId);
                continue;
            }
            String day = BrokerAccounts.DATE.format(Instant.ofEpochMilli(t.time).atZone(MarketData.NEW_YORK));
            if (!symbol.isEmpty() && !symbol.equals(market.get(t.tickerId).symbol())) continue;
            if (!direction.isEmpty() && !direction.equals(t.direction)) continue;
            if (!status.isEmpty() && !status.equals("COMPLETED")) continue;
            if ((!start.isEmpty() && day.compareTo(start) < 0) || (!end.isEmpty() && day.compareTo(end) > 0)) continue;
            if (list.size() >= pageSize) break;
            list.add(record(t));
        }
        return list;
    }

    private JsonObject record(Transfer t) {
        MarketData.Ticker ticker = market.get(t.tickerId);
        JsonObject record = new JsonObject();
        record.addProperty("id", t.id);
        record.addProperty("status", "COMPLETED");
        record.addProperty("direction", t.direction);
        record.add("tickerBase", market.base(ticker));
        record.addProperty("quantity", t.quantity.toPlainString());
        record.addProperty("networkFee", t.networkFee.toPlainString());
        record.addProperty("talvidorFee", t.serviceFee.toPlainString());
        record.addProperty("totalQuantity", t.quantity.add(t.networkFee).add(t.serviceFee).toPlainString());
        record.addProperty("amountFee", BrokerAccounts.money(t.networkFee.add(t.serviceFee).multiply(price(t.tickerId))));
        record.addProperty("receiveAddress", t.receiveAddress);
        record.addProperty("blockchainHash", t.blockchainHash);
        record.addProperty("remark", t.remark);
        String time = BrokerAccounts.time(t.time);
        record.addProperty("createDate", time.substring(0, 10));
        record.addProperty("updateTime", time);
        record.addProperty("modifyTime", time);
        record.addProperty("lastTime", String.valueOf(t.time));
        return record;
    }

    /** Whether the code is the authenticator's (RFC 6238: HMAC-SHA1, 30 s steps) now or one step either side. */
    static boolean codeMatches(String base32Secret, String code) {
        long step = System.currentTimeMillis() / 30000;
        for (long s = step - 1; s <= step + 1; s++) {
            if (totp(base32Secret, s).equals(code)) return true;
        }
        return false;
    }

    public static String totp(String base32Secret, long step) {
        try {
            java.io.ByteArrayOutputStream key = new java.io.ByteArrayOutputStream();
            int buffer = 0, bits = 0;
            for (char c : base32Secret.toCharArray()) {
                buffer = (buffer << 5) | "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".indexOf(c);
                bits += 5;
                if (bits >= 8) {
                    key.write((buffer >> (bits - 8)) & 0xff);
                    bits -= 8;
                }
            }
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(key.toByteArray(), "HmacSHA1"));
            byte[] h = mac.doFinal(ByteBuffer.allocate(8).putLong(step).array());
            int o = h[h.length - 1] & 0xf;
            int value = ((h[o] & 0x7f) << 24) | ((h[o + 1] & 0xff) << 16) | ((h[o + 2] & 0xff) << 8) | (h[o + 3] & 0xff);
            return String.format("%06d", value % 1000000);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
