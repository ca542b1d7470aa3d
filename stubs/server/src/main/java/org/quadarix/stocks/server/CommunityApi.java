// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.HashSet;
import java.util.Set;

/**
 * Replacement server for the app's own APIs: a ticker's news and posts, the news of the user's
 * watchlist, the news tab's top news and flashes, and a post's page (SocialApiInterfaceV8 news calls,
 * NewsV2ApiInterface, SocialApiInterfaceV7.getTopicPostList, SocialApiInterface post calls), from
 * data/news.json and data/posts.json.
 */
public class CommunityApi {

    private final MarketData market;
    private final JsonObject news;
    private final JsonObject posts;
    private final UserApi users;
    /** "userId:postId" of each like the users give. */
    final java.util.Set<String> thumbs = java.util.concurrent.ConcurrentHashMap.newKeySet();
    /** The comments the users write, by the id of the post they answer. */
    final java.util.Map<String, java.util.List<JsonObject>> comments = new java.util.concurrent.ConcurrentHashMap<>();
    /** The news ids each user keeps, by user id. */
    private final java.util.Map<String, Set<String>> favorites = new java.util.concurrent.ConcurrentHashMap<>();
    /** The votes of vote posts as a viewer (a user id, or null) sees them, by the vote's uuid. */
    final java.util.Map<String, java.util.function.Function<String, JsonObject>> votes = new java.util.concurrent.ConcurrentHashMap<>();
    /** The replies under each comment, by the comment's id. */
    final java.util.Map<String, java.util.List<JsonObject>> replies = new java.util.concurrent.ConcurrentHashMap<>();

    private final JsonObject calendar;

    public CommunityApi(MarketData market, JsonObject news, JsonObject posts, UserApi users, JsonObject calendar) {
        this.market = market;
        this.calendar = calendar;
        this.news = news;
        this.posts = posts;
        this.users = users;
        // The comments of posts.json under their posts, its replies under their comments.
        for (JsonElement e : posts.getAsJsonArray("comments")) {
            JsonObject c = e.getAsJsonObject();
            comments.computeIfAbsent(c.get("postId").getAsString(), k -> new java.util.ArrayList<>()).add(c);
        }
        for (JsonElement e : posts.getAsJsonArray("replies")) {
            JsonObject reply = e.getAsJsonObject();
            replies.computeIfAbsent(reply.get("commentId").getAsString(), k -> new java.util.ArrayList<>()).add(reply);
        }
    }

    public void register(Routes routes) {
        routes.get("api/information/news/tickerNewses/v9", r -> {
            Set<String> ids = new HashSet<>();
            ids.add(r.param("tickerId", ""));
            return newsOf(ids, r.param("currentNewsId", "0"), Integer.parseInt(r.param("pageSize", "20")));
        });
        routes.get("api/information/news/portfolioNews/v8", r -> {
            // A signed-in user gets the news of the tickers in their watchlists; otherwise the
            // tickerIds sent.
            Set<String> ids = new HashSet<>();
            JsonObject user = users.userOrNull(r);
            if (user != null) {
                for (JsonElement p : user.getAsJsonArray("portfolios")) {
                    p.getAsJsonObject().getAsJsonArray("tickerIds").forEach(id -> ids.add(id.getAsString()));
                }
            } else {
                for (String id : r.param("tickerIds", "").split(",")) ids.add(id.trim());
            }
            return newsOf(ids, r.param("currentNewsId", "0"), Integer.parseInt(r.param("pageSize", "20")));
        });
        // The newest news item of each of the tickers sent (TickerNewsRemidItemBean list), for the
        // watchlist's unread news mark.
        routes.get("api/information/news/newsRemind", r -> {
            JsonArray list = new JsonArray();
            for (String id : r.param("tickerIds", "").split(",")) {
                JsonObject newest = null;
                for (JsonElement e : news.getAsJsonArray("news")) {
                    JsonObject item = e.getAsJsonObject();
                    if (!item.getAsJsonArray("tickerIds").contains(new JsonPrimitive(id.trim()))) continue;
                    if (newest == null || item.get("newsTime").getAsString().compareTo(newest.get("newsTime").getAsString()) > 0) newest = item;
                }
                if (newest == null) continue;
                JsonObject remind = new JsonObject();
                remind.addProperty("tickerId", id.trim());
                remind.add("newsId", newest.get("id"));
                list.add(remind);
            }
            return list;
        });
        // The news tab's top news (NewsV2ApiInterface.getTopNewsList): every item, newest first.
        routes.get("api/information/news/trendingNews", r -> topNews(r.param("currentNewsId", "0"),
                Integer.parseInt(r.param("pageSize", "20"))));
        // The news tab's flashes (SocialApiInterfaceV8.getNewsFlashList): the same items, short.
        routes.get("api/information/news/flashNews", r -> flashNews(r.param("currentNewsId", "0"),
                Integer.parseInt(r.param("pageSize", "20"))));
        // The IPO news (IpoFlashInfo): the region's news about the tickers of calendar.json's IPOs.
        routes.get("api/information/news/ipoNews", r -> ipoNews(r.param("regionId", "6"), r.param("currentNewsId", "0"),
                Integer.parseInt(r.param("pageSize", "20"))));
        // The top news' collection groups (CollGroupNewsModel): the data has none. A read news item
        // (SocialApiInterfaceV8.newsReadUpload) is taken and not kept.
        routes.get("api/information/news/collGroupNews", r -> new JsonArray());
        routes.post("api/information/news/viewNews", r -> new JsonPrimitive(""));
        // A post's page (PostDetailHeadModel) and its comments (PostDetailCommentModel, each with
        // its replies).
        routes.get("api/social/feed/post/{postId}", r -> postDetail(r.pathVars.get("postId"), viewer(r)));
        routes.get("api/social/feed/post/{postId}/comments", r -> {
            JsonArray list = new JsonArray();
            for (JsonObject c : comments.getOrDefault(r.pathVars.get("postId"), new java.util.ArrayList<>())) {
                JsonObject item = new JsonObject();
                item.add("comment", postBean(c, viewer(r)));
                JsonArray replys = new JsonArray();
                for (JsonObject reply : replies.getOrDefault(c.get("id").getAsString(), new java.util.ArrayList<>())) {
                    replys.add(replyBean(reply, viewer(r)));
                }
                item.add("replys", replys);
                list.add(item);
            }
            return list;
        });
        // The news a user keeps (NewsCollectListActivity: FavoritesBean, the favourite's id being the news item's),
        // the last kept first, paged by pageIndex; keeping one (type 1: news), asking whether one is kept (its id, or
        // 0) and dropping some, as the news page's script bridge does.
        routes.get("api/user/v1/favorites/list", r -> {
            java.util.List<String> kept = new java.util.ArrayList<>(favorites(r));
            java.util.Collections.reverse(kept);
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray list = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < kept.size() && list.size() < pageSize; i++) {
                JsonObject item = newsItem(kept.get(i));
                JsonObject bean = new JsonObject();
                bean.add("id", item.get("id"));
                bean.add("refUuid", item.get("id"));
                bean.add("title", item.get("title"));
                bean.add("publishTime", item.get("newsTime"));
                list.add(bean);
            }
            return list;
        });
        routes.post("api/user/v1/favorites/add", r -> {
            JsonObject item = newsItem(r.param("refUuid", ""));
            favorites(r).add(item.get("id").getAsString());
            JsonObject bean = new JsonObject();
            bean.add("id", item.get("id"));
            bean.add("refUuid", item.get("id"));
            bean.add("title", item.get("title"));
            bean.add("publishTime", item.get("newsTime"));
            return bean;
        });
        routes.get("api/user/v1/favorites/isFavorite", r -> {
            String newsId = r.param("refUuid", "");
            return new JsonPrimitive(favorites(r).contains(newsId) ? Long.parseLong(newsId) : 0);
        });
        routes.post("api/user/v1/favorites/deleteBatch", r -> {
            Set<String> kept = favorites(r);
            for (JsonElement id : r.json().getAsJsonArray("ids")) kept.remove(id.getAsString());
            return null;
        });
        routes.get("api/social/feed/ticker/posts", r -> postsOf(r.param("tickerId", ""), r.param("lastId"),
                Integer.parseInt(r.param("size", "20")), viewer(r)));
    }

    /**
     * The news about any of the tickers, newest first, after the item currentNewsId ("0": from the
     * start), in the app's TickerNewsInfo shape.
     */
    private JsonArray newsOf(Set<String> tickerIds, String currentNewsId, int pageSize) {
        JsonArray list = new JsonArray();
        boolean started = "0".equals(currentNewsId) || currentNewsId.isEmpty();
        for (JsonElement e : news.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (!started) {
                started = item.get("id").getAsString().equals(currentNewsId);
                continue;
            }
            JsonArray related = new JsonArray();
            MarketData.Ticker shown = null;
            for (JsonElement id : item.getAsJsonArray("tickerIds")) {
                MarketData.Ticker t = market.get(id.getAsString());
                if (t == null) continue;
                related.add(market.quote(t));
                if (shown == null && tickerIds.contains(t.id())) shown = t;
            }
            if (shown == null || list.size() >= pageSize) continue;
            JsonObject bean = QuoteApi.newsBean(item);
            bean.add("newsUrl", item.get("url"));
            bean.add("disTicker", market.quote(shown));
            bean.add("relTickers", related);
            list.add(bean);
        }
        return list;
    }

    /**
     * All news items after the item currentNewsId ("0" or empty: from the start), in the app's
     * TickerNewsInfo shape, each showing its first ticker.
     */
    private JsonArray topNews(String currentNewsId, int pageSize) {
        JsonArray list = new JsonArray();
        boolean started = "0".equals(currentNewsId) || currentNewsId.isEmpty();
        for (JsonElement e : news.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (!started) {
                started = item.get("id").getAsString().equals(currentNewsId);
                continue;
            }
            if (list.size() >= pageSize) break;
            list.add(newsBean(item));
        }
        return list;
    }

    /**
     * A news item as the lists read it (TickerNewsInfo): its tickers' quotes, the first shown.
     */
    JsonObject newsBean(JsonObject item) {
        JsonArray related = new JsonArray();
        for (JsonElement id : item.getAsJsonArray("tickerIds")) {
            MarketData.Ticker t = market.get(id.getAsString());
            if (t != null) related.add(market.quote(t));
        }
        JsonObject bean = QuoteApi.newsBean(item);
        bean.add("newsUrl", item.get("url"));
        if (related.size() > 0) bean.add("disTicker", related.get(0));
        bean.add("relTickers", related);
        return bean;
    }

    /**
     * The news items after currentNewsId as flashes (the app's NewsFlashInfo): timeFlag counts the
     * days back from the newest item's day, so 0 is that day.
     */
    private JsonArray flashNews(String currentNewsId, int pageSize) {
        JsonArray list = new JsonArray();
        JsonArray all = news.getAsJsonArray("news");
        long newestDay = all.isEmpty() ? 0
                : MarketData.parseIso(all.get(0).getAsJsonObject().get("newsTime").getAsString()) / 86_400_000L;
        boolean started = "0".equals(currentNewsId) || currentNewsId.isEmpty();
        for (JsonElement e : all) {
            JsonObject item = e.getAsJsonObject();
            if (!started) {
                started = item.get("id").getAsString().equals(currentNewsId);
                continue;
            }
            if (list.size() >= pageSize) break;
            JsonObject flash = QuoteApi.newsBean(item);
            long day = MarketData.parseIso(item.get("newsTime").getAsString()) / 86_400_000L;
            flash.addProperty("timeFlag", newestDay - day);
            list.add(flash);
        }
        return list;
    }

    private JsonArray ipoNews(String regionId, String currentNewsId, int pageSize) {
        Set<String> ipos = new HashSet<>();
        for (JsonElement e : calendar.getAsJsonArray("ipos")) ipos.add(e.getAsJsonObject().get("tickerId").getAsString());
        JsonArray list = new JsonArray();
        boolean started = "0".equals(currentNewsId) || currentNewsId.isEmpty();
        for (JsonElement e : news.getAsJsonArray("news")) {
            JsonObject item = e.getAsJsonObject();
            if (!started) {
                started = item.get("id").getAsString().equals(currentNewsId);
                continue;
            }
            if (!regionId.equals(item.get("regionId").getAsString()) || list.size() >= pageSize) continue;
            JsonArray tickers = new JsonArray();
            for (JsonElement id : item.getAsJsonArray("tickerIds")) {
                MarketData.Ticker t = market.get(id.getAsString());
                if (t != null && ipos.contains(t.id())) tickers.add(market.base(t));
            }
            if (tickers.isEmpty()) continue;
            JsonObject flash = QuoteApi.newsBean(item);
            flash.add("newsUrl", item.get("url"));
            flash.add("tickers", tickers);
            list.add(flash);
        }
        return list;
    }

    /**
     * The news ids the signed-in user keeps, in the order kept (users.json's favorites first).
     */
    Set<String> favorites(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        return favorites.computeIfAbsent(user.get("userId").getAsString(), k -> {
            Set<String> ids = java.util.Collections.synchronizedSet(new java.util.LinkedHashSet<>());
            if (user.has("favorites")) user.getAsJsonArray("favorites").forEach(id -> ids.add(id.getAsString()));
            return ids;
        });
    }

    private JsonObject newsItem(String newsId) throws Routes.ApiError {
        for (JsonElement e : news.getAsJsonArray("news")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(newsId)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "news.not.exist", "no news " + newsId);
    }

    String viewer(Routes.Request r) {
        JsonObject user = users.userOrNull(r);
        return user == null ? null : user.get("userId").getAsString();
    }

    private JsonArray postsOf(String tickerId, String lastId, int size, String viewer) {
        JsonArray list = new JsonArray();
        boolean started = lastId == null || lastId.isEmpty() || "0".equals(lastId);
        for (JsonElement e : posts.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            if (!started) {
                started = post.get("id").getAsString().equals(lastId);
                continue;
            }
            boolean about = false;
            for (JsonElement id : post.getAsJsonArray("tickerIds")) {
                about |= id.getAsString().equals(tickerId);
            }
            if (!about || list.size() >= size) continue;
            list.add(postBean(post, viewer));
        }
        return list;
    }

    /**
     * One post of posts.json in the app's PostDetailBean shape: its text, the tickers it is about,
     * its author, its likes (the data's and the users') and comments, and whether the viewer (a
     * user id, or null) liked it.
     */
    JsonObject postBean(JsonObject post, String viewer) {
        JsonArray tickers = new JsonArray();
        for (JsonElement id : post.getAsJsonArray("tickerIds")) {
            MarketData.Ticker t = market.get(id.getAsString());
            if (t != null) tickers.add(market.base(t));
        }
        long time = MarketData.parseIso(post.get("createTime").getAsString());
        JsonObject bean = new JsonObject();
        bean.addProperty("subjectType", 2);
        bean.add("uuid", post.get("id"));
        bean.addProperty("rankId", post.get("id").getAsString());
        bean.addProperty("createTime", time);
        bean.addProperty("updateTime", time);
        JsonObject content = new JsonObject();
        content.add("content", post.get("content"));
        content.add("txt", post.get("content"));
        content.add("tickers", tickers);
        content.add("linkTickers", tickers);
        if (post.has("components")) {
            // The post's components by their type and uuid (a chart snapshot is fetched by it).
            JsonArray componentVos = new JsonArray();
            for (JsonElement c : post.getAsJsonArray("components")) {
                JsonObject vo = new JsonObject();
                vo.add("type", c.getAsJsonObject().get("type"));
                vo.add("uuid", c.getAsJsonObject().get("componentId"));
                if (c.getAsJsonObject().has("uuIds")) {
                    // A vote component (its votes' uuids) carries the votes with their counts.
                    JsonArray voteVos = new JsonArray();
                    for (JsonElement id : c.getAsJsonObject().getAsJsonArray("uuIds")) {
                        if (votes.containsKey(id.getAsString())) voteVos.add(votes.get(id.getAsString()).apply(viewer));
                    }
                    vo.add("voteUuids", c.getAsJsonObject().get("uuIds"));
                    vo.add("voteVos", voteVos);
                }
                componentVos.add(vo);
            }
            content.add("componentVos", componentVos);
        }
        bean.add("content", content);
        JsonObject author = users.byId(post.get("userId").getAsString());
        JsonObject publisher = new JsonObject();
        publisher.add("userUuid", post.get("userId"));
        if (author != null) {
            publisher.add("nickName", author.get("nickName"));
            publisher.add("avatarUrl", author.get("avatarUrl"));
        }
        bean.add("publisher", publisher);
        String postId = post.get("id").getAsString();
        long likes = post.get("likes").getAsLong() + thumbs.stream().filter(t -> t.endsWith(":" + postId)).count();
        JsonObject counter = new JsonObject();
        counter.addProperty("thumbUps", likes);
        counter.addProperty("thumbs", likes);
        counter.addProperty("comments", comments.getOrDefault(postId, new java.util.ArrayList<>()).size()
                + replies.getOrDefault(postId, new java.util.ArrayList<>()).size());
        bean.add("counter", counter);
        JsonObject observer = new JsonObject();
        observer.addProperty("thumb", viewer != null && thumbs.contains(viewer + ":" + postId) ? 1 : 0);
        bean.add("observer", observer);
        return bean;
    }

    /**
     * A reply in the app's ReplayBean shape: a post's, with the user it answers.
     */
    JsonObject replyBean(JsonObject reply, String viewer) {
        JsonObject bean = postBean(reply, viewer);
        JsonObject answered = users.byId(reply.get("replyUserId").getAsString());
        JsonObject replyUser = new JsonObject();
        replyUser.add("userUuid", reply.get("replyUserId"));
        if (answered != null) {
            replyUser.add("nickName", answered.get("nickName"));
            replyUser.add("avatarUrl", answered.get("avatarUrl"));
        }
        bean.add("replyUser", replyUser);
        return bean;
    }

    /**
     * The post postId (SocialApiInterface.getPostDetailHead), or 404.
     */
    private JsonObject postDetail(String postId, String viewer) throws Routes.ApiError {
        for (JsonElement e : posts.getAsJsonArray("posts")) {
            JsonObject post = e.getAsJsonObject();
            if (post.get("id").getAsString().equals(postId)) return postBean(post, viewer);
        }
        throw new Routes.ApiError(404, "post.not.exist", "no post " + postId);
    }
}
