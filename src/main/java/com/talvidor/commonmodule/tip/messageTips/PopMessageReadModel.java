/*
 * Marks a pop message as read on the server. The constructor fixes the message and channel ids.
 * sendNetworkRequest passes both ids to popMessageRead. The finish callback only forwards the code
 * and message to the UI.
 */
package com.talvidor.commonmodule.tip.messageTips;

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

public class PopMessageReadModel extends SinglePageModel {
    private String messageId;
    private String channelId;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // The cast to Void succeeds only for null data; any non-null payload would throw
        // ClassCastException.
        onReadFinished(code, msg, (Void) data);
    }

    public PopMessageReadModel(String messageId, String channelId) {
        this.messageId = messageId;
        this.channelId = channelId;
    }

    protected void onReadFinished(int code, String msg, Void data) {
        // No state is stored, so the result reaches callers only through sendMessageToUI.
        sendMessageToUI(code, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        ((ActFintechApiInterface) mApiService).popMessageRead(messageId, channelId);
    }
}
