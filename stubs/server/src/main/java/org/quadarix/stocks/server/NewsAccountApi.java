// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the official news accounts and the news lists around them
 * (NewsV2ApiInterface, NewsApiInterface, SocialApiInterfaceV8's news calls): an account's page, tabs and news, its
 * collections a user subscribes to, following an account, the top news, a ticker's news sentiment, the news a user
 * keeps and the square's real-time news; from data/community.json's newsAccounts and data/news.json (an account's
 * news are the items of its sourceName, a collection's those about its tickers). Follows and subscriptions are kept in
 * memory.
 */
public class NewsAccountApi {

    private final MarketData market;
    private final JsonObject news;
    private final UserApi users;
    private final CommunityApi community;
    private final JsonArray accounts;
    /** The accounts each user follows, by user id. */
    private final Map<String, Set<String>> follows = new ConcurrentHashMap<>();
    /** The collections each user subscribes to, by user id. */
    private final Map<String, Set<String>> subscriptions = new ConcurrentHashMap<>();

    public NewsAccountApi(MarketData market, JsonObject news, UserApi users, CommunityApi community, JsonObject data) {
        this.market = market;
        this.news = news;
        this.users = users;
        this.community = community;
        this.accounts = data.getAsJsonArray("newsAccounts");
    }

    public void register(Routes routes) {
        // An account's page (AccountProfile), its tabs (NewsTab: all, then its collections) and a tab's news.
        routes.get("api/information/news/newsAccountMain", r -> profile(account(r.param("accountId", "")), r));
        routes.get("api/information/news/newsAccountTabs", r -> {
            return tabs(account(r.param("accountId", "")));
        });
        routes.get("api/information/news/accountNews", r -> {
            JsonObject a = account(r.param("accountId", ""));
            JsonObject c = collectionOrNull(r.param("tabCode", "all"));
            return page(items(a, c), r.param("currentNewsId", ""), Integer.parseInt(r.param("pageSize", "20")));
        });
        // Following an account (operType 0) or leaving it (1).
        routes.post("api/information/news/follow", r -> {
            JsonObject user = users.user(r);
            String accountId = account(r.param("accountId", "")).get("accountId").getAsString();
            Set<String> mine = follows.computeIfAbsent(user.get("userId").getAsString(), k -> ConcurrentHashMap.newKeySet());
            if ("1".equals(r.param("operType", "0"))) mine.remove(accountId); else mine.add(accountId);
            return null;
        });
        // An account's collections (CollectionEditInfo), those the user subscribes to selected; subscribing to one,
        // and cancelling every subscription to the account's collections.
        routes.get("api/information/news/subscribeColls", r -> {
            JsonObject a = account(r.param("accountId", ""));
            Set<String> mine = subscriptions(r);
            JsonArray list = new JsonArray();
            int sort = 1;
            for (JsonElement e : a.getAsJsonArray("collections")) {
                JsonObject c = e.getAsJsonObject();
                JsonObject info = new JsonObject();
                info.add("collId", c.get("collId"));
                info.add("collName", c.get("collName"));
                info.add("description", c.get("description"));
                info.addProperty("sort", sort++);
                info.addProperty("selected", mine.contains(c.get("collId").getAsString()));
                list.add(info);
            }
            return list;
        });
        routes.post("api/information/news/subscribe", r -> {
            Set<String> mine = subscriptions(r);
            account(r.param("accountId", ""));
            String collId = r.param("collId", "");
            if (collectionOrNull(collId) == null) throw new Routes.ApiError(404, "news.collection.not.exist", "no collection " + collId);
            mine.add(collId);
            return null;
        });
        routes.post("api/information/news/cancelSubscribe", r -> {
            Set<String> mine = subscriptions(r);
            for (JsonElement c : account(r.param("accountId", "")).getAsJsonArray("collections")) {
                mine.remove(c.getAsJsonObject().get("collId").getAsString());
            }
            return null;
        });
        // A collection's news, and the collections the user subscribes to or not (AccountFollowInfo).
        routes.get("api/information/news/collectionNews", r -> {
            JsonObject c = collectionOrNull(r.param("collId", ""));
            if (c == null) throw new Routes.ApiError(404, "news.collection.not.exist", "no collection " + r.param("collId", ""));
            return page(items(accountOf(c), c), r.param("currentNewsId", ""), Integer.parseInt(r.param("pageSize", "20")));
        });
        routes.get("api/information/news/userSubscribedAccount", r -> collections(r, true));
        routes.get("api/information/news/userNotSubscribedAccount", r -> collections(r, false));
        // The accounts a user follows (FollowNewsBean), after the account rank.
        routes.get("api/information/news/userFollowingAccount", r -> {
            JsonObject viewer = users.userOrNull(r);
            String userId = r.param("userUuid", viewer == null ? "" : viewer.get("userId").getAsString());
            Set<String> followed = follows.getOrDefault(userId, Set.of());
            String rank = r.param("rank", "");
            boolean started = rank.isEmpty();
            JsonArray list = new JsonArray();
            for (JsonElement e : accounts) {
                JsonObject a = e.getAsJsonObject();
                if (!followed.contains(a.get("accountId").getAsString())) continue;
                if (!started) {
                    started = a.get("accountId").getAsString().equals(rank);
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.add("userUuid", a.get("userUuid"));
                bean.add("nickName", a.get("accountName"));
                bean.addProperty("avatarUrl", "");
                bean.addProperty("meFollow", 1);
                bean.addProperty("rankId", a.get("accountId").getAsString());
                bean.addProperty("accountId", a.get("accountId").getAsInt());
                list.add(bean);
            }
            return list;
        });
        // The top news (TopNewsInfo): every item, newest first, after currentNewsId.
        routes.get("api/information/news/topNews/v8", r -> {
            List<JsonObject> all = new ArrayList<>();
            for (JsonElement e : news.getAsJsonArray("news")) all.add(e.getAsJsonObject());
            JsonObject top = new JsonObject();
            top.add("news", page(all, r.param("currentNewsId", ""), Integer.parseInt(r.param("pageSize", "20"))));
            return top;
        });
        // A ticker's news sentiment (TickerNewsSentiment): its news items counted bullish, bearish or neutral as the
        // ticker's close rose, fell or held on the item's day.
        routes.get("api/information/news/sentiment", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            int bulls = 0, bears = 0, neutrals = 0;
            long latest = 0;
            for (JsonElement e : news.getAsJsonArray("news")) {
                JsonObject item = e.getAsJsonObject();
                if (!item.getAsJsonArray("tickerIds").contains(new JsonPrimitive(t.id()))) continue;
                long time = MarketData.parseIso(item.get("newsTime").getAsString());
                latest = Math.max(latest, time);
                LocalDate day = java.time.Instant.ofEpochMilli(time).atZone(MarketData.NEW_YORK).toLocalDate();
                double change = dayChange(t, day);
                if (change > 0) bulls++; else if (change < 0) bears++; else neutrals++;
            }
            JsonObject sentiment = new JsonObject();
            sentiment.addProperty("bulls", bulls);
            sentiment.addProperty("bearishs", bears);
            sentiment.addProperty("neutrals", neutrals);
            sentiment.addProperty("time", latest);
            return sentiment;
        });
        // The news the user keeps (TickerNewsInfo), the last kept first, paged by pageIndex.
        routes.get("api/information/news/listFavoriteNews", r -> {
            List<String> kept = new ArrayList<>(community.favorites(r));
            java.util.Collections.reverse(kept);
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray list = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < kept.size() && list.size() < pageSize; i++) {
                for (JsonElement e : news.getAsJsonArray("news")) {
                    if (e.getAsJsonObject().get("id").getAsString().equals(kept.get(i))) list.add(community.newsBean(e.getAsJsonObject()));
                }
            }
            return list;
        });
        // The square's real-time news (SquareNewsInfo): the newest items.
        routes.get("api/information/news/realTimeNews", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : news.getAsJsonArray("news")) {
                if (list.size() < 5) list.add(QuoteApi.newsBean(e.getAsJsonObject()));
            }
            return list;
        });
        // Binding the user to an official account by the QR code of its web console (InfoApiInterface): the server
        // hands out no such codes (there is no console), so none waits and each scanned one is refused as expired.
        routes.get("api/information/office/account/bind", r -> {
            users.user(r);
            throw new Routes.ApiError(400, "qrCode.accessCode.expired", "no binding waits for " + r.param("accessCode", ""));
        });
        // An official account's tabs in the community (NewsTabList) and a tab's posts (NewsApiInterface): the account
        // a user uuid names, its news as posts.
        routes.get("api/social/feed/news/official/account", r -> {
            JsonObject list = new JsonObject();
            list.addProperty("officialFlag", true);
            list.add("tables", tabs(accountOfUser(r.param("userUuid", ""))));
            return list;
        });
        routes.get("api/social/feed/news/official/publishList", r -> {
            JsonObject a = accountOfUser(r.param("userUuid", ""));
            List<JsonObject> items = items(a, collectionOrNull(r.param("tabCode", "all")));
            String lastId = r.param("lastId", "");
            int size = Integer.parseInt(r.param("size", "20"));
            boolean started = lastId.isEmpty();
            JsonArray list = new JsonArray();
            for (JsonObject item : items) {
                if (!started) {
                    started = item.get("id").getAsString().equals(lastId);
                    continue;
                }
                if (list.size() < size) list.add(newsPost(item, a));
            }
            return list;
        });
    }

    private JsonObject account(String accountId) throws Routes.ApiError {
        for (JsonElement e : accounts) {
            if (e.getAsJsonObject().get("accountId").getAsString().equals(accountId)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "news.account.not.exist", "no news account " + accountId);
    }

    private JsonObject accountOfUser(String userUuid) throws Routes.ApiError {
        for (JsonElement e : accounts) {
            if (e.getAsJsonObject().get("userUuid").getAsString().equals(userUuid)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "news.account.not.exist", "no news account of user " + userUuid);
    }

    private JsonObject collectionOrNull(String collId) {
        for (JsonElement e : accounts) {
            for (JsonElement c : e.getAsJsonObject().getAsJsonArray("collections")) {
                if (c.getAsJsonObject().get("collId").getAsString().equals(collId)) return c.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject accountOf(JsonObject collection) {
        for (JsonElement e : accounts) {
            if (e.getAsJsonObject().getAsJsonArray("collections").contains(collection)) return e.getAsJsonObject();
        }
        return null;
    }

    private Set<String> subscriptions(Routes.Request r) throws Routes.ApiError {
        return subscriptions.computeIfAbsent(users.user(r).get("userId").getAsString(), k -> ConcurrentHashMap.newKeySet());
    }

    /** An account's tabs: all its news, then each of its collections. */
    private JsonArray tabs(JsonObject a) {
        JsonArray tabs = new JsonArray();
        tabs.add(tab("all", "All", 0, a));
        int sort = 1;
        for (JsonElement c : a.getAsJsonArray("collections")) {
            tabs.add(tab(c.getAsJsonObject().get("collId").getAsString(), c.getAsJsonObject().get("collName").getAsString(), sort++, a));
        }
        return tabs;
    }

    private JsonObject tab(String code, String name, int sort, JsonObject account) {
        JsonObject tab = new JsonObject();
        tab.addProperty("code", code);
        tab.addProperty("name", name);
        tab.addProperty("sort", sort);
        tab.addProperty("accountId", account.get("accountId").getAsString());
        return tab;
    }

    private JsonObject profile(JsonObject a, Routes.Request r) {
        JsonObject viewer = users.userOrNull(r);
        String accountId = a.get("accountId").getAsString();
        boolean followed = viewer != null && follows.getOrDefault(viewer.get("userId").getAsString(), Set.of()).contains(accountId);
        long followers = a.get("followers").getAsLong();
        for (Set<String> f : follows.values()) followers += f.contains(accountId) ? 1 : 0;
        boolean subscribed = false;
        if (viewer != null) {
            Set<String> mine = subscriptions.getOrDefault(viewer.get("userId").getAsString(), Set.of());
            for (JsonElement c : a.getAsJsonArray("collections")) subscribed |= mine.contains(c.getAsJsonObject().get("collId").getAsString());
        }
        JsonObject p = new JsonObject();
        p.addProperty("accountId", accountId);
        p.add("accountName", a.get("accountName"));
        p.add("brief", a.get("brief"));
        p.addProperty("followed", followed);
        p.addProperty("follows", String.valueOf(followers));
        p.addProperty("views", a.get("views").getAsString());
        p.addProperty("subscribed", subscribed);
        p.addProperty("canSubscribe", true);
        return p;
    }

    /**
     * The account's news items (those of its sourceName), the collection's only (about its tickers) when one is
     * given; newest first.
     */
    private List<JsonObject> items(JsonObject account, JsonObject collection) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : news.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (account != null && !item.get("sourceName").getAsString().equals(account.get("sourceName").getAsString())) continue;
            if (collection != null) {
                boolean about = false;
                for (JsonElement id : item.getAsJsonArray("tickerIds")) about |= collection.getAsJsonArray("tickerIds").contains(id);
                if (!about) continue;
            }
            list.add(item);
        }
        list.sort(java.util.Comparator.comparingLong((JsonObject i) -> MarketData.parseIso(i.get("newsTime").getAsString())).reversed());
        return list;
    }

    private JsonArray page(List<JsonObject> items, String currentNewsId, int pageSize) {
        boolean started = currentNewsId.isEmpty() || "0".equals(currentNewsId);
        JsonArray list = new JsonArray();
        for (JsonObject item : items) {
            if (!started) {
                started = item.get("id").getAsString().equals(currentNewsId);
                continue;
            }
            if (list.size() < pageSize) list.add(community.newsBean(item));
        }
        return list;
    }

    /**
     * A news item as an official account's post (PostDetailBean): its title and summary, its tickers, the account as
     * publisher.
     */
    private JsonObject newsPost(JsonObject item, JsonObject account) {
        JsonArray tickers = new JsonArray();
        for (JsonElement id : item.getAsJsonArray("tickerIds")) {
            MarketData.Ticker t = market.get(id.getAsString());
            if (t != null) tickers.add(market.base(t));
        }
        long time = MarketData.parseIso(item.get("newsTime").getAsString());
        JsonObject bean = new JsonObject();
        bean.addProperty("subjectType", 1);
        bean.add("uuid", item.get("id"));
        bean.add("rankId", item.get("id"));
        bean.addProperty("createTime", time);
        bean.addProperty("updateTime", time);
        JsonObject content = new JsonObject();
        content.add("title", item.get("title"));
        content.add("content", item.get("summary"));
        content.add("txt", item.get("summary"));
        content.add("tickers", tickers);
        content.add("linkTickers", tickers);
        bean.add("content", content);
        JsonObject publisher = new JsonObject();
        publisher.add("userUuid", account.get("userUuid"));
        publisher.add("nickName", account.get("accountName"));
        publisher.addProperty("avatarUrl", "");
        bean.add("publisher", publisher);
        return bean;
    }

    private JsonArray collections(Routes.Request r, boolean subscribed) throws Routes.ApiError {
        JsonObject user = users.user(r);
        Set<String> mine = subscriptions(r);
        Set<String> followed = follows.getOrDefault(user.get("userId").getAsString(), Set.of());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : accounts) {
            JsonObject a = e.getAsJsonObject();
            for (JsonElement ce : a.getAsJsonArray("collections")) {
                JsonObject c = ce.getAsJsonObject();
                if (mine.contains(c.get("collId").getAsString()) != subscribed) continue;
                JsonObject info = new JsonObject();
                info.addProperty("accountId", a.get("accountId").getAsInt());
                info.addProperty("accountImage", "");
                info.add("accountName", a.get("accountName"));
                info.add("collId", c.get("collId"));
                info.add("collName", c.get("collName"));
                info.addProperty("followed", followed.contains(a.get("accountId").getAsString()));
                info.addProperty("userId", Integer.parseInt(user.get("userId").getAsString()));
                info.addProperty("isSubscribe", subscribed);
                list.add(info);
            }
        }
        // pageIndex counts from 0 here.
        int pageIndex = Math.max(0, Integer.parseInt(r.param("pageIndex", "0")));
        int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
        JsonArray page = new JsonArray();
        for (int i = pageIndex * pageSize; i < list.size() && page.size() < pageSize; i++) page.add(list.get(i));
        return page;
    }

    private static double dayChange(MarketData.Ticker t, LocalDate day) {
        double before = 0;
        for (MarketData.Bar b : t.daily) {
            if (b.time.toLocalDate().equals(day)) return before == 0 ? 0 : b.close - before;
            if (b.time.toLocalDate().isAfter(day)) return 0;
            before = b.close;
        }
        return 0;
    }
}
