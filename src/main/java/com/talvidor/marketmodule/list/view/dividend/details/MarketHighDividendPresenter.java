/*
 * Sits between the activity and GetHighDividendListModel: it forwards load, refresh, load-more and
 * sort requests to the model and, in onLoadFinish, merges each page into its own items list before
 * pushing it to the view. The model keeps only its latest page, so this list is what accumulates:
 * a first page replaces it and later pages append to it. When no view is attached the result is
 * ignored.
 */
package com.talvidor.marketmodule.list.view.dividend.details;

import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketHighDividendPresenter
        extends BasePresenter<MarketHighDividendPresenter.MarketHighDividendView>
        implements BaseModel.ModelListener {

    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    private GetHighDividendListModel model;

    public MarketHighDividendPresenter(int regionId) {
        model = new GetHighDividendListModel(regionId);
        // Registering makes the model's results arrive in onLoadFinish below.
        model.register(this);
    }

    public void firstLoad() {
        MarketHighDividendView v = this.getView();
        if (v != null) {
            v.showLoading();
        }

        this.model.load();
    }

    public void refresh() {
        this.model.refresh();
    }

    public void loadMore() {
        this.model.loadNextPage();
    }

    public void changeSort(String sortField, int sortDirection) {
        this.model.setSort(sortField, sortDirection);
        // The pending request for the previous order is cancelled before the refresh for the new
        // order starts.
        this.model.cancel();
        this.model.refresh();
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        MarketHighDividendView v = this.getView();
        if (v == null) {
            return;
        }
        // Code 1 is success, the same check the model uses before replacing its items.
        if (code == 1) {
            if (isFirstPage) {
                this.items.clear();
                this.items.addAll(this.model.getItems());
                if (!CollectionUtils.isEmpty(this.items)) {
                    v.showItems(this.items);
                } else {
                    // An empty first page is still shown so old rows are cleared, then onUnload is
                    // called on the view.
                    v.showItems(this.items);
                    v.onUnload();
                }
            } else {
                // Later pages append to the rows kept so far; only the first page carries the
                // header, so it stays once at the top.
                this.items.addAll(this.model.getItems());
                if (!CollectionUtils.isEmpty(this.items)) {
                    v.showItems(this.items);
                }
            }
            // The view is read again before setting the no-more state; with hasMore false,
            // load-more shows no more data.
            if (this.getView() != null) {
                if (hasMore) {
                    this.getView().onHasMore();
                } else {
                    this.getView().onNoMore();
                }
            }
        } else {
            if (isFirstPage) {
                // A failed first page with nothing shown gives the error view; with rows kept,
                // onMessage("") ends the refresh as failed and keeps them.
                if (this.items.isEmpty()) {
                    v.showError();
                } else {
                    v.onMessage("");
                }
            } else {
                // A failed next page only ends load-more; the rows and the list here stay
                // unchanged.
                v.onLoadMoreFailed();
            }
        }
    }

    public interface MarketHighDividendView extends ActivityCallbacks {
        void onLoadMoreFailed();

        void onNoMore();

        void showItems(List<CommonBaseMarketViewModel> items);

        void onHasMore();
    }
}
