/*
 * Defines the indicator whose id, passed to BaseIndicator, is 35000, with default parameters 20
 * and 2. It lazily creates a one-line IndicatorDataSet using the palette's indicator color and
 * builds a title and a value template from the parameters. It hands series work to
 * IndicatorCalculator and IndicatorEntryBuilder, passing only the time values and parameters.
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

public class PercentBIndicator extends BaseIndicator{

    protected PercentBIndicator() {
        super(35000);
    }

    @Override
    public List<Integer> defaultParams() {
        return Arrays.asList(20,2);
    }

    @Override
    public List<Integer> settingIds() {
        return Arrays.asList(IndicatorConstants.PERCENT_B_SETTING_IDS);
    }

    @Override
    public void updateLabels(List<Integer> params) {
        labels = formatLabels(params);
    }

    @Override
    public IndicatorConfig getIndicator(boolean updateParams) {
        // The config is created once and reused; updateConfig runs on every call.
        if(indicatorConfig==null) {
            ColorPalette colors = ChartSettings.getInstance().getColorPalette();
            indicatorConfig = new IndicatorDataSet(indicatorId, 1, colors.indicatorColor);
            indicatorConfig.setLineCount(1);
        }
        updateConfig();
        return indicatorConfig;    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculate(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params) {
        return IndicatorCalculator.calculatePercentB(timeValues, params);
    }

    private String[] formatLabels(List<Integer> params) {
        // With parameters 20 and 2 this gives "Percent B(20,2)" and "Percent B:%s". Fewer than two
        // parameters gives null, which updateLabels stores as the labels.
        if(params!=null && params.size()>=2) {
            return new String[]{"Percent B"+String.format("(%s,%s)", params.get(0),params.get(1)), "Percent B:%s"};
        }
        return  null;
    }

    @Override
    public ArrayMap<Integer, List<Entry>> calculateWithLabels(List<Double> timeValues, List<Double> highs, List<Double> lows, List<Double> opens, List<Double> volumes, List<Float> params, String[] keys, String[] values, String diff) {
        // The keys array is passed through to the builder; values and diff are not passed on here.
        return IndicatorEntryBuilder.buildPercentB(timeValues, params, keys);
    }

    @Override
    public String getDisplayName() {
        return "Percent B";
    }
}
