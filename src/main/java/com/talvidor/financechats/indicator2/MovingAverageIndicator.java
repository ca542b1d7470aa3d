/*
 * Moving average indicator that can show any number of periods at once. Default periods and colors
 * come from IndicatorConstants arrays, and buildLabels turns each period into its own value
 * pattern. The data set's line count is the number of configs IndicatorConfigManager holds for
 * this type when the data set is first created. calculate uses closes and x values, while
 * calculateWithLabels also forwards labels, fetchedLabels and indexKey.
 */
package com.talvidor.financechats.indicator2;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.common.IndicatorConstants;
import com.talvidor.financechats.config.IndicatorConfigManager;
import com.talvidor.financechats.indicator.IndicatorCalculator;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorEntryBuilder;
import com.talvidor.financechats.indicator.MovingAverageData;

import java.util.Arrays;
import java.util.List;

public class MovingAverageIndicator extends BaseIndicator {
    protected MovingAverageIndicator() {
        super(1000);
    }

    @Override
    public List<Integer> getDefaultParams() {
        return Arrays.asList(
                IndicatorConstants.MA_DEFAULT_PARAMS
        );
    }

    @Override
    public List<Integer> getColorIds() {
        return Arrays.asList(
                IndicatorConstants.MA_COLOR_IDS
        );
    }

    @Override
    public void setParams(List<Integer> indicatorParams) {
        // Null params set the labels field to null rather than keeping the old array.
        labels = buildLabels(indicatorParams);
    }

    @Override
    public IndicatorConfig getDataSet(boolean config) {
        if (dataSet == null) {
            // The line count is read only once, when the data set is created, so later config
            // changes do not update it here.
            dataSet = new MovingAverageData(indicatorType);
            dataSet.setLineCount(IndicatorConfigManager.getInstance().getConfigs(indicatorType).size());
        }
        pollTask();
        return dataSet;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues) {
        // Only closes and x values are used.
        return IndicatorCalculator.movingAverage(closePrices, xValues);
    }

    private String[] buildLabels(List<Integer> indicatorParams) {
        // The array has one slot per period plus a title slot at index 0.
        if (indicatorParams != null) {
            String[] labels = new String[indicatorParams.size() + 1];
            StringBuilder keyBuilder = new StringBuilder();
            keyBuilder.append("MA(");

            // Each period writes its own pattern at i + 1 and is appended to the key, with a comma
            // before every period after the first. For example, [5, 10] gives "MA5:%s", "MA10:%s"
            // and the title "MA(5,10)".
            for (int i = 0; i < indicatorParams.size(); i++) {
                int param = indicatorParams.get(i);
                String label = String.format("MA%s:", param) + "%s";
                labels[i + 1] = label;
                if (i != 0) {
                    keyBuilder.append(",");
                }
                keyBuilder.append(param);
            }
            // An empty list yields a one-slot array holding just "MA()".
            labels[0] = keyBuilder.append(")").toString();

            return labels;
        }
        return null;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> closePrices, List<Double> highPrices, List<Double> lowPrices, List<Double> volumes, List<Double> preClosePrices, List<Float> xValues, String[] labels, String[] fetchedLabels, String indexKey) {
        return IndicatorEntryBuilder.movingAverageEntries(closePrices, xValues, labels, fetchedLabels, indexKey);
    }

    @Override
    public String getAbbreviation() {
        return "MA";
    }
}
