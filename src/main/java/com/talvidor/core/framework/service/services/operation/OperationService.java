package com.talvidor.core.framework.service.services.operation;

import android.content.Context;

import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;

/**
 * Operation (campaign) messages of the app's pages. A page asks for the message of its place
 * (type, and the broker or ticker where it has one) and hears back through its callback; it shows
 * the banner view the service builds for a message.
 */
public interface OperationService extends BaseService {

    /**
     * Loads the message for a type; brokerId, tickerId and exchangeCode are sent when given. A
     * request made earlier for the same callback is dropped.
     */
    void requestOperation(int type, Integer brokerId, String tickerId, String exchangeCode, OperationCallback callback);

    void registerListener(OperationCallback callback);

    /** Drops the callback and any request still pending for it. */
    void unregisterListener(OperationCallback callback);

    /** The ticker's page is closing: its pending requests are dropped. */
    void onTickerLeave(String tickerId);

    /** The user answered the notice with this id: a message linking to it is closed. */
    void onReplySubmitted(long noticeId);

    AbstractOperationMessageView createMessageView(Context context, OperationListener closeListener, OperationMessage message);
}
