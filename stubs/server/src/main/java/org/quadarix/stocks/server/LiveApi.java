// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Replacement server for the app's own APIs: live sessions beyond the square (SocialApiInterfaceV7's live calls): a
 * streamer starts and stops a session, a viewer opens its channel, subscribes to it, likes it and writes in its chat,
 * the live state of users and the feed's live card; the sessions of social.json and those started while the server
 * runs (added to them). Likes and chat messages are counted in memory.
 */
public class LiveApi {

    private final JsonObject social;
    private final UserApi users;
    private final SocialApi socialApi;
    private final Map<String, AtomicInteger> thumbs = new ConcurrentHashMap<>();
    private final Map<String, AtomicInteger> bullets = new ConcurrentHashMap<>();
    /** The viewers who opened each session's channel, by session id. */
    private final Map<String, Set<String>> audience = new ConcurrentHashMap<>();
    private int nextId = 8100;

    public LiveApi(JsonObject social, UserApi users, SocialApi socialApi) {
        this.social = social;
        this.users = users;
        this.socialApi = socialApi;
    }

    public void register(Routes routes) {
        // The feed's live card (LiveFeedHotRank): the square's sessions.
        routes.get("api/social/feed/live/hotRank", r -> {
            JsonObject rank = new JsonObject();
            rank.add("list", socialApi.liveRank(r));
            return rank;
        });
        // A streamer's channel (LiveChannelResponse): the session asked for, else the streamer's live or next one.
        routes.get("api/social/live/channel", r -> {
            JsonObject session = session(r.param("userUuid", ""), r.param("sessionId", ""));
            JsonObject viewer = users.userOrNull(r);
            if (viewer != null) audience.computeIfAbsent(session.get("sessionId").getAsString(), k -> ConcurrentHashMap.newKeySet()).add(viewer.get("userId").getAsString());
            return channel(session, viewer);
        });
        // A streamer starts a session (LiveStartResponse): a new one, live from now.
        routes.post("api/social/live/start", r -> {
            JsonObject user = users.user(r);
            if (!socialApi.streamers().contains(user.get("userId").getAsString())) {
                throw new Routes.ApiError(403, "live.no.permission", "this user may not stream");
            }
            String title = r.param("channelName", "").trim();
            if (title.isEmpty()) throw new Routes.ApiError(400, "live.title.empty", "a session needs a title");
            JsonObject session = new JsonObject();
            synchronized (this) {
                session.addProperty("sessionId", String.valueOf(nextId++));
            }
            session.add("userId", user.get("userId"));
            session.addProperty("tickerId", "");
            session.addProperty("title", title);
            session.addProperty("desc", r.param("liveDesc", ""));
            session.addProperty("poster", r.param("livePoster", ""));
            session.addProperty("startTime", System.currentTimeMillis());
            sessions().add(session);
            JsonObject res = new JsonObject();
            res.addProperty("sessionId", session.get("sessionId").getAsInt());
            res.addProperty("bulletTopic", topic(session));
            res.addProperty("result", 1);
            res.addProperty("channelName", title);
            res.add("liveDesc", session.get("desc"));
            res.add("livePoster", session.get("poster"));
            res.addProperty("shareUrl", "");
            return res;
        });
        // The streamer stops the session (LiveEndInfo): how long it ran and what its viewers did.
        routes.get("api/social/live/stop", r -> {
            JsonObject user = users.user(r);
            JsonObject session = session("", r.param("sessionId", ""));
            if (!session.get("userId").getAsString().equals(user.get("userId").getAsString())) {
                throw new Routes.ApiError(403, "live.no.permission", "only its streamer stops a session");
            }
            long now = System.currentTimeMillis();
            if (!session.has("endTime")) session.addProperty("endTime", now);
            String id = session.get("sessionId").getAsString();
            long start = socialApi.liveStart(session);
            JsonObject end = new JsonObject();
            end.add("pushUserVo", userVo(session.get("userId").getAsString(), -1, user));
            end.addProperty("isPublisher", true);
            end.addProperty("liveStatus", -1);
            end.addProperty("liveStartTime", start);
            end.add("liveEndTime", session.get("endTime"));
            end.addProperty("liveDuration", Math.max(0, session.get("endTime").getAsLong() - start));
            end.addProperty("audienceCount", audience.getOrDefault(id, Set.of()).size());
            end.addProperty("bulletCount", bullets.getOrDefault(id, new AtomicInteger()).get());
            end.addProperty("thumbCount", thumbs.getOrDefault(id, new AtomicInteger()).get());
            return end;
        });
        // Whether users are live now (1), have a session coming (0) or none (-1), by user uuid.
        routes.get("api/social/live/status", r -> {
            long now = System.currentTimeMillis();
            JsonObject status = new JsonObject();
            for (String uuid : r.param("userUuids", "").split(",")) {
                String id = uuid.trim();
                if (id.isEmpty()) continue;
                int best = -1;
                for (JsonElement e : sessions()) {
                    JsonObject s = e.getAsJsonObject();
                    if (!s.get("userId").getAsString().equals(id)) continue;
                    int st = socialApi.liveStatus(s, now);
                    if (st == 1 || (st == 0 && best == -1)) best = st;
                }
                status.addProperty(id, best);
            }
            return status;
        });
        // A viewer subscribes to a streamer's session (action 1) or leaves it (-1); likes it; writes in its chat.
        routes.get("api/social/live/subscribe", r -> {
            users.user(r);
            session(r.param("userUuid", ""), r.param("sessionId", ""));
            return null;
        });
        routes.get("api/social/live/thumb", r -> {
            users.user(r);
            JsonObject session = session("", r.param("userUuid", ""));
            thumbs.computeIfAbsent(session.get("sessionId").getAsString(), k -> new AtomicInteger()).incrementAndGet();
            return null;
        });
        routes.post("api/social/live/sendBullet", r -> {
            users.user(r);
            JsonObject session = session("", r.param("sessionId", ""));
            if (socialApi.liveStatus(session, System.currentTimeMillis()) != 1) throw new Routes.ApiError(400, "live.not.live", "the session is not live");
            bullets.computeIfAbsent(session.get("sessionId").getAsString(), k -> new AtomicInteger()).incrementAndGet();
            return null;
        });
        // The chat topic of a ticker's live sessions (TopicBean).
        routes.get("api/social/live/bulletTopic", r -> {
            JsonObject topic = new JsonObject();
            topic.addProperty("topic", "live/ticker/" + r.param("tickerId", ""));
            return topic;
        });
    }

    private JsonArray sessions() {
        return social.getAsJsonObject("live").getAsJsonArray("sessions");
    }

    private static String topic(JsonObject session) {
        return "live/session/" + session.get("sessionId").getAsString();
    }

    /**
     * The session sessionId, else the streamer's live one, else their next one, else their latest.
     */
    private JsonObject session(String userUuid, String sessionId) throws Routes.ApiError {
        long now = System.currentTimeMillis();
        JsonObject found = null;
        for (JsonElement e : sessions()) {
            JsonObject s = e.getAsJsonObject();
            if (!sessionId.isEmpty()) {
                if (s.get("sessionId").getAsString().equals(sessionId)) return s;
                continue;
            }
            if (!s.get("userId").getAsString().equals(userUuid)) continue;
            int status = socialApi.liveStatus(s, now);
            if (found == null || status == 1 || (status == 0 && socialApi.liveStatus(found, now) == -1)) found = s;
        }
        if (found == null) throw new Routes.ApiError(404, "live.session.not.exist", "no live session " + sessionId + userUuid);
        return found;
    }

    private JsonObject userVo(String userId, int status, JsonObject viewer) {
        JsonObject vo = socialApi.publisher(userId);
        vo.addProperty("liveStatus", status);
        vo.addProperty("meFollow", viewer != null && socialApi.following(viewer.get("userId").getAsString()).contains(userId) ? 1 : 0);
        return vo;
    }

    private JsonObject channel(JsonObject session, JsonObject viewer) {
        int status = socialApi.liveStatus(session, System.currentTimeMillis());
        String id = session.get("sessionId").getAsString();
        JsonObject channel = new JsonObject();
        channel.addProperty("sessionId", Integer.parseInt(id));
        channel.add("channelName", session.get("title"));
        channel.add("liveDesc", session.has("desc") ? session.get("desc") : session.get("title"));
        channel.addProperty("bulletTopic", topic(session));
        channel.addProperty("liveStartTime", socialApi.liveStart(session));
        if (session.has("endTime")) channel.add("liveEndTime", session.get("endTime"));
        channel.addProperty("liveStatus", status);
        channel.addProperty("liveMode", 0);
        channel.add("userVo", userVo(session.get("userId").getAsString(), status, viewer));
        Set<String> watching = audience.getOrDefault(id, Set.of());
        channel.addProperty("audienceCount", watching.size());
        JsonArray list = new JsonArray();
        for (String u : watching) list.add(userVo(u, -1, viewer));
        channel.add("audienceList", list);
        return channel;
    }
}
