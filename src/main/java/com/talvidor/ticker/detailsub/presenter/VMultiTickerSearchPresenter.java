/*
 * Drives the ticker search list of a multi-ticker picker. search hands the keyword to a
 * SearchV2Model and registers as its listener. onLoadFinish turns the model's stock and ETF hits
 * into TickerItem rows in searchResults and pushes them to the SearchView. With an empty keyword,
 * the view instead gets the preselected tickers stored by setSelectedTickers. mergeWithHeaders
 * works separately: it retags two lists and joins them behind header rows.
 */
package com.talvidor.ticker.detailsub.presenter;

import android.text.TextUtils;

import com.talvidor.commonmodule.config2.TickerKey;
import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchGlobalStockItem;
import com.talvidor.commonmodule.search.SearchV2Model;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.common.data.TickerItem;

import java.util.ArrayList;
import java.util.List;

public class VMultiTickerSearchPresenter extends BasePresenter<VMultiTickerSearchPresenter.SearchView> implements BaseModel.ModelListener {

    public interface SearchView {
        void showSearchResults(List<TickerItem> searchResults, boolean isFullResult);

        void showEmptyState();
    }

    /**
     * One model serves every search, and each call overwrites its keyword, so the rows read in
     * onLoadFinish come from whatever keyword was set last.
     */
    private SearchV2Model searchModel = new SearchV2Model();
    /**
     * Holds its own copy of the caller's list, so later changes to the caller's list do not show
     * here.
     */
    private List<TickerItem> selectedTickers = new ArrayList<>();
    /**
     * Collects rows across pages and is handed to the view by reference. It is cleared only on a
     * first-page load and appended to on later pages.
     */
    private ArrayList<TickerItem> searchResults = new ArrayList<>();
    private List<TickerItem> extraResults = new ArrayList<>();

    /**
     * 设置已选中的ticker
     * @param selectedTickers 已选中的ticker
     */
    public void setSelectedTickers(List<TickerItem> selectedTickers) {
        // A null list is ignored and keeps the previous selection, while an empty list clears it.
        if(selectedTickers != null){
            this.selectedTickers.clear();
            this.selectedTickers.addAll(selectedTickers);
        }
    }

    /**
     * 根据keyword 搜ticker
     */
    public void search(String keyword) {
        this.searchModel.setKeyword(keyword);
        this.searchModel.load();
        this.searchModel.register(this);
        // An empty or null keyword shows the preselected tickers at once, with isFullResult false,
        // without waiting for the model.
        if(TextUtils.isEmpty(keyword) && this.getView() != null){
            this.getView().showSearchResults(selectedTickers, false);
        }
    }

    /**
     * Returns a new list: a 2001 header plus the first list, then a 2002 header plus the second
     * list. A block is skipped when its list is null or empty, and both inputs are retagged in
     * place first. For example, first [a, b] and second [] give [2001, a, b].
     */
    public List<TickerItem> mergeWithHeaders(List<TickerItem> sectionTitle1, List<TickerItem> sectionTitle2) {
        List<TickerItem> result = new ArrayList<>();
        markSearchItems(sectionTitle1);
        markListItems(sectionTitle2);

        if(sectionTitle1 != null && !sectionTitle1.isEmpty()){
            // 分组标题
            result.add(new TickerItem(2001));
            result.addAll(sectionTitle1);
        }

        if(sectionTitle2 != null && !sectionTitle2.isEmpty()){
            // 分组标题
            result.add(new TickerItem(2002));
            result.addAll(sectionTitle2);
        }

        return result;
    }

    /**
     * Sets viewType to 2004 on every non-null item except those already at 2005. It mutates the
     * list in place and returns the same list, so null stays null.
     */
    public List<TickerItem>  markListItems(List<TickerItem> sectionTitle1) {
         if(sectionTitle1 != null && !sectionTitle1.isEmpty()) {
            for (TickerItem item : sectionTitle1) {
                if(item != null && item.viewType != 2005) {
                    item.viewType = 2004;
                }
            }
        }

        return sectionTitle1;
    }

    /**
     * Works like markListItems but tags items 2003; mergeWithHeaders uses it for the first
     * section.
     */
    public List<TickerItem> markSearchItems(List<TickerItem> sectionTitle1) {
        if(sectionTitle1 != null && !sectionTitle1.isEmpty()) {
            for (TickerItem item : sectionTitle1) {
                if(item != null && item.viewType != 2005) {
                    item.viewType = 2003;
                }
            }
        }

        return sectionTitle1;
    }


    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage,
                             boolean hasNextPage) {
        // Results that arrive after the view has detached are dropped, and searchResults is left
        // untouched.
        SearchView view = getView();
        if (view == null){
            return;
        }
        if(isFirstPage) {
            searchResults.clear();
        }
        extraResults.clear();

        // Only a non-empty response with stock or ETF entries adds rows. An empty response, or
        // one without such entries, leaves the results as they were.
        if(isEmpty==false && searchModel.getCategoryResult() != null && !CollectionUtils.isEmpty(searchModel.getCategoryResult().stockAndEtfs)){
            for (SearchGlobalStockItem ticker : searchModel.getCategoryResult().stockAndEtfs){
                // Entries that fail ColorUtils.isValidTicker are skipped. Each kept entry becomes
                // a row of type 1, keyed by its ticker and region.
                if(ColorUtils.isValidTicker(ticker.ticker)) {
                    searchResults.add(new TickerItem(new TickerKey(ticker.ticker), ticker.ticker.getRegionId()).setType(1));
                }
            }
        }

        view.showSearchResults(searchResults, false);

        // The empty state is shown only for an empty first page, after the results have
        // already been passed to the view.
        if(isEmpty && isFirstPage){
            view.showEmptyState();
        }
    }

    /**
     * Removes the last row of searchResults, appends extraResults, then redisplays. With no rows
     * nothing is removed, and without a view nothing happens at all.
     */
    public void loadMore(){
        if(getView() == null) return;
        if(!CollectionUtils.isEmpty(searchResults)){
            searchResults.remove(searchResults.size() - 1);
            if(!CollectionUtils.isEmpty(extraResults)){
                searchResults.addAll(extraResults);
            }
        }
        getView().showSearchResults(searchResults, false);
    }

}
