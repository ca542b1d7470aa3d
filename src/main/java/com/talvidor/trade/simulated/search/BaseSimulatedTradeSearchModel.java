package com.talvidor.trade.simulated.search;

import com.talvidor.core.framework.baseui.model.FastjsonMultiPageModel;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Paged ticker search of one paper account. Each new keyword bumps clientOrder, so a page that
 * answers an older keyword is recognised and dropped by the subclass.
 */
public abstract class BaseSimulatedTradeSearchModel<S, D> extends FastjsonMultiPageModel<S, D> {

    protected String accountId;
    protected String regionId;
    protected String key;
    protected int clientOrder;
    protected int pageSize = 20;
    protected int pageIndex;
    protected boolean hasMore;
    /**
     * Set while results must be ignored (after cancelSearch); cleared when a request is sent.
     */
    protected boolean loading;
    protected List<SimulatedTradeSearchItem> items = new ArrayList<>();

    public BaseSimulatedTradeSearchModel(String accountId, String regionId) {
        this.accountId = accountId;
        this.regionId = regionId;
    }

    public void setKeyword(String keyword) {
        this.key = keyword;
        clientOrder++;
    }

    public List<SimulatedTradeSearchItem> getItems() {
        return items;
    }

    /**
     * Drops the shown items and any answer still in flight.
     */
    public void cancelSearch() {
        loading = true;
        clientOrder++;
        items.clear();
        cancel();
    }

    @Override
    public void refresh() {
        pageIndex = getFirstPageIndex();
        super.refresh();
    }

    @Override
    public void loadNextPage() {
        if (isRequesting() || !hasNextPage()) {
            return;
        }
        pageIndex = currentPage + 1;
        super.loadNextPage();
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    protected String getCacheFileName() {
        // Search answers depend on the keyword, so none is cached.
        return null;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, D data) {
        onSearchResult(isFirstPage, code, msg, data);
    }

    protected abstract void onSearchResult(boolean isFirstPage, int statusCode, String msg, D result);
}
