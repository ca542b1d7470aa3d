package com.talvidor.ticker.detail.homepage.base;

import com.talvidor.core.framework.baseui.fragment.BaseFragment;

/**
 * All ticker detail fragments opt out of the base fragment's default config.
 */
public abstract class TickerBaseFragment extends BaseFragment {
    protected boolean shouldUseDefaultConfig() {
        return false;
    }

    /**
     * The base fragment's view setup hook, under the name the ticker pages use.
     */
    @Override
    protected void initView() {
        loadComponents();
    }

    /**
     * Sets up the page's views once they exist.
     */
    protected void loadComponents() {
    }

}
