/*
 * Coordinates the two models behind the stock list screen: loadConfig fetches the configuration,
 * and only after it succeeds does the stock model receive that config, rule 0 as its filter and
 * its first load. Both models report to the single onLoadFinish, which tells them apart by
 * identity and pushes results to the StockListView. Sorting, rule changes and refresh all restart
 * the stock model from the first page, while loadMore asks for the next one.
 */
package com.talvidor.marketmodule.otc;

import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class MarketOTCStockPresenter extends BasePresenter<MarketOTCStockPresenter.StockListView> implements BaseModel.ModelListener {
    private MarketOTCStockConfigModel configModel = new MarketOTCStockConfigModel();
    private MarketOTCStockModel stockModel;

    public MarketOTCStockPresenter() {
        configModel.register(this);
        stockModel = new MarketOTCStockModel();
        stockModel.register(this);
    }

    public void loadConfig() {
        if (getView()!=null) getView().showLoading();
        configModel.load();
    }

    public void refreshStocks() {
        stockModel.refresh();
    }

    public void setSortAndRefresh(String id, SortDirection sortType) {
        stockModel.setSort(id, sortType);
        stockModel.refresh();
    }

    public void selectRule(int index) {
        if (getView()!=null) getView().showLoading();
        // The running request is cancelled before the filter changes, then the first page for the
        // new rule is requested.
        stockModel.cancel();
        stockModel.selectRuleOption(index);
        stockModel.refresh();
    }

    public void loadMore() {
        stockModel.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel taskIO, int code, String msg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        // With no view attached, results from either model are dropped.
        if (getView() == null) {
            return;
        }

        if (taskIO == configModel) {
            if (code == 1) {
                getView().showRuleOptions(configModel.getRuleValues());
                stockModel.setConfig(configModel.getConfig());
                stockModel.selectRuleOption(0);
                stockModel.load();
            } else {
                getView().showError();
            }
        } else if (taskIO == stockModel) {
            // Every stock result stops the refresh indicator first, whatever the code.
            getView().onNoHardware();
            if (code == 1) {
                // Headers go first because showTableRows uses the adapter that showTableHeaders
                // creates.
                getView().showTableHeaders(stockModel.getRuleHeaders());
                getView().showTableRows(stockModel.getStockList());
                getView().updateTableState(stockModel.isAllLoaded(), stockModel.getStockCount());
                getView().finishLoadMoreSuccess();
                getView().setRefreshing(stockModel.hasNextPage());
                // A successful but empty page switches the screen to its empty layout.
                if (CollectionUtils.isEmpty(stockModel.getStockList())) {
                    getView().onUnload();
                } else {
                    getView().hideLoading();
                }
            } else {
                // On failure, rows already shown are kept and only load-more is ended as failed;
                // with no rows the error screen is shown.
                if (CollectionUtils.isEmpty(stockModel.getStockList())) {
                    getView().showError();
                } else {
                    getView().onNotEnrolled();
                }
            }
        }
    }

    public interface StockListView extends ActivityCallbacks {
        void showRuleOptions(List<String> ruleTitles);

        void showTableHeaders(List<ScreenerColumn> ruleHeaders);

        void showTableRows(List<ColumnBase> stockList);

        void updateTableState(boolean allLoaded, int stockCount);

        void finishLoadMoreSuccess();

        void setRefreshing(boolean refreshing);

        void onNoHardware();
        void onNotEnrolled();
    }
}
