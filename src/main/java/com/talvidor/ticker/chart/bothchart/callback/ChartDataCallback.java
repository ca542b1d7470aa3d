/*
 * Callback for chart results: a first header model with the second ticker's quote on load and on
 * update, plus quote changes on their own.
 */
package com.talvidor.ticker.chart.bothchart.callback;

import com.talvidor.core.framework.bean.TickerQuote;
import com.talvidor.ticker.detail.bidask.TickerRealtimeViewModel;

public interface ChartDataCallback {
    void onChartDataLoaded(TickerRealtimeViewModel.HeaderModel firstHeaderModel, TickerQuote secondTickerQuote);
    void onChartDataUpdated(TickerRealtimeViewModel.HeaderModel updatedHeaderModel,TickerQuote updatedQuote);
    void onQuoteUpdated(TickerQuote quote);
}
