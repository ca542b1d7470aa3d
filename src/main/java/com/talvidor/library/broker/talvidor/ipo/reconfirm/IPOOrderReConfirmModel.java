/*
 * Sends a reconfirmation for one IPO order with its requested amount, as a JSON body. When the
 * result arrives, it notes whether the server rejected the order for being outside its active
 * window, so the caller can read isOutOfWindow after the load and react to that case.
 */
package com.talvidor.library.broker.talvidor.ipo.reconfirm;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;

import java.util.HashMap;

import okhttp3.RequestBody;

/**
 * ipo重新确认的接口
 */
public class IPOOrderReConfirmModel extends TradeSinglePageModel<USTradeApiInterface, Void> {

    private long accountId;
    private String orderId;
    /**
     * Sent as it is, as a string, with no number formatting.
     */
    private String requestAmount;
    private boolean outOfWindow = false;

    public IPOOrderReConfirmModel(long accountId, String orderId, String requestAmount) {
        this.accountId = accountId;
        this.orderId = orderId;
        this.requestAmount = requestAmount;
    }

    @Override
    protected void onDataLoaded(int code, String msg, Void data) {
        // Reset on each result, so a flag from an earlier failed attempt does not carry over to a
        // later one.
        outOfWindow = false;
        // The flag is set only when the code is -400 and the response's code string matches
        // exactly; any other failure leaves it false.
        if (code == -400) {
            if (this.response != null && TextUtils.equals(this.response.code, "trade.talvidor.IPO_OUT_OF_ACTIVE_WINDOW_VALIDITY")) {
                outOfWindow = true;
            }
        }
        sendMessage(code, msg, isRemoteEnabled());
    }

    @Override
    protected void requestData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("requestAmount", requestAmount);
        params.put("orderId", orderId);
        // The two parameters are serialised with TradeGson into one JSON object with the JSON
        // media type.
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        apiService.reConfirmIPOOrder(accountId, body);
    }

    public boolean isOutOfWindow() {
        return outOfWindow;
    }
}
