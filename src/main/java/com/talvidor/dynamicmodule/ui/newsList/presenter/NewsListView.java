/*
 * View contract for the collected-news presenter: it supplies the list, the refresh layout, the
 * item listener and the context, and shows the empty tip.
 */
package com.talvidor.dynamicmodule.ui.newsList.presenter;

import android.content.Context;

import com.talvidor.commonmodule.views.LMRecyclerView;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.views.WbSwipeRefreshLayout;
import com.talvidor.dynamicmodule.ui.newsList.ui.adapter.CollectMasterAdapter;

public interface NewsListView extends ActivityCallbacks {
    /**
     * Returns the LMRecyclerView that the presenter attaches its adapter to.
     */
    LMRecyclerView onDeleteSuccess();

    WbSwipeRefreshLayout getSwipeRefreshLayout();

    CollectMasterAdapter.OnItemActionListener getListener();

    Context getContext();

    /**
     * 显示空数据提示
     */
    void showEmptyTip(String tip);
}
