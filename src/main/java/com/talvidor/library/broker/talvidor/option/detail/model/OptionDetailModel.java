/*
 * Holds the option detail for one ticker and derivative pair. setIds stores the ids, and
 * sendNetworkRequest sends them to the quote gateway as a parameter map. onDataLoadFinish casts
 * the returned object to a TickerOptionDetailInfoBean and passes it to onDetailLoaded, which keeps
 * it for getDetailInfo and notifies the UI.
 */
package com.talvidor.library.broker.talvidor.option.detail.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionDetailInfoBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.HashMap;

public class OptionDetailModel extends SinglePageModel {

    private String tickerId;
    private String derivativeIds;

    private TickerOptionDetailInfoBean detailInfo;

    /**
     * Call this before any request, or both map values are sent as null. The single derivative id
     * is stored under the plural field name.
     */
    public void setIds(String tickerId, String derivativeId) {
        this.tickerId = tickerId;
        this.derivativeIds = derivativeId;
    }

    public TickerOptionDetailInfoBean getDetailInfo() {
        return detailInfo;
    }

    @Override
    protected void onDataLoadFinish(int requestCode, String msg, Object data) {
        onDetailLoaded(requestCode, msg, (TickerOptionDetailInfoBean) data);
    }

    protected void onDetailLoaded(int requestCode, String msg, TickerOptionDetailInfoBean detail) {
        // Only request code 1 replaces the stored detail. Other codes keep the previous detail but
        // still notify the UI, using the inherited emptiness check.
        if (requestCode == 1) {
            detailInfo = detail;
        }
        sendMessageToUI(requestCode, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {

        HashMap<String, Object> map = new HashMap<>();
        map.put("tickerId",tickerId);
        map.put("derivativeIds",derivativeIds);

        ((FastjsonQuoteGwInterface) mApiService).getOptionInfoDetail(map);
    }

    public String getTickerId() {
        return tickerId;
    }

    public String getDerivativeIds() {
        return derivativeIds;
    }
}
