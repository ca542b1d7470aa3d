/*
 * Know Sure Thing indicator with nine default params and two lines on a FixedIndicator data set.
 * updateLabels turns the full parameter list into a four-slot label array. The calculations use
 * only close prices and x values. calculate also passes the constant 60000, and
 * calculateWithLabels passes no labels.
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

public class KnowSureThing extends BaseIndicator {
    protected KnowSureThing() {
        super(60000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return IndicatorConstants.IntList.listOf(
                10,
                15,
                20,
                30,
                10,
                10,
                10,
                15,
                9
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.KST_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        updateLabels(indicatorParams);
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        if (dataSet == null) {
            // The data set is created once with two lines, and no palette color is read for this
            // type.
            dataSet = new FixedIndicator(indicatorType);
            dataSet.setLineCount(2);
        }
        pollTask();
        return dataSet;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        // Only closes and x values are used, along with the constant 60000.
        return IndicatorCalculator.knowSureThing(closePrices, xValues, 60000);
    }

    public void updateLabels(List<Integer> indicatorParams) {
        // Exactly nine params are required because all nine are formatted; null or any other count
        // keeps the old labels.
        if (indicatorParams == null || indicatorParams.size() != 9) {
            return;
        }
        // The parameter list sits in its own slot after the plain "KST" title; with the defaults
        // it reads "(10,15,20,30,10,10,10,15,9):". Value patterns for KST and KSTRMA follow it.
        labels = new String[4];
        labels[0] = "KST";
        labels[1] = String.format("(%s,%s,%s,%s,%s,%s,%s,%s,%s)", indicatorParams.get(0), indicatorParams.get(1), indicatorParams.get(2), indicatorParams.get(3),
                indicatorParams.get(4), indicatorParams.get(5), indicatorParams.get(6), indicatorParams.get(7), indicatorParams.get(8)) + ":";
        labels[2] = "KST:%s";
        labels[3] = "KSTRMA:%s";
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        // The labels argument is not forwarded, so entries are built from closes and x values
        // alone.
        return IndicatorEntryBuilder.knowSureThingEntries(closePrices, xValues);
    }

    @Override
    public String getAbbreviation() {
        return "KST";
    }
}
