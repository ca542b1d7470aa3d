/*
 * Deletes one ticker transaction, identified by portfolioId, tickerId and tradingId set
 * beforehand. The result code and message are passed to the UI with the empty flag off.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class TradingDelModel extends SinglePageModel {

    private String portfolioId;
    /**
     * Sent as decimal text, so an unset value goes out as "0".
     */
    private int tickerId;
    private String tradingId;

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        notifyResult(code, message, (Void) data);
    }

    public void setPortfolioId(String portfolioId) {
        this.portfolioId = portfolioId;
    }

    public void setTickerId(int tickerId) {
        this.tickerId = tickerId;
    }

    public void setTradingId(String tradingId) {
        this.tradingId = tradingId;
    }

    protected void notifyResult(int eventType, String message, Void data) {
        // The empty flag stays false because a delete returns no data.
        sendMessageToUI(eventType, message, false);
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).deleteTickerTrading(portfolioId, tickerId + "", tradingId);
    }

}
