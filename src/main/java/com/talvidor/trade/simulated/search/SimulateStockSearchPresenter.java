/*
 * Runs the ticker search of one paper account and forwards each answer to a SearchListener view.
 * search sets the keyword on a SimulatedTradeSearchModel and refreshes it, clearSearch cancels it,
 * and loadMore asks for the next page. The model calls back onLoadFinish, which replaces the
 * results, appends to them or reports an error, depending on whether the answer is the first page.
 * The view may be absent at any time, so every call to it is guarded.
 */
package com.talvidor.trade.simulated.search;

import android.text.TextUtils;

import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

import java.util.ArrayList;
import java.util.List;

/**
 * Ticker search of one paper account: sends the keyword to SimulatedTradeSearchModel and hands
 * each page to the view.
 */
public class SimulateStockSearchPresenter extends BasePresenter<SimulateStockSearchPresenter.SearchListener> implements BaseModel.ModelListener {

    private final SimulatedTradeSearchModel model;

    public SimulateStockSearchPresenter(String paperId, String accountId) {
        model = new SimulatedTradeSearchModel(paperId, accountId);
        model.register(this);
    }

    public void search(String key) {
        // A null or empty keyword clears the results instead of searching, so no request goes out
        // for it.
        if (TextUtils.isEmpty(key)) {
            clearSearch();
            return;
        }
        // The keyword is set before refresh so that the refreshed request carries it.
        model.setKeyword(key);
        if (getView() != null) {
            getView().showLoading();
            getView().resetNoMoreData();
        }
        model.refresh();
    }

    public void clearSearch() {
        model.cancelSearch();
        if (getView() != null) {
            getView().setResults(new ArrayList<>());
        }
    }

    public void refresh() {
        // With no keyword there is nothing to reload, so a refresh after clearing sends no
        // request.
        if (TextUtils.isEmpty(model.key)) {
            return;
        }
        model.refresh();
    }

    public void loadMore() {
        model.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel<?> baseModel, int responseCode, String prompt, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        SearchListener view = getView();
        if (view == null) {
            return;
        }
        if (responseCode == 1) {
            if (isFirstPage) {
                if (isEmpty) {
                    view.showEmptyState();
                } else {
                    // A copy is handed over because cancelSearch clears the model's list in place,
                    // which would also empty a list the view kept.
                    view.setResults(new ArrayList<>(model.getItems()));
                }
            } else {
                // The model keeps only the newest page, so it is appended to what is shown.
                view.appendResults(new ArrayList<>(model.getItems()));
            }
            if (hasNextPage) {
                view.enableLoadMore();
            } else {
                view.stopLoadMore();
            }
        } else if (isFirstPage) {
            // -5 is the network failure code of the models.
            if (responseCode == -5) {
                view.showNetworkError();
            } else {
                view.showErrorMessage(prompt);
            }
        } else {
            // A failed later page only stops loading more, and the results already shown stay.
            view.stopLoadMore();
        }
    }

    public interface SearchListener {

        void setResults(List<SimulatedTradeSearchItem> items);

        void appendResults(List<SimulatedTradeSearchItem> items);

        void enableLoadMore();

        void stopLoadMore();

        void resetNoMoreData();

        void showEmptyState();

        void showNetworkError();

        void showErrorMessage(String msg);

        void showLoading();
    }
}
