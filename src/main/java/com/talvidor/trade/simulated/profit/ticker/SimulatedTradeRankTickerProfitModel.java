/*
 * Supplies the ticker profit list for simulated-trade accounts whose paperType is 1. It keeps the
 * paper and account ids from its constructor and passes both to the rank profit-loss list request
 * each time the base model calls sendNetworkRequest.
 */
package com.talvidor.trade.simulated.profit.ticker;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedTradeRankTickerProfitModel extends BaseTickerProfitModel<FastJsonActApiInterface> {

    private String paperId;
    private String accountId;

    public SimulatedTradeRankTickerProfitModel(String paperId, String accountId) {
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastJsonActApiInterface)pointGroupCache).getSimulatedTradeRankTickerProfitlosList(paperId,accountId);
    }
}
