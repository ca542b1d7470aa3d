/*
 * Drives the 52-week high/low screen through one Get52WeekHighLowModel, created lazily by
 * getModel. That method pushes the current tabId on every call, so the tab must be set before any
 * load or refresh. Each page of results arrives in onLoadFinish and collects in items: a first
 * page replaces the list, and later pages append to it. The view is told about data, the end of
 * paging and errors. Switching between the high and low tab groups can flip the change-ratio sort
 * direction before the reload.
 */
package com.talvidor.marketmodule.list.view.week.details;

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

public class Market52WeekHighLowPresenter extends BasePresenter<Market52WeekHighLowPresenter.Market52WeekHighLowView> implements BaseModel.ModelListener {
    private Get52WeekHighLowModel model;
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    /**
     * Used only once, as the lastChangeRatio direction when the model is first built; the
     * constructor overwrites the default.
     */
    private int sortOrder = -1;
    private int regionId;
    private String tabId;

    public Market52WeekHighLowPresenter(int regionId, String tabId, int sortOrder) {
        this.regionId = regionId;
        this.tabId = tabId;
        this.sortOrder = sortOrder;
    }

    public void loadData() {
        Market52WeekHighLowView v = getView();
        if (v != null) {
            v.showLoading();
        }
        getModel().load();
    }

    public void setTabId(String tabId) {
        this.tabId = tabId;
    }

    public void refresh16() {
        getModel().refresh();
    }

    public void loadMore() {
        getModel().loadNextPage();
    }

    /**
     * Cancels any running load before refreshing, so the reload uses the new sort.
     */
    public void setSort(String sortKey, int sortDirection) {
        getModel().setSort(sortKey, sortDirection);
        getModel().cancel();
        getModel().refresh();
    }


    public void onTabSelected(MarketCommonTabBean tabBean) {
        Market52WeekHighLowView v = getView();
        if (v == null) return;

        // 52周最低价格 tabId = 52whl.nearLow 或 52whl.newLow
        boolean sortLow = "52whl.nearLow".equals(tabBean.id) || "52whl.newLow".equals(tabBean.id);
        // 52周最高价格 tabId = 52whl.newHigh 或 52whl.nearHigh
        boolean sortHigh = "52whl.nearHigh".equals(tabBean.id) || "52whl.newHigh".equals(tabBean.id);

        // Crossing from a high tab to a low tab flips a descending (-1) change-ratio sort to
        // ascending (1), and the reverse flips 1 to -1. For example, leaving newHigh with
        // direction -1 for nearLow switches to 1. Moving within the same group, or sorting by any
        // other field, leaves the sort untouched.
        if (sortLow && !("52whl.nearLow".equals(tabId) || "52whl.newLow".equals(tabId))) {
            if ("lastChangeRatio".equals(getModel().getSortField()) && -1 == getModel().getSortDirection()) {
                v.updateSortHeader("lastChangeRatio", 1);
                getModel().setSort("lastChangeRatio", 1);
            }
        } else if (sortHigh && !("52whl.nearHigh".equals(tabId) || "52whl.newHigh".equals(tabId))) {
            if ("lastChangeRatio".equals(getModel().getSortField()) && 1 == getModel().getSortDirection()) {
                v.updateSortHeader("lastChangeRatio", -1);
                getModel().setSort("lastChangeRatio", -1);
            }
        }

        // Items are cleared and the new tab is stored before the refresh, because getModel copies
        // tabId into the model on this very call.
        v.showLoading();
        items.clear();
        setTabId(tabBean.id);
        refresh16();
    }

    /**
     * Builds the model once, with lastChangeRatio and the constructor's direction, and registers
     * this presenter for load callbacks; tabId is re-applied on every access.
     */
    private Get52WeekHighLowModel getModel() {
        if (model == null) {
            model = new Get52WeekHighLowModel(regionId);
            model.setSort("lastChangeRatio", sortOrder);
            model.register(this);
        }
        model.setTabId(tabId);
        return model;
    }

    @Override
    public void onLoadFinish(BaseModel baseModel, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean canLoadMore) {
        Market52WeekHighLowView v = getView();
        if (v == null) return;
        // A code of 1 is treated as success; any other code goes to the error branch.
        if (code == 1) {
            if (isFirstPage) {
                items.clear();
                List<CommonBaseMarketViewModel> dataItems = model.getItems();
                items.addAll(dataItems);
                // Only more than one item counts as content; a first page of 0 or 1 items is still
                // shown, and then onUnload is called.
                if (!CollectionUtils.isEmpty(items) && items.size() > 1) {
                    v.showItems(items);
                } else {
                    v.showItems(items);
                    v.onUnload();
                }
            } else {
                // Later pages append to the collected list, and the whole list is shown again.
                List<CommonBaseMarketViewModel> dataItems = model.getItems();
                items.addAll(dataItems);
                if (!CollectionUtils.isEmpty(items)) {
                    v.showItems(items);
                }
            }
            if (getView() != null) {
                // After any successful page, canLoadMore decides between onNotEnrolled (more
                // pages) and onNoHardware (no more).
                if (canLoadMore) {
                    getView().onNotEnrolled();
                } else {
                    getView().onNoHardware();
                }
            }
        } else {
            // A failed first page with nothing collected shows the retry message through
            // onSchemeNavigate; if items are already present, onMessage is called with an empty
            // string. A failed later page calls showLoadError.
            if (isFirstPage) {
                if (items.isEmpty()) {
                    v.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    v.onMessage("");
                }
            } else {
                v.showLoadError();
            }
        }
    }

    /**
     * Callbacks the screen implements; updateSortHeader is called only when a tab switch flips the
     * change-ratio direction.
     */
    public interface Market52WeekHighLowView extends ActivityCallbacks {
        void showItems(List<CommonBaseMarketViewModel> list);

        void showLoadError();

        void onNoHardware();

        void onNotEnrolled();

        void updateSortHeader(String sortKey, int sortType);
    }
}
