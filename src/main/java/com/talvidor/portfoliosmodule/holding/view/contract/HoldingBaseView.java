/*
 * View contract a holding screen implements so callers can refresh its list, show or hide
 * progress, and reach its header view and swipe-refresh layout.
 */
package com.talvidor.portfoliosmodule.holding.view.contract;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.portfoliosmodule.holding.view.IShareListHeaderView;

public interface HoldingBaseView extends ActivityCallbacks {

    void refreshList();

    IShareListHeaderView getHeaderView();

    void showProgress();

    void hideProgress();

    WbSwipeRefreshLayout getSwipeLayout();
}
