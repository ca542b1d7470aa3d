/*
 * Defines the indicator whose id, passed to BaseIndicator, is 52000, with a single default
 * parameter of 20, drawn as one line in an IndicatorDataSet using the palette's indicator color.
 * Both calculation paths pass only the time values and parameters, plus keys for the labelled
 * path, so highs, lows, opens and volumes play no part in the result.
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

public class StdDevIndicator extends BaseIndicator{

    protected StdDevIndicator() {
        super(52000);
    }

    @Override
    public List<Integer> defaultParams() {
        return IndicatorConstants.IntList.of(20);
    }

    @Override
    public List<Integer> settingIds() {
        return Arrays.asList(IndicatorConstants.STDV_SETTING_IDS);
    }

    @Override
    public void updateLabels(List<Integer> params) {
        String[] _labels = getLineNames();
        // With the default, the labels are "STDV(20)" and the first line name followed by ":%s".
        // Null or empty parameters keep the previous labels.
        if(params!=null && params.size()>0) {
            labels = new String[2];
            labels[0] = "STDV" + String.format("(%s)", params.get(0));
            labels[1] = _labels[0]+":%s";
        }
    }

    @Override
    public IndicatorConfig getIndicator(boolean updateParams) {
        // Built on first use with a single line, matching the single value label; updateConfig
        // still runs on every call.
        if(indicatorConfig==null) {
            ColorPalette colors = ChartSettings.getInstance().getColorPalette();
            indicatorConfig = new IndicatorDataSet(indicatorId, 1, colors.indicatorColor);
            indicatorConfig.setLineCount(1);
        }
        updateConfig();
        return indicatorConfig;    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params) {
        return IndicatorCalculator.calculateStdv(timeValues, params);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params, String[] keys, String[] values, String diff) {
        return IndicatorEntryBuilder.buildStdv(timeValues, params, keys);
    }

    @Override
    public String getDisplayName() {
        return "STDV";
    }
}
