/*
 * Loads one page of a top-gainers ranking for the market list card and turns it into rows for the
 * UI. sendNetworkRequest builds the query from the sort fields and paging counters, keeps only the
 * part of the rank key after its last dot, and calls the rank endpoint. The response comes back
 * through onDataLoadFinish, which replaces items with an optional header row plus converted rows
 * and reports to the UI. setRankKey must be called before a request; without a rank key nothing is
 * sent and an empty result is reported.
 */
package com.talvidor.marketmodule.list.view.topgainers;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetTopGainersCardModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {

    /**
     * Direction -1 is the default; a direction of 0 leaves both sort parameters out of the query.
     */
    public int sortDirection = -1;
    /**
     * There is no default sort field here, so unless one is set, neither order nor direction is
     * sent.
     */
    public String sortOrder;// 排序字段
    public String rankKey;//排序类型

    public GetTopGainersCardModel(int regionId) {
        super(regionId);
    }

    public void setRankKey(String rankKey) {
        this.rankKey = rankKey;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, MarketRankResponse result) {
        // A failed code or a null body keeps the current items and only reports; the empty flag
        // reflects the rows already shown.
        if (code != 1 || result == null) {
            sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isRefresh, hasNextPage());
            return;
        }
        List localItemList = new ArrayList<>();
        if (!CollectionUtils.isEmpty(result.data)) {
            // The header row is added only on refresh and carries the rank type from the response.
            if (isRefresh) {
                localItemList.add(new ScrollHeaderViewModel(result.rankType));
            }
            for (MarketCommonItemBean datum : result.data) {
                TopGainersCard.TopGainersItem topGainersItem = TopGainersConvertUtils.convertItem(datum, result.rankType);
                if (topGainersItem != null) {
                    localItemList.add(topGainersItem);
                }
            }
        }

        // items is replaced rather than appended, so every load, whether a refresh or not, shows
        // only the rows of the latest response.
        items.clear();
        items.addAll(localItemList);
        hasMore = result.hasMore;
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isRefresh, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> queryMap = new HashMap<>();
        if (!CollectionUtils.isEmpty(sortOrder)) {
            if (sortDirection != 0) { //0:不排序
                queryMap.put("order", String.valueOf(sortOrder));
                queryMap.put("direction", String.valueOf(sortDirection));
            }
        }
        queryMap.put("pageIndex", String.valueOf(currentPage));
        queryMap.put("pageSize", String.valueOf(pageSize));
        if (!CollectionUtils.isEmpty(rankKey)) {
            // Only the part after the last dot is sent: "gainers.1d" gives "1d". A key with no dot
            // gives lastIndexOf -1 and substring(0), which is the whole key.
            int lastDot = rankKey.lastIndexOf(".");
            String rankType = rankKey.substring(lastDot + 1);
            mApiService.getWlasTopGainerRank(tabId, rankType, queryMap);
        } else {
            // With no rank key nothing is requested; the UI gets code 0, an empty result, refresh
            // and no next page.
            sendMessageToUI(0, "", true, true, false);
        }
    }
}
