/*
 * Extends the shared calendar presenter so that the IPO tab uses the pad IPO model, while every
 * other tab key goes to the parent's models. On page reset, the pad IPO model adds a header row of
 * view type 102 only when canShowHkData() is true. PadMarketCalendarScrollAdapter inflates its IPO
 * scroll header layout for that view type.
 */
package com.talvidor.pad.market.item.calendar.details;

import com.talvidor.marketmodule.list.model.explore.calendar.BaseCalendarTabModel;
import com.talvidor.marketmodule.list.view.calendar.details.MarketCalendarPresenter;
import com.talvidor.marketmodule.list.viewmodel.ScrollHeaderViewModel;
import com.talvidor.pad.market.item.calendar.model.PadMarketCalendarIpoModel;

public class PadMarketCalendarPresenter extends com.talvidor.marketmodule.list.view.calendar.details.MarketCalendarPresenter{
    public PadMarketCalendarPresenter(int regionId, String tabId, String tabName) {
        super(regionId, tabId, tabName);
    }

    @Override
    protected BaseCalendarTabModel createTabModel(String tabKey) {
        if("calendar.ipo".equals(tabKey)){
            // regionId and tabName are the presenter's own fields, not values taken from tabKey.
            return new  PadMarketCalendarIpoModel(regionId,tabName){
                @Override
                public void onPageReset() {
                    if(canShowHkData()) {
                        // The id is empty because the scroll adapter picks this header by its view
                        // type.
                        ScrollHeaderViewModel scrollHeaderViewModel= new ScrollHeaderViewModel("");
                        scrollHeaderViewModel.viewType= 102;
                        items.add(scrollHeaderViewModel);
                    }
                }
            };
        }
        return super.createTabModel(tabKey);
    }
}
