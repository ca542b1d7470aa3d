/*
 * Loads search results for one tab on behalf of SearchTabFragment. The constructor maps the tab
 * number to the type string that SearchGlobalModel uses for its query. loadData registers this
 * presenter with the model and loads, and loadMore requests the next page. The model reports back
 * through onLoadFinish, which forwards the model's result, an empty state or an error to the view.
 */
package com.talvidor.commonmodule.globalsearch.frag;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.SearchResultGlobal;
import com.talvidor.commonmodule.search.SearchGlobalModel;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;

public class SearchTabPresenter extends BasePresenter<SearchTabPresenter.SearchTabView> implements BaseModel.ModelListener {
    private int tabType;
    private String searchKey;
    private SearchGlobalModel searchModel;

    public SearchTabPresenter(int tabType, String searchKey) {
        this.tabType = tabType;
        this.searchKey = searchKey;
        // Each known tab number maps to a fixed type string; any other number leaves it empty.
        String tabTypeStr = "";
        switch (tabType) {
            case 2:
                tabTypeStr = "10000";
                break;
            case 3:
                tabTypeStr = "20000";
                break;
            case 4:
                tabTypeStr = "30000";
                break;
            case 5:
                tabTypeStr = "40000";
                break;
            case 6:
                tabTypeStr = "50000";
                break;
            case 1:
                tabTypeStr = "1";
                break;
            case 7:
                tabTypeStr = "60000";
                break;
            default:
                break;
        }
        searchModel = new SearchGlobalModel(tabTypeStr, searchKey);
    }

    public void loadData() {
        // Registering before load makes sure onLoadFinish receives this load's result.
        searchModel.register(this);
        searchModel.load();
    }

    public void refreshData() {
        searchModel.refresh();
    }

    public void loadMore() {
        searchModel.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel model, int status, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // Results are dropped once the view is gone or its activity is no longer alive. Status 1
        // shows the model's current result, or the empty state when there is none; any other
        // status shows the error view. Paging is not taken from hasNextPage here, since the
        // fragment reads hasMore from the result itself.
        if (getView() == null || !getView().isActivityAlive()) {
            return;
        }
        if (status == 1) {
            if (searchModel.getSearchResult()  != null) {
                getView().showEmptyState(false);
                getView().showSearchResult(searchModel.getSearchResult(), tabType);
            } else {
                getView().showEmptyState(true);
            }
        } else {
            getView().showError();
        }
    }


    public interface SearchTabView extends ActivityCallbacks {

        void showSearchResult(SearchResultGlobal search, int tabPosition);

        void showEmptyState(boolean show);
    }
}
