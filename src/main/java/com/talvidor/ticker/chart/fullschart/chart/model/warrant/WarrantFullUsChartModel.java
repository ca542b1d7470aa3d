/*
 * Builds and sends the K-line request for a warrant's full-screen chart. requestData cancels any
 * request in flight and joins the ids into one comma list. That list is sent both as the tickerIds
 * parameter and as the first argument of getWarrantKLineData. The first page of minute charts and
 * of chart type 207 asks for period data, and every other case asks for bars by period key with a
 * count. Unlike the option model there is no cache path, even though readCache is still recorded.
 */
package com.talvidor.ticker.chart.fullschart.chart.model.warrant;

import com.talvidor.commonmodule.networkinterface.quoteapi.FastjsonQuoteGwInterface;
import com.talvidor.commonmodule.ticker.chart.common.color.UsChartUtil;
import com.talvidor.ticker.chart.fullschart.chart.model.BaseFullUsChartModel;

import java.util.HashMap;
import java.util.List;

public class WarrantFullUsChartModel extends BaseFullUsChartModel<FastjsonQuoteGwInterface> {


    public WarrantFullUsChartModel(String cacheKeySuffix, List<String> tickerIds, int chartType, List<Integer> lineIndicator, List<Integer> kdjIndicator, int maxCount, int type, boolean isGlobal, boolean adjusted) {
        super(cacheKeySuffix, tickerIds, chartType, lineIndicator, kdjIndicator, maxCount, type, isGlobal, adjusted);
        // Warrant charts always request unadjusted data, whatever the caller passed.
        this.adjusted = false;
    }

    @Override
    protected void requestData(Long timestamp, boolean isLoadMore, boolean readCache) {

        if (isRequesting()) {
            cancel();
        }
        isFromCache = readCache;
        this.isLoadMore = isLoadMore;

        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < tickerIds.size(); i++) {
            String tickerId = tickerIds.get(i);
            if(i != tickerIds.size() - 1) {
                sb.append(tickerId).append(",");
            } else {
                sb.append(tickerId);
            }
        }

        HashMap<String, String> params = new HashMap<>();
        params.put("tickerIds", sb.toString());
        // Period data is used only for the first page (timestamp null) of minute chart types or
        // type 207; paging with a timestamp always falls back to bar data.
        usePeriod = (UsChartUtil.isMinuteChartType(chartType) || 207 == chartType) && timestamp == null;
        if (usePeriod) {
            params.put("period", UsChartUtil.getPeriodCode(chartType));
        } else {
            // While loading is set the count is fixed at 800; otherwise it comes from
            // getRequestCount for this chart type.
            String count = loading ? "800" : String.valueOf(getRequestCount(chartType));
            params.put("type", UsChartUtil.getPeriodKey(chartType));
            params.put("count", count);
            if (chartType == 103 || chartType == 104) {
                params.put("extendTrading", "1");
            }
        }
        // compact adds extendTrading on both branches, including the period request, so chart
        // types 103 and 104 are not the only ones that get it.
        if (compact) {
            params.put("extendTrading", "1");
        }

        startTime = System.currentTimeMillis();
        // -1 marks a load-more request and 1 every other request.
        params.put("direction", isLoadMore? "-1" : "1");
        if (timestamp != null) {
            params.put("timestamp", String.valueOf(timestamp));
        }

        mApiService.getWarrantKLineData(sb.toString(), params);
    }

}
