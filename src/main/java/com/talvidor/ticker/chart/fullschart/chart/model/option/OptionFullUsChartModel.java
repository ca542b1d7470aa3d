/*
 * Builds and sends the chart data request for an option's full-screen chart, on top of the shared
 * base chart model. requestData first cancels any request still running. It then either replays
 * K-lines held in KLineCache for the first id, or joins the ids into one comma list and calls one
 * of two gateway endpoints. Period line data is requested for the first page of minute, basic or
 * group-200 chart types, and K-line bars with a count of 400 in every other case.
 */
package com.talvidor.ticker.chart.fullschart.chart.model.option;

import android.text.TextUtils;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.KLineCache;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.financechats.common.PeriodTypeUtils;
import com.talvidor.ticker.chart.fullschart.chart.model.BaseFullUsChartModel;

import java.util.HashMap;
import java.util.List;

public class OptionFullUsChartModel extends BaseFullUsChartModel<FastjsonQuoteGwInterface> {

    public OptionFullUsChartModel(String cacheKeySuffix, List<String> tickerIds, int chartType, List<Integer> lineIndicator, List<Integer> kdjIndicator, int maxCount, int type, boolean isGlobal, boolean adjusted) {
        super(cacheKeySuffix, tickerIds, chartType, lineIndicator, kdjIndicator, maxCount, type, isGlobal, adjusted);
        // Option charts always request adjusted data; this overrides whatever adjusted value the
        // caller passed to the base class.
        this.adjusted = true;
    }

    @Override
    protected void requestData(Long timestamp, boolean isLoadMore, boolean readCache) {
        // Only one request runs at a time, so the request in flight is cancelled before this one
        // starts.
        if (isRequesting()) {
            cancel();
        }

        isFromCache = readCache;
        this.isLoadMore = isLoadMore;

        // With readCache set, cached K-lines for the first id, this chart type and the selected
        // index go straight to handleDataLoaded with code 1 and an empty message, and no network
        // call is made. A cache miss falls through to the request.
        if (isFromCache && tickerIds != null && tickerIds.size() > 0 && KLineCache.getInstance().getKLines(tickerIds.get(0), chartType, selectedIndex) != null) {
            handleDataLoaded(1, "", KLineCache.getInstance().getKLines(tickerIds.get(0), chartType, selectedIndex));
            return;
        }

        StringBuilder sb = new StringBuilder();
        // Joins the ids with commas and no trailing comma, e.g. ["101", "102"] gives "101,102".
        for(int i = 0; i < tickerIds.size(); i++) {
            String tickerId = tickerIds.get(i);
            if(i != tickerIds.size() - 1) {
                sb.append(tickerId).append(",");
            } else {
                sb.append(tickerId);
            }
        }
        HashMap<String, String> params = new HashMap<>();

        // An empty id list yields an empty string, and then no request is sent.
        if (TextUtils.isEmpty(sb.toString())) {
            return;
        }

        params.put("derivativeId", sb.toString());
        // Period-based line data is only used for the first page
        usePeriod = (PeriodTypeUtils.isMinuteSpecial(chartType) || PeriodTypeUtils.isPeriodBasic(chartType) || PeriodTypeUtils.isGroup200(chartType)) && timestamp == null;
        if (usePeriod) {
            params.put("period", UsChartUtil.getRangeCode(chartType));
        } else {
            // Chart type 207 sends nothing when the period request is not used, for example on a
            // later page where timestamp is set.
            if(chartType == 207) {
                return;
            }
            params.put("type", UsChartUtil.getBarIntervalCode(chartType));
            params.put("count", String.valueOf(400));
        }

        startTime = System.currentTimeMillis();
        // -1 marks a load-more request and 1 every other request; timestamp is added only when the
        // caller gives one.
        params.put("direction", isLoadMore? "-1" : "1");
        if (timestamp != null) {
            params.put("timestamp", String.valueOf(timestamp));
        }
        if (usePeriod) {
            mApiService.getOptionLineDataV2(params);
        } else {
            mApiService.getOptionKLineDataV2(params);
        }
    }

}
