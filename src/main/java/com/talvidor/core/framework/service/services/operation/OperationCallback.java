package com.talvidor.core.framework.service.services.operation;

import com.talvidor.core.framework.service.services.operation.bean.OperationMessage;

/**
 * Told what an operation message request found for a page: a message to show, nothing, or that
 * the message shown was closed (its notice was answered).
 */
public interface OperationCallback {

    void onMessageLoaded(OperationMessage operationMessage);

    void onMessageEmpty();

    void onMessageClosed();
}
