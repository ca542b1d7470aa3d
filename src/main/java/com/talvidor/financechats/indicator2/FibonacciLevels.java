/*
 * Fibonacci levels indicator with one default param of 100, drawn as seven lines. setParams builds
 * eight labels: a title plus one pattern for each of the first seven default labels. The calculate
 * methods pass close, high, low, previous-close and x-value series to
 * IndicatorCalculator.fibonacciLevels with a boolean flag. The flag is false for calculate and
 * calculateWithLabels and true for calculateAlternate.
 */
package com.talvidor.financechats.indicator2;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.common.ChartStyle;
import com.talvidor.financechats.common.IndicatorConstants;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.indicator.IndicatorCalculator;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorDataSet;
import com.talvidor.financechats.indicator.IndicatorEntryBuilder;

import java.util.Arrays;
import java.util.List;

public class FibonacciLevels extends BaseIndicator {
    protected FibonacciLevels() {
        super(50000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return IndicatorConstants.IntList.listOf(
                100
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.FIB_LV_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        String[] defaultLabels = getDefaultLabels();
        // Null or empty params return early and keep the current labels.
        if (indicatorParams == null || indicatorParams.size() <= 0) {
            return;
        }
        // Index 0 holds the title, e.g. param 100 gives "FibLV(100)". Indexes 1 to 7 hold default
        // labels 0 to 6, each followed by ":%s", so getDefaultLabels must supply at least seven
        // names.
        labels = new String[8];
        labels[0] = "FibLV" + String.format("(%s)", indicatorParams.get(0));
        labels[1] = defaultLabels[0] + ":%s";
        labels[2] = defaultLabels[1] + ":%s";
        labels[3] = defaultLabels[2] + ":%s";
        labels[4] = defaultLabels[3] + ":%s";
        labels[5] = defaultLabels[4] + ":%s";
        labels[6] = defaultLabels[5] + ":%s";
        labels[7] = defaultLabels[6] + ":%s";
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        // The data set is created once with seven lines and reused; pollTask runs on each call.
        if (dataSet == null) {
            ChartStyle.ColorPalette colorPalette = ChartSettings.getInstance().getColorPalette();
            dataSet = new IndicatorDataSet(indicatorType, 1, colorPalette.indicatorColor);
            dataSet.setLineCount(7);
        }
        pollTask();
        return dataSet;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        // Volumes are not used, and the false flag selects the main path.
        return IndicatorCalculator.fibonacciLevels(closePrices, highPrices, lowPrices, preClosePrices, xValues,false);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateAlternate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> preClosePrices, List<Float> xValues) {
        // Takes the same inputs as calculate, with the flag set to true.
        return IndicatorCalculator.fibonacciLevels(closePrices, highPrices, lowPrices, preClosePrices, xValues,true);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        // Uses the same false flag as calculate and also passes the labels for the entries.
        return IndicatorEntryBuilder.fibonacciEntries(closePrices, highPrices, lowPrices, preClosePrices, xValues,false, labels);
    }

    @Override
    public String getAbbreviation() {
        return "FibLV";
    }
}
