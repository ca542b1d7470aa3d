/*
 * Singleton that keeps the per-ticker micro-trend listeners, a disk cache of trends and the single
 * GetMicroTrendsModel used to fetch them. Each ticker has two cache entries: a time marker with a
 * short lifetime and the trend itself with a longer one. A missing marker means the ticker is due
 * for a fetch, while its older trend can still be read. Registering delivers the cached trend and
 * then schedules a debounced fetch. A 60-second expiry check and the model's load-finished
 * callback keep polling while any ticker has listeners. Fetched trends come back through
 * saveTrend, which caches them and posts them to that ticker's listeners on the main thread.
 */
package com.talvidor.commonmodule.widget.microtrend;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.TickerTrendBean;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.CallbackList;
import com.talvidor.core.utils.DiskCache;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

public class MicroTrendManager implements BaseModel.ModelListener {
    public interface MicroTrendListener {
        void onMicroTrendChanged(String tickerId, TickerTrendBean data);
    }

    private static final MicroTrendManager INSTANCE = new MicroTrendManager();

    /**
     * Keyed by ticker id. A key stays only while its list has at least one listener, and the key
     * set is what the refresh and expiry tasks fetch.
     */
    private final Map<String, CallbackList<MicroTrendListener>> listenersByTicker = new HashMap<>();
    private GetMicroTrendsModel trendsModel;
    private DiskCache cache;
    private Handler refreshHandler;
    private Handler uiHandler;
    private Handler expireHandler;
    /**
     * Passes every subscribed ticker whose time marker has expired to the model; the list can be
     * empty.
     */
    private Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            Logger2.debug("DDDDDDDDDDD", "订阅标的数 ：" + listenersByTicker.size());
            List<String> tickerIds = new ArrayList<>();
            final Set<String> keys = listenersByTicker.keySet();
            if (!CollectionUtils.isEmpty(keys)) {
                for (String tickerId : keys) {
                    if (CollectionUtils.isEmpty(cache.getAsString(getTimeKey(tickerId)))) {
                        tickerIds.add(tickerId);
                    }
                }
            }

            trendsModel.setTickerIds(tickerIds);
        }
    };

    private Runnable expireCheckTask = new Runnable() {
        @Override
        public void run() {
            // Drops the other pending checks, so at most the one this run posts stays queued.
            expireHandler.removeCallbacksAndMessages(null);
            List<String> tickerIds = new ArrayList<>();
            final Set<String> keys = listenersByTicker.keySet();
            if (!CollectionUtils.isEmpty(keys)) {
                for (String tickerId : keys) {
                    if (CollectionUtils.isEmpty(cache.getAsString(getTimeKey(tickerId)))) {
                        //缓存失效
                        tickerIds.add(tickerId);
                    }
                }

                // Reschedules itself only when tickers are subscribed and none has expired. When a
                // fetch is started, onLoadFinish posts the next check instead, and with no
                // subscribers the polling stops until the next register.
                if (CollectionUtils.isEmpty(tickerIds)){
                    expireHandler.postDelayed(expireCheckTask, 60 * 1000);
                }
            }

            if (!CollectionUtils.isEmpty(tickerIds)) {
                trendsModel.setTickerIds(tickerIds);
            }
        }
    };

    /**
     * All three handlers use the main looper, so the tasks and the listener deliveries run on the
     * main thread.
     */
    private MicroTrendManager() {
        trendsModel = new GetMicroTrendsModel();
        cache = DiskCache.open(BaseApplication.instance, "MicroTrend");
        refreshHandler = new Handler(Looper.getMainLooper());
        uiHandler = new Handler(Looper.getMainLooper());
        expireHandler = new Handler(Looper.getMainLooper());

        // Subscribes this manager to the model's load callbacks, which drive onLoadFinish.
        trendsModel.register(this);
    }

    public static MicroTrendManager getInstance() {
        return INSTANCE;
    }

    public void register(String tickerId, MicroTrendListener l) {
        if (CollectionUtils.isEmpty(tickerId) || l == null) {
            return;
        }

        CallbackList<MicroTrendListener> listener = listenersByTicker.get(tickerId);
        if (listener == null) {
            listener = new CallbackList<>();
            listenersByTicker.put(tickerId, listener);
        }

        listener.add(l);

        // read the cached trend off the main thread, then hand it to the listener
        ThreadUtils.runAsync(
                () -> loadTrend(tickerId),
                (tickerTrendBean) -> notifyListener(l, tickerId, tickerTrendBean)
        );

        // Removing and reposting debounces the fetch: several registrations within 200 ms lead to
        // a single refreshTask run.
        refreshHandler.removeCallbacksAndMessages(null);
        refreshHandler.postDelayed(refreshTask, 200);
        // Each register queues an expiry check; the first one to run clears the others.
        expireHandler.postDelayed(expireCheckTask, 60 * 1000);
    }

    /**
     * Returns null when nothing is cached for the ticker or the stored object is not a
     * TickerTrendBean; the listener is then still called, with null.
     */
    private TickerTrendBean loadTrend(String tickerId) {
        Object tickerTrend = cache.getAsObject(getDataKey(tickerId));
        if (tickerTrend instanceof TickerTrendBean) {
            return (TickerTrendBean) tickerTrend;
        }
        return null;
    }

    /**
     * Returns a Unit, which is null here, so the method can serve as the Kotlin result callback of
     * runAsync.
     */
    private static Unit notifyListener(MicroTrendListener l, String tickerId, TickerTrendBean tickerTrendBean){
        l.onMicroTrendChanged(tickerId, tickerTrendBean);
        return null;
    }

    public void unregister(String tickerId, MicroTrendListener l) {
        if (CollectionUtils.isEmpty(tickerId) || l == null) {
            return;
        }

        CallbackList<MicroTrendListener> listener = listenersByTicker.get(tickerId);
        if (listener != null) {
            listener.remove(l);

            // Dropping the empty entry stops the refresh and expiry tasks from fetching this
            // ticker.
            if (listener.size() == 0) {
                listenersByTicker.remove(tickerId);
            }
        }
    }

    /**
     * Each listener call is posted to uiHandler rather than made inline, so listeners run on the
     * main thread whatever thread saveTrend is called from.
     */
    private void dispatchTrend(String tickerId, TickerTrendBean trendQuote) {
        if (CollectionUtils.isEmpty(tickerId) || trendQuote == null) {
            return;
        }

        CallbackList<MicroTrendListener> listeners = listenersByTicker.get(tickerId);
        if (listeners != null) {
            listeners.dispatch(new CallbackList.CallbackListener() {
                @Override
                public void onNotify(Object cb) {
                    deliver((MicroTrendListener) cb);
                }

                public void deliver(MicroTrendListener listener) {
                    uiHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onMicroTrendChanged(tickerId, trendQuote);
                        }
                    });
                }
            });
        }
    }

    public void saveTrend(String tickerId, TickerTrendBean trendQuote) {
        // The time marker (lifetime 60) expires well before the data (lifetime 15 * 60), so a
        // ticker becomes due for a refetch while its last trend stays readable for register.
        cache.put(getTimeKey(tickerId), String.valueOf(System.currentTimeMillis()), 60);
        cache.put(getDataKey(tickerId), trendQuote, 15 * 60);
        dispatchTrend(tickerId, trendQuote);
    }

    private String getDataKey(String tickerId) {
        return "key_DATA_" + tickerId;
    }

    private String getTimeKey(String tickerId) {
        return "key_time_" + tickerId;
    }

    /**
     * Runs after each load of the model, whatever the errCode, and queues the next expiry check
     * while any ticker is still subscribed.
     */
    @Override
    public void onLoadFinish(BaseModel model, int errCode, String msg, boolean isEmpty, boolean isFirstLoad, boolean hasNextPage) {
        if (!CollectionUtils.isEmpty(listenersByTicker)) {
            expireHandler.postDelayed(expireCheckTask, 60 * 1000);
        }
    }
}
