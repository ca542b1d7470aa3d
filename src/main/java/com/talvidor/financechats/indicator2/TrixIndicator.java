/*
 * Defines the indicator whose id, passed to BaseIndicator, is 42000, with a single default
 * parameter of 18, drawn as one line in an IndicatorDataSet using the palette's indicator color.
 * Labels are a one-parameter title plus the first line name. Both calculation paths receive time
 * values, highs, lows, opens and parameters, but not volumes.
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
import com.talvidor.financechats.config.ChartSettings;

import java.util.Arrays;
import java.util.List;

public class TrixIndicator extends BaseIndicator{

    protected TrixIndicator() {
        super(42000);
    }

    @Override
    public List<Integer> defaultParams() {
        return IndicatorConstants.IntList.of(18);
    }

    @Override
    public List<Integer> settingIds() {
        return Arrays.asList(IndicatorConstants.TRIX_SETTING_IDS);
    }

    @Override
    public void updateLabels(List<Integer> params) {
        String[] _labels = getLineNames();
        // With the default, the labels are "TRIX(18)" and the first line name followed by ":%s".
        // Null or empty parameters keep the previous labels.
        if(params!=null && params.size()>0) {
            labels = new String[2];
            labels[0] = "TRIX" + String.format("(%s)", params.get(0));
            labels[1] = _labels[0]+":%s";
        }
    }

    @Override
    public IndicatorConfig getIndicator(boolean updateParams) {
        // Built on first use with a single line to match the single value label; updateConfig runs
        // on every call.
        if(indicatorConfig==null) {
            ColorPalette colors = ChartSettings.getInstance().getColorPalette();
            indicatorConfig = new IndicatorDataSet(indicatorId, 1, colors.indicatorColor);
            indicatorConfig.setLineCount(1);
        }
        updateConfig();
        return indicatorConfig;    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params) {
        return IndicatorCalculator.calculateTrix(timeValues, highs,lows,opens, params);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params, String[] keys, String[] values, String diff) {
        // The labelled path passes the same inputs plus the keys array to IndicatorEntryBuilder.
        return IndicatorEntryBuilder.buildTrix(timeValues, highs,lows,opens, params,keys);
    }

    @Override
    public String getDisplayName() {
        return "TRIX";
    }
}
