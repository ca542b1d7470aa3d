/*
 * Hosts the simulated account's profit and loss pages on the shared gain/loss activity, choosing
 * tabs, title bar and share content from the account's paperType. initData reads the paper and
 * account ids from the intent; loadData and addFragments each look the account up through
 * SimulatedTradeAccountManager with them. An account with paperType 1 gets the action bar with a
 * fixed title and only the ticker profit tab; any other account that is found also gets the
 * account profit tab, placed first. If no account is found, only the ticker tab is added and the
 * title is left as the base sets it.
 */
package com.talvidor.trade.simulated.profit;

import android.view.View;

import androidx.fragment.app.Fragment;

import com.talvidor.library.broker.common.position.b.ChartPoint;
import com.talvidor.library.broker.common.position.share.PositionSharePreViewActivity;
import com.talvidor.library.broker.talvidor.profit.PositionGainLossActivity;
import com.talvidor.library.broker.talvidor.profit.fragment.AccountProfitFragment;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccount;
import com.talvidor.trade.simulated.manager.SimulatedTradeAccountManager;
import com.talvidor.trade.simulated.profit.account.SimulatedTradeAccountProfitFragment;
import com.talvidor.trade.simulated.profit.ticker.SimulatedTradeTickerProfitFragment;

import java.util.List;

/**
 * 盈亏管理总页面
 */
public class SimulatedTradeAccountProfitHomeActivity extends PositionGainLossActivity {

    private String paperId;
    private String accountId;

    @Override
    protected void initData() {
        // The ids are read after super.initData. loadData and addFragments look up the account
        // with them.
        super.initData();
        this.paperId = getIntentExtra("paper_id");
        this.accountId = getIntentExtra("account_id");
    }

    @Override
    protected void initData2() {

    }

    @Override
    protected boolean hasBackNavigation() {
        return true;
    }

    @Override
    protected void loadData() {
        // Title handling runs after the base load; for paperType 1 the custom title layout is
        // hidden in favour of the action bar title.
        super.loadData();
        SimulatedTradeAccount account = SimulatedTradeAccountManager.getInstance().findAccount(paperId, accountId);
        if (account != null && account.paperType == 1) {
            showActionBar();
            titleLayout.setVisibility(View.GONE);
            setTitle(com.talvidor.library.trade.R.string.JY_ZHZB_YK_1048);
        }
    }

    @Override
    protected void addFragments() {
        // Tab order matters: when the account tab is added it comes first, and share() looks only
        // at the first tab.
        SimulatedTradeAccount account = SimulatedTradeAccountManager.getInstance().findAccount(paperId, accountId);
        if (account != null && account.paperType != 1) {
            fragments.add(SimulatedTradeAccountProfitFragment.newInstance(paperId, accountId));
        }
        fragments.add(SimulatedTradeTickerProfitFragment.newInstance(paperId, accountId));
    }

    @Override
    protected void share() {
        // Sharing happens only when the first tab is an AccountProfitFragment, which supplies the
        // profit value, date and chart points for the preview.
        Fragment fragment = getFirstFragment();
        if (fragment instanceof AccountProfitFragment) {
            AccountProfitFragment accountProfitFragment = (AccountProfitFragment) fragment;
            List<ChartPoint> chartPointList = accountProfitFragment.getChartPoints();
            PositionSharePreViewActivity.start(this, accountProfitFragment.getProfitValue(), accountProfitFragment.getProfitDate(), chartPointList);
        }
    }
}
