/*
 * Receives one recalculated total plus a tag naming which total changed.
 */
package com.talvidor.library.broker.common.ticker.fragment.daytrade.quantity.fullposition;

public interface TotalChangeListener {
    void onTotalChange(String total, String tag);
}
