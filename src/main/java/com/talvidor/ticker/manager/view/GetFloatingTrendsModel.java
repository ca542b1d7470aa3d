/*
 * Loads trend rows for one ticker and hands each successful result to TickerFloatingChartManager.
 * setTickerId resets the state and starts a full daily-period load. Once a result has set
 * lastTimestamp, setDescending(false) makes the next refresh an incremental one-minute fetch that
 * starts just before that timestamp. onLoadResult decides whether the manager caches the rows
 * outright or merges them into its cache, and asks it for a retry when a load fails.
 */
package com.talvidor.ticker.manager.view;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.KLineData;
import com.talvidor.commonmodule.utils.NumberUtils;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.financechats.util.ListUtils;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class GetFloatingTrendsModel extends FastjsonSinglePageModel {
    /**
     * Holds at most one id, because setTickerId clears the list before adding. sendNetworkRequest
     * sends nothing while the list is empty.
     */
    private List<String> tickerIds = new ArrayList<>();
    private long requestTime = System.currentTimeMillis();
    private boolean descending = true;
    /**
     * Zero means there is no anchor yet, which forces the full request even when descending is
     * false.
     */
    private long lastTimestamp;
    private String currentTickerId;

    @Override
    protected void onDataLoadFinish(int code, String msg, Object result) {
        onLoadResult(code, msg, (List<KLineData>) result);
    }

    public void setDescending(boolean descending){
        this.descending = descending;
        refresh();
    }

    public void setTickerId(String tickerId) {
        tickerIds.clear();
        if (!CollectionUtils.isEmpty(tickerId)) {
            this.tickerIds.add(tickerId);
        }
        this.currentTickerId = tickerId;
        // Resetting both fields makes the refresh below a full load rather than an incremental
        // one.
        this.descending = true;
        this.lastTimestamp = 0;
        refresh();
    }

    protected synchronized void onLoadResult(int code, String msg, List<KLineData> result) {
        if (code == 1 && !CollectionUtils.isEmpty(result)) {
            if (!ListUtils.isEmpty(result) && !ListUtils.isEmpty(result.get(0).data)) {
                // The first comma field of the newest row becomes the incremental anchor. For
                // example, a row "12345,..." stores 12345.
                lastTimestamp = NumberUtils.toLong(result.get(0).data.get(descending ? 0 : result.get(0).data.size() - 1).split(",")[0]);
                // A descending (full) result replaces the cache through cacheAndNotify. An
                // ascending (incremental) one is merged into the cached series through
                // refreshFromServer.
                if (descending) {
                    TickerFloatingChartManager.getInstance().cacheAndNotify(result.get(0).tickerId, result.get(0));
                } else {
                    TickerFloatingChartManager.getInstance().refreshFromServer(result.get(0).tickerId, result.get(0));
                }
            }
        } else if (code != 1) {
            // Only failures schedule a retry; a success with no rows just reports empty to the UI.
            TickerFloatingChartManager.getInstance().scheduleRefresh();
        }
        sendMessageToUI(code, msg, CollectionUtils.isEmpty(result));
    }

    @Override
    protected void sendNetworkRequest() {
        StringBuilder sb = new StringBuilder();
        if (!CollectionUtils.isEmpty(this.tickerIds)) {
            Iterator<String> it = this.tickerIds.iterator();
            while (it.hasNext()) {
                sb.append(it.next());
            }
        }
        if (!CollectionUtils.isEmpty(sb.toString())) {
            HashMap<String, String> params = new HashMap<>();
            params.put("extendTrading", "1");
            params.put("direction", descending ? "-1" : "1");
            // Example: with descending false and lastTimestamp 12345, this asks for up to 100
            // one-minute rows in direction 1 from timestamp 12340. The manager's merge later drops
            // any rows that are not newer than its cached head.
            if (!descending && lastTimestamp > 0) {
                params.put("count", "100");
                params.put("type", "m1");
                params.put("tickerIds", sb.toString());
                params.put("timestamp", String.valueOf(lastTimestamp - 5));
                ((FastjsonQuoteGwInterface) this.mApiService).getLastKLineData(params);
            } else {
                params.put("period", "d1");
                params.put("tickerId", sb.toString());
                ((FastjsonQuoteGwInterface) this.mApiService).getSimplePeriodLineData(params);
            }
        }
    }
}
