/*
 * Receives trade request results: a TickerBase, a string field map, a titled chart and a
 * completion call.
 */
package com.talvidor.commonmodule.trade.request;

import com.talvidor.core.framework.bean.TickerBase;
import com.talvidor.financechats.chart2.ChartType;

import java.util.Map;

public interface TradeCallback {
    void onResponse(TickerBase tickerBase);

    void onFields(Map<String, String> fields);

    void onChartData(String title, ChartType chart);

    void onComplete();
}
