package com.talvidor.ticker.detailsub.presenter;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchGlobalStockItem;
import com.talvidor.commonmodule.search.SearchV2Model;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.common.data.TickerItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Search of the multi-ticker pickers (the compare list's left and full search views). An empty
 * keyword gives back the list the view was built with; a keyword searches stocks and ETFs (the
 * model answers one page of up to 100), and the view gets them PAGE_SIZE at a time, the next part
 * on each loadMore (the "more" row).
 */
public class MultiTickerSearchPresenter extends BasePresenter<MultiTickerSearchPresenter.SearchCallback>
        implements BaseModel.ModelListener {

    public interface SearchCallback {
        void onSearchResults(List<TickerItem> results, boolean hasLoadMore);

        default void onSearchCleared() {
        }

        default void onSearchError() {
        }
    }

    private static final int PAGE_SIZE = 20;

    private final SearchV2Model searchModel = new SearchV2Model();
    private final List<TickerItem> searchResults = new ArrayList<>();
    private List<TickerItem> tickers;
    private String keyword;
    private int shownCount;

    public MultiTickerSearchPresenter(List<TickerItem> tickers) {
        this.tickers = tickers;
        searchModel.register(this);
    }

    public void setTickers(List<TickerItem> tickers) {
        this.tickers = tickers;
    }

    /**
     * The filter keys ("filter_us_stock", "filter_HK_stock", "filter_etf" or ticker types) the
     * results must match.
     */
    public void setFilterList(List<String> filterList) {
        searchModel.setFilterTypes(filterList);
    }

    public void search(String keyword) {
        this.keyword = keyword;
        searchResults.clear();
        shownCount = 0;
        SearchCallback view = getView();
        if (TextUtils.isEmpty(keyword)) {
            searchModel.cancel();
            if (view != null) {
                view.onSearchCleared();
                view.onSearchResults(tickers, false);
            }
            return;
        }
        searchModel.setKeyword(keyword);
        searchModel.load();
    }

    public void loadMore() {
        showNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel<?> model, int responseCode, String prompt, boolean isEmpty,
                             boolean isFirstPage, boolean hasNextPage) {
        SearchCallback view = getView();
        // A late answer for a keyword the user has already cleared is dropped.
        if (view == null || TextUtils.isEmpty(keyword)) {
            return;
        }
        if (responseCode != 1) {
            view.onSearchError();
            return;
        }
        searchResults.clear();
        shownCount = 0;
        if (searchModel.getCategoryResult() != null
                && !CollectionUtils.isEmpty(searchModel.getCategoryResult().stockAndEtfs)) {
            for (SearchGlobalStockItem item : searchModel.getCategoryResult().stockAndEtfs) {
                searchResults.add(new TickerItem(new TickerKey(item.ticker), item.ticker.getRegionId()).setType(1));
            }
        }
        showNextPage();
    }

    private void showNextPage() {
        SearchCallback view = getView();
        if (view == null) {
            return;
        }
        shownCount = Math.min(shownCount + PAGE_SIZE, searchResults.size());
        view.onSearchResults(new ArrayList<>(searchResults.subList(0, shownCount)),
                shownCount < searchResults.size());
    }
}
