/*
 * Fetches one ticker's expiry data through the quote gateway and keeps the last result that
 * arrived. A failed or empty reply leaves earlier data in place, and the UI is told whether
 * anything is held.
 */
package com.talvidor.ticker.detailsub.activity.option.analysis.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.ProbabilityLotData;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

/**
 * Loads the underlying's price, volatility and option expiry for the probability analysis.
 */
public class ProbabilityLotModel extends SinglePageModel<FastjsonQuoteGwInterface, ProbabilityLotData> {
    private final String tickerId;
    private ProbabilityLotData data;

    public ProbabilityLotModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public ProbabilityLotData getData() {
        return data;
    }

    @Override
    protected boolean isDataEmpty() {
        return data == null;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, ProbabilityLotData result) {
        // Only code 1 with a non-null result replaces the data, so the empty flag sent next covers
        // all loads so far: a failure after a success still reports data present.
        if (code == 1 && result != null) {
            data = result;
        }
        sendMessageToUI(code, msg, data == null);
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getExpireDateList(tickerId, 0);
    }
}
