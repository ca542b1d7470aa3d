package com.talvidor.ticker.detail.tab.stock.reportv2.utils;

import com.talvidor.ticker.detail.tab.stock.reportv2.chart.ChartThresholds;

import java.util.List;

/**
 * Turns a short list of column texts into an array of ChartThresholds.decimalPlaces columns, with
 * empty columns in front, as the padded chart puts its placeholder bars in front of the real ones.
 */
public class ListToArrayUtils {

    public static String[] padToArray(List<String> list) {
        int size = list == null ? 0 : list.size();
        int length = Math.max(size, ChartThresholds.decimalPlaces);
        String[] array = new String[length];
        int pad = length - size;
        for (int i = 0; i < length; i++) {
            array[i] = i < pad ? "" : list.get(i - pad);
        }
        return array;
    }
}
