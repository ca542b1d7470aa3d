/*
 * Tracks the one indicator currently being configured, in static fields shared by every caller:
 * its id, name, parameter groups, parameter values and display labels. resetIndicator fills these
 * from an IndicatorSetting and refreshes the labels through the matching Indicator. clearIndicator
 * resets that Indicator, writes its labels and line count back to the configs, and empties the
 * parameter lists.
 */
package com.talvidor.financechats.indicator;

import android.util.Log;

import com.talvidor.financechats.common.IndicatorConstants;
import com.talvidor.financechats.common.IndicatorSetting;
import com.talvidor.financechats.indicator2.Indicator;
import com.talvidor.financechats.indicator2.IndicatorInfoProvider;
import com.talvidor.financechats.util.IndicatorHelper;

import java.util.ArrayList;
import java.util.List;

public class IndicatorManager {
    /**
     * -1 means no indicator is active.
     */
    public static int activeIndicatorId = -1;
    public static String activeName = "";
    public static List<Integer> paramValues = new ArrayList<>();
    public static List<Integer> paramGroups = new ArrayList<>();
    public static String[] labels = new String[0];


    public static void clearIndicator(){
        // When nothing is active, only the parameter lists are reset.
        if(activeIndicatorId != -1){
            Indicator indicator = IndicatorInfoProvider.find(activeIndicatorId);
            IndicatorConfig c = IndicatorConfigs.getConfig(activeIndicatorId);
            if (indicator != null) {
                indicator.reset();
                c.setLabels(indicator.getLabels());
            }
            int lastIndicatorId = activeIndicatorId;
            activeIndicatorId = -1;
            // The sub config's line count is set to the number of tabs for the indicator that was
            // active.
            c = IndicatorConfigs.getSubConfig(lastIndicatorId);
            List<Integer> tabs = IndicatorHelper.getTabs(lastIndicatorId);
            if(c != null) {
                c.setLineCount(tabs.size());
            }
        }
        paramValues = new ArrayList<>();
        paramGroups = new ArrayList<>();
    }

    public static void resetIndicator(int indicatorId, String name, IndicatorSetting cfg) {
        // The id and name are stored before the validity check, so an invalid setting still
        // changes them while parameters and labels keep their previous values.
        activeIndicatorId = indicatorId;
        // 60020 and 60010 map to 60000
        if(activeIndicatorId==60020 || activeIndicatorId==60010){
            activeIndicatorId = 60000;
        }
        activeName = name;
        if (cfg == null || cfg.value == null || cfg.value.length < 2) {
            return;
        }
        try {
            paramGroups = cfg.value[0];
            paramValues = new ArrayList<>();
            // Switches on the unmapped id, so 60010 and 60020 keep their own cases while the
            // Indicator lookup below uses 60000. For example, 60020 yields the values
            // 9,6,12,6,18,6,24,9,9 but takes its labels from indicator 60000.
            switch (indicatorId) {
                case 1000: {
                    // Only the value list depends on the name; the groups stay those read from the
                    // setting.
                    if ("bulltriplemovingaverage".equals(name) || "beartriplemovingaverage".equals(name)) {
                        paramValues = IndicatorConstants.IntList.of(4, 9, 18);
                    } else {
                        paramValues = IndicatorConstants.IntList.of(21, 50, 200);
                    }
                    break;
                }
                // Cases like this use both lists of the setting directly, without copying.
                case 3000: {
                    paramGroups = cfg.value[0];
                    paramValues = cfg.value[1];
                    break;
                }
                case 6000: {
                    paramGroups = cfg.value[0];
                    paramValues = cfg.value[1];
                    break;
                }
                case 9000: {
                    paramGroups = cfg.value[0];
                    paramValues = cfg.value[1];
                    break;
                }
                case 10000: {
                    paramGroups = cfg.value[0];
                    paramValues = cfg.value[1];
                    break;
                }
                case 18000: {
                    // Appends to the fresh empty list, giving the single value 20.
                    paramValues.add(20);
                    break;
                }
                case 44000: {
                    paramGroups = cfg.value[0];
                    paramValues = cfg.value[1];
                    break;
                }
                case 48000: {
                    paramGroups = cfg.value[0];
                    paramValues = cfg.value[1];
                    break;
                }

                case 60010: {
                    paramGroups = cfg.value[0];
                    paramValues = cfg.value[1];
                    break;
                }
                case 60000: {
                    paramValues = IndicatorConstants.IntList.of( 10,10,13,13,15,15,20,20,9);
                    break;
                }
                case 60020:{
                    paramValues = IndicatorConstants.IntList.of( 9,6,12,6,18,6,24,9,9);
                    break;
                }
                case 70000: {
                    paramGroups = cfg.value[0];
                    paramValues = cfg.value[1];
                    break;
                }
            }
            // Ids without a case leave the values empty and keep the groups from the setting;
            // these null checks cover settings whose lists are null.
            if (paramValues == null) {
                paramValues = new ArrayList<>();
            }
            if (paramGroups == null) {
                paramGroups = new ArrayList<>();
            }
            Indicator indicator = IndicatorInfoProvider.obtain(activeIndicatorId);
            if (indicator != null) {
                indicator.updateLabels(paramValues);
                labels = indicator.getLabels();
            }
        } catch (Exception ex) {
            // Any failure is logged and swallowed, so fields set before it stay updated.
            Log.i("chart_log", "resetIndicator:" + ex.getMessage());
        }

    }

}
