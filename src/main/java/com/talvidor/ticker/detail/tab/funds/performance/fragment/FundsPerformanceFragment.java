/*
 * Hosts the fund performance tab as a recycler list driven by a PerformancePresenter built for the
 * current ticker id. The presenter loads the data and calls back showPerformanceList, which
 * attaches one PerformanceAdapter and replaces its items on every call. Pull-to-refresh and the
 * base class's before-load hook both ask the presenter to refresh. A ticker change is passed on so
 * the presenter reloads for the new id.
 */
package com.talvidor.ticker.detail.tab.funds.performance.fragment;

import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment;
import com.talvidor.ticker.detail.tab.funds.performance.adapter.PerformanceAdapter;
import com.talvidor.ticker.detail.tab.funds.performance.presenter.PerformancePresenter;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

/**
 * Desc: 基金绩效
 */
public class FundsPerformanceFragment extends BaseRecyclerTabFragment implements PerformancePresenter.PerformanceView {

    private PerformanceAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return getPerformancePresenter();
    }

    /**
     * Creates the presenter on first use from the tickerKey held by the base class; later calls
     * return that same instance.
     */
    protected PerformancePresenter getPerformancePresenter() {
        if (presenter == null) {
            presenter = new PerformancePresenter(tickerKey.tickerId);
        }
        return (PerformancePresenter) presenter;
    }

    /**
     * The data arrives as a single page, so there is nothing further to load.
     */
    @Override
    protected void loadMore() {
        // do nothing
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((PerformancePresenter) presenter).detachView();
        }
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), R.attr.nc102);
    }

    @Override
    public void showPerformanceList(List<ListItem> performanceList) {
        hideLoading();
        // The adapter is built and attached for the first result only; later results reuse it.
        if (adapter == null) {
            adapter = new PerformanceAdapter();
            recyclerView.setAdapter(adapter);
        }
        adapter.setItems(performanceList);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onRefresh() {
        super.onRefresh();
        ((PerformancePresenter) presenter).refreshData();
        showLoading();
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        ((PerformancePresenter) presenter).refreshData();
    }

    @Override
    public void setTickerArgs(TickerChangeState changeState, int scrollToTabIndex) {
        super.setTickerArgs(changeState, scrollToTabIndex);
        if (presenter != null) {
            ((PerformancePresenter) presenter).onTickerChanged(changeState);
        }
    }
}
