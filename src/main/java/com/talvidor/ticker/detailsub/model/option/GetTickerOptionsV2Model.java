/*
 * Loads the option chain for one underlying ticker, optionally narrowed to one expiry, and keeps
 * the response for the UI. sendNetworkRequest builds a JSON body from the configured filters. The
 * response arrives through onDataArrive and handleLoadResult, which store it, build its ticker map
 * and report whether it is empty. Only full, unfiltered responses are written to a disk cache
 * keyed by ticker and the current day, and cache reads are refused while an expiry date is set. A
 * queryFirst model sends nothing once that day's entry exists.
 */
package com.talvidor.ticker.detailsub.model.option;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.GetTickerOptionWithStrategyResponse;
import com.talvidor.commonmodule.option.strategy.OptionStrategyManager;
import com.talvidor.commonmodule.utils.DateUtils2;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.utils.DiskCache;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

import retrofit2.Call;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

public class GetTickerOptionsV2Model extends FastjsonSinglePageModel {
    private String tickerId;
    private String unSymbol;
    /**
     * Replaced only on a success status, so after a failed load getOptionData still returns the
     * previous response.
     */
    private GetTickerOptionWithStrategyResponse optionData;
    private List<Integer> expireCycles;
    private String expireDate;
    private String instrumentType;
    private int defaultType = 0;
    private boolean queryFirst;
    private String quoteMultiplier;

    public GetTickerOptionsV2Model(String tickerId) {
        this(tickerId, false);
    }

    public GetTickerOptionsV2Model(String tickerId, boolean queryFirst) {
        this.tickerId = tickerId;
        this.queryFirst = queryFirst;
    }

    public boolean isQueryFirst() {
        return queryFirst;
    }

    public void setExpireCycles(List<Integer> expireCycles) {
        this.expireCycles = expireCycles;
    }

    public String getUnSymbol() {
        return this.unSymbol;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public GetTickerOptionWithStrategyResponse getOptionData() {
        synchronized (this) {
            return this.optionData;
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoadFinish(int status, String msg, Object data) {
        handleResult(status, msg, (GetTickerOptionWithStrategyResponse) data);
    }

    /**
     * Does nothing; storing the response and reporting to the UI happen in handleLoadResult.
     */
    protected void handleResult(int status,
                                String msg,
                                GetTickerOptionWithStrategyResponse data) {
    }

    @Override
    protected void onDataArrive(Call call, int status, String msg, Object data) {
        handleLoadResult(call, status, msg, (GetTickerOptionWithStrategyResponse) data);
    }

    @Override
    protected boolean isDataEmpty() {
        // Counts as empty when there is no response or it lacks names or expiry dates.
        // handleLoadResult reports this flag, so a success with no expiry dates still shows as
        // empty.
        return optionData == null || CollectionUtils.isEmpty(optionData.getName()) || CollectionUtils.isEmpty(optionData.getExpireDateList());
    }

    protected void handleLoadResult(Call<GetTickerOptionWithStrategyResponse> call,
                                    int status,
                                    String msg,
                                    GetTickerOptionWithStrategyResponse data) {
        // A success status requires a non-null response, since initTickerOptionMap is called on it
        // right away.
        if (status == 1) {
            this.optionData = data;
            this.optionData.initTickerOptionMap();
        }

        // on failure report the requested expire date instead of the message
        if (status != 1 && call != null) {
            // The value is read from the headers of the request that was sent; OkHttp's header()
            // returns null when no such header was set.
            msg = call.request().header("expireDate");
        }

        Logger2.log(TAG, "onDataLoadFinish  end");
        sendMessageToUI(status, msg, isDataEmpty());
    }

    @Override
    protected Object readCache(String filename) {
        return getCachedResponse(filename);
    }

    @Override
    protected void writeCache(String filename, Object data) {
        saveToCache(filename, (GetTickerOptionWithStrategyResponse) data);
    }

    protected void saveToCache(String filename, GetTickerOptionWithStrategyResponse data) {
        // Caches a response only when it has expiry dates, was fetched with expiry cycles set and
        // has no single-expiry filter, so the stored entry is always a full chain rather than one
        // date's slice.
        if (data != null && !CollectionUtils.isEmpty(data.getExpireDateList()) && !CollectionUtils.isEmpty(this.expireCycles) && CollectionUtils.isEmpty(this.expireDate)) {
            DiskCache.getInstance(BaseApplication.instance).put(filename, data);
        }
    }

    protected void clearCache(String filename) {
        DiskCache.getInstance(BaseApplication.instance).remove(filename);
    }

    protected GetTickerOptionWithStrategyResponse getCachedResponse(String filename) {
        // A date-filtered request never reads the cache, which matches saveToCache never writing
        // one.
        if (!CollectionUtils.isEmpty(this.expireDate)) {
            return null;
        }
        return (GetTickerOptionWithStrategyResponse) DiskCache.getInstance(BaseApplication.instance).get(filename);
    }

    @Override
    protected String getCacheFileName() {
        // queryFirst models do not use the dated key as their cache name; sendNetworkRequest
        // checks that key directly instead.
        if (isQueryFirst()) {
            return "";
        }
        return buildCacheKey();
    }

    private String buildCacheKey() {
        // For tickerId "913" the key is "GetTickerOptionsV2Model:913" followed by today's date in
        // the default time zone, so each new day starts with no cached entry.
        return "GetTickerOptionsV2Model:" + this.tickerId + DateUtils2.formatCurrentTime("yyyy-MM-dd", DateUtils2.DEFAULT_TIME_ZONE);
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public void load() {
        super.load();
    }

    public void setExpireFilter(String expireDate, String unSymbol, String quoteMultiplier) {
        this.expireDate = expireDate;
        this.unSymbol = unSymbol;
        this.quoteMultiplier = quoteMultiplier;
    }

    public void setDefaultType(int defaultType) {
        this.defaultType = defaultType;
    }

    @Override
    protected void sendNetworkRequest() {

        // When the day's full chain is already on disk, a queryFirst model sends no request and
        // posts no UI message.
        if (isQueryFirst() && !CollectionUtils.isEmpty(buildCacheKey()) && DiskCache.getInstance(BaseApplication.instance).contains(buildCacheKey())) {
            return;
        }

        Map<String, Object> params = new HashMap<>();
        params.put("direction", "all");

        if (!CollectionUtils.isEmpty(this.expireCycles)) {
            params.put("expireCycle", expireCycles);
        }
        // Instruments that the strategy manager supports always request type 1; all others use
        // defaultType, which is 0 unless setDefaultType changed it.
        if (OptionStrategyManager.isSupportedStrategy(instrumentType)) {
            params.put("type", 1);
        } else {
            params.put("type", defaultType);
        }

        params.put("tickerId", NumberUtils.toNumber(tickerId));
        params.put("count", -1);

        // expireDate is also passed to getTickerOptionListV2 as a separate argument, alongside the
        // body.
        if (!CollectionUtils.isEmpty(this.expireDate)) {
            params.put("expireDate", this.expireDate);
        }

        if (!CollectionUtils.isEmpty(this.unSymbol)) {
            params.put("unSymbol", this.unSymbol);
        }

        if (!CollectionUtils.isEmpty(this.quoteMultiplier)) {
            params.put("quoteMultiplier", this.quoteMultiplier);
        }

        // Added only when true, so ordinary requests carry no queryFirst key.
        if (queryFirst) {
            params.put("queryFirst", queryFirst);
        }

        params.put("onlySpecifiedDateData", true);

        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.mapToJson(params));
        FastjsonQuoteGwInterface apiService = (FastjsonQuoteGwInterface) mApiService;
        apiService.getTickerOptionListV2(body, this.expireDate);
    }
}
