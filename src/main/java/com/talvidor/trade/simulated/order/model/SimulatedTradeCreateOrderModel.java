/*
 * Places a new paper-trading order. The JSON body comes from the base class, and sendRequest adds
 * a millisecond timestamp nonce and a signature built by RequestSigner over a separate parameter
 * map. On success the server's order id replaces the one from the form, so getOrderId returns the
 * new order's id.
 */
package com.talvidor.trade.simulated.order.model;

import com.talvidor.library.tradenetwork.bean.OrderResult;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;
import com.talvidor.trade.simulated.request.RequestSigner;

import java.util.HashMap;

import okhttp3.RequestBody;

public class SimulatedTradeCreateOrderModel extends BaseSubmitOrderModel<FastJsonActApiInterface, OrderResult> {

    public SimulatedTradeCreateOrderModel(String paperId, String accountId, String tickerId) {
        super(paperId, accountId, tickerId);
    }

    @Override
    protected void onDataLoaded(int code, String message, OrderResult orderResult) {
        // Success needs both code 1 and a non-null result. A code of 1 with an empty result is
        // reported to listeners as code 0.
        if (code == 1 && orderResult != null) {
            this.orderId = orderResult.orderId;
            sendMessage(code, message, isRemoteEnabled());
        } else {
            sendMessage(0, message, isRemoteEnabled());
        }
    }

    @Override
    protected void sendRequest(RequestBody body) {
        // The current time in milliseconds serves as the nonce and is signed together with the
        // parameters below.
        String nonce = String.valueOf(System.currentTimeMillis());

        // The signature covers its own parameter map, not the body. The map omits auxPrice and
        // assetType and fills some values differently from the body.
        HashMap<String, Object> params = new HashMap<>();
        params.put("accountId", accountId);
        params.put("orderType", this.orderForm.mOrderType);
        params.put("quantity", this.orderForm.mQuantity);
        params.put("outsideRegularTradingHour", this.orderForm.mOutsideRegularTradingHour);

        if ("LMT".equals(this.orderForm.mOrderType)) {
            //限价单
            params.put("lmtPrice", this.orderForm.mLmtPrice);
        } else {
            // Non-limit orders sign an empty lmtPrice string, so the signed map always contains
            // this key.
            params.put("lmtPrice", "");
        }
        params.put("action", this.orderForm.mOptionAction);
        params.put("timeInForce", this.orderForm.mTimeInForce);
        params.put("tickerId", this.tickerId);
        params.put("paperId", this.paperId);

        // sign the order parameters together with the timestamp
        String signature = RequestSigner.sign(params, nonce, true);

        apiService.submitSimulatedTradeOrder(body, nonce, signature);
    }
}
