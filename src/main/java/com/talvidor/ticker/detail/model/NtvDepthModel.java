/*
 * Loads the depth snapshot for one ticker from the quote gateway, keeps the last successful result
 * for getDepth, and then notifies listeners. Each request asks for orderSize levels, which is 50
 * unless setOrderSize changed it, and for a fixed ntvSize of 50.
 */
package com.talvidor.ticker.detail.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.networkapi.http.MediaTypes;

import java.util.Map;

public class NtvDepthModel extends SinglePageModel {
    private TickerQuote depth;
    private String tickerId;
    /**
     * Read on every request, so a new value from setOrderSize applies from the next load.
     */
    private int orderSize = 50;

    public NtvDepthModel(String tickerId) {
        this.tickerId = tickerId;
    }

    protected void handleResult(int code, String msg, TickerQuote quote) {
        // Only a code 1 result replaces the stored depth. Otherwise the last one stays.
        if (code == 1) {
            this.depth = quote;
        }
        // Listeners are notified on failures too. In that case getDepth still returns the earlier
        // depth, or null before any success.
        sendMessageToUI(code, msg, false);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        TickerQuote quote = (TickerQuote) data;
        handleResult(code, msg, quote);
    }

    public TickerQuote getDepth() {
        return depth;
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new MediaTypes.ParamHashMap<>();
        params.put("tickerId", tickerId);
        params.put("orderSize", orderSize + "");
        params.put("ntvSize", "50");
        ((FastjsonQuoteGwInterface) mApiService).getNtvDepth(params);
    }

    public void setOrderSize(int orderSize) {
        this.orderSize = orderSize;
    }
}
