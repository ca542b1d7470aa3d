/*
 * Defines the indicator whose id, passed to BaseIndicator, is 31000, with default parameters 3, 3,
 * 14 and 14. Its config is a two-line FixedIndicator rather than a palette-colored
 * IndicatorDataSet. Its value labels are fixed as K and D instead of coming from line names, and
 * both calculation paths pass only time values and parameters.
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

public class StochRsiIndicator extends BaseIndicator{

    protected StochRsiIndicator() {
        super(31000);
    }

    @Override
    public List<Integer> defaultParams() {
        return IndicatorConstants.IntList.of(3,3,14,14);
    }

    @Override
    public List<Integer> settingIds() {
        return Arrays.asList(IndicatorConstants.STOCH_RSI_SETTING_IDS);
    }

    @Override
    public void updateLabels(List<Integer> params) {
        // The helper writes the labels field itself rather than returning a value.
        formatLabels(params);
    }

    @Override
    public IndicatorConfig getIndicator(boolean updateParams) {
        // Created once and reused; updateConfig runs on every call.
        if(indicatorConfig==null) {
            indicatorConfig = new FixedIndicator(indicatorId);
            indicatorConfig.setLineCount(2);
        }
        updateConfig();
        return indicatorConfig;    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params) {
        return IndicatorCalculator.calculateStochRsi(timeValues, params);
    }

    private void formatLabels(List<Integer> params) {
        // With the defaults, the labels are "StochRSI(3,3,14,14)", "K:%s" and "D:%s". When the
        // check fails, the previous labels stay.
        if(params!=null && params.size()>=3) {
            labels = new String[3];
            labels[0] = "StochRSI"+String.format("(%s,%s,%s,%s)", params.get(0),params.get(1), params.get(2), params.get(3));
            labels[1] = "K:%s";
            labels[2] = "D:%s";
        }
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params, String[] keys, String[] values, String diff) {
        return IndicatorEntryBuilder.buildStochRsi(timeValues, params, keys);
    }

    @Override
    public String getDisplayName() {
        return "StochRSI";
    }
}
