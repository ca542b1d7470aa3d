/*
 * Reads three boolean chart preferences, one per average line, from ChartIndicatorPrefs on each
 * call, passing true as the default argument every time.
 */
package com.talvidor.commonmodule.ticker.chart.common.color;

public class AvgVisibility {

    public static boolean isShowAvg1(){
        return ChartIndicatorPrefs.getInstance().getBoolean("show_key_avg1", true);
    }

    public static boolean isShowAvg2(){
        return ChartIndicatorPrefs.getInstance().getBoolean("show_key_avg2", true);
    }

    public static boolean isShowAvg3(){
        return ChartIndicatorPrefs.getInstance().getBoolean("show_key_avg3", true);
    }
}
