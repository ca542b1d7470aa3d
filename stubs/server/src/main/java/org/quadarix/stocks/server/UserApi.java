// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.Instant;
import java.time.temporal.ChronoUnit;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: sign-in and the signed-in user (USERAPI,
 * UserApiInterface) for the users of data/users.json. A login hands out an access token that the
 * app sends back in its access_token header; the other parts ask {@link #user} who is signed in.
 */
public class UserApi {

    private static final long TOKEN_DAYS = 30;
    /** What the app's password field (InputPasswordView) puts before the password it hashes. */
    private static final String PASSWORD_SALT = "PASSWORD_SALT_PLACEHOLDER";

    private final JsonArray users;
    private final JsonObject data;
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    /** Each account (lower case) a verification code was sent to. */
    private final java.util.Set<String> codesSent = ConcurrentHashMap.newKeySet();
    /** The identity checks passed (tdid of risk/needQuestion/v2) and the userId or account each is for. */
    private final Map<String, String> identityChecks = new ConcurrentHashMap<>();
    /** userId -> agreementCode -> subscribeFlag ("1" subscribed, "0" not). */
    private final Map<String, Map<String, String>> subscribes = new ConcurrentHashMap<>();
    /** userId of each user who turned the phone check at sign-in on. */
    private final java.util.Set<String> phoneVerify = ConcurrentHashMap.newKeySet();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> settings = new ConcurrentHashMap<>();

    public UserApi(JsonObject data) {
        this.users = data.getAsJsonArray("users");
        this.data = data;
    }

    public void register(Routes routes) {
        routes.post("api/user/v1/login/account/v2", this::login);
        routes.post("api/user/v1/login/checkNewEquipment/v2", r -> {
            // The data file's users sign in from any device without a further check.
            JsonObject bean = new JsonObject();
            bean.addProperty("isNewDevice", false);
            return bean;
        });
        routes.post("api/user/v1/login/refreshToken", this::refreshToken);
        routes.get("api/user/v1/login/checkToken/v2", r -> new JsonPrimitive(user(r).get("userId").getAsString()));
        routes.get("api/user/v1/logout", r -> {
            String token = r.header("access_token");
            if (token != null) accessTokens.remove(token);
            return new JsonPrimitive("success");
        });
        routes.get("api/user/v1/userInfo/queryUserInfo/v2", r -> userInfo(user(r)));
        // The user's quote features switched on or off (UserFeature list: feature, enabled), from
        // the user's "features" in the data file; a feature not listed keeps the app's default.
        routes.get("api/personal/switch/list", r -> {
            JsonObject user = user(r);
            JsonArray list = new JsonArray();
            if (user.has("features")) {
                for (Map.Entry<String, JsonElement> f : user.getAsJsonObject("features").entrySet()) {
                    JsonObject feature = new JsonObject();
                    feature.addProperty("feature", f.getKey());
                    feature.add("enabled", f.getValue());
                    list.add(feature);
                }
            }
            return list;
        });
        // A verification code for the account the body names (or the signed-in user's): no mail or text message goes
        // out from here; the request is taken without a slider captcha (an empty answer).
        routes.post("api/user/v1/verificationCode/send/v2", r -> {
            JsonObject signedIn = userOrNull(r);
            String account = r.param("account", signedIn == null ? "" : signedIn.get("account").getAsString());
            if (account.isEmpty()) throw new Routes.ApiError(400, "account.empty", "no account to send a code to");
            codesSent.add(account.toLowerCase());
            return null;
        });
        // A QR sign-in the user turned down: the server hands out no QR codes (there is no web sign-in page), so none
        // is left waiting and the refusal is taken.
        routes.post("api/user/v1/login/rejectScan", r -> {
            user(r);
            return null;
        });
        // A scanned QR sign-in's check and its confirmation: with no QR codes handed out, no key is waiting, so each
        // scanned key is refused as expired (the app then offers to scan again).
        for (String step : new String[] {"qrCodePreCheck", "qrCodeCheckLogin"}) {
            routes.post("api/user/v1/login/" + step, r -> {
                user(r);
                throw new Routes.ApiError(400, "qrCode.accessKey.expired", "no QR sign-in waits for " + r.param("accessKey", ""));
            });
        }
        // Signing up (LoginResponseNormalData): a new user of the account the code was sent to, with the password as the
        // app's password field hashes it, signed in at once; the agreements ticked are subscribed.
        routes.post("api/user/v1/register/account", r -> {
            String account = r.param("account", "").trim();
            if (account.isEmpty() || r.param("pwd", "").isEmpty()) throw new Routes.ApiError(400, "param.error", "an account and a password are needed");
            if (!codeSent(account, r.param("verificationCode", ""))) throw new Routes.ApiError(400, "verification.code.reenter", "wrong verification code");
            JsonObject user = newUser(account, "1".equals(r.param("accountType")), r.param("pwd"), r.param("regionId", "6"));
            JsonElement agreed = r.json().get("subscribes");
            if (agreed != null && agreed.isJsonArray()) agreed.getAsJsonArray().forEach(c -> subscriptions(user).put(c.getAsString(), "1"));
            return session(user);
        });
        // A third-party sign-in (thirdType, openId): the user it is linked to; a sign-in linked to no one that comes with
        // a phone, the code sent to it and a password makes a new user of that phone, linked to it.
        routes.post("api/user/v1/login/third/v2", r -> {
            String type = r.param("thirdType", "");
            String openId = r.param("openId", "");
            JsonObject user = byThirdParty(type, openId);
            if (user == null) {
                JsonObject ext = r.json().has("extInfo") ? r.json().getAsJsonObject("extInfo") : new JsonObject();
                String phone = r.param("phone", "");
                String code = ext.has("verificationCode") ? ext.get("verificationCode").getAsString() : "";
                if (phone.isEmpty() || r.param("password", "").isEmpty() || !codeSent(phone, code)) {
                    throw new Routes.ApiError(400, "user.third.not.bind", "no account is linked to this sign-in");
                }
                user = newUser(phone, true, r.param("password"), r.param("regionId", "6"));
                linkThirdParty(user, type, openId, r.param("email", ""));
            }
            return session(user);
        });
        routes.post("api/user/v1/userInfo/bindThirdParty", r -> {
            JsonObject user = user(r);
            String type = r.param("thirdType", "");
            String openId = r.param("openId", "");
            JsonObject other = byThirdParty(type, openId);
            if (other != null && other != user) throw new Routes.ApiError(400, "user.third.binded", "this sign-in is linked to another account");
            if (other == null) linkThirdParty(user, type, openId, "");
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return result;
        });
        routes.post("api/user/v1/userInfo/unbindThirdPartyWithPwd", r -> {
            JsonObject user = user(r);
            checkPassword(user, r.param("pwd"));
            synchronized (user) {
                JsonArray kept = new JsonArray();
                for (JsonElement e : thirdParties(user)) {
                    if (!e.getAsJsonObject().get("thirdType").getAsString().equals(r.param("thirdType", ""))) kept.add(e);
                }
                user.add("thirdParties", kept);
            }
            return null;
        });
        // The user domain of a calling code (QueryUserDomainResponse), from the data file's domains, and that of an
        // account, whose user it must be.
        routes.get("api/user/v1/area", r -> domain(domainOf(r.param("countryCallingCode", ""))));
        routes.get("api/user/v1/userInfo/queryUserDomain", r -> {
            String account = r.param("account", "");
            if (account.isEmpty()) return domain(domainOf(""));
            JsonObject user = byAccount(account);
            if (user == null) throw new Routes.ApiError(400, "user.not.exist", "no such account");
            return domain(user.get("userDomain").getAsString());
        });
        // Verification codes: one of digits for an account a code was sent to (CommonResultResponse); a sign-up code
        // for an account already registered is refused so.
        routes.post("api/user/v1/verificationCode/checkCode", r -> {
            JsonObject signedIn = userOrNull(r);
            String account = r.param("account", signedIn == null ? "" : signedIn.get("account").getAsString());
            if ("1".equals(r.param("codeType")) && byAccount(account) != null) throw new Routes.ApiError(400, "account.registered", "the account is registered");
            if (!codeSent(account, r.param("code", ""))) throw new Routes.ApiError(400, "verification.code.error", "wrong verification code");
            return result(true);
        });
        routes.post("api/user/v1/verificationCode/changeAccount/checkCurrentAccountCode", r -> {
            if (!codeSent(user(r).get("account").getAsString(), r.param("code", ""))) throw new Routes.ApiError(400, "verification.code.error", "wrong verification code");
            return result(true);
        });
        // The sliding captcha answer (CaptchaBean): codes are sent without one, so any answer is taken.
        routes.post("api/user/v1/verificationCode/sliderPicPure", r -> {
            JsonObject bean = new JsonObject();
            bean.addProperty("result", true);
            return bean;
        });
        // The login password's check (CommonIntResultResponse: 1 right, 0 wrong).
        routes.post("api/user/v1/risk/checkPwd", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("result", passwordMatches(user(r), r.param("pwd")) ? 1 : 0);
            return result;
        });
        // Whether a scene asks the security questions first: the data file's users set none, so none is asked and the
        // check is passed at once; its tdid stands for it in the change that follows.
        routes.post("api/user/v1/risk/needQuestion/v2", r -> {
            JsonObject signedIn = userOrNull(r);
            String tdid = UUID.randomUUID().toString().replace("-", "");
            identityChecks.put(tdid, signedIn == null ? r.param("account", "") : signedIn.get("userId").getAsString());
            JsonObject answer = new JsonObject();
            answer.addProperty("needQuestion", String.valueOf(signedIn != null && signedIn.has("securityQuestions")));
            answer.addProperty("tdid", tdid);
            return answer;
        });
        routes.get("api/user/v1/risk/securityQuestionInfo", r -> {
            JsonObject answer = new JsonObject();
            answer.addProperty("hasSecQuestion", String.valueOf(user(r).has("securityQuestions")));
            return answer;
        });
        // A new login password (RefreshToken: a new session): the old one, or a code sent, or a passed identity check
        // proves the user.
        routes.post("api/user/v1/userInfo/updatePwd/v2", r -> {
            JsonObject user = user(r);
            boolean proved = passwordMatches(user, r.param("oldPwd")) || codeSent(user.get("account").getAsString(), r.param("code", ""))
                    || identityChecked(user, r.param("accessQuestions", "-"));
            if (!proved) throw new Routes.ApiError(400, "user.pwd.error", "wrong password");
            setPassword(user, r.param("newPwd", ""));
            JsonObject session = session(user);
            JsonObject token = new JsonObject();
            for (String key : new String[]{"accessToken", "refreshToken", "tokenExpireTime"}) token.add(key, session.get(key));
            return token;
        });
        // A forgotten password reset with the code sent to the account.
        routes.post("api/user/v1/userInfo/resetPwd/v2", r -> {
            String account = r.param("account", "");
            JsonObject user = byAccount(account);
            if (user == null) throw new Routes.ApiError(400, "user.not.exist", "no such account");
            if (!codeSent(account, r.param("code", ""))) throw new Routes.ApiError(400, "verification.code.error", "wrong verification code");
            setPassword(user, r.param("pwd", ""));
            return new JsonPrimitive("success");
        });
        // Linking an e-mail or phone (accountType 2 or 1) with the code sent to it, or putting one in place of the
        // linked one (CommonResultResponse); an account of another user is refused.
        for (String path : new String[]{"bindAccount/v2", "changeAccount/v2"}) {
            routes.post("api/user/v1/userInfo/" + path, r -> {
                JsonObject user = user(r);
                String account = r.param("account", "");
                JsonObject other = byAccount(account);
                if (other != null && other != user) throw new Routes.ApiError(400, "account.registered", "the account is registered");
                if (!codeSent(account, r.param("codeOfNew", ""))) throw new Routes.ApiError(400, "verification.code.error", "wrong verification code");
                String key = "1".equals(r.param("accountType")) ? "phone" : "email";
                synchronized (user) {
                    String old = user.has(key) ? user.get(key).getAsString() : "";
                    if (!old.isEmpty() && old.equalsIgnoreCase(user.get("account").getAsString())) user.addProperty("account", account);
                    user.addProperty(key, account);
                    if (!r.param("newPassword", "").isEmpty()) user.addProperty("password", r.param("newPassword"));
                }
                return result(true);
            });
        }
        // Closing the account with its password: the user and the user's sessions are gone.
        routes.post("api/user/v1/userInfo/destroy", r -> {
            JsonObject user = user(r);
            checkPassword(user, r.param("pwd"));
            String userId = user.get("userId").getAsString();
            synchronized (users) {
                users.remove(user);
            }
            accessTokens.values().removeIf(userId::equals);
            refreshTokens.values().removeIf(userId::equals);
            return null;
        });
        // The mail and text-message subscriptions (UserSubscribesBean) of the data file's agreements, and changing them.
        routes.post("api/user/v1/subscribe/queryAllSubscribes", r -> {
            Map<String, String> mine = subscriptions(user(r));
            JsonArray list = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("agreements")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                item.addProperty("subscribeFlag", mine.getOrDefault(item.get("agreementCode").getAsString(), "0"));
                list.add(item);
            }
            return list;
        });
        routes.post("api/user/v1/subscribe/opt", r -> {
            Map<String, String> mine = subscriptions(user(r));
            JsonElement list = r.json().get("subscribes");
            if (list != null && list.isJsonArray()) {
                for (JsonElement e : list.getAsJsonArray()) {
                    JsonObject item = e.getAsJsonObject();
                    mine.put(item.get("agreementCode").getAsString(), "in".equals(item.get("opt").getAsString()) ? "1" : "0");
                }
            }
            return null;
        });
        // The text-message check at each sign-in (result "true" or "false") and switching it.
        routes.get("api/user/v1/userInfo/queryMobileVerify", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("result", String.valueOf(phoneVerify.contains(user(r).get("userId").getAsString())));
            return result;
        });
        routes.post("api/user/v1/userInfo/switchMobileVerify", r -> {
            String userId = user(r).get("userId").getAsString();
            if (Boolean.parseBoolean(r.param("switchFlag", "false"))) phoneVerify.add(userId); else phoneVerify.remove(userId);
            JsonObject result = new JsonObject();
            result.addProperty("result", "true");
            return result;
        });
        // The Nasdaq Basic offer and the NBBO questionnaire: shown to the users the data file marks (nasdaqBasicPop,
        // nbboQuestion), none so far.
        routes.get("api/user/v1/userInfo/nasdaqBasicEntrance", r -> new JsonPrimitive(user(r).has("nasdaqBasicPop")));
        routes.get("api/user/v1/userInfo/nbboPredicate", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("status", user(r).has("nbboQuestion") ? "enter" : "none");
            return result;
        });
        routes.get("api/user/v1/settings/get", r -> settings.getOrDefault(user(r).get("userId").getAsString(), new JsonObject()));
        routes.post("api/user/v1/settings/saveOrUpdate", r -> {
            String userId = user(r).get("userId").getAsString();
            JsonObject kept = settings.computeIfAbsent(userId, k -> new JsonObject());
            for (Map.Entry<String, JsonElement> e : r.json().entrySet()) {
                kept.add(e.getKey(), e.getValue());
            }
            return null;
        });
    }

    /**
     * The user whose access token the request carries; a request without a valid one is refused
     * with 401.
     */
    public JsonObject user(Routes.Request r) throws Routes.ApiError {
        JsonObject user = userOrNull(r);
        if (user == null) throw new Routes.ApiError(401, "auth.token.expire", "please sign in again");
        return user;
    }

    public JsonObject userOrNull(Routes.Request r) {
        String token = r.header("access_token");
        String userId = token == null ? null : accessTokens.get(token);
        return userId == null ? null : byId(userId);
    }

    /**
     * Every user of the data file.
     */
    java.util.List<JsonObject> all() {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : users) list.add(e.getAsJsonObject());
        return list;
    }

    /**
     * The user id that an access token was handed out to, or null.
     */
    String userIdOf(String token) {
        return accessTokens.get(token);
    }

    JsonObject byId(String userId) {
        for (JsonElement e : users) {
            if (e.getAsJsonObject().get("userId").getAsString().equals(userId)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The account and password of the request body (the app's RegistrationUserInfo) against the
     * data file; the password may come as given or as its MD5 hex.
     */
    private JsonObject login(Routes.Request r) throws Routes.ApiError {
        String account = r.param("account", "");
        String pwd = r.param("pwd", r.param("password", ""));
        for (JsonElement e : users) {
            JsonObject user = e.getAsJsonObject();
            if (!owns(user, account)) continue;
            if (!passwordMatches(user, pwd)) {
                throw new Routes.ApiError(400, "user.pwd.error", "wrong account or password");
            }
            return session(user);
        }
        throw new Routes.ApiError(400, "user.not.exist", "no such account");
    }

    /** Whether the account (e-mail or phone) is the user's sign-in account or one linked to it. */
    private static boolean owns(JsonObject user, String account) {
        for (String key : new String[]{"account", "email", "phone"}) {
            if (user.has(key) && !account.isEmpty() && account.equalsIgnoreCase(user.get(key).getAsString())) return true;
        }
        return false;
    }

    private JsonObject byAccount(String account) {
        for (JsonElement e : users) {
            if (owns(e.getAsJsonObject(), account)) return e.getAsJsonObject();
        }
        return null;
    }

    /**
     * The password as given, as its MD5 hex, or as the app's password field hashes it; a password
     * set through the app is kept as the hash the app sent, which is then what it sends again.
     */
    static boolean passwordMatches(JsonObject user, String pwd) {
        String password = user.get("password").getAsString();
        return pwd != null && (pwd.equals(password) || pwd.equalsIgnoreCase(md5(password))
                || pwd.equalsIgnoreCase(md5(PASSWORD_SALT + password)));
    }

    /**
     * A new token pair for the user, in the app's LoginResponseNormalData shape.
     */
    private JsonObject session(JsonObject user) {
        String userId = user.get("userId").getAsString();
        String access = "dc_" + UUID.randomUUID().toString().replace("-", "");
        String refresh = UUID.randomUUID().toString().replace("-", "");
        accessTokens.put(access, userId);
        refreshTokens.put(refresh, userId);
        JsonObject data = new JsonObject();
        data.addProperty("accessToken", access);
        data.addProperty("refreshToken", refresh);
        data.addProperty("tokenExpireTime", MarketData.iso(Instant.now().plus(TOKEN_DAYS, ChronoUnit.DAYS).atZone(java.time.ZoneId.of("UTC"))));
        data.addProperty("uuid", user.get("uuid").getAsString());
        data.addProperty("userId", userId);
        data.addProperty("userType", user.get("userType").getAsString());
        data.addProperty("userDomain", user.get("userDomain").getAsString());
        data.addProperty("registerAddress", Integer.parseInt(user.get("regionId").getAsString()));
        data.add("userAccountRels", new JsonArray());
        data.addProperty("firstTimeOfThird", false);
        return data;
    }

    private JsonObject refreshToken(Routes.Request r) throws Routes.ApiError {
        String refresh = r.param("refreshToken");
        String userId = refresh == null ? null : refreshTokens.remove(refresh);
        if (userId == null) throw new Routes.ApiError(401, "auth.token.expire", "please sign in again");
        return session(byId(userId));
    }

    /** Whether the tdid is an identity check (risk/needQuestion/v2) that this user passed; it is used up. */
    boolean identityChecked(JsonObject user, String tdid) {
        return user.get("userId").getAsString().equals(identityChecks.remove(tdid));
    }

    /** Whether the code is one of digits and a code was sent to the account (codes go out by no mail or message). */
    private boolean codeSent(String account, String code) {
        return code.matches("\\d{4,8}") && codesSent.contains(account.toLowerCase());
    }

    private static void checkPassword(JsonObject user, String pwd) throws Routes.ApiError {
        if (!passwordMatches(user, pwd)) throw new Routes.ApiError(400, "user.pwd.error", "wrong password");
    }

    private static void setPassword(JsonObject user, String pwd) throws Routes.ApiError {
        if (pwd.isEmpty()) throw new Routes.ApiError(400, "param.error", "no new password");
        synchronized (user) {
            user.addProperty("password", pwd);
        }
    }

    private static JsonObject result(boolean value) {
        JsonObject result = new JsonObject();
        result.addProperty("result", value);
        return result;
    }

    /** A new user of the account (a phone number or an e-mail), with no watchlist yet; refused if it is taken. */
    private JsonObject newUser(String account, boolean phone, String pwd, String regionId) throws Routes.ApiError {
        synchronized (users) {
            if (byAccount(account) != null) throw new Routes.ApiError(400, "account.registered", "the account is registered");
            long id = 0;
            for (JsonElement e : users) id = Math.max(id, e.getAsJsonObject().get("userId").getAsLong());
            JsonObject user = new JsonObject();
            user.addProperty("userId", String.valueOf(id + 1));
            user.addProperty("uuid", String.valueOf(id + 1));
            user.addProperty("account", account);
            user.addProperty("accountType", phone ? 1 : 2);
            user.addProperty("password", pwd);
            user.addProperty("nickName", phone ? account : account.substring(0, Math.max(account.indexOf('@'), 1)));
            user.addProperty("email", phone ? "" : account);
            user.addProperty("phone", phone ? account : "");
            user.addProperty("regionId", regionId);
            user.addProperty("avatarUrl", "");
            user.addProperty("userType", "1");
            user.addProperty("userDomain", domainOf(""));
            user.add("portfolios", new JsonArray());
            users.add(user);
            return user;
        }
    }

    private Map<String, String> subscriptions(JsonObject user) {
        return subscribes.computeIfAbsent(user.get("userId").getAsString(), k -> new ConcurrentHashMap<>());
    }

    private String domainOf(String callingCode) {
        JsonObject domains = data.getAsJsonObject("domains");
        return (domains.has(callingCode) ? domains.get(callingCode) : domains.get("default")).getAsString();
    }

    private static JsonObject domain(String userDomain) {
        JsonObject bean = new JsonObject();
        bean.addProperty("userDomain", userDomain);
        return bean;
    }

    private static JsonArray thirdParties(JsonObject user) {
        return user.has("thirdParties") ? user.getAsJsonArray("thirdParties") : new JsonArray();
    }

    private JsonObject byThirdParty(String type, String openId) {
        for (JsonElement e : users) {
            for (JsonElement t : thirdParties(e.getAsJsonObject())) {
                JsonObject link = t.getAsJsonObject();
                if (link.get("thirdType").getAsString().equals(type) && link.get("openId").getAsString().equals(openId)) return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static void linkThirdParty(JsonObject user, String type, String openId, String email) {
        synchronized (user) {
            JsonArray links = thirdParties(user);
            JsonObject link = new JsonObject();
            link.addProperty("thirdType", type);
            link.addProperty("openId", openId);
            link.addProperty("email", email);
            links.add(link);
            user.add("thirdParties", links);
        }
    }

    /**
     * The user in the app's User shape.
     */
    private static JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"avatarUrl", "nickName", "email", "phone", "regionId"}) {
            if (user.has(key)) info.add(key, user.get(key));
        }
        JsonArray third = new JsonArray();
        for (JsonElement e : thirdParties(user)) {
            JsonObject link = new JsonObject();
            String type = e.getAsJsonObject().get("thirdType").getAsString();
            link.addProperty("thirdType", type.matches("\\d+") ? Integer.parseInt(type) : 0);
            link.add("email", e.getAsJsonObject().get("email"));
            link.addProperty("binded", true);
            third.add(link);
        }
        info.add("thirdAccounts", third);
        info.addProperty("pwdFlag", 1);
        info.addProperty("haveAccount", false);
        // Each brokerage account of data/broker.json carries its trading password.
        info.addProperty("hasSecurityPwd", user.has("brokerAccounts") && user.getAsJsonArray("brokerAccounts").size() > 0);
        return info;
    }

    static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
