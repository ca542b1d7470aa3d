package com.talvidor.library.broker.common.order.view.quantity;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.tradenetwork.ApiCallback;
import com.talvidor.library.tradenetwork.ErrorResponse;
import com.talvidor.library.tradenetwork.bean.summary.TickerQuantityCache;
import com.talvidor.library.tradenetwork.tradeapi.global.GlobalTradeRequests;

import java.util.concurrent.ConcurrentHashMap;

import retrofit2.Call;

/**
 * Holds, per ticker, the quantity rules the server gives (the quantity types a ticker is traded
 * in, with their minimum and step). A rule set is asked for again once it is no longer available
 * (see TickerQuantityCache.isCacheAvailable).
 */
public class QuantityManager {

    private static volatile QuantityManager instance;

    private final ConcurrentHashMap<String, TickerQuantityCache> caches = new ConcurrentHashMap<>();

    public static QuantityManager getInstance() {
        if (instance == null) {
            synchronized (QuantityManager.class) {
                if (instance == null) {
                    instance = new QuantityManager();
                }
            }
        }
        return instance;
    }

    private QuantityManager() {
    }

    /**
     * The rules held for the ticker; before any are loaded, an empty set (no types, never
     * available), so readers fall back to their defaults.
     */
    public TickerQuantityCache getQuantityCache(TickerBase ticker) {
        TickerQuantityCache cache = ticker == null || ticker.getTickerId() == null ? null : caches.get(ticker.getTickerId());
        if (cache == null) {
            cache = new TickerQuantityCache();
            cache.tickerId = ticker == null ? null : ticker.getTickerId();
        }
        return cache;
    }

    /**
     * Answers at once from rules still available, else asks the server and keeps the answer.
     */
    public void requestQuantityCache(TickerBase ticker, QuantityListener listener) {
        if (ticker == null || ticker.getTickerId() == null) {
            if (listener != null) listener.onError("ticker is null");
            return;
        }
        TickerQuantityCache cache = caches.get(ticker.getTickerId());
        if (cache != null && cache.isCacheAvailable()) {
            if (listener != null) listener.onSuccess(cache);
            return;
        }
        GlobalTradeRequests.queryCryptoQuantityType(ticker, new ApiCallback<TickerQuantityCache>() {
            @Override
            public void onSuccess(Call<TickerQuantityCache> call, TickerQuantityCache response) {
                if (response == null) {
                    if (listener != null) listener.onError("empty response");
                    return;
                }
                if (response.tickerId == null) {
                    response.tickerId = ticker.getTickerId();
                }
                response.lastUpdateTime = System.currentTimeMillis();
                caches.put(ticker.getTickerId(), response);
                if (listener != null) listener.onSuccess(response);
            }

            @Override
            public void onError(ErrorResponse error) {
                if (listener != null) listener.onError(error == null ? null : error.msg);
            }
        });
    }
}
