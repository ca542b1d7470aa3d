package com.talvidor.ticker.common.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.CapitalFlow;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.Map;

/**
 * Loads one ticker's capital flow: today's in/out split and the recent history.
 */
public class MoneyFlowModel extends SinglePageModel {
    private final String tickerId;
    private CapitalFlow capitalFlow;

    public MoneyFlowModel(String tickerId) {
        this.tickerId = tickerId;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // Only a code 1 result replaces the flow; the UI is told either way.
        if (code == 1) {
            capitalFlow = (CapitalFlow) data;
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    /**
     * Null until the first type 1 result arrives.
     */
    public CapitalFlow getCapitalFlow() {
        return capitalFlow;
    }

    @Override
    protected boolean isDataEmpty() {
        return capitalFlow == null;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        params.put("tickerId", tickerId);
        ((FastjsonQuoteGwInterface) mApiService).getMoneyFlowPie(params);
    }
}
