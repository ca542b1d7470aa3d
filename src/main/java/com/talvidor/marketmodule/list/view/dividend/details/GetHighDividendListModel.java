/*
 * Fetches one page of high-dividend tickers from the quote gateway, sorted by a chosen field and
 * direction, and turns the response into view models for the list. sendNetworkRequest builds the
 * query from sortDirection and the inherited currentPage and pageSize, and onDataLoadFinish
 * replaces the inherited items with the converted rows before reporting through sendMessageToUI.
 * setSort only stores values, so a new order applies to the next request sent.
 */
package com.talvidor.marketmodule.list.view.dividend.details;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.view.dividend.HighDividendConvertUtils;
import com.talvidor.marketmodule.list.view.dividend.HighDividendGroup;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class GetHighDividendListModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {
    /**
     * Matches the adapter's initial sortKey "yield" and sortType -1, so the header and the first
     * request start from the same order.
     */
    public String sortField = "yield";
    public int sortDirection = -1;

    public GetHighDividendListModel(int regionId) {
        super(regionId);
    }

    /**
     * No request is sent here; the presenter cancels and refreshes the model right after calling
     * this.
     */
    public void setSort(String sortField, int sortDirection) {
        this.sortField = sortField;
        this.sortDirection = sortDirection;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, MarketRankResponse data) {
        // Only a successful response (code 1) with a body replaces items. On any other outcome
        // items keeps its previous contents, but the UI is still notified below.
        if (code == 1 && data != null) {
            List commonBaseMarketViewModelList = new ArrayList<>();
            if (!CollectionUtils.isEmpty(data.data)) {
                if (isRefresh) {
                    // The header row is added only on refresh, so pages the presenter appends
                    // later do not repeat it.
                    commonBaseMarketViewModelList.add(new ScrollHeaderViewModel("calendar.dividend"));
                }
                for (MarketCommonItemBean bean : data.data) {
                    HighDividendGroup.HighDividendTicker ticker = HighDividendConvertUtils.convertHighDividendTicker(bean);
                    // Beans the converter returns null for are dropped, so a page can hold fewer
                    // rows than pageSize.
                    if (ticker != null) commonBaseMarketViewModelList.add(ticker);
                }
            }
            // items holds only the latest page; the presenter accumulates pages in its own list.
            items.clear();
            items.addAll(commonBaseMarketViewModelList);
            // Paging continues from the server's flag, not from comparing the row count with
            // pageSize.
            hasMore = data.hasMore;
        }
        // Emptiness is measured after the update, so on a failed call it reflects the rows kept
        // from before.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), isRefresh, hasNextPage());
    }

    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> map = new HashMap<>();
        // The sort field is passed to the call as its own argument, next to tabId, not inside this
        // map.
        map.put("direction", String.valueOf(sortDirection));
        map.put("pageIndex", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        ((FastjsonQuoteGwInterface) mApiService).getHighDividendRank(this.sortField, this.tabId, map);
    }
}
