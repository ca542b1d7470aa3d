package com.talvidor.commonmodule.utils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.core.framework.service.services.json.convert.PortfolioInfo;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Remembers the list a ticker page was opened from, so that the page can move to the previous
 * or next ticker of that list, and logs list clicks for statistics. Lists may hold TickerData,
 * TickerKey or any ticker bean (see TickerKey(Object)); they are kept as TickerData.
 * Only one list is kept: a new one replaces the last.
 */
public class TrackUtils {
    private static final String TAG = "TrackUtils";

    private static final List<TickerData> trackedTickers = new ArrayList<>();
    private static String trackedSource = "";
    private static String trackedPortfolioId = "";

    private TrackUtils() {
    }

    private static TickerData toTickerData(Object item) {
        if (item instanceof TickerData) {
            return (TickerData) item;
        }
        if (item instanceof TickerKey) {
            return new TickerData((TickerKey) item);
        }
        return item == null ? null : new TickerData(new TickerKey(item));
    }

    /**
     * Keeps the tickers of list (entries without a ticker id are left out) under source.
     */
    public static synchronized void setTickerList(Collection<?> list, String source) {
        trackedTickers.clear();
        trackedSource = source == null ? "" : source;
        if (list == null) {
            return;
        }
        for (Object item : list) {
            TickerData data = toTickerData(item);
            if (data != null && data.tickerKey != null && data.tickerKey.tickerId != null) {
                trackedTickers.add(data);
            }
        }
        Logger2.info(TAG, "track " + trackedTickers.size() + " tickers from " + trackedSource);
    }

    public static void saveTickerList(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    public static void saveTickers(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    public static void updateTrackList(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    public static void recordTickerList(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    public static void trackTickers(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    public static void trackTickerList(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    public static void trackTickerClick(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    public static void trackList(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    public static void trackSort(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    public static void trackSectorClick(Collection<?> list, String source) {
        setTickerList(list, source);
    }

    /**
     * (list, source) keeps the list; (page or context, name) logs a click on name.
     */
    public static void track(Object listOrPage, String name) {
        if (listOrPage instanceof Collection) {
            setTickerList((Collection<?>) listOrPage, name);
        } else {
            trackEvent(listOrPage, name);
        }
    }

    public static void trackClick(Object listOrPage, String name) {
        track(listOrPage, name);
    }

    public static void trackEvent(Object page, String name) {
        Logger2.info(TAG, "click " + name + " on " + page);
    }

    public static void reportClick(Object page, String name) {
        trackEvent(page, name);
    }

    /**
     * A single ticker opened from a portfolio or region list; the list it belongs to is its
     * portfolio, kept as the tracked portfolio id.
     */
    public static synchronized void saveTicker(TickerData item) {
        trackedTickers.clear();
        if (item != null) {
            trackedTickers.add(item);
            trackedPortfolioId = item.portfolioID != null ? item.portfolioID : item.mRegionType;
        }
    }

    public static synchronized void saveSelectedPortfolio(PortfolioInfo portfolio) {
        trackedPortfolioId = portfolio == null ? "" : String.valueOf(portfolio.getId());
    }

    public static synchronized String getTrackedPortfolioId() {
        return trackedPortfolioId;
    }

    public static String getTrackedSource() {
        return trackedSource;
    }

    public static synchronized List<TickerData> getTickerList() {
        return new ArrayList<>(trackedTickers);
    }

    public static List<TickerData> getTrackList() {
        return getTickerList();
    }

    public static List<TickerData> getTickers() {
        return getTickerList();
    }

    public static List<TickerData> getTrackedTickers() {
        return getTickerList();
    }

    public static List<TickerData> getSavedTickers() {
        return getTickerList();
    }

    public static synchronized void clearTickerList() {
        trackedTickers.clear();
        trackedSource = "";
    }

    public static void clear() {
        clearTickerList();
    }

    public static void clearTrackList() {
        clearTickerList();
    }

    public static synchronized void clearTracked() {
        clearTickerList();
        trackedPortfolioId = "";
    }

    /**
     * The entry to open for data: the tracked one with the same ticker when there is one, so
     * that the page finds it in the tracked list, else data itself.
     */
    public static synchronized TickerData createTickerEntry(TickerData data) {
        if (data == null || data.tickerKey == null) {
            return data;
        }
        for (TickerData tracked : trackedTickers) {
            if (tracked.tickerKey != null && tracked.tickerKey.isTickerEqual(data.tickerKey)) {
                return tracked;
            }
        }
        return data;
    }
}
