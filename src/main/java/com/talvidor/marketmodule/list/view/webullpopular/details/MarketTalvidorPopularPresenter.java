/*
 * Keeps the running list for the popular detail screen and decides which view callback each load
 * result triggers. The model hands over one page at a time. A first page replaces the list, later
 * pages are appended, and the whole list is then pushed to the view. After a successful load,
 * hasMore decides between resetting load more and ending it. Failures are split by page and by
 * whether rows are already shown.
 */
package com.talvidor.marketmodule.list.view.webullpopular.details;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects pages from GetTalvidorPopularListModel and pushes the full list to the view each time.
 */
public class MarketTalvidorPopularPresenter extends BasePresenter<MarketTalvidorPopularPresenter.MarketTalvidorPopularView> implements BaseModel.ModelListener {
    private GetTalvidorPopularListModel model;
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();

    public MarketTalvidorPopularPresenter(int collectType) {
        model = new GetTalvidorPopularListModel(collectType);
        // Registering makes this presenter the listener that receives onLoadFinish for the model's
        // loads.
        model.register(this);
    }

    public void loadFirstPage() {
        MarketTalvidorPopularView view = getView();
        if (view != null) {
            view.showLoading();
        }
        model.load();
    }

    public void refresh() {
        model.refresh();
    }

    public void loadMore() {
        model.loadNextPage();
    }

    public void setSort(String key, int type) {
        model.setSort(key, type);
        // Cancel is called before refresh, so the model is asked to stop work still running under
        // the old sort before the list starts over.
        model.cancel();
        model.refresh();
    }


    @Override
    public void onLoadFinish(BaseModel model, int errCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        MarketTalvidorPopularView view = getView();
        // With no attached view the result is dropped, and items stays as it was.
        if (view == null) return;
        if (errCode == 1) {
            if (isFirstPage) {
                items.clear();
                // model.getItems holds only the latest page, so a first page replaces everything:
                // after three pages of 20 rows, a refresh leaves that one page's rows plus its
                // header.
                items.addAll(this.model.getItems());
                if (!CollectionUtils.isEmpty(items)) {
                    view.onDataLoaded(items);
                } else {
                    view.onDataLoaded(items);
                    // An empty first page still clears the table before onUnload is called.
                    view.onUnload();
                }
            } else {
                items.addAll(this.model.getItems());
                // The check is on the whole list, so the view is redrawn even when this page added
                // nothing, unless the list is still empty.
                if (!CollectionUtils.isEmpty(items)) {
                    view.onDataLoaded(items);
                }
            }
            if(this.getView() !=null){
                if (hasMore) {
                    this.getView().onNotEnrolled();
                } else {
                    this.getView().showNoHardware();
                }
            }
        } else {
            if (isFirstPage) {
                if (items.isEmpty()) {
                    // A failed first load with nothing on screen turns into a retry prompt; with
                    // rows shown, onMessage keeps them.
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            } else {
                view.onLoadMoreFailed();
            }
        }
    }


    public interface MarketTalvidorPopularView extends ActivityCallbacks {
        void onDataLoaded(List<CommonBaseMarketViewModel> newItems);

        void showNoHardware();

        void onNotEnrolled();

        void onLoadMoreFailed();
    }

}
