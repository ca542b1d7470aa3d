/*
 * Defines the indicator whose id, passed to BaseIndicator, is 41000, with default parameters 7 and
 * 3, drawn as one line in an IndicatorDataSet using the palette's indicator color. Besides the
 * separate-panel calculation and the labelled one, it overrides calculateMainChart to compute the
 * series through PriceLineCalculator. All three paths receive time values, highs, lows and
 * parameters.
 */
package com.talvidor.financechats.indicator2;

import androidx.collection.ArrayMap;

import com.github.mikephil.charting.data.Entry;
import com.talvidor.financechats.common.IndicatorConstants;
import com.talvidor.financechats.common.ChartStyle.ColorPalette;
import com.talvidor.financechats.indicator.IndicatorCalculator;
import com.talvidor.financechats.indicator.IndicatorConfig;
import com.talvidor.financechats.indicator.IndicatorDataSet;
import com.talvidor.financechats.indicator.IndicatorEntryBuilder;
import com.talvidor.financechats.indicator.PriceLineCalculator;
import com.talvidor.financechats.config.ChartSettings;

import java.util.Arrays;
import java.util.List;

public class SuperTrendIndicator extends BaseIndicator{

    protected SuperTrendIndicator() {
        super(41000);
    }

    @Override
    public List<Integer> defaultParams() {
        return IndicatorConstants.IntList.of(7,3);
    }

    @Override
    public List<Integer> settingIds() {
        return Arrays.asList(IndicatorConstants.ST_SETTING_IDS);
    }

    @Override
    public void updateLabels(List<Integer> params) {
        String[] _labels = getLineNames();
        // Needs at least two parameters; otherwise the previous labels stay. With the defaults the
        // title is "ST(7,3):", ending in a colon, and the second label is the first line name plus
        // ":%s".
        if(params!=null && params.size()>1) {
            labels = new String[2];
            labels[0] = "ST" + String.format("(%s,%s)", params.get(0),params.get(1))+":";
            labels[1] = _labels[0] + ":%s";
        }
    }

    @Override
    public IndicatorConfig getIndicator(boolean updateParams) {
        // Built once with one line to match the one value label; updateConfig runs on every call.
        if(indicatorConfig==null) {
            ColorPalette colors = ChartSettings.getInstance().getColorPalette();
            indicatorConfig = new IndicatorDataSet(indicatorId, 1, colors.indicatorColor);
            indicatorConfig.setLineCount(1);
        }
        updateConfig();
        return indicatorConfig;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params) {
        return IndicatorCalculator.calculateSuperTrend(timeValues, highs, lows, params);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateMainChart(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens,  List<Float> params) {
        return PriceLineCalculator.calculateSuperTrend(timeValues, highs, lows, params);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params, String[] keys, String[] values, String diff) {
        return IndicatorEntryBuilder.buildSuperTrend(timeValues, highs,lows, params,keys);
    }

    @Override
    public String getDisplayName() {
        return "ST";
    }
}
