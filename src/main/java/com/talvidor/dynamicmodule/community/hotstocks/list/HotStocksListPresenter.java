/*
 * Feeds the hot-stock screen from two models, the hot list and a keyword search, both registered
 * with this presenter so their results reach onLoadFinish, which tells them apart by model type.
 * One stocks list is shared: each successful load clears it, refills it from the reporting model
 * and hands it to the view. search cancels both models, then either restores the cached hot list,
 * reloads it when none is cached, or starts the search model with the keyword.
 */
package com.talvidor.dynamicmodule.community.hotstocks.list;

import com.talvidor.commonmodule.position.model.PositionItem;
import com.talvidor.core.framework.BaseApplication;
import com.talvidor.core.framework.baseui.activity.ActivityCallbacks;
import com.talvidor.core.framework.baseui.model.BaseModel;
import com.talvidor.core.framework.baseui.presenter.BasePresenter;
import com.talvidor.dynamicmodule.R;
import com.talvidor.dynamicmodule.community.hotstocks.list.model.GetHotStockListModel;
import com.talvidor.dynamicmodule.community.hotstocks.list.model.SearchStockModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.ArrayList;
import java.util.List;

/**
 * 热点股票列表presenter
 */
public class HotStocksListPresenter extends BasePresenter<HotStocksListPresenter.HotStocksView> implements BaseModel.ModelListener {

    /**
     * This list object itself goes to view.showItems, so the view must copy it before changing it,
     * as the activity does.
     */
    private List<PositionItem> stocks = new ArrayList<>();
    private GetHotStockListModel hotStockModel;//热点列表model
    private SearchStockModel searchModel;      //搜索列表model

    public HotStocksListPresenter(String sourceId) {
        hotStockModel = new GetHotStockListModel();
        hotStockModel.register(this);
        searchModel = new SearchStockModel();
        searchModel.register(this);
        searchModel.setCategory(sourceId);
    }

    public void loadData() {
        hotStockModel.load();
    }


    public void refresh() {
        hotStockModel.refresh();
    }

    public void refreshSearch() {
        // Drops one entry when stocks is longer than the search model's items: the entry at the
        // index equal to that count, so with 6 stocks and 5 items the sixth goes; otherwise the
        // list is shown unchanged.
        if (getView() != null) {
            //进行更新
            if (stocks.size() > searchModel.getStockItems().size()) {
                stocks.remove(searchModel.getStockItems().size());
            }
            getView().showItems(stocks);
        }
    }

    public void search(String keyword) {

        // Both cancels run before the view check, so they happen even when no view is attached.
        searchModel.cancel();
        hotStockModel.cancel();
        HotStocksView view = getView();
        if (view == null) {
            return;
        }
        // An empty keyword shows the cached hot list straight away; only when nothing is cached
        // does refresh reload it, with the result arriving in onLoadFinish.
        if (CollectionUtils.isEmpty(keyword)) {
            if (CollectionUtils.isEmpty(hotStockModel.getHotStocks())) {
                refresh();
            } else {
                stocks.clear();
                stocks.addAll(hotStockModel.getHotStocks());
                view.showItems(stocks);
                view.showContent();
            }
        } else {
            //进行搜索
            searchModel.setKeyword(keyword);
            searchModel.refresh();
        }
    }

    @Override
    public void onLoadFinish(BaseModel m, int errorCode, String errorMsg, boolean isEmpty, boolean isFirstPage, boolean hasNextPage) {
        Logger2.info("HotStocksListPresenter", " HotStocksListPresenter  responseCode:" + errorCode);
        HotStocksView view = getView();
        if (view == null) {
            return;
        }
        if (m instanceof GetHotStockListModel) {
            // errorCode 1 is the success path; any other code keeps the current list.
            if (errorCode == 1) {
                stocks.clear();
                stocks.addAll(hotStockModel.getHotStocks());
                view.showItems(stocks);
                if (isEmpty) {
                    view.showEmptyHotList();
                } else {
                    view.showContent();
                }
            } else {
                // With nothing shown yet, the failure goes to onSchemeNavigate with the retry
                // text; otherwise onMessage with an empty message leaves the list in place.
                if (stocks.isEmpty()) {
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }

            }
        }
        if (m instanceof SearchStockModel) {
            if (errorCode == 1) {
                stocks.clear();
                // Results are copied only when the search result exists and its stockAndEtfs is
                // non-empty; otherwise the cleared list goes to the view, which then adds no
                // footer.
                if (searchModel.getSearchResult() != null && !CollectionUtils.isEmpty(searchModel.getSearchResult().stockAndEtfs)) {
                    stocks.addAll(searchModel.getStockItems());
                }

                view.showItems(stocks);
                if (isEmpty) {
                    view.showEmptySearch();
                } else {
                    view.showContent();
                }
            } else {
                if (stocks.isEmpty()) {
                    view.onSchemeNavigate(BaseApplication.getFormattedString(R.string.Android_failure_retry));
                } else {
                    view.onMessage("");
                }

            }
        }

    }

    /**
     * The view callbacks the presenter drives; onMessage and onSchemeNavigate come from
     * ActivityCallbacks.
     */
    public interface HotStocksView extends ActivityCallbacks {
        void showEmptySearch();

        void showContent();

        void showItems(List<PositionItem> data);

        void showEmptyHotList();
    }

}
