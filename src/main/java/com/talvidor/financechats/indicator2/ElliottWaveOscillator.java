/*
 * Elliott wave oscillator indicator whose values are produced as bars rather than line entries. It
 * has no default params, fixed labels and a one-line data set created on first use. calculateBars
 * and calculateBarsWithLabels derive bar entries from close prices and x values.
 * calculateWithLabels returns null, so line data comes only from calculate.
 */
package com.talvidor.financechats.indicator2;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.BarEntry;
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

public class ElliottWaveOscillator extends BaseIndicator {
    protected ElliottWaveOscillator() {
        super(47000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        // Returns null rather than an empty list, so callers must handle a missing parameter list
        // for this indicator.
        return null;
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.EWO_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        // The params are ignored; the labels are always the fixed title "EWO" plus one value
        // pattern built from the first default label.
        String[] defaultLabels = getDefaultLabels();
        labels = new String[2];
        labels[0] = "EWO";
        labels[1] = defaultLabels[0] + ":%s";
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        // The data set is created once with one line, and pollTask runs on each call.
        if (dataSet == null) {
            ChartStyle.ColorPalette colorPalette = ChartSettings.getInstance().getColorPalette();
            dataSet = new IndicatorDataSet(indicatorType, 1, colorPalette.indicatorColor);
            dataSet.setLineCount(1);
        }
        pollTask();
        return dataSet;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        // Passes the constant 47000 and the x values; no price series reaches this call.
        return IndicatorCalculator.elliottWaveOscillator(47000, xValues);
    }

    @Override
    public List<BarEntry> calculateBars(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        // The bar values come from close prices only and are placed at the matching x values.
        return IndicatorCalculator.elliottWaveBars(closePrices, xValues);
    }

    @Override
    public List<BarEntry> calculateBarsWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels) {
        // labels and fetchedLabels are not passed on, so this call takes the same inputs as
        // calculateBars.
        return IndicatorEntryBuilder.elliottWaveBarEntries(closePrices, xValues);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        // Always returns null; labelled data for this indicator comes from
        // calculateBarsWithLabels.
        return null;
    }

    @Override
    public String getAbbreviation() {
        return "EWO";
    }
}
