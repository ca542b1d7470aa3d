/*
 * Profit summary model for a simulated account: it forwards whatever params the base model passes,
 * together with the stored paper and account ids, to the simulated-trade profit summary endpoint.
 */
package com.talvidor.trade.simulated.profit.account;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseProfitSummaryModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

public class SimulatedTradeProfitSummaryModel extends BaseProfitSummaryModel<FastJsonActApiInterface> {

    private String paperId;
    private String accountId;

    public SimulatedTradeProfitSummaryModel(String paperId, String accountId) {
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    protected void requestSummary(HashMap<String, String> params) {
        apiService.getSimulatedTradeProfitSummary(paperId, accountId, params);
    }
}
