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
    private final Map<String, String> accessTokens = new ConcurrentHashMap<>();
    private final Map<String, String> refreshTokens = new ConcurrentHashMap<>();
    private final Map<String, JsonObject> settings = new ConcurrentHashMap<>();

    public UserApi(JsonObject data) {
        this.users = data.getAsJsonArray("users");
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
            if (!account.equalsIgnoreCase(user.get("account").getAsString())) continue;
            String password = user.get("password").getAsString();
            if (!pwd.equals(password) && !pwd.equalsIgnoreCase(md5(password))
                    && !pwd.equalsIgnoreCase(md5(PASSWORD_SALT + password))) {
                throw new Routes.ApiError(400, "user.pwd.error", "wrong account or password");
            }
            return session(user);
        }
        throw new Routes.ApiError(400, "user.not.exist", "no such account");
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

    /**
     * The user in the app's User shape.
     */
    private static JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"avatarUrl", "nickName", "email", "phone", "regionId"}) {
            if (user.has(key)) info.add(key, user.get(key));
        }
        info.addProperty("pwdFlag", 1);
        info.addProperty("haveAccount", false);
        info.addProperty("hasSecurityPwd", false);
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
