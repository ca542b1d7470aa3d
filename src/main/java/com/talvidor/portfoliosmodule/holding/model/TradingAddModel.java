/*
 * Saves one ticker transaction in a portfolio. It inserts when the transaction has no trading id
 * and updates when it has one. A missing transaction or portfolio id stops everything. A new
 * transaction gets a hex id from SerialIdGenerator, written onto the caller's bean before the
 * insert, and only the result code and message reach the UI.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TransactionRemoteBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger;
import com.talvidor.networkapi.logging.SerialIdGenerator;

import okhttp3.RequestBody;

public class TradingAddModel extends SinglePageModel {

    private TransactionRemoteBean transaction;

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        notifyResult(code, message, (Void) data);
    }

    public void setTransaction(TransactionRemoteBean transaction) {
        this.transaction = transaction;
    }

    protected void notifyResult(int eventType, String message, Void data) {
        sendMessageToUI(eventType, message, false);
    }

    @Override
    protected void sendNetworkRequest() {

        // Nothing is sent without a transaction or a portfolio id.
        if (transaction == null || CollectionUtils.isEmpty(transaction.getPortfolioId()) ) {
            return;
        }
        // no trading id yet: create a new record, otherwise update the existing one
        if (CollectionUtils.isEmpty(transaction.getTradingId())) {
            // The generated id is stored on the bean and then passed as the trading id argument of
            // the insert call.
            String id = new SerialIdGenerator().toHexString();
            transaction.setTradingId(id);
            // A ticker id of 0 counts as missing: the insert is abandoned and an error is logged.
            if (CollectionUtils.isEmpty(transaction.getPortfolioId()) || transaction.getTickerId() == 0) {
                Logger.error("jdoe: need param is empty...");
                return;
            }
            RequestBody body = RequestBody.create(MediaTypes.JSON, transaction.toRemoteJson());
            ((FastjsonQuoteGwInterface) mApiService).insertTickerTrading(transaction.getPortfolioId(), transaction.getTickerId() + "", transaction.getTradingId(), body);
        } else {
            // Update keeps the bean's existing trading id and sends it with the portfolio and
            // ticker ids.
            RequestBody body = RequestBody.create(MediaTypes.JSON, transaction.toRemoteJson());
            ((FastjsonQuoteGwInterface) mApiService).updateTickerTrading(transaction.getPortfolioId(), transaction.getTickerId() + "", transaction.getTradingId(), body);
        }

    }

}
