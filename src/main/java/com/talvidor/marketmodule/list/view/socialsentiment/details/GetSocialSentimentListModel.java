/*
 * Pages through the social sentiment ranking for one tab. sendNetworkRequest builds the query from
 * the current sort, page and page size, then calls getSocialSentimentRank. onDataLoadFinish
 * converts each returned bean with SocialSentimentConvertUtils.convertItem before notifying
 * listeners. items holds only the rows of the latest successful page, so the presenter keeps the
 * growing list.
 */
package com.talvidor.marketmodule.list.view.socialsentiment.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.socialsentiment.SocialSentimentConvertUtils;
import com.talvidor.marketmodule.list.view.socialsentiment.SocialSentimentViewModel;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetSocialSentimentListModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {


    /**
     * The starting sort is "votes" with direction -1. setSort replaces both values, and a
     * direction of 0 sends no sort parameters.
     */
    public String sortField = "votes";
    public int sortDirection = -1;

    public GetSocialSentimentListModel(int tabId) {
        super(tabId);
    }

    public void setSort(String field, int direction) {
        this.sortField = field;
        this.sortDirection = direction;
    }


    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int code, String msg, MarketRankResponse data) {
        // code 1: request succeeded
        if (code == 1 && data != null) {
            // Rows are built aside and swapped in only on success, so a failed load keeps the
            // previous page's rows.
            List<CommonBaseMarketViewModel> newItems = new ArrayList<>();
            if (!CollectionUtils.isEmpty(data.data)) {
                if (isFirstPage) {
                    // Only the first page gets a header, keyed by rankType. A first page of 20
                    // beans with one lacking a ticker gives 1 header and 19 rows; a second page of
                    // 20 gives 20 rows.
                    newItems.add(new ScrollHeaderViewModel(data.rankType));
                }
                for (MarketCommonItemBean item : data.data) {
                    SocialSentimentViewModel.SentimentItemViewModel itemViewModel =  SocialSentimentConvertUtils.convertItem(item);
                    if (itemViewModel != null) {
                        newItems.add(itemViewModel);
                    }
                }
            }
            items.clear();
            items.addAll(newItems);
            // hasMore changes only on success; after a failure the previous value still drives
            // hasNextPage.
            hasMore = data.hasMore;
        }
        // This also runs on failure, with the empty flag taken from whatever items still holds.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isFirstPage, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        // The order and direction parameters are sent together or not at all.
        if (!CollectionUtils.isEmpty(sortField) && sortDirection != 0) {
            params.put("order", String.valueOf(sortField));
            params.put("direction", String.valueOf(sortDirection));
        }
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        // The rank period is always "month" here.
        params.put("rankType", "month");

        mApiService.getSocialSentimentRank(tabId, params);
    }
}
