/*
 * Earnings calendar tab. It sends the shared calendar query to the earnings list call for its tab
 * id and converts each returned item into an earnings row. Every row is stamped with the view type
 * from getViewType.
 */
package com.talvidor.marketmodule.list.model.explore.calendar;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.market.MarketCommonItemBean;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.MarketRankResponse;
import com.talvidor.marketmodule.list.view.calendar.CalendarCenterViewModel;
import com.talvidor.marketmodule.list.view.calendar.MarketCalendarCenterConvertUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;

public class MarketCalendarEarningsModel extends BaseCalendarTabModel<FastjsonQuoteGwInterface, MarketRankResponse> {
    public MarketCalendarEarningsModel(int tabId, String tabType) {
        super(tabId, tabType);
    }

    @Override
    public void addRequestParams(HashMap<String, String> params) {
        mApiService.getMarketCalendarEarningsList(this.tabId, params);
    }

    /**
     * Fixed at 56 for every row. Because the method is public and not final, a subclass can
     * override it to stamp a different type.
     */
    public int getViewType() {
        return 56;
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, MarketRankResponse data) {
        // Only a success code with a response replaces the rows and hasMore. Otherwise both keep
        // their previous values.
        if (code == 1 && data != null) {
            // The list is cleared before conversion, so items holds only the rows of this
            // response, not an accumulated list.
            items.clear();
            if (!CollectionUtils.isEmpty(data.data)) {
                // Runs on any non-empty page, whether or not it is a refresh.
                onPageReset();
                for (MarketCommonItemBean bean : data.data) {
                    CalendarCenterViewModel.EarningsViewModel model = MarketCalendarCenterConvertUtils.buildEarningsItem(bean, tabType);
                    if (model != null) {
                        // Set after conversion, so it overrides whatever view type the converter
                        // assigned.
                        model.viewType = getViewType();
                        this.items.add(model);
                    }
                }
            }
            this.hasMore = data.hasMore;
        }
        // The empty flag counts converted rows. Three beans that all convert to null are reported
        // as empty.
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(this.items), isRefresh, hasNextPage());
    }
}
