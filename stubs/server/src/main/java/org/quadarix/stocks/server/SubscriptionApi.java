// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * Replacement server for the app's own APIs: market-data subscriptions (the api/purchase calls of
 * FastjsonQuoteGwInterface): the purchase template, the user's own orders and the data level on
 * each exchange, from data/subscription.json. Purchases are not served (the app's billing stand-in
 * never completes one), so the user owns nothing and every level is the exchange's free one.
 */
public class SubscriptionApi {

    private final JsonObject data;
    private final UserApi users;
    private final String md5;

    public SubscriptionApi(JsonObject data, UserApi users) {
        this.data = data;
        this.users = users;
        this.md5 = UserApi.md5(data.get("catalogue").toString());
    }

    public void register(Routes routes) {
        // DataBean in a BaseBean: the catalogue of the region asked for (all regions when none),
        // each group marked as not owned.
        routes.post("api/purchase/template/inmark", r -> template(r));
        routes.post("api/purchase/template/inmark-all", r -> template(r));
        routes.post("api/purchase/template/inmark-openapi", r -> template(r));
        // PurchaseOrder in a BaseBean: the user's orders (none).
        routes.post("api/purchase/order/own", r -> {
            users.user(r);
            JsonObject order = new JsonObject();
            order.addProperty("language", "en");
            order.add("itemList", new JsonArray());
            return envelope(order);
        });
        // DataLevelBean: the user's level on one exchange.
        routes.get("api/purchase/exchange/datalevel", r -> {
            String code = r.param("exchangeCode", "");
            JsonObject exchange = data.getAsJsonObject("exchanges").getAsJsonObject(code);
            if (exchange == null) throw new Routes.ApiError(404, "exchange.not.exist", "no exchange " + code);
            JsonObject level = new JsonObject();
            level.addProperty("exchangeCode", code);
            level.add("currentDataLevel", exchange.get("freeLevel"));
            level.addProperty("purchaseStatus", 0);
            level.add("askbidSize", exchange.get("askbidSize"));
            level.add("srcDelayTime", exchange.get("delay"));
            level.addProperty("supportNtv", false);
            level.addProperty("hasNtv", false);
            level.addProperty("nbboOwner", false);
            level.add("purchaseDataLevels", exchange.get("purchaseLevels"));
            JsonObject bean = new JsonObject();
            bean.addProperty("success", true);
            bean.addProperty("code", "200");
            bean.add("data", level);
            return bean;
        });
        // The level-2 free trial status (Lv2FreeStatusResponse): none offered; the reminders the
        // user was shown (saveUserReminder: loginPop, tickerExpirePop) are kept and read back.
        routes.get("api/purchase/queryUserReminder", r -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", 0);
            status.addProperty("receiveLv2", 0);
            JsonObject user = users.userOrNull(r);
            if (user != null && user.has("reminders")) {
                for (java.util.Map.Entry<String, JsonElement> e : user.getAsJsonObject("reminders").entrySet()) {
                    status.add(e.getKey(), e.getValue());
                }
            }
            return status;
        });
        routes.post("api/purchase/saveUserReminder", r -> {
            JsonObject user = users.user(r);
            synchronized (user) {
                if (!user.has("reminders")) user.add("reminders", new JsonObject());
                for (String key : new String[]{"loginPop", "tickerExpirePop"}) {
                    if (r.json().has(key)) user.getAsJsonObject("reminders").add(key, r.json().get(key));
                }
            }
            return envelope(null);
        });
        // An order for a product of the catalogue (Order in a BaseBean): made unpaid (status 0)
        // and kept for the user; the check of an order answers it as it stands. Only the billing
        // stand-in could pay it, which never confirms a purchase, so no order is ever paid (1)
        // and the user owns nothing.
        routes.post("api/purchase/order/create", r -> {
            JsonObject user = users.user(r);
            String itemId = r.param("itemId", "");
            if (!data.get("catalogue").toString().contains("\"" + itemId + "\"") || itemId.isEmpty()) {
                throw new Routes.ApiError(404, "item.not.exist", "no item " + itemId);
            }
            JsonObject order = new JsonObject();
            synchronized (user) {
                if (!user.has("purchaseOrders")) user.add("purchaseOrders", new JsonArray());
                order.addProperty("orderId", user.get("userId").getAsString() + "-" + (user.getAsJsonArray("purchaseOrders").size() + 1));
                order.addProperty("orderStatus", 0);
                order.addProperty("itemId", itemId);
                order.addProperty("channel", r.param("channel", ""));
                user.getAsJsonArray("purchaseOrders").add(order);
            }
            return envelope(order);
        });
        routes.post("api/purchase/order/check", r -> {
            JsonObject user = users.user(r);
            String orderId = r.param("orderId", "");
            if (user.has("purchaseOrders")) {
                for (JsonElement e : user.getAsJsonArray("purchaseOrders")) {
                    if (e.getAsJsonObject().get("orderId").getAsString().equals(orderId)) return envelope(e.getAsJsonObject());
                }
            }
            throw new Routes.ApiError(404, "order.not.exist", "no order " + orderId);
        });
        // The operation notice on the subscription page (OperationMessage): none.
        routes.get("api/urcs/v1/notice-message/last", r -> new JsonObject());
    }

    private static JsonObject envelope(JsonElement data) {
        JsonObject bean = new JsonObject();
        bean.addProperty("success", true);
        bean.addProperty("code", "200");
        bean.addProperty("msg", "");
        bean.add("data", data);
        return bean;
    }

    private JsonObject template(Routes.Request r) {
        String regionId = r.param("regionId", "");
        JsonArray frames = new JsonArray();
        for (JsonElement f : data.getAsJsonArray("catalogue")) {
            JsonObject frame = f.getAsJsonObject().deepCopy();
            JsonArray groups = new JsonArray();
            for (JsonElement g : frame.getAsJsonArray("groups")) {
                JsonObject group = g.getAsJsonObject();
                if (!regionId.isEmpty() && !"0".equals(regionId) && !regionId.equals(group.get("regionId").getAsString())) continue;
                group.add("frameUuid", frame.get("frameUuid"));
                group.addProperty("own", false);
                group.addProperty("ownLevel", 0);
                group.addProperty("isTrial", false);
                group.addProperty("canTrial", false);
                double min = Double.MAX_VALUE;
                String minItem = null, minStr = null;
                for (JsonElement p : group.getAsJsonArray("products")) {
                    JsonObject product = p.getAsJsonObject();
                    product.add("groupUuid", group.get("groupUuid"));
                    product.addProperty("own", false);
                    for (JsonElement i : product.getAsJsonArray("items")) {
                        JsonObject item = i.getAsJsonObject();
                        item.add("productUuid", product.get("productUuid"));
                        double price = Double.parseDouble(item.get("price").getAsString());
                        if (price < min) {
                            min = price;
                            minItem = item.get("itemId").getAsString();
                            minStr = item.get("priceStr").getAsString();
                        }
                    }
                }
                if (minItem != null) {
                    group.addProperty("minPrice", min);
                    group.addProperty("minPriceItemId", minItem);
                    group.addProperty("minPriceStr", minStr);
                }
                JsonObject rights = new JsonObject();
                rights.addProperty("hasRight", false);
                rights.addProperty("canSubscribe", true);
                group.add("rights", rights);
                groups.add(group);
            }
            frame.add("groups", groups);
            if (!groups.isEmpty()) frames.add(frame);
        }
        JsonObject template = new JsonObject();
        template.addProperty("md5", md5);
        template.addProperty("language", "en");
        template.add("frames", frames);
        return envelope(template);
    }
}
