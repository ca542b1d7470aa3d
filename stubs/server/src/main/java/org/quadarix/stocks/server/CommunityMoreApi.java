// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: what a user does in the community beyond posting (SocialApiInterface,
 * SocialApiInterfaceV7/V8, CommunitySocialApiInterface, CommunityApiInterface): asking, answering and deleting a
 * question, creating a topic, vote posts and votes, the bull or bear guess on a ticker, reporting a post or a user,
 * rewarding a post, booking an earnings call, translating a post, the square's hot groups and topics, an exchange's
 * and a sector's posts, a ticker's heat through the day, the feed's channels, the user's community and notice
 * settings, and image and video uploads; from data/social.json, posts.json and community.json. What the users change is
 * kept in memory.
 */
public class CommunityMoreApi {

    private final MarketData market;
    private final JsonObject social;
    private final JsonObject posts;
    private final JsonObject marketConfig;
    private final UserApi users;
    private final SocialApi socialApi;
    private final CommunityApi community;
    private final JsonObject data;
    /** Each user's bull (1) or bear (-1) guess, by "userId:tickerId". */
    private final Map<String, Integer> guesses = new ConcurrentHashMap<>();
    /** The votes of vote posts (VotePostServerData), by uuid, and each user's choices, by "userId:voteUuid". */
    private final Map<String, JsonObject> votes = new ConcurrentHashMap<>();
    private final Map<String, JsonArray> choices = new ConcurrentHashMap<>();
    /** Each user's feed channels, community settings and notice switches, by user id. */
    private final Map<String, JsonArray> channels = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> settings = new ConcurrentHashMap<>();
    private final Map<String, Map<String, Boolean>> notices = new ConcurrentHashMap<>();
    private int nextId = 1;

    public CommunityMoreApi(MarketData market, JsonObject social, JsonObject posts, JsonObject marketConfig, UserApi users,
                            SocialApi socialApi, CommunityApi community, JsonObject data) {
        this.market = market;
        this.social = social;
        this.posts = posts;
        this.marketConfig = marketConfig;
        this.users = users;
        this.socialApi = socialApi;
        this.community = community;
        this.data = data;
    }

    public void register(Routes routes) {
        // Questions: a new one (UuidResponse) heads the hot questions; its asker deletes it; an answer's page
        // (PostDetailBean), the answer after it and an edit of it by its writer.
        routes.post("api/social/feed/faqs/create", this::createQuestion);
        routes.post("api/social/feed/faq/delete", r -> {
            JsonObject user = users.user(r);
            JsonObject faq = socialApi.find("faqs", "id", r.param("uuid", ""));
            if (!faq.get("userId").getAsString().equals(id(user))) throw new Routes.ApiError(403, "faq.not.owner", "only its asker deletes a question");
            social.getAsJsonArray("faqs").remove(faq);
            return null;
        });
        routes.get("api/social/feed/answer/home", r -> {
            JsonObject answer = post(r.param("uuid", ""));
            JsonObject bean = socialApi.postBean(answer, r);
            bean.addProperty("subjectType", 512);
            for (JsonElement e : social.getAsJsonArray("faqs")) {
                JsonObject faq = e.getAsJsonObject();
                if (!faq.getAsJsonArray("answerPostIds").contains(answer.get("id"))) continue;
                JsonArray faqs = new JsonArray();
                faqs.add(socialApi.faqBean(faq, users.userOrNull(r)));
                JsonObject link = new JsonObject();
                link.add("faqs", faqs);
                bean.add("link", link);
            }
            return bean;
        });
        routes.get("api/social/feed/answer/next", r -> {
            JsonArray answers = socialApi.find("faqs", "id", r.param("mainUuid", "")).getAsJsonArray("answerPostIds");
            int at = -1;
            for (int i = 0; i < answers.size(); i++) {
                if (answers.get(i).getAsString().equals(r.param("uuid", ""))) at = i;
            }
            JsonObject next = new JsonObject();
            next.addProperty("hasNext", at + 1 < answers.size());
            if (at + 1 < answers.size()) next.add("nextUuID", answers.get(at + 1));
            return next;
        });
        routes.post("api/social/feed/answer/update", r -> {
            JsonObject user = users.user(r);
            JsonObject answer = post(r.param("uuid", ""));
            if (!answer.get("userId").getAsString().equals(id(user))) throw new Routes.ApiError(403, "post.not.owner", "only its writer edits an answer");
            String text = r.param("txt", "").trim();
            if (text.isEmpty()) throw new Routes.ApiError(400, "post.empty", "an answer needs text");
            answer.addProperty("content", text);
            JsonObject res = new JsonObject();
            res.add("uuid", answer.get("id"));
            return res;
        });
        // A new topic (TopicDetailBean), listed with the hot topics.
        routes.post("api/social/feed/topic/create", r -> {
            JsonObject user = users.user(r);
            String title = r.param("title", "").trim();
            if (title.isEmpty()) throw new Routes.ApiError(400, "topic.title.empty", "a topic needs a title");
            for (JsonElement e : social.getAsJsonArray("topics")) {
                if (e.getAsJsonObject().get("title").getAsString().equalsIgnoreCase(title)) return socialApi.topicBean(e.getAsJsonObject());
            }
            JsonObject topic = new JsonObject();
            synchronized (this) {
                topic.addProperty("id", "tu" + id(user) + "_" + nextId++);
            }
            topic.addProperty("title", title);
            topic.addProperty("txt", "");
            topic.add("userId", user.get("userId"));
            topic.addProperty("createTime", MarketData.iso(Instant.now().atZone(MarketData.NEW_YORK)));
            topic.add("tickerIds", new JsonArray());
            topic.add("postIds", new JsonArray());
            social.getAsJsonArray("topics").add(topic);
            return socialApi.topicBean(topic);
        });
        // The hot discussions (DiscussionDetailBean): the topics, the most posted in first, after lastId.
        routes.get("api/social/feed/discussion/hot", r -> {
            List<JsonObject> topics = new ArrayList<>();
            social.getAsJsonArray("topics").forEach(e -> topics.add(e.getAsJsonObject()));
            topics.sort(Comparator.comparingInt((JsonObject t) -> t.getAsJsonArray("postIds").size()).reversed());
            String lastId = r.param("lastId", "");
            boolean started = lastId.isEmpty();
            int size = Integer.parseInt(r.param("size", "20"));
            JsonArray list = new JsonArray();
            for (JsonObject t : topics) {
                if (!started) {
                    started = t.get("id").getAsString().equals(lastId);
                    continue;
                }
                if (list.size() >= size) break;
                JsonObject d = socialApi.topicBean(t);
                d.add("title", t.get("title"));
                d.add("rankId", t.get("id"));
                d.add("subjects", socialApi.postsOf(t.getAsJsonArray("postIds"), r));
                list.add(d);
            }
            return list;
        });
        // Vote posts: a vote made or changed (VotePostServerData, its uuid answered), and a user's choice of options.
        routes.post("api/social/feed/vote/addOrUpdate", r -> {
            JsonObject user = users.user(r);
            JsonObject body = r.json();
            if (!body.has("subject") || body.get("subject").getAsString().trim().isEmpty()) {
                throw new Routes.ApiError(400, "vote.subject.empty", "a vote needs a question");
            }
            if (!body.has("options") || body.getAsJsonArray("options").size() < 2) {
                throw new Routes.ApiError(400, "vote.options.few", "a vote needs two options");
            }
            String uuid = body.has("uuid") && !body.get("uuid").isJsonNull() && votes.containsKey(body.get("uuid").getAsString())
                    ? body.get("uuid").getAsString() : null;
            synchronized (this) {
                if (uuid == null) uuid = "v" + id(user) + "_" + nextId++;
            }
            JsonObject vote = new JsonObject();
            vote.addProperty("uuid", uuid);
            vote.add("subject", body.get("subject"));
            vote.add("type", body.has("type") ? body.get("type") : new JsonPrimitive(1));
            JsonArray options = new JsonArray();
            for (JsonElement o : body.getAsJsonArray("options")) {
                JsonObject option = new JsonObject();
                option.add("order", o.getAsJsonObject().get("order"));
                option.add("title", o.getAsJsonObject().get("title"));
                options.add(option);
            }
            vote.add("options", options);
            if (body.has("effectiveTime")) vote.add("effectiveTime", body.get("effectiveTime"));
            if (body.has("timezone")) vote.add("timezone", body.get("timezone"));
            vote.add("userUUid", user.get("userId"));
            votes.put(uuid, vote);
            final String voteId = uuid;
            community.votes.put(voteId, viewer -> voteBean(voteId, viewer));
            JsonObject res = new JsonObject();
            res.addProperty("uuid", uuid);
            return res;
        });
        routes.post("api/social/feed/vote/do", r -> {
            JsonObject user = users.user(r);
            String uuid = r.param("uuid", "");
            JsonObject vote = votes.get(uuid);
            if (vote == null) throw new Routes.ApiError(404, "vote.not.exist", "no vote " + uuid);
            JsonArray orders = r.json().has("optionOrders") ? r.json().getAsJsonArray("optionOrders") : new JsonArray();
            if (orders.isEmpty()) throw new Routes.ApiError(400, "vote.option.empty", "pick an option");
            if (vote.has("effectiveTime") && !vote.get("effectiveTime").isJsonNull() && vote.get("effectiveTime").getAsLong() > 0
                    && vote.get("effectiveTime").getAsLong() < System.currentTimeMillis()) {
                throw new Routes.ApiError(400, "vote.closed", "the vote has ended");
            }
            choices.put(id(user) + ":" + uuid, orders);
            return new JsonPrimitive("success");
        });
        // The bull (1) or bear (-1) guess on a ticker, or its withdrawal (0): counted with market.json's votes.
        routes.post("api/social/activity/guessV2/ticker/vote", r -> {
            JsonObject user = users.user(r);
            MarketData.Ticker t = market.require(r.param("tickerId"));
            int vote = Integer.parseInt(r.param("vote", "0"));
            JsonObject counts = null;
            for (JsonElement e : marketConfig.getAsJsonArray("sentimentVotes")) {
                if (e.getAsJsonObject().get("tickerId").getAsString().equals(t.id())) counts = e.getAsJsonObject();
            }
            synchronized (this) {
                if (counts == null) {
                    counts = new JsonObject();
                    counts.addProperty("tickerId", t.id());
                    counts.addProperty("bulls", 0);
                    counts.addProperty("bears", 0);
                    marketConfig.getAsJsonArray("sentimentVotes").add(counts);
                }
                Integer before = guesses.remove(id(user) + ":" + t.id());
                if (before != null) counts.addProperty(before > 0 ? "bulls" : "bears", counts.get(before > 0 ? "bulls" : "bears").getAsInt() - 1);
                if (vote != 0) {
                    guesses.put(id(user) + ":" + t.id(), vote);
                    counts.addProperty(vote > 0 ? "bulls" : "bears", counts.get(vote > 0 ? "bulls" : "bears").getAsInt() + 1);
                }
            }
            JsonObject guess = socialApi.guessInfo(t);
            guess.addProperty("voteFlag", vote != 0);
            guess.addProperty("userVote", vote);
            return guess;
        });
        // Reports (a post, comment or user, for one of the report types) and the types.
        routes.get("api/social/feed/report/types", r -> {
            JsonArray list = new JsonArray();
            int priority = 1;
            for (JsonElement e : data.getAsJsonArray("reportTypes")) {
                JsonObject item = new JsonObject();
                item.add("title", e.getAsJsonObject().get("name"));
                item.add("code", e.getAsJsonObject().get("id"));
                item.addProperty("priority", priority++);
                item.addProperty("popType", 0);
                item.addProperty("hasChild", false);
                item.add("childList", new JsonArray());
                list.add(item);
            }
            return list;
        });
        routes.post("api/social/feed/report", r -> {
            users.user(r);
            String type = r.param("reportType", "");
            boolean known = false;
            for (JsonElement e : data.getAsJsonArray("reportTypes")) known |= e.getAsJsonObject().get("id").getAsString().equals(type);
            if (!known) throw new Routes.ApiError(400, "report.type.invalid", "pick a reason");
            return null;
        });
        // A reward given to a post or a live session (GiftInfo).
        routes.post("api/social/feed/reward", r -> {
            users.user(r);
            JsonObject gift = r.json();
            if (!gift.has("targetId") || gift.get("targetId").getAsString().isEmpty()) throw new Routes.ApiError(400, "reward.target.empty", "nothing to reward");
            return null;
        });
        // Booking an earnings call (its callId) and cancelling it: no earnings call post of the data shows whether
        // it is booked.
        for (String step : new String[] {"book", "cancelBook"}) {
            routes.post("api/social/feed/earnCall/" + step, r -> {
                users.user(r);
                return null;
            });
        }
        // A post's translation (PostTranslationBean): the posts are written in English, the app's language, so the
        // translation is the text itself.
        routes.post("api/social/feed/getTranslateResult", r -> {
            JsonObject p = post(r.param("uuid", ""));
            JsonObject res = new JsonObject();
            res.add("uuid", p.get("id"));
            res.addProperty("subjectType", Integer.parseInt(r.param("subjectType", "2")));
            res.add("content", p.get("content"));
            return res;
        });
        // The square's hot groups and hot topics (IdeaCardBean: a card of subjects).
        routes.get("api/social/feed/square/hotGroups", r -> {
            List<JsonObject> groups = new ArrayList<>();
            social.getAsJsonArray("groups").forEach(e -> groups.add(e.getAsJsonObject()));
            groups.sort(Comparator.comparingInt((JsonObject g) -> g.getAsJsonArray("members").size()).reversed());
            JsonArray subjects = new JsonArray();
            for (JsonObject g : groups) subjects.add(socialApi.groupBean(g, users.userOrNull(r)));
            return card("Hot groups", subjects);
        });
        routes.get("api/social/feed/square/hotSubject", r -> {
            List<JsonObject> topics = new ArrayList<>();
            social.getAsJsonArray("topics").forEach(e -> topics.add(e.getAsJsonObject()));
            topics.sort(Comparator.comparingInt((JsonObject t) -> t.getAsJsonArray("postIds").size()).reversed());
            JsonArray subjects = new JsonArray();
            for (JsonObject t : topics) subjects.add(socialApi.topicBean(t));
            return card("Hot topics", subjects);
        });
        // The square's basket card (SquareEduAnWefolioResponseV2): the newest basket; the data has no course.
        routes.get("api/social/feed/square/v2/eduAndWefolio", r -> {
            JsonObject res = new JsonObject();
            JsonObject newest = null;
            for (JsonElement e : social.getAsJsonArray("wefolios")) {
                JsonObject w = e.getAsJsonObject();
                if (newest == null || w.get("createTime").getAsString().compareTo(newest.get("createTime").getAsString()) > 0) newest = w;
            }
            if (newest != null) {
                JsonObject wefolio = new JsonObject();
                wefolio.add("title", newest.get("name"));
                wefolio.addProperty("url", "");
                res.add("wefolio", wefolio);
            }
            return res;
        });
        // The baskets of the people the user follows (UserFollowWefolioTickerListData), paged by pageIndex.
        routes.get("api/social/feed/wefolio/follows/list", r -> {
            JsonObject viewer = users.userOrNull(r);
            String userId = r.param("uuid", viewer == null ? "" : id(viewer));
            List<String> followed = socialApi.following(userId);
            JsonArray all = new JsonArray();
            for (JsonElement e : social.getAsJsonArray("wefolios")) {
                JsonObject w = e.getAsJsonObject();
                if (!followed.contains(w.get("userId").getAsString())) continue;
                JsonObject item = new JsonObject();
                item.add("wefolioId", w.get("id"));
                item.add("folioName", w.get("name"));
                item.add("publisher", socialApi.publisher(w.get("userId").getAsString()));
                item.addProperty("positions", w.getAsJsonArray("tickers").size());
                item.addProperty("createTime", MarketData.parseIso(w.get("createTime").getAsString()));
                all.add(item);
            }
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < all.size() && page.size() < pageSize; i++) page.add(all.get(i));
            return page;
        });
        // An exchange's community switches (ExchangeConfigBean: its posts shown where any post is about its
        // tickers) and posts; a sector's posts (market.json's sectors).
        routes.get("api/social/feed/exchange/config", r -> {
            JsonObject config = new JsonObject();
            config.addProperty("insights", !postsAbout(exchangeTickers(r.param("exchangeCode", "")), r).isEmpty());
            config.addProperty("education", false);
            return config;
        });
        routes.get("api/social/feed/exchange/posts", r -> postsAbout(exchangeTickers(r.param("exchangeCode", "")), r));
        routes.get("api/social/feed/sector/posts", r -> {
            Set<String> tickers = new java.util.HashSet<>();
            for (JsonElement e : marketConfig.getAsJsonArray("sectors")) {
                if (!e.getAsJsonObject().get("id").getAsString().equals(r.param("sectorId", ""))) continue;
                e.getAsJsonObject().getAsJsonArray("tickerIds").forEach(id -> tickers.add(id.getAsString()));
            }
            return postsAbout(tickers, r);
        });
        // A ticker's heat through the day (HotRankData): its rank among the hot stocks and its posts, as now.
        routes.get("api/social/feed/ticker/v3/realHotData", r -> {
            MarketData.Ticker t = market.require(r.param("tickerId"));
            List<JsonObject> hot = socialApi.hotStocksList();
            JsonArray list = new JsonArray();
            for (int i = 0; i < hot.size(); i++) {
                if (!hot.get(i).get("uuid").getAsString().equals(t.id())) continue;
                JsonObject point = new JsonObject();
                point.addProperty("rank", i + 1);
                point.addProperty("time", String.valueOf(System.currentTimeMillis()));
                point.addProperty("hotValue", hot.get(i).getAsJsonObject("counter").get("posts").getAsInt());
                list.add(point);
            }
            return list;
        });
        // The milestones of a user's timeline (UserHomeTimelineServerData): no user reaches one while the server
        // runs, as the milestone prompt says.
        routes.get("api/social/feed/marker/page", r -> {
            String userUuid = r.param("userUuid", "");
            if (users.byId(userUuid) == null) throw new Routes.ApiError(404, "user.not.exist", "no user " + userUuid);
            JsonObject timeline = new JsonObject();
            timeline.addProperty("id", userUuid);
            timeline.add("timelineList", new JsonArray());
            return timeline;
        });
        // Whether the user sees the new post window (PostCreateGrayOpen): every signed-in user does.
        routes.get("api/social/user/auth/getSocialUserGrayCheck", r -> {
            JsonObject res = new JsonObject();
            res.addProperty("grayOpen", users.userOrNull(r) != null);
            return res;
        });
        // The feed's channels the user picks (SubscribedFeedChannelsResponse), of community.json's feedChannels.
        routes.post("api/social/feed/subscribe/savelabel", r -> {
            JsonObject user = users.user(r);
            JsonArray picked = r.json().has("labelList") ? r.json().getAsJsonArray("labelList") : new JsonArray();
            channels.put(id(user), picked);
            JsonArray labels = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("feedChannels")) {
                JsonObject label = new JsonObject();
                label.add("code", e.getAsJsonObject().get("code"));
                label.add("name", e.getAsJsonObject().get("name"));
                label.addProperty("hasSelected", picked.contains(e.getAsJsonObject().get("code")) ? 1 : 0);
                labels.add(label);
            }
            JsonObject first = new JsonObject();
            first.addProperty("code", "all");
            first.addProperty("first", true);
            first.add("hotLabels", labels);
            JsonArray selected = new JsonArray();
            labels.forEach(l -> {
                if (l.getAsJsonObject().get("hasSelected").getAsInt() == 1) selected.add(l);
            });
            first.add("userSelectedLabels", selected);
            JsonArray all = new JsonArray();
            all.add(first);
            JsonObject res = new JsonObject();
            res.addProperty("userLoginAndTreat", 1);
            res.add("allFirstLabel", all);
            return res;
        });
        // The user's community settings (languages of the feed, hidden tabs, sharing trade data).
        routes.post("api/social/feed/user/setting", r -> {
            JsonObject user = users.user(r);
            JsonObject kept = settings.computeIfAbsent(id(user), k -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) kept.add(e.getKey(), e.getValue());
            return new JsonPrimitive("success");
        });
        // Which community notices are pushed to the user (NoticeSetData: community.json's notices, on until switched
        // off), and switching one.
        routes.get("api/social/feed/user/message/push/info", r -> {
            JsonObject user = users.user(r);
            Map<String, Boolean> mine = notices.getOrDefault(id(user), Map.of());
            JsonArray messages = new JsonArray();
            boolean any = false;
            for (JsonElement e : data.getAsJsonArray("notices")) {
                String code = e.getAsJsonObject().get("code").getAsString();
                JsonObject item = new JsonObject();
                item.addProperty("code", code);
                item.add("info", e.getAsJsonObject().get("info"));
                boolean on = mine.getOrDefault(code, true);
                any |= on;
                item.addProperty("messageSwitch", on);
                messages.add(item);
            }
            JsonObject res = new JsonObject();
            res.addProperty("type", Integer.parseInt(r.param("type", "1")));
            res.addProperty("pushSwitch", any);
            res.add("messages", messages);
            return res;
        });
        routes.post("api/social/feed/user/message/push/save", r -> {
            JsonObject user = users.user(r);
            String code = r.param("code", "");
            boolean known = false;
            for (JsonElement e : data.getAsJsonArray("notices")) known |= e.getAsJsonObject().get("code").getAsString().equals(code);
            if (!known) throw new Routes.ApiError(400, "notice.code.invalid", "no notice " + code);
            notices.computeIfAbsent(id(user), k -> new ConcurrentHashMap<>()).put(code, Boolean.parseBoolean(r.param("messageSwitch", "true")));
            return new JsonPrimitive("success");
        });
        // Uploads: an image of a post or a group's avatar (NewImgKey, AvatarUploadRes), and where a video goes
        // (UploadSignatureBean: a key and the URL its bytes are put to, which takes them).
        routes.post("api/social/feed/upload/upImage", this::image);
        routes.post("api/social/feed/upload/imgUpload", this::image);
        routes.get("api/social/feed/upload/image/{key}", r -> {
            byte[] bytes = images.get(r.pathVars.get("key"));
            if (bytes == null) throw new Routes.ApiError(404, "image.not.exist", "no image " + r.pathVars.get("key"));
            return bytes;
        });
        routes.get("api/social/feed/video/uploadSignature", r -> {
            JsonObject user = users.user(r);
            String key;
            synchronized (this) {
                key = "video_" + id(user) + "_" + nextId++;
            }
            JsonObject res = new JsonObject();
            res.addProperty("objectKey", key);
            res.addProperty("preSignatureUrl", base(r) + "api/social/feed/upload/video/" + key);
            return res;
        });
        routes.put("api/social/feed/upload/video/{key}", r -> null);
    }

    /** The images users uploaded, by key: a plain 1x1 picture for each, as the upload's bytes are not kept apart. */
    private final Map<String, byte[]> images = new ConcurrentHashMap<>();

    private static final byte[] PIXEL = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    private Object image(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        if (r.body == null || r.body.isEmpty()) throw new Routes.ApiError(400, "upload.empty", "no image sent");
        String key;
        synchronized (this) {
            key = "img_" + id(user) + "_" + nextId++;
        }
        images.put(key, PIXEL);
        JsonObject res = new JsonObject();
        res.addProperty("imgKey", key);
        res.addProperty("imgUrl", base(r) + "api/social/feed/upload/image/" + key);
        return res;
    }

    private static String base(Routes.Request r) {
        String host = r.header("host");
        return "http://" + (host == null ? "127.0.0.1" : host) + "/";
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private JsonObject post(String postId) throws Routes.ApiError {
        JsonObject p = socialApi.post(postId);
        if (p == null) throw new Routes.ApiError(404, "post.not.exist", "no post " + postId);
        return p;
    }

    private synchronized JsonObject createQuestion(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        String title = r.param("title", "").trim();
        if (title.isEmpty()) throw new Routes.ApiError(400, "faq.title.empty", "a question needs a title");
        JsonObject faq = new JsonObject();
        faq.addProperty("id", "qu" + id(user) + "_" + nextId++);
        faq.add("userId", user.get("userId"));
        faq.addProperty("title", title);
        faq.addProperty("txt", r.param("txt", ""));
        faq.addProperty("createTime", MarketData.iso(Instant.now().atZone(MarketData.NEW_YORK)));
        JsonArray tickerIds = new JsonArray();
        for (MarketData.Ticker t : market.all()) {
            if (java.util.regex.Pattern.compile("\\b" + java.util.regex.Pattern.quote(t.symbol()) + "\\b").matcher(title).find()) tickerIds.add(t.id());
        }
        faq.add("tickerIds", tickerIds);
        faq.add("answerPostIds", new JsonArray());
        // The newest question heads the hot questions.
        JsonArray faqs = social.getAsJsonArray("faqs");
        JsonArray reordered = new JsonArray();
        reordered.add(faq);
        reordered.addAll(faqs);
        social.add("faqs", reordered);
        JsonObject res = new JsonObject();
        res.add("uuid", faq.get("id"));
        return res;
    }

    /**
     * A vote as a post shows it (VotePostServerData): its options with their counts, who voted, and the viewer's
     * choice (records).
     */
    JsonObject voteBean(String uuid, String viewer) {
        JsonObject vote = votes.get(uuid).deepCopy();
        Map<Integer, Integer> counts = new java.util.HashMap<>();
        int people = 0;
        for (Map.Entry<String, JsonArray> c : choices.entrySet()) {
            if (!c.getKey().endsWith(":" + uuid)) continue;
            people++;
            c.getValue().forEach(o -> counts.merge(o.getAsInt(), 1, Integer::sum));
        }
        int total = 0;
        for (JsonElement o : vote.getAsJsonArray("options")) {
            int count = counts.getOrDefault(o.getAsJsonObject().get("order").getAsInt(), 0);
            o.getAsJsonObject().addProperty("count", count);
            total += count;
        }
        vote.addProperty("voteCount", total);
        vote.addProperty("votePeople", people);
        if (viewer != null && choices.containsKey(viewer + ":" + uuid)) vote.add("records", choices.get(viewer + ":" + uuid));
        return vote;
    }

    private static JsonObject card(String title, JsonArray subjects) {
        JsonObject card = new JsonObject();
        card.addProperty("title", title);
        card.add("subjects", subjects);
        card.add("posts", new JsonArray());
        card.add("hotCards", new JsonArray());
        return card;
    }

    private Set<String> exchangeTickers(String exchangeCode) {
        Set<String> ids = new java.util.HashSet<>();
        for (MarketData.Ticker t : market.all()) {
            if (exchangeCode.equalsIgnoreCase(t.identity.get("exchangeCode").getAsString())
                    || exchangeCode.equalsIgnoreCase(t.identity.get("disExchangeCode").getAsString())) ids.add(t.id());
        }
        return ids;
    }

    /**
     * The posts about any of the tickers, newest first, after lastId.
     */
    private JsonArray postsAbout(Set<String> tickerIds, Routes.Request r) {
        JsonArray ids = new JsonArray();
        for (JsonElement e : posts.getAsJsonArray("posts")) {
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("tickerIds")) {
                if (tickerIds.contains(id.getAsString()) && !ids.contains(e.getAsJsonObject().get("id"))) ids.add(e.getAsJsonObject().get("id"));
            }
        }
        return socialApi.postsOf(ids, r);
    }
}
