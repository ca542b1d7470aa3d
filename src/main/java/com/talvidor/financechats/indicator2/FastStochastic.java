/*
 * Fast stochastic indicator with default params (14, 3) and two lines. Its data set is a
 * FixedIndicator created on first use in getDataSet, which reads no palette color. Labels come
 * from updateLabels. Both calculation methods use only close, high, low and x values.
 */
package com.talvidor.financechats.indicator2;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.common.IndicatorConstants;
import com.talvidor.financechats.indicator.FixedIndicator;
import com.talvidor.financechats.indicator.IndicatorCalculator;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorEntryBuilder;

import java.util.Arrays;
import java.util.List;

public class FastStochastic extends BaseIndicator {
    protected FastStochastic() {
        super(10000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return IndicatorConstants.IntList.listOf(
                14,
                3
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.FSTO_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        updateLabels(indicatorParams);
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        if (dataSet == null) {
            // FixedIndicator takes only the type; it is created once with two lines and reused.
            dataSet = new FixedIndicator(indicatorType);
            dataSet.setLineCount(2);
        }
        pollTask();
        return dataSet;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        // Volume and previous-close series are not passed to this calculation.
        return IndicatorCalculator.fastStochastic(closePrices, highPrices, lowPrices, xValues);
    }

    public void updateLabels(List<Integer> indicatorParams) {
        // Both params are required for the title; null or fewer than two keep the old labels.
        if (indicatorParams == null || indicatorParams.size() < 2) {
            return;
        }
        // The array holds the title, e.g. [14, 3] gives "FSTO(14,3):", followed by the K and D
        // value patterns.
        labels = new String[3];
        labels[0] = "FSTO" + String.format("(%s,%s)", indicatorParams.get(0), indicatorParams.get(1)) + ":";
        labels[1] = "K:%s";
        labels[2] = "D:%s";
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        return IndicatorEntryBuilder.fastStochasticEntries(closePrices, highPrices, lowPrices, xValues, labels);
    }

    @Override
    public String getAbbreviation() {
        return "FSTO";
    }
}
