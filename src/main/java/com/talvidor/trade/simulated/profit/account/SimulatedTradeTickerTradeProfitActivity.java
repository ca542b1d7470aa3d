/*
 * Per-ticker trade profit list for a simulated account, reading the paper and account ids from the
 * intent after the base initData. hasAccount reports whether SimulatedTradeAccountManager knows
 * the account, and onNotEnrolled supplies the simulated model bound to the ids. Tapping a ticker
 * row opens its profit page with the ids and the selected date.
 */
package com.talvidor.trade.simulated.profit.account;

import com.talvidor.commonmodule.navigation.ActionCollection;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.trade.DateTimeBean;
import com.talvidor.core.framework.jump.JumpRouter;
import com.talvidor.library.broker.talvidor.profit.activity.TickerTradeProfitActivity;
import com.talvidor.library.broker.talvidor.profit.model.base.BaseTickerTradeProfitModel;
import com.talvidor.library.tradenetwork.bean.TickerProfitLossInfo;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;

public class SimulatedTradeTickerTradeProfitActivity extends TickerTradeProfitActivity {

    private String paperId;
    private String accountId;

    @Override
    protected void initData() {
        super.initData();
        this.paperId = getIntent().getStringExtra("paper_id");
        this.accountId = getIntent().getStringExtra("account_id");
    }

    @Override
    protected boolean hasAccount() {
        SimulatedTradeAccount account = SimulatedTradeAccountManager.getInstance().findAccount(paperId, accountId);
        return account != null;
    }

    /**
     * Returns the list's data model; the ids must already be read by initData, or the model is
     * built with nulls.
     */
    @Override
    protected BaseTickerTradeProfitModel onNotEnrolled() {
        return new SimulatedTradeTickerTradeProfitModel(paperId, accountId);
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    public void onTickerClick(int position, TickerProfitLossInfo item, DateTimeBean date) {
        // Unlike the account tab, this jump passes the date the row belongs to.
        JumpRouter.jump(this, ActionCollection.tickerProfitUrl(paperId, accountId, item.ticker, date));
    }
}
