package com.talvidor.ticker.common.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.wlansapi.beans.TradeRadioDetail;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.SinglePageModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads one ticker's trade statistics: buy, sell and neutral volume and the volume at each price,
 * for the period type given, over the last count records.
 */
public class TradeRatioModel extends SinglePageModel {
    private final String tickerId;
    private final String type;
    private String count;
    private TradeRadioDetail tradeRadioDetail;
    private final List<ListItem> listItems = new ArrayList<>();

    public TradeRatioModel(String tickerId, String type) {
        this.tickerId = tickerId;
        this.type = type;
    }

    public void setCount(String count) {
        this.count = count;
    }

    @Override
    protected void onDataLoadFinish(int code, String msg, Object data) {
        // Only a code 1 result replaces the statistics; the UI is told either way.
        if (code == 1) {
            tradeRadioDetail = (TradeRadioDetail) data;
            listItems.clear();
            // One row per price level of the statistics.
            if (tradeRadioDetail != null && tradeRadioDetail.getStats() != null) {
                for (int i = 0; i < tradeRadioDetail.getStats().size(); i++) {
                    listItems.add(new ListItem());
                }
            }
        }
        sendMessageToUI(code, msg, isDataEmpty());
    }

    public TradeRadioDetail getTradeRadioDetail() {
        return tradeRadioDetail;
    }

    public List<ListItem> getListItems() {
        return listItems;
    }

    @Override
    protected boolean isDataEmpty() {
        return tradeRadioDetail == null;
    }

    @Override
    protected void sendNetworkRequest() {
        ((FastjsonQuoteGwInterface) mApiService).getTradeRatioDetail(tickerId, type, count);
    }
}
