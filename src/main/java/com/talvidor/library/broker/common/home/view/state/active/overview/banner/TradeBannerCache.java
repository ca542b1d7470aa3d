/*
 * Keeps, per logged-in user, the list of banner types the user has dismissed, stored as a JSON
 * string array in CacheManager. A single lazily created instance reads the list when it is built
 * and reads it again before each addition, so each write merges with whatever is stored under the
 * current user's key.
 */
package com.talvidor.library.broker.common.home.view.state.active.overview.banner;

import com.alibaba.fastjson.JSON;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;

import java.util.ArrayList;
import java.util.List;

public class TradeBannerCache {
    private static TradeBannerCache instance;
    private List<String> dismissedTypes;

    public static synchronized TradeBannerCache getInstance() {
        if (instance == null) {
            instance = new TradeBannerCache();
        }
        return instance;
    }

    private TradeBannerCache() {
        loadTypes();
    }

    private void loadTypes() {
        String cache = CacheManager.getInstance().get(cacheKey());
        // Cleared first so that a parse failure leaves null rather than an older list.
        dismissedTypes = null;
        try {
            dismissedTypes = JSON.parseArray(cache, String.class);
        } catch (Exception ignored) {
        }
    }

    public void addType(String type) {
        synchronized (TradeBannerCache.class) {
            // Reloads because the key depends on the current user, who may differ from the user at
            // construction time.
            loadTypes();
            if (dismissedTypes == null) {
                dismissedTypes = new ArrayList<>();
            }
            // Duplicates are not filtered, so dismissing the same type twice stores it twice.
            dismissedTypes.add(type);
            CacheManager.getInstance().put(cacheKey(), JSON.toJSONString(dismissedTypes));
        }
    }

    private String cacheKey() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        // With no LoginService the suffix is "customer"; otherwise the username is appended with
        // no separator.
        return "trade_home_banner_cache" + (loginService == null ? "customer" : loginService.getUsername());
    }
}
