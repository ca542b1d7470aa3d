/*
 * Builds and sends the quote request for a US-market chart, or serves cached K-lines instead.
 * requestData turns the ticker list, chart type, direction and timestamp into a parameter map,
 * then picks one of the API service's K-line endpoints. The endpoint depends on three things:
 * whether a minute chart or type 207 is loading without a timestamp, whether the type is in the
 * 600 group, and whether this is a leftward history load. Inherited fields (firstLoad,
 * targetTimestamp, dataInvalid, cumulative factors) steer the branches, and getRefreshDelay gives
 * the polling interval.
 */
package com.talvidor.ticker.chart.fullschart.chart.model;

import android.text.TextUtils;
import android.util.Log;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.commonmodule.utils.TimeUtils;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.networkapi.logging.Logger2;

import java.util.HashMap;
import java.util.List;

/**
 * 美股
 */
public class FullUsChartModel extends BaseFullUsChartModel<FastjsonQuoteGwInterface> {

    /** The first request is logged once. */
    private boolean hasLoggedRequest;
    /** Forces loadFactor "1" on the next period or K-line request; reset after each. */
    private boolean skipFactor;
    /**
     * Sent as restorationType alongside loadFactor on cumulative-adjusted period and K-line
     * requests.
     */
    private int restorationType;
    /** Refresh interval in seconds; null takes the app's default. */
    private Long requestTimeout;

    /**
     * The model starts unadjusted; no constructor argument sets the adjustment.
     */
    public FullUsChartModel(String tickerId, List<String> tickerIdList, int chartType, List<Integer> secondaryIds, List<Integer> selectedIds, int period, int lineType, boolean classic, boolean compact) {
        super(tickerId, tickerIdList, chartType, secondaryIds, selectedIds, period, lineType, classic, compact);
        this.adjusted = false;
    }

    @Override
    protected void requestData(Long timestamp, boolean isToLeft, boolean isFromCache) {
        Logger2.d("FullUsChartModel", "sendNetworkRequest: ");
        // Any request still in flight is cancelled before the new one is set up.
        if (isRequesting()) {
            Log.i("FullUsChartModel", "sendNetworkRequest: cancel isToLeft：" + isToLeft + "  endTime：" + timestamp);
            cancel();
        }
        if (!hasLoggedRequest) {
            hasLoggedRequest = true;
            Logger2.d("FullUsChartModel", "sendNetworkRequest:" + (tickerIds != null && tickerIds.size() > 0 ? tickerIds.get(0) : "") + " " + chartType);
        }
        pendingLoad = true;
        this.isFromCache = isFromCache;
        this.isLoadMore = isToLeft;
        // Cache path: the first ticker's cached K-lines for this chart type and selected index go
        // straight to handleDataLoaded with no network call. This happens only when the cache
        // holds them and KLineCache.enabled is false.
        if (this.isFromCache && tickerIds != null && tickerIds.size() > 0) {
            if (KLineCache.getInstance().getKLines(tickerIds.get(0), chartType, selectedIndex) != null && !KLineCache.enabled) {
                handleDataLoaded(1, "", KLineCache.getInstance().getKLines(tickerIds.get(0), chartType, selectedIndex));
                return;
            }
        }
        // Joins ids with commas and no trailing comma, so ids a and b give "a,b".
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < tickerIds.size(); i++) {
            String tickerId = tickerIds.get(i);
            if (i != tickerIds.size() - 1) {
                stringBuilder.append(tickerId);
                stringBuilder.append(",");
            } else {
                stringBuilder.append(tickerId);
            }
        }
        HashMap<String, String> param = new HashMap<>();
        // With no tickers the joined string is empty and the call ends without a request, after
        // pendingLoad was already set to true.
        if (TextUtils.isEmpty(stringBuilder.toString())) {
            return;
        }
        param.put("tickerIds", stringBuilder.toString());
        // usePeriod means a minute chart, or type 207, asked for without a timestamp, which
        // requests by period code instead of type and count. usePeriodKline narrows that to minute
        // charts, so type 207 gets usePeriod true but usePeriodKline false.
        usePeriod = (UsChartUtil.isMinuteChartType(chartType) || 207 == chartType) && timestamp == null;
        isGroup600 = PeriodTypeUtils.isGroup600(chartType);
        usePeriodKline = UsChartUtil.isMinuteChartType(chartType) && usePeriod;
        if (usePeriod) {
            param.put("period", UsChartUtil.getPeriodCode(chartType));
        } else {
            String size;
            // An initial load or a cache-backed request asks for a fixed 800 bars; otherwise
            // getRequestCount decides.
            if (loading || isFromCache) {
                size = "800";
            } else {
                size = String.valueOf(getRequestCount(chartType));
            }
            param.put("type", UsChartUtil.getPeriodKey(chartType));
            param.put("count", size);
            // Types 103 and 104 ask for extended-hours data; compact mode below adds the same flag
            // for every type.
            if (chartType == 103 || chartType == 104) {
                param.put("extendTrading", "1");
            }
        }

        if (this.compact) {
            param.put("extendTrading", "1");
        }

        // direction is -1 for leftward history and 1 otherwise; a first load with a positive
        // targetTimestamp overrides it to 0.
        param.put("direction", isToLeft ? "-1" : "1");
        if (firstLoad) {
            if (targetTimestamp > 0) {
                param.put("direction", "0");
            }
        }

        if (timestamp != null) {
            param.put("timestamp", String.valueOf(timestamp));
        }

        startTime = System.currentTimeMillis();
        if (isToLeft) {
            // 向前加载
            if (isGroup600) {

                param.put("count", String.valueOf(getRequestCount(chartType)));
                mApiService.getSecondKLineData(param);

            } else if (usePeriodKline) {
                if (cumulativeEnabled) {
                    // With cumulative adjustment on, loadFactor is "0" only when factors are
                    // already held and skipFactor is false, else "1". skipFactor is cleared after
                    // the request either way.
                    param.put("loadFactor", !skipFactor && cumulativeFactors != null ? "0" : "1");
                    param.put("restorationType", String.valueOf(restorationType));
                }
                skipFactor = false;
                // A single ticker uses the simple endpoint, which takes the id under tickerId
                // rather than tickerIds.
                if (tickerIds.size() == 1) {
                    param.remove("tickerIds");
                    param.put("tickerId", stringBuilder.toString());
                    mApiService.getSimplePeriodLineData(param);
                } else {
                    mApiService.getPeriodLineData(param);
                }
            } else {
                if (cumulativeEnabled) {
                    param.put("loadFactor", !skipFactor && cumulativeFactors != null ? "0" : "1");
                    param.put("restorationType", String.valueOf(restorationType));
                }
                skipFactor = false;
                mApiService.getKLineData(param);

            }
        } else {
            if (isGroup600) {
                param.put("count", String.valueOf(getRequestCount(chartType)));
                mApiService.getSecondKLineData(param);
            } else {
                // Rightward loads fetch the full range in ascending order on first load or when
                // data is invalid; otherwise only the latest bars are fetched.
                if (firstLoad || dataInvalid) {
                    // 首次加载 或 全量加载
                    param.put("isDesc", "false");
                    mApiService.getKLineData(param);
                } else {
                    mApiService.getLastKLineData(param);
                }
            }
        }
    }

    @Override
    protected long getRefreshDelay() {
        // Converts seconds to milliseconds, so a requestTimeout of 5 gives 5000. If this throws,
        // the fallback is 15000 ms.
        try {
            if (requestTimeout == null) {
                return TimeUtils.getDefaultRefreshSeconds() * 1000L;
            } else {
                return requestTimeout * 1000L;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 15 * 1000L;
    }


}
