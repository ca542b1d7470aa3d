package com.talvidor.core.framework.service.services.operation;

import com.talvidor.core.framework.service.services.operation.model.OperationMessageBean;

/**
 * Told what an operation (campaign) request found for a page: a message to show, nothing, or
 * that the message shown was dismissed.
 */
public interface OperationListener {

    void onMessage(OperationMessageBean operationMessage);

    void onEmpty();

    void onDismiss();
}
