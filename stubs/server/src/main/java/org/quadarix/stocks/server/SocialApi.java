// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the community (NEW_SOCIALAPI: SocialApiInterface,
 * CommunitySocialApiInterface, SocialApiInterfaceV7/V8, GroupApiInterface): its switches and
 * agreement, topics, questions, groups, hot stocks, who follows whom, the user's community messages,
 * live-stream rights and the users' ticker baskets, from data/social.json and data/posts.json. What
 * the user does (accept the agreement, follow, like, post and comment, join a group) is kept in
 * memory and read back.
 */
public class SocialApi {

    private final MarketData market;
    private final JsonObject social;
    private final JsonObject posts;
    private final UserApi users;
    private final CommunityApi community;
    private final JsonObject account;
    private final JsonObject calendar;
    private final JsonObject marketConfig;
    /** userId of each user who accepted the community agreement. */
    private final Set<String> agreed = ConcurrentHashMap.newKeySet();
    /** The users' likes and comments, kept with the posts. */
    private final Set<String> thumbs;
    private final Map<String, List<JsonObject>> comments;
    private final Map<String, List<JsonObject>> replies;
    private int nextId = 1;

    public SocialApi(MarketData market, JsonObject social, JsonObject posts, UserApi users, CommunityApi community, JsonObject account,
                     JsonObject calendar, JsonObject marketConfig) {
        this.market = market;
        this.account = account;
        this.calendar = calendar;
        this.marketConfig = marketConfig;
        this.social = social;
        this.posts = posts;
        this.users = users;
        this.community = community;
        this.thumbs = community.thumbs;
        this.comments = community.comments;
        this.replies = community.replies;
    }

    public void register(Routes routes) {
        // SocialConfigGroup: the community's switches.
        routes.get("api/social/feed/config/global/inquireConfig", r -> social.get("config"));
        // The community agreement (NeedAuthBean, InquireTreatyInfo): asked until the user accepts it.
        routes.get("api/social/treaty/needAuth", r -> {
            JsonObject user = users.userOrNull(r);
            JsonObject bean = new JsonObject();
            bean.addProperty("needAgreeTreaty", user != null && !agreed.contains(id(user)));
            bean.addProperty("needRealAuth", false);
            bean.add("treaty", social.getAsJsonObject("treaty").get("text"));
            bean.add("treatyVer", social.getAsJsonObject("treaty").get("version"));
            return bean;
        });
        routes.get("api/social/treaty/info", r -> {
            JsonObject info = new JsonObject();
            info.add("treaty", social.getAsJsonObject("treaty").get("text"));
            return info;
        });
        routes.post("api/social/treaty/agree", r -> {
            agreed.add(id(users.user(r)));
            return null;
        });

        // The community feed (GetIdeaListResponse): every post, newest first, or the posts of the
        // people the user follows (channel follow), after the post named by token; its filters
        // (none), the languages posts are written in, and the square's featured basket.
        routes.get("api/social/feed/square/ideasPage", r -> feed(r, r.param("token", ""), "follow".equals(r.param("channel", ""))));
        routes.get("api/social/feed/square/ideasV2", r -> feed(r, r.param("token", r.param("lastId", "")), false));
        routes.get("api/social/feed/square/follow", r -> feed(r, r.param("token", r.param("lastId", "")), true));
        routes.get("api/social/feed/config/option/queryOptions", r -> {
            JsonObject filters = new JsonObject();
            filters.add("allOptions", new JsonArray());
            filters.add("quickOptions", new JsonArray());
            return filters;
        });
        routes.get("api/social/feed/lang/dict", r -> {
            JsonObject english = new JsonObject();
            english.addProperty("name", "English");
            english.addProperty("code", "en");
            JsonArray langs = new JsonArray();
            langs.add(english);
            JsonObject dict = new JsonObject();
            dict.add("langs", langs);
            return dict;
        });
        routes.get("api/social/feed/square/eduAndWefolio", r -> squareWefolio());
        // A user's community profile (FeedUserDetail): who they are, and their followers, follows,
        // posts, baskets, points and groups counted.
        routes.get("api/social/feed/user/details", this::userDetails);

        // Topics (TopicDetailBean) and their posts.
        routes.get("api/social/feed/topic/hot", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : social.getAsJsonArray("topics")) list.add(topicBean(e.getAsJsonObject()));
            return list;
        });
        routes.get("api/social/feed/topic/{topicId}/posts", r -> postsOf(find("topics", "id", r.pathVars.get("topicId")).getAsJsonArray("postIds"), r));
        routes.get("api/social/feed/topic/{type}/{topicId}", r -> topicBean(find("topics", "id", r.pathVars.get("topicId"))));
        routes.get("api/social/feed/topic/search", r -> {
            String keyword = r.param("keyword", "").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonElement e : social.getAsJsonArray("topics")) {
                if (e.getAsJsonObject().get("title").getAsString().toLowerCase().contains(keyword)) list.add(topicBean(e.getAsJsonObject()));
            }
            return list;
        });
        // The most discussed tickers (LinkTickerBean): by the number of posts about them.
        routes.get("api/social/feed/ticker/hotStocks", r -> hotStocks());
        // A ticker's followers and heat (TickerAggTips) for the ticker page's toolbar.
        routes.get("api/social/feed/ticker/v3/aggTips", r -> aggTips(market.require(r.param("tickerId"))));
        // The community tab's heat (TickerFeedWeTips: the same rank as aggTips' hotTips, no earlier ranks kept), its
        // event cards (TickerEventCard: the topics about the ticker, with the people who posted in them), the users'
        // bull or bear guess on it (GuessTickerInfo, from market.json's sentimentVotes) and the feed's filters
        // (SquareFeedFilterResponse: the data has none, as queryOptions).
        routes.get("api/social/feed/ticker/v3/weTips", r -> {
            JsonObject agg = aggTips(market.require(r.param("tickerId")));
            JsonObject tips = new JsonObject();
            tips.add("hotOpen", agg.get("hotOpen"));
            tips.add("hotTips", agg.get("hotTips"));
            return tips;
        });
        routes.get("api/social/feed/ticker/v3/queryEventCards", r -> eventCards(market.require(r.param("tickerId"))));
        routes.get("api/social/activity/guessV2/ticker/queryGuessInfo", r -> guessInfo(market.require(r.param("tickerId"))));
        routes.get("api/social/feed/ticker/queryFilterItem", r -> {
            JsonObject filters = new JsonObject();
            filters.add("allOptions", new JsonArray());
            filters.add("quickOptions", new JsonArray());
            return filters;
        });
        // Questions (FaqDetailBean) and their answers (posts).
        routes.get("api/social/feed/hot/faqs", r -> {
            JsonArray list = new JsonArray();
            for (JsonElement e : social.getAsJsonArray("faqs")) list.add(faqBean(e.getAsJsonObject(), users.userOrNull(r)));
            return list;
        });
        routes.get("api/social/feed/faqs/home", r -> faqBean(find("faqs", "id", r.param("uuid", "")), users.userOrNull(r)));
        routes.get("api/social/feed/faqs/answers", r -> postsOf(find("faqs", "id", r.param("uuid", "")).getAsJsonArray("answerPostIds"), r));
        // Trade notes (TradeNoteBean): the posts about a ticker the writer holds in a paper or
        // real account; the data has none.
        routes.get("api/social/feed/tradeNote/hot", r -> new JsonArray());
        // Whether a user has written trade notes (TradeNoteCheckResponse): with none in the data,
        // no user has.
        routes.get("api/social/feed/user/subject/exist", r -> {
            String userUuid = r.param("userUuid", "");
            if (users.byId(userUuid) == null) throw new Routes.ApiError(404, "user.not.exist", "no user " + userUuid);
            JsonObject exist = new JsonObject();
            exist.addProperty("exist", false);
            return exist;
        });

        // People: who the user (or userUuid) follows or is followed by (FollowBeanResponse),
        // the counts (DirectionCountBean), and following or leaving someone.
        routes.get("api/social/friend/{type}", this::friends);
        routes.post("api/social/feed/direction/count", this::directionCount);
        routes.post("api/social/friend/related", this::relate);
        // The user's community messages (IdeaMessageBean): new followers, likes and comments.
        routes.get("api/social/message/list", this::messages);
        routes.post("api/social/message/read", r -> null);

        // Posts: a like, a new post or comment, the user's posts and a post's comments.
        routes.post("api/social/feed/thumb", this::thumb);
        routes.post("api/social/feed/post/{type}", this::send);
        // A comment's page (CommentReplyActivity): the comment that heads it and its replies (ReplayBean, each with the
        // user it answers), oldest first, after lastId.
        routes.get("api/social/feed/comment/{commentId}", r -> postBean(comment(r.pathVars.get("commentId")), r));
        routes.get("api/social/feed/comment/{commentId}/replies", r -> {
            String commentId = comment(r.pathVars.get("commentId")).get("id").getAsString();
            String lastId = r.param("lastId", "");
            int size = Integer.parseInt(r.param("size", "20"));
            boolean started = lastId.isEmpty();
            JsonArray list = new JsonArray();
            for (JsonObject reply : replies.getOrDefault(commentId, new ArrayList<>())) {
                if (!started) {
                    started = reply.get("id").getAsString().equals(lastId);
                    continue;
                }
                if (list.size() < size) list.add(community.replyBean(reply, viewerId(r)));
            }
            return list;
        });
        routes.get("api/social/feed/user/posts", r -> {
            String userUuid = r.param("userUuid", "");
            JsonArray list = new JsonArray();
            for (JsonElement e : posts.getAsJsonArray("posts")) {
                JsonObject p = e.getAsJsonObject();
                if (p.get("userId").getAsString().equals(userUuid)) list.add(postBean(p, r));
            }
            return list;
        });

        // Groups (GroupBean): one group, its posts, the user's groups, a search, joining, the
        // search page's recommended groups and what the user may do with groups.
        routes.get("api/social/feed/group/home", r -> groupBean(find("groups", "groupId", r.param("uuid", "")), users.userOrNull(r)));
        // A group's hot tickers (TickerBase): its tickers and those of its posts, the most posted about first; the
        // viewer's part in it (1 owner, 3 member, -1 none).
        routes.get("api/social/feed/group/hot/tickers", r -> groupTickers(find("groups", "groupId", r.param("groupUuid", ""))));
        routes.get("api/social/feed/group/user/identity", r ->
                new com.google.gson.JsonPrimitive(identity(find("groups", "groupId", r.param("groupUuid", "")), users.userOrNull(r))));
        routes.get("api/social/feed/group/posts", r -> postsOf(find("groups", "groupId", r.param("uuid", r.param("groupUuid", ""))).getAsJsonArray("postIds"), r));
        routes.get("api/social/feed/group/user/joined/list", r -> {
            JsonObject user = users.user(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : social.getAsJsonArray("groups")) {
                if (members(e.getAsJsonObject()).contains(id(user))) list.add(groupBean(e.getAsJsonObject(), user));
            }
            JsonObject own = new JsonObject();
            own.addProperty("count", list.size());
            own.add("subjects", list);
            return own;
        });
        routes.get("api/social/feed/group/search", r -> {
            String keyword = r.param("keyword", "").toLowerCase();
            JsonArray list = new JsonArray();
            for (JsonElement e : social.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                if ((g.get("name").getAsString() + " " + g.get("desc").getAsString()).toLowerCase().contains(keyword)) {
                    list.add(groupBean(g, users.userOrNull(r)));
                }
            }
            return list;
        });
        routes.post("api/social/feed/group/user/joinGroup", this::joinGroup);
        // The groups a new post of a kind is linked to (GroupTypedData): each of the user's groups
        // with each kind of post it takes (postTypes in the data).
        routes.get("api/social/feed/group/post/strong/relation", r -> {
            JsonObject user = users.user(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : social.getAsJsonArray("groups")) {
                JsonObject g = e.getAsJsonObject();
                if (!members(g).contains(id(user)) || !g.has("postTypes")) continue;
                for (JsonElement type : g.getAsJsonArray("postTypes")) {
                    JsonObject relation = new JsonObject();
                    relation.add("type", type);
                    relation.add("group", groupBean(g, user));
                    list.add(relation);
                }
            }
            return list;
        });
        routes.post("api/social/feed/group/post/list", r -> {
            // The groups by category, most members first.
            Map<String, JsonArray> byCategory = new java.util.LinkedHashMap<>();
            List<JsonObject> groups = new ArrayList<>();
            social.getAsJsonArray("groups").forEach(e -> groups.add(e.getAsJsonObject()));
            groups.sort(Comparator.comparingInt((JsonObject g) -> g.getAsJsonArray("members").size()).reversed());
            for (JsonObject g : groups) {
                byCategory.computeIfAbsent(g.get("category").getAsString(), k -> new JsonArray()).add(groupBean(g, users.userOrNull(r)));
            }
            JsonArray list = new JsonArray();
            int sort = 1;
            for (Map.Entry<String, JsonArray> e : byCategory.entrySet()) {
                JsonObject category = new JsonObject();
                category.addProperty("type", e.getKey());
                category.addProperty("name", e.getKey());
                category.addProperty("sort", sort++);
                category.add("groups", e.getValue());
                list.add(category);
            }
            return list;
        });
        routes.get("api/social/feed/userPermission", r -> {
            // A signed-in user may create a group; links in posts are for the users who run one already.
            JsonObject user = users.userOrNull(r);
            boolean owner = false;
            for (JsonElement e : social.getAsJsonArray("groups")) {
                owner |= user != null && e.getAsJsonObject().get("ownerId").getAsString().equals(id(user));
            }
            JsonObject res = new JsonObject();
            res.addProperty("createGroup", user != null);
            res.addProperty("hyperlink", owner);
            res.addProperty("videoButton", false);
            return res;
        });

        // Live streams: whether the user may stream (LiveCompetenceResponse result 1) and the
        // user's channel (LiveChannelResponse); nobody is live in the data.
        routes.get("api/social/live/channel/competence", r -> {
            JsonObject user = users.userOrNull(r);
            JsonObject res = new JsonObject();
            res.addProperty("result", user != null && streamers().contains(id(user)) ? 1 : 0);
            return res;
        });
        // The live square (LiveHotRankResponse): the streamers' sessions of social.json, each held when its ticker
        // reports (calendar.json's earnings, after the close or before the open as it says), upcoming (0), live for
        // its hour (1) or ended (-1); liveStatus 1, 0 or -1 keeps those, another value (the square's 10) all.
        routes.get("api/social/live/hotRank", this::liveRank);
        // The milestone prompt at a signed-in start (MarkerResponseVO): a milestone is announced when a user reaches it,
        // and the data's users reach none while the server runs, so the marker is up to date (latest) with none new.
        routes.get("api/social/feed/timeline/home", r -> {
            users.user(r);
            JsonObject marker = new JsonObject();
            marker.addProperty("latest", true);
            return marker;
        });
        routes.get("api/social/live/channel/check", r -> {
            JsonObject user = users.user(r);
            if (!streamers().contains(id(user))) throw new Routes.ApiError(403, "live.no.permission", "this user may not stream");
            JsonObject channel = new JsonObject();
            channel.addProperty("sessionId", 0);
            channel.addProperty("channelName", user.get("nickName").getAsString());
            channel.addProperty("liveStatus", 0);
            channel.addProperty("liveMode", 0);
            JsonObject userVo = new JsonObject();
            userVo.addProperty("userUuid", id(user));
            userVo.add("nickName", user.get("nickName"));
            userVo.add("avatarUrl", user.get("avatarUrl"));
            channel.add("userVo", userVo);
            channel.add("audienceList", new JsonArray());
            return channel;
        });
    }

    private JsonObject feed(Routes.Request r, String token, boolean following) {
        JsonObject viewer = users.userOrNull(r);
        List<String> authors = viewer == null ? new ArrayList<>() : following(id(viewer));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : posts.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (!following || authors.contains(p.get("userId").getAsString())) list.add(p);
        }
        list.sort(Comparator.comparingLong((JsonObject p) -> MarketData.parseIso(p.get("createTime").getAsString())).reversed());
        int size = Integer.parseInt(r.param("size", "20"));
        boolean started = token.isEmpty();
        JsonArray feeds = new JsonArray();
        String last = token;
        for (JsonObject p : list) {
            if (!started) {
                started = p.get("id").getAsString().equals(token);
                continue;
            }
            if (feeds.size() >= size) break;
            JsonArray one = new JsonArray();
            one.add(postBean(p, r));
            JsonObject card = new JsonObject();
            card.addProperty("type", 1);
            card.add("posts", one);
            feeds.add(card);
            last = p.get("id").getAsString();
        }
        JsonObject response = new JsonObject();
        response.add("feeds", feeds);
        response.addProperty("token", last);
        response.addProperty("newFeeds", 0);
        response.addProperty("treatyStatus", viewer != null && agreed.contains(id(viewer)) ? 1 : 0);
        return response;
    }

    /**
     * The basket with the best total gain (SquareEduAnWefolioResponse.wefolio); the square shows
     * no course.
     */
    private JsonObject squareWefolio() {
        JsonObject best = null;
        double bestGain = -Double.MAX_VALUE;
        for (JsonElement e : social.getAsJsonArray("wefolios")) {
            JsonObject w = e.getAsJsonObject();
            double value = 0;
            for (JsonElement item : w.getAsJsonArray("tickers")) {
                MarketData.Ticker t = market.get(item.getAsJsonObject().get("tickerId").getAsString());
                if (t == null) continue;
                double weight = Double.parseDouble(item.getAsJsonObject().get("weight").getAsString());
                value += weight * market.price(t) / market.preClose(t);
            }
            if (value > bestGain) {
                bestGain = value;
                best = w;
            }
        }
        JsonObject response = new JsonObject();
        if (best != null) {
            JsonObject wefolio = new JsonObject();
            wefolio.add("uuid", best.get("id"));
            wefolio.add("title", best.get("name"));
            wefolio.addProperty("rate", MarketData.ratio(bestGain - 1));
            wefolio.add("publisher", publisher(best.get("userId").getAsString()));
            response.add("wefolio", wefolio);
        }
        return response;
    }

    private JsonObject userDetails(Routes.Request r) throws Routes.ApiError {
        String userUuid = r.param("userUuid", "");
        JsonObject user = users.byId(userUuid);
        if (user == null) throw new Routes.ApiError(404, "user.not.exist", "no user " + userUuid);
        JsonObject viewer = users.userOrNull(r);
        JsonObject userVo = new JsonObject();
        userVo.addProperty("userUuid", userUuid);
        userVo.add("nickName", user.get("nickName"));
        userVo.add("avatarUrl", user.get("avatarUrl"));
        int postCount = 0, folios = 0, points = 0, groups = 0;
        for (JsonElement e : posts.getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userUuid)) postCount++;
        }
        for (JsonElement e : social.getAsJsonArray("wefolios")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userUuid)) folios++;
        }
        for (JsonElement e : account.getAsJsonArray("points")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userUuid)) points += Integer.parseInt(e.getAsJsonObject().get("point").getAsString());
        }
        for (JsonElement e : social.getAsJsonArray("groups")) {
            if (members(e.getAsJsonObject()).contains(userUuid)) groups++;
        }
        JsonObject countVo = new JsonObject();
        countVo.addProperty("followerTotal", followers(userUuid).size());
        countVo.addProperty("followingTotal", following(userUuid).size());
        countVo.addProperty("postTotal", postCount);
        countVo.addProperty("folioTotal", folios);
        countVo.addProperty("pointNum", points);
        countVo.addProperty("groupNum", groups);
        countVo.addProperty("groupUnReadPosts", 0);
        JsonObject detail = new JsonObject();
        detail.add("userVo", userVo);
        detail.add("countVo", countVo);
        detail.addProperty("me", viewer != null && id(viewer).equals(userUuid));
        detail.addProperty("meFollow", viewer != null && following(id(viewer)).contains(userUuid) ? 1 : 0);
        detail.addProperty("meBlack", 0);
        detail.add("langs", new JsonArray());
        return detail;
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    Set<String> streamers() {
        Set<String> ids = new HashSet<>();
        social.getAsJsonObject("live").getAsJsonArray("streamers").forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    JsonObject find(String list, String key, String value) throws Routes.ApiError {
        for (JsonElement e : social.getAsJsonArray(list)) {
            if (e.getAsJsonObject().get(key).getAsString().equals(value)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "subject.not.exist", "no " + list + " " + value);
    }

    JsonObject post(String postId) {
        for (JsonElement e : posts.getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(postId)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * A post as the app reads it, with the signed-in viewer's like.
     */
    JsonObject postBean(JsonObject p, Routes.Request r) {
        JsonObject viewer = users.userOrNull(r);
        return community.postBean(p, viewer == null ? null : id(viewer));
    }

    /**
     * The posts of a list of ids, newest first, after lastId, size of them.
     */
    JsonArray postsOf(JsonArray ids, Routes.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : ids) {
            JsonObject p = post(id.getAsString());
            if (p != null) list.add(p);
        }
        list.sort(Comparator.comparingLong((JsonObject p) -> MarketData.parseIso(p.get("createTime").getAsString())).reversed());
        String lastId = r.param("lastId", "");
        int size = Integer.parseInt(r.param("size", r.param("pageSize", "20")));
        boolean started = lastId.isEmpty() || "0".equals(lastId);
        JsonArray out = new JsonArray();
        for (JsonObject p : list) {
            if (!started) {
                started = p.get("id").getAsString().equals(lastId);
                continue;
            }
            if (out.size() < size) out.add(postBean(p, r));
        }
        return out;
    }

    JsonObject publisher(String userId) {
        JsonObject user = users.byId(userId);
        JsonObject publisher = new JsonObject();
        publisher.addProperty("userUuid", userId);
        if (user != null) {
            publisher.add("nickName", user.get("nickName"));
            publisher.add("avatarUrl", user.get("avatarUrl"));
        }
        return publisher;
    }

    private JsonArray linkTickers(JsonArray ids) {
        JsonArray tickers = new JsonArray();
        for (JsonElement id : ids) {
            MarketData.Ticker t = market.get(id.getAsString());
            if (t == null) continue;
            JsonObject link = market.quote(t);
            link.addProperty("subjectType", 32);
            tickers.add(link);
        }
        return tickers;
    }

    JsonObject topicBean(JsonObject topic) {
        JsonObject bean = new JsonObject();
        bean.addProperty("subjectType", 16);
        bean.add("uuid", topic.get("id"));
        bean.addProperty("createTime", MarketData.parseIso(topic.get("createTime").getAsString()));
        JsonObject content = new JsonObject();
        content.add("title", topic.get("title"));
        content.add("txt", topic.get("txt"));
        bean.add("content", content);
        bean.add("publisher", publisher(topic.get("userId").getAsString()));
        JsonObject counter = new JsonObject();
        counter.addProperty("posts", topic.getAsJsonArray("postIds").size());
        bean.add("counter", counter);
        bean.addProperty("allowPost", true);
        return bean;
    }

    JsonObject faqBean(JsonObject faq, JsonObject viewer) {
        JsonObject bean = new JsonObject();
        bean.addProperty("subjectType", 256);
        bean.add("uuid", faq.get("id"));
        bean.addProperty("createTime", MarketData.parseIso(faq.get("createTime").getAsString()));
        JsonObject content = new JsonObject();
        content.add("title", faq.get("title"));
        content.addProperty("txt", "");
        bean.add("content", content);
        bean.add("publisher", publisher(faq.get("userId").getAsString()));
        JsonObject counter = new JsonObject();
        counter.addProperty("posts", faq.getAsJsonArray("answerPostIds").size());
        bean.add("counter", counter);
        JsonObject answer = new JsonObject();
        String mine = null;
        for (JsonElement id : faq.getAsJsonArray("answerPostIds")) {
            JsonObject p = post(id.getAsString());
            if (p != null && viewer != null && p.get("userId").getAsString().equals(id(viewer))) mine = id.getAsString();
        }
        answer.addProperty("hasAnswer", mine != null);
        answer.addProperty("answerUuid", mine);
        bean.add("userAnswerVo", answer);
        JsonObject link = new JsonObject();
        link.add("tickers", linkTickers(faq.getAsJsonArray("tickerIds")));
        bean.add("link", link);
        return bean;
    }

    Set<String> members(JsonObject group) {
        Set<String> ids = new HashSet<>();
        group.getAsJsonArray("members").forEach(e -> ids.add(e.getAsString()));
        return ids;
    }

    JsonObject groupBean(JsonObject g, JsonObject viewer) {
        JsonObject bean = new JsonObject();
        bean.addProperty("subjectType", 2097152);
        bean.add("uuid", g.get("groupId"));
        bean.addProperty("allowPost", viewer != null && members(g).contains(id(viewer)));
        bean.addProperty("groupStatus", 1);
        JsonObject category = new JsonObject();
        category.add("categoryName", g.get("category"));
        bean.add("category", category);
        JsonObject content = new JsonObject();
        content.add("title", g.get("name"));
        content.add("txt", g.get("desc"));
        bean.add("content", content);
        bean.add("publisher", publisher(g.get("ownerId").getAsString()));
        JsonArray joinUsers = new JsonArray();
        for (String member : members(g)) {
            JsonObject m = publisher(member);
            joinUsers.add(m);
        }
        bean.add("joinUsers", joinUsers);
        JsonObject observer = new JsonObject();
        boolean joined = viewer != null && members(g).contains(id(viewer));
        observer.addProperty("join", joined ? 1 : 0);
        observer.addProperty("groupIdentity", identity(g, viewer));
        bean.add("observer", observer);
        JsonObject counter = new JsonObject();
        counter.addProperty("joiners", members(g).size());
        counter.addProperty("posts", g.getAsJsonArray("postIds").size());
        bean.add("counter", counter);
        return bean;
    }

    private synchronized Object joinGroup(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        String groupId = r.param("groupUuid", r.param("uuid", ""));
        JsonObject g = find("groups", "groupId", groupId);
        int action = Integer.parseInt(r.param("action", r.param("type", "1")));
        JsonArray memberIds = g.getAsJsonArray("members");
        boolean joined = members(g).contains(id(user));
        if (action != 0 && !joined) {
            memberIds.add(id(user));
        } else if (action == 0 && joined) {
            for (int i = 0; i < memberIds.size(); i++) {
                if (memberIds.get(i).getAsString().equals(id(user))) memberIds.remove(i--);
            }
        }
        return null;
    }

    List<JsonObject> hotStocksList() {
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        for (JsonElement e : posts.getAsJsonArray("posts")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("tickerIds")) counts.merge(id.getAsString(), 1, Integer::sum);
        }
        List<JsonObject> list = new ArrayList<>();
        for (Map.Entry<String, Integer> c : counts.entrySet()) {
            MarketData.Ticker t = market.get(c.getKey());
            if (t == null) continue;
            JsonObject link = market.quote(t);
            link.addProperty("subjectType", 32);
            link.addProperty("uuid", t.id());
            JsonObject counter = new JsonObject();
            counter.addProperty("posts", c.getValue());
            link.add("counter", counter);
            list.add(link);
        }
        list.sort(Comparator.comparingLong((JsonObject o) -> o.getAsJsonObject("counter").get("posts").getAsLong()).reversed());
        return list;
    }

    /**
     * A ticker's followers (the users whose watchlists hold it) and their rank among the tickers,
     * and its rank and posts on the hot stocks list; the heat shows where the community's ticker
     * area is open. No earlier ranking is kept, so the rank's rise is 0.
     */
    private JsonObject aggTips(MarketData.Ticker ticker) {
        Map<String, Integer> followers = new java.util.HashMap<>();
        for (JsonObject user : users.all()) {
            Set<String> watched = new HashSet<>();
            for (JsonElement p : user.getAsJsonArray("portfolios")) {
                p.getAsJsonObject().getAsJsonArray("tickerIds").forEach(id -> watched.add(id.getAsString()));
            }
            watched.forEach(id -> followers.merge(id, 1, Integer::sum));
        }
        int count = followers.getOrDefault(ticker.id(), 0);
        JsonObject followVo = new JsonObject();
        followVo.addProperty("count", count);
        followVo.addProperty("rank", count == 0 ? 0 : 1 + (int) followers.values().stream().filter(c -> c > count).count());
        JsonObject hotTips = new JsonObject();
        List<JsonObject> hot = hotStocksList();
        int curRank = 0, postCount = 0;
        for (int i = 0; i < hot.size(); i++) {
            if (hot.get(i).get("uuid").getAsString().equals(ticker.id())) {
                curRank = i + 1;
                postCount = hot.get(i).getAsJsonObject("counter").get("posts").getAsInt();
            }
        }
        hotTips.addProperty("curRank", curRank);
        hotTips.addProperty("postCount", postCount);
        hotTips.addProperty("rise", 0);
        JsonObject tips = new JsonObject();
        tips.addProperty("hotOpen", social.getAsJsonObject("config").getAsJsonObject("tickerVO").get("confGlobalOpen").getAsBoolean());
        tips.add("followVo", followVo);
        tips.add("hotTips", hotTips);
        return tips;
    }

    private JsonArray hotStocks() {
        JsonArray out = new JsonArray();
        hotStocksList().forEach(out::add);
        return out;
    }

    /**
     * The topics about the ticker as the community tab's event cards: title and text, the topic's author, and the
     * people who posted in it.
     */
    private JsonArray eventCards(MarketData.Ticker ticker) {
        JsonArray cards = new JsonArray();
        for (JsonElement e : social.getAsJsonArray("topics")) {
            JsonObject topic = e.getAsJsonObject();
            if (!topic.getAsJsonArray("tickerIds").contains(new com.google.gson.JsonPrimitive(ticker.id()))) continue;
            JsonObject card = new JsonObject();
            card.add("uuid", topic.get("id"));
            card.add("txt", topic.get("title"));
            card.add("desc", topic.get("txt"));
            card.addProperty("subjectType", 16);
            card.addProperty("createTime", MarketData.parseIso(topic.get("createTime").getAsString()));
            card.add("publisher", publisher(topic.get("userId").getAsString()));
            Set<String> posters = new java.util.LinkedHashSet<>();
            for (JsonElement id : topic.getAsJsonArray("postIds")) {
                JsonObject p = post(id.getAsString());
                if (p != null) posters.add(p.get("userId").getAsString());
            }
            JsonArray joinUsers = new JsonArray();
            posters.forEach(u -> joinUsers.add(publisher(u)));
            card.add("joinUsers", joinUsers);
            cards.add(card);
        }
        return cards;
    }

    /**
     * The users' guess on the ticker: its bull and bear shares in percent from market.json's votes (a ticker without
     * votes has no guess running), the round of the session's day and its last price.
     */
    JsonObject guessInfo(MarketData.Ticker ticker) {
        JsonObject guess = new JsonObject();
        guess.addProperty("tickerId", Integer.parseInt(ticker.id()));
        guess.add("disSymbol", ticker.identity.get("disSymbol"));
        guess.add("tickerBase", market.base(ticker));
        guess.addProperty("guessFlag", false);
        for (JsonElement e : marketVotes()) {
            JsonObject v = e.getAsJsonObject();
            if (!v.get("tickerId").getAsString().equals(ticker.id())) continue;
            int bulls = v.get("bulls").getAsInt(), bears = v.get("bears").getAsInt();
            String round = ticker.today.format(java.time.format.DateTimeFormatter.BASIC_ISO_DATE);
            guess.addProperty("guessFlag", true);
            guess.addProperty("guessNo", round);
            guess.addProperty("guessDisNo", round);
            guess.addProperty("bullPct", new java.math.BigDecimal(100.0 * bulls / (bulls + bears)).setScale(2, java.math.RoundingMode.HALF_UP));
            guess.addProperty("bearPct", new java.math.BigDecimal(100.0 * bears / (bulls + bears)).setScale(2, java.math.RoundingMode.HALF_UP));
            guess.addProperty("disClose", MarketData.money(market.price(ticker)));
        }
        return guess;
    }

    private JsonArray marketVotes() {
        return marketConfig.getAsJsonArray("sentimentVotes");
    }

    /**
     * A group's tickers and those its posts are about, the most posted about first.
     */
    private JsonArray groupTickers(JsonObject group) {
        Map<String, Integer> counts = new java.util.LinkedHashMap<>();
        group.getAsJsonArray("tickerIds").forEach(id -> counts.put(id.getAsString(), 0));
        for (JsonElement id : group.getAsJsonArray("postIds")) {
            JsonObject p = post(id.getAsString());
            if (p != null) p.getAsJsonArray("tickerIds").forEach(t -> counts.merge(t.getAsString(), 1, Integer::sum));
        }
        List<Map.Entry<String, Integer>> ranked = new ArrayList<>(counts.entrySet());
        ranked.sort(Map.Entry.<String, Integer>comparingByValue().reversed());
        JsonArray tickers = new JsonArray();
        for (Map.Entry<String, Integer> e : ranked) {
            MarketData.Ticker t = market.get(e.getKey());
            if (t != null) tickers.add(market.base(t));
        }
        return tickers;
    }

    /**
     * The viewer's part in a group: 1 its owner, 2 an administrator (the group's admins), 3 a member, -1 none.
     */
    int identity(JsonObject group, JsonObject viewer) {
        if (viewer == null) return -1;
        if (group.get("ownerId").getAsString().equals(id(viewer))) return 1;
        if (!members(group).contains(id(viewer))) return -1;
        return group.has("admins") && group.getAsJsonArray("admins").contains(new com.google.gson.JsonPrimitive(id(viewer))) ? 2 : 3;
    }

    JsonArray liveRank(Routes.Request r) {
        String wanted = r.param("liveStatus", "");
        long now = System.currentTimeMillis();
        JsonObject viewer = users.userOrNull(r);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : social.getAsJsonObject("live").getAsJsonArray("sessions")) {
            JsonObject session = e.getAsJsonObject();
            long start = liveStart(session);
            int status = liveStatus(session, now);
            if ((wanted.equals("1") || wanted.equals("0") || wanted.equals("-1")) && Integer.parseInt(wanted) != status) continue;
            JsonObject userVo = publisher(session.get("userId").getAsString());
            userVo.addProperty("liveStatus", status);
            userVo.addProperty("meFollow", viewer != null && following(id(viewer)).contains(session.get("userId").getAsString()) ? 1 : 0);
            JsonObject bean = new JsonObject();
            bean.add("sessionId", session.get("sessionId"));
            bean.add("channelName", session.get("title"));
            bean.add("liveDesc", session.get("title"));
            bean.addProperty("liveStartTime", start);
            bean.addProperty("liveStatus", status);
            bean.addProperty("streamStatus", status == 1 ? 1 : 0);
            bean.addProperty("subscribeCount", followers(session.get("userId").getAsString()).size());
            bean.add("userVo", userVo);
            list.add(bean);
        }
        list.sort(Comparator.comparingLong((JsonObject b) -> b.get("liveStartTime").getAsLong()));
        int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
        int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
        JsonArray page = new JsonArray();
        for (int i = (pageIndex - 1) * pageSize; i < list.size() && page.size() < pageSize; i++) page.add(list.get(i));
        return page;
    }

    /**
     * Where a session stands at the time: upcoming (0), live (1) or ended (-1); a session a streamer started (its
     * startTime) is live until it is stopped (its endTime), one of the data for its hour.
     */
    int liveStatus(JsonObject session, long now) {
        long start = liveStart(session);
        if (session.has("startTime")) return session.has("endTime") && session.get("endTime").getAsLong() <= now ? -1 : 1;
        return now < start ? 0 : now < start + 3_600_000L ? 1 : -1;
    }

    /**
     * When a session starts: its startTime when a streamer started it, else on its ticker's earnings day in
     * calendar.json, at 17:00 New York after the close (AMC) or at 08:00 before the open.
     */
    long liveStart(JsonObject session) {
        if (session.has("startTime")) return session.get("startTime").getAsLong();
        for (JsonElement e : calendar.getAsJsonArray("earnings")) {
            JsonObject earnings = e.getAsJsonObject();
            if (!earnings.get("tickerId").getAsString().equals(session.get("tickerId").getAsString())) continue;
            java.time.LocalTime at = "AMC".equals(earnings.get("qualifier").getAsString()) ? java.time.LocalTime.of(17, 0) : java.time.LocalTime.of(8, 0);
            return java.time.LocalDate.parse(earnings.get("releaseDate").getAsString()).atTime(at).atZone(MarketData.NEW_YORK).toInstant().toEpochMilli();
        }
        return 0;
    }

    /**
     * A comment of a post (those of posts.json and the users'), or 404.
     */
    private JsonObject comment(String commentId) throws Routes.ApiError {
        for (List<JsonObject> list : comments.values()) {
            for (JsonObject c : list) {
                if (c.get("id").getAsString().equals(commentId)) return c;
            }
        }
        throw new Routes.ApiError(404, "comment.not.exist", "no comment " + commentId);
    }

    private String viewerId(Routes.Request r) {
        JsonObject viewer = users.userOrNull(r);
        return viewer == null ? null : id(viewer);
    }

    // ------------------------------------------------------------------ people

    List<String> following(String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : social.getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            if (f.get("userId").getAsString().equals(userId)) f.getAsJsonArray("following").forEach(id -> ids.add(id.getAsString()));
        }
        return ids;
    }

    List<String> followers(String userId) {
        List<String> ids = new ArrayList<>();
        for (JsonElement e : social.getAsJsonArray("follows")) {
            JsonObject f = e.getAsJsonObject();
            for (JsonElement id : f.getAsJsonArray("following")) {
                if (id.getAsString().equals(userId)) ids.add(f.get("userId").getAsString());
            }
        }
        return ids;
    }

    /**
     * The people a user follows (following) or who follow them (follower, fans), seen by the
     * signed-in viewer; a block list is empty.
     */
    private JsonArray friends(Routes.Request r) throws Routes.ApiError {
        String type = r.pathVars.get("type");
        JsonObject viewer = users.userOrNull(r);
        String userId = r.param("userUuid", viewer == null ? "" : id(viewer));
        List<String> ids;
        if ("following".equals(type)) {
            ids = following(userId);
        } else if ("follower".equals(type) || "followers".equals(type) || "fans".equals(type)) {
            ids = followers(userId);
        } else if ("search".equals(type)) {
            ids = new ArrayList<>();
            String keyword = r.param("keyword", "").toLowerCase();
            for (JsonObject u : users.all()) {
                if (u.get("nickName").getAsString().toLowerCase().contains(keyword)) ids.add(id(u));
            }
        } else {
            ids = new ArrayList<>();
        }
        JsonArray list = new JsonArray();
        String viewerId = viewer == null ? "" : id(viewer);
        for (String id : ids) {
            JsonObject u = users.byId(id);
            if (u == null) continue;
            JsonObject bean = new JsonObject();
            bean.addProperty("userUuid", id);
            bean.add("nickName", u.get("nickName"));
            bean.add("avatarUrl", u.get("avatarUrl"));
            bean.addProperty("meFollow", following(viewerId).contains(id) ? 1 : 0);
            bean.addProperty("followMe", following(id).contains(viewerId) ? 1 : 0);
            bean.addProperty("block", 0);
            bean.addProperty("regionId", Integer.parseInt(u.get("regionId").getAsString()));
            list.add(bean);
        }
        return list;
    }

    private JsonObject directionCount(Routes.Request r) throws Routes.ApiError {
        JsonObject viewer = users.userOrNull(r);
        String userId = r.param("userUuid", viewer == null ? "" : id(viewer));
        JsonObject count = new JsonObject();
        count.addProperty("followerCount", followers(userId).size());
        count.addProperty("followingCount", following(userId).size());
        count.addProperty("blackCount", 0);
        return count;
    }

    /**
     * Follows (action 1) or stops following (action 0) the user relatedId.
     */
    private synchronized Object relate(Routes.Request r) throws Routes.ApiError {
        String me = id(users.user(r));
        String other = r.param("relatedId", "");
        if (users.byId(other) == null) throw new Routes.ApiError(404, "user.not.exist", "no user " + other);
        boolean follow = !"0".equals(r.param("action", "1"));
        JsonObject mine = null;
        for (JsonElement e : social.getAsJsonArray("follows")) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(me)) mine = e.getAsJsonObject();
        }
        if (mine == null) {
            mine = new JsonObject();
            mine.addProperty("userId", me);
            mine.add("following", new JsonArray());
            social.getAsJsonArray("follows").add(mine);
        }
        JsonArray list = mine.getAsJsonArray("following");
        boolean has = false;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getAsString().equals(other)) {
                has = true;
                if (!follow) list.remove(i--);
            }
        }
        if (follow && !has) list.add(other);
        return null;
    }

    /**
     * The signed-in user's community messages, newest first: each follower ("fans"), each comment
     * on the user's posts ("comment") and each like of them ("thumb").
     */
    private JsonArray messages(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        String me = id(user);
        String msgType = r.param("msgType", "all");
        List<JsonObject> list = new ArrayList<>();
        long id = 1;
        for (String follower : followers(me)) {
            JsonObject u = users.byId(follower);
            if (u == null) continue;
            list.add(message(id++, "fans", u.get("nickName").getAsString(), "started following you", 0, follower));
        }
        for (JsonElement e : posts.getAsJsonArray("posts")) {
            JsonObject p = e.getAsJsonObject();
            if (!p.get("userId").getAsString().equals(me)) continue;
            String postId = p.get("id").getAsString();
            for (JsonObject c : comments.getOrDefault(postId, new ArrayList<>())) {
                if (c.get("userId").getAsString().equals(me)) continue;
                JsonObject u = users.byId(c.get("userId").getAsString());
                list.add(message(id++, "comment", u.get("nickName").getAsString(), c.get("content").getAsString(),
                        MarketData.parseIso(c.get("createTime").getAsString()), postId));
            }
            for (String t : thumbs) {
                if (!t.endsWith(":" + postId) || t.startsWith(me + ":")) continue;
                JsonObject u = users.byId(t.substring(0, t.indexOf(':')));
                list.add(message(id++, "thumb", u.get("nickName").getAsString(), "liked your post", 0, postId));
            }
        }
        JsonArray out = new JsonArray();
        int size = Integer.parseInt(r.param("size", "20"));
        for (JsonObject m : list) {
            if (out.size() >= size) break;
            if ("all".equals(msgType) || msgType.equals(m.get("msgType").getAsString())) out.add(m);
        }
        return out;
    }

    private static JsonObject message(long id, String type, String title, String content, long time, String targetId) {
        JsonObject m = new JsonObject();
        m.addProperty("id", id);
        m.addProperty("msgType", type);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("optTime", time);
        m.addProperty("targetId", targetId);
        return m;
    }

    // ------------------------------------------------------------------ posting

    /**
     * Likes (thumbAction 1) or takes back the like (0) of the post relatedId.
     */
    private Object thumb(Routes.Request r) throws Routes.ApiError {
        String me = id(users.user(r));
        String postId = r.param("relatedId", "");
        if (post(postId) == null) throw new Routes.ApiError(404, "post.not.exist", "no post " + postId);
        if ("0".equals(r.param("thumbAction", "1"))) {
            thumbs.remove(me + ":" + postId);
        } else {
            thumbs.add(me + ":" + postId);
        }
        return null;
    }

    /**
     * A new post (type post: its text, tickers, topics and groups), or a comment or reply on the
     * post postId; the answer carries its uuid (SendPostResponse).
     */
    private synchronized JsonObject send(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        JsonObject body = r.json();
        String text = body.has("txt") && !body.get("txt").isJsonNull() ? body.get("txt").getAsString() : "";
        if (text.trim().isEmpty()) throw new Routes.ApiError(400, "post.empty", "a post needs text");
        String type = r.pathVars.get("type");
        JsonObject p = new JsonObject();
        p.addProperty("id", ("post".equals(type) ? "p" : "reply".equals(type) ? "r" : "c") + "u" + id(user) + "_" + nextId++);
        p.addProperty("userId", id(user));
        p.addProperty("content", text);
        p.addProperty("createTime", MarketData.iso(Instant.now().atZone(MarketData.NEW_YORK)));
        JsonArray tickerIds = new JsonArray();
        if (body.has("linkTickers") && body.get("linkTickers").isJsonArray()) {
            for (JsonElement id : body.getAsJsonArray("linkTickers")) {
                if (market.get(id.getAsString()) != null) tickerIds.add(id.getAsString());
            }
        }
        p.add("tickerIds", tickerIds);
        // What the post carries besides its text (a chart snapshot: componentId and type).
        if (body.has("components") && body.get("components").isJsonArray()) p.add("components", body.get("components"));
        p.addProperty("likes", 0);
        if ("post".equals(type)) {
            posts.getAsJsonArray("posts").add(p);
            // A post linked to a question (linkFaqs) is an answer to it.
            for (String list : new String[]{"linkTopics", "linkGroups", "linkFaqs"}) {
                if (!body.has(list) || !body.get(list).isJsonArray()) continue;
                for (JsonElement id : body.getAsJsonArray(list)) {
                    JsonObject target = "linkTopics".equals(list) ? find("topics", "id", id.getAsString())
                            : "linkGroups".equals(list) ? find("groups", "groupId", id.getAsString()) : find("faqs", "id", id.getAsString());
                    target.getAsJsonArray("linkFaqs".equals(list) ? "answerPostIds" : "postIds").add(p.get("id"));
                }
            }
        } else if ("reply".equals(type)) {
            // A reply names the comment it is under and the user it answers (that comment's writer if none).
            JsonObject c = comment(body.has("commentId") && !body.get("commentId").isJsonNull() ? body.get("commentId").getAsString() : "");
            p.add("replyUserId", body.has("replyUser") && !body.get("replyUser").isJsonNull() ? body.get("replyUser") : c.get("userId"));
            replies.computeIfAbsent(c.get("id").getAsString(), k -> new ArrayList<>()).add(p);
        } else {
            String postId = body.has("postId") && !body.get("postId").isJsonNull() ? body.get("postId").getAsString() : "";
            if (post(postId) == null) throw new Routes.ApiError(404, "post.not.exist", "no post " + postId);
            comments.computeIfAbsent(postId, k -> new ArrayList<>()).add(p);
        }
        JsonObject res = new JsonObject();
        res.add("uuid", p.get("id"));
        res.addProperty("point", 0);
        return res;
    }
}
