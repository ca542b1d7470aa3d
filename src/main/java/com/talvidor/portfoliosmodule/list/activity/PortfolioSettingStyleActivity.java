/*
 * Activity that only hosts the portfolio settings fragment and colours the status bar with the
 * theme colour resolved from attribute zx008.
 */
package com.talvidor.portfoliosmodule.list.activity;

import androidx.fragment.app.Fragment;

import com.talvidor.core.framework.baseui.activity.BaseFragmentActivity;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.portfoliosmodule.list.fragment.PortfolioSettingFragment;

public class PortfolioSettingStyleActivity extends BaseFragmentActivity {

    @Override
    public Fragment createContentFragment() {
        return PortfolioSettingFragment.newInstance();
    }

    @Override
    protected int getStatusBarColor() {
        return ThemeUtils.resolveThemeColor(this, com.talvidor.resource.R.attr.zx008);
    }

}
