/*
 * Each paging hook of TickerRecordListFragment goes straight to the presenter. The presenter
 * answers through BonusView: setItems for a first page or a reload, addItems for each page after
 * that. The adapter made in createAdapter is kept in a field so those callbacks can reach it.
 */
package com.talvidor.library.broker.talvidor.profit.fragment;

import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.library.broker.talvidor.profit.adapter.BonusRecordAdapter;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseTickerBonusPresenter;
import com.talvidor.library.tradenetwork.bean.DividendDetailBean;

import java.util.List;

/**
 * The dividends of one ticker in the chosen date range, a page at a time (TickerRecordListFragment).
 * Subclasses give the presenter of their account kind.
 */
public abstract class TickerBonusFragment extends TickerRecordListFragment<BaseTickerBonusPresenter>
        implements BaseTickerBonusPresenter.BonusView {

    protected BonusRecordAdapter adapter;

    @Override
    protected RecyclerView.Adapter<?> createAdapter() {
        adapter = new BonusRecordAdapter(getContext());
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
    public void setItems(List<DividendDetailBean> list) {
        hideLoading();
        // A first page replaces the rows and ends the loading state. addItems only appends,
        // because the list is already showing.
        adapter.setRecords(list);
    }

    @Override
    public void addItems(List<DividendDetailBean> list) {
        adapter.appendRecords(list);
    }
}
