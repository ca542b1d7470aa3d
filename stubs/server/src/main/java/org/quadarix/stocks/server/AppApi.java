// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * Replacement server for the app's own APIs: the calls of the app's start (AppFintechApiInterface
 * config, A/B test and upgrade, FastjsonQuoteGwInterface.getQuoteRouteApiConfigs,
 * ActFintechApiInterface.getConfigPhone). Nothing else is configured here, so each answers the way
 * its caller reads "nothing": no configs, no quote routes, no upgrade, no phone numbers; the one
 * A/B test item lets the news tab show. The version check, the translations users suggest and the currencies of the
 * quotes come from data/account.json and data/tickers.json.
 */
public class AppApi {

    private final JsonObject account;
    private final MarketData market;
    /** The translations and corrections users suggested (their type, locale and strings), in the order sent. */
    private final JsonArray suggestions = new JsonArray();

    public AppApi(JsonObject account, MarketData market) {
        this.account = account;
        this.market = market;
    }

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
        // UpdateBean: the newest of the data file's versions when it is above the app's own.
        routes.post("api/app/version/check", r -> {
            JsonObject newest = null;
            for (JsonElement e : account.getAsJsonArray("versions")) {
                if (newest == null || compareVersions(e.getAsJsonObject().get("version").getAsString(), newest.get("version").getAsString()) > 0) newest = e.getAsJsonObject();
            }
            JsonObject update = new JsonObject();
            boolean hasNew = newest != null && compareVersions(newest.get("version").getAsString(), r.param("version", "0")) > 0;
            update.addProperty("hasNew", hasNew);
            if (hasNew) {
                JsonObject version = new JsonObject();
                version.add("title", newest.get("version"));
                version.add("version", newest.get("version"));
                version.add("content", newest.get("url"));
                version.add("downloadUrl", newest.get("url"));
                update.add("appVersion", version);
            }
            return update;
        });
        // Suggested translations (StringTranslateWordCheckResponse): the string names whose text holds one of the data
        // file's sensitive words, and those that take no suggestion; a suggestion sent is kept.
        routes.post("api/app/selftranslate/sensitiveWord/check", r -> {
            JsonArray codes = new JsonArray();
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                String text = e.getValue().isJsonPrimitive() ? e.getValue().getAsString().toLowerCase() : "";
                for (JsonElement word : account.getAsJsonObject("translation").getAsJsonArray("sensitiveWords")) {
                    if (text.contains(word.getAsString())) {
                        codes.add(e.getKey());
                        break;
                    }
                }
            }
            JsonObject result = new JsonObject();
            result.add("codeList", codes);
            return result;
        });
        routes.get("api/app/selftranslate/resource/blacklist", r -> {
            JsonObject result = new JsonObject();
            result.add("codeList", account.getAsJsonObject("translation").get("blacklist"));
            return result;
        });
        routes.post("api/app/selftranslate/resource/submit", r -> {
            if (!r.json().has("resourceMap") || r.json().getAsJsonObject("resourceMap").size() == 0) {
                throw new Routes.ApiError(400, "param.error", "no strings suggested");
            }
            synchronized (suggestions) {
                suggestions.add(r.json());
            }
            return null;
        });
        // The currencies of the quotes (CurrencyData), each once, from the tickers of the data.
        routes.get("api/market/currency/all", r -> {
            Map<String, JsonObject> byCode = new java.util.TreeMap<>();
            for (MarketData.Ticker t : market.all()) {
                String code = t.identity.get("currencyCode").getAsString();
                JsonObject currency = new JsonObject();
                currency.add("id", t.identity.get("currencyId"));
                currency.addProperty("code", code);
                currency.addProperty("symbol", java.util.Currency.getInstance(code).getSymbol(java.util.Locale.US));
                byCode.putIfAbsent(code, currency);
            }
            JsonArray list = new JsonArray();
            byCode.values().forEach(list::add);
            return list;
        });
        // PhoneConfigModel: no CN or US number configured.
        routes.get("api/operation/growth/appver/config/phone", r -> new JsonObject());
    }

    /** Compares versions such as 8.5.4 and 8.5.4.05 number by number. */
    static int compareVersions(String a, String b) {
        String[] x = a.split("\\.");
        String[] y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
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
