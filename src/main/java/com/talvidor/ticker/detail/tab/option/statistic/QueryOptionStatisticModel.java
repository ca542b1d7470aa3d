/*
 * Loads option statistics for one ticker, optionally for a chosen date, and keeps the last
 * successful response. sendNetworkRequest throttles repeated calls, and onDataLoadFinish hands the
 * result to handleResponse, which stores it on success and notifies the UI either way.
 */
package com.talvidor.ticker.detail.tab.option.statistic;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.networkinterface.quoteapi.beans.option.statistic.OptionStatisticResponse;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.networkapi.logging.CollectionUtils;

import java.util.HashMap;
import java.util.Map;

public class QueryOptionStatisticModel extends FastjsonSinglePageModel {
    private String tickerId;
    private String date;
    private OptionStatisticResponse response;
    long lastRequestTime;

    public QueryOptionStatisticModel(String tickerId) {
        this.tickerId = tickerId;
    }

    public void setDate(String date) {
        this.date = date;
        // Resetting the timestamp to 0 lets the next request pass the one-second check, so a date
        // change is never swallowed by the throttle.
        this.lastRequestTime = 0L;
    }

    public String getDate() {
        return this.date;
    }

    public OptionStatisticResponse getResponse() {
        return response;
    }

    @Override
    protected void sendNetworkRequest() {
        // Skip requests fired within one second of the previous one
        if ((System.currentTimeMillis() - lastRequestTime) > 1000L) {
            this.cancel();
            Map<String, Object> requestMap = new HashMap<>();
            // The date key is sent only when a date is set, while the count of 200 is always sent.
            if (!CollectionUtils.isEmpty(date)) {
                requestMap.put("date", date);
            }
            requestMap.put("count", 200);
            ((FastjsonQuoteGwInterface)mApiService).getOptionStatistic(tickerId, requestMap);
            // Example: a call at 5000 ms stamps 5000, so a call at 5800 (gap 800) is skipped,
            // while one at 6100 (gap 1100) goes out.
            lastRequestTime = System.currentTimeMillis();
        }
    }


    @Override
    protected void onDataLoadFinish(int code, String msg, Object ret) {
        handleResponse(code, msg, (OptionStatisticResponse)ret);
    }

    protected void handleResponse(int code, String msg, OptionStatisticResponse response) {
        // Only code 1 replaces the stored response, so a failed load keeps the earlier one. The
        // third argument tells the UI whether this particular response was null.
        if (code == 1) {
            this.response = response;
        }
        sendMessageToUI(code, msg, response == null);
    }
}
