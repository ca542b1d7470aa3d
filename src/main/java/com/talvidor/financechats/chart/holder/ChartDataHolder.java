/*
 * Process-wide holder that pulls the latest drawing data from one current listener and pushes it
 * to every weakly held listener registered for the same ticker id. Registering sets both the
 * active ticker and the pull source. Callers then run refreshData to take a snapshot and
 * notifyListeners to deliver it, in that order; otherwise listeners get a stale or null snapshot.
 */
package com.talvidor.financechats.chart.holder;

import android.text.TextUtils;
import android.view.View;

import com.talvidor.financechats.sdk.TickerIdProvider;
import com.talvidor.financechats.uschart.painting.data.Drawing;
import com.talvidor.financechats.v3.listener.EventDispatcher;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * 用于获取Chart的最新参数
 */
public class ChartDataHolder {

    /**
     * Held weakly, so registering does not by itself keep a listener reachable; cleared entries
     * are skipped when notifying but stay in the list until the ticker id changes.
     */
    private final List<WeakReference<ChartDataListener>> listeners = new ArrayList<>(1);
    public String tickerId;
    /**
     * Strongly held pull source for refreshData, always the most recently registered listener.
     */
    private ChartDataListener listener;
    /**
     * Last snapshot from refreshData; null until refreshed, or when no pull source was set.
     */
    private Drawing chartData;

    private ChartDataHolder() {
    }

    private static class SingletonHolder {
        /**
         * Holder-class idiom: the instance is created when getInstance first touches this class,
         * and JVM class initialization makes that thread-safe.
         */
        private static ChartDataHolder instance = new ChartDataHolder();
    }

    public void clearListener() {
        listener = null;
    }

    public void refreshData() {
        // Cleared first, so a missing pull source leaves a null snapshot rather than older data.
        chartData = null;
        if (listener != null) {
            chartData = listener.getChartData();
        }
    }

    public void notifyListeners() {
        if (listeners.isEmpty()) {
            return;
        }
        for (WeakReference<ChartDataListener> weakListener : listeners) {
            ChartDataListener item = weakListener.get();
            if (item == null) {
                continue;
            }
            // Every listener gets the holder's current ticker id; since the list is cleared on
            // each ticker change, it matches the one they registered with.
            item.onDataChanged(tickerId, chartData);
        }
    }

    public static ChartDataHolder getInstance() {
        return SingletonHolder.instance;
    }


    public void registerListener(String tickerId, ChartDataListener listener) {
        if (listener == null) {
            return;
        }
        // For example, registering A then B for "X" gives [A, B] with B as the source, and then
        // registering A for "Y" clears the list and leaves [A].
        if (!TextUtils.equals(this.tickerId, tickerId)) {
            listeners.clear();
        }
        this.tickerId = tickerId;
        this.listener = listener;
        // An identity check keeps a listener from being added twice, yet re-registering it still
        // makes it the pull source.
        for (WeakReference<ChartDataListener> weakListener : listeners) {
            ChartDataListener item = weakListener.get();
            if (item == this.listener) {
                return;
            }
        }

        listeners.add(new WeakReference(this.listener));
    }

    public static void bindListener(View view, ChartDataListener listener) {
        TickerIdProvider tickerProvider = EventDispatcher.findInParents(view, TickerIdProvider.class);
        // Nothing is registered when findInParents finds no TickerIdProvider for the view.
        if (tickerProvider != null) {
            String tickerId = tickerProvider.getTickerId();
            ChartDataHolder.getInstance().registerListener(tickerId, listener);
        }
    }
    public interface DrawingFinishListener {
        void finishDrawing();
    }

    public interface ExitIgnoreProvider {
        boolean isExitIgnoreUserDrawingData();
    }

    public interface ChartDataListener {
        Drawing getChartData();
        void onDataChanged(String tickerId, Drawing data);

    }
}
