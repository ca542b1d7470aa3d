/*
 * Marks one message as read. Callers must call setMessageId before the request runs, because
 * sendNetworkRequest sends the stored id as a string. The result is handed to the UI as it is,
 * with no response data kept.
 */
package com.talvidor.dynamicmodule.community.ideas.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class MessageReadModel extends SinglePageModel {
    private String messageId;

    public void setMessageId(long messageId) {
        // The long id is turned into text once here, for example 42 becomes "42".
        this.messageId = String.valueOf(messageId);
    }

    protected void onMarkReadFinish(int code, String msg, Void responseData) {
        sendMessageToUI(code, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
            ((SocialApiInterface) mApiService).markAsRead(messageId);
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object responseData) {
        // The response has no content, so it is cast to Void and only the code and message go on
        // to the UI.
        onMarkReadFinish(code, msg, (Void) responseData);
    }
}
