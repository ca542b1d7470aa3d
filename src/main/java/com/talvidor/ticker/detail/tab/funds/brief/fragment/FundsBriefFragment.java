/*
 * Shows a fund's brief tab as a recycler list driven by FundsBriefPresenter. The fragment creates
 * the presenter lazily for the current ticker and asks it to refresh when the tab becomes visible
 * or before loading. The built rows come back through showItems, which wires a BriefAdapter on
 * first use. A ticker switch is passed to the presenter so it can load a new model, and onDestroy
 * detaches the view.
 */
package com.talvidor.ticker.detail.tab.funds.brief.fragment;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.resource.R;
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment;
import com.talvidor.ticker.detail.tab.funds.brief.adapter.BriefAdapter;
import com.talvidor.ticker.detail.tab.funds.brief.presenter.FundsBriefPresenter;
import com.talvidor.ticker.event.TickerChangeState;

import java.util.List;

public class FundsBriefFragment extends BaseRecyclerTabFragment implements FundsBriefPresenter.FundsBriefView {

    private BriefAdapter adapter;

    @Override
    protected MvpPresenter createPresenter() {
        return getPresenter();
    }
    
    /**
     * Creates the presenter once, for tickerKey.tickerId; createPresenter and the later casts of
     * presenter rely on it being a FundsBriefPresenter.
     */
    protected FundsBriefPresenter getPresenter() {
        if (null == presenter) {
            presenter = new FundsBriefPresenter(tickerKey.tickerId);
        }
        return (FundsBriefPresenter) presenter;
    }

    /**
     * Left empty because the model reports hasNextPage false, so there is never a second page to
     * fetch.
     */
    @Override
    protected void loadMore() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (presenter != null) {
            ((FundsBriefPresenter) presenter).detachView();
        }
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), R.attr.nc102);
    }

    @Override
    public void showItems(List<ListItem> items) {
        hideLoading();
        // The adapter is built on the first delivery and reused after that; a null or empty list
        // keeps whatever rows it already shows.
        if (adapter == null) {
            adapter = new BriefAdapter(tickerKey);
            recyclerView.setAdapter(adapter);
        }

        if (!CollectionUtils.isEmpty(items)) {
            adapter.setItems(items);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onUserVisible() {
        super.onUserVisible();
        ((FundsBriefPresenter) presenter).refreshData();
        showLoading();
    }

    @Override
    public void onBeforeLoad() {
        super.onBeforeLoad();
        ((FundsBriefPresenter) presenter).refreshData();
    }

    @Override
    public void setTickerArgs(TickerChangeState state, int attrAdapterPos) {
        super.setTickerArgs(state, attrAdapterPos);

        if (null != presenter) {
            ((FundsBriefPresenter) presenter).onTickerChanged(state);
        }
    }
}
