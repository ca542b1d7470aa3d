/*
 * Requests pages of fills for one ticker of one paper account. The base class supplies the page
 * parameters, and requestPage adds the ticker id before calling the paper-account fill list with
 * the paper and account ids.
 */
package com.talvidor.trade.simulated.profit.ticker.details.trade;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerTradeModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

/**
 * Paged fills of one ticker in a paper account.
 */
public class SimulatedTradeTickerTradeModel extends BaseTickerTradeModel<FastJsonActApiInterface> {

    private final String paperId;
    private final String accountId;
    private final String tickerId;

    public SimulatedTradeTickerTradeModel(String paperId, String accountId, String tickerId) {
        this.paperId = paperId;
        this.accountId = accountId;
        this.tickerId = tickerId;
    }

    @Override
    protected void requestPage(HashMap<String, String> params) {
        // The ticker id is added in place to the map the caller passed, beside whatever that map
        // already holds.
        params.put("tickerId", tickerId);
        apiService.getSimulatedTradeTickerTradeRecordList(paperId, accountId, params);
    }
}
