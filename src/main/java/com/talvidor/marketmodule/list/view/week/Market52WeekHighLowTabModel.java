/*
 * Per-tab paging model used by the card view. sendNetworkRequest asks the quote gateway for one
 * page of the rank named by the tab id. onDataLoadFinish turns the response into a header row plus
 * ticker rows and then reports the result to the UI.
 */
package com.talvidor.marketmodule.list.view.week;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

public class Market52WeekHighLowTabModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {

    private String tabId2;

    public Market52WeekHighLowTabModel(int regionId, String tabId) {
        super(regionId);
        tabId2 = tabId;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int statusCode, String message, MarketRankResponse response) {
        System.currentTimeMillis();
        if (statusCode == 1 && response != null) {
            // On success the list is cleared even when the response holds no data, so an empty
            // page replaces the old rows.
            items.clear();

            if (!CollectionUtils.isEmpty(response.data)) {
                // Only the first page starts with a header row, and it carries the response's rank
                // type.
                if (isFirstPage) {
                    items.add(new ScrollHeaderViewModel(response.rankType));
                }
                for (MarketCommonItemBean bean : response.data) {
                    Market52WeekHighLowItem.Ticker52WeekHighLowItem tickerQuote = Market52WeekHighLowConvertUtils.convertTicker(bean);
                    if (tickerQuote == null) continue;
                    items.add(tickerQuote);
                }
            }
            // The has-more flag is updated only on success; a failed load keeps the previous
            // value.
            this.hasMore = response.hasMore;
        }
        // This runs on failure too; the empty flag then reflects whatever rows were already held.
        sendMessageToUI(statusCode, message, CollectionUtils.isEmpty(items), isFirstPage, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("pageIndex", String.valueOf(currentPage));
        paramMap.put("pageSize", String.valueOf(pageSize));

        if (!CollectionUtils.isEmpty(tabId2)) {
            // the rank type is the part of the tab id after the last dot
            int index = tabId2.lastIndexOf(".");
            // For "52whl.nearLow" the last dot is at index 5, so this gives "nearLow"; an id
            // without a dot is sent whole.
            String subStr = tabId2.substring(index + 1);
            mApiService.get52WeekHighRank(tabId, subStr, paramMap);
        } else {
            // With no tab id no request is made. Status 0, an empty first page and no next page go
            // straight to the UI.
            sendMessageToUI(0, "", true, true, false);
        }
    }
}
