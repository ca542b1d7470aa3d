// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonObject;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the trading password that unlocks the trade tab
 * (UserTradePwdApiInterface on USERAPI, and the same calls of GlobalTradeApiInterface on
 * TRADEAPI_GLOBAL, which the app uses while its trade-password migration flag is off). The
 * password is the one of the user's brokerage account in data/broker.json; the app sends it
 * as the MD5 hex of its password prefix and the digits, as the trade tab's number pad hashes
 * them. A right password hands out a trade token that lasts the user's chosen expiry time; a
 * wrong one is refused with trade.pwd.invalid and the tries left, and after
 * {@link #TRIES} wrong tries in a row the password is locked for {@link #LOCK_MILLIS}.
 */
public class TradePasswordApi {

    /** What the trade tab's number pad puts before the digits it hashes. */
    private static final String PASSWORD_PREFIX = "PASSWORD_SALT_PLACEHOLDER";
    static final int TRIES = 5;
    static final long LOCK_MILLIS = 30 * 60 * 1000L;
    private static final int DEFAULT_EXPIRE = 30 * 60 * 1000;

    /** One user's trading password as its hash, the wrong tries in a row and the lock. */
    private static class State {
        String hash;
        int wrong;
        long lockedUntil;
        int expireTime = DEFAULT_EXPIRE;
        String token;
        /** The fingerprint's stand-in for the password, once asked for, and its hash once registered. */
        String fingerprintCode;
        String fingerprintHash;
    }

    private final UserApi users;
    private final BrokerAccounts accounts;
    private final Map<String, State> states = new ConcurrentHashMap<>();

    public TradePasswordApi(UserApi users, BrokerAccounts accounts) {
        this.users = users;
        this.accounts = accounts;
    }

    public void register(Routes routes) {
        for (String base : new String[]{"api/user/v1/security/", "api/trading/v1/global/"}) {
            boolean user = base.startsWith("api/user");
            routes.post(base + (user ? "login" : "trade/login"), this::login);
            routes.post(base + "pwd/check", r -> {
                check(r, r.param("pwd"));
                JsonObject result = new JsonObject();
                result.addProperty("result", true);
                return result;
            });
            routes.post(base + (user ? "pwd/update" : "pwd/update/v2"), this::update);
            routes.post(base + (user ? "heartbeat" : "user/heartbeat"), r -> {
                State s = state(r);
                JsonObject result = new JsonObject();
                result.addProperty("tradeTokenExpireIn", String.valueOf(s.token == null ? 0 : s.expireTime));
                return result;
            });
            routes.get(base + (user ? "pwd/getExpireTime" : "pwd/getPwdExpireTime"), r -> {
                JsonObject result = new JsonObject();
                result.addProperty("expireTime", state(r).expireTime);
                return result;
            });
            routes.post(base + (user ? "pwd/setExpireTime" : "pwd/pwdExpireTime"), r -> {
                int expire = Integer.parseInt(r.param("expireTime", String.valueOf(DEFAULT_EXPIRE)));
                if (expire <= 0) throw new Routes.ApiError(400, "trade.param.invalid", "expireTime must be above 0");
                state(r).expireTime = expire;
                return null;
            });
            routes.post(base + (user ? "verificationCode/send" : "pwd/reset/sendCode/v2"), r -> {
                // The code that resets the password goes to the phone number of the user (no
                // sliding captcha asked first: result true); a user without one can't get it.
                JsonObject u = users.user(r);
                if (!u.has("phone") || u.get("phone").getAsString().isEmpty()) {
                    throw new Routes.ApiError(400, "user.phone.not.bind", "no phone number on this account");
                }
                JsonObject result = new JsonObject();
                result.addProperty("result", true);
                return result;
            });
        }
        // Resetting the trading password with the code sent by pwd/reset/sendCode/v2 (no text
        // message goes out from here, so a code of digits is taken as the one sent): the code's
        // check (BooleanResult) and the new password with the login password (SecurityTokenInfo).
        // The same on USERAPI (UserTradePwdApiInterface), which the app uses while its trade-password migration flag is on.
        for (String path : new String[]{"api/trading/v1/global/pwd/reset/ckCode/v2", "api/user/v1/security/verificationCode/check"}) {
            routes.post(path, r -> {
                state(r);
                JsonObject result = new JsonObject();
                result.addProperty("result", r.param("code", "").matches("\\d{4,8}"));
                return result;
            });
        }
        routes.post("api/trading/v1/global/pwd/reset/v2", this::reset);
        routes.post("api/user/v1/security/pwd/reset", this::reset);
        // The code that unlocks the trade tab by fingerprint (FundPasswordInfo), made when first
        // asked, and its registration (BooleanResult); a login with it (or the hash registered)
        // stands for the password.
        for (String path : new String[]{"api/trading/v1/global/pwd/fingerprintPwdCode", "api/user/v1/security/pwd/getFpPwdCode"}) routes.get(path, r -> {
            State s = state(r);
            synchronized (s) {
                if (s.fingerprintCode == null) s.fingerprintCode = UUID.randomUUID().toString().replace("-", "");
            }
            JsonObject result = new JsonObject();
            result.addProperty("fpPwdCode", s.fingerprintCode);
            return result;
        });
        for (String path : new String[]{"api/trading/v1/global/pwd/setFingerprintPwd", "api/user/v1/security/pwd/setFpPwd"}) routes.post(path, r -> {
            State s = state(r);
            // The app sends the code salted and hashed; that is what a fingerprint login sends.
            String hash = r.param("fingerprintPwd", "");
            if (s.fingerprintCode == null || hash.isEmpty()) throw new Routes.ApiError(400, "trade.param.invalid", "ask for the fingerprint code first");
            s.fingerprintHash = hash;
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return result;
        });
    }

    /**
     * A new trading password after a reset: the code, or in its place an identity check that
     * risk/needQuestion/v2 gave this user (accessQuestions, used up), and, when given, the login
     * password must be right; the wrong tries and the lock are cleared.
     */
    private JsonObject reset(Routes.Request r) throws Routes.ApiError {
        State s = state(r);
        if (!r.param("code", "").matches("\\d{4,8}") && !users.identityChecked(users.user(r), r.param("accessQuestions", "-"))) {
            throw new Routes.ApiError(400, "trade.verify.code.error", "wrong verification code");
        }
        checkLoginPassword(r, r.param("userLoginPwd"));
        String next = r.param("pwd", "");
        if (next.isEmpty()) throw new Routes.ApiError(400, "trade.param.invalid", "no new password");
        synchronized (s) {
            s.hash = next;
            s.wrong = 0;
            s.lockedUntil = 0;
            s.token = UUID.randomUUID().toString().replace("-", "");
        }
        return tokenResult(s);
    }

    /** A trading session's token as the app reads it (SecurityTokenInfo). */
    private static JsonObject tokenResult(State s) {
        JsonObject result = new JsonObject();
        result.addProperty("result", true);
        result.addProperty("tradeToken", s.token);
        result.addProperty("tradeTokenExpireIn", s.expireTime);
        return result;
    }

    private void checkLoginPassword(Routes.Request r, String loginPwd) throws Routes.ApiError {
        String password = users.user(r).get("password").getAsString();
        if (loginPwd != null && !loginPwd.equals(password) && !loginPwd.equalsIgnoreCase(UserApi.md5(password))
                && !loginPwd.equalsIgnoreCase(UserApi.md5(PASSWORD_PREFIX + password))) {
            throw new Routes.ApiError(400, "user.pwd.error", "wrong login password");
        }
    }

    /**
     * The signed-in user's password state; the hash starts as that of the trading password of
     * the user's first brokerage account.
     */
    private State state(Routes.Request r) throws Routes.ApiError {
        String userId = users.user(r).get("userId").getAsString();
        State s = states.get(userId);
        if (s == null) {
            BrokerAccounts.Account first = accounts.of(r).stream().findFirst()
                    .orElseThrow(() -> new Routes.ApiError(400, "trade.account.not.exist", "no brokerage account"));
            s = new State();
            s.hash = UserApi.md5(PASSWORD_PREFIX + first.settings.get("tradingPassword").getAsString());
            states.putIfAbsent(userId, s);
            s = states.get(userId);
        }
        return s;
    }

    /**
     * Refuses a wrong or missing password with the tries left (or the lock's remaining
     * milliseconds once none are left), as the app's TradeResponseHandler reads them.
     */
    private State check(Routes.Request r, String pwd) throws Routes.ApiError {
        State s = state(r);
        synchronized (s) {
            long now = System.currentTimeMillis();
            if (s.lockedUntil > now) throw invalid(0, s.lockedUntil - now);
            if (pwd == null || !pwd.equalsIgnoreCase(s.hash)) {
                s.wrong++;
                if (s.wrong >= TRIES) {
                    s.wrong = 0;
                    s.lockedUntil = now + LOCK_MILLIS;
                    throw invalid(0, LOCK_MILLIS);
                }
                throw invalid(TRIES - s.wrong, null);
            }
            s.wrong = 0;
        }
        return s;
    }

    private static Routes.ApiError invalid(int retry, Long lock) {
        JsonObject data = new JsonObject();
        data.addProperty("retry", retry);
        data.addProperty("lock", lock);
        return new Routes.ApiError(400, "trade.pwd.invalid", "wrong trading password", data);
    }

    private JsonObject login(Routes.Request r) throws Routes.ApiError {
        State known = state(r);
        String pwd = r.param("pwd");
        boolean byFingerprint = pwd != null && known.fingerprintHash != null
                && (pwd.equalsIgnoreCase(known.fingerprintHash) || pwd.equals(known.fingerprintCode));
        State s = byFingerprint ? known : check(r, pwd);
        s.token = UUID.randomUUID().toString().replace("-", "");
        return tokenResult(s);
    }

    /**
     * A new trading password: the old one (when given) must be right, and so must the login
     * password when given (plain or hashed, as the login route takes it).
     */
    private JsonObject update(Routes.Request r) throws Routes.ApiError {
        String old = r.param("srcSecurityPwd", r.param("old"));
        String next = r.param("newSecurityPwd", r.param("pwd"));
        String loginPwd = r.param("loginPwd", r.param("userLoginPwd"));
        State s = old == null ? state(r) : check(r, old);
        String password = users.user(r).get("password").getAsString();
        if (loginPwd != null && !loginPwd.equals(password) && !loginPwd.equalsIgnoreCase(UserApi.md5(password))
                && !loginPwd.equalsIgnoreCase(UserApi.md5(PASSWORD_PREFIX + password))) {
            throw new Routes.ApiError(400, "user.pwd.error", "wrong login password");
        }
        if (next == null || next.isEmpty()) throw new Routes.ApiError(400, "trade.param.invalid", "no new password");
        s.hash = next;
        s.token = UUID.randomUUID().toString().replace("-", "");
        return tokenResult(s);
    }
}
