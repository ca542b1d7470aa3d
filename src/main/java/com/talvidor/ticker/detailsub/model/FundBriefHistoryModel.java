/*
 * Loads a fund's net-worth history one page at a time, moving backwards in time with a cursor kept
 * in seconds. sendNetworkRequest sends the cursor, a count of 40 and the ticker id.
 * onDataLoadFinish replaces items with the rows just received and moves the cursor to just before
 * the last row's date. It also sets hasMore from the row count. refresh puts the cursor back to
 * the current time before the base class reloads, so paging starts over.
 */
package com.talvidor.ticker.detailsub.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryBean;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.NetWorthHistoryListBean;
import com.talvidor.core.framework.baseui.model.ListItem;
import com.talvidor.core.framework.baseui.model.MultiPageModel;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.ticker.detailsub.viewmodel.NetWorthItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FundBriefHistoryModel extends MultiPageModel<FastjsonQuoteGwInterface, NetWorthHistoryBean> {
    /**
     * Cursor in epoch seconds, sent as "lastTimestamp"; it starts at construction time and is
     * lowered after each page with a dated last row.
     */
    private long lastTimestamp;
    private boolean hasMore = true;
    private String tickerId;
    private List<ListItem> items;

    public FundBriefHistoryModel(String tickerId) {
        this.tickerId = tickerId;
        this.items = new ArrayList<>();
        lastTimestamp = System.currentTimeMillis() / 1000;
    }

    @Override
    protected boolean isDataEmpty() {
        return items.isEmpty();
    }

    @Override
    protected boolean hasNextPage() {
        return hasMore;
    }

    @Override
    public void refresh() {
        // Resetting first means a request made during the refresh starts from now instead of
        // continuing from the previous page's cursor.
        lastTimestamp = System.currentTimeMillis() / 1000;
        super.refresh();
    }

    @Override
    protected void onDataLoadFinish(boolean isRefresh, int code, String msg, NetWorthHistoryBean netWorthHistoryBean) {
        // Items are cleared on every result, failures included, so they only ever hold the latest
        // page and are empty after a failed load.
        items.clear();
        int dataSize = 0;
        // On any code other than 1, hasMore keeps its previous value and the cursor does not move.
        if(code == 1){
            if (netWorthHistoryBean != null && !CollectionUtils.isEmpty(netWorthHistoryBean.getHistorysNet())) {
                // The count includes null rows even though those are skipped below, so it can
                // exceed items.size().
                dataSize = netWorthHistoryBean.getHistorysNet().size();
                for (NetWorthHistoryListBean dataItem : netWorthHistoryBean.getHistorysNet()) {
                    if (dataItem != null) {
                        items.add(new NetWorthItem(dataItem));
                    }
                }
                // The last raw row may be null, in which case the cursor stays where it was.
                NetWorthHistoryListBean lastItem = netWorthHistoryBean.getHistorysNet().get(dataSize - 1);
                if (lastItem != null && lastItem.getDate() != null) {
                    // Converts to seconds and subtracts one so the next page excludes this row: a
                    // getTime() of 5000 ms gives 5 - 1 = 4.
                    lastTimestamp = lastItem.getDate().getTime() / 1000 - 1;
                }
            }
            // a full page of 40 items means more may follow
            hasMore = dataSize != 40 ? false : true;
        }
        sendMessageToUI(code, msg, isDataEmpty(), isRefresh, hasMore);
    }

    @Override
    protected void sendNetworkRequest() {
        Map<String, String> params = new HashMap<>();
        params.put("lastTimestamp", String.valueOf(lastTimestamp));
        params.put("count", String.valueOf(40));
        params.put("tickerId", tickerId);
        mApiService.getFundNetWorthHistory(params);
    }

    @Override
    protected String getCacheFileName() {
        return null;
    }

    public List<ListItem> getItems() {
        return items;
    }
}
