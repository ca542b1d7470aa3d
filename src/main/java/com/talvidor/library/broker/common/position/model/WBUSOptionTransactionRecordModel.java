/*
 * Requests US option transaction records by passing the account, ticker, leg id and the
 * caller-supplied parameters directly to the US API. No cursor, leg substitution or JSON body is
 * added here, unlike the HK and SG option record models.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes;

public class WBUSOptionTransactionRecordModel extends BaseOptionTransactionRecordModel<USTradeApiInterface> {
    public WBUSOptionTransactionRecordModel(long accountId, String tickerId, String legId) {
        super(accountId, tickerId, legId);
    }

    @Override
    protected void requestRecords(long accountId, String tickerId, String legId, MediaTypes.ParamHashMap<String, String> params) {
        apiService.getTickerTransactionRecordNextPage(accountId, tickerId, legId, params);
    }
}
