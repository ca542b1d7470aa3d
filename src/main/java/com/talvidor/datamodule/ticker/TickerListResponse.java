package com.talvidor.datamodule.ticker;

import java.util.ArrayList;
import java.util.List;

/**
 * The tickers of one quote request. code is 1 for success and null when the list came from the
 * cache.
 */
public class TickerListResponse {

    public Integer code;
    private boolean fromCache;
    private final List<TickerData> tickerDataList = new ArrayList<>();

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }

    public boolean isFromCache() {
        return fromCache;
    }

    public void addTickerData(TickerData data) {
        tickerDataList.add(data);
    }

    public List<TickerData> getTickerDataList() {
        return tickerDataList;
    }

    public Integer getResultCode() {
        return code;
    }

    public TickerData findTickerData(String tickerId) {
        for (TickerData data : tickerDataList) {
            if (data.getTickerId() != null && data.getTickerId().equals(tickerId)) {
                return data;
            }
        }
        return null;
    }

    public TickerData getTickerData(String tickerId) {
        return findTickerData(tickerId);
    }

    public List<String> getTickerIdList() {
        List<String> ids = new ArrayList<>();
        for (TickerData data : tickerDataList) {
            ids.add(data.getTickerId());
        }
        return ids;
    }

    /**
     * The ids of the tickers that came from the server, not from the cache.
     */
    public List<String> getRemoteTickerIds() {
        return fromCache ? new ArrayList<>() : getTickerIdList();
    }
}
