package com.talvidor.ticker.detail.tab.stock.announce.fragment;

import android.os.Bundle;

import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.utils.ThemeUtils;
import com.talvidor.ticker.detail.tab.base.BaseRecyclerTabFragment;
import com.talvidor.ticker.detail.tab.stock.announce.adapter.AnnounceMixedViewHolderFactory;
import com.talvidor.ticker.detail.tab.stock.announce.presenter.SplitPresenter;

import java.util.List;

/**
 * A page of TickerBonusMoreActivity: all the splits of one ticker, a page at a time as the list
 * is pulled up.
 */
public class SplitFragment extends BaseRecyclerTabFragment<SplitPresenter> implements SplitPresenter.SplitView {
    private final AnnounceMixedViewHolderFactory adapter = new AnnounceMixedViewHolderFactory();

    public static SplitFragment newInstance(String tickerId) {
        SplitFragment fragment = new SplitFragment();
        Bundle bundle = new Bundle();
        bundle.putString("key_ticker_id", tickerId);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * The presenter asks for the first page as it is created.
     */
    @Override
    protected SplitPresenter createPresenter() {
        return new SplitPresenter(getStringArgument("key_ticker_id"));
    }

    @Override
    protected void initView() {
        super.initView();
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected boolean isRefreshEnabled() {
        return true;
    }

    @Override
    protected boolean hasContentPadding() {
        return false;
    }

    @Override
    protected int getBackgroundColor() {
        return ThemeUtils.resolveThemeColor(getContext(), com.talvidor.resource.R.attr.nc102);
    }

    @Override
    protected void loadMore() {
        if (presenter != null) {
            presenter.release();
        }
    }

    /**
     * Replaces all rows; load-more stays on only while the presenter reports more.
     */
    @Override
    public void showItems(List<ListItem> items) {
        adapter.setItems(items);
        adapter.notifyDataSetChanged();
        finishRefresh();
        refreshLayout.setEnableLoadmore(presenter.hasMoreData());
    }

    @Override
    protected void onReload() {
        super.onReload();
        if (presenter != null) {
            showLoading();
            presenter.refreshData();
        }
    }
}
