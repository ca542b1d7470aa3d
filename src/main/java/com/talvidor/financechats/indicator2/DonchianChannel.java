/*
 * Donchian channel indicator on BaseIndicator, with one default period of 20 and a three-line data
 * set created on first use. Its legend labels are built from the period plus the base class's
 * default label names. calculate and calculateWithLabels use the close, high, low, volume and
 * x-value series. calculateAlternate draws its lines from high and low prices only, through
 * PriceLineCalculator.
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
import com.talvidor.financechats.indicator.PriceLineCalculator;

import java.util.Arrays;
import java.util.List;

public class DonchianChannel extends BaseIndicator {
    protected DonchianChannel() {
        super(37000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return IndicatorConstants.IntList.listOf(
                20
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.DC_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        updateLabels(indicatorParams);
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        // The single data set is created once with three lines and reused on later calls, and
        // pollTask still runs each time.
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
        return IndicatorCalculator.donchianChannel(closePrices, highPrices, lowPrices, volumes, xValues);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateAlternate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> preClosePrices, List<Float> xValues) {
        // The alternate path needs only highs, lows and x values; closes and previous closes are
        // not used.
        return PriceLineCalculator.donchianLines(highPrices, lowPrices, xValues);
    }

    public void updateLabels(List<Integer> indicatorParams) {
        // Default labels are read before the null check, so getDefaultLabels runs even when the
        // method then returns early.
        String[] defaultLabels = getDefaultLabels();
        // Null or empty params keep the existing labels.
        if (indicatorParams == null || indicatorParams.size() < 1) {
            return;
        }
        // A fresh four-slot array replaces the old one. It holds a title, e.g. period 20 gives
        // "DC(20)", followed by three value patterns built from the first three default labels in
        // order, each ending in ":%s".
        labels = new String[4];
        labels[0] = "DC" + String.format("(%s)", indicatorParams.get(0));
        labels[1] = defaultLabels[0] + ":%s";
        labels[2] = defaultLabels[1] + ":%s";
        labels[3] = defaultLabels[2] + ":%s";
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        return IndicatorEntryBuilder.donchianEntries(closePrices, highPrices, lowPrices, volumes, xValues, labels);
    }

    @Override
    public String getAbbreviation() {
        return "DC";
    }
}
