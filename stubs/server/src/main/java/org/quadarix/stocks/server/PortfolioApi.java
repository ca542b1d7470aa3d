// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Replacement server for the app's own APIs: the signed-in user's watchlists (the
 * api/personal/portfolio calls of FastjsonQuoteGwInterface), kept in the user's "portfolios" of
 * data/users.json. Every edit is kept in memory and read back by the next check; the version goes
 * up with each edit.
 */
public class PortfolioApi {

    private final UserApi users;
    private final MarketData market;
    private long version = 1;

    public PortfolioApi(UserApi users, MarketData market) {
        this.users = users;
        this.market = market;
    }

    public void register(Routes routes) {
        routes.get("api/personal/portfolio/v2/check", r -> list(users.user(r)));
        routes.post("api/personal/portfolio/create", r -> edit(r, this::create, false));
        routes.post("api/personal/portfolio/update", r -> edit(r, this::update, false));
        routes.post("api/personal/portfolio/delete", r -> edit(r, this::delete, false));
        routes.post("api/personal/portfolio/addTicker", r -> edit(r, this::addTicker, true));
        routes.post("api/personal/portfolio/deleteTicker", r -> edit(r, this::deleteTicker, true));
        routes.post("api/personal/portfolio/updateTicker", r -> edit(r, this::updateTicker, true));
        routes.post("api/personal/portfolio/moveTickers", this::moveTickers);
        // A copy of the user's data asked for by e-mail (UserinfoDownloadResponse): the request is
        // kept on the user; an address without @ is refused.
        routes.post("api/position/acquirePrivateData", r -> {
            JsonObject user = users.user(r);
            String email = r.param("email", "");
            JsonObject response = new JsonObject();
            response.addProperty("success", email.contains("@"));
            response.addProperty("msg", email.contains("@") ? "A copy of your data will be sent to " + email : "Please enter a valid e-mail address");
            if (email.contains("@")) {
                synchronized (user) {
                    if (!user.has("dataRequests")) user.add("dataRequests", new JsonArray());
                    JsonObject request = new JsonObject();
                    request.addProperty("email", email);
                    request.addProperty("time", System.currentTimeMillis());
                    user.getAsJsonArray("dataRequests").add(request);
                }
            }
            return response;
        });
        // The market lists the user follows from the watchlist (PortfolioGroup), newest first: a
        // follow keeps the list's region, group, tab and biz ids under an id of its own, which
        // the unfollow names.
        routes.get("api/personal/customize/follow/list", r -> follows(users.user(r)));
        routes.post("api/personal/customize/follow/add", r -> {
            JsonArray follows = follows(users.user(r));
            synchronized (follows) {
                JsonObject group = new JsonObject();
                long max = 0;
                for (JsonElement e : follows) max = Math.max(max, e.getAsJsonObject().get("id").getAsLong());
                group.addProperty("id", String.valueOf(max + 1));
                for (String key : new String[]{"groupId", "groupType", "tabId", "bizId"}) group.addProperty(key, text(r.json(), key));
                group.addProperty("name", text(r.json(), "groupId"));
                group.addProperty("regionId", Integer.parseInt(r.param("regionId", "6")));
                follows.add(group);
                JsonArray newestFirst = new JsonArray();
                newestFirst.add(group);
                for (int i = 0; i < follows.size() - 1; i++) newestFirst.add(follows.get(i));
                while (follows.size() > 0) follows.remove(0);
                follows.addAll(newestFirst);
                return group;
            }
        });
        routes.post("api/personal/customize/follow/delete", r -> {
            JsonArray follows = follows(users.user(r));
            synchronized (follows) {
                for (int i = 0; i < follows.size(); i++) {
                    if (follows.get(i).getAsJsonObject().get("id").getAsString().equals(r.param("id", ""))) {
                        follows.remove(i);
                        return null;
                    }
                }
            }
            throw new Routes.ApiError(404, "follow.not.exist", "no followed list " + r.param("id", ""));
        });
        // The watchlist guide's suggestions (AppPortfolioGuideGroupBean): the stocks, most traded
        // first; the data holds no crypto.
        routes.get("api/market/guide", r -> {
            List<MarketData.Ticker> stocks = new ArrayList<>();
            for (MarketData.Ticker t : market.all()) {
                if (t.identity.get("type").getAsInt() == 2) stocks.add(t);
            }
            stocks.sort(java.util.Comparator.comparingLong(market::volume).reversed());
            JsonArray list = new JsonArray();
            stocks.forEach(t -> list.add(market.base(t)));
            JsonObject guide = new JsonObject();
            guide.add("stocks", list);
            guide.add("cryptos", new JsonArray());
            guide.addProperty("isOn", true);
            return guide;
        });
    }

    private static synchronized JsonArray follows(JsonObject user) {
        if (!user.has("follows")) user.add("follows", new JsonArray());
        return user.getAsJsonArray("follows");
    }

    private interface Edit {
        void apply(JsonArray portfolios, JsonObject item) throws Routes.ApiError;
    }

    /**
     * Applies the edit to each object of the body (one object or a list of them; for the ticker
     * edits also a watchlist object with its tickerList).
     */
    private synchronized Object edit(Routes.Request r, Edit edit, boolean tickers) throws Routes.ApiError {
        JsonObject user = users.user(r);
        JsonArray portfolios = user.getAsJsonArray("portfolios");
        JsonElement body = r.jsonBody();
        List<JsonObject> items = new ArrayList<>();
        if (body.isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray()) items.add(e.getAsJsonObject());
        } else if (body.isJsonObject()) {
            JsonObject o = body.getAsJsonObject();
            if (tickers && o.has("tickerList") && o.get("tickerList").isJsonArray() && !o.has("tickerId")) {
                for (JsonElement e : o.getAsJsonArray("tickerList")) {
                    JsonObject t = e.getAsJsonObject();
                    if (!t.has("portfolioId") && o.has("portfolioId")) t.add("portfolioId", o.get("portfolioId"));
                    items.add(t);
                }
                if (items.isEmpty()) items.add(o);
            } else {
                items.add(o);
            }
        }
        if (items.isEmpty()) throw new Routes.ApiError(400, "param.error", "empty body");
        for (JsonObject item : items) edit.apply(portfolios, item);
        version++;
        return null;
    }

    private static String text(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static JsonObject find(JsonArray portfolios, String portfolioId) throws Routes.ApiError {
        for (JsonElement e : portfolios) {
            if (e.getAsJsonObject().get("portfolioId").getAsString().equals(portfolioId)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "portfolio.not.exist", "no watchlist " + portfolioId);
    }

    private void create(JsonArray portfolios, JsonObject item) {
        String id = text(item, "portfolioId");
        if (id == null || id.isEmpty()) {
            long max = 0;
            for (JsonElement e : portfolios) max = Math.max(max, Long.parseLong(e.getAsJsonObject().get("portfolioId").getAsString()));
            id = String.valueOf(max + 1);
        }
        JsonObject p = new JsonObject();
        p.addProperty("portfolioId", id);
        p.addProperty("name", text(item, "name") == null ? "Watchlist " + id : text(item, "name"));
        p.addProperty("currencyId", item.has("currencyId") ? item.get("currencyId").getAsInt() : 247);
        p.addProperty("sortOrder", item.has("sortOrder") ? item.get("sortOrder").getAsInt() : portfolios.size() + 1);
        p.addProperty("categoryType", 0);
        p.add("tickerIds", new JsonArray());
        portfolios.add(p);
    }

    private void update(JsonArray portfolios, JsonObject item) throws Routes.ApiError {
        JsonObject p = find(portfolios, text(item, "portfolioId"));
        for (String key : new String[]{"name", "currencyId", "sortOrder"}) {
            if (item.has(key) && !item.get(key).isJsonNull()) p.add(key, item.get(key));
        }
    }

    private void delete(JsonArray portfolios, JsonObject item) throws Routes.ApiError {
        portfolios.remove(find(portfolios, text(item, "portfolioId")));
    }

    private void addTicker(JsonArray portfolios, JsonObject item) throws Routes.ApiError {
        JsonObject p = find(portfolios, text(item, "portfolioId"));
        String tickerId = market.require(text(item, "tickerId")).id();
        JsonArray ids = p.getAsJsonArray("tickerIds");
        for (JsonElement e : ids) {
            if (e.getAsString().equals(tickerId)) return;
        }
        ids.add(tickerId);
    }

    private void deleteTicker(JsonArray portfolios, JsonObject item) throws Routes.ApiError {
        JsonObject p = find(portfolios, text(item, "portfolioId"));
        String tickerId = text(item, "tickerId");
        JsonArray ids = p.getAsJsonArray("tickerIds");
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(tickerId)) {
                ids.remove(i);
                return;
            }
        }
    }

    /**
     * Moves tickers into another of the user's watchlists (MoveTickerBeanToOtherResponse): the body
     * lists the rows to move, each with its id, its tickerId and as portfolioId the watchlist it
     * goes to; each leaves the first other watchlist that holds it and goes last into that one (not
     * twice). A row whose ticker no other watchlist holds, or whose watchlist is not the user's,
     * is a failure.
     */
    private synchronized JsonObject moveTickers(Routes.Request r) throws Routes.ApiError {
        JsonArray portfolios = users.user(r).getAsJsonArray("portfolios");
        JsonElement body = r.jsonBody();
        if (!body.isJsonArray()) throw new Routes.ApiError(400, "param.error", "no list of tickers");
        JsonArray success = new JsonArray();
        JsonArray failure = new JsonArray();
        for (JsonElement e : body.getAsJsonArray()) {
            JsonObject item = e.getAsJsonObject();
            String tickerId = text(item, "tickerId");
            JsonObject from = null;
            JsonObject to = null;
            for (JsonElement p : portfolios) {
                JsonObject portfolio = p.getAsJsonObject();
                if (portfolio.get("portfolioId").getAsString().equals(text(item, "portfolioId"))) {
                    to = portfolio;
                } else if (from == null && portfolio.getAsJsonArray("tickerIds").contains(new com.google.gson.JsonPrimitive(String.valueOf(tickerId)))) {
                    from = portfolio;
                }
            }
            if (from == null || to == null) {
                failure.add(item.get("id"));
                continue;
            }
            com.google.gson.JsonPrimitive id = new com.google.gson.JsonPrimitive(tickerId);
            from.getAsJsonArray("tickerIds").remove(id);
            if (!to.getAsJsonArray("tickerIds").contains(id)) to.getAsJsonArray("tickerIds").add(id);
            success.add(item.get("id"));
        }
        version++;
        JsonObject response = new JsonObject();
        response.add("success", success);
        response.add("failure", failure);
        return response;
    }

    /**
     * A ticker's sortOrder moves it to that place (1 is first) in its watchlist.
     */
    private void updateTicker(JsonArray portfolios, JsonObject item) throws Routes.ApiError {
        JsonObject p = find(portfolios, text(item, "portfolioId"));
        String tickerId = text(item, "tickerId");
        JsonArray ids = p.getAsJsonArray("tickerIds");
        if (!item.has("sortOrder")) return;
        int to = Math.max(0, Math.min(ids.size() - 1, item.get("sortOrder").getAsInt() - 1));
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i).getAsString().equals(tickerId)) {
                JsonElement moved = ids.remove(i);
                List<JsonElement> rest = new ArrayList<>();
                ids.forEach(rest::add);
                rest.add(Math.min(to, rest.size()), moved);
                while (ids.size() > 0) ids.remove(0);
                rest.forEach(ids::add);
                return;
            }
        }
    }

    /**
     * The user's watchlists in the app's PortfolioListBase shape.
     */
    private synchronized JsonObject list(JsonObject user) {
        JsonArray list = new JsonArray();
        for (JsonElement e : user.getAsJsonArray("portfolios")) {
            JsonObject p = e.getAsJsonObject();
            JsonObject bean = new JsonObject();
            for (String key : new String[]{"portfolioId", "name", "currencyId", "sortOrder", "categoryType"}) {
                bean.add(key, p.get(key));
            }
            JsonArray tickers = new JsonArray();
            int order = 1;
            for (JsonElement id : p.getAsJsonArray("tickerIds")) {
                MarketData.Ticker t = market.get(id.getAsString());
                if (t == null) continue;
                JsonObject base = market.base(t);
                JsonObject item = new JsonObject();
                item.addProperty("id", p.get("portfolioId").getAsString() + "_" + t.id());
                item.add("portfolioId", p.get("portfolioId"));
                item.addProperty("tickerId", Integer.parseInt(t.id()));
                for (String key : new String[]{"symbol", "name", "exchangeCode", "disSymbol", "disExchangeCode", "exchangeTrade",
                        "listStatus", "type", "regionId", "secType", "template"}) {
                    if (base.has(key)) item.add(key, base.get(key));
                }
                item.addProperty("sortOrder", order++);
                String holdings = HoldingApi.holdings(p, t.id());
                if (holdings != null) item.addProperty("holdings", holdings);
                tickers.add(item);
            }
            bean.add("tickerList", tickers);
            list.add(bean);
        }
        JsonObject result = new JsonObject();
        result.add("portfolioList", list);
        result.addProperty("version", version);
        return result;
    }
}
