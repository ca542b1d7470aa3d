/*
 * Loads, pages, sorts and switches the ranking list through one lazily created model, and turns
 * each model result into calls on the view. tabItems holds the rows shown so far: a first page
 * replaces it and later pages extend it.
 */
package com.talvidor.marketmodule.list.view.active.details;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.RankDetailBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketActiveRankPresenter extends BasePresenter<MarketActiveRankPresenter.ActiveRankView> implements BaseModel.ModelListener {
    private GetActiveRankModel model;
    private int regionId;
    private String sortKey;
    private String tabId;
    private List<CommonBaseMarketViewModel> tabItems = new ArrayList();

    public interface ActiveRankView extends ActivityCallbacks {
        void disableLoadMore();

        void onNoHardware();

        void onNotEnrolled();

        void showRankList(List<CommonBaseMarketViewModel> list);
    }

    public MarketActiveRankPresenter(int regionId, String tabId, String sortKey) {
        this.regionId = regionId;
        this.tabId = tabId;
        this.sortKey = sortKey;
    }

    public void load() {
        ActiveRankView view = getView();
        if (view != null) {
            view.showLoading();
        }
        getModel().load();
    }

    public RankDetailBean getRankDetail() {
        return getModel().getRankDetail();
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void refresh() {
        getModel().refresh();
    }

    public void loadMore() {
        getModel().loadNextPage();
    }

    public void sort(String sortKey, int sortIndex) {
        getModel().setSort(sortKey, sortIndex);
        // Cancels the model's current request before refreshing, so the new order loads from the
        // first page.
        getModel().cancel();
        getModel().refresh();
    }

    public void switchTab(MarketCommonTabBean tabBean, String sortKey, int sortIndex) {
        ActiveRankView view = getView();
        if (view == null) {
            return;
        }
        view.showLoading();
        // Clearing the rows first means a failed first page of the new tab shows the retry message
        // instead of keeping the old tab's rows.
        this.tabItems.clear();
        setTabId(tabBean.id);
        getModel().setSort(sortKey, sortIndex);
        refresh();
    }

    /**
     * The model is created once with the region id, registers this presenter for results, and
     * starts with the constructor's sort key and no order. Every access then applies the current
     * tabId, so setTabId takes effect on the next call.
     */
    private GetActiveRankModel getModel() {
        if (this.model == null) {
            this.model = new GetActiveRankModel(this.regionId);
            this.model.register(this);
            this.model.setSort(this.sortKey, -1);
        }
        this.model.setRankId(this.tabId);
        return this.model;
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMoreData) {
        ActiveRankView view = getView();
        if (view == null) {
            return;
        }
        if (code == 1) {
            // When isFirstPage is true, the result replaces the list. Otherwise it is appended as the
            // next page.
            if (isFirstPage) {
                this.tabItems.clear();
                this.tabItems.addAll(this.model.getItems());
                // A first page with one row or none is still passed to the list but is then
                // covered by the empty view.
                if (!CollectionUtils.isEmpty(this.tabItems) && this.tabItems.size() > 1) {
                    view.showRankList(this.tabItems);
                } else {
                    view.showRankList(this.tabItems);
                    view.onUnload();
                }
            } else {
                this.tabItems.addAll(this.model.getItems());
                if (!CollectionUtils.isEmpty(this.tabItems)) {
                    view.showRankList(this.tabItems);
                }
            }
            if (getView() != null) {
                // If more data remains, the footer's end state is reset; otherwise the footer
                // shows that no more data is available.
                if (hasMoreData) {
                    getView().onNotEnrolled();
                } else {
                    getView().onNoHardware();
                }
            }
        } else if (isFirstPage) {
            if (this.tabItems.isEmpty()) {
                view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
            } else {
                view.onMessage("");
            }
        } else {
            view.disableLoadMore();
        }
    }
}
