/*
 * Loads the hot-stock list from the social API and turns each returned ticker bean into a
 * HotStockItem kept in hotStocks. sendNetworkRequest issues the call. onDataLoadFinish, called
 * with the response, casts it to a list of LinkTickerBean and passes it to onHotStocksLoaded,
 * which rebuilds the list and reports the outcome to the UI.
 */
package com.talvidor.dynamicmodule.community.hotstocks.list.model;

import com.talvidor.commonmodule.networkinterface.socialapi.SocialApiInterface;
import com.talvidor.commonmodule.networkinterface.socialapi.beans.common.LinkTickerBean;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.dynamicmodule.disclaimer.IdeaCardConverter;
import com.talvidor.dynamicmodule.community.hotstocks.list.item.HotStockItem;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class GetHotStockListModel extends FastjsonSinglePageModel {

    private List<HotStockItem> hotStocks = new ArrayList<HotStockItem>();

    public List<HotStockItem> getHotStocks() {
        return hotStocks;
    }

    @Override
    protected void onDataLoadFinish(int statusCode, String msg, Object rspData) {
        onHotStocksLoaded(statusCode, msg, (List<LinkTickerBean>) rspData);
    }

    protected void onHotStocksLoaded(int statusCode, String errorCode, List<LinkTickerBean> hotStocks) {
        // Only status 1 rebuilds the list; any other status leaves the previous items in place, so
        // the emptiness flag sent below reflects those items.
        if (statusCode == 1) {
            this.hotStocks.clear();
            if (!com.talvidor.networkapi.logging.CollectionUtils.isEmpty(hotStocks)) {
                for (LinkTickerBean tickerBean : hotStocks) {
                    this.hotStocks.add(IdeaCardConverter.toTickerListItem(tickerBean));
                }
            }
        }

        sendMessageToUI(statusCode, errorCode, com.talvidor.networkapi.logging.CollectionUtils.isEmpty(this.hotStocks));
    }

    @Override
    protected void sendNetworkRequest() {
        // cancel() runs before the new request is issued.
        cancel();
        ((SocialApiInterface) mApiService).getHotStockList();
    }

    @Override
    protected String getCacheFileName() {
        // Fixed cache file name, shared by every instance of this model.
        return "GetHotStockListModel";
    }
}
