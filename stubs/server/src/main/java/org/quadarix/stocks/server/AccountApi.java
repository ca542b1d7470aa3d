// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.time.Instant;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the user centre (the menu, the account lock, rewards
 * points and cash, invites to answer a question, feedback and trade notices, the version
 * introductions and the stock school; UserApiInterface, AppFintechApiInterface, ActBrokerInterface,
 * ActFintechApiInterface, WalletApiInterface, CsFintechApiInterface, SocialApiInterfaceV7), from
 * data/account.json and data/social.json. What the user changes (the lock, a withdrawal account, a
 * feedback and its replies, an invite) is kept in memory and read back. Advertising and the app's
 * own event reports answer empty.
 */
public class AccountApi {

    private final JsonObject account;
    private final JsonObject social;
    private final UserApi users;
    /** userId of each user who turned the account lock on. */
    private final Set<String> locked = ConcurrentHashMap.newKeySet();
    /** userId of each user who chose a learning plan. */
    private final Set<String> learning = ConcurrentHashMap.newKeySet();
    /** "faqId:userId" of each user invited to answer a question. */
    private final Set<String> invited = ConcurrentHashMap.newKeySet();
    private int nextId = 1;
    /** The files uploaded with feedback, by the number in their address. */
    private final java.util.Map<String, byte[]> uploads = new ConcurrentHashMap<>();

    public AccountApi(JsonObject account, JsonObject social, UserApi users) {
        this.account = account;
        this.social = social;
        this.users = users;
    }

    private static String id(JsonObject user) {
        return user.get("userId").getAsString();
    }

    private JsonArray mine(JsonArray list, JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : list) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(id(user))) out.add(e);
        }
        return out;
    }

    /**
     * The user's reward-cash withdrawal accounts as the app reads them (WithdrawAccount), of the
     * account type, or of every type when it is empty.
     */
    JsonArray withdrawAccounts(JsonObject user, String type) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mine(account.getAsJsonObject("wallet").getAsJsonArray("accounts"), user)) {
            JsonObject a = e.getAsJsonObject();
            if (!type.isEmpty() && !type.equals(a.get("accountType").getAsString())) continue;
            JsonObject bean = new JsonObject();
            bean.add("id", a.get("id"));
            bean.add("account", a.get("account"));
            bean.add("realName", a.get("realName"));
            out.add(bean);
        }
        return out;
    }

    /** The user's verified names. */
    JsonArray realNames(JsonObject user) {
        JsonArray out = new JsonArray();
        for (JsonElement e : mine(account.getAsJsonObject("wallet").getAsJsonArray("realNames"), user)) {
            e.getAsJsonObject().getAsJsonArray("names").forEach(out::add);
        }
        return out;
    }

    public void register(Routes routes) {
        // The menu tab's entries (MenuResponse) and the region check (VisibleResult: region 1 is
        // mainland China).
        routes.get("api/app/menu/list", r -> {
            JsonObject menu = new JsonObject();
            menu.add("userActivityMenu", account.get("menu"));
            menu.add("market", new JsonArray());
            menu.add("activity", new JsonArray());
            return menu;
        });
        routes.get("api/app/region/isChinaRegion", r -> {
            JsonObject user = users.userOrNull(r);
            JsonObject result = new JsonObject();
            result.addProperty("result", user != null && "1".equals(user.get("regionId").getAsString()));
            return result;
        });

        // The account lock (AccountLockQueryResponse): on, the user's masked e-mail and phone, and
        // the devices that may sign in.
        routes.get("api/user/v1/device/lockInfo", r -> lockInfo(users.user(r)));
        routes.post("api/user/v1/device/openDeviceLock", r -> {
            JsonObject user = users.user(r);
            if (Boolean.parseBoolean(r.param("openFlag", "false"))) {
                locked.add(id(user));
            } else {
                locked.remove(id(user));
            }
            return lockInfo(user);
        });
        // The user's risk questionnaire application (RiskApplyStatusResponse): none filed.
        routes.get("api/user/v1/risk/getApplyStatus/v2", r -> {
            users.user(r);
            JsonObject status = new JsonObject();
            status.addProperty("status", "");
            return status;
        });

        // Friends invited to the app (QueryInviteInfo: anyone new joined) and the user's invite
        // code (InviteCode); no invited friend has joined in the data.
        routes.get("api/operation/growth/score/invite", r -> {
            JsonObject info = new JsonObject();
            info.addProperty("invite", false);
            return info;
        });
        routes.get("api/oas/invite/inviteCode", r -> {
            JsonObject user = users.user(r);
            JsonObject data = new JsonObject();
            data.addProperty("inviteCode", "INV" + id(user));
            JsonObject code = new JsonObject();
            code.addProperty("code", 200);
            code.addProperty("msg", "");
            code.add("data", data);
            return code;
        });

        // Rewards points (MyBalance, PointViewModel): the user's history, newest first, and its sum.
        routes.get("api/social/point/getPointBalance", r -> {
            int balance = 0;
            for (JsonElement e : mine(account.getAsJsonArray("points"), users.user(r))) {
                balance += Integer.parseInt(e.getAsJsonObject().get("point").getAsString());
            }
            JsonObject b = new JsonObject();
            b.addProperty("balance", balance);
            return b;
        });
        routes.get("api/social/point/getPointDetail", r -> {
            JsonArray list = mine(account.getAsJsonArray("points"), users.user(r));
            String lastId = r.param("lastId", "");
            int size = Integer.parseInt(r.param("size", "20"));
            JsonArray out = new JsonArray();
            for (int i = list.size() - 1; i >= 0 && out.size() < size; i--) {
                JsonObject p = list.get(i).getAsJsonObject().deepCopy();
                if (!lastId.isEmpty() && p.get("id").getAsLong() >= Long.parseLong(lastId)) continue;
                int point = Integer.parseInt(p.get("point").getAsString());
                p.addProperty("income", point > 0 ? 1 : 0);
                p.addProperty("point", String.valueOf(Math.abs(point)));
                p.remove("userId");
                out.add(p);
            }
            return out;
        });

        // Reward cash: the accounts it may go to (WithdrawAccount) and the user's verified names.
        routes.get("api/wallet/withdrawals/account/list", r -> withdrawAccounts(users.user(r), r.param("accountType", "")));
        routes.post("api/wallet/withdrawals/account", this::addWithdrawAccount);
        routes.delete("api/wallet/withdrawals/account/{id}", r -> {
            JsonObject user = users.user(r);
            JsonArray accounts = account.getAsJsonObject("wallet").getAsJsonArray("accounts");
            for (int i = 0; i < accounts.size(); i++) {
                JsonObject a = accounts.get(i).getAsJsonObject();
                if (a.get("id").getAsString().equals(r.pathVars.get("id")) && a.get("userId").getAsString().equals(id(user))) {
                    accounts.remove(i);
                    return new JsonPrimitive("success");
                }
            }
            throw new Routes.ApiError(404, "account.not.exist", "no account " + r.pathVars.get("id"));
        });
        routes.get("api/wallet/realName/list", r -> realNames(users.user(r)));

        // Inviting users to answer a question (RecommendInviteUserListServerData,
        // AlreadyInvitedListServerData): everyone else may be invited once.
        routes.get("api/social/feed/user/invite/list", r -> {
            JsonObject user = users.userOrNull(r);
            String target = r.param("targetUuid", "");
            JsonArray list = new JsonArray();
            for (JsonObject u : users.all()) {
                if (user != null && id(u).equals(id(user))) continue;
                list.add(inviteUser(u, target));
            }
            JsonObject data = new JsonObject();
            data.addProperty("alreadyInvitedNum", invitedTo(target).size());
            data.add("userList", list);
            return data;
        });
        routes.get("api/social/feed/user/invite/search", r -> {
            String keyword = r.param("keyword", "").toLowerCase();
            String target = r.param("targetUuid", "");
            JsonArray list = new JsonArray();
            for (JsonObject u : users.all()) {
                if (u.get("nickName").getAsString().toLowerCase().contains(keyword)) list.add(inviteUser(u, target));
            }
            JsonObject data = new JsonObject();
            data.add("userList", list);
            return data;
        });
        routes.get("api/social/feed/user/invite/alreadyInvitedList", r -> {
            String target = r.param("targetUuid", "");
            JsonArray list = new JsonArray();
            for (String userId : invitedTo(target)) {
                JsonObject u = users.byId(userId);
                if (u != null) list.add(inviteUser(u, target));
            }
            JsonObject data = new JsonObject();
            data.add("alreadyInvitedList", list);
            data.addProperty("alreadyInvitedNum", list.size());
            return data;
        });
        routes.post("api/social/feed/user/invite/single", r -> invite(r, false));
        routes.post("api/social/feed/user/invite/batch", r -> invite(r, true));

        // Feedback (CsFintechApiInterface): the help centre's page, the limits, categories and help
        // numbers of the form, and the user's feedback with the replies.
        routes.get("api/config/help-center/target", r -> {
            JsonObject target = new JsonObject();
            target.add("url", account.getAsJsonObject("feedback").get("helpCenter"));
            return target;
        });
        routes.get("api/operation/cs/service-center/suggestion/init", r -> account.getAsJsonObject("feedback").get("limits"));
        routes.get("api/operation/cs/service-center/suggestion/allGuideTypeList", r -> account.getAsJsonObject("feedback").get("categories"));
        routes.get("api/operation/growth/appver/config/suggestionContact", r -> account.getAsJsonObject("feedback").get("contacts"));
        // The files of a feedback (FeedBackUploadResult, UploadFileResponse: where the file now
        // lives); the new feedback names them by that address.
        routes.post("api/operation/cs/service-center/suggestion/upload", this::uploadFile);
        routes.post("api/operation/cs/service-center/file/upload", this::uploadFile);
        routes.get("api/operation/cs/service-center/file/{id}/{name}", r -> {
            byte[] bytes = uploads.get(r.pathVars.get("id"));
            if (bytes == null) throw new Routes.ApiError(404, "file.not.exist", "no file " + r.pathVars.get("id"));
            return bytes;
        });
        // A new feedback answers its id, as the bare number the form hands on to its detail page.
        routes.post("api/operation/cs/service-center/suggestion/add", this::addFeedback);
        // The user's feedback (FeedBackHistory), newest first; each of the form's is a suggestion,
        // which opens by its id.
        routes.get("api/operation/cs/service-center/suggestion/list", r -> {
            JsonArray out = new JsonArray();
            JsonArray list = mine(account.getAsJsonObject("feedback").getAsJsonArray("records"), users.user(r));
            for (int i = list.size() - 1; i >= 0; i--) {
                JsonObject f = list.get(i).getAsJsonObject();
                JsonObject bean = new JsonObject();
                bean.add("id", f.get("id"));
                bean.add("content", f.get("content"));
                bean.add("contentTime", f.get("contentTime"));
                bean.add("status", f.get("status"));
                bean.add("imageUrls", f.has("pictureUrls") ? f.get("pictureUrls") : new JsonArray());
                bean.addProperty("demandType", "suggestion");
                out.add(bean);
            }
            return out;
        });
        routes.get("api/operation/cs/service-center/suggestion/detail", r -> feedbackBean(feedback(r, r.param("suggestionId", r.param("id", "")))));
        // The user's reply to a feedback (a FeedBackRequest): its text and files join the replies.
        routes.post("api/operation/cs/service-center/suggestion/reply", r -> {
            JsonObject f = feedback(r, r.param("suggestionId", r.param("id", "")));
            String content = r.param("content", "");
            JsonArray pictures = fileUrls(r.json());
            if (content.trim().isEmpty() && pictures.isEmpty()) throw new Routes.ApiError(400, "feedback.content", "a reply needs a text or a file");
            JsonObject reply = new JsonObject();
            reply.addProperty("content", content);
            reply.add("pictureUrls", pictures);
            reply.addProperty("replyTime", MarketData.iso(Instant.now().atZone(MarketData.NEW_YORK)));
            reply.addProperty("replyFrom", "customer");
            f.getAsJsonArray("replies").add(reply);
            f.addProperty("status", 6);
            return new JsonPrimitive("success");
        });
        // The user's rating of the answer (solve 1 to 4).
        routes.post("api/operation/cs/service-center/suggestion/solve-confirm", r -> {
            JsonObject f = feedback(r, r.param("suggestionId", r.param("id", "")));
            int solve = Integer.parseInt(r.param("solve", "1"));
            if (solve < 1 || solve > 4) throw new Routes.ApiError(400, "param.error", "solve is 1 to 4");
            f.addProperty("solve", solve);
            return new JsonPrimitive("success");
        });
        routes.get("api/operation/cs/service-center/user-notice/detail", r -> noticeBean(notice(r)));
        routes.post("api/operation/cs/service-center/user-notice/reply", r -> {
            JsonObject n = notice(r);
            JsonObject reply = new JsonObject();
            reply.addProperty("content", r.param("content", ""));
            reply.addProperty("replyTime", MarketData.iso(Instant.now().atZone(MarketData.NEW_YORK)));
            reply.addProperty("replyFrom", "0");
            if (!n.has("replies")) n.add("replies", new JsonArray());
            n.getAsJsonArray("replies").add(reply);
            n.addProperty("replyStatus", 1);
            return new JsonPrimitive("success");
        });

        // The app's version introductions (AppVersionDescBean) and the stock school (WbSchoolData).
        routes.post("api/app/version/introduction/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : account.getAsJsonArray("versions")) {
                JsonObject v = e.getAsJsonObject().deepCopy();
                v.addProperty("platform", "android");
                v.addProperty("language", "en");
                out.add(v);
            }
            return out;
        });
        routes.get("api/operation/stock-school/list", r -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : account.getAsJsonArray("school")) {
                JsonObject type = new JsonObject();
                type.add("typeName", e.getAsJsonObject().get("typeName"));
                type.add("classifiedStockSchools", e.getAsJsonObject().get("lessons"));
                out.add(type);
            }
            return out;
        });

        // The lessons recommended on a page (SearchLearnLesson, as image-and-text lessons): those of the school's types
        // that carry the page's tagCode, a page of them (pageIndex from 1).
        routes.get("api/edu/v1/open/recommendation/list", r -> {
            java.util.List<JsonObject> lessons = new java.util.ArrayList<>();
            for (JsonElement e : account.getAsJsonArray("school")) {
                JsonObject type = e.getAsJsonObject();
                if (!type.has("tagCode") || !type.get("tagCode").getAsString().equals(r.param("tagCode", ""))) continue;
                type.getAsJsonArray("lessons").forEach(l -> lessons.add(l.getAsJsonObject()));
            }
            int pageIndex = Math.max(1, Integer.parseInt(r.param("pageIndex", "1")));
            int pageSize = Math.max(1, Integer.parseInt(r.param("pageSize", "20")));
            JsonArray out = new JsonArray();
            for (int i = (pageIndex - 1) * pageSize; i < lessons.size() && out.size() < pageSize; i++) {
                JsonObject lesson = lessons.get(i);
                JsonObject item = new JsonObject();
                item.add("uuid", lesson.get("id"));
                item.add("name", lesson.get("title"));
                item.add("icon", lesson.get("mainPicUrl"));
                item.addProperty("type", "1");
                item.add("linkUrl", lesson.get("directUrl"));
                out.add(item);
            }
            return out;
        });

        // Learning: whether the user follows a plan, whose reminders the learn tab shows
        // (LearnStatusResponse), and choosing one.
        routes.get("api/edu/v1/t/kpt/reminder/status", r -> {
            JsonObject user = users.userOrNull(r);
            JsonObject status = new JsonObject();
            status.addProperty("kptReminderStatus", user != null && learning.contains(id(user)));
            return status;
        });
        routes.post("api/edu/v1/t/plan/choosePlan", r -> {
            learning.add(id(users.user(r)));
            return null;
        });

        // Advertising (ADGroupBean, ADBannerBean) and the app's event reports (ReportResult)
        // answer empty, as a service with nothing to show.
        routes.get("api/urcs/v1/advert/group", r -> new JsonArray());
        routes.get("api/urcs/v1/advert/list", r -> new JsonArray());
        routes.post("event/json", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("result", 1);
            result.addProperty("message", "");
            return result;
        });
    }

    private JsonObject lockInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        info.addProperty("openFlag", locked.contains(id(user)));
        boolean phone = user.has("phone") && !user.get("phone").getAsString().isEmpty();
        info.addProperty("accoutType", phone ? 1 : 2);
        info.addProperty("desensitizedPhone", phone ? mask(user.get("phone").getAsString()) : "");
        info.addProperty("desensitizedEmail", mask(user.get("email").getAsString()));
        JsonArray devices = new JsonArray();
        for (JsonElement e : mine(account.getAsJsonArray("devices"), user)) {
            JsonObject d = e.getAsJsonObject().deepCopy();
            d.remove("userId");
            devices.add(d);
        }
        info.add("userDeviceRelationList", devices);
        return info;
    }

    /**
     * The text with all but its first two characters and what follows an @ hidden.
     */
    private static String mask(String text) {
        int at = text.indexOf('@');
        int end = at < 0 ? text.length() - 2 : at;
        if (end <= 2) return text;
        return text.substring(0, 2) + "*".repeat(end - 2) + text.substring(end);
    }

    private synchronized Object addWithdrawAccount(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        String number = r.param("account", "");
        if (number.isEmpty()) throw new Routes.ApiError(400, "param.error", "an account is needed");
        JsonObject a = new JsonObject();
        a.addProperty("id", "a" + id(user) + "_" + nextId++);
        a.addProperty("userId", id(user));
        a.addProperty("accountType", Integer.parseInt(r.param("accountType", "1")));
        a.addProperty("account", number);
        a.addProperty("realName", r.param("realName", user.get("nickName").getAsString()));
        account.getAsJsonObject("wallet").getAsJsonArray("accounts").add(a);
        JsonObject result = new JsonObject();
        result.add("id", a.get("id"));
        return result;
    }

    private Set<String> invitedTo(String target) {
        Set<String> ids = new java.util.LinkedHashSet<>();
        for (String i : invited) {
            if (i.startsWith(target + ":")) ids.add(i.substring(target.length() + 1));
        }
        return ids;
    }

    private JsonObject inviteUser(JsonObject u, String target) {
        JsonObject bean = new JsonObject();
        bean.add("userUuid", u.get("userId"));
        bean.add("nickName", u.get("nickName"));
        bean.add("avatarUrl", u.get("avatarUrl"));
        bean.addProperty("invited", invited.contains(target + ":" + id(u)));
        bean.addProperty("joined", false);
        return bean;
    }

    /**
     * Invites one user (invitedUuid) or several (invitedUuids) to answer the question targetUuid.
     */
    private Object invite(Routes.Request r, boolean batch) throws Routes.ApiError {
        users.user(r);
        String target = r.param("targetUuid", "");
        boolean known = false;
        for (JsonElement e : social.getAsJsonArray("faqs")) known |= e.getAsJsonObject().get("id").getAsString().equals(target);
        if (!known) throw new Routes.ApiError(404, "faq.not.exist", "no question " + target);
        JsonObject body = r.json();
        java.util.List<String> ids = new java.util.ArrayList<>();
        for (String key : new String[]{"invitedUuids", "userUuids", "uuids"}) {
            if (body.has(key) && body.get(key).isJsonArray()) body.getAsJsonArray(key).forEach(e -> ids.add(e.getAsString()));
        }
        for (String key : new String[]{"invitedUuid", "userUuid", "uuid"}) {
            String one = r.param(key);
            if (one != null && !one.isEmpty()) ids.add(one);
        }
        for (String id : ids) {
            if (users.byId(id) != null) invited.add(target + ":" + id);
        }
        return new JsonPrimitive("success");
    }

    private JsonObject feedback(Routes.Request r, String id) throws Routes.ApiError {
        for (JsonElement e : mine(account.getAsJsonObject("feedback").getAsJsonArray("records"), users.user(r))) {
            if (e.getAsJsonObject().get("id").getAsString().equals(id)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "feedback.not.exist", "no feedback " + id);
    }

    private static JsonObject feedbackBean(JsonObject f) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"id", "content", "contentTime", "status", "solve"}) bean.add(key, f.get(key));
        bean.add("pictureUrls", f.has("pictureUrls") ? f.get("pictureUrls") : new JsonArray());
        bean.add("replyList", f.get("replies"));
        return bean;
    }

    /**
     * A new feedback (its content, category guideTypeRecordId, uploaded files and logs), open
     * (status 6); answers its id.
     */
    private synchronized Object addFeedback(Routes.Request r) throws Routes.ApiError {
        JsonObject user = users.user(r);
        String content = r.param("content", "");
        int limit = account.getAsJsonObject("feedback").getAsJsonObject("limits").get("contentLimit").getAsInt();
        if (content.trim().isEmpty() || content.length() > limit) {
            throw new Routes.ApiError(400, "feedback.content", "feedback needs 1 to " + limit + " characters");
        }
        JsonArray records = account.getAsJsonObject("feedback").getAsJsonArray("records");
        long id = 0;
        for (JsonElement e : records) id = Math.max(id, e.getAsJsonObject().get("id").getAsLong());
        JsonObject f = new JsonObject();
        f.addProperty("id", String.valueOf(id + 1));
        f.addProperty("userId", id(user));
        f.addProperty("content", content);
        f.addProperty("contentTime", MarketData.iso(Instant.now().atZone(MarketData.NEW_YORK)));
        f.addProperty("status", 6);
        f.addProperty("solve", 0);
        f.addProperty("category", r.param("guideTypeRecordId", ""));
        f.add("pictureUrls", fileUrls(r.json()));
        f.addProperty("logUrl", r.param("logUrl", ""));
        f.addProperty("tradeLogUrl", r.param("tradeLogUrl", ""));
        f.add("replies", new JsonArray());
        records.add(f);
        return new JsonPrimitive(id + 1);
    }

    /**
     * The addresses of a feedback request's uploaded files (filekeys, each {url}).
     */
    private static JsonArray fileUrls(JsonObject body) {
        JsonArray urls = new JsonArray();
        if (body.has("filekeys") && body.get("filekeys").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("filekeys")) {
                if (e.isJsonObject() && e.getAsJsonObject().has("url")) urls.add(e.getAsJsonObject().get("url"));
            }
        }
        return urls;
    }

    /**
     * Keeps the one file of a multipart upload (its part "file") and answers its address {url}.
     */
    private synchronized Object uploadFile(Routes.Request r) throws Routes.ApiError {
        users.user(r);
        String body = r.body == null ? "" : r.body;
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(body);
        if (!m.find()) throw new Routes.ApiError(400, "file.empty", "no file in the upload");
        String name = m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
        int start = body.indexOf("\r\n\r\n", m.end());
        int end = start < 0 ? -1 : body.indexOf("\r\n--", start + 4);
        String content = start < 0 ? "" : body.substring(start + 4, end < 0 ? body.length() : end);
        String id = String.valueOf(uploads.size() + 1);
        uploads.put(id, content.getBytes(java.nio.charset.StandardCharsets.UTF_8));
        JsonObject result = new JsonObject();
        String host = r.header("Host");
        result.addProperty("url", "http://" + (host == null ? "127.0.0.1" : host) + "/api/operation/cs/service-center/file/" + id + "/" + (name.isEmpty() ? "file" : name));
        return result;
    }

    private JsonObject notice(Routes.Request r) throws Routes.ApiError {
        String noticeId = r.param("noticeId", "");
        for (JsonElement e : mine(account.getAsJsonArray("notices"), users.user(r))) {
            if (e.getAsJsonObject().get("id").getAsString().equals(noticeId)) return e.getAsJsonObject();
        }
        throw new Routes.ApiError(404, "notice.not.exist", "no notice " + noticeId);
    }

    private static JsonObject noticeBean(JsonObject n) {
        JsonObject bean = new JsonObject();
        for (String key : new String[]{"title", "content", "contentTime", "replyStatus"}) bean.add(key, n.get(key));
        bean.add("pictureUrls", new JsonArray());
        bean.add("replyList", n.has("replies") ? n.get("replies") : new JsonArray());
        return bean;
    }
}
