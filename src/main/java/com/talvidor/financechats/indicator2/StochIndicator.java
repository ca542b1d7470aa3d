/*
 * Defines the indicator whose id, passed to BaseIndicator, is 49000, with default parameters 14, 3
 * and 3, drawn as two lines in an IndicatorDataSet using the palette's indicator color. Labels
 * pair a three-parameter title with the first two line names. The series code receives time
 * values, highs and lows together with the parameters.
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

public class StochIndicator extends BaseIndicator{

    protected StochIndicator() {
        super(49000);
    }

    @Override
    public List<Integer> defaultParams() {
        return IndicatorConstants.IntList.of(14,3,3);
    }

    @Override
    public List<Integer> settingIds() {
        return Arrays.asList(IndicatorConstants.STOCH_SETTING_IDS);
    }

    @Override
    public void updateLabels(List<Integer> params) {
        String[] _labels = getLineNames();
        // With the defaults, the labels are "Stoch(14,3,3)" followed by one "name:%s" template for
        // each of the first two line names. Null or empty parameters keep the previous labels.
        if(params!=null && params.size()>0) {
            labels = new String[3];
            labels[0] = "Stoch" + String.format("(%s,%s,%s)", params.get(0),params.get(1), params.get(2));
            labels[1] = _labels[0] +":%s";
            labels[2] = _labels[1] + ":%s";
        }
    }

    @Override
    public IndicatorConfig getIndicator(boolean updateParams) {
        // Built once with two lines to match the two value labels; updateConfig runs on every
        // call.
        if(indicatorConfig==null) {
            ColorPalette colors = ChartSettings.getInstance().getColorPalette();
            indicatorConfig = new IndicatorDataSet(indicatorId, 1, colors.indicatorColor);
            indicatorConfig.setLineCount(2);
        }
        updateConfig();
        return indicatorConfig;    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params) {
        return IndicatorCalculator.calculateStoch(timeValues, highs, lows, params);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params, String[] keys, String[] values, String diff) {
        return IndicatorEntryBuilder.buildStoch(timeValues, highs,lows, params,keys);
    }

    @Override
    public String getDisplayName() {
        return "STOCH";
    }
}
