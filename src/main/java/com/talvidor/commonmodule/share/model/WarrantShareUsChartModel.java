/*
 * Issues candle requests for warrant charts, with the same direction, timer and pending-end-time
 * handling as the stock model. The request goes through the warrant endpoint, which takes the
 * comma-joined ticker ids separately from the query map. With no tickers, nothing is sent.
 */
package com.talvidor.commonmodule.share.model;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.financechats.chart.share.helper.ShareChartHelper;
import com.talvidor.financechats.common.PeriodTypeUtils;

import java.util.HashMap;
import java.util.List;

public class WarrantShareUsChartModel extends BaseShareUsChartModel<FastjsonQuoteGwInterface> {

    public WarrantShareUsChartModel(List<String> tickerIds, int sliderType, int tradeSession, List<Integer> chartIds,
                                    boolean extendTrading, boolean realtimePriceRefresh, String symbol) {
        super(tickerIds, sliderType, tradeSession, chartIds, extendTrading, realtimePriceRefresh, symbol);
        // extendedRange is always off for warrants, so the builder and handler always receive
        // false for it.
        this.extendedRange = false;
    }

    @Override
    protected void sendKLineRequest(Long endTime, boolean isToLeft, boolean isTimer) {
        // Unlike the stock model, there is no hasMore check, so rightward requests are still sent
        // after a short page.
        if (this.isRequesting()) {
            // 取消上个请求
            this.cancel();
        }

        // A positive pendingEndTime in milliseconds replaces endTime once, in seconds, and is then
        // reset to 0.
        if (this.pendingEndTime > 0) {
            endTime = this.pendingEndTime / 1000;
            this.pendingEndTime = 0;
        }

        timerStarted = isTimer;
        this.requestedToLeft = isToLeft;
        this.isToLeft = isToLeft;
        if (loopTimer != null && !loopTimer.isEmpty()) {
            StringBuilder stringBuilder = new StringBuilder();
           for (int i = 0; i < loopTimer.size(); i++) {
                String ticker = loopTimer.get(i);

                if (i != loopTimer.size() - 1) {
                    stringBuilder.append(ticker).append(",");
                } else {
                    stringBuilder.append(ticker);
                }
            }

            HashMap<String, String> params = new HashMap<>();
            // Computed as in the stock model, but no endpoint is chosen from it here.
            pointGroupCache = PeriodTypeUtils.isGroup301(loopTask)
                    || PeriodTypeUtils.isIntradayPeriod(loopTask)
                    || PeriodTypeUtils.isTimeSharing(loopTask);
            // Type 101 asks for extended trading only when it is already enabled; types 103 and
            // 104 always ask for it on the count path. Unlike the stock model, the extendTrading
            // field is never changed here.
            if (ShareChartHelper.isPeriodRequest(periodType)) {
                if (loopTask == 101 && this.extendTrading) {
                    params.put("extendTrading", "1");
                }
                params.put("period", UsChartUtil.getPeriodCode(loopTask));
            } else {
                params.put("type", UsChartUtil.getPeriodKey(loopTask));
                params.put("count", String.valueOf(getCount(this.loopTask)));
                if (loopTask == 103 || loopTask == 104) {
                    params.put("extendTrading", "1");
                }
            }

            // Adds the flag whenever the model-level setting is on, for either request kind.
            if (extendTrading) {
                params.put("extendTrading", "1");
            }

            params.put("direction", isToLeft ? "-1" : "1");
            if (endTime != null) {
                params.put("timestamp", String.valueOf(endTime));
            }

            startTime = System.currentTimeMillis();
            ((FastjsonQuoteGwInterface) mApiService).getWarrantShareKLineData(stringBuilder.toString(), params);
        }
    }

}
