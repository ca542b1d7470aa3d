/*
 * Loads simulated-trade transaction records for one ticker, one page at a time. requestRecords
 * writes a page size of 20 and a filledTime0 cursor into params, then calls the paper-trading
 * endpoint. The cursor comes from lastRecord, or is 0 when there is none. The paper id is passed
 * in as a long and stored as a string for that call.
 */
package com.talvidor.trade.simulated.option.position;

import com.talvidor.library.broker.common.position.model.BaseOptionTransactionRecordModel;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedOptionTransactionRecordModel extends BaseOptionTransactionRecordModel<FastJsonActApiInterface> {
    /**
     * 模拟交易：所有数据加载完成
     */
    public boolean noMorePages;

    /**
     * 纸上交易id
     */
    private String paperId;


    public SimulatedOptionTransactionRecordModel(long paperId,long tickerId, String regionId, String brokerId) {
        super(tickerId,regionId,brokerId);
        this.paperId = paperId + "";
    }

    @Override
    protected void requestRecords(long tickerId, String regionId,String brokerId, MediaTypes.ParamHashMap<String, String> params) {
        params.put("pageSize", String.valueOf(20));
        if (lastRecord != null) {
            params.put("filledTime0", String.valueOf(lastRecord.filledTime0));
        } else {
            params.put("filledTime0",String.valueOf(0));
        }
        // Once noMorePages is set, the cursor and page size are still written into params, but no
        // request is sent.
        if (noMorePages)
            return;
        apiService.getSimulatedTradeTickerTransactionRecordNextPage(paperId, tickerId + "", regionId + "", params);
    }
}
