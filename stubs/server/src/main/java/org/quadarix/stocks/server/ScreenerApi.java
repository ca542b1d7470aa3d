// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the stock screener (FastjsonQuoteGwInterface
 * api/wlas/screener/...): its configuration from data/screener.json, and the count, results and
 * value distribution of a set of conditions, each rule tested against the tickers' values computed
 * from data/tickers.json. The user's saved screeners start from data/screener.json and are kept in
 * memory as they are added, renamed and deleted. The margin and OTC stock lists are screener
 * results too, over the stocks of market.json's margin and the OTC tickers, with their own columns.
 */
public class ScreenerApi {

    /** The stocks a list screens: every stock, the marginable ones, or the OTC ones. */
    private enum Universe { STOCKS, MARGIN, OTC }

    private final MarketData market;
    private final UserApi users;
    private final JsonObject data;
    private final JsonObject conf;
    private final JsonObject marketConfig;
    /** rule id -> the rule as data/screener.json gives it (with its field), per list. */
    private final Map<Universe, Map<String, JsonObject>> rules = new LinkedHashMap<>();
    private final JsonArray strategies;
    private int nextStrategy = 1;

    public ScreenerApi(MarketData market, UserApi users, JsonObject data, JsonObject marketConfig) {
        this.market = market;
        this.users = users;
        this.data = data;
        this.conf = data.getAsJsonObject("stock");
        this.marketConfig = marketConfig;
        this.strategies = data.getAsJsonArray("strategies");
        Map<String, JsonObject> stock = new LinkedHashMap<>();
        for (JsonElement g : conf.getAsJsonArray("groups")) {
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("rules")) {
                stock.put(r.getAsJsonObject().get("id").getAsString(), r.getAsJsonObject());
            }
        }
        rules.put(Universe.STOCKS, stock);
        rules.put(Universe.MARGIN, listRules("margin"));
        rules.put(Universe.OTC, listRules("otc"));
    }

    private Map<String, JsonObject> listRules(String list) {
        Map<String, JsonObject> map = new LinkedHashMap<>();
        for (JsonElement r : data.getAsJsonObject(list).getAsJsonArray("rules")) {
            map.put(r.getAsJsonObject().get("id").getAsString(), r.getAsJsonObject());
        }
        return map;
    }

    public void register(Routes routes) {
        // ScreenerConf: the rules and their names (without the server's field names).
        routes.get("api/wlas/screener/conf", r -> publicConf());
        routes.post("api/wlas/screener/ng/count", r -> {
            JsonObject count = new JsonObject();
            count.addProperty("total", matches(Universe.STOCKS, rulesOf(r.json())).size());
            return count;
        });
        routes.post("api/wlas/screener/ng/query", r -> query(r, Universe.STOCKS));
        // The margin and OTC stock lists (MarginStockConfig, ScreenerStockResultList).
        routes.get("api/wlas/screener/ng/conf/derivative", r -> listConf("margin"));
        routes.post("api/wlas/screener/ng/query/derivative/talvidorLeverage", r -> query(r, Universe.MARGIN));
        routes.get("api/wlas/screener/conf/otc", r -> listConf("otc"));
        routes.post("api/wlas/screener/otc", r -> query(r, Universe.OTC));
        routes.post("api/wlas/screener/ng/intervalDistrQuery", this::distribution);
        // The user's saved screeners (StockScreenerListBean).
        routes.get("api/wlas/screener/ng/strategy/list", this::strategyList);
        routes.post("api/wlas/screener/ng/strategy/add", r -> saveStrategy(r, false));
        routes.post("api/wlas/screener/ng/strategy/update", r -> saveStrategy(r, true));
        routes.delete("api/wlas/screener/ng/strategy/delete", this::deleteStrategy);
        // The entry's red dot marks newly matching tickers; the data has no history to compare with.
        routes.get("api/wlas/screener/ng/hasNewlyIncrCount", r -> {
            JsonObject dot = new JsonObject();
            dot.addProperty("redPoint", false);
            return dot;
        });
    }

    private JsonObject listConf(String list) {
        JsonObject copy = data.getAsJsonObject(list).deepCopy();
        for (JsonElement r : copy.getAsJsonArray("rules")) r.getAsJsonObject().remove("field");
        return copy;
    }

    private JsonObject publicConf() {
        JsonObject copy = conf.deepCopy();
        for (JsonElement g : copy.getAsJsonArray("groups")) {
            for (JsonElement r : g.getAsJsonObject().getAsJsonArray("rules")) {
                r.getAsJsonObject().remove("field");
            }
        }
        return copy;
    }

    // ------------------------------------------------------------------ values

    /**
     * The value a rule's field has for a ticker: a number for the range rules, a choice's value
     * for the list and multiple rules; null where the ticker has none.
     */
    String value(MarketData.Ticker t, String field) {
        switch (field) {
            case "region":
                return t.identity.get("regionId").getAsString();
            case "exchange":
                return t.identity.get("exchangeCode").getAsString();
            case "price":
                return MarketData.money(market.price(t));
            case "changeRatio":
                return MarketData.ratio(market.changeRatio(t));
            case "volume":
                return String.valueOf(market.volume(t));
            case "turnover": {
                double amount = 0;
                for (MarketData.Bar b : market.todayMinutes(t)) amount += (b.high + b.low + b.close) / 3 * b.volume;
                return MarketData.money(amount);
            }
            case "range": {
                MarketData.Bar day = market.todayBar(t);
                return MarketData.ratio((day.high - day.low) / market.preClose(t));
            }
            case "fromHigh52w": {
                double high = market.todayBar(t).high;
                for (MarketData.Bar b : t.daily) high = Math.max(high, b.high);
                return MarketData.ratio(market.price(t) / high - 1);
            }
            case "marginLong":
            case "marginShort": {
                for (JsonElement e : marketConfig.getAsJsonArray("margin")) {
                    JsonObject m = e.getAsJsonObject();
                    if (m.get("tickerId").getAsString().equals(t.id())) {
                        return m.get("marginLong".equals(field) ? "longRatio" : "shortRatio").getAsString();
                    }
                }
                return null;
            }
            case "ma20": {
                int n = Math.min(20, t.daily.size());
                double sum = 0;
                for (int i = t.daily.size() - n; i < t.daily.size(); i++) sum += t.daily.get(i).close;
                return market.price(t) >= sum / n ? "above" : "below";
            }
            default:
                return null;
        }
    }

    /**
     * The rule id -> value map of a request body's rules, or of the saved screener its strategyId
     * names.
     */
    private Map<String, String> rulesOf(JsonObject body) throws Routes.ApiError {
        Map<String, String> out = new LinkedHashMap<>();
        if (body.has("strategyId") && !body.get("strategyId").isJsonNull() && (!body.has("rules") || body.get("rules").isJsonNull())) {
            return strategyRules(findStrategy(body.get("strategyId").getAsString()));
        }
        if (body.has("rules") && body.get("rules").isJsonObject()) {
            for (Map.Entry<String, JsonElement> e : body.getAsJsonObject("rules").entrySet()) {
                if (!e.getValue().isJsonNull()) out.put(e.getKey(), e.getValue().getAsString());
            }
        }
        return out;
    }

    /**
     * A saved screener's conditions (its strategyStr, a rule id -> ScreenerCondition map) as rule
     * id -> value, each condition's value taken as the app sends it (range, multiple, list, map,
     * custom rule).
     */
    private static Map<String, String> strategyRules(JsonObject strategy) {
        Map<String, String> out = new LinkedHashMap<>();
        JsonElement parsed = JsonParser.parseString(strategy.get("strategyStr").getAsString());
        if (!parsed.isJsonObject()) return out;
        for (Map.Entry<String, JsonElement> e : parsed.getAsJsonObject().entrySet()) {
            if (!e.getValue().isJsonObject()) continue;
            JsonObject c = e.getValue().getAsJsonObject();
            for (String key : new String[]{"rangeValue", "multipleValue", "listValue", "mapValue", "customRuleValue"}) {
                if (c.has(key) && !c.get(key).isJsonNull() && !c.get(key).getAsString().isEmpty()) {
                    out.put(e.getKey(), c.get(key).getAsString());
                    break;
                }
            }
        }
        return out;
    }

    /**
     * Whether the ticker's value passes one rule's condition; a rule the configuration does not
     * know is refused.
     */
    private boolean passes(Universe universe, MarketData.Ticker t, String ruleId, String condition) throws Routes.ApiError {
        JsonObject rule = rules.get(universe).get(ruleId);
        if (rule == null) throw new Routes.ApiError(400, "screener.rule.unknown", "no screener rule " + ruleId);
        return test(rule, value(t, rule.get("field").getAsString()), condition);
    }

    /**
     * Whether a value passes a rule's condition: a range rule's "gte=..&lte=.." bounds, or for a
     * list or multiple rule the choice ids (one, or a JSON list) whose value it is; no value fails.
     */
    static boolean test(JsonObject rule, String value, String condition) {
        if (value == null) return false;
        String type = rule.get("ruleType").getAsString();
        if ("range".equalsIgnoreCase(type)) {
            double v = Double.parseDouble(value);
            for (String part : condition.split("&")) {
                String[] kv = part.split("=", 2);
                if (kv.length < 2 || kv[1].isEmpty()) continue;
                double bound = Double.parseDouble(kv[1]);
                if ("gte".equals(kv[0]) && v < bound) return false;
                if ("lte".equals(kv[0]) && v > bound) return false;
            }
            return true;
        }
        List<String> chosen = new ArrayList<>();
        if (condition.trim().startsWith("[")) {
            for (JsonElement id : JsonParser.parseString(condition).getAsJsonArray()) chosen.add(id.getAsString());
        } else {
            chosen.add(condition);
        }
        for (JsonElement v : rule.getAsJsonArray("values")) {
            JsonObject item = v.getAsJsonObject();
            if (chosen.contains(item.get("id").getAsString()) && item.get("value").getAsString().equals(value)) return true;
        }
        return false;
    }

    /**
     * Whether a ticker of the list (the OTC ones for the OTC list, all() for the others) is a stock
     * it takes: a marginable one for the margin list.
     */
    private boolean inUniverse(Universe universe, MarketData.Ticker t) {
        if (t.identity.get("type").getAsInt() != 2) return false;
        return universe != Universe.MARGIN || value(t, "marginLong") != null;
    }

    /**
     * The stocks (no indices) of the list that pass every condition.
     */
    private List<MarketData.Ticker> matches(Universe universe, Map<String, String> conditions) throws Routes.ApiError {
        List<MarketData.Ticker> found = new ArrayList<>();
        for (MarketData.Ticker t : universe == Universe.OTC ? market.otc() : market.all()) {
            if (!inUniverse(universe, t)) continue;
            boolean ok = true;
            for (Map.Entry<String, String> c : conditions.entrySet()) {
                ok &= passes(universe, t, c.getKey(), c.getValue());
            }
            if (ok) found.add(t);
        }
        return found;
    }

    /**
     * ScreenerStockResultList: the columns are the rules asked for and the default-view ones, in
     * the configuration's order; the rows are the first echoTotal + fetch matches (20 when both
     * are 0) sorted by sort.rule, and nextFetch the count of the next page (0 at the end).
     */
    private JsonObject query(Routes.Request r, Universe universe) throws Routes.ApiError {
        JsonObject body = r.json();
        Map<String, String> conditions = rulesOf(body);
        Map<String, JsonObject> rules = this.rules.get(universe);
        List<MarketData.Ticker> found = matches(universe, conditions);
        List<String> columns = new ArrayList<>();
        for (Map.Entry<String, JsonObject> e : rules.entrySet()) {
            JsonObject rule = e.getValue();
            boolean shown = rule.has("defaultView") ? rule.get("defaultView").getAsBoolean() : true;
            if (conditions.containsKey(e.getKey()) && "range".equalsIgnoreCase(rule.get("ruleType").getAsString()) || shown) {
                columns.add(e.getKey());
            }
        }
        if (body.has("sort") && body.get("sort").isJsonObject()) {
            JsonObject sort = body.getAsJsonObject("sort");
            JsonObject rule = sort.has("rule") ? rules.get(sort.get("rule").getAsString()) : null;
            if (rule != null && "range".equalsIgnoreCase(rule.get("ruleType").getAsString())) {
                String field = rule.get("field").getAsString();
                Comparator<MarketData.Ticker> by = Comparator.comparingDouble(t -> Double.parseDouble(value(t, field)));
                found.sort(sort.has("desc") && sort.get("desc").getAsBoolean() ? by.reversed() : by);
            }
        }
        int wanted = (body.has("echoTotal") ? body.get("echoTotal").getAsInt() : 0) + (body.has("fetch") ? body.get("fetch").getAsInt() : 0);
        if (wanted <= 0) wanted = 20;
        int shown = Math.min(wanted, found.size());
        JsonArray items = new JsonArray();
        for (MarketData.Ticker t : found.subList(0, shown)) {
            JsonObject values = new JsonObject();
            for (String column : columns) {
                String value = value(t, rules.get(column).get("field").getAsString());
                values.addProperty(column, universe == Universe.STOCKS ? cell(rules.get(column), value) : value);
            }
            JsonObject item = new JsonObject();
            item.add("ticker", market.quote(t));
            item.add("values", values);
            item.addProperty("newly", false);
            items.add(item);
        }
        JsonArray ruleIds = new JsonArray();
        columns.forEach(ruleIds::add);
        JsonObject result = new JsonObject();
        result.add("rules", ruleIds);
        result.add("items", items);
        result.addProperty("total", found.size());
        result.addProperty("fetch", shown);
        result.addProperty("nextFetch", Math.min(20, found.size() - shown));
        result.addProperty("hkexLimit", false);
        return result;
    }

    /**
     * A stock screener's result cell as the app shows it: a colored percent column reads its value
     * in percent (the app writes it with a % sign as it is), every other column the value itself.
     * The margin and OTC lists format their cells themselves and take the values as they are.
     */
    static String cell(JsonObject rule, String value) {
        boolean colored = rule.has("colorable") && rule.get("colorable").getAsBoolean();
        if (value == null || !colored || !"percent".equalsIgnoreCase(rule.get("valueType").getAsString())) return value;
        return java.math.BigDecimal.valueOf(Double.parseDouble(value) * 100).setScale(2, java.math.RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * The spread of one range rule's values over the stocks (of the region its linked rule
     * picks): ten buckets between the lowest and highest value, each with its lower bound and how
     * many stocks fall in it.
     */
    private JsonArray distribution(Routes.Request r) throws Routes.ApiError {
        JsonObject body = r.json();
        String ruleId = body.has("intervalDistributeRule") ? body.get("intervalDistributeRule").getAsString() : "";
        JsonObject rule = rules.get(Universe.STOCKS).get(ruleId);
        if (rule == null || !"range".equalsIgnoreCase(rule.get("ruleType").getAsString())) {
            throw new Routes.ApiError(400, "screener.rule.unknown", "no range rule " + ruleId);
        }
        List<Double> values = new ArrayList<>();
        for (MarketData.Ticker t : matches(Universe.STOCKS, rulesOf(body))) values.add(Double.parseDouble(value(t, rule.get("field").getAsString())));
        JsonArray out = new JsonArray();
        if (values.isEmpty()) return out;
        double min = values.stream().mapToDouble(Double::doubleValue).min().getAsDouble();
        double max = values.stream().mapToDouble(Double::doubleValue).max().getAsDouble();
        int buckets = 10;
        double step = max > min ? (max - min) / buckets : 1;
        int[] counts = new int[buckets];
        for (double v : values) counts[Math.min(buckets - 1, (int) ((v - min) / step))]++;
        for (int i = 0; i < buckets; i++) {
            JsonObject item = new JsonObject();
            item.addProperty("value", MarketData.ratio(min + step * i));
            item.addProperty("count", counts[i]);
            out.add(item);
        }
        return out;
    }

    // ------------------------------------------------------------------ saved screeners

    private JsonObject findStrategy(String id) throws Routes.ApiError {
        for (JsonElement e : strategies) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "screener.not.exist", "no screener " + id);
    }

    private JsonObject strategyBean(JsonObject s) throws Routes.ApiError {
        JsonObject bean = new JsonObject();
        bean.add("id", s.get("id"));
        bean.add("name", s.get("name"));
        bean.add("strategyStr", s.get("strategyStr"));
        bean.addProperty("total", matches(Universe.STOCKS, strategyRules(s)).size());
        bean.addProperty("newlyCount", 0);
        return bean;
    }

    /**
     * The signed-in user's screeners, newest first, one page (pageIndex from 1, pageSize).
     */
    private synchronized JsonArray strategyList(Routes.Request r) throws Routes.ApiError {
        String userId = users.user(r).get("userId").getAsString();
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : strategies) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) mine.add(0, e.getAsJsonObject());
        }
        int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
        int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
        JsonArray out = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < mine.size() && out.size() < pageSize; i++) out.add(strategyBean(mine.get(i)));
        return out;
    }

    /**
     * Adds a screener (name, strategyStr) or changes the one its id names; the answer carries its id.
     */
    private synchronized JsonObject saveStrategy(Routes.Request r, boolean update) throws Routes.ApiError {
        String userId = users.user(r).get("userId").getAsString();
        JsonObject body = r.json();
        JsonObject s;
        if (update) {
            s = findStrategy(body.has("id") ? body.get("id").getAsString() : "");
            if (!s.get("userId").getAsString().equals(userId)) throw new Routes.ApiError(403, "screener.not.owner", "not your screener");
        } else {
            s = new JsonObject();
            s.addProperty("id", "u" + userId + "_" + nextStrategy++);
            s.addProperty("userId", userId);
            strategies.add(s);
        }
        if (body.has("name") && !body.get("name").isJsonNull()) s.add("name", body.get("name"));
        if (body.has("strategyStr") && !body.get("strategyStr").isJsonNull()) s.add("strategyStr", body.get("strategyStr"));
        if (!s.has("name")) s.addProperty("name", "Screener");
        if (!s.has("strategyStr")) s.addProperty("strategyStr", "{}");
        return strategyBean(s);
    }

    private synchronized JsonElement deleteStrategy(Routes.Request r) throws Routes.ApiError {
        String userId = users.user(r).get("userId").getAsString();
        JsonObject s = findStrategy(r.param("id", ""));
        if (!s.get("userId").getAsString().equals(userId)) throw new Routes.ApiError(403, "screener.not.owner", "not your screener");
        strategies.remove(s);
        return s.get("id");
    }
}
