package com.talvidor.trade.simulated.profit.account.bonus;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerBonusProfitModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

/**
 * Dividend list request for a simulated account.
 */
public class SimulatedTradeTickerBonusProfitModel extends BaseTickerBonusProfitModel<FastJsonActApiInterface> {

    private String paperId;
    private String accountId;

    public SimulatedTradeTickerBonusProfitModel(String paperId, String accountId) {
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    public void requestTickerBonusList(HashMap<String, String> params) {
        // The params (date range, sort) are passed on unchanged, together with the ids.
        apiService.getSimulatedTradeAccountBunusList(paperId, accountId, params);
    }
}
