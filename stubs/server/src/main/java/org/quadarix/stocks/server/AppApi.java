// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

/**
 * Replacement server for the app's own APIs: the calls of the app's start (AppFintechApiInterface
 * config, A/B test and upgrade, FastjsonQuoteGwInterface.getQuoteRouteApiConfigs,
 * ActFintechApiInterface.getConfigPhone). Nothing else is configured here, so each answers the way
 * its caller reads "nothing": no configs, no quote routes, no upgrade, no phone numbers; the one
 * A/B test item lets the news tab show.
 */
public class AppApi {

    public void register(Routes routes) {
        // AppConfigModel: an ApiResponse whose data has no info, no regions and no configs, so
        // AppConfigManager keeps its settings and finds no config keys.
        routes.get("api/app/config", r -> {
            JsonObject data = new JsonObject();
            data.add("configs", new JsonObject());
            JsonObject response = new JsonObject();
            response.addProperty("code", "200");
            response.addProperty("success", true);
            response.addProperty("msg", "");
            response.add("data", data);
            return response;
        });
        // ABTestConfigModel: A/B test items on for no user (percent 0): "cn_hide_news", so the home
        // screen shows its news tab (DynamicHomeTab hides it while the item is missing), and
        // "key_lanuchGuide_ignore_skip", so the guide shows its skip button (hidden while missing).
        routes.get("api/app/abtest/config", r -> {
            JsonArray items = new JsonArray();
            items.add(offForAll("1", "cn_hide_news"));
            items.add(offForAll("2", "key_lanuchGuide_ignore_skip"));
            return items;
        });
        // QuoteApiRouteModel: version 0 is the version the app starts from, so no routes are
        // taken and every quote call stays on its own host.
        routes.get("api/router/configs", r -> {
            JsonObject response = new JsonObject();
            response.addProperty("version", 0);
            response.addProperty("interval", 0);
            response.add("routes", new JsonArray());
            return response;
        });
        // UpgradePresenter: forceToUpgrade -1 means no prompt.
        routes.get("api/app/version/upgrade", r -> {
            JsonObject response = new JsonObject();
            response.addProperty("forceToUpgrade", -1);
            response.addProperty("showKey", "");
            return response;
        });
        // PhoneConfigModel: no CN or US number configured.
        routes.get("api/operation/growth/appver/config/phone", r -> new JsonObject());
    }

    private static JsonObject offForAll(String id, String name) {
        JsonObject item = new JsonObject();
        item.addProperty("id", id);
        item.addProperty("name", name);
        item.addProperty("enable", 1);
        item.addProperty("percent", 0);
        return item;
    }
}
