/*
 * Asks the quote gateway whether an option ticker has minute K data: sendNetworkRequest calls
 * hasOptionMinuteK for tickerId, onDataLoadFinish casts the reply to Boolean and stores it, the UI
 * is notified, and getHasMinuteK reads the result.
 */
package com.talvidor.commonmodule.ticker.chart.option;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;

public class OptionHasMinuteKModel extends FastjsonSinglePageModel {
    private boolean hasMinuteK = true;
    private String tickerId;

    public OptionHasMinuteKModel(String tickId) {
        super();
        this.tickerId = tickId;
    }

    @Override
    protected void onDataLoadFinish(int reqId, String requestParam, Object responseParam) {
        handleHasMinuteKResult(reqId, requestParam, (Boolean) responseParam);
    }

    protected void handleHasMinuteKResult(int reqId, String requestParam, Boolean responseParam) {
        if (reqId == 1) {
            // A null reply, or a reply to any other request id, keeps the previous value, which
            // starts as true; the UI is notified either way.
            if (responseParam != null) {
                hasMinuteK = responseParam;
            }
        }
        sendMessageToUI(reqId, requestParam, false);
    }

    @Override
    protected void sendNetworkRequest() {
        FastjsonQuoteGwInterface api = (FastjsonQuoteGwInterface) mApiService;
        api.hasOptionMinuteK(tickerId);
    }

    public boolean getHasMinuteK(){
        return hasMinuteK;
    }
}
