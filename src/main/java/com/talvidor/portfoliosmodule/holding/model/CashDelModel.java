/*
 * Deletes one cash record of an account. The caller sets accountId and recordId, the base model's
 * request cycle calls sendNetworkRequest, and only the result code and message go to the UI.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class CashDelModel extends SinglePageModel {

    private String accountId;
    private String recordId;

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        notifyResult(code, message, (Void) data);
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    protected void notifyResult(int eventType, String message, Void data) {
        // The empty flag is always false because a delete returns no payload that could be empty.
        sendMessageToUI(eventType, message, false);
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).deleteSharesCachRecord(accountId, recordId);
    }

}
