/*
 * Connects the hot-sector screen to GetMarketHotSectorList and keeps the rows loaded so far across
 * pages. A single data source is created lazily and registered once, and every access updates its
 * industry path to the current tabId, so a new tab or sort takes effect on the next refresh.
 * onLoadFinish replaces the rows on a first page, appends them on later pages, and tells the view
 * whether another page exists or how the load failed.
 */
package com.talvidor.marketmodule.list.view.hotsector.list;

import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonTabBean;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.marketmodule.R;
import com.talvidor.marketmodule.list.view.hotsector.GetMarketHotSectorList;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class MarketHotSectorListPresenter extends BasePresenter<MarketHotSectorListPresenter.MarketHotSectorListView> implements BaseModel.ModelListener {

    /**
     * Rows across all loaded pages; cleared on a new tab and on each successful first page,
     * appended on later pages, and passed by reference to showHotSectors.
     */
    private List<CommonBaseMarketViewModel> items = new ArrayList<>();
    protected int regionId;
    protected String tabId;
    protected String source;
    protected GetMarketHotSectorList dataSource;

    public MarketHotSectorListPresenter(int regionId, String tabId, String source) {
        this.regionId = regionId;
        this.tabId = tabId;
        this.source = source;
    }

    public void loadData() {
        MarketHotSectorListView view = this.getView();
        if (view != null) {
            view.showLoading();
        }
        this.getDataSource().load();
    }

    public void setTabId(String s) {
        this.tabId = s;
    }

    public void refreshData() {
        this.getDataSource().refresh();
    }

    public void loadMore() {
        this.getDataSource().loadNextPage();
    }

    /**
     * The running request is cancelled before refreshing so a result in the old order cannot
     * arrive after the new sort is set.
     */
    public void changeSort(int direction) {
        this.getDataSource().setDirection(direction);
        this.getDataSource().cancel();
        this.getDataSource().refresh();
    }


    /**
     * Does nothing without an attached view, so a tab click after detach neither clears items nor
     * reloads.
     */
    public void selectTab(MarketCommonTabBean id) {
        MarketHotSectorListView view = this.getView();
        if (view == null) {
            return;
        }

        view.showLoading();
        items.clear();
        setTabId(id.id);
        refreshData();
    }

    /**
     * The first call builds and registers the source with regionId and source; every call then
     * sets the industry path from tabId, so setTabId followed by refreshData loads the new tab.
     */
    protected GetMarketHotSectorList getDataSource() {
        if (this.dataSource == null) {
            this.dataSource = new GetMarketHotSectorList(this.regionId, this.source);
            this.dataSource.register(this);
        }
        this.dataSource.setIndustryPath(this.tabId);
        return this.dataSource;
    }

    @Override
    public void onLoadFinish(BaseModel model, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {

        MarketHotSectorListView view = this.getView();
        if (view == null) {
            return;
        }

        // A code of 1 counts as success; any other code takes the failure branch.
        if (code == 1) {
            if (isFirstPage) {
                items.clear();
                items.addAll(dataSource.getItems());
                if (!CollectionUtils.isEmpty(items)) {
                    view.showHotSectors(items);
                } else {
                    view.showHotSectors(items);
                    // An empty first page still goes to showHotSectors to clear the list and stop
                    // the indicators before onUnload runs.
                    view.onUnload();
                }
            } else {
                // A later page appends, e.g. 20 rows already shown plus 20 more gives a list of
                // 40.
                items.addAll(dataSource.getItems());

                if (!CollectionUtils.isEmpty(items)) {
                    view.showHotSectors(items);
                }
            }

            if (this.getView() != null) {
                if (hasNextPage) {
                    this.getView().onNoHardware();
                } else {
                    this.getView().onNotEnrolled();
                }
            }
        } else {
            if (isFirstPage) {
                // A first-page failure with nothing loaded routes to onSchemeNavigate with the
                // retry text; when rows already exist they stay and the view only gets onMessage
                // with an empty string.
                if (items.isEmpty()) {
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }
            } else {
                view.onLoadMoreFailed();
            }
        }
    }

    /**
     * Adds four list callbacks to ActivityCallbacks, which supplies showLoading, onUnload,
     * onMessage and onSchemeNavigate used above.
     */
    public interface MarketHotSectorListView extends ActivityCallbacks {

        void showHotSectors(List<CommonBaseMarketViewModel> items);

        void onNoHardware();

        void onNotEnrolled();

        void onLoadMoreFailed();
    }
}
