/*
 * Ticker trade profit list model for a simulated account: it forwards the params given by the base
 * model, together with the stored paper and account ids, to the simulated-trade ticker profit/loss
 * list endpoint.
 */
package com.talvidor.trade.simulated.profit.account;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerTradeProfitModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

public class SimulatedTradeTickerTradeProfitModel extends BaseTickerTradeProfitModel<FastJsonActApiInterface> {

    private String paperId;
    private String accountId;

    public SimulatedTradeTickerTradeProfitModel(String paperId, String accountId) {
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    public void requestTickerProfitList(HashMap<String, String> params) {
        apiService.getSimulatedTradeTickerTradeProfitlosList(paperId, accountId, params);
    }
}
