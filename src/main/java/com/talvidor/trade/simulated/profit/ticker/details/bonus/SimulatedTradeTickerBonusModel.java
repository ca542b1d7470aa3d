/*
 * Pages one ticker's dividends in a paper account. The ids are fixed at construction, and each
 * page request adds the ticker id to the given params before it calls the paper trade service.
 */
package com.talvidor.trade.simulated.profit.ticker.details.bonus;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerBonusModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

/**
 * Paged dividends of one ticker in a paper account.
 */
public class SimulatedTradeTickerBonusModel extends BaseTickerBonusModel<FastJsonActApiInterface> {

    private final String paperId;
    private final String accountId;
    private final String tickerId;

    public SimulatedTradeTickerBonusModel(String paperId, String accountId, String tickerId) {
        this.paperId = paperId;
        this.accountId = accountId;
        this.tickerId = tickerId;
    }

    @Override
    protected void requestPage(HashMap<String, String> params) {
        // Written into the caller's map on every request, replacing any tickerId already there, so
        // it goes out with the other params.
        params.put("tickerId", tickerId);
        apiService.getSimulatedTradeTickerProfitBonusList(paperId, accountId, params);
    }
}
