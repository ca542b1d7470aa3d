/*
 * Keeps one shared TickerData per ticker id and a set of listeners per id. Listeners under the ALL
 * key hear about every ticker. Adding a listener for an id starts an MQTT push subscription when
 * the id is numeric. A subscribe loads the ids once over HTTP as the first callback and starts a
 * main-thread loop that reloads every subscribed id every five seconds, as push callbacks. Push
 * messages and HTTP answers both update the shared data and fan out to the ticker's own listeners
 * plus the ALL listeners. Removing a ticker's last listener ends its push; removing all listeners
 * stops the loop, and clear resets everything.
 */
package com.talvidor.datamodule.ticker;

import android.os.Handler;
import android.os.Looper;

import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.datamodule.ticker.cache.SharedTickerCache;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * The realtime data of the subscribed tickers. A subscription loads the tickers' quotes once
 * over HTTP (the first callback) and then follows them by push; while anything is subscribed,
 * the quotes are also loaded again every few seconds. Listeners registered without a ticker id
 * hear about every ticker.
 */
public class TickerManager {

    private static final String TAG = "TickerManager";
    /**
     * Listeners under this key get every ticker's events. subscribedIds skips it, and addListener
     * starts no push for it.
     */
    private static final String ALL = "";
    /**
     * Used both as the delay before the first reload after startLoop and as the gap between later
     * reloads.
     */
    private static final long REFRESH_INTERVAL_MS = 5000;

    /**
     * True while the periodic refresh runs.
     */
    public static volatile boolean isRunning;

    private static final TickerManager instance = new TickerManager();

    /**
     * Entries are created on the first push or load answer for an id and are removed only by
     * clear. The same object is updated in place by setQuote, so a listener that keeps it sees
     * later quotes.
     */
    private final Map<String, TickerData> tickerDataMap = new ConcurrentHashMap<>();
    /**
     * Sets are CopyOnWriteArraySet, so iterating over listeners while others are added or removed
     * does not throw.
     */
    private final Map<String, Set<TickerDataListener>> listeners = new ConcurrentHashMap<>();
    /**
     * The presence of a key means the id already has a push subscription, which keeps
     * subscribePush from subscribing twice.
     */
    private final Map<String, MqttSubscription> pushSubscriptions = new ConcurrentHashMap<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final RefreshTimer refreshTimer = new RefreshTimer();

    /**
     * Parses each push, updates the shared data, and hands listeners a separate TickerPushData.
     * Because the static type is TickerPushData, the TickerPushData overload is called, and its
     * default routes on to the TickerData chain.
     */
    private final MqttMessageListener pushListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String topic, byte[] payload, String flag) {
            TickerQuote quote = PushMessageParser.parse(payload, flag);
            // Pushes that cannot be parsed, or that carry no ticker id, are dropped.
            if (quote == null || quote.getTickerId() == null) {
                return;
            }
            TickerPushData data = new TickerPushData(quote.getTickerId());
            data.setQuote(quote);
            getOrCreate(quote.getTickerId()).setQuote(quote);
            for (TickerDataListener listener : listenersOf(quote.getTickerId())) {
                listener.onTickerPushDataCallback(data);
            }
        }
    };

    private final Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            // Returns without reposting, so one run after stopLoop ends the chain.
            if (!isRunning) {
                return;
            }
            List<String> ids = subscribedIds();
            if (!ids.isEmpty()) {
                // Reloads pass first = false, so listeners get onTickerPushDataCallback rather
                // than the first callback. No HTTP listener or one-off callback is involved.
                load(ids, null, null, false);
            }
            // Reposts even when nothing is subscribed. Only stopLoop ends the loop.
            handler.postDelayed(this, REFRESH_INTERVAL_MS);
        }
    };

    public static TickerManager getInstance() {
        return instance;
    }

    public static void stopLoop() {
        isRunning = false;
        // Both steps are needed: the flag stops a run already in progress, and removeCallbacks
        // drops the pending post.
        instance.handler.removeCallbacks(instance.refreshRunnable);
    }

    private void startLoop() {
        // The guard stops repeated subscribes from posting a second chain, which would double the
        // reload rate.
        if (!isRunning) {
            isRunning = true;
            handler.postDelayed(refreshRunnable, REFRESH_INTERVAL_MS);
        }
    }

    // ---- data

    public TickerData getTickerData(String tickerId) {
        // The null check avoids ConcurrentHashMap.get(null), which throws NullPointerException.
        return tickerId == null ? null : tickerDataMap.get(tickerId);
    }

    /**
     * The shared timer of the NBBO availability check: the last result and whether it is too old
     * to trust.
     */
    public RefreshTimer getRefreshTimer() {
        return refreshTimer;
    }

    /**
     * Remembers one check result and when it was stored. It is expired before anything was
     * stored and a minute after.
     */
    public static class RefreshTimer {
        private static final long EXPIRE_MS = 60 * 1000L;
        private volatile boolean loaded;
        private volatile long loadedAt;

        public boolean isLoaded() {
            return loaded;
        }

        public void setLoaded(boolean loaded) {
            this.loaded = loaded;
            // The time is stamped on every call, whether the result is true or false.
            loadedAt = System.currentTimeMillis();
        }

        public boolean isExpired() {
            // A loadedAt of 0 means nothing was stored yet. Stored at t, the result is still valid
            // at t+60000 ms and expired at t+60001 ms.
            return loadedAt == 0 || System.currentTimeMillis() - loadedAt > EXPIRE_MS;
        }
    }

    private TickerData getOrCreate(String tickerId) {
        TickerData data = tickerDataMap.get(tickerId);
        if (data == null) {
            // A new entry has no quote, so isInvalid() is true until a push or load sets one.
            data = new TickerData(tickerId);
            tickerDataMap.put(tickerId, data);
        }
        return data;
    }

    /**
     * Forgets all data and subscriptions, e.g. after the user changed.
     */
    public void clear() {
        // The loop is stopped before the maps are emptied, and each push subscription is ended
        // before its handle is forgotten.
        stopLoop();
        for (MqttSubscription subscription : pushSubscriptions.values()) {
            MqttPushManager.unsubscribe(subscription);
        }
        pushSubscriptions.clear();
        listeners.clear();
        tickerDataMap.clear();
    }

    // ---- subscribing

    public void subscribe(String tickerId, Object listener) {
        subscribe(Collections.singletonList(tickerId), listener);
    }

    /**
     * params (such as the refresh levels of a screen) do not change what is delivered.
     */
    public void subscribe(String tickerId, String params, Object listener) {
        subscribe(tickerId, listener);
    }

    /**
     * tickerIds may hold Strings or Integers. listener may be a TickerDataListener, a
     * TickerHttpListener or both.
     */
    public void subscribe(Collection<?> tickerIds, Object listener) {
        // Null ids are dropped and Integers become decimal strings, so [913, null, "42"] becomes
        // ["913", "42"].
        List<String> ids = toIds(tickerIds);
        if (listener instanceof TickerDataListener) {
            for (String id : ids) {
                addListener(id, (TickerDataListener) listener);
            }
        } else {
            for (String id : ids) {
                subscribePush(id);
            }
        }
        // first = true, so the registered listeners of these ids get onTickerDataFirstCallback. An
        // HTTP listener gets the first callback and then the HTTP callback for the same answer.
        load(ids, listener instanceof TickerHttpListener ? (TickerHttpListener) listener : null, null, true);
        startLoop();
    }

    public void subscribeQuotes(Collection<?> tickerIds, Object listener) {
        subscribe(tickerIds, listener);
    }

    /**
     * Objects that are not TickerDataListener are ignored here, so any push started for them
     * stays.
     */
    public void unsubscribe(Object listener) {
        if (listener instanceof TickerDataListener) {
            removeListener((TickerDataListener) listener);
        }
    }

    public void addListener(String tickerId, TickerDataListener listener) {
        // A null id registers the listener for every ticker.
        String key = tickerId == null ? ALL : tickerId;
        Set<TickerDataListener> set = listeners.get(key);
        if (set == null) {
            set = new CopyOnWriteArraySet<>();
            listeners.put(key, set);
        }
        set.add(listener);
        if (!ALL.equals(key)) {
            subscribePush(key);
        }
    }

    public void addTickerDataListener(String tickerId, TickerDataListener listener) {
        addListener(tickerId, listener);
    }

    public void addDataListener(String tickerId, TickerDataListener listener) {
        addListener(tickerId, listener);
    }

    public void addPushObserver(String tickerId, TickerDataListener listener) {
        addListener(tickerId, listener);
    }

    public void addQuoteObserver(String tickerId, TickerDataListener listener) {
        addListener(tickerId, listener);
    }

    public void addTickerListener(String tickerId, TickerDataListener listener) {
        addListener(tickerId, listener);
    }

    public void addCallback(String tickerId, TickerDataListener listener) {
        addListener(tickerId, listener);
    }

    public void addTickerCallback(String tickerId, TickerDataListener listener) {
        addListener(tickerId, listener);
    }

    public void addObserver(String tickerId, TickerDataListener listener) {
        addListener(tickerId, listener);
    }

    public void register(String tickerId, TickerDataListener listener) {
        addListener(tickerId, listener);
    }

    /**
     * A listener for the data of every ticker.
     */
    public void addDataListener(TickerDataListener listener) {
        addListener(ALL, listener);
    }

    public void addFirstDataObserver(TickerDataListener listener) {
        addListener(ALL, listener);
    }

    public void addPushListener(TickerDataListener listener) {
        addListener(ALL, listener);
    }

    /**
     * Removes listener from every ticker; a ticker left without listeners stops its push.
     */
    public void removeListener(TickerDataListener listener) {
        for (Map.Entry<String, Set<TickerDataListener>> entry : listeners.entrySet()) {
            Set<TickerDataListener> set = entry.getValue();
            // Iterating a ConcurrentHashMap entry set while removing from it is allowed. An
            // emptied ALL set finds no push subscription to end.
            set.remove(listener);
            if (set.isEmpty()) {
                listeners.remove(entry.getKey());
                MqttSubscription subscription = pushSubscriptions.remove(entry.getKey());
                if (subscription != null) {
                    MqttPushManager.unsubscribe(subscription);
                }
            }
        }
        // The loop stops only once no key remains, ALL listeners included.
        if (listeners.isEmpty()) {
            stopLoop();
        }
    }

    public void removeTickerDataListener(TickerDataListener listener) {
        removeListener(listener);
    }

    public void removeObserver(TickerDataListener listener) {
        removeListener(listener);
    }

    public void unregister(TickerDataListener listener) {
        removeListener(listener);
    }

    public void unregisterPushListener(TickerDataListener listener) {
        removeListener(listener);
    }

    private void subscribePush(String tickerId) {
        if (pushSubscriptions.containsKey(tickerId)) {
            return;
        }
        try {
            // Push topics need numeric ids. A non-numeric id such as "abc" throws here and gets
            // HTTP loads only.
            List<Integer> ids = Collections.singletonList(Integer.parseInt(tickerId));
            pushSubscriptions.put(tickerId, MqttPushManager.subscribeTickers(MqttTopic.TICKER, ids, pushListener));
        } catch (NumberFormatException e) {
            Logger2.warn(TAG, "no push for ticker id " + tickerId);
        }
    }

    // ---- one-off requests

    public void requestTicker(String tickerId, TickerLoadCallback callback) {
        // first = false, so the id's registered listeners also get a push callback. The callback
        // receives the ticker's data, or null when the answer lacks it.
        load(Collections.singletonList(tickerId), null, callback, false);
    }

    /**
     * Loads both tickers (e.g. an option and its underlying) and hands the list to listener.
     */
    public void requestTicker(String tickerId, String otherTickerId, TickerHttpListener listener) {
        List<String> ids = new ArrayList<>();
        ids.add(tickerId);
        // A null or empty second id gives a single-id load.
        if (otherTickerId != null && !otherTickerId.isEmpty()) {
            ids.add(otherTickerId);
        }
        load(ids, listener, null, false);
    }

    /**
     * Calls the listener's first callback with the ticker's data: the known data at once, else
     * after it was loaded.
     */
    public void requestTickerData(String tickerId, final TickerDataListener listener) {
        TickerData known = getTickerData(tickerId);
        // Data that already has a quote is answered at once. Otherwise the listener is called only
        // if the load returns this ticker, and the listener is never registered.
        if (known != null && !known.isInvalid()) {
            listener.onTickerDataFirstCallback(known);
            return;
        }
        load(Collections.singletonList(tickerId), null, data -> {
            if (data != null) {
                listener.onTickerDataFirstCallback(data);
            }
        }, false);
    }

    public void requestSnapshot(Collection<?> tickerIds, TickerHttpListener listener) {
        load(toIds(tickerIds), listener, null, false);
    }

    // ---- loading

    private void load(final List<String> ids, final TickerHttpListener httpListener, final TickerLoadCallback callback, final boolean first) {
        // An empty id list sends nothing, so no listener or callback is ever called.
        if (ids.isEmpty()) {
            return;
        }
        final TickerHttpDataModel model = new TickerHttpDataModel(ids);
        model.setLoadListener((response, affectNetwork, isEmpty) -> {
            // A null response is ignored, so a one-off callback is not called then.
            if (response == null) {
                return;
            }
            for (TickerData data : response.getTickerDataList()) {
                // Each answered quote is copied into the shared TickerData, and listeners receive
                // that shared object.
                TickerData cached = getOrCreate(data.getTickerId());
                cached.setQuote(data.getQuote());
                for (TickerDataListener listener : listenersOf(data.getTickerId())) {
                    if (first) {
                        listener.onTickerDataFirstCallback(cached);
                    } else {
                        listener.onTickerPushDataCallback(cached);
                    }
                }
            }
            if (httpListener != null) {
                if (first) {
                    httpListener.onTickerDataFirstCallback(response);
                }
                httpListener.onTickerHttpDataCallback(response);
            }
            if (callback != null) {
                // Only the first id is looked up; every caller that passes a callback loads a
                // single id.
                callback.onTickerLoaded(response.findTickerData(ids.get(0)));
            }
        });
        // The shared cache is registered on the model before load is called.
        model.register(SharedTickerCache.getInstance());
        model.load();
    }

    private Set<TickerDataListener> listenersOf(String tickerId) {
        // The result is a new set, so callers iterate a snapshot. A listener registered both for
        // the id and under ALL is called once.
        Set<TickerDataListener> result = new CopyOnWriteArraySet<>();
        Set<TickerDataListener> own = listeners.get(tickerId);
        if (own != null) {
            result.addAll(own);
        }
        Set<TickerDataListener> all = listeners.get(ALL);
        if (all != null) {
            result.addAll(all);
        }
        return result;
    }

    private List<String> subscribedIds() {
        List<String> ids = new ArrayList<>();
        for (String key : listeners.keySet()) {
            // ALL is not a ticker, so it is never reloaded.
            if (!ALL.equals(key)) {
                ids.add(key);
            }
        }
        return ids;
    }

    private static List<String> toIds(Collection<?> tickerIds) {
        List<String> ids = new ArrayList<>();
        if (tickerIds != null) {
            for (Object id : tickerIds) {
                if (id != null) {
                    ids.add(String.valueOf(id));
                }
            }
        }
        return ids;
    }
}
