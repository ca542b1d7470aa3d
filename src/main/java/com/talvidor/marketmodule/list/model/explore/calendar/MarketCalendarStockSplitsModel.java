/*
 * Stock-split calendar tab. It sends the shared calendar query to the stock-split list call for
 * its tab id and converts each returned item into a stock-split row for its tab type.
 */
package com.talvidor.marketmodule.list.model.explore.calendar;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.view.calendar.CalendarCenterViewModel;
import com.talvidor.marketmodule.list.view.calendar.MarketCalendarCenterConvertUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

public class MarketCalendarStockSplitsModel extends BaseCalendarTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {
    public MarketCalendarStockSplitsModel(int tabId, String tabType) {
        super(tabId, tabType);
    }

    @Override
    public void addRequestParams(HashMap<String, String> params) {
        mApiService.getMarketCalendarStockSplitList(this.tabId, params);
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, MarketRankResponse data) {
        // A failure code or a null response skips this block, leaving the previous items and
        // hasMore in place.
        if (code == 1 && data != null) {
            // Cleared only on success, so the list holds just this response's rows, replacing the
            // previous page.
            items.clear();
            if (!CollectionUtils.isEmpty(data.data)) {
                // Runs for any non-empty page, refresh or not. The dividend tab runs it only on
                // refresh.
                onPageReset();
                for (MarketCommonItemBean bean : data.data) {
                    CalendarCenterViewModel.StockSplitViewModel model = MarketCalendarCenterConvertUtils.buildStockSplitItem(bean, tabType);
                    // Null conversions are dropped, so the row count can be smaller than the bean
                    // count.
                    if (model != null) {
                        this.items.add(model);
                    }
                }
            }
            // Updated even for an empty page; hasNextPage returns this value.
            this.hasMore = data.hasMore;
        }
        // Sent for every outcome, with emptiness judged on the converted rows.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(this.items), isRefresh, hasNextPage());
    }
}
