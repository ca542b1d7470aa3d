package com.talvidor.pad.market.item.calendar.model;

import com.talvidor.commonmodule.networkinterface.infoapi.beans.IpoBeforeBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.subscriptionapi.ISubscriptionService;
import com.talvidor.core.framework.service.ServiceRegistry;
import com.talvidor.core.utils.AccountUtils;
import com.talvidor.marketmodule.list.model.explore.calendar.BaseCalendarTabModel;
import com.talvidor.marketmodule.list.view.calendar.CalendarCenterViewModel;
import com.talvidor.marketmodule.list.view.calendar.MarketCalendarCenterConvertUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.List;

/**
 * IPO tab of the pad calendar: the recent and upcoming IPOs of a region in the chosen date range.
 * The server answers the whole range at once, so there is no next page.
 */
public class PadMarketCalendarIpoModel extends BaseCalendarTabModel<FastjsonQuoteGwInterface, List<IpoBeforeBean>> {

    public PadMarketCalendarIpoModel(int tabId, String tabType) {
        super(tabId, tabType);
    }

    @Override
    public void addRequestParams(HashMap<String, String> params) {
        // tabId holds the region id here, as for the other calendar tabs.
        params.put("regionId", String.valueOf(this.tabId));
        mApiService.queryIpoBefore(params);
    }

    /**
     * True for any region other than 2 (HK). HK needs a logged-in account with HK level 1 quotes.
     */
    public boolean canShowHkData() {
        ISubscriptionService subscriptionService = ServiceRegistry.getInstance().getService(ISubscriptionService.class);
        return tabId != 2 || (AccountUtils.checkLoggedIn(false) && subscriptionService.hasHKLv1Permission());
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, List<IpoBeforeBean> data) {
        if (code == 1 && data != null) {
            items.clear();
            if (!CollectionUtils.isEmpty(data)) {
                onPageReset();
                for (IpoBeforeBean bean : data) {
                    CalendarCenterViewModel.IpoViewModel model = MarketCalendarCenterConvertUtils.buildIpoBeforeItem(bean, tabType);
                    if (model != null) {
                        this.items.add(model);
                    }
                }
            }
            this.hasMore = false;
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(this.items), isRefresh, hasNextPage());
    }
}
