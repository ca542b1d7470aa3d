package com.talvidor.financechats.util;

import com.talvidor.financechats.config.IndicatorConfigManager;
import com.talvidor.financechats.indicator.IndicatorManager;
import com.talvidor.financechats.indicator2.BaseIndicator;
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
}
