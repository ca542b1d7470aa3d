package com.talvidor.financechats.views.indicator;

/**
 * Taps on the indicator float view of a chart group, by indicator position: a tap at a point, an
 * action, a visibility toggle, and the setting, edit and remove buttons.
 */
public interface IndicatorHandlerListener {
    void onIndicatorClick(int position, float x, float y);

    void onIndicatorAction(int position);

    void onIndicatorToggle(int position, boolean visible);

    void onSettingClick(int position);

    void onEditClick(int position);

    void onRemoveClick(int position);
}
