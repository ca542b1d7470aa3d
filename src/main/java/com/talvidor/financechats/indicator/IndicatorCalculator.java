/*
 * Turns parallel lists of closes, highs, lows, volumes and x positions into chart entries for
 * technical indicators. A public method usually clips its input to the shorter of its primary
 * price list and the x list, then converts each list to a double array with NaN in missing slots.
 * It reads its periods through IndicatorHelper.getParams with fallbacks, then chains the
 * package-level array helpers. Each helper returns an array as long as its input, with NaN
 * wherever a value is not yet defined. Finally entries, bars, lines or shifted turn the arrays
 * into chart data, dropping undefined slots. Every method is static, and the class keeps no state
 * between calls.
 */
package com.talvidor.financechats.indicator;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.export.ChartExport;
import com.talvidor.financechats.util.IndicatorHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/**
 * Computes the lines of the technical indicators from the bars of a chart. Each result maps a line
 * id (the indicator type plus the line's 1-based index, 6001 for the MACD line of 6000) to one
 * entry per bar from the first bar where the line is defined, at that bar's x position. Periods are
 * the saved ones of the indicator, else its defaults (IndicatorHelper.getParams).
 */
public class IndicatorCalculator {

    // ---- building blocks ----

    private static int param(List<Integer> params, int index, int fallback) {
        // A missing, null, zero or negative saved value gives the fallback, so a period never ends
        // up 0 or negative when the fallback is positive. For example, params [10, 0] at index 1
        // return the fallback.
        if (params == null || params.size() <= index || params.get(index) == null || params.get(index) <= 0) {
            return fallback;
        }
        return params.get(index);
    }

    /**
     * Pads to length n. Slots past the end of the list, or holding null, become NaN, and a null
     * list yields all NaN, so a later calculation on missing highs or volumes produces NaN rather
     * than throwing.
     */
    private static double[] values(List<Double> list, int n) {
        double[] out = new double[n];
        for (int i = 0; i < n; i++) {
            Double v = list == null || i >= list.size() ? null : list.get(i);
            out[i] = v == null ? Double.NaN : v;
        }
        return out;
    }

    /**
     * The shorter of the two lists gives the bar count, or 0 when either list is null. Later loops
     * therefore never read an x value past the end.
     */
    private static int size(List<Double> closes, List<Float> xValues) {
        if (closes == null || xValues == null) {
            return 0;
        }
        return Math.min(closes.size(), xValues.size());
    }

    /**
     * Running-sum average over a trailing window. The first period-1 values of each NaN-free run
     * stay NaN, and a NaN resets the window, so the average restarts period values after any gap.
     * For example, period 3 on 1, 2, 3, 4 gives NaN, NaN, 2, 3.
     */
    static double[] sma(double[] src, int period) {
        double[] out = nan(src.length);
        double sum = 0;
        int count = 0;
        for (int i = 0; i < src.length; i++) {
            if (Double.isNaN(src[i])) {
                sum = 0;
                count = 0;
                continue;
            }
            sum += src[i];
            count++;
            // Once the window holds period+1 values, the oldest is subtracted. That value always
            // lies in the current run, because a reset restarts the count.
            if (count > period) {
                sum -= src[i - period];
                count = period;
            }
            if (count == period) {
                out[i] = sum / period;
            }
        }
        return out;
    }

    /**
     * Exponential average with k = 2/(period+1), seeded with the first non-NaN value itself, so it
     * is defined from the first valid bar on. NaN inputs are skipped and keep the previous state.
     * For example, period 3 gives k 0.5, and inputs 10, 20 give 10, 15.
     */
    static double[] ema(double[] src, int period) {
        double[] out = nan(src.length);
        double k = 2.0 / (period + 1);
        double prev = Double.NaN;
        for (int i = 0; i < src.length; i++) {
            if (Double.isNaN(src[i])) {
                continue;
            }
            prev = Double.isNaN(prev) ? src[i] : prev + k * (src[i] - prev);
            out[i] = prev;
        }
        return out;
    }

    /**
     * Exponential average that starts once period values are available, seeded with their mean.
     */
    static double[] emaSeeded(double[] src, int period) {
        return seededAverage(src, period, 2.0 / (period + 1));
    }

    /**
     * Moving average that starts once period values are available, seeded with their mean, then moves each value by k
     * of its distance to the next one.
     */
    private static double[] seededAverage(double[] src, int period, double k) {
        double[] out = nan(src.length);
        double sum = 0;
        int count = 0;
        double prev = Double.NaN;
        for (int i = 0; i < src.length; i++) {
            if (Double.isNaN(src[i])) {
                continue;
            }
            // The first period non-NaN values only accumulate. Output starts at the period-th such
            // value, with their plain mean, and NaN inputs neither count nor reset.
            if (count < period) {
                sum += src[i];
                count++;
                if (count == period) {
                    prev = sum / period;
                    out[i] = prev;
                }
            } else {
                // After seeding, each value moves prev by k of the gap. With k = 1/period this is
                // the Wilder smoothing that wilder() relies on, equal to (prev·(period-1) +
                // value)/period.
                prev = prev + k * (src[i] - prev);
                out[i] = prev;
            }
        }
        return out;
    }

    /**
     * Trailing window maximum with the first period-1 slots left NaN. Math.max returns NaN if any
     * value in the window is NaN, so a gap spreads NaN over the following period-1 windows. A
     * period longer than the data leaves every slot NaN.
     */
    static double[] highest(double[] src, int period) {
        double[] out = nan(src.length);
        for (int i = period - 1; i < src.length; i++) {
            double max = Double.NEGATIVE_INFINITY;
            for (int j = i - period + 1; j <= i; j++) {
                max = Math.max(max, src[j]);
            }
            out[i] = max;
        }
        return out;
    }

    /**
     * Same window and NaN rules as highest, taking the minimum.
     */
    static double[] lowest(double[] src, int period) {
        double[] out = nan(src.length);
        for (int i = period - 1; i < src.length; i++) {
            double min = Double.POSITIVE_INFINITY;
            for (int j = i - period + 1; j <= i; j++) {
                min = Math.min(min, src[j]);
            }
            out[i] = min;
        }
        return out;
    }

    /**
     * Population standard deviation (dividing by period) around the same window's sma, and NaN
     * wherever there is no mean. For example, period 2 on 1, 3 has mean 2, squared deviations 1
     * and 1, and a result of sqrt(2/2) = 1.
     */
    static double[] stdDev(double[] src, int period) {
        double[] mean = sma(src, period);
        double[] out = nan(src.length);
        for (int i = period - 1; i < src.length; i++) {
            if (Double.isNaN(mean[i])) {
                continue;
            }
            double sum = 0;
            for (int j = i - period + 1; j <= i; j++) {
                double d = src[j] - mean[i];
                sum += d * d;
            }
            out[i] = Math.sqrt(sum / period);
        }
        return out;
    }

    /**
     * RSI with Wilder smoothing. The first value sits at index period and comes from the plain
     * average of the first period changes. Later bars blend each new gain and loss into the
     * averages with weight 1/period, and no loss at all gives 100. For example, period 2 on closes
     * 10, 11, 10.5 gives gain 0.5, loss 0.25, RS 2 and RSI 100 - 100/3 ≈ 66.67.
     */
    static double[] rsi(double[] src, int period) {
        double[] out = nan(src.length);
        double gain = 0;
        double loss = 0;
        for (int i = 1; i < src.length; i++) {
            double change = src[i] - src[i - 1];
            double up = Math.max(change, 0);
            double down = Math.max(-change, 0);
            if (i <= period) {
                gain += up;
                loss += down;
                if (i == period) {
                    gain /= period;
                    loss /= period;
                    out[i] = loss == 0 ? 100 : 100 - 100 / (1 + gain / loss);
                }
            } else {
                gain = (gain * (period - 1) + up) / period;
                loss = (loss * (period - 1) + down) / period;
                out[i] = loss == 0 ? 100 : 100 - 100 / (1 + gain / loss);
            }
        }
        return out;
    }

    /**
     * Raw stochastic %K: where the close sits in the high-low range of the last period bars.
     */
    static double[] stochK(double[] close, double[] high, double[] low, int period) {
        double[] hh = highest(high, period);
        double[] ll = lowest(low, period);
        double[] out = nan(close.length);
        for (int i = 0; i < close.length; i++) {
            if (Double.isNaN(hh[i]) || Double.isNaN(ll[i])) {
                continue;
            }
            double range = hh[i] - ll[i];
            // A flat window, where highest equals lowest, gives 50 instead of a division by zero.
            out[i] = range == 0 ? 50 : (close[i] - ll[i]) / range * 100;
        }
        return out;
    }

    /**
     * Bar 0 has no previous close, so its true range is just high minus low. Every later bar takes
     * the largest of high - low and the two gaps from the previous close.
     */
    static double[] trueRange(double[] close, double[] high, double[] low) {
        double[] out = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            double hl = high[i] - low[i];
            if (i == 0) {
                out[i] = hl;
            } else {
                out[i] = Math.max(hl, Math.max(Math.abs(high[i] - close[i - 1]), Math.abs(low[i] - close[i - 1])));
            }
        }
        return out;
    }

    /**
     * Starting arrays filled with NaN, so any slot a calculation never writes is dropped by
     * entries and bars.
     */
    static double[] nan(int n) {
        double[] out = new double[n];
        java.util.Arrays.fill(out, Double.NaN);
        return out;
    }

    /**
     * Pairs value i with x i and skips NaN and infinite values. A late-starting indicator gives a
     * shorter list, but each point keeps its own bar's x and still lines up with that bar.
     */
    static List<Entry> entries(double[] values, List<Float> xValues) {
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < values.length && i < xValues.size(); i++) {
            if (!Double.isNaN(values[i]) && !Double.isInfinite(values[i])) {
                list.add(new Entry(xValues.get(i), (float) values[i]));
            }
        }
        return list;
    }

    /**
     * Bar counterpart of entries with the same skipping rule, used for indicators drawn as
     * columns.
     */
    static List<BarEntry> bars(double[] values, List<Float> xValues) {
        List<BarEntry> list = new ArrayList<>();
        for (int i = 0; i < values.length && i < xValues.size(); i++) {
            if (!Double.isNaN(values[i]) && !Double.isInfinite(values[i])) {
                list.add(new BarEntry(xValues.get(i), (float) values[i]));
            }
        }
        return list;
    }

    /**
     * Entries shifted by offset bars (positive: ahead of the bar, past the last bar if need be, at
     * the chart's bar spacing).
     */
    static List<Entry> shifted(double[] values, List<Float> xValues, int offset) {
        // Value i moves to slot i+offset. Targets before the first bar are dropped, and targets
        // past the last bar get an x extrapolated at the average spacing of the x values. For
        // example, with x 0, 2, 4 (step 2) and offset 2, value 2 lands at 4 + 2·2 = 8.
        List<Entry> list = new ArrayList<>();
        int n = Math.min(values.length, xValues.size());
        // The step is the average spacing over the whole series. A single bar uses a step of 1.
        float step = n > 1 ? (xValues.get(n - 1) - xValues.get(0)) / (n - 1) : 1f;
        for (int i = 0; i < n; i++) {
            int target = i + offset;
            if (target < 0 || Double.isNaN(values[i])) {
                continue;
            }
            float x = target < n ? xValues.get(target) : xValues.get(n - 1) + step * (target - n + 1);
            list.add(new Entry(x, (float) values[i]));
        }
        return list;
    }

    /**
     * Series i becomes line type+i+1, so lines(6000, x, a, b) yields keys 6001 and 6002 in
     * argument order.
     */
    static ArrayMap<Integer, List<Entry>> lines(int type, List<Float> xValues, double[]... series) {
        ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
        for (int i = 0; i < series.length; i++) {
            map.put(type + i + 1, entries(series[i], xValues));
        }
        return map;
    }

    // ---- indicators ----

    /**
     * Simple moving averages of the closes, one line per saved period (1001, 1002, ...).
     */
    public static ArrayMap<Integer, List<Entry>> movingAverage(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        // Each saved period gives one line, starting at 1001. An empty saved list gives an empty
        // map, and a bad entry in the list falls back to 5.
        List<Integer> periods = IndicatorHelper.getParams(1000);
        ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
        for (int i = 0; i < periods.size(); i++) {
            map.put(1001 + i, entries(sma(close, param(periods, i, 5)), xValues));
        }
        return map;
    }

    /**
     * DIF is the fast minus the slow EMA, DEA is the EMA of DIF, and the histogram is twice their
     * difference. Because ema starts at the first close, all three are defined from bar 0 when
     * there are no gaps.
     */
    private static double[][] macdSeries(double[] close, List<Integer> params) {
        double[] fast = ema(close, param(params, 0, 12));
        double[] slow = ema(close, param(params, 1, 26));
        double[] dif = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            dif[i] = fast[i] - slow[i];
        }
        double[] dea = ema(dif, param(params, 2, 9));
        double[] hist = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            hist[i] = (dif[i] - dea[i]) * 2;
        }
        return new double[][]{dif, dea, hist};
    }

    /**
     * MACD line (6001) and signal line (6002).
     */
    public static ArrayMap<Integer, List<Entry>> macd(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[][] s = macdSeries(values(closes, n), IndicatorHelper.getParams(6000));
        // Only DIF and DEA become lines here. The histogram reaches the chart as bars through
        // computeBars(6003).
        return lines(6000, xValues, s[0], s[1]);
    }

    public static ArrayMap<Integer, List<Entry>> fastStochastic(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        List<Integer> p = IndicatorHelper.getParams(10000);
        double[] k = stochK(values(closes, n), values(highs, n), values(lows, n), param(p, 0, 14));
        return lines(10000, xValues, k, sma(k, param(p, 1, 3)));
    }

    /**
     * Ichimoku cloud: conversion line, base line, lagging span (the close drawn base-period bars
     * back), and the two leading spans drawn base-period bars ahead.
     */
    public static ArrayMap<Integer, List<Entry>> ichimoku(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        double[] high = values(highs, n);
        double[] low = values(lows, n);
        List<Integer> p = IndicatorHelper.getParams(22000);
        int conversionPeriod = param(p, 0, 9);
        int basePeriod = param(p, 1, 26);
        int spanPeriod = param(p, 2, 52);
        // Both midlines stay NaN until their own window fills. Span A is their mean, so it starts
        // when the longer of the two windows is full.
        double[] conversion = midRange(high, low, conversionPeriod);
        double[] base = midRange(high, low, basePeriod);
        double[] spanA = new double[n];
        for (int i = 0; i < n; i++) {
            spanA[i] = (conversion[i] + base[i]) / 2;
        }
        double[] spanB = midRange(high, low, spanPeriod);
        ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
        map.put(22001, entries(conversion, xValues));
        map.put(22002, entries(base, xValues));
        // Lagging span: close i is drawn basePeriod-1 bars back. With the default 26, the first 25
        // closes would fall before the first bar and are dropped.
        map.put(22003, shifted(close, xValues, -(basePeriod - 1)));
        // The leading spans are drawn basePeriod-1 bars ahead, so the last of them land past the
        // final bar at extrapolated x values.
        map.put(22004, shifted(spanA, xValues, basePeriod - 1));
        map.put(22005, shifted(spanB, xValues, basePeriod - 1));
        return map;
    }

    /**
     * Midpoint of the window's highest high and lowest low, NaN until the window is full.
     */
    private static double[] midRange(double[] high, double[] low, int period) {
        double[] hh = highest(high, period);
        double[] ll = lowest(low, period);
        double[] out = new double[high.length];
        for (int i = 0; i < high.length; i++) {
            out[i] = (hh[i] + ll[i]) / 2;
        }
        return out;
    }

    /**
     * Elder force index: exponential average of price change times volume.
     */
    public static ArrayMap<Integer, List<Entry>> elderForceIndex(List<Double> closes, List<Double> volumes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        double[] volume = values(volumes, n);
        // Bar 0 has no earlier close and stays NaN, so the force series and its average start at
        // bar 1.
        double[] force = nan(n);
        for (int i = 1; i < n; i++) {
            force[i] = (close[i] - close[i - 1]) * volume[i];
        }
        return lines(30000, xValues, ema(force, param(IndicatorHelper.getParams(30000), 0, 13)));
    }

    private static double[] accumulationDistribution(double[] close, double[] high, double[] low, double[] volume) {
        double[] adl = new double[close.length];
        double total = 0;
        for (int i = 0; i < close.length; i++) {
            double range = high[i] - low[i];
            // Money-flow multiplier from -1 (close at the low) to 1 (close at the high). A bar
            // with no range adds nothing. For example, high 10, low 8 and close 9.5 give (1.5 -
            // 0.5)/2 = 0.5.
            double mfm = range == 0 ? 0 : ((close[i] - low[i]) - (high[i] - close[i])) / range;
            // A missing volume counts as 0, so the running total carries on across the gap.
            double v = Double.isNaN(volume[i]) ? 0 : volume[i];
            total += mfm * v;
            adl[i] = total;
        }
        return adl;
    }

    /**
     * Chaikin oscillator: fast minus slow exponential average of the accumulation/distribution line.
     */
    public static ArrayMap<Integer, List<Entry>> chaikinOscillator(List<Double> closes, List<Double> highs, List<Double> lows, List<Double> volumes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] adl = accumulationDistribution(values(closes, n), values(highs, n), values(lows, n), values(volumes, n));
        List<Integer> p = IndicatorHelper.getParams(33000);
        // Both EMAs run on the same cumulative line, which starts at bar 0, so the oscillator has
        // a value from the first bar.
        double[] fast = ema(adl, param(p, 0, 3));
        double[] slow = ema(adl, param(p, 1, 10));
        double[] osc = new double[n];
        for (int i = 0; i < n; i++) {
            osc[i] = fast[i] - slow[i];
        }
        return lines(33000, xValues, osc);
    }

    /**
     * Donchian channel: middle, upper (highest high) and lower (lowest low) of the period.
     */
    public static ArrayMap<Integer, List<Entry>> donchianChannel(List<Double> closes, List<Double> highs, List<Double> lows, List<Double> volumes, List<Float> xValues) {
        int n = size(closes, xValues);
        // Upper and lower bands stay NaN until period highs and lows exist, and the middle line is
        // their mean.
        int period = param(IndicatorHelper.getParams(37000), 0, 20);
        double[] upper = highest(values(highs, n), period);
        double[] lower = lowest(values(lows, n), period);
        double[] middle = new double[n];
        for (int i = 0; i < n; i++) {
            middle[i] = (upper[i] + lower[i]) / 2;
        }
        return lines(37000, xValues, middle, upper, lower);
    }

    /**
     * The oscillator's zero line at every bar; its values are drawn as bars (elliottWaveBars).
     */
    public static ArrayMap<Integer, List<Entry>> elliottWaveOscillator(int type, List<Float> xValues) {
        ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
        List<Entry> zero = new ArrayList<>();
        // A null x list gives an empty zero line. The key comes from the type passed in, so the
        // caller decides which id the line gets.
        if (xValues != null) {
            for (Float x : xValues) {
                zero.add(new Entry(x, 0f));
            }
        }
        map.put(type + 1, zero);
        return map;
    }

    private static double[] elliottWave(double[] close) {
        // The window lengths are fixed, and no saved params are read for this oscillator.
        double[] fast = sma(close, 5);
        double[] slow = sma(close, 35);
        double[] out = new double[close.length];
        for (int i = 0; i < close.length; i++) {
            out[i] = fast[i] - slow[i];
        }
        return out;
    }

    /**
     * Elliott wave oscillator: 5-bar minus 35-bar simple average, as bars.
     */
    public static List<BarEntry> elliottWaveBars(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        return bars(elliottWave(values(closes, n)), xValues);
    }

    /**
     * Envelope: the period's simple average and the bands the given percent above and below it.
     * With fromPreClose the average is taken over the previous closes.
     */
    public static ArrayMap<Integer, List<Entry>> envelope(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues, List<Double> preCloses, boolean fromPreClose) {
        int n = size(closes, xValues);
        // With fromPreClose and non-null preCloses, the average runs over the previous closes. A
        // null preCloses falls back to the closes.
        double[] src = values(fromPreClose && preCloses != null ? preCloses : closes, n);
        List<Integer> p = IndicatorHelper.getParams(51000);
        double[] base = sma(src, param(p, 0, 20));
        // The second param is a whole percent. The default 10 puts the bands 10% above and below
        // the average, so a base of 50 gives 55 and 45.
        double percent = param(p, 1, 10) / 100.0;
        double[] upper = new double[n];
        double[] lower = new double[n];
        for (int i = 0; i < n; i++) {
            upper[i] = base[i] * (1 + percent);
            lower[i] = base[i] * (1 - percent);
        }
        return lines(51000, xValues, base, upper, lower);
    }

    /**
     * Fibonacci levels: the pivot of the previous period bars (high + low + close) / 3 and the
     * levels 0.382, 0.618 and 1.0 of their range above and below it. With fromPreClose the close
     * of the pivot is the previous close.
     */
    public static ArrayMap<Integer, List<Entry>> fibonacciLevels(List<Double> closes, List<Double> highs, List<Double> lows, List<Double> preCloses, List<Float> xValues, boolean fromPreClose) {
        int n = size(closes, xValues);
        double[] close = values(fromPreClose && preCloses != null ? preCloses : closes, n);
        double[] high = values(highs, n);
        double[] low = values(lows, n);
        int period = param(IndicatorHelper.getParams(50000), 0, 100);
        // Seven lines in this order: the pivot, then pivot + 0.382, 0.618 and 1.0 of the range,
        // then pivot minus the same fractions. They become ids 50001 to 50007.
        double[][] levels = new double[7][];
        for (int k = 0; k < 7; k++) {
            levels[k] = nan(n);
        }
        double[] ratios = {0.382, 0.618, 1.0};
        for (int i = 1; i < n; i++) {
            // The window covers up to period bars before bar i, excluding i. Bar 0 therefore has
            // no levels, and early bars use a shorter window.
            int from = Math.max(0, i - period);
            double hh = Double.NEGATIVE_INFINITY;
            double ll = Double.POSITIVE_INFINITY;
            for (int j = from; j < i; j++) {
                hh = Math.max(hh, high[j]);
                ll = Math.min(ll, low[j]);
            }
            // For example, previous high 12, low 8 and close 10 give pivot 10 and range 4. The
            // 0.382 levels are then 11.528 and 8.472.
            double pivot = (hh + ll + close[i - 1]) / 3;
            double range = hh - ll;
            levels[0][i] = pivot;
            for (int r = 0; r < 3; r++) {
                levels[1 + r][i] = pivot + range * ratios[r];
                levels[4 + r][i] = pivot - range * ratios[r];
            }
        }
        return lines(50000, xValues, levels);
    }

    /**
     * Percent change over period bars, with a zero base left NaN. For example, period 2 with 100
     * two bars earlier and 110 now gives 10.
     */
    private static double[] rateOfChange(double[] src, int period) {
        double[] out = nan(src.length);
        for (int i = period; i < src.length; i++) {
            if (src[i - period] != 0) {
                out[i] = (src[i] - src[i - period]) / src[i - period] * 100;
            }
        }
        return out;
    }

    /**
     * Know sure thing: weighted sum of four smoothed rates of change, and its signal average.
     */
    public static ArrayMap<Integer, List<Entry>> knowSureThing(List<Double> closes, List<Float> xValues, int type) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        List<Integer> p = IndicatorHelper.getParams(type);
        int[] rocPeriods = {param(p, 0, 10), param(p, 1, 15), param(p, 2, 20), param(p, 3, 30)};
        // Each of the four ROC lengths is smoothed by its own sma. Part k gets weight k+1, so the
        // longest ROC counts four times.
        int[] smooth = {param(p, 4, 10), param(p, 5, 10), param(p, 6, 10), param(p, 7, 15)};
        double[] kst = new double[n];
        for (int k = 0; k < 4; k++) {
            double[] part = sma(rateOfChange(close, rocPeriods[k]), smooth[k]);
            for (int i = 0; i < n; i++) {
                // kst starts at 0 and any NaN part makes the sum NaN. The line therefore begins
                // only once all four smoothed parts exist.
                kst[i] += part[i] * (k + 1);
            }
        }
        // Params are read under the type passed in, and the lines are keyed by it as type+1 and
        // type+2.
        return lines(type, xValues, kst, sma(kst, param(p, 8, 9)));
    }

    public static ArrayMap<Integer, List<Entry>> calculatePercentB(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        List<Integer> p = IndicatorHelper.getParams(35000);
        int period = param(p, 0, 20);
        // The width here is a plain multiple with default 2, unlike case 3000 of computeIndicator,
        // which keeps it in hundredths.
        double width = param(p, 1, 2);
        double[] mid = sma(close, period);
        double[] sd = stdDev(close, period);
        double[] b = nan(n);
        for (int i = 0; i < n; i++) {
            double range = 2 * width * sd[i];
            if (!Double.isNaN(range)) {
                // %B is 0 at the lower band and 1 at the upper, and zero deviation gives 0.5. For
                // example, mid 10, sd 1, width 2 and close 11 give (11 - 8)/4 = 0.75.
                b[i] = range == 0 ? 0.5 : (close[i] - (mid[i] - width * sd[i])) / range;
            }
        }
        return lines(35000, xValues, b);
    }

    public static ArrayMap<Integer, List<Entry>> calculateSlowKd(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        List<Integer> p = IndicatorHelper.getParams(48000);
        double[] fastK = stochK(values(closes, n), values(highs, n), values(lows, n), param(p, 0, 14));
        // Slow K is the simple average of the raw %K, and the second line is the simple average of
        // slow K.
        double[] slowK = sma(fastK, param(p, 1, 3));
        return lines(48000, xValues, slowK, sma(slowK, param(p, 1, 3)));
    }

    /**
     * Stochastic momentum index: the distance of the close from the middle of the range, double
     * smoothed, relative to half the double-smoothed range; and its signal average.
     */
    public static ArrayMap<Integer, List<Entry>> calculateSmi(List<Double> closes, List<Double> highs, List<Double> lows, List<Double> opens, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        List<Integer> p = IndicatorHelper.getParams(38000);
        int period = param(p, 0, 20);
        int smooth = param(p, 1, 5);
        double[] hh = highest(values(highs, n), period);
        double[] ll = lowest(values(lows, n), period);
        double[] distance = new double[n];
        double[] range = new double[n];
        for (int i = 0; i < n; i++) {
            // Distance of the close from the middle of the window's range, and the range itself.
            // Both stay NaN until the period windows fill.
            distance[i] = close[i] - (hh[i] + ll[i]) / 2;
            range[i] = hh[i] - ll[i];
        }
        double[] d = ema(ema(distance, smooth), smooth);
        double[] r = ema(ema(range, smooth), smooth);
        double[] smi = nan(n);
        for (int i = 0; i < n; i++) {
            if (!Double.isNaN(d[i]) && !Double.isNaN(r[i])) {
                // Each of the two series passes through ema twice. A zero smoothed range gives 0;
                // otherwise the value is the smoothed distance over half the smoothed range, in
                // percent.
                smi[i] = r[i] == 0 ? 0 : d[i] / (r[i] / 2) * 100;
            }
        }
        return lines(38000, xValues, smi, ema(smi, param(p, 2, 5)));
    }

    public static ArrayMap<Integer, List<Entry>> calculateStdv(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        return lines(52000, xValues, stdDev(values(closes, n), param(IndicatorHelper.getParams(52000), 0, 20)));
    }

    public static ArrayMap<Integer, List<Entry>> calculateStoch(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        List<Integer> p = IndicatorHelper.getParams(49000);
        double[] fastK = stochK(values(closes, n), values(highs, n), values(lows, n), param(p, 0, 14));
        // K is the raw %K smoothed over param 1, and D is K smoothed over param 2.
        double[] k = sma(fastK, param(p, 1, 3));
        return lines(49000, xValues, k, sma(k, param(p, 2, 3)));
    }

    /**
     * Stochastic of the RSI, smoothed into K and D; params are K smoothing, D smoothing, RSI length
     * and stochastic length.
     */
    public static ArrayMap<Integer, List<Entry>> calculateStochRsi(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        List<Integer> p = IndicatorHelper.getParams(31000);
        double[] r = rsi(values(closes, n), param(p, 2, 14));
        // The RSI serves as close, high and low at once, so this is a stochastic of the RSI within
        // its own recent range. RSI slots before index period are NaN, so the stochastic starts
        // only after a full window of RSI values.
        double[] stoch = stochK(r, r, r, param(p, 3, 14));
        double[] k = sma(stoch, param(p, 0, 3));
        return lines(31000, xValues, k, sma(k, param(p, 1, 3)));
    }

    private static double[] superTrend(double[] close, double[] high, double[] low, int period, double factor) {
        int n = close.length;
        double[] atr = nan(n);
        double[] tr = trueRange(close, high, low);
        double sum = 0;
        // The ATR is seeded with the mean true range of the first period bars and then uses Wilder
        // smoothing, so it is NaN before index period-1.
        for (int i = 0; i < n; i++) {
            if (i < period) {
                sum += tr[i];
                if (i == period - 1) {
                    atr[i] = sum / period;
                }
            } else {
                atr[i] = (atr[i - 1] * (period - 1) + tr[i]) / period;
            }
        }
        double[] out = nan(n);
        double upper = Double.NaN;
        double lower = Double.NaN;
        boolean upTrend = true;
        for (int i = 0; i < n; i++) {
            if (Double.isNaN(atr[i])) {
                continue;
            }
            double mid = (high[i] + low[i]) / 2;
            double basicUpper = mid + factor * atr[i];
            double basicLower = mid - factor * atr[i];
            if (Double.isNaN(upper)) {
                upper = basicUpper;
                lower = basicLower;
            } else {
                // The final upper band can only move down, unless the previous close broke above
                // it. The lower band can only move up, unless the previous close broke below it.
                upper = basicUpper < upper || close[i - 1] > upper ? basicUpper : upper;
                lower = basicLower > lower || close[i - 1] < lower ? basicLower : lower;
            }
            // The trend starts as up. It turns down when a close falls below the lower band and
            // back up when a close rises above the upper band. The line follows the lower band in
            // an uptrend and the upper band in a downtrend.
            if (upTrend && close[i] < lower) {
                upTrend = false;
            } else if (!upTrend && close[i] > upper) {
                upTrend = true;
            }
            out[i] = upTrend ? lower : upper;
        }
        return out;
    }

    public static ArrayMap<Integer, List<Entry>> calculateSuperTrend(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        List<Integer> p = IndicatorHelper.getParams(41000);
        // The factor comes from the int params as a whole multiple of the ATR (default 3), on a
        // period of default 7.
        return lines(41000, xValues, superTrend(values(closes, n), values(highs, n), values(lows, n), param(p, 0, 7), param(p, 1, 3)));
    }

    /**
     * TRIX: one-bar percent change of the triple exponential average of the closes.
     */
    public static ArrayMap<Integer, List<Entry>> calculateTrix(List<Double> closes, List<Double> highs, List<Double> lows, List<Double> opens, List<Float> xValues) {
        int n = size(closes, xValues);
        int period = param(IndicatorHelper.getParams(42000), 0, 18);
        // Because ema starts at once, the triple average is defined from the first close with no
        // warm-up gap.
        double[] triple = ema(ema(ema(values(closes, n), period), period), period);
        double[] trix = nan(n);
        for (int i = 1; i < n; i++) {
            // The value is the one-bar percent change, and a zero previous value leaves the slot
            // NaN.
            if (triple[i - 1] != 0) {
                trix[i] = (triple[i] - triple[i - 1]) / triple[i - 1] * 100;
            }
        }
        return lines(42000, xValues, trix);
    }
    // ---- indicators known only by their registered texts ----

    /**
     * Lines of an indicator that has no built-in class, by type; null for a type it does not know.
     */
    public static ArrayMap<Integer, List<Entry>> computeIndicator(int type, List<Double> closes, List<Double> highs, List<Double> lows,
                                                                  List<Double> volumes, List<Double> opens, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        double[] high = values(highs, n);
        double[] low = values(lows, n);
        double[] volume = values(volumes, n);
        List<Integer> p = IndicatorHelper.getParams(type);
        // Each case reads its own params from p. Any type not listed returns null rather than an
        // empty map, and computeBars passes that null on.
        switch (type) {
            case 2000: {
                // Exponential moving averages, one line per saved period (2001, 2002, ...).
                ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
                // Works like movingAverage but exponential. An empty saved list gives an empty
                // map.
                for (int i = 0; i < p.size(); i++) {
                    map.put(type + 1 + i, entries(ema(close, param(p, i, 5)), xValues));
                }
                return map;
            }
            case 3000: {
                // Bollinger bands: middle, upper and lower band; the width is kept in hundredths.
                int period = param(p, 0, 20);
                // The stored width is in hundredths, so the default 200 means 2.0 standard
                // deviations.
                double width = param(p, 1, 200) / 100.0;
                double[] mid = sma(close, period);
                double[] sd = stdDev(close, period);
                double[] upper = nan(n);
                double[] lower = nan(n);
                for (int i = 0; i < n; i++) {
                    // Where mid or sd is still NaN, the bands are NaN too and are dropped by
                    // entries.
                    upper[i] = mid[i] + width * sd[i];
                    lower[i] = mid[i] - width * sd[i];
                }
                return lines(type, xValues, mid, upper, lower);
            }
            case 5000: {
                // Moving averages of the volume, one line per saved period.
                ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
                for (int i = 0; i < p.size(); i++) {
                    // One simple average of the volume per saved period, starting at 5001. Missing
                    // volumes are NaN and reset the window.
                    map.put(type + 1 + i, entries(sma(volume, param(p, i, 5)), xValues));
                }
                return map;
            }
            case 7000: {
                // KDJ: K and D smooth the raw stochastic value, J = 3K - 2D.
                double[] hh = highest(high, param(p, 0, 9));
                double[] ll = lowest(low, param(p, 0, 9));
                int m1 = param(p, 1, 3);
                int m2 = param(p, 2, 3);
                double[] k = nan(n);
                double[] d = nan(n);
                double[] j = nan(n);
                double prevK = 50;
                double prevD = 50;
                for (int i = 0; i < n; i++) {
                    if (Double.isNaN(hh[i]) || Double.isNaN(ll[i])) {
                        continue;
                    }
                    double rsv = hh[i] == ll[i] ? 50 : (close[i] - ll[i]) / (hh[i] - ll[i]) * 100;
                    prevK = ((m1 - 1) * prevK + rsv) / m1;
                    prevD = ((m2 - 1) * prevD + prevK) / m2;
                    k[i] = prevK;
                    d[i] = prevD;
                    j[i] = 3 * prevK - 2 * prevD;
                }
                return lines(type, xValues, k, d, j);
            }
            case 8000: {
                // DMA: DDD is the short minus the long average, AMA the average of DDD.
                double[] shortMa = sma(close, param(p, 0, 10));
                double[] longMa = sma(close, param(p, 1, 50));
                double[] ddd = nan(n);
                for (int i = 0; i < n; i++) {
                    ddd[i] = shortMa[i] - longMa[i];
                }
                // DDD is NaN until the long average exists, so AMA, the average of DDD, starts a
                // further param-2 bars later.
                return lines(type, xValues, ddd, sma(ddd, param(p, 2, 10)));
            }
            case 9000: {
                // RSI (Wilder's smoothing), one line per saved period.
                ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
                // At least one RSI line is produced even with no saved period, using 14. Each
                // saved period becomes its own line.
                for (int l = 0; l < Math.max(1, p.size()); l++) {
                    int period = param(p, l, 14);
                    double[] rsi = nan(n);
                    double gain = 0;
                    double loss = 0;
                    for (int i = 1; i < n; i++) {
                        double change = close[i] - close[i - 1];
                        double up = Math.max(change, 0);
                        double down = Math.max(-change, 0);
                        // The first period changes are averaged by adding each one divided by
                        // period. A value appears from index period, once that average is
                        // complete.
                        if (i <= period) {
                            gain += up / period;
                            loss += down / period;
                        } else {
                            gain = (gain * (period - 1) + up) / period;
                            loss = (loss * (period - 1) + down) / period;
                        }
                        if (i >= period) {
                            rsi[i] = loss == 0 ? 100 : 100 - 100 / (1 + gain / loss);
                        }
                    }
                    map.put(type + 1 + l, entries(rsi, xValues));
                }
                return map;
            }
            case 18000: {
                // CCI: the typical price against its average, in units of the mean deviation.
                int period = param(p, 0, 14);
                double[] tp = new double[n];
                for (int i = 0; i < n; i++) {
                    tp[i] = (high[i] + low[i] + close[i]) / 3;
                }
                double[] avg = sma(tp, period);
                double[] cci = nan(n);
                // Mean absolute deviation of the typical price from the window's average. A flat
                // window, with deviation 0, leaves the slot NaN.
                for (int i = period - 1; i < n; i++) {
                    double dev = 0;
                    for (int j = i - period + 1; j <= i; j++) {
                        dev += Math.abs(tp[j] - avg[i]);
                    }
                    dev /= period;
                    if (dev != 0 && !Double.isNaN(avg[i])) {
                        // For example, typical price 105, average 100 and mean deviation 2 give
                        // 5/0.03 ≈ 166.7.
                        cci[i] = (tp[i] - avg[i]) / (0.015 * dev);
                    }
                }
                return lines(type, xValues, cci);
            }
            case 26000: {
                // Parabolic SAR; the acceleration start, step and maximum are kept in hundredths.
                double start = param(p, 0, 2) / 100.0;
                double step = param(p, 1, 2) / 100.0;
                double max = param(p, 2, 20) / 100.0;
                double[] sar = nan(n);
                if (n > 1) {
                    // The first two closes set the initial direction. The SAR starts at the
                    // opposite extreme of bar 0, and bar 0 itself gets no value.
                    boolean up = close[1] >= close[0];
                    double af = start;
                    double ep = up ? high[0] : low[0];
                    double value = up ? low[0] : high[0];
                    for (int i = 1; i < n; i++) {
                        // Each bar moves the SAR af of the way toward the extreme point.
                        value = value + af * (ep - value);
                        if (up) {
                            // In an uptrend the SAR may not rise above the previous two lows, or
                            // above the single earlier low at bar 1.
                            value = Math.min(value, Math.min(low[i - 1], i > 1 ? low[i - 2] : low[i - 1]));
                            // A low below the SAR reverses the trend. The SAR jumps to the old
                            // extreme point, the extreme resets to this low, and af goes back to
                            // start.
                            if (low[i] < value) {
                                up = false;
                                value = ep;
                                ep = low[i];
                                af = start;
                            } else if (high[i] > ep) {
                                ep = high[i];
                                af = Math.min(max, af + step);
                            }
                        } else {
                            // The downtrend mirror: the SAR may not fall below the previous two
                            // highs.
                            value = Math.max(value, Math.max(high[i - 1], i > 1 ? high[i - 2] : high[i - 1]));
                            if (high[i] > value) {
                                up = true;
                                value = ep;
                                ep = high[i];
                                af = start;
                            } else if (low[i] < ep) {
                                ep = low[i];
                                af = Math.min(max, af + step);
                            }
                        }
                        sar[i] = value;
                    }
                }
                return lines(type, xValues, sar);
            }
            case 23000: {
                // Money flow index: RSI of the typical price weighted by volume.
                int period = param(p, 0, 14);
                double[] mfi = nan(n);
                // The series starts at index period because each bar in the window compares its
                // typical price with the bar before it. Equal typical prices count as neither up
                // nor down flow.
                for (int i = period; i < n; i++) {
                    double up = 0;
                    double down = 0;
                    for (int j = i - period + 1; j <= i; j++) {
                        double tp = (high[j] + low[j] + close[j]) / 3;
                        double prev = (high[j - 1] + low[j - 1] + close[j - 1]) / 3;
                        double flow = tp * volume[j];
                        if (tp > prev) {
                            up += flow;
                        } else if (tp < prev) {
                            down += flow;
                        }
                    }
                    // A window with no down flow gives 100.
                    mfi[i] = down == 0 ? 100 : 100 - 100 / (1 + up / down);
                }
                return lines(type, xValues, mfi);
            }
            case 32000:
                return lines(type, xValues, accumulationDistribution(close, high, low, volume));
            case 34000: {
                // Net volume: volume counted up on a rising close and down on a falling one.
                double[] net = nan(n);
                for (int i = 1; i < n; i++) {
                    // signum gives 1, -1 or 0, so an unchanged close contributes 0. Each bar
                    // stands alone and is not accumulated.
                    net[i] = Math.signum(close[i] - close[i - 1]) * volume[i];
                }
                return lines(type, xValues, net);
            }
            case 36000: {
                // True strength index: double-smoothed momentum over double-smoothed absolute momentum.
                double[] m = nan(n);
                double[] a = nan(n);
                for (int i = 1; i < n; i++) {
                    m[i] = close[i] - close[i - 1];
                    a[i] = Math.abs(m[i]);
                }
                int longP = param(p, 0, 25);
                int shortP = param(p, 1, 13);
                // Momentum and its absolute value are each smoothed by the long then the short
                // EMA. Both start at bar 1, since bar 0 has no change.
                double[] num = ema(ema(m, longP), shortP);
                double[] den = ema(ema(a, longP), shortP);
                double[] tsi = nan(n);
                for (int i = 0; i < n; i++) {
                    // A zero smoothed absolute momentum leaves the slot NaN.
                    if (!Double.isNaN(num[i]) && den[i] != 0) {
                        tsi[i] = num[i] / den[i] * 100;
                    }
                }
                return lines(type, xValues, tsi, ema(tsi, param(p, 2, 13)));
            }
            case 39000: {
                // Percentage price oscillator.
                double[] fast = ema(close, param(p, 0, 12));
                double[] slow = ema(close, param(p, 1, 26));
                double[] ppo = nan(n);
                for (int i = 0; i < n; i++) {
                    // A zero slow average leaves the slot NaN. The result is the gap between the
                    // averages as a percent of the slow one.
                    if (slow[i] != 0) {
                        ppo[i] = (fast[i] - slow[i]) / slow[i] * 100;
                    }
                }
                return lines(type, xValues, ppo);
            }
            case 40000: {
                // Vortex indicator: +VI and -VI.
                int period = param(p, 0, 14);
                double[] tr = trueRange(close, high, low);
                double[] plus = nan(n);
                double[] minus = nan(n);
                // The series starts at index period because each bar also reads the previous bar's
                // high and low.
                for (int i = period; i < n; i++) {
                    double vp = 0;
                    double vm = 0;
                    double trSum = 0;
                    for (int j = i - period + 1; j <= i; j++) {
                        vp += Math.abs(high[j] - low[j - 1]);
                        vm += Math.abs(low[j] - high[j - 1]);
                        trSum += tr[j];
                    }
                    if (trSum != 0) {
                        // A window whose true ranges sum to 0 leaves both lines NaN.
                        plus[i] = vp / trSum;
                        minus[i] = vm / trSum;
                    }
                }
                return lines(type, xValues, plus, minus);
            }
            case 44000: {
                int period = param(p, 0, 10);
                double[] mom = nan(n);
                // Momentum is the close minus the close period bars earlier, defined from index
                // period.
                for (int i = period; i < n; i++) {
                    mom[i] = close[i] - close[i - period];
                }
                return lines(type, xValues, mom);
            }
            case 45000: {
                // Williams alligator: jaw, teeth and lips, smoothed median prices drawn ahead.
                double[] median = new double[n];
                for (int i = 0; i < n; i++) {
                    median[i] = (high[i] + low[i]) / 2;
                }
                ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
                // Jaw, teeth and lips each take a length and a forward shift: defaults 13/8, 8/5
                // and 5/3. The shifted values reach past the last bar at extrapolated x.
                map.put(type + 1, shifted(sma(median, param(p, 0, 13)), xValues, param(p, 1, 8)));
                map.put(type + 2, shifted(sma(median, param(p, 2, 8)), xValues, param(p, 3, 5)));
                map.put(type + 3, shifted(sma(median, param(p, 4, 5)), xValues, param(p, 5, 3)));
                return map;
            }
            case 46000: {
                // Bollinger band width.
                int period = param(p, 0, 20);
                // The width is a plain multiple here (default 2), as in calculatePercentB.
                double width = param(p, 1, 2);
                double[] mid = sma(close, period);
                double[] sd = stdDev(close, period);
                double[] bbw = nan(n);
                for (int i = 0; i < n; i++) {
                    if (mid[i] != 0) {
                        // For example, mid 100, sd 2 and width 2 give 0.08. A zero mid leaves NaN.
                        bbw[i] = 2 * width * sd[i] / mid[i];
                    }
                }
                return lines(type, xValues, bbw);
            }
            case 57000: {
                // Relative volume: volume over its average.
                double[] avg = sma(volume, param(p, 0, 20));
                double[] rvol = nan(n);
                for (int i = 0; i < n; i++) {
                    if (avg[i] != 0) {
                        // Volume divided by its simple average. A zero average leaves NaN, and
                        // bars before the window fills stay NaN.
                        rvol[i] = volume[i] / avg[i];
                    }
                }
                return lines(type, xValues, rvol);
            }
            default:
                return null;
        }
    }

    // ---- indicators the chart merge handler computes by type ----

    private static double[] wilder(double[] src, int period) {
        // This is the seeded average with k = 1/period, that is new = old + (value - old)/period.
        return seededAverage(src, period, 1.0 / period);
    }

    /**
     * Linear weights 1 to period, with the newest bar heaviest, and any NaN in the window leaves
     * the slot NaN. For example, period 3 on 1, 2, 3 gives (1 + 4 + 9)/6 ≈ 2.33.
     */
    private static double[] wma(double[] src, int period) {
        double[] out = nan(src.length);
        double weights = period * (period + 1) / 2.0;
        for (int i = period - 1; i < src.length; i++) {
            double sum = 0;
            boolean valid = true;
            for (int j = 0; j < period; j++) {
                double v = src[i - period + 1 + j];
                if (Double.isNaN(v)) {
                    valid = false;
                    break;
                }
                sum += v * (j + 1);
            }
            if (valid) {
                out[i] = sum / weights;
            }
        }
        return out;
    }

    /** +DI, -DI and ADX (Wilder) of the period. */
    private static double[][] directional(double[] close, double[] high, double[] low, int period, int adxPeriod) {
        int n = close.length;
        double[] plusDm = nan(n);
        double[] minusDm = nan(n);
        double[] tr = nan(n);
        double[] fullTr = trueRange(close, high, low);
        for (int i = 1; i < n; i++) {
            // Only the larger of the up move and the down move counts, and only when positive. A
            // tie counts for neither.
            double up = high[i] - high[i - 1];
            double down = low[i - 1] - low[i];
            plusDm[i] = up > down && up > 0 ? up : 0;
            minusDm[i] = down > up && down > 0 ? down : 0;
            // tr is copied only from bar 1, leaving bar 0 NaN, so all three Wilder averages seed
            // from the same bars.
            tr[i] = fullTr[i];
        }
        double[] atr = wilder(tr, period);
        double[] plus = wilder(plusDm, period);
        double[] minus = wilder(minusDm, period);
        double[] plusDi = nan(n);
        double[] minusDi = nan(n);
        double[] dx = nan(n);
        for (int i = 0; i < n; i++) {
            if (Double.isNaN(atr[i]) || atr[i] == 0) {
                continue;
            }
            plusDi[i] = plus[i] / atr[i] * 100;
            minusDi[i] = minus[i] / atr[i] * 100;
            double sum = plusDi[i] + minusDi[i];
            // DX is the spread of the two DI lines as a percent of their sum, and 0 when both are
            // 0.
            dx[i] = sum == 0 ? 0 : Math.abs(plusDi[i] - minusDi[i]) / sum * 100;
        }
        // ADX smooths DX over its own period. DX starts at index period, so ADX starts at period +
        // adxPeriod - 1, which is 27 with 14 and 14.
        return new double[][]{plusDi, minusDi, wilder(dx, adxPeriod)};
    }

    /**
     * Heikin-Ashi candles of the bars: close the mean of the bar's four prices, open the mean of
     * the previous candle's open and close, high and low over both.
     */
    public static List<CandleEntry> buildCandleEntries(List<Double> closes, List<Double> opens, List<Double> highs, List<Double> lows, List<Float> xValues) {
        List<CandleEntry> list = new ArrayList<>();
        int n = size(closes, xValues);
        // Missing opens, highs or lows give an empty list.
        if (opens == null || highs == null || lows == null) {
            return list;
        }
        // The bar count is clipped again to the shortest of all five lists.
        n = Math.min(n, Math.min(opens.size(), Math.min(highs.size(), lows.size())));
        double[] close = values(closes, n);
        double[] open = values(opens, n);
        double[] high = values(highs, n);
        double[] low = values(lows, n);
        double prevOpen = Double.NaN;
        double prevClose = Double.NaN;
        for (int i = 0; i < n; i++) {
            double haClose = (open[i] + high[i] + low[i] + close[i]) / 4;
            // The first candle has no earlier candle, so its open is the midpoint of its own open
            // and close. For example, a bar with open 10, high 12, low 9 and close 11 gives close
            // 10.5 and open 10.5.
            double haOpen = Double.isNaN(prevOpen) ? (open[i] + close[i]) / 2 : (prevOpen + prevClose) / 2;
            double haHigh = Math.max(high[i], Math.max(haOpen, haClose));
            double haLow = Math.min(low[i], Math.min(haOpen, haClose));
            // CandleEntry takes x, shadow high, shadow low, open and close, in that order.
            list.add(new CandleEntry(xValues.get(i), (float) haHigh, (float) haLow, (float) haOpen, (float) haClose));
            prevOpen = haOpen;
            prevClose = haClose;
        }
        return list;
    }

    /**
     * TD sequential: the count of consecutive closes below (buy setup, 54001, drawn under the
     * low) or above (sell setup, 54002, drawn over the high) the close four bars earlier, one to
     * nine; each entry's data is its count.
     */
    public static ArrayMap<Integer, List<Entry>> computeIndicator54000(List<Double> opens, List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        double[] high = values(highs, n);
        double[] low = values(lows, n);
        List<Entry> buy = new ArrayList<>();
        List<Entry> sell = new ArrayList<>();
        int buyCount = 0;
        int sellCount = 0;
        for (int i = 4; i < n; i++) {
            // A count grows while the close stays below the close four bars back and wraps from 9
            // to 1 through count % 9 + 1; a break resets it to 0. Buy and sell counts run
            // independently, and an equal close resets both.
            buyCount = close[i] < close[i - 4] ? buyCount % 9 + 1 : 0;
            sellCount = close[i] > close[i - 4] ? sellCount % 9 + 1 : 0;
            if (buyCount > 0) {
                // Entries start at index 4, the first bar with a close four bars back.
                buy.add(new Entry(xValues.get(i), (float) low[i], buyCount));
            }
            if (sellCount > 0) {
                sell.add(new Entry(xValues.get(i), (float) high[i], sellCount));
            }
        }
        ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
        map.put(54001, buy);
        map.put(54002, sell);
        return map;
    }

    /**
     * Keltner channel: the exponential average of the close (middle) and the bands the given
     * multiple of the average true range above and below it.
     */
    public static ArrayMap<Integer, List<Entry>> computeIndicator13000(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        List<Integer> p = IndicatorHelper.getParams(13000);
        // The middle EMA starts at the first close, but the Wilder ATR appears only after param-1
        // bars. The bands therefore begin later than the middle line.
        double[] mid = ema(close, param(p, 0, 20));
        double[] atr = wilder(trueRange(close, values(highs, n), values(lows, n)), param(p, 1, 10));
        // The multiple is a whole number from the int params, default 2.
        double multiple = param(p, 2, 2);
        double[] upper = nan(n);
        double[] lower = nan(n);
        for (int i = 0; i < n; i++) {
            upper[i] = mid[i] + multiple * atr[i];
            lower[i] = mid[i] - multiple * atr[i];
        }
        return lines(13000, xValues, mid, upper, lower);
    }

    /**
     * Pivot points of the closes: from the highest and lowest close of the previous period bars
     * and the previous close, the pivot, the first resistance and support and the second ones.
     */
    public static ArrayMap<Integer, List<Entry>> computeIndicator27000(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        int period = param(IndicatorHelper.getParams(27000), 0, 20);
        double[][] levels = new double[5][];
        for (int k = 0; k < 5; k++) {
            levels[k] = nan(n);
        }
        for (int i = 1; i < n; i++) {
            double hh = Double.NEGATIVE_INFINITY;
            double ll = Double.POSITIVE_INFINITY;
            // The window is up to period closes before bar i, excluding i. Bar 0 has no levels,
            // and early bars use a shorter window.
            for (int j = Math.max(0, i - period); j < i; j++) {
                hh = Math.max(hh, close[j]);
                ll = Math.min(ll, close[j]);
            }
            double pivot = (hh + ll + close[i - 1]) / 3;
            levels[0][i] = pivot;
            // R1 = 2P - lowest and S1 = 2P - highest, with R2 and S2 one full range from P. For
            // example, high 12, low 8 and previous close 10 give P 10, R1 12, S1 8, R2 14 and S2
            // 6.
            levels[1][i] = 2 * pivot - ll;
            levels[2][i] = 2 * pivot - hh;
            levels[3][i] = pivot + (hh - ll);
            levels[4][i] = pivot - (hh - ll);
        }
        return lines(27000, xValues, levels);
    }

    /**
     * VWAP bands: the volume-weighted average of the typical price since the start of each
     * trading day (in the chart's zone, from the candles' dates), and the bands the given
     * hundredths of its volume-weighted deviation above and below it.
     */
    public static ArrayMap<Integer, List<Entry>> computeIndicator890(List<Double> closes, List<Double> highs, List<Double> lows, List<Double> volumes,
                                                                     List<CandleEntry> candles, TimeZone timeZone, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        double[] high = values(highs, n);
        double[] low = values(lows, n);
        double[] volume = values(volumes, n);
        // The band width is in hundredths, so the default 100 means one deviation.
        double width = param(IndicatorHelper.getParams(890), 0, 100) / 100.0;
        Calendar calendar = Calendar.getInstance(timeZone == null ? TimeZone.getDefault() : timeZone);
        double[] vwap = nan(n);
        double[] upper = nan(n);
        double[] lower = nan(n);
        double sumPv = 0;
        double sumV = 0;
        double sumP2v = 0;
        int lastDay = Integer.MIN_VALUE;
        for (int i = 0; i < n; i++) {
            // A candle without a ChartExport date keeps the current day's sums, so such a bar
            // joins the running day.
            Object data = candles != null && i < candles.size() ? candles.get(i).getData() : null;
            if (data instanceof ChartExport && ((ChartExport) data).getDate() != null) {
                calendar.setTime(((ChartExport) data).getDate());
                // Year·1000 plus day of year is different for each calendar day in the zone, so
                // any change of day resets all three sums.
                int day = calendar.get(Calendar.YEAR) * 1000 + calendar.get(Calendar.DAY_OF_YEAR);
                if (day != lastDay) {
                    lastDay = day;
                    sumPv = 0;
                    sumV = 0;
                    sumP2v = 0;
                }
            }
            double typical = (high[i] + low[i] + close[i]) / 3;
            double v = Double.isNaN(volume[i]) ? 0 : volume[i];
            sumPv += typical * v;
            sumV += v;
            sumP2v += typical * typical * v;
            // Until some volume arrives in the day, the slots stay NaN.
            if (sumV > 0) {
                vwap[i] = sumPv / sumV;
                // The volume-weighted variance is the mean of p² minus vwap², clamped at 0 so a
                // small negative from rounding does not reach sqrt.
                double deviation = Math.sqrt(Math.max(0, sumP2v / sumV - vwap[i] * vwap[i]));
                upper[i] = vwap[i] + width * deviation;
                lower[i] = vwap[i] - width * deviation;
            }
        }
        return lines(890, xValues, vwap, upper, lower);
    }

    /**
     * The bars of the volume profile (80000): one entry per bar, x its position, y its volume and
     * its data the bar's price range {low, high}; the profile view sums them by price level.
     */
    public static ArrayMap<Integer, List<Entry>> computeIndicator80000(List<Double> highs, List<Double> lows, List<Double> volumes, int dataType, List<Float> xValues) {
        // The bar count follows the highs here, not the closes.
        int n = size(highs, xValues);
        double[] high = values(highs, n);
        double[] low = values(lows, n);
        double[] volume = values(volumes, n);
        List<Entry> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            if (Double.isNaN(high[i]) || Double.isNaN(low[i]) || Double.isNaN(volume[i])) {
                continue;
            }
            // For example, a bar from 9.5 to 10.2 with volume 3000 gives y 3000 and data {9.5,
            // 10.2}.
            list.add(new Entry(xValues.get(i), (float) volume[i], new float[]{(float) low[i], (float) high[i]}));
        }
        ArrayMap<Integer, List<Entry>> map = new ArrayMap<>();
        map.put(80000, list);
        return map;
    }

    /**
     * TTM squeeze momentum, as bars: the close's distance from the mean of the period's middle
     * price and its simple average, smoothed by a linear regression over the period.
     */
    public static List<BarEntry> computeIndicator55000(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        int period = param(IndicatorHelper.getParams(55000), 0, 20);
        double[] hh = highest(values(highs, n), period);
        double[] ll = lowest(values(lows, n), period);
        double[] avg = sma(close, period);
        double[] delta = nan(n);
        for (int i = 0; i < n; i++) {
            // Delta is NaN until both the range and the sma windows are full.
            delta[i] = close[i] - ((hh[i] + ll[i]) / 2 + avg[i]) / 2;
        }
        double[] momentum = nan(n);
        for (int i = period - 1; i < n; i++) {
            double sx = 0;
            double sy = 0;
            double sxy = 0;
            double sxx = 0;
            boolean valid = true;
            // The regression runs over x = 0 to period-1 on the last period deltas. A window
            // holding any NaN is skipped.
            for (int j = 0; j < period; j++) {
                double y = delta[i - period + 1 + j];
                if (Double.isNaN(y)) {
                    valid = false;
                    break;
                }
                sx += j;
                sy += y;
                sxy += j * y;
                sxx += j * j;
            }
            if (!valid) {
                continue;
            }
            double slope = (period * sxy - sx * sy) / (period * sxx - sx * sx);
            double intercept = (sy - slope * sx) / period;
            // The momentum is the fitted value at the newest point, x = period-1. For example,
            // deltas 1, 2, 3 over period 3 give slope 1 and intercept 1, so the momentum is 3.
            momentum[i] = intercept + slope * (period - 1);
        }
        return bars(momentum, xValues);
    }

    /** Rate of change of the close in percent (12001) and its simple average (12002). */
    public static ArrayMap<Integer, List<Entry>> computeIndicator12000(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        List<Integer> p = IndicatorHelper.getParams(12000);
        double[] roc = rateOfChange(values(closes, n), param(p, 0, 12));
        return lines(12000, xValues, roc, sma(roc, param(p, 1, 6)));
    }

    /** Aroon up and down of the closes: how recent the period's highest and lowest close is. */
    public static ArrayMap<Integer, List<Entry>> computeIndicator15000(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        int period = param(IndicatorHelper.getParams(15000), 0, 25);
        double[] up = nan(n);
        double[] down = nan(n);
        // The window holds period+1 closes, from i-period to i.
        for (int i = period; i < n; i++) {
            int highIndex = i;
            int lowIndex = i;
            for (int j = i - period; j <= i; j++) {
                // The >= and <= keep the latest index among equal extremes, so a repeated high or
                // low counts as recent.
                if (close[j] >= close[highIndex]) {
                    highIndex = j;
                }
                if (close[j] <= close[lowIndex]) {
                    lowIndex = j;
                }
            }
            // The result is 100 when the extreme is the current bar and 0 when it is period bars
            // back. For example, period 25 with the high 5 bars ago gives 80.
            up[i] = (period - (i - highIndex)) * 100.0 / period;
            down[i] = (period - (i - lowIndex)) * 100.0 / period;
        }
        return lines(15000, xValues, up, down);
    }

    /** Average directional index (Wilder). */
    public static ArrayMap<Integer, List<Entry>> computeIndicator16000(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        List<Integer> p = IndicatorHelper.getParams(16000);
        int period = param(p, 0, 14);
        // The ADX period defaults to the DI period when param 1 is not saved.
        double[][] dmi = directional(values(closes, n), values(highs, n), values(lows, n), period, param(p, 1, period));
        return lines(16000, xValues, dmi[2]);
    }

    /** Average true range (Wilder). */
    public static ArrayMap<Integer, List<Entry>> computeIndicator17000(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] tr = trueRange(values(closes, n), values(highs, n), values(lows, n));
        // The Wilder average of the true range seeds with the plain mean of the first period bars.
        return lines(17000, xValues, wilder(tr, param(IndicatorHelper.getParams(17000), 0, 14)));
    }

    /** Williams %R: where the close sits below the period's highest high, from 0 to -100. */
    public static ArrayMap<Integer, List<Entry>> computeIndicator70000(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] k = stochK(values(closes, n), values(highs, n), values(lows, n), param(IndicatorHelper.getParams(70000), 0, 14));
        double[] wr = nan(n);
        for (int i = 0; i < n; i++) {
            // This is %K minus 100, so a close at the high gives 0, a close at the low gives -100,
            // and a flat range gives -50.
            wr[i] = k[i] - 100;
        }
        return lines(70000, xValues, wr);
    }

    /** Coppock curve: weighted average of the sum of a long and a short rate of change. */
    public static ArrayMap<Integer, List<Entry>> computeIndicator19000(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        List<Integer> p = IndicatorHelper.getParams(19000);
        double[] longRoc = rateOfChange(close, param(p, 0, 14));
        double[] shortRoc = rateOfChange(close, param(p, 1, 11));
        double[] sum = nan(n);
        for (int i = 0; i < n; i++) {
            // The sum is NaN until the longer ROC exists, and wma skips any window that still
            // holds NaN.
            sum[i] = longRoc[i] + shortRoc[i];
        }
        return lines(19000, xValues, wma(sum, param(p, 2, 10)));
    }

    /** Detrended price oscillator: the close half a period plus one back minus the average. */
    public static ArrayMap<Integer, List<Entry>> computeIndicator20000(List<Double> closes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        int period = param(IndicatorHelper.getParams(20000), 0, 20);
        double[] avg = sma(close, period);
        // Integer division applies, so period 20 gives a shift of 11.
        int shift = period / 2 + 1;
        double[] dpo = nan(n);
        for (int i = shift; i < n; i++) {
            // Each slot compares the close shift bars back with the current average, and stays NaN
            // until the average exists.
            dpo[i] = close[i - shift] - avg[i];
        }
        return lines(20000, xValues, dpo);
    }

    /** Ultimate oscillator: weighted buying pressure over true range of three periods. */
    public static ArrayMap<Integer, List<Entry>> computeIndicator21000(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        double[] high = values(highs, n);
        double[] low = values(lows, n);
        List<Integer> p = IndicatorHelper.getParams(21000);
        int[] periods = {param(p, 0, 7), param(p, 1, 14), param(p, 2, 28)};
        double[] bp = nan(n);
        double[] tr = nan(n);
        // Buying pressure and true range are measured against the previous close, so bar 0 has
        // neither.
        for (int i = 1; i < n; i++) {
            double trueLow = Math.min(low[i], close[i - 1]);
            bp[i] = close[i] - trueLow;
            tr[i] = Math.max(high[i], close[i - 1]) - trueLow;
        }
        double[] uo = nan(n);
        // The series starts at index periods[2], which is 28 by default.
        for (int i = periods[2]; i < n; i++) {
            double[] avg = new double[3];
            boolean valid = true;
            for (int k = 0; k < 3; k++) {
                double b = 0;
                double t = 0;
                for (int j = i - periods[k] + 1; j <= i; j++) {
                    b += bp[j];
                    t += tr[j];
                }
                if (t == 0) {
                    valid = false;
                    break;
                }
                avg[k] = b / t;
            }
            if (valid) {
                // Weights 4, 2 and 1 over their sum of 7, with the shortest period heaviest. A
                // window with zero total range leaves the slot NaN.
                uo[i] = 100 * (4 * avg[0] + 2 * avg[1] + avg[2]) / 7;
            }
        }
        return lines(21000, xValues, uo);
    }

    /** On-balance volume: the volume added on a rising close and taken off on a falling one. */
    public static ArrayMap<Integer, List<Entry>> computeIndicator29000(List<Double> closes, List<Double> volumes, List<Float> xValues) {
        int n = size(closes, xValues);
        double[] close = values(closes, n);
        double[] volume = values(volumes, n);
        double[] obv = nan(n);
        double total = 0;
        for (int i = 0; i < n; i++) {
            // OBV starts at 0 on bar 0. A missing volume leaves the total unchanged.
            if (i > 0 && !Double.isNaN(volume[i])) {
                total += Math.signum(close[i] - close[i - 1]) * volume[i];
            }
            obv[i] = total;
        }
        return lines(29000, xValues, obv);
    }

    /** Directional movement index: +DI, -DI and ADX. */
    public static ArrayMap<Integer, List<Entry>> computeIndicator25000(List<Double> closes, List<Double> highs, List<Double> lows, List<Float> xValues) {
        int n = size(closes, xValues);
        List<Integer> p = IndicatorHelper.getParams(25000);
        int period = param(p, 0, 14);
        double[][] dmi = directional(values(closes, n), values(highs, n), values(lows, n), period, param(p, 1, period));
        return lines(25000, xValues, dmi[0], dmi[1], dmi[2]);
    }

    /** Rate of change of the volume in percent over the period. */
    public static ArrayMap<Integer, List<Entry>> computeIndicator56000(List<Double> volumes, List<Float> xValues) {
        int n = size(volumes, xValues);
        // Percent change of the volume over the saved period (default 14). A zero base leaves NaN.
        return lines(56000, xValues, rateOfChange(values(volumes, n), param(IndicatorHelper.getParams(56000), 0, 14)));
    }

    /**
     * The MACD histogram (6003) of the closes, as bars (the replay chart's sub chart).
     */
    public static List<BarEntry> calculateMacdBar(List<Double> closes, List<Float> xValues) {
        // Goes through computeBars with only the closes, since the histogram needs no other
        // series.
        return computeBars(6003, closes, null, null, null, null, xValues);
    }

    /**
     * The RSI lines (9000) of the closes, one a saved period (the replay chart's sub chart).
     */
    public static ArrayMap<Integer, List<Entry>> calculateRsi(List<Double> closes, List<Float> xValues) {
        // Case 9000 reads only the closes, so the other lists can be null and simply become NaN
        // arrays.
        return computeIndicator(9000, closes, null, null, null, null, xValues);
    }

    /**
     * Bars of an indicator that has no built-in class, by type; null for a type it does not know.
     */
    public static List<BarEntry> computeBars(int type, List<Double> closes, List<Double> highs, List<Double> lows,
                                             List<Double> volumes, List<Double> opens, List<Float> xValues) {
        int n = size(closes, xValues);
        if (type == 6003) {
            // The MACD histogram: twice the distance of the MACD line from its signal line.
            return bars(macdSeries(values(closes, n), IndicatorHelper.getParams(6000))[2], xValues);
        }
        if (type == 53000) {
            // Awesome oscillator: 5-bar minus 34-bar average of the median price.
            double[] high = values(highs, n);
            double[] low = values(lows, n);
            double[] median = new double[n];
            for (int i = 0; i < n; i++) {
                median[i] = (high[i] + low[i]) / 2;
            }
            // The window lengths are fixed at 5 and 34, and no saved params are read.
            double[] fast = sma(median, 5);
            double[] slow = sma(median, 34);
            double[] ao = new double[n];
            for (int i = 0; i < n; i++) {
                ao[i] = fast[i] - slow[i];
            }
            return bars(ao, xValues);
        }
        // Any other type goes through computeIndicator, and its lines are flattened into one bar
        // list in map order. A type with several lines therefore gives several bars at the same x.
        ArrayMap<Integer, List<Entry>> map = computeIndicator(type, closes, highs, lows, volumes, opens, xValues);
        if (map == null) {
            return null;
        }
        List<BarEntry> list = new ArrayList<>();
        for (int i = 0; i < map.size(); i++) {
            for (Entry e : map.valueAt(i)) {
                list.add(new BarEntry(e.getX(), e.getY()));
            }
        }
        return list;
    }
}
