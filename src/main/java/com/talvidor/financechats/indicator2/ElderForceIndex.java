/*
 * Elder force index indicator on the BaseIndicator lifecycle, with a default period of 13 and a
 * single plotted line. setParams hands label building to the inherited formatLabels. getDataSet
 * creates the data set on first use and then polls pending work. Both calculation methods use only
 * close prices, volumes and x values.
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

public class ElderForceIndex extends BaseIndicator {
    protected ElderForceIndex() {
        super(30000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return IndicatorConstants.IntList.listOf(
                13
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.EFI_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        // formatLabels receives the params and the current labels, together with the title pattern
        // "(%s)", the value pattern "EFI:%s" and the name "EFI"; its result replaces the labels
        // field.
        labels = formatLabels(indicatorParams, labels, "(%s)", "EFI:%s", "EFI");
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        // The data set is created once, with one line and the palette's indicator color, and then
        // reused; pollTask still runs on every call.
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
        // High, low and previous-close series are ignored; the result comes from close prices and
        // volumes.
        return IndicatorCalculator.elderForceIndex(closePrices, volumes, xValues);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        return IndicatorEntryBuilder.elderForceEntries(closePrices, volumes, xValues, labels);
    }

    @Override
    public String getAbbreviation() {
        return "EFI";
    }
}
