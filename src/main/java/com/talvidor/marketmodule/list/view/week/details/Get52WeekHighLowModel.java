/*
 * Paging model behind the full-screen 52-week high/low list. Callers set the tab with setTabId and
 * the sort with setSort before a load. sendNetworkRequest sends the sort when one is set, plus the
 * page index and size, and derives the rank type from the tab id. onDataLoadFinish swaps in the
 * converted rows and the has-more flag, then reports to the UI.
 */
package com.talvidor.marketmodule.list.view.week.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.week.Market52WeekHighLowConvertUtils;
import com.talvidor.marketmodule.list.view.week.Market52WeekHighLowItem;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class Get52WeekHighLowModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {
    public String tabId3;

    public String sortField;
    /**
     * Starts at -1; a sort is sent only when a field is set and the direction is non-zero.
     */
    public int sortDirection = -1;


    public Get52WeekHighLowModel(int regionId) {
        super(regionId);
    }

    public void setTabId(String tabId) {
        this.tabId3 = tabId;
    }

    /**
     * setSort only stores the values; they take effect on the next request.
     */
    public void setSort(String sortField, int sortDirection) {
        this.sortField = sortField;
        this.sortDirection = sortDirection;

    }

    public String getSortField() {
        return sortField;
    }

    public int getSortDirection() {
        return sortDirection;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int statusCode, String message, MarketRankResponse response) {
        if (statusCode == 1 && response != null) {
            // Rows are built in a fresh list and swapped in at once, so the held items change only
            // when a response succeeds.
            List<CommonBaseMarketViewModel> tickerViewList = new ArrayList<>();

            if (!CollectionUtils.isEmpty(response.data)) {
                if (isFirstPage) {
                    // Only the first page gets a header row, carrying the response's rank type.
                    tickerViewList.add(new ScrollHeaderViewModel(response.rankType));
                }
                for (MarketCommonItemBean bean : response.data) {
                    Market52WeekHighLowItem.Ticker52WeekHighLowItem tickerItem = Market52WeekHighLowConvertUtils.convertTicker(bean);
                    if (tickerItem == null) continue;
                    tickerViewList.add(tickerItem);
                }
            }

            // Each successful page replaces the held rows instead of appending to them.
            this.items.clear();
            this.items.addAll(tickerViewList);
            this .hasMore = response.hasMore;
        }
        // This runs on failure too, with the previous rows still held, so the empty flag reflects
        // those rows.
        sendMessageToUI(statusCode, message, CollectionUtils.isEmpty(items), isFirstPage, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> paramMap = new HashMap<>();
        // Example: with a field set and direction -1, "order" gets the field and "direction" gets
        // "-1". With direction 0 or an empty field, both are left out.
        if (!CollectionUtils.isEmpty(sortField) && sortDirection != 0) {
            paramMap.put("order", String.valueOf(sortField));
            paramMap.put("direction", String.valueOf(sortDirection));
        }

        paramMap.put("pageIndex", String.valueOf(currentPage));
        paramMap.put("pageSize", String.valueOf(pageSize));

        if (!CollectionUtils.isEmpty(tabId3)) {
            // the rank type is the part of the tab id after the last dot
            int index = tabId3.lastIndexOf(".");
            // For "52whl.newHigh" the last dot is at index 5, so the rank type sent is "newHigh".
            String subStr = tabId3.substring(index + 1);
            mApiService.get52WeekHighRank(tabId, subStr, paramMap);
        } else {
            // No tab id means no request: status 0, an empty first page and no next page are
            // reported directly.
            sendMessageToUI(0, "", true, true, false);
        }
    }

}
