/*
 * Adds formatAxisLabel, taking the same value and axis, to the library's axis value formatter.
 */
package com.talvidor.financechats.trade.scrollbar;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

public interface TradeScrollAxisFormatter extends IAxisValueFormatter {
    String formatAxisLabel(float value, AxisBase axisBase);
}
