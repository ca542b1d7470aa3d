/*
 * Supplies the ticker profit list for ordinary simulated-trade accounts. It stores the paper and
 * account ids and passes them to the plain profit-loss list request when the base model calls
 * sendNetworkRequest.
 */
package com.talvidor.trade.simulated.profit.ticker;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerProfitModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

public class SimulatedTradeTickerProfitModel extends BaseTickerProfitModel<FastJsonActApiInterface> {

    private String paperId;
    private String accountId;

    public SimulatedTradeTickerProfitModel(String paperId, String accountId) {
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastJsonActApiInterface)pointGroupCache).getSimulatedTradeTickerProfitlosList(paperId,accountId);
    }
}
