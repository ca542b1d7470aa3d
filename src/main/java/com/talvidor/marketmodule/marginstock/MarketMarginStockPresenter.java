/*
 * Drives the margin stock screen: it owns a config model and a stock model, listens to both, and
 * maps their results onto MarketMarginStockView calls. The config must load first. On success it
 * passes the config to the stock model, selects the first rule value and starts the stock load.
 * Rule picks, sorts, refreshes and load-more requests from the view then reload or continue the
 * stock model.
 */
package com.talvidor.marketmodule.marginstock;

import com.talvidor.commonmodule.trade.api.TradeService;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.commonmodule.widget.table.SortDirection;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.List;

public class MarketMarginStockPresenter extends BasePresenter<MarketMarginStockPresenter.MarketMarginStockView> implements BaseModel.ModelListener {
    private MarketMarginStockConfigModel configModel;
    private MarketMarginStockModel stockModel;

    public MarketMarginStockPresenter(String regionId) {
        // Parsed with default 0, and 0 means no region: "0" or text that doesn't parse gives a
        // null region and so a null brokerId.
        Integer id = StringUtils.parseInt(regionId, 0);
        if (id == 0) {
            id = null;
        }
        TradeService tradeService = ServiceRegistry.getInstance().getService(TradeService.class);
        Integer brokerId = null;
        // brokerId comes from TradeService only when both the service and a region id exist; both
        // models are given the same value.
        if (tradeService != null) {
            if (id != null) {
                brokerId = tradeService.getTradeCode(id);
            }
        }
        configModel = new MarketMarginStockConfigModel(brokerId);
        configModel.register(this);
        stockModel = new MarketMarginStockModel(brokerId, id);
        stockModel.register(this);
    }

    public void loadConfig() {
        if (getView() != null) {
            getView().showLoading();
        }
        configModel.load();
    }

    public void refreshStocks() {
        stockModel.refresh();
    }

    public void applySort(String rule, SortDirection sortType) {
        stockModel.setSort(rule, sortType);
        stockModel.refresh();
    }

    public void selectRule(int index) {
        if (getView() != null) {
            getView().showLoading();
        }
        // Cancels the running stock request before switching the rule value and reloading from the
        // first page.
        stockModel.cancel();
        stockModel.selectRule(index);
        stockModel.refresh();
    }

    public void loadMore() {
        stockModel.loadNextPage();
    }

    @Override
    public void onLoadFinish(BaseModel model, int errorCode, String msg, boolean isEmpty, boolean isFirstPage, boolean hasMore) {
        // Results that arrive while no view is attached are dropped.
        if (getView() == null) {
            return;
        }
        if (model == configModel) {
            if (errorCode == 1) {
                getView().showRuleSelector(configModel.getRuleNames());
                stockModel.setConfig(configModel.getConfig());
                // Selects value 0, matching the popup's initial selection.
                stockModel.selectRule(0);
                stockModel.load();
            } else {
                getView().showError();
            }
        } else if (model == stockModel) {
            // Stops the refresh indicator for every stock result before branching.
            getView().onNoHardware();
            if (errorCode == 1) {
                getView().showRules(stockModel.getRules());
                getView().showStocks(stockModel.getStocks());
                getView().showTableResult(stockModel.hasNoMoreData(), stockModel.getStockCount());
                // Order matters: showStocks calls hideLoading first, and the final onUnload or
                // hideLoading decides between the empty layout and the content.
                getView().finishLoadMoreNoMoreData();
                getView().setRefreshing(stockModel.hasNextPage());
                if (CollectionUtils.isEmpty(stockModel.getStocks())) {
                    getView().onUnload();
                } else {
                    getView().hideLoading();
                }
            } else if (CollectionUtils.isEmpty(stockModel.getStocks())) {
                getView().showError();
            } else {
                getView().onNotEnrolled();
            }
        }
    }

    /**
     * Callbacks the activity implements; the presenter calls them only while getView returns
     * non-null.
     */
    public interface MarketMarginStockView extends ActivityCallbacks {
        void onNotEnrolled();

        void finishLoadMoreNoMoreData();

        void showRuleSelector(List<String> ruleNames);

        void setRefreshing(boolean hasMore);

        void showTableResult(boolean nomore, int size);

        void showRules(List<ScreenerColumn> rules);

        void showStocks(List<ColumnBase> stocks);

        void onNoHardware();
    }
}
