// Replacement server for the app's own APIs, which can't be had (stubs/server; see its README.md).
package org.quadarix.stocks.server;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.security.SecureRandom;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Replacement server for the app's own APIs: the trade accounts' two-factor authentication by an
 * authenticator app (Global2FAApiInterface). A user has it on when a crypto wallet of the user's
 * brokerage accounts in data/broker.json holds an authenticator secret (googleAuthSecret, which
 * the wallet's transfers check). Turning it on (or binding a new authenticator) hands out a new
 * secret, after a text-message code or the login password; the authenticator's code for it binds
 * it, and it then replaces the secret of the user's wallets. What changes is kept in memory.
 */
public class TwoFactorApi {

    private static final String BASE32 = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";

    private final UserApi users;
    private final BrokerAccounts accounts;
    private final SecureRandom random = new SecureRandom();
    /** userId of each user to the secret handed out and not yet bound. */
    private final Map<String, String> pending = new ConcurrentHashMap<>();
    /** userId of each user to the secret bound since the start. */
    private final Map<String, String> bound = new ConcurrentHashMap<>();

    public TwoFactorApi(UserApi users, BrokerAccounts accounts) {
        this.users = users;
        this.accounts = accounts;
    }

    public void register(Routes routes) {
        // Whether the user has it on (BooleanResultBean).
        routes.get("api/trading/v1/global/2fa/check", r -> {
            JsonObject result = new JsonObject();
            result.addProperty("result", secret(r) != null);
            return result;
        });
        // The text-message code before turning it on (CaptchaBean: no sliding captcha asked first;
        // no text message goes out from here).
        routes.post("api/trading/v1/global/2fa/sendCaptcha", r -> {
            users.user(r);
            JsonObject result = new JsonObject();
            result.addProperty("result", true);
            return result;
        });
        // A new secret for the authenticator (OtpAuthInfo): apply while it is off, resetAndApply
        // to bind a new authenticator while it is on.
        routes.post("api/trading/v1/global/2fa/apply", r -> apply(r, false));
        routes.post("api/trading/v1/global/2fa/resetAndApply", r -> apply(r, true));
        // The authenticator's code for the secret handed out binds it.
        routes.post("api/trading/v1/global/2fa/confirm", r -> {
            String userId = users.user(r).get("userId").getAsString();
            String secret = pending.get(userId);
            if (secret == null) throw new Routes.ApiError(400, "trade.2fa.not.apply", "no authenticator is being bound");
            if (!BrokerCryptoApi.codeMatches(secret, r.param("verifyCode", ""))) {
                throw new Routes.ApiError(400, "trade.2fa.verify.fail", "The verification code is wrong");
            }
            pending.remove(userId);
            bound.put(userId, secret);
            for (BrokerAccounts.Account a : accounts.of(r)) {
                JsonObject wallet = a.settings.getAsJsonObject("wallet");
                if (wallet != null) wallet.addProperty("googleAuthSecret", secret);
            }
            return new JsonPrimitive("success");
        });
    }

    /**
     * The user's authenticator secret, or null while two-factor authentication is off.
     */
    private String secret(Routes.Request r) throws Routes.ApiError {
        String userId = users.user(r).get("userId").getAsString();
        if (bound.containsKey(userId)) return bound.get(userId);
        for (BrokerAccounts.Account a : accounts.of(r)) {
            JsonObject wallet = a.settings.getAsJsonObject("wallet");
            if (wallet != null && wallet.has("googleAuthSecret") && !wallet.get("googleAuthSecret").getAsString().isEmpty()) {
                return wallet.get("googleAuthSecret").getAsString();
            }
        }
        return null;
    }

    /**
     * Hands out a new secret once the request proves the user: a text-message code of digits
     * (verifyMethod captcha) or the login password (verifyMethod login, checked as the sign-in checks it).
     */
    private JsonObject apply(Routes.Request r, boolean rebind) throws Routes.ApiError {
        JsonObject user = users.user(r);
        boolean on = secret(r) != null;
        if (on && !rebind) throw new Routes.ApiError(400, "trade.2fa.already.open", "two-factor authentication is already on");
        if (!on && rebind) throw new Routes.ApiError(400, "trade.2fa.not.open", "two-factor authentication is off");
        String method = r.param("verifyMethod", "");
        if ("login".equals(method)) {
            if (!UserApi.passwordMatches(user, r.param("pwd", ""))) {
                throw new Routes.ApiError(400, "user.pwd.error", "wrong login password");
            }
        } else if (!r.param("captcha", "").matches("\\d{4,8}")) {
            throw new Routes.ApiError(400, "trade.verify.code.error", "wrong verification code");
        }
        StringBuilder secret = new StringBuilder();
        for (int i = 0; i < 32; i++) secret.append(BASE32.charAt(random.nextInt(32)));
        pending.put(user.get("userId").getAsString(), secret.toString());
        JsonObject info = new JsonObject();
        info.addProperty("secretKey", secret.toString());
        return info;
    }
}
