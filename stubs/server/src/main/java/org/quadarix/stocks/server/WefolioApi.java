// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.Instant;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: making and managing a user's ticker basket
 * (WefolioGwApiInterface): creating one from its tickers and weights, renaming it, changing its
 * tickers, taking it down and deleting it, the state and gain of baskets shown on posts, and the
 * daily gain of a set of weighted tickers beside an index. The baskets are those of
 * data/social.json's wefolios, which ContentApi lists and values; what changes is kept in memory.
 * A change answers BaseWefolioPostResult (msgCode 0, or another code with the message).
 */
public class WefolioApi {

    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx");
    /** How many baskets a user may keep (the app's own default when its config gives none). */
    private static final int MAX_BASKETS = 20;

    private final MarketData market;
    private final JsonObject social;
    private final UserApi users;
    private final ContentApi content;

    public WefolioApi(MarketData market, JsonObject social, UserApi users, ContentApi content) {
        this.market = market;
        this.social = social;
        this.users = users;
        this.content = content;
    }

    public void register(Routes routes) {
        routes.post("api/quote/wefolio/manager/createFolio", this::create);
        routes.post("api/quote/wefolio/manager/updateFolio", r -> {
            JsonObject w = mine(r);
            String name = r.param("folioName", "").trim();
            if (name.isEmpty()) return refused(1, "A basket needs a name");
            w.addProperty("name", name);
            w.addProperty("idea", r.param("folioIdea", ""));
            w.addProperty("isShare", Integer.parseInt(r.param("isShare", "0")));
            return done();
        });
        routes.post("api/quote/wefolio/manager/shutDownFolio", r -> {
            mine(r).addProperty("isDown", 1);
            return done();
        });
        routes.post("api/quote/wefolio/manager/deletedFolio", r -> {
            JsonObject w = mine(r);
            social.getAsJsonArray("wefolios").remove(w);
            return done();
        });
        // New weights and tickers (RelocateWefolioPostData): direction -1 takes a ticker out, the
        // others keep or add it at its weight. The app parses the answer from its text.
        routes.post("api/quote/wefolio/relocate", r -> {
            JsonObject w = mine(r);
            Map<String, JsonObject> tickers = new LinkedHashMap<>();
            for (JsonElement e : w.getAsJsonArray("tickers")) tickers.put(e.getAsJsonObject().get("tickerId").getAsString(), e.getAsJsonObject());
            JsonElement list = r.json().get("tickerList");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    String id = item.has("tickerId") && !item.get("tickerId").isJsonNull() ? item.get("tickerId").getAsString() : "";
                    if (item.has("direction") && item.get("direction").getAsInt() == -1) {
                        tickers.remove(id);
                    } else if (market.get(id) != null) {
                        tickers.put(id, ticker(id, string(item, "weight"), string(item, "reason")));
                    }
                }
            }
            if (tickers.isEmpty()) return refused(1, "A basket needs at least one ticker");
            JsonArray kept = new JsonArray();
            tickers.values().forEach(kept::add);
            w.add("tickers", normalized(kept));
            return done();
        });
        // The state and gain of each basket asked for (WefolioAnalyzeDetailData), a deleted one
        // marked so.
        routes.get("api/quote/wefolio/yield/wefolioAnalyzeDetail", r -> {
            JsonArray out = new JsonArray();
            for (String id : r.param("wefolioIds", "").split(",")) {
                if (id.isEmpty()) continue;
                JsonObject w = find(id);
                JsonObject bean = new JsonObject();
                bean.addProperty("wefolioId", id);
                bean.addProperty("isDelete", w == null ? 1 : 0);
                if (w != null) {
                    JsonObject valued = content.wefolio(w);
                    bean.addProperty("isDown", w.has("isDown") ? w.get("isDown").getAsInt() : 0);
                    bean.addProperty("isShare", w.has("isShare") ? w.get("isShare").getAsInt() : 1);
                    bean.add("totalYield", valued.get("totalYield"));
                    bean.addProperty("positions", w.getAsJsonArray("tickers").size());
                }
                out.add(bean);
            }
            return out;
        });
        routes.post("api/wlas/wefolio/yield/historical-performance", this::performance);
    }

    private static JsonObject done() {
        return refused(0, "");
    }

    private static JsonObject refused(int code, String message) {
        JsonObject result = new JsonObject();
        result.addProperty("msgCode", code);
        result.addProperty("message", message);
        return result;
    }

    private static String string(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : "";
    }

    private static JsonObject ticker(String id, String weight, String reason) {
        JsonObject t = new JsonObject();
        t.addProperty("tickerId", id);
        t.addProperty("weight", weight.isEmpty() ? "0" : weight);
        t.addProperty("reason", reason);
        return t;
    }

    /**
     * The weights as parts of 1: given as percents (adding up to more than 1) they are divided by
     * 100.
     */
    private static JsonArray normalized(JsonArray tickers) {
        double sum = 0;
        for (JsonElement e : tickers) sum += Double.parseDouble(e.getAsJsonObject().get("weight").getAsString());
        if (sum > 1.0001) {
            for (JsonElement e : tickers) {
                JsonObject t = e.getAsJsonObject();
                t.addProperty("weight", String.valueOf(Math.round(Double.parseDouble(t.get("weight").getAsString()) * 100) / 10000.0));
            }
        }
        return tickers;
    }

    private JsonObject find(String id) {
        for (JsonElement e : social.getAsJsonArray("wefolios")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The signed-in user's basket that the body's wefolioId names.
     */
    private JsonObject mine(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        JsonObject w = find(r.param("wefolioId", ""));
        if (w == null || !w.get("userId").getAsString().equals(user.get("userId").getAsString())) {
            throw new Routes.ApiError(404, "wefolio.not.exist", "no basket " + r.param("wefolioId", "") + " of yours");
        }
        return w;
    }

    /**
     * A new basket (CreateWefolioPostData: its name, idea, sharing and folioConfig, the JSON list
     * of its tickers with their weights and reasons); answers CreateWefolioPostResult.
     */
    private synchronized Object create(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        String userId = user.get("userId").getAsString();
        String name = r.param("folioName", "").trim();
        if (name.isEmpty()) return refused(1, "A basket needs a name");
        int count = 0;
        int next = 1;
        for (JsonElement e : social.getAsJsonArray("wefolios")) {
            JsonObject w = e.getAsJsonObject();
            if (w.get("userId").getAsString().equals(userId)) count++;
            String id = w.get("id").getAsString().replaceAll("\\D", "");
            if (!id.isEmpty()) next = Math.max(next, Integer.parseInt(id) + 1);
        }
        if (count >= MAX_BASKETS) return refused(2, "You may keep up to " + MAX_BASKETS + " baskets");
        JsonArray tickers = new JsonArray();
        try {
            for (JsonElement e : JsonParser.parseString(r.param("folioConfig", "[]")).getAsJsonArray()) {
                JsonObject item = e.getAsJsonObject();
                String id = string(item, "tickerId");
                if (market.get(id) != null) tickers.add(ticker(id, string(item, "weight"), string(item, "reason")));
            }
        } catch (RuntimeException e) {
            throw new Routes.ApiError(400, "param.error", "folioConfig is not a list of tickers");
        }
        if (tickers.isEmpty()) return refused(1, "A basket needs at least one ticker");
        JsonObject w = new JsonObject();
        w.addProperty("id", "w" + next);
        w.addProperty("userId", userId);
        w.addProperty("name", name);
        w.addProperty("idea", r.param("folioIdea", ""));
        w.addProperty("isShare", Integer.parseInt(r.param("isShare", "0")));
        w.addProperty("isDown", 0);
        w.addProperty("createTime", TIME.format(Instant.now().atZone(MarketData.NEW_YORK)));
        w.add("tickers", normalized(tickers));
        social.getAsJsonArray("wefolios").add(w);
        JsonObject result = done();
        result.add("wefolioId", w.get("id"));
        return result;
    }

    /**
     * The daily gain of the weighted tickers (bought at the first day's close) and the index's
     * change over the same days (WefolioHisPerformanceResponse, status 3: done), over the days the
     * data holds; code is the request's own.
     */
    private JsonObject performance(Routes.Request r) {
        JsonObject body = r.json();
        Map<MarketData.Ticker, Double> weights = new LinkedHashMap<>();
        if (body.has("tickers") && body.get("tickers").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("tickers")) {
                MarketData.Ticker t = market.get(string(e.getAsJsonObject(), "tickerId"));
                String weight = string(e.getAsJsonObject(), "weight");
                if (t != null && !weight.isEmpty()) weights.put(t, Double.parseDouble(weight));
            }
        }
        JsonArray wefolio = new JsonArray();
        JsonArray index = new JsonArray();
        if (!weights.isEmpty()) {
            MarketData.Ticker first = weights.keySet().iterator().next();
            MarketData.Ticker indexTicker = market.get(string(body, "indexId"));
            for (MarketData.Bar day : first.daily) {
                LocalDate date = day.time.toLocalDate();
                double value = 0, total = 0;
                for (Map.Entry<MarketData.Ticker, Double> w : weights.entrySet()) {
                    value += w.getValue() * ContentApi.closeOn(w.getKey(), date) / w.getKey().daily.get(0).close;
                    total += w.getValue();
                }
                JsonObject point = new JsonObject();
                point.addProperty("timestamp", String.valueOf(day.time.toInstant().toEpochMilli()));
                point.addProperty("totalYield", MarketData.ratio(total == 0 ? 0 : value / total - 1));
                wefolio.add(point);
                if (indexTicker != null) {
                    JsonObject change = new JsonObject();
                    change.addProperty("timestamp", String.valueOf(day.time.toInstant().toEpochMilli()));
                    change.addProperty("changeRatio", MarketData.ratio(ContentApi.closeOn(indexTicker, date) / indexTicker.daily.get(0).close - 1));
                    index.add(change);
                }
            }
        }
        JsonObject result = new JsonObject();
        result.addProperty("code", string(body, "code"));
        result.addProperty("status", "3");
        result.add("wefolio", wefolio);
        result.add("index", index);
        return result;
    }
}
