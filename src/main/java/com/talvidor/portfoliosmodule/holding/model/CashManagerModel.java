/*
 * Creates or updates a cash-management entry for a share. The caller sets the fields, then
 * sendNetworkRequest packs amounts, dateStr and type into a JSON body sent for shareId. Only the
 * result code and message reach the UI.
 */
package com.talvidor.portfoliosmodule.holding.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.SinglePageModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.JsonUtils;

import java.util.HashMap;

import okhttp3.RequestBody;

public class CashManagerModel extends SinglePageModel {

    private String shareId;
    private String amounts;
    private String dateStr;
    private String type;
    private String recordId;

    @Override
    protected void onDataLoadFinish(int code, String message, Object data) {
        notifyResult(code, message, (Void) data);   //这个model的就返回个错误码,不需要数据
    }

    public void setShareId(String shareId) {
        this.shareId = shareId;
    }

    public void setAmounts(String amounts) {
        this.amounts = amounts;
    }

    public void setDateStr(String dateStr) {
        this.dateStr = dateStr;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    protected void notifyResult(int eventType, String message, Void data) {
        // The empty flag is fixed at false because this call returns no data.
        sendMessageToUI(eventType, message, false);
    }

    @Override
    protected void sendNetworkRequest() {
        // The three value fields are put into the map even when they were never set.
        HashMap<String, Object> map = new HashMap<>();
        map.put("amounts", amounts);
        map.put("dateStr", dateStr);
        map.put("type", type);
        // The "id" key is added only when recordId is non-empty. Without it the body has just the
        // three keys, for example amounts, dateStr and type.
        if (!CollectionUtils.isEmpty(recordId)) {
            map.put("id", recordId);
        }
        RequestBody body = RequestBody.create(MediaTypes.JSON, JsonUtils.toJson(map));
        ((FastjsonQuoteGwInterface) mApiService).updateSharesCachManage(shareId, body);
    }

}
