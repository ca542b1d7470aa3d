/*
 * Modifies an existing paper-trading order by sending the base-built JSON body, which includes
 * orderId when the form is a modify, and relays the server's result code and message.
 */
package com.talvidor.trade.simulated.order.model;

import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import okhttp3.RequestBody;

public class SimulatedTradeModifyOrderModel extends BaseSubmitOrderModel<FastJsonActApiInterface, Void> {

    public SimulatedTradeModifyOrderModel(String paperId, String accountId, String tickerId) {
        super(paperId, accountId, tickerId);
    }
    
    @Override
    protected void onDataLoaded(int code, String msg, Void aVoid) {
        // No payload is expected, so the server code and message pass straight through to
        // listeners.
        sendMessage(code, msg, isRemoteEnabled());
    }

    @Override
    protected void sendRequest(RequestBody body) {
        apiService.modifySimulatedTradeOrder(body);
    }
}
