// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server for the app's own APIs: the market tab's further lists (FastjsonQuoteGwInterface):
 * sectors and concepts with their stocks, high dividends, insiders' trades, social sentiment and the
 * tickers' small trend lines, from data/market.json, data/calendar.json and data/tickers.json. The
 * market tab's cards of these kinds show the first rows of the same lists ({@link #cardRows}).
 */
public class MarketMoreApi {

    private final MarketData market;
    private final JsonObject marketConfig;
    private final JsonObject calendar;

    public MarketMoreApi(MarketData market, JsonObject marketConfig, JsonObject calendar) {
        this.market = market;
        this.marketConfig = marketConfig;
        this.calendar = calendar;
    }

    public void register(Routes routes) {
        // Sectors (HotSectorBean, GetMarketSectorDetailResponse) and concepts (MarketTopicBean,
        // MarketTopicDetailsBean).
        routes.post("api/wlas/industry/IndustryList", r -> groupList(r, "sectors"));
        routes.post("api/wlas/industry/padIndustryList", r -> groupList(r, "sectors"));
        routes.post("api/wlas/industry/queryDetail", r -> groupDetail(r, "sectors"));
        routes.post("api/wlas/sector/sectorList", r -> groupList(r, "concepts"));
        routes.post("api/wlas/sector/queryDetail", r -> groupDetail(r, "concepts"));
        // Every concept by id and name (SectorListBean), as the post editor links one.
        routes.get("api/wlas/sector/querySectorInfoList", r -> {
            JsonArray data = new JsonArray();
            for (JsonElement e : marketConfig.getAsJsonArray("concepts")) {
                JsonObject sector = new JsonObject();
                sector.add("id", e.getAsJsonObject().get("id"));
                sector.add("name", e.getAsJsonObject().get("name"));
                data.add(sector);
            }
            JsonObject list = new JsonObject();
            list.add("regionId", marketConfig.get("userRegionId"));
            list.addProperty("groupType", "concepts");
            list.addProperty("groupId", "concepts");
            list.add("data", data);
            return list;
        });
        // Ranked lists (MarketRankResponse).
        routes.get("api/wlas/ranking/dividend", r -> page(r, "dividend", dividendRows()));
        routes.get("api/wlas/ranking/inside", r -> page(r, r.param("rankType", "increase_m1"), insiderRows(r.param("rankType", "increase_m1"))));
        routes.get("api/wlas/ranking/guess", r -> page(r, r.param("rankType", "month"), sentimentRows()));
        // The ETF tab (ETFCardResponse, ETFDetailResponse): the ETFs of market.json by the index they
        // track, one index's ETFs (rankType: the index's id) kept by leverage and sorted by order,
        // and every ETF sorted; no industry ETFs or ETF screens in the data.
        routes.get("api/wlas/etf/rank/index-etfs", r -> etfCards());
        routes.get("api/wlas/etf/rank/index-etfs-detail", r -> etfDetail(r, r.param("rankType", "")));
        routes.get("api/wlas/etf/rank/investments", r -> etfDetail(r, null));
        routes.get("api/wlas/etf/rank/industry-etfs", r -> emptyEtfCards("Industry ETFs"));
        routes.get("api/wlas/etf/rank/screener-etfs", r -> emptyEtfCards("ETF Screens"));
        routes.get("api/wlas/etf/rank/screener-rank-detail", r -> {
            JsonObject response = new JsonObject();
            response.addProperty("rankType", r.param("rankType", ""));
            response.addProperty("hasMore", "false");
            response.add("tabs", new JsonArray());
            response.add("data", new JsonArray());
            return response;
        });
        // The small trend line of each ticker asked for (TickerTrendBean): one point each five
        // minutes of the day, "index,price", up to the session's minute.
        routes.get("api/bgw/quote/microTrend", this::microTrends);
        // The explore page (MarketExploreResponse): the user's region's cards that market.json's explore names, each
        // with the first rows of its list as the text its converter parses.
        routes.get("api/bgw/explore/index", r -> {
            JsonArray groups = new JsonArray();
            for (JsonElement e : marketConfig.getAsJsonObject("cards").getAsJsonArray(marketConfig.get("userRegionId").getAsString())) {
                JsonObject c = e.getAsJsonObject();
                if (!marketConfig.getAsJsonArray("explore").contains(c.get("id"))) continue;
                JsonObject card = new JsonObject();
                for (String key : new String[] {"id", "name", "type", "tabs"}) if (c.has(key)) card.add(key, c.get(key));
                card.addProperty("hasMore", false);
                card.addProperty("data", cardRows(c.get("list").getAsString(), c.get("size").getAsInt()).toString());
                groups.add(card);
            }
            JsonObject response = new JsonObject();
            response.add("groups", groups);
            return response;
        });
    }

    // ------------------------------------------------------------------ rows

    private JsonObject row(MarketData.Ticker t, JsonObject values) {
        JsonObject row = new JsonObject();
        row.add("ticker", market.quote(t));
        row.add("values", values);
        return row;
    }

    /**
     * The rows of a card's list (market.json cards' "list"), as its converter parses them.
     */
    JsonArray cardRows(String list, int size) {
        List<JsonObject> rows;
        switch (list) {
            case "sectors":
                rows = groups("sectors", -1);
                break;
            case "dividend":
                rows = dividendRows();
                break;
            case "insider":
                rows = insiderRows("increase_m1");
                break;
            case "sentiment":
                rows = sentimentRows();
                break;
            default:
                rows = new ArrayList<>();
        }
        JsonArray out = new JsonArray();
        for (int i = 0; i < rows.size() && i < size; i++) out.add(rows.get(i));
        return out;
    }

    /**
     * A sorted list's page (pageIndex from 1, pageSize) in the MarketRankResponse shape; order
     * names a value to sort by, direction -1 largest first.
     */
    private JsonObject page(Routes.Request r, String rankType, List<JsonObject> rows) {
        String order = r.param("order");
        int direction = Integer.parseInt(r.param("direction", "0"));
        if (order != null && !order.isEmpty() && direction != 0) {
            Comparator<JsonObject> by = Comparator.comparingDouble(row -> number(row.getAsJsonObject("values"), order));
            rows.sort(direction < 0 ? by.reversed() : by);
        }
        int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
        int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
        int from = Math.min(rows.size(), (pageIndex - 1) * pageSize);
        int to = Math.min(rows.size(), from + pageSize);
        JsonArray data = new JsonArray();
        rows.subList(from, to).forEach(data::add);
        JsonObject response = new JsonObject();
        response.addProperty("rankType", rankType);
        response.add("data", data);
        response.add("tabs", new JsonArray());
        response.addProperty("hasMore", to < rows.size());
        response.addProperty("latestUpdateTime", market.quote(market.all().iterator().next()).get("tradeStamp").getAsLong());
        return response;
    }

    private static double number(JsonObject values, String key) {
        JsonElement e = values.get(key);
        try {
            return e == null || e.isJsonNull() ? 0 : Double.parseDouble(e.getAsString());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }

    /**
     * The dividends of calendar.json, highest yield first: yield (a year of the dividend at four
     * a year, over the price), dividend and ex-date.
     */
    private List<JsonObject> dividendRows() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : calendar.getAsJsonArray("dividends")) {
            JsonObject d = e.getAsJsonObject();
            MarketData.Ticker t = market.get(d.get("tickerId").getAsString());
            if (t == null) continue;
            JsonObject values = new JsonObject();
            values.addProperty("yield", MarketData.ratio(Double.parseDouble(d.get("dividend").getAsString()) * 4 / market.price(t)));
            values.add("dividend", d.get("dividend"));
            values.add("exDate", d.get("exDate"));
            values.add("payDate", d.get("payDate"));
            rows.add(row(t, values));
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> number(row.getAsJsonObject("values"), "yield")).reversed());
        return rows;
    }

    /**
     * The insiders' net trades per ticker over the period of rankType (increase_ or decrease_ and
     * m1, q1, m6 or y1, counted back from the session's day): increase keeps the net buyers,
     * decrease the net sellers; values netAmount (shares), netValue (money), avgPrice, isAcquire
     * and afterRelease (the shares held after the last trade).
     */
    private List<JsonObject> insiderRows(String rankType) {
        String type = rankType.substring(rankType.lastIndexOf('.') + 1);
        boolean buying = !type.startsWith("decrease");
        String period = type.substring(type.indexOf('_') + 1);
        LocalDate today = market.all().iterator().next().today;
        LocalDate from;
        switch (period) {
            case "q1":
                from = today.minusMonths(3);
                break;
            case "m6":
                from = today.minusMonths(6);
                break;
            case "y1":
                from = today.minusYears(1);
                break;
            default:
                from = today.minusMonths(1);
        }
        Map<String, double[]> net = new LinkedHashMap<>();
        Map<String, String> after = new LinkedHashMap<>();
        Map<String, String> last = new LinkedHashMap<>();
        for (JsonElement e : marketConfig.getAsJsonArray("insiderTrades")) {
            JsonObject trade = e.getAsJsonObject();
            LocalDate date = LocalDate.parse(trade.get("date").getAsString());
            if (date.isBefore(from) || date.isAfter(today)) continue;
            String id = trade.get("tickerId").getAsString();
            double shares = Double.parseDouble(trade.get("shares").getAsString());
            double[] sum = net.computeIfAbsent(id, k -> new double[2]);
            sum[0] += shares;
            sum[1] += shares * Double.parseDouble(trade.get("price").getAsString());
            if (last.get(id) == null || last.get(id).compareTo(trade.get("date").getAsString()) < 0) {
                last.put(id, trade.get("date").getAsString());
                after.put(id, trade.get("holdingAfter").getAsString());
            }
        }
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, double[]> e : net.entrySet()) {
            MarketData.Ticker t = market.get(e.getKey());
            double shares = e.getValue()[0], value = e.getValue()[1];
            if (t == null || shares == 0 || (shares > 0) != buying) continue;
            JsonObject values = new JsonObject();
            values.addProperty("netAmount", String.valueOf((long) Math.abs(shares)));
            values.addProperty("netValue", MarketData.money(Math.abs(value)));
            values.addProperty("avgPrice", MarketData.money(value / shares));
            values.addProperty("isAcquire", String.valueOf(shares > 0));
            values.addProperty("afterRelease", after.get(e.getKey()));
            rows.add(row(t, values));
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> number(row.getAsJsonObject("values"), "netValue")).reversed());
        return rows;
    }

    /**
     * The users' votes per ticker, most votes first: votes, bullRatio and bearRatio.
     */
    private List<JsonObject> sentimentRows() {
        List<JsonObject> rows = new ArrayList<>();
        for (JsonElement e : marketConfig.getAsJsonArray("sentimentVotes")) {
            JsonObject v = e.getAsJsonObject();
            MarketData.Ticker t = market.get(v.get("tickerId").getAsString());
            if (t == null) continue;
            int bulls = v.get("bulls").getAsInt(), bears = v.get("bears").getAsInt();
            JsonObject values = new JsonObject();
            values.addProperty("votes", String.valueOf(bulls + bears));
            values.addProperty("bullRatio", MarketData.ratio((double) bulls / (bulls + bears)));
            values.addProperty("bearRatio", MarketData.ratio((double) bears / (bulls + bears)));
            rows.add(row(t, values));
        }
        rows.sort(Comparator.comparingDouble((JsonObject row) -> number(row.getAsJsonObject("values"), "votes")).reversed());
        return rows;
    }

    // ------------------------------------------------------------------ sectors and concepts

    private static class Member {
        final MarketData.Ticker ticker;
        final double ratio;

        Member(MarketData.Ticker ticker, double ratio) {
            this.ticker = ticker;
            this.ratio = ratio;
        }
    }

    private List<Member> members(JsonObject group) {
        List<Member> list = new ArrayList<>();
        for (JsonElement id : group.getAsJsonArray("tickerIds")) {
            MarketData.Ticker t = market.get(id.getAsString());
            if (t != null) list.add(new Member(t, market.changeRatio(t)));
        }
        return list;
    }

    private JsonObject memberRow(Member m) {
        JsonObject values = new JsonObject();
        JsonObject q = market.quote(m.ticker);
        values.add("change", q.get("change"));
        values.add("changeRatio", q.get("changeRatio"));
        values.add("price", q.get("price"));
        values.add("volume", q.get("volume"));
        return row(m.ticker, values);
    }

    /**
     * Each sector or concept with its change (the mean of its stocks'), the number of its stocks
     * up, down and flat, and its stocks, largest move first; sorted by change (direction 1:
     * smallest first).
     */
    private List<JsonObject> groups(String kind, int direction) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement e : marketConfig.getAsJsonArray(kind)) {
            JsonObject group = e.getAsJsonObject();
            List<Member> list = members(group);
            double sum = 0;
            int up = 0, down = 0;
            for (Member m : list) {
                sum += m.ratio;
                if (m.ratio > 0) up++;
                if (m.ratio < 0) down++;
            }
            list.sort(Comparator.comparingDouble((Member m) -> m.ratio).reversed());
            JsonArray data = new JsonArray();
            for (Member m : list) data.add(memberRow(m));
            JsonObject bean = new JsonObject();
            bean.add("id", group.get("id"));
            bean.add("name", group.get("name"));
            bean.addProperty("changeRatio", MarketData.ratio(list.isEmpty() ? 0 : sum / list.size()));
            bean.addProperty("advancedNum", up);
            bean.addProperty("declinedNum", down);
            bean.addProperty("flatNum", list.size() - up - down);
            if (group.has("description")) bean.add("description", group.get("description"));
            if (group.has("source")) bean.add("source", group.get("source"));
            bean.add("data", data);
            out.add(bean);
        }
        Comparator<JsonObject> by = Comparator.comparingDouble(b -> Double.parseDouble(b.get("changeRatio").getAsString()));
        out.sort(direction > 0 ? by : by.reversed());
        return out;
    }

    private JsonArray groupList(Routes.Request r, String kind) {
        JsonObject body = r.json();
        int direction = body.has("direction") ? body.get("direction").getAsInt() : -1;
        int pageIndex = Math.max(1, body.has("pageIndex") ? body.get("pageIndex").getAsInt() : 1);
        int pageSize = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 20);
        List<JsonObject> all = groups(kind, direction);
        JsonArray out = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < all.size() && out.size() < pageSize; i++) out.add(all.get(i));
        return out;
    }

    /**
     * One sector or concept (groupId) with a page of its stocks, sorted by sortFieldEnum (a value of
     * the row, ChangeRatio, Price, Volume, else of its quote, High, Low, VibrateRatio) in direction.
     */
    private JsonObject groupDetail(Routes.Request r, String kind) throws Routes.ApiError {
        JsonObject body = r.json();
        String groupId = body.has("groupId") && !body.get("groupId").isJsonNull() ? body.get("groupId").getAsString() : "";
        for (JsonObject bean : groups(kind, -1)) {
            if (!bean.get("id").getAsString().equals(groupId)) continue;
            List<JsonObject> rows = new ArrayList<>();
            bean.getAsJsonArray("data").forEach(e -> rows.add(e.getAsJsonObject()));
            String field = body.has("sortFieldEnum") && !body.get("sortFieldEnum").isJsonNull() ? body.get("sortFieldEnum").getAsString() : "";
            int direction = body.has("direction") && !body.get("direction").isJsonNull() ? body.get("direction").getAsInt() : -1;
            if (!field.isEmpty()) {
                String key = Character.toLowerCase(field.charAt(0)) + field.substring(1);
                Comparator<JsonObject> by = Comparator.comparingDouble(row -> number(row.getAsJsonObject("values").has(key)
                        ? row.getAsJsonObject("values") : row.getAsJsonObject("ticker"), key));
                rows.sort(direction > 0 ? by : by.reversed());
            }
            int pageIndex = Math.max(1, body.has("pageIndex") ? body.get("pageIndex").getAsInt() : 1);
            int pageSize = Math.max(1, body.has("pageSize") ? body.get("pageSize").getAsInt() : 20);
            JsonArray data = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < rows.size() && data.size() < pageSize; i++) data.add(rows.get(i));
            bean.add("data", data);
            bean.addProperty("regionId", 6);
            bean.addProperty("countryIsoCode", "US");
            bean.addProperty("latestUpdateTime", market.quote(market.all().iterator().next()).get("tradeStamp").getAsLong());
            return bean;
        }
        throw new Routes.ApiError(404, "sector.not.exist", "no " + kind + " " + groupId);
    }

    // ------------------------------------------------------------------ ETFs

    private JsonObject etfTicker(MarketData.Ticker t) {
        JsonObject item = new JsonObject();
        item.add("ticker", market.base(t));
        item.add("values", market.quote(t));
        return item;
    }

    private JsonArray etfTabs(boolean withData) {
        Map<String, JsonArray> byIndex = new LinkedHashMap<>();
        for (Map.Entry<String, JsonElement> e : marketConfig.getAsJsonObject("etfs").entrySet()) {
            MarketData.Ticker etf = market.get(e.getKey());
            if (etf == null) continue;
            byIndex.computeIfAbsent(e.getValue().getAsJsonObject().get("index").getAsString(), k -> new JsonArray()).add(etfTicker(etf));
        }
        JsonArray tabs = new JsonArray();
        for (Map.Entry<String, JsonArray> e : byIndex.entrySet()) {
            MarketData.Ticker index = market.get(e.getKey());
            if (index == null) continue;
            JsonObject tab = new JsonObject();
            tab.addProperty("id", index.id());
            tab.addProperty("name", index.name());
            if (withData) tab.add("data", e.getValue());
            tabs.add(tab);
        }
        return tabs;
    }

    private JsonObject etfCards() {
        JsonObject response = new JsonObject();
        response.addProperty("name", "Index ETFs");
        response.add("data", etfTabs(true));
        return response;
    }

    private static JsonObject emptyEtfCards(String name) {
        JsonObject response = new JsonObject();
        response.addProperty("name", name);
        response.add("data", new JsonArray());
        return response;
    }

    /**
     * The ETFs tracking the index rankType (every ETF when null), kept by leveraged ("all" or
     * none keeps every one), sorted by order (a quote field) in direction (1 smallest first,
     * otherwise largest first), one page.
     */
    private JsonObject etfDetail(Routes.Request r, String index) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : marketConfig.getAsJsonObject("etfs").entrySet()) {
            JsonObject etf = e.getValue().getAsJsonObject();
            MarketData.Ticker t = market.get(e.getKey());
            if (t == null || (index != null && !index.equals(etf.get("index").getAsString()))) continue;
            String leveraged = r.param("leveraged", "all");
            if ("all".equals(leveraged) || leveraged.equals(etf.get("leveraged").getAsString())) rows.add(etfTicker(t));
        }
        String order = r.param("order");
        if (order != null && !order.isEmpty()) {
            Comparator<JsonObject> by = Comparator.comparingDouble(row -> number(row.getAsJsonObject("values"), order));
            rows.sort("1".equals(r.param("direction", "-1")) ? by : by.reversed());
        }
        int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
        int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
        JsonArray data = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < rows.size() && data.size() < pageSize; i++) data.add(rows.get(i));
        JsonObject response = new JsonObject();
        response.addProperty("rankType", index == null ? "investments" : index);
        response.addProperty("hasMore", String.valueOf(pageIndex * pageSize < rows.size()));
        response.addProperty("latestUpdateTime", String.valueOf(market.quote(market.all().iterator().next()).get("tradeStamp").getAsLong()));
        response.add("tabs", etfTabs(false));
        response.add("data", data);
        return response;
    }

    // ------------------------------------------------------------------ trends

    private JsonArray microTrends(Routes.Request r) {
        JsonArray out = new JsonArray();
        for (String id : r.param("ids", r.param("tickerIds", "")).split(",")) {
            MarketData.Ticker t = market.get(id.trim());
            if (t == null) continue;
            JsonArray points = new JsonArray();
            List<MarketData.Bar> minutes = market.todayMinutes(t);
            int index = 0;
            for (int i = 4; i < minutes.size() + 4; i += 5, index++) {
                points.add(index + "," + MarketData.money(minutes.get(Math.min(i, minutes.size() - 1)).close));
            }
            JsonObject trend = new JsonObject();
            trend.addProperty("tickerId", t.id());
            trend.addProperty("type", t.identity.get("type").getAsInt());
            trend.addProperty("count", (t.minutes.size() + 4) / 5);
            trend.addProperty("current", Math.max(0, index - 1));
            trend.addProperty("preClose", MarketData.money(market.preClose(t)));
            trend.add("data", points);
            out.add(trend);
        }
        return out;
    }
}
