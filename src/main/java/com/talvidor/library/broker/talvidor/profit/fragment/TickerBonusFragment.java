package com.talvidor.library.broker.talvidor.profit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.library.broker.talvidor.profit.adapter.BonusRecordAdapter;
import com.talvidor.library.broker.talvidor.profit.presenter.base.BaseTickerBonusPresenter;
import com.talvidor.library.tradenetwork.bean.DividendDetailBean;

import java.util.List;

/**
 * The dividends of one ticker in the chosen date range, a page at a time; the next page loads when
 * the list is scrolled to its end. Subclasses give the presenter of their account kind.
 */
public abstract class TickerBonusFragment extends MvpFragment<BaseTickerBonusPresenter>
        implements BaseTickerBonusPresenter.BonusView {

    protected RecyclerView listView;
    protected BonusRecordAdapter adapter;
    private boolean hasMore;
    private boolean loadingMore;

    @Override
    protected void initPresenter() {
        super.initPresenter();
        presenter.bindModel();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        adapter = new BonusRecordAdapter(getContext());
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && hasMore && !loadingMore && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true;
                    presenter.loadMore();
                }
            }
        });
        return listView;
    }

    @Override
    protected void loadData() {
        showLoading();
        presenter.loadData();
    }

    @Override
    protected void onLoadingRetry() {
        showLoading();
        presenter.refreshData();
    }

    @Override
    public void onDestroyView() {
        presenter.stopLoading();
        super.onDestroyView();
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void refresh() {
        presenter.refreshData();
    }

    /**
     * Loads the dividends of the new range from its first page.
     */
    public void updateDateRange(String startDate, String endDate) {
        presenter.setDateRange(startDate, endDate);
        presenter.refreshData();
    }

    @Override
    public void setItems(List<DividendDetailBean> list) {
        hideLoading();
        adapter.setRecords(list);
    }

    @Override
    public void addItems(List<DividendDetailBean> list) {
        adapter.appendRecords(list);
    }

    @Override
    public void showLoadMore() {
        hasMore = true;
        loadingMore = false;
    }

    @Override
    public void showNoMore() {
        hasMore = false;
        loadingMore = false;
    }

    /**
     * The next scroll to the end tries the page again.
     */
    @Override
    public void showLoadMoreError() {
        loadingMore = false;
    }

    /**
     * The first page failed while nothing is shown: the message and a retry take the list's place.
     */
    @Override
    public void onSchemeNavigate(String message) {
        if (loadingLayout != null) {
            loadingLayout.showErrorMessage(message);
        }
    }
}
