/*
 * Fetches option quotes for a list of ticker ids and keeps the latest successful batch for the UI.
 * sendNetworkRequest drops ids quoted within the last 30 seconds unless forceRefresh is set, then
 * joins the remaining ids with commas and sends them, skipping the send when the same string is
 * already outstanding. The list handed to onDataLoadFinish is stored by handleQuotesResult, which
 * stamps each returned id in requestTimes and resets lastRequestedIds so that the next request can
 * go out.
 */
package com.talvidor.ticker.detailsub.model.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.TickerOptionBean;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.utils.StringUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class GetOptionQuotesModel extends FastjsonSinglePageModel {
    /**
     * Held by reference, not copied, so the pruning in sendNetworkRequest removes entries from the
     * caller's own list.
     */
    private List<String> tickerIds = new ArrayList<>();
    private List<TickerOptionBean> optionQuotes = new ArrayList<>();
    /**
     * Maps a ticker id to the time it last came back in a successful response; entries are
     * overwritten but never removed.
     */
    private final Map<String, Long> requestTimes = new HashMap<>();
    private boolean forceRefresh = false;
    /**
     * Comma-joined ids of the last request sent; the same string is not sent again until a result
     * resets this to empty.
     */
    private String lastRequestedIds;

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoadFinish(int status, String message, Object data) {
        handleQuotesResult(status, message, (List<TickerOptionBean>) data);
    }

    //不能更改传出的数据
    public List<TickerOptionBean> getOptionQuotes() {
        synchronized (this) {
            return new ArrayList<>(optionQuotes);
        }
    }

    public void setTickerIds(List<String> tickerIds) {
        this.tickerIds = tickerIds;
    }

    protected void handleQuotesResult(int status, String message, List<TickerOptionBean> data) {
        synchronized (this) {
            lastRequestedIds = "";
            optionQuotes.clear();
            if (status == 1 && !CollectionUtils.isEmpty(data)) {
                for (TickerOptionBean item : data) {
                    requestTimes.put(item.getTickerId(), System.currentTimeMillis());
                }
                optionQuotes.addAll(data);
            }
        }
        // The empty flag follows the returned data.
        sendMessageToUI(status, message, CollectionUtils.isEmpty(data));
    }

    @Override
    public void refresh() {
        forceRefresh = false;
        super.refresh();
    }

    /**
     * Stores the flag and refreshes through super directly, because going through refresh() would
     * reset the flag to false first.
     */
    public void setForceRefresh(boolean forceRefresh) {
        this.forceRefresh = forceRefresh;
        super.refresh();
    }

    @Override
    protected void sendNetworkRequest() {
        if (!CollectionUtils.isEmpty(tickerIds) && !forceRefresh) {
            int size = tickerIds.size();
            long currentTS = System.currentTimeMillis();
            // skip ids quoted within the last 30 seconds
            for (int i = size - 1; i >= 0; i--) {
                if (requestTimes.containsKey(tickerIds.get(i))) {
                    if (currentTS - getRequestTime(tickerIds.get(i)) < 30000L) {
                        tickerIds.remove(i);
                    }
                }
            }
        }

        if (!CollectionUtils.isEmpty(tickerIds)) {
            String joinedIds = StringUtils.join(",", tickerIds);
            if (!TextUtils.equals(lastRequestedIds, joinedIds)) {
                FastjsonQuoteGwInterface service = (FastjsonQuoteGwInterface) mApiService;
                service.getOptionQuotesList(joinedIds);
                lastRequestedIds = joinedIds;
            }

        } else {
            // Every id was pruned, so success with an empty result is reported without sending a
            // request.
            sendMessageToUI(1, "", true);
        }
    }

    public long getRequestTime(String id) {
        Long time = requestTimes.get(id);
        if (time == null) {
            return 0;
        }
        return time;
    }
}
