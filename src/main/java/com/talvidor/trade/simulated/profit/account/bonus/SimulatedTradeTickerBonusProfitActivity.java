package com.talvidor.trade.simulated.profit.account.bonus;

import androidx.fragment.app.FragmentTransaction;

import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.trade.simulated.SimulatedTradeTickerBonusProfitFragment;

/**
 * Hosts the dividend list of a simulated account. The route's extras (paper_id, account_id,
 * key_start_date, key_end_date, key_date_type) become the fragment's arguments.
 */
public class SimulatedTradeTickerBonusProfitActivity extends FragmentInnerActivity {

    @Override
    protected void initData() {
        // A fragment restored with the activity is kept, so no second one is added over it.
        fragment = getSupportFragmentManager().findFragmentById(com.talvidor.trademodule.R.id.fl_content);
        if (fragment == null) {
            fragment = new SimulatedTradeTickerBonusProfitFragment();
            fragment.setArguments(getIntent().getExtras());
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(com.talvidor.trademodule.R.id.fl_content, fragment);
            transaction.commit();
        }
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.trademodule.R.layout.activity_simulated_trade_only_fragment;
    }

    @Override
    protected String getPageName() {
        // Same page name as the dividend fragment reports.
        return "WtradePerformanceDividends";
    }
}
