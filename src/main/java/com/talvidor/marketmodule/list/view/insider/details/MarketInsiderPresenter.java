/*
 * Keeps the rows shown on the insider screen and drives a single GetInsiderModel for loading,
 * paging, sorting and tab changes. A first page replaces the kept rows and later pages are
 * appended. The model's result code then picks which view callbacks run. Each model call goes
 * through getModel, which re-applies the current insider type before the request is built.
 */
package com.talvidor.marketmodule.list.view.insider.details;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketInsiderPresenter extends BasePresenter<MarketInsiderPresenter.MarketInsiderView> implements BaseModel.ModelListener {

    /**
     * The full list shown by the view. It grows with each page, while the model's own list holds
     * only the latest page.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    private GetInsiderModel model;
    private int regionId;
    private String insiderType;

    public MarketInsiderPresenter(int regionId, String insiderType) {
        this.regionId = regionId;
        this.insiderType = insiderType;
    }

    public void loadData() {
        MarketInsiderView view = getAttachedView();
        if (view != null) {
            view.showLoading();
        }
        getModel().load();
    }

    /**
     * 设置insiderType
     *
     * @param insiderType insiderType
     */
    public void setInsiderType(String insiderType) {
        this.insiderType = insiderType;
    }

    public void refreshData() {
        getModel().refresh();
    }

    public void loadMore() {
        getModel().loadNextPage();
    }

    public void changeSort(String sortKey, int sortType) {
        getModel().setSort(sortKey, sortType);
        // The model's current load is cancelled before the refresh, so the reload starts with the
        // new sort settings.
        getModel().cancel();
        getModel().refresh();
    }

    public void switchTab(MarketCommonTabBean tab) {
        MarketInsiderView view = getAttachedView();
        // With no view attached, the tab change is dropped: no loading state, no cleared rows and
        // no request.
        if (view == null) return;
        view.showLoading();
        items.clear();
        setInsiderType(tab.id);
        refreshData();
    }

    private GetInsiderModel getModel() {
        if (model == null) {
            model = new GetInsiderModel(regionId);
            model.register(this);
        }
        // This runs on every access, so a type set by switchTab reaches the model before the next
        // request.
        model.setInsiderType(insiderType);
        return model;
    }


    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        MarketInsiderView view = getAttachedView();
        if (view == null) return;
        if (code == 1) {
            if (isFirstPage) {
                items.clear();
                items.addAll(this.model.getItems());
                // More than one row is needed because the first row of a first page is the scroll
                // header. For example, a page with the header and no tickers has size 1 and shows
                // the empty state.
                if (!CollectionUtils.isEmpty(items) && items.size() > 1) {
                    view.showItems(items);
                } else {
                    view.showItems(items);
                    view.onUnload();
                }
            } else {
                // A later page is appended, but the view is refreshed only when the combined list
                // has rows.
                items.addAll(this.model.getItems());
                if (!CollectionUtils.isEmpty(items)) {
                    view.showItems(items);
                }
            }
            if (getAttachedView() != null) {
                // hasNextPage chooses which refresh-layout end state the view applies.
                if (hasNextPage) {
                    getAttachedView().onNotEnrolled();
                } else {
                    getAttachedView().onNoHardware();
                }
            }
        } else {
            // A failed first load shows the retry message when nothing is on screen, or an empty
            // message when old rows exist. A failed later page only ends the load-more indicator.
            if (isFirstPage) {
                if (items.isEmpty()) {
                    view.onSchemeNavigate(BaseApplication.getResString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            } else {
                view.onLoadFailed();
            }
        }
    }


    /*----------------------------- View ----------------------------------*/

    public interface MarketInsiderView extends ActivityCallbacks {

        void showItems(List<CommonBaseMarketViewModel> items);

        void onNoHardware();

        void onNotEnrolled();

        void onLoadFailed();
    }
}
