/*
 * Loads one page of a ranking list for a tab and group type from the quote gateway and turns it
 * into view models. sendNetworkRequest builds the query from the current sort and page, and
 * onDataLoadFinish replaces items with the rows of the page that just arrived and reports to the
 * listener. The presenter calls setSort before refreshing, so the sort stays in effect for every
 * later page request. hasUnsupportedItem reports what the most recent successful page contained.
 */
package com.talvidor.marketmodule.list.view.commonrank.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.core.utils.ColorUtils;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.commonrank.CommonRankConvertUtils;
import com.talvidor.marketmodule.list.view.commonrank.CommonRankSection;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetCommonRankListModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {
    public String sortField;// 排序字段(changeRatio涨跌幅，marketValue市值，volume 成交量)
    /**
     * A direction of 0 leaves out both the order and the direction parameters. The default of -1
     * is only sent when a sortField is also set.
     */
    public int sortDirection = -1;// 排序方式
    /**
     * Reset on every successful response and set again if any row of that page qualifies, so it
     * describes only the latest page.
     */
    private boolean unsupportedFound = false;

    public String groupType;


    public GetCommonRankListModel(int tabId, String groupType) {
        super(tabId);
        this.groupType = groupType;
    }

    /**
     * 设置排序
     *
     * @param sortField     按哪个字段排序
     * @param sortDirection 排序方式
     */
    public void setSort(String sortField, int sortDirection) {
        this.sortField = sortField;
        this.sortDirection = sortDirection;
    }

    /**
     * 判断请求到的数据中是否包含不支持的品种
     */
    public boolean hasUnsupportedItem() {
        return unsupportedFound;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int errorCode, String msg, MarketRankResponse response) {
        // Error code 1 is treated as success. On failure, or when the response is null, items
        // keeps the previous page unchanged and the listener is still notified.
        if (errorCode == 1 && response != null) {
            unsupportedFound = false;
            List<CommonBaseMarketViewModel> viewModels = new ArrayList<>();
            if (!CollectionUtils.isEmpty(response.data)) {
                // The header row is added only on refresh, so next pages hold ticker rows only and
                // the presenter appends them below the existing ones.
                if (isRefresh) {
                    //添加表头
                    viewModels.add(new ScrollHeaderViewModel(response.rankType));
                }
                for (MarketCommonItemBean itemBean : response.data) {
                    CommonRankSection.TickerItem tickerItem = CommonRankConvertUtils.toTickerItem(itemBean.ticker);
                    // Tickers that toTickerItem cannot convert (null result) are dropped without
                    // setting the flag.
                    if (tickerItem != null) {
                        //发现有不支持的品种，更新状态
                        if (!(ColorUtils.isHkRegion(itemBean.ticker.getRegionId()) || ColorUtils.isHkExchange(itemBean.ticker.getExchangeCode())) || ColorUtils.isUnsupportedType(String.valueOf(itemBean.ticker.getType()))) {
                            unsupportedFound = true;
                        }
                        viewModels.add(tickerItem);
                    }
                }
            }
            //更新数据
            this.items.clear();
            this.items.addAll(viewModels);
            this.hasMore = response.hasMore;
        }
        // isEmpty reflects items after any update, so a failed load reports whether the previous
        // page was empty.
        sendMessageToUI(errorCode, msg, CollectionUtils.isEmpty(items), isRefresh, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> method = new HashMap<>();
        // Page parameters are always sent, and sort parameters only when both a field and a
        // nonzero direction are set.
        if (!CollectionUtils.isEmpty(sortField) && sortDirection != 0) {
            method.put("order", String.valueOf(sortField));
            method.put("direction", String.valueOf(sortDirection));
        }
        method.put("pageIndex", String.valueOf(currentPage));
        method.put("pageSize", String.valueOf(pageSize));
        ((FastjsonQuoteGwInterface) mApiService).getCommonRank(tabId, groupType, method);
    }
}
