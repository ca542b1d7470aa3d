/*
 * Defines the indicator whose id, passed to BaseIndicator, is 38000, with default parameters 20, 5
 * and 5, drawn as two lines in an IndicatorDataSet using the palette's indicator color. Labels
 * pair a three-parameter title with the first two line names. The series code receives time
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

public class SmiIndicator extends BaseIndicator{

    protected SmiIndicator() {
        super(38000);
    }

    @Override
    public List<Integer> defaultParams() {
        return IndicatorConstants.IntList.of(20,5,5);
    }

    @Override
    public List<Integer> settingIds() {
        return Arrays.asList(IndicatorConstants.SMI_SETTING_IDS);
    }

    @Override
    public void updateLabels(List<Integer> params) {
        String[] _labels = getLineNames();
        // Needs at least three parameters; otherwise the previous labels stay. With the defaults
        // the title is "SMI(20,5,5)", followed by one "name:%s" template per line.
        if(params!=null && params.size()>2) {
            labels = new String[3];
            labels[0] = "SMI" + String.format("(%s,%s,%s)", params.get(0),params.get(1), params.get(2));
            labels[1] = _labels[0] +":%s";
            labels[2] = _labels[1] + ":%s";
        }
    }

    @Override
    public IndicatorConfig getIndicator(boolean updateParams) {
        // The config is built on first use with two lines, matching the two value labels, and
        // reused afterwards.
        if(indicatorConfig==null) {
            ColorPalette colors = ChartSettings.getInstance().getColorPalette();
            indicatorConfig = new IndicatorDataSet(indicatorId, 1, colors.indicatorColor);
            indicatorConfig.setLineCount(2);
        }
        updateConfig();
        return indicatorConfig;    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params) {
        return IndicatorCalculator.calculateSmi(timeValues, highs, lows, opens, params);
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params, String[] keys, String[] values, String diff) {
        return IndicatorEntryBuilder.buildSmi(timeValues, highs,lows,opens, params,keys);
    }

    @Override
    public String getDisplayName() {
        return "SMI";
    }
}
