/*
 * Chaikin oscillator indicator built on the shared BaseIndicator lifecycle. Its default params (3,
 * 10) reach setParams, which builds the legend labels. getDataSet creates a one-line data set on
 * first use and then calls pollTask. The two calculate methods pass the close, high, low, volume
 * and x-value series to IndicatorCalculator and IndicatorEntryBuilder. The instance keeps its
 * labels and dataSet fields between calls.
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

public class ChaikinOscillator extends BaseIndicator {
    protected ChaikinOscillator() {
        super(33000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return IndicatorConstants.IntList.listOf(
                3,
                10
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.CHAIKIN_OSC_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        updateLabels(indicatorParams);
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        // The data set is built only on the first call, with one line and the palette's indicator
        // color read at that moment, and later calls reuse the same object.
        if (dataSet == null) {
            ChartStyle.ColorPalette colorPalette = ChartSettings.getInstance().getColorPalette();
            dataSet = new IndicatorDataSet(indicatorType, 1, colorPalette.indicatorColor);
            dataSet.setLineCount(1);
        }
        // pollTask runs on every call, including the first, after the data set exists.
        pollTask();
        return dataSet;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        // Only close, high, low, volume and x values are passed; preClosePrices is ignored.
        return IndicatorCalculator.chaikinOscillator(closePrices, highPrices, lowPrices, volumes, xValues);
    }

    public void updateLabels(List<Integer> indicatorParams) {
        // Null or empty params return early and leave the previous labels untouched.
        if (indicatorParams == null || indicatorParams.size() < 1) {
            return;
        }
        labels = resizeLabels(labels, 1);
        // With both periods present the title shows them, e.g. params [3, 10] give "Chaikin
        // Osc(3,10)"; with a single param the title has no parentheses.
        if (indicatorParams.size() > 1) {
            labels[0] = "Chaikin Osc" + String.format("(%s,%s)", indicatorParams.get(0), indicatorParams.get(1));
        } else {
            labels[0] = "Chaikin Osc";
        }
        // This slot is a format pattern whose %s is filled with a value later.
        labels[1] = "Chaikin Osc:%s";
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        return IndicatorEntryBuilder.chaikinEntries(closePrices, highPrices, lowPrices, volumes, xValues, labels);
    }

    @Override
    public String getAbbreviation() {
        return "CHO";
    }
}
