/*
 * Base model for cancelling an IPO order. requestData wraps the order id in a JSON body and passes
 * it with the account id to the subclass's requestCancel. onDataLoaded records whether a failure
 * came from an expired IPO window and then notifies listeners. The presenter reads that flag
 * through isIpoWindowExpired.
 */
package com.talvidor.library.broker.talvidor.ipo.order.details;

import android.text.TextUtils;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.TradeGson;
import com.talvidor.library.tradenetwork.model.TradeSinglePageModel;

import java.util.HashMap;
import java.util.Map;

import okhttp3.RequestBody;

public abstract class BaseIPOOrderCancelModel<S, D> extends TradeSinglePageModel<S,D> {
    private long secAccountId;
    private String orderId;

    /**
     * This is true only after a -400 result that carries the IPO_OUT_OF_ACTIVE_WINDOW_VALIDITY
     * error code.
     */
    private boolean ipoWindowExpired = false;

    public BaseIPOOrderCancelModel(long secAccountId, String orderId) {
        this.secAccountId = secAccountId;
        this.orderId = orderId;
    }

    @Override
    protected void onDataLoaded(int code, String msg, D data) {
        // The flag is cleared on every result, so a later success or another error never inherits
        // the flag from an earlier one.
        ipoWindowExpired = false;
        // the cancel was rejected because the IPO order window is no longer active
        if (code == -400) {
            // A -400 code alone is not enough; the response code string from the inherited
            // response must also match.
            if (response != null && TextUtils.equals(response.code,"trade.talvidor.IPO_OUT_OF_ACTIVE_WINDOW_VALIDITY")) {
                ipoWindowExpired = true;
            }
        }
        sendMessage(code, msg, isRemoteEnabled());
    }

    protected abstract void requestCancel(long secAccountId, RequestBody requestBody);

    @Override
    protected void requestData() {
        Map<String, String> params = new HashMap<>();
        params.put("orderId",orderId);
        // For example, order id "A1" gives the body {"orderId":"A1"}, sent with the trade JSON
        // media type.
        RequestBody requestBody = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, TradeGson.toJson(params));
        requestCancel(secAccountId,requestBody);
    }

    public boolean isIpoWindowExpired() {
        return ipoWindowExpired;
    }

    public void resetExpiredFlag() {
        this.ipoWindowExpired = false;
    }
}
