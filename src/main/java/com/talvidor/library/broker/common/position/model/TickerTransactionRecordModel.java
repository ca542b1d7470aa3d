/*
 * Requests filled-order records for a ticker and symbol through the US trade API, within a
 * filled-time window held by the base class. The Order2 list from the server is used as the
 * records without change.
 */
package com.talvidor.library.broker.common.position.model;

import com.talvidor.commonmodule.trade.model.Order2;
import com.talvidor.library.broker.common.position.model.base.BaseTickerTransactionRecordModel;
import com.talvidor.library.tradenetwork.tradeapi.us.USTradeApiInterface;
import com.talvidor.networkapi.http.MediaTypes.ParamHashMap;

import java.util.List;

public class TickerTransactionRecordModel extends BaseTickerTransactionRecordModel<USTradeApiInterface, List<Order2>> {

    private long accountId;
    private String symbol;

    public TickerTransactionRecordModel(long accountId, String tickerId, String symbol) {
        super(tickerId);
        this.accountId = accountId;
        this.symbol = symbol;
    }

    @Override
    protected void requestData() {
        ParamHashMap<String, String> params = new ParamHashMap<>();
        params.put("pageSize", String.valueOf(20));
        // endTime goes out as lastFilledTime and beginTime as startFilledTime; both are inherited
        // and converted with String.valueOf.
        params.put("lastFilledTime", String.valueOf(endTime));
        params.put("startFilledTime", String.valueOf(beginTime));
        apiService.getTickerTransactionRecordNextPage(accountId, tickerId, symbol, params);

    }

    @Override
    protected List<Order2> parseRecords(List<Order2> requestResult) {
        return requestResult;
    }
}
