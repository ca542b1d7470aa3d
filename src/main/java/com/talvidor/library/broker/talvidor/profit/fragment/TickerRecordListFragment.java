package com.talvidor.library.broker.talvidor.profit.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talvidor.core.framework.baseui.fragment.MvpFragment;
import com.talvidor.core.framework.baseui.presenter.MvpPresenter;

/**
 * The records of one ticker in the chosen date range, a page at a time; the next page loads when
 * the list is scrolled to its end. Shared body of TickerBonusFragment (dividends) and
 * TickerTradeFragment (fills): each gives its adapter and passes the paging calls to its presenter.
 */
public abstract class TickerRecordListFragment<P extends MvpPresenter> extends MvpFragment<P> {

    protected RecyclerView listView;
    private boolean hasMore;
    private boolean loadingMore;

    protected abstract RecyclerView.Adapter<?> createAdapter();

    protected abstract void bindModel();

    protected abstract void loadFirstPage();

    protected abstract void loadNextPage();

    protected abstract void reload();

    protected abstract void stopLoading();

    protected abstract void setDateRange(String startDate, String endDate);

    @Override
    protected void initPresenter() {
        super.initPresenter();
        bindModel();
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView.Adapter<?> adapter = createAdapter();
        listView = new RecyclerView(inflater.getContext());
        listView.setLayoutManager(new LinearLayoutManager(inflater.getContext()));
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                if (dy > 0 && hasMore && !loadingMore && !recyclerView.canScrollVertically(1)) {
                    loadingMore = true;
                    loadNextPage();
                }
            }
        });
        return listView;
    }

    @Override
    protected void loadData() {
        showLoading();
        loadFirstPage();
    }

    @Override
    protected void onLoadingRetry() {
        showLoading();
        reload();
    }

    @Override
    public void onDestroyView() {
        stopLoading();
        super.onDestroyView();
    }

    public RecyclerView getListView() {
        return listView;
    }

    public void refresh() {
        reload();
    }

    /**
     * Loads the records of the new range from its first page.
     */
    public void updateDateRange(String startDate, String endDate) {
        setDateRange(startDate, endDate);
        reload();
    }

    public void showLoadMore() {
        hasMore = true;
        loadingMore = false;
    }

    public void showNoMore() {
        hasMore = false;
        loadingMore = false;
    }

    /**
     * The next scroll to the end tries the page again.
     */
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
