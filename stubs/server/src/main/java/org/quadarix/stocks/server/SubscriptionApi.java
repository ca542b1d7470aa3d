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
        // The level-2 free trial status (Lv2FreeStatusResponse): none offered.
        routes.get("api/purchase/queryUserReminder", r -> {
            JsonObject status = new JsonObject();
            status.addProperty("status", 0);
            status.addProperty("receiveLv2", 0);
            return status;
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
