/*
 * Cancels one paper-trading order through the act API and records whether the server rejected it
 * because the order no longer exists. requestData sends the cancel call with the three ids given
 * at construction, and onDataLoaded sets the not-found flag before calling sendMessage.
 */
package com.talvidor.trade.simulated.order.details;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedTradeOrderCancelModel extends TradeSinglePageModel<FastJsonActApiInterface, Void> {

    private String accountId;
    private String orderId;
    private String paperId;
    private boolean orderNotFound = false;
    public SimulatedTradeOrderCancelModel(String accountId, String orderId, String paperId) {
        this.accountId = accountId;
        this.orderId = orderId;
        this.paperId = paperId;
    }

    @Override
    protected void onDataLoaded(int errorCode, String msg, Void data) {
        // The flag is reset on every result so an earlier not-found answer does not leak into a
        // later cancel attempt.
        orderNotFound = false;
        // Only error code -400 together with this exact response code counts as not found; any
        // other failure leaves the flag false.
        if (errorCode == -400 && response != null && TextUtils.equals(response.code, "trade.saxo.cancel.OrderNotFound")) {
            orderNotFound = true;
        }
        sendMessage(errorCode, msg, isRemoteEnabled());
    }

    public boolean isOrderNotFound() {
        return orderNotFound;
    }

    @Override
    protected void requestData() {
        apiService.cancelSimulatedTradeOrderDetails(accountId, orderId, paperId);
    }
}
