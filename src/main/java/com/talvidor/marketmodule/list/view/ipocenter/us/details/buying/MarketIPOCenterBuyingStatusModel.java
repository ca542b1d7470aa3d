/*
 * Requests the order status of a set of tickers for one trading account and keeps the answer as a
 * map from ticker id to IPOStatus. The presenter sets accountId and tickerIds before calling
 * refresh. sendNetworkRequest then joins the ids, and handleResult replaces the map on success
 * before notifying the listener.
 */
package com.talvidor.marketmodule.list.view.ipocenter.us.details.buying;

import com.talvidor.commonmodule.networkinterface.tradeapi.USTradeApiInterface;
import com.talvidor.commonmodule.networkinterface.tradeapi.beans.IPOStatus;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MarketIPOCenterBuyingStatusModel extends FastjsonSinglePageModel {

    private Map<String, IPOStatus> statuses = new HashMap<>();
    private List<String> tickerIds;
    private long accountId;

    @Override
    protected void onDataLoadFinish(int code, String errorMsg, Object data) {
        handleResult(code, errorMsg, (Map) data);
    }

    public void setAccountId(long accountId) {
        this.accountId = accountId;
    }

    protected void handleResult(int code, String errorMsg, Map<String, IPOStatus> result) {
        // Only code 1 replaces the map, so a failure keeps the previous statuses. A null result on
        // success empties the map.
        if (code == 1) {
            synchronized (MarketIPOCenterBuyingStatusModel.class) {
                this.statuses.clear();
                if (result != null) {
                    this.statuses.putAll(result);
                }
            }
        }
        this.sendMessageToUI(code, errorMsg, this.isDataEmpty());
    }

    public Map<String, IPOStatus> getStatuses() {
        return this.statuses;
    }

    public void setTickerIds(List<String> tickerIds) {
        this.tickerIds = tickerIds;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String,String> ids = new HashMap<>();
        StringBuilder tickerIdString = new StringBuilder();
        // Joins the ids with commas and no spaces, so ["101", "102"] becomes "101,102". Null or
        // empty ids send an empty string.
        if(!CollectionUtils.isEmpty(tickerIds)){
            int size = tickerIds.size();
            for(int index = 0;index < size; index++){
                String tickerId = tickerIds.get(index);
                tickerIdString.append(tickerId);
                if(index < (size-1)) tickerIdString.append(",");
            }
        }
        ids.put("tickerIds",tickerIdString.toString());
        ((USTradeApiInterface) this.mApiService).getBuyingIPOListStatus(this.accountId,ids);
    }
}
