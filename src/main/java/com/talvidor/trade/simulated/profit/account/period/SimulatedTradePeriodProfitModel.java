/*
 * Period profit request for a paper account. setAccount stores both ids, and requestRate sends
 * them with the given params to the paper trade period statistics call.
 */
package com.talvidor.trade.simulated.profit.account.period;

import com.talvidor.library.broker.talvidor.profit.model.base.BaseProfitRateModel;
import com.talvidor.trade.network.actapi.FastJsonActApiInterface;

import java.util.HashMap;

/**
 * Period profit of a paper account.
 */
public class SimulatedTradePeriodProfitModel extends BaseProfitRateModel<FastJsonActApiInterface> {

    private String paperId;
    private String accountId;

    public void setAccount(String paperId, String accountId) {
        this.paperId = paperId;
        this.accountId = accountId;
    }

    @Override
    protected void requestRate(HashMap<String, String> params) {
        // Both ids are null until setAccount runs, so the layout's setAccountInfo has to come
        // before its reload.
        apiService.getSimulatedTradePeriodStatistics(paperId, accountId, params);
    }
}
