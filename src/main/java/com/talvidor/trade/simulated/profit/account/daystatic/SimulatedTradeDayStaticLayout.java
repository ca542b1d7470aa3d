/*
 * Daily statistics view for a paper account. The base layout builds its presenter through
 * createDayStatisticsPresenter, and setAccount passes the ids to that presenter before it starts
 * the load.
 */
package com.talvidor.trade.simulated.profit.account.daystatic;

import android.content.Context;

import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseDayStatisticsPresenter;
import com.talvidor.library.broker.talvidor.profit.view.base.BaseDayStatisticsLayout;

/**
 * Daily yield chart of a paper account.
 */
public class SimulatedTradeDayStaticLayout extends BaseDayStatisticsLayout<SimulatedTradeDayStaticPresenter> {

    public SimulatedTradeDayStaticLayout(Context context) {
        super(context);
    }

    @Override
    protected BaseDayStatisticsPresenter createDayStatisticsPresenter() {
        return new SimulatedTradeDayStaticPresenter();
    }

    /**
     * Binds the paper account and loads its statistics.
     */
    public void setAccount(String paperId, String accountId) {
        ((SimulatedTradeDayStaticPresenter) presenter).setAccount(paperId, accountId);
        // Comes after the ids are set, because the presenter only stores them.
        reload();
    }
}
