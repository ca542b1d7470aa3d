/*
 * Connects the paged list of TickerRecordListFragment to a BaseTickerTradePresenter. Each paging
 * hook (first page, next page, reload, stop, date range) is handed straight to the presenter. The
 * presenter answers through TradeView, with setItems for a fresh list and addItems for a further
 * page.
 */
package com.talvidor.library.broker.talvidor.profit.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.library.broker.talvidor.profit.adapter.TickerTradeRecordAdapter;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseTickerTradePresenter;
import com.talvidor.library.tradenetwork.bean.OrderFillRecord;

import java.util.List;

/**
 * The fills of one ticker in the chosen date range, a page at a time (TickerRecordListFragment).
 * Subclasses give the presenter of their account kind; the ticker comes in the arguments under
 * "ticker".
 */
public abstract class TickerTradeFragment extends TickerRecordListFragment<BaseTickerTradePresenter>
        implements BaseTickerTradePresenter.TradeView {

    /**
     * Created in createAdapter, so setItems and addItems only work once the content view exists.
     */
    protected TickerTradeRecordAdapter adapter;

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        // Null when the fragment has no arguments; a value under "ticker" that is not a TickerBase
        // makes the cast throw.
        TickerBase ticker = getArguments() == null ? null : (TickerBase) getArguments().getSerializable("ticker");
        adapter = new TickerTradeRecordAdapter(getContext(), ticker);
        return adapter;
    }

    @Override
    protected void bindModel() {
        presenter.bindModel();
    }

    @Override
    protected void loadFirstPage() {
        presenter.loadData();
    }

    @Override
    protected void loadNextPage() {
        presenter.loadMore();
    }

    @Override
    protected void reload() {
        presenter.refreshData();
    }

    @Override
    protected void stopLoading() {
        presenter.stopLoading();
    }

    @Override
    protected void setDateRange(String startDate, String endDate) {
        presenter.setDateRange(startDate, endDate);
    }

    @Override
    public void setItems(List<OrderFillRecord> list) {
        // Also dismisses the loading view that loadData and onLoadingRetry in the base class put
        // up.
        hideLoading();
        adapter.setItems(list);
    }

    @Override
    public void addItems(List<OrderFillRecord> list) {
        // Appends rather than replaces, and leaves the loading view as it is.
        adapter.appendItems(list);
    }
}
