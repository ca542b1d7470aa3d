/*
 * Process-wide holder of the quote domain routing rules and the splitter of ticker lists by the
 * domain each ticker routes to. On creation it applies any cached response and starts an hourly
 * timer that calls refresh. Each accepted server response comes back through onLoadFinish, which
 * writes it to the cache, may reset the timer interval from the response, and rebuilds the rule
 * list. The rule list is guarded by the RouteManager class lock; readers copy it under that lock
 * and group outside it.
 */
package com.talvidor.commonmodule.api.route;

import androidx.arch.core.util.Function;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.talvidor.basicdata.course.DomainRule;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.QuoteRouteResponse;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.model.CacheManager;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.ktx.thread.LifecycleTimer;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.interceptor.BatchRequestBuilder;
import com.talvidor.networkapi.config.HostConfig;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;

/**
 * 行情api调度配置管理类
 */
public class RouteManager implements BaseModel.ModelListener {

    /**
     * volatile so that the double-checked locking in getInstance never hands out a reference
     * before the constructor has finished.
     */
    private static volatile RouteManager instance;
    private LifecycleTimer refreshTimer;
    /**
     * Rebuilt from each applied response; read and written only under the RouteManager class lock.
     */
    private final List<DomainRule> routes = new ArrayList<>();
    private QuoteApiRouteModel routeModel = new QuoteApiRouteModel();

    public static RouteManager getInstance() {
        if (instance == null) {
            synchronized (RouteManager.class) {
                if (instance == null) {
                    instance = new RouteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Returns a copy, so callers may iterate it while a new response replaces the rules.
     */
    public List<DomainRule> getRoutes() {
        synchronized (RouteManager.class) {
            return new ArrayList<>(routes);
        }
    }

    private RouteManager() {
        // Registers before any request so that onLoadFinish receives this model's results.
        this.routeModel.register(this);

        Object cache = CacheManager.getInstance().get(getCacheKey(), QuoteRouteResponse.class);
        if (cache instanceof QuoteRouteResponse) {
            QuoteRouteResponse res = (QuoteRouteResponse) cache;
            // Resetting the cached version to 0 also sets the model's version to 0, so the next
            // successful server response counts as new even if it has the same version as the
            // cache.
            res.version = 0;
            applyRouteResponse(res);
        }
        // Refreshes every 3600 seconds while the process lifecycle allows it, until a response
        // supplies its own interval.
        refreshTimer = new LifecycleTimer(60 * 60f, ProcessLifecycleOwner.get(), this::onRefreshTick);
    }

    public void refresh() {
        this.routeModel.refresh();
    }

    /**
     * Called once at start: the cached routes are already applied by the constructor, and this
     * asks the server for the current ones.
     */
    public void load() {
        refresh();
    }

    private Unit onRefreshTick(LifecycleTimer lifecycleTimer) {
        refresh();
        // The timer callback is declared as returning Unit; null is returned in its place.
        return null;
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        if (code == 1) {
            QuoteRouteResponse res = this.routeModel.getRouteResponse();
            if (res != null) {//如果有数据，则缓存
                // Only responses the model accepted reach here, so the cache always holds the
                // latest accepted configuration.
                CacheManager.getInstance().put(getCacheKey(), JsonUtils.toJson(res));
                // A positive interval in seconds replaces the hourly period and reschedules the
                // timer; zero or negative leaves the timer as it is.
                if (res.interval > 0) {
                    refreshTimer.setIntervalSecond(res.interval);
                    refreshTimer.schedule(res.interval, true);
                }
            }
            // The model has already set this version; applying it here sets the same value again
            // and rebuilds the rules.
            applyRouteResponse(res);
        }
    }

    /**
     * Known environments share one key; any other environment gets its id appended, so cached
     * routes never cross environments.
     */
    private String getCacheKey() {
        if (HostConfig.isKnownEnvironment()) {
            return "QuoteApiRouteCache";
        } else {
            return String.format("%s%s", "QuoteApiRouteCache", HostConfig.getEnvironmentId());
        }
    }

    private void applyRouteResponse(QuoteRouteResponse response) {
        synchronized (RouteManager.class) {
            if (response == null) {
                return;
            }
            this.routeModel.setRouteVersion(response.version);
            // An empty or null route list leaves no rules, so every ticker then falls into the
            // default group.
            routes.clear();
            if (!CollectionUtils.isEmpty(response.routes)) {
                for (QuoteRouteResponse.QuoteRouteBean p : response.routes) {
                    this.routes.add(new DomainRule(p.path, p.domain, p.rule));
                }
            }
        }
    }


    /**
     * @param quoteUrl 行情接口  quoteBaseHttpUrl
     */
    public Collection<List<PortfolioTicker>> groupTickersByDomain(String quoteUrl, List<PortfolioTicker> tickerIds) {
        if (CollectionUtils.isEmpty(tickerIds)) {
            return new ArrayList<>();
        }
        // Takes a snapshot under the lock, so grouping runs against one consistent rule set
        // without holding the lock.
        List<DomainRule> routes;
        synchronized (RouteManager.class) {
            routes = new ArrayList<>(this.routes);
        }
        return groupByDomain(tickerIds, portfolioTicker -> {
            String domain = BatchRequestBuilder.getDomain(quoteUrl, portfolioTicker.getTickerId(), routes);
            if (CollectionUtils.isEmpty(domain)) {
                // Tickers that no rule maps to a domain are grouped together under this fixed key.
                domain = "defaultDomain";
            }
            return domain;
        });
    }

    /**
     * @param quoteUrl 行情接口  quoteBaseHttpUrl
     */
    public Collection<List<Integer>> groupIdsByDomain(String quoteUrl, List<Integer> tickerIds) {
        if (CollectionUtils.isEmpty(tickerIds)) {
            return new ArrayList<>();
        }
        List<DomainRule> routes;
        synchronized (RouteManager.class) {
            routes = new ArrayList<>(this.routes);
        }
        return groupByDomain(tickerIds, integer -> {
            String domain = BatchRequestBuilder.getDomain(quoteUrl, String.valueOf(integer), routes);
            if (CollectionUtils.isEmpty(domain)) {
                domain = "defaultDomain";
            }
            return domain;
        });
    }

    /**
     * Groups are keyed in a HashMap, so the order of the returned groups is not defined; within a
     * group, input order is kept. Null elements are skipped.
     */
    private <T> Collection<List<T>> groupByDomain(List<T> objList, Function<T, String> koType) {
        Map<String, List<T>> map = new HashMap<>();
        if (CollectionUtils.isEmpty(objList)) {
            return map.values();
        }
        int totalTickerSize = objList.size();
        for (int i = 0; i < totalTickerSize; i++) {
            T ticker = objList.get(i);
            if (ticker == null) {
                continue;
            }
            addToGroup(map, koType.apply(ticker), ticker);
        }
        return map.values();
    }

    /**
     * Creates the group list the first time a domain appears, then appends to it.
     */
    private <T> void addToGroup(Map<String, List<T>> map, String domain, T ticker) {
        List<T> list = map.get(domain);
        if (list == null) {
            list = new ArrayList<>();
            map.put(domain, list);
        }
        list.add(ticker);
    }
}
