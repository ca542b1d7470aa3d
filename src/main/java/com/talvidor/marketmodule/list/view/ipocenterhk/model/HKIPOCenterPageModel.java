/*
 * Loads the IPO center list for one region and one tab, then splits the result according to the
 * tab. Both "buying" and "upcoming" fill tickerIds and buyingItems, while "filing" fills
 * upcomingItems. For the filing tab, the constructor also builds the static filing columns and
 * note from the context. isDataEmpty looks only at upcomingItems, which only the filing tab fills,
 * and isBuyingEmpty covers buyingItems.
 */
package com.talvidor.marketmodule.list.view.ipocenterhk.model;

import android.content.Context;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.securitiesapi.beans.MarketIPOCenterList;
import com.talvidor.commonmodule.widget.table.ColumnBase;
import com.talvidor.commonmodule.widget.table.ScreenerColumn;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.marketmodule.list.view.ipocenterhk.buying.HKIPOCenterBuyingItem;
import com.talvidor.marketmodule.list.view.ipocenterhk.fragment.HKIPOCenterUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public class HKIPOCenterPageModel extends FastjsonSinglePageModel {

    private List<ScreenerColumn> filingItems;
    private String filingNote;
    private List<String> tickerIds = new ArrayList<>();
    private List<HKIPOCenterBuyingItem> buyingItems = new ArrayList<>();
    private int regionId;
    private MarketIPOCenterList ipoCenterList;
    private List<ColumnBase> upcomingItems;
    private String tabType;
    private Context context;

    /**
     * tabType must be non-null here, since equals is called on it. Filing columns and note are
     * built once, at construction.
     */
    public HKIPOCenterPageModel(Context context, int regionId, String tabType) {
        this.regionId = regionId;
        this.context = context;
        this.tabType = tabType;
        if (tabType.equals("filing")) {
            initFilingData();
        }
    }

    public List<HKIPOCenterBuyingItem> getBuyingItems() {
        return buyingItems;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object refreshedData) {
        MarketIPOCenterList data = (MarketIPOCenterList) refreshedData;
        handleLoadResult(code, msg, data);
    }

    protected void handleLoadResult(int lastErrorCode, String msg, MarketIPOCenterList data) {
        // A non-1 code leaves every field unchanged. A code of 1 with null data sets ipoCenterList
        // to null but keeps the lists from earlier loads.
        if (lastErrorCode == 1) {
            ipoCenterList = data;
            if (null != ipoCenterList) {
                // Any tab other than the three cases stores only ipoCenterList and changes no
                // list.
                switch (tabType) {
                    case "buying":
                        tickerIds = HKIPOCenterUtils.getBuyingTickerIds(data.items);
                        buyingItems = HKIPOCenterUtils.getBuyingItems(data.items);
                        break;
                    case "upcoming":
                        tickerIds = HKIPOCenterUtils.getUpcomingTickerIds(data.items);
                        buyingItems = HKIPOCenterUtils.getUpcomingItems(data.items);
                        break;
                    case "filing":
                        // Filing results land in upcomingItems, the list that isDataEmpty checks.
                        upcomingItems = HKIPOCenterUtils.getColumnItems(data.items);
                        break;
                }
            }
        }
        sendMessageToUI(lastErrorCode, msg, isDataEmpty());
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface)mApiService).getHKIPOList(regionId,tabType,true);
    }

    public List<ColumnBase> getUpcomingItems() {
        return upcomingItems;
    }

    public List<String> getTickerIds() {
        return tickerIds;
    }

    public List<ScreenerColumn> getFilingItems() {
        return filingItems;
    }

    public String getFilingNote() {
        return filingNote;
    }

    public void initFilingData(){
        if (CollectionUtils.isEmpty(tabType)) {
            return;
        }
        // Only "filing" sets filingItems and filingNote, so for other tabs both getters return
        // null.
        switch (tabType) {
            case "filing":
                filingItems = HKIPOCenterUtils.getFilingItems(context);
                filingNote = HKIPOCenterUtils.getFilingNote(context);
                break;
        }
    }

    /**
     * An empty or never-filled buyingItems list both count as empty here.
     */
    public boolean isBuyingEmpty(){
        return CollectionUtils.isEmpty(buyingItems);
    }

    @Override
    public boolean isDataEmpty() {
        return CollectionUtils.isEmpty(upcomingItems);
    }
}
