/*
 * A process-wide singleton that feeds one TrendUpdateListener with trend rows and live quotes for
 * one ticker. Trend data comes from GetFloatingTrendsModel. registerListener triggers a full load,
 * and then a 60-second main-looper timer picks either a full reload, when the trading status
 * changed, or an incremental fetch whose rows are merged into the disk cache. Quotes arrive from
 * MQTT pushes and from a TickerRealTimeModelV2, and every listener callback is posted to the main
 * thread. unsubscribe dereferences the model that startRealTime creates, so startRealTime must run
 * first.
 */
package com.talvidor.ticker.manager.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.utils.MqttPushManager;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.bean.PushMessageParser;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.core.ktx.thread.ThreadUtils;
import com.talvidor.core.utils.DiskCache;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.mqttpush.listener.MqttMessageListener;
import com.talvidor.networkapi.mqttpush.model.MqttSubscription;
import com.talvidor.networkapi.mqttpush.model.MqttTopic;
import com.talvidor.ticker.detail.model.TickerRealTimeModelV2;

import kotlin.Unit;

public class TickerFloatingChartManager implements BaseModel.ModelListener {
    private static final TickerFloatingChartManager instance = new TickerFloatingChartManager();
    private Handler mainHandler;
    /**
     * All three handlers use the main looper, so posted listener callbacks and timer ticks run on
     * the UI thread.
     */
    private Handler uiHandler;
    private Handler timerHandler;
    private DiskCache cacheStore;
    private GetFloatingTrendsModel trendsModel;
    private String tickerId;
    private TrendUpdateListener listener = null;
    private MqttSubscription subscription;
    /**
     * When true, the next timer tick requests a full reload. It is set on registration and on a
     * pushed status change, and cleared when a full result is cached.
     */
    private boolean hasStatusChange;
    /**
     * Set from a pushed quote only while it is empty and left unchanged afterwards, so later
     * statuses are compared against that value.
     */
    private String lastStatus;
    private long lastPushTime;
    private TickerRealTimeModelV2 realTimeModel;
    /**
     * When false, neither registerListener nor refreshRunnable schedules the periodic reload.
     */
    private boolean realTimeLoop = true;
    /**
     * Passed as the third argument of onTrendChanged: false after an incremental merge, true again
     * once any push message arrives.
     */
    private boolean isRealtimeSource = true;

    public static TickerFloatingChartManager getInstance() {
        return instance;
    }

    private TickerFloatingChartManager() {
        this.trendsModel = new GetFloatingTrendsModel();
        this.cacheStore = DiskCache.open(BaseApplication.instance, "FloatingChart");
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.uiHandler = new Handler(Looper.getMainLooper());
        this.timerHandler = new Handler(Looper.getMainLooper());
        this.trendsModel.register(this);
    }

    /**
     * Replaces any earlier subscription, so pushes follow only the latest ticker. The id also
     * becomes the filter that mqttListener checks.
     */
    protected void subscribe(String tickerId) {
        this.tickerId = tickerId;
        if (this.subscription != null) {
            MqttPushManager.unsubscribe(this.subscription);
        }
        this.subscription = MqttPushManager.subscribeTicker(MqttTopic.TICKER, tickerId, mqttListener);
    }

    public void startRealTime(TickerKey tickerKey, Context context) {
        if (tickerKey == null) {
            return;
        }
        // In the view's bind sequence this runs before registerListener, which reads the flag to
        // decide whether to start the 60-second timer.
        realTimeLoop = tickerKey.isHaveRealTimeLoopPer();
        realTimeModel = new TickerRealTimeModelV2(tickerKey.tickerId, context, String.valueOf(tickerKey.getRegionId()));
        realTimeModel.setUseV4(true);
        realTimeModel.setTickerBase(tickerKey.genTicerBase());
        realTimeModel.register(realTimeListener);
        realTimeModel.refresh();
    }

    protected void unsubscribe() {
        if (this.subscription != null) {
            MqttPushManager.unsubscribe(this.subscription);
        }
        realTimeModel.unRegister(realTimeListener);
    }

    private BaseModel.ModelListener realTimeListener = (baseModel, flag, msg, isRequestFinished, hasData, isInUi) -> {
        if (flag == 1) {
            TickerQuote quote = realTimeModel.getQuote();
            if (quote == null) {
                return;
            }
            Logger2.log("chart_log, floating chart realtime ui receive start");
            if (listener != null) {
                listener.onQuoteUpdate(quote);
            }
        }
    };

    private MqttMessageListener mqttListener = new MqttMessageListener() {
        @Override
        public void onMessageReceived(String topic, byte[] message, String msg) {
            // Set before any filtering, so even a message that is later dropped marks the next
            // trend update as real-time.
            isRealtimeSource = true;
            TickerQuote quote = PushMessageParser.parse(message, msg);
            if (quote == null) {
                return;
            }
            if (!quote.getTickerId().equals(tickerId)) {
                return;
            }
            if (TextUtils.isEmpty(quote.getPrice()) && TextUtils.isEmpty(quote.getpPrice())) {
                return;
            }
            // Throttle pushed quotes to one per 100 ms
            long curr = System.currentTimeMillis();
            // Example: after an accepted push at 1000 ms, one at 1099 is dropped and one at 1100
            // passes. Only accepted pushes move lastPushTime.
            if (curr - lastPushTime < 100) {
                return;
            }
            lastPushTime = curr;
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (listener != null) {
                        // The first push records the status. A later push whose non-empty status
                        // differs from it flags a full reload on the next timer tick.
                        if (!TextUtils.isEmpty(lastStatus)) {
                            if (!TextUtils.isEmpty(quote.getStatus()) && !lastStatus.equals(quote.getStatus())) {
                                hasStatusChange = true;
                            }
                        } else {
                            lastStatus = quote.getStatus();
                        }
                        listener.onQuoteUpdate(quote);
                    }
                }
            });
        }
    };

    public void registerListener(String tickerId, TrendUpdateListener lis) {
        if (CollectionUtils.isEmpty(tickerId) || lis == null) {
            return;
        }
        this.tickerId = tickerId;
        this.listener = lis;
        // Stays set until the full load started on the next line succeeds and cacheAndNotify
        // clears it.
        hasStatusChange = true;
        this.trendsModel.setTickerId(tickerId);
        if (realTimeLoop) {
            // Repeated registrations can queue several ticks, but the first tick clears the timer
            // handler's queue and reposts a single one.
            timerHandler.postDelayed(refreshRunnable, 1000 * 60);
        }
    }

    public void unregisterListener() {
        this.listener = null;
        // Callbacks already posted to uiHandler find a null listener and do nothing.
        timerHandler.removeCallbacks(refreshRunnable);
        unsubscribe();
    }

    private void notifyListener(String tickerId, KLineData data) {
        if (CollectionUtils.isEmpty(tickerId) || data == null) {
            return;
        }
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onTrendChanged(tickerId, data, isRealtimeSource);
                }
            }
        });
    }

    public void cacheAndNotify(String tickerId, KLineData result) {
        // A successful full load ends any retry sequence and clears the status-change flag, so the
        // following ticks fetch incrementally.
        retryCount = 0;
        hasStatusChange = false;
        // Stores the save time and the rows under separate keys, with lifetimes of 3600/60 = 60
        // and 3600/4 = 900 in DiskCache's units.
        this.cacheStore.put("floating_key_time_" + tickerId, String.valueOf(System.currentTimeMillis()), 3600 / 60);
        this.cacheStore.put("floating_key_DATA_" + tickerId, result, 3600 / 4);
        notifyListener(tickerId, result);
    }

    public void refreshFromServer(String tickerId, KLineData kLineData) {
        this.retryCount = 0;
        this.isRealtimeSource = false;
        // Loads the cached rows through ThreadUtils.runAsync and passes them, together with the
        // new rows, to mergeTrendData.
        ThreadUtils.runAsync(() -> {
            return loadCachedData(tickerId);
        }, cacheData -> {
            return mergeTrendData(kLineData, tickerId, cacheData);
        });
    }


    private KLineData loadCachedData(String tickerId) {
        Object cacheData = this.cacheStore.get("floating_key_DATA_" + tickerId);
        if (cacheData instanceof KLineData) {
            return (KLineData) cacheData;
        }
        return null;
    }


    private Unit mergeTrendData(KLineData kLineData, String tickerId, KLineData cacheData) {
        // Unless there is both a cached series and new rows, nothing is stored or notified, so an
        // incremental result arriving before any full load is discarded.
        if (cacheData == null || kLineData == null || ListUtils.isEmpty(cacheData.data) || ListUtils.isEmpty(kLineData.data)) {
            return null;
        }
        for (String item : kLineData.data) {
            if (!TextUtils.isEmpty(item)) {
                long time = NumberUtils.toLong(item.split(",")[0]);
                // The head is re-read on each pass, so a row inserted earlier raises the bar.
                // Example: with cache head 100, new rows 98, 102, 104 insert 102 and then 104,
                // leaving 104 at the head. Rows 104, 102 would insert only 104.
                long cacheTime = NumberUtils.toLong(cacheData.data.get(0).split(",")[0]);
                if (time > cacheTime) {
                    cacheData.data.add(0, item);
                }
            }
        }
        this.cacheStore.put("floating_key_time_" + tickerId, String.valueOf(System.currentTimeMillis()), 3600 / 60);
        this.cacheStore.put("floating_key_DATA_" + tickerId, cacheData, 3600 / 4);
        notifyListener(tickerId, cacheData);
        return null;
    }

    /**
     * Results reach this manager through GetFloatingTrendsModel.onLoadResult instead, so this
     * callback has no body.
     */
    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {

    }

    private Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            if (trendsModel != null) {
                // A pending status change requests a full descending reload. Otherwise the fetch
                // is incremental from the model's last timestamp.
                trendsModel.setDescending(hasStatusChange);
            }
            if (timerHandler != null) {
                // Clearing the whole queue removes duplicate ticks and any queued retry before a
                // single tick is reposted.
                timerHandler.removeCallbacksAndMessages(null);
                if (realTimeLoop) {
                    timerHandler.postDelayed(refreshRunnable, 1000 * 60);
                }
            }
        }
    };

    int retryCount = 0;

    public void scheduleRefresh() {
        // Allows four retries (counts 0 to 3) until a successful load resets retryCount to 0.
        if (retryCount > 3) {
            return;
        }
        retryCount++;
        // Removing first keeps one pending tick. It runs at once and, if realTimeLoop holds,
        // restarts the 60-second cycle.
        timerHandler.removeCallbacks(refreshRunnable);
        timerHandler.post(refreshRunnable);
    }

    public interface TrendUpdateListener {
        void onTrendChanged(String tickerId, KLineData data, boolean isRealTime);

        void onQuoteUpdate(TickerQuote quote1);
    }
}
