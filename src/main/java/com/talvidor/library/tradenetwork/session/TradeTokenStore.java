/*
 * Holds the current trade token string and an expired flag, and routes token-expiry events to
 * TradeStatusListener objects through one dispatcher. notifyTokenExpire clears the shared trade
 * token and resets the W8 cache key before listeners are notified. The instance is created lazily
 * on first getInstance, without locking.
 */
package com.talvidor.library.tradenetwork.session;

import com.talvidor.library.base.AccountMaskSwitch;
import com.talvidor.library.broker.wbhk.home.w8.W8AuthHelper;
import com.talvidor.library.tradenetwork.TradeLockInfo;

public class TradeTokenStore {
    private static TradeTokenStore instance;
    private TradeStatusDispatcher dispatcher;
    private boolean tokenExpired = false;
    private String token = "";

    private TradeTokenStore() {
        dispatcher = new TradeStatusDispatcher();
    }

    public static TradeTokenStore getInstance() {
        if (instance == null) {
            instance = new TradeTokenStore();
        }
        return instance;
    }

    public void addListener(TradeStatusListener listener) {
        dispatcher.addListener(listener);
    }

    public void removeListener(TradeStatusListener listener) {
        dispatcher.removeListener(listener);
    }

    /**
     * Clears the token and cache first, so any listener run after this already sees no trade
     * token.
     */
    public void notifyTokenExpire(TradeLockInfo lockInfo) {
        AccountMaskSwitch.setTradeToken(null);
        W8AuthHelper.resetW8CacheKey();
        dispatcher.notifyTokenExpire(lockInfo);
    }

    /**
     * Only this method sets the flag. clearToken, getToken and setToken all reset it to false.
     */
    public void setTokenExpired() {
        tokenExpired = true;
    }

    public void clearToken() {
        tokenExpired = false;
        token = "";
    }

    /**
     * Reading the token also clears the expired flag.
     */
    public String getToken() {
        tokenExpired = false;
        return token;
    }

    public void setToken(String mToken) {
        tokenExpired = false;
        this.token = mToken;
    }
}
