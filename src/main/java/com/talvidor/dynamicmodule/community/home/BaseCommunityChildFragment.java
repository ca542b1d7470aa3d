/*
 * Base for the community home tab fragments. Each subclass reports its tab type and handles
 * refresh and deselection, and markSelected sets a flag that subclasses can read.
 */
package com.talvidor.dynamicmodule.community.home;

import com.talvidor.core.framework.baseui.fragment.BaseViewPagerVisibleFragment;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.networkapi.logging.Logger2;

public abstract class BaseCommunityChildFragment<T extends BasePresenter> extends BaseViewPagerVisibleFragment<T> {
    /**
     * Set to true by markSelected, and nothing here clears it.
     */
    protected boolean selected = false;

    public void markSelected() {
        Logger2.debug("BaseCommunityChildFragment", "setSelectTab: ");
        selected = true;
    }

    public abstract int getTabType();

    public abstract void refreshData();

    public abstract void onTabDeselected();
}
