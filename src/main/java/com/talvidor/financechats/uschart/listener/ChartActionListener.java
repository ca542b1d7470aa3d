package com.talvidor.financechats.uschart.listener;

import android.view.View;

import com.talvidor.financechats.uschart.indicator.ChartIndicator;

/**
 * An action on a chart's indicator title, from the view that shows it: 1 setting, 2 edit,
 * 3 remove.
 */
public interface ChartActionListener {
    void onChartAction(int action, View view, ChartIndicator indicator);
}
