/*
 * Sends the option transaction record page request through the AU trade API, as a JSON body built
 * from the base class's parameters.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.tradenetwork.TradeConstants;
import com.talvidor.library.tradenetwork.tradeapi.au.AuTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;
import com.talvidor.networkapi.logging.JsonUtils;

import okhttp3.RequestBody;

public class WBAUOptionTransactionRecordModel extends BaseOptionTransactionRecordModel<AuTradeApiInterface> {


    public WBAUOptionTransactionRecordModel(long accountId, String tickerId, String optionSymbol) {
        super(accountId, tickerId, optionSymbol);
    }

    @Override
    protected void requestRecords(long accountId, String tickerId, String optionSymbol, ParamHashMap<String, String> params) {
        if (lastRecord != null) {
            // Past the first page, the last record's orderId goes out as lastId, alongside the
            // lastFilledTime cursor the base already added.
            params.put("lastId", lastRecord.orderId);
        }
        // The tickerId key carries the option symbol.
        params.put("tickerId", optionSymbol);
        apiService.getTickerTransactionRecordNextPage(accountId, RequestBody.create(TradeConstants.JSON_MEDIA_TYPE, JsonUtils.toJson(params)));
    }
}
