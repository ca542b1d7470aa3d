package com.talvidor.core.framework.service.services.operation;

import android.content.Context;
import android.view.View;

import com.talvidor.core.framework.service.BaseService;
import com.talvidor.core.framework.service.services.operation.model.OperationMessageBean;

/**
 * Operation (campaign) messages of a page. A page registers its listener, asks for the message of
 * its position (type, broker, and the ticker for ticker pages) and shows the view the service
 * builds for a message; tapping its close calls back.
 */
public interface OperationMessageService extends BaseService {

    void addListener(OperationListener listener);

    void removeListener(OperationListener listener);

    void requestOperation(int type, int brokerId, String tickerId, String exchangeCode, OperationListener listener);

    View createMessageView(Context context, View.OnClickListener closeListener, OperationMessageBean message);
}
