/*
 * Keeps one trade calendar model per exchange code in a shared static cache, and starts or answers
 * their date loads. getModel creates a model on first use and seeds it with any time zone stored
 * earlier through putTimeZone. It also registers this singleton as that model's load listener;
 * later calls only hand the model the currently stored zone. loadDates trims the cache and then
 * loads. queryDates passes the callback to the model, which answers at once or after its running
 * request.
 */
package com.talvidor.commonmodule.trade.calendar;

import android.text.TextUtils;

import com.talvidor.core.framework.baseui.model.BaseModel;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TradeCalendarManager implements BaseModel.ModelListener {
    protected static final Map<String, TradeCalendarModel> modelCache = new ConcurrentHashMap<>(1);
    protected static final Map<String, String> timeZoneCache = new ConcurrentHashMap<>(1);

    private static class SingletonHolder {
        private static TradeCalendarManager INSTANCE = new TradeCalendarManager();
    }

    private TradeCalendarManager() {}

    public static TradeCalendarManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public TradeCalendarModel getModel(String exchangeCode) {
        TradeCalendarModel model = modelCache.get(exchangeCode);
        String timeZone = timeZoneCache.get(exchangeCode);
        if (model == null) {
            model = new TradeCalendarModel(exchangeCode, timeZone);
            modelCache.put(exchangeCode, model);
            model.register(this);
        } else {
            model.setTimeZone(timeZone);
        }
        return model;
    }

    public void loadDates(String exchangeCode) {
        if (TextUtils.isEmpty(exchangeCode)) {
            return;
        }
        // Trimming runs before the lookup, so the cache can hold four models. With four, the next
        // load clears them all and then recreates only the requested one.
        trimModelCache();
        TradeCalendarModel model = getModel(exchangeCode);
        model.load();
    }

    public void queryDates(String exchangeCode, ZoneDatesCallback callback) {
        TradeCalendarModel model = getModel(exchangeCode);
        if (model != null) {
            model.queryDates(callback);
        } else if (callback != null) {
            callback.onZoneDatesLoaded(null, null);
        }
    }

    protected void trimModelCache() {
        if (modelCache.size() > 3) {
            modelCache.clear();
        }
    }

    @Override
    public void onLoadFinish(BaseModel model, int responseCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {}

    public interface DatesCallback {
        void onDatesReady(List<String> dates);
    }

    public interface ZoneDatesCallback {
        void onZoneDatesLoaded(String timeZone, List<String> dates);
    }

    /**
     * Empty codes or zones are ignored, leaving any earlier entry in place.
     */
    public void putTimeZone(String exchangeCode, String timeZone) {
        if (!TextUtils.isEmpty(exchangeCode) && !TextUtils.isEmpty(timeZone)) {
            timeZoneCache.put(exchangeCode, timeZone);
        }
    }
}
