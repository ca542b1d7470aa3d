/*
 * Replays fixed trade data to one listener on a repeating 500 ms delay, using a lazily created
 * shared instance. start() resets the counters and bumps a generation number, then posts the first
 * delayed callback. Each callback posts the next one before delivering, so the chain keeps going
 * until stop() is called or 100 callbacks have run. Every callback checks the generation it was
 * posted under, so callbacks left over from an earlier start() do nothing. Each delivery passes
 * one trade item from a cycled list and one of three radio details chosen by the tick count.
 */
package com.talvidor.ticker.detail.homepage.tickbytick.tradeinfo;

import com.google.gson.reflect.TypeToken;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.commonmodule.ticker.bean.TradeItem;
import com.talvidor.core.framework.task.TaskExecutor;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Feeds sample tick-by-tick data to a listener every 500 ms, at most 100 times.
 */
public class TickByTickFeeder {
    /**
     * Lazily created in getInstance(); it is never reset once set.
     */
    private static TickByTickFeeder instance;
    private List<TradeItem> history = new ArrayList<>();
    /**
     * Number of callbacks run since the last start(); it picks both the trade item and the detail,
     * and it caps the chain at 100.
     */
    private int tickCount;
    /**
     * Parsed once per instance from an inline JSON array of 20 trades; the TypeToken keeps the
     * generic ArrayList<TradeItem> type so each element becomes a TradeItem.
     */
    private List<TradeItem> list = JsonUtils.fromJson("[{\"colorChangeValue\":0,\"date\":\"19:57:23\",\"hmsDate\":\"19:57:23\",\"price\":\"204.51\",\"volume\":\"178\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:56:25\",\"hmsDate\":\"19:56:25\",\"price\":\"204.53\",\"volume\":\"422\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:56:25\",\"hmsDate\":\"19:56:25\",\"price\":\"204.58\",\"volume\":\"100\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:56:25\",\"hmsDate\":\"19:56:25\",\"price\":\"204.59\",\"volume\":\"3\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:55:33\",\"hmsDate\":\"19:55:33\",\"price\":\"204.50\",\"volume\":\"1,471\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:55:25\",\"hmsDate\":\"19:55:25\",\"price\":\"204.49\",\"volume\":\"29\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:51:09\",\"hmsDate\":\"19:51:09\",\"price\":\"204.45\",\"volume\":\"196\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:51:08\",\"hmsDate\":\"19:51:08\",\"price\":\"204.45\",\"volume\":\"3\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:51:04\",\"hmsDate\":\"19:51:04\",\"price\":\"204.45\",\"volume\":\"99\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:51:04\",\"hmsDate\":\"19:51:04\",\"price\":\"204.45\",\"volume\":\"99\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:51:04\",\"hmsDate\":\"19:51:04\",\"price\":\"204.40\",\"volume\":\"3\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:51:01\",\"hmsDate\":\"19:51:01\",\"price\":\"204.45\",\"volume\":\"1,772\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:50:55\",\"hmsDate\":\"19:50:55\",\"price\":\"204.45\",\"volume\":\"5\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:50:52\",\"hmsDate\":\"19:50:52\",\"price\":\"204.41\",\"volume\":\"5\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:50:52\",\"hmsDate\":\"19:50:52\",\"price\":\"204.45\",\"volume\":\"45\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:48:13\",\"hmsDate\":\"19:48:13\",\"price\":\"204.25\",\"volume\":\"123\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:48:13\",\"hmsDate\":\"19:48:13\",\"price\":\"204.25\",\"volume\":\"40\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:47:25\",\"hmsDate\":\"19:47:25\",\"price\":\"204.25\",\"volume\":\"190\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:44:13\",\"hmsDate\":\"19:44:13\",\"price\":\"204.25\",\"volume\":\"1\",\"volumeColorValue\":0},{\"colorChangeValue\":0,\"date\":\"19:43:07\",\"hmsDate\":\"19:43:07\",\"price\":\"204.21\",\"volume\":\"50\",\"volumeColorValue\":0}]", new TypeToken<ArrayList<TradeItem>>() {
    }.getType());
    /**
     * The three details below are parsed from inline JSON objects, and each callback delivers one
     * of them according to tickCount modulo 3.
     */
    private TradeRadioDetail detail1 = JsonUtils.fromJson("{\"avePrice\":\"204.03\",\"buyVolume\":62062,\"dates\":[{\"date\":\"2019-04-26\",\"type\":0},{\"date\":\"2019-04-25\",\"type\":1},{\"date\":\"2019-04-24\",\"type\":2},{\"date\":\"2019-04-23\",\"type\":3},{\"date\":\"2019-04-11\",\"type\":4}],\"maxT\":6183.0,\"nVolume\":7844.0,\"sellVolume\":47241.0,\"stats\":[{\"b\":500.0,\"price\":\"203.62\",\"ratio\":\"0.0528\",\"s\":5100.0,\"t\":6183.0},{\"b\":4500.0,\"price\":\"204.44\",\"ratio\":\"0.0384\",\"s\":0.0,\"t\":4500.0},{\"b\":1980.0,\"price\":\"204.39\",\"ratio\":\"0.0289\",\"s\":1400.0,\"t\":3380.0},{\"b\":551.0,\"price\":\"204.00\",\"ratio\":\"0.0286\",\"s\":2200.0,\"t\":3351.0},{\"b\":2185.0,\"price\":\"203.96\",\"ratio\":\"0.0246\",\"s\":600.0,\"t\":2885.0},{\"b\":2368.0,\"price\":\"203.73\",\"ratio\":\"0.0228\",\"s\":0.0,\"t\":2668.0},{\"b\":200.0,\"price\":\"204.29\",\"ratio\":\"0.0206\",\"s\":2214.0,\"t\":2414.0}],\"totalNum\":674,\"totalVolume\":117147}", TradeRadioDetail.class);
    private TradeRadioDetail detail2 = JsonUtils.fromJson("{\"avePrice\":\"190.99\",\"buyVolume\":65615,\"dates\":[{\"date\":\"2019-04-26\",\"type\":0},{\"date\":\"2019-04-25\",\"type\":1},{\"date\":\"2019-04-24\",\"type\":2},{\"date\":\"2019-04-23\",\"type\":3},{\"date\":\"2019-04-11\",\"type\":4}],\"maxT\":3260.0,\"nVolume\":6372.0,\"sellVolume\":62625.0,\"stats\":[{\"b\":600.0,\"price\":\"191.80\",\"ratio\":\"0.0242\",\"s\":2660.0,\"t\":3260.0},{\"b\":2500.0,\"price\":\"191.41\",\"ratio\":\"0.0223\",\"s\":500.0,\"t\":3000.0},{\"b\":2850.0,\"price\":\"191.35\",\"ratio\":\"0.0219\",\"s\":100.0,\"t\":2950.0},{\"b\":2012.0,\"price\":\"191.27\",\"ratio\":\"0.0207\",\"s\":780.0,\"t\":2792.0},{\"b\":2700.0,\"price\":\"191.03\",\"ratio\":\"0.0201\",\"s\":0.0,\"t\":2700.0},{\"b\":0.0,\"price\":\"189.99\",\"ratio\":\"0.0201\",\"s\":2700.0,\"t\":2700.0},{\"b\":200.0,\"price\":\"191.76\",\"ratio\":\"0.0193\",\"s\":2400.0,\"t\":2600.0}],\"totalNum\":791,\"totalVolume\":134612}", TradeRadioDetail.class);
    private TradeRadioDetail detail3 = JsonUtils.fromJson("{\"avePrice\":\"1266.97\",\"buyVolume\":28918,\"dates\":[{\"date\":\"2019-04-26\",\"type\":0},{\"date\":\"2019-04-25\",\"type\":1},{\"date\":\"2019-04-24\",\"type\":2},{\"date\":\"2019-04-23\",\"type\":3},{\"date\":\"2019-04-11\",\"type\":4}],\"maxT\":3100.0,\"nVolume\":549.0,\"sellVolume\":19117.0,\"stats\":[{\"b\":3000.0,\"price\":\"1264.10\",\"ratio\":\"0.0638\",\"s\":100.0,\"t\":3100.0},{\"b\":100.0,\"price\":\"1268.10\",\"ratio\":\"0.0463\",\"s\":2150.0,\"t\":2250.0},{\"b\":2100.0,\"price\":\"1271.29\",\"ratio\":\"0.0432\",\"s\":0.0,\"t\":2100.0},{\"b\":0.0,\"price\":\"1268.84\",\"ratio\":\"0.0419\",\"s\":2034.0,\"t\":2034.0},{\"b\":1325.0,\"price\":\"1262.18\",\"ratio\":\"0.0273\",\"s\":0.0,\"t\":1325.0},{\"b\":1160.0,\"price\":\"1271.00\",\"ratio\":\"0.0239\",\"s\":0.0,\"t\":1160.0},{\"b\":1000.0,\"price\":\"1261.41\",\"ratio\":\"0.0226\",\"s\":100.0,\"t\":1100.0}],\"totalNum\":278,\"totalVolume\":48584}", TradeRadioDetail.class);
    /**
     * Set by start() and cleared by stop(); callbacks check it for null before delivering
     * anything.
     */
    private TickListener listener;
    /**
     * Stops further rescheduling, but it does not drop a callback that is already posted.
     */
    private boolean stopped;
    /**
     * Incremented on each start() so that callbacks posted under an earlier start() can tell they
     * are stale.
     */
    private int generation;

    /**
     * Callbacks come in pairs: onTick first, then onRadioDetail, both within the same delayed
     * callback.
     */
    public interface TickListener {
        void onRadioDetail(TradeRadioDetail tradeRadioDetail);

        void onTick(TradeItem tradeItem);
    }

    /**
     * The static synchronized method and the inner block both lock on the class object, so only
     * one instance is ever created.
     */
    public static synchronized TickByTickFeeder getInstance() {
        TickByTickFeeder tickByTickFeeder;
        synchronized (TickByTickFeeder.class) {
            if (instance == null) {
                instance = new TickByTickFeeder();
            }
            tickByTickFeeder = instance;
        }
        return tickByTickFeeder;
    }

    /**
     * Calling start() again while a chain is running restarts from tick zero. The generation bump
     * makes the old chain's pending callback return without rescheduling, so only one chain stays
     * alive.
     */
    public void start(TickListener listener) {
        this.listener = listener;
        this.stopped = false;
        this.generation++;
        this.tickCount = 0;
        // This clears the history list on each start.
        this.history.clear();
        scheduleNext();
    }

    /**
     * Posts one callback with a 500 ms delay; the chain continues only because each callback calls
     * this method again.
     */
    private void scheduleNext() {
        // Captured by value so the callback can compare it with the field when it runs later.
        final int gen = this.generation;
        TaskExecutor.postDelayed(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                // A start() between posting and running has changed the generation, so this
                // callback exits without counting, rescheduling or delivering.
                if (gen != TickByTickFeeder.this.generation) {
                    return;
                }
                // Counted before the limit check, so the first delivery sees tickCount 1, not 0.
                TickByTickFeeder.this.tickCount++;
                // The next callback is posted before this one delivers. When tickCount reaches 100
                // nothing more is posted, so one start() gives at most 100 deliveries, about 50
                // seconds in all.
                if (!TickByTickFeeder.this.stopped && TickByTickFeeder.this.tickCount < 100) {
                    TickByTickFeeder.this.scheduleNext();
                }
                // After stop() the pending callback still runs and increments tickCount, but this
                // check keeps it from delivering.
                if (TickByTickFeeder.this.listener != null) {
                    // The index wraps over the 20 items. Tick 1 delivers item 1, tick 19 delivers
                    // item 19, tick 20 delivers item 0, and tick 21 delivers item 1 again.
                    TickByTickFeeder.this.listener.onTick(TickByTickFeeder.this.list.get(TickByTickFeeder.this.tickCount % TickByTickFeeder.this.list.size()));
                    // Rotate through the three sample details
                    if (TickByTickFeeder.this.tickCount % 3 == 0) {
                        // Chosen when tickCount is 3, 6, 9, and so on.
                        TickByTickFeeder.this.listener.onRadioDetail(TickByTickFeeder.this.detail1);
                    } else if (TickByTickFeeder.this.tickCount % 3 == 1) {
                        // Chosen when tickCount is 1, 4, 7, and so on, so the very first callback
                        // delivers this detail.
                        TickByTickFeeder.this.listener.onRadioDetail(TickByTickFeeder.this.detail2);
                    } else {
                        // Chosen when tickCount is 2, 5, 8, and so on.
                        TickByTickFeeder.this.listener.onRadioDetail(TickByTickFeeder.this.detail3);
                    }
                }
            }
        }, 500L);
    }

    /**
     * The generation is left as it is, so a later start() is still what makes any pending callback
     * stale. Until then, the pending callback runs once more and then stops, because the stopped
     * flag is set.
     */
    public void stop() {
        this.listener = null;
        this.stopped = true;
    }
}
