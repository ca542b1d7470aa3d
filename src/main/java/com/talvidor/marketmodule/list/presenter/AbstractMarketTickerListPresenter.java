/*
 * Base presenter for ticker list screens, whose view can show empty, load-more and no-more-data
 * states and refresh a range of rows.
 */
package com.talvidor.marketmodule.list.presenter;

import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public abstract class AbstractMarketTickerListPresenter extends BasePresenter<AbstractMarketTickerListPresenter.TickerListView> {

    /**
     * Empty by default, so a subclass that ignores ticker pushes need not override it.
     */
    public void onTickerUpdate(String topic, String message) {}

    public interface TickerListView extends ActivityCallbacks {
        void showEmpty();

        void finishLoadMoreFailed();

        void resetNoMoreData();

        void showNoMoreData();

        void refreshList();

        void onRangeChanged(int start, int end);
    }
}
