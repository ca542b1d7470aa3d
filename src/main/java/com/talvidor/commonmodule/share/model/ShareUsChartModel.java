/*
 * Issues candle requests for stock charts, choosing the endpoint, period code, count and
 * extended-trading flag from the chart type. sendKLineRequest first cancels rightward requests
 * once hasMore is false and cancels any request in flight. It then routes to the option request
 * when extendedRange is set, or otherwise builds a comma-joined ticker query. Both paths consume a
 * positive pendingEndTime as the timestamp and reset it.
 */
package com.talvidor.commonmodule.share.model;

import android.util.Log;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.financechats.chart.share.helper.ShareChartHelper;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.networkapi.logging.CollectionUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.List;

/**
 * Shows share chart data
 */

public class ShareUsChartModel extends BaseShareUsChartModel<FastjsonQuoteGwInterface> {

    private final boolean usesRealtime;
    /**
     * Multiplier for the row count of timer requests; at 0 or below, fixed counts are used
     * instead.
     */
    private final int extendedCount;

    public ShareUsChartModel(List<String> tickerIds, int chartType, int tradeSession, List<Integer> indicatorIds, boolean extendTrading,
                             boolean realtimePriceRefresh, boolean usesRealtime, String symbol, boolean extendedRange, int extendedCount) {
        // extendedRange also turns extended trading on in the base model, so buildChart's session
        // filter is skipped.
        super(tickerIds, chartType, tradeSession, indicatorIds, extendedRange || extendTrading, realtimePriceRefresh, symbol);
        this.extendedRange = extendedRange;
        this.usesRealtime = usesRealtime;
        this.extendedCount = extendedCount;
    }

    /**
     * Called only on the extendedRange path: asks for 400 bars, in the given direction, for the
     * first loopTimer entry sent as derivativeId. A positive pendingEndTime in milliseconds
     * overrides the passed timestamp once.
     */
    private void requestOptionKLine(Long pendingEndTime, Boolean isToLeft) {
        HashMap<String, String> params = new HashMap<>();
        if (!CollectionUtils.isEmpty(this.loopTimer)) {
            params.put("derivativeId", this.loopTimer.get(0));
        }

        if (this.pendingEndTime > 0) {
            pendingEndTime = this.pendingEndTime / 1000;
            this.pendingEndTime = 0;
        }

        // Set for grouped, intraday and time-sharing types; buildChart and the preload check in
        // onDataLoaded read it.
        this.pointGroupCache = PeriodTypeUtils.isGroup301(loopTask)
                || PeriodTypeUtils.isIntradayPeriod(loopTask)
                || PeriodTypeUtils.isTimeSharing(loopTask);

        params.put("type", UsChartUtil.getPeriodKey(this.loopTask));
        params.put("count", String.valueOf(400));
        params.put("direction", isToLeft ? "-1" : "1");
        if (pendingEndTime != null) {
            params.put("timestamp", pendingEndTime.toString());
        }
        ((FastjsonQuoteGwInterface) mApiService).getShareOptionKLineData(params);
    }

    @Override
    protected void sendKLineRequest(Long endTime, boolean isToLeft, boolean isTimer) {
        // After a short rightward page clears hasMore, rightward requests stop here, but left
        // paging still goes through.
        if (!this.hasMore && !isToLeft) {
            this.cancel();
            return;
        }

        if (this.isRequesting()) {
            // 取消上个请求
            Log.i("MiniUsChartModel", "sendNetworkRequest: cancel" + " isToLeft：" + isToLeft + "  endTime：" + endTime);
            this.cancel();
        }

        // Sets the same direction and timer flags as the main path, so onDataLoaded treats the
        // response the same way.
        if (extendedRange) {
            timerStarted = isTimer;
            this.requestedToLeft = isToLeft;
            this.isToLeft = isToLeft;
            startTime = System.currentTimeMillis();
            requestOptionKLine(endTime, isToLeft);
            return;
        }

        // For example, pendingEndTime 1,700,000,000,000 ms becomes timestamp 1,700,000,000 and is
        // then reset.
        if (this.pendingEndTime > 0) {
            endTime = this.pendingEndTime / 1000;
            this.pendingEndTime = 0;
        }

        timerStarted = isTimer;
        this.requestedToLeft = isToLeft;
        this.isToLeft = isToLeft;

        // 传递多个tickerId
        StringBuilder stringBuilder = new StringBuilder();
        // With no tickers nothing is sent and startTime keeps its old value; ids a, b and c are
        // joined as a,b,c.
        if (loopTimer != null && !loopTimer.isEmpty()) {

            for (int i = 0; i < loopTimer.size(); i++) {
                String ticker = loopTimer.get(i);

                if (i != loopTimer.size() - 1) {
                    stringBuilder.append(ticker).append(",");
                } else {
                    stringBuilder.append(ticker);
                }
            }

            HashMap<String, String> params = new HashMap<>();
            params.put("tickerIds", stringBuilder.toString());
            pointGroupCache = PeriodTypeUtils.isGroup301(loopTask)
                    || PeriodTypeUtils.isIntradayPeriod(loopTask)
                    || PeriodTypeUtils.isTimeSharing(loopTask);

            // timer selects the period-line endpoint for minute charts of the grouped types.
            timer = UsChartUtil.isMinuteChartType(loopTask) && pointGroupCache;

            // Period requests send a period code and no count; types 101 and 102 always ask for
            // extended trading.
            if (ShareChartHelper.isPeriodRequest(periodType)) {
                if (loopTask == 101
                        || loopTask == 102) {
                    extendTrading = true;
                    params.put("extendTrading", "1");
                }
                params.put("period", UsChartUtil.getPeriodCode(loopTask));
            } else {
                // 请求数量 = extendedCount * 倍数 + 附加数量
                int curPreExtTradingRequestCount = 0;
                int curAfterHoursTradingRequestCount = 0;
                params.put("type", UsChartUtil.getPeriodKey(loopTask));
                params.put("count", String.valueOf(getCount(this.loopTask)));
                // Timer refreshes with a positive extendedCount size the count by chart type.
                // Types 318 and 320 give extendedCount*2+2, 319 gives *3+6 (50 gives 156), other
                // hour types give *4+8, and non-hour types give just extendedCount.
                if (isTimer) {
                    if (extendedCount > 0) {
                        if (isHourType(loopTask)) {
                            if (loopTask == 318
                                    || loopTask == 320) {
                                curPreExtTradingRequestCount = 2;
                                curAfterHoursTradingRequestCount = 2;
                            } else if (loopTask == 319) {
                                curPreExtTradingRequestCount = 3;
                                curAfterHoursTradingRequestCount = 6;
                            } else {
                                curPreExtTradingRequestCount = 4;
                                curAfterHoursTradingRequestCount = 8;
                            }
                        } else {
                            curPreExtTradingRequestCount = 1;
                        }
                        extendTrading = true;
                        params.put("count", String.valueOf(extendedCount * curPreExtTradingRequestCount + curAfterHoursTradingRequestCount));
                        params.put("extendTrading", "1");
                    } else {
                        // Without extendedCount, types above 104 that are not daily, or periodType
                        // 17, keep the standard count; the rest ask for 1000.
                        if ((loopTask > 104 && !PeriodTypeUtils.isDayPeriod(loopTask)) || periodType == 17) {
                            extendTrading = true;
                            params.put("count", String.valueOf(getCount(this.loopTask)));
                            params.put("extendTrading", "1");
                        } else {
                            extendTrading = true;
                            params.put("count", String.valueOf(1000));
                            params.put("extendTrading", "1");
                        }
                    }
                } else {
                    // Every non-period branch also turns extendTrading on for the model, so later
                    // buildChart calls keep out-of-session bars.
                    extendTrading = true;
                    params.put("count", String.valueOf(getCount(this.loopTask)));
                    params.put("extendTrading", "1");
                }
            }

            // Also covers period requests when extendTrading was already on, for example from the
            // constructor.
            if (extendTrading) {
                params.put("extendTrading", "1");
            }

            params.put("direction", isToLeft ? "-1" : "1");
            if (endTime != null) {
                params.put("timestamp", String.valueOf(endTime));
            }
            Logger2.debug("MiniUsChartModel", "图表发起网络请求：" + "tickerId: " + stringBuilder.toString()
                    + "   chartType:" + this.loopTask + "   isToLeft: " + isToLeft + "   extendTrading:" + extendTrading + "   endTime:" + endTime);

            startTime = System.currentTimeMillis();
            // Minute charts use the period-line endpoint; all other types use the candle endpoint.
            if (timer) {
                ((FastjsonQuoteGwInterface) mApiService).getSharePeriodLineData(params);
            } else {
                ((FastjsonQuoteGwInterface) mApiService).getShareKLineData(params);
            }
        }
    }
}
