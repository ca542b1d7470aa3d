/*
 * Tells the server that one operation message was closed, identified by messageId and, when
 * non-empty, its data center. The base class runs sendNetworkRequest and later onDataLoadFinish,
 * which passes the result to onCloseFinished. That hook is empty here, so a caller that needs the
 * outcome overrides it.
 */
package com.talvidor.accountmodule.operation.model;

import com.talvidor.commonmodule.networkinterface.actapi.ActFintechApiInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

public class CloseOperationMessageModel extends SinglePageModel {
    private Long messageId;
    private String dataCenter;

    @Override
    protected void onDataLoadFinish(int errorCode, String msg, Object data) {
        onCloseFinished(errorCode, msg, (Void) data);
    }

    public CloseOperationMessageModel(Long messageId, String dataCenter) {
        this.messageId = messageId;
        this.dataCenter = dataCenter;
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        // String.valueOf turns a null messageId into the text "null".
        params.put("messageId", String.valueOf(messageId));
        if (!CollectionUtils.isEmpty(dataCenter)) {
            params.put("dataCenter", dataCenter);
        }
        ((ActFintechApiInterface) mApiService).closeOperationMessage(params);
    }

    protected void onCloseFinished(int errorCode, String msg, Void data) {

    }
}
