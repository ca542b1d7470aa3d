/*
 * Loads CYQ chart data for one ticker over a date range and hands per-day entries to listeners.
 * sendNetworkRequest asks the quote API for the range. handleDataLoaded indexes each valid entry
 * in chartDataMap under its trade day formatted by DateUtils2, using the response's time zone when
 * one is given. registerListener answers at once when data is ready and a zone is known; otherwise
 * it queues the listener under its listener key. handleDataLoaded sets dataReady, replays the
 * queue through registerListener and clears it, then sends the UI message and finally notifies the
 * optional ChartLoadListener.
 */
package com.talvidor.ticker.cyq.data;

import android.text.TextUtils;
import android.util.SparseArray;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartData;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.CYQChartResData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.financechats.util.DateUtils2;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ConcurrentHashMap;

public class CYQChartDataModel extends SinglePageModel {
    protected String tickerId;
    protected String startDate;
    protected String endDate;
    protected TimeZone timeZone;
    /**
     * Keys are day strings in timeZone or the default zone; an entry whose day repeats replaces
     * the earlier one.
     */
    protected final Map<String, CYQChartData> chartDataMap = new ConcurrentHashMap<>(128);
    protected CYQChartResData resData;
    /**
     * Volatile so the unlocked check in registerListener sees the value written by
     * handleDataLoaded.
     */
    protected volatile boolean dataReady = false;
    /**
     * Queued listeners grouped by getListenerKey, changed under this object's monitor during
     * registration and replay.
     */
    protected final SparseArray<List<ChartDataListener>> listenersByKey = new SparseArray<>(1);
    /**
     * Day key of the first accepted entry from the first load that had one; it is never reset.
     */
    protected String firstDateKey;
    protected CYQChartDataModel.ChartLoadListener loadListener;

    public CYQChartDataModel(String tickerId, Date start, Date end) {
        this.tickerId = tickerId;
        // Both range bounds are formatted in the device default zone, because no response time
        // zone is known yet.
        this.startDate = DateUtils2.getInstance().formatDefaultZone(start);
        this.endDate = DateUtils2.getInstance().formatDefaultZone(end);
    }

    @Override
    protected void sendNetworkRequest() {
        FastjsonQuoteGwInterface quoteApiService = (FastjsonQuoteGwInterface) mApiService;
        quoteApiService.getCyqDataList(tickerId, startDate, endDate);
    }

    @Override
    protected void onDataLoadFinish(int code, String errorStr, Object data) {
        handleDataLoaded(code, errorStr, (CYQChartResData) data);
    }

    protected void handleDataLoaded(int responseCode, String errorStr, CYQChartResData cyqChartResData) {
        resData = cyqChartResData;
        // The zone comes from the first response that names one and is kept from then on.
        if (timeZone == null && resData != null && !TextUtils.isEmpty(resData.tz)) {
            timeZone = TimeZone.getTimeZone(resData.tz);
        }
        // 1 为请求成功
        if (responseCode == 1 && resData != null) {
            List<CYQChartData> dataList = resData.data;
            if (dataList != null) {
                Date cacheDate = new Date();
                StringBuilder chartDataStringBuilder = new StringBuilder();
                if (dataList.size() > 0) {
                    for (CYQChartData cyqChartData : dataList) {
                        // An entry needs a digit-only tradeStamp, read as epoch milliseconds; a
                        // stamp such as "-1" or "12a" is skipped.
                        if (cyqChartData != null && !TextUtils.isEmpty(cyqChartData.tradeStamp) && TextUtils.isDigitsOnly(cyqChartData.tradeStamp)) {
                            cacheDate.setTime(NumberUtils.parseLong(cyqChartData.tradeStamp));
                            // initChartData is called only on accepted entries, before they are
                            // stored.
                            cyqChartData.initChartData();
                            String key;
                            if (timeZone != null) {
                                key = DateUtils2.getInstance().formatInZone(cacheDate, timeZone);
                            } else {
                                key = DateUtils2.getInstance().formatDefaultZone(cacheDate);
                            }
                            if (TextUtils.isEmpty(firstDateKey)) {
                                firstDateKey = key;
                            }
                            chartDataMap.put(key, cyqChartData);
                            chartDataStringBuilder.append(key).append(",");
                        }
                    }
                    dataReady = true;
                }
                Logger2.debug("cyq_CYQChartDataModel", "handle data finish chartDataMap==>" + chartDataStringBuilder);
            }
        } else {
            Logger2.warn("cyq_CYQChartDataModel", "responseCode not SUCCESS ==>"
                    + responseCode + "\tcostTime==>" + (System.currentTimeMillis() - startTime));
        }
        // Set even for a failed or empty load, so queued listeners are released; they then get
        // whatever the map holds for their day, or null.
        dataReady = true;
        // Each queued listener goes back through registerListener, which now answers at once when
        // a zone is known, and then all queues are cleared.
        synchronized (this) {
            int size = listenersByKey.size();
            for (int i = 0; i < size; i++) {
                int listenerKey = listenersByKey.keyAt(i);
                List<ChartDataListener> listenerList = listenersByKey.get(listenerKey);
                if (listenerList != null && !listenerList.isEmpty()) {
                    for (ChartDataListener dataListener : listenerList) {
                        if (dataListener == null) {
                            continue;
                        }
                        registerListener(dataListener.getRequestDate(), dataListener);
                    }
                    listenerList.clear();
                }
            }
            listenersByKey.clear();
        }
        sendMessageToUI(responseCode, errorStr, false);

        // Read into a local once, so a concurrent setLoadListener cannot clear the field between
        // the null check and the call.
        CYQChartDataModel.ChartLoadListener listener = loadListener;
        if (listener != null) {
            listener.onLoadFinish(this, responseCode, errorStr);
        }
    }

    /**
     * 注册 listener
     */
    public void registerListener(Date day, ChartDataListener listener) {
        if (day == null || listener == null) {
            return;
        }
        if (timeZone == null && resData != null && !TextUtils.isEmpty(resData.tz)) {
            timeZone = TimeZone.getTimeZone(resData.tz);
        }
        if (timeZone == null) {
            Logger2.debug("cyq_CYQChartDataModel", "mTimeZone == null");
        }
        int hashCode = listener.getListenerKey();
        // A direct answer needs both readiness and a zone, to build the same key format that
        // handleDataLoaded used; a day with no entry gives null.
        if (dataReady && timeZone != null) {
            String key = DateUtils2.getInstance().formatInZone(day, timeZone);
            listener.onChartData(this, day, chartDataMap.get(key));
        } else {
            // 数据未就绪时先缓存，加载完成后再回调
            synchronized (this) {
                // A listener already in its key's list is not added again; contains compares with
                // equals.
                List<ChartDataListener> chartDataListeners = listenersByKey.get(hashCode);
                if (chartDataListeners == null) {
                    chartDataListeners = new ArrayList<>();
                }
                if (!chartDataListeners.contains(listener)) {
                    chartDataListeners.add(listener);
                }
                listenersByKey.put(hashCode, chartDataListeners);
            }
        }
    }

    /**
     * 注销listener
     */
    public void unregisterListener(int hashCode) {
        // Drops every queued listener that shares this key; listeners that were already answered
        // are not kept, so there is nothing to remove for them.
        List<ChartDataListener> listeners = listenersByKey.get(hashCode);
        if (listeners != null) {
            Logger2.debug("cyq_CYQChartDataModel", "unregisterListener        key==>" + hashCode);
            listeners.clear();
        }
        listenersByKey.remove(hashCode);
    }

    public void setLoadListener(CYQChartDataModel.ChartLoadListener loadListener) {
        this.loadListener = loadListener;
    }

    public CYQChartResData getResData() {
        return resData;
    }

    public interface ChartDataListener {
        /**
         * 要监听的时间
         */
        Date getRequestDate();

        /**
         * 回调
         */
        void onChartData(CYQChartDataModel dataModel, Date requestDate, CYQChartData cyqChartData);

        /**
         * listener 唯一id
         */
        int getListenerKey();
    }

    public interface ChartLoadListener {
        void onLoadFinish(CYQChartDataModel dataModel, int responseCode, String errorStr);
    }
}
