/*
 * Tracks, per market region keyed as "stock_<regionId>", which active brokers can trade there and
 * which broker is the default. The default map is read from a per-user cache once, when the
 * singleton is built; each updateAccounts call then rebuilds the broker lists, fills in defaults
 * for regions that lack one, repairs or drops defaults that no longer match, and writes the map
 * back. Behind an AB flag, updateAccounts also sets login options on LoginService. Reads and
 * writes lock on the class object.
 */
package com.talvidor.library.trade.mananger.account;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.talvidor.commonmodule.abtest.ABTestManager;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.account.LoginService;
import com.talvidor.core.framework.service.services.account.UserInfo;
import com.talvidor.core.ktx.app.service.ServiceKt;
import com.talvidor.library.tradenetwork.bean.AccountInfo;
import com.talvidor.library.tradenetwork.bean.OrderTypeFilter;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class DefaultBrokerManager {
    /**
     * Created lazily inside the synchronized getInstance.
     */
    private static DefaultBrokerManager instance;
    /**
     * Rebuilt from scratch on every updateAccounts call; each list holds broker ids in order of
     * first appearance.
     */
    private HashMap<String, List<Integer>> brokerIdsByRegion = new HashMap<>();
    /**
     * Persisted to the cache after every update and every explicit setDefaultBroker call.
     */
    private HashMap<String, Integer> defaultBrokerByRegion = new HashMap<>();

    private DefaultBrokerManager() {
        loadDefaults();
    }

    public static synchronized DefaultBrokerManager getInstance() {
        if (instance == null) {
            instance = new DefaultBrokerManager();
        }
        return instance;
    }

    /**
     * A missing or unparsable cache entry leaves the map empty.
     */
    private void loadDefaults() {
        String cached = CacheManager.getInstance().get(buildCacheKey());
        HashMap<String, Integer> map = null;
        if (!TextUtils.isEmpty(cached)) {
            try {
                Type type = new TypeReference<HashMap<String, Integer>>() {
                }.getType();
                map = JSON.parseObject(cached, type);
            } catch (Exception ignored) {
            }
        }
        defaultBrokerByRegion.clear();
        if (map != null) {
            defaultBrokerByRegion.putAll(map);
        }
    }

    private String buildCacheKey() {
        LoginService loginService = ServiceRegistry.getInstance().getService(LoginService.class);
        return "talvidor_trade_default_trade_broker" + (loginService == null ? "" : loginService.getUsername());
    }

    /**
     * Callers must pass a non-null list; null entries are skipped.
     */
    public void updateAccounts(List<AccountInfo> accounts) {
        synchronized (DefaultBrokerManager.class) {
            HashMap<String, Integer> toDefault = new HashMap<>();
            brokerIdsByRegion.clear();
            // hasPendingSub is set by an active or an audit_success account, while hasActive is
            // set only by an active one; both are checked before the isActive filter below.
            boolean hasPendingSub = false;
            boolean hasActive = false;
            for (AccountInfo account : accounts) {
                if (account == null) continue;
                if ("active".equals(account.status)) {
                    hasActive = true;
                    hasPendingSub = true;
                } else if ("audit_success".equals(account.status)) {
                    hasPendingSub = true;
                }
                // Only active accounts with at least one ticker type add brokers to regions.
                if (!account.isActive() || CollectionUtils.isEmpty(account.tickerTypes)) {
                    continue;
                }
                for (OrderTypeFilter orderTypeFilter : account.tickerTypes) {
                    if (orderTypeFilter != null && !CollectionUtils.isEmpty(orderTypeFilter.orderTypes)) {
                        String regionKey = regionKey(orderTypeFilter.regionId);
                        addBrokerForRegion(brokerIdsByRegion, regionKey, account.brokerId);
                        // A region that already has a default is never overridden here, even by an
                        // account flagged isDefault.
                        if (!defaultBrokerByRegion.containsKey(regionKey)) {
                            // Example: broker 5 (not default) and then broker 7 (isDefault) in a
                            // region without a default leaves 7; in the reverse order 7 also
                            // stays, because 5 is not flagged default.
                            setDefaultIfAbsent(toDefault, regionKey, account.brokerId, account.isDefault);
                        }
                    }
                }
            }
            if (!CollectionUtils.isEmpty(toDefault)) {
                defaultBrokerByRegion.putAll(toDefault);
            }
            try {
                // Swallowed so that the cache write below still runs.
                removeStaleDefaults();
            } catch (Exception ignored) {
            }
            CacheManager.getInstance().put(buildCacheKey(), JSON.toJSONString(defaultBrokerByRegion));
            // Only for a logged-in session without a security password: any active or
            // audit_success account turns on auto login when the session has no account, and any
            // active account turns on remember-me.
            if (ABTestManager.getInstance().isTradePwdDomainMigrateEnabled()) {
                LoginService loginService = ServiceKt.getService(LoginService.class);
                if (loginService != null && loginService.isLoggedIn()) {
                    UserInfo session = loginService.getSession();
                    if (session != null && !session.isHasSecurityPwd()) {
                        if (hasPendingSub && !session.isHaveAccount()) {
                            loginService.setAutoLogin(true);
                        }
                        if (hasActive && !session.isHasSecurityPwd()) {
                            loginService.setRememberMe(true);
                        }
                    }
                }
            }
        }
    }

    /**
     * Example: defaults {stock_1:5, stock_2:9} with lists {stock_1:[7,5]} drops stock_2 and keeps
     * 5; with list [7] the stock_1 default becomes 7, the first listed broker.
     */
    private void removeStaleDefaults() {
        Iterator<String> iterator = defaultBrokerByRegion.keySet().iterator();
        while (iterator.hasNext()) {
            String region = iterator.next();
            Integer defaultBrokerId = defaultBrokerByRegion.get(region);
            List<Integer> brokerIds = brokerIdsByRegion.get(region);
            if (CollectionUtils.isEmpty(brokerIds)) {
                iterator.remove();
            } else if (!brokerIds.contains(defaultBrokerId)) {
                defaultBrokerByRegion.put(region, brokerIds.get(0));
            }
        }
    }

    private String regionKey(int regionId) {
        return "stock_" + regionId;
    }

    /**
     * Adds brokerId once per region, keeping the first-seen order.
     */
    private void addBrokerForRegion(HashMap<String, List<Integer>> map, String region, int brokerId) {
        List<Integer> brokerIds = map.get(region);
        if (brokerIds == null) {
            brokerIds = new ArrayList<>();
            map.put(region, brokerIds);
        }
        if (!brokerIds.contains(brokerId)) {
            brokerIds.add(brokerId);
        }
    }

    /**
     * The first broker seen for a region wins unless a later one is flagged default; among several
     * flagged ones, the last wins.
     */
    private void setDefaultIfAbsent(HashMap<String, Integer> map, String region, int brokerId, boolean isDefault) {
        Integer existing = map.get(region);
        if (existing == null || isDefault) {
            map.put(region, brokerId);
        }
    }

    /**
     * Returns the stored list itself, not a copy, or null when the region has no active broker.
     */
    protected List<Integer> getBrokerIds(int region) {
        synchronized (DefaultBrokerManager.class) {
            return brokerIdsByRegion.get(regionKey(region));
        }
    }

    protected Integer getDefaultBroker(int region) {
        synchronized (DefaultBrokerManager.class) {
            return defaultBrokerByRegion.get(regionKey(region));
        }
    }

    /**
     * Persists at once without checking brokerId against brokerIdsByRegion; the next
     * updateAccounts replaces it if that broker is not listed for the region.
     */
    protected void setDefaultBroker(int region, int brokerId) {
        synchronized (DefaultBrokerManager.class) {
            defaultBrokerByRegion.put(regionKey(region), brokerId);
            CacheManager.getInstance().put(buildCacheKey(), JSON.toJSONString(defaultBrokerByRegion));
        }
    }
}
