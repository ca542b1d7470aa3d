// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * Replacement server for the app's own APIs: the searches (SearchGwApiInterface, the watchlist's
 * recommended tickers and the index list of the holdings' comparison), matched against the tickers
 * of data/tickers.json, the news of data/news.json, the posts of data/posts.json, the users of
 * data/users.json and the groups of data/social.json. A ticker matches when its symbol starts with
 * the keyword or its name holds it (symbol matches first); a news item, post, user or group when
 * its text holds the keyword or it is about a matching ticker.
 */
public class SearchApi {

    private final MarketData market;
    private final JsonObject news;
    private final JsonObject posts;
    private final JsonObject social;
    private final UserApi users;

    public SearchApi(MarketData market, JsonObject news, JsonObject posts, JsonObject social, UserApi users) {
        this.market = market;
        this.news = news;
        this.posts = posts;
        this.social = social;
        this.users = users;
    }

    public void register(Routes routes) {
        // SearchResultGlobal: the global search (every section) and one section each.
        routes.get("api/search/list", r -> global(r, "stocks", "news", "comments", "user", "socialGroup", "help"));
        routes.get("api/search/stock", r -> global(r, "stocks"));
        routes.get("api/social/search/news", r -> global(r, "news"));
        routes.get("api/social/search/social", r -> global(r, "comments"));
        routes.get("api/social/search/user", r -> global(r, "user"));
        routes.get("api/social/search/socialGroup", r -> global(r, "socialGroup"));
        routes.get("api/search/help", r -> global(r, "help"));
        // SearchStockFundResult (the wealth tab's search) and SearchStockEtfResultServerData (the
        // wefolio's ticker search).
        routes.get("api/search/ticker", this::stockAndFund);
        routes.get("api/search/stockAndEtf", this::stockAndEtf);
        // The search page's suggestions (getMyRecommendTickers): the stocks the user does not
        // watch yet, most traded first.
        routes.get("api/personal/portfolio/recommend", this::recommend);
        // The indices a holding can be compared with (getPositionOverlap, SearchResultTuple).
        routes.get("api/position/compTickerList", r -> indices());
    }

    private static String keyword(Routes.Request r) {
        return r.param("keyword", "").trim().toLowerCase(Locale.ROOT);
    }

    /**
     * The tickers matching the keyword: exact symbol, then symbol prefix, then name.
     */
    List<MarketData.Ticker> tickers(String keyword) {
        List<MarketData.Ticker> found = new ArrayList<>();
        if (keyword.isEmpty()) return found;
        for (MarketData.Ticker t : market.all()) {
            if (rank(t, keyword) < 3) found.add(t);
        }
        found.sort(Comparator.comparingInt(t -> rank(t, keyword)));
        return found;
    }

    private static int rank(MarketData.Ticker t, String keyword) {
        String symbol = t.symbol().toLowerCase(Locale.ROOT).replace(".", "");
        String key = keyword.replace(".", "");
        if (symbol.equals(key)) return 0;
        if (!key.isEmpty() && symbol.startsWith(key)) return 1;
        if (t.name().toLowerCase(Locale.ROOT).contains(keyword)) return 2;
        return 3;
    }

    private Set<String> tickerIds(String keyword) {
        Set<String> ids = new HashSet<>();
        for (MarketData.Ticker t : tickers(keyword)) ids.add(t.id());
        return ids;
    }

    private static boolean contains(JsonObject o, String key, String keyword) {
        return o.has(key) && !o.get(key).isJsonNull() && o.get(key).getAsString().toLowerCase(Locale.ROOT).contains(keyword);
    }

    private static boolean about(JsonObject o, Set<String> ids) {
        if (!o.has("tickerIds")) return false;
        for (JsonElement id : o.getAsJsonArray("tickerIds")) {
            if (ids.contains(id.getAsString())) return true;
        }
        return false;
    }

    /**
     * The words the app marks in a result: the keyword as typed.
     */
    private static JsonArray highlight(Routes.Request r) {
        JsonArray h = new JsonArray();
        h.add(r.param("keyword", "").trim());
        return h;
    }

    /**
     * One page (pageIndex from 1, pageSize) of each section asked for; the others stay null.
     */
    private JsonObject global(Routes.Request r, String... sections) {
        String keyword = keyword(r);
        int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
        int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
        JsonObject result = new JsonObject();
        for (String section : sections) {
            List<JsonObject> items = section(r, section, keyword);
            int from = Math.min(items.size(), (pageIndex - 1) * pageSize);
            int to = Math.min(items.size(), from + pageSize);
            JsonArray datas = new JsonArray();
            items.subList(from, to).forEach(datas::add);
            JsonObject page = new JsonObject();
            page.add("datas", datas);
            page.addProperty("hasMore", to < items.size());
            page.addProperty("pageIndex", pageIndex);
            result.add(section, page);
        }
        return result;
    }

    private List<JsonObject> section(Routes.Request r, String section, String keyword) {
        List<JsonObject> items = new ArrayList<>();
        if (keyword.isEmpty()) return items;
        Set<String> ids = tickerIds(keyword);
        switch (section) {
            case "stocks":
                for (MarketData.Ticker t : tickers(keyword)) {
                    JsonObject item = new JsonObject();
                    item.addProperty("modelType", 10001);
                    item.addProperty("id", t.id());
                    item.add("highlight", highlight(r));
                    item.add("ticker", market.quote(t));
                    items.add(item);
                }
                break;
            case "news":
                for (JsonElement e : news.getAsJsonArray("news")) {
                    JsonObject n = e.getAsJsonObject();
                    if (!contains(n, "title", keyword) && !contains(n, "summary", keyword) && !about(n, ids)) continue;
                    JsonObject item = new JsonObject();
                    item.add("highlight", highlight(r));
                    item.add("newsId", n.get("id"));
                    item.add("title", n.get("title"));
                    item.addProperty("newsTime", MarketData.parseIso(n.get("newsTime").getAsString()));
                    item.add("newsUrl", n.get("url"));
                    item.add("mainPic", n.get("mainPic"));
                    item.add("sourceName", n.get("sourceName"));
                    item.add("siteType", n.get("siteType"));
                    JsonArray related = new JsonArray();
                    for (JsonElement id : n.getAsJsonArray("tickerIds")) {
                        MarketData.Ticker t = market.get(id.getAsString());
                        if (t != null) related.add(market.base(t));
                    }
                    item.add("relTickers", related);
                    items.add(item);
                }
                break;
            case "comments":
                for (JsonElement e : posts.getAsJsonArray("posts")) {
                    JsonObject p = e.getAsJsonObject();
                    if (!contains(p, "content", keyword) && !about(p, ids)) continue;
                    JsonObject item = new JsonObject();
                    item.add("highlight", highlight(r));
                    item.add("commentsId", p.get("id"));
                    item.add("uuid", p.get("id"));
                    item.addProperty("type", 2);
                    item.add("title", p.get("content"));
                    item.addProperty("commentsTime", MarketData.parseIso(p.get("createTime").getAsString()));
                    if (p.has("groupId")) item.add("groupId", p.get("groupId"));
                    items.add(item);
                }
                break;
            case "user":
                for (JsonObject u : users.all()) {
                    if (!contains(u, "nickName", keyword)) continue;
                    JsonObject item = new JsonObject();
                    item.add("highlight", highlight(r));
                    item.add("userId", u.get("uuid"));
                    item.add("uuid", u.get("uuid"));
                    item.add("name", u.get("nickName"));
                    item.add("headUrl", u.get("avatarUrl"));
                    item.add("userType", u.get("userType"));
                    items.add(item);
                }
                break;
            case "socialGroup":
                for (JsonElement e : social.getAsJsonArray("groups")) {
                    JsonObject g = e.getAsJsonObject();
                    if (!contains(g, "name", keyword) && !contains(g, "desc", keyword) && !about(g, ids)) continue;
                    JsonObject item = new JsonObject();
                    item.add("highlight", highlight(r));
                    item.add("groupId", g.get("groupId"));
                    item.add("name", g.get("name"));
                    item.add("desc", g.get("desc"));
                    item.add("avator", g.get("avatar"));
                    item.addProperty("status", 1);
                    item.addProperty("memberSize", g.getAsJsonArray("members").size());
                    item.add("latestJoiner", new JsonArray());
                    items.add(item);
                }
                break;
            default:
                // No help articles in the data.
                break;
        }
        return items;
    }

    private JsonObject stockAndFund(Routes.Request r) {
        String keyword = keyword(r);
        JsonArray datas = new JsonArray();
        for (MarketData.Ticker t : tickers(keyword)) {
            JsonObject info = new JsonObject();
            info.add("ticker", market.quote(t));
            info.add("highlight", highlight(r));
            datas.add(info);
        }
        JsonObject result = new JsonObject();
        result.add("datas", datas);
        result.addProperty("hasMore", false);
        return result;
    }

    /**
     * The stocks and ETFs (no indices) of the regions asked for (regionIds, comma separated).
     */
    private JsonObject stockAndEtf(Routes.Request r) {
        String keyword = keyword(r);
        Set<String> regions = new HashSet<>();
        for (String id : r.param("regionIds", "").split(",")) {
            if (!id.trim().isEmpty()) regions.add(id.trim());
        }
        JsonArray data = new JsonArray();
        for (MarketData.Ticker t : tickers(keyword)) {
            if (t.identity.get("type").getAsInt() != 2) continue;
            if (!regions.isEmpty() && !regions.contains(t.identity.get("regionId").getAsString())) continue;
            data.add(market.quote(t));
        }
        JsonObject result = new JsonObject();
        result.add("data", data);
        return result;
    }

    private JsonArray recommend(Routes.Request r) {
        int count = Integer.parseInt(r.param("count", "9"));
        Set<String> watched = new HashSet<>();
        JsonObject user = users.userOrNull(r);
        if (user != null) {
            for (JsonElement p : user.getAsJsonArray("portfolios")) {
                p.getAsJsonObject().getAsJsonArray("tickerIds").forEach(id -> watched.add(id.getAsString()));
            }
        }
        List<MarketData.Ticker> list = new ArrayList<>();
        for (MarketData.Ticker t : market.all()) {
            if (t.identity.get("type").getAsInt() == 2 && !watched.contains(t.id())) list.add(t);
        }
        list.sort(Comparator.comparingLong(market::volume).reversed());
        JsonArray out = new JsonArray();
        for (int i = 0; i < list.size() && i < count; i++) out.add(market.quote(list.get(i)));
        return out;
    }

    private JsonArray indices() {
        JsonArray out = new JsonArray();
        for (MarketData.Ticker t : market.all()) {
            if (t.identity.get("type").getAsInt() != 1) continue;
            JsonObject tuple = market.base(t);
            tuple.addProperty("showCode", t.identity.get("disExchangeCode").getAsString());
            tuple.addProperty("exchangeName", t.identity.get("disExchangeCode").getAsString());
            out.add(tuple);
        }
        return out;
    }
}
