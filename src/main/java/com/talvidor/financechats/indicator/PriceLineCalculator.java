package com.talvidor.financechats.indicator;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.util.IndicatorHelper;

import java.util.List;

/**
 * Lines drawn over the price chart, from the bars' prices: the Ichimoku cloud, the Donchian
 * channel and the SuperTrend stop line. Line ids and periods as in IndicatorCalculator.
 */
public class PriceLineCalculator {

    public static ArrayMap<Integer, List<Entry>> ichimokuLines(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        return IndicatorCalculator.ichimoku(closes, highs, lows, xValues);
    }

    /**
     * Donchian channel from highs and lows only: middle, upper and lower.
     */
    public static ArrayMap<Integer, List<Entry>> donchianLines(List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = highs == null || lows == null || xValues == null ? 0 : Math.min(Math.min(highs.size(), lows.size()), xValues.size());
        double[] high = new double[n];
        double[] low = new double[n];
        for (int i = 0; i < n; i++) {
            high[i] = highs.get(i) == null ? Double.NaN : highs.get(i);
            low[i] = lows.get(i) == null ? Double.NaN : lows.get(i);
        }
        List<Integer> p = IndicatorHelper.getParams(37000);
        int period = p == null || p.isEmpty() || p.get(0) == null || p.get(0) <= 0 ? 20 : p.get(0);
        double[] upper = IndicatorCalculator.highest(high, period);
        double[] lower = IndicatorCalculator.lowest(low, period);
        double[] middle = new double[n];
        for (int i = 0; i < n; i++) {
            middle[i] = (upper[i] + lower[i]) / 2;
        }
        return IndicatorCalculator.lines(37000, xValues, middle, upper, lower);
    }

    public static ArrayMap<Integer, List<Entry>> calculateSuperTrend(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        return IndicatorCalculator.calculateSuperTrend(closes, highs, lows, xValues);
    }
}
