/*
 * Envelope indicator with default params (20, 10, 1), drawn as three lines. setParams builds a
 * title from the first two params and three value patterns from the base default labels. The
 * calculate methods pass close, high, low, previous-close and x-value series to
 * IndicatorCalculator.envelope and differ only in its boolean flag. The flag is false for
 * calculate and calculateWithLabels and true for calculateAlternate.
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

public class EnvelopeIndicator extends BaseIndicator {
    protected EnvelopeIndicator() {
        super(51000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return IndicatorConstants.IntList.listOf(
                20,
                10,
                1
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.ENV_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        String[] defaultLabels = getDefaultLabels();
        // At least two params are needed because the title shows both; null or a single param
        // leaves the labels as they were.
        if (indicatorParams == null || indicatorParams.size() <= 1) {
            return;
        }
        // Slot 0 holds the title, e.g. params [20, 10, 1] give "ENV(20,10)", so the third param
        // never appears in it. Slots 1 to 3 each take a default label followed by ":%s".
        labels = new String[4];
        labels[0] = "ENV" + String.format("(%s,%s)", indicatorParams.get(0), indicatorParams.get(1));
        labels[1] = defaultLabels[0] + ":%s";
        labels[2] = defaultLabels[1] + ":%s";
        labels[3] = defaultLabels[2] + ":%s";
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        // The data set is created once with three lines and reused afterwards.
        if (dataSet == null) {
            ChartStyle.ColorPalette colorPalette = ChartSettings.getInstance().getColorPalette();
            dataSet = new IndicatorDataSet(indicatorType, 1, colorPalette.indicatorColor);
            dataSet.setLineCount(3);
        }
        pollTask();
        return dataSet;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        // Volumes are not used, and the false flag selects the main calculation path.
        return IndicatorCalculator.envelope(closePrices, highPrices, lowPrices, xValues, preClosePrices,false);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateAlternate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> preClosePrices, List<Float> xValues) {
        // Takes the same inputs as calculate, with the flag set to true.
        return IndicatorCalculator.envelope(closePrices, highPrices, lowPrices, xValues, preClosePrices,true);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        // Uses the same false flag as calculate and also passes the labels for the entries.
        return IndicatorEntryBuilder.envelopeEntries(closePrices, highPrices, lowPrices, xValues, preClosePrices,false, labels);
    }

    @Override
    public String getAbbreviation() {
        return "ENV";
    }
}
