/*
 * View contract that exposes a holding list's recycler view, its swipe-refresh layout, and the
 * TransactionDetailAdapter.ItemClickListener that item clicks go to.
 */
package com.talvidor.portfoliosmodule.holding.view.contract;

import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.portfoliosmodule.holding.adapter.TransactionDetailAdapter;

public interface HoldingListView extends ActivityCallbacks {
    LMRecyclerView getRecyclerView();

    WbSwipeRefreshLayout getRefreshLayout();

    TransactionDetailAdapter.ItemClickListener getPresenterCallback();

}
