/*
 * Loads pages of the popular ranking for the detail screen. sendNetworkRequest builds the query
 * from the sort settings and the base class's page counters, then calls getTalvidorPopularRank.
 * onDataLoadFinish converts each answer into view models and reports to listeners through
 * sendMessageToUI. The sort starts as popularity with direction -1, and setSort changes it for the
 * next request.
 */
package com.talvidor.marketmodule.list.view.webullpopular.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.webullpopular.TalvidorPopularCard;
import com.talvidor.marketmodule.list.view.webullpopular.TalvidorPopularConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetTalvidorPopularListModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {

    /**
     * Sent as the order parameter; this default matches the detail adapter's initial sort key.
     */
    public String sortField = "popularty"; // 排序的字段
    /**
     * Sent as the direction parameter. The default -1 matches the detail adapter's initial
     * sortType, and 0 keeps both sort parameters out of the request.
     */
    public int sortDirection = -1;


    public GetTalvidorPopularListModel(int collectType) {
        super(collectType);
    }

    public void setSort(String field, int direction) {
        this.sortField = field;
        sortDirection = direction;
    }


    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int errorCode, String msg, MarketRankResponse response) {
        // 1 is the success code here. On any other code, items and hasMore stay untouched and only
        // the error is forwarded.
        if (errorCode == 1 && response != null) {
            List<CommonBaseMarketViewModel> sourceItems = new ArrayList<>();

            if (!CollectionUtils.isEmpty(response.data)) {
                if (isFirstPage) { //header
                    // Only the first page gets a header row, so appended pages never repeat it.
                    sourceItems.add(new ScrollHeaderViewModel(response.rankType));
                }
                //items
                for (MarketCommonItemBean bean : response.data) {
                    TalvidorPopularCard.TalvidorPopularItem item = TalvidorPopularConvertUtils.convertItem(bean);
                    if (item != null) sourceItems.add(item);
                }
            }
            // items is replaced by this page alone, not appended; MarketTalvidorPopularPresenter
            // keeps the running list.
            items.clear();
            items.addAll(sourceItems);
            this.hasMore = response.hasMore;
        }
        sendMessageToUI(errorCode, msg, CollectionUtils.isEmpty(items), isFirstPage, hasNextPage());
    }


    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        // The two sort parameters are sent only together: an empty field or a direction of 0 sends
        // neither.
        if (!CollectionUtils.isEmpty(sortField) && sortDirection != 0) {
            params.put("order", String.valueOf(sortField));
            params.put("direction", String.valueOf(sortDirection));

        }
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));

        mApiService.getTalvidorPopularRank(tabId, params);
    }

}
