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
 * Replacement server for the app's own APIs: making and running groups (GroupApiInterface beyond what SocialApi
 * serves): the kinds of group and each kind's groups, creating a group and editing it, its members and
 * administrators, the owner's messages about it, a member's hiding of a group, taking a post off a group, the
 * groups a user posted in, the groups a new post's text is about, and the group cards of the feed and of a ticker.
 * Groups are social.json's (the categories data/community.json's); what the users change is kept in memory.
 */
public class GroupApi {

    private final MarketData market;
    private final JsonObject social;
    private final JsonObject posts;
    private final UserApi users;
    private final SocialApi socialApi;
    private final CommunityApi community;
    private final JsonArray categories;
    /** The groups each user hid (blockGroup), by user id. */
    private final Map<String, Set<String>> hidden = new ConcurrentHashMap<>();
    /** The messages about each group's changes (GroupActionRecord), by group id. */
    private final Map<String, List<JsonObject>> records = new ConcurrentHashMap<>();
    /** When each member joined a group that a user created here ("groupId:userId"). */
    private final Map<String, Long> joined = new ConcurrentHashMap<>();
    private int nextId = 1;

    public GroupApi(MarketData market, JsonObject social, JsonObject posts, UserApi users, SocialApi socialApi, CommunityApi community,
                    JsonObject data) {
        this.community = community;
        this.market = market;
        this.social = social;
        this.posts = posts;
        this.users = users;
        this.socialApi = socialApi;
        this.categories = data.getAsJsonArray("groupCategories");
    }

    public void register(Routes routes) {
        // The kinds of group (GroupCategory).
        routes.get("api/social/feed/group/category/dict", r -> categories);
        // One kind's groups (GroupBean), most members first, after the group lastRank.
        routes.get("api/social/feed/group/categoryList", r -> {
            String name = categoryName(r.param("categoryUuid", ""));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : groups()) {
                if (e.getAsJsonObject().get("category").getAsString().equals(name)) list.add(e.getAsJsonObject());
            }
            list.sort(Comparator.comparingInt((JsonObject g) -> g.getAsJsonArray("members").size()).reversed());
            return page(list, r.param("lastRank", ""), Integer.parseInt(r.param("pageSize", "20")), users.userOrNull(r));
        });
        routes.post("api/social/feed/group/create", this::create);
        routes.post("api/social/feed/group/update", this::update);
        // A group's members (GroupMemberList), the owner and administrators first, paged by pageIndex.
        routes.post("api/social/feed/group/user/list", r -> {
            JsonObject body = r.json();
            JsonObject g = group(body.has("param") ? body.getAsJsonObject("param").get("groupUuid").getAsString() : "");
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            List<JsonObject> rows = new ArrayList<>();
            for (String member : socialApi.members(g)) rows.add(member(g, member));
            rows.sort(Comparator.comparingInt((JsonObject m) -> Integer.parseInt(m.get("identity").getAsString())));
            JsonArray page = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < rows.size() && page.size() < pageSize; i++) page.add(rows.get(i));
            JsonObject list = new JsonObject();
            list.addProperty("total", rows.size());
            list.add("rows", page);
            return list;
        });
        // The owner and administrators (GroupMemberBean).
        routes.get("api/social/feed/group/user/manager/list", r -> {
            JsonObject g = group(r.param("uuid", ""));
            JsonArray list = new JsonArray();
            for (String member : socialApi.members(g)) {
                int identity = socialApi.identity(g, users.byId(member));
                if (identity != 1 && identity != 2) continue;
                JsonObject user = users.byId(member);
                JsonObject bean = new JsonObject();
                bean.addProperty("userUuid", member);
                bean.add("nickName", user.get("nickName"));
                bean.add("avatarUrl", user.get("avatarUrl"));
                list.add(bean);
            }
            return list;
        });
        routes.post("api/social/feed/group/user/manageUser", this::manageUser);
        // A user hides a group from the feed's group cards (direction 1) or shows it again (-1).
        routes.post("api/social/feed/group/user/blockGroup", r -> {
            JsonObject user = users.user(r);
            String groupId = group(r.param("uuid", "")).get("groupId").getAsString();
            Set<String> mine = hidden.computeIfAbsent(user.get("userId").getAsString(), k -> ConcurrentHashMap.newKeySet());
            if ("-1".equals(r.param("direction", "1"))) mine.remove(groupId); else mine.add(groupId);
            return null;
        });
        // The owner or an administrator takes a post off the group (any action but 0; 0 puts it back).
        routes.post("api/social/feed/group/postMng", r -> {
            JsonObject user = users.user(r);
            JsonObject g = group(r.param("groupUuid", ""));
            int identity = socialApi.identity(g, user);
            if (identity != 1 && identity != 2) throw new Routes.ApiError(403, "group.no.permission", "only the group's managers may do this");
            String postId = r.param("postUuid", "");
            JsonArray ids = g.getAsJsonArray("postIds");
            synchronized (g) {
                if ("0".equals(r.param("action", "1"))) {
                    if (!ids.contains(new JsonPrimitive(postId))) ids.add(postId);
                } else {
                    ids.remove(new JsonPrimitive(postId));
                }
            }
            return new JsonPrimitive(1);
        });
        // The owner's messages about the group (GroupMsgRes): what was done to it, newest first; none unread.
        routes.get("api/social/feed/group/administrator/msg/checkPoint", r -> {
            group(r.param("groupUuid", ""));
            JsonObject res = new JsonObject();
            res.addProperty("hasPoint", false);
            return res;
        });
        routes.post("api/social/feed/group/administrator/msg/list", r -> {
            JsonObject body = r.json();
            JsonObject g = group(body.has("param") ? body.getAsJsonObject("param").get("groupUuid").getAsString() : "");
            List<JsonObject> all = new ArrayList<>(records.getOrDefault(g.get("groupId").getAsString(), new ArrayList<>()));
            java.util.Collections.reverse(all);
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "15")));
            JsonArray rows = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < all.size() && rows.size() < pageSize; i++) rows.add(all.get(i));
            JsonObject res = new JsonObject();
            res.addProperty("total", all.size());
            res.add("rows", rows);
            return res;
        });
        // The groups the user posted in, the latest first.
        routes.get("api/social/feed/group/user/posted/list", r -> {
            JsonObject user = users.user(r);
            List<JsonObject> list = new ArrayList<>();
            Map<String, Long> latest = new java.util.HashMap<>();
            for (JsonElement e : groups()) {
                JsonObject g = e.getAsJsonObject();
                for (JsonElement id : g.getAsJsonArray("postIds")) {
                    JsonObject p = post(id.getAsString());
                    if (p == null || !p.get("userId").getAsString().equals(user.get("userId").getAsString())) continue;
                    latest.merge(g.get("groupId").getAsString(), MarketData.parseIso(p.get("createTime").getAsString()), Math::max);
                }
                if (latest.containsKey(g.get("groupId").getAsString())) list.add(g);
            }
            list.sort(Comparator.comparingLong((JsonObject g) -> latest.get(g.get("groupId").getAsString())).reversed());
            JsonArray out = new JsonArray();
            int size = Integer.parseInt(r.param("pageSize", "20"));
            for (JsonObject g : list) if (out.size() < size) out.add(bean(g, user));
            return out;
        });
        // The groups a new post's text is about (its name, or a ticker of the group named by symbol), the user's
        // own groups first.
        routes.post("api/social/feed/group/post/content/association", r -> {
            JsonObject user = users.userOrNull(r);
            String text = r.param("txt", "").toLowerCase();
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement e : groups()) {
                JsonObject g = e.getAsJsonObject();
                boolean about = !text.isEmpty() && text.contains(g.get("name").getAsString().toLowerCase());
                for (JsonElement id : g.getAsJsonArray("tickerIds")) {
                    MarketData.Ticker t = market.get(id.getAsString());
                    about |= t != null && java.util.regex.Pattern.compile("\\b" + java.util.regex.Pattern.quote(t.symbol().toLowerCase()) + "\\b").matcher(text).find();
                }
                if (about) list.add(g);
            }
            list.sort(Comparator.comparingInt((JsonObject g) -> user != null && socialApi.members(g).contains(user.get("userId").getAsString()) ? 0 : 1));
            JsonArray out = new JsonArray();
            for (JsonObject g : list) out.add(bean(g, user));
            return out;
        });
        // The feed's group cards (GroupPostRank): each of the user's groups not hidden with its newest posts.
        routes.get("api/social/feed/group/channel/posts", r -> {
            JsonObject user = users.user(r);
            Set<String> mine = hidden.getOrDefault(user.get("userId").getAsString(), Set.of());
            JsonArray out = new JsonArray();
            for (JsonElement e : groups()) {
                JsonObject g = e.getAsJsonObject();
                if (!socialApi.members(g).contains(user.get("userId").getAsString()) || mine.contains(g.get("groupId").getAsString())) continue;
                out.add(card(g, null, user, r));
            }
            return out;
        });
        // A ticker's group cards: the groups about it (their tickers or their posts') with their posts about it,
        // after the card lastRankId.
        routes.get("api/social/feed/ticker/group/posts", r -> {
            String tickerId = market.require(r.param("tickerId")).id();
            JsonObject user = users.userOrNull(r);
            String lastRankId = r.param("lastRankId", "");
            int size = Integer.parseInt(r.param("size", "10"));
            boolean started = lastRankId.isEmpty();
            JsonArray out = new JsonArray();
            for (JsonElement e : groups()) {
                JsonObject g = e.getAsJsonObject();
                JsonObject card = card(g, tickerId, user, r);
                boolean about = g.getAsJsonArray("tickerIds").contains(new JsonPrimitive(tickerId)) || card.getAsJsonArray("posts").size() > 0;
                if (!about) continue;
                if (!started) {
                    started = g.get("groupId").getAsString().equals(lastRankId);
                    continue;
                }
                if (out.size() < size) out.add(card);
            }
            return out;
        });
    }

    private JsonArray groups() {
        return social.getAsJsonArray("groups");
    }

    private JsonObject group(String groupId) throws Routes.ApiError {
        for (JsonElement e : groups()) {
            if (e.getAsJsonObject().get("groupId").getAsString().equals(groupId)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "subject.not.exist", "no group " + groupId);
    }

    private JsonObject post(String postId) {
        for (JsonElement e : posts.getAsJsonArray("posts")) {
            if (e.getAsJsonObject().get("id").getAsString().equals(postId)) return e.getAsJsonObject();
        }
        return null;
    }

    private String categoryName(String uuid) {
        for (JsonElement c : categories) {
            if (c.getAsJsonObject().get("uuid").getAsString().equals(uuid)) return c.getAsJsonObject().get("categoryName").getAsString();
        }
        return "";
    }

    private String categoryUuid(String name) {
        for (JsonElement c : categories) {
            if (c.getAsJsonObject().get("categoryName").getAsString().equals(name)) return c.getAsJsonObject().get("uuid").getAsString();
        }
        return "";
    }

    /**
     * A group as the app reads it (GroupBean), with its rank id, its kind's uuid, its policy and avatar.
     */
    private JsonObject bean(JsonObject g, JsonObject viewer) {
        JsonObject bean = socialApi.groupBean(g, viewer);
        bean.add("rankId", g.get("groupId"));
        bean.getAsJsonObject("category").addProperty("uuid", categoryUuid(g.get("category").getAsString()));
        bean.addProperty("groupPolicy", g.has("policy") ? g.get("policy").getAsInt() : 1);
        JsonObject image = new JsonObject();
        image.add("url", g.get("avatar"));
        bean.getAsJsonObject("content").add("titleImage", image);
        return bean;
    }

    private JsonArray page(List<JsonObject> list, String lastRank, int size, JsonObject viewer) {
        boolean started = lastRank.isEmpty();
        JsonArray out = new JsonArray();
        for (JsonObject g : list) {
            if (!started) {
                started = g.get("groupId").getAsString().equals(lastRank);
                continue;
            }
            if (out.size() < size) out.add(bean(g, viewer));
        }
        return out;
    }

    /**
     * A group card: the group and its three newest posts (those about the ticker when one is given).
     */
    private JsonObject card(JsonObject g, String tickerId, JsonObject viewer, Routes.Request r) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement id : g.getAsJsonArray("postIds")) {
            JsonObject p = post(id.getAsString());
            if (p != null && (tickerId == null || p.getAsJsonArray("tickerIds").contains(new JsonPrimitive(tickerId)))) list.add(p);
        }
        list.sort(Comparator.comparingLong((JsonObject p) -> MarketData.parseIso(p.get("createTime").getAsString())).reversed());
        JsonArray postBeans = new JsonArray();
        for (JsonObject p : list) {
            if (postBeans.size() < 3) postBeans.add(community.postBean(p, viewer == null ? null : viewer.get("userId").getAsString()));
        }
        JsonObject card = new JsonObject();
        card.add("rankId", g.get("groupId"));
        card.add("group", bean(g, viewer));
        card.add("posts", postBeans);
        return card;
    }

    private JsonObject member(JsonObject g, String userId) {
        JsonObject user = users.byId(userId);
        JsonObject m = new JsonObject();
        m.addProperty("userUuid", userId);
        m.addProperty("identity", String.valueOf(socialApi.identity(g, user)));
        m.addProperty("groupUuid", g.get("groupId").getAsString());
        m.addProperty("blocked", "0");
        long thumbs = 0;
        for (JsonElement id : g.getAsJsonArray("postIds")) {
            JsonObject p = post(id.getAsString());
            if (p != null && p.get("userId").getAsString().equals(userId)) thumbs += p.get("likes").getAsLong();
        }
        m.addProperty("thumbUps", String.valueOf(thumbs));
        Long since = joined.get(g.get("groupId").getAsString() + ":" + userId);
        if (since != null) m.addProperty("createTime", String.valueOf(since));
        if (user != null) {
            m.add("nickname", user.get("nickName"));
            m.add("avatarUrl", user.get("avatarUrl"));
        }
        return m;
    }

    private void record(JsonObject g, String actionType, String title, String msg) {
        JsonObject rec = new JsonObject();
        long now = System.currentTimeMillis();
        rec.addProperty("id", nextId++);
        rec.add("groupUuid", g.get("groupId"));
        rec.addProperty("actionType", actionType);
        rec.addProperty("title", title);
        rec.addProperty("msg", msg);
        rec.addProperty("createTime", String.valueOf(now));
        rec.addProperty("updateTime", String.valueOf(now));
        records.computeIfAbsent(g.get("groupId").getAsString(), k -> new java.util.concurrent.CopyOnWriteArrayList<>()).add(rec);
    }

    /**
     * A new group (GroupInfo) of the signed-in user, its owner and first member: a title no other group has, a
     * policy (1 open, 2 by approval) and a kind.
     */
    private synchronized JsonObject create(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        String title = r.param("title", "").trim();
        if (title.isEmpty()) throw new Routes.ApiError(400, "group.title.empty", "a group needs a name");
        for (JsonElement e : groups()) {
            if (e.getAsJsonObject().get("name").getAsString().equalsIgnoreCase(title)) {
                throw new Routes.ApiError(400, "group.title.exist", "a group of that name exists");
            }
        }
        String category = categoryName(r.param("categoryUuid", ""));
        if (category.isEmpty()) throw new Routes.ApiError(400, "group.category.invalid", "pick the group's kind");
        String me = user.get("userId").getAsString();
        JsonObject g = new JsonObject();
        g.addProperty("groupId", "gu" + me + "_" + nextId++);
        g.addProperty("name", title);
        g.addProperty("desc", r.param("introduction", ""));
        g.addProperty("avatar", r.param("avatarUrl", ""));
        g.addProperty("ownerId", me);
        JsonArray members = new JsonArray();
        members.add(me);
        g.add("members", members);
        g.addProperty("category", category);
        g.addProperty("policy", Integer.parseInt(r.param("policy", "1")));
        g.add("tickerIds", new JsonArray());
        g.add("postIds", new JsonArray());
        groups().add(g);
        joined.put(g.get("groupId").getAsString() + ":" + me, System.currentTimeMillis());
        record(g, "create", "Group created", title);
        JsonObject info = new JsonObject();
        info.add("uuid", g.get("groupId"));
        info.addProperty("title", title);
        info.add("avatarUrl", g.get("avatar"));
        info.add("policy", g.get("policy"));
        info.addProperty("status", 1);
        info.addProperty("categoryUuid", r.param("categoryUuid", ""));
        return info;
    }

    /**
     * The owner changes the group's introduction, policy, kind or avatar (those sent).
     */
    private synchronized Object update(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        JsonObject g = group(r.param("uuid", ""));
        if (socialApi.identity(g, user) != 1) throw new Routes.ApiError(403, "group.no.permission", "only the group's owner may edit it");
        if (r.param("introduction") != null) {
            g.addProperty("desc", r.param("introduction"));
            record(g, "introduction", "Introduction changed", r.param("introduction"));
        }
        if (r.param("policy") != null) {
            g.addProperty("policy", Integer.parseInt(r.param("policy")));
            record(g, "policy", "Joining policy changed", r.param("policy"));
        }
        if (r.param("categoryUuid") != null) {
            String category = categoryName(r.param("categoryUuid"));
            if (category.isEmpty()) throw new Routes.ApiError(400, "group.category.invalid", "pick the group's kind");
            g.addProperty("category", category);
            record(g, "category", "Category changed", category);
        }
        if (r.param("avatarUrl") != null) {
            g.addProperty("avatar", r.param("avatarUrl"));
            record(g, "avatar", "Avatar changed", "");
        }
        return null;
    }

    /**
     * The owner (or an administrator, for members) makes a member an administrator (2) or a plain member (3),
     * blacklists (4) or removes (5) them.
     */
    private synchronized Object manageUser(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        JsonObject g = group(r.param("groupUuid", ""));
        String target = r.param("userUuid", "");
        int mine = socialApi.identity(g, user);
        int theirs = socialApi.identity(g, users.byId(target));
        int identity = Integer.parseInt(r.param("identity", "3"));
        boolean allowed = mine == 1 || (mine == 2 && theirs == 3 && identity >= 4);
        if (!allowed || theirs == 1) throw new Routes.ApiError(403, "group.no.permission", "only the group's managers may do this");
        if (!g.has("admins")) g.add("admins", new JsonArray());
        JsonArray admins = g.getAsJsonArray("admins");
        admins.remove(new JsonPrimitive(target));
        if (identity == 2) admins.add(target);
        if (identity >= 4) {
            g.getAsJsonArray("members").remove(new JsonPrimitive(target));
            JsonObject u = users.byId(target);
            record(g, identity == 4 ? "blacklist" : "remove", identity == 4 ? "Member blacklisted" : "Member removed",
                    u == null ? target : u.get("nickName").getAsString());
        }
        return null;
    }
}
