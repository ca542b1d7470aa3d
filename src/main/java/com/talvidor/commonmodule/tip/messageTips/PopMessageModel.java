/*
 * Loads the pop message list for one message id through SinglePageModel. sendNetworkRequest calls
 * getPopMessageList only when messageId is set, so setMessageId has to come first.
 * onDataLoadFinish casts the result and passes it to onMessageListLoaded. That method keeps the
 * list only when code is 1 and then always notifies the UI.
 */
package com.talvidor.commonmodule.tip.messageTips;

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class PopMessageModel extends SinglePageModel {
    private List<PopMessageDetail> messageList;
    private String messageId;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // An unchecked cast. Data that is not a List fails with ClassCastException; elements of
        // the wrong type fail only later, when they are read as PopMessageDetail.
        onMessageListLoaded(code, msg, (List<PopMessageDetail>) data);
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    protected void onMessageListLoaded(int code, String msg, List<PopMessageDetail> dataList) {
        // On any other code the previous list is kept unchanged, but the UI is still notified with
        // that code and message.
        if (code == 1) {
            this.messageList = dataList;
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        // Without a messageId no request is sent.
        if (!CollectionUtils.isEmpty(messageId)) {
            ((ActFintechApiInterface) mApiService).getPopMessageList(messageId);
        }
    }

    public List<PopMessageDetail> getMessageList() {
        return messageList;
    }

}
