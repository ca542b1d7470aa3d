package com.talvidor.financechats.v3.listener;

import com.talvidor.financechats.uschart.indicator.ChartIndicator;

/**
 * What a chart group tells its host about its indicator label: a tap at a point, an action or a
 * visibility toggle by position, and the setting, edit and remove buttons of an indicator.
 */
public interface IndicatorClickListener {
    void onIndicatorClick(float x, float y, ChartIndicator indicator, int position);

    void onIndicatorAction(int position);

    void onIndicatorToggle(int position, boolean visible);

    void onSettingClick(int position, ChartIndicator indicator);

    void onEditClick(int position, ChartIndicator indicator);

    void onRemoveClick(int position, ChartIndicator indicator);
}
