/*
 * Formats chart value labels: positive values below ChartThresholds.zeroThreshold get no label,
 * and every other value goes to NumberUtils.formatNumber.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.chart;

import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.utils.ViewPortHandler;
import com.talvidor.commonmodule.utils.NumberUtils;

public class ChartValueFormatter implements IValueFormatter {


    @Override
    public String getFormattedValue(float value, Entry entry, int dataSetIndex, ViewPortHandler viewPortHandler) {
        // positive values too close to zero are not labelled
        if (value > 0 && value < ChartThresholds.zeroThreshold) {
            // Zero and negative values, however small, still get a label; for example 0.000005
            // gives an empty string but -0.000005 is formatted.
            return "";
        }
        return NumberUtils.formatNumber((Float) value, 2, 100000.0D);
    }
}
