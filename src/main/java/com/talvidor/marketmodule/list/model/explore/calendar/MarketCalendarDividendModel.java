/*
 * Dividend calendar tab. It sends the shared calendar query to the dividend list call for its tab
 * id, then turns each returned item into a dividend row built for its tab type.
 */
package com.talvidor.marketmodule.list.model.explore.calendar;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.view.calendar.CalendarCenterViewModel;
import com.talvidor.marketmodule.list.view.calendar.MarketCalendarCenterConvertUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

public class MarketCalendarDividendModel extends BaseCalendarTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {
    public MarketCalendarDividendModel(int tabId, String tabType) {
        super(tabId, tabType);
    }

    @Override
    public void addRequestParams(HashMap<String, String> params) {
        mApiService.getMarketCalendarDividendList(this.tabId, params);
    }
    
    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, MarketRankResponse data) {
        // Only a success code with a response replaces the rows and the paging flag. Otherwise
        // items and hasMore keep their previous values.
        if (code == 1 && data != null) {
            // Each successful page replaces items rather than appending, so items holds only the
            // latest page.
            items.clear();
            if (!CollectionUtils.isEmpty(data.data)) {
                // Here onPageReset runs only on a refresh with rows. The earnings and stock-split
                // tabs call it for any non-empty page.
                if (isRefresh) {
                    onPageReset();
                }
                for (MarketCommonItemBean bean : data.data) {
                    // Beans the converter rejects with null are skipped.
                    CalendarCenterViewModel.DividendViewModel model = MarketCalendarCenterConvertUtils.buildDividendItem(bean, tabType);
                    if (model != null) {
                        this.items.add(model);
                    }
                }
            }
            // Taken from the response even when it held no rows, and read back through
            // hasNextPage.
            this.hasMore = data.hasMore;
        }
        // Sent for every outcome. The empty flag reflects the converted rows, not the raw bean
        // count.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(this.items), isRefresh, hasNextPage());
    }
}
