/*
 * Computes indicator lines through IndicatorCalculator and writes a formatted value text into each
 * entry's data before returning the same map. Each public method takes the bar series and a label
 * array, gets the calculator's map of line id to entries, and passes it to the private label step,
 * which changes the entries in place. The Elliott wave bars and the KST lines use fixed templates
 * instead of caller labels. Nothing is kept between calls.
 */
package com.talvidor.financechats.indicator;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;
import java.util.Locale;

/**
 * Builds the same lines as IndicatorCalculator, with the value text of each point attached to its
 * entry: the line's label template (labels[1] for the first line, "MACD:%s" say) filled with the
 * value.
 */
public class IndicatorEntryBuilder {

    /**
     * Fills each entry's data from its line's template and returns the same map; a null map comes
     * back as null, and null labels leave every entry as it was.
     */
    private static ArrayMap<Integer, List<Entry>> label(ArrayMap<Integer, List<Entry>> lines, String[] labels) {
        if (lines == null || labels == null) {
            return lines;
        }
        // ArrayMap keeps its keys ordered by hash code, which for an Integer key is the id itself,
        // so index i walks the lines in rising id order.
        for (int i = 0; i < lines.size(); i++) {
            // Slot 0 of labels is never used as a template, so the first line takes labels[1], the
            // second labels[2], and so on.
            int slot = i + 1;
            // Lines with no template (array too short or a null slot) keep whatever data they
            // already had, and the loop goes on to the next line.
            if (slot >= labels.length || labels[slot] == null) {
                continue;
            }
            List<Entry> entries = lines.valueAt(i);
            if (entries == null) {
                continue;
            }
            for (Entry entry : entries) {
                // The value is rounded to two decimals first and then put into the template's %s,
                // so y = 1.236 under "MACD:%s" gives "MACD:1.24"; Locale.US keeps the decimal
                // point a dot on every device, and a template without %s is stored unchanged.
                entry.setData(String.format(Locale.US, labels[slot], String.format(Locale.US, "%.2f", entry.getY())));
            }
        }
        return lines;
    }

    public static ArrayMap<Integer, List<Entry>> movingAverageEntries(List<Double> closes, List<Float> xValues, String[] labels,
                                                                      String[] fetchedLabels, String indexKey) {
        // Labels fetched with the data take the place of the local ones when present.
        String[] use = fetchedLabels != null && fetchedLabels.length > 0 ? fetchedLabels : labels;
        // An empty fetched array counts as absent, so the local labels are used.
        return label(IndicatorCalculator.movingAverage(closes, xValues), use);
    }

    public static ArrayMap<Integer, List<Entry>> macdEntries(List<Double> closes, List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.macd(closes, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> fastStochasticEntries(List<Double> closes, List<Double> highs, List<Double> lows,
                                                                       List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.fastStochastic(closes, highs, lows, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> ichimokuEntries(List<Double> closes, List<Double> highs, List<Double> lows,
                                                                 List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.ichimoku(closes, highs, lows, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> elderForceEntries(List<Double> closes, List<Double> volumes, List<Float> xValues,
                                                                   String[] labels) {
        return label(IndicatorCalculator.elderForceIndex(closes, volumes, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> chaikinEntries(List<Double> closes, List<Double> highs, List<Double> lows,
                                                                List<Double> volumes, List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.chaikinOscillator(closes, highs, lows, volumes, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> donchianEntries(List<Double> closes, List<Double> highs, List<Double> lows,
                                                                 List<Double> volumes, List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.donchianChannel(closes, highs, lows, volumes, xValues), labels);
    }

    /**
     * Each bar's text comes from the fixed "EWO:%.2f" template rather than a label array, so y =
     * -0.5 gives "EWO:-0.50".
     */
    public static List<BarEntry> elliottWaveBarEntries(List<Double> closes, List<Float> xValues) {
        List<BarEntry> bars = IndicatorCalculator.elliottWaveBars(closes, xValues);
        // The loop changes the bars in the list the calculator returned, and that same list is
        // returned.
        for (BarEntry bar : bars) {
            bar.setData(String.format(Locale.US, "EWO:%.2f", bar.getY()));
        }
        return bars;
    }

    public static ArrayMap<Integer, List<Entry>> envelopeEntries(List<Double> closes, List<Double> highs, List<Double> lows,
                                                                 List<Float> xValues, List<Double> preCloses, boolean fromPreClose,
                                                                 String[] labels) {
        // fromPreClose and preCloses go straight to the calculator, which chooses the reference
        // price; only the returned lines are labelled here.
        return label(IndicatorCalculator.envelope(closes, highs, lows, xValues, preCloses, fromPreClose), labels);
    }

    public static ArrayMap<Integer, List<Entry>> fibonacciEntries(List<Double> closes, List<Double> highs, List<Double> lows,
                                                                  List<Double> preCloses, List<Float> xValues, boolean fromPreClose,
                                                                  String[] labels) {
        return label(IndicatorCalculator.fibonacciLevels(closes, highs, lows, preCloses, xValues, fromPreClose), labels);
    }

    /**
     * KST lines with the fixed templates "KST:%s" and "KSTRMA:%s".
     */
    public static ArrayMap<Integer, List<Entry>> knowSureThingEntries(List<Double> closes, List<Float> xValues) {
        // In the fixed array, "KST" sits in the unused slot 0, so the first line gets "KST:%s" and
        // the second "KSTRMA:%s"; any further line would get no text.
        return label(IndicatorCalculator.knowSureThing(closes, xValues, 60000), new String[]{"KST", "KST:%s", "KSTRMA:%s"});
    }

    /**
     * The build* methods below work the same way as the methods above and differ only in their
     * names.
     */
    public static ArrayMap<Integer, List<Entry>> buildPercentB(List<Double> closes, List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.calculatePercentB(closes, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> buildSlowKd(List<Double> closes, List<Double> highs, List<Double> lows,
                                                             List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.calculateSlowKd(closes, highs, lows, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> buildSmi(List<Double> closes, List<Double> highs, List<Double> lows,
                                                          List<Double> opens, List<Float> xValues, String[] labels) {
        // The opens go to the calculator with the other series; labelling doesn't depend on which
        // series were given.
        return label(IndicatorCalculator.calculateSmi(closes, highs, lows, opens, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> buildStdv(List<Double> closes, List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.calculateStdv(closes, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> buildStoch(List<Double> closes, List<Double> highs, List<Double> lows,
                                                            List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.calculateStoch(closes, highs, lows, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> buildStochRsi(List<Double> closes, List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.calculateStochRsi(closes, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> buildSuperTrend(List<Double> closes, List<Double> highs, List<Double> lows,
                                                                 List<Float> xValues, String[] labels) {
        return label(IndicatorCalculator.calculateSuperTrend(closes, highs, lows, xValues), labels);
    }

    public static ArrayMap<Integer, List<Entry>> buildTrix(List<Double> closes, List<Double> highs, List<Double> lows,
                                                           List<Double> opens, List<Float> xValues, String[] labels) {
        // Like SMI, TRIX takes opens as well as closes, highs and lows, and its lines are labelled
        // from the caller's array.
        return label(IndicatorCalculator.calculateTrix(closes, highs, lows, opens, xValues), labels);
    }
}
