/*
 * Loads one insider ranking tab page by page. sendNetworkRequest asks the quote gateway for the
 * current page. onDataLoadFinish then rebuilds items from the MarketRankResponse using
 * MarketInsiderConvertUtils.convertItem. currentPage, pageSize, items and hasMore are state
 * inherited from BaseMarketTabModel.
 */
package com.talvidor.marketmodule.list.view.insider;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.model.explore.BaseMarketTabModel;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

public class MarketInsiderTabModel extends BaseMarketTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {

    /**
     * The tab id this model was created for, as passed by ItemInsiderView.
     */
    private String rankType;
    public MarketInsiderTabModel(int regionId,String rankType) {
        super(regionId);
        this.rankType = rankType;
    }

    @Override
    protected void onDataLoadFinish(boolean refresh, int code, String msg, MarketRankResponse response) {
        System.currentTimeMillis();
        // Only code == 1 with a response replaces the items. Otherwise the previous items and
        // hasMore are kept, and the UI is still notified.
        if (code == 1 && response != null) {
            // Every successful load clears items first, whether or not it is a refresh, so items
            // hold only this response's rows.
            items.clear();
            if (!CollectionUtils.isEmpty(response.data)) {
                // The header row is added only on a refresh, and only when rows came back.
                if(refresh){
                    items.add(new ScrollHeaderViewModel(response.rankType));
                }
                for (MarketCommonItemBean requestBean : response.data) {
                    InsiderCardViewModel.InsiderItemViewModel viewModel = MarketInsiderConvertUtils.convertItem(requestBean);
                    if (viewModel != null) {
                        items.add(viewModel);
                    }
                }
            }
            hasMore = response.hasMore;
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(items), refresh, hasNextPage());
    }


    @Override
    protected void sendNetworkRequest() {
        HashMap<String, String> params = new HashMap<>();
        params.put("pageIndex", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        // The type sent is the text after the last dot, so "a.b.c" gives "c". With no dot,
        // lastIndexOf returns -1 and the whole string is used.
        int dotIndex = rankType.lastIndexOf(".");
        String type = rankType.substring(dotIndex + 1);
        mApiService.getInsiderRank(this.tabId, type, params);
    }

}
