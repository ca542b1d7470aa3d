/*
 * Loads chart data for one ticker in calendar-month pieces and passes it to observers.
 * loadDateRange splits a date range into months and creates one CYQChartDataModel per month that
 * is not yet in memoryCache, keyed by that month's first and last day. requestData finds the model
 * for a date's month and registers the observer on it. The zone used for that lookup comes from
 * the first successful response in onLoadFinish. Until then requestData only parks the observer in
 * a weak reference, and onLoadFinish replays the request once data arrives.
 */
package com.talvidor.ticker.cyq.data;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartResData;
import com.talvidor.core.framework.baseui.model.BaseNetworkDataModel;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.cache.KeyValueCache;
import com.talvidor.ticker.cache.impl.MemoryLruCache;

import java.lang.ref.WeakReference;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class CYQDataRepository implements CYQChartDataModel.ChartLoadListener {

    protected String tickerId;
    protected Date startDate;
    protected Date endDate;
    /**
     * Last date given to requestData, stored even when null; the replay in onLoadFinish reuses it.
     */
    protected Date selectedDate;
    /**
     * Null until a successful response carries a tz value; requestData defers every request while
     * it is null.
     */
    protected TimeZone timeZone;
    protected KeyValueCache<CYQChartDataModel> memoryCache;
    /**
     * Holds only the observer of the latest request made before timeZone was known, weakly, so the
     * repository does not keep it alive.
     */
    protected WeakReference<ChartDataObserver> listenerRef;

    /**
     * Defaults the range to the device-zone month containing now, from its first day to its last
     * day at the current time of day.
     */
    public CYQDataRepository(String tickerId) {
        this.tickerId = tickerId;
        Date[] dates = monthRange(new Date(), TimeZone.getDefault());
        this.startDate = dates[0];
        this.endDate = dates[1];
        initCache();
    }

    public CYQDataRepository(String tickerId, Date startDate, Date endDate) {
        this.tickerId = tickerId;
        this.startDate = startDate;
        this.endDate = endDate;
        initCache();
    }

    /**
     * Each entry weighs 1 against a limit of Integer.MAX_VALUE, so the cache is bounded by entry
     * count alone; sizeOf2 just delegates to sizeOf.
     */
    protected void initCache() {
        memoryCache = new MemoryLruCache<CYQChartDataModel>(Integer.MAX_VALUE) {
            public int sizeOf2(String key, CYQChartDataModel value) {
                return sizeOf(key, value);
            }

            public int sizeOf(String key, CYQChartDataModel value) {
                return 1;
            }
        };
    }

    public void reloadCurrentRange() {
        loadDateRange(startDate, endDate);
    }

    public void requestDateRange(Date startDate, Date endDate) {
        loadDateRange(startDate, endDate);
    }

    /**
     * Returns silently on a null bound or when start is after end, so such ranges start no load.
     */
    private void loadDateRange(Date startDate, Date endDate) {
        if (startDate == null || endDate == null) {
            Logger2.d("cyq_CyqDataRepository", "startDate == null || endDate == null      return");
            return;
        }
        if (startDate.compareTo(endDate) > 0) {
            Logger2.d("cyq_CyqDataRepository", "startDate.compareTo(endDate) > 0      return");
            return;
        }
        Logger2.d("cyq_CyqDataRepository", "startDate==>" + startDate + "\t" + "endDate==>" + endDate + "\t" +
                "startDate time==>" + startDate.getTime() + "\t" + "endDate time==>" + endDate.getTime());
        Calendar monthStart = Calendar.getInstance();
        Calendar startCalendar = Calendar.getInstance();
        startCalendar.setTime(startDate);
        Calendar endCalendar = Calendar.getInstance();
        endCalendar.setTime(endDate);
        // Pushing end to the last millisecond of its day lets a cursor on that same day, at any
        // time of day, still pass the <= test.
        endCalendar.set(Calendar.HOUR_OF_DAY, 23);
        endCalendar.set(Calendar.MINUTE, 59);
        endCalendar.set(Calendar.SECOND, 59);
        endCalendar.set(Calendar.MILLISECOND, 999);
        // Walk month by month: the cursor jumps to each month's last day, then one day further
        while (startCalendar.compareTo(endCalendar) <= 0) {
            // The cursor keeps its time of day, and range holds the first and last day of its
            // month. Example: a start mid-month M and an end early in month M+2 build models for
            // M, M+1 and M+2; the cursor then lands on the first of M+3, past end, and the loop
            // stops.
            Date[] range = monthRange(startCalendar.getTime(), TimeZone.getDefault());
            monthStart.setTime(range[0]);
            startCalendar.setTime(range[1]);
            // Both days are formatted in the device zone; requestData finds this model only when
            // its own key string is identical.
            String cacheKey = cacheKey(monthStart.getTime(), startCalendar.getTime());
            CYQChartDataModel cyqChartDataModel = memoryCache.get(cacheKey);
            Logger2.d("cyq_CyqDataRepository", "cacheKey==>" + cacheKey + "\t" + "mMemoryCache cyqChartDataModel==>" + cyqChartDataModel);
            // Only months with no cached model are fetched, so overlapping ranges start no second
            // request; the model is cached right after load() starts, with this repository as its
            // load listener.
            if (cyqChartDataModel == null) {
                cyqChartDataModel = new CYQChartDataModel(tickerId, monthStart.getTime(), startCalendar.getTime());
                cyqChartDataModel.setLoadListener(this);
                cyqChartDataModel.load();
                memoryCache.put(cacheKey, cyqChartDataModel);
            }
            // Moves from the month's last day to the first day of the next month.
            startCalendar.add(Calendar.DATE, 1);
        }
    }

    public void requestData(Date date, ChartDataObserver listener) {
        requestData(date, listener, true);
    }

    /**
     * isNeedObserveNext is only logged here. Once timeZone is known, the observer is attached to
     * the cached model of date's month, but only if loadDateRange created that month and the
     * listener is non-null; otherwise the call does nothing.
     */
    public void requestData(Date date, ChartDataObserver listener, boolean isNeedObserveNext) {
        selectedDate = date;
        if (date == null) return;
        if (timeZone == null) {
            listenerRef = new WeakReference<>(listener);
            return;
        }
        String cacheKey = cacheKey(date, timeZone);
        Logger2.d("cyq_CyqDataRepository", "cacheKey==>" + cacheKey + "\t" + "date==>" + date + "\t" + "cyqChartDataListener==>" + listener + "\t" +
                "isNeedObserveNext==>" + isNeedObserveNext);
        CYQChartDataModel cyqChartDataModel = memoryCache.get(cacheKey);
        if (cyqChartDataModel == null || listener == null) {
            Logger2.d("cyq_CyqDataRepository", "cyqChartDataModel == null or cyqChartDataListener == null");
            return;
        } else {
            Logger2.d("cyq_CyqDataRepository", "isLastTimeLoadingError==>" + (cyqChartDataModel.getLastRequestStatus() == BaseNetworkDataModel.LoadState.ERROR));
        }
        cyqChartDataModel.registerListener(date, listener);
    }

    @Override
    public void onLoadFinish(CYQChartDataModel dataModel, int responseCode, String msg) {
        // 1 is the success response code
        if (responseCode != 1) {
            // On failure the model retries under its own limit, and neither timeZone nor the
            // parked request is touched.
            Logger2.d("cyq_CyqDataRepository", "responseCode != ResponseCode.SUCCESS\t" + "dataModel.reLoadWithLimit()            dataModel==>" + dataModel);
            if (dataModel != null) {
                dataModel.reLoadWithLimit();
            }
            return;
        }
        if (dataModel != null) {
            CYQChartResData resData = dataModel.getResData();
            if (resData != null && !TextUtils.isEmpty(resData.tz)) {
                // Each successful response may overwrite timeZone with its own zone id.
                timeZone = TimeZone.getTimeZone(resData.tz);
            }
        }
        Logger2.d("cyq_CyqDataRepository", "mLastChartDataListenerRef==>" + listenerRef);
        if (listenerRef != null) {
            Logger2.d("cyq_CyqDataRepository", "mLastChartDataListenerRef==>" + listenerRef.get());
        }
        // listenerRef is not cleared, so every successful month replays the parked request with
        // isNeedObserveNext false; a collected observer makes requestData stop at its
        // null-listener check.
        if (listenerRef != null) {
            ChartDataObserver listener = listenerRef.get();
            requestData(selectedDate, listener, false);
        }
    }

    /**
     * Only the day becomes 1, read in tz; the time of day of date is kept.
     */
    public static Calendar monthStartCalendar(Date date, TimeZone tz) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeZone(tz);
        calendar.setTime(date);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        return calendar;
    }

    /**
     * A null tz means the device zone, and a null date yields two null entries. The last day is
     * the first day plus one month minus one day, so a 30-day month ends on the 30th.
     */
    public static Date[] monthRange(Date date, TimeZone tz) {
        if (tz == null) tz = TimeZone.getDefault();
        Date[] result = new Date[2];
        if (date != null) {
            Calendar today = monthStartCalendar(date, tz);
            result[0] = today.getTime();
            Calendar next = (Calendar) today.clone();
            next.add(Calendar.MONTH, 1);
            next.add(Calendar.DAY_OF_YEAR, -1);
            result[1] = next.getTime();
        }
        return result;
    }

    /**
     * Both the month and the printed days are taken in tz, unlike the overload below, which
     * formats in the device zone.
     */
    private String cacheKey(Date date, TimeZone tz) {
        Date[] range = monthRange(date, tz);
        return DateUtils2.getInstance().formatInZone(range[0], tz) + "_To_" + DateUtils2.getInstance().formatInZone(range[1], tz);
    }

    private String cacheKey(Date startDate, Date endDate) {
        return DateUtils2.getInstance().formatDefaultZone(startDate) + "_To_" + DateUtils2.getInstance().formatDefaultZone(endDate);
    }

    /**
     * Registers every delivered model with the registry so they can be released together. getListenerKey
     * is the registry's hash, or 0 for every listener without one.
     */
    public static abstract class AbstractChartDataListener implements ChartDataObserver {
        protected CYQModelRegistry registry;
        protected Date date;
        protected boolean isNeedObserveNext;

        public AbstractChartDataListener(CYQModelRegistry registry, Date date) {
            this.registry = registry;
            this.date = date;
        }

        /**
         * Registers the model before forwarding, and passes the isNeedObserveNext field, which
         * keeps its default false unless a subclass assigns it.
         */
        @Override
        public void onChartData(final CYQChartDataModel dataModel, final Date date, final CYQChartData responseData) {
            if (registry != null) {
                registry.register(dataModel);
            }
            onChartData(dataModel, date, responseData, isNeedObserveNext);
        }

        @Override
        public Date getRequestDate() {
            return date;
        }

        @Override
        public int getListenerKey() {
            if (registry == null) return 0;
            return registry.hashCode();
        }
    }

    /**
     * Adds the four-argument callback that AbstractChartDataListener routes its three-argument
     * onChartData to.
     */
    public interface ChartDataObserver extends CYQChartDataModel.ChartDataListener {
        void onChartData(CYQChartDataModel dataModel, Date date, CYQChartData chartData, boolean isNeedObserveNext);
    }

}
