package com.talvidor.trade.simulated.profit.account.daystatic;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseProfitIndexPKModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

/**
 * Daily yield of a paper account against the picked index.
 */
public class SimulatedTradeDayStaticModel extends BaseProfitIndexPKModel<FastJsonActApiInterface> {

    private String paperId;

    public void setPaperId(String paperId) {
        this.paperId = paperId;
    }

    @Override
    protected void requestIndexPK(HashMap<String, String> params) {
        // The account id is the one the presenter handed to setAccount.
        apiService.getSimulatedTradeDayStatistics(paperId, accountId, params);
    }
}
