package com.talvidor.financechats.util;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;
import com.talvidor.financechats.chart.viewmodel.ChartConfig;
import com.talvidor.financechats.config.IndicatorConfigManager;
import com.talvidor.financechats.indicator.IndicatorManager;
import com.talvidor.financechats.indicator2.BaseIndicator;
import com.talvidor.financechats.indicator2.Indicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;

import java.util.ArrayList;
import java.util.List;

/**
 * Periods and line ids of the indicators: the ones of the indicator being edited
 * (IndicatorManager), else the saved ones, else the indicator's defaults.
 */
public class IndicatorHelper {
    private static final int[] MAIN_INDICATORS = {800, 890, 1000, 2000, 3000, 13000, 22000, 26000, 27000, 37000, 41000,
            45000, 50000, 51000, 54000, 80000};

    public static List<Integer> getDefaultPeriods(int indicatorType) {
        BaseIndicator indicator = IndicatorInfoProvider.find(indicatorType);
        List<Integer> defaults = indicator == null ? null : indicator.getDefaultParams();
        return defaults != null ? defaults : new ArrayList<>();
    }

    /**
     * The periods in force for a type.
     */
    public static List<Integer> getParams(int indicatorType) {
        if (IndicatorManager.activeIndicatorId == indicatorType && !IndicatorManager.paramValues.isEmpty()) {
            return IndicatorManager.paramValues;
        }
        List<Integer> saved = IndicatorConfigManager.getInstance().getParams(indicatorType);
        if (saved != null && !saved.isEmpty()) {
            return saved;
        }
        return getDefaultPeriods(indicatorType);
    }

    public static List<Integer> getPeriods(int indicatorType) {
        return getParams(indicatorType);
    }

    public static List<Integer> getRelatedIds(int indicatorType) {
        return getParams(indicatorType);
    }

    public static List<Integer> getParamValues(Integer indicatorType) {
        return indicatorType == null ? new ArrayList<>() : getParams(indicatorType);
    }

    /**
     * The line (tab) ids of a type: those being edited, else the saved ones.
     */
    public static List<Integer> getTabs(int indicatorType) {
        if (IndicatorManager.activeIndicatorId == indicatorType && !IndicatorManager.paramGroups.isEmpty()) {
            return IndicatorManager.paramGroups;
        }
        return IndicatorConfigManager.getInstance().getConfigs(indicatorType);
    }

    /**
     * Whether the chart computes this indicator itself (a built-in or registered one).
     */
    public static boolean isIndicatorValid(int indicatorType) {
        return IndicatorInfoProvider.getIndicator(indicatorType) != null;
    }

    /**
     * Whether the indicator is drawn over the price chart rather than in a sub chart.
     */
    public static boolean isMainIndicator(int indicatorType) {
        for (int type : MAIN_INDICATORS) {
            if (type == indicatorType) {
                return true;
            }
        }
        return false;
    }

    /**
     * The texts of an indicator's lines at the bar index: each line's label (the indicator's, else
     * the data set's) and its value there with the chart's decimals, "MA5:12.34". A line without a
     * value at that bar keeps only its label.
     */
    public static String[] buildLabels(int index, List<ILineDataSet> dataSets, Integer indicatorType, ChartConfig config) {
        if (dataSets == null) {
            return null;
        }
        Indicator indicator = indicatorType == null ? null : IndicatorInfoProvider.getIndicator(indicatorType);
        String[] names = indicator == null ? null : indicator.getLabels();
        int decimals = config == null ? 2 : config.getDecimal();
        String[] labels = new String[dataSets.size()];
        for (int i = 0; i < dataSets.size(); i++) {
            ILineDataSet set = dataSets.get(i);
            String name = names != null && i < names.length && names[i] != null ? names[i] : set.getLabel();
            Entry entry = set.getEntryCount() == 0 ? null : set.getEntryForXValue(index, Float.NaN);
            if (entry != null && Math.round(entry.getX()) == index) {
                labels[i] = (name == null ? "" : name + ":") + NumberFormatUtils.formatNumber(entry.getY(), decimals);
            } else {
                labels[i] = name == null ? "" : name;
            }
        }
        return labels;
    }
}
