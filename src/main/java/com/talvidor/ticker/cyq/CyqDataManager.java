/*
 * Keeps one shared, per-ticker cache of CYQDataRepository objects and passes refresh, single-date
 * and date-range requests on to them. Callers reach it through getInstance(), and the map is
 * static, so every caller shares the same entries. refreshTicker and prepareRange drop null keys,
 * tickers without CYQ support and empty ids, then call trimCache before getOrCreateEntry, so a
 * ticker may be added right after the cache was emptied. The ...ByHolder variants only unwrap the
 * TickerKey from a TickerData.
 */
package com.talvidor.ticker.cyq;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerData;
import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.ticker.cyq.data.CYQDataRepository;

import java.util.Date;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class CyqDataManager {
    /**
     * Keyed by tickerId. ConcurrentHashMap allows reads and writes from several threads without
     * outside locking, and the initial capacity of 1 fits a map that trimCache keeps small.
     */
    protected static final Map<String, CYQDataRepository> cache = new ConcurrentHashMap<>(1);

    private CyqDataManager() {
    }

    public void clear() {
        cache.clear();
    }

    public static CyqDataManager getInstance() {
        return CyqDataManager.SingletonHolder.instance;
    }

    /**
     * Initialization-on-demand holder: the JVM creates instance only when getInstance first
     * touches this class, and class initialization runs once even if the first calls happen
     * together.
     */
    private static class SingletonHolder {
        private static CyqDataManager instance = new CyqDataManager();
    }

    public void refreshTickerByHolder(TickerData mTickerData) {
        if(mTickerData!=null){
            refreshTicker(mTickerData.tickerKey);
        }
    }

    public void refreshTicker(TickerKey tickerKey){
        if(tickerKey==null) return;
        Logger2.d("cyq_CyqDataManager", "tickerKey.isSupportCyq()==>" + (tickerKey.isSupportCyq()));
        if(!tickerKey.isSupportCyq()) return;
        String tickerId = tickerKey.tickerId;
        Logger2.d("cyq_CyqDataManager", "tickerId==>" + tickerId);
        if(TextUtils.isEmpty(tickerId)) return;

        trimCache();

        CYQDataRepository entry = getOrCreateEntry(tickerId);

        if(entry!=null){
            entry.reloadCurrentRange();
        }
    }

    /**
     * Returns null only for an empty id. Otherwise it returns the cached repository, or builds a
     * new one from the id alone and stores it.
     */
    protected CYQDataRepository getOrCreateEntry(String tickerId) {
        if(TextUtils.isEmpty(tickerId)) return null;
        CYQDataRepository entry = cache.get(tickerId);
        if(entry==null){
            entry = new CYQDataRepository(tickerId);
            cache.put(tickerId,entry);
        }
        return entry;
    }

    /**
     * Unlike refreshTicker, this skips the CYQ-support check and trimCache. With an empty id the
     * listener is answered at once with null data and false, so it is not left waiting.
     */
    public void requestData(String tickerId, Date date, CYQDataRepository.ChartDataObserver listener){
        CYQDataRepository entry = getOrCreateEntry(tickerId);
        if(entry!=null){
            entry.requestData(date,listener);
        }else{
            listener.onChartData(null,date,null,false);
        }
    }

    public void prepareRangeByHolder(TickerData mTickerData, Date startDate, Date endDate) {
        if(mTickerData!=null){
            prepareRange(mTickerData.tickerKey,startDate,endDate);
        }
    }

    public void prepareRange(TickerKey tickerKey, Date startDate, Date endDate) {
        if(tickerKey==null) return;
        if(!tickerKey.isSupportCyq()) return;
        String tickerId = tickerKey.tickerId;

        if(TextUtils.isEmpty(tickerId)) return;

        trimCache();

        CYQDataRepository entry = getOrCreateEntry(tickerId);
        if(entry==null){
            entry = new CYQDataRepository(tickerId,startDate,endDate);
            cache.put(tickerId,entry);
        }

        entry.requestDateRange(startDate,endDate);
    }

    // Drops every cached entry once more than three tickers are held.
    protected void trimCache() {
        if(cache.size()>3){
            cache.clear();
        }
    }
}
