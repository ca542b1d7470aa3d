/*
 * Completes the HK option transaction page request from the parameter map it is handed and passes
 * that map directly to the HK API rather than as a JSON body.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.library.tradenetwork.tradeapi.hk.WbHkTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes;

public class WBHKOptionTransactionRecordModel extends BaseOptionTransactionRecordModel<WbHkTradeApiInterface> {

    public WBHKOptionTransactionRecordModel(long accountId, String tickerId, String legId) {
        super(accountId, tickerId, legId);
    }

    @Override
    protected void requestRecords(long accountId, String tickerId, String legId, MediaTypes.ParamHashMap<String, String> params) {
        // The tickerId parameter carries legId; the tickerId argument itself is not sent.
        params.put("tickerId", legId);
        // Once a record has been loaded, lastRecord's filledTime0 is sent as filledTime. With no
        // last record, no filledTime is sent.
        if(lastRecord != null) {
            params.put("filledTime", String.valueOf(lastRecord.filledTime0));
        }

        apiService.getOptionTickerTransactionRecordNextPage(accountId, params);
    }
}
