package com.talvidor.financechats.indicator2;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.data.Entry;

import java.util.List;

/**
 * A technical indicator that computes its lines from the bars of a chart: closes, highs, lows,
 * volumes, opens (or previous closes) and the x position of each bar.
 */
public interface Indicator {
    String[] getLabels();

    void reset();

    void updateLabels(List<Integer> params);

    ArrayMap<Integer, List<Entry>> computeEntries(List<Double> closes, List<Double> highs, List<Double> lows,
                                                  List<Double> volumes, List<Double> opens, List<Float> xValues);

    List<BarEntry> computeBars(List<Double> closes, List<Double> highs, List<Double> lows,
                               List<Double> volumes, List<Double> opens, List<Float> xValues);

    String[] getColorKeys();

    int[] getColors();

    String getName();

    String getTitle();

    String getSubtitle();

    String getDescription();
}
