package com.talvidor.trade.simulated.profit.account.period;

import android.content.Context;

import com.talvidor.library.broker.talvidor.profit.view.base.BasePeriodProfitLayout;

/**
 * Period profit chart of a paper account.
 */
public class SimulatedTradePeriodProfitLayout extends BasePeriodProfitLayout<SimulatedTradePeriodProfitPresenter> {

    public SimulatedTradePeriodProfitLayout(Context context) {
        super(context);
    }

    @Override
    protected SimulatedTradePeriodProfitPresenter createPeriodProfitPresenter() {
        return new SimulatedTradePeriodProfitPresenter();
    }

    /**
     * Binds the paper account and loads its period profit.
     */
    public void setAccountInfo(String paperId, String accountId) {
        ((SimulatedTradePeriodProfitPresenter) presenter).setAccountInfo(paperId, accountId);
        reload();
    }
}
