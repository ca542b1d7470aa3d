/*
 * Tolerances and a decimal count for chart values, held as public static fields that are not
 * final.
 */
package com.talvidor.ticker.detail.tab.stock.reportv2.chart;

public class ChartThresholds {
    // chart折线图 zero 的阈值
    public static Double zeroThreshold = 0.00001;
    public static Float floatThreshold = 0.000001f;
    public static Double doubleThreshold = 0.000001;

    public static int decimalPlaces = 5;
}
