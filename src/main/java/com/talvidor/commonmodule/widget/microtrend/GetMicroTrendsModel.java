/*
 * Fetches micro-trend data for a set of ticker ids in one request and remembers ids the server
 * left out of a reply with errCode 1. setTickerIds replaces the id list and calls refresh.
 * sendNetworkRequest joins the ids not marked as failed into an "ids" parameter. handleDataLoaded
 * compares that parameter with the returned items before passing the data on, and onTrendsLoaded
 * stores each trend through MicroTrendManager and reports the result to the UI. The failed-id list
 * is cleared every five minutes so those ids are asked for again.
 */
package com.talvidor.commonmodule.widget.microtrend;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.core.framework.baseui.model.FastjsonSinglePageModel;
import com.talvidor.core.framework.bean.TickerTrendBean;
import com.talvidor.networkapi.http.MediaTypes;
import com.talvidor.networkapi.logging.Logger2;
import com.talvidor.networkapi.logging.CollectionUtils;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class GetMicroTrendsModel extends FastjsonSinglePageModel {
    private List<String> tickerIds = new ArrayList<>();
    /**
     * Copy-on-write list, so the contains checks while building a request and the additions after
     * a reply need no lock; it holds ids that sendNetworkRequest skips until the next five-minute
     * reset.
     */
    private final List<String> failTickerIds = new CopyOnWriteArrayList<>();
    private long lastResetFailTickerTime = System.currentTimeMillis();

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataLoadFinish(int errCode, String msg, Object errObj) {
        // On this path errObj carries the loaded trend list, not an error object.
        onTrendsLoaded(errCode, msg, (List<TickerTrendBean>) errObj);
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onDataArrive(Call call, int errCode, String msg, Object data) {
        handleDataLoaded(call, errCode, msg, (List<TickerTrendBean>) data);
    }

    public void setTickerIds(Collection<String> ticker){
        tickerIds.clear();
        if (!CollectionUtils.isEmpty(ticker)){
            tickerIds.addAll(ticker);
        }

        refresh();
    }

    /**
     * 处理没返回的微趋势标的
     */
    protected void handleDataLoaded(Call<List<TickerTrendBean>> call, int errCode, String msg, List<TickerTrendBean> data) {
        // Only a reply with errCode 1 is checked, so a failed call does not mark every requested
        // id as missing.
        if (call != null && errCode == 1) {
            try {
                // Reads the ids that were actually sent from the request URL, since tickerIds may
                // have been replaced by setTickerIds while the call was running.
                String requestTickerIds = call.request().url().queryParameter("ids");
                if (!CollectionUtils.isEmpty(requestTickerIds)) {
                    String[] requestIdsArr = requestTickerIds.split(",");
                    List<String> returnIds = new ArrayList<>();
                    if (!CollectionUtils.isEmpty(data)) {
                        for (TickerTrendBean item : data) {
                            if (!CollectionUtils.isEmpty(item.getTickerId())) {
                                returnIds.add(item.getTickerId());
                            }
                        }
                    }
                    if (!CollectionUtils.isEmpty(requestIdsArr)) {
                        for (String reqId : requestIdsArr) {
                            // Example: a request for "A,C" answered only with A logs C once and
                            // adds it, so C is left out of later requests until the reset.
                            if (!returnIds.contains(reqId) && !failTickerIds.contains(reqId)) {
                                Logger2.info("MicroTrends", "没有返回微趋势 tickerId：" + reqId);
                                failTickerIds.add(reqId);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A failure while reading the ids is only printed; the data is still passed on
                // below.
                e.printStackTrace();
            }
        }
        super.onDataArrive(call, errCode, msg, data);
    }

    protected synchronized void onTrendsLoaded(int errCode, String msg, List<TickerTrendBean> errObj) {
        if (errCode == 1 && !CollectionUtils.isEmpty(errObj)) {
            for (TickerTrendBean trend : errObj) {
                MicroTrendManager.getInstance().saveTrend(trend.getTickerId(), trend);
            }
        }

        // The third argument tells the UI whether the list was null or empty, even when errCode is
        // 1.
        sendMessageToUI(errCode, msg, CollectionUtils.isEmpty(errObj));
    }

    @Override
    protected void sendNetworkRequest() {
        final StringBuilder builder = new StringBuilder();
        //超过五分钟，重置一次
        if (System.currentTimeMillis() - lastResetFailTickerTime > 5 * 60 * 1000) {
            failTickerIds.clear();
            lastResetFailTickerTime = System.currentTimeMillis();
        }

        if (!CollectionUtils.isEmpty(tickerIds)){
            for (final String tickerId : tickerIds) {
                if (!failTickerIds.contains(tickerId)) {
                    builder.append(tickerId);
                    // Example: tickerIds [A, B, C] with B failed builds "A,C,".
                    builder.append(",");
                }
            }
        }

        // If the list is empty or every id has failed, no request is sent.
        if (!CollectionUtils.isEmpty(builder.toString())) {
            final Map<String, String> params = new MediaTypes.ParamHashMap<>();
            // Drops the trailing comma, turning "A,C," into "A,C".
            params.put("ids", builder.substring(0, builder.length() - 1));
            ((FastjsonQuoteGwInterface) mApiService).getMicroTrends(params);
        }
    }
}
