package com.talvidor.ticker.detail.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.InsideQuote;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.ticker.detail.bidask.BidAskSnapshot;

import java.util.Map;

/**
 * Fetches the inside quote for one ticker and keeps it wrapped as a BidAskSnapshot.
 */
public class BboInsidequoteModel extends SinglePageModel {
    private BidAskSnapshot quote;
    private String tickerId;

    public BboInsidequoteModel(String tickerId) {
        this.tickerId = tickerId;
    }

    protected void handleResult(int code, String msg, InsideQuote quote) {
        // Only a code 1 result replaces the snapshot. On any other code the previous one is kept,
        // but the UI is still notified.
        if (code == 1) {
            this.quote = new BidAskSnapshot(quote);
        }
        sendMessageToUI(code, msg, false);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        InsideQuote quote = (InsideQuote) data;
        handleResult(code, msg, quote);
    }

    /**
     * Null until the first code 1 result arrives.
     */
    public BidAskSnapshot getQuote() {
        return quote;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        params.put("tickerId", tickerId);
        ((FastjsonQuoteGwInterface) mApiService).getBboInsidequote(params);
    }
}
