/*
 * Builds paged, sorted earnings-surprise rank requests and turns each response into list view
 * models. setTabKey and setSort store the request inputs, and sendNetworkRequest turns them into
 * query parameters. onDataLoadFinish fills items3 with the latest page only and reports the result
 * through sendMessageToUI. The presenter reads that page through getItems2 and keeps the running
 * list itself.
 */
package com.talvidor.marketmodule.list.view.earningsurprise.details.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.earningsurprise.EarningSurpriseConvertUtils;
import com.talvidor.marketmodule.list.viewmodel.CommonBaseMarketViewModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FinancialPerspectivePerformanceModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {
    private String tabKey;
    /**
     * The default order is surpriseRatio with direction -1, the same pair the activity applies for
     * the beyond tab.
     */
    private int sortDirection = -1;
    private String sortField = "surpriseRatio";
    protected List<CommonBaseMarketViewModel> items3 = new ArrayList<>();

    public FinancialPerspectivePerformanceModel(int regionId) {
        super(regionId);
    }

    public void setSort(String field, int direction) {
        this.sortField = field;
        this.sortDirection = direction;
    }

    @Override
    protected boolean isDataEmpty() {
        return CollectionUtils.isEmpty(items3);
    }

    public List<CommonBaseMarketViewModel> getItems2() {
        return items3;
    }

    public void setTabKey(String tabKey) {
        this.tabKey = tabKey;
    }

    @Override
    protected void onDataLoadFinish(boolean isFirstPage, int status, String msg, MarketRankResponse data) {
        // items3 is cleared on every result, including failures, so it never carries rows from an
        // earlier page.
        items3.clear();
        if (status == 1 && data != null) {
            if (!CollectionUtils.isEmpty(data.data)) {
                // Only the first page gets a ScrollHeaderViewModel built from the response's
                // rankType, so the header appears once at the top of the combined list.
                if (isFirstPage) {
                    items3.add(new ScrollHeaderViewModel(data.rankType));
                }
                for (MarketCommonItemBean it : data.data) {
                    CommonBaseMarketViewModel item = EarningSurpriseConvertUtils.convertToSurpriseItem(it);
                    // Items the converter returns as null are dropped, so a page can be smaller
                    // than its response.
                    if (item != null) {
                        items3.add(item);
                    }
                }
            }
            // hasMore is updated only on a successful, non-null response; otherwise the previous
            // value is kept.
            hasMore = data.hasMore;
        }
        sendMessageToUI(status, msg, CollectionUtils.isEmpty(items3), isFirstPage, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        cancel();
        Map<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        // Order and direction are sent together, and only when a sort field is set.
        if (!CollectionUtils.isEmpty(sortField)) {
            params.put("order", sortField);
            params.put("direction", String.valueOf(sortDirection));
        }
        if (!CollectionUtils.isEmpty(tabKey)) {
            // The rank type is the part of the tab key after its last dot
            int lastDotPos = tabKey.lastIndexOf(".");
            // For "earningSurprise.beyond" this sends "beyond"; a key with no dot is sent whole
            // because lastIndexOf returns -1 and substring(0) keeps everything.
            String key = tabKey.substring(lastDotPos + 1);
            mApiService.getEarningsSurpriseRank(key, tabId, params);
        } else {
            // Without a tab key no request is made; the UI gets status 0, an empty first page and
            // no next page.
            sendMessageToUI(0, "", true, true, false);
        }
    }

}
