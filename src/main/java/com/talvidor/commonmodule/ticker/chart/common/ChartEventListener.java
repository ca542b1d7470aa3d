/*
 * Callback for chart symbol changes, interval selection changes and refresh requests.
 */
package com.talvidor.commonmodule.ticker.chart.common;

public interface ChartEventListener {
    void onSymbolChanged(String oldSymbol, String newSymbol);

    void onIntervalChanged(int currentSelect);

    void onRefresh();
}
