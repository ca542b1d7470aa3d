/*
 * Hosts the paper-trading home screen as one fragment inside a content frame, passing the
 * launching intent's extras to it as arguments and tinting the status bar from the theme's nc101
 * colour.
 */
package com.talvidor.trade.simulated.home;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.talvidor.core.framework.baseui.activity.FragmentInnerActivity;
import com.talvidor.core.utils.ThemeUtils;

public class SimulatedTradeHomeActivity extends FragmentInnerActivity{
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // After recreation the fragment manager restores the fragment it already had, so adding
        // another here would stack a second copy.
        if (savedInstanceState == null) {
            addHomeFragment();
        }
        this.getWindow().setStatusBarColor(ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.nc101));
    }

    private void addHomeFragment() {
        fragment = SimulatedTradeHomeFragment.newInstance();
        fragment.setArguments(getIntent().getExtras());
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.add(com.talvidor.trademodule.R.id.fl_content, fragment);
        ft.commit();
    }

    @Override
    protected int getLayoutResId() {
        return com.talvidor.trademodule.R.layout.activity_simulated_trade_only_fragment;
    }

    @Override
    protected String getPageName() {
        // The same name is used as the report key in the menu's click events.
        return "Menu_papertrading";
    }
}
