/*
 * Adds one ticker position. The caller sets a TickerRemoteBean, sendNetworkRequest posts its
 * remote JSON through insertPositionV2, and the result code and message reach the UI with the
 * empty flag off.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.userapi.beans.TickerRemoteBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;

import okhttp3.RequestBody;

public class PositionInsertModel extends SinglePageModel {


    private String accountId;
    private TickerRemoteBean tickerBean;

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        notifyResult(code, message, (Void) data);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setTickerBean(TickerRemoteBean tickerBean) {
        this.tickerBean = tickerBean;
    }


    protected void notifyResult(int eventType, String message, Void data) {
        sendMessageToUI(eventType, message, false);
    }

    @Override
    protected void sendNetworkRequest() {
        //net request
        if (tickerBean == null) {
            // No request is sent when no bean was set.
            return;
        }
        // The body is the bean's own remote JSON, sent with the JSON media type.
        RequestBody body = RequestBody.create(MediaTypes.JSON, tickerBean.toRemoteJson());
        ((FastjsonQuoteGwInterface) mApiService).insertPositionV2(body);
    }


}
