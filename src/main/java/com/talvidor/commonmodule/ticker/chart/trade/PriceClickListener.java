/*
 * Single-method callback that receives a limit price as a string.
 */
package com.talvidor.commonmodule.ticker.chart.trade;

public interface PriceClickListener {
    void onPriceClick(String limitPrice);
}
