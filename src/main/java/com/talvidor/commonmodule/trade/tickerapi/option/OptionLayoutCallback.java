package com.talvidor.commonmodule.trade.tickerapi.option;

import com.talvidor.commonmodule.trade.tickerapi.option.chart.BaseOptionChartTradeLayout;

/**
 * Gets the option trade panel once it is built; it is not built when the trade password is not
 * given.
 */
public interface OptionLayoutCallback {
    void onLayoutReady(BaseOptionChartTradeLayout layout);
}
