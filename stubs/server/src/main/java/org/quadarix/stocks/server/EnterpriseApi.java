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
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: a company's investor relations page beyond its head
 * (EnterpriseApiInterface, EnterpriseMarketApiInterface): the account's posts, the questions users
 * ask it with its answers, votes on a question and likes of a post, the users' account types, and
 * whether the user holds the company's stock; from data/community.json (enterprisePosts,
 * enterpriseFaqs) and social.json's enterprises. A question asked and a vote are kept in memory.
 */
public class EnterpriseApi {

    private final MarketData market;
    private final JsonObject social;
    private final JsonObject posts;
    private final UserApi users;
    private final CommunityApi community;
    private final BrokerAccounts broker;
    /** The questions asked to the companies, the data's and the users', oldest first. */
    private final List<JsonObject> faqs = new ArrayList<>();
    /** "userId:questionId" of each vote on a question. */
    private final Set<String> votes = ConcurrentHashMap.newKeySet();
    private int nextId = 1;

    public EnterpriseApi(MarketData market, JsonObject social, JsonObject posts, UserApi users, CommunityApi community,
                         BrokerAccounts broker, JsonObject data) {
        this.market = market;
        this.social = social;
        this.posts = posts;
        this.users = users;
        this.community = community;
        this.broker = broker;
        // The accounts' posts join the other posts, so that a post's page and the feed find them.
        for (JsonElement e : data.getAsJsonArray("enterprisePosts")) posts.getAsJsonArray("posts").add(e);
        for (JsonElement e : data.getAsJsonArray("enterpriseFaqs")) faqs.add(e.getAsJsonObject());
    }

    public void register(Routes routes) {
        // The account's posts (EnterprisePostDetailBean), newest first, after the post lastId.
        routes.get("api/enterprise/query/user/posts", r -> {
            JsonObject e = ContentApi.enterprise(social, r.param("userUuid", ""));
            List<JsonObject> list = new ArrayList<>();
            for (JsonElement p : posts.getAsJsonArray("posts")) {
                if (p.getAsJsonObject().get("userId").getAsString().equals(e.get("userUuid").getAsString())) list.add(p.getAsJsonObject());
            }
            list.sort(Comparator.comparingLong((JsonObject p) -> MarketData.parseIso(p.get("createTime").getAsString())).reversed());
            String lastId = r.param("lastId", "");
            int size = Integer.parseInt(r.param("size", "20"));
            boolean started = lastId.isEmpty();
            JsonArray out = new JsonArray();
            for (JsonObject p : list) {
                if (!started) {
                    started = p.get("id").getAsString().equals(lastId);
                    continue;
                }
                if (out.size() < size) out.add(postBean(p, e, r));
            }
            return out;
        });
        // The questions asked to the account (content all: newest first, after lastId; answered: those it answered;
        // most_voted: the most votes first, from offset), each with its answers.
        routes.get("api/enterprise/query/user/faqs/{content}", r -> {
            JsonObject e = ContentApi.enterprise(social, r.param("userUuid", ""));
            String content = r.pathVars.get("content");
            List<JsonObject> list = new ArrayList<>();
            synchronized (faqs) {
                for (JsonObject q : faqs) {
                    if (!q.get("enterpriseUuid").getAsString().equals(e.get("userUuid").getAsString())) continue;
                    if ("answered".equals(content) && q.getAsJsonArray("answers").isEmpty()) continue;
                    list.add(q);
                }
            }
            list.sort(Comparator.comparingLong((JsonObject q) -> MarketData.parseIso(q.get("createTime").getAsString())).reversed());
            int size = Integer.parseInt(r.param("size", "20"));
            JsonArray out = new JsonArray();
            if ("most_voted".equals(content)) {
                list.sort(Comparator.comparingLong(this::voteCount).reversed());
                int offset = Integer.parseInt(r.param("offset", "0"));
                for (int i = offset; i < list.size() && out.size() < size; i++) out.add(faqBean(list.get(i), e, r));
                return out;
            }
            String lastId = r.param("lastId", "");
            boolean started = lastId.isEmpty();
            for (JsonObject q : list) {
                if (!started) {
                    started = q.get("id").getAsString().equals(lastId);
                    continue;
                }
                if (out.size() < size) out.add(faqBean(q, e, r));
            }
            return out;
        });
        // One question's page: the question, its answers and the account it was asked to.
        routes.get("api/enterprise/query/user/getFaqsDetail", r -> {
            JsonObject q = faq(r.param("faqsUuid", ""));
            return faqBean(q, ContentApi.enterprise(social, q.get("enterpriseUuid").getAsString()), r);
        });
        // A question asked to the account (EnterpriseUuidBean): 10 to 500 characters, as the page asks.
        routes.post("api/enterprise/support/faqs/create", r -> {
            JsonObject user = users.user(r);
            JsonObject e = ContentApi.enterprise(social, r.param("enterpriseUuid", ""));
            String text = r.param("description", "").trim();
            if (text.length() < 10 || text.length() > 500) {
                throw new Routes.ApiError(400, "enterprise.faq.length", "a question has 10 to 500 characters");
            }
            JsonObject q = new JsonObject();
            synchronized (faqs) {
                q.addProperty("id", "eu" + user.get("userId").getAsString() + "_" + nextId++);
                q.add("enterpriseUuid", e.get("userUuid"));
                q.add("userId", user.get("userId"));
                q.addProperty("content", text);
                q.addProperty("createTime", MarketData.iso(Instant.now().atZone(MarketData.NEW_YORK)));
                q.addProperty("votes", 0);
                q.add("answers", new JsonArray());
                faqs.add(q);
            }
            JsonObject res = new JsonObject();
            res.add("uuid", q.get("id"));
            return res;
        });
        // A vote on a question (targetType faqs) or a like of the account's post (post); a second one is taken
        // and not counted again.
        routes.post("api/enterprise/support/thumb/{action}/{targetType}/{uuid}", r -> {
            JsonObject user = users.user(r);
            String uuid = r.pathVars.get("uuid");
            if ("faqs".equals(r.pathVars.get("targetType"))) {
                faq(uuid);
                votes.add(user.get("userId").getAsString() + ":" + uuid);
            } else {
                boolean found = false;
                for (JsonElement p : posts.getAsJsonArray("posts")) found |= p.getAsJsonObject().get("id").getAsString().equals(uuid);
                if (!found) throw new Routes.ApiError(404, "post.not.exist", "no post " + uuid);
                community.thumbs.add(user.get("userId").getAsString() + ":" + uuid);
            }
            return null;
        });
        // The users' account types (EnterpriseUserTypeBeanItem): 20 for an investor relations account, else the
        // user's type in users.json.
        routes.get("api/enterprise/user/queryUserTypeByUuids", r -> {
            JsonArray list = new JsonArray();
            for (String uuid : r.param("uuids", "").split(",")) {
                String id = uuid.trim();
                if (id.isEmpty()) continue;
                JsonObject item = new JsonObject();
                item.addProperty("uuid", id);
                JsonObject user = users.byId(id);
                if (ContentApi.enterpriseOrNull(social, id) != null) {
                    item.addProperty("utype", 20);
                } else if (user != null && user.has("userType")) {
                    item.addProperty("utype", Integer.parseInt(user.get("userType").getAsString()));
                }
                list.add(item);
            }
            return list;
        });
        // Whether the user's brokerage accounts hold any of the symbols (a question to a company may be kept to
        // its shareholders).
        routes.get("api/trading/v1/{broker}/position/checkSymbolPosition", r -> {
            Set<String> symbols = new java.util.HashSet<>();
            for (String s : r.param("symbolList", "").split(",")) symbols.add(s.trim());
            boolean holds = false;
            for (BrokerAccounts.Account a : broker.of(r)) {
                for (java.util.Map.Entry<String, BrokerAccounts.Holding> h : broker.book(a).holdings.entrySet()) {
                    MarketData.Ticker t = market.get(h.getKey());
                    holds |= t != null && h.getValue().quantity.signum() > 0 && symbols.contains(t.symbol());
                }
            }
            return new JsonPrimitive(holds);
        });
    }

    private JsonObject faq(String id) throws Routes.ApiError {
        synchronized (faqs) {
            for (JsonObject q : faqs) {
                if (q.get("id").getAsString().equals(id)) return q;
            }
        }
        throw new Routes.ApiError(404, "enterprise.faq.not.exist", "no question " + id);
    }

    private long voteCount(JsonObject q) {
        String id = q.get("id").getAsString();
        return q.get("votes").getAsLong() + votes.stream().filter(v -> v.endsWith(":" + id)).count();
    }

    /**
     * The account as the posts' and answers' publisher, and as the bean's enterpriseVo.
     */
    private JsonObject publisher(JsonObject e) {
        JsonObject p = new JsonObject();
        p.add("userUuid", e.get("userUuid"));
        p.add("nickName", e.get("name"));
        p.addProperty("avatarUrl", "");
        return p;
    }

    private JsonObject enterpriseVo(JsonObject e) {
        JsonObject vo = new JsonObject();
        vo.add("userUuid", e.get("userUuid"));
        vo.add("nickName", e.get("name"));
        vo.add("enterpriseName", e.get("name"));
        vo.add("introduction", e.get("introduction"));
        ContentApi.putTickers(market, vo, e);
        vo.addProperty("questionOnlyShareholder", false);
        return vo;
    }

    private JsonObject postBean(JsonObject p, JsonObject e, Routes.Request r) {
        JsonObject bean = community.postBean(p, community.viewer(r));
        bean.add("publisher", publisher(e));
        bean.add("enterpriseVo", enterpriseVo(e));
        return bean;
    }

    /**
     * A question (EnterprisePostDetailBean): its text, who asked it, its votes and the viewer's, and the account's
     * answers.
     */
    private JsonObject faqBean(JsonObject q, JsonObject e, Routes.Request r) {
        String viewer = community.viewer(r);
        JsonObject bean = new JsonObject();
        bean.addProperty("subjectType", 256);
        bean.add("uuid", q.get("id"));
        bean.add("rankId", q.get("id"));
        long time = MarketData.parseIso(q.get("createTime").getAsString());
        bean.addProperty("createTime", time);
        bean.addProperty("updateTime", time);
        JsonObject content = new JsonObject();
        content.add("content", q.get("content"));
        content.add("txt", q.get("content"));
        bean.add("content", content);
        JsonObject asker = users.byId(q.get("userId").getAsString());
        JsonObject publisher = new JsonObject();
        publisher.add("userUuid", q.get("userId"));
        if (asker != null) {
            publisher.add("nickName", asker.get("nickName"));
            publisher.add("avatarUrl", asker.get("avatarUrl"));
        }
        bean.add("publisher", publisher);
        JsonObject counter = new JsonObject();
        counter.addProperty("votes", voteCount(q));
        counter.addProperty("answers", q.getAsJsonArray("answers").size());
        bean.add("counter", counter);
        JsonObject observer = new JsonObject();
        observer.addProperty("vote", viewer != null && votes.contains(viewer + ":" + q.get("id").getAsString()) ? 1 : 0);
        bean.add("observer", observer);
        JsonArray answers = new JsonArray();
        for (JsonElement a : q.getAsJsonArray("answers")) {
            JsonObject answer = new JsonObject();
            answer.addProperty("subjectType", 512);
            answer.add("uuid", a.getAsJsonObject().get("id"));
            answer.addProperty("createTime", MarketData.parseIso(a.getAsJsonObject().get("createTime").getAsString()));
            JsonObject text = new JsonObject();
            text.add("content", a.getAsJsonObject().get("content"));
            text.add("txt", a.getAsJsonObject().get("content"));
            answer.add("content", text);
            answer.add("publisher", publisher(e));
            answers.add(answer);
        }
        bean.add("userAnswerVos", answers);
        bean.add("enterpriseVo", enterpriseVo(e));
        return bean;
    }
}
