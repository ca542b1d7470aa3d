/*
 * MACD indicator with default params (12, 26, 9) and two lines in a palette-colored data set.
 * setParams builds a title and three value patterns through updateLabels. getDataSet creates the
 * data set once and then polls. Both calculations take only close prices and x values, and
 * calculateWithLabels also receives the labels.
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

public class MacdIndicator extends BaseIndicator {
    protected MacdIndicator() {
        super(6000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return IndicatorConstants.IntList.listOf(
                12,
                26,
                9
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.MACD_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        updateLabels(indicatorParams);
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        if (dataSet == null) {
            ChartStyle.ColorPalette colorPalette = ChartSettings.getInstance().getColorPalette();
            // The data set is created once with two lines and the palette's indicator color, and
            // later calls reuse it.
            dataSet = new IndicatorDataSet(indicatorType, 1, colorPalette.indicatorColor);
            dataSet.setLineCount(2);
        }
        pollTask();
        return dataSet;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        // High, low, volume and previous-close series are not used.
        return IndicatorCalculator.macd(closePrices, xValues);
    }

    public void updateLabels(List<Integer> indicatorParams) {
        // All three params appear in the title, so null or fewer than three leave the labels
        // unchanged.
        if (indicatorParams == null || indicatorParams.size() < 3) {
            return;
        }
        // Four slots hold the title, then the MACD, Signal and Histogram value patterns; the
        // defaults give the title "MACD(12,26,9):".
        labels = new String[4];
        labels[0] = "MACD" + String.format("(%s,%s,%s)", indicatorParams.get(0), indicatorParams.get(1), indicatorParams.get(2)) + ":";
        labels[1] = "MACD:%s";
        labels[2] = "Signal:%s";
        labels[3] = "Histogram:%s";
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        return IndicatorEntryBuilder.macdEntries(closePrices, xValues, labels);
    }

    @Override
    public String getAbbreviation() {
        return "MACD";
    }
}
