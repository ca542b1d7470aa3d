/*
 * Makes sure a valid trade token exists before running a caller's action, asking for the trade
 * password when needed. verifyTokenWithCheck succeeds at once when the prompt is not required and
 * the trade switch is off. It fails when the set-password flow is shown instead, and succeeds at
 * once when a token is present and not expired. Otherwise it stores the callback in the static
 * pendingCallback and opens the password screen, after which one static listener on
 * TradeLoginManager delivers success or cancel and unregisters itself. The TradeCallback overloads
 * wrap the caller's callback in a TokenCallback.
 */
package com.talvidor.library.trade.mananger;

import android.content.Context;
import android.text.TextUtils;

import com.talvidor.commonmodule.trade.TradeCallback;
import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.common.home.HomeAccountManager;
import com.talvidor.library.broker.common.home.activity.TradeTokenExpireActivity;
import com.talvidor.library.trade.login.TradeLoginListener;
import com.talvidor.library.trade.login.TradeLoginManager;
import com.talvidor.library.trade.util.TradeHelper;

public class TradeTokenGuard {
    public interface TokenCallback {
        void onSuccess();

        /**
         * A failed or cancelled check; callers that only act on success need not handle it.
         */
        default void onFailure() {
        }
    }

    /**
     * Only one callback is held; a new request made before the password screen reports back
     * replaces it, and the earlier caller is never called.
     */
    private static TokenCallback pendingCallback;

    /**
     * Added only while waiting on the password screen, and removed again in either outcome.
     */
    private static TradeLoginListener tokenListener = new TradeLoginListener() {
        @Override
        public void onLoginSuccess() {
            TradeLoginManager.getInstance().removeListener(this);
            // The callback is copied to a local and the field cleared before calling it, so a
            // callback that starts a new check can set pendingCallback without it being wiped.
            TokenCallback callback = pendingCallback;
            clearPending();
            if (callback != null) {
                callback.onSuccess();
            }
        }

        @Override
        public void onLoginCancel() {
            TradeLoginManager.getInstance().removeListener(this);
            // Here the field is cleared only after onFailure returns.
            if (pendingCallback != null) {
                pendingCallback.onFailure();
            }
            clearPending();
        }
    };

    static void clearPending() {
        resetPending();
    }

    public static void verifyToken(Context context, TokenCallback callback) {
        verifyTokenWithCheck(context, true, false, callback);
    }

    public static void ensureToken(Context context, boolean showPwdDialog, TokenCallback callback) {
        verifyTokenWithCheck(context, showPwdDialog, false, callback);
    }

    public static void verifyTokenWithCheck(Context context, boolean showPwdDialog, boolean isPrivacyToken, TokenCallback callback) {
        // A null context or callback returns without calling anything.
        if (context == null || callback == null) {
            return;
        }
        // With the prompt not required and the trade switch off, the action proceeds with no token
        // check.
        if (!showPwdDialog && !TradeHelper.isTradeAbEnabled()) {
            callback.onSuccess();
            return;
        }
        // When the set-password flow is shown, the caller gets onFailure and no token check
        // follows.
        if (TradeHelper.showSetTradePwdIfNeeded(context)) {
            callback.onFailure();
            return;
        }
        pendingCallback = callback;
        // A missing or expired token opens the password-only screen and leaves tokenListener to
        // report the outcome; a valid token clears the stored callback and succeeds at once.
        if (TextUtils.isEmpty(AccountMaskSwitch.getTradeToken()) || AccountMaskSwitch.isTokenExpired()) {
            TradeLoginManager.getInstance().addListener(tokenListener);
            TradeTokenExpireActivity.startOnlyPassword(context, isPrivacyToken);
        } else {
            resetPending();
            callback.onSuccess();
        }
    }

    /**
     * Always asks for the password, skipping the token and switch checks, unless the set-password
     * flow is shown.
     */
    public static void requestRelogin(Context context, boolean isPrivacyToken, TokenCallback callback) {
        if (context == null || callback == null) {
            return;
        }
        if (TradeHelper.showSetTradePwdIfNeeded(context)) {
            callback.onFailure();
            return;
        }
        pendingCallback = callback;
        TradeLoginManager.getInstance().addListener(tokenListener);
        TradeTokenExpireActivity.startOnlyPassword(context, isPrivacyToken);
    }

    private static void resetPending() {
        pendingCallback = null;
    }

    /**
     * Selected when the caller passes a TradeCallback; isPrivacyToken is false.
     */
    public static void ensureToken(Context context, boolean showPwdDialog, final TradeCallback callback) {
        verifyTokenWithCheck(context, showPwdDialog, false, callback);
    }

    public static void verifyTokenWithCheck(Context context, boolean showPwdDialog, boolean isPrivacyToken, final TradeCallback callback) {
        // With no default accounts there is nothing to verify, so success is reported at once.
        if (HomeAccountManager.getDefaultAccounts().size() == 0) {
            if (callback != null) {
                callback.onSuccess();
            }
            return;
        }

        // When true, the password screen is forced through requestRelogin. When false, the call
        // goes to the token-check path with showPwdDialog set to true, so the trade switch check
        // is skipped and the prompt appears only for a missing or expired token.
        if (showPwdDialog) {
            requestRelogin(context, isPrivacyToken, new TokenCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });

        } else {
            verifyTokenWithCheck(context, true, isPrivacyToken, new TokenCallback() {
                @Override
                public void onSuccess() {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                }

                @Override
                public void onFailure() {
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            });
        }
    }
}
