/*
 * Fetches one ticker's option chain from the quote gateway and keeps the parsed response for the
 * UI. sendNetworkRequest builds a JSON body from the query fields. handleDataLoadFinish stores a
 * successful response, builds its option map, and reports status plus an emptiness flag to the UI.
 * The shared tickerOptionResponse field is what isDataEmpty checks. Responses are written to and
 * read from DiskCache under a per-ticker, per-day key, but only a full default query with no fixed
 * expiry date is stored.
 */
package com.talvidor.pad.common.option;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.utils.DiskCache;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.List;

import okhttp3.RequestBody;

public class PadGetTickerOptionChainModel extends FastjsonSinglePageModel<FastjsonQuoteGwInterface, GetTickerOptionWithStrategyResponse> {
    /**
     * When true, getCacheFileName returns an empty name instead of the dated key, and the request
     * body carries queryFirst.
     */
    private boolean queryFirst;
    private String tickerId;
    private List<Integer> expireCycle;
    private int type;
    private String expireDate;
    private String unSymbol;
    private String quoteMultiplier;
    private GetTickerOptionWithStrategyResponse tickerOptionResponse;

    public boolean isQueryFirst() {
        return queryFirst;
    }


    @Override
    protected void onDataLoadFinish(int status, String msg, GetTickerOptionWithStrategyResponse data) {
        handleDataLoadFinish(status, msg, data);
    }

    @Override
    protected GetTickerOptionWithStrategyResponse readCache(String fileName) {
        return getCachedResponse(fileName);
    }

    @Override
    protected void writeCache(String fileName, GetTickerOptionWithStrategyResponse data) {
        cacheResponse(fileName, data);
    }

    @Override
    public void load() {
        super.load();
    }


    @Override
    protected boolean isDataEmpty() {
        // Checks the kept response, not the latest callback's data. After a failed load the
        // previous response still decides emptiness, so the UI is told "not empty" if an earlier
        // load succeeded.
        return tickerOptionResponse == null || CollectionUtils.isEmpty(tickerOptionResponse.getName()) || CollectionUtils.isEmpty(tickerOptionResponse.getExpireDateList());
    }

    protected void handleDataLoadFinish(int status, String msg, GetTickerOptionWithStrategyResponse data) {
        Logger2.debug("AAAAAAAAA", "onDataLoadFinish ");
        // Status 1 is the only path that replaces the kept response; data is dereferenced here, so
        // a status-1 callback must carry a non-null response.
        if (status == 1) {
            tickerOptionResponse = data;
            data.initTickerOptionMap();
        }
        Logger2.debug("AAAAAAAAA", "initTickerOptionMap  end ");
        sendMessageToUI(status, msg, isDataEmpty());
    }

    protected void cacheResponse(String fileName, GetTickerOptionWithStrategyResponse data) {
        // Stores only a broad query's result. Example: type 1, expireCycle [1,2,3], no expireDate
        // and a non-empty expiry list is cached. expireCycle [2] alone, any other type, or a set
        // expireDate is not.
        boolean shouldCache = (data != null && !CollectionUtils.isEmpty(data.getExpireDateList())
                && type == 1
                && !CollectionUtils.isEmpty(expireCycle)
                && expireCycle.contains(2)
                && expireCycle.contains(3)
                && CollectionUtils.isEmpty(expireDate));
        if (shouldCache) {
            DiskCache.getInstance(BaseApplication.instance).put(fileName, data);
        }
    }

    protected void clearCache(String fileName) {
        DiskCache.getInstance(BaseApplication.instance).remove(fileName);
    }

    protected GetTickerOptionWithStrategyResponse getCachedResponse(String fileName) {
        return (GetTickerOptionWithStrategyResponse) DiskCache.getInstance(BaseApplication.instance).get(fileName);
    }

    @Override
    protected String getCacheFileName() {
        if (isQueryFirst()) {
            return "";
        }
        return buildCacheKey();
    }

    private String buildCacheKey() {
        // No separator between ticker and date, so ticker "913" gives
        // "GetTickerOptionsV2Model:913" followed by today's yyyy-MM-dd. A new day yields a new
        // key, so older entries are never read again.
        return "GetTickerOptionsV2Model:" + tickerId + DateUtils2.formatNow("yyyy-MM-dd", DateUtils2.DEFAULT_TIME_ZONE);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    protected void sendNetworkRequest() {
        // Drops any request still in flight so an older response cannot finish after this one.
        cancel();
        HashMap<String, Object> param = new HashMap<>();
        param.put("direction", "all");
        param.put("count", -1);
        if (!CollectionUtils.isEmpty(expireCycle)) param.put("expireCycle", expireCycle);
        param.put("type", type);
        // tickerId is held as a String but sent as a number in the JSON body.
        param.put("tickerId", NumberUtils.toNumber(tickerId));
        param.put("count", -1);
        // A fixed expiry date narrows the query; without one, quotesIndex 0 is sent instead.
        if (!CollectionUtils.isEmpty(expireDate)) {
            param.put("expireDate", expireDate);
        } else {
            param.put("quotesIndex", 0);
        }
        if (!CollectionUtils.isEmpty(unSymbol)) param.put("unSymbol", unSymbol);
        if (!CollectionUtils.isEmpty(quoteMultiplier)) param.put("quoteMultiplier", quoteMultiplier);
        if (queryFirst) param.put("queryFirst", queryFirst);
        // The expireDate is passed to the call as well as inside the JSON body.
        RequestBody requestBody = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(param));
        ((FastjsonQuoteGwInterface) mApiService).getTickerOptionListV2(requestBody, expireDate);
    }

}
