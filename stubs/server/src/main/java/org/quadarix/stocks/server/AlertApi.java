// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the user's alerts (MultiQuoteGwInterface
 * api/quote/warning/..., api/option/warning/...), kept in memory as the app sets and removes them,
 * and the alerts that fired (api/bgw/messages/warning/...). At each minute of the session ({@link
 * #onMinute}) every open price, change and volume rule is tested against the quote: a rule fires
 * when its condition becomes true, which adds a message to the message centre's price alerts. The
 * technical overview lists, for a day, the tickers of the user's alerts and watchlists whose close
 * crossed their 20-day average.
 */
public class AlertApi {

    private final MarketData market;
    private final UserApi users;
    private final MessageApi messages;
    /** userId -> tickerId -> the alert as the app sent it (TickerWarningOperateData). */
    private final Map<String, Map<String, JsonObject>> alerts = new ConcurrentHashMap<>();
    /** userId -> optionId -> the option alert as the app sent it. */
    private final Map<String, Map<String, JsonObject>> optionAlerts = new ConcurrentHashMap<>();
    /** userId -> the switches of the automatic and technical alerts. */
    private final Map<String, JsonObject> switches = new ConcurrentHashMap<>();
    /** "userId:tickerId:alertId" of each rule whose condition held at the last minute. */
    private final java.util.Set<String> holding = ConcurrentHashMap.newKeySet();
    /** The alerts that fired, oldest first (AlertMessage with its user and id). */
    private final List<JsonObject> fired = new ArrayList<>();

    public AlertApi(MarketData market, UserApi users, MessageApi messages) {
        this.market = market;
        this.users = users;
        this.messages = messages;
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private Map<String, JsonObject> of(JsonObject user) {
        return alerts.computeIfAbsent(id(user), k -> new LinkedHashMap<>());
    }

    public void register(Routes routes) {
        // TickerAlertData: every ticker with an alert; AlertSingleV2Response: one ticker's.
        routes.get("api/quote/warning/list", r -> {
            JsonArray data = new JsonArray();
            for (Map.Entry<String, JsonObject> e : of(users.user(r)).entrySet()) {
                MarketData.Ticker t = market.get(e.getKey());
                if (t != null) data.add(alertBean(t, e.getValue()));
            }
            return envelope(data);
        });
        routes.get("api/quote/warning/getRuleByTickerId", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            JsonObject alert = of(users.user(r)).get(t.id());
            return envelope(alertBean(t, alert == null ? new JsonObject() : alert));
        });
        routes.post("api/quote/warning/manage/overlap", this::save);
        routes.post("api/quote/warning/delete", r -> {
            Map<String, JsonObject> mine = of(users.user(r));
            JsonObject body = r.json();
            if (body.has("tickerIds") && body.get("tickerIds").isJsonArray()) {
                for (JsonElement id : body.getAsJsonArray("tickerIds")) mine.remove(id.getAsString());
            }
            return null;
        });
        // The automatic alerts (AlertConfigBean) and technical alerts (TCConfigBean) switches.
        routes.get("api/quote/warning/config", r -> {
            JsonObject s = switchesOf(users.user(r), "auto");
            JsonObject data = new JsonObject();
            data.add("switchers", s);
            JsonObject bean = new JsonObject();
            boolean any = false;
            for (Map.Entry<String, JsonElement> e : s.entrySet()) any |= e.getValue().getAsBoolean();
            bean.addProperty("autoRemind", any);
            bean.add("data", data);
            return bean;
        });
        routes.post("api/quote/warning/update", r -> {
            JsonObject s = switchesOf(users.user(r), "auto");
            r.json().entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
            return null;
        });
        routes.get("api/quote/warning/technical/config", r -> {
            JsonObject data = new JsonObject();
            data.addProperty("version", "1");
            data.add("switchers", switchesOf(users.user(r), "technical"));
            JsonObject bean = new JsonObject();
            bean.addProperty("success", true);
            bean.addProperty("code", "200");
            bean.add("data", data);
            return bean;
        });
        routes.post("api/quote/warning/technical/update", r -> {
            JsonObject s = switchesOf(users.user(r), "technical");
            r.json().entrySet().forEach(e -> s.add(e.getKey(), e.getValue()));
            return null;
        });
        routes.get("api/quote/warning/openBeforeAndAfter", r -> {
            switchesOf(users.user(r), "auto").addProperty("beforeAndAfter", Boolean.parseBoolean(r.param("open", "false")));
            return null;
        });
        routes.get("api/quote/warning/overview", this::overview);

        // Option alerts, kept as the app sends them.
        routes.get("api/option/warning/list", r -> {
            JsonArray list = new JsonArray();
            optionAlerts.getOrDefault(id(users.user(r)), new LinkedHashMap<>()).values().forEach(list::add);
            return list;
        });
        routes.get("api/option/warning/getByOptionId", r -> {
            JsonObject alert = optionAlerts.getOrDefault(id(users.user(r)), new LinkedHashMap<>()).get(r.param("optionId", ""));
            return envelope(alert == null ? new JsonObject() : alert);
        });
        routes.post("api/option/warning/update", r -> {
            JsonObject body = r.json();
            String optionId = body.has("optionId") ? body.get("optionId").getAsString() : body.has("tickerId") ? body.get("tickerId").getAsString() : "";
            if (optionId.isEmpty()) throw new Routes.ApiError(400, "param.error", "optionId is required");
            optionAlerts.computeIfAbsent(id(users.user(r)), k -> new LinkedHashMap<>()).put(optionId, body);
            return null;
        });
        routes.post("api/option/warning/delete", r -> {
            Map<String, JsonObject> mine = optionAlerts.computeIfAbsent(id(users.user(r)), k -> new LinkedHashMap<>());
            JsonObject body = r.json();
            for (String key : new String[]{"optionIds", "tickerIds"}) {
                if (body.has(key) && body.get(key).isJsonArray()) body.getAsJsonArray(key).forEach(e -> mine.remove(e.getAsString()));
            }
            return null;
        });

        // The alerts that fired (AlertMessage), newest first, and one of them.
        routes.get("api/bgw/messages/warning/pageList", r -> {
            String me = id(users.user(r));
            int size = Integer.parseInt(r.param("pageSize", r.param("size", "20")));
            JsonArray list = new JsonArray();
            synchronized (fired) {
                for (int i = fired.size() - 1; i >= 0 && list.size() < size; i--) {
                    if (fired.get(i).get("userId").getAsString().equals(me)) list.add(message(fired.get(i)));
                }
            }
            return list;
        });
        routes.get("api/bgw/messages/warning/detail", r -> {
            String me = id(users.user(r));
            synchronized (fired) {
                for (JsonObject f : fired) {
                    if (f.get("msgId").getAsString().equals(r.param("msgId", "")) && f.get("userId").getAsString().equals(me)) return message(f);
                }
            }
            throw new Routes.ApiError(404, "message.not.exist", "no alert message " + r.param("msgId", ""));
        });
    }

    private static JsonObject envelope(JsonElement data) {
        JsonObject e = new JsonObject();
        e.addProperty("success", true);
        e.addProperty("code", "200");
        e.addProperty("msg", "");
        e.add("data", data);
        return e;
    }

    private JsonObject switchesOf(JsonObject user, String kind) {
        return switches.computeIfAbsent(id(user) + ":" + kind, k -> new JsonObject());
    }

    /**
     * Sets one ticker's alert from the app's TickerWarningOperateData: the price rules
     * (warningInput), company events (eventWarningInput) and technical ones
     * (indicatorWarningInput); remove takes the whole alert off.
     */
    private synchronized Object save(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        JsonObject body = r.json();
        MarketData.Ticker t = market.require(body.has("tickerId") ? body.get("tickerId").getAsString() : null);
        if (body.has("remove") && body.get("remove").getAsBoolean()) {
            of(user).remove(t.id());
            return null;
        }
        JsonObject alert = of(user).computeIfAbsent(t.id(), k -> new JsonObject());
        alert.add("open", body.has("open") ? body.get("open") : new com.google.gson.JsonPrimitive(true));
        if (body.has("beforeAndAfter")) alert.add("beforeAndAfter", body.get("beforeAndAfter"));
        for (String part : new String[]{"warningInput", "eventWarningInput", "indicatorWarningInput"}) {
            if (!body.has(part) || !body.get(part).isJsonObject()) continue;
            JsonObject input = body.getAsJsonObject(part);
            if (input.has("remove") && input.get("remove").getAsBoolean()) {
                alert.remove(part);
            } else {
                alert.add(part, input);
            }
        }
        return null;
    }

    private JsonObject alertBean(MarketData.Ticker t, JsonObject alert) {
        JsonObject bean = new JsonObject();
        bean.addProperty("tickerId", Integer.parseInt(t.id()));
        bean.addProperty("tickerName", t.name());
        bean.addProperty("tickerSymbol", t.symbol());
        bean.add("disSymbol", t.identity.get("disSymbol"));
        bean.add("exchangeCode", t.identity.get("exchangeCode"));
        bean.add("disExchangeCode", t.identity.get("disExchangeCode"));
        bean.add("showCode", t.identity.get("disExchangeCode"));
        bean.add("exchangeTrade", t.identity.get("exchangeTrade"));
        bean.add("regionId", t.identity.get("regionId"));
        bean.add("tickerType", t.identity.get("type"));
        bean.addProperty("open", !alert.has("open") || alert.get("open").getAsBoolean());
        bean.addProperty("beforeAndAfter", alert.has("beforeAndAfter") && alert.get("beforeAndAfter").getAsBoolean());
        bean.addProperty("enableTechnical", alert.has("indicatorWarningInput"));
        if (alert.has("warningInput")) {
            JsonObject w = alert.getAsJsonObject("warningInput").deepCopy();
            w.addProperty("tickerId", Integer.parseInt(t.id()));
            w.addProperty("tickerName", t.name());
            w.addProperty("tickerSymbol", t.symbol());
            w.add("disSymbol", t.identity.get("disSymbol"));
            w.add("disExchangeCode", t.identity.get("disExchangeCode"));
            w.add("regionId", t.identity.get("regionId"));
            w.add("tickerType", t.identity.get("type"));
            bean.add("tickerWarning", w);
        }
        if (alert.has("eventWarningInput")) bean.add("eventWarning", alert.get("eventWarningInput"));
        if (alert.has("indicatorWarningInput")) bean.add("indicatorWarning", alert.get("indicatorWarningInput"));
        return bean;
    }

    /**
     * Tests every open rule of every alert against the session's current quote; a rule whose
     * condition becomes true fires.
     */
    public void onMinute() {
        for (Map.Entry<String, Map<String, JsonObject>> u : alerts.entrySet()) {
            for (Map.Entry<String, JsonObject> a : new ArrayList<>(u.getValue().entrySet())) {
                JsonObject alert = a.getValue();
                MarketData.Ticker t = market.get(a.getKey());
                if (t == null || !alert.has("warningInput") || (alert.has("open") && !alert.get("open").getAsBoolean())) continue;
                JsonObject input = alert.getAsJsonObject("warningInput");
                if (!input.has("rules") || !input.get("rules").isJsonArray()) continue;
                for (JsonElement e : input.getAsJsonArray("rules")) {
                    JsonObject rule = e.getAsJsonObject();
                    String key = u.getKey() + ":" + t.id() + ":" + (rule.has("alertId") ? rule.get("alertId").getAsString() : rule.toString());
                    boolean holds = holds(t, rule);
                    if (holds && holding.add(key)) fire(u.getKey(), t, rule);
                    if (!holds) holding.remove(key);
                }
            }
        }
    }

    /**
     * Whether an active rule's condition holds now: price or percent (today's change in percent)
     * above or below its value, or today's volume above it.
     */
    private boolean holds(MarketData.Ticker t, JsonObject rule) {
        if (rule.has("active") && !rule.get("active").isJsonNull()) {
            String active = rule.get("active").getAsString();
            if ("off".equals(active) || "false".equals(active) || "0".equals(active)) return false;
        }
        if (!rule.has("value") || rule.get("value").isJsonNull() || rule.get("value").getAsString().isEmpty()) return false;
        double value;
        try {
            value = Double.parseDouble(rule.get("value").getAsString());
        } catch (NumberFormatException e) {
            return false;
        }
        String field = rule.has("field") ? rule.get("field").getAsString() : "";
        boolean above = !rule.has("type") || !"below".equals(rule.get("type").getAsString());
        switch (field) {
            case "price":
                return above ? market.price(t) >= value : market.price(t) <= value;
            case "percent": {
                double change = market.changeRatio(t) * 100;
                return above ? change >= value : change <= -Math.abs(value);
            }
            case "volume":
                return market.volume(t) >= value;
            default:
                return false;
        }
    }

    private void fire(String userId, MarketData.Ticker t, JsonObject rule) {
        String field = rule.get("field").getAsString();
        String type = rule.has("type") ? rule.get("type").getAsString() : "above";
        String what = "price".equals(field) ? "price" : "percent".equals(field) ? "change (%)" : field;
        String title = t.symbol() + " price alert";
        String content = t.name() + " " + what + " " + ("below".equals(type) ? "fell to " : "reached ") + rule.get("value").getAsString()
                + " (last " + MarketData.money(market.price(t)) + ", " + MarketData.ratio(market.changeRatio(t)) + ")";
        JsonObject f = new JsonObject();
        synchronized (fired) {
            f.addProperty("msgId", String.valueOf(fired.size() + 1));
            f.addProperty("userId", userId);
            f.addProperty("tickerId", t.id());
            f.addProperty("title", title);
            f.addProperty("content", content);
            f.addProperty("createTime", market.quote(t).get("tradeStamp").getAsLong());
            fired.add(f);
        }
        messages.send(userId, 2, title, content, market.quote(t).get("tradeTime").getAsString());
    }

    private JsonObject message(JsonObject f) {
        JsonObject m = new JsonObject();
        m.add("msgId", f.get("msgId"));
        m.add("title", f.get("title"));
        m.add("content", f.get("content"));
        m.add("createTime", f.get("createTime"));
        JsonObject link = new JsonObject();
        JsonArray tickers = new JsonArray();
        MarketData.Ticker t = market.get(f.get("tickerId").getAsString());
        if (t != null) tickers.add(market.quote(t));
        link.add("tickers", tickers);
        m.add("link", link);
        return m;
    }

    /**
     * TCEventResponse for a day (date yyyy-MM-dd, or the session's day): the tickers of the user's
     * alerts and watchlists whose close crossed their 20-day average that day.
     */
    private JsonObject overview(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        java.util.Set<String> ids = new java.util.LinkedHashSet<>(of(user).keySet());
        for (JsonElement p : user.getAsJsonArray("portfolios")) {
            p.getAsJsonObject().getAsJsonArray("tickerIds").forEach(id -> ids.add(id.getAsString()));
        }
        MarketData.Ticker first = market.all().iterator().next();
        LocalDate day = first.today;
        String date = r.param("date", "");
        if (date.length() >= 10) day = LocalDate.parse(date.substring(0, 10));
        JsonArray data = new JsonArray();
        for (String id : ids) {
            MarketData.Ticker t = market.get(id);
            if (t == null) continue;
            String cross = crossOn(t, day);
            if (cross == null) continue;
            JsonObject event = new JsonObject();
            event.addProperty("eventId", t.id() + "-" + day + "-ma20");
            event.addProperty("name", "up".equals(cross) ? "Crossed above 20-day average" : "Crossed below 20-day average");
            event.addProperty("label", "MA20");
            event.addProperty("direction", "up".equals(cross) ? "bullish" : "bearish");
            event.addProperty("tradingHorizon", "short");
            JsonArray events = new JsonArray();
            events.add(event);
            JsonObject item = new JsonObject();
            item.add("tickerInfoVo", market.quote(t));
            item.add("events", events);
            data.add(item);
        }
        JsonObject response = new JsonObject();
        response.addProperty("updateTime", day.toString());
        response.add("data", data);
        return response;
    }

    /**
     * "up" when the ticker closed above its 20-day average on day after closing below it the day
     * before, "down" for the other way, else null; today counts with its price so far.
     */
    private String crossOn(MarketData.Ticker t, LocalDate day) {
        List<Double> closes = new ArrayList<>();
        List<LocalDate> days = new ArrayList<>();
        for (MarketData.Bar b : t.daily) {
            closes.add(b.close);
            days.add(b.time.toLocalDate());
        }
        closes.add(market.price(t));
        days.add(t.today);
        int i = days.indexOf(day);
        if (i < 21) return null;
        double now = closes.get(i) - average(closes, i), before = closes.get(i - 1) - average(closes, i - 1);
        if (now > 0 && before <= 0) return "up";
        if (now < 0 && before >= 0) return "down";
        return null;
    }

    private static double average(List<Double> closes, int end) {
        double sum = 0;
        for (int i = end - 19; i <= end; i++) sum += closes.get(i);
        return sum / 20;
    }
}
