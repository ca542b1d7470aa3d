/*
 * Builds SG option transaction page requests. The parameters supplied by the caller gain a lastId
 * cursor and the leg id, and are then posted to the SG API as a JSON body.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.tradeapi.sg.SGTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class WBSGOptionTransactionRecordModel extends BaseOptionTransactionRecordModel<SGTradeApiInterface> {

    public WBSGOptionTransactionRecordModel(long accountId, String tickerId, String legId) {
        super(accountId, tickerId, legId);
    }

    @Override
    protected void requestRecords(long accountId, String tickerId, String legId, MediaTypes.ParamHashMap<String, String> params) {
        // The cursor is lastRecord's orderId, so a request made with no last record carries no
        // lastId.
        if(lastRecord != null) {
            params.put("lastId", lastRecord.orderId);
        }
        // The tickerId parameter holds legId, and the tickerId argument is not sent.
        params.put("tickerId", legId);
        // The request body is the parameter map serialized to JSON, so the cursor and the leg id
        // must be put in before this line.
        RequestBody body = RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JsonUtils.toJson(params));
        apiService.getTickerTransactionRecordNextPage(accountId, body);
    }
}
