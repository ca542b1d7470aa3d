/*
 * Ichimoku cloud indicator with default periods (9, 26, 52) and five lines. Its labels ignore the
 * params and come from the shared indicator style in ChartSettings. Its data set is a
 * CountIndicatorConfig created on first use. It has a main calculation through IndicatorCalculator
 * and an alternate one through PriceLineCalculator, and both use close, high, low and x values.
 */
package com.talvidor.financechats.indicator2;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.common.IndicatorConstants;
import com.talvidor.financechats.config.ChartSettings;
import com.talvidor.financechats.indicator.CountIndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorCalculator;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorEntryBuilder;
import com.talvidor.financechats.indicator.PriceLineCalculator;

import java.util.Arrays;
import java.util.List;

public class IchimokuCloud extends BaseIndicator {
    protected IchimokuCloud() {
        super(22000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return IndicatorConstants.IntList.listOf(
                9,
                26,
                52
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.IC_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        // The params are ignored, so labels take whatever array the current indicator style holds
        // and changing the params does not change the legend text.
        labels = ChartSettings.getInstance().getIndicatorStyle().indicatorLabels;
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        if (dataSet == null) {
            // The data set is created once with five lines; pollTask runs on each call.
            dataSet = new CountIndicatorConfig(indicatorType);
            dataSet.setLineCount(5);
        }
        pollTask();
        return dataSet;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        return IndicatorCalculator.ichimoku(closePrices, highPrices, lowPrices, xValues);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateAlternate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> preClosePrices, List<Float> xValues) {
        // The alternate lines use the same price series as calculate but come from
        // PriceLineCalculator.
        return PriceLineCalculator.ichimokuLines(closePrices, highPrices, lowPrices, xValues);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        // Volumes and previous closes are not passed on.
        return IndicatorEntryBuilder.ichimokuEntries(closePrices, highPrices, lowPrices, xValues, labels);
    }

    @Override
    public String getAbbreviation() {
        return "IC";
    }
}
