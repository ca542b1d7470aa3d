/*
 * Sends the switchHkDevice request with no arguments and keeps the response only when the result
 * code is 1. Any other code leaves the previous response in place. The UI is notified after every
 * result as a first page with no next page.
 */
package com.talvidor.subscription.list.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.bean.BaseBean;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class SwitchHkDeciceModel extends SinglePageModel {

    private BaseBean response;

    @Override
    protected void onDataLoadFinish(int responseCode, String msg, Object responseObj) {
        applyResult(responseCode, msg, (BaseBean) responseObj);
    }

    protected void applyResult(int responseCode, String msg, BaseBean data){
        if (responseCode == 1) {
            response = data;
        }
        sendMessageToUI(responseCode, msg, isDataEmpty(), true, false);
    }

    public BaseBean getResponse() {
        return response;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).switchHkDevice();
    }
}
