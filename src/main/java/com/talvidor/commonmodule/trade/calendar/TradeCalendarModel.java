/*
 * Loads the trading dates of one exchange through the quote gateway and hands them to callbacks.
 * The constructor fixes the request: today's date formatted in the given time zone, or in the
 * default zone when none is given, with the current day included and a day count of 183. Callbacks
 * that arrive while a request runs are parked: a single DatesCallback in pendingCallback, and any
 * number of ZoneDatesCallbacks as weak references. A successful response delivers them all on the
 * UI handler, while a failed response hands over to reLoadWithLimit instead.
 */
package com.talvidor.commonmodule.trade.calendar;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.networkapi.logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class TradeCalendarModel extends SinglePageModel {
    public boolean includeCurrent;
    public int dayCount;
    public String currentDate;
    public String regionCode;
    protected TradeCalendarResponse calendarData;

    // Callbacks waiting for the running request to finish
    protected final List<WeakReference<TradeCalendarManager.ZoneDatesCallback>> pendingListeners = new ArrayList<>(2);
    protected TradeCalendarManager.DatesCallback pendingCallback;
    private String timeZone;

    public TradeCalendarModel(String exchangeCode, String timeZoneValue) {
        this.regionCode = exchangeCode;
        if (TextUtils.isEmpty(timeZoneValue)) {
            currentDate = DateUtils2.getInstance().formatDefaultZone(new Date());
        } else {
            currentDate = DateUtils2.getInstance().formatInZone(new Date(), TimeZone.getTimeZone(timeZoneValue));
        }
        this.includeCurrent = true;
        this.dayCount = 183;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        handleCalendarResponse(code, msg, (TradeCalendarResponse) data);
    }

    protected void handleCalendarResponse(int responseCode, String msg, TradeCalendarResponse data) {
        // The response is kept even when the code signals failure, so later queries read whatever
        // that attempt returned.
        calendarData = data;
        if (responseCode != 1) {
            Logger2.warn("TradeCalendarModel", "responseCode not SUCCESS ==>" + responseCode + "\treLoadWithLimit  costTime==>" + (System.currentTimeMillis() - startTime));
            reLoadWithLimit();
        } else {
            mUiHandler.post(new Runnable() {
                @Override
                public void run() {
                    fetchDates(pendingCallback);
                    pendingCallback = null;
                    // Walking from the end removes each entry without shifting the rest. tryReload
                    // false means a listener served here never starts another refresh. A collected
                    // reference yields null, which queryDatesInternal ignores.
                    for (int i = pendingListeners.size(); i > 0; i--) {
                        WeakReference<TradeCalendarManager.ZoneDatesCallback> listener = pendingListeners.remove(i - 1);
                        if (listener != null) {
                            final TradeCalendarManager.ZoneDatesCallback target = listener.get();
                            queryDatesInternal(target, false);
                        }
                    }
                }
            });
            sendMessageToUI(responseCode, msg, false);
        }
    }

    @Override
    public void onFailure(retrofit2.Call call, Throwable t) {
        Logger2.warn("cyq_TradeCalendarModel", "onFailure");
        super.onFailure(call, t);
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getTradeCalendarList(regionCode, currentDate, includeCurrent,
                dayCount);
    }

    public void fetchDates(TradeCalendarManager.DatesCallback dataCallback) {
        // A null callback or a running request only replaces the parked callback, so a null clears
        // it and only the latest caller waits.
        if (dataCallback == null || isRequesting()) {
            pendingCallback = dataCallback;
            Logger2.debug("cyq_TradeCalendarModel", "isRequesting()==>" + isRequesting() + "\tdataCallback==>" + dataCallback);
            return;
        }
        if (calendarData == null) {
            dataCallback.onDatesReady(null);
            Logger2.debug("cyq_TradeCalendarModel", "mTradeCalendarServerData == null    return");
            return;
        }
        List<String> data = calendarData.dates;
        // Both a missing response and an empty date list answer null rather than an empty list.
        if (data == null || data.size() < 1) {
            dataCallback.onDatesReady(null);
            Logger2.debug("cyq_TradeCalendarModel", "data == null || data.size() < 1    return");
            return;
        }
        dataCallback.onDatesReady(data);
    }

    public void queryDates(TradeCalendarManager.ZoneDatesCallback dataCallback) {
        queryDatesInternal(dataCallback, true);
    }

    public void queryDatesInternal(TradeCalendarManager.ZoneDatesCallback dataCallback, boolean tryReload) {
        if (dataCallback == null) {
            return;
        }
        if (isRequesting()) {
            pendingListeners.add(new WeakReference<>(dataCallback));
            return;
        }
        // After a failed last request, the first query refreshes and waits instead of reading old
        // data. Example: with the last state ERROR, queryDates parks its callback and calls
        // refresh, while a redelivery with tryReload false falls through to the cached data.
        boolean invalidCache = getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR;
        if (invalidCache && tryReload) {
            pendingListeners.add(new WeakReference<>(dataCallback));
            refresh();
            return;
        }
        if (calendarData != null) {
            List<String> dates = calendarData.dates;
            if (dates != null && dates.size() >= 1) {
                dataCallback.onZoneDatesLoaded(calendarData.tz, dates);
                return;
            }
        }
        // Any case without a non-empty date list answers both the time zone and the dates as null.
        dataCallback.onZoneDatesLoaded(null, null);
    }

    public void setTimeZone(String timeZoneValue) {
        this.timeZone = timeZoneValue;
    }
}
