/*
 * Fetches one ticker's filled-order history for a simulated account in pages of 20, sending
 * beginTime as the filledTime0 cursor, and passes the returned Order2 list through unchanged.
 */
package com.talvidor.trade.simulated.position;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.library.broker.common.position.model.base.BaseTickerTransactionRecordModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.List;

public class SimulatedTradeTransactionRecordModel extends BaseTickerTransactionRecordModel<FastJsonActApiInterface, List<Order2>> {

    private String paperId;
    private String accountId;

    public SimulatedTradeTransactionRecordModel(String paperId, String accountId, String tickerId) {
        super(tickerId);
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    protected void requestData() {
        // Page size is fixed at 20; the presenter's refreshData sets beginTime to 0 before
        // refreshing.
        MediaTypes.ParamHashMap<String, String> map = new MediaTypes.ParamHashMap<>();
        map.put("pageSize", String.valueOf(20));
        map.put("filledTime0", String.valueOf(beginTime));
        apiService.getSimulatedTradeTickerTransactionRecordNextPage(paperId, accountId, tickerId, map);
    }

    /**
     * The response needs no conversion, so the list is returned as received, null included.
     */
    @Override
    protected List<Order2> parseRecords(List<Order2> list) {
        return list;
    }
}
