/*
 * Loads invite status through the broker API service held by the base model. When the load
 * finishes, the result is kept only for status code 1. The status and message are forwarded to the
 * UI whether or not the load succeeded.
 */
package org.quadarix.stocks.home.model;

import com.talvidor.commonmodule.networkinterface.actapi.ActBrokerInterface;
import com.talvidor.commonmodule.networkinterface.actapi.beans.QueryInviteInfo;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class GetInviteStatusModel extends SinglePageModel {
    /**
     * Stays null until a load returns status code 1; a later failed load leaves the previous value
     * in place.
     */
    QueryInviteInfo inviteInfo;

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, Object data) {
        // Assumes the base model delivers a `QueryInviteInfo` or null as `data`; another type
        // throws `ClassCastException`.
        handleInviteInfo(statusCode, msg, (QueryInviteInfo) data);
    }

    public QueryInviteInfo getInviteInfo() {
        return inviteInfo;
    }

    protected void handleInviteInfo(int statusCode, String msg, QueryInviteInfo inviteInfo) {
        if (statusCode == 1) {
            this.inviteInfo = inviteInfo;
        }
        sendMessageToUI(statusCode, msg, false);
    }

    @Override
    public void sendNetworkRequest() {
        ActBrokerInterface service = (ActBrokerInterface) mApiService;
        service.queryInviteStatus();
    }
}
