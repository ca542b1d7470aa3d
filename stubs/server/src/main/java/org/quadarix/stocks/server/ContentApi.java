// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.ZonedDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the users' ticker baskets (WefolioGwApiInterface), with
 * their value computed from the tickers' closes since each basket was made, and the companies'
 * investor relations pages (EnterpriseApiInterface), from data/social.json. A user's acceptance of
 * a company's agreement is kept in memory.
 */
public class ContentApi {

    private final MarketData market;
    private final JsonObject social;
    private final UserApi users;
    /** "userId:enterpriseUuid" of each accepted company agreement. */
    private final Set<String> treaties = ConcurrentHashMap.newKeySet();

    public ContentApi(MarketData market, JsonObject social, UserApi users) {
        this.market = market;
        this.social = social;
        this.users = users;
    }

    public void register(Routes routes) {
        // A user's baskets (UserWefolioTickerListData), and one basket's tickers.
        routes.get("api/quote/wefolio/manager/myWeFolioList", r -> {
            JsonObject viewer = users.userOrNull(r);
            String userUuid = r.param("userUuid", viewer == null ? "" : viewer.get("userId").getAsString());
            JsonArray list = new JsonArray();
            for (JsonElement e : social.getAsJsonArray("wefolios")) {
                if (e.getAsJsonObject().get("userId").getAsString().equals(userUuid)) list.add(wefolio(e.getAsJsonObject()));
            }
            return list;
        });
        routes.get("api/quote/wefolio/manager/getWefolioByTicker", r -> {
            for (JsonElement e : social.getAsJsonArray("wefolios")) {
                if (e.getAsJsonObject().get("id").getAsString().equals(r.param("wefolioId", ""))) return wefolio(e.getAsJsonObject());
            }
            throw new Routes.ApiError(404, "wefolio.not.exist", "no wefolio " + r.param("wefolioId", ""));
        });

        // A company's page (EnterpriseDetailBean) and its agreement (EnterpriseTreatyBean).
        routes.get("api/enterprise/user/queryEnterpriseUser", r -> enterpriseDetail(enterprise(social, r.param("userUuid", "")), r));
        routes.get("api/enterprise/user/hasTreaty", r -> treaty(enterprise(social, r.param("enterpriseUuid", "")), r));
        routes.post("api/enterprise/user/agreeTreaty", r -> {
            JsonObject user = users.user(r);
            JsonObject e = enterprise(social, r.param("enterpriseUuid", r.param("uuid", "")));
            treaties.add(user.get("userId").getAsString() + ":" + e.get("userUuid").getAsString());
            JsonObject result = new JsonObject();
            result.addProperty("hasTreaty", "true");
            return result;
        });
        routes.get("api/enterprise/user/ticker/userinfo", r -> {
            for (JsonElement e : social.getAsJsonArray("enterprises")) {
                for (JsonElement id : e.getAsJsonObject().getAsJsonArray("tickerIds")) {
                    if (id.getAsString().equals(r.param("tickerId", ""))) return enterpriseDetail(e.getAsJsonObject(), r);
                }
            }
            throw new Routes.ApiError(404, "enterprise.not.exist", "no enterprise for ticker " + r.param("tickerId", ""));
        });
    }

    /**
     * A basket valued at today's prices: each ticker bought at the close of the day before the
     * basket was made, in its weight; netWorth the basket's value for 1 put in, totalYield its gain,
     * todayYield today's change, and the daily trend of the gain since.
     */
    JsonObject wefolio(JsonObject w) {
        ZonedDateTime created = ZonedDateTime.parse(w.get("createTime").getAsString(), java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss.SSSxx"));
        LocalDate since = created.withZoneSameInstant(MarketData.NEW_YORK).toLocalDate();
        JsonArray items = new JsonArray();
        double worth = 0, before = 0;
        Map<String, double[]> bought = new java.util.LinkedHashMap<>();
        for (JsonElement e : w.getAsJsonArray("tickers")) {
            JsonObject item = e.getAsJsonObject();
            MarketData.Ticker t = market.get(item.get("tickerId").getAsString());
            if (t == null) continue;
            double buy = closeBefore(t, since);
            double weight = Double.parseDouble(item.get("weight").getAsString());
            bought.put(t.id(), new double[]{buy, weight});
            worth += weight * market.price(t) / buy;
            before += weight * market.preClose(t) / buy;
            JsonObject bean = new JsonObject();
            bean.addProperty("tickerId", Long.parseLong(t.id()));
            bean.addProperty("symbol", t.symbol());
            bean.addProperty("dissymbol", t.identity.get("disSymbol").getAsString());
            bean.addProperty("name", t.name());
            bean.addProperty("close", MarketData.money(market.price(t)));
            bean.addProperty("changeRatio", MarketData.ratio(market.changeRatio(t)));
            bean.addProperty("buyingPrice", MarketData.money(buy));
            bean.add("weight", item.get("weight"));
            bean.addProperty("holdDays", ChronoUnit.DAYS.between(since, market.all().iterator().next().today));
            items.add(bean);
        }
        JsonArray trend = new JsonArray();
        MarketData.Ticker first = market.all().iterator().next();
        for (MarketData.Bar day : first.daily) {
            if (day.time.toLocalDate().isBefore(since)) continue;
            double value = 0;
            for (Map.Entry<String, double[]> b : bought.entrySet()) {
                value += b.getValue()[1] * closeOn(market.get(b.getKey()), day.time.toLocalDate()) / b.getValue()[0];
            }
            JsonObject point = new JsonObject();
            point.addProperty("timestamp", day.time.toInstant().toEpochMilli());
            point.addProperty("totalYield", MarketData.ratio(value - 1));
            trend.add(point);
        }
        JsonObject bean = new JsonObject();
        bean.add("wefolioId", w.get("id"));
        bean.add("folioName", w.get("name"));
        bean.addProperty("folioIdea", w.has("idea") ? w.get("idea").getAsString() : "");
        bean.addProperty("isShare", w.has("isShare") ? w.get("isShare").getAsInt() : 1);
        bean.addProperty("isDown", w.has("isDown") ? w.get("isDown").getAsInt() : 0);
        bean.add("userId", w.get("userId"));
        bean.addProperty("createTime", created.toInstant().toEpochMilli());
        bean.add("wefolioTickerList", items);
        bean.addProperty("netWorth", MarketData.ratio(worth));
        bean.addProperty("totalYield", MarketData.ratio(worth - 1));
        bean.addProperty("todayYield", MarketData.ratio(before == 0 ? 0 : worth / before - 1));
        bean.addProperty("days", String.valueOf(ChronoUnit.DAYS.between(since, first.today)));
        bean.add("trend", trend);
        JsonObject user = users.byId(w.get("userId").getAsString());
        JsonObject publisher = new JsonObject();
        publisher.add("userUuid", w.get("userId"));
        if (user != null) publisher.add("nickName", user.get("nickName"));
        bean.add("publisher", publisher);
        return bean;
    }

    private static double closeBefore(MarketData.Ticker t, LocalDate day) {
        double close = t.daily.get(0).close;
        for (MarketData.Bar b : t.daily) {
            if (b.time.toLocalDate().isBefore(day)) close = b.close;
        }
        return close;
    }

    static double closeOn(MarketData.Ticker t, LocalDate day) {
        double close = t.daily.get(0).close;
        for (MarketData.Bar b : t.daily) {
            if (!b.time.toLocalDate().isAfter(day)) close = b.close;
        }
        return close;
    }

    /** The data's company account of the uuid, or null. */
    static JsonObject enterpriseOrNull(JsonObject social, String uuid) {
        for (JsonElement e : social.getAsJsonArray("enterprises")) {
            if (e.getAsJsonObject().get("userUuid").getAsString().equals(uuid)) return e.getAsJsonObject();
        }
        return null;
    }

    static JsonObject enterprise(JsonObject social, String uuid) throws Routes.ApiError {
        JsonObject e = enterpriseOrNull(social, uuid);
        if (e == null) throw new Routes.ApiError(404, "enterprise.not.exist", "no enterprise " + uuid);
        return e;
    }

    private boolean accepted(JsonObject e, Routes.Request r) {
        JsonObject user = users.userOrNull(r);
        return user != null && treaties.contains(user.get("userId").getAsString() + ":" + e.get("userUuid").getAsString());
    }

    private JsonObject treaty(JsonObject e, Routes.Request r) {
        JsonObject bean = new JsonObject();
        bean.addProperty("hasTreaty", accepted(e, r));
        bean.add("treaty", e.get("treaty"));
        bean.add("treatyVer", e.get("treatyVersion"));
        return bean;
    }

    private JsonObject enterpriseDetail(JsonObject e, Routes.Request r) {
        JsonObject bean = new JsonObject();
        bean.add("userUuid", e.get("userUuid"));
        bean.add("nickName", e.get("name"));
        bean.add("enterpriseName", e.get("name"));
        bean.add("enName", e.get("name"));
        bean.add("introduction", e.get("introduction"));
        bean.add("enIntroduction", e.get("introduction"));
        bean.add("favTotal", e.get("followers"));
        bean.addProperty("hasTreaty", accepted(e, r));
        bean.addProperty("region", 6);
        putTickers(market, bean, e);
        return bean;
    }

    /**
     * Puts a company account's tickers in the bean as the app reads them: tickerInfoList
     * (EnterpriseTickersVo, in the data's order) and tickersList (their ids).
     */
    static void putTickers(MarketData market, JsonObject bean, JsonObject e) {
        JsonArray tickers = new JsonArray();
        JsonArray ids = new JsonArray();
        int sort = 1;
        for (JsonElement id : e.getAsJsonArray("tickerIds")) {
            MarketData.Ticker t = market.get(id.getAsString());
            if (t == null) continue;
            JsonObject vo = new JsonObject();
            vo.addProperty("tickerId", Integer.parseInt(t.id()));
            vo.addProperty("symbol", t.symbol());
            vo.add("disExchangeCode", t.identity.get("disExchangeCode"));
            vo.addProperty("sorts", sort++);
            tickers.add(vo);
            ids.add(Integer.parseInt(t.id()));
        }
        bean.add("tickerInfoList", tickers);
        bean.add("tickersList", ids);
    }
}
