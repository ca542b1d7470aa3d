/*
 * Keeps an in-memory map of up to 20 ticker IDs drawn from the user's portfolios and account
 * tickers, and uses it to decide whether a ticker's quote may be shown. The singleton constructor
 * registers listeners on the portfolio, subscription and account services, then builds the map
 * once. Portfolio changes, portfolio event "2" and subscription status changes rebuild the map
 * through refreshPortfolios. hasPermission returns true for users with HK level-1 permission and
 * otherwise checks the ticker against the map. Live entries in listeners are notified only when a
 * rebuild changes the set of keys.
 */
package com.talvidor.portfoliosmodule.list.formatter;

import android.util.SparseArray;

import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.framework.service.services.portfolio.PortfolioService;
import com.talvidor.core.framework.service.services.json.listener.PortfolioListener;
import com.talvidor.core.framework.service.services.portfolio.listener.SubscriptionListener;
import com.talvidor.core.framework.service.services.json.convert.PortfolioTicker;
import com.talvidor.core.framework.service.services.trade.AccountService;
import com.talvidor.core.utils.ExchangeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PortfolioCache {

    private static PortfolioCache sInstance;

    /**
     * Keyed by ticker ID. refreshPortfolios replaces the whole content with clear followed by
     * putAll, while canAccessTicker reads it with containsKey.
     */
    private Map<String, PortfolioTicker> portfolioMap = new ConcurrentHashMap<>();
    /**
     * Holds weak references, so a registered CacheListener can still be garbage collected; entries
     * whose referent is gone are skipped when notifying.
     */
    private SparseArray<WeakReference<CacheListener>> listeners = new SparseArray<>();

    private ISubscriptionService subscriptionService;
    private PortfolioService portfolioService;
    private AccountService accountService;
    private AccountService.UserListener userListener = new AccountService.UserListener() {
    };
    private PortfolioListener portfolioListener = new PortfolioListener() {
        @Override
        public void onChanged() {
            refreshPortfolios();
        }

        @Override
        public void onEvent(String event) {
            // Only the event string "2" triggers a rebuild; all other event strings are ignored.
            if (String.valueOf(2).equals(event)) {
                refreshPortfolios();
            }
        }

        @Override
        public void onTickersChanged(List<PortfolioTicker> tickers, String portfolioId) {

        }

        @Override
        public void onTickerChanged(PortfolioTicker ticker, String portfolioId) {

        }
    };

    /**
     * Java runs field initializers before the constructor body, so groupListener is already set
     * when it is registered, even though its declaration comes later. refreshPortfolios must come
     * last because it reads both portfolioService and accountService.
     */
    private PortfolioCache() {
        subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        portfolioService = ServiceRegistry.getInstance().getService(PortfolioService.class);
        portfolioService.addPortfolioListener(portfolioListener);
        portfolioService.addSubscriptionListener(groupListener);
        accountService = ServiceRegistry.getInstance().getService(AccountService.class);
        accountService.addUserListener(userListener);
        refreshPortfolios();
    }

    /**
     * The method is synchronized, so callers racing on first use create a single instance and
     * register the service listeners only once.
     */
    public static synchronized PortfolioCache getInstance() {
        if (sInstance == null) {
            sInstance = new PortfolioCache();
        }

        return sInstance;
    }


    private SubscriptionListener groupListener = new SubscriptionListener() {


        @Override
        public void onStatusChanged(int status) {
            refreshPortfolios();
        }

        @Override
        public void onTickersChanged(List<PortfolioTicker> tickers, int status) {

        }

        @Override
        public void onTickerChanged(PortfolioTicker tickerList) {

        }
    };

    /**
     * Portfolio tickers go in first, then account tickers, until 20 distinct IDs are collected.
     * Null tickers, invalid exchange codes and blank IDs are skipped, and account tickers must
     * also pass isRegionTradable. cnt only grows on a new key, so a duplicate does not use up the
     * limit. Example: 18 distinct portfolio tickers plus 5 new account tickers gives 18 + 2 = 20,
     * and the remaining 3 are dropped.
     */
    private void refreshPortfolios() {
        Map<String, PortfolioTicker> tmpPortfolioMap = new HashMap<>();
        List<PortfolioTicker> portfolioList = portfolioService.getAllTickers();
        int cnt = 0;

        if (!CollectionUtils.isEmpty(portfolioList)) {
            for (int i = 0; i < portfolioList.size() && cnt < 20; i++) {
                PortfolioTicker ticker = portfolioList.get(i);
                if (ticker == null || !ExchangeUtils.isExchangeCodeValid(ticker.getExchangeCode()) ||
                        CollectionUtils.isBlank(ticker.getTickerId())) {
                    continue;
                }

                if (!tmpPortfolioMap.containsKey(ticker.getTickerId())) {
                    tmpPortfolioMap.put(ticker.getTickerId(), ticker);
                    cnt++;
                }
            }
        }

        List<PortfolioTicker> accountTickerList = accountService.getAccountTickers();
        if (!CollectionUtils.isEmpty(accountTickerList)) {
            for (int i = 0; i < accountTickerList.size() && cnt < 20; i++) {
                PortfolioTicker ticker = accountTickerList.get(i);
                if (ticker == null || !ExchangeUtils.isExchangeCodeValid(ticker.getExchangeCode()) ||
                        !isRegionTradable(ticker) ||
                        CollectionUtils.isBlank(ticker.getTickerId())) {
                    continue;
                }

                if (!tmpPortfolioMap.containsKey(ticker.getTickerId())) {
                    tmpPortfolioMap.put(ticker.getTickerId(), ticker);
                    cnt++;
                }
            }
        }

        // Only when the key set differs is the cached map replaced and the listeners told; an
        // unchanged key set leaves the map untouched.
        if (!isSamePortfolioMap(portfolioMap, tmpPortfolioMap)) {
            portfolioMap.clear();
            portfolioMap.putAll(tmpPortfolioMap);
            for (int i = 0; i < listeners.size(); i++) {
                WeakReference<CacheListener> ref = listeners.valueAt(i);
                if (ref == null) {
                    continue;
                }
                CacheListener listener = ref.get();
                if (listener != null) {
                    listener.onChanged();
                }
            }

        }

    }

    private boolean isRegionTradable(PortfolioTicker ticker) {
        // A missing or non-numeric region ID becomes -1 through getIntOrDefault. Either a tradable
        // region or a tradable exchange is enough for the ticker to pass.
        return ExchangeUtils.isTradableRegion(NumberUtils.getIntOrDefault(ticker.getRegionID(), -1)) ||
                ExchangeUtils.isTradableExchange(ticker.getExchangeCode());
    }

    /**
     * Compares keys only: equal sizes and every non-blank new key present in the old map.
     * Different PortfolioTicker objects under the same IDs therefore count as the same map and
     * cause no update.
     */
    private boolean isSamePortfolioMap(Map<String, PortfolioTicker> originPortfolioMap, Map<String, PortfolioTicker>
            newPortfolioMap) {
        if (originPortfolioMap.size() != newPortfolioMap.size()) {
            return false;
        }

        for (String key : newPortfolioMap.keySet()) {
            if (CollectionUtils.isBlank(key)) {
                continue;
            }

            if (!originPortfolioMap.containsKey(key)) {
                return false;
            }
        }

        return true;
    }

    /**
     * HK level-1 permission grants access for any ticker, null included; without it, a null ticker
     * is denied.
     */
    public boolean hasPermission(PortfolioTicker ticker) {
        if (subscriptionService.hasHKLv1Permission()) {
            return true;
        }

        if (ticker != null) {
            return canAccessTicker(ticker.getTickerId(), ticker.getExchangeCode());
        }
        return false;
    }

    public boolean hasPermission(TickerQuote quote) {
        if (subscriptionService.hasHKLv1Permission()) {
            return true;
        }

        if (quote != null) {
            return canAccessTicker(quote.getTickerId(), quote.getExchangeCode());
        }

        return false;
    }

    /**
     * 有港股一级行情权限、标的市场非法或标的在缓存中时，可访问该标的。
     */
    private boolean canAccessTicker(String tickerId, String exchangeCode) {

        if (subscriptionService.hasHKLv1Permission()) {
            return true;
        }

        // A blank tickerId returns false before the exchange check, so an invalid market alone
        // does not grant access for such a ticker.
        if (!CollectionUtils.isBlank(tickerId)) {
            //非法市场，返回有权限访问
            if (!ExchangeUtils.isExchangeCodeValid(exchangeCode)) {
                return true;
            }

            if (portfolioMap.containsKey(tickerId)) {
                return true;
            }
        }
        return false;
    }

    /**
     * onChanged is called from inside refreshPortfolios, on whichever thread ran the triggering
     * service callback or the constructor.
     */
    public interface CacheListener {
        void onChanged();
    }
}
