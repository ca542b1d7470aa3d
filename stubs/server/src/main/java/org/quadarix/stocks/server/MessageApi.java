// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the message centre (MessageFintechInterface): the
 * senders with each one's latest message and unread count, each sender's messages (times in epoch
 * milliseconds, as the message list reads them), the user's settings per sender, from
 * data/account.json. Other parts post to it ({@link #send}, a price
 * alert that fires); read marks and settings are kept in memory.
 */
public class MessageApi {

    private final JsonObject messages;
    private final UserApi users;
    /** "userId:messageId" of each message read. */
    private final java.util.Set<String> read = ConcurrentHashMap.newKeySet();
    /** userId -> msgType -> the user's settings (top, remind, email, reject). */
    private final Map<String, Map<String, JsonObject>> settings = new ConcurrentHashMap<>();
    /** "userId:deviceId" -> the push token the device uploaded. */
    private final Map<String, String> pushTokens = new ConcurrentHashMap<>();
    /** userId -> the watchlist tab's promotion switches (WatchlistConfigBean). */
    private final Map<String, JsonObject> watchlistConfigs = new ConcurrentHashMap<>();
    private long nextId;

    public MessageApi(JsonObject account, UserApi users) {
        this.messages = account.getAsJsonObject("messages");
        this.users = users;
        for (JsonElement e : messages.getAsJsonArray("items")) nextId = Math.max(nextId, e.getAsJsonObject().get("id").getAsLong());
    }

    /**
     * A new message from the sender msgType to the user, at createTime (as MarketData.iso writes it).
     */
    synchronized void send(String userId, int msgType, String title, String content, String createTime) {
        JsonObject m = new JsonObject();
        m.addProperty("id", ++nextId);
        m.addProperty("userId", userId);
        m.addProperty("msgType", msgType);
        m.addProperty("title", title);
        m.addProperty("content", content);
        m.addProperty("createTime", createTime);
        messages.getAsJsonArray("items").add(m);
    }

    public void register(Routes routes) {
        // MessageListItemBean: one row per sender.
        routes.get("api/operation/message/initpage", r -> {
            JsonObject user = users.user(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : messages.getAsJsonArray("senders")) {
                JsonObject sender = e.getAsJsonObject();
                String type = sender.get("msgType").getAsString();
                List<JsonObject> mine = of(user, type);
                JsonObject s = setting(user, type);
                JsonObject row = new JsonObject();
                row.add("roleName", sender.get("roleName"));
                row.add("roleDesc", sender.get("roleDesc"));
                row.addProperty("roleAvatar", "");
                row.add("catalog", sender.get("catalog"));
                row.add("msgType", sender.get("msgType"));
                if (!mine.isEmpty()) {
                    JsonObject last = mine.get(mine.size() - 1);
                    row.addProperty("msgCreateTime", String.valueOf(MarketData.parseIso(last.get("createTime").getAsString())));
                    row.add("msgContent", last.get("content"));
                }
                row.addProperty("msgUnreadNum", unread(user, mine));
                row.add("top", s.get("top"));
                row.add("remind", s.get("remind"));
                row.add("email", s.get("email"));
                row.add("reject", s.get("reject"));
                list.add(row);
            }
            return list;
        });
        // MessageConversationItemData: a sender's messages, newest first, before lastId; clear
        // marks them read.
        routes.get("api/operation/message/list", r -> {
            JsonObject user = users.user(r);
            List<JsonObject> mine = of(user, r.param("type", ""));
            String lastId = r.param("lastId", "");
            int size = Integer.parseInt(r.param("size", "20"));
            JsonArray list = new JsonArray();
            for (int i = mine.size() - 1; i >= 0 && list.size() < size; i--) {
                JsonObject m = mine.get(i);
                if (!lastId.isEmpty() && !"0".equals(lastId) && m.get("id").getAsLong() >= Long.parseLong(lastId)) continue;
                JsonObject item = new JsonObject();
                item.add("id", m.get("id"));
                item.add("type", m.get("msgType"));
                item.add("title", m.get("title"));
                item.add("content", m.get("content"));
                item.addProperty("createTime", String.valueOf(MarketData.parseIso(m.get("createTime").getAsString())));
                list.add(item);
                if (Boolean.parseBoolean(r.param("clear", "false"))) read.add(user.get("userId").getAsString() + ":" + m.get("id").getAsString());
            }
            return list;
        });
        routes.get("api/operation/message/getUnReadNum", r -> {
            JsonObject user = users.user(r);
            return unread(user, of(user, r.param("type", "")));
        });
        routes.get("api/operation/message/markAsRead", r -> {
            JsonObject user = users.user(r);
            for (JsonObject m : of(user, r.param("msgType", ""))) read.add(user.get("userId").getAsString() + ":" + m.get("id").getAsString());
            return new JsonObject();
        });
        routes.get("api/operation/message/clearUserUnReadNum", r -> {
            JsonObject user = users.user(r);
            for (JsonObject m : of(user, r.param("type", ""))) read.add(user.get("userId").getAsString() + ":" + m.get("id").getAsString());
            return null;
        });
        // A sender's settings (MessageTypeInfoData) and changing them.
        routes.get("api/operation/message/msgTypeInfo", r -> {
            JsonObject user = users.user(r);
            String type = r.param("type", "");
            JsonObject info = setting(user, type).deepCopy();
            for (JsonElement e : messages.getAsJsonArray("senders")) {
                JsonObject sender = e.getAsJsonObject();
                if (!sender.get("msgType").getAsString().equals(type)) continue;
                info.add("roleName", sender.get("roleName"));
                info.add("catalog", sender.get("catalog"));
            }
            info.addProperty("roleAvatar", "");
            return info;
        });
        routes.post("api/operation/message/setting", r -> {
            JsonObject user = users.user(r);
            JsonObject body = r.json();
            String type = body.has("msgType") ? body.get("msgType").getAsString() : "";
            JsonObject s = setting(user, type);
            for (String key : new String[]{"top", "remind", "email", "reject"}) {
                if (body.has(key)) s.add(key, body.get(key));
            }
            return null;
        });
        // Clearing a sender's conversation: the user's messages from it are gone.
        routes.get("api/operation/message/clearUserMsg", r -> {
            JsonObject user = users.user(r);
            List<JsonObject> mine = of(user, r.param("type", "-"));
            synchronized (this) {
                mine.forEach(m -> messages.getAsJsonArray("items").remove(m));
            }
            return null;
        });
        // A sender's quick replies (MessageConversationItemActionButtonData), from the data file's actions, and a tap
        // on one: the sender answers with the action's reply, a new message of the conversation
        // (MessageConversationItemData).
        routes.get("api/operation/message/actionButton", r -> {
            users.user(r);
            JsonArray list = new JsonArray();
            for (JsonElement e : messages.getAsJsonArray("actions")) {
                if (e.getAsJsonObject().get("msgType").getAsString().equals(r.param("type", ""))) list.add(actionButton(e.getAsJsonObject()));
            }
            return list;
        });
        routes.get("api/operation/message/actionButtonCallBack", r -> {
            JsonObject user = users.user(r);
            for (JsonElement e : messages.getAsJsonArray("actions")) {
                JsonObject action = e.getAsJsonObject();
                if (!action.get("id").getAsString().equals(r.param("id", ""))) continue;
                String createTime = MarketData.iso(java.time.ZonedDateTime.now(java.time.ZoneId.of("UTC")));
                send(user.get("userId").getAsString(), action.get("msgType").getAsInt(), action.get("content").getAsString(), action.get("reply").getAsString(), createTime);
                JsonObject item = new JsonObject();
                item.addProperty("id", nextId);
                item.add("type", action.get("msgType"));
                item.add("title", action.get("content"));
                item.add("content", action.get("reply"));
                item.addProperty("createTime", String.valueOf(MarketData.parseIso(createTime)));
                item.addProperty("fromButtonId", action.get("id").getAsString());
                return item;
            }
            throw new Routes.ApiError(400, "message.action.not.exist", "no such action " + r.param("id", ""));
        });
        // The push token of the user's device (or of a device with no one signed in).
        routes.get("api/operation/message/updateMsgClientToken", r -> {
            JsonObject user = users.userOrNull(r);
            pushTokens.put((user == null ? "" : user.get("userId").getAsString()) + ":" + r.param("deviceId", ""), r.param("msgToken", ""));
            return new com.google.gson.JsonPrimitive("success");
        });
        // The user's chances to draw a free stock (RewardsResponse; the red point of the menu tab), from the data file's
        // users (rewardChances).
        routes.get("api/oas/stockNote/queryChanceNum", r -> {
            JsonObject user = users.user(r);
            JsonObject result = new JsonObject();
            result.addProperty("chanceNum", user.has("rewardChances") ? user.get("rewardChances").getAsInt() : 0);
            return result;
        });
        // The watchlist's promotion pop-up (closeType 1) and banner (closeType 2) switched off (closeAction 1) or on.
        routes.get("api/urcs/v1/uconfig/get", r -> watchlistConfig(users.user(r)));
        routes.post("api/urcs/v1/uconfig/update", r -> {
            JsonObject config = watchlistConfig(users.user(r));
            String key = "1".equals(r.param("closeType")) ? "isClosePop" : "isCloseWatchlist";
            config.addProperty(key, Integer.parseInt(r.param("closeAction", "0")));
            return null;
        });
        routes.get("api/operation/message/userMessageStatCommon", r -> new JsonObject());
        // The price-alert channel switch (MessageSettingBean, messageType 2): on unless the user
        // rejects the price alerts sender.
        routes.get("api/operation/message/listUserSettings", r -> {
            JsonObject user = users.user(r);
            JsonArray list = new JsonArray();
            JsonObject alerts = new JsonObject();
            alerts.addProperty("messageType", 2);
            alerts.addProperty("status", setting(user, "2").get("reject").getAsInt() == 0 ? 1 : 0);
            list.add(alerts);
            JsonObject bean = new JsonObject();
            bean.addProperty("success", true);
            bean.addProperty("code", "200");
            bean.add("data", list);
            return bean;
        });
        routes.post("api/operation/message/updateMessageSettings", r -> {
            JsonObject user = users.user(r);
            JsonElement body = r.jsonBody();
            List<JsonObject> items = new ArrayList<>();
            if (body.isJsonArray()) body.getAsJsonArray().forEach(e -> items.add(e.getAsJsonObject()));
            if (body.isJsonObject()) items.add(body.getAsJsonObject());
            for (JsonObject item : items) {
                if (!item.has("messageType") || !item.has("status")) continue;
                setting(user, item.get("messageType").getAsString()).addProperty("reject", item.get("status").getAsInt() == 1 ? 0 : 1);
            }
            JsonObject res = new JsonObject();
            res.addProperty("code", 200);
            res.addProperty("msg", "");
            return res;
        });
    }

    private static JsonObject actionButton(JsonObject action) {
        JsonObject button = new JsonObject();
        for (String key : new String[]{"id", "content", "showType", "actionType", "uri", "callBackPre"}) {
            if (action.has(key)) button.add(key, action.get(key));
        }
        return button;
    }

    private JsonObject watchlistConfig(JsonObject user) {
        String userId = user.get("userId").getAsString();
        return watchlistConfigs.computeIfAbsent(userId, k -> {
            JsonObject config = new JsonObject();
            config.addProperty("id", Integer.parseInt(userId));
            config.addProperty("isClosePop", 0);
            config.addProperty("isCloseWatchlist", 0);
            config.addProperty("createTime", String.valueOf(System.currentTimeMillis()));
            return config;
        });
    }

    private List<JsonObject> of(JsonObject user, String type) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : messages.getAsJsonArray("items")) {
            JsonObject m = e.getAsJsonObject();
            if (m.get("userId").getAsString().equals(user.get("userId").getAsString())
                    && (type.isEmpty() || m.get("msgType").getAsString().equals(type))) {
                list.add(m);
            }
        }
        return list;
    }

    private int unread(JsonObject user, List<JsonObject> list) {
        int n = 0;
        for (JsonObject m : list) {
            if (!read.contains(user.get("userId").getAsString() + ":" + m.get("id").getAsString())) n++;
        }
        return n;
    }

    /**
     * The user's settings of one sender: not pinned (top 0); push, e-mail and the sender itself
     * on (0 means on for remind, email and reject).
     */
    private JsonObject setting(JsonObject user, String type) {
        return settings.computeIfAbsent(user.get("userId").getAsString(), k -> new ConcurrentHashMap<>()).computeIfAbsent(type, k -> {
            JsonObject s = new JsonObject();
            s.addProperty("top", 0);
            s.addProperty("remind", 0);
            s.addProperty("email", 0);
            s.addProperty("reject", 0);
            return s;
        });
    }
}
