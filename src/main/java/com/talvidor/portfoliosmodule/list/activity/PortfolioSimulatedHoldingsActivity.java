/*
 * Activity that only hosts a new TotalPortfolioFragment as its content.
 */
package com.talvidor.portfoliosmodule.list.activity;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity;
import com.talvidor.portfoliosmodule.holding.fargment.TotalPortfolioFragment;

public class PortfolioSimulatedHoldingsActivity extends BaseFragmentActivity {

    @Override
    public Fragment createContentFragment() {
        return TotalPortfolioFragment.newInstance();
    }
}
