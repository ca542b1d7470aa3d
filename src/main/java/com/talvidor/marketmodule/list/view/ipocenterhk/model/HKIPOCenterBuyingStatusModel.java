/*
 * Fetches trade status for a chosen set of IPO tickers in one request and keeps the latest
 * non-empty result. Callers set regionId and tickerIds before a load, because sendNetworkRequest
 * reads both when it builds the request. The loaded data reaches onDataLoadFinish, which casts it
 * to a ticker info list and passes it to handleLoadResult. handleLoadResult stores the list and
 * then notifies the UI, and getTickerInfoList exposes what was stored.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.model;

import com.talvidor.commonmodule.networkinterface.tradeapi.HkTradeApiInterface;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.HKIPOTickerListInfo;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;

public class HKIPOCenterBuyingStatusModel extends FastjsonSinglePageModel {

    private long regionId;
    private List<String> tickerIds;
    private List<HKIPOTickerListInfo> tickerInfoList;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        List<HKIPOTickerListInfo> infoList = (List<HKIPOTickerListInfo>) data;
        handleLoadResult(code, msg, infoList);
    }

    public List<HKIPOTickerListInfo> getTickerInfoList() {
        return tickerInfoList;
    }

    public void setRegionId(long regionId) {
        this.regionId = regionId;
    }

    public void setTickerIds(List<String> tickerIds) {
        this.tickerIds = tickerIds;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, Object> bodyMap = new HashMap<>();
        StringBuilder idBuilder = new StringBuilder();
        // With null or empty tickerIds no request is sent at all, so no result reaches
        // handleLoadResult for that load.
        if (!CollectionUtils.isEmpty(tickerIds)) {
            int size = tickerIds.size();
            for (int i = 0; i < size; i++) {
                String id = tickerIds.get(i);
                idBuilder.append(id);
                // Commas go only between ids, so ["a","b","c"] becomes "a,b,c" with no trailing
                // comma.
                if (i < size - 1) {
                    idBuilder.append(",");
                }
            }
            bodyMap.put("tickerIds", idBuilder.toString());
            bodyMap.put("checkEnableTrade", true);

            ((HkTradeApiInterface) mApiService).getHKIPOTickerListInfo(regionId, bodyMap);
        }
    }

    protected void handleLoadResult(int lastErrorCode, String msg, List<HKIPOTickerListInfo> infoList) {
        // Only code 1 replaces the stored list. A failed load or an empty list keeps the previous
        // tickerInfoList.
        if (lastErrorCode == 1) {
            // The lock is the class object, so every instance shares it.
            synchronized (HKIPOCenterBuyingStatusModel.class) {
                if (!CollectionUtils.isEmpty(infoList)) {
                    tickerInfoList = infoList;
                }
            }
        }
        sendMessageToUI(lastErrorCode, msg, isDataEmpty());
    }
}
